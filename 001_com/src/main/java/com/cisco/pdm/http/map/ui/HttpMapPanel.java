/*
 * Lays out the HTTP map screen with fixed pixel bounds: a map table on top and a rule detail table
 * below it, both in scroll panes. Add, Edit and Delete buttons sit on the right beside the map
 * table, and an Edit Field button is aligned with the detail table. Through ToolbarButtons the
 * panel exposes only the map table and its three buttons. It also holds the placeholder strings
 * used by the combo handler and the rule table model.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class HttpMapPanel extends JPanel implements ToolbarButtons{
    /**
     * Returned by getTable; lists the maps themselves.
     */
    EnhancedTable mapTable = new EnhancedTable();
    /**
     * Shows the rule details of the selected map; HttpMapRulesPanel fills it and listens to its
     * selection.
     */
    EnhancedTable ruleTable = new EnhancedTable();
    JScrollPane mapScrollPane = new JScrollPane(mapTable);
    JScrollPane ruleScrollPane = new JScrollPane(ruleTable);
    WrappingLabel descriptionArea = new WrappingLabel();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JButton editButton = new JButton();
    /**
     * Not exposed through ToolbarButtons; HttpMapRulesPanel reaches it as a package field and
     * attaches its Edit Field action.
     */
    JButton editFieldButton = new JButton();

    /**
     * Compared with equals by ActionComboBoxHandler, so the item in a combo must be this exact
     * text.
     */
    public static String SELECT_ACTION_PLACEHOLDER = "-- Select Action --";
    /**
     * Shown in the detail table's Action column when a method list has no default rule.
     */
    public static String NO_ACTION_PLACEHOLDER = "-- No Action --";
    
    public HttpMapPanel() {
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    void initComponents() throws Exception {
        setSize(580, 380);
        // With a null layout, the setBounds calls below are the only thing that positions
        // components inside the fixed 580 by 380 area.
        setLayout(null);

        descriptionArea.setText("Define HTTP maps and configure inspection rules for each map. The bottom table shows the details of the map selected.");
        descriptionArea.setBounds(10, 0, 540, 32);
        
        // The buttons form a column at x=505, stacked Add (y=41), Edit (y=78), Delete (y=115).
        // Edit Field at y=186 lines up with the top of the rule scroll pane.
        addButton.setBounds(new Rectangle(505, 41, 80, 28));
        addButton.setText("Add");
        deleteButton.setBounds(new Rectangle(505, 115, 80, 28));
        deleteButton.setText("Delete");
        editButton.setBounds(new Rectangle(505, 78, 80, 28));
        editButton.setText("Edit");
        editFieldButton.setBounds(new Rectangle(505, 186, 80, 28));
        editFieldButton.setText("Edit Field");
        
        // The map pane covers y=40 to 180, and the rule pane covers y=186 to 374, inside the
        // 380-pixel height.
        mapScrollPane.setBounds(10, 40, 485, 140);
        ruleScrollPane.setBounds(10, 186, 485, 188);

        add(descriptionArea, null);
        add(mapScrollPane, null);
        add(ruleScrollPane, null);
        add(editFieldButton, null);
        add(addButton, null);
        add(editButton, null);
        add(deleteButton, null);
    }

    @Override
    public EnhancedTable getTable() {
        return mapTable;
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
