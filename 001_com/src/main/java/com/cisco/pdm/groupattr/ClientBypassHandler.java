/*
 * Sets the client-bypass flag in the attributes of the group policy currently selected through the
 * GroupPolicyHandler, using one enable/disable word. The constructor builds a three-node grammar
 * and registers itself with the parent under client-bypass-protocol. execute then writes through
 * the parent's getConfig, so it acts on whichever attribute list the parent last stored.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class ClientBypassHandler extends StateMachine
{
    private static final int NODE_ROOT_ZERO = 0;
    private static final int NODE_ENABLE = 1;
    private static final int NODE_VALUE = 2;
    private static final int NODE_NAME = NODE_ROOT_ZERO;
    private GroupPolicyHandler controller;

    public ClientBypassHandler(GroupPolicyHandler controller)
    {
	this.controller = controller;
	this.buildTree();
	this.registerCommand();
    }

    @Override
    public Object execute(CommandArgs command)
    {
	// Any word other than enable, in any case, stores false.
	this.controller.getConfig().getClientBypassAttribute().setBoolean(
	    "enable".equalsIgnoreCase(command.getString(0)));

	return null;
    }

    private void registerCommand()
    {
	this.controller.registerHandler("client-bypass-protocol", this);
    }

    public void buildTree()
    {
	this.resetToEmpty(NODE_VALUE);
	// The 0 passed here matches string slot 0, which execute reads.
	this.addNot(NODE_ENABLE,
		    NODE_VALUE,
		    -1,
		    0,
		    "enable or disable");

	this.addLiteral(NODE_NAME,
			NODE_ENABLE,
			-1,
			"client-bypass-protocol",
			null);
    }
}
