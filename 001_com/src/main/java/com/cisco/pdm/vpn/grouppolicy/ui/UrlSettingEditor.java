/*
 * Binds an Inherit checkbox and a text field to the PAC URL in the policy's client attributes, and
 * rejects text that lacks a scheme separator.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Widget binding UI to data for URL text setting
 */
public class UrlSettingEditor extends TextFieldPanel
{
    public UrlSettingEditor(JCheckBox inheritCheck, 
                            JTextField textField,
                            ManagerApplet app)
    {
        super(inheritCheck, textField, app);
    }

    @Override
    protected Setting selectState(Object data)
    {
        return ((GroupPolicy) data).getRequiredAttributes().getClientAttributes().getMsieProxyPacUrl();
    }

    @Override
    protected boolean validateState(Setting setting)
    {
        if (!textField.isEnabled())
            return true;
        
        if(!super.validateState(setting))
            return false;

        String text= textField.getText().trim();
        if(text.length()>0 && ((text.indexOf("://")==-1)||(text.indexOf("://")==0))){
            String msg = textField.getName() + " has invalid URL.";
            showMessage(msg);
            textField.selectAll();
            textField.requestFocus();
            return false;
        }
        
        return true;
    }
}
