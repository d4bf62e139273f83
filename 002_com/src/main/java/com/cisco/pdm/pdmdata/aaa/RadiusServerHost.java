/*
 * RADIUS form of a group host. It adds authentication and accounting ports, ACL netmask
 * conversion, a common password with an optional key id, MS-CHAPv2 capability and a nested
 * sub-configuration. Its generateHostDelta runs inside the base class's host delta, after the
 * shared settings, and compares each field against the previous host. The sub-configuration then
 * produces its own lines under the host command.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.MapAttribute;

import java.util.Vector;

/**
 * RADIUS server host
 */
public class RadiusServerHost extends AaaServerHost {

    public static final String AUTO_DETECT = "auto-detect";
    public static final String WILDCARD = "wildcard";

    public static final String STANDARD = "standard".intern();

    public static final String DEFAULT_NETMASK_CONVERT = STANDARD;

    public static final int MAX_COMMON_PASSWORD_LENGTH = 127;

    /**
     * Starting ports 1645 and 1646 form the baseline that a new host's ports are compared against.
     */
    private int authPort = 1645;
    private int acctPort = 1646;
    private String aclNetmaskConvert = DEFAULT_NETMASK_CONVERT;
    private String commonPassword = "";
    private int commonPasswordKeyId = 0;
    
    /**
     * Compared in equals, and given its own delta under the host command.
     */
    private MapAttribute subConfig = new AuthSubConfig();

    /**
     * Starts true, so the baseline host for a new entry has the capability on.
     */
    private boolean mschapV2Capable = true;
    
    /**
     * Constructor
     *
     * @param host
     * @param serverInterface
     */
    public RadiusServerHost(String host, String serverInterface) {

        super(host, "radius", serverInterface);
    }

    /**
     * @param obj
     * @return <code>true<code> if <code>obj</code> has the same configuration
     */
    public boolean equals(Object obj) {

        // The base comparison runs first and already covers host, interface, keys, ports, timeouts
        // and REST fields.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RadiusServerHost)) {
            return false;
        }

        RadiusServerHost other = (RadiusServerHost) obj;
        if (!equalsNullable(other.commonPassword, commonPassword)) {
            return false;
        }
        if (commonPasswordKeyId != other.commonPasswordKeyId) {
            return false;
        }
        if (!equalsNullable(other.aclNetmaskConvert, aclNetmaskConvert)) {
            return false;
        }
        if (other.acctPort != acctPort) {
            return false;
        }
        if (other.authPort != authPort) {
            return false;
        }
        if (!equalsNullable(other.subConfig, subConfig)) {
            return false;
        }
        if (other.mschapV2Capable != mschapV2Capable) {
            return false;
        }
        return true;
    }

    /**
     * define hashCode
     */
    public int hashCode() {
        // Hashing stays host-based, which is consistent with equals because equals includes the
        // base comparison.
        return super.hashCode();
    }

    /**
     * define how to generate deltas of this object
     * @see #generateDelta
     */
    @Override
    protected void generateHostDelta(AbstractDMObject owner, Vector<CliCommand> result) {

        // The argument is the previous host, and it must also be a RADIUS host.
        if (!(owner instanceof RadiusServerHost)) {
            throw new IllegalArgumentException();
        }
        RadiusServerHost other = (RadiusServerHost) owner;
        addValueDeltaSimple(result,
                            other.authPort + "",
                            authPort + "",
                            "authentication-port {0}");
        addValueDeltaSimple(result,
                            other.acctPort + "",
                            acctPort + "",
                            "accounting-port {0}");
        addValueDeltaSimple(result,
                            other.aclNetmaskConvert,
                            aclNetmaskConvert,
                            "acl-netmask-convert {0}");
        
	// Unlike the base key, the form depends only on this host's key id. An id of 0 wraps the
	// placeholder with markSecret; any other id is written before the value, so id 3 gives the
	// pattern "radius-common-pw 3 {0}".
	if (commonPasswordKeyId == 0) {
            addValueDeltaSimple(result,
                                other.commonPassword,
                                commonPassword,
                                "radius-common-pw " +
                                AsdmDeviceUtils.markSecret("{0}"));
        } else {
            addValueDeltaSimple(result,
                                other.commonPassword,
                                commonPassword,
                                "radius-common-pw " + commonPasswordKeyId +
                                " {0}");
        }
        
        addFlagDeltaSimple(result, other.mschapV2Capable, mschapV2Capable, "mschapv2-capable");
        
        // The sub-configuration takes buildHostCommand as its mode, not the header command, so the
        // "None" interface case affects its lines.
        subConfig.setModeCommand(buildHostCommand());
        subConfig.generateDelta(other.subConfig, result);
    }

    /**
     * @return a new RADIUS host
     */
    @Override
    protected AaaServerHost newHost(String host, String serverInterface) {
        return new RadiusServerHost(host, serverInterface);
    }

    /**
     * @return Returns the authPort.
     */
    public int getAuthPort() {
        return authPort;
    }

    /**
     * @param authPort The authPort to set.
     */
    public void setAuthPort(int authPort) {
        if (authPort != this.authPort) {
            this.authPort = authPort;
            setModified();
        }
    }

    /**
     * @return Returns the acctPort.
     */
    public int getAcctPort() {
        return acctPort;
    }

    /**
     * @param acctPort The acctPort to set.
     */
    public void setAcctPort(int acctPort) {
        if (acctPort != this.acctPort) {
            this.acctPort = acctPort;
            setModified();
        }
    }

    /**
     * @return Returns the commonPassword.
     */
    public String getCommonPassword() {
        return commonPassword;
    }

    /**
     * @param commonPassword The commonPassword to set.
     */
    public void setCommonPassword(String commonPassword) {
        if (commonPassword == null) {
            // null is stored as an empty string, meaning no common password.
            commonPassword = "";
        }
        if (!equalsNullable(commonPassword, this.commonPassword)) {
            this.commonPassword = commonPassword;
            setModified();
        }
    }

    /**
     * @return Returns the commonPasswordKeyId.
     */
    public int getCommonPasswordKeyId() {
        return commonPasswordKeyId;
    }

    /**
     * @param commonPasswordKeyId The commonPasswordKeyId to set.
     */
    public void setCommonPasswordKeyId(int commonPasswordKeyId) {
        if (this.commonPasswordKeyId != commonPasswordKeyId) {
            this.commonPasswordKeyId = commonPasswordKeyId;
            setModified();
        }
    }

    /**
     * @return Returns the aclNetmaskConvert.
     */
    public String getAclNetmaskConvert() {
        return aclNetmaskConvert;
    }

    /**
     * @param aclNetmaskConvert The aclNetmaskConvert to set.
     */
    public void setAclNetmaskConvert(String aclNetmaskConvert) {
        // The argument must be non-null, because equals is called on it.
        if (!aclNetmaskConvert.equals(this.aclNetmaskConvert)) {
            this.aclNetmaskConvert = aclNetmaskConvert;
            setModified();
        }
    }

    /**
     * @return Returns the subConfig.
     */
    public MapAttribute getSubConfig() {
        return subConfig;
    }

    public boolean isMschapV2Capable() {
        return mschapV2Capable;
    }

    public void setMschapV2Capable(boolean mschapV2Capable) {
        if (mschapV2Capable != this.mschapV2Capable) {
            this.mschapV2Capable = mschapV2Capable;
            setModified();
        }
    }

    public static boolean supportsMschapV2(Firewall firewall) {
        // MS-CHAPv2 support starts at 8.2 with parts 0 and 216.
        return firewall.compareVersionFloat(8.2F, 0, 216) >= 0;
    }
}
