/*
 * REST resource for the license reservation settings. GET returns a new LicenseReservation, and
 * PUT validates the entity through checkUpdate and loads it into the current device's license
 * config. afterPut then saves the config when the status is a success; POST and DELETE are
 * refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.LicenseReservation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import org.restlet.data.Status;

@Api(tags = "plr_reservation.json")
public class PlrReservationResource extends BaseResource<LicenseReservation>
{

    @Override
    public Class<LicenseReservation> getEntityClass()
    {
        return LicenseReservation.class;
    }

    @Operation(path = "GET", operationId = "")
    @Override
    public LicenseReservation getAll(ErrorResponse errors) throws ResourceException2
    {
        // GET with no id is served by getById with an empty uri.
        return getById("", errors);
    }

    @Override
    public LicenseReservation getById(String uri, ErrorResponse errors) throws ResourceException2 {
        // The uri is not used, and each call builds a new object.
        return new LicenseReservation();
    }

    @Operation(path = "PUT", operationId = "", params = @Param(type = LicenseReservation.class, location = "body"))
    @Override
    public void update(String uri, LicenseReservation entity, ErrorResponse errors) throws ResourceException2
    {
        // Loading only changes the license config; the save happens in afterPut.
        MainFrameController.currentDevice().getLicenseConfig().loadFromLicenseReservation(entity);
    }

    @Override
    public boolean validateOperation(LicenseReservation entity, ErrorResponse errors, String uri,
            LicenseReservation oldEntity) throws ResourceException2
    {
        return entity.checkUpdate(entity, errors, uri, oldEntity);
    }

    public void handleStatus(Status status)
    {
        // Only 200, 201 and 204 trigger saveConfig, so any other status leaves the loaded change
        // unsaved.
        if (status == Status.SUCCESS_OK || status == Status.SUCCESS_CREATED || status == Status.SUCCESS_NO_CONTENT)
        {
            saveConfig();
        }
    }
    
    @Override
    public void afterPut(Status s) 
    {
        handleStatus(s);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
}
