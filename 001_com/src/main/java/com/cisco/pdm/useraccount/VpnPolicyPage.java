/*
 * Builds the VPN Policy page of a user account on a GroupPolicyPanel and registers one binding per
 * setting. Most bindings pair an inherit control with the widgets holding the value. The
 * clientless and SSL client protocol boxes are shown only when the device check kept in
 * webVpnEnabled passes. The tunnel protocol editor is overridden so that, after its normal
 * handling, it can force every protocol except ssl-client off on matching phase-two devices.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.b.ab.grouppolicy.widget.CheckedFieldBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ComboSelectorBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.DefaultedIntegerBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.IdleTimeoutBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.RemoteAccessSelector;
import com.cisco.pdm.b.ab.grouppolicy.widget.SessionTimeoutBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.SimpleFieldBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TimeRangeSelector;
import com.cisco.pdm.b.ab.grouppolicy.widget.TimeoutMinutesBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TunnelProtocolEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.vpn.grouppolicy.ui.TunnelOptionSetting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.panel.TreePanel;

class VpnPolicyPage extends ValidatorGroup {
    public VpnPolicyPage(TreePanel source) {
        super(source, new GroupPolicyPanel());
        // The superclass holds the panel in its component field, and the cast is valid because the
        // constructor just passed a GroupPolicyPanel.
        GroupPolicyPanel component = (GroupPolicyPanel) this.component;
        boolean webVpnEnabled = MainFrameController.currentDevice()
                                                   .isFeatureEnabled(43);
        component.tunnelProtocolsPanel.clientlessCheckBox.setVisible(webVpnEnabled);
        component.tunnelProtocolsPanel.sslClientCheckBox.setVisible(webVpnEnabled);
        // One binding per control group of the panel, passed to setValidators in this order. The
        // dedicated IPv4 and IPv6 address handlers take no inherit control and no context.
        setValidators(new BindingItem [] {
                new GroupPolicyComboBox(component.groupPolicyInherit,
                    component.groupPolicyCombo, getContext()),
                new TunnelProtocolEditor(component.tunnelProtocolsPanel,
                    getContext()) {
                    @Override
                    protected void onCheckChanged(boolean selected) {
                        // The base handler runs first, so the phase-two rule below has the last
                        // word on the boxes' state.
                        super.onCheckChanged(selected);
                        // The restriction applies only when the device is in phase two and its
                        // base value equals Firewall.baseValue. Otherwise the boxes keep
                        // whatever state the base handler gave them.
                        boolean disable2Phase = MainFrameController.currentDevice()
                                                                   .isPhaseTwo() &&
                            (MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue);

                        // Everything except the SSL client protocol is cleared and disabled.
                        if (disable2Phase) {
                            for (int i = 0; i < checkBoxes.length; i++) {
                                // Only the box whose action command is "ssl-client" keeps the
                                // selection and enabled state that super gave it.
                                if (!checkBoxes[i].getActionCommand()
                                                      .equals("ssl-client")) {
                                    checkBoxes[i].setSelected(false);
                                    checkBoxes[i].setEnabled(false);
                                }
                            }
                        }
                    }
                },
                new ComboSelectorBinding(component.filterInherit,
                    component.filterCombo, component.filterManageButton,
                    getContext()),
                new ComboSelectorBinding(component.ipv6FilterInherit,
                    component.ipv6FilterCombo, component.ipv6FilterManageButton,
                    getContext(), true),
                new RemoteAccessSelector(component.tunnelLockInherit,
                    component.tunnelLockCombo, getContext()),
                new TunnelOptionSetting(component.storePasswordInherit,
                    component.storePasswordYes, component.storePasswordNo,
                    getContext()),
                new TimeRangeSelector(component.accessHoursInherit,
                    component.accessHoursCombo, component.accessHoursManageButton,
                    getContext()),
                new DefaultedIntegerBinding(component.loginsInherit,
                    component.loginsField, getContext()),
                new SimpleFieldBinding(component.connectTimeInherit,
                    component.connectTimeUnlimited, component.connectTimeField,
                    component.connectTimeLabel, getContext()),
                new TimeoutMinutesBinding(component.idleTimeoutInherit,
                    component.idleTimeoutNone, component.idleTimeoutField,
                    component.idleTimeoutLabel, component.idleTimeoutNoneField,
                    getContext()),
                new SessionTimeoutBinding(component.sessionAlertInherit,
                    component.sessionAlertDefault, component.sessionAlertField,
                    component.sessionAlertLabel, getContext()),
                new IdleTimeoutBinding(component.idleAlertInherit,
                    component.idleAlertDefault, component.idleAlertField,
                    component.idleAlertLabel, getContext()),
                new DedicatedIpFieldHandler(component.ipv4AddressField,
                    component.subnetMaskCombo),
                new FramedIpv6Field(component.ipv6AddressField),
                new CheckedFieldBinding(component.sgtInherit, component.sgtNone, component.sgtField, component.sgtRangeLabel,
                        getContext())
            });
    }

    @Override
    public String getHelpTopic() {
        // Key that names this page's help topic.
        return "ae_user_account_vpn_policy";
    }
}
