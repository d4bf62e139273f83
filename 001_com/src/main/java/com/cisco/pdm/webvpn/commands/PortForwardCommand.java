/*
 * Parses "port-forward <list> <local-port> <server> <remote-port> [description]" and adds or
 * replaces a port-forward entry for the named list in the webvpn bookmarks. Depending on the
 * constructor, the instance registers with a CommandStack, a WebvpnCommand, or both. Only an
 * instance bound to a WebvpnCommand changes configuration.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.PortForwardConfig;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * Port forward configuration commands
 */
public class PortForwardCommand extends StateMachine
{
    /**
     * Either reference may be null; registerHandler skips whichever is missing.
     */
    private CommandStack registry;
    private WebvpnCommand webvpn;

    private static int idCounter = 0;
    
    private static final int portForwardNode = idCounter++;
    private static final int listNameNode = idCounter++;
    private static final int localPortValueNode = idCounter++;
    private static final int remoteServerValueNode = idCounter++;
    private static final int remotePortNode = idCounter++;
    private static final int descriptionNode = idCounter++;
    private static final int nodeCount = idCounter;
    
    
    /** Creates a new instance of PortForwardCommand */
    public PortForwardCommand( CommandStack registry )
    {
        this.registry = registry;
        buildCommandTree();
        registerHandler();
    }
    
    
    public PortForwardCommand( WebvpnCommand webvpn, CommandStack registry )
    {
        this.registry = registry;
        this.webvpn = webvpn;
        buildCommandTree();
        registerHandler();
    }
  
    
    private void registerHandler() 
    {
        if ( registry != null ) {
            registry.register("port-forward", this);
        }
        if ( webvpn != null ) {
            webvpn.registerHandler("port-forward", this);
        }
    }
    
    
    @Override
    public Object execute(CommandArgs args) 
    {
        // An instance built with only the registry has no webvpn context, so the parsed command is
        // accepted and ignored.
        if ( webvpn == null ) {
            return null;            
        }
        
        WebvpnConfig wv = webvpn.getConfig();
        // without a webvpn context the configuration's own webvpn settings are used
        if ( wv == null ) {
            wv = args.getConfig().getWebvpnConfig();
        }
        // Slot layout: the two count nodes supply int slot 0 (local port) and int slot 1 (remote
        // port). The free-text nodes fill string slots 0 (list name) and 2 (server), and the
        // lookahead node fills string slot 4 (description).
        int localPort = args.getInt(0);
        int remotePort = args.getInt(1);
        String listname = args.getString(0);
        String remoteServer = args.getString(2);
        String description = args.getString(4);
        // The description is optional; a null becomes "", so the new entry never carries a null
        // description.
        if ( description == null ) {
            description = "";
        }
        PortForwardConfig pfc = 
            new PortForwardConfig(localPort, remoteServer, remotePort, description);
        // The entry is keyed by list name, so adding to an existing list goes through
        // upsertPortForward and does not create a second list.
        wv.getBookmarks().upsertPortForward(listname, pfc);
        return null;
    }
    
    
    public void buildCommandTree() 
    {	
        // Nodes are added from the description back to the "port-forward" keyword, and each one
        // names the node added just before it as its successor.
        resetToEmpty(nodeCount);
        
        addLookahead(descriptionNode, nodeCount, nodeCount, 4, "", 255, "description");
        addCount(remotePortNode, descriptionNode, -1, 3, 1, "remote port value");
        addNot(remoteServerValueNode, remotePortNode, -1, 2, "remote server name/ip/FQDN");
        addCount(localPortValueNode, remoteServerValueNode, -1, 1, 0, "local port value");
        addNot(listNameNode, localPortValueNode, -1, 0, "port-forward listname");
        addLiteral(portForwardNode, listNameNode, -1, "port-forward", "keyword port-forward");
    }
}
