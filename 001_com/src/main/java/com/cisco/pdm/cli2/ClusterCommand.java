/*
 * Parses the cluster keywords registered on the ClusterCommands parent and applies each line to
 * the ClusterConfig from ClusterCommands.resolveClusterConfig. defineClusterSyntax makes keywords
 * store a mode id in slot 1 and their values in other slots, and execute switches on that mode and
 * calls the matching setters. After each handled mode, a shared tail applies any cluster interface
 * name or VLAN and any clacp system MAC from the same line. Modes with no case return before that
 * tail.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.HealthCheckConfig;

public class ClusterCommand extends StateMachine
{
   /**
    * Parent parser to which registerClusterKeywords adds this parser as a child.
    */
   private ClusterCommands registry;
   
   final static int ID_0 = 0;// local-unit 
   final static int ID_1 = 1;//cluster-interface 
   final static int ID_2 = 2;//vlan
   final static int ID_3 = 3;//ip
   final static int ID_4 = 4;//priority
   final static int ID_5 = 5;//key
   final static int ID_6 = 6;//conn-rebalance
   final static int ID_7 = 7;//frequency
   final static int ID_8 = 8;//health-check
   final static int ID_9 = 9;//holdtime
   final static int ID_10 = 10;//console-replicate
   final static int ID_11 = 11;//clacp
   final static int ID_12 = 12;//system-mac
   final static int ID_13 = 13;//auto
   final static int ID_14 = 14;//system-priority
   final static int ID_15 = 15;//enable
   final static int ID_16 = 16;//vss-enabled
   final static int ID_17 = 17;//clacp static-port-priority
   final static int ID_18 = 18;//monitor-interface 
   final static int ID_19 = 19;//auto-rejoin cluster-interface
   final static int ID_20 = 20;//auto-rejoin data-interface
   final static int ID_21 = 21;//auto-rejoin
   final static int ID_22 = 22;//site-id
   final static int ID_23 = 23;//flow-mobility
   
  
   /**
    * Slot where mode-setting keywords store their id; execute reads the mode from it.
    */
   static int modeIndex = 1;
   
   /**
    * Further ids are numbered from 24, after ID_23. Static fields are initialized in textual
    * order, so idCounter must stay above the fields that use it: ID_LOCAL_UNIT is 24,
    * ID_SYSTEM_MAC is 30, ID_LISP is 43, and ID_COUNT_LIMIT takes 44 without incrementing and
    * serves as the end node. Inserting a field shifts every later id and slot.
    */
   static int idCounter = ID_23 + 1;

   static int ID_LOCAL_UNIT = idCounter++;
   static int ID_CLUSTER_INTERFACE = idCounter++;
   static int ID_VLAN = idCounter++;
   static int ID_IP = idCounter++;
   static int ID_IP_ADDRESS = idCounter++;
   static int ID_PRIORITY = idCounter++;
   static int ID_SYSTEM_MAC = idCounter++;
   static int ID_KEY = idCounter++;
   static int ID_CONN_REBALANCE_FREQ = idCounter++;
   static int ID_HOLDTIME = idCounter++;
   static int ID_CLACP_MAC = idCounter++;
   static int ID_CLACP_SYSTEM_PRIORITY = idCounter++;
   static int ID_HEALTH_CHECK_IF = idCounter++;
   static int ID_SERVICE_MODULE = idCounter++;
   static int ID_SPARE = idCounter++;
   static int ID_MAX_REJOIN = idCounter++;
   static int ID_REJOIN_INTERVAL=idCounter++;
   static int ID_REJOIN_VARIATION=idCounter++;
   static int ID_SITE_ID_VALUE=idCounter++;
   static int ID_LISP=idCounter++;
   static int ID_COUNT_LIMIT=idCounter;
   
   public ClusterCommand(ClusterCommands registry)
   {
      this.registry = registry;
      defineClusterSyntax();
      registerClusterKeywords();
   } 
   
   /**
    * These eleven keywords match the chain of top-level alternatives that starts at local-unit in
    * defineClusterSyntax.
    */
   private void registerClusterKeywords()
   {
  
      registry.registerChild("local-unit", this);
      registry.registerChild("cluster-interface", this);
      registry.registerChild("priority", this);
      registry.registerChild("key", this);
      registry.registerChild("conn-rebalance", this);
      registry.registerChild("health-check", this);
      registry.registerChild("site-id", this);
      registry.registerChild("flow-mobility", this);
      registry.registerChild("console-replicate", this);
      registry.registerChild("clacp", this);
      registry.registerChild("enable", this);

   }

   @Override
   public Object execute(CommandArgs args)
   {
     
      ClusterConfig clusterConfig = ClusterCommands.resolveClusterConfig(args);
      int modeId = args.getInt(modeIndex);
      switch (modeId)
      {
         case ID_0://local-unit
         {
            // The name is read from string slot ID_LOCAL_UNIT (24); when it is null, the stored
            // local unit is kept.
            String localUnit = args.getString(ID_LOCAL_UNIT);
            if(localUnit!=null)
            {
               clusterConfig.setLocalUnit(localUnit);
            }
         }
            break;
         // The address and netmask are read from object slots 0 and 1, which are filled by the two
         // value nodes after the "ip" keyword.
         case ID_3:
            clusterConfig
                  .setControlLinkIp(args.getObject(0).toString());
            clusterConfig
                  .setControlLinkNetmask(args.getObject(1).toString());
            break;
         case ID_4:
            clusterConfig.setPriority(args
                  .getInt(ID_PRIORITY));
            break;
         case ID_5:// key
            clusterConfig
                  .setKey(args.getString(ID_KEY));
            break;
         // Mode 7 comes from the "frequency" keyword, so rebalancing is switched on only together
         // with a frequency of 1 to 360 from slot ID_CONN_REBALANCE_FREQ.
         case ID_7:
            clusterConfig.setConnRebalance(true);
            clusterConfig.setConnRebalanceFrequency(args
                  .getInt(ID_CONN_REBALANCE_FREQ));
            break;
         case ID_8:
            // The health-check state comes from the args.flag field rather than from a slot.
            clusterConfig.setHealthCheck(args.flag);
            break;
         // The holdtime text is in string slot 1, where the ID_HOLDTIME node stores it; giving a
         // holdtime also switches health checking on.
         case ID_9:
            clusterConfig.setHoldTime(args.getString(1));
            clusterConfig.setHealthCheck(true);
            break;
         case ID_10: //console-replicate
            clusterConfig.setConsoleReplicate(true);
            break;
         case ID_13: //clacp system-mac auto
            clusterConfig.setAutoMac(true);
            break;
         case ID_14: //clacp system-priority 1-65535
            clusterConfig.setLacpPriority(args.getInt(2));
            break;
         case ID_15: //enable
            clusterConfig.setClusterEnabled(true);
            break;
         // vss-enabled is reachable only as the next node after a holdtime value. For example,
         // "health-check holdtime 3 vss-enabled" sets holdtime "3", health checking and broadcast
         // to all ports.
         case ID_16: 
          clusterConfig.setHoldTime(args.getString(1));
          clusterConfig.setHealthCheck(true);
          clusterConfig.setBroadcastToAllPorts(true);
          break;
         case ID_17:
            clusterConfig.setStaticPortPriority(true);
            break;
         // service-module stores ID_SERVICE_MODULE (37) in slot 2. Any other word after
         // monitor-interface is an interface name in string slot 18 and is appended to the monitor
         // list.
         case ID_18:
            //health-check monitor interface Service-module
            if(args.getInt(2) == ID_SERVICE_MODULE){
               clusterConfig.setServiceModuleMonitor(true);
            }else{
               clusterConfig.getMonitorInterfaces().add(args.getString(18));
            }
            break;
         // The maximum number of attempts arrives as text in slot 1: text containing "unlimited"
         // gives -1, and other text goes to Integer.parseInt, which throws NumberFormatException
         // if it is not a number. The interval (slot 2, 2 to 60) and variation (slot 3, 1 to 3,
         // cast to short) follow, so "3" with 5 and 2 gives a cluster-interface entry of 3, 5 and
         // 2.
         case ID_19:
         {      
            //auto-rejoin cluster interval <number> variation <number>
            String max = args.getString(1);
            HealthCheckConfig hc = new HealthCheckConfig
            (
                  "cluster-interface" , 
                  max.contains("unlimited")? -1:Integer.parseInt(max), 
                        args.getInt(2),//rejoin interval
                        (short)args.getInt(3)//rejoin variation
             );
            clusterConfig.getInterfaceAddresses().add(hc);
            break;
         }
         
         // Same as the cluster-interface case but tagged "data-interface"; both kinds go into the
         // same list.
         case ID_20:
         {
            //auto-rejoin data interval <number> variation <number> 
            String max = args.getString(1);
            HealthCheckConfig hc = new HealthCheckConfig
            (
                  "data-interface" , 
                  max.contains("unlimited")? -1:Integer.parseInt(max), 
                        args.getInt(2),//rejoin interval
                        (short)args.getInt(3)//rejoin variation
            );
            clusterConfig.getInterfaceAddresses().add(hc);
            break;
         }
         case ID_22://site-id
         {
            // The site-id value node stores 1 to 8 in slot ID_22.
            clusterConfig.setSiteId(args.getInt(ID_22));
         }
            break;
         // The lisp literal writes ID_LISP (43) into slot ID_23, so the flag is true only when
         // lisp was given.
         case ID_23://flow-mobility
         {
           //cluster-config(config-cluster)#site-id 1
           //cluster-config(config-cluster)#flow-mobility lisp
            clusterConfig.setFlowMobilityLisp(args.getInt(ID_23) == ID_LISP);
         }
            break;
         // This mode has nothing of its own to set; the interface name or VLAN is applied below.
         case ID_1: //cluster-interface without ip
            break;
         // Modes with no case return here and skip the interface and MAC handling. One example is
         // ID_12, when system-mac is given a MAC but no system-priority.
         default:
            return null;
      }

      // Applied after every handled mode: the name from slot 25 and, below, a non-zero VLAN from
      // slot 26.
      String clusterInterfaceName = args.getString(ID_CLUSTER_INTERFACE);
      if (clusterInterfaceName != null)
         clusterConfig.setClusterInterface(clusterInterfaceName);
      
      // The VLAN is checked after the name, so a VLAN wins over a name; VLAN 10 becomes "Vlan10".
      int vlan = args.getInt(ID_VLAN);
      if (vlan != 0)
         clusterConfig.setClusterInterface("Vlan" + vlan);

       // This runs for every handled sub-command. The H.H.H value is stored in slot 30, which is
       // ID_SYSTEM_MAC. The MAC and auto flag change only when a MAC is given or for clacp auto/system-priority.
       String mac = args.getString(ID_SYSTEM_MAC);
       if (mac != null || modeId == ID_13 || modeId == ID_14)
       {
          clusterConfig.setSystemMac(mac);
          // With no MAC, as for "clacp system-mac auto", the MAC becomes null and auto MAC is
          // turned on; a given H.H.H value turns auto MAC off.
          clusterConfig.setAutoMac(mac==null);
       }
      return null;
   }
   
   /**
    * Adds nodes from the end node ID_COUNT_LIMIT up to local-unit. The third argument chains the
    * top-level alternatives in the order local-unit, cluster-interface, priority, key,
    * conn-rebalance, health-check, site-id, flow-mobility, console-replicate, clacp, enable. All
    * but conn-rebalance and clacp store their own id in slot modeIndex.
    */
   public void defineClusterSyntax()
   {

      // Raw numbers below, such as 3, 8, 15, 16 and 18, are the ID_ constants of the same value,
      // used as node ids and as mode values.
      resetToEmpty(ID_COUNT_LIMIT);
      //  enable
      addLiteralRange(ID_15, ID_COUNT_LIMIT, -1, modeIndex, ID_15, "enable", "enable");
      //clacp system-mac [auto | H.H.H.] [system-priority 1-65535] 
      addRange(ID_CLACP_SYSTEM_PRIORITY, ID_COUNT_LIMIT, ID_COUNT_LIMIT, 2, 1, 65535, "clacp system-mac [auto|<H.H.H>] system-priority 1-65535");
      
      // system-priority 1-65535
      addLiteralRange(ID_14, ID_CLACP_SYSTEM_PRIORITY, 15, modeIndex, ID_14, "system-priority", "system-priority keyword");
      
      //static-port-priority 
      addLiteralRange(ID_17, ID_COUNT_LIMIT, ID_COUNT_LIMIT, modeIndex, ID_17, "static-port-priority", "clacp static-port-priority");

      //H.H.H.
      addNot(ID_CLACP_MAC, ID_14, ID_COUNT_LIMIT, 30, "clacp system-mac <H.H.H.>");
      
      //auto
      addLiteralRange(ID_13, ID_14, ID_CLACP_MAC, modeIndex, ID_13, "auto", "clacp system-mac auto");
      //system-mac
      addLiteralRange(ID_12, ID_13, ID_17 , modeIndex, ID_12, "system-mac", "clacp system-mac");
      //clacp
      addLiteral(ID_11, ID_12, ID_15, "clacp", "clacp");
      
      //console-replicate
      addLiteralRange(ID_10, ID_COUNT_LIMIT, ID_11, modeIndex, ID_10, "console-replicate", "console-replicate");
      
      //vss-enabled
      addLiteralRange(ID_16, ID_COUNT_LIMIT, ID_COUNT_LIMIT, modeIndex, ID_16, "vss-enabled", "vss-enabled"); 
      
      //lisp
      addLiteralRange(ID_LISP, ID_COUNT_LIMIT, -1, ID_23, ID_LISP, "lisp", "lisp");
      //flow-mobility
      addLiteralRange(ID_23, ID_LISP, ID_10, modeIndex, ID_23, "flow-mobility", "flow-mobility");
      
      // site-id value
      addRange(ID_SITE_ID_VALUE, ID_COUNT_LIMIT, -1, ID_22, 1, 8, "site-id value");
      // site-id stores ID_22 as its mode and leads to the value node; its alternative is
      // flow-mobility.
      addLiteralRange(ID_22, ID_SITE_ID_VALUE, ID_23, modeIndex, ID_22, "site-id", "site-id");
      
      //service-module
      addNot(ID_HEALTH_CHECK_IF, ID_COUNT_LIMIT, -1, 18, "Interface name for health-check monitoring");
      // service-module ends the line after storing its value in slot 2; when it does not match,
      // ID_HEALTH_CHECK_IF takes the interface name.
      addLiteralRange(ID_SERVICE_MODULE, ID_COUNT_LIMIT, ID_HEALTH_CHECK_IF, 2, ID_SERVICE_MODULE, "service-module", "health check for service-module");
      
      //monitor-interface
      addLiteralRange(18, ID_SERVICE_MODULE, -1, modeIndex, 18, "monitor-interface", "health-check monitor interface");
      
      //interval variation
      addRange(ID_REJOIN_VARIATION, ID_COUNT_LIMIT, ID_COUNT_LIMIT, 3, 1, 3 , "auto-rejion interval variation");
      
      //interval
      addRange(ID_REJOIN_INTERVAL, ID_REJOIN_VARIATION, ID_COUNT_LIMIT, 2, 2, 60, "auto-rejoin interval");
      
      //max-rejoin-attempts
      addNot(ID_MAX_REJOIN, ID_REJOIN_INTERVAL, -1, 1, "max-rejoin-attempts");
      
      //auto-rejoin
      addLiteral(ID_21, ID_MAX_REJOIN, -1, "auto-rejoin", "auto-rejoin");   
      
      //cluster-interface
      addLiteralRange(ID_19, ID_21, 18, modeIndex, ID_19, "cluster-interface", "auto rejoin data-interface");
      
      //data-interface
      addLiteralRange(ID_20, ID_21, ID_19, modeIndex, ID_20, "data-interface", "auto rejoin cluster-interface");
      
      //health-check holdtime <holdtime>
      addNot(ID_HOLDTIME, 16, ID_COUNT_LIMIT, 1, "health-check holdtime <holdtime>");
      
      // holdtime <holdtime>
      addLiteralRange(9, ID_HOLDTIME, ID_20, modeIndex, 9, "holdtime", "health-check holdtime");
      
      //health-check
      addLiteralRange(8, 9, ID_22, modeIndex, 8, "health-check", "health-check");
      
      
      
      //conn-rebalance frequency <1-360>
      addRange(ID_CONN_REBALANCE_FREQ, ID_COUNT_LIMIT, ID_COUNT_LIMIT, ID_CONN_REBALANCE_FREQ, 1, 360, "conn-rebalance frequency <1-360>");
      //frequency 
      addLiteralRange(7, ID_CONN_REBALANCE_FREQ, ID_COUNT_LIMIT, modeIndex, 7, "frequency", "conn-rebalance frequency");
      //conn-rebalance
      addLiteral(6, 7, 8, "conn-rebalance", "conn-rebalance");
      
      //key <key_phrase>
      addNot(ID_KEY, ID_COUNT_LIMIT, ID_COUNT_LIMIT, ID_KEY, "key <key>");
      //key 
      addLiteralRange(5, ID_KEY, 6, modeIndex, 5, "key", "key");
      
      //priority <1-100>
      addRange(ID_PRIORITY, ID_COUNT_LIMIT, ID_COUNT_LIMIT, ID_PRIORITY, 1, 100, "priority <number>");
      //priority 
      addLiteralRange(4, ID_PRIORITY, 5, modeIndex, 4, "priority", "priority");
      
      //string with IP address. netmask must always follow IP address.
      addLetter(ID_IP_ADDRESS, ID_COUNT_LIMIT, ID_COUNT_LIMIT, 1, "cluster-interface <interface> ip <ip_address> <mask>");
      
      // ip
      addChar(ID_IP, ID_IP_ADDRESS, ID_IP_ADDRESS, 0, "cluster-interface <interface> ip <ip_address> <mask>");
      // "ip" stores mode 3 and must be followed by an address (slot 0) and a mask (slot 1).
      // Because its alternative is the end node, cluster-interface may stop after the interface
      // name or VLAN.
      addLiteralRange(3, ID_IP, ID_COUNT_LIMIT, modeIndex, 3, "ip", "cluster-interface <interface> ip");
      
      //cluster-interface <Ethernet, port-channel etc.>
      addNot(ID_CLUSTER_INTERFACE, 3, -1, ID_CLUSTER_INTERFACE,"cluster-interface <Ethernet, port-channel etc.>");
      //cluster-interface vlan <number>
      addRange(ID_VLAN, 3, -1, ID_VLAN, 1, 4094,"cluster-interface vlan <number>");
      //vlan
      addLiteral(2,ID_VLAN, ID_CLUSTER_INTERFACE, "vlan", "cluster-interface vlan");
      
      // cluster-interface
      addLiteralRange(1, 2, 4, modeIndex, 1, "cluster-interface", "cluster-interface");
     
      
      //generic string, just to get us to next word in command.
      addNot(ID_LOCAL_UNIT, ID_COUNT_LIMIT, ID_COUNT_LIMIT, ID_LOCAL_UNIT, "local-unit <name >");
      //local-unit
      addLiteralRange(0, ID_LOCAL_UNIT, 1, modeIndex, 0, "local-unit", "local-unit");
   }
   

}
