/*
 * Adds the RADIUS-specific host settings to AaaServerHost: authentication and accounting ports,
 * acl-netmask-convert, a common password with its type, the mschapv2-capable flag, and a
 * LimitedStringMap of further settings. The base generateDelta calls generateProtocolDelta here
 * with the old host, or with a fresh RadiusServerHost from createServer, and this method appends
 * the RADIUS lines to the same command list. equals adds these fields to the base comparison,
 * while hashCode stays on the host alone.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;

import java.util.Vector;

/**
 * Represents a RADIUS server within a group. 
 */
public class RadiusServerHost extends AaaServerHost {

    public static final String AUTO_DETECT = "auto-detect";

    public static final String WILDCARD = "wildcard";

    public static final String STANDARD = "standard".intern();

    /**
     * Same string object as STANDARD, which is also the default for aclNetmaskConvert.
     */
    public static final String STANDARD_NETMASK = STANDARD;

    // the max. length of radius common password
    public static final int MAX_COMMON_PW_LENGTH = 127;

    // authentication port
    private int authPort = 1645;

    private int acctPort = 1646;

    // acl-netmask-convert setting
    private String aclNetmaskConvert = STANDARD;

    // Common password
    private String commonPassword = "";

    // Common password type; 0 writes the password as a hidden value
    private int commonPwType = 0;

    /**
     * A SdiPromptMessages instance. It takes part in equals and writes its own delta lines in
     * generateProtocolDelta.
     */
    private LimitedStringMap commandSettings = new SdiPromptMessages();

    /**
     * Defaults to true, so a new host emits a mschapv2-capable line only when the flag has been
     * turned off.
     */
    private boolean mschapv2Capable = true;

    /**
     * The protocol is always "radius", which also picks the default server port in the base
     * constructor.
     */
    public RadiusServerHost(String host, String interfaceName) {
        super(host, "radius", interfaceName);
    }

	@Override
    public boolean equals(Object obj) {
        // The base comparison runs first, so hosts that differ in any shared field such as host,
        // key or timeout are unequal before the RADIUS fields are checked.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RadiusServerHost)) {
            return false;
        }
        RadiusServerHost that = (RadiusServerHost) obj;
        return bothEqual(that.commonPassword, commonPassword)
            && commonPwType == that.commonPwType
            && bothEqual(that.aclNetmaskConvert, aclNetmaskConvert)
            && that.acctPort == acctPort 
            && that.authPort == authPort
            && bothEqual(that.commandSettings, commandSettings)
            &&  that.mschapv2Capable == mschapv2Capable;
    }

    /**
     * Only base fields are hashed; this is still consistent because equal RadiusServerHosts must
     * pass the base equals, which compares host.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected void generateProtocolDelta(ConfigObject old, Vector<ConfigSetting> v) {
        // The base generateDelta passes either the old host or the result of createServer, which
        // here is always a RadiusServerHost; any other type throws.
        if (!(old instanceof RadiusServerHost)) {
            throw new IllegalArgumentException();
        }
        RadiusServerHost oldRadius = (RadiusServerHost) old;

        addStringDeltaSimple(v, "" + oldRadius.authPort, "" + authPort, "authentication-port {0}");
        addStringDeltaSimple(v, "" + oldRadius.acctPort, "" + acctPort, "accounting-port {0}");
        addStringDeltaSimple(v, oldRadius.aclNetmaskConvert, aclNetmaskConvert, "acl-netmask-convert {0}");

        // Type 0 wraps the password as a hidden value; otherwise the type number goes in front,
        // e.g. type 7 gives "radius-common-pw 7 {0}". Unlike the key, the current type is used
        // even when the password is being cleared.
        if (commonPwType == 0) {
            addStringDeltaSimple(v, oldRadius.commonPassword, commonPassword, "radius-common-pw "
                    + AsdmDeviceUtils.wrapHiddenValue("{0}"));
        } else {
            addStringDeltaSimple(v, oldRadius.commonPassword, commonPassword, "radius-common-pw " + commonPwType + " {0}");
        }

        addFlagDelta(v, oldRadius.mschapv2Capable, mschapv2Capable, "mschapv2-capable");
        // The map gets this host's description as its own mode command, so its lines are grouped
        // under this host.
        commandSettings.setModeCommand(getServerDescription());
        commandSettings.generateDelta(oldRadius.commandSettings, v);
    }

    @Override
    protected AaaServerHost createServer(String host, String iface) {
        return new RadiusServerHost(host, iface);
    }

    /**
     * @return Get the Authentication port
     */
    public int getAuthPort() {
        return authPort;
    }

    /**
     * Set the Authentication port
     */
    public void setAuthPort(int authPort) {
        if (authPort != this.authPort) {
            this.authPort = authPort;
            setModified();
        }
    }

    /**
     * @return Get the Accounting port
     */
    public int getAcctPort() {
        return acctPort;
    }

    /**
     * Set the Accounting port
     */
    public void setAcctPort(int acctPort) {
        if (acctPort != this.acctPort) {
            this.acctPort = acctPort;
            setModified();
        }
    }

    /**
     * @return commonPassword
     */
    public String getCommonPassword() {
        return commonPassword;
    }

    /**
     * @param commonPassword to set
     */
    public void setCommonPassword(String commonPassword) {
        // A null password is stored as "", which matches the initial value.
        if (commonPassword == null) {
            commonPassword = "";
        }
        if (!bothEqual(commonPassword, this.commonPassword)) {
            this.commonPassword = commonPassword;
            setModified();
        }
    }

    /**
     * @return commonPwType
     */
    public int getCommonPwType() {
        return commonPwType;
    }

    /**
     * @param commonPwType to set
     */
    public void setCommonPwType(int commonPwType) {
        if (this.commonPwType != commonPwType) {
            this.commonPwType = commonPwType;
            setModified();
        }
    }

    /**
     * @return The aclNetmaskConvert attribute for this aaa-server host
     */
    public String getAclNetmaskConvert() {
        return aclNetmaskConvert;
    }

    /**
     * @param aclNetmaskConvert Set the aclNetmaskConvert attribute for this aaa-server host
     */
    public void setAclNetmaskConvert(String aclNetmaskConvert) {
        // A null argument fails on the equals call, so callers must pass a non-null value.
        if (!aclNetmaskConvert.equals(this.aclNetmaskConvert)) {
            this.aclNetmaskConvert = aclNetmaskConvert;
            setModified();
        }
    }

    /**
     * @return commandSettings
     */
    public LimitedStringMap getCommandSettings() {
        // Returns the field itself, so changes made through it affect this host's equals and its
        // delta output.
        return commandSettings;
    }

    public boolean isMschapv2Capable() {
        return mschapv2Capable;
    }

    public void setMschapv2Capable(boolean mschapv2Capable) {
        if (mschapv2Capable != this.mschapv2Capable) {
            this.mschapv2Capable = mschapv2Capable;
            setModified();
        }
    }
    
    /**
     * Tells whether the device version is high enough for the mschapv2-capable setting; the check
     * is a single version comparison.
     */
    public static boolean isMschapv2Supported(Firewall firewallConfig) {
        return firewallConfig.compareVersion(8.2F, 0, 216) >= 0;
    }
}
