/*
 * Edits the protected local and remote networks of an IPsec connection through an
 * IpVersionSelector. The selector is bound to IPv4 and IPv6 radio buttons and two address fields.
 * It reads and writes the access-list entry through the dialog's getter and setter, so the ace
 * arguments of the save, load and validate hooks are not consulted here.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.service.ui.field.AddressField2;

import javax.swing.JRadioButton;

public class ProtectedNetworksPanel extends CryptoMapEditor {
    private IpVersionSelector protectedNetworksHelper;

    public ProtectedNetworksPanel( JRadioButton ipv4Button, JRadioButton ipv6Button, AddressField2 localNetworkField, AddressField2 remoteNetworkField, IpsecConnectionDialog p ) {
        super( p );
        // The anonymous subclass captures the dialog p, so each load, save and validation works on
        // the entry p holds at that moment.
        protectedNetworksHelper = new IpVersionSelector( ipv4Button, ipv6Button, localNetworkField, remoteNetworkField ) {

            @Override
            protected ExtendedAccessRule getAce() {
                return p.getAccessListEntry();
            }

            @Override
            protected void setAce( ExtendedAccessRule ace ) {
                p.setAccessListEntry(ace);
            }

        };
        addRelatedComponent(localNetworkField);
        addRelatedComponent(remoteNetworkField);
        addRelatedComponent(ipv4Button);
        addRelatedComponent(ipv6Button);
    }

    @Override
    public void saveToAce( ExtendedAccessRule ace ) {
        protectedNetworksHelper.save();
    }

    @Override
    public void loadFromAce( ExtendedAccessRule ace ) {
        protectedNetworksHelper.load();
    }

    @Override
    public String[] getFieldNames() {
        // Names the match-address command built on the crypto map prefix, the access-list keyword
        // and the section title.
        return new String[] {
            getCommandPrefix() + " match address",
            "access-list",
            "Protected Networks"
        };
    }

    @Override
    protected javax.swing.JComponent getFieldComponent() {
        // Registers the selector combo's label each time this runs. It returns the combo editor's
        // component, cast to JComponent, rather than the combo itself.
        addRelatedComponent( findLabelFor( protectedNetworksHelper.getComboBox() ) );
        return (javax.swing.JComponent)protectedNetworksHelper.getComboBox().getEditor().getEditorComponent();
    }
    
    @Override
    protected boolean validateAce(ExtendedAccessRule ace) {
        return protectedNetworksHelper.validate();
    }
}
