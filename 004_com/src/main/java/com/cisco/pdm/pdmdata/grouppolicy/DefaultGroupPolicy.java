/*
 * Collection of group policies that starts with one entry: a copy of the shared DEFAULT_POLICY
 * after applyDefaults has written the default attribute values into it. generateName finds the
 * first unused "GroupPolicyN" key for a new policy.
 */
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
     * This single static instance is shared by every DefaultGroupPolicy. Each constructor call
     * runs applyDefaults on it again before copying it.
     */
    public static final GroupPolicy DEFAULT_POLICY = new GroupPolicy(DEFAULT_NAME);


    public DefaultGroupPolicy() {
        // The element type is taken from the class of a temporary GroupPolicy instance.
        super( new GroupPolicy().getClass() );

        applyDefaults( DEFAULT_POLICY );

        // Add a copy of the default group-policy
        GroupPolicy copy = (GroupPolicy)DEFAULT_POLICY.clone();
        // A clone is added so that edits to the collection's entry do not change the shared
        // DEFAULT_POLICY. GroupPolicy.clone also copies the attributes and points them at the
        // copy.
        add( copy );
    }


    /**
     * Set default values for groupPolicy
     */
    void applyDefaults( GroupPolicy groupPolicy ) {
        // The assignments below give the defaults, among them: idle timeout 30, simultaneous
        // logins 3, tunnel protocols containing only the IPsec protocol, UDP port 10000, split
        // tunnel policy "tunnelall", backup servers "keep-client-config" and firewall policy "No
        // Firewall". The remaining strings are cleared and the remaining flags set to false.
        GroupPolicyAttributeList attr = groupPolicy.getAttributes();

        // General attributes
        GroupPolicyAttributes genAttr = attr.getGeneralAttributes();
        genAttr.getAccessHours().setString( null );
        genAttr.getVpnFilter().setString( null );
        genAttr.getIdleTimeout().setInt( 30 );
        genAttr.getSessionTimeout().setNone();
        genAttr.getSimultaneousLogins().setInt( 3 );
        HashSet protocol = new HashSet(); protocol.add( GroupPolicyAttributes.ipsecProtocol );
        genAttr.getTunnelProtocols().setSet( protocol );
        genAttr.getGroupLock().setString( null );
        genAttr.getPasswordStorage().setBoolean(false);

        // Network attributes
        WebVpnPolicy policy = genAttr.getTunnelConfig();
        policy.resetDefaults();

        // Address Attributes
        IpServerSettings addrAttr = attr.getDnsAttributes();
        addrAttr.getDnsServer().setString( null );
        addrAttr.getWinsServer().setString( null );
        addrAttr.getDhcpNetworkScope().setString( null );
        addrAttr.getDefaultDomain().setString( null );

        // IPsec parameters
        IpsecAttributes ipsecAttr = attr.getSessionAttributes();
        ipsecAttr.getIpComp().setBoolean( false );
        ipsecAttr.getIpsecUdp().setBoolean( false );
        ipsecAttr.getIpsecUdpPort().setInt( 10000 );
        ipsecAttr.getPfs().setBoolean( false );
        ipsecAttr.getReXauth().setBoolean( false );
        ipsecAttr.getTunnelSettings().initRuleTable();

        // PFGW specific attributes
        HardwareClientAttributes pfgwAttr = attr.getConnectionAttributes();
        pfgwAttr.getSecureUnitAuthentication().setBoolean( false );
        pfgwAttr.getUserAuthentication().setBoolean( false );
        pfgwAttr.getUserAuthenticationIdleTimeout().setNone();
        pfgwAttr.getIpPhoneBypass().setBoolean( false );
        pfgwAttr.getLeapBypass().setBoolean( false );
        pfgwAttr.getNetworkExtensionMode().setBoolean( false );

        // Client Parameters
        ClientConfigAttributes clientParamAttr = attr.getClientAttributes();
        clientParamAttr.getBanner().setString( null );
        clientParamAttr.getBackupServers().setString( "keep-client-config");
        clientParamAttr.getInterceptDhcp(  ).setInterceptDhcp( false, null );
        clientParamAttr.getSplitDns().setString( null );
        clientParamAttr.getSplitTunnelNetworkList().setString( null );
        clientParamAttr.getSplitTunnelPolicy().setString( "tunnelall" );

        //firewall
        ClientFirewall firewallAttr = attr.getFirewallAttributes();
        firewallAttr.setFirewallPolicy( "No Firewall" );

    }

    public String generateName() {
        String generatedName;

        // Find first group-policy name that is not yet taken
        for ( int i = 1; i < 10000; i++ ) {

            generatedName = "GroupPolicy" + i;

            // Return if the generated name is not occupied
            if ( this.get( generatedName )  == null )
                return generatedName;
        }
        // Reached only when all 9999 candidate names are taken.
        return ""; // This should never happen
    }

}
