/*
 * Registers an ASAv with smart licensing. POST hands the body's RegisterIdTokenResource to its own
 * executeRegister, passing errs for reporting. isPostAllowed throws for non-ASAv devices, and GET,
 * update and delete are refused. validateOperation delegates to the entity's validate with the old
 * object.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@ApiResource(schema = { "smartlicense_registerID.json" })
public class SmartLicenseRegisterResource extends BaseResource<RegisterIdTokenResource>
{


	@Override
	public Class<RegisterIdTokenResource> getEntityClass()
	{
		return RegisterIdTokenResource.class;
	}


	@ApiOperation(method = "POST", path = "", params = {
			@ApiParam(type = RegisterIdTokenResource.class, location = "body") })
	@Override
	public void create(RegisterIdTokenResource entity, ErrorResponse errs) throws MethodNotAllowedException
	{
		// All device work happens in the entity; this resource only routes the request.
		entity.executeRegister(errs);
	}

	@Override
	public boolean validateOperation(RegisterIdTokenResource entity, ErrorResponse errs, String path,
			RegisterIdTokenResource oldObj) throws ResourceException2
	{
		return entity.validate(entity, errs, path, oldObj);
	}

	@Override
	public boolean isPostAllowed() throws ResourceException2
	{
		if (MainFrameController.currentDevice().isAsavModel())
		{
			return super.isPostAllowed();
		}
		else
		{
			throw new ResourceException2("This operation is not supported on this platform.");
		}
	}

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
