/*
 * Models a dynamic policy NAT entry tied to one interface name, a NAT id, a direction flag and an
 * access list, and turns it into firewall command text. getCommand builds the "nat (...)" line
 * from these fields plus the dns, connection-limit and random-sequence settings inherited from
 * PolicyNAT. equals compares entries through that text, and getCommandKey keys them by interface,
 * direction and id. diffAgainst and collectChanges push "no"-prefixed and fresh commands onto a
 * queue to replace an entry. findTranslation and matchesAddress scan only the AccessControlRule
 * entries of the access list.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class DynamicPolicyNAT extends PolicyNAT {
	private String  interfaceName;
	private int 	natId;
	private boolean outbound;	
    public static final int MAX_PORT = 65535;
	
	public DynamicPolicyNAT() { }

	public DynamicPolicyNAT(Interface    iface, 
							int         natID,
							AccessControlList acl,
							boolean     outbound,
							boolean     dns,	
							int         maxConn,
							int         emLimit,
							int         udpMax,
							boolean     randomSeq) 
	{
		// Only the interface's nameif string is kept, not the Interface object, so iface must be
		// non-null here.
		super(acl, dns, maxConn, emLimit, udpMax, randomSeq);
		
		this.interfaceName = iface.getNameIf();
		this.natId         = natID;
		this.outbound      = outbound;
	}

	/* 	==================================================================================
		Accessors 
		==================================================================================
	*/
	public void setInterfaceName(String name) { this.interfaceName = name; }
	public String getInterfaceName() { return interfaceName; }

	public void setNatId(int id) { this.natId = id; }
	public int getNatId() { return this.natId; }

	public void setOutbound(boolean flag) { this.outbound = flag; }
	public boolean isOutbound() { return this.outbound; }

	
	public String toString() {
		StringBuffer sb = new StringBuffer("DynamicPolicyNAT [");
		sb.append(" ifc="      + interfaceName);
		sb.append(" natID="    + natId);
		sb.append(" outbound=" + outbound);
		sb.append(" " + super.toString());
		sb.append(" ]");
		return( sb.toString() );
	}

	/**
	 * The id is turned into text with "" + natId so it can join the interface name and direction
	 * in the key.
	 */
	public String getCommandKey() {
		return FirewallConfig.buildOutsideNatKey(getInterfaceName(), outbound, "" + natId);
	}
	
	public void collectChanges(Vector queue) {
		
		// The current command is withdrawn before generateCommands re-adds it, so the device drops
		// the old entry before the new one arrives.
		addNewMessage(queue, "no " + getCommand());
		
		generateCommands(queue, true);
	}
	
	public String getCommand() {
		// Example: interface inside, id 1, list nat1, no dns, outbound, limits 0/0/0 and random
		// sequencing on give "nat (inside) 1 access-list nat1  tcp 0 0 udp 0", with two spaces
		// before tcp because both pieces add one.
		String cmd = "nat (" + getInterfaceName() + ") " 
					+ getNatId() 
					+ " access-list "  
					+ getAccessList().getName()
					+ " ";
		if( getDns() )
			cmd += "dns ";
			
		// The outside keyword is added only for entries that are not outbound.
		if (isOutbound() == false)
			cmd += "outside ";

		cmd += " tcp " + getMaxConn() + " " + getEmLimit() + " " 
		    +  "udp " + getUdpMaxConn();
		if (getRandomSeq() == false)
			cmd += " norandomseq";
				
		return cmd;
	}
	
	public void diffAgainst(ValidatorBase other, Vector queue) {
		// A null other is allowed; any non-null object of another type is rejected.
		if (other != null && (other instanceof DynamicPolicyNAT) == false)
			throw new IllegalArgumentException();

		// A null other means there is no earlier entry to withdraw.
		if (other == null) {
			generateRemoveCommands(queue);
			if( getEnabled() == false ) {
				addNewMessage(queue, getCommand());
			}
		} 	
		else {
			// remove the old entry and add the new one
			String command = ((DynamicPolicyNAT)other).getCommand();
			addNewMessage(queue, "no " + command);
			generateRemoveCommands(queue);
			addNewMessage(queue, getCommand());
		}
	}
	
	
		
	/**
	 * Walks the rules in order and returns the source of the first matching one. A group source
	 * gives its first entry. An access rule whose service does not cover protocol and port is
	 * skipped.
	 */
	public NetworkObjectNode findTranslation(NetworkObjectNode addr, int protocol, int port) {
		int type = protocol;
		
		Vector queue = getAccessList().getRules();
		for( int i = 0; i < queue.size(); i++ ) {
			Rule rule = (Rule)queue.elementAt(i);
			
			if( !(rule instanceof AccessControlRule) ) continue;
			
			AccessControlRule permitRule = (AccessControlRule)rule;
			ManagedItem service = permitRule.getDstService();
			// A rule with no destination service is treated as ANY, so it passes the range check
			// for every protocol and port.
			if( service == null ) 
				service = ServiceSpec.ANY;
			
			if( !service.isInRange(type, port) )
				continue;
			
			boolean match = false;
			if( permitRule.isDstGroup() ) {
				NetworkObjectGroup grp = permitRule.getDstGroup();
				if( grp.findEntry(addr) != null )
					match = true;
			} 
			else {
				NetworkObjectNode dst = permitRule.getDstRule();
				if( dst.isSubsetOf(addr) || dst.isDisjointFrom(addr) )
					match = true;
			}
			
			if( match == false ) continue;
			
			// The source must be either a NetworkObjectGroup or a NetworkObjectNode; any other
			// type fails the cast.
			Object o = permitRule.getSrcObj();
			if( o instanceof NetworkObjectGroup )
				return((NetworkObjectGroup)o).getFirstEntry();
			return(NetworkObjectNode)o;
		}
		
		return(null);
	}
	
	/**
	 * The interface must match before any rule is checked; the scan then returns true at the first
	 * source that matches, whether a group or a single node.
	 */
	public boolean matchesAddress(NetworkObjectNode addr) {
		if( this.getInterfaceName() != addr.getOwner().getNameIf() )
			return false;
			
		Vector queue = getAccessList().getRules();
		for( int i = 0; i < queue.size(); i++ ) {
			
			Rule rule = (Rule)queue.elementAt(i);
			if( !(rule instanceof AccessControlRule) ) continue;
			
			AccessControlRule permit = (AccessControlRule)rule;
			if( permit.isSrcGroup() ) {
				NetworkObjectGroup grp = permit.getSrcGroup();
				if( grp.findEntry(addr) != null )
					return(true);
			} else {
				NetworkObjectNode src = permit.getSrcRule();
				if( src.isSubsetOf(addr) || src.isDisjointFrom(addr) )
					return(true);
			}
		}
		
		return false;
	}

	/**
	 * Two entries are equal only if they produce the same command text and the PolicyNAT fields
	 * also match.
	 */
	public boolean equals(Object obj) {
		if( obj == null || (obj instanceof DynamicPolicyNAT) == false )
			return false;
		
		DynamicPolicyNAT policy = (DynamicPolicyNAT)obj;
		if( !getCommand().equals(policy.getCommand()) )
			return false;
		
		return super.equals(policy);
	}

	/**
	 * Unlike equals, this compares the raw fields; this entry's interfaceName must not be null.
	 */
	public boolean sameSettings(Object obj) {
		if( obj == null || (obj instanceof DynamicPolicyNAT) == false )
			return false;
		
		DynamicPolicyNAT policy = (DynamicPolicyNAT)obj;
		if( !super.sameSettings(policy) )
			return false;
		
		return( interfaceName.equals(policy.interfaceName) &&
				natId      == policy.natId &&
				outbound   == policy.outbound );
	}
}
