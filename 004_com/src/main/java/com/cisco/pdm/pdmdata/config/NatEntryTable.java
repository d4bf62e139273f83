package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Collection of SunrpcServer entries.
 */
public class NatEntryTable extends TokenComparator {

	public NatEntryTable() {
	}

	public NatEntryTable(ValidatorBase parent) {
		super(parent);
	}

	/** Compares two objects as tokens of kind 2.
	*/
	public int compare(Object obj1, Object obj2) {
		return super.compareTokens(obj1, obj2, 2);
	}

	/** Tests this instance for equality with another.  All properties which
	*  define identity are compared.  The result is <CODE>true</CODE> only if
	*  all compared properties are equal.
	* @param obj another instance of this class.
	* @return <CODE>true</CODE> if both objects have equal content.
	*/
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof NatEntryTable) {
			// Equality is decided by the superclass comparison.
			return super.equals( (NatEntryTable) obj);
		} else {
			return false;
		}
	}

	public ModelElement addNewEntry(String izName, IpAddress ipAddr, SubnetMask ipMask, long vers,
			String profile, int failover, String portMap) {
		return add(new SunrpcServer(izName, ipAddr, ipMask, vers, profile,
				failover, portMap));
	}

	public ModelElement addEntry(SunrpcServer entry) {
		// null is rejected with IllegalArgumentException.
		if (entry != null && entry instanceof SunrpcServer) {
			return add(entry);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void setEntry(String izName, IpAddress ipAddr, SubnetMask ipMask,
			long vers, String profile, int failover, String portMap) {
		setEntryObject(new SunrpcServer(izName, ipAddr, ipMask, vers, profile,
				failover, portMap));
	}

	/**
	 * Only the entry whose key matches nat is removed. nat itself is not added back.
	 */
	public void setEntryObject(SunrpcServer nat) {
		if (nat != null)
			super.remove2(nat.getObjectKey());
	}

	public boolean hasEntry(String izName, IpAddress ipAddr, SubnetMask ipMask,
			long vers, String profile, int failover, String portMap) {
		// A temporary server is built only to compute the lookup key.
		return containsKey(new SunrpcServer(izName, ipAddr, ipMask, vers,
				profile, failover, portMap).getObjectKey());
	}

}
