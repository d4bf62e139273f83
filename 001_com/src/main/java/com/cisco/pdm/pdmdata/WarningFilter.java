package com.cisco.pdm.pdmdata;

/**
 * Response filter that turns null, empty or any "WARNING"-containing text into null and passes all
 * other text through unchanged.
 */
class WarningFilter implements ResponseParser {
    WarningFilter() {
    }

    @Override
    public String filter(String text) {
        if (text == null || text.length() == 0) {
            return null;
        } else if (text.indexOf("WARNING") >= 0) {
            return null;
        }
        return text;
    }
}
