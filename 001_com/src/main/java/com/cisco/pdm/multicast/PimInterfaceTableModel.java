package com.cisco.pdm.multicast;

import java.util.Enumeration;
import java.util.Vector;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

/**
 * Table model listing the IGMP settings of each interface.
 *
 */
class PimInterfaceTableModel extends BoundTableModel
{
    // Column definitions
    public static final int INTERFACE_COLUMN = 0;
    /**
     * These indexes must stay in step with the order of the names passed to setColumnNames in the
     * constructor.
     */
    public static final int ENABLED_COLUMN = 1;
    public static final int VERSION_COLUMN = 2;
    public static final int QUERY_INTERVAL_COLUMN = 3;
    public static final int QUERY_TIMEOUT_COLUMN = 4;
    public static final int RESPONSE_TIME_COLUMN = 5;
    public static final int GROUP_LIMIT_COLUMN = 6;
    public static final int FORWARD_INTERFACE_COLUMN = 7;
    /**
     *
     * Sets up the column names and the class of the enabled column.
     *
     */
    PimInterfaceTableModel()
    {
        super();
        String cols[] =
        { "Interface", "Enabled", "Version", "Query Interval",
          "Query Timeout", "Response Time", "Group Limit",
          "Forward Interface" };
        setColumnNames(cols);
        setColumnClass(ENABLED_COLUMN,enabledColumnClass);
    }
    /**
     * Fill the data
     *
     * @param entries
     *            KeyedCollection of IgmpInterface items
     */
    @Override
    public void setData(KeyedCollection entries)
    {
        // The whole collection is kept, but rows holds only the named entries, so a row index is
        // not an index into entries.
        this.entries = entries;
        final Enumeration values = entries.getValueEnumeration();
        final Vector rows = new Vector();

        while (values.hasMoreElements()) {
            IgmpInterface entry = (IgmpInterface)values.nextElement();

            // skip entries without an interface name
            if (null != entry.getInterfaceInfo().getNameIf()) {
                rows.addElement(entry);
            }
        }
        setRows(rows);
    }
    /**
     * Get the value at the specified row and column.
     * <p>
     *
     * @return the value at the specified row and column
     *
     * @param row
     * @param column
     *
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        IgmpInterface data = (IgmpInterface) getRowAt(row);
        switch (column) {
        case INTERFACE_COLUMN:
            return data.getInterfaceInfo();
        case ENABLED_COLUMN:
            // Returned as text, so code reading this column back must compare against "Yes".
            return (data.isEnabled()?"Yes":"No")
;        case VERSION_COLUMN:
            return new Integer(data.getVersion());
        case QUERY_INTERVAL_COLUMN:
            // The number gets a " sec" suffix, e.g. a query interval of 125 shows as "125 sec".
            return formatSeconds(Integer.toString(data.getQueryInterval()));
        case QUERY_TIMEOUT_COLUMN:
            return formatSeconds(Integer.toString(data.getQueryTimeout()));
        case RESPONSE_TIME_COLUMN:
            return formatSeconds(Integer.toString(data.getMaxResponseTime()));
        case GROUP_LIMIT_COLUMN:
            return new Integer(data.getLimit());
         case FORWARD_INTERFACE_COLUMN:
            // An empty forward interface shows as "--None--"; any other value is shown unchanged.
            return data.getForwardInterface().equals("")?"--None--":data.getForwardInterface();

        // Any index outside the eight columns yields an empty string rather than an exception.
        default:
            return "";
        }
    }
    /**
     * Format seconds
     *
     * @param val
     *            String in seconds
     * @return String unit
     */
    private static String formatSeconds(String  val)
    {
        return new StringBuffer().append( val)
                                 .append(" sec").toString() ;
    }
}
