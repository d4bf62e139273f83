/*
 * Handles "user-group <name>". Execute looks the name up among the configuration's device objects
 * and creates and registers the group if it is absent. It then adds the group as a member of the
 * UserGroup that owner.getRoot() returns. The constructor builds the tree before registering with
 * owner through addRule.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup2;

//****************************************************************************
//****************************************************************************
//****************************************************************************
//**
//** "user-group" config command
//**
//****************************************************************************
//****************************************************************************
//****************************************************************************

public final class UserGroupCommand extends StateMachine {
    private static int tokenCounter = 0;
    private static final int USER_GROUP_ID = tokenCounter++; //0
    private static final int USER_GROUP_NAME_ID = tokenCounter++; //1
    private static final int ROOT_ID = tokenCounter; //2

    private static final int DEFAULT_MIN_ARGS     = 0;

    private final UserCommand owner;

    public UserGroupCommand(final UserCommand owner) {
        this.owner = owner;
        buildSyntax();
        owner.addRule("user-group", this);
    }

    /**
     * Implement the actual callback processing for the command
     *
     * @param args the arguments
     * @return null or some error string
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        UserGroup root = owner.getRoot();
        // Without a root there is nothing to add to, so the line fails with this text instead of
        // null.
        if (root == null) {
            return "Unspecified object group";
        }
        final NatPolicy objs = args.getConfig().getPrimaryBlocks();
        // lookup existing user group with given name.  If not found, construct it...
        //
        final String name = args.getString(0);
        // Looking the name up first means a repeated name reuses one object, so two lines naming
        // the same group add the same UserGroup2. When a group is created, the instance returned
        // by addDeviceObjectInstance is kept, not the parsed one.
        UserGroup2 member = objs.getDeviceObjectByName(name);
        if (member == null) {
            member = objs.addDeviceObjectInstance(UserGroup2.parse(name));
        }

        root.addMember(member);
        return null;
    }

    private void buildSyntax() {
        // The name node is a strict identifier written to string slot 0, the slot execute reads.
        resetToEmpty(ROOT_ID);

        // "user-group <user-group>"
        this.addStrictIdentifier(USER_GROUP_NAME_ID, ROOT_ID,                     -1, DEFAULT_MIN_ARGS, "Specifies the user group name");
        this.addLiteral         ( USER_GROUP_ID,   USER_GROUP_NAME_ID,    -1,           "user-group",  "Configure a user group object");
    }
}
