/*
 * Copies a customization's logon title and message between its LogonLabels and a text field and
 * text area, in loadFromConfig and back in saveToConfig; the title field is the primary widget for
 * highlighting.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.LogonLabels;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class LogonFormPanel extends AbstractConfigPanel
{
    JTextField titleField;
    JTextArea messageArea;

    public LogonFormPanel(JTextField titleField, JTextArea messageArea, ManagerApplet context)
    {
        super(context);
        this.titleField = titleField;
        this.messageArea = messageArea;

        trackComponent(titleField);
        trackComponent(messageArea);
    }

    @Override
    public void saveToConfig(Customization config)
    {
        LogonLabels logonPanel = config.getLogon();

        logonPanel.setLogonTitle(titleField.getText());
        // Both texts are stored exactly as typed, without the trimming that the customization name
        // gets.
        logonPanel.setLogonMessage(messageArea.getText());
    }

    @Override
    public void loadFromConfig(Customization config)
    {
        LogonLabels logonPanel = config.getLogon();

        titleField.setText(logonPanel.getLogonTitle());
        messageArea.setText(logonPanel.getLogonMessage());
    }


    @Override
    public String[] getKeywords()
    {
        // Search terms under which this panel is found.
        return new String[]{"logon", "form"};
    }

    @Override
    protected JComponent getPrimaryComponent()
    {
        return titleField;
    }
}
