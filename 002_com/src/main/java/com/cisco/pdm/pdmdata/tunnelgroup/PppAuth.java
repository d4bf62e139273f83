/*
 * Holds a tunnel group's PPP authentication protocols as a bit mask and turns changes to it into
 * "authentication ..." lines under the group's ppp-attributes mode. Each protocol has its own bit.
 * generateDelta compares old and new bits one protocol at a time, in a fixed order of five lines.
 * When there is no previous state it uses the CHAP plus MS-CHAP-v1 default as the baseline.
 * Deleting emits nothing, and equality and hash depend only on the mask.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class PppAuth extends AbstractDMObject {
    PppAuth(String groupType) {
        applyTunnelGroup(groupType);
    }

    void applyTunnelGroup(String groupType) {
        setModeCommand("tunnel-group " + TunnelGroup.quote(groupType) + " ppp-attributes");
    }

    public boolean equals(Object p) {
        if ( p == this )
            return true;
        else if ( p instanceof PppAuth )
            return ((PppAuth)p).protocols == protocols;
        else
            return false;
    }

    public int hashCode() {
        return protocols;
    }


    public void generateDelete(Vector v) {
        // no commands are generated on delete
    }

    public void generateDelta(AbstractDMObject p, Vector v) {
        if ( p != null && !(p instanceof PppAuth) )
            throw new IllegalArgumentException();

        // Example: moving from the default 0x5 (chap 1, ms-chap-v1 4) to 0x9 (chap 1, pap 8)
        // leaves chap unchanged. It passes ms-chap-v1 as true to false and pap as false to true.
        byte newProtocols = protocols;
        byte oldProtocols = (p == null ? DEFAULT_PROTOCOLS : ((PppAuth)p).protocols);

        addFlagDeltaSimple(v, (oldProtocols & PROTO_CHAP) != 0, (newProtocols & PROTO_CHAP) != 0, "authentication chap");
        addFlagDeltaSimple(v, (oldProtocols & PROTO_MS_CHAP_V1) != 0, (newProtocols & PROTO_MS_CHAP_V1) != 0, "authentication ms-chap-v1");
        addFlagDeltaSimple(v, (oldProtocols & PROTO_PAP) != 0, (newProtocols & PROTO_PAP) != 0, "authentication pap");
        addFlagDeltaSimple(v, (oldProtocols & PROTO_EAP_PROXY) != 0, (newProtocols & PROTO_EAP_PROXY) != 0, "authentication eap-proxy");
        addFlagDeltaSimple(v, (oldProtocols & PROTO_MS_CHAP_V2) != 0, (newProtocols & PROTO_MS_CHAP_V2) != 0, "authentication ms-chap-v2");
    }

    public byte getProtocols() {
        return protocols;
    }

    /**
     * Out-of-range values throw before anything changes, and an equal value leaves the modified
     * state untouched.
     */
    public void setProtocols(byte protocols) {
        if ( !isValidProtocols(protocols) )
            throw new IllegalArgumentException();
        else if ( protocols != this.protocols ) {
            this.protocols = protocols;
            setModified();
        }
    }

    /**
     * Accepts any value from 0 to 32 inclusive; negative bytes fail the lower bound.
     */
    public static final boolean isValidProtocols(byte protocols) {
        return (PROTO_NONE <= protocols && protocols <= 32);
    }

    private byte protocols = DEFAULT_PROTOCOLS;

    public static final byte PROTO_NONE = 0;
    /**
     * The bits are chap 1, eap-proxy 2, ms-chap-v1 4, pap 8 and ms-chap-v2 16; the declaration
     * order differs from the bit order.
     */
    public static final byte PROTO_CHAP = 1 << 0;
    public static final byte PROTO_MS_CHAP_V1 = 1 << 2;
    public static final byte PROTO_PAP = 1 << 3;
    public static final byte PROTO_EAP_PROXY = 1 << 1;
    public static final byte PROTO_MS_CHAP_V2 = 1 << 4;
    public static final byte DEFAULT_PROTOCOLS = 0x5;
}
