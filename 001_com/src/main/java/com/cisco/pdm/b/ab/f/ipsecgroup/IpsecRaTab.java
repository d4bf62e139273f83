/*
 * Builds the IPsec tab of a remote-access connection profile on a KeepalivePanel. The certificate
 * chain and peer-ID validation editors are always added. The IKE keepalive editor is added only
 * for IKEv1, matching the panel, which lays out keepalive controls only when it is not created for
 * IKEv2.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;

import java.util.LinkedList;
import java.util.List;

class IpsecRaTab extends AbstractConfigPage {
    IpsecRaTab(IpsecProfileTab controller) {
        super(controller, new KeepalivePanel(controller.getIkeVersion().equals("ikev2")));
        final KeepalivePanel p = (KeepalivePanel) component;

        List list = new LinkedList();
        // This uses the two-argument CertChainField constructor, so no peer-ID combo listener is
        // attached and the box's enabled state comes only from readFromPolicy.
        list.add(new CertChainField(p.enableCheckBox, controller.getContext2()));
        list.add(new PeerIdValidationPage(p.peerIdValidationBox, controller.getContext2()));
        // The interval labels are assigned only while the IKEv1 layout is built, and this branch
        // runs only when the panel was created with ikev2 false, so the labels passed here exist.
        if (controller.getIkeVersion().equals("ikev1")) {
            list.add(new IkeKeepalivePage(p.disableKeepaliveButton,
                                          p.monitorKeepaliveButton, p.headendNeverInitiateButton,
                                          p.confidenceIntervalLabel,
                                          p.confidenceIntervalField,
                                          p.confidenceSecondsLabel,
                                          p.retryIntervalLabel,
                                          p.retryIntervalField,
                                          p.retrySecondsLabel,
                                          controller.getContext2()));
        }
        // Copies the list into the typed pages array in insertion order: chain, peer ID, then
        // keepalive when present.
        pages = new AbstractComponentRowEditor[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pages[i] = (AbstractComponentRowEditor) list.get(i);
        }
    }

    @Override
    public String getHelpTopic() {
        return "ae_tunnel_group_ipsec-ra_ipsec_tab";
    }

}
