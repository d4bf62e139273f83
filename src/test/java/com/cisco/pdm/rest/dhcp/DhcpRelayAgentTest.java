package com.cisco.pdm.rest.dhcp;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

/**
 * An IPv4-only DHCP relay agent on a device without IPv6 support is not refused.
 */
public class DhcpRelayAgentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void loadDemo(String demo) throws Exception {
		File folder = tmp.newFolder();
		for (File f : new File(demo).listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile(folder.getPath());
		MainFrameController.setOverrideFirewall(ApiStartup.getInstance().getCurrentContext().getPrimaryConfig(), true);
	}

	@Test
	public void ipv4RelayAgentAcceptedWithoutIpv6Support() throws Exception {
		loadDemo("demo/7.1/Single_Routed");
		assertFalse(MainFrameController.currentDevice().isFeatureEnabled(129));
		ErrorResponse errors = new ErrorResponse();
		new DhcpRelayAgent("inside").validateChange(errors, "ADD", null);
		assertFalse(errors.hasErrors());
	}
}
