/*
 * Sets the smartcard-removal-disconnect flag in the attributes of the group policy currently
 * selected through the GroupPolicyHandler, using a single enable/disable word. The constructor
 * builds the grammar and registers the handler under that command word. execute reads the word
 * from string slot 0 and writes it through the parent's getConfig.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class SmartcardRemovalHandler extends StateMachine
{
    private GroupPolicyHandler controller;
    private static final int NODE_ZERO = 0;
    private static final int NODE_ENABLE = 1;
    private static final int NODE_TWO = 2;
    private static final int ROOT_NODE = NODE_ZERO;

    public SmartcardRemovalHandler(GroupPolicyHandler controller)
    {
	this.controller = controller;
	this.buildTree();
	this.registerCommand();
    }

    private void registerCommand()
    {
	this.controller.registerHandler("smartcard-removal-disconnect", this);
    }

    @Override
    public Object execute(CommandArgs command)
    {
	// Any word other than enable, in any case, stores false.
	this.controller.getConfig().getSmartcardRemovalAttribute().setBoolean(
	    "enable".equalsIgnoreCase(command.getString(0)));

	return null;
    }

    public void buildTree()
    {
	this.resetToEmpty(NODE_TWO);
	this.addNot(NODE_ENABLE, NODE_TWO, -1, 0, "enable or disable");
	this.addLiteral(NODE_ZERO,
			NODE_ENABLE,
			-1,
			"smartcard-removal-disconnect",
			"");
    }
}
