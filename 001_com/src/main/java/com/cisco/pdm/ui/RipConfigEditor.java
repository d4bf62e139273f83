/*
 * Editor content for one RIP entry per interface. initialize fills the panel from the saved entry
 * or from defaults. The item listeners enable the authentication controls only for version 2, and
 * the detail controls only when authentication is checked. isActive reads the panel, refuses a
 * duplicate interface when adding, checks the key with RipConfig.validate and builds resultEntry,
 * which getEditedValue returns. Mode 2 means edit: the title changes, the interface combo is
 * locked and the duplicate check is skipped.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.RipConfig;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RipConfigEditor implements EditableItem, ItemListener
{
   /**
    * Null until isActive succeeds; every failing path resets it to null.
    */
   private RipConfig resultEntry;
   /**
    * Null means a new entry is being added.
    */
   private RipConfig savedEntry;
   /**
    * Only the value 2 is treated as edit; every other value acts as add.
    */
   private int mode;
   private RipConfigPanel panel;

   public RipConfigEditor()
   {
      panel = new RipConfigPanel();
      panel.enableAuthCheck.addItemListener(this);
      panel.ripVersion1.addItemListener(this);
      panel.ripVersion2.addItemListener(this);

   }

   @Override
   public void reset()
   {
   }

   @Override
   public void initialize(int mode, Object saved, Object initial)
   {
      this.mode = mode;

      savedEntry = (RipConfig)saved;

      // The combo is rebuilt on each initialize from the current device's routed interfaces.
      panel.interfaceBox.removeAllItems();
      AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(),panel.interfaceBox);

      // New entry defaults are broadcast mode and version 1, with authentication unchecked and
      // disabled, MD5 preselected and empty key fields.
      if (savedEntry == null)
      {
         panel.interfaceBox.setEnabled(true);
         panel.broadcastRoute.setSelected(true);
         panel.ripVersion1.setSelected(true);

         panel.enableAuthCheck.setEnabled(false);
         panel.enableAuthCheck.setSelected(false);

         panel.md5Radio.setSelected(true);
         panel.keyField.setText("");
         panel.keyIdField.setText("");
         MessageDialogs.setEnabledRecursively(panel.authPanel, false);
      }
      else
      {
         panel.interfaceBox.setSelectedItem(savedEntry.getName());
         panel.interfaceBox.setEnabled(mode != 2);

         // Mode 1 selects broadcast, 2 selects passive, and any other value selects broadcast and
         // passive.
         if (savedEntry.getMode() == 1)
         {
            panel.broadcastRoute.setSelected(true);
         }
         else if  (savedEntry.getMode() == 2)
         {
            panel.passiveRip.setSelected(true);
         }
         else
         {
            panel.broadcastAndPassiveRip.setSelected(true);
         }

         // Version 1 clears and disables every authentication control; any other version is shown
         // as version 2.
         if (savedEntry.getVersion() == 1)
         {
            panel.ripVersion1.setSelected(true);

            panel.md5Radio.setSelected(true);
            panel.enableAuthCheck.setEnabled(false);
            panel.enableAuthCheck.setSelected(false);

            panel.keyField.setText("");
            panel.keyIdField.setText("");
            MessageDialogs.setEnabledRecursively(panel.authPanel, false);
         }
         else
         {
            panel.ripVersion2.setSelected(true);
            MessageDialogs.setEnabledRecursively(panel.authPanel, true);

            // Auth type 0 means none, 2 selects MD5 and any other non-zero value selects clear
            // text.
            if (savedEntry.getAuthType() != 0)
            {
               panel.enableAuthCheck.setSelected(true);
               MessageDialogs.setEnabledRecursively(panel.authDetailsPanel, true);

               if (savedEntry.getAuthType() == 2)
               {
                  panel.md5Radio.setSelected(true);
               }
               else
               {
                  panel.clearTextRadio.setSelected(true);
               }

               panel.keyField.setText(savedEntry.getAuthKey());
               panel.keyIdField.setText(""+savedEntry.getKeyId());
            }
            else
            {
               panel.enableAuthCheck.setSelected(false);
               MessageDialogs.setEnabledRecursively(panel.authDetailsPanel, false);

               panel.md5Radio.setSelected(true);
               panel.keyField.setText("");
               panel.keyIdField.setText("");
            }
         }
      }
   }

   public int getMode()
   {
      return mode;
   }

   @Override
   public Component getComponent2()
   {
      return panel;
   }

   @Override
   public Object getEditedValue()
   {
      return resultEntry;
   }

   @Override
   public String getTitle()
   {
      return mode != 2
         ? "Add RIP Configuration"
         : "Edit RIP Configuration";
   }

   /**
    * True for a new entry, or when the result built by isActive does not equal the saved entry.
    */
   public boolean hasChanges()
   {
      return savedEntry == null || !savedEntry.equals(resultEntry);
   }

   public boolean isModified3()
   {
      return savedEntry == null || !savedEntry.equals(resultEntry);
   }

   @Override
   public boolean isCancelAllowed()
   {
      // Clears savedEntry as a side effect, so hasChanges and isModified3 return true afterwards.
      savedEntry = null;
      return true;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      Object source = e.getSource();
      // The ItemEvent state is not checked, so both selecting and deselecting a button run its
      // branch.
      if (source == panel.enableAuthCheck)
      {
         MessageDialogs.setEnabledRecursively(panel.authDetailsPanel,
            panel.enableAuthCheck.isSelected());
      }
      else if (source == panel.ripVersion2)
      {
         MessageDialogs.setEnabledRecursively(panel.authPanel, true);
         MessageDialogs.setEnabledRecursively(panel.authDetailsPanel,
           panel.enableAuthCheck.isSelected());
      }
      else if (source == panel.ripVersion1)
      {
         MessageDialogs.setEnabledRecursively(panel.authPanel, false);
      }
   }

   @Override
   public boolean isActive()
   {
      String interfaceName = (String)panel.interfaceBox.getSelectedItem();

      // Neither broadcast nor passive selected means the combined mode 3.
      int mode = 3;
      if (panel.broadcastRoute.isSelected())
         mode = 1;
      else if (panel.passiveRip.isSelected())
         mode = 2;

      int version = 1;
      if (panel.ripVersion1.isSelected())
         version = 1;
      else
         version = 2;

      int authType = 0;
      String authKey = null;
      int keyId = 0;
      // adding a second entry for an interface that already has one is refused
      if (this.mode != 2
         && MainFrameController.currentDevice().getRipTable().containsKey(interfaceName))
      {
         StandardDialog2.showError(this,"An action already exists for this interface.  To add another action Edit the existing entry for the interface and change the action to BCast default route & Passive RIP.",2);

         resultEntry = null;
         return false;
      }
      else if (version == 2)
      {
         // Key values are read only for version 2 with authentication checked. Otherwise type 0, a
         // null key and key ID 0 go to validate.
         if (panel.enableAuthCheck.isSelected())
         {
            authType = panel.md5Radio.isSelected()
               ? 2
               : 1;
            authKey = panel.keyField.getText().trim();
            keyId = 0;
            // An empty or unparsable key ID stays 0 (for example "abc" gives 0), leaving the range
            // check to validate.
            if (panel.keyIdField.getText().trim().length() > 0)
            {
               try
               {
                  keyId = Integer.parseInt(panel.keyIdField.getText().trim());
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }

      // Each known error code shows its message and fails; any other return value is accepted.
      int validation =
         RipConfig.validate(version, authType, authKey, keyId);

      if (validation == RipConfig.ERROR_EMPTY_NAME)
      {
         StandardDialog2.showError(this , "Key cannot be empty.",
            2);
         resultEntry = null;
         return false;
      }
      else if (validation == RipConfig.ERROR_NAME_TOO_LONG)
      {
         StandardDialog2.showError(this , "Key cannot exceed "
            + RipConfig.MAX_NAME_LENGTH + ".",
            2);
         resultEntry = null;
         return false;
      }
      else if (validation == RipConfig.ERROR_INVALID_CHARS)
      {
         StandardDialog2.showError(this , "Key can contain " +
            "only letters and numbers.",
            2);
         resultEntry = null;
         return false;
      }
      else if (validation == RipConfig.ERROR_INVALID_KEY_ID)
      {
         StandardDialog2.showError(this , "Key ID must be in the range of "
            + RipConfig.MIN_KEY_ID + "to " + RipConfig.MAX_KEY_ID + ".",
            2);
         resultEntry = null;
         return false;
      }

      resultEntry =
         new RipConfig(interfaceName, mode, version, authType, authKey, keyId);
      return true;
   }

   @Override
   public String getCaption()
   {
      // A fixed identifier string rather than display text.
      return "ae_rip_config";
   }
}
