/*
 * Parses "passive-interface default" or "passive-interface <name>" and applies it to the OSPFv3
 * process chosen by the last ospf command. The tree is built first, then the handler is registered
 * under "passive-interface" with the parent handler.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

/**
 * Handler to parse and handle "passive-interface" commands
 */
public final class PassiveInterfaceConfigHandler extends StateMachine {

  private static int idCounter = 0;

  private static final int PASSIVE_INTERFACE = idCounter++;
  private static final int PASSIVE_DEFAULT = idCounter++;
  private static final int PASSIVE_INTERFACE_NAME = idCounter++;
  private static final int ROOT = idCounter++;

  /**
   * default writes 1 into slot 1; an interface name goes into slot 0.
   */
  private static final int DEFAULT_FLAG_SET = 1;
  private static final int DEFAULT_FLAG_CLEAR = 0;

  private final OspfConfigHandler2 ospf;

  public PassiveInterfaceConfigHandler(OspfConfigHandler2 ospf) {
    this.ospf = ospf;
    definePassiveTree();
    ospf.registerHandler("passive-interface", this);
  }

   // ........................................
 
  @Override
  public Object execute(CommandArgs args) throws ConfigException {

    Ospfv3Process process = ospf.getProcess();
    // A non-zero slot 1 means default was entered, so the flag from args sets the default for all
    // interfaces; otherwise it applies only to the interface named in slot 0.
    if (args.getInt(DEFAULT_FLAG_SET) != DEFAULT_FLAG_CLEAR) {
      process.setPassiveInterfaceDefault(args.isFlag());
    } else {
      process.setPassiveInterface(args.getString(0), args.isFlag());
    }

    return null;
  }

  //.............................................................................

  /** Define the command tree for configuring this OSPF config handler. */
  private void definePassiveTree() {
    resetToEmpty(ROOT);

     addNot(PASSIVE_INTERFACE_NAME, ROOT, -1, 0, " Name of interface");

    // default
    addLiteralRange(PASSIVE_DEFAULT, ROOT, PASSIVE_INTERFACE_NAME, 1, 1,
            "default", "Suppress routing updates on all interfaces");

     addLiteral(PASSIVE_INTERFACE, PASSIVE_DEFAULT, -1, "passive-interface",
            "Suppress routing updates on an interface");
  }

}
