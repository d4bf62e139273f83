/*
 * Table panel for locked-out local users, with three columns (lock time, failed attempts, user)
 * and two clear buttons placed by absolute coordinates. Both buttons start disabled and are
 * exposed as plain JButtons, so callers enable them and attach their actions.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.common.panels.TablePanel;
import com.cisco.pdm.widgets.ClearButton;

import javax.swing.JButton;

public class LockedOutUsersPanel extends TablePanel {

    private ClearButton clearSelectedButton =
            new ClearButton("Clear Selected Lockout");
    private ClearButton clearAllButton =
            new ClearButton("Clear All Lockouts");

    public static final int COLUMN_LOCK_TIME = 0;
    public static final int COLUMN_FAILED_ATTEMPTS = 1;
    public static final int COLUMN_USER = 2;

    public String[] columnNames = {
            "Lock Time",
            "Failed Attempts",
            "User"
    };

    public static final int[] COLUMN_WIDTHS = {
            100,
            100,
            100
    };

    public LockedOutUsersPanel() {
        super("AAA Local Locked Out Users", "Currently locked out users.");

        this.clearSelectedButton.setSize(clearSelectedButton.getPreferredSize());
        // Each button is sized to its preferred size and right-aligned 8 px inside x=585. A 150 px
        // wide button, for example, lands at x=427, y=433; the clear-all button sits 32 px lower
        // at y=465.
        this.clearSelectedButton.setLocation(585 - 8 - this.clearSelectedButton.getBounds().width, 441 - 8);
        add(this.clearSelectedButton);
        this.clearSelectedButton.setEnabled(false);
        this.clearAllButton.setSize(this.clearAllButton.getPreferredSize());
        this.clearAllButton.setLocation(585 - 8 - this.clearAllButton.getBounds().width, 473 - 8);
        add(this.clearAllButton);
        this.clearAllButton.setEnabled(false);
    }
    
    public JButton getClearSelectedButton(){
        return this.clearSelectedButton;
    }
    
    public JButton getClearAllButton(){
        return this.clearAllButton;
    }
}
