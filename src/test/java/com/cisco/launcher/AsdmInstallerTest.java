/*
 * Unpacks a sample image with AsdmInstaller into a temporary folder and checks the files of the
 * 9.2 Single_Routed device, then checks that loadFile refuses a text file with no image header.
 */
package com.cisco.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class AsdmInstallerTest {

	@Test
	public void demoImageUnpacksIntoItsVersionFolder() throws Exception {
		File out = Files.createTempDirectory("demo").toFile();
		AsdmInstaller installer = new AsdmInstaller();
		installer.setFilePath("samples/demo-image.bin");
		installer.setOutputDir(out.getPath());
		// loadFile must succeed before install is called; the second test shows it returns false
		// for a file without the header.
		assertTrue(installer.loadFile());
		installer.install();
		File device = new File(out, "9.2/Single_Routed");
		String[] names = device.list();
		// File.list gives no fixed order, so the names are sorted before the comparison.
		Arrays.sort(names);
		assertArrayEquals(new String[] { "config", "login_banner", "show curpriv", "show firewall", "show mode", "show version",
				"version.prop" }, names);
		assertEquals("Firewall mode: Router", Files.readAllLines(new File(device, "show firewall").toPath()).get(0));
		installer.deleteRecursive(out);
	}

	@Test
	public void fileWithoutImageHeaderIsRefused() {
		AsdmInstaller installer = new AsdmInstaller();
		installer.setFilePath("samples/syslog.txt");
		assertFalse(installer.loadFile());
	}
}
