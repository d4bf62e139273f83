package com.cisco.pdm.pdmdata;

class WarningLineFilter implements OutputFilter {

    /**
     * Returns null if the input is empty or contains "WARNING",
     * otherwise returns the input.
     */
    public String filter(final String _input) {
        if ((_input == null) || (_input.length() == 0))
            return null;
        // The match is case sensitive, so "Warning" passes through.
        if (_input.indexOf("WARNING") >= 0)
            return null;
        else
            return _input;
    }
}
