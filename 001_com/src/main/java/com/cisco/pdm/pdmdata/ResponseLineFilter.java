package com.cisco.pdm.pdmdata;

/**
 * Removes all lines that start with INFO: or WARNING: or Read or 
 * a space or Command failed
 */
class ResponseLineFilter implements ResponseParser {
    @Override
    public String filter(String line) {
        // returns null if the line is filtered out
        if (line == null)
            return null;

        // Prefix tests are case-sensitive. "INFO: " needs its trailing space, and any indented
        // line is dropped.
        if (line.startsWith("INFO: ") || line.startsWith("WARNING:") || line.startsWith("Read")
        		|| line.startsWith(" ") || line.startsWith("Command failed") 
        )
            return null;

        return line;
    }
}
