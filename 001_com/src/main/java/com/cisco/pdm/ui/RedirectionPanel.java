/*
 * Panel with one Edit button and a scrolling table, laid out by ScrollPaneFormBuilder and exposed
 * through the ToolbarButtons getters.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * User interface for configuring HTTP redirection and port.
 */
public class RedirectionPanel extends JPanel implements ToolbarButtons {

    JButton editButton = new JButton("Edit");
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);

    public RedirectionPanel() {
        try {
            // A failure while building is only printed, so the panel is still constructed and may
            // lack its layout.
            buildPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildPanel() throws Exception {

        JButton[] buttons = new JButton[1];
        buttons[0] = this.editButton;

        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(scrollPane, buttons, this);
        builder.setGrowRow();
        builder.setSectionHeader("Configure HTTP redirection and port.");
    }

    @Override
    public AbstractButton getAddButton() {
        // Returns null because the panel builds only an Edit button; getDeleteButton does the
        // same.
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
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
