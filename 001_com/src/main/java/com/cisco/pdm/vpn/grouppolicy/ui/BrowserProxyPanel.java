/*
 * Binds the browser proxy page of a group policy to its ProxySettingsPanel form through six
 * binding editors registered with the ValidatorGroup base.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

class BrowserProxyPanel extends ValidatorGroup {
    BrowserProxyPanel(GroupPolicyEditor tree) {
        super(tree, new ProxySettingsPanel());
        ProxySettingsPanel form = (ProxySettingsPanel) component;
        // The server and PAC URL editors are built first because the proxy policy editor takes
        // them as arguments. The same two objects are also registered as validators in their own
        // right.
        ProxyServerEditor server = new ProxyServerEditor(
            form.inheritServerCheck, form.serverAddressField, getContext());
        UrlSettingEditor pac = new UrlSettingEditor(
            form.inheritPacCheck, form.pacUrlField, getContext());

        setValidators(new BindingItem[]{
            new ProxyPolicyEditor(
                form.inheritProxyCheck, form.doNotModifyRadio,
                form.noProxyRadio, form.manualProxyRadio,
                form.autoDetectCheck,
                form.useManualProxyCheck, form.usePacCheck,
                server, pac, getContext()
            ),
            new FeatureFlagEditor(
                form.inheritBypassCheck, form.bypassYesRadio,
                form.bypassNoRadio, getContext()),
            new PostLoginAlternateHandler(
                form.inheritLockdownCheck, form.lockdownYesRadio,
                form.lockdownNoRadio, getContext()),
            server,
            new ServerAddressField(form.inheritExceptionsCheck,
                form.exceptionsArea, getContext()),
            pac
        });
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_ie_browser_proxy";
    }
}
