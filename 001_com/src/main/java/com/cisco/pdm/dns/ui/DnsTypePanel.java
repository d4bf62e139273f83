/*
 * Lays out the DNS type criterion form. One button group picks between a type name from the combo
 * box and a numeric type; a nested group picks between a single value and a lower-upper range. The
 * form starts in name mode with value as the sub-choice and every text field disabled. TypeControl
 * adds the listeners, the combo items and the enabling logic.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.ui.swing.form.FormPanelBuilder;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 *<p>DNS Inspection Match Criterion Editor Type Editor</p>
 */
public class DnsTypePanel extends JPanel {

  JRadioButton typeNameRadio = new JRadioButton("DNS Type Field Name:");
  JRadioButton typeValueRadio = new JRadioButton("DNS Type Field Value:");
  ButtonGroup typeModeGroup = new ButtonGroup();
  JComboBox typeCombo = new JComboBox();
  JRadioButton valueRadio = new JRadioButton("Value:");
  JRadioButton rangeRadio = new JRadioButton("Range:");
  ButtonGroup rangeModeGroup = new ButtonGroup();
  TextField typeValueField = new TextField();
  TextField lowerLimitField = new TextField();
  TextField upperLimitField = new TextField();
  JSeparator separator = new JSeparator();

  public DnsTypePanel() {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Labels are applied after layout even if buildLayout threw, since that exception is only
    // printed.
    typeValueField.setLabel("Type Value");
    lowerLimitField.setLabel("Lower limit");
    upperLimitField.setLabel("Upper limit");
  }

  private void buildLayout() throws Exception {
    lowerLimitField.setColumns(6);
    upperLimitField.setColumns(6);

    typeNameRadio.setSelected(true);

    typeValueField.setEnabled(false);
    typeValueField.setEditable(false);

    lowerLimitField.setEnabled(false);
    lowerLimitField.setEditable(false);

    upperLimitField.setEnabled(false);
    upperLimitField.setEditable(false);

    // Rule Group
    typeModeGroup.add(typeNameRadio);
    // Each ButtonGroup lets only one radio of its pair be selected, which the controls rely on
    // when they read isSelected.
    typeModeGroup.add(typeValueRadio);

    valueRadio.setSelected(true);

    // Parameter Group
    rangeModeGroup.add(valueRadio);
    rangeModeGroup.add(rangeRadio);

    FormPanelBuilder builderType = new FormPanelBuilder("pref, lgap, pref, filler", this);
    builderType.appendLinePair(typeNameRadio, typeCombo);

    builderType.appendLine(typeValueRadio);

    // The range rows go into a separate builder whose 5dlu column holds the separator between the
    // two limits. Its panel is then placed under the type-value radio, spanning all four outer
    // columns.
    FormPanelBuilder builderRange = new FormPanelBuilder("indent, pref, lgap, pref, lgap, 5dlu, lgap, pref");
    builderRange.indent();
    builderRange.appendLinePair(valueRadio, typeValueField);
    builderRange.appendLineAll(rangeRadio, lowerLimitField, separator, upperLimitField);

    builderType.appendLineWithSpan(builderRange.getPanel(), 4);
  }

}
