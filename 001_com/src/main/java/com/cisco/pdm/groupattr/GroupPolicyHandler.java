/*
 * Parses group-policy commands that either create a policy in the VPN settings list or select one
 * for editing, and serves as the parent of the attribute handlers. The command context snapshotted
 * from the session at construction is shared state: sub-handlers register into it through
 * registerHandler and read its value through getConfig. When an attributes command names an
 * existing policy, execute stores that policy's required attributes in the context and passes the
 * context to session.restore. Sub-handler commands that come after it then edit that policy.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;

public class GroupPolicyHandler extends StateMachine
{
    private CommandStack session;
    private CommandNode policyContext;
    private static final int CMD_CREATE = 1;
    private static final int CMD_CREATE_WITH_ATTRS = 2;
    private static final int CMD_APPLY = 3;

    private static final int ALT_CMD_CREATE = 1;

    private static final int ARG_NONE = 0;
    private static final int ARG_ONE = 1;
    private static final int ARG_TWO = 2;
    private static final int ARG_TWO_ALT = 2;

    /**
     * Static fields initialize in text order, so the counter numbers the nodes from 0
     * (GROUP_POLICY_NODE) to 10 (ATTRIBUTES_NODE). ROOT_NODE takes the final count, 11, without
     * incrementing it.
     */
    private static int NODE_COUNTER = 0;
    private static final int GROUP_POLICY_NODE = NODE_COUNTER ++;
    private static final int TUNNEL_GROUP_NODE = NODE_COUNTER ++;

    private static final int INTERNAL_NODE = NODE_COUNTER ++;
    private static final int DEFAULT_NODE = NODE_COUNTER ++;
    private static final int EXTERNAL_NODE = NODE_COUNTER ++;

    private static final int SERVER_GROUP_NODE = NODE_COUNTER ++;
    private static final int SERVER_GROUP_NAME_NODE = NODE_COUNTER ++;

    private static final int PASSWORD_NODE = NODE_COUNTER ++;
    private static final int ENCRYPTION_LEVEL_NODE = NODE_COUNTER ++;
    private static final int PASSWORD_VALUE_NODE = NODE_COUNTER ++;

    private static final int ATTRIBUTES_NODE = NODE_COUNTER ++;
    private static final int ROOT_NODE = NODE_COUNTER;

    public GroupPolicyHandler(CommandStack session)
    {
	this.session = session;
	// The snapshot is taken once here, and the sub-handlers and every later attributes command
	// share this one node.
	this.policyContext = session.snapshot();

	this.buildTree();
	this.registerRoot();
    }

    private void registerRoot()
    {
	this.session.register("group-policy", this);
    }

    public CommandNode newPolicy()
    {
	return new CommandNode(this.policyContext);
    }

    public CommandStack getSession()
    {
	return this.session;
    }

    public void registerHandler(String name, CommandCallback handler)
    {
	this.policyContext.registerHandler(name, handler);
    }

    public GroupPolicyAttributeList getConfig()
    {
	// Returns whatever setValue last stored; in this class only the attributes case of execute
	// stores a value.
	return (GroupPolicyAttributeList)this.policyContext.getValue();
    }

/**
 * create a group policy or enter its attributes mode
 */
    @Override
    public Object execute(CommandArgs command)
    {
	GroupPolicyList list =
	    command.getConfig().getFeatureConfig().getVpnSettings();

	String name = command.getString(0);
	GroupPolicy tmp = list.findByName(name);
	// Int slot 1 holds the selector that the matched keyword records: 1 for internal or default, 2
	// for external, 3 for attributes.
	switch (command.getInt(1))
	{
	case CMD_CREATE_WITH_ATTRS:
	{
	    // An existing policy with the same name is removed before the new one is appended, so
	    // re-creating a name replaces its earlier entry instead of duplicating it.
	    if (tmp != null)
	    {
		list.removeObject(tmp);
	    }

	    String serverGroup = command.getString(1);
	    String serverGroupPass = command.getString(2);
	    int encryptLevel = command.getInt(2);

	    list.addEntry(new GroupPolicy(name,
				     serverGroup,
				     serverGroupPass,
				     encryptLevel));
	    break;
	}
	case CMD_CREATE:
	{
	    // DfltGrpPolicy is never replaced here.
	    if (!name.equals("DfltGrpPolicy"))
	    {
		if (tmp != null)
		{
		    list.removeObject(tmp);
		}

		// A plain internal or default policy starts with only its name; the attributes of any
		// replaced entry leave the list with it.
		list.addEntry(new GroupPolicy(name));
	    }

	    break;
	}
	case CMD_APPLY:
	{
	    // An unknown name leaves the context unchanged and still returns null, so no error reaches
	    // the caller.
	    if (tmp == null)
	    {
		break;
	    }
	    // The value is set before restore, so any sub-handler that calls getConfig afterwards
	    // edits this policy's attribute list.
	    this.policyContext.setValue(tmp.getRequiredAttributes());
	    this.session.restore(this.policyContext);
	    break;
	}
	default:
	    // A non-null return carries the error text; the null at the end means success.
	    return "unexpected";
	}

        return null;
    }

    public void buildTree()
    {
	// Nodes are added leaf-first, so each index passed as a linked node was already added when it
	// is referenced. The literal-range calls pair int slot 1 with the selector value that execute
	// switches on.
	this.resetToEmpty(this.ROOT_NODE);
	this.addLiteralRange(this.ATTRIBUTES_NODE,
			     this.ROOT_NODE,
			     -1,
			     CMD_CREATE,
			     CMD_APPLY,
			     "attributes",
			     "group-policy attributes mode");

	// Slot numbers here match execute: string slot 0 holds the tunnel-group name, string slot 1
	// the server group, string slot 2 the password, and int slot 2 the encryption level, whose
	// node gets the bounds 0 and 8.
	this.addNot(this.PASSWORD_VALUE_NODE,
		    this.ROOT_NODE,
		    -1,
		    ARG_TWO,
		    "password value");
	
	this.addRange(this.ENCRYPTION_LEVEL_NODE,
		      this.PASSWORD_VALUE_NODE,
		      this.PASSWORD_VALUE_NODE,
		      2,
		      0,
		      8,
		      "optional encryption level");

	this.addLiteral(this.PASSWORD_NODE,
			this.ENCRYPTION_LEVEL_NODE,
			this.ROOT_NODE,
			"password",
			"server group password");

	this.addNot(this.SERVER_GROUP_NAME_NODE,
		    this.PASSWORD_NODE,
		    -1,
		    ARG_ONE,
		    "name of sever group");

	this.addLiteral(this.SERVER_GROUP_NODE,
			this.SERVER_GROUP_NAME_NODE,
			-1,
			"server-group",
			"AAA server group");

	this.addLiteralRange(this.EXTERNAL_NODE,
			     this.SERVER_GROUP_NODE,
			     this.ATTRIBUTES_NODE,
			     ARG_ONE,
			     ARG_TWO,
			     "external",
			     "interal group-policy");

	this.addLiteralRange(this.DEFAULT_NODE,
			     this.ROOT_NODE,
			     this.EXTERNAL_NODE,
			     1,
			     CMD_CREATE,
			     "default",
			     "default group-policy");

	this.addLiteralRange(this.INTERNAL_NODE,
			     this.ROOT_NODE,
			     this.DEFAULT_NODE,
			     1,
			     CMD_CREATE,
			     "internal",
			     "Internal group-policy");


	this.addStrictIdentifier(this.TUNNEL_GROUP_NODE,
			   this.INTERNAL_NODE,
			   -1,
			   0,
			   "name of tunnel-group");


	this.addLiteral(this.GROUP_POLICY_NODE,
			this.TUNNEL_GROUP_NODE,
			-1,
			"group-policy",
			"group-policy for vpn command");
    }
}
