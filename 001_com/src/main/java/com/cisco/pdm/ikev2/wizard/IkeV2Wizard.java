/*
 * Provides the standards-based IKEv2 remote access wizard at an 800 by 400 content size. It builds
 * eight pages in a fixed order, from introduction to tunnel summary.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.wizard.VpnWizardBase;
import com.jidesoft.dialog.PageList;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * Wizard for configuring IKEv2 VPN.
 */
public class IkeV2Wizard extends VpnWizardBase {

    private static final int WIDTH = 800;
    private static final int HEIGHT = 400;
    private static final Dimension CONTENT_SIZE = new Dimension(WIDTH, HEIGHT);
    private static final String TITLE = "Standards Based IPSec (IKEv2) Setup Wizard";
    
    public IkeV2Wizard(Frame frame, ManagerApplet applet) {
        super(frame, TITLE, applet);
    }
    
    @Override
    public void initWizard() {
        super.initWizard();
        // The size is applied after the base initialization, so it overrides any size set there.
        setContentSize(CONTENT_SIZE);
    }
        
    @Override
    public PageList createPageList() {
        // One configurator is created per page list and passed to every page after the
        // introduction, so values entered on earlier pages are seen by later ones.
        RemoteAccessConfigurator context = 
            new RemoteAccessConfigurator(getConfig());
        PageList pages = new PageList();
        pages.append(new IntroductionPage());
        pages.append(new ProfileIdentificationPage(context));
        pages.append(new IkeAuthenticationPage(context));
        pages.append(new AuthMethodsPage2(context));
        pages.append(new AddressAssignmentPage(context));
        pages.append(new NameResolutionPage(context));
        pages.append(new NatExemptPage(context));
        pages.append(new TunnelSummaryPage(context));
        return pages;
    }
}
