/*
 * Builds a table page listing locked-out local AAA users, with two buttons placed under the table.
 * Both buttons start disabled and are returned by getters typed as JButton, so code holding the
 * panel decides when they are enabled and what a click does.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.TablePage;

import javax.swing.JButton;

public class AaaLockoutPanel extends TablePage {

    private DbFailure clearSelectedButton = new DbFailure("Clear Selected Lockout");
    private DbFailure clearAllButton = new DbFailure("Clear All Lockouts");

    /**
     * Column indexes into columnNames; keep the two in step if a column is added or moved.
     */
    public final static int COLUMN_LOCK_TIME = 0;
    public final static int COLUMN_FAILED_ATTEMPTS = 1;
    public final static int COLUMN_USER = 2;
    
    public String[] columnNames = {"Lock Time", "Failed Attempts", "User"};
    public static final int[] columnWidths = {100, 100, 100};

    public AaaLockoutPanel() {
        super("AAA Local Locked Out Users", "Currently locked out users.");
        
        clearSelectedButton.setSize(clearSelectedButton.getPreferredSize());
        // The size is set first because the x position uses the width, which keeps the right edge
        // at 577: a 150-pixel button lands at x=427.
        clearSelectedButton.setLocation(600 - 23 - clearSelectedButton.getBounds().width, 433);
        add(clearSelectedButton);
        clearSelectedButton.setEnabled(false);

        clearAllButton.setSize(clearAllButton.getPreferredSize());        
        clearAllButton.setLocation(600 - 23 - clearAllButton.getBounds().width, 465);
        add(clearAllButton);
        clearAllButton.setEnabled(false);
    }
    
    public JButton getClearSelectedButton() {
        return clearSelectedButton;
    }
    
    public JButton getClearAllButton() {
        return clearAllButton;
    }
}
