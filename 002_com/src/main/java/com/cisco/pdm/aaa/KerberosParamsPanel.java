/*
 * Builds a titled form for Kerberos server settings with three inputs: a port text field, a retry
 * interval combo and a realm text field. FormBuilder lays them out inside the content panel that
 * the base class provides. The constructor stores showServerGroup before buildUi runs.
 */
package com.cisco.pdm.aaa;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.gui.swing.forms.FormBuilder;

public class KerberosParamsPanel extends BaseServerPanel
{
    JTextField serverPortField;
    JComboBox retryIntervalBox;
    JTextField realmField;

    public KerberosParamsPanel()
    {
        this(true);
    }

    public KerberosParamsPanel(boolean showServerGroup)
    {
        // The flag is assigned before buildUi, so the base build sees the value passed in. Any
        // exception from building is printed and not rethrown.
        this.showServerGroup = showServerGroup;
        try
        {
            buildUi();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the base build first, then adds three labeled rows to the content panel. The order of
     * the addRow calls is the order of the rows on screen.
     */
    @Override
    protected void buildUi()
        throws Exception
    {
        super.buildUi();
        JPanel content = getContentPanel();
        serverPortField = new JTextField();
        serverPortField.setColumns(10);
        retryIntervalBox = new JComboBox();
        retryIntervalBox.setPreferredSize(new Dimension(20, 20));
        realmField = new JTextField();
        realmField.setColumns(20);
        FormBuilder builder = new FormBuilder("pref, lgap, pref, filler", content, true);
        builder.addRow("Server Port:", serverPortField);
        builder.addRow("Retry Interval:", retryIntervalBox);
        builder.addRow("Realm:", realmField);
    }

    @Override
    protected String getTitle()
    {
        return "Kerberos Parameters";
    }
}
