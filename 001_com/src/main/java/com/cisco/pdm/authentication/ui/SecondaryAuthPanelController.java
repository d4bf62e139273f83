package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.panel.TreePanel;

/**
 * Implements the secondary authentication portion of the connection profile config (AnyConnect
 * and clientless connection profile dialogs, "Secondary Authentication" tree item). The view is
 * SecondaryAuthPanel; its row editors are the ones this package has for that view's widgets:
 * the secondary server group row, the interface-specific secondary server groups, the attributes
 * and session username server radios, the pre-fill username/password options and the username
 * mapping from certificate. sslClient is true for AnyConnect profiles (the SSL client attribute
 * set of PasswordOptionsPanel), false for clientless ones.
 */
public final class SecondaryAuthPanelController extends AbstractConfigPage {

    public SecondaryAuthPanelController(TreePanel tp, boolean sslClient) {
        super(tp, new SecondaryAuthPanel());
        SecondaryAuthPanel view = (SecondaryAuthPanel) component;
        pages = new AbstractComponentRowEditor[] {
            new SecondaryServerGroupBinder(view.serverGroupBox, view.manageServerGroupButton,
                    view.useLocalCheckBox, view.hidePrimaryUsernameCheckBox, getContext()),
            new SecondaryServerGroupPage(view.interfaceGroupTable, view.addInterfaceGroupButton,
                    view.editInterfaceGroupButton, view.deleteInterfaceGroupButton, getContext()),
            new AttributesServerSetting(view.attributesPrimaryRadio, view.attributesSecondaryRadio,
                    getContext()),
            new SessionUsernamePage(view.sessionPrimaryRadio, view.sessionSecondaryRadio, getContext()),
            new PasswordOptionsPanel(view.prefillUsernameCheckBox, view.hideUsernameCheckBox,
                    view.certFallbackCheckBox, view.passwordLabel, view.promptRadio,
                    view.usePrimaryRadio, view.useRadio, view.passwordField, sslClient, getContext()),
            new UserNameMappingPanel(view.useScriptRadio, view.entireDnRadio, view.specifyFieldsRadio,
                    view.scriptCombo, view.primaryFieldCombo, view.secondaryFieldCombo,
                    view.addScriptButton, view.editScriptButton, view.deleteScriptButton,
                    view.primaryFieldLabel, view.secondaryFieldLabel, getContext())};
    }

    @Override
    public String getHelpTopic() {
        return "ae_conn_adv_secondary_auth";
    }
}
