/*
 * Settings page that combines the IKE policy list editor with an IKEv2 proposal table and an
 * enforce-strength checkbox, the last two used only on devices that support IKEv2.
 * TransformSetPanel shows the policy list in the TransformSetsPanel, and IpsecProposalTable is
 * bound to the IKEv2 table and its add, edit and delete buttons. onOpen loads both from the
 * current device's VPN options. onUpdate itself writes back only the strength checkbox, and only
 * when IKEv2 is supported, while isValid always returns true.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IpsecSettingsPage
extends PanelController {
    private TransformSetsPanel form;
    private TransformSetPanel ipsecBinder;
    private IpsecProposalTable ikev2Binder;

    public IpsecSettingsPage(TabPage tabPage, ManagerApplet context) {
        // Defaults ikev2PolicyOnly to false.
        this(tabPage, context, false);
    }

    public IpsecSettingsPage(TabPage tabPage, ManagerApplet context, boolean ikev2PolicyOnly) {
	super(tabPage, context);

        this.form = new TransformSetsPanel();
        ipsecBinder = new TransformSetPanel(form, context, getApplyButton());

        ActionButtonSet buttons = new ActionButtonSet(
            form.ikev2Panel.table,
            form.ikev2Panel.addButton,
            form.ikev2Panel.editButton,
            form.ikev2Panel.deleteButton
        );
        // The ikev2PolicyOnly flag is passed unchanged to the proposal table.
        ikev2Binder = new IpsecProposalTable(buttons, context, ikev2PolicyOnly);
        // Any change to the strength checkbox enables Apply.
        form.enforceStrengthCheckBox.addItemListener(
	new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
		    getApplyButton().setEnabled(true);
		}
	    });

	enableOnCompletion();
    }

    @Override
    public Container createContent() {
	return form;
    }

    @Override
    public void onUpdate() {
        if (TunnelGroup.supportsFeature(
                MainFrameController.currentDevice(),
                TunnelGroup.Feature.IKEV2))
            {
            MainFrameController.currentDevice().getVpnOptions().getIkev2StrengthSetting().setValue(form.enforceStrengthCheckBox.isSelected());
        }
    }

    @Override
    public void onOpen() {
        VpnSystemOption options = MainFrameController.currentDevice().getVpnOptions();
        ipsecBinder.showEntry(options.getIkePolicyList());
        // The IKEv2 parts load only when the feature is supported; otherwise the table and the
        // checkbox keep their earlier state.
        if (TunnelGroup.supportsFeature(
                MainFrameController.currentDevice(),
                TunnelGroup.Feature.IKEV2))
            {
            ikev2Binder.setModel(options.getCryptoOptions());
            form.enforceStrengthCheckBox.setSelected(options.getIkev2StrengthSetting().getValue());
        }

    }

    @Override
    public boolean isValid() {
	return true;
    }
}
