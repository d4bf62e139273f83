/*
 * Edits one DNS type criterion in one of three forms: a name chosen from a combo of seven record
 * types, a single numeric value, or a numeric range. typeNameRadio versus typeValueRadio picks the
 * mode, and valueRadio versus rangeRadio picks the numeric form. itemStateChanged enables only the
 * inputs on the chosen path. setCriterion loads a DnsTypeMatch into the panel, checkMatch
 * validates the numeric text, setMatch builds a new DnsTypeMatch, and getCriterion returns the
 * last one held. setMatch parses with Integer.parseInt, which throws on non-numeric text, so it
 * depends on checkMatch passing first.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsTypeMatch;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

@SuppressWarnings( {"SerializableHasSerializationMethods"})
class TypeControl extends CriterionControl implements ItemListener {

  DnsTypePanel panel;
  DnsTypeMatch typeMatch;
  // These are the combo entries, added in this order by the constructor; setCriterion selects
  // among them by the name a match returns.
  String[] typeNames = {"A", "AXFR", "CNAME", "IXFR", "NS", "SOA", "TSIG"};

  TypeControl(String title) {
    super(title);
    panel = new DnsTypePanel();
    panel.typeNameRadio.addItemListener(this);
    panel.typeValueRadio.addItemListener(this);
    panel.rangeRadio.addItemListener(this);
    panel.valueRadio.addItemListener(this);
    panel.valueRadio.setEnabled(false);
    panel.rangeRadio.setEnabled(false);
    // DnsTypePanel already selects this radio, so the call changes nothing and fires no ItemEvent.
    // The combo stays enabled, and the numeric radios stay disabled by the lines above.
    panel.typeNameRadio.setSelected(true);
    for (int i = 0; i < typeNames.length; i++) {
      panel.typeCombo.addItem(typeNames[i]);
    }
  }

  @Override
  public void setCriterion(InspectMatch object) {
    if (object == null) {
      panel.typeNameRadio.setSelected(true);
      panel.typeValueField.setText("");
      panel.lowerLimitField.setText("");
      panel.upperLimitField.setText("");
      return;
    }
    // Range is tried first, then single value, with name as the fallback; the bounds and the value
    // are each compared with -1 before use. Example: a non-range match with type value 5 selects
    // value mode and shows "5". A match with type value -1 that is not a full range selects its
    // name in the combo.
    typeMatch = (DnsTypeMatch) object;
    if (typeMatch.isRangeMatch() && object.getRangeLower() != -1 && object.getRangeHigher() != -1) {
      panel.typeValueRadio.setSelected(true);
      panel.rangeRadio.setSelected(true);
      panel.lowerLimitField.setText(object.getRangeLower() + "");
      panel.upperLimitField.setText(object.getRangeHigher() + "");
    } else if (typeMatch.getTypeValue() != -1) {
      panel.typeValueRadio.setSelected(true);
      panel.valueRadio.setSelected(true);
      panel.typeValueField.setText(typeMatch.getTypeValue() + "");
    } else {  // Name
      panel.typeNameRadio.setSelected(true);
      panel.typeCombo.setSelectedItem(typeMatch.getTypeName());
    }
  }

  @Override
  public void setMatch(boolean state) {
    // Name mode reads the combo's selected string. The value branch is reached only with the name
    // radio off, and anything else is treated as a range. Example: lower "1" and upper "255" give
    // new DnsTypeMatch(1, 255, state).
    if (panel.typeNameRadio.isSelected()) {
      typeMatch = new DnsTypeMatch((String) panel.typeCombo.getSelectedItem(), state);
    } else if (panel.valueRadio.isSelected()) {
      typeMatch = new DnsTypeMatch(Integer.parseInt(panel.typeValueField.getText()), state);
    } else {  // Range:
      typeMatch = new DnsTypeMatch(Integer.parseInt(panel.lowerLimitField.getText()), Integer.parseInt(panel.upperLimitField.getText()), state);
    }
  }

  @Override
  public InspectMatch getCriterion() {
    return typeMatch;
  }

  @Override
  public boolean checkMatch(boolean silent) {
    // Must be a valid number
    if (panel.typeValueRadio.isSelected() && panel.valueRadio.isSelected()) {
      if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.typeValueField, 0, 65535)) {
        return false;
      }
    } else if (panel.typeValueRadio.isSelected() && panel.rangeRadio.isSelected()) { // Range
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
    if (event.getSource() == panel.typeNameRadio) {
      setTypeNameEnabled(panel.typeNameRadio.isSelected());
    } else if (event.getSource() == panel.typeValueRadio) {
      setTypeValueEnabled(panel.typeValueRadio.isSelected());
    } else if (event.getSource() == panel.rangeRadio) {
      setRangeEnabled(panel.rangeRadio.isSelected());
    } else if (event.getSource() == panel.valueRadio) {
      setValueEnabled(panel.valueRadio.isSelected());
    }
  }

  private void setTypeNameEnabled(boolean enable) {
    panel.typeCombo.setEnabled(enable);
  }

  private void setTypeValueEnabled(boolean enable) {
    panel.rangeRadio.setEnabled(enable);
    panel.valueRadio.setEnabled(enable);
    // With enable true, only the fields of the selected sub-choice open; with enable false, all
    // three close.
    panel.lowerLimitField.setEnabled(enable && panel.rangeRadio.isSelected());
    panel.lowerLimitField.setEditable(enable && panel.rangeRadio.isSelected());
    panel.upperLimitField.setEnabled(enable && panel.rangeRadio.isSelected());
    panel.upperLimitField.setEditable(enable && panel.rangeRadio.isSelected());
    panel.typeValueField.setEnabled(enable && panel.valueRadio.isSelected());
    panel.typeValueField.setEditable(enable && panel.valueRadio.isSelected());
  }

  private void setRangeEnabled(boolean enable) {
    panel.lowerLimitField.setEnabled(enable);
    panel.lowerLimitField.setEditable(enable);
    panel.upperLimitField.setEnabled(enable);
    panel.upperLimitField.setEditable(enable);
  }

  private void setValueEnabled(boolean enable) {
    panel.typeValueField.setEnabled(enable);
    panel.typeValueField.setEditable(enable);
  }

  @Override
  public void onActivate() {
    // Re-syncs enablement with the radios when the control is shown. The range and value calls are
    // skipped in name mode, because setTypeValueEnabled(false) has already closed those fields.
    setTypeNameEnabled(panel.typeNameRadio.isSelected());
    setTypeValueEnabled(panel.typeValueRadio.isSelected());
    if (panel.typeValueRadio.isSelected()) {
      setRangeEnabled(panel.rangeRadio.isSelected());
      setValueEnabled(panel.valueRadio.isSelected());
    }
  }

}
