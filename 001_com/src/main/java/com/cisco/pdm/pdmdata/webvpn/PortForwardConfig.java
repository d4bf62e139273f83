/*
 * Models one entry of a port-forwarding list and produces the device commands that add, replace or
 * remove it. The constructors turn int or string ports into TCP PortMatch values and a null
 * description into "". The list name is set afterwards through setInterfaceName, which marks the
 * object modified only when the name really changes. generateDelta compares the entry with the
 * previous one through equals, which checks all five fields, while the object key and hash come
 * from the local port alone.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * One entry of a port-forwarding list: "port-forward LIST LOCALPORT REMOTEHOST REMOTEPORT
 * DESCRIPTION". The list name is kept as the interface name (ServerEntryList sets it to its key);
 * within a list an entry is keyed by its local port, the part the removal command names.
 */
public class PortForwardConfig extends ConfigObject
{
    /** The TCP protocol number the forwarded ports belong to. */
    private static final int TCP = 6;

    /**
     * Starts as "" rather than null, so commandText and generateDelete print an empty list name
     * until one is set.
     */
    private String interfaceName = "";
    private final PortMatch localPort;
    private final String remoteHost;
    private final PortMatch remotePort;
    private final String description;

    public PortForwardConfig(PortMatch localPort, String remoteHost, PortMatch remotePort, String description)
    {
        this.localPort = localPort;
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
        // A null description becomes "", which commandText relies on: its length() check needs a
        // non-null value, and an empty description adds no trailing space.
        this.description = description == null ? "" : description;
    }

    public PortForwardConfig(int localPort, String remoteHost, int remotePort, String description)
    {
        this(new PortMatch(TCP, localPort), remoteHost, new PortMatch(TCP, remotePort), description);
    }

    public PortForwardConfig(String localPort, String remoteHost, String remotePort, String description)
    {
        this(new PortMatch(TCP, localPort), remoteHost, new PortMatch(TCP, remotePort), description);
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName)
    {
        if (!bothEqual(this.interfaceName, interfaceName)) {
            this.interfaceName = interfaceName;
            setModified();
        }
    }

    public PortMatch getLocalPort()
    {
        return localPort;
    }

    public String getRemoteHost()
    {
        return remoteHost;
    }

    public PortMatch getRemotePort()
    {
        return remotePort;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String getObjectKey()
    {
        return localPort.getValue();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PortForwardConfig))
            return false;
        PortForwardConfig other = (PortForwardConfig) obj;
        return bothEqual(localPort.getValue(), other.localPort.getValue())
            && bothEqual(remoteHost, other.remoteHost)
            && bothEqual(remotePort.getValue(), other.remotePort.getValue())
            && bothEqual(description, other.description)
            && bothEqual(interfaceName, other.interfaceName);
    }

    @Override
    public int hashCode()
    {
        // Only the key is hashed while equals compares every field, so equal entries always share
        // a hash. Entries on the same local port that differ elsewhere share a hash but are not
        // equal.
        return getObjectKey().hashCode();
    }

    private String commandText()
    {
        String text = "port-forward " + interfaceName + " " + localPort.getValue() + " " + remoteHost
            + " " + remotePort.getValue();
        // Example: list "apps", local port 8080, host "srv", remote port 80 and description ""
        // give "port-forward apps 8080 srv 80"; a description "web" appends " web".
        return description.length() == 0 ? text : text + " " + description;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> list)
    {
        // The removal command names the entry by its list and local port only.
        addLine(list, "no port-forward " + interfaceName + " " + localPort.getValue());
    }

    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> list)
    {
        // An unchanged entry emits nothing. A changed entry emits the previous entry's removal
        // first and its own full line after it. With no previous entry (null), only the add line
        // is written.
        if (target != null && equals(target))
            return;
        if (target != null)
            target.generateDelete(list);
        addLine(list, commandText());
    }
}
