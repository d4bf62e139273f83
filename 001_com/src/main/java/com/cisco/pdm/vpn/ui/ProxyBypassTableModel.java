/*
 * Presents ProxyBypassEntry rows in a five-column table, and uses each rule's port to decide
 * whether the Port or the Path Mask column is filled.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypassEntry;

class ProxyBypassTableModel extends BoundTableModel
{
    ProxyBypassTableModel()
    {
        super();
        setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        ProxyBypassEntry entry = (ProxyBypassEntry)getRowAt(row);
        long port = entry.getPort();
        switch(col)
        {
            case COL_INTERFACE: 
                return entry.getInterfaceName();

            case COL_PORT: 
                // A port of 0 or less shows a blank Port cell and the path mask; port 20080 shows
                // "20080" and a blank Path Mask cell.
                return port <= 0L ? "" : String.valueOf(port);

            case COL_PATH_MASK: 
                return port <= 0L ? entry.getPathMask() : "";

            case COL_URL: 
                return entry.getTarget();

            case COL_REWRITE: 
                return entry.getRewriteList();
        }
        // Any column index outside the five known ones shows an empty cell.
        return "";
    }

    private static final String COLUMN_NAMES[] = {
        "Interface", "Port", "Path Mask", "URL", "Rewrite"
    };
    /**
     * These indexes must stay in step with the order of COLUMN_NAMES.
     */
    private static final int COL_INTERFACE = 0;
    private static final int COL_PORT = 1;
    private static final int COL_PATH_MASK = 2;
    private static final int COL_URL = 3;
    private static final int COL_REWRITE = 4;

}
