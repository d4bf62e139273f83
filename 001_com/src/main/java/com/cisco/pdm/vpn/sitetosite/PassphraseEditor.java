/*
 * Copies the remote peer pre-shared key and its optional key type between a tunnel group's IPsec
 * attributes and a password field and type combo. With the constructor that takes no combo, only
 * the key is read and written.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.pdmdata.vpn2.PassphraseType;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComboBox;

/**
 * Edits a site-to-site tunnel group's IKEv2 remote peer pre-shared key and, when a type combo is
 * given, its key type (passphrase or hex string). An empty field stores no key.
 */
public class PassphraseEditor extends PreSharedKeyEditor
{
    public PassphraseEditor(JComboBox typeCombo, MaskedPasswordField passwordField, ManagerApplet context)
    {
        super(typeCombo, passwordField, context);
    }

    public PassphraseEditor(MaskedPasswordField passwordField, ManagerApplet context)
    {
        super(passwordField, context);
    }

    @Override
    public void writeToPolicy(TunnelGroup policy)
    {
        // Surrounding spaces are dropped, so a field of only blanks counts as empty and is stored
        // as null rather than as an empty key.
        String psk = new String(passwordField.getPassword()).trim();
        policy.getIpsecAttributes().setIkev2RemotePreSharedKey(psk.length() == 0 ? null : psk);
        // Without a combo, or with no selection in it, the stored key type is left as it was.
        if (typeCombo != null && typeCombo.getSelectedItem() != null)
        {
            policy.getIpsecAttributes().setRemoteKeyType(
                    PassphraseType.fromDisplayName(typeCombo.getSelectedItem().toString()));
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup policy)
    {
        passwordField.setText(policy.getIpsecAttributes().getIkev2RemotePreSharedKeyRaw());
        PassphraseType type = policy.getIpsecAttributes().getRemoteKeyType();
        // A null stored type leaves the combo on its current selection.
        if (typeCombo != null && type != null)
        {
            typeCombo.setSelectedItem(type.getDisplayName());
        }
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"ikev2 remote-authentication pre-shared-key", passwordField.getName()};
    }
}
