/*
 * Builds the IKE authentication page from one AuthModeSettingsPanel and hands its widgets to three
 * row editors. The default mode combo, the xauth check box, and the interface mode table with its
 * add, edit and delete buttons each go to their own editor. All three editors share the parent's
 * context.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;
import com.cisco.pdm.panel.TreePanel;

/**
 * IKE authentication mode page of the IPsec remote access connection profile editor.
 */
class IkeAuthTab extends AbstractConfigPage {

    IkeAuthTab(TreePanel parentComponent) {
        super(parentComponent, new AuthModeSettingsPanel());

        // The panel passed to super is read back from the inherited field so the page editors can
        // be given its widgets.
        AuthModeSettingsPanel component = (AuthModeSettingsPanel) this.component;
        pages = new AbstractComponentRowEditor[] {
                new UserAuthModePage(
                        component.defaultModeCombo,
                        parentComponent.getContext2()
                ),
                new XauthSdiTab(
                        component.xauthPromptCheck,
                        parentComponent.getContext2()
                ),
                new InterfaceAuthModePage(
                        component.interfaceModeTable,
                        component.addButton,
                        component.editButton,
                        component.deleteButton,
                        parentComponent.getContext2()
                ),
        };
    }

    @Override
    public String getHelpTopic() {
        return "ae_tunnel_group_ipsec-ra_ike_auth_tab";
    }
}
