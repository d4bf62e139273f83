/*
 * Builds a panel with an explanatory note above a scrollable script table combined with Add, Edit
 * and Delete buttons, and exposes the buttons and table through the ToolbarButtons getters so
 * other code can wire their actions.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScriptManagerPanel extends JPanel implements ToolbarButtons {
    
    /**
     * Built in initLayout from the table's scroll pane and the three buttons; null until then.
     */
    ScrollPaneFormBuilder buttonsPanel;
    private JButton addButton    = new JButton("Add");
    private JButton editButton   = new JButton("Edit");
    private JButton deleteButton = new JButton("Delete");
    EnhancedTable scriptTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(scriptTable);

    ScriptManagerPanel(){
        try {
            // Layout exceptions are printed and swallowed, so construction always completes.
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }       
    }
    
    void initLayout() throws Exception{

        JButton[] buttons = {addButton,editButton,deleteButton};
        
        buttonsPanel = new ScrollPaneFormBuilder(tableScrollPane, buttons, true);
        
        final String tempLayout = "pref, lgap, pref:grow";
        
            ExtendedFormBuilder efb = new ExtendedFormBuilder(tempLayout, this, true);
        
        String noteString =  "Managing the script provide user to add, edit or delete script content of username extraction logic";
        efb.appendLabel(noteString, 3);
        
        // blank paragraph
        efb.appendParagraphGap();
        // Two paragraph gaps separate the note from the table.
        efb.appendParagraphGap();
        
        efb.appendLine(buttonsPanel.getPanel());
        
    }


    /**
     * Getters return the same instances each time, so listeners attached by callers stay on the
     * shown buttons.
     */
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
        return scriptTable;
    }
    
    


}
