package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.PayloadHolder;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Raw-body resource: getRawBody supplies the single CLI command, and post2 does nothing itself.
 */
@ApiResource(files = { "deregister.json" })
public class DeregisterResource extends BaseResource<PayloadHolder>
{
	public static final String STATUS_COMMAND = "show license status";

	private String statusOutput;

	@Override
	public Class<PayloadHolder> getEntityClass()
	{
		return PayloadHolder.class;
	}


	@Override
	public boolean isRawBody()
	{
		return true;
	}

	@Override
	public PayloadHolder getRawBody() throws ValidationException2
	{
		// Only ASAv models can deregister.
		if (!AsdmMainWindow.getFirePowerDevice().isAsavModel())
		{
			throw new ValidationException2("This operation is not supported on this platform.");
		}

		// Check whether permanent license reservation is enabled before deregistering.
		try
		{
			statusOutput = AsdmMainWindow.getCliRunner().runCommand(STATUS_COMMAND);
		}
		catch (InterruptedException e){}

		// Deregistering is refused while permanent reservation is enabled. The match is exact,
		// case-sensitive text from the status output.
		if (statusOutput.contains("License Reservation is ENABLED"))
		{
			throw new ValidationException2(
					"Permanent license reservation is enabled, disable permanent license reservation first.");
		}

		PayloadHolder payloadHolder = new PayloadHolder();
		payloadHolder.setCommands(new String[]
		{ "license smart deregister" });
		return payloadHolder;
	}


	@Override
	@ApiOperation(method = "POST", path = "")
	public void post2(PayloadHolder entity, ValidationErrors errs) {}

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
