package com.cisco.pdm.context;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.iface.ResourceLimit.ResourceType;

/**
 * The resource class editor's rows, on the demo device loaded as the REST agent does: each row
 * follows the unit of each class it loads.
 */
public class ResourceClassPanelTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void load() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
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
