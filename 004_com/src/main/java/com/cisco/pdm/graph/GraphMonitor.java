/*
 * Builds up to seven graphs of transmitted and received counts: RPC, TCP, UDP and ARP, plus an
 * optional L2 bridge graph and two optional queue graphs. Each series is a Metric tied back to
 * this monitor. getGraphs creates the graphs on its first call and returns a copy of the list;
 * setFastPolling and setSlowPolling change the range index of every created graph, so getGraphs or
 * createGraphs must run first. parseUpdate splits an update line into keyed counters and an MH
 * tail, stores the keyed values into counters, then flushes them and hands the tail to
 * parseCountersFrom.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.AppContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class GraphMonitor extends SampleHistoryBase {

    /**
     * Holds the created graphs in creation order; it is empty until createGraphs runs.
     */
    private Vector graphs = new Vector(5);

    public static boolean graphsEnabled = true;

    /**
     * Both flags are set once in the constructor. They decide which graphs createGraphs adds and
     * which graphs the polling setters touch, which keeps the setters from reaching a graph that
     * was never created.
     */
    private boolean queueGraphsEnabled = false;

    private boolean l2BridgeEnabled = false;

    public static final int INDEX_RPC_XMIT = 0;

    public static final int INDEX_RPC_RCV = 1;

    public static final int INDEX_TCP_XMIT = 2;

    public static final int INDEX_TCP_RCV = 3;

    public static final int INDEX_UDP_XMIT = 4;

    public static final int INDEX_UDP_RCV = 5;

    public static final int INDEX_ARP_XMIT = 6;

    public static final int INDEX_ARP_RCV = 7;

    public static final int INDEX_L2_XMIT = 8;

    public static final int INDEX_L2_RCV = 9;

    public static final int INDEX_XMIT_CURRENT = 10;

    public static final int INDEX_XMIT_MAX = 11;

    public static final int INDEX_XMIT_TOTAL = 12;

    public static final int INDEX_RCV_CURRENT = 13;

    public static final int INDEX_RCV_MAX = 14;

    public static final int INDEX_RCV_TOTAL = 15;
    
    /**
     * Equals the 16 entries of both METRIC_NAMES and METRIC_KEYS; each INDEX_ constant names the
     * same position in the two arrays.
     */
    public static final int METRIC_COUNT = 16;

    public static String[] METRIC_NAMES = {
        "Transmitted RPC Services Info", 
        "Received RPC Services Info",
        "Transmitted TCP Connection Info", 
        "Received TCP Connection Info",
        "Transmitted UDP Connection Info", 
        "Received UDP Connection Info",
        "Transmitted ARP Table Info", 
        "Received ARP Table Info",
        "Transmitted L2 Bridge Info", 
        "Received L2 Bridge Info",     
        "Xmit Current",
        "Xmit MAX",
        "Xmit Total",
        "Rcv Current",
        "Rcv MAX",
        "Rcv Total"
        };

    static String[] METRIC_KEYS = { 
        "RPC_XMIT", 
        "RPC_RCV",
        "TCP_XMIT", 
        "TCP_RCV", 
        "UDP_XMIT", 
        "UDP_RCV",
        "ARP_XMIT", 
        "ARP_RCV",
        "L2_XMIT",
        "L2_RCV",
        "XMIT_CUR_Q",
        "XMIT_MAX_Q",
        "XMIT_TOTAL_Q",
        "RCV_CUR_Q",
        "RCV_MAX_Q",
        "RCV_TOTAL_Q"
        };
    
    private Graph rpcGraph;

    private Graph tcpGraph;

    private Graph udpGraph;

    private Graph arpGraph;

    private Graph xmitQueueGraph;

    private Graph receiveQueueGraph;

    private Graph l2BridgeGraph;

    /**
     * Both mode flags are read once from AppContext.getDevice(); later mode changes do not add
     * or remove graphs.
     */
    public GraphMonitor() {
        super("Graphs", METRIC_COUNT, METRIC_NAMES,METRIC_KEYS);
        
        queueGraphsEnabled = AppContext.getDevice().isRunModeOne();
        l2BridgeEnabled = AppContext.getDevice().isTransparentMode();
        
    }

    public synchronized Vector getGraphs() {
        Vector ret = new Vector();

        if (graphs == null) {
            graphs = new Vector();
        }

        // Graphs are created only on the first call; after that the same Graph objects come back
        // in a new Vector each time, so a caller changing its list does not change graphs.
        if (graphs.size()==0) {
            createGraphs();
        }

        for (Enumeration e = graphs.elements(); e.hasMoreElements();) {
            ret.addElement((Graph) e.nextElement());
        }
        return ret;
    }

    /**
     * The order is fixed: RPC, TCP, UDP and ARP always, then L2 bridge in transparent mode, then
     * the transmit and receive queues in run mode one. Calling this again appends a second set.
     */
    public synchronized void createGraphs() {
        createRpcGraph();
        createTcpGraph();
        createUdpGraph();
        createArpGraph();
        if (l2BridgeEnabled){
            createL2BridgeGraph();
        }
        if (queueGraphsEnabled) {
            createXmitQueueGraph();
            createReceiveQueueGraph();
        }
    }

    private synchronized void createRpcGraph() {
        rpcGraph = new Graph("RPC services Information", 
                "Graphs|RPC services Information");

        try {
            // A failure while adding a series is only printed; the graph is still added to graphs,
            // possibly with fewer series.
            rpcGraph.addSeries(new Metric(METRIC_NAMES[INDEX_RPC_XMIT], this));
            rpcGraph.addSeries(new Metric(METRIC_NAMES[INDEX_RPC_RCV], this));
        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(rpcGraph);
    }

    private synchronized void createTcpGraph() {

        tcpGraph = new Graph("TCP Connection Information", 
                "Graphs|TCP Connection Information"); 

        try {
            tcpGraph.addSeries(new Metric(METRIC_NAMES[INDEX_TCP_XMIT],this));
            tcpGraph.addSeries(new Metric(METRIC_NAMES[INDEX_TCP_RCV], this));
        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(tcpGraph);
    }

    private synchronized void createUdpGraph() {
        udpGraph = new Graph("UDP Connection Information", 
                "Graphs|UDP Connection Information");

        try {
            udpGraph.addSeries(new Metric(METRIC_NAMES[INDEX_UDP_XMIT], this));
            udpGraph.addSeries(new Metric(METRIC_NAMES[INDEX_UDP_RCV], this));
        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(udpGraph);
    }

    private synchronized void createArpGraph() {
        arpGraph = new Graph("ARP Table Information", 
                "Graphs|ARP Table Information");
        try {
            arpGraph.addSeries(new Metric(METRIC_NAMES[INDEX_ARP_XMIT], this));
            arpGraph.addSeries(new Metric(METRIC_NAMES[INDEX_ARP_RCV], this));
        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(arpGraph);
    }

    private synchronized void createXmitQueueGraph() {
        xmitQueueGraph = new Graph("Xmit Queue", "Graphs|Xmit Queue");
        
        try {
            xmitQueueGraph.addSeries(new Metric(METRIC_NAMES[INDEX_XMIT_CURRENT],this));
            xmitQueueGraph.addSeries(new Metric(METRIC_NAMES[INDEX_XMIT_MAX], this));
            xmitQueueGraph.addSeries(new Metric(METRIC_NAMES[INDEX_XMIT_TOTAL], this));

        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(xmitQueueGraph);
    }

    private synchronized void createReceiveQueueGraph() {
        receiveQueueGraph = new Graph("Receive Queue", "Graphs|Receive Queue");
        
        try {
            receiveQueueGraph.addSeries(new Metric(METRIC_NAMES[INDEX_RCV_CURRENT], this));
            receiveQueueGraph.addSeries(new Metric(METRIC_NAMES[INDEX_RCV_MAX], this));
            receiveQueueGraph.addSeries(new Metric(METRIC_NAMES[INDEX_RCV_TOTAL], this));
        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(receiveQueueGraph);
    }

    private synchronized void createL2BridgeGraph() {
        l2BridgeGraph = new Graph("L2Bridge Table Information", 
                "Graphs|L2Bridge Table Information");
        try {
            l2BridgeGraph.addSeries(new Metric(METRIC_NAMES[INDEX_L2_XMIT], this));
            l2BridgeGraph.addSeries(new Metric(METRIC_NAMES[INDEX_L2_RCV], this));
        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        graphs.addElement(l2BridgeGraph);
    }

    /**
     * The first graph, or null while createGraphs has not run; callers test it before polling.
     */
    public Graph getWindow() {
        return rpcGraph;
    }

    /**
     * Applies range index 1 to each graph that createGraphs made, checking the same mode flags it
     * used.
     */
    public void setFastPolling(){
        rpcGraph.setRangeIndex(1);
        tcpGraph.setRangeIndex(1);
        udpGraph.setRangeIndex(1);
        arpGraph.setRangeIndex(1);      
        if (queueGraphsEnabled) {
            receiveQueueGraph.setRangeIndex(1);    
            xmitQueueGraph.setRangeIndex(1);
        }
        if(l2BridgeEnabled){
            l2BridgeGraph.setRangeIndex(1);
        }
    }
    
    /**
     * Same as setFastPolling, with range index 4.
     */
    public void setSlowPolling(){
        rpcGraph.setRangeIndex(4);
        tcpGraph.setRangeIndex(4);
        udpGraph.setRangeIndex(4);
        arpGraph.setRangeIndex(4);      
        if (queueGraphsEnabled) {
            xmitQueueGraph.setRangeIndex(4);
            receiveQueueGraph.setRangeIndex(4);
        }
        if(l2BridgeEnabled){
            l2BridgeGraph.setRangeIndex(4);
        }
    }
    
    public void parseUpdate(String line) {
        //Separate MH counters
        String mhLine="";
        
        // Example: "X|RPC_XMIT|5|RPC_RCV|7|MH|a|b" gives line = "X|RPC_XMIT|5|RPC_RCV|7|" and
        // mhLine = "MH|a|b". The split keeps the MH tokens out of the keyed loop below, which
        // reads every token it gets. Without a marker mhLine stays empty and yields no tokens.
        int markerIndex = line.indexOf("|MH|");
        
        if (markerIndex!=-1) {
            mhLine=line.substring(markerIndex+1);
            line = line.substring(0, markerIndex+1);
        }

        StringTokenizer st=new StringTokenizer(line, "|");
        String tokenString;
        int index=0;
        String metricsName = st.nextToken();

        while (st.hasMoreTokens()){
            tokenString=st.nextToken();
             // A recognised key takes the next token as its long value, while any other token is
             // skipped alone, so a value after an unknown key is then tried as a key. A key at the
             // end of the line makes nextToken throw NoSuchElementException.
             if (indexOfShortName(tokenString)!=-1){
                counters[indexOfShortName(tokenString)]= Long.parseLong(st.nextToken());
             } 
        }

        //Separate MH counters
        st=new StringTokenizer(mhLine, "|");
                
        flushCounters();
        //Try to parse extra counters
        parseCountersFrom(st);
    }

    public Measure getUnitOfMeasure(String pointName) {

        try {
            // The same kind of Measure is made for every pointName; null comes back only if its
            // constructor throws.
            return new Measure(2, 105);
        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
        }
        return null;
    }
    
    public String buildUrl(String pointName, int rangeIndex) {
             StringBuffer sb;
        // The URL is the same for every point and range: buildHistoryUrl() followed by
        // "failover%20" and clientPath.
        sb = new StringBuffer().append(buildHistoryUrl()).append("failover%20").append(clientPath);
        return sb.toString();
    }

}
