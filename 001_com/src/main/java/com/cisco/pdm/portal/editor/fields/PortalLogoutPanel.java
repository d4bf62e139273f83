/*
 * Copies four logout-related text and checkbox widgets to and from the LogonPageStyle returned by
 * Customization.getLinks. Text is stored as-is, and the checkbox stores its selected flag, with no
 * conversion or validation.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.LogonPageStyle;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PortalLogoutPanel extends AbstractConfigPanel {

    JTextField logoutTextField;
    JTextArea logoutHtmlArea;
    JCheckBox redirectCheckBox;
    JTextField windowTitleField;

    public PortalLogoutPanel(JTextField logoutTextField, JTextArea logoutHtmlArea,
            JCheckBox redirectCheckBox, JTextField windowTitleField, ManagerApplet applet) {
        super(applet);
        this.logoutTextField = logoutTextField;
        this.logoutHtmlArea = logoutHtmlArea;
        this.redirectCheckBox = redirectCheckBox;
        this.windowTitleField = windowTitleField;
        // Each of the four widgets is tracked so that edits to any of them are noticed through the
        // base panel.
        trackComponent(logoutTextField);
        trackComponent(logoutHtmlArea);
        trackComponent(redirectCheckBox);
        trackComponent(windowTitleField);
    }

    @Override
    public void saveToConfig(Customization config) {
        // Each widget maps to one fixed LogonPageStyle setter, and loadFromConfig reads the
        // matching getters, so both methods must change together.
        LogonPageStyle logon = config.getLinks();
        logon.setLogoutLabel(logoutTextField.getText());
        logon.setMessage(logoutHtmlArea.getText());
        logon.setShowLogonButton(redirectCheckBox.isSelected());
        logon.setLogonLabel(windowTitleField.getText());
    }

    @Override
    public void loadFromConfig(Customization config) {
        LogonPageStyle logon = config.getLinks();
        logoutTextField.setText(logon.getLogoutLabel());
        logoutHtmlArea.setText(logon.getMessage());
        redirectCheckBox.setSelected(logon.getShowLogonButton());
        windowTitleField.setText(logon.getLogonLabel());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logout", "window title"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        // The logout text field is the component this panel reports as primary.
        return logoutTextField;
    }
}
