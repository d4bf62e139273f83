/*
 * Sub-step that ties the IPv4/IPv6 radio buttons and the local and remote network fields to the
 * wizard's protected-traffic rule through an AddressSelectionBase. onEnter and onLeave forward to
 * the selector's store and load methods. isValid first checks the selection, then checks the local
 * and remote addresses against the peer address held in the Site2SiteContext.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.ipsec.tunnel.ConfigValidator;
import com.cisco.pdm.b.ab.i.site2site.Site2SiteContext;
import com.cisco.pdm.vpn.sitetosite.AddressSelectionBase;
import com.cisco.pdm.wizard.page.WizardStep;

import javax.swing.JRadioButton;

//=============================================================================
//
// ProtectedNetworksStep - Selects the IP version and supplies the local and
//                         remote address(es) used in the classifier.
//
//=============================================================================

class ProtectedNetworksStep extends WizardStep
{

    private com.cisco.pdm.service.ui.field.AddressField2 localNetwork;
    private com.cisco.pdm.service.ui.field.AddressField2 remoteNetwork;
    private AddressSelectionBase ipVersionSelector;


    ProtectedNetworksStep( final Site2SiteContext wizard,
                           JRadioButton ipv4Button,
                           JRadioButton ipv6Button,
                           com.cisco.pdm.service.ui.field.AddressField2 localNetwork,
                           com.cisco.pdm.service.ui.field.AddressField2 remoteNetwork )
    {
        super(wizard);

        this.localNetwork = localNetwork;
        this.remoteNetwork = remoteNetwork;

        // The selector reads the rule from the context through createPolicy and writes it back
        // through applyPolicy, so the rule is kept in the shared context rather than in this step.
        ipVersionSelector = new AddressSelectionBase(ipv4Button,
                ipv6Button,
                localNetwork,
                remoteNetwork)
        {
            @Override
            protected ExtendedAccessRule createPolicy()
            {
                return wizard.getProtectedTraffic();
            }

            @Override
            protected void applyPolicy( ExtendedAccessRule entry )
            {
                wizard.setProtectedTraffic(entry);
            }
        };
    }


    //==========================================================================
    // loadData - Forwards to the IP version selector.
    //
    @Override
    public void onLeave()
    {
        ipVersionSelector.loadSelection();
    }


    //==========================================================================
    // storeData - Forwards to the IP version selector.
    //
    @Override
    public void onEnter()
    {
        ipVersionSelector.storeSelection();
    }


    //==========================================================================
    // checkData - Checks the IP version selection and the protected traffic
    //             against the peer address.
    //
    @Override
    public boolean isValid()
    {
        // A failed selection check stops here, before the peer address or any address reference is
        // read.
        if ( !ipVersionSelector.checkSelection() )
            return false;

        //  When the local address is a range, the remote address is looked up
        //  past the local host count.
        //
        String peerAddress = (( Site2SiteContext )context).getPeerAddress();
        AbstractNetworkObject localRef = localNetwork.getAddressRef( 1 );
        AbstractNetworkObject remoteRef;

        // For a single local address the remote reference comes from index 1. For a range the
        // index is the local host count plus one, so with 4 local hosts the remote reference is
        // looked up at index 5.
        int hostCount = 1;

        if ( localRef.isRange() )
        {
            hostCount = localNetwork.getHostCount() + 1;
            remoteRef = remoteNetwork.getAddressRef( hostCount );
        }
        else
            remoteRef = remoteNetwork.getAddressRef( hostCount );

        // The result of validateTraffic alone decides the step's validity once the selection check
        // has passed.
        if ( !ConfigValidator.validateTraffic(localNetwork, peerAddress, localRef, remoteRef) )
        {
            return false;
        }

        return true;
    }
}
