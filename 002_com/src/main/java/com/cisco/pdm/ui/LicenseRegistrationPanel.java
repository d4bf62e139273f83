/*
 * Collects an ID token and a force flag for smart license registration and writes them into the
 * current device's license configuration. validate stores the trimmed token as the license server
 * and may ask the user before going on. apply later copies the force check box into the
 * reservation flag, and reset clears the check box.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class LicenseRegistrationPanel implements OrderableListListener {
  IdTokenPanel idTokenPanel = new IdTokenPanel();
  
  public void reset() {
    idTokenPanel.forceCheckBox.setSelected(false);
  }
  
  public void apply() {
    AsdmMainWindow.getMainWindow().getDeviceForCurrentMode().getLicenseConfig().setReservationFlag(idTokenPanel.forceCheckBox.isSelected());
  }
  
  public Component getComponent() { return idTokenPanel; }
  
  class IdTokenPanel extends JPanel {
    BoundedTextField idTokenField = new BoundedTextField();
    JCheckBox forceCheckBox = new JCheckBox("Force registration");
    IdTokenPanel() {
      idTokenField.setColumns(50);
      final FormBuilder builder = new FormBuilder("pref,lgap,pref,lgap,pref", this, true);
      builder.addLabeledRow("ID Token:", idTokenField);
      builder.addFullRow(forceCheckBox);
    }
  }
  
  @Override
  public boolean validate() {
    final LicenseConfig lConfig = AsdmMainWindow.getMainWindow().getDeviceForCurrentMode().getLicenseConfig();
    // The token goes through the default field validation with a limit of 255 characters; if that
    // fails, nothing is stored.
    if (!InputValidator.validateInputFieldDefault(idTokenPanel, idTokenPanel.idTokenField, 255)) return false;
    lConfig.setLicenseServer(idTokenPanel.idTokenField.getText().trim());
    // When force is off and the reservation code reads "Retry In Progress." (case ignored), the
    // user is asked. A result of 1 ticks the force box so apply writes it, and a result of 0 makes
    // validate fail.
    if (!idTokenPanel.forceCheckBox.isSelected() &&
        "Retry In Progress.".equalsIgnoreCase(lConfig.getReservationCode())) {
      int option = DialogHelper.showOptionDialog(idTokenPanel,
                                         "Retry is in progress",
                                         "Smart license registration Retry is already in progress. Would like to forcibly register with the new ID Token?",
                                         1,
                                         "Yes", "No", null, null, null );
      if (option == 1) {
        idTokenPanel.forceCheckBox.setSelected(true);
      }
      if (option == 0) {
        return false;
      }
    }
    return true;
  }
  @Override
  public boolean isFinished() { return true; }
  @Override
  public String  getHelpId() { return null; }
}
