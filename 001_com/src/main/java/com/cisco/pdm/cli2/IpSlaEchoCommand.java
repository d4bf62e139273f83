/*
 * Parses type echo protocol ipIcmpEcho HOST interface NAME inside an SLA entry and copies the host
 * and interface into the SLA's current KeyEntry. It works on a copy of the SLA command's settings
 * node. addEntry registers sub-handlers into that copy, and execute stores the updated entry in it
 * and hands it back to the command stack with restore.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.KeyEntry;

public class IpSlaEchoCommand extends StateMachine {
  private SlaCommand registry;
  private CommandNode entryTable;
  private CommandStack configStore;

  /**
   * The counter order fixes the node ids: TYPE 0, ECHO 1, PROTOCOL 2, IP_ICMP_ECHO 3, HOSTNAME 4,
   * INTERFACE 5, INTERFACE_NAME 6 and ROOT 7.
   */
  static int nodeCounter = 0;
  final static int TYPE_NODE = nodeCounter++;
  final static int ECHO_NODE = nodeCounter++;
  final static int PROTOCOL_NODE = nodeCounter++;
  final static int IP_ICMP_ECHO_NODE = nodeCounter++;
  final static int HOSTNAME_NODE = nodeCounter++;
  final static int INTERFACE_NODE       = nodeCounter++;
  final static int INTERFACE_NAME_NODE  = nodeCounter++;
  final static int ROOT_NODE = nodeCounter++;

  public IpSlaEchoCommand(SlaCommand registry) {
    this.registry = registry;
    this.entryTable = registry.copySettings();
    this.configStore = registry.getRegistry();

    defineSyntax();
    register();
  }

  private void register() {
    this.registry.addListener("type", this);
  }

  public void addEntry(String name, CommandCallback callback) {
        this.entryTable.registerHandler(name, callback);
    }

  public Object getEntryValue() {
        return this.entryTable.getValue();
    }

  @Override
  public Object execute(CommandArgs args) throws ConfigException {
    // The SLA command holds the entry being edited, and the cast requires it to be a KeyEntry.
    KeyEntry keyEntry = (KeyEntry) this.registry.getSlaValue();
      // The ipIcmpEcho literal writes its own node id, 3, into slot 1, so this branch runs only
      // when that keyword matched.
      if (IP_ICMP_ECHO_NODE == args.getInt(1)) {

                // Slot 2 holds the host token and slot 3 holds the interface name.
                keyEntry.setTrackedIp(args.getObject(2).toString());
        keyEntry.setTargetInterface(args.getString(3));
                this.entryTable.setValue(keyEntry);
                this.configStore.restore(this.entryTable);

      }
      return null;
  }

  public void defineSyntax() {
    resetToEmpty(ROOT_NODE);
        addNot(INTERFACE_NAME_NODE, ROOT_NODE, -1, 3, "Interface name");
    addLiteral(INTERFACE_NODE, INTERFACE_NAME_NODE, -1, "interface", "interface");
    addChar(HOSTNAME_NODE, INTERFACE_NODE, -1, 2, "hostname or ipaddress");
    addLiteralRange(IP_ICMP_ECHO_NODE, HOSTNAME_NODE, -1, 1, IP_ICMP_ECHO_NODE, "ipIcmpEcho", "IP icmp type protocol");
    addLiteral(PROTOCOL_NODE, IP_ICMP_ECHO_NODE, -1, "protocol", "monitoring type echo protocol");
        addLiteral(ECHO_NODE, PROTOCOL_NODE, -1, "echo", "monitoring type echo");
        addLiteral(TYPE_NODE, ECHO_NODE, -1, "type", "monitoring type");
    }
}
