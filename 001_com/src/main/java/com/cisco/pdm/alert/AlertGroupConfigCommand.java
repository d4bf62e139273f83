package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;

/**
 * The 'alert-group-config &lt;group&gt;' command of the call-home submode. It enters the
 * alert-group submode, where ThresholdCommand and AddCommandCommand register their keywords; the
 * submode's value is the Call Home alert group thresholds the threshold lines set.
 */
public class AlertGroupConfigCommand extends StateMachine {

    private static final int alertGroupConfigKeyword = 0;
    private static final int groupNameNode = 1;
    private static final int rootNode = 2;

    private static final int groupNameIndex = 4;

    private final CallHomeCommand registry;
    private final CommandNode submodeState;

    public AlertGroupConfigCommand(CallHomeCommand registry)
    {
        this.registry = registry;
        submodeState = new CommandNode(registry.getSubmodeState());
        resetToEmpty(rootNode);
        addNot(groupNameNode, rootNode, -1, groupNameIndex, "alert-group-config <group-name>");
        addLiteral(alertGroupConfigKeyword, groupNameNode, -1, "alert-group-config", "alert-group-config");
        registry.addSubHandler("alert-group-config", this);
    }

    /**
     * Registers a handler for a keyword of the alert-group submode.
     */
    public void addEnvHandler(String keyword, CommandCallback handler)
    {
        submodeState.registerHandler(keyword, handler);
    }

    /**
     * The value of the alert-group submode: the thresholds of the Call Home configuration last
     * entered.
     */
    public Object getRootValue()
    {
        return submodeState.getValue();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        submodeState.setValue(CallHomeCommand.resolveConfig(args).getThresholds());
        registry.getRegistry().restore(submodeState);
        return null;
    }
}
