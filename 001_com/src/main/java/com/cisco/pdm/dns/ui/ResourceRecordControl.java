/*
 * Edits a DNS resource-record criterion through one combo box. setCriterion selects the item equal
 * to the match's text, setMatch builds a DnsResourceRecord from the selected item, and validation
 * always passes.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsResourceRecord;

import javax.swing.JComponent;

@SuppressWarnings( {"SerializableHasSerializationMethods"})
class ResourceRecordControl extends CriterionControl {

  ResourceRecordPanel panel;
  String text = "";
  InspectMatch resourceRecord;

  ResourceRecordControl(String title) {
    super(title);
    panel = new ResourceRecordPanel();
  }

  @Override
  public void setCriterion(InspectMatch object) {
    if (object == null) {
      return;
    }
    panel.recordSectionCombo.setSelectedItem(object.getMatchValueText());
  }

  @Override
  public void setMatch(boolean state) {
    // The cast assumes the combo holds String items.
    String name = (String)panel.recordSectionCombo.getSelectedItem();
    resourceRecord = new DnsResourceRecord(name, state);
  }

  @Override
  public InspectMatch getCriterion() {
    return resourceRecord;
  }

  @Override
  public boolean checkMatch(boolean selected) {
    return true;
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public void onActivate() {
    // Activation always re-enables the combo and label; nothing in this control disables them.
    panel.recordSectionCombo.setEnabled(true);
    panel.label.setEnabled(true);
  }

}
