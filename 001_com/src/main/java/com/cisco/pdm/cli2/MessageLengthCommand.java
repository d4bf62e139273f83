/*
 * Parses "message-length min <n> max <n>" for a GTP map and copies both bounds onto the host's
 * current map, doing nothing when no map is current. Two parsers are set up. One is the
 * StateMachine syntax registered through registerMap; the other is an anonymous CommandTree
 * registered through putHandler. Each writes the same two slots to its own map type, and both
 * limit each length to 1 through 65536.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;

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
	/**
	 * ROOT_NODE is 5, one past the five node ids.
	 */
	private static final int ROOT_NODE   =      ORDINAL_COUNTER;

	static final int MIN_LENGTH_VALUE = 1;
	static final int MAX_LENGTH_VALUE = 65536;

	public MessageLengthCommand(GtpMapCommand host)
	{
		this.host = host;
		defineSyntax();
		register();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
			/** constructor */
		
			/** build keyword tree */
			public void buildKeywords() {
				// Nodes are added end first: the max value (slot 2), "max", the min value (slot
				// 1), "min", then "message-length", with each range bounded by 1 and 65536.
				initRootNode(rootId);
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
				// Only the host's map of the pdmdata.gtpmap type is updated here, and nothing
				// changes when it is null.
				com.cisco.pdm.pdmdata.gtpmap.GtpMap gtpMapImpl = host.getGtpMap();
				if (gtpMapImpl != null) {
					gtpMapImpl.setMessageLengthMin(s.getInt(oneValue));
					gtpMapImpl.setMessageLengthMax(s.getInt(2));
				}
		
				return null;
			}
		
			/** register command */
			private void registerMessageLength() {
				host.putHandler("message-length", this);
			}
		
		
			static int constantCounter = 0;
		
			private static final int messageLengthId = constantCounter++;
		
			private static final int minId = constantCounter++;
			private static final int minValueId = constantCounter++;
		
			private static final int maxId = constantCounter++;
			private static final int maxValueId = constantCounter++;
		
			// The counter gives ids 0 to 4 to the five nodes, and rootId is 5.
			private static final int rootId = constantCounter;
		
			static final int oneValue = 1;
		
			static final int maxLength = 65536;

			{
				// Building runs before registering, so the tree is complete once the host can
				// reach it.
				buildKeywords();
				registerMessageLength();
			}
		};
	}

	private void register()
	{
		this.host.registerMap("message-length", this);
	}
	
	@Override
	public Object execute(CommandArgs args)
		throws ConfigException
	{
		final GtpMap map = host.currentMap();
		if (map != null) {
			// Slot 1 is the min value and slot 2 the max, as placed by the two addRange calls
			// below. For example, "message-length min 20 max 1500" sets 20 and 1500.
			map.setMessageLengthMin(args.getInt(1));
			map.setMessageLengthMax(args.getInt(2));
		}
		return null;
	}

	public void defineSyntax()
	{
		resetToEmpty(ROOT_NODE);
		addRange(MAX_VALUE_NODE, ROOT_NODE, -1, 2, MIN_LENGTH_VALUE, MAX_LENGTH_VALUE, "max msg length");
		addLiteral(MAX_KEYWORD_NODE, MAX_VALUE_NODE, -1, "max", "max keyword");
		addRange(MIN_VALUE_NODE, MAX_KEYWORD_NODE, -1, 1, MIN_LENGTH_VALUE, MAX_LENGTH_VALUE, "min msg length value");
		addLiteral(MIN_KEYWORD_NODE, MIN_VALUE_NODE, -1, "min", "min keyword");
		addLiteral(MESSAGE_LENGTH_KEYWORD_NODE, MIN_KEYWORD_NODE, -1, "message-length", "message-length keyword");
	}
}
