package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;

class MessageLengthCommand
	extends StateMachine
{
	private GtpMapCommand host;

	static int ORDINAL_COUNTER = 0;
	private static final int MESSAGE_LENGTH_KEYWORD_NODE   = ORDINAL_COUNTER++;
	private static final int MIN_KEYWORD_NODE   = ORDINAL_COUNTER++;
	private static final int MIN_VALUE_NODE   = ORDINAL_COUNTER++;
	private static final int MAX_KEYWORD_NODE   = ORDINAL_COUNTER++;
	private static final int MAX_VALUE_NODE   = ORDINAL_COUNTER++;
	private static final int ROOT_NODE   =      ORDINAL_COUNTER;

	/**
	 * Both the min and the max range nodes use these same bounds.
	 */
	static final int MIN_LENGTH_VALUE = 1;
	static final int MAX_LENGTH_VALUE = 65536;

	public MessageLengthCommand(GtpMapCommand host)
	{
		this.host = host;
		defineSyntax();
		register();
	}

	private void register()
	{
		this.host.registerMap("message-length", this);
	}
	
	@Override
	public Object execute(CommandArgs args)
		throws ConfigException
	{
		// If no map is current, the line is dropped without an error.
		final GtpMap map = host.currentMap();
		if (map != null) {
			// Slots 1 and 2 come from the min and max range nodes.
			map.setMessageLengthMin(args.getInt(1));
			map.setMessageLengthMax(args.getInt(2));
		}
		return null;
	}

	public void defineSyntax()
	{
		resetToEmpty(ROOT_NODE);
		// The only accepted form is "message-length min <n> max <n>". Nodes are added from the end
		// of that chain back to the keyword.
		addRange(MAX_VALUE_NODE, ROOT_NODE, -1, 2, MIN_LENGTH_VALUE, MAX_LENGTH_VALUE, "max msg length");
		addLiteral(MAX_KEYWORD_NODE, MAX_VALUE_NODE, -1, "max", "max keyword");
		addRange(MIN_VALUE_NODE, MAX_KEYWORD_NODE, -1, 1, MIN_LENGTH_VALUE, MAX_LENGTH_VALUE, "min msg length value");
		addLiteral(MIN_KEYWORD_NODE, MIN_VALUE_NODE, -1, "min", "min keyword");
		addLiteral(MESSAGE_LENGTH_KEYWORD_NODE, MIN_KEYWORD_NODE, -1, "message-length", "message-length keyword");
	}
}
