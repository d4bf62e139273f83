/*
 * Declares a REST resource whose entity is a CommandList and whose only operation is a POST that
 * takes the list as the JSON request body. Update, get and delete are each reported as not allowed
 * through the overridden flags.
 */
package com.cisco.pdm.rest.cli;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags={"cli.json", "cliMultiContext.json"})
public class CliResource extends BaseResource<CommandList>
{

	@Override
	public Class<CommandList> getEntityClass() {
		return CommandList.class;
	}

	@Override
	@Operation(path = "POST", operationId = "", params = @Param(type = CommandList.class, location = "body"))
	public void create(CommandList data, ErrorResponse errorResponse)
	{
	}


	@Override
	public boolean isUpdateAllowed()
	{
		return false;
	}


	@Override
	public boolean isGetAllowed()
	{
		return false;
	}


	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}


	// Returning true marks requests to this resource as JSON, which matches the command list
	// arriving in the body.
	@Override
	public boolean isJsonRequest() {
		return true;
	}
}
