package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ServiceObject;

import java.util.Vector;

/**
 * One cluster replication delay rule, written to the CLI as a single "cluster replication delay
 * ... match tcp ..." line. Its object key is the hex hash of that line.
 */
public class ClusterReplicationDelay extends AbstractDMObject {
    public static final int DELAY_MIN = 1;
    public static final int DELAY_MAX = 15;

    private int delay;

    private AddressRef sourceAddress;
    private AddressRef destinationAddress;
    private ServiceObject sourcePort;
    private ServiceObject destinationPort;

    private String objectKey;

    /**
     * The key is fixed here from the construction-time values. The setters below do not reset
     * objectKey, so later changes leave the key as it was.
     */
    public ClusterReplicationDelay(int delay, AddressRef sourceAddress, AddressRef destinationAddress,
            ServiceObject sourcePort, ServiceObject destinationPort) {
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

    public AddressRef getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(AddressRef sourceAddress) {
        if (!equalsNullable(this.sourceAddress, sourceAddress)) {
            this.sourceAddress = sourceAddress;
            setModified();
        }
    }

    public AddressRef getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(AddressRef destinationAddress) {
        if (!equalsNullable(this.destinationAddress, destinationAddress)) {
            this.destinationAddress = destinationAddress;
            setModified();
        }
    }

    public ServiceObject getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(ServiceObject sourcePort) {
        if (!equalsNullable(this.sourcePort, sourcePort)) {
            this.sourcePort = sourcePort;
            setModified();
        }
    }

    public ServiceObject getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(ServiceObject destinationPort) {
        if (!equalsNullable(this.destinationPort, destinationPort)) {
            this.destinationPort = destinationPort;
            setModified();
        }
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    @Override
    public String getObjectKey() {
        // Computed once, on first use. Example: a description whose hashCode is -1 gives the key
        // "ffffffff".
        if (objectKey == null) {
            setObjectKey(String.valueOf(Integer.toHexString(buildDescription().hashCode())));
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
        // The delay value is not compared, so two rules that differ only in delay are equal.
        // sourceAddress must be non-null on this side. The other three fields may be null on
        // either side.
        return this.sourceAddress.keyEquals(that.sourceAddress) && keyEqualsNullable(this.destinationAddress,
                that.destinationAddress) && keyEqualsNullable(this.sourcePort, that.sourcePort) && keyEqualsNullable(this.destinationPort,
                that.destinationPort);
    }

    @Override
    public void generateDelete(Vector<CliCommand> lines) {
        // Deletion repeats the full rule text prefixed with "no ".
        addLine(lines, "no " + buildDescription().toString());
    }

    @Override
    public void generateDelta(AbstractDMObject base, Vector<CliCommand> lines) {
        // base is not consulted; the full rule line is always emitted.
        addLine(lines, buildDescription().toString());
    }

    /**
     * Produces "cluster replication delay  <delay> match tcp <src> [<srcPort>] <dst> [<dstPort>]
     * ", including the double space and the trailing space, and the object key is hashed from this
     * exact text. Inline addresses print via toString, others by CLI name. Both addresses must be
     * non-null; absent ports are simply left out.
     */
    private StringBuilder buildDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("cluster replication delay  ");
        sb.append(getDelay());
        sb.append(" match tcp ");
        AddressRef sAddr = getSourceAddress();
        sb.append(sAddr.isInline() ? sAddr.toString() : sAddr.getCliName());
        sb.append(" ");
        ServiceObject sPort = getSourcePort();
        ServiceObject dPort = getDestinationPort();
        if (sPort != null) {
            sb.append(sPort.getCliName());
            sb.append(" ");
        }
        AddressRef dAddr = getDestinationAddress();
        sb.append(dAddr.isInline() ? dAddr.toString() : dAddr.getCliName());
        sb.append(" ");
        if (dPort != null) {
            sb.append(dPort.getCliName());
            sb.append(" ");
        }
        return sb;
    }
}
