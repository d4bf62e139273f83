package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handles "apcf <url>". Each accepted command creates a new ApcfUrl and passes it to addUrl.
 */
public class ApcfCommand extends StateMachine
       {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    private static final int keywordId  = counter ++;
    private static final int urlId    = counter ++;
    private static final int rootId    = counter;
    private static final int urlArgIndex = 1;

    /**
     * The constructor takes a parent of the current state machine
     */
    public ApcfCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }
    
    
    private void register()
        {
        webvpn.registerHandler("apcf", this);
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
        // The url token is read from slot 1, where the addNot node in defineSyntax stores it.
        com.cisco.pdm.pdmdata.webvpn.WebVpnUrl url = 
            new com.cisco.pdm.pdmdata.webvpn.WebVpnUrl(args.getString(urlArgIndex));
        config.getDnsSettings().add(url);
        return null;
    	}
        
    // State machine configuration
    public void defineSyntax()
        {
        // The accepted form is the keyword followed by one url token.
        this.resetToEmpty(rootId);
        this.addNot(urlId, rootId, -1, urlArgIndex, "apcf url");
        this.addLiteral(keywordId, urlId, -1, "apcf", "keyword apcf");
        }
    }
