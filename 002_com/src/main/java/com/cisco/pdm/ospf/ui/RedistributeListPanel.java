/*
 * Shows a description, a scrollable ListTable and Add, Edit and Delete buttons at fixed positions
 * for the route redistribution list. The class implements ButtonTablePanel by handing back those
 * same buttons and table, so a controller elsewhere can attach the actions and data; the panel
 * registers no listeners itself. Components are created in an instance initializer, which runs
 * before the constructor's initLayout places them.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

public class RedistributeListPanel extends JPanel implements ButtonTablePanel
{
    public RedistributeListPanel()
    {
        // A layout exception is printed and swallowed, so the panel is still constructed.
        try {
            initLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initLayout()
        throws Exception
    {
        // With a null layout every child needs explicit bounds; the buttons form a column at x
        // 504, spaced 36 pixels apart at y 45, 81 and 117.
        setLayout(null);
        setSize(new Dimension(580, 380));
        descriptionLabel.setText("Define the conditions for redistributing routes from one OSPF process to another.");
        add(descriptionLabel);
        descriptionLabel.setBounds(14, 9, 528, 24);
        add(tableScrollPane);
        tableScrollPane.setBounds(10, 45, 480, 300);
        addButton.setText("Add");
        add(addButton);
        addButton.setBounds(504, 45, 70, 24);
        editButton.setText("Edit");
        add(editButton);
        editButton.setBounds(504, 81, 70, 24);
        deleteButton.setText("Delete");
        add(deleteButton);
        deleteButton.setBounds(504, 117, 70, 24);
    }

    /**
     * Each getter returns the single instance created in the initializer, so listeners attached
     * through them act on the visible buttons.
     */
    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public ListTable getTable()
    {
        return routeTable;
    }

    JButton addButton;
    JButton editButton;
    JButton deleteButton;
    WrappedLabel descriptionLabel;
    ListTable routeTable;

    JScrollPane tableScrollPane;


    {
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        descriptionLabel = new WrappedLabel();
        routeTable = new ListTable();
        // The scroll pane is built around routeTable, so the table has to be created first, as it
        // is on the line above.
        tableScrollPane = new JScrollPane(routeTable);
    }
}
