/*
 * Applies the sub-settings that follow "vpn load-balancing" to the LoadBalancing object reached
 * through VpnCommand: cluster ip address, port, encryption and key; interface lbpublic/lbprivate;
 * nat; participate; and priority. The constructor registers this handler on VpnCommand's setting
 * node under the five leading keywords. These lines are therefore dispatched here only after
 * VpnCommand.execute has made that node current. execute chooses a setter from the action code
 * that the matched keyword node stores in slot 1.
 */
package com.cisco.pdm.config.vpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.vpn.LoadBalancing;

class LoadBalancingCommand extends CommandTree {

    VpnCommand vpnCommand = null;

    static int constantCounter = 0;

    // node ids
    private static final int CLUSTER              = constantCounter++;
    private static final int IP                   = constantCounter++;
    private static final int ADDRESS              = constantCounter++;
    private static final int ADDRESS_GROUP        = constantCounter++;
    private static final int PORT                 = constantCounter++;
    private static final int PORT_GROUP           = constantCounter++;
    private static final int KEY                  = constantCounter++;
    private static final int KEY_GROUP            = constantCounter++;
    private static final int ENCRYPTION           = constantCounter++;
    private static final int INTERFACE            = constantCounter++;
    private static final int LB_PUBLIC            = constantCounter++;
    private static final int LB_PUBLIC_GROUP      = constantCounter++;
    private static final int LB_PRIVATE           = constantCounter++;
    private static final int LB_PRIVATE_GROUP     = constantCounter++;
    private static final int NAT                  = constantCounter++;
    private static final int NAT_GROUP            = constantCounter++;
    private static final int PARTICIPATE          = constantCounter++;
    private static final int PRIORITY             = constantCounter++;
    private static final int PRIORITY_GROUP       = constantCounter++;

    private static final int ROOT                 = constantCounter;

    // action code
    final static int CODE_IP                   = 11;
    final static int CODE_PORT                 = 12;
    final static int CODE_ENCRYPTION           = 13;
    final static int CODE_KEY                  = 14;
    final static int CODE_LB_PUBLIC            = 21;
    final static int CODE_LB_PRIVATE           = 22;
    final static int CODE_NAT                  = 30;
    final static int CODE_PARTICIPATE          = 40;
    final static int CODE_PRIORITY             = 50;

    /**
     * VpnCommand creates its setting node before constructing this object, which registerSettings
     * needs for putValue to succeed.
     */
    public LoadBalancingCommand(VpnCommand vpnCommand) {
        this.vpnCommand = vpnCommand;
        defineCommands();
        registerSettings();
    }

    public void registerSettings() {
        vpnCommand.putValue("cluster", this);
        vpnCommand.putValue("interface", this);
        vpnCommand.putValue("nat", this);
        vpnCommand.putValue("participate", this);
        vpnCommand.putValue("priority", this);
    }

    public Object execute(TokenReader reader) {
        LoadBalancing loadBalancing = vpnCommand.getLoadBalancingConfig();
        // Without LoadBalancing data on the setting node, the line is ignored and nothing is
        // reported.
        if (loadBalancing == null)
            return null;

        // Numbers are read from slot 2 and strings or addresses from slot 0. For example, "cluster
        // port 9023" stores code 12 and getInt(2) gives 9023.
        switch(reader.getInt(1)) {
        case CODE_IP:
            loadBalancing.setClusterIp(reader.getValue(0));
            break;
        case CODE_PORT:
            loadBalancing.setClusterPort(reader.getInt(2));
            break;
        // encryption and participate carry no argument and can only switch their flag on; an
        // unknown code falls through to default and changes nothing.
        case CODE_ENCRYPTION:
            loadBalancing.setClusterEncrypted(true);
            break;
        case CODE_KEY:
            loadBalancing.setClusterKey(reader.getString(0));
            break;
        case CODE_PARTICIPATE:
            loadBalancing.setEnabled(true);
            break;
        case CODE_PRIORITY:
            loadBalancing.setPriority(reader.getInt(2));
            break;
        case CODE_LB_PUBLIC:
            loadBalancing.setPublicInterface(reader.getString(0));
            break;
        case CODE_LB_PRIVATE:
            loadBalancing.setPrivateInterface(reader.getString(0));
            break;
        case CODE_NAT:
            loadBalancing.setNatAddress(reader.getValue(0));
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * Top-level keywords are linked cluster, interface, nat, participate, priority through the
     * third argument. Under cluster, the options are linked ip, port, encryption, key.
     */
    public void defineCommands() {
        initRootNode(ROOT);

        // Slot 2 accepts 1 to 10 for priority.
        addRangeNode(PRIORITY_GROUP, ROOT, -1, 2, 1, 10, "");
        addRangeHelpNode(PRIORITY, PRIORITY_GROUP, -1, 1, 50, "priority", "");
        addRangeHelpNode(PARTICIPATE, ROOT, PRIORITY, 1, 40, "participate", "");
        addLongNode(NAT_GROUP, ROOT, -1, 0, "");
        addRangeHelpNode(NAT, NAT_GROUP, PARTICIPATE, 1, 30, "nat", "");
        addElseNode(LB_PRIVATE_GROUP, ROOT, -1, 0, "");
        addRangeHelpNode(LB_PRIVATE, LB_PRIVATE_GROUP, -1, 1, 22, "lbprivate", "");
        addElseNode(LB_PUBLIC_GROUP, ROOT, -1, 0, "");
        addRangeHelpNode(LB_PUBLIC, LB_PUBLIC_GROUP, LB_PRIVATE, 1, 21, "lbpublic", "");
        addHelpNode(INTERFACE, LB_PUBLIC, NAT, "interface", "");

        addElseNode(KEY_GROUP, ROOT, -1, 0, "");
        addRangeHelpNode(KEY, KEY_GROUP, -1, 1, 14, "key", "");
        addRangeHelpNode(ENCRYPTION, ROOT, KEY, 1, 13, "encryption", "");
        // Slot 2 accepts 1 to 65535 for the cluster port.
        addRangeNode(PORT_GROUP, ROOT, -1, 2, 1, 65535, "");
        addRangeHelpNode(PORT, PORT_GROUP, ENCRYPTION, 1, 12, "port", "");
        addLongNode(ADDRESS_GROUP, ROOT, -1, 0, "");
        addHelpNode(ADDRESS, ADDRESS_GROUP, -1, "address", "");
        addRangeHelpNode(IP, ADDRESS, PORT, 1, 11, "ip", "");
        addHelpNode(CLUSTER, IP, INTERFACE, "cluster", "");
    }
}
