/*
 * Lays out the summary address page's visible parts in one growing column: a heading, a help
 * panel, a section gap and a button bar. The button bar wraps the scrolled table with Add, Edit
 * and Delete buttons. As a ButtonTablePanel it exposes the table and returns null for the
 * select-all, select-none and select buttons, since the panel has none of them. Its fields are
 * package-private so that SummaryAddressPanel can reach the table, the buttons and the containers
 * it enables or disables.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SummaryAddressesPanel extends JPanel implements ButtonTablePanel
{
    final JButton addButton = new JButton("Add");
    final JButton editButton = new JButton("Edit");
    final JButton deleteButton = new JButton("Delete");
    final ListTable table = new ListTable();
    final HelpLabelPanel helpPanel = new HelpLabelPanel();
    final JPanel buttonPanel;

    public SummaryAddressesPanel(boolean isIsisEnabled) {
        final ButtonBar2 bb =
            new ButtonBar2(new JScrollPane(table),
                          addButton, editButton, deleteButton);
        // Passing this makes the builder lay out directly into this panel.
        final FormBuilder fb = new FormBuilder("default:grow", this, true);
        fb.appendHeading("Configure ISIS Summary Addresses");
        fb.appendFullRow(helpPanel);
        fb.appendSectionGap();
        fb.appendFullRow(bb.getPanel());
        // Keeping the button bar's panel lets SummaryAddressPanel enable or disable the whole
        // table-and-buttons area as one container.
        buttonPanel = bb.getPanel();
    }

    @Override
    public ListTable getTable() {
        return table;
    }

    @Override
    public AbstractButton getSelectAllButton() {
        return null;
    }

    @Override
    public AbstractButton getSelectNoneButton() {
        return null;
    }

    @Override
    public AbstractButton getSelectButton() {
        return null;
    }
}
