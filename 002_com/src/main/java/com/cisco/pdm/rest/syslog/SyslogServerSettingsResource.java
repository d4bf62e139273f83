package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.settings.SyslogSettings;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Rest resource for SyslogServerSettings.
 */
@ApiResource(schema = "syslogserversettings.json")
public class SyslogServerSettingsResource extends InspectMapModel<SyslogSettings>  {

	@Override
	public Class<SyslogSettings> getEntityClass() {
		return SyslogSettings.class;
	}

	@Override
	@ApiOperation(method = "GET", path = "")
	public SyslogSettings getAll(ErrorResponse ve) {
		// These settings are a single object, so reading the collection returns the same instance
		// as reading by id. The id is ignored.
		return getOne("", ve);
	}

	@Override
	public SyslogSettings getOne(String objectId, ErrorResponse ve) {
		return AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getSyslogServerSettings();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@ApiOperation(method = "PUT", path = "", params = @ApiParam(type = SyslogSettings.class, location = "body"))
	public void put5(String objectId, SyslogSettings body, ErrorResponse ve) {
		// Only the logging queue, the host-down permit and the queue-full deny flags are copied.
		// Every other part of the stored settings, including its server entries, stays as it is.
		final SyslogSettings settings = AsdmMainWindow.getFirePowerDevice().getDeviceSettings().getSyslogServerSettings();
		settings.setLoggingQueue(body.getLoggingQueue());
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
	public boolean checkEntity(SyslogSettings obj, ErrorResponse ve, String objId) {
		// Validation runs on the incoming body, not on the stored settings.
		return obj.validate(ve, objId);
	}

}
