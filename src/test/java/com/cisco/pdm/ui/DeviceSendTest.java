package com.cisco.pdm.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.cisco.pdm.PdmAppJ2Launcher;
import com.cisco.pdm.docking.ConfigLoadThread;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import standin.device.DeviceStandIn;

/**
 * The direct start against the device stand-in: edits as the pages make them (an interface's address,
 * a network object's rename, a removed access list, a new group policy without bookmarks) become the
 * window's delta, and its send leaves the device's running-config holding them (the interface's mode
 * line is sent as "Interface ...", the list's removal as "clear configure access-list ...", the policy's
 * url-list in its webvpn sub-mode).
 */
public class DeviceSendTest {

	@Test
	public void sentEditsAreHeldByTheDevice() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try {
			PdmAppJ2Launcher.main(new String[] { "127.0.0.1:" + device.getPort(), "-username", "admin", "-password", "admin" });
			Firewall loaded = null; // the saved copy (the delta's baseline) is made last
			for (int i = 0; i < 600 && (loaded == null || loaded.getBackup() == null
					|| MainFrameController.getInstance().configBusy || ConfigLoadThread.isConfigLoading()); i++) {
				Thread.sleep(100);
				loaded = MainFrameController.getInstance() == null ? null : MainFrameController.currentDevice();
			}
			Firewall fw = loaded;
			Vector<ConfigSetting> delta = new Vector<ConfigSetting>();
			SwingUtilities.invokeAndWait(() -> {
				fw.findInterface("dmz").setIpAndMask(new IpAddress("10.9.9.1"), new NetworkMask("255.255.255.0"));
				((NetworkObject2) fw.getPrimaryBlocks().findObjectByKey("web-server")).setName5("web-server2");
				fw.getExtendedAccessLists().deleteEntry(fw.getExtendedAccessLists().findPrimary("outside_cryptomap"));
				GroupPolicy policy = new GroupPolicy("web-policy");
				fw.getFeatureConfig().getVpnSettings().add2(policy);
				policy.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getUrlList().setString("");
				fw.collectDeltaCommands(delta);
			});
			new PreviewCliCommands(MainFrameController.getInstance2().getConfigModel(), fw, delta, null, false).sendCommands(1);
			String config = device.getConfig().text();
			assertTrue(config, config.contains("interface GigabitEthernet0/2\n nameif dmz\n security-level 50\n ip address 10.9.9.1 255.255.255.0\n!"));
			assertTrue(config, config.contains("object network web-server2\n host 198.51.100.10\n")
					&& config.contains("permit tcp any object web-server2 eq www\n") && !config.replace("web-server2", "").contains("web-server"));
			assertFalse(config, config.contains("outside_cryptomap"));
			assertTrue(config, config.contains("group-policy web-policy attributes\n webvpn\n  url-list none\n"));
		} finally {
			device.stop();
		}
	}
}
