/*
 * Runs the base line filter first, then drops VLAN and security-level notices, interface swap
 * notices and INFO: lines by returning null. Any other line passes through unchanged.
 */
package com.cisco.pdm.pdmdata;

/**
 * NoiseFilterParser filters out some lines from the supplied response text.
 *
 */
class NoiseFilterParser extends BaseLineFilter {

    @Override
    public String filter(String text) {
        text = super.filter(text);
        // A null from the base filter means the line was already dropped.
        if (text == null) {
            return null;
        }
        if (text.startsWith("VLAN number and security level")) {
            return null;
        }
        if (text.startsWith("Security level for")) {
            return null;
        }
        if (text.indexOf("swapped with") >= 0) {
            return null;
        }
        if (text.startsWith("INFO:")) {
            return null;
        }
        return text;
    }
}
