/*
 * Builds a list panel for per-interface RIP settings: a wrapping description, a table in a scroll
 * pane and a single Edit button, placed with absolute positioning. Through ToolbarButtons it
 * returns its table and Edit button but null for Add and Delete, so callers of those getters must
 * handle null.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RipInterfacesPanel extends JPanel implements ToolbarButtons {

    EnhancedTable ruleTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(ruleTable);
    WrappingLabel descriptionArea = new WrappingLabel();
    JButton editButton = new JButton();

    /**
     * Layout exceptions are printed and swallowed rather than thrown.
     */
    public RipInterfacesPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Null layout: the table starts below the taller wrapping description, and Edit sits level
        // with the table's top edge, just to its right.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        descriptionArea.setBounds(new Rectangle(12, 0, 529, 51));
        this.add(tableScroll);
        tableScroll.setBounds(12, 75, 480, 280);
        descriptionArea.setText("Configure Routing Information Protocol (RIP) parameters for specific interfaces. If send and receive versions are not configured for an interface then the interface will show the globally configured version. ");
        this.add(descriptionArea);
        this.add(editButton);
        editButton.setText("Edit");

        editButton.setBounds(new Rectangle(499, 75, 75, 28));
    }

    @Override
    public EnhancedTable getTable() {
        return ruleTable;
    }

    /**
     * No Add button exists here, so null is returned.
     */
    @Override
    public AbstractButton getAddButton() {
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    /**
     * No Delete button exists here either, so null is returned.
     */
    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }
}
