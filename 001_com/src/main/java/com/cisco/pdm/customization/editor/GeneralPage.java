/*
 * Editor page that creates a CustomizationObjectPanel and binds its name field, description area
 * and two tables to three config editors stored in editors. When type is 2, the name field is made
 * non-editable after the editors are built. getHelpTopic returns the page's help key.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.ConnectionProfilesPanel;
import com.cisco.pdm.portal.editor.fields.GroupPolicyPage;

public class GeneralPage extends EditorPage {

    CustomizationObjectPanel generalPanel = (CustomizationObjectPanel) getComponent();

    public GeneralPage(TreePanel treePanel, int type) {
        super(treePanel, new CustomizationObjectPanel(), type);
        // Every editor gets getContext(). The name editor's class is fully qualified because its
        // simple name matches this package's panel class.
        editors = new AbstractConfigPanel [] {
                new com.cisco.pdm.portal.editor.fields.CustomizationObjectPanel(generalPanel.customizationNameField,
                        generalPanel.descriptionArea, getContext()),
                new ConnectionProfilesPanel(generalPanel.sslProfilesTable, getContext()),
                new GroupPolicyPage(generalPanel.groupPoliciesTable, getContext())
        };
        if (type == 2) {
            generalPanel.customizationNameField.setEditable(false);
        }
    }

    // context-sensitive help
    @Override
    public String getHelpTopic() {
        return "cust_editor_general";
    }
}
