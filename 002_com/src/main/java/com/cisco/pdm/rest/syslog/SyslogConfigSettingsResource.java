package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.settings.SyslogSettings2;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Rest Resource for SyslogConfig Settings.
 */
@ApiResource(schema = "syslogconfigsettings.json")
public class SyslogConfigSettingsResource extends InspectMapModel<SyslogSettings2> {


	@Override
	public Class<SyslogSettings2> getEntityClass() {
		return SyslogSettings2.class;
	}

	@Override
	@ApiOperation(method = "GET", path = "")
	public SyslogSettings2 getAll(ErrorResponse ve) {
		// This configuration is a single object, so reading the collection and reading by id
		// return the same instance. The id is ignored.
		return getOne("", ve);
	}

	@Override
	public SyslogSettings2 getOne(String objectId, ErrorResponse ve) {
		return AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getLoggingSettings().getSyslogConfig();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@ApiOperation(method = "PUT", path = "", params = @ApiParam(type = SyslogSettings2.class, location = "body"))
	public void put5(String objectId, SyslogSettings2 body, ErrorResponse ve) {
		SyslogSettings2 settings = AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getLoggingSettings().getSyslogConfig();
		// Each field listed below is overwritten from the body, so a field absent from the request
		// takes whatever value the deserialized body holds.
		settings.setTimestampEnabled(body.isTimestampEnabled());
		settings.setFacilityLevel(body.getFacilityLevel());
		settings.setDeviceIdEnabled(body.isDeviceIdEnabled());
		// Type and value are copied only when the body enables device id. When it is disabled, the
		// previously stored type and value stay as they were.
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
	public boolean checkEntity(SyslogSettings2 obj, ErrorResponse ve, String objId) {
		return obj.validate(ve, objId);
	}


}
