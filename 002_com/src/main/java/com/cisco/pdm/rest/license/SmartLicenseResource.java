/*
 * Read-only endpoint that builds a new LicenseMonitoring on each GET for known platforms and
 * throws for any other platform. If construction is interrupted, the stack trace is printed and
 * null is returned. POST, update and delete are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@ApiResource(schema = "ssp_smart_license.json")
public class SmartLicenseResource extends BaseResource<LicenseMonitoring> 
{

	@Override
	public Class<LicenseMonitoring> getEntityClass() 
	{
		return LicenseMonitoring.class;
	}

    @ApiOperation(method = "GET", path = "")
	@Override
	public LicenseMonitoring getAll(ErrorResponse errs) throws ResourceException2 
	{
		if(MainFrameController.currentDevice().isKnownPlatform())
		{
		    // Single object, so an empty id is passed, which getById ignores.
		    return getById("", errs);
		}
		else
		{
			throw new ResourceException2("This operation is not supported on this platform.");
    	}
	}

	@Override
	public LicenseMonitoring getById(String objectId, ErrorResponse errs) 
	{
		LicenseMonitoring smartLicenseDetails = null;
        try 
		{
			smartLicenseDetails = new LicenseMonitoring();
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		return smartLicenseDetails;
	}

	@Override
	public boolean isPostAllowed() 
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
