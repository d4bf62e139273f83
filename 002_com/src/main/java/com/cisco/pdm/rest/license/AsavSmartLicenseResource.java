/*
 * Serves smart-license settings as a single object. GET returns a newly constructed SmartLicense,
 * and PUT writes the submitted one into the device configuration. PUT first stores the license
 * server URL in the smart-license config and then hands the whole object to the DG block. The old
 * object is passed to SmartLicense.validate so the check can compare old and new values. POST and
 * delete are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.DGConfig;
import com.cisco.pdm.pdmdata.SmartLicense;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

@ApiResource(schema = { "asav_smartlicense.json" })
public class AsavSmartLicenseResource extends InspectMapModel<SmartLicense>
{
	@Override
	public Class<SmartLicense> getEntityClass()
	{
		return SmartLicense.class;
	}


	@ApiOperation(method = "GET", path = "")
	@Override
	public SmartLicense getAll(ErrorResponse errs) throws ResourceException2
	{
		// The collection holds one object, so GET delegates with an empty id.
		return getOne("", errs);
	}

	@Override
	public SmartLicense getOne(String objectId, ErrorResponse errs) throws ResourceException2
	{
		// The id is ignored, and the result's contents come only from the SmartLicense
		// constructor.
		return new SmartLicense();
	}

	@ApiOperation(method = "PUT", path = "", params = { @ApiParam(type = SmartLicense.class, location = "body") })
	@Override
	public void put5(String objectId, SmartLicense object, ErrorResponse errs) throws ResourceException2
	{
		DGConfig dgBlock = AsdmMainWindow.getFirePowerDevice().getFirewallSystemConf().getDgBlock();

		// Set License Server URL
		AsdmMainWindow.getFirePowerDevice().getIpsConfig().getSmartLicenseConfig().setLicenseServerUrl(object.getLicenseServerUrl());

		// Runs after the URL is stored. Which other fields change is decided by
		// DGConfig.loadFromSmartLicense.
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
	public boolean checkEntityWithOld(SmartLicense entity, ErrorResponse errs, String path, SmartLicense oldObj)
			throws ResourceException2
	{
		return entity.validate(entity, errs, path, oldObj);
	}

}
