/*
 * Drives an add or edit dialog for a traffic class map. initialize sets the mode and prepares
 * editedMatch: a new map from createNewMatch for mode 0, or a clone of the original for mode 2. It
 * then fills the name, description and match all/any controls and binds the embedded hierarchy
 * table editor to the map's match list. The match-all and match-any radio buttons call
 * actionPerformed, which refuses a switch to match all when findConflictType reports clashing
 * criteria. isActive validates the input, reset writes the panel back into editedMatch, and
 * isModified3 compares it with the original.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class MatchCriteriaEditor implements EditableItem, ActionListener {
  private MatchOptionsPanel panel;

  // The following 2 are used to indicate if something has been changed.
  private ClassMap originalMatch;
  private ClassMap editedMatch;

  String ownerName;

  // mode is either Add (0) or Edit (2).
  private int mode;

  private HierarchyTableEditor matchTableEditor;

  private ManagerApplet context;

  public abstract MatchCriterionEditor createMatchEditor();

  public abstract ClassMap createNewMatch();

  public abstract String getMatchKind();

  public MatchCriteriaEditor(String ownerName, ManagerApplet context) {
    this.ownerName = ownerName;
    this.context = context;

    // The anonymous table editor hands entry editors and entry naming back to this class's
    // abstract factory methods.
    matchTableEditor = new HierarchyTableEditor(1, context) {
      public CriterionEditor createEntryController() {
        return createEditorPanel();
      }

      public String getCaption() {
        return null;
      }

      public String getEntryName() {
        return getMatchKind();
      }

      protected void openEntryDialog(int action) {
        // For any action other than 0, a table holding exactly one match whose isValid is false
        // blocks the dialog with an error, so that single match is never combined with another.
        if (action != 0 &&
            view.matchTable.getRowCount() == 1) {
          if (!((InspectMatch)tableModel.getModel().getChild(0)).isValid()) {

            FormValidator.showErrorAndFocus(view, view,
                "Currently added matches cannot be combined with other matches.");
            return;
          }
        }
        super.openEntryDialog(action);
      }
    };

    panel = new MatchOptionsPanel((MatchCriteriaPanel)matchTableEditor.getPanel3());

    panel.matchAllButton.addActionListener(this);
    panel.matchAnyButton.addActionListener(this);
  }

  public CriterionEditor createEditorPanel() {
    return createMatchEditor();
  }

  public void initialize(int mode, Object firstParam, Object unused) {
    this.mode = mode;
    originalMatch = (ClassMap)firstParam;

    if (this.mode == 0) {
      editedMatch = createNewMatch();
      panel.nameField.setEnabled(true);
      panel.nameField.setFieldEditable(true);
      panel.nameField.setValue("");
      panel.descriptionField.setText("");
      panel.nameField.requestFocus();
      panel.matchAllButton.setSelected(true);
    } else if (this.mode == 2) {
      // The dialog edits the clone, with its owner cleared, so originalMatch stays untouched for
      // the comparison in isModified3.
      editedMatch = (ClassMap)originalMatch.clone();
      editedMatch.setOwner(null);
      panel.nameField.setEnabled(false);
      panel.nameField.setFieldEditable(false);
      panel.nameField.setValue(editedMatch.getName());
      panel.descriptionField.setText(editedMatch.getDescription());
      panel.descriptionField.setCaretPosition(0);

      if (editedMatch.isMatchAll()) {
        panel.matchAllButton.setSelected(true);
      } else {
        panel.matchAnyButton.setSelected(true);
      }
    }

    matchTableEditor.setData(editedMatch.getMatchObjectList());
  }

  public void actionPerformed(ActionEvent evt) {
    // Both radio buttons report here; when the map already agrees with the match-all button, such
    // as when the same option is chosen again, nothing happens.
    if (editedMatch.isMatchAll() == panel.matchAllButton.isSelected()) {
      return;
    }

    // Only a change to match all is checked; switching to match any is always accepted.
    if (panel.matchAllButton.isSelected() && !editedMatch.isMatchAll()) {
      int type = findConflictType(matchTableEditor.tableModel.getModel());
      String msg = "Cannot convert the Match Option to Match All as there are multiple match statements"
          + " with the same criterion and with ";

      // A result of 1 or 2 rejects the change and reselects match any; any other result falls
      // through and the change is applied.
      switch (type) {
        case 1:
          msg = msg + "different Match Type values.";
          FormValidator.showErrorAndFocus(panel, panel, msg);
          panel.matchAnyButton.setSelected(true);
          return;
        case 2:
          msg = msg + "Match Type as Match.";
          FormValidator.showErrorAndFocus(panel, panel, msg);
          panel.matchAnyButton.setSelected(true);
          return;
      }
    }

    editedMatch.setMatchAll(panel.matchAllButton.isSelected());
    matchTableEditor.tableModel.fireTableDataChanged();
  }

  private int findConflictType(ChildList data) {
    // 3 is the no-conflict value. Each pair i<j is compared once, and the loops stop at the first
    // pair that returns anything else. With three matches the pairs are (0,1), (0,2) and (1,2);
    // with zero or one match no pair exists and 3 is returned.
    int result = 3;
    int limit = data.getChildCount();

    for (int i = 0; i < limit - 1 && result == 3; ++i) {
      InspectMatch current = (InspectMatch)data.getChild(i);

      for(int j = i + 1; j < limit && result == 3; ++j) {
        result = ClassMap.compareMatchAllObjects(current, (InspectMatch)data.getChild(j));
      }
    }

    return result;
  }

  public boolean isActive() {
    String name = panel.nameField.getValue().trim();
    String errorMsg = null;

    // Name rules apply only when adding, and they run in order: "ab c" fails on the space before
    // any length check, and a 41-character name fails while 40 characters pass. The name is
    // trimmed first, so only inner spaces count.
    if (mode == 0) {
      if (name.length() == 0) {
        errorMsg = "Name cannot be empty.";
      } else if (name.contains(" ")) {
        errorMsg = "Name cannot contain space character.";
      } else if (name.startsWith("_default") ||
               name.startsWith("_internal")) {
        errorMsg = "Name cannot start with \"_default\" or \"_internal\". " +
                   "These prefixes are reserved for internal use.";
      } else if (name.length() > 40) {
        errorMsg = "Name cannot be more than 40 characters.";
      } else if (MainFrameController.currentDevice().
                 isNameInUse(name)) {
        errorMsg = "Class map name already in use.";
      }
    }

    if (errorMsg != null) {
      FormValidator.showErrorAndFocus(panel, panel.nameField, errorMsg);
      return false;
    }

    // The description is checked in both modes, with 200 passed as its limit.
    return FormValidator.validateInputField(
        panel, panel.descriptionField, 200,
        1);
  }

  public boolean isCancelAllowed() {
    return true;
  }

  public String getCaption() {
    return null;
  }

  public String getTitle() {
    return (mode == 0 ? "Add " : "Edit ") +
		getMatchKind() +
		" Traffic Class Map";
  }

  public Component getComponent2() {
    return panel;
  }

  public void reset() {
    String name = panel.nameField.getValue().trim();
    String desc = panel.descriptionField.getText().trim();

    editedMatch.setName(name);
    // A blank description is stored as null rather than as an empty string.
    editedMatch.setDescription(desc.length() > 0 ? desc : null);
    editedMatch.setMatchAll(panel.matchAllButton.isSelected());

    // The table editor is reset before getData, and the list it returns replaces the map's match
    // list.
    matchTableEditor.reset();
    editedMatch.setMatchObjectList(matchTableEditor.getData());
  }

  public Object getEditedValue() {
    return editedMatch;
  }

  protected ChildList copyMatches() {
    return (ChildList)matchTableEditor.tableModel.getModel().clone();
  }

  public boolean isModified3() {
    // Add mode always counts as modified; edit mode compares the original and edited maps with
    // equals.
    return mode != 2 || !originalMatch.equals(editedMatch);
  }

  public ManagerApplet getContext() {
    return context;
  }
}
