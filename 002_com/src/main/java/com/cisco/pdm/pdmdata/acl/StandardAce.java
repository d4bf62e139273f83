package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.nat.NetworkObject;

/**
 * Represents a standard rule in an ACL.
 */
public class StandardAce extends AclNode {

    /**
     * Defaults to the any IPv4 address, so a new ACE prints a complete rule without setAddress
     * being called.
     */
    private NetworkObject address = NetworkObject.ANY_IPV4;

    private int action;

    /**
     * Ctor.
     *
     * @param owner the owning ACL
     */
    public StandardAce(final AclOwner owner) {
        super(owner);
    }

    /**
     * Getter method.
     *
     * @return the address
     */
    public NetworkObject getAddress() {
        return address;
    }

    /**
     * Setter method.
     *
     * @param networkObject the address to set
     */
    public void setAddress(final NetworkObject networkObject) {
        // setModified fires only on a real change, so setting the same address again leaves the
        // ACE unmodified.
        if (!equalsNullable(address, networkObject)) {
            this.address = networkObject;
            setModified();
        }
    }

    /**
     * Getter method.
     *
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * Setter method.
     *
     * @param action the action to set
     */
    public void setAction(final int action) {
        // Only 0 and 1 are accepted; toConfigString prints 0 as permit and 1 as deny.
        if (action != 1 && action != 0) {
            throw new IllegalArgumentException();
        }
        if (this.action != action) {
            this.action = action;

            setModified();
        }
    }

    @Override
    protected String toConfigString() {
        String ruleStr = "standard " + (action == 0 ? "permit " : "deny ");


        // The any address prints by name and other addresses by description, for example "standard
        // deny " followed by the name.
        if (address.equals(NetworkObject.ANY_IPV4)) {
            ruleStr = ruleStr + address.getName();
        } else {
            ruleStr = ruleStr + address.getDescription();
        }

        return ruleStr;
    }

    @Override
    public int getType() {
        return AceTypes.STANDARD;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof StandardAce))) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StandardAce ta = (StandardAce)o;

        if (ta.getType() != getType()) {
            return false;
        }

        return equalsNullable(ta.address, address) && action == ta.action;

    }

    /**
     * Deep copies the ACE, including its address.
     */
    @Override
    public Object clone() {
        StandardAce ta = (StandardAce)super.clone();
        // The address is cloned so that edits through the copy do not reach this ACE's address
        // object.
        ta.address = address.clone();
        return ta;
    }

    /**
     * Create a deep copy of this ACE with no owning ACL (detached).
     * @return detached deep copy
     */
    public StandardAce copy() {
        StandardAce copy = (StandardAce)clone();
        // The copy is detached from any owning ACL, so adding it to a list does not leave it tied
        // to this ACE's owner.
        copy.setOwner(null);
        return copy;
    }
}
