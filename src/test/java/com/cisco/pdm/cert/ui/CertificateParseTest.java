/*
 * Copies the demo device folder, loads it headless through ApiStartup, and feeds two saved command
 * answers to the certificate parsers. Each answer is a file in the folder named after its command.
 * The test then reads back from the loaded Firewall one identity certificate's fields, the single
 * row of a CertificateTableModel, and the enabled trust-pool certificates. Each set is compared
 * with fixed expected values.
 */
package com.cisco.pdm.cert.ui;

import static org.junit.Assert.assertEquals;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.trustpool.ui.TrustpoolCommands;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The device's "show crypto ca certificate" and "show crypto ca trustpool detail" answers, parsed as
 * the certificate pages parse them, reach the members that the pages' tables read: Identity
 * Certificates (CertificatePanel2's model), CA Certificates (CertificateTableModel) and the Trusted
 * Certificate Pool (trustpool/ui/CertTableModel: subject, issuer, fingerprint, expiry, usage).
 */
public class CertificateParseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parsedCertificatesReachTheMembersTheTablesRead() throws Exception {
		// The Rule gives every test a fresh temporary folder; only plain files are copied, so
		// subfolders of the demo folder are left out.
		File folder = tmp.newFolder("config");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		// Logging and application paths are switched to headless, batch and quiet mode, and trust
		// and log configuration are applied, all before loadFromFile runs.
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile(folder.getPath());
		Firewall device = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();

		// The parser takes no device argument, yet its results show up below in the trustpoint
		// registry of the config that was just loaded.
		CertTrustPoints.parseCertificateData(read(folder, "show crypto ca certificate"));
		Trustpoint tp = (Trustpoint) device.getTrustpointRegistry().lookup("fw1-identity");
		CertificateEnrollment id = tp.getCertificate("Identity General");
		// Six values are compared in order: joined extra attributes, joined DN components, expiry,
		// trustpoint names, usage and key type.
		assertEquals(Arrays.asList("cn=fw1.example.test", "cn=fw1.example.test", "10:00:00 UTC Dec 12 2036", "fw1-identity",
				"General Purpose", "RSA (2048 bits)"),
				Arrays.asList(CertTrustPoints.joinList(id.getExtraAttributes()), CertTrustPoints.joinStrings(id.getDnComponents()),
						id.getExpiryDate(), id.getTrustpointNames(), id.getUsageDescription(), id.getPublicKeyType()));

		CertificateTableModel ca = new CertificateTableModel();
		ca.setData(device.getTrustpointRegistry());
		// row also asserts that the model holds exactly one CA row, and returns its first five
		// cells.
		assertEquals(Arrays.asList("Test Root CA", "cn=Test Root CA, o=Example Test", "09:00:00 UTC Jan 1 2036", "fw1-identity",
				"Signature"), row(ca, 5));

		// The trustpool answer is parsed the same way, and its certificates are read from the
		// device's trust-pool configuration.
		TrustpoolCommands.parseCertificateData2(read(folder, "show crypto ca trustpool detail"));
		List<String> pool = new ArrayList<String>();
		for (Object o : device.getTrustPoolConfig().getCertificates().getEnabledCaCertificates().values()) {
			CertificateEnrollment c = (CertificateEnrollment) o;
			// Each certificate becomes one line of four fields joined by " | ".
			pool.add(CertTrustPoints.joinStrings(c.getExtraAttributes()) + " | " + c.getEnrollmentMode() + " | " + c.getHostname()
					+ " | " + c.getEnrollmentUrl());
		}
		// A null comparator sorts the lines in natural string order, so the comparison does not
		// depend on the order in which the map hands out its values.
		pool.sort(null);
		assertEquals(Arrays.asList(
				"cn=Example Root CA One, o=Example Trust, c=US | 8a2b3c4d5e6f708192a3b4c5d6e7f809 | 00:00:00 UTC Jan 1 2040 | Signature",
				"cn=Sample Global Root G2, o=Sample Certs Inc, c=US | 0f1e2d3c4b5a69788796a5b4c3d2e1f0 | 12:00:00 UTC Jan 15 2038 | Signature"),
				pool);
	}

	/**
	 * Reads the file named exactly like the command and decodes it as UTF-8.
	 */
	private static String read(File folder, String command) throws Exception {
		return new String(Files.readAllBytes(new File(folder, command).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Fails unless the model has exactly one row, then collects cells 0 to columns-1 of that row.
	 */
	private static List<Object> row(CertificateTableModel model, int columns) {
		assertEquals(1, model.getRowCount());
		List<Object> cells = new ArrayList<Object>();
		for (int col = 0; col < columns; col++)
			cells.add(model.getValueAt(0, col));
		return cells;
	}
}
