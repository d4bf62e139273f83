package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.config.SnmpGroup;
import com.cisco.pdm.pdmdata.config.SnmpV3User;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * USM group table of the SNMP page. Edit and delete are refused while SNMP users belong to the
 * group, and are off for the three built-in groups.
 */
public class UsmGroupTablePanel extends TableEditPane
{
   ButtonListPanel buttonPanel = null;

   public UsmGroupTablePanel(ButtonListPanel buttonPanel, ManagerApplet context, JButton saveButton)
   {
      super(new ActionButtonSet(buttonPanel.table, buttonPanel.addButton, buttonPanel.editButton, buttonPanel.deleteButton), context);
      this.buttonPanel = buttonPanel;
      setSaveButton(saveButton);
   }

   @Override
   protected EditableItem createEntryController()
   {
      return new SnmpUsmGroupPage();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new GroupTableModel();
   }

   @Override
   protected void editEntry()
   {
      if (!isBlockedByUsers("edit"))
         super.editEntry();
   }

   @Override
   protected void deleteEntry()
   {
      if (!isBlockedByUsers("delete"))
         super.deleteEntry();
   }

   @Override
   protected void updateActionStates()
   {
      super.updateActionStates();
      SnmpGroup group = getSelectedGroup();
      // Built-in groups cannot be edited or deleted
      if (group != null && (group.getName().equals("Authentication_Only")
            || group.getName().equals("No_Authentication_No_Encryption")
            || group.getName().equals("Authentication&Encryption")))
      {
         setActionEnabled(getAction("Edit"), false);
         setActionEnabled(getAction("Delete"), false);
      }
   }

   private SnmpGroup getSelectedGroup()
   {
      int row = buttonPanel.table.getSelectedRow();
      return row == -1 ? null : (SnmpGroup)buttonPanel.table.getEntryModel().getRowAt(row);
   }

   /**
    * The first SNMP user whose group name matches (case-sensitively) produces one error dialog
    * and blocks the action.
    */
   private boolean isBlockedByUsers(String action)
   {
      SnmpGroup group = getSelectedGroup();
      Enumeration users = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig()
            .getTrapHosts().getValueEnumeration();
      while (group != null && users.hasMoreElements())
      {
         if (group.getName().equals(((SnmpV3User)users.nextElement()).getGroupName()))
         {
            JOptionPane.showMessageDialog(buttonPanel,
                  "There are SNMP V3 users associated with this USM group name.\n"
                  + "Please delete those entries before trying to " + action + " the USM group name",
                  "Error", JOptionPane.ERROR_MESSAGE);
            return true;
         }
      }
      return false;
   }
}
