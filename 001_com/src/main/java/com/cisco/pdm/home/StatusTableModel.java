/*
 * Table model for interface status rows, with five columns, or four without the address when the
 * firewall is in secondary state. configureColumns picks the header set and moves the column
 * indices that getValueAt and getEditorContextAt compare against, so the indices match the headers
 * only after it runs. Line and link cells return status numbers boxed as Integer and share one
 * editor context.
 */
package com.cisco.pdm.home;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.jidesoft.grid.EditorContext;

import java.util.Map;
import java.util.Vector;

class StatusTableModel extends VectorTableModel<InterfaceStatus>
{

    public static final EditorContext STATUS_EDITOR_CONTEXT = new EditorContext( "StatusCellEditorContext" );

    public static final int COLUMN_NAME = 0;

    /**
     * These indices are static, so configureColumns on any instance changes them for every
     * StatusTableModel.
     */
    public static int ipColumn = 1;

    public static int lineColumn = 2;

    public static int linkColumn = 3;

    public static int kbpsColumn = 4;

    final static String FULL_HEADERS[] = {
            "Interface", "IP Address/Mask", "Line", "Link", "Kbps"
    };

    final static String SHORT_HEADERS[] = { "Interface", "Line", "Link", "Kbps" };

    StatusTableModel()
    {
        super();
        // A single placeholder header shows until configureColumns runs.
        setColumnNames( "Please wait ..." );
    }

    void configureColumns( Firewall resource )
    {
        if ( resource.isSecondaryState() )
        {
            // Passed the header count: 4 here and 5 in the other branch.
            setRowHeightAt( SHORT_HEADERS.length );
            setColumnNames( SHORT_HEADERS );
            // -1 matches no column, so no address is returned in this layout.
            ipColumn = -1;
            lineColumn = 1;
            linkColumn = 2;
            kbpsColumn = 3;
        }
        else
        {
            setRowHeightAt( FULL_HEADERS.length );
            setColumnNames( FULL_HEADERS );
            ipColumn = 1;
            lineColumn = 2;
            linkColumn = 3;
            kbpsColumn = 4;
        }
    }

    @Override
    public Object getValueAt( int row, int column )
    {
        InterfaceStatus item = rows.get( row );
        // Columns are checked in order; for example, in secondary state column 1 equals lineColumn
        // and returns the line status. Unmatched columns return an empty string.
        if ( column == COLUMN_NAME )
            return item.getName();
        else if ( column == ipColumn )
            return item.getAddressText();
        else if ( column == lineColumn )
            return new Integer( item.getLineStatus() );
        else if ( column == linkColumn )
            return new Integer( item.getProtocolStatus() );
        else if ( column == kbpsColumn )
            return item.getTotalKilobytesText();
        return "";
    }

    /**
     * Replaces the table rows with the given interface statuses.
     */
    public void loadStatuses( Map<String, InterfaceStatus> arg )
    {
        // Row order follows the map's value iteration order.
        Vector<InterfaceStatus> newRows = new Vector<InterfaceStatus>( arg.values() );
        setRows( newRows );
    }

    @Override
    public EditorContext getEditorContextAt( int row, int column )
    {
        if ( column == lineColumn || column == linkColumn )
            return STATUS_EDITOR_CONTEXT;
        return null;
    }
}
