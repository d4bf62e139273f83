/*
 * Table model for route entries whose column headings depend on the connected device. The
 * constructor chooses the netmask heading from the device's state and model code. When asked, and
 * only for one model code, it appends a Traffic Zone column, then installs the names. getValueAt
 * reads each cell from a RouteEntry getter picked by column index.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Arrays;

class RouteTableModel extends com.cisco.common.swing.components.table.EntryTableModel<RouteEntry>
{
    private static final int COL_PROTOCOL = 0;
    private static final int COL_TYPE = 1;
    private static final int COL_DESTINATION = 2;
    private static final int COL_NETMASK = 3;
    private static final int COL_GATEWAY = 4;
    private static final int COL_INTERFACE = 5;
    private static final int COL_METRIC = 6;
    private static final int COL_TRAFFIC_ZONE = 7;
    /**
     * This array is static, so every instance shares it. Slot 3 is null here and is written by the
     * constructor before setColumnNames uses the array.
     */
    private static String[] columnNames = {
        "Protocol", "Type", "Destination IP", null, "Gateway", "Interface", "[AD/Metric]"
    };

    public RouteTableModel(boolean traffic_zone_toggle)
    {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        boolean routed_ipv6 = firewall.isNormalState() || firewall.matchesModelCode(139);
        columnNames[COL_NETMASK] = routed_ipv6 ? "Netmask/\nPrefix Length" : "Netmask";
        if(firewall.matchesModelCode(268) && traffic_zone_toggle)
        {
            // copyOf grows the array by one, so the seven base headings keep indexes 0 to 6 and
            // Traffic Zone lands at index 7, matching COL_TRAFFIC_ZONE.
            columnNames = Arrays.<String>copyOf(columnNames, columnNames.length + 1);
            columnNames[columnNames.length - 1] = "Traffic Zone";
        }
        setColumnNames(columnNames);
    }

    @Override
    public Object getValueAt(int index_a, int index_b)
    {
        RouteEntry routeentry = entries.get(index_a);
        Object obj = "";
        switch(index_b)
        {
        // Column indexes outside 0 to 7 return an empty string.
        default:
            break;
        case COL_TYPE:
            obj = routeentry.getAge();
            break;
        case COL_DESTINATION:
            obj = routeentry.getDestination();
            break;
        case COL_NETMASK:
            obj = routeentry.getInterfaceName();
            break;
        case COL_GATEWAY:
            obj = routeentry.getNextHop();
            break;
        case COL_INTERFACE:
            obj = routeentry.getMask();
            break;
        case COL_METRIC:
            obj = routeentry.getProtocol();
            break;
        case COL_TRAFFIC_ZONE:
            obj = routeentry.getExtra();
            break;
        case COL_PROTOCOL:
            obj = routeentry.getTag();
            break;
        }
        return obj;
    }
}
