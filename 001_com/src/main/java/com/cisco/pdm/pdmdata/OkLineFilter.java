/*
 * Drops null or empty lines and lines that end in "[OK]" once trimmed.
 */
package com.cisco.pdm.pdmdata;

public class OkLineFilter implements ResponseParser {

    @Override
    public String filter(String line) {
        return line == null || line.length() == 0 || line.trim().endsWith("[OK]") ? null : line;
    }
    
}
