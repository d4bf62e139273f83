/*
 * REST resource for the device's global syslog options. GET and getById both return the
 * SyslogConfig held by the current device's logging config. PUT writes selected fields from the
 * request body onto that same object. Validation is delegated to SyslogConfig.validate, and
 * isPostAllowed and isUpdateAllowed both return false.
 */
package com.cisco.pdm.rest.syslog2;

import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

@Api (tags = "syslogconfigsettings.json")
public class SyslogConfigResource extends BaseResource<SyslogConfig>
{
    @Override
    public Class<SyslogConfig> getEntityClass()
    {
        return SyslogConfig.class;
    }
    
    @Override
    @Operation (path = "GET", operationId="")
    public SyslogConfig getAll(ErrorResponse errors)
    {
        // There is one config object, and getById never reads objectId, so any id gives the same
        // result.
        return getById("", errors);
    }
    
    @Override
    public SyslogConfig getById(String objectId, ErrorResponse errors)
    {
        return MainFrameController.currentDevice().getExtraSettings().getLoggingConfig()
            .getLoggingOptions();
    }
    
    @Override
    @Operation (path = "PUT", operationId="",
        params = { @Param(type = SyslogConfig.class,  location = "body") })
    public void update(String id, SyslogConfig newValue,
        ErrorResponse errors)
    {
        // Fields are set on the existing options object rather than replacing it with newValue.
        SyslogConfig settings =
            MainFrameController.currentDevice().getExtraSettings().getLoggingConfig()
                .getLoggingOptions();
        settings.setTimestamp(newValue.isTimestamp());
        settings.setFacilityLevel(newValue.getFacilityLevel());
        settings.setDeviceIdEnabled(newValue.isDeviceIdEnabled());
        // Device id type and value are copied only when the request enables device id; when it
        // disables it, the stored type and value stay as they were.
        if (newValue.isDeviceIdEnabled())
        {
            settings.setDeviceIdType(newValue.getDeviceIdType());
            settings.setDeviceIdValue(newValue.getDeviceIdValue());
        }
        settings.setUseClusterIp(newValue.isUseClusterIp());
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
    public boolean validate(SyslogConfig res, ErrorResponse errors,
        String id)
    {
        // Validation is left entirely to the model object, with the id passed through.
        return res.validate(errors, id);
    }
}
