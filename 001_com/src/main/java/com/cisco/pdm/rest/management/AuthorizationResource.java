/*
 * Serves the current device's AAA authorization settings as one object with no ids. GET returns
 * the AuthorizationConfig fetched from the current device on each call. PUT copies a fixed set of
 * fields from the body into that object, validation is passed to the entity, and POST and DELETE
 * are reported as not allowed.
 */
package com.cisco.pdm.rest.management;

import com.cisco.pdm.pdmdata.config.AaaSettings.AuthorizationConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Restful implementation for authorization management resource.
 */
@Api(tags = {"authorization.json"})
public class AuthorizationResource extends BaseResource<AuthorizationConfig> {

	@Override
	public Class<AuthorizationConfig> getEntityClass() {
		return AuthorizationConfig.class;
	}

	@Override
	@Operation(operationId = "", path = "GET")
	public AuthorizationConfig getAll(ErrorResponse failureResponse) {
		// The id is not used by getById, so null stands for the single object.
		return getById(null, failureResponse);
	}

	@Override
	public AuthorizationConfig getById(String objectId, ErrorResponse failureResponse) {
		AuthorizationConfig authorization = MainFrameController.currentDevice().getExtraSettings().getAaaSettings()
				.getAuthorization();
		return authorization;
	}

	@Override
	public boolean isPostAllowed() {
		return false;
	}

	@Override
	@Operation(path = "PUT", operationId = "", params = { @Param(type = AuthorizationConfig.class, location = "body") })
	public void update(String objectId, AuthorizationConfig entity, ErrorResponse response)
			throws MethodNotAllowedException {
		AuthorizationConfig current = MainFrameController.currentDevice().getExtraSettings().getAaaSettings().getAuthorization();

		// Exactly four values are copied: the command server group, the local standby flag, the
		// shell access setting and the auto enable exec mode flag. Any other field in the body is
		// not applied.
		current.setCommandServerGroup(entity.getCommandServerGroup());
		current.setLocalStandBy(entity.isLocalStandBy());
		current.setEnableShellAccess(entity.getEnableShellAccess());
		current.setAutoEnableExecMode(entity.isAutoEnableExecMode());
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean validate(AuthorizationConfig entity, ErrorResponse response, String operation) {
		return entity.validate(response, operation);
	}
}
