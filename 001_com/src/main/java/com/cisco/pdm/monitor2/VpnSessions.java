/*
 * Tracks six VPN session and tunnel counts in the inherited values array, parsed from a
 * pipe-delimited key and value response. It builds graphs for them lazily. The first call to
 * getGroups creates the L2TP graphs, plus the clientless and client SSL VPN graphs when the
 * firewall reports feature 43. createQuery maps each graphed label to one of two Measure objects,
 * and the JSON getters read the slots by position. PPTP counts are parsed and exposed but never
 * graphed.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class VpnSessions extends HistoryMonitor {
	/**
	 * Caches the GraphData objects built on the first getGroups call.
	 */
	private Vector sessionList = new Vector();
	/**
	 * tunnelGraph serves the L2TP tunnel graph and sessionGraph the three session graphs. Both
	 * stay null if construction fails.
	 */
	Measure tunnelGraph = null;
	Measure sessionGraph = null;

	public static String sessionsGroup	= "Sessions";

	/**
	 * Slot n pairs labels[n], lookupKeys[n] and values[n], so the order of labels, lookupKeys and
	 * the getters must stay in step.
	 */
	private static final int slotZero = 0;
	private static final int slotOne = 1;
	private static final int slotTwo = 2;
	private static final int slotThree = 3;
	private static final int slotFour = 4;
	private static final int slotFive = 5;
	
	public static final String clientlessSslVpnLabel	= "Clientless SSL VPN Active Sessions";
	public static final String sslVpnClientLabel	= "SSL VPN Client Active Sessions";
	
	public static String[] labels			= {"L2TP Active Sessions",
		                                       "L2TP Active Tunnels",
		                                       clientlessSslVpnLabel,
		                                       sslVpnClientLabel,
                                               "PPTP Active Sessions",
                                               "PPTP Active Tunnels"};
	static String[] lookupKeys	= {"L2TP_SESS", "L2TP_TUNN", "WEBVPN_SESS", "SVC_SESS", "PPTP_SESS", "PPTP_TUNN"};

	public VpnSessions(ServiceContext dataSource) {
		super(sessionsGroup, labels.length, labels, lookupKeys, dataSource);
		try {
			tunnelGraph = new Measure(8, 105);
			sessionGraph = new Measure(9, 105);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public synchronized Vector getGroups() {
		Vector v = new Vector();
		if (sessionList == null) {
			sessionList = new Vector();
		}
		if (sessionList.size() == 0) {
			createActiveSessions();
		}
		Enumeration e = sessionList.elements();
		while (e.hasMoreElements()) {
			v.addElement((GraphData)e.nextElement());
		}
		return v;
	}
	
	/**
	 * Creates the graphs for the active tunnels and sessions.
	 * The WebVPN and SVC graphs are only added when feature 43 is enabled.
	 */
	public synchronized void createActiveSessions () {
		// Each call appends new graphs. getGroups calls this only while the list is empty, so
		// tunnels are listed before sessions.
		createActiveL2Tunnels2();
		createActiveL2TpSessions();
		if (dataSource.getFirewall().isFeatureEnabled(43)) {
			createActiveWebVpnSessions();
			createActiveSvcSessions();
		}
	}
	
	/**
	 * Adds the graph for active L2TP tunnels.
	 */
	private synchronized void createActiveL2Tunnels2 () {
		GraphData activeL2Tunnels;
		MetricBinding activeL2TunnelsSd;
		
		activeL2Tunnels	= null;
		activeL2TunnelsSd	= null;
		
		try {
			//// Active Tunnels
			activeL2Tunnels		= new GraphData(labels[slotOne], sessionsGroup+"|"+labels[slotOne], dataSource);
			activeL2TunnelsSd	= new MetricBinding(labels[slotOne], this);
			activeL2Tunnels.addSeries(activeL2TunnelsSd);
		
			sessionList.addElement(activeL2Tunnels);
		
		} catch (Exception e) {
			System.out.println("createActiveL2Tunnels() - Error:" + e.getMessage());
		}
	}
	/**
	 * Adds the graph for active L2TP sessions.
	 */
	private synchronized void createActiveL2TpSessions () {
		GraphData activeL2TpSessions		= null;
		MetricBinding activeL2TpSessionsSd	= null;
		
		try {
			//// Active Sessions
			activeL2TpSessions		= new GraphData(labels[slotZero], sessionsGroup+"|"+labels[slotZero], dataSource);
			activeL2TpSessionsSd	= new MetricBinding(labels[slotZero], this);
			activeL2TpSessions.addSeries(activeL2TpSessionsSd);
			
			sessionList.addElement(activeL2TpSessions);
			
		} catch (Exception e) {
			System.out.println("createActiveL2TPSessions() - Error:" + e.getMessage());
		}
	}

	/**
	 * Adds the graph for active clientless SSL VPN sessions.
	 */
	private synchronized void createActiveWebVpnSessions () {
		GraphData activeWebVpnSessions			= null;
		MetricBinding activeWebVpnSessionsSd	= null;
		
		try {
			//// Active Sessions
			activeWebVpnSessions		= new GraphData(labels[slotTwo], sessionsGroup+"|"+labels[slotTwo], dataSource);
			activeWebVpnSessionsSd	= new MetricBinding(labels[slotTwo], this);
			activeWebVpnSessions.addSeries(activeWebVpnSessionsSd);
			sessionList.addElement(activeWebVpnSessions);
			
		} catch (Exception e) {
			System.out.println("createActiveWebVPNSessions() - Error:" + e.getMessage());
		}
	}

	/**
	 * Adds the graph for active SSL VPN client sessions.
	 */
	private synchronized void createActiveSvcSessions () {
		GraphData activeSvcSessions			= null;
		MetricBinding activeSvcSessionsSd	= null;
		
		try {
			//// Active Sessions
			activeSvcSessions		= new GraphData(labels[slotThree], sessionsGroup+"|"+labels[slotThree], dataSource);
			activeSvcSessionsSd	= new MetricBinding(labels[slotThree], this);
			activeSvcSessions.addSeries(activeSvcSessionsSd);
			sessionList.addElement(activeSvcSessions);
			
		} catch (Exception e) {
			System.out.println("createActiveSVCSessions() - Error:" + e.getMessage());
		}
	}
	
	@Override
	public Measure createQuery(String name) {
		Measure measure = null;
		// Example: "L2TP Active Tunnels" returns tunnelGraph, and the three session labels return
		// sessionGraph. The PPTP labels fall through, print a message and return null.
		if (name.equals(labels[slotZero])) {
			// active L2TP sessions
			measure = sessionGraph;
		} else if (name.equals(labels[slotOne])) {
			// L2TP active tunnels
			measure = tunnelGraph;
		} else if (name.equals(labels[slotTwo])) {
			// WebVPN Active Sessions
			measure = sessionGraph;
		} else if (name.equals(labels[slotThree])) {
			// SVC Active Sessions
			measure = sessionGraph;
		} else {
			System.out.println("GraphableTPSession:goGetUnitofMeasure() - Error: metric not matched:"+name+".");
		}
		return measure;
	}
	
	/**
	* Parses the key/value pairs of the response into the values array.
	* Anything after the "|MH|" marker is handed on as further metric tokens.
	*/
	@Override
	public void parseResponse(String response){
		// Everything after "|MH|" goes to the metric parser, and only the part before it is read
		// as key and value pairs. Example: "h|L2TP_SESS|3|SVC_SESS|7" sets values[0]=3 and
		// values[3]=7.
		String process = "";
		StringTokenizer st;
		int cksPosition = response.indexOf("|MH|");
		if (cksPosition!=-1) {
			// Dropping the leading "|" makes the remainder start at "MH|".
			process = response.substring(cksPosition+1);
			st = new StringTokenizer(response.substring(0,cksPosition), "|");
		} else {
			st = new StringTokenizer(response, "|");
		}
		st.nextToken();
		int i = 0;
		while (st.hasMoreTokens()) {
			String value = st.nextToken();
			// Tokens that are not keys are skipped one at a time. Slots whose key is absent keep
			// their previous values.
			if (indexOfKey(value)!=-1) {
				values[indexOfKey(value)] = Long.parseLong(st.nextToken());
			}
			
		}
		recordAll();
		
		// parse other metrics contained in response
		if (process.length()>0) {
			st = new StringTokenizer(process, "|");
			parseMetricTokens(st);
		}
	}

	@Override
	public String buildKey(String sID, int fID) {
		// Both arguments are ignored, so every call gives the same key.
		return getCommandPrefix()+"tunnels "+CLIENT_NAME;
	}


/**
 * The getters read slots 0 to 5 in the labels' order and reflect the last parsed response.
 */
@JsonProperty("l2tpActiveSessions")
public long getL2tpActiveSessions() {
    return values[0];
}

@JsonProperty("l2tpActiveTunnels")
public long getL2tpActiveTunnels() {
    return values[1];
}

@JsonProperty("webvpnActiveSessions")
public long getWebvpnActiveSessions() {
    return values[2];
}
@JsonProperty("svcActiveSessions")
public long getSvcActiveSessions() {
    return values[3];
}

@JsonProperty("pptpActiveSessions")
public long getPptpActiveSessions() {
    return values[4];
}

@JsonProperty("pptpActiveTunnels")
public long getPptpActiveTunnels() {
    return values[5];

}

    @Override
    public ObjectType getKind() {
        return ObjectType.TP_SESSIONS;
    }
}
