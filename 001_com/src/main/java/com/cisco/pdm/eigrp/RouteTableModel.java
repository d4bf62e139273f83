/*
 * Lists the redistribution entries of every EIGRP process as table rows, one row for each entry,
 * with thirteen columns. setData flattens the entries process by process, while addEntry and
 * removeEntry send each change to the process whose id the entry carries. getValueAt turns each
 * entry into cell text: metric cells are blank unless the entry has a metric, OSPF match cells are
 * blank unless the protocol code is 1, and describeProtocol maps the protocol code to a name.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This table model is for EIGRP redistribution.
 *
 */
class RouteTableModel extends EigrpTableModelBase
{
    /** Column constant */
    static final int PROCESS_COLUMN = 0;
    /** Column constant */
    static final int PROTOCOL_COLUMN = 1;
    /** Column constant */
    static final int BANDWIDTH_COLUMN = 2;
    /** Column constant */
    static final int DELAY_COLUMN = 3;
    /** Column constant */
    static final int RELIABILITY_COLUMN = 4;
    /** Column constant */
    static final int LOADING_COLUMN = 5;
    /** Column constant */
    static final int MTU_COLUMN = 6;
    /** Column constant */
    static final int INTERNAL_COLUMN = 7;
    /** Column constant */
    static final int EXTERNAL1_COLUMN = 8;
    /** Column constant */
    static final int EXTERNAL2_COLUMN = 9;
    /** Column constant */
    static final int NSSA_EXTERNAL1_COLUMN = 10;
    /** Column constant */
    static final int NSSA_EXTERNAL2_COLUMN = 11;
    /** Column constant */
    static final int ROUTE_MAP_COLUMN = 12;


    /** Ctros */
    RouteTableModel() {
        // The names must stay in the same order as the column constants above, from 0 to 12.
        setColumnNames("EIGRP Process", "Protocol", "Bandwidth", "Delay",
                "Reliability", "Loading", "MTU", "Internal", "External 1",
                "External 2", "NSSA External 1", "NSSA External 2",
                "Route Map");
        // Every column except the route map gets a class here; the route map column keeps the base
        // class default.
        setColumnClass(PROCESS_COLUMN, this.numericClass);
        setColumnClass(PROTOCOL_COLUMN, this.textClass);
        setColumnClass(BANDWIDTH_COLUMN, this.numericClass);
        setColumnClass(DELAY_COLUMN, this.numericClass);
        setColumnClass(RELIABILITY_COLUMN, this.numericClass);
        setColumnClass(LOADING_COLUMN, this.numericClass);
        setColumnClass(MTU_COLUMN, this.numericClass);
        setColumnClass(INTERNAL_COLUMN, this.textClass);
        setColumnClass(EXTERNAL1_COLUMN, this.textClass);
        setColumnClass(EXTERNAL2_COLUMN, this.textClass);
        setColumnClass(NSSA_EXTERNAL1_COLUMN, this.textClass);
        setColumnClass(NSSA_EXTERNAL2_COLUMN, this.textClass);
    }

    /**
     * This is called to set the device configuration to operate upon. It
     * causes the table view to rebuild.
     *  
     */
    @Override
    public void setData(KeyedCollection collection) {
        super.setData(collection);

        Vector rows = new Vector();
        Enumeration e = process.getValueEnumeration();
        while (e.hasMoreElements()) {
            EigrpProcess eigrpProcess = (EigrpProcess) e.nextElement();
            // getNetworkArray gives this process's Redistribution entries; rows keep the process
            // order first, then the array order within it.
            Redistribution[] redistribution = eigrpProcess.getNetworkArray();
            for (int i = 0; i < redistribution.length; ++i) {
                rows.addElement(redistribution[i]);
            }
        }
        super.setRows(rows);
    }

    /**
     * Adds a route to the eigrp process.
     * 
     * @param o
     *            the route; must be an instance of Redistribution
     */
    @Override
    public void addEntry(Object o) {
        Redistribution redistribution = (Redistribution) o;
        // The process is found by the entry's process id, so the entry is added to its own
        // process.
        EigrpProcess eigrpProcess = process
                .getByProcessId(redistribution.getProcessId());
        eigrpProcess.addNetwork(redistribution);
    }

    /** Removes a route from the eigrp process.
     * 
     * @param o the route; must be an instance of Redistribution
     */
    @Override
    public void removeEntry(Object o) {
        Redistribution redistribution = (Redistribution) o;
        EigrpProcess eigrpProcess = process
                .getByProcessId(redistribution.getProcessId());
        // As in addEntry, the entry is removed from the process that its own process id names.
        eigrpProcess.removeNetwork(redistribution);
    }

    /** In table model, this answers what's displayed in a table cell.
     * @param rowIndex the row
     * @param columnIndex the column
     * @return an object to be presented in the table cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Redistribution row = (Redistribution) getRowAt(rowIndex);
        String answer;

        // protocol 1 is OSPF; match types are shown only for it
        switch (columnIndex) {
        case PROCESS_COLUMN:
            // The process number is boxed as an Integer; the other cells are built as strings.
            return new Integer(row.getProcessId());
        case PROTOCOL_COLUMN:
            return describeProtocol(row);
        case BANDWIDTH_COLUMN:
            // Appending to an empty string gives decimal text, for example a bandwidth of 10000
            // becomes "10000"; without a metric the cell stays empty.
            answer = "";
            if (row.hasMetric()) {
                answer += row.getBandwidth();
            }
            return answer;
        case DELAY_COLUMN:
            answer = "";
            if (row.hasMetric()) {
                answer += row.getDelay();
            }
            return answer;
        case RELIABILITY_COLUMN:
            answer = "";
            if (row.hasMetric()) {
                answer += row.getReliability();
            }
            return answer;
        case LOADING_COLUMN:
            answer = "";
            if (row.hasMetric()) {
                answer += row.getLoad();
            }
            return answer;
        case MTU_COLUMN:
            answer = "";
            if (row.hasMetric()) {
                answer += row.getMtu();
            }
            return answer;
        case INTERNAL_COLUMN:
            answer = "";
            // An OSPF entry shows "true" or "false"; for any other protocol code, such as 3 for
            // Static, the cell is empty.
            if (row.getProtocol() == 1) {
                answer += row.isMatchInternal();
            }
            return answer;
        case EXTERNAL1_COLUMN:
            answer = "";
            if (row.getProtocol() == 1) {
                answer += row.isMatchExternal1();
            }
            return answer;
        case EXTERNAL2_COLUMN:
            answer = "";
            if (row.getProtocol() == 1) {
                answer += row.isMatchExternal2();
            }
            return answer;
        case NSSA_EXTERNAL1_COLUMN:
            answer = "";
            if (row.getProtocol() == 1) {
                answer += row.isMatchNssa1();
            }
            return answer;
        case NSSA_EXTERNAL2_COLUMN:
            answer = "";
            if (row.getProtocol() == 1) {
                answer += row.isMatchNssa2();
            }
            return answer;
        case ROUTE_MAP_COLUMN:
            String rm = row.getRouteMap();
            // A missing route map is shown as an empty cell rather than the text "null".
            if (rm == null) {
                rm = "";
            }
            return rm;
        default:
            return "";
        }
    }

    /**
     * Maps the protocol code to display text: 0 EIGRP, 1 OSPF and 5 BGP add the tag, so OSPF with
     * tag 7 becomes "OSPF 7". Codes 2, 3 and 4 give RIP, Static and Connected without a tag, and
     * any other code yields an empty string.
     */
    private static String describeProtocol(Redistribution redistribution) {
        String answer = "";
        switch (redistribution.getProtocol()) {
        case 0:
            answer = "EIGRP " + redistribution.getTag();
            break;
        case 1:
            answer = "OSPF " + redistribution.getTag();
            break;
        case 2:
            answer = "RIP";
            break;
        case 3:
            answer = "Static";
            break;
        case 4:
            answer = "Connected";
            break;
        case 5:
            answer = "BGP " + redistribution.getTag();
            break;
        default:
            break;
        }

        return answer;
    }
}
