/*
 * Models one failover interface setting: a primary or secondary role, whether the interface is
 * identified by name or by alias, a poll interval held as text, an enabled flag, and a table of
 * FailoverMacPair rules keyed by interface id. Every setter except setNameOrAlias checks the
 * current value and calls propagateModified only on a real change, so the inherited modified state
 * stays accurate. Command output comes from diffAgainst and collectUnmatchedRules, which compare
 * this rule table with that of another InterfaceMacPairs.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public abstract class InterfaceMacPairs extends ValidatorBase {

    public static final int DEFAULT_PORT_TYPE = 1;
    public static final int MAX_PRIORITY = 250;
    public static final int DEFAULT_PRIORITY = 1;
    public static final int MAX_LIMIT = 100;
    public static final int DEFAULT_RETRIES = 3;
    public static final int DEFAULT_TIMEOUT = 15;

    /**
     * Kept mutually exclusive: setPrimary, setSecondary and setRole clear one flag whenever the
     * other is set true. Both false means no role, which getRole reports as an empty string.
     */
    private boolean primary = false;
    private boolean secondary = false;
    /**
     * After any setter here useName and useAlias are never both true, but both may be false; then
     * getEffectiveName returns an empty string and equals compares neither name nor alias.
     */
    private boolean useName = true;             // true if using name
    private boolean useAlias = false;           // true if using alias
    private String name = "1";             // Interface name
    private String alias = "";             // Interface alias
    private String interval = "15";        // Poll interval
    private boolean enabled = false;

    // Table of rules keyed by interface id
    private RuleTable rules = new RuleTable(this);

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------

    public InterfaceMacPairs(ValidatorBase parent) {
        super(parent);
    }

    /**
     * Maps null to an empty string before trimming, so "  15 " becomes "15" and null becomes "".
     */
    protected String trimToEmpty(String string) {
        string = ((string == null) ? "" : string);
        return string.trim();
    }


    /**
     *  Sets whether this unit is primary
     *
     * @param  newPrimary  input boolean value to determine if device is primary
     */
    public void setPrimary(boolean newPrimary) {
        // Setting true clears secondary, but setting false leaves secondary as it was, so both
        // flags can end up false.
        if(primary == newPrimary) return;
        primary = newPrimary;
        if(newPrimary)
            secondary = false;
        propagateModified();
    }

    /**
     *  Returns true if this unit is primary
     *
     * @return  boolean true/false value
     */
    public boolean getPrimary() {
        return primary;
    }

    /**
     *  Sets whether this unit is secondary
     *
     * @param  newSecondary  an input boolean value to determine if unit is secondary or
     *      not
     */
    public void setSecondary(boolean newSecondary) {
        if(secondary == newSecondary) return;
        secondary = newSecondary;
        if(newSecondary)
            primary = false;
        propagateModified();
    }

    /**
     * This function checks if unit is secondary
     *
     * @return   boolean true or false value
     */
    public boolean getSecondary() {
        return secondary;
    }

    /**
     *  This method sets the role of the device.
     *
     * @param  newRole  string value "primary" or "secondary" or ""
     */
    public void setRole(String newRole) {
        // Matching is case-insensitive, and any other text, such as an empty string, clears both
        // flags; a null role throws NullPointerException from equalsIgnoreCase. The change check
        // runs before the assignment, so a secondary unit given "primary" reports one change and
        // ends with primary true and secondary false.
        if(newRole.equalsIgnoreCase("Primary")) {
            if(!primary || secondary)
                propagateModified();
            primary = true;
            secondary = false;
        } else if(newRole.equalsIgnoreCase("Secondary")) {
            if(primary || !secondary)
                propagateModified();
            primary = false;
            secondary = true;
        } else {
            if(primary || secondary)
                propagateModified();
            primary = false;
            secondary = false;
        }
    }

    /**
     *  Gets the role as a string
     *
     * @return    The Role value
     */
    public String getRole() {
        if(primary)
            return "Primary";
        else if(secondary)
            return "Secondary";

        return "";
    }

    /**
     * Returns the enabled flag.
     *
     * @return   The enabled value
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Sets the enabled flag.
     *
     * @param  newEnabled  The new enabled value
     */
    public void setEnabled(boolean newEnabled) {
        if(enabled == newEnabled)
            return;
        enabled = newEnabled;
        propagateModified();
    }


    //--------------------------------------------------------------------------
    //  Get/set interface identification
    //--------------------------------------------------------------------------

    public void setUseName(boolean newUseName) {
        // Selecting the name always deselects the alias, but clearing it leaves useAlias
        // unchanged, so neither may be in use afterwards; setUseAlias follows the same rule with
        // the roles swapped.
        if(useName == newUseName) return;
        useName = newUseName;
        if(newUseName)
            useAlias = false;
        propagateModified();
    }

    public boolean getUseName() {
        return useName;
    }

    public void setUseAlias(boolean newUseAlias) {
        if(useAlias == newUseAlias) return;
        useAlias = newUseAlias;
        if(newUseAlias)
            useName = false;
        propagateModified();
    }

    public boolean getUseAlias() {
        return useAlias;
    }

    public void setName(String newName) {
        // Null becomes an empty string and blanks are trimmed before the comparison, so " outside
        // " after "outside" reports no change; setAlias normalises the same way.
        newName = (newName == null) ? "" : newName.trim();
        if(name.equals(newName)) return;
        name = newName;
        propagateModified();
    }

    public String getName() {
        return name;
    }

    public void setAlias(String newAlias) {
        newAlias = (newAlias == null) ? "" : newAlias.trim();
        if(alias.equals(newAlias)) return;
        alias = newAlias;
        propagateModified();
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns current active interface identification.
     *
     * @return   name or alias, empty string if neither
     */
    public String getEffectiveName() {
        // With neither flag set the result is an empty string, even when name or alias hold text.
        if(useName)
            return name;
        if(useAlias)
            return alias;
        return "";
    }

    public boolean isAliasUsed() {
        return useAlias;
    }

    /**
     * Switches identification in one step without trimming and without calling propagateModified.
     * With isAlias false, an empty effName turns both flags off and keeps the stored name; a null
     * effName in that branch throws NullPointerException from length().
     */
    public void setNameOrAlias(String effName, boolean isAlias) {
        if(isAlias) {
            useAlias = true;
            useName = false;
            alias = effName;
        } else {
            useAlias = false;
            if(effName.length() > 0) {
                useName = true;
                name = effName;
            } else
                useName = false;
        }
    }

    //--------------------------------------------------------------------------
    //  Poll interval
    //--------------------------------------------------------------------------

    public void setInterval(String newInterval) {
        // The trimmed text is compared, so "15 " against a stored "15" is not a change.
        newInterval = trimToEmpty(newInterval);
        if(newInterval.equals(interval))
            return;
        interval = newInterval;
        propagateModified();
    }

    public String getInterval() {
        return interval;
    }

    //--------------------------------------------------------------------------
    // Rules
    //--------------------------------------------------------------------------

    public void addRule(FailoverMacPair newRule) {
        // Stored under the rule's interface id, which is the key getRule and removeRuleByKey
        // expect; this method does not itself call propagateModified.
        rules.addRule(newRule);
    }

    public boolean removeRule(FailoverMacPair oldRule) {
        // RuleTable.removeRule returns null when nothing is stored under the rule's interface id.
        if(rules.removeRule(oldRule) == null)
            return false;
        propagateModified();
        return true;
    }

    public boolean removeRuleByKey(String key) {
        // Removes by key without the type check in RuleTable.removeRule; a key with no entry
        // returns false and reports no change.
        if(rules.remove2(key) == null)
            return false;
        propagateModified();
        return true;
    }

    public int getRuleCount() {
        return rules.size();
    }

    public FailoverMacPair getRule(String key) {
        return (FailoverMacPair)rules.get(key);
    }

    /**
     * Enumerates keys, not rules; pass each key to getRule.
     */
    public Enumeration getRules() {
        return rules.keyEnumerator();
    }

    public void collectUnmatchedRules(ValidatorBase source, Vector cmdBuffer) {
        // Each source rule that this table does not contain adds its addNoCommand lines to
        // cmdBuffer through addSettingLines. A null source adds nothing, and a source of another
        // type fails the cast.
        InterfaceMacPairs srcFp = (InterfaceMacPairs)source;
        if (srcFp != null) {
            for (FailoverMacPair rule : (Collection<FailoverMacPair>) srcFp.rules.values()) {
                if (!rules.containsObject(rule)) {
                    Vector lines = new Vector();
                    rule.addNoCommand(lines);
                    addSettingLines(cmdBuffer, lines);
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    // Methods overriding those in ValidatorBase
    //--------------------------------------------------------------------------

    public void diffAgainst(ValidatorBase source, Vector cmdBuffer) {
        // Only the rule tables are diffed here; role, name, interval and enabled take no part.
        InterfaceMacPairs srcFp = (InterfaceMacPairs)source;
        if(source != null)
            rules.diffAgainst(srcFp.rules, cmdBuffer);
        else
            rules.diffAgainst(null, cmdBuffer);
    }

    public void resetModified() {
        // The rule table keeps its own modified state, so it must be cleared as well.
        super.resetModified();
        rules.resetModified();
    }

    public boolean equals(Object other) {
        if((other == null) || !(other instanceof InterfaceMacPairs)) return false;
        InterfaceMacPairs o = (InterfaceMacPairs)other;
        if((useName != o.useName) || (useAlias != o.useAlias)) return false;

        // Only the identifier in use is compared, so two objects with the same name but different
        // aliases are equal when useName is set.
        if(useName) {
            if(!name.equals(o.name)) return false;
        } else if(useAlias) {
            if(!alias.equals(o.alias)) return false;
        }
        return primary == o.primary && secondary == o.secondary &&
                interval.equals(o.interval) && enabled == o.enabled &&
                rules.equals(o.rules);
    }

    public Object clone() {
        // The copied table is handed the new object as its parent, so changes to the copy's rules
        // report to the copy rather than to the original.
        InterfaceMacPairs result = (InterfaceMacPairs)super.clone();
        result.rules = (RuleTable)rules.clone();
        result.rules.setParent2(result);
        return result;
    }

    static class RuleTable extends TokenComparator {

        public RuleTable(ValidatorBase parent) {
            super(parent);
        }

        public ModelElement addRule(FailoverMacPair newRule) {
            return super.put(newRule.getInterfaceId(), newRule);
        }

        public FailoverMacPair removeRule(FailoverMacPair oldRule) {
            // A missing entry returns null, and a value of the wrong type is reported
            // as ClassCastException. The stack trace is printed before that exception is thrown.
            Object oldClass = super.remove2(oldRule.getInterfaceId());
            if(oldClass == null)
                return null;
            if(oldClass instanceof FailoverMacPair)
                return (FailoverMacPair)oldClass;
            ClassCastException cce = new ClassCastException("remove(\n" + oldRule.toString() + ") returned\n" + oldClass);
            cce.printStackTrace();
            throw cce;
        }

        public Object clone() {
            return (RuleTable)super.clone();
        }
    }
}
