/*
 * Parses "authentication-certificate <nameif>" and looks up the named interface in the current
 * configuration; execute changes no setting and always returns null.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class AuthCertCommand 
    extends StateMachine
{
    private WebvpnCommand context;
    
    private static int idCounter = 0;
    
    
    private static final int authCertNode = idCounter++;    
    private static final int nameifNode = idCounter++;
    /**
     * With two token ids before it, rootNode is 2 and also the node count.
     */
    private static final int rootNode = idCounter;
    
    
    /**
     * String slot 0 is where the nameif node stores the interface name; execute reads it there.
     */
    private static final int MODE_NONE = 0;
    
        
    
    /** Creates a new instance of AuthCertCommand */
    public AuthCertCommand(WebvpnCommand context) 
    {
        this.context = context;
        buildCommandTree();
        registerHandler();
    }
    
    
    private void registerHandler() 
    {
        context.registerHandler("authentication-certificate", this);
    }
    
    
    @Override
    public Object execute(CommandArgs args) 
    {        
        String nameif = args.getString(0);        
        // the interface is looked up, but its result is not used
        args.getConfig().getInterface(nameif);
        return null;
    }
    
    
    public void buildCommandTree() 
    {
        // The interface node is added before the keyword that leads to it, because the keyword
        // names it as its successor.
        resetToEmpty(rootNode);
        addNot(nameifNode, rootNode, -1, MODE_NONE, "nameif value");
        addLiteral(authCertNode, nameifNode, -1, "authentication-certificate", "keyword enable");        
    }
}
