/*
 * Writes a two-line syslog file, runs SyslogMonitor.main on it with System.out captured and checks
 * the printed fields of the line that parses. It also calls parseMessage directly on one parsable
 * message and on one line without fields.
 */
package com.cisco.pdm.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class SyslogMonitorTest {

	/**
	 * Each line has the form level|date time|message id: text; this one is message 302013, a built
	 * outbound TCP connection.
	 */
	private static final String BUILT_OUTBOUND = "6|Dec 15 2026 09:12:02|302013: Built outbound TCP connection 42 for "
			+ "outside:198.51.100.7/443 (198.51.100.7/443) to inside:10.1.1.21/50022 (192.0.2.21/50022)";

	@Test
	public void syslogFileLinesAreParsedIntoAddressFields() throws Exception {
		File log = File.createTempFile("syslog", ".txt");
		log.deleteOnExit();
		Files.write(log.toPath(), (BUILT_OUTBOUND + "\nno fields here\n").getBytes());
		// System.out is swapped for a buffer and put back in finally, so a throw from main does
		// not leave later output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SyslogMonitor.main(new String[] { log.getPath() });
		} finally {
			System.setOut(out);
		}
		// an outbound connection names the inside host second: source and destination are swapped
		assertTrue(printed.toString(), printed.toString().contains("302013 | null | 10.1.1.21 | 50022 | 198.51.100.7 | 443"));
		// parseMessage yields nine fields: level, date, time, message id, source address and port,
		// destination address and port, and the text after the id.
		assertArrayEquals(new String[] { "4", "Dec 15 2026", "09:12:09", "106100", "10.1.1.30", "5353", "198.51.100.53", "53",
				"access-list in permitted udp inside/10.1.1.30(5353) -> outside/198.51.100.53(53) hit-cnt 1" },
				SyslogMonitor.parseMessage("4|Dec 15 2026 09:12:09|106100: access-list in permitted udp "
						+ "inside/10.1.1.30(5353) -> outside/198.51.100.53(53) hit-cnt 1"));
		// A line without the level|date time|id layout yields null instead of an array.
		assertNull(SyslogMonitor.parseMessage("no fields here"));
	}
}
