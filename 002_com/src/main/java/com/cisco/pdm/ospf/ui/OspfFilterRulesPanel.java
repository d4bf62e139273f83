/*
 * Panel holding the OSPF filter rule table with Add, Edit and Delete buttons. A ButtonBar2
 * arranges them, and it sits inside a single-column FormBuilder instead of at fixed coordinates.
 * The getters expose the table and buttons through the ButtonTablePanel interface.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

public class OspfFilterRulesPanel extends JPanel implements
        ButtonTablePanel {

    ListTable table = new ListTable();
    private JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    private FormBuilder panel;

    public OspfFilterRulesPanel() {

        // Layout errors are printed and swallowed, so the constructor always returns a panel,
        // possibly empty.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {

        // A fixed 100 by 100 preferred size keeps the scroll pane's requested size independent of
        // how many rows the table holds.
        tableScroll.setPreferredSize(new Dimension(100, 100));
        ButtonBar2 buttonBar = new ButtonBar2(tableScroll, new JButton[] {
                addButton, editButton, deleteButton }, true);
        buttonBar.setDescription(

        "Configure filter rules for OSPF (Open Shortest Path First) updates.");

        buttonBar.build();
        // The builder gets a single column spec and this panel as its target, so the built button
        // bar is appended into this panel and filled to its size.
        panel = new FormBuilder(
                "pref:grow", this);
        panel.append(buttonBar.getPanel());
        panel.setAlignment(FormAlignment.FILL);

        // Edit and Delete start disabled; this class never enables them.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    @Override
    public AbstractButton getAddButton() {

        return this.addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {

        return this.deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {

        return this.editButton;
    }

    @Override
    public ListTable getTable() {

        return this.table;
    }

}
