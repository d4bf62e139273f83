package com.cisco.pdm.remoteaccess;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;

/**
 * Help page for the Clientless SSL VPN portal settings.
 */
public class PortalPanel extends RemoteAccessBasePanel {
    /**
     * Each label here is both the last segment of a link target and that link's visible caption,
     * so changing one moves the link as well as renaming it.
     */
    private static final String bookmarksLabel = "Bookmarks";
    private static final String clientServerPluginsLabel = "Client-Server Plug-ins";
    private static final String portForwardingLabel = "Port Forwarding";
    private static final String smartTunnelsLabel = "Smart Tunnels";
    private static final String customizationLabel = "Customization";
    private static final String helpCustomizationLabel = "Help Customization";
    private static final String languageLocalizationLabel = "Language Localization";

    /**
     * Expands to 'Context!Configuration!Remote Access VPN!Clientless SSL VPN Access!Portal!', so
     * the Bookmarks link, for example, resolves to a screen one level below the portal node.
     */
    private static final String portalContext = contextPrefix + clientlessSslVpnAccessLabel + "!Portal!";
    
    /**
     * The Language Localization link is built on contextPrefix rather than portalContext, so its
     * target sits directly under the Remote Access VPN path, while the other five links sit under
     * the portal path.
     */
    private static final String portalHelpText = 
            "<p>This section lets you identify all the corporate resources that are accessible via web browser." +
            "</p>" +
            "<p>The section also lets you customize the appearance of the web pages according to your need." +
            "</p>" +
            "<h1>1. Identify resources</h1>" +
            "You identify internal web pages and network file directories in <a href='" + portalContext + bookmarksLabel + "'>" + bookmarksLabel + "</a>." +
            "<br>" +
            "<p>" +
            "You can let users access popular network applications, such as Telnet, SSH, etc, from web browser by adding the appropriate " +
            "<a href='" + portalContext + clientServerPluginsLabel + "'>" + clientServerPluginsLabel + "</a>." +
            "<br>" +
            "</p>" +
            "<p>" +
            "You can let users access TCP based applications, such as IBM's Lotus Notes, Remote Desktop Protocol (RDP), Telnet, SSH, VNC, etc. " +
            " outside the web browser using " +
            "<a href='" + portalContext + smartTunnelsLabel + "'>" + smartTunnelsLabel + "</a>." +
            "<br>" +
            "</p>" +
            "<h1>2. Customize web pages</h1>" +
            "You can customize the appearance of web pages in <a href='" + portalContext + customizationLabel + "'>" + customizationLabel + "</a>." +
            "<br>" +
            "<p>" +
            "You can provide the localization of the web pages in " +
            "<a href='" + contextPrefix + languageLocalizationLabel + "'>" + languageLocalizationLabel + "</a>." +
            "<br>" +
            "</p>" +
            "<p>" +
            "You can provide localization to the on-line help in " +
            "<a href='" + portalContext + helpCustomizationLabel + "'>" + helpCustomizationLabel + "</a>." +
            "</p>";
        
    /**
     * Only forwards the text; layout and link handling come from the base class.
     */
    public PortalPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager, portalHelpText);
    }
}
