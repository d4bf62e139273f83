package com.cisco.pdm.cli2;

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
}
