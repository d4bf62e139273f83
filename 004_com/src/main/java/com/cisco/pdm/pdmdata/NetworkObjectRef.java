/*
 * Points at exactly one of a single network object node or a named object group; each setter fills
 * one side and clears the other. The accessors read whichever side is set, producing address
 * strings such as "name host/prefix" or "host/prefix", or the group name. Address changes are
 * forwarded to the node. clone copies a node only when it has no owner, so an owned node or a
 * group stays shared between copies.
 */
package com.cisco.pdm.pdmdata;

/**
 * A reference to a NetworkObjectNode or a NetworkObjectGroup.
 */
public class NetworkObjectRef implements Cloneable {
    private NetworkObjectNode networkObject;
    private NetworkObjectGroup objectGroup;
    /**
     * Defaults to true; only the two-argument node constructors change it.
     */
    public boolean active = true;
    
    public NetworkObjectRef() {
    }
    
    public NetworkObjectRef(NetworkObjectNode networkObject) {
        this.networkObject = networkObject;
    }

    public NetworkObjectRef(NetworkObjectNode networkObject, boolean active) {
        this(networkObject);
        this.active = active;
    }

    /**
     * Wraps a bare address and mask in a new node with an empty name, so getAddressString shows
     * just host/prefix if the node reports that empty name.
     */
    public NetworkObjectRef(IpAddress address, SubnetMask mask) {
        this(new NetworkObjectNode("", null, address, mask));
    }

    public NetworkObjectRef(IpAddress address, SubnetMask mask, boolean active) {
        this(new NetworkObjectNode("", null, address, mask), active);
    }

    public NetworkObjectRef(NetworkObjectGroup objectGroup) {
        this.objectGroup = objectGroup;
    }

    public IpAddress getHost() {
        return this.networkObject == null ? null : this.networkObject.getSourceAddress();
    }

    public SubnetMask getMask() {
        return this.networkObject == null ? null : this.networkObject.getRuleKey();
    }

    /**
     * Assumes one side is set; with neither a node nor a group, the group dereference throws
     * NullPointerException.
     */
    public String getName() {
	return this.networkObject != null ? getHost().toString() : this.objectGroup.getObjectName2();
    }

    public String getAddressString() {
	if (networkObject != null) {
	    String oname = networkObject.getName();
	    if (oname != null && oname.length() > 0) {
		return new StringBuffer()
		    .append(oname)
		    .append(" ")
		    .append(getHost().toString())
		    .append("/")
		    .append(getMask().getPrefixLength())
		    .toString();
	    } else {
		return new StringBuffer()
		    .append(getHost().toString())
		    .append("/")
		    .append(getMask().getPrefixLength())
		    .toString();	  
	    }
	} else {
	    return this.objectGroup.getObjectName2();
	}
    }   
    
    public String toString() {
	return getAddressString();
    }

    /**
     * Prefers the node's committed address and falls back to getName; a group reference returns
     * null.
     */
    public String getAliasName() {
	if (this.networkObject != null) {
	    IpAddress address = networkObject.getCommittedAddress();
	    return address == null ? this.getName() : address.toString();
	} else {
	    return null;
	}
    }
    
    /**
     * Returns the committed mask if there is one, otherwise the current mask; a group reference
     * returns null.
     */
    public String getOriginalName() {
	if (this.networkObject != null) {
	    IpAddress mask = networkObject.getCommittedMask();
	    return mask == null ? this.getMask().toString() : mask.toString();
	} else {
	    return null;
	}
    }

    public boolean hasNetworkObject() {
        return this.networkObject != null;
    }
    
    public boolean hasObjectGroup() {
        return this.objectGroup != null;
    }

    public boolean isDynamic() {
	return this.networkObject != null ? this.networkObject.isHostOnly() : false;
    }

    public NetworkObjectNode getEntry() {
        return this.networkObject;
    }
    
    public NetworkObjectGroup getGroup() {
        return this.objectGroup;
    }
    
    /**
     * Does nothing for a group reference.
     */
    public void setAddress(IpAddress address, SubnetMask mask) {
	if (this.networkObject != null) {
	    this.networkObject.changeAddress(address, mask);
	}
    }

    /**
     * Keeps the current mask and changes only the host; setMask does the reverse.
     */
    public void setHost(IpAddress address) {
	this.setAddress(address, this.getMask());
    }

    public void setMask(SubnetMask mask) {
	this.setAddress(this.getHost(), mask);
    }
    public void setNetworkObject(NetworkObjectNode node) {
        this.networkObject = node;
        this.objectGroup = null;
    }
    public void setObjectGroup(NetworkObjectGroup group) {
        this.objectGroup = group;
        this.networkObject = null;
    }
    
    public boolean equals(Object that) {
        if (that == null || !(that instanceof NetworkObjectRef)) {
            return false;
        }
        NetworkObjectRef other = (NetworkObjectRef)that;
        // Two node references compare with isSubsetOf, two groups with the group's equals; a node
        // against a group is never equal.
        if (this.hasNetworkObject() && other.hasNetworkObject()) {
            return this.networkObject.isSubsetOf(other.getEntry());
        } else if (this.hasObjectGroup() && other.hasObjectGroup()) {
            return this.objectGroup.equals(other.getGroup());
        }
        return false;
    }
    
    public Object clone() {
        NetworkObjectRef newObject = null;
        try {
            // The class implements Cloneable, so super.clone returns a field-by-field copy that
            // still points at the same node and group.
            newObject = (NetworkObjectRef)super.clone();
        } catch (Exception error) {
        }
        // only unowned network objects are copied
        if (this.networkObject != null && this.networkObject.getOwner() == null) {
            newObject.networkObject = (NetworkObjectNode)this.networkObject.clone();
        }
        return newObject;
    }
    
    public String toConfigLine() {
        if (this.networkObject != null) {
            return new StringBuffer()
            .append("network-object ")
            .append(this.networkObject.getSourceAddress())
            .append(" ")
            .append(this.networkObject.getRuleKey())
            .toString();
        } else {
            return new StringBuffer()
            .append("group-object ")
            .append(this.objectGroup.getObjectName2()).toString();
        }
    }

}
