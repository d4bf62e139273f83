package com.cisco.pdm.devicedata;

import com.cisco.pdm.rest.model.CollectionEntry;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.StringTokenizer;

/*
 * Populate with a CPU usage entry of a process from one line of per-task CPU usage output:
 * the first two columns are skipped, the next three are percentages and the rest of the line is the process name.
 */
public class CpuUsage implements CollectionEntry {

	@JsonProperty("process")
	private String process;
	
	@JsonProperty("fiveSecond")
	private String fiveSecondUsage;

	@JsonProperty("oneMinute")
	private String oneMinuteUsage;

	@JsonProperty("fiveMinute")
	private String fiveMinuteUsage;
	
	public CpuUsage(String cpuUsage) {
		StringTokenizer cpuLine = new StringTokenizer(cpuUsage);
		// Skips the first two columns.
		cpuLine.nextToken();
		cpuLine.nextToken();

		fiveSecondUsage = cpuLine.nextToken();
		// Strips the percent sign. For example, "12.5%" gives "12.5".
		fiveSecondUsage = fiveSecondUsage.replace('%',' ');
		fiveSecondUsage = fiveSecondUsage.trim();
		
		oneMinuteUsage = cpuLine.nextToken();
		oneMinuteUsage = oneMinuteUsage.replace('%',' ');
		oneMinuteUsage = oneMinuteUsage.trim();

		fiveMinuteUsage = cpuLine.nextToken();
		fiveMinuteUsage = fiveMinuteUsage.replace('%',' ');
		fiveMinuteUsage = fiveMinuteUsage.trim();
		
		// Switching the delimiter to newline returns the rest of the line, so process names
		// containing spaces stay whole. The trim removes the leading separator. A line with no
		// name throws NoSuchElementException.
		process = cpuLine.nextToken("\n").trim();
	}

	@Override
	public String getKindForCollectionEntry() {
		return "CpuUsageSorted";
	}

}
