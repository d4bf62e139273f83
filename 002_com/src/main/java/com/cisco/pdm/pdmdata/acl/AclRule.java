package com.cisco.pdm.pdmdata.acl;

/**
 * Represents a single rule in Access Control List.
 */
public interface AclRule {

    /**
     * In the ACE classes, getType below returns one of the AceTypes constants.
     */
    public int getSequence();

    /**
     * @return an number used to discriminate among derived classes
     */
    public int getType();

}
