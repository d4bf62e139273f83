/*
 * Parses the interface-level switchport, power and storm-control lines through one keyword tree
 * and applies each line to the interface's settings. The constructor builds the tree and registers
 * the same object under all three keywords. Most keywords write a case number into int slot 1, and
 * execute switches on that number. It then reads values from other slots whose numbers equal the
 * constants named for them. Access, trunk, protected, mode and native vlan settings go to both the
 * SwitchportConfig and the FirewallInterface; all the others go to the FirewallInterface only.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.PortSecurityMacEntry;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.SwitchportMonitor;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Interface level switchport command mode.
 */
public class SwitchportCommand extends StateMachine {

    static int nextId = 0;
    /**
     * This is the parent interface mode. It supplies the current object and the interface, and it
     * takes the keyword registrations. It stays null when the no-argument constructor is used.
     */
    private InterfaceCommand configService;
    /**
     * Node ids are fixed numbers, and the tree also uses them as slot indexes and case values. For
     * example, VLAN_ID_VALUE is both node 5 and the int slot that holds the vlan.
     */
    public static final int SWITCHPORT = 0;
    // switchport access vlan <1-4090>
    public static final int ACCESS_PORT = 1;
    // switchport trunk allowed vlan <ids>
    public static final int TRUNK_PORT = 2;
    // switchport protected
    public static final int PROTECTED = 3;
    public static final int ACCESS_VLAN = 4;
    public static final int VLAN_ID_VALUE = 5;
    public static final int ALLOWED = 6;
    public static final int VLAN_IDS = 7;
    public static final int VLAN_RANGE = 8;

    public static final int MODE = 9;
    public static final int ACCESS_MODE = 10;
    public static final int TRUNK_MODE = 11;
    public static final int NATIVE_VLAN = 12;
    public static final int PORT_SECURITY = 13;
    public static final int MAXIMUM = 14;
    public static final int MAX_MAC_VALUE = 15;
    public static final int MAC_ADDRESS = 16;
    public static final int MAC_ADDRESS_VALUE = 17;
    public static final int VLAN = 18;
    public static final int VLAN_VALUE = 19;
    public static final int PORT_SECURITY_SETTINGS = 20;
    public static final int POWER = 21;
    public static final int EFFICIENT_ETHERNET = 22;
    public static final int AUTO = 23;
    public static final int MONITOR = 24;
    public static final int INTERFACE_NAME = 25;
    public static final int INTERFACE_SPEC = 26;
    public static final int TRAFFIC = 27;
    public static final int STORM_CONTROL = 28;
    public static final int BROADCAST = 29;
    public static final int BROADCAST_LEVEL = 30;
    public static final int BROADCAST_VALUE = 31;
    public static final int MULTICAST = 32;
    public static final int MULTICAST_LEVEL = 33;
    public static final int MULTICAST_VALUE = 34;
    public static final int UNICAST = 35;
    public static final int UNICAST_LEVEL = 36;
    public static final int UNICAST_VALUE = 37;
    public static final int SWITCHPORT_INTERFACE = 38;
    public static final int INLINE = 39;
    public static final int AUTO_POWER = 40;
    public static final int NEVER = 41;
    public static final int CONSUMPTION = 42;
    public static final int WATTAGE = 43;
    public static final int WATTAGE_VALUE = 44;

    /**
     * ROOT_NODE is one past the highest node id and is where every line ends.
     */
    public static final int ROOT_NODE = 45;


    /**
     * Builds no tree and registers no keywords.
     */
    public SwitchportCommand() {
    }

    public SwitchportCommand(InterfaceCommand configService) {
        this.configService = configService;
        registerTree();
        registerKeywords();
    }

    /**
     * switchport, power and storm-control are the three top keywords of the tree. They are linked
     * through their alternatives, so each registered name enters the same tree.
     */
    private void registerKeywords() {
        configService.registerCommand("switchport", this);
        configService.registerCommand("power", this);
        configService.registerCommand("storm-control", this);
    }

    @Override
    public Object execute(CommandArgs args)
            throws CodedException {
        SwitchportConfig switchIntf;

        // The parent's current object is edited when it is a SwitchportConfig; otherwise a new
        // SwitchportConfig built from the session config receives the writes.
        if (configService.getCurrentObject() instanceof SwitchportConfig)
            switchIntf = (SwitchportConfig) configService.getCurrentObject();
        else
            switchIntf = new SwitchportConfig(args.getConfig());

        //get the firewall interface
        FirewallInterface fwIntrf = (FirewallInterface) configService.getInterfaceObject();


        // Each keyword along a line writes its value into slot 1, so the case that runs belongs to
        // the last keyword written. For example, "power efficient-ethernet auto" writes 22 and
        // then 23 and reaches AUTO, and "power inline never" writes 39 and then 41 and reaches
        // NEVER.
        switch (args.getInt(1)) {
            case SWITCHPORT:
                // args.isFlag() is passed straight through, here and in the other on/off cases.
                fwIntrf.setSwitchport(args.isFlag());
                break;
            case ACCESS_PORT:
                // VLAN_ID_VALUE (slot 5) is limited to 1..4090 by the tree. NATIVE_VLAN reads the
                // same slot.
                switchIntf.setAccessVlan(args.getInt(VLAN_ID_VALUE));
                fwIntrf.setAccessVlan(args.getInt(VLAN_ID_VALUE));
                break;
            case TRUNK_PORT:
                // The allowed list is a comma-separated string of single ids and a-b ranges, and
                // each range is expanded inclusively; for example, "10,20-22" gives 10, 20, 21,
                // 22. Duplicates are kept, a range whose start is above its end adds nothing, and
                // any pieces after the second in "a-b-c" are ignored.
                String ids = args.getString(VLAN_IDS);
                StringTokenizer stringTokenizer = new StringTokenizer(ids, ",");
                Vector vlanIds = new Vector(1);
                while (stringTokenizer.hasMoreElements()) {
                    String rangeOrvalue = stringTokenizer.nextToken();
                    if (null != rangeOrvalue) {
                        StringTokenizer vlanTokenizer = new StringTokenizer(rangeOrvalue, "-");
                        // Any piece that is not a number makes parseInt throw
                        // NumberFormatException, either here or in the loop below, before either
                        // config is changed.
                        if (vlanTokenizer.countTokens() == 1)
                            vlanIds.add(rangeOrvalue);
                        else {
                            String startRange = vlanTokenizer.nextToken();
                            String endRange = vlanTokenizer.nextToken();
                            int start = Integer.parseInt(startRange);
                            int end = Integer.parseInt(endRange);
                            for (int i = start; i <= end; i++) {
                                vlanIds.add(i + "");
                            }
                        }
                    }
                }

                // Converts the collected strings to ints, keeping their order, and passes the same
                // array to both setters.
                int[] ids1 = new int[vlanIds.size()];
                for (int i = 0; i <= ids1.length - 1; i++) {
                    ids1[i] = Integer.parseInt(vlanIds.elementAt(i).toString());
                }
                switchIntf.setVlans(ids1);
                fwIntrf.setAllowedVlans(ids1);
                break;
            case PROTECTED:
                switchIntf.setProtected(true);
                fwIntrf.setProtected(true);
                break;
            case MODE:
                // MODE is slot 9, where access stores 10 and trunk stores 11. Any value other than
                // ACCESS_MODE gives mode 2.
                if (args.getInt(MODE) == ACCESS_MODE) {
                    switchIntf.setMode(1);
                    fwIntrf.setSwitchportMode(1);
                } else {
                    switchIntf.setMode(2);
                    fwIntrf.setSwitchportMode(2);
                }
                break;
            case NATIVE_VLAN:
                switchIntf.setNativeVlan(args.getInt(VLAN_ID_VALUE));
                fwIntrf.setNativeVlan(args.getInt(VLAN_ID_VALUE));
                break;
            case PORT_SECURITY:
                fwIntrf.setPortSecurity(args.isFlag());
                break;
            // The maximum keyword writes 15 into slot 1, which is why this case is labelled with
            // the value constant. The count itself, limited to 1..4095, is in slot 15.
            case MAX_MAC_VALUE:
                fwIntrf.setPortSecurityMax(args.getInt(MAX_MAC_VALUE));
                break;
            case MAC_ADDRESS:
                // mac-address and vlan both write 16 into slot 1, so a line ending on either
                // keyword lands here. The MAC text is in slot 17 and the vlan, limited to 1..4090,
                // is in slot 19.
                fwIntrf.macConfig.addEntry(new PortSecurityMacEntry(args.getString(MAC_ADDRESS_VALUE),
                        args.getInt(VLAN_VALUE)));
                break;
            case AUTO:
                fwIntrf.setEfficientEthernet(args.isFlag());
                break;
            case MONITOR:
                // The traffic direction comes from slot 27, and a missing or blank value defaults
                // to SwitchportMonitor.BOTH.
                String mode = args.getString(TRAFFIC);
                if (mode == null || mode.trim().length() == 0)
                    mode = SwitchportMonitor.BOTH;
                fwIntrf.nameConfig.addMonitor(new SwitchportMonitor(
                        args.getString(INTERFACE_NAME),
                        mode
                ));

                break;
            case BROADCAST:
                // The storm-control levels are in slots 31, 34 and 37, and the tree limits each
                // one to 1..99.
                fwIntrf.setBroadcastLevel(args.getInt(BROADCAST_VALUE));
                break;
            case MULTICAST:
                fwIntrf.setMulticastLevel(args.getInt(MULTICAST_VALUE));
                break;
            case UNICAST:
                fwIntrf.setUnicastLevel(args.getInt(UNICAST_VALUE));
                break;
            case AUTO_POWER:
                fwIntrf.setPowerInlineAuto(args.isFlag());
                break;
            case NEVER:
                fwIntrf.setPowerInlineNever(args.isFlag());
                break;
            case CONSUMPTION:
                // The wattage is in slot 44, limited to 4000..30000.
                fwIntrf.setPowerConsumption(args.getInt(WATTAGE_VALUE));
                break;
        }

        // Every case falls through to here, so execute always returns null.
        return null;

    }

    /**
     * Builds the tree from the storm-control branch up to the switchport keyword. The fourth and
     * fifth arguments of addKeywordValue are the slot and the value stored there, and execute
     * reads them back.
     */
    private void registerTree() {

        // Set the root as the current node
        resetToEmpty(ROOT_NODE);

        // Each storm-control kind takes the form "kind level N", with N in 1..99 stored in a slot
        // of its own.
        addRange(UNICAST_VALUE, ROOT_NODE, -1, 37, 1, 99, "unicast value");
        addKeyword(UNICAST_LEVEL, UNICAST_VALUE, -1, "level", "level");
        addKeywordValue(UNICAST, UNICAST_LEVEL, -1, 1, 35, "unicast", "unicast");

        addRange(MULTICAST_VALUE, ROOT_NODE, -1, 34, 1, 99, "multicast value");
        addKeyword(MULTICAST_LEVEL, MULTICAST_VALUE, -1, "level", "level");
        addKeywordValue(MULTICAST, MULTICAST_LEVEL, UNICAST, 1, 32, "multicast", "multicast");

        addRange(BROADCAST_VALUE, ROOT_NODE, -1, 31, 1, 99, "broadcast value");
        addKeyword(BROADCAST_LEVEL, BROADCAST_VALUE, -1, "level", "level");
        addKeywordValue(BROADCAST, BROADCAST_LEVEL, MULTICAST, 1, 29, "broadcast", "broadcast");

        // storm-control writes 28 into slot 1, and the broadcast, multicast or unicast keyword
        // that follows overwrites it with that kind's case.
        addKeywordValue(STORM_CONTROL, BROADCAST, -1, 1, 28, "storm-control", "storm-control");

        addString(TRAFFIC, ROOT_NODE, -1, 27, "Traffic");
        // INTERFACE_SPEC is an empty node that leads on to the traffic string in slot 27.
        addEmpty(INTERFACE_SPEC, ROOT_NODE, TRAFFIC);
        addString(INTERFACE_NAME, INTERFACE_SPEC, -1, 25, "Interface Name");

        // monitor writes 24 into slot 1, and the interface name goes into slot 25.
        addKeywordValue(MONITOR, INTERFACE_NAME, -1, 1, 24, "monitor", "efficient-ethernet");

        addRange(WATTAGE_VALUE, ROOT_NODE, -1, 44, 4000, 30000, "wattage value");
        addKeyword(WATTAGE, WATTAGE_VALUE, -1, "wattage", "wattage");
        addKeywordValue(CONSUMPTION, WATTAGE, -1, 1, 42, "consumption", "consumption");
        addKeywordValue(NEVER, ROOT_NODE, CONSUMPTION, 1, 41, "never", "never");
        addKeywordValue(AUTO_POWER, ROOT_NODE, NEVER, 1, 40, "auto", "auto");
        addKeywordValue(INLINE, AUTO_POWER, -1, 1, 39, "inline", "inline");
        addKeywordValue(AUTO, ROOT_NODE, -1, 1, 23, "auto", "auto");
        // efficient-ethernet leads to its own auto, which writes 23. The AUTO_POWER node also
        // matches "auto", but only after inline.
        addKeywordValue(EFFICIENT_ETHERNET, AUTO, INLINE, 1, 22, "efficient-ethernet", "efficient-ethernet");
        // power's alternative is storm-control, and switchport's alternative is power, which links
        // the three registered words into one tree.
        addKeyword(POWER, EFFICIENT_ETHERNET, STORM_CONTROL, "power", " key-word power ");

        addRange(VLAN_VALUE, ROOT_NODE, -1, 19, 1, 4090, "Vlan ID");
        addKeywordValue(VLAN, VLAN_VALUE, -1, 1, 16, "vlan", "vlan");
        addString(MAC_ADDRESS_VALUE, VLAN, -1, 17, "Mac Address");
        addKeywordValue(MAC_ADDRESS, MAC_ADDRESS_VALUE, -1, 1, 16, "mac-address", "mac-address");

        addRange(MAX_MAC_VALUE, ROOT_NODE, -1, 15, 1, 4095, "Max Mac Address");
        addKeywordValue(MAXIMUM, MAX_MAC_VALUE, MAC_ADDRESS, 1, 15, "maximum", "Maximun");
        // An empty node after port-security leads on to maximum or mac-address.
        addEmpty(PORT_SECURITY_SETTINGS, ROOT_NODE, MAXIMUM);
        addKeywordValue(PORT_SECURITY, PORT_SECURITY_SETTINGS, MONITOR, 1, 13, "port-security", "port-security");

        addKeywordValue(TRUNK_MODE, ROOT_NODE, -1, 9, 11, "trunk", "trunk mode");
        addKeywordValue(ACCESS_MODE, ROOT_NODE, TRUNK_MODE, 9, 10, "access", "access mode");
        // mode writes 9 into slot 1, and access or trunk then fill slot 9.
        addKeywordValue(MODE, ACCESS_MODE, PORT_SECURITY, 1, 9, "mode", "mode indicator");

        // The allowed vlan list is taken as a single string into slot 7 and parsed in execute.
        addKeywordString(VLAN_IDS, ROOT_NODE, -1, "vlan", 7, 200, "vlan ids");
        addKeywordValue(NATIVE_VLAN, ACCESS_VLAN, -1, 1, 12, "native", "native vlan");
        // allowed stores 6 into slot 6. A trunk line's case comes from the trunk keyword, which
        // writes 2 into slot 1.
        addKeywordValue(ALLOWED, VLAN_IDS, NATIVE_VLAN, 6, 6, "allowed", "vlan ids");

        addRange(VLAN_ID_VALUE, ROOT_NODE, -1, 5, 1, 4090, "vlan");
        // vlan writes 4 into slot 4 and leads to the vlan id in slot 5.
        addKeywordValue(ACCESS_VLAN, VLAN_ID_VALUE, -1, 4, 4, "vlan", "vlan");

        addKeywordValue(PROTECTED, ROOT_NODE, MODE, 1, 3, "protected", "protected");
        addKeywordValue(TRUNK_PORT, ALLOWED, PROTECTED, 1, 2, "trunk", "trunk port");
        addKeywordValue(ACCESS_PORT, ACCESS_VLAN, TRUNK_PORT, 1, 1, "access", "access port");

        addEmpty(SWITCHPORT_INTERFACE, ROOT_NODE, ACCESS_PORT);
        // switchport stores 0 in slot 1, which is the SWITCHPORT case, and its empty node leads on
        // to the access, trunk, protected, mode and port-security keywords.
        addKeywordValue(SWITCHPORT, SWITCHPORT_INTERFACE, POWER, 1, 0, "switchport", " key-word switchport ");


    }
}
