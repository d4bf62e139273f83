/*
 * Editor page that wraps a PortalApplicationsPanel and binds its table, move buttons and
 * navigation checkbox to a single portal applications editor, and supplies the page's help key.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;

public class PortalApplicationsPage extends EditorPage {

    PortalApplicationsPanel portalPanel = (PortalApplicationsPanel) getComponent();

    public PortalApplicationsPage(TreePanel treePanel) {
        super(treePanel, new PortalApplicationsPanel());
        // The editor class is fully qualified because its simple name matches this package's panel
        // class.
        editors = new AbstractConfigPanel [] {
                new com.cisco.pdm.portal.editor.fields.PortalApplicationsPanel(portalPanel.paneTable,
                        portalPanel.moveUpButton,
                        portalPanel.moveDownButton, portalPanel.navigationCheckBox, getContext())
        };
    }

    // context-sensitive help
    @Override
    public String getHelpTopic() {
        return "cust_editor_portal_page_applications";
    }
}
