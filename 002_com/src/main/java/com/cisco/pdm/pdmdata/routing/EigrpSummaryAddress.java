/*
 * Represents a summary-address eigrp line that lives in an interface mode, built from AS number,
 * address, mask and admin distance. generateDelete and generateDelta each set the mode command
 * from the current interface name before writing. They then emit either the negated line or an
 * argument-array delta between the original and this object.
 */
package com.cisco.pdm.pdmdata.routing;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.util.Vector;

public class EigrpSummaryAddress extends AbstractDMObject {

	private IpAddress ip = null;

	private SubnetMask netmask = null;

	private int asNumber;

	private int adminDistance = 1; // Default value

    private String interfaceName = "";

	public EigrpSummaryAddress(IpAddress ip, SubnetMask netmask, String interfaceName, int AS) {
		super(null);
		// Address and mask are required; the interface name is stored as given, including null.
		if (ip == null || netmask == null) {
			throw new IllegalArgumentException();
		} else {
			this.ip = ip;
			this.netmask = netmask;
            this.interfaceName = interfaceName;
			this.asNumber = AS;
		}
	}

	EigrpSummaryAddress() {

	}

    
	public void generateDelete(Vector commandList) {
        // The mode is set on each call because the interface name can change through
        // setInterfaceName.
        setModeCommand(("Interface " + interfaceName));
        this.addLine(commandList, ("no summary-address eigrp " + this.asNumber + " " + this.ip + " " + this.netmask + " " + this.adminDistance));
	}
    
	public void generateDelta(AbstractDMObject original, Vector commandList) {
		if (original != null && !(original instanceof EigrpSummaryAddress)) {
			throw new IllegalArgumentException();
		} else {
            setModeCommand("Interface " + interfaceName);
			this.addArrayDeltaDefault(commandList, toArguments((EigrpSummaryAddress) original), toArguments(this),
					"summary-address eigrp {0} {1} {2} {3}");
		}
	}

	private static final String[] toArguments(EigrpSummaryAddress esa) {
		String[] args = new String[4];
		// A null object yields four null arguments, which generateDelta passes as the original
		// when there is none.
		args[0] = args[1] = args[2] = args[3] = null;
		if (esa == null) {
			return args;
		}
		args[0] = "" + esa.asNumber;
		args[1] = esa.ip.toString();
		args[2] = esa.netmask.toString();
		// An admin distance of 0 or less becomes an empty argument; the default 1 prints as "1".
		if (esa.adminDistance > 0) {
			args[3] = esa.adminDistance + "";
		} else {
			args[3] = "";
		}
		return args;
	}

	/**
	 * @return Returns the ip.
	 */
	public IpAddress getIp() {
		return ip;
	}

	/**
	 * @return Returns the netmask.
	 */
	public SubnetMask getNetmask() {
		return netmask;
	}

	/**
	 * @return Returns the asNumber.
	 */
	public int getAsNumber() {
		return asNumber;
	}

	/**
	 * @return Returns the adminDistance.
	 */
	public int getAdminDistance() {
		return adminDistance;
	}

    public String getInterfaceName() {
        return interfaceName;
    }
    
	/**
	 * @param adminDistance
	 *            The adminDistance to set.
	 */
	public void setAdminDistance(int adminDistance) {
		this.adminDistance = adminDistance;
	}

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
    
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		} else if (!(object instanceof EigrpSummaryAddress)) {
			return false;
		}
		EigrpSummaryAddress esa = (EigrpSummaryAddress) object;
		// Equality checks only address, mask and admin distance; the AS number and interface name
		// are part of the key but not compared here.
		if (!esa.ip.equalsAddress(ip)) {
			return false;
		} else if (!esa.netmask.sameAs(netmask)) {
			return false;
		} else if (esa.adminDistance != adminDistance) {
			return false;
		}

		return true;
	}

	public String getObjectKey() {
        // Example: AS 100 on interface inside gives a key starting "100 inside " and followed by
        // the address and mask text.
        return ((this.asNumber + " " + this.interfaceName + " " + this.ip.toString() + " " + this.netmask.toString()));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" Summary Address :");
		sb.append(" IP = ").append(this.ip);
		sb.append(" Netmask = ").append(this.netmask);
		sb.append(" Ad = ").append(this.adminDistance);
		return sb.toString();
	}

}
