package com.cisco.pdm.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.cisco.pdm.PdmAppJ2Launcher;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.jidesoft.grid.CellRendererManager;

import standin.device.DeviceStandIn;

/**
 * Access Rules page, Add: the rule dialog's OK puts the rule into the loaded device's model, the
 * window's delta turns it into the CLI lines the preview shows, and the window's send delivers them
 * to the device (here the stand-in), whose running-config then holds the rule.
 */
public class AccessRuleDialogTest {

	@Test
	public void addedRuleBecomesItsCliLinesAndReachesTheDevice() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try {
			PdmAppJ2Launcher.main(new String[] { "127.0.0.1:" + device.getPort(), "-username", "admin", "-password", "admin" });
			// the running-config is loaded in the background; its saved copy (the delta's baseline) comes last
			Firewall loaded = null;
			for (int i = 0; i < 600 && (loaded == null || loaded.getBackup() == null); i++) {
				Thread.sleep(100);
				loaded = MainFrameController.getInstance() == null ? null : MainFrameController.currentDevice();
			}
			Firewall fw = loaded;
			// the start sets up the look and feel as the offline start does: the pages' address lists
			// (String[] cells: the Interfaces page's IP Address and Subnet Mask) are drawn as text
			assertTrue(CellRendererManager.getRenderer(String[].class) instanceof StackedLabelRenderer);
			Vector<ConfigSetting> delta = new Vector<ConfigSetting>();
			List<String> lines = new ArrayList<String>();
			SwingUtilities.invokeAndWait(() -> {
				// as the page's Add action (no row selected) opens it, filled in and OK'd
				AccessRuleDialog dialog = new AccessRuleDialog(fw, MainFrameController.getInstance2().getConfigModel(), false);
				dialog.loadRule(RuleMenus.OP_ADD, null, null, null);
				dialog.interfaceBox.selectByName("dmz");
				dialog.destinationBox.getTextEditor().setText("198.51.100.20");
				dialog.serviceBox.getEditorField().setText("tcp/https");
				assertTrue(dialog.isActive());
				fw.collectDeltaCommands(delta);
			});
			for (ConfigSetting cmd : delta)
				lines.add(cmd.getCommand().trim());
			assertEquals(Arrays.asList("access-list dmz_access_in line 1 extended permit tcp any host 198.51.100.20 eq https",
					"access-group dmz_access_in in interface dmz"), lines);
			// Send, as the preview's Send button runs it (without the dialogs around it)
			new PreviewCliCommands(MainFrameController.getInstance2().getConfigModel(), fw, delta, null, false).sendCommands(1);
			List<String> config = device.getConfig().lines();
			assertTrue(config.contains("access-list dmz_access_in extended permit tcp any host 198.51.100.20 eq https"));
			assertTrue(config.contains("access-group dmz_access_in in interface dmz"));
		} finally {
			device.stop();
		}
	}
}
