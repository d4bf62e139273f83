/*
 * Loads the demo device from a temporary copy of its folder, draws the failover status panel for
 * it and delivers one poller event. No assertion follows, so the test fails only if showDevice or
 * onStatusEvent throws.
 */
package com.cisco.pdm.home;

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
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;

/**
 * The home page's failover status section on the demo device, whose failover statistics are not
 * found: the poller's connected event leaves the section as showDevice drew it.
 */
public class HomeFailoverStatusTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void connectedEventWithoutFailoverStatistics() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		// Only plain files are copied, so any subfolders of the demo folder are left out of the
		// copy.
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		// These headless, batch and quiet logging switches, the local device host and the trust
		// setup are all set before LogConfig configures logging and before the demo folder is
		// loaded.
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile(folder.getPath());
		Firewall device = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();

		FailoverStatusPanel panel = new FailoverStatusPanel();
		panel.showDevice(device);
		// showDevice runs first so that the event has a drawn section to act on.
		panel.onStatusEvent(Poller.KIND_THREE);
	}
}
