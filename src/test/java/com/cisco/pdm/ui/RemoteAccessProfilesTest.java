package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.authentication.ui.ServerGroupBinder;
import com.cisco.pdm.cert.ui.CertificatePanel2;
import com.cisco.pdm.cert.ui.KeyPairSelectionPanel;
import com.cisco.pdm.docking.ConfigLoadThread;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.webvpn.NamedObject;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelList;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.db.KeyTypeComboBox;

/**
 * Remote-access VPN lines of src/test/resources/vpn-lines.txt on the offline window: a profile's
 * authentication server group (IKEv1 Connection Profiles) and its alias (AnyConnect Connection
 * Profiles), a local user's VPN group policy and service type (Local Users), the AnyConnect
 * page's interface table under Access Interfaces above the profile table with its Add bar, and the
 * IKEv2 remote-access trustpoint in that page's Device Certificate dialog, a smart-tunnel
 * application's platform, a profile's server group row (combo and LOCAL fallback box), and the
 * certificate pages' fallback and code signer combos.
 */
public class RemoteAccessProfilesTest {

	@BeforeClass
	public static void start() throws Exception {
		Path folder = Files.createTempDirectory("raprofiles");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), folder.resolve(f.getName()));
		Path config = folder.resolve("config");
		String lines = new String(Files.readAllBytes(Paths.get("src/test/resources/vpn-lines.txt")), StandardCharsets.UTF_8);
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		Files.write(config, text.replace(": end", lines + ": end").getBytes(StandardCharsets.UTF_8));

		PdmStandLauncher.main(new String[] { folder.toString() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy
				|| ConfigLoadThread.isConfigLoading()); i++)
			Thread.sleep(100);
	}

	/**
	 * A profile with LOCAL fallback is shown, the user picks LOCAL (the box clears), then a profile
	 * of the same server group without fallback is loaded: its box stays clear and saving it adds
	 * no LOCAL fallback.
	 */
	@Test
	public void profileWithoutFallbackLoadsAndSavesWithoutFallback() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JComboBox combo = new JComboBox();
			JCheckBox fallback = new JCheckBox();
			ServerGroupBinder binder = new ServerGroupBinder(combo, new JButton(), fallback, null);

			AuthenticationServerGroup withFallback = new AuthenticationServerGroup("");
			withFallback.setServerTypeAndName("RADIUS-GRP", "LOCAL");
			binder.loadFrom(withFallback);
			combo.setSelectedItem("LOCAL");
			assertEquals("LOCAL", combo.getSelectedItem());

			AuthenticationServerGroup noFallback = new AuthenticationServerGroup("");
			noFallback.setServerTypeAndName("RADIUS-GRP", null);
			binder.loadFrom(noFallback);
			assertFalse(fallback.isSelected());
			binder.saveTo(noFallback);
			assertEquals("RADIUS-GRP", noFallback.getServerType());
			assertNull(noFallback.getServerName());
		});
	}

	/**
	 * The identity certificates' fallback combo and the Code Signer page's combo, reopened after
	 * their trustpoint was set elsewhere (the SSL Settings page, the other Code Signer page), show
	 * it, so the next Apply keeps it.
	 */
	@Test
	public void certificateCombosReopenOnTheConfiguredTrustpoint() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SslSettings ssl = MainFrameController.currentDevice().getConfiguration().getSslSettings();
			String configured = ssl.getFallbackTrustPoint();
			KeyPairSelectionPanel panel = new KeyPairSelectionPanel(null, MainFrameController.getInstance2().getConfigModel());
			try {
				ssl.setFallbackTrustPoint(null);
				panel.onOpen();
				ssl.setFallbackTrustPoint("fw1-identity");
				panel.onOpen();
				panel.onUpdate();
				assertEquals("fw1-identity", ssl.getFallbackTrustPoint());
			} finally {
				ssl.setFallbackTrustPoint(configured);
			}
			WebvpnConfig webvpn = MainFrameController.currentDevice().getWebvpnConfig();
			String signer = webvpn.getJavaTrustpoint();
			CertificatePanel2 page = new CertificatePanel2(null, MainFrameController.getInstance2().getConfigModel(), 1);
			Trustpoint tp = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().lookup("fw1-identity");
			tp.addUsage(Trustpoint.USAGE_CODE_SIGNER);
			try {
				page.onOpen();
				webvpn.setJavaTrustpoint("fw1-identity");
				page.onOpen();
				page.onUpdate();
				assertEquals("fw1-identity", webvpn.getJavaTrustpoint());
			} finally {
				webvpn.setJavaTrustpoint(signer);
				tp.removeUsage(Trustpoint.USAGE_CODE_SIGNER);
			}
		});
	}

	@Test
	public void smartTunnelApplicationKeepsItsPlatform() {
		SmartTunnelList app = null;
		for (Object list : MainFrameController.currentDevice().getWebvpnConfig().getApplications())
			if ("apps1".equals(((NamedObject) list).getName()))
				for (Object entry : (Iterable<?>) list)
					app = (SmartTunnelList) entry;
		assertEquals("notepad.exe", app.getExecutablePath());
		assertEquals("mac", app.getPlatform());
		assertEquals("", app.getHash());
	}

	@Test
	public void pagesShowTheProfilesAndUsersVpnSettings() throws Exception {
		String ikev1 = row("RA-VPN | ", VpnPagesTest.show("Remote Access VPN", "IPsec(IKEv1) Connection Profiles", VpnPagesTest.table("Name")));
		assertTrue(ikev1, ikev1.endsWith(" | RADIUS-GRP | RA-POLICY"));
		assertEquals("vpnuser1 | 2 | No ASDM/CLI | RA-POLICY | -- Inherit Group Policy --",
				row("vpnuser1 | ", VpnPagesTest.show("Remote Access VPN", "Local Users", VpnPagesTest.table("Username"))));
		// From the top: the interface table, the profiles' Add bar, the profile table
		assertEquals(Arrays.asList("Interface", "Add", "Name"),
				VpnPagesTest.show("Remote Access VPN", "AnyConnect Connection Profiles", c -> {
					if (!(c instanceof Window))
						return null;
					TreeMap<Integer, String> placed = new TreeMap<Integer, String>();
					for (Component s : components(c))
						if (s.isShowing() && s instanceof JTable && ((JTable) s).getColumnCount() > 1)
							placed.put(s.getLocationOnScreen().y, ((JTable) s).getColumnName(0));
						else if (s.isShowing() && s instanceof AbstractButton && "Add".equals(((AbstractButton) s).getText()))
							placed.put(s.getLocationOnScreen().y, "Add");
					return placed.size() == 3 ? new ArrayList<String>(placed.values()) : null;
				}));
		String anyConnect = row("RA-VPN | ", VpnPagesTest.show("Remote Access VPN", "AnyConnect Connection Profiles", VpnPagesTest.table("Name")));
		assertTrue(anyConnect, anyConnect.contains(" | RA-Users | "));
	}

	/**
	 * "crypto ikev2 remote-access trustpoint" (a key not ECDSA) is the device certificate that
	 * AnyConnect Connection Profiles' Device Certificate dialog shows.
	 */
	@Test
	public void deviceCertificateDialogShowsTheTrustpoint() throws Exception {
		AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
		VpnPagesTest.show("Remote Access VPN", "AnyConnect Connection Profiles", c -> c instanceof AbstractButton
				&& "Device Certificate ...".equals(((AbstractButton) c).getText()) && button.compareAndSet(null, (AbstractButton) c)
						? Collections.singletonList("") : null);
		SwingUtilities.invokeLater(button.get()::doClick);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 100 && shown.isEmpty(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing() && "Specify Device Certificate".equals(((Dialog) w).getTitle()))
						for (Component c : components(w))
							if (c instanceof KeyTypeComboBox && c.isShowing())
								shown.add(((KeyTypeComboBox) c).getSelectedName());
							else if (c instanceof AbstractButton && "Cancel".equals(((AbstractButton) c).getText()))
								SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
			});
		}
		assertEquals(Collections.singletonList("fw1-identity"), shown);
	}

	/** The row of the rows read that starts as given (else all the rows, for the message). */
	private static String row(String start, List<String> rows) {
		for (String r : rows)
			if (r.startsWith(start))
				return r;
		return rows.toString();
	}

	private static List<Component> components(Component c) {
		List<Component> all = new ArrayList<Component>();
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				all.addAll(components(child));
		return all;
	}
}
