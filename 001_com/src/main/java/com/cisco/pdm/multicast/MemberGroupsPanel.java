/*
 * Builds a fixed-position panel listing the multicast groups the device joins as a member. A
 * description with the device's firewall type sits above a 300x300 scrolling table, with Add, Edit
 * and Delete buttons stacked to its right. The ToolbarButtons getters return these exact
 * instances, so a controller can attach behaviour to the widgets that are on screen.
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
 * Member Group Panel Class
 */
public class MemberGroupsPanel extends JPanel implements ToolbarButtons
{
    WrappingLabel descriptionLabel = new WrappingLabel();
    EnhancedTable groupTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(groupTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    /**
     * Create a new MemberGroupsPanel panel
     */
    public MemberGroupsPanel() {
        // Failures in initComponents are printed and swallowed, so the panel is still created even
        // if setup stops partway.
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the Member Groups Panel
     */
    void initComponents() throws Exception {
        // The null layout means the explicit bounds below are final, and the size is fixed at
        // 580x380.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        // The text is built once from AsdmDeviceUtils.getFirewallType() at construction time.
        descriptionLabel.setText("Configure the multicast groups to which " + AsdmDeviceUtils.getFirewallType() +  " should join as a member.");
        descriptionLabel.setBounds(new Rectangle(123, 8, 430, 24));
        tableScroll.setBounds(123, 39, 300, 300);
        this.add(tableScroll);
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(446, 42, 100, 28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(446, 80, 100, 28));
        // Edit and Delete begin disabled; only Add is usable until something outside this class
        // changes that.
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        this.add(descriptionLabel);
        this.add(addButton);
        this.add(deleteButton);
        this.add(editButton);
        // Delete gets its bounds after being added, which is fine under a null layout. The buttons
        // sit at x=446 with tops at 42, 80 and 117.
        deleteButton.setBounds(new Rectangle(446, 117, 100, 28));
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
        // The table is named groupTable here but is the same instance shown in the scroll pane.
        return groupTable;
    }
}
