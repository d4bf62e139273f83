/*
 * Builds the Basic page for an IPsec remote-access connection profile: a TunnelGroupBasicPanel
 * plus an ordered set of row editors bound to its fields. The IKE version of the controlling
 * IpsecProfileTab selects the editors. The name, DHCP server, address pool and server group
 * editors are always added. IKEv1 adds L2TP/IPsec group policy, identity certificate and
 * pre-shared key editors, while IKEv2 adds authentication settings and an IKEv2 group policy
 * editor. The resulting pages array, in insertion order, is what AbstractConfigPage works with.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.authentication.ui.AddressPoolEditor;
import com.cisco.pdm.authentication.ui.AuthSettingsHandler;
import com.cisco.pdm.authentication.ui.DhcpServersBinder;
import com.cisco.pdm.authentication.ui.GroupPolicyPanel;
import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.ikev2.wizard.ProfileNameField;
import com.cisco.pdm.authentication.ui.ServerGroupBinder;
import com.cisco.pdm.authentication.ui.TrustPointEditor;

import java.util.LinkedList;
import java.util.List;

class IpsecConnectionTab extends AbstractConfigPage {
    IpsecConnectionTab(IpsecProfileTab controller) {
        super(controller, new TunnelGroupBasicPanel(controller.getIkeVersion()));
        // component is the panel just passed to super, so this cast matches what was constructed.
        TunnelGroupBasicPanel p = (TunnelGroupBasicPanel) component;
        List list = new LinkedList();

        list.add(new ProfileNameField(p.nameField, controller));
        list.add(new DhcpServersBinder(p.dhcpServersField,
                                       p.noneRadio, p.dhcpLinkRadio, p.dhcpSubnetRadio,
                                       getContext()));
        list.add(new AddressPoolEditor(p.addressPoolsField, p.selectPoolsButton, getContext(),
                                       512));
        list.add(new ServerGroupBinder(p.serverGroupCombo, p.manageServerGroupButton,
                                       p.useLocalFallbackCheck, getContext()));

        // Version strings are compared exactly, so any value other than "ikev1" or "ikev2" gets
        // only the four common editors.
        if (controller.getIkeVersion().equals("ikev1")) {
            list.add(new L2tpIpsecPage(p.groupPolicyCombo, p.manageGroupPolicyButton,
                                       p.ipsecCheck, p.l2tpOverIpsecCheck,
                                       controller.isModified2(), getContext()));
            list.add(new TrustPointEditor(p.identityCertPicker, p.manageIdentityCertButton,
                                          getContext()));
            list.add(new PreSharedKeyEditor(p.preSharedKeyField, getContext()));
        }

        if (controller.getIkeVersion().equals("ikev2")) {
            list.add(new AuthSettingsHandler(p, getContext()));
            list.add(new GroupPolicyPanel("ikev2", p.groupPolicyCombo, p.manageGroupPolicyButton,
                                          p.ikev2Check, controller.isModified2(),
                                          2, getContext()));
        }

        // The raw List is copied element by element into the typed array; each cast relies on only
        // row editors having been added above.
        pages = new AbstractComponentRowEditor[list.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = (AbstractComponentRowEditor) list.get(i);
        }
    }

    @Override
    public String getHelpTopic() {
        // The help topic is chosen on the same exact "ikev1" comparison; every other version
        // string gets the IKEv2 topic.
        return ((IpsecProfileTab) controller).getIkeVersion().equals("ikev1") ?
               "ae_ipsec_ra_conn_basic" : "ae_ipsec_ra_ikev2_conn_basic";
    }


}
