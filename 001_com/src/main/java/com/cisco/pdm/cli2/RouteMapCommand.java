/*
 * Parses route-map TAG [ACTION] [SEQUENCE] and builds the RouteMap with the chosen action and
 * sequence. The map is added to the config's route maps and stored as the value of a command-stack
 * snapshot taken at construction. That snapshot is then handed back through restore. Entries
 * registered with addEntry go into the same snapshot, and getRouteMap returns the map from the
 * latest execute, or null before the first.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.routemap.RouteMap;

import java.util.Arrays;
import java.util.List;

final class RouteMapCommand extends StateMachine {
	private static int nodeCounter = 0;
	private static final int ROUTE_MAP_NODE = nodeCounter++;
	private static final int ROUTE_MAP_TAG_NODE = nodeCounter++;
	private static final int SET_ACTION_NODE = nodeCounter++;
	private static final int SEQUENCE_KEYWORD_NODE = nodeCounter++;
	private static final int SEQUENCE_NUMBER_NODE = nodeCounter++;
	private static final int ACTION_NODE = nodeCounter++;
    private static final int ROOT_NODE = nodeCounter;

    private static final int PERMIT_ACTION = 1;
    private static final int DENY_ACTION = 2;
    private static final int THIRD_ACTION = 3;
    private static final int FOURTH_ACTION = 4;
    private static final int DEFAULT_ACTION = 0;
	private final static List<RouteMap.Action2> ACTION_TYPES = Arrays.asList(RouteMap.Action2.values());

    private final CommandStack registry;
    private RouteMap routeMap;
    private final CommandNode routeMapTable;

	public RouteMapCommand(CommandStack registry) {
        this.registry = registry;
        this.routeMapTable = registry.snapshot();
		defineSyntax();
		registry.register("route-map", this);
	}

    public RouteMap getRouteMap() {
        return this.routeMap;
    }

    public void addEntry(String name, CommandCallback callback) {
        this.routeMapTable.registerHandler(name, callback);
    }

    @Override
	public Object execute(CommandArgs args) {
		// Slot 2 is set to 1 by the optional node after the action list, and slot 1 holds the
		// action's index in ACTION_TYPES. Without an action, DEFAULT_ACTION is used.
		RouteMap.Action2 action = args.getInt(2) != 0 ? RouteMapCommand.ACTION_TYPES.get(args.getInt(1)) : RouteMap.DEFAULT_ACTION;
        // Slot 4 is set by the optional node after the number in slot 3, and without a number the
        // sequence is 10. For example, route-map M ACTION 20 gives slot 3 = 20 and slot 4 = 1, so
        // the sequence is 20.
        int sequence = args.getInt(4) != 0 ? args.getInt(3) : 10;
        this.routeMap = new RouteMap(args.getString(0), action, sequence);
        Firewall config = args.getConfig();
        config.getRouteMaps().createRouteMapObject(this.routeMap);
        this.routeMapTable.setValue(this.routeMap);
        this.registry.restore(this.routeMapTable);

		return null;
	}

	private void defineSyntax() {
		resetToEmpty(ROOT_NODE);
        addOptional(ACTION_NODE, ROOT_NODE, 4, 1);
        addRange(SEQUENCE_NUMBER_NODE, ACTION_NODE, ROOT_NODE, 3, 0, 65535, "Sequence to insert to/delete from existing route-map entry");
        addOptional(SEQUENCE_KEYWORD_NODE, SEQUENCE_NUMBER_NODE, 2, 1);
        addListOf(SET_ACTION_NODE, SEQUENCE_KEYWORD_NODE, SEQUENCE_NUMBER_NODE, 1, RouteMapCommand.ACTION_TYPES, "Route Map Set action");
        addNot(ROUTE_MAP_TAG_NODE, SET_ACTION_NODE, -1, 0, "Route map tag");
		addLiteral(ROUTE_MAP_NODE, ROUTE_MAP_TAG_NODE, -1, "route-map", "Create route-map or enter route-map configuration mode");
	}
}
