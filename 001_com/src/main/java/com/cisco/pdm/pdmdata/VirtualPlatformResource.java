/*
 * Parses device text that reports virtual-platform resource limits and status into strings for
 * allowed and actual vCPUs, memory and frequency, plus a model id and three compliance flags.
 * parse splits the text at each "Virtual Platform Resource" heading, reads allowed values from the
 * limits section and actual values with their parenthesized notes from the status section; the
 * getters and toString then expose the result. Fields that are not found keep their earlier
 * values, which are null or false on a new object.
 */
package com.cisco.pdm.pdmdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VirtualPlatformResource {
	/**
	 * Matches an optional note in parentheses at line end: group 2 is the whole "(...)" and group
	 * 3 its contents, so after a value pattern the value is group 1 and the note is group 3, null
	 * when absent.
	 */
	static final String noteSuffix = "(\\((.*)\\))?\\s*$";
	static final String countValue = "(\\d*)\\s*";
	/**
	 * Units stay part of the captured value, e.g. "4096 MB".
	 */
	static final String mbValue = "(\\d* MB)\\s*";
	static final String mhzValue = "(\\d* MHz)\\s*";
	static final String colonSeparator = " *:\\s*";
	/**
	 * Takes the rest of the line, because the dot does not match a line break.
	 */
	static final String wordValue = "(\\w.*)";
	
	static final String vcpuCountLabel = "^Number of vCPUs";
	static final String memoryLabel = "^Processor Memory";
	static final String minFrequencyLabel = "^Minimum Processor Frequency";
	static final String maxFrequencyLabel = "^Maximum Processor Frequency";
	
	static final String frequencyReservationLabel = "^Processor Frequency Reservation";
	static final String modelIdLabel = "^Model Id";
	
	/**
	 * MULTILINE lets ^ and $ match at each line inside the section text.
	 */
	static final Pattern vcpuPattern = Pattern.compile(vcpuCountLabel + colonSeparator  + countValue + noteSuffix, Pattern.MULTILINE);
	static final Pattern memoryPattern = Pattern.compile(memoryLabel + colonSeparator  + mbValue + noteSuffix, Pattern.MULTILINE);
	static final Pattern minFrequencyPattern = Pattern.compile(minFrequencyLabel + colonSeparator  + mhzValue, Pattern.MULTILINE);
	static final Pattern maxFrequencyPattern = Pattern.compile(maxFrequencyLabel + colonSeparator  + mhzValue, Pattern.MULTILINE);
	static final Pattern frequencyReservationPattern = Pattern.compile(frequencyReservationLabel + colonSeparator  + mhzValue + noteSuffix, Pattern.MULTILINE);
	static final Pattern modelIdPattern = Pattern.compile(modelIdLabel + colonSeparator  + wordValue, Pattern.MULTILINE);
	
	static final String compliantText = "Compliant";
	
	private String allowedCpus;
	private String actualCpus;
	private String modelId;
	private String allowedMemory;
	private String actualMemory;
	private String minFrequency;
	private String maxFrequency;
	private String actualFrequency;
	private boolean cpuCompliant;
	private boolean memoryCompliant;
	private boolean frequencyCompliant;
	
	public void parse(String buffer) {
		if(buffer == null)
			return;
		// Split keeps the empty text before a leading heading, so the sample gives "", then "
		// Limits..." and " Status..."; index 1 is the limits section and index 2 the status
		// section.
		String[] detectedText = buffer.split("Virtual Platform Resource");
		// Fewer than three pieces means a section is missing, and nothing is changed.
		if(detectedText.length < 3)
			return;
		String limitText = detectedText[1];
		String statusText = detectedText[2];
		
		Matcher matcher = vcpuPattern.matcher(limitText);
		if(matcher.find())
			allowedCpus = matcher.group(1).trim();
		// Example: "Number of vCPUs : 2 (Compliant)" gives the value "2" and the note "Compliant".
		matcher = vcpuPattern.matcher(statusText);
		if(matcher.find()) {
			actualCpus = matcher.group(1).trim();
			if(matcher.groupCount() > 2 && matcher.group(3) != null) {
				// A note such as "Not compliant" fails startsWith and yields false.
				cpuCompliant = matcher.group(3).startsWith(compliantText);
			}
		}
		
		matcher = memoryPattern.matcher(limitText);
		if(matcher.find())
			allowedMemory = matcher.group(1).trim();
		matcher = memoryPattern.matcher(statusText);
		if(matcher.find()) {
			actualMemory = matcher.group(1).trim();
			if(matcher.groupCount() > 2 && matcher.group(3) != null) {
				memoryCompliant = matcher.group(3).startsWith(compliantText);
			}
		}
		
		// Minimum and maximum frequency are read from the limits section only, and without a note.
		matcher = minFrequencyPattern.matcher(limitText);
		if(matcher.find())
			minFrequency = matcher.group(1).trim();
		
		matcher = maxFrequencyPattern.matcher(limitText);
		if(matcher.find())
			maxFrequency = matcher.group(1).trim();

		matcher = modelIdPattern.matcher(statusText);
		if(matcher.find())
			modelId = matcher.group(1).trim();
		
		// The actual frequency comes from the reservation line; the "Processor Frequency Limit"
		// line is not read.
		matcher = frequencyReservationPattern.matcher(statusText);
		if(matcher.find()) {
			actualFrequency = matcher.group(1).trim();
			if(matcher.groupCount() > 2 && matcher.group(3) != null) {
				frequencyCompliant = matcher.group(3).startsWith(compliantText);
			}
		}

		
	}
	
	public String getAllowedCpus() {
		return allowedCpus;
	}


	public String getActualCpus() {
		return actualCpus;
	}

	public String getAllowedMemory() {
		return allowedMemory;
	}


	public String getActualMemory() {
		return actualMemory;
	}


	public String getMinFrequency() {
		return minFrequency;
	}


	public String getMaxFrequency() {
		return maxFrequency;
	}


	public String getActualFrequency() {
		return actualFrequency;
	}


	public boolean isCpuCompliant() {
		return cpuCompliant;
	}


	public boolean isMemoryCompliant() {
		return memoryCompliant;
	}


	public boolean isFrequencyCompliant() {
		return frequencyCompliant;
	}


	public String getModelId() {
		return modelId;
	}


	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("allowedCPUs = " + allowedCpus);
		buf.append("\nactualCPUs = " + actualCpus);
		// A flag is reported as "Not compliant" also when no note was parsed.
		buf.append("\nCPU status = " + (cpuCompliant ? compliantText : "Not compliant"));
		buf.append("\nallowedMemory = " + allowedMemory);
		buf.append("\nactualMemory = " + actualMemory);
		buf.append("\nMemory status = " + (memoryCompliant ? compliantText : "Not compliant"));
		buf.append("\nminFrequency = " + minFrequency);
		buf.append("\nmaxFrequency = " + maxFrequency);
		buf.append("\nactualFrequency = " + actualFrequency);
		buf.append("\nFrequency status = " + (frequencyCompliant ? compliantText : "Not compliant"));
		buf.append("\nModel Id = " + modelId);
		return buf.toString();
	}
	
	/**
	 * Parses a fixed sample and prints it: both CPU values 2, memory 4096 MB, frequencies from
	 * 1000 to 56000 MHz with 1000 MHz reserved, all compliant, and Model Id null because the
	 * sample has no such line.
	 */
	public static void printSample(String[] args) {
		String textSample =
				"Virtual Platform Resource Limits\n" +
				"--------------------------------\n" +
				"Number of vCPUs              :     2 \n" +
				"Processor Memory             :  4096 MB \n" +
				"Minimum Processor Frequency  :  1000 MHz \n" +
				"Maximum Processor Frequency  :  56000 MHz \n" +
				"\n" +
				"Virtual Platform Resource Status\n" +
				"--------------------------------\n" +
				"Number of vCPUs                 :     2     (Compliant)\n" +
				"Processor Memory                :  4096 MB  (Compliant) \n" +
				"Processor Frequency Reservation :  1000 MHz (Compliant)\n" +
				"Processor Frequency Limit       :  4000 MHz (Compliant)\n" +
				"Average Usage (30 seconds)      :   136 MHz \n";

		VirtualPlatformResource vpr = new VirtualPlatformResource();
		vpr.parse(textSample);
		System.out.println(vpr.toString());

	}
}
