package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NamedEntry;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IcmpTypeGroup;

import com.cisco.pdm.pdmdata.acl.ServiceGroup;

/**
 * This class defines the icmp-type grammar
 */

public class IcmpTypeCommand extends StateMachine implements Grammar, DescriptionCommand2.DescriptionOwner {
    private ObjectGroupCommand objectGroup;
    private CommandStack stack;
    private CommandNode node;

    static int counter = 0;
    private static final int ICMP_TYPE_KEYWORD = counter ++;
    private static final int GROUP_NAME = counter ++;
    private static final int ROOT = counter ++;

    public IcmpTypeCommand(ObjectGroupCommand objectGroup) {
        this.objectGroup = objectGroup;
        this.stack = objectGroup.getStack();
        // Rules added through addRule attach to this snapshot, which is taken once at
        // construction.
        node = stack.snapshot();
        defineKeywords();
        registerWithGroup();
    }

    private void registerWithGroup() {
        objectGroup.addCommand("icmp-type", this);
    }

    @Override
    public void addRule(String grammar, CommandCallback callback) {
        node.registerHandler(grammar, callback);
    }

    public ServiceGroup getGroup() {
        return (ServiceGroup) node.getValue();
    }

    /**
     * Returns the same value as getGroup; the cast assumes execute has stored a ServiceGroup.
     */
    @Override
    public ServiceGroup getRoot() {
        return (ServiceGroup) node.getValue();
    }

	@Override
	public Object execute(CommandArgs args) {
	    // 128 is passed as the ServiceGroup type. The group the table returns, not the new
	    // instance, is the one stored on the node.
	    ServiceGroup group = (ServiceGroup)args.getConfig().getNameTable().addNetworkObject(
	            new ServiceGroup(128, args.getString(GROUP_NAME)));
	    node.setValue(group);
	    // Restores the stack to the snapshot node, which now carries this group as its value.
	    stack.restore(node);
	    return null;
	}

	public void defineKeywords() {
        resetToEmpty(ROOT);
        addNot(GROUP_NAME, ROOT, -1, (1), "icmp-type group name");
        addLiteral (ICMP_TYPE_KEYWORD,GROUP_NAME, -1, "icmp-type", "icmp-type keyword");
    }

  /*
   * The older generation's parser: "object-group icmp-type <name>" creates the group and makes it
   * the target for later description commands. (Adapted to the members that stand: the entry is a
   * CommandNode, handlers are CommandHandlers, the entry becomes current as in ProtocolCommand.)
   */
  // Set in both constructors: the node of the generation that did not build this command takes that
  // generation's child registrations (each child registers with both) and is never made current.
  private CommandNode entryList = new CommandNode(null);

  public IcmpTypeCommand(final ObjectGroupCommand2 context) {
    node = new CommandNode(null);
    final HandlerChain commandTable = context.getRegistry();
    // Taken before defineSyntax. Description handlers are added to this entry rather than to the
    // shared chain.
    entryList = commandTable.snapshot();
    context.addEntry("icmp-type", new CommandTree() {
      public Object execute(TokenReader reader) {
        FirewallConfig firewall = reader.getConfig();
        // The group name comes from string slot 1, the slot set by the name node below.
        IcmpTypeGroup group = new IcmpTypeGroup(reader.getString(1));
        entryList.setData(group);
        // The same entry is made current again on every execute, now carrying the new group.
        commandTable.setCurrent(entryList);
        group.setParent2(firewall);
        firewall.addUserNameRule(group);
        return null;
      }

      {
        initRootNode(2);
        addElseNode(1, 2, -1, 1, "icmp-type group name");
        addHelpNode(0, 1, -1, "icmp-type", "icmp-type keyword");
      }
    });
  }

  public void addDescriptionHandler(String descr, CommandHandler desc) {
    entryList.registerHandler(descr, desc);
  }

  public IcmpTypeGroup getTypeValue() {
    return (IcmpTypeGroup)entryList.getData();
  }

  /**
   * Returns whichever group the latest execute stored. The same entry object is reused for every
   * group.
   */
  public NamedEntry getDescriptionTarget() {
    return (NamedEntry)entryList.getData();
  }
}
