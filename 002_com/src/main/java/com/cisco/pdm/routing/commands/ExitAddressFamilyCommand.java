/*
 * Defines the single-keyword command exit-address-family, registered under that keyword with the
 * router context. When run, it calls exitMode on the command registry taken from the context at
 * construction.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.CodedException;

public final class ExitAddressFamilyCommand extends CliCommand {
    private static int tokenCounter = 0;

    private static final int exitAddressFamilyNode = tokenCounter++;// Root node of this command's pattern tree
    /**
     * Ids follow declaration order, so the keyword node is 0 and rootNode is 1.
     */
    private static final int rootNode = tokenCounter++;             // Node "beyond the leaf" of the tree

    /**
     * This is fetched once in the constructor, so a registry the context hands out later does not
     * reach this command.
     */
    private final CommandRegistry addressFamilyHandler;

    public ExitAddressFamilyCommand(RouterContext context) {
        this.addressFamilyHandler = context.getRegistry();

        defineSyntax();
        context.registerCommand("exit-address-family", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        addressFamilyHandler.exitMode();
        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        addKeyword(exitAddressFamilyNode, rootNode, -1, "exit-address-family",
                "Exit from Address Family configuration mode");
    }
}
