package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

/**
 * Parses "drop message <id>", "drop apn <name>" and "drop version <n>" inside a GTP map submode;
 * each adds the entry to the current map's drop lists.
 */
class DropCommand extends StateMachine
{
	private GtpMapCommand host;

	static int counter = 0;
	private static final int DROP_NODE = counter++;
	private static final int MESSAGE_NODE = counter++;
	private static final int MESSAGE_VALUE_NODE = counter++;
	private static final int APN_NODE = counter++;
	private static final int APN_NAME_NODE = counter++;
	private static final int VERSION_NODE = counter++;
	private static final int VERSION_VALUE_NODE = counter++;
	private static final int ROOT_NODE = counter;

	private static final int MAX_MESSAGE = 256;
	private static final int MAX_VERSION = 255;

	public DropCommand(GtpMapCommand host)
	{
		this.host = host;
		defineSyntax();
		host.registerMap("drop", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException
	{
		final GtpMap map = host.currentMap();
		// Slot 1 holds the keyword: message 0, apn 1, version 2.
		if (map != null) {
			switch (args.getInt(1)) {
			case 0:
				map.addMessage(String.valueOf(args.getInt(2)));
				break;
			case 1:
				map.addApn(args.getString(1));
				break;
			case 2:
				map.addVersion(String.valueOf(args.getInt(3)));
				break;
			}
		}
		return null;
	}

	public void defineSyntax()
	{
		resetToEmpty(ROOT_NODE);
		addRange(VERSION_VALUE_NODE, ROOT_NODE, -1, 3, 0, MAX_VERSION, "drop version value");
		addLiteralRange(VERSION_NODE, VERSION_VALUE_NODE, ROOT_NODE, 1, 2, "version", "version keyword");
		addNot(APN_NAME_NODE, ROOT_NODE, VERSION_NODE, 1, "apn name value");
		addLiteralRange(APN_NODE, APN_NAME_NODE, VERSION_NODE, 1, 1, "apn", "apn keyword");
		addRange(MESSAGE_VALUE_NODE, ROOT_NODE, -1, 2, 1, MAX_MESSAGE, "message to be dropped");
		addLiteralRange(MESSAGE_NODE, MESSAGE_VALUE_NODE, APN_NODE, 1, 0, "message", "message keyword");
		addLiteral(DROP_NODE, MESSAGE_NODE, -1, "drop", "drop keyword");
	}
}
