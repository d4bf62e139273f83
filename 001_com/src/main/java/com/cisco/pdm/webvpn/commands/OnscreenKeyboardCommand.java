/*
 * Parses "onscreen-keyboard logon|all" in the webvpn submode and stores mode 2 or 3 on the webvpn
 * config. Each literal writes its value into an argument slot, and execute then switches on that
 * slot.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class OnscreenKeyboardCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    /**
     * IDs are keywordId 0, logonId 1, allId 2 and rootId 3; the keyword writes 1 to slot 1, and
     * the mode word writes 2 or 3 to slot 2.
     */
    private static final int keywordId  = counter ++;
    private static final int logonId  = counter ++;
    private static final int allId   = counter ++;
    private static final int rootId = counter;
    private static final int keyboardArgIndex = 1;
    private static final int modeArgIndex = 2;
    private static final int onscreenArgValue = 1;
    private static final int logonArgValue = 2;
    private static final int allArgValue = 3;

    /**
     * The constructor takes a parent of the current state machine
     */
    public OnscreenKeyboardCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }
    
    private void register()
        {
        webvpn.registerHandler("onscreen-keyboard", this);
        }
    
    /**
     * This method is invoked automatically when this state machine accepts
     * the command and the arguments associated with it. 
     */
    @Override
    public Object execute(CommandArgs args) 
        {
        //get the webvpn config
        com.cisco.pdm.pdmdata.webvpn.WebvpnConfig config = 
            this.webvpn.getConfig();

        // For example, "onscreen-keyboard all" leaves 3 in slot 2 and sets mode 3, while "logon"
        // leaves 2 and sets mode 2. There is no default branch, so any other value keeps the
        // current mode.
        switch(args.getInt(modeArgIndex))
            {
            case logonArgValue:
                config.setOnscreenKeyboardMode(2);
                break;
            case allArgValue:
                config.setOnscreenKeyboardMode(3);
                break;
            }
        
        return null;
        }

        
    // State machine configuration
    public void defineSyntax()
        {
        this.resetToEmpty(rootId);
        
        // "all" writes allArgValue (3) into slot 2, which is modeArgIndex, and then ends at
        // rootId.
        this.addLiteralRange(allId, rootId, -1, 2,  allArgValue, "all", "keyword all");
        // "logon" names allId as its alternative and also ends at rootId; it uses logonArgValue,
        // which is 2, as its slot, and this matches modeArgIndex.
        this.addLiteralRange(logonId, rootId, allId, logonArgValue, logonArgValue, "logon", "keyword logon");
        // The keyword writes 1 into slot 1, which execute never reads.
        this.addLiteralRange(keywordId, logonId, -1, onscreenArgValue, onscreenArgValue, "onscreen-keyboard", "keyword onscreen-keyboard");
        }
    }
