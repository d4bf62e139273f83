/*
 * Registers "access-list" with the IPv6 command group and parses it through one matcher node that
 * writes slot 0 and then ends. execute makes no change to the configuration and returns null.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;

public class Ipv6AccessListParser extends StateMachine {
    private static int nodeCount;
    private static final int ACCESS_LIST_NODE;
    private static final int END;
    private static final DefaultMatcher MATCHER;

    static {
        nodeCount = 0;
        ACCESS_LIST_NODE = nodeCount++;
        END = nodeCount;
        // A single DefaultMatcher, created once in the static block, is shared by every instance.
        MATCHER = new DefaultMatcher(true);
    }

    public Ipv6AccessListParser(Ipv6Commands ipv6Commands) {
        buildNodes();
        ipv6Commands.register("access-list", this);
    }

    @Override
    public Object execute(CommandArgs commandLine) throws ConfigException {
        return null;
    }

    private void buildNodes() {
        allocateNodes(END);
        addMatcherNode(ACCESS_LIST_NODE, END, -1, 0, MATCHER);
    }
}
