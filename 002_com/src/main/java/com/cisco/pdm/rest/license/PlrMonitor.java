package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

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
				entitlements.add(parser.parseEntry(line));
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

		@JsonProperty(value = "vendorString")
		public String getVendorString() {
			// The vendor string is reported only for named entries. parseEntry never sets a name,
			// so entries built by it report none.
			return name == null ? null : vendorString;
		}
	}
}
