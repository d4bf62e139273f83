/*
 * Edits three DNS packet-length limits (global, server and client) and two server/client flags on
 * a DnsPacketLengthPanel. setData copies a DnsInspectMap into the widgets. A stored -1 means no
 * limit, so the matching drop checkbox is cleared and its row disabled. reset copies the widgets
 * back into that same map object. Each drop checkbox's action event toggles its row through
 * actionPerformed. hasChanges range-checks every checked length field with bounds 512 and 65535.
 * reset parses those fields with Integer.parseInt, which throws NumberFormatException on text that
 * is not an integer.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class DnsFilteringEditor
        implements EditorPage, ActionListener {
   /**
    * One panel is created with the editor and reused for every map later passed to setData.
    */
   DnsPacketLengthPanel panel = new DnsPacketLengthPanel();
   /**
    * Assigned only in setData; reset dereferences it, so reset before setData throws
    * NullPointerException.
    */
   DnsInspectMap config;

   public DnsFilteringEditor() {
      // Only the three drop checkboxes get listeners; the RR checkboxes carry no enabling logic.
      this.panel.globalDropCheck.addActionListener(this);
      this.panel.serverDropCheck.addActionListener(this);
      this.panel.clientDropCheck.addActionListener(this);
   }

   @Override
   public void reset() {
      int length;
      // A checked row stores the parsed field, and an unchecked row stores -1, the sentinel
      // setData reads back as no limit. Example: global checked with "1024" gives
      // setDnsMaxLength(1024); unchecked gives -1 whatever the field holds.
      if (this.panel.globalDropCheck.isSelected()) {
         length = Integer.parseInt(this.panel.globalLengthField.getText());
         this.config.setDnsMaxLength(length);
      } else {
         this.config.setDnsMaxLength(-1);
      }

      if (this.panel.serverDropCheck.isSelected()) {
         length = Integer.parseInt(this.panel.serverLengthField.getText());
         this.config.setServerMaxLength(length);
      } else {
         this.config.setServerMaxLength(-1);
      }

      // The server flag is written from its checkbox whether or not the server drop row is
      // checked; the client flag below works the same way.
      this.config.setServerAutoFlag(this.panel.serverRrCheck.isSelected());
      if (this.panel.clientDropCheck.isSelected()) {
         length = Integer.parseInt(this.panel.clientLengthField.getText());
         this.config.setClientMaxLength(length);
      } else {
         this.config.setClientMaxLength(-1);
      }

      this.config.setClientAutoFlag(this.panel.clientRrCheck.isSelected());
   }

   public String getTitle() {
      return "";
   }

   @Override
   public JComponent getComponent() {
      return this.panel;
   }

   @Override
   public boolean hasChanges() {
      // Unchecked rows are skipped by short-circuit, and the first checked row that fails
      // validation stops the checks and returns false.
      if (this.panel.globalDropCheck.isSelected() && !MessageDialogs.validateIntegerFieldWithDefault(this.panel, this.panel.globalLengthField, 512, 65535)) {
         return false;
      } else if (this.panel.serverDropCheck.isSelected() && !MessageDialogs.validateIntegerFieldWithDefault(this.panel, this.panel.serverLengthField, 512, 65535)) {
         return false;
      } else {
         // The ternary amounts to "not (client checked and invalid)": it yields false only in that
         // case and true otherwise.
         return this.panel.clientDropCheck.isSelected() && !MessageDialogs.validateIntegerFieldWithDefault(this.panel, this.panel.clientLengthField, 512, 65535) ? false : true;
      }
   }

   @Override
   public void setData(InspectPolicyMap policyMap) {
      // The cast throws ClassCastException when given a policy map of any other type.
      this.config = (DnsInspectMap)policyMap;
      // Any value other than -1 is shown as decimal text with its row enabled; for example, 4096
      // becomes "4096".
      if (this.config.getDnsMaxLength() != -1) {
         this.panel.globalDropCheck.setSelected(true);
         this.panel.globalLengthField.setText(this.config.getDnsMaxLength() + "");
         this.setFirstRowEnabled(this.panel, true);
      } else {
         this.panel.globalDropCheck.setSelected(false);
         this.panel.globalLengthField.setText("");
         this.setFirstRowEnabled(this.panel, false);
      }

      if (this.config.getServerMaxLength() != -1) {
         this.panel.serverDropCheck.setSelected(true);
         this.panel.serverLengthField.setText(this.config.getServerMaxLength() + "");
         this.setSecondRowEnabled(this.panel, true);
      } else {
         this.panel.serverDropCheck.setSelected(false);
         this.panel.serverLengthField.setText("");
         this.setSecondRowEnabled(this.panel, false);
      }

      // Flags are copied straight across, independent of whether the length rows are enabled.
      this.panel.serverRrCheck.setSelected(this.config.isServerAutoFlag());
      if (this.config.getClientMaxLength() != -1) {
         this.panel.clientDropCheck.setSelected(true);
         this.panel.clientLengthField.setText(this.config.getClientMaxLength() + "");
         this.setThirdRowEnabled(this.panel, true);
      } else {
         this.panel.clientDropCheck.setSelected(false);
         this.panel.clientLengthField.setText("");
         this.setThirdRowEnabled(this.panel, false);
      }

      this.panel.clientRrCheck.setSelected(this.config.isClientAutoFlag());
   }

   /**
    * The label, enabled state and editable state change together, so a disabled row neither looks
    * active nor accepts typing.
    */
   private void setFirstRowEnabled(DnsPacketLengthPanel panel, boolean state) {
      panel.globalMaxLengthLabel.setEnabled(state);
      panel.globalLengthField.setEnabled(state);
      panel.globalLengthField.setEditable(state);
   }

   private void setSecondRowEnabled(DnsPacketLengthPanel panel, boolean state) {
      panel.serverLengthLabel.setEnabled(state);
      panel.serverLengthField.setEnabled(state);
      panel.serverLengthField.setEditable(state);
   }

   private void setThirdRowEnabled(DnsPacketLengthPanel panel, boolean state) {
      panel.clientLengthLabel.setEnabled(state);
      panel.clientLengthField.setEnabled(state);
      panel.clientLengthField.setEditable(state);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == this.panel.globalDropCheck) {
         JCheckBox check = (JCheckBox)source;
         this.setFirstRowEnabled(this.panel, check.isSelected());
      } else if (source == this.panel.serverDropCheck) {
         JCheckBox check = (JCheckBox)source;
         this.setSecondRowEnabled(this.panel, check.isSelected());
      } else if (source == this.panel.clientDropCheck) {
         JCheckBox check = (JCheckBox)source;
         this.setThirdRowEnabled(this.panel, check.isSelected());
      }

   }
}
