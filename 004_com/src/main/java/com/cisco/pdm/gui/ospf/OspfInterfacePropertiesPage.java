/*
 * Backs an OSPF interface settings page: loadInterface copies a RoutingInterface, or defaults when
 * there is none, into the InterfaceSettingsPanel fields. pdmValidate checks the edited fields and
 * writes them back to that object only when they differ. The Advanced button opens a modal
 * intervals dialog, and an OK with changes there sets a separate flag. As a result, isChanged
 * reports either kind of edit while isConfigChanged reports only the main fields. The
 * RoutingInterface held here is handed to the advanced controller each time that dialog opens.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OspfInterfacePropertiesPage implements com.cisco.pdm.gui.widgets.Labelled,
    ActionListener {
  // instance variables
  OspfInterfacePanel page;
  InterfaceSettingsPanel panel;
  /**
   * Created on the first Advanced click and reused afterwards, so the dialog and its panel persist
   * between openings.
   */
  OspfIntervalsPanel advancedPanel = null;
  OspfInterfaceController advancedDialog = null;
  /**
   * Set only by pdmValidate, from comparing the fields against the held interface.
   */
  private boolean dirty;
  /**
   * Becomes true when the advanced dialog closes with OK and reports a change; nothing in this
   * class sets it back to false.
   */
  private boolean advancedChanged;
  private RoutingInterface interfaceConfig;

  OspfInterfacePropertiesPage(OspfInterfacePanel page, InterfaceSettingsPanel panel) {
    this.page = page;
    this.panel = panel;
    dirty = false;
    advancedChanged = false;
    // The interface name is shown read-only; its value comes from the loaded interface or from the
    // page's selected interface name.
    this.panel.interfaceField.setEnabled(false);
    this.panel.advancedButton.addActionListener(this);
  }

  void loadInterface(RoutingInterface iface) {
    this.interfaceConfig = iface;
    if (iface != null) {
      panel.interfaceField.setText(iface.getInterfaceName());
      String cost = Integer.toString(iface.getCost());
      // A stored cost of -1 is shown as an empty field, and pdmValidate turns an empty field back
      // into -1.
      if (cost.equals("-1")) {
        cost = "";
      }
      panel.costField.setText(cost);
      panel.priorityField.setText(Integer.toString(iface.getPriority()));
      panel.mtuIgnoreBox.setState(iface.isMtuIgnore());
      panel.databaseFilterBox.setState(iface.isDatabaseFilterOut());
      panel.broadcastBox.setState(iface.isBroadcastNetwork());
    } else {
      // With no interface yet, defaults fill the form: the page's selected name, an empty cost,
      // the class default priority and broadcast checked.
      panel.interfaceField.setText(page.getSelectedInterfaceName());
      panel.costField.setText("");
      panel.priorityField.setText(Integer.toString(RoutingInterface.defaultPriority));
      panel.mtuIgnoreBox.setState(false);
      panel.databaseFilterBox.setState(false);
      panel.broadcastBox.setState(true);
    }
  }

  public boolean isChanged() {
    return (dirty || advancedChanged);
  }

  public boolean isConfigChanged() {
    return dirty;
  }

  protected RoutingInterface getInterfaceConfig() {
    return interfaceConfig;
  }

  public boolean pdmValidate() {
    String message = "";
    String textCost = panel.costField.getText().trim();
    String textPriority = panel.priorityField.getText().trim();

    // Both parse helpers are treated as returning 0 for acceptable text. Each failure adds a line,
    // so all problems appear in one dialog.
    if (0 != RoutingInterface.parseCost(textCost)) {
      message = "The OSPF cost must be between 1 and 65535.\n";
    }
    if (0 != RoutingInterface.parsePriority(textPriority)) {
      message += "The OSPF priority must be between 0 and 255.\n";
    }
    // check if interface is configured with static neighbor
    // only do this if the interface now is a _broadcast_ interface
    if (interfaceConfig != null &&
        !interfaceConfig.isBroadcastNetwork() &&
        panel.broadcastBox.getState()) {
      // an not yet broadcast network becomes a broadcast capable
      if (hasStaticNeighbor(page.getSelectedInterfaceName())) {
        message += "A static ospf neighbor is defined for this interface. " +
            "Please remove the neighbor configuration for this interface first.";
      }
    }
    if (message.length() > 0) {
      PromptDialog.displayMessage(panel, message, 2);
      return false;
    } else {
      if (textCost.length() == 0) {
        textCost = "-1";
      }
      // The interface object is taken from the advanced dialog or created only after validation
      // passes, so rejected input never produces one.
      if (interfaceConfig == null) {
        // if the user has opened the advanced dialog we have an non null
        // interface otherwise we have to create a new one:
        interfaceConfig = (advancedDialog != null && advancedDialog.getOspfInterface() != null) ?
            advancedDialog.getOspfInterface() :
            new RoutingInterface(page.getSelectedInterfaceName());
      }
      dirty = isDifferent(Integer.parseInt(textCost),
          Integer.parseInt(textPriority),
          panel.broadcastBox.getState(),
          panel.mtuIgnoreBox.getState(),
          panel.databaseFilterBox.getState());
      // When nothing differs, the interface is left untouched and dirty stays false; for example,
      // an empty cost field matches a stored cost of -1.
      if (!dirty) {
        return true;
      }
      interfaceConfig.setCost(Integer.parseInt(textCost));
      interfaceConfig.setPriority(Integer.parseInt(textPriority));
      interfaceConfig.setBroadcastNetwork(panel.broadcastBox.getState());
      interfaceConfig.setMtuIgnore(panel.mtuIgnoreBox.getState());
      interfaceConfig.setDatabaseFilterOut(panel.databaseFilterBox.getState());
      return true;
    }
  }

  /**
   * Walks the OSPF processes of the current device and returns true at the first one whose area
   * list reports a neighbor address for the given interface name.
   */
  private boolean hasStaticNeighbor(String interfaceName) {
    OspfManager ospfManager = AppContext.getDevice().getReferences().getOspfManager();
    OspfProcess[] processes = ospfManager.getProcesses();
    boolean result = false;
    for (int i = 0; i < processes.length; i++) {
      if (processes[i].getAreaList().hasNeighborAddress(interfaceName)) {
        result = true;
        break;
      }
    }
    return result;
  }

  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return "edit_ospf_interface_properties";
  }

  //////////////////////////////////////////////////////////////////////
  // private section
  //////////////////////////////////////////////////////////////////////

  private boolean isDifferent(int textCost,
                              int textPriority,
                              boolean selBroadcast,
                              boolean selMtuIgnore,
                              boolean selDbFilter) {

    return (interfaceConfig.getCost() != textCost ||
            interfaceConfig.getPriority() != textPriority ||
            interfaceConfig.isBroadcastNetwork() != selBroadcast ||
            interfaceConfig.isMtuIgnore() != selMtuIgnore ||
            interfaceConfig.isDatabaseFilterOut() != selDbFilter);
  }

  public void actionPerformed(ActionEvent e) {
    openAdvancedDialog();
  }

  private void openAdvancedDialog() {
    if (advancedDialog == null) {
      advancedPanel = new OspfIntervalsPanel();
      advancedDialog = new OspfInterfaceController(page, advancedPanel);
    }
    String dialogTitle = "Edit OSPF Interface Advanced Properties";
    // The held interface, possibly null, is passed in on every opening, so the dialog sees
    // whatever was last loaded or created by pdmValidate.
    advancedDialog.setOspfInterface(interfaceConfig);
    // open the dialog, if the result is OK ask if the values have changed:
    if (FrameDialog.showDialogNoHelp(panel,
        dialogTitle,
        true,
        advancedPanel,
        "OK", "Cancel", "Help",
        advancedDialog) == FrameDialog.RESULT_OK &&
        advancedDialog.isChanged()) {
      advancedChanged = true;
    }
  }
}
