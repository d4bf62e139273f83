/*
 * Builds the Basic page of the clientless connection profile dialog. It creates a
 * ClientlessBasicFieldsPanel and binds its widgets to a fixed list of row editors, each of which
 * loads and saves one part of the profile through the page's context. The protocol name given to
 * the group policy editor depends on what the current device supports.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.authentication.ui.AuthenticationMethodPage;
import com.cisco.pdm.authentication.ui.GroupAliasEditor2;
import com.cisco.pdm.authentication.ui.GroupPolicyPanel;
import com.cisco.pdm.ikev2.wizard.ProfileNameField;
import com.cisco.pdm.authentication.ui.SamlPanel;
import com.cisco.pdm.authentication.ui.ServerGroupBinder;

class ClientlessBasicPage extends AbstractConfigPage {
    /**
     * Returns 'ssl-clientless' when the device supports the TunnelGroup IKEV2 feature, otherwise
     * 'webvpn'.
     */
    private static String getProtocolName() {
        if(isClientlessSslEnabled()) {
            return "ssl-clientless";
        }
        return "webvpn";
    }

    ClientlessBasicPage(final ClientlessConnProfileDialog dialog) {
        super(dialog, new ClientlessBasicFieldsPanel());
        // The superclass stores the panel in component; the cast recovers the concrete type so the
        // page can reach its package-private widgets.
        final ClientlessBasicFieldsPanel component = (ClientlessBasicFieldsPanel)this.component;

        // Editor order is name, aliases, method radios, AAA group, DNS group with NetBIOS fields,
        // group policy, then SAML server. The SAML editor is built even when the panel does not
        // lay out its combo.
        this.pages = new AbstractComponentRowEditor[] {new ProfileNameField(component.nameField, dialog), new GroupAliasEditor2(component.aliasesField, dialog.getSettings(), this.getContext()), new AuthenticationMethodPage(component.aaaRadio, component.certificateRadio, component.aaaAndCertRadio, component.samlRadio, this.getContext()),
                new ServerGroupBinder(component.aaaServerGroupCombo, component.manageAaaButton, component.useLocalOnFailCheckBox, this.getContext()), new DnsServerPanel(component.dnsServerGroupCombo, component.manageDnsButton, component.netbiosServersField, component.netbiosDomainField, this.getContext()),
                new GroupPolicyPanel(getProtocolName(), component.groupPolicyCombo, component.manageGroupPolicyButton, component.clientlessSslCheckBox, dialog.isModified2(), 1, this.getContext()), new SamlPanel(component.samlServerCombo, component.manageSamlButton, this.getContext())};
    }

    private static boolean isClientlessSslEnabled() {
        return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2 );
    }

    @Override
    public String getHelpTopic() {
        return "cfg_clientless_conn_basic";
    }
} // End com.cisco.pdm.clientless.ui.ClientlessBasicPage.java
