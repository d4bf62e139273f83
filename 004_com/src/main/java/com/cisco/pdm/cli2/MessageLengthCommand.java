/*
 * Copies the minimum and maximum message lengths of a message-length line into the GTP map
 * currently held by the GtpMapCommand. The constructor builds the tree, whose min and max value
 * nodes store into int slots 1 and 2, and then registers the object under "message-length".
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

/**
 * class for gtp-map message-length parsing
 */
class MessageLengthCommand extends CommandTree {

	/** constructor */
	public MessageLengthCommand(GtpMapCommand gtpMap) {
		this.gtpMap = gtpMap;
		buildKeywords();
		registerMessageLength();

	}

	/** build keyword tree */
	public void buildKeywords() {
		initRootNode(rootId);
		// The maximum goes to int slot 2 and must lie in 1 to 65536; the min node below uses slot
		// 1 and the same range.
		addDoRangeNode(maxValueId, rootId, -1, 2, oneValue, maxLength,
				"max msg length");
		addHelpNode(maxId, maxValueId, -1, "max", "max keyword");

		addDoRangeNode(minValueId, maxId, -1, oneValue, oneValue, maxLength,
				"min msg length value");
		addHelpNode(minId, minValueId, -1, "min", "min keyword");
		addHelpNode(messageLengthId, minId, -1, "message-length",
				"message-length keyword");
	}

	/**
	 * Execute message command
	 */
	public Object execute(TokenReader s) throws CommandException {

		s.getConfig();
		GtpMap gtpMapImpl = gtpMap.getGtpMap();
		// With no current map the parsed values are dropped, and null is still returned.
		if (gtpMapImpl != null) {
			gtpMapImpl.setMessageLengthMin(s.getInt(oneValue));
			gtpMapImpl.setMessageLengthMax(s.getInt(2));
		}

		return null;
	}

	/** register command */
	private void registerMessageLength() {
		gtpMap.putHandler("message-length", this);
	}

	private GtpMapCommand gtpMap;

	static int constantCounter = 0;

	private static final int messageLengthId = constantCounter++;

	private static final int minId = constantCounter++;
	private static final int minValueId = constantCounter++;

	private static final int maxId = constantCounter++;
	private static final int maxValueId = constantCounter++;

	private static final int rootId = constantCounter;

	static final int oneValue = 1;

	static final int maxLength = 65536;

}
