package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * Diameter match on an application id ("match application-id <id> [<id>]") or on a command
 * code ("match command-code <code> [<code>]"). The label says which: "Application ID " or
 * "Command code".
 */
public class DiameterDictionaryEntry extends InspectMatch {

    private final String label;

    public DiameterDictionaryEntry(String value, String label, boolean match) {
        super("diameter", label.startsWith("Application") ? "application-id" : "command-code", value, match);
        this.label = label.trim();
    }

    @Override
    public String getMatchType() {
        return label;
    }
}
