/*
 * Lays out the Networks tab: a scrolling network table with Add, Edit and Delete buttons beside
 * it, exposed through the ToolbarButtons getters to the table page that drives them.
 */
package com.cisco.pdm.eigrp;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

/**
 * Form of the Networks tab of EigrpConfigPanel: the network table with Add, Edit and Delete
 * (same layout as FilterRulesPanel).
 */
public class EigrpNetworkListPanel extends JPanel implements ToolbarButtons
{
    /**
     * Package-private, so other classes of this package can reach the table and buttons directly.
     */
    EnhancedTable networkTable = new EnhancedTable();
    private JScrollPane scrollPane = new JScrollPane(networkTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public EigrpNetworkListPanel()
    {
        // A small preferred size lets the grow row, not the table's content, decide the height.
        scrollPane.setPreferredSize(new Dimension(100, 100));
        ScrollPaneFormBuilder scrollPanelBuilder = new ScrollPaneFormBuilder(
                scrollPane, new JButton[] { addButton, editButton, deleteButton }, true);
        scrollPanelBuilder.setSectionHeader("Define the networks on which each EIGRP process runs.");
        scrollPanelBuilder.setGrowRow();
        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref:grow", this);
        layout.append(scrollPanelBuilder.getPanel());
        layout.setCurrentRowSpec(FormSpecs.growPrefRow);
        // Edit and Delete start disabled, as no row is selected when the panel is built.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return networkTable;
    }
}
