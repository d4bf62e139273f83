package com.cisco.pdm.vpn.sitetosite;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.pdmdata.vpn2.PassphraseType;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComboBox;

/**
 * Edits a site-to-site tunnel group's IKEv2 local pre-shared key and, when a type combo is given,
 * its key type (passphrase or hex string). An empty field stores no key, so it leaves a local
 * certificate in place.
 */
public class IkeKeyEditor extends PreSharedKeyEditor
{
    public IkeKeyEditor(JComboBox typeCombo, MaskedPasswordField passwordField, ManagerApplet context)
    {
        super(typeCombo, passwordField, context);
    }

    public IkeKeyEditor(MaskedPasswordField passwordField, ManagerApplet context)
    {
        super(passwordField, context);
    }

    @Override
    public void writeToPolicy(TunnelGroup policy)
    {
        String psk = new String(passwordField.getPassword()).trim();
        policy.getIpsecAttributes().setIkev2LocalPreSharedKeyEmptyAsNull(psk);
        if (typeCombo != null && typeCombo.getSelectedItem() != null)
        {
            policy.getIpsecAttributes().setLocalKeyType(
                    PassphraseType.fromDisplayName(typeCombo.getSelectedItem().toString()));
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup policy)
    {
        passwordField.setText(policy.getIpsecAttributes().getIkev2LocalPreSharedKeyRaw());
        PassphraseType type = policy.getIpsecAttributes().getLocalKeyType();
        if (typeCombo != null && type != null)
        {
            typeCombo.setSelectedItem(type.getDisplayName());
        }
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"ikev2 local-authentication pre-shared-key", passwordField.getName()};
    }
}
