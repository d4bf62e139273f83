package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;

/**
 * The 'call-home' command. It enters the call-home submode, where AlertSettingsCommand,
 * AlertGroupConfigCommand and ProfileCommand register their keywords.
 */
public class CallHomeCommand extends StateMachine {

    private static final int callHomeKeyword = 0;
    private static final int rootNode = 1;

    private final CommandStack registry;
    private final CommandNode submodeState;

    public CallHomeCommand(CommandStack registry)
    {
        this.registry = registry;
        submodeState = registry.snapshot();
        resetToEmpty(rootNode);
        addLiteral(callHomeKeyword, rootNode, -1, CallHomeConfig.CALL_HOME_MODE, "call-home");
        registry.register(CallHomeConfig.CALL_HOME_MODE, this);
    }

    /**
     * Registers a handler for a keyword of the call-home submode.
     */
    public void addSubHandler(String keyword, CommandCallback handler)
    {
        submodeState.registerHandler(keyword, handler);
    }

    CommandStack getRegistry()
    {
        return registry;
    }

    CommandNode getSubmodeState()
    {
        return submodeState;
    }

    /**
     * The Call Home configuration the parsed line applies to: the system configuration's when a
     * system configuration is parsed, otherwise the device's.
     */
    public static CallHomeConfig resolveConfig(CommandArgs args)
    {
        if (args.getSession() != null)
            return args.getSession().getCallHomeConfig();
        return args.getConfig().getExtraSettings().getCallHomeConfig();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        registry.restore(submodeState);
        return null;
    }
}
