/*
 * Builds the advanced authorization page of a connection profile. The constructor creates an
 * AuthorizationServerPanel, keeps it in authorizationModel and fills its username choices from the
 * edited TunnelGroup's group name. It then binds the panel's widgets to row editors that move
 * values between panel and profile. Every device gets the authorization-server editor and the
 * interface server-group editor. Phase-one devices also get a UserNameMappingPage over the
 * certificate username widgets.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

/**
 * Implements advanced authorization portion of the connection profile config.
 */
public final class AdvAuthorizationPage extends AbstractConfigPage {

    /**
     * Holds component cast to AuthorizationServerPanel, so the editors below can reach its
     * package-visible widgets.
     */
    AuthorizationServerPanel authorizationModel;

    public AdvAuthorizationPage(TreePanel tp, boolean readonly) {
        super (tp, new AuthorizationServerPanel());
        authorizationModel = (AuthorizationServerPanel)component;
        boolean isPhaseOne = MainFrameController.getCurrentDevice().isPhaseOne();
        // Relies on the edited value being a TunnelGroup; any other type makes this cast throw
        // ClassCastException.
        String groupName = ((TunnelGroup)controller.getEditedValue()).getGroupName();
        authorizationModel.populateUsernames(groupName);
        if(isPhaseOne) {
            pages = new AbstractComponentRowEditor[] {
                new AuthorizationServerPage(authorizationModel.serverGroupCombo, authorizationModel.manageServerGroupsButton,
                        authorizationModel.usersMustExistCheck, getContext()),
                new AuthorizationServerGroupsEditor(authorizationModel.interfaceServerTable, authorizationModel.addInterfaceButton,
                        authorizationModel.editInterfaceButton, authorizationModel.deleteInterfaceButton, getContext()),
                new UserNameMappingPage(authorizationModel.scriptUsernameRadio, authorizationModel.entireDnRadio,
                        authorizationModel.certFieldsRadio, authorizationModel.usernameCombo,
                        authorizationModel.primaryFieldCombo, authorizationModel.secondaryFieldCombo,
                        authorizationModel.addScriptButton, authorizationModel.editScriptButton, authorizationModel.deleteScriptButton,
                        authorizationModel.primaryFieldLabel, authorizationModel.secondaryFieldLabel, getContext())};
        } else {
            // The same first two editors as the phase-one branch, in the same order, without the
            // username mapping page.
            pages = new AbstractComponentRowEditor[] {
                new AuthorizationServerPage(authorizationModel.serverGroupCombo, authorizationModel.manageServerGroupsButton,
                        authorizationModel.usersMustExistCheck, getContext()),
                new AuthorizationServerGroupsEditor(authorizationModel.interfaceServerTable, authorizationModel.addInterfaceButton,
                        authorizationModel.editInterfaceButton, authorizationModel.deleteInterfaceButton, getContext())};
        }
    }

    @Override
    public String getHelpTopic() {
        return "ae_conn_adv_authorization";
    }
}
