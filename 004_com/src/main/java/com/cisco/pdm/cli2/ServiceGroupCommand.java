/*
 * Handles the service object-group command: it parses a group name and a protocol keyword, creates
 * a ServiceGroup and adds it to the firewall configuration. It registers under "service" with
 * ObjectGroupCommand2 and uses that command's registry chain, taking a snapshot node whose data is
 * the group most recently created. Making that node current lets later lines, such as descriptions
 * registered through addDescriptionHandler, reach the same group through getServiceGroup or
 * getDescriptionTarget.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.NamedEntry;
import com.cisco.pdm.pdmdata.ServiceGroup;

public class ServiceGroupCommand extends CommandTree
    implements DescriptionCommand2.DescriptionOwner {

    private ObjectGroupCommand2 objectGroupCommand;
    private HandlerChain chain;
    private CommandNode node;
    static int nextConstant = 0;
    private static final int SERVICE_KEYWORD;
    private static final int GROUP_NAME;
    private static final int TCP_KEYWORD;
    private static final int UDP_KEYWORD;
    private static final int TCP_UDP_KEYWORD;
    private static final int ROOT;
    /**
     * Protocol numbers stored by the keyword nodes: 6 for tcp, 17 for udp and 5 for tcp-udp.
     */
    private static final int UDP_PROTOCOL = 17;
    private static final int TCP_PROTOCOL = 6;
    private static final int TCP_UDP_PROTOCOL = 5;

    private void registerCommand() {
        objectGroupCommand.addEntry("service", this);
    }

    public void addDescriptionHandler(String s, CommandHandler commandhandler) {
        node.registerHandler(s, commandhandler);
    }

    public ServiceGroup getServiceGroup() {
        return (ServiceGroup)node.getData();
    }

    /**
     * Returns the same node data as getServiceGroup, typed as NamedEntry for the description
     * sub-command.
     */
    public NamedEntry getDescriptionTarget() {
        return (NamedEntry)node.getData();
    }

    public ServiceGroupCommand(ObjectGroupCommand2 objectgroupcommand2) {
        objectGroupCommand = objectgroupcommand2;
        chain = objectgroupcommand2.getRegistry();
        node = chain.snapshot();
        buildGrammar();
        registerCommand();
    }

    public Object execute(TokenReader tokenreader) {
        FirewallConfig firewallconfig = tokenreader.getConfig();
        // The name and the protocol both use index 1, read once as a string and once as an int.
        // For "service web tcp" this builds a group named web with protocol 6. A new group is
        // built on every call; no existing group of that name is looked up.
        ServiceGroup servicegroup = new ServiceGroup(tokenreader.getString(1), tokenreader.getInt(1));
        node.setData(servicegroup);
        chain.setCurrent(node);
        // The parent link and the user-rule entry attach the group to the configuration taken from
        // this token reader.
        servicegroup.setParent2(firewallconfig);
        firewallconfig.addUserRule(servicegroup);
        return null;
    }

    public void buildGrammar() {
        initRootNode(ROOT);
        // The three protocol keywords each write their protocol number into int slot 1, and the
        // name node writes the group name into string slot 1.
        addRangeHelpNode(TCP_UDP_KEYWORD, ROOT, -1, 1, TCP_UDP_PROTOCOL, "tcp-udp", "tcp-udp keyword");
        addRangeHelpNode(UDP_KEYWORD, ROOT, TCP_UDP_KEYWORD, 1, UDP_PROTOCOL, "udp", "udp keyword");
        addRangeHelpNode(TCP_KEYWORD, ROOT, UDP_KEYWORD, 1, TCP_PROTOCOL, "tcp", "tcp keyword");
        addElseNode(GROUP_NAME, TCP_KEYWORD, -1, 1, "service group name");
        addHelpNode(SERVICE_KEYWORD, GROUP_NAME, -1, "service", "service keyword");
    }

    static  {
        SERVICE_KEYWORD = nextConstant++;
        GROUP_NAME = nextConstant++;
        TCP_KEYWORD = nextConstant++;
        UDP_KEYWORD = nextConstant++;
        TCP_UDP_KEYWORD = nextConstant++;
        ROOT = nextConstant++;
    }
}
