/*
 * Selects or creates the interface object that later interface sub-commands configure, and makes
 * it the config tree's current node. execute branches on whether the arguments carry a live
 * Firewall. With one, it looks up or builds a BviInterface or a FirewallInterface, or, when
 * feature 62 is on, an object chosen by configureInterfaceGroup. Without one, it works on
 * InterfaceConfig entries under the offline config root. Flags such as redundant, port-channel,
 * ethernet, bvi and vlan come from the name's prefix, and a dotted name marks its parent as having
 * subinterfaces. Other handlers register properties through setProperty and read the selection
 * back through the getCurrent methods.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SwitchInterface;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;

import java.util.Vector;

/**
 * Process commands for interfaces, interface groups and subinterfaces.
 * Primary task is to find existing (or create a new) interface for
 * configuration and make that interface the current node for
 * configuration.
 */
public class InterfaceCommand extends CliCommand {

    private CommandRegistry registry;
    private CommandConfig configTree;

    /**
     * Counter from 0 gives interfaceNodeId 0 and ethernetNodeId 1; rootNodeId reads it without
     * incrementing, so it is 2.
     */
    private static int nodeIdCounter = 0;
    public static final int interfaceNodeId = nodeIdCounter++;
    public static final int ethernetNodeId = nodeIdCounter++;
    public static final int rootNodeId = nodeIdCounter;

    /**
     * Constructor for command handler - defines command tree and registers
     * handler for a set of commands.
     *
     * @param registry reference to the command registry that will be used when
     *                 commands processed
     */
    public InterfaceCommand(CommandRegistry registry) {
        this.registry = registry;
        this.configTree = registry.getConfig();

        defineCommandTree();
        registerHandler();
    }


    /**
     * Register method to handle commands defined in this class.
     */
    private void registerHandler() {
        registry.register("interface", this);
    }


    /**
     * Register properties of this node
     *
     * @param property The property action to register
     * @param a        -  the action for this command
     */
    public void setProperty(
            String property,
            CommandAction a) {
        // Sub-command handlers attach their keywords to the shared config tree, where they act on
        // the interface this class made current.
        configTree.register(property, a);
    }


    /**
     * Get properties of this node
     */
    public Object getCurrentNode() {
        return configTree.getCurrent();
    }


    public InterfaceBase getCurrentInterface() {
        // Unlike getCurrentEthernet, this casts without a type check.
        return (InterfaceBase) configTree.getCurrent();
    }


    public FirewallInterface getCurrentEthernet() {
        // Returns null whenever the current node is not a FirewallInterface, including when
        // nothing is current.
        if (configTree.getCurrent() instanceof FirewallInterface) {
            return (FirewallInterface) configTree.getCurrent();
        }
        return null;
    }


    public String getDisplayName() {
        return null;
    }


    /**
     * Main method to handle events for commands supported by this class.
     */
    @Override
    public Object execute(CommandArgs args) {
        // Slot 0 holds the interface name typed at the free-text node.
        String name = args.getString(0);


        if (args.getFirewall() != null) {
            Firewall firewall = args.getFirewall();

            // create a BVI node unless feature 203 is enabled
            if (name.toLowerCase().startsWith("bvi") &&
                    !firewall.isFeatureEnabled(203)
                    ) {

                // BVI names, matched case-insensitively, get a BviInterface from the routing table
                // unless feature 203 is on. With 203 on they take the FirewallInterface path
                // below, which sets the bvi flag and number instead.
                BviInterface node = firewall.getRoutingTable().findBvi(name);

                if (node == null) {
                    node = new BviInterface(firewall, name);
                    firewall.getRoutingTable().addBvi(node);
                }
                configTree.setCurrent(node);
            } else {
                // 62 - interface grouping
                if (firewall.isFeatureEnabled(62)) {
                    configureInterfaceGroup(args, name);
                } else {
                    FirewallInterface iface = firewall.findPort(name);

                    // Flags are set only on a newly created interface; one found by findPort keeps
                    // its flags. A dot after position 0 marks a subinterface, so Redundant1 gets
                    // redundant true and Redundant1.5 gets false; port-channel and ethernet follow
                    // the same rule.
                    if (iface == null) {
                        iface = new FirewallInterface(firewall, name);
                        if (name.toLowerCase().startsWith("redundant")) {
                            if (name.toLowerCase().indexOf(".") > 0) {
                                iface.setRedundant(false);
                            } else {
                                iface.setRedundant(true);
                            }
                        } else if (name.toLowerCase().startsWith("port-channel")) {
                            if (name.toLowerCase().indexOf(".") > 0) {
                                iface.setPortChannel(false);
                            } else {
                                iface.setPortChannel(true);
                            }
                        } else if (name.toLowerCase().startsWith("service")) {
                            iface.setService(true);
                        } else if (name.toLowerCase().startsWith("bvi")) {
                            iface.setBvi(true);
                            // The number is the rest of the name after the three-character prefix,
                            // in its original case: bvi12 gives "12".
                            iface.setBviNumber(
                                    name.substring("bvi".length()));
                        } else if (name.toLowerCase().startsWith("vni")) {
                            iface.setVni(true);
                        } else if (name.toLowerCase().startsWith("tunnel")) {
                            iface.setTunnel(true);
                        } else if (name.toLowerCase().startsWith("ethernet")) {
                            if (name.toLowerCase().indexOf(".") > 0) {
                                iface.setEthernet(false);
                            } else {
                                iface.setEthernet(true);
                            }
                        } else if (name.toLowerCase().startsWith("vlan")) {
                            iface.setVlan(true);
                        }
                    }
                    // Registration with multicast routing runs for found and newly created
                    // interfaces alike.
                    firewall.getMulticastRouting().registerInterface(iface);

                    // no policy configuration for tunnel
                    if (!name.toLowerCase().startsWith("tunnel")) {
                        // Tunnel names are not added to the policy root.
                        firewall.getRouterIsis().getPolicyRoot().addInterface(iface);
                    }
                    configTree.setCurrent(iface);
                }
            }
            // lookup parent interface and set flag for hasSubInterfaces
            if (name.indexOf(".") > 0) {
                // The parent name is everything before the first dot, so Ethernet0.10 flags
                // Ethernet0. A parent not found is ignored, and this runs for the BVI and group
                // paths too.
                FirewallInterface xface = firewall.findPort(name.substring(
                        0,
                        name.indexOf(".")));
                if (xface != null) {
                    xface.setHasSubinterfaces(true);
                }
            }
        } else  // if firewall
        {
            // offline - we do not have a firewall.
            InterfaceConfig iface =
                    args.getConfigRoot().findInterface(name);

            // Offline, the interface config is looked up under the config root and created with -1
            // if absent. Unlike the online path, the flags below are applied to found and new
            // configs alike.
            if (iface == null) {
                iface = new InterfaceConfig(
                        args.getConfigRoot(),
                        name, -1);
            }

            if (name.toLowerCase().startsWith("vlan")) {
                // The VLAN id is parsed from the name, for example from vlan10.
                iface.setVlan(AsdmDeviceUtils.parseVlanId(name));
            }

            // Redundant is set only for names without a dot and is never cleared here.
            if (name.toLowerCase().startsWith("redundant") &&
                    name.indexOf('.') < 0
                    ) {
                iface.setRedundant(true);
            }

            if (name.toLowerCase().startsWith("port-channel")) {
                iface.setPortChannel(true);
            }
            if (name.toLowerCase().startsWith("bvi")) {
                iface.setBvi(true);

                iface.setBviNumber(
                        name.substring(
                                "bvi".length()));
            }
            if (name.toLowerCase().startsWith("ethernet")) {
                if (name.toLowerCase().indexOf(".") > 0) {
                    iface.setEthernet(false);
                } else {
                    iface.setEthernet(true);
                }
            }

            // lookup parent interface and set
            if (name.indexOf(".") > 0) {
                // has a parent - get the name of the parent
                String parentName = name.substring(0, name.indexOf("."));
                InterfaceConfig parent = args.getConfigRoot().findInterface(
                        parentName);
                if (parent != null) {
                    parent.setHasSubinterfaces(true);
                }
            }
            configTree.setCurrent(iface);
        }

        // commit changes
        registry.commit(configTree);
        return null;
    }


    /**
     * Apply logic to interface grouping here.
     */
    private void configureInterfaceGroup(CommandArgs args, String name) {
        // Feature 62 path. The three name forms lead to three different current-node types, and
        // only the first two register with multicast routing.
        FirewallInterface iface = null;

        Firewall firewall = args.getFirewall();

        // VLAN names reuse an interface only when getInterfacesBySecurity returns exactly one
        // match for the parsed id. No match, several matches or a null result create a new unnamed
        // FirewallInterface for that id.
        if (name.toLowerCase().startsWith("vlan")) {
            int vlanId = AsdmDeviceUtils.parseVlanId(name);
            Vector v = firewall.getInterfacesBySecurity(vlanId);
            if (v != null && v.size() == 1) {
                iface = (FirewallInterface) v.get(0);
            }

            if (iface == null) {
                iface = new FirewallInterface(firewall, "", vlanId, null);
            }
            firewall.getMulticastRouting().registerInterface(iface);
            configTree.setCurrent(iface);
        } else if (name.toLowerCase().startsWith("bvi")) {
            // BVI names reuse or create a port by name and always set the bvi flag and number,
            // even on an existing port.
            iface = firewall.findPort(name);

            if (iface == null) {
                iface = new FirewallInterface(firewall, name);
            }

            iface.setBvi(true);
            iface.setBviNumber(
                    name.substring(
                            "bvi".length()));

            firewall.getMulticastRouting().registerInterface(iface);
            configTree.setCurrent(iface);
        } else {
            // Any other name creates and adds a new SwitchInterface on every call, without looking
            // for an existing one.
            SwitchInterface switchIf = new SwitchInterface(firewall);
            switchIf.setName(name);
            firewall.getSwitchPorts().
                    addSwitchInterface(switchIf);
            configTree.setCurrent(switchIf);
        }
    }


    /**
     * Define the interface command tree.
     */
    private void defineCommandTree() {
        // Grammar: the interface keyword is followed by a free-text name at slot 0 (placeholder
        // Ethernet0), then the root.
        setRootNode(rootNodeId);

        // Ethernet0
        defineFreeText(ethernetNodeId,    // node-id
                rootNodeId,       // parent-node-id
                -1,               // previous-node-id
                0,                // argument index
                "Ethernet0");       // placeholder text


        // interface
        defineAction(interfaceNodeId,    // node-id
                ethernetNodeId,      // parent-node-id
                -1,                  // previous-node-id
                "interface",         // action
                "interface");        // placeholder text
    }

}
