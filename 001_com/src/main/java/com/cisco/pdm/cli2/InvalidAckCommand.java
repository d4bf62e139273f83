/*
 * Parses the invalid-ack subcommand under a tcp-map and sets the current TcpMap's invalid-ACK
 * action to allow or drop. The constructor builds the keyword graph before registering with the
 * parent TcpMapCommand, so the graph is complete before the parent can dispatch to it. execute
 * then reads the choice from int slot 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class InvalidAckCommand extends StateMachine {
    private TcpMapCommand ackContext;
    /**
     * The static counter numbers the tokens 0 to 3 in declaration order during class
     * initialization, so ROOT_TOKEN is 3.
     */
    static int tokenCounter = 0;
    public static final int INVALID_ACK_KEYWORD = tokenCounter++;
    public static final int ALLOW_TOKEN = tokenCounter++;
    public static final int DROP_TOKEN = tokenCounter++;
    public static final int ROOT_TOKEN = tokenCounter++;
    final int actionAllow = 1;
    final int actionDrop = 2;

    public InvalidAckCommand(TcpMapCommand tcpmapcommand) {
        ackContext = tcpmapcommand;
        defineKeywords();
        register();
    }

    private void register() {
        ackContext.registerSubcommand("invalid-ack", this);
    }

    @Override
    public Object execute(CommandArgs commandargs) {
        TcpMap tcpmap = ackContext.getTcpMap();
        // Slot 1 holds 1 for allow and 2 for drop, as written by the two literal nodes below; any
        // other value leaves the map unchanged.
        if (commandargs.getInt(1) == 1) {
            tcpmap.setInvalidAck(TcpMap.ALLOW);
        }
        if (commandargs.getInt(1) == 2) {
            tcpmap.setInvalidAck(TcpMap.DROP);
        }
        return null;
    }

    public void defineKeywords() {
        resetToEmpty(ROOT_TOKEN);
        addLiteralRange(DROP_TOKEN, ROOT_TOKEN, -1, 1, 2, "drop", "invalid-ack drop");
        addLiteralRange(ALLOW_TOKEN, ROOT_TOKEN, DROP_TOKEN, 1, 1, "allow", "invalid-ack allow");
        addLiteral(INVALID_ACK_KEYWORD, ALLOW_TOKEN, -1, "invalid-ack", "invalid-ack keyword");
    }

}
