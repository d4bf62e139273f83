package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.PermanentLicenseAction;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.MethodNotAllowedException;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.docs.annotations.ApiOperation;
import com.cisco.pdm.rest.docs.annotations.ApiParam;
import com.cisco.pdm.rest.docs.annotations.ApiResource;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * An action-only resource: POST is the only method allowed.
 */
@ApiResource(spec = "plr_reservation_action.json")
public class PlrReservationActionResource extends BaseResource<PermanentLicenseAction>
{
    @Override
    public Class<PermanentLicenseAction> getEntityClass()
    {
        return PermanentLicenseAction.class;
    }

    @ApiOperation(method = "POST", path = "", param = @ApiParam(type = PermanentLicenseAction.class, name = "body"))
    @Override
    public void post2(PermanentLicenseAction entity, ValidationErrors errors) throws MethodNotAllowedException
    {
        // Unlike PlrReservationResource, this does not mark the firewall dirty.
        AsdmMainWindow.getFirePowerDevice().getFirewallSystemConf().getLicenseConfig().applyLicenseAction(entity);
    }

    @Override
    public boolean checkEntityWithOld(PermanentLicenseAction entity, ValidationErrors errors, String uri,
            PermanentLicenseAction oldEntity) throws ValidationException2
    {
        return entity.validateAction(entity, errors, uri, oldEntity);
    }
    
    /**
     * Throws instead of returning false so the caller sees a specific message. Non-ASAv devices,
     * and ASAv devices without feature 337, are rejected before the base check runs.
     */
    @Override
    public boolean isPostAllowed() throws ValidationException2
    {    	
    	if (AsdmMainWindow.getFirePowerDevice().isAsavModel()) {
			if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(337)) {
				throw new ValidationException2("Permanent License Reservation is not supported with this ASAv version.");
			} else {
				return super.isPostAllowed();
			}
		} else {
			throw new ValidationException2("This operation is not supported on this platform.");
		}
    }

    @Override
    public boolean isPutAllowed() {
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
