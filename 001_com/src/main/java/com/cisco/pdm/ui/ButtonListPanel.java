/*
 * Builds a panel with an Add, Edit and Delete toolbar above a scrolling table. The buttons get no
 * listeners here, so callers wire them up and fill the public table themselves.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ButtonListPanel extends JPanel {

    public EnhancedTable table = new EnhancedTable();
    JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");
    
    public ButtonListPanel() {
        super();
        try {
            layoutComponents();
        } catch (Exception e) {
            // A layout failure is only printed, so construction still succeeds with a partly built
            // panel.
            e.printStackTrace();
        }
    }
    
    private void layoutComponents()  throws Exception {
        ExtendedFormBuilder fb =
           new ExtendedFormBuilder("pref, filler", this, true);
        fb.appendLineWithSpan(new ButtonToolBar(addButton, editButton, deleteButton), 2);
        JScrollPane spTable = new JScrollPane(table);
        // A preferred width of zero lets the spanned form columns set the width, while the 100
        // pixels fix the starting height.
        spTable.setPreferredSize(new Dimension(0,100));
        fb.appendLineWithSpan(spTable, 2);
    }
}
