/*
 * Lays out a TCP map table with Add, Edit and Delete buttons under a section header. The
 * ToolbarButtons getters hand out those widgets, so the code that attaches behaviour reaches them
 * through this panel.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TcpMapListPanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    WrappingLabel descriptionArea = new WrappingLabel();

    public TcpMapListPanel() {
        // Layout failures are printed and swallowed, so construction still returns a panel.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // The builder places the scrolled table and the three buttons on this panel in one form.
        ScrollPaneFormBuilder accessor =
            new ScrollPaneFormBuilder(tableScroll, new JButton[] {
                addButton, editButton, deleteButton
            }, this);
        accessor.setSectionHeader("Define and configure properties for TCP maps. ");
        accessor.setGrowRow();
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
