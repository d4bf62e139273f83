/*
 * Writes a handler file holding a CPU line followed by a threat-detection XML section and runs
 * StatsParser.main on it. It then reads the parsed service statistics back from the
 * ThreatStatistics singleton, keyed by type, kind and rate interval.
 */
package com.cisco.pdm.threatstats;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StatsParserTest {

	@Test
	public void handlerFileSectionsFillTheStatistics() throws Exception {
		File handler = File.createTempFile("asdm_handler", ".xml");
		handler.deleteOnExit();
		Files.write(handler.toPath(), ("CPU|12|35|Percentage of CPU used for the last 5 seconds\n"
				+ "<threat-detection>\n<time-stamp>1797325200</time-stamp>\n<top-n>\n"
				+ "<top-services type=\"send-packet\" rate_interval=\"3600\">\n"
				+ "<service><port>80</port><top>1</top><current>420</current><total>1512000</total></service>\n"
				+ "<service><protocol>icmp</protocol><top>2</top><current>12</current><total>43200</total></service>\n"
				+ "</top-services>\n</top-n>\n</threat-detection>\n").getBytes());
		StatsParser.main(new String[] { handler.getPath() });
		// The key pairs TYPE_SERVICE_SENT with "packet" and "3600", matching the section's
		// type="send-packet" and rate_interval attributes. The test expects the two services in
		// the order they appear in the file.
		StatBucket services = ThreatStatistics.getInstance().findStat(ThreatDetectionConstants.TYPE_SERVICE_SENT, "packet", "3600");
		assertEquals(2, services.size());
		// a service is named by its port, or by its protocol where it has no port
		assertEquals("80", ((ServiceStat) services.get(0)).getServiceName());
		assertEquals("icmp", ((ServiceStat) services.get(1)).getServiceName());
	}
}
