/*
 * Builds a form for a system-wide CPU threshold in percent and a monitoring interval in seconds,
 * shown under a wrapping description and an enable check box. initComponents first fills a nested
 * grid with the two labelled fields and their unit labels. It then lays the description, two blank
 * rows, the check box and that nested panel onto this panel, indented two columns. Nothing here
 * reads the fields or reacts to the check box.
 */
package com.cisco.pdm.context;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

/**
 * Used to configure CPU threshold and monitoring interval
 */
public class CpuThresholdPanel extends JPanel
{
   WrappingLabel description = new WrappingLabel(
         "Configure system wide CPU threshold and monitoring interval. If configured these values will be effective only when CPU Utilization Traps is configured in Admin context.");
   JCheckBox enableCheckBox = new JCheckBox(
         "Enable CPU threshold and interval");

   JLabel thresholdLabel = new JLabel();
   JTextField thresholdField = new JTextField();
   JTextField intervalField = new JTextField();

   JLabel intervalLabel = new JLabel();
   ExtendedFormBuilder formLayout;

   public CpuThresholdPanel()
   {
      // Any failure while building the layout is printed and swallowed, so construction still
      // returns a possibly partly built panel.
      try
      {
         initComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   void initComponents() throws Exception
   {
      thresholdField.setColumns(10);
      // Seven column specs give four preferred-size columns separated by gaps, which leaves room
      // for a label, its field and a unit label.
      this.formLayout = new ExtendedFormBuilder("pref, lgap, pref, lgap, "
            + "pref, lgap, pref", true);
      // Empty first row spanning two columns
      formLayout.appendLabelledLineWithSpan("", new JLabel(), 2);
      // The label returned by the builder replaces the one created at field initialisation, so
      // thresholdLabel refers to the label actually shown.
      thresholdLabel = formLayout.appendLabelledLinePair(
            "CPU Utilization Threshold:",
            thresholdField, new JLabel("%"));
      
      intervalLabel = formLayout.appendLabelledLinePair(
            "Monitoring Interval:",
            intervalField, new JLabel("seconds"));
            
      // Two indent columns plus one growing column; spanning 3 covers the full width, and
      // indent(2) places the nested form under the check box.
      ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, indent, pref:grow", this);
      fb.appendLineWithSpan(description, 3);
      fb.appendLabelledLine("", new JLabel());
      fb.appendLabelledLine("", new JLabel());
      fb.appendLineWithSpan(enableCheckBox, 3);
      fb.indent(2);
      fb.appendLine(formLayout.getPanel());
   }      
}
