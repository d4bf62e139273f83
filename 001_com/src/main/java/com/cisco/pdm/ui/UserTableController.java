/*
 * Drives the SNMP v3 user table of an SnmpConfigPanel through TableEditPane, with
 * SnmpUserEntryPanel as the editor and VpnUserTableModel as the bound model. In read-only contexts
 * the add and delete buttons are hidden and Edit is relabeled View. A user cannot be deleted while
 * any row of the panel's host table names that user as its security name, so those hosts must be
 * removed first.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class UserTableController extends TableEditPane
{
   /**
    * Assigned only after the super call, so it is null while the superclass constructor runs.
    */
   SnmpConfigPanel userPanel = null;

   public UserTableController(SnmpConfigPanel userPanel, ManagerApplet context, JButton saveButton)
   {
      super(new ActionButtonSet(userPanel.usersTable, userPanel.addUserButton, userPanel.editUserButton, userPanel.deleteUserButton), context);
      // getContext is usable here because the super call has already stored the context.
      if (getContext().isReadOnly())
      {
         userPanel.addUserButton.setVisible(false);
         userPanel.editUserButton.setText("View");
         userPanel.deleteUserButton.setVisible(false);
      }
      this.userPanel = userPanel;
      setSaveButton(saveButton);
   }

   public boolean canEdit()
   {
      // Returns true in every context, including read-only, where the edit button reads View.
      return true;
   }
   
   @Override
   protected void deleteEntry()
   {
      int row = userPanel.usersTable.getSelectedRow();
      String userName = 
         ((SnmpV3User)userPanel.usersTable.getEntryModel().getRowAt(row)).getUserName();
      int hostRowCount = userPanel.hostTable.getEntryModel().getRowCount();
      // Scans every host row. The first one whose security name equals the user name exactly shows
      // the error and returns before super.deleteEntry, so nothing is deleted.
      for (int i = 0; i < hostRowCount; i++)
      {
         if (((SnmpHostConfig)userPanel.hostTable.getEntryModel().getRowAt(i)).getSecurityName().equals(userName))
         {
            JOptionPane.showMessageDialog(userPanel, 
                  "There are SNMP host access entries associated with this user.\n " +
                  "Please delete those entries before trying to delete this user.",
                  "Error", JOptionPane.ERROR_MESSAGE);
            return;
         }
      }
      super.deleteEntry();
   }
   
   @Override
   protected EditableItem createEntryController()
   {
      return new SnmpUserEntryPanel();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new VpnUserTableModel();
   }
   
   /**
    * Reads the trap host collection from the current device's SNMP configuration.
    */
   protected KeyedCollection<SnmpV3User> getUserList()
   {
      return 
         MainFrameController.currentDevice().getExtraSettings().getSnmpConfig()
             .getTrapHosts();
   }

}
