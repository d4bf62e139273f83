/*
 * Describes one EIGRP summary-address on an interface: AS number, address, mask and administrative
 * distance. Both generate methods set the interface config mode from interfaceName just before
 * appending, so a value set through setInterfaceName takes effect at the next generation.
 * generateDelta turns the old and new objects into four-element argument arrays and hands them,
 * with the command pattern, to addArrayDeltaSimple.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SummaryAddress extends ConfigObject {
	private IpAddress address = null;

	private NetworkMask mask = null;

	private int asNumber; //as number

	/**
	 * Defaults to 1; toArguments writes an empty argument for values of 0 or below.
	 */
	private int administrativeDistance = 1;

	private String interfaceName = "";

	public SummaryAddress(IpAddress address, NetworkMask mask,
			String interfaceName, int asNumber) {
		super(null);

		// Address and mask are required. A null interfaceName is stored as given and would be
		// printed as "Interface null" in the mode command.
		if (address == null || mask == null)
			throw new IllegalArgumentException();
		this.address = address;
		this.mask = mask;
		this.interfaceName = interfaceName;
		this.asNumber = asNumber;
	}

	SummaryAddress() {
	}

	public void generateDelete(Vector result) {
		setModeCommand("Interface " + interfaceName);
		appendLine(result, "no summary-address eigrp " + asNumber + " "
				+ address + " " + mask + " " + administrativeDistance);
	}

	public void generateDelta(ConfigObject old, Vector result) {
		if (old != null && !(old instanceof SummaryAddress)) {
			throw new IllegalArgumentException();
		}

		setModeCommand("Interface " + interfaceName);
		// A null old yields an all-null argument array for the old side.
		addArrayDeltaSimple(result, toArguments((SummaryAddress) old),
				toArguments(this), "summary-address eigrp {0} {1} {2} {3}");
	}

	public IpAddress getAddress() {
		return address;
	}

	public NetworkMask getMask() {
		return mask;
	}

	public int getAsNumber() {
		return asNumber;
	}

	public int getAdministrativeDistance() {
		return administrativeDistance;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setAdministrativeDistance(int i) {
		administrativeDistance = i;
	}

	public void setInterfaceName(String string) {
		interfaceName = string;
	}

	/**
	 * Compares address, mask and distance only; the AS number and interface are left out, although
	 * getObjectKey includes them.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof SummaryAddress))
			return false;
		SummaryAddress other = (SummaryAddress) obj;
		if (!other.address.isSameAddress(address))
			return false;
		if (!other.mask.isSameMask(mask))
			return false;
		if (other.administrativeDistance != this.administrativeDistance) {
			return false;
		}
		return true;
	}

	public String getObjectKey() {
		return asNumber + " " + interfaceName + " " + address.toString() + " "
				+ mask.toString();
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append(" Summary Address :");
		ret.append(" IP = ");
		ret.append(address);
		ret.append(" Netmask = ");
		ret.append(mask);
		ret.append(" Ad = ");
		ret.append(administrativeDistance);
		return ret.toString();
	}

	private static final String[] toArguments(SummaryAddress e) {

		String[] args = new String[4];
		args[0] = null; //as number
		args[1] = null; //Address
		args[2] = null; //Mask
		args[3] = null; //Ad
		if (e == null)
			return args;
		// Arguments follow the {0} to {3} order of the pattern in generateDelta: AS number,
		// address, mask, distance.
		args[0] = e.asNumber + "";
		args[1] = e.address.toString();

		args[2] = e.mask.toString();
		if (e.administrativeDistance > 0)
			args[3] = e.administrativeDistance + "";
		else
			args[3] = "";

		return args;
	}
}
