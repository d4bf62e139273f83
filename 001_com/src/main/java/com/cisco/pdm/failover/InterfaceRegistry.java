/*
 * Static cache of interface and failover data for the current device, shared by the failover
 * screens. The interface lists, logical interfaces, named interfaces, module models and failover
 * state are each built on first request and reused until reset clears them; getCachedFailoverState
 * also rebuilds when the current device's string form changes. Data comes from the device model in
 * single-context mode and from CLI output and the session's system configuration otherwise.
 * getNamedInterfaces reads the shared interfaces vector without loading it, so getInterfaces must
 * have filled it first.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PeerSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

final public class InterfaceRegistry {
    /**
     * Matches a module-table header line starting with "Mod" and "MAC Address Range";
     * getModuleModels stops there, ending its read at the first table.
     */
    public static final Pattern moduleHeaderPattern =
        Pattern.compile("^\\s*Mod\\s+MAC Address Range.*", Pattern.CASE_INSENSITIVE);

    /**
     * Shared by getInterfaces, loadModelInterfaces, findInterface and getNamedInterfaces; null
     * until first loaded.
     */
    private static Vector<InterfaceConfig> interfaces;
    private static Vector<InterfaceConfig> logicalInterfaces;
    private static FailoverConfig failoverState;
    private static InterfaceConfig[] namedInterfaces;
    private static List<String> moduleModels;
    private static boolean flagged;

    /**
     * Creating an instance clears all the static caches, just as reset does.
     */
    public InterfaceRegistry() {
        reset();
    }

    /**
     * The old vector is emptied before it is dropped, so any caller still holding it sees it
     * empty.
     */
    public static void reset() {
        if (interfaces != null) {
            interfaces.removeAllElements();
        }
        interfaces = null;
        logicalInterfaces = null;
        failoverState = null;
        namedInterfaces = null;
        moduleModels = null;
        flagged = false;
    }

    /**
     * Single-context path: one entry per device interface, with those that have a non-empty name
     * marked modified.
     */
    private static Vector loadModelInterfaces(ManagerApplet session) {
        if (interfaces == null) {
            interfaces = new Vector<InterfaceConfig>();
            FirewallInterface[] array =
                MainFrameController.currentDevice().getInterfaces();
            for (int i = 0; i < array.length; i++) {
                InterfaceConfig iface =
                    new InterfaceConfig(array[i].getDisplayName(), array[i].getNameIf(),
                                        array[i].getPrimaryIp(), array[i].getLbwMask(),
                                        array[i].getStandbyIp());
                if (iface.getName() != null && iface.getName().length() > 0) {
                    iface.markModified();
                }
                interfaces.addElement(iface);
            }

        }
        return interfaces;
    }

    /**
     * When failover is enabled, the LAN preference decides (primary gives true, secondary false);
     * otherwise ASA devices or an unrestricted license give true.
     */
    public static boolean useAlternateConfig(ManagerApplet session) {
        FailoverData data =
            hasCliSession() ? session.getSession().getFailoverData() :
            MainFrameController.currentDevice().getFailoverData();
        if (data.isFailoverEnabled()) {
            if (data.getLanPreferredPrimary()) {
                return true;
            }
            if (data.getLanPreferredSecondary()) {
                return false;
            }
        }
        return (MainFrameController.currentDevice().isAsaFamily()) ||
            (MainFrameController.currentDevice().getConfigRoot().getLicenseType() == LicenseInfo.UNRESTRICTED);
    }

    /**
     * Reads "show module" output by column: the header's "Model" offset cuts a 19-character field
     * from each row, so "Model" at column 40 takes characters 40 to 58. Rows too short for the cut
     * are dropped by the empty catch, and non-ASA devices cache an empty list.
     */
    public static List<String> getModuleModels() {
        if (moduleModels == null) {
            moduleModels = new ArrayList<String>();
            if (MainFrameController.currentDevice().isAsaFamily()) {
                String results;
                // Phase-one devices run the command in the current scope; others run it in the
                // system context.
                if (MainFrameController.currentDevice().isPhaseOne()) {
                    results = runCommand(null, null, "show module ", true);
                } else {
                    results = runCommand("system", null, "show module ", true);
                }
                StringTokenizer st = new StringTokenizer(results, "\n");
                if (!st.hasMoreTokens()) {
                    return moduleModels;
                }
                String header = st.nextToken();
                int modelOffset = header.indexOf("Model");
                // The line right after the header is never parsed as a row.
                st.nextElement(); // skip the line after the header
                while (st.hasMoreElements()) {
                    String line = st.nextToken();
                    if (moduleHeaderPattern.matcher(line).matches()) {
                        break;
                    }
                    try {
                        moduleModels.add(line.substring(modelOffset, modelOffset + 19).trim());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return moduleModels;
    }

    public static void setFlagged(boolean flagged) {
        InterfaceRegistry.flagged = flagged;
    }

    public static boolean isFlagged() {
        return flagged;
    }

    public static boolean isSupported() {
        return MainFrameController.isTransparent();
    }

    public static boolean hasCliSession() {
        return MainFrameController.getInstance().isSingleMode();
    }

    /**
     * Keeps every interface whose name is non-null, empty names included; the array is cached, so
     * later changes to interfaces show up only after reset.
     */
    public static InterfaceConfig[] getNamedInterfaces() {
        if (namedInterfaces == null) {
            Vector availables = new Vector();
            for (int i = 0; i < interfaces.size(); i++) {
                InterfaceConfig iface = interfaces.elementAt(i);
                if (iface.getName() != null) {
                    availables.addElement(iface);
                }
            }
            namedInterfaces =
                new InterfaceConfig[availables.size()];
            for (int j = 0; j < availables.size(); j++) {
                namedInterfaces[j] = (InterfaceConfig) availables.elementAt(j);
            }
        }
        return namedInterfaces;
    }

    /**
     * Case-insensitive substring test against the full name of every interface in every context,
     * returning at the first hit; "gig" matches "GigabitEthernet0/1".
     */
    public static boolean containsText(String text, ManagerApplet session) {
        Enumeration contextEnum =
            session.getSession().getContextEnumeration();
        while (contextEnum.hasMoreElements()) {
            ContextConfig contextConfig = (ContextConfig) contextEnum.nextElement();
            Iterator conf = contextConfig.interfaceIterator();
            while (conf.hasNext()) {
                InterfaceConfig2 ifconf = (InterfaceConfig2) conf.next();
                if (ifconf.getFullName().toLowerCase().indexOf(text.toLowerCase()) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built once, with one entry for each non-sub-interface from PeerSet; appendBlankVlan matters
     * only on the first call, since later calls return the cache unchanged.
     */
    public static Vector<InterfaceConfig> getLogicalInterfaces(ManagerApplet session,
                                                               boolean appendBlankVlan) {
        if (logicalInterfaces == null) {
            logicalInterfaces = new Vector<InterfaceConfig>();
            for (InterfaceBase iface : new PeerSet(session, isCompatMode())) {
                if (iface.isSubInterface()) {
                    continue;
                }
                InterfaceConfig toAdd = new InterfaceConfig(iface.getDisplayName(), null, null,
                                                            null, null);
                logicalInterfaces.addElement(toAdd);
            }
            // Searches down from DEFAULT_PRIORITY to 21 for the first "vlanN" the device lacks;
            // skip moves one step toward the front for each taken name, so with 5 entries and two
            // taken names the free one is inserted at index 3.
            if (appendBlankVlan) {
                Firewall fw = MainFrameController.currentDevice();
                int skip = logicalInterfaces.size();
                // insert the highest unused VLAN name above 20
                for (int i = InterfaceConfig.DEFAULT_PRIORITY; i > 20; i--) {
                    String name = "vlan" + i;
                    if (fw.findInterface(name) == null) {
                        logicalInterfaces.add(skip, new InterfaceConfig(name, null, null, null,
                                                                        null));
                        break;
                    }
                    if (skip > 0) {
                        --skip;
                    }
                }
            }
        }

        return logicalInterfaces;
    }

    /**
     * Builds switch-port combo entries. Legacy ports use multiplier 2 and the suffix " PoE". Trunk
     * ports get multiplier+36 when they are the failover LAN port and multiplier-2 otherwise, and
     * an access port that is the LAN port gets multiplier+41. Other ports get multiplier*8 plus
     * 32-members for an unnamed VLAN or plus members for a named one, so a non-legacy port alone
     * in unnamed vlan5 gives 8+31=39.
     */
    public static Vector<InterfaceConfig> buildPortList() {
        Firewall fw = MainFrameController.currentDevice();
        InterfaceBase fo = fw.getFailoverData().getLanInterface();
        ModuleList natConfig = fw.getSwitchPorts();
        Vector<InterfaceConfig> comboList = new Vector<InterfaceConfig>(7, 1);
        for (SwitchportConfig portConfig : natConfig) {
            int multiplier = 1;
            String decorator = "";
            if (portConfig.isLegacyIdentifier()) {
                multiplier = 2;
                decorator = " PoE";
            }
            String actualName = portConfig.getDisplayName();
            int vlan = portConfig.getAccessVlan();
            String vlanName = "vlan" + vlan;
            if (portConfig.getMode() == 2) {
                int offset = portConfig.equals(fo) ? 36 : -2;
                comboList.add(new InterfaceConfig(actualName, multiplier +
                        offset, "Trunk " + decorator));
            } else if (portConfig.equals(fo)) {
                comboList.add(new InterfaceConfig(actualName, multiplier +
                        41, vlanName + decorator));
            } else {
                String vlanDescription = null;
                InterfaceBase vlanObject = fw.findInterface(vlanName);
                if (vlanObject != null) {
                    vlanDescription = vlanObject.getNameIf();
                    // An empty nameif counts as no name.
                    if (vlanDescription != null && vlanDescription.length() == 0) {
                        vlanDescription = null;
                    }
                }
                int memberCount = natConfig.findById(vlan).size();
                if (memberCount == 1 && vlanDescription != null) { // sole member of a named VLAN
                    continue;
                } else if (vlanDescription == null) {
                    comboList.add(new InterfaceConfig(actualName, multiplier * 8 +
                            (32 - memberCount), vlanName + decorator));
                } else {
                    comboList.add(new InterfaceConfig(actualName, multiplier * 8 +
                            memberCount, vlanName + " " + vlanDescription + decorator));
                }
            }
        }
        // Drops the spare capacity reserved by the initial size of 7.
        comboList.trimToSize();
        return comboList;
    }

    /**
     * Used in multi-context mode on non-FWSM devices.
     */
    private static String[] ipBriefCommands = new String[] {
        "show interface ip brief" };

    /**
     * Single-context mode delegates to loadModelInterfaces. Otherwise FWSM takes its names from
     * the system configuration and marks those found in any context, while other families parse
     * "show interface ip brief", skipping the header, Internal-Data rows and rows of four or fewer
     * tokens, and keep the first column.
     */
    public static Vector getInterfaces(ManagerApplet session) {
        if (!isCompatMode()) {
            return loadModelInterfaces(session);
        }

        if (interfaces == null) {
            interfaces = new Vector<InterfaceConfig>();
            if (MainFrameController.currentDevice().isFwsmFamily()) {
                Vector vector = session.getSession().getInterfaceNames();
                for (int i = 0; i < vector.size(); i++) {
                    String name = (String) vector.elementAt(i);
                    InterfaceConfig iface = new InterfaceConfig(name, null, null, null,
                                                                null);
                    interfaces.addElement(iface);
                    if (containsText(name, session)) {
                        iface.markModified();
                    }
                }
            } else {
                String results = MainFrameController.getInstance().getContextSettings()
                                                                   .executeQuietly(ipBriefCommands);
                StringTokenizer st = new StringTokenizer(results, "\n");
                InterfaceConfig iface = null;
                String name = "";
                while (st.hasMoreElements()) {
                    String line = (String) st.nextElement();
                    if (line.startsWith("Interface ")) {
                        continue;
                    }
                    if (line.startsWith("Internal-Data")) {
                        continue;
                    }
                    StringTokenizer stLine = new StringTokenizer(line);
                    if (stLine.countTokens() <= 4) {
                        continue;
                    }
                    name = (String) stLine.nextElement();
                    iface = new InterfaceConfig(name, null, null, null, null);
                    interfaces.addElement(iface);
                }
            }
        }
        return interfaces;
    }

    /**
     * A negative index gives null, and an index past the end throws ArrayIndexOutOfBoundsException
     * from Vector.elementAt.
     */
    public static InterfaceConfig getInterfaceAt(ManagerApplet session, int index) {
        if (index >= 0) {
            return (InterfaceConfig) getInterfaces(session).elementAt(index);
        }
        return null;
    }

    /**
     * Loads interfaces if needed, then matches ifName case-insensitively; the first match wins.
     */
    public static InterfaceConfig findInterface(ManagerApplet session, String name) {
        InterfaceConfig iface = null;
        getInterfaces(session);
        for (int i = 0; i < interfaces.size(); i++) {
            iface = interfaces.elementAt(i);
            if (iface.getIfName().equalsIgnoreCase(name)) {
                return iface;
            }
        }
        return null;
    }

    public static boolean isCompatMode() {
        return !MainFrameController.isSingleContextMode();
    }

    /**
     * Always replaces the cached failoverState. The LAN and state interfaces are set only when the
     * failover data has them, and the source is the system configuration in compat mode and the
     * device otherwise.
     */
    private static FailoverConfig buildFailoverState(ManagerApplet session) {
        failoverState = new FailoverConfig(session);
        FailoverData data =
            isCompatMode() ? session.getSession().getFailoverData() :
            MainFrameController.currentDevice().getFailoverData();
        InterfaceBase lanInterface = data.getLanInterface();
        if (lanInterface != null) {
            InterfaceConfig iface = new InterfaceConfig(lanInterface.getDisplayName(),
                                                        data.getLanInterfaceName(),
                                                        data.getLanActiveIp(),
                                                        data.getLanSubnet(),
                                                        data.getLanStandby());
            failoverState.primaryInterface = iface;
        }
        if (data.getStateInterface() != null) {
            InterfaceConfig iface = new InterfaceConfig(data.getStateInterface().getDisplayName(),
                                                        data.getStateInterfaceName(),
                                                        data.getStateActiveIp(),
                                                        data.getStateSubnet(),
                                                        data.getStateStandbyIp());
            failoverState.secondaryInterface = iface;
        }

        failoverState.setKeyHex(data.isHexKey());
        failoverState.setKeyBits(data.getReplicateRate2());
        failoverState.setKey(data.getSecretKey());
        failoverState.setIpsecKey(data.getIpSecKey());
        return failoverState;
    }

    public static FailoverConfig getFailoverState() {
        return failoverState;
    }

    /**
     * Holds the device's toString for which failoverState was built; empty before the first build.
     */
    private static String lastDeviceKey = "";

    public static FailoverConfig getCachedFailoverState(ManagerApplet session) {
        if ((failoverState == null) || !lastDeviceKey.equals(MainFrameController.currentDevice().toString())) {
            lastDeviceKey = MainFrameController.currentDevice().toString();
            return buildFailoverState(session);
        }
        return failoverState;
    }

    /**
     * Same as runCommand with filterOutput set to true.
     */
    public static String runShowCommand(String context, String scanContext, String command) {
        return runCommand(context, scanContext, command, true);
    }

    public static String runCommand(String context, String scanContext, String command,
                                    boolean filterOutput) {
        // The command runs in context, after a changeto, or in scanContext when no context is given.
        return MainFrameController.getConfigHelper().executeFull(context != null ? "changeto context " + context : scanContext,
                                                                      command, true, null,
                                                                      null,
                                                                      filterOutput,
                                                                      false);
    }

    public static void initialize() {
    }
}
