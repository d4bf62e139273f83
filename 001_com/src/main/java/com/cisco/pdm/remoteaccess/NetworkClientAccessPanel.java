package com.cisco.pdm.remoteaccess;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;

/**
 * The NetworkClientAccessPanel shows the help contents for Network (Client) Access.
 */
public class NetworkClientAccessPanel extends RemoteAccessBasePanel {
    /**
     * This label and the next are each used as both the final path segment of a link target and
     * the link's caption, so changing either one alters where the link leads as well as what it
     * shows.
     */
    private static final String ipsecProfilesLabel = "IPsec(IKEv1) Connection Profiles";
    private static final String anyConnectProfilesLabel = "AnyConnect Connection Profiles";
    /**
     * Expands to 'Context!Configuration!Remote Access VPN!Network (Client) Access!'; appending a
     * label gives the full link target.
     */
    private static final String networkClientAccessContext = contextPrefix + networkClientAccessLabel + "!";
    /**
     * Unlike the clientless page, the local users link here is built from aaaLocalUsersLabel
     * directly under contextPrefix. The NAC link appends the literal segments 'Advanced!' and
     * 'Endpoint Security' to the section path, which gives a target two levels below this section.
     */
    private final static String networkClientAccessHelpText =                   
            "<h1><i>What Is Network (Client) Access?</i></h1>" +
            "After a VPN client, such as AnyConnnect, is authenticated, remote users can access corporate networks or applications as if they were on-site. The data traffic between remote users and the corporate network is secured by being encrypted when going through the Internet." +
            "<br>" +
            "<p>The <a href='hdi://vpn_network_client'>ASDM Assistant</a> provides simple \"How Do I\" steps for configuring Network (Client) Access.</p>" +
            "<h1><i>Important Concepts</i></h1>" +
            "Following are some important concepts for setting up a connection." +
            "<br>" +
            "<h1>1. SSL tunnel and IPsec tunnel</h1>" +
            "They are two different ways to encrypt data traffic. An SSL tunnel uses SSL protocol to encrypt data, while an IPSec tunnel uses IPSec protocol. Acme AnyConnect VPN Client supports SSL and IPsec(IKEv2) protocols, Acme VPN Client supports only IPsec(IKEv1) protocol." +
            "<h1>2. User and connection profile</h1>" +
            "To access corporate network resources, remote users must authenticate, and identify which Connection Profile (Tunnel Group) to use. This connection profile specifies how the security appliance authenticates users." +
            "<p>" +
            "You configure user account database in <a href='" + contextPrefix + aaaLocalUsersLabel + "'>" + aaaLocalUsersLabel + "</a>." + "\n" +
            "You configure AnyConnect connection profile in <a href='" + networkClientAccessContext + anyConnectProfilesLabel + "'>" + anyConnectProfilesLabel + "</a>, IPSec connection profile in <a href='" + networkClientAccessContext + ipsecProfilesLabel + "'>" + ipsecProfilesLabel + "</a>." +
            "</p>" +
            
            "<h1>3. Access policy</h1>" +
            "Access policies control how remote users can access corporate networks. An access policy includes the following:" +
            "<ul><li>Session control - how long a session can remain idle before it is closed.</li>" +
            "<li>Endpoint security - determines the conditions that remote PCs must satisfy to connect, for example, requiring up-to-date anti-virus software.</li></ul>" +
            "You configure session control policies in <a href='" + networkClientAccessContext + dynamicAccessPoliciesLabel + "'>" + dynamicAccessPoliciesLabel + "</a> or <a href='" + networkClientAccessContext + groupPoliciesLabel + "'>" + groupPoliciesLabel + "</a>. " +
            "<br>" +
            "You configure endpoint security policies for AnyConnect client in <a href='" + contextPrefix + secureDesktopManagerLabel + "'>" + secureDesktopManagerLabel + "</a>. You also have the option to setup <a href='" + networkClientAccessContext + "Advanced!" + "Endpoint Security'>NAC</a>  based endping security policies. " +
            "</html>";

    /**
     * Passes the text to the base constructor, which wraps it in a scrolling hyperlink label with
     * the shared link listener.
     */
    public NetworkClientAccessPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager, networkClientAccessHelpText);
    }       
}
