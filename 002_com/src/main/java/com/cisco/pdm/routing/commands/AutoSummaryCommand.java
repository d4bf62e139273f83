/*
 * Defines the single-keyword command auto-summary and, when run, hands the parsed command's
 * negation flag to the routing process as its auto-summary setting. The constructor builds the
 * pattern tree before registering the instance under the same keyword with the router context.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

public final class AutoSummaryCommand extends CliCommand {
    private static int tokenCounter = 0;

    /**
     * Ids come from tokenCounter in declaration order, so this node is 0 and rootNode is 1.
     */
    private static final int autoSummaryNode = tokenCounter++;       // Root node of this command's pattern tree
    private static final int rootNode = tokenCounter++;             // Node "beyond the leaf" of the tree

    private final RouterContext context;

    public AutoSummaryCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("auto-summary", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        context.process().setAutoSummary(args.isNegated());

        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        addKeyword(autoSummaryNode, rootNode, -1, "auto-summary",
                "Enable automatic network number summarization");
    }
}
