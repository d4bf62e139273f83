package com.cisco.pdm.remoteaccess;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;

/**
 * The ClientlessSslVpnPanel shows the help contents for Clientless SSL VPN Access.
 */
public class ClientlessSslVpnPanel extends RemoteAccessBasePanel {
    /**
     * Path prefix for screens under the clientless section. With the base constants it expands to
     * 'Context!Configuration!Remote Access VPN!Clientless SSL VPN Access!', and appending a label
     * such as connectionProfilesLabel yields the full target of one link.
     */
    private static final String clientlessSslVpnContext = contextPrefix + clientlessSslVpnAccessLabel + "!";
    
    /**
     * Each generated link reuses the same label constant for its target and its visible text, so
     * renaming a label changes both at once. The local users link is written out literally rather
     * than built from aaaLocalUsersLabel. The endpoint security link uses contextPrefix alone, so
     * its target has no section segment.
     */
    private final static String clientlessSslVpnHelpText = 
        "<h1><i>What Is Clientless SSL VPN Access?</i></h1>" +
        "This is also known as browser-based VPN access. On successful login to the portal page, remote users can access corporate networks and applications from the links shown in the web pages. The data traffic between remote users and the corporate network is secured by traveling through SSL tunnel." +
        "</br>" +
        "<p>The <a href='hdi://vpn_clientless'>ASDM Assistant</a> provides simple \"How Do I\" steps for configuring Clientless SSL VPN Access.</p>" +    
        
        "<h1><i>Important Concepts</i></h1>" +
        "Following are some important concepts for setting up a connection." +
        "<br>" +
        "<h1>1. User and connection profile</h1>" +
        "As in accessing any secure web site, remote users must first login into the corporate portal page by providing a valid username and password. Users might also need to specify the name of a connection profile in the login page. This connection profile specifies how the security appliance authenticates an user." +
        "<p>You configure user account database in <a href='Context!Configuration!Remote Access VPN!AAA/Local Users'>AAA/Local Users</a>." + "\n" +
        "You configure connection profile in <a href='" + clientlessSslVpnContext + connectionProfilesLabel + "'>" + connectionProfilesLabel + "</a>." + "\n" +
        "</p>" +
        
        "<h1>2. Portal resource</h1>" +
        "Remote users access corporate networks, applications and other information by clicking on links shown in the portal web pages. Such links are also called portal resources." +
        "<p>You configure portal resources in <a href='" + clientlessSslVpnContext + portalLabel + "'>" + portalLabel + "</a>." + "\n" +
        "</p>" +
        
        "<h1>3. Access policy</h1>" +
        "Access policies control how remote users can access corporate networks. An access policy includes the following:" +
        "<ul><li>Session control - how long a session can remain idle before it is closed.</li>" +
        "<li>Resource control - specifies which portal resources can be accessed.</li>" +
        "<li>Endpoint security - determines the conditions that remote PCs must satisfy to connect, for example, requiring up-to-date anti-virus software.</li></ul>" +
        "You configure session control and resource control policies in <a href='" + clientlessSslVpnContext + dynamicAccessPoliciesLabel + "'>" + dynamicAccessPoliciesLabel + "</a> or <a href='" + clientlessSslVpnContext + groupPoliciesLabel + "'>" + groupPoliciesLabel + "</a>." +
        "<br>" +
        "You configure endpoint security policies in <a href='" + contextPrefix + secureDesktopManagerLabel + "'>" + secureDesktopManagerLabel + "</a>." +
        "</html>>";
    
    /**
     * Hands the assembled help text to the base panel, which builds the scrolling label and its
     * link handling.
     */
    public ClientlessSslVpnPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager, clientlessSslVpnHelpText);
    }        
}
