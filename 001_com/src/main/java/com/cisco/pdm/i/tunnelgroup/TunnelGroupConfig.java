/*
 * Handles the tunnel-group command: it creates groups in the configuration's TunnelGroupList and
 * switches parsing into one of four attribute modes. Each mode is a CommandNode snapshot of the
 * CommandStack taken in the constructor. Attribute handlers register under a mode with the put
 * methods. execute stores the chosen group's sub-object in that node with setValue and restores
 * the stack to it, and the handlers then fetch the object through the matching get method. The
 * handlers therefore act on the group named in the most recent tunnel-group NAME ...-attributes
 * line.
 */
package com.cisco.pdm.i.tunnelgroup;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.PppAttributes;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;

public class TunnelGroupConfig extends StateMachine {
    /**
     * The stack this parser registers on, and which execute switches into an attribute mode.
     */
    private CommandStack registry;
    private CommandNode generalAttributes;
    private CommandNode ipsecAttributes;
    private CommandNode pppAttributes;
    private CommandNode webvpnAttributes;

    private static final int CMD_CREATE = 1;
    private static final int CMD_SET_GENERAL = 2;
    private static final int CMD_SET_IPSEC = 3;
    private static final int CMD_SET_PPP = 4;
    private static final int CMD_SET_WEBVPN = 5;

    // node ids, assigned in declaration order
    private static int idCounter = 0;
    private static final int tunnelGroupCommand = idCounter++;
    private static final int nameNode = idCounter++;
    private static final int typeNode = idCounter++;
    private static final int typeRoot = idCounter++;
    private static final int generalAttributesNode = idCounter++;
    private static final int ipsecAttributesNode = idCounter++;
    private static final int pppAttributesNode = idCounter++;
    private static final int webvpnAttributesNode = idCounter++;
    /**
     * Takes the next free id without incrementing, so it differs from every node id above.
     */
    private static final int rootNode = idCounter;

    public TunnelGroupConfig(CommandStack registry) {
        this.registry = registry;
        // Handlers receive this object in their constructors and register at once, so these four
        // nodes must exist before any handler is built.
        generalAttributes = registry.snapshot();
        ipsecAttributes = registry.snapshot();
        pppAttributes = registry.snapshot();
        webvpnAttributes = registry.snapshot();

        defineCommands();
        registerWithRegistry();
    }

    private void registerWithRegistry() {
        registry.register("tunnel-group", this);
    }

    void putGeneralAttribute(String attributeName, CommandCallback attributeStateMachine) {
        generalAttributes.registerHandler(attributeName, attributeStateMachine);
    }

    com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig getGeneralAttributes() {
        return (com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig) generalAttributes.getValue();
    }

    void putIpsecAttribute(String attributeName, CommandCallback attributeStateMachine) {
        ipsecAttributes.registerHandler(attributeName, attributeStateMachine);
    }

    IpsecTunnelGroup getIpsecAttributes() {
        return (IpsecTunnelGroup) ipsecAttributes.getValue();
    }

    void putPppAttribute(String attributeName, CommandCallback attributeStateMachine) {
        pppAttributes.registerHandler(attributeName, attributeStateMachine);
    }

    PppAttributes getPppAttributes() {
        return (PppAttributes) pppAttributes.getValue();
    }

    void putWebvpnAttribute(String attributeName, CommandCallback attributeStateMachine) {
        webvpnAttributes.registerHandler(attributeName, attributeStateMachine);
    }

    WebvpnTunnelGroup getWebvpnAttributes() {
        return (WebvpnTunnelGroup) webvpnAttributes.getValue();
    }

    @Override
    public Object execute(CommandArgs args) {
        TunnelGroupList tgList = args.getConfig().getCommandRegistry().getTunnelGroups();
        // The name is string 0. Int 1 holds the command code, and for create string 1 holds the
        // type, so tunnel-group G type T gives G, 1 and T.
        String tgName = args.getString(0);
        TunnelGroup tg = tgList.getByName(tgName);
        // Reports a missing group with a message rather than an exception; only create may name a
        // group that is not in the list.
        if (tg == null && args.getInt(1) != CMD_CREATE)
            return "tunnel-group " + tgName + " does not exist";
        switch (args.getInt(1)) {
            case CMD_CREATE:
                // Creating an existing name replaces it with a new group, so attributes set on the
                // old object no longer appear in the list.
                if (tg != null) tgList.removeObject(tg);
                TunnelGroup newTg = new TunnelGroup(tgName);
                newTg.setTunnelType(args.getString(1));
                tgList.addEntry(newTg);
                break;
            // The group must already exist; a missing one was reported above.
            case CMD_SET_GENERAL:
                generalAttributes.setValue(tg.getGeneralAttributes());
                // Lines that follow are parsed against the handlers registered under
                // general-attributes until the stack is switched again.
                registry.restore(generalAttributes);
                break;
            case CMD_SET_IPSEC:
                ipsecAttributes.setValue(tg.getIpsecAttributes());
                registry.restore(ipsecAttributes);
                break;
            case CMD_SET_PPP:
                pppAttributes.setValue(tg.getL2tpAttributes());
                registry.restore(pppAttributes);
                break;
            case CMD_SET_WEBVPN:
                webvpnAttributes.setValue(tg.getWebvpnAttributes());
                registry.restore(webvpnAttributes);
                break;
            default:
                return "unexpected";
        }
        return null;
    }

    public void defineCommands() {
        // The four -attributes literals are alternatives at the position after the name, and each
        // ends the command. typeRoot captures the type into string 1, while the type literal puts
        // CMD_CREATE into int 1.
        resetToEmpty(rootNode);
        addLiteralRange(webvpnAttributesNode, rootNode, -1, 1, CMD_SET_WEBVPN, "webvpn-attributes", "tunnel-group webvpn-attributes");
        addLiteralRange(pppAttributesNode, rootNode, webvpnAttributesNode, 1, CMD_SET_PPP, "ppp-attributes", "tunnel-group ppp-attributes");
        addLiteralRange(ipsecAttributesNode, rootNode, pppAttributesNode, 1, CMD_SET_IPSEC, "ipsec-attributes", "tunnel-group ipsec-attributes");
        addLiteralRange(generalAttributesNode, rootNode, ipsecAttributesNode, 1, CMD_SET_GENERAL, "general-attributes", "tunnel-group general-attributes");
        addNot(typeRoot, rootNode, -1, 1, "type");
        addLiteralRange(typeNode, typeRoot, generalAttributesNode, 1, CMD_CREATE, "type", "tunnel-group type");
        addStrictIdentifier(nameNode, typeNode, -1, 0, "name of tunnel-group");
        // Grammar: tunnel-group NAME followed by either type T or one of the four -attributes
        // keywords.
        addLiteral(tunnelGroupCommand, nameNode, -1, "tunnel-group", "vpn tunnel-group command");
    }
}
