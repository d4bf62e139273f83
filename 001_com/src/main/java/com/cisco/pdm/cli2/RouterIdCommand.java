/*
 * Parses router-id and its alias routerid inside router context, and stores the router id on the
 * parser's primary OSPF process, plus a cluster pool name when one is given. The id lands in
 * string slot 1 and the pool name in string slot 2. The cluster-pool keyword marks its presence by
 * writing its own node id, 2, into int slot 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * router-id <name> [cluster-pool <pool-name>]
 * 
 */
public class RouterIdCommand extends StateMachine {

   private RouterCommands parser;

   static int tokenCounter = 0;
   static int argIndex = 1;

   public final static int ROUTER_ID_TOKEN = tokenCounter++;
   public final static int ROUTER_ID_VALUE = tokenCounter++;
   public final static int CLUSTER_POOL_KEYWORD = tokenCounter++;
   public final static int POOL_NAME_VALUE = tokenCounter++;
   public final static int ROUTERID_KEYWORD = tokenCounter++;
   public final static int TOKEN_COUNT = tokenCounter;

   public RouterIdCommand(RouterCommands parser) {
      this.parser = parser;
      defineSyntax();
      registerKeywords();
   }

   private void registerKeywords() {
      parser.addPrimaryListener("router-id", this);
      parser.addPrimaryListener("routerid", this);
   }

   @Override
   public Object execute(CommandArgs cmdArgs) {
      OspfProcess proc = parser.getPrimary();

      proc.setRouterId(cmdArgs.getString(1));

      // CLUSTER_POOL_KEYWORD is both a node id and the code the keyword stores, so this check
      // stays in step if the nodes are renumbered.
      if (cmdArgs.getInt(argIndex) == CLUSTER_POOL_KEYWORD) {
         proc.setClusterPoolId(cmdArgs.getString(2));
      }

      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);

      addNot(ROUTER_ID_VALUE, TOKEN_COUNT, -1, 1, "router id");

      addLiteral(ROUTERID_KEYWORD, ROUTER_ID_VALUE, -1, "routerid",
                 "router-id keyword ");

      addNot(POOL_NAME_VALUE, TOKEN_COUNT, -1, 2, "pool name");
      addLiteralRange(CLUSTER_POOL_KEYWORD, POOL_NAME_VALUE, ROUTER_ID_VALUE,
                      argIndex, CLUSTER_POOL_KEYWORD, "cluster-pool",
                      "router-id cluster-pool");

      addLiteral(ROUTER_ID_TOKEN, CLUSTER_POOL_KEYWORD, ROUTERID_KEYWORD,
                 "router-id", "router-id keyword ");
   }
}
