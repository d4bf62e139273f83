package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

/**
 * Sample distance command from an EIGRP process. 
 * 
 * <blockquote>
 * router eigrp 23
 * distance eigrp 250 300
 * </blockquote>
 *
 */
public class DistanceCommand extends StateMachine
{
    private RouterCommands registry;

    static int counter = 0;
    private static final int distanceToken = counter++;
    private static final int eigrpToken = counter++;
    private static final int internalDistanceToken = counter++;
    private static final int externalDistanceToken = counter++;
    private static final int rootToken = counter;

    public DistanceCommand(RouterCommands registry) 
    {
        this.registry = registry;
        defineGrammar();
        registerDistance();
    }

    private void registerDistance() 
    {
        registry.addTertiaryListener("distance", this);
    }

    @Override
    public Object execute(CommandArgs argv) 
    {
        // Applies to the process of the enclosing router block. For "distance eigrp 250 300",
        // internal becomes 250 and external 300.
        EigrpProcess process = registry.getPrimaryObject();
        process.setInternalDistance(argv.getInt(1));
        process.setExternalDistance(argv.getInt(2));
        return null;
    }

    public void defineGrammar() {
        resetToEmpty(rootToken);
        // Both values are required and accepted from 1 up to Integer.MAX_VALUE; no tighter limit
        // is checked here.
        addRange(externalDistanceToken, rootToken, -1, 2, 1, Integer.MAX_VALUE, "external distance");
        addRange(internalDistanceToken, externalDistanceToken, -1, 1, 1, Integer.MAX_VALUE, "internal distance");
        addLiteral(eigrpToken, internalDistanceToken, -1, "eigrp", "eigrp");
        addLiteral(distanceToken, eigrpToken, -1, "distance", "distance");
    }
}
