/*
 * Exposes the syslog servers held in the current device's SyslogServerSettings as a REST
 * collection with list, get, create, update and delete by id. Each method goes straight to the
 * live settings object, and validation is left to SyslogServer.validate.
 */
package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

/**
 * Rest Resource for Syslog Server.
 *
 */
@ApiResource(schema = "syslogserver.json")
public class SyslogServerResource extends BaseResource<SyslogServer> {

	@Override
	public Class<SyslogServer> getEntityClass() {
		return SyslogServer.class;
	}

	@Override
	@ApiOperation(method = "GETALL", path = "")
	public List<SyslogServer> getAll(ErrorResponse ve) {
		final SyslogServerSettings settings = MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings();
		// The servers are copied into a new array and wrapped with Arrays.asList, giving a
		// fixed-size list that cannot grow or shrink.
		return Arrays.asList((SyslogServer[]) settings.toArray(new SyslogServer[settings.size()]));

	}

	@Override
	@ApiOperation(method = "GET", path = "/{objectId}", params = {
			@ApiParam(name = "objectId", location = "path") })
	public SyslogServer getById(String objectId, ErrorResponse ve) {
		// The path id is passed straight to the settings lookup and the result cast to
		// SyslogServer.
		return  (SyslogServer) MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings().get(objectId);
	}

	@Override
	@ApiOperation(method = "POST", path = "", params = @ApiParam(type = SyslogServer.class, location = "body"))
	public void create(SyslogServer obj, ErrorResponse ve) {
		MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings().addServer(obj);
	}

	@Override
	@ApiOperation(method = "PUT", path = "/{objectId}", params = {
			@ApiParam(name = "objectId", location = "path"),
			@ApiParam(type = SyslogServer.class, location = "body") })
	public void update(String s, SyslogServer obj, ErrorResponse ve) {
        final SyslogServerSettings settings = MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings();
        // The entry under path id s is dropped before the body is added, so the request replaces
        // the old server as a whole instead of merging fields into it.
        settings.removeKey(s);
        settings.addObject(obj);
	}

	@Override
	@ApiOperation(method = "DELETE", path = "/{objectId}", params = {
			@ApiParam(name = "objectId", location = "path") })
	public void delete(String s, ErrorResponse ve) {
		MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings().removeKey(s);
	}

	@Override
	public boolean validate(SyslogServer obj, ErrorResponse ve, String objId) throws ResourceException2 {
		return obj.validate(ve,objId);
	}

}
