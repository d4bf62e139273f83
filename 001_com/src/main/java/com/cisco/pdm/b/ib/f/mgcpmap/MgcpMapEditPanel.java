/*
 * Form for editing one MGCP map: name and command queue size fields on top, then a table of the
 * map's groups with Add, Edit and Delete buttons. The ToolbarButtons getters expose that table and
 * its buttons to the component that drives them. A failure while building is printed rather than
 * thrown.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MgcpMapEditPanel extends JPanel implements ToolbarButtons {
    TextField nameField = new TextField();
    TextField queueSizeField = new TextField();
    EnhancedTable groupTable = new EnhancedTable();
    JScrollPane groupScroll = new JScrollPane(groupTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    JComponent groupSeparator;
    JPanel mapPanel = new JPanel();

    public MgcpMapEditPanel() {
        try  {
            buildUi();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        queueSizeField.configure(1, 10);
        // The queue size field shows 200 until other code replaces the text.
        queueSizeField.setText(String.valueOf(200));
        queueSizeField.setColumns(10);
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, filler", mapPanel);
        fb.appendLabelledLine("MGCP Map Name:", nameField);
        fb.appendLabelledLine("Command Queue Size:", queueSizeField);
        // The separator component is kept in a field, unlike the other form rows, so it remains
        // reachable after building.
        groupSeparator = fb.appendSeparator("Gateways and Call Agents");

        // The builder places the three buttons alongside the group table's scroll pane under a
        // section header.
        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(groupScroll, new JButton[] {addButton, editButton, deleteButton});
        scrollBuilder.setSectionHeader("Configure groups of gateways and call agents for this map.");
        scrollBuilder.setGrowRow();

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
        builder.appendLine(mapPanel);
        builder.append(scrollBuilder.getPanel());
        // The last row is set to grow, so extra height goes to the group table rather than the map
        // fields.
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
    }

    @Override
    public EnhancedTable getTable() {
        return groupTable;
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
