/*
 * Drives the authorized SSH keys page, keeping the panel's key table and the sensor's authorized
 * key list in step. The constructor wires the buttons and table to this controller, and prepare
 * must run before any button action so the table rows match the sensor list. Add and edit open one
 * shared dialog editor, while delete removes the selected row. Each accepted change updates the
 * table row first, then the sensor list, and then enables the primary button. isBusy refuses to
 * proceed while fewer keys are configured than the sensor requires.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.config.UserAccount;
import com.cisco.idscommon.data.config.UserSshKeys;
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

//	-----------------------------------------------------------------------------
/**
 *  GUI controller class for the Authorized Keys page.
 *  
 */

public class AuthorizedKeysController extends ConfigDeliveryTask implements ActionListener,
                                                                            ItemListener {
    /**
     * Built eagerly and owned by this controller; getView hands out this same instance.
     */
    private SSHClientKeysPanel panel = new SSHClientKeysPanel();
    /**
     * Created lazily, together with keyForm, on the first showKeyDialog call and then reused for
     * every later dialog.
     */
    private AuthorizedKeyEditor dialogController;
    private KeyInfoPanel keyForm;
   
    /**
     * The counter is incremented in declaration order, so ADD_ACTION is 0 and EDIT_ACTION is 1;
     * the values only need to differ.
     */
    private static int constantCounter = 0;
    private static final int ADD_ACTION = constantCounter++;
    private static final int EDIT_ACTION = constantCounter++;
   
    public static final String ADD_TITLE = "Add Authorized Key";
    public static final String EDIT_TITLE = "Edit Authorized Key";
 
    // Access params for menu permissions
    public static final String SSH_AUTHORIZED_KEYS_ACCESS = "setupSSHAuthorizedKeys";
    /**
     * Passed to getDialogHelp to pick the help file shown with the add/edit dialog.
     */
    public static final String SET_AUTHORIZED_KEY_ACCESS = "setAuthorizedKey";
  
    // GUI messages
    private static final String MAX_KEYS_MESSAGE = "No more than {0} authorized keys can be configured.";
    /**
     * MessageFormat fills {0} with the sensor's minimum or maximum key count, for example "At
     * least 1 authorized key must be configured."
     */
    private static final String MIN_KEYS_MESSAGE = "At least {0} authorized key must be configured.";

    public static final String ADD_RIGHTS_MESSAGE = "You do not have sufficient rights" + " " + "to add an Authorized Key.";
    public static final String EDIT_RIGHTS_MESSAGE = "You do not have sufficient rights" + " " + "to edit an Authorized Key.";
    public static final String DELETE_RIGHTS_MESSAGE = "You do not have sufficient rights" + " " + "to delete an Authorized Key.";

    // =========================================================================
   
    public AuthorizedKeysController(GuiContext guiContext) {
        super(guiContext);
        initListeners();
    }
    
    protected void initListeners() {
        // The controller listens to its own buttons, and actionPerformed tells them apart by event
        // source.
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.keyTable.addItemListener(this);
        
        panel.addButton.setDeniedMessage(ADD_RIGHTS_MESSAGE);
        panel.editButton.setDeniedMessage(EDIT_RIGHTS_MESSAGE);
        panel.deleteButton.setDeniedMessage(DELETE_RIGHTS_MESSAGE);
        panel.keyTable.forwardButtonEvents(panel.editButton);
    }
   
    public Panel getView() {
        return panel;
    }
   
    public void prepare() {
        //  Determine the user application settings for this panel
        IDMSetup setup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
        // All three lookups use the same access key and index 0, so add, edit and delete rights
        // are always granted or denied together.
        String permissionForAdd = 
            setup.getControlAccessRole(0,
                                       SSH_AUTHORIZED_KEYS_ACCESS, null);
        String permissionForEdit = 
            setup.getControlAccessRole(0,
                                       SSH_AUTHORIZED_KEYS_ACCESS, null);
        String permissionForDelete = 
            setup.getControlAccessRole(0,
                                       SSH_AUTHORIZED_KEYS_ACCESS, null);
        
        // Enable the control buttons based on the user's permissions.
        panel.addButton.setAccessAllowed(setup.userHasAccessPrivilege(
                                                permissionForAdd, userRole));
        panel.editButton.setAccessAllowed(setup.userHasAccessPrivilege(
                                                permissionForEdit, userRole));
        panel.deleteButton.setAccessAllowed(setup.userHasAccessPrivilege(
                                                permissionForDelete, userRole));
       
        // The table is rebuilt from the sensor's list on every prepare, discarding any earlier row
        // state.
        UserSshKeys detailsTable = IDSHost.getSensor().getAuthorizedKeyList();
       
        // Clearing first keeps rows from a previous prepare from surviving when the list has
        // shrunk.
        panel.keyTable.clear();

        // Add a row for each authorizedKey detail in the table
        Enumeration keys = detailsTable.keys();
        UserAccount authorizedKey;
        int rowIndex = 0;

        // Rows are written in the enumeration order of the list's keys, and rowIndex ends equal to
        // the number of rows written.
        while (keys.hasMoreElements()) {
            authorizedKey = (UserAccount)detailsTable.get2((String)keys.nextElement());
            addKeyRow(rowIndex++, authorizedKey);
        }

        panel.keyTable.selectFirstIfNone();
        panel.addButton.setEnabled(true);
        // With an empty list, rowIndex stays 0, so edit and delete start disabled and only add is
        // usable.
        panel.editButton.setEnabled(rowIndex > 0);
        panel.deleteButton.setEnabled(rowIndex > 0);
        
        panel.keyTable.requestFocus();
    }
   
    public void reset() {}
   
    //  Check that at least the minimum number of keys required by the sensor
    //  is configured.
    public boolean isBusy() {
        // Returns true when enough keys exist; otherwise it shows a message and returns false. The
        // value from getAuthorizedKeyCount acts as the minimum: with 0 keys and a minimum of 1,
        // the message reads "At least 1 authorized key must be configured." and the result is
        // false.
        boolean modified = true;
        int currentNoKeys = 0;

        UserSshKeys detailsTable = IDSHost.getSensor().getAuthorizedKeyList();
        currentNoKeys = detailsTable.getKeyCount();
        int minNoKeys = detailsTable.getAuthorizedKeyCount();

        // If there are fewer configured keys than the minimum required by the sensor, return error
        if (currentNoKeys < minNoKeys) {
            MessageDialog.displayMessage(panel, MessageFormat.format(MIN_KEYS_MESSAGE, new Object[] {Integer.toString(minNoKeys)}), 2);
            modified = false;
        }
        return modified;
    }

    // =========================================================================
   
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
       
        if (source == panel.addButton) {
            showKeyDialog(ADD_ACTION);
        } else if (source == panel.editButton) {
            showKeyDialog(EDIT_ACTION);
        } else if (source == panel.deleteButton) {
            deleteSelectedKey();
        }
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getSource() == panel.keyTable) {
            // getSelectedRow returns -1 when nothing is selected, which disables edit and delete.
            boolean editable = (panel.keyTable.getSelectedRow() != -1);
            panel.editButton.setEnabled(editable);
            panel.deleteButton.setEnabled(editable);
        }
   }
   
    // =========================================================================
    
    private void showKeyDialog(int action) {
        // keyForm and dialogController are created together, so keyForm is non-null whenever
        // dialogController is.
        if (dialogController == null) {
            keyForm = new KeyInfoPanel();
            dialogController = new AuthorizedKeyEditor(keyForm);
        }

        UserAccount authorizedKey = null;
        String title;
        
        if (action == ADD_ACTION) {
            // Ask the sensor if another authorized key can be added
            UserSshKeys detailsTable = IDSHost.getSensor().getAuthorizedKeyList();
            // Example: a limit of 5 with 5 keys gives attemptedCount 6, which exceeds 5, so the
            // message is shown and no dialog opens.
            int maxNoKeys = detailsTable.getAuthorizedKeyLimit();
            int attemptedCount = detailsTable.getKeyCount() + 1;

            // If the added key will exceed the quota, display err msg and exit
            if(attemptedCount > maxNoKeys)
            {
                MessageDialog.displayMessage(keyForm, MessageFormat.format(MAX_KEYS_MESSAGE, new Object[] {Integer.toString(maxNoKeys)}), 2);
                return;
            }
            title = ADD_TITLE;
            // The ID can be typed only when adding; when editing, it stays fixed because the row's
            // key object identifies the entry.
            keyForm.idField.setEditable(true);
        } else if (action == EDIT_ACTION) {
            title = EDIT_TITLE;
            int selectedRow = panel.keyTable.getSelectedRow();
            // The ID cell stores the UserAccount itself as its value, as written by addKeyRow.
            authorizedKey = (UserAccount)panel.keyTable.cellValue(selectedRow,
                                                        panel.COLUMN_ID);
            keyForm.idField.setEditable(false);
        } else {
            // Unreachable from actionPerformed, which passes only the two action constants.
            throw new IllegalArgumentException();
        }
       
        UserSshKeys detailsTable = IDSHost.getSensor().getAuthorizedKeyList();

        // For add, authorizedKey is null; for edit, it is the selected row's key.
        dialogController.loadKey(authorizedKey, detailsTable);

        String helpFile = 
          IDSHost.getScreenSetup().getDialogHelp(0, 
                                                 SET_AUTHORIZED_KEY_ACCESS);

        int dialogResult =
          ConfirmDialog.showDefaultDialogNoParent(title, keyForm, dialogController, helpFile);
       
        // Changes are applied only when the dialog returns 1 and the editor reports changes;
        // otherwise neither the table nor the sensor list is touched.
        if ((dialogResult == 1) &&
            (dialogController.hasChanges())) {
                applyKeyChange(action);
                getPrimaryButton().setEnabled(true);
        }

        // Clear the editor state before it is used again
        dialogController.reset();
    }
   
    private void deleteSelectedKey() {
        // Example of the selection shift: with 3 rows and the last one (index 2) deleted, rowCount
        // becomes 2, so row 1 is selected; deleting the only row leaves -1 and disables edit and
        // delete.
        int selectedRow = panel.keyTable.getSelectedRow();
        if (selectedRow >= 0) {
            // The key object is read before removeRow, because the row and its cell value are gone
            // afterward.
            UserAccount authorizedKey = (UserAccount)panel.keyTable.cellValue(
                selectedRow, panel.COLUMN_ID);
            panel.keyTable.removeRow(selectedRow);

            if (selectedRow >= panel.keyTable.rowCount()) {
                selectedRow--;
            }
           
            if (selectedRow >= 0) {
                panel.keyTable.selectRow(selectedRow);
            } else {
                panel.deleteButton.setEnabled(false);
                panel.editButton.setEnabled(false);
            }
           
            UserSshKeys serverKeys = IDSHost.getSensor().getAuthorizedKeyList();
            // The sensor list is changed only after the table, and only when a row was actually
            // selected.
            serverKeys.removeObject(authorizedKey);
            
            getPrimaryButton().setEnabled(true);
        }
    }
   
    private void applyKeyChange(int action) {
        if (action == ADD_ACTION) {
            // A new key is appended at index rowCount and selected, so later edit and delete
            // actions act on it.
            int rowIndex = panel.keyTable.rowCount();
            UserAccount authorizedKey = dialogController.getEditedKey();
            addKeyRow(rowIndex, authorizedKey);
            panel.keyTable.selectRow(rowIndex);
            
            UserSshKeys serverKeys = IDSHost.getSensor().getAuthorizedKeyList();
            serverKeys.addObject(authorizedKey);
        } else if (action == EDIT_ACTION) {
            int rowIndex = panel.keyTable.getSelectedRow();
            // The old key object is read before addKeyRow overwrites the row in place; the old
            // object is then removed from the sensor list and the edited one is added.
            UserAccount removeKey = (UserAccount)panel.keyTable.cellValue(
                                          rowIndex, panel.COLUMN_ID);
            UserAccount authorizedKey = dialogController.getEditedKey();
            addKeyRow(rowIndex, authorizedKey);
            
            UserSshKeys serverKeys = IDSHost.getSensor().getAuthorizedKeyList();
            serverKeys.removeObject(removeKey);
            serverKeys.addObject(authorizedKey);
        } else {
            throw new IllegalArgumentException();
        }
    }
   
    /**
     * All four cells store the UserAccount as their value, and the ID column is the one other
     * methods read it back from.
     */
    private void addKeyRow(int rowIndex, UserAccount authorizedKey) {
        panel.keyTable.setCell(rowIndex, panel.COLUMN_ID,
                               authorizedKey.getUserId(), authorizedKey);
        // Key length and exponent are turned into strings for display, while the modulus is shown
        // as returned.
        panel.keyTable.setCell(rowIndex, panel.COLUMN_MODULUS_LENGTH, 
                                (new Integer(authorizedKey.getKeyLength())).toString(),
                                authorizedKey);
        panel.keyTable.setCell(rowIndex, panel.COLUMN_PUBLIC_EXPONENT, 
                                (new Long(authorizedKey.getExponent())).toString(), 
                                 authorizedKey);
        panel.keyTable.setCell(rowIndex, panel.COLUMN_PUBLIC_MODULUS, 
                                authorizedKey.getModulus(), authorizedKey);
    }
}
