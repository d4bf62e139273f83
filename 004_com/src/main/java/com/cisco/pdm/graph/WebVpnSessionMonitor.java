/*
 * Supplies two session graphs, one for WebVPN and one for SVC, each with a single Metric series.
 * getGraphs builds them on its first call and returns a copy of the list. parseUpdate stores keyed
 * values from an update line into counters, and getUnitOfMeasure gives the session unit for either
 * metric name.
 */
package com.cisco.pdm.graph;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class WebVpnSessionMonitor extends SampleHistoryBase {

	private Vector sessions = new Vector();
	Measure webVpnUnit = null;
	Measure sessionUnit=null;
        public static String SERVICE_NAME="WebVPN/SVC";
        private static final int INDEX_WEBVPN=0,INDEX_SVC=1;
    public static final String WEBVPN_SESSIONS_LABEL = "WebVPN Active Sessions";
    public static final String SVC_SESSIONS_LABEL = "SVC Active Sessions";
    
    public static String[] METRIC_NAMES = { WEBVPN_SESSIONS_LABEL,SVC_SESSIONS_LABEL}; 

    
    static String[] METRIC_KEYS={"WEBVPN_SESS","SVC_SESS"};


    public WebVpnSessionMonitor() {
        super(SERVICE_NAME, METRIC_NAMES.length, METRIC_NAMES,METRIC_KEYS);
		// If either Measure constructor throws, the trace is printed and that unit stays null, so
		// getUnitOfMeasure then returns null.
		try {
		                   webVpnUnit= new Measure(8, 105);
		                   sessionUnit= new Measure(9, 105);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public synchronized Vector getGraphs() {
        Vector ret = new Vector();
        if (sessions == null) {
            sessions = new Vector();
        }
        // Graphs are created only while the list is empty, because createSessions appends on every
        // call.
        if (sessions.size()==0) {
            createSessions();
        }
        
        for (Enumeration e=sessions.elements(); e.hasMoreElements(); ) {
            ret.addElement((Graph) e.nextElement());
        }
        return ret;
    }
    
    public synchronized void createSessions() {
    	createWebVpnSessions();
    	createSvcSessions();
    }
    
    private synchronized void createWebVpnSessions() {
		Graph graph = null;
		try {
                         // Creating the graph and adding its series share one try, so a failure
                         // leaves this graph out of sessions without affecting the other one.
                         graph = new Graph(METRIC_NAMES[INDEX_WEBVPN], SERVICE_NAME+"|"+METRIC_NAMES[INDEX_WEBVPN]);
                         graph.addSeries(new Metric(METRIC_NAMES[INDEX_WEBVPN], this));
                         sessions.addElement(graph);
                     } catch (Exception e) {
                         System.out.println("createActiveWebVPNSessions() - Error:"
                                 + e.getMessage());
                     }
	}

        private synchronized void createSvcSessions() {
    		Graph graph = null;
    		try {
                        graph = new Graph(METRIC_NAMES[INDEX_SVC], 
                                SERVICE_NAME+"|"+METRIC_NAMES[INDEX_SVC]);
                        graph.addSeries(new Metric(METRIC_NAMES[INDEX_SVC], this));
                        sessions.addElement(graph);
    		} catch (Exception e) {
    			System.out.println("createActiveSVCSessions() - Error:"
    					+ e.getMessage());
    		}
    	}
    
        public Measure getUnitOfMeasure(String pointName) {
    		Measure resultMeasure = null;
                // Both metric names map to sessionUnit; any other name prints a message and
                // returns null, and a null pointName throws NullPointerException.
                if (pointName.equals(METRIC_NAMES[INDEX_WEBVPN])) {
    			resultMeasure = sessionUnit;
                } else  if (pointName.equals(METRIC_NAMES[INDEX_SVC])) {
                    resultMeasure = sessionUnit;
                    } else {
    			System.out
    					.println("goGetUnitofMeasure() - Error: metric not matched.");
    		}
    		return resultMeasure;
    	}

        public void parseUpdate(String line) {
    	
    		StringTokenizer st = new StringTokenizer(line, "|");
    		
    		String pointName = st.nextToken();
    		String token;
    		int index=0;
    		while (st.hasMoreTokens()){
    			token=st.nextToken();
                        // As in GraphMonitor, a recognised key takes the next token as its long
                        // value and any other token is skipped alone. For example,
                        // "S|WEBVPN_SESS|3|SVC_SESS|1" stores 3 and 1 at the slots
                        // indexOfShortName gives for the two keys.
                        if (indexOfShortName(token)!=-1){
                           counters[indexOfShortName(token)]= Long.parseLong(st.nextToken());
    		}
    		}
                flushCounters();		
    			//Try to parse extra counters
                parseCountersFrom(st);
    	}
    public String buildUrl(String pointName, int rangeIndex) {

        // The URL is the same for every point and range: buildHistoryUrl() followed by
        // "tunnels%20" and clientPath.
        StringBuffer sb = new StringBuffer().append(buildHistoryUrl()).append("tunnels%20").append(clientPath);
        return sb.toString();
    }

}
