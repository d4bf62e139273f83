/*
 * Runs the event variables screen. prepare loads the sensor's event user variable list into the
 * panel's table, the listeners route the add, edit and delete buttons, and access rights decide
 * whether those actions run. Add and edit share one reused VariableEditDialog built with this
 * controller, and applyDialogResult copies its edited variable back into the table. Each row keeps
 * its VariableEntry as the row user object, which getVariableAt reads back. A successful delete or
 * an applied dialog result enables the task's primary button.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.data.signature.VariableEntry;
import com.cisco.idscommon.data.signature.VariableList;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.editors.VariableEditDialog;
import com.cisco.idscommon.gui.editors.VariablesPanel;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class EventVariablesController extends ConfigDeliveryTask implements ActionListener, ItemListener {
  public static final String  SCREEN_NAME           = "sigEventActionVariables";
  public static final String  ADD_RIGHTS_MESSAGE    = "You do not have sufficient rights to add an Event Variable.";
  public static final String  EDIT_RIGHTS_MESSAGE   = "You do not have sufficient rights to edit an Event Variable.";
  public static final String  DELETE_RIGHTS_MESSAGE = "You do not have sufficient rights to delete an Event Variable.";

  /**
   * Created on the first add or edit and reused after that.
   */
  private VariableEditDialog  variableDialog        = null;
  private VariablesPanel      panel                 = null;

  private Frame               owner;

  public EventVariablesController(GuiContext context, Frame owner) {
    super(context);
    this.owner = owner;
    panel = new VariablesPanel(SCREEN_NAME);
    setupListeners();
  }

  public Panel getView() {
    return panel;
  }

  /**
   * Rebuilds the table from scratch, pausing repaint during the fill and repainting once at the
   * end. The first row is selected when any rows exist, and then button and rights states are
   * refreshed.
   */
  public void prepare() {
    int rowNumber = 0;
    VariableList variableList = IDSHost.getSensor().getEventUserVariableList();
    panel.table.setRowCount(0);
    panel.table.setAutoRepaint(false);

    for (Enumeration e = variableList.keys(); e.hasMoreElements();) {
      // Each key is looked up again in the list to get its entry.
      VariableEntry record = (VariableEntry) variableList.get2(e.nextElement().toString());
      panel.table.addRow(1);

      fillRow(rowNumber, record);
      panel.table.fitRowHeight(rowNumber);
      setRowLayout(rowNumber);
      rowNumber++;
    }
    if (rowNumber > 0) {
      panel.table.selectRow(0);
    }
    panel.table.setAutoRepaint(true);
    panel.table.repaint();
    updateButtonStates();
    updateAccessRights();

  }

  public void reset() {
  }

  public boolean isBusy() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    Object src = event.getSource();

    if (src == panel.editButton) {
      editVariable(event);
    }
    else if (src == panel.addButton) {
      addVariable(event);
    }
    else if (src == panel.deleteButton) {
      deleteVariable(event);
    }
  }

  /**
   * Only selection changes on the table update the buttons; events from other sources are ignored.
   */
  public void itemStateChanged(ItemEvent event) {
    if ((event.getStateChange() == ItemEvent.SELECTED) || (event.getStateChange() == ItemEvent.DESELECTED)) {
      if (event.getSource() == panel.table) {
        updateButtonStates();
      }
    }
  }

  public void addVariable(ActionEvent event) {
    // 0 = add mode
    openDialog(0);
  }

  public void editVariable(ActionEvent event) {
    // 1 = edit mode
    openDialog(1);
  }

  /**
   * Acts on the row getSelectedRow reports. Entries whose isSelected is true are refused as
   * built-in. Other entries go through both list calls before the table row is removed, so if
   * either call throws, the row stays.
   */
  public void deleteVariable(ActionEvent event) {
    VariableList variableList = IDSHost.getSensor().getEventUserVariableList();

    int selectedRow = panel.table.getSelectedRow();
    if (selectedRow >= 0) {
      VariableEntry variable = getVariableAt(selectedRow);
      if (variable.isSelected()) {
        MessageDialog.displayMessage(owner, "It is a build-in system variable and cannot be deleted.", 2);
      }
      else {
        try {
          variableList.deleteVariable(variable);
          variableList.removeObject(variable);
          panel.table.removeRow(selectedRow, 1);
          this.getPrimaryButton().setEnabled(true);
          updateButtonStates();
        }
        catch (Exception ex) {
          MessageDialog.displayMessage(owner, ex.getMessage(), 2);
        }
      }
    }
  }

  /**
   * A null edited variable means there is nothing to apply. Mode 1 rewrites the selected row in
   * place; any other mode appends at the end. With 4 rows, for example, the new entry becomes row
   * 4 and the only selection.
   */
  public void applyDialogResult() {
    VariableEntry result = variableDialog.getEditedVariable();

    if (result != null) {
      int rowNumber = panel.table.getRowCount();

      if (variableDialog.getResult() == 1) {
        int selectedRow = panel.table.getSelectedRow();
        if (selectedRow >= 0) {
          fillRow(selectedRow, result);
          panel.table.fitRowHeight(selectedRow);
        }
      }
      else {
        panel.table.insertRow(rowNumber, 1);
        fillRow(rowNumber, result);
        panel.table.deselect();
        panel.table.selectRow(rowNumber);
        panel.table.fitRowHeight(rowNumber);
        setRowLayout(rowNumber);
      }
      this.getPrimaryButton().setEnabled(true);
    }
  }

  private void fillRow(int rowNumber, VariableEntry variable) {
    // Commas in the text become line breaks, so 'a,b' shows on two lines and fitRowHeight sizes
    // the row to fit. The entry is stored on the row for getVariableAt.
    String theText = variable.getText().replace(',', '\n');
    panel.table.setObject(rowNumber, 0, variable.getKeyText());
    panel.table.setObject(rowNumber, 1, variable.getValue());
    panel.table.setObject(rowNumber, 2, theText);
    panel.table.setRowUserObject(rowNumber, variable);
  }

  /**
   * action is the same 0/1 mode code the dialog reports back through getResult; in add mode
   * current stays null.
   */
  private void openDialog(int action) {
    String title = null;

    VariableList variableList = IDSHost.getSensor().getEventUserVariableList();
    VariableEntry current = null;
    if (action == 1) {
      current = getVariableAt(panel.table.getSelectedRow());
      title = "Edit Event Variable";
    }
    else {
      title = "Add Event Variable";
    }

    if (variableDialog == null) {
      variableDialog = new VariableEditDialog(owner, this);
    }
    variableDialog.setResult(action);
    variableDialog.setDialogTitle(title);
    variableDialog.setVariables(variableList, current);
    variableDialog.setVisible(true);
  }

  /**
   * Returns null when the row has no VariableEntry attached.
   */
  private VariableEntry getVariableAt(int rowNumber) {
    VariableEntry entry = null;
    Object rowUserObject = panel.table.getRowUserObject(rowNumber);
    if ((rowUserObject != null) && (rowUserObject instanceof VariableEntry)) {
      entry = (VariableEntry) rowUserObject;
    }
    return entry;
  }

  /**
   * Only Add starts enabled; Edit and Delete wait for a selection through updateButtonStates. The
   * rights messages go on the three buttons whose actions updateAccessRights switches.
   */
  private void setupListeners() {
    for (int i = 0; i < panel.buttons.length; i++) {

      if (panel.buttons[i] == panel.addButton) {
        panel.buttons[i].setEnabled(true);
      }
      else {
        panel.buttons[i].setEnabled(false);
      }
      panel.buttons[i].addActionListener(this);
    }
    panel.table.addItemListener(this);
    panel.table.relayActionFrom(panel.editButton);
    panel.addButton.setMessage(ADD_RIGHTS_MESSAGE);
    panel.editButton.setMessage(EDIT_RIGHTS_MESSAGE);
    panel.deleteButton.setMessage(DELETE_RIGHTS_MESSAGE);
  }

  private void updateButtonStates() {
    // Edit needs exactly one selected row. Delete needs at least one.
    int[] selectedRows = panel.table.getSelectedRows();

    // A null selection disables both buttons.
    if ((selectedRows != null) && (selectedRows.length == 1)) {
      panel.editButton.setEnabled(true);
    }
    else {
      panel.editButton.setEnabled(false);
    }
    if ((selectedRows != null) && (selectedRows.length > 0)) {
      panel.deleteButton.setEnabled(true);
    }
    else {
      panel.deleteButton.setEnabled(false);
    }
  }

  /**
   * Columns 0 and 2 get the same alignment and a 10-pixel left gap; column 1 keeps its defaults.
   */
  private void setRowLayout(int rowNumber) {

    panel.table.setAlignment(rowNumber, 0, 17);
    panel.table.setGap(rowNumber, 0, new Insets(0, 10, 0, 0));
    panel.table.setAlignment(rowNumber, 2, 17);
    panel.table.setGap(rowNumber, 2, new Insets(0, 10, 0, 0));

  }

  /**
   * A single privilege check for this screen switches all three actions together, separate from
   * the enabled state set by updateButtonStates.
   */
  private void updateAccessRights() {
    IDMSetup setup = IDSHost.getScreenSetup();
    String accessRole = IDSHost.getUserRole();

    boolean edit = setup.userHasAccessPrivilege(setup.getControlAccessRole(0, SCREEN_NAME,
        null), accessRole);

    panel.addButton.setActionEnabled(edit);
    panel.editButton.setActionEnabled(edit);
    panel.deleteButton.setActionEnabled(edit);
  }

}
