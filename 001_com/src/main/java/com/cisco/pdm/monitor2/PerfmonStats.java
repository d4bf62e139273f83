/*
 * Holds thirteen firewall-wide counters for translations, connections, intercepts, URL requests,
 * inspections and AAA activity, parsed from a fixed-order pipe-separated response. Each stat has
 * an index constant, a label and a code: the index picks the slot in the inherited values array,
 * the label names the graph series, and the JSON getters read the slot directly. parseResponse
 * fills every slot by position, records the values and passes the remaining tokens on as metric
 * history. getGroups builds five graphs under the Perfmon name on first use, and createQuery
 * answers each series with one of four Measures shared by all instances.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class PerfmonStats extends HistoryMonitor {
	
    /**
     * Starts with room for the five graphs that createGraphs adds.
     */
    private Vector graphs = new Vector(5);

    /**
     * These indices address values, STAT_LABELS and STAT_CODES alike, so the array entries must
     * stay in this order; STAT_COUNT is 13, the length of each array.
     */
    public static final int XLATES_INDEX = 0;
    public static final int CONNECTIONS_INDEX = 1;
    public static final int TCP_CONNECTIONS_INDEX = 2;
    public static final int UDP_CONNECTIONS_INDEX = 3;
    public static final int TCP_INTERCEPTS_INDEX = 4;
    public static final int URL_ACCESS_INDEX = 5;
    public static final int URL_SERVER_REQ_INDEX = 6;
    public static final int TCP_INSPECT_INDEX = 7;
    public static final int HTTP_INSPECT_INDEX = 8;
    public static final int FTP_INSPECT_INDEX = 9;
    public static final int AAA_AUTHEN_INDEX = 10;
    public static final int AAA_AUTHOR_INDEX = 11;
    public static final int AAA_ACCOUNT_INDEX = 12;
    public static final int STAT_COUNT = 13;

    /**
     * PERFMON_GROUP is both the monitor name and the first part of every graph id, e.g.
     * "Perfmon|AAA Perfmon".
     */
    public static final String PERFMON_GROUP = "Perfmon";
    public static final String AAA_PERFMON_GROUP = "AAA Perfmon";
    public static final String INSPECTION_PERFMON_GROUP = "Inspection Perfmon";
    public static final String WEB_PERFMON_GROUP = "Web Perfmon";
    public static final String CONNECTIONS_PERFMON_GROUP = "Connections Perfmon";
    public static final String XLATE_PERFMON_GROUP = "Xlate Perfmon";

    public static String[] STAT_LABELS = {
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
            "AAA Account" };

    /**
     * The codes are passed to the superclass; parseResponse does not look them up but reads values
     * by position.
     */
    static String[] STAT_CODES = {
            "XLATES",
            "CONNS",
            "TCPCONNS",
            "UDPCONNS",
            "TCPINTERCEPTS",
            "URLS",
            "URLSERVER",
            "TCPFIXUPS",
            "HTTPFIXUPS",
            "FTPFIXUPS",
            "AAAAUTHEN",
            "AAAAUTHOR",
            "AAAACCOUNTS" };

    /**
     * These Measures are static, so all instances share the same four objects and the index table
     * built from them.
     */
    private static Measure connectionsInfo = null;
    private static Measure inspectionInfo = null;
    private static Measure aaaAndUrlInfo = null;
    private static Measure xlatesInfo = null;
    private static Measure[] infoByIndex = null;

    public PerfmonStats(ServiceContext serviceContext) {
        super(PERFMON_GROUP, STAT_COUNT, STAT_LABELS, STAT_CODES, serviceContext);
        // the shared measures are created once, on first construction
        if (infoByIndex == null) {
            // If a Measure constructor throws, the error is printed and the table below is still
            // built, holding null for every Measure not yet made.
            try {
                connectionsInfo = new Measure(7,20,105);
                inspectionInfo = new Measure(2,20,105);
                aaaAndUrlInfo = new Measure(6,20,105);
                xlatesInfo = new Measure(5,20,105);
            }
            catch (Exception e) {
               System.err.println("Error :" + e.getMessage());
           }
            // Entries follow the index constants: 0 is xlates, 1 to 4 are connections, 5 and 6
            // (URL) and 10 to 12 (AAA) share one Measure, and 7 to 9 are inspections.
            infoByIndex = new Measure[] {
                xlatesInfo,
                connectionsInfo,
                connectionsInfo,
                connectionsInfo,
                connectionsInfo,
                aaaAndUrlInfo,
                aaaAndUrlInfo,
                inspectionInfo,
                inspectionInfo,
                inspectionInfo,
                aaaAndUrlInfo,
                aaaAndUrlInfo,
                aaaAndUrlInfo
                };
           }
    }

    @Override
    public synchronized Vector getGroups() {
       // The graphs are built on the first call while the list is empty, and a copy is returned,
       // so changes to it leave the internal list unchanged.
       Vector list = new Vector();

        if (graphs == null) {
            graphs = new Vector();
        }
        if (graphs.size() == 0) {
            createGraphs();
        }
        Enumeration groups = graphs.elements();
        while (groups.hasMoreElements()) {
            GraphData nextGroup = (GraphData)groups.nextElement();
            list.addElement(nextGroup);
        }
        return list;
    }

    /**
     * Each call appends five graphs in the order AAA, inspection, web, connections and xlate;
     * getGroups calls it only when the list is empty.
     */
    public synchronized void createGraphs() {
        createAaaGraph();
        createInspectionGraph();
        createWebGraph();
        createConnectionsGraph();
        createXlateGraph();
    }

    private synchronized void createAaaGraph() {
        // Each graph id joins the monitor name and the group name with a pipe, and every series is
        // bound to this monitor by its label.
        GraphData data = new GraphData(AAA_PERFMON_GROUP, PERFMON_GROUP + "|" + AAA_PERFMON_GROUP, dataSource);
        try {
            data.addSeries(new MetricBinding(STAT_LABELS[AAA_AUTHEN_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[AAA_AUTHOR_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[AAA_ACCOUNT_INDEX],
                                                this));
        }
        catch (Exception excpt) {
            // A failing series is reported on standard error, and the graph is still added with
            // the series added before the failure.
            System.err.println("Error:" + excpt.getMessage());
        }
        graphs.addElement(data);
    }

    private synchronized void createInspectionGraph() {
        GraphData data = new GraphData(INSPECTION_PERFMON_GROUP, PERFMON_GROUP + "|" + INSPECTION_PERFMON_GROUP, dataSource);
        try {
            // Series are added in the order HTTP, FTP, TCP, which differs from the order of the
            // index constants.
            data.addSeries(new MetricBinding(STAT_LABELS[HTTP_INSPECT_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[FTP_INSPECT_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[TCP_INSPECT_INDEX],
                                                this));
        }
        catch (Exception excpt) {
            System.err.println("Error:" + excpt.getMessage());
        }
        graphs.addElement(data);
    }

    private synchronized void createWebGraph() {
        GraphData data = new GraphData(WEB_PERFMON_GROUP, PERFMON_GROUP + "|" + WEB_PERFMON_GROUP, dataSource);
        try {
            data.addSeries(new MetricBinding(STAT_LABELS[URL_ACCESS_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[URL_SERVER_REQ_INDEX],
                                                this));
        }
        catch (Exception excpt) {
            System.err.println("Error:" + excpt.getMessage());
        }
        graphs.addElement(data);
    }

    private synchronized void createConnectionsGraph() {
        GraphData data = new GraphData(CONNECTIONS_PERFMON_GROUP, PERFMON_GROUP + "|" + CONNECTIONS_PERFMON_GROUP, dataSource);
        try {
            // The connections graph holds four series: all connections, UDP, TCP and TCP
            // intercepts.
            data.addSeries(new MetricBinding(STAT_LABELS[CONNECTIONS_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[UDP_CONNECTIONS_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[TCP_CONNECTIONS_INDEX],
                                                this));
            data.addSeries(new MetricBinding(STAT_LABELS[TCP_INTERCEPTS_INDEX],
                                                this));
        }
        catch (Exception excpt) {
            System.err.println("Error:" + excpt.getMessage());
        }
        graphs.addElement(data);
    }

    private synchronized void createXlateGraph() {
        GraphData data = new GraphData(XLATE_PERFMON_GROUP, PERFMON_GROUP + "|" + XLATE_PERFMON_GROUP, dataSource);
        try {
            data.addSeries(new MetricBinding(STAT_LABELS[XLATES_INDEX],
                                                this));
        }
        catch (Exception excpt) {
            System.err.println("Error:" + excpt.getMessage());
        }
        graphs.addElement(data);
    }

    @Override
    public  void parseResponse(String response) {

        // The format is fixed: two leading fields, then the first value, then a skipped token
        // before each later value, thirteen values in all.
        StringTokenizer t = new StringTokenizer(response, "|");
        t.nextToken();
        t.nextToken();
        values[0] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[1] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[2] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[3] = Long.parseLong(t.nextToken());
        t.nextToken();
        // The fifth value read goes to slot 5, URL access, not to slot 4; the device order puts
        // TCP intercepts later.
        values[5] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[6] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[7] = Long.parseLong(t.nextToken());
        t.nextToken();
        // The eighth value read, after TCP inspect, is stored as TCP intercepts at index 4.
        values[4] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[8] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[9] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[10] = Long.parseLong(t.nextToken());
        t.nextToken();
        values[11] = Long.parseLong(t.nextToken());
        t.nextToken();
        // A short response throws NoSuchElementException and a non-numeric value throws
        // NumberFormatException, either one before recordAll runs.
        values[12] = Long.parseLong(t.nextToken());
        recordAll();
        // The same tokenizer continues past the thirteenth value, so any tokens left over are
        // parsed as metric history.
        parseMetricTokens(t);
    }

    @Override
    public Measure createQuery(String aSeriesName) {
        // The series name is turned into an index by the inherited lookup, and that index picks
        // the shared Measure from the table built in the constructor.
        int index = indexOfMetric(aSeriesName);
        return infoByIndex[index];
    }

    @Override
    public String buildKey(String metricName, int context) {
        // The key is the same for every metric and context, since it is built only from the
        // command prefix and CLIENT_NAME.
        return getCommandPrefix() + "perfmon " + CLIENT_NAME;
    }

	/**
	 * Get the value of the connections variable.
	 * @return Value of connections.
	 */
	@JsonProperty("connections")
	public long getConnections() {
		return values[CONNECTIONS_INDEX];
	}
	/**
	 * Get the value of the udpConnections variable.
	 * @return Value of udpConnections.
	 */
	@JsonProperty("udpConnections")
	public long getUdpConnections() {
		return values[UDP_CONNECTIONS_INDEX];
	}
	/**
	 * Get the value of the tcpConnections variable.
	 * @return Value of tcpConnections.
	 */
	@JsonProperty("tcpConnections")
	public long getTcpConnections() {
		return values[TCP_CONNECTIONS_INDEX];
	}
	/**
	 * Get the value of the httpInspect variable.
	 * @return Value of httpInspect.
	 */
	@JsonProperty("httpInspect")
	public long getHttpInspect() {
		return values[HTTP_INSPECT_INDEX];
	}
	/**
	 * Get the value of the tcpIntercepts variable.
	 * @return Value of tcpIntercepts.
	 */
	@JsonProperty("tcpIntercepts")
	public long getTcpIntercepts() {
		return values[TCP_INTERCEPTS_INDEX];
	}
	/**
	 * Get the value of the urlAccess variable.
	 * @return Value of urlAccess.
	 */
	@JsonProperty("urlAccess")
	public long getUrlAccess() {
		return values[URL_ACCESS_INDEX];
	}
	/**
	 * Get the value of the urlServerReq variable.
	 * @return Value of urlServerReq.
	 */
	@JsonProperty("urlServerReq")
	public long getUrlServerReq() {
		return values[URL_SERVER_REQ_INDEX];
	}
	/**
	 * Get the value of the tcpInspect variable.
	 * @return Value of tcpInspect.
	 */
	@JsonProperty("tcpInspect")
	public long getTcpInspect() {
		return values[TCP_INSPECT_INDEX];
	}
	/**
	 * Get the value of the ftpInspect variable.
	 * @return Value of ftpInspect.
	 */
	@JsonProperty("ftpInspect")
	public long getFtpInspect() {
		return values[FTP_INSPECT_INDEX];
	}
	/**
	 * Get the value of the aaaAuthen variable.
	 * @return Value of aaaAuthen.
	 */
	@JsonProperty("aaaAuthen")
	public long getAaaAuthen() {
		return values[AAA_AUTHEN_INDEX];
	}
	/**
	 * Get the value of the aaaAuthor variable.
	 * @return Value of aaaAuthor.
	 */
	@JsonProperty("aaaAuthor")
	public long getAaaAuthor() {
		return values[AAA_AUTHOR_INDEX];
	}
	/**
	 * Get the value of the aaaAccount variable.
	 * @return Value of aaaAccount.
	 */
	@JsonProperty("aaaAccount")
	public long getAaaAccount() {
		return values[AAA_ACCOUNT_INDEX];
	}
	/**
	 * Get the value of the xlates variable.
	 * @return Value of xlates.
	 */
	@JsonProperty("xlates")
	public long getXlates() {
		return values[XLATES_INDEX];
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.PERFORMANCE;
	}

}
