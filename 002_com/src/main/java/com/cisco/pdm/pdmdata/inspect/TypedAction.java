/*
 * Models the action taken on matching traffic: one primary action (none, drop packet, drop
 * connection, reset, log or whitelist) plus secondary settings: send-protocol-error, log, mask,
 * rate limit and TSIG enforcement. Setters keep combinations consistent; for instance, any primary
 * action other than NO_ACTION clears mask, rate limit and TSIG. Changes mark the object modified.
 * fromJson builds an instance from primaryAction, secondaryActions and rateLimitValue, and
 * validate checks it against what a caller supports. generateCommands diffs the action against an
 * old copy and appends CLI lines, optionally prefixed, to a delta vector.
 */
package com.cisco.pdm.pdmdata.inspect;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@JsonIgnoreProperties("objectId")
public class TypedAction extends AbstractDMObject {

    /**
     * Used only to number the action constants during class initialisation. After initialisation
     * they run from 0 to 5 and index the parallel name arrays below.
     */
    private static int counter = 0;

    public static final int NO_ACTION = counter++;
    public static final int DROP_PACKET = counter++;
    public static final int DROP_CONNECTION = counter++;
    public static final int RESET = counter++;
    public static final int LOG = counter++;
    /**
     * Reads counter without incrementing it, so WHITELIST is 5, one past LOG.
     */
    public static final int WHITELIST = counter;

    /**
     * Indexed by action constant. NO_ACTION's entry is empty because no-action output is built
     * from the secondary settings instead.
     */
    private static final String[] CONFIG_KEYWORDS;

    static {
        CONFIG_KEYWORDS = new String[]{"", "drop", "drop-connection", "reset", "log", "whitelist"};
    }

    /**
     * Indexed by action constant and used by toString for the primary actions.
     */
    private static final String[] DISPLAY_NAMES;

    static {
        DISPLAY_NAMES = new String[]{"", "Drop Packet", "Drop Connection", "Reset", "Log", "Whitelist"};
    }

    /**
     * Indexed by action constant. getPrimaryAction serialises these names, and fromJson matches
     * them case-insensitively.
     */
    private static final String[] API_NAMES;

    static {
        API_NAMES = new String[]{"NO_ACTION", "DROP_PACKET", "DROP_CONNECTION", "RESET", "LOG", "WHITELIST"};
    }

    /**
     * The secondaryActions strings that fromJson accepts. Each one is resolved by name, so their
     * order here has no effect.
     */
    private static final String[] SECONDARY_NAMES;

    static {
        SECONDARY_NAMES = new String[]{"LOG", "SEND_PROTOCOL_ERROR", "MASK", "ENFORCE_TSIG", "ENFORCE_TSIG_DROP", "ENFORCE_TSIG_LOG", "RATE_LIMIT"};
    }

    private static final String MASK_LABEL = "Mask";
    private static final String RATE_LIMIT_LABEL = "Rate Limit: ";
    private static final String SEND_PROTOCOL_ERROR_LABEL = "Send Protocol Error";
    private static final String LOG_LABEL = "Log";

    private static final String NEWLINE = "\n";

    /**
     * Holds one of the constants above and is used directly as an array index.
     */
    private int actionType;
    /**
     * sendProtocolError and log qualify a real primary action. Under NO_ACTION, log instead goes
     * with mask, as setMask and setLogEnabled enforce.
     */
    private boolean sendProtocolError;
    private boolean log;
    private boolean mask;
    /**
     * Sentinel for no rate limit. It lies below MIN_RATE_LIMIT, so it cannot be mistaken for a
     * valid limit.
     */
    public static int NO_RATE_LIMIT = -1;
    public static final long MIN_RATE_LIMIT = 1;
    /**
     * The largest unsigned 32-bit value, 4294967295.
     */
    public static final long MAX_RATE_LIMIT = 0xFFFFFFFFL;
    private long rateLimit = NO_RATE_LIMIT;
    private boolean extraFlag;

    private static final String ENFORCE_TSIG_LABEL = "Enforce TSIG";
    private boolean enforceTsig;
    private static final String DROP_LABEL = "Drop";
    private boolean enforceTsigDrop;
    private boolean enforceTsigLog;

    /**
     * All nine state fields must match. Because generateCommands returns early on equality, two
     * equal actions produce no commands.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TypedAction)) {
            return false;
        }

        TypedAction that = (TypedAction)o;
        return (this.actionType == that.actionType &&
                this.sendProtocolError == that.sendProtocolError &&
                this.log == that.log &&
                this.mask == that.mask &&
                this.rateLimit == that.rateLimit &&
                this.enforceTsig == that.enforceTsig &&
                this.enforceTsigDrop == that.enforceTsigDrop &&
                this.enforceTsigLog == that.enforceTsigLog &&
                this.extraFlag == that.extraFlag);
    }

    /**
     * Starts from actionType (0 to 5) and adds a separate bit for each boolean. For example,
     * DROP_CONNECTION with log gives 2 + 0x200 = 0x202. rateLimit is left out, so actions that
     * differ only in their limit share a hash, and equals still tells them apart.
     */
    @Override
    public int hashCode() {
        int result = this.actionType;
        result += (sendProtocolError ? 0x100 : 0);
        result += (log ? 0x200 : 0);
        result += (mask ? 0x400 : 0);

        result += (enforceTsig ? 0x1000 : 0);
        result += (enforceTsigDrop ? 0x2000 : 0);
        result += (enforceTsigLog ? 0x4000 : 0);
        result += (extraFlag ? 0x8000 : 0);

        return result;
    }

    /**
     * For NO_ACTION, builds a multi-line summary of the secondary settings; a mask with limit 100
     * gives "Mask\nRate Limit: 100", and TSIG with drop and log adds "Enforce TSIG (Drop) (Log)".
     * For any other action, returns the display name plus a second line when send-protocol-error
     * is set. An empty string means NO_ACTION with no mask, limit or TSIG.
     */
    @Override
    public String toString() {
        String result;
        if (actionType == NO_ACTION) {
            result = "";
            if (mask) {
                result = MASK_LABEL;
            }
            if (getRateLimit() != NO_RATE_LIMIT) {
                // Adds the newline only if mask wrote a label, so the rate-limit text never starts
                // with a blank line.
                result += (mask ? NEWLINE : "") + RATE_LIMIT_LABEL + getRateLimit();
            }
            if (enforceTsig) {
                // Checks the length because either earlier label may be present.
                result += (result.length() != 0 ? NEWLINE : "") + ENFORCE_TSIG_LABEL;
                if (enforceTsigDrop) {
                    result += (" (" + DROP_LABEL + ")");
                }
                if (enforceTsigLog) {
                    result += (" (" + LOG_LABEL + ")");
                }
            }
        } else {
            result = DISPLAY_NAMES[actionType] + (sendProtocolError ? NEWLINE + SEND_PROTOCOL_ERROR_LABEL : "");
        }
        return result;
    }

    @Override
    public void generateDelete(Vector<CliCommand> commands) {
        // Deleting always throws, so a delete must never be routed to a typed action.
        throw new UnsupportedOperationException("Cannot delete a typed action.");
    }

    @Override
    public void generateDelta(AbstractDMObject oldState, Vector<CliCommand> delta) {
        // Passes no prefix, so lines go out as bare keywords such as "drop log".
        generateCommands(null, oldState, delta);
    }

    public TypedAction() {
    }

    public TypedAction(AbstractDMObject owner) {
        super(owner);
    }

    /**
     * Appends the CLI changes that turn old into this action, under the owner's mode command. A
     * non-null actionPrefix turns each line into "<prefix> action <keyword>". With no old state,
     * the current settings are written against empty old values. Otherwise, moving to a real
     * primary action removes the old secondary settings, and moving to NO_ACTION negates the old
     * primary action. The owner must be an AbstractDMObject, and old must be a TypedAction or
     * null.
     */
    public void generateCommands(String actionPrefix, AbstractDMObject old, Vector<CliCommand> delta) {
        // Copies the owner's mode command and response parser so the emitted lines are issued in
        // the owner's configuration mode.
        setModeCommand(((AbstractDMObject) getOwner()).getModeCommand(), ((AbstractDMObject) getOwner()).getmodeCommandResponseParser());
        TypedAction oldAction = (TypedAction) old;

        // equals(null) is false, so an action with no old state always reaches the null-old
        // branch.
        if (this.equals(oldAction)) {
            return;
        }

        String prefix = actionPrefix != null ? actionPrefix + " action " : "";
        if (oldAction == null) {
            if (actionType != NO_ACTION) {
                addLineDelta(delta, prefix + CONFIG_KEYWORDS[actionType] + (sendProtocolError ? " send-protocol-error" : "") + (log ? " log" : ""));
            } else {
                // Under NO_ACTION, mask with its log, the rate limit and TSIG are each passed as
                // new values against empty old values.
                addPairDeltaNoFlag(delta, "", mask ? "mask" : "", "", log ? "log" : "", prefix + "{0} {1}");
                addValueDeltaSimple(delta, "", ((getRateLimit() != NO_RATE_LIMIT) ? Long.toString(rateLimit) : ""), prefix + "rate-limit {0}");
                // The TSIG value folds drop into its first part, for example "enforce-tsig drop",
                // which leaves log for the second placeholder.
                addPairDeltaNoFlag(delta, "", ((enforceTsig) ? "enforce-tsig" : "") + ((enforceTsigDrop) ? " drop" : ""),
                        "", enforceTsigLog ? "log" : "", prefix + "{0} {1}");
            }
        } else {
            if (actionType != NO_ACTION) {
                // Moving to a real primary action: the old mask, rate limit and TSIG settings are
                // passed as old values with false or empty new ones. This matches setAction, which
                // clears them for such actions.
                addFlagDeltaSimple(delta, oldAction.mask, false, prefix + "mask" + (oldAction.log ? " log" : ""));
                addValueDeltaSimple(delta, ((oldAction.rateLimit != NO_RATE_LIMIT) ? Long.toString(oldAction.rateLimit) : ""), "", prefix + "rate-limit {0}");
                addFlagDeltaSimple(delta, oldAction.enforceTsig, false,
                        prefix + "enforce-tsig" + (oldAction.enforceTsigDrop ? " drop" : "") + (oldAction.enforceTsigLog ? " log" : ""));
                // A different old primary action is negated explicitly only when no prefix is in
                // use. With a prefix, only the new prefixed action line is emitted.
                if (oldAction.actionType != NO_ACTION && oldAction.actionType != actionType && prefix.length() == 0) {
                    addLineDelta(delta, "no " + CONFIG_KEYWORDS[oldAction.actionType] + (oldAction.sendProtocolError ? " send-protocol-error" : "") + (oldAction.log ? " log" : ""));
                }
                // Written even when only the sendProtocolError or log flags changed, since
                // equality was already ruled out.
                addLineDelta(delta, prefix + CONFIG_KEYWORDS[actionType] + (sendProtocolError ? " send-protocol-error" : "") + (log ? " log" : ""));
            } else {
                // Moving to NO_ACTION: the old primary action is negated first. For example, an
                // old DROP_PACKET with log and prefix P gives "no P action drop log".
                if (oldAction.actionType != NO_ACTION) {
                    addLineDelta(delta, "no " + prefix + CONFIG_KEYWORDS[oldAction.actionType] + (oldAction.sendProtocolError ? " send-protocol-error" : "") + (oldAction.log ? " log" : ""));
                }
                // Each secondary setting is then passed as an old/new pair, with an empty string
                // standing for a setting that is off.
                addPairDeltaNoFlag(delta, oldAction.mask ? "mask" : "", mask ? "mask" : "", oldAction.log ? "log" : "", log ? "log" : "", prefix + "{0} {1}");
                addValueDeltaSimple(delta, ((oldAction.rateLimit != NO_RATE_LIMIT) ? Long.toString(oldAction.rateLimit) : ""), ((rateLimit != NO_RATE_LIMIT) ? Long.toString(rateLimit) : ""), prefix + "rate-limit {0}");
                addPairDeltaNoFlag(delta, ((oldAction.enforceTsig) ? "enforce-tsig" : "") + ((oldAction.enforceTsigDrop) ? " drop" : ""), ((enforceTsig) ? "enforce-tsig" : "") + ((enforceTsigDrop) ? " drop" : ""),
                        oldAction.enforceTsigLog ? "log" : "", enforceTsigLog ? "log" : "", prefix + "{0} {1}");
            }
        }
    }

    /**
     * Writes a line the caller has already built, under the owner's mode command, without
     * comparing it to any old state.
     */
    public void generateConfigCommand(Vector<CliCommand> cmds, String action) {
        setModeCommand(((AbstractDMObject)getOwner()).getModeCommand(), ((AbstractDMObject)getOwner()).getmodeCommandResponseParser());
        addLine(cmds, action);
    }

    public boolean isNoAction() {
        return (actionType == NO_ACTION);
    }

    public boolean isDropPacket() {
        return (actionType == DROP_PACKET);
    }

    public void setDropPacket(boolean sendProtocolError, boolean log) {
        setAction(DROP_PACKET, sendProtocolError, log);
    }

    public boolean isDropConnection() {
        return (actionType == DROP_CONNECTION);
    }

    public void setDropConnection(boolean sendProtocolError, boolean log) {
        setAction(DROP_CONNECTION, sendProtocolError, log);
    }

    public boolean isReset() {
        return (actionType == RESET);
    }

    public void setReset(boolean sendProtocolError, boolean log) {
        setAction(RESET, sendProtocolError, log);
    }

    public boolean isLogAction() {
        return (actionType == LOG);
    }

    public void setLogAction() {
        setAction(LOG, false, false);
    }

    public boolean isWhitelist() {
        return (actionType == WHITELIST);
    }

    public void setWhitelist() {
        setAction(WHITELIST, false, false);
    }

    public void setNoAction() {
        setAction(NO_ACTION, false, false);
    }

    /**
     * Marks the object modified only when the action, sendProtocolError or log changes. However,
     * it clears the secondary settings on every call with an action other than NO_ACTION, so
     * re-setting an unchanged drop still wipes a rate limit set earlier.
     */
    private void setAction(int newAction, boolean newSendProtocolError, boolean newLog) {
        if ((this.actionType != newAction) || (this.sendProtocolError != newSendProtocolError) || (this.log != newLog)) {
            this.actionType = newAction;
            this.sendProtocolError = newSendProtocolError;
            this.log = newLog;
            setModified();
        }

        if (newAction != NO_ACTION) {
            resetSecondaryActions();
        }
    }

    /**
     * Marks the object modified only if mask, a rate limit or enforceTsig was on; the TSIG drop
     * and log flags are cleared along with them.
     */
    private void resetSecondaryActions() {
        if (mask || (rateLimit != NO_RATE_LIMIT) || enforceTsig) {
            mask = false;
            rateLimit = NO_RATE_LIMIT;
            enforceTsig = false;
            enforceTsigDrop = false;
            enforceTsigLog = false;
            setModified();
        }
    }

    /**
     * Returns to the empty state: NO_ACTION with sendProtocolError and log cleared and no
     * secondary settings. setNoAction alone would keep the secondary settings, because setAction
     * clears them only for other actions.
     */
    public void resetAction() {
        setNoAction();
        resetSecondaryActions();
    }

    /**
     * Send-protocol-error only qualifies a real primary action, so it is refused under NO_ACTION.
     */
    public void setSendProtocolError(boolean newSendProtocolError) {
        if (actionType == NO_ACTION) {
            throw new UnsupportedOperationException("Send protocol error not supported for the configured action.");
        }
        if (this.sendProtocolError != newSendProtocolError) {
            this.sendProtocolError = newSendProtocolError;
            setModified();
        }
    }

    public boolean isSendProtocolError() {
        return (sendProtocolError);
    }

    /**
     * Log is allowed on a real primary action, or under NO_ACTION when a mask is set. It is
     * refused on the LOG action itself.
     */
    public void setLogEnabled(boolean newLog) {
        if ((actionType == NO_ACTION && (!mask)) || actionType == LOG) {
            throw new UnsupportedOperationException("Log not supported for the configured action.");
        }
        if (this.log != newLog) {
            this.log = newLog;
            setModified();
        }
    }

    public boolean isLogEnabled() {
        return (log);
    }

    /**
     * The log argument is the mask's log, so log without mask is rejected. Setting a mask switches
     * to NO_ACTION and clears send-protocol-error. Because setAction with NO_ACTION does not clear
     * secondary settings, an existing rate limit or TSIG setting survives. Even setMask(false,
     * false) on a drop action moves it to NO_ACTION.
     */
    public void setMask(boolean newMask, boolean newLog) {
        if (!newMask && newLog) {
            throw new IllegalArgumentException("Mask must be set if log is set.");
        }
        // Runs whenever a primary action is active, even if mask and log look unchanged, so that
        // action is always replaced.
        if ((actionType != NO_ACTION) || (mask != newMask) || (log != newLog)) {
            setAction(NO_ACTION, false, newLog);

            this.mask = newMask;
            setModified();
        }
    }

    public boolean isMask() {
        return (mask);
    }

    /**
     * Does no range check: fromJson enforces MIN_RATE_LIMIT to MAX_RATE_LIMIT, and validate
     * reports out-of-range values. Passing NO_RATE_LIMIT removes the limit. Unlike setMask, this
     * leaves the primary action as it is.
     */
    public void setRateLimit(long newRateLimit) {
        if (rateLimit != newRateLimit) {
            rateLimit = newRateLimit;
            setModified();
        }
    }

    public long getRateLimit() {
        return rateLimit;
    }

    /**
     * Serialised as null rather than -1 when no limit is set.
     */
    @JsonProperty(value = "rateLimitValue")
    public Long getRateLimitValue() {
        return ((rateLimit != NO_RATE_LIMIT) ? rateLimit : null);
    }

    /**
     * Drop or log without enforcement is rejected. Unlike setMask, this does not change the
     * primary action. When a primary action is active, it writes the fields and marks the object
     * modified even if nothing differs.
     */
    public void setEnforceTsig(boolean newEnforceTsig, boolean newEnforceTsigDrop, boolean newEnforceTsigLog) {
        if (!newEnforceTsig && (newEnforceTsigDrop || newEnforceTsigLog)) {
            throw new IllegalArgumentException("Enforce TSIG must be set if log is set.");
        }
        if ((actionType != NO_ACTION) || (enforceTsig != newEnforceTsig) || (enforceTsigDrop != newEnforceTsigDrop) || (enforceTsigLog != newEnforceTsigLog)) {
            enforceTsig = newEnforceTsig;
            enforceTsigDrop = newEnforceTsigDrop;
            enforceTsigLog = newEnforceTsigLog;
            setModified();
        }
    }

    public boolean isEnforceTsig() {
        return (enforceTsig);
    }

    public boolean isEnforceTsigDrop() {
        return (enforceTsigDrop);
    }

    public boolean isEnforceTsigLog() {
        return (enforceTsigLog);
    }

    /**
     * True when TSIG enforcement is on with neither a mask nor a rate limit. The primary action
     * and the log flags are not checked.
     */
    public boolean isOnlyEnforceTsig() {
        return (enforceTsig && !mask && (rateLimit == NO_RATE_LIMIT));
    }

    @JsonProperty(value = "primaryAction")
    public String getPrimaryAction() {
        // Relies on actionType staying within 0 to 5, which every setter here ensures.
        return API_NAMES[actionType];
    }

    /**
     * Lists flags in a fixed order. LOG stands for the log flag, whichever action it belongs to.
     * RATE_LIMIT only marks that a limit is present; the value itself goes out as rateLimitValue.
     */
    @JsonProperty(value = "secondaryActions")
    public List<String> getSecondaryActions() {
        List<String> secondaryActions = new ArrayList<String>();

        if (log) {
            secondaryActions.add("LOG");
        }
        if (sendProtocolError) {
            secondaryActions.add("SEND_PROTOCOL_ERROR");
        }
        if (mask) {
            secondaryActions.add("MASK");
        }
        if (enforceTsig) {
            secondaryActions.add("ENFORCE_TSIG");
        }
        if (enforceTsigDrop) {
            secondaryActions.add("ENFORCE_TSIG_DROP");
        }
        if (enforceTsigLog) {
            secondaryActions.add("ENFORCE_TSIG_LOG");
        }
        if (rateLimit != NO_RATE_LIMIT) {
            secondaryActions.add("RATE_LIMIT");
        }

        return secondaryActions;
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.INSPECT_MAP_TYPED_ACTION;
    }

    /**
     * Requires primaryAction, matched against API_NAMES in any case. secondaryActions is read only
     * if it is an array: its entries may be SECONDARY_NAMES in any case, empty strings are
     * skipped, and anything else is rejected. rateLimitValue must be an integer; unless it is -1,
     * it needs RATE_LIMIT listed and must lie in 1 to 4294967295. A listed RATE_LIMIT with no
     * value, or with -1, sets no limit.
     */
    public static TypedAction fromJson(JsonNode rootNode, AbstractDMObject owner) throws ValidationException {
        TypedAction typedAction = new TypedAction(owner);

        int primaryAct = -1;
        boolean sendProtocolError = false;
        boolean log = false;
        boolean mask = false;
        boolean enforceTsig = false;
        boolean enforceTsigDrop = false;
        boolean enforceTsigLog = false;
        boolean useRateLimit = false;

        JsonNode n = rootNode.get("primaryAction");
        if (n != null) {
            for (int k=0; k<API_NAMES.length; ++k) {
                if (API_NAMES[k].equalsIgnoreCase(n.asText())) {
                    primaryAct = k;
                    break;
                }
            }
            if (primaryAct == -1) {
                throw new ValidationException("Unsupported action: " + n.asText(), "action");
            }

            JsonNode secondaryActs = rootNode.get("secondaryActions");
            if (secondaryActs != null && (secondaryActs.isArray())) {
                for (JsonNode secondaryAct : secondaryActs) {
                    String attr = secondaryAct.asText();

                    boolean isValid = true;
                    // Upper-casing makes this membership test case-insensitive, matching the
                    // equalsIgnoreCase dispatch below.
                    if (!Arrays.asList(SECONDARY_NAMES).contains(attr.toUpperCase()) && !attr.isEmpty()) {
                        isValid = false;
                    }

                    if (isValid) {
                        for (int k = 0; k < SECONDARY_NAMES.length; ++k) {
                            if (SECONDARY_NAMES[k].equalsIgnoreCase(attr)) {
                                if (attr.equalsIgnoreCase("LOG")) {
                                    log = true;
                                } else if (attr.equalsIgnoreCase("MASK")) {
                                    mask = true;
                                } else if (attr.equalsIgnoreCase("SEND_PROTOCOL_ERROR")) {
                                    sendProtocolError = true;
                                } else if (attr.equalsIgnoreCase("ENFORCE_TSIG")) {
                                    enforceTsig = true;
                                } else if (attr.equalsIgnoreCase("ENFORCE_TSIG_DROP")) {
                                    enforceTsigDrop = true;
                                } else if (attr.equalsIgnoreCase("ENFORCE_TSIG_LOG")) {
                                    enforceTsigLog = true;
                                } else if (attr.equalsIgnoreCase("RATE_LIMIT")) {
                                    useRateLimit = true;
                                }

                                break;
                            }
                        }
                    } else {
                        throw new ValidationException("Invalid secondaryAction attribute '" + secondaryAct.asText() + "'.", "secondaryAction");
                    }
                }
            }

            // Refused up front because setMask would turn the LOG action into NO_ACTION.
            if (primaryAct == LOG && mask) {
                throw new ValidationException("Unsupported primary/secondary action combination: LOG and MASK", "action");
            }
            // The order matters. The primary action is set first; then log or mask may turn it
            // into LOG or NO_ACTION. TSIG and the rate limit come last, so the clearing done by
            // setAction cannot wipe them.
            typedAction.setAction(primaryAct, sendProtocolError, log);
            // NO_ACTION with a bare LOG secondary becomes the LOG primary action with the log flag
            // cleared. For example, primaryAction NO_ACTION with secondaryActions [LOG] yields
            // LOG.
            if (log && (!mask && primaryAct == NO_ACTION)) {
                typedAction.setLogAction();
            }
            // With a primary action other than NO_ACTION, this switches to NO_ACTION and drops
            // send-protocol-error, keeping log as the mask's log.
            if (mask) {
                typedAction.setMask(mask, log);
            }

            typedAction.setEnforceTsig(enforceTsig, enforceTsigDrop, enforceTsigLog);

            JsonNode rateLimitNode = rootNode.get("rateLimitValue");
            if (rateLimitNode != null) {
                // Rejects fractional and non-numeric values, so asLong only ever sees an integer
                // node.
                if (!rateLimitNode.isFloatingPointNumber() && rateLimitNode.isNumber()) {
                    long rateLimit = rateLimitNode.asLong();
                    if (rateLimit != NO_RATE_LIMIT) {
                        if (useRateLimit) {
                            if (rateLimit >= MIN_RATE_LIMIT && rateLimit <= MAX_RATE_LIMIT) {
                                typedAction.setRateLimit(rateLimit);
                            } else {
                                throw new ValidationException("Rate limit value must be in range " + MIN_RATE_LIMIT + " to " + MAX_RATE_LIMIT + ".", "rateLimit");
                            }
                        } else {
                            throw new ValidationException("Rate limit must be listed as a secondary action to set the limit", "rateLimit");
                        }
                    }
                } else {
                    throw new ValidationException("Invalid rateLimitValue attribute '" + rateLimitNode.asText() + "'.", "rateLimitValue");
                }
            }
        } else {
            throw new ValidationException("PrimaryAction is required.", "primaryAction");
        }

        return typedAction;
    }

    /**
     * Adds an error to ve for each setting the caller's context does not allow, instead of
     * throwing, so several problems are collected in one pass. primaryActs lists the allowed
     * action constants, and attr names the field used in the unsupported-action error.
     */
    public void validate(List<Integer> primaryActs, boolean primaryLogSupported, boolean secondarySendProtocolErrorSupported, boolean secondaryMaskSupported, boolean enforceTsigSupported,
                         boolean rateLimitSupported, ErrorResponse ve, String attr) {

        if (!primaryActs.contains(actionType)) {
            ve.addMessage("Error", "TYPED-ACTION-UNSUPPORTED", attr, null);
        }

        // Log is an error on a real primary action when primaryLogSupported is false, and always
        // on the LOG action itself. Under NO_ACTION, where log belongs to the mask, it passes
        // here.
        if (log) {
            if (actionType != NO_ACTION && !primaryLogSupported) {
                ve.addMessage("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "LOG");
            } else {
                if (actionType == LOG) {
                    ve.addMessage("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "LOG");
                }
            }
        }

        if (!secondarySendProtocolErrorSupported && sendProtocolError) {
            ve.addMessage("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "SEND_PROTOCOL_ERROR");
        }

        if (!secondaryMaskSupported) {
            if (mask) {
                ve.addMessage("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "MASK");
            }
        }

        // Reports at most one rate-limit problem, checking in this order: support, the log
        // combination, then the range.
        if (rateLimit != NO_RATE_LIMIT) {
            if (!rateLimitSupported) {
                ve.addMessage("Error", "TYPED-ACTION-RATE-LIMIT-UNSUPPORTED", "secondaryActions", null);
            } else if (log && !primaryLogSupported) {
                ve.addMessage("Error", "TYPED-ACTION-UNSUPPORTED-SECONDARY-COMBO", "secondaryActions", null);
            } else if (rateLimit < MIN_RATE_LIMIT || rateLimit > MAX_RATE_LIMIT) {
                ve.addMessage("Error", "TYPED-ACTION-RATE-LIMIT-RANGE", "rateLimitValue", null);
            }
        }

        if (!enforceTsigSupported) {
            if (enforceTsig || enforceTsigDrop || enforceTsigLog) {
                ve.addMessage("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "ENFORCE_TSIG");
            }
        }
    }
}
