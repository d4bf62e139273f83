/*
 * Moves an enable flag and a multi-line text between a check box, a text area and the ValueSetting
 * returned by cust.getWeb(). loadFromConfig fills the controls, saveToConfig writes them back
 * unchanged, and the text area is the panel's primary control.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.ValueSetting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class CopyrightPanel
extends AbstractConfigPanel {
    JCheckBox enableCheck;
    JTextArea copyrightText = new JTextArea();

    public CopyrightPanel(JCheckBox enableCheck, JTextArea copyrightText, ManagerApplet parentFrame) {
        super(parentFrame);
        this.enableCheck = enableCheck;
        this.copyrightText = copyrightText;
        this.trackComponent(enableCheck);
        this.trackComponent(copyrightText);
    }

    @Override
    public void saveToConfig(Customization cust) {
        ValueSetting webs = cust.getWeb();
        webs.setEnabled(this.enableCheck.isSelected());
        // The text is stored exactly as typed, including line breaks and surrounding spaces. It is
        // stored even when the check box is cleared.
        webs.setValue(this.copyrightText.getText());
    }

    @Override
    public void loadFromConfig(Customization cust) {
        ValueSetting webs = cust.getWeb();
        this.enableCheck.setSelected(webs.getEnabled());
        this.copyrightText.setText(webs.getValue());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logon", "copyright"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return this.copyrightText;
    }
}
