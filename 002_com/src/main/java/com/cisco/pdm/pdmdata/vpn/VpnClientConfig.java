package com.cisco.pdm.pdmdata.vpn;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class which defines the data model for VPN client configuration and its
 * CLI command generation method.
 */
public final class VpnClientConfig extends AbstractDMObject
    implements MessageCodes {
    /** Maximum IP addresses or hostnames allowed in list of servers */
    public static final int MAX_SERVERS = 11;

    /** Value used to specify no authentication type */
    public static final int AUTH_NONE = 0;

    /** Value used to specify a group/password type authentication method */
    public static final int AUTH_GROUP_PASSWORD = 1;

    /** Value used to specify a Trustpoint type authentication method */
    public static final int AUTH_TRUSTPOINT = 2;

    /** Maximum allowed size for Vpn group and user names */
    public static final int MAX_NAME_LENGTH = 64;

    /** Maximum allowed size for Vpn group and user passwords */
    public static final int MAX_SECRET_LENGTH = 128;

    /** Maximum allowed size for vpn group name */
    public static final int MAX_GROUP_LENGTH = 64;

    /** Maximum allowed size for vpn host name */
    public static final int MAX_HOST_LENGTH = 64;

    /** Flag stating that unit is in client mode */
    public static final int MODE_CLIENT = 1;

    /** Flag stating that unit is in network extension mode */
    public static final int MODE_NETWORK_EXTENSION = 2;

    /** Vpn client enable status */
    private boolean enabled = false;

    /** Config status */
    private boolean configured = false;

    /** Client or network extension mode (0 when unset) */
    private int mode;

    /** Authentication type */
    private int authType = AUTH_TRUSTPOINT;

    /** Port used for IP Sec over TCP */
    private int ipsecOverTcpPort = -1;

    /** Group name */
    private String groupName;

    /** Group authentication password */
    private String groupPassword;

    /** Group authentication password type */
    private int groupPasswordType = 0;

    /** Username */
    private String username;

    /** User authentication password */
    private String userPassword;

    /** User authentication password type */
    private int userPasswordType = 0;

    /** Ordered list of IP Addresses or hostnames */
    private String servers[];

    /** List of MAC addresses which will bypass the VPN process */
    private Vector<String> macExempt = new Vector<String>();

    /** List of tunnels which will bypass the VPN process */
    private Vector<String> managementTunnel = new Vector<String>();

    /** Flag to completely bypass managmenet vpn process */
    private boolean managementClear = false;

    /** Flag indicating that management tunnel needs to be created (enabled) */
    private boolean managementEnabled = false;

    /** Device trustpoint cert value */
    private String trustpoint = null;

    /** Server Certificate */
    private String serverCertificate = null;

    /** Flag to turn on ipsec over tcp */
    private boolean ipsecOverTcp = false;

    /** Flag to show chain value to trustpoint */
    private boolean trustpointChain = false;

    /** Flag to autoconnect Network Extension Mode */
    private boolean nemAutoConnect = false;

    /** Secure Interface */
    private String secureInterface = null;

    /** Secure Interface Enable */
    private boolean secureInterfaceEnabled = false;

    /**
     * Constructor sets default values
     */
    public VpnClientConfig() {
        // Initialize data members
        reset();
        setResponseParser(LineFilter.DEFAULT_RESPONSE_PARSER);
    }

    /**
     * @see java.lang.Object#clone
     * @return new object which is a copy of current object.
     */
    public Object clone() {
        // super.clone copies fields shallowly, so the server array and both vectors are rebuilt
        // below. Otherwise edits to the copy would show up in this object. The String elements
        // themselves are shared.
        VpnClientConfig copy = (VpnClientConfig) super.clone();
        copy.servers = new String[MAX_SERVERS];

        // Since the arrays aren't automatically copied over, we need to do it
        // manually
        for (int i = 0; i < MAX_SERVERS; i++) {
            if (servers[i] != null) {
                copy.servers[i] = servers[i];
            }
        }

        // Since the vector isn't automatically copied over, we need to do it
        // manually
        copy.macExempt = new Vector<String>();
        for (int i = 0; i < macExempt.size(); i++) {
            copy.macExempt.addElement(macExempt.elementAt(i));
        }

        // Since the vector isn't automatically copied over, we need to do it
        // manually
        copy.managementTunnel = new Vector<String>();
        for (int i = 0; i < managementTunnel.size(); i++) {
            copy.managementTunnel.addElement(managementTunnel.elementAt(i));
        }

        return copy;
    }

    /**
     * Method reset: reset all values to default state
     *
     */
    public void reset() {
        // Initialize data members
        enabled = false;
        // reset leaves authType, trustpoint chain, ipsec-over-tcp, its port, server certificate,
        // nem autoconnect and secure interface settings as they are, so clearConfig keeps those
        // values too.
        configured = false;
        mode = 0;
        userPassword = null;
        username = null;
        groupPassword = null;
        groupName = null;
        groupPasswordType = 0;
        userPasswordType = 0;
        // A fresh array of MAX_SERVERS slots is used. serversMatch, clone and countServers all
        // index up to MAX_SERVERS and rely on that length.
        servers = new String[MAX_SERVERS];
        macExempt.removeAllElements();
        managementTunnel.removeAllElements();
        managementClear = false;
        managementEnabled = false;
        trustpoint = null;
    }

    /**
     * Method clearConfig: clear the object due to user request and set the
     * configured flag so that object output is "clear config vpnclient" instead
     * of a bunch of "no" lines
     *
     */
    public void clearConfig() {
        this.setModified();
        reset();
        // This must follow reset, which clears the flag. While it is set and the remote side is
        // not, generateDelta emits only "clear config vpnclient".
        configured = true;
    }

    /**
     * Method isConfigured: return the configured parameter of the object
     *
     */
    public boolean isConfigured() {
        return this.configured;
    }

    /**
     * @see java.lang.Object#equals
     * @param obj
     *                   - Object to compare against
     * @return boolean for match
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        VpnClientConfig vc = (VpnClientConfig) obj;
        if (enabled != vc.enabled || authType != vc.authType
            || configured != vc.configured || mode != vc.mode
            || ipsecOverTcp != vc.ipsecOverTcp
            || ipsecOverTcpPort != vc.ipsecOverTcpPort
            || nemAutoConnect != vc.nemAutoConnect
            || !equalsNullable(groupName, vc.groupName)
            || !equalsNullable(groupPassword, vc.groupPassword)
            || groupPasswordType != vc.groupPasswordType
            || !equalsNullable(username, vc.username)
            || !equalsNullable(userPassword, vc.userPassword)
            || userPasswordType != vc.userPasswordType
            || !equalsNullable(trustpoint, vc.trustpoint)
            || !equalsNullable(serverCertificate, vc.serverCertificate)
            || !equalsNullable(secureInterface, vc.secureInterface)
            || !equalsNullable(secureInterfaceEnabled, vc.secureInterfaceEnabled))
            return false;
        if (this.trustpointChain != vc.trustpointChain) return false;
        if (!serversMatch(vc.servers)) {
            return false;
        }

        // check for match of mac-exempt list
        if (!AsdmDeviceUtils.vectorsEqual(macExempt, vc.macExempt)) return false;

        // check for match of mgmt tunnel list
        if (!AsdmDeviceUtils.vectorsEqual(managementTunnel, vc.managementTunnel))
            return false;

        if (managementClear != vc.managementClear) return false;

        if (managementEnabled != vc.managementEnabled) return false;

        return true;
    }

    /**
     * Overloaded hash value for object
     *
     * @return int equal to the object hash
     */
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Method serversMatch: check to see if the servers list matches
     *
     * @param vector
     * @return
     */
    public boolean serversMatch(String vector[]) {
        // Comparison is by position, so the same servers in another order do not match. The
        // argument must hold at least MAX_SERVERS entries.
        for (int i = 0; i < MAX_SERVERS; i++) {
            if (!equalsNullable(servers[i], vector[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return boolean value of the object state
     */
    public boolean isEnabled() {
        return (enabled);
    }

    /**
     * Method setEnabled: set whether the VPN client is enabled or disabled
     *
     * @param b
     */
    public void setEnabled(boolean b) {
        if (enabled != b) {
            enabled = b;
            // Any change after clearConfig drops the cleared state, so generateDelta goes back to
            // emitting individual lines instead of the single clear command.
            configured = false;
            setModified();
        }
    }

    /**
     * @return int value of the authType attribute
     */
    public int getAuthType() {
        return (authType);
    }

    /**
     * @param i
     * @see AUTH_NONE
     * @see AUTH_GROUP_PASSWORD
     * @see AUTH_TRUSTPOINT
     */
    public void setAuthType(int i) {
        if (authType != i) {
            authType = i;
            configured = false;
            setModified();
        }
    }

    /**
     * @return int value of the mode attribute
     */
    public int getMode() {
        return (mode);
    }

    
    public boolean isClientMode() { return mode == MODE_CLIENT; }
    public boolean isNetworkExtensionMode() { return  mode == MODE_NETWORK_EXTENSION; }
    /**
     * @param i
     * @see MODE_CLIENT
     * @see MODE_NETWORK_EXTENSION
     */
    public void setMode(int i) {
        // Unlike setEnabled and setAuthType, this leaves the configured flag as it is.
        if (mode != i) {
            mode = i;
            setModified();
        }
    }

    /**
     * @return String containing the group name
     */
    public String getGroupName() {
        return (nonNullString(groupName));
    }

    /**
     * @return String containing the group password
     */
    public String getGroupPassword() {
        return (nonNullString(groupPassword));
    }

    /**
     * @return int value of the group password type attribute
     */
    public int getGroupPasswordType() {
        return (groupPasswordType);
    }

    /**
     * @param groupName
     *                   - name of VPN policy group
     * @param groupPassword
     *                   - password of VPN policy group
     * @param typeValue
     *                   - type of password
     */
    public void setGroup(String groupName, String groupPassword,
        int typeValue) {
        // A change of typeValue alone, with the same name and password, is ignored and leaves
        // groupPasswordType unchanged.
        if (!equalsNullable(groupName, this.groupName)
            || !equalsNullable(groupPassword, this.groupPassword)) {
            this.groupName = groupName;
            this.groupPassword = groupPassword;
            groupPasswordType = typeValue;
            setModified();
        }
    }

    /**
     * @return String containing the username (login)
     */
    public String getUsername() {
        return (nonNullString(username));
    }

    /**
     * @return String containing the user password
     */
    public String getUserPassword() {
        return (nonNullString(userPassword));
    }

    /**
     * @return int value of the user password type attribute
     */
    public int getUserPasswordType() {
        return (userPasswordType);
    }

    /**
     * @param username
     *                   - user's name (login) which connects to VPN policy
     *                   group
     * @param userPassword
     *                   - password of user connecting to VPN policy group
     * @param typeValue
     *                   - type of password
     */
    public void setUser(String username, String userPassword,
        int typeValue) {
        // As with setGroup, a change of typeValue alone is ignored and leaves userPasswordType
        // unchanged.
        if (!equalsNullable(username, this.username)
            || !equalsNullable(userPassword, this.userPassword)) {
            this.username = username;
            this.userPassword = userPassword;
            userPasswordType = typeValue;
            setModified();
        }
    }

    /**
     * Return the current number of servers
     *
     * @return
     */
    public int countServers() {
        // Only leading non-null slots are counted, so a server stored after an empty slot is not
        // seen. Example: {a, b, null, c} gives 2.
        int i;
        for (i = 0; (i < MAX_SERVERS) && (servers[i] != null); i++)
            ;
        return i;
    }

    /**
     * @return
     */
    public String getPrimaryServer() {
        return (servers[0]);
    }

    /**
     * @param num
     * @return String containing backup VPN concentrator address
     */
    public String getAlternateServer(int num) {
        // Alternates are numbered from 0 at slot 1, so num runs from 0 to MAX_SERVERS - 2. With 11
        // slots that is 0 to 9.
        return (servers[num + 1]);
    }

    /**
     * Method getServers: retrieves a vector containing the servers from the
     * device
     *
     * @return Vector
     */
    public Vector<String> getServers() {
        // This returns null rather than an empty vector when no leading slot is filled.
        Vector<String> v = null;
        if (null != this.servers && this.countServers() > 0) {
            v = new Vector<String>(this.countServers());
            for (int i = 0; i < this.countServers(); i++) {
                v.add(this.servers[i]);
            }
        }
        return v;
    }

    /**
     * @param idx
     * @return String containing the server name or address
     */
    public String getServer(int idx) {
        return (servers[idx]);
    }

    /**
     * @param server
     */
    public void setPrimaryServer(String server) {
        // setPrimaryServer and setAlternateServer do not call setModified, unlike setServer.
        servers[0] = new String(server);
    }

    /**
     * @param num
     * @param server
     */
    public void setAlternateServer(int num, String server) {
        servers[num + 1] = new String(server);
    }

    /**
     * Method setServer: set the value for a server in a list item
     *
     * @param idx
     *                   - index or string array
     * @param server
     *                   - server string to add
     */
    public void setServer(int idx, String server) {
        // A value already present in any slot is ignored, so the same server is never stored
        // twice. Moving a server to another index takes removeServer first.
        if (servers != null
            && !Arrays.asList(servers).contains(server)) {
            servers[idx] = new String(server);
            setModified();
        }
    }

    /**
     * @param idx
     */
    public void removeServer(int idx) {
        // move backups over to remove primary
        for (; (idx < MAX_SERVERS - 1) && (servers[idx] != null); idx++) {
            // Later entries shift one slot left, up to the first empty slot, and setModified is
            // not called. Example: removing index 0 from {a, b, c, null} leaves {b, c, null,
            // null}.
            servers[idx] = servers[idx + 1];
        }
        // clear last element
        servers[idx] = null;
    }

    /**
     * Clear all servers
     */
    public void clearServers() {
        if (servers != null && !Arrays.asList(servers).isEmpty()) {
            servers = new String[MAX_SERVERS];
            setModified();
        }
    }

    /**
     * @return Vector containing management vpn mac list
     */
    public Vector<String> getMacExempt() {
        return macExempt;
    }

    /**
     * @param Vector
     *                   containing list of MAC addresses that will bypass VPN
     *                   process
     */
    public void setMacExempt(Vector<String> exempt) {
        // The caller's vector is stored as is, not copied, so later changes made through that
        // reference alter this object without setModified.
        macExempt = exempt;
        setModified();
    }

    /**
     * @param String
     *                   to be added to the list of MAC addresses that bypass
     *                   VPN process
     */
    public void addMacExempt(String add) {
        // Each entry must contain a '/'. generateDelta splits it there and emits the first two
        // tokens separated by a space, so "A/B" is written as "A B".
        macExempt.addElement(add);
        setModified();
    }

    /**
     * @return Vector containing management vpn mgmt tunnel list
     */
    public Vector<String> getManagementTunnel() {
        return managementTunnel;
    }

    /**
     * @param vector
     *                   containing list of tunnels which will bypass VPN
     *                   process
     */
    public void setManagementTunnel(Vector<String> exempt) {
        // The caller's vector is stored as is, not copied. Entries follow the same "A/B" form as
        // mac-exempt entries.
        managementTunnel = exempt;
        setModified();
    }

    /**
     * @param String
     *                   to be added to list of tunnels to bypass VPN process
     */
    public void addManagementTunnel(String add) {
        managementTunnel.addElement(add);
        setModified();
    }

    /**
     * Setter for the managementClear flag * @param boolean specifies whether to
     * clear the tunnel
     */
    public void setManagementClear(boolean b) {
        if (this.managementClear != b) {
            this.managementClear = b;
            setModified();
        }
    }

    /**
     * Getter for the managementClear flag * * @return boolean returns the
     * current setting of whether to clear the tunnel
     */
    public boolean isManagementClear() {
        return managementClear;
    }

    /**
     * Setter for the managementEnable flag * @param boolean specifies whether to
     * create the tunnel
     */
    public void setManagementEnabled(boolean b) {
        // setManagementEnabled does not call setModified.
        this.managementEnabled = b;
    }

    /**
     * Setter for the trustpoint entry * @param trustpoint
     */
    public void setTrustpoint(String trustpoint) {
        // setTrustpoint does not call setModified.
        this.trustpoint = trustpoint;
    }

    public void setTrustpointChain(boolean chain) {
        if (trustpointChain != chain) {
            trustpointChain = chain;
            setModified();
        }
    }

    /**
     * Setter for the ipsecOverTcpPort entry * @param ipsecOverTcpPort
     */
    public void setIpsecOverTcpPort(int port) {
        if (ipsecOverTcpPort != port) {
            ipsecOverTcpPort = port;
            setModified();
        }
    }

    /**
     * Setter for the serverCertificate entry * @param cert
     */
    public void setServerCertificate(String cert) {
        if (!equalsNullable(serverCertificate, cert)) {
            serverCertificate = cert;
            setModified();
        }
    }

    /**
     * Setter for the nemAutoConnect entry * @param boolean specifies whether or
     * not to enable nem autoconnect
     */
    public void setNemAutoConnect(boolean b) {
        if (nemAutoConnect != b) {
            nemAutoConnect = b;
            setModified();
        }
    }

    public void setSecureInterfaceEnabled(boolean b) {
        if (secureInterfaceEnabled != b) {
            secureInterfaceEnabled = b;
            setModified();
        }
    }

    public void setSecureInterface(String s) {
        if (secureInterface != s) {
            secureInterface = s;
            setModified();
        }
    }

    /**
     * @param ipsecOverTcp
     */
    public void setIpsecOverTcp(boolean ipsecOverTcp) {
        if (this.ipsecOverTcp != ipsecOverTcp) {
            this.ipsecOverTcp = ipsecOverTcp;
            setModified();
        }
    }

    /**
     * Getter for the managementEnable flag * * @return boolean returns the
     * current setting of whether to enable a managment tunnel
     */
    public boolean isManagementEnabled() {
        return managementEnabled;
    }

    /**
     * Getter for the trustpoint entry * * @return trustpoint
     */
    public String getTrustpoint() {
        return trustpoint;
    }

    public boolean isTrustpointChain() {
        return trustpointChain;
    }

    /**
     * Getter for the nemAutoConnect attribute * @return boolean
     */
    public boolean isNemAutoConnect() {
        return nemAutoConnect;
    }

    public String getSecureInterface() {
        return secureInterface;
    }

    public boolean isSecureInterfaceEnabled() {
        return secureInterfaceEnabled;
    }

    /**
     * Getter for the ipsecOverTcpPort * * @return int
     */
    public int getIpsecOverTcpPort() {
        return ipsecOverTcpPort;
    }

    /**
     * Getter for the serverCertificate * * @return String
     */
    public String getServerCertificate() {
        return serverCertificate;
    }

    /**
     * Getter for the ipsecOverTcp attribute * @return boolean
     */
    public boolean isIpsecOverTcp() {
        return ipsecOverTcp;
    }

    /**
     * (non-Javadoc)
     *
     * @see AbstractDMObject#generateDelete(Vector)
     */
    public void generateDelete(Vector<CliCommand> commands) {
    }

    /**
     * (non-Javadoc)
     *
     * @see AbstractDMObject#generateDelta(AbstractDMObject, Vector)
     */
    public void generateDelta(AbstractDMObject delta, Vector<CliCommand> commands) {
        if (null != delta && !(delta instanceof VpnClientConfig))
            throw new IllegalArgumentException();

        VpnClientConfig tDelta = (VpnClientConfig) delta;

        // This applies only when this side is cleared and the remote is not. The clear command
        // stands in for every other line, so nothing else is emitted.
        if (tDelta.configured != this.configured && this.configured) {
            addLineDelta(commands, "clear config vpnclient");
            // if one side was cleared, then all elements will be off
            return;
        }

        // In client mode the autoconnect delta comes before the mode command; in network-extension
        // mode it comes after it. With mode 0 it is never emitted.
        if (this.mode == MODE_CLIENT) {
            addFlagDeltaSimple(commands, tDelta.nemAutoConnect,
                this.nemAutoConnect,
                "vpnclient nem-st-autoconnect");
        }

        // A mode of 0 emits no mode command, even when it differs from the remote.
        if (this.mode != tDelta.mode) {
            if (this.mode == MODE_CLIENT)
                addLineDelta(commands, "vpnclient mode client-mode");
            else if (this.mode == MODE_NETWORK_EXTENSION)
                addLineDelta(commands,
                    "vpnclient mode network-extension-mode");
        }

        if (this.mode == MODE_NETWORK_EXTENSION) {
            addFlagDeltaSimple(commands, tDelta.nemAutoConnect,
                this.nemAutoConnect,
                "vpnclient nem-st-autoconnect");
        }

        // Switching to trustpoint auth writes only the trustpoint line, and nothing at all when
        // the trustpoint is null or empty.
        if (this.authType != tDelta.authType
            && this.authType == AUTH_TRUSTPOINT) {
            if ((getTrustpoint() != null) && (!(getTrustpoint().equals("")))) {
                if (this.trustpointChain) {
                    addLineDelta(commands, "vpnclient trustpoint "
                        + getTrustpoint() + " chain");
                }
                else addLineDelta(commands,
                    "vpnclient trustpoint " + getTrustpoint());
            }
            // no group auth in this case
        }
        else
        if (this.authType != tDelta.authType
            && this.authType == AUTH_GROUP_PASSWORD) {
            // Switching to group auth always writes the full vpngroup line. A nonzero type n is
            // inserted as "password n ", while type 0 leaves it out.
            addLineDelta(commands, "vpnclient vpngroup "
                + this.groupName
                + " password "
                + ((this.groupPasswordType == 0) ? ""
                    : (this.groupPasswordType + " "))
                + AsdmDeviceUtils.formatPassword(this.groupPassword));

        }
        else {
            // This branch is reached when authType is unchanged or has changed to AUTH_NONE. The
            // chain suffix is part of the compared value, so toggling chain alone yields a new
            // trustpoint line.
            if ((this.trustpoint != null) && (!(this.trustpoint.equals("")))) {
                addValueDeltaSimple(commands,
                    tDelta.trustpoint
                        + ((tDelta.trustpointChain) ? " chain" : ""),
                    this.trustpoint
                        + ((this.trustpointChain) ? " chain" : ""),
                    "vpnclient trustpoint {0}");
            }

            // Name and password are sent as one pair. The password is formatted only on this side;
            // the remote password is passed raw.
            if (!equalsNullable(tDelta.groupName, this.groupName)
                || !equalsNullable(tDelta.groupPassword,
                    this.groupPassword)) {
                addPairDeltaDefault(commands,
                    tDelta.groupName,
                    this.groupName,
                    tDelta.groupPassword,
                    AsdmDeviceUtils.formatPassword(this.groupPassword),
                    "vpnclient vpngroup {0} "
                        + ((this.groupPasswordType == 0) ? ""
                            : (this.groupPasswordType + " "))
                        + "password {1}",
                    "no vpnclient vpngroup"); // no group args
            }

        }

        if (!equalsNullable(tDelta.username, this.username)
            || !equalsNullable(tDelta.userPassword, this.userPassword)) {
            addPairDeltaDefault(commands,
                tDelta.username,
                this.username,
                tDelta.userPassword,
                AsdmDeviceUtils.formatPassword(this.userPassword),
                "vpnclient username {0} "
                    + ((this.userPasswordType == 0) ? ""
                        : (this.userPasswordType + " ")) + "password {1}",
                "no vpnclient username"); // no username
        }

        // Check servers in order
        if (!serversMatch(tDelta.servers)) {
            // The whole server list is rewritten in order on one line. Example: {a, b} gives
            // "vpnclient server a b", and an empty list gives "no vpnclient server".
            StringBuffer sb = new StringBuffer("vpnclient server");
            int i;
            for (i = 0; (i < MAX_SERVERS) && (servers[i] != null); i++) {
                sb.append(' ').append(servers[i].toString());
            }
            if (i == 0) sb.insert(0, "no "); // reset servers
            addLineDelta(commands, sb.toString());
        }

        addFlagDeltaSimple(commands, tDelta.enabled, this.enabled,
            "vpnclient enable");

        // Check mac-exempt list
        if (!AsdmDeviceUtils.vectorsEqual(macExempt, tDelta.macExempt)) {
            // The whole list is rewritten. "A/B" and "C/D" give "vpnclient mac-exempt A B C D",
            // and an empty list gives "no vpnclient mac-exempt".
            StringBuffer sb = new StringBuffer("vpnclient mac-exempt");
            int i;
            for (i = 0; i < this.macExempt.size(); i++) {
                sb.append(' ');
                StringTokenizer st = new StringTokenizer(this.macExempt
                    .elementAt(i), "/");
                sb.append(st.nextToken()).append(' ').append(
                    st.nextToken());
            }
            if (i == 0) sb.insert(0, "no "); // reset mac-exempt
            addLineDelta(commands, sb.toString());
        }

        // Check mgmt tunnel list
        if (this.managementEnabled && !this.managementClear
            && !AsdmDeviceUtils.vectorsEqual(managementTunnel, tDelta.managementTunnel)) {
            // Tunnels are written only while management is enabled and not cleared. An empty list
            // emits nothing rather than a "no" line.
            StringBuffer sb = new StringBuffer("vpnclient management tunnel");
            int i;
            for (i = 0; i < this.managementTunnel.size(); i++) {
                sb.append(' ');
                StringTokenizer st = new StringTokenizer(this.managementTunnel
                    .elementAt(i), "/");
                sb.append(st.nextToken()).append(' ').append(
                    st.nextToken());
            }
            if (i > 0) addLineDelta(commands, sb.toString());
        }

        // Check mgmt clear option
        if ((tDelta.managementClear != this.managementClear)
            && this.managementClear) { // Clear has been
                                                    // selected
            addLineDelta(commands, "vpnclient management clear");
        }
        else
        if ((tDelta.managementEnabled != this.managementEnabled)
            && !this.managementEnabled) { // disable mgm tunnels
            addLineDelta(commands, "no vpnclient management");
        }

        // Check server-certificate option
        addStringDeltaSimple(commands, tDelta.serverCertificate,
            this.serverCertificate, "vpnclient server-certificate {0}",
            "no vpnclient server-certificate");

        // Check ipsec over tcp option
        if ((tDelta.ipsecOverTcp != this.ipsecOverTcp) && !this.ipsecOverTcp) {
            // Only turning the option off has its own line. Otherwise only a port difference is
            // passed on.
            addLineDelta(commands, "no vpnclient ipsec-over-tcp");
        } else {
            addValueDeltaSimple(commands, Integer.toString(tDelta
                .getIpsecOverTcpPort()), Integer
                .toString(this.getIpsecOverTcpPort()),
                "vpnclient ipsec-over-tcp port {0}");
        }
        
        // Secure interface lines are written only while the client is disabled. When both sides
        // name the same interface and it is not enabled, the "no" line is emitted and this
        // object's interface is cleared, so generateDelta changes this object. When the names
        // differ and the interface is enabled, the positive line is emitted. When the names match
        // and it is enabled, nothing is emitted.
        if ((this.enabled == false) && (this.secureInterface != null)) {
                if (((tDelta != null) &&
                     (tDelta.secureInterface != null) &&
                     (tDelta.secureInterface.equals(this.secureInterface) == true)) ||
                   (this.secureInterfaceEnabled == false)) {
                   if ((tDelta != null) && 
                       (tDelta.secureInterface != null) && 
                       (tDelta.secureInterface.equals(this.secureInterface) == true) && 
                       (this.secureInterfaceEnabled == false)) {
                           addLineDelta(commands, "no vpnclient secure interface " + this.secureInterface);
                           this.secureInterface = null;
                	       this.setSecureInterface(this.secureInterface);
                   }
                }
                else {
                    addLineDelta(commands, "vpnclient secure interface " + this.secureInterface);
                }
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see MessageCodes#findReferences(int, String, Vector)
     */
    public void dispatch(int partId, String value, Vector<Assignment> holder) {
        Assignment entry;
        switch (partId) {
            case 22: // trustpoint lookup
                // A match is reported only while trustpoint auth is selected. Any other partId
                // adds nothing.
                if (null != trustpoint && trustpoint.equals(value)
                    && authType == AUTH_TRUSTPOINT) {
                    entry = new Assignment();
                    entry.update(this,
                        "group settings of Easy VPN Remote configuration");
                    holder.add(entry);
                }
                break;
        }
    }
}
