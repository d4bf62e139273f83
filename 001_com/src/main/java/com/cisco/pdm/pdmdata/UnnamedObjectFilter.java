package com.cisco.pdm.pdmdata;

/**
 * Removes empty lines and all lines that contain the text "not assigned a name yet".
 */
class UnnamedObjectFilter implements ResponseParser {
    @Override
    public String filter(String line) {
        if (line == null || line.length() == 0)
            return null;

        // Matches anywhere in the line, case-sensitively.
        if (line.indexOf("not assigned a name yet") >= 0)
            return null;

        return line;
    }

}
