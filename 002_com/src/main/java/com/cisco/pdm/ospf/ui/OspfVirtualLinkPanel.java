/*
 * Panel with the OSPF virtual link table, a wrapped explanatory label and Add, Edit and Delete
 * buttons, all at absolute positions and exposed through the ButtonTablePanel getters.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

public final class OspfVirtualLinkPanel extends JPanel implements ButtonTablePanel {

    ListTable table = new ListTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton editButton = new JButton();
    WrappedLabel descriptionLabel = new WrappedLabel();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();

    public OspfVirtualLinkPanel() {
        // Layout errors are printed and swallowed, so construction never fails.
        try  {
            initLayout();
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }


    void initLayout() throws Exception  {
        this.setLayout(null);
        // At 600 by 420 this panel is larger than its sibling panels; the table spans x 10 to 490
        // and the buttons sit in a column at x 504, 36 pixels apart from y 45.
        this.setSize(new Dimension(600, 420));
        this.add(tableScroll);
        tableScroll.setBounds(10, 45, 480, 300);
        descriptionLabel.setText("Virtual Links can be configured between any pair of area border routers " +
                                 "having interfaces to a common (non-backbone) area.");
        this.add(descriptionLabel);
        // The label is 35 pixels high, so the long description has room for more than one line.
        descriptionLabel.setBounds(14, 9, 480, 35);
        addButton.setText("Add");
        this.add(addButton);
        addButton.setBounds(504, 45, 70, 24);
        editButton.setText("Edit");
        this.add(editButton);
        editButton.setBounds(504, 81, 70, 24);
        // Edit and Delete start disabled; only Add is usable until other code enables them.
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);
        this.add(deleteButton);
        deleteButton.setBounds(504, 117, 70, 24);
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
    public ListTable getTable() {
        return table;
    }
}
