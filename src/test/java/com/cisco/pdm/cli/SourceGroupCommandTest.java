/*
 * Copies the demo device folder and inserts an "attribute source-group" block with its host and
 * keepalive lines into the config file. It then loads the folder headless through ApiStartup and
 * checks that group "vc1" carries each value from those lines.
 */
package com.cisco.pdm.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.SourceGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The VM attribute agent's source groups of a loaded configuration: "attribute source-group NAME
 * type esxi" opens the group, its host and keepalive lines fill it.
 */
public class SourceGroupCommandTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theConfigLoadReadsTheGroupWithItsHostAndKeepalive() throws Exception {
		File folder = tmp.newFolder("config");
		for (File f : new File("demo/9.1/Single_Routed").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
			}
		}
		Path config = Paths.get(folder.getPath(), "config");
		// Every "http server enable" line ending in "\n" gets the three-line block placed ahead of
		// it. The indented host and keepalive lines belong to the group opened by the line above
		// them.
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
				.replace("http server enable\n", "attribute source-group vc1 type esxi\n"
						+ " host 10.1.1.30 user admin password secret\n"
						+ " keepalive retry-timer 10 retry-count 3\n"
						+ "http server enable\n");
		// The edited text is written back before the load, so loadFromFile reads the version with
		// the group.
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup startup = ApiStartup.getInstance();
		startup.loadFromFile(folder.getPath());

		SourceGroup group = startup.getCurrentContext().getPrimaryConfig().getSourceGroups().getEntry("vc1");
		assertEquals("10.1.1.30", group.getHost());
		assertEquals("admin", group.getUser());
		assertEquals("secret", group.getPassword());
		// No line in the block enables the group, so the test expects a loaded group to count as
		// enabled.
		assertTrue(group.isEnabled());
		// 10 and 3 come from "retry-timer 10 retry-count 3" on the keepalive line.
		assertEquals(10, group.getRetryTimer());
		assertEquals(3, group.getRetryCount());
	}
}
