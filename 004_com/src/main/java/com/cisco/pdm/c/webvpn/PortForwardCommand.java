package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.webvpn.PortForward;

/**
 *
 *This class is used to update the model with port-forward contents.
 * 
 */
public class PortForwardCommand extends CommandTree
{
    //---------------------------------------------------------------
    // Instance Attributes

    private HandlerChain context;

    //---------------------------------------------------------------
    // Keyword Parsing/Handler Administration Attributes
    private static int nextKeywordId = 0;

    //---------------------------------------------------------------
    // Keywords
    private static final int portForwardKeyword = nextKeywordId++;

    private static final int portForwardListNameKeyword = nextKeywordId++;

    private static final int localPortKeyword = nextKeywordId++;

    private static final int remoteServerKeyword = nextKeywordId++;

    private static final int remotePortKeyword = nextKeywordId++;

    private static final int descriptionKeyword = nextKeywordId++;

    /**
     * The counter is not advanced, so the root takes id 6.
     */
    private static final int rootKeyword = nextKeywordId;

//----------------------------------------------------------------
// Constructors, Initialisation & definitions

    /**
     * Constructor registers the root node and passes
     * in a reference to its parent
     * @param parent the handler chain to register with
     */
    public PortForwardCommand(HandlerChain parent)
    {
        this.context = parent;
        defineKeywords();
        registerHandler();//register with parent
    }

    private void registerHandler()
    {
        // This command registers with a HandlerChain rather than a WebvpnCommand.
        context.addHandler("port-forward", this);
    }

    /**
     * Execute method to process command line and add/update 
     * the model
     * @param tokens the tokens from the command line
     */
    public Object execute(TokenReader tokens)
    {

        // The local and remote ports are in int slots 0 and 1, matching the last number passed to
        // their if-value nodes.
        int localPort = tokens.getInt(0);
        int remotePort = tokens.getInt(1);
        // The list name is in string slot 0 and the remote server in string slot 2. The
        // description in slot 4 is optional and becomes an empty string when missing.
        String listName = tokens.getString(0);
        String remoteServer = tokens.getString(2);
        String description = tokens.getString(4) == null ? "" : tokens.getString(4);
        PortForward pfwd = new PortForward(localPort, remoteServer, remotePort, description);
        // The entry is stored in the root config under its list name, not in the WebVPN config.
        tokens.getConfig().getWebVpnConfig().getPortForwardManager().setEntryRule(listName, pfwd);
        return null;
    }

    /**
     * Method to define all child nodes to create our Command Tree
     *
     */
    public void defineKeywords()
    {
        initRootNode(rootKeyword);
        // The description has the root as its alternative, so the line may end after the remote
        // port.
        addIfHelpNode(descriptionKeyword, rootKeyword, rootKeyword, 4, "", 255, "description");
        addIfValueNode(remotePortKeyword, descriptionKeyword, -1, 3, 1, "remote port value");
        addElseNode(remoteServerKeyword, remotePortKeyword, -1, 2, "remote server name/ip/FQDN");
        addIfValueNode(localPortKeyword, remoteServerKeyword, -1, 1, 0, "local port value");
        addElseNode(portForwardListNameKeyword, localPortKeyword, -1, 0, "port-forward listname");
        addHelpNode(portForwardKeyword, portForwardListNameKeyword, -1, "port-forward",
                "keyword port-forward");
    }
}
