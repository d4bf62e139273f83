/*
 * Resolves each command keyword against a chain of nodes, trying the current node first and then
 * its ancestors. addHandler registers only on the head node. setCurrent, popNode and rewind move
 * the current-node pointer. The two parseLine overloads differ only in the configuration type they
 * pass to the nodes.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

public class HandlerChain {

    private CommandNode headNode = new CommandNode(null);
    private CommandNode currentNode = headNode;

    public void addHandler(String keyword, CommandHandler handler) {
        headNode.registerHandler(keyword, handler);
    }

    public void popNode() {
        currentNode = currentNode.parent;
    }

    /**
     * Builds a new node from the head node and leaves the current node unchanged.
     */
    public CommandNode snapshot() {
        return new CommandNode(headNode);
    }

    public void clearHandlers() {
        headNode.clear();
    }

    public void rewind() {
        currentNode = headNode;
    }

    public void setCurrent(CommandNode node) {
        currentNode = node;
    }

    public void setFlag(boolean isNewLine) {
        headNode.reset(isNewLine);
    }

    /**
     * On success, the current node stays at whichever node accepted the keyword, which may be an
     * ancestor. On failure, it is restored to where the search began.
     */
    public boolean parseLine(FirewallConfig config, String keyword) throws CommandException {
        if (currentNode.run(config, keyword))
            return true;
        CommandNode oldNode = currentNode;
        currentNode = currentNode.parent;
        while (null != currentNode) {
            if (currentNode.run(config, keyword))
                return true;
            currentNode = currentNode.parent;
        }
        currentNode = oldNode;
        return false;
    }

    public boolean parseLine(SystemConf config, String keyword) throws CommandException {
        if (currentNode.run(config, keyword))
            return true;
        CommandNode oldNode = currentNode;
        currentNode = currentNode.parent;
        while (null != currentNode) {
            if (currentNode.run(config, keyword))
                return true;
            currentNode = currentNode.parent;
        }
        currentNode = oldNode;
        return false;
    }

    public CommandNode getCurrent() {
        return currentNode;
    }
}
