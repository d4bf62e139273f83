/*
 * Represents one phone-proxy server entry as a named network object group whose members are
 * per-protocol host objects, each carrying a NAT mapping for its ports. One constructor rebuilds
 * the entry by parsing member names and NAT rules from existing config; the other builds members
 * from UI values. Both leave state that ensureDevices completes by adding any missing device or
 * NAT rule the current type needs, using host and altHost, so those must be set first. changeType
 * moves members into a renamed group, registerHost attaches the label to an address object in a
 * NatPolicy, and removeDevices tears the group and its members down.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;

public class CucmTelephonyGroup {
    /**
     * Type codes index TYPE_NAMES; hasCucmService is true for 0 and 2, hasTftpService for 1 and 2.
     */
    static final int                        TYPE_CUCM                   = 0;
    static final int                        TYPE_TFTP                   = 1;
    static final int                        TYPE_CUCM_TFTP              = 2;

    /**
     * Names follow PREFIX + type name + "_" + host, with GROUP_SUFFIX for the group and a protocol
     * suffix for each device, e.g. "asdm_pp_cucm_tftp_<host>_group" and
     * "asdm_pp_cucm_tftp_<host>_sip".
     */
    static final String                     PREFIX              = "asdm_pp_";           //$NON-NLS-1$

    static final String                     GROUP_SUFFIX        = "_group";          //$NON-NLS-1$
    static final String                     SIP_SUFFIX          = "_sip";            //$NON-NLS-1$
    static final String                     SCCP_SUFFIX         = "_sccp";           //$NON-NLS-1$
    static final String                     SCCP_SECURE_SUFFIX  = "_sccp_secure";    //$NON-NLS-1$
    static final String                     TFTP_SUFFIX         = "_tftp";           //$NON-NLS-1$
    /**
     * Default ports, kept when a parsed device has no NAT rule and reused by ensureDevices when
     * re-adding a NAT rule to an existing device.
     */
    static final String                     SCCP_PORT           = "2000";           //$NON-NLS-1$
    static final String                     SCCP_SECURE_PORT    = "2443";           //$NON-NLS-1$
    static final String                     SIP_PORT            = "5061";           //$NON-NLS-1$
    static final String                     TFTP_NAME           = "tftp";           //$NON-NLS-1$
    /**
     * Added to an SCCP port to get its secure port: 2000 + 443 = 2443, which equals
     * SCCP_SECURE_PORT.
     */
    static final int                        HTTPS_PORT          = 443;

    /**
     * detectType tests "cucm_tftp" before "tftp" because the first name contains the second.
     */
    static final String[]                   TYPE_NAMES          = { "cucm", "tftp", "cucm_tftp" };           //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    private NetworkObjectGroup2             group;
    private String                          baseName;
    private NetworkObject2                  primaryDevice;  // used when neither SIP nor SCCP is enabled
    private NetworkObject2                  sipDevice;              // contains NAT rule
    private NetworkObject2                  sccpDevice;         // contains NAT rule
    private NetworkObject2                  sccpSecureDevice;       // contains NAT rule
    private NetworkObject2                  tftpDevice;     // contains NAT rule
    private IpAddress                       host;
    private IpAddress                       altHost;
    /**
     * Each pair holds the real and the mapped service of the matching device's NAT rule.
     */
    private String                          sipPort = SIP_PORT;
    private String                          sipAltPort = SIP_PORT;
    private String                          sccpPort = SCCP_PORT;
    private String                          sccpAltPort = SCCP_PORT;
    private String                          sccpSecurePort = SCCP_SECURE_PORT;
    private String                          sccpSecureAltPort = SCCP_SECURE_PORT;
    private int                             type;
    private String                          label;
    private IpAddress                       registeredHost; // address object that carries the label
    private boolean                         sipEnabled = false;
    private boolean                         sccpEnabled = false;

    /**
     * Instantiate from config.
     */
    public CucmTelephonyGroup(AbstractNetworkObject config) {
        // replaceFirst treats GROUP_SUFFIX as a regex, which is harmless here since it has no
        // metacharacters. The cast below requires config to be a NetworkObjectGroup2.
        baseName = config.getName2().replaceFirst(GROUP_SUFFIX, "");
        group = (NetworkObjectGroup2)config;
        type = detectType(baseName);
        NetworkObject2                      device;

        // Members are matched by exact name; any member that matches neither the base name nor an
        // SCCP/SIP suffix, such as "<base>_tftp", becomes the TFTP device.
        for (AbstractNetworkObject devConf : group.getMembers()) {
            device = (NetworkObject2)devConf;
            if (device.getName2().equals(baseName)) {
                // A TFTP-only entry's device carries the bare base name, as the UI constructor
                // names it.
                if (type == TYPE_TFTP)
                    tftpDevice = device;
                else
                    primaryDevice = device;
            } else if (device.getName2().equals(baseName + SCCP_SUFFIX)) {
                // Either SCCP device, plain or secure, marks SCCP as enabled.
                sccpEnabled = true;
                sccpDevice = device;

                NatMapping          nat = sccpDevice.getNatRule();
                if (nat != null) {
                    // Ports come from the NAT rule's real and mapped service; without a rule the
                    // defaults stay.
                    sccpPort = PhoneProxyConfig.parsePort(nat.getRealService());
                    sccpAltPort = PhoneProxyConfig.parsePort(nat.getMappedService());
                }
            } else if (device.getName2().equals(baseName + SCCP_SECURE_SUFFIX)) {
                sccpEnabled = true;
                sccpSecureDevice = device;

                NatMapping          nat = sccpSecureDevice.getNatRule();
                if (nat != null) {
                    sccpSecurePort = PhoneProxyConfig.parsePort(nat.getRealService());
                    sccpSecureAltPort = PhoneProxyConfig.parsePort(nat.getMappedService());
                }
            } else if (device.getName2().equals(baseName + SIP_SUFFIX)) {
                sipEnabled = true;
                sipDevice = device;

                NatMapping          nat = sipDevice.getNatRule();
                if (nat != null) {
                    sipPort = PhoneProxyConfig.parsePort(nat.getRealService());
                    sipAltPort = PhoneProxyConfig.parsePort(nat.getMappedService());
                }
            } else
                tftpDevice = device;
        }

        // set host strings
        NetworkObject2 firstDevice = getFirstDevice();

        // Host and altHost are read from the first member, so the group must not be empty; altHost
        // is the host of the NAT rule's mapped object.
        host = firstDevice.getHost();

        NatMapping                      nat = firstDevice.getNatRule();

        if (nat != null) {
            NetworkObject               no = (NetworkObject)nat.getMappedObject();

            altHost = no == null ? null : no.getHost();
        }

        // Runs after host and altHost are known, since new NAT rules are built from them.
        ensureDevices();

        // Reuses the label of an existing address object whose string form equals the host.
        registeredHost = findMatchingHost(host);
        if (registeredHost != null)
            this.label = registeredHost.getName();
    }

    /**
     * Instantiate from UI.
     */
    public CucmTelephonyGroup(int type, String parentName, IpAddress newHost, String newLabel, IpAddress newAltHost, String newSccpPort, String newSccpAltPort, String newSipPort, String newSipAltPort, boolean hasTftp) {
        // A null port argument disables that protocol.
        this.type = type;
        host = newHost;
        label = newLabel;
        altHost = newAltHost;
        baseName = buildGroupName(newHost, type);

        group = new NetworkObjectGroup2(baseName + GROUP_SUFFIX, parentName + " at " + newHost); //$NON-NLS-1$

        if (hasCucmService()) {
            sccpEnabled = newSccpPort != null;
            sipEnabled = newSipPort != null;

            // With neither protocol enabled, one device without a port stands in; isConfigPending
            // reports it.
            if (!sccpEnabled && !sipEnabled)
                primaryDevice = createDevice(baseName, "", newHost, null, null);
            else {
                if (sccpEnabled) {
                    sccpPort = newSccpPort;
                    sccpAltPort = newSccpAltPort;
                    // Both SCCP ports must be numeric strings, because Integer.parseInt throws
                    // NumberFormatException otherwise, null included; "2000" yields "2443".
                    sccpSecurePort = toSecurePort(newSccpPort);
                    sccpSecureAltPort = toSecurePort(newSccpAltPort);
                    sccpDevice = createDevice(baseName, SCCP_SUFFIX, newHost, newSccpPort, newSccpAltPort);
                    sccpSecureDevice = createDevice(baseName, SCCP_SECURE_SUFFIX, newHost, sccpSecurePort, sccpSecureAltPort);
                }

                if (sipEnabled) {
                    sipPort = newSipPort;
                    sipAltPort = newSipAltPort;
                    sipDevice = createDevice(baseName, SIP_SUFFIX, newHost, newSipPort, newSipAltPort);
                }
            }
        }

        if (hasTftpService()) {
            // Without TFTP the device gets a NAT rule with no service, so hasTftpAddress is false
            // and isConfigPending is true.
            String                      port = hasTftp ? TFTP_NAME : null;

            tftpDevice = createDevice(baseName, type == TYPE_TFTP ? "" : TFTP_SUFFIX, newHost, port, port);
        }
    }

    /**
     * Moves every member into a new group named for the new type, renaming it on the way. Going
     * from CUCM+TFTP to CUCM drops the TFTP device; going from CUCM+TFTP to TFTP keeps only the
     * TFTP device. In every case ensureDevices then adds whatever the new type still lacks.
     */
    public void changeType(int newType, String newParentNodeLabel) {
        boolean removeTftp = type == TYPE_CUCM_TFTP && newType == TYPE_CUCM;
        boolean removeTelephony = type == TYPE_CUCM_TFTP && newType == TYPE_TFTP;

        type = newType;

        String oldBaseName = baseName;

        baseName = buildGroupName(host, type);

        NetworkObjectGroup2 newGroup = new NetworkObjectGroup2(baseName + GROUP_SUFFIX);

        newGroup.setDescription(newParentNodeLabel + " at " + host);

        for (AbstractNetworkObject obj : group.getMembers()) {
            group.removeMember(obj);

            if ((removeTftp && obj == tftpDevice) || (removeTelephony && obj != tftpDevice)) {
                // Dropped members get the same teardown as in removeDevices.
                TlsProxyController.clearInspectionOwners(obj);
                obj.process();
                continue;
            }

            NetworkObject2 device = (NetworkObject2)obj;

            // Replaces every occurrence of the old base, e.g. "asdm_pp_cucm_tftp_<host>_sip"
            // becomes "asdm_pp_cucm_<host>_sip".
            device.setName5(device.getName2().replace(oldBaseName, baseName));
            newGroup.addMember(obj);
        }

        // The old group is torn down only after all members have left it.
        group.process();
        group = newGroup;

        if (removeTftp)
            tftpDevice = null;
        if (removeTelephony)
            primaryDevice = sipDevice = sccpDevice = sccpSecureDevice = null;

        ensureDevices();
    }

    /**
     * Creates absent devices with the stored ports, but gives an existing device that lacks a NAT
     * rule the default ports instead.
     */
    private void ensureDevices() {
        if (hasCucmService()) {
            if (!sipEnabled && !sccpEnabled) {
                if (primaryDevice == null)
                    // add primary device if none exists
                    primaryDevice = createDevice(baseName, "", host, null, null);
                else if (primaryDevice.getNatRule() == null)
                    configureDevice(primaryDevice, 6, null, null); // TCP
            } else {
                if (sccpEnabled) {
                    if (sccpDevice == null)
                        sccpDevice = createDevice(baseName, SCCP_SUFFIX, host, sccpPort, sccpAltPort);
                    else if (sccpDevice.getNatRule() == null)
                        configureDevice(sccpDevice, 6, SCCP_PORT, SCCP_PORT);

                    if (sccpSecureDevice == null)
                        sccpSecureDevice = createDevice(baseName, SCCP_SECURE_SUFFIX, host, sccpSecurePort, sccpSecureAltPort);
                    else if (sccpSecureDevice.getNatRule() == null)
                        configureDevice(sccpSecureDevice, 6, SCCP_SECURE_PORT, SCCP_SECURE_PORT);
                }

                if (sipEnabled) {
                    if (sipDevice == null)
                        sipDevice = createDevice(baseName, SIP_SUFFIX, host, sipPort, sipAltPort);
                    else if (sipDevice.getNatRule() == null)
                        configureDevice(sipDevice, 6, SIP_PORT, SIP_PORT);
                }
            }
        }

        if (hasTftpService()) {
            if (tftpDevice == null)
                tftpDevice = createDevice(baseName, TFTP_SUFFIX, host, TFTP_NAME, TFTP_NAME);
            else if (tftpDevice.getNatRule() == null)
                configureDevice(tftpDevice, 17, TFTP_NAME, TFTP_NAME); // UDP
        }
    }

    /**
     * Adds the device to the current group before configuring it, so group must already point at
     * the right group.
     */
    private NetworkObject2 createDevice (String base, String suffix, IpAddress host, String port, String altPort) {
        NetworkObject2 device = new NetworkObject2(base + suffix, host);

        group.addMember(device);

        int protocol;
        // The suffix test compares by reference, so it matches only the TFTP_SUFFIX constant
        // itself; every device of a TFTP-only entry uses UDP.
        if (suffix == TFTP_SUFFIX || type == TYPE_TFTP) {
            protocol = 17; // UDP
        } else {
            protocol = 6; // TCP
        }
        configureDevice(device, protocol, port, altPort);

        return device;
    }

    public boolean isSipEnabled() {
        return sipEnabled;
    }

    public void setSipEnabled(boolean sipEnabled) {
        this.sipEnabled = sipEnabled;
    }

    public boolean isSccpEnabled() {
        return sccpEnabled;
    }

    public void setSccpEnabled(boolean skinnyEnabled) {
        this.sccpEnabled = skinnyEnabled;
    }

    /**
     * Does nothing without a label. If the labelled address already has the host's string form, it
     * is kept; otherwise the label moves to a new IpAddress built from host and added to the
     * policy. Host must be non-null.
     */
    public void registerHost(NatPolicy policy) {
        if (this.label == null)
            return;

        registeredHost = policy.getAddressByName(this.label);

        if (registeredHost != null) {
            if (registeredHost.toString().equals(host.toString()))
                return; // it's ours

            // take the label away from the other address
            registeredHost.setName(null);
        }

        registeredHost = new IpAddress(host);
        registeredHost.setName(this.label);

        policy.addAddressObject(registeredHost);
    }

    /**
     * Searches the address array of the first device's container, comparing string forms; returns
     * null on no match.
     */
    private IpAddress findMatchingHost(IpAddress ip) {
        for (IpAddress addrHost : getFirstDevice().getContainer().getAddressArray()) {
            if (ip.toString().equals(addrHost.toString()))
                return addrHost;
        }

        return null;
    }

    public NetworkObjectGroup2 getGroup() {
        return group;
    }

    public NetworkObject2 getFirstDevice() {
        // Throws if the group has no members.
        return (NetworkObject2)group.getMembers()[0];
    }

    /**
     * The primary device wins over all others; "skinny" maps to the secure SCCP device rather than
     * the plain one. Any other case falls back to the first member.
     */
    public NetworkObject2 getDeviceFor(String protocol) {
        if (primaryDevice != null)
            return primaryDevice;

        if ("sip".equals(protocol) && sipDevice != null) //$NON-NLS-1$
            return sipDevice;

        if ("skinny".equals(protocol) && sccpSecureDevice != null) //$NON-NLS-1$
            return sccpSecureDevice;

        return (NetworkObject2)group.getMembers()[0];
    }

    public NetworkObject2 getTftpDevice() {
        return tftpDevice;
    }

    public String getHostString() {
        return host == null ? "" : host.toString();
    }

    public IpAddress getHost() {
        return host;
    }

    public String getAltHostString() {
        return altHost == null ? null : altHost.toString();
    }

    public IpAddress getAltHost() {
        return altHost;
    }

    public String getSipPort() {
        return sipPort;
    }

    public String getSipAltPort() {
        return sipAltPort;
    }

    public String getSccpPort() {
        return sccpPort;
    }

    public String getSccpAltPort() {
        return sccpAltPort;
    }

    public String getSccpSecurePort() {
        return sccpSecurePort;
    }

    public String getSccpSecureAltPort() {
        return sccpSecureAltPort;
    }

    public int getType() {
        return type;
    }

    public boolean hasCucmService() {
        return type != TYPE_TFTP;
    }

    public boolean hasTftpService() {
        return type != TYPE_CUCM;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getLabel() {
        return this.label == null ? "" : this.label;
    }

    /**
     * Joins the real-side ports, one per line, e.g. "2000", "2443", "5061", then the TFTP entry.
     * The secure port is listed only when SCCP is enabled.
     */
    public String getSipAddressList() {
        return joinAddresses(sccpEnabled ? sccpPort : null, sccpSecurePort,sipEnabled ? sipPort : null);
    }

    /**
     * Same layout as getSipAddressList, but with the mapped (alt) ports.
     */
    public String getSccpAddressList() {
        return joinAddresses(sccpEnabled ? sccpAltPort : null, sccpSecureAltPort, sipEnabled ? sipAltPort : null);
    }

    private String joinAddresses(String primarySccpPort, String secureSccpPort, String sipPort) {
        String result = "";

        if (primarySccpPort != null) {
            result += primarySccpPort + "\n" + secureSccpPort + "\n";
        }
        if (sipPort != null)
            result += sipPort + "\n";
        // The TFTP entry is appended last and without a newline.
        if (hasTftpAddress())
            result += TlsProxyController.parsePort(TFTP_NAME);

        // Trims the trailing newline left when no TFTP entry was added; an empty result stays
        // empty.
        if (result.endsWith("\n"))
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * True only when the TFTP device's NAT rule has a real service. It relies on tftpDevice being
     * non-null whenever hasTftpService is true.
     */
    public boolean hasTftpAddress() {
        if (!hasTftpService())
            return false;

        NatMapping                      nat = tftpDevice.getNatRule();

        return nat != null && nat.getRealService() != null;
    }

    /**
     * Pending when no protocol port was chosen (the primary device exists) or when a TFTP service
     * has no port.
     */
    public boolean isConfigPending() {
        return primaryDevice != null || (hasTftpService() && !hasTftpAddress());
    }

    /**
     * Sets the destination interface to external and the source interface to internal on the NAT
     * rule of every member that has one.
     */
    public void applyPartitions(FirewallInterface external, FirewallInterface internal) {
        for (AbstractNetworkObject devConf : group.getMembers()) {
            NatMapping                      nat = ((NetworkObject2)devConf).getNatRule();

            if (nat != null) {
                nat.setDestinationInterface(external.getNameIf());
                nat.setSourceInterface(internal.getNameIf());
            }
        }
    }

    /**
     * Empty port strings are turned into null before the mapping is built. With altHost null, no
     * mapped object is passed and the final flag is true.
     */
    private void configureDevice(NetworkObject2 device, int protocol, String port, String altPort) {
        if (port != null && port.length() == 0)
            port = null;

        if (altPort != null && altPort.length() == 0)
            altPort = null;

        device.setNatRule(new NatMapping(true, true, null, null, altHost == null ? null : new NetworkObject(altHost), protocol, port, altPort, false, altHost == null));
    }

    public void removeDevices() {
        // Members are captured first because the group is torn down before them.
        AbstractNetworkObject[] members = group.getMembers();

        group.process();  // remove members from the group first

        // then devices
        for (AbstractNetworkObject item : members) {
            TlsProxyController.clearInspectionOwners(item);
            item.process();
        }

        // Frees the label so that another address can take it.
        if (registeredHost != null)
            registeredHost.setName(null);
    }

    /**
     * An unknown type adds no type name, giving "asdm_pp__<host>". For example, type 0 gives
     * "asdm_pp_cucm_<host>".
     */
    private static String buildGroupName(IpAddress host, int type) {
        String baseName = PREFIX;

        switch (type) {
        case TYPE_CUCM:
            baseName += TYPE_NAMES[0];
            break;
        case TYPE_TFTP:
            baseName += TYPE_NAMES[1];
            break;
        case TYPE_CUCM_TFTP:
            baseName += TYPE_NAMES[2];
            break;
        }

        return baseName + "_" + host.toString(); //$NON-NLS-1$
    }

    /**
     * A null name defaults to CUCM.
     */
    private static int detectType(String baseName) {
        if (baseName == null)
            return TYPE_CUCM;

        if (baseName.indexOf(TYPE_NAMES[2]) != -1)
            return TYPE_CUCM_TFTP;

        if (baseName.indexOf(TYPE_NAMES[1]) != -1)
            return TYPE_TFTP;

        return TYPE_CUCM;
    }

    public static String toSecurePort(String port) {
        // Adds HTTPS_PORT to the parsed port; a non-numeric port throws NumberFormatException.
        return (Integer.parseInt(port) + HTTPS_PORT) + "";
    }
}
