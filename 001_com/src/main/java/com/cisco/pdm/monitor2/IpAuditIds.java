/*
 * Tracks 51 intrusion-signature counters reported by the device and groups them into 16 graphs.
 * Each signature code in a reply, such as S1000, is mapped through codeIndex to an index constant,
 * and that index addresses the inherited values array as well as itemNames and itemKeys, which
 * therefore must stay in the same order. parseResponse zeroes all counters, fills those present in
 * the reply, calls recordAll, then records zeros per code and period before parseMetricTokens
 * reads the text from "MH|" onward. getGroups builds the groups once; each group holds
 * MetricBinding series that refer back to this monitor by item name. setAllState and
 * setAllDisabled change the state of those groups and need them to exist first.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.support.DeviceContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Retrieves and graphs the IP audit (IDS) signature counters.
 */

public class IpAuditIds extends HistoryMonitor implements AsdmConstants
{
    /**
     * Defaults to true and changes only through setEnabled; parseResponse does not read it.
     */
    private boolean enabled = true;
    /**
     * True only when the most recent parseResponse found an "MH|" marker; reset to false at the
     * start of each call.
     */
    private boolean mhPresent = false;


    /// Vector to hold the categories.
    private java.util.Vector categories = new Vector(5);
    
    /**
     * Index constants 0 to 50 address values, itemNames and itemKeys at once; the IP option items
     * occupy 0 to 6.
     */
    private static final int IP_OPT_BAD = 0;

    private static final int IP_OPT_RR = 1;

    private static final int IP_OPT_TIME = 2;


    private static final int IP_OPT_SEC = 3;

    private static final int IP_OPT_LSR = 4;

    private static final int IP_OPT_SAT = 5;


    private static final int IP_OPT_SSR = 6;

    /**
     * IP fragment, land and teardrop items take 7 to 9.
     */
    private static final int IP_FRAG = 7;

    private static final int IP_LAND = 8;

    private static final int IP_TEARDROP = 9;


    /**
     * ICMP items run from 10 to 25 with request, reply and response kinds interleaved; the create
     * methods regroup them by kind.
     */
    private static final int ICMP_ECHO_REPLY = 10;

    private static final int ICMP_UNREACH = 11;

    private static final int ICMP_SRC_QUENCH = 12;

    private static final int ICMP_REDIRECT = 13;

    private static final int ICMP_ECHO_REQ = 14;

    private static final int ICMP_TIME_EXCEED = 15;

    private static final int ICMP_PARA_PROB = 16;

    private static final int ICMP_TIME_REQ = 17;

    private static final int ICMP_TIME_REPLY = 18;

    private static final int ICMP_INFO_REQ = 19;

    private static final int ICMP_INFO_REPLY = 20;

    private static final int ICMP_MASK_REQ = 21;

    private static final int ICMP_MASK_REPLY = 22;


    private static final int ICMP_FRAG = 23;

    private static final int ICMP_LARGE = 24;

    private static final int ICMP_DEATH = 25;


    /**
     * TCP flag items are 26 to 28, followed by FTP 29 to 30, UDP 31 to 33, DNS 34 to 37 and RPC 38
     * to 50.
     */
    private static final int TCP_NULL = 26;

    private static final int TCP_SYN_FIN = 27;

    private static final int TCP_FIN = 28;


    private static final int FTP_ADDR = 29;

    private static final int FTP_PORT = 30;


    private static final int UDP_BOMB = 31;

    private static final int UDP_SNORK = 32;

    private static final int UDP_CHARGEN = 33;


    private static final int DNS_HINFO = 34;

    private static final int DNS_ZONE = 35;

    private static final int DNS_ZONE_HI = 36;

    private static final int DNS_RCRDS = 37;


    private static final int RPC_REG = 38;

    private static final int RPC_UNREG = 39;

    private static final int RPC_DUMP = 40;

    private static final int RPC_PROXY = 41;

	private static final int RPC_YPSERV = 42;

    private static final int RPC_YPBIND = 43;

    private static final int RPC_YPPASSWD = 44;
    
    private static final int RPC_YPUPDATED = 45;
    
    private static final int RPC_YPXFRD = 46;
    
    private static final int RPC_MOUNTD = 47;
    
    private static final int RPC_REXD_REQ = 48;
    
    private static final int RPC_REXD_ATTEMPT = 49;
    
    private static final int RPC_STATD_OVERFLOW = 50;
    
    /**
     * Equals the length of itemNames and itemKeys; the constructor passes the literal 51, which
     * has to change together with this value.
     */
    private static final int ITEM_COUNT = 51;

    /**
     * Titles of the 16 groups; the create methods pass their own title strings to GraphData rather
     * than reading this array.
     */
    public static String[] categoryNames =
	new String[]{"IP Options",
                     "IP Route Options",
                     "IP Attacks",
                     "ICMP Requests",
                     "ICMP Replies",
                     "ICMP Responses",
                     "ICMP Attacks",
                     "TCP Attacks",
                     "UDP Attacks",
                     "DNS Attacks",
                     "FTP Attacks",
                     "PCRequestsTargetHosts",
                     "YP Daemon Portmap Requests",
                     "Miscellaneous Portmap Requests",
                     "Miscellaneous RPC Calls",
                     "RPC Attacks"
			};    

    /**
     * Display names, one per index constant and in the same order; series are created from these
     * names, so reordering entries means renumbering the constants too.
     */
    public static String[] itemNames =
            new String[]{
                    "Bad Options List",
                    "Record Packet Route",
                    "Timestamp",
                    "Provide s,c,h,tcc",
                    "Loose Source Route",
                    "SATNET ID",
                    "Strict Source Route",

                    "IP Fragment Attack",
                    "Impossible IP Packet",
                    "IP Teardrop",

                    "Echo Reply",
                    "Unreachable",
                    "Source Quench",
                    "Redirect",
                    "Echo Request",
                    "Time Execeeded",
                    "Parameter Problem",
                    "Time Request",
                    "Time Reply",
                    "Info Request",
                    "Info Reply",
                    "Address Mask Request",
                    "Address Mask Reply",
                    "Fragmented ICMP",
                    "Large ICMP",
                    "Ping of Death",

                    "No Flags",
                    "SYN & FIN Flags Only",
                    "FIN Flag Only",

                    "Improper Address",
                    "Improper Port",

                    "Bomb",
                    "Snork",
                    "Chargen",

                    "Host Info",
                    "Zone Transfer",
                    "Zone Transfer High Port",
                    "All Records",

                    "Port Registration",
                    "Port Unregistration",
                    "Dump",
                    "Proxied RPC",

                    "ypserv Portmap Request",
                    "ypbind Portmap Request",
                    "yppasswdd Portmap Request",
                    "ypupdated Portmap Request",
                    "ypxfrd Portmap Request",

                    "mountd Portmap Request",
                    "rexd Portmap Request",

                    "rexd Attempt",

                    "statd Buffer Overflow"
			};

    /**
     * Maps each signature code in a reply to its index constant, with all 51 indices present once.
     * Hashtable enumeration order is unspecified, so loops over its keys must not depend on order.
     */
    private static Hashtable codeIndex = new Hashtable();

    static
    {
        // Example: code S1000 maps to index 0, so its count lands in values[0] and is shown as Bad
        // Options List. A code missing from this table makes parseResponse throw
        // NullPointerException.
        codeIndex.put("S1000", new Integer(IP_OPT_BAD));
        codeIndex.put("S1001", new Integer(IP_OPT_RR));
        codeIndex.put("S1002", new Integer(IP_OPT_TIME));
        codeIndex.put("S1003", new Integer(IP_OPT_SEC));
        codeIndex.put("S1004", new Integer(IP_OPT_LSR));
        codeIndex.put("S1005", new Integer(IP_OPT_SAT));
        codeIndex.put("S1006", new Integer(IP_OPT_SSR));
        codeIndex.put("S1100", new Integer(IP_FRAG));
        codeIndex.put("S1102", new Integer(IP_LAND));
        codeIndex.put("S1103", new Integer(IP_TEARDROP));
        codeIndex.put("S2000", new Integer(ICMP_ECHO_REPLY));
        codeIndex.put("S2001", new Integer(ICMP_UNREACH));
        codeIndex.put("S2002", new Integer(ICMP_SRC_QUENCH));
        codeIndex.put("S2003", new Integer(ICMP_REDIRECT));
        codeIndex.put("S2004", new Integer(ICMP_ECHO_REQ));
        codeIndex.put("S2005", new Integer(ICMP_TIME_EXCEED));
        codeIndex.put("S2006", new Integer(ICMP_PARA_PROB));
        codeIndex.put("S2007", new Integer(ICMP_TIME_REQ));
        codeIndex.put("S2008", new Integer(ICMP_TIME_REPLY));
        codeIndex.put("S2009", new Integer(ICMP_INFO_REQ));
        codeIndex.put("S2010", new Integer(ICMP_INFO_REPLY));
        codeIndex.put("S2011", new Integer(ICMP_MASK_REQ));
        codeIndex.put("S2012", new Integer(ICMP_MASK_REPLY));
        codeIndex.put("S2150", new Integer(ICMP_FRAG));
        codeIndex.put("S2151", new Integer(ICMP_LARGE));
        codeIndex.put("S2154", new Integer(ICMP_DEATH));
        codeIndex.put("S3040", new Integer(TCP_NULL));
        codeIndex.put("S3041", new Integer(TCP_SYN_FIN));
        codeIndex.put("S3042", new Integer(TCP_FIN));
        codeIndex.put("S3153", new Integer(FTP_ADDR));
        codeIndex.put("S3154", new Integer(FTP_PORT));
        codeIndex.put("S4050", new Integer(UDP_BOMB));
        codeIndex.put("S4051", new Integer(UDP_SNORK));
        codeIndex.put("S4052", new Integer(UDP_CHARGEN));
        codeIndex.put("S6050", new Integer(DNS_HINFO));
        codeIndex.put("S6051", new Integer(DNS_ZONE));
        codeIndex.put("S6052", new Integer(DNS_ZONE_HI));
        codeIndex.put("S6053", new Integer(DNS_RCRDS));
        codeIndex.put("S6100", new Integer(RPC_REG));
        codeIndex.put("S6101", new Integer(RPC_UNREG));
        codeIndex.put("S6102", new Integer(RPC_DUMP));
        codeIndex.put("S6103", new Integer(RPC_PROXY));
        codeIndex.put("S6150", new Integer(RPC_YPSERV));
        codeIndex.put("S6151", new Integer(RPC_YPBIND));
        codeIndex.put("S6152", new Integer(RPC_YPPASSWD));
        codeIndex.put("S6153", new Integer(RPC_YPUPDATED));
        codeIndex.put("S6154", new Integer(RPC_YPXFRD));
        codeIndex.put("S6155", new Integer(RPC_MOUNTD));
        codeIndex.put("S6175", new Integer(RPC_REXD_REQ));
        codeIndex.put("S6180", new Integer(RPC_REXD_ATTEMPT));
        codeIndex.put("S6190", new Integer(RPC_STATD_OVERFLOW));
    }

    /**
     * Group fields stay null until createCategories runs; setAllState checks ipOptions for that,
     * and setAllDisabled expects them to be set.
     */
    private GraphData ipOptions;

    private GraphData ipRouteOptions;
    
    private GraphData ipAttacks;

    private GraphData icmpRequests;

    private GraphData icmpResponses;

    private GraphData icmpReplies;

    private GraphData icmpAttacks;

    private GraphData tcpAttacks;

    private GraphData udpAttacks;

    private GraphData dnsAttacks;

    private GraphData ftpAttacks;
    
    private GraphData rpcRequestsTargetHosts;
    
    private GraphData ypDaemonPortmapRequests;

    private GraphData miscPortmapRequests;

    private GraphData miscRpcCalls;

    private GraphData rpcAttacks;

    /**
     * Passed to the superclass with itemNames; same order and length as the index constants.
     */
    static String[] itemKeys =
    			{
		    			"IP_OPT_BAD", "IP_OPT_RR", "IP_OPT_TIME", "IP_OPT_SEC", "IP_OPT_LSR", "IP_OPT_SAT", "IP_OPT_SSR",
		    			"IP_FRAG", "IP_LAND", "IP_TEARDROP",
		    			"ICMP_ECHO_REPLY", "ICMP_UNREACH", "ICMP_SRC_QUENCH", "ICMP_REDIRECT", "ICMP_ECHO_REQ", "ICMP_TIME_EXCEED", "ICMP_PARA_PROB", "ICMP_TIME_REQ", "ICMP_TIME_REPLY", "ICMP_INFO_REQ", "ICMP_INFO_REPLY", "ICMP_MASK_REQ", "ICMP_MASK_REPLY", "ICMP_FRAG", "ICMP_LARGE", "ICMP_DEATH",
		    			"TCP_NULL", "TCP_SYN_FIN", "TCP_FIN",
		    			"FTP_ADDR", "FTP_PORT",		
		    			"UDP_BOMB", "UDP_SNORK", "UDP_CHARGEN",
		    			"DNS_HINFO", "DNS_ZONE", "DNS_ZONE_HI", "DNS_RCRDS",			
		    			"RPC_REG", "RPC_UNREG", "RPC_DUMP", "RPC_PROXY",
			  			"RPC_YPSERV", "RPC_YPBIND", "RPC_YPPASSWD", "RPC_YPUPDATED", "RPC_YPXFRD",
		        		"RPC_MOUNTD",
		        		"RPC_REXD_REQ",
		        		"RPC_REXD_ATTEMPT",
		        		"RPC_STATD_OVERFLOW"
    			};

    /**
     * Passes 51 as the item count; it must match ITEM_COUNT and the lengths of itemNames and
     * itemKeys.
     */
    public IpAuditIds(ServiceContext returnCtx
                      )
    {
        super("IP Audit",              //commandText,
              51,              //itemCount,
              itemNames,
              itemKeys,
              returnCtx
             );
        
    }

    @Override
    public boolean acceptsChild(TrackedItem m)
    {
    	// Accepts any child, including null, where the TrackedItem default returns false.
    	return true;
    }

    public boolean isMhPresent()
    {
        return mhPresent;
    }

    @Override
    public void parseResponse(String resp)
    {
        String s = resp;
        String metrics = "";
        mhPresent = false;
        // Only the first marker counts: the text before it holds the counters, and the marker with
        // everything after it goes to the metric parser.
        int index = s.indexOf("MH|");
        if (index != -1)
        {
            s = s.substring(0, index);
            metrics = resp.substring(index);
            mhPresent = true;
        }

        StringTokenizer st = new StringTokenizer(s, "|");
        Object d = null;

        for(int i = 0; i < values.length; i++)
            values[i] = 0L;
        
        // Items missing from the response stay at zero
        if(st.hasMoreTokens())
        {
        	// The first token is skipped and the rest are read as code/count pairs. Example:
        	// "x|S1000|3|S2004|7" sets values[0] to 3 and values[14] to 7 and leaves the other 49
        	// at zero.
        	st.nextToken();
            while(st.hasMoreTokens())
            {
        	 	String utilization;
           	 	String key = st.nextToken();
            	// An unknown code yields null here and the intValue call below throws
            	// NullPointerException.
            	Integer i = (Integer)codeIndex.get(key);
            	// An odd number of tokens after the first throws NoSuchElementException, and a
            	// non-numeric count throws NumberFormatException; StringTokenizer also drops empty
            	// fields, which shifts the pairing.
            	utilization = st.nextToken();
            	values[i.intValue()] = Long.parseLong(utilization);
            }
        }
        
        // Enqueue updates
        recordAll();
        // Update metrics
        st = new StringTokenizer(metrics, "|");
        
        // For every code and every period id from CliMetricsParser a zero is recorded, and all of
        // these are written before parseMetricTokens handles the metrics section.
        int[] periods = CliMetricsParser.getParsedIds();
         Enumeration keys = codeIndex.keys();
        String key = null;
        while (keys.hasMoreElements())
        {
        	// The recorded key is the reply code, for example S1000, not the itemKeys name.
        	key = (String) keys.nextElement();
        	for (int i = 0; i < periods.length; i++)
        		recordValue(key, periods[i], 0L);
        }
        // With no "MH|" marker metrics is empty, so this tokenizer yields no tokens.
        parseMetricTokens(st);
    }

    @Override
    public String buildKey(String command, int period)
    {
        // Command and period are ignored; the key is the same on every call.
        return getCommandPrefix() + "ids " + CLIENT_NAME;
    }

    @Override
    public synchronized Vector getGroups()
    {
        // Builds the 16 groups on first use and returns a new Vector holding the same GraphData
        // objects, so callers may edit the list without affecting categories.
        Vector returnValue = new Vector();
        if(categories == null)
            categories = new Vector();
        
        if (categories.size() == 0)
            createCategories();
        
        java.util.Enumeration elements = categories.elements();
        while (elements.hasMoreElements())
        {
            returnValue.addElement(
                    (GraphData) elements.nextElement());
        }
        
        return returnValue;
    }

    
    public void setAllState(boolean checked)
    {
        // Checked maps to state 1 and unchecked to 2; the same value goes to all 16 groups.
        int state = 2;
	if (checked)
            state = 1;

	// Before createCategories has run the group fields are null, so the call returns without
	// changing anything.
	if(ipOptions == null)
	     return;
       
        ipOptions.setState(state);
	ipRouteOptions.setState(state);
	ipAttacks.setState(state);
	icmpRequests.setState(state);
	icmpResponses.setState(state);
	icmpReplies.setState(state);
	icmpAttacks.setState(state);
	tcpAttacks.setState(state);
	udpAttacks.setState(state);
	dnsAttacks.setState(state);
	ftpAttacks.setState(state);
	rpcRequestsTargetHosts.setState(state);
	ypDaemonPortmapRequests.setState(state);
	miscPortmapRequests.setState(state);
	miscRpcCalls.setState(state);
	rpcAttacks.setState(state);
    }

    public void setAllDisabled()
    {
        // Sets state 4 on all 16 groups; every field is dereferenced, so createCategories must
        // have run first or this throws NullPointerException.
        ipOptions.setState(4);
	ipRouteOptions.setState(4);
	ipAttacks.setState(4);
	icmpRequests.setState(4);
	icmpResponses.setState(4);
	icmpReplies.setState(4);
	icmpAttacks.setState(4);
	tcpAttacks.setState(4);
	udpAttacks.setState(4);
	dnsAttacks.setState(4);
	ftpAttacks.setState(4);
	rpcRequestsTargetHosts.setState(4);
	ypDaemonPortmapRequests.setState(4);
	miscPortmapRequests.setState(4);
	miscRpcCalls.setState(4);
	rpcAttacks.setState(4);
    }

    /**
     * The call order fixes the order of groups in categories and so in getGroups' result. Each
     * call appends 16 new groups and replaces the fields, which is why getGroups calls it only
     * while categories is empty.
     */
    public synchronized void createCategories()
    {
        createIpOptions();
		createIpRouteOptions();
		createIpAttacks();
        createIcmpRequests();
		createIcmpResponses();
		createIcmpReplies();
		createIcmpAttacks();
		createTcpAttacks();
		createUdpAttacks();
		createDnsAttacks();
		createFtpAttacks();
		createRpcRequestsTargetHosts();
		createYpDaemonPortmapRequests();
		createMiscPortmapRequests();
		createMiscRpcCalls();
		createRpcAttacks();
    }

    private synchronized void createIpOptions()
    {
        // Holds items 0, 2, 3 and 5, while route options 1, 4 and 6 get their own group. Across
        // all the create methods each of the 51 items is bound in exactly one group.
        ipOptions = new GraphData("IP Options",
                                        "IDS |IP Options",
                                        dataSource);
        // If addSeries throws, the message is logged and the stack trace printed, and the group is
        // still added with the series created before the failure; every create method follows this
        // pattern.
        try
        {
        	ipOptions.addSeries(new MetricBinding(itemNames[IP_OPT_BAD], this));
        	ipOptions.addSeries(new MetricBinding(itemNames[IP_OPT_TIME], this));
        	ipOptions.addSeries(new MetricBinding(itemNames[IP_OPT_SEC], this));
        	ipOptions.addSeries(new MetricBinding(itemNames[IP_OPT_SAT], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createIPOptions:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(ipOptions);
    }
    
    private synchronized void createIpRouteOptions()
    {
    	ipRouteOptions = new GraphData("IP Route Options",
    			"IP Route Options",
    			dataSource);
        try
        {
        	// Series order follows these calls: loose route, record route, then strict route.
        	ipRouteOptions.addSeries(new MetricBinding(itemNames[IP_OPT_LSR], this));
        	ipRouteOptions.addSeries(new MetricBinding(itemNames[IP_OPT_RR], this));
       		ipRouteOptions.addSeries(new MetricBinding(itemNames[IP_OPT_SSR], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createBitRates:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(ipRouteOptions);
    }
    
    private synchronized void createIpAttacks()
    {
    	ipAttacks = new GraphData("IP Attacks",
    			"IP Attacks",
    			dataSource);
        try
        {
        	// Items 7 to 9 in index order.
        	ipAttacks.addSeries(new MetricBinding(itemNames[IP_FRAG], this));
        	ipAttacks.addSeries(new MetricBinding(itemNames[IP_LAND], this));
        	ipAttacks.addSeries(new MetricBinding(itemNames[IP_TEARDROP], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createIPAttacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(ipAttacks);
    }
    
    private synchronized void createIcmpRequests()
    {
		icmpRequests = new GraphData("ICMP Requests",
		"ICMP Requests",
		dataSource);
		try
		{
			// Request-type ICMP items 14, 17, 19 and 21, picked out of the interleaved ICMP range.
			icmpRequests.addSeries(new MetricBinding(itemNames[ICMP_ECHO_REQ], this));
			icmpRequests.addSeries(new MetricBinding(itemNames[ICMP_TIME_REQ], this));
			icmpRequests.addSeries(new MetricBinding(itemNames[ICMP_INFO_REQ], this));
			icmpRequests.addSeries(new MetricBinding(itemNames[ICMP_MASK_REQ], this));
		}
		catch(Exception ex)
		{
			DeviceContext.dm("GraphableIDS:createPacketCounts:" + ex.getMessage());
			ex.printStackTrace();
		}
		categories.addElement(icmpRequests);
    }
    
    private synchronized void createIcmpResponses()
    {
    	icmpResponses = new GraphData("ICMP Responses",
    			"ICMP Responses",
    			dataSource);

    	try
        {
        	// Items 11, 12, 13, 15 and 16.
        	icmpResponses.addSeries(new MetricBinding(itemNames[ICMP_UNREACH], this));
        	icmpResponses.addSeries(new MetricBinding(itemNames[ICMP_SRC_QUENCH], this));
        	icmpResponses.addSeries(new MetricBinding(itemNames[ICMP_REDIRECT], this));
        	icmpResponses.addSeries(new MetricBinding(itemNames[ICMP_TIME_EXCEED], this));
        	icmpResponses.addSeries(new MetricBinding(itemNames[ICMP_PARA_PROB], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createBufferResources:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(icmpResponses);
    }

    private synchronized void createIcmpReplies()
    {
    	icmpReplies = new GraphData("ICMP Replies",
    			"ICMP Replies",
    			dataSource);
    	
        try
        {
        	// Reply-type items 10, 18, 20 and 22; created after icmpResponses, so this group
        	// follows it in categories.
        	icmpReplies.addSeries(new MetricBinding(itemNames[ICMP_ECHO_REPLY], this));
        	icmpReplies.addSeries(new MetricBinding(itemNames[ICMP_TIME_REPLY], this));
        	icmpReplies.addSeries(new MetricBinding(itemNames[ICMP_INFO_REPLY], this));
        	icmpReplies.addSeries(new MetricBinding(itemNames[ICMP_MASK_REPLY], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createICMPReplies:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(icmpReplies);
    }

    private synchronized void createIcmpAttacks()
    {
    	icmpAttacks = new GraphData("ICMP Attacks",
    			"ICMP Atttacks",
    			dataSource);
    	
        try
        {
        	// Items 23 to 25.
        	icmpAttacks.addSeries(new MetricBinding(itemNames[ICMP_FRAG], this));
        	icmpAttacks.addSeries(new MetricBinding(itemNames[ICMP_LARGE], this));
        	icmpAttacks.addSeries(new MetricBinding(itemNames[ICMP_DEATH], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createICMPAttacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(icmpAttacks);
    }

    private synchronized void createTcpAttacks()
    {
    	tcpAttacks = new GraphData("TCP Attacks",
    			"TCP Attacks",
    			dataSource);
    	
        try
        {
        	// Items 26 to 28.
        	tcpAttacks.addSeries(new MetricBinding(itemNames[TCP_NULL], this));
        	tcpAttacks.addSeries(new MetricBinding(itemNames[TCP_SYN_FIN], this));
        	tcpAttacks.addSeries(new MetricBinding(itemNames[TCP_FIN], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createTCPATtacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(tcpAttacks);
    }

    private synchronized void createFtpAttacks()
    {
    	ftpAttacks = new GraphData("FTP Attacks",
    			"FTP Attacks",
    			dataSource);
    	
        try
        {
        	// Items 29 and 30; createCategories adds this group after dnsAttacks even though these
        	// indices come before the UDP range.
        	ftpAttacks.addSeries(new MetricBinding(itemNames[FTP_ADDR], this));
        	ftpAttacks.addSeries(new MetricBinding(itemNames[FTP_PORT], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createFTPAttacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(ftpAttacks);
    }

    private synchronized void createUdpAttacks()
    {
    	udpAttacks = new GraphData("UDP Attacks",
    			"UDP Attacks",
    			dataSource);
    	
        try
        {
        	// Items 31 to 33.
        	udpAttacks.addSeries(new MetricBinding(itemNames[UDP_BOMB], this));
        	udpAttacks.addSeries(new MetricBinding(itemNames[UDP_SNORK], this));
        	udpAttacks.addSeries(new MetricBinding(itemNames[UDP_CHARGEN], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createUDPAttacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(udpAttacks);
    }

    private synchronized void createDnsAttacks()
    {
    	dnsAttacks = new GraphData("DNS Attacks",
    			"DNS Attacks",
    			dataSource);
    	
        try
        {
        	// Items 34 to 37.
        	dnsAttacks.addSeries(new MetricBinding(itemNames[DNS_HINFO], this));
        	dnsAttacks.addSeries(new MetricBinding(itemNames[DNS_ZONE], this));
        	dnsAttacks.addSeries(new MetricBinding(itemNames[DNS_ZONE_HI], this));
        	dnsAttacks.addSeries(new MetricBinding(itemNames[DNS_RCRDS], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createDNSAttacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(dnsAttacks);
    }
    
    private synchronized void createRpcRequestsTargetHosts()
    {
    	rpcRequestsTargetHosts = new GraphData("RPC Requests to Target Hosts",
    			"RPC Requests to Target Hosts",
    			dataSource);
    	
        try
        {
	    	// Items 38 to 40; item 41 is graphed under rpcAttacks instead.
	    	rpcRequestsTargetHosts.addSeries(new MetricBinding(itemNames[RPC_REG], this));
	    	rpcRequestsTargetHosts.addSeries(new MetricBinding(itemNames[RPC_UNREG], this));
	    	rpcRequestsTargetHosts.addSeries(new MetricBinding(itemNames[RPC_DUMP], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createRPCRequestsTargetHosts:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(rpcRequestsTargetHosts);
    }
    
    private synchronized void createYpDaemonPortmapRequests()
    {
    	ypDaemonPortmapRequests = new GraphData("YP Daemon Portmap Requests",
    			"YP Daemon Portmap Requests",
    			dataSource);
    	
        try
        {
        	// Items 42 to 46.
        	ypDaemonPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_YPSERV], this));
        	ypDaemonPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_YPBIND], this));
        	ypDaemonPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_YPPASSWD], this));
        	ypDaemonPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_YPUPDATED], this));
        	ypDaemonPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_YPXFRD], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createYPDaemonPortmapReq:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(ypDaemonPortmapRequests);
    }
    
    private synchronized void createMiscPortmapRequests()
    {
    	miscPortmapRequests = new GraphData("Miscellaneous Portmap Requests",
    			"Miscellaneous Portmap Requests",
    			dataSource);
    	
        try
        {
        	// Items 47 and 48.
        	miscPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_MOUNTD], this));
        	miscPortmapRequests.addSeries(new MetricBinding(itemNames[RPC_REXD_REQ], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createMiscPortmapReq:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(miscPortmapRequests);
    }

    private synchronized void createMiscRpcCalls()
    {
    	miscRpcCalls = new GraphData("Miscellaneous RPC Calls",
    			"Miscellaneous RPC Calls",
    			dataSource);
    	
        try
        {
		    // The only series in this group, item 49.
		    miscRpcCalls.addSeries(new MetricBinding(itemNames[RPC_REXD_ATTEMPT], this));
		}
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createMiscRPCCalls:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(miscRpcCalls);
    }

    private synchronized void createRpcAttacks()
    {
    	rpcAttacks = new GraphData("RPC Attacks",
    			"RPC Attacks",
    			dataSource);
    	
        try
        {
        	// Item 50 first and then item 41, so series order here differs from index order.
        	rpcAttacks.addSeries(new MetricBinding(itemNames[RPC_STATD_OVERFLOW], this));
        	rpcAttacks.addSeries(new MetricBinding(itemNames[RPC_PROXY], this));
        }
        catch(Exception ex)
        {
            DeviceContext.dm("GraphableIDS:createRPCAttacks:" + ex.getMessage());
            ex.printStackTrace();
        }
        categories.addElement(rpcAttacks);
    }

    @Override
    public Measure createQuery(String query)
    {        
        try
        {
            // The query text is ignored and the same Measure is built on every call; null is
            // returned only if construction throws.
            return new Measure(2, 105);
        }
        catch(Exception e)
        {
            DeviceContext.dm("GraphableIDS:goGetUnitofMeasure(IDS)Error :" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    void setEnabled(boolean b)
    {
        // Package-private setter; in this class enabled is read only by isEnabled.
        enabled = b;
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }

}
