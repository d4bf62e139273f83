/*
 * Models one EIGRP neighbor statement (process id, neighbor address, optional interface) and turns
 * it into CLI lines for the process's router mode. generateDelta compares against the previous
 * neighbor with equals; when they differ it emits the old object's "no neighbor" line before the
 * new "neighbor" line. Both generate methods switch to the EIGRP response parser around their
 * lines and restore the default parser afterwards. Without an explicit interface, getInterfaceName
 * falls back to lookupInterfaceName, which searches the firewall's active units.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Neighbor extends ConfigObject {

	private String address = null;
	private String interfaceName = "";
	int processId;

	public Neighbor(int processId, String address) {
		this(processId, address, null);
	}

	/**
	 * A zero processId or a null address throws IllegalArgumentException; a null interfaceName
	 * leaves the field as the empty string, which neighborCommand reads as "no interface clause".
	 */
	public Neighbor(int processId, String address, String interfaceName) {
		if (processId != 0 && address != null) {
			this.processId = processId;
			this.address = address;

			if (interfaceName != null)
				this.interfaceName = interfaceName;
			setOwner(null);

			setModeCommand(EigrpProcess.getProcessCommand(processId));
			return;
		}
		throw new IllegalArgumentException();
	}

	public String getObjectKey() {
		return processId + address + interfaceName;
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Neighbor))
			return false;
		Neighbor n = (Neighbor) obj;

		return processId == n.processId && interfaceName.equals(n.interfaceName)
				&& address.equals(n.address);
	}

	public void generateDelete(Vector d) {
		setResponseParser(ResponseParser.eigrpParser);
		appendLine(d, "no " + neighborCommand());

		setDefaultResponseParser();
	}

	public void generateDelta(ConfigObject old, Vector d) {
		if (old != null && !(old instanceof Neighbor)) {
			throw new IllegalArgumentException();
		}

		setResponseParser(ResponseParser.eigrpParser);

		// No old neighbor means a plain add; an equal old one emits nothing; otherwise the old
		// line is removed first so the statement is replaced.
		if (old == null) {
			appendLine(d, neighborCommand());
		} else if (!equals(old)) {
			old.generateDelete(d);
			appendLine(d, neighborCommand());
		}

		setDefaultResponseParser();
	}

	private String neighborCommand() {
		String result = "neighbor " + getAddress();
		result += (interfaceName.length() > 0) ? " interface " + interfaceName
				: "";
		return result.trim();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		if (!this.address.equals(address)) {
			this.address = address;
			setModified();
		}
	}

	public int getProcessId() {
		return processId;
	}

	public void setProcessId(int procesId) {
		if (this.processId != procesId) {
			this.processId = procesId;
			setModified();
		}
	}

	public String getInterfaceName() {
		return interfaceName.length() > 0 ? interfaceName
				: lookupInterfaceName();
	}

	public void setInterfaceName(String interfaceName) {
		if (!this.interfaceName.equals(interfaceName)) {
			this.interfaceName = interfaceName;
			setModified();
		}
	}

	public String lookupInterfaceName() {
		String result = null;
		FirewallInterface ifce = null;
		NetworkObject net = null;
		IpAddress host = null;
		FirewallInterface[] interfaces = getFirewall().getActiveUnits();
		IpAddress target = new IpAddress(address);

		for (int i = 0; i < interfaces.length; i++) {
			ifce = interfaces[i];
			net = ifce.getNetworkObject();
			host = net.getHost();
			IpAddress broadcast = host.broadcastAddress(net.getMask());

			if (target.isLessOrEqual(broadcast) && target.isGreaterOrEqual(host)) {
				result = ifce.getNameIf();
				break;
			}
		}
		return result;
	}

}
