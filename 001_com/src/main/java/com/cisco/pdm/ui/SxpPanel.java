/*
 * Lays out the SXP settings page inside a scroll pane: the enable checkbox, connection peers,
 * default source and password, timers, server group controls and, when feature 274 is enabled, an
 * SGT map section. Four small sub-forms are built first and then appended as single rows of the
 * main form. The widgets are package-private fields, so other classes in this package can read and
 * fill them.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public final class SxpPanel extends JScrollPane {
   final PeerFilterPanel peersPanel;
   final JCheckBox enableSxpCheckBox = new JCheckBox("Enable SGT Exchange Protocol (SXP)");
   final SxpPeersPanel sxpPeersPanel;
   final SgtMapsPanel sgtMapPanel;
   final TextField defaultSourceField = new TextField();
   final MaskedPasswordField defaultPasswordField = new MaskedPasswordField();
   final MaskedPasswordField confirmPasswordField = new MaskedPasswordField();
   final JComboBox sourceCombo = new JComboBox();
   final NumberField retryTimerField;
   final NumberField reconcileTimerField;
   JLabel serverGroupLabel;
   final JComboBox serverGroupCombo;
   final JButton manageButton;
   JButton refreshButton;
   JButton importPacButton;

   public SxpPanel(ManagerApplet context) {
      this.serverGroupLabel = new JLabel("Server Group Name:");
      this.serverGroupCombo = new JComboBox();
      this.manageButton = new JButton("Manage...");
      this.refreshButton = new JButton("Refresh Environment Data");
      this.importPacButton = new JButton("Import PAC...");
      this.peersPanel = new PeerFilterPanel(context);
      // Both timer fields take their width from MessageDialogs.digitCount(64000); alignment 4 is
      // SwingConstants.RIGHT, so the numbers are right-aligned.
      this.retryTimerField = new NumberField(MessageDialogs.digitCount(64000));
      this.reconcileTimerField = new NumberField(MessageDialogs.digitCount(64000));
      this.retryTimerField.setHorizontalAlignment(4);
      this.reconcileTimerField.setHorizontalAlignment(4);
      this.sxpPeersPanel = new SxpPeersPanel(context);
      // The SGT map panel is created even when feature 274 is off, so this field is never null.
      this.sgtMapPanel = new SgtMapsPanel(context);
      // The timer form is built first but appended after the default-source form, so on screen the
      // source and password rows sit above the timers.
      ExtendedFormBuilder b4 = new ExtendedFormBuilder("pref, lgap, 30dlu, urgap, pref, lgap, pref, 50dlu, filler");
      b4.appendLabelledLinePair("Retry Timer:      ", this.retryTimerField, new JLabel("seconds"));
      b4.appendLabelledLinePair("Reconcile Timer:  ", this.reconcileTimerField, new JLabel("seconds"));
      b4.appendParagraphGap();
      b4.appendParagraphGap();
      ExtendedFormBuilder b3 = new ExtendedFormBuilder("pref, lgap, 75dlu, urgap, pref, lgap, pref, 20dlu, filler");
      b3.appendLabelledLine("Default Source:", this.defaultSourceField);
      b3.appendLabelledLine("Default Password:", this.defaultPasswordField);
      b3.append("Confirm Password:", this.confirmPasswordField);
      ExtendedFormBuilder b2 = new ExtendedFormBuilder("default, lgap 75dlu, urgap, pref, lgap, pref, 20dlu, filler");
      b2.append("  Server Group Name:", this.serverGroupCombo);
      b2.append(this.manageButton);
      ExtendedFormBuilder b1 = new ExtendedFormBuilder("default, lgap, default, lgap, filler");
      b1.append(this.refreshButton, this.importPacButton);
      // Each sub-form becomes one line of the main form. The row holding the peers table gets the
      // growPrefRow spec before nextLine moves past it.
      ExtendedFormBuilder b = new ExtendedFormBuilder("default, lgap, default, filler", true);
      b.appendLineWithSpan(this.enableSxpCheckBox, 4);
      b.appendLabel("Connection Peers", 4);
      b.appendLine(this.peersPanel);
      b.append(this.sxpPeersPanel, 4);
      b.setCurrentRowSpec(FormSpecs.growPrefRow);
      b.nextLine();
      b.appendLine(b3.getPanel());
      b.appendLine(b4.getPanel());
      // Separators placed at column 1 and spanning 4 columns head the server group and SGT map
      // sections.
      b.appendSeparatorAt("Server Group Setup", 1, 4);
      b.appendLine(b2.getPanel());
      b.appendLine(b1.getPanel());
      b.appendParagraphGap();
      // Feature 274 decides whether the SGT map section and its two trailing gaps are added.
      if (Firewall.getInstance().isFeatureEnabled(274)) {
         b.appendSeparatorAt("SGT Map Setup", 1, 4);
         b.appendLine(this.sgtMapPanel);
         b.appendParagraphGap();
         b.appendParagraphGap();
      }

      this.setViewportView(b.getPanel());
   }
}
