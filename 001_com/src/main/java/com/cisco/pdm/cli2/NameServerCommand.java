/*
 * Parses name-server followed by a list of addresses, which execute reads back as a Vector from
 * slot 0, for two parser generations. The CommandStack constructor builds the grammar and
 * registers this object. The HandlerChain constructor instead builds and registers an anonymous
 * CommandTree. In both, execute returns null.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.Vector;

public class NameServerCommand extends StateMachine{
   
    private CommandStack registry;
    
    public static final int nameServerId = 0;
    public static final int ipAddressId = nameServerId + 1;
    public static final int ipAddressListId = ipAddressId + 1;
    public static final int listId = ipAddressListId + 1;
    public static final int emptyId = listId + 1;
    
    
    public NameServerCommand(CommandStack registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    public void registerListeners(){
        registry.register("name-server", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        Vector nameServers = (Vector) args.getAny(0);
        
        if (nameServers == null){
            return null;
        }
        return null;
    }

    public void defineSyntax(){
        resetToEmpty(emptyId);
        
        // The list node's alternative is the address node, so another address may follow before
        // the line ends.
        addEmpty(listId, emptyId, ipAddressId);
        addChoice(ipAddressListId, listId, 2, 0, 0);
        
        addChar(ipAddressId, ipAddressListId, emptyId, 0, "");
        addLiteral(nameServerId, ipAddressId, -1, "name-server", "");

    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public NameServerCommand(final HandlerChain register) {
		// The chain receives the anonymous tree, because this inside it refers to the tree. This
		// constructor leaves registry unset and does not run this object's defineSyntax.
		new CommandTree() {
			{
		
			buildGrammar();
			registerCommand();
			}
		
		
		    // The node numbers match the newer grammar's ids: keyword 0, address 1, count 2, null
		    // 3 and root 4.
		    public static final int KEYWORD_NODE = 0;
		    public static final int ADDRESS_NODE = 1;
		    public static final int COUNT_NODE = 2;
		    public static final int NULL_NODE = 3;
		    public static final int ROOT_NODE = 4;
		
		    public void registerCommand() {
		
			register.addHandler("name-server", this);
		    }
		
		    public Object execute(TokenReader reader) {
		
			reader.getConfig();
			Vector v = (Vector)reader.getObject(0);
		
			if (v == null) {
			    return null;
			}
		
			for (int i = 0; i < v.size(); i++) {
			    IpAddress addr = (IpAddress)v.elementAt(i);
			}
			return null;
		    }
		
		    public void buildGrammar() {
		
			//create root node
			initRootNode(ROOT_NODE);
		
			// NULL NODE
			// -------
			addNullNode(NULL_NODE, ROOT_NODE, ADDRESS_NODE);
		
			// COUNT NODE
			// ---------
			// this command accepts a list of nameservers...
			addCountNode(COUNT_NODE, NULL_NODE, COUNT_NODE, 0, 0);
		
			// ADDRESS NODE
			// -----------
			addLongNode(ADDRESS_NODE, COUNT_NODE, ROOT_NODE, 0, "");
		
			// KEYWORD NODES
			// ------------
			addHelpNode(KEYWORD_NODE, ADDRESS_NODE, -1, "name-server", "");
		    }
		};
	}
}
