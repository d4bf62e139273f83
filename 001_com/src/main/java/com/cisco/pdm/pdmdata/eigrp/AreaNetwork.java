/*
 * Models one EIGRP network statement (an address, a mask and the process that owns it) as a config
 * object that writes its own command lines. The constructor and setProcessId both set the mode
 * command to EigrpProcess.getProcessCommand for the process, so the lines are written under that
 * process. generateDelta and generateDelete write the network line or its "no" form, and
 * compareRange tells how another address range lies against this one.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AreaNetwork extends ConfigObject {
    /**
     * Relation codes returned by compareRange, read as where the argument's range lies against
     * this one: 1 means this range covers the argument, 3 means the argument covers this range,
     * and 2 means each range reaches past the other at one end.
     */
    public static final int RELATION_SAME = 0;
    public static final int RELATION_SUBSET = 1;
    public static final int RELATION_OVERLAP = 2;
    public static final int RELATION_SUPERSET = 3;
    private String address;
    private String netmask;
    private int processId;

    AreaNetwork() {
    }

    public AreaNetwork(String ipAddress, String mask, int processId) {
        this();
        this.address = ipAddress;
        this.netmask = mask;
        this.processId = processId;
        setModeCommand(EigrpProcess.getProcessCommand(processId));
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int areaId) {
        this.processId = areaId;
        setModeCommand(EigrpProcess.getProcessCommand(areaId));
    }

    public String getAddress() {
        return address;
    }

    public String getNetmask() {
        return netmask;
    }

    public int compareRange(IpAddress networkAddress, NetworkMask networkMask) {
        int res = RELATION_SAME;
        IpAddress addrIn = new IpAddress(address);
        NetworkMask mask = new NetworkMask(netmask);

        IpAddress addr = addrIn.getNetworkAddress(mask);
        IpAddress addrend = addrIn.getBroadcastAddress(mask);
        IpAddress networkStart = networkAddress.getNetworkAddress(networkMask);
        IpAddress networkEnd = networkAddress.getBroadcastAddress(networkMask);

        if (addr.isBefore(networkStart)) {
            if (addrend.isBefore(networkStart)) {
                res = RELATION_SAME;
            } else {
                if (addrend.isAtLeast(networkEnd)) {
                    res = RELATION_SUBSET;
                } else {
                    res = RELATION_OVERLAP;
                }
            }
        } else if (addr.isAfter(networkStart)) {
            if (networkEnd.isBefore(addr)) {
                res = RELATION_SAME;
            } else {
                if (networkEnd.isAtLeast(addrend)) {
                    res = RELATION_SUPERSET;
                } else {
                    res = RELATION_OVERLAP;
                }
            }
        } else {
            // With equal starts only the end points decide, and equal ends give RELATION_SUPERSET.
            if (networkEnd.isAtLeast(addrend)) {
                res = RELATION_SUPERSET;
            } else {
                res = RELATION_SUBSET;
            }
        }
        return res;
    }

    /**
     * Matches the same fields as equals, but reads na's fields directly, so na and its address and
     * netmask must be non-null.
     */
    public boolean isSameAs(AreaNetwork na) {
        return na.netmask.equals(netmask) && na.address.equals(address) && na.processId == processId;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("areaNetwork ");
        sb.append(" in process ");
        sb.append(processId);
        sb.append(" with IP address ");
        sb.append(address);
        sb.append(" and netmask ");
        sb.append(netmask);
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof AreaNetwork)) {
            return false;
        }

        AreaNetwork ano = (AreaNetwork) o;

        if (!this.address.equals(ano.address)) {
            return false;
        }
        if (!this.netmask.equals(ano.netmask)) {
            return false;
        }
        return (this.processId == ano.processId);
    }

    /**
     * The key leaves out processId, so networks in different processes with the same address and
     * mask get the same key.
     */
    public String getObjectKey() {
        return address + " " + netmask;
    }

    public void generateDelete(Vector v) {
        appendLine(v, "no network " + address + " " + netmask);
    }

    public void generateDelta(ConfigObject prev, Vector v) {
        // An unchanged network gives no lines. A null prev never equals this object, so the
        // network line is always written in that case.
        if (equals(prev)) {
            return;
        }
        appendLine(v, "network " + address + " " + netmask);
    }
}
