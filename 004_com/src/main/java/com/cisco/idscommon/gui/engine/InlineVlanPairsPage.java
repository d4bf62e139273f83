/*
 * Lists the sensor's inline VLAN pairs in a five-column table and lets the user add, edit, select
 * all or delete them. prepare rebuilds the rows from the sensor's inline VLAN pair list, storing
 * each pair as its row's user object, then sets the button states and access rights. Add and edit
 * share one dialog that is created on first use, with command 0 meaning add and 1 meaning edit.
 * updateFromDialog copies the dialog's pair back into the table. Delete removes pairs from the
 * sensor's list directly but keeps any pair a virtual sensor still references.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InlineVlanPair;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class InlineVlanPairsPage extends ConfigDeliveryTask 
                               implements ActionListener,
                                          ItemListener {

  /**
   * Key passed to the screen setup in applyAccessRights to find the role allowed to change VLAN
   * pairs.
   */
  public static final String VLAN_PAIRS_ACCESS_KEY = "engineVlanPairs"; 
  public static final String ADD_RIGHTS_MESSAGE = 
  						"You do not have sufficient rights to add VLAN pair.";
  public static final String EDIT_RIGHTS_MESSAGE = 
  						"You do not have sufficient rights to edit VLAN pair.";
  public static final String DELETE_RIGHTS_MESSAGE = 
  						"You do not have sufficient rights to delete VLAN pair.";

  private VlanPairPanel view = null;
  /**
   * Built on the first add or edit and reused after that, so its result and title are reset on
   * every open.
   */
  private InlineVlanPairDialog pairDialog = null;
  private Frame parentFrame = null;

  public InlineVlanPairsPage(GuiContext ctx, Frame frame) {
    super(ctx);

    parentFrame = frame;
    view = new VlanPairPanel();

    // Must run after the view exists, since it wires the view's buttons and table to this page.
    setupControls();
  }

/**
  Returns the view component for this task.
*/
  public Panel getView () {
    return view;
  }

/**
  Loads the inline VLAN pairs into the table.
*/
  public void prepare() {
    Sensor sensor = IDSHost.getSensor();
    InterfaceManager pairs = sensor.getInlineVlanPairList();

    int row = 0;

    // Clearing the rows first keeps repeated prepare calls from doubling the table; repainting
    // stays off until all rows are filled.
    view.table.setRowCount(0);
    view.table.setAutoRepaint(false);
    Enumeration keys = pairs.keys();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement().toString();
      InlineVlanPair pair = (InlineVlanPair) pairs.get2(key);
      // The row has to exist before fillRow writes cells into that index.
      view.table.addRow(1);
      fillRow(row, pair);
      row++;
    }

    // Selects the first row only when at least one pair was loaded.
    if (row > 0) {
      view.table.selectRow(0);
    }
    applyDefaultAlignment();
    view.table.setAutoRepaint(true);
    view.table.repaint();

    // Runs after the first-row selection so that Edit and Delete reflect that selection.
    updateButtonStates();

    // This sets the action-enabled flag, which is separate from the enabled state that
    // updateButtonStates controls.
    applyAccessRights();
  }

  public void reset () {
  }

  public boolean isBusy () {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();

    if (source == view.selectAllButton) {
      onSelectAllClicked(event);
    }
    else if (source == view.addButton) {
      onAddClicked(event);
    }
    else if (source == view.editButton) {
      onEditClicked(event);
    }
    else if (source == view.deleteButton) {
      onDeleteClicked(event);
    }
  }

  public void onAddClicked(ActionEvent event) {
    // Command 0 is add; openPairDialog passes a null pair and an add title to the dialog.
    openPairDialog(0);
  }

  public void onEditClicked(ActionEvent event) {
    openPairDialog(1);
  }

  public void onDeleteClicked(ActionEvent event) {
    Sensor sensor = IDSHost.getSensor();
    InterfaceManager pairs = sensor.getInlineVlanPairList();
    InlineVlanPair pair = null;

    Vector vInUseList = new Vector();
    int selectedRows[] = view.table.getSelectedRows();
    // With nothing selected the method returns before auto repaint is turned off.
    if (selectedRows == null || selectedRows.length <= 0) {
      return;
    }
    view.table.setAutoRepaint(false);
    try {
      // Works backwards through the selection array; with indexes in ascending order, removing the
      // later rows first leaves the earlier indexes valid.
      for (int row = selectedRows.length - 1; row >= 0; row--) {
        pair = getPairAt(selectedRows[row]);
        // A pair still assigned to a virtual sensor stays in the list and in the table, and only
        // its key is recorded.
        if (!isAssignedToVirtualSensor(pair)) {
          pairs.removeSubinterface(pair);
          pairs.removeObject(pair);
          view.table.removeRow(selectedRows[row], 1);
        }
        else {
          // Inserting at the front while walking backwards restores selection order: if rows 2 and
          // 5 are both in use, row 5 is visited first, and the list ends up as the key of row 2
          // followed by the key of row 5.
          vInUseList.insertElementAt(pair.getObjectKey(), 0);
        }
      }
    }
    catch (Exception ex) {
      // An exception stops the loop; pairs already removed stay removed and the rest are not
      // touched.
      MessageDialog.displayMessage(parentFrame, ex.getMessage(), 2);
    }

    if (vInUseList.size() > 0) {
      String errMsg =
        "The following inline vlan pair(s) cannot be deleted since they " +
        "are currently assigned in the virtual sensor.  Remove them from " +
        "the virtual sensor first and try again.\n" + vInUseList.toString();
      MessageDialog.displayMessage(parentFrame, errMsg, 2);
    }

    // If every selected pair was in use, nothing was removed, and the primary button is left as it
    // was unless the list already reports a change.
    if (pairs.isModified()) {
      getPrimaryButton().setEnabled(true);
    }
    updateButtonStates();
    view.table.setAutoRepaint(true);
    view.table.repaint();
  }

  public void itemStateChanged(ItemEvent event) {
    // SELECTED and DESELECTED events refresh the buttons.
    if (event.getStateChange() == ItemEvent.SELECTED ||
        event.getStateChange() == ItemEvent.DESELECTED) {
      Object source = event.getSource();

      // Only selection changes on the table refresh the buttons.
      if (source == view.table) {
        updateButtonStates();
      }
    }
  }

  public void onSelectAllClicked(ActionEvent event) {
    int rows =  view.table.getRowCount();
    if (rows > 0) {
      for (int row = 0; row < rows ; row++) {
        view.table.selectRow(row);
      }
      // Button states are refreshed only when there was at least one row to select.
      updateButtonStates();
    }
  }

  public void updateFromDialog() {
    InlineVlanPair pair = pairDialog.getSubInterface();
    // When the dialog has no pair, the table is left unchanged.
    if (pair == null) {
      return;
    }

    int rows =  view.table.getRowCount();
    // Result 1 matches the edit command set in openPairDialog, so the selected row is overwritten
    // in place.
    if (pairDialog.getResult() == 1) {
      int row = view.table.getSelectedRow();
      if (row >= 0) {
        fillRow(row, pair);
      }
    }
    else {
      // rows holds the count taken before the insert, so with 3 rows the new pair lands at index
      // 3, the new last row.
      view.table.insertRow(rows, 1);
      fillRow(rows, pair);

      // The new row ends up as the only selected row and gets the same column alignment and gaps
      // that prepare applies.
      view.table.deselect();
      view.table.selectRow(rows);
      applyRowAlignment(rows);
    }
    getPrimaryButton().setEnabled(true);
  }

// -------------------------------------------------------------------------
// helpers
// -------------------------------------------------------------------------
  private void openPairDialog(int command) {
    String title = null;
    InlineVlanPair pair = null;

    try {
      Sensor sensor = IDSHost.getSensor();
      InterfaceManager pairs = sensor.getInlineVlanPairList();

      if (command == 1) {
        // Edit takes the pair of the single selected row; Edit is enabled only when exactly one
        // row is selected.
        pair = getPairAt(view.table.getSelectedRow());
        title = "Edit Inline VLAN Pair";
      }
      else {
        title = "Add Inline VLAN Pair";
      }
      if (pairDialog == null) {
        pairDialog = new InlineVlanPairDialog(parentFrame, this);
      }

      pairDialog.setResult(command);
      pairDialog.setTitle(title);

      // Can throw when adding with no free interface; the catch below shows the message and the
      // dialog is never shown.
      Vector vInterfaces = collectAvailableInterfaces(command);
      pairDialog.load(vInterfaces, pairs, pair);
      pairDialog.setVisible(true);
    }
    catch (Exception ex) {
      MessageDialog.displayMessage(parentFrame, ex.getMessage(), 2);
    }
  }

  /**
   * Returns true at the first virtual sensor whose subinterface numbers include this pair's
   * interface and subinterface number.
   */
  private boolean isAssignedToVirtualSensor(InlineVlanPair pair) {
    Sensor sensor = IDSHost.getSensor();
    VirtualSensorConfig vsc = null;

    Enumeration enumeration = sensor.getVirtualSensorList().elements();
    while (enumeration.hasMoreElements()) {
      vsc = (VirtualSensorConfig) enumeration.nextElement();
      if (vsc.containsSubinterfaceNumber(pair.getInterfaceName(),
                                         pair.getSubinterfaceNumber())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Collects the physical interface names offered in the dialog and throws when an add would have
   * none to choose from.
   */
  private Vector collectAvailableInterfaces(int asCommand) throws Exception {
    PhysicalInterfaceConfig pic = null;
    InlineInterfaceConfig iic = null;
    InterfaceManager pairs = null;
    VirtualSensorConfig vsc = null;

    Vector vInterfaces = new Vector();

    Sensor sensor = IDSHost.getSensor();
    pic = sensor.getInterfaceConfigList();
    iic = sensor.getInterfacePairList();
    pairs = sensor.getInlineVlanPairList();

    // Only the first virtual sensor in the list is checked for promiscuous assignments.
    Enumeration enumeration = IDSHost.getSensor().getVirtualSensorList().elements();
    if (enumeration.hasMoreElements()) {
      vsc = (VirtualSensorConfig) enumeration.nextElement();
    }

    enumeration = pic.keys();
    while (enumeration.hasMoreElements()) {
      String key = enumeration.nextElement().toString();
      String name = ((PhysicalInterfaceConfig2)pic.get2(key)).getName();

      if (iic.containsInlineInterface(name)) {
// check if it's been paired in the inline interface
        continue;
      }

      if (pairs.getPairsForInterface(name).size() != 0) {
// always check if it's being configured with sub-interface
        vInterfaces.addElement(name);
      }
      else {
// check if it's in promiscuous mode
        if (!vsc.containsSubinterface(name)) {
          vInterfaces.addElement(name);
        }
      }
    }

    // Only add (0) rejects an empty result; edit gets the list back even when it is empty.
    if (asCommand == 0) {
      if (vInterfaces.size() == 0) {
        String errMsg =
          "No interface is available for creating inline VLAN pair(s).  " +
          "All the interfaces might have been paired or the interface(s) " +
          "are in promiscuous mode and currently assigned in the virtual " +
          "sensor.";
        throw new Exception(errMsg);
      }
    }
    return vInterfaces;
  }

  private InlineVlanPair getPairAt(int row) {
    // Returns null when the row has no user object or the object is not a pair.
    Object object = view.table.getRowUserObject(row);
    if (object != null && object instanceof InlineVlanPair) {
      return (InlineVlanPair) object;
    }
    return null;
  }

  private void fillRow(int row, InlineVlanPair pair) {
    // Column order is interface name, subinterface number, VLAN 1, VLAN 2 and description; this
    // must match the alignment methods and the panel's headers.
    view.table.setObject(row, 0,
                         pair.getInterfaceName());
    view.table.setObject(row, 1,
                         pair.getSubinterfaceNumber());
    view.table.setObject(row, 2,
                         pair.getVlan1());
    view.table.setObject(row, 3,
                         pair.getVlan2());
    view.table.setObject(row, 4,
                         pair.getDescription());
    // getPairAt reads the pair back from the row user object set here.
    view.table.setRowUserObject(row, pair);
  }

  private void setupControls() {
    for (int i = 0; i < view.buttons.length; i++) {
      // At start only Add and Select All are enabled; Edit and Delete wait until something is
      // selected.
      if (view.buttons[i] == view.addButton ||
          view.buttons[i] == view.selectAllButton) {
        view.buttons[i].setEnabled(true);
      }
      else {
        view.buttons[i].setEnabled(false);
      }

      view.buttons[i].addActionListener(this);
    }
    view.table.addItemListener(this);

    // A double click on a row acts like the Edit button.
    view.table.setDoubleClickButton(view.editButton);

    view.addButton.setMessage(ADD_RIGHTS_MESSAGE);
    view.editButton.setMessage(EDIT_RIGHTS_MESSAGE);
    view.deleteButton.setMessage(DELETE_RIGHTS_MESSAGE);
  }

  private void applyRowAlignment(int row) {
    // Applies the same per-column settings as applyDefaultAlignment to one row, so both must be
    // changed together.
    view.table.setAlignment(row, 0,
                            17);
    view.table.setGap(row, 0,
                      new Insets(0, 10, 0, 0));
    view.table.setAlignment(row, 1,
                            20);
    view.table.setGap(row, 1,
                      new Insets(0, 0, 0, 10));

    view.table.setAlignment(row, 2,
                            20);
    view.table.setGap(row, 2,
                      new Insets(0, 0, 0, 10));
    view.table.setAlignment(row, 3,
                            20);
    view.table.setGap(row, 3,
                      new Insets(0, 0, 0, 10));

    view.table.setAlignment(row, 4,
                            17);
    view.table.setGap(row, 4,
                      new Insets(0, 10, 0, 0));
  }

  // row -99 applies the setting to all rows
  private void applyDefaultAlignment() {
    view.table.setAlignment(-99, 
                            0,
                            17);
    view.table.setGap(-99, 
                      0,
                      new Insets(0, 10, 0, 0));
    view.table.setAlignment(-99, 
                            1,
                            20);
    view.table.setGap(-99, 
                      1,
                      new Insets(0, 0, 0, 10));

    view.table.setAlignment(-99, 
                            2,
                            20);
    view.table.setGap(-99, 
                      2,
                      new Insets(0, 0, 0, 10));
    view.table.setAlignment(-99, 
                            3,
                            20);
    view.table.setGap(-99, 
                      3,
                      new Insets(0, 0, 0, 10));

    view.table.setAlignment(-99, 
                            4,
                            17);
    view.table.setGap(-99, 
                      4,
                      new Insets(0, 10, 0, 0));
  }

  /**
   * Edit needs exactly one selected row and Delete needs at least one; for example, two selected
   * rows disable Edit and enable Delete.
   */
  private void updateButtonStates() {
    int selectedRows[] = view.table.getSelectedRows();
    if (selectedRows != null && selectedRows.length == 1) {
      view.editButton.setEnabled(true);
    }
    else {
      view.editButton.setEnabled(false);
    }

    if (selectedRows != null && selectedRows.length >= 1) {
      view.deleteButton.setEnabled(true);
    }
    else {
      view.deleteButton.setEnabled(false);
    }
  }

  private void applyAccessRights() {
    IDMSetup setup = IDSHost.getScreenSetup();
    String userRole = IDSHost.getUserRole();

    // A single privilege check controls Add, Edit and Delete together.
    boolean enableFlag = setup.userHasAccessPrivilege(
        setup.getControlAccessRole(0, VLAN_PAIRS_ACCESS_KEY, null), userRole);
    view.addButton.setActionEnabled(enableFlag);
    view.editButton.setActionEnabled(enableFlag);
    view.deleteButton.setActionEnabled(enableFlag);
  }
}
