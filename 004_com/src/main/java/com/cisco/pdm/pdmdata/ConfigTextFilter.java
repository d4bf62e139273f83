package com.cisco.pdm.pdmdata;

/**
 * Drops empty text and text that starts with the configuration build banner
 */
public class ConfigTextFilter implements OutputFilter {
    public String filter(String input) {
        String output = null;
        // Null or empty input returns null, and so does text that opens with the configuration
        // build banner. Other text passes through unchanged.
        if (input == null || input.equals("")) return output;
        if (input.startsWith("Building configuration...\nCryptochecksum")) {
            return output;
        } else {
            return input;
        }
    }
}
