/*
 * Parses the "port-channel" sub-command of interface configuration and applies it to the interface
 * that the InterfaceCommand currently holds. After "port-channel", exactly one branch is taken:
 * "load-balance METHOD", "min-bundle N", or "span-cluster" optionally followed by
 * "vss-load-balance". The method name is converted to an integer code through a static table. The
 * command is attached to the interface command as its "port-channel" property.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.InterfaceBase;

import java.util.Map;
import java.util.TreeMap;

public class PortChannelCommand extends CliCommand {
    private InterfaceCommand session;    
    
    /**
     * The nodes are numbered 0 to 6 and KEYWORD_COUNT is 7; SPAN_CLUSTER_KEYWORD (5) and
     * VSS_LOAD_BALANCE_KEYWORD (6) also serve as the stored action values that execute compares
     * against.
     */
    static int keywordCounter = 0;
    public static final int PORT_CHANNEL_KEYWORD = keywordCounter++;
    public static final int LOAD_BALANCE_KEYWORD = keywordCounter++;
    public static final int LOAD_BALANCE_PARAM = keywordCounter++;
    public static final int MIN_BUNDLE_KEYWORD = keywordCounter++;
    public static final int MIN_BUNDLE_VALUE = keywordCounter++;
    public static final int SPAN_CLUSTER_KEYWORD = keywordCounter++;
    public static final int VSS_LOAD_BALANCE_KEYWORD = keywordCounter++;
    
    public static final int KEYWORD_COUNT = keywordCounter;
    
    public PortChannelCommand(InterfaceCommand session) {
        this.session = session;
        defineGrammar();
        registerCommand();
    }

    private void registerCommand() {
    	session.setProperty("port-channel", this);
    }


    // Load-balance method names and their codes
    static Map<String,Integer>loadBalanceMethods = new TreeMap<String, Integer>();

    static {
        // Each method name has a fixed code, so iterating this TreeMap visits the names
        // alphabetically rather than by code.
        loadBalanceMethods.put("dst-ip", 0);
        loadBalanceMethods.put("dst-ip-port", 1);
        loadBalanceMethods.put("dst-mac", 2);
        loadBalanceMethods.put("dst-port", 3);
        loadBalanceMethods.put("src-dst-ip", 4);
        loadBalanceMethods.put("src-dst-mac", 5);
        loadBalanceMethods.put("src-dst-ip-port", 6);
        loadBalanceMethods.put("src-dst-port", 7);
        loadBalanceMethods.put("src-ip", 8);
        loadBalanceMethods.put("src-ip-port", 9);
        loadBalanceMethods.put("src-mac", 10);
        loadBalanceMethods.put("src-port", 11);
        loadBalanceMethods.put("vlan-dst-ip", 12);
        loadBalanceMethods.put("vlan-dst-ip-port", 13);
        loadBalanceMethods.put("vlan-only", 14);
        loadBalanceMethods.put("vlan-src-dst-ip", 15);
        loadBalanceMethods.put("vlan-src-dst-ip-port", 16);
        loadBalanceMethods.put("vlan-src-ip", 17);
        loadBalanceMethods.put("vlan-src-ip-port", 18);
        
    }

    @Override
    public Object execute(CommandArgs args) {
    	InterfaceBase intface = session.getCurrentInterface();

    	// The method name comes from string slot 0 and must be a key of loadBalanceMethods; for
    	// example, "src-dst-ip" sets code 4.
    	String load = args.getString(0);
    	if (load!= null)
    		intface.setLoadBalance(loadBalanceMethods.get(load).intValue());
    	
    	String min;
    	// The min-bundle value comes from string slot 1 and is parsed with Integer.parseInt, so
    	// non-numeric text throws NumberFormatException; a null or empty value is skipped.
    	if ((min = args.getString(1)) != null && min.length() > 0)
    		intface.setMinBundle(Integer.parseInt(min));
    	// Int slot 1 is separate from string slot 1; it equals 5 only when span-cluster matched,
    	// and slot 2 equals 6 only when vss-load-balance matched.
    	if (args.getInt(1) == SPAN_CLUSTER_KEYWORD)
    		intface.setSpanCluster(true);
    	if (args.getInt(2) == VSS_LOAD_BALANCE_KEYWORD)
    		intface.setVssLoadBalance(true);
        return null;
    }

    private void defineGrammar() {
        setNodeCount(KEYWORD_COUNT);

        // vss-load-balance is reachable only after span-cluster, and it writes its own node
        // constant into int slot 2.
        addActionKeyword(VSS_LOAD_BALANCE_KEYWORD, KEYWORD_COUNT, KEYWORD_COUNT,
                2, VSS_LOAD_BALANCE_KEYWORD, "vss-load-balance",
        "port-channel span-cluster vss-load-balance");
        
        // span cluster
        addActionKeyword(SPAN_CLUSTER_KEYWORD, VSS_LOAD_BALANCE_KEYWORD, -1,
                1, SPAN_CLUSTER_KEYWORD, "span-cluster",
        "port-channel span-cluster");
        
        // min bundle
        addStringArg(MIN_BUNDLE_VALUE, KEYWORD_COUNT, -1,
                1, "min-bundle value 1-8");
        
        // min-bundle lists span-cluster as its alternative, so after load-balance's alternative,
        // the parser tries min-bundle and then span-cluster.
        addKeyword(MIN_BUNDLE_KEYWORD, MIN_BUNDLE_VALUE, SPAN_CLUSTER_KEYWORD,
                "min-bundle", "min-bundle keyword");
        
        // load balance
        addStringArg(LOAD_BALANCE_PARAM, KEYWORD_COUNT, -1,
                0, "port channel load-balance ip, mac or port");
                
        addKeyword(LOAD_BALANCE_KEYWORD, LOAD_BALANCE_PARAM, MIN_BUNDLE_KEYWORD,
                "load-balance", "load-balance keyword");
        
        // port channel
        addKeyword(PORT_CHANNEL_KEYWORD, LOAD_BALANCE_KEYWORD, -1,
                "port-channel", "port-channel keyword");
    }
}
