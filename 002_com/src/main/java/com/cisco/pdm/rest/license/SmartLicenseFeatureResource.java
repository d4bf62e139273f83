package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Read-only resource, ASAv only.
 */
@ApiResource(files = { "smart_license_feature.json" })
public class SmartLicenseFeatureResource extends BaseResource<PlrMonitor>
{

    @Override
	public Class<PlrMonitor> getEntityClass()
	{
		return PlrMonitor.class;
	}

	@ApiOperation(method = "GET", path = "")
	@Override
	public PlrMonitor getAll(ValidationErrors errs) throws ValidationException2
	{
		if (AsdmMainWindow.getFirePowerDevice().isAsavModel())
		{
			return getOne("", errs);
		}
		else
		{
			throw new ValidationException2("This operation is not supported on this platform.");
		}

	}

	@Override
	public PlrMonitor getOne(String objectId, ValidationErrors errs)
	{
        // Null is returned when building the monitor is interrupted.
        PlrMonitor featureMonitor = null;
        try {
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
