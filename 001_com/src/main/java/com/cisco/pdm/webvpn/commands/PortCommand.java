package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handles "port <1-65535>" inside webvpn mode and sets the webvpn port.
 */
public class PortCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    private static final int keywordId    = counter ++;
    private static final int portArgId    = counter ++;
    private static final int rootId    = counter;

    /**
     * The constructor takes a parent of the current state machine
     */
    public PortCommand(WebvpnCommand webvpn) 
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
        // Slot 1 is where the range node stores the number, and the parser rejects anything
        // outside 1..65535.
        webvpn.getConfig().setPort(args.getInt(1));
        
        return null;
        }


    
    private void register()
        {
        webvpn.registerHandler("port", this);
        }
    
    // State machine configuration
    public void defineSyntax()
        {
        // The keyword is followed by the port number, which leads to the end state.
        this.resetToEmpty(rootId);
        this.addRange(portArgId, rootId, -1, 1, 1, 65535,"webvpn port number");

        this.addLiteral(keywordId, portArgId, -1, "port", "keyword port");
        }
    }
