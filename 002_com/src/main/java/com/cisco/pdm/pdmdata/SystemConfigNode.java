package com.cisco.pdm.pdmdata;

import com.cisco.parser.PathHandler;
import com.cisco.parser.PathNode;
import com.cisco.parser.PathParser;

public class SystemConfigNode implements PathHandler, Cloneable {

	private PathParser registry;

	public SystemConfigNode(PathParser registry) {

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
	public void handle(String s, PathNode node) {

		system = new NatPolicySection(node);

	}

	public void register(PathParser parser) {

		parser.addHandler("//System", this);

	}

	public NatPolicySection getSystem() {
		return system;
	}

	private NatPolicySection system;

}
