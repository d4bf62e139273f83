/*
 * Manages the HTTP, SSH and telnet host rules kept in the current device's ManagementAccess
 * config. A rule is identified by its object key for reads. Create and remove both work on four
 * fields: type, IP, netmask and interface name. Update deletes the rule under the old key and then
 * creates the body as a new rule, and validation is passed to the entity.
 */
package com.cisco.pdm.rest.management;

import com.cisco.pdm.pdmdata.config.ManagementAccess;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * REST resource for the HTTP, SSH and telnet management access host rules.
 */
@Api(tags = {"mgmtaccesshosts.json"})
public class MgmtAccessHostsResource extends BaseResource<MgmtAccessRule> {

	@Override
	public Class<MgmtAccessRule> getEntityClass() {
		return MgmtAccessRule.class;
	}

	@Override
	@Operation(operationId = "", path = "GETALL")
	public List<MgmtAccessRule> getAll(ErrorResponse failureResponse) {
		// SystemSettings.getManagementAccessConfig() holds the HTTP, SSH and telnet rules in one
		// collection keyed by each rule's object key (getManagementAccess() is the
		// "management-access <if>" text).
		ManagementAccess access = MainFrameController.currentDevice().getExtraSettings().getManagementAccessConfig();
		return access.getRules();
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "GET", params = { @Param(location = "path", name = "objectId") })
	public MgmtAccessRule getById(String objectId, ErrorResponse failureResponse) {
		// Returns null when no rule has this object key.
		ManagementAccess access = MainFrameController.currentDevice().getExtraSettings().getManagementAccessConfig();
		return access.getEntry(objectId);
	}

	@Override
	@Operation(operationId = "", path = "POST", params = { @Param(location = "body", type = MgmtAccessRule.class) })
	public void create(MgmtAccessRule entity, ErrorResponse failureResponse) {
		// Only type, IP, netmask and interface name reach addRule, so any other field in the body,
		// its key included, is not used.
		MainFrameController.currentDevice().getExtraSettings().getManagementAccessConfig()
				.addRule(entity.getType(), entity.getIp(), entity.getNetmask(), entity.getInterfaceName());
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "DELETE", params = { @Param(location = "path", name = "objectId") })
	public void delete(String objectId, ErrorResponse failureResponse) {
		ManagementAccess access = MainFrameController.currentDevice().getExtraSettings().getManagementAccessConfig();
		MgmtAccessRule rule = getById(objectId, failureResponse);
		// An unknown key makes delete do nothing, and nothing is written to failureResponse.
		if (rule == null)
			return;
		// Removal matches on the same four fields that create passes to addRule, not on the key.
		access.removeRule(rule.getType(), rule.getIp(), rule.getNetmask(), rule.getInterfaceName());
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "PUT", params = {
			@Param(name = "objectId", location = "path"), @Param(type = MgmtAccessRule.class, location = "body") })
	public void update(String oldobjectId, MgmtAccessRule entity, ErrorResponse failureResponse) {
		// Delete runs first. If the old id matches no rule, only create takes effect. For example,
		// a PUT to /x when no rule has key x just adds the body as a new rule.
		delete(oldobjectId, failureResponse);
		create(entity, failureResponse);
	}

	@Override
	public boolean validate(MgmtAccessRule entity, ErrorResponse response, String operation)
			throws ResourceException2 {
		return entity.validate(response, operation);
	}
}
