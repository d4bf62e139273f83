package com.cisco.pdm.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.iface.ResourceLimit.ResourceType;

/**
 * The demo device loaded as the REST agent does, with a trustpool policy added: its "match
 * certificate ... skip revocation-check" line is taken, and the resource class editor's rows
 * follow the unit of each class they load.
 */
public class ResourceClassAndTrustpoolTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Path config = new File(folder, "config").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(": end",
				"crypto ca trustpool policy\n match certificate skip-map skip revocation-check\n: end");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile(folder.getPath());
		device = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
	}

	@Test
	public void skipRevocationCheckMatchIsTaken() {
		assertEquals("skip-map", device.getTrustPoolConfig().getPolicy().getMatchSkipCertificate());
	}

	/** A class with an absolute limit, loaded after one with a percent limit, is saved absolute. */
	@Test
	public void absoluteLimitAfterPercentStaysAbsolute() {
		ResourceClassPanel.ResourceLimitRow row = new ResourceClassPanel(false).rows.stream()
				.filter(r -> r.resourceType == ResourceType.CONNS).findFirst().get();
		ResourceClass percent = new ResourceClass("percent");
		percent.addLimit(new ResourceLimit(ResourceType.CONNS, false, "10", true));
		ResourceClass absolute = new ResourceClass("absolute");
		absolute.addLimit(new ResourceLimit(ResourceType.CONNS, false, "1000", false));
		row.loadValue(percent);
		row.loadValue(absolute);
		ResourceClass saved = new ResourceClass("saved");
		row.saveValue(saved);
		assertFalse(saved.getLimitOrNull(ResourceType.CONNS).isPercentage());
	}
}
