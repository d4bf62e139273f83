package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonPropertyOrder(value = { "kind", "licenseRegistrationEnabled", "registration", "entitlement", "exportControlled", "licensedFeatures" })
public class PlrMonitor extends LicenseStatusBase {

	private List<String> registration;
	private boolean licenseRegistrationEnabled;

	// Clears the shared entitlement list before parsing so entries from an earlier parse don't
	// stay. With feature 337 enabled the output is read block by block; otherwise the entry parser
	// normalizes and parses the whole output.
	public PlrMonitor() throws InterruptedException {
		super();
		parser = new PlrMonitorEntry();
		entitlements.clear();
		if (Firewall.getInstance().isFeatureEnabled(337)) {
			parseOutput(showLicenseOutput);
		} else {
			parser.normalize(showLicenseOutput);
		}
	}

	@JsonProperty(value = "licenseRegistrationEnabled")
	public Boolean getLicenseRegistrationEnabled() {
		return licenseRegistrationEnabled;
	}

	@JsonProperty(value = "registration")
	public List<String> getRegistration() {
		return registration;
	}

	@JsonProperty(value = "entitlement")
	public List<PlrMonitorEntry> getEntitlement() {
		return entitlements;
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.ASAv_PLR_MONITORING_SMART_LICENSEING;
	}

	public void parseOutput(String licenseAllOutput) {
		// blank lines separate the blocks of the command output
		String[] lines = licenseAllOutput.split("(?m)^\\s*$");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.contains("License Reservation is ENABLED")) {
				licenseRegistrationEnabled = true;
			}
			// parseRegistration replaces the list, so only the last Registration block is kept.
			if (line.startsWith("Registration")) {
				parseRegistration(line);
			}
			if (line.contains("regid") || line.contains("ASAv-STD-2G")) {
				// the constructor makes parser a PlrMonitorEntry
				entitlements.add(((PlrMonitorEntry) parser).parseEntry(line));
			}
		}
	}

	// registration stays null until a Registration block is seen. Only its Status and
	// Export-Controlled lines are kept.
	public void parseRegistration(String registrationOutput) {
		registration = new ArrayList<>();
		String[] split = registrationOutput.split("\n");
		for (int i = 0; i < split.length; i++) {
			if (split[i].contains("Status") || split[i].contains("Export-Controlled")) {
				registration.add(split[i].trim());
			}
		}
	}

	public static class PlrMonitorEntry extends LicenseParser {

		// The two labels of a reservation block that the base parser has no pattern for.
		static final Pattern STATUS_PATTERN = Pattern.compile(LEFT_PAREN + "Status" + VALUE_SUFFIX_REGEX);
		static final Pattern COUNT_PATTERN = Pattern.compile(LEFT_PAREN + "Count" + VALUE_SUFFIX_REGEX);
		static final Pattern DESCRIPTION_PATTERN = Pattern.compile(LEFT_PAREN + "Description" + VALUE_SUFFIX_REGEX);

		String description;

		@JsonProperty(value = "description")
		public String getDescription() {
			return description;
		}

		/**
		 * One entitlement from one blank-line-separated block of the reservation output. The block's
		 * "regid." line is the tag unless a Tag label replaces it; "Status" and "Request status"
		 * both go to the request status, "Count" and "Requested count" to the requested count.
		 * The entry has no name.
		 */
		public PlrMonitorEntry parseEntry(String licenseBlock) {
			PlrMonitorEntry entry = new PlrMonitorEntry();
			entry.name = null;
			for (String t : licenseBlock.split("\n")) {
				if (t.contains("regid.")) {
					entry.tag = t;
				}
				Matcher m = TAG_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.tag = m.group(2).trim();
				}
				// "regid.a, Version: 1" becomes "regid.a Version: 1".
				if (entry.tag != null && entry.tag.contains(VERSION_LABEL) && entry.tag.contains(",")) {
					String[] tag = entry.tag.split(",");
					entry.tag = tag[0].concat(tag[1]);
				}
				m = STATUS_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.requestStatus = m.group(2).trim();
				}
				m = DESCRIPTION_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.description = m.group(2).trim();
				}
				m = COUNT_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.requestedCount = m.group(2).trim();
				}
				m = REQUESTED_COUNT_PATTERN.matcher(t);
				if (m.find()) {
					entry.requestedCount = m.group(2).trim();
				}
				m = VERSION_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.version = m.group(2).trim();
				}
				// "1.0, Enforce Mode: X" becomes "1.0".
				if (entry.version != null && entry.version.contains("Enforce Mode")) {
					entry.version = entry.version.split(",")[0];
				}
				m = ENFORCEMENT_MODE_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.enforcementMode = m.group(1).trim();
				}
				m = VENDOR_STRING_PATTERN.matcher(t);
				if (m.find()) {
					entry.vendorString = m.group(2).trim();
				}
				m = REQUEST_STATUS_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.requestStatus = m.group(2).trim();
				}
				m = HANDLE_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.handle = m.group(2).trim();
				}
				m = REQUESTED_TIME_PATTERN.matcher(t.trim());
				if (m.find()) {
					entry.requestedTime = m.group(2).trim();
				}
				// "t1, Requested Count: 2" becomes "t1".
				if (entry.requestedTime != null && entry.requestedTime.contains("Requested Count")) {
					entry.requestedTime = entry.requestedTime.split(",")[0];
				}
			}
			return entry;
		}

		@JsonProperty(value = "vendorString")
		public String getVendorString() {
			// The vendor string is reported for named and unnamed entries alike, so entries built
			// by parseEntry report theirs too.
			return vendorString;
		}
	}
}
