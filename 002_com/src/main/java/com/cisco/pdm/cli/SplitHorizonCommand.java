/*
 * Handles "split-horizon eigrp AS" in interface configuration. It sets the split-horizon flag on
 * the EIGRP entry for the interface being configured, creating that entry first when it is absent.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class SplitHorizonCommand extends StateMachine {

	private InterfaceCommand interfaceCommand;

	static int counter = 0;
	private static final int SPLIT_HORIZON_KW = counter++;
	private static final int EIGRP_KW = counter++;
	private static final int AS_VALUE = counter++;
	private static final int ROOT = counter;

	public SplitHorizonCommand(InterfaceCommand iCommand) {
		this.interfaceCommand = iCommand;
		defineSplitHorizonSyntax();
		registerSplitHorizonHandler();
	}

	private void registerSplitHorizonHandler() {
		interfaceCommand.addChildCommand("split-horizon", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		String interfaceName = interfaceCommand.getDeviceConfig().getName();
		// The AS number (1 to Integer.MAX_VALUE) comes from slot 1. It is used only when a new
		// entry must be created; an existing entry keeps its own AS.
		int as = args.getInt(1);
		EigrpInterface entry;
		PrefixManager rt = args.getConfig().getAttributes().getPrefixManager();
		entry = (EigrpInterface) rt.get(interfaceName);
		if (entry == null) {
			// The return value of createEntry is not used; the entry is read again by interface
			// name.
			rt.createEntry(as, interfaceName);
			entry = (EigrpInterface) rt.get(interfaceName);
		}
		// The parser's flag decides whether split horizon is turned on or off.
		entry.setSplitHorizon(args.isFlag());
		return null;

	}

	private void defineSplitHorizonSyntax() {
		resetToEmpty(ROOT);
		addRange(AS_VALUE, ROOT, -1, 1, 1, Integer.MAX_VALUE, "AS");
		addKeyword(EIGRP_KW, AS_VALUE, -1, "eigrp", "eigrp keyword");
		addKeyword(SPLIT_HORIZON_KW, EIGRP_KW, -1, "split-horizon",
				"split-horizon keyword");
	}

}
