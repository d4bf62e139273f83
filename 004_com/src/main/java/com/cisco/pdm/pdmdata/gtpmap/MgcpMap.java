/*
 * Models one mgcp-map: a name, a command queue size and a CallAgentGroupTable child holding its
 * call-agent groups. The lookup helpers scan that table by group ID or by gateway address, and the
 * add helpers create a group on first use. diffAgainst sets the "mgcp-map name" heading, compares
 * the queue size with the earlier map, then passes on to ElementContainer.diffAgainst. Each
 * CallAgentGroup reads the same heading from getObjectName through its parent chain.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class MgcpMap extends ElementContainer {
	
	public static final int MIN_QUEUE_SIZE = 1;
	
	public static final int MAX_NAME_LENGTH = 63;
	
	public static final int MIN_NAME_LENGTH = 1;

	/**
	 * The queue limits and error texts are for callers; setCommandQueueSize itself accepts any
	 * value. The constructors default the size to 200, and the no-arg constructor also uses an
	 * empty name.
	 */
	public static final long MAX_QUEUE_SIZE = 2147483647L;
	
	public static final long DEFAULT_QUEUE_SIZE = 200L;
	
	private String name;
	
	private long commandQueueSize;
	
	private static final String MAP_PREFIX = "mgcp-map ";
	
	private static final String COMMAND_QUEUE_PREFIX = "command-queue ";
	
	private int callAgentTableId;		
	
	public static final String QUEUE_SIZE_ERROR = "The MGCP command queue size must be in the range 1 to 2147483647.\n";
	public static final String MAP_EXISTS_ERROR = "MGCP map name {0} already exists.\n";
	public static final String NAME_TOO_LONG_ERROR = "MGCP map name cannot contain more than 63 characters";
	
	public MgcpMap() {
		this("", DEFAULT_QUEUE_SIZE);
	}
	
	
	public MgcpMap(String name) {
		this(name, DEFAULT_QUEUE_SIZE);
	}
	
	/**
	 * The table is added as a child at construction, and callAgentTableId keeps its slot index for
	 * every later lookup.
	 */
	public MgcpMap(String name, long commandQueueSize) {
		this.name = name;
		this.commandQueueSize = commandQueueSize;
		
		CallAgentGroupTable callAgentCollection = new CallAgentGroupTable();
		callAgentTableId = add(callAgentCollection);
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	
	public void setCallAgentTable(CallAgentGroupTable callAgentCollection) {
		CallAgentGroupTable oldObject = (CallAgentGroupTable) get(callAgentTableId);
		CallAgentGroupTable newObject = callAgentCollection;
		propagateModified();
	}

	public CallAgentGroupTable getCallAgentTable() {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		return callAgentCollection;
	}

	/**
	 * Returns the ID of the first group, in key order, whose gateway list contains the address, or
	 * -1 when no group lists it; e.g. a gateway held by group 7 yields 7.
	 */
	public long findGroupId(String gateway) {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		Enumeration keys = callAgentCollection.keyEnumerator();
		while (keys.hasMoreElements()) {
			String callAgentIp = (String) keys.nextElement();
			CallAgentGroup callAgent = (CallAgentGroup) callAgentCollection.get(callAgentIp);
			Iterator allGateways = callAgent.getGateways().iterator();
			if (callAgent.getGateways().contains(gateway))
				return callAgent.getGroupId();
		}

		return -1L;
	}

	/**
	 * Removes the entry whose key is the decimal text of the ID, e.g. 12 becomes "12", then marks
	 * the map modified.
	 */
	public void removeGroup(long groupId) {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		callAgentCollection.remove2(String.valueOf(groupId));
		propagateModified();
	}

	public void addGroup(CallAgentGroup callAgent) {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		callAgentCollection.add(callAgent);
		propagateModified();
	}

	/**
	 * Scans every group and compares getGroupId instead of looking the ID up as a key.
	 */
	public boolean hasGroupId(long groupId) {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		Enumeration keys = callAgentCollection.keyEnumerator();
		while (keys.hasMoreElements()) {
			String callAgentIp = (String) keys.nextElement();
			CallAgentGroup callAgent = (CallAgentGroup) callAgentCollection.get(callAgentIp);
			if (callAgent.getGroupId() == groupId)
				return true;
		}

		return false;
	}

	/**
	 * The group is taken from the table by the given key or, when missing, created from the parsed
	 * number, which throws NumberFormatException for non-numeric text. The address text is
	 * appended even if already present, and the group is added back to the table in both cases.
	 * Unlike addGroup, this propagates no modification.
	 */
	public void addCallAgent(String groupIdStr, IpAddress ip) {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		CallAgentGroup callAgent = null;
		if (!callAgentCollection.containsKey(groupIdStr)) {
			long groupId = Long.parseLong(groupIdStr);
			callAgent = new CallAgentGroup(groupId);
		} else {
			callAgent = (CallAgentGroup) callAgentCollection.get(groupIdStr);
		}
		callAgent.addCallAgent(ip.toString());
		callAgentCollection.add(callAgent);
	}

	/**
	 * Same flow as addCallAgent, but the address joins the group's gateway list.
	 */
	public void addGateway(String groupIdStr, IpAddress ip) {
		CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
		CallAgentGroup callAgent = null;
		if (!callAgentCollection.containsKey(groupIdStr)) {
			long groupId = Long.parseLong(groupIdStr);
			callAgent = new CallAgentGroup(groupId);
		} else {
			callAgent = (CallAgentGroup) callAgentCollection.get(groupIdStr);
		}
		callAgent.addGateway(ip.toString());
		callAgentCollection.add(callAgent);
	}

	public void setCommandQueueSize(long commandQueueSize) {
		if (commandQueueSize != this.commandQueueSize) {
			this.commandQueueSize = commandQueueSize;
			propagateModified();
		}
	}
	
	public long getCommandQueueSize() {
		return commandQueueSize;
	}

	/**
	 * Builds the heading line, e.g. the name "voice" gives "mgcp-map voice"; CallAgentGroup reads
	 * it through getMapLine.
	 */
	public String getObjectName() {
		StringBuffer msg = new StringBuffer();
		msg.append(MAP_PREFIX).append(name);
		return msg.toString();
	}
	
	public String getObjectKey() {
		return name;
	}

	/**
	 * Equal when the name, the queue size and the call-agent tables all match.
	 */
	public boolean equals(Object otherMap) {
		if (otherMap != null && otherMap instanceof MgcpMap) {
			MgcpMap map = (MgcpMap) otherMap;
			if (!name.equals(map.getName()))
				return false;
			if (commandQueueSize != map.getCommandQueueSize()) {
				return false;
			}
			CallAgentGroupTable callAgentCollection = (CallAgentGroupTable) get(callAgentTableId);
			if (!callAgentCollection
					.equals(map.getCallAgentTable())) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * With the heading cleared, the whole map is withdrawn by a single "no mgcp-map name" line.
	 */
	public void collectChanges(Vector msgList) {
		setObjectName(null);
		StringBuffer msg = new StringBuffer();
		msg.append("no mgcp-map ").append(name);
		addNewMessage(msgList, msg.toString());
	}
	
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		if (otherObject != null && !(otherObject instanceof MgcpMap)) {
			throw new IllegalArgumentException();
		}

		MgcpMap otherMgcpMap = (MgcpMap) otherObject;
		
		String otherCommandQueue = null;
		
		// For a new map the old queue value is null; otherwise it is the old size as text. E.g. an
		// old 200 and a new 500 reach compareStringsDefaultMsg as "200" and "500" with the
		// template "command-queue {0}".
		if (otherMgcpMap == null) // new command
		{
			otherCommandQueue = null;

		} else // existing command
		{
			otherCommandQueue = String.valueOf(otherMgcpMap.getCommandQueueSize());
		}
		

		setObjectName(getObjectName());

		compareStringsDefaultMsg(msgList, otherCommandQueue,
				String.valueOf(commandQueueSize),
				COMMAND_QUEUE_PREFIX
				+ "{0}");

		super.diffAgainst(otherObject, msgList);

	}
}
