/*
 * Parses management-access IFNAME and records the interface name as the management-access
 * interface in the config. The second constructor builds the same two-token grammar as an
 * anonymous CommandTree for the HandlerChain parser. That version writes to the config's
 * references instead of its extra settings.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.Firewall;

public class ManagementAccessCommand extends StateMachine {
    private CommandStack registry;

    public ManagementAccessCommand(CommandStack registry) {
        this.registry = registry;
        this.defineSyntax();
        this.register();
    }

    public void register() {
        this.registry.register("management-access", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall config = args.getConfig();
        // Slot 0 holds the interface name. The config is used without a null check, so a config
        // must be present in args.
        config.getExtraSettings().setManagementAccess(
                args.getString(0));
        return null;
    }

    public void defineSyntax() {
        // The root is node 2. Node 1 takes the interface name into slot 0, and node 0 is the
        // keyword that leads to it.
        this.resetToEmpty(2);
        this.addNot(1, 2, -1, 0, "interface name");
        this.addLiteral(0, 1, -1, "management-access", "management-access enabled");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public ManagementAccessCommand(final HandlerChain parent) {
		new CommandTree() {
			{
		        registry = parent;
		        buildSyntaxTree();
		        registerCommand();
			}
		
		
		    private HandlerChain registry;
		
		    public void registerCommand() {
		        registry.addHandler("management-access", this);
		    }
		
		    public Object execute(TokenReader reader) {
		        FirewallConfig config = reader.getConfig();
		        config.getReferences().setManagementAccess(reader.getString(0));
		        return null;
		    }
		
		    public void buildSyntaxTree() {
		        initRootNode(2);
		        addElseNode(1, 2, -1, 0, "interface name");
		        addHelpNode(0, 1, -1, "management-access", "management-access enabled");
		    }
		};
	}
}
