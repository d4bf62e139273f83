package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

/**
 * class for gtp-map drop parsing: "drop message <id>", "drop apn <name>" and
 * "drop version <value>", the lines GtpMap writes for its messages, apns and versions.
 */
class BodyKeys extends CommandTree {

	/** constructor */
	public BodyKeys(GtpMapCommand gtpMap) {
		this.gtpMap = gtpMap;
		buildKeywords();
		registerDrop();
	}

	/** build keyword tree */
	public void buildKeywords() {
		initRootNode(rootId);
		// The version value lands in int slot 3, within 0 to 255.
		addRangeNode(versionValueId, rootId, -1, 3, 0, maxVersion, "drop version value");
		addRangeHelpNode(versionId, versionValueId, rootId, 1, 2, "version", "version keyword");

		// The apn name lands in string slot 1.
		addElseNode(apnNameId, rootId, versionId, 1, "apn name value");
		addRangeHelpNode(apnId, apnNameId, versionId, 1, 1, "apn", "apn keyword");

		// The message id lands in int slot 2, within 1 to 256.
		addRangeNode(messageValueId, rootId, -1, 2, 1, maxMessage, "message to be dropped");
		addRangeHelpNode(messageId, messageValueId, apnId, 1, 0, "message", "message keyword");

		addHelpNode(dropId, messageId, -1, "drop", "drop keyword");
	}

	/**
	 * Execute drop command: int slot 1 holds the keyword, 0 for message, 1 for apn, 2 for version.
	 */
	public Object execute(TokenReader s) throws CommandException {

		s.getConfig();
		GtpMap gtpMapImpl = gtpMap.getGtpMap();
		// Without a current gtp-map the command changes nothing.
		if (gtpMapImpl != null) {
			switch (s.getInt(1)) {
			case 0:
				gtpMapImpl.addMessage(String.valueOf(s.getInt(2)));
				break;
			case 1:
				gtpMapImpl.addApn(s.getString(1));
				break;
			case 2:
				gtpMapImpl.addVersion(String.valueOf(s.getInt(3)));
				break;
			}
		}

		return null;
	}

	/** register command */
	private void registerDrop() {
		gtpMap.putHandler("drop", this);
	}

	private GtpMapCommand gtpMap;

	static int constantCounter = 0;

	private static final int dropId = constantCounter++;
	private static final int messageId = constantCounter++;
	private static final int messageValueId = constantCounter++;
	private static final int apnId = constantCounter++;
	private static final int apnNameId = constantCounter++;
	private static final int versionId = constantCounter++;
	private static final int versionValueId = constantCounter++;
	private static final int rootId = constantCounter;

	private static final int maxMessage = 256;
	private static final int maxVersion = 255;
}
