/*
 * Lays out a static EIGRP neighbor table in a scroll pane, with Add, Edit and Delete buttons.
 * Above them a section header says that neighbors are defined on point-to-point non-broadcast
 * interfaces and need a static route to reach them. ToolbarButtons gives the table and the buttons
 * to the code that binds the data and the actions.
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
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

public class EigrpStaticNeighborPanel extends JPanel implements ToolbarButtons {
    WrappingLabel descriptionLabel = new WrappingLabel();
    EnhancedTable table = new EnhancedTable();
    private JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    
    private ExtendedFormBuilder layout;
    
    
    public EigrpStaticNeighborPanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initLayout() throws Exception {
        
        // A 100 by 100 preferred size keeps the table's starting request small; the grow row set
        // below lets it expand to the space the panel gets.
        scrollPane.setPreferredSize(new Dimension(100,100));
        
        ScrollPaneFormBuilder b1 = new ScrollPaneFormBuilder(
        scrollPane, 
        new JButton[] {addButton, editButton, deleteButton},
        true);
        
        b1.setSectionHeader("Define static neighbors on the " +
        "point-to-point non-broadcast interface.  A static route " +
        "must be created to reach the statically defined neighbor.");
        
        // Marks the table row of the section as the one that takes extra vertical space.
        b1.setGrowRow();
        
        // One growing column on this panel, then the appended section's row is switched to the
        // growing preferred row spec, so the table stretches both ways.
        layout = new ExtendedFormBuilder("pref:grow", this);
        layout.append(b1.getPanel());
        layout.setCurrentRowSpec(FormSpecs.growPrefRow);
        
        // Only Add is usable until a row is selected, since Edit and Delete need a target row.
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
