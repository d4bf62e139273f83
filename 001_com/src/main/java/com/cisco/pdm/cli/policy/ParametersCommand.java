package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Inspection parameters parser. This command may be configured
 * inside a policy-map to configure additional parameters for 
 * a specific inspection match.  It can be attached to another 
 * policy-map section by attaching handlers as well.  The 
 * additional handlers should be specific for the implicit 
 * context represented by the use of a parameters instance.
 *
 */
public class ParametersCommand extends StateMachine {
	/** command context.*/
    private CommandStack context;
	/** policy map handler.*/
    private PolicyMapHandler parser;
	/** Dynamic configuration command tree handlers.*/
    private Hashtable handlers;
	/** pointer to the current configuration command tree.*/
    private CommandNode currentHandler;
	/**
	 * The tokens are numbered in declaration order: parametersToken is 0 and
	 * keywordParametersToken is 1. The root token must stay equal to the count of tokens before
	 * it.
	 */
	private static int keywordCounter = 0;
	/** parameters keyword token.*/
	public static final int parametersToken = keywordCounter++;
	/** root token of the keyword tree. */
	public static final int keywordParametersToken = keywordCounter;
	
	@Override
    public Object execute(CommandArgs args) {
		InspectPolicyMap typedPolicy = parser.getTypedPolicy();
		// The tree is looked up by the typed policy's inspect type in the table fetched at
		// construction. A type missing from that table yields null here.
		CommandNode handler = (CommandNode)handlers.get(typedPolicy.getInspectType());
		// The typed policy is stored on the tree so that getCurrentEntry can return it.
		// currentHandler remembers the last tree entered.
		handler.setValue(typedPolicy);
		context.restore(handler);
		currentHandler = handler;
		return null;
    }

    /**
     * Define the parameters keyword.
	 */
    public void defineKeywords() {
		resetToEmpty(keywordParametersToken);
		addLiteral(parametersToken, keywordParametersToken, -1, "parameters", "keyword parameters");
    }

	/**
	 * Create a new inspection parameters command parser.
	 * 
	 * @param parser	policy map handler that needs the parameters parser.
	 */
	public ParametersCommand(PolicyMapHandler parser) {
		this.parser = parser;
		context = parser.getRegistry();
		// The type table is fetched once, here. configure and execute only ever see the types it
		// held at this point.
		handlers = parser.copyTypeHandlers();
		defineKeywords();
		registerParameters();
    }
    
	private void registerParameters() {
		// Registered with a null type, whereas InspectionCommand passes its own inspection type.
		parser.applyTypeAttribute(null, "parameters", this);
    }

	/**
	 * Register a handler for a specific inspection type, or for all inspection types if 
	 * no type is specified.  The handler will be added to the context at the implied 
	 * mode and will allow submode configuration commands.
	 * 
	 * @param type	type of inspection to add handler to, or null for all.
	 * @param command	command parse sub-keyword.
	 * @param callback	action handler.
	 */
    public void configure(String type, String command, CommandCallback callback) {
		// A null type adds the callback to every tree in the table. A named type must already be
		// in the table or an exception is thrown.
		if(type != null) {
			CommandNode handler = (CommandNode)handlers.get(type);
			if(handler == null) 
				throw new IllegalArgumentException(type + " has not been registered as an inspection type.");
			handler.registerHandler(command, callback);
    	} else {
			Enumeration typeHandlers = handlers.elements();
			while(typeHandlers.hasMoreElements()) 
				((CommandNode)typeHandlers.nextElement()).registerHandler(command, callback);
		}
    }

	/**
	 * Return the latest inspection policy map being parsed.
	 * 
	 * @return		latest inspection being parsed.
	 */
	public InspectPolicyMap getCurrentEntry() {
		// Valid only after execute has run at least once, because currentHandler is set there.
		return (InspectPolicyMap)currentHandler.getValue();
    }
    
	/**
	 * Return the command context.
	 * 
	 * @return		command context.
	 */
	public CommandStack getContext() {
		return context;
    }

	/**
	 * Return the handler for the specified type.
	 * 
	 * @param type	type for which to return the handler.
	 * @return		registered handler for the specified type.
	 */
    public CommandNode getHandler(String type) {
		return (CommandNode)handlers.get(type);
    }

    // The names the parameter parsers use for registering on an inspection type and for the
    // parameters being configured.
    public void registerParser(String type, String command, CommandCallback callback) { configure(type, command, callback); }
    public InspectPolicyMap getCurrentParameters() { return getCurrentEntry(); }
}
