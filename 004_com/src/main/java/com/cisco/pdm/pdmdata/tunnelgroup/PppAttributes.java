/*
 * Keeps a tunnel group's PPP authentication protocols as a one-byte bit mask, with one bit per
 * protocol. Changes become "authentication <protocol>" lines. The default enables CHAP and MS-CHAP
 * (0x01 | 0x04 = 0x05). diffAgainst tests each bit of the old and new masks on its own.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Set of PPP authentication protocol flags.
 * Corresponds to the 'authentication' sub-commands
 * of the 'tunnel-group ... ppp-attributes' config command.
 */

public class PppAttributes extends ValidatorBase {
    // do not allow instantiation of this class by other packages

    private byte authProtocols = PROTO_DEFAULT;

    /**
     * No protocol is allowed.
     */
    public static final byte PROTO_NONE     = 0;
    public static final byte PROTO_CHAP     = 0x01;
    public static final byte PROTO_EAP      = 0x02;
    public static final byte PROTO_MSCHAP   = 0x04;
    public static final byte PROTO_PAP      = 0x08;
    public static final byte PROTO_DEFAULT  = PROTO_CHAP | PROTO_MSCHAP;

    PppAttributes(String groupName) {
        applyPppName(groupName);
    }

    void applyPppName(String groupName) {
        setObjectName("tunnel-group " + TunnelGroup.quote(groupName) + " ppp-attributes");
    }

    public boolean equals(Object candidate) {
        if (candidate == this) {
            return true;
        }
        if (candidate instanceof PppAttributes) {
            // Equality depends only on the mask, not on the object name.
            return ((PppAttributes)candidate).authProtocols == authProtocols;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return authProtocols;
    }

    public void collectChanges(Vector buffer) {
        // there is nothing to collect here
    }

    public void diffAgainst(ValidatorBase old, Vector buffer) {
        if (old != null && !(old instanceof PppAttributes)) {
            throw new IllegalArgumentException();
        }
        byte newFlags = authProtocols;
        // A missing old object counts as the default mask. Example: new 0x08 against default 0x05
        // makes compareBooleans see chap and mschap go from true to false and pap from false to
        // true, with eap unchanged.
        byte oldFlags = old == null ? PROTO_DEFAULT : ((PppAttributes)old).authProtocols;
        compareBooleans(buffer, (oldFlags & PROTO_CHAP) != 0, (newFlags & PROTO_CHAP) != 0,
                        "authentication chap");
        compareBooleans(buffer, (oldFlags & PROTO_MSCHAP) != 0, (newFlags & PROTO_MSCHAP) != 0,
                        "authentication mschap");
        compareBooleans(buffer, (oldFlags & PROTO_PAP) != 0, (newFlags & PROTO_PAP) != 0,
                        "authentication pap");
        compareBooleans(buffer, (oldFlags & PROTO_EAP) != 0, (newFlags & PROTO_EAP) != 0,
                        "authentication eap");
    }

    public byte getAuthProtocols() {
        return this.authProtocols;
    }

    public void setAuthProtocols(byte protocols) {
        if (!isValidProtocols(protocols)) {
            throw new IllegalArgumentException();
        }
        if (protocols != this.authProtocols) {
            this.authProtocols = protocols;
            propagateModified();
        }
    }

    /**
     * Accepts any combination of the protocol flags, including none.
     */
    public static final boolean isValidProtocols(byte value) {
        // The four flags fill bits 0..3, so every combination lies in 0..15; negative bytes are
        // rejected.
        return PROTO_NONE <= value && value <= (PROTO_CHAP | PROTO_EAP | PROTO_MSCHAP | PROTO_PAP);
    }
}
