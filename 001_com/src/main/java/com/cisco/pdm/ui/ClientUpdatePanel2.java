/*
 * Runs the client update page. It shows a table of per-platform update entries taken from the
 * current device's IPsec settings, a switch that enables client update, a tunnel group selector
 * and an Update Now action. onOpen fills the selector and the switch from device data. isValid
 * runs before changes are saved and may clear the Windows subtype rows, and onUpdate writes the
 * switch back. Update Now sends a client-update command only when the switch is on, no changes are
 * waiting on Apply and at least one entry exists. Because the checkbox listener enables Apply,
 * each toggle blocks Update Now until the change is applied.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.PropertyResolver;
import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.crypto.ClientUpdate;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class ClientUpdatePanel2 extends BaseTablePane implements ItemListener
{

   private static final String updateNowText = "Update Now";

   /**
    * Translates between the tunnel group names shown in the combo and their "tunnel-group "
    * prefixed form, with one fixed row pairing "-- All --" with "all".
    */
   public static final StringTranslationTable tunnelGroupFormatter = new StringTranslationTable(
         new String[][] {
         	{"-- All --", "all"} },
         new PropertyResolver()
         {
            
            private final String ps = "tunnel-group ";

            @Override
            public String resolve(String propName, int dir)
            {
               // Direction 0 drops as many leading characters as the 13-character prefix has, so
               // "tunnel-group sales" becomes "sales". Any other direction prepends the prefix,
               // turning "sales" into "tunnel-group sales".
               if (dir == 0)
               {
                  try
                  {
                     // A name shorter than the prefix makes substring throw, and the catch then
                     // returns the name unchanged.
                     propName = propName.substring(ps.length());
                  }
                  catch (StringIndexOutOfBoundsException e)
                  {
                     // ignore
                  }
               }
               else
               {
                  propName = ps + propName ;
               }

               return propName;
            }
         });

   private VpnClientUpdatePanel form;

   public ClientUpdatePanel2(TabPage page, ManagerApplet context)
   {
      super(page, context, new VpnClientUpdatePanel());

      // The base class holds the form passed to super as container; this cast keeps a typed handle
      // on its checkbox, combo and button fields.
      form = (VpnClientUpdatePanel) container;

      form.enableUpdateCheckBox.addItemListener(this);

      // The three widths are in pixels, and AUTO_RESIZE_OFF keeps them as set instead of squeezing
      // the columns into the viewport width.
      table.setColumnWidths(170, 160, 340);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }
 
   @Override
   protected KeyedCollection getModelData()
   {
      return MainFrameController.currentDevice().getFeatureConfig().getIpsecSettings();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new ClientRevisionTableModel();
   }

   @Override
   protected EditableItem createEntryController()

   {
      return new ClientUpdateEditor();
   }

   @Override
   public void onOpen()
   {

      // Clearing first stops entries from piling up each time the page is reopened. The
      // formatter's fixed rows go in before the device's sorted names.
      form.tunnelGroupCombo.removeAllItems();
      tunnelGroupFormatter.populateComboBox(form.tunnelGroupCombo);
      Iterator i = MainFrameController.currentDevice().getSortedEntryNames();
      while (i.hasNext())
      {
         form.tunnelGroupCombo.addItem((String) i.next());
      }

      // The checkbox state comes from the device's client update settings, and super.onOpen runs
      // only after the form is filled.
      form.enableUpdateCheckBox.setSelected(MainFrameController.currentDevice().getExtraSettings()
            .getClientUpdateSettings().isClientUpdateEnabled());
      super.onOpen();
   }

   private boolean isAllWindowsSelected()
   {
      // The "Windows", "Win9X" and "WinNT" items must exist in the collection, since each is cast
      // and dereferenced. The result is true when the generic Windows row is complete and at least
      // one of the two subtype rows is complete too.
      KeyedCollection urls = getModelData();
      return ((ClientUpdate) urls.getItem("Windows")).isComplete()
            && (((ClientUpdate) urls.getItem("Win9X")).isComplete() || ((ClientUpdate) urls
                  .getItem("WinNT")).isComplete());
   }

   private void clearWindowsEntries()
   {
      KeyedCollection urls = getModelData();
      // Blanks the revision numbers and URL of the two subtype rows only and leaves the "Windows"
      // row as it is. It then fires a data change so the table repaints from the model.
      ClientUpdate update = (ClientUpdate) urls.getItem("WinNT");
      update.setRevNums("");
      update.setUrl("");
      update = (ClientUpdate) urls.getItem("Win9X");
      update.setRevNums("");
      update.setUrl("");
      table.getSortableModel().fireTableDataChanged();
   }

   @Override
   public boolean isValid()
   {
      // When the generic row and a specific Windows row are both filled, the user must confirm.
      // Answering No returns false, so nothing is saved and the rows stay. Otherwise the subtype
      // rows are cleared before the save goes on.
      if (isAllWindowsSelected())
      {
         if (FrameDialog
                  .showOptionDialog(
                        form,
                        "Confirm \"All Windows Based\" client update",
                        "Client update for all windows based clients is conifgured.  Configurations for specific windows client types will be removed.\nDo you want to continue?",
                        1, "Yes", "No", null, null,
                        null) == FrameDialog.RESULT_CANCEL)
         {
            return false;
         }
         clearWindowsEntries();
      }

      return true;
   }

   @Override
   public void onUpdate()
   {
      // Copies the checkbox state into the device's client update settings; the table rows are
      // saved through the base class.
      MainFrameController.currentDevice().getExtraSettings().getClientUpdateSettings()
            .setClientUpdateEnabled(form.enableUpdateCheckBox.isSelected());
   }

   @Override
   protected void registerActions(ToolbarButtons buttons)
   {
      // The base actions are registered first. The Update Now action is then registered with the
      // pane and bound to the form's button, which requires the buttons object to be a
      // VpnClientUpdatePanel.
      super.registerActions(buttons);
      AbstractAction ua = new AbstractAction(updateNowText)
      {

         @Override
         public void actionPerformed(ActionEvent e)
         {
            confirmAndNotifyClients();
         }
      };
      registerAction(ua);
      ((VpnClientUpdatePanel) buttons).updateNowButton.setAction(ua); 
   }

   private void confirmAndNotifyClients()
   {
      // The checks run in order, and the first one that fails shows its message and focuses the
      // control to fix. The order is the disabled checkbox, then the enabled Apply button (which
      // means changes are not applied), then an empty table.
      if (!form.enableUpdateCheckBox.isSelected())
      {
         MessageDialogs
               .showErrorAndFocus(
                     this,
                     form.enableUpdateCheckBox,
                     "Client update is disabled.  Please enable client update and apply your changes.");
      }
      else if (getApplyButton().isEnabled())
      {
         MessageDialogs
               .showErrorAndFocus(
                     this,
                     getApplyButton(),
                     "You cannot update the clients now, because the client update configuration has not been applied yet.  Please apply your changes first.");
      }
      else if (getModelData().getCount() <= 0)
      {
         MessageDialogs
               .showErrorAndFocus(
                     this,
                     form.updateButton,
                     "Please conifigure at least one client update entry and apply your changes.");
      }
      else
      {
         // show confirm dialog
         if (FrameDialog.showOptionDialog(form, "Confirm Update Clients",
               "Are you sure you want to notify connected clients about an upgrade?",
               1, "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL)
         {
            // Answering No ends here. Otherwise the command sent is "client-update " followed by
            // the formatter key for the selected combo row.
            return;
         }

         // update the clients
         MainFrameController.getConfigHelper().executeFull(
               null,
               "client-update "
                     + tunnelGroupFormatter
                           .getSelectedComboKey(form.tunnelGroupCombo),
               true,
               null,
               null,
               false,
               false);
      }
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // Any checkbox change enables Apply, and while Apply is enabled Update Now refuses to run.
      getApplyButton().setEnabled(true);
   }
}
