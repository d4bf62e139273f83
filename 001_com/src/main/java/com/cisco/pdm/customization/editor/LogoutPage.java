/*
 * Editor page for the logout page that pairs a LogonFormEditor form with two editors. A
 * PortalLogoutPanel handles the title, text and logon-link fields, and a PortalColorPanel handles
 * the five color controls.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.PortalColorPanel;
import com.cisco.pdm.portal.editor.fields.PortalLogoutPanel;
import com.cisco.pdm.panel.TreePanel;

public class LogoutPage extends EditorPage {

    /**
     * This field is initialised after super(...) returns, and the cast requires getComponent() to
     * yield a LogonFormEditor.
     */
    LogonFormEditor logoutModel = (LogonFormEditor) this.getComponent();

    public LogoutPage(TreePanel treePanel) {
        super(treePanel, new LogonFormEditor());

        editors = new AbstractConfigPanel[] {
                new PortalLogoutPanel(logoutModel.titleField, logoutModel.textArea, 
                    logoutModel.showLogonCheck, logoutModel.logonTextField, getContext()),

                new PortalColorPanel(logoutModel.titleFontColor, logoutModel.titleBackgroundColor, 
                    logoutModel.fontColor, logoutModel.backgroundColor, logoutModel.borderColor, getContext())

        };
    }

    
    @Override
    public String getHelpTopic() {
        return "cust_editor_logout_page";
    }
}
