/*
 * Models one numbered client access rule: a rule number, permit or deny, a type string and a
 * version string. The constructors and setters validate their input and report a modification only
 * when a value actually changes. diffAgainst rewrites the whole rule line whenever anything
 * differs, and collectChanges emits the rule's removal by number.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.text.MessageFormat;
import java.util.Vector;

public class ClientAccessRule extends ValidatorBase {
    //corresponds to "client-access-rule <priority> {deny|permit} type <type> version <version>"
    public static final int MIN_RULE_NUMBER = 1;
    public static final int MAX_RULE_NUMBER = 65535;
    public static final int MAX_NAME_LENGTH = 63;

    private int ruleNumber;
    private boolean permit;
    private String type;
    private String version;

    /**
     * Leaves ruleNumber at 0, which is outside the range validateRuleNumber accepts.
     */
    ClientAccessRule() {
    }

    public ClientAccessRule(int ruleNumber) {
        if (validateRuleNumber(ruleNumber) != 0) throw new IllegalArgumentException();
        this.ruleNumber = ruleNumber;
    }

    /**
     * The number is validated first through this(ruleNumber). Each setter then validates its own
     * field, so a bad type or version throws after the number is accepted.
     */
    public ClientAccessRule(int ruleNumber, boolean permit, String type, String version) {
        this(ruleNumber);
        setPermit(permit);
        setType(type);
        setVersion(version);
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ( !(obj instanceof ClientAccessRule) )
            return false;
        ClientAccessRule rule = (ClientAccessRule)obj;
        return (ruleNumber == rule.ruleNumber)
          && (permit == rule.permit)
          && equalsNullSafe(type, rule.type)
          && equalsNullSafe(version, rule.version);
    }

    public int hashCode() {
        // Uses only the rule number. Equal rules always share it, so equals and hashCode stay
        // consistent.
        return ruleNumber;
    }

    public String getObjectKey() {
        return "" + ruleNumber;
    }

    public int getRuleNumber() {
        return ruleNumber;
    }

    public boolean isPermit() {
        return permit;
    }

    public void setPermit(boolean flag) {
        if (flag != permit) {
            permit = flag;
            propagateModified();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String _type) {
        int err = validateName(_type);
        if (err != 0)
            throw new IllegalArgumentException();
        if ( !equalsNullSafe(_type,type) ) {
            type = _type;
            propagateModified();
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String _version) {
        int err = validateName(_version);
        if (err != 0)
            throw new IllegalArgumentException();
        if ( !equalsNullSafe(_version,version) ) {
            version = _version;
            propagateModified();
        }
    }

    public void collectChanges(Vector commands) {
        addNewMessage(commands, "no client-access-rule " + ruleNumber);
    }

    public void diffAgainst(ValidatorBase other, Vector commands) {
        // For simple non-containers we just need to check for any difference and if found rebuild the command
        // string represented by this class
        if ( !equals(other) ) 
            addNewMessage(commands, toCommand());
    }

    public static final int validateRuleNumber(int n) {
        return ((n < MIN_RULE_NUMBER) || (n > MAX_RULE_NUMBER)) ? 1 : 0;
    }

    /**
     * The checks run in a fixed order: null or blank gives 2, more than 63 characters gives 16, a
     * double quote gives 1. A 70-character string containing a quote therefore returns 16.
     */
    public static final int validateName(String s) {
        if ( (s == null) || (s.trim().length() == 0) )
            return 2;
        if ( s.length() > MAX_NAME_LENGTH )
            return 16;
        if ( s.indexOf('"') >= 0 )
            return 1;
        return 0;
    }

    private String toCommand() {
        String format = "client-access-rule {0} {1} type {2} version {3}";
        // The number is passed as a string, so MessageFormat does not apply locale grouping (65535
        // stays "65535"). For rule 5, permit, type "VPN Client" and version "*", the line is:
        // client-access-rule 5 permit type "VPN Client" version *.
        return MessageFormat.format(format, new String[] {
            "" + ruleNumber, permit ? "permit" : "deny", quoteIfNeeded(type), quoteIfNeeded(version)
        });
    }

    private static String quoteIfNeeded(String s) {
        String quoted = s;
        // Only a space triggers quoting. Values containing a double quote are already rejected by
        // validateName.
        if ( s.indexOf(' ') != -1 ) {
            quoted = '"' + s + '"';
        }
        return quoted;
    }

}
