/*
 * Panel with an Add/Edit/Delete toolbar above a scrollable EnhancedTable, exposed through the
 * ToolbarButtons getters so a table pane can reach them. DnsListController also sets its model on
 * the table directly.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListButtonsPanel extends JPanel implements ToolbarButtons {
    JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");
    /**
     * The table sits inside scrollPane; the field is package-private so DnsListController can set
     * its model.
     */
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);

    public ListButtonsPanel() {
        // A layout failure is printed and the panel is still created.
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    void layoutComponents() throws Exception {
        ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("default:grow", this);
        extendedFormBuilder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton));
        extendedFormBuilder.append(scrollPane);
        // Applied after the scroll pane is appended, so the row holding the table gets the growing
        // row spec rather than the toolbar row.
        extendedFormBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

    }
}
