package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.idscommon.data.config.SshKnownHost;
import com.cisco.idscommon.data.config.SshKnownHosts;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * KnownHostKeysConfigPage.java
 */
public class KnownHostKeysConfigPage extends ConfigDeliveryTask
    implements ActionListener, ItemListener {

    /** Panel for the list of entries. */
    private SshHostKeyPanel listPanel = new SshHostKeyPanel();
    
    /** Editor of the dialog data. */
    private KnownHostKeyEditor editor;
    
    /** Panel containing the information for the dialog. */
    private RSAKeyRetrievePanel dialogPanel;

    // Constants for the dialog action.
    private static int counter = 0;
    /**
     * Values come from counter in declaration order: ACTION_ADD is 0 and ACTION_EDIT is 1. counter
     * must stay declared above them, because static initializers run in textual order.
     */
    private static final int ACTION_ADD = counter++;
    private static final int ACTION_EDIT = counter++;
    
    public static final String ADD_TITLE = "Add Known Host Key";
    public static final String EDIT_TITLE = "Edit Known Host Key";
    
    // Page setup access key and help topic.
    public static final String SETUP_SCREEN_NAME = "setupSSHKnownHostKeys";
    public static final String HELP_TOPIC_NAME = "setKnownHostKey";

    // Warning text
    private static final String maxKeysMessage = 
        "No more than {0} known host keys can be configured.";
    private static final String minKeysMessage = 
        "At least {0} known host key must be configured.";
        
    public static final String noAddRightsMessage =
        "You do not have sufficient rights to add a Known Host Key.";    
    public static final String noEditRightsMessage =
        "You do not have sufficient rights to edit a Known Host Key.";    
    public static final String noDeleteRightsMessage =
        "You do not have sufficient rights to delete a Known Host Key.";

    /**
     * Constructor
     * 
     * @param context
     */
    public KnownHostKeysConfigPage(GuiContext context) {
        super(context);

        // listPanel is created by a field initializer, which runs after super(context) returns, so
        // the listeners are attached here.
        setupListeners();
    }

    /**
     * Sets up the ActionListeners and ItemListener for all of the GUI components.
     */
    protected void setupListeners() {
        listPanel.addButton.addActionListener(this);
        listPanel.editButton.addActionListener(this);
        listPanel.deleteButton.addActionListener(this);
        listPanel.hostKeyTable.addItemListener(this);
        
        listPanel.addButton.setDeniedMessage(noAddRightsMessage);
        listPanel.editButton.setDeniedMessage(noEditRightsMessage);
        listPanel.deleteButton.setDeniedMessage(noDeleteRightsMessage);

        // Forward the table's button events to the edit button.
        listPanel.hostKeyTable.forwardButtonEvents(listPanel.editButton);
    }

    public Panel getView() {
        return (listPanel);
    }

    public void prepare() {
        IDMSetup setup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
        String addRole;
        String editRole;
        String deleteRole;

        addRole = setup.getControlAccessRole(
            0, SETUP_SCREEN_NAME, null);
        editRole = setup.getControlAccessRole(
            0, SETUP_SCREEN_NAME, null);
        deleteRole = setup.getControlAccessRole(
            0, SETUP_SCREEN_NAME, null);

        // Set security permission for screen elements
        listPanel.addButton.setAccessAllowed(setup.userHasAccessPrivilege(
           addRole, userRole));
        listPanel.editButton.setAccessAllowed(setup.userHasAccessPrivilege(
            editRole, userRole));
        listPanel.deleteButton.setAccessAllowed(setup.userHasAccessPrivilege(
            deleteRole, userRole));

        // Populate the table with the Known Host Key entries.
        SshKnownHosts keyList = IDSHost.getSensor().getKnownHostKeyList();

        listPanel.hostKeyTable.clear();
        // row counts the entries added, and the edit and delete buttons are enabled below only
        // when at least one entry exists.
        int row = 0;
        for (Enumeration e = keyList.keys(); e.hasMoreElements();) {
            // Rows are numbered from 0 in the order the list enumerates its keys.
            SshKnownHost host = (SshKnownHost) keyList.get2((String) e.nextElement());

            addRow(row++, host);
        }
        listPanel.hostKeyTable.selectFirstIfNone();
        listPanel.addButton.setEnabled(true);
        listPanel.editButton.setEnabled(row > 0);
        listPanel.deleteButton.setEnabled(row > 0);
        listPanel.hostKeyTable.requestFocus();
    }

    public void reset() {
    }

    /**
     * Returns false after a warning when there are fewer entries than getRsaKeyCount. For example,
     * minKeys 1 with no entries shows "At least 1 known host key must be configured."
     */
    public boolean isBusy() {
        // Check whether this is allowed to change tabs.  The minimum number of host keys must be configured.
        SshKnownHosts keyList = IDSHost.getSensor().getKnownHostKeyList();
        int numKeys = keyList.getEntryCount();
        int minKeys = keyList.getRsaKeyCount();
        if (numKeys < minKeys) {
            MessageDialog.displayMessage(
                listPanel,
                MessageFormat.format(minKeysMessage, Integer.toString(minKeys)),
                2);
            return false;
        }
        return true;
    }

    /**
     * Handle add/edit/delete button events.
     */
    public void actionPerformed(ActionEvent e) {
        Object commandSrc = e.getSource();
        
        if (commandSrc == listPanel.addButton) {
            editKey(ACTION_ADD);
        }
        else if (commandSrc == listPanel.editButton) {
            editKey(ACTION_EDIT);
        }
        else if (commandSrc == listPanel.deleteButton) {
            deleteKey();
        }
    }

    /**
     * Handles the enabling/disabling of the edit & delete buttons when the
     * selection is changed.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == listPanel.hostKeyTable) {
            boolean enable =
                (listPanel.hostKeyTable.getSelectedRow() != -1);
            listPanel.editButton.setEnabled(enable);
            listPanel.deleteButton.setEnabled(enable);
        }
    }

    /**
     * Shows the known host key dialog for the key being added or edited.  
     * If changes have been made upon the dialog closing, this will attempt to save them.
     * 
     * @param action  (ADD|EDIT) Flag to indicate the action being performed.
     */
    private void editKey(int action) {
        String title = null;
        SshKnownHost host = null;
        // The dialog panel and editor are built on first use and reused for every later add or
        // edit. That is why the state is set up on each call and editor.reset runs at the end.
        if (editor == null) {
            dialogPanel = new RSAKeyRetrievePanel();
            editor = new KnownHostKeyEditor(dialogPanel);
        }
      
        if (action == ACTION_ADD) {
        	// If this is an add, set up for editing blank fields, editable ip address
            // and make sure we haven't reached the key limit.
            int rsaLimit = IDSHost.getSensor().getKnownHostKeyList().getRsaKeyLimit();
            // For example, with a limit of 10 and 10 entries, newNumKeys is 11 and the dialog is
            // not shown.
            int newNumKeys = 1 + IDSHost.getSensor().getKnownHostKeyList().getEntryCount();
            if (newNumKeys > rsaLimit) {
                MessageDialog.displayMessage(listPanel,
                        MessageFormat.format(
                            maxKeysMessage, Integer.toString(rsaLimit)),
                            2);
                return;
            }
            host = null;
            title = ADD_TITLE;
            // Both settings are set on every add, because the shared panel may still have them
            // turned off from a previous edit.
            dialogPanel.ipField.setEditable(true);
            dialogPanel.retrieveButton.setEnabled(true);
        	
        } else if (action == ACTION_EDIT) {
	        // If editing, set up for fixed ip address and disable the retrieve button.
            title = EDIT_TITLE;
	        // Relies on a row being selected. The edit button is enabled only while the table has
	        // a selection.
	        int rowIdx = listPanel.hostKeyTable.getSelectedRow();
	        host = (SshKnownHost)listPanel.hostKeyTable.cellValue(rowIdx, 
	        	SshHostKeyPanel.COL_IP_ADDRESS);
            dialogPanel.ipField.setEditable(false);
            dialogPanel.retrieveButton.setEnabled(false);
        } else {
            // Only ACTION_ADD and ACTION_EDIT are accepted.
            throw new IllegalArgumentException();
        }

        // Load the editor with the key and invoke the edit dialog.
        SshKnownHosts keyList = 
            IDSHost.getSensor().getKnownHostKeyList();
        // The editor is loaded with the sensor's current list so that its duplicate check sees
        // every configured entry.
        editor.load(host, keyList);

        if (ConfirmDialog.showDefaultDialogNoParent(title, dialogPanel,
                editor, (IDSHost.getScreenSetup()).getDialogHelp(
                    0, HELP_TOPIC_NAME)) ==
                        1) {

            // Update the list (if not cancelled) and set the primary button to update.
            if (editor.isModified()) {
                saveKey(action);
                getPrimaryButton().setEnabled(true);
            }
        }

        // Reset the editor.
        editor.reset();
    }

    /**
     * This method is called when the delete button is clicked.  It removes the
     * selected item from the GUI.
     */
    private void deleteKey() {
        // Remove the currently selected row entry.
        int rowIdx = listPanel.hostKeyTable.getSelectedRow();
        if (rowIdx >= 0) {
            // Remove the item and select the previous item if possible.
            SshKnownHost host = (SshKnownHost)listPanel.hostKeyTable.cellValue(
                rowIdx, SshHostKeyPanel.COL_IP_ADDRESS);
            // host was read from the row above, before removeRow discards the row.
            listPanel.hostKeyTable.removeRow(rowIdx);
            // The selection stays at the same index, or moves up if the last row was removed. For
            // example, deleting row 2 of rows 0 to 2 leaves two rows, so row 1 is selected.
            if (rowIdx >= listPanel.hostKeyTable.rowCount()) {
				--rowIdx;
			}
            if (rowIdx >= 0) {
				listPanel.hostKeyTable.selectRow(rowIdx);
            } else {
                // List may be empty; disable buttons if so.
                listPanel.deleteButton.setEnabled(false);
                listPanel.editButton.setEnabled(false);
            }
            // Update the sensor list and set the primary button to update.
            SshKnownHosts keyList = 
                IDSHost.getSensor().getKnownHostKeyList();
        	keyList.removeObject(host);            
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * This method is called when editing or adding an item has been completed.
     * Add the updated host key item to the GUI and the sensor list.
     */
    private void saveKey(int action) {

        if (action == ACTION_ADD) {
        	// For an add, just add the edit from the editor as a new row.
        	int row = listPanel.hostKeyTable.rowCount();
            SshKnownHost host = editor.getNewKey();
            addRow(row, host);
            listPanel.hostKeyTable.selectRow(row);

            // Add the updated KeyList to the sensor object
            SshKnownHosts keyList = 
                IDSHost.getSensor().getKnownHostKeyList();
            keyList.addObject(host);
           
        } else if (action == ACTION_EDIT) {
        	// For an edit, remove the original (un-edited) object, replace it in the
            // table with the edited object and re-add that object to the sensor object.
        	int row = listPanel.hostKeyTable.getSelectedRow();
            SshKnownHost oldHost = (SshKnownHost)listPanel.hostKeyTable.cellValue(
                row, SshHostKeyPanel.COL_IP_ADDRESS);
            SshKnownHost newHost = editor.getNewKey();
            // The selected row's cells are overwritten in place, so the row keeps its position.
            addRow(row, newHost);
 
            SshKnownHosts keyList = 
                IDSHost.getSensor().getKnownHostKeyList();
            // The old entry is removed before the new one is added, so the list never holds both.
            keyList.removeObject(oldHost);
            keyList.addObject(newHost);
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Every cell carries the host object, so cellValue on COL_IP_ADDRESS returns the SshKnownHost
     * that edit and delete work on.
     */
    private void addRow(int row, SshKnownHost host) {
        listPanel.hostKeyTable.setCell(row, SshHostKeyPanel.COL_IP_ADDRESS,
            host.getHostAddress().toString(), host);
        listPanel.hostKeyTable.setCell(row, SshHostKeyPanel.COL_MODULUS_LENGTH,
            new Integer(host.getKeyLength()).toString(), host);
        listPanel.hostKeyTable.setCell(row, SshHostKeyPanel.COL_PUBLIC_EXPONENT,
            new Long(host.getExponent()).toString(), host);
        listPanel.hostKeyTable.setCell(row, SshHostKeyPanel.COL_PUBLIC_MODULUS,
            host.getModulus(), host);
    }
}
