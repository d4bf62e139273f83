/*
 * Handles "ignore lsa mospf" by setting the ignore-MOSPF flag on an OSPF process. The
 * RouterCommands constructor builds a three-keyword tree on this state machine and registers it as
 * a primary listener. The RouterCommand constructor instead builds an equivalent anonymous
 * CommandTree and registers that on the context with addProcessEntry, leaving this object's own
 * tree unbuilt.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class IgnoreCommand extends StateMachine {

    private RouterCommands registry;

    static int nextId = 0;

    public static final int IGNORE_KEYWORD_NODE      = nextId++;
    public static final int LSA_KEYWORD_NODE       = nextId++;
    public static final int MOSPF_KEYWORD_NODE = nextId++;

    // Root mode node
    public static final int ROOT_NODE                = nextId;

    /**
     * The mospf keyword stores this value in int slot 1, and execute treats only this value as
     * true.
     */
    final int ENABLED_VALUE = 1;

    /**
     * Constructor sets up the parser and registers keywords that we are
     * interested in
     *
     */
    public IgnoreCommand(RouterCommands rootRegistry) {
        registry = rootRegistry;

        // Create the syntax tree and register keywords.
        buildSyntaxTree();
        registerKeyword();
    }

    private void registerKeyword() {

        registry.addPrimaryListener("ignore", this);
    }

    /**
     * Implements the callback behavior
     *
     * */
    @Override
    public Object execute(CommandArgs args) {

		// Any other value in slot 1 clears the flag on the primary process.
		registry.getPrimary().setIgnoreMospf(args.getInt(1) == ENABLED_VALUE);
		return null;
    }

    public void buildSyntaxTree() {

        resetToEmpty(ROOT_NODE);
        // Nodes are added last word first: mospf ends at the root and writes 1 to slot 1, lsa
        // leads to mospf, and ignore leads to lsa.
        addLiteralRange(MOSPF_KEYWORD_NODE, ROOT_NODE, -1, 1, ENABLED_VALUE, "mospf", "mospf keyword");
        addLiteral(LSA_KEYWORD_NODE, MOSPF_KEYWORD_NODE, -1, "lsa", "lsa keyword");
        addLiteral(IGNORE_KEYWORD_NODE, LSA_KEYWORD_NODE, -1, "ignore", "ignore keyword ");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public IgnoreCommand(final RouterCommand context) {
		new CommandTree() {
		
		
		    static int nextToken = 0;
		    public static final int IGNORE_KEYWORD = nextToken++;
		    public static final int LSA_KEYWORD = nextToken++;
		    public static final int MOSPF_KEYWORD = nextToken++;
		
		    public static final int IGNORE_ROOT = nextToken;
		
		    final int defaultLevel = 1;
		
		    private void register() {
		        context.addProcessEntry("ignore", this);
		    }
		
		    public Object execute(TokenReader input) {
		        OspfProcess ospf = context.getOspfProcess();
		        // Same rule as the primary path: slot 1 equal to 1 sets the flag, and anything
		        // else clears it.
		        boolean ignoreMospf = (input.getInt(1) == 1) ? true : false;
		        ospf.setIgnoreMospf(ignoreMospf);
		        return null;
		    }
		
		    public void buildTree() {
		        initRootNode(IGNORE_ROOT);
		
		        addRangeHelpNode(MOSPF_KEYWORD, IGNORE_ROOT,
		                -1,
		                1, 1,
		                "mospf", "mospf keyword");
		
		        addHelpNode(LSA_KEYWORD, MOSPF_KEYWORD,
		                -1,
		                "lsa",
		                "lsa keyword");
		
		        addHelpNode(IGNORE_KEYWORD, LSA_KEYWORD,
		                -1,
		                "ignore",
		                "ignore keyword ");
		    }

			{
		        // This initializer follows the field declarations, so they are set before the tree
		        // is built, and the tree exists before register exposes the handler.
		        buildTree();
		        register();
			}
		};
	}
}
