/*
 * Holds an interface type, label and optional argument parsed from a spec string; all three start
 * as empty strings.
 */
package com.cisco.pdm.ui;

public class InterfaceDescriptor {

    public InterfaceDescriptor() {
    	type = "";
    	label = "";
    	argument = "";
    }

    public void clear() {
        type = "";
        label = "";
        argument = "";
    }

    // A spec has the form "type" or "type:argument".
    public void setFromSpec(String spec, String label) {
        if (null != spec && spec.length() > 0) {
            int colon = spec.indexOf(':');
            // A colon at index 0 counts as no colon, so ":x" becomes the whole type; a spec
            // without an argument keeps any earlier argument.
            if (colon > 0) {
                argument = spec.substring(colon + 1);
            }
            type = colon > 0 ? spec.substring(0, colon) : spec;
        }
        this.label = label;
    }

    public String type;

    public String label;

    public String argument;
}
