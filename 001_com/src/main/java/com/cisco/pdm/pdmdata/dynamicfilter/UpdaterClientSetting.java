/*
 * Holds the updater-client enable flag and turns a difference from another setting into one
 * command. It emits the bare enable command when the flag is on and its "no" form when it is off.
 * Equal flags emit nothing, and delete emits nothing.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class UpdaterClientSetting extends ConfigObject {
	private boolean enabled = false;

	public UpdaterClientSetting(ConfigObject parent) {
		super(parent);
	}

	public void generateDelete(Vector deltas) {

	}

	public void generateDelta(ConfigObject other, Vector deltas) {
		if (other != null && !(other instanceof UpdaterClientSetting))
			throw new IllegalArgumentException();

	
		UpdaterClientSetting otherSetting = (UpdaterClientSetting) other;
		String enableCommand = getEnableCommand();

		if (!equals(otherSetting)) {
			// Example: this off and other on gives "no dynamic-filter updater-client enable".
			if (enabled != otherSetting.isEnabled() && enabled == false) {
				addLine(deltas, "no " + enableCommand);
			} else if (enabled != otherSetting.isEnabled() && enabled == true) {
				addLine(deltas, enableCommand);
			}

		}
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof UpdaterClientSetting))
			return false;

		UpdaterClientSetting other = (UpdaterClientSetting) o;
		if (enabled != other.isEnabled())
			return false;
		return true;
	}

	public String getEnableCommand() {
		return "dynamic-filter updater-client enable";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		// The flag changes, and setModified runs, only when the new value differs.
		if (this.enabled == !enabled) {
			this.enabled = enabled;
			setModified();
		}
	}

}
