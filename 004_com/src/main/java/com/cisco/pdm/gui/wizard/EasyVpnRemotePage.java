/*
 * Edits the Easy VPN Remote settings held in the VpnClientConfig returned by
 * currentConfig.getCryptoMap(). These cover the enable flag, client or network extension mode,
 * primary and secondary servers, group password or X.509 certificate authentication, and optional
 * user credentials. loadSettings copies the stored values into the controls and then applies the
 * enable state. validateInput checks the input and, when a remote that was enabled in
 * originalConfig is being turned off, asks whether to remove the whole configuration, keeping the
 * answer in removeChoice. saveSettings reads removeChoice, so it relies on validateInput having
 * run first for the current input. The enable box toggles every control, and the auth-type choice
 * further gates the group name and password rows.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.VpnClientConfig;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Easy VPN Remote Configuration panel of Startup Wizard.
 */
public final class EasyVpnRemotePage extends ConfigPage implements ItemListener
{
    Label titleLabel = new Label();
    AlignedLabel remoteDescription = new AlignedLabel();
    Checkbox enableEasyVpnCheckbox = new Checkbox();

    BorderedPanel modePanel = new BorderedPanel();
    Checkbox clientModeCheckbox = new Checkbox();
    CheckboxGroup modeGroup = new CheckboxGroup();
    Checkbox networkExtensionCheckbox = new Checkbox();
    AlignedLabel modeDescription = new AlignedLabel();

    Checkbox groupPasswordCheckbox = new Checkbox();
    CheckboxGroup authTypeGroup = new CheckboxGroup();
    Checkbox x509CertCheckbox = new Checkbox();
    Label groupNameLabel = new Label();
    PairWidget groupNameField = new PairWidget();
    Label groupPasswordLabel = new Label();
    PairWidget groupPasswordField = new PairWidget();
    Label groupConfirmPasswordLabel = new Label();
    PairWidget groupConfirmPasswordField = new PairWidget();

    Label primaryLabel = new Label();
    Label primaryServerLabel = new Label();
    TextField primaryServerField = new TextField();
    Label secondaryLabel = new Label();
    Label secondaryServerLabel = new Label();
    TextField secondaryServerField = new TextField();

    Label usernameLabel = new Label();
    PairWidget usernameField = new PairWidget();
    Label userPasswordLabel = new Label();
    PairWidget userPasswordField = new PairWidget();
    Label userConfirmPasswordLabel = new Label();
    PairWidget userConfirmPasswordField = new PairWidget();

    /**
     * Holds the result of the remove-configuration dialog in validateInput; saveSettings resets
     * the VPN settings only when it is 1. It stays 0 until that dialog is first shown, and keeps
     * its last value through later validations that skip the dialog.
     */
    int removeChoice;

    /**
     * Constructor
     * @param pageTitle the title of the panel
     */
    public EasyVpnRemotePage(String pageTitle)
    {
        super(pageTitle);
        try
        {
            // Layout runs first so the {0} placeholders in both description texts exist to be
            // formatted. An exception is printed and swallowed, leaving the page partly built.
            initComponents();
            remoteDescription.setText(
                FeatureFlags.formatMessage(remoteDescription.getText()));
            modeDescription.setText(
                FeatureFlags.formatMessage(modeDescription.getText()));
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /** Create and layout the GUI components.
     */
    void initComponents() throws Exception
    {
        this.setLayout(null);
        this.setSize(480,450);

        titleLabel.setBounds(2,0,478,24);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setText("  Easy VPN Remote Configuration");
        this.add(titleLabel);

        remoteDescription.setBounds(12,36,456,102);
        remoteDescription.setText("The {0} can act as an Easy VPN Remote device, enabling simplified deployment of VPNs to remote locations.  The {0} can form a secure VPN tunnel with a Cisco VPN 3000 Concentrator, IOS-based router, or firewall acting as an Easy VPN Server and dynamically downloading additional VPN policy settings.  Please make sure the Group and User information you enter below matches the information configured on your Easy VPN Server.");
        this.add(remoteDescription);

        enableEasyVpnCheckbox.setBounds(18,138,240,28);
        enableEasyVpnCheckbox.setLabel("Enable Easy VPN Remote");
        this.add(enableEasyVpnCheckbox);

        // The mode panel has its own null layout, so the two mode buttons and their description
        // use coordinates relative to the panel.
        modePanel.setBounds(12,160,456,108);
        modePanel.setLayout(null);
        modePanel.setOption(0);
        modePanel.setInnerBottom(5);
        modePanel.setInnerTop(0);
        modePanel.setTitle("Mode");
        this.add(modePanel);

        clientModeCheckbox.setBounds(74,45,120,28);
        // Client Mode and Network Extension Mode share modeGroup, which makes them a single choice
        // with Client Mode preselected.
        clientModeCheckbox.setCheckboxGroup(modeGroup);
        clientModeCheckbox.setState(true);
        clientModeCheckbox.setLabel("Client Mode");
        modePanel.add(clientModeCheckbox);

        networkExtensionCheckbox.setBounds(206,45,192,28);
        networkExtensionCheckbox.setCheckboxGroup(modeGroup);
        networkExtensionCheckbox.setLabel("Network Extension Mode");
        modePanel.add(networkExtensionCheckbox);

        modeDescription.setBounds(6,0,428,60);
        modeDescription.setText("If you will be using the DHCP server on the {0} to provide IP addresses to the hosts on your inside network, select Client Mode.  If the hosts has static IP addresses, select Network Extension Mode.");
        modePanel.add(modeDescription);

        groupPasswordCheckbox.setBounds(12,278,192,28);
        // Group password and X.509 certificate share authTypeGroup, which makes them a two-way
        // choice with group password preselected.
        groupPasswordCheckbox.setCheckboxGroup(authTypeGroup);
        groupPasswordCheckbox.setState(true);
        groupPasswordCheckbox.setLabel("Use Group Password");
        this.add(groupPasswordCheckbox);

        x509CertCheckbox.setBounds(12,418,192,28);
        x509CertCheckbox.setCheckboxGroup(authTypeGroup);
        x509CertCheckbox.setLabel("Use X.509 Certificate");
        this.add(x509CertCheckbox);

        groupNameLabel.setBounds(36,306,108,28);
        groupNameLabel.setText("Group Name:");
        this.add(groupNameLabel);

        groupNameField.setBounds(146,306,90,28);
        this.add(groupNameField);

        groupPasswordLabel.setBounds(36,340,108,28);
        groupPasswordLabel.setText("Password:");
        this.add(groupPasswordLabel);

        groupPasswordField.setBounds(146,340,90,28);
        // All four password and confirm fields are masked with '*'.
        groupPasswordField.setEchoChar('*');
        this.add(groupPasswordField);

        groupConfirmPasswordLabel.setBounds(36,374,108,28);
        groupConfirmPasswordLabel.setText("Confirm Password:");
        this.add(groupConfirmPasswordLabel);

        groupConfirmPasswordField.setBounds(146,374,90,28);
        groupConfirmPasswordField.setEchoChar('*');
        this.add(groupConfirmPasswordField);

        primaryLabel.setBounds(252,275,96,28);
        primaryLabel.setText("Primary");
        this.add(primaryLabel);

        primaryServerLabel.setBounds(252,289,108,28);
        primaryServerLabel.setText("Easy VPN Server:");
        this.add(primaryServerLabel);

        primaryServerField.setBounds(360,276,100,28);
        this.add(primaryServerField);

        secondaryLabel.setBounds(252,309,96,28);
        secondaryLabel.setText("Secondary");
        this.add(secondaryLabel);

        secondaryServerLabel.setBounds(252,323,108,28);
        secondaryServerLabel.setText("Easy VPN Server:");
        this.add(secondaryServerLabel);

        secondaryServerField.setBounds(360,310,100,28);
        this.add(secondaryServerField);

        usernameLabel.setBounds(252,352,108,28);
        usernameLabel.setText("Username:");
        this.add(usernameLabel);

        usernameField.setBounds(370,352,90,28);
        this.add(usernameField);

        userPasswordLabel.setBounds(252,384,108,28);
        userPasswordLabel.setText("Password:");
        this.add(userPasswordLabel);

        userPasswordField.setBounds(370,384,90,28);
        userPasswordField.setEchoChar('*');
        this.add(userPasswordField);

        userConfirmPasswordLabel.setBounds(252,418,108,28);
        userConfirmPasswordField.setEchoChar('*');
        userConfirmPasswordLabel.setText("Confirm Password:");
        this.add(userConfirmPasswordLabel);

        userConfirmPasswordField.setBounds(370,418,90,28);
        this.add(userConfirmPasswordField);

        // Listeners are added to the enable box and both auth-type buttons. The mode buttons need
        // none because they change no other control's state.
        enableEasyVpnCheckbox.addItemListener(this);
        groupPasswordCheckbox.addItemListener(this);
        x509CertCheckbox.addItemListener(this);
    }

    /**
     * Initialize GUI panel with VPN configuration settings.
     */
    @Override // com.cisco.pdm.gui.wizard.ConfigPage
    public void loadSettings()
    {
        super.loadSettings();
        VpnClientConfig config = currentConfig.getCryptoMap();

        // In each radio group, setting one button to true deselects the other, so the if/else
        // pairs below are enough to restore the stored mode and auth type.
        enableEasyVpnCheckbox.setState(config.getEnabled());

        if (config.isNetworkExtensionMode())
        {
            networkExtensionCheckbox.setState(true);
        }
        else
        {
            clientModeCheckbox.setState(true);
        }

        primaryServerField.setText(config.getServer0());
        secondaryServerField.setText(config.getBackupServer(0));

        // Group type 1 selects the group password button; any other value selects X.509.
        if (config.getGroupType() == 1)
        {
            groupPasswordCheckbox.setState(true);
        }
        else
        {
            x509CertCheckbox.setState(true);
        }
        groupNameField.setText(config.getGroupName());
        groupPasswordField.setText(config.getGroupPassword());
        // The password and confirm fields both receive the stored value, so an unchanged page
        // passes the match checks in validateInput.
        groupConfirmPasswordField.setText(config.getGroupPassword());
        usernameField.setText(config.getUsername());
        userPasswordField.setText(config.getPassword());
        userConfirmPasswordField.setText(config.getPassword());

        // Enable states are recomputed here because programmatic setState calls on AWT checkboxes
        // fire no item events, so itemStateChanged does not run during loading.
        setFieldsEnabled();
    }

    /**
     * Update configuration settings with GUI values.
     */
    @Override // com.cisco.pdm.gui.wizard.ConfigPage
    public void saveSettings()
    {
        VpnClientConfig config = currentConfig.getCryptoMap();

        boolean enabledState = enableEasyVpnCheckbox.getState();
        // The enabled flag is written before the early return, so disabling is saved even when
        // nothing else is.
        config.setEnabled(enabledState);

        // Reset VPN settings when remote disabled
        VpnClientConfig original = originalConfig.getCryptoMap();
        // A full reset happens only when the remote was on in originalConfig, is now off, and
        // removeChoice is 1. Otherwise turning the remote off just clears the enabled flag and
        // keeps every other setting.
        if (original.getEnabled() && !enabledState && removeChoice == 1)
        {
            config.resetToDefaults();
        }

        // Nothing more if Easy VPN not enabled
        if (!config.getEnabled())
            return;

        // Network Extension is written as mode 2 and Client Mode as mode 1.
        if (networkExtensionCheckbox.getState())
        {
            config.setMode(2);
        }
        else
        {
            config.setMode(1);
        }

        config.setServer0(getFieldText(primaryServerField));
        // A blank secondary field removes server index 1 instead of storing an empty backup; a
        // non-blank value is written as backup server 0.
        if (isFieldEmpty(secondaryServerField))
        {
            config.removeServer(1);
        }
        else
        {
            config.setBackupServer(0, getFieldText(secondaryServerField));
        }

        // Mirrors loadSettings: the group password button writes type 1 and X.509 writes type 2.
        if (groupPasswordCheckbox.getState())
        {
            config.setGroupType(1);
        }
        else
        {
            config.setGroupType(2);
        }

        // The group name and password are saved even when X.509 is selected, taking whatever those
        // disabled fields hold.
        config.setGroup(getFieldText(groupNameField),
            getFieldText(groupPasswordField));

        config.setCredentials(getFieldText(usernameField),
            getFieldText(userPasswordField));
    }

    /**
     * Validate input fields.
     * @return true if all input fields are valid.
     */
    public boolean validateInput()
    {
        // With the remote disabled, nothing else is validated. The dialog appears only when
        // originalConfig had the remote enabled. A result of 3 keeps the user on the page; any
        // other result is accepted and left in removeChoice for saveSettings.
        if (!enableEasyVpnCheckbox.getState())
        {
            VpnClientConfig original = originalConfig.getCryptoMap();
            if (original.getEnabled())
            {
                String message = "Do you want to remove all of the Easy VPN Remote configuration?\n\nTo remove all of the Easy VPN Remote configuration, click Yes.  To only disable Easy VPN Remote, click No.";
                String title = "Easy VPN Remote Configuration";
                removeChoice = FrameDialog.showLevelMessageWithButtons(this, title, message, 0, "Yes", "No", null, null, null);
                if (removeChoice == 3)
                    return false;
            }
            return true;
        }

        // Group password mode requires a name and a password, and the password must equal the
        // confirmation after both are trimmed.
        if (groupPasswordCheckbox.getState())
        {
            if (!requireValue(groupNameField, groupNameLabel))
                return false;
            if (!requireValue(groupPasswordField, groupPasswordLabel))
                return false;
            String temp = groupPasswordField.getText().trim();
            if (!temp.equals(groupConfirmPasswordField.getText().trim()))
            {
                temp="The group passwords do not match.  Please re-enter the group passwords.";
                FeatureFlags.showErrorAndFocus(this, groupPasswordField, temp);
                return false;
            }
        }
        else
        {
            // Make sure a certificate is installed
            String value = currentConfig.getParentNode().executeCommand("show ca certificate");
            // Empty output from the show ca certificate command counts as no certificate, and the
            // error focuses the group password button.
            if (value.length() == 0)
            {
                String message = "You must enroll and install a certificate in order to use the X.509 certificate option.";
                FeatureFlags.showErrorAndFocus(this, groupPasswordCheckbox, message);
                return false;
            }
        }

        // A display name for messages is built by joining the two stacked labels and dropping the
        // final character: "Primary" and "Easy VPN Server:" give "Primary Easy VPN Server".
        Label customLabel = new Label(primaryLabel.getText()+" "+
            primaryServerLabel.getText().substring(0,
                primaryServerLabel.getText().length()-1));

        if (!validateIpField(primaryServerField, customLabel, true))
            return false;

        Label secondaryCustomLabel = new Label(secondaryLabel.getText()+" "+
            secondaryServerLabel.getText().substring(0,
                secondaryServerLabel.getText().length()-1));

        if (!validateIpField(secondaryServerField, secondaryCustomLabel, false))
            return false;

        VpnClientConfig config = currentConfig.getCryptoMap();
        int count = config.getServerCount();
        String primary = primaryServerField.getText().trim();
        String secondary = secondaryServerField.getText().trim();

        // Trimmed texts are compared, so entries that differ only by surrounding spaces count as
        // the same server.
        if (primary.equals(secondary))
        {
            String temp ="The "+ customLabel.getText()
                +" and the "+ secondaryCustomLabel.getText()
                +" cannot be the same.";
            FeatureFlags.showErrorAndFocus(this, primaryServerField, temp);
            return false;
        }

        // Skip default and backup0
        for (int i = 2; i < count; i++)
        {
            // Indexes 0 and 1 hold the two servers edited on this page, so only servers from index
            // 2 up are checked. At each index the primary is tested before the secondary, and the
            // first match ends validation.
            if (config.getServer(i).equals(primary))
            {
                String message = primary+" is already configured as an Easy VPN Server.";
                FeatureFlags.showErrorAndFocus(this, primaryServerField, message);
                return false;
            }
            else if (config.getServer(i).equals(secondary))
            {
                String message = secondary+" is already configured as an Easy VPN Server.";
                FeatureFlags.showErrorAndFocus(this, secondaryServerField, message);
                return false;
            }
        }

        String username = usernameField.getText().trim();
        String password = userPasswordField.getText().trim();
        String confirmPassword = userConfirmPasswordField.getText().trim();
        // User credentials are optional but must come as a pair: both blank passes, while one
        // without the other fails. Example: a blank username with password "abc" asks for the user
        // name.
        if ((username.length() <= 0) && (password.length() > 0))
        {
            String message = "Please enter a value for the User Name.";
            FeatureFlags.showErrorAndFocus(this, usernameField, message);
            return false;
        }
        if ((username.length() > 0) && (password.length() <= 0))
        {
            String message = "Please enter a value for the User Password.";
            FeatureFlags.showErrorAndFocus(this, userPasswordField, message);
            return false;
        }

        // The passwords are compared after trimming, so both blank passes this check.
        if (!password.equals(confirmPassword))
        {
            String message = "The user passwords do not match.  Please re-enterthe user passwords.";
            FeatureFlags.showErrorAndFocus(this, userPasswordField, message);
            return false;
        }

        return true;
    }

    public void commitChanges()
    {
        currentConfig.copyVpnConfig(originalConfig);
    }

    /**
     * Calculate the enabled state of all fields.
     */
    private void setFieldsEnabled()
    {
        // Every control except the enable box follows the enable box here, including the group
        // rows whatever the auth type; itemStateChanged narrows those rows when it runs.
        boolean enableFields = enableEasyVpnCheckbox.getState();

        clientModeCheckbox.setEnabled(enableFields);
        networkExtensionCheckbox.setEnabled(enableFields);

        primaryLabel.setEnabled(enableFields);
        primaryServerLabel.setEnabled(enableFields);
        primaryServerField.setEnabled(enableFields);
        secondaryLabel.setEnabled(enableFields);
        secondaryServerLabel.setEnabled(enableFields);
        secondaryServerField.setEnabled(enableFields);

        groupPasswordCheckbox.setEnabled(enableFields);
        x509CertCheckbox.setEnabled(enableFields);

        groupNameLabel.setEnabled(enableFields);
        groupNameField.setEnabled(enableFields);
        groupPasswordLabel.setEnabled(enableFields);
        groupPasswordField.setEnabled(enableFields);
        groupConfirmPasswordField.setEnabled(enableFields);
        groupConfirmPasswordLabel.setEnabled(enableFields);

        usernameLabel.setEnabled(enableFields);
        usernameField.setEnabled(enableFields);
        userPasswordLabel.setEnabled(enableFields);
        userPasswordField.setEnabled(enableFields);
        userConfirmPasswordLabel.setEnabled(enableFields);
        userConfirmPasswordField.setEnabled(enableFields);
    }

    /**
     * Handle state change events.
     * @param ie the ItemEvent to handle
     */
    public void itemStateChanged(ItemEvent ie)
    {
        // Only a change to the enable box reruns the full enable pass; auth-type changes skip it.
        if (ie.getSource() == enableEasyVpnCheckbox)
        {
            setFieldsEnabled();
        }

        // Runs on every event, including changes to the enable box, so the six group controls end
        // up following the auth-type choice, and stay disabled while Easy VPN Remote is off.
        boolean enableFields = groupPasswordCheckbox.getState() && enableEasyVpnCheckbox.getState();
        groupNameLabel.setEnabled(enableFields);
        groupNameField.setEnabled(enableFields);
        groupPasswordLabel.setEnabled(enableFields);
        groupPasswordField.setEnabled(enableFields);
        groupConfirmPasswordLabel.setEnabled(enableFields);
        groupConfirmPasswordField.setEnabled(enableFields);
    }
}
