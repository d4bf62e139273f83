/*
 * Handles same-security-traffic permit inter-interface or intra-interface by setting the matching
 * same-security flag. The keyword that matched stores 1 or 2 in integer 1, and execute switches on
 * that value. A second constructor builds the same grammar as an anonymous CommandTree on a
 * HandlerChain. That tree writes the intra-interface flag through the config's connection options.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.Firewall;

public class SameSecurityTrafficCommand
    extends StateMachine
{

    private CommandStack registry;

    public SameSecurityTrafficCommand(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("same-security-traffic", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        switch (args.getInt(1))
        {
        // inter-interface stores 1 (INTRA_INTERFACE) and intra-interface stores 2
        // (INTER_INTERFACE). So permit inter-interface takes this first case and sets the
        // inter-interface flag; any other value changes nothing.
        case INTRA_INTERFACE:
            config.setSameSecurityInterInterface(true);
            break;
        case INTER_INTERFACE:
            config.setSameSecurityIntraInterface(true);
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * INTRA_INTERFACE and INTER_INTERFACE also serve as the codes in execute. As node ids they
     * name other words; for example, INTRA_INTERFACE is the permit literal.
     */
    public static final int ROOT = 0;
    public static final int INTRA_INTERFACE = 1;
    public static final int INTER_INTERFACE = 2;
    public static final int PERMIT = 3;
    public static final int SAME_SECURITY_KEYWORD = 4;

    private void defineSyntax()
    {
        resetToEmpty(SAME_SECURITY_KEYWORD);
        addLiteralRange(PERMIT, SAME_SECURITY_KEYWORD, SAME_SECURITY_KEYWORD, INTRA_INTERFACE, 2, "intra-interface", "same interface traffic enabled");
        addLiteralRange(INTER_INTERFACE, SAME_SECURITY_KEYWORD, PERMIT, INTRA_INTERFACE, 1, "inter-interface", "same security traffic enabled");
        addLiteral(INTRA_INTERFACE, INTER_INTERFACE, -1, "permit", "permit");
        addLiteral(ROOT, INTRA_INTERFACE, -1, "same-security-traffic", "same security traffic");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SameSecurityTrafficCommand(final HandlerChain parent) {
		new CommandTree() {
			{
				// The field is declared below this block with no initializer, so textual-order
				// initialization keeps this value. Adding one there would reset it after
				// registration.
				registry = parent;
				defineKeywords();
				registerCommand();
			}
		
			private HandlerChain registry;
		
			private void registerCommand() {
				registry.addHandler("same-security-traffic", this);
			}
		
			public Object execute(TokenReader reader) {
				FirewallConfig root = reader.getConfig();
				// 1 means inter-interface and 2 intra-interface; any other value returns without a
				// change.
				int parmValue = reader.getInt(1);
		
				switch (parmValue) {
		
				case 1:
					root.setSameSecurityInterInterface(true);
					break;
				case 2:
					root.getReferences().getConnectionOptions().setSameSecurityIntraInterface(true);
					break;
				default:
					return null;
				}
				return null;
			}
		
			/* ********* begin code added for Get Help tree support ********* */
			public final static int SAME_SECURITY_TRAFFIC_KEYWORD = 0;
		
			public final static int PERMIT_KEYWORD = 1;
		
			public final static int INTER_INTERFACE_KEYWORD = 2;
		
			public final static int INTRA_INTERFACE_KEYWORD = 3;
		
			public final static int ROOT_TOKEN = 4;
		
			// Same shape as defineSyntax: intra-interface stores 2 and inter-interface stores 1 in
			// slot 1. permit leads into the inter-interface node, which has intra-interface as its
			// alternative.
			private void defineKeywords() {
				initRootNode(ROOT_TOKEN);
				addRangeHelpNode(INTRA_INTERFACE_KEYWORD, ROOT_TOKEN, ROOT_TOKEN, 1, 2, "intra-interface",
						"same interface traffic enabled");
				addRangeHelpNode(INTER_INTERFACE_KEYWORD, ROOT_TOKEN, INTRA_INTERFACE_KEYWORD, 1, 1,
						"inter-interface", "same security traffic enabled");
				addHelpNode(PERMIT_KEYWORD, INTER_INTERFACE_KEYWORD, -1, "permit", "permit");
				addHelpNode(SAME_SECURITY_TRAFFIC_KEYWORD, PERMIT_KEYWORD, -1, "same-security-traffic",
						"same security traffic");
			}
			/* ********* end code added for Get Help tree support ********* */
		};
	}
}
