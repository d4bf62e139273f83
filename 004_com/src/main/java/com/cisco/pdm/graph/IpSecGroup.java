/*
 * Provides the tunnel-count sample group: two counters, active IPSec tunnels at index 0 and IKE
 * tunnels at index 1, each shown as its own single-series graph. The graphs are created lazily on
 * the first getGraphs call. parseUpdate fills the counters from a '|'-separated update and hands
 * the remaining fields to the base class.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class IpSecGroup extends SampleHistoryBase 
{
   private Vector counters2 = new Vector();
   public static String groupName = "IPSec Tunnels";
   
   private static final int ZERO_INDEX = 0;
   private static final int ONE_INDEX = 1;
   
   public static final String IPSEC_ACTIVE_TITLE = "IPSec Active Tunnels";
   public static final String IKE_ACTIVE_TITLE = "IKE Active Tunnels";

   /**
    * titles and sasKeys match by index: entry i names and keys counter i.
    */
   public static String[] titles = {
     IPSEC_ACTIVE_TITLE,   /* ACTIVE IPSEC */
     IKE_ACTIVE_TITLE      /* IKE */
   };
   
   static String[] sasKeys = {
   	 "IPSEC_SAS",
   	 "ISAKMP_SAS"
   };

    public IpSecGroup() {
        super(groupName, IpSecGroup.titles.length, titles, sasKeys);
    }

    /**
     * get a vector of graph objects representing this group
     * @return Vector of IpSec graph objects
     */
    public synchronized Vector getGraphs() {
        Vector v            = new Vector();
        Graph graph         = null;
        if (counters2 == null) counters2 = new Vector();
        // An empty list triggers load, so the graphs are built once. The returned Vector is a
        // fresh copy, but it holds the same Graph objects.
        if (counters2.size() == 0) load();
        Enumeration xEnum   = counters2.elements();
        while (xEnum.hasMoreElements()) {
            graph = (Graph)xEnum.nextElement();
            v.addElement(graph);
        }

        return v;
    }

    public synchronized void load() {
        addIpSecActiveTunnels();
        addIkeActiveTunnels();
    }
    
    private synchronized void addIpSecActiveTunnels() {
        Graph graph = null;
        Metric metric  = null;

        try {
            graph = new Graph(titles[ZERO_INDEX], groupName + "|" + titles[ZERO_INDEX]);
            metric = new Metric(titles[ZERO_INDEX], (SampleHistoryBase)this);
            graph.addSeries(metric);
            counters2.addElement(graph);
        } catch (Exception ex) {
            System.out.println("createActiveIPSecSAs() - Error:" + ex.getMessage());
        }
    }
    
    private synchronized void addIkeActiveTunnels() {
        Graph graph = null;
        Metric metric  = null;

        try {
        	graph = new Graph(titles[ONE_INDEX], groupName + "|" + titles[ONE_INDEX]);
            metric = new Metric(titles[ONE_INDEX], (SampleHistoryBase)this);
            graph.addSeries(metric);
            counters2.addElement(graph);
        } catch (Exception ex) {
            System.out.println("createActiveIPSecSAs() - Error:" + ex.getMessage());
        }
    }
    
    /**
     * Every name gets the same kind of fresh Measure; cmd is not used.
     */
    public Measure getUnitOfMeasure(String cmd) {
        try {
        	return new Measure(8, 105);
        } catch (Exception ex) {
            System.out.println("Error :" + ex.getMessage());
            return null;
        }
    }

    public void parseUpdate(String cfg) {        
        // Whole fields are skipped, not characters, because StringTokenizer drops the '|'
        // separators. So 'T|x|3|x|5|...' sets the IKE counter to 3 and the IPSec counter to 5. A
        // short or non-numeric update throws NoSuchElementException or NumberFormatException.
        StringTokenizer st = new StringTokenizer(cfg,"|");
        st.nextToken(); //type
        st.nextToken(); //delim
        counters[ONE_INDEX] = Integer.parseInt(st.nextToken()); //ike active tunnels       
        st.nextToken(); //delim
        counters[ZERO_INDEX] = Integer.parseInt(st.nextToken()); //ipsec active tunnels
        // Both counters are set before flushCounters, and the fields left after the two counts are
        // passed on.
        super.flushCounters();
        super.parseCountersFrom(st);
    }

    public String buildUrl(String host, int type) {
        return buildHistoryUrl() + "sas%20" + clientPath;
    }
}
