/*
 * Parses username lines and creates or updates a local user in the user registry. The class also
 * owns a CommandNode session used for the attributes form. The constructor snapshots the
 * CommandStack before building the tree. execute either sets the password and privilege, or stores
 * the user's attributes in that session and passes it to context.restore. addSetting,
 * getConfigBlock and copySession let other code attach handlers to, read from and copy that
 * session.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;

public class UsernameCommand extends StateMachine
{
    private CommandStack context;;
    private CommandNode session;
    private int nodeCounter = 0;
    
    /**
     * Node ids are instance fields numbered 0 to 10 for each object, in declaration order, because
     * nodeCounter is an instance field initialised before them.
     */
    private final int usernameNodeId = nodeCounter++;
    private final int nameNodeId = nodeCounter++;
    private final int attributesNodeId = nodeCounter++;
    private final int passwordNodeId = nodeCounter++;
    private final int passwordTypeNodeId = nodeCounter++;
    private final int encryptedNodeId = nodeCounter++;
    private final int ntEncryptedNodeId = nodeCounter++;
    private final int noPasswordNodeId = nodeCounter++;
    private final int privilegeNodeId = nodeCounter++;
    private final int privilegeLevelNodeId = nodeCounter++;
    private final int rootNodeId = nodeCounter++;

    /**
     * TYPE constants serve both as slot indexes and as stored values. Slot 1 takes 1 for password,
     * 2 for nopassword and 3 for attributes.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_SEVEN = 7;

    private static final int KIND_ZERO = 0;
    private static final int KIND_ONE = 1;
    private static final int KIND_TWO = 2;
    private static final int KIND_THREE = 3;

    private static final int FLAG_ONE = 1;

    public UsernameCommand(CommandStack context)
    {
        this.context = context;
        session = context.snapshot();
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand()
    {
        context.register("username", this);
    }

    public CommandStack getContext()
    {
        return context;
    }

    public void addSetting(String name, CommandCallback callback)
    {
        session.registerHandler(name, callback);
    }

    public LocalUser.Attributes2 getConfigBlock()
    {
        return (LocalUser.Attributes2) session.getValue();
    }

    public CommandNode copySession()
    {
        return new CommandNode(session);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // The name is the slot 4 string. Names accepted by EnablePassword.isValidEnableName are
        // skipped with a message.
        String username = args.getString(4);
        if (EnablePassword.isValidEnableName(username)) return "ignore username \"" + username + "\"";
        UserRegistry userRegistry;
        // Without a config, the registry comes from the session in args.
        if (args.getConfig() == null) {
        	userRegistry = args.getSession().getUserRegistry();
        }
        else {
        	userRegistry = args.getConfig().getExtraSettings().getUserRegistry();
        }
        LocalUser localUser = userRegistry.getByKey(username);
        // The user is created before the slot 1 check, so even an unrecognized form leaves a new
        // entry in the registry.
        if (localUser == null) localUser = userRegistry.createUser(username);
        
        // The username keyword writes 0 into slot 1. If no password, nopassword or attributes
        // keyword overwrites it, the default branch returns the message.
        switch (args.getInt(1)) {
            case TYPE_ONE:
                String password = args.getString(5);
                // encrypted and nt-encrypted store 1 in slots 2 and 3 respectively. encrypted wins
                // if both are set; otherwise the password is stored as plain text.
                if (args.getInt(2) == FLAG_ONE) {
                	localUser.setEncryptedPassword(password);
                	}
                else if (args.getInt(3) == FLAG_ONE) {
                localUser.setStoredPassword(password, true);
                }
                else {
                localUser.setPlainPassword(password);
                }
                break;
            
            case TYPE_TWO:
                break;
            
            case TYPE_THREE:
                // attributes returns immediately, so a privilege level is never applied on this
                // path.
                session.setValue(localUser.getAttributes());
                context.restore(session);
                return null;

            default:
                return "unrecognized username command";
        }
        
        // privilege stores 1 in slot 6, and the level, 0 to 15, goes in slot 7.
        if (args.getInt(6) == FLAG_ONE) {
            localUser.setPrivilegeLevel(args.getInt(7));
        }
        return null;
    }

    public void buildSyntaxTree()
    {
        reset(rootNodeId);

        addLiteralRange(attributesNodeId, rootNodeId, -1, TYPE_ONE, TYPE_THREE, "attributes", "username attributes");

        addLiteralRange(noPasswordNodeId, privilegeNodeId, attributesNodeId, TYPE_ONE, TYPE_TWO, "nopassword", "nopassword");

        addRange(privilegeLevelNodeId, rootNodeId, -1, TYPE_SEVEN, KIND_ZERO, 15, "privilege level");
        addLiteralRange(privilegeNodeId, privilegeLevelNodeId, rootNodeId, TYPE_SIX, TYPE_ONE, "privilege", "use some non-default privilege");
        addLiteralRange(ntEncryptedNodeId, privilegeNodeId, rootNodeId, TYPE_THREE, TYPE_ONE, "nt-encrypted", "the password is nt-encrypted");
        addLiteralRange(encryptedNodeId, privilegeNodeId, ntEncryptedNodeId, TYPE_TWO, TYPE_ONE, "encrypted", "the password is encrypted");

        addNot(passwordTypeNodeId, encryptedNodeId, rootNodeId, TYPE_FIVE, "password");
        addLiteralRange(passwordNodeId, passwordTypeNodeId, noPasswordNodeId, TYPE_ONE, TYPE_ONE, "password", "password");

        addNot(nameNodeId, passwordNodeId, rootNodeId, TYPE_FOUR, "name of user");

        addLiteralRange(usernameNodeId, nameNodeId, -1, TYPE_ONE, KIND_ZERO, "username", "username");
    }
}
