package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.ServiceGroup;

/**
 * This class defines the icmp-type grammar
 */

public class IcmpTypeCommand extends StateMachine implements Grammar {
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
}
