/*
 * Parses "mac-learn <interface> disable" and turns MAC learning off for the named configuration
 * object. The interface name goes as a string into slot 1, and the disable keyword writes
 * flagValue into int slot 1. execute acts only when that flag is present and the name resolves. A
 * second constructor builds an anonymous CommandTree with the same grammar, which registers on a
 * HandlerChain and looks the name up in the group table.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.MacLearnConfig;
import com.cisco.pdm.pdmdata.config.ObjectFactory;

public class MacLearnCommand extends StateMachine{
	private CommandStack registry;

	/**
	 * The counter has no initializer and so starts at 0, giving ids 0, 1 and 2, with rootToken at
	 * 3.
	 */
	static int counter;
	public static final int macLearnToken = counter++;
	public static final int interfaceNameToken = counter++;
	public static final int disableToken = counter++;
	public static final int rootToken = counter;
	
	final int flagValue = 1;

	public MacLearnCommand(CommandStack registry) {
		super();
		this.registry = registry;
		defineGrammar();
		registerMacLearn();
	}

	public void registerMacLearn() {
		registry.register("mac-learn", this );
	}

	@Override
	public Object execute(CommandArgs argv) {
		ObjectFactory o = argv.getConfig().getSystemSettings().getObjectFactory();
		if (argv.getInt(1) == flagValue) {
			String name = argv.getString(1);
			// A name bound to no object leaves everything unchanged, and an object of another type
			// makes this cast throw ClassCastException.
			MacLearnConfig macLearn = (MacLearnConfig) o.getByName(name);
			if (macLearn != null)
				macLearn.setEnabled(false);
		}
		return null;
	}

	public void defineGrammar() {
        resetToEmpty(rootToken);
        // The grammar is built in reverse: first disable, then the interface name that leads to
        // it, then the mac-learn keyword.
        addLiteralRange(disableToken, rootToken, -1, 1, flagValue, "disable", "disable keyword");
        addNot(interfaceNameToken, disableToken, -1, 1, "interface name");
        addLiteral(macLearnToken, interfaceNameToken, -1, "mac-learn", "mac-learn keyword");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public MacLearnCommand(final HandlerChain reg) {
		new CommandTree() {
			{
		        // The registry field declared below has no initializer, so the value set in this
		        // earlier block is kept. keywordValue is a constant variable, so
		        // defineMacLearnArgs sees 1 even though its declaration comes later in the text.
		        registry = reg;
		        defineMacLearnArgs();
		        registerMacLearn();
			}
		
		    private HandlerChain registry;
		
		    // statics
		    // node ids
		    static int nextConstant = 0;
		
		    // mac-learn cmd args
		    public static final int macLearnKeywordId = nextConstant++;;
		    public static final int interfaceNameId = nextConstant++;;
		    public static final int disableId = nextConstant++;;
		    public static final int rootId = nextConstant;
		    final int keywordValue = 1;
		
		
		
		    /**
		     * Create a MacLearnCommand.
		     * 
		     * @param reg the HandlerChain for registering the handler and helper commands.
		     */
		
		    public void registerMacLearn() {
		        registry.addHandler("mac-learn", this);
		    }
		
		    /**
		     * execute - Execute the MacLearn command with specified arguments
		     * 
		     * @param tr TokenReader which contains the tokens from the MacLearnCommand command,
		     * 
		     */
		    public Object execute(TokenReader tr) {
		        com.cisco.pdm.pdmdata.config.GroupTable groupTable = tr.getConfig().getFirewall().getReferences().getGroupTable();
		        // The rule is the same as in the newer execute: without keywordValue in slot 1, or
		        // with a name that is not in the group table, nothing changes.
		        if (tr.getInt(1) == keywordValue) {
		            String strIn = tr.getString(1);
		            com.cisco.pdm.pdmdata.config.MacLearnConfig tableEntry = (com.cisco.pdm.pdmdata.config.MacLearnConfig)groupTable.get(strIn);
		            if (tableEntry != null)
		                tableEntry.setEnabled(false);
		        }
		        return null;
		    }
		    
		    public void defineMacLearnArgs()
		    {
		           initRootNode( rootId );
		                  
		           addRangeHelpNode( disableId, rootId, -1, 1, keywordValue, "disable", "disable keyword" );
		           addElseNode( interfaceNameId, disableId, -1, 1, "interface name" );
		           addHelpNode( macLearnKeywordId, interfaceNameId, -1, "mac-learn", "mac-learn keyword" );
		    }
		};
	}
}
