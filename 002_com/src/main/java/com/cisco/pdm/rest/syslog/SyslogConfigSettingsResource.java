/*
 * Exposes the current device's single syslog logging-options object as a REST resource that can be
 * read and updated but not created or deleted. Both read paths return the live object from the
 * logging config whatever id is given, and PUT copies selected fields from the body onto that same
 * object instead of replacing it. Validation is delegated to the object's own validate.
 */
package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Rest Resource for SyslogConfig Settings.
 */
@ApiResource(schema = "syslogconfigsettings.json")
public class SyslogConfigSettingsResource extends BaseResource<com.cisco.pdm.pdmdata.config.SyslogConfig> {


	@Override
	public Class<com.cisco.pdm.pdmdata.config.SyslogConfig> getEntityClass() {
		return com.cisco.pdm.pdmdata.config.SyslogConfig.class;
	}

	@Override
	@ApiOperation(method = "GET", path = "")
	public com.cisco.pdm.pdmdata.config.SyslogConfig getAll(ErrorResponse ve) {
		// Only one object exists, so the root GET reuses getById with an empty id.
		return getById("", ve);
	}

	@Override
	public com.cisco.pdm.pdmdata.config.SyslogConfig getById(String objectId, ErrorResponse ve) {
		return MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@ApiOperation(method = "PUT", path = "", params = @ApiParam(type = com.cisco.pdm.pdmdata.config.SyslogConfig.class, location = "body"))
	public void update(String objectId, com.cisco.pdm.pdmdata.config.SyslogConfig body, ErrorResponse ve) {
		// Fields not copied below keep their current values on the device object.
		com.cisco.pdm.pdmdata.config.SyslogConfig settings = MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions();
		settings.setTimestamp(body.isTimestamp());
		settings.setFacilityLevel(body.getFacilityLevel());
		settings.setDeviceIdEnabled(body.isDeviceIdEnabled());
		// Device-id type and value are copied only when the body enables device id; when it is
		// disabled the stored type and value are left as they were.
		if (body.isDeviceIdEnabled()) {
			settings.setDeviceIdType(body.getDeviceIdType());
			settings.setDeviceIdValue(body.getDeviceIdValue());
		}
		settings.setUseClusterIp(body.isUseClusterIp());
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
	 * Checks for validation. 
	 */
	@Override
	public boolean validate(com.cisco.pdm.pdmdata.config.SyslogConfig obj, ErrorResponse ve, String objId) {
		return obj.validate(ve, objId);
	}


}
