/*
 * Builds the connection setup wizard as a fixed sequence of pages sharing one RemoteAccessProfile
 * built from the configuration. Values a page stores in the profile are therefore visible to every
 * later page. The client images page is the only optional page, included when the current device
 * supports IKEv2 or passes the image version check.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.wizard.VpnWizardBase;
import com.jidesoft.dialog.PageList;

import java.awt.Dimension;
import java.awt.Frame;

public class ConnectionSetupWizard extends VpnWizardBase {
    /**
     * Applied in initWizard after the base initialisation has run.
     */
    private static final Dimension WIZARD_SIZE = new Dimension(800, 400);

    public ConnectionSetupWizard(Frame frame, ManagerApplet app) {
        super(frame, "AnyConnect VPN Connection Setup Wizard", app);
    }

    @Override
    protected void initWizard() {
        super.initWizard();
        setContentSize(WIZARD_SIZE);
    }

    @Override
    protected PageList createPageList() {
        // A single instance is handed to every page except IntroPage, so all pages read and write
        // the same profile.
        RemoteAccessProfile profile = new RemoteAccessProfile(getConfig());
        PageList pages = new PageList();
        pages.append(new IntroPage());
        pages.append(new IdentificationPage(profile));
        pages.append(new VpnProtocolsPage(profile));
        // Either check is enough. When both fail the wizard goes straight from protocols to
        // authentication methods.
        if (com.cisco.pdm.pdmdata.vpn2.TunnelGroup.supportsFeature(MainFrameController.currentDevice(), com.cisco.pdm.pdmdata.vpn2.TunnelGroup.Feature.IKEV2) || com.cisco.pdm.pdmdata.webvpn.SvcImage.isVersionSupported(MainFrameController.currentDevice()))
            pages.append(new ClientImagesPage(profile));
        pages.append(new AuthMethodsStep(profile));
        pages.append(new AddressPage(profile));
        pages.append(new DnsPage(profile));
        pages.append(new NatExemptPage(profile));
        pages.append(new DeploymentPage(profile));
        pages.append(new SummaryPage(profile));
        return pages;
    }
}
