/*
 * Writes a small customization file to a temp file, runs CustomizationXml.main on it and reads the
 * output file it produces. The test checks that the title text gains an l10n attribute and the
 * background colour is wrapped in CDATA. It then parses that output into a fresh Customization and
 * builds it again, and the rebuilt text must equal the output.
 */
package com.cisco.pdm.pdmdata.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.cisco.pdm.webvpn.bookmark.UrlListManager;

public class CustomizationXmlTest {

	@Test
	public void customizationFileSurvivesTheRoundTrip() throws Exception {
		File in = File.createTempFile("customization", ".xml");
		// The output is expected at the input path with "Output" appended, and both temp files are
		// removed when the JVM exits.
		File out = new File(in.getPath() + "Output");
		in.deleteOnExit();
		out.deleteOnExit();
		Files.write(in.toPath(), ("<custom><auth-page><title-panel><mode>enable</mode>"
				+ "<text><![CDATA[Welcome]]></text><background-color>#003366</background-color></title-panel>"
				+ "</auth-page></custom>").getBytes());
		CustomizationXml.main(new String[] { in.getPath() });
		String written = new String(Files.readAllBytes(out.toPath()));
		assertTrue(written, written.contains("<text l10n=\"yes\"><![CDATA[Welcome]]></text>"));
		assertTrue(written, written.contains("<background-color><![CDATA[#003366]]></background-color>"));
		// what is written reads back to the same customization
		Customization again = new Customization("again");
		// The parse target is a new, empty Customization, so anything in the rebuilt text can only
		// come from the written output.
		CustomizationXml.parseDocument(UrlListManager.buildXmlDocument(written), again);
		assertEquals(written.trim(), CustomizationXml.documentToString(CustomizationXml.buildDocument(again)).trim());
	}
}
