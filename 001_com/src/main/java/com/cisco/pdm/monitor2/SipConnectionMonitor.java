/*
 * Tracks SIP call and session counts as two history values. While parsing each response, it passes
 * those counts to the SIP session monitor and the call statistics found in MetricRegistry.
 * getGroups lazily builds one graph with a Calls series and a Sessions series, both bound to this
 * monitor.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SipConnectionMonitor extends HistoryMonitor
{
    private Vector items = new Vector(5);
    private int calls;
    private int sessions;

    public static String CONNECTIONS_NAME = "SIP Connections";
    public static String CONNECTION_NAME = "SIP Connection";

    /**
     * Static, so the latest session count from any instance can be read without a reference to the
     * monitor.
     */
    public static int sessionCount = 0;
    public static int lastCalls = 0;

    public static final int TYPE_ID = 2;
    private static int CALLS_INDEX = 0;
    private static int SESSIONS_INDEX = 1;
    public static String[] KEYS = { "Calls", "Sessions" };

    public SipConnectionMonitor(ServiceContext paramServiceContext)
    {
        super(CONNECTIONS_NAME, 2, KEYS, null, paramServiceContext);
    }

    @Override
    public synchronized Vector getGroups()
    {
        Vector localVector = new Vector();

        if (this.items == null) this.items = new Vector();
        if (this.items.size() == 0) {
            createConnectionItem();
        }
        Enumeration localEnumeration = this.items.elements();
        while (localEnumeration.hasMoreElements())
        {
            GraphData localGraphData = (GraphData)localEnumeration.nextElement();
            localVector.addElement(localGraphData);
        }

        return localVector;
    }

    private synchronized void createConnectionItem()
    {
        // If adding a series throws, the message is printed and the graph is still stored with
        // whatever series were added before the failure.
        GraphData localGraphData = new GraphData(CONNECTION_NAME, "SIP|SIP Connections", this.dataSource);
        try
        {
            localGraphData.addSeries(new MetricBinding(KEYS[CALLS_INDEX], this));

            localGraphData.addSeries(new MetricBinding(KEYS[SESSIONS_INDEX], this));
        }
        catch (Exception localException)
        {
            System.out.println(" - Error:" + localException.getMessage());
        }
        this.items.addElement(localGraphData);
    }

    @Override
    public Measure createQuery(String paramString)
    {
        try
        {
            Measure localMeasure = new Measure(7, 105);
            return localMeasure;
        }
        catch (Exception localException)
        {
            System.out.println("Error :" + localException.getMessage());
        }return null;
    }

    @Override
    public void parseResponse(String paramString)
    {
        // Expects alternating label and number tokens: for "a|3|b|5", calls becomes 3 and sessions
        // 5. The label tokens are not checked.
        StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "|");
        String str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        this.calls = Integer.parseInt(str);
        str = localStringTokenizer.nextToken();
        str = localStringTokenizer.nextToken();
        this.sessions = Integer.parseInt(str);
        // In the example above, the SIP session monitor gets a fresh array of 5 slots and the call
        // statistics are told about 3 calls, before recordAll stores both values.
        sessionCount = this.sessions;
        ((SipSessionMonitor)MetricRegistry.findMetric(SipSessionMonitor.SESSION_NAME)).allocateSessions(this.sessions);
        this.values[CALLS_INDEX] = this.calls;
        ((SipCallStats)MetricRegistry.findMetric(SipCallStats.sipCallTitle)).createCalls(this.calls);
        this.values[SESSIONS_INDEX] = this.sessions;

        recordAll();
    }

    @Override
    public String buildKey(String paramString, int paramInt)
    {
        // Returns an empty key whatever the arguments.
        return "";
    }
}
