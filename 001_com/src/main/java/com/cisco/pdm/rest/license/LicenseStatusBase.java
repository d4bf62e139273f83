/*
 * Base object for license status responses. Construction reads the current device's license data,
 * runs "show license all" with a timeout, and normalizes that output through a LicenseParser. The
 * getters expose compliance status, licensed features and, on virtual platforms, the licensed core
 * count as JSON.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@JsonIgnoreProperties({ "objectId", "selfLink" })
public class LicenseStatusBase extends
        ConfigObject {

    String showLicenseOutput = "";
    private LicenseInfo licenseInfo;
    LicenseParser parser;
    // Both fields below are static, so every instance and every subclass shares one compliance
    // status and one entitlement list.
    static String complianceStatus = "";
    static List entitlements = new ArrayList();

    public LicenseStatusBase() throws InterruptedException {
        licenseInfo = MainFrameController.currentDevice().getConfigRoot();
        // An interruption while waiting leaves the constructor as InterruptedException, so no
        // object is built.
        showLicenseOutput = MainFrameController.getConfigHelper().handleWithTimeout(
                "show license all");
        this.parser = LicenseParser.create();
        this.parser.normalize(this.showLicenseOutput);
    }

    @JsonProperty("complianceStatus")
    public String getComplianceStatus() {
        return complianceStatus;
    }

    @JsonProperty("licensedFeatures")
    public ArrayList<LicenseInfo.LicenseFeature> getLicensedFeatures() {
        return this.licenseInfo.getFeatures();
    }

    @JsonProperty("maxVCPU")
    public Integer getMaxVCpu() {
        // Null is returned on platforms that are not virtual.
        return MainFrameController.currentDevice().isVirtualPlatform() ? this.licenseInfo
                .getLicensedCores() : null;
    }

    // Both generators leave commands untouched, so this object adds no configuration commands.
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    @Override
    public void generateDelta(ConfigObject newNetayItem,
            Vector<ConfigSetting> commands) {
    }

}
