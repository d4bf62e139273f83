package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;

/**
 * Editor for one dynamic DNS update method: its name, update interval and the records it updates.
 * reset builds editedEntry from the form, and isModified3 compares it to the original.
 */
public class DdnsEditorPanel implements EditableItem {

  DnsUpdatePanel panel = new DnsUpdatePanel();
  DdnsUpdateMethod originalEntry = null;
  DdnsUpdateMethod editedEntry = null;
  int mode = 0; //ADD=0, EDIT=2

  public DdnsEditorPanel() {
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ae_ddns_update_method";
  }

  /**
   * The name is required and, for a new method, must not be taken; the days must lie in the
   * range the method allows.
   */
  @Override
  public boolean isActive() {
    if (!FormValidator.validateInputField(panel, panel.nameField, 0, FormValidator.FLAG_REQUIRED))
      return false;
    String name = panel.nameField.getText().trim();
    if (originalEntry == null && getMethods() != null && getMethods().getEntry(name) != null) {
      StandardDialog2.showMessage(panel, "Update method " + name + " already exists.", 2);
      return false;
    }
    return FormValidator.validateDaysField(panel, panel.daysBox, DdnsUpdateMethod.minDays,
        DdnsUpdateMethod.maxDays);
  }

  @Override
  public String getTitle() {
    String title = "Dynamic DNS Update Method";
    if (mode == 2)
      return "Edit " + title;
    else
      return "Add " + title;
  }

  @Override
  public Component getComponent2() {
    return panel;
  }

  @Override
  public void initialize(int mode, Object editedObject, Object object) {
    this.mode = mode;
    originalEntry = (DdnsUpdateMethod)editedObject;
    DdnsUpdateMethod.Interval interval = new DdnsUpdateMethod.Interval();
    if (originalEntry != null) {
      panel.nameField.setText(originalEntry.getMethodName());
      // The name is the method's key and stays as it is.
      panel.nameField.setEnabled(false);
      interval = originalEntry.getInterval();
    }
    panel.daysBox.setValue(interval.getDays());
    // The combos hold 0, 1, 2... in order, so the index is the value.
    panel.hoursBox.setSelectedIndex(interval.getHours());
    panel.minutesBox.setSelectedIndex(interval.getMinutes());
    panel.secondsBox.setSelectedIndex(interval.getSeconds());
    // Record type 0 updates both records; any other value updates A records only.
    if (originalEntry == null || originalEntry.getRecordType() == 0)
      panel.bothRecordsButton.setSelected(true);
    else
      panel.aRecordsOnlyButton.setSelected(true);
  }

  @Override
  public void reset() {
    if (originalEntry == null) { // ADD_MODE
      editedEntry = new DdnsUpdateMethod(getMethods());
    } else { // EDIT_MODE
      editedEntry = (DdnsUpdateMethod)originalEntry.clone();
    }
    editedEntry.setMethodName(panel.nameField.getText().trim());
    DdnsUpdateMethod.Interval interval = new DdnsUpdateMethod.Interval();
    interval.setDays(panel.daysBox.getIntValue());
    interval.setHours(panel.hoursBox.getSelectedIndex());
    interval.setMinutes(panel.minutesBox.getSelectedIndex());
    interval.setSeconds(panel.secondsBox.getSelectedIndex());
    editedEntry.setInterval(interval);
    editedEntry.setRecordType(panel.bothRecordsButton.isSelected() ? 0 : 1);
  }

  @Override
  public Object getEditedValue() {
    return editedEntry;
  }

  @Override
  public boolean isModified3() {
    // reset must have run first, because editedEntry is dereferenced here.
    return (!editedEntry.equals(originalEntry));
  }

  private static KeyedCollection getMethods() {
    return MainFrameController.currentDevice().getConfiguration().getDdnsGlobalSettings().getPtrRecords();
  }
}
