/*
 * Removes device warnings about deprecated SSLv3 from response output, passing every other line,
 * and null, through unchanged.
 */
package com.cisco.pdm.pdmdata;

class SslV3WarningFilter implements ResponseParser {

    @Override
    public String filter(String line) {
        // Drops the warning about the deprecated SSLv3 command
        if(line == null)
            return line;
        // Matching uses a trimmed, lower-cased copy, so case and indentation do not matter; the
        // untouched line is what gets returned.
        String testLine = new String(line.trim().toLowerCase());
        if(! testLine.startsWith("warning"))
            return line;
        if( testLine.indexOf("sslv3") != -1 &&
            testLine.indexOf("deprecated") != -1)
            return null;
        return line;
    }
}
