/*
 * Presents a list of Redistribution rows as a four-column table: protocol, metric, match text and
 * route map. getValueAt computes every cell on demand from the row object, and nothing is cached.
 * The constructor gives the protocol column the base model's key column class and the match column
 * its multiline column class.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.rip.Redistribution;

//
// RedistributeTableModel
//

class RedistributeTableModel extends BoundTableModel {

    /**
     * These indices must follow the order of the names passed to setColumnNames in the
     * constructor.
     */
    static final int COLUMN_PROTOCOL = 0;
    static final int COLUMN_METRIC = 1;
    static final int COLUMN_MATCH = 2;
    static final int COLUMN_ROUTE_MAP = 3;

    RedistributeTableModel() {
        super();
        // Column classes are set after the names so that they apply to the columns just defined.
        setColumnNames("Protocol", "Metric", "Match", "Route Map");
        setColumnClass(COLUMN_PROTOCOL, keyColumnClass);
        setColumnClass(COLUMN_MATCH, multilineColumnClass);
    }

    @Override
    public Object getValueAt(int row, int col) {
        Redistribution rd = (Redistribution) getRowAt(row);
        switch (col) {
            case COLUMN_PROTOCOL: {
                return formatProtocol(rd);
            }
            case COLUMN_METRIC: {
                // -2 means transparent, -1 means not set
                Integer theMetric = new Integer(rd.getMetric());
                int nMetric = theMetric.intValue();
                return (nMetric == -2) ? "Transparent" : (nMetric == -1) ? "" : "" + nMetric;
            }
            case COLUMN_MATCH: {
                // A null match text or route map is shown as an empty string, so the table never
                // receives null for these columns.
                String aString = rd.getMatchTextMultiline();
                return (aString != null) ? aString : "";
            }
            case COLUMN_ROUTE_MAP: {
                String aString = rd.getRouteMap();
                return (aString != null) ? aString : "";
            }
        }
        // Any column index outside 0 to 3 also gives an empty string.
        return "";
    }

    /**
     * Codes 0, 1 and 4 append the process id and 2 and 3 do not; for example protocol 1 with
     * process id 100 gives "EIGRP 100", and any other code gives an empty string.
     */
    private static String formatProtocol(Redistribution rd) {
        int protocol = rd.getProtocol();
        if (protocol == 0) {
            return "OSPF " + rd.getProcessId();
        }
        if (protocol == 2) {
            return "Static";
        }
        if (protocol == 1) {
            return "EIGRP " + rd.getProcessId();
        }
        if (protocol == 3) {
            return "Connected";
        }
        if (protocol == 4) {
            return "BGP " + rd.getProcessId();
        }
        return "";
    }

} // End of RedistributeTableModel
