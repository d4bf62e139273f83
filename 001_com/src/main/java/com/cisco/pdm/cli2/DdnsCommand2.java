/*
 * Parses the ddns update method line and three dhcp-client lines into the DDNS global settings and
 * the DHCP config. A ddns line creates a DdnsUpdateMethod, stores it as the value of a dispatcher
 * node snapshotted from the CommandStack at construction, and restores that node onto the stack.
 * ScheduleIntervalCommand registers its handlers on that same node through registerHandler and
 * reads the method back through getSessionState. The dhcp-client lines set the update mode, a
 * client id or the broadcast flag. Int slot 0 tells the two line forms apart, because each first
 * keyword writes its own id there.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.DhcpClient;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;

public class DdnsCommand2 extends StateMachine {
    private CommandStack registry;
    private CommandNode dispatcher;

    /**
     * The ids are numbered 0 to 15 in declaration order, and several of them double as the values
     * the grammar writes, for example dhcpClientId 4 and bothId 10.
     */
    static int counter = 0;
    static int ddnsId = counter++;
    static int updateId = counter++;
    static int methodId = counter++;
    static int methodNameId = counter++;
    static int dhcpClientId = counter++;
    static int updateKeywordId = counter++;
    static int clientIdId = counter++;
    static int broadcastFlagId = counter++;
    static int dnsId = counter++;
    static int serverId = counter++;
    static int bothId = counter++;
    static int noneId = counter++;
    static int dnsValueId = counter++;
    static int interfaceId = counter++;
    static int interfaceNameId = counter++;
    static int rootId = counter++;

    /**
     * defineSyntax uses threeCode and fourCode as the int slot numbers 3 and 4.
     */
    private static final int noneCode = 0;
    private static final int oneCode = 1;
    private static final int twoCode = 2;
    private static final int threeCode = 3;
    private static final int fourCode = 4;
    private static final int fiveCode = 5;
    private static final int defaultCode = oneCode;

    public DdnsCommand2(CommandStack registrar) {
        registry = registrar;
        // The snapshot is taken once, before the grammar is built, and every ddns line reuses this
        // one node.
        dispatcher = registry.snapshot();
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.register("ddns", this);
        registry.register("dhcp-client", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    public void registerHandler(String lineKeyword, CommandCallback callback) {
        dispatcher.registerHandler(lineKeyword, callback);
    }

    public CommandNode copyDispatcher() {
        // Returns a new CommandNode built from the dispatcher, not the dispatcher itself.
        return new CommandNode(dispatcher);
    }

    public Object getSessionState() {
        return dispatcher.getValue();
    }

    @Override
    public java.lang.Object execute(CommandArgs args) throws ConfigException {
        DdnsGlobalSettings settings = args.getConfig().getExtraSettings()
                .getDdnsGlobalSettings();
        Object result = null;
        Object tableParams = null;
        if (args.getInt(0) == ddnsId) {
            DdnsUpdateMethod ddns = new DdnsUpdateMethod(settings);
            ddns.setMethodName(args.getString(1));
            // The method is set on the dispatcher before restore, so handlers reached through the
            // restored node can get it from getSessionState.
            dispatcher.setValue(ddns);
            registry.restore(dispatcher);
            settings.addPtrRecord(ddns);
        } else if (args.getInt(0) == dhcpClientId) {
            if (args.getInt(2) == updateKeywordId) {
                // Example: dhcp-client update dns server both puts 4 in int slot 0, 5 in slot 2, 9
                // in slot 3 and 10 in slot 4, which gives update mode 0. With server none the mode
                // is 1. Without the server keyword, nothing writes slot 3, and the mode is 2.
                if (args.getInt(3) == serverId) {
                    settings
                            .setUpdateMode(args.getInt(4) == bothId ? 0
                                    : 1);
                } else {
                    settings.setUpdateMode(2);
                }
            }
            else if (args.getInt(2) == clientIdId){
                DhcpClient client = args.getConfig().getInterface(args.getString(1)).getDhcpClient();
                client.setClientId(args.getString(1));
                client.setClientId(args.getString(1));
            }
            else if (args.getInt(2) == broadcastFlagId){
                args.getConfig().setDhcpBroadcastFlag(true);
            }
        }

        return result;
    }

    private void defineSyntax() {
        // Read from the end, dhcp-client offers update, then client-id interface <nameif>, then
        // broadcast-flag as alternatives. Update dns may go on with server both|none, and the ddns
        // branch puts the method name in string slot 1.
        resetToEmpty(rootId);

        addNot(interfaceNameId, rootId, -1, 1, "Interface nameif");
        addLiteralRange(broadcastFlagId, rootId, -1, 2, broadcastFlagId, "broadcast-flag", "broadcast flag");
        addLiteral(interfaceId, interfaceNameId, -1, "interface", "client id interface");
        addLiteralRange(clientIdId, interfaceId, broadcastFlagId, 2, clientIdId, "client-id", "client id keyword");
        
        addLiteralRange(noneId, rootId, -1, fourCode, noneId, "none",
                "update none of the records");
        addLiteralRange(bothId, rootId, noneId, fourCode, bothId, "both",
                "update both records");
        addLiteralRange(serverId, bothId, rootId, threeCode, serverId, "server",
                "server");
        addLiteralRange(dnsId, serverId, rootId, fourCode, dnsValueId, "dns",
                "update information");
        addLiteralRange(updateKeywordId, dnsId, clientIdId, 2, updateKeywordId, "update",
                "Dynamic dns update information");
        addLiteralRange(dhcpClientId, updateKeywordId, rootId, 0, dhcpClientId,
                "dhcp-client", "dhcp client");
        addNot(methodNameId, rootId, -1, 1, "Method name");
        addLiteral(methodId, methodNameId, -1, "method", "ddns update method");
        addLiteral(updateId, methodId, -1, "update", "ddns update");
        addLiteralRange(ddnsId, updateId, dhcpClientId, 0, ddnsId, "ddns",
                "ddns string");
    }
}
