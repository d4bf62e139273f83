/*
 * Editor for one port-forwarding list. setData puts the name in the field and binds a working copy
 * of the list to the entry table, validate checks the name and entries before writing the name
 * into that copy, and getResult returns the copy. The original list is never changed, so
 * isModified compares it with the working copy. setData must run before validate or getResult, and
 * clearState drops both references.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.webvpn.PortForwardList;
import com.cisco.pdm.pdmdata.webvpn.ProxyAuthConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JComponent;

/**
 * This class manages actions for Port Forwarding List dialog.
 */
public class PortForwardListController implements ConfigPage {

    public static final String ADD_TITLE = "Add Port Forwarding List";
    public static final String EDIT_TITLE = "Edit Port Forwarding List";
    public static final String NAME_TOO_LONG_MESSAGE = "List Name cannot contain more than 64 characters.  Your input exceeded the limit by {0} characters.";
    public static final String NAME_EMPTY_MESSAGE = "List Name cannot be empty.";
    public static final String NAME_HAS_SPACES_MESSAGE = "List Name cannot contain spaces.";
    public static final String NAME_EXISTS_MESSAGE = "List Name {0} already exists.";
    public static final String LIST_EMPTY_MESSAGE = "Port Forwarding list cannot be empty.";
    /**
     * Fetched again on each setData; validate uses it to find names already taken.
     */
    private ProxyAuthConfig profileStore;
    private PortForwardList originalList;
    private PortForwardList workingList;
    private PortForwardPanel view;
    private AbstractProfileTablePanel listController;
    /**
     * Value given to setData; 2 selects the edit behaviour in validate and getTitle.
     */
    private int mode;

    public PortForwardListController(ManagerApplet context) {
        originalList = null;
        workingList = null;
        view = new PortForwardPanel();
        // The entry table edits whatever list is later passed to bind, which setData sets to the
        // working copy.
        listController = new PortalAccessRuleDialog(view.listTable, view.addButton, view.editButton, view.deleteButton, context);
    }

    @Override
    public Component getComponent() {
        return view;
    }

    @Override
    public boolean validate() {
        String name = view.nameField.getText().trim();
        String errorMessage = null;
        JComponent component = null;
        String existingName = workingList.getName();
        if (name.length() == 0) {
            errorMessage = NAME_EMPTY_MESSAGE;
            component = view.nameField;
        } else if (name.length() > 64) {
            int overflow = name.length() - 64;
            errorMessage = MessageFormat.format(NAME_TOO_LONG_MESSAGE, new String[]{"" + overflow});
            component = view.nameField;
        } else if (existingName.equals(name) && mode == 2
                || !profileStore.containsName(name)) {
            // This branch is reached when the name is unchanged in mode 2 or is not yet in the
            // store; only then are spaces and an empty entry table checked. Index 0 cannot hold a
            // space because the text was trimmed.
            if (name.indexOf(32) > 0) {
                errorMessage = NAME_HAS_SPACES_MESSAGE;
                component = view.nameField;
            } else if (view.listTable.getRowCount() == 0) {
                errorMessage = LIST_EMPTY_MESSAGE;
                component = view.addButton;
            }
        } else {
            // Reached when the name already exists and this is not an unchanged edit.
            errorMessage = MessageFormat.format(NAME_EXISTS_MESSAGE, new String[]{name});
            component = view.nameField;
        }
        if (errorMessage == null) {
            // The trimmed name goes into the copy only after every check has passed.
            workingList.setName(name);
            return true;
        }
        InputValidator.showErrorAndFocus(view, component, errorMessage);
        return false;
    }

    @Override
    public boolean clearState() {
        originalList = null;
        workingList = null;
        return true;
    }

    @Override
    public String getHelpId() {
        return "ae_port_forwarding_list";
    }

    @Override
    public String getTitle() {
        return mode != 2 ? ADD_TITLE : EDIT_TITLE;
    }

    @Override
    public void setData(int mode, Object item, Object extra) {
        this.mode = mode;
        PortForwardList profile = (PortForwardList) item;
        profileStore = AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getProxyAuthConfig();
        if (profile != null) {
            view.nameField.setText(profile.getName());
        } else {
            view.nameField.setText("");
        }
        view.nameField.requestFocus();
        originalList = profile;
        if (originalList != null) {
            // Edits go to a clone, so the original keeps its contents until the caller uses the
            // result.
            workingList = (PortForwardList) originalList.clone();
        } else {
            workingList = new PortForwardList();
        }
        listController.bind(workingList);
    }

    @Override
    public void onShow() {
    }

    @Override
    public Object getResult() {
        return workingList;
    }

    @Override
    public boolean isModified() {
        // A new list, with no original, always counts as modified.
        return originalList == null || !originalList.equals(workingList);
    }
}
