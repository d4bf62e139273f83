/*
 * Holds one IPS allocation, a sensor name with a category, and renders it as an allocate-ips line;
 * before emitting anything, both delta and delete copy the owner's mode command onto this object
 * when the owner is a ConfigObject.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class IpsAllocationConfig extends ConfigObject {
	private String ipsSensor = "";
	private String ipsCategory = "";

	public IpsAllocationConfig() {
	}

	@Override
	public void generateDelta(ConfigObject peer, Vector deltas) {
		if(peer != null && ! (peer instanceof IpsAllocationConfig))
			throw new IllegalArgumentException();
		ModelObject owner = this.getOwner();
		if(owner!= null && owner instanceof ConfigObject)
			setModeCommand(((ConfigObject) owner).getModeCommand());

		// The line is emitted when there is no peer or when the peer differs in either value, e.g.
		// peer s1/c1 and this s1/c2 give "allocate-ips s1 c2"; equal values emit nothing. The
		// peer's getters must not return null.
		if(peer != null &&
				(!((IpsAllocationConfig)peer).getIpsSensor().equals(this.ipsSensor) ||
						!((IpsAllocationConfig)peer).getIpsCategory().equals(this.ipsCategory))) {
			appendLine(deltas, "allocate-ips " + this.ipsSensor + " " + this.ipsCategory);
		}
		else if(peer == null) {
			appendLine(deltas, "allocate-ips " + this.ipsSensor + " " + this.ipsCategory);
		}
	}

	@Override
	public void generateDelete(Vector deltas) {
		ModelObject owner = this.getOwner();
		if(owner!= null && owner instanceof ConfigObject)
			setModeCommand(((ConfigObject) owner).getModeCommand());
		appendLine(deltas, "no allocate-ips " + this.ipsSensor + " " + this.ipsCategory);
	}

	/** Allocations are kept keyed by sensor name (IpPoolConfig removes them by getIpsSensor). */
	@Override
	public String getObjectKey() {
		return ipsSensor;
	}

	public String getIpsSensor() {
		return ipsSensor;
	}

	public void setIpsSensor(String ipsSensor) {
		this.ipsSensor = ipsSensor;
	}

	public String getIpsCategory() {
		return ipsCategory;
	}

	public void setIpsCategory(String ipsCategory) {
		this.ipsCategory = ipsCategory;
	}
}
