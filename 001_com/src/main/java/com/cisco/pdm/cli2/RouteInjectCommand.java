/*
 * Handles the route-inject line by enabling public key authentication and entering a sub-mode
 * whose context value is the redistribute manager. The constructor snapshots the command stack
 * into route, and handlers added through register attach to that snapshot. execute sets the
 * snapshot's value and restores it onto the stack.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.RedistributeManager;

public class RouteInjectCommand
    extends StateMachine
{
    private CommandStack registry;
    private CommandNode route;
    public RouteInjectCommand(CommandStack registry)
    {
        this.registry = registry;
        route = registry.snapshot();
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("route-inject", this);
    }

    public void register(String name, CommandCallback cb)
    {
        route.registerHandler(name, cb);
    }

    public Object getRoute()
    {
        return route.getValue();
    }

    @Override
    public Object execute(CommandArgs args)
        throws ConfigException
    {
        args.getConfig().setPublicKeyAuthEnabled(true);
        RedistributeManager rm = args.getConfig().getRedistributeManager();
        route.setValue(rm);
        registry.restore(route);
        return null;
    }

    public static final int ROUTE_ROOT = 0;
    public static final int ROUTE_KEYWORD = 1;

    private void defineSyntax()
    {
        resetToEmpty(ROUTE_KEYWORD);
        addLiteral(ROUTE_ROOT, ROUTE_KEYWORD, -1, "route-inject", "route-inject");
    }

}
