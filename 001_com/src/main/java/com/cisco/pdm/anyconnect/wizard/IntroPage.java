/*
 * Provides the welcome page of the AnyConnect VPN wizard, with its title, description and help
 * key. It adds a remote-access icon below the base content.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.wizard.page.AbstractWelcomePage;

import javax.swing.JLabel;

/**
 * Introduction of AnyConnect VPN Wizard. 
 */
class IntroPage extends AbstractWelcomePage {

    // WIZARD STEP DECLARATIONS
    
    final static String TITLE = "Introduction";
    final static String DESCRIPTION = "Use this wizard to configure the ASA to accept VPN " +
                "connections from the AnyConnect VPN Client. The connections " +
                "will be protected using either the IPsec or the SSL protocol. " +
                "The ASA will automatically upload the AnyConnect VPN Client to " +
                "the end user's device when a VPN connection is established.";
    
    IntroPage() {
        super(TITLE, DESCRIPTION);
    }
    
    @Override
    public String helpContent() {
        return "AnyConnect_wiz_intro"; 
    }
    
    @Override
    protected void initContentPane() {
        super.initContentPane();
        // The icon is added after the base class builds its content, so it appears below the
        // standard welcome text.
        addComponent(new JLabel(ImageResources.vpnRemoteAccessIcon));
    }
    
    // Use the default implementations for the other methods.
}
