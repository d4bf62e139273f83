/*
 * Edits one DNS class criterion in one of three forms: the fixed class name shown in
 * internetLabel, a single numeric value, or a numeric range. classNameRadio versus classValueRadio
 * picks the mode, and valueRadio versus rangeRadio picks the numeric form. itemStateChanged
 * enables only the inputs on the chosen path. setCriterion copies an existing DnsClassMatch into
 * the panel, checkMatch validates the numeric text, setMatch builds a new DnsClassMatch from the
 * panel, and getCriterion returns whatever classMatch last held. setMatch parses with
 * Integer.parseInt, which throws on non-numeric text, so it depends on checkMatch passing first.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsClassMatch;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

@SuppressWarnings( {"SerializableHasSerializationMethods"})
class ClassControl extends CriterionControl implements ItemListener {
  DnsClassPanel panel;
  String text = "";
  int lowerRange = 0;
  int upperRange = 0;
  // Holds the match loaded by setCriterion or built by setMatch, and stays null until one of them
  // assigns it.
  DnsClassMatch classMatch;

  ClassControl(String title) {
    super(title);
    panel = new DnsClassPanel();
    // Listeners are registered before the initial selection below, so any selection change made
    // here already updates field enablement.
    panel.classNameRadio.addItemListener(this);
    panel.classValueRadio.addItemListener(this);
    panel.rangeRadio.addItemListener(this);
    panel.valueRadio.addItemListener(this);
    // The numeric sub-choice starts disabled because it only applies once classValueRadio is
    // selected; setClassValueEnabled turns it on.
    panel.valueRadio.setEnabled(false);
    panel.rangeRadio.setEnabled(false);
    panel.classNameRadio.setSelected(true);
  }

  @Override
  public void setCriterion(InspectMatch object) {
    // A null criterion resets the panel to name mode with empty numeric fields, while classMatch
    // keeps whatever it held before.
    if (object == null) {
      panel.classNameRadio.setSelected(true);
      panel.valueField.setText("");
      panel.lowerLimitField.setText("");
      panel.upperLimitField.setText("");
      return;
    }
    classMatch = (DnsClassMatch) object;
    // The branches are tried in order: the "IN" name (match text "eq IN"), then a range with both
    // bounds set, then a single value. -1 marks an unset number. If none applies, the radios stay
    // as they are.
    if (("eq " + DnsClassMatch.CLASS_IN).equals(classMatch.getMatchValueText())) {
      panel.classNameRadio.setSelected(true);
    } else if (classMatch.isRangeMatch() && object.getRangeLower() != -1 && object.getRangeHigher() != -1) {
      panel.classValueRadio.setSelected(true);
      panel.rangeRadio.setSelected(true);
      panel.lowerLimitField.setText(object.getRangeLower() + "");
      panel.upperLimitField.setText(object.getRangeHigher() + "");
    } else if (classMatch.getClassValue() != -1) {
      panel.classValueRadio.setSelected(true);
      panel.valueRadio.setSelected(true);
      panel.valueField.setText(classMatch.getClassValue() + "");
    }
  }

  @Override
  public void setMatch(boolean state) {
    // The name check runs first, so the value and range branches are reached only when the name
    // radio is off. Example: value mode with "1" in valueField gives new DnsClassMatch(1, state);
    // range mode with "1" and "255" gives new DnsClassMatch(1, 255, state).
    if (panel.classNameRadio.isSelected()) {
      classMatch = new DnsClassMatch(panel.internetLabel.getText(), state);
    } else if (panel.valueRadio.isSelected()) {
      classMatch = new DnsClassMatch(Integer.parseInt(panel.valueField.getText()), state);
    } else {  // Range:
      classMatch = new DnsClassMatch(Integer.parseInt(panel.lowerLimitField.getText()), Integer.parseInt(panel.upperLimitField.getText()), state);
    }
  }

  @Override
  public InspectMatch getCriterion() {
    return classMatch;
  }

  @Override
  public boolean checkMatch(boolean silent) {
    // Must be a valid number
    if (panel.classValueRadio.isSelected() && panel.valueRadio.isSelected()) {
      if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.valueField, 0, 65535)) {
        return false;
      }
    } else if (panel.classValueRadio.isSelected() && panel.rangeRadio.isSelected()) { // Range
      if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.lowerLimitField, 0, 65535)) {
        return false;
      }
      if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.upperLimitField, 0, 65535)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    // Radios fire on both selection and deselection, and each handler receives the radio's current
    // state, so deselecting a mode disables its inputs.
    if (event.getSource() == panel.classNameRadio) {
      setClassNameEnabled(panel.classNameRadio.isSelected());
    } else if (event.getSource() == panel.classValueRadio) {
      setClassValueEnabled(panel.classValueRadio.isSelected());
    } else if (event.getSource() == panel.rangeRadio) {
      setRangeEnabled(panel.rangeRadio.isSelected());
    } else if (event.getSource() == panel.valueRadio) {
      setValueEnabled(panel.valueRadio.isSelected());
    }
  }

  private void setClassNameEnabled(boolean enable) {
    panel.internetLabel.setEnabled(enable);
  }

  private void setClassValueEnabled(boolean enable) {
    panel.rangeRadio.setEnabled(enable);
    panel.valueRadio.setEnabled(enable);

    // Fields follow both the mode and the sub-choice. With enable true and rangeRadio selected,
    // the two limit fields become editable while valueField stays disabled; with enable false, all
    // three are disabled.
    panel.lowerLimitField.setEnabled(enable && panel.rangeRadio.isSelected());
    panel.lowerLimitField.setEditable(enable && panel.rangeRadio.isSelected());
    panel.upperLimitField.setEnabled(enable && panel.rangeRadio.isSelected());
    panel.upperLimitField.setEditable(enable && panel.rangeRadio.isSelected());
    panel.valueField.setEnabled(enable && panel.valueRadio.isSelected());
    panel.valueField.setEditable(enable && panel.valueRadio.isSelected());
  }

  private void setRangeEnabled(boolean enable) {
    panel.lowerLimitField.setEnabled(enable);
    panel.lowerLimitField.setEditable(enable);
    panel.upperLimitField.setEnabled(enable);
    panel.upperLimitField.setEditable(enable);
  }

  private void setValueEnabled(boolean enable) {
    panel.valueField.setEnabled(enable);
    panel.valueField.setEditable(enable);
  }

  @Override
  public void onActivate() {
    // Re-syncs enablement with the current radios when the control is shown. The range and value
    // calls run only in value mode, because otherwise setClassValueEnabled(false) has already
    // disabled those fields.
    setClassNameEnabled(panel.classNameRadio.isSelected());
    setClassValueEnabled(panel.classValueRadio.isSelected());
    if (panel.classValueRadio.isSelected()) {
      setRangeEnabled(panel.rangeRadio.isSelected());
      setValueEnabled(panel.valueRadio.isSelected());
    }
  }

}
