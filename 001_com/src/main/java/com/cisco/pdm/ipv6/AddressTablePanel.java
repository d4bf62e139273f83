/*
 * Builds a panel holding a scrollable table with Add, Edit and Delete buttons. It hands these
 * widgets out through the ToolbarButtons getters, so a separate controller such as
 * Ipv6AddressEditor can install the model, listeners and button states. The panel itself reacts to
 * no events.
 */
package com.cisco.pdm.ipv6;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.common.ui.forms.LayoutSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class AddressTablePanel extends JPanel implements ToolbarButtons {
    private final EnhancedTable addressTable = new EnhancedTable();
    private final JButton addButton = new JButton("Add");
    private final JButton deleteButton = new JButton("Delete");
    private final JButton editButton = new JButton("Edit");
    /**
     * The scroll pane is built around addressTable when the fields are initialized, so the table
     * is already inside it when buildLayout places the pane.
     */
    private final JScrollPane scrollPane = new JScrollPane(addressTable);

    public AddressTablePanel() {
        super();
        // A failure in buildLayout is printed and swallowed, so construction still succeeds but
        // the panel may be left partly or wholly empty.
        try {
            this.buildLayout();
        }
        catch (Exception e1) {
            e1.printStackTrace();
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
        return addressTable;
    }

    private void buildLayout() throws Exception {

        // The button array sets the toolbar order to Add, Edit, Delete, and setGrowRow lets the
        // table row take any extra height.
        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(this.scrollPane, new JButton[]{this.addButton, this.editButton, this.deleteButton});
        scrollBuilder.setGrowRow();

        // The outer builder lays out onto this panel with a single growing column, and the growing
        // row spec lets the table area stretch with the panel in both directions.
        ExtendedFormBuilder outerFB = new ExtendedFormBuilder("default:grow", this);
        outerFB.append(scrollBuilder.getPanel());
        outerFB.setCurrentRowSpec(LayoutSpecs.growDefaultRow);
    }

}

