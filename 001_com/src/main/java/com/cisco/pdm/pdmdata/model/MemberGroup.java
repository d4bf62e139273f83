package com.cisco.pdm.pdmdata.model;

/**
 * Interface implemented by different kinds of object groups.
 */
public interface MemberGroup {
    /**
     * Sets the description of this group.
     * @param text description of this object
     */
    public void setDescription(String text);

    /**
     * ObjectGroup returns its name here, which is also its object key.
     */
    public String getName2();

    /**
     * Checks direct membership only; hasMemberRecursive also searches sub-groups.
     */
    public boolean hasMember(ValidatedModel object);

    /**
     * Determines if the member exists in this group or any sub-group.
     */
    public boolean hasMemberRecursive(ValidatedModel object);

    public int getMemberCount();
}
