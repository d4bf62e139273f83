package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;

/**
 * This class handles aaa-server commands that define a server group or add a host to one. It keeps
 * separate current settings for the group and for the host.
 */
public class AaaServerCommand extends StateMachine {

    private CommandStack registry;
    private CommandNode serverSettings;
    private CommandNode hostSettings;
    static int tokenCounter = 0;
    public static final int aaaServerToken = tokenCounter++;
    public static final int groupTagToken = tokenCounter++;
    public static final int serverTypeToken = tokenCounter++;
    public static final int protocolToken = tokenCounter++;
    public static final int authServerKeyword = tokenCounter++;
    public static final int interfaceNameToken = tokenCounter++;
    public static final int serverGroupToken = tokenCounter++;
    public static final int serverHostToken = tokenCounter++;
    public static final int serverIpToken = tokenCounter++;
    public static final int domainNameToken = tokenCounter++;
    /**
     * Ids run from 0 to 9 in declaration order, so rootToken is 10.
     */
    public static final int rootToken = tokenCounter++;
    /**
     * These are the mode values the parse tree stores in slot 1: 1 when protocol follows the group
     * tag, 2 when host does.
     */
    public static final int hostOnlyMode = 1;
    public static final int hostAndInterfaceMode = 2;

    /** Initialize settings and command table.
     */
    public AaaServerCommand(CommandStack registry) {
        this.registry = registry;

        // Separate configs hold the group and the host set by execute independently of each other.
        serverSettings = registry.snapshot();
        hostSettings = registry.snapshot();

        defineCommands();
        registerAaaServer();
    }

    /** Add hander for aaa-server command to command registry. */
    private void registerAaaServer() {
        registry.register("aaa-server", this);
    }

    /** Stores a name / action pair in the AAA server host settings.
     * @param name setting name
     * @param action action associated with the name
     * */
    public void putHostSetting(String name, CommandCallback action) {
        hostSettings.registerHandler(name, action);
    }

    /** Get  AAA server host
     * @return AAA server host
     */
    public AaaServerHost getHostSettings() {
        // The cast holds only if an AaaServerHost was set here, as execute does.
        return (AaaServerHost) hostSettings.getValue();
    }

    /** Stores a name / action pair in the AAA server settings.
     * @param name setting name
     * @param action action associated with the name
     * */
    public void putServerSetting(String name, CommandCallback action) {
        serverSettings.registerHandler(name, action);
    }

    /** Get AAA server definition.
     * @return AAA server definition.
     */
    public AaaServerGroup getServerSettings() {
        // The cast holds only if an AaaServerGroup was set here, as execute does.
        return (AaaServerGroup) serverSettings.getValue();
    }

    /** Create or modify an AAA server definition.
     * <ul>
     * <li> <b>aaa-server</b> <i>group_tag [(interface_name)] host</i> <i>server_ip</i>

     * Specifies one of a set of host <i>server_ip</i> addresses to contact within the AAA server
     * group for the associated protocol, on an interface <i>inteface_name</i>
     *</ul>
     * @param args command arguments
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        // Slot 1 selects the branch. Any value other than 1 or 2 does nothing.
        int mode = args.getInt(1);

        AuthServerGroups authServers = args.getConfig().getAttributes().getAuthServerGroups();

        AaaServerGroup aaaServerGroup;
        AaaServerHost host;
        String interfaceName;
        String serverIp;

        switch (mode) {
            case hostOnlyMode:
                // This creates a group from the tag in slot 0 and the value in slot 1, then keeps
                // it as the current server setting.
                aaaServerGroup = authServers.addServer(args.getString(0), args.getString(1));
                serverSettings.setValue(aaaServerGroup);
                registry.restore(serverSettings);
                break;

            case hostAndInterfaceMode:
                interfaceName = args.getString(1);
                serverIp = args.getString(2);

                // The host is added to the group that findServer returns for the tag in slot 0.
                aaaServerGroup = authServers.findByName(args.getString(0));

                // With no interface given, the host is placed on "inside".
                if (interfaceName == null) {
                    interfaceName = "inside";
                } else if (interfaceName.indexOf("(") == 0) {
                    interfaceName = interfaceName.substring(1, interfaceName.length() - 1);
                }

                host = aaaServerGroup.createAndAddServer(serverIp, interfaceName);
                hostSettings.setValue(host);
                registry.restore(hostSettings);

                break;

        }
        return null;
    }

    /** Initialize parse tree. */
    private void defineCommands() {

        // The grammar "aaa-server <tag> protocol <protocol>" gives mode 1. "aaa-server <tag>
        // [(<interface>)] host <address>" gives mode 2, with the address in slot 2.
        resetToEmpty(rootToken);

        addNot(domainNameToken, rootToken, -1, 2, "domain  name");
        addLiteralRange(serverIpToken, domainNameToken, -1, 1, hostAndInterfaceMode, "host", "server IP address");
        // There are two host options: this one follows the tag directly, and serverIpToken follows
        // an interface name. Both store mode 2.
        addLiteralRange(serverHostToken, domainNameToken, interfaceNameToken, 1, hostAndInterfaceMode, "host", "server IP address");
        addNot(interfaceNameToken, serverIpToken, -1, 1, "interface name");
        addNot(protocolToken, rootToken, -1, 1, "protocol");
        addLiteralRange(serverTypeToken, protocolToken, serverHostToken, 1, 1, "protocol", "type of AAA server");
        addNot(groupTagToken, serverTypeToken, -1, 0, "group tag");
        addKeyword(aaaServerToken, groupTagToken, -1, "aaa-server", "specify an AAA server");
    }
}
