package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel to confirm user request to exit application.
 *
 */
public class ExitConfirmPanel extends JPanel {
  /**
   * Starts unselected; its label is set in buildLayout.
   */
  JCheckBox alwaysShowCheck = new JCheckBox();

  /**
   * Confirmation for exit.
   */
  public ExitConfirmPanel() {
    try {
      buildLayout();
    } catch (Exception ex) {
      // A layout failure is only printed and leaves the panel empty.
      ex.printStackTrace();
    }
  }

  /**
    * Form builder panel to exit confirmation panel.
    * @throws Exception parent exception.
    */
  void buildLayout() throws Exception {
    // The product name is read once, when the panel is built.
    alwaysShowCheck.setText("Always display this dialog before exiting from "
        + AsdmDeviceUtils.getProductName() + ".");

    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);

    builder.appendLabelLine("Are you sure you want to exit Cisco "
        + AsdmDeviceUtils.getProductName() + "?");
    builder.appendLabelLine("Click Yes to exit " + AsdmDeviceUtils.getProductName()
        + " or No to continue using " + AsdmDeviceUtils.getProductName() + ".");
    builder.appendLine(alwaysShowCheck);
  }
}
