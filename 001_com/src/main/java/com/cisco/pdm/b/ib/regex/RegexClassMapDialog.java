/*
 * Drives the add/edit dialog for a regular expression class map, built on a
 * RegexClassMapEditorPanel that shows available regular expressions on one side and configured
 * match conditions on the other. The caller first calls initialize, which copies the incoming map
 * into workingMap and fills both tables. Add and Remove then move entries between the tables and
 * add them to or drop them from workingMap, while New and Edit open a RegexEditor whose result
 * lands in the available table. isActive validates the name and description, and reset then writes
 * the fields into workingMap and makes it the value that getEditedValue and isModified3 report.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.classmap.ui.MatchConditionRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RegexClassMapDialog implements EditableItem {
  public static final String ADD_TITLE = "Add Regular Expression Class Map";
  public static final String EDIT_TITLE = "Edit Regular Expression Class Map";
  /**
   * The map handed to initialize; reset replaces it with workingMap, so after reset it holds the
   * edited result.
   */
  private RegexClass regexMap;
  /**
   * Receives every add, remove, name and description change made in the dialog, so regexMap is not
   * touched until reset.
   */
  private RegexClass workingMap;
  private int mode;
  private RegexClassMapEditorPanel panel;
  private RegexEditor editor;
  private Action addAction;
  private Action removeAction;
  private Action editAction;
  private Action newAction;
  private ManagerApplet owner;
  public RegexClassMapDialog(ManagerApplet owner) {
    this.owner = owner;
    initActions();
  }
  /**
   * createComponents must run first because each action takes its label from a panel button. Add,
   * Remove and Edit start disabled and are switched on only by the selection listeners registered
   * below.
   */
  private void initActions() {
    createComponents();
    addAction = new AbstractAction(panel.addButton.getText()) {
      @Override
      public void actionPerformed(ActionEvent e) {
        addSelectedCondition();
      }
    };
    removeAction = new AbstractAction(panel.removeButton.getText()) {
      @Override
      public void actionPerformed(ActionEvent e) {
        removeSelectedCondition();
      }
    };
    editAction = new AbstractAction(panel.editButton.getText()) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Edit is enabled only while the available table has a selected row whose name does not
        // start with "_default", so selectedRow is a real index here.
        int selectedRow = panel.availableTable.getSelectedRow();
        RegularExpression regex = (RegularExpression) panel.availableTable.getSortableModel().getValue(selectedRow);
        openEditor(regex);
      }
    };
    newAction = new AbstractAction(panel.newButton.getText()) {
      @Override
      public void actionPerformed(ActionEvent e) {
        openEditor(null);
      }
    };
    panel.addButton.setAction(addAction);
    panel.addButton.setEnabled(false);
    panel.removeButton.setAction(removeAction);
    panel.removeButton.setEnabled(false);
    panel.editButton.setAction(editAction);
    panel.editButton.setEnabled(false);
    panel.newButton.setAction(newAction);
    panel.availableTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        updateButtonStates();
      }
    });
    // Remove follows the configured table's selection, while Add and Edit follow the available
    // table through updateButtonStates.
    panel.configuredTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        panel.removeButton.setEnabled(panel.configuredTable.getSelectedRows().length > 0);
      }
    });
    // The popup actions give each table the same move operation as its button.
    panel.availableTable.setPopupAction(addAction);
    panel.configuredTable.setPopupAction(removeAction);
  }

  private void createComponents() {
    panel = new RegexClassMapEditorPanel();
    panel.availableTable.setModel(new RegexNameTableModel());
   //set up the configured table renderers and editors
    EnhancedTable table = panel.configuredTable;
    // A MatchConditionRenderer built with false is registered for Placeholder values under
    // MatchConditionTableModel.EDITOR_CONTEXT before that model is installed; RegexClassMapPanel
    // registers one built with true under its own model's context.
    LookAndFeelSetup.registerRendererWithContext(
      MatchConditionRenderer.Placeholder.class,
      new MatchConditionRenderer(false),
      MatchConditionTableModel.EDITOR_CONTEXT);
    table.setModel(new MatchConditionTableModel());
    table.setColumnWidths(80, 150);
    // Runs after the column widths are set, so the available table's viewport takes the configured
    // table's resulting preferred width.
    panel.availableTable.setViewportWidth(table.getPreferredScrollableViewportSize().width);
  }
  private void copyWorkingMap(RegexClass rxMap) {
    // A null map means a new class map: workingMap starts as a RegexClass with a null name, which
    // reset later fills from the name field.
    if (rxMap != null) {
      workingMap = (RegexClass) rxMap.clone();
    } else {
      workingMap = new RegexClass(null);
    }
  }
  // mode 0 adds a new class map, any other mode edits an existing one
  @Override
  public String getTitle() {
    return mode == 0 ? ADD_TITLE : EDIT_TITLE;
  }
  @Override
  public Component getComponent2() {
    return panel;
  }

  @Override
  public void initialize(int mode, Object editValue, Object editContext) {
    // In any mode other than 0, editValue must be a non-null RegexClass, because its name and
    // description are read below.
    regexMap = (RegexClass) editValue;
    this.mode = mode;
    // mode is stored before loadEntries runs, because loadEntries branches on it.
    copyWorkingMap(regexMap);
    if (mode == 0) {
      panel.nameField.setEnabled(true);
      panel.nameField.setEditable(true);
      panel.nameField.setText("");
      panel.descriptionField.setText("");
    } else {
      panel.nameField.setEnabled(false);
      panel.nameField.setEditable(false);
      panel.nameField.setText(regexMap.getClassName());
      panel.descriptionField.setText(regexMap.getDescription());
    }
    loadEntries(regexMap);
    // Each non-empty table is scrolled back to its first row, so a reused dialog does not open at
    // an earlier position.
    if (panel.availableTable.getRowCount() > 0) {
      panel.availableTable.scrollToRow(0);
    }
    if (panel.configuredTable.getRowCount() > 0) {
      panel.configuredTable.scrollToRow(0);
    }
  }
  private void loadEntries(RegexClass rxMap) {
    // Add mode offers every regular expression on the current device and starts with no configured
    // conditions.
    if (mode == 0) {
      panel.availableTable.getSortableModel().fillFromEnumeration(
        MainFrameController.getCurrentDevice().getDataStore().getRegularExpressions().
        getValueEnumeration());
      panel.configuredTable.getSortableModel().clearRows();
    } else {
      // Edit mode splits the device's regular expressions by whether rxMap has a key equal to the
      // name. For example, with A, B and C on the device and a map holding B, the available table
      // gets A then C, and the configured table gets the map's own entry for B.
      Enumeration iter = MainFrameController.getCurrentDevice().getDataStore().getRegularExpressions().
        getValueEnumeration();
      Vector remainingNames = new Vector();
      while (iter.hasMoreElements()) {
        RegularExpression regex = (RegularExpression) iter.nextElement();
        if (!rxMap.containsKey(regex.getName())) {
          remainingNames.add(regex); // retain pre-set order
        }
      }
      panel.availableTable.getSortableModel().fillRows(remainingNames);
      panel.configuredTable.getSortableModel().fillFromEnumeration(rxMap.getValueEnumeration());
    }
  }
  private void addSelectedCondition() {
    // The value is read before its row is removed. The button and popup are enabled only while a
    // row is selected.
    int selectedRow = panel.availableTable.getSelectedRow();
    RegularExpression regex = (RegularExpression) panel.availableTable.getSortableModel().getValue(selectedRow);
    panel.availableTable.getSortableModel().removeRowAt(selectedRow);
    selectNextRow(panel.availableTable, selectedRow);
    // The configured table holds the RegexMatch entry that workingMap keeps for the regex, fetched
    // by name through get3, not the RegularExpression itself; removeSelectedCondition casts back
    // to RegexMatch.
    workingMap.addRegex(regex, false);
    appendRow(panel.configuredTable, workingMap.get3(regex.getName()));
  }

  private void removeSelectedCondition() {
    int selectedRow = panel.configuredTable.getSelectedRow();
    // The inverse of addSelectedCondition; the regex goes back to the end of the available table
    // rather than to its old position.
    RegexClass.RegexMatch match = (RegexClass.RegexMatch) panel.configuredTable.getSortableModel().getValue(selectedRow);
    RegularExpression regex = match.getRegex();
    panel.configuredTable.getSortableModel().removeRowAt(selectedRow);
    if (panel.configuredTable.getRowCount() > 0) {
      selectNextRow(panel.configuredTable, selectedRow);
    }
    workingMap.remove2(regex.getName());
    appendRow(panel.availableTable, regex);
  }
  /**
   * Keeps the selection at the same index, which now holds the row after the removed one, or steps
   * back one if the removed row was last. With 3 rows and row 2 removed, 2 rows remain and row 1
   * is chosen; removing row 0 of 3 leaves row 0 chosen.
   */
  private static void selectNextRow(EnhancedTable table, int selectedRow) {
    if (table.getRowCount() == 0) {
      return;
    }
    if (selectedRow <= table.getRowCount() - 1) {
      table.scrollToRow(selectedRow);
    } else if (table.getRowCount() > 0){
      table.scrollToRow(selectedRow - 1);
    }
  }

  /**
   * The insert index equals the row count, so the object goes after the last row, and the table is
   * scrolled to it.
   */
  private static void appendRow(EnhancedTable table, Object o) {
    int row = table.getRowCount();
    table.getSortableModel().insertRowAt(row, o);
    table.scrollToRow(row);
  }
  private void openEditor(RegularExpression regex) {
    // One RegexEditor is created on first use and reused for every later New or Edit.
    if (editor == null) {
      editor = new RegexEditor(owner);
    }
    // mode 0 creates a new expression, mode 2 edits the given one
    editor.initialize(regex == null ? 0 : 2, regex,
                      MainFrameController.getCurrentDevice().getDataStore().getRegularExpressions());
    int value = FrameDialog.showOkCancel(panel, editor.getTitle(), editor.getComponent2(), editor);
    // Cancel leaves both tables unchanged. On OK the editor is reset before its edited value is
    // read, and the tables change only when isModified3 reports a change.
    if (value == FrameDialog.RESULT_OK) {
      editor.reset();
      RegularExpression editedRegex = (RegularExpression) editor.getEditedValue();
      if (editor.isModified3()) {
        if (regex == null) {
          appendRow(panel.availableTable, editedRegex);
        } else {
          // The edited expression replaces the row still selected in the available table, which is
          // the row the Edit action read it from.
          int selectedRow = panel.availableTable.getSelectedRow();
          panel.availableTable.getSortableModel().replaceRowAt(selectedRow, editedRegex);
        }
      }
    }
  }
  private void updateButtonStates() {
    int selectedRow = panel.availableTable.getSelectedRow();
    // getSelectedRow gives -1 when nothing is selected, which disables both buttons.
    boolean hasSelection = selectedRow >=0;
    boolean enableEditButton = true;
    if (hasSelection) {
      // Column 0 of the available table is read as the name. Entries starting with "_default" can
      // still be added but not edited.
      String name = (String) panel.availableTable.getSortableModel().getValueAt(selectedRow, 0);
      if (name.startsWith("_default")) {
        enableEditButton = false;
      }
    }
    panel.editButton.setEnabled(hasSelection && enableEditButton);
    panel.addButton.setEnabled(hasSelection);
  }
  @Override
  public void reset() {
    // Only add mode takes the name from the field; in edit mode the field is locked and workingMap
    // keeps whatever name copyWorkingMap gave it.
    if (mode == 0) {
      workingMap.setClassName(panel.nameField.getText().trim());
    }
    workingMap.setDescription(panel.descriptionField.getText().trim());
    // From here getEditedValue returns workingMap, and isModified3 reports its modified flag.
    regexMap = workingMap;
  }

  @Override
  public Object getEditedValue() {
    return regexMap;
  }

  @Override
  public boolean isModified3() {
    // Reports false when no map has been set.
    return regexMap != null ? regexMap.isModified() : false;
  }

  @Override
  public boolean isActive() {
    // Checks stop at the first failure, which shows its message, moves focus to the failing field
    // and returns false. The name is checked only in add mode: each result code from
    // checkClassName is paired with its message, and a name that passes is then refused if the
    // current device already has a class map by that name. The description is checked in both
    // modes.
    String name = panel.nameField.getText().trim();
    String description = panel.descriptionField.getText().trim();
    if (mode == 0) {
      int result = RegexClass.checkClassName(name);
      if (result == 2) {
        MessageDialogs.showErrorAndFocus(panel, panel.nameField,
              "Name cannot be empty.");
        return false;
      } else if (result == 102) {
        MessageDialogs.showErrorAndFocus(panel, panel.nameField,
          "Name cannot start with \"_default\" or \"_internal\". These "
          + "prefixes are reserved for internal use.");
        return false;
      } else if (result == 101) {
        MessageDialogs.showErrorAndFocus(panel, panel.nameField,
        "Name cannot contain more than 40 characters.");
        return false;
      } else if (result == 1) {
        MessageDialogs.showErrorAndFocus(panel, panel.nameField,
              "Name cannot contain spaces.");
        return false;
      } else if (MainFrameController.getCurrentDevice().hasClassMap(name)) {
        MessageDialogs.showErrorAndFocus(panel, panel.nameField,
              "Class map name already in use.");
        return false;
      }
    }
    int result = RegexClass.checkDescription(description);
    if (result == 103) {
      MessageDialogs.showErrorAndFocus(panel, panel.descriptionField,
        "Description cannot contain more than 200 characters.");
      return false;
    }
    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "add_regex_map";
  }

}
