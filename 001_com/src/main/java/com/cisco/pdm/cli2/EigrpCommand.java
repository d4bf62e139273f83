package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import java.util.Iterator;
import java.util.Vector;

/**
 * EigrpCommand controls the config eigrp <process> command.
 */
public class EigrpCommand extends StateMachine {
   /**
    * The command registry instance we register Eigrp <process> with.
    */
   private RouterCommands registry;

   /**
    * Index tags for accesses on EIGRP commands.
    */

   static int nextIndex = 0;

   private static final int eigrpRoot = nextIndex++;

   private static final int logNeighborChanges = nextIndex++;

   private static final int logNeighborWarnings = nextIndex++;

   private static final int secondsValue = nextIndex++;

   private static final int routerIdKeyword = nextIndex++;

   private static final int clusterPoolKeyword = nextIndex++;

   private static final int clusterPoolName = nextIndex++;

   private static final int ipAddressValue = nextIndex++;

   private static final int stubKeyword = nextIndex++;
   
   private static final int nameKeyword = nextIndex++;
  
   private static final int nameParent = nextIndex++;
  
   private static final int eigrpSub = nextIndex++;
   
   /**
    * This one is not incremented, so eigrpMode takes 12, one past eigrpSub.
    */
   private static final int eigrpMode = nextIndex;

   /**
    * Integer values of command arguments.
    */

   private static final int caseNetwork = 1;

   private static final int caseProcess = 2;

   private static final int caseName = 3;

   private static final int caseCluster = 4;

   private static final int caseReceive = 5;

   /**
    * Instantiate EIGRP command parse object.
    */
   public EigrpCommand(RouterCommands reg) {
      registry = reg;
      defineTree();
      registerKeyword();
   }

   /**
    * Register our keywords with the parser.
    */
   private void registerKeyword() {
      registry.addTertiaryListener("eigrp", this);
   }

   /**
    * Intercept Eigrp listener and generate changes on the EIGRP object.
    */
   @Override
   public Object execute(CommandArgs args) {
		EigrpProcess process = registry.getPrimaryObject();

      switch (args.getInt(1)) {
     
      case caseNetwork:
         process.setLogNeighborChanges(args.flag);
         break;      

      case caseProcess: {
         process.setLogNeighborWarnings(args.flag);
         // The seconds range starts at 1, so 0 means log-neighbor-warnings had no interval. The
         // stored interval and its set marker are then left as they were.
         int interval = args.getInt(2);
         if (interval != 0) {
            process.setNeighborWarningsInterval(interval);
            process.setNeighborWarningsEnabled(true);
         }
         break;
      }

      case caseName:
    	 
        process.setRouterId(args.getObject(0).toString());
         break;

      case caseCluster:
         // The cluster pool name sits in the slot numbered by its own tag (clusterPoolName, 6), as
         // passed to addNot in defineTree.
         process.setClusterPoolName(args.getString(clusterPoolName));
         break;

      case caseReceive:
    	 int value=0;
    	 // Every stub line also turns on default-information originate.
    	 process.setDefaultInformationOriginate(true);
    	 // The options come as a vector; each of receive-only, connected,
    	 // static, summary and redistributed adds its own bit.
    	 Vector option = (Vector) args.getAny(0); 
    	 // Bits are set per item: "connected static" gives 2 | 4 = 6. Null items are skipped,
    	 // unknown words add nothing, and a repeated word sets its bit only once.
    	 for(Iterator opt = option.iterator(); opt.hasNext();){
    		 String item = (String)opt.next();
    		 if (item == null){
    			 continue;
    		 }
    		 if(item.equals("receive-only")){
    			 value |= 1;    		 
    		 }else if(item.equals("connected")){
    			 value |= 2;
    		 }else if(item.equals("static")){
    			 value |= 4;
    		 }else if(item.equals("summary")){
    			 value |= 8;
    		 }else if(item.equals("redistributed")){
    			 value |= 16;
    		 }    			 
    	 }
    	 process.setStubFlags(value);
    	 break;
      default:
         break;
      }
      return null;
   }

   /**
    * Start bulding the decent tree for eigrp <process>.
    */
   public void defineTree() {
	  // Nodes are added leaf-first. Each addLiteralRange names the keyword added before it as its
	  // alternative, ending at the eigrp literal.
	  resetToEmpty(eigrpMode);
	  addEmpty(eigrpSub, eigrpMode, nameKeyword);
	  addChoice(nameParent, eigrpSub, 1, 0, 0);
	  addNot(nameKeyword, nameParent, eigrpMode, 0, "name");
	  addLiteralRange(stubKeyword, nameParent, -1, 1, caseReceive, "stub", "stub keyword");
	  addChar(ipAddressValue, eigrpMode, -1, 0, "ip address");
	  addNot(clusterPoolName, eigrpMode, eigrpMode, clusterPoolName, "cluster-pool name");
      addLiteralRange(clusterPoolKeyword, clusterPoolName, ipAddressValue, 1, caseCluster, "cluster-pool", "eigrp router-id cluster-pool");
      addLiteralRange(routerIdKeyword, clusterPoolKeyword, stubKeyword, 1, caseName, "router-id", "router-id keyword");
      addRange(secondsValue, eigrpMode, eigrpMode, 2, 1, Integer.MAX_VALUE, "seconds");
      addLiteralRange(logNeighborWarnings, secondsValue, routerIdKeyword, 1, caseProcess, "log-neighbor-warnings", "log-neighbor-warnings keyword");
      addLiteralRange(logNeighborChanges, eigrpMode, logNeighborWarnings, 1, caseNetwork, "log-neighbor-changes", "log-neighbor-changes keyword");
      addLiteral(eigrpRoot, logNeighborChanges, -1, "eigrp", "eigrp");
   }
}
