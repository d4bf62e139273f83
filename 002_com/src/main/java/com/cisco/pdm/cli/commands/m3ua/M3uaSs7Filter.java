/*
 * Applies m3ua setting commands (ss7 variant, timeout endpoint or session, strict-asp-state and
 * message-tag-validation) to the M3uaConfig that the command store snapshots. The constructor
 * first builds the grammar, then registers this instance under m3ua for each leading keyword. At
 * run time, execute reads the typeSelector code written by the leading keyword and changes only
 * the setting that code names. It returns null, or an error string for an unknown subtype or
 * variant.
 */
package com.cisco.pdm.cli.commands.m3ua;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.m3ua.M3uaConfig;

public class M3uaSs7Filter extends StateMachine {

    /**
     * Source of the M3uaConfig that execute casts and edits, and the registry where the leading
     * keywords are bound to this instance.
     */
    private CommandStack m3uaStore;

    /* ===============================================================================================
     * COMPONENT IDs
     * =============================================================================================*/

    private static int idCounter = 0;

    /**
     * Node ids run 0 through 14 in declaration order, so rootId is 15 and ends every path.
     */
    private static final int ss7Keyword = idCounter++;
    private static final int variantKeyword = idCounter++;
    private static final int ituKeyword = idCounter++;
    private static final int ansiKeyword = idCounter++;
    private static final int chinaKeyword = idCounter++;
    private static final int japanKeyword = idCounter++;
    private static final int timeoutKeyword = idCounter++;
    private static final int endpointKeyword = idCounter++;
    private static final int timeoutValue = idCounter++;
    private static final int sessionKeyword = idCounter++;
    private static final int strictAspStateKeyword = idCounter++;
    private static final int messageTagKeyword = idCounter++;
    private static final int dupuKeyword = idCounter++;
    private static final int errorKeyword = idCounter++;
    private static final int notifyKeyword = idCounter++;

    private static final int rootId = idCounter;

    /* ===========================================================================================
     * KEYWORDS
     * ===========================================================================================*/

    // variant
    private static final int ituValue = 1;
    /**
     * Values written into the variantType slot by the ITU, ANSI, CHINA and JAPAN keywords; execute
     * turns them back into the uppercase labels.
     */
    private static final int ansiValue = 2;
    private static final int chinaValue = 3;
    private static final int japanValue = 4;

    // general
    private static final int timeoutSelector = 5;
    /**
     * Codes written into typeSelector (timeout 5, ss7 6, strict-asp-state 9,
     * message-tag-validation 13), actionSelector (endpoint 7, session 8) or subtypeSelector (dupu
     * 10, error 11, notify 12). The typeSelector codes are distinct, so at most one branch of
     * execute acts on a call.
     */
    private static final int variantSelector = 6;
    private static final int endpointSelector = 7;
    private static final int sessionSelector = 8;
    private static final int strictSelector = 9;
    private static final int dupuSelector = 10;
    private static final int errorSelector = 11;
    private static final int notifySelector = 12;
    private static final int tagSelector = 13;

    /* ===========================================================================================
     * PARAMETERS
     * =========================================================================================*/

    private static int variantCounter = 1;

    /**
     * Argument slot indices start at 1: variantType 1, typeSelector 2, actionSelector 3,
     * subtypeSelector 4, timeoutParam 5 and secondTimeoutParam 6. maxIndex, 7, is read by execute
     * as a third timeout value.
     */
    public static final int variantType = variantCounter++;

    private static final int typeSelector = variantCounter++;
    private static final int actionSelector = variantCounter++;
    private static final int subtypeSelector = variantCounter++;
    private static final int timeoutParam = variantCounter++;
    private static final int secondTimeoutParam = variantCounter++;
    private static final int maxIndex = variantCounter;

    /* ===============================================================================================
     * IMPLEMENTATION
     * =============================================================================================*/

    /**
     *
     * Defines and registers the m3ua commands.
     *
     */
    public M3uaSs7Filter(CommandStack store) {
        this.m3uaStore = store;

        // The grammar is complete before the instance is handed to the store as the handler for
        // its keywords.
        defineSs7Parameters();
        registerSs7Keywords();

    }

    /**
     * Registers all m3ua parameters in m3ua store.
     */
    private void registerSs7Keywords() {

        // Only the four leading words are registered; the variant, action and subtype words are
        // reached through the grammar.
        this.m3uaStore.registerCommand("m3ua", "ss7", this);

        this.m3uaStore.registerCommand("m3ua", "timeout", this);
        this.m3uaStore.registerCommand("m3ua", "strict-asp-state", this);
        this.m3uaStore.registerCommand("m3ua", "message-tag-validation", this);

    }

    /**
     * Executes all m3ua filter / match commands.
     */
    @Override
    public Object execute(CommandArgs args) {

        // The setters below act on this snapshot object.
        final M3uaConfig m3ua = (M3uaConfig) m3uaStore.snapshot();

        args.getInt(typeSelector);
        int timeout1 = args.getInt(timeoutParam);
        int timeout2 = args.getInt(secondTimeoutParam);
        int timeout3 = args.getInt(maxIndex);

        // update timeout policy.
        if (args.getInt(typeSelector) == timeoutSelector) {

            final TimeoutDuration tmp;

            // All three timeout slots at zero select TimeoutDuration.DEFAULT. Otherwise the values
            // go in as given, for example 0, 5, 0 gives new TimeoutDuration(0, 5, 0).
            if (timeout1 == 0 && timeout2 == 0 && timeout3 == 0) {
                tmp = TimeoutDuration.DEFAULT;
            } else {
                tmp = new TimeoutDuration(timeout1, timeout2, timeout3);
            }
            // Any other actionSelector value leaves both timeouts unchanged.
            if (args.getInt(actionSelector) == endpointSelector) {
                m3ua.setEndpointTimeout(tmp);
            } else if (args.getInt(actionSelector) == sessionSelector) {
                m3ua.setSessionTimeout(tmp);
            }
        }

        // update strict-asp state policy.
        if (args.getInt(typeSelector) == strictSelector) {
            // The flag state of the parsed args decides whether strict ASP state is turned on or
            // off.
            m3ua.setStrictAspState(args.isFlag());
        }

        // update message tag validation policy.
        if (args.getInt(typeSelector) == tagSelector) { // message-tag-validation
            // Each subtype turns only its own validation on; an unknown subtype ends the call with
            // an error string.
            switch (args.getInt(subtypeSelector)) {
            case (dupuSelector):
                m3ua.setDupuValidation(true);
                break;
            case (errorSelector):
                m3ua.setErrorValidation(true);
                break;
            case (notifySelector):
                m3ua.setNotifyValidation(true);
                break;
            default:
                return "Invalid type.";
            }

        }

        // update variant policy.
        if (args.getInt(typeSelector) == variantSelector) {
            // For example, "ss7 variant CHINA" leaves 3 in variantType, so the variant becomes
            // "CHINA".
            switch (args.getInt(variantType)) {
            case ituValue:
                m3ua.setVariant("ITU");
                break;
            case ansiValue:
                m3ua.setVariant("ANSI");
                break;
            case chinaValue:
                m3ua.setVariant("CHINA");
                break;
            case japanValue:
                m3ua.setVariant("JAPAN");
                break;
            default:
                return "Invalid type.";
            }
        }
        // null is returned after a successful update, and also when typeSelector matches none of
        // the four codes.
        return null;
    }

    /**
     * Defines the m3ua command grammar.
     */
    public void defineSs7Parameters() {
        // Each addKeyword takes the node id, the next node, the alternative node (-1 for none),
        // the slot and value it writes, the word, and its help text. Nodes are built from the tail
        // of each path.
        this.resetToEmpty(rootId);

        // dupu, error and notify are alternatives; choosing one stores its code in
        // subtypeSelector.
        this.addKeyword(notifyKeyword, rootId, -1, subtypeSelector, notifySelector, "notify", "notify");
        this.addKeyword(errorKeyword, rootId, notifyKeyword, subtypeSelector, errorSelector, "error", "error");
        this.addKeyword(dupuKeyword, rootId, errorKeyword, subtypeSelector, dupuSelector, "dupu", "dupu");

        this.addKeyword(messageTagKeyword, dupuKeyword, -1, typeSelector, tagSelector, "message-tag-validation",
                "message-tag-validation");

        this.addKeyword(strictAspStateKeyword, rootId, messageTagKeyword, typeSelector, strictSelector,
                "strict-asp-state", "strict-asp-state");

        // Both endpoint and session lead to this value node, which fills timeoutParam.
        this.addValueParam(timeoutValue, rootId, -1, timeoutParam, "timeout value");

        this.addKeyword(sessionKeyword, timeoutValue, -1, actionSelector, sessionSelector, "session", "session");
        this.addKeyword(endpointKeyword, timeoutValue, sessionKeyword, actionSelector, endpointSelector, "endpoint",
                "endpoint");
        // Through their third arguments, the top-level alternatives run ss7, timeout,
        // strict-asp-state, then message-tag-validation, so ss7Keyword heads the chain.
        this.addKeyword(timeoutKeyword, endpointKeyword, strictAspStateKeyword, typeSelector, timeoutSelector,
                "timeout", "keyword timeout");

        this.addKeyword(japanKeyword, rootId, -1, variantType, japanValue, "JAPAN", "JAPAN");
        this.addKeyword(chinaKeyword, rootId, japanKeyword, variantType, chinaValue, "CHINA", "CHINA");
        this.addKeyword(ansiKeyword, rootId, chinaKeyword, variantType, ansiValue, "ANSI", "ANSI");
        this.addKeyword(ituKeyword, rootId, ansiKeyword, variantType, ituValue, "ITU", "ITU");
        // variant is a plain literal that writes no slot; the choice is carried by the ITU, ANSI,
        // CHINA or JAPAN keyword that follows it.
        this.addLiteral(variantKeyword, ituKeyword, -1, "variant", "variant");
        this.addKeyword(ss7Keyword, variantKeyword, timeoutKeyword, typeSelector, variantSelector, "ss7", "ss7");

    }

}
