/*
 * Exposes the device's management access settings as one object with no ids. Each read builds a
 * new MgmtAccessConfig from the current Firewall, and PUT calls writeTo with the body to apply it
 * to the current device. POST and DELETE are reported as not allowed, and validation, which may
 * throw DuplicateException, is passed to the entity.
 */
package com.cisco.pdm.rest.management;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.MgmtAccessConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

/**
 * RESTful implementation for dealing with management access information.
 */
@Api(tags = {"mgmtaccess.json"})
public class MgmtAccessResource extends BaseResource<MgmtAccessConfig> {

	@Override
	public Class<MgmtAccessConfig> getEntityClass() {
		return MgmtAccessConfig.class;
	}

	@Override
	@Operation(operationId = "", path = "GET")
	public Object getAll(ErrorResponse failureResponse) {
		// An empty id is passed, and getById ignores it.
		return getById("", failureResponse);
	}

	@Override
	public MgmtAccessConfig getById(String objectId, ErrorResponse failureResponse) {
		Firewall current = MainFrameController.currentDevice();
		// A new object is built on every call, so two GETs return different instances.
		return new MgmtAccessConfig(current);
	}

	@Override
	public boolean isPostAllowed() {
		return false;
	}

	@Override
	@Operation(operationId = "", path = "PUT", params = { @Param(type = MgmtAccessConfig.class, location = "body") })
	public void update(String objectId, MgmtAccessConfig entity, ErrorResponse response) {
		// The request body itself is written to the device; no object returned by getById takes
		// part.
		entity.writeTo(MainFrameController.currentDevice());
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean validate(MgmtAccessConfig entity, ErrorResponse response, String operation)
			throws DuplicateException {
		return entity.validate(response, operation);
	}

}
