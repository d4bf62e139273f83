/*
 * Lays out the DNS protocol-conformance options: a column of checkboxes, then a titled "Actions"
 * box for TSIG handling. That box has two radio pairs: drop or log, and log enable or disable. The
 * TCP-inspection checkbox is always created, but it is added to the layout only when the device
 * check passes, so it can exist without being shown. Drop and Enable are the defaults. All widgets
 * are package-visible so ProtocolConformanceEditor can read and drive them.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DnsGuardPanel
        extends JPanel {
   JCheckBox natCheck = new JCheckBox("Enable NAT re-write function");
   JCheckBox protocolEnforceCheck = new JCheckBox("Enable protocol enforcement");
   JCheckBox tcpInspectCheck = new JCheckBox("Enable TCP inspection");
   JCheckBox randomizeIdCheck = new JCheckBox("Randomize the DNS identifier for DNS query");
   JCheckBox guardCheck = new JCheckBox("Enable DNS guard function");
   JCheckBox tsigCheck = new JCheckBox("Enforce TSIG resource record to be present in DNS message");
   ButtonGroup logActionGroup = new ButtonGroup();
   ButtonGroup enableGroup = new ButtonGroup();
   JRadioButton logRadio = new JRadioButton("Log");
   JRadioButton dropRadio = new JRadioButton("Drop packet");
   JRadioButton disableRadio = new JRadioButton("Disable");
   JRadioButton enableRadio = new JRadioButton("Enable");
   /**
    * Bordered sub-panel grouping the TSIG radios; ProtocolConformanceEditor enables or disables
    * its contents as a whole.
    */
   JPanel actionsPanel = new JPanel();

   public DnsGuardPanel() {
      try {
         // Layout exceptions are printed and swallowed, leaving a possibly partial panel instead
         // of failing construction.
         this.initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void initComponents()
           throws Exception {
      // Grouping makes each pair mutually exclusive; the defaults are selected after grouping, so
      // each group records its selection.
      this.logActionGroup.add(this.logRadio);
      this.logActionGroup.add(this.dropRadio);
      this.enableGroup.add(this.disableRadio);
      this.enableGroup.add(this.enableRadio);
      this.dropRadio.setSelected(true);
      this.enableRadio.setSelected(true);
      this.actionsPanel.setBorder(BorderFactory.createTitledBorder("Actions"));
      // Each checkbox spans both entries of the two-column spec, so the checkboxes line up flush
      // left above the indented actions box.
      ExtendedFormBuilder panel = new ExtendedFormBuilder("indent, pref:grow", this);
      panel.appendLineWithSpan(this.guardCheck, 2);
      panel.appendLineWithSpan(this.natCheck, 2);
      panel.appendLineWithSpan(this.protocolEnforceCheck, 2);
      panel.appendLineWithSpan(this.randomizeIdCheck, 2);
      // TCP inspection is only offered when the current device supports it
      if (MainFrameController.currentDevice().hasFeature(326)) {
         panel.appendLineWithSpan(this.tcpInspectCheck, 2);
      }

      panel.appendLineWithSpan(this.tsigCheck, 2);
      panel.indent();
      // Five-column grid: "Action:" with Drop and Log on one row, and "Log:" with Enable and
      // Disable on the next.
      ExtendedFormBuilder actions = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", this.actionsPanel, true);
      actions.append("Action:", this.dropRadio, this.logRadio);
      actions.appendLabelledLinePair("Log:", this.enableRadio, this.disableRadio);
      panel.appendLine(actions.getPanel());
   }
}
