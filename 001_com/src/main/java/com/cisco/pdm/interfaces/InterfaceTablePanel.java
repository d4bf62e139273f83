/*
 * Lays out a scrollable EnhancedTable in the centre and an Edit button on the east side, with
 * 5-pixel gaps between the regions and the button centred in a FlowLayout with 10-pixel gaps.
 */
package com.cisco.pdm.interfaces;

import com.cisco.dnd.EnhancedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel with a scrollable table and an Edit button on its right side.
 */
public class InterfaceTablePanel extends JPanel {
    BorderLayout layout = new BorderLayout(5, 5);
    EnhancedTable table = new EnhancedTable();

    JScrollPane scrollPane = new JScrollPane(this.table);
    JPanel buttonPanel = new JPanel();
    JButton editButton = new JButton();

    public InterfaceTablePanel() {
        // An Exception from buildLayout is printed rather than thrown, so the constructor still
        // returns a panel that may be only partly built.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        this.setLayout(layout);
        editButton.setText("Edit");

        this.add(scrollPane, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.EAST);

        FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 10, 10);
        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(editButton);
    }
}
