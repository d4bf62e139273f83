/*
 * Holds the PPP authentication protocols of a tunnel group's ppp-attributes mode as bits in one
 * byte. The constructor sets the mode command from the tunnel-group name, and setPppAuthFlags
 * checks a mask and stores it. generateDelta compares each of the five protocol bits with the old
 * object's, or with DEFAULT_PPP_FLAGS when there is none, and hands each old/new pair to
 * addFlagDelta.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/** This class represents the ppp-attributes mode in a tunnel group,
 * which holds the enabled PPP authentication protocols as flags.
 **/
public class PppAttributes extends ConfigObject {

    PppAttributes (String tunnelGroupName) {
        setPppModeCommand (tunnelGroupName);
    }

    void setPppModeCommand (String tunnelGroupName) {
        String modeCommand = "tunnel-group " + TunnelGroup.quoteArg(tunnelGroupName) + " ppp-attributes";
        setModeCommand (modeCommand);
    }

    public boolean equals (Object obj) {
        if (obj == this) return true;
        if (obj instanceof PppAttributes)
            return ((PppAttributes) obj).pppAuthFlags == pppAuthFlags;
        return false;
    }

    public int hashCode () {
        return pppAuthFlags;
    }

    public void generateDelete (Vector vector) {
        // Intentionally generates no commands.
    }

    public void generateDelta (ConfigObject old, Vector vector) {
        if ((old != null) && (!(old instanceof PppAttributes))) throw new IllegalArgumentException();
        byte my = pppAuthFlags;
        // The default is CHAP plus MS-CHAP-v1, 0x01 | 0x04 = 0x05. New flags 0x09 (CHAP and PAP)
        // checked against it give on/off for ms-chap-v1 and off/on for pap, while chap is on in
        // both.
        byte his = (old == null) ? DEFAULT_PPP_FLAGS : ((PppAttributes) old).pppAuthFlags;
        addFlagDelta (vector, (his & AUTH_CHAP_FLAG) != 0, (my & AUTH_CHAP_FLAG) != 0, "authentication chap");
        addFlagDelta (vector, (his & AUTH_MS_CHAP_V1_FLAG) != 0, (my & AUTH_MS_CHAP_V1_FLAG) != 0, "authentication ms-chap-v1");
        addFlagDelta (vector, (his & AUTH_PAP_FLAG) != 0, (my & AUTH_PAP_FLAG) != 0, "authentication pap");
        addFlagDelta (vector, (his & AUTH_EAP_PROXY_FLAG) != 0, (my & AUTH_EAP_PROXY_FLAG) != 0, "authentication eap-proxy");
        addFlagDelta(vector,(his & AUTH_MS_CHAP_V2_FLAG) != 0, (my & AUTH_MS_CHAP_V2_FLAG) != 0, "authentication ms-chap-v2");
    }
    
    public byte getPppAuthFlags () {
        return pppAuthFlags;
    }

    public void setPppAuthFlags (byte flags) {
        // Out-of-range masks are rejected before the comparison, so an invalid value never marks
        // the object modified.
        if (!isValidFlags(flags)) throw new IllegalArgumentException();
        if (flags != pppAuthFlags) {
            pppAuthFlags = flags;
            setModified();
        }
    }

    public static final boolean isValidFlags (byte flags) {
        // Accepts 0 through 32 inclusive; the five defined bits together make 0x1F = 31.
        return AUTH_NONE_FLAG <= flags && flags <= 32;
    }
    
    private byte pppAuthFlags = DEFAULT_PPP_FLAGS;

    public static final byte
        AUTH_NONE_FLAG = 0x00,
        AUTH_CHAP_FLAG = 0x01,
        AUTH_EAP_PROXY_FLAG = 0x02,
        AUTH_MS_CHAP_V1_FLAG = 0x04,
        AUTH_PAP_FLAG = 0x08,
        AUTH_MS_CHAP_V2_FLAG = 0x10,
        DEFAULT_PPP_FLAGS = AUTH_MS_CHAP_V1_FLAG | AUTH_CHAP_FLAG;
}
