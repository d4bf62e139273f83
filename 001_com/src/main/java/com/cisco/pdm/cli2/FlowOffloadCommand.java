/*
 * Parses the bare "flow-offload" command and turns on the offload engine in the configuration's
 * extra system settings.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SystemSettings;

public class FlowOffloadCommand extends StateMachine 
{
    private static int constantCounter = 0;
    public static final int flowOffloadKeyword = constantCounter++;
    /**
     * Takes the counter without incrementing, so root is 1, one past the only keyword.
     */
    public static final int rootKeyword = constantCounter;

    public static final int enableValue = 1;
    public static final int disableValue = 0;

    private CommandStack commandRegistry;

    private void registerCommand()
    {
        commandRegistry.register("flow-offload", this);
    }

    public FlowOffloadCommand(CommandStack commandRegistry)
    {
        this.commandRegistry = commandRegistry;
        buildSyntax();
        registerCommand();
    }

	@Override
	public Object execute(CommandArgs args) {
        
        Firewall config = args.getConfig();
        SystemSettings systemSettings = config.getExtraSettings();

            // The literal writes 0 into slot 1, so typing "flow-offload" lands in case 0 and
            // enables the engine; any other slot value leaves the settings untouched.
            switch (args.getInt(1))	{
            case 0:
                systemSettings.setOffloadEngineEnable(true);
                break;

            default:
                break;
            }
    
    return null;
	}


    // Syntax: flow-offload
    private void buildSyntax()
    {
        resetToEmpty(rootKeyword);
        addLiteralRange(flowOffloadKeyword, rootKeyword, rootKeyword, 1, 0, "flow-offload", "flow-offload");
    }



}
