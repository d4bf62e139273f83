package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * One "snmp-server host" or "snmp-server host-group" entry. Poll, trap and the UDP port decide
 * which keywords appear.
 */
public class SnmpHostConfig extends ConfigObject {

    public static final int DEFAULT_UDP_PORT = 162;
    public static final int MAX_COMMUNITY_LENGTH = 32;
    public static final String NONE_TEXT = "-";
    public static final String POLL_TEXT = "Poll";
    public static final String TRAP_TEXT = "Trap";
    public static final String POLL_TRAP_TEXT = "Poll, Trap";
    public static final String VERSION_1 = "1";

    private String host;
    private String principal;
    private String community;
    private int communityAccessList = 0;
    private String version;
    private boolean poll;
    private boolean trap;
    private int udpPort = DEFAULT_UDP_PORT;
    private String securityName;

    /**
     * Set by generateDelete only while its own command is built, so later command builds from this
     * object look users up in the current device's table.
     */
    boolean userListEnabled = false;

    boolean deleting = false;

    boolean inform = false;

    /**
     * False selects "host-group" in both the command and the object key.
     */
    boolean useHost = false;

    /**
     * Disable the default constructor.
     */
    public SnmpHostConfig() {
        // Always throws, so entries must be built with explicit values.
        throw new IllegalArgumentException();
    }

    /**
     * Instantiate an SnmpHostConfig with values.
     *
     * @param host      host name
     * @param principal principal value
     * @param community community value, can be empty
     * @param version   version value
     * @param poll      true if polling should be enabled, false otherwise
     * @param trap      true if trap should be enabled, false otherwise
     */
    public SnmpHostConfig(String host,
                          String principal,
                          String community,
                          int communityAccessList,
                          String version,
                          boolean poll,
                          boolean trap,
                          int udpPort, String securityName) {
        // Requires a non-null host and at least one of poll and trap.
        if (host == null ||
                ((poll || trap) == false) ||
                udpPort <= 0 || udpPort >= 65536) {
            throw new IllegalArgumentException();
        }

        this.host = host;
        this.principal = principal;
        this.community = community;
        this.communityAccessList = communityAccessList;
        this.version = version;
        this.poll = poll;
        this.trap = trap;
        this.udpPort = udpPort;
        this.securityName = securityName;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String currentName) {
        this.securityName = currentName;
    }

    /**
     * Retrieve the host.
     *
     * @return the host
     */
    public String getHost() {
        return host;
    }

    /**
     * Retrieve the community.
     *
     * @return community
     */
    public String getCommunity() {
        return community;
    }

    /**
     * Set the community.
     *
     * @param community the community
     */
    public void setCommunity(String community) {
        this.community = community;
    }


    /**
     * Retrieve the community access list.
     *
     * @return community access list
     */
    public int getCommunityAccessList() {
        return communityAccessList;
    }

    /**
     * Set the community access list.
     *
     * @param communityAccessList the community access list
     */
    public void setCommunityAccessList(int communityAccessList) {
        // Only an actual change marks the object modified.
        if (this.communityAccessList != communityAccessList) {
            this.communityAccessList = communityAccessList;
            setModified();
        }
    }


    /**
     * Retrieve the version.
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Get the notify type text, reflecting poll, trap or both;
     * used for UI display purposes.
     *
     * @return Returns the notify type text
     */
    public String getNotifyType() {
        // Both false also falls through to "Poll, Trap". The constructor forbids that, but the
        // setters do not.
        if (poll && !trap) {
            return POLL_TEXT;
        }
        if (trap && !poll) {
            return TRAP_TEXT;
        }
        return POLL_TRAP_TEXT;
    }


    /**
     * Retrieve the poll setting.
     *
     * @return true if poll is set, false otherwise
     */
    public boolean isPoll() {
        return poll;
    }

    /**
     * Set the poll setting.
     *
     * @param poll true if poll should be set, false otherwise
     */
    public void setPoll(boolean poll) {
        if (this.poll != poll) {
            this.poll = poll;
            setModified();
        }
    }

    /**
     * Retrieve the trap setting.
     *
     * @return true if trap is set, false otherwise
     */
    public boolean isTrap() {
        return trap;
    }

    /**
     * Set the trap setting.
     *
     * @param trap true if trap should be set, false otherwise
     */
    public void setTrap(boolean trap) {
        if (this.trap != trap) {
            this.trap = trap;
            setModified();
        }
    }

    /**
     * Retrieve the principal.
     *
     * @return principal
     */
    public String getPrincipal() {
        return principal;
    }

    /**
     * Used for UI.  Returns null if there is no principal.
     *
     * @return Returns the principal.
     */
    public String getPrincipalText() {
        if (principal == null) {
            return null;
        } else {
            return principal.toString();
        }
    }


    /**
     * Get the UdpPort property.
     *
     * @return Returns the UdpPort Property
     */
    public int getUdpPort() {
        return udpPort;
    }

    /**
     * Set the UdpPort property.
     *
     * @param udpPort The UdpPort to set
     */
    public void setUdpPort(int udpPort) {
        // Flags a change only for trap entries, since the port is emitted and compared only when
        // trap is set.
        if (this.udpPort != udpPort) {
            this.udpPort = udpPort;
            if (trap) {
                setModified();
            }
        }
    }

    /**
     * Get the Port String.
     *
     * @return Returns the UdpPortText Property
     */
    public String getUdpPortText() {
        // Poll-only entries show "-", because the port does not apply to them.
        if (poll && !trap) {
            return NONE_TEXT;
        }

        return Integer.toString(udpPort);
    }

    public void setUserListEnabled(boolean enabled) {
        this.userListEnabled = enabled;
    }

    public boolean isUserListEnabled() {
        return userListEnabled;
    }

    public String getHostType() {
        return (!useHost ? "host-group" : "host");
    }

    public boolean isInform() {
        return inform;
    }

    /**
     * Set the inform setting.
     *
     * @param inform true if inform should be set, false otherwise
     */
    public void setInform(boolean inform) {
        this.inform = inform;
    }

    public boolean isUseHost() {
        return useHost;
    }

    public void setUseHost(boolean useHost) {
        this.useHost = useHost;
    }


    /**
     * Build the host entry command.
     *
     * @return the command string
     */
    private String buildCommand() {
        final StringBuffer buf = new StringBuffer();

        buf.append("snmp-server " + getHostType() + " " + getHost() + " " + getPrincipal());
        // With both poll and trap set, neither keyword is added.
        if (poll && !trap) {
            buf.append(" poll");
        } else if (trap && !poll) {
            buf.append(" trap");
        }

        if (community != null && community.length() > 0) {
            buf.append(" community ");
            // An access list of 0 means none, so nothing is inserted before the community.
            if (communityAccessList != 0) {
                buf.append(communityAccessList);
                buf.append(" ");
            }
            buf.append(community);
        }

        if (version != null && version.length() > 0) {
            buf.append(" version " + version);
            // Only version "3" appends the security name, as "user-list <name>" when the user list
            // is enabled and found.
            if (version.equals("3")) {
                // while deleting, look the user list up in the primary firewall
                com.cisco.pdm.pdmdata.settings.DhcpModule store = MainFrameController.currentDevice().getDhcpModule();
                if (deleting == true) {
                    store = MainFrameController.currentDevice().getBackup().getDhcpModule();
                }
                SnmpUserList userlist = store.getGroup(securityName);
                if (isUserListEnabled() && userlist != null) {
                    buf.append(" user-list " + securityName);
                } else {
                    buf.append(" " + securityName);
                }
            }
        }

        // The default port 162 is omitted. For example, trap with port 1162 adds " udp-port 1162".
        if (trap == true && udpPort > 0 && udpPort < 65536 && udpPort != 162) {
            buf.append(" udp-port " + Integer.toString(udpPort));
        }

        return buf.toString();
    }

    /* override the base class methods. */

    /**
     * see ConfigObject.getObjectKey.  Intended to return a key that
     * uniquely identifies a particular instance of this object
     *
     * @return the object key
     */
    @Override
    public String getObjectKey() {
        // Type, host and principal form the key, so switching useHost turns it into a different
        // entry.
        if (useHost == true) {
            return encodeString("host") + encodeString(getHost()) + getPrincipal();
        } else {
            return encodeString("host-group") + encodeString(getHost()) + getPrincipal();
        }
    }

    /**
     * see ConfigObject.equals
     *
     * @return true if the object is equal to rhs
     */
    @Override
    public boolean equals(Object rhs) {
        if (rhs == null || !(rhs instanceof SnmpHostConfig)) {
            return false;
        }

        SnmpHostConfig obj = (SnmpHostConfig) rhs;

        // The port matters only when this entry has trap set.
        if (trap && (udpPort != obj.getUdpPort())) {
            return false;
        }

        // Inform, useHost and userListEnabled are not compared. Community and security name may
        // be null on both sides.
        return (host.equals(obj.host) &&
                getPrincipal().equals(obj.getPrincipal()) &&
                bothEqual(community, obj.community) &&
                communityAccessList == obj.communityAccessList &&
                bothEqual(version, obj.version) &&
                poll == obj.poll &&
                trap == obj.trap &&
                bothEqual(securityName, obj.getSecurityName()));
    }


    /**
     * Get the hashcode of the object from the super class.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Performs a bit-wise copy of all of the property
     * values of the object.
     *
     * @return SnmpHostConfig
     */
    @Override
    public Object clone() {
        return (SnmpHostConfig) super.clone();
    }

    /**
     * Generate the delete configuration string
     *
     * @param v the vector to place the delete string
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> v) {
        // Set before the command is built so that the version 3 lookup uses the primary firewall.
        deleting = true;
        try {
            appendLine(v, "no " + buildCommand());
        } finally {
            deleting = false;
        }
    }

    /**
     * Generate the delta configuration string, based on the previous
     * or old host config object.
     *
     * @param old the older host entry
     * @param config the vector to place the configuration string
     */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> config) {
        // Cannot compare against an invalid type
        if (old != null && !(old instanceof SnmpHostConfig)) {
            throw new IllegalArgumentException();
        }


        // The default parser is set before any line is appended.
        setResponseParser(ResponseParser.DEFAULT);

        if (old == null) {
            appendLine(config, buildCommand());
        } else if (equals(old) == false) {
            appendLine(config, buildCommand());
        }
    }

}
