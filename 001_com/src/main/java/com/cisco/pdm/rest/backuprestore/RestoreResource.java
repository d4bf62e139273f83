/*
 * Exposes a restore command as a REST endpoint that only supports POST. create hands the posted
 * RestoreCommand to its runRestore and passes along the ErrorResponse so that failures are
 * recorded there. validate defers entirely to the command's own validateParams. The get, update
 * and delete hooks all return false, so nothing can be read, changed or removed through this
 * resource.
 */
package com.cisco.pdm.rest.backuprestore;

import com.cisco.pdm.pdmdata.restdata.RestoreCommand;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags={"restoreSingleContext.json","restoreMultiContext.json"})
public class RestoreResource extends BaseResource<RestoreCommand>
{
	@Override
	public Class<RestoreCommand> getEntityClass() {
		return RestoreCommand.class;
	}

	@Operation(path="POST", operationId="", params={
			@Param(type=RestoreCommand.class, location="body")
		})
	@Override
	public void create(RestoreCommand restore, ErrorResponse resp) {
		restore.runRestore(resp);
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
	public boolean validate(RestoreCommand obj, ErrorResponse resp,
	        String method) {

	    return obj.validateParams(resp);
	}
}
