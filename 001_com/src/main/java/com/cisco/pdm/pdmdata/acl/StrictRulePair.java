/*
 * A traffic rule carrying a strict-match flag, which limits which endpoints and ports it accepts
 * and includes the flag in equality and copies.
 */
package com.cisco.pdm.pdmdata.acl;

public class StrictRulePair extends TrafficRule {

    private boolean strictMatch;

    public StrictRulePair(boolean strictMatch, AbstractNetworkObject src, AbstractNetworkObject dst,
                          NetworkService srcPort, NetworkService dstPort) {
        super(2, src, dst, srcPort, dstPort);
        // src is required and, like dst when dst is present, must carry at least one type flag
        // inside the 0xc0007 mask. A source port is never accepted, so any non-null srcPort
        // throws.
        if ((src.getTypeFlags() & 0xc0007) == 0 ||
                (dst != null && (dst.getTypeFlags() & 0xc0007) == 0))
            throw new IllegalArgumentException();
        if (srcPort != null)
            throw new IllegalArgumentException();
        this.strictMatch = strictMatch;
    }

    public void setStrictMatch(boolean strictMatch) {
        this.strictMatch = strictMatch;
    }

    public boolean isStrictMatch() {
        return strictMatch;
    }

    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        // Once the base comparison passes, two rules still differ if their strict-match flags
        // differ.
        StrictRulePair edge = (StrictRulePair)o;
        return strictMatch == edge.strictMatch;
    }

    /**
     * Each non-null endpoint and port is duplicated or copied rather than passed on, and the
     * strict-match flag is kept.
     */
    public TypedValue copy() {
        AbstractNetworkObject src = null;
        AbstractNetworkObject dst = null;
        NetworkService srcPort = null;
        NetworkService dstPort = null;
        if (getSource() != null)
            src = getSource().duplicate();
        if (getDestination() != null)
            dst = getDestination().duplicate();
        if (getSourcePort() != null)
            srcPort = getSourcePort().copy();
        if (getDestinationPort() != null)
            dstPort = getDestinationPort().copy();
        return new StrictRulePair(strictMatch, src, dst, srcPort, dstPort);
    }

}
