package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.MessageDigestKey;
import com.cisco.pdm.pdmdata.ospf.MessageDigestKeyList;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The controller for the AuthenticationPanel object. The user's interaction
 * with the panel causes the controller to take action (ie activate/deactivate
 * widgets, etc).
 */
class OspfAuthEditor implements Labelled, ItemListener, ActionListener,
    KeyListener {

    /* instance data */
    OspfInterfaceAuthPanel owner;
    AuthenticationPanel panel;
    private boolean changed;
    RoutingInterface interfaceData;

    /* table column definitions */
    static int columnCounter = 0;
    /**
     * This class has its own static counter: COLUMN_KEY_ID is 0 and COLUMN_KEY is 1, matching the
     * order of COLUMN_HEADERS and COLUMN_WIDTHS.
     */
    public static final int COLUMN_KEY_ID = columnCounter++;
    public static final int COLUMN_KEY = columnCounter++;
    private final int instanceId = columnCounter;

    static final String[] COLUMN_HEADERS = { "Key ID",
                                             "Key" };
    static final String[] COLUMN_WIDTHS = { "99",
                                            "99" };

    /* other constants */
    static final String EMPTY = "";

    /**
     * Constructor.
     * 
     * @param owner The panel which instantiated this controller, the
     *            OspfInterfaceAuthPanel
     * @param panel The corresponding AuthenticationPanel object.
     */
    OspfAuthEditor(OspfInterfaceAuthPanel owner, AuthenticationPanel panel) {
        this.owner = owner;
        this.panel = panel;
        changed = false;
        addListeners();
    }

    /**
     * Sets up the key table and registers this controller as listener on the
     * components of the panel.
     */
    protected void addListeners() {
        setupTable();
        // Add listeners
        panel.md5Table.addItemListener(this);
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.keyField.addKeyListener(this);
        panel.keyIdField.addKeyListener(this);
        panel.interfaceField.setEnabled(false);

        panel.noAuthCheckbox.addItemListener(this);
        panel.passwordAuthCheckbox.addItemListener(this);
        panel.areaAuthCheckbox.addItemListener(this);
        panel.md5AuthCheckbox.addItemListener(this);
    }

    void setupTable() {
        panel.md5Table.setHeaders(COLUMN_HEADERS);
        panel.md5Table.setColumnNames(COLUMN_WIDTHS);
    }

    /**
     * Load the interface into the AuthenticationPanel
     * 
     * @param iface The RoutingInterface to load into this editor
     */
    void loadInterface(RoutingInterface iface) {
        // Holds the owner's clone, or null for an interface without a process entry; pdmValidate
        // creates the object in that case.
        interfaceData = iface;
        // Rows are cleared because this editor is reused across dialog openings.
        panel.md5Table.setRowCount(0);

        // Reset input fields
        panel.keyField.setText(EMPTY);
        panel.keyIdField.setText(EMPTY);
        
        if (iface != null) { // This is an existing interface
            panel.interfaceField.setText(iface.getInterfaceName());
            // first set password, then set auth type.
            panel.passwordField.setText(iface.getAuthKey());
            panel.reenterPasswordField.setText(iface.getAuthKey());
            MessageDigestKeyList keyList = iface.getMessageDigestKeys();
            int index = 0;
            // Rows are numbered from 0 in the key list's enumeration order.
            for (Enumeration en = keyList.keyEnumerator(); en.hasMoreElements();) 
            {
                addKeyRow(index++, (MessageDigestKey) 
                           keyList.get((String) en.nextElement()));
            }
            // The auth type is set last because case 1 of selectAuthType rewrites the password
            // fields from interfaceData.
            selectAuthType(iface.getAuthType());
        }
        else { 
            // No entry in table for this interface
            panel.interfaceField.setText(owner.getSelectedInterface());
            panel.passwordField.setText(EMPTY);
            panel.reenterPasswordField.setText(EMPTY);
            // A new interface starts with the Area box checked (code 0).
            selectAuthType(0);
        }
    }

    /**
     * Enables/selects the corresponding antype in the editor panel
     * 
     * @param antype The type of password authentication
     */
    void selectAuthType(int antype) {
        switch (antype) {
          case 1:
            panel.passwordAuthCheckbox.setState(true);
            if (null != interfaceData) {
                panel.passwordField.setText(interfaceData.getAuthKey());
                panel.reenterPasswordField.setText(interfaceData.getAuthKey());
            }
            break;

          case 2:
            panel.md5AuthCheckbox.setState(true);
            break;

          case 3:
            panel.noAuthCheckbox.setState(true);
            break;

          default:
            panel.areaAuthCheckbox.setState(true);
            break;
        }
        // Selectively enable/select the delete button
        if (panel.md5Table.getSelectedRow() >= 0 )
            panel.deleteButton.setEnabled(true);
        else
            panel.deleteButton.setEnabled(false);
    }

    /**
     * Adds an entry to the md5Key entry table
     * 
     * @param row The index of the row to add the data
     * @param key The MD5 Key entry
     */
    private void addKeyRow(int row, MessageDigestKey key) {
        // The sequence is shown as a decimal string. findKeyRowIndex and pdmValidate parse it back
        // with Integer.parseInt.
        addKeyEntry(row, Integer.toString(key.getSeq()), key.getKey());
    }

    /*
     * Adds an entry to the key table
     * @param row The row to add the data to
     * @param keyID The key identifier
     * @param key The actual key
     */
    private void addKeyEntry(int row, String keyID, String key) {
        panel.md5Table.setCell(row, COLUMN_KEY_ID, (Object) keyID);
        panel.md5Table.setCell(row, COLUMN_KEY, (Object) key);
    }

    /**
     * Returns true if the data has been changed, false otherwise
     * 
     * @return true if this data has been changed; false otherwise
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Returns the current interface data
     * 
     * @return A RoutingInterface representation of this object
     */
    public RoutingInterface getInterface() {
        return interfaceData;
    }

    /* interface Labelled */

    /**
     * Validates the data contained within the authentication editor panel. If
     * there are errors, an error prompt is shown.
     * 
     * @return A boolean indicating if the data is valid
     */
    public boolean pdmValidate() {
        String errorcat = "";
        String error = "";
        int authType = 0;
        Vector md5Keys = new Vector();
        // Both passwords are trimmed before comparison and storage, so leading and trailing spaces
        // are never kept.
        String pw = panel.passwordField.getText().trim();
        String pw2 = panel.reenterPasswordField.getText().trim();
        int rows = panel.md5Table.getRowCount();
        int count = 0;

        // If no box is checked, authType stays 0, the Area code.
        if (panel.noAuthCheckbox.getState() == true)
            authType = 3;
        else if (panel.passwordAuthCheckbox.getState() == true)
            authType = 1;
        else if (panel.areaAuthCheckbox.getState() == true)
            authType = 0;
        else if (panel.md5AuthCheckbox.getState() == true)
            authType = 2;


        // Password checks run only when either field has text. An empty password passes here
        // unless Password authentication is chosen, which is checked below. Any nonzero result
        // from parseAuthKey rejects the password.
        if (pw.length() > 0 || pw2.length() > 0) {
            if (!pw.equals(pw2))
                error = "The "+
                    "Authentication passwords does not match.  " +
                    "Please reenter the passwords\n";
            else if (0 != RoutingInterface.parseAuthKey(pw))
                error = "The "+
                    "Authentication password should have no "+
                    "more than 8 characters.  Please reenter the passwords\n";
            
        }
        
        // Messages are appended with +=, so a mismatch and a missing-input error appear together
        // in one prompt.
        if ((authType == 1) &&
            (pw.length() == 0))
            error += "You selected Password Authentication, " +
                "but did not provide any passwords. Please enter passwords\n";
        if ((authType == 2) && (rows < 1))
            error += "You selected MD5 Authentication, " +
                "but did not provide any MD5 Keys. Please specify " +
                "at least one MD5 Key ID and Key\n";

        // On failure, false is returned before interfaceData is touched, and the dialog stays
        // open.
        if (error.length() > 0) {
            PromptDialog.displayMessage(panel, error, 2);
            return false;
        }

        for (; count < rows; count++) {
            // Table rows are filled only by addKeyRow, from a key's numeric sequence, and by
            // addKey after checkSeq accepted the ID. This is what lets the ID column be parsed as
            // an int.
            int md5KeyID = Integer.parseInt(panel.md5Table.
                                            cellText(count, COLUMN_KEY_ID));
            String md5key = panel.md5Table.cellText(count,
                                                            COLUMN_KEY);
            // Each key is tied to the name in the interface field, which addListeners makes
            // read-only.
            MessageDigestKey md5 =
                new MessageDigestKey(panel.interfaceField.getText().trim(),
                                                        md5KeyID, md5key);
            if (null != md5)
                md5Keys.addElement(md5);
        }

        // A RoutingInterface is created only for an interface with no process entry. The owner's
        // saveInterface then adds this object to the process table.
        if (interfaceData == null)
            interfaceData =
                new RoutingInterface(panel.interfaceField.getText().trim());

        // changed is recomputed on every validation. When nothing differs, interfaceData is left
        // as it was and the owner skips saving.
        changed = isModified(authType, pw, md5Keys);
        if (!changed) {
            return true;
        }
        interfaceData.setAuthType(authType);
        interfaceData.setAuthKey(pw);
        MessageDigestKeyList keyList = interfaceData.getMessageDigestKeys();
        // The key list is replaced wholesale, so rows deleted in the table are dropped from the
        // interface.
        keyList.clear();
        for (int i = 0; i < md5Keys.size(); i++) {
            MessageDigestKey md5 = (MessageDigestKey) md5Keys.elementAt(i);
            keyList.addKey(md5);
        }
        return true;
    }

    /**
     * Always allows the dialog to be cancelled.
     * 
     * @return true
     */
    public boolean pdmCancel() {
        return true;
    }

    /*
     * Returns the help URL associated with this dialog
     * @return A String representing the help URL
     */
    public String pdmGetHelpURL() {
        return "edit_ospf_interface_authentication";
    }

    /**
     * Checks to see if the original interface data has been modified.
     * 
     * @param authType The current value of the authentication type checkbox
     * @param pw The current value of the password
     * @param md5Keys A vector containing the currently selected MD5 Keys
     * @return A boolean indicating if this data has been modified.
     */
    private boolean isModified(int authType, String pw, Vector md5Keys) {
        // A change in any one of auth type, password or key set marks the data as modified.
        return (interfaceData.getAuthType() != authType) ||
            !interfaceData.getAuthKey().equals(pw) ||
            !keysMatch(md5Keys);
}

    /*
     * Checks if the current MD5 Keys (displayed in the table) match the
     * keys associated with an interface
     * <b>Precondition:</b> interfaceData has been instantiated
     * 
     * @param md5Keys The current md5keys in the editor panel
     * @return true if the keys match, false otherwise
     */
    private boolean keysMatch(Vector md5Keys) {
        // A different key count counts as a change without comparing contents.
        if (interfaceData.getMessageDigestKeys().size() != md5Keys.size()) {
            return false;
        }

        boolean matches = true;
        for (int i = 0; i < md5Keys.size(); i++) {
            matches = false;
            MessageDigestKey iface = (MessageDigestKey) md5Keys.elementAt(i);
            MessageDigestKeyList keyList =
                interfaceData.getMessageDigestKeys();
            for (Enumeration en = keyList.keyEnumerator(); en.hasMoreElements();) 
            {
                if (iface.equals((MessageDigestKey) 
                                  keyList.get((String) en.nextElement()))){
                    matches = true;
                    break;
                }
            }
            if (!matches)
                break;
        }
        return matches;
    }

    /**
     * Finds the row index of the entry in the table whose MD5 Key ID equals
     * key.
     * 
     * @param key The entry to search for
     * @return The row index that contains the Key Entry specified
     */
    private int findKeyRowIndex(int key) {
        int rows = panel.md5Table.getRowCount();

        for (int i = 0; i < rows; i++) {
            int keyID = Integer.parseInt(panel.md5Table.cellText(i,
                                                               COLUMN_KEY_ID));
            if (keyID == key)
                return i;
        }
        return -1;
    }

    /* interface ActionListener */

    /**
     * Invoked when the add or delete button is pressed.
     * 
     * @param ev The Event Object
     */
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();

        if (source == panel.addButton)
            addKey();
        else if (source == panel.deleteButton)
            removeKey();
    }

    /*
     * This method is invoked when the panel.addButton is pressed by the
     * end-user. This method will add the MD5 KeyID and Key to the table.
     */
    private void addKey() {
        String keyIDStr = panel.keyIdField.getText().trim();
        String keyStr = panel.keyField.getText().trim();
        String error = "";
        int row = -1;

        if (MessageDigestKey.checkSeq(keyIDStr) != 0)
            error = "The "+
                "OSPF MD5 KeyID must be between 1 and 255.\n";
        if (MessageDigestKey.checkKey(keyStr) != 0)
            error = "The "+
                "OSPF MD5 Key must be less than  16 characters";
        // The duplicate lookup runs only when both format checks passed, so parseInt sees an ID
        // that checkSeq accepted.
        if (error.length() == 0 &&
            (row = findKeyRowIndex(Integer.parseInt(keyIDStr))) != -1) { 
                // Key already exists
                error = "The MD5 Key ID " + keyIDStr + " already exists " +
                "in the table. Please remove the entry before" +
                " adding a new one";
                // The existing row with that ID is selected so the user can find it and delete it.
                panel.md5Table.selectRow(row);
        }

        if (error.length() > 0) {
            PromptDialog.displayMessage(panel, error, 2);
            return;
        }
        else {
            
        // New keys are appended and selected. The input fields are then cleared, and Add stays
        // disabled until keyReleased sees text in both fields again.
        row = panel.md5Table.getRowCount();
        addKeyEntry(row, keyIDStr, keyStr);
        panel.md5Table.selectRow(row);
        panel.keyIdField.setText("");
        panel.keyField.setText("");
        panel.addButton.setEnabled(false);
        }
    }

    /*
     * Invoked when the panel.deleteButton is pressed by the end-user.
     * This removes the specified entry from the MD5 Key Table.
     */
    private void removeKey() {

        int row = panel.md5Table.getSelectedRow();

        if (row >= 0) {
            panel.md5Table.removeRow(row);
            int rows = panel.md5Table.getRowCount();
            if (rows > 0) {
                // After deleting the last row, the selection moves up one row; otherwise the row
                // that slid into the freed index is selected. Example: with 3 rows, deleting row 2
                // leaves 2 rows, so row 1 is selected.
                if (row == rows) row--;
                panel.md5Table.selectRow(row);
            }
        }
        // Set the delete button to the correct state
        if (panel.md5Table.getSelectedRow() == -1)
            panel.deleteButton.setEnabled(false);
        else
            panel.deleteButton.setEnabled(true);
    }

    /* interface ItemListener */

    /**
     * Invoked when the user changes the item in any of the components whose
     * ItemListener is set to the current instance of this controller. This
     * includes the md5Table and the authentication type checkboxes.
     * 
     * @param ev The ItemEvent associated with the change in item state
     */
    public void itemStateChanged(ItemEvent ev) {

        // Table events only update the delete button. Checkbox events act only on SELECTED, so
        // deselecting the previously checked box does nothing.
        if (ev.getSource() == panel.md5Table)
            panel.deleteButton.setEnabled((panel.md5Table.getSelectedRow() 
                                           != -1));
        if (ev.getSource() == panel.noAuthCheckbox &&
            ev.getStateChange() == ItemEvent.SELECTED)
            selectAuthType(3);
        else if (ev.getSource() == panel.passwordAuthCheckbox &&
                 ev.getStateChange() == ItemEvent.SELECTED)
            selectAuthType(1);
        else if (ev.getSource() == panel.areaAuthCheckbox &&
                 ev.getStateChange() == ItemEvent.SELECTED)
            selectAuthType(0);
        else if (ev.getSource() == panel.md5AuthCheckbox &&
                 ev.getStateChange() == ItemEvent.SELECTED)
            selectAuthType(2);
    }

    /**
     * Default method implementaion
     * 
     * @param ev The key event
     */
    public void keyTyped(KeyEvent ev) {
    }

    /**
     * Default method implementaion
     * 
     * @param ev The key event
     */
    public void keyPressed(KeyEvent ev) {
    }

    /**
     * Enables/disables the Add MD5 button depending on whether the keyField and
     * keyIdField contain any text. This is called when the user releases a key
     * in one of these fields.
     * 
     * @param ev The KeyEvent
     */
    public void keyReleased(KeyEvent ev) {
        // Add is enabled only when both fields hold non-blank text. Their content is checked
        // later, in addKey.
        boolean enabled =
            (panel.keyField.getText().trim().length() > 0) &&
            (panel.keyIdField.getText().trim().length() > 0);
        panel.addButton.setEnabled(enabled);
    }

}
