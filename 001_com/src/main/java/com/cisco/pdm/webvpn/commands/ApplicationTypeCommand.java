/*
 * Parses "application-type <type> default tunnel-group <name>" inside the webvpn context and
 * stores the tunnel group name as the default tunnel group. The constructor registers this parser
 * with the WebvpnCommand under the keyword and builds the node tree. The two free-text nodes put
 * their text in string slots 1 and 2, and execute reads those slots back.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * Application type configuration command
 */
public class ApplicationTypeCommand 
    extends StateMachine 
{   
    private WebvpnCommand context;
    
    private static final String APPLICATION_TYPE_KEYWORD = "application-type";
    
    /**
     * A static counter hands out consecutive node ids: 0 to 4 go to the five tokens. rootNode
     * takes the value without incrementing, so it is 5 and equals the node count.
     */
    private static int idCounter = 0;
    
    //application-type arg1
    private static final int applicationTypeNode = idCounter++;
    private static final int applicationTypeArgNode = idCounter++;
    
    //default    
    private static final int defaultNode = idCounter++;
    
    //tunnel-group
    private static final int tunnelGroupNode = idCounter++;
    private static final int tunnelGroupArgNode = idCounter++;
    
    private static final int rootNode = idCounter;
    
    /**
     * These are string slot indexes, not modes. Each addNot in buildCommandTree fills one of them,
     * and execute reads the same slot.
     */
    private static final int MODE_ARG1 = 1;
    private static final int MODE_ARG2 = MODE_ARG1 + 1;
    
    /** Creates a new instance of ApplicationTypeCommand */
    public ApplicationTypeCommand( WebvpnCommand context )
    {
        this.context = context;
        context.registerHandler( APPLICATION_TYPE_KEYWORD, this );
        buildCommandTree();
    }
    
    
    @Override
    public Object execute(CommandArgs args) 
    {        
        WebvpnConfig wv = context.getConfig();
        // arg1 is the application type, arg2 the tunnel group
        if ( "citrix-receiver".equals(args.getString(1)) ) {          
            wv.getDefaultTunnelGroup().setValue(args.getString(2));
        }
        return null;
    }
            
        
    private void buildCommandTree() 
    {	
        // Nodes are added from the last token back to the first, so each node's successor already
        // exists. rootNode, the id given to resetToEmpty, ends the chain, and -1 marks a node with
        // no alternative.
        resetToEmpty(rootNode);
        
        addNot(tunnelGroupArgNode, rootNode, -1, MODE_ARG2, null);
        addLiteral(tunnelGroupNode, tunnelGroupArgNode, -1, "tunnel-group", null);
        addLiteral(defaultNode, tunnelGroupNode, -1, "default", null);
        addNot(applicationTypeArgNode, defaultNode, -1, MODE_ARG1, null);
        addLiteral(applicationTypeNode, applicationTypeArgNode, -1, APPLICATION_TYPE_KEYWORD, null);
    }    
}
