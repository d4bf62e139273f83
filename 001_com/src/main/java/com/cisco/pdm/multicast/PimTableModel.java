/*
 * Presents PIM interfaces in five columns: interface, enabled, DR priority, hello interval and
 * join-prune interval. setData keeps the given collection in the inherited entries field and
 * builds rows from its PimInterface values. getValueAt converts each field to a display value on
 * every read.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.PimInterface;

import java.util.Enumeration;
import java.util.Vector;

class PimTableModel extends com.cisco.pdm.config.widgets.table.BoundTableModel {
    private static final int COL_INTERFACE = 0;
    private static final int COL_PIM_ENABLED = 1;
    private static final int COL_DR_PRIORITY = 2;
    private static final int COL_HELLO_INTERVAL = 3;
    private static final int COL_JOIN_PRUNE_INTERVAL = 4;

    /**
     * Creates a new instance of PimTableModel
     */
    PimTableModel() {
        super();

        String[] columnNames =
                {
                        "Interface",
                        "PIM Enabled",
                        "DR Priority",
                        "Hello Interval",
                        "Join-Prune Interval",
                };

        setColumnNames(columnNames);

        Class[] columnClasses =
                {
                        null,
                        CLASS_TEXT,
                        NUMBER_CLASS,
                        null,
                        null
                    };

        // Only the enabled and DR priority columns get a class; the null entries for the other
        // columns are never applied.
        setColumnClass(COL_PIM_ENABLED, columnClasses[COL_PIM_ENABLED]);
        setColumnClass(COL_DR_PRIORITY, columnClasses[COL_DR_PRIORITY]);
    }

    @Override
    public void setData(KeyedCollection t) {
        entries = t;

        Enumeration enum1 = entries.getValueEnumeration();
        Vector rows = new Vector();
        PimInterface igmpIf;

        while (enum1.hasMoreElements()) {
            igmpIf = (PimInterface) enum1.nextElement();

            // Interfaces with a null nameif are skipped, so the row count can be smaller than the
            // collection's size.
            if (null != igmpIf.getInterfaceInfo().getNameIf()) {
                rows.add(igmpIf);
            }
        }

        setRows(rows);
    }

    @Override
    public Object getValueAt(int row, int col) {
        PimInterface igmpIf = (PimInterface) getRowAt(row);
        Object o;

        switch (col) {
            case COL_INTERFACE:
                o = igmpIf.getInterfaceInfo();

                break;

            case COL_PIM_ENABLED:
                o = (igmpIf.isEnabled() ? "Yes" : "No");

                break;

            case COL_DR_PRIORITY:
                // Boxed as a Long to match the numeric class set for this column.
                o = new Long(igmpIf.getDrPriority());

                break;

            case COL_HELLO_INTERVAL:
                // Shown as text with a unit; for example, a hello interval of 30 becomes "30 sec".
                o = "" + igmpIf.getHelloInterval() + " sec";

                break;

            case COL_JOIN_PRUNE_INTERVAL:
                o = "" + igmpIf.getJoinPruneInterval() + " sec";

                break;

            default:
                o = "";

                break;
        }

        return o;
    }
}
