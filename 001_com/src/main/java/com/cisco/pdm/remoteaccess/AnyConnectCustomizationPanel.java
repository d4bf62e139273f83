/*
 * Supplies a fixed HTML help page, with no controls or saved settings, describing six areas of VPN
 * client customization and localization. The class only builds the page text when it loads and
 * hands it to the base panel constructor, which wraps it in a scrolling hyperlink label. All
 * focus, close and link behaviour comes from that base class.
 */
package com.cisco.pdm.remoteaccess;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;

/**
 * AnyConnectCustomizationPanel is a help page.
 */
public class AnyConnectCustomizationPanel extends RemoteAccessBasePanel {
    /**
     * HTML body passed as the panel content, with the h1 headings numbering the six customizable
     * items. It is a compile-time constant, so editing the text needs no other change here. It
     * contains no anchors, so no link clicks reach the base panel's listener from this page.
     */
    private final static String anyConnectCustomizationHelpText =      
            "<h1><i>What is AnyConnect Customization/Localization?</i></h1>" +
            "You can customize the AnyConnect VPN client and you can localize (translate) the client and the installer program for different languages. You can customize the AnyConnect VPN client to display your own corporate image to remote users, including clients running on Windows, Linux, and Mac OS X PCs." +
            "<br>" +
            "<p>The following items could be customized: " +
            "<h1>1. Resources</h1>" +
            "AnyConnect client can be customized by importing custom files to the security appliance, which deploys the new files with the client." +
            "<h1>2. Binary</h1>" +
            "For Windows, Linux, or Mac (PPP or Intel-based) PCs, custom client that uses the AnyConnect client API can be deployed. AnyConnect GUI or the AnyConnect CLI can be replaced by replacing the client binary file." +
            "<h1>3. Scripts</h1>"+
            "Import or Export AnyConnect-customization scripsts to security appliance. These scripts will be invoked by the AnyConnect client at connect or disconnect time" +
            "<h1>4. GUI Text and Messages</h1>" +
            "Configure language translation tables that the security appliance uses to translate titles and messages associated with the AnyConnect VPN Client user interface." +
            "<h1>5. Customized Installer Transforms</h1>" +
            "Extensive customization of the AnyConnect client GUI (Windows only) can be done by creating custom transform that deploys with the client installer program. Transform can be inported to the security appliance, which deploys it with the installer program." +
            "<h1>6. Localized Installer Transforms</h1>" +
            "Messages displayed by the AnyConnect VPN Client or the client installer program can be translated in the language preferred by the remote user.";    
        
    /**
     * Passes the help text to the three-argument base constructor, which lays out the label and
     * installs the link listener; nothing else is set up here.
     */
    public AnyConnectCustomizationPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager, anyConnectCustomizationHelpText);
    }

}
