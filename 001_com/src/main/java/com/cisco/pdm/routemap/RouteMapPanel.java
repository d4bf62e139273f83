/*
 * Panel for the route map list: a table in a scroll pane with Add, Edit and Delete buttons under a
 * section header, returned through the ToolbarButtons getters. buildLayout passes the scroll pane,
 * the buttons and this panel to ScrollPaneFormBuilder, which does the layout.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.common.widgets.MessageArea;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class RouteMapPanel extends JPanel
  implements ToolbarButtons
{
    /**
     * Package-private fields, so other classes in this package can reach the table and buttons
     * directly.
     */
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane( table);

    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    MessageArea panel = new MessageArea();

    public RouteMapPanel()
    {
        // A layout failure is printed rather than rethrown, so construction always completes.
        try {
            buildLayout();
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        ScrollPaneFormBuilder spb =
            new ScrollPaneFormBuilder( scrollPane,
                                       new JButton[] {addButton, editButton, deleteButton}, this );
        spb.setSectionHeader( "Configure route maps. " );
        // The row holding the scroll pane grows with the panel.
        spb.setGrowRow();
    }

    // ToolbarButtons interface

    @Override
    public AbstractButton getAddButton() { return addButton; }
    @Override
    public AbstractButton getDeleteButton() { return deleteButton; }
    @Override
    public AbstractButton getEditButton() { return editButton; }

    @Override
    public EnhancedTable getTable() { return table; }
}
