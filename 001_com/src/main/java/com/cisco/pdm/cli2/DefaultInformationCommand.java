/*
 * Parses "default-information originate" and writes the result into the router config that the
 * parent RouterCommands currently returns. The tree chains the optional clauses always, metric,
 * metric-type and route-map in that order. Each keyword writes 1 to its own int slot and its value
 * to the next slot, and execute copies only the clauses whose marker slot holds 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.DefaultInformation;

//****************************************************************************
//****************************************************************************
//****************************************************************************
//**
//** OSPF default-information config command
//**
//****************************************************************************
//****************************************************************************
//****************************************************************************

/**
 * Parser supporting the default-information subcommand
 */
public class DefaultInformationCommand extends StateMachine {
    private RouterCommands parser;

    static int tokenCounter = 0;
    public static final int DEFAULT_INFORMATION_ID      = tokenCounter++;
    public static final int ORIGINATE_ID             = tokenCounter++;
    public static final int ALWAYS_ID             = tokenCounter++;
    public static final int METRIC_ID               = tokenCounter++;
    public static final int METRIC_VALUE_ID         = tokenCounter++;
    public static final int METRIC_TYPE_ID = tokenCounter++;
    public static final int METRIC_TYPE_VALUE_ID = tokenCounter++;
    public static final int ROUTE_MAP_ID = tokenCounter++;
    public static final int ROUTE_MAP_NAME_ID = tokenCounter++;
    public static final int ROOT_ID                   = tokenCounter;

    /**
     * All five constants equal 1. The tree uses VALUE_ONE_D, _E, _G and _H, while execute compares
     * with _D, _E, _F and _H, so each pair agrees.
     */
    final int VALUE_ONE_D     = 1;
    final int VALUE_ONE_E     = 1;
    final int VALUE_ONE_F     = 1;
    final int VALUE_ONE_G     = 1;
    final int VALUE_ONE_H     = 1;

    public DefaultInformationCommand(RouterCommands parser) {
        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        parser.addPrimaryListener("default-information", this);
    }

    @Override
    public Object execute(CommandArgs args) {

        DefaultInformation defaultInformation = parser.getPrimary().getRouterConfig();

        // Every executed line enables origination. The always flag is overwritten each time and
        // becomes false when "always" is absent.
        defaultInformation.setEnabled(true);

        // Pick up always
        defaultInformation.setAlways(args.getInt(1) == VALUE_ONE_D);

        // Pick up metric
        if (args.getInt(2) == VALUE_ONE_E) {
            defaultInformation.setMetric(args.getInt(3));
        }

        // Pick up the metric type
        if (args.getInt(4) == VALUE_ONE_F) {
            defaultInformation.setMetricType(args.getInt(5));
        }

        // Pick up route-map
        if(args.getInt(6) == VALUE_ONE_H) {
            defaultInformation.setRouteMap(args.getString(1));
        }
        return null;
    }        

    /**
     * Builds the syntax tree for parsing default-information
     */
    public void buildSyntax() {
        resetToEmpty(ROOT_ID);

        // Nodes are declared from the end back, each naming the node that follows it. A third
        // argument gives an alternative: route-map falls back to ROOT_ID, metric-type to
        // route-map, metric to metric-type, and always to metric.
        this.addNot (ROUTE_MAP_NAME_ID, ROOT_ID, -1, VALUE_ONE_H, "Route map name");
        this.addLiteralRange(ROUTE_MAP_ID, ROUTE_MAP_NAME_ID, ROOT_ID, 6, VALUE_ONE_H,  "route-map", "route-map keyword");
        this.addRange(METRIC_TYPE_VALUE_ID, ROUTE_MAP_ID, -1, 5, 0, Integer.MAX_VALUE, "metric-type value");
        this.addLiteralRange(METRIC_TYPE_ID, METRIC_TYPE_VALUE_ID, ROUTE_MAP_ID, 4, VALUE_ONE_G,  "metric-type", "metric-type keyword");
        this.addRange(METRIC_VALUE_ID, METRIC_TYPE_ID, -1, 3, 0, Integer.MAX_VALUE, "metric value");
        this.addLiteralRange(METRIC_ID, METRIC_VALUE_ID, METRIC_TYPE_ID, 2, VALUE_ONE_E,  "metric", "metric keyword");
        this.addLiteralRange(ALWAYS_ID, METRIC_ID, METRIC_ID, 1, VALUE_ONE_D, "always", "always keyword");
        this.addLiteral(ORIGINATE_ID, ALWAYS_ID,  -1, "originate", "originate keyword ");
        this.addLiteral(DEFAULT_INFORMATION_ID, ORIGINATE_ID, -1, "default-information", "default-information keyword ");
    }
}
