/*
 * Lays out the connection settings form for a policy rule. It covers maximum connections, the rate
 * limit, timeouts, dead connection detection, sequence randomization, TCP normalization, TTL, the
 * advanced bypass and offload options and the idle timeout. Which sections and checkboxes appear
 * is decided once, while the layout is built, from feature and family checks on the device that
 * AsdmMainWindow.getFirePowerDevice() returns. Beans.isDesignTime() forces some sections in so
 * that GUI tools can render them. The controls are package-private fields, so other classes in
 * this package can read and fill them.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.ui.controls.InspectMapModel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectionSettingsPanel extends JPanel {
   JButton newButton = new JButton("New...");
   JButton editButton = new JButton("Edit...");
   ConnectionLimitsForm maxConnectionsPanel = new ConnectionLimitsForm();
   JComboBox idleConnectionTimeoutCombo = new JComboBox();
   JComboBox embryonicTimeoutCombo = new JComboBox();
   JComboBox halfClosedTimeoutCombo = new JComboBox();
   NumericField rateLimitField = new NumericField(10);
   JCheckBox deadConnectionCheckBox = new JCheckBox("Dead connection detection:");
   JLabel retriesLabel = new JLabel("Retries:");
   NumberField retriesField = new NumberField();
   JLabel timeoutLabel = new JLabel("Timeout:");
   JComboBox retriesCombo = new JComboBox();
   InspectMapModel randomizeSequenceCheckBox = new InspectMapModel();
   JCheckBox useTcpMapCheckBox = new JCheckBox("Use TCP map");
   JComboBox tcpMapCombo = new JComboBox();
   JLabel tcpMapLabel = new JLabel("TCP Map:");
   JCheckBox sendResetCheckBox = new JCheckBox("Send reset to TCP endpoints before timeout");
   JComboBox idleTimeoutCombo = new JComboBox();
   WrappedLabel skipTrackingNote = new WrappedLabel();
   JCheckBox tcpStateBypassCheckBox = new JCheckBox("TCP state bypass");
   JCheckBox sctpStateBypassCheckBox = new JCheckBox("SCTP state bypass");
   JCheckBox ttlCheckBox = new JCheckBox("Decrement time to live for a connection");
   JCheckBox serviceAccelerationCheckBox = new JCheckBox("Service Acceleration");
   JCheckBox flowOffloadCheckBox = new JCheckBox("Flow offload");

   public ConnectionSettingsPanel(JComponent component) {
      // The cast sits outside the try, so passing anything but a ConnectionLimitsForm throws from
      // the constructor itself instead of being printed.
      this.maxConnectionsPanel = (ConnectionLimitsForm)component;

      try {
         this.buildLayout();
         // This must run after buildLayout, which sets the text carrying the {0} placeholder. If
         // buildLayout throws, this step is skipped and the error is only printed.
         this.randomizeSequenceCheckBox.setText(InputValidator.format(this.randomizeSequenceCheckBox.getMessageText()));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   void buildLayout() throws Exception {
      this.maxConnectionsPanel.setBorder(BorderFactory.createTitledBorder("Maximum Connections"));
      this.embryonicTimeoutCombo.setEditable(true);
      this.halfClosedTimeoutCombo.setEditable(true);
      this.idleConnectionTimeoutCombo.setEditable(true);
      FormBuilder timeoutForm = new FormBuilder("pref, lgap, pref:grow", true);
      timeoutForm.appendLabeled("Embryonic Connection Timeout:", this.embryonicTimeoutCombo);
      timeoutForm.appendLabeled("Half Closed Connection Timeout:", this.halfClosedTimeoutCombo);
      timeoutForm.appendLabeled("Idle Connection Timeout:", this.idleConnectionTimeoutCombo);
      // A span of 3 covers label, gap and field, so the checkbox takes the whole row.
      timeoutForm.appendSpanning((JComponent)this.sendResetCheckBox, 3);
      timeoutForm.getPanel().setBorder(BorderFactory.createTitledBorder("Connection Timeout Parameters"));
      // The || short-circuits, so at design time no device is queried for this section.
      if (Beans.isDesignTime() || AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(74)) {
         this.retriesField.setName("Dead Connection Detection Retries");
         this.retriesField.setColumns(3);
         this.retriesCombo.setEditable(true);
         // Columns are 1 indent, 2 label, 3 gap, 4 field, 5 gap, 6 label, 7 gap, 8 growing field.
         // The checkbox spans all 8, retries sit in columns 2 and 4, and setColumn(6) places the
         // timeout label at 6 with its combo at 8.
         FormBuilder deadConnectionForm = new FormBuilder("indent, pref, lgap, pref, urgap, pref, lgap, pref:grow");
         deadConnectionForm.appendSpanning((JComponent)this.deadConnectionCheckBox, 8);
         deadConnectionForm.nextIndentedLine();
         deadConnectionForm.append(this.retriesLabel, this.retriesField);
         deadConnectionForm.setColumn(6);
         deadConnectionForm.appendLabelFor(this.timeoutLabel, this.retriesCombo);
         // The dead connection rows nest inside the timeout section across its three columns.
         timeoutForm.appendSpanning(deadConnectionForm.getPanel(), 3);
      }

      // The {0} placeholder is filled in later by the constructor through InputValidator.format.
      this.randomizeSequenceCheckBox.setText("Randomize the sequence number of TCP/IP packets. Disable this feature only if another inline {0} is also randomizing sequence numbers and the result is scrambling the data.  Disabling this feature may leave systems with weak TCP Sequence number randomization vulnerable.");
      this.randomizeSequenceCheckBox.setSelected(true);
      this.randomizeSequenceCheckBox.setTextWidth(100);
      FormBuilder randomizeForm = new FormBuilder("default:grow", true);
      randomizeForm.appendFullRow(this.randomizeSequenceCheckBox);
      randomizeForm.getPanel().setBorder(BorderFactory.createTitledBorder("Randomize Sequence Number"));
      // Neither TCP map button can become the dialog's default button.
      this.newButton.setDefaultCapable(false);
      this.editButton.setDefaultCapable(false);
      FormBuilder tcpNormalizationForm = new FormBuilder("indent, pref, lgap, max(60;default):grow", true);
      tcpNormalizationForm.appendSpanning(this.useTcpMapCheckBox, 4);
      tcpNormalizationForm.nextIndentedLine();
      tcpNormalizationForm.appendLabelFor(this.tcpMapLabel, this.tcpMapCombo);
      FormBuilder tcpMapButtonsForm = new FormBuilder("filler, 0dlu, pref, rgap, pref");
      tcpMapButtonsForm.append("", this.editButton, this.newButton);
      tcpNormalizationForm.append("", tcpMapButtonsForm.getPanel());
      tcpNormalizationForm.getPanel().setBorder(BorderFactory.createTitledBorder("TCP Normalization"));
      FormBuilder ttlForm = new FormBuilder("pref:grow", true);
      ttlForm.appendFullRow(this.ttlCheckBox);
      ttlForm.getPanel().setBorder(BorderFactory.createTitledBorder("Time to Live"));
      String deviceName;
      // deviceName appears only in the state-bypass note below.
      if (!AsdmMainWindow.getFirePowerDevice().isFwsmFamily()) {
         deviceName = "ASA";
      } else {
         deviceName = "FWSM";
      }

      // SCTP state bypass is offered from version 9.6, or earlier when feature 314 is available and not limited
      boolean sctpSupported = AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.6F, 0, 0) >= 0 || AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(314) && !AsdmMainWindow.getFirePowerDevice().getPathSet().isLimited();
      // Example: with SCTP supported and a non-FWSM device the note reads "Skip TCP or SCTP state
      // tracking and sequence checking when traffic flows across the ASA."
      this.skipTrackingNote.setText("Skip TCP " + (sctpSupported ? "or SCTP" : "")
            + " state tracking and sequence checking when traffic flows across the " + deviceName + ".");
      FormBuilder advancedForm = new FormBuilder("pref, filler", true);
      this.skipTrackingNote.setWrapWidth(150);
      advancedForm.appendSpanning(this.skipTrackingNote, 2);
      advancedForm.appendFullRow(this.tcpStateBypassCheckBox);
      // The same flag controls both the note's wording and this checkbox, so the text and the
      // options always match.
      if (sctpSupported) {
         advancedForm.appendFullRow(this.sctpStateBypassCheckBox);
      }

      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(328)) {
         advancedForm.appendFullRow(this.flowOffloadCheckBox);
      }

      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(157)) {
         advancedForm.appendSpanning(this.serviceAccelerationCheckBox, 2);
      }

      advancedForm.setBorder(BorderFactory.createTitledBorder("Advanced Options"));
      this.idleTimeoutCombo.setEditable(true);
      FormBuilder idleTimeoutForm = new FormBuilder("pref, lgap, pref", true);
      idleTimeoutForm.appendLabeled("Idle Timeout:", this.idleTimeoutCombo);
      idleTimeoutForm.setBorder(BorderFactory.createTitledBorder("Idle Timeout"));
      FormBuilder rightColumnForm = new FormBuilder("pref:grow");
      // Unlike the other guards, this one leaves the idle timeout section out at design time and
      // needs feature 89 on the device.
      if (!Beans.isDesignTime() && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(89)) {
         rightColumnForm.append(idleTimeoutForm.getPanel());
         rightColumnForm.alignRow(FormAlignment.SUB_PANEL);
         rightColumnForm.nextLine();
      }

      // FWSM family devices get neither the TCP normalization nor the TTL section.
      if (Beans.isDesignTime() || !AsdmMainWindow.getFirePowerDevice().isFwsmFamily()) {
         rightColumnForm.append(tcpNormalizationForm.getPanel());
         rightColumnForm.alignRow(FormAlignment.SUB_PANEL);
         rightColumnForm.nextLine();
         rightColumnForm.append(ttlForm.getPanel());
      }

      if (Beans.isDesignTime() || AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(91)) {
         rightColumnForm.append(advancedForm.getPanel());
      }

      // The alignment applies to the right column's last row, whichever section ended up there.
      rightColumnForm.alignRow(FormAlignment.SUB_PANEL);
      // Stays null unless feature 120 is enabled, in which case the left column holds only the
      // maximum connections panel.
      JPanel rateLimitPanel = null;
      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(120)) {
         FormBuilder rateLimitForm = new FormBuilder("pref, rgap, pref, urgap, pref, lgap", true);
         JLabel rangeLabel = new JLabel("(Valid Range : 0 to 65535)");
         rateLimitForm.appendLabeledWithHint("Connection Rate Limit:", this.rateLimitField, rangeLabel);
         rateLimitForm.setBorder(BorderFactory.createTitledBorder("Connection Rate Limit"));
         rateLimitPanel = rateLimitForm.getPanel();
      }

      FormBuilder leftColumnForm = new FormBuilder("pref, lgap");
      leftColumnForm.appendFullRow(this.maxConnectionsPanel);
      if (rateLimitPanel != null) {
         leftColumnForm.appendFullRow(rateLimitPanel);
      }

      // Builds directly into this panel with two growing columns separated by a gap. Row one pairs
      // the left column with the randomize section, and row two pairs the timeouts with the right
      // column.
      FormBuilder mainForm = new FormBuilder("pref:grow, urgap, default:grow", this);
      mainForm.setDefaultDialogBorder();
      mainForm.append(leftColumnForm.getPanel(), randomizeForm.getPanel());
      mainForm.alignRow(FormAlignment.MAIN_PANEL);
      mainForm.nextLine();
      mainForm.append(timeoutForm.getPanel(), rightColumnForm.getPanel());
      mainForm.alignRow(FormAlignment.MAIN_PANEL);
   }
}
