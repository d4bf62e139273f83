/*
 * Turns IDS signature counters into graph data. parseUpdate splits an update string at "MH|",
 * loads '|'-separated key/value pairs into the inherited counters array through
 * COUNTER_INDEX_BY_KEY, and flushes them. It then adds zero samples and parses any metric history.
 * EVENT_NAMES, COUNTER_KEYS and the *_INDEX constants are parallel, so one index names the same
 * event in all three. getGraphs builds sixteen Graph groups on first use, each holding Metric
 * series named from EVENT_NAMES, and every one of the 51 events lands in exactly one group.
 * enableAllGroups and disableAllGroups need those groups to exist first, or they hit null fields.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.UiConstants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GraphableIds extends SampleHistoryBase implements UiConstants {
    private static final int DEFAULT_LIMIT = 1000;


    public boolean enabled = true;


    /**
     * Set by parseUpdate: true only when the last entry parsed contained "MH|", and reset to false
     * at the start of every parse.
     */
    private boolean mhFlagged = false;

    /**
     * Filled by the create*Group methods in the order createGroups calls them. getGraphs hands out
     * copies of this vector, never the vector itself.
     */
    private Vector groups = new Vector(5);

    /**
     * Positions into EVENT_NAMES, COUNTER_KEYS and this.counters. They run 0 to 50 without gaps,
     * and UNUSED_INDEX is one past the last, equal to the event count.
     */
    private static final int IP_OPT_BAD_INDEX = 0;
    private static final int IP_OPT_RR_INDEX = 1;
    private static final int IP_OPT_TIME_INDEX = 2;
    private static final int IP_OPT_SEC_INDEX = 3;
    private static final int IP_OPT_LSR_INDEX = 4;
    private static final int IP_OPT_SAT_INDEX = 5;
    private static final int IP_OPT_SSR_INDEX = 6;
    private static final int IP_FRAG_INDEX = 7;
    private static final int IP_LAND_INDEX = 8;
    private static final int IP_TEARDROP_INDEX = 9;
    private static final int ICMP_ECHO_REPLY_INDEX = 10;
    private static final int ICMP_UNREACH_INDEX = 11;
    private static final int ICMP_SRC_QUENCH_INDEX = 12;
    private static final int ICMP_REDIRECT_INDEX = 13;
    private static final int ICMP_ECHO_REQ_INDEX = 14;
    private static final int ICMP_TIME_EXCEED_INDEX = 15;
    private static final int ICMP_PARA_PROB_INDEX = 16;
    private static final int ICMP_TIME_REQ_INDEX = 17;
    private static final int ICMP_TIME_REPLY_INDEX = 18;
    private static final int ICMP_INFO_REQ_INDEX = 19;
    private static final int ICMP_INFO_REPLY_INDEX = 20;
    private static final int ICMP_MASK_REQ_INDEX = 21;
    private static final int ICMP_MASK_REPLY_INDEX = 22;
    private static final int ICMP_FRAG_INDEX = 23;
    private static final int ICMP_LARGE_INDEX = 24;
    private static final int ICMP_DEATH_INDEX = 25;
    private static final int TCP_NULL_INDEX = 26;
    private static final int TCP_SYN_FIN_INDEX = 27;
    private static final int TCP_FIN_INDEX = 28;
    private static final int FTP_ADDR_INDEX = 29;
    private static final int FTP_PORT_INDEX = 30;
    private static final int UDP_BOMB_INDEX = 31;
    private static final int UDP_SNORK_INDEX = 32;
    private static final int UDP_CHARGEN_INDEX = 33;
    private static final int DNS_HINFO_INDEX = 34;
    private static final int DNS_ZONE_INDEX = 35;
    private static final int DNS_ZONE_HI_INDEX = 36;
    private static final int DNS_RCRDS_INDEX = 37;
    private static final int RPC_REG_INDEX = 38;
    private static final int RPC_UNREG_INDEX = 39;
    private static final int RPC_DUMP_INDEX = 40;
    private static final int RPC_PROXY_INDEX = 41;
    private static final int RPC_YPSERV_INDEX = 42;
    private static final int RPC_YPBIND_INDEX = 43;
    private static final int RPC_YPPASSWD_INDEX = 44;
    private static final int RPC_YPUPDATED_INDEX = 45;
    private static final int RPC_YPXFRD_INDEX = 46;
    private static final int RPC_MOUNTD_INDEX = 47;
    private static final int RPC_REXD_REQ_INDEX = 48;
    private static final int RPC_REXD_ATTEMPT_INDEX = 49;
    private static final int RPC_STATD_OVERFLOW_INDEX = 50;
    private static final int UNUSED_INDEX = 51;


    public static String[] GROUP_TITLES = {
        "IP Options",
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
     * Display names indexed by the *_INDEX constants. Each create*Group method passes the entry at
     * an index, together with this object, to a new Metric, so this text is what each series
     * carries.
     */
    public static String[] EVENT_NAMES = {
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
     * Maps the keys found in an update, such as "S1000", to counter positions. It is filled once
     * in the static block with 51 entries, and its key set also drives the zero-sample loop in
     * parseUpdate.
     */
    private static Hashtable COUNTER_INDEX_BY_KEY = new Hashtable();

    /**
     * Assigned in the static block and passed to the superclass constructor; entry i names the
     * same event as EVENT_NAMES[i].
     */
    static String[] COUNTER_KEYS;



    /**
     * One field per group, each null until its create method runs. enableAllGroups and
     * disableAllGroups dereference all sixteen.
     */
    private Graph ipOptionsGroup;
    private Graph ipRouteGroup;
    private Graph ipAttacksGroup;
    private Graph icmpRequestsGroup;
    private Graph icmpResponsesGroup;
    private Graph icmpRepliesGroup;
    private Graph icmpAttacksGroup;
    private Graph tcpAttacksGroup;
    private Graph udpAttacksGroup;
    private Graph dnsAttacksGroup;
    private Graph ftpAttacksGroup;
    private Graph rpcTargetGroup;
    private Graph ypPortmapGroup;
    private Graph miscPortmapGroup;
    private Graph miscRpcGroup;
    private Graph rpcAttacksGroup;


    static {
        // The keys are not contiguous ("S1006" is followed by "S1100", which maps to 7), so a
        // table lookup, not arithmetic, turns a key into a position. A key absent from this table
        // makes the lookup in parseUpdate return null.
        COUNTER_INDEX_BY_KEY.put("S1000", new Integer(IP_OPT_BAD_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1001", new Integer(IP_OPT_RR_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1002", new Integer(IP_OPT_TIME_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1003", new Integer(IP_OPT_SEC_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1004", new Integer(IP_OPT_LSR_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1005", new Integer(IP_OPT_SAT_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1006", new Integer(IP_OPT_SSR_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1100", new Integer(IP_FRAG_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1102", new Integer(IP_LAND_INDEX));
        COUNTER_INDEX_BY_KEY.put("S1103", new Integer(IP_TEARDROP_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2000", new Integer(ICMP_ECHO_REPLY_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2001", new Integer(ICMP_UNREACH_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2002", new Integer(ICMP_SRC_QUENCH_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2003", new Integer(ICMP_REDIRECT_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2004", new Integer(ICMP_ECHO_REQ_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2005", new Integer(ICMP_TIME_EXCEED_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2006", new Integer(ICMP_PARA_PROB_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2007", new Integer(ICMP_TIME_REQ_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2008", new Integer(ICMP_TIME_REPLY_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2009", new Integer(ICMP_INFO_REQ_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2010", new Integer(ICMP_INFO_REPLY_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2011", new Integer(ICMP_MASK_REQ_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2012", new Integer(ICMP_MASK_REPLY_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2150", new Integer(ICMP_FRAG_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2151", new Integer(ICMP_LARGE_INDEX));
        COUNTER_INDEX_BY_KEY.put("S2154", new Integer(ICMP_DEATH_INDEX));
        COUNTER_INDEX_BY_KEY.put("S3040", new Integer(TCP_NULL_INDEX));
        COUNTER_INDEX_BY_KEY.put("S3041", new Integer(TCP_SYN_FIN_INDEX));
        COUNTER_INDEX_BY_KEY.put("S3042", new Integer(TCP_FIN_INDEX));
        COUNTER_INDEX_BY_KEY.put("S3153", new Integer(FTP_ADDR_INDEX));
        COUNTER_INDEX_BY_KEY.put("S3154", new Integer(FTP_PORT_INDEX));
        COUNTER_INDEX_BY_KEY.put("S4050", new Integer(UDP_BOMB_INDEX));
        COUNTER_INDEX_BY_KEY.put("S4051", new Integer(UDP_SNORK_INDEX));
        COUNTER_INDEX_BY_KEY.put("S4052", new Integer(UDP_CHARGEN_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6050", new Integer(DNS_HINFO_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6051", new Integer(DNS_ZONE_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6052", new Integer(DNS_ZONE_HI_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6053", new Integer(DNS_RCRDS_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6100", new Integer(RPC_REG_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6101", new Integer(RPC_UNREG_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6102", new Integer(RPC_DUMP_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6103", new Integer(RPC_PROXY_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6150", new Integer(RPC_YPSERV_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6151", new Integer(RPC_YPBIND_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6152", new Integer(RPC_YPPASSWD_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6153", new Integer(RPC_YPUPDATED_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6154", new Integer(RPC_YPXFRD_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6155", new Integer(RPC_MOUNTD_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6175", new Integer(RPC_REXD_REQ_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6180", new Integer(RPC_REXD_ATTEMPT_INDEX));
        COUNTER_INDEX_BY_KEY.put("S6190", new Integer(RPC_STATD_OVERFLOW_INDEX));


        // Order must match the index constants: for example, position 29 is "FTP_ADDR" here and
        // "Improper Address" in EVENT_NAMES.
        COUNTER_KEYS = new String[]{
            "IP_OPT_BAD",
            "IP_OPT_RR",
            "IP_OPT_TIME",
            "IP_OPT_SEC",
            "IP_OPT_LSR",
            "IP_OPT_SAT",
            "IP_OPT_SSR",
            "IP_FRAG",
            "IP_LAND",
            "IP_TEARDROP",
            "ICMP_ECHO_REPLY",
            "ICMP_UNREACH",
            "ICMP_SRC_QUENCH",
            "ICMP_REDIRECT",
            "ICMP_ECHO_REQ",
            "ICMP_TIME_EXCEED",
            "ICMP_PARA_PROB",
            "ICMP_TIME_REQ",
            "ICMP_TIME_REPLY",
            "ICMP_INFO_REQ",
            "ICMP_INFO_REPLY",
            "ICMP_MASK_REQ",
            "ICMP_MASK_REPLY",
            "ICMP_FRAG",
            "ICMP_LARGE",
            "ICMP_DEATH",
            "TCP_NULL",
            "TCP_SYN_FIN",
            "TCP_FIN",
            "FTP_ADDR",
            "FTP_PORT",
            "UDP_BOMB",
            "UDP_SNORK",
            "UDP_CHARGEN",
            "DNS_HINFO",
            "DNS_ZONE",
            "DNS_ZONE_HI",
            "DNS_RCRDS",
            "RPC_REG",
            "RPC_UNREG",
            "RPC_DUMP",
            "RPC_PROXY",
            "RPC_YPSERV",
            "RPC_YPBIND",
            "RPC_YPPASSWD",
            "RPC_YPUPDATED",
            "RPC_YPXFRD",
            "RPC_MOUNTD",
            "RPC_REXD_REQ",
            "RPC_REXD_ATTEMPT",
            "RPC_STATD_OVERFLOW"
        };
    }


    /**
     * Constructs the object
     */
    public GraphableIds() {
        // 51 is the event count, the same as UNUSED_INDEX and the length of both arrays passed
        // alongside it. Adding an event means extending all of these and the key table together.
        super("IP Audit", 51, EVENT_NAMES, COUNTER_KEYS);
    }

    /**
     * The argument is never read, so every item is accepted, null included.
     */
    public boolean accepts(IdsItem item) {
        return true;
    }

    /**
     * Returns the mhFlagged.
     */
    public boolean isMhFlagged() {
        return mhFlagged;
    }


    /**
     * Loads the counters and, if present, the metric history ("MH|" part) from the given entry.
     */
    public void parseUpdate(String gwEntry) {
        // Worked example: "hdr|S1000|5|S2004|12|MH|rest" splits at the first "MH|" into counters
        // "hdr|S1000|5|S2004|12|" and metricHistory "MH|rest". Without "MH|", the whole entry is
        // counters and metricHistory stays empty. A null gwEntry throws NullPointerException at
        // indexOf.
        String counters = gwEntry;
        String metricHistory = "";
        mhFlagged = false;
        int miStart = gwEntry.indexOf("MH|");
        if (miStart != -1) {
            counters = gwEntry.substring(0, miStart);
            metricHistory = gwEntry.substring(miStart);
            mhFlagged = true;
        }


        // StringTokenizer skips empty tokens, so "||" collapses. An empty value therefore shifts
        // the key/value pairing for the rest of the entry.
        StringTokenizer st = new StringTokenizer(counters, "|");
        Object value = null;


        Integer keyIndex;
        String key;
        String value2;
        // Every counter is zeroed first, so an event missing from this entry reads 0 rather than
        // keeping its previous value.
        for (int i = 0; i < this.counters.length; i++) {
            this.counters[i] = 0L;
        }

        // The first token is discarded, and the rest must alternate key then value. In the
        // example, S1000 maps to 0, so counters[0] becomes 5, and S2004 maps to 14, so
        // counters[14] becomes 12. An odd count makes nextToken throw NoSuchElementException. An
        // unknown key leaves keyIndex null and throws NullPointerException. A non-numeric value
        // throws NumberFormatException. Any of these leaves the counters partly filled and skips
        // everything below.
        if (st.hasMoreTokens()) {
            String jnk = st.nextToken();
            while (st.hasMoreTokens()) {
                key = st.nextToken();
                keyIndex = (Integer) COUNTER_INDEX_BY_KEY.get(key);
                value2 = st.nextToken();
                this.counters[keyIndex.intValue()] = Long.parseLong(value2);

            }
        }


        // Reached only after every pair is parsed, so the flush sees the complete counter set for
        // this entry.
        flushCounters();


        // When there was no "MH|", this tokenizer is empty and the history step below is skipped.
        StringTokenizer mhSt = new StringTokenizer(metricHistory, "|");

        // add a zero sample for every key and metric id so the buffer gets flushed
        int[] miList = MetricsParser.getMetricIds();
        // Samples are keyed by the "S" keys, not by COUNTER_KEYS names. Each of the 51 keys gets
        // one zero sample per metric id, so 3 ids would mean 153 addSample calls. Hashtable key
        // order is unspecified, so keys are not visited in index order.
        for (Enumeration t = COUNTER_INDEX_BY_KEY.keys(); t.hasMoreElements(); ) {
            key = (String) t.nextElement();
            for (int count = 0; count < miList.length; count++) {
                addSample(key, miList[count], 0L);
            }
        }


        // parseCountersFrom gets the tokenizer with nothing consumed, so its first token is "MH"
        // itself.
        if (mhSt.hasMoreTokens()) {
            parseCountersFrom(mhSt);
        }

    }


    /**
     * @see com.cisco.pdm.graph.IdsRecordSource#buildUrl
     */
    public String buildUrl(String rn, int rs) {
        // Both arguments are ignored. The result is always buildHistoryUrl(), then "ids%20" (a
        // URL-encoded space), then clientPath.
        return new StringBuffer().
                append(buildHistoryUrl()).
                append("ids%20").
                append(clientPath).
                toString();
    }


    /**
     * Returns a copy of the groups, creating them on first use
     */
    public synchronized Vector getGraphs() {
        // Synchronized, and createGroups locks the same monitor, so two callers cannot both see an
        // empty vector and build the groups twice. The copy holds the same Graph objects: adding
        // or removing entries in it leaves groups untouched, but changes made to a Graph are
        // shared.
        Vector copy = new Vector();
        if (groups == null) {
            groups = new Vector();
        }
        if (groups.size() == 0) {
            createGroups();
        }
        for (Enumeration e = groups.elements(); e.hasMoreElements(); ) {
            copy.addElement((Graph) e.nextElement());
        }
        return copy;
    }


    /**
     * Enables groups
     */
    public void enableAllGroups() {
        // Sets range index 1 on all sixteen groups; disableAllGroups uses 4. Called before
        // createGroups, directly or through getGraphs, this throws NullPointerException at the
        // first field.
        ipOptionsGroup.setRangeIndex(1);
        ipRouteGroup.setRangeIndex(1);
        ipAttacksGroup.setRangeIndex(1);
        icmpRequestsGroup.setRangeIndex(1);
        icmpResponsesGroup.setRangeIndex(1);
        icmpRepliesGroup.setRangeIndex(1);
        icmpAttacksGroup.setRangeIndex(1);
        tcpAttacksGroup.setRangeIndex(1);
        udpAttacksGroup.setRangeIndex(1);
        dnsAttacksGroup.setRangeIndex(1);
        ftpAttacksGroup.setRangeIndex(1);
        rpcTargetGroup.setRangeIndex(1);
        ypPortmapGroup.setRangeIndex(1);
        miscPortmapGroup.setRangeIndex(1);
        miscRpcGroup.setRangeIndex(1);
        rpcAttacksGroup.setRangeIndex(1);
    }


    /**
     * Disables groups
     */
    public void disableAllGroups() {
        // Same shape as enableAllGroups with 4 instead of 1, and the same need for the groups to
        // exist.
        ipOptionsGroup.setRangeIndex(4);
        ipRouteGroup.setRangeIndex(4);
        ipAttacksGroup.setRangeIndex(4);
        icmpRequestsGroup.setRangeIndex(4);
        icmpResponsesGroup.setRangeIndex(4);
        icmpRepliesGroup.setRangeIndex(4);
        icmpAttacksGroup.setRangeIndex(4);
        tcpAttacksGroup.setRangeIndex(4);
        udpAttacksGroup.setRangeIndex(4);
        dnsAttacksGroup.setRangeIndex(4);
        ftpAttacksGroup.setRangeIndex(4);
        rpcTargetGroup.setRangeIndex(4);
        ypPortmapGroup.setRangeIndex(4);
        miscPortmapGroup.setRangeIndex(4);
        miscRpcGroup.setRangeIndex(4);
        rpcAttacksGroup.setRangeIndex(4);
    }


    /**
     * Create groups
     */
    public synchronized void createGroups() {
        // This order fixes the order of graphs in groups, and so in what getGraphs returns. Each
        // call appends without clearing, so calling it again adds sixteen more graphs and repoints
        // the fields at the new ones.
        createIpOptionsGroup();
        createIpRouteGroup();
        createIpAttacksGroup();
        createIcmpRequestsGroup();
        createIcmpResponsesGroup();
        createIcmpRepliesGroup();
        createIcmpAttacksGroup();
        createTcpAttacksGroup();
        createUdpAttacksGroup();
        createDnsAttacksGroup();
        createFtpAttacksGroup();
        createRpcTargetGroup();
        createYpPortmapGroup();
        createMiscPortmapGroup();
        createMiscRpcGroup();
        createRpcAttacksGroup();
    }

    /**
     * Creates the IP Options group
     */
    private synchronized void createIpOptionsGroup() {
        // Every create method follows this pattern: build the Graph, add one Metric per event, log
        // and print any exception, then append the graph to groups regardless. If an addSeries
        // throws, the series after it are skipped, but the partly filled graph is still added.
        // Here 4 of the 7 IP option events are used; loose, record and strict route go to
        // createIpRouteGroup.
        this.ipOptionsGroup = new Graph("IP Options", "IDS |IP Options");
        try {
            this.ipOptionsGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_BAD_INDEX], this));
            this.ipOptionsGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_TIME_INDEX], this));
            this.ipOptionsGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_SEC_INDEX], this));
            this.ipOptionsGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_SAT_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createIPOptions:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.ipOptionsGroup);
    }

    /**
     * Creates the IP Route group
     */
    private synchronized void createIpRouteGroup() {
        // Holds the three route options left out of createIpOptionsGroup, in the order loose (4),
        // record (1), strict (6). Failures are logged under the "createBitRates" prefix.
        this.ipRouteGroup = new Graph("IP Route Options", "IP Route Options");
        try {
            this.ipRouteGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_LSR_INDEX], this));
            this.ipRouteGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_RR_INDEX], this));
            this.ipRouteGroup.addSeries(new Metric(EVENT_NAMES[IP_OPT_SSR_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createBitRates:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.ipRouteGroup);
    }

    /**
     * Creates the IP Attacks group
     */
    private synchronized void createIpAttacksGroup() {
        // Indexes 7 to 9, in index order.
        this.ipAttacksGroup = new Graph("IP Attacks", "IP Attacks");
        try {
            this.ipAttacksGroup.addSeries(new Metric(EVENT_NAMES[IP_FRAG_INDEX], this));
            this.ipAttacksGroup.addSeries(new Metric(EVENT_NAMES[IP_LAND_INDEX], this));
            this.ipAttacksGroup.addSeries(new Metric(EVENT_NAMES[IP_TEARDROP_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createIPAttacks:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.ipAttacksGroup);
    }


    /**
     * Creates the ICMP Requests group
     */
    private synchronized void createIcmpRequestsGroup() {
        // The four requests at 14, 17, 19 and 21. Their answers are split: echo reply goes to
        // createIcmpResponsesGroup, while time, info and mask replies go to
        // createIcmpRepliesGroup.
        this.icmpRequestsGroup = new Graph("ICMP Requests", "ICMP Requests");
        try {
            this.icmpRequestsGroup.addSeries(new Metric(EVENT_NAMES[ICMP_ECHO_REQ_INDEX], this));
            this.icmpRequestsGroup.addSeries(new Metric(EVENT_NAMES[ICMP_TIME_REQ_INDEX], this));
            this.icmpRequestsGroup.addSeries(new Metric(EVENT_NAMES[ICMP_INFO_REQ_INDEX], this));
            this.icmpRequestsGroup.addSeries(new Metric(EVENT_NAMES[ICMP_MASK_REQ_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createPacketCounts:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.icmpRequestsGroup);
    }


    /**
     * Creates the ICMP Responses group
     */
    private synchronized void createIcmpResponsesGroup() {
        // Five series, tied with the YP group as the largest; failures are logged under the
        // "createBufferResources" prefix.
        this.icmpResponsesGroup = new Graph("ICMP Responses", "ICMP Responses");
        try {
            this.icmpResponsesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_ECHO_REPLY_INDEX], this));
            this.icmpResponsesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_SRC_QUENCH_INDEX], this));
            this.icmpResponsesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_REDIRECT_INDEX], this));
            this.icmpResponsesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_TIME_EXCEED_INDEX], this));
            this.icmpResponsesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_PARA_PROB_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createBufferResources:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.icmpResponsesGroup);
    }


    /**
     * Creates the ICMP Replies group
     */
    private synchronized void createIcmpRepliesGroup() {
        // Unreachable (11) sits here with the three replies at 18, 20 and 22.
        this.icmpRepliesGroup = new Graph("ICMP Replies", "ICMP Replies");
        try {
            this.icmpRepliesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_UNREACH_INDEX], this));
            this.icmpRepliesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_TIME_REPLY_INDEX], this));
            this.icmpRepliesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_INFO_REPLY_INDEX], this));
            this.icmpRepliesGroup.addSeries(new Metric(EVENT_NAMES[ICMP_MASK_REPLY_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createICMPReplies:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.icmpRepliesGroup);
    }


    /**
     * Creates the ICMP Attacks group
     */
    private synchronized void createIcmpAttacksGroup() {
        // Indexes 23 to 25; failures are logged under the "createMiscellaneous" prefix.
        this.icmpAttacksGroup = new Graph("ICMP Attacks", "ICMP Atttacks");
        try {
            this.icmpAttacksGroup.addSeries(new Metric(EVENT_NAMES[ICMP_FRAG_INDEX], this));
            this.icmpAttacksGroup.addSeries(new Metric(EVENT_NAMES[ICMP_LARGE_INDEX], this));
            this.icmpAttacksGroup.addSeries(new Metric(EVENT_NAMES[ICMP_DEATH_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createMiscellaneous:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.icmpAttacksGroup);
    }


    /**
     * Creates the TCP Attacks group
     */
    private synchronized void createTcpAttacksGroup() {
        // Indexes 26 to 28, the three TCP flag events.
        this.tcpAttacksGroup = new Graph("TCP Attacks", "TCP Attacks");
        try {
            this.tcpAttacksGroup.addSeries(new Metric(EVENT_NAMES[TCP_NULL_INDEX], this));
            this.tcpAttacksGroup.addSeries(new Metric(EVENT_NAMES[TCP_SYN_FIN_INDEX], this));
            this.tcpAttacksGroup.addSeries(new Metric(EVENT_NAMES[TCP_FIN_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createTCPATtacks:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.tcpAttacksGroup);
    }

    /**
     * Creates the FTP Attacks group
     */
    private synchronized void createFtpAttacksGroup() {
        // createGroups calls this after createDnsAttacksGroup, so FTP follows DNS in the graph
        // list even though its indexes (29, 30) come before UDP's.
        this.ftpAttacksGroup = new Graph("FTP Attacks", "FTP Attacks");
        try {
            this.ftpAttacksGroup.addSeries(new Metric(EVENT_NAMES[FTP_ADDR_INDEX], this));
            this.ftpAttacksGroup.addSeries(new Metric(EVENT_NAMES[FTP_PORT_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createFTPAttacks:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.ftpAttacksGroup);
    }

    /**
     * Creates the UDP Attacks group
     */
    private synchronized void createUdpAttacksGroup() {
        // Indexes 31 to 33.
        this.udpAttacksGroup = new Graph("UDP Attacks", "UDP Attacks");
        try {
            this.udpAttacksGroup.addSeries(new Metric(EVENT_NAMES[UDP_BOMB_INDEX], this));
            this.udpAttacksGroup.addSeries(new Metric(EVENT_NAMES[UDP_SNORK_INDEX], this));
            this.udpAttacksGroup.addSeries(new Metric(EVENT_NAMES[UDP_CHARGEN_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createUDPAttacks:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.udpAttacksGroup);
    }

    /**
     * Creates the DNS Attacks group
     */
    private synchronized void createDnsAttacksGroup() {
        // Indexes 34 to 37.
        this.dnsAttacksGroup = new Graph("DNS Attacks", "DNS Attacks");
        try {
            this.dnsAttacksGroup.addSeries(new Metric(EVENT_NAMES[DNS_HINFO_INDEX], this));
            this.dnsAttacksGroup.addSeries(new Metric(EVENT_NAMES[DNS_ZONE_INDEX], this));
            this.dnsAttacksGroup.addSeries(new Metric(EVENT_NAMES[DNS_ZONE_HI_INDEX], this));
            this.dnsAttacksGroup.addSeries(new Metric(EVENT_NAMES[DNS_RCRDS_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createDNSAttacks:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.dnsAttacksGroup);
    }

    /**
     * Creates the RPC to Target Hosts group
     */
    private synchronized void createRpcTargetGroup() {
        // Indexes 38 to 40. The neighbouring proxy event (41) goes to createRpcAttacksGroup
        // instead.
        this.rpcTargetGroup = new Graph("RPC Requests to Target Hosts", "RPC Requests to Target Hosts");
        try {
            this.rpcTargetGroup.addSeries(new Metric(EVENT_NAMES[RPC_REG_INDEX], this));
            this.rpcTargetGroup.addSeries(new Metric(EVENT_NAMES[RPC_UNREG_INDEX], this));
            this.rpcTargetGroup.addSeries(new Metric(EVENT_NAMES[RPC_DUMP_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createRPCRequestsTargetHosts:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.rpcTargetGroup);
    }


    /**
     * Creates the YP Daemon Portmap Requests group
     */
    private synchronized void createYpPortmapGroup() {
        // Indexes 42 to 46, the five YP daemon requests.
        this.ypPortmapGroup = new Graph("YP Daemon Portmap Requests", "YP Daemon Portmap Requests");
        try {
            this.ypPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_YPSERV_INDEX], this));
            this.ypPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_YPBIND_INDEX], this));
            this.ypPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_YPPASSWD_INDEX], this));
            this.ypPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_YPUPDATED_INDEX], this));
            this.ypPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_YPXFRD_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createYPDaemonPortmapReq:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.ypPortmapGroup);
    }


    /**
     * Creates the Miscellaneous Portmap Requests group
     */
    private synchronized void createMiscPortmapGroup() {
        // Indexes 47 and 48; the rexd attempt at 49 gets a group of its own below.
        this.miscPortmapGroup = new Graph("Miscellaneous Portmap Requests", "Miscellaneous Portmap Requests");
        try {
            this.miscPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_MOUNTD_INDEX], this));
            this.miscPortmapGroup.addSeries(new Metric(EVENT_NAMES[RPC_REXD_REQ_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createMiscPortmapReq:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.miscPortmapGroup);
    }


    /**
     * Creates the Miscellaneous RPC Calls group
     */
    private synchronized void createMiscRpcGroup() {
        // The only single-series group.
        this.miscRpcGroup = new Graph("Miscellaneous RPC Calls", "Miscellaneous RPC Calls");
        try {
            this.miscRpcGroup.addSeries(new Metric(EVENT_NAMES[RPC_REXD_ATTEMPT_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createMiscRPCCalls:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.miscRpcGroup);
    }


    /**
     * Creates the RPC Attacks group
     */
    private synchronized void createRpcAttacksGroup() {
        // Series order is statd (50) then proxy (41), not index order.
        this.rpcAttacksGroup = new Graph("RPC Attacks", "RPC Attacks");
        try {
            this.rpcAttacksGroup.addSeries(new Metric(EVENT_NAMES[RPC_STATD_OVERFLOW_INDEX], this));
            this.rpcAttacksGroup.addSeries(new Metric(EVENT_NAMES[RPC_PROXY_INDEX], this));
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:createRPCAttacks:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        groups.addElement(this.rpcAttacksGroup);
    }


    /**
     * @see com.cisco.pdm.graph.IdsRecordSource#getUnitOfMeasure
     */
    public Measure getUnitOfMeasure(String seriesName) {
        // seriesName is ignored, so every series gets the same Measure(2, 105). If that
        // constructor throws, the error is logged and null is returned.
        Measure m = null;
        try {
            m = new Measure(2, 105);
        } catch (Exception e) {
            CliContext.logError(new StringBuffer().append("GraphableIDS:goGetUnitofMeasure(IDS)Error :").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        return m;
    }


}
