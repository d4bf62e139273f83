/*
 * Runs two independent checks. One builds interface list views over two loads of the demo device,
 * the first switched into its secondary state, and compares the second view's cells with the
 * interface's own values. The other calls the private static joinNames through reflection.
 */
package com.cisco.pdm.interfaces2;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.interfaces.SwitchPortController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * Values shown by the interface screens: the interface list's columns after a startup-mode list,
 * and a trunk port's joined interface names.
 */
public class InterfaceWizardMendsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copies the demo device's plain files into a fresh temporary folder, sets headless logging
	 * and trust, and loads it through the ApiStartup singleton. It returns that load's primary
	 * configuration.
	 */
	private Firewall loadDemo() throws Exception {
		File folder = tmp.newFolder();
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
		return ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
	}

	@Test
	public void normalListAfterStartupListShowsSecurityLevel() throws Exception {
		Firewall startup = loadDemo();
		// This view is built once over a device in its secondary state and then dropped. The
		// checks below expect a later view not to be affected by it.
		startup.enableSecondaryState();
		new InterfaceListView(startup);

		Firewall device = loadDemo();
		InterfaceListView model = new InterfaceListView(device);
		model.setRows(new Vector<FirewallInterface>(Arrays.asList(device.getInterfaces())));
		FirewallInterface iface = model.getRowAt(0);
		// The expected text comes from the interface itself: "No" when it is down and "Yes"
		// otherwise. Column 3 must hold the security level as text, so a level of 100 gives "100".
		assertEquals(iface.isDown() ? "No" : "Yes", model.getValueAt(0, InterfaceListView.ENABLED_COLUMN));
		assertEquals(String.valueOf(iface.getSecurityLevel()), model.getValueAt(0, 3));
	}

	@Test
	public void trunkNamesEndWithoutCommaWhenLastNameEmpty() throws Exception {
		// joinNames is private and static, so it is looked up by its Vector parameter and invoked
		// with a null target.
		Method join = SwitchPortController.class.getDeclaredMethod("joinNames", Vector.class);
		join.setAccessible(true);
		assertEquals("inside,dmz", join.invoke(null, new Vector<String>(Arrays.asList("inside", "dmz", ""))));
	}
}
