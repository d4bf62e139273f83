/*
 * Loads a copy of a demo device folder through the headless API startup and checks a relay agent's
 * change validation against it. loadDemo sets the headless, batch and quiet log modes and the path
 * and trust settings before the folder is loaded. It then installs the loaded context's primary
 * config as the current device. The log test does not load a device; it configures agent logging
 * and captures log4j output in a string writer.
 */
package com.cisco.pdm.rest.dhcp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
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
 * An IPv4-only DHCP relay agent on a device without IPv6 support is not refused. The agent's log
 * setup (LogConfig) hands warnings of the root and restlet loggers on to log4j.
 */
public class DhcpRelayAgentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void loadDemo(String demo) throws Exception {
		// A fresh temp folder per test receives copies of the demo's plain files; subfolders of
		// the demo are not copied.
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
		// Installing the primary config of the loaded context is what makes
		// MainFrameController.currentDevice() in the test return this device.
		MainFrameController.setOverrideFirewall(ApiStartup.getInstance().getCurrentContext().getPrimaryConfig(), true);
	}

	@Test
	public void ipv4RelayAgentAcceptedWithoutIpv6Support() throws Exception {
		loadDemo("demo/7.1/Single_Routed");
		// Premise check: feature 129 must be off on the loaded 7.1 demo, or the test would not
		// reach the case it is named for.
		assertFalse(MainFrameController.currentDevice().isFeatureEnabled(129));
		ErrorResponse errors = new ErrorResponse();
		// ADD with no previous value; any refusal is read back from errors below.
		new DhcpRelayAgent("inside").validateChange(errors, "ADD", null);
		assertFalse(errors.hasErrors());
	}

	@Test
	public void agentWarningsReachLog4j() {
		// configure() is called here too, because this test never calls loadDemo and may run
		// before the other.
		LogConfig.getInstance().configure();
		StringWriter out = new StringWriter();
		org.apache.log4j.Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), out));
		org.apache.log4j.Logger.getRootLogger().setLevel(Level.ALL); // as the agent's LogSetup sets it
		// One warning goes to the java.util.logging root logger and one to org.restlet; the
		// assertion needs both texts in the captured log4j output.
		java.util.logging.Logger.getLogger("").warning("root warning");
		java.util.logging.Logger.getLogger("org.restlet").warning("restlet warning");
		assertTrue(out.toString(), out.toString().contains("root warning") && out.toString().contains("restlet warning"));
	}
}
