/*
 * Sets the OSPF router ID from the router-id command, either as an IP address or as the name of a
 * cluster address pool. The constructor builds the token tree and registers the handler. execute
 * picks between the two forms using the cluster-pool flag in slot 1.
 */
package com.cisco.pdm.ospf.config;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public final class RouterIdCommand extends CliCommand {

  private final OspfRouterMode process;

  public RouterIdCommand(OspfRouterMode process) {
    this.process = process;

    defineOptions();
    process.registerCommand("router-id", this);
  }

  @Override
  public Object execute(CommandArgs args) throws CodedException {
    // The pool name and the address are both registered on slot 0. The slot is read as a string
    // when slot 1 is non-zero and as an object otherwise, so only one of the two setters runs per
    // call.
    OspfProcess ospfProcess = process.getProcess();
    // With cluster-pool a pool name is given instead of an address
    if (args.getInt(poolIndex) != defaultIndex)
      ospfProcess.setRouterIdPool(args.getString(defaultIndex));
    else
      ospfProcess.setRouterId(args.getObject(routerIdIndex));

    return null;
  }

  /*******************
   * Define Options
   *******************/

  private void defineOptions() {
    setRootKey(rootKey);
    /* router-id */
    addStringParam(poolNameKey, rootKey, -1, defaultIndex, "Enter name of the pool");
    // cluster-pool writes 1 into slot 1 and is followed by the pool name.
    addKeywordOption(clusterPoolKey, poolNameKey, -1, poolIndex, 1, "cluster-pool", "Configure IP address pool when L3 clustering is configured");
    addIpAddressParam(routerIdParamKey, rootKey, clusterPoolKey, defaultIndex, "OSPF router-id in IP address format");
    addKeyword(routerIdKey, routerIdParamKey, -1, "router-id", "router-id for this OSPF process");
  }

  /* router id */
  private static int nextOrdinal = 0;
  /**
   * Keys are numbered 0 to 4 in declaration order.
   */
  private static final int routerIdKey = nextOrdinal++;

  /* router id param */
  private static final int routerIdParamKey = nextOrdinal++;

  /* cluster pool */
  private static final int clusterPoolKey = nextOrdinal++;

  /* pool name */
  private static final int poolNameKey = nextOrdinal++;

  /* root */
  private static final int rootKey = nextOrdinal++;

  /* parameter indexes */
  private static final int poolIndex = 1;
  /**
   * routerIdIndex and defaultIndex both refer to slot 0.
   */
  private static final int routerIdIndex = 0;
  private static final int defaultIndex = 0;

}
