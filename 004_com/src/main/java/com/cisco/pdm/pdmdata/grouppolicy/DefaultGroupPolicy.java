package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.HashSet;

/**
 * The collection of group-policies, initialized with the default group-policy
 */
public class DefaultGroupPolicy extends TypedCollection {

    public static final String DEFAULT_NAME = "DfltGrpPolicy";

    /**
     * Shared template. Every new collection reapplies the defaults to it and stores a clone, never
     * the template itself.
     */
    public static final GroupPolicy DEFAULT_POLICY = new GroupPolicy(DEFAULT_NAME);


    public DefaultGroupPolicy() {
        // The element type comes from an instance made with the package-private constructor, which
        // builds no attributes.
        super( new GroupPolicy().getClass() );

        // Defaults must be applied before cloning so that the stored copy carries them.
        applyDefaults( DEFAULT_POLICY );

        // Add a copy of the default group-policy
        GroupPolicy copy = (GroupPolicy)DEFAULT_POLICY.clone();
        add( copy );
    }


    /**
     * Set default values for groupPolicy
     */
    void applyDefaults( GroupPolicy groupPolicy ) {
        GroupPolicyAttributes attr = groupPolicy.getAttributes();

        // General attributes
        GeneralAttributes genAttr = attr.getGeneralAttributes();
        // Setting any value, even null, makes the attribute non-inherited. The default policy
        // therefore states each attribute explicitly, and a null string prints as "<name> none".
        genAttr.getVpnAccessHours().setStringValue( null );
        genAttr.getVpnFilter().setStringValue( null );
        genAttr.getIdleTimeout().setIntValue( 30 );
        // setUnset also leaves the inherited state and stores the "none" form.
        genAttr.getSessionTimeout().setUnset();
        genAttr.getSimultaneousLogins().setIntValue( 3 );
        // setSetValue throws unless every member is one of the allowed tunnel protocols.
        HashSet protocol = new HashSet(); protocol.add( GeneralAttributes.PROTOCOL_IPSEC );
        genAttr.getTunnelProtocol().setSetValue( protocol );
        genAttr.getGroupLock().setStringValue( null );
        genAttr.getPasswordStorage().setBooleanValue(false);

        // Network attributes
        WebVpnPolicy policy = genAttr.getNetworkAttributes();
        policy.resetDefaults();

        // Address Attributes
        ServerAddressAttributes addrAttr = attr.getAddressAttributes();
        addrAttr.getDnsServers().setAddresses( null, null);
        addrAttr.getWinsServers().setAddresses( null, null);
        addrAttr.getDhcpNetworkScope().setStringValue( null );
        addrAttr.getDefaultDomain().setStringValue( null );

        // IPsec parameters
        IpsecAttributes ipsecAttr = attr.getIpsecAttributes();
        ipsecAttr.getIpComp().setBoolean( false );
        ipsecAttr.getIpsecUdp().setBoolean( false );
        ipsecAttr.getIpsecUdpPort().setInt( 10000 );
        ipsecAttr.getPfs().setBoolean( false );
        ipsecAttr.getReXauth().setBoolean( false );
        ipsecAttr.getClientAccessRules().appendRule();

        // PFGW specific attributes
        AuthenticationAttributes pfgwAttr = attr.getWebvpnAttributes();
        pfgwAttr.getSecureUnitAuthentication().setBooleanValue( false );
        pfgwAttr.getUserAuthentication().setBooleanValue( false );
        pfgwAttr.getUserAuthenticationIdleTimeout().setUnset();
        pfgwAttr.getIpPhoneBypass().setBooleanValue( false );
        pfgwAttr.getLeapBypass().setBooleanValue( false );
        pfgwAttr.getNem().setBooleanValue( false );

        // Client Parameters
        TunnelAttributes clientParamAttr = attr.getClientConfigAttributes();
        clientParamAttr.getBanner().setStringValue( null );
        clientParamAttr.getBackupServers().setStringValue( "keep-client-config");
        clientParamAttr.getInterceptDhcp(  ).setInterceptDhcp( false, null );
        clientParamAttr.getSplitDns().setStringValue( null );
        clientParamAttr.getSplitTunnelNetworkList().setStringValue( null );
        clientParamAttr.getSplitTunnelPolicy().setStringValue( "tunnelall" );

        //firewall
        ClientFirewall firewallAttr = attr.getFirewallAttributes();
        firewallAttr.setFirewallPolicy( "No Firewall" );

    }

    /**
     * Returns the first free name from GroupPolicy1 upward. If GroupPolicy1 and GroupPolicy2
     * exist, the result is GroupPolicy3.
     */
    public String generateName() {
        String generatedName;

        // Find first group-policy name that is not yet taken
        for ( int i = 1; i < 10000; i++ ) {

            generatedName = "GroupPolicy" + i;

            // Return if the generated name is not occupied
            if ( this.get( generatedName )  == null )
                return generatedName;
        }
        return ""; // This should never happen
    }

}
