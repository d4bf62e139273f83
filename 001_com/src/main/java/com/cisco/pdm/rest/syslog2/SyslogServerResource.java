/*
 * REST resource for the remote syslog servers held in the current device's SyslogServerSettings.
 * getAll copies the settings into an array and returns it as a list. getById looks a server up by
 * key, create adds the body server, update removes the entry under the path id and adds the new
 * value, and delete removes by key. Validation is delegated to SyslogServer.validate, which may
 * throw ResourceException2.
 */
package com.cisco.pdm.rest.syslog2;

import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api (tags = "syslogserver.json")
public class SyslogServerResource extends BaseResource<SyslogServer>
{
    @Override
    public Class<SyslogServer> getEntityClass()
    {
        return SyslogServer.class;
    }
    
    @Override
    @Operation (path = "GETALL", operationId="")
    public List<SyslogServer> getAll(ErrorResponse errors)
    {
        SyslogServerSettings settings =
            MainFrameController.currentDevice().getExtraSettings()
                .getSyslogServerSettings();
        // The array is sized from settings.size() before toArray fills it. Arrays.asList returns a
        // fixed-size list backed by that array, so adding to or removing from the result throws
        // UnsupportedOperationException.
        return Arrays.asList((SyslogServer[])settings.toArray(
            new SyslogServer[settings.size()]));
    }
    
    @Override
    @Operation (path = "GET", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path") })
    public SyslogServer getById(String objectId, ErrorResponse errors)
    {
        return (SyslogServer)MainFrameController.currentDevice()
            .getExtraSettings().getSyslogServerSettings().getByKey(objectId);
    }
    
    @Override
    @Operation (path = "POST", operationId="",
        params = { @Param(type = SyslogServer.class, location = "body") })
    public void create(SyslogServer res, ErrorResponse errors)
    {
        MainFrameController.currentDevice().getExtraSettings()
            .getSyslogServerSettings().addServer(res);
    }
    
    @Override
    @Operation (path = "PUT", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path"),
                   @Param(type = SyslogServer.class, location = "body")
        }
    )
    public void update(String id, SyslogServer newValue, ErrorResponse errors)
    {
        SyslogServerSettings settings =
            MainFrameController.currentDevice().getExtraSettings()
                .getSyslogServerSettings();
        // The entry under id is removed before newValue is added, so update works as delete then
        // create rather than editing the stored server in place.
        settings.removeKey(id);
        settings.addServer(newValue);
    }
    
    @Override
    @Operation (path = "DELETE", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path") })
    public void delete(String id, ErrorResponse errors)
    {
        // Removes by key only; the id's format is whatever key the settings collection uses.
        MainFrameController.currentDevice().getExtraSettings()
            .getSyslogServerSettings().removeKey(id);
    }
    
    @Override
    public boolean validate(SyslogServer res, ErrorResponse errors, String id)
        throws ResourceException2
    {
        return res.validate(errors, id);
    }
}
