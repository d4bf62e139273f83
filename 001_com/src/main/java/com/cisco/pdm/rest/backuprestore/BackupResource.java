/*
 * Exposes a backup command as a REST endpoint that only supports POST. create hands the posted
 * BackupCommand to its runBackup and passes along the ErrorResponse so that failures are recorded
 * there. validate defers entirely to the command's own validateParams. The get, update and delete
 * hooks all return false, so no backup object can be read, changed or removed through this
 * resource.
 */
package com.cisco.pdm.rest.backuprestore;

import com.cisco.pdm.pdmdata.restdata.BackupCommand;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags={"backupSingleContext.json", "backupMultiContext.json"})
public class BackupResource extends BaseResource<BackupCommand>
{
    @Override
	public Class<BackupCommand> getEntityClass() {
		return BackupCommand.class;
	}

	@Operation(path="POST", operationId="", params={
			@Param(type=BackupCommand.class, location="body")
		})
	@Override
	public void create(BackupCommand backup, ErrorResponse resp) {
		backup.runBackup(resp);
	}

	@Override
	public boolean isGetAllowed() {
		return false;
	}

	@Override
	public boolean isUpdateAllowed() {
	    return false;
	}
	
	@Override
	public boolean isDeleteAllowed() {
	    return false;
	}

	// The method argument is ignored, so the same parameter check applies whichever operation
	// triggers validation.
	@Override
	public boolean validate(BackupCommand obj, ErrorResponse resp,
	        String method) {

	    return obj.validateParams(resp);
	}
}
