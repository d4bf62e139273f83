/*
 * Shows the commands of a PrivilegeTable in a UserProfileSetupPanel's command table, one row per
 * entry, and applies the table's profile on validation. The rows are filled once, in the
 * constructor.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.config.PrivilegeCommand;
import com.cisco.pdm.pdmdata.config.PrivilegeTable;

import java.awt.Panel;

public class DataTablePanel implements Labelled {

    private UserProfileSetupPanel tablePanel = new UserProfileSetupPanel();
    private PrivilegeTable dataSource;
    
    /**
     * Column indexes used by populateTable; row i holds entry i of getEntries().
     */
    private static int COLUMN_NAME = 0;
    private static int COLUMN_FIRST_VALUE = 1;
    private static int COLUMN_SECOND_VALUE = 2;
    private static int COLUMN_DETAIL = 3;
    
    DataTablePanel(PrivilegeTable source) {
        dataSource = source;
        populateTable();    
    }
    
    
    /**
     * Always accepts: it applies the profile through commitChanges and returns true.
     */
    public boolean pdmValidate() {
        commitChanges();     
        return true;
    }
    
    public boolean pdmCancel() {
        return true;
    }
    
    public String pdmGetHelpURL() {
        return null;
    }  
      
    public Panel getPanel() {
        return tablePanel;
    }
    
    private void populateTable() {        
        PrivilegeCommand[] allCommands = dataSource.getEntries();
        for (int i=0; i<allCommands.length; i++) {
            PrivilegeCommand current = allCommands[i];
            // The name cell also receives the PrivilegeCommand as an extra argument; the other
            // cells get text only.
            tablePanel.commandTable.setCell(i, COLUMN_NAME, current.getCommand(), current);
            tablePanel.commandTable.setCell(i, COLUMN_FIRST_VALUE, (Object) PrivilegeCommand.modeName(current.getModeIndex()));
            tablePanel.commandTable.setCell(i, COLUMN_SECOND_VALUE, (Object) PrivilegeCommand.variantName(current.getVariantIndex()));
            // The privilege is turned into text by concatenating it with an empty string, so 15
            // becomes "15".
            tablePanel.commandTable.setCell(i, COLUMN_DETAIL, (Object) ("" + current.getPrivilege()));            
        }
    }
    
    private void commitChanges() {        
        dataSource.applyProfile();
    }
}
