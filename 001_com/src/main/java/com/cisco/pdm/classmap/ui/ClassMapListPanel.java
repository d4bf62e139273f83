/*
 * Shows the current device's policy entries for one map key as a table of inspect policy maps.
 * When a security level editor is given, the table also gets a "Security Level" column and a side
 * editor that follows the selected row. The constructor picks full or short column names from that
 * choice. createEntryController builds the subclass's InspectMapEditor on first use, and
 * updateSaveButton copies its edited map into the security level editor. updateActionStates loads
 * the selected map into that editor or hides the editor.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.classmatch.ActionBucketList;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

public abstract class ClassMapListPanel extends BaseTablePane {
  public static final int NAME_COLUMN = 0;
  public static final int LEVEL_COLUMN = 1;
  public static final int DESCRIPTION_COLUMN = 2;
  public static final String[] FULL_COLUMN_NAMES = {
    "Name", "Security Level", "Description"
  };
  public static final String[] SHORT_COLUMN_NAMES = {
    "Name", "Description"
  };

  String mapKey;
  String displayName;
  InspectMapsPanel mapsPanel;
  ClassMapTableModel tableModel;
  SecurityLevelEditor classMapEditor;
  boolean editable;
  EditableItem editSession;

  public ClassMapListPanel(
    TabPage parent,
    ManagerApplet applet,
    String mapKey,
    String title
  ) {
    this(parent, applet, mapKey, title, null);
  }

  public ClassMapListPanel(
    TabPage parent,
    ManagerApplet applet,
    String mapKey,
    String title,
    SecurityLevelEditor classMapEditor
  ) {
    // Built inline because nothing can run before super(); it receives the editor's panel only
    // when an editor is given.
    super(parent, applet, new InspectMapsPanel(
      title,
      classMapEditor != null ? classMapEditor.panel : null));
    this.mapKey = mapKey;
    displayName = title;
    this.classMapEditor = classMapEditor;
    mapsPanel = (InspectMapsPanel)container;
    installPopupMenu(new TableContextMenu(this));

    // A non-null editor is what makes the panel editable: the editor gets the Apply button and the
    // table uses the three-column layout.
    if (classMapEditor != null) {
      classMapEditor.setButton(getApplyButton());
      editable = true;
    } else {
      editable = false;
    }

    // This constructor never assigns tableModel; it relies on createBoundModel having stored it.
    // With no field initializer, a value stored there while the superclass constructor runs is not
    // overwritten afterwards.
    tableModel.setColumnNames(editable ? FULL_COLUMN_NAMES : SHORT_COLUMN_NAMES);
  }

  public void deleteEntry() {
    if (!FormValidator.confirmDeletion(
      14,
      getSelectedPolicyMap().getPolicyName(),
      displayName + " Policy Map")) {
      return;
    }

    super.deleteEntry();
  }

  public InspectPolicyMap getSelectedPolicyMap() {
    int row = mapsPanel.table.getSelectedRow();

    // getSelectedRow gives -1 when nothing is selected, so callers receive null in that case.
    if (row < 0) {
      return null;
    }

    // The view row is mapped through getActualRowAt before the model lookup, so the model is
    // indexed by its own row rather than the displayed one.
    return (InspectPolicyMap)mapsPanel.table
      .getTableModel().getRowObject(
      mapsPanel.table.getActualRowAt(row));
  }

  protected BoundTableModel createBoundModel() {
    tableModel = new ClassMapTableModel();
    return tableModel;
  }

  protected ActionBucketList getModelData() {
    return MainFrameController.currentDevice().getPolicyEntries(mapKey);
  }

  protected EditableItem createEntryController() {
    // Built once and cached, so every later call returns the same editor, which updateSaveButton
    // also reads through editSession.
    if (editSession == null) {
      editSession = createInspectMapEditor();
    }

    return editSession;
  }

  protected void updateSaveButton() {
    super.updateSaveButton();

    // Only an editable panel whose edit session reports a change copies the edited map into the
    // security level editor and turns Apply on; otherwise the superclass's button state stands.
    if (editable && editSession.isModified3()) {
      classMapEditor.applySetting((InspectPolicyMap)editSession.getEditedValue());
      super.getApplyButton().setEnabled(true);
    }
  }

  // Show the security level editor only while a policy map is selected.
  protected void updateActionStates() {
    super.updateActionStates();

    if (classMapEditor == null) {
      return;
    }

    InspectPolicyMap map = getSelectedPolicyMap();
    if (map == null) {
      FormValidator.setEnabledRecursively(mapsPanel.securityHeader, false);
      classMapEditor.panel.setVisible(false);
    } else {
      FormValidator.setEnabledRecursively(mapsPanel.securityHeader, true);
      classMapEditor.panel.setVisible(true);
      classMapEditor.setSetting(map);
    }
  }

  /* Retitle the security field for editing while keeping its text. */
  protected void registerActions(ToolbarButtons buttons) {
    super.registerActions(buttons);
    InspectMapsPanel bucketToolbar = (InspectMapsPanel)buttons;

    if (bucketToolbar.securityPanel != null) { // editable
      // The label read here is written back after bindButton, so the button keeps its own text
      // whatever the Edit action sets.
      String oldValue = bucketToolbar.securityPanel.customizeButton.getText();

      bindButton(
        bucketToolbar.securityPanel.customizeButton, getAction("Edit"));
      bucketToolbar.securityPanel.customizeButton.setText(oldValue);
    }
  }

  protected abstract InspectMapEditor createInspectMapEditor();

  class ClassMapTableModel extends BoundTableModel {
    public Object getValueAt(int row, int column) {
      InspectPolicyMap map = (InspectPolicyMap) rows.get(row);

      // Without the level column the view has only two columns, so column 1 is shifted to 2; a
      // short table asking for column 1 therefore gets the description.
      if (!editable && column != 0) {
        ++column; // take "security level" out of the list
      }

      switch (column) {
      case 0: // name
        return map.getPolicyName();
      case 1: { // security level
        // Default action codes map 0, 1 and 2 to Low, Medium and High, -1 to Custom and -2 to
        // Default; any other value throws IllegalStateException instead of showing a blank cell.
        int level = map.getDefaultAction();
        if (level == 0) {
          return "Low";
        } else if (level == 1) {
          return "Medium";
        } else if (level == 2) {
          return "High";
        } else if (level == -1) {
          return "Custom";
        } else if (level == -2) {
          return "Default";
        } else {
          throw new IllegalStateException();
        }
    }
      case 2: // description
        return map.getDescription();
      default:
        return "";
      }
    }

  }
  }
