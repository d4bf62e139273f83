/*
 * Turns the text of a license report into entitlement objects, kept in LicenseStatusBase's static
 * entitlements list along with its static compliance status. On ASAv devices, normalize first
 * reshapes the text, splitting comma-separated Tag and Requested Time lines into one field per
 * line, then hands it to parseOutput. parseOutput walks the lines. At each header line it starts a
 * new entitlement, built by create for the device type, and it fills the fields of the latest one
 * from the label patterns. Because the list and status are static, each parse replaces what the
 * previous parse stored for all readers.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class of the two entitlement types. It parses the entitlement block of
 * the license output into the shared list of entitlements.
 */
@JsonPropertyOrder(value= { "name", "tag", "version", "enforcementMode", "handle",
"requestedTime", "requestedCount", "requestStatus",	"vendorString"})
class LicenseParser {


    // Fields are package-private so parseOutput can fill those of the object create returns. The
    // first six start empty; the last three stay null until a matching line is seen.
    String name = "";
    String tag = "";
    String version = "";
    String enforcementMode = "";
	String requestedCount = "";
	String requestedTime = "";
    String requestStatus ;
    String handle ;
    String vendorString;
	
	static final String LEFT_PAREN = "(";

	// Appended after LEFT_PAREN and a label, this makes group 1 the label with its colon and group
	// 2 the rest of the line. For example, "Version: 1.0" gives group 2 " 1.0", which is trimmed
	// to "1.0".
	static final String VALUE_SUFFIX_REGEX = ":)(.*)";	
	// The character class accepts both "status" and "Status".
	static final String COMPLIANCE_STATUS_LABEL = "Compliance [s, S]tatus";	
	static final String TAG_LABEL = "Tag";
	static final String VERSION_LABEL = "Version";
	// Unlike the other patterns this one has a single group, the text after "mode:", and it
	// matches any line containing "Enforce".
	static final String ENFORCEMENT_MODE_LABEL = ".*Enforce.*[mM]ode:(.*)";
	static final String HANDLE_LABEL = "Handle";
	static final String VENDOR_STRING_LABEL = "Vendor String";
	static final String REQUESTED_COUNT_LABEL= "Requested [c,C]ount";
	static final String REQUESTED_TIME_LABEL = "Requested [t,T]ime";
	static final String REQUEST_STATUS_LABEL = "Request status";
	static final String FEATURE_TIER_LABEL = "Feature tier";
	static final String STRONG_ENCRYPTION_LABEL = "Strong encryption";
	static final String CONTEXT_LABEL = "Context";
	static final String MOBILE_SP_LABEL = "Mobile/SP";	
	static final Pattern COMPLIANCE_STATUS_PATTERN = Pattern.compile(LEFT_PAREN+COMPLIANCE_STATUS_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern TAG_PATTERN = Pattern.compile(LEFT_PAREN+TAG_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern VERSION_PATTERN = Pattern.compile(LEFT_PAREN+VERSION_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern ENFORCEMENT_MODE_PATTERN = Pattern.compile(ENFORCEMENT_MODE_LABEL);
	static final Pattern HANDLE_PATTERN = Pattern.compile(LEFT_PAREN+HANDLE_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern VENDOR_STRING_PATTERN = Pattern.compile(LEFT_PAREN+VENDOR_STRING_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern REQUESTED_COUNT_PATTERN= Pattern.compile(LEFT_PAREN+REQUESTED_COUNT_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern REQUESTED_TIME_PATTERN = Pattern.compile(LEFT_PAREN+REQUESTED_TIME_LABEL+VALUE_SUFFIX_REGEX);
	static final Pattern REQUEST_STATUS_PATTERN = Pattern.compile(LEFT_PAREN+REQUEST_STATUS_LABEL+VALUE_SUFFIX_REGEX);
	// Set from the device type at construction; normalize reshapes only ASAv output.
	boolean supported = false;
	// Reused by parseOutput for each pattern, so one instance must not parse on two threads at
	// once.
	Matcher matcher;

    public LicenseParser() {
        supported = MainFrameController.currentDevice().isAsav();
    }

    public LicenseParser(String contents) {
        supported = MainFrameController.currentDevice().isAsav();
    }

    public void normalize(String contents) {
        if (supported) {
			StringBuffer sb = new StringBuffer();
			String [] lines = contents.split("\n");
			for (String line:lines) {
				// Example: "Tag: a, b" splits into "Tag: a" and " b". The Tag part is written as
				// "Tag: a, b", and the next iteration also writes " b" on its own line, since i is
				// not advanced past it.
				if (line.trim().contains("Tag") || line.trim().contains("Requested Time") ) {

				    // Each comma separated part goes on its own line; a Tag part keeps the part after it.
				    String[] parts = line.split(",");
					for (int i = 0; i < parts.length; i++) {
                        if (parts[i].trim().startsWith("Tag") && i + 1 < parts.length) {
                            sb.append(parts[i]+","+parts[i+1]+"\n");
                        } else {
						    sb.append(parts[i] + "\n");
                        }
					}
				}
				else {
					// Other lines are trimmed. The split parts above keep their spaces, which the
					// trim of group 2 in parseOutput absorbs.
					sb.append(line.trim()+"\n");
				}		 				 
			}
			parseOutput(sb.toString());
		}
		else {
            parseOutput(contents);
		}
    }

    // Returns null when the device is neither ASAv nor a known model; parseOutput then throws
    // NullPointerException on the first header line.
    public static LicenseParser create() {
	LicenseParser retval = null;
	if (MainFrameController.currentDevice().isAsav()) {
		retval = new SmartLicenseStatus.Entitlement();
	}
	else if (MainFrameController.currentDevice().isKnownModel()) {
		retval = new LicenseMonitoring.LicenseEntitlement();
	}
	return retval;
    }
	
    public void parseOutput(String contents) {
	// The static list is cleared up front so entries from an earlier parse never mix with these.
	LicenseStatusBase.entitlements.clear();
	String[] lines = contents.split("\n");
	LicenseParser object = null;		
	for (int i=0;i<lines.length;i++) {
        String line = lines[i];
        // Compliance status can appear on any line and is stored in the static field, with the
        // last match winning.
        matcher = COMPLIANCE_STATUS_PATTERN.matcher(line.trim());
        if (matcher.find()) {
            LicenseStatusBase.complianceStatus = matcher.group(2).trim();
		}
		// A line with "Feature tier" or "Entitlement" clears the list again, so only entries after
		// the last such line survive. The new entry is always named "Feature tier".
		if (line.contains(FEATURE_TIER_LABEL) || line.contains("Entitlement") ) {							
			LicenseStatusBase.entitlements.clear();
			object = create();
			LicenseStatusBase.entitlements.add(object);	
			object.name = FEATURE_TIER_LABEL;				
		} 
		// Each remaining header adds an entry without clearing. A line may match several headers,
		// and its fields then go to the last entry created.
		if (line.trim().contains(STRONG_ENCRYPTION_LABEL)) {
			object = create();
			LicenseStatusBase.entitlements.add(object);	
			object.name = STRONG_ENCRYPTION_LABEL;
		}			
		if (line.contains(MOBILE_SP_LABEL)) {
			object = create();
			LicenseStatusBase.entitlements.add(object);	
			object.name = MOBILE_SP_LABEL;		
		}
		// The colon keeps lines that merely mention "Context" from starting an entry.
		if (line.contains(CONTEXT_LABEL+":")) {
			object = create();
			LicenseStatusBase.entitlements.add(object);	
			object.name = CONTEXT_LABEL;				
		}	
		
		// Field lines update the most recent entry. A field line before any header throws
		// NullPointerException because object is still null.
		matcher = TAG_PATTERN.matcher(line.trim());
		if(matcher.find()) {
            object.tag = matcher.group(2).trim();
		}
		matcher = VERSION_PATTERN.matcher(line.trim());
		if(matcher.find()) {
            object.version = matcher.group(2).trim();
		}
		matcher = ENFORCEMENT_MODE_PATTERN.matcher(line.trim());
		if(matcher.find()) {
            object.enforcementMode = matcher.group(1).trim();
		}
		matcher = REQUESTED_COUNT_PATTERN.matcher(line);
		if(matcher.find()) {
            object.requestedCount = matcher.group(2).trim();
		}
		matcher = VENDOR_STRING_PATTERN.matcher(line);
		if(matcher.find()) {
            object.vendorString = matcher.group(2).trim();
		}
		matcher = REQUEST_STATUS_PATTERN.matcher(line.trim());
		if (matcher.find()) {
			object.requestStatus = matcher.group(2).trim();
		}
		matcher = HANDLE_PATTERN.matcher(line.trim());
		if (matcher.find()) {
            object.handle = matcher.group(2).trim();
		}		
		// A later line with the same label overwrites the earlier value on the same entry.
		matcher = REQUESTED_TIME_PATTERN.matcher(line.trim());
		if (matcher.find()) {
            object.requestedTime = matcher.group(2).trim();
		}
	}
	
	
    }
	// Getters for handle and requestStatus are in LicenseMonitoring.LicenseEntitlement;
	// vendorString has no getter in this class.
	@JsonProperty("name")	
	public String getName() {
		return name;
	}
	
	@JsonProperty("tag")	
	public String getTag() {
		return tag;
	}
	
	@JsonProperty("version")	
	public String getVersion() {
		return version;
	}

	@JsonProperty("enforcementMode")	
	public String getEnforcementMode() {
		return enforcementMode;
	}

	@JsonProperty("requestedCount")	
	public String getRequestedCount() {
		return requestedCount;
	}		

	@JsonProperty("requestedTime")	
	public String getRequestedTime() {
		return requestedTime;
	}	
}
