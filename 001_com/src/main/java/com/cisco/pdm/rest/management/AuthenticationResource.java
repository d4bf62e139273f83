/*
 * Exposes the current device's AAA authentication settings as a single REST object with no list
 * and no ids. GET and getById read the AuthenticationConfig from
 * MainFrameController.currentDevice() on every call, so the resource holds no state of its own.
 * PUT copies only the per-service server groups from the request body into the device's object,
 * and validation is passed to the entity. POST and DELETE are reported as not allowed.
 */
package com.cisco.pdm.rest.management;

import com.cisco.pdm.pdmdata.config.AaaSettings.AuthenticationConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Restful implementation for authentication management resource.
 */
@Api(tags = {"authentication.json"})
public class AuthenticationResource extends BaseResource<AuthenticationConfig> {

	@Override
	public Class<AuthenticationConfig> getEntityClass() {
		return AuthenticationConfig.class;
	}

	@Override
	@Operation(operationId = "", path = "GET")
	public AuthenticationConfig getAll(ErrorResponse failureResponse) {
		// getById ignores its id, so null stands for the one settings object.
		return getById(null, failureResponse);
	}

	@Override
	public AuthenticationConfig getById(String objectId, ErrorResponse failureResponse) {
		AuthenticationConfig authentication = MainFrameController.currentDevice().getExtraSettings().getAaaSettings()
				.getAuthentication();
		// Called on every read, before the object goes back to the caller, so whatever it rebuilds
		// is refreshed for each request.
		authentication.rebuildServiceSettings();
		return authentication;
	}

	@Override
	public boolean isPostAllowed() {
		return false;
	}

	@Override
	@Operation(path = "PUT", operationId = "", params = { @Param(type = AuthenticationConfig.class, location = "body") })
	public void update(String objectId, AuthenticationConfig entity, ErrorResponse response)
			throws MethodNotAllowedException {
		AuthenticationConfig current = MainFrameController.currentDevice().getExtraSettings().getAaaSettings().getAuthentication();
		// Indexes 0 to 4 stand for enable, HTTP, serial, SSH and telnet, in that order. Only the
		// server group of each service is taken from the body, so all other fields in the body
		// leave the device unchanged.
		current.setServerGroup(0, entity.getEnableSettings().getServerGroup());
		current.setServerGroup(1, entity.getHttpSettings().getServerGroup());
		current.setServerGroup(2, entity.getSerialSettings().getServerGroup());
		current.setServerGroup(3, entity.getSshSettings().getServerGroup());
		current.setServerGroup(4, entity.getTelnetSettings().getServerGroup());
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean validate(AuthenticationConfig entity, ErrorResponse response, String operation) {
		return entity.validate(response, operation);
	}
}
