/*
 * Parses the dcerpc-map command and its timeout and endpoint-mapper subcommands into a DcerpcMap
 * kept in the configuration's DCERPC map collection. The constructor takes a snapshot context from
 * the command stack and builds the grammar. It then registers dcerpc-map on the stack and
 * registers the two subcommands on the snapshot, so the subcommands act on the map that the last
 * dcerpc-map line stored there. execute dispatches on the mode number that the grammar writes into
 * argument slot dcerpcTypeNode.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.gateway.DcerpcMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class DcerpcMapConfig extends StateMachine {
  private CommandStack registry;

  private CommandNode node;

  /**
   * Node identifiers are handed out from 0 in declaration order, so dcerpcMapNode is 0 and
   * epmLookupTimeoutNode is 9; dcerpcRootNode takes 10 without incrementing, one past the last
   * node.
   */
  private static int idCounter = 0;

  private static int dcerpcMapNode = idCounter++;
  private static int dcerpcMapParamNode = idCounter++;

  private static final int pinholeTimeoutKeywordNode = idCounter++;

  private static final int pinholeNode = idCounter++;

  private static final int pinholeTimeoutValueNode = idCounter++;

  private static final int endpointMapperNode = idCounter++;

  private static final int epmServiceOnlyNode = idCounter++;

  private static final int lookupOperationNode = idCounter++;

  private static final int timeoutKeywordNode = idCounter++;

  private static final int epmLookupTimeoutNode = idCounter++;

  private static final int dcerpcRootNode = idCounter;

  // argument index counter, starting at 1
  private static int counter = 1;

  /**
   * Argument slot indices are numbered separately from node identifiers: dcerpcTypeNode is slot 1,
   * the pinhole timeout uses slots 2 to 4, the three endpoint-mapper flags use slots 5 to 7 and
   * the lookup timeout uses slots 8 to 10.
   */
  private static final int dcerpcTypeNode = counter++;

  private static final int timeoutArgNode = counter++;
  private static final int timeoutSecondsNode = counter++;
  private static final int timeoutMinutesNode = counter++;
  private static final int epmOnlyFlagNode = counter++;
  private static final int lookupFlagNode = counter++;
  private static final int endpointFlagNode = counter++;
  private static final int epmTimeoutArgNode = counter++;
  private static final int epmTimeoutSecondsNode = counter++;
  private static final int epmTimeoutMinutesNode = counter++;

  /**
   * modeZero to modeTwo match the values 0, 1 and 2 that the dcerpc-map, timeout and
   * endpoint-mapper keywords write into slot dcerpcTypeNode.
   */
  private static final int modeZero = 0;

  private static final int modeOne = 1;

  private static final int modeTwo = 2;

  /**
   * Each flag keyword writes 1, so a flag slot equals this value when its keyword was given.
   */
  private static final int valueOne = 1;

  private static final int valueOneAlt = 1;

  private static final int valueOneAlt2 = 1;

  public DcerpcMapConfig(CommandStack registry) {
    this.registry = registry;
    // The snapshot is taken before any registration so that the subcommands below attach to this
    // context rather than to the stack's top level.
    node = registry.snapshot();
    defineCommands();
    registerCallbacks();
  }

  private void registerCallbacks() {
    registry.register("dcerpc-map", this);
    node.register("timeout", this);
    node.register("endpoint-mapper", this);
  }

  @Override
  public Object execute(CommandArgs args) throws ConfigException {

    switch (args.getInt(dcerpcTypeNode)) {
    case modeZero:
      // Example: "dcerpc-map m1" gives mode 0 with "m1" in string slot 0; an existing map of that
      // name is reused, otherwise a new one is added first, so repeating the command does not add
      // a second map.
      String dcerpcMapName = args.getString(0);
      KeyedCollection dcerpcMaps = args.getConfig()
          .getDcerpcMaps();
      if (!dcerpcMaps.containsKey(dcerpcMapName)) {
        DcerpcMap map = new DcerpcMap(dcerpcMapName);
        dcerpcMaps.add2(map);
      }
      DcerpcMap configMap = (DcerpcMap) dcerpcMaps.get3(dcerpcMapName);
      // Storing the map on the node and restoring the node makes it the current context, and later
      // timeout and endpoint-mapper lines read it back through node.getValue().
      node.setValue(configMap);
      registry.restore(node);
      break;
    case modeOne:
      // Modes 1 and 2 depend on an earlier dcerpc-map line having stored a DcerpcMap on the node;
      // the cast reads whatever value the node last held.
      DcerpcMap pinholeMap = (DcerpcMap) node.getValue();
      // The three TimeoutDuration parts come from slots 2, 3 and 4, in that order.
      TimeoutDuration duration = new TimeoutDuration(args
          .getInt(timeoutArgNode), args.getInt(timeoutSecondsNode), args
          .getInt(timeoutMinutesNode));
      pinholeMap.setPinholeTimeout(duration);
      break;
    case modeTwo:
      DcerpcMap endpointMap = (DcerpcMap) node.getValue();
      // Each option is handled on its own; an option that is not given leaves the map's current
      // value as it was rather than clearing it.
      if (args.getInt(epmOnlyFlagNode) == valueOne) {
        endpointMap.setEpmServiceOnly(true);
      }

      if (args.getInt(lookupFlagNode) == valueOne) {
        endpointMap.setLookupOperation(true);
      }

      // The lookup timeout is set only when the timeout keyword wrote 1 into slot
      // endpointFlagNode, and its parts come from slots 8, 9 and 10.
      if (args.getInt(endpointFlagNode) == valueOneAlt) {
        TimeoutDuration epmTimeout = new TimeoutDuration(args
            .getInt(epmTimeoutArgNode), args.getInt(epmTimeoutSecondsNode),
            args.getInt(epmTimeoutMinutesNode));
        endpointMap.setLookupTimeout(epmTimeout);
      }
      break;

    default:
      break;
    }

    return null;
  }

  public void defineCommands() {
    // Nodes are added from the end of the grammar toward its start, because each call names the
    // node that follows it; the third argument names an alternative node, with -1 for none.
    resetToEmpty(dcerpcRootNode);
    addToken(epmLookupTimeoutNode, dcerpcRootNode, -1, epmTimeoutArgNode,
        "EPM lookup timeout");
    addLiteralRange(timeoutKeywordNode, epmLookupTimeoutNode, dcerpcRootNode,
        endpointFlagNode, 1, "timeout", "keyword timeout");
    addLiteralRange(lookupOperationNode, timeoutKeywordNode, dcerpcRootNode,
        lookupFlagNode, 1, "lookup-operation", "keyword lookup-operation");
    addLiteralRange(epmServiceOnlyNode, lookupOperationNode,
        lookupOperationNode, epmOnlyFlagNode, 1, "epm-service-only",
        "keyword epm-service-only");
    // endpoint-mapper writes mode 2 and then leads to epm-service-only, lookup-operation and
    // timeout in that order, and the alternative links let each of these be skipped.
    addLiteralRange(endpointMapperNode, epmServiceOnlyNode, -1,
        dcerpcTypeNode, 2, "endpoint-mapper", "keyword endpoint-mapper");
    addToken(pinholeTimeoutValueNode, dcerpcRootNode, -1, timeoutArgNode,
        "pinhole timeout value");
    addLiteral(pinholeNode, pinholeTimeoutValueNode, -1, "pinhole",
        "keyword pinhole");
    addLiteralRange(pinholeTimeoutKeywordNode, pinholeNode,
        endpointMapperNode, dcerpcTypeNode, 1, "timeout", "keyword timeout");
    addNot(dcerpcMapParamNode, dcerpcRootNode, -1, 0, "dcerpc-map < >");
    // The keywords dcerpc-map, timeout and endpoint-mapper are chained as alternatives of one
    // another, matching the three registered command words.
    addLiteralRange(dcerpcMapNode, dcerpcMapParamNode, pinholeTimeoutKeywordNode,
        dcerpcTypeNode, 0, "dcerpc-map", "dcerpc-map");
  }
}
