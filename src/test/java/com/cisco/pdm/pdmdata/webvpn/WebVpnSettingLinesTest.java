package com.cisco.pdm.pdmdata.webvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Clientless VPN settings as the group policy and SSO pages change them: the lines sent for stored
 * credentials and an SSO source id, and the lines of settings that have no previous value.
 */
public class WebVpnSettingLinesTest {

	/** Credentials of encryption type 5 go out as "password 5 <secret>"; a new source id is sent. */
	@Test
	public void storageCredentialsAndSourceIdLines() {
		UserStorageConfig storage = new UserStorageConfig();
		storage.setString("cifs://server/share");
		storage.setCredentials("user", "secret");
		storage.setEncryptionType(5);
		assertTrue(storage.toCliString(), storage.toCliString().endsWith(" password 5 secret"));

		SsoServer before = new SsoServer();
		before.setSsoName("sso1");
		SsoServer after = new SsoServer();
		after.setSsoName("sso1");
		after.setCertificateName("id7");
		Vector lines = new Vector();
		after.generateDelta(before, lines);
		assertTrue(text(lines), text(lines).contains("source-id id7"));
	}

	/** A new explicit setting or image list, with no previous one, writes its lines. */
	@Test
	public void newSettingsWithoutPrevious() throws Exception {
		HomepageSmartTunnelSetting smartTunnel = new HomepageSmartTunnelSetting();
		smartTunnel.setBoolean(true);
		Vector lines = new Vector();
		smartTunnel.generateDelta(null, lines);
		assertEquals(1, lines.size());

		PdmStandLauncher.loadDevice("demo/9.1/Single_Routed");
		SvcEnableCollection images = new SvcEnableCollection(MainFrameController.currentDevice());
		images.setEnabled(true);
		lines = new Vector();
		images.generateDelta(null, lines);
		assertEquals(text(lines), 1, lines.size());
	}

	private static String text(Vector lines) {
		StringBuilder sb = new StringBuilder();
		for (Object line : lines)
			sb.append(((ConfigSetting) line).getCommand()).append('\n');
		return sb.toString();
	}
}
