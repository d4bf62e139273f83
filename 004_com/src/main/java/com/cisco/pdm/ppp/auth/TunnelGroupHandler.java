/*
 * Handles the tunnel-group command itself and routes its attribute sub-modes to child handlers.
 * The constructor takes four snapshots of the registry, one per sub-mode. Child handlers add
 * keywords to them through the register methods and read the edited object through the matching
 * get methods. execute finds the named group in the host config: a type command replaces or
 * creates it, while an attributes command stores that group's attribute object as the node's data
 * and makes the node current. Child handlers therefore edit the group chosen by the most recent
 * attributes command.
 */
package com.cisco.pdm.ppp.auth;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;
import com.cisco.pdm.pdmdata.tunnelgroup.PppAttributes;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

public class TunnelGroupHandler extends CommandTree
{
    /**
     * Shared handler chain; this class registers itself on it and switches its current node.
     */
    private HandlerChain registry;
    /**
     * One node per sub-mode; each holds its child handlers' keywords and, once selected, the
     * attribute object they edit.
     */
    private CommandNode generalNode;
    private CommandNode pppNode;
    private CommandNode ipsecNode;
    private CommandNode webvpnNode;

    // Handler Types
    private static final int OP_CREATE         = 1;
    private static final int OP_SET_GENERAL    = 2;
    private static final int OP_SET_PPP        = 3;
    private static final int OP_SET_IPSEC      = 4;
    private static final int OP_SET_WEBVPN     = 5;

    // Node Ids
    private static int idCounter = 0;
    private static final int TUNNEL_GROUP = idCounter++;
    private static final int NAME = idCounter++;
    private static final int TYPE_VALUE = idCounter++;
    private static final int TYPE_GROUP = idCounter++;
    private static final int GENERAL_ATTRIBUTES = idCounter++;
    private static final int IPSEC_ATTRIBUTES = idCounter++;
    private static final int PPP_ATTRIBUTES = idCounter++;
    private static final int WEBVPN_ATTRIBUTES = idCounter++;
    private static final int ROOT = idCounter;

    public TunnelGroupHandler(HandlerChain registry)
    {
        this.registry = registry;
        generalNode = registry.snapshot();
        pppNode = registry.snapshot();
        ipsecNode = registry.snapshot();
        webvpnNode = registry.snapshot();

        defineCommands();
        registerSelf();
    }

    private void registerSelf()
    {
        registry.addHandler("tunnel-group", this);
    }

    /**
     * AaaAttributesHandler registers its keywords on the general node through this method.
     */
    void registerGeneral(String cmd, CommandHandler handler)
    {
        generalNode.registerHandler(cmd, handler);
    }

    TunnelGroup2 getGeneral()
    {
        return (TunnelGroup2)generalNode.getData();
    }

    void registerPpp(String cmd, CommandHandler handler)
    {
        pppNode.registerHandler(cmd, handler);
    }

    /**
     * Returns what the ipsec-attributes command stored, an IpsecAttributes, because that keyword
     * carries OP_SET_PPP.
     */
    IpsecAttributes getPpp()
    {
        return (IpsecAttributes)pppNode.getData();
    }

    void registerIpsec(String cmd, CommandHandler handler)
    {
        ipsecNode.registerHandler(cmd, handler);
    }

    /**
     * Returns the PppAttributes stored by the ppp-attributes keyword, whose value 4 is
     * OP_SET_IPSEC.
     */
    PppAttributes getIpsec()
    {
        return (PppAttributes)ipsecNode.getData();
    }

    void registerWebvpn(String cmd, CommandHandler handler)
    {
        webvpnNode.registerHandler(cmd, handler);
    }

    /**
     * GroupSettingsHandler reads the webvpn attributes through this method after a
     * webvpn-attributes command.
     */
    WebvpnAttributes getWebvpn()
    {
        return (WebvpnAttributes)webvpnNode.getData();
    }
/*-----------------------------------------------------------------*\
                           Overrides
\*-----------------------------------------------------------------*/

    public Object execute(TokenReader args)
    {
        // Tunnel groups are kept in the host config collection and looked up by the name in slot
        // 0.
        TypedCollection tunnelGroups
            = args.getConfig().getDeviceConfig().getHostConfig();
        String nodeName = args.getString(0);
        // Null when no group has this name; only OP_CREATE accepts that.
        TunnelGroup tunnelGroup = (TunnelGroup)tunnelGroups.get(nodeName);
        if (tunnelGroup == null && args.getInt(1) != OP_CREATE)
            return "tunnel-group " + nodeName + " does not exist";

        // Slot 1 carries the operation value set in defineCommands: type is 1 (OP_CREATE),
        // general-attributes 2, ipsec-attributes 3, ppp-attributes 4 and webvpn-attributes 5.
        switch (args.getInt(1))
        {
            case OP_CREATE:
            {
                // Re-running the type command drops the old group with all its attributes and adds
                // a fresh one; for example, tunnel-group g1 type t1 yields a new group g1 with
                // type name t1, read from slot 1.
                if (tunnelGroup != null)
                    tunnelGroups.removeObject(tunnelGroup);
                TunnelGroup newGroup = new TunnelGroup(nodeName);
                newGroup.setTypeName(args.getString(1));
                tunnelGroups.add(newGroup);
                break;
            }
            case OP_SET_GENERAL:
            {
                // The attributes are stored in the node before it becomes current, so later
                // sub-mode commands edit this group.
                generalNode.setData(tunnelGroup.getGeneralAttributes());
                registry.setCurrent(generalNode);
                break;
            }
            case OP_SET_PPP:
            {
                // OP_SET_PPP loads the IPsec attributes into pppNode, where IsakmpHandler's
                // keywords are registered.
                pppNode.setData(tunnelGroup.getIpsecAttributes());
                registry.setCurrent(pppNode);
                break;
            }
            case OP_SET_IPSEC:
            {
                // OP_SET_IPSEC loads the PPP attributes into ipsecNode.
                ipsecNode.setData(tunnelGroup.getPppAttributes());
                registry.setCurrent(ipsecNode);
                break;
            }
            case OP_SET_WEBVPN:
            {
                webvpnNode.setData(tunnelGroup.getWebvpnAttributes());
                registry.setCurrent(webvpnNode);
                break;
            }
            default:
            {
                // Any other value returns an error string without changing the registry.
                return "unexpected";
            }
        }
        return null;
    }

    public void defineCommands()
    {
        // Nodes are added leaves first. The type keyword's third argument is GENERAL_ATTRIBUTES,
        // which chains type, general, ipsec, ppp and webvpn, ending at -1.
        initRootNode(ROOT);
        addRangeHelpNode(WEBVPN_ATTRIBUTES, ROOT, -1,
                         1, 5, "webvpn-attributes",
                         "tunnel-group webvpn-attributes");
        addRangeHelpNode(PPP_ATTRIBUTES, ROOT, WEBVPN_ATTRIBUTES,
                         1, 4, "ppp-attributes",
                         "tunnel-group ppp-attributes");
        addRangeHelpNode(IPSEC_ATTRIBUTES, ROOT, PPP_ATTRIBUTES,
                         1, 3, "ipsec-attributes",
                         "tunnel-group ipsec-attributes");
        addRangeHelpNode(GENERAL_ATTRIBUTES, ROOT, IPSEC_ATTRIBUTES,
                         1, 2, "general-attributes",
                         "tunnel-group general-attributes");
        // The type name text goes into slot 1, which setTypeName reads.
        addElseNode(TYPE_GROUP, ROOT, -1,
                    1, "type");
        addRangeHelpNode(TYPE_VALUE, TYPE_GROUP, GENERAL_ATTRIBUTES,
                         1, 1, "type",
                         "tunnel-group type");
        // The group name goes into slot 0.
        addDoNode(NAME, TYPE_VALUE, -1,
                  0, "name of tunnel-group");
        addHelpNode(TUNNEL_GROUP, NAME, -1, 	"tunnel-group",
                    "vpn tunnel-group command");
    }
}
