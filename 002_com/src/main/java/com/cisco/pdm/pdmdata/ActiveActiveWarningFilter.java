/*
 * Drops a response line by returning null when it is null, empty, or contains both WARNING and
 * ACTIVE/ACTIVE in any letter case; any other line is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class ActiveActiveWarningFilter implements ResponseParser {

    public ActiveActiveWarningFilter() {
    }

    @Override
    public String filter(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        String s1 = s.toUpperCase();
        if (-1 != s1.indexOf("WARNING")
                && -1 != s1.indexOf("ACTIVE/ACTIVE")) {
            return null;
        } else {
            return s;
        }
    }
}
