/*
 * Loads a copy of a demo device folder headlessly, with no window, makes its primary config the
 * current device and then tests the DHCP relay interface model directly. The first active
 * interface is marked trusted and not IPv6 relay, so column 3 reads TRUE only if it reports the
 * trusted flag.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * DHCP relay agent table on a device without IPv6 (feature 129): the fourth column, headed
 * Trusted Interface, shows the interface's trusted flag (it showed the IPv6 relay flag).
 */
public class DhcpRelayTrustedColumnTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trustedColumnShowsTrustedFlag() throws Exception {
		File folder = tmp.newFolder();
		for (File f : new File("demo/7.1/Single_Routed").listFiles())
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
		// The checked four-column layout is the one for a device where feature 129 is off, so that
		// is asserted first.
		assertFalse(MainFrameController.currentDevice().isFeatureEnabled(129));

		FirewallInterface[] units = MainFrameController.currentDevice().getActiveUnits();
		// Setting the two flags to opposite values lets the check tell them apart.
		units[0].setDhcpRelayTrusted(true);
		units[0].setIpv6DhcpRelay(false);
		DhcpRelayInterfaceModel model = new DhcpRelayInterfaceModel(new JButton());
		// Rows follow the order of the active units, so row 0 is units[0].
		model.setRows(new Vector<FirewallInterface>(Arrays.asList(units)));

		assertEquals(4, model.getColumnCount());
		assertEquals("Trusted Interface", model.getColumnName(3));
		assertEquals(Boolean.TRUE, model.getValueAt(0, 3));
	}
}
