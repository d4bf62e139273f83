package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.ui.vpn.clientless.customization.fields.LogonFieldsEditor;
import com.cisco.pdm.ui.vpn.clientless.customization.fields.LogonStyleEditor;
import com.cisco.pdm.customization.editor.LogonTitleEditor;

/**
 * Logon form page. Three editors each take their own subset of the form's widgets plus the context
 * from the host.
 */
public class LogonFormPage extends FormEditorPage {

    // initialized after the super constructor has stored the component
    LogonFormPanel form = (LogonFormPanel) getComponent();

    public LogonFormPage(TreePanel host) {
        super(host, new LogonFormPanel());
        // EditorPage loads, saves and checks the editors in this order, so a title error is
        // reported before a field or style error.
        editors = new AbstractConfigPanel[] {
            new LogonTitleEditor(form.titleField, form.textArea, getContext()),
            new LogonFieldsEditor(form.usernameField, form.passwordField,
                form.secondPasswordField, form.internalPasswordField,
                form.groupField, form.logonButtonField, form.showGroupCheck,
                form.showInternalPasswordCheck, form.showSecondPasswordCheck,
                getContext()),
            new LogonStyleEditor(form.titleFontColor,
                form.titleBackgroundColor, form.fontColor,
                form.backgroundColor, form.borderColor, form.customStyleField,
                getContext())};
    }

    @Override
    public String getHelpId() {
        return "cust_editor_logon_page_logon_form";
    }

}
