/*
 * Abstract base for a whole configuration that pairs the validated state it inherits from
 * ValidatorBase with a SystemConfig of references built for it. clone, updateReferences and
 * resetModified each act on both the inherited state and the references, so the references follow
 * the configuration they belong to.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

public abstract class ConfigBase extends ValidatorBase {

	private SystemConfig references = new SystemConfig(this);

	protected ConfigBase() {
	}

	public abstract FoData getRootObject();

	/**
	 * Dispatches on runtime type: a FirewallConfig looks the interface up by name, and anything
	 * else is cast to SystemConf, which throws ClassCastException for any other type.
	 */
	public EthernetPort findObject(String key) {
		if (this instanceof FirewallConfig)
			return ((FirewallConfig) this).findInterfaceByName(key);
		else
			return ((SystemConf) this).findInterface(key);
	}

	public abstract void assignName(EthernetPort intf, String name);

	public SystemConfig getReferences() {
		return references;
	}

	public Object clone() {
		ConfigBase x = (ConfigBase) super.clone();
		// The references get their own clone and are re-attached to the new configuration through
		// setParent2.
		x.references = (SystemConfig) references.clone();
		x.references.setParent2(x);
		return x;
	}

	public void updateReferences() {
		super.updateReferences();
		references.updateReferences();
	}

	public void resetModified() {
		super.resetModified();
		references.resetModified();
	}

	public boolean equals(Object o) {
		if (o != null && o instanceof FirewallConfig) {
			ConfigBase x = (ConfigBase) o;
			return (super.equals(o) && references.equals(x.references));
		}

		return false;
	}
}
