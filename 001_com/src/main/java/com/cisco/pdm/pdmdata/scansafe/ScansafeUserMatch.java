/*
 * A scansafe match on one user name, kept both locally and as the inherited match value. Equality
 * and hashing come from the base class after a type check, and a static helper checks a 1 to 65
 * character name.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

public class ScansafeUserMatch extends InspectMatch {
    public static final int minNameLength = 1;
    public static final int maxNameLength = 65;

    private String user;
    
    public ScansafeUserMatch(String user, boolean makeDirect) {
        super(ScansafeRule.protocolName, "user", user, makeDirect);
        this.user = user;
    }

    public void setUser(String user) {
        // Changes the user and the inherited match value together, and only on a real change, so
        // the modified flag is not raised for the same name.
        if (!bothEqual(this.user, user)) {
            this.user = user;
            setModified();
            setMatchValue(user);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ScansafeUserMatch) {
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
        return "User";
    }

    @Override
    public Object getMatchValue() {
        return user;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    public static boolean isValidNameLength(String newName) {
        // Both ends are inclusive, so "" fails and a 65-character name passes; null throws on
        // length().
        return newName.length() >= minNameLength
            && newName.length() <= maxNameLength;
    }

}
