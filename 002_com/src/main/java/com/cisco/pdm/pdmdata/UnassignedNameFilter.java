/*
 * Drops a response line by returning null when it is null, empty, or contains the case-sensitive
 * phrase "not assigned a name yet"; any other line is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class UnassignedNameFilter implements ResponseParser {

    public UnassignedNameFilter() {
    }

    @Override
    public String filter(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        if (-1 != s.indexOf("not assigned a name yet")) {
            return null;
        } else {
            return s;
        }
    }
}
