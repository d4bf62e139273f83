/*
 * Lists and edits the command privilege entries in the current device's privilege table. Every
 * read first calls syncCommandPrivileges, which refetches the running config and repopulates the
 * table, so results come from the freshly loaded data. Update reads the entry through getById,
 * which also syncs, and then changes only its privilege in place. Entries can't be created or
 * deleted here, and validation accepts every body.
 */
package com.cisco.pdm.rest.management;

import com.cisco.pdm.pdmdata.config.PrivilegeCommand;
import com.cisco.pdm.pdmdata.config.DeviceConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

/**
 * Instances keep no fields; all data lives in the current device's privilege table.
 */
@Api(tags = {"commandprivilege.json"})
public class CommandPrivilegeResource extends BaseResource<PrivilegeCommand> {

	@Override
	public Class<PrivilegeCommand> getEntityClass() {
		return PrivilegeCommand.class;
	}

	// Refetches the running config and repopulates the privilege table. populateData sits in
	// finally, so it runs even if the fetch throws. In that case config still
	// holds its initial empty string. An interruption keeps the current table and re-sets the interrupt flag.
	public static void syncCommandPrivileges() {
		String config = "";
		boolean interrupted = false;
		try {
			// Only InterruptedException is caught. Any other exception leaves this method after
			// the finally block has run.
			config = MainFrameController.currentDevice().getExtraSettings().getPrivilegeTable().fetchRunningConfig(true, MainFrameController.getConfigHelper());
		} catch (InterruptedException e) {
			e.printStackTrace();
			interrupted = true;
			Thread.currentThread().interrupt();
		} finally {
			if (!interrupted) {
				MainFrameController.currentDevice().getExtraSettings().getPrivilegeTable().populateData(config);
			}
		}
	}

	@Override
	@Operation(operationId = "", path = "GETALL")
	public List<PrivilegeCommand> getAll(ErrorResponse failureResponse) {
		syncCommandPrivileges();
		DeviceConfig table = MainFrameController.currentDevice().getExtraSettings().getPrivilegeTable();
		// The array is sized by getCount() for toEntryArray to fill. Arrays.asList returns a
		// fixed-size view, so callers can't add entries to or remove them from the result.
		return Arrays.asList(table.toEntryArray(new PrivilegeCommand[table.getCount()]));
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "GET", params = { @Param(location = "path", name = "objectId") })
	public PrivilegeCommand getById(String objectId, ErrorResponse response) {
		syncCommandPrivileges();
		// The path id goes through escapeUnderscore first, because the lookup uses that converted
		// form and not the raw id.
		return MainFrameController.currentDevice().getExtraSettings().getPrivilegeTable()
				.findByKey(PrivilegeCommand.escapeUnderscore(objectId));
	}

	@Override
	public boolean isPostAllowed() {
		return false;
	}

	@Override
	@Operation(
			operationId = "/{objectId}",
			path = "PUT",
			params = { @Param(location = "path", name = "objectId"), @Param(location = "body",
					type = PrivilegeCommand.class) })
	public void update(String objectId, PrivilegeCommand entity, ErrorResponse failureResponse) {
		// The table is resynced by getById just before this line, so the privilege is set on an
		// entry in the freshly populated table. Only the privilege is taken from the body.
		PrivilegeCommand old = getById(objectId, failureResponse);
		old.setPrivilege(entity.getPrivilege());
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean validate(PrivilegeCommand entity, ErrorResponse response, String operation) {
		// Every entity passes, and this resource adds no checks of its own.
		return true;
	}

}
