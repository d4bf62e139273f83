/*
 * Exposes the global options of the current device's SyslogServerSettings as a single REST
 * resource that can be read and updated but not created or deleted. The root GET and getById both
 * return the live settings object whatever id is given, and PUT copies only queue size,
 * permit-hostdown and deny-queue-full from the body onto it.
 */
package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Rest resource for SyslogServerSettings.
 */
@ApiResource(schema = "syslogserversettings.json")
public class SyslogServerSettingsResource extends BaseResource<com.cisco.pdm.pdmdata.config.SyslogServerSettings>  {

	@Override
	public Class<com.cisco.pdm.pdmdata.config.SyslogServerSettings> getEntityClass() {
		return com.cisco.pdm.pdmdata.config.SyslogServerSettings.class;
	}

	@Override
	@ApiOperation(method = "GET", path = "")
	public com.cisco.pdm.pdmdata.config.SyslogServerSettings getAll(ErrorResponse ve) {
		return getById("", ve);
	}

	@Override
	public com.cisco.pdm.pdmdata.config.SyslogServerSettings getById(String objectId, ErrorResponse ve) {
		return MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@ApiOperation(method = "PUT", path = "", params = @ApiParam(type = com.cisco.pdm.pdmdata.config.SyslogServerSettings.class, location = "body"))
	public void update(String objectId, com.cisco.pdm.pdmdata.config.SyslogServerSettings body, ErrorResponse ve) {
		// The server entries held by these same settings are not touched here; they are managed
		// one by one through the syslog server resource.
		final com.cisco.pdm.pdmdata.config.SyslogServerSettings settings = MainFrameController.currentDevice().getExtraSettings().getSyslogServerSettings();
		settings.setQueueSize(body.getQueueSize());
		settings.setPermitHostdown(body.isPermitHostdown());
		settings.setDenyQueueFull(body.isDenyQueueFull());
	}


	@Override
	public boolean isPostAllowed() {
		return false;
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	/**
	 * Checks the validation.
	 */
	@Override
	public boolean validate(com.cisco.pdm.pdmdata.config.SyslogServerSettings obj, ErrorResponse ve, String objId) {
		// Validation calls validateSettings on the body rather than validate.
		return obj.validateSettings(ve, objId);
	}

}
