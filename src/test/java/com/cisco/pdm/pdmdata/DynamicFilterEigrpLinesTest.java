package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Stack;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.dynamicfilter.DynamicFilterSettings;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

/**
 * Lines added to the demo device's config and loaded through the REST agent's loader: names in the
 * dynamic-filter black and white lists; then the delta of an EIGRP process whose active timer is
 * switched off, and the Internal column of an OSPF redistribution row on the EIGRP redistribution
 * page.
 */
public class DynamicFilterEigrpLinesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Firewall loadLines(String text) throws Exception {
		File lines = tmp.newFile("lines.txt");
		Files.write(lines.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return FirewallLinesTest.loadWith(tmp, lines.getPath());
	}

	/** A "name" line adds one entry to the list of its dynamic-filter mode. */
	@Test
	public void dynamicFilterNamesLoadIntoTheirLists() throws Exception {
		Firewall device = loadLines("dynamic-filter blacklist\n name bad.example.com\n"
				+ "dynamic-filter whitelist\n name good.example.com\n");
		DynamicFilterSettings filter = device.getExtraSettings().getDynamicFilterSettings();
		assertEquals(1, filter.getBlacklist().getCount());
		assertEquals(1, filter.getWhitelist().getCount());
	}

	/** Switching off a set active time writes "timers active-time disabled". */
	@Test
	public void eigrpActiveTimeSwitchedOff() throws Exception {
		loadLines("");
		EigrpProcess before = new EigrpProcess(10);
		before.setActiveTimeEnabled(true);
		before.setActiveTime(5);
		EigrpProcess after = new EigrpProcess(10);
		after.setActiveTime(5);
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateDelta(before, new Stack(), deltas);
		assertEquals(2, deltas.size());
		assertEquals("router eigrp 10", deltas.get(0).getCommand());
		assertEquals("timers active-time disabled", deltas.get(1).getCommand());
	}

	/** "match internal" on an OSPF redistribution shows in the Internal column, not External 1's. */
	@Test
	public void eigrpRedistributionInternalColumn() throws Exception {
		Firewall device = loadLines("router eigrp 10\n redistribute ospf 1 match internal\n");
		java.lang.reflect.Constructor<?> make = Class.forName("com.cisco.pdm.eigrp.RouteTableModel").getDeclaredConstructor();
		make.setAccessible(true);
		BoundTableModel table = (BoundTableModel) make.newInstance();
		table.setData(device.getEigrpManager());
		assertEquals("true", table.getValueAt(0, 7));
	}
}
