/*
 * Lays out one form in three stacked parts: a security policy index field at the top, then an
 * Authentication section and an Encryption section under separators. The authentication part has
 * an algorithm, a key with a show-characters box, and a confirm field. The encryption part adds a
 * key size combo to the same set. The combos start empty, and the panel holds no logic: other
 * classes fill and read its package-visible controls.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Displays authentication and encryption settings.
 */
final class AuthenticationPanel extends JPanel {
    final JComboBox algorithm = new JComboBox();
    /**
     * Authentication key fields are built with 40 and encryption key fields with 64.
     */
    final MaskedPasswordField key = new MaskedPasswordField(40);
    final MaskedPasswordField confirm;
    final JCheckBox showKey;

    final JComboBox encryptionAlgorithm;
    final MaskedPasswordField encryptionKey;
    final MaskedPasswordField encryptionConfirm;
    final JCheckBox showEncryptionKey;
    final JComboBox keySize;
    final NumberField securityPolicyIndex;
    
    AuthenticationPanel() {
        // Key fields get distinct names so that each of the four masked fields can be told apart.
        key.setName("Authentication Key");

        confirm = new MaskedPasswordField(40);
        confirm.setName("Authentication Confirm");

        showKey = new JCheckBox("Show characters");

        encryptionAlgorithm = new JComboBox();
        encryptionKey = new MaskedPasswordField(64);
        encryptionKey.setName("Encryption Key");

        encryptionConfirm = new MaskedPasswordField(64);
        encryptionConfirm.setName("Encryption Confirm");

        showEncryptionKey = new JCheckBox("Show characters");

        keySize = new JComboBox();

        // The limit comes from the digit count of 0xFFFFFFFF, which is 4294967295 and has ten
        // digits.
        securityPolicyIndex =
                new NumberField(FormValidator.digitCountLong(0xFFFFFFFFL));
            securityPolicyIndex.setHorizontalAlignment(SwingConstants.RIGHT);
            
        // The columns are label, gap and field, which gives one labelled line for the index.
        ExtendedFormBuilder spiBuilder = new ExtendedFormBuilder("pref, lgap, default");
        spiBuilder.appendLabelledLine("Security Policy Index:", securityPolicyIndex);

        // The extra rgap and pref columns leave room at the right for the show-characters box that
        // appendLabelledLinePair adds beside the key.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default, rgap, pref");
        builder.appendLabelledLine("Algorithm:", FormValidator.wrap(algorithm));
        builder.appendLabelledLinePair("Key:", FormValidator.wrap(key),
                FormValidator.wrap(showKey));
        builder.appendLabelledLine("Confirm:", FormValidator.wrap(confirm));

        ExtendedFormBuilder encryptionBuilder =
                new ExtendedFormBuilder("pref, lgap, default, rgap, pref");
        encryptionBuilder.appendLabelledLine("Algorithm:",
                FormValidator.wrap(encryptionAlgorithm));
        encryptionBuilder.appendLabelledLine("Key Size:", FormValidator.wrap(keySize));
        encryptionBuilder.appendLabelledLinePair("Key:", FormValidator.wrap(encryptionKey),
                FormValidator.wrap(showEncryptionKey));
        encryptionBuilder.appendLabelledLine("Confirm:", FormValidator.wrap(encryptionConfirm));

        // Passing this makes the outer builder lay its rows directly into this panel, and the
        // filler column takes up the spare width.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default, filler", this);
        formBuilder.appendLine(spiBuilder.getPanel());
        
        formBuilder.appendSeparator("Authentication");
        formBuilder.appendLine(builder.getPanel());

        formBuilder.appendSeparator("Encryption");
        formBuilder.appendLine(encryptionBuilder.getPanel());
    }
}
