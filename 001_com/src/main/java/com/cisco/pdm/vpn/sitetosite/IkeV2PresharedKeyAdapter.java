/*
 * Binds one MaskedPasswordField to a crypto map row: saving writes the field's password as the
 * pre-shared key and its reveal mode as the IKEv2 key id, and loading does the reverse. Both
 * directions cast the entry to CryptoMapStaticEntry, so an entry of another type fails with
 * ClassCastException.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

class IkeV2PresharedKeyAdapter extends CryptoMapRowBase
{
    private MaskedPasswordField keyField;
    
    IkeV2PresharedKeyAdapter(MaskedPasswordField keyField, IpsecL2lProfile panel)
    {
        super(panel);
        this.keyField = keyField;
    }
    
    @Override
    public void saveToConnection(DynamicCryptoMapEntry entry)
    {
        ((CryptoMapStaticEntry)entry).setPreSharedKey(new String(keyField.getPassword()));
        ((CryptoMapStaticEntry)entry).setIkev2KeyId(keyField.getRevealMode());
    }

    @Override
    public void loadFromConnection(DynamicCryptoMapEntry entry)
    {
        keyField.setText(((CryptoMapStaticEntry)entry).getPreSharedKey());
        keyField.setRevealMode(((CryptoMapStaticEntry)entry).getIkev2KeyId());
    }

    @Override
    public String[] getKeywords()
    {
        // The keywords are the map prefix followed by the ikev2 pre-shared-key command, plus the
        // field's component name.
        return new String[]{
            getMapPrefix() + " ikev2 pre-shared-key",
            keyField.getName()
        };
    }
}
