/*
 * Exposes the device's activation keys as a REST collection. Reads list the running key and then
 * each enabled time-based key, and writes send activation-key commands to the device on a
 * background thread. Both read paths first reject ASAv models. They then refresh key data through
 * LicenseCommands and read it from the DeviceCapabilities that currentConfig picks. POST adds a
 * key and PUT activates or deactivates one according to the body's flag. Neither write waits for
 * the device, so command errors reach the ErrorResponse only after the call has returned. Delete
 * is refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.DeviceCapabilities;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.ActivationKey;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.RunningActivationKey;
import com.cisco.pdm.ui.TimeBasedActivationKey;

import java.util.ArrayList;
import java.util.List;

@ApiResource(schema = "activationlicense.json")
public class ActivationLicenseResource extends InspectMapModel<ActivationKey> {

	@Override
	public Class<ActivationKey> getEntityClass() {
		return ActivationKey.class;
	}

	@Override
	@ApiOperation(method = "GETALL", path = "")
	public List<ActivationKey> getAll(ErrorResponse errs) throws ResourceException2 {


		 // ASAv models fail the whole listing with an exception rather than getting an empty list.
		 if(AsdmMainWindow.getFirePowerDevice().isAsavModel()) 
		{
		 throw new ResourceException2("This operation is not supported on this platform."); 
		}  
		List<ActivationKey> result = new ArrayList<ActivationKey>();

		// Must run before currentConfig is read, because it re-queries the device and, on some
		// firewall families, re-parses the output into the command builder. Skipping it would
		// return the previous keys. Failures are recorded in errs and do not stop the listing.
		LicenseCommands.refreshActivationKeys(errs);

		DeviceCapabilities dc = currentConfig();
		String enabledKeys[] = dc.getEnabledKeys();
		// The running key is always the first element, so a device with two enabled keys yields
		// three entries.
		result.add(new RunningActivationKey(dc.getRunningKeyType(), dc.getRunningKey(), dc.getRunningKeyFeatures(), dc.getRunningKeyDetails()));

		for (String k : enabledKeys) 
		{
			result.add(new TimeBasedActivationKey(k, dc.getTimeBasedKeyStatus(k), dc.getTimeBasedKeyFeatures(k)));
		}
		return result;
	}

	@Override
	@ApiOperation(method = "GET", path = "/{objectId}", params = { @ApiParam(name = "objectId", location = "path") })
	public ActivationKey getOne(final String objectId,
			ErrorResponse errs) throws ResourceException2 {
		
		 if(AsdmMainWindow.getFirePowerDevice().isAsavModel()) 
		{
		 throw new ResourceException2("This operation is not supported on this platform."); 
		}

		LicenseCommands.refreshActivationKeys(errs);

		DeviceCapabilities dc = currentConfig();
		// The id is compared case-insensitively with the trimmed running key. Any id that does not
		// match is treated as a time-based key.
		if (objectId.equalsIgnoreCase(dc.getRunningKey().trim()))
			return new RunningActivationKey(dc.getRunningKeyType(), dc.getRunningKey(), dc.getRunningKeyFeatures(), dc.getRunningKeyDetails());
		// If looking up status or features for an unknown id throws, the lookup returns null
		// instead of an error.
		try {
			String k = objectId;
			return new TimeBasedActivationKey(k, dc.getTimeBasedKeyStatus(k), dc
					.getTimeBasedKeyFeatures(k));
		} catch (Exception e) {
			// couldn't find it ...
			return null;
		}
	}

	@Override
	@ApiOperation(method = "POST", path = "", params = { @ApiParam(type = TimeBasedActivationKey.class, location = "body") })
	public void post2(ActivationKey object, ErrorResponse errs)
			throws MethodNotAllowedException {
		// Only the key string from the body is used. The command runs on its own thread, so this
		// returns before the device answers.
		LicenseCommands.runActivationCommandAsync("activation-key noconfirm " + object.getKey(), errs);
	}

	@Override
	@ApiOperation(method = "PUT", path = "/{objectId}", params = { @ApiParam(name = "objectId", location = "path"),
			@ApiParam(type = TimeBasedActivationKey.class, location = "body") })
	public void put5(String objectId, ActivationKey object,
			ErrorResponse errs) throws MethodNotAllowedException {
		// The body is cast to TimeBasedActivationKey. Its activate flag picks the trailing
		// activate or deactivate keyword, and the key comes from the body, not from objectId.
		if (((TimeBasedActivationKey) object).isActivate())
			LicenseCommands.runActivationCommandAsync("activation-key noconfirm " + object.getKey() + " activate",
					errs);
		else
			LicenseCommands.runActivationCommandAsync("activation-key noconfirm " + object.getKey()+ " deactivate",
					errs);
	}
	
	@Override
	public boolean isPostAllowed() throws ResourceException2 
	{
		// On ASAv models POST is refused with an exception instead of returning false. On other
		// models the base class decides.
		if(AsdmMainWindow.getFirePowerDevice().isAsavModel()) 
			{
			 throw new ResourceException2("This operation is not supported on this platform."); 
			}
		return super.isPostAllowed();
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean checkEntity(ActivationKey entity, ErrorResponse errs,final String path) throws ResourceException2 {
		return entity.validate(errs, path);
	}

	/**
	 * Uses the current firewall rule's command builder when a rule exists and system-context
	 * management is active. Otherwise it uses the main device's builder.
	 */
	private DeviceCapabilities currentConfig() {
		SystemConfig aclPartInfo = getCurrentFirewallRule();
		if (aclPartInfo != null && isSystemCtxtMgmt()) {
			return aclPartInfo.getCommandBuilder();
		} else {
			return AsdmMainWindow.getFirePowerDevice().getCommandBuilder();
		}
	}


}
