/*
 * Lays out a fixed-size 580 by 380 panel with absolute pixel bounds: a wrapped description line on
 * top, the scrolling filter table on the left and a column of Add, Edit and Delete buttons on the
 * right.
 */
package com.cisco.pdm.ospf;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Table and Add/Edit/Delete buttons for area border router type 3 LSA filter rules. The
 * ToolbarButtons getters expose them to the code that drives the table (OspfProcessPage).
 */
public class AreaFilterPanel extends JPanel implements ToolbarButtons
{

    /**
     * Package-private so other classes in this package can reach the widgets directly; the getters
     * below return these same instances.
     */
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    WrappedLabel descriptionLabel = new WrappedLabel();
    EnhancedTable filterTable = new EnhancedTable();
    JScrollPane filterScroll = new JScrollPane(filterTable);

    public AreaFilterPanel()
    {
        // A failure inside initComponents is only printed, leaving the panel with whatever widgets
        // were added before it.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With a null layout, each setBounds call below is the only thing that positions its
        // widget; moving or resizing one means updating its neighbours' coordinates too.
        setLayout(null);
        setSize(new Dimension(580, 380));
        descriptionLabel.setText(
                "Specify filtering rules for the area border router type 3 link " +
                "state advertisements (LSA).");
        add(descriptionLabel);
        descriptionLabel.setBounds(14, 9, 528, 24);
        add(filterScroll);
        filterScroll.setBounds(10, 45, 480, 300);
        addButton.setText("Add");
        add(addButton);
        addButton.setBounds(504, 45, 70, 24);
        editButton.setText("Edit");
        // Edit and Delete start disabled and nothing in this class enables them; Add starts
        // enabled.
        editButton.setEnabled(false);
        add(editButton);
        editButton.setBounds(504, 81, 70, 24);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);
        add(deleteButton);
        deleteButton.setBounds(504, 117, 70, 24);
    }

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
    public EnhancedTable getTable()
    {
        return filterTable;
    }
}
