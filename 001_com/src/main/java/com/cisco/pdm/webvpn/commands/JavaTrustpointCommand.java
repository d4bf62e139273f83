package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handles "java-trustpoint <name>" inside webvpn mode and stores the name on the webvpn config.
 */
public class JavaTrustpointCommand extends StateMachine
       {
    private WebvpnCommand webvpn;
    /**
     * Static initializers run in textual order, so counter must come before the ids. The ids come
     * out as keywordId 0, nameId 1 and rootId 2.
     */
    private static int counter = 0; 
    private static final int keywordId  = counter ++;
    private static final int nameId    = counter ++;
    private static final int rootId    = counter;

    private static final int minArgs = 1;

    /**
     * The constructor takes a parent of the current state machine
     */
    public JavaTrustpointCommand(WebvpnCommand webvpn) 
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
        // Slot 1 is where the name node in defineSyntax stores its token.
        webvpn.getConfig().setJavaTrustpoint(args.getString(1));
        return null;
        }
    
    private void register()
        {
        webvpn.registerHandler("java-trustpoint", this);
        }

    // State machine configuration
    public void defineSyntax()
        {
        // Nodes are added from the end state back to the keyword, and each one names the node that
        // follows it.
        this.resetToEmpty(rootId);
        this.addNot(nameId, rootId, -1, 1, "name of the java trustpoint");

        this.addLiteral(keywordId, nameId, -1, "java-trustpoint", "keyword java-trustpoint");
        }
    }
