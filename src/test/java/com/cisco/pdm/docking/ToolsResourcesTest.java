package com.cisco.pdm.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

import com.cisco.assistant.parser.XmlParser;
import com.cisco.hdi.xml.HdiDocument;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.pdmdata.LicenseInfo;

/**
 * What the Tools, Help and Home items read beside the device: the program's own version, the
 * assistant's built-in tasks, the offline folder's device paths and the license rule that turns
 * Backup and Restore on.
 */
public class ToolsResourcesTest {

	private static final String FOLDER = "demo/9.1/Single_Routed";

	/** Help > About and Home's "ASDM Version": the program's version.prop, as the device serves it. */
	@Test
	public void programVersionIsReadFromItsVersionProp() throws Exception {
		Properties device = new Properties();
		try (InputStream in = new FileInputStream(FOLDER + "/admin/version.prop")) {
			device.load(in);
		}
		assertEquals(device.getProperty("asdm.version"),
				DeviceInfoReader.loadVersionProperty(DeviceInfoReader.ASDM_VERSION_PROPERTY));
	}

	/** The help assistant's built-in tasks file parses into a dated document. */
	@Test
	public void assistantTasksFileParses() throws Exception {
		try (InputStream in = XmlParser.class.getResourceAsStream("/com/cisco/assistant/xml/HDITasks.xml")) {
			HdiDocument doc = XmlParser.parse(in);
			assertNotNull(doc.getParsedDate());
		}
	}

	/** The offline session's base URL is the folder's admin/, where the device's paths lie. */
	@Test
	public void offlineBaseUrlIsTheFoldersAdminPaths() throws Exception {
		String base = new FileDispatch(FOLDER).getBaseUrl();
		try (InputStream in = new URL(base + "version.prop").openStream()) {
			assertEquals(new String(Files.readAllBytes(Paths.get(FOLDER, "admin", "version.prop")), StandardCharsets.UTF_8),
					new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Backup and Restore (feature 172) need the license "enabled": strong encryption
	 * (3DES-AES) licensed, as the older generation reads its VPN-3DES line.
	 */
	@Test
	public void licenseIsEnabledByStrongEncryption() throws Exception {
		String showVersion = new String(Files.readAllBytes(Paths.get(FOLDER, "show version")), StandardCharsets.UTF_8);
		LicenseInfo licensed = new LicenseInfo();
		licensed.parseLicenseOutput(showVersion);
		assertTrue(licensed.isEnabled());

		LicenseInfo unlicensed = new LicenseInfo();
		unlicensed.parseLicenseOutput(showVersion.replaceFirst("(Encryption-3DES-AES\\s*: )Enabled", "$1Disabled"));
		assertFalse(unlicensed.isEnabled());
	}
}
