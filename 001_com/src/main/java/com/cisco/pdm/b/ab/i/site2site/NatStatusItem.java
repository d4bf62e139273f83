package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.pdm.wizard.page.SummaryProperty;

/**
 * Extend the SummaryProperty class for the Site-to-Site wizard to present the
 * status of the NAT policy.
 */
@SuppressWarnings("serial")
public class NatStatusItem extends SummaryProperty {

    protected WizardDataModel wizard;

    public NatStatusItem(WizardDataModel wizard) {
        super("Network Address Translation");
        this.wizard = wizard;
    }

    @Override
    public Object getValue() {

        // A missing secondary policy means translation may still apply; any policy means the
        // traffic is exempt.
        if (wizard.getSecondaryPolicy() == null) {
            return "The protected traffic can be subjected to network address translation";
        }

        return "The protected traffic is not subjected to network address translation";
    }

}
