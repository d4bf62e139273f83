/*
 * Lays out the header-flag match form. An Equals/Contains pair comes first, then a name/value mode
 * pair, each mode with an indented sub-panel. Under the name radio sit five flag checkboxes; under
 * the value radio sit a "0x" label and a six-column text field. The panel groups the radios but
 * sets no selection or enabled state. HeaderFlagEditor drives all of that through the
 * package-visible widgets.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HeaderFlagPanel
        extends JPanel {
   JRadioButton headerNameRadio = new JRadioButton("Header Flag Name");
   JRadioButton headerValueRadio = new JRadioButton("Header Flag Value");
   ButtonGroup headerModeGroup = new ButtonGroup();
   JCheckBox aaCheck = new JCheckBox("AA - Authoritative Answer");
   JCheckBox qrCheck = new JCheckBox("QR - Query");
   JCheckBox raCheck = new JCheckBox("RA - Recursion Available");
   JCheckBox rdCheck = new JCheckBox("RD - Recursion Desired");
   JCheckBox tcCheck = new JCheckBox("TC - Truncation");
   TextField valueField = new TextField();
   JRadioButton equalsRadio = new JRadioButton("Equals");
   JRadioButton containsRadio = new JRadioButton("Contains");
   ButtonGroup matchModeGroup = new ButtonGroup();
   JLabel hexPrefixLabel = new JLabel("0x");

   public HeaderFlagPanel() {
      try {
         this.initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void initComponents()
           throws Exception {
      // Two independent groups: one for the match option, one for the name/value mode.
      this.headerModeGroup.add(this.headerNameRadio);
      this.headerModeGroup.add(this.headerValueRadio);
      this.matchModeGroup.add(this.equalsRadio);
      this.matchModeGroup.add(this.containsRadio);
      this.valueField.setName("Header Flag Value");
      this.valueField.setColumns(6);
      // Both sub-panels use an indent column, so their contents sit to the right of the mode radio
      // above them.
      ExtendedFormBuilder flags = new ExtendedFormBuilder("indent, pref");
      flags.indent();
      flags.appendLine(this.aaCheck);
      flags.appendLine(this.qrCheck);
      flags.appendLine(this.raCheck);
      flags.appendLine(this.rdCheck);
      flags.appendLine(this.tcCheck);
      ExtendedFormBuilder valueBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref");
      valueBuilder.indent();
      valueBuilder.appendLinePair(this.hexPrefixLabel, this.valueField);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", this);
      builder.appendLabelledLinePair("Match Option:", this.equalsRadio, this.containsRadio);
      // Rows after the first use an empty caption, so the mode radios and sub-panels stay aligned
      // under "Match Value:".
      builder.appendLabelledLineWithSpan("Match Value:", this.headerNameRadio, 3);
      builder.appendLabelledLineWithSpan("", flags.getPanel(), 3);
      builder.appendLabelledLineWithSpan("", this.headerValueRadio, 3);
      builder.appendLabelledLineWithSpan("", valueBuilder.getPanel(), 3);
      builder.appendLabelLine("");
   }
}
