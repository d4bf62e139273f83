/*
 * Parses 'hold-time eigrp <AS> <seconds>' in interface mode and sets the hold time on the EIGRP
 * entry for the current interface. If the prefix manager has no entry for that interface, one is
 * created under the given AS number. The constructor builds the tree before it registers under
 * hold-time with the InterfaceCommand passed in.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;

/**
 * HoldTimeCommand class
 */
public class HoldTimeCommand extends StateMachine {
	private InterfaceCommand processContext;
	static int tokenCounter = 0;
	private static final int holdTimeToken = tokenCounter++;
	private static final int eigrpToken = tokenCounter++;
	private static final int asNumberToken = tokenCounter++;
	private static final int secondsToken = tokenCounter++;
	/**
	 * rootHoldToken takes the counter without incrementing it, so it is 4, one past secondsToken.
	 */
	private static final int rootHoldToken = tokenCounter;

	/**
	 * Constructor.
	 */
	public HoldTimeCommand(InterfaceCommand processContext) {
		this.processContext = processContext;
		defineCommandTree();
		registerKeyword();
	}

	private void registerKeyword() {
		processContext.addChildCommand("hold-time", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		String ifName = processContext.getDeviceConfig().getInterfaceName();
		int asNumber = args.getInt(1);
		int holdTime = args.getInt(2);
		PrefixManager prefix = args.getConfig().getExtraSettings().getPrefixManager();
		EigrpInterface eigrpIf = (EigrpInterface) prefix.getByName(ifName);
		// Entries are looked up by interface name, and the AS number is used only to create one.
		// An existing entry therefore keeps its AS even when the line gives a different number.
		if (eigrpIf == null) {
			prefix.createEntry(asNumber, ifName);
			eigrpIf = (EigrpInterface) prefix.getByName(ifName);
		}

		eigrpIf.setHoldTime(holdTime);

		return null;
	}

	/**
	 * Defines commands
	 */
	private void defineCommandTree() {

		resetToEmpty(rootHoldToken);
		// Both numbers must be at least 1. The AS goes into int slot 1 and the seconds into slot
		// 2, the slots execute reads.
		addRange(secondsToken, rootHoldToken, -1, 2, 1, Integer.MAX_VALUE, "seconds");
		addRange(asNumberToken, secondsToken, -1, 1, 1, Integer.MAX_VALUE, "AS");
		addLiteral(eigrpToken, asNumberToken, -1, "eigrp", "eigrp keyword");
		addLiteral(holdTimeToken, eigrpToken, -1, "hold-time", "hold-time keyword");
	}
}
