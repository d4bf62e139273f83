/*
 * Parses the netbios protocol-violation action command and applies it to the entry that the
 * parameters context is editing. The constructor builds the grammar protocol-violation, action,
 * then optional drop and log, and registers this parser with the context under netbios and
 * protocol-violation. execute reads the drop and log flags and sets the current match's
 * protocol-violation action, returning a message when neither is given and null otherwise.
 */
package com.cisco.pdm.i.h.netbios;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.netbios.NetbiosMatch;

public class NetbiosProtocolViolationKeyword extends StateMachine {
    private static int nextKeywordId = 0;
    private static final int protocolViolationId = nextKeywordId++;
    private static final int actionId = nextKeywordId++;
    private static final int dropId = nextKeywordId++;
    private static final int logId = nextKeywordId++;
    private static final int rootId = nextKeywordId;

    /**
     * Int slots start at 1: drop writes 1 into actionArgIndex (1) and log writes 1 into
     * logArgIndex (2).
     */
    private static int nextSubId = 1;
    private static final int actionArgIndex = nextSubId++;
    private static final int logArgIndex = nextSubId++;
    private static final int maxArgCount = 1;
    private static final int minArgCount = 1;
    private ParametersCommand keywordContext;

    /** Creates a new instance. */
    public NetbiosProtocolViolationKeyword(ParametersCommand keywordContext) {
        this.keywordContext = keywordContext;
        // The keywords are defined before registerKeyword hands this instance to the context.
        defineKeywords();
        registerKeyword();
    }

    private void registerKeyword() {
        keywordContext.configure("netbios", "protocol-violation", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The current entry must be a NetbiosMatch; any other type makes the cast throw
        // ClassCastException.
        NetbiosMatch nbMatch = (NetbiosMatch) keywordContext.getCurrentEntry();
        TypedAction ptAction = nbMatch.getProtocolViolationAction();

        // drop takes precedence: "action drop log" calls setDropPacket(false, true), "action drop"
        // calls setDropPacket(false, false), "action log" calls setLogAction, and "action" alone
        // returns the message.
        if (args.getInt(actionArgIndex) == 1) {
            ptAction.setDropPacket(false, args.getInt(logArgIndex) == 1);
        } else if (args.getInt(logArgIndex) == 1) {
            ptAction.setLogAction();
        } else {
            return "Protocol Violation has no action.";
        }

        return null;
    }

    public void defineKeywords() {
        resetToEmpty(rootId);
        addLiteralRange(logId, rootId, rootId, logArgIndex, 1, "log", "keyword log");
        // drop and log each name their successor as their alternative, so both are optional and
        // may appear only in the order drop, then log.
        addLiteralRange(dropId, logId, logId, actionArgIndex, 1, "drop", "keyword drop");
        addLiteral(actionId, dropId, -1, "action", "keyword action");
        addLiteral(protocolViolationId, actionId, -1, "protocol-violation", "keyword protocol-violation");
    }
}
