/*
 * Edits the current device's Easy VPN Remote client settings in a Swing form and writes them back
 * into the VpnClientConfig held by the device's command registry. onOpen copies the config into
 * the form. The listeners then keep each widget's enabled state in step with the enable box and
 * the mode and authentication choices, and they switch the Apply button on after each edit.
 * isValid checks the entered values and onUpdate writes them into the config. Servers form an
 * ordered table of at most 11 distinct names, edited with the Add, Remove and Move buttons. onOpen
 * must run before onUpdate, isValid or an advanced save, because all three read config.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.VpnClientConfig;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.dnd.DelegatingSortableTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for button clicks, radio changes and server-table selection, and
 * each handler tells its sources apart by comparing the event source with the form's widgets.
 */
public class EasyVpnRemotePanel extends PanelController
    implements ActionListener, ItemListener, ListSelectionListener {

    /**
     * Asked when the enable box is cleared; "Yes" (option 0) keeps Easy VPN Remote enabled, as the
     * handler below re-selects the box for it. ui/ValidationMessages has no Easy VPN text.
     */
    private static final String EASY_VPN_DISABLE_PROMPT =
        "Disabling Easy VPN Remote removes its settings from the device when applied.\n"
        + "Keep Easy VPN Remote enabled?";


    // Instance Members

    private EasyVpnRemotePanel2  form;
    /**
     * Set on every onOpen from the current device's registry and null before the first one;
     * onUpdate, isValid and saveAdvancedSettings all read or write this same object.
     */
    private VpnClientConfig      config;

    // advanced dialog
    EzVpnAdvancedController advancedDialog = null;
    /**
     * Both are created together on the first showAdvancedDialog and reused for later openings;
     * saveAdvancedSettings reads the tables and boxes of advancedModel.
     */
    RemoteAccessAdvancedPanel advancedModel = null;

    // Constructors
    public EasyVpnRemotePanel(TabPage inTabPage, ManagerApplet inApp) {
        super(inTabPage, inApp);

        // Built once and returned by createContent; initListeners has to come after it because it
        // wires the widgets of this form.
        form = new EasyVpnRemotePanel2();

        initListeners();
    }

    // Implementation

    private void initListeners() {
        // The four server buttons all go to actionPerformed, which picks a branch by event source
        // and then refreshes the server buttons and Apply.
        form.addButton.addActionListener(this);

        form.removeButton.addActionListener(this);

        form.moveUpButton.addActionListener(this);

        form.moveDownButton.addActionListener(this);

        form.enableCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enabling is refused when hasUniqueVlans is false for the current device: the box
                // is cleared again and the method returns, so no other widget changes and Apply is
                // not switched on.
                if (form.enableCheckBox.isSelected()  && !FirewallInterface.hasUniqueVlans(MainFrameController.currentDevice())) {
                	MessageDialogs.showErrorAndFocus(this, form.enableCheckBox, "Easy VPN cannot be enabled, when two interfaces have the same security level.\n  To change the security level of interfaces, go to Configuration > Device Setup > Interfaces." );
                	  form.enableCheckBox.setSelected(false);
                	return;
                }
                
                // Clearing the box asks first, and an answer of 0 returns before
                // updateEnabledState and enableApply, so the form and the Apply button stay as
                // they were.
                if (!form.enableCheckBox.isSelected()) {

                    int optionResult = ConfirmDialog.showOptionResultFull(form,
                            "Easy VPN Remote",
                            EASY_VPN_DISABLE_PROMPT,
                            0,  
                            "Yes", "No",
                            null, null, null);
                    if (0 == optionResult) {
                        form.enableCheckBox.setSelected(true);
                        return;
                    }
                }
                // Reached when enabling passes the interface check or when the disable prompt
                // returns anything other than 0.
                updateEnabledState();
                enableApply();
            }
        });

        // Item events fire on deselection as well as selection, so switching between two radios
        // can call itemStateChanged twice.
        form.clientModeRadio.addItemListener(this);

        form.networkExtensionRadio.addItemListener(this);

        form.preSharedKeyRadio.addItemListener(this);

        form.certificateRadio.addItemListener(this);

        // Sorting is off because row order is the server order: onUpdate stores each row under its
        // index, and Move Up and Move Down swap rows by position.
        form.serverTable.setSortingEnabled(false);
        form.serverTable.getSelectionModel().addListSelectionListener(this);

        form.serverTable.setModel(new StringTableModel("Easy VPN Server(s)"));

        // Add is enabled only while the field holds non-blank text; this is checked on every key
        // release, and updateEnabledState applies the same test.
        form.serverField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                form.addButton.setEnabled(!(form.serverField.getText().trim().equals("")));
            }
        });

        // Pressing Enter in any of the six credential fields fires the shared Apply button.
        EnterKeyButton applyButton = getApplyButton();
        form.groupNameField.setEnterKeyButton(applyButton);
        form.groupPasswordField.setEnterKeyButton(applyButton);
        form.groupPasswordConfirmField.setEnterKeyButton(applyButton);
        form.usernameField.setEnterKeyButton(applyButton);
        form.userPasswordField.setEnterKeyButton(applyButton);
        form.userPasswordConfirmField.setEnterKeyButton(applyButton);
        // These three have no branch of their own in actionPerformed, but each change still
        // refreshes the server buttons and enables Apply.
        form.trustpointCombo.addActionListener(this);
        form.sendChainCheckBox.addActionListener(this);
        form.autoConnectCheckBox.addActionListener(this);
    }

    @Override
    public Container createContent () {
        return form;
    }

    @Override
    public void onOpen () {
        // Every opening rereads the config, so form edits that were never applied are replaced by
        // the stored values.
        config = MainFrameController.currentDevice().getCommandRegistry().getVpnClientConfig();

        form.enableCheckBox.setSelected(config.isEnabled());

        // Auto-connect belongs only to network extension mode; in client mode it is cleared and
        // disabled.
        if (config.isNetworkExtensionMode()) {
            form.networkExtensionRadio.setSelected(true);
            form.autoConnectCheckBox.setEnabled(true);
            form.autoConnectCheckBox.setSelected(config.isAutoConnect());
        }
        else {
            form.clientModeRadio.setSelected(true);
            form.autoConnectCheckBox.setEnabled(false);
            form.autoConnectCheckBox.setSelected(false);
        }

        // Auth type 2 selects the certificate radio and any other value selects pre-shared key;
        // onUpdate writes 1 or 2 back.
        if (config.getAuthType() == 2) {
            form.certificateRadio.setSelected(true);
        }
        else {
            form.preSharedKeyRadio.setSelected(true);
        }

        form.groupNameField.setText(config.getGroupName());

        // Each password and its confirmation field get the same text and style, so an unchanged
        // form passes the match checks in isValid.
        int passwordType = config.getGroupPasswordType();
        form.groupPasswordField.setText(config.getGroupPassword());
        form.groupPasswordField.setPasswordStyle(passwordType);

        form.groupPasswordConfirmField.setText(config.getGroupPassword());
        form.groupPasswordConfirmField.setPasswordStyle(passwordType);

        form.usernameField.setText(config.getUsername());

        passwordType = config.getUserPasswordType();
        form.userPasswordField.setText(config.getUserPassword());
        form.userPasswordField.setPasswordStyle(passwordType);

        form.userPasswordConfirmField.setText(config.getUserPassword());
        form.userPasswordConfirmField.setPasswordStyle(passwordType);

        // The entry field and the table are both emptied before the table is refilled, so no rows
        // from an earlier opening remain.
        form.serverField.setText("");

        // Clear the server list data
        form.serverTable.getSortableModel().clearData();

        if (config.getServers() != null && config.getServers().size() > 0) {
            form.serverTable.getSortableModel().setRows(config.getServers());
        }

        // Selecting the first row fires valueChanged, which sets the Remove and Move buttons for
        // that row.
        if (form.serverTable.getSortableModel().getRowCount() > 0)
            form.serverTable.selectRow(0);

        // The number 255 given here is the same one that onUpdate passes to findBestTrustpoint.
        CertTrustPoints.fillIdentityCombo(255, form.trustpointCombo);
        form.sendChainCheckBox.setSelected(config.isTrustpointChain());
        // This runs last so that enablement reflects the values just loaded.
        updateEnabledState();
 }

    private void updateEnabledState() {
        // The enable box gates every dependent widget. Auto-connect also needs network extension,
        // the group fields need pre-shared key, and the trustpoint fields need certificate.
        boolean enabled = form.enableCheckBox.isSelected();

        form.clientModeRadio.setEnabled(enabled);
        form.networkExtensionRadio.setEnabled(enabled);
        form.autoConnectCheckBox.setEnabled(enabled && form.networkExtensionRadio.isSelected());

        form.preSharedKeyRadio.setEnabled(enabled);
        form.certificateRadio.setEnabled(enabled);

        form.usernameLabel.setEnabled(enabled);
        form.usernameField.setEnabled(enabled);
        form.userPasswordLabel.setEnabled(enabled);
        form.userPasswordField.setEnabled(enabled);
        form.userPasswordConfirmLabel.setEnabled(enabled);
        form.userPasswordConfirmField.setEnabled(enabled);

        form.serverPanel.setEnabled(enabled);
        form.serverLabel.setEnabled(enabled);
        form.serverField.setEnabled(enabled);
        form.serverTable.setEnabled(enabled);
        form.serverScrollPane.setEnabled(enabled);

        // Add also needs non-blank server text, the same rule the key listener applies.
        form.addButton.setEnabled(enabled && !(form.serverField.getText().trim().equals("")));

        boolean usePreSharedKey = false;
        // The radio is read only while it is enabled. With the box cleared, usePreSharedKey stays
        // false, and both the group and the trustpoint fields are disabled by the enabled term.
        if (form.preSharedKeyRadio.isEnabled()) {
            usePreSharedKey = form.preSharedKeyRadio.isSelected();
        }
        
        form.trustpointCombo.setEnabled(enabled && !usePreSharedKey);
        form.sendChainCheckBox.setEnabled(enabled && !usePreSharedKey);
        form.trustpointLabel.setEnabled(enabled && !usePreSharedKey);
        form.identityCertLink.setEnabled(enabled && !usePreSharedKey);

        form.groupNameLabel.setEnabled(enabled && usePreSharedKey);
        form.groupNameField.setEnabled(enabled && usePreSharedKey);

        form.groupPasswordLabel.setEnabled(enabled && usePreSharedKey);
        form.groupPasswordField.setEnabled(enabled && usePreSharedKey);
        form.groupPasswordConfirmLabel.setEnabled(enabled && usePreSharedKey);
        form.groupPasswordConfirmField.setEnabled(enabled && usePreSharedKey);

        // The extra (Advanced) button follows the enable box.
        getExtraButton().setEnabled(enabled);

        // When enabled, the Remove and Move buttons depend on the current row selection; otherwise
        // all three are off.
        if (enabled) {
            updateServerButtons();
        }
        else {
            form.removeButton.setEnabled(false);
            form.moveUpButton.setEnabled(false);
            form.moveDownButton.setEnabled(false);
        }
    }

    /**
     * Enables either the group fields or the trustpoint fields,
     * depending on the selected authentication.
     */
    public void updateAdvancedState() {
        // Called from itemStateChanged when either authentication radio changes. Unlike
        // updateEnabledState, it sets these fields from the authentication choice alone and leaves
        // the user and server widgets untouched.
        boolean usePreSharedKey = false;
        if (form.preSharedKeyRadio.isEnabled()) {
            usePreSharedKey = form.preSharedKeyRadio.isSelected();
        }
        
        form.groupNameLabel.setEnabled(usePreSharedKey);
        form.groupNameField.setEnabled(usePreSharedKey);
        form.groupPasswordLabel.setEnabled(usePreSharedKey);
        form.groupPasswordField.setEnabled(usePreSharedKey);
        form.groupPasswordConfirmLabel.setEnabled(usePreSharedKey);
        form.groupPasswordConfirmField.setEnabled(usePreSharedKey);
        form.trustpointCombo.setEnabled(!usePreSharedKey);
        form.sendChainCheckBox.setEnabled(!usePreSharedKey);
        form.identityCertLink.setEnabled(!usePreSharedKey);
        form.trustpointLabel.setEnabled(!usePreSharedKey);
    }

    @Override
    public void onClose() {
        // The shared extra button is set up as Advanced with this panel as its listener;
        // actionPerformed recognises it by source and opens the advanced dialog.
        getExtraButton().setVisible(true);
        getExtraButton().setText("Advanced");
        getExtraButton().addActionListener(this);
    }

    private void updateServerButtons() {
        // Example with 3 rows: selecting row 2 turns on Remove and Move Up but not Move Down (2 is
        // not less than 2), and row 0 turns off Move Up. With no selection (-1), all three are
        // off.
        int selectedRow = form.serverTable.getSelectedRow();
        if (selectedRow == -1) {
            form.removeButton.setEnabled(false);
            form.moveUpButton.setEnabled(false);
            form.moveDownButton.setEnabled(false);
        }
        else {  // at least one row selected.
            form.removeButton.setEnabled(true);
            form.moveUpButton.setEnabled(selectedRow > 0);
            form.moveDownButton.setEnabled(selectedRow < (form.serverTable.getRowCount() - 1));
        }
    }

    @Override
    public void onUpdate () {

        // If the VPN Client is being turned off, ask the user whether to turn off the tool or completely delete
        // all of the configuration
        if (config.isEnabled() && !form.enableCheckBox.isSelected()) {

            // Asked only when the stored config is enabled and the box is now cleared.
            int msgResult = ConfirmDialog.showOptionResultFull(
            		form,
            		"Easy VPN Remote",
            		"Do you want to remove all of the Easy VPN Remote configuration?\n\n" +
                    "To remove all of the Easy VPN Remote configuration, click Yes.  To only disable Easy VPN Remote, click No.",
            		0,
                    "Yes", "No",
                    null, null, null);
            // A result of 1 clears the whole configuration and returns before any field is
            // written. Any other result goes on to store the disabled state together with the rest
            // of the form.
            if (1 == msgResult) {
                config.clearAll();
                return;
            }
        }

        config.setEnabled(form.enableCheckBox.isSelected());

        // Mode 2 is written for network extension and mode 1 otherwise; auto-connect is stored
        // only with mode 2 and forced to false with mode 1.
        if (form.networkExtensionRadio.isSelected()) {
            config.setMode(2);
            config.setAutoConnect(form.autoConnectCheckBox.isSelected());
        }
        else {
            config.setMode(1);
            config.setAutoConnect(false);
        }

        // Auth type 1 is pre-shared key and 2 is certificate, matching the check in onOpen.
        if (form.preSharedKeyRadio.isSelected()) {
            config.setAuthType(1);
        }
        else {
            config.setAuthType(2);
            
            // only save trustpoint when that is not "None"
            if (!"-- None --".equals(form.trustpointCombo.getSelectedItem())) {
                // A selection other than the none entry is cast to CertificateEnrollment.
                // findBestTrustpoint with 255 picks the trustpoint whose name is stored, and the
                // chain flag is stored only along with it.
                CertificateEnrollment cert = (CertificateEnrollment) form.trustpointCombo.getSelectedItem();
                
                // Send the appropriate trustpoint setting for an Easy VPN Remote connection
                String tp = CertTrustPoints.findBestTrustpoint(cert, 255).getTrustpointName();
                
                config.setTrustpoint(tp);
                config.setTrustpointChain(form.sendChainCheckBox.isSelected());
            }
        }

        
        // Group and user values are written whatever authentication is chosen, together with each
        // password field's style.
        config.setGroup(form.groupNameField.getEnteredText(), form.groupPasswordField.getEnteredText(), form.groupPasswordField.getPasswordStyle());
        config.setUser(form.usernameField.getEnteredText(), form.userPasswordField.getEnteredText(), form.userPasswordField.getPasswordStyle());

        // The server list is cleared and rewritten by table position, so removed or reordered rows
        // replace the old list. The loop stops at the first empty name, so rows "a", "", "b" store
        // only "a" at index 0.
        config.clearServers();

        Vector serverList = form.serverTable.getSortableModel().getRowData();
        if (serverList != null) {
            int count = serverList.size();
            for (int x=0; x<count; x++) {
                String serverName = (String) serverList.get(x);
                if (serverName.equals("")) break;
                config.setServer(x, serverName);
            }
        }
    }

    @Override
    public boolean isValid () {
        // A cleared enable box skips every check.
        if (!form.enableCheckBox.isSelected()) {
            return true;    // When we're trying to disable it, there's no reason to check anything else
        }
        
        // With pre-shared key, the group name must be 1 to 64 characters after trimming, the
        // password must be non-empty, and the two password fields must match.
        if (form.preSharedKeyRadio.isSelected()) {     // If we're trying to set the tunnel group
            String groupName = form.groupNameField.getText().trim();
            String group1 = new String(form.groupPasswordField.getPassword());
            String group2 = new String(form.groupPasswordConfirmField.getPassword());

            if (groupName.equals("")) {
                MessageDialogs.showErrorAndFocus(this, form.groupNameField, "Group Name cannot be empty.");
                return false;
            }
            if (groupName.length() > 64) {
                MessageDialogs.showErrorAndFocus(this, form.groupNameField, "Group Name cannot contain more than 64 characters.");
                return false;
            }
            if (group1.equals("")) {
                MessageDialogs.showErrorAndFocus(this, form.groupPasswordField, "Group Password cannot be empty.");
                return false;
            }
            
            
            
            // The 128-character limit applies only when the password style is 0; other styles skip
            // the length check.
            if (form.groupPasswordField.getPasswordStyle() == 0) {
            if (group1.length() > 128) {
                MessageDialogs.showErrorAndFocus(this, form.groupPasswordField, "Group password cannot contain more than 128 characters.");
                return false;
            }
            }
           
            
            if (!group1.equals(group2)) {
                MessageDialogs.showErrorAndFocus(this, form.groupPasswordField, "The group passwords do not match.  Please reenter the group passwords.");
                return false;
            }
            
            
        }

        // Username and password are optional only as a pair: both empty passes, while either one
        // without the other fails. Only the name is trimmed; passwords are compared exactly as
        // typed.
        String userName = form.usernameField.getText().trim();
        String user1 = new String(form.userPasswordField.getPassword());
        String user2 = new String(form.userPasswordConfirmField.getPassword());

        if (userName.equals("") && !user1.equals("")) {
            MessageDialogs.showErrorAndFocus(this, form.usernameField, "Username cannot be empty.");
            return false;
        }

        if (!userName.equals("") && user1.equals("")) {
            MessageDialogs.showErrorAndFocus(this, form.userPasswordField, "User Password cannot be empty.");
            return false;
        }

        // An empty server list is refused only when the loaded config is already enabled, and
        // focus goes to the Remove button.
        if (form.serverTable.getSortableModel().getRowCount() == 0 && config.isEnabled()) {
            MessageDialogs.showErrorAndFocus(this, form.removeButton, "Easy VPN Remote must be disabled before removing the server");
            return false;
        }

        if (!user1.equals(user2)) {
            MessageDialogs.showErrorAndFocus(this, form.userPasswordField, "The user passwords do not match.  Please reenter the user passwords.");
            return false;
        }
        
        // The username is limited to 64 characters after trimming; the user password is limited to
        // 64 only with style 0.
        if (userName.length() > 64) {
            MessageDialogs.showErrorAndFocus(this, form.usernameField, "Username cannot contain more than 64 characters.");
            return false;
        }
        if (form.userPasswordField.getPasswordStyle() == 0) {
        	if (user1.length() > 64) {
        	    MessageDialogs.showErrorAndFocus(this, form.userPasswordField, "User password cannot contain more than 64 characters.");
        	    return false;
        	}
        }

        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // selectedRow is read before any branch runs. The Remove and Move branches use it
        // directly, and updateServerButtons enables those buttons only for a selection that allows
        // the step.
        Object source = e.getSource();
        int selectedRow = form.serverTable.getSelectedRow();
        DelegatingSortableTableModel model = form.serverTable.getSortableModel();

        if (source == form.addButton) {
            int rowCount = form.serverTable.getRowCount();
            // Checking before the add caps the table at 11 rows. The duplicate test below is an
            // exact, case-sensitive match on the trimmed text.
            if (rowCount >= 11) {
                MessageDialogs.showErrorAndFocus(this, form.serverField, "You can only specify up to 11 Easy VPN Servers.");
                return;
            }

            String inputName = form.serverField.getText().trim();
            String compareName = null;
            for (int x=0; x<rowCount; x++) {
                compareName = (String) model.getValue(x);
                if (inputName.equals(compareName)) {
                    MessageDialogs.showErrorAndFocus(this, form.serverField, inputName + " is already configured as " +
                            "an Easy VPN Server.");
                    return;
                }
            }

            // The new name is appended at index rowCount and selected; the field is cleared and
            // Add stays off until the user types again.
            model.setRowValue(rowCount, inputName);
            form.serverTable.selectRow(rowCount); // select the new row
            form.serverField.setText("");
            form.addButton.setEnabled(false);
        }
        else if (source == form.removeButton) {
            // The removed name goes back into the field with its text selected, so it can be
            // edited and added again.
            form.serverField.setText((String)model.getValue(selectedRow));
            MessageDialogs.focusAndSelectText(form.serverField);
            model.removeRow(selectedRow);
            int rowCount = form.serverTable.getRowCount();
            if (rowCount > 0) {
                // The same index stays selected unless the last row was removed. Example: removing
                // row 2 of 3 leaves rowCount 2, so row 1 is selected; removing row 0 selects the
                // new row 0.
                if (selectedRow == rowCount) {
                    selectedRow--;
                }
                form.serverTable.selectRow(selectedRow);
            }
            else {  // if we just deleted the last one from the list...
        	form.removeButton.setEnabled(false); 
            }
        }
        else if (source == form.moveUpButton) {
            // The row swaps with its neighbour and the selection moves with it.
            model.swapRows(selectedRow, selectedRow-1);
            form.serverTable.selectRow(selectedRow-1);
        }
        else if (source == form.moveDownButton) {
            model.swapRows(selectedRow, selectedRow+1);
            form.serverTable.selectRow(selectedRow+1);
        } else if (source == this.getExtraButton()) {
        	showAdvancedDialog();
        }
        // This runs for every source, including the combo and check boxes.
        updateServerButtons();  // Update the buttons to see if they need to be grayed out since Remove/Move Up/Down
        // might have changed the selection
        enableApply();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        // Choosing certificate empties the group name and both group password fields.
        if (source == form.preSharedKeyRadio || source == form.certificateRadio) {
            updateAdvancedState();
            if (source == form.certificateRadio) {
                form.groupNameField.setText("");
                form.groupPasswordField.setText("");
                form.groupPasswordConfirmField.setText("");
            }
        }
        else if (source == form.networkExtensionRadio) {
            // Here auto-connect follows the radio alone; updateEnabledState also requires the
            // enable box.
            form.autoConnectCheckBox.setEnabled(form.networkExtensionRadio.isSelected());
        }

        enableApply();
    }

    /**
     * Apply is only ever switched on here, and every edit handler in the panel calls this.
     */
    public void enableApply() {
        this.getApplyButton().setEnabled(true);
    }

    @Override
    public void valueChanged (ListSelectionEvent e) {   // For selection in the server list
        updateServerButtons(); // Gray out or enable the Remove, Move Up and Move Down buttons
    }
    
    /**
     * The dialog is built once. Each showing reloads the config into it, attaches its listeners,
     * shows it modally, saves on OK and detaches the listeners again, so the next showing does not
     * register them twice.
     */
    private void showAdvancedDialog() {
    	if (advancedDialog == null) {
    		advancedModel= new RemoteAccessAdvancedPanel();
    		advancedDialog = new EzVpnAdvancedController(advancedModel);
    	}

    	String title = "Advanced Easy VPN Properties";
    	// loadConfig comes before loadFromConfig, and both run before the dialog is shown.
    	advancedDialog.loadConfig();
    	advancedDialog.loadFromConfig();
    	advancedDialog.addListeners();
    	
        // Show the advanced properties in a modal dialog
        int res = FrameDialog.showDialog(title, 
        		advancedModel, advancedDialog );

        // Only a result of 1 saves. removeListeners runs in either case.
        if (res == FrameDialog.RESULT_OK) {
        	saveAdvancedSettings();
        }
        
        advancedDialog.removeListeners();
    }
    
    private void saveAdvancedSettings() {
        // save Tunnel Group(s)
        int rowCount = this.advancedModel.macTable.getRowCount();
        // An empty table stores an empty list, so removed entries do not remain.
        Vector data = (new Vector<>(rowCount));
        for (int j= 0; j<rowCount; j++){
        	data.add((String)this.advancedModel.macTable.getSortableModel().getValue(j));
        }
        this.config.setMacExempt(data);
        
        //save tunnel network list
        rowCount = this.advancedModel.ipTable.getRowCount();
        // Networks are saved only when the table has rows and tunnel management is checked. An
        // empty table stores an empty list.
        if (rowCount == 0 ||  this.advancedModel.tunneledManagementCheckBox.isSelected()){
            data = (new Vector<>(rowCount));
        	for (int j= 0; j<rowCount; j++){
        		data.add((String)this.advancedModel.ipTable.getSortableModel().getValue(j));
        	}
            this.config.setTunnelNetworks(data);
        }
        
        // management access
        this.config.setManagementClear(this.advancedModel.clearTunnelCheckBox.isSelected());
        this.config.setManagementTunnel(this.advancedModel.tunneledManagementCheckBox.isSelected());
        
        // ipsec over TCP
        if ( this.advancedModel.portCheckBox.isSelected()){
            this.config.setIpsecOverTcp(true);
            this.config.setIpsecTcpPort( this.advancedModel.portField.getIntValue());       	
        } else {
            this.config.setIpsecOverTcp(false);
            this.config.setIpsecTcpPort( -1);
              	
        }
        //server certificate
        String crt = (String) this.advancedModel.interfaceComboBox.getSelectedItem();
        // The "--None--" entry is stored as an empty string; any other entry is stored as shown.
        if ( crt.equals("--None--"))
        	this.config.setServerCertificate("");
        else 
        	this.config.setServerCertificate(crt);
        	
        // This switches Apply on so that the advanced values can be sent with the next apply.
        enableApply();
    }
}
