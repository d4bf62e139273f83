/*
 * Defines the two-keyword command default-information originate and, when run, passes the parsed
 * command's negation flag to the routing process as its default-information setting. The tree is
 * built before the instance is registered under "default-information" with the router context.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

public final class DefaultInformationCommand extends CliCommand {
    private static int tokenCounter = 0;

    private static final int defaultInformationNode = tokenCounter++;// Root node of this command's pattern tree
    private static final int originateNode = tokenCounter++;        // Originate sub-node
    private static final int rootNode = tokenCounter++;             // Node "beyond the leaf" of the tree

    private final RouterContext context;

    public DefaultInformationCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("default-information", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        context.process().setDefaultInformation(args.isNegated());

        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        // The tree is added leaf first: originate leads to rootNode, then the leading keyword
        // leads to originate, so the two words must appear in that order.
        addKeyword(originateNode, rootNode, -1, "originate",
                "Distribute a default route");
        addKeyword(defaultInformationNode, originateNode, -1, "default-information",
                "Control distribution of default information");
    }
}
