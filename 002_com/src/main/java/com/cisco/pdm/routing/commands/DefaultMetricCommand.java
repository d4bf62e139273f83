/*
 * Declares the default-metric keyword in a pattern tree and registers the command under
 * "default-metric" with the router context. Execute reads no arguments and returns null.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

public final class DefaultMetricCommand extends CliCommand {
    private static int tokenCounter = 0;

    /**
     * Ids follow declaration order: this node is 0, parentNode is 1 and rootNode is 2.
     */
    private static final int defaultMetricNode = tokenCounter++;    // Root node of this command's tree
    private static final int parentNode = tokenCounter++;           // Node following the keyword
    private static final int rootNode = tokenCounter++;             // Node "beyond the leaf" of the tree

    private static final int NO_INDEX = 0;

    private final RouterContext context;

    public DefaultMetricCommand(RouterContext context) {
        this.context = context;

        // defineSyntax runs before registerCommand, so the instance is registered with its keyword
        // already defined.
        defineSyntax();
        context.registerCommand("default-metric", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        addKeyword(defaultMetricNode, parentNode, -1, "default-metric",
                "Set metric of redistributed routes");
    }
}
