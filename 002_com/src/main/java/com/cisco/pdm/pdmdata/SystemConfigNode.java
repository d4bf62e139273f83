package com.cisco.pdm.pdmdata;

import com.cisco.schema.ConfigDocument;
import com.cisco.schema.ConfigNode;
import com.cisco.schema.ModelVisitor;

public class SystemConfigNode implements ModelVisitor, Cloneable {

	private ConfigDocument registry;

	public SystemConfigNode(ConfigDocument registry) {

		super();

		this.registry = registry;

		register(registry);

	}

	/**
	 * Copies the RuleGroup but shares the registry. Clone failures are printed and null is
	 * returned.
	 */
	public Object clone() {

		SystemConfigNode obj = null;

		try {

			obj = (SystemConfigNode) super.clone();

			if(this.system != null)
				obj.system = (NatPolicySection)this.system.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Each "//System" match replaces the previous group, so only the last one is kept.
	 */
	public void onDefinition(String s, ConfigNode node) {

		system = new NatPolicySection(node);

	}

	public void register(ConfigDocument parser) {

		parser.addHandler("//System", this);

	}

	public NatPolicySection getSystem() {
		return system;
	}

	// Firewall reads the parsed //System section under these two names too (audit log reset,
	// device config delta); it is the one section this node holds.
	public NatPolicySection getAuditLog() {
		return system;
	}

	public NatPolicySection getDeviceConfig() {
		return system;
	}

	private NatPolicySection system;

}
