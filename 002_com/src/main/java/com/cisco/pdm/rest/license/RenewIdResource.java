/*
 * POST-only resource whose raw body is the fixed command "license smart renew ID". The body is
 * built only when isAsavModel() holds and otherwise raises an error, while post2 itself does
 * nothing.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

@ApiResource(schema = "renewId.json")
public class RenewIdResource extends InspectMapModel<CommandList> {
	@Override
	public Class<CommandList> getEntityClass() {
		return CommandList.class;
	}
	
	@Override
	public boolean isGetAllowed() {
		// GET, PUT and DELETE are refused, leaving POST as the only operation.
		return false;
	}
	
	@Override
	public boolean isRawBody() {
		return true;
	}
	
	@Override
	public CommandList getRawBody() throws ResourceException2 {
		// On other platforms no body is built and the request fails with this exception.
		if (AsdmMainWindow.getFirePowerDevice().isAsavModel()) {
			CommandList payload = new CommandList();
			payload.setCommands(new String[] { "license smart renew ID" });
			return payload;
		} else {
			throw new ResourceException2("This operation is not supported on this platform.");
		}
	}
	
	@ApiOperation(method = "POST", path = "")
	@Override
	public void post2(CommandList payload, ErrorResponse errors){}
	
	@Override
	public boolean isPutAllowed() {
		return false;
	}
	
	@Override
	public boolean isDeleteAllowed() {
		return false;
	}
}
