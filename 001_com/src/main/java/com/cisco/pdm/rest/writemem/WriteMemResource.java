/*
 * Declares a POST-only REST resource whose entity is a CommandList. Update, get and delete are
 * reported as not allowed, and requests are marked as JSON.
 */
package com.cisco.pdm.rest.writemem;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ErrorResponse;

@Api(tags="writemem.json")
public class WriteMemResource extends BaseResource<CommandList>
{

	@Override
	public Class<CommandList> getEntityClass() {
		return CommandList.class;
	}
	
	@Override
	public boolean isJsonRequest() {
		return true;
	}
	
	// default payload: a single "write mem" command
	@Override
	public CommandList getJsonPayload() {
		// A new array and a new CommandList are built on each call, so a change made to one
		// returned payload does not carry into the next.
		String[] cmdlist = {"write mem"};
		CommandList listObj = new CommandList();
		listObj.setCommands(cmdlist);
		return listObj;
	}

	@Override
	@Operation(path = "POST", operationId = "")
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

}
