/*
 * Table model listing OSPF route redistributions from all processes as one flat list. The
 * constructor picks eight or nine columns, depending on whether feature 305 is enabled. loadData
 * collects every process's redistributions into the rows. addEntry and removeEntry apply edits to
 * the owning process, found by the entry's process id, and getValueAt formats each column for
 * display.
 */
package com.cisco.pdm.ospf.ui;

import java.util.Enumeration;
import java.util.Vector;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.pdm.eigrp.EigrpTableModelBase;

class OspfRedistributionTable extends EigrpTableModelBase {
    static final int COL_PROCESS    = 0;
    static final int COL_PROTOCOL   = 1;
    static final int COL_MATCH      = 2;
    static final int COL_SUBNETS    = 3;
    static final int COL_METRIC     = 4;
    static final int COL_METRIC_TYPE= 5;
    static final int COL_TAG        = 6;
    static final int COL_ROUTE_MAP  = 7;

    // Route Level
    static final int COL_ROUTE_LEVEL= 8;


    OspfRedistributionTable() {
        super();
        // Show route level only if the feature is present
        Firewall firewall = Firewall.getInstance();

        if (firewall.isFeatureEnabled(305)) {
            setColumnNames("OSPF Process",  "Protocol", "Match", "Subnets",
                          "Metric Value", "Metric Type", "Tag Value", "Route Map","Route Level");
        } else {
            setColumnNames("OSPF Process", "Protocol", "Match", "Subnets",
                          "Metric Value", "Metric Type", "Tag Value", "Route Map");
        }
        // Only these four columns get an explicit sorter here.
        setColumnSorter(COL_PROCESS, stringSorter);
        setColumnSorter(COL_SUBNETS, stringSorter);
        setColumnSorter(COL_PROTOCOL, stringSorter);
        setColumnSorter(COL_MATCH, stringSorter);
    }


    @Override
    public void loadData(KeyedCollection m) {
        super.loadData(m);

    //  populate the table;
        OspfRedistribution entries[] = null;
        Vector v = new Vector();

        // Each element is cast to OspfProcess, and its redistributions are appended in order,
        // process by process; for example, two processes with 2 and 3 entries give 5 rows.
        Enumeration e = pdmTable.valueEnumeration();

        while (e.hasMoreElements()) {
            OspfProcess proc = (OspfProcess)e.nextElement();
            entries = proc.getRedistributions();
            for (int i = 0; i < entries.length; i++) {
                v.addElement(entries[i]);
            }
        }
        super.setRows(v);
    }

    @Override
    public void addEntry(Object obj) {
        OspfRedistribution entry = (OspfRedistribution)obj;
        // The entry's own process id selects the OspfProcess that owns it, so both add and remove
        // act on the process the entry names.
        OspfProcess process = pdmTable.getProcess(entry.getProcessId());
        process.addRedistribution(entry);
    }

    @Override
    public void removeEntry(Object obj) {
        OspfRedistribution entry = (OspfRedistribution)obj;
        OspfProcess process = pdmTable.getProcess(entry.getProcessId());
        process.removeRedistribution(entry);
    }

    @Override
    public Object getValueAt(int r, int c) {
        OspfRedistribution entry = (OspfRedistribution)getRowObject(r);
        switch (c) {
        case COL_PROCESS:
            // The process id and the metric type are returned boxed as Integer, not as strings.
            return new Integer(entry.getProcessId());
        case COL_PROTOCOL:
            return protocolName(entry);
        case COL_METRIC:
            return entry.getMetric();
        case COL_METRIC_TYPE:
            return new Integer(entry.getMetricType());
        case COL_TAG:
            return entry.getTag();
        case COL_ROUTE_MAP: {
            String str = entry.getRouteMap();
            // A null route map or match shows as an empty cell.
            return str == null ? "" : str;
        }
        case COL_MATCH: {
            String str = entry.getMatch();
            return str == null ? "" : str;
        }
        case COL_SUBNETS:
            return entry.isSubnets() ? "Yes" : "No";

        case COL_ROUTE_LEVEL: {
            // The route level is shown only when the entry's protocol name equals "ISIS"; every
            // other protocol shows an empty cell.
            String vlev = entry.getRouteLevel();
            return entry.getProtocolName().equals("ISIS") ? vlev : "" ;
        }

        default:
            return "";
        }
    }

    /**
     * Maps the protocol code to a label, appending the source process id for code 0 (OSPF) and
     * code 1 (EIGRP); for example, code 1 with source process 10 gives "EIGRP 10". Codes not
     * listed, such as 4, fall back to "Connected".
     */
    private static String protocolName(OspfRedistribution entry) {

        int protocol = entry.getProtocol();
        if (protocol == 0) {
            return "OSPF "+entry.getSourceProcessId();
        } else if (protocol == 3) {
            return "Static";
        } else if (protocol == 2) {
            return "RIP";
        } else if (protocol == 5) {
            return "BGP";
        } else if (protocol == 1) {
            return "EIGRP "+entry.getSourceProcessId();
        } else if (protocol == 6) {
            return "ISIS";
        }
        return "Connected";
    }
}
