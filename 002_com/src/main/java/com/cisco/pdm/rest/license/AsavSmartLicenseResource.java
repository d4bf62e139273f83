package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.DGConfig;
import com.cisco.pdm.pdmdata.SmartLicense;
import com.cisco.pdm.rest.support.BaseResource;
import com.cisco.pdm.rest.support.ValidationErrors;
import com.cisco.pdm.rest.support.ValidationException2;
import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * Singleton ASAv smart license settings. GET returns a new SmartLicense, and PUT applies the body.
 * POST and DELETE are refused.
 */
@ApiResource(files = { "asav_smartlicense.json" })
public class AsavSmartLicenseResource extends BaseResource<SmartLicense>
{
	@Override
	public Class<SmartLicense> getEntityClass()
	{
		return SmartLicense.class;
	}


	@ApiOperation(method = "GET", path = "")
	@Override
	public SmartLicense getAll(ValidationErrors errs) throws ValidationException2
	{
		return getOne("", errs);
	}

	@Override
	public SmartLicense getOne(String objectId, ValidationErrors errs) throws ValidationException2
	{
		return new SmartLicense();
	}

	@ApiOperation(method = "PUT", path = "", params = { @ApiParam(type = SmartLicense.class, location = "body") })
	@Override
	public void put5(String objectId, SmartLicense object, ValidationErrors errs) throws ValidationException2
	{
		// The license server URL is written to the smart license config, and the rest of the body
		// to the DG block. Both are updated in place.
		DGConfig dgBlock = AsdmMainWindow.getFirePowerDevice().getFirewallSystemConf().getDgBlock();

		// Set License Server URL
		AsdmMainWindow.getFirePowerDevice().getIpsConfig().getSmartLicenseConfig().setLicenseServerUrl(object.getLicenseServerUrl());

		dgBlock.loadFromSmartLicense(object);
	}

	@Override
	public boolean isPostAllowed()
	{
		return false;
	}

	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}

	@Override
	public boolean checkEntityWithOld(SmartLicense entity, ValidationErrors errs, String path, SmartLicense oldObj)
			throws ValidationException2
	{
		// Validation receives the previous object so changes can be checked against it.
		return entity.validate(entity, errs, path, oldObj);
	}

}
