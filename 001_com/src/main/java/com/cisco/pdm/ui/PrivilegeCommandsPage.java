/*
 * Shows the device configuration's privilege commands in the command table of a
 * UserProfileSetupPanel. When the page is accepted, it applies the profile to that configuration.
 * The table is filled once, at construction, from the DeviceConfig's entries.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.PrivilegeCommand;
import com.cisco.pdm.pdmdata.config.DeviceConfig;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Page which contains privilege commands.
 */

public class PrivilegeCommandsPage implements ReorderableItems {
    
    private UserProfileSetupPanel panel=new UserProfileSetupPanel();
    
    private DeviceConfig pt;
    
    PrivilegeCommandsPage(DeviceConfig pt) {
        // pt must be set before populateTable, which reads its entries.
        this.pt=pt;
        populateTable();
    }


  /**
   * Applies the profile to the privilege table.
   */

  @Override
  public boolean isActive(){
    // Applies the profile and then returns true, with no validation step.
    applyProfile();
    return true;
  }


  @Override
  public boolean isCancelAllowed(){
    return true;
  }


  @Override
  public String getCaption(){
    return null;
  }


  public JPanel getPanel() {
   return panel;
  };


  private void populateTable() {
    CliCommandTableModel model=new CliCommandTableModel();
    panel.commandTable.setModel(model);
    PrivilegeCommand[] cmds=pt.getEntries();
    Vector rows=new Vector();
    // Commands are copied in array order; an empty array leaves the table with no rows.
    for (int i=0; i<cmds.length; i++) {
        rows.addElement(cmds[i]);
    }
    model.setRows(rows);
  }

  private void applyProfile() {
    pt.applyPdmProfile();
  }
}
