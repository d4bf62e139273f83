/*
 * Handles "snmp-map <name>", which finds or creates an SnmpMap in the service configuration and
 * makes current a snapshot node holding it. It also handles the "deny version <v>" subcommand on
 * that node, which sets one deny flag on the map. Because the same tree is registered under both
 * words, a deny line misses "snmp-map" at node 0 and continues at "deny". A deny line relies on an
 * earlier snmp-map line having stored the map in mapTable.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.gtpmap.SnmpMap;

public class SnmpMapCommand
        extends CommandTree {
    private HandlerChain registrar;
    /**
     * This snapshot is taken once in the constructor. It holds the map chosen by the latest
     * snmp-map command, and "deny" is registered on it.
     */
    private CommandNode mapTable;

    static int constantCounter = 0;
    final static int SNMP_MAP_KEYWORD = constantCounter++;
    final static int SNMP_MAP_NAME = constantCounter++;
    final static int DENY_KEYWORD = constantCounter++;
    final static int DENY_VERSION_KEYWORD = constantCounter++;
    final static int VERSION_1_NODE = constantCounter++;
    final static int VERSION_2_NODE = constantCounter++;
    final static int VERSION_2C_NODE = constantCounter++;
    final static int VERSION_3_NODE = constantCounter++;
    final static int ROOT_INDEX = constantCounter++;

    /**
     * These are the values the snmp-map and deny keywords write to int slot 1. The same numbers 1
     * and 2 are also passed as the first number of those builders, equal to MODE_INDEX and
     * VERSION_INDEX.
     */
    final static int MODE_MAP = 0x0001;
    final static int MODE_DENY = 0x0002;
    final static int MODE_NONE = 0x0000;

    /**
     * These are the values the version nodes write to int slot 2, and execute maps each one to a
     * setDenyVersion call. For example, "deny version 2c" yields 0x19 and sets the 2c flag.
     */
    final static int VERSION_1_CODE = 0x0A;
    final static int VERSION_2_CODE = 0x14;
    final static int VERSION_2C_CODE = 0x19;
    final static int VERSION_3_CODE = 0x1E;

    final static int NAME_INDEX = 0;
    final static int MODE_INDEX = 1;
    final static int VERSION_INDEX = 2;

    public SnmpMapCommand(HandlerChain register) {

        this.registrar = register;
        mapTable = register.snapshot();
        buildGrammar();
        registerCommand();
    }//End SnmpMapCommand

    //---------------------------------------------------------------------
    private void registerCommand() {
        registrar.addHandler("snmp-map", this);
        mapTable.registerHandler("deny", this);
    }//End registerCommand

    //---------------------------------------------------------------------
    public Object execute(TokenReader reader) {
        String map_name = null;
        SnmpMap snmp = null;
        HashCollection maps = null;
        int index = 0;

        switch (reader.getInt(1)) {
        case MODE_MAP:
            map_name = reader.getString(0);
            maps = reader.getConfig().getServiceConfig().getSnmpMaps();
            // A map with the same name is reused, so repeating snmp-map only selects it again.
            if (!maps.containsKey(map_name)) {
                snmp = new SnmpMap(map_name);
                maps.add(snmp);
            }
            snmp = (SnmpMap)maps.get(map_name);
            mapTable.setData(snmp);
            //point to the map configurator
            registrar.setCurrent(mapTable);
	    break;//End MODE_MAP
        case MODE_DENY:
            snmp = (SnmpMap)mapTable.getData();
            int tmp = 0;
                    switch (reader.getInt(2)) { //deny version
                    case VERSION_1_CODE:
                        snmp.setDenyVersion1(true);
                        break;//End if VERSION_1_CODE
                    case VERSION_2_CODE:
                        snmp.setDenyVersion2(true);
                        break;//End if VERSION_2_CODE
                    case VERSION_2C_CODE:
                        snmp.setDenyVersion2c(true);
                        break;//End if VERSION_2C_CODE
                    case VERSION_3_CODE:
                        snmp.setDenyVersion3(true);
                        break;//End if VERSION_3_CODE
                    default:
                        break;
                    }//End switch version
	    break;//End MODE_DENY
        default:
	    return "Wrong command, while parsing snmp-map CLI";
        }//End switch command
        return null;
    }//End execute

    private void buildGrammar() {
        initRootNode(ROOT_INDEX);

        // On a miss the version nodes chain 1, 2, 2c, 3, and a miss on "3" ends in a syntax error.
        // Every match goes to the root.
        addRangeHelpNode(VERSION_3_NODE, ROOT_INDEX, -1, MODE_DENY,
                         VERSION_3_CODE, "3", "deny version 3");
        addRangeHelpNode(VERSION_2C_NODE, ROOT_INDEX, VERSION_3_NODE,
                         MODE_DENY, //index to snmp MODE
                         VERSION_2C_CODE, "2c",
                         "deny version 2c");
        addRangeHelpNode(VERSION_2_NODE, ROOT_INDEX, VERSION_2C_NODE, MODE_DENY,
                         VERSION_2_CODE, "2", "deny version 2");
        addRangeHelpNode(VERSION_1_NODE, ROOT_INDEX, VERSION_2_NODE, MODE_DENY,
                         VERSION_1_CODE, "1", "deny version 1");
        addHelpNode(DENY_VERSION_KEYWORD, VERSION_1_NODE, -1,
                    "version", "deny _version_ <version_string>");
        addRangeHelpNode(DENY_KEYWORD, DENY_VERSION_KEYWORD, -1, MODE_MAP,
                         MODE_DENY, "deny", "_deny_ version <version_string>");
        addElseNode(SNMP_MAP_NAME, ROOT_INDEX, -1, 0, "snmp-map <map_name>");
        addRangeHelpNode(SNMP_MAP_KEYWORD, SNMP_MAP_NAME, DENY_KEYWORD,
                         MODE_MAP, MODE_MAP,
                         "snmp-map", "_snmp-map_ <map_name>");
    }
}//End class
