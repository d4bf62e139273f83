/*
 * Parses eigrp sub-commands and writes each one into the EigrpConfig that the DistanceRegistry
 * holds. The constructor builds the token graph in defineSyntax and only then registers the
 * command under "eigrp", so the registry never receives it before its syntax exists. When a line
 * matches, execute fetches the current config and branches on int slot 1. The numbers 1 to 5
 * passed to keywordValue in defineSyntax are the same numbers the switch handles: 1
 * log-neighbor-changes, 2 log-neighbor-warnings, 3 router-id, 4 router-id cluster-pool, 5 stub.
 */
package com.cisco.pdm.cli;

import java.util.Vector;

    public class EigrpCommand extends CliCommand {
	

    private DistanceRegistry registry;
        
    /**
     * Shared counter that numbers the token constants below in declaration order, from TOKEN_EIGRP
     * = 0 up to TOKEN_PROCESS = 11. TOKEN_ROOT reads it without incrementing, so it is 12.
     * Inserting a constant shifts every later number, including TOKEN_CLUSTER_POOL_NAME, which
     * execute also uses as an argument slot.
     */
    static int tokenCounter = 0;
    

    private static final int TOKEN_EIGRP = tokenCounter++;
    private static final int TOKEN_LOG_NEIGHBOR_CHANGES = tokenCounter++;
    private static final int TOKEN_LOG_NEIGHBOR_WARNINGS = tokenCounter++;
    private static final int TOKEN_SECONDS = tokenCounter++;
    private static final int TOKEN_ROUTER_ID = tokenCounter++;
    private static final int TOKEN_CLUSTER_POOL = tokenCounter++;
    private static final int TOKEN_CLUSTER_POOL_NAME = tokenCounter++;
    private static final int TOKEN_IP_ADDRESS = tokenCounter++;
    private static final int TOKEN_STUB = tokenCounter++;
    private static final int TOKEN_NAME = tokenCounter++;
    private static final int TOKEN_PROCESS_ID = tokenCounter++;
    private static final int TOKEN_PROCESS = tokenCounter++;
    private static final int TOKEN_ROOT = tokenCounter;   


    private static final int TOKEN_RECEIVE_ONLY = 1;
    private static final int TOKEN_CONNECTED = 2;
    private static final int TOKEN_STATIC = 3;
    private static final int TOKEN_SUMMARY = 4;
    private static final int TOKEN_REDISTRIBUTED = 5;
    
    

    public EigrpCommand(DistanceRegistry registry) {

        this.registry = registry;
        defineSyntax();
        registerCommand();

    }

    private void registerCommand() {
        registry.addCommand("eigrp", this);
    }


    @Override
    public Object execute(CommandArgs args) {

        // The config is fetched on every call, so each run writes into whatever EigrpConfig the
        // registry holds at that moment.
        com.cisco.pdm.pdmdata.routing.EigrpConfig eigrp = registry.getEigrpConfig();
        

        switch (args.getInt(1)){
                
                case 1: // log-neighbor-changes
                    eigrp.setLogNeighborChanges(args.state);
                    break;
                
                case 2: // log-neighbor-warnings
                    {
                        eigrp.setLogNeighborWarnings(args.state);
                        // Seconds come from int slot 2, the slot that the intArg for TOKEN_SECONDS
                        // names in defineSyntax.
                        int stubNumber = args.getInt(2);

                        // A value of 0 leaves the interval and its set-flag as they were, so only
                        // a nonzero seconds value, for example 30, is stored and marked as set.
                        if(stubNumber!=0){
                            eigrp.setNeighborWarningInterval(stubNumber);

                            eigrp.setNeighborWarningIntervalSet(true);
                        }

                        break;
                    }
                
                case 3: // router-id
                    // The address is read from slot 0, the slot that the ipAddressArg node names.
                    eigrp.setRouterId(args.getAddress(0).toString());
                    break;
                
                case 4: // router-id cluster-pool
                    // The pool name is read from slot TOKEN_CLUSTER_POOL_NAME, which is 6. The
                    // stringArg for that node in defineSyntax passes the same constant as its
                    // slot, so the two must change together.
                    eigrp.setRouterIdClusterPool(args.getString(TOKEN_CLUSTER_POOL_NAME));
                    break;
                
                case 5: // stub
                    eigrp.setStub(true);

                    // stub options as bit flags
                    int sum_mask = 0;

                    // Each option adds its bit: receive-only 1, connected 2, static 4, summary 8,
                    // redistributed 16. For example, "connected static" gives 6. Unknown words and
                    // nulls add nothing. A repeated word sets its bit only once, so "connected connected"
                    // gives 2.
                    for(String stringValue: (Vector<String>)args.getList(0)){
                        
                        if(stringValue == null) continue;

                        if(stringValue.equals("receive-only"))
                            sum_mask = sum_mask | 1;
                        else if(stringValue.equals("connected"))
                            sum_mask = sum_mask | 2;
                        else if(stringValue.equals("static"))
                            sum_mask = sum_mask | 4;
                        else if(stringValue.equals("summary"))
                            sum_mask = sum_mask | 8;
                        else if(stringValue.equals("redistributed"))
                            sum_mask = sum_mask | 16;
                            
                    }

                    // The mask is stored even when no option matched, so a bare stub sets stub to
                    // true with flags 0.
                    eigrp.setStubFlags(sum_mask);

                    break;

                // Any other value, including 0, changes nothing.
                default:
                    break;
            }


        return null;
    }

    /**
     * The fifth argument of each keywordValue call here, 1 to 5, is the number the switch in
     * execute matches. A new keyword therefore needs both a value here and a case there.
     */
    public void defineSyntax() {

        initNodes(TOKEN_ROOT);
        
        optionalNode(TOKEN_PROCESS, TOKEN_ROOT, TOKEN_NAME);



        valueNode(TOKEN_PROCESS_ID, TOKEN_PROCESS, 1, 0, 0);
        
        stringArg(TOKEN_NAME, TOKEN_PROCESS_ID, TOKEN_ROOT, 0, "name");

        keywordValue(TOKEN_STUB, TOKEN_PROCESS_ID, -1, 1, 5, "stub", "stub keyword"); 

        ipAddressArg(TOKEN_IP_ADDRESS, TOKEN_ROOT, -1, 0, "ip address");

        stringArg(TOKEN_CLUSTER_POOL_NAME, TOKEN_ROOT, TOKEN_ROOT, TOKEN_CLUSTER_POOL_NAME, "cluster-pool name");
        
        keywordValue(TOKEN_CLUSTER_POOL, TOKEN_CLUSTER_POOL_NAME, TOKEN_IP_ADDRESS, 1, 4, "cluster-pool", "eigrp router-id cluster-pool");

        keywordValue(TOKEN_ROUTER_ID, TOKEN_CLUSTER_POOL, TOKEN_STUB, 1, 3, "router-id", "router-id keyword");

        intArg(TOKEN_SECONDS, TOKEN_ROOT, TOKEN_ROOT, 2, 1, Integer.MAX_VALUE, "seconds");

        keywordValue(TOKEN_LOG_NEIGHBOR_WARNINGS, TOKEN_SECONDS, TOKEN_ROUTER_ID, 1, 2, "log-neighbor-warnings", "log-neighbor-warnings keyword");

        keywordValue(TOKEN_LOG_NEIGHBOR_CHANGES, TOKEN_ROOT, TOKEN_LOG_NEIGHBOR_WARNINGS, 1, 1, "log-neighbor-changes", "log-neighbor-changes keyword");
        
        // The leading eigrp keyword comes last, after TOKEN_LOG_NEIGHBOR_CHANGES, the node it
        // names, has been declared.
        keyword(TOKEN_EIGRP, TOKEN_LOG_NEIGHBOR_CHANGES, -1, "eigrp", "eigrp");

    }

}
