/*
 * Carries the license feature tier, context count, strong-encryption flag and mobile SP flag for
 * the REST API. The no-argument constructor copies these values from the current device's system
 * configuration. The JSON constructor validates client input instead. Both throw when the current
 * device's model is not known. The kind property is computed on output and ignored on input.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

@JsonPropertyOrder(value = {"kind", "featureTier", "contexts", "strongEncryption", "mobileSP"})
@JsonIgnoreProperties(value = {"objectId", "selfLink", "throughput"})
public class SmartLicenseConfig extends LicenseSettings {

    // Copies all four values from the current device's license settings; an unknown model throws
    // ResourceException2 instead.
    public SmartLicenseConfig() throws ResourceException2 {
        if (MainFrameController.currentDevice().isKnownModel()) {
            this.featureTier = getSystemConfig().getFeatureTier();
            this.contextCount = getSystemConfig().getContextCount();
            this.strongEncryption = getSystemConfig().isStrongEncryption();
            this.mobileSp = getSystemConfig().isMobileSp();
       } else {
        throw new ResourceException2("This operation is not supported on this platform.");
        }
    } // constructor

    // Checks run in order: the model must be known, the tier must be one of defaultTiers, and
    // contexts must be 0 or between 1 and 248. For example, 0 and 248 pass, while 249 and -1 fail.
    @JsonCreator
    public SmartLicenseConfig(@JsonProperty(value = "featureTier") String featureTier, @JsonProperty(value = "contexts") int contexts,
            @JsonProperty(value = "strongEncryption") boolean strongEncryption, @JsonProperty(value = "mobileSP") boolean mobileSP)
            throws ValidationException {
        if (!MainFrameController.currentDevice().isKnownModel()) {
            throw new ValidationException("INVALID-INPUT", null, "This operation is not supported on this platform.");
        } // if isKnownModel
        if (Arrays.asList(defaultTiers).indexOf(featureTier) == -1) {
            throw new ValidationException("INVALID-INPUT", "featureTier", "Only 'standard' feature tier is supported."); 
        }

        if(contexts != 0  && (contexts < 1 || contexts > 248)) {
            throw new ValidationException("INVALID-INPUT", "contexts", "The number of contexts must be between 1 and 248.");
        }

        this.featureTier = featureTier;
        this.contextCount = contexts;
        this.strongEncryption = strongEncryption;
        this.mobileSp = mobileSP;
    } // constructor

    /**
     * 
     * @return license settings of the current device's system configuration
     */
    private LicenseSettings getSystemConfig() {
        // Reads the license settings held in the current device's system configuration under
        // getLogConfig.
        return   MainFrameController.currentDevice().getFirewallSystemConf().getLogConfig();
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SMART_LICENSE_SSP;
    }

    @Override
    @JsonProperty("kind")
    @JsonInclude(JsonInclude.Include.NON_NULL) // prevents generating "kind":null in json output
    public String getKindForRestApi() {
        String kind;

        // UNKNOWN gives null, which NON_NULL drops from the JSON. Implicit or interface-IP kinds
        // give the bare display name. Any other kind is prefixed with "object#".
        if (getKind() == ObjectType.UNKNOWN) {
            kind = null;
        } else if (this.getKind().isImplicit() || this.getKind().isInterfaceIp()) {
            kind = this.getKind().getDisplayName();
        } else {
            kind = "object#" + this.getKind().getDisplayName();
        }

        return kind;
    }

    // The incoming kind is deliberately ignored, so a kind sent by a client never changes the
    // object.
    @Override
    @JsonProperty(value = "kind")
    public void setKindForRestApi(String kind) {
    }

    // Always returns true and adds nothing to rc; the input checks are done in the JSON
    // constructor.
    public boolean validateUpdate(SmartLicenseConfig existingPtr, ErrorResponse rc, String truststoreConfig, SmartLicenseConfig newObjectAttributes) {
        return true; // nothing to validate
    } // validateUpdate

} // class SmartLicenseConfig
