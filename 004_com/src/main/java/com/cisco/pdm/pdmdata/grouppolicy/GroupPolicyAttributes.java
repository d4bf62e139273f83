/*
 * Container for the six attribute groups of one group policy. Four are added by field initializers
 * and two in the constructor. The constructor gives the container the object name "group-policy
 * <name> attributes", and setObjectName copies it to every child. GroupPolicy.setName edits that
 * name when the policy is renamed. Each getter fetches its child by the id returned from add.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;

/**
 *  A bunch of group policy attributes.
 *
 */
public class GroupPolicyAttributes extends ElementContainer {
    /**
     * Only the general attributes get this container as their parent.
     * GeneralAttributes.describeOwner climbs through that link to the owning policy.
     */
    private int generalId      = add( new GeneralAttributes(this) );
    private int firewallId     = add( new ClientFirewall() );
    private int addressId;
    private int ipsecId        = add( new IpsecAttributes() );
    private int clientConfigId = add( new TunnelAttributes() );
    private int webvpnId;

    //-----------------------------------------------------------------------------------------

    public GroupPolicyAttributes(ValidatorBase parent, String name) {
        super(parent);
        addressId = add( new ServerAddressAttributes() );
        webvpnId = add( new AuthenticationAttributes() );

        // Assign object name
        setObjectName("group-policy " + name + " attributes");
    }

    /**
     * Insure object's name is same as all the children's.
     */
    public void setObjectName(String name) {
        // The name is set on this container first and then copied to each child, so every section
        // uses the same name.
        super.setObjectName(name);
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            ValidatorBase child = (ValidatorBase)e.nextElement();
            child.setObjectName(name);
        }
    }

    public GeneralAttributes getGeneralAttributes() {
        return (GeneralAttributes) get(generalId);
    }

    public ServerAddressAttributes getAddressAttributes() {
        return (ServerAddressAttributes) get(addressId);
    }

    public ClientFirewall getFirewallAttributes() {
        return (ClientFirewall) get(firewallId);
    }

    public IpsecAttributes getIpsecAttributes() {
        return (IpsecAttributes) get(ipsecId);
    }

    public TunnelAttributes getClientConfigAttributes() {
        return (TunnelAttributes) get(clientConfigId);
    }

    public AuthenticationAttributes getWebvpnAttributes() {
        return (AuthenticationAttributes) get(webvpnId);
    }

}
