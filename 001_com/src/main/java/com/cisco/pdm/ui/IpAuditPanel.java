/*
 * Lays out two stacked sections in one growing column and exposes the policies table and its
 * buttons as ToolbarButtons. The mapping table is reached only through its field.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.SplitTablePane;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form of the IDS policy page: the IP audit policies (table with Add, Edit and Delete) above the
 * policy-to-interface mappings (policyTable).
 */
class IpAuditPanel extends JPanel implements ToolbarButtons {
    JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");
    EnhancedTable table = new EnhancedTable();
    SplitTablePane policyTable = new SplitTablePane();

    IpAuditPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendSeparator("Policies");
        // The toolbar row keeps its preferred height, while the rows of the two tables are given
        // growing row specs.
        builder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton));
        builder.append(new JScrollPane(table));
        // Each table row gets FormSpecs.growPrefRow, so the policies table and the mapping table
        // are the rows that can take extra height.
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        builder.appendSeparator("Policy-to-Interface Mappings");
        builder.append(policyTable);
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    }

    /**
     * These four getters cover only the policies section; none of them returns policyTable.
     */
    @Override
    public EnhancedTable getTable() {
        return table;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }
}
