/*
 * Edits the logon form of a customization. It creates a LogonFormPanel as the page component and
 * hands that panel's fields to three config panels, covering form text, authentication prompts and
 * style colours. The page then drives these three panels as its editors.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.AuthenticationPanel;
import com.cisco.pdm.portal.editor.fields.LogonStylePage;

public class LogonFormPage extends CustomizationPage {

    // initialized after the super constructor has stored the component
    LogonFormPanel form = (LogonFormPanel) getComponent();

    public LogonFormPage(TreePanel host) {
        // The editors array is built after form has been read from the stored component, so every
        // field passed below comes from that same panel instance.
        super(host, new LogonFormPanel());
        editors = new AbstractConfigPanel[] {
            new com.cisco.pdm.portal.editor.fields.LogonFormPanel(form.titleField, form.messageArea,
                getContext()),
            new AuthenticationPanel(form.usernamePromptField, form.passwordPromptField,
                form.secondaryUsernamePromptField, form.secondaryPasswordPromptField,
                form.passcodePromptField, form.secondaryPasscodePromptField,
                form.internalPasswordField, form.showInternalPasswordBox,
                form.groupPromptField, getContext()),
            new LogonStylePage(form.titleFontColorBox,
                form.titleBackgroundColorBox, form.buttonTextField,
                form.fontColorBox, form.backgroundColorBox, form.borderColorBox,
                getContext())};
    }

    @Override
    public String getHelpTopic() {
        return "cust_editor_logon_page_logon_form";
    }
}
