/*
 * Keeps customizations in a keyed collection inherited from TokenComparator and looks them up by
 * name. Only WebVpnCustomization objects are admitted. Construction makes sure an entry named
 * DfltCustomization exists, and nextFreeName suggests a name that is not yet used.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class CustomizationManager extends TokenComparator {

    public static final String DEFAULT_CUSTOMIZATION_NAME = "DfltCustomization";

    public CustomizationManager(ValidatorBase parent) {
        super(parent);
        // The check keeps a second default from being added when the collection built from the
        // parent already holds one.
        if (containsCustomizationByName(DEFAULT_CUSTOMIZATION_NAME) == false) {
            add(new WebVpnCustomization(DEFAULT_CUSTOMIZATION_NAME));
        }
    }

    public ModelElement add(ModelElement obj) {
        // A null element, or an element of any other type, is rejected before it reaches the base
        // add.
        if (obj == null || obj instanceof WebVpnCustomization == false) {
            throw new IllegalArgumentException();
        }
        return super.add(obj);
    }

    public WebVpnCustomization getCustomization(String name) {
        return (WebVpnCustomization) get(name);
    }

    public boolean containsCustomization(WebVpnCustomization customization) {
        return containsKey(customization.getObjectKey());
    }

    public boolean containsCustomizationByName(String name) {
        return containsKey(name);
    }

    /*
     * returns an unused name for a new customization
     */
    public String nextFreeName() {
        String baseName = "customization";
        int uniqueID = 1;
        // Counts up from 1 until a name is free, so with customization1 and customization2 present
        // the result is customization3.
        while (containsCustomizationByName(baseName + uniqueID)) {
            uniqueID++;
        }
        return (baseName + uniqueID);
    }

}
