package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AreaNetwork extends ConfigObject
{
    private String areaId;
    int processId;
    private String address;
    private String netmask;

    AreaNetwork()
    {
    }

    public AreaNetwork(String address, String netmask, int processId, String areaId)
    {
        this();
        this.address = address;
        this.netmask = netmask;
        this.processId = processId;
        this.areaId = areaId;
        // The mode command follows the process ID; setProcessId rebuilds it too.
        setModeCommand(OspfProcess.buildRouterCommand(processId));
    }

    public String getAreaId()
    {
        return areaId;
    }

    public void setAreaId(String areaId)
    {
        this.areaId = areaId;
    }

    public int getProcessId()
    {
        return processId;
    }

    public void setProcessId(int processId)
    {
        this.processId = processId;
        setModeCommand(OspfProcess.buildRouterCommand(processId));
    }

    public String getAddress()
    {
        return address;
    }

    public String getNetmask()
    {
        return netmask;
    }

    /**
     * Compares the range of this network's address with the range of the given address, both taken
     * with the given mask, and returns the relation found: <br>
     * 0x0001 => ranges are disjoint<br>
     * 0x0002 => ranges partially overlap<br>
     * 0x0004 => this range surrounds the given one<br>
     * 0x0008 => the given range surrounds this one, or both are equal<br>
     */
    public int compareWith(IpAddress address2, NetworkMask mask2)
    {
        int code = 0;
        IpAddress address1 = new IpAddress(address);
        NetworkMask mask1 = new NetworkMask(mask2);
        IpAddress in1 = address1.getNetworkAddress(mask1);
        IpAddress out1 = address1.getBroadcastAddress(mask1);
        IpAddress in2 = address2.getNetworkAddress(mask2);
        IpAddress out2 = address2.getBroadcastAddress(mask2);

        if (in1.isBefore(in2)) {
            if (out1.isBefore(in2))
                code = 0x1; // a1<a2, no overlap
            else if (out1.isAtLeast(out2))
                code = 0x4; // a2 is inside a1
            else
                code = 0x2; // partial overlap
        } else if (in1.isAfter(in2)) {
            if (out2.isBefore(in1))
                code = 0x1; // a1>a2, no overlap
            else if  (out2.isAtLeast(out1))
                code = 0x8; // a1 is inside a2
            else
                code = 0x2; // partial overlap
        } else  {
            // Equal starts resolve to 0x8 whenever the given range ends at or after this one. The
            // codes 0x4 and 0x8 match AreaConfig.RELATION_OVERLAP_LOW and RELATION_OVERLAP_HIGH.
            if (out2.isAtLeast(out1))
                code = 0x8; // a1=a2 or a1 is inside a2 as input ranges are equal
            else
                code = 0x4; // a2 is inside a1 as input ranges are equal
        }
        return code;
    }

    /**
     * Ignores the area ID, unlike equals. A network moved to another area is sameAs but not equal,
     * so generateDelta writes a new line for it.
     */
    public boolean sameAs(AreaNetwork otherNetwork)
    {
        return otherNetwork.netmask.equals(netmask)
                && otherNetwork.address.equals(address)
                && otherNetwork.processId == processId;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("areaNetwork ");

        buffer.append(" in process ");
        buffer.append(processId);
        buffer.append(" with IP address ");
        buffer.append(address);
        buffer.append(" and netmask ");
        buffer.append(netmask);
        buffer.append(" in area ");
        buffer.append(areaId);
        return buffer.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        AreaNetwork other;

        if (o == this)
            return true;
        if (!(o instanceof AreaNetwork))
            return false;
        other = (AreaNetwork)o;
        if (!address.equals(other.address))
            return false;
        if (!netmask.equals(other.netmask))
            return false;
        if (processId != other.processId)
            return false;
        return areaId.equals(other.areaId);
    }

    @Override
    public String getObjectKey()
    {
        return (address + " " + netmask);
    }

    @Override
    public void generateDelete(Vector section)
    {
        appendLine(section, "no network " + address + " " + netmask + " area " + areaId);
    }

    @Override
    public void generateDelta(ConfigObject po, Vector section)
    {
        // Any difference, including only the area, re-emits the network line.
        if (equals(po))
            return;
        appendLine(section, "network " + address + " " + netmask + " area " + areaId);
    }
}
