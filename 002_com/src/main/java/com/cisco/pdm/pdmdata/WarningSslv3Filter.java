/*
 * Matching is case-insensitive and ignores surrounding whitespace; null and every non-matching
 * line come back unchanged.
 */
package com.cisco.pdm.pdmdata;

/*
 * Drops warning lines that report SSLv3 as deprecated.
 */
class WarningSslv3Filter implements ResponseParser {
    @Override
    public String filter(String outputLine) {

        if (outputLine == null) {
            return outputLine;
        }

        String l = new String(outputLine.trim().toLowerCase());
        
        if(l.startsWith("warning") == false) {
            return outputLine;
        }
        
        // Example: "  WARNING: SSLv3 is deprecated" is dropped, while "Warning: SSLv3 enabled"
        // passes through.
        if (l.indexOf("sslv3") != -1 && l.indexOf("deprecated") != -1) {
            return null;
        }

        return outputLine;
    }

}
