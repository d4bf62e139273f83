package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;

import com.cisco.pdm.pdmdata.ospf.ObjectCollection;

/**
 * Parser supporting the "routing" config command
 */
public class RoutingCommand extends StateMachine {

    private CommandStack registry;
    public static final int ROUTING_ID              = 0;
    public static final int INTERFACE_ID            = 1;
    public static final int INTERFACE_NAME_ID       = 2;
    public static final int ROOT_ID                 = 3;
    /**
     * Serves as both the slot number and the stored value; process tests int slot 1 against it.
     */
    final int VALUE_ONE                             =1;

    public RoutingCommand(CommandStack registry) {
        this.registry = registry;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        registry.register("routing", this);
    }

    /**
     * Implement the actual callback processing for the command
     *
     * @param args the arguments
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        // Plain "routing" with no interface changes nothing. With "interface NAME", the named
        // object is fetched or created.
        ObjectCollection cfg = args.getConfig().getExtraSettings().getObjectCollection();
        if (args.getInt(1) == VALUE_ONE) {
            cfg.getOrCreateObject(args.getString(1));
        }
        return null;
    }

    /**
     * Builds the syntax tree for parsing "routing" config command
     */
    private void buildSyntax() {
        resetToEmpty(ROOT_ID);

        // The interface name goes into string slot 1, which process reads back.
        this.addNot(INTERFACE_NAME_ID, ROOT_ID, -1, VALUE_ONE, "routing interface name");
        this.addLiteralRange ( INTERFACE_ID,  INTERFACE_NAME_ID,     -1, VALUE_ONE, VALUE_ONE, "interface", "interface keyword");
        this.addLiteral ( ROUTING_ID, INTERFACE_ID, -1, "routing",  "routing keyword for specifying OSPF specific Interface properties");    
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public RoutingCommand(final HandlerChain parent) {
		new CommandTree() {
			{
				registry = parent;
				defineKeywords();
				registerCommand();
			}
		
			private HandlerChain registry;
		
			private void registerCommand() {
				registry.addHandler("routing", this);
			}
		
			/**
			 * Slot 1 is shared: the int is 1 when "interface" was given, and the string is the interface
			 * name.
			 */
			final int interfaceArgIndex = 1;
		
			public Object execute(TokenReader reader) {
				Object returnObj = null;
				FirewallConfig root = reader.getConfig();
				OspfProcessTable ospfProcesses = root.getReferences().getOspfProcesses();
				// findOrCreate, so repeating the command for the same name does not add a second process.
				if (reader.getInt(interfaceArgIndex) == 1) {
					ospfProcesses.findOrCreateProcess(reader
							.getString(interfaceArgIndex));
				}
				return returnObj;
			}
		
			/* ********* begin code added for Get Help tree support ********* */
			public final static int ROUTING_KEYWORD = 0;
		
			public final static int INTERFACE_KEYWORD = 1;
		
			public final static int INTERFACE_NAME = 2;
		
			public final static int ROOT_TOKEN = 3;
		
			private void defineKeywords() {
				initRootNode(ROOT_TOKEN);
				addElseNode(INTERFACE_NAME, ROOT_TOKEN, -1, 1,
						"routing interface name");
				addRangeHelpNode(INTERFACE_KEYWORD, INTERFACE_NAME, -1, 1, 1,
						"interface", "interface keyword");
				addHelpNode(ROUTING_KEYWORD, INTERFACE_KEYWORD, -1, "routing",
						"routing keyword for specifying OSPF specific Interface properties");
			}
		
			/* ********* end code added for Get Help tree support ********* */
		};
	}
}
