/*
 * Provides the controller for the dialog that edits one PIM interface's settings. load copies the
 * interface's DR priority, hello interval, join-prune interval, name and enabled state into the
 * panel. pdmValidate parses and range-checks the three numbers in that order and stops at the
 * first bad one. It also asks for confirmation when PIM is turned on for a management-only
 * interface. Only after every check passes does it write the values back, so a rejected dialog
 * leaves the PimInterface unchanged.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.multicast.PimInterface;

import java.text.MessageFormat;

class PimInterfaceEditor implements Labelled {
  private PimInterfacePanel panel = null;
  private PimInterface pimInterface = null;

  public PimInterfaceEditor(PimInterfacePanel panel) {
    this.panel = panel;
  }

  public void load(PimInterface pimInterface) {
    this.pimInterface = pimInterface;
    // A negative DR priority is shown as an empty field instead of a number.
    if (this.pimInterface.getDrPriority() >= 0)
      panel.drPriorityField.setText(Long.toString(this.pimInterface.getDrPriority()));
    else
      panel.drPriorityField.setText("");
    panel.helloIntervalField.setText(Integer.toString(this.pimInterface.getHelloInterval()));
    panel.joinPruneField.setText(
        Integer.toString(this.pimInterface.getJoinPruneInterval()));
    panel.interfaceField.setText(this.pimInterface.getInterfaceInfo().getNameIf());
    panel.enablePimCheckbox.setState(this.pimInterface.isEnabled());
    // The interface name is display-only, since the editor edits settings of a fixed interface.
    panel.interfaceField.enable(false);
  }

  public boolean pdmValidate() {
    // A field that fails to parse keeps its -1 here, and the static range checks below decide how
    // that value is handled.
    long drPriority = -1;
    int helloInterval = -1;
    int joinPruneInterval = -1;
    try {
      drPriority = Long.parseLong(panel.drPriorityField.getText().trim());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    if (!PimInterface.isValidDrPriority(drPriority)) {
      PromptDialog
          .displayMessage(
              this,
              "DR Priority should be between 0 and 4294967295. \n"
                  + "The default value is 1.",
              3);
      // Selecting and focusing the bad field lets the user overwrite it at once; the other two
      // fields stay unchecked until this one passes.
      panel.drPriorityField.selectAll();
      panel.drPriorityField.requestFocus();
      return false;
    }

    try {
      helloInterval = Integer.parseInt(panel.helloIntervalField.getText()
          .trim());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    if (!PimInterface.isValidHelloInterval(helloInterval)) {
      PromptDialog
          .displayMessage(
              this,
              "Hello Interval should be between 1 and 3600. \n" + "The default value is 30.",
              3);
      panel.helloIntervalField.selectAll();
      panel.helloIntervalField.requestFocus();
      return false;
    }
    try {
      joinPruneInterval = Integer.parseInt(panel.joinPruneField.getText()
          .trim());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    if (!PimInterface.isValidJoinPruneInterval(joinPruneInterval)) {
      PromptDialog
          .displayMessage(
              this,
              "Join-Prune Interval should be between 10 and 600. \n" + "The default value is 60.",
              3);
      panel.joinPruneField.selectAll();
      panel.joinPruneField.requestFocus();
      return false;
    }
    // The warning appears only when PIM would be enabled; disabling PIM on a management interface
    // is saved without a prompt.
    if (pimInterface.getInterfaceInfo().isManagementOnly()
        && panel.enablePimCheckbox.getState()) {
      String message = MessageFormat.format(
          "Interface {0} does not allow multicast data flow because it is configured as management interface. \n However this configuration can be saved. Do you want to continue?",
          new String[] { pimInterface.getInterfaceInfo().getNameIf() });
      int useful = FrameDialog.showLevelMessageWithButtons(CliContext
          .getFrame(), "Warning", message, 0,
          "Yes", "No", null, null, null);
      if (useful != FrameDialog.RESULT_OK) {
        return false;
      }
    }

    // These writes happen only after all validation and confirmation, so an early return above
    // never changes the model.
    pimInterface.setEnabled(panel.enablePimCheckbox.getState());
    pimInterface.setDrPriority(drPriority);
    pimInterface.setHelloInterval(helloInterval);
    pimInterface.setJoinPruneInterval(joinPruneInterval);
    return true;
  }

  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return "edit_pim_protocol";
  }
}
