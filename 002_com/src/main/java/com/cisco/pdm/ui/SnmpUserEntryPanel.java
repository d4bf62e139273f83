/*
 * Drives the add/edit dialog page for one SNMP user, built on the SnmpUserPanel2 form and the
 * device's SNMP user store. The caller first passes the mode and the original entry to
 * initialize(int, Object, Object), which presets selections and control visibility.
 * itemStateChanged then shows or hides controls as the group, privacy algorithm and password type
 * change. validate checks the form and builds a provisional entry keyed by group and user name to
 * reject duplicates, and applyChanges builds the final entry and adds it to the store.
 * applyChanges derives the security level from which radio buttons are visible, so the show/hide
 * logic and applyChanges must stay in step.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.settings.FirewallSettings;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class SnmpUserEntryPanel implements ConfigPage, ItemListener {

    private final static String TITLE = "SNMP User Entry";

    private final static String ADD_TITLE = "Add SNMP User Entry";

    private final static String EDIT_TITLE = "Edit SNMP User Entry";

    // 0 adds a new entry, 2 edits an existing one
    private int mode;

    /**
     * Built by validate for the duplicate check and rebuilt by applyChanges; every failed check
     * sets it to null, so getEntry returns null after a rejected form.
     */
    private com.cisco.pdm.pdmdata.settings.SnmpUser entry;

    /**
     * Entry being edited, as passed to initialize; in add mode it is whatever the caller passed,
     * and when it is null isModified reports true.
     */
    private com.cisco.pdm.pdmdata.settings.SnmpUser originalEntry;

    private SnmpUserPanel2 form = new SnmpUserPanel2();

    /**
     * Device SNMP user container: validate checks its keys for duplicates and applyChanges adds to
     * it.
     */
    private ModelContainer<com.cisco.pdm.pdmdata.settings.SnmpUser> store;

    /**
     * Creates a new instance of SnmpUserEntryPanel
     */
    public SnmpUserEntryPanel() {
        initialize();
    }

    /**
     * Reads the device settings once, at construction, and registers this object on the group
     * combo and the privacy and password-type radios. The three built-in group names are skipped
     * in the loop and appended afterwards, so each appears once, after the device's other groups.
     * Example: groups [a, Authentication_Only, b] produce a, b, Authentication_Only,
     * No_Authentication_No_Encryption, Authentication&Encryption.
     */
    private void initialize() {
        FirewallSettings firewallSettings = AsdmMainWindow.getFirePowerDevice().getSettings();
        store = firewallSettings.getSnmpSettings().getUsers();
        form.groupCombo.addItemListener(this);
        form.desRadio.addItemListener(this);
        form.aes128Radio.addItemListener(this);
        form.aesRadio.addItemListener(this);
        form.encryptedRadio.addItemListener(this);
        form.clearTextRadio.addItemListener(this);
        Vector v = firewallSettings.getSnmpSettings().getGroupNames();
        for (int i = 0, n = v.size(); i < n; i++) {
            String ap = v.elementAt(i).toString();
            if (ap.equals("Authentication_Only") ||
                    ap.equals("No_Authentication_No_Encryption") ||
                    ap.equals("Authentication&Encryption"))
                continue;
            form.groupCombo.addItem(ap);
        }
        form.groupCombo.addItem("Authentication_Only");
        form.groupCombo.addItem("No_Authentication_No_Encryption");
        form.groupCombo.addItem("Authentication&Encryption");
    }

    @Override
    public String getTitle() {
        // Any mode other than 2 gets the add title.
        return (mode != 2) ? ADD_TITLE : EDIT_TITLE;
    }

    /**
     * Builds a new entry from the form rather than reusing the one from validate. The security
     * level follows from which controls are visible: with no authentication radios visible it is
     * 1; with those visible but no privacy radios it is 2; with both it is 3. Example: the
     * Authentication_Only group hides DES and AES-128, so it gives level 2 and privacy algorithm
     * 0.
     */
    @Override
    public void applyChanges() {
        String gname = (String) form.groupCombo.getSelectedItem();
        String userName = form.userNameField.getText();
        entry = new com.cisco.pdm.pdmdata.settings.SnmpUser(gname, userName);
        if (form.encryptedRadio.isSelected()) {
            entry.setEncrypted(true);
        } else {
            entry.setEncrypted(false);
        }

        // Authentication algorithm codes are 1 for MD5, 2 for SHA, 5 for SHA-224, 6 for SHA-256
        // and 4 for SHA-384, matching the mapping initialize uses when reading an entry back.
        if (form.md5Radio.isVisible() || form.shaRadio.isVisible()) {
            if (form.md5Radio.isSelected())
                entry.setAuthAlgorithm(1);
            else if (form.shaRadio.isSelected())
                entry.setAuthAlgorithm(2);
            else if (form.sha224Radio.isSelected())
                entry.setAuthAlgorithm(5);
            else if (form.sha256Radio.isSelected())
                entry.setAuthAlgorithm(6);
            else if (form.sha384Radio.isSelected())
                entry.setAuthAlgorithm(4);
            entry.setAuthPassword(new String(form.authPasswordField.getPassword()));
            entry.setAuthPasswordMode(form.authPasswordField.getInputMode());

            // Level 3 is chosen whenever the DES or AES-128 radio is visible. The key size is
            // parsed from the combo's text only when the AES radio is selected, so a non-numeric
            // item would throw NumberFormatException here.
            if (form.desRadio.isVisible() || form.aes128Radio.isVisible()) {
                entry.setSecurityLevel(3);
                if (form.desRadio.isSelected())
                    entry.setPrivAlgorithm(1);
                if (form.aes128Radio.isSelected())
                    entry.setPrivAlgorithm(2);
                if (form.aesRadio.isSelected()) {
                    entry.setPrivAlgorithm(3);
                    entry.setAesKeySize(Integer.parseInt(form.aesKeySizeCombo.getSelectedItem()
                            .toString()));
                }
                entry.setPrivPassword(new String(form.privPasswordField.getPassword()));
                entry.setPrivPasswordMode(form.privPasswordField.getInputMode());
            } else {
                entry.setSecurityLevel(2);
                entry.setPrivAlgorithm(0);
            }
        } else {
            entry.setSecurityLevel(1);
            entry.setAuthAlgorithm(0);
            entry.setPrivAlgorithm(0);
        }
        // The object added here is the one getEntry returns from then on.
        store.addEntry(entry);
    }

    @Override
    public Component getComponent() {
        return form;
    }

    @Override
    public Object getEntry() {
        return entry;
    }
    
    @Override
    public boolean isModified() {
        // In add mode originalEntry is null, so any result counts as modified.
        return originalEntry == null || !originalEntry.equals(entry);
    }
    
    @Override
    public String getHelpTopic() {
        return "ae_snmp_host_access_entry";
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Splits the password on colons and accepts each token of at most two hex digits. Example:
     * "0a:ff:1" passes, "0a:100" fails on the three-character token, and "zz" fails parsing.
     * StringTokenizer skips empty tokens, so "0a::ff" and the empty string both pass. On failure
     * it shows a message, clears entry and returns false.
     */
    public boolean validateHexPassword(String hexPass, String authEnc) {
        StringTokenizer st = new StringTokenizer(hexPass, ":");
        while (st.hasMoreTokens()) {
            String byteString = st.nextToken();
            if (byteString.length() > 2) {
                MessageDialogs
                        .showMessage(
                                this,
                                "Please enter a valid " + authEnc +
                                        " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.",
                                2);
                entry = null;
                return false;
            }
            try {
                int intByte = Integer.parseInt(byteString, 16);
                // Two characters can still parse to a negative value, for example "-f" gives -15,
                // which this range check rejects.
                if (intByte < 0x00 || intByte > 0xFF) {
                    MessageDialogs
                            .showMessage(
                                    this,
                                    "Please enter a valid " + authEnc +
                                            " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.",
                                    2);
                    entry = null;
                    return false;
                }
            } catch (NumberFormatException nfe) {
                MessageDialogs
                        .showMessage(
                                this,
                                "Please enter a valid " + authEnc +
                                        " password in hex format. For example xx:xx:xx where x can be a hex value from 0 to F.",
                                2);
                entry = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure: user name, hex format of encrypted
     * passwords, password lengths, the MD5 notice, confirmation matches, then the duplicate key.
     * Each failure shows a message, sets entry to null and returns false.
     */
    @Override
    public boolean validate() {
        String userName = new String(form.userNameField.getText());
        if (userName.length() == 0) {
            MessageDialogs.showMessage(this,
                    "Username cannot be empty.",
                    2);
            entry = null;
            return false;
        }

        // The hex format and length checks below apply only to fields whose input mode is 0.
        int intAuthMode = form.authPasswordField.getInputMode();
        int intEncrMode = form.privPasswordField.getInputMode();
        // The hex check runs only for the encrypted password type. The privacy password is checked
        // only while its field is visible, so authentication-only users skip it.
        if (form.encryptedRadio.isVisible() && form.encryptedRadio.isSelected()) {
            // encrypted mode selected
            String authPass = new String(form.authPasswordField.getPassword());
            if (intAuthMode == 0 &&
                    !validateHexPassword(authPass, "Authentication"))
                return false;
            if (intEncrMode == 0 &&
                    form.privPasswordField.isVisible() &&
                    !validateHexPassword(new String(form.privPasswordField.getPassword()), "Encryption"))
                return false;
        }

        // Accepted lengths are 1 to 127 characters; for example 128 characters is rejected. The
        // check applies only while an authentication radio is visible.
        if (intAuthMode == 0 &&
                (form.md5Radio.isVisible() || form.shaRadio.isVisible()) &&
                (form.authPasswordField.getPassword().length == 0 ||
                form.authPasswordField.getPassword().length >= 128)) {
            MessageDialogs.showMessage(
                    this,
                    "Authentication Password cannot be empty or contain more than 128 characters.",
                    2);
            entry = null;
            return false;
        }
        if (intEncrMode == 0 &&
                (form.desRadio.isVisible() || form.aes128Radio.isVisible()) &&
                (form.privPasswordField.getPassword().length == 0 ||
                form.privPasswordField.getPassword().length >= 128)) {
            MessageDialogs.showMessage(
                    this,
                    "Encryption Password cannot be empty or contain more than 128 characters.",
                    2);
            entry = null;
            return false;
        }

        // The MD5 notice is informational: it does not return false, and validation continues.
        if (AsdmMainWindow.getFirePowerDevice().compareVersion(9.14F, 0, 0) >= 0 &&
                (intAuthMode == 0) && form.md5Radio.isVisible() &&
                (form.md5Radio.isSelected())) {
            MessageDialogs.showMessage(
                    this,
                    "Acme Networks recommends against MD5. This option is deprecated and will be removed in a later version",
                    1);
        }

        // Confirmation is compared only for clear-text passwords whose confirm field is enabled;
        // Arrays.equals compares the character contents.
        if (!form.encryptedRadio.isSelected() &&
                form.authConfirmField.isEnabled() &&
                !Arrays.equals(form.authPasswordField.getPassword(), form.authConfirmField.getPassword())) {
            MessageDialogs
                    .showMessage(
                            this,
                            "Authentication Password and Retyped Authentication Password do not match.",
                            2);
            entry = null;
            return false;
        }

        if (!form.encryptedRadio.isSelected() &&
                form.privConfirmField.isEnabled() &&
                !Arrays.equals(form.privPasswordField.getPassword(), form.privConfirmField.getPassword())) {
            MessageDialogs
                    .showMessage(
                            this,
                            "Encryption Password and Retyped Encryption Password do not match.",
                            2);
            entry = null;
            return false;
        }

        // Provisional entry used only for its object key; applyChanges later builds a complete
        // one.
        String groupName = (String) form.groupCombo.getSelectedItem();
        entry = new com.cisco.pdm.pdmdata.settings.SnmpUser(groupName, userName);

        // In edit mode, a key equal to the original's is the entry matching itself and not a
        // duplicate; initialize disables the group and user fields for editing.
        if (mode == 2) {
            if (originalEntry.getObjectKey().equals(entry.getObjectKey()))
                return true;
        }
        // A null store skips the duplicate check entirely.
        if (store != null && store.containsKey(entry.getObjectKey())) {
            MessageDialogs.showMessage(this, "Group " + groupName +
                    " already contains user " + userName + ".", 2);
            entry = null;
            return false;
        }
        return true;
    }

    /**
     * Mode 0 presets defaults for a new user. Any other mode loads the original, locks the group
     * and user name, and sets visibility by the original's security level 1, 2 or 3, which mirrors
     * how applyChanges derives that level. Outside mode 0 the original must be non-null.
     */
    @Override
    public void initialize(int mode, Object original, Object context) {
        this.mode = mode;
        this.originalEntry = (com.cisco.pdm.pdmdata.settings.SnmpUser) original;

        if (mode == 0) {
            // These defaults are what applyChanges reads if the user changes nothing: clear text,
            // SHA or MD5 depending on support for feature 500, and AES-128.
            form.groupCombo.setSelectedItem("Authentication&Encryption");
            form.clearTextRadio.setSelected(true);
            if (AsdmMainWindow.getFirePowerDevice().supports(500)) {
                form.shaRadio.setSelected(true);
            } else {
                form.md5Radio.setSelected(true);
            }
            form.aes128Radio.setSelected(true);
            // The key size controls stay hidden because the default AES-128 choice does not read
            // them.
            form.aesKeySizeLabel.setVisible(false);
            form.aesKeySizeCombo.setVisible(false);
        } else {
            form.groupCombo.setSelectedItem(originalEntry.getGroupName());
            form.groupCombo.setEnabled(false);
            form.userNameField.setText(originalEntry.getUserName());
            form.userNameField.setEditable(false);
            if (originalEntry.isEncrypted())
                form.encryptedRadio.setSelected(true);
            else
                form.clearTextRadio.setSelected(true);

            // Hiding every authentication and privacy control makes applyChanges compute level 1
            // again on save.
            if (originalEntry.getSecurityLevel() == 1) {
                // not visible
                form.authAlgorithmLabel.setVisible(false);
                form.md5Radio.setVisible(false);
                form.shaRadio.setVisible(false);
                form.sha384Radio.setVisible(false);
                form.sha256Radio.setVisible(false);
                form.sha224Radio.setVisible(false);
                form.passwordTypeLabel.setVisible(false);
                form.encryptedRadio.setVisible(false);
                form.clearTextRadio.setVisible(false);
                form.authPasswordLabel.setVisible(false);
                form.authPasswordField.setVisible(false);
                form.authConfirmLabel.setVisible(false);
                form.authConfirmField.setVisible(false);
                form.privPasswordLabel.setVisible(false);
                form.privPasswordField.setVisible(false);
                form.privConfirmLabel.setVisible(false);
                form.privConfirmField.setVisible(false);
                form.privAlgorithmLabel.setVisible(false);
                form.aes128Radio.setVisible(false);
                form.desRadio.setVisible(false);
                form.aesRadio.setVisible(false);
                form.aesKeySizeCombo.setVisible(false);
                form.aesKeySizeLabel.setVisible(false);
            } else if (originalEntry.getSecurityLevel() == 2) {
                form.authAlgorithmLabel.setVisible(true);
                // MD5 is offered only when feature 500 is unsupported. With that support SHA-224
                // and SHA-256 are shown instead; without it, SHA-384 is shown only inside the
                // checked version range.
                if (!AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.md5Radio.setVisible(true);
                }
                form.passwordTypeLabel.setVisible(true);
                form.encryptedRadio.setVisible(true);
                form.clearTextRadio.setVisible(true);
                form.shaRadio.setVisible(true);
                if (AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.sha224Radio.setVisible(true);
                    form.sha256Radio.setVisible(true);
                } else if ((AsdmMainWindow.getFirePowerDevice().compareVersion(9.14F, 0, 0) >= 0) &&
                        (AsdmMainWindow.getFirePowerDevice().compareVersion(9.15F, 0, 0) <= 0)) {
                    form.sha384Radio.setVisible(true);
                }
                form.authPasswordLabel.setVisible(true);
                form.authPasswordField.setVisible(true);
                // The confirmation field is hidden and disabled at this level, so validate's match
                // check does not apply to it when editing.
                form.authConfirmLabel.setVisible(false);
                form.authConfirmField.setVisible(false);
                form.authConfirmField.setEnabled(false);
                form.privPasswordLabel.setVisible(false);
                form.privPasswordField.setVisible(false);
                form.privConfirmLabel.setVisible(false);
                form.privConfirmField.setVisible(false);
                form.privAlgorithmLabel.setVisible(false);
                form.aes128Radio.setVisible(false);
                form.desRadio.setVisible(false);
                form.aesRadio.setVisible(false);
                form.aesKeySizeCombo.setVisible(false);
                form.aesKeySizeLabel.setVisible(false);

                // Restores the stored password and its input mode, then selects the radio for the
                // stored algorithm code, using the same codes as applyChanges.
                form.authPasswordField.setText(originalEntry.getAuthPassword());
                form.authPasswordField.setInputMode(originalEntry.getAuthPasswordMode());

                if (originalEntry.getAuthAlgorithm() == 1) {
                    form.md5Radio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 2) {
                    form.shaRadio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 5) {
                    form.sha224Radio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 6) {
                    form.sha256Radio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 4) {
                    form.sha384Radio.setSelected(true);
                }

            } else if (originalEntry.getSecurityLevel() == 3) {
                form.authAlgorithmLabel.setVisible(true);
                if (!AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.md5Radio.setVisible(true);
                    // DES, like MD5, is offered only when feature 500 is unsupported.
                    form.desRadio.setVisible(true);
                }
                form.shaRadio.setVisible(true);
                if (AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.sha224Radio.setVisible(true);
                    form.sha256Radio.setVisible(true);
                } else if ((AsdmMainWindow.getFirePowerDevice().compareVersion(9.14F, 0, 0) >= 0) &&
                        (AsdmMainWindow.getFirePowerDevice().compareVersion(9.15F, 0, 0) <= 0)) {
                    form.sha384Radio.setVisible(true);
                }
                form.passwordTypeLabel.setVisible(true);
                form.encryptedRadio.setVisible(true);
                form.clearTextRadio.setVisible(true);
                form.authPasswordLabel.setVisible(true);
                form.authPasswordField.setVisible(true);
                form.authConfirmLabel.setVisible(true);
                form.authConfirmField.setVisible(true);
                form.privPasswordLabel.setVisible(true);
                form.privPasswordField.setVisible(true);
                form.privConfirmLabel.setVisible(true);
                form.privConfirmField.setVisible(true);
                form.privAlgorithmLabel.setVisible(true);
                // AES-128 is preselected as a fallback; the original's privacy algorithm below
                // overrides it for codes 1 to 3.
                form.aes128Radio.setSelected(true);
                form.aes128Radio.setVisible(true);
                form.aesRadio.setVisible(true);
                form.aesKeySizeCombo.setVisible(false);
                form.aesKeySizeLabel.setVisible(false);

                form.authPasswordField.setText(originalEntry.getAuthPassword());
                // Confirmation fields are filled only for clear-text originals, since validate
                // compares them only in clear-text mode.
                if (!originalEntry.isEncrypted()) {
                    form.authConfirmField.setText(originalEntry.getAuthPassword());
                }
                form.authPasswordField.setInputMode(originalEntry.getAuthPasswordMode());

                form.privPasswordField.setText(originalEntry.getPrivPassword());
                if (!originalEntry.isEncrypted()) {
                    form.privConfirmField.setText(originalEntry.getPrivPassword());
                }
                form.privPasswordField.setInputMode(originalEntry.getPrivPasswordMode());

                if (originalEntry.getAuthAlgorithm() == 1) {
                    form.md5Radio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 2) {
                    form.shaRadio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 5) {
                    form.sha224Radio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 6) {
                    form.sha256Radio.setSelected(true);
                } else if (originalEntry.getAuthAlgorithm() == 4) {
                    form.sha384Radio.setSelected(true);
                }

                if (originalEntry.getPrivAlgorithm() == 1) {
                    form.desRadio.setSelected(true);
                } else if (originalEntry.getPrivAlgorithm() == 2) {
                    form.aes128Radio.setSelected(true);
                } else if (originalEntry.getPrivAlgorithm() == 3) {
                    // Code 3 is the one privacy choice that reads a key size, so its controls are
                    // shown and set to the stored size as text, which applyChanges parses back
                    // into a number.
                    form.aesRadio.setSelected(true);
                    form.aesKeySizeLabel.setVisible(true);
                    form.aesKeySizeCombo.setVisible(true);
                    form.aesKeySizeCombo.setSelectedItem(originalEntry.getAesKeySize() + "");
                }
            }
        }
    }

    /**
     * Three independent parts: a group change resets visibility, a privacy radio toggles the AES
     * key size controls, and a password-type radio adjusts the confirmation fields and password
     * text. Both selection and deselection events arrive here, since e.getStateChange() is not
     * checked.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object s = e.getSource();
        if (s == form.groupCombo) {
            String groupName = (String) form.groupCombo.getSelectedItem();
            // Hides every authentication and privacy control so applyChanges writes level 1 for
            // this group.
            if (groupName.equals("No_Authentication_No_Encryption")) {
                // not visible
                form.authAlgorithmLabel.setVisible(false);
                form.md5Radio.setVisible(false);
                form.shaRadio.setVisible(false);
                form.sha224Radio.setVisible(false);
                form.sha256Radio.setVisible(false);
                form.sha384Radio.setVisible(false);
                form.passwordTypeLabel.setVisible(false);
                form.encryptedRadio.setVisible(false);
                form.clearTextRadio.setVisible(false);
                form.authPasswordLabel.setVisible(false);
                form.authPasswordField.setVisible(false);
                form.authConfirmLabel.setVisible(false);
                form.authConfirmField.setVisible(false);
                form.authConfirmHint.setVisible(false);
                form.privPasswordLabel.setVisible(false);
                form.privPasswordField.setVisible(false);
                form.privConfirmLabel.setVisible(false);
                form.privConfirmField.setVisible(false);
                form.privConfirmHint.setVisible(false);
                form.privAlgorithmLabel.setVisible(false);
                form.aes128Radio.setVisible(false);
                form.desRadio.setVisible(false);
                form.aesRadio.setVisible(false);
                form.aesKeySizeCombo.setVisible(false);
                form.aesKeySizeLabel.setVisible(false);
                form.groupCombo.setPreferredSize(new Dimension(20, 20));
                form.userNameField.setColumns(20);
            } else if (groupName.equals("Authentication_Only")) {
                form.authAlgorithmLabel.setVisible(true);
                if (!AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.md5Radio.setVisible(true);
                }
                form.shaRadio.setVisible(true);
                if (AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.sha224Radio.setVisible(true);
                    form.sha256Radio.setVisible(true);
                } else if ((AsdmMainWindow.getFirePowerDevice().compareVersion(9.14F, 0, 0) >= 0) &&
                        (AsdmMainWindow.getFirePowerDevice().compareVersion(9.15F, 0, 0) <= 0)) {
                    form.sha384Radio.setVisible(true);
                }
                form.passwordTypeLabel.setVisible(true);
                form.encryptedRadio.setVisible(true);
                form.clearTextRadio.setVisible(true);
                form.authPasswordLabel.setVisible(true);
                form.authPasswordField.setVisible(true);
                form.authConfirmLabel.setVisible(true);
                form.authConfirmField.setVisible(true);
                form.authConfirmHint.setVisible(true);
                form.privPasswordLabel.setVisible(false);
                form.privPasswordField.setVisible(false);
                form.privConfirmLabel.setVisible(false);
                form.privConfirmField.setVisible(false);
                form.privConfirmHint.setVisible(false);
                form.privAlgorithmLabel.setVisible(false);
                form.aes128Radio.setVisible(false);
                form.desRadio.setVisible(false);
                form.aesRadio.setVisible(false);
                form.aesKeySizeCombo.setVisible(false);
                form.aesKeySizeLabel.setVisible(false);
            } else {
                form.authAlgorithmLabel.setVisible(true);
                if (!AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.md5Radio.setVisible(true);
                    form.desRadio.setVisible(true);
                }
                form.shaRadio.setVisible(true);
                if (AsdmMainWindow.getFirePowerDevice().supports(500)) {
                    form.sha224Radio.setVisible(true);
                    form.sha256Radio.setVisible(true);
                } else if ((AsdmMainWindow.getFirePowerDevice().compareVersion(9.14F, 0, 0) >= 0) &&
                        (AsdmMainWindow.getFirePowerDevice().compareVersion(9.15F, 0, 0) <= 0)) {
                    form.sha384Radio.setVisible(true);
                }
                form.passwordTypeLabel.setVisible(true);
                form.encryptedRadio.setVisible(true);
                form.clearTextRadio.setVisible(true);
                form.authPasswordLabel.setVisible(true);
                form.authPasswordField.setVisible(true);
                form.authConfirmLabel.setVisible(true);
                form.authConfirmField.setVisible(true);
                form.authConfirmHint.setVisible(true);
                form.privPasswordLabel.setVisible(true);
                form.privPasswordField.setVisible(true);
                form.privConfirmLabel.setVisible(true);
                form.privConfirmField.setVisible(true);
                form.privConfirmHint.setVisible(true);
                form.privAlgorithmLabel.setVisible(true);
                form.aes128Radio.setSelected(true);
                form.aes128Radio.setVisible(true);
                form.aesRadio.setVisible(true);
                form.aesKeySizeCombo.setVisible(true);
                form.aesKeySizeLabel.setVisible(true);
            }
        }

        // Only the AES radio uses a key size, so selecting DES or AES-128 hides the size controls
        // and selecting AES shows them.
        if ((s == form.desRadio) || (s == form.aes128Radio)) {
            form.aesKeySizeCombo.setVisible(false);
            form.aesKeySizeLabel.setVisible(false);
        }
        if (s == form.aesRadio) {
            form.aesKeySizeCombo.setVisible(true);
            form.aesKeySizeLabel.setVisible(true);
        }
        // In edit mode setEncryptionEnabled runs first and clears fields, and the restoring below
        // then refills them. Confirmation controls are enabled only for clear text. Original
        // passwords are restored only when the original's encrypted state matches the newly chosen
        // type, so switching type leaves that representation empty.
        if ((s == form.encryptedRadio) || (s == form.clearTextRadio)) {
            if (mode == 2) {
                setEncryptionEnabled(form.clearTextRadio.isSelected());
            }
            if (form.privConfirmField.isVisible()) {
                form.privConfirmLabel.setEnabled(form.clearTextRadio.isSelected());
                form.privConfirmField.setEnabled(form.clearTextRadio.isSelected());
                form.privConfirmHint.setEnabled(form.clearTextRadio.isSelected());
            }
            if (form.authConfirmField.isVisible()) {
                form.authConfirmLabel.setEnabled(form.clearTextRadio.isSelected());
                form.authConfirmField.setEnabled(form.clearTextRadio.isSelected());
                form.authConfirmHint.setEnabled(form.clearTextRadio.isSelected());
            }
            if (form.encryptedRadio.isSelected()) {
                form.authPasswordField.setEchoChar((char) 0);
                form.privPasswordField.setEchoChar((char) 0);
                form.authPasswordField.setText("");
                form.privPasswordField.setText("");
                if ((originalEntry != null) && originalEntry.isEncrypted()) {
                    form.authPasswordField.setText(originalEntry.getAuthPassword());
                    form.privPasswordField.setText(originalEntry.getPrivPassword());
                }
            } else {
                form.authPasswordField.setEchoChar(form.echoChar);
                form.privPasswordField.setEchoChar(form.echoChar);
                if ((originalEntry != null) && !originalEntry.isEncrypted()) {
                    form.authPasswordField.setText(originalEntry.getAuthPassword());
                    form.authConfirmField.setText(originalEntry.getAuthPassword());

                    form.privPasswordField.setText(originalEntry.getPrivPassword());
                    form.privConfirmField.setText(originalEntry.getPrivPassword());
                }
            }
            // A disabled confirmation field is emptied so it never keeps text typed earlier.
            if (!form.authConfirmField.isEnabled()) {
                form.authConfirmField.setText("");
            }
            if (!form.privConfirmField.isEnabled()) {
                form.privConfirmField.setText("");
            }
        }
    }

    /**
     * Called with true for clear text: shows and enables the confirmation controls and empties
     * both password fields. Called with false: disables them and empties the confirmation fields.
     * It runs from itemStateChanged only in mode 2, before any restoring there.
     */
    void setEncryptionEnabled(boolean state) {
        if (state) {
            form.authConfirmField.setVisible(true);
            form.authConfirmLabel.setVisible(true);
        }
        form.authConfirmField.setEnabled(state);
        form.authConfirmLabel.setEnabled(state);
        form.authConfirmHint.setEnabled(state);
        form.privConfirmLabel.setEnabled(state);
        form.privConfirmField.setEnabled(state);
        form.privConfirmHint.setEnabled(state);
        if (!state) {
            form.authConfirmField.setText("");
            form.privConfirmField.setText("");
        } else {
            form.authPasswordField.setText("");
            form.privPasswordField.setText("");
        }
    }
}
