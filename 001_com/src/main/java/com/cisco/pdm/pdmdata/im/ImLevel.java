package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Policy map that represents an IM level
 */
public class ImLevel extends InspectPolicyMap {

	/**
	 * PolicyMap module name
	 */
	public final static String moduleName = "im";

	/**
	 * Level 2
	 */
	private static final ImLevel highLevel = new ImLevel(Integer.toString(2), 2);
	/**
	 * Level 1
	 */
	private static final ImLevel mediumLevel = new ImLevel(Integer.toString(1), 1);
	/**
	 * Level 0
	 */
	private static final ImLevel lowLevel = new ImLevel(Integer.toString(0), 0);

	/**
	 * Creates a new ImLevel.
	 * @param mapType policy map type
	 * @param name policy map identifier
	 */
	public ImLevel(String mapType, String name) {
		super(mapType, name);
	}

	/**
	 * Creates a new ImLevel.
	 * @param name policy map identifier
	 */
	public ImLevel(String name) {
		super(moduleName, name);
	}

	/**
	 * Creates a new ImLevel.
	 * @param name level name
	 * @param level 0,1 or 2
	 */
	public ImLevel(String name, int level) {
		// Each static level is named by its own number; applyAction here only checks the level,
		// which is not stored.
		super(moduleName, name);
		applyAction(level);
	}

	/**
	 * @return the default action, level 2
	 */
	@Override
	public int getDefaultAction() {
		return 2;
	}

	/**
	 * Checks that an action is a valid level; -2 stands for the default level
	 * @param action action
	 */
	@Override
	public void applyAction(int action) {
		// -2 stands for the default, so it becomes 2 before the range check.
		if (action == -2) {
			action = getDefaultActionCode();
		}
		switch (action) {
		case 0:
			// fall through
		case 1:
			// fall through
		case 2:
			break;
		default:
			throw new IllegalArgumentException("Invalid level.");
		}
	}

	/**
	 * Maps a level to an object
	 * @param level 0,1 or 2
	 * @return ImLevel
	 */
	public static InspectPolicyMap lookupPolicyMap(int level) {
		// Returns shared instances, so every call for a level yields the same object; -2 resolves
		// to level 2.
		if (level == -2) {
			level = getDefaultActionCode();
		}
		switch (level) {
		case 0:
			return lowLevel;
		case 1:
			return mediumLevel;
		case 2:
			return highLevel;
		default:
			throw new IllegalArgumentException("Invalid level.");
		}
	}

	/**
	 * Must agree with getDefaultAction, which also returns 2.
	 */
	public static int getDefaultActionCode() {
		return 2;
	}

}
