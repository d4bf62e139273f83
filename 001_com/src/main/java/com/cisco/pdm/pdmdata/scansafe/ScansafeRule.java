/*
 * Holds scansafe policy-map parameters: a mode (none, https or http), an enabled flag, and
 * optional user and group names. Setters mark the map modified only on real change, and equals
 * compares all four fields on top of the base class. generateDeltaExtras compares them with an
 * older rule and emits "no ..." lines to drop old values plus string deltas for new ones, with
 * user and group written together as one "default ..." line.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ScansafeRule extends InspectPolicyMap {
    public static final String protocolName = "scansafe";
    /**
     * Only modeHttps and modeHttp have names in getModeName; modeNone, or any other value, gives
     * null.
     */
    public static final int modeNone = 0;
    public static final int modeHttps = 1;
    public static final int modeHttp = 2;
    
    private int mode = modeNone;
    private boolean enabled = false;
    private String user;
    private String group;
    
    public ScansafeRule(String type, String name) {
        super(type, name);
    }
    
    public ScansafeRule(String name) {
        super(protocolName, name);
    }

    public String describeUserAndGroup() {
        // With user "u1" and group "g1" this gives "default user u1 group g1"; with neither set it
        // is just "default".
        String userClause, groupClause;
        userClause = getUserClause();
        groupClause = getGroupClause();
        StringBuffer key = new StringBuffer("default");
        key.append(userClause);
        key.append(groupClause);
        return key.toString();
    }
    
    public String getModeName() {
        String modeName = null;
        switch (mode) {
        case modeHttps:
            modeName = "https";
            break;
        case modeHttp:
            modeName = "http";
            break;
        }
        return modeName;
    }
    
    public String getUserClause() {
        // Null and empty both count as unset and give no clause, so the key never has a dangling
        // keyword.
        if (user != null && !user.equals(""))
            return " user " + user;
        else
            return "";
    }
    
    public String getGroupClause() {
        if (group != null && !group.equals(""))
            return " group " + group;
        else
            return "";
    }
    
    public ScansafeRule(String className, int action) {
        // The action is applied straight after the base constructor, so it is set before the
        // object is returned.
        super(protocolName, className);
        applyAction(action);
    }
    
    @Override
    public void generateDeltaExtras(ConfigObject oldMatch, Vector result) {
        if (oldMatch != null && !(oldMatch instanceof ScansafeRule)) {
            throw new IllegalArgumentException();
        }
        ScansafeRule oldRule = (ScansafeRule) oldMatch;
        // The old user/group line is removed when either name changed and the old rule had one of
        // them set; a null old rule has nothing to remove.
        if ((oldRule == null) || !bothEqual(oldRule.user, user) || !bothEqual(oldRule.group, group)) {
            if (oldRule != null && (oldRule.user != null || oldRule.group != null))
               addLine(result, "no " + oldRule.describeUserAndGroup());
        }
        // Changing user "a" to "b" first removes "default user a", then this compares "default
        // user a" with "default user b".
        if ((user != null && !user.equals("")) || (group != null && !group.equals("")))
            addStringDeltaSimple(result, oldRule == null ? "" : oldRule.describeUserAndGroup(), describeUserAndGroup(), describeUserAndGroup());
        // Switching from https to none adds "no https"; any other case compares the old and new
        // mode names, where modeNone gives null.
        if (oldRule != null && !bothEqual(oldRule.getMode(), getMode()) && getMode() == modeNone)
            addLine(result, "no " + oldRule.getModeName());
        else
            addStringDeltaSimple(result, oldRule == null ? "" : oldRule.getModeName(), getModeName(), getModeName());
    }

    @Override
    public Object clone() {
        // Adds nothing to super.clone; the fields here are primitives and strings.
        ScansafeRule copy = (ScansafeRule) super.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ScansafeRule) {
            ScansafeRule other = (ScansafeRule) obj;
            return super.equals(other)
                   && mode == other.mode
                   && enabled == other.enabled
                   && bothEqual(user, other.user)
                   && bothEqual(group, other.group);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    public int getMode() {
        return mode;
    }
    
    public void setMode(int t) {
        if (mode != t) {
            mode = t;
            setModified();
        }
    }    
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        if(this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }
    
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        if (!bothEqual(this.user, user)) {
            this.user = user;
            setModified();
        }
    }
    
    public String getGroup() {
        return group;
    }
    
    public void setGroup(String group) {
        if (!bothEqual(this.group, group)) {
            this.group = group;
            setModified();
        }
    }
        
    public static InspectPolicyMap lookupPolicyMap(int size) {
        // Returns a new empty-named rule on each call and ignores the size.
        return new ScansafeRule("");
    }
}
