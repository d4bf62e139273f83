/*
 * Runs the add/edit dialog for a captive portal interface entry, pairing a PortSettingsPanel2 form
 * with a CaptivePortal record. initialize fills the interface combo from the firewall's named
 * interfaces and, for any mode but 0, loads the original entry into the form. isActive validates
 * the form, and reset copies the form into currentEntry, which getEditedValue returns. Mode 2 gets
 * the "Edit" title and any other mode gets "Add". Existing entries are looked up under the key 2
 * plus the interface name.
 */
package com.cisco.pdm.ui;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.CaptivePortal;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

final class CaptivePortalInterfaceModel implements EditableItem
{
   private int mode;
   private final PortSettingsPanel2 form;
   private CaptivePortal currentEntry;
   private CaptivePortal originalEntry;
   private ManagerApplet owner;

   CaptivePortalInterfaceModel(final ManagerApplet owner) {
      super();
      this.owner = owner;
      this.form = new PortSettingsPanel2();
      // The Default button writes 885 back into the port field; isActive accepts that value
      // without a range check.
      this.form.defaultPortButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            CaptivePortalInterfaceModel.this.form.portField.setText(String.valueOf(885));
         }
      });
   }

   @Override
   public Object getEditedValue() {
      return this.currentEntry;
   }

   @Override
   public String getTitle() {
      return ((this.mode == 2) ? "Edit" : "Add") + " Interface for Captive Portal";
   }

   @Override
   public PortSettingsPanel2 getComponent2() {
      return this.form;
   }

   @Override
   public boolean isModified3() {
      return !Validator2.areEqual(this.currentEntry, this.originalEntry);
   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return null;
   }

   @Override
   public boolean isActive() {
      // A port of exactly "885" passes as is; any other value must lie in 1024–65535, so "80"
      // returns false here and "8080" goes on.
      if (!String.valueOf(885).equals(this.form.portField.getText()) && !MessageDialogs.validateRange(this.form, this.form.portField, 1024, 65535, 885)) {
         return false;
      }
      // Edit mode stops here, so only the other modes are checked against entries already stored.
      if (this.mode == 2) {
         return true;
      }
      // entries are looked up by mode followed by interface name
      final CaptivePortal portal = MainFrameController.getFirewallConfig().getExtraSettings().getEntryTable().get3(2 + this.form.interfaceCombo.getSelectedItem().toString());
      // The same interface on the same port is rejected outright. A different port asks for
      // confirmation instead: an existing 8080 with 9090 typed in prompts to update 8080 to 9090.
      if (portal != null && portal.getPort() == Integer.parseInt(this.form.portField.getText())) {
         MessageDialogs.showErrorAndFocus(this.form, this.form.interfaceCombo, "Interface " + this.form.interfaceCombo.getSelectedItem().toString() + " is already configured on port " + this.form.portField.getText() + ".");
         return false;
      }
      if (portal != null && portal.getPort() != Integer.parseInt(this.form.portField.getText())) {
         final String s = "Interface " + this.form.interfaceCombo.getSelectedItem().toString() + " is already configured on port " + portal.getPort() + "." + "\n\nAre you sure you want to update the port from " + portal.getPort() + " to " + this.form.portField.getText() + " ?";
         // Any result other than OK, such as No, keeps the dialog open and moves focus to the port
         // field.
         if (FrameDialog.showOptionDialog(this.form, "Warning", s, 0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
            this.form.portField.requestFocus();
            return false;
         }
      }
      return true;
   }

   @Override
   public void reset() {
      // In mode 0, reset starts from any entry already stored under the chosen interface's key and
      // creates a new CaptivePortal only when none exists.
      if (this.mode == 0) {
         this.currentEntry = MainFrameController.getFirewallConfig().getExtraSettings().getEntryTable().get3(2 + this.form.interfaceCombo.getSelectedItem().toString());
      }
      if (this.currentEntry == null) {
         this.currentEntry = new CaptivePortal();
      }
      // Mode, interface and port are always taken from the form. parseInt throws on non-numeric
      // text, so the port field must hold a number by the time reset runs.
      this.currentEntry.setMode(2);
      this.currentEntry.setInterfaceName(this.form.interfaceCombo.getSelectedItem().toString());
      this.currentEntry.setPort(Integer.parseInt(this.form.portField.getText()));
   }

   @Override
   public void initialize(final int mode, final Object o, final Object o2) {
      this.mode = mode;
      // The combo model is rebuilt on every initialize, listing each named interface's nameif in
      // array order.
      final DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel<>();
      final FirewallInterface[] namedInterfaces = MainFrameController.getFirewallConfig().getNamedInterfaces();
      for (int i = 0; i < namedInterfaces.length; ++i) {
         comboBoxModel.addElement(namedInterfaces[i].getNameIf());
      }
      this.form.interfaceCombo.setModel(comboBoxModel);
      // The cast requires o to be a CaptivePortal whenever mode is not 0.
      if (mode != 0) {
         this.originalEntry = (CaptivePortal)o;
         this.form.interfaceCombo.setSelectedItem(this.originalEntry.getInterfaceName());
         this.form.portField.setText(String.valueOf(this.originalEntry.getPort()));
      }
   }
}
