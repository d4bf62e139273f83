/*
 * Parses "security <object-group name>" beneath its parent object-group command and makes that
 * group current. Execute gets the named group from the primary blocks, stores it on a node
 * snapshot taken from the parent's stack, and restores that node. Handlers registered through
 * addRule hang on the same node, and getRoot returns the group last stored.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;

public class SecurityCommand extends StateMachine implements Grammar
{
    private final CommandStack parser;
    private final CommandNode holder;
    private static int counter = 0;
    /**
     * Ids are security 0 and name 1, with root at 2.
     */
    private static final int securityKeyword = counter++;
    private static final int objectGroupNameKeyword = counter++;
    private static final int root = counter;
    private static final int unusedOffset = 0;

    public SecurityCommand(ObjectGroupCommand gparent)
    {
    	parser = gparent.getStack();
    	holder = parser.snapshot();
        defineSyntax();
        gparent.addCommand("security", this);
    }

    @Override
    public SecurityObjectGroup getRoot()
    {
    	return (SecurityObjectGroup) holder.getValue();
    }
    
    public CommandStack getParser()
    {
    	return parser;
    }
    
    @Override
    public Object execute(CommandArgs in) throws ConfigException
	{
    	// The name is read from string slot 0 (unusedOffset). The group of that name, added to the
    	// primary blocks when it is not there yet.
    	SecurityObjectGroup child = in.getConfig().getPrimaryBlocks().addObjectGroup(in.getString(unusedOffset));

    	holder.setValue(child);
    	parser.restore(holder);
    	return null;
    }

    /**
     * Defines syntax for the security object-group command
     */
    private void defineSyntax()
    {
    	setFinalState(root);
        addSequence( objectGroupNameKeyword,root,-1,unusedOffset, "Specifies object-group name" );
        addKeyword( securityKeyword,objectGroupNameKeyword,-1, "security", "Specifies a group of security");
    }

	@Override
	public void addRule(String token, CommandCallback hand)
	{
		// Rules are registered on the snapshot node rather than on the parent, so they are reached
		// through the node that execute restores.
		holder.registerHandler(token, hand);
	}
}
