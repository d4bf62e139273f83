/*
 * Fixed-size panel showing a table of OSPF areas with Add, Edit and Delete buttons beside it. The
 * ButtonTablePanel getters expose the table and buttons so other code can attach a model and
 * actions.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

public final class OspfAreaPanel2 extends JPanel implements ButtonTablePanel {

    ListTable table = new ListTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JLabel descriptionLabel = new JLabel();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    public OspfAreaPanel2() {
        // A layout failure is only printed, leaving a partly built panel instead of failing
        // construction.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void initLayout() throws Exception  {

        // Absolute positioning: every child gets explicit bounds, with the table spanning x 12 to
        // 468 and the buttons in a column at x 474, 36 pixels apart.
        this.setLayout(null);
        this.setSize(new Dimension(580,380));
        this.add(tableScroll);
        tableScroll.setBounds(12,36,456,252);
        descriptionLabel.setText("Configure the area properties and area networks for OSPF Process");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(12,8,372,16);
        addButton.setText("Add");
        this.add(addButton);
        addButton.setBounds(474,36,70,24);
        editButton.setText("Edit");
        this.add(editButton);
        editButton.setBounds(474,72,70,24);
        // Edit and Delete start disabled and this class never enables them, so only Add is usable
        // at first.
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);
        this.add(deleteButton);
        deleteButton.setBounds(474,108,70,24);
    }

    @Override
    public ListTable getTable() {
        return table;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return  editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return  deleteButton;
    }
}
