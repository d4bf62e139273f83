/*
 * Builds the advanced authentication page of a connection profile. It creates a CertUsernamePanel,
 * fills its username fields from the edited TunnelGroup's group name, and binds the panel's
 * widgets to row editors that move values between the panel and the profile. Phase-one devices get
 * three editors: server groups, username pre-fill and username mapping. Other devices get only the
 * server-group editor.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.b.ab.f.ipsecgroup.IpsecProfileTab;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

/**
 * Implements advanced authentication portion of the connection profile config.
 */
public final class AdvAuthenticationPage extends AbstractConfigPage {

    public AdvAuthenticationPage(TreePanel tp, boolean readonly) {
        // CertUsernamePanel receives true unless the tree panel is an IpsecProfileTab.
        super (tp, new CertUsernamePanel(!(tp instanceof IpsecProfileTab)));
        CertUsernamePanel authModel = (CertUsernamePanel)component;
        boolean isPhaseOne = MainFrameController.getCurrentDevice().isPhaseOne();
        // The controller's edited value must be a TunnelGroup, or this cast throws
        // ClassCastException.
        String groupName = ((TunnelGroup)controller.getEditedValue()).getGroupName();
        authModel.populateUsernameFields(groupName);
        if(isPhaseOne) {
            // The server-group editor takes tp.getContext2(), while the other two editors use this
            // page's getContext().
            pages = new AbstractComponentRowEditor[] {
                new AuthServerGroupEditor(authModel.serverGroupTable, authModel.addServerButton,
                        authModel.editServerButton, authModel.deleteServerButton, tp.getContext2()),
                new PrefillUsernameEditor(authModel.prefillCheckBox, authModel.hideUsernameCheckBox, readonly, getContext()),
                new UserNameMappingPage(authModel.scriptRadio, authModel.entireDnRadio, authModel.certFieldsRadio,
                authModel.usernameCombo, authModel.primaryFieldCombo, authModel.secondaryFieldCombo,
                authModel.addFieldButton, authModel.editFieldButton, authModel.deleteFieldButton,
                authModel.primaryFieldLabel, authModel.secondaryFieldLabel, getContext())};
        } else {
            pages = new AbstractComponentRowEditor[] {
                new AuthServerGroupEditor(authModel.serverGroupTable, authModel.addServerButton,
                        authModel.editServerButton, authModel.deleteServerButton, tp.getContext2())};
        }
    }

    @Override
    public String getHelpTopic() {
        return "ae_conn_adv_authentication";
    }
}
