/*
 * Parses the interface subcommand policy-route route-map with a name and stores that name as the
 * route map of the parent's system config. The constructor builds the grammar before registering
 * under "policy-route" with the parent InterfaceCommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.InterfaceBase;

public class PolicyRouteCommandHandler extends StateMachine {
    // parent parser, used during calls to execute()
    private InterfaceCommand parser;

    //valid state numbers
    static int counter = 0;

    private static final int policyRouteKeyword = counter++;
    private static final int routeMapKeyword = counter++;
    private static final int routeMapName = counter++;
    private static final int policyRouteRoot = counter++;

    /**
     * actionRouteMap and actionRouteMapName both equal actionPolicyRoute, so slot 1 is the action
     * slot and also the slot of the route-map name.
     */
    private static final int actionPolicyRoute = 1;
    private static final int actionRouteMap = actionPolicyRoute;
    private static final int actionRouteMapName = actionPolicyRoute;

    public PolicyRouteCommandHandler(InterfaceCommand p) {

        parser = p;

        defineSyntax();
        registerWithParser();
    }

    private void registerWithParser() {

        parser.addChildCommand("policy-route", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // This local named parser is the InterfaceBase from getSystemConfig; it hides the
        // InterfaceCommand field of the same name.
        InterfaceBase parser = this.parser.getSystemConfig();
        int action = args.getInt(actionPolicyRoute);

        // Only action 1 is handled; any other value leaves the config unchanged and returns null.
        switch (action) {
            case actionRouteMapName:
                parser.setRouteMap(args.getString(actionRouteMapName));
                break;
            default:
                break;
        }
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(policyRouteRoot);

        addNot(routeMapName, policyRouteRoot, policyRouteRoot ,
                actionRouteMapName, "route-map name");

        addLiteralRange(routeMapKeyword, routeMapName, -1, actionRouteMapName, 1,
                "route-map", "route-map keyword");

        addLiteral(policyRouteKeyword, routeMapKeyword, -1, "policy-route",
                "policy-route keyword");
    }
}
