package com.cisco.pdm.pdmdata.accesslist;

import com.cisco.pdm.pdmdata.acl.NetworkObject;

/**
 * Class <code>StandardAce</code> represents a single Access List Entry of <code>StandardAccessList</code>.
 * It's basically a wrapper around an IPv4 address value assignment, and an action (permit or deny).
 *  
 */

public class StandardAce extends AccessListEntry
{
	/**
	 * Default 0, which getBody renders as permit.
	 */
	private int action;
		
	/** IPv4 address to match */
	private NetworkObject address = NetworkObject.ANY_IPV4;
		
	public StandardAce(AccessList owner) {
		super(owner);
	}

	public NetworkObject getAddress()
	{
		return address;
	}
		
	public void setAddress(NetworkObject address)
	{
		// Marks the entry modified only when the address really changes.
		if (!bothEqual(this.address, address))
		{
			this.address = address;
			setModified();
		}
	}
		
	public int getAction()
	{
		return action;
	}
		
	public void setAction(int action)
	{
		// 1 = deny, 0 = permit
		if (action != 1 && action != 0)
			throw new IllegalArgumentException();
			
		if (this.action != action)
		{
			this.action = action;
			setModified();
		}
	}

	/**
	 * The any-address is written as the keyword, e.g. "standard deny any". Any other address is
	 * written by its label.
	 */
	protected String getBody() {
		String body = "standard " + (action == 0 ? "permit " : "deny ");
	
		if (address.equals(NetworkObject.ANY_IPV4)) 
			body += "any";
		else
			body += address.getLabel();
	
		return(body);
	}
	
	public int getType()
	{
		return AccessListManager.TYPE_STANDARD;
	}
	
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof StandardAce))
			return false;
		else if (!super.equals(o))
			return false;
			
		StandardAce ace = (StandardAce) o;
		// The type check and action are compared along with the address, after the superclass
		// equality check.
		return ace.getType() == getType() && bothEqual(ace.address, address)
			&& action == ace.action;
	}

	/**
	 * The address is cloned so that the clone does not share it with the original.
	 */
	public Object clone() {
		StandardAce cloned = (StandardAce)super.clone();
		cloned.address = address.clone();
		return cloned;
	}

	/**
	 * Creates a deep clone, but the owner will not be transferred.
	 */
	public StandardAce copyDetached() {
		// The result has no owner and is not listed in any access list.
		StandardAce cloned = (StandardAce)this.clone();
		cloned.setOwner(null);
		return cloned;
	}
	
}
