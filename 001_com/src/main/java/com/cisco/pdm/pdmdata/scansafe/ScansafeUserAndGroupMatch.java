/*
 * A scansafe match on a user and group pair, whose inherited match value is always rebuilt as
 * "user/group" from the two fields. Each setter updates one field, marks the match modified and
 * refreshes that combined value, only when the field actually changes. Equality and hashing come
 * from the base class after a type check, and a static helper checks a 1 to 65 character name
 * length.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

public class ScansafeUserAndGroupMatch extends InspectMatch {
    public static final int minNameLength = 1;
    public static final int maxNameLength = 65;

    private String user;
    private String group;
    
    public ScansafeUserAndGroupMatch(String user, String group, boolean makeDirect) {
        // The value joins the two names with a slash, so user "u1" and group "g1" give "u1/g1"; a
        // null part appears as "null" under Java string concatenation.
        super(ScansafeRule.protocolName, "user and group", user+"/"+group, makeDirect);
        this.user = user;
        this.group = group;
    }

    public void setUser(String user) {
        if (!bothEqual(this.user, user)) {
            this.user = user;
            setModified();
            setMatchValue(this.user + "/" + this.group);
        }
    }

    public String getUser() {
        return user;
    }
    
    public void setUserName(String user) {
        // Behaves exactly like setUser, changing the user and refreshing the combined value.
        if (!bothEqual(this.user, user)) {
            this.user = user;
            setModified();
            setMatchValue(this.user + "/" + this.group);
        }
    }
    
    public String getGroup() {
        return group;
    }
    
    public void setGroup(String group) {
        if (!bothEqual(this.group, group)) {
            this.group = group;
            setModified();
            setMatchValue(this.user + "/" + this.group);
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ScansafeUserAndGroupMatch) {
            return super.equals(obj);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public String getMatchType() {
        return "User And Group";
    }

    @Override
    public Object getMatchValue() {
        return user + "/" + group;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    public static boolean isValidNameLength(String newName) {
        // Inclusive 1 to 65 characters, applied to a single name rather than the combined
        // "user/group" value; null input throws.
        return newName.length() >= minNameLength
            && newName.length() <= maxNameLength;
    }
}
