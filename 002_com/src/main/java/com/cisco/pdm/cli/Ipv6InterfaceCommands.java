/*
 * Builds and runs the IPv6 submode of an interface: address, enable, nd, dhcp and router are each
 * registered with the InspectMapModel once the tree exists. While parsing, the matched keywords
 * fill numbered argument slots. Slot 1 carries a COMMAND_ code, which execute switches on, and
 * slot 3 carries a TYPE_ code for the address forms. Most cases write straight into the
 * interface's ipv6Config. nd prefix goes through configurePrefix, which assembles an IPV6Prefix
 * from slots 1 to 21. Node ids come from one static counter, and two public static fields keep the
 * last prefix name and delegation hint across all instances.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for the command submode for IPv6 addressing on an
 * interface. IPv6 commands are typically nested under interface level commands
 * such as 'ipv6 enable' and 'ipv6 address'.
 */
public final class Ipv6InterfaceCommands extends StateMachine {
    /** Next command tree node identifier */
    private static int nodeCounter = 0;
    
    /**
     * Each id takes the counter's current value and then increments it, so ids run 0, 1, 2 in
     * declaration order. Static initializers run in textual order, which is why nodeCounter must
     * stay declared above this list.
     */
    private static final int addressNode                = nodeCounter++;
    private static final int autoconfigNode             = nodeCounter++;
    private static final int autoconfigDefaultNode      = nodeCounter++;
    private static final int autoconfigTrustNode        = nodeCounter++;
    private static final int trustIgnoreNode            = nodeCounter++;
    private static final int trustDhcpNode              = nodeCounter++;
    private static final int eui64SpecNode              = nodeCounter++;
    private static final int enableNode                 = nodeCounter++;
    private static final int ipv6AddressArgNode         = nodeCounter++;
    private static final int ipv6AddressPrefixNode      = nodeCounter++;
    private static final int linkLocalNode              = nodeCounter++;
    private static final int eui64Node                  = nodeCounter++;
    private static final int standbyNode                = nodeCounter++;
    private static final int standbyAddressNode         = nodeCounter++;
    private static final int clusterPoolNode            = nodeCounter++;
    private static final int clusterPoolNameNode        = nodeCounter++;
    private static final int ndNode                     = nodeCounter++;
    private static final int dadNode                    = nodeCounter++;
    private static final int dadAttemptsNode            = nodeCounter++;
    private static final int dadAttemptsArgNode         = nodeCounter++;
    private static final int dadSpecNode                = nodeCounter++;
    private static final int dhcpNode                   = nodeCounter++;
    private static final int dhcpClientNode             = nodeCounter++;
    private static final int pdNode                     = nodeCounter++;
    private static final int pdClientNode               = nodeCounter++;
    private static final int serverNode                 = nodeCounter++;
    private static final int pdHintNode                 = nodeCounter++;
    private static final int pdHintArgNode              = nodeCounter++;
    private static final int dhcpServerNode             = nodeCounter++;
    private static final int dhcpAddressNode            = nodeCounter++;
    private static final int defaultAddressNode         = nodeCounter++;
    private static final int prefixNameNode             = nodeCounter++;
    private static final int ipv6AddressNode            = nodeCounter++;
    private static final int addressFamilyNode          = nodeCounter++;
    private static final int managedConfigFlagNode      = nodeCounter++;
    private static final int nsIntervalNode             = nodeCounter++;
    private static final int nsArgNode                  = nodeCounter++;
    private static final int nsSpecNode                 = nodeCounter++;
    private static final int otherConfigFlagNode        = nodeCounter++;
    private static final int raIntervalNode             = nodeCounter++;
    private static final int raIntervalMsecNode         = nodeCounter++;
    private static final int raIntervalArgSpecNode      = nodeCounter++;
    private static final int nsIntervalMsecArgNode      = nodeCounter++;
    private static final int nsIntervalArgNode          = nodeCounter++;
    private static final int nsIntervalSpecNode         = nodeCounter++;
    private static final int reachableTimeNode          = nodeCounter++;
    private static final int reachableTimeArgNode       = nodeCounter++;
    private static final int reachableTimeSpecNode      = nodeCounter++;
    private static final int suppressRaNode             = nodeCounter++;
    private static final int raLifetimeNode             = nodeCounter++;
    private static final int raLifetimeArgNode          = nodeCounter++;
    private static final int prefixNode                 = nodeCounter++;
    private static final int prefixDefaultNode          = nodeCounter++;
    private static final int prefixValidLifetimeArgNode = nodeCounter++;
    private static final int prefixAddressNode          = nodeCounter++;
    private static final int prefixAddressArgNode       = nodeCounter++;
    private static final int prefixLifetimeArgsNode     = nodeCounter++;
    private static final int preferredInfiniteNode      = nodeCounter++;
    private static final int noAdvertiseNode            = nodeCounter++;
    private static final int validInfiniteNode          = nodeCounter++;
    private static final int offLinkNode                = nodeCounter++;
    private static final int noAutoconfigNode           = nodeCounter++;
    private static final int atNode                     = nodeCounter++;
    private static final int prefixPreferredMonthNameNode         = nodeCounter++;
    private static final int prefixPreferredNode        = nodeCounter++;
    private static final int prefixPreferredYearNode    = nodeCounter++;
    private static final int prefixPreferredDayNode     = nodeCounter++;
    private static final int prefixPreferredMonthNode   = nodeCounter++;
    private static final int prefixValidMonthNameNode         = nodeCounter++;
    private static final int prefixOptionNode           = nodeCounter++;
    private static final int prefixValidYearNode        = nodeCounter++;
    private static final int prefixValidDayNode         = nodeCounter++;
    private static final int prefixValidMonthNode       = nodeCounter++;
    private static final int prefixLifetimeSpecNode     = nodeCounter++;
    /**
     * Any new node id has to be declared above rootNode so that rootNode stays distinct from every
     * node.
     */
    private static final int routerNode  = nodeCounter++;
    private static final int isisNode    = nodeCounter++;
    
    
    /**
     * Read without incrementing, so rootNode equals the number of ids handed out above, one past
     * the highest of them.
     */
    private static final int rootNode                   = nodeCounter;

    /*
     * Argument indexes and option values of the command tree.
     */
    private static final int ARG_ADDRESS = 1;
    /**
     * Slots hold both ints and objects. Index 1 serves as ARG_ADDRESS and ARG_COMMAND alike:
     * execute reads it with getInt for the command code and with getObject for the address.
     */
    private static final int ARG_MASK = 2;
    private static final int ARG_ADDRESS_TYPE = 3;
    private static final int ARG_EUI64 = 4;
    private static final int ARG_COMMAND = 1;
    private static final int ARG_LINK_LOCAL_ADDRESS = 3;
    private static final int ARG_PREFIX_NAME = 4;
    private static final int ARG_DAD_ATTEMPTS = 2;
    private static final int ARG_NS_INTERVAL = 2;
    private static final int ARG_REACHABLE_TIME = 2;
    private static final int ARG_RA_INTERVAL_MSEC = 2;
    private static final int ARG_RA_INTERVAL = 3;
    private static final int ARG_RA_LIFETIME = 2;
    private static final int ARG_PREFIX_DEFAULT = 2;
    private static final int ARG_VALID_LIFETIME = 3;
    private static final int ARG_VALID_INFINITE = 4;
    private static final int ARG_PREFERRED_INFINITE = 5;
    private static final int ARG_PREFERRED_LIFETIME = 6;
    private static final int ARG_NO_ADVERTISE = 7;
    private static final int ARG_OFF_LINK = 8;
    private static final int ARG_NO_AUTOCONFIG = 9;
    private static final int ARG_AT = 10;
    private static final int ARG_START_YEAR = 11;
    private static final int ARG_START_MONTH = 12;
    private static final int ARG_START_DAY = 13;
    private static final int ARG_START_TIME = 14;
    private static final int ARG_END_YEAR = 16;
    private static final int ARG_END_MONTH = 17;
    private static final int ARG_END_DAY = 18;
    private static final int ARG_END_TIME = 19;
    private static final int ARG_LIFETIME = 21;
    private static final int ARG_COUNT = 22;
    private static final int FLAG_SET = 1;
    private static final int KEYWORD_SET = 1;
    private static final int TIME_FIELDS = 2;
    private static final int DATE_FIELDS = 4;
    private static final int DATE_PARTS = 3;
 
    /**
     * Index 0 is Jan. The tree offers these names as a month choice in slots 12 and 17, and
     * configurePrefix turns a month number back into a name by indexing this array directly.
     */
    private static final String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr",
                                      "May", "Jun", "Jul", "Aug", "Sep",
                                      "Oct", "Nov", "Dec" };
    
    
    /**
     * Kinds of 'ipv6 address' commands, stored at argument 3.
     */
    private static final int TYPE_AUTOCONFIG = 0;
    /**
     * Each code is given to slot 3 by an address sub-keyword in buildCommandTree, and execute's
     * inner switch chooses the ipv6Config call from it.
     */
    private static final int TYPE_LINK_LOCAL = 1;
    private static final int TYPE_ADDRESS = 2;
    private static final int TYPE_DHCP = 3;
    private static final int TYPE_DHCP_DEFAULT = 4;
    private static final int TYPE_TRUST_IGNORE = 5;
    private static final int TYPE_TRUST_DHCP = 6;
    private static final int TYPE_AUTOCONFIG_DEFAULT = 7;
    private static final int TYPE_AUTOCONFIG_TRUST = 8;
   
   
    /**
     * Commands of the submode, stored at argument 1.
     */
    private static final int COMMAND_ADDRESS = 1;  
    /**
     * Each code is given to slot 1 by a leading keyword in buildCommandTree; for example,
     * suppress-ra stores 9 and prefix stores 10.
     */
    private static final int COMMAND_ENABLE = 2;  
    private static final int COMMAND_DAD = 3;
    private static final int COMMAND_MANAGED_CONFIG = 4;  
    private static final int COMMAND_NS_INTERVAL = 5;
    private static final int COMMAND_OTHER_CONFIG = 6;
    private static final int COMMAND_RA_INTERVAL = 7;
    private static final int COMMAND_REACHABLE_TIME = 8;
    private static final int COMMAND_SUPPRESS_RA = 9;
    private static final int COMMAND_PREFIX = 10;  
    private static final int COMMAND_RA_LIFETIME = 11;  
    private static final int COMMAND_DHCP = 12;  
    private static final int COMMAND_CLUSTER_POOL = 13;
    private static final int COMMAND_ROUTER_ISIS = 14;
    
  
    
    /**
     * Prefix name of the last 'ipv6 address' command.
     */
    public static String pendingNameArg;
    
    /**
     * Prefix delegation hint of the last 'ipv6 dhcp' command.
     */
    public static String pendingKeywordArg;
    
    /** Command mode context */
    private final InspectMapModel submodeContext;

    /**
     * Creates a new command builder.
     * 
     * @param mod
     *            user interface to perform command actions.
     */
    public Ipv6InterfaceCommands(InspectMapModel mod) {
        // The tree is built first; the five leading keywords are then registered to this same
        // instance, so execute receives every command of the submode.
        submodeContext = mod;
        buildCommandTree();
        submodeContext.registerSubcommand("address", this);
        submodeContext.registerSubcommand("enable", this);
        submodeContext.registerSubcommand("nd", this);
        submodeContext.registerSubcommand("dhcp", this);
        submodeContext.registerSubcommand("router", this);
    } // Ipv6InterfaceCommands

    /**
     * Invoked when the user finishes the command. Applies the command to the
     * IPv6 configuration of the current interface.
     * 
     * @param parms command arguments from the CLI entry
     * @return null on success, otherwise an error message
     */
    @Override
    public Object execute(CommandArgs parms) {
        // Every branch below dereferences the interface, so the lookup is checked before anything
        // else runs.
        FirewallInterface firewallInterface = submodeContext.getInterface();
        if (firewallInterface == null) {
            return "Interface is not known in submode.";
        }
        // Codes that no case handles fall to default and still return null, so they count as
        // success without changing anything.
        switch (parms.getInt(1)) {
            case COMMAND_ADDRESS : {
                // Slot 3 holds the TYPE_ code. A plain address gets TYPE_ADDRESS from the optional
                // nodes registered with slot 3 and that code.
                switch (parms.getInt(3)) {
                    case TYPE_AUTOCONFIG :
                        // Plain autoconfig resets the trust setting to "none", so it replaces any
                        // trust choice made by an earlier line.
                        firewallInterface.ipv6Config.setAutoconfig(true);        //autoconfigure
                        firewallInterface.ipv6Config.setAutoconfigTrust("none");
                        break;
                    	
                    case TYPE_LINK_LOCAL: {
                    	// Takes the address object from slot 1 and the object in slot 3, the slot
                    	// the standby address node is given.
                    	firewallInterface.ipv6Config.setLinkLocalAddress(parms.getObject(1),parms.getObject(3));
                    	break;
                    }
                    
                    case TYPE_ADDRESS : {
                        // Slot 4 is shared: its string is the prefix name and its int is 1 when
                        // eui-64 was typed. Both go to addAddress, and each plain address command
                        // overwrites pendingNameArg with the string.
                        pendingNameArg = parms.getString(4);
                        firewallInterface.ipv6Config.addAddress( parms.getObject( 1 ), (NetworkMask) parms.getObject( 2 ), parms.getObject( 3 ), (parms.getInt(4) == 1), parms.getString( 1 ), parms.getString( 4 ) );
                        break;
                    }
                    
                    case TYPE_DHCP: {   //ipv6 address dhcp
                    	firewallInterface.ipv6Config.setDhcpAddress(true);
                    	break;
                    }
                    
                    case TYPE_DHCP_DEFAULT: {  //ipv6 address dhcp default
                    	firewallInterface.ipv6Config.setDhcpDefault(true);
                    	break;
                    }
                    
                    case TYPE_TRUST_IGNORE: {  //default trust ignore
                    	firewallInterface.ipv6Config.setAutoconfig(true);                      //autoconfigure
                        // Both trust forms also switch autoconfig on and store the trust choice as
                        // the literal text passed here.
                        firewallInterface.ipv6Config.setAutoconfigTrust("default trust ignore");
                    	break;
                    }
                    
                    case TYPE_TRUST_DHCP: {  //default trust dhcp
                      firewallInterface.ipv6Config.setAutoconfig(true);                      //autoconfigure
                      firewallInterface.ipv6Config.setAutoconfigTrust("default trust dhcp");
                    	break;
                    }
                    
                    default:
                        break;
                }
                break;
            }
            case COMMAND_ENABLE :
            {
                firewallInterface.ipv6Config.setEnabled(true);
                break;
            }
            case COMMAND_DAD : {
                // The attempt count in slot 2 is limited by the tree to 0 through 600.
                firewallInterface.ipv6Config.setDadAttempts(parms.getInt(2));
                break;
            }
            case COMMAND_MANAGED_CONFIG : {
                // Neither config-flag command has a numeric slot; the flag value comes from
                // getValue.
                firewallInterface.ipv6Config.setManagedConfigFlag(parms.getValue());
                break;
            }
            case COMMAND_NS_INTERVAL : {
                firewallInterface.ipv6Config.setNsInterval(parms.getInt(2));
                break;
            }
            case COMMAND_OTHER_CONFIG : {
                firewallInterface.ipv6Config.setOtherConfigFlag(parms.getValue());
                break;
            }
            case COMMAND_RA_INTERVAL : {
                // Slot 2 is 1 when msec was typed and slot 3 holds the interval. For example,
                // "ra-interval msec 1000" leads to setRaInterval(true, 1000), while "ra-interval
                // 200" leads to setRaInterval(false, 200).
                firewallInterface.ipv6Config.setRaInterval(parms.getInt(2) == 1, parms.getInt(3));
                break;
            }
            case COMMAND_REACHABLE_TIME : {
                firewallInterface.ipv6Config.setReachableTime(parms.getInt(2));
                break;
            }
            case COMMAND_SUPPRESS_RA : {
                firewallInterface.ipv6Config.setSuppressRa(true);
                break;
            }
            case COMMAND_PREFIX : {
                configurePrefix(parms);
                break;
            }
            case COMMAND_RA_LIFETIME : {
                firewallInterface.ipv6Config.setRaLifetime(parms.getInt(2));
                break;
            }
            case COMMAND_DHCP : {  //ipv6 dhcp client pd <name> [hint <ipv6 address>] | server
                // Slot 2 is the text after server. Slot 1's string is the delegation name, in the
                // same slot whose int is COMMAND_DHCP, and slot 3 is the hint. Every dhcp command
                // overwrites pendingKeywordArg, and a non-null hint is also added to the list from
                // getPdHints, so hints from several commands collect there.
                firewallInterface.ipv6Config.setDhcpServer(parms.getString(2));
                firewallInterface.ipv6Config.setPdPrefixName(parms.getString(1));
                pendingKeywordArg = parms.getString(3);
                if (pendingKeywordArg != null) {
                    firewallInterface.ipv6Config.getPdHints().add(pendingKeywordArg);
                }
                break;
            }
            case COMMAND_ROUTER_ISIS: { //router isis
            	// router isis writes to the IS-IS routing entry looked up by this interface's
            	// display name, not to ipv6Config.
            	parms.getConfig().getRouting().getIsis().getInterface( firewallInterface.getDisplayName() ).setEnabled( true );
            	break;
            }
            default:
                break;
        }
        return null;
    } // execute
    
    
    /*
     * Utility method for formatting times ie. 8:5  becomes   8:05
     *
     */
    private static String formatInt(int time){
    	
    	// Only one-character results get a leading zero: 5 becomes "05", while 12 stays "12".
    	String ret = Integer.toString(time);
    	if(ret.length() == 1){
    		ret = "0"+ret;
    	}
   	return ret;
    }
    
    /**
     * Adds an 'ipv6 nd prefix' entry to the current interface.
     */
    private void configurePrefix(CommandArgs parms) {
        IPV6Prefix conf;
        //prefix default or prefix address
        if( parms.getInt(2) == 1 ){
            // Slot 2's int is 1 for "prefix default", which gives a prefix with no address.
            // Otherwise slot 2 holds the mask object and slot 1 the address.
            conf = new IPV6Prefix();
        }else{
            IpAddress host = parms.getObject(1);
            NetworkMask mask = (NetworkMask) parms.getObject(2);
            // Joins the printed address and mask with '/'; an address printing as 2001:db8:: and a
            // mask printing as 64 give "2001:db8::/64".
            conf = new IPV6Prefix(host.toString() + '/' + mask.toString());
        }
        //check if the user wants atparams...
        if( parms.getInt(10) == 1 ){
       	 // Slot 10 is 1 when at was typed. Slots 11 to 15 are then read as start day, month, year,
       	 // hour and minute, and slots 16 to 20 give the same for the end.
       	 int sday = parms.getInt(11);
       	 int smonth = parms.getInt(12);
       	 int syear = parms.getInt(13);
       	 int shour = parms.getInt(14);
       	 int smin = parms.getInt(15);
       	 int eday = parms.getInt(16);
       	 int emonth = parms.getInt(17);
       	 int eyear = parms.getInt(18);
       	 int ehour = parms.getInt(19);
       	 int emin = parms.getInt(20);
       	 
       	 // Each date becomes a four-item list of day, month name, year and time. Hour 8 and minute
       	 // 5 give the time "8:05".
       	 List splist = new ArrayList();
       	 splist.add(Integer.toString(sday));
       	 splist.add(monthNames[smonth]);
       	 splist.add(Integer.toString(syear));
       	 splist.add(Integer.toString(shour) + ':' + formatInt(smin));
             
       	 List eplist = new ArrayList();
       	 eplist.add(Integer.toString(eday));
       	 eplist.add(monthNames[emonth]);
       	 eplist.add(Integer.toString(eyear));
       	 eplist.add(Integer.toString(ehour) + ':' + formatInt(emin));

       	 conf.setAtParams(splist,eplist);
        }else if( parms.getInt(21) == 1 ){ //check if lifetimes are to be configured
       	  long lifetime1;
       	  long lifetime2;
       	  
       	  // Slots 4 and 5 are the infinite flags for the values in slots 3 and 6. Infinite is
       	  // stored as 0xffffffffL, the top of the 0 to 0xffffffff range the tree accepts for
       	  // lifetimes.
       	  if( parms.getInt(4) == 1 ){
       	  		lifetime1 = 0xffffffffL;
       	   }else{
           		lifetime1 = parms.getLong(3);
           }
           if( parms.getInt(5) == 1 ){
       	  		lifetime2 = 0xffffffffL;
       	   }else{
           		lifetime2 = parms.getLong(6);
           }		
       	
       		 conf.setLifetimeParams( lifetime1, lifetime2 );
        }
        
        // The three option flags are applied whether or not at or lifetimes were given.
        if( parms.getInt(7) == 1){ //no-advertise
       		conf.setNoAdvertise( true );
        }
        if( parms.getInt(8) == 1){
       		conf.setOffLink( true );
        }
        if( parms.getInt(9) == 1){
       		conf.setNoAutoConfig( true );
        }
        // Fetches the interface from the model again; execute has already checked it for null
        // before calling this method.
        submodeContext.getInterface().ipv6Config.addPrefix(conf);
    }
    
    /**
     * Build the command tree for IPv6 address support on interfaces.
     */
    private void buildCommandTree() {
        // Node ids come from the static list above. In addLiteralRange, the two node ids are
        // followed by the slot index and the int stored there, e.g. prefix stores COMMAND_PREFIX
        // in slot 1.
        resetToEmpty(rootNode);
        // isis stores COMMAND_ROUTER_ISIS in slot 1, while router is added as a plain keyword with
        // no slot.
        addLiteralRange(isisNode, rootNode, rootNode, 1, COMMAND_ROUTER_ISIS, "isis", "router isis");
        addKeyword(routerNode, isisNode, -1, "router", "router isis");
        
        //ipv6 dhcp server
        addNot(dhcpServerNode, rootNode, -1, 2, "ipv6 dhcp server");
        addKeyword(serverNode, dhcpServerNode, -1, "server", "ipv6 dhcp server");
        
        //ipv6 dhcp client pd hint ipv6address
        addNot(pdClientNode,rootNode, pdHintNode, 1, "ipv6 dhcp client pd <name>");
        addNot(pdHintArgNode,rootNode, -1, 3, "ipv6 dhcp client pd hint <ipv6 address>");
        addKeyword(pdHintNode,pdHintArgNode,pdClientNode, "hint", "ipv6 dhcp client pd hint");
        addKeyword(pdNode,pdHintNode,-1, "pd", "ipv6 dhcp client pd");
        addKeyword(dhcpClientNode, pdNode, serverNode, "client", "ipv6 dhcp client");
        addLiteralRange(dhcpNode, dhcpClientNode, routerNode, 1, COMMAND_DHCP, "dhcp", "ipv6 dhcp");
        
        //prefix options: no-autoconfig, off-link, no-advertise, at <date> <date>
        addLiteralRange(noAutoconfigNode, rootNode,rootNode, 9, 1, "no-autoconfig", "");
        addLiteralRange(offLinkNode, noAutoconfigNode,noAutoconfigNode, 8, 1, "off-link", "");
        addLiteralRange(noAdvertiseNode, offLinkNode, offLinkNode, 7, 1, "no-advertise", "");
        addStrictNumber(prefixOptionNode, noAdvertiseNode, noAdvertiseNode, 19, "");
        // The end date parts go to slots 16, 17 and 18. The year may be 1999 to 65535, the day 1
        // to 31, and the month either a number from 1 to 12 or a name from monthNames.
        addRange(prefixValidYearNode, prefixOptionNode, -1, 16, 1999, 65535, "");  //year
       	addRange(prefixValidDayNode, prefixValidYearNode,-1, 18, 1, 31, ""); //day of month 
      	addRange(prefixValidMonthNode, prefixValidDayNode, noAdvertiseNode, 17, 1, 12, ""); 
      	addList(prefixValidMonthNameNode, prefixValidDayNode, prefixValidMonthNode, 17, monthNames, "");
      	
      	addStrictNumber(prefixPreferredNode, prefixValidMonthNameNode, prefixValidMonthNameNode, 14, "");
      	 addRange(prefixPreferredYearNode, prefixPreferredNode,-1, 11, 1999, 65535, "");  //year
       	addRange(prefixPreferredDayNode, prefixPreferredYearNode,-1, 13, 1, 31, ""); //day of month 
      	addRange(prefixPreferredMonthNode, prefixPreferredDayNode, noAdvertiseNode, 12, 1, 12, ""); 
      	addList(prefixPreferredMonthNameNode, prefixPreferredDayNode, prefixPreferredMonthNode, 12, monthNames, "");
      	
      	// at stores 1 in slot 10, the flag configurePrefix tests before anything else.
      	addLiteralRange(atNode,prefixPreferredMonthNameNode,noAdvertiseNode,10,1,"at","");
      	
      	
      	//[no] ipv6 nd prefix <ipv6 address/prefix> | default [<valid> | infinite] [<preferred> | infinite]
        addOptional(prefixLifetimeSpecNode, noAdvertiseNode, 21,1);                 	
        addLiteralRange(validInfiniteNode, prefixLifetimeSpecNode, rootNode, 5, 1, "infinite", "");
        
		// Lifetimes use long ranges because 0xffffffff, 4294967295, is larger than the largest
		// int.
		addLongRange(prefixLifetimeArgsNode, prefixLifetimeSpecNode,validInfiniteNode,6, 0L, 0xffffffffL, "ipv6 nd prefix address valid-lifetime preferred-lifetime" );		
        addLiteralRange(preferredInfiniteNode,prefixLifetimeArgsNode,atNode, 4, 1, "infinite","");

	    addLongRange(prefixValidLifetimeArgNode,prefixLifetimeArgsNode,preferredInfiniteNode,3,0L, 0xffffffffL, "ipv6 nd prefix address valid-lifetime" );	
		addOptionalSpace(prefixAddressNode, prefixValidLifetimeArgNode, prefixAddressArgNode, 1, 2, 
                "ipv6 nd prefix <ipv6 address/prefix>");
    
        // default stores 1 in slot 2, which tells configurePrefix to build a prefix without an
        // address.
        addLiteralRange(prefixDefaultNode, prefixValidLifetimeArgNode, prefixAddressNode, 2, 1, "default", "ipv6 nd prefix default");
        addLiteralRange(prefixNode, prefixDefaultNode, -1, 1, COMMAND_PREFIX, "prefix", "ipv6 nd prefix");
        
        
        // ra-lifetime accepts 0 to 9000 seconds into slot 2, and reachable-time below accepts 0 to
        // 3600000 into the same slot.
        addRange(raLifetimeArgNode, rootNode, -1, 2, 0, 9000, "ipv6 nd ra-lifetime n");
        addLiteralRange(raLifetimeNode, raLifetimeArgNode, prefixNode, 1, COMMAND_RA_LIFETIME, "ra-lifetime", "ipv6 nd ra-lifetime");        
        addLiteralRange(suppressRaNode, rootNode, raLifetimeNode, 1, COMMAND_SUPPRESS_RA, "suppress-ra", "ipv6 nd suppress-ra");
        addOptional(reachableTimeSpecNode, rootNode, 1, COMMAND_REACHABLE_TIME);
        addRange(reachableTimeArgNode, reachableTimeSpecNode,-1, 2,0, 3600000, "ipv6 nd reachable-time n");
        addKeyword(reachableTimeNode,reachableTimeArgNode,suppressRaNode,"reachable-time","ipv6 nd reachable-time");
		// These nodes serve ra-interval: the optional passes COMMAND_RA_INTERVAL for slot 1.
		// addCondition is given slot 2 and value 1, with the msec range node (500 to 1800000)
		// first and the plain range node (3 to 1800) second.
		addOptional(nsIntervalSpecNode, rootNode, 1, COMMAND_RA_INTERVAL);
        addRange(nsIntervalArgNode, nsIntervalSpecNode, -1, 3, 3, 1800, "ipv6 nd ns-interval n");
        addRange(nsIntervalMsecArgNode,nsIntervalSpecNode,-1,3,500,1800000,"ipv6 nd ns-interval msec n");
		addCondition(raIntervalArgSpecNode,nsIntervalMsecArgNode,nsIntervalArgNode,2,1);	
        addLiteralRange(raIntervalMsecNode,raIntervalArgSpecNode,raIntervalArgSpecNode,2,1,"msec","ipv6 nd ra-interval msec");                
        addKeyword(raIntervalNode,raIntervalMsecNode,reachableTimeNode,"ra-interval","ipv6 nd ra-interval");
        addLiteralRange(otherConfigFlagNode, rootNode, raIntervalNode, 1, COMMAND_OTHER_CONFIG, "other-config-flag", "Hosts should use DHCP for non-address config");
        // ns-interval uses its own nodes: COMMAND_NS_INTERVAL for slot 1 and 1000 to 3600000 into
        // slot 2.
        addOptional(nsSpecNode, rootNode, 1, COMMAND_NS_INTERVAL);
        addRange(nsArgNode, nsSpecNode, -1, 2, 1000, 3600000, "ipv6 nd ns-interval n");
        addKeyword(nsIntervalNode, nsArgNode, otherConfigFlagNode, "ns-interval", "ipv6 nd ns-interval");
        addLiteralRange(managedConfigFlagNode, rootNode, nsIntervalNode, 1, COMMAND_MANAGED_CONFIG, "managed-config-flag", "Hosts should use DHCP for address config");
        // dad attempts carries COMMAND_DAD for slot 1 and takes its count into slot 2.
        addOptional(dadSpecNode, rootNode, 1, COMMAND_DAD);
        addRange(dadAttemptsArgNode, dadSpecNode, -1, 2, 0, 600, "ipv6 nd dad attempts n");
        addKeyword(dadAttemptsNode, dadAttemptsArgNode, -1, "attempts", "ipv6 nd dad attempts");
        addKeyword(dadNode, dadAttemptsNode, managedConfigFlagNode, "dad", "ipv6 nd dad");
        addKeyword(ndNode, dadNode, dhcpNode, "nd", "ipv6 nd");
        addLiteralRange(enableNode, rootNode, ndNode, 1, COMMAND_ENABLE, "enable", "ipv6 enable");
        
        // The cluster-pool name is taken as text into slot 1.
        addNot(clusterPoolNameNode, rootNode, rootNode, 1, "cluster-pool <ipv6_pool_name>");
        addKeyword(clusterPoolNode, clusterPoolNameNode, rootNode, "cluster-pool", "Configure cluster-pool name");
        addOptional(addressFamilyNode, rootNode, 3, TYPE_ADDRESS);
        addOptionalSpace(ipv6AddressNode, addressFamilyNode, addressFamilyNode, 1, 2, 
                "ipv6 address <ipv6 address/prefix>");
        // The prefix name goes to slot 4, the same slot eui-64 sets to 1; execute reads both from
        // that slot.
        addNot(prefixNameNode, ipv6AddressNode, dhcpAddressNode, 4, "prefix Name");
             
        // The standby address goes to slot 3, the slot the link-local case of execute reads as an
        // object.
        addChar(standbyAddressNode, rootNode, rootNode, 3, "Standby IPv6 address");
        addKeyword(standbyNode, standbyAddressNode, clusterPoolNode, "standby", "Configure standby address");
        addLiteralRange(eui64Node, rootNode, standbyNode, 4, 1, "eui-64", "ipv6 address <ipv6 address/prefix> eui-64");
        addOptional(eui64SpecNode, eui64Node, 3, TYPE_ADDRESS);
        addOptionalSpace(ipv6AddressPrefixNode, eui64SpecNode, prefixNameNode, 1, 2, 
                "ipv6 address <ipv6 address/prefix>");
        addLiteralRange(linkLocalNode, standbyNode, rootNode, 3, TYPE_LINK_LOCAL, "link-local", "ipv6 address <ipv6 address> "
                + "link-local");
        addChar(ipv6AddressArgNode, linkLocalNode, ipv6AddressPrefixNode, 1, "ipv6 address <ipv6 address>");
        
        //ipv6 address dhcp default
        addLiteralRange(defaultAddressNode,rootNode,rootNode,3,TYPE_DHCP_DEFAULT,"default","ipv6 address dhcp default");
        addLiteralRange(dhcpAddressNode,defaultAddressNode,ipv6AddressArgNode,3,TYPE_DHCP,"dhcp","ipv6 address dhcp"); //ipv6 address dhcp
        
       
        //ipv6 address autoconfig default trust dhcp
        addLiteralRange(trustDhcpNode, rootNode, -1,3, TYPE_TRUST_DHCP, "dhcp", "ipv6 address autoconfig default trust dhcp");
        addLiteralRange(trustIgnoreNode,rootNode,trustDhcpNode,3,TYPE_TRUST_IGNORE,"ignore","ipv6 address autoconfig default trust ignore");
        addLiteralRange(autoconfigTrustNode,trustIgnoreNode,-1,3,TYPE_AUTOCONFIG_TRUST,"trust","ipv6 address autoconfig default trust");
        addLiteralRange(autoconfigDefaultNode,autoconfigTrustNode,rootNode,3,TYPE_AUTOCONFIG_DEFAULT,"default","ipv6 address autoconfig default");
        addLiteralRange(autoconfigNode, autoconfigDefaultNode,dhcpAddressNode,3,TYPE_AUTOCONFIG,"autoconfig","ipv6 address autoconfig");  //autoconfigure
        
        // address is the node that stores COMMAND_ADDRESS in slot 1, and autoconfigNode and
        // enableNode are the two node ids it is given.
        addLiteralRange(addressNode, autoconfigNode, enableNode, 1, COMMAND_ADDRESS, "address",
                "ipv6 address");
    } // buildCommandTree


} // Ipv6InterfaceCommands
