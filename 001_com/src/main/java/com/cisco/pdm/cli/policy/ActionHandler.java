/*
 * Parses the action lines of a class inside a typed inspection policy map and records the chosen
 * action on that class's match rule. The constructor builds the keyword grammar first. It then
 * registers this one machine under every action keyword, for every inspection type the
 * ConfigHandler knows at that moment. Each keyword stores a number in an argument slot as it is
 * matched. execute reads those slots back, asks the ConfigHandler for the current ClassMatchRule,
 * and calls the matching setter on its TypedAction.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;

/**
 * Handles the actions of a class inside a typed inspection policy map.
 */
public class ActionHandler extends StateMachine
{
    private ConfigHandler configHandler;
    /**
     * Static initialisers run in textual order, so the tokens run from 0 for DROP_TOKEN up to 11
     * for WHITELIST_TOKEN. ROOT_TOKEN reads the counter without incrementing it, so it is 12.
     * Reordering these lines renumbers them.
     */
    static private int counter = 0;
    static private final int DROP_TOKEN = counter++;
    static private final int DROP_CONNECTION_TOKEN = counter++;
    static private final int RESET_TOKEN = counter++;
    static private final int LOG_ACTION_TOKEN = counter++;
    static private final int MASK_TOKEN = counter++;
    static private final int RATE_LIMIT_TOKEN = counter++;
    static private final int ENFORCE_TSIG_TOKEN = counter++;
    static private final int SEND_PROTOCOL_ERROR_TOKEN = counter++;
    static private final int LOG_TOKEN = counter++;
    static private final int DROP_ATTRIBUTE_TOKEN = counter++;
    static private final int MESSAGE_RATE_TOKEN = counter++;
    static private final int WHITELIST_TOKEN = counter++;

    static private final int ROOT_TOKEN = counter;

    /**
     * Slots start at 1, giving ACTION_SLOT 1, SEND_PROTOCOL_ERROR_SLOT 2, LOG_FLAG_SLOT 3,
     * DROP_FLAG_SLOT 4 and RATE_SLOT 5.
     */
    static private int slotCounter = 1;
    static private final int ACTION_SLOT = slotCounter++;
    static private final int SEND_PROTOCOL_ERROR_SLOT = slotCounter++;
    static private final int LOG_FLAG_SLOT = slotCounter++;
    static private final int DROP_FLAG_SLOT = slotCounter++;
    static private final int RATE_SLOT = slotCounter;

    /**
     * These are the values the action keywords store in ACTION_SLOT, and they are also the case
     * labels in execute, so each pair must stay equal.
     */
    static private final int DROP_ACTION = 1;
    static private final int DROP_CONNECTION_ACTION = 2;
    static private final int RESET_ACTION = 3;
    static private final int LOG_ACTION = 4;
    static private final int MASK_ACTION = 5;
    static private final int RATE_LIMIT_ACTION = 6;
    static private final int ENFORCE_TSIG_ACTION = 7;
    static private final int WHITELIST_ACTION = 8;

    /**
     * A trailing option keyword writes this value into its flag slot, and execute treats an option
     * as set only when its slot holds exactly this value.
     */
    static private final int FLAG_SET = 1;

    static private final int VALUE_ONE = 1;

    static private final int COUNT_ONE = 1;

    public ActionHandler(ConfigHandler configHandler)
    {
        this.configHandler = configHandler;
        defineKeywords();
        registerActions();
    }

    /**
     * A null inspection type makes ClassMapHandler attach the keyword to every type node it holds
     * at this point, so a type added later does not get these actions.
     */
    private void registerActions()
    {
        // registered for every inspection type
        configHandler.registerHandler(null, "drop", this);
        configHandler.registerHandler(null, "drop-connection", this);
        configHandler.registerHandler(null, "reset", this);
        configHandler.registerHandler(null, "log", this);
        configHandler.registerHandler(null, "mask", this);
        configHandler.registerHandler(null, "rate-limit", this);
        configHandler.registerHandler(null, "enforce-tsig", this);
        configHandler.registerHandler(null, "whitelist", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        int action;
        // The rule belongs to whatever typed class line was opened last. Without one, the command
        // is rejected by returning this message rather than by throwing.
        ClassMatchRule rule = configHandler.getConfig();
        if(rule == null)
            return "Unknown action";
        action = args.getInt(ACTION_SLOT);
        TypedAction typedAction = rule.getActionData();
        // The TypedAction is created on first use and stored on the rule, so later action lines
        // for the same class modify the same object.
        if(typedAction == null)
        {
            typedAction = new TypedAction();
            rule.setActionData(typedAction);
        }
        // Example: "drop send-protocol-error log" leaves 1 in ACTION_SLOT,
        // SEND_PROTOCOL_ERROR_SLOT and LOG_FLAG_SLOT, so the DROP_ACTION case calls
        // setDropPacket(true, true).
        switch(action)
        {
            case MASK_ACTION:
                typedAction.setMask(true, args.getInt(LOG_FLAG_SLOT) == FLAG_SET);
                break;
            case WHITELIST_ACTION:
                typedAction.setWhitelist();
                break;
            case DROP_ACTION:
                typedAction.setDropPacket(args.getInt(SEND_PROTOCOL_ERROR_SLOT) == FLAG_SET,
                                          args.getInt(LOG_FLAG_SLOT) == FLAG_SET);
                break;
            case DROP_CONNECTION_ACTION:
                typedAction.setDropConnection(args.getInt(SEND_PROTOCOL_ERROR_SLOT) == FLAG_SET,
                                              args.getInt(LOG_FLAG_SLOT) == FLAG_SET);
                break;
            case RESET_ACTION:
                typedAction.setReset(args.getInt(SEND_PROTOCOL_ERROR_SLOT) == FLAG_SET,
                                     args.getInt(LOG_FLAG_SLOT) == FLAG_SET);
                break;
            case LOG_ACTION:
                typedAction.setLogAction();
                break;
            case RATE_LIMIT_ACTION:
                // The rate is read as a long because the grammar accepts values up to 0xFFFFFFFF,
                // which does not fit in a Java int.
                typedAction.setRateLimit(args.getLong(RATE_SLOT));
                break;
            case ENFORCE_TSIG_ACTION:
                // Here the drop flag comes from DROP_FLAG_SLOT, which the trailing drop word
                // fills, not from SEND_PROTOCOL_ERROR_SLOT as in the other drop-style cases.
                typedAction.setEnforceTsig(true, args.getInt(DROP_FLAG_SLOT) == FLAG_SET,
                                           args.getInt(LOG_FLAG_SLOT) == FLAG_SET);
                break;
            // Reached when ACTION_SLOT holds none of the action values, for example when no action
            // keyword set it.
            default:
                return "Unknown action";
        }
        return null;
    }

    public void defineKeywords()
    {
        // ROOT_TOKEN is reset first. Each later call refers only to tokens already defined, so the
        // grammar is built from the end of a line back to its first keyword.
        resetToEmpty(ROOT_TOKEN);

        // The words log and drop are each defined twice: once as a trailing option that sets a
        // flag slot, and once as a leading action that sets ACTION_SLOT. The separate tokens keep
        // the two meanings apart.
        addLiteralRange(LOG_TOKEN, ROOT_TOKEN, ROOT_TOKEN,
                                   LOG_FLAG_SLOT, FLAG_SET, "log", "keyword log");
        addLiteralRange(SEND_PROTOCOL_ERROR_TOKEN, LOG_TOKEN, LOG_TOKEN,
                                   SEND_PROTOCOL_ERROR_SLOT, FLAG_SET, "send-protocol-error",
                                   "keyword send-protocol-error");
        addLiteralRange(DROP_ATTRIBUTE_TOKEN, LOG_TOKEN, LOG_TOKEN,
                                   DROP_FLAG_SLOT, FLAG_SET, "drop",
                                   "keyword attribute drop");

        // whitelist action
        addLiteralRange(WHITELIST_TOKEN, DROP_ATTRIBUTE_TOKEN, DROP_ATTRIBUTE_TOKEN,
                                   ACTION_SLOT, WHITELIST_ACTION, "whitelist",
                                   "keyword whitelist");

        // enforce-tsig action
        addLiteralRange(ENFORCE_TSIG_TOKEN, WHITELIST_TOKEN, WHITELIST_TOKEN,
                                   ACTION_SLOT, ENFORCE_TSIG_ACTION, "enforce-tsig",
                                   "keyword enforce-tsig");

        // mask action
        addLiteralRange(MASK_TOKEN, LOG_TOKEN, ENFORCE_TSIG_TOKEN,
                                   ACTION_SLOT, MASK_ACTION, "mask",
                                   "keyword mask");

        // rate limit action
        addLongRange(MESSAGE_RATE_TOKEN, ROOT_TOKEN, -1,
                                   RATE_SLOT, 1L, 0xFFFFFFFFL, "message rate");
        // The rate value is its own token, stored in RATE_SLOT with an accepted range of 1 to
        // 0xFFFFFFFF. execute reads it only for the rate-limit action.
        addLiteralRange(RATE_LIMIT_TOKEN, MESSAGE_RATE_TOKEN, MASK_TOKEN,
                                   ACTION_SLOT, RATE_LIMIT_ACTION, "rate-limit",
                                   "keyword rate-limit");

        // log action
        addLiteralRange(LOG_ACTION_TOKEN, ROOT_TOKEN, RATE_LIMIT_TOKEN,
                                   ACTION_SLOT, LOG_ACTION, "log",
                                   "keyword log");

        // reset action
        addLiteralRange(RESET_TOKEN, SEND_PROTOCOL_ERROR_TOKEN, LOG_ACTION_TOKEN,
                                   ACTION_SLOT, RESET_ACTION, "reset",
                                   "keyword reset");

        // drop-connection action
        addLiteralRange(DROP_CONNECTION_TOKEN, SEND_PROTOCOL_ERROR_TOKEN, RESET_TOKEN,
                                   ACTION_SLOT, DROP_CONNECTION_ACTION, "drop-connection",
                                   "keyword drop-connection");

        // drop action
        addLiteralRange(DROP_TOKEN, SEND_PROTOCOL_ERROR_TOKEN, DROP_CONNECTION_TOKEN,
                                   ACTION_SLOT, DROP_ACTION, "drop",
                                   "keyword drop");
    }
}
