/*
 * Edits the VPN client settings of the device in a fixed-layout form with an enable switch, a mode
 * choice, group and user credentials, and an ordered server list of at most 10 entries.
 * loadConfiguration clones the device's eventLog object into a working VpnClientConfig, and
 * populateFields copies it into the widgets. On Apply, validateInput checks the widgets,
 * saveConfiguration writes them back into the working copy, and applyChanges sends the generated
 * command delta to the device. Widget events go through actionPerformed and itemStateChanged,
 * which call updateEnabledState, updateGroupFields and updateServerButtons to keep enablement
 * consistent. The advanced dialog shares four settings through the public getters and setters.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.VpnClientConfig;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

public final class EasyVpnRemotePanel extends ApplyResetPanel implements ActionListener, ItemListener
{
    //------------------------------------------------------------------------
    // member variables
    //------------------------------------------------------------------------

    symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
    /**
     * enableCheckbox drives the enabled state of almost every other control through
     * updateEnabledState.
     */
    Checkbox enableCheckbox = new Checkbox();
    Checkbox clientModeCheckbox = new Checkbox();
    /**
     * modeGroup makes the client and network extension checkboxes mutually exclusive radio
     * buttons, so exactly one mode is selected.
     */
    CheckboxGroup modeGroup = new CheckboxGroup();
    Checkbox networkExtensionCheckbox = new Checkbox();
    Button advancedButton = new Button();
    symantec.itools.widgets.BorderedPanel groupPanel = new symantec.itools.widgets.BorderedPanel();
    Checkbox groupPasswordCheckbox = new Checkbox();
    /**
     * groupAuthGroup makes group password and X.509 certificate mutually exclusive; populateFields
     * and saveConfiguration read whichever of the two is selected.
     */
    CheckboxGroup groupAuthGroup = new CheckboxGroup();
    Checkbox x509Checkbox = new Checkbox();
    PairWidget groupNameField = new PairWidget();
    PairWidget groupPasswordField = new PairWidget();
    PairWidget confirmGroupPasswordField = new PairWidget();
    Label groupNameLabel = new Label();
    Label groupPasswordLabel = new Label();
    Label confirmGroupPasswordLabel = new Label();
    symantec.itools.widgets.BorderedPanel userPanel = new symantec.itools.widgets.BorderedPanel();
    PairWidget userNameField = new PairWidget();
    PairWidget userPasswordField = new PairWidget();
    PairWidget confirmUserPasswordField = new PairWidget();
    Label userNameLabel = new Label();
    Label userPasswordLabel = new Label();
    Label confirmUserPasswordLabel = new Label();
    symantec.itools.widgets.shapes.Separator separator = new symantec.itools.widgets.shapes.Separator();
    symantec.itools.widgets.BorderedPanel serverPanel = new symantec.itools.widgets.BorderedPanel();
    Label ipAddressLabel = new Label();
    TextField ipAddressField = new TextField();
    Button addButton = new Button();
    Button deleteButton = new Button();
    /**
     * One-column table of server addresses; its row order is the order written to config slots 0
     * to 9, and the move buttons change that order.
     */
    SimpleWidget serverList = new SimpleWidget();
    symantec.itools.widgets.DirectionButton moveUpButton = new symantec.itools.widgets.DirectionButton();
    symantec.itools.widgets.DirectionButton moveDownButton = new symantec.itools.widgets.DirectionButton();
    Label modeLabel = new Label();

    /**
     * Working copy cloned from the device on each load and after a failed apply; widgets are saved
     * into it, never into the device object directly.
     */
    private VpnClientConfig config;
    /**
     * Vector taken from config.getMacExempt; the advanced dialog reads it through getServerEntries
     * and saveConfiguration writes it back with setMacExempt.
     */
    private Vector serverEntries = new Vector();
    /**
     * Vector taken from config.getManagementTunnels; shared with the advanced dialog through
     * getClientEntries and written back with setManagementTunnels.
     */
    private Vector clientEntries = new Vector();
    /**
     * Mirrors config.isManagementEnabled on load and is written back with setManagementEnabled;
     * the advanced dialog changes it through setAllowBackup.
     */
    private boolean allowBackup = false;
    /**
     * Mirrors config.isManagementClear on load and is written back with setManagementClear; the
     * advanced dialog changes it through setSecondaryOption.
     */
    private boolean secondaryOption = false;


    //------------------------------------------------------------------------
    // EasyVpnRemotePanel()
    //
    //------------------------------------------------------------------------
    public EasyVpnRemotePanel() {
        // Any exception while building the widgets is printed and the constructor carries on, so
        // the panel can come up partly laid out.
        try
        {
            initComponents();
            // The description set in initComponents contains {0} placeholders, so it is passed
            // through FeatureFlags.formatMessage after layout is done.
            descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Adds the inherited Apply and Reset buttons, which provide the applyButton that the six
        // credential fields are linked to below.
        addDefaultButtons();

        groupNameField.setLinkedButton(this.applyButton);
        groupPasswordField.setLinkedButton(this.applyButton);
        confirmGroupPasswordField.setLinkedButton(this.applyButton);

        userNameField.setLinkedButton(this.applyButton);
        userPasswordField.setLinkedButton(this.applyButton);
        confirmUserPasswordField.setLinkedButton(this.applyButton);

        // The field type codes are passed unchanged to PairWidget; password and confirm fields of
        // a pair get the same code, so they behave alike.
        groupPasswordField.setFieldType(10);
        confirmGroupPasswordField.setFieldType(10);
        groupNameField.setFieldType(9);
        userNameField.setFieldType(11);
        userPasswordField.setFieldType(12);
        confirmUserPasswordField.setFieldType(12);
    }

    //------------------------------------------------------------------------
    // initComponents()
    //
    //------------------------------------------------------------------------
    void initComponents() throws Exception {

        this.setTitle("Easy VPN Remote");
        this.setOption(0);
        // A null layout means every widget is placed only by the setBounds call that follows it;
        // moving one control means editing its coordinates by hand.
        this.setLayout(null);
        this.setSize(600,434);
        this.setInnerBottom(2);
        this.setTopMargin(6);

        descriptionText.setText("Configure this feature to enable the {0} to act as an Easy VPN Remote device.  The {0} can then form a VPN tunnel with a Acme VPN 3000 Concentrator, IOS-based router, or firewall acting as an Easy VPN Server.");
        this.add(descriptionText);
        descriptionText.setBounds(3,0,555,42);

        enableCheckbox.setLabel("Enable Easy VPN Remote");
        this.add(enableCheckbox);
        enableCheckbox.setFont(UiConstants.standardFont);
        enableCheckbox.setBounds(12,45,200,25);

        clientModeCheckbox.setCheckboxGroup(modeGroup);
        // Client mode starts selected so that the mode group always has a selection before
        // populateFields runs.
        clientModeCheckbox.setState(true);
        clientModeCheckbox.setLabel("Client Mode");
        this.add(clientModeCheckbox);
        clientModeCheckbox.setBounds(60,70,120,28);

        networkExtensionCheckbox.setCheckboxGroup(modeGroup);
        networkExtensionCheckbox.setLabel("Network Extension Mode");
        this.add(networkExtensionCheckbox);
        networkExtensionCheckbox.setBounds(192,70,192,28);

        advancedButton.setLabel("Advanced...");
        this.add(advancedButton);
        advancedButton.setBounds(482,70,80,28);

        groupPanel.setLeftMargin(0);
        groupPanel.setRightMargin(0);
        groupPanel.setTitle("Group Settings");

        groupPanel.setBottomMargin(0);
        groupPanel.setTopMargin(0);
        groupPanel.setOption(0);
        groupPanel.setLayout(null);
        this.add(groupPanel);
        groupPanel.setBounds(10,108,302,149);

        groupPasswordCheckbox.setCheckboxGroup(groupAuthGroup);
        groupPasswordCheckbox.setLabel("Group Password");
        groupPanel.add(groupPasswordCheckbox);
        groupPasswordCheckbox.setBounds(0,0,125,28);

        x509Checkbox.setCheckboxGroup(groupAuthGroup);
        x509Checkbox.setLabel("X.509 Certificate");
        groupPanel.add(x509Checkbox);
        x509Checkbox.setBounds(160,0,130,28);

        groupPanel.add(groupNameField);
        groupNameField.setBounds(120,32,96,27);

        groupPanel.add(groupPasswordField);
        groupPasswordField.setBounds(120,63,96,27);

        // The confirm group password field and its label start disabled; updateGroupFields
        // switches them on together with the other group fields.
        confirmGroupPasswordField.setEnabled(false);
        groupPanel.add(confirmGroupPasswordField);
        confirmGroupPasswordField.setBounds(120,94,96,27);

        groupNameLabel.setText("Group Name:");
        groupPanel.add(groupNameLabel);
        groupNameLabel.setBounds(0,32,118,28);

        groupPasswordLabel.setText("Group Password:");
        groupPanel.add(groupPasswordLabel);
        groupPasswordLabel.setBounds(0,63,118,28);

        confirmGroupPasswordLabel.setText("Confirm Password:");
        confirmGroupPasswordLabel.setEnabled(false);
        groupPanel.add(confirmGroupPasswordLabel);
        confirmGroupPasswordLabel.setBounds(0,94,118,28);

        userPanel.setLeftMargin(0);
        userPanel.setRightMargin(0);
        userPanel.setTitle("User Settings");

        userPanel.setBottomMargin(0);
        userPanel.setTopMargin(0);
        userPanel.setOption(0);
        userPanel.setLayout(null);
        this.add(userPanel);
        userPanel.setBounds(324,108,264,149);

        userPanel.add(userNameField);
        userNameField.setBounds(120,8,100,28);

        userPanel.add(userPasswordField);
        userPasswordField.setBounds(120,44,100,27);

        userPanel.add(confirmUserPasswordField);
        confirmUserPasswordField.setBounds(120, 79, 100, 28);

        userNameLabel.setText("User Name:");
        userPanel.add(userNameLabel);
        userNameLabel.setBounds(0,7,118,28);

        userPasswordLabel.setText("User Password:");
        userPanel.add(userPasswordLabel);
        userPasswordLabel.setBounds(0,43,118,28);

        confirmUserPasswordLabel.setText("Confirm Password:");
        userPanel.add(confirmUserPasswordLabel);
        confirmUserPasswordLabel.setBounds(0,79,118,28);

        separator.setStyle(0);
        this.add(separator);
        separator.setBounds(12,265,560,2);

        serverPanel.setTitle("Easy VPN Server To Be Added");
        serverPanel.setOption(0);
        serverPanel.setInnerTop(0);
        serverPanel.setLayout(null);
        this.add(serverPanel);
        serverPanel.setBounds(20,282,252,84);

        ipAddressLabel.setText("IP Address:");
        serverPanel.add(ipAddressLabel);
        ipAddressLabel.setBounds(14,9,72,28);

        ipAddressField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        serverPanel.add(ipAddressField);
        ipAddressField.setBounds(86,9,132,28);

        addButton.setLabel("Add >>");
        // Add starts disabled and becomes enabled only once the address field holds non-blank
        // text, through the key listener below or updateEnabledState.
        addButton.setEnabled(false);
        this.add(addButton);
        addButton.setBounds(282,294,60,28);

        deleteButton.setLabel("Delete");
        this.add(deleteButton);
        deleteButton.setBounds(282,330,60,24);

        serverList.setHeaders(new String[] {"Easy VPN Server(s)"});
        this.add(serverList);
        serverList.setBounds(360,270,168,108);

        moveUpButton.setDirection(2);
        this.add(moveUpButton);
        moveUpButton.setBounds(540,282,16,16);

        moveDownButton.setDirection(3);
        this.add(moveDownButton);
        moveDownButton.setBounds(540,306,16,16);

        modeLabel.setText("Mode:");
        this.add(modeLabel);
        modeLabel.setBounds(12,70,48,28);

        // Every button and item source reports to this panel, so actionPerformed and
        // itemStateChanged tell them apart by comparing the event source.
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);
        advancedButton.addActionListener(this);

        enableCheckbox.addItemListener(this);
        clientModeCheckbox.addItemListener(this);
        networkExtensionCheckbox.addItemListener(this);
        groupPasswordCheckbox.addItemListener(this);
        x509Checkbox.addItemListener(this);
        serverList.addItemListener(this);

        // Re-checks the text on each key release, so Add turns off again as soon as the field is
        // cleared or holds only spaces.
        ipAddressField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                addButton.setEnabled(!ipAddressField.getText().trim().equals(""));
            }
        });
    }


    //------------------------------------------------------------------------
    // loadConfiguration()
    //
    //------------------------------------------------------------------------
    public void loadConfiguration() {
        // Works on a clone so that edits never touch the device object until applyChanges runs;
        // disableApply then marks the freshly loaded form as unchanged.
        config = (VpnClientConfig)AppContext.getDevice().eventLog.clone();
        populateFields();
        disableApply();
    }


    //------------------------------------------------------------------------
    // populateFields()
    //
    //------------------------------------------------------------------------
    public void populateFields() {

        enableCheckbox.setState(config.getEnabled());
        if (config.isNetworkExtensionMode())
            networkExtensionCheckbox.setState(true);
        else
            clientModeCheckbox.setState(true);

        // group type 2 = X.509 certificate
        if (config.getGroupType() == 2)
            x509Checkbox.setState(true);
        else
            groupPasswordCheckbox.setState(true);

        groupNameField.setText(config.getGroupName());
        groupPasswordField.setText(config.getGroupPassword());
        confirmGroupPasswordField.setText(config.getGroupPassword());

        userNameField.setText(config.getUsername());
        userPasswordField.setText(config.getPassword());
        confirmUserPasswordField.setText(config.getPassword());

        ipAddressField.setText("");

        serverList.clear();
        // Reads at most 10 server slots and stops at the first empty one, so the rows always form
        // a gap-free list; for example, slots "a", "b", "" give two rows.
        for (int i = 0; i < 10; i++) {
            String server = config.getServer(i);
            if (server.equals(""))
                break;

            serverList.setCellText(i, 0, server);
        }

        // Selecting the first row fires the list's item event, which refreshes the Delete and move
        // buttons through updateServerButtons.
        if (serverList.getRowCount() > 0)
            serverList.selectRow(0);

        // The old vector is emptied before the field is pointed at the vector the config returns;
        // after this the panel and the advanced dialog work on the config's vector.
        serverEntries.removeAllElements();
        serverEntries = null;
        serverEntries = config.getMacExempt();

        clientEntries.removeAllElements();
        clientEntries = null;
        clientEntries = config.getManagementTunnels();

        secondaryOption = config.isManagementClear();
        allowBackup = config.isManagementEnabled();

        // Runs last so that enablement follows the enable checkbox and the group choice that were
        // just loaded.
        updateEnabledState();
    }


    //------------------------------------------------------------------------
    // saveConfiguration()
    //
    //------------------------------------------------------------------------
    public void saveConfiguration(int removeSettings) {
        // The enable flag is always written, even when the rest of the form is skipped below.
        config.setEnabled(enableCheckbox.getState());

        // Only the value 1 clears the stored settings, and only when the panel is being disabled;
        // onApply passes 3 when it did not ask the user.
        if ((!enableCheckbox.getState()) && (removeSettings == 1))
            config.resetToDefaults();

        // Reads the flag from config rather than the checkbox; when disabled, mode, group,
        // credentials and servers are left as they were, or as reset above.
        if (!config.getEnabled())
            return;

        // mode 2 = network extension, 1 = client
        if (networkExtensionCheckbox.getState())
            config.setMode(2);
        else
            config.setMode(1);

        // group type 1 = group password, 2 = X.509 certificate
        if (groupPasswordCheckbox.getState())
            config.setGroupType(1);
        else
            config.setGroupType(2);

        config.setGroup(groupNameField.getTrimmedText(), groupPasswordField.getTrimmedText());

        config.setCredentials(userNameField.getTrimmedText(), userPasswordField.getTrimmedText());

        // Clears all slots first so that servers deleted from the table do not stay in higher
        // slots; rows are then copied in display order, ending at the first empty cell or after
        // 10.
        config.clearServers();
        for (int i = 0; i < 10; i++) {
            String server = serverList.getCellText(i, 0);
            if (server.equals(""))
                break;

            config.setServer(i, server);
        }

        config.setMacExempt(serverEntries);
        config.setManagementTunnels(clientEntries);
        config.setManagementClear(secondaryOption);
        config.setManagementEnabled(allowBackup);
    }


    //------------------------------------------------------------------------
    // applyChanges()
    //
    //------------------------------------------------------------------------
    public boolean applyChanges() {
        // Returns true both when the commands were applied and when there was nothing to send, so
        // onApply reloads in either case.
        boolean status = true;

        FirewallConfig device = AppContext.getDevice();
        Vector configlets = new Vector();

        //generate the sequence of configlets for this device
        config.generateDelta(configlets, device);
        if (configlets.size() > 0) {

            //delegate to mainPanel to apply the delta config
            status = AppContext.getMainInstance().applyConfigCommandsWithIndex(configlets, true, false, true, 2);
        }
        else {
            PromptDialog.displayMessage(this, "No changes were made.", 0);
            status = true;
        }

        return status;
    }


    //------------------------------------------------------------------------
    // validateInput()
    //
    //------------------------------------------------------------------------
    public boolean validateInput() {
        // A disabled panel needs no further checks, since saveConfiguration then writes only the
        // enable flag.
        if (!enableCheckbox.getState())
            return true;

        // With group password authentication, name and password must be non-blank and the
        // confirmation must match after trimming, checked in that order so only the first problem
        // is reported.
        if (groupPasswordCheckbox.getState()) {
            String groupName = groupNameField.getText().trim();
            String groupPassword = groupPasswordField.getText().trim();
            String confirmGroupPassword = confirmGroupPasswordField.getText().trim();

            if (groupName.equals("")) {
                PromptDialog.displayMessage(this, "Please enter a value for the Group Name.", 2);
                return false;
            }
            else if (groupPassword.equals("")) {
                PromptDialog.displayMessage(this, "Please enter a value for the Group Password.", 2);
                return false;
            }
            else if (!groupPassword.equals(confirmGroupPassword)) {
                PromptDialog.displayMessage(this, "The group passwords do not match.  Please reenter the group passwords.", 2);
                return false;
            }
        }
        else { // if 'Easy VPN Key Exchange' is set to use X.509 certificates
            // check to see that a device certificate is installed
            String cert = AppContext.getDevice().executeCommand("show ca certificate");

            // An empty command output is taken to mean that no certificate is installed, which
            // blocks the X.509 choice.
            if (cert.length() == 0) {
                PromptDialog.displayMessage(this, "You must enroll and install a certificate in order to use the X.509 certificate option.", 2);
                return false;
            }
        }

        String userName = userNameField.getText().trim();
        String userPassword = userPasswordField.getText().trim();
        String confirmUserPassword = confirmUserPasswordField.getText().trim();

        // User credentials are optional but must come as a pair: both blank passes, one without
        // the other fails, and the confirmation is compared in every case, so blank password with
        // non-blank confirmation fails.
        if (userName.equals("") && !(userPassword.equals(""))) {
            PromptDialog.displayMessage(this, "Please enter a value for the User Name.", 2);
            return false;
        }
        else if (!userName.equals("") && userPassword.equals("")) {
            PromptDialog.displayMessage(this, "Please enter a value for the User Password.", 2);
            return false;
        }
        else if (!userPassword.equals(confirmUserPassword)) {
            PromptDialog.displayMessage(this, "The user passwords do not match.  Please reenter the user passwords.", 2);
            return false;
        }

        // At least one server row is required whenever the feature is enabled.
        if (serverList.getRowCount() == 0) {
            PromptDialog.displayMessage(this, "Please enter at least one Easy VPN Server.", 2);
            return false;
        }

        return true;
    }


    //------------------------------------------------------------------------
    // onApply()
    //
    //------------------------------------------------------------------------
    void onApply(java.awt.event.ActionEvent e) {

        if (validateInput()) {
            // 3 is the value used when no prompt is shown; saveConfiguration then keeps the stored
            // settings.
            int removeSettings = 3;

            FirewallConfig configuration = AppContext.getDevice();

            // The prompt appears only when the device currently has the feature on and the user
            // has just turned it off.
            if (configuration.eventLog.getEnabled() && !enableCheckbox.getState()) {
                String msg = "Do you want to remove all of the Easy VPN Remote configuration?\n\nTo remove all of the Easy VPN Remote configuration, click Yes.  To only disable Easy VPN Remote, click No.";
                removeSettings = FrameDialog.showLevelMessageWithButtons(this, "Easy VPN Remote", msg, 0, "Yes", "No", null, null, null);
                // the dialog returns 3 when cancelled
                if (removeSettings == 3)
                    return;
            }

            saveConfiguration(removeSettings);
            boolean applyOk = applyChanges();
            // On success the form is reloaded from the device; on failure only the working copy is
            // re-cloned, so the widgets keep the user's entries for another try.
            if (applyOk)
                loadConfiguration();
            else
                config = (VpnClientConfig)AppContext.getDevice().eventLog.clone();
        }
    }


    //------------------------------------------------------------------------
    // onReset() -- reset all widget fields to last state
    //
    //------------------------------------------------------------------------
    void onReset(java.awt.event.ActionEvent e) {
        //-- set widget states to last state we were in
        loadConfiguration();
    }


    //------------------------------------------------------------------------
    // actionPerformed()
    //
    //------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // The selected row is read before branching because Delete and the move buttons all act on
        // it.
        int selectedIndex = serverList.getSelectedRow();

        if (source == addButton) {
            int count = serverList.getRowCount();

            // The 10-row limit matches the 10 slots read in populateFields and written in
            // saveConfiguration.
            if (count >= 10) {
                PromptDialog.displayMessage(this,"You can only specify up to 10 Easy VPN Servers.", 2);
                return;
            }

            String server = ipAddressField.getText().trim();
            try {
                // Constructing an IpAddress serves only as a check: a NumberFormatException from
                // the constructor rejects the text before it reaches the table.
                new IpAddress(server);
            }
            catch (NumberFormatException nfe){
                PromptDialog.displayMessage(this,"Cannot interpret the IP address: " + server, 2);
                return;
            }

            // Duplicates are found by exact string match of the trimmed text against each existing
            // row.
            for (int i = 0; i < count; i++) {
                String key = serverList.getCellText(i, 0);
                if (server.equals(key)) {
                    PromptDialog.displayMessage(this,server+" is already configured as an Easy VPN Server.", 2);
                    return;
                }
            }

            // The new server goes after the last row and becomes the selection, and the cleared
            // field disables Add until new text is typed.
            serverList.setCellText(count, 0, server);
            serverList.selectRow(count);
            ipAddressField.setText("");
            addButton.setEnabled(false);

            enableApply();
        }
        else if (source == deleteButton) {
            serverList.removeRow(selectedIndex);

            int count = serverList.getRowCount();
            if (count > 0) {
                // When the last row is deleted the old index equals the new count, so the
                // selection steps back one; for example, deleting row 2 of 3 leaves 2 rows and
                // selects row 1.
                if (selectedIndex == count)
                    selectedIndex--;
                serverList.selectRow(selectedIndex);
            }
            else
                deleteButton.setEnabled(false);

            enableApply();
        }
        else if (source == moveUpButton) {
            // Swaps the selected row with the one above; this relies on updateServerButtons
            // keeping the button disabled at row 0.
            String server = serverList.getCellText(selectedIndex, 0);
            serverList.setCellText(selectedIndex, 0, serverList.getCellText((selectedIndex - 1), 0));
            serverList.setCellText((selectedIndex - 1), 0, server);
            serverList.selectRow((selectedIndex - 1));
            enableApply();
        }
        else if (source == moveDownButton) {
            // Swaps the selected row with the one below; the button is disabled on the last row,
            // so selectedIndex + 1 stays inside the table.
            String server = serverList.getCellText(selectedIndex, 0);
            serverList.setCellText(selectedIndex, 0, serverList.getCellText((selectedIndex + 1), 0));
            serverList.setCellText((selectedIndex + 1), 0, server);
            serverList.selectRow((selectedIndex + 1));
            enableApply();
        }
        else if (source == advancedButton) {
            Frame owner = CliContext.getFrame();
            // The dialog receives this panel so that it can read and change the shared vectors and
            // flags that saveConfiguration writes back.
            EasyVpnRemoteAdvancedDialog vpnDialog = new EasyVpnRemoteAdvancedDialog(owner, "Advanced Options", this);
            vpnDialog.setVisible(true);
        }
    }


    //------------------------------------------------------------------------
    // itemStateChanged()
    //
    //------------------------------------------------------------------------
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        // Turning the feature on or off changes which controls are usable and marks the form as
        // changed.
        if (source == enableCheckbox) {
            updateEnabledState();
            enableApply();
        }
        else if (source == serverList) {
            // A selection change only refreshes the server buttons and does not count as an edit.
            updateServerButtons();
        }
        else if (source == groupPasswordCheckbox || source == x509Checkbox) {
            updateGroupFields();

            // Choosing X.509 blanks the group name and both password fields, so switching back to
            // group password starts from empty fields.
            if (source == x509Checkbox) {
                groupNameField.setText("");
                groupPasswordField.setText("");
                confirmGroupPasswordField.setText("");
            }

            enableApply();
        }
        else {
            // Any other item source, such as the two mode checkboxes, only marks the form as
            // changed.
            enableApply();
        }
    }


    //------------------------------------------------------------------------
    // updateGroupFields()
    //
    //------------------------------------------------------------------------
    public void updateGroupFields() {
        // The group fields are usable only when the group password choice is both enabled, which
        // follows the enable checkbox, and selected.
        boolean enabled = (groupPasswordCheckbox.isEnabled())? groupPasswordCheckbox.getState() : false;

        groupNameLabel.setEnabled(enabled);
        groupNameField.setEnabled(enabled);
        groupPasswordLabel.setEnabled(enabled);
        groupPasswordField.setEnabled(enabled);
        confirmGroupPasswordLabel.setEnabled(enabled);
        confirmGroupPasswordField.setEnabled(enabled);
    }


    //------------------------------------------------------------------------
    // updateServerButtons()
    //
    //------------------------------------------------------------------------
    private void updateServerButtons() {

        // A selected row of -1 means no selection, which disables all three row buttons.
        int selectedIndex = serverList.getSelectedRow();

        //-- If nothing is selected
        if (selectedIndex == -1) {
            deleteButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }
        else {
            deleteButton.setEnabled(true);
            // Up is allowed below the first row and Down above the last, so a single row enables
            // neither.
            moveUpButton.setEnabled(selectedIndex>0);
            moveDownButton.setEnabled(selectedIndex < serverList.getRowCount() - 1);
        }
    }


    //------------------------------------------------------------------------
    // updateEnabledState()
    //
    //------------------------------------------------------------------------
    private void updateEnabledState() {
        // The checkbox state, not the stored config, decides which controls are usable, so the
        // form follows the user's current choice.
        boolean enabled = enableCheckbox.getState();

        clientModeCheckbox.setEnabled(enabled);
        networkExtensionCheckbox.setEnabled(enabled);
        groupPasswordCheckbox.setEnabled(enabled);
        x509Checkbox.setEnabled(enabled);
        userNameLabel.setEnabled(enabled);
        userNameField.setEnabled(enabled);
        userPasswordLabel.setEnabled(enabled);
        userPasswordField.setEnabled(enabled);
        confirmUserPasswordLabel.setEnabled(enabled);
        confirmUserPasswordField.setEnabled(enabled);
        separator.setEnabled(enabled);
        serverPanel.setEnabled(enabled);
        ipAddressLabel.setEnabled(enabled);
        ipAddressField.setEnabled(enabled);
        serverList.setEnabled(enabled);

        // Add needs both an enabled panel and non-blank address text, matching the rule in the key
        // listener.
        addButton.setEnabled(enabled && !ipAddressField.getText().trim().equals(""));
        // Called after the group checkboxes' enabled state is set above, because updateGroupFields
        // reads groupPasswordCheckbox.isEnabled().
        updateGroupFields();
        advancedButton.setEnabled(enabled);

        // When disabled the row buttons are switched off directly; when enabled they follow the
        // current selection.
        if (enabled)
            updateServerButtons();
        else {
            deleteButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }
    }


    //------------------------------------------------------------------------
    // getConfig()
    //
    //------------------------------------------------------------------------
    public VpnClientConfig getConfig() {
        // Returns the working copy itself, so a caller sees changes made by later loads and saves.
        return config;
    }


    //------------------------------------------------------------------------
    // getServerEntries()
    //
    //------------------------------------------------------------------------
    public Vector getServerEntries() {
        // Returns the field's own Vector, so changes made through it are what saveConfiguration
        // later passes to setMacExempt.
        return serverEntries;
    }


    //------------------------------------------------------------------------
    // getClientEntries()
    //
    //------------------------------------------------------------------------
    public Vector getClientEntries() {
        // Returns the field's own Vector, so changes made through it are what saveConfiguration
        // later passes to setManagementTunnels.
        return clientEntries;
    }


    //------------------------------------------------------------------------
    // setAllowBackup()
    //
    //------------------------------------------------------------------------
    public void setAllowBackup(boolean allow) {
        // Takes effect on the device only after the next Apply, when saveConfiguration passes it
        // to setManagementEnabled.
        allowBackup = allow;
    }


    //------------------------------------------------------------------------
    // getAllowBackup()
    //
    //------------------------------------------------------------------------
    public boolean getAllowBackup() {
        return allowBackup;
    }


    //------------------------------------------------------------------------
    // setSecondaryOption()
    //
    //------------------------------------------------------------------------
    public void setSecondaryOption(boolean bestEffort) {
        // Takes effect on the device only after the next Apply, when saveConfiguration passes it
        // to setManagementClear.
        secondaryOption = bestEffort;
    }


    //------------------------------------------------------------------------
    // getSecondaryOption()
    //
    //------------------------------------------------------------------------
    public boolean getSecondaryOption() {
        return secondaryOption;
    }
}
