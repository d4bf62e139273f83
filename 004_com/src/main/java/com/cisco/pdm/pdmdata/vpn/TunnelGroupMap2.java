/*
 * Represents one rule that ties a certificate map index, from 1 to 65535, to a tunnel group name,
 * and turns it into tunnel-group-map commands. The object key is the encoded index only, so two
 * rules with the same index but different names share a key. A rule with an empty group name
 * produces no output of its own: collectChanges emits nothing, and diffAgainst lets the old rule
 * remove itself. findObjectUsage reports the rule when it refers to a named object of type 11.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class TunnelGroupMap2 extends ValidatorBase implements ObjectUsageFinder {
    private int groupIndex;
    private String groupName = "";

    public boolean hasGroupName() {
        return (groupName != null) && (groupName.length() > 0);
    }

    public TunnelGroupMap2() {
        // Always throws; a map needs an index and a name, which only the two-argument constructor
        // accepts.
        throw new IllegalArgumentException();
    }

    public TunnelGroupMap2(int idx, String aGroupName) {
        if ((idx <= 0) || (idx > 65535) || (aGroupName == null)) {
            throw new IllegalArgumentException("idx= " + idx + ", aGroupName=" + aGroupName);
        }

        groupIndex = idx;
        groupName = aGroupName;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        if (this.groupIndex != groupIndex) {
            this.groupIndex = groupIndex;
            propagateModified();
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        if (this.groupName.equals(groupName) == false) {
            this.groupName = groupName;
            propagateModified();
        }
    }

    // Used also in collectChanges.
    private String describe() {
        return "tunnel-group-map " + groupIndex + " " + groupName;
    }

    public String getObjectKey() {
        return encodeInt(groupIndex);
    }

    public boolean equals(Object object) {
        if ((object instanceof TunnelGroupMap2) == false) {
            return false;
        }

        TunnelGroupMap2 map = (TunnelGroupMap2) object;

        return ((groupIndex == map.getGroupIndex()) && (groupName.equals(map.getGroupName())));
    }

    public void collectChanges(Vector v) {
        if (hasGroupName() == false)
            return;

        // Filters out the error about a missing certificate map entry.

        setOrigin(
            new OutputFilter() {
                public String filter(String output) {
                    // Null or empty output is dropped as well, by returning null.
                    if ((output == null) || output.equals("")) {
                        return null;
                    }

                    // The match includes this rule's index, so an error about a different
                    // certificate map entry is kept.
                    if (output.indexOf("ERROR: Unable to find certificate map entry " + groupIndex) >= 0)
                        return null;

                    return output;
                }
            });
        // Example: for index 10 and group G this emits "no tunnel-group-map 10 G".
        addNewMessage(v, "no " + describe());
        resetOrigin();
    }

    public void diffAgainst(ValidatorBase diffObject, Vector v) {
        if ((diffObject != null) && ((diffObject instanceof TunnelGroupMap2) == false)) {
            throw new IllegalArgumentException();
        }

        // Example: with no base, a rule named G at index 10 is emitted as "tunnel-group-map 10 G".
        // A changed rule whose name is now empty instead asks the base rule for its removal
        // command.
        if (diffObject == null) {
            if (hasGroupName()) {
                addNewMessage(v, describe());
            }
        } else if (equals(diffObject) == false) {
            if (hasGroupName()) {
                addNewMessage(v, describe());
            } else {
                diffObject.collectChanges(v);
            }
        }
    }

    // ObjectUsageFinder implementation.
    public void findObjectUsage(int objType, String objName, Vector usageDescr) {

        switch (objType) {
        case 11:
            // Matches by exact name; the usage text gives the index as the rule's priority.
            if (objName.equals(groupName) == true) {
                ObjectUsage usage = new ObjectUsage();
                usage.setUsage(
                    this,
                    "IKE certificate group matching rule of priority " + groupIndex);
                usageDescr.add(usage);
            }
            break;

        }
    }
}
