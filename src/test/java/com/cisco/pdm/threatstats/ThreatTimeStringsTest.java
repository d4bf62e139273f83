package com.cisco.pdm.threatstats;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

import com.cisco.pdm.monitor2.Poller;

public class ThreatTimeStringsTest {

	/**
	 * The start time is shown in UTC; the hit time keeps the zone of the shared format, whether or
	 * not the start time was shown before (it turned every later time to UTC).
	 */
	@Test
	public void startTimeLeavesTheOtherTimesInTheirZone() {
		TimeZone zone = ThreatStatistics.timeFormat.getTimeZone();
		ThreatStatistics.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:00"));
		try {
			if (Poller.peekInstance() == null)
				Poller.getInstance(null);
			ThreatStatistics stats = new ThreatStatistics();
			stats.setStartTime(1797325200);
			stats.setHitTime(1797328800);
			String hit = stats.getHitTimeString();
			stats.getStartTimeString();
			assertEquals(hit, stats.getHitTimeString());
		} finally {
			ThreatStatistics.timeFormat.setTimeZone(zone);
		}
	}
}
