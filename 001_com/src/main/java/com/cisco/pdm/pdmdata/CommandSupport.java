/*
 * Decides whether an integer command id can be used with a given Firewall, using two fixed id sets
 * and two lookup methods. Each method first checks a switch of specific ids, whose answer depends
 * on the firewall's phase and state, its CLI session and feature flags. Any other id falls back to
 * set membership: isAvailable uses allCommands, and isAvailableFrom9 uses baseCommands.
 * isAvailableFrom9 also adds a 9.0 version check to most of its switch cases. Both sets are public
 * and mutable, so a change by any caller affects later lookups in both methods.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.ui.MainFrameController;

import java.util.HashSet;

/**
 * Decides whether a command is supported for a given configuration.
 */
public class CommandSupport {

	/** Commands supported by default for 9.x checks. */
	public static final HashSet<Integer> baseCommands = new HashSet<Integer>();

	/** Commands supported by default; base commands with adjustments. */
	public static final HashSet<Integer> allCommands = new HashSet<Integer>();

	static {
		// Insertion order has no effect on a HashSet, and adding an id that is already present, as
		// happens for 178, 139 and 127, leaves the set unchanged.
		baseCommands.add(0);
		baseCommands.add(1);
		baseCommands.add(148);
		baseCommands.add(6);
		baseCommands.add(76);
		baseCommands.add(5);
		baseCommands.add(14);
		baseCommands.add(16);
		baseCommands.add(17);
		baseCommands.add(19);
		baseCommands.add(20);
		baseCommands.add(82);
		baseCommands.add(31);
		baseCommands.add(87);
		baseCommands.add(34);
		baseCommands.add(36);
		baseCommands.add(35);
		baseCommands.add(37);
		baseCommands.add(39);
		baseCommands.add(32);
		baseCommands.add(21);
		baseCommands.add(23);
		baseCommands.add(24);
		baseCommands.add(25);
		baseCommands.add(26);
		baseCommands.add(8);
		baseCommands.add(44);
		baseCommands.add(47);
		baseCommands.add(48);
		baseCommands.add(49);
		baseCommands.add(50);
		baseCommands.add(108);
		baseCommands.add(109);
		baseCommands.add(54);
		baseCommands.add(59);
		baseCommands.add(77);
		baseCommands.add(63);
		baseCommands.add(100);
		baseCommands.add(147);
		baseCommands.add(64);
		baseCommands.add(65);
		baseCommands.add(66);
		baseCommands.add(68);
		baseCommands.add(72);
		baseCommands.add(85);
		baseCommands.add(74);
		baseCommands.add(75);
		baseCommands.add(78);
		baseCommands.add(79);
		baseCommands.add(83);
		baseCommands.add(84);
		baseCommands.add(91);
		baseCommands.add(101);
		baseCommands.add(104);
		baseCommands.add(105);
		baseCommands.add(112);
		baseCommands.add(113);
		baseCommands.add(116);
		baseCommands.add(209);
		baseCommands.add(118);
		baseCommands.add(119);
		baseCommands.add(127);
		baseCommands.add(122);
		baseCommands.add(125);
		baseCommands.add(124);
		baseCommands.add(132);
		baseCommands.add(133);
		baseCommands.add(128);
		baseCommands.add(137);
		baseCommands.add(138);
		baseCommands.add(139);
		baseCommands.add(140);
		baseCommands.add(142);
		baseCommands.add(149);
		baseCommands.add(153);
		baseCommands.add(154);
		baseCommands.add(155);
		baseCommands.add(152);
		baseCommands.add(162);
		baseCommands.add(146);
		baseCommands.add(165);
		baseCommands.add(167);
		baseCommands.add(169);
		baseCommands.add(175);
		baseCommands.add(178);
		baseCommands.add(181);
		baseCommands.add(179);
		baseCommands.add(180);
		baseCommands.add(182);
		baseCommands.add(183);
		baseCommands.add(184);
		baseCommands.add(200);
		baseCommands.add(207);
		baseCommands.add(178);
		baseCommands.add(139);
		baseCommands.add(127);
		baseCommands.add(210);
		baseCommands.add(211);
		baseCommands.add(212);
		baseCommands.add(213);
		baseCommands.add(30);
		baseCommands.add(51);
		baseCommands.add(141);
		baseCommands.add(136);
		baseCommands.add(170);
		baseCommands.add(114);

		// Must run after every baseCommands add, because the copy is a snapshot. allCommands
		// differs from baseCommands in exactly two ids: 114 is in baseCommands only, and 129 is in
		// allCommands only.
		allCommands.addAll(baseCommands);
		allCommands.remove(114);
		allCommands.add(129);
	}

	/**
	 * Test if a command is supported by the firewall configuration.
	 * 
	 * @param commandId
	 *            The command identifier.
	 * @param configRoot
	 *            The firewall configuration.
	 * 
	 * @return Return true if command is supported, false if not.
	 */
	public static boolean isAvailable(final int commandId,
			final Firewall configRoot) {

		boolean result;
		// Ids with a case here ignore the sets completely. For example, id 1 is in allCommands,
		// but it still returns false when the firewall is restricted.
		switch (commandId) {
		case 1:
			// Only isAvailable gates id 1. In isAvailableFrom9, id 1 falls to the default and is
			// true because it is in baseCommands.
			result = !configRoot.isRestricted() && configRoot.getConfigRoot().isFeatureAvailable();
			break;

		case 15:
		case 221:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& !configRoot.getCliSession().isK7();
			break;

		case 43:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState();
			break;

		case 52:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& !configRoot.getCliSession().isK7();
			break;

		case 61:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState();
			break;

		case 134:
		case 135:
			result = !configRoot.getCliSession().isK7()
					&& configRoot.isPhaseOne() && configRoot.isPrimaryState();
			break;

		case 151:
			// True unless phase two or secondary state is set. It does not test isPhaseOne or
			// isPrimaryState directly.
			result = !configRoot.isPhaseTwo() && !configRoot.isSecondaryState();
			break;

		case 156:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState();
			break;

		case 168:
			result = !configRoot.getCliSession().isK7()
					&& configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& configRoot.getConfigRoot().isExtendedFeatureAvailable();
			break;

		case 172:
		case 173:
		case 174:
			result = !configRoot.getCliSession().isK7()
					&& configRoot.getConfigRoot().isOptionalFeatureAvailable();
			break;

		case 220:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& !configRoot.getCliSession().isK7();
			break;

		case 222:
			result = !configRoot.getCliSession().isK7()
					&& (configRoot.isPhaseOne() && configRoot.isPrimaryState()
							|| configRoot.isPhaseOne() && configRoot.isPrimaryState());
			break;

		case 224:
			// Phase and state come from MainFrameController.currentDevice(), not from configRoot,
			// so the result follows the currently selected device.
			result = MainFrameController.currentDevice().isPhaseOne()
					&& MainFrameController.currentDevice().isPrimaryState();
			break;

		default:
			// Ids with no case are looked up in allCommands, so an unknown id returns false, and
			// 114 returns false here.
			result = allCommands.contains(commandId);
			break;
		}

		return result;
	}

	/**
	 * Test if a command is supported by the ASA 9.0 or higher O/S version.
	 * 
	 * @param commandId
	 *            The command identifier.
	 * @param configRoot
	 *            The firewall configuration.
	 * 
	 * @return Return true if command is supported by 9.x releases.
	 */
	public static boolean isAvailableFrom9(final int commandId,
			final Firewall configRoot) {

		boolean result;
		// Mirrors isAvailable but adds version gates. Some cases use getVersionFloat() >= 9.0f and
		// others use compareVersion(9.0f, 0, 0) >= 0. For example, at version 8.4, id 43 returns
		// false even on a phase-one, primary firewall.
		switch (commandId) {
		case 15:
		case 221:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& configRoot.getVersionFloat() >= 9.0f
					&& !configRoot.getCliSession().isK7();
			break;

		case 43:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& configRoot.getVersionFloat() >= 9.0f;
			break;

		case 52:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& configRoot.getVersionFloat() >= 9.0f
					&& !configRoot.getCliSession().isK7();
			break;

		case 61:
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& configRoot.getVersionFloat() >= 9.0f;
			break;

		case 129:
			// 129 is not in baseCommands, so this case alone makes it available, on version alone.
			// Set membership plays no part here.
			result = configRoot.getVersionFloat() >= 9.0f;
			break;

		case 134:
		case 135:
			result = !configRoot.getCliSession().isK7()
					&& configRoot.compareVersion(9.0f, 0, 0) >= 0
					&& configRoot.isPhaseOne() && configRoot.isPrimaryState();
			break;

		case 151:
			result = !configRoot.isPhaseTwo() && !configRoot.isSecondaryState();
			break;

		case 156:
			// Ids 151 and 156 carry no version gate, so they answer the same as in isAvailable.
			result = configRoot.isPhaseOne() && configRoot.isPrimaryState();
			break;

		case 168:
			result = !configRoot.getCliSession().isK7()
					&& configRoot.compareVersion(9.0f, 0, 0) >= 0
					&& configRoot.isPhaseOne() && configRoot.isPrimaryState()
					&& configRoot.getConfigRoot().isExtendedFeatureAvailable();
			break;

		case 172:
		case 173:
		case 174:
			result = !configRoot.getCliSession().isK7()
					&& configRoot.compareVersion(9.0f, 0, 0) >= 0
					&& configRoot.getConfigRoot().isOptionalFeatureAvailable();
			break;

		case 220:
			// The version check can stand in for phase one. A firewall at 9.0 or above qualifies
			// when it is primary and not isK7, even if it is not phase one.
			result = (configRoot.isPhaseOne() || configRoot.compareVersion(9.0f, 0, 0) >= 0)
					&& configRoot.isPrimaryState()
					&& !configRoot.getCliSession().isK7();
			break;

		case 222:
			// The first alternative implies the second, so the result reduces to: not isK7,
			// primary state, and either phase one or version at least 9.0.
			result = !configRoot.getCliSession().isK7()
					&& (configRoot.isPhaseOne() && configRoot.isPrimaryState()
							&& configRoot.getVersionFloat() >= 9.0f
							|| (configRoot.isPhaseOne() || configRoot.compareVersion(9.0f, 0, 0) >= 0)
									&& configRoot.isPrimaryState());
			break;

		case 224:
			// Phase and state are read from the current device, but the version is read from
			// configRoot, so both objects feed this result.
			result = MainFrameController.currentDevice().isPhaseOne()
					&& MainFrameController.currentDevice().isPrimaryState()
					&& configRoot.compareVersion(9.0f, 0, 0) >= 0;
			break;

		default:
			// Falls back to baseCommands, so id 114 is true here even though isAvailable returns
			// false for it.
			result = baseCommands.contains(commandId);
			break;
		}

		return result;
	}

}
