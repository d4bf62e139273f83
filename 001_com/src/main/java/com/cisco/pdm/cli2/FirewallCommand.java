/*
 * Handles the firewall transparent command. When the transparent keyword matched, execute turns on
 * the config's secondary state and re-initialises the component registry with the transparent flag
 * given at construction. It then marks this command's stack negated when that stack is no longer
 * the active one. The second constructor builds the same grammar and behaviour as an anonymous
 * CommandTree for the HandlerChain parser, using FirewallConfig and CommandFactory instead.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.Firewall;

public class FirewallCommand extends StateMachine {
    private CommandStack registry;
    private boolean transparentFlag;

    public static final int FIREWALL_NODE = 0;
    public static final int TRANSPARENT_NODE = 1;
    public static final int ROOT_NODE = 2;

    public FirewallCommand(CommandStack registry, boolean transparentFlag) {
        this.registry = registry;
        this.transparentFlag = transparentFlag;
        defineSyntax();
        register();
    }

    private void register() {
        registry.register("firewall", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // The transparent node writes 1 into slot 1. A bare firewall, or a missing config, leaves
        // everything unchanged.
        if (args.getInt(1) == 1) {
            Firewall config = args.getConfig();
            if (config != null) {
                config.enableSecondaryState();
                ComponentRegistry.init(true, transparentFlag);
                // The active stack is read after init, so the comparison sees the stack that init
                // left active. When another stack took over, this one is flagged negated.
                CommandStack activeStack = ComponentRegistry.getActive();
                if (registry == activeStack)
                    ;
                else
                    registry.setNegated(true);
            }
        }

        return null;
    }

    private void defineSyntax() {
        resetToEmpty(ROOT_NODE);
        // Slot 1 and value 1, which is exactly the test execute makes.
        addLiteralRange(TRANSPARENT_NODE, ROOT_NODE, -1, 1, 1, "transparent", "");
        addLiteral(FIREWALL_NODE, TRANSPARENT_NODE, -1, "firewall", "");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public FirewallCommand(final HandlerChain parent, final boolean transparentMode) {
		// The tree's initializer assigns registry first, because registerCommand uses it. It then
		// builds the grammar before registering under firewall.
		new CommandTree() {
			{
				registry = parent;
				defineKeywords();
				registerCommand();
			}
		
			private HandlerChain registry;
		
			public final static int FIREWALL_COMMAND = 0;
			public final static int FIREWALL_KEYWORD = 1;
			public final static int TRANSPARENT_KEYWORD = 2;
		
			private void registerCommand() {
				registry.addHandler("firewall", this);
			}
		
			public Object execute(TokenReader reader) {
				// FIREWALL_KEYWORD (1) serves as the slot index here, and the transparent node
				// writes 1 into it.
				if (reader.getInt(FIREWALL_KEYWORD) == 1) {
					FirewallConfig config = reader.getConfig();
					if (config != null) {
						config.setContextMode(FirewallConfig.TRANSPARENT_MODE);
						CommandFactory.setHandlerChain(true, transparentMode);
						HandlerChain activeRegistry = CommandFactory.getHandlerChain();
						// If switching modes
						if (registry != activeRegistry) {
							registry.setFlag(true);
						}
					}
				}
				return null;
			}
		
			/* ********* begin code added for Get Help tree support ********* */
			private void defineKeywords() {
				initRootNode(TRANSPARENT_KEYWORD);
				addRangeHelpNode(FIREWALL_KEYWORD, TRANSPARENT_KEYWORD, -1, 1,
						1, "transparent", "");
				addHelpNode(FIREWALL_COMMAND, FIREWALL_KEYWORD, -1, "firewall", "");
			}
			/* ********* end code added for Get Help tree support ********* */
		};
	}
}
