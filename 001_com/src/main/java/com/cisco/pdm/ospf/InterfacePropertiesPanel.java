package com.cisco.pdm.ospf;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Table view of the OSPF interface properties (OspfProcessListPanel's ToolbarButtons view): one row
 * per interface, edited in place with Edit only (interfaces are neither added nor deleted here, so
 * getAddButton and getDeleteButton return null), laid out as ui.RedirectionPanel.
 */
public class InterfacePropertiesPanel extends JPanel implements ToolbarButtons {

    JButton editButton = new JButton("Edit");
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);

    public InterfacePropertiesPanel() {
        try {
            buildPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildPanel() throws Exception {
        JButton[] buttons = new JButton[] { this.editButton };
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(scrollPane, buttons, this);
        builder.setGrowRow();
        builder.setSectionHeader("Configure interface specific OSPF properties.");
    }

    @Override
    public AbstractButton getAddButton() {
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }
}
