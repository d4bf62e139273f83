package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
  * Manages OSPF network commands, which defines in which area(s) the protocol
  * is to operate including which interfaces that are affected.
  */

public class AreaNetwork extends ValidatorBase {
    //*********************************************
    // Variables
    //*********************************************

    private String ipAddress;
    /**
     * The address and mask are kept as strings. They are parsed only in compareRange().
     */
    private String netmask;
    private String area;

    int processId;

    //*********************************************
    // Constructors
    //*********************************************

    /**
      * Constructor
      */
    AreaNetwork() {
        // No-op
    }

    /**
      * Constructor
      *
      * @param ipAddress The address to use for this <code>AreaNetwork</code>'s
      *                  OSPF network identification.
      * @param netmask The network mask to use for this
      *                <code>AreaNetwork</code>'s.
      * @param processId The identification of the process to which this
      *                  <code>AreaNetwork</code> belongs.
      * @param area The area under which this <code>AreaNetwork</code>'s
      *             interfaces are to operate.
      */
    public AreaNetwork(String ipAddress, String netmask, int processId, String area) {
	this();

	this.ipAddress = ipAddress;
	this.netmask = netmask;
	this.processId = processId;
	this.area = area;

	// As in OspfArea, the object name is the router ospf command of the owning process.
	setObjectName(OspfProcess.routerOspfCommand(processId));
    }

    //*********************************************
    // Read-methods
    //*********************************************

    /**
      * Returns the identification of the area to which the subordinate
      * interfaces belong.
      *
      * @return The identification of the area.
      */
    public String getArea() {
	return (area);
    }

    /**
      * Returns the identification of the process to which this AreaNetwork
      * belongs.
      *
      * @return the identification of the process to which this AreaNetwork
      *         belongs.
      */
    public int getProcessId() {
	return (processId);
    }

    /**
      * Returns the IP address used to define the OSPF network.
      *
      * @return the IP address used to define the OSPF network.
      */
    public String getIpAddress() {
	return (ipAddress);
    }

    /**
      * Returns the network mask used to define the OSPF network.
      *
      * @return the network mask used to define the OSPF.
      */
    public String getNetmask() {
	return (netmask);
    }

    //*********************************************
    // Utility methods
    //*********************************************

    /**
      * Checks how the specified range relates to this network.
      *
      * @param range IP address that specifies the range of addresses
      * @param mask The mask that indicates how much of the IP address is to
      *             be matched from the top.
      *
      * @return 1 if the range and this network are disjoint, 2 if they
      *         partly overlap, 4 if the range lies within this network and
      *         8 if the range covers this network.
      */
    public int compareRange(IpAddress range, SubnetMask mask) {
	int state = 1;

	IpAddress myIpAddress = new IpAddress(ipAddress);
	// This network is reduced with its own netmask and the range with the passed-in mask to a
	// span from network address to broadcast address.
	SubnetMask mySubnetMask = new SubnetMask(netmask);

	IpAddress myAddressA = myIpAddress.and(mySubnetMask);
	IpAddress myAddressB = myIpAddress.broadcast(mySubnetMask);

	IpAddress rangeAddressA = range.and(mask);
	IpAddress rangeAddressB = range.broadcast(mask);

	if (myAddressA.isLess(rangeAddressA)) {
	    if (myAddressB.isLess(rangeAddressA)) {
		// This network ends before the range starts

		state = 1;
	    }
	    else if (myAddressB.isGreaterOrEqual(rangeAddressB)){
		// The range lies within this network

		state = 4;
	    }
	    else {
		// The range starts inside this network and ends after it

		state = 2;
	    }
	}
	else if (myAddressA.isGreater(rangeAddressA)){
	    if(rangeAddressB.isLess(myAddressA)){
		// The range ends before this network starts

                state = 1;
	    }
	    else if (rangeAddressB.isGreaterOrEqual(myAddressB)) {
		// The range covers this network

		state =  8;
	    }
	    else {
		// The range ends inside this network

		state = 2;
	    }
	}
	else {
	    // Identical spans return 8, not 4.
	    if (rangeAddressB.isGreaterOrEqual(myAddressB)) {
		// Same start, the range covers this network

		state = 8;
	    }
	    else {
		// Same start, the range lies within this network

		state = 4;
	    }
	}

	return (state);
    }

    //*********************************************
    // Other methods
    //*********************************************

    /**
      * Returns <code>true</code> if the object references the same network
      * and process id.
      *
      * @return <code>true</code> if the object references the same network
      *         and process id.
      */
    public boolean matchesNetwork(AreaNetwork network) {
	// The area is ignored here, unlike in equals(), so the same network in a different area still
	// matches.
	return (network.netmask.equals(netmask) &&
		network.ipAddress.equals(ipAddress) &&
		network.processId == processId);
    }

    /**
      * Returns the object's IP address, network mask, area name
      * and process id as a human-readable string.
      *
      * @return the object's IP address, network mask, area name
      *         and process id as a human-readable string.
      */
    public String toString() {
	StringBuffer buffer = new StringBuffer("areaNetwork ");
	buffer.append(" in process ");
	buffer.append(processId);
	buffer.append(" with IP address ");
	buffer.append(ipAddress);
	buffer.append(" and netmask ");
	buffer.append(netmask);
	buffer.append(" in area ");
	buffer.append(area);

	return (buffer.toString());
    }

    /**
      * Returns <code>true</code> if the object's IP address, network mask,
      * process id and area match this object's.
      *
      * @return <code>true</code> if the object matches this object
      */
    public boolean equals(Object obj) {
	if (obj == this) {
	    return (true);
	}

	if ((obj instanceof AreaNetwork) == false) {
	    return (false);
	}

	AreaNetwork network = (AreaNetwork)obj;

	if (!ipAddress.equals(network.ipAddress)) {
	    return (false);
	}

	if (!netmask.equals(network.netmask)) {
	    return (false);
	}

	if (processId != network.processId) {
	    return (false);
	}

	return (area.equals(network.area));
    }

    /**
      * Returns a string that identifies an AreaNetwork. The format of the
      * identified string is %IP Address %Netmask. There is a space between the
      * two components.
      *
      * @return A string identifies an AreaNetwork.
      */
    public String getObjectKey() {
	// The key uses the same "address mask" form that OspfArea builds in getNetwork() and
	// removeNetworkByKey().
	return (ipAddress + " " + netmask);
    }

    //*****************************************************
    // Utility functions
    //*****************************************************

    /**
      * Appends command(s) to the given <code>chages</code> that will remove
      * this object. The external CLI change information will be added to the
      * <code>Vector</code> parameter if the passed <code>Vector</code>
      * parameter isn't <code>null</code>.
      *
      * @param changes The possible collection of changes to which a command
      *                to remove this object is to be added.
      */
    public void collectChanges(Vector changes) {
	addNewMessage(changes, "no network " + ipAddress + " " + netmask +
		      " area " + area);
    }

    /**
      * Appends the command that adds this network to the given
      * <code>changes</code>. Only a <code>null</code> previous object is
      * accepted.
      *
      * @param obj The object to compare this object to; must be
      *            <code>null</code>.
      * @param changes The change vector to add changes to.
      */
    public void diffAgainst(ValidatorBase obj, Vector changes) {
	// Networks are only added or removed, never changed in place. An existing counterpart is
	// rejected.
	if (obj != null) {
	    // Wrong parameter

	    throw (new IllegalArgumentException());
	}

	addNewMessage(changes, "network " + ipAddress + " " + netmask +
		      " area " + area);
    }

}
