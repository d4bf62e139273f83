/*
 * Adds a user, named by user NAME, to the object group currently held by the parent user command.
 * The user object is created in the config on first use, so later lines reuse that same object.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.UserGroup;

public final class UserCommand2 extends StateMachine {

    private final UserCommand registry;

    private static int nodeCounter = 0;
    private static final int USER_NODE = nodeCounter++;
    private static final int USER_NAME_NODE = nodeCounter++;
    private static final int ROOT_NODE = nodeCounter;

    /**
     * Slot holding the user name, written by USER_NAME_NODE.
     */
    private static final int NO_NODE = 0;

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        UserGroup userGroup = registry.getRoot();

        // With no current group, this returns a message and changes nothing.
        if (userGroup == null) {
            return "Unspecified object group";
        }
        NatPolicy natPolicy = args.getConfig().getPrimaryBlocks();

        String name = args.getString(NO_NODE);

        // The name is looked up first, so a repeated name adds the existing object instead of
        // parsing a new one.
        DomainUser domainUser = natPolicy.getInterfaceObjectByName(name);
        if (domainUser == null) {
            domainUser = natPolicy.addInterfaceObjectInstance(DomainUser.parse(name));
        }
        userGroup.addMember(domainUser);

        return null;
    }

    private void defineSyntax() {
        this.resetToEmpty(ROOT_NODE);
        addStrictIdentifier(USER_NAME_NODE, ROOT_NODE, -1, 0,
                "Specifies the user name");
        addLiteral(USER_NODE, USER_NAME_NODE, -1, "user",
                "Configure a user object");
    }

    public UserCommand2(UserCommand registry) {
        this.registry = registry;
        defineSyntax();
        registry.addRule("user", this);
    }
}
