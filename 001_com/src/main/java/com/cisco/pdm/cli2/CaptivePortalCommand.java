/*
 * Parses a "captive-portal" line and adds one CaptivePortal entry to the configuration's entry
 * table each time it executes. The tree offers "global", which writes 0 to int slot 1, or
 * "interface <name>", which writes 1 to slot 1 and the name to string slot 1. Either is followed
 * by an optional "port <n>" in int slot 2. Execute turns those slots into a type, an interface
 * name and a port.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.CaptivePortal;

//****************************************************************************
//****************************************************************************
//****************************************************************************
//**
//** captive-portal config command
//**
//****************************************************************************
//****************************************************************************
//****************************************************************************

/**
 * Parser supporting the "captive-portal" config command
 */
public class CaptivePortalCommand extends StateMachine {
    private CommandStack registry;

    static int tokenCounter = 0;
    public static final int CAPTIVE_PORTAL_ID      = tokenCounter++; //0
    public static final int GLOBAL_ID              = tokenCounter++; //1
    public static final int INTERFACE_ID           = tokenCounter++; //2
    public static final int INTERFACE_NAME_ID      = tokenCounter++; //3
    public static final int PORT_ID                = tokenCounter++; //4
    public static final int PORT_NUMBER_ID         = tokenCounter++; //5
    public static final int ROOT_ID                = tokenCounter; //6

    /**
     * VALUE_ONE, VALUE_ONE_B and VALUE_ONE_C all equal 1, so the tree, the interface check and the
     * type chosen in execute use the same number under different names.
     */
    public static final int VALUE_ONE        = 1;
    public static final int VALUE_TWO        = 2;
    public static final int VALUE_ONE_B      = 1;
    public static final int VALUE_ZERO       = 0;

    public static final int VALUE_ONE_C      = 1;

    public CaptivePortalCommand(CommandStack registry) {
        this.registry = registry;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    public void registerKeyword() {
        registry.register("captive-portal", this);
    }

    /**
     * Adds a captive portal entry built from the parsed arguments.
     * Without an interface name the portal applies to all interfaces;
     * the port defaults to 885.
     *
     * @param args the arguments
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        int type;
        String interfaceName=null;
        int port=885;
        // A port slot of 0 is treated as no port, so "port 0" also yields the default. For
        // example, "captive-portal global port 8080" stores port 8080 with type 1 and no interface
        // name.
        if (args.getInt(2) != VALUE_ZERO){
            port = args.getInt(2);
        }
        if (args.getInt(1)== VALUE_ONE_B){
            interfaceName = args.getString(1);
        }
        // Type 1 goes with a null interface name and type 2 with a named one. For example,
        // "captive-portal interface inside" gives type 2, "inside" and port 885.
        if (interfaceName== null){
            type=VALUE_ONE_C;
        }
        else {

            type= VALUE_TWO;
        }            		 
    	        
        args.getConfig().getExtraSettings().getEntryTable().addEntry(new CaptivePortal (type, interfaceName, port));
        return null;            
    }

    /**
     * Builds the syntax tree for parsing captive-portal command line
     */
    public void buildSyntax() {
        resetToEmpty(ROOT_ID);
        this.addNot( INTERFACE_NAME_ID, PORT_ID, -1, VALUE_ONE, "Interface Name");
        this.addLiteralRange ( INTERFACE_ID,  INTERFACE_NAME_ID,     -1, VALUE_ONE, VALUE_ONE, "interface", "interface keyword");
        // The port range runs from 0 to 0xFFFF (65535) and writes to int slot 2, the slot execute
        // reads for the port.
        this.addRange(PORT_NUMBER_ID, ROOT_ID, -1, VALUE_TWO, VALUE_ZERO , 0xFFFF, "port number");
        this.addLiteral ( PORT_ID, PORT_NUMBER_ID, ROOT_ID, "port", "port");

        this.addLiteralRange( GLOBAL_ID, PORT_ID, INTERFACE_ID, VALUE_ONE, VALUE_ZERO, "global", "All Interfaces");

        this.addLiteral(CAPTIVE_PORTAL_ID, GLOBAL_ID, -1, "captive-portal", "captive-portal");
    }
}
