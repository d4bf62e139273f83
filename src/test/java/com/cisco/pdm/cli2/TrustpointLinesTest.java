package com.cisco.pdm.cli2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;

/**
 * Trustpoint submode lines added to the demo folder's config and loaded by the REST agent's loader.
 */
public class TrustpointLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** "ca-check" turns the CA check on and "no ca-check" turns it off. */
	@Test
	public void caCheckFollowsItsNegation() throws Exception {
		File lines = tmp.newFile("trustpoint-lines.txt");
		Files.write(lines.toPath(), ("crypto ca trustpoint tp-checked\n enrollment terminal\n ca-check\n"
				+ "crypto ca trustpoint tp-unchecked\n enrollment terminal\n no ca-check\n")
				.getBytes(StandardCharsets.UTF_8));
		Firewall device = FirewallLinesTest.loadWith(tmp, lines.getPath());
		assertTrue(((Trustpoint) device.getTrustpointRegistry().findTrustpoint("tp-checked")).isCaCheck());
		assertFalse(((Trustpoint) device.getTrustpointRegistry().findTrustpoint("tp-unchecked")).isCaCheck());
	}
}
