/*
 * Binds a checkbox to the validate-icmp-errors setting of a crypto map entry. Save copies the
 * checkbox into the setting's enabled flag, and load copies the flag back.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JCheckBox;
import com.cisco.pdm.vpn.sitetosite.CryptoMapRowBase;
import com.cisco.pdm.vpn.sitetosite.IpsecL2lProfile;

public class ValidateIcmpErrorsPanel extends CryptoMapRowBase {

    private JCheckBox icmpErrorsCheckBox;

    public ValidateIcmpErrorsPanel( JCheckBox icmpErrorsCheckBox, IpsecL2lProfile p) {
        super( p );
        this.icmpErrorsCheckBox = icmpErrorsCheckBox;
    }

    @Override
    public void saveToMapEntry( DynamicCryptoMapEntry map ) {
        map.getValidateIcmpErrorsSetting().setEnabled( icmpErrorsCheckBox.isSelected() );
    }

    @Override
    public void loadFromMapEntry( DynamicCryptoMapEntry map ) {
        // booleanValue() needs getEnabled() to return a non-null Boolean, so the setting must hold
        // a value before load.
        icmpErrorsCheckBox.setSelected( map.getValidateIcmpErrorsSetting().getEnabled().booleanValue() );
    }

    @Override
    public String[] getFieldNames() {
        // Names the command built on the crypto map prefix and the checkbox's label text.
        return new String[] {
            getCommandPrefix() + " validate-icmp-errors",
            icmpErrorsCheckBox.getText()
        };
    }

    @Override
    protected javax.swing.JComponent getFieldComponent() {
        return icmpErrorsCheckBox;
    }
}
