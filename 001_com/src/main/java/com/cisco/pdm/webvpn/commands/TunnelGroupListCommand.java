package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handles "tunnel-group-list enable". The enable keyword is required and carries no value.
 */
public class TunnelGroupListCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    private static final int keywordId    = counter ++;
    private static final int enableId    = counter ++;

    private static final int rootId    = counter;

    /**
     * The constructor takes a parent of the current state machine
     */
    public TunnelGroupListCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }
    
    /**
     * This method is invoked automatically when this state machine accepts
     * the command and the arguments associated with it. 
     */
    @Override
    public Object execute(CommandArgs args) 
        {
        // Always sets true, because no form accepted here turns the list off.
        webvpn.getConfig().setTunnelGroupList(true);
        
        return null;
        }


    
    private void register()
        {
        webvpn.registerHandler("tunnel-group-list", this);
        }
    
    // State machine configuration
    public void defineSyntax()
        {
        // The keyword leads to enable, which leads to the end state.
        this.resetToEmpty(rootId);
        this.addLiteral(enableId, rootId, -1, "enable", "keywoard enable");

        this.addLiteral(keywordId, enableId, -1, "tunnel-group-list", "keyword tunnel-group-list");
        }
    }
