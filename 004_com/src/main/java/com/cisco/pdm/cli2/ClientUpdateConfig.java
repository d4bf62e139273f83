/*
 * Handles the client-update line. It either turns client updates on for the device's remote-access
 * config or creates a tunnel-group entry from a client type, an image URL and revision numbers.
 * The tree captures these three strings into separate slots, and execute reads them back in the
 * order that createEntry expects.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.vpn.RemoteAccessConfig;

public class ClientUpdateConfig extends CommandTree {

	private HandlerChain node;

	static int counter = 0;
	public static final int attrClientUpdate = counter++;
	public static final int attrEnable = counter++;
	public static final int attrType = counter++;
	public static final int groupClientName = counter++;
	public static final int attrUrl = counter++;
	public static final int groupImageUrl = counter++;
	public static final int attrRevNums = counter++;
	public static final int rootNode = counter++;

	public static final int cmdEnableFlag = 1;
	public static final int cmdNewFlag = 2;

	public ClientUpdateConfig(HandlerChain node) {
		this.node = node;

		defineAttributes();
		registerClientUpdate();
	}

	private void registerClientUpdate() {
		node.addHandler("client-update", this);
	}

	public Object execute(TokenReader tr) {
		// Slot 1 holds 1 for "enable" or 2 for "type", as set by the keyword nodes in
		// defineAttributes.
		int cmdFlag = tr.getInt(1);
		Boolean enableFlag = false;
		if (tr.getInt(0) == 1) // no flag
			enableFlag = true;
		
		RemoteAccessConfig rac =  tr.getConfig().getDeviceConfig();

		switch (cmdFlag) {

		case cmdEnableFlag :
			rac.setClientUpdate(true);
			break;
		case cmdNewFlag :
			// Worked example: for "client-update type T url U rev-nums R", the captured slots are
			// T in slot 0, U in slot 1 and R in slot 2, so the call is createEntry(T, R, U).
			rac.getTunnelGroups().createEntry(tr.getString(0),
					tr.getString(2), tr.getString(1));
			break;
		default:

		}

		return null;
	}

	/**
	 * Built from the last word backward: rev-nums (string slot 2, bounds 2 and 500) leads to the
	 * root, the URL value (slot 1) leads to rev-nums, and the client name (slot 0) leads to "url".
	 * The keyword "enable" is offered as an alternative to "type".
	 */
	public void defineAttributes() {
		initRootNode(rootNode);
		addStringRangeNode(attrRevNums,
				rootNode, -1, "rev-nums", 2, 500, "rev-nums");
		addElseNode(groupImageUrl, attrRevNums, -1, 1, "image url");
		addHelpNode(attrUrl, groupImageUrl, -1, "url", "url");
		addElseNode(groupClientName, attrUrl, -1, 0, "client name");
		addRangeHelpNode(attrType, groupClientName, -1, 1, 2, "type", "type");
		addRangeHelpNode(attrEnable, rootNode, attrType, 1, 1, "enable", "enable");
		addHelpNode(attrClientUpdate, attrEnable, -1, "client-update", "client-update");
			
	}
}
