/*
 * Builds and drives a Swing form for adding or editing one SNMP user: group, username, optional
 * engine id, and the authentication and encryption settings that the chosen group's security level
 * calls for. The constructor lays out the rows, fills the group combo from the device's SNMP
 * server configuration and preselects a group. loadEntry then sets the mode and, when editing,
 * copies an existing SnmpUser into the fields. itemStateChanged reacts to group,
 * encryption-algorithm and password-type changes by showing or hiding rows and radio buttons, and
 * by saving and restoring typed passwords. On apply, validateAndStore checks the fields and builds
 * a new SnmpUser through populateEntry, which reads the security level back from which algorithm
 * radios are visible, then adds it to the device's DhcpModule, replacing the old entry when
 * editing.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.UiRefresher;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.text.password.LicensePanel;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.settings.FirewallSettings;
import com.cisco.pdm.pdmdata.settings.GroupEntry;
import com.cisco.pdm.pdmdata.settings.SnmpServerConfig;
import com.cisco.pdm.pdmdata.settings.SnmpUser;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The panel registers itself as the ItemListener of its own group combo and its encryption and
 * password-type radios, so every selection change in those widgets reaches itemStateChanged.
 * canApply, getHelpKey and apply are the overrides it supplies for its implemented interfaces.
 */
public class SnmpUserEditPanel extends JPanel implements OrderableListListener, ItemListener
{
    JLabel groupNameLabel = new JLabel("Group Name:");

    BoundedTextField usernameField = new BoundedTextField();

    JLabel engineIdLabel = new JLabel("Engine-Id:");

    BoundedTextField engineIdField = new BoundedTextField();

    JComboBox groupNameCombo = new JComboBox();

    JLabel passwordTypeLabel = new JLabel("Password Type:");

    JRadioButton encryptedRadio = new JRadioButton("Encrypted");

    JRadioButton clearTextRadio = new JRadioButton("Clear Text");

    ButtonGroup passwordTypeGroup = new ButtonGroup();

    JLabel authAlgorithmLabel = new JLabel("Authentication Algorithm:");

    JRadioButton md5Radio = new JRadioButton("MD5");

    JRadioButton shaRadio = new JRadioButton("SHA");

    JRadioButton sha256Radio = new JRadioButton("SHA256");

    JRadioButton sha224Radio = new JRadioButton("SHA224");

    JRadioButton sha384Radio = new JRadioButton("SHA384");

    ButtonGroup authAlgorithmGroup = new ButtonGroup();

    JLabel authPasswordLabel = new JLabel("Authentication Password:");

    JLabel retypeAuthPasswordLabel = new JLabel("Retype Authentication Password:");

    JLabel authPasswordNoteLabel = new JLabel("(Only required for clear text password)");

    LicensePanel authPasswordField = new LicensePanel();

    LicensePanel retypeAuthPasswordField = new LicensePanel();

    JLabel encryptionAlgorithmLabel = new JLabel("Encryption Algorithm:");

    JLabel encryptionPasswordHintLabel = new JLabel("(Only required for clear text password)");

    JRadioButton desRadio = new JRadioButton("DES");

    JRadioButton tripleDesRadio = new JRadioButton("3DES");

    JRadioButton aesRadio = new JRadioButton("AES");

    ButtonGroup encryptionAlgorithmGroup = new ButtonGroup();

    JLabel aesSizeLabel = new JLabel("AES Size:");

    JComboBox aesSizeCombo = new JComboBox();

    JLabel encryptionPasswordLabel = new JLabel("Encryption Password:");

    JLabel retypeEncryptionPasswordLabel = new JLabel("Retype Encryption Password:");

    LicensePanel encryptionPasswordField = new LicensePanel();

    LicensePanel retypeEncryptionPasswordField = new LicensePanel();

    /**
     * Auth and encryption field texts captured when Clear Text is chosen. They are written back
     * into the fields when Encrypted is chosen again; while null, the fields are blanked instead.
     */
    String savedAuthText;

    String savedEncText;

    /**
     * Echo character the password field had before any change, captured in initComponents so it
     * can be restored when the form switches back from Encrypted to Clear Text.
     */
    char defaultEchoChar;

    /**
     * Entry built by the last successful validateAndStore. Every failed validation sets it back to
     * null, so getResultEntry returns null after a rejected apply.
     */
    SnmpUser resultEntry;

    /**
     * Entry passed to loadEntry; only read when mode is not ADD_DIALOG.
     */
    SnmpUser editedEntry;

    /**
     * Mode codes compared against mode. Any value other than ADD_DIALOG is treated as editing.
     */
    int ADD_DIALOG = 0;

    int EDIT_DIALOG = 1;

    /**
     * Set by loadEntry before any field is filled, so item events fired while loading already see
     * the edit mode and skip the add-only defaults.
     */
    private int mode;

    /**
     * Read once when the panel is created; it decides whether the engine-id row is laid out,
     * shown, loaded and passed into the SnmpUser constructor.
     */
    private boolean engineIdEnabled = MainFrameController.currentDevice().isFeatureEnabled(372);

    SnmpUser pendingEntry;

    /**
     * Password texts snapshotted the first time the retype fields are disabled. They are restored
     * once the retype fields are enabled again, so text typed before a password-type toggle is not
     * lost.
     */
    String authPasswordBackup;

    String retypeAuthBackup;

    String encPasswordBackup;

    String retypeEncBackup;

    /**
     * A failure while building the form is only printed, so the panel can come up with part of its
     * rows missing.
     */
    public SnmpUserEditPanel()
    {
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The group combo is filled only after the whole form is laid out, because filling it fires
     * item events that show or hide rows already placed by FormBuilder.
     */
    void initComponents() throws Exception
    {
        groupNameCombo.setPreferredSize(new Dimension(20, 20));
        usernameField.setColumns(20);
        engineIdField.setColumns(20);
        authPasswordField.setColumns(20);
        retypeAuthPasswordField.setColumns(20);
        // Captured before any echo change so itemStateChanged can put it back later.
        defaultEchoChar = authPasswordField.getEchoChar();
        clearTextRadio.setSelected(true);
        passwordTypeGroup.add(encryptedRadio);
        passwordTypeGroup.add(clearTextRadio);

        // With feature 500 enabled, only the SHA family is offered. MD5 and DES are hidden and
        // kept out of their groups, and no auth radio is selected until the group listener picks
        // SHA.
        if(MainFrameController.currentDevice().isFeatureEnabled(500))
        {
            authAlgorithmGroup.add(shaRadio);
            authAlgorithmGroup.add(sha224Radio);
            authAlgorithmGroup.add(sha256Radio);
            authAlgorithmGroup.add(sha384Radio);
            md5Radio.setVisible(false);
            desRadio.setVisible(false);
            md5Radio.setSelected(false);
        }

        else if(MainFrameController.currentDevice().compareVersion(9.14f, 0, 0) >= 0 && MainFrameController.currentDevice().compareVersion(9.15f, 0, 0) <= 0)
        {
            // Within the checked version range MD5, SHA and SHA256 are offered, with MD5
            // preselected.
            md5Radio.setSelected(true);
            authAlgorithmGroup.add(md5Radio);
            authAlgorithmGroup.add(shaRadio);
            authAlgorithmGroup.add(sha256Radio);
        }

        else
        {
            // Otherwise only MD5 and SHA are offered, again with MD5 preselected; the other SHA
            // radios are neither grouped nor laid out.
            md5Radio.setSelected(true);
            authAlgorithmGroup.add(md5Radio);
            authAlgorithmGroup.add(shaRadio);
        }
        // DES joins the encryption group only when it is also laid out, which mirrors the same
        // feature check used in the layout below.
        if(!MainFrameController.currentDevice().isFeatureEnabled(500))
        {
            encryptionAlgorithmGroup.add(desRadio);
        }
        encryptionAlgorithmGroup.add(tripleDesRadio);
        encryptionAlgorithmGroup.add(aesRadio);

        // AES key sizes are kept as strings; populateEntry parses the selected one with
        // Integer.parseInt, so each item must stay a plain integer string.
        aesSizeCombo.setPreferredSize(new Dimension(20, 20));
        aesSizeCombo.addItem("128");
        aesSizeCombo.addItem("192");
        aesSizeCombo.addItem("256");

        // The outer builder works on this panel itself. The inner builders make sub-panels that
        // are appended spanning its two columns.
        FormBuilder builder = new FormBuilder("indent,default:grow", this, true);

        FormBuilder ufb = new FormBuilder("pref, lgap, pref,lgap,pref,lgap,pref,lgap,pref:grow,filler");

        FormBuilder uaftb = new FormBuilder("pref, lgap, pref,lgap,pref,lgap,pref:grow,filler");

        // The group, username and optional engine-id rows go into their own sub-panel, above the
        // password settings.
        FormBuilder gfb = new FormBuilder("pref, lgap, pref,filler");
        gfb.append(groupNameLabel);
        gfb.appendAndWrap(groupNameCombo);
        gfb.appendLabeled("Username:", usernameField);

        // The engine-id row exists only when the feature was enabled at construction;
        // itemStateChanged only touches its visibility under the same flag.
        if (engineIdEnabled)
        {
            gfb.append(engineIdLabel);
            gfb.appendAndWrap(engineIdField);
        }
        builder.appendSpanning(gfb.getPanel(), 2);

        ufb.append(passwordTypeLabel);
        ufb.appendPair(encryptedRadio,clearTextRadio);

        ufb.append(authAlgorithmLabel);
        // The radios laid out here follow the same branches as the button-group setup above, so
        // each displayed auth radio belongs to authAlgorithmGroup.
        if(MainFrameController.currentDevice().isFeatureEnabled(500))
        {
            uaftb.appendQuad(shaRadio, sha224Radio, sha256Radio, sha384Radio);
        }
        else if(MainFrameController.currentDevice().compareVersion(9.14f, 0, 0) >= 0 && MainFrameController.currentDevice().compareVersion(9.15f, 0, 0) <= 0)
        {
            uaftb.appendTriple(md5Radio, shaRadio,sha256Radio);
        }
        else
        {
            uaftb.appendPair(md5Radio,shaRadio);
        }

        // Auth radios go in a nested sub-panel spanning five columns of the password form. Later
        // row-visibility calls address the row through authAlgorithmLabel.
        ufb.appendSpanning(uaftb.getPanel(), 5);
        ufb.append(authPasswordLabel);
        ufb.appendSpanning(authPasswordField, 4);
        ufb.append(retypeAuthPasswordLabel);
        ufb.append(retypeAuthPasswordField, 3);
        ufb.appendAndWrap(authPasswordNoteLabel);
        ufb.append(encryptionAlgorithmLabel);

        // Same feature split as the group setup: DES is neither laid out nor grouped when feature
        // 500 is enabled.
        if(MainFrameController.currentDevice().isFeatureEnabled(500))
        {
            ufb.appendPair(tripleDesRadio,aesRadio);
        }
        else
        {
            ufb.appendTriple(desRadio, tripleDesRadio, aesRadio);
        }

        ufb.append(encryptionPasswordLabel);
        ufb.appendSpanning(encryptionPasswordField, 4);
        ufb.append(retypeEncryptionPasswordLabel);
        ufb.append(retypeEncryptionPasswordField, 3);
        ufb.appendAndWrap(encryptionPasswordHintLabel);
        ufb.append(aesSizeLabel);
        ufb.appendSpanning(aesSizeCombo, 4);
        ufb.complete();

        builder.appendSpanning(ufb.getPanel(), 2);


        // Runs after layout. The first group added selects itself in the combo and fires
        // itemStateChanged, which sets row visibility for that group's level.
        populateGroups();

        // Picks a default group: the first "priv" group wins and ends the scan; failing that, the
        // first "auth" group; failing that, the first group of any other level. For groups
        // [a:noauth, b:auth, c:priv], a is taken, b overrides it, and c wins and stops the loop.
        SnmpServerConfig snmpConfig = MainFrameController.currentDevice().getFirewallSettings().getSnmpServerConfig();
        String snmpGroup = "";
        String[] secLevel ={" "," "," "};
        // The third branch only fires while no auth group has been seen and no other-level group
        // has been taken, so a later noauth group cannot replace an earlier auth choice.
        for (GroupEntry group : snmpConfig.getGroups())
        {
            if(group.getSecurityLevelName().equalsIgnoreCase("priv"))
            {
                snmpGroup = group.getName();
                secLevel[0] = group.getSecurityLevelName();
                break;
            }
            if(secLevel[1].equals(" ") && group.getSecurityLevelName().equalsIgnoreCase("auth"))
            {
                snmpGroup = group.getName();
                secLevel[1] = group.getSecurityLevelName();
            }
            else if(secLevel[2].equals(" ") && secLevel[1].equals(" "))
            {
                snmpGroup = group.getName();
                secLevel[2] = group.getSecurityLevelName();

            }
        }
        // All three branches select the chosen name. With no groups the name stays empty; a
        // non-editable JComboBox ignores an item not in its list, so the selection does not
        // change.
        if(secLevel[0].equalsIgnoreCase("priv"))
        {
            groupNameCombo.setSelectedItem(snmpGroup);
        }
        else if(secLevel[1].equalsIgnoreCase("auth"))
        {
            groupNameCombo.setSelectedItem(snmpGroup);
        }
        else
        {
            groupNameCombo.setSelectedItem(snmpGroup);
        }

    }

    /**
     * Listeners are attached before the items so the selection made by the first addItem reaches
     * itemStateChanged. Because this runs from the constructor, mode still holds its default of 0,
     * which equals ADD_DIALOG, so add-mode defaults are applied at that point.
     */
    private void populateGroups()
    {
        FirewallSettings fwSettings = MainFrameController.currentDevice().getFirewallSettings();
        groupNameCombo.addItemListener(this);
        desRadio.addItemListener(this);
        tripleDesRadio.addItemListener(this);
        aesRadio.addItemListener(this);
        encryptedRadio.addItemListener(this);
        clearTextRadio.addItemListener(this);


        // Items are added in the configuration's group order, which is also the order
        // getSecurityLevel and the default-group scan walk.
        for (GroupEntry group : fwSettings.getSnmpServerConfig().getGroups())
        {
            groupNameCombo.addItem(group.getName());
        }
    }

    /**
     * Must be called after construction. For ADD_DIALOG it only records the mode; otherwise it
     * casts entry to SnmpUser and mirrors it into the form. appArgument is not read.
     */
    public void loadEntry(int mode, Object entry, Object appArgument)
    {
        this.mode = mode;
        editedEntry = (SnmpUser) entry;

        // Edit mode locks the group, username and engine id, since these identify the entry that
        // validateAndStore later removes and re-adds.
        if (mode != ADD_DIALOG)
        {
            // Selecting the group fires itemStateChanged, which lays out rows for the group's
            // level before the level-specific block below adjusts them to the entry's own level.
            groupNameCombo.setSelectedItem(editedEntry.getGroupName());
            groupNameCombo.setEnabled(false);
            usernameField.setText(editedEntry.getUserName());
            usernameField.setEditable(false);

            if (engineIdEnabled)
            {
                engineIdField.setText(editedEntry.getEngineId());
                engineIdField.setEnabled(false);
            }

            // Selecting the password-type radio also fires itemStateChanged, which enables or
            // disables the retype fields and may blank or restore password texts before they are
            // set below.
            if(editedEntry.isEncrypted())
            {
                encryptedRadio.setSelected(true);
            }
            else
            {
                clearTextRadio.setSelected(true);
            }
            // Level 1 entries have no auth or encryption data, so every password and algorithm row
            // is hidden.
            if(editedEntry.getSecurityLevel() == 1)
            {
                FormBuilder.setRowVisible(authAlgorithmLabel, false);
                FormBuilder.setRowVisible(passwordTypeLabel, false);
                FormBuilder.setRowVisible(authPasswordLabel, false);
                FormBuilder.setRowVisible(retypeAuthPasswordLabel, false);
                FormBuilder.setRowVisible(encryptionPasswordLabel, false);
                FormBuilder.setRowVisible(retypeEncryptionPasswordLabel, false);
                FormBuilder.setRowVisible(encryptionAlgorithmLabel, false);
                FormBuilder.setRowVisible(aesSizeCombo, false);
            }
            else if(editedEntry.getSecurityLevel() == 2)
            {
            // Level 2: auth rows shown, encryption rows hidden; then the stored auth password,
            // type and algorithm are loaded.
            FormBuilder.setRowVisible(authAlgorithmLabel, true);
            FormBuilder.setRowVisible(passwordTypeLabel, true);
            FormBuilder.setRowVisible(authPasswordLabel, true);
            FormBuilder.setRowVisible(retypeAuthPasswordLabel, true);
            FormBuilder.setRowVisible(encryptionPasswordLabel, false);
            FormBuilder.setRowVisible(retypeEncryptionPasswordLabel, false);
            FormBuilder.setRowVisible(encryptionAlgorithmLabel, false);
            FormBuilder.setRowVisible(aesSizeCombo, false);
            authPasswordField.setText(editedEntry.getAuthPassword());
                // The retype field is filled only for clear text, because validateAndStore
                // compares the two fields only when Encrypted is not selected.
                if(clearTextRadio.isSelected())
                {
                    retypeAuthPasswordField.setText(editedEntry.getAuthPassword());

                }
            // Stored algorithm codes map to radios as 1 MD5, 2 SHA, 4 SHA256, 5 SHA224, 6 SHA384;
            // populateEntry writes the same codes back. Any other code leaves the current
            // selection unchanged.
            authPasswordField.setPasswordType(editedEntry.getAuthPasswordType());
            if(editedEntry.getAuthAlgorithm() == 1)
                md5Radio.setSelected(true);
            else if (editedEntry.getAuthAlgorithm() == 2)
                shaRadio.setSelected(true);
            else if (editedEntry.getAuthAlgorithm() == 5)
                sha224Radio.setSelected(true);
            else if (editedEntry.getAuthAlgorithm() == 6)
                sha384Radio.setSelected(true);
            else if (editedEntry.getAuthAlgorithm() == 4)
                sha256Radio.setSelected(true);
            }
            else if(editedEntry.getSecurityLevel() == 3)
            {
                // Level 3: all auth and encryption rows shown. The AES size row is first hidden
                // and reappears only when the stored algorithm is AES.
                FormBuilder.setRowVisible(authAlgorithmLabel, true);
                FormBuilder.setRowVisible(passwordTypeLabel, true);
                FormBuilder.setRowVisible(authPasswordLabel, true);
                FormBuilder.setRowVisible(retypeAuthPasswordLabel, true);
                FormBuilder.setRowVisible(encryptionPasswordLabel, true);
                FormBuilder.setRowVisible(retypeEncryptionPasswordLabel, true);
                FormBuilder.setRowVisible(encryptionAlgorithmLabel, true);
                FormBuilder.setRowVisible(aesSizeCombo, false);
                authPasswordField.setText(editedEntry.getAuthPassword());
                // Here the retype fields are filled when the entry itself is not encrypted,
                // checked on the entry rather than on the radio as in the level 2 block.
                if(!editedEntry.isEncrypted())
                {
                    retypeAuthPasswordField.setText(editedEntry.getAuthPassword());

                }
                authPasswordField.setPasswordType(editedEntry.getAuthPasswordType());
                encryptionPasswordField.setText(editedEntry.getEncryptionPassword());
                if(!editedEntry.isEncrypted())
                {
                    retypeEncryptionPasswordField.setText(editedEntry.getEncryptionPassword());

                }
                encryptionPasswordField.setPasswordType(editedEntry.getEncryptionPasswordType());
                if(editedEntry.getAuthAlgorithm() == 1)
                    md5Radio.setSelected(true);
                else if (editedEntry.getAuthAlgorithm() == 2)
                    shaRadio.setSelected(true);
                else if (editedEntry.getAuthAlgorithm() == 5)
                    sha224Radio.setSelected(true);
                else if (editedEntry.getAuthAlgorithm() == 6)
                    sha384Radio.setSelected(true);
                else if (editedEntry.getAuthAlgorithm() == 4)
                    sha256Radio.setSelected(true);
                // Encryption codes map as 1 DES, 2 3DES, 3 AES. For AES the stored size is turned
                // into a string such as "192" to match a combo item.
                if(editedEntry.getEncryptionAlgorithm() == 1)
                    desRadio.setSelected(true);
                else if (editedEntry.getEncryptionAlgorithm() == 2)
                    tripleDesRadio.setSelected(true);
                else if (editedEntry.getEncryptionAlgorithm() == 3)
                {
                    aesRadio.setSelected(true);
                    aesSizeLabel.setVisible(true);
                    aesSizeCombo.setVisible(true);
                    aesSizeCombo.setSelectedItem(editedEntry.getAesSize()+"");
                }


            }
        }

    }

    /**
     * Always true; every check happens in apply.
     */
    @Override
    public boolean canApply()
    {
        return true;
    }

    @Override
    public String getHelpKey()
    {
        return "ae_snmp_host_access_entry";
    }

    /**
     * Validation and storing happen in one step; a false return means a warning was shown and
     * nothing was stored.
     */
    @Override
    public boolean apply()
    {
        return validateAndStore (false, true);
    }

    /**
     * Checks run in a fixed order and the first failure shows a warning, clears resultEntry and
     * returns false. Only after every check passes does it build the entry and write it into the
     * DhcpModule. The quiet and display arguments are not read.
     */
    public boolean validateAndStore(boolean quiet, boolean display)
    {
        DhcpModule dm = MainFrameController.currentDevice().getDhcpModule();
        // The getText results are copied into new String objects before checks.
        String userName =  new String (usernameField.getText());
        String engineId = new String(engineIdField.getText());

        // Both the empty check and the space check come before the length limit, so "a b" is
        // rejected for its space whatever its length.
        if (userName.length() == 0 || userName.contains(" "))
        {
            MessageDialogs.showMessage (this, "Username cannot be empty or contain spaces.", JOptionPane.WARNING_MESSAGE);
            resultEntry = null;

            return false;
        }

        // Names of exactly 32 characters pass; 33 are rejected.
        if (userName.length() > 32)
        {
            MessageDialogs.showMessage (this, "Username cannot be more than 32 characters.", JOptionPane.WARNING_MESSAGE);
            resultEntry = null;

            return false;
        }

        if (engineId.contains(" "))
        {
            MessageDialogs.showMessage (this, "Engine Id cannot contain spaces.", JOptionPane.WARNING_MESSAGE);
            resultEntry = null;

            return false;
        }

        if (engineId.length() > 256)
        {
            MessageDialogs.showMessage (this, "Engine Id cannot be more than 256 characters.", JOptionPane.WARNING_MESSAGE);
            resultEntry = null;
            return false;
        }
        // Up to 256 characters, a non-empty engine id must consist only of hex digits, for example
        // "80000009FE".
        if ((engineId.length() > 0 && engineId.length() <= 256) && !engineId.matches("^[0-9A-Fa-f]+$"))
        {
            MessageDialogs.showMessage (this, "Invalid Engine Id. The Engine ID must be a hexadecimal value", JOptionPane.WARNING_MESSAGE);
            resultEntry = null;
            return false;
        }

        // Both password types are read up front. The hex, length and space checks below apply only
        // where a type is 0.
        int passwordTypeA = authPasswordField.getPasswordType();
        int passwordTypeE = encryptionPasswordField.getPasswordType();

        // Hex-format checks apply only when Encrypted is chosen; the encryption password is
        // checked only if its field is visible.
        if(encryptedRadio.isVisible() && encryptedRadio.isSelected())
        {
            String authPassword = new String(authPasswordField.getPassword());

            if (passwordTypeA == 0 && !validateHexPassword(authPassword, "Authentication"))
                    return false;

            if(passwordTypeE == 0 && encryptionPasswordField.isVisible() && !validateHexPassword(new String(encryptionPasswordField.getPassword()),"Encryption"))
                return false;

        }

        // The visible auth radios stand for a level that needs authentication. A length of 0 or of
        // 128 and above is rejected, so 127 characters is the longest accepted.
        if (passwordTypeA == 0 && (md5Radio.isVisible() || shaRadio.isVisible()))
        {
            if (authPasswordField.getPassword().length == 0 || authPasswordField.getPassword().length >= 128)
            {
                MessageDialogs.showMessage (this, "Authentication Password cannot be empty or contain more than 128 characters.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;

                return false;
            }

            if(new String(authPasswordField.getPassword()).contains(" "))
            {
                MessageDialogs.showMessage (this, "Authentication Password should not contain spaces.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }


        }
        // Only an informational notice: after it is dismissed, validation continues and MD5 is
        // still stored.
        if(MainFrameController.currentDevice().compareVersion(9.14f, 0, 0) >= 0 && passwordTypeA == 0 && md5Radio.isVisible() && md5Radio.isSelected())
        {
            MessageDialogs.showMessage(this,"Acme recommends against MD5. This option is deprecated and will be removed in a later version",JOptionPane.INFORMATION_MESSAGE);
        }


        // The same length and space rules as for the auth password, applied when a DES or 3DES
        // radio is visible, which stands for the encryption level.
        if (passwordTypeE == 0 && (desRadio.isVisible() || tripleDesRadio.isVisible()))
        {
            if (encryptionPasswordField.getPassword().length == 0 || encryptionPasswordField.getPassword().length >= 128)
            {
                MessageDialogs.showMessage (this, "Encryption Password cannot be empty or contain more than 128 characters.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;

                return false;
            }

            if(new String(encryptionPasswordField.getPassword()).contains(" "))
            {
                MessageDialogs.showMessage (this, "Encryption Password should not contain spaces.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }


        }

        // A disabled retype field means Encrypted is chosen; then neither the space check nor the
        // match check runs. With it enabled, the two fields must match exactly, compared char by
        // char with Arrays.equals.
        if(retypeAuthPasswordField.isEnabled() )
        {
            String retypeAuthPassword = new String(retypeAuthPasswordField.getPassword());

            if(retypeAuthPassword.contains(" "))
            {
                MessageDialogs.showMessage (this, "Retyped Authentication Password should not contain spaces.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }
            if(!encryptedRadio.isSelected() && (retypeAuthPasswordField.isEnabled()) && !(Arrays.equals(authPasswordField.getPassword(), retypeAuthPasswordField.getPassword())))
            {
                MessageDialogs.showMessage (this, "Authentication Password and Retyped Authentication Password do not match.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }

        }

        // Mirrors the auth retype checks for the encryption password pair.
        if(retypeEncryptionPasswordField.isEnabled() )
        {
            String retypeEncPassword = new String(retypeEncryptionPasswordField.getPassword());
            if(retypeEncPassword.contains(" "))
            {
                MessageDialogs.showMessage (this, "Retyped Encryption Password should not contain spaces.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }
            if(!encryptedRadio.isSelected() && (retypeEncryptionPasswordField.isEnabled()) && !(Arrays.equals(encryptionPasswordField.getPassword(), retypeEncryptionPasswordField.getPassword())))
            {
                MessageDialogs.showMessage (this, "Encryption Password and Retyped Encryption Password do not match.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }

        }

        // A new SnmpUser is built every time, even in edit mode. The level 1 passed to the
        // constructor is overwritten by populateEntry from the visible radios.
        String groupName = (String) groupNameCombo.getSelectedItem();

        // The engine id is passed into the constructor only when that feature is on.
        if(engineIdEnabled)
        {
            resultEntry = new SnmpUser(groupName, userName, 1, engineId);
        }
        else
        {
            resultEntry = new SnmpUser(groupName, userName, 1);
        }

        if (mode == ADD_DIALOG)
        {
            // A new user is rejected if the DhcpModule already holds an item with the same object
            // key.
            if (dm.getUsers() != null && dm.getUsers().containsKey(resultEntry.getObjectKey()))
            {
                MessageDialogs.showMessage (this, "Group " + groupName + " already contains user " + userName + ".", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;

                return false;
            }
            populateEntry(resultEntry);
            dm.addUser(resultEntry);
        }
        else
        {
            // Edit mode looks up the item by the new entry's object key, removes it, and adds the
            // rebuilt entry, so the key fields must match those of the loaded entry.
            dm.removeItem(dm.getItem(resultEntry.getObjectKey()));
            populateEntry(resultEntry);
            dm.addUser(resultEntry);
        }

        return true;
    }

    /**
     * Null until a successful validateAndStore, and null again after any failed one.
     */
    public SnmpUser getResultEntry()
    {
        return resultEntry;
    }

    // Security level: 1 = no authentication, 2 = authentication only, 3 = authentication and encryption
    public void populateEntry(SnmpUser user)
    {
        // Copies form state into user. The security level is derived from visibility, not from the
        // group: visible MD5 or SHA means at least level 2, and a visible DES or 3DES means level
        // 3. The engine id is trimmed, so " 80AB " is stored as "80AB".
        if(engineIdField.getText() != null)
            user.setEngineId(engineIdField.getText().trim());

        {
            // The encrypted flag follows the radio only.
            if(encryptedRadio.isSelected())
                user.setEncrypted(true);
            else
                user.setEncrypted(false);
        }

        // SHA is visible in every layout that shows the auth row, so this test holds whenever
        // itemStateChanged has shown the auth radios.
        if(md5Radio.isVisible() || shaRadio.isVisible())
        {
            if(md5Radio.isSelected())
                user.setAuthAlgorithm(1);
            else if(shaRadio.isSelected())
                user.setAuthAlgorithm(2);
            else if(sha224Radio.isSelected())
                user.setAuthAlgorithm(5);
            else if(sha384Radio.isSelected())
                user.setAuthAlgorithm(6);
            else if(sha256Radio.isSelected())
                user.setAuthAlgorithm(4);
            user.setAuthPassword(new String(authPasswordField.getPassword()));
            user.setAuthPasswordType(authPasswordField.getPasswordType());

            // With feature 500, DES is hidden but 3DES stays visible, so level 3 is still
            // detected.
            if(desRadio.isVisible() || tripleDesRadio.isVisible())
            {
                user.setSecurityLevel(3);
                // Separate ifs rather than else-if, so if no radio in the group is selected the
                // encryption algorithm stays whatever the constructor set.
                if(desRadio.isSelected())
                    user.setEncryptionAlgorithm(1);
                if(tripleDesRadio.isSelected())
                    user.setEncryptionAlgorithm(2);
                if(aesRadio.isSelected())
                {
                    user.setEncryptionAlgorithm(3);
                    // The AES size is parsed from the combo text, so selecting "256" stores 256.
                    user.setAesSize(Integer.parseInt(aesSizeCombo.getSelectedItem().toString()));
                }
                user.setEncryptionPassword(new String(encryptionPasswordField.getPassword()));
                user.setEncryptionPasswordType(encryptionPasswordField.getPasswordType());
            }
            else
            {
                user.setSecurityLevel(2);
                user.setEncryptionAlgorithm(0);
            }
        }

        else
        {
            // Level 1 clears both algorithm codes to 0 and sets no passwords.
            user.setSecurityLevel(1);
            user.setAuthAlgorithm(0);
            user.setEncryptionAlgorithm(0);
        }

    }

    /**
     * Accepts colon-separated hex bytes such as "0a:ff:1". A trailing colon fails, each token must
     * be one or two characters that parse in base 16 to a value from 0 to 255, and the first
     * failure shows the warning and clears resultEntry.
     */
    public boolean validateHexPassword(String password,String desc)
    {
        // The tokenizer below drops empty tokens, so a trailing colon would pass unnoticed without
        // this explicit check.
        if(password.endsWith(":"))
        {
            MessageDialogs.showMessage(this, "Please enter a valid "  + desc + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", JOptionPane.WARNING_MESSAGE);
            resultEntry = null;
            return false;
        }
        // StringTokenizer skips empty tokens, so "aa::bb" is read as aa and bb, and an empty
        // password yields no tokens and returns true.
        StringTokenizer tokens = new StringTokenizer(password, ":");
        while (tokens.hasMoreTokens())
        {
            String t = tokens.nextToken();
            // "fff" is rejected here by length before any parsing.
            if (t.length() > 2)
            {
                MessageDialogs.showMessage(this, "Please enter a valid "  + desc + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }

            try
            {
                // Integer.parseInt with radix 16 throws NumberFormatException for a token such as
                // "0g", handled by the catch below. A "-1" token parses to -1 and is caught by the
                // range check.
                int value = Integer.parseInt(t, 16);
                if (value < 0 || value > 255)
                {
                    MessageDialogs.showMessage(this, "Please enter a valid "  + desc + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", JOptionPane.WARNING_MESSAGE);
                    resultEntry = null;
                    return false;
                }
            }
            catch (NumberFormatException err)
            {
                MessageDialogs.showMessage(this, "Please enter a valid "  + desc + " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.", JOptionPane.WARNING_MESSAGE);
                resultEntry = null;
                return false;
            }
        }
        // Reached when every token passed, or when there were no tokens.
        return true;
    }

    /**
     * Maps the named group's level to one of three fixed strings. "auth" and "priv" are matched
     * case-insensitively, and any other level becomes the no-auth string. An unknown group name
     * returns an empty string, which itemStateChanged handles like the full auth-and-encryption
     * case.
     */
    private String getSecurityLevel(String grpName)
    {
        SnmpServerConfig snmpConfig = MainFrameController.currentDevice().getFirewallSettings().getSnmpServerConfig();
        String  secLevel ="";
        for (GroupEntry group : snmpConfig.getGroups())
        {
            if(!group.getName().equals(grpName))
            {
                continue;
            }
            if(group.getSecurityLevelName().equalsIgnoreCase("auth"))
            {
                secLevel = "Authentication_Only";
            }
            else if(group.getSecurityLevelName().equalsIgnoreCase("priv"))
            {
                secLevel = "Authentication&Encryption";
            }
            else
            {
                secLevel = "No_Authentication_No_Encryption";
            }
            // Only the first group with a matching name is used.
            break;
        }
        return secLevel;
    }

    /**
     * Dispatches on the event source, not on getStateChange. A selection change that fires both a
     * deselect and a select event runs the matching block twice, so each block sets state rather
     * than toggling it.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object us = e.getSource();

        // The group's level decides which rows show. Visibility of the MD5, SHA, DES and 3DES
        // radios is also set here, because validateAndStore and populateEntry read the level back
        // from it.
        if(us == groupNameCombo)
        {
            String secLevel = getSecurityLevel((String) groupNameCombo.getSelectedItem());
            // No-auth group: every password row is hidden, and MD5, SHA, DES and 3DES are
            // deselected and hidden so populateEntry will store level 1.
            if(secLevel.equals("No_Authentication_No_Encryption"))
            {
                FormBuilder.setRowVisible(authAlgorithmLabel, false);
                FormBuilder.setRowVisible(passwordTypeLabel, false);
                FormBuilder.setRowVisible(authPasswordLabel, false);
                FormBuilder.setRowVisible(retypeAuthPasswordLabel, false);
                FormBuilder.setRowVisible(encryptionPasswordLabel, false);
                FormBuilder.setRowVisible(retypeEncryptionPasswordLabel, false);
                FormBuilder.setRowVisible(encryptionAlgorithmLabel, false);
                FormBuilder.setRowVisible(aesSizeCombo, false);
                if (engineIdEnabled)
                {
                    FormBuilder.setRowVisible(engineIdLabel, true);
                    FormBuilder.setRowVisible(engineIdField, true);
                }
                md5Radio.setSelected(false);
                md5Radio.setVisible(false);
                shaRadio.setSelected(false);
                shaRadio.setVisible(false);
                desRadio.setVisible(false);
                tripleDesRadio.setVisible(false);
                // The preferred size and column count set in initComponents are set again here.
                groupNameCombo.setPreferredSize(new Dimension(20, 20));
                usernameField.setColumns(20);
            }
            else if(secLevel.equals("Authentication_Only"))
            {
                FormBuilder.setRowVisible(authAlgorithmLabel, true);
                FormBuilder.setRowVisible(passwordTypeLabel, true);
                FormBuilder.setRowVisible(authPasswordLabel, true);
                FormBuilder.setRowVisible(retypeAuthPasswordLabel, true);
                FormBuilder.setRowVisible(encryptionPasswordLabel, false);
                FormBuilder.setRowVisible(retypeEncryptionPasswordLabel, false);
                FormBuilder.setRowVisible(encryptionAlgorithmLabel, false);
                FormBuilder.setRowVisible(aesSizeCombo, false);
                if (engineIdEnabled)
                {
                    FormBuilder.setRowVisible(engineIdLabel, true);
                    FormBuilder.setRowVisible(engineIdField, true);
                }
                // Only a new entry gets default auth radios. In edit mode the radios keep what
                // loadEntry set.
                if (mode == ADD_DIALOG)
                {
                    if(MainFrameController.currentDevice().isFeatureEnabled(500))
                    {
                        md5Radio.setSelected(false);
                        md5Radio.setVisible(false);
                        shaRadio.setSelected(true);
                        shaRadio.setVisible(true);

                    }
                    else
                    {
                        md5Radio.setSelected(true);
                        md5Radio.setVisible(true);
                        shaRadio.setVisible(true);

                    }

                }
                // Hiding DES and 3DES makes populateEntry store level 2 rather than 3.
                desRadio.setVisible(false);
                tripleDesRadio.setVisible(false);


            }
            else
            {
                // A "priv" group, or a name getSecurityLevel could not find: all auth and
                // encryption rows are shown.
                if (engineIdEnabled)
                {
                    FormBuilder.setRowVisible(engineIdLabel, true);
                    FormBuilder.setRowVisible(engineIdField, true);
                }
                FormBuilder.setRowVisible(authAlgorithmLabel, true);
                FormBuilder.setRowVisible(passwordTypeLabel, true);
                FormBuilder.setRowVisible(authPasswordLabel, true);
                FormBuilder.setRowVisible(retypeAuthPasswordLabel, true);
                FormBuilder.setRowVisible(encryptionPasswordLabel, true);
                FormBuilder.setRowVisible(retypeEncryptionPasswordLabel, true);
                FormBuilder.setRowVisible(encryptionAlgorithmLabel, true);
                FormBuilder.setRowVisible(aesSizeCombo, true);
                // The AES size row is made visible through FormBuilder, then its label and combo
                // are hidden again until AES is picked.
                aesSizeCombo.setVisible(false);
                aesSizeLabel.setVisible(false);
                // Add mode resets to Clear Text, SHA or MD5 depending on feature 500, and 3DES,
                // with DES shown only where the layout includes it.
                if (mode == ADD_DIALOG)
                {
                    clearTextRadio.setSelected(true);
                    if(MainFrameController.currentDevice().isFeatureEnabled(500))
                    {
                        md5Radio.setSelected(false);
                        md5Radio.setVisible(false);
                        shaRadio.setSelected(true);
                        shaRadio.setVisible(true);
                        desRadio.setVisible(false);
                        tripleDesRadio.setVisible(true);
                    }
                    else
                    {
                        md5Radio.setSelected(true);
                        md5Radio.setVisible(true);
                        shaRadio.setVisible(true);
                        desRadio.setVisible(true);
                        tripleDesRadio.setVisible(true);
                    }

                    // 3DES is selected here; the AES size row stays hidden since AES is not
                    // selected.
                    tripleDesRadio.setSelected(true);
                    aesSizeLabel.setVisible(false);
                    aesSizeCombo.setVisible(false);
                }
                // Refresh so the rows shown or hidden above are laid out again.
                UiRefresher.refresh(this,false);

            }
        }
        // Picking DES or 3DES hides the AES size row; picking AES shows it and refreshes the
        // layout.
        if(us == desRadio || us == tripleDesRadio)
        {
            aesSizeCombo.setVisible(false);
            aesSizeLabel.setVisible(false);
        }
        if(us==aesRadio)
        {
            aesSizeCombo.setVisible(true);
            aesSizeLabel.setVisible(true);
            UiRefresher.refresh(this,true);
        }
        // Switches between Clear Text and Encrypted. Retype fields are enabled only for clear
        // text, and typed passwords are saved and restored so a toggle does not lose them.
        if(us == encryptedRadio || us == clearTextRadio)
        {
            // The encryption retype row is enabled only for clear text, and only while visible.
            if(retypeEncryptionPasswordField.isVisible())
            {
                retypeEncryptionPasswordLabel.setEnabled(clearTextRadio.isSelected());
                retypeEncryptionPasswordField.setEnabled(clearTextRadio.isSelected());
                encryptionPasswordHintLabel.setEnabled(clearTextRadio.isSelected());

            }
            // Clear Text with the auth retype row visible: current texts are saved for a later
            // switch to Encrypted, then the password and retype fields are blanked so a clear-text
            // password must be typed and confirmed.
            if(retypeAuthPasswordField.isVisible() && clearTextRadio.isSelected())
            {
                retypeAuthPasswordLabel.setEnabled(clearTextRadio.isSelected());
                retypeAuthPasswordField.setEnabled(clearTextRadio.isSelected());
                authPasswordNoteLabel.setEnabled(clearTextRadio.isSelected());
                retypeAuthPasswordField.setText("");
                savedAuthText = authPasswordField.getText();
                savedEncText = encryptionPasswordField.getText();
                authPasswordField.setText("");
                encryptionPasswordField.setText("");


            }
            else
            {
                // Encrypted chosen, or the retype row hidden: the retype field is disabled and
                // cleared.
                retypeAuthPasswordLabel.setEnabled(false);
                retypeAuthPasswordField.setEnabled(false);
                authPasswordNoteLabel.setEnabled(false);
                // The backups are taken only while both are still null, so the first snapshot is
                // kept and later toggles cannot overwrite it.
                if(authPasswordBackup == null & retypeAuthBackup == null)
                {
                    authPasswordBackup = authPasswordField.getText();
                    retypeAuthBackup = retypeAuthPasswordField.getText();
                }
                if(encPasswordBackup == null & retypeEncBackup == null)
                {
                    encPasswordBackup = encryptionPasswordField.getText();
                    retypeEncBackup = retypeEncryptionPasswordField.getText();
                }
                retypeAuthPasswordField.setText("");

            }
            // With Encrypted selected the echo character is set to 0 and the clear-text texts
            // saved above, or empty strings, are put back.
            if(encryptedRadio.isSelected())
            {
                authPasswordField.setEchoChar((char) 0);
                encryptionPasswordField.setEchoChar((char) 0);
                if(savedAuthText!= null)
                      authPasswordField.setText(savedAuthText);
                else
                    authPasswordField.setText("");
                if(savedEncText!= null)
                    encryptionPasswordField.setText(savedEncText);
                else
                    encryptionPasswordField.setText("");


            }
            else
            {
                // Back to clear text: the echo character captured in initComponents is restored.
                authPasswordField.setEchoChar(defaultEchoChar);
                encryptionPasswordField.setEchoChar(defaultEchoChar);
            }
            // A disabled retype field is kept empty so stale text never reaches the match check.
            if(!retypeAuthPasswordField.isEnabled())
                retypeAuthPasswordField.setText("");
            // When the retype field is enabled again and a snapshot exists, both auth fields are
            // refilled from the backups taken when the field was first disabled.
            if(retypeAuthPasswordField.isEnabled() && authPasswordBackup!= null && retypeAuthBackup!= null )
            {
                authPasswordField.setText(authPasswordBackup);
                retypeAuthPasswordField.setText(retypeAuthBackup);
            }
            if(!retypeEncryptionPasswordField.isEnabled())
                retypeEncryptionPasswordField.setText("");
            // Same restore for the encryption password pair.
            if(retypeEncryptionPasswordField.isEnabled() && encPasswordBackup!= null && retypeEncBackup!= null )
            {
                encryptionPasswordField.setText(encPasswordBackup);
                retypeEncryptionPasswordField.setText(retypeEncBackup);
            }


        }

    }



}
