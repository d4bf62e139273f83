/*
 * Provides the performance-monitor sample group: thirteen counters, addressed by the INDEX_
 * constants and split into five graphs for AAA, inspection, web, connection and xlate counts.
 * titles, keys and the shared static specs array all use the same indexes, so a counter's index
 * finds its title, update key and unit of measure. The first constructor call builds specs, and
 * getGraphs builds the graphs lazily. parseUpdate reads the thirteen values from a '|'-separated
 * update in a fixed order and passes the rest to the base class.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class PerfmonGroup extends SampleHistoryBase 
{
    private Vector counters3 = new Vector(5);
    public static final int INDEX_XLATES              = 0;
    
    public static final int INDEX_CONNECTIONS         = 1;
    public static final int INDEX_TCP_CONNECTIONS     = 2;
    public static final int INDEX_UDP_CONNECTIONS     = 3;
    public static final int INDEX_TCP_INTERCEPTS      = 4;
    
    public static final int INDEX_URL_ACCESS          = 5;
    public static final int INDEX_URL_SERVER_REQ      = 6;
    public static final int INDEX_TCP_INSPECT         = 7;
    public static final int INDEX_HTTP_INSPECT        = 8;
    public static final int INDEX_FTP_INSPECT         = 9;

    
    public static final int INDEX_AAA_AUTHEN          = 10;
    public static final int INDEX_AAA_AUTHOR          = 11;
    public static final int INDEX_AAA_ACCOUNT         = 12;

    /**
     * INDEX_COUNT is 13. It is passed to the base constructor and equals the length of titles,
     * keys and specs, so it must stay one past the last index.
     */
    public static final int INDEX_COUNT               = INDEX_AAA_ACCOUNT + 1;

    public static final String PERFMON_GROUP    = "Perfmon";
    public static final String AAA_GROUP        = "AAA Perfmon";
    public static final String INSPECTION_GROUP = "Inspection Perfmon";
    public static final String WEB_GROUP        = "Web Perfmon";
    public static final String CONNECTIONS_GROUP= "Connections Perfmon";
    public static final String XLATE_GROUP      = "Xlate Perfmon";

    /**
     * The order must follow the INDEX_ constants; for example, titles[INDEX_TCP_INSPECT] is 'TCP
     * Inspect'.
     */
    public static String[] titles = {
        "Xlates",
        "Connections",
        "TCP Connections",
        "UDP Connections",
        "TCP Intercepts",
        "URL Access",
        "URL Server Req",
        "TCP Inspect",
        "HTTP Inspect",
        "FTP Inspect",        
        "AAA Authen",
        "AAA Author",
        "AAA Account"
    };

    static String[] keys = {
        "XLATES",
        "CONNS",
        "TCPCONNS",
        "UDPCONNS",
        "TCPINTERCEPTS",
        "URLS",
        "URLSERVER",
        "TCPINSPECT",
        "HTTPINSPECT",
        "FTPINSPECT",
        "AAAAUTHEN",
        "AAAAUTHOR",
        "AAAACCOUNTS"
    };

    /**
     * These are static, so all instances share one set of measures; connSpec serves four counters
     * and urlAaaSpec serves five.
     */
    private static Measure connSpec = null;
    private static Measure inspectSpec = null;
    private static Measure urlAaaSpec = null;
    private static Measure xlateSpec = null;
    private static Measure[] specs = null;

    public PerfmonGroup() {
        super(PERFMON_GROUP, PerfmonGroup.INDEX_COUNT, titles, keys);
        // The measures are built only on the first construction; later instances reuse specs.
        if (PerfmonGroup.specs == null) {
            // If a Measure constructor throws, the measures after it stay null, yet specs is still
            // built, so getUnitOfMeasure can return null for those counters.
            try {
                PerfmonGroup.connSpec = new Measure(
                	7, 20, 105);
                PerfmonGroup.inspectSpec= new Measure(
                	2, 20, 105);
                PerfmonGroup.urlAaaSpec = new Measure(
                	6, 20, 105);
                PerfmonGroup.xlateSpec  = new Measure(
                	5, 20, 105);
            } catch (Exception exc) {
            	System.err.println("Error :" + exc.getMessage());
            }
            // Entry i is the unit of counter i: 0 is xlates, 1 to 4 connections, 5 and 6 URL, 7 to
            // 9 inspection, and 10 to 12 AAA.
            PerfmonGroup.specs = new Measure[] {
                PerfmonGroup.xlateSpec, 
                PerfmonGroup.connSpec,
                PerfmonGroup.connSpec, 
                PerfmonGroup.connSpec, 
                PerfmonGroup.connSpec,
                PerfmonGroup.urlAaaSpec, 
                PerfmonGroup.urlAaaSpec, 
                PerfmonGroup.inspectSpec, 
                PerfmonGroup.inspectSpec, 
                PerfmonGroup.inspectSpec,
                PerfmonGroup.urlAaaSpec, 
                PerfmonGroup.urlAaaSpec, 
                PerfmonGroup.urlAaaSpec,
            };
        }
    }

    /**
     * get a vector of graph objects representing this group
     * @return Vector of perfmon graph objects
     */
    public synchronized Vector getGraphs() {
        Vector v            = new Vector();
        Graph graph         = null;

        if (counters3 == null) counters3 = new Vector();
        // The graphs are built once, on the first call. They are returned in a fresh Vector that
        // shares the same Graph objects.
        if (counters3.size() == 0) load();

        Enumeration xEnum   = counters3.elements();
        while (xEnum.hasMoreElements()) {
            graph = (Graph)xEnum.nextElement();
            v.addElement(graph);
        }

        return v;
    }

    /**
     * The call order fixes the order that getGraphs returns: AAA, inspection, web, connections,
     * xlates.
     */
    public synchronized void load() {
        addAaaCounters();
        addInspectionCounters();
        addWebCounters();
        addConnectionCounters();
        addXlateCounters();
    }

    private synchronized void addAaaCounters() {
        // Graph ids join the group and sub-group with '|', giving 'Perfmon|AAA Perfmon'.
        Graph graph = new Graph(AAA_GROUP, this.PERFMON_GROUP + "|" + AAA_GROUP);
        // A failing Metric stops the remaining series, but the graph is still added with the
        // series already in it.
        try {
            Metric metric  = new Metric(titles[INDEX_AAA_AUTHEN], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_AAA_AUTHOR], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_AAA_ACCOUNT], (SampleHistoryBase)this);
            graph.addSeries(metric);
        } catch (Exception ex) {
            System.err.println("Error:" + ex.getMessage());
        }
        counters3.addElement(graph);
    }

    private synchronized void addInspectionCounters() {
        Graph graph = new Graph(INSPECTION_GROUP, this.PERFMON_GROUP + "|" + INSPECTION_GROUP);
        try {
            // Series order here is HTTP, FTP, then TCP, not index order.
            Metric metric  = new Metric(titles[INDEX_HTTP_INSPECT], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_FTP_INSPECT], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_TCP_INSPECT], (SampleHistoryBase)this);
            graph.addSeries(metric);
        } catch (Exception ex) {
            System.err.println("Error:" + ex.getMessage());
        }
        counters3.addElement(graph);
    }
    
    private synchronized void addWebCounters() {
        Graph graph = new Graph(WEB_GROUP, this.PERFMON_GROUP + "|" + WEB_GROUP);
        try {
            Metric metric  = new Metric(titles[INDEX_URL_ACCESS], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_URL_SERVER_REQ], (SampleHistoryBase)this);
            graph.addSeries(metric);
        } catch (Exception ex) {
            System.err.println("Error:" + ex.getMessage());
        }
        counters3.addElement(graph);
    }
            
    private synchronized void addConnectionCounters() {
        Graph graph = new Graph(CONNECTIONS_GROUP, this.PERFMON_GROUP + "|" + CONNECTIONS_GROUP);
        try {
            // Series order here is connections, UDP, TCP, then intercepts.
            Metric metric  = new Metric(titles[INDEX_CONNECTIONS], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_UDP_CONNECTIONS], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_TCP_CONNECTIONS], (SampleHistoryBase)this);
            graph.addSeries(metric);
            metric = new Metric(titles[INDEX_TCP_INTERCEPTS], (SampleHistoryBase)this);
            graph.addSeries(metric);
        } catch (Exception ex) {
            System.err.println("Error:" + ex.getMessage());
        }
        counters3.addElement(graph);
    }

    private synchronized void addXlateCounters() {
        Graph graph = new Graph(XLATE_GROUP, this.PERFMON_GROUP + "|" + XLATE_GROUP);
        try {
            Metric metric = new Metric(titles[INDEX_XLATES], (SampleHistoryBase)this);
            graph.addSeries(metric);
        } catch (Exception ex) {
            System.err.println("Error:" + ex.getMessage());
        }
        counters3.addElement(graph);
    }

    public void parseUpdate(String cfg) {        
        // The type field comes first, and each value follows its own separate field, so 27 fields
        // are read in all.
        StringTokenizer st = new StringTokenizer(cfg,"|");
        st.nextToken(); //type
        st.nextToken(); //delim        
        // Long.parseLong throws NumberFormatException on a non-numeric field, and too few fields
        // throw NoSuchElementException.
        counters[INDEX_XLATES] = Long.parseLong(st.nextToken());
        st.nextToken(); //delim        
        counters[INDEX_CONNECTIONS] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_TCP_CONNECTIONS] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_UDP_CONNECTIONS] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_URL_ACCESS] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_URL_SERVER_REQ] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_TCP_INSPECT] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        // The update order differs from index order here: TCP intercepts (index 4) is the eighth
        // value, read after TCP inspect.
        counters[INDEX_TCP_INTERCEPTS] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_HTTP_INSPECT] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_FTP_INSPECT] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_AAA_AUTHEN] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_AAA_AUTHOR] = Long.parseLong(st.nextToken()); 
        st.nextToken(); //delim        
        counters[INDEX_AAA_ACCOUNT] = Long.parseLong(st.nextToken()); 
        // All thirteen counters are set before flushCounters, and the remaining tokens go to
        // parseCountersFrom.
        super.flushCounters();
        super.parseCountersFrom(st);
    }

    public Measure getUnitOfMeasure(String cmd) {
        // Looks up the index of cmd with indexOfName and returns the Measure at that index in
        // specs; index 8, for example, gives inspectSpec.
        int index = indexOfName(cmd);
        return PerfmonGroup.specs[index];
    }

    public String buildUrl(String host, int type) {
        // host and type are not used; the URL is the base history URL, then 'perfmon%20', then
        // clientPath.
        return buildHistoryUrl() + "perfmon%20" + clientPath;
    }
}
