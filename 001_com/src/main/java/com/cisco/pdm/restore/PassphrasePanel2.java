/*
 * This panel checks two passphrases before a restore: the target device's current master
 * passphrase and the backup source's master passphrase. The constructor captures the backup value
 * and the target's EncryptionConfig, and buildLayout wires the fields and the disregard checkbox.
 * isActive is the gate: for each enabled field it hashes the typed text, compares it with the
 * stored value, and on a mismatch shows an error and returns false. On success it stores the
 * verified plain text on the EncryptionConfig and in the static RestoreConfigHandler.passphrase.
 * Ticking the disregard box disables both fields, so isActive then returns true without checking
 * either one.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.BalloonTipHelper;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.jgoodies.forms.util.DefaultUnitConverter;
import com.jgoodies.forms.util.UnitConverter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PassphrasePanel2
    extends JPanel
    implements Captioned, ActionListener {
    private static UnitConverter unitConverter = DefaultUnitConverter.getInstance();
    WrappingLabel changeHintLabel =
        new WrappingLabel("<html>Change the master passphrase of the target device to match " +
                          "the master passphrase of backup source device. If current is " +
                          "disabled, there is no master passphrase on target.</html>");
    public static final String TARGET_PASSPHRASE_NAME = "Current passphrase of target ";
    public static final String SOURCE_PASSPHRASE_NAME = "Master passphrase of source ";
    JCheckBox disregardCheck = new JCheckBox("Disregard source and target passphrase");
    MaskedPasswordField currentPassphraseField =
        new MaskedPasswordField(TARGET_PASSPHRASE_NAME);
    MaskedPasswordField masterPassphraseField =
        new MaskedPasswordField(SOURCE_PASSPHRASE_NAME);
    JLabel currentPassphraseLabel = new JLabel(TARGET_PASSPHRASE_NAME + ":");
    JLabel masterPassphraseLabel = new JLabel(SOURCE_PASSPHRASE_NAME + ":");
    WrappingLabel warningLabel = new WrappingLabel("");
    JButton lostPassphraseButton = new JButton("Lost Passphrase?");
    /**
     * Passed to isSamePassphrase in isActive as the first argument, with the hash of the typed
     * source passphrase as the second.
     */
    String backupPassphrase = null;
    String targetPassphrase = null;
    EncryptionConfig targetDevice;
    /**
     * buildLayout clears this when the target has no passphrase hash. actionPerformed reads it so
     * that unticking the disregard box does not re-enable the current-passphrase field in that
     * case.
     */
    boolean hasTargetPassphrase = true;
    /**
     * isActive sets this to true once the source passphrase matches. Nothing in this class resets
     * it to false.
     */
    boolean sourcePassphraseValid = false;
    static final String RESTORE_WARNING =
        "WARNING:The restore operation may not work for encrypted passwords and keys. " +
        "Decryption of passwords and keys may also fail.";
    static final String MISMATCH_WARNING_HTML = "<html>Backup master passphrase and target device master passphrase " +
                                                "do not match, or there is no master passphrase on target device. " +
                                                "The following options may contain encrypted passwords that cannot " +
                                                 "be decrypted if you continue:<br>" +
                                                 "<ul><li>Running-configuration<li>Startup-configuration<li>VPN pre-shared keys</ul></html>";
    WrappingLabel mismatchLabel = new WrappingLabel(MISMATCH_WARNING_HTML);

    /**
     * targetDevice must not be null, because its hash is read at once. Layout exceptions are
     * printed and swallowed, which can leave the panel only partly built.
     */
    public PassphrasePanel2(String backupPassphrase, EncryptionConfig targetDevice) {
        this.backupPassphrase = backupPassphrase;
        this.targetPassphrase = targetDevice.getPassphraseHash();
        this.targetDevice = targetDevice;
        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.currentPassphraseField.setName(TARGET_PASSPHRASE_NAME);
        this.masterPassphraseField.setName(SOURCE_PASSPHRASE_NAME);
        this.currentPassphraseLabel.setLabelFor(this.currentPassphraseField);
        this.masterPassphraseLabel.setLabelFor(this.masterPassphraseField);
        this.disregardCheck.addActionListener(this);
        WrappingLabel hintLabel = new WrappingLabel();
        hintLabel.setText("<html>If the target master passphrase is unknown, follow these steps:<br>" +
                          "1. copy running-config to flash" +
                          "<br>2. write erase<br>3. reload<br>" +
                          "4. copy saved config from flash to running-config<br>Then rerun the restore " +
                          "and enter the source device passphrase." +
                          "</html>");
        // The helper object is not kept. Only its constructor call, which ties hintLabel to the
        // lost-passphrase button, is used here.
        new BalloonTipHelper(this.lostPassphraseButton, hintLabel, true);

        // A null or empty hash means the target has no master passphrase. The current-passphrase
        // field is disabled, so isActive skips the target check entirely.
        if (this.targetDevice.getPassphraseHash() == null ||
            this.targetDevice.getPassphraseHash().length() == 0) {
            this.currentPassphraseField.setEnabled(false);
            this.hasTargetPassphrase = false;
        }
        // The column spec has three entries (a growing column, a gap and a preferred column), so
        // full-width items below span 3.
        ExtendedFormBuilder mainBuilder =
            new ExtendedFormBuilder("pref:grow, lgap, pref", this, true);
        mainBuilder.addComponent(this.mismatchLabel);
        mainBuilder.addText("");
        mainBuilder.addText("");

        mainBuilder.addComponent(this.changeHintLabel);

        // The five columns hold the label, a gap, the field, a gap and the button. The source row
        // has no button, and the disregard box spans the first three columns.
        ExtendedFormBuilder fieldsBuilder =
            new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref");
        fieldsBuilder.addTriple(this.currentPassphraseLabel, this.currentPassphraseField,
                            this.lostPassphraseButton);
        fieldsBuilder.addPair(this.masterPassphraseLabel, this.masterPassphraseField);
        fieldsBuilder.addSpanning(this.disregardCheck, 3);

        mainBuilder.addSpanning(fieldsBuilder.getPanel(), 3);
        mainBuilder.addText("");
        mainBuilder.addSpanning(this.warningLabel, 3);
        setPreferredSize(new Dimension(550, 300));
    }

    @Override
    public boolean isActive() {
        char[] passphrase = null;
        // The target is checked first. If it fails, the method returns before the source field is
        // read and before anything is stored.
        if (this.currentPassphraseField.isEnabled()) {
            passphrase = this.currentPassphraseField.getPassword();
            String pensage = EncryptionConfig.hashPassphrase(passphrase);
            if (!EncryptionConfig.isSamePassphrase(this.targetDevice.getPassphraseHash(), pensage)) {
                MessageDialogs.showErrorAndFocus(this, this.currentPassphraseField,
                                                 "The device master passphrase does not match the current master passphrase on the target device. Please re-enter the current master passphrase on the device.");
                return false;
            } else {
                // The plain text is stored only after its hash matched the target's hash.
                this.targetDevice.setOldPassphrase(new String(passphrase));
            }
        }
        if (this.masterPassphraseField.isEnabled()) {
            passphrase = this.masterPassphraseField.getPassword();
            String pensage = EncryptionConfig.hashPassphrase(passphrase);
            if (!EncryptionConfig.isSamePassphrase(this.backupPassphrase, pensage)) {
                MessageDialogs.showErrorAndFocus(this, this.masterPassphraseField,
                                                 "The backup master passphrase does not match the one that was used at backup time. Please re-enter the backup master passphrase.");
                return false;
            }
            this.sourcePassphraseValid = true;
            // The verified source passphrase is handed on through a static field of
            // RestoreConfigHandler rather than returned.
            RestoreConfigHandler.passphrase = new String(passphrase);
        }
        // This is reached when every enabled field matched. With the disregard box ticked, both
        // fields are disabled and the method returns true at once.
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.disregardCheck) {
            // Ticking disables both fields and shows RESTORE_WARNING. Unticking always re-enables
            // the source field, re-enables the target field only when hasTargetPassphrase is set,
            // and clears the warning.
            boolean indicate = this.disregardCheck.isSelected();
            this.currentPassphraseField.setEnabled(!indicate &&
                                                   this.hasTargetPassphrase);
            this.masterPassphraseField.setEnabled(!indicate);
            this.warningLabel.setText(indicate ? RESTORE_WARNING : "");
        }
    }
}
