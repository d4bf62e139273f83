/*
 * Handles the neighbor subcommand of an EIGRP router block. defineSyntax chains the keyword, an
 * address, the interface keyword and an interface name. execute then adds one neighbor entry to
 * the process that the RouterCommands registry returns as its primary object, and this handler
 * joins that registry as a tertiary listener. Token ids come from a static counter, and the root
 * takes the id after the last token.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.RedistributeCollection;

public class NeighborHandler extends StateMachine
{
    private RouterCommands registry;
    static int tokenCounter;
    private static final int neighborToken;
    private static final int ipAddressToken;
    private static final int interfaceToken;
    private static final int nameToken;
    private static final int rootToken;

    public NeighborHandler(RouterCommands registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.addTertiaryListener("neighbor", this);
    }

    @Override
    public Object execute(final CommandArgs args) {
        final EigrpProcess process = this.registry.getPrimaryObject();
        final int processId = process.getProcessId();
        final RedistributeCollection eigrpNeighborSet = process.getNeighborSet();
        // Address and interface name both use index 0, once read as a parsed object turned to text
        // and once as a parsed string.
        final String eigrpNeighborIp = args.getObject(0).toString();
        final String eigrpNeighborInterface = args.getString(0);
        eigrpNeighborSet.createEntry(processId, eigrpNeighborIp, eigrpNeighborInterface);
        return null;
    }

    public void defineSyntax()
    {
        // Tokens are declared from the end of the line back to the keyword. The second argument
        // names the token that follows, and -1 marks no alternative.
        resetToEmpty(rootToken);
        addNot(nameToken, rootToken, -1, 0, "name");
        addLiteral(interfaceToken, nameToken, -1, "interface", "interface keyword");
        addChar(ipAddressToken, interfaceToken, -1, 0, "ip address");
        addLiteral(neighborToken, ipAddressToken, -1, "neighbor", "neighbor");
    }

    static {
        NeighborHandler.tokenCounter = 0;
        neighborToken = NeighborHandler.tokenCounter++;
        ipAddressToken = NeighborHandler.tokenCounter++;
        interfaceToken = NeighborHandler.tokenCounter++;
        nameToken = NeighborHandler.tokenCounter++;
        // rootToken takes the counter without incrementing it, so the ids run from neighbor 0 to
        // name 3, and root is 4.
        rootToken = NeighborHandler.tokenCounter;
    }
}
