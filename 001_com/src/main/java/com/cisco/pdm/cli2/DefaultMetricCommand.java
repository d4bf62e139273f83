/*
 * Reads a "default-metric" line as five numbers and copies them, in order, onto the EIGRP process
 * the registry holds as its primary object. The constructor builds the token chain before
 * registering as a tertiary listener, so the tree is complete before any dispatch can reach it.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

public class DefaultMetricCommand
  extends StateMachine
{
  private RouterCommands registry;
  
  public DefaultMetricCommand(RouterCommands routerCommands)
  {
    registry = routerCommands;
    defineMetricTree();
    registerCommand();
  }
  
  private void registerCommand() {
    registry.addTertiaryListener("default-metric", this);
  }
  
  @Override
  public Object execute(CommandArgs args)
  {
    // Slot 1 is the only value read as a long; slots 2 to 5 are ints, matching the range kinds
    // defined in defineMetricTree.
    EigrpProcess eigrpProcess = registry.getPrimaryObject();
    eigrpProcess.setDefaultMetricBandwidth(args.getLong(1));
    eigrpProcess.setDefaultMetricDelay(args.getInt(2));
    eigrpProcess.setDefaultMetricReliability(args.getInt(3));
    eigrpProcess.setDefaultMetricLoad(args.getInt(4));
    eigrpProcess.setDefaultMetricMtu(args.getInt(5));
    return null;
  }
  
  public void defineMetricTree() {
    resetToEmpty(metricsRootToken);
    // Built backwards: the fifth value leads to the root, and each earlier value leads to the one
    // after it.
    addRange(metricsFiveToken, metricsRootToken, -1, 5, 1, Integer.MAX_VALUE, "metrics");
    addRange(metricsFourToken, metricsFiveToken, -1, 4, 1, Integer.MAX_VALUE, "metrics");
    addRange(metricsThreeToken, metricsFourToken, -1, 3, 0, Integer.MAX_VALUE, "metrics");
    addRange(metricsTwoToken, metricsThreeToken, -1, 2, 1, Integer.MAX_VALUE, "metrics");
    addLongRange(metricsLongToken, metricsTwoToken, -1, 1, 1L, 2147483647L, "metrics");
    addLiteral(defaultMetricToken, metricsLongToken, -1, "default-metric", "default-metric keyword");
  }
  
  static int tokenCounter = 0;
  
  private static final int defaultMetricToken = tokenCounter++;
  private static final int metricsLongToken = tokenCounter++;
  private static final int metricsTwoToken = tokenCounter++;
  private static final int metricsFourToken = tokenCounter++;
  private static final int metricsFiveToken = tokenCounter++;
  private static final int metricsThreeToken = tokenCounter++;
  /**
   * The root takes the counter without incrementing it, so it is one past the last id: 6.
   */
  private static final int metricsRootToken = tokenCounter;
}
