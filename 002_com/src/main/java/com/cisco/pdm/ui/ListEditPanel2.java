package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListEditPanel2 extends JPanel implements ButtonTablePanel {
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    ListTable table = new ListTable();
    JScrollPane tableScroll = new JScrollPane(table);

    /**
     * Creates a form with Add/Edit/Delete buttons on the RHS and a table on the LHS.
     */
    public ListEditPanel2() {
        // A failure here is only printed, so the constructor can still return a partly built
        // panel.
        try {
            initLayout();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        // Initialize the layout manager.

        setLayout(null);
        // Absolute layout: the bounds set below are the only positioning, so the table (x 100 to
        // 420) and the button column at x 430 must be moved together.
        setSize(new Dimension(580, 380));

        // Add the table view.

        add(tableScroll);
        tableScroll.setBounds(100, 55, 320, 250);

        // Add the buttons.

        addButton.setText("Add");
        add(addButton);
        addButton.setBounds(430, 60, 70, 24);

        // The Edit button
        editButton.setText("Edit");
        add(editButton);
        editButton.setBounds(430, 110, 70, 24);
        // Edit and Delete start disabled and nothing in this class enables them, so whoever owns
        // the table must turn them on.
        editButton.setEnabled(false);

        // The Delete button

        deleteButton.setText("Delete");
        add(deleteButton);
        deleteButton.setBounds(430, 160, 70, 24);
        deleteButton.setEnabled(false);
    }

    /**
     * The "Add" button.
     */
    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    /**
     * The "Edit" button.
     */
    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    /**
     * The "Delete" button.
     */
    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * The ListTable used for listing the items inserted.
     */
    @Override
    public ListTable getTable() {
        return table;
    }

}
