package com.cisco.pdm.pdmdata.acl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;

/**
 * Lines added to the demo device's config, loaded through the REST agent's loader: an inbound NAT
 * access list found by the NAT rules' lookup, and an IPv6 local pool whose end address carries
 * across bytes.
 */
public class AclLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Path config = Paths.get(folder.getPath(), "config");
		String lines = "access-list inside_nat_inbound extended permit ip any any\n"
				+ "ipv6 local pool pool6 2001:db8::1:ffff/64 2\n";
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(": end", lines + ": end");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile(folder.getPath());
		device = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
	}

	/** The inbound flag of the NAT rule lookup selects the "_nat_inbound" list. */
	@Test
	public void inboundNatListIsFound() {
		ExtendedAccessList acl = device.getFailover().getRuleObject(256, "inside", true);
		assertEquals("inside_nat_inbound", acl.getName());
		assertEquals(1, acl.getEntryCount2());
	}

	/** Two addresses from ::1:ffff end at ::2:0, the carry reaching the third byte from the end. */
	@Test
	public void ipv6PoolEndCarries() {
		IpLocalPool pool = device.getNatPool().findLocalPoolByName("pool6");
		assertEquals("2001:db8::2:0", pool.getEndAddressString());
	}
}
