/*
 * Reads a firewall's configuration and status over a CLI session into in-memory model objects.
 * Each loader sends one or more show commands, reads the reply line by line, and either hands each
 * line to the active ComponentRegistry parser or reads fixed token positions itself; lines the
 * parser rejects are kept as messages on the model. Per-instance state caches the current user,
 * the privilege level and whether command authorization is configured, so later checks reuse
 * earlier answers. A context is loaded by load(), which runs readConfig, loadAll and finishLoad in
 * that order. A system configuration is loaded by initialize, which must run before
 * processConfigLines, loadContextDetails and the resource loaders because it sets contextSession,
 * deviceCache and configReader.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.ConfigReader;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.LineSource;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.HardwareInfo;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.VirtualPlatformResource;
import com.cisco.pdm.pdmdata.config.NatResourceRule;
import com.cisco.pdm.pdmdata.config.ResourcePartition;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.ValidationMessages;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one CLI session and one target device, and caches per-session answers about the user and
 * privilege between calls; an instance is not tied to one load and can be reused after
 * setFirewall.
 */
public class ConfigLoader {
    /**
     * Session used by most instance loaders; the static loaders take their own session argument
     * instead.
     */
    private Session session;
    /**
     * Set only by initialize; loadContextDetails and loadAnonymousPrompt read through it, and
     * loadAnonymousPrompt does nothing while it is still null.
     */
    private Session contextSession;
    private Firewall device = null;
    /**
     * System configuration set by initialize. loadResourcePartitions, loadResourceRules,
     * loadAclPartition and processConfigLines dereference it, so they need initialize first;
     * loadResourceRuleCounts falls back to the device's own rule when it is null.
     */
    private SystemConfig deviceCache = null;
    /**
     * Filled by loadCurrentUser from the "show curpriv" reply; getUsername maps one special
     * account name for display.
     */
    private String username = "";
    /**
     * Kept as text so readPrivilegeLevel can tell "not read yet" (empty) from a value, and
     * re-query only in that case.
     */
    private String privilegeText = "";
    /**
     * Once true, resolvePrivilege returns the cached level without sending any command.
     */
    private boolean privilegeFixed = false;
    /**
     * Starts at 15 (full access), which is also what resolvePrivilege keeps if its checks throw
     * before a level is chosen.
     */
    private int privilege = 15;
    /**
     * Set only through cacheAuthorization; answers from the IOException paths in
     * hasCommandAuthorization leave it false, so the next call asks the device again.
     */
    private boolean authChecked = false;
    private boolean authorized = false;

    private static final String LOGGING_ENABLE = "logging enable";
    private static final String LOGGING_ASDM = "logging asdm";
    private static final String HOSTNAME = "hostname";
    private static final String DOMAIN_NAME = "domain-name";

    private static final String INTERFACE = "interface";
    private static final String ROUTE = "route";
    private static final String NAME_GREP = " | grep ^name ";
    private static final String NAME = "name";
    private static final String TRACK = "track";
    private static final String SLA_MONITOR = "sla monitor";
    private static final String SHOW_RUNNING_CONFIG = "show running-config";
    /**
     * The grep keeps only lines starting with one of the four keywords; loadRunningConfig still
     * checks each line's prefix itself after reading.
     */
    private static final String RUNNING_CONFIG_FILTER = "show running-config | grep ^(logging enable|logging asdm|hostname|domain-name)";
    private static final String RUNNING_CONFIG_INTERFACE = "show running-config interface";
    private static final String THREAT_DETECTION = "threat-detection";
    private static final String RUNNING_CONFIG_THREAT_DETECTION = "show running-config threat-detection";
    private static final String DYNAMIC_FILTER = "dynamic-filter";
    private static final String RUNNING_CONFIG_DYNAMIC_FILTER = "show running-config dynamic-filter";
    private static final String HPM = "hpm";
    private static final String RUNNING_CONFIG_HPM = "show running-config hpm";
    private static final String RUNNING_CONFIG_NAME = "show running-config  | grep ^name ";
    private static final String RUNNING_CONFIG_TRACK = "show running-config track";
    private static final String RUNNING_CONFIG_ROUTE = "show running-config route";
    private static final String RUNNING_CONFIG_SLA_MONITOR = "show running-config sla monitor";
    /**
     * Opened by initialize at the curpriv level, drained and closed by processConfigLines, and
     * also closed by disconnect.
     */
    ConfigReader configReader = null;

    /**
     * Three groups of four hex digits joined by dots, e.g. 0011.2233.4455; parseInterfaces takes
     * the first match on a MAC line.
     */
    public static final String MAC_PATTERN = "((\\p{XDigit}){4}\\.){2}(\\p{XDigit}){4}";
    /**
     * The exact reply line sent while the device is synching; both line loops turn it into
     * ConfigException code 5 and stop the whole load.
     */
    public static final String COMMAND_IGNORED_MESSAGE = "Command Ignored, Configuration in progress...";

    /**
     * Sent as one batch by loadAll when feature 72 is on and the resolved privilege is at least 5;
     * all replies go through parseConfigLines into the device.
     */
    public static final String[] runningConfigAllCommands = {
        "show running-config all | i anonymous prompt",
        "show running-config all regex",
        "show running-config all class-map",
        "show running-config all ssl" 
    };

    /**
     * Sent by readConfig only when feature 271 is on; its reply is parsed after the configuration.
     */
    public static final String lockStatusCommand = "show config-session lock-status";

    /**
     * Only stores the arguments; no command is sent until a loader runs.
     */
    public ConfigLoader(Session session, Firewall device) {
        this.session = session;
        this.device = device;
    }

    /** Points the loader at another device configuration. */
    public void setFirewall(Firewall device) {
        this.device = device;
    }

    /**
     * Loads a context's configuration into the given device in the order the headless startup
     * uses: the configuration, then the extra "show" data, then the final sorting step.
     */
    public void load(Firewall device) throws ConfigException, IOException {
        // The device is switched first so every later step writes to it. finishLoad comes last
        // because it adds implicit interfaces for the names loadAll collected and sorts ports
        // after all lines are parsed.
        setFirewall(device);
        readConfig();
        loadAll();
        finishLoad();
    }

    /** False when "show curpriv" gave no level that parses (readPrivilegeLevel gives -1). */
    public boolean isPrivilegeKnown() {
        // Calling this may send "show curpriv" when no privilege text has been read yet.
        return readPrivilegeLevel() != -1;
    }

    /** Reads the startup subset of the running configuration into the device (loadRunningConfig). */
    public static void loadStartup(Session session, Firewall device) throws ConfigException {
        new ConfigLoader(session, device).loadRunningConfig(device);
    }

    /** Reads the whole running configuration into the device (readConfig). */
    public static void loadRunning(Session session, Firewall device) throws ConfigException, IOException {
        new ConfigLoader(session, device).readConfig();
    }

    /** The "show version" data of the first load, read by detectPlatform. */
    private DeviceInfoReader platformReader = null;

    /**
     * Reads "show version" on the loader's session and applies it to the device. A CLI failure
     * becomes ConfigException code 4, as in loadContextDetails.
     */
    public void detectPlatform() throws IOException, ConfigException {
        try {
            // The reader is kept in the field so getDeviceType and getDeviceVersion can answer
            // later without sending the command again.
            platformReader = new DeviceInfoReader(session);
            applyShowVersion(device, platformReader);
        } catch (CliException e) {
            throw new ConfigException(4, e.getMessage(), null);
        }
    }

    /** The hardware model detectPlatform read ("" before it ran or when it cannot be read). */
    public String getDeviceType() {
        try {
            // getHardwareModel can itself fail with a CLI or I/O error; either case is reported as
            // an empty model.
            return platformReader == null ? "" : platformReader.getHardwareModel();
        } catch (CliException | IOException e) {
            return "";
        }
    }

    /** The software version detectPlatform read ("" before it ran). */
    public String getDeviceVersion() {
        return platformReader == null ? "" : platformReader.getSoftwareVersion();
    }

    /** Closes the configuration reader the loader holds, if any. */
    public void disconnect() {
        // After this processConfigLines has no reader to drain, so initialize must run again
        // before it.
        Session.closeQuietly(configReader);
        configReader = null;
    }

    /**
     * Parses the reader's "show version" text into the license and hardware objects, then copies
     * label, model, raw output, serial number and version strings onto the device; virtual
     * platforms also get a resource object built from the VM output. Static so a caller can reuse
     * a reader it already holds.
     */
    public static void applyShowVersion(Firewall firewallConfig, DeviceInfoReader reader) throws CliException, IOException, ConfigException {
        String version = reader.readShowVersion(false);
        if (version != null) {
            version = version.trim();
        }
        LicenseInfo licenseInfo = firewallConfig.getConfigRoot();
        HardwareInfo hardwareInfo = firewallConfig.getCliSession();
        // The entitlement icon belongs to the UI status bar, so it is only touched when not
        // running headless.
        if (!DeviceContext.isHeadless()) {
            StatusBar.updateEntitlementIcon(3);
        }
        // License parsing comes before the summary load and the label, which are read back from
        // the parsed license info.
        licenseInfo.parseLicenseOutput(version);
        licenseInfo.getPlatform().loadLicenseSummary(firewallConfig.getDatabase());
        firewallConfig.setDeviceLabel(licenseInfo.getFailoverText());
        hardwareInfo.parse(version);
        firewallConfig.setModelName(hardwareInfo.getModel());
        firewallConfig.versionOutput = version;
        firewallConfig.serialNumber = reader.getCipSerialNumber();
        // Flag 8 is Pattern.MULTILINE, so the caret matches at the start of any line of the
        // output; group 2 is the first whitespace-free token after " Version " that starts with a
        // digit, e.g. "... Version 9.8(2)" gives "9.8(2)".
        Matcher matcher = Pattern.compile("^(FWSM Firewall|Cisco Adaptive Security Appliance).* Version (\\d\\S+)", 8).matcher(version);
        if (matcher.find()) {
            firewallConfig.version = matcher.group(2);
        }
        // getVersionString parses the reader's "show version" first, so the software version is
        // read after it (before, the reader still held "unknown").
        firewallConfig.osVersion = reader.getVersionString();
        // The reader's software version replaces whatever the pattern match stored in version just
        // before.
        firewallConfig.version = reader.getSoftwareVersion();
        // Only virtual platforms have VM output to parse; other models keep whatever resource
        // object they already had.
        if (firewallConfig.isAsav()) {
            VirtualPlatformResource virtualPlatformResource = new VirtualPlatformResource();
            firewallConfig.setVirtualPlatformResource(virtualPlatformResource);
            virtualPlatformResource.parse(reader.readVmOutput());
        }
    }

    /**
     * Adds the extra "show" data a context needs after its configuration: current user text,
     * interface names for multi-context families, the running-config-all lines when privilege
     * allows, and IPS access-group data when feature 102 is on.
     */
    public void loadAll() throws ConfigException, IOException {
        // Refreshes username and privilegeText every time, so a changed login is seen by the
        // privilege checks below.
        loadCurrentUser();
        if (device.isFwsmFamily() || device.isVirtualBlade()) {
            // Phase one expands "show vlan" ranges into VlanN interface names; phase two reads the
            // interface list from "show context detail". Neither branch runs for other families.
            if (device.isPhaseOne()) {
                loadVlans(session, device);
            } else if (device.isPhaseTwo()) {
                loadContextInterfaces(session, device);
            }
        }
        // The privilege test runs only when feature 72 is on, since resolvePrivilege may send
        // several commands the first time it is called.
        if (device.isFeatureEnabled(72) && resolvePrivilege() >= 5) {
            ExecReader reader = session.sendCommand(runningConfigAllCommands);
            try {
                parseConfigLines(reader, device);
            } finally {
                // The reader is closed even when a ConfigException is thrown mid-parse.
                reader.close();
            }
        }
        if (device.isFeatureEnabled(102)) {
            loadIpsConfig(session, device.getIpsSensors());
        }
    }

    /**
     * Without command authorization the configuration is read at level 15. A resolved level of 3
     * is treated as a monitor-only user: the mode is copied onto the device and ConfigException
     * code 2 is thrown before any configuration is read.
     */
    public void readConfig() throws ConfigException, IOException {
        int privilege = 15;
        if (hasCommandAuthorization()) {
            privilege = resolvePrivilege();
        }
        if (privilege == 3) {
            device.setMode(DeviceContext.getMode());
            throw new ConfigException(2, "Monitor only user", null);
        }
        // Buffering follows feature 166 and is set before the reader is opened.
        session.setBuffered(device.isFeatureEnabled(166));
        ConfigReader reader = session.openConfigReader(privilege);
        ExecReader lockReader = null;
        boolean showLockStatus = device.isFeatureEnabled(271);
        if (showLockStatus) {
            // The finally below is not yet in force here, so a failed lock-status request has to
            // close the already open configuration reader itself before rethrowing.
            try {
                lockReader = session.sendCommand(lockStatusCommand);
            } catch (IOException e) {
                Session.closeQuietly(reader);
                throw e;
            }
        }
        try {
            // Configuration lines are parsed first and the lock-status reply second, both into the
            // same device.
            parseConfigLines(reader, device);
            if (showLockStatus) {
                parseConfigLines(lockReader, device);
            }
        } finally {
            // Both readers are closed on every path, including a ConfigException from either
            // parse.
            reader.close();
            if (showLockStatus) {
                lockReader.close();
            }
        }
    }

    /**
     * Final pass after all lines are in: ports are sorted, contexts refreshed, policies reset and,
     * unless feature 169 is on, block references rebuilt from the parsed objects.
     */
    public void finishLoad() throws ConfigException, IOException {
        device.sortPorts();
        // each interface keeps its loaded state: the base its deltas are taken against
        device.refreshContexts();
        device.resetPolicies();
        if (!device.isFeatureEnabled(169)) {
            device.getPrimaryBlocks().updateReferences();
        }
        // Phase-one multi-context devices may list interface names that no configuration line
        // defined. Each such name gets a shut down, implicit interface whose number is taken after
        // the first four characters: "Vlan12" gives 12. A name with a non-numeric tail prints its
        // exception and is skipped.
        if (device.isPhaseOne() && (device.isFwsmFamily() || device.isVirtualBlade())) {
            Vector interfaceNames = device.getInterfaceNames();
            for (int i = interfaceNames.size() - 1; i >= 0; i--) {
                String name = (String) interfaceNames.elementAt(i);
                if (device.findInterface(name) == null) {
                    try {
                        int vlanId = Integer.parseInt(name.substring(4));
                        // The new interface is only passed the device here and not kept in any
                        // local list.
                        FirewallInterface firewallInterface = new FirewallInterface(device, name, vlanId, null);
                        firewallInterface.setShutdown(true);
                        firewallInterface.setImplicit(true);
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads lines until end of stream and parses each into the device. An IOException from the
     * source is rethrown; any other exception while reading leaves the line null and so ends the
     * parse as if the stream had ended.
     */
    private static void parseConfigLines(LineSource lineSource, Firewall firewallConfig) throws ConfigException, IOException {
        String currentLine;
        int i = 0;
        while (true) {
            currentLine = null;
            try {
                currentLine = lineSource.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // a <System> block is joined into a single line
            if (currentLine != null && currentLine.startsWith("<System>")) {
                StringBuffer stringBuffer = new StringBuffer();
                while (currentLine != null) {
                    stringBuffer.append(currentLine + " ");
                    try {
                        currentLine = lineSource.readLine();
                    } catch (IOException e) {
                        currentLine = null;
                        e.printStackTrace();
                        throw e;
                    } catch (Exception e) {
                        currentLine = null;
                        e.printStackTrace();
                    }
                }
                currentLine = stringBuffer.toString();
            }
            if (currentLine == null) {
                return;
            }
            // Checked before the header skip so a synching device aborts the whole load instead of
            // being stored as a message.
            if (currentLine.equals(COMMAND_IGNORED_MESSAGE)) {
                throw new ConfigException(5, new StringBuilder().append(AsdmDeviceUtils.getProductName()).append(" is unable to read the configuration").append(" from the ").append(AsdmDeviceUtils.getFirewallType()).append(" since it is currently synching.  Please").append(" try again by clicking the Refresh icon.").toString(), null);
            }
            // Counts every non-null line, skipped headers included, and is used only to locate a
            // line in error output.
            i++;
            // Skips the banner and checksum lines that wrap a running-config reply: "Building
            // configuration", lines starting with ":", the "<type> Version" line, the
            // cryptochecksum line and "[OK]".
            if (currentLine.startsWith("Building") || currentLine.startsWith(":") || currentLine.startsWith(new StringBuilder().append(AsdmDeviceUtils.getFirewallType()).append(" Version").toString()) || currentLine.startsWith("Cryptochecksum:") || currentLine.equals("[OK]")) {
                continue;
            }
            boolean parsed = false;
            try {
                // A parser exception is printed but not rethrown, so one bad line never stops the
                // load; the line then counts as unparsed.
                parsed = ComponentRegistry.getActive().parseLine(firewallConfig, currentLine);
            } catch (Exception e) {
                if (DeviceContext.isHeadless()) {
                    System.err.println("This CLI is not suported by REST API: \"" + currentLine + "\" (" + i + ')');
                } else {
                    System.err.println("Exception caught on parsing : \"" + currentLine + "\" (" + i + ')');
                    e.printStackTrace();
                }
            }
            // Lines the parser refused or threw on are kept on the device as messages rather than
            // dropped.
            if (!parsed) {
                firewallConfig.addMessage(currentLine);
            }
        }
    }

    public static final String[] curPrivCommands = {"show curpriv"};
    /**
     * loadCurrentUser matches the same two prefixes as literal strings.
     */
    public static final String USERNAME_PREFIX = "Username : ";
    public static final String PRIVILEGE_LEVEL_PREFIX = "Current privilege level : ";

    /**
     * Fills username and privilegeText from "show curpriv". No exception leaves this method: a
     * failed send returns at once and a failed read stops early, both leaving the fields as they
     * were.
     */
    private void loadCurrentUser() {
        ExecReader reader=null;
        String output = "";
        try {
            reader = session.sendCommand(curPrivCommands);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
       try {
            while (true) {
            	 String currentLine = reader.readLine();
                if (currentLine == null) {
                	break;
                }
                // The value is cut from the start of the line by prefix length, so "Current
                // privilege level : 15" gives "15"; the username keeps any trailing spaces, while
                // the level is trimmed.
                if (currentLine.indexOf("Username : ") >= 0) {
                    this.username = currentLine.substring("Username : ".length(), currentLine.length());
                } else if (currentLine.indexOf("Current privilege level : ") >= 0) {
                    this.privilegeText = currentLine.substring("Current privilege level : ".length(), currentLine.length()).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	// The reader is closed even when reading fails.
        	Session.closeQuietly(reader);
        }
    }

    /**
     * Unlike resolvePrivilege this returns the raw curpriv number, not mapped to 15, 5 or 3 and
     * not cached; it is -1 when the level cannot be parsed.
     */
    public int getPrivilege() {
        if (hasCommandAuthorization()) {
            return readPrivilegeLevel();
        }
        return 15;
    }

    public static final String[] aaaAuthorizationCommands = {"show run aaa authorization"};
    public static final String privilegeCommandPrefix = "show run privilege command ";

    /**
     * True when "show run aaa authorization" lists a line starting "aaa authorization command".
     * The answer is cached only when it is true.
     */
    public boolean hasCommandAuthorization() {
        if (this.authChecked) {
            return this.authorized;
        }
        this.authorized = false;
        ExecReader reader = null;
        boolean result = false;
        try {
            reader = this.session.sendCommand(aaaAuthorizationCommands);
            // A CliException from verify is taken as authorization present: true is cached, and
            // the loop below still reads the reply and returns true either way.
            reader.verify();
        } catch (IOException e) {
            Session.closeQuietly(reader);
            // A failed send returns false without caching, so the next call asks again.
            return false;
        } catch (CliException e) {
            result = cacheAuthorization(true);
        }
        try {
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    // End of reply without a matching line returns false unless verify had failed;
                    // false is not cached.
                    return result;
                }
                if (readLine.trim().length() > 0 && readLine.startsWith("aaa authorization command")) {
                    return cacheAuthorization(true);
                }
            }
        } catch (IOException e) {
            // A read error counts as authorization present unless its message says the reply held
            // no data; neither answer is cached.
            return e.getMessage().indexOf("document contained no data") < 0;
        } finally {
            Session.closeQuietly(reader);
        }
    }

    /**
     * The only place authChecked is set, so the cache only ever holds values passed in here.
     */
    private boolean cacheAuthorization(boolean value) {
        this.authChecked = true;
        this.authorized = value;
        return this.authorized;
    }

    /**
     * Fixes the level for the rest of this instance's life; resolvePrivilege will not query again.
     */
    private void setPrivilege(int level) {
        this.privilege = level;
        this.privilegeFixed = true;
    }

    /**
     * Maps the user's curpriv level onto 15 (can write), 5 (can read the running config) or 3
     * (monitor only) by comparing it with the levels configured for "write" and "show
     * running-config". Example: curpriv 10, write at 15, show running-config at 5 gives 10 < 15
     * but 10 >= 5, so 5. The first result is cached.
     */
    public int resolvePrivilege() {
        if (this.privilegeFixed) {
            return this.privilege;
        }
        loadCurrentUser();
        int readPrivilegeLevel = readPrivilegeLevel();
        // Level 15 or higher, or no command authorization, needs no per-command checks. An
        // unparsable level (-1) with authorization falls through and ends at 3, as -1 is below any
        // level found.
        if (readPrivilegeLevel >= 15 || !hasCommandAuthorization()) {
            setPrivilege(15);
            return this.privilege;
        }
        try {
            int writeLevel = -1;
            try {
                // A CLI error on the lookup counts as "no level configured" (-1), which skips this
                // test.
                writeLevel = findPrivilegeLevel("write", null, null);
            } catch (CliException ignored) {
            }
            if (writeLevel != -1 && readPrivilegeLevel >= writeLevel) {
                setPrivilege(15);
                return this.privilege;
            }
            int showLevel = -1;
            try {
                showLevel = findPrivilegeLevel("running-config", "show", null);
            } catch (CliException ignored) {
            }
            if (showLevel != -1 && readPrivilegeLevel >= showLevel) {
                setPrivilege(5);
                return this.privilege;
            }
            setPrivilege(3);
            return this.privilege;
        } catch (Exception e) {
            setPrivilege(this.privilege);
            return this.privilege;
        }
    }

    /**
     * Reads "show run privilege command <command>" and parses each reply line as whitespace
     * tokens: the second is the verb, the fourth the level, and optionally "mode" and a mode name
     * after it. Example: "privilege show level 5 mode exec command running-config" with verb
     * "show" and mode "exec" gives 5. A null command returns -1, and a non-numeric fourth token
     * throws NumberFormatException out of this method.
     */
    public int findPrivilegeLevel(String command, String verb, String mode) throws CliException, IOException {
        ExecReader reader = null;
        if (command == null) {
            return -1;
        }
        String query = "show run privilege command " + command;
        int level;
        try {
        try {
            reader = this.session.sendCommand(query);
            // A CliException from verify leaves this method; only I/O errors are turned into -1.
            reader.verify();
            level = -1;
        } catch (IOException e) {
            return -1;
        }
        while (true) {
            String readLine = reader.readLine();
            if (readLine == null) {
                return -1;
            }
            StringTokenizer stringTokenizer = new StringTokenizer(readLine, " ");
            if (stringTokenizer.hasMoreElements()) {
                stringTokenizer.nextToken();
                if (stringTokenizer.hasMoreElements()) {
                    String verbToken = stringTokenizer.nextToken();
                    if (stringTokenizer.hasMoreElements()) {
                        stringTokenizer.nextToken();
                        if (stringTokenizer.hasMoreElements()) {
                            String levelText = stringTokenizer.nextToken();
                            if (levelText != null) {
                                level = Integer.parseInt(levelText);
                            }
                            // With no verb the level of the first line with at least four tokens
                            // is returned.
                            if (verb == null) {
                                return level;
                            }
                            if (verb.equals(verbToken)) {
                                if (mode == null) {
                                    return level;
                                }
                                if (stringTokenizer.hasMoreElements()) {
                                    String modeKeyword = stringTokenizer.nextToken();
                                    // A line whose mode does not match falls through to the next
                                    // line, as does one whose mode keyword is missing.
                                    if (modeKeyword != null && modeKeyword.equals("mode") && stringTokenizer.hasMoreElements() && stringTokenizer.nextToken().equals(mode)) {
                                        return level;
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
        }
        } finally {
            // The reader is closed on every return and on an escaping exception.
            Session.closeQuietly(reader);
        }
    }

    public String getUsername() {
        // The built-in "enable_15" account is shown as "<admin>"; any other name is returned as
        // read.
        return this.username.equals("enable_15") ? "<admin>" : this.username;
    }

    /**
     * Queries the device again only while no privilege text is held; non-numeric text logs an
     * error and gives -1.
     */
    public int readPrivilegeLevel() {
        if (this.privilegeText == null || this.privilegeText.equals("")) {
            loadCurrentUser();
        }
        try {
            return Integer.parseInt(this.privilegeText);
        } catch (Exception e) {
            DeviceContext.logError("ERROR: Priv Level not be determined...");
            return -1;
        }
    }

    /**
     * Applies the logging-settings reply: the line starting "Syslog" sets logging on exactly when
     * it ends with "enabled", and the other matched line, unless it ends with "disabled", sets the
     * level of the "asdm" class by finding the level name's index in SEVERITY_NAMES. A CLI error
     * becomes ConfigException code 3; any other error is dropped.
     */
    public static void loadSyslogSettings(Session session, Firewall firewall) throws ConfigException {
        ExecReader reader=null;
        new String();
       
        try {
            reader = session.sendCommand("show logging setting | grep Syslog | ASDM");
            reader.verify();

            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.startsWith("Syslog")) {
                    // The string is "true" or "false", so the value passed on equals whether the
                    // line ends with "enabled".
                    String setting = !readLine.endsWith("enabled") ? "false" : "true";
                    firewall.getExtraSettings().getLoggingConfig().setEnabled(setting.endsWith("true"));
                } else if (readLine.trim().startsWith("ASDM") && !readLine.endsWith("disabled")) {
                    String level = new String();
                    // Captures the first run of letters after "level", e.g. "... logging: level
                    // debugging, ..." gives "debugging"; with no match the level stays empty and
                    // matches no name.
                    Matcher m = Pattern.compile("ASDM logging: level +?([A-Za-z]+)").matcher(readLine);
                    if (m.find()) {
                        level = m.group(1);
                    }
                    for (int i = 0; i < ClientlessTab.SEVERITY_NAMES.length; i++) {
                        if (ClientlessTab.SEVERITY_NAMES[i].equals(level)) {
                            firewall.getExtraSettings().getLoggingConfig().setClassSettingLevel("asdm", i);
                            // Returns on the first level found, so lines after it are not read;
                            // the reader is still closed by the finally.
                            return;
                        }
                    }
                }
            }
        } catch (CliException e) {
            e.printStackTrace();
            throw new ConfigException(3, ValidationMessages.insufficientPrivilegesLoad, null);
        } catch (Exception exception) {
        
        }finally{
        	 Session.closeQuietly(reader);
        }
    }

    /**
     * One grep keeps the Interface header lines and the MAC lines that follow each of them.
     */
    public static String[] interfaceCommands = {"show interface | grep ^Interface|MAC"};

    /**
     * Named interfaces only; unnamed ones are skipped.
     */
    public static List<FirewallInterface> loadInterfaces(Session session, Firewall firewall) {
        return parseInterfaces(session, firewall, false);
    }

    /**
     * Builds interfaces from "show interface" headers and sets MAC addresses from the lines after
     * them. With feature 62 on, VLAN lines yield VLAN interfaces and other lines update switch
     * ports; with it off, each line maps to an interface found by name or, unless getUnamed is
     * set, a new one. Interfaces used for failover lose their name. Any exception ends parsing
     * quietly, and the list built so far is returned.
     */
    public static List<FirewallInterface> parseInterfaces(Session session, Firewall firewall, boolean getUnamed) {
        String nameIf;
        ExecReader reader = null;
        List<FirewallInterface> list = new ArrayList();
        boolean isFeatureEnabled = firewall.isFeatureEnabled(62);
        // Read before the loop so every header line can be checked against the failover names.
        List failoverInterfaces = loadFailoverInterfaces(session);
        String mainIfName = null;
        // The lines read are kept on the firewall (showInterfaceOutput) for later checks.
        StringBuilder output = new StringBuilder();
        try {
            reader = session.sendCommand(interfaceCommands);

            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                output.append(readLine).append('\n');
                if (readLine.trim().matches("^Interface.*")) {
                    StringTokenizer stringTokenizer = new StringTokenizer(readLine, " ");
                    // For a line like: Interface GigabitEthernet0/1 "inside", is up, ... the
                    // tokens are the keyword, the hardware name, the quoted name, "is" and the
                    // state.
                    stringTokenizer.nextElement();
                    mainIfName = stringTokenizer.nextToken();
                    nameIf = stringTokenizer.nextToken();
                    // Drops the leading quote and the trailing quote and comma: "inside", gives
                    // inside, and "", gives an empty (unnamed) name.
                    nameIf = nameIf.substring(1, nameIf.length() - 2).trim();
                    if (getUnamed || nameIf.length() != 0) {
                        // A failover interface is kept but created without a name.
                        if (failoverInterfaces.contains(nameIf)) {
                            nameIf = null;
                        }
                        stringTokenizer.nextToken();
                        // Link is up only when the state token is exactly "up,"; "down," or
                        // "administratively" both give false.
                        boolean equals = stringTokenizer.nextToken().equals("up,");
                        int i = -1;
                        int subIndex = -1;
                        FirewallInterface intf;
                        int dotIndex;
                        // A subinterface number follows the dot: "GigabitEthernet0/1.100" gives
                        // 100; a non-numeric suffix leaves -1 and the plain constructor is used.
                        if ((dotIndex = mainIfName.indexOf(".")) != -1) {
                            try {
                                subIndex = Integer.parseInt(mainIfName.substring(dotIndex + 1));
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (isFeatureEnabled) {
                            FirewallInterface vlanIntf;
                            if(mainIfName.toLowerCase().startsWith("vlan")) {
                                int vlanId = AsdmDeviceUtils.parseVlanId(mainIfName);
                                Vector vector = firewall.getInterfacesBySecurity(vlanId);
                                // An existing interface is reused only when exactly one matches
                                // the VLAN id; none or several lead to a new one.
                                if (vector.size() == 1) {
                                    vlanIntf = (FirewallInterface) vector.firstElement();
                                } else {
                                    vlanIntf = null;
                                }
                                if (vlanIntf == null) {
                                    vlanIntf = new FirewallInterface(firewall, "", vlanId, nameIf);
                                    vlanIntf.setShutdown(!equals);
                                }
                                vlanIntf.setLinkUp(equals);
                                list.add(vlanIntf);
                            } else {
                                // Non-VLAN lines in switch-port mode only update the port and are
                                // not added to the returned list.
                                SwitchportConfig switchportConfig = firewall.getSwitchPorts().findByName(mainIfName);
                                if (switchportConfig != null) {
                                    switchportConfig.setForceSync(equals);
                                }
                            }
                        } else {
                            intf = firewall.findInterface(mainIfName);
                            // With getUnamed set, an interface not already on the firewall is not
                            // created and so not returned.
                            if (intf == null && !getUnamed) {
                                if (subIndex != -1) {
                                    intf = new FirewallInterface(firewall, mainIfName, subIndex, nameIf);
                                } else {
                                    intf = new FirewallInterface(firewall, mainIfName, nameIf);
                                }
                                intf.setShutdown(!equals);
                                // A newly built interface has its dirty flag cleared after its
                                // shutdown state is set.
                                intf.setDirty(false);
                            }
                            if (intf != null) {
                                intf.setLinkUp(equals);
                                list.add(intf);
                            }
                        }
                    }
                } else if (readLine.trim().matches("MAC.*")) {
                    Matcher matcher = Pattern.compile(MAC_PATTERN).matcher(readLine);
                    if (matcher.find()) {
                        String mac = matcher.group(0);
                        if (!isFeatureEnabled) {
                            FirewallInterface macIntf = firewall.findInterface(mainIfName);
                            if (macIntf != null) {
                                macIntf.setMacAddress(mac);
                            }
                        } else {
                            SwitchportConfig macPort = firewall.getSwitchPorts().findByName(mainIfName);
                            if (macPort != null) {
                                macPort.setMacAddress(mac);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
          
        } finally {
            Session.closeQuietly(reader);
        }
        // Stored even after an error, holding the lines read up to that point.
        firewall.showInterfaceOutput = output.toString();
        return list;
    }

    /**
     * Returns the second token of each reply line whose first token is "interface", e.g.
     * "interface folink GigabitEthernet0/2" gives "folink". Errors yield the names read so far,
     * possibly none.
     */
    private static List<String> loadFailoverInterfaces(Session session) {
        String command = "show failover interface | grep interface";
        ExecReader reader = null;
        ArrayList arrayList = new ArrayList();
        try {
            reader = session.sendCommand(command);
            reader.verify();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.trim().split(" ");
                if (split.length >= 2 && split[0].equals("interface")) {
                    arrayList.add(split[1]);
                }
            }
        } catch (Exception e) {
        } finally {
            Session.closeQuietly(reader);
        }
        return arrayList;
    }

    public static final String[] vlanCommands = {"show vlan"};

    /**
     * Each comma- or space-separated token of "show vlan" is a number or a range, expanded into
     * names: "10-12, 20" gives Vlan10, Vlan11, Vlan12, Vlan20. A non-numeric token prints its
     * exception and skips the rest of that line. A failed send throws before the try, so there is
     * no reader to close.
     */
    private static void loadVlans(Session session, DeviceConfig deviceConfig) throws IOException {
        ExecReader reader = session.sendCommand(vlanCommands);
        String line = null;
        try {
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    return;
                }
                try {
                    StringTokenizer stringTokenizer = new StringTokenizer(line, ", ");
                    while (stringTokenizer.hasMoreTokens()) {
                        String nextToken = stringTokenizer.nextToken();
                        StringTokenizer rangeTokenizer = new StringTokenizer(nextToken, "-");
                        int first = Integer.parseInt(rangeTokenizer.nextToken(), 10);
                        // A single number is a range of one; a reversed range such as "12-10" adds
                        // nothing.
                        int last = rangeTokenizer.hasMoreTokens() ? Integer.parseInt(rangeTokenizer.nextToken(), 10) : first;
                        for (int i = first; i <= last; i++) {
                            deviceConfig.addInterfaceName("Vlan" + i);
                        }
                    }
                } catch (ExceptionInInitializerError e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            reader.close();
        }
    }

    public static final String[] contextCommands = {"show context detail"};

    /**
     * Collects the comma list after "Interfaces:" in "show context detail", plus following lines
     * without a colon, and stops at the first later line that has one. Continuation lines are
     * appended with no separator added. The list is then expanded by addInterfaceNames.
     */
    private static void loadContextInterfaces(Session session, Firewall device) throws IOException {
        ExecReader reader = session.sendCommand(contextCommands);
        String currentLine = null;
        boolean parsingIfs = false;
        StringBuffer buffer = new StringBuffer();
        String markerStr = "Interfaces:";
        try {
            while (true) {
                currentLine = reader.readLine();
                if (currentLine == null) {
                    break;
                }
                int startIndex = -1;
                int markerIndex = currentLine.indexOf(markerStr);
                if (markerIndex != -1) {
                    parsingIfs = true;
                    // The extra one skips the space after the marker, so "  Interfaces:
                    // Vlan10,Vlan20-22" gives "Vlan10,Vlan20-22".
                    startIndex = markerIndex + markerStr.length() + 1;
                    String intfNames = currentLine.substring(startIndex, currentLine.length());
                    buffer.append(intfNames);
                } else if ((!parsingIfs) || (currentLine.indexOf(":") == -1)) {
                    if (parsingIfs) {
                        buffer.append(currentLine);
                    }
                } else {
                    break;
                }
            }
        } finally {
            reader.close();
        }
        String interfaceStr = buffer.toString();
        if (interfaceStr.length() > 0) {
            addInterfaceNames(device, interfaceStr);
        }
    }

    /**
     * Unlike loadVlans, tokens are added to the user list as they are, with no range expansion.
     */
    private void loadVlanNames(Session session, SystemConfig systemConfig) throws IOException {
        String currentLine = null;
        ExecReader reader = session.sendCommand(vlanCommands);
        try {
            while (true) {
                currentLine = reader.readLine();
                if (currentLine == null) {
                    break;
                }
                try {
                    StringTokenizer st = new StringTokenizer(currentLine, ", ");
                    while (st.hasMoreTokens()) {
                        String nextSingleToken = st.nextToken();
                        systemConfig.getUserList().addElement(nextSingleToken);
                    }
                } catch (ExceptionInInitializerError errExInit) {
                    errExInit.printStackTrace();
                } catch (NumberFormatException errNumbFormat) {
                    errNumbFormat.printStackTrace();
                }
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Buffers the whole "show resource partition" reply, then splits each non-empty line on
     * whitespace. A line starting "backup" becomes partition 99 sized from its fifth token. After
     * the loop the tokens of the last line give the system id (first token) and the context limit
     * (third); a parse failure only prints.
     */
    private void loadResourcePartitions(Session session, DeviceConfig deviceConfig) throws IOException {
        StringTokenizer st = null;
        String currentLine = "";
        String lineBuf = "";
        String nextSingleToken = "";
        String[] tokens = new String[5];
        ExecReader reader = null;
        try {
            reader = session.sendCommand("show resource partition");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // A read error ends reading; the lines gathered so far are still parsed.
        do {
            try {
                currentLine = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (currentLine == null) {
                break;
            }
            lineBuf = lineBuf + currentLine + "\n";
        } while (0 == 0);
        currentLine = "";
        st = new StringTokenizer(lineBuf, "\n");
        while (st.hasMoreTokens()) {
            nextSingleToken = st.nextToken();
            System.out.println("  line: " + nextSingleToken);
            if (nextSingleToken == null) {
                break;
            } else {
                tokens = splitTokens(nextSingleToken);
                if (tokens[0].startsWith("backup")) {
                    ResourcePartition partition = new ResourcePartition(99);
                    partition.setSize(tokens[4]);
                    deviceCache.addResourcePartition(partition);
                }
            }
        }
        try {
            // Also covers an empty reply: the initial array holds nulls, parseInt fails and the
            // message is printed.
            deviceCache.setSysId(Integer.parseInt(tokens[0]));
            deviceCache.setContextLimit(Integer.parseInt(tokens[2]));
        } catch (Exception e) {
            System.out.println("Cannot parse " + tokens[0] + " " + tokens[2]);
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups the "show resource rule partition" reply into blocks ended by a line of 51 '='
     * characters; each finished block is parsed into a partition and added to deviceCache. Text
     * after the last separator is not parsed. The early return still closes the reader through the
     * finally.
     */
    private void loadResourceRules(Session session, DeviceConfig deviceConfig) throws IOException {
        String currentLine = null;
        ExecReader reader = session.sendCommand("show resource rule partition");
        StringBuffer buff = new StringBuffer();
        try {
            do {
                currentLine = reader.readLine();
                buff.append(currentLine);
                buff.append("\n");
                if (currentLine == null) {
                    return;
                }
                if (currentLine.equalsIgnoreCase("===================================================")) {
                    ResourcePartition partition = parseRuleBlock(buff);
                    deviceCache.addResourcePartition(partition);
                    buff = new StringBuffer();
                }
            } while (currentLine != null);
        } finally {
            reader.close();
        }
    }

    /**
     * Fills one NAT resource rule from "show resource rule". It is the device's own rule when
     * deviceCache is null, as on the loadRunningConfig path, and deviceCache's rule after
     * initialize. Each row is matched by its first word and read from fixed token positions; a
     * non-numeric count throws NumberFormatException out of this method.
     */
    private void loadResourceRuleCounts(Session session, DeviceConfig deviceConfig) throws IOException {
        StringTokenizer st = null;
        String currentLine = "";
        String lineBuf = "";
        String nextSingleToken = "";
        NatResourceRule rule;
        if(deviceCache == null) {
        	rule = device.getExtraSettings().getNatResourceRule();
        }else {
        	rule = deviceCache.getLoggingConfig();
        }
        ExecReader reader = null;
        try {
            reader = session.sendCommand("show resource rule");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        do {
            try {
                currentLine = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (currentLine == null) {
                break;
            }
            lineBuf = lineBuf + currentLine + "\n";
        } while (0 == 0);
        currentLine = "";
        st = new StringTokenizer(lineBuf, "\n");
        while (st.hasMoreTokens()) {
            nextSingleToken = st.nextToken();
            if (nextSingleToken == null) {
                break;
            } else {
                // The "Policy" and "Est" rows have a two-word label, so every index is one higher:
                // "Policy NAT 10 20 30" gives setRangeA("30", "10") and setNat(20), while "ACL 10
                // 20 30" gives setRangeB("30", "10") and setAcl(20).
                if (nextSingleToken.trim().startsWith("Policy")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeA(arr[4], arr[2]);
                    rule.setNat(Integer.parseInt(arr[3]));
                    continue;
                }
                if (nextSingleToken.trim().startsWith("ACL")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeB(arr[3], arr[1]);
                    rule.setAcl(Integer.parseInt(arr[2]));
                    continue;
                }
                if (nextSingleToken.trim().startsWith("Filter")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeC(arr[3], arr[1]);
                    rule.setFilter(Integer.parseInt(arr[2]));
                    continue;
                }
                if (nextSingleToken.trim().startsWith("Fixup")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeD(arr[3], arr[1]);
                    rule.setFixup(Integer.parseInt(arr[2]));
                    continue;
                }
                if (nextSingleToken.trim().startsWith("Est")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeE(arr[4], arr[2]);
                    rule.setEst(Integer.parseInt(arr[3]));
                    continue;
                }
                if (nextSingleToken.trim().startsWith("AAA")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeF(arr[3], arr[1]);
                    rule.setAaa(Integer.parseInt(arr[2]));
                    continue;
                }
                if (nextSingleToken.trim().startsWith("Console")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setRangeG(arr[3], arr[1]);
                    rule.setConsole(Integer.parseInt(arr[2]));
                    continue;
                }
                // The totals row supplies the two timeouts from its second and third tokens.
                if (nextSingleToken.trim().startsWith("Total")) {
                    String[] arr = splitTokens(nextSingleToken);
                    rule.setIdleTimeout(arr[1]);
                    rule.setHalfClosedTimeout(arr[2]);
                }
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one partition from a block of rule lines: the "Partition" line creates it with its
     * id, and later rows fill ranges and counts with the same token positions as
     * loadResourceRuleCounts. Any exception, including a row seen before a Partition line, is
     * printed and the partition built so far (possibly null) is returned.
     */
    private static ResourcePartition parseRuleBlock(StringBuffer buff) {
        ResourcePartition partition = null;
        try {
            StringTokenizer st = new StringTokenizer(buff.toString(), "\n");
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                if (token.startsWith("Partition")) {
                    int partitionId = parsePartitionId(token);
                    if (-1 != partitionId) {
                        partition = new ResourcePartition(partitionId);
                    }
                } else if (token.startsWith("Policy NAT")) {
                    String[] arr = splitTokens(token);
                    partition.setNatRange(arr[4], arr[2]);
                    partition.setNatRule(Integer.parseInt(arr[3]));
                } else if (token.startsWith("ACL")) {
                    String[] arr = splitTokens(token);
                    partition.setAclRange(arr[3], arr[1]);
                    partition.setAcl(Integer.parseInt(arr[2]));
                } else if (token.startsWith("Filter")) {
                    String[] arr = splitTokens(token);
                    partition.setFilterRange(arr[3], arr[1]);
                    partition.setFilter(Integer.parseInt(arr[2]));
                } else if (token.startsWith("Fixup")) {
                    String[] arr = splitTokens(token);
                    partition.setFixupRange(arr[3], arr[1]);
                    partition.setFixup(Integer.parseInt(arr[2]));
                } else if (token.startsWith("Est Ctl")) {
                    String[] arr = splitTokens(token);
                    partition.setEstRange(arr[4], arr[2]);
                    partition.setEst(Integer.parseInt(arr[3]));
                } else if (token.startsWith("AAA")) {
                    String[] arr = splitTokens(token);
                    partition.setAaaRange(arr[3], arr[1]);
                    partition.setAaa(Integer.parseInt(arr[2]));
                } else if (token.startsWith("Console")) {
                    String[] arr = splitTokens(token);
                    partition.setConsoleRange(arr[3], arr[1]);
                    partition.setConsole(Integer.parseInt(arr[2]));
                } else if (token.startsWith("Total")) {
                    String[] arr = splitTokens(token);
                    partition.setSize(arr[1]);
                    partition.setSessionLimit(arr[2]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return partition;
    }

    /**
     * Returns the second whitespace token as a number, e.g. "Partition 2 ..." gives 2, or -1 when
     * it is not numeric.
     */
    private static int parsePartitionId(String token) {
        int rval = -1;
        StringTokenizer st = new StringTokenizer(token);
        String[] tokens = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            tokens[i] = st.nextToken();
            i++;
        }
        try {
            rval = Integer.parseInt(tokens[1]);
        } catch (NumberFormatException nfe) {
            rval = -1;
        }
        return rval;
    }

    /**
     * Splits on whitespace with runs collapsed: "  ACL  5 10 " gives ["ACL", "5", "10"].
     */
    private static String[] splitTokens(String ruleLine) {
        StringTokenizer st = new StringTokenizer(ruleLine);
        String[] tokens = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            tokens[i] = st.nextToken();
            i++;
        }
        return tokens;
    }

    /**
     * Splits on commas and trims each item; an item containing a hyphen is expanded as a range.
     * "Vlan10, Vlan20-22" adds Vlan10, Vlan20, Vlan21 and Vlan22 in that order.
     */
    private static void addInterfaceNames(Firewall device, String interfaceStr) {
        List<String> interfaces = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(interfaceStr, ",");
        while (tokenizer.hasMoreTokens()) {
            int idx = -1;
            String singleIntfToken = tokenizer.nextToken().trim();
            // Only the first hyphen splits the item; the part after it goes to parseInterfaceRange
            // whole.
            if ((idx = singleIntfToken.indexOf("-")) != -1) {
                parseInterfaceRange(singleIntfToken.substring(0, idx), singleIntfToken.substring(idx + 1, singleIntfToken.length()), interfaces);
            } else {
                interfaces.add(singleIntfToken);
            }
        }
        for (String interfName : interfaces) {
            device.addInterfaceName(interfName);
        }
    }

    /**
     * The trailing digits of the first part start the range and the whole second part ends it,
     * with the first part's prefix kept: "Vlan20" and "22" give Vlan20, Vlan21, Vlan22. A second
     * part that carries the prefix, such as "Vlan22", fails to parse, prints a message and adds
     * nothing.
     */
    private static void parseInterfaceRange(String firststr, String second, List<String> interfaces) {
        int idx = firststr.length() - 1;
        for (; idx >= 0; idx--) {
            char oneChar = firststr.charAt(idx);
            if (!Character.isDigit(oneChar)) {
                break;
            }
        }
        String intfName = "";
        String digits = firststr;
        // When the first part ends in a non-digit there are no trailing digits; the whole string
        // is then parsed and fails, adding nothing.
        if (idx != firststr.length() - 1) {
            idx++;
            intfName = firststr.substring(0, idx);
            digits = firststr.substring(idx);
        }
        int frs = -1;
        int snd = -1;
        try {
            frs = Integer.parseInt(digits);
            snd = Integer.parseInt(second);
        } catch (NumberFormatException e) {
            System.out.println("Exception happened in parseInterfaceRange: "
                    + "firststr = " + firststr + " second str=" + second);
        }
        // Both bounds must have parsed; a reversed range adds nothing.
        if (frs != -1 && snd != -1) {
            for (int i = frs; i <= snd; i++) {
                interfaces.add(intfName + i);
            }
        }
    }

    /**
     * Sets an interface's cluster address and mask from "show ip address <nameif>", sent on the
     * global Firewall instance's session rather than one passed in. Lines are parsed only after a
     * "Current IP Address:" line and the "Interface" header after it; each such line sets the pair
     * again, so the last one wins. Interfaces without a nameif send nothing.
     */
    public static void loadIpAddress(FirewallInterface intf) {
        if (intf.getNameIf() == null) return;
        String command = "show ip address "+intf.getNameIf();
        ExecReader reader = null;
        boolean nextIsVals = false;
        boolean parseLine = false;
        try {
            reader = Firewall.getInstance().getDatabase().sendCommand(command);
            reader.verify();
        } catch (CliException e) {
            e.printStackTrace();
            Session.closeQuietly(reader);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Session.closeQuietly(reader);
            return;
        }
        int maxStrs = 5;
        String[] strs = null;
        while (true) {
            String currentLine = null;
            try {
                currentLine = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (currentLine == null) {
                break;
            }
            if (currentLine.startsWith("Current IP Address:")) {
                nextIsVals = true;
                continue;
            }
            if (nextIsVals && currentLine.startsWith("Interface")) {
                parseLine = true;
                continue;
            }
            if (parseLine) {
                int tokCount = 0;
                StringTokenizer tokizer = new StringTokenizer(currentLine, " ");
                strs = new String[maxStrs];
                NetworkMask mask = null;
                IpAddress ip = null;
                try {
                    while (tokizer.hasMoreElements() && tokCount < maxStrs) {
                        String thisOne = tokizer.nextToken();
                        strs[tokCount] = thisOne;
                        tokCount++;
                    }
                    try {
                        mask = new NetworkMask(strs[3]);
                        ip = new IpAddress(strs[2]);

                    }catch(NumberFormatException e) {
                        // A non-numeric address token is looked up as a defined name; when the
                        // lookup fails the address stays null.
                        com.cisco.pdm.pdmdata.acl.IpAddress stripped = Firewall.getInstance().getPrimaryBlocks().getAddressByName(strs[2]);
                        if(stripped != null) {
                            ip = new IpAddress(stripped.toString());
                        }
                    }catch(Exception e) {
                    }
                    // Called even when both values are null, so a failed parse clears whatever was
                    // set before.
                    intf.setClusterIpAndMask(ip,mask);
                } finally{};
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins every line with a trailing newline; a read error returns what was read so far, and no
     * output gives an empty string.
     */
    public static String readAllLines(LineSource lreader) {
        String lineBuf = "";
        String currentLine = null;
        do {
            try {
                currentLine = lreader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (null == currentLine) {
                break;
            }
            lineBuf += currentLine + "\n";
        } while (true);
        return lineBuf;
    }

    /**
     * Reads the startup subset of the running configuration and parses it into the given device.
     *
     * @throws ConfigException when the configuration cannot be read
     */
    public void loadRunningConfig(Firewall device) throws ConfigException {
        String nextLine = "";
        String lineBuf = "";
        String tokenStr = "";
        ExecReader reader = null;
        try {
            if (DeviceContext.useInitialData()) {
                reader = device.getDatabase().sendCommand("getInitialData");
            }else {

            reader = device.getDatabase().sendCommand(startupCommands);
            if((device.isFwsmFamily() || device.isVirtualBlade()) && device.isPhaseOne()) {
                    // Resource counts go through the loader's session before the batch reply is
                    // verified; with deviceCache still null they land in the device's own rule.
                    loadResourceRuleCounts(session, device);
            }

            }
            reader.verify();
        } catch (CliException e) {
            e.printStackTrace();
            Session.closeQuietly(reader);
            throw new ConfigException(3, ValidationMessages.insufficientPrivilegesLoad, null);
        } catch (SocketException se) {
            se.printStackTrace();
            Session.closeQuietly(reader);
            throw new ConfigException(6, se.getMessage(), null);
        } catch (IOException e) {
            e.printStackTrace();
            Session.closeQuietly(reader);
            throw new ConfigException(0, ValidationMessages.managementNoResponseWarning, null);
        }
     do {
            try {
                nextLine = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (null == nextLine) {
                break;
            }
            lineBuf +=nextLine+"\n";
        } while (true);
        nextLine = "";
        // The tokenizer drops blank lines, so only non-empty lines are checked.
        StringTokenizer st = new StringTokenizer(lineBuf, "\n");
        while (st.hasMoreTokens()) {
            tokenStr = st.nextToken();
            if (null == tokenStr) {
                break;
            }
            // Lines before the first "interface" line are parsed only when they start with one of
            // these keywords; any other line is skipped.
            if (tokenStr.trim().startsWith("logging enable")
                    || tokenStr.trim().startsWith("logging asdm")
                    || tokenStr.trim().startsWith("hostname")
                    || tokenStr.trim().startsWith("domain-name")
                    || tokenStr.trim().startsWith("threat-detection")
                    || tokenStr.trim().startsWith("dynamic-filter")
                    || tokenStr.trim().startsWith("hpm")) {
                ComponentRegistry.getActive().parseLine(device, tokenStr);
                continue;
            }
        
            if (tokenStr.trim().startsWith("name")) {
                ComponentRegistry.getActive().parseLine(device, tokenStr);
                continue;
            }
            if (tokenStr.trim().startsWith("track")) {
                ComponentRegistry.getActive().parseLine(device, tokenStr);
                continue;
            }
            if (tokenStr.trim().startsWith("route")) {
                ComponentRegistry.getActive().parseLine(device, tokenStr);
                continue;
            }
            if (tokenStr.trim().startsWith("sla monitor")) {
                ComponentRegistry.getActive().parseLine(device, tokenStr);
                continue;
            }
            if (tokenStr.trim().startsWith("interface")) {
                ComponentRegistry.getActive().parseLine(device, tokenStr);
                // everything after the first interface line belongs to the interface section
                while(st.hasMoreTokens()) {
                    tokenStr = st.nextToken();
                    ComponentRegistry.getActive().parseLine(device, tokenStr);
                }
                // Sorting runs once after the interface section; the inner loop has consumed every
                // remaining line, so the outer loop ends next.
                device.sortPorts();
                continue;
            }
                   }
        try {
            // A close failure is printed only; the parsed data stays on the device.
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String[] aclPartitionCommands = {"show resource acl-partition"};

    /**
     * Reads only the first reply line and stores its last space-separated word as deviceCache's
     * session limit, e.g. "... 12" gives 12. A line with no space is parsed whole; a parse failure
     * is printed.
     */
    public void loadAclPartition() {
        ExecReader reader = null;
        try {
            reader = session.sendCommand(aclPartitionCommands);
            String currentLine = null;
            currentLine = reader.readLine();
            if (currentLine != null ) {

                try {
                   int startIndex = currentLine.lastIndexOf(' ');
                    if (startIndex+1 <= currentLine.length() ) {
                        int lastSpace = Integer.parseInt(currentLine.substring(startIndex+1) );
                        deviceCache.setSessionLimit(lastSpace);
                    }
                } catch (Exception numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            Session.closeQuietly(reader);
        }
    }

    /**
     * Must run before processConfigLines and the context loaders: it stores the session and system
     * configuration they use. For multi-context families it reads VLAN names, VLAN tokens,
     * resource rules, rule counts and, on one family with feature 158, partitions, in that order;
     * then it opens configReader at the curpriv level, which is -1 when that level cannot be
     * parsed.
     */
    public void initialize(Session session, SystemConfig systemConfig) throws IOException {
        this.contextSession = session;
        deviceCache = systemConfig;
        int privilegeLevel = readPrivilegeLevel();
        if (device.isFwsmFamily() || device.isVirtualBlade()) {
            loadVlans(session, deviceCache);
            loadVlanNames(session, deviceCache);
            loadResourceRules(session, deviceCache);
            loadResourceRuleCounts(session, deviceCache);
            if (device.isFwsmFamily() && device.isFeatureEnabled(158)) {
                loadResourcePartitions(session, deviceCache);
            }
        }
        configReader = session.openConfigReader(privilegeLevel);
    }

    /**
     * Drains configReader into deviceCache through the fallback parser's system-line method, with
     * the same header skip and synching check as parseConfigLines. Unparsed lines become messages
     * on deviceCache. The reader is closed before the implicit-interface pass, which for
     * multi-context families creates a shut down InterfaceConfig for every name no line defined.
     */
    public void processConfigLines() throws IOException, ConfigException {
        String currentLine;
        int lineNo = 0;
        try {
            while (true) {
                currentLine = null;
                try {
                    currentLine = configReader.readLine();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    throw ex;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (currentLine == null) {
                    break;
                } else if (currentLine.equals(COMMAND_IGNORED_MESSAGE)) {
                    throw new ConfigException(5, new StringBuilder().append(AsdmDeviceUtils.getProductName()).append(" is unable to read the configuration").append(" from the ").append(AsdmDeviceUtils.getFirewallType()).append(" since it is currently synching.  Please").append(" try again by clicking the Refresh icon.").toString(), null);
                } else {
                    lineNo++;
                    // A "dump" line dumps deviceCache and stops reading; later lines are not
                    // parsed, though the implicit-interface pass still runs.
                    if (currentLine.equals("dump")) {
                        deviceCache.dump();
                        break;
                    } else if (!(currentLine.startsWith("Building") || currentLine.startsWith(":") || currentLine.startsWith(new StringBuilder().append(AsdmDeviceUtils.getFirewallType()).append(" Version").toString()) || currentLine.startsWith("Cryptochecksum:") || currentLine.equals("[OK]"))) {
                        boolean success = false;
                        try {
                            success = ComponentRegistry.getFallback().parseSystemLine(deviceCache, currentLine);
                        } catch (Exception ex2) {
                            if (DeviceContext.isHeadless()) {
                                System.err.println("This CLI is not suported by REST API: \"" + currentLine + "\" (" + lineNo + ')');
                            } else {
                                System.err.println("Exception caught on parsing : \"" + currentLine + "\" (" + lineNo + ')');
                                ex2.printStackTrace();
                            }
                        }
                        if (!success) {
                            deviceCache.addMessage(currentLine);

                        }
                    }
                }
            }
        } finally {
            Session.closeQuietly(configReader);
        }
        if (device.isFwsmFamily() || device.isVirtualBlade()) {
            Vector interfaceNames = deviceCache.getInterfaceNames();
            for (int i = interfaceNames.size() - 1; i >= 0; i--) {
                String name = (String) interfaceNames.elementAt(i);
                if (deviceCache.findInterface(name) == null) {
                    try {
                        // The number follows the first four characters: "Vlan5" gives 5; a
                        // non-numeric tail prints and skips that name.
                        new InterfaceConfig(deviceCache, name, Integer.parseInt(name.substring(4))).setShutdown(true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs only when the context type is 2: reads IPS data into deviceCache's parser holder, then
     * parses the context detail lines picked by the grep. Uses contextSession, so initialize must
     * run first; a CLI error becomes code 4.
     */
    public void loadContextDetails() throws IOException, ConfigException {
        if (AsdmDeviceUtils.getContextType() != 2) {
            return;
        }
        loadIpsConfig(this.contextSession, this.deviceCache.getParserHolder());
        String[] cmds = new String[]{"show context detail | grep Context |" + AsdmDeviceUtils.getIpsProductName()};
        try {
            AsdmDeviceUtils.parseContexts(this.contextSession.executeSync(cmds), this.deviceCache);
        } catch (CliException e) {
            throw new ConfigException(4, e.getMessage(), null);
        }
    }

    /**
     * Parses the anonymous-prompt line of the full running config into the device; without a
     * context session it does nothing, and the reader is closed even when parsing throws.
     */
    public void loadAnonymousPrompt() throws ConfigException, IOException {
        ExecReader reader = null;
        if (contextSession == null) {
            return;
        }

        reader = contextSession.sendCommand("show running-config all | i anonymous prompt");
        if (reader != null && device != null) {
            try {
                parseConfigLines(reader, device);
            } finally {
                reader.close();
            }
        }
    }

    /**
     * A CLI error becomes ConfigException code 4; a null reply leaves the holder unchanged.
     */
    private static void loadIpsConfig(Session session, IpPoolConfig holder) throws ConfigException, IOException {
        String showIps = null;
        try {
            showIps = session.executeSync(ipsCommands);
        } catch (CliException e) {
            throw new ConfigException(4, e.getMessage(), null);
        }
        if (showIps != null) {
            AsdmDeviceUtils.parseAccessGroups(holder, showIps);
        }
    }
    
    public static String[] ipsCommands = new String[]{"show ips"};
    
    /**
     * Sent as one batch by loadRunningConfig, whose replies arrive in this order. Since the
     * interface command is fourth, when its reply contains an interface line, the replies of the
     * commands after it are parsed by loadRunningConfig's interface loop, with no prefix check.
     */
    public static final String[] startupCommands = {
        RUNNING_CONFIG_FILTER,
        RUNNING_CONFIG_NAME,
        RUNNING_CONFIG_ROUTE,
        RUNNING_CONFIG_INTERFACE,
        RUNNING_CONFIG_TRACK,
        RUNNING_CONFIG_SLA_MONITOR,
        RUNNING_CONFIG_THREAT_DETECTION,
        RUNNING_CONFIG_DYNAMIC_FILTER,
        RUNNING_CONFIG_HPM
    };
    

}
