/*
 * Read-only row exposing parts of a service policy rule's class definition for display. Most
 * getters read the first rule of the definition's access list: source address and port,
 * destination address and port, and its remarks. A match-any definition shows the IP protocol, and
 * a definition without an access list is returned as itself. It generates no deltas and is keyed
 * by policy map name plus definition name.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class FilterStatusRow extends ConfigObject {
	private ServicePolicyRule status;

	private PolicyMap settings;

	private String label = "";

	private ServicePolicy session;

	public FilterStatusRow(ServicePolicy session, ServicePolicyRule status,
			PolicyMap settings, String label) {

		this.status = status;
		this.settings = settings;
		this.label = label;
		this.session = session;
	}

	/**
	 * Returns null for every column index.
	 */
	public Object getValueAt(int i) {
		return null;
	}

	public String getLabel() {
		return label;
	}

	public Object getResponse() {
		// Falls back to any IPv4 when there is no access list or it has no first rule.
		AbstractNetworkObject address = NetworkObject.ANY_IPV4;
		ExtendedAccessList accessList = status.getDefinition().getAccessList();
		if (accessList != null && accessList.getRule(0) != null)
			address = status.getDefinition().getAccessList().getRule(0)
					.getSource();
		return address;
	}

	public Object getDisplayInfo() {
		// The result stays empty when the access list exists but has no first rule.
		Object result = "";
		if (status.getDefinition().isMatchAny())
			result = ProtocolObject.IP_PROTOCOL;
		else if (status.getDefinition().getAccessList() != null) {
			if (status.getDefinition().getAccessList().getRule(0) != null)
				result = status.getDefinition().getAccessList()
						.getRule(0).getSourcePort();
		} else {
			result = status.getDefinition();
		}
		return result;
	}

	public Object getDisplayPath() {
		Object result = "";
		if (status.getDefinition().isMatchAny())
			result = ProtocolObject.IP_PROTOCOL;
		else if (status.getDefinition().getAccessList() != null) {
			if (status.getDefinition().getAccessList().getRule(0) != null)
				result = status.getDefinition().getAccessList()
						.getRule(0).getDestinationPort();

		} else {
			result = status.getDefinition();
		}

		return result;
	}
	
	
	/**
	 * Same fallback as getResponse, but reads the destination address.
	 */
	public Object getResponseCode() {
		AbstractNetworkObject address = NetworkObject.ANY_IPV4;
		ExtendedAccessList accessList = status.getDefinition().getAccessList();
		if (accessList != null && accessList.getRule(0) != null)
			address = status.getDefinition().getAccessList().getRule(0)
					.getDestination();
		return address;
	}

	public List<String> getMessages() {
		ExtendedAccessList accessList = status.getDefinition().getAccessList();
		if (accessList != null) {
			ExtendedAccessRule rule = accessList.getRule(0);
			if (rule != null) {
				return rule.getRemarks();
			}
		}
		// Returns an immutable empty list when there is no first rule.
		return Collections.<String>emptyList();
	}

	public void generateDelta(ConfigObject other, Vector deltas) {

	}

	public void generateDelete(Vector deltas) {

	}

	/**
	 * Example: policy map P and class C give the key "P C".
	 */
	public String getObjectKey() {
		return settings.getPolicyMapName() + " "
				+ status.getDefinition().getName();

	}

	public ServicePolicyRule getStatus() {
		return status;
	}
	public ServicePolicy getSession(){
		return session;
	}

	

	
	
}
