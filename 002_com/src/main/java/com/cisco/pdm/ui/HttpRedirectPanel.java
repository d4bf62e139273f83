/*
 * Builds a panel with a table in a scroll pane, a single Edit button and a description line,
 * arranged by ButtonBar2. Through ButtonTablePanel it exposes the table and the Edit button and
 * returns null for Add and Remove, so only editing of existing rows is offered.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HttpRedirectPanel extends JPanel
    implements ButtonTablePanel
{

    public HttpRedirectPanel()
    {
        editButton = new JButton("Edit");
        table = new ListTable();
        tableScroll = new JScrollPane(table);
        // A failure while laying out is printed and swallowed, so construction still completes.
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout()
        throws Exception
    {
        // Only the Edit button is placed next to the table.
        ButtonBar2 buttonBar = new ButtonBar2(tableScroll, new JButton[] {
            editButton
        }, this);
        buttonBar.layoutButtons();
        buttonBar.setDescription("Configure HTTP redirection and port.");
    }

    @Override
    public AbstractButton getAddButton()
    {
        return null;
    }

    @Override
    public AbstractButton getRemoveButton()
    {
        return null;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public ListTable getTable()
    {
        return table;
    }

    JButton editButton;
    ListTable table;
    JScrollPane tableScroll;
}
