/*
 * Defines the single-keyword command synchronization and, when run, hands the parsed command's
 * negation flag to the routing process as its synchronization setting. The tree is built before
 * the instance is registered under "synchronization" with the router context.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

public final class SynchronizationCommand extends CliCommand {
    private static int tokenCounter = 0;

    /**
     * Ids follow declaration order, so this node is 0 and rootNode is 1.
     */
    private static final int synchronizationNode = tokenCounter++;      // Root node of this command's pattern tree
    private static final int rootNode = tokenCounter++;                 // Node "beyond the leaf" of the tree

    private final RouterContext context;

    public SynchronizationCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("synchronization", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        context.process().setSynchronization(args.isNegated());

        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        addKeyword(synchronizationNode, rootNode, -1, "synchronization",
                "Perform IGP synchronization");
    }
}
