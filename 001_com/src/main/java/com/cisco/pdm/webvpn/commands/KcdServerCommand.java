/*
 * Parses "kcd-server <server> username <name> password <password>" in the webvpn submode and
 * copies the three values onto the KcdServer that the global config's webvpn config returns from
 * getHostScanConfig. Execute takes the config from the arguments rather than from the parent's
 * holder.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class KcdServerCommand extends StateMachine
       {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    /**
     * IDs run keywordId 0 through passwordArgId 5, with rootId 6.
     */
    private static final int keywordId  = counter ++;
    private static final int serverId    = counter ++;
    private static final int usernameId    = counter ++;
    private static final int usernameArgId    = counter ++;
    private static final int passwordId    = counter ++;
    private static final int passwordArgId  = counter ++;

    private static final int rootId    = counter;
    /**
     * Server, username and password are read from slots 0, 1 and 2.
     */
    private static final int serverArgIndex = 0;
    private static final int usernameArgIndex = 1;
    private static final int passwordArgIndex = 2;

    /**
     * The constructor takes a parent of the current state machine
     */
    public KcdServerCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }
    
    private void register()
        {
        webvpn.registerHandler("kcd-server", this);
        }
    
    /**
     * This method is invoked automatically when this state machine accepts
     * the command and the arguments associated with it. 
     */
    @Override
    public Object execute(CommandArgs args) 
        {
        args.getConfig();

        // Each accepted line overwrites all three fields on one object, so a later kcd-server line
        // replaces the earlier one entirely.
        com.cisco.pdm.pdmdata.webvpn.KcdServer k = 
            args.getConfig().getWebvpnConfig().getHostScanConfig();

        String server = args.getString(serverArgIndex);
        String username = args.getString(usernameArgIndex);
        String password = args.getString(passwordArgIndex);

        k.setServer(server);
        k.setUsername(username);
        k.setPassword(password);
        return null;
    	}


    // State machine configuration
    public void defineSyntax()
        {
        resetToEmpty(rootId);
        // The chain is built backwards: keyword, server, "username", username value, "password",
        // password value, then root. Every alternative is -1, so no token is optional and execute
        // can read all three slots.
        addNot(passwordArgId, rootId, -1, passwordArgIndex, "kcd-server <kerberos server> username <admin> password <password>");
        addLiteral(passwordId, passwordArgId, -1, "password", "kcd-server <kerberos server>  username <admin> password");
        addNot(usernameArgId, passwordId, -1, usernameArgIndex, "kcd-server <kerberos server> username <admin>");
        addLiteral(usernameId, usernameArgId, -1, "username", "kcd-server <kerberos server>  username");
        addNot(serverId, usernameId, -1, serverArgIndex, "kcd-server <kerberos server>");
        addLiteral(keywordId, serverId, -1, "kcd-server", "keyword kcd-server");
        }
    }
