/*
 * Editor page for the logon page options. It binds the default/custom page radios, the title
 * field, the custom page combo, the Manage button and the doctype field to one PortalWindowPanel.
 * It listens for actions on both radios and on Manage, but actionPerformed handles only Manage.
 * setSubPagesEnabled passes an enabled flag to every CustomizationPage given at construction.
 */
package com.cisco.pdm.customization.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.PortalWindowPanel;

public class LogonPageController extends EditorPage implements ActionListener {

    LogonPageOptionsPanel logonPanel = (LogonPageOptionsPanel) getComponent();
    CustomizationPage[] subPages;
    PortalWindowPanel logonEditor;

    public LogonPageController(TreePanel treePanel, CustomizationPage[] subPages) {
        super(treePanel, new LogonPageOptionsPanel());
        this.subPages = subPages;
        logonPanel.logonDefaultRadio.addActionListener(this);
        logonPanel.customPageRadio.addActionListener(this);
        logonPanel.manageButton.addActionListener(this);
        logonEditor = new PortalWindowPanel(logonPanel.logonDefaultRadio,
                logonPanel.browserTitleField, logonPanel.customPageRadio,
                logonPanel.customPageCombo, logonPanel.manageButton, logonPanel.doctypeField, getContext());
        editors = new AbstractConfigPanel [] {
                logonEditor
        };
    }

    // context-sensitive help
    @Override
    public String getHelpTopic() {
        return "cust_editor_logon_page";
    }
    
    /**
     * Calls applyEnabled on each sub page in array order; an empty array does nothing.
     */
    public void setSubPagesEnabled(boolean enable) {
        for (int i = 0; i < subPages.length; i++) {
            subPages[i].applyEnabled(enable);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Radio button events also arrive here but match no branch, so they are ignored.
        if (e.getSource() == logonPanel.manageButton) {
            String path = (String) logonPanel.customPageCombo.getSelectedItem();
            // Opens the content dialog with the combo's current path. The type string and path
            // prefix are the same ones named in the panel's custom-page hint.
            path = WebContentManager.selectImageDialog(getContext(), 
                    path, false, "text/x-html-include", "/+CSCOU+/");
            Customization customization = (Customization) host.getEditedValue();
            // The editor reloads from the edited customization before the combo selection is set,
            // so the path returned by the dialog is the last value written to the combo.
            logonEditor.loadFromConfig(customization);
            logonPanel.customPageCombo.setSelectedItem(path);
        }
    }
}
