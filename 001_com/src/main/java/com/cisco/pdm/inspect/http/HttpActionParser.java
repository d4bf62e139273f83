/*
 * Parses the HTTP inspection parameter commands spoof-server, protocol-violation and
 * body-match-maximum, and writes their values onto the HttpInspectMap that the registry reports as
 * its current entry. The constructor builds a keyword graph in which each keyword stores a small
 * integer at an argument index. It then registers this parser with the registry for those three
 * keywords under "http". execute reads the integers back: argTypeId chooses the setting, and for
 * protocol-violation actionKindArgId and actionArgId choose the action. It returns null on success
 * and a message string otherwise.
 */
package com.cisco.pdm.inspect.http;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.inspect.http.HttpInspectMap;

public class HttpActionParser extends StateMachine {

    private ParametersCommand registry;
    
    /**
     * Keyword node ids come from this counter in declaration order during class initialisation, so
     * they run 0 to 8. A new keyword must be declared above rootId to keep every id distinct.
     */
    private static int keywordCounter = 0;
    private static final int spoofServerId = keywordCounter++;
    private static final int serverStringId = keywordCounter++;
    private static final int protocolViolationId = keywordCounter++;
    private static final int actionId = keywordCounter++;
    private static final int resetId = keywordCounter++;
    private static final int dropConnectionId = keywordCounter++;
    private static final int logId = keywordCounter++;
    private static final int bodyMatchMaxId = keywordCounter++;
    private static final int bodyMatchMaxValueId = keywordCounter++;
    
    /**
     * rootId takes the counter's value after the last increment, 9, which is one past every
     * keyword id.
     */
    private static final int rootId = keywordCounter;
    
    // Argument indexes to pass to execute method
    private static int argCounter = 1;
    
    /**
     * Integer argument indexes start at 1: type is 1, action kind is 2 and action is 3.
     */
    private static final int argTypeId = argCounter++;
    private static final int actionKindArgId = argCounter++;
    private static final int actionArgId = argCounter++;
    
    // Constants for type
    private static final int zeroConst = 0;
    private static final int spoofConst = 1;
    private static final int logConst = 1;
    private static final int dropConst = 2;
    private static final int resetConst = 3;
    private static final int bodyConst = 1;
    private static final int bodyConstB = 2;
    private static final int rootConst = 1;
    
    public HttpActionParser(ParametersCommand registry) {
        this.registry = registry;
        // The graph is built before this parser is handed to the registry, so it is already
        // complete when registered.
        this.initKeywords();
        
        this.registerKeywords();
    }
    
    private void registerKeywords() {
        this.registry.configure("http", "spoof-server", this);
        this.registry.configure("http", "protocol-violation", this);
        this.registry.configure("http", "body-match-maximum", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
        // The cast expects the registry's current entry to be an HttpInspectMap.
        HttpInspectMap policy = (HttpInspectMap) this.registry.getCurrentEntry();
        int type = args.getInt(argTypeId);
        switch (type) {
        case spoofConst:
            policy.setSpoofServer(args.getString(zeroConst));
            break;
        case dropConst:
            // actionKindArgId holds 1 after reset and 2 after drop-connection, and actionArgId
            // holds 1 when log was given. So "action drop-connection log" passes true to
            // setProtocolViolationStrict, while a log with neither kind reaches
            // resetProtocolViolation.
            if (args.getInt(actionKindArgId) == logConst) {
                policy.setProtocolViolationLogged(args.getInt(actionArgId) == logConst);
            } else if (args.getInt(actionKindArgId) == dropConst) {
                policy.setProtocolViolationStrict(args.getInt(actionArgId) == logConst);
            } else if (args.getInt(actionArgId) == logConst) {
                policy.resetProtocolViolation();
            } else {
                // Reached when protocol-violation carries no action kind and no log.
                return "Type " + type + " has no action.";
            }
            break;
        case resetConst:
            policy.setBodyMatchMaximum(args.getLong(bodyConst));
            break;
        default:
            return "Type " + type + " not found.";
        }
        return null;
    }

    public void initKeywords() {
        resetToEmpty(rootId);
        // body-match-maximum accepts a long between 1 and 4294967295 (2^32 - 1), stored at index
        // bodyConst for execute to read with getLong.
        addLongRange(bodyMatchMaxValueId, rootId, -1, bodyConst, 1L, 4294967295L, "body-match-maximum value");
        addLiteralRange(bodyMatchMaxId, bodyMatchMaxValueId, -1, argTypeId, resetConst, "body-match-maximum", "keyword body-match-maximum");
        addLiteralRange(logId, rootId, rootId, actionArgId, logConst, "log", "keyword log");
        addLiteralRange(dropConnectionId, logId, logId, actionKindArgId, dropConst, "drop-connection", "keyword drop-connection");
        addLiteralRange(resetId, logId, dropConnectionId, actionKindArgId, logConst, "reset", "keyword reset");
        addLiteral(actionId, resetId, -1, "action", "keyword action");
        // protocol-violation records dropConst (2) as the type, which is why execute handles it
        // under case dropConst.
        addLiteralRange(protocolViolationId, actionId, bodyMatchMaxId, argTypeId, dropConst, "protocol-violation", "keyword protocol-violation");
        addIdentifier(serverStringId, rootId, -1, zeroConst, "server string");
        // spoof-server records type 1 and is followed by the server string, stored as string
        // argument 0.
        addLiteralRange(spoofServerId, serverStringId, protocolViolationId, argTypeId, spoofConst, "spoof-server", "keyword spoof-server");
    }
}
