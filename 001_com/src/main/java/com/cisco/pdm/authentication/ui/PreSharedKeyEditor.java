/*
 * Edits the IKEv1 pre-shared key of a tunnel group through a masked password field and an optional
 * combo listing every passphrase type. The key is trimmed on write and stored together with the
 * field's reveal mode as its encryption setting, and reading restores both. Validation first
 * checks the hex format when the hex type is chosen, then the character and length rules for keys
 * in reveal mode 0. clearSelection empties the field.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.PassphraseType;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class PreSharedKeyEditor extends AbstractComponentRowEditor implements SelectionResettable
{
    protected MaskedPasswordField passwordField;
    protected JComboBox typeCombo;

    public PreSharedKeyEditor(JComboBox typeCombo, MaskedPasswordField passwordField, ManagerApplet context)
    {
        super(context);
        this.passwordField = passwordField;
        this.typeCombo = typeCombo;

        // The combo is optional. When it is given, its items are replaced by the display names of
        // all passphrase types in enum order.
        if (this.typeCombo != null)
        {
            this.typeCombo.removeAllItems();

            for (PassphraseType type: PassphraseType.values())
            {
                this.typeCombo.addItem(type.getDisplayName());
            }
        }
    }

    public PreSharedKeyEditor(MaskedPasswordField passwordField, ManagerApplet context)
    {
        this(null, passwordField, context);
    }

    @Override
    public void writeToPolicy(TunnelGroup policy)
    {
        String psk = new String(passwordField.getPassword()).trim();
        policy.getIpsecAttributes().setIkev1PreSharedKey(psk);
        // The reveal mode is stored as the key's encryption setting, and readFromPolicy restores
        // both, so the raw text and its mode round-trip together.
        policy.getIpsecAttributes().setKeyEncryption(passwordField.getRevealMode());
    }

    @Override
    public void readFromPolicy(TunnelGroup policy)
    {
        passwordField.setText(policy.getIpsecAttributes().getIkev1PreSharedKeyRaw());
        passwordField.setRevealMode(policy.getIpsecAttributes().getKeyEncryption());
    }

    public static boolean validatePsk(MaskedPasswordField passwordField)
    {
        // Only an enabled field in reveal mode 0 is checked. Any other state skips these checks
        // and returns true.
        if (passwordField.isEnabled() && passwordField.getRevealMode() == 0)
        {
            String psk = new String(passwordField.getPassword()).trim();
            String errorMessage = null;

            // Result 1 means a space or question mark and 16 means more than 128 characters, in
            // which case the message gives the excess: a 130-character key reports 2. Any other
            // result produces no message and passes.
            switch (IpsecTunnelGroup.checkKeyLength(psk))
            {
                case 1:
                    errorMessage = "Pre-shared Key cannot contain spaces or question marks.";
                    break;
                case 16:
                    errorMessage = "Pre-shared Key cannot contain more than 128 characters. Your input exceeds the limit by " + (psk.length() - 128) + " characters.";
                    break;
            }

            if (errorMessage != null)
            {
                StandardDialog2.showMessage(passwordField, errorMessage, 2);

                passwordField.requestFocus();
                return false;
            }
        }

        return true;
    }

    public static boolean isHexString(String str)
    {
        // Accepts only a non-empty run of hex digits with even length, so "0aF3" passes while
        // "abc" (odd length) and "" fail.
        return (str.matches("[0-9a-fA-F]+$") && (str.length() % 2 == 0));
    }

    @Override
    public boolean validatePolicy(TunnelGroup policy)
    {
    // The hex check runs before validatePsk, so an invalid hex key shows only the hex message. A
    // combo passed in must have a selection here.
    if ((typeCombo != null) && (typeCombo.getSelectedItem().toString().equalsIgnoreCase(PassphraseType.HEX_STRING.getDisplayName())))
        {
            if (!isHexString(passwordField.getText().trim()))
            {
                StandardDialog2.showMessage(passwordField, "Hex String is not valid.", 2);

                return false;
            }
        }

        return validatePsk(passwordField);
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"pre-shared-key", passwordField.getName()};
    }

    @Override
    protected JComponent getAnchor()
    {
        return passwordField;
    }

    @Override
    public void clearSelection()
    {
        passwordField.setText("");
    }
}
