/*
 * Moves DNS protocol-conformance settings between a DnsInspectMap and a DnsGuardPanel. setData
 * copies the boolean options into the checkboxes and maps the TSIG state onto the TSIG checkbox
 * and the Actions radios. reset writes the widgets back into the same map. Action events on the
 * TSIG checkbox and on the Drop and Log radios keep the log Enable/Disable pair enabled only while
 * TSIG is checked and Drop is chosen. hasChanges always returns true.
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

class ProtocolConformanceEditor
        implements EditorPage, ActionListener {
   DnsGuardPanel panel = new DnsGuardPanel();
   /**
    * Assigned only in setData; reset dereferences it, so setData must come first.
    */
   DnsInspectMap protocolConfig;

   public ProtocolConformanceEditor() {
      this.panel.tsigCheck.addActionListener(this);
      this.panel.logRadio.addActionListener(this);
      this.panel.dropRadio.addActionListener(this);
   }

   @Override
   public void reset() {
      // Written even when the TCP checkbox was left out of the layout; it then still holds the
      // value setData loaded.
      this.protocolConfig.setTcpInspection(this.panel.tcpInspectCheck.isSelected());
      this.protocolConfig.setDnsGuard(this.panel.guardCheck.isSelected());
      this.protocolConfig.setProtocolEnforcement(this.panel.protocolEnforceCheck.isSelected());
      this.protocolConfig.setNatReWrite(this.panel.natCheck.isSelected());
      this.protocolConfig.setIdRandomization(this.panel.randomizeIdCheck.isSelected());
      // Three-way mapping. Unchecked calls disableTsigEnforcement. Checked with Drop calls
      // setTsigEnforced with the Enable radio's state. Checked with Log calls enableTsigLog.
      // Example: checked, Drop, Disable selected gives setTsigEnforced(false).
      if (this.panel.tsigCheck.isSelected()) {
         if (this.panel.dropRadio.isSelected()) {
            this.protocolConfig.setTsigEnforced(this.panel.enableRadio.isSelected());
         } else {
            this.protocolConfig.enableTsigLog();
         }
      } else {
         this.protocolConfig.disableTsigEnforcement();
      }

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
      // No validation on this page; it always reports true.
      return true;
   }

   @Override
   public void setData(InspectPolicyMap policyMap) {
      // The cast throws ClassCastException for any other map type.
      this.protocolConfig = (DnsInspectMap)policyMap;
      this.panel.tcpInspectCheck.setSelected(this.protocolConfig.isTcpInspection());
      if (this.protocolConfig.isDnsGuard()) {
         this.panel.guardCheck.setSelected(true);
      } else {
         this.panel.guardCheck.setSelected(false);
      }

      if (this.protocolConfig.isProtocolEnforcement()) {
         this.panel.protocolEnforceCheck.setSelected(true);
      } else {
         this.panel.protocolEnforceCheck.setSelected(false);
      }

      if (this.protocolConfig.isNatReWrite()) {
         this.panel.natCheck.setSelected(true);
      } else {
         this.panel.natCheck.setSelected(false);
      }

      if (this.protocolConfig.isIdRandomization()) {
         this.panel.randomizeIdCheck.setSelected(true);
      } else {
         this.panel.randomizeIdCheck.setSelected(false);
      }

      // When TSIG is disabled, the Actions box is disabled and its radios return to Drop and
      // Enable, so re-checking TSIG starts from those defaults.
      if (this.protocolConfig.isTsigDisabled()) {
         this.panel.tsigCheck.setSelected(false);
         MessageDialogs.setEnabledRecursively(this.panel.actionsPanel, false);
         this.panel.dropRadio.setSelected(true);
         this.panel.enableRadio.setSelected(true);
      } else {
         this.panel.tsigCheck.setSelected(true);
         MessageDialogs.setEnabledRecursively(this.panel.actionsPanel, true);
         // Enforced selects Drop, with Enable reflecting the mismatch-blocked flag. Logged selects
         // Log and disables the Enable/Disable pair, matching updateEnabledState.
         if (this.protocolConfig.isTsigEnforced()) {
            this.panel.dropRadio.setSelected(true);
            this.panel.enableRadio.setSelected(this.protocolConfig.isTsigMismatchBlocked());
         } else if (this.protocolConfig.isTsigLogged()) {
            this.panel.logRadio.setSelected(true);
            this.panel.enableRadio.setEnabled(false);
            this.panel.disableRadio.setEnabled(false);
         }
      }

   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == this.panel.tsigCheck) {
         JCheckBox check = (JCheckBox)source;
         // The recursive enable comes first and updateEnabledState second, so with Log selected
         // the Enable/Disable pair is turned back off after being enabled.
         MessageDialogs.setEnabledRecursively(this.panel.actionsPanel, check.isSelected());
         this.updateEnabledState();
      } else if (source == this.panel.logRadio || source == this.panel.dropRadio) {
         this.updateEnabledState();
      }

   }

   private void updateEnabledState() {
      // Both log radios share one condition: enabled only while TSIG is checked and Drop is
      // selected.
      this.panel.enableRadio.setEnabled(this.panel.tsigCheck.isSelected() && this.panel.dropRadio.isSelected());
      this.panel.disableRadio.setEnabled(this.panel.tsigCheck.isSelected() && this.panel.dropRadio.isSelected());
   }
}
