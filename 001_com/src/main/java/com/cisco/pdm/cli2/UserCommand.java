/*
 * Handles a user line under an object-group command, selecting the group that following lines
 * apply to. The constructor takes the object-group command's stack, snapshots it into route, and
 * registers under "user". execute looks up the named object from string 0, stores it as the
 * snapshot's value and restores the snapshot. After that, getRoot and rules added through addRule
 * refer to that group.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.UserGroup;

public final class UserCommand
    extends StateMachine
    implements Grammar
{

    private static int counter = 0;
    private static final int USER_ROOT = counter++;
    private static final int USER_OBJECT_GROUP = counter++;
    /**
     * Reads the counter without incrementing, so this is 2. USER_KEYWORD is 0, the same as
     * USER_ROOT.
     */
    private static final int USER_PARENT = counter;
    private static final int USER_KEYWORD = 0;
    private final CommandNode route;
    private final CommandStack registry;

    public UserCommand(ObjectGroupCommand o)
    {
        this.registry = o.getStack();
        this.route = this.registry.snapshot();
        this.defineSyntax();
        o.addCommand("user", this);
    }

    @Override
    public UserGroup getRoot()
    {
        return (UserGroup)this.route.getValue();
    }

    public CommandStack getRegistry()
    {
        return this.registry;
    }

    @Override
    public void addRule(String rule, CommandCallback cb)
    {
        this.route.registerHandler(rule, cb);
    }

    @Override
    public Object execute(CommandArgs args)
        throws ConfigException
    {
        this.route.setValue(args.getConfig().getPrimaryBlocks().getNamedObjectByName(args.getString(0)));
        this.registry.restore(this.route);
        return null;
    }

    private void defineSyntax()
    {
        this.resetToEmpty(USER_PARENT);
        this.addNot(USER_OBJECT_GROUP, USER_PARENT, -1, 0, "Specifies object-group name");
        this.addLiteral(USER_ROOT, USER_OBJECT_GROUP, -1, "user", "Specifies a group of users");
    }
}
