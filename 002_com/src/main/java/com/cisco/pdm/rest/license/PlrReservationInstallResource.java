/*
 * Installs a permanent license reservation on ASAv devices through POST by loading the body into
 * the device's LicenseConfig. isPostAllowed throws unless the device is ASAv and feature 337 is
 * enabled, so unsupported devices get an explanatory error rather than a plain refusal. Validation
 * is delegated to LicenseInstall.validateInstall with the old object. GET, update and delete are
 * refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.pdmdata.LicenseInstall;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = { "plr_reservation_install.json" })
public class PlrReservationInstallResource extends BaseResource<LicenseInstall>
{

	@Override
	public Class<LicenseInstall> getEntityClass()
	{
		return LicenseInstall.class;
	}

	@Operation(path = "POST", operationId = "", params = {
			@Param(type = LicenseInstall.class, location = "body") })
	@Override
	public void create(LicenseInstall entity, ErrorResponse errs) throws MethodNotAllowedException
	{
		LicenseConfig licenseInstall = MainFrameController.currentDevice().getLicenseConfig();
		// LicenseConfig.loadFromLicenseInstall decides how the entity changes the device config.
		licenseInstall.loadFromLicenseInstall(entity);
	}

	@Override
	public boolean validateOperation(LicenseInstall entity, ErrorResponse errs, String path, LicenseInstall oldObj)
			throws ResourceException2
	{
		return entity.validateInstall(entity, errs, path, oldObj);
	}

	@Override
	public boolean isPostAllowed() throws ResourceException2
	{
		if (MainFrameController.currentDevice().isAsavModel())
		{
			// ASAv devices without this feature get their own message, distinct from the one for
			// non-ASAv platforms.
			if (!MainFrameController.currentDevice().isFeatureEnabled(337))
			{
				throw new ResourceException2(
						"Permanent License Reservation is not supported with this ASAv version.");
			}

			return super.isPostAllowed();
		}
		else
		{
			throw new ResourceException2("This operation is not supported on this platform.");
		}
	}

	@Override
	public boolean isUpdateAllowed()
	{
		return false;
	}

	@Override
	public boolean isGetAllowed()
	{
		return false;
	}

	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}
}
