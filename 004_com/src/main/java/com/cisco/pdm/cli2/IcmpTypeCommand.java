/*
 * Handles an icmp-type object group. It registers with ObjectGroupCommand2 and keeps a
 * CommandEntry snapshot of that command's chain. On execute it creates an IcmpTypeGroup, stores it
 * as the entry's data, adds the entry to the chain and adds the group to the firewall. Description
 * handlers attach to the same entry and read the group back as their target.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NamedEntry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IcmpTypeGroup;

public class IcmpTypeCommand extends CommandTree implements DescriptionCommand2.DescriptionOwner {
  private ObjectGroupCommand2 context;
  private HandlerChain commandTable;
  private CommandEntry entryList;
  static int nextId;
  private static final int KEYWORD_ID, GROUP_ID, ROOT_ID;
  
  static {
    // Node ids are handed out in order, giving 0, 1 and 2, and nextId ends at 3.
    nextId = 0;
    KEYWORD_ID = nextId++;
    GROUP_ID = nextId++;
    ROOT_ID = nextId++;
  }

  public IcmpTypeCommand(ObjectGroupCommand2 context) {
    super();
    this.context = context;
    commandTable = context.getRegistry();
    // The snapshot is taken once per instance, so each execute reuses and re-adds this same entry
    // with new data.
    entryList = commandTable.snapshot();
    defineSyntax();
    registerIcmpType();
  }
  
  private void registerIcmpType() {
    context.registerObjectGroup("icmp-type", this);
  }

  public void addDescriptionHandler(String descr, Handler desc) {
    entryList.addHandler(descr, desc);
  }

  public IcmpTypeGroup getTypeValue() {
    return (IcmpTypeGroup)entryList.getData();
  }
  
  public NamedEntry getDescriptionTarget() {
    return (NamedEntry)entryList.getData();
  }

  public Object execute(TokenReader reader) {
    Firewall firewall = reader.getConfig();
    // String slot 1 is the index given to the GROUP_ID node below.
    IcmpTypeGroup group = new IcmpTypeGroup(reader.getString(1));
    entryList.setData(group);
    commandTable.addEntry(entryList);
    // The group is linked to the firewall before being added to it.
    group.setFirewall(firewall);
    firewall.addGroup(group);
    return null;
  }
  
  public void defineSyntax() {
    initRootNode(ROOT_ID);
    addStringNode(GROUP_ID, ROOT_ID, -1, 1, "icmp-type group name");
    addHelpNode(KEYWORD_ID, GROUP_ID, -1, "icmp-type", "icmp-type keyword");
  }
}
