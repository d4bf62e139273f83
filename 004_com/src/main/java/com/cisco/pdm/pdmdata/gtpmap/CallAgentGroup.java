/*
 * Keeps one call-agent group of an MGCP map: a numeric group ID plus lists of call-agent and
 * gateway addresses held as strings in insertion order. diffAgainst compares this group, the new
 * state, with its earlier state and queues CLI lines: every member for a new group, only the
 * differences for a changed one, and nothing for an equal one. collectChanges queues a "no" line
 * for each member. Both paths first set the object name from the owning map through getMapLine.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class CallAgentGroup extends ValidatorBase {
	/**
	 * Equals 2^31 − 1, the largest int; nothing in this class checks groupId against it.
	 */
	public static final long MAX_GROUP_ID = 2147483647L;

	private long groupId;			
	
	private Vector callAgents;	
	
	private Vector gateways;
	
	public CallAgentGroup(long groupId) {
		this.groupId = groupId;
		callAgents = new Vector();
		gateways = new Vector();
	}
	
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	
	public long getGroupId() {
		return groupId;
	}

	public void addCallAgent(String callAgent) {
		callAgents.addElement(callAgent);
	}
	
	public void addGateway(String gateway) {
		gateways.addElement(gateway);
	}
	
	public void removeGateway(String gateway) {
		gateways.remove(gateway);
	}
	
	public void removeCallAgent(String callAgent) {
		callAgents.remove(callAgent);
	}
	
	public Vector getGateways() {
		return gateways;
	}
	
	public Vector getCallAgents() {
		return callAgents;
	}
	
	/**
	 * Clears the list before copying, leaving exactly the array's entries in array order; a null
	 * array throws NullPointerException after the list is already empty.
	 */
	public void setCallAgents(String[] callAgentArray) {
		callAgents.removeAllElements();
		for (int i = 0; i < callAgentArray.length; i++) {
			callAgents.addElement(callAgentArray[i]);
		}
	}
	
	public void setGateways(String[] newGateways) {
		gateways.removeAllElements();
		for (int i = 0; i < newGateways.length; i++) {
			gateways.addElement(newGateways[i]);
		}
	}
	
	/**
	 * Copies into a fresh array in list order, so changing the array leaves the group as it was.
	 */
	public String[] getGatewayArray() {
		int i = 0;
		String[] gatewayArray = new String[gateways.size()];
		Iterator enumGateways = gateways.iterator();
		while (enumGateways.hasNext()) {
			gatewayArray[i] = (String)enumGateways.next();
			i++;
		}
		return gatewayArray;
	}
	
	public String[] getCallAgentArray() {
		int i = 0;
		String[] caArray = new String[callAgents.size()];
		Iterator enumCallAgents = callAgents.iterator();
		while (enumCallAgents.hasNext()) {
			caArray[i] = (String)enumCallAgents.next();
			i++;
		}
		return caArray;
	}
	
	public String getObjectKey() {
		return encodeLong(groupId);
	}

	/**
	 * Treats both vectors as sets: the sizes must match and every element of each must occur in
	 * the other, with order ignored. Counts of duplicates are not checked, e.g. [a, a, b] and [a,
	 * b, b] both have size 3 and pass.
	 */
	protected boolean sameElements(Vector firstV, Vector secondV) {
		if (firstV.size() != secondV.size()) {
			return false;
		}
		
		// check first vector against second vector
		Enumeration firstElements = firstV.elements();
		while (firstElements.hasMoreElements()) {
			String element = (String) firstElements.nextElement();
			if (!secondV.contains(element)) {
				return false;
			}
		}
		
		// check second vector against first vector
		Enumeration secondElements = secondV.elements();
		while (secondElements.hasMoreElements()) {
			String element = (String) secondElements.nextElement();
			if (!firstV.contains(element)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Vector.clone gives the copy its own lists of the same strings, so editing the clone's
	 * members leaves this group untouched.
	 */
	public Object clone() {
		CallAgentGroup cloneObject = (CallAgentGroup) super.clone();
		cloneObject.callAgents = (Vector) callAgents.clone();
		cloneObject.gateways = (Vector) gateways.clone();
		return cloneObject;
	}

	/**
	 * Equal when the group IDs match and both lists hold the same addresses in any order, as
	 * decided by sameElements.
	 */
	public boolean equals(Object otherObject) {
		if (otherObject != null && otherObject instanceof CallAgentGroup) {
			CallAgentGroup other = (CallAgentGroup) otherObject;
			if ((groupId != other.getGroupId())
					|| !sameElements(callAgents, other.callAgents)
					|| !sameElements(gateways, other.gateways)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Passing true selects the "no" prefixes, so every current member is withdrawn.
	 */
	public void collectChanges(Vector msgList) {
		generateCommands(msgList, true);
	}
	
	/**
	 * A null other means there is no earlier state, so every member is emitted as an add.
	 */
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		if (otherObject == null) {
			generateAddCommands(msgList);
		} else {
			if (!equals(otherObject)) {
				generateDiffCommands(msgList, (CallAgentGroup) otherObject);
			}
		}

	}
	
	private void generateAddCommands(Vector msgList) {
		generateCommands(msgList, false);
	}
	
	public void generateDiffCommands(Vector msgList, CallAgentGroup otherObject) {
		final String noPrefix = "no ";
		StringBuffer msg = new StringBuffer();
		boolean newCallAgent = false;
		boolean newGateway = false;

		Enumeration enumCallAgents = callAgents.elements();
		setObjectName(getMapLine());
		while (enumCallAgents.hasMoreElements()) {
			String callAgentIp = (String) enumCallAgents.nextElement();

			// set new call agent
			newCallAgent = !otherObject.getCallAgents().contains(callAgentIp);
			if (newCallAgent) {
				msg.append("call-agent ").append(callAgentIp).append(" ").append(
						groupId);
				addNewMessage(msgList, msg.toString());
				// The buffer is reused, so it is emptied after each line is queued.
				if (msg.length() > 0)
					msg.delete(0, msg.length());
			}
		}

		Enumeration otherEnumCallAgents = otherObject.getCallAgents()
				.elements();

		while (otherEnumCallAgents.hasMoreElements()) {
			String callAgentIp = (String) otherEnumCallAgents.nextElement();

			// remove call agent
			newCallAgent = !callAgents.contains(callAgentIp);
			if (newCallAgent) {
				msg.append(noPrefix).append("call-agent ").append(callAgentIp)
						.append(" ").append(groupId);
				addNewMessage(msgList, msg.toString());
				if (msg.length() > 0)
					msg.delete(0, msg.length());
			}
		}

		Enumeration enumGateways = gateways.elements();

		while (enumGateways.hasMoreElements()) {
			String gatewayIp = (String) enumGateways.nextElement();

			// add gateway
			newGateway = !otherObject.getGateways().contains(gatewayIp);
			if (newGateway) {
				msg.append("gateway ").append(gatewayIp).append(" ").append(
						groupId);
				addNewMessage(msgList, msg.toString());
				if (msg.length() > 0)
					msg.delete(0, msg.length());
			}

		}

		Enumeration otherEnumGateways = otherObject.getGateways().elements();

		while (otherEnumGateways.hasMoreElements()) {
			String gatewayIp = (String) otherEnumGateways.nextElement();

			// remove gateway
			newGateway = !gateways.contains(gatewayIp);
			if (newGateway) {
				msg.append(noPrefix).append("gateway ").append(gatewayIp)
						.append(" ").append(groupId);
				addNewMessage(msgList, msg.toString());
				if (msg.length() > 0)
					msg.delete(0, msg.length());
			}
		}
	}
	
	protected void generateCommands(Vector msgList, boolean removeCommand) {
		StringBuffer msg = new StringBuffer();
		String callAgentCommand = null;
		String gatewayCommand = null;
		if (!removeCommand) {
			callAgentCommand = "call-agent ";
			gatewayCommand = "gateway ";
		} else {
			callAgentCommand = "no call-agent ";
			gatewayCommand = "no gateway ";
		}

		Enumeration enumCallAgents = callAgents.elements();
		setObjectName(getMapLine());
		while (enumCallAgents.hasMoreElements()) {
			String callAgentIp = (String) enumCallAgents.nextElement();
			msg.append(callAgentCommand).append(callAgentIp).append(" ").append(groupId);
			addNewMessage(msgList, msg.toString());
			if (msg.length() > 0)
				msg.delete(0, msg.length());
		}

		Enumeration enumGateways = gateways.elements();
		while (enumGateways.hasMoreElements()) {
			String gatewayIp = (String) enumGateways.nextElement();
			msg.append(gatewayCommand).append(gatewayIp).append(" ").append(groupId);
			addNewMessage(msgList, msg.toString());
			if (msg.length() > 0)
				msg.delete(0, msg.length());
		}
	}
	
	/**
	 * Walks two parents up, from the group through its table to the owning map, and returns that
	 * map's heading such as "mgcp-map voice", or null when the second parent lookup gives null.
	 */
	private String getMapLine() {
		MgcpMap map = (MgcpMap) getParent2().getParent2();
		if (map != null) {
			return map.getObjectName();
		}

		return null;
	}
}
