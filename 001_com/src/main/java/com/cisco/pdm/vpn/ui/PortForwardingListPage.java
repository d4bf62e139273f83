/*
 * Controls the add and edit dialog for one named list of port-forwarding entries. initialize
 * stores the mode, loads the existing lists for name checks, fills the name field and gives the
 * rule controller a clone of the list, or a new list. Table edits therefore change only the copy.
 * isActive validates the name and the row count and then writes the name into the copy.
 * getEditedValue returns the copy, and isModified3 compares it with the original. initialize must
 * run before isActive or getEditedValue, because both read the copy it creates.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.PortForwardList;
import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JComponent;

public class PortForwardingListPage implements EditableItem {

    public static final String addTitle = "Add Port Forwarding List";

    public static final String editTitle = "Edit Port Forwarding List";

    /**
     * The {0} placeholder receives the number of characters beyond the 64-character limit.
     */
    public static final String listNameTooLongMessage = 
	"List Name cannot contain more than 64 characters.  "
	+"Your input exceeded the limit by {0} characters.";

    public static final String listNameEmptyMessage =
	"List Name cannot be empty.";

    public static final String listNameSpacesMessage =
	"List Name cannot contain spaces.";

    public static final String listNameExistsMessage =
	"List Name {0} already exists.";

    public static final String emptyListMessage =
	"Port Forwarding list cannot be empty.";

    // this controller data
    private PortForwardList existingLists;
    private ServerEntryList originalList = null;
    private ServerEntryList editedList = null;
    private ListNamePanel panel = new ListNamePanel();
    private TableEditPane   editor;
    // 2 is the edit mode, anything else adds a new list
    private int mode;

    public PortForwardingListPage(ManagerApplet context) {
	// The rule controller drives the panel's table and buttons; its model is set in initialize.
	editor = new PortalAccessRuleController(
				panel.table,
				panel.addButton,
				panel.editButton,
				panel.deleteButton,
				context);
    }

    @Override
    public Component getComponent2() {
	return panel;
    }

    @Override
    public boolean isActive() {
        String listKey = panel.nameField.getText().trim();
	String errorMessage = null;
	JComponent focusComponent = null;
	// Taken from the copy, so in edit mode it still holds the list's original name.
	String currentKey = editedList.getKey();
	if (listKey.length() == 0) {
	    errorMessage = listNameEmptyMessage;
	    focusComponent = panel.nameField;
	} else if (listKey.length() > 64) {
	    // For example, a 70-character name gives n = 6, and the message reads "exceeded the limit
	    // by 6 characters".
	    int n = listKey.length() - 64;
	    Object args[] = {"" + n};
	    errorMessage = MessageFormat.format(listNameTooLongMessage, args);
	    focusComponent = panel.nameField;
	} else if (currentKey.equals(listKey) && mode == 2
		   || !existingLists.containsName(listKey)) {
	    // unchanged name in edit mode, or a name no other list uses
	    if (listKey.indexOf(' ') > 0) {
		// The space and empty-table checks run only after the name is accepted, so a name clash is
		// reported before either. A space can only be found inside the name, because the text was
		// trimmed.
		errorMessage = listNameSpacesMessage;
		focusComponent = panel.nameField;
	    } else if (panel.table.getRowCount() == 0) {
		errorMessage = emptyListMessage;
		focusComponent = panel.addButton;
	    }
	} else {
	    // Reached when another list already uses the name: in add mode, or in edit mode after a
	    // rename.
	    Object args[] = {listKey};
	    errorMessage = MessageFormat.format(listNameExistsMessage, args);
	    focusComponent = panel.nameField;
	}

	if (errorMessage != null) {
	    FormValidator.showErrorAndFocus(panel, 
					    focusComponent, errorMessage);
	    return false;
	}

	// The name is written to the copy only after every check passes.
	editedList.setKey(listKey);
	return true;
    }

    /**
     * Clears the edit state.
     */
    @Override
    public boolean isCancelAllowed() {
	// After this, getEditedValue returns null until initialize sets both lists again.
	originalList = null;
	editedList = null;
	return true;
    }

    @Override
    public String getCaption() {
        return "ae_port_forwarding_list";
    }
   
    @Override
    public String getTitle() {
	boolean editMode = mode == 2;            
        return editMode? editTitle : addTitle;
    }

    @Override
    public void initialize(int mode, Object item, Object keyAssignedObject) {
	this.mode = mode;
	ServerEntryList list = (ServerEntryList) item;

	// Name clashes are checked against the collection returned by getBookmarks.
	existingLists= MainFrameController.currentDevice().getWebvpnConfig().
								getBookmarks();
        if (list != null) {
            panel.nameField.setText(list.getKey());
        } else {
            panel.nameField.setText(""); 
        }
        panel.nameField.requestFocus();

        originalList = list;
        if (originalList != null) {
            // Editing works on a clone, so isModified3 can compare it with the untouched original.
            editedList = (ServerEntryList)originalList.clone();
        } else {
            editedList = new ServerEntryList();
        }

	editor.setModel(editedList);
    }

    @Override
    public void reset() {
    }
    
    @Override
    public Object getEditedValue() {
        return editedList;
    }

    @Override
    public boolean isModified3() {
        // A new list always counts as modified.
        if (originalList == null) {
            return true;
        }

        return !originalList.equals(editedList);
    }
}
