/*
 * Serves the current device's NetflowSettings as a single object. Each GET calls
 * loadFlowExportSyslogIds through commitChanges and then returns the settings. PUT validates the
 * body with "EDIT", then copies three timing values and turns the redundant-syslog flag into a
 * syslog mode number. POST and DELETE are reported as not allowed.
 */
package com.cisco.pdm.rest.netflow;

import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Restful resource for Netflow settings. Netflow settings is singleton
 * so there is no list of settings.
 */
@Api(tags = {"netflow.json"})
public class NetflowResource extends BaseResource<NetflowSettings> {

	@Override
	public Class<NetflowSettings> getEntityClass() {
		return NetflowSettings.class;
	}

	// Despite its name, this only reloads the flow export syslog ids on the current settings and
	// writes nothing from a request body.
	private void commitChanges() {
		MainFrameController.currentDevice().getExtraSettings().getNetflowSettings().loadFlowExportSyslogIds();
	}

	@Override
	@Operation(operationId = "", path = "GET")
	public NetflowSettings getAll(ErrorResponse failureResponse) {
		// An empty id is passed, and getById does not use it.
		return getById("", failureResponse);
	}

	@Override
	public NetflowSettings getById(String objectId, ErrorResponse response) {
		NetflowSettings netflow = MainFrameController.currentDevice().getExtraSettings().getNetflowSettings();
		commitChanges();
		return netflow;
	}

	@Override
	@Operation(operationId = "", path = "PUT", params = {
			@Param(location = "path", name = "objectId"), @Param(type = NetflowSettings.class, location = "body") })
	public void update(String objectId, NetflowSettings entity, ErrorResponse response) {
		if (validate(entity, response, "EDIT")) {
			NetflowSettings current = MainFrameController.currentDevice().getExtraSettings().getNetflowSettings();
			// This reload happens before the fields are set, so the values from the body are
			// applied after it.
			commitChanges();
			current.setFlowUpdateInterval(entity.getFlowUpdateInterval());
			current.setFlowCreateDelay(entity.getFlowCreateDelay());
			current.setTemplateTimeoutRate(entity.getTemplateTimeoutRate());
			// The flag maps to a mode number. If isRedundantSyslogDisabled() is true,
			// setSyslogMode(1) is called; otherwise setSyslogMode(2) is called.
			if (entity.isRedundantSyslogDisabled()) {
				current.setSyslogMode(1);
			} else {
				current.setSyslogMode(2);
			}
		}
	}

	@Override
	public boolean validate(NetflowSettings entity, ErrorResponse response, String operation) {
		return entity.validate(response, operation);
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
