package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.LicenseReservation;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.docs.annotations.ApiOperation;
import com.cisco.pdm.rest.docs.annotations.ApiParam;
import com.cisco.pdm.rest.docs.annotations.ApiResource;
import com.cisco.pdm.ui.AsdmMainWindow;

import org.restlet.data.Status;

/**
 * A single object with no id: GET returns it and PUT applies it. POST and DELETE are disabled.
 */
@ApiResource(spec = "plr_reservation.json")
public class PlrReservationResource extends BaseResource<LicenseReservation>
{

    @Override
    public Class<LicenseReservation> getEntityClass()
    {
        return LicenseReservation.class;
    }

    @ApiOperation(method = "GET", path = "")
    @Override
    public LicenseReservation getAll(ValidationErrors errors) throws ValidationException2
    {
        return getOne("", errors);
    }

    @Override
    public LicenseReservation getOne(String uri, ValidationErrors errors) throws ValidationException2 {
        // The uri is ignored, and each call builds a new LicenseReservation.
        return new LicenseReservation();
    }

    @ApiOperation(method = "PUT", path = "", param = @ApiParam(type = LicenseReservation.class, name = "body"))
    @Override
    public void put5(String uri, LicenseReservation entity, ValidationErrors errors) throws ValidationException2
    {
        // Applies the reservation to the in-memory license config. afterPut marks the firewall
        // dirty only on success.
        AsdmMainWindow.getFirePowerDevice().getFirewallSystemConf().getLicenseConfig().applyReservation(entity);
    }

    @Override
    public boolean checkEntityWithOld(LicenseReservation entity, ValidationErrors errors, String uri,
            LicenseReservation oldEntity) throws ValidationException2
    {
        return entity.validateReservation(entity, errors, uri, oldEntity);
    }

    public void handleStatus(Status status)
    {
        // Only 200, 201 and 204 flag the firewall dirty, so a failed PUT leaves no pending change.
        if (status == Status.SUCCESS_OK || status == Status.SUCCESS_CREATED || status == Status.SUCCESS_NO_CONTENT)
        {
            setFirewallDirty();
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
