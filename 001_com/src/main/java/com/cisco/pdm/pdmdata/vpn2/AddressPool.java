/*
 * Represents one named address pool whose members are kept as a single space-separated string of
 * at most six tokens. addressFamily picks the command word: 512 gives address-pool lines and any
 * other value gives ipv6-address-pool lines. Pools are keyed and hashed by name, and compared by
 * name and members only. dispatch reports the owning connection profile when a queried value is
 * among the members.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class AddressPool extends ConfigObject implements MessageCodes {
	private String poolName;
	private String members;
	private int addressFamily = 512; 

	/**
	 * An empty name is stored as null; getObjectKey then reports an empty key, and formatPoolName
	 * writes no name part.
	 */
	public AddressPool( String poolName) {
		super();
		if(poolName != null && poolName.length() == 0)
			poolName = null;
		this.poolName = poolName;
		setResponseParser( ResponseParser.DEFAULT);
	}

	public AddressPool(String poolName, int addressFamily) {
		this(poolName);
		this.addressFamily = addressFamily;
	}
	
	public void setAddressFamily(int af) { addressFamily = af;	}
	public int getAddressFamily() { return addressFamily; }
	
	AddressPool() { }

	/** Inherits the mode command from the owner if it is a ConfigObject
	 */
	@Override
	public void setOwner(ModelObject owner) {
		super.setOwner(owner);
		if(owner instanceof ConfigObject) {
			setModeCommand(((ConfigObject) owner).getModeCommand());
		}
	}
	
	/** Equality by pool name and members
	 */
	@Override
	public boolean equals(Object object) {
		if(!(object instanceof AddressPool))
			return false;
		if(object == this)
			return true;

		AddressPool other = (AddressPool)object;

		return bothEqual(other.poolName, poolName) && bothEqual(other.members, members);
	}

	@Override
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	/** Return key to distinguish itself from its siblings
	 */
	@Override
	public String getObjectKey() {
		return poolName == null ? "" : poolName;
	}

	/**
	 * For pool P1 with members a b, this writes no address-pool (P1) a b; without members, only
	 * the name part follows the command.
	 */
	@Override
	public void generateDelete(Vector config) {
		String cmd = addressFamily == 512 ? "no address-pool " : "no ipv6-address-pool ";
		appendLine(config, cmd + formatPoolName() + (members == null ? "" : " " + members));
	}

	@Override
	public void generateDelta(ConfigObject prevObj, Vector config) {
		if(prevObj != null && !(prevObj instanceof AddressPool)) {
			throw new IllegalArgumentException();
		}
		// A missing previous pool is replaced by a placeholder with no members, so the current
		// members are compared with null.
		AddressPool prevSpec = prevObj == null ? new AddressPool( "dummy") : (AddressPool)prevObj;
		String cmd = addressFamily == 512 ? "address-pool " : "ipv6-address-pool ";
		addStringDelta( config, prevSpec.members, members, cmd + formatPoolName() + " {0}", null, true);
	}

	public String getPoolName() { return poolName; }
	public String getMembers() { return members; }
	public void setMembers(String newMembers) {
		// More than six tokens is rejected; blank text is stored as null, and setModified fires
		// only on a real change.
		Set tokens = TunnelGroup.splitTokens(newMembers);
		if(newMembers != null && tokens.size() > 6)
			throw new IllegalArgumentException();
		if(newMembers != null && newMembers.trim().length() == 0)
			newMembers = null;
		if(!bothEqual(members, newMembers)) {
			members = newMembers;
			setModified();
		}
	}

	public void addMember(String member) {
		// Trims the member and throws IllegalArgumentException when validateMember reports a
		// duplicate or a full pool.
		member = member.trim();
		if(validateMember(member) != 0)
			throw new IllegalArgumentException();
		if(members == null)
			members = member;
		else
			members += " " + member;
		setModified();
	}

	public void removeMember(String member) {
		if(members == null) {
			return;
		}
		// Rebuilds the list without any exact match; setModified runs once per removed token, and
		// removing the last member leaves null.
		StringTokenizer buf = new StringTokenizer(members, " ");
		String newList = null;
		while(buf.hasMoreTokens()) {
			String token = buf.nextToken();
			if(token.equals(member)) {
				setModified();
			} else {
				newList = newList == null ? token : newList + " " + token;
			}
		}
		members = newList;
	}

	public boolean containsMember(String member) {
		return TunnelGroup.splitTokens( members).contains( member);
	}

	/**
	 * Returns 100 when the member is already present, 101 when the pool already holds six, and 0
	 * otherwise; a duplicate takes precedence over a full pool.
	 */
	public int validateMember(String member) {
		Set tokens = TunnelGroup.splitTokens( members);
		int result = 0;
		if(tokens.contains( member)) {
			result = 100;
		} else if(tokens.size() == 6) {
			result = 101;
		}
		return result;
	}

	private String formatPoolName() {
		return isEmptyString( poolName) ? "" : "(" + poolName + ")";
	}

	/** Answers question 10 (pool name and address family) with the owning connection profile
	 */
	@Override
	public void dispatch(int type, String details, Vector answers) {
		// Question 10 expects details of the form value, space, address family, for example host1
		// 512. It matches only when the family equals this pool's and the value is one of the
		// members.
		switch (type) {
			case 10:
				String token[] = details.split( " ");
				String question = token[0];
				if (!token[1].equals("" + addressFamily))  {
					return;
				}
				Set tokens = TunnelGroup.splitTokens(members);
				switch (type) {
					case 10:
						if (tokens.contains(question)) {
							Assignment assignment = new Assignment();
							// The owner three levels up is taken as the TunnelGroup whose group
							// name labels the assignment.
							assignment.update(this, "connection profile " + ((TunnelGroup) getOwner().getOwner().getOwner()).getGroupName());
							answers.add(assignment);
						}
				}

				break;
		}
	}
}
