/*
 * Holds the SSL trust-point name and the vpnlb IP for one interface and turns them into command
 * text. Each setter returns early when the value is unchanged, so propagateModified runs only on a
 * real change. findObjectUsage reports this interface when it is asked about type 14 with a
 * matching trust-point name. collectChanges emits "no" lines for whichever values are set, and
 * diffAgainst compares both values against a mirror object.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SslTrustPoint extends ValidatorBase implements ObjectUsageFinder {
    private String interfaceName;

    private String trustPoint;

    private String vpnlbIp;

    /**
     * An interface name is required, so the no-argument constructor always fails.
     */
    public SslTrustPoint() {
        throw new IllegalArgumentException("SSL trustpoint must be linked to an interface");
    }

    public SslTrustPoint(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String name) {
        if (equalsNullSafe(this.interfaceName, name)) {
            return;
        }
        this.interfaceName = name;
        this.propagateModified();
    }

    public String getTrustPoint() {
        return trustPoint;
    }

    public void setTrustPoint(String trustPoint) {
        if (equalsNullSafe(this.trustPoint, trustPoint)) {
            return;
        }
        this.trustPoint = trustPoint;
        this.propagateModified();
    }

    public String getVpnlbIp() {
        return vpnlbIp;
    }

    public void setVpnlbIp(String vpnlbIp) {
        if (equalsNullSafe(this.vpnlbIp, vpnlbIp)) {
            return;
        }
        this.vpnlbIp = vpnlbIp;
        this.propagateModified();
    }

    public void findObjectUsage(int type, String name, Vector usageList) {
        switch (type) {
        // object type of a trustpoint
        case 14:
            // The check is an exact, case-sensitive match; a null trust point never matches.
            if (trustPoint != null && trustPoint.equals(name)) {
                ObjectUsage usage = new ObjectUsage();
                usage.setUsage(this, new StringBuffer().append("interface ").append(interfaceName).append(
                        " of the SSL configuration").toString());
                usageList.add(usage);
            }

            break;
        default:
            break;
        }
    }

    public String getObjectKey() {
        return getInterfaceName();
    }

    /**
     * Equality uses only the interface name, so two objects for the same interface are equal even
     * when their trust points differ.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SslTrustPoint)) {
            return false;
        }
        SslTrustPoint st = (SslTrustPoint) obj;
        return this.getObjectKey().equals(st.getObjectKey());
    }

    public void collectChanges(Vector changeList) {
        // For example, trust point "tp1" on interface "outside" yields "no ssl trust-point tp1
        // outside"; unset values produce no line.
        if (this.getTrustPoint() != null) {
            this.addNewMessage(changeList, new StringBuffer().append("no ssl trust-point ").append(this.trustPoint)
                    .append(" ").append(this.interfaceName).toString());
        }
        if (this.getVpnlbIp() != null) {
            this.addNewMessage(changeList, new StringBuffer().append("no ssl trust-point ").append(this.vpnlbIp)
                    .append(" ").append(this.interfaceName).append(" vpnlb-ip").toString());
        }
    }

    public void diffAgainst(ValidatorBase mirror, Vector changeList) {
        if (mirror != null && !(mirror instanceof SslTrustPoint)) {
            throw new IllegalArgumentException();
        }
        SslTrustPoint other = (SslTrustPoint) mirror;
        // A null mirror is compared as "" for both values. Each template keeps {0} for
        // compareStringsDefaultMsg and has the interface name appended, plus " vpnlb-ip" for the
        // second value.
        this.compareStringsDefaultMsg(changeList, other == null ? "" : other.trustPoint, this.trustPoint, new StringBuffer(
                "ssl trust-point {0} ").append(this.interfaceName).toString());
        this.compareStringsDefaultMsg(changeList, other == null ? "" : other.vpnlbIp, this.vpnlbIp, new StringBuffer(
                "ssl trust-point {0} ").append(this.interfaceName).append(" vpnlb-ip").toString());
    }
}
