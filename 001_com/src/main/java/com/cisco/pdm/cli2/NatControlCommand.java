/*
 * Recognises the single keyword "nat-control" and sets a flag on the firewall configuration. The
 * newer parser turns forwarding on through setForwardingEnabled, while the anonymous CommandTree
 * built for the older parser calls setNatControlEnabled.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class NatControlCommand extends StateMachine
{
    private CommandStack registry;

    /**
     * Static initializers run in order, so NAT_CONTROL_ID is 0 and NAT_CONTROL_PARENT_ID is 1, the
     * end node given to resetToEmpty.
     */
    static int idCounter = 0;
    static public final int NAT_CONTROL_ID = idCounter++;
    static public final int NAT_CONTROL_PARENT_ID = idCounter;
    static public final int ID_1 = 1;

    public NatControlCommand(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    public void registerHandler() {
        registry.register("nat-control", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        args.getConfig().setForwardingEnabled(true);
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty(NAT_CONTROL_PARENT_ID);
        addLiteralRange(NAT_CONTROL_ID, NAT_CONTROL_PARENT_ID, -1, 1, ID_1, "nat-control", "nat-control is enabled");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public NatControlCommand(final HandlerChain parent) {
		new CommandTree() {
			{
		        registry = parent;
		        buildSyntaxTree();
		        registerCommand();
			}
		
		
		    // The instance initializer above assigns this field before buildSyntaxTree and
		    // registerCommand run; because the declaration has no initializer of its own, that
		    // assignment is not overwritten. The field also hides the outer CommandStack field
		    // inside the tree.
		    private HandlerChain registry;
		    static int tokenCounter = 0;
		    public static final int natControlToken = tokenCounter++;
		    public static final int rootToken = tokenCounter;
		
		    public static final int enabledValue = 1;
		
		    public void registerCommand() {
		        registry.addHandler("nat-control", this);
		    }
		
		    public Object execute(TokenReader reader) {
		        FirewallConfig config = reader.getConfig();
		        config.setNatControlEnabled(true);
		        return null;
		    }
		
		    public void buildSyntaxTree() {
		        initRootNode(rootToken);
		        addRangeHelpNode(natControlToken, rootToken, -1, enabledValue, enabledValue, "nat-control", "nat-control is enabled");
		    }
		};
	}
}
