/*
 * Builds a connection-profile page around a LoginPagePanel. It binds the panel's widgets to row
 * editors for login-page customization, the RADIUS reject-message display, group aliases and group
 * URLs. Phase-one devices also get SdiProxyAuthEditor and SecureDesktopEditor. The help topic is
 * whatever pageId the caller passes.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;

public class ConnectionPolicyPage extends AbstractConfigPage {

    /**
     * Returned unchanged by getHelpTopic; it is assigned only after the editors are built.
     */
    private String pageId;

    public ConnectionPolicyPage(AbstractGroupEditor editor, String pageId, boolean showLoginCustomization) {
        super(editor, new LoginPagePanel(showLoginCustomization));
        LoginPagePanel panel = (LoginPagePanel)component;
        boolean isPhaseOne = MainFrameController.getCurrentDevice().isPhaseOne();
        if(isPhaseOne) {
            // GroupUrlEditor and SecureDesktopEditor both receive panel.csdPanel, so both act on
            // the same widget.
            pages = new AbstractComponentRowEditor[] {
                new CustomizationPanel(panel.loginPageCombo, panel.manageLoginPageButton, getContext()),
                new RadiusRejectMessageSetting(panel.radiusRejectCheckBox, getContext()),
                new SdiProxyAuthEditor(panel.securIdCheckBox, getContext()),
                new GroupAliasEditor(panel.aliasTable, panel.addAliasButton, panel.deleteAliasButton, editor.getSettings(), getContext()),
                new GroupUrlEditor(panel.groupUrlTable, panel.addGroupUrlButton, panel.deleteGroupUrlButton, panel.csdPanel, editor.getSettings(), getContext()),
                new SecureDesktopEditor(panel.csdPanel, getContext())};
        }
        else {
           // The alias and URL editors again get editor.getSettings(). Here panel.csdPanel goes
           // only to GroupUrlEditor.
           pages = new AbstractComponentRowEditor[] {
                new CustomizationPanel(panel.loginPageCombo, panel.manageLoginPageButton, getContext()),
                new RadiusRejectMessageSetting(panel.radiusRejectCheckBox, getContext()),
                new GroupAliasEditor(panel.aliasTable, panel.addAliasButton, panel.deleteAliasButton, editor.getSettings(), getContext()),
                new GroupUrlEditor(panel.groupUrlTable, panel.addGroupUrlButton, panel.deleteGroupUrlButton, panel.csdPanel, editor.getSettings(), getContext())};
        }
        this.pageId = pageId;
    }

    @Override
    public String getHelpTopic() {return pageId;}
}
