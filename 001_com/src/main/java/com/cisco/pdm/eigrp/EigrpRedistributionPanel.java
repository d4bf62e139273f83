/*
 * Lays out a route redistribution table in a scroll pane, with Add, Edit and Delete buttons under
 * a section header. It returns the table and the buttons through ToolbarButtons, so the code that
 * uses the panel binds the data and the actions. The buttons are created with no text here, and
 * Edit and Delete start disabled.
 */
package com.cisco.pdm.eigrp;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

public class EigrpRedistributionPanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    
    private JScrollPane scrollPane = new JScrollPane(table);
    
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    
    private ExtendedFormBuilder layout;
    
    public EigrpRedistributionPanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initLayout() throws Exception {
        
        // Gives the scroll pane a modest preferred size of 100 by 100; the grow row set below lets
        // it stretch past that.
        scrollPane.setPreferredSize(new Dimension(100,100));
        
        ScrollPaneFormBuilder b1 = new ScrollPaneFormBuilder(
        scrollPane, 
        new JButton[] {addButton, editButton, deleteButton},
        true);
        
        b1.setSectionHeader("Define the conditions for redistributing routes from one routing protocol to another.");
        b1.setGrowRow();
        
        // The outer single column grows to fill this panel, and the row holding the table section
        // is then made a growing row as well.
        layout = new ExtendedFormBuilder("pref:grow", this);
        layout.append(b1.getPanel());
        layout.setCurrentRowSpec(FormSpecs.growPrefRow);
        
        // No row is selected when the panel is built, so only Add starts enabled.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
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
}
