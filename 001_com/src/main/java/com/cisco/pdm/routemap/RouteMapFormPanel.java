/*
 * Panel holding the route map table inside a scroll pane with Add, Edit and Delete buttons. The
 * ToolbarButtons getters expose the table and buttons so a controller can wire actions to them.
 * The constructor lets ScrollPaneFormBuilder place the scroll pane and buttons, then lays that
 * panel into this one.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class RouteMapFormPanel
  extends JPanel
  implements ToolbarButtons
{
    private final EnhancedTable table = new EnhancedTable();
    private final JButton addButton = new JButton( "Add" );
    private final JButton editButton = new JButton( "Edit" );
    private final JButton deleteButton = new JButton( "Delete" );
    private final JScrollPane scrollPane = new JScrollPane( table );

    public RouteMapFormPanel()
    {
        ScrollPaneFormBuilder spb = new ScrollPaneFormBuilder( scrollPane, new JButton[] { addButton, editButton, deleteButton });
        spb.setGrowRow();

        // A single "default:grow" column, so the appended panel takes the full width.
        ExtendedFormBuilder fb = new ExtendedFormBuilder( "default:grow", this );
        fb.append( spb.getPanel() );
        // Gives the appended row the growing row spec, so the table also absorbs extra height.
        fb.setCurrentRowSpec( FormSpecs.growDefaultRow );
    }

    //
    // ToolbarButtons implementation
    //
    @Override
    public AbstractButton getAddButton() { return addButton; }
    @Override
    public AbstractButton getDeleteButton() { return deleteButton; }
    @Override
    public AbstractButton getEditButton() { return editButton; }
    @Override
    public EnhancedTable getTable() { return table; }
}
