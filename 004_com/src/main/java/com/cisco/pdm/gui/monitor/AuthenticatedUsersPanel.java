/*
 * Shows a five-column table of authenticated users with the two timeout columns right-aligned;
 * only headers and alignments are given here, no column widths.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

/**
 * Panel to list authenticated users.
 */
public class AuthenticatedUsersPanel extends TablePanel {

    public AuthenticatedUsersPanel() {
        super("Authenticated Users", "Each row represents one authenticated user.");
        setTableRows(new String[] {"User", "IP Address", "Dynamic ACL",
                               "Inactivity Timeout", "Absolute Timeout"},
                     new String[] {"Left", "Left", "Left", "Right", "Right"});
    }

}
