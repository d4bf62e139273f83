/*
 * Builds four inputs (a port, a retry interval choice, a key and a URL path) as labelled rows on
 * the content panel from the base class, and titles the section "SDI Parameters". The fields are
 * package-visible, so code in the same package can fill and read them.
 */
package com.cisco.pdm.aaa;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.gui.swing.forms.FormBuilder;

/**
 * SDI server view of RestServerPanel: server port, retry interval, REST key and REST URL path.
 * The fields are created in buildUi, which the base constructor runs.
 */
class RestParamsPanel extends BaseServerPanel
{
    JTextField serverPortField;
    JComboBox retryIntervalBox;
    JTextField restKeyField;
    JTextField restPathField;

    @Override
    protected void buildUi() throws Exception
    {
        super.buildUi();
        JPanel content = getContentPanel();
        serverPortField = new JTextField();
        serverPortField.setColumns(10);
        retryIntervalBox = new JComboBox();
        // A fixed 20x20 preferred size sets the combo's laid-out width whatever items it later
        // holds.
        retryIntervalBox.setPreferredSize(new Dimension(20, 20));
        restKeyField = new JTextField();
        restKeyField.setColumns(20);
        restPathField = new JTextField();
        restPathField.setColumns(20);
        // The true argument asks for an extra left gap column before the label and field columns.
        FormBuilder builder = new FormBuilder("pref, lgap, pref, filler", content, true);
        builder.appendLabelledLine("Server Port:", serverPortField);
        builder.appendLabelledLine("Retry Interval:", retryIntervalBox);
        builder.appendLabelledLine("Rest Key:", restKeyField);
        builder.appendLabelledLine("Rest URL Path:", restPathField);
    }

    @Override
    protected String getTitle()
    {
        return "SDI Parameters";
    }
}
