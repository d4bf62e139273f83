/*
 * Exposes the device's HTTP proxy configuration for the license server as a single object. GET
 * returns copy() of the stored config, while PUT writes into the stored object itself. The stored
 * config's mode decides which fields PUT copies and which subclass the body must be: server mode
 * takes an HttpProxyServerConfig, and client and backup modes take an HttpProxyClientConfig. POST
 * and delete are refused.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.webvpn.proxy.HttpProxyClientConfig;
import com.cisco.pdm.pdmdata.webvpn.HttpProxyConfig;
import com.cisco.pdm.pdmdata.webvpn.proxy.HttpProxyServerConfig;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.ui.AsdmMainWindow;

@ApiResource(schema = { "licenseserver.json", "licenseclient.json" })
public class LicenseServerResource extends InspectMapModel<HttpProxyConfig>
{
	@Override
	public Class<HttpProxyConfig> getEntityClass()
	{
		return HttpProxyConfig.class;
	}

	@ApiOperation(method = "GET", path = "")
	@Override
	public HttpProxyConfig getAll(ErrorResponse errs)
	{
		return getOne("", errs);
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
	public HttpProxyConfig getOne(String objectId, ErrorResponse errs)
	{
		return AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getHttpProxyConfig().copy();
	}

	@ApiOperation(method = "PUT", path = "", params =
	{ @ApiParam(type = HttpProxyConfig.class, location = "body") })
	@Override
	public void put5(String objectId, HttpProxyConfig object, ErrorResponse errs)
	{
		HttpProxyConfig savedSnsConfig = AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getHttpProxyConfig();
		// The mode comes from the saved config, not from the body. A body of the other subclass
		// fails the cast with ClassCastException.
		if (savedSnsConfig.getMode() == HttpProxyConfig.Mode.SERVER)
		{
			HttpProxyServerConfig licenseServer = (HttpProxyServerConfig) object;
			savedSnsConfig.setSecret(licenseServer.getSecret());
			savedSnsConfig.setPort(licenseServer.getPort());
			savedSnsConfig.setBackupAddress(licenseServer.getBackupAddress());
			savedSnsConfig.setBackupId(licenseServer.getBackupId());
			savedSnsConfig.setRefreshInterval(licenseServer.getRefreshInterval());
			savedSnsConfig.setInterfaces(licenseServer.getInterfaces());
			// Server mode copies the interfaces, backup interfaces and refresh interval, but not
			// the server address.
			savedSnsConfig.setBackupInterfaces(licenseServer.getBackupInterfaces());
		}
		else if (savedSnsConfig.getMode() == HttpProxyConfig.Mode.CLIENT || savedSnsConfig.getMode() == HttpProxyConfig.Mode.BACKUP)
		{
			HttpProxyClientConfig licenseClient = (HttpProxyClientConfig) object;
			savedSnsConfig.setSecret(licenseClient.getSecret());
			savedSnsConfig.setPort(licenseClient.getPort());
			savedSnsConfig.setBackupAddress(licenseClient.getBackupAddress());
			savedSnsConfig.setBackupId(licenseClient.getBackupId());
			// Client and backup modes copy the server address but no interfaces or refresh
			// interval. Any other mode changes nothing.
			savedSnsConfig.setServerAddress(licenseClient.getServerAddress());
		}
	}

	@Override
	public boolean checkEntity(HttpProxyConfig entity, ErrorResponse errs, String path)
	{
		return entity.validate(errs, path);
	}

}
