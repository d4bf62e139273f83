/*
 * Parses "config-session <name> (un-committed|committed) (un-locked|locked)" and builds an
 * AccessSession from the two mode words. It adds the session to the firewall's session table. The
 * constructor takes a snapshot node from the root CommandStack, builds the syntax tree and
 * registers the keyword on the root stack. execute stores the new session in that snapshot node
 * and restores the node onto the stack. Sub-commands attached through registerSession are then
 * handled and can reach the session through currentSession.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AccessSession;

public class ConfigSessionCommand extends StateMachine {

    private CommandStack registry;

    // Used to add a keyword to each of the sub-commands
    private CommandNode sessionStore;

    /**
     * Node ids come from this counter in declaration order, so it must stay above the constants.
     * Static initializers run top to bottom, giving the ten node constants 0 through 9 and
     * ROOT_NODE 10.
     */
    private static int nextId = 0;

    public static final int CONFIG_SESSION_KEYWORD_NODE = nextId++;
    public static final int SESSION_NAME_NODE           = nextId++;
    public static final int OPEN_PAREN_UNCOMMITTED_NODE = nextId++;
    public static final int UNCOMMITTED_KEYWORD_NODE    = nextId++;
    public static final int COMMITTED_KEYWORD_NODE      = nextId++;
    public static final int CLOSE_PAREN_UNCOMMITTED_NODE= nextId++;
    public static final int OPEN_PAREN_UNLOCKED_NODE    = nextId++;
    public static final int UNLOCKED_KEYWORD_NODE    = nextId++;
    public static final int LOCKED_KEYWORD_NODE      = nextId++;
    public static final int CLOSE_PAREN_UNLOCKED_NODE= nextId++;

    // Root node
    public static final int ROOT_NODE               = nextId;

    /**
     * These are the values the mode keywords write into int slot 1 (0 or 1) and int slot 2 (2 or
     * 3). The two pairs do not overlap, and execute compares the slots against them.
     */
    public static final int UNCOMMITTED_MODE        = 0;
    public static final int COMMITTED_MODE          = 1;
    public static final int UNLOCKED_MODE           = 2;
    public static final int LOCKED_MODE             = 3;

    /**
     * Constructor sets up the parser and registers keywords that we are interested in
     *
     */
    public ConfigSessionCommand(CommandStack rootRegistry) {
        registry = rootRegistry;

        sessionStore = registry.snapshot();

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    /**
     * Attaches the handler to the session node, not the root stack, so it is reachable only after
     * execute has restored that node.
     */
    public void registerSession(String keyword, CommandCallback extender) {
        sessionStore.registerHandler(keyword, extender);
    }


    public AccessSession currentSession() {
    	AccessSession session = (AccessSession)sessionStore.getValue();
        return session;
    }

    private void registerKeyword() {
        registry.register("config-session", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {

        Firewall config = args.getConfig();
        String acName = args.getString(0);
        AccessSession session = new  AccessSession(acName);

        int commitValue = args.getInt(1);
        int lockValue = args.getInt(2);

        // Any commit value other than UNCOMMITTED_MODE enables the session, and any lock value
        // other than UNLOCKED_MODE sets the policy to "Yes". Example: "config-session s1
        // (un-committed) (locked)" gives slot 1 = 0 and slot 2 = 3, so enabled is false and the
        // policy is "Yes".
        if(commitValue == UNCOMMITTED_MODE)
        	session.setEnabled(false);
        else
        	session.setEnabled(true);
        if(lockValue == UNLOCKED_MODE)
        	session.setPolicy("No");
        else
        	session.setPolicy("Yes");
        config.getSessionTable().addObject(session);

        // The value is set before restore so the sub-commands that become active with the node see
        // the new session.
        sessionStore.setValue(session);
        registry.restore(sessionStore);

        return null;
    }

    private void buildSyntaxTree() {

        resetToEmpty(ROOT_NODE);

        // The tree is declared from the final ")" back to the leading keyword. Each node names its
        // successor and, where not -1, a fallback node, such as committed for un-committed and
        // locked for un-locked.
        addLiteral(CLOSE_PAREN_UNLOCKED_NODE, ROOT_NODE, ROOT_NODE, ")", "un-locked config session");
        addLiteralRange(LOCKED_KEYWORD_NODE, CLOSE_PAREN_UNLOCKED_NODE, -1, 2, LOCKED_MODE, "locked", "locked keyword");
        addLiteralRange(UNLOCKED_KEYWORD_NODE, CLOSE_PAREN_UNLOCKED_NODE, LOCKED_KEYWORD_NODE, 2, UNLOCKED_MODE, "un-locked", "un-locked keyword");
        addLiteral(OPEN_PAREN_UNLOCKED_NODE, UNLOCKED_KEYWORD_NODE, -1, "(",  "un-locked config session");
        addLiteral(CLOSE_PAREN_UNCOMMITTED_NODE, OPEN_PAREN_UNLOCKED_NODE, -1, ")", "un-commited config session");
        addLiteralRange(COMMITTED_KEYWORD_NODE, CLOSE_PAREN_UNCOMMITTED_NODE, -1, 1, COMMITTED_MODE, "committed", "committed keyword");
        addLiteralRange(UNCOMMITTED_KEYWORD_NODE, CLOSE_PAREN_UNCOMMITTED_NODE, COMMITTED_KEYWORD_NODE, 1, UNCOMMITTED_MODE, "un-committed", "un-committed keyword");
        addLiteral(OPEN_PAREN_UNCOMMITTED_NODE, UNCOMMITTED_KEYWORD_NODE, -1, "(",  "un-commited config session");
        addNot(SESSION_NAME_NODE, OPEN_PAREN_UNCOMMITTED_NODE, -1, 0, "session name");
        addLiteral(CONFIG_SESSION_KEYWORD_NODE, SESSION_NAME_NODE, -1, "config-session", "config session");
     }
}
