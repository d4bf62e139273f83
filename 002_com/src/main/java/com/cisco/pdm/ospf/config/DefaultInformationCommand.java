/*
 * Parses the OSPF "default-information originate" command and writes its settings onto the process
 * that the enclosing router mode returns. The constructor builds the token tree in defineOptions
 * before registering this handler under "default-information", so the tree exists before the
 * command can be dispatched. execute reads integer slots from CommandArgs. A non-zero flag slot
 * counts as its keyword being present, and a paired slot holds that keyword's value.
 */
package com.cisco.pdm.ospf.config;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public final class DefaultInformationCommand extends CliCommand {

  private final OspfRouterMode process;

  public DefaultInformationCommand(OspfRouterMode process) {
    this.process = process;

    defineOptions();
    process.registerCommand("default-information", this);
  }

  /*******************
   * Override
   *******************/

  @Override
  public Object execute(CommandArgs args) throws CodedException {
    // Flags and values come in pairs of slots. The metric keyword sets slot 2 and its value sits
    // in slot 5. metric-type sets slot 3 and its 1-2 value sits in slot 4. route-map sets slot 6
    // and its name sits in slot 0. For example, "metric 10 metric-type 2" leaves slots 2 and 3
    // non-zero, so the metric becomes 10 and the type 2. An absent route-map leaves slot 6 at 0
    // and the route map untouched.
    OspfProcess ospfProcess = process.getProcess();

    ospfProcess.setDefaultInformationOriginate(true);
    // originate is set to true on every call. The always keyword is registered on slot 1 with
    // value 1, so typing always gives true and leaving it out (slot 0) gives false.
    ospfProcess.setDefaultInformationAlways(args.getInt(externalTypeIndex) != defaultIndex);

    /* metric */
    if (args.getInt(linkStateIndex) != defaultIndex)
      ospfProcess.setDefaultInformationMetric(args.getInt(metricIndex));

    /* metric type */
    if (args.getInt(metricTypeIndex) != defaultIndex)
      ospfProcess.setDefaultInformationMetricType(args.getInt(metricValueIndex));

    /* route-map */
    if (args.getInt(routeMapIndex) != defaultIndex)
      ospfProcess.setDefaultInformationRouteMap(args.getString(defaultIndex));

    return null;
  }

  /*******************
   * Define Options
   *******************/

  private void defineOptions() {
    // Options are added from the tail back to the head. Each call's second argument names the key
    // that follows, giving the chain default-information, originate, always, metric, metric value,
    // metric-type, link-state type, route-map, route-map name, root. The ranges passed here are 0
    // to 16777214 for the metric and 1 to 2 for the type.
    setRootKey(rootKey);

    /* route-map */
    addStringParam(routeMapNameKey, rootKey, -1, defaultIndex, "Route-map name");
    // route-map is registered with value 1 on slot 6, the flag execute checks before reading the
    // name from slot 0.
    addKeywordOption(routeMapKey, routeMapNameKey, rootKey, routeMapIndex, 1, "route-map",
            "Route-map reference");

    /* linkstate-type */
    addIntParam(linkStateKey, routeMapKey, -1, metricValueIndex, 1, 2, "OSPF Link State type");

    /* metric-type */
    addKeywordOption(metricTypeKey, linkStateKey, routeMapKey, metricTypeIndex, 1,
            "metric-type", "OSPF metric type for default routes");

    /* metric-value*/
    addIntParam(metricValueKey, metricTypeKey, -1, metricIndex, 0, 16777214, "OSPF metric");
    /* metric */
    addKeywordOption(metricKey, metricValueKey, metricTypeKey, linkStateIndex, 1, "metric",
            "OSPF default metric");
    /* always */
    addKeywordOption(alwaysKey, metricKey, metricKey, externalTypeIndex, 1, "always",
            "Always advertise default route");
    /* originate */
    addKeyword(originateKey, alwaysKey, -1, "originate",
            "Distribute default route");
    /* default-information */
    addKeyword(defaultInformationKey, originateKey, -1, "default-information",
            "Distribution of default information");

  }

  /*******************
   * Parameter indexes
   *******************/

  /* Key coding */
  private static int nextOrdinal = 0;

  /**
   * Keys take 0 to 9 in declaration order, because static initializers run top to bottom after
   * nextOrdinal is set to 0. Reordering these lines renumbers the keys.
   */
  private static final int defaultInformationKey = nextOrdinal++;
  private static final int originateKey = nextOrdinal++;
  private static final int alwaysKey = nextOrdinal++;
  private static final int metricKey = nextOrdinal++;
  private static final int metricValueKey = nextOrdinal++;
  private static final int metricTypeKey = nextOrdinal++;
  private static final int linkStateKey = nextOrdinal++;
  private static final int routeMapKey = nextOrdinal++;
  private static final int routeMapNameKey = nextOrdinal++;
  private static final int rootKey = nextOrdinal++;

  /* Parameter indexes */
  private static final int externalTypeIndex = 1;
  /**
   * Slot numbers must match those passed in defineOptions. Slot 0 holds the route-map name, and
   * execute also treats 0 as the "not given" value of every flag slot.
   */
  private static final int linkStateIndex = 2;
  private static final int metricTypeIndex = 3;
  private static final int metricValueIndex = 4;
  private static final int metricIndex = 5;
  private static final int routeMapIndex = 6;
  private static final int defaultIndex = 0;

}
