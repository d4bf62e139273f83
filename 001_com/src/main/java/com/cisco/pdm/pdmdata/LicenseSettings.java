/*
 * Holds the current device's smart-licensing settings and turns them into license commands. These
 * settings are throughput level, feature tier, context count, strong encryption and the
 * mobile/carrier flag. Setters for those settings call setModified only when the value really
 * changes. generateDelta compares this object with a previous state and writes lines inside a
 * "license smart" mode block, or a single "no license smart" line when smart licensing is off. The
 * JSON property getters wrap values in setting objects and return null for devices whose model is
 * not known, so NON_NULL leaves those keys out. A static cache of "show license all" output
 * decides whether licensing is available.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class LicenseSettings extends com.cisco.pdm.pdmdata.model.ConfigObject {
    protected static final String[] defaultTiers = new String[]{"standard"};
    protected static final String[] throughputLevels = new String[]{"100M", "1G", "2G"};
    public static final int MIN_CONTEXTS = 1;
    public static final int MAX_CONTEXTS = 248;
    private static LicenseSettings instance;
    /**
     * Filled lazily by isLicenseAvailable and shared by every caller; setting it back to null
     * makes the next call query the device again.
     */
    public static String licenseOutput;
    /**
     * Defaults to true, so generateDelta writes the license smart block unless this is switched
     * off.
     */
    boolean smartLicensing = true;
    boolean carrierEnabled;
    String modeName;
    protected String throughputLevel;
    protected String featureTier;
    private boolean enabledFlag;
    private String licenseStatus;
    /**
     * Starts empty so the disabled branch of generateDelta writes the bare "no license smart" when
     * no suffix was set.
     */
    private String licenseSuffix = "";
    protected int contextCount;
    protected boolean strongEncryption;
    protected boolean mobileSp;

    public static synchronized LicenseSettings getInstance() {
        return instance;
    }

    public LicenseSettings() {
    }

    public LicenseSettings(com.cisco.pdm.pdmdata.model.ConfigObject parent) {
        super(parent);
    }

    public boolean hasEc() {
        // Not stored here: each call asks the current device's config root again.
        return MainFrameController.currentDevice().getConfigRoot().isLicensed();
    }

    public void setCarrierEnabled(boolean b) {
        if (!bothEqual(carrierEnabled, b)) {
            carrierEnabled = b;
            setModified();
        }
        carrierEnabled = b;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        // Only a real change marks the object modified, so re-applying the same value leaves the
        // modified state untouched.
        if (!bothEqual(this.modeName, modeName)) {
            this.modeName = modeName;
            setModified();
        }
    }

    public boolean isSmartLicensing() {
        return smartLicensing;
    }

    public void setSmartLicensing(boolean smartLicensing) {
        if (!bothEqual(this.smartLicensing, smartLicensing)) {
            this.smartLicensing = smartLicensing;
            setModified();
        }
    }

    /**
     * "throughput" is a required JSON key for both reading and writing, shared by this getter and
     * the setter below.
     */
    @JsonProperty(value = "throughput", required = true)
    public String getThroughputLevel() {
        return throughputLevel;
    }

    @JsonProperty(value = "throughput", required = true)
    public void setThroughputLevel(String throughputLevel) {
        if (!bothEqual(this.throughputLevel, throughputLevel)) {
            this.throughputLevel = throughputLevel;
            setModified();
        }
    }

    @JsonProperty(value = "featureTier", required = true)
    public String getFeatureTier() {
        return featureTier;
    }

    @JsonProperty(value = "featureTier", required = true)
    public void setFeatureTier(String featureTier) {
        if (!bothEqual(this.featureTier, featureTier)) {
            this.featureTier = featureTier;
            setModified();
        }
    }

    public int getContextCount() {
        return contextCount;
    }

    @JsonProperty(value = "contexts", required = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public IntRangeValue getContextsProperty() {
        IntRangeValue val = new IntRangeValue("");
        val.setValue(new Integer(getContextCount()));
        // The wrapper is built first but dropped for unknown models, so NON_NULL omits "contexts"
        // from the JSON for them.
        if (!MainFrameController.currentDevice().isKnownModel()) {
            return null;
        }
        return val;
    }

    @JsonProperty(value = "contexts", required = true)
    public void setContextCount(int val) {
        if (contextCount != val) {
            contextCount = val;
            setModified();
        }
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        // Unlike the license setters, this one and the status and suffix setters never call
        // setModified.
        this.enabledFlag = enabledFlag;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public String getLicenseSuffix() {
        return licenseSuffix;
    }

    public void setLicenseSuffix(String licenseSuffix) {
        this.licenseSuffix = licenseSuffix;
    }

    public boolean isStrongEncryption() {
        return strongEncryption;
    }

    @JsonProperty("strongEncryption")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public BooleanSetting getStrongEncryptionProperty() {
        BooleanSetting bs = new BooleanSetting("");
        bs.setValue(new Boolean(isStrongEncryption()));
        // Same pattern as the contexts property: null for unknown models, so the key is left out.
        if (!MainFrameController.currentDevice().isKnownModel()) {
            return null;
        }
        return bs;
    }

    @JsonProperty("strongEncryption")
    public void setStrongEncryption(boolean strongEncryption) {
        if (this.strongEncryption != strongEncryption) {
            this.strongEncryption = strongEncryption;
            setModified();
        }
    }

    public boolean isMobileSp() {
        return mobileSp;
    }

    @JsonProperty("mobileSP")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public BooleanSetting getMobileSpProperty() {
        BooleanSetting bs = new BooleanSetting("");
        bs.setValue(new Boolean(isMobileSp()));
        if (!MainFrameController.currentDevice().isKnownModel()) {
            return null;
        }
        return bs;
    }

    @JsonProperty("mobileSP")
    public void setMobileSp(boolean mobileSp) {
        if (this.mobileSp != mobileSp) {
            this.mobileSp = mobileSp;
            setModified();
        }
    }

    /**
     * Only the first call, or a call after the cache is cleared, runs the show command. A non-null
     * result is cached even when it contains "ERROR:", so a failing answer is reused; a null
     * result is not cached and is retried next time. Any exception gives false.
     */
    public static boolean isLicenseAvailable() {
        try {
            if (licenseOutput == null) {
                if (MainFrameController.isContextMode()) {
                    // In context mode the command must run in the system context, so the switch is
                    // sent first in the same batch.
                    licenseOutput = AsdmDeviceUtils.runShowCommands("changeto context system", "show license all");
                } else {
                    licenseOutput = AsdmDeviceUtils.runShowCommands("show license all");
                }
            }
            if (licenseOutput != null && !licenseOutput.contains("ERROR:")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void generateDelta(ConfigObject newStateObject, Vector commands) {
        String feat1;
        int oldCount;
        LicenseSettings oldStateObject;
        oldStateObject = (LicenseSettings) newStateObject;
        // Cleared before branching, so the disabled branch writes its line with no mode set.
        setModeCommand(null);
        if (smartLicensing) {
            // The mobileSp flag drives "feature carrier" when feature 329 is enabled on the
            // device, and "feature mobile-sp" otherwise.
            feat1 = MainFrameController.currentDevice().isFeatureEnabled(329) ? "feature carrier" : "feature mobile-sp";
            // Entering the mode uses mtuParser for its response; the default parser is then
            // restored for the feature lines.
            setModeCommand("license smart", ResponseParser.mtuParser);
            setDefaultResponseParser();
            // "-- None --" is the placeholder for no selection. Old "1G" and new "-- None --"
            // gives "no throughput level". A new null value writes nothing, because the else
            // branch needs the placeholder itself.
            if (throughputLevel != null && !"-- None --".equals(throughputLevel)) {
                addLine(commands, "throughput level " + throughputLevel);
            } else if (oldStateObject != null && oldStateObject.throughputLevel != null && !"-- None --".equals(oldStateObject.throughputLevel) && "-- None --".equals(throughputLevel)) {
                addLine(commands, "no throughput level");
            }
            if (featureTier != null && !"-- None --".equals(featureTier)) {
                // Any selected tier other than the placeholder writes this fixed line.
                addLine(commands, "feature tier standard");
            } else if (oldStateObject != null && oldStateObject.featureTier != null && !"-- None --".equals(oldStateObject.featureTier) && "-- None --".equals(featureTier)) {
                addLine(commands, "no feature tier");
            }
            // With no previous state the old count is 0: new 0 writes nothing and new 5 writes
            // "feature context 5". Old 3 and new 0 writes "no feature context", and old 3 and new
            // 3 writes nothing.
            oldCount = oldStateObject == null ? 0 : oldStateObject.contextCount;
            if (oldCount > 0 && contextCount == 0) {
                addLine(commands, "no feature context");
            } else if (oldCount != contextCount) {
                addLine(commands, "feature context " + contextCount);
            }
            // Missing previous state counts as false, so a true flag is compared against false.
            boolean oldValue = oldStateObject == null ? false : oldStateObject.isStrongEncryption();
            boolean newValue = isStrongEncryption();
            addFlagDelta(commands, oldValue, newValue, "feature strong-encryption");
            oldValue = oldStateObject == null ? false : oldStateObject.isMobileSp();
            newValue = isMobileSp();
            addFlagDelta(commands, oldValue, newValue, feat1);

            setResponseParser(ResponseParser.mtuParser);
            // "exit" leaves the license smart mode. It is parsed with mtuParser like the mode
            // entry, then the default parser is restored for later commands.
            appendLine(commands, "exit");
            setDefaultResponseParser();
        } else {
            // This branch ignores the previous state, so the line is written on every call while
            // smart licensing is off.
            appendLine(commands, "no license smart" + licenseSuffix);
        }
    }

    @Override
    public void generateDelete(Vector commands) {
    }

    @Override
    public boolean isModified() {
        return super.isModified();
    }

    public void copyFromSummary(SmartLicense dialog) {
        // Only tier and throughput are copied, and both go through the setters, so the modified
        // state is updated.
        setFeatureTier(dialog.getFeatureTier());
        setThroughputLevel(dialog.getThroughput());
    }

    public void copyFromState(com.cisco.pdm.pdmdata.SmartLicenseConfig state) {
        // Copies tier, context count and both flags but not throughput, each through its
        // change-tracking setter.
        setFeatureTier(state.getFeatureTier());
        setContextCount(state.getContextCount());
        setStrongEncryption(state.isStrongEncryption());
        setMobileSp(state.isMobileSp());
    }
}
