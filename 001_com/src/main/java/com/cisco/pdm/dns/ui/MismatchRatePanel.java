/*
 * Form for DNS ID mismatch-rate logging. A checkbox spans the full six-column grid, followed by
 * indented rows for the instance threshold and for the time interval in seconds. The panel has no
 * listeners, no enabling logic and no validation. Its fields are package-visible for an editor to
 * read.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MismatchRatePanel
        extends JPanel {
   TextField thresholdField = new TextField();
   JCheckBox loggingCheck = new JCheckBox("Enable logging when DNS ID mismatch rate exceeds specified rate ");
   JLabel thresholdLabel = new JLabel("Mismatch Instance Threshold:");
   JLabel intervalLabel = new JLabel("Time Interval:");
   TextField intervalField = new TextField();
   JLabel secondsLabel = new JLabel("seconds");

   public MismatchRatePanel() {
      try {
         this.initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void initComponents()
           throws Exception {
      // Only the threshold field is given a width of ten columns; the interval field keeps its
      // default width.
      this.thresholdField.setColumns(10);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref:grow", this);
      builder.appendLineWithSpan(this.loggingCheck, 6);
      builder.indent();
      builder.appendLinePair(this.thresholdLabel, this.thresholdField);
      builder.appendLineTriple(this.intervalLabel, this.intervalField, this.secondsLabel);
   }
}
