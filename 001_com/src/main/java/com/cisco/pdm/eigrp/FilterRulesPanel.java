/*
 * Builds the filter rule area: a table inside a scroll pane with Add, Edit and Delete buttons,
 * placed under a section header. The ToolbarButtons getters hand out the same table and button
 * instances, so code outside this class wires up their behavior and fills the table.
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
 * Purpose of this class is to encapsulate layout for filter rule selector.
 *
 */
public class FilterRulesPanel extends JPanel implements ToolbarButtons
{
    
    EnhancedTable ruleTable = new EnhancedTable();
    private JScrollPane scrollPane = new JScrollPane(ruleTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    private ExtendedFormBuilder layout;

    /**
     * Ctros
     */
    public FilterRulesPanel() {
        // A failure while building is printed and not rethrown, so the panel may be left empty.
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does the actual work of building the UI elements for this screen.
     * 
     * @throws Exception
     * 
     */
    private void buildUi() throws Exception {
        // A small preferred size, 100 by 100, lets the grow row decide the table's height instead
        // of the table's content.
        scrollPane.setPreferredSize(new Dimension(100,100));
        ScrollPaneFormBuilder scrollPanelBuilder = new ScrollPaneFormBuilder(
                scrollPane, new JButton[] { addButton, editButton, deleteButton }, true);
        scrollPanelBuilder
                .setSectionHeader("Configure filter rules for EIGRP (Enhanced Interior Routing Protocol) updates.");
        // The scroll pane row grows inside its builder, and the row spec set below makes it grow
        // in the outer form too.
        scrollPanelBuilder.setGrowRow();
        layout = new ExtendedFormBuilder("pref:grow", this);
        layout.append(scrollPanelBuilder.getPanel());
        layout.setCurrentRowSpec(FormSpecs.growPrefRow);

        // Edit and Delete start disabled; nothing in this class enables them again.
        this.editButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
    }    

    /**
     * @inheritDoc
     */
    @Override
    public AbstractButton getAddButton() {
        return this.addButton;
    }

    /**
     * @inheritDoc
     */
    @Override
    public AbstractButton getDeleteButton() {
        return this.deleteButton;
    }

    /**
     * @inheritDoc
     */
    @Override
    public AbstractButton getEditButton() {
        return this.editButton;
    }

    /**
     * @inheritDoc
     */
    @Override
    public EnhancedTable getTable() {
        return this.ruleTable;
    }
}
