/*
 * Loads, saves and checks the local and remote networks of the traffic page. An
 * AddressSelectionBase does the field work and reads or writes the wizard's protected-networks
 * rule; onEnter loads it into the editors, onLeave saves it back. isValid first runs the
 * selector's own checks, then asks TunnelGroupUtil to confirm the chosen networks against the peer
 * address.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.vpn.sitetosite.AddressSelectionBase;
import com.cisco.pdm.vpn.sitetosite.TunnelGroupUtil;
import com.cisco.pdm.wizard.page.WizardStep;

import javax.swing.JRadioButton;

/**
 * Extends the <code>WizardStep</code> class to load, save and validate the
 * local and remote networks of the traffic page.
 */
class NetworkSelectionStep extends WizardStep {

    private AddressSelectionBase selector;

    private ServiceEditor localNetwork;

    private ServiceEditor remoteNetwork;

    NetworkSelectionStep(final Site2SiteContext wizard, JRadioButton ipv4Radio, JRadioButton ipv6Radio,
                         ServiceEditor localNetwork, ServiceEditor remoteNetwork) {
        super(wizard);

        this.localNetwork = localNetwork;
        this.remoteNetwork = remoteNetwork;

        // The shared address selection class determines the behavior for
        // this step
        selector = new AddressSelectionBase(ipv4Radio, ipv6Radio, localNetwork, remoteNetwork) {

            @Override
            protected ExtendedAccessRule createPolicy() {
                return wizard.getProtectedNetworks();
            }

            @Override
            protected void applyPolicy(ExtendedAccessRule map) {
                wizard.setProtectedNetworks(map);
            }
        };
    }

    @Override
    public void onLeave() {
        selector.save();
    }

    @Override
    public void onEnter() {
        selector.load();
    }

    @Override
    public boolean isValid() {
        // test user input
        if (!selector.validate()) {
            // Invalid input stops here, before any address is parsed.
            return false;
        }

        // check the selected networks against the peer address
        String peer = ((Site2SiteContext)callback).getPeerAddress();
        // The local network is parsed starting from 1; the remote start depends on it.
        AbstractNetworkObject localHost = localNetwork.parseAddress(1);
        // If the local host is a security name, remote numbering continues after the local
        // editor's next group id, so a next id of 3 starts the remote parse at 4; otherwise it
        // also starts at 1.
        int start = localHost.isSecurityName() ? localNetwork.getTextEditor().getNextGroupId() + 1 : 1;
        AbstractNetworkObject remoteHost = remoteNetwork.parseAddress(start);
        boolean valid = TunnelGroupUtil.confirmOverlap(localNetwork, peer, localHost, remoteHost);
        return valid;
    }
}
