/*
 * Editor page that wraps a BrowserTitlePage and binds its title field to a single PortalTitlePage
 * editor, and supplies the portal page help key.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;

public class PortalPage extends EditorPage {

    BrowserTitlePage portalPanel = (BrowserTitlePage)getComponent();

    public PortalPage(TreePanel treePanel) {
        super(treePanel, new BrowserTitlePage());
        // The editors array holds one entry, tied to the panel's titleField.
        editors = new AbstractConfigPanel [] {
                new com.cisco.pdm.portal.editor.fields.PortalTitlePage(portalPanel.titleField, getContext())
        };
    }

    // context-sensitive help
    @Override
    public String getHelpTopic() {
        return "cust_editor_portal_page";
    }
}
