package com.cisco.pdm.pdmdata;

import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.context.FailoverGroup;

import java.util.Vector;

/** 
 * The active and standby MAC addresses used by failover for an interface.
 */
public class FailoverMacPair extends ValidatorBase {

	private String interfaceId;
	private MacAddress activeMac = null;
	private MacAddress standbyMac = null;

	public static final OutputFilter failoverFilter = new ActiveActiveWarningFilter();

	public FailoverMacPair(String interfaceId, MacAddress activeMac, MacAddress standbyMac) {
		this.interfaceId = interfaceId;
		// Assigned before setActiveMac, so the setter compares against this value rather than null
		// when deciding whether to call propagateModified.
		this.activeMac = activeMac;
		setActiveMac( activeMac );
		setStandbyMac( standbyMac );
	}

	/**
	   Create a new FailoverMacPair
	   @param parent the owner of this object
	   @param interfaceId the name of the interface this object associates with
	   @param activeMac to be used in the active context
	   @param standbyMac to be used in the standby context
	 */
	public FailoverMacPair( ValidatorBase parent, String interfaceId, MacAddress activeMac, MacAddress standbyMac ) {
		super( parent );
		this.interfaceId=interfaceId;
		setActiveMac(activeMac);
		setStandbyMac(standbyMac);
	}

	public String getInterfaceId() {
		return interfaceId;
	}

	/**
	 * A null MAC throws IllegalArgumentException. propagateModified runs only when the new value
	 * differs from the stored one.
	 */
	public void setActiveMac(MacAddress activeMac) {
		if ( (activeMac == null) || activeMac.equals("") )
			throw new IllegalArgumentException("ActiveMACAddress is null.");
		else {
			if ( !equalsNullSafe(this.activeMac, activeMac) ) {
				this.activeMac = activeMac;
				propagateModified();
			}
		}

	}

	public MacAddress getActiveMac() {
		return activeMac;
	}

	public void setStandbyMac(MacAddress standbyMac) {
		if ( (standbyMac == null) || standbyMac.equals("") )
			throw new IllegalArgumentException("StandbyMACAddress is null.");
		else {
			if ( !equalsNullSafe(this.standbyMac, standbyMac) ) {
				this.standbyMac = standbyMac;
				propagateModified();
			}
		}
	}

	public MacAddress getStandbyMac() {
		return standbyMac;
	}

	/**
	 * Adds the command that removes this MAC address pair.
	 */
	public void buildRemoveCommands(Vector commandList) {
		/*
		 * If we are a child of a FailoverGroup, the command gets no "failover "
		 * prefix and our object name is set to the group. If we are a child
		 * of failover data that has failover groups, the warning filter
		 * becomes our origin.
		 */
		DataObject parent2 = getParent2();
		// we do have to peel off the hashcollection layer of the group data object
		if ( (parent2 != null) && (parent2 instanceof HashCollection) )
			parent2 = parent2.getParent2();
		// Inside a failover group the command has no "failover " prefix, giving "no mac address
		// inside" rather than "no failover mac address inside".
		String configGroup = "failover ";	
		if ( (parent2 != null) && (parent2 instanceof FailoverGroup) ) {
			configGroup =  "";
			setObjectName( "failover group " + ((FailoverGroup)parent2).getGroupName() );
		}
		else if ( (parent2 != null) && (parent2 instanceof FoData) )
			if ( ((FoData)parent2).getFailoverGroupCount() > 0 )
				setOrigin( failoverFilter );


		addNewMessage(commandList, "no " + configGroup + "mac address " + interfaceId);
	}

    public void collectChanges(Vector commandList) {
		// Do nothing. The removal command is built in buildRemoveCommands().
		return;
	}

    /**
     * basis must be null or a FailoverMacPair, since it is cast for the comparison. A command such
     * as "failover mac address inside <active> <standby>" is added when there is no basis or any
     * field differs. Equal pairs add nothing.
     */
    public void diffAgainst(ValidatorBase basis, Vector commandList) {
		/*
		 * If we are a child of a FailoverGroup, the command gets no "failover "
		 * prefix and our object name is set to the group. If we are a child
		 * of failover data that has failover groups, the warning filter
		 * becomes our origin.
		 */
		DataObject parent2 = getParent2();
		// we do have to peel off the hashcollection layer of the group data object
		if ( (parent2 != null) && (parent2 instanceof HashCollection) )
			parent2 = parent2.getParent2();
		String configGroup = "failover ";	
		if ( (parent2 != null) && (parent2 instanceof FailoverGroup) ) {
			configGroup =  "";
			setObjectName("failover group " + ((FailoverGroup)parent2).getGroupName() );
		}
		else if ( (parent2 != null) && (parent2 instanceof FoData) )
			if ( ((FoData)parent2).getFailoverGroupCount() > 0 )
				setOrigin( failoverFilter );

		
		// Diff the mac addresses and generate config commands.
		if ( (basis == null) || !equals( (FailoverMacPair)basis) )
			addNewMessage(commandList, configGroup+"mac address "+ interfaceId + " " + activeMac.toString()+" "+standbyMac.toString());
	}


    /**
     * Compares the interface id with equals and both MACs with sameAs; all three must match.
     */
    public boolean equals(Object other) {
		if ( (other == null) || !(other instanceof FailoverMacPair) )
			return false;

		FailoverMacPair macPair = (FailoverMacPair) other;

		boolean isEqual = true;
		isEqual = isEqual && interfaceId.equals(macPair.interfaceId);
		isEqual = isEqual && activeMac.sameAs(macPair.activeMac);
		isEqual = isEqual && standbyMac.sameAs(macPair.standbyMac);

		return isEqual;
	}


    public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("FoMACPair: ");
		buf.append("InterfaceID="); buf.append(interfaceId);
		buf.append(" ActiveMACAddress="); buf.append(activeMac.toString());
		buf.append(" StandbyMACAddress="); buf.append(standbyMac.toString());
		buf.append("\n");
		return buf.toString();
	}

}
