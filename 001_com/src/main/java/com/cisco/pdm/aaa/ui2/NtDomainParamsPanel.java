/*
 * Adds NT Domain settings to the base server panel. After the base layout is built, a server port
 * field and a domain controller field are created and laid out as two labelled rows on the content
 * panel.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fields for an NT Domain server. They are created in buildUi after the base layout.
 */
public class NtDomainParamsPanel extends BaseServerPanel
{
    JTextField serverPortField;
    JTextField domainControllerField;

    @Override
    protected void buildUi() throws Exception
    {
        // The fields are created only here, so they stay null until buildUi runs.
        super.buildUi();
        JPanel panel = getContentPanel();
        serverPortField = new JTextField();
        serverPortField.setColumns(10);
        domainControllerField = new JTextField();
        domainControllerField.setColumns(20);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", panel, true);
        builder.appendLabelledLine("Server Port:", serverPortField);
        builder.appendLabelledLine("Domain Controller:", domainControllerField);

    }

    @Override
    protected String getTitle()
    {
        return "NT Domain Parameters";
    }

}
