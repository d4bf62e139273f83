/*
 * Models one cluster replication delay rule: a delay value plus a TCP match on source and
 * destination addresses, with optional ports. buildDescription renders the rule as a single CLI
 * line. That line is the command text for both generateDelta and generateDelete, and its hash
 * becomes the object key that ClusterReplicationDelayStore uses to remove entries. Setters mark
 * the object modified only when a value actually changes. Equality looks at addresses and ports
 * but not at the delay, which lets ClusterReplicationDelayStore.findDelay find a stored rule for
 * the same traffic whatever its delay.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;

import java.util.Vector;

public class ClusterReplicationDelay extends ConfigObject {
    /**
     * Bounds for the delay value that are offered to callers; neither the constructor nor setDelay
     * checks the delay against them.
     */
    public static final int DELAY_MIN = 1;
    public static final int DELAY_MAX = 15;

    private int delay;

    private AbstractNetworkObject sourceAddress;
    private AbstractNetworkObject destinationAddress;
    private NetworkService sourcePort;
    private NetworkService destinationPort;

    /**
     * Cached hex key. None of the setters clear it, so it keeps the value built from the fields
     * given at construction.
     */
    private String objectKey;

    public ClusterReplicationDelay(int delay, AbstractNetworkObject sourceAddress, AbstractNetworkObject destinationAddress,
            NetworkService sourcePort, NetworkService destinationPort) {
        super();
        this.delay = delay;
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;
        this.sourcePort = sourcePort;
        this.destinationPort = destinationPort;
        setObjectKey(getObjectKey()); // key is derived from the generated command line
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        if (this.delay != delay) {
            this.delay = delay;
            setModified();
        }
    }

    public AbstractNetworkObject getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(AbstractNetworkObject sourceAddress) {
        if (!bothEqual(this.sourceAddress, sourceAddress)) {
            this.sourceAddress = sourceAddress;
            setModified();
        }
    }

    public AbstractNetworkObject getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(AbstractNetworkObject destinationAddress) {
        if (!bothEqual(this.destinationAddress, destinationAddress)) {
            this.destinationAddress = destinationAddress;
            setModified();
        }
    }

    public NetworkService getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(NetworkService sourcePort) {
        if (!bothEqual(this.sourcePort, sourcePort)) {
            this.sourcePort = sourcePort;
            setModified();
        }
    }

    public NetworkService getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(NetworkService destinationPort) {
        if (!bothEqual(this.destinationPort, destinationPort)) {
            this.destinationPort = destinationPort;
            setModified();
        }
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    @Override
    public String getObjectKey() {
        if (objectKey == null) {
            // The key is the hex form of the description line's String.hashCode(). For example, a
            // hash of 255 becomes "ff", and any negative hash gives an eight-digit hex string.
            setObjectKey(String.valueOf(Integer.toHexString(buildDescription().toString().hashCode())));
        }
        return objectKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ClusterReplicationDelay)) {
            return false;
        }
        ClusterReplicationDelay that = (ClusterReplicationDelay) o;
        return this.sourceAddress.keyEquals(that.sourceAddress) && keyEqualsNullable(this.destinationAddress,
                that.destinationAddress) && keyEqualsNullable(this.sourcePort, that.sourcePort) && keyEqualsNullable(this.destinationPort,
                that.destinationPort);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
        addLine(lines, "no " + buildDescription().toString());
    }

    @Override
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> lines) {
        // base is not consulted, so every delta re-issues the complete command line rather than
        // only the changed parts.
        addLine(lines, buildDescription().toString());
    }

    /**
     * Produces "cluster replication delay  <delay> match tcp <src> [<srcPort>] <dst> [<dstPort>]
     * ", with two spaces after "delay" and a trailing space. Both addresses are dereferenced, so
     * they must be set. Example: delay 3 with no ports gives "cluster replication delay  3 match
     * tcp A B ".
     */
    private StringBuilder buildDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("cluster replication delay  ");
        sb.append(getDelay());
        sb.append(" match tcp ");
        AbstractNetworkObject sAddr = getSourceAddress();
        sb.append(sAddr.isSecurityName() ? sAddr.toString() : sAddr.getCliName());
        sb.append(" ");
        NetworkService sPort = getSourcePort();
        NetworkService dPort = getDestinationPort();
        if (sPort != null) {
            sb.append(sPort.getCliName());
            sb.append(" ");
        }
        AbstractNetworkObject dAddr = getDestinationAddress();
        sb.append(dAddr.isSecurityName() ? dAddr.toString() : dAddr.getCliName());
        sb.append(" ");
        if (dPort != null) {
            sb.append(dPort.getCliName());
            sb.append(" ");
        }
        return sb;
    }
}
