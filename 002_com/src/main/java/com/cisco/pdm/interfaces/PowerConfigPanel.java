/*
 * Builds a scrollable power configuration form. It has a titled separator, an Enabled check box,
 * and a nested grid holding a Configure/Auto consumption-mode choice plus a wattage field with its
 * milliwatt range label. The fields are package-visible and get no listeners or initial values
 * here, so other code reads and sets them.
 */
package com.cisco.pdm.interfaces;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

public class PowerConfigPanel extends JPanel {

  JCheckBox enabledCheck = new JCheckBox("Enabled");
  NumericField wattageField = new NumericField(5);

  JLabel wattageLabel = new JLabel("Consumption Wattage");
  JLabel rangeLabel = new JLabel("(4000 - 30000) milli-watts");
  JRadioButton configureRadio = new JRadioButton("Configure");
  JRadioButton autoRadio = new JRadioButton("Auto");
  JLabel modeLabel = new JLabel("Consumption Mode:");
  /**
   * The group makes the two mode radios mutually exclusive. Neither is selected at the start.
   */
  ButtonGroup modeGroup = new ButtonGroup();

  JScrollPane scrollPane = new JScrollPane();

  public PowerConfigPanel() {
    FormBuilder fb = new FormBuilder("default:grow", true);
    fb.setDefaultDialogBorder();

    fb.appendSeparator("Power configuration", 2);
    fb.append(this.enabledCheck, 2);

    this.modeGroup.add(this.configureRadio);
    this.modeGroup.add(this.autoRadio);

    this.wattageField.setColumns(5);

    // A second builder lays out the mode row and the wattage row as one grid, so their columns
    // line up. Its panel is then added to the outer form, spanning two columns.
    FormBuilder sub = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
    sub.appendRow(this.modeLabel, this.configureRadio, this.autoRadio);
    sub.appendRow(this.wattageLabel, this.wattageField, this.rangeLabel);
    fb.append(sub.getPanel(), 2);

    this.scrollPane.setViewportView(fb.getPanel());
    this.scrollPane.setBorder(null);
    setLayout(new BorderLayout());
    add(this.scrollPane);
  }
}
