/*
 * Parses table-map lines of the keyword plus one route-map name and stores that name as the
 * routing process's table map. The tree is built before the instance is registered under
 * "table-map" with the router context.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

public final class TableMapCommand extends CliCommand {
    private static int tokenCounter = 0;

    private static final int tableMapNode = tokenCounter++;             // Root node of this command's pattern tree
    private static final int routeMapNameNode = tokenCounter++;          // TABLE-MAP argument subtree - route-map name
    private static final int rootNode = tokenCounter++;                 // Node "beyond the leaf" of the tree

    private static final int NO_INDEX = 0;

    private final RouterContext context;

    public TableMapCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("table-map", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // The name word fills string slot NO_INDEX (0), and its value is passed straight to
        // setTableMap.
        context.process().setTableMap(args.getString(NO_INDEX));

        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        // The name word leads directly to rootNode, so nothing may follow the route-map name.
        addWordNode(routeMapNameNode, rootNode, -1, NO_INDEX, "route-map name");

        addKeyword(tableMapNode, routeMapNameNode, -1, "table-map",
                "Map external entry attributes into routing table");
    }
}
