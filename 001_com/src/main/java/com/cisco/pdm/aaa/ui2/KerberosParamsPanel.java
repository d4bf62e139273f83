package com.cisco.pdm.aaa.ui2;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class KerberosParamsPanel extends AaaServerBasePanel {
    
    public KerberosParamsPanel() {
        this(true);
    }

    /**
     * @param showGroupName true if group name is to be displayed.
     */
    public KerberosParamsPanel(boolean showGroupName) {
        // Set before buildLayout runs, so any use of it during layout sees this value.
        this.showGroupName = showGroupName;
        
        // Errors while building the layout are printed and swallowed, so the panel may be left
        // partly built with some fields null.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Set up the UI.
     */
    @Override
    protected void buildLayout() throws Exception {
        super.buildLayout();
        JPanel panel = getPanel();
        
        portField = new JTextField();
        portField.setColumns(10);
        retryIntervalBox = new JComboBox();
        retryIntervalBox.setPreferredSize(new Dimension(20, 20));
        realmField = new JTextField();
        realmField.setColumns(20);
        
        // Columns: label, gap, component and a filler that takes up the spare width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref, filler", panel, true); 
        
        builder.appendLabelledLine("Server Port:", portField);
        builder.appendLabelledLine("Retry Interval:", retryIntervalBox);
        builder.appendLabelledLine("Realm:", realmField);
    }
    
    @Override
    protected String getTitle() {
        return "Kerberos Parameters";
    }

    
    /**
     * These fields are package-private so that editors in this package can read them.
     */
    JTextField portField;
    
    JComboBox retryIntervalBox;
    
    JTextField realmField;
}
