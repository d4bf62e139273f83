/*
 * Builds a Swing form for Kerberos server parameters: a server port field, a retry-interval combo
 * and a realm field, added as labelled rows to the content panel inherited from BaseServerPanel.
 * The constructor records whether the group name is shown before building the form. Any exception
 * from buildUi is printed and not rethrown, so a failed build leaves a partly filled panel.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class KerberosParamsPanel extends BaseServerPanel {
    
    public KerberosParamsPanel() {
        // The no-argument form always shows the group name.
        this(true);
    }

    /**
     * @param showGroupName true if group name is to be displayed.
     */
    public KerberosParamsPanel(boolean showGroupName) {
        // Set before buildUi runs, so any use of it during layout sees this value.
        this.showServerGroup = showGroupName;
        
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Set up the UI.
     */
    @Override
    protected void buildUi() throws Exception {
        // The superclass builds first so that getContentPanel returns the panel these rows are
        // added to.
        super.buildUi();
        JPanel panel = getContentPanel();
        
        portField = new JTextField();
        portField.setColumns(10);
        retryIntervalBox = new JComboBox();
        retryIntervalBox.setPreferredSize(new Dimension(20, 20));
        realmField = new JTextField();
        realmField.setColumns(20);
        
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

    
    JTextField portField;
    
    JComboBox retryIntervalBox;
    
    JTextField realmField;
}
