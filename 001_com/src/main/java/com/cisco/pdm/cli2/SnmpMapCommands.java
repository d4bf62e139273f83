/*
 * Parses "snmp-map <name>" and "deny version 1|2|2c|3". The first form looks up or creates the
 * named SnmpMap in the Firewall's map collection, stores it on the node snapshotted from the
 * CommandStack, and hands that node back through restore. "deny" is registered on that node and
 * sets the matching deny flag on the map the node holds. The map name is kept in slot 0, the
 * command code in slot 1 and the version code in slot 2.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.gateway.SnmpMap;

public class SnmpMapCommands
  extends StateMachine
{
  static int tokenCounter = 0;
  static final int snmpMapToken      = tokenCounter++;
  static final int snmpMapNameArg    = tokenCounter++;
  static final int denyToken         = tokenCounter++;
  static final int versionToken      = tokenCounter++;
  static final int version1Token     = tokenCounter++;
  static final int version2Token     = tokenCounter++;
  static final int version2cToken    = tokenCounter++;
  static final int version3Token     = tokenCounter++;
  static final int rootNode          = tokenCounter++;

  /**
   * Codes written into commandIndex and versionIndex. A command code of noCommand, or any other
   * unlisted value, makes execute return an error string.
   */
  static final int snmpMapCommand = 1;
  static final int denyCommand = 2;
  static final int noCommand = 0;
  static final int denyVersion1 = 10;
  static final int denyVersion2 = 20;
  static final int denyVersion2c = 25;
  static final int denyVersion3 = 30;
  static final int mapNameIndex = 0;
  static final int commandIndex = 1;
  static final int versionIndex = 2;

  private CommandStack configContext;
  private CommandNode snmpMapNode;

  public SnmpMapCommands(CommandStack configContext) {
    this.configContext = configContext;
    this.snmpMapNode = configContext.snapshot();
    buildCommandTree();
    registerCommands();
  }

  private void registerCommands() {
    this.configContext.register("snmp-map", this);
    this.snmpMapNode.registerHandler("deny", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    int cmd = 0; 
    // The pre-increment makes this read slot 1 (commandIndex).
    switch ( args.getInt( ++cmd )) {
      case snmpMapCommand: { 
        //snmp-map name
        String mapName = args.getString( 0 );
        KeyedCollection snmpMaps = args.getConfig().getSnmpMaps();
        // An existing map is reused, so repeating the command with the same name reselects the
        // same map.
        if (! snmpMaps.containsKey(mapName))  {
          snmpMaps.addEntry(new SnmpMap(mapName));
        }
        SnmpMap snmpMap = (SnmpMap)snmpMaps.getEntry(mapName);
        snmpMapNode.setValue(snmpMap);
        configContext.restore(snmpMapNode);
        break;
      } case denyCommand: {
        //deny version
        int arg=1;
        // Works on whatever map an earlier snmp-map command stored on the node.
        SnmpMap snmpMap = (SnmpMap) snmpMapNode.getValue();
        // The pre-increment makes this read slot 2 (versionIndex); an unrecognised code leaves the
        // map unchanged.
        switch ( args.getInt( ++arg )) {
          case denyVersion1: { snmpMap.setDenyVersion1(true) ; break;
          } case denyVersion2: {snmpMap.setDenyVersion2(true) ; break;
          } case denyVersion2c: {snmpMap.setDenyVersion2c(true) ; break;
          } case denyVersion3: {snmpMap.setDenyVersion3(true) ; break;
          } default: {
            break;
          }
        }
        break;
      } default: {
       return "Wrong command, while parsing snmp-map CLI";
      }
    }
    return null; 
  }

  private void buildCommandTree() {
   //snmp-map name
    resetToEmpty( rootNode );
    // Declared back to front: "snmp-map" takes a name into slot 0. Otherwise "deny" must be
    // followed by "version" and one of 1, 2, 2c or 3, tried in that order.
    addLiteralRange( version3Token,  rootNode, -1,             versionIndex, denyVersion3,  "3",       "deny version 3");
    addLiteralRange( version2cToken, rootNode, version3Token,  versionIndex, denyVersion2c, "2c",      "deny version 2c");
    addLiteralRange( version2Token,  rootNode, version2cToken, versionIndex, denyVersion2,  "2",       "deny version 2");
    addLiteralRange( version1Token,  rootNode, version2Token,  versionIndex, denyVersion1,  "1",       "deny version 1");
    addLiteral(      versionToken,   version1Token, -1,                                     "version", "deny _version_ <version_string>");
    addLiteralRange( denyToken,      versionToken, -1,         commandIndex, denyCommand,   "deny",    "_deny_ version <version_string>");
    addNot         ( snmpMapNameArg, rootNode, -1, mapNameIndex,                                       "snmp-map <map_name>");
    addLiteralRange( snmpMapToken,  snmpMapNameArg,denyToken,  commandIndex, snmpMapCommand, "snmp-map","_snmp-map_ <map_name>");
  }

}
