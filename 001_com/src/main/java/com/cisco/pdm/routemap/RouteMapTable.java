/*
 * Table pane listing the route maps of the current device, one row per map with name, sequence
 * number and permit or deny action. The base pane supplies the add, edit and delete flow. This
 * class plugs in the model, the data source, RouteMapPage as the editor and a confirmation before
 * deleting. chooseRouteMap reuses the same pane inside a modal dialog so the user can pick a map
 * name.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.routemap.RouteMapManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;

public final class RouteMapTable extends BaseTablePane
{
    /**
     * Widths in dialog units for the name, sequence and redistribution columns, in that order.
     */
    private static final int[] columnWidths = { 150, 20, 24 };

    @Override
    protected BoundTableModel createBoundModel() {
        return new RouteMapTableModel();
    }

    public RouteMapTable( TabPage tab, ManagerApplet applet )
    {
        super( tab, applet, new RouteMapPanel() );
        // 0 is JTable's AUTO_RESIZE_OFF, so columns keep the widths set below.
        table.setAutoResizeMode( 0 );
        table.setColumnAutoResizable( true );
        table.setColumnWidthsInDlu( columnWidths );
        table.setName( "RouteMapTable" );
        // Only the sequence column is made sortable here.
        table.setColumnSortable( 1, true );
        installPopupMenu( new TableContextMenu( this ) );
    }

    @Override
    protected RouteMapManager getModelData() {
        return MainFrameController.currentDevice().getRouteMaps();
    }

    @Override
    protected EditableItem createEntryController() {
        return new RouteMapPage( getContext() );
    }

    public String getHelpTopic() {
        return "ae_route_maps";
    }

    @Override
    protected void deleteEntry()
    {
        int row = table.getSelectedRow();
        RouteMap r = (RouteMap)table.getSortableModel().getValue( row );

        // The user must confirm using the map's name; declining returns before the base deletion
        // runs.
        if ( !MessageDialogs.confirm( 35, r.getName(),
                                         "Route Map" ) )
            return;
        super.deleteEntry();
    }

    public void selectRoute( String route )
    {
        // Scrolls to the first row whose name column equals the given name; later duplicates are
        // ignored, and no match leaves the view unchanged.
        for ( int i = 0; i < table.getRowCount(); i++ ) {
            if ( table.getValueAt( i, 0 ).equals( route ) ) {
                table.scrollToRow( i );
                break;
            }
        }
    }

    public static String chooseRouteMap( ManagerApplet applet, String selected )
    {
        // A null tab page builds a standalone pane. onOpen comes before selectRoute because
        // selectRoute only scans rows already in the table.
        RouteMapTable table = new RouteMapTable( null, applet );
        table.onOpen();
        table.selectRoute( selected );

        SelectionHelper panel = new SelectionHelper( table, table.getTable(), "ae_route_maps" );

        int result = FrameDialog.showDialog( "Configure route maps", panel.getContainer(), panel );
        // If the dialog is not confirmed or no key is selected, the passed-in name is returned
        // unchanged.
        if ( result == FrameDialog.RESULT_OK ) {
            panel.prepare();
            String key = panel.getSelectedKey();
            // Keeps the text before the first space, so a key such as "map1 10" returns "map1".
            if ( key != null )
                selected = key.split( " " )[0];
        }

        return selected;
    }

    private static final class RouteMapTableModel extends BoundTableModel
    {
        private static final int nameColumn = 0;
        private static final int sequenceColumn = 1;
        private static final int redistributionColumn = 2;

        public RouteMapTableModel()
        {
            super(
                "Map Name",
                "Sequence Number",
                "Redistribution"
            );
        }

        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            RouteMap row = (RouteMap)getRowAt( rowIndex );
            switch ( columnIndex ) {
                case nameColumn:
                    return row.getName();
                case sequenceColumn:
                    return row.getSequence();
                case redistributionColumn:
                    // Any action other than PERMIT is shown as "Deny".
                    return row.getAction() == RouteMap.Action2.PERMIT ? "Permit" : "Deny";
            }
            // Column indexes outside 0 to 2 yield null.
            return null;
        }
    }
};
