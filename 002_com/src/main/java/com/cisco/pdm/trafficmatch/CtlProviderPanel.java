/*
 * Builds a fixed form for configuring a Certificate Trust List provider service: a wrapped
 * description, a table in a scroll pane and a vertical stack of Add, Edit and Delete buttons. The
 * table and buttons are reached only through the ButtonTablePanel getters. The panel attaches no
 * listeners itself, so whoever holds it supplies all behaviour.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.FormFactory;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CtlProviderPanel extends JPanel implements ButtonTablePanel {
    WrappedLabel description = new WrappedLabel();
    ListTable table = new ListTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public CtlProviderPanel() {
        // Layout failures are printed and swallowed, so the panel can end up constructed with only
        // part of its form.
        try {
            build();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void build() throws Exception {
        description.setText("Configure Certificate Trust List (CTL) Provider service.");
        ButtonStackBuilder buttonStack = new ButtonStackBuilder();
        // make buttons all the same size
        buttonStack.getLayout().setColumnSpec(1, FormFactory.GROWING_BUTTON_COLSPEC);
        buttonStack.addButtons(new JButton[]{addButton, editButton, deleteButton});
        // Five columns: the description spans all of them, the scrolled table takes the first
        // three including the growing column, and the button stack sits in the fifth.
        FormBuilder formBuilder = new FormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
        formBuilder.appendSpan(description, 5);
        formBuilder.append(tableScroll, 3);
        formBuilder.append(buttonStack.getPanel());
        formBuilder.appendFiller(FormAlignment.DEFAULT);
        formBuilder.nextLine();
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
