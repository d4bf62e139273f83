/*
 * Parses "permit errors" and "permit response to-object-group <name> from-object-group <name>"
 * inside a GTP map. The constructor builds this class's grammar and registers it with the
 * enclosing map command. It then also creates an anonymous CommandTree, which builds its own
 * grammar for the same words and registers through putHandler. Both execute methods switch on int
 * slot 1 and act on the map the parent command currently holds.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;

class PermitCommand extends StateMachine
{
	private GtpMapCommand context;
	static int counter = 0;
	private static final int permitKeyword = counter++;
	private static final int errorsKeyword = counter++;
	private static final int responseKeyword = counter++;
	private static final int toObjectGroupKeyword = counter++;
	private static final int toObjectGroupValue = counter++;
	private static final int fromObjectGroupKeyword = counter++;
	private static final int fromObjectGroupValue = counter++;
	private static final int root = counter;
	private static final int typeFlag = 1;
	private static final int typeValue = 2;
	private static final int minArgs = 1;
    private static final int dataFlag = 1;
	private static final int dataValue = 2;

	public PermitCommand(GtpMapCommand ctx)
	{
		context = ctx;
		defineSyntax();
		registerPermit();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
		    // Ids run from 0 for permitRootCode to 6, so the root node is 7.
		    static int codeCounter = 0;
		
		    private static final int permitRootCode = codeCounter++;
		    private static final int errorsCode = codeCounter++;
		    private static final int responseCode = codeCounter++;
		    private static final int toObjectGroupCode = codeCounter++;
		    private static final int toObjectNameCode = codeCounter++;
		    private static final int fromObjectGroupCode = codeCounter++;
		    private static final int fromObjectNameCode = codeCounter++;
		    private static final int objectRootCode = codeCounter;
		
		    static final int zeroValue = 0;
		    static final int oneValue = 1;
		
		    private void registerCommand() {
		        ctx.putHandler("permit", this);
		    }
		
		    // When getGtpMap returns null the line is dropped without an error.
		    public Object execute(TokenReader p) throws CommandException {
		        p.getConfig();
		        final com.cisco.pdm.pdmdata.gtpmap.GtpMap gtpMap = ctx.getGtpMap();
		
		        if (null == gtpMap) {
		            return null;
		        }
		        
		        // The errors keyword stores 2 and response stores 1 in int slot 1.
		        switch (p.getInt(oneValue)) {
		            // This numbering is the reverse of the StateMachine grammar below, where
		            // errors stores 1 and response stores 2, so the two switches cannot share case
		            // values.
		            case 2:
		                gtpMap.setPermitErrors(true);
		                break;
		
		            case oneValue:
		                // String slot 1 holds the to-object-group name and slot 2 the
		                // from-object-group name.
		                gtpMap.addNetworkGroup(p.getString(oneValue), p.getString(2));
		                break;
		
		            default:
		                break;
		        }
		
		        return null;
		    }
		
		    public void buildGrammar() {
		        initRootNode(objectRootCode);
		
		        addElseNode(fromObjectNameCode, objectRootCode, -1, 2, "from obj name");
		        addHelpNode(fromObjectGroupCode, fromObjectNameCode, -1, "from-object-group", "from-object-group keyword");
		
		        addElseNode(toObjectNameCode, fromObjectGroupCode, -1, 1, "tp obj name");
		        addHelpNode(toObjectGroupCode, toObjectNameCode, -1, "to-object-group", "to-object-group keyword");
		
		        addRangeHelpNode(responseCode, toObjectGroupCode, objectRootCode, 1, 1, "response", "response keyword");
		
		        addRangeHelpNode(errorsCode, objectRootCode, responseCode, 1, 2, "errors", "error keyword");
		
		        addHelpNode(permitRootCode, errorsCode, -1, "permit", "permit keyword");
		    }

			{
		        // The instance initializer runs when the anonymous object is created, so the
		        // grammar is built before the object is handed to putHandler.
		        buildGrammar();
		        registerCommand();
			}
		};
	}

	private void registerPermit()
	{
		context.registerMap("permit", this);
	}

	@Override
	public Object execute(CommandArgs args) throws com.cisco.pdm.pdmdata.ConfigException
	{
		GtpMap map = context.currentMap();
		int type = args.getInt(typeFlag);

		// Any value other than 1 or 2, including 0 from an unset slot, returns a message such as
		// "Type 0 not found." instead of throwing. When there is no current map, cases 1 and 2 do
		// nothing.
		switch (type)
		{
			case 1:
				if (map != null)
				{
					map.setPermitErrors(true);
				}
				break;

			case 2:
				if (map != null)
				{
					// The pair takes the to-object-group name from string slot 1 first and the
					// from-object-group name from slot 2 second.
					ObjectGroupPair pair = new ObjectGroupPair(args.getString(dataFlag), args.getString(dataValue));

					map.addEntry(pair);
				}
				break;

			default:
				return "Type " + type + " not found.";
		}
		return null;
	}

	public void defineSyntax()
	{
		setFinalState(root);

		addString(fromObjectGroupValue, root, -1, dataValue, "from-object-group value");
		addKeyword(fromObjectGroupKeyword, fromObjectGroupValue, -1, "from-object-group", "keyword from-object-group");

		addString(toObjectGroupValue, fromObjectGroupKeyword, -1, dataFlag, "to-object-group value");
		addKeyword(toObjectGroupKeyword, toObjectGroupValue, -1, "to-object-group", "keyword to-object-group");

		// Response stores 2 and errors stores 1 in int slot 1. Errors leads straight to root,
		// while response continues through both object-group names.
		addKeywordValue(responseKeyword, toObjectGroupKeyword, root, dataFlag, typeValue, "response", "keyword response");

		addKeywordValue(errorsKeyword, root, responseKeyword, typeFlag, minArgs, "errors", "error keyword");

		addKeyword(permitKeyword, errorsKeyword, -1, "permit", "permit keyword");
	}
}
