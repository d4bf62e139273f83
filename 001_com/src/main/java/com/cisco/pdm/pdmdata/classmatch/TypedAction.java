/*
 * Models an inspect-map action as one primary action, stored as an index into the keyword, label
 * and enum-name tables, plus secondary settings: send-protocol-error, log, mask, a rate limit and
 * TSIG enforcement with optional drop and log. The setters keep combinations consistent; for
 * example, any primary other than NO_ACTION clears mask, rate limit and TSIG, and setting mask
 * forces NO_ACTION. fromJson builds an instance from primaryAction, secondaryActions and
 * rateLimitValue, the JSON getters write the same names back, and validate reports unsupported
 * parts into an ErrorResponse. generateDeltaCommands compares this action with an original and
 * emits CLI lines in the owner's mode, so the owner must be set before deltas are generated.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Jackson ignores an objectId property for this type.
 */
@JsonIgnoreProperties("objectId")
public class TypedAction extends ConfigObject {
    public TypedAction() { 
    }

    public TypedAction(ConfigObject owner) { 
        super(owner);
    }

    /**
     * Equality covers the action, the flags and the rate limit only. Null or another type is
     * unequal, which lets generateDeltaCommands fall through to its new-object branch when there
     * is no original.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TypedAction) {
            TypedAction other = (TypedAction) o;
            return action == other.action && sendProtocolError == other.sendProtocolError
                    && log == other.log && mask == other.mask && rateLimit == other.rateLimit
                    && enforceTsig == other.enforceTsig && tsigDrop == other.tsigDrop && tsigLog == other.tsigLog
                    && extraFlag == other.extraFlag;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Packs the action into the low bits and each flag into its own bit. rateLimit is left
        // out, which still agrees with equals; e.g. DROP_PACKET (1) with log gives 1 | 0x200 =
        // 0x201.
        return action | (sendProtocolError ? 0x100 : 0)
                | (log ? 0x200 : 0) | (mask ? 0x400 : 0)
                | (enforceTsig ? 0x1000 : 0) | (tsigDrop ? 0x2000 : 0) | (tsigLog ? 0x4000 : 0)
                | (extraFlag ? 0x8000 : 0);
    }
    
    @Override
    public String toString() {
        String desc;
        // For NO_ACTION, each secondary setting gets its own line, with a newline only when text
        // already precedes it; e.g. mask with rate limit 100 gives "Mask\nRate Limit: 100", and
        // TSIG with drop and log gives "Enforce TSIG (Drop) (Log)". Log alone is not shown.
        if (action == NO_ACTION) {
            desc = "";
            if (mask)
                desc = MASK_LABEL;
            if (getRateLimit() != NO_RATE_LIMIT) {
                    desc += (mask ? NEWLINE : "") + RATE_LIMIT_LABEL + Long.toString(getRateLimit());
            }
            if (enforceTsig) {
                    desc += (desc.length() != 0 ? NEWLINE : "") + TSIG_LABEL;
                    if (tsigDrop)
                            desc += " (" + DROP_LABEL + ")";
                    if (tsigLog)
                            desc += " (" + LOG_LABEL + ")";
            }
        }
        else {
            // A primary action shows its label, plus a second line when send-protocol-error is
            // set.
            desc = actionLabels[action];
            if (sendProtocolError)
                desc += NEWLINE + PROTOCOL_ERROR_LABEL;
        }
        
        return desc;
    }
    
    /* ====================== CLI Handling ====================== */

    @Override
    public void generateDelete(Vector<ConfigSetting> settingList) {
        // A delete request through this method always throws.
        throw new UnsupportedOperationException("Cannot delete a typed action.");
    }

    @Override
    public void generateDelta(ConfigObject origObject, Vector<ConfigSetting> settingList) {
        // A null prefix makes every line start directly with its keyword.
        generateDeltaCommands(null, origObject, settingList);
    }
    
    public void generateDeltaCommands(String prefix, ConfigObject origObject, Vector<ConfigSetting> settingList) {
        // Takes the owner's mode command and response parser so the lines added below run in the
        // owner's mode; the owner must be a ConfigObject.
        setModeCommand(((ConfigObject) getOwner()).getModeCommand(), ((ConfigObject) getOwner()).getmodeCommandResponseParser());
        
        TypedAction origAction = (TypedAction) origObject;
        // Same action, flags and rate limit as the original means no lines are needed.
        if (equals(origAction))
            return;        // No change
        
        // With a prefix X, lines read "X action drop" and so on; without one they start with the
        // keyword.
        String fullPrefix = prefix != null ? prefix + " action " : "";
        
        if (origAction == null) {
            // New object
            if (action != NO_ACTION) {
                // One line per primary action, e.g. DROP_CONNECTION with send-protocol-error and
                // log gives "drop-connection send-protocol-error log".
                addLine(settingList, fullPrefix + actionKeywords[action] +
                        (sendProtocolError ? " send-protocol-error" : "") +
                        (log ? " log" : ""));
            }
            else {
                // Each original value is passed as an empty string, so each secondary setting is
                // compared against nothing.
                addPairDeltaSimple(settingList, "", mask ? "mask" : "", "", log ? "log" : "", fullPrefix + "{0} {1}");
                addStringDeltaSimple(settingList, "", rateLimit != NO_RATE_LIMIT ? Long.toString(rateLimit) : "", fullPrefix + "rate-limit {0}");
                // The first value joins "enforce-tsig" with " drop", and the second is "log", both
                // filled into "{0} {1}".
                addPairDeltaSimple(settingList, "", (enforceTsig ? "enforce-tsig" : "") + (tsigDrop ? " drop" : ""), "", tsigLog ? "log" : "", fullPrefix + "{0} {1}");
            }
        }
        else if (action != NO_ACTION) {
            // New primary action: remove all secondary actions of the original before setting the primary one
            addFlagDelta(settingList, origAction.mask, false,
                    fullPrefix + "mask" + (origAction.log ? " log" : ""));
            // The original rate limit is compared with an empty new value because a primary action
            // carries no rate limit.
            addStringDeltaSimple(settingList, origAction.rateLimit != NO_RATE_LIMIT ? Long.toString(origAction.rateLimit) : "", "", fullPrefix + "rate-limit {0}");
            addFlagDelta(settingList, origAction.enforceTsig, false,
                    fullPrefix + "enforce-tsig" + (origAction.tsigDrop ? " drop" : "") + (origAction.tsigLog ? " log" : ""));
            // The old primary is negated only when it differs and no prefix is used. When the
            // action is unchanged and only its flags differ, the new line is issued with no "no"
            // line before it.
            if (origAction.action != NO_ACTION && origAction.action != action && fullPrefix.length() == 0)
                addLine(settingList, "no " + actionKeywords[origAction.action] +
                        (origAction.sendProtocolError ? " send-protocol-error" : "") +
                        (origAction.log ? " log" : ""));
            addLine(settingList, fullPrefix + actionKeywords[action] +
                    (sendProtocolError ? " send-protocol-error" : "") +
                    (log ? " log" : ""));
        }
        else {
            // To or still no-action.  Get rid of primary action if it didn't have no-action.
            if (origAction.action != NO_ACTION)
                addLine(settingList, "no " + fullPrefix + actionKeywords[origAction.action] +
                        (origAction.sendProtocolError ? " send-protocol-error" : "") +
                        (origAction.log ? " log" : ""));
            // Each pair compares old and new text; e.g. going from mask with log to mask alone
            // compares "mask"/"log" with "mask"/"".
            addPairDeltaSimple(settingList, origAction.mask ? "mask" : "", mask ? "mask" : "", origAction.log ? "log" : "", log ? "log" : "", fullPrefix + "{0} {1}");
            addStringDeltaSimple(settingList, origAction.rateLimit != NO_RATE_LIMIT ? Long.toString(origAction.rateLimit) : "", rateLimit != NO_RATE_LIMIT ? Long.toString(rateLimit) : "", fullPrefix + "rate-limit {0}");
            addPairDeltaSimple(settingList, (origAction.enforceTsig ? "enforce-tsig" : "") + (origAction.tsigDrop ? " drop" : ""), (enforceTsig ? "enforce-tsig" : "") + (tsigDrop ? " drop" : ""), origAction.tsigLog ? "log" : "", tsigLog ? "log" : "", fullPrefix + "{0} {1}");
        }
    }
    
    /**
     * Emits the caller-built prefix as the line, in the owner's mode; nothing from this action's
     * own state is written.
     */
    public void generateDeleteCommands(Vector<ConfigSetting> settingList, String prefix) {
        setModeCommand(((ConfigObject) getOwner()).getModeCommand(), ((ConfigObject) getOwner()).getmodeCommandResponseParser());
        
        appendLine(settingList, prefix);
    }
    
    
    /* ====================== Class, Data ====================== */
    
    private static int counter = 0;

    /**
     * The shared counter numbers these from 0, so NO_ACTION is 0 and WHITELIST is 5. They index
     * actionKeywords, actionLabels and actionEnumNames, which must stay in the same order.
     */
    public static final int NO_ACTION = counter++;
    public static final int DROP_PACKET = counter++;
    public static final int DROP_CONNECTION = counter++;
    public static final int RESET = counter++;
    public static final int LOG = counter++;
    public static final int WHITELIST = counter;
    
    /**
     * CLI keywords; the entry for NO_ACTION is empty because it has no keyword of its own.
     */
    private static final String[] actionKeywords = { "", "drop", "drop-connection", "reset", "log", "whitelist" };
    private static final String[] actionLabels = { "", "Drop Packet", "Drop Connection", "Reset", "Log", "Whitelist" };

    /**
     * Names used for primaryAction in JSON, written by getPrimaryAction and matched
     * case-insensitively by fromJson.
     */
    private static final String[] actionEnumNames = { "NO_ACTION", "DROP_PACKET", "DROP_CONNECTION", "RESET", "LOG", "WHITELIST" };
    
    /**
     * getSecondaryActions picks names from this array by fixed index (0 to 6), so reordering
     * it changes the JSON output.
     */
    private static final String[] secondaryActionNames = { "LOG", "SEND_PROTOCOL_ERROR", "MASK", "ENFORCE_TSIG", "ENFORCE_TSIG_DROP", "ENFORCE_TSIG_LOG", "RATE_LIMIT" };
    
    /**
     * Text pieces used by toString to build the display string.
     */
    private static final String MASK_LABEL = "Mask";
    private static final String RATE_LIMIT_LABEL = "Rate Limit: ";
    private static final String PROTOCOL_ERROR_LABEL = "Send Protocol Error";
    private static final String LOG_LABEL = "Log";
    private static final String NEWLINE = "\n";
    
    /**
     * setEnforceTsig rejects tsigDrop or tsigLog without enforceTsig, and clearSecondaryActions
     * resets all three together.
     */
    private boolean enforceTsig;
    private boolean tsigDrop;
    private boolean tsigLog;
    
    /**
     * One of the action constants; it defaults to 0, which is NO_ACTION.
     */
    private int action;
    private boolean sendProtocolError;
    private boolean log;
    private boolean extraFlag;
    private boolean mask;
    /**
     * NO_RATE_LIMIT (-1) means no limit. Real limits run from MIN_RATE_LIMIT to MAX_RATE_LIMIT,
     * the largest unsigned 32-bit value.
     */
    public static int NO_RATE_LIMIT=-1;
    public static final long MIN_RATE_LIMIT = 1;
    public static final long MAX_RATE_LIMIT = 4294967295L;
    private long rateLimit = NO_RATE_LIMIT; 
    
    private static final String TSIG_LABEL = "Enforce TSIG";
    private static final String DROP_LABEL = "Drop";
    
    public boolean isNoAction() {
        return action == NO_ACTION;
    }
    
    public boolean isDropPacket() {
        return action == DROP_PACKET;
    }
    
    public void setDropPacket(boolean sendProtocolError, boolean log) {
        setAction(DROP_PACKET, sendProtocolError, log);
    }
    
    public boolean isDropConnection() {
        return action == DROP_CONNECTION;
    }
    
    public void setDropConnection(boolean sendProtocolError, boolean log) {
        setAction(DROP_CONNECTION, sendProtocolError, log);
    }
    
    public boolean isReset() {
        return action == RESET;
    }
    
    public void setReset(boolean sendProtocolError, boolean log) {
        setAction(RESET, sendProtocolError, log);
    }
    
    public boolean isLogAction() {
        return action == LOG;
    }
    
    public void setLogAction() {
        setAction(LOG, false, false);
    }
    
    public boolean isWhitelist() {
        return action == WHITELIST;
    }
    
    public void setWhitelist() {
        setAction(WHITELIST, false, false);
    }
    
    public void setNoAction() {
        setAction(NO_ACTION, false, false);
    }
    
    /**
     * Marks the object modified only when the action or either flag changes. Any action other than
     * NO_ACTION also clears mask, rate limit and TSIG, since those settings go only with
     * NO_ACTION.
     */
    private void setAction(int action, boolean sendProtocolError, boolean log) {
        if (this.action != action || this.sendProtocolError != sendProtocolError || this.log != log) {
            this.action = action;
            this.sendProtocolError = sendProtocolError;
            this.log = log;
            setModified();
        }
        if (action != NO_ACTION)
            clearSecondaryActions();
    }
    
    private void clearSecondaryActions() {
        // tsigDrop and tsigLog are not checked here; setEnforceTsig only allows them alongside
        // enforceTsig, and they are still cleared below.
        if (mask || rateLimit != NO_RATE_LIMIT || enforceTsig) {
            mask = false;
            rateLimit = NO_RATE_LIMIT;
            enforceTsig = false;
            tsigDrop = false;
            tsigLog = false;
            setModified();
        }
    }

    public void reset() {
        // setNoAction does not clear secondary settings because it sets NO_ACTION, so reset clears
        // them explicitly.
        setNoAction();
        clearSecondaryActions();
    }
    public void setSendProtocolError(boolean f) {
        // Send-protocol-error needs a primary action.
        if (action == NO_ACTION)
            throw new UnsupportedOperationException("Send protocol error not supported for the configured action.");
        if (sendProtocolError!=f) {
            sendProtocolError = f;
            setModified();
        }
    }
    
    public boolean isSendProtocolError() {
        return sendProtocolError;
    }
    
    public void setLog(boolean log) {
        // Log is accepted with any primary except LOG, and with NO_ACTION only when mask is set;
        // e.g. NO_ACTION without mask throws.
        if ((action == NO_ACTION && !mask) || action == LOG)
            throw new UnsupportedOperationException("Log not supported for the configured action.");
        if (this.log!=log) {
            this.log = log;
            setModified();
        }        
    }
    
    public boolean isLog() {
        return log;
    }

    public void setMask(boolean mask, boolean log) {
        // Log without mask is rejected here.
        if (mask == false && log == true )
        	throw new IllegalArgumentException("Mask must be set if log is set.");
        // Setting mask switches to NO_ACTION through setAction, which also drops
        // send-protocol-error and stores log. Clearing mask when it is already clear changes
        // nothing.
        if (action != NO_ACTION || this.mask != mask || this.log != log) {
            setAction(NO_ACTION, false, log);
            this.mask = mask;
            setModified();
        }
    }
    
    public boolean isMask() {
        return mask;
    }
    

    public void setRateLimit(long value) {
        // No range check here; fromJson and validate check MIN_RATE_LIMIT to MAX_RATE_LIMIT, and
        // NO_RATE_LIMIT removes the limit.
        if (rateLimit != value) {
            rateLimit = value;
            setModified();
        }
    }
    
    public long getRateLimit() {
        return rateLimit;
    }
    
    @JsonProperty("rateLimitValue")
    public Long getRateLimitValue() {
        // Boxed so that JSON carries null when no limit is set.
        return (rateLimit != NO_RATE_LIMIT) ? rateLimit : null;
    }

    public void setEnforceTsig(boolean enforceTsig, boolean tsigDrop, boolean tsigLog) {
        // TSIG drop or log without enforcement is rejected.
        if(enforceTsig == false && (tsigDrop == true || tsigLog==true ))
        	throw new IllegalArgumentException("Enforce TSIG must be set if log is set.");
        // With a primary other than NO_ACTION, this marks the object modified even when the flags
        // are unchanged; the flags are stored whatever the primary is.
        if(action != NO_ACTION || this.enforceTsig != enforceTsig || this.tsigDrop != tsigDrop || this.tsigLog != tsigLog)
        {
        	this.enforceTsig = enforceTsig;
        	this.tsigDrop = tsigDrop;
        	this.tsigLog = tsigLog;
        	setModified();
        }
    }
    
    public boolean isEnforceTsig() {
        return enforceTsig;
    }
    public boolean isTsigDrop() {
        return tsigDrop;
    }
    public boolean isTsigLog() {
        return tsigLog;
    }
    
    public boolean isEnforceTsigOnly() {
    	// True only when TSIG is the sole secondary setting among mask, rate limit and TSIG.
    	return (enforceTsig && !mask && rateLimit==NO_RATE_LIMIT);
    }


    
    // ============== JSON stuff ========================

    @JsonProperty("primaryAction")
    public String getPrimaryAction() {
        // The action value indexes the name table directly.
        return actionEnumNames[action];
    }
    

    @JsonProperty("secondaryActions")
    public List<String> getSecondaryActions() {
        // Names are listed in the order LOG, SEND_PROTOCOL_ERROR, MASK, ENFORCE_TSIG,
        // ENFORCE_TSIG_DROP, ENFORCE_TSIG_LOG, RATE_LIMIT.
        List<String> actions = new ArrayList<>();
        if (log)
            actions.add(secondaryActionNames[0]);
        if (sendProtocolError)
            actions.add(secondaryActionNames[1]);
        if (mask)
            actions.add(secondaryActionNames[2]);
        if (enforceTsig)
            actions.add(secondaryActionNames[3]);
        if (tsigDrop)
            actions.add(secondaryActionNames[4]);
        if (tsigLog)
            actions.add(secondaryActionNames[5]);
        // Only the name is listed here; the value goes out separately as rateLimitValue.
        if (rateLimit != NO_RATE_LIMIT)
            actions.add(secondaryActionNames[6]);

        return actions;
    }
    
    
    // ============= ConfigObject ==============
    
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_TYPED_ACTION;
    }
    
    /**
     * Order matters: setAction first stores the primary and its flags, then mask may force
     * NO_ACTION, then TSIG is applied, and the rate limit comes last. E.g. primaryAction
     * "NO_ACTION" with secondaryActions ["MASK","LOG"] gives NO_ACTION with mask and log.
     */
    public static TypedAction fromJson(JsonNode node, ConfigObject owner) throws InspectMapException {
        TypedAction ta = new TypedAction(owner);
        
        // Pull out the action information.
        int pAction = -1;
        boolean sendProtocolError = false;
        boolean log = false;
        boolean mask = false;
        
        boolean enforceTsig = false;
        boolean tsigDrop = false;
        boolean tsigLog = false ;

        boolean rateLimit = false;
        long rateLimitValue = -1;

        JsonNode actionNode = node.get("primaryAction");
        if (actionNode == null)
            throw new InspectMapException("PrimaryAction is required.", "primaryAction");
        else {
            // Matching ignores case, and the matching index is the action constant.
            for (int i=0; i<actionEnumNames.length; i++)
                if (actionEnumNames[i].equalsIgnoreCase(actionNode.asText()))
                    pAction = i;
            if (pAction == -1)
                throw new InspectMapException("Unsupported action: " + actionNode.asText(), "action");
            
            actionNode = node.get("secondaryActions");
            // An absent or non-array secondaryActions leaves every flag false. Names not in
            // secondaryActionNames are skipped, and duplicates have no extra effect.
            if (actionNode != null && actionNode.isArray()) {
                Iterator<JsonNode> jsonArr = actionNode.iterator();
                while (jsonArr.hasNext()) {
                    String secondaryAction = jsonArr.next().asText();
                    for (int i=0; i<secondaryActionNames.length; i++) {
                        if (secondaryActionNames[i].equalsIgnoreCase(secondaryAction)) {
                            if (secondaryAction.equalsIgnoreCase("LOG"))
                                log=true;
                            else if (secondaryAction.equalsIgnoreCase("MASK"))
                                mask=true;
                            else if (secondaryAction.equalsIgnoreCase("SEND_PROTOCOL_ERROR"))
                                sendProtocolError=true;
                            else if (secondaryAction.equalsIgnoreCase("ENFORCE_TSIG"))
                            	enforceTsig =true;
                            else if (secondaryAction.equalsIgnoreCase("ENFORCE_TSIG_DROP"))
                            	tsigDrop =true;
                            else if (secondaryAction.equalsIgnoreCase("ENFORCE_TSIG_LOG"))
                            	tsigLog =true;
                            else if (secondaryAction.equalsIgnoreCase("RATE_LIMIT"))
                            	rateLimit=true;
                            // Stops scanning the names once one matches.
                            break;
                        }
                    }
                }
            }
            
            if (pAction == LOG && mask)
                throw new InspectMapException("Unsupported primary/secondary action combination: LOG and MASK", "action");

            // With a primary other than NO_ACTION, send-protocol-error and log are stored as
            // given.
            ta.setAction(pAction, sendProtocolError, log);
            // LOG alone on NO_ACTION becomes the LOG primary action with the log flag cleared,
            // since setLog would reject log on NO_ACTION without mask.
            if (log && !mask && pAction == NO_ACTION)
            	ta.setLogAction();
            // setMask sets the action back to NO_ACTION, so a primary listed together with MASK is
            // replaced; LOG with MASK was already rejected above.
            if (mask)
            	ta.setMask(mask, log);
            // Always called; TSIG drop or log without ENFORCE_TSIG throws IllegalArgumentException
            // here rather than InspectMapException.
            ta.setEnforceTsig(enforceTsig, tsigDrop, tsigLog);
            
            actionNode = node.get("rateLimitValue");
            if (actionNode != null) {
                // Only whole JSON numbers pass; strings and decimals such as 10.5 are rejected.
                if (actionNode.isFloatingPointNumber() || !actionNode.isNumber())
                    throw new InspectMapException("Invalid rateLimitValue attribute '" + actionNode.asText() + "'.", "rateLimitValue");
                rateLimitValue = actionNode.asLong();
                // -1 is taken as no limit even without RATE_LIMIT listed. Any other value needs
                // RATE_LIMIT listed and must lie between 1 and 4294967295. RATE_LIMIT listed
                // without a value leaves no limit set.
                if (rateLimitValue != NO_RATE_LIMIT) {
                    if (rateLimit == false)
                        throw new InspectMapException("Rate limit must be listed as a secondary action to set the limit", "rateLimit");
                    if (rateLimitValue < TypedAction.MIN_RATE_LIMIT || rateLimitValue > TypedAction.MAX_RATE_LIMIT)
                        throw new InspectMapException("Rate limit value must be in range " + TypedAction.MIN_RATE_LIMIT + " to " + TypedAction.MAX_RATE_LIMIT + ".", "rateLimit");
                    
                    // Set after setAction, so a limit stays in place even with a primary action;
                    // validate checks that combination later.
                    ta.setRateLimit(rateLimitValue);
                }
            }
        }

        return ta;
    }
    
    /**
     * Adds one error entry for each unsupported part rather than stopping at the first, so one
     * call can report several.
     */
    public void validate(List<Integer> validActions, boolean supportLog, boolean supportProtocolError,
            boolean supportMask, boolean supportTsig, boolean supportRateLimit, 
            ErrorResponse errResponse, String modelProperty) {
        // validActions holds action constants; the int action is boxed for the lookup.
        if (validActions.contains(action) == false)
            errResponse.addErrorEntry("Error", "TYPED-ACTION-UNSUPPORTED", modelProperty, null);
        
        if (log) {
            // A log flag is reported when the primary action does not support logging, and always
            // when LOG is the primary; with NO_ACTION it passes this check.
            if (action != NO_ACTION && supportLog == false)
                errResponse.addErrorEntry("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "LOG");
            else if (action == LOG)
                errResponse.addErrorEntry("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "LOG");
        }
        
        if (supportProtocolError == false && sendProtocolError)
            errResponse.addErrorEntry("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "SEND_PROTOCOL_ERROR");
        
        if (supportMask == false && mask)
            errResponse.addErrorEntry("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "MASK");            
        
        // When rate limits are supported, a rate limit combined with log is reported as a
        // combination error, and the range is checked only when log is off.
        if (rateLimit != NO_RATE_LIMIT) {
            if (supportRateLimit == false)
                errResponse.addErrorEntry("Error", "TYPED-ACTION-RATE-LIMIT-UNSUPPORTED", "secondaryActions", null);            
            else {
                if (log == true)
                    errResponse.addErrorEntry("Error", "TYPED-ACTION-UNSUPPORTED-SECONDARY-COMBO", "secondaryActions", null);            
                else if (rateLimit < MIN_RATE_LIMIT || rateLimit > MAX_RATE_LIMIT)
                    errResponse.addErrorEntry("Error", "TYPED-ACTION-RATE-LIMIT-RANGE", "rateLimitValue", null);
            }
        }
        // Any of the three TSIG flags is reported under the single name ENFORCE_TSIG.
        if(supportTsig == false && (enforceTsig == true || tsigDrop == true || tsigLog == true))
        	errResponse.addErrorEntry("Error", "TYPED-ACTION-SECONDARY-UNSUPPORTED", "secondaryActions", "ENFORCE_TSIG");
    }
}
