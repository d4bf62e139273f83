/*
 * Edits mismatch-rate logging on a DnsInspectMap through a checkbox and two numeric fields.
 * setData casts the map and fills the panel, the checkbox listener enables or disables the fields,
 * hasChanges validates them, and reset writes the result back to the map. setData must come first
 * because inspectMap starts null. hasChanges should pass before reset, because reset calls
 * Long.parseLong on the field text.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class DnsMismatchRateEditor implements EditorPage, ActionListener {

  MismatchRatePanel panel = new MismatchRatePanel();
  DnsInspectMap inspectMap;

  public DnsMismatchRateEditor() {
    panel.loggingCheck.addActionListener(this);
  }

  @Override
  public void reset() {
    // With logging off, the field text is ignored and only the disable call is made.
    if (panel.loggingCheck.isSelected()) {
      inspectMap.enableMismatchRateLog();
      inspectMap.setMismatchCount(Long.parseLong(panel.thresholdField.getText()));
      inspectMap.setMismatchDuration(Long.parseLong(panel.intervalField.getText()));
    } else {
      inspectMap.disableMismatchRateLog();
    }
  }

  public String getTitle() {
    return "";
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public boolean hasChanges() {
    if (panel.loggingCheck.isSelected()) {
      // Validation happens only while logging is checked; an unchecked box always passes.
      if (!MessageDialogs.validateLongRange(panel,
                                            panel.thresholdField,
                                            1,
                                            0xffffffffL)) {
        return false;
      }
      if (!MessageDialogs.validateLongRange(panel,
                                            panel.intervalField,
                                            1,
                                            0x1e13380L)) {
        return false;
      }
    }
    return true;

  }

  @Override
  public void setData(InspectPolicyMap map) {
    inspectMap = (DnsInspectMap) map;
    if (inspectMap.isMismatchRateLog()) {
      panel.loggingCheck.setSelected(true);
      setFieldsEnabled(panel, true);
      // A map with logging on but count and duration both zero shows 4294967295 and 31536000,
      // which equal the upper bounds that hasChanges accepts.
      if ((inspectMap.getMismatchCount() == 0) &&
          (inspectMap.getMismatchDuration() == 0)) {
        panel.thresholdField.setText("4294967295");
        panel.intervalField.setText("31536000");
      } else {
        panel.thresholdField.setText(inspectMap.getMismatchCount() + "");
        panel.intervalField.setText(inspectMap.getMismatchDuration() +  "");
      }
    } else {
      panel.loggingCheck.setSelected(false);
      panel.thresholdField.setText("");
      panel.intervalField.setText("");
      setFieldsEnabled(panel, false);
    }
  }

  /**
   * Labels and fields toggle together, so the whole group greys out along with the checkbox.
   */
  private void setFieldsEnabled(MismatchRatePanel panel, boolean enable) {
    panel.thresholdLabel.setEnabled(enable);
    panel.intervalLabel.setEnabled(enable);
    panel.thresholdField.setEnabled(enable);
    panel.thresholdField.setEditable(enable);
    panel.intervalField.setEnabled(enable);
    panel.intervalField.setEditable(enable);
    panel.secondsLabel.setEnabled(enable);
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    if (o == panel.loggingCheck) {
      // Enablement follows the checkbox on every click, but the map is only touched by reset.
      JCheckBox check = (JCheckBox) o;
      setFieldsEnabled(panel, check.isSelected());
    }
  }

}
