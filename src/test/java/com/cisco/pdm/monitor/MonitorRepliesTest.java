package com.cisco.pdm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Monitoring pages of the offline window read the demo device's replies, with a lockout list and
 * an empty relay binding list added to its folder; the BTF statistics header shows its description,
 * and the ASBR summary table paints a row of an earlier refresh after the list was emptied.
 * Further replies added: a BSR reply that is busy on the first read, a RIP database of two learned
 * networks, a multicast route table that ends at its header, a PPPoE lease and the clear of the
 * management routes; the window shows the Monitoring view. A site-to-site session's certificate
 * authentication interval shows in its column.
 */
public class MonitorRepliesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File folder;

	@BeforeClass
	public static void startOffline() throws Exception {
		folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Files.write(new File(folder, LocalLockoutPanel.LOCKOUT_COMMAND).toPath(),
				("Lock-time  Failed-attempts      Locked        Username\n"
				+ "00:00:05   3                    Y             bob\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "show ipv6 dhcprelay binding").toPath(), new byte[0]);
		write("show pim bsr-router", "  BSR Address: 10.1.1.1\nAnother session is in progress, please try again\n");
		write("show rip database", "10.1.1.0 255.255.255.0\n    [1] via 10.9.9.1, 00:00:05, inside\n"
				+ "10.2.2.0 255.255.255.0\n    [2] via 10.9.9.2, 00:00:07, inside\n");
		write("show mroute", "Multicast Routing Table\nTimers: Uptime/Expires\nInterface state: Interface, State\n");
		write("show ip address outside pppoe", "PPPoE Assigned Address Info:\n  Interface: outside\n  Assigned IP addr: 192.0.2.5 255.255.255.0\n");
		write("clear clear routes management-only all", "");
		PdmStandLauncher.main(new String[] { folder.getPath() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> MainFrameController.getInstance().switchContext(MainFrameController.MONITORING_LABEL));
	}

	private static void write(String command, String reply) throws Exception {
		Files.write(new File(folder, command).toPath(), reply.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void lockoutHeaderIsNoUserRow() throws Exception {
		LocalLockoutPanel page = new LocalLockoutPanel();
		page.doWork(LocalLockoutPanel.LOCKOUT_COMMAND);
		Field rows = LocalLockoutPanel.class.getDeclaredField("rows");
		rows.setAccessible(true);
		assertEquals(1, ((Vector) rows.get(page)).size());
	}

	@Test
	public void relayBindingsWithoutOutputResetTheTotals() throws Exception {
		DhcpRelayBindingController page = new DhcpRelayBindingController();
		page.totalUsed = 4;
		page.doWork(page.showCommand);
		assertEquals(0, page.totalUsed);
	}

	@Test
	public void btfStatisticsHeaderShowsDescription() {
		BtfStatisticsPanel panel = new BtfStatisticsPanel();
		assertEquals(1, panel.headerPanel.getComponentCount());
		assertSame(panel.descriptionLabel, panel.headerPanel.getComponent(0));
	}

	@Test
	public void asbrSummaryRowPaintedAfterRefreshEmptiedTheList() {
		// the table still holds a row of the earlier refresh while the new one has none yet
		AsbrSummaryPanel panel = new AsbrSummaryPanel();
		assertEquals("", panel.model.getValueAt(0, 0));
	}

	@Test
	public void siteToSiteCerAuthColumnShowsTheInterval() throws Exception {
		IpsecSessionTable tab = new VpnSessionSummaryPanel().siteToSiteTab;
		AbstractSessionPanel.SessionRecord rec = tab.new SessionRecord();
		rec.attributes.put("Cer Auth Int:", "86400 Seconds");
		assertEquals("86400 Seconds", tab.tableModel9.formatCell(rec, 4));
	}

	@Test
	public void bsrRetryAfterBusyLineKeepsNoEarlierRows() throws Exception {
		// the device is free again when the page asks a second time
		Thread free = new Thread(() -> {
			try {
				Thread.sleep(1000);
				write("show pim bsr-router", "  BSR Address: 10.1.1.1\n");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		free.start();
		PimBsrView page = new PimBsrView();
		page.doWork(page.getTarget());
		free.join();
		Field entries = PimBsrView.class.getDeclaredField("entries");
		entries.setAccessible(true);
		assertEquals(1, ((Vector) entries.get(page)).size());
	}

	@Test
	public void ripRoutesOfSecondNetworkGetItsAddress() throws Exception {
		RipDatabaseView page = new RipDatabaseView();
		page.doWork(page.getTarget());
		Field routes = RipDatabaseView.class.getDeclaredField("routes");
		routes.setAccessible(true);
		Vector rows = (Vector) routes.get(page);
		assertEquals(2, rows.size());
		assertEquals("10.2.2.0", ((RipDatabaseView.RipRoute) rows.get(1)).network);
	}

	@Test
	public void multicastRoutesEndingAtTheHeaderAreRead() throws Exception {
		new MulticastRoutePanel().doWork("show mroute");
	}

	@Test
	public void managementRoutesClearOnIpv6Device() throws Exception {
		// the clear button runs its one command alone
		new RouteTablePanel(false).doWork(new String[] { "clear clear routes management-only all" });
	}

	@Test
	public void pppoeFirstLoadShowsTheLease() throws Exception {
		PppoePanel page = new PppoePanel();
		page.interfaceNames = new String[] { "outside" };
		page.doWork(page.getTarget());
		SwingUtilities.invokeAndWait(page::performAction);
		assertTrue(((PppoeLeasePanel) page.getDialog()).leaseText.getText().contains("192.0.2.5"));
	}
}
