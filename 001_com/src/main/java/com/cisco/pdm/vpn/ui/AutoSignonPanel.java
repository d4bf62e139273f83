/*
 * Lays out an auto signon list editor. The top row holds an inherit checkbox and wrapped info
 * text, a table in a scroll pane sits below, and a column of Add, Edit, Delete, Move Up and Move
 * Down buttons runs to its right. A controller reaches the table and the add, edit and delete
 * buttons through the ToolbarButtons getters. The move buttons have no getter and, like every
 * component field here, are package-private. The panel holds no data and attaches no listeners, so
 * all behaviour comes from whoever wires these components.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AutoSignonPanel extends JPanel implements ToolbarButtons
{
    com.cisco.ui.widgets.WrappingLabel infoText = new com.cisco.ui.widgets.WrappingLabel();

    com.cisco.dnd.EnhancedTable table = new com.cisco.dnd.EnhancedTable();

    JScrollPane tableScrollPane = new JScrollPane(table);

    JButton addButton = new JButton("Add");

    JButton editButton = new JButton("Edit");

    JButton deleteButton = new JButton("Delete");

    JButton moveUpButton = new JButton("Move Up");

    JButton moveDownButton = new JButton("Move Down");

    JCheckBox inheritCheckBox = new JCheckBox();

    GridBagLayout gridLayout = new GridBagLayout();

    public AutoSignonPanel()
    {
        // A failure in initLayout is only printed, which leaves a partly built panel instead of
        // failing construction.
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets up component layouts and defaults.
     * 
     * @throws Exception
     */
    private void initLayout() throws Exception
    {
        this.setLayout(gridLayout);

        // Paints the viewport area below the last table row in the text background colour instead
        // of the panel colour.
        tableScrollPane.getViewport().setBackground(SystemColor.text);

        inheritCheckBox.setText("Inherit");

        infoText.setText("Configure Auto Signon parameters to allow the " +
            "WebVPN session login credentials to be used to login to specific internal servers.");

        // Row 0 holds the checkbox in column 0 and the info text in column 1. Column 2 holds one
        // button per row, from row 1 to row 5. The ipadx values 10 and 30 add internal width to
        // the checkbox, the info text and the Add button.
        add(inheritCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 10, 0));
        add(infoText, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 30, 0));
        add(addButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 30, 0));
        add(editButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        add(deleteButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        add(moveUpButton, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        add(moveDownButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        // The table spans columns 0-1 and rows 1-5 beside the buttons. It is the only component
        // with non-zero weights, so it takes all extra width and height. Its 90-pixel bottom inset
        // leaves space beneath it.
        add(tableScrollPane, new GridBagConstraints(0, 1, 2, 5, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 90, 0), 0, 0));

    }

    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getAddButton()
     */
    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getDeleteButton()
     */
    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getEditButton()
     */
    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    /**
     * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getTable()
     */
    @Override
    public com.cisco.dnd.EnhancedTable getTable()
    {
        return table;
    }

    public JCheckBox getInheritCheckBox()
    {
        return inheritCheckBox;
    }

    /**
     * The WrappingLabel field is returned through its JLabel supertype.
     */
    public JLabel getInfoLabel()
    {
        return infoText;
    }

}
