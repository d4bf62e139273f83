/*
 * Models an ESMTP inspect map: banner masking and TLS allow/log flags, a mail-relay domain with
 * its action, a special-character action, and five fixed length or count criteria rules kept in
 * the rule list inherited from InspectPolicyMap. applyLevel writes security levels 0, 1 and 2 by
 * setting the flags and driving the five set*Level methods. getLevelCode reads a level back by
 * checking the same flags and probing each rule through the find*Match methods. readJson fills
 * fields from a JSON request, validate checks them and the rules, and addDelta compares this map
 * with a previous one to append configuration command text.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * ESMTP Inspect-Map
 */
@JsonPropertyOrder(value = { "kind", "selfLink", "name", "description", "maskBanner", "tlsAllow", 
        "tlsLog", "mailRelayDomainName", "mailRelay", "specialCharacter" })
public class EsmtpInspection extends InspectPolicyMap {
    // Kind passed to the superclass by the two-argument constructor, which the one-argument
    // constructor delegates to.
    public static final String KIND_NAME = "esmtp";

    // Upper bound used by validateMailRelayDomain; validate applies the same bound as the literal
    // 40.
    public static final int MAX_DOMAIN_LENGTH = 40;

    // Level that defaultLevel returns and that applyLevel and forLevel use in place of the
    // sentinel -2.
    public static final int DEFAULT_LEVEL        = 0;

    // Passed to setMaskBanner by applyLevel: level 0 disables masking, levels 1 and 2 enable it.
    public static final boolean ENABLED          = true;
    public static final boolean DISABLED         = false;

    // Starts true; readJson overwrites it only when the JSON field is an actual boolean.
    @JsonProperty("maskBanner")
    private boolean maskBanner = true;

    // Raw domain. getMailRelayDomainName hides it while mailRelay has no action, but equals,
    // hashCode, getLevelCode, addDelta and validate all use this raw value.
    private String mailRelayDomainName;
    @JsonProperty("mailRelay")
    private TypedAction mailRelay;

    // Starts true; turning it off through setTlsAllow also clears tlsLog.
    @JsonProperty("tlsAllow")
    private boolean tlsAllow = true;

    // May only be true while tlsAllow is true: setTlsLog and tlsOptionText throw
    // UnsupportedOperationException, and readJson throws ValidationException.
    @JsonProperty("tlsLog")
    private boolean tlsLog;
    
    // Created by the constructor, replaced by setSpecialCharacter or readJson, and never left null
    // by the shown code.
    @JsonProperty("specialCharacter")
    private TypedAction specialCharacter;

    // Action codes understood only by applyAction and matchesAction; any other value makes both
    // throw IllegalArgumentException.
    private static final int ACTION_DROP         = 1;
    private static final int ACTION_LOG          = 2;
    private static final int ACTION_DROP_LOG     = 3;

    // Prebuilt maps that forLevel returns, each named by its level number, so LEVEL_HIGH is named
    // "2". forLevel hands out these same instances, so a change made to a returned map is seen by
    // every later caller.
    private static final EsmtpInspection LEVEL_HIGH   = new EsmtpInspection(Integer.toString(2), 2);
    private static final EsmtpInspection LEVEL_MEDIUM = new EsmtpInspection(Integer.toString(1), 1);
    private static final EsmtpInspection LEVEL_LOW    = new EsmtpInspection(Integer.toString(0), 0);

    // The two TypedAction fields are cloned separately and their owner is set to the copy, so the
    // copy's actions are tied to the copy and not the original. This needs both fields non-null,
    // which the constructors ensure.
    @Override
    public Object clone() {
        EsmtpInspection esi = (EsmtpInspection)super.clone();
        esi.mailRelay = (TypedAction)mailRelay.clone();
        esi.mailRelay.setOwner(esi);

        esi.specialCharacter = (TypedAction)specialCharacter.clone();
        esi.specialCharacter.setOwner(esi);
        return esi;
    }

    // Combines the superclass comparison with each field declared here; bothEqual handles a null
    // domain name on either side.
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof EsmtpInspection))
            return false;

        EsmtpInspection it = (EsmtpInspection)o;

        return super.equals(it) &&
                maskBanner == it.maskBanner &&
                bothEqual(mailRelayDomainName, it.mailRelayDomainName) &&
                mailRelay.equals(it.mailRelay) &&
                tlsAllow == it.tlsAllow &&
                tlsLog == it.tlsLog &&
                specialCharacter.equals(it.specialCharacter);
    }

    // Sums the superclass hash with the field hashes, so two maps that are equal by equals produce
    // the same sum.
    @Override
    public int hashCode() {
        return super.hashCode() +
                ((mailRelayDomainName != null) ? mailRelayDomainName.hashCode() : 0) +
                mailRelay.hashCode() +
                (tlsAllow ? 1 : 0) + (tlsLog ? 1 : 0) +
                specialCharacter.hashCode();
    }

    // other is the previous state, or null for a new map. Each section compares old and new values
    // and appends command text to commands. With other null, the previous values are taken as
    // banner masked, TLS off, no relay domain and no special-character action.
    @Override
    public void addDelta(ConfigObject other, Vector commands) {
        // Casting throws ClassCastException if other is a different kind of ConfigObject.
        EsmtpInspection it = (EsmtpInspection)other;
        boolean otherMask = (it == null) || it.maskBanner;
        String otherRelay = (it == null) ? null : it.mailRelayDomainName;
        TypedAction otherTypedAction = (it == null) ? null : it.mailRelay;
        TypedAction otherSpecialEvent = (it == null) ? null : it.specialCharacter;


        // Mask banners.
        addFlagDelta(commands, otherMask, maskBanner, "mask-banner");

        // TLS Options.
        addStringDeltaSimple(commands, tlsOptionText((it == null) ? false : it.tlsAllow, (it == null) ? false : it.tlsLog),
                tlsOptionText(tlsAllow, tlsLog), "{0}");

        // Special Character.
        if ((other == null)) {
            // This branch runs only when other is null, so the previous action passed here is
            // always null.
            specialCharacter.generateDeltaCommands("special-character", other == null ? null : it.specialCharacter, commands);
        } else if (!bothEqual(specialCharacter, otherSpecialEvent)) {
            // Remove the previous action first unless it was no action
            if (otherSpecialEvent != null && !otherSpecialEvent.isNoAction()) {
                // A previous real action is removed first, because the new command is then
                // generated as if no earlier action existed.
                specialCharacter.generateConfigCommand(commands, "no special-character");
            }
            // Passing null as the previous action makes generateDeltaCommands emit the complete
            // new command.
            specialCharacter.generateDeltaCommands("special-character", null, commands);
        }


        // Mail relay.
        if ((mailRelayDomainName == null) && (otherRelay != null)) {
            // The domain was removed, so only the "no mail-relay <old>" line is emitted and no new
            // relay command follows.
            mailRelay.generateConfigCommand(commands, "no mail-relay " + otherRelay);
        } else if (!bothEqual(mailRelayDomainName, otherRelay) || !bothEqual(mailRelay, otherTypedAction)) {
            // A change to either the domain or its action rewrites the whole entry. For example,
            // old "a" and new "b" with the same action give "no mail-relay a" followed by the
            // commands for "mail-relay b".
            if (otherRelay != null) {
                mailRelay.generateConfigCommand(commands, "no mail-relay " + otherRelay);
            }
            mailRelay.generateDeltaCommands("mail-relay " + mailRelayDomainName, null, commands);
        }
    }

    // Builds the TLS command text that addDelta compares. For example, (true, false) gives
    // "allow-tls", (true, true) gives "allow-tls action log", and (false, false) gives an empty
    // string. Logging without allow throws.
    private static String tlsOptionText(boolean allow, boolean log) {
        if (log && !allow) {
            throw new UnsupportedOperationException("Cannot configure " + "is not enabled.");
        }

        String tlsOption = allow ? "allow-tls" : "";

        return tlsOption + (log ? " action log" : "");
    }


    // Inverse of applyLevel. It returns 2, 1 or 0 when the banner flag, an empty relay domain and
    // all five criteria rules match what that level sets, and -1 for any other mix. A missing rule
    // makes its find*Match return null, so a map lacking any of the five rules is always -1. TLS
    // and special-character settings are not examined.
    @Override
    public int getLevelCode() {
        if (isMaskBanner() &&
                ((mailRelayDomainName == null) || (mailRelayDomainName.length() == 0)) &&
                findCommandLineLengthMatch(ACTION_DROP_LOG) != null &&
                findRecipientCountMatch(ACTION_DROP_LOG) != null &&
                findBodyLineLengthMatch(ACTION_DROP_LOG) != null &&
                findSenderAddressLengthMatch(ACTION_DROP_LOG) != null &&
                findMimeFilenameLengthMatch(ACTION_DROP_LOG) != null) {
            return 2;
        }
        else if (isMaskBanner() &&
                ((mailRelayDomainName == null) || (mailRelayDomainName.length() == 0)) &&
                findCommandLineLengthMatch(ACTION_DROP) != null &&
                findRecipientCountMatch(ACTION_DROP) != null &&
                findBodyLineLengthMatch(ACTION_DROP) != null &&
                findSenderAddressLengthMatch(ACTION_DROP) != null &&
                findMimeFilenameLengthMatch(ACTION_DROP) != null) {
            return 1;
        }
        else if (!isMaskBanner() &&
                ((mailRelayDomainName == null) || (mailRelayDomainName.length() == 0)) &&
                findCommandLineLengthMatch(ACTION_LOG) != null &&
                findRecipientCountMatch(ACTION_LOG) != null &&
                findBodyLineLengthMatch(ACTION_LOG) != null &&
                findSenderAddressLengthMatch(ACTION_LOG) != null &&
                findMimeFilenameLengthMatch(ACTION_LOG) != null) {
            return 0;
        }
        else {
            return -1;
        }
    }

    
    // Action setting routines.
    private void applyAction(TypedAction action, int actionType)
    {
        // Writes the action code into an existing TypedAction in place. matchesAction reads it
        // back, so the two switches must stay in step: DROP passes false as the second
        // setDropConnection argument and DROP_LOG passes true, which matchesAction tells apart
        // with isLogEnabled.
        switch (actionType) {
            case ACTION_DROP:
                action.setDropConnection(false, false);
                break;

            case ACTION_LOG:
                action.setLogAction();
                break;

            case ACTION_DROP_LOG:
                action.setDropConnection(false, true);
                break;

            default:
                throw new IllegalArgumentException("Invalid action.");
        }
    }

    // Classifies a rule's current action against one code. DROP and DROP_LOG are mutually
    // exclusive through isLogEnabled, so at most one of levels 1 and 2 can match a given rule.
    private boolean matchesAction(ClassMatchRule rule, int actionType)
    {
        switch (actionType) {
            case ACTION_DROP:
                return rule.getAction().isDropConnection() &&
                        !rule.getAction().isLogEnabled();
                
            case ACTION_LOG:
                return rule.getAction().isLogAction();
                
            case ACTION_DROP_LOG:
                return rule.getAction().isDropConnection() &&
                        rule.getAction().isLogEnabled();
                
            default:
                throw new IllegalArgumentException("Invalid action.");
        }
    }

    // Command Line Length Criterion routines.
    public ClassMatchRule findCommandLineLengthRule()
    {
        // Scans the rule list in order and returns the first Commands rule of type "Command Line
        // Length" with value 512, or null. A rule of this type with a different length is not
        // found, so the set methods below would add a second rule beside it.
        Enumeration e = getRules().enumerate();
        while (e.hasMoreElements()) {
            ClassMatchRule r = (ClassMatchRule)e.nextElement();

            if (r.getMatch() instanceof Commands) {
                Commands c = (Commands)r.getMatch();

                if (c.getMatchType() == "Command Line Length" &&
                        c.getLongValue() == 512L)
                    return r;
            }
        }

        return null;
    }

    public ClassMatchRule findCommandLineLengthMatch(int action)
    {
        // Returns null when the rule is absent or its action differs from the requested code;
        // getLevelCode relies on this null.
        ClassMatchRule r = findCommandLineLengthRule();
        if (r != null && matchesAction(r, action))
            return r;
        else
            return null;
    }

    // Creates the 512 rule with a fresh action when it is missing. Otherwise it changes the
    // existing rule's action object in place, so the rule keeps its position in the list.
    public void setCommandLineLengthLevel(int action)
    {
        ClassMatchRule r = findCommandLineLengthRule();
        if (r == null) {
            Commands c = new Commands(
                    512, false, true);
            TypedAction a = new TypedAction();
            applyAction(a, action);

            addRule(new ClassMatchRule(c, a));
        }
        else {
            applyAction(r.getAction(), action);
        }
    }

    // Unlike the Level variant, this installs the caller's TypedAction as the rule's action
    // instead of applying an action code.
    public void setCommandLineLengthAction(TypedAction action)
    {
        ClassMatchRule r = findCommandLineLengthRule();
        if (r == null) {
            // Built with the same arguments as in setCommandLineLengthLevel, so that
            // findCommandLineLengthRule can locate it afterwards.
            Commands c = new Commands(
                    512, false, true);

            addRule(new ClassMatchRule(c, action));
        }
        else {
            r.setAction(action);
        }
    }

    
    // Command Recipient Count Criterion routines.
    public ClassMatchRule findRecipientCountRule()
    {
        // Same scan as the command-line rule, but for a Commands rule of type "Command Recipient
        // Count" with value 100, read through getMatchValue instead of getLongValue.
        Enumeration e = getRules().enumerate();
        while (e.hasMoreElements()) {
            ClassMatchRule r = (ClassMatchRule)e.nextElement();

            if (r.getMatch() instanceof Commands) {
                Commands c = (Commands)r.getMatch();

                if (c.getMatchType() == "Command Recipient Count" &&
                        c.getMatchValue() == 100)
                    return r;
            }
        }

        return null;
    }

    public ClassMatchRule findRecipientCountMatch(int action)
    {
        ClassMatchRule r = findRecipientCountRule();
        if (r != null && matchesAction(r, action))
            return r;
        else
            return null;
    }

    public void setRecipientCountLevel(int action)
    {
        ClassMatchRule r = findRecipientCountRule();
        if (r == null) {
            // Uses the flags (true, true), unlike (false, true) for the 512 rule;
            // setRecipientCountAction must build the rule identically.
            Commands c = new Commands(
                    100, true, true);
            TypedAction a = new TypedAction();
            applyAction(a, action);

            addRule(new ClassMatchRule(c, a));
        }
        else {
            applyAction(r.getAction(), action);
        }
    }

    public void setRecipientCountAction(TypedAction action)
    {
        ClassMatchRule r = findRecipientCountRule();
        if (r == null) {
            Commands c = new Commands(
                    100, true, true);

            addRule(new ClassMatchRule(c, action));
        }
        else {
            r.setAction(action);
        }
    }


    // Body Line Length Criterion routines.
    public ClassMatchRule findBodyLineLengthRule()
    {
        // Looks for a BodyCriterion of type "Body Line Length" with value 998 and returns the
        // first one found, or null.
        Enumeration e = getRules().enumerate();
        while (e.hasMoreElements()) {
            ClassMatchRule r = (ClassMatchRule)e.nextElement();

            if (r.getMatch() instanceof BodyCriterion) {
                BodyCriterion c = (BodyCriterion)r.getMatch();

                if (c.getMatchType() == "Body Line Length" &&
                        c.getLongValue() == 998L)
                    return r;
            }
        }

        return null;
    }

    public ClassMatchRule findBodyLineLengthMatch(int action)
    {
        ClassMatchRule r = findBodyLineLengthRule();
        if (r != null && matchesAction(r, action))
            return r;
        else
            return null;
    }

    public void setBodyLineLengthLevel(int action)
    {
        ClassMatchRule r = findBodyLineLengthRule();
        if (r == null) {
            // The long value 998 here must equal the value findBodyLineLengthRule tests, or the
            // new rule would never be found again.
            BodyCriterion c = new BodyCriterion(
                    998L, false, true);
            TypedAction a = new TypedAction();
            applyAction(a, action);

            addRule(new ClassMatchRule(c, a));
        }
        else {
            applyAction(r.getAction(), action);
        }
    }

    public void setBodyLineLengthAction(TypedAction action)
    {
        ClassMatchRule r = findBodyLineLengthRule();
        if (r == null) {
            BodyCriterion c = new BodyCriterion(
                    998L, false, true);

            addRule(new ClassMatchRule(c, action));
        }
        else {
            r.setAction(action);
        }
    }


    // Sender Address Length Criterion routines.
    public ClassMatchRule findSenderAddressLengthRule()
    {
        // Looks for a SenderAddress match of type "Sender Address Length" with value 320 and
        // returns the first one found, or null.
        Enumeration e = getRules().enumerate();
        while (e.hasMoreElements()) {
            ClassMatchRule r = (ClassMatchRule)e.nextElement();

            if (r.getMatch() instanceof SenderAddress) {
                SenderAddress c = (SenderAddress)r.getMatch();

                if (c.getMatchType() == "Sender Address Length" &&
                        c.getLongValue() == 320L)
                    return r;
            }
        }

        return null;
    }

    public ClassMatchRule findSenderAddressLengthMatch(int action)
    {
        ClassMatchRule r = findSenderAddressLengthRule();
        if (r != null && matchesAction(r, action))
            return r;
        else
            return null;
    }

    public void setSenderAddressLengthLevel(int action)
    {
        ClassMatchRule r = findSenderAddressLengthRule();
        if (r == null) {
            // Built with an int 320 and one flag, unlike the three-argument Commands and
            // BodyCriterion constructors.
            SenderAddress c = new SenderAddress(
                    320, true);
            TypedAction a = new TypedAction();
            applyAction(a, action);

            addRule(new ClassMatchRule(c, a));
        }
        else {
            applyAction(r.getAction(), action);
        }
    }

    public void setSenderAddressLengthAction(TypedAction action)
    {
        ClassMatchRule r = findSenderAddressLengthRule();
        if (r == null) {
            SenderAddress c = new SenderAddress(
                    320, true);

            addRule(new ClassMatchRule(c, action));
        }
        else {
            r.setAction(action);
        }
    }
    
    
    // MIME Filename Length Criterion routines.
    public ClassMatchRule findMimeFilenameLengthRule()
    {
        // Looks for a MimeRule of type "MIME Filename Length" with value 255 and returns the first
        // one found, or null.
        Enumeration e = getRules().enumerate();
        while (e.hasMoreElements()) {
            ClassMatchRule r = (ClassMatchRule)e.nextElement();

            if (r.getMatch() instanceof MimeRule) {
                MimeRule c = (MimeRule)r.getMatch();

                if (c.getMatchType() == "MIME Filename Length" &&
                        c.getLongValue() == 255L)
                    return r;
            }
        }

        return null;
    }

    public ClassMatchRule findMimeFilenameLengthMatch(int action)
    {
        ClassMatchRule r = findMimeFilenameLengthRule();
        if (r != null && matchesAction(r, action))
            return r;
        else
            return null;
    }

    public void setMimeFilenameLengthLevel(int action)
    {
        ClassMatchRule r = findMimeFilenameLengthRule();
        if (r == null) {
            // The value 255 must match the value that findMimeFilenameLengthRule tests.
            MimeRule c = new MimeRule(
                    255, true);
            TypedAction a = new TypedAction();
            applyAction(a, action);

            addRule(new ClassMatchRule(c, a));
        }
        else {
            applyAction(r.getAction(), action);
        }
    }

    public void setMimeFilenameLengthAction(TypedAction action)
    {
        ClassMatchRule r = findMimeFilenameLengthRule();
        if (r == null) {
            MimeRule c = new MimeRule(
                    255, true);

            addRule(new ClassMatchRule(c, action));
        }
        else {
            r.setAction(action);
        }
    }


    // Clear rules
    public void clearCommandLineLengthRule() {
        // When no matching rule exists, null is passed to removeRule.
        removeRule(findCommandLineLengthRule());
    }

    public void clearRecipientCountRule() {
        removeRule(findRecipientCountRule());
    }

    public void clearBodyLineLengthRule() {
        removeRule(findBodyLineLengthRule());
    }

    public void clearSenderAddressLengthRule() {
        removeRule(findSenderAddressLengthRule());
    }

    public void clearMimeFilenameLengthRule() {
        removeRule(findMimeFilenameLengthRule());
    }



    // -2 is the sentinel for the default level, currently 0. Each level sets the banner flag,
    // clears the relay domain and writes one action code into all five criteria rules, creating
    // any that are missing: 0 logs, 1 drops, 2 drops with logging. TLS and special-character
    // settings are left untouched, and any other level throws.
    @Override
    public void applyLevel(int level) {
        if (level == -2)
            level = defaultLevel();


        switch(level) {
            case 0:
                setMaskBanner(DISABLED);
                setMailRelayDomainName(null);
                setCommandLineLengthLevel(ACTION_LOG);
                setRecipientCountLevel(ACTION_LOG);
                setBodyLineLengthLevel(ACTION_LOG);
                setSenderAddressLengthLevel(ACTION_LOG);
                setMimeFilenameLengthLevel(ACTION_LOG);
                break;

            case 1:
                setMaskBanner(ENABLED);
                setMailRelayDomainName(null);
                setCommandLineLengthLevel(ACTION_DROP);
                setRecipientCountLevel(ACTION_DROP);
                setBodyLineLengthLevel(ACTION_DROP);
                setSenderAddressLengthLevel(ACTION_DROP);
                setMimeFilenameLengthLevel(ACTION_DROP);
                break;

            case 2:
                setMaskBanner(ENABLED);
                setMailRelayDomainName(null);
                setCommandLineLengthLevel(ACTION_DROP_LOG);
                setRecipientCountLevel(ACTION_DROP_LOG);
                setBodyLineLengthLevel(ACTION_DROP_LOG);
                setSenderAddressLengthLevel(ACTION_DROP_LOG);
                setMimeFilenameLengthLevel(ACTION_DROP_LOG);
                break;

            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }


    // Resolves -2 the same way as applyLevel, but returns one of the shared static maps instead of
    // changing this one.
    public static InspectPolicyMap forLevel(int level) {
        if (level == -2)
            level = defaultLevel();


        switch(level) {
            case 0:
                return LEVEL_LOW;

            case 1:
                return LEVEL_MEDIUM;

            case 2:
                return LEVEL_HIGH;

            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    public static int defaultLevel() {
        return DEFAULT_LEVEL;
    }


    // Passing -2 skips applyLevel, so no level rules are added here.
    public EsmtpInspection(String name) {
        this(name, -2);
    }

    public EsmtpInspection(String name, int level)
    {
        super(KIND_NAME, name);

        // applyLevel runs before the two TypedAction fields exist. That works only because it
        // touches the flags, the domain name and the rule list, and not mailRelay or
        // specialCharacter.
        if (level != -2)
            applyLevel(level);

        mailRelay = new TypedAction(this);
        specialCharacter = new TypedAction(this);
    }


    // setModified is called only on an actual change; the setters below follow the same pattern.
    public void setMaskBanner(boolean mask) {
        if (mask != maskBanner) {
            maskBanner = mask;
            setModified();
        }
    }

    public boolean isMaskBanner() {
        return maskBanner;
    }

    public String getRawMailRelayDomainName() {
        return mailRelayDomainName;
    }


    // JSON view of the domain. It is reported only while mailRelay has an action; with no action
    // it reads as null, though the raw value is kept.
    @JsonProperty("mailRelayDomainName") 
    public String getMailRelayDomainName() {
        if (!getMailRelay().isNoAction()) {
            return getRawMailRelayDomainName();
        }
        return null;
    }

    // Performs no format or length check; validate enforces the 40-character limit later.
    @JsonProperty("mailRelayDomainName") 
    public void setMailRelayDomainName(String domainName) {
        if (!bothEqual(mailRelayDomainName, domainName)) {
            mailRelayDomainName = domainName;
            setModified();
        }
    }


    // Returns 0 for an accepted name, 2 for null or empty, 16 for more than 40 characters, and 1
    // when a space is followed by more text. String.split drops trailing empty strings, so "a b"
    // gives 1 but "ab " gives 0.
    public static int validateMailRelayDomain(String domainName)
    {
        int code;

        if (domainName == null || domainName.length() == 0) {
            code = 2;
        } else if (domainName.length() > MAX_DOMAIN_LENGTH) {
            code = 16;
        } else if (domainName.split(" ").length > 1) {
            code = 1;
        } else {
            code = 0;
        }
        return code;
    }

    // A null argument throws NullPointerException at the equals call. A different action replaces
    // the field and is given this map as its owner.
    public void setMailRelay(TypedAction typedAction) {
        if (!typedAction.equals(mailRelay)) {
            mailRelay = typedAction;
            mailRelay.setOwner(this);
            setModified();
        }
    }

    public TypedAction getMailRelay() {
        return mailRelay;
    }

    // Switches the relay action to drop, with the log flag as given. It is skipped when the action
    // is already drop with the same log setting.
    public void setMailRelayFlag(boolean log) {
        if (!mailRelay.isDropConnection() || (mailRelay.isLog() != log)) {
            mailRelay.setDropConnection(false, log);
            setModified();
        }
    }

    // Resets the relay action to the log action used by level 0 rules, unless it already is one.
    public void setMailRelayDefault() {
        if (!mailRelay.isLogAction()) {
            mailRelay.setLogAction();
            setModified();
        }
    }

    public boolean isTlsAllow() {
        return tlsAllow;
    }

    // Turning TLS off also clears tlsLog, which keeps the rule that logging needs TLS allowed.
    public void setTlsAllow(boolean tlsAllow) {
        if (this.tlsAllow != tlsAllow) {
            this.tlsAllow = tlsAllow;
            if (!tlsAllow) {
                tlsLog = false;
            }
            setModified();
        }
    }

    public boolean isTlsLog() {
        return tlsLog;
    }

    public void setTlsLog(boolean tlsLog) {
        // The check runs before any assignment, so a rejected call leaves both flags unchanged.
        if (!tlsAllow && tlsLog) {
            throw new UnsupportedOperationException("Cannot configure tls logging option if tls allow " +
                "option is not enabled.");
        }

        if (this.tlsLog != tlsLog) {
            this.tlsLog = tlsLog;
            setModified();
        }
    }

    public TypedAction getSpecialCharacter() {
        return specialCharacter;
    }
    
    // Sets the no-action state in place on the existing object instead of replacing it.
    public void clearSpecialCharacter() {
        if (!specialCharacter.isNoAction()) {
            specialCharacter.setNoAction();
            setModified();
        }
    }

    public void setSpecialCharacter(TypedAction specialChar) {
        if (!this.specialCharacter.equals(specialChar)) {
            this.specialCharacter = specialChar;
            specialCharacter.setOwner(this);
            setModified();
        }
    }
    
    // Reports enabled only for a drop action; a log-only action counts as not enabled.
    public boolean isSpecialCharacterEnabled() {
        return specialCharacter.isDropConnection();
    }

    public boolean isSpecialCharacterLog() {
        return specialCharacter.isLog();
    }

    // Same change test as setMailRelayFlag, applied to the special-character action.
    public void setSpecialCharacterFlag(boolean log) {
        if (!specialCharacter.isDropConnection() || (specialCharacter.isLog() != log)) {
            specialCharacter.setDropConnection(false, log);
            setModified();
        }
    }

    // "None" here means the log action (isLogAction), which differs from the no-action state that
    // clearSpecialCharacter sets.
    public boolean isSpecialCharacterNone() {
        return specialCharacter.isLogAction();
    }
    
    public void setSpecialCharacterNone() {
        if (!specialCharacter.isLogAction()) {
            specialCharacter.setLogAction();
            setModified();
        }
    }


    public int getDefaultLevel() {
        return defaultLevel();
    }

    // Checks every MimeRule in the list, not just the 255 filename-length rule, for an override
    // value or override action.
    public boolean hasMimeFilenameOverride() {
        Enumeration rules = getRules().enumerate();
        while (rules.hasMoreElements()) {
            ClassMatchRule r = (ClassMatchRule) rules.nextElement();

            if (r.getMatch() instanceof MimeRule) {

                MimeRule c = (MimeRule) r.getMatch();

                if (c.getOverrideValue() != null || c.getOverrideAction() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_ESMTP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_MAP_FOR_ESMTP.getKindName();
    }

    // Merges JSON into this map; an absent or non-boolean field keeps its current value. Fields
    // are applied in order, so a later ValidationException can leave maskBanner or the TLS flags
    // already changed.
    @Override
    public void readJson(JsonNode dataNode) throws ValidationException {
        JsonNode maskBannerNode = dataNode.get("maskBanner");
        if (isBooleanNode(maskBannerNode)) {
            maskBanner = maskBannerNode.asBoolean();
        }

        JsonNode tlsAllowNode = dataNode.get("tlsAllow");
        // tlsLog is read only when tlsAllow is a boolean in the same request; on its own it is
        // ignored.
        if (isBooleanNode(tlsAllowNode)) {
            tlsAllow = tlsAllowNode.asBoolean();
            JsonNode tlsLogNode = dataNode.get("tlsLog");
            // With tlsAllow false, a true tlsLog is rejected and a false one is stored as false.
            if (!tlsAllow) {
                if (isBooleanNode(tlsLogNode) && tlsLogNode.asBoolean()) {
                    throw new ValidationException("'tlsAllow' field should be true for 'tlsLog' to be true.", "tlsLog");
                }
                tlsLog = false;
            }
            if (isBooleanNode(tlsLogNode)) {
                tlsLog = tlsLogNode.asBoolean();
            }
        }

        JsonNode mailRelayDomainNameNode = dataNode.get("mailRelayDomainName");
        JsonNode mailRelayNode = dataNode.get("mailRelay");
        // A domain is checked for inner spaces, then its action is validated before anything is
        // assigned. A failing action check therefore leaves both the relay action and the domain
        // unchanged.
        if (mailRelayDomainNameNode != null) {
            if (mailRelayDomainNameNode.asText().split(" ").length > 1) {
                throw new ValidationException("mailRelayDomainName cannot have spaces.", "mailRelayDomainName");
            }
            if (mailRelayNode != null) {
                validateActions(mailRelayNode);
                // Assigned directly, so unlike setMailRelay no setModified call is made for the
                // action.
                mailRelay = TypedAction.fromJson(mailRelayNode, this);
            }
            setMailRelayDomainName(mailRelayDomainNameNode.asText());
        } else if (mailRelayNode != null) {
            validateActions(mailRelayNode);
            mailRelay = TypedAction.fromJson(mailRelayNode, this);
        }

        JsonNode specialCharNode = dataNode.get("specialCharacter");
        if (specialCharNode != null) {
            validateActions(specialCharNode);
            // Replaces the action object without setModified, as for mailRelay above.
            specialCharacter = TypedAction.fromJson(specialCharNode, this);
        }
    }
    
    // Returns true only for a JSON boolean node; a string "true" does not count.
    public boolean isBooleanNode(JsonNode jsonNode) {
        if (jsonNode != null && jsonNode.isBoolean()) {
            return true;
        }
        return false;
    }
    
    // Rejects a NO_ACTION primary combined with any LOG secondary, comparing both
    // case-insensitively. For example, primaryAction "no_action" with secondaryActions ["LOG"]
    // throws. If either field is missing, nothing is checked.
    public void validateActions(JsonNode jsonNode) throws ValidationException {
        JsonNode primaryAction = jsonNode.get("primaryAction");
        JsonNode secondaryActions = jsonNode.get("secondaryActions");
        if (primaryAction != null && secondaryActions != null) {
            String paText = primaryAction.asText();
            for (JsonNode saNode : secondaryActions) {
                String saText = saNode.asText();
                if (!isAllowedActionPair(paText, saText)) {
                    throw new ValidationException("primaryAction attribute cannot be 'NO_ACTION' when secondaryActions " +
                        "as 'LOG'.", "primaryAction" );
                }
            }
        }
    }
    
    private boolean isAllowedActionPair(String primary, String secondary) {
        if (primary.equalsIgnoreCase("NO_ACTION") && secondary.equalsIgnoreCase("LOG")) {
            return false;
        }
        return true;
    }

    // Returns false right away on a name change in EDIT mode, an over-long relay domain, or a
    // relay action without a domain. Otherwise it runs the action and rule checks, which only add
    // messages, and returns errors.isModified().
    @Override
    public boolean validate(List<String> pathParams, ErrorResponse errors, String saveMode, String name) {
        super.validate(pathParams, errors, saveMode, name);

        if ("EDIT".equals(saveMode) && !name.equals(getName())) {
            errors.addMessage("Error", "NAME-NOT-EDITABLE", 
                "name", "name cannot be changed.");
            return false;
        }

        // Same 40-character limit as MAX_DOMAIN_LENGTH, applied to the raw domain even when
        // mailRelay has no action.
        if (getRawMailRelayDomainName() != null && getRawMailRelayDomainName().length() > 40) {
            errors.addMessage("Error", "INVALID-MAIL-RELAY-DOMAIN-LENGTH",
                "mailRelayDomainName", "mailRelayDomainName length cannot be more than 40 characters.");
            return false;
        }

        // Action types allowed for the criteria rules; each rule's match receives this list below.
        List fullActionList = new ArrayList();
        fullActionList.add(TypedAction.ACTION_TYPE_1);
        fullActionList.add(TypedAction.ACTION_TYPE_2);
        fullActionList.add(TypedAction.ACTION_TYPE_3);
        fullActionList.add(TypedAction.ACTION_TYPE_4);

        // The full list without ACTION_TYPE_3.
        List restrictedActionList = new ArrayList();
        restrictedActionList.add(TypedAction.ACTION_TYPE_1);
        restrictedActionList.add(TypedAction.ACTION_TYPE_2);
        restrictedActionList.add(TypedAction.ACTION_TYPE_4);

        // The relay and special-character actions are both checked against the restricted list,
        // with identical flags, under separate error keys.
        mailRelay.validate(restrictedActionList, true, false, false, false, false, errors, "taMailRelay");

        specialCharacter.validate(restrictedActionList, true, false, false, false, false, errors, "taSpecialCharacter");



        // Any relay primary action other than NO_ACTION needs a non-empty raw domain; the action
        // is compared by its string value.
        if ((getRawMailRelayDomainName() == null || getRawMailRelayDomainName().isEmpty()) &&
            !mailRelay.getPrimaryAction().equals("NO_ACTION")) {
            errors.addMessage("Error", "INVALID-MAIL-RELAY-TYPE-ACTION", "mailRelay", "mailRelayDomainName attribute is required for mailRelay actions.");
            return false;
        }


        // Checks each rule's action against the full list through its match; rules whose match is
        // null are skipped.
        Enumeration rules = getRules().enumerate();
        while (rules.hasMoreElements()) {
            ClassMatchRule rule = (ClassMatchRule) rules.nextElement();

            InspectMatch match = rule.getMatch();

            TypedAction action = rule.getAction();

            if (match != null) {
                match.addToActionData(fullActionList, action, errors);
            }
        }
        return errors.isModified();
    }
}
