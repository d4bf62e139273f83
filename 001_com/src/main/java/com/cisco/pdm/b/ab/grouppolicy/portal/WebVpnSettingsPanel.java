/*
 * Lays out the WebVPN user-storage page: storage location with optional username and password,
 * storage key, storage objects and transaction size. The fields are package-visible so other code
 * can bind them to policy settings. While the layout is built, the device is queried to decide
 * whether the username and password row appears. When it does, the storage-type combo turns that
 * row on or off.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.PasswordMacroTable;
import com.cisco.pdm.ui.db.UsernameMacroTable;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Web VPN setings panel
 * 
 * 
 */
public class WebVpnSettingsPanel extends JPanel {
    JCheckBox inheritStorageBox = new JCheckBox("Inherit");

    /**
     * Index 0, "--none--", means no storage type. The credentials listener tests for index 0.
     */
    JComboBox storageTypeCombo = new JComboBox();

    JLabel schemeLabel = new JLabel("://");

    JTextField storageLocationField = new JTextField(20);

    UsernameMacroTable usernameField = new UsernameMacroTable();

    PasswordMacroTable passwordField = new PasswordMacroTable();

    JCheckBox inheritKeyBox = new JCheckBox("Inherit");

    MaskedPasswordField storageKeyField = new MaskedPasswordField(20);

    JCheckBox inheritObjectsBox = new JCheckBox("Inherit");

    JCheckBox cookiesBox = new JCheckBox("Cookies");

    JCheckBox credentialsBox = new JCheckBox("Credentials");

    /**
     * Spans all nine form columns so the note wraps across the page.
     */
    WrappingLabel sessionTimeoutNote = new WrappingLabel(
            "The session timeout clock will be reset, if transaction size is greater than the one given below.");

    JCheckBox inheritTxSizeBox = new JCheckBox("Inherit");

    JTextField transactionSizeField = new JTextField(4);

    JLabel unitLabel = new JLabel("KB");

    /**
     * Constructs the panel.
     */
    public WebVpnSettingsPanel() {
        // A failure while building is printed and swallowed, so the panel may appear only partly
        // built.
        super();
        try {
            buildLayout();
            // Items are added after buildLayout, so the listener registered there already sees the
            // first item, "--none--", selected.
            storageTypeCombo.addItem("--none--");
            storageTypeCombo.addItem("smb");
            storageTypeCombo.addItem("ftp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Nine column specs. The spans below (5 and 9) count these columns.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, " +
                "urgap, pref, rgap, pref, lgap, pref:grow", this, true);
        fb.appendSeparator("User Information Storage");
        fb.append("User Storage Location:", inheritStorageBox);
        fb.append(storageTypeCombo, schemeLabel);
        fb.appendLine(storageLocationField);
        // Each panel construction sends commands to the device. The credentials row is added only
        // when the device's reply mentions "username".
        if (isUserStorageAvailable()) {
            fb.indent(8);
            fb.appendLine(buildCredentialsPanel());
            fb.unindent(8);
            fb.appendParagraphGap();
        }
        fb.append("Storage Key:", inheritKeyBox);
        fb.appendLineWithSpan(storageKeyField, 5);
        fb.append("Storage Objects:", inheritObjectsBox);
        fb.appendLineWithSpan(buildObjectsPanel(), 5);

        fb.appendSeparator("Session Timeout Reset Condition");
        fb.appendLineWithSpan(sessionTimeoutNote, 9);
        fb.append("Transaction Size:",
                inheritTxSizeBox, transactionSizeField);
        fb.append(unitLabel, 3);

        transactionSizeField.setName("Transaction Size");
        storageLocationField.setName("User Storage Location");
        storageKeyField.setName("Storage Key");
    }

    private boolean isUserStorageAvailable() {
        try {
            // check if special keyword "username" triggers output
            String[] cmd = new String[] {"config term",
                    "group-policy DfltGrpPolicy attribute", "webvpn",
                    "user-storage value" + " dummy ?"};
            String result = MainFrameController.getInstance2().getConnectionSettings().executeCommands(cmd);

            // A null result, or "username" missing or found only at index 0, counts as
            // unavailable.
            return result != null && result.indexOf("username") > 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the device query hides the credentials row rather than breaking the
            // panel.
            return false;
        }
    }

    private JPanel buildObjectsPanel() {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, rgap, pref");
        fb.appendLinePair(cookiesBox, credentialsBox);
        return fb.getPanel();
    }

    private Component buildCredentialsPanel() {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref," +
                " 20dlu, pref, lgap, pref");
        fb.appendLabelledLineTriple("Username:", usernameField, new JLabel(
                "Password:"), passwordField);
        usernameField.setName("Username");
        passwordField.setName("Password");
        // Username and password are used only with a real storage type. Index 0 ("--none--")
        // disables the row and any other choice enables it.
        storageTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                ExtendedFormBuilder.setRowEnabled(usernameField,
                        storageTypeCombo.getSelectedIndex() != 0);
            }
        });
        // Starts disabled to match the initial "--none--" selection.
        ExtendedFormBuilder.setRowEnabled(usernameField, false);
        return fb.getPanel();
    }
}
