/*
 * Parses management-only [MODE] under an interface. execute always marks the interface
 * management-only and, when a mode word was given, sets the individual flag from it. The
 * constructor also builds an anonymous CommandTree for the HandlerChain-style parser. That tree
 * attaches to the same interface command and only sets the management-only flag.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

public class ManagementOnlyCommand extends StateMachine {
    private InterfaceCommand registry;

    /**
     * The counter order gives MANAGEMENT_ONLY 0, MODE 1 and ROOT 2.
     */
    static int nodeCounter = 0;
    public static final int MANAGEMENT_ONLY_NODE = nodeCounter++;
    public static final int MODE_NODE = nodeCounter++;
    public static final int ROOT_NODE = nodeCounter++;

    public ManagementOnlyCommand(InterfaceCommand registry) {
        this.registry = registry;
        defineSyntax();
        register();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
		    static int constantCounter = 0;
		    public static final int KEYWORD_NODE = constantCounter++;
		    // This ROOT_NODE shadows the outer one, so inside the tree the root is 1 and the
		    // keyword is 0.
		    public static final int ROOT_NODE = constantCounter++;
		
		    private void registerCommand()
		    {
		
		        registry.addChild("management-only", this);
		    }
		
		    public String getDescription()
		    {
		        return null;
		    }
		
		    public Object execute(TokenReader reader)
		    {
		        // This tree has no mode slot, so it never touches the individual flag.
		        registry.getInterfaceConfig().setMgmtOnly(true);
		
		        return null;
		    }
		
		    private void buildGrammar()
		    {
		        //create root node
		        initRootNode(ROOT_NODE);
		
		        // KEYWORD node
		        // ----------
		        addHelpNode(KEYWORD_NODE, ROOT_NODE, -1,
		                    "management-only", " management-only ");
		    }

			{
		
		        buildGrammar();
		        registerCommand();
			}
		};
	}

    private void register() {
        this.registry.addChildCommand("management-only", this);
    }

    public String getModeName() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {
        FirewallInterface firewallInterface = registry.getDeviceConfig();
        firewallInterface.setManagementOnly(true);
        // MODE_NODE (1) is also the slot the mode word is written to. When it is null, the
        // individual flag keeps its previous value.
        String mode = args.getString(MODE_NODE);
        // The only mode the device takes here is "individual" (cluster management-only).
        if (mode != null) {
            firewallInterface.setManagementOnlyIndividual("individual".equals(mode.trim()));
        }
        return null;
    }

    private void defineSyntax() {
        resetToEmpty(ROOT_NODE);
        addNot(MODE_NODE, ROOT_NODE, ROOT_NODE, MODE_NODE, "management-only <interface-mode>");
        addLiteral(MANAGEMENT_ONLY_NODE, MODE_NODE, -1, "management-only", " management-only ");
    }
}
