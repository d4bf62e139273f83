package com.cisco.pdm.cli2;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.MacAgingConfig;
import com.cisco.pdm.pdmdata.StaticMacEntry;

/**
 * "mac-address-table static" lines, added to the demo configuration and loaded through the REST
 * agent's loader, reach the static MAC table as entries keyed by their MAC address.
 */
public class MacAddressTableLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		File lines = tmp.newFile("lines.txt");
		Files.write(lines.toPath(), ("mac-address-table static inside 0011.2233.4455\n"
				+ "mac-address-table static inside 0011.2233.6677\n").getBytes(StandardCharsets.UTF_8));
		device = FirewallLinesTest.loadWith(tmp, lines.getPath());
	}

	/** Both entries on inside are kept, each with its MAC and interface, and one is deleted as read. */
	@Test
	public void twoStaticEntriesOnOneInterfaceAreKept() {
		MacAgingConfig table = device.getExtraSettings().getMacAgingConfig();
		assertEquals(2, table.size());
		StaticMacEntry entry = (StaticMacEntry) table.findItem("0011.2233.4455");
		assertEquals("inside", entry.getInterfaceName());
		Vector<Object> lines = new Vector<Object>();
		entry.generateDelete(lines);
		assertEquals("no mac-address-table static inside 0011.2233.4455", ((ConfigSetting) lines.get(0)).getCommand());
	}
}
