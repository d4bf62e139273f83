/*
 * Handles "same-security-traffic permit ..." by turning on one of two flags, chosen by the keyword
 * that follows "permit".
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class SameSecurityTrafficCommand extends CommandTree {
	private HandlerChain registry;

	public SameSecurityTrafficCommand(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("same-security-traffic", this);
	}

	public Object execute(TokenReader reader) {
		FirewallConfig root = reader.getConfig();
		// The help tree fills slot 1: "inter-interface" writes 1 and "intra-interface" writes 2.
		int parmValue = reader.getInt(1);

		switch (parmValue) {

		// Example: "permit inter-interface" gives 1 and sets the flag on the config itself, while
		// 2 sets it on the same-security policy held in the config's references.
		case 1:
			root.setSameSecurityTraffic(true);
			break;
		case 2:
			root.getReferences().getSameSecurityPolicy().setSameSecurityTraffic(true);
			break;
		// Any other value returns without changing anything.
		default:
			return null;
		}
		return null;
	}

	/* ********* begin code added for Get Help tree support ********* */
	public final static int SAME_SECURITY_TRAFFIC_KEYWORD = 0;

	public final static int PERMIT_KEYWORD = 1;

	public final static int INTER_INTERFACE_KEYWORD = 2;

	public final static int INTRA_INTERFACE_KEYWORD = 3;

	public final static int ROOT_TOKEN = 4;

	private void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		addRangeHelpNode(INTRA_INTERFACE_KEYWORD, ROOT_TOKEN, ROOT_TOKEN, 1, 2, "intra-interface",
				"same interface traffic enabled");
		// inter-interface names intra-interface as its third argument, which links the two choices
		// that may follow "permit".
		addRangeHelpNode(INTER_INTERFACE_KEYWORD, ROOT_TOKEN, INTRA_INTERFACE_KEYWORD, 1, 1,
				"inter-interface", "same security traffic enabled");
		addHelpNode(PERMIT_KEYWORD, INTER_INTERFACE_KEYWORD, -1, "permit", "permit");
		addHelpNode(SAME_SECURITY_TRAFFIC_KEYWORD, PERMIT_KEYWORD, -1, "same-security-traffic",
				"same security traffic");
	}
	/* ********* end code added for Get Help tree support ********* */
}
