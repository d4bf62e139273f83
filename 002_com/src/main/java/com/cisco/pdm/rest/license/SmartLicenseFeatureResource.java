/*
 * Read-only endpoint that returns a newly built PlrMonitor for ASAv devices; GET throws on other
 * platforms. POST, PUT and delete are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

@ApiResource(schema = { "smart_license_feature.json" })
public class SmartLicenseFeatureResource extends InspectMapModel<PlrMonitor>
{

    @Override
	public Class<PlrMonitor> getEntityClass()
	{
		return PlrMonitor.class;
	}

	@ApiOperation(method = "GET", path = "")
	@Override
	public PlrMonitor getAll(ErrorResponse errs) throws ResourceException2
	{
		if (AsdmMainWindow.getFirePowerDevice().isAsavModel())
		{
			// Single object, so GET delegates with an empty id, which getOne ignores.
			return getOne("", errs);
		}
		else
		{
			throw new ResourceException2("This operation is not supported on this platform.");
		}

	}

	@Override
	public PlrMonitor getOne(String objectId, ErrorResponse errs)
	{
        PlrMonitor featureMonitor = null;
        try {
	            // If construction is interrupted, the stack trace is printed and null is returned
	            // instead of an error.
	            featureMonitor = new PlrMonitor();
	        }
	        catch (InterruptedException e) {
				e.printStackTrace();
			}
		return featureMonitor;
	}

	@Override
	public boolean isPostAllowed() 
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
