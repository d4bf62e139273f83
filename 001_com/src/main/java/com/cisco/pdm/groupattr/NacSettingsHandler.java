/*
 * Sets or clears the NAC settings name in the attributes of the group policy currently selected
 * through the GroupPolicyHandler. The grammar records selector 0 in int slot 1 for the
 * nac-settings keyword. After that it records either a name in string slot 2, or the marker 1 in
 * int slot 3 for none. execute stores the name, or null when the marker is present.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.grouppolicy.NacSettings;

public class NacSettingsHandler extends StateMachine
{
    private GroupPolicyHandler controller;
    private static final int CMD_NAC_ROOT = 0;
    private static final int CMD_SET = 1;
    private static final int CMD_CLEAR = 2;
    private static final int CMD_QUERY = 3;

    /**
     * Text order gives NAC_SETTINGS_NODE 0 up to ROOT_NODE 4.
     */
    private static int NODE_COUNTER = 0;
    private static final int NAC_SETTINGS_NODE = NODE_COUNTER ++;
    private static final int NAC_VALUE_NODE = NODE_COUNTER ++;
    private static final int NAC_NAME_NODE = NODE_COUNTER ++;
    private static final int NAC_NONE_NODE = NODE_COUNTER ++;
    private static final int ROOT_NODE = NODE_COUNTER ++;

    public NacSettingsHandler(GroupPolicyHandler controller)
    {
	this.controller = controller;
	this.buildTree();
	this.registerCommands();
    }

    private void registerCommands()
    {
	String [] commands = {
	    "nac-settings"
	};

	for (int i = 0; i < commands.length; i++)
	{
	    this.controller.registerHandler(commands[i], this);
	}
    }

    @Override
    public Object execute(CommandArgs command)
    {
	Object retval = null;
	NacSettings tmp =
	    this.controller.getConfig().getNacAttributes();

	switch (command.getInt(1))
	{
	case CMD_NAC_ROOT:
	{
	    String name = null;
	    // When none has set int slot 3 to 1, the string slot is skipped and null is stored.
	    if (command.getInt(3) != 1)
	    {
		name = command.getString(2);
	    }

	    tmp.getNacSettings().setString(name);
	    break;
	}
	default:
	    break;
	}

	return null;
    }

    public void buildTree()
    {
	this.resetToEmpty(this.ROOT_NODE);
	this.addNot(this.NAC_NAME_NODE,
		    this.ROOT_NODE,
		    -1,
		    2,
		    "nac-settings name");
	// The last two numbers, 3 and 1, pair with the getInt(3) != 1 test in execute.
	this.addLiteralRange(this.NAC_NONE_NODE,
			     this.ROOT_NODE,
			     -1,
			     3,
			     1,
			     "none",
			     "nac-settings none");

	this.addLiteral(this.NAC_VALUE_NODE,
			this.NAC_NAME_NODE,
			this.NAC_NONE_NODE,
			"value",
			"value keyword");

	// CMD_SET (1) names int slot 1 and CMD_NAC_ROOT (0) is the selector that execute matches in
	// it.
	this.addLiteralRange(this.NAC_SETTINGS_NODE,
			     this.NAC_VALUE_NODE,
			     -1,
			     CMD_SET,
			     CMD_NAC_ROOT,
			     "nac-settings",
			     "nac-settings keyword");
    }
}
