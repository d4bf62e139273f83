/*
 * Exposes feature settings as a single object. GET returns a newly constructed FeatureSettings,
 * and PUT loads the submitted settings into the device's DG block. Validation goes through
 * FeatureSettings.validateSettings with both the new and the old object. POST and delete are
 * refused, so the object can only be read and replaced.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.DGConfig;
import com.cisco.pdm.pdmdata.FeatureSettings;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;

@ApiResource(schema = "firepower_smartlicense.json")
public class FirepowerSmartLicenseResource extends InspectMapModel<FeatureSettings> 
{
	@Override
	public Class<FeatureSettings> getEntityClass() 
	{
		return FeatureSettings.class;
	}

	@ApiOperation(method = "GET", path = "")
	@Override
	public FeatureSettings getAll(ErrorResponse errs) throws ResourceException2 
	{
		// Single-object collection, so GET delegates with an empty id, which getOne ignores.
		return getOne("", errs);
	}

	@Override
	public FeatureSettings getOne(String objectId, ErrorResponse errs) throws ResourceException2 
	{
		return new FeatureSettings();
	}

	@ApiOperation(method = "PUT", path = "", params = {@ApiParam(type = FeatureSettings.class, location = "body") })
	@Override
	public void put5(String objectId, FeatureSettings object, ErrorResponse errs) throws ResourceException2 
	{
		DGConfig dgBlock = AsdmMainWindow.getFirePowerDevice().getFirewallSystemConf().getDgBlock();
		// The whole object is handed over, and DGConfig.loadFromFeatureSettings decides which
		// settings change.
		dgBlock.loadFromFeatureSettings(object);
	}
		
	@Override
	public boolean checkEntityWithOld(FeatureSettings entity,ErrorResponse errs, String path, FeatureSettings oldObj) throws ResourceException2
	{
		// Also receives the previous object, so the check can compare old and new values.
		return entity.validateSettings(entity, errs, path, oldObj);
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
}
