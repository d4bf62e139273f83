/*
 * Deregisters an ASAv from smart licensing. The work is expressed as a fixed one-command payload
 * returned by getJsonPayload, with isJsonRequest reporting true, while the POST handler itself
 * does nothing. Before building the payload it runs the license status command and refuses if
 * permanent license reservation is shown as enabled. GET, update and delete are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@ApiResource(schema = { "deregister.json" })
public class DeregisterResource extends BaseResource<CommandList>
{
	public static final String STATUS_COMMAND = "show license status";

	// Holds the raw status output from the latest getJsonPayload call. It is instance state and is
	// overwritten on each call.
	private String statusOutput;

	@Override
	public Class<CommandList> getEntityClass()
	{
		return CommandList.class;
	}


	@Override
	public boolean isJsonRequest()
	{
		return true;
	}

	@Override
	public CommandList getJsonPayload() throws ResourceException2
	{
		// Non-ASAv devices are rejected before any command runs on the device.
		if (!MainFrameController.currentDevice().isAsavModel())
		{
			throw new ResourceException2("This operation is not supported on this platform.");
		}

		// Check whether permanent license reservation is enabled before deregistering.
		try
		{
			statusOutput = MainFrameController.getConfigHelper().handleWithTimeout(STATUS_COMMAND);
		}
		catch (InterruptedException e){}

		// A plain substring test, so the exact wording must appear somewhere in the status output.
		if (statusOutput.contains("License Reservation is ENABLED"))
		{
			throw new ResourceException2(
					"Permanent license reservation is enabled, disable permanent license reservation first.");
		}

		CommandList payloadHolder = new CommandList();
		payloadHolder.setCommands(new String[]
		{ "license smart deregister" });
		return payloadHolder;
	}


	@Override
	@ApiOperation(method = "POST", path = "")
	public void create(CommandList entity, ErrorResponse errs) {}

	@Override
	public boolean isGetAllowed()
	{
		return false;
	}

	@Override
	public boolean isUpdateAllowed()
	{
		return false;
	}

	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}
}
