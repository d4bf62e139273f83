/*
 * Exposes the current device's smart license settings (feature tier, throughput and license server
 * URL) as a REST object. Both constructors refuse devices of unknown model and run "show license
 * status" through the config helper, rejecting the request when license reservation is enabled.
 * The no-argument constructor loads current values from the device's license and call-home
 * settings. The JSON constructor checks incoming values against the tier and throughput lists and
 * keeps them. validate and isValidUrl check a built object, and setLicenseServerUrl writes to the
 * call-home settings.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonPropertyOrder({ "kind", "licenseServerURL", "featureTier", "throughput"})
@JsonIgnoreProperties({"objectId","selfLink","contexts","strongEncryption","mobileSP","installCode","permanentLicenseAction","enablePermanentLicense"})
public class SmartLicense extends LicenseConfig {
	
	// Required in incoming JSON and serialized as licenseServerURL.
	@JsonProperty(value = "licenseServerURL", required = true)
	private String licenseServerUrl;
	
    public static final String SHOW_LICENSE_STATUS_COMMAND = "show license status";
    private String licenseStatus;

    public SmartLicense() throws ResourceException2 {
		if(MainFrameController.currentDevice().isKnownModel()){
			try {
				licenseStatus = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_LICENSE_STATUS_COMMAND);
				// Reservation is detected by this exact text in the command output.
				if(licenseStatus.contains("License Reservation is ENABLED")) {
		    		throw new ResourceException2("Permanent license reservation is enabled, disable permanent license reservation first.");
		    	}
			} catch (InterruptedException e) {}
			// Values come from the device's current settings, not from any request.
			throughput = getSystemConfig().getThroughput();
			featureTier = getSystemConfig().getFeatureTier();
			licenseServerUrl = getCallHome().getLicenseAddress();
		}else{
			throw new ResourceException2("This operation is not supported on this platform.");
		}
	}
    
    @JsonCreator
	public SmartLicense(@JsonProperty("throughput") String throughput,
			@JsonProperty("featureTier") String featureTier,
			@JsonProperty("licenseServerURL") String licenseServerUrl) throws ValidationException {
		if(MainFrameController.currentDevice().isKnownModel()){
			try {
				licenseStatus = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_LICENSE_STATUS_COMMAND);
			} catch (InterruptedException e) {}
			if(licenseStatus.contains("License Reservation is ENABLED")) {
				throw new ValidationException("INVALID-INPUT", null, "Permanent license reservation is enabled, disable permanent license reservation first.");
			}
			// A null tier is accepted; a non-null one must appear in featureTierNames exactly,
			// case included.
			List<String> feattierlist = Arrays.asList(featureTierNames);
			if(featureTier != null && feattierlist.indexOf(featureTier)==-1) {
				throw new ValidationException("INVALID-INPUT", "featureTier", "Only 'standard' feature tier is supported.");
			}
			
			// A throughput that isEmptyString flags is caught before the list check, so it gets
			// the incomplete-configuration message rather than the list message; a null throughput
			// passes both checks.
			if(throughput != null && isEmptyString(throughput)) {
				throw new ValidationException("INVALID-INPUT", null, "ASAv platform license configuration is incomplete.The featureTier/throughput is not configured and must be set to complete the ASAv platform license configuration.");
			}
			
			List<String> throughputList = Arrays.asList(throughputLevels);
			if(throughput != null && throughputList.indexOf(throughput) == -1) {
				throw new ValidationException("INVALID-INPUT", "throughput", "Throughput must be one of '100M', '1G' and '2G'.");
			}
			// Fields are set only after every check has passed.
			this.throughput = throughput;
			this.featureTier = featureTier;
			this.licenseServerUrl = licenseServerUrl;
		}else{
			throw new ValidationException("INVALID-INPUT", null, "This operation is not supported on this platform.");
		}
	}
	
    private LicenseConfig getSystemConfig() {
    	return MainFrameController.currentDevice().getLicenseConfig();
    }
    
    public String getLicenseServerUrl() {
    	return licenseServerUrl;
    }
    
    public void setLicenseServerUrl(String licenseServerUrl) {
    	// Writes the new URL to the call-home settings; this object's own field is left as it was.
    	if(this.licenseServerUrl != licenseServerUrl){
    		getCallHome().setLicenseAddress(licenseServerUrl);
    	}
    }
    
    private CallHomeConfig getCallHome() {
    	return MainFrameController.currentDevice().getExtraSettings().getCallHomeConfig();
    }
    
@Override
public ObjectType getKind() {
	return ObjectType.SMART_LICENSE;
}

@Override
public String getDMObjectKeyForRestApi() {
	return "";
}

    @Override
    @JsonProperty("kind")
    @JsonInclude(value=JsonInclude.Include.NON_NULL)
    public String getKindForRestApi() {
        // An UNKNOWN kind yields null, which NON_NULL leaves out of the JSON; implicit and
        // interface-IP kinds use the bare display name, and any other kind gets the "object#"
        // prefix.
        if (getKind() == ObjectType.UNKNOWN) {
            return null;
        }
        if (getKind().isImplicit() || getKind().isInterfaceIp()) {
            return getKind().getDisplayName();
        } else {
            return "object" + '#' + getKind().getDisplayName();
        }
    }

    /**
     * The kind is fixed by getKind(); a value set from JSON is ignored.
     */
    @Override
    @JsonProperty("kind")
    public void setKindForRestApi(String ignored) {
    }
    
    
    // A missing tier or throughput adds one incomplete-configuration error and skips the URL
    // checks; otherwise a null URL or one failing isValidUrl adds a licenseServerURL error.
    // Returns false when an error was added.
    public boolean validate(SmartLicense editedLicenseConfig, ErrorResponse errors, String parentPath, SmartLicense params) {
    	boolean isValid = true;
    	if(isEmptyString(featureTier)  || isEmptyString(throughput)) {  
    		errors.addErrorEntry("Error", "INVALID-INPUT", null, "ASAv platform license configuration is incomplete.The featureTier/throughput is not configured and must be set to complete the ASAv platform license configuration.");
    		isValid = false;
        }else {
	    	if(getLicenseServerUrl() == null) {
	        	errors.addErrorEntry("Error", "INVALID-INPUT", "licenseServerURL", "License server URL is required");
	     		isValid = false;
	        }else if(!isValidUrl()) {
	        	errors.addErrorEntry("Error", "INVALID-INPUT", "licenseServerURL", "License server URL is not a valid URL.");
	     		isValid = false;        	
	        }
        }
        return isValid;
    }

    public boolean isValidUrl() {
        Pattern p = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);
        if(isEmptyString(licenseServerUrl)) {
            return false;
        }
        StringTokenizer stk = new StringTokenizer(licenseServerUrl);
		while (stk.hasMoreTokens()) {
            Matcher m = p.matcher(stk.nextToken());
            if (!m.find())
                return false;
        }
        return true;
        
    }

    }
