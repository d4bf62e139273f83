package com.cisco.pdm.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.ui.MainFrameController;

/**
 * NAT tables on a copy of the 7.1 demo device (offline start) with a second interface PAT pool for
 * NAT id 1 (`global (dmz) 1 interface`) and a policy NAT of two entries on that id: the
 * three-column IP names list of IPv4 addresses takes no IPv6 name added later, and the NAT rules
 * table finds the second entry's row, each entry having one row per pool.
 */
public class NatTablesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void startOffline() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/7.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		File config = new File(folder, "config");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		text = text.replace("pager lines 24\n", "access-list inside_nat extended permit ip 10.1.1.0 255.255.255.0 198.51.100.0 255.255.255.0\n"
				+ "access-list inside_nat extended permit ip 10.1.1.0 255.255.255.0 203.0.113.0 255.255.255.0\npager lines 24\n");
		text = text.replace("global (outside) 1 interface\nnat (inside) 1 10.1.1.0 255.255.255.0\n",
				"global (outside) 1 interface\nglobal (dmz) 1 interface\nnat (inside) 1 access-list inside_nat\nnat (inside) 1 10.1.1.0 255.255.255.0\n");
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
		PdmStandLauncher.main(new String[] { folder.getPath() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		device = MainFrameController.currentDevice();
	}

	@Test
	public void ipv4NamesListTakesNoIpv6NameAddedLater() throws Exception {
		ObjectTreeTableModel names = new ObjectTreeTableModel(false, false);
		int[] rows = new int[2];
		SwingUtilities.invokeAndWait(() -> {
			names.setAddressFamilyMask(512);
			names.setTypeMask(256);
			names.rebuild(device);
			rows[0] = names.getRowCount();
			// as the Add IP Name dialog's OK adds it
			IpAddress host = new IpAddress("2001:db8::10");
			host.setName("v6-host");
			device.getPrimaryBlocks().addAddressObject(host);
			rows[1] = names.getRowCount();
			names.detach();
		});
		assertEquals(rows[0], rows[1]);
	}

	@Test
	public void policyNatEntryFindsItsRowAmongBothPools() throws Exception {
		NatTableModel model = new NatTableModel(false, null);
		int[] index = new int[1];
		ExtendedAccessRule[] entries = device.getExtendedAccessLists().findPrimary("inside_nat").getEntries();
		SwingUtilities.invokeAndWait(() -> {
			model.loadRows(device);
			NatRule rule = null;
			for (int r = 0; r < model.getRowCount(); r++)
				if (model.getRowAt(r) instanceof PolicyTableModel
						&& ((PolicyTableModel) model.getRowAt(r)).selector == entries[0])
					rule = (NatRule) ((PolicyTableModel) model.getRowAt(r)).cryptoMap;
			// as the packet tracer's NAT lookup selects the rule's second entry
			index[0] = model.getRowIndexOf(rule, entries[1]);
		});
		assertSame(entries[1], ((PolicyTableModel) model.getRowAt(index[0])).selector);
	}
}
