/*
 * Holds the use-database flag and turns a difference from another setting into one command. It
 * emits "dynamic-filter use-database" when turned on and its "no" form when turned off, while
 * equal flags and deletes emit nothing.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class UseDatabaseSetting extends ConfigObject {
	private boolean useDatabase;
	public UseDatabaseSetting(ConfigObject parent) {
		super(parent);
		useDatabase = false;
	}

	public void generateDelete(Vector deltas) {
	}

	public void generateDelta(ConfigObject other, Vector deltas) {
		if (other != null && !(other instanceof UseDatabaseSetting))
			throw new IllegalArgumentException();

		UseDatabaseSetting otherSetting = (UseDatabaseSetting) other;
		String enableCommand = getEnableCommand();

		if (!equals(otherSetting)) {
			// Example: this on and other off gives "dynamic-filter use-database".
			if (useDatabase != otherSetting.isUseDatabase()
					&& useDatabase == false) {
				addLine(deltas, "no " + enableCommand);
			} else if (useDatabase != otherSetting.isUseDatabase()
					&& useDatabase == true) {
				addLine(deltas, enableCommand);
			}

		}
	}


	public boolean isUseDatabase() {
		return useDatabase;
	}

	public void setUseDatabase(boolean useDo) {
		// Only a real change updates the flag and calls setModified.
		if (useDatabase != useDo) {
			useDatabase = useDo;
			setModified();
		}
	}
	
	public boolean equals(Object o) {
		if (o == null || !(o instanceof UseDatabaseSetting)) {
			return false;
		} else {
			UseDatabaseSetting other = (UseDatabaseSetting) o;
			if (this.useDatabase != other.isUseDatabase()) {
				return false;
			}
		}
		return true;
	}

	public String getEnableCommand() {
		return "dynamic-filter use-database";
	}

}
