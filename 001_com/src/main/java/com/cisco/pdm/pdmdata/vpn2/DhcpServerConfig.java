/*
 * Holds the dhcp-server command as an OrderedSet built from the "dhcp-server" keyword and
 * DHCP_PORT_DEFAULT, both passed to the superclass. An optional selection mode is added to the end
 * of the keyword, and a change of mode marks the set modified.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.model.OrderedSet;

@SuppressWarnings("serial")
public class DhcpServerConfig extends OrderedSet {

    public static enum SelectionMode {
        LINK_SELECTION, SUBNET_SELECTION;

        @Override
        public String toString() {
            // Underscores become dashes and the name is lowercased, so SUBNET_SELECTION prints as
            // "subnet-selection".
            return super.toString().replace('_', '-').toLowerCase();
        }

        /**
         * Returns the selection mode
         * 
         * @param text
         *            string value
         * @return selection mode
         */
        public static SelectionMode fromString(String text) {
            SelectionMode[] values = SelectionMode.values();
            for (SelectionMode mode : values) {
                // The input is lowercased before matching, so "Link-Selection" also matches; a
                // null text throws NullPointerException here.
                if (mode.toString().equals(text.toLowerCase()))
                    return mode;
            }
            return null;
        }
    }

    public static final int DHCP_PORT_DEFAULT = 10;
    private static final String DHCP_SERVER_KEYWORD = "dhcp-server";

    // Fields
    private transient SelectionMode selection;

    // Methods
    public DhcpServerConfig() {
        super(DHCP_SERVER_KEYWORD, DHCP_PORT_DEFAULT);
    }

    public void setSelectionFromString(String value) {
        setSelection(SelectionMode.fromString(value));
    }

    public void setSelection(SelectionMode mode) {
        if (selection != mode) {
            selection = mode;
            // Resetting to the bare keyword first stops suffixes from piling up: LINK_SELECTION
            // gives "dhcp-server link-selection" and null gives plain "dhcp-server".
            this.keyword = DHCP_SERVER_KEYWORD;
            if (mode != null) {
                this.keyword += " " + mode.toString();
            }
            setModified();
        }
    }

    public SelectionMode getSelection() {
        return selection;
    }
}
