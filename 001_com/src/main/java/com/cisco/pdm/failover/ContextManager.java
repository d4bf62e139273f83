/*
 * Reads the security contexts from the device's running configuration, keeps each one as a
 * ConfigGroup with its failover-group priority and interface settings, and turns that state back
 * into CLI commands. loadContexts parses "show running-config context" once per instance, and for
 * each "context" line calls loadContextInterfaces, which runs show commands inside that context to
 * collect interface names, IPv4 and IPv6 addresses and monitored flags. On phase-two devices it
 * then marks the registry interfaces that contexts use as modified. removeContext only queues
 * names. appendContextCommands emits those deletions before the join-failover-group and config-url
 * lines, and appendChangeToCommands enters each context, emits its commands and returns to the
 * system context.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.auth.Session;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class ContextManager {
    /**
     * Groups in the order their "context" lines appeared; findContext and both command builders
     * walk this order.
     */
    private Vector<ConfigGroup> contexts = new Vector<ConfigGroup>();
    /**
     * Set at the end of loadContexts so later calls return at once; nothing in this class clears
     * it, so a fresh parse needs a new instance.
     */
    private boolean loaded;
    /**
     * Names queued by removeContext; each becomes a "no context ... noconfirm" command, while the
     * group itself stays in contexts.
     */
    private Vector<String> removedContexts = new Vector<String>();

    private ManagerApplet session;
    /**
     * Used outside secondary state, where only interface blocks are read.
     */
    private static final String[] interfaceCommands = { "show running-config interface" };
    /**
     * Used in secondary state so that top-level ip and ipv6 address lines, which belong to the
     * context rather than to an interface, are returned too.
     */
    private static final String[] addressCommands = { "show running-config ip",
            "show running-config ipv6", "show running-config interface" };
    private static final String[] monitorCommands = { "show running-config all monitor-interface" };
    /**
     * The trailing space is part of the prefix, so what follows it is exactly the interface name.
     */
    private static final String MONITOR_INTERFACE_PREFIX = "monitor-interface ";

    public ContextManager(ManagerApplet session) {
        this.session = session;
    }

    /**
     * A "join-failover-group" line applies to the most recent "context" line seen, so it must come
     * after that line in the output.
     */
    public void loadContexts() {
        if (loaded) {
            return;
        }
        String command = "show running-config context";
        DeviceContext.log("CLI: " + command, 3);
        String results = MainFrameController.getConfigHelper().handle(command);
        StringTokenizer st = new StringTokenizer(results, "\n");
        String contextName = "";
        int count = 1;

        while (st.hasMoreElements()) {
            String line = st.nextToken().trim();
            if (line.startsWith("context")) {
                // Drops the 8-character "context " prefix, so "context admin" gives "admin".
                contextName = line.substring(8, line.length());
                ConfigGroup group = new ConfigGroup(contextName, false);
                contexts.addElement(group);
                // Interfaces are loaded at once, before any later line of this context is read.
                loadContextInterfaces(group);
            } else if (line.startsWith("join-failover-group")) {
                // Drops the 20-character "join-failover-group " prefix, so "join-failover-group 2"
                // gives priority 2; a non-numeric tail throws NumberFormatException.
                int priority = Integer.parseInt(line.substring(20, line.length()));
                ConfigGroup group = findContext(contextName);
                group.setPriority(priority);
            } else if (line.startsWith("allocate-interface")) {
            }
        }
        // Phase-two devices also walk the system configuration so that every interface or
        // sub-interface allocated to a context is marked.
        if (MainFrameController.currentDevice().isPhaseTwo()) {
            SystemConfig systemConfig = session.getSession();
            // FWSM joins the parent name and sub-interface number directly and other families put
            // a dot between them, so parent "Gi0/1" with 5 becomes "Gi0/15" or "Gi0/1.5".
            String dotOrEmptyString = MainFrameController.currentDevice().isFwsmFamily() ? ""
                    : ".";
            Iterator contextIt = systemConfig.getContexts().iterator();
            while (contextIt.hasNext()) {
                ContextConfig contextConfig = (ContextConfig) contextIt.next();
                for (InterfaceConfig2 testIf : contextConfig.iterateInterfaces()) {
                    String name = testIf.getIfaceName();
                    // Both bounds negative means a plain interface with no sub-interface range,
                    // which is looked up by its own name.
                    if (testIf.getSubIfFirstValue() < 0 && testIf.getSubIfLastValue() < 0) {
                        InterfaceConfig interfaceConfig = InterfaceRegistry.findInterface(session,
                                                                                          name);
                        if (interfaceConfig != null) {
                            interfaceConfig.markModified();
                        }
                        continue;
                    } else if (testIf.getSubIfFirstValue() >= 0
                            && testIf.getSubIfLastValue() < 0) {
                        InterfaceConfig interfaceConfig =
                            InterfaceRegistry.findInterface(session,
                                                            name + dotOrEmptyString +
                                                                    testIf.getSubIfFirstValue());
                        if (interfaceConfig != null) {
                            interfaceConfig.markModified();
                        }
                    } else if (testIf.getSubIfFirstValue() >= 0 && testIf.getSubIfLastValue() > 0) {
                        for (long k = testIf.getSubIfFirstValue(); k <= testIf.getSubIfLastValue();
                             k++) {
                            InterfaceConfig interfaceConfig =
                                InterfaceRegistry.findInterface(session,
                                                                name + dotOrEmptyString + k);
                            if (interfaceConfig != null) {
                                interfaceConfig.markModified();
                            }
                        }
                    }
                }
            }
        }
        // Set last, so an exception part-way through leaves loaded false.
        loaded = true;
    }

    /**
     * If the IpAddress constructor throws NumberFormatException, the text is looked up as a named
     * address in the current device's primary blocks and that entry's string form is parsed
     * instead; null when no name matches.
     */
    private static IpAddress parseIpv4(String address) {
        IpAddress ipAddress = null;
        try {
            ipAddress = new IpAddress(address);
        } catch (NumberFormatException e) {
            com.cisco.pdm.pdmdata.acl.IpAddress named = MainFrameController.currentDevice().getPrimaryBlocks()
                                                                            .getAddressByName(address);
            if (named != null) {
                ipAddress = new IpAddress(named.toString());
            }
        }
        return ipAddress;
    }

    /**
     * Same fallback as parseIpv4, applied to masks: a mask given by name is resolved through the
     * primary blocks, and null is returned when the name is unknown.
     */
    private static NetworkMask parseNetmask(String mask) {
        NetworkMask netmask = null;
        try {
            netmask = new NetworkMask(mask);
        } catch (NumberFormatException e) {
            com.cisco.pdm.pdmdata.acl.IpAddress named = MainFrameController.currentDevice().getPrimaryBlocks()
                                                                            .getAddressByName(mask);
            if (named != null) {
                netmask = new NetworkMask(named.toString());
            }
        }
        return netmask;
    }

    /**
     * Builds the group's InterfaceConfig items from show output run in the group's own context,
     * then sets monitored flags and calls group.cleanup.
     */
    private void loadContextInterfaces(ConfigGroup group) {
        Session contextSession =
            MainFrameController.getInstance().getContextSettings().forContext(group.name);
        // In secondary state, context-level addresses are read as well (see addressCommands) and
        // stored on group.context.
        boolean useAddressCommands = MainFrameController.currentDevice().isSecondaryState();
        String results = contextSession.executeQuietly(useAddressCommands ? addressCommands
                : interfaceCommands);
        // No output means no interfaces and no monitor pass, and group.cleanup is not called on
        // this path.
        if (results == null || results.length() == 0) {
            return;
        }

        StringTokenizer st = new StringTokenizer(results, "\n");

        // The values below accumulate one interface block and are reset at each "interface" line.
        String interfaceName = "";
        String ifName = "";
        IpAddress ip = null;
        IpAddress standbyIp = null;
        NetworkMask mask = null;
        Ipv6InterfaceInfo ipv6Info = null;

        while (st.hasMoreElements()) {
            String line = ((String) st.nextElement()).trim();
            // A "!" line ends an interface block; the block is saved only if it had a nameif, so
            // unnamed interfaces are dropped.
            if (line.startsWith("!")) {
                if (ifName.length() > 0) {
                    group.addItem(new InterfaceConfig(interfaceName,
                                                      ifName,
                                                      ip,
                                                      mask,
                                                      standbyIp,
                                                      ipv6Info));
                }
                interfaceName = "";
                ifName = "";
                continue;
            } else if (line.startsWith("interface ")) {
                ifName = "";
                interfaceName = line.substring("interface ".length(), line.length());
                ip = null;
                standbyIp = null;
                mask = null;
                ipv6Info = null;
            } else if (line.startsWith("nameif ")) {
                ifName = line.substring("nameif ".length(), line.length());
            } else if (line.startsWith("ip address ")) {
                StringTokenizer sub = new StringTokenizer(line);
                Object token = sub.nextElement(); // ip
                token = sub.nextElement(); // address
                ip = parseIpv4(sub.nextToken());
                mask = parseNetmask(sub.nextToken());
                if (sub.hasMoreElements()) {
                    token = sub.nextElement();
                    standbyIp = parseIpv4(sub.nextToken());
                } else {
                    standbyIp = null;
                }
                // An address seen outside any interface block belongs to the context itself; the
                // first one creates the context data through setIpContext, and later ones
                // overwrite its fields.
                if (useAddressCommands && interfaceName.length() == 0) {
                    if (group.context == null) {
                        group.setIpContext(ip, mask, standbyIp);
                    } else {
                        group.context.setActiveIp(ip);
                        group.context.setInterfaceMask(mask);
                        group.context.setStandbyIp(standbyIp);
                    }
                }
            } else if (line.startsWith("ipv6 address ")) {
                // Auto-configured and EUI-64 addresses are not stored.
                if (line.contains("autoconfig") || line.contains("eui-64")) {
                    continue;
                }

                Object obj = null;
                IpAddress addr = null;
                NetworkMask mask1 = null;
                // Adding "/" to the delimiters splits off the prefix length, so "ipv6 address A/64
                // standby B" yields the tokens ipv6, address, A, 64, standby, B.
                StringTokenizer sub = new StringTokenizer(line, "/ \t\n\r\f");
                Object token = sub.nextElement(); // ipv6
                token = sub.nextElement(); // address
                String addrString = sub.nextToken();
                // The address text goes through parseIpv4, and the line is skipped when that
                // yields null.
                addr = parseIpv4(addrString);
                if (addr == null) {
                    continue;
                }
                token = sub.nextToken(); // prefix length or "link-local"
                String prefix = (String) token;
                // A "link-local" token leaves mask1 null; otherwise the number becomes a
                // prefix-length mask, and a non-numeric value skips the line.
                if (!prefix.equals("link-local")) {
                    try {
                        mask1 = new NetworkMask(Integer.parseInt(prefix), true);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
                IpAddress peer = null;
                // For an optional peer, the keyword token is skipped and the token after it is
                // parsed.
                if (sub.hasMoreElements()) {
                    token = sub.nextElement();
                    peer = parseIpv4(sub.nextToken());
                }
                // Context-level IPv6 addresses go to the context's subInterfaces: with no context
                // yet, setStaticContext receives a new Ipv6InterfaceInfo, and an existing context
                // gets one only if it has none.
                if (useAddressCommands && interfaceName.length() == 0) {
                    if (group.context == null) {
                        group.setStaticContext(new Ipv6InterfaceInfo());
                    } else {
                        if (group.context.subInterfaces == null) {
                            group.context.subInterfaces = new Ipv6InterfaceInfo();
                        }
                    }
                    group.context.subInterfaces.createAddressWithPeer(addr, mask1, peer);
                } else {
                    // Created on first use, so interfaces without IPv6 addresses keep null.
                    if (ipv6Info == null) {
                        ipv6Info = new Ipv6InterfaceInfo();
                    }
                    ipv6Info.createAddressWithPeer(addr, mask1, peer);
                }
            }
        }
        // Saves the final block when the output ends without "!"; the "!" branch clears ifName, so
        // a block already saved there is not added twice.
        if (ifName.length() > 0) {
            group.addItem(new InterfaceConfig(interfaceName, ifName, ip, mask, standbyIp, ipv6Info));
        }

        // A second pass marks monitored interfaces, and it covers only items already added to the
        // group.
        results = contextSession.executeQuietly(monitorCommands);
        if (results == null || results.length() == 0) {
            return;
        }

        st = new StringTokenizer(results, "\n");
        while (st.hasMoreElements()) {
            String line = ((String) st.nextElement()).trim();
            if (line.startsWith(MONITOR_INTERFACE_PREFIX)) {
                line = line.substring(MONITOR_INTERFACE_PREFIX.length());
                // The interface name is compared exactly against each item's getName, and the
                // search stops at the first match.
                Iterator<InterfaceConfig> ifaceIt = group.getItems().iterator();
                while (ifaceIt.hasNext()) {
                    InterfaceConfig iface = ifaceIt.next();
                    if (line.equals(iface.getName())) {
                        iface.setMonitored(true);
                        break;
                    }
                }
            }
        }

        group.cleanup();
    }

    /**
     * Names that are not loaded are ignored, and a name removed twice is queued twice.
     */
    public void removeContext(String name) {
        if (findContext(name) != null) {
            removedContexts.add(name);
        }
    }

    public Vector<ConfigGroup> getContexts() {
        return contexts;
    }

    /**
     * Deletions come first, then the settings for each context; deletions carry a null prefix and
     * run at top level, while the other lines carry "context <name>" as their submode prefix.
     */
    public void appendContextCommands(Vector<ConfigSetting> commands) {
        Iterator<String> it = removedContexts.iterator();
        while (it.hasNext()) {
            String contextName = it.next();
            commands.addElement(new ConfigSetting(null,
                                                  "no context " + contextName + " noconfirm ",
                                                  ResponseParser.CONFIRM,
                                                  ResponseParser.CONFIRM,
                                                  null));
        }

        Iterator<ConfigGroup> groupIt = contexts.iterator();
        while (groupIt.hasNext()) {
            ConfigGroup group = groupIt.next();
            String prefix = "context " + group.name;
            // Only priorities 1 and 2 are written; 0 or any other value emits no
            // join-failover-group line.
            if (0 < group.priority && group.priority <= 2) {
                commands.addElement(new ConfigSetting(prefix,
                                                      "join-failover-group " + group.priority,
                                                      ResponseParser.SUBMODE,
                                                      ResponseParser.DEFAULT,
                                                      null));
            }
            // The storage root depends on the family: disk:/ for FWSM, flash:/ for PIX and disk0:/
            // otherwise, so context "admin" on a PIX gives "config-url flash:/admin.cfg".
            if (group.enabled) {
                String flash = "disk0:/";
                Firewall device = MainFrameController.currentDevice();
                if (device.isFwsmFamily()) {
                    flash = "disk:/";
                } else if (device.isPixFamily()) {
                    flash = "flash:/";
                }
                commands.addElement(new ConfigSetting(prefix,
                                                      "config-url " + flash +
                                                              group.name + ".cfg",
                                                      ResponseParser.SUBMODE,
                                                      ResponseParser.DEFAULT,
                                                      null));
            }
        }
    }

    /**
     * Every context gets a changeto followed by its commands, and the sequence always ends with
     * "changeto system " so that later commands run in the system context.
     */
    public void appendChangeToCommands(Vector<ConfigSetting> commands) {
        Firewall fw = MainFrameController.currentDevice();
        Iterator<ConfigGroup> it = contexts.iterator();
        while (it.hasNext()) {
            ConfigGroup ctx = it.next();
            commands.addElement(new ConfigSetting(null,
                                                  "changeto context " + ctx.name,
                                                  ResponseParser.DEFAULT,
                                                  ResponseParser.DEFAULT,
                                                  null));
            // Context-level addresses are written only in secondary state, and only for contexts
            // whose addresses were loaded.
            if (fw.isSecondaryState() && ctx.context != null) {
                if (ctx.context.getStandbyIp() != null &&
                        !ctx.context.getStandbyIp().hasText("0.0.0.0")) {
                    AsdmDeviceUtils.addComment(commands,
                                               "ip address " + ctx.context.getActiveIp() +
                                                       " " + ctx.context.getInterfaceMask() +
                                                       " standby " +
                                                       ctx.context.getStandbyIp());
                }

                // Requires feature 127 to be enabled, and only addresses reporting isModified are
                // emitted.
                if (fw.isFeatureEnabled(127) &&
                        ctx.context.subInterfaces != null) {
                    for (Ipv6InterfaceAddress address : ctx.context.subInterfaces.getAddresses()) {
                        if (address.isModified()) {
                            AsdmDeviceUtils.addComment(commands, address.toCliCommand());
                        }
                    }
                }
            }
            for (InterfaceConfig iface : ctx.getItems()) {
                iface.appendCommands(commands);
            }
        }
        commands.addElement(new ConfigSetting(null, "changeto system ", ResponseParser.DEFAULT,
                                              ResponseParser.DEFAULT, null));
    }

    /**
     * Linear search by exact, case-sensitive name; returns null when no group matches.
     */
    public ConfigGroup findContext(String name) {
        Iterator<ConfigGroup> it = contexts.iterator();
        while (it.hasNext()) {
            ConfigGroup group = it.next();
            if (group.name.equals(name)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Only enabled contexts are listed, one indented line each, followed by a blank line; enabled
     * "a" with priority 1 gives "Contexts:\n    a in failover group 1\n\n".
     */
    public String describeContexts() {
        String result = "Contexts:\n";
        Iterator<ConfigGroup> it = contexts.iterator();
        while (it.hasNext()) {
            ConfigGroup ctx = it.next();
            if (ctx.enabled) {
                result += "    " + ctx.name + " in failover group " + ctx.priority + "\n";
            }
        }
        result += "\n";
        return result;
    }

    public ManagerApplet getSession() {
        return session;
    }

}
