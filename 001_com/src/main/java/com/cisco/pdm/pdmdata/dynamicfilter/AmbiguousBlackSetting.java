package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AmbiguousBlackSetting extends ConfigObject {
	private boolean ambiguousBlack;

	public AmbiguousBlackSetting(ConfigObject parent) {
		super(parent);
		ambiguousBlack = false;
	}

	public void generateDelete(Vector deltas) {
	}

	/**
	 * A flag changed to off emits "no dynamic-filter ambiguous-is-black", and a flag changed to on
	 * emits the bare command. Equal flags emit nothing; the flag of other is read, or off when other is null.
	 */
	public void generateDelta(ConfigObject other, Vector deltas) {
		if (other != null && !(other instanceof AmbiguousBlackSetting))
			throw new IllegalArgumentException();

		AmbiguousBlackSetting otherSetting = (AmbiguousBlackSetting) other;
		boolean otherFlag = otherSetting != null && otherSetting.isAmbiguousBlack();
		String enableCommand = getEnableCommand();

		if (!equals(otherSetting)) {
			if (ambiguousBlack != otherFlag
					&& ambiguousBlack == false) {
				addLine(deltas, "no " + enableCommand);
			} else if (ambiguousBlack != otherFlag
					&& ambiguousBlack == true) {
				addLine(deltas, enableCommand);
			}

		}
	}

	/**
	 * Equality depends only on the ambiguous-is-black flag.
	 */
	public boolean equals(Object o1) {
		if (o1 == null || !(o1 instanceof AmbiguousBlackSetting))
			return false;

		AmbiguousBlackSetting other = (AmbiguousBlackSetting) o1;
		if (ambiguousBlack != other.isAmbiguousBlack())
			return false;
		return true;
	}

	public String getEnableCommand() {
		return "dynamic-filter ambiguous-is-black";
	}

	public boolean isAmbiguousBlack() {
		return ambiguousBlack;
	}

	public void setAmbiguousBlack(boolean ambiguousBlac) {
		// True only when the new value differs, so setModified fires once per real change.
		if (!ambiguousBlack == ambiguousBlac) {
			ambiguousBlack = ambiguousBlac;
			setModified();
		}
	}

}
