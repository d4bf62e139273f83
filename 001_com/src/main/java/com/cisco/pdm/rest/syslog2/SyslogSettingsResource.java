/*
 * REST resource for the current device's single SyslogServerSettings object. GET returns that
 * object, and PUT copies the queue size and the permit-hostdown and deny-queue-full flags onto it.
 * Validation calls validateSettings rather than per-server validation, and isPostAllowed and
 * isUpdateAllowed both return false.
 */
package com.cisco.pdm.rest.syslog2;

import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api (tags = "syslogserversettings.json")
public class SyslogSettingsResource extends BaseResource<SyslogServerSettings>
{
    @Override
    public Class<SyslogServerSettings> getEntityClass()
    {
        return SyslogServerSettings.class;
    }
    
    @Override
    @Operation (path = "GET", operationId="")
    public SyslogServerSettings getAll(ErrorResponse errors)
    {
        // The settings form one object, and getById ignores objectId, so any id gives the same
        // result.
        return getById("", errors);
    }
    
    @Override
    public SyslogServerSettings getById(String objectId, ErrorResponse errors)
    {
        return MainFrameController.currentDevice().getExtraSettings()
            .getSyslogServerSettings();
    }
    
    @Override
    @Operation (path = "PUT", operationId="",
        params = { @Param(type = SyslogServerSettings.class,  location = "body") })
    public void update(String id, SyslogServerSettings newValue,
        ErrorResponse errors)
    {
        SyslogServerSettings settings =
            MainFrameController.currentDevice().getExtraSettings()
                .getSyslogServerSettings();
        // Only these three fields are copied; the server entries kept in the same settings object,
        // which SyslogServerResource edits, are left untouched.
        settings.setQueueSize(newValue.getQueueSize());
        settings.setPermitHostdown(newValue.isPermitHostdown());
        settings.setDenyQueueFull(newValue.isDenyQueueFull());
    }
    
    @Override
    public boolean isPostAllowed()
    {
        return false;
    }
    
    @Override
    public boolean isUpdateAllowed()
    {
        return false;
    }
    
    @Override
    public boolean validate(SyslogServerSettings res, ErrorResponse errors,
        String id)
    {
        // Checks the queue and flag settings through validateSettings instead of the per-server
        // validate.
        return res.validateSettings(errors, id);
    }
}
