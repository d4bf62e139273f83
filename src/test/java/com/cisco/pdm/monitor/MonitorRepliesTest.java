package com.cisco.pdm.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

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
 */
public class MonitorRepliesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startOffline() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Files.write(new File(folder, LocalLockoutPanel.LOCKOUT_COMMAND).toPath(),
				("Lock-time  Failed-attempts      Locked        Username\n"
				+ "00:00:05   3                    Y             bob\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "show ipv6 dhcprelay binding").toPath(), new byte[0]);
		PdmStandLauncher.main(new String[] { folder.getPath() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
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
}
