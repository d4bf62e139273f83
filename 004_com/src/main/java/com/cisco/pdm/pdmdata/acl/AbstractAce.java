package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Implements the methods shared by the entries of an access list.
 */
public abstract class AbstractAce extends ValidatorBase implements AclEntry {

    /**
     * Entries are created with their AccessList, and getAclName, getIndex and the remark helpers
     * all depend on that parent link.
     */
    public AbstractAce(AccessList parent) {
        super(parent);
    }
    /**
     * Constants for the type of diff: ADD or REMOVE.
     */
    public static final int DIFF_ADD = 0;
    public static final int DIFF_REMOVE = 1;

    /**
     * Returns the CLI text just after "access-list <acl-name>" in the ACL
     *
     * @return ASCII CLI (does not end with a carriage return)
     */
    protected String getConfigSuffix() { return ""; }

    /**
     * @return the sequence number of this node in the ACL
     */
    public int getIndex() {
        // The index is one more than the index of this node in the parent
        if (getParent2() != null && (getParent2() instanceof AccessList)) {
            // Returns the 1-based position among all children, remarks included: for [R, A], A
            // reports 2. Returns 0 if the parent does not hold this exact instance, and -1 without
            // an AccessList parent.
            AccessList acl = (AccessList)getParent2();
            // Get the index
            for (int i = 0; i <  acl.size(); i++) {
                // Matches by identity, not equals, so an equal but distinct entry is not matched.
                if (acl.childAt(i) == this) {
                   // Index from 1
                    return i + 1;   
                }
            }
            // Error. Can't find it.
            return 0;                   // return an invalid value.
        } else {
            // Error!
            return -1;
        }
    }

    /**
     * @return the name of the parent (access list)
     */
    public String getAclName() {
        // Return the name of the parent
        if (getParent2() != null && (getParent2() instanceof AclEntryList)) {
            // Returns "" when detached, so the CLI text then carries no list name.
            return ((AclEntryList)getParent2()).getName();
        } else {
            return "";
        }
    }

    /**
     * Get type of ACL
     * @return  type of Access list
     */
    public int getACLType() {
        if (getParent2() != null && (getParent2() instanceof AclEntryList)) {
            return ((AclEntryList)getParent2()).getAclType();
        } else {
            // Returns -1 when detached or when the parent is not an AclEntryList.
            return -1;
         }
    }

    /**
     * Get the remarks preceding the ACE.
     * @return string array of remarks
     */
     public String[] getRemarks() {
         if (getParent2() == null) {
            return null;
         } else {
            // A parent that is not an AccessList throws ClassCastException here, as in the other
            // remark helpers.
            return ((AccessList)getParent2()).getRemarks(this);
         }
    }

    /**
     * Set the remarks preceding the ACL.
     * @param remarks remark strings in a string array. One per line.
     * Line breaks are not included in the string
     */
    public void setRemarks(String[] remarks) {
        if (getParent2() == null) {
            return;
        }
        ((AccessList)getParent2()).setRemarks(this, remarks);
    }

    /**
     * Set the remarks preceding the ACE.
     * @param remarks text of remarks.
     */
    public void setRemarksText(String remarks) {
        if (getParent2() == null) {
            return;
        }
        ((AccessList)getParent2()).setRemarksText(this, remarks);
    }

    /**
     * Delete all the remarks preceding an entry.
     */
    public void removeRemarks() {
        if (getParent2() == null) {
            return;
        }
        ((AccessList)getParent2()).removeRemarks(this);
    }

    /**
     * Collects the cli statement that this node represents
     *
     * @param messages vector to collect the cli statement
     */
    public void collectChanges(Vector messages) {
        // Emits the negation of this entry: "no access-list <name> <suffix>".
        addMessage(messages, new StringBuffer("no access-list ").
                                  append(this.getAclName()).
                                  append(" ").
                                  append(getConfigSuffix()).toString());
    }

    /**
     * Compares one node with another and lists the difference in CLI format
     * relative to the current node. For instance, if the receiver is the original,
     * then the diff represents the commands needed to be executed to make the receiver
     * have the same values as the passed in node. If other == null, it is
     * assumed that there were no ACEs defined before.
     * @param other the other node to diff with
     * @param messages a vector where messages are added
     */
    public void diffAgainst(ValidatorBase other, Vector messages) {

        String negate = "";
        if (null == other) {
            // With no old entry, this entry is emitted as a plain addition.
            addMessage(messages, new StringBuffer("access-list ").
                                     append(this.getAclName()).
                                     append(" ").
                                     append(getConfigSuffix()).toString());
        } else {
           // Compare the two.
           AbstractAce otherObj = (AbstractAce)other;
           // A changed entry yields two commands: removal of the old text, then re-addition of the
           // new. Both use this entry's position from getIndex, and the removal uses the old
           // entry's list name and suffix.
           if (!equals(otherObj)) {
                // Get rid of the old one
                addMessage(messages, new StringBuffer(negate).
                           append("no access-list ").
                           append(otherObj.getAclName()).
                           append(" line ").
                           append(getIndex()).
                           append(" ").
                           append(otherObj.getConfigSuffix()).toString());
               // Add the new one
               addMessage(messages, new StringBuffer("access-list ").
                                     append(this.getAclName()).
                                     append(" line ").
                                     append(this.getIndex()).
                                     append(" ").
                                     append(getConfigSuffix()).toString());
            }
        }
        return;
    }

    public boolean equals(Object obj)
    {
        // Equal only if the base comparison passes and the entry types match.
        if(obj == null || !(obj instanceof AclEntry)) return false;
        if(!super.equals(obj)) return false;
        AclEntry e = (AclEntry)obj;
        return getType() == e.getType();
    }

}
