/*
 * Binds a named access list to an interface in one direction, which is held in the inherited
 * sequence, and renders the matching access-group command.
 */
package com.cisco.pdm.pdmdata.acl;

/**
 * Binds an access list to an interface.
 */
public class AccessGroupRule extends AccessEntry {

    String accessListName;

    public AccessGroupRule(String aclName, String ifName, int sequence) {
        super(1, 262144, ifName, sequence);
        accessListName = aclName;
    }

    /**
     * @return the accessListName
     */
    public String getAccessListName() {
        return accessListName;
    }

    @Override
    public boolean equals(Object other) {
        if(!super.equals(other))
            return false;
        return bothEqual(((AccessGroupRule)other).accessListName, accessListName);
    }

    @Override
    public String buildCommand(boolean negative) {
        // Sequence 1 means in and any other value means out. For example, acl1 on interface inside
        // with sequence 1 gives "access-group acl1 in  interface inside".
        return ((negative) ? "no " : "") +
                "access-group " + accessListName + ((getSequence() == 1) ? " in" : " out") +
            "  interface " + getInterfaceName();
    }

}
