package com.cisco.pdm.pdmdata.model;

/**
 * Display names of appliance models for the main window title. No table of model names stands in
 * the tree, so a model shows under its own name; an unknown (null) model gives null.
 */
public final class ApplianceModels {
    private ApplianceModels() {
    }

    public static String getDisplayName(String model) {
        return model;
    }
}
