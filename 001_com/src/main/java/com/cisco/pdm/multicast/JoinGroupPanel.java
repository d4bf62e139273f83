/*
 * Builds a fixed-position panel for configuring multicast groups to join. It holds a description
 * naming the device's firewall type, a scrolling table, and a vertical stack of Add, Edit and
 * Delete buttons. Its ToolbarButtons getters hand these same widget instances to whatever drives
 * the table.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * List of join groups
 */
public class JoinGroupPanel extends JPanel implements ToolbarButtons
{
    WrappingLabel descriptionLabel = new WrappingLabel();
    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    /**
     * Create a new JoinGroupPanel
     */
    public JoinGroupPanel() {
        // Any exception from initComponents is only printed, so construction still succeeds and
        // may leave a partly built panel.
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the Join Group Panel
     */
    void initComponents() throws Exception {
        // With a null layout every child must have explicit bounds or it gets zero size and is not
        // shown.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        // The firewall type is read once, when the panel is built, so later changes are not
        // reflected in the label.
        descriptionLabel.setText("Configure " + AsdmDeviceUtils.getFirewallType() + " to join a multicast group.");
        descriptionLabel.setBounds(new Rectangle(119, 9, 528, 24));
        tableScroll.setBounds(119, 40, 300, 300);
        this.add(tableScroll);
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(445, 40, 100, 28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(445, 78, 100, 28));
        // Edit and Delete start disabled, and nothing in this class enables them again.
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        this.add(descriptionLabel);
        this.add(addButton);
        this.add(editButton);
        this.add(deleteButton);
        // Bounds set after add still take effect, because no layout manager repositions children.
        // The buttons are stacked at x=445 with tops at 40, 78 and 115.
        deleteButton.setBounds(new Rectangle(445, 115, 100, 28));
        deleteButton.setEnabled(false);
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }
}
