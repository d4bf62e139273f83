/*
 * A scansafe match on a group name, keeping the group both locally and as the inherited match
 * value. Equality and hashing come from the base class after a type check. A static helper checks
 * that a name is 1 to 65 characters long.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

public class ScansafeGroupMatch extends InspectMatch {
    public static final int minNameLength = 1;
    public static final int maxNameLength = 65;

    private String group;
    
    public ScansafeGroupMatch(String group, boolean makeDirect) {
        super(ScansafeRule.protocolName, "group", group, makeDirect);
        this.group = group;
    }

    public void setGroup(String group) {
        // Updates both the local field and the inherited match value only when the group actually
        // changes, so the two stay in step.
        if (!bothEqual(this.group, group)) {
            this.group = group;
            setModified();
            setMatchValue(group);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ScansafeGroupMatch) {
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
        return "Group";
    }

    @Override
    public Object getMatchValue() {
        return group;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    public static boolean isValidNameLength(String newName) {
        // Bounds are inclusive: an empty string fails, and a 65-character name passes; a null name
        // throws when length() is called.
        return newName.length() >= minNameLength
               && newName.length() <= maxNameLength;
    }

}
