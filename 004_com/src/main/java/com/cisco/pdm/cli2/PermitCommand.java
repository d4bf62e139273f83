/*
 * Handles permit lines inside the GTP map context of the GtpMapCommand this handler registers
 * with. execute switches on int slot 1. Value 0, carried by the errors node, turns on permitting
 * errors. Value 1, carried by the response node, adds a network group pair from string slots 1 and
 * 2, which the to-object-group and from-object-group name nodes fill.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

class PermitCommand extends CommandTree {

    private GtpMapCommand registry;

    /**
     * Codes come from declaration order, permitRootCode 0 through fromObjectNameCode 6 with
     * objectRootCode 7, so reordering fields renumbers the nodes.
     */
    static int codeCounter = 0;

    private static final int permitRootCode = codeCounter++;
    private static final int errorsCode = codeCounter++;
    private static final int responseCode = codeCounter++;
    private static final int toObjectGroupCode = codeCounter++;
    private static final int toObjectNameCode = codeCounter++;
    private static final int fromObjectGroupCode = codeCounter++;
    private static final int fromObjectNameCode = codeCounter++;
    private static final int objectRootCode = codeCounter;

    static final int zeroValue = 0;
    static final int oneValue = 1;

    public PermitCommand(GtpMapCommand registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        registry.putHandler("permit", this);
    }

    public Object execute(TokenReader p) throws CommandException {
        p.getConfig();
        final GtpMap gtpMap = registry.getGtpMap();

        // With no GTP map in the registry, the line is accepted but changes nothing.
        if (null == gtpMap) {
            return null;
        }
        
        switch (p.getInt(oneValue)) {
            case zeroValue:
                gtpMap.setPermitErrors(true);
                break;

            case oneValue:
                // The to-object name is passed first and the from-object name second.
                gtpMap.addNetworkGroup(p.getString(oneValue), p.getString(2));
                break;

            default:
                break;
        }

        return null;
    }

    public void buildGrammar() {
        initRootNode(objectRootCode);

        addElseNode(fromObjectNameCode, objectRootCode, -1, 2, "from obj name");
        addHelpNode(fromObjectGroupCode, fromObjectNameCode, -1, "from-object-group", "from-object-group keyword");

        addElseNode(toObjectNameCode, fromObjectGroupCode, -1, 1, "tp obj name");
        addHelpNode(toObjectGroupCode, toObjectNameCode, -1, "to-object-group", "to-object-group keyword");

        addRangeHelpNode(responseCode, toObjectGroupCode, objectRootCode, 1, 1, "response", "response keyword");

        addRangeHelpNode(errorsCode, objectRootCode, responseCode, 1, 0, "errors", "error keyword");

        addHelpNode(permitRootCode, errorsCode, -1, "permit", "permit keyword");
    }
}
