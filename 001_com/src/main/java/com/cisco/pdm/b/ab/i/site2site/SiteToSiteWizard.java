package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.wizard.VpnWizardBase;
import com.jidesoft.dialog.PageList;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * This wizard will guide the user in creating an IPsec site to
 * site VPN tunnel. This implementation presents several pages to the user. A
 * summary will be shown if all pages have been completed.
 * <p>
 * The Site2SiteContext class serves as the data model for this wizard.
 */
@SuppressWarnings("serial")
public class SiteToSiteWizard extends VpnWizardBase {

    /**
     * The width is fixed at 950; the height is the inherited iconHeight, read when this class is
     * initialised.
     */
    private static final Dimension WIZARD_SIZE = new Dimension(950, iconHeight);

    public SiteToSiteWizard(Frame owner, ManagerApplet applet) {
        super(owner, "Site-to-site VPN Connection Setup Wizard", applet);
    }

    @Override
    protected void initWizard() {
        super.initWizard();
        setContentSize(WIZARD_SIZE);
    }

    @Override
    protected PageList createPageList() {
        // One context per page list: every wizard-specific page and the summary share it, so data
        // set on the pages below in this order is what the summary sees.
        Site2SiteContext wiz = new Site2SiteContext(getConfig());
        PageList list = new PageList();
        list.append(new IntroductionStep());
        // == Start here the wizard specific pages
        list.append(new PeerIdentificationStep(wiz));
        list.append(new TrafficPage(wiz));
        list.append(new SecurityStep(wiz));
        list.append(new NatExemptStep(wiz));
        // == End wizard specific pages
        list.append(new SummaryStep(wiz));
        return list;
    }

}
