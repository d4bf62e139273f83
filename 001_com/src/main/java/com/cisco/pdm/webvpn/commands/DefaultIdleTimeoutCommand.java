package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handles "default-idle-timeout <value>" and stores the value on the webvpn config.
 */
public class DefaultIdleTimeoutCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    private static final int keywordId = counter++;
    private static final int idleValueId = counter++;
    /**
     * The ids come out as keywordId 0, idleValueId 1 and rootId 2.
     */
    private static final int rootId = counter;
    private static final int valueArgIndex = 1;

    /**
     * The constructor takes a parent of the current state machine
     */
    public DefaultIdleTimeoutCommand(WebvpnCommand webvpn)
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }

    private void register()
        {
        webvpn.registerHandler("default-idle-timeout", this);
        }

    /**
     * This method is invoked automatically when this state machine accepts
     * the command and the arguments associated with it.
     */
    @Override
    public Object execute(CommandArgs args)
        {
        // The parser only accepts 60..86400 into slot 1, so out-of-range input never reaches this
        // setter.
        webvpn.getConfig().setIdleTimeout(args.getInt(valueArgIndex));
        return null;
        }


    // State machine configuration
    public void defineSyntax()
        {
        this.resetToEmpty(rootId);
        this.addRange(idleValueId, rootId, -1, valueArgIndex, 60, 86400, "default idle value");
        this.addLiteral(keywordId, idleValueId, -1, "default-idle-timeout", "keyword default-idle-timeout");
        }
    }
