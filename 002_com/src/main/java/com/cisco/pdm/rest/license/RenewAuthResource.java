/*
 * Triggers renewal of smart-license authorization on ASAv. getRawBody supplies a fixed one-command
 * payload, and the POST handler itself does nothing. Non-ASAv devices get an exception when the
 * body is built. GET, PUT and delete are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

@ApiResource(schema = { "renewAuth.json" })
public class RenewAuthResource extends InspectMapModel<CommandList>
{

	@Override
	public Class<CommandList> getEntityClass()
	{
		return CommandList.class;
	}


	@Override
	public boolean isRawBody()
	{
		return true;
	}

	@Override
	public CommandList getRawBody() throws ResourceException2
	{
		if (!AsdmMainWindow.getFirePowerDevice().isAsavModel())
		{
			throw new ResourceException2("This operation is not supported on this platform.");
		}

		CommandList payloadHolder = new CommandList();
		// The command is fixed, so nothing from the request reaches it.
		payloadHolder.setCommands(new String[]
		{ "license smart renew auth" });
		return payloadHolder;
	}


	@ApiOperation(method = "POST", path = "")
	@Override
	public void post2(CommandList entity, ErrorResponse errs) {}

	@Override
	public boolean isGetAllowed()
	{
		return false;
	}

	@Override
	public boolean isPutAllowed()
	{
		return false;
	}

	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}
}
