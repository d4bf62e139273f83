/*
 * Supplies one CPU utilization graph and fills it from text updates. getGraphs builds the graph on
 * first use, parseUpdate stores the reported value in the shared counters array and flushes it,
 * and buildUrl gives the history request for this monitor.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CpuMonitor extends SampleHistoryBase {

    private static final int BUFFER_SIZE = 1024;

    private Vector samples = new Vector(5);
    public static final int CPU_TYPE_ID = 1;
    /**
     * Static, so every instance shares it; it picks both the name in METRIC_NAMES and the slot in
     * counters, and 0 is the only index both one-entry arrays accept.
     */
    private static int cpuIndex = 0;
    public static String CPU_NAME = "CPU";
    public static String METRIC_NAME = "CPU Utilization";
    public static String[] METRIC_NAMES = { METRIC_NAME};
    static String[] METRIC_KEYS = { "CPU" };

    public CpuMonitor() {
        super(CPU_NAME, CPU_TYPE_ID, METRIC_NAMES, METRIC_KEYS);
    }

    public synchronized Vector getGraphs() {
        Vector ret = new Vector();
        
        if (samples == null) { 
            samples = new Vector();
        }
        if (samples.size()==0) {
            // The graph is built only when samples is empty, because createCpuUtilization appends
            // a new Graph on every call.
            refresh();
        }
        
        for (Enumeration e=samples.elements(); e.hasMoreElements(); ) {
            ret.addElement((Graph) e.nextElement());
        }
        return ret;
    }

    public synchronized void refresh() {
        createCpuUtilization();
    }
    
    private synchronized void createCpuUtilization() {
        Graph cpuChart
                = new Graph(METRIC_NAME, "CPU|"+METRIC_NAME);
       
        try{
           cpuChart.addSeries(new Metric(METRIC_NAMES[cpuIndex], this));
        }catch(Exception e){
            System.out.println("createCPUUtilization() - Error:"+e.getMessage());
        }
        samples.addElement(cpuChart);
    }

    public Measure getUnitOfMeasure(String pointName) {

        try {
            return new Measure(3, 105);
        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
        }
        return null;

    }

    public void parseUpdate(String line) {

        StringTokenizer st = new StringTokenizer(line, "|");
        
        String metricsName = st.nextToken();
        
            // The value must directly follow the leading name: "CPU|42|..." gives counters[0] =
            // 42, and a missing or non-numeric token throws out of parseUpdate.
            counters[cpuIndex] = Integer.parseInt(st.nextToken());
       
        flushCounters();
        //Try to parse extra counters
        parseCountersFrom(st);
    }

    public String buildUrl(String pointName, int rangeIndex) {
             StringBuffer sb;
        // The URL is the same for every point and range: buildHistoryUrl() followed by "cpu%20"
        // and clientPath.
        sb = new StringBuffer().append(buildHistoryUrl()).append("cpu%20").append(clientPath);
        return sb.toString();
    }
  
}
