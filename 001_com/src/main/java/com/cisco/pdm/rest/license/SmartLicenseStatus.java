/*
 * Smart license status object that parses the "show license all" output again with an Entitlement
 * parser. It exposes the shared entitlement list and each entry's vendor string as JSON.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SmartLicenseStatus extends
        LicenseStatusBase {
    public SmartLicenseStatus() throws InterruptedException {
        super();

        // This replaces the parser set by the base constructor, so the output is normalized twice,
        // once by each parser.
        parser = new Entitlement();
        this.parser.normalize(this.showLicenseOutput);
    }

    @JsonProperty("entitlement")
    public List<Entitlement> getEntitlements() {
        // Returns the static list that every status object shares.
        return entitlements;
    }

    static public class Entitlement extends LicenseParser {
        @JsonProperty("vendorString")
        public String getVendorString() {
            return vendorString;
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.ASAv_MONITORING_SMART_LICENSEING;
    }

}
