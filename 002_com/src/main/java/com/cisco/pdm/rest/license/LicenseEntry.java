/*
 * Turns the text output of the license show commands into entitlement entries and exposes them to
 * JSON through the getters. normalizeAndParse breaks comma-joined fields onto their own lines when
 * isAsavModel() holds. It then hands the text to parseBlock, which walks it line by line, opens a
 * new entry at each known heading and fills the most recent entry from the label patterns.
 * parseRegidList and parseEntry instead split the output at blank lines and build one entry per
 * block that starts with "regid". Both paths replace the contents of the shared
 * SmartLicenseInfo.entitlements list, and every entry comes from create(), so its runtime type
 * follows the platform.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Properties that are not listed, such as status and description, are written after the listed
 * ones.
 */
@JsonPropertyOrder(value = { "name", "tag", "version", "enforcementMode", "handle", "requestedTime", "requestedCount", "requestStatus", "vendorString" })
class LicenseEntry {

	// Each value is the trimmed text after its label, and a field whose label never appears stays
	// null; a later matching line overwrites an earlier value.
	String name, tag, version, enforcementMode, requestedCount, requestedTime, status, handle, vendorString, description;
	static final String OPEN_PAREN = "(";
	// Each label pattern is "(" + label + ":)(.*)", so group 1 is the label with its colon and
	// group 2 the rest of the line; "Tag: regid.x" gives group 2 " regid.x", which callers trim.
	static final String VALUE_PATTERN_SUFFIX = ":)(.*)";
	// The class "[s, S]" matches 's', ',', ' ' or 'S', so both "Compliance status" and "Compliance
	// Status" match.
	static final String COMPLIANCE_STATUS_LABEL = "Compliance [s, S]tatus";
	static final String TAG_LABEL = "Tag";
	static final String VERSION_LABEL = "Version";
	// This pattern has a single group, so callers read group(1), and the leading ".*" lets the
	// label sit anywhere in the line.
	static final String ENFORCE_MODE_PATTERN = ".*Enforce.*[mM]ode:(.*)";
	static final String HANDLE_LABEL = "Handle";
	static final String VENDOR_STRING_LABEL = "Vendor String";
	static final String REQUESTED_COUNT_LABEL_PATTERN = "Requested [c,C]ount";
	static final String REQUESTED_TIME_LABEL_PATTERN = "Requested [t,T]ime";
	static final String REQUEST_STATUS_LABEL = "Request status";
	static final String STATUS_LABEL = "Status";
	static final String COUNT_LABEL = "Count";
	static final String DESCRIPTION_LABEL = "Description";
	static final String FEATURE_TIER_LABEL = "Feature tier";
	static final String STRONG_ENCRYPTION_LABEL = "Strong encryption";
	static final String CONTEXT_LABEL = "Context";
	static final String MOBILE_SP_LABEL = "Mobile/SP";
	// None of the patterns is anchored and callers use find(), so a label matches anywhere in a
	// line, for example "Count:" inside "Requested Count:".
	static final Pattern COMPLIANCE_STATUS_PATTERN = Pattern.compile(OPEN_PAREN + COMPLIANCE_STATUS_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern TAG_PATTERN = Pattern.compile(OPEN_PAREN + TAG_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern VERSION_PATTERN = Pattern.compile(OPEN_PAREN + VERSION_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern ENFORCE_MODE_PATTERN_COMPILED = Pattern.compile(ENFORCE_MODE_PATTERN);
	static final Pattern HANDLE_PATTERN = Pattern.compile(OPEN_PAREN + HANDLE_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern VENDOR_STRING_PATTERN = Pattern.compile(OPEN_PAREN + VENDOR_STRING_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern REQUESTED_COUNT_PATTERN = Pattern.compile(OPEN_PAREN + REQUESTED_COUNT_LABEL_PATTERN + VALUE_PATTERN_SUFFIX);
	static final Pattern REQUESTED_TIME_PATTERN = Pattern.compile(OPEN_PAREN + REQUESTED_TIME_LABEL_PATTERN + VALUE_PATTERN_SUFFIX);
	static final Pattern REQUEST_STATUS_PATTERN = Pattern.compile(OPEN_PAREN + REQUEST_STATUS_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern STATUS_PATTERN = Pattern.compile(OPEN_PAREN + STATUS_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern COUNT_PATTERN = Pattern.compile(OPEN_PAREN + COUNT_LABEL + VALUE_PATTERN_SUFFIX);
	static final Pattern DESCRIPTION_PATTERN = Pattern.compile(OPEN_PAREN + DESCRIPTION_LABEL + VALUE_PATTERN_SUFFIX);
	// Set from isAsavModel() by both constructors; it decides whether normalizeAndParse reshapes
	// the text first.
	boolean supported = false;
	// Holds only the latest match, because every parse step reassigns it before reading groups.
	Matcher matcher;

	public LicenseEntry() {
		super();
		supported = AsdmMainWindow.getFirePowerDevice().isAsavModel();
	}
	
	// Sets supported exactly as the no-argument constructor does.
	public LicenseEntry(String licenseBlock) {
		super();
		supported = AsdmMainWindow.getFirePowerDevice().isAsavModel();
	}

	// Example: "Tag: regid.a, Version: 1, Enforce Mode: X" becomes "Tag: regid.a, Version: 1", "
	// Version: 1" and " Enforce Mode: X" on separate lines, so the tag keeps its version and every
	// field is on a line of its own.
	public void normalizeAndParse(String licenseAllOutput) {
		if (supported) {
			String[] lines = licenseAllOutput.split("\n");
			StringBuffer buffer = new StringBuffer();
			for (String line : lines) {
				// Only lines that mention Tag or "Requested Time" carry several comma-joined
				// fields; all other lines are only trimmed.
				if (line.trim().contains(TAG_LABEL) || line.trim().contains("Requested Time")) {
					// put each comma separated field on its own line, keeping a tag together with the field after it
					String[] seprateLine = line.split(",");
					for (int i = 0; i < seprateLine.length; i++) {
						if (seprateLine[i].trim().startsWith(TAG_LABEL)) {
							// A part that starts with Tag is joined back to the part after it,
							// which means the Tag part must not be the last one.
							buffer.append(seprateLine[i].concat("," + seprateLine[i + 1]).concat("\n"));
						} else {
							buffer.append(seprateLine[i].concat("\n"));
						}
					}
				} else {
					buffer.append(line.trim().concat("\n"));
				}
			}
			parseBlock(buffer.toString());
		} else {
			parseBlock(licenseAllOutput);
		}
	}
	
	// Returns a PlrMonitorEntry when isAsavModel() holds, otherwise an Entitlement when
	// isKnownPlatform() holds, and null on any other platform.
	public static LicenseEntry create() {
		if (AsdmMainWindow.getFirePowerDevice().isAsavModel()) {
			return new PlrMonitor.PlrMonitorEntry();
		} else if(AsdmMainWindow.getFirePowerDevice().isKnownPlatform()) {
			return new SmartLicenseDetails.Entitlement();
		}
		return null;
	}

	// The multiline regex splits at every empty or whitespace-only line; trimmed blocks that do
	// not start with "regid" are skipped, and the shared list is cleared first.
	public void parseRegidList(String licenseAllOutput) {
		SmartLicenseInfo.entitlements.clear();
		String[] lines = licenseAllOutput.split("(?m)^\\s*$");
		for (int i = 0; i < lines.length; i++) {
			String regidBlock = lines[i].trim();
			if (regidBlock.startsWith("regid")) {
				SmartLicenseInfo.entitlements.add(parseEntry(regidBlock));
			}
		}
	}

	// Every line of the block is tried against every pattern in turn. A line containing "regid."
	// sets the tag to the whole line, and a later Tag label replaces it. The result is a new
	// object from create(), not this instance.
	public LicenseEntry parseEntry(String licenseBlock) {
		String line[] = licenseBlock.split("\n");
		LicenseEntry entry = (LicenseEntry) create();
		for (String t : line) {
			if (t.contains("regid.")) {
				entry.tag = t;
			}
			matcher = TAG_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.tag = matcher.group(2).trim();
			}
			// When the tag still carries a Version field, the first two comma parts are joined.
			// For example, "regid.a, Version: 1" becomes "regid.a Version: 1". A comma must be
			// present, so an already joined tag is left as it is.
			if (null != entry.tag && entry.tag.contains(VERSION_LABEL) && entry.tag.contains(",")) {
				String tag[] = entry.tag.split(",");
				entry.tag = tag[0].concat(tag[1]);
			}
			// "Status:" is case-sensitive, so "Request status:" lines are not caught here; the
			// later REQUEST_STATUS_PATTERN step writes the same field, so within one line it wins.
			matcher = STATUS_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.status = matcher.group(2).trim();
			}
			matcher = DESCRIPTION_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.description = matcher.group(2).trim();
			}
			// Because the pattern is unanchored, this also catches the count on a "Requested
			// Count:" line.
			matcher = COUNT_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.requestedCount = matcher.group(2).trim();
			}
			matcher = VERSION_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.version = matcher.group(2).trim();
			}
			// "1.0, Enforce Mode: X" becomes "1.0".
			if (null != entry.version && entry.version.contains("Enforce Mode")) {
				entry.version = entry.version.split(",")[0];
			}
			matcher = ENFORCE_MODE_PATTERN_COMPILED.matcher(t.trim());
			if (matcher.find()) {
				entry.enforcementMode = matcher.group(1).trim();
			}
			matcher = VENDOR_STRING_PATTERN.matcher(t);
			if (matcher.find()) {
				entry.vendorString = matcher.group(2).trim();
			}
			matcher = REQUEST_STATUS_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.status = matcher.group(2).trim();
			}
			matcher = HANDLE_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.handle = matcher.group(2).trim();
			}
			matcher = REQUESTED_TIME_PATTERN.matcher(t.trim());
			if (matcher.find()) {
				entry.requestedTime = matcher.group(2).trim();
			}
			// "t1, Requested Count: 2" becomes "t1".
			if (null != entry.requestedTime && entry.requestedTime.contains("Requested Count")) {
				entry.requestedTime = entry.requestedTime.split(",")[0];
			}
		}
		return entry;
	}

	// A heading line starts an entry: "Entitlement" or "Feature tier" clears the list and starts
	// the first entry. "Strong encryption", "Mobile/SP" and "Context:" each append another one.
	// Field lines then fill whichever entry was created last.
	public void parseBlock(String licenseAllOutput) {
		SmartLicenseInfo.entitlements.clear();
		String[] line = licenseAllOutput.split("\n");
		LicenseEntry entry = null;
		for (int i = 0; i < line.length; i++) {
			String str = line[i];
			
			matcher = COMPLIANCE_STATUS_PATTERN.matcher(str.trim());
			if (matcher.find()) {
				// The compliance status is kept in a static field of SmartLicenseInfo rather than
				// on an entry.
				SmartLicenseInfo.complianceStatus = matcher.group(2).trim();
			}
			if (str.contains("Entitlement") ||  str.contains(FEATURE_TIER_LABEL)) {
				// Clearing here means only entries from the last "Entitlement" or "Feature tier"
				// line onward remain.
				SmartLicenseInfo.entitlements.clear();
				entry = (LicenseEntry) create();
				SmartLicenseInfo.entitlements.add(entry);
				entry.name = FEATURE_TIER_LABEL;
			}
			if (str.trim().contains(STRONG_ENCRYPTION_LABEL)) {
				entry = (LicenseEntry) create();
				SmartLicenseInfo.entitlements.add(entry);
				entry.name = STRONG_ENCRYPTION_LABEL;
			}
			if (str.contains(MOBILE_SP_LABEL)) {
				entry = (LicenseEntry) create();
				SmartLicenseInfo.entitlements.add(entry);
				entry.name = MOBILE_SP_LABEL;
			}
			// The colon keeps a passing mention of "Context" from opening an entry.
			if (str.contains(CONTEXT_LABEL + ":")) {
				entry = (LicenseEntry) create();
				SmartLicenseInfo.entitlements.add(entry);
				entry.name = CONTEXT_LABEL;
			}
			
			matcher = TAG_PATTERN.matcher(str.trim());
			if (matcher.find()) {
				entry.tag = matcher.group(2).trim();
			}
			
			matcher = VERSION_PATTERN.matcher(str.trim());
			if (matcher.find()) {
				entry.version = matcher.group(2).trim();
			}
			
			matcher = ENFORCE_MODE_PATTERN_COMPILED.matcher(str.trim());
			if (matcher.find()) {
				entry.enforcementMode = matcher.group(1).trim();
			}
			
			matcher = REQUESTED_COUNT_PATTERN.matcher(str);
			if (matcher.find()) {
				entry.requestedCount = matcher.group(2).trim();
			}
			
			matcher = VENDOR_STRING_PATTERN.matcher(str);
			if (matcher.find()) {
				entry.vendorString = matcher.group(2).trim();
			}
			
			matcher = REQUEST_STATUS_PATTERN.matcher(str.trim());
			if (matcher.find()) {
				entry.status = matcher.group(2).trim();
			}
			
			matcher = HANDLE_PATTERN.matcher(str.trim());
			if (matcher.find()) {
				entry.handle = matcher.group(2).trim();
			}
			
			matcher = REQUESTED_TIME_PATTERN.matcher(str.trim());
			if (matcher.find()) {
				entry.requestedTime = matcher.group(2).trim();
			}
		}
	}

	@JsonProperty(value = "name")
	public String getName() {
		return name;
	}

	@JsonProperty(value = "status")
	public String getStatus() {
		// When isKnownPlatform() holds, the status is reported as null whatever was parsed.
		return AsdmMainWindow.getFirePowerDevice().isKnownPlatform() ? null : status;
	}

	@JsonProperty(value = "tag")
	public String getTag() {
		return tag;
	}

	@JsonProperty(value = "version")
	public String getVersion() {
		return version;
	}

	@JsonProperty(value = "enforcementMode")
	public String getEnforcementMode() {
		return enforcementMode;
	}

	@JsonProperty(value = "requestedCount")
	public String getRequestedCount() {
		return requestedCount;
	}

	@JsonProperty(value = "requestedTime")
	public String getRequestedTime() {
		return requestedTime;
	}

	@JsonProperty(value = "description")
	public String getDescription() {
		return description;
	}

}
