package com.cisco.pdm.dns.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Editor for three optional maximum-length limits: DNS, server and client. In the map, -1 means no
 * limit.
 */
class DnsFilteringEditor
        implements EditorPage, ActionListener {
   DnsFilteringPanel panel = new DnsFilteringPanel();
   DnsInspectMap config;

   public DnsFilteringEditor() {
      this.panel.firstRowCheck.addActionListener(this);
      this.panel.secondRowCheck.addActionListener(this);
      this.panel.thirdRowCheck.addActionListener(this);
   }

   @Override
   public void reset() {
      // Precondition: hasChanges has passed. parseInt throws on text that is not a number.
      int length;
      if (this.panel.firstRowCheck.isSelected()) {
         length = Integer.parseInt(this.panel.firstRowField.getText());
         this.config.setDnsMaxLength(length);
      } else {
         // Unchecking a row clears its limit to -1, whatever text is left in the field.
         this.config.setDnsMaxLength(-1);
      }

      if (this.panel.secondRowCheck.isSelected()) {
         length = Integer.parseInt(this.panel.secondRowField.getText());
         this.config.setServerMaxLength(length);
      } else {
         this.config.setServerMaxLength(-1);
      }

      // The server auto flag is saved independently of whether the server length row is checked.
      this.config.setServerAutoFlag(this.panel.serverAutoFlagCheck.isSelected());
      if (this.panel.thirdRowCheck.isSelected()) {
         length = Integer.parseInt(this.panel.thirdRowField.getText());
         this.config.setClientMaxLength(length);
      } else {
         this.config.setClientMaxLength(-1);
      }

      // The client auto flag is saved the same way, independently of its length row.
      this.config.setClientAutoFlag(this.panel.clientAutoFlagCheck.isSelected());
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
      // Only checked rows are validated, each against 512 to 65535. The first failure returns
      // false.
      if (this.panel.firstRowCheck.isSelected() && !MessageDialogs.validateIntegerFieldWithDefault(this.panel, this.panel.firstRowField, 512, 65535)) {
         return false;
      } else if (this.panel.secondRowCheck.isSelected() && !MessageDialogs.validateIntegerFieldWithDefault(this.panel, this.panel.secondRowField, 512, 65535)) {
         return false;
      } else {
         return this.panel.thirdRowCheck.isSelected() && !MessageDialogs.validateIntegerFieldWithDefault(this.panel, this.panel.thirdRowField, 512, 65535) ? false : true;
      }
   }

   @Override
   public void setData(InspectPolicyMap policyMap) {
      this.config = (DnsInspectMap)policyMap;
      // A limit of -1 loads as an unchecked row with an empty, disabled field. For example, 1024
      // loads as checked with "1024".
      if (this.config.getDnsMaxLength() != -1) {
         this.panel.firstRowCheck.setSelected(true);
         this.panel.firstRowField.setText(this.config.getDnsMaxLength() + "");
         this.setFirstRowEnabled(this.panel, true);
      } else {
         this.panel.firstRowCheck.setSelected(false);
         this.panel.firstRowField.setText("");
         this.setFirstRowEnabled(this.panel, false);
      }

      if (this.config.getServerMaxLength() != -1) {
         this.panel.secondRowCheck.setSelected(true);
         this.panel.secondRowField.setText(this.config.getServerMaxLength() + "");
         this.setSecondRowEnabled(this.panel, true);
      } else {
         this.panel.secondRowCheck.setSelected(false);
         this.panel.secondRowField.setText("");
         this.setSecondRowEnabled(this.panel, false);
      }

      this.panel.serverAutoFlagCheck.setSelected(this.config.isServerAutoFlag());
      if (this.config.getClientMaxLength() != -1) {
         this.panel.thirdRowCheck.setSelected(true);
         this.panel.thirdRowField.setText(this.config.getClientMaxLength() + "");
         this.setThirdRowEnabled(this.panel, true);
      } else {
         this.panel.thirdRowCheck.setSelected(false);
         this.panel.thirdRowField.setText("");
         this.setThirdRowEnabled(this.panel, false);
      }

      this.panel.clientAutoFlagCheck.setSelected(this.config.isClientAutoFlag());
   }

   /**
    * Label, enabled and editable state move together, so a disabled row cannot be typed into.
    */
   private void setFirstRowEnabled(DnsFilteringPanel panel, boolean state) {
      panel.firstRowLabel.setEnabled(state);
      panel.firstRowField.setEnabled(state);
      panel.firstRowField.setEditable(state);
   }

   private void setSecondRowEnabled(DnsFilteringPanel panel, boolean state) {
      panel.secondRowLabel.setEnabled(state);
      panel.secondRowField.setEnabled(state);
      panel.secondRowField.setEditable(state);
   }

   private void setThirdRowEnabled(DnsFilteringPanel panel, boolean state) {
      panel.thirdRowLabel.setEnabled(state);
      panel.thirdRowField.setEnabled(state);
      panel.thirdRowField.setEditable(state);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      // Each row's check box toggles only its own label and field.
      if (source == this.panel.firstRowCheck) {
         JCheckBox check = (JCheckBox)source;
         this.setFirstRowEnabled(this.panel, check.isSelected());
      } else if (source == this.panel.secondRowCheck) {
         JCheckBox check = (JCheckBox)source;
         this.setSecondRowEnabled(this.panel, check.isSelected());
      } else if (source == this.panel.thirdRowCheck) {
         JCheckBox check = (JCheckBox)source;
         this.setThirdRowEnabled(this.panel, check.isSelected());
      }

   }
}
