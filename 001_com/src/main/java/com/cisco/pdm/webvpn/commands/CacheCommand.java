package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Entry command for the cache sub mode of webvpn. Sub-mode commands hang off cacheHolder rather
 * than the webvpn holder.
 */
public class CacheCommand extends StateMachine
    {
    private CommandStack sink;//reference to the global command sink.
    private WebvpnCommand webvpn;//reference to the parent state machine.
    private CommandNode cacheHolder;//holder for the cache sub mode commands.
    
    /**
     * The ids come out as keywordId 0 and nameId 1. nameId also serves as the end state passed to
     * resetToEmpty.
     */
    static int counter = 0; 

    private static final int keywordId        = counter ++;
    private static final int nameId           = counter ++;

    /**
     * The constructor takes a parent of the current state machine
     */
    public CacheCommand(WebvpnCommand webvpn) 
        {
        //save parent
        this.webvpn = webvpn;
        this.sink = webvpn.getSink();
        
        //create a holder.
        cacheHolder = webvpn.createHolder();
        
        //define local syntax
        defineSyntax();
        
        //register at my parent.
        register();
        }

    private void register()
        {
        webvpn.registerHandler("cache", this);
        }
    /**
     * Registers a sub-mode command on the cache holder, so it is looked up there and not among the
     * webvpn handlers.
     */
    public void setCache(String name, CommandCallback callback)
        {
        cacheHolder.registerHandler(name, callback);
        }
    public com.cisco.pdm.pdmdata.webvpn.CacheSettings getCache()
        {
        return (com.cisco.pdm.pdmdata.webvpn.CacheSettings)cacheHolder.getValue();
        }
    /**
     * The settings are stored in the holder before the sink switches to cacheHolder, so getCache
     * already returns them once the sub mode is active.
     */
    @Override
    public Object execute(CommandArgs args)
        {
        // Get a new copy of the cache settings
        com.cisco.pdm.pdmdata.webvpn.CacheSettings settings = this.webvpn.getConfig().getHostEntries();
        // Put the new copy in node
        cacheHolder.setValue(settings);
        
        //update the command shink
        sink.restore(cacheHolder);;
        return null;
        }

    // State machine configuration
    public void defineSyntax()
        {
        // Accepts only the bare keyword "cache". No arguments are captured.
        this.resetToEmpty(nameId);
        this.addLiteral(keywordId, nameId, -1, "cache", "cache sub mode");
        }
    }
