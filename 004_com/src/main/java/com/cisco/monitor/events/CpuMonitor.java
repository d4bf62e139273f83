/*
 * Supplies CPU utilization as a single graph series. getGraphs lazily builds the one utilization
 * graph bound to the shared ConnectionMonitor. Each report section reaches parse2, either directly
 * or as text through parseUpdate, and sets the one counter to 100 minus the reported idle
 * percentage before flushCounters passes it on.
 */
package com.cisco.monitor.events;

import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.SampleHistoryBase;

import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Element;

public class CpuMonitor extends SampleHistoryBase implements UpdateParser
{
    /**
     * Graphs built so far; filled on the first getGraphs call while empty.
     */
    private Vector items = new Vector(5);
    public static final int TYPE_ID = 0x00000001;

    /**
     * Never changed, so the metric is always named by the single UTILIZATION_NAMES entry.
     */
    private static int index = 0;
    public static String CPU_NAME = "CSC CPU";
    public static String UTILIZATION_NAME = "CPU Utilization";
    public static String[] UTILIZATION_NAMES = new String[1];

    static
    {
        //size 1 is sufficient
        UTILIZATION_NAMES[0] = UTILIZATION_NAME;
    }

    public CpuMonitor()
    {
        super(CPU_NAME, TYPE_ID, UTILIZATION_NAMES, null);
    }

    /**
     * Returns a new Vector holding the same graphs, so callers can change the returned list
     * without touching items.
     */
    public synchronized Vector getGraphs()
    {
        Vector vector = new Vector();

        if (items == null)
        {
            items = new Vector();
        }

        if (items.size() == 0)
        {
            initItems();
        }

        Enumeration iter = items.elements();

        while (iter.hasMoreElements())
        {
            vector.addElement((Graph)iter.nextElement());
        }

        return vector;
    }

    public synchronized void initItems()
    {
        createUtilizationItem();
    }

    /**
     * Each call appends another graph, and getGraphs calls it only when items is empty. If adding
     * the series fails, the error is printed and the graph is still added, without the series.
     */
    private synchronized void createUtilizationItem()
    {
        Graph graph = new Graph(UTILIZATION_NAME, UTILIZATION_NAME, 1L, ConnectionMonitor.getDefault());

        String[] rangeNames = new String[1];
        rangeNames[0] = "Real-time, data every 10 sec";

        try
        {
            Metric metric = new Metric(UTILIZATION_NAMES[index], this);
            graph.addSeries(metric);
        }
        catch (Exception ex)
        {
            System.out.println("createCPUUtilization() - Error:" + ex.getMessage());
        }

        items.addElement(graph);
        graph.setRangeNames(rangeNames);
    }

    public void parse2(Element root) {
        // Idle is truncated before subtracting: "87.6" becomes 87, giving 13. A missing Idle child
        // or a bad number throws to the caller.
        counters[0] = 100 - (long)java.lang.Float.parseFloat(root.getChild("Idle").getText());
        flushCounters(); // notify listeners
    }

    /**
     * A text update holds this parser's report section as XML: it is parsed and handed to parse2.
     * Text that is not well-formed is reported and dropped.
     */
    public void parseUpdate(String data)
    {
        try
        {
            // The builder is told not to fetch external entities or an external DTD, so the text
            // is parsed on its own.
            org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parse2(builder.build(new java.io.StringReader(data)).getRootElement());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public java.lang.String getTypeName()
    {
        return "CpuUsage";
    }

    /**
     * Returns the same measure for every key.
     */
    public com.cisco.pdm.graph.Measure getUnitOfMeasure(java.lang.String key)
    {
        try {
            return new Measure(3, 105);
        }
        catch(java.lang.Exception e) {
            System.out.println("Error :" + e.getMessage());
            return null;
        }
    }

    public void onRefresh(String key){/*do nothing*/}

    public String buildUrl(String key,int callerID){return null;}
}
