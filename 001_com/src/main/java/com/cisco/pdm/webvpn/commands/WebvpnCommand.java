package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Top-level "webvpn" command. Its holder is the mode that every webvpn sub command registers on
 * through registerHandler.
 */
public class WebvpnCommand extends StateMachine 
    {
    private CommandStack sink;//reference to the global command sink.
    private CommandNode holder;//the state machine that handles all web vpn commadns
    private static int counter = 0; 
    private static final int keywordId  = counter ++;
    private static final int rootId   = counter;
    private static final int enableArgIndex = 1;
    private static final int valueArgIndex = enableArgIndex;

    /**
     * The constructor takes the global command sink
     */
    public WebvpnCommand(CommandStack sink) 
        {
        //save parent
        this.sink = sink;
        
        //create a holder
        holder = sink.snapshot();
        
        //define local syntax
        defineSyntax();
        
        //register at the global level.
        register();
        }

    private void register()
        {
        sink.register("webvpn", this);
        }
    /**
     * Sub modes such as cache get their own node, built from this holder.
     */
    public CommandNode createHolder()
        {
        return new CommandNode(holder)
            ;
        }
    
    public CommandStack getSink()
        {
        return sink;
        }
    public void registerHandler(String name, CommandCallback callback)
        {
        holder.registerHandler(name, callback);
        }
    public com.cisco.pdm.pdmdata.webvpn.WebvpnConfig getConfig()
        {
        return (com.cisco.pdm.pdmdata.webvpn.WebvpnConfig)holder.getValue();
        }
    /**
     * With no config loaded the mode is still entered, but the holder keeps its previous value.
     * Otherwise the config is stored before restore, so sub commands calling getConfig see this
     * copy.
     */
    @Override
    public Object execute(CommandArgs args)
        {
        if(args.getConfig() == null)//config null?
            {
            //updtae the config holder
            sink.restore(holder);
            return null;
            }
        
        // Get a new copy of the webvpn config
        com.cisco.pdm.pdmdata.webvpn.WebvpnConfig cisconConfig = args.getConfig().getWebvpnConfig();
        // The webvpn keyword writes 1 into slot 1, so every accepted command turns keep-alive on.
        cisconConfig.setKeepAlive(args.getInt(enableArgIndex) == 1);
        
        // Put the new copy in holder
        holder.setValue(cisconConfig);
        
        //update the command shink
        sink.restore(holder);
        return null;
        }

    // State machine configuration
    public void defineSyntax()
        {
        this.resetToEmpty(rootId);
        // Matches the bare keyword and records 1 in slot 1. valueArgIndex names the same slot.
        this.addLiteralRange(keywordId, rootId, -1, enableArgIndex, enableArgIndex,  "webvpn", "keyword webvpn");
        }
    }
