/*
 * Welcome page that opens the IKEv2 remote access wizard, showing a fixed title, description and
 * help key, and adding a remote access icon once the base content pane is built.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.wizard.page.AbstractWelcomePage;

import javax.swing.JLabel;

public class IntroductionPage extends AbstractWelcomePage
{
    private static final String TITLE =
        "Introduction";
    
    private static final String DESCRIPTION = 
       "Use this wizard to configure standards based IPSec (IKEv2) remote access VPN tunnels. A tunnel established by calls from remote users such as telecommuters is called remote access tunnel. This wizard creates a basic tunnel that you can edit later using ASDM.";


    public IntroductionPage()
    {
        super(TITLE, DESCRIPTION);
    }
    
    @Override
    public String helpContent()
    {
        return "vpn_wiz_ikev2_vpn_tunnel_type";
    }
    
    @Override
    public void initContentPane()
    {
    	super.initContentPane();
 
    	// Runs after super.initContentPane so the base content exists before the icon is added.
    	this.addComponent(new JLabel(ImageResources.vpnRemoteAccessIcon));
     }
}
