/*
 * REST resource that accepts only POST of a PermanentLicenseAction. The entity validates itself
 * through validateAction, and create then loads it into the current device's license config.
 * isPostAllowed admits the request only on a device where isAsavModel() holds and feature 337 is
 * enabled; GET, PUT and DELETE are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.PermanentLicenseAction;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "plr_reservation_action.json")
public class PlrReservationActionResource extends BaseResource<PermanentLicenseAction>
{
    @Override
    public Class<PermanentLicenseAction> getEntityClass()
    {
        return PermanentLicenseAction.class;
    }

    @Operation(path = "POST", operationId = "", params = @Param(type = PermanentLicenseAction.class, location = "body"))
    @Override
    public void create(PermanentLicenseAction entity, ErrorResponse errors) throws MethodNotAllowedException
    {
        // The action takes effect by loading it into the license config of the current device.
        MainFrameController.currentDevice().getLicenseConfig().loadFromPermanentLicenseAction(entity);
    }

    @Override
    public boolean validateOperation(PermanentLicenseAction entity, ErrorResponse errors, String uri,
            PermanentLicenseAction oldEntity) throws ResourceException2
    {
        // The entity is both the receiver and the first argument of its own check.
        return entity.validateAction(entity, errors, uri, oldEntity);
    }
    
    @Override
    public boolean isPostAllowed() throws ResourceException2
    {    	
    	// The platform check comes first, so other platforms get the generic message; the base
    	// class decides only after both checks pass.
    	if (MainFrameController.currentDevice().isAsavModel()) {
			if (!MainFrameController.currentDevice().isFeatureEnabled(337)) {
				throw new ResourceException2("Permanent License Reservation is not supported with this ASAv version.");
			} else {
				return super.isPostAllowed();
			}
		} else {
			throw new ResourceException2("This operation is not supported on this platform.");
		}
    }

    @Override
    public boolean isUpdateAllowed() {
        return false;
    }

    @Override
    public boolean isGetAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
}
