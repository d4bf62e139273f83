/*
 * Connects a table and its add, edit and delete buttons to a DataTableController that performs the
 * entry operations. Subclasses supply the model template and the configuration collection, and may
 * supply an entry editor. The constructor takes the table and buttons from a TableButtonProvider,
 * gives each button an action command and registers the panel for button, table and selection
 * events. prepare loads the configuration into the controller and disables the primary button.
 * actionPerformed sends each command to the controller and re-enables the primary button once the
 * configuration root reports a modification.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.collection.HashCollection;

import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class CrudPanel
    extends ChangeApplier
    implements ActionListener, ListSelectionListener {
  protected abstract DataTableModel createTemplate();

  protected abstract HashCollection getConfig();

  /**
   * Subclasses may override this method to supply an entry editor control.
   *
   * @return an EntryEditorControl object, or null by default
   */
  protected EntryEditorControl createOptions() {
    return null;
  }

  /**
   * Returns the provider's container directly when it is already an AWT Panel; otherwise wraps it
   * in a new null-layout Panel sized to match.
   */
  public Panel getView() {
    if (container instanceof java.awt.Panel) {
      return (java.awt.Panel) container;
    } else {
      java.awt.Panel panel = new java.awt.Panel(null);
      panel.add(container);
      panel.setSize(container.getSize());
      return panel;
    }
  }

  public CrudPanel(BasePanel2 panel, TableButtonProvider provider) {
    super(panel);
    // The table is required, but the buttons are optional, since every later use of a button
    // checks it for null.
    table = provider.getTable();
    if (table == null) {
      throw new IllegalAccessError("null table");
    }

    addButton = provider.getInsertButton();
    editButton = provider.getAddButton();
    deleteButton = provider.getDeleteButton();
    // The provider is cast to Container, so it must also be an AWT container or this throws
    // ClassCastException.
    container = (Container) provider;

    setupButton(addButton, "Add");
    setupButton(editButton, "Edit");
    setupButton(deleteButton, "Delete");

    table.addActionListener(this);
    table.getSelectionModel().addListSelectionListener(this);
    // Table action events carry the "Edit" command, so activating a row opens the editor just as
    // the Edit button does.
    table.setActionCommand("Edit");
    // The controller gets the table and buttons gathered above, and DefaultItemController calls
    // back into this panel for the model template, the editor and button refreshes.
    controller = new DefaultItemController(
        this, new TableButtons(table, addButton, editButton, deleteButton));
  }

  protected void setupButton(JButton button, String command) {
    if (button != null) {
      button.addActionListener(this);
      button.setActionCommand(command);
    }
  }

  public void reset() {
  }

  public boolean isBusy() {
    return true;
  }

  public void prepare() {
    controller.setData(getConfig());
    updateButtons();
    // Turned off after loading so the primary button stays disabled until an action modifies the
    // configuration.
    getPrimaryButton().setEnabled(false);
  }

  protected void updateButtons() {
    // Delete and edit need a selected row; add is always enabled.
    boolean selected = (table.getSelectedRow() != NO_ROW);
    setButtonEnabled(deleteButton, selected);
    setButtonEnabled(editButton, selected);
    setButtonEnabled(addButton, true);
  }

  protected void setButtonEnabled(JButton button, boolean enabled) {
    if (button != null) {
      button.setEnabled(enabled);
    }
  }

  public void actionPerformed(ActionEvent ev) {
    String action = ev.getActionCommand();
    if (action.equals("Add")) {
      addItem();
    } else if (action.equals("Edit") && (editButton == null || editButton.isEnabled())) {
      editItem();
    } else if (action.equals("Delete")) {
      deleteSelected();
    } else if (action.equals("Copy")) {
      copySelected();
    } else if (action.equals("Paste")) {
      pasteSelected();
    }

    // Checked after every command, including unrecognized ones; the button is enabled here, and in
    // this class only prepare disables it.
    if (getConfig().getRoot().isModified()) {
      getPrimaryButton().setEnabled(true);
    }
  }

  protected void copySelected() {
    controller.copyRow();
  }

  protected void pasteSelected() {
    controller.pasteEntry();
  }

  protected void addItem() {
    // Passes null where editItem passes the selected row's object.
    openEditor(null);
  }

  protected void editItem() {
    int row = table.getSelectedRow();
    // Returns without opening the editor when nothing is selected.
    if (row == NO_ROW) {
      return;
    }
    DMTableModel model = table.getDMModel();
    Object data = model.getRow(row);
    openEditor(data);
  }

  protected void openEditor(Object data) {
    controller.addOrEditEntry(data);
  }

  protected void putRowAt(Object data, int row) {
    controller.commitEntry(data, row);
  }

  protected void deleteSelected() {
    controller.deleteEntry();
  }

  public void valueChanged(ListSelectionEvent event) {
    updateButtons();
  }

  protected void setItemClass(Class clas) {
    controller.setEntryClass(clas);
  }

  protected Class getItemClass() {
    return controller.getEntryClass();
  }

  protected DMTable table;
  protected JButton addButton;
  protected JButton editButton;
  protected JButton deleteButton;
  protected Container container;
  protected DataTableController controller;
  /**
   * Compared with getSelectedRow to detect that no row is selected.
   */
  public static final int NO_ROW = -1;
  public static final int ADD_ACTION = 0;
  public static final int EDIT_ACTION = 1;
  public static final int DELETE_ACTION = 2;
  public static final int COPY_ACTION = 3;

  /**
   * The default implementation of UI callback interface.
   */
  static class DefaultItemController
      extends DataTableController {
    /**
     * Back reference through which the controller's callbacks reach the panel's overridable
     * methods.
     */
    private final CrudPanel outer;

    DefaultItemController(CrudPanel panel, TableButtons buttons) {
      super(buttons, true);
      outer = panel;
    }

    protected DataTableModel createDataModel() {
      return outer.createTemplate();
    }

    protected EntryEditorControl createEntryControl() {
      return outer.createOptions();
    }

    protected void updateButtonStates() {
      outer.updateButtons();
    }
  }
}
