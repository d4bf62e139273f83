/*
 * Models one OSPF virtual link of an area, identified by its address. It holds hello, dead,
 * retransmit and transmit-delay timers that start at the DEFAULT_ values, optional TTL-security
 * hops, and an enabled flag that governs its AreaInterfaces authentication child. Setters mark the
 * link modified only on a real change, and disabling the link clears authentication. generateDelta
 * compares with an earlier state, queues removals of the old authentication and ttl-security on a
 * delete stack, and builds one "<area> virtual-link <address> ..." line in router mode.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.nat.NetworkObject;

import java.util.Stack;
import java.util.Vector;

public final class VirtualLink extends AbstractDMObject implements DeltaGenerator {
    /**
     * None of these bounds is checked by the setters, so callers must keep values within them.
     */
    public static final int DEFAULT_HELLO_INTERVAL_MIN = 1;
    public static final int MAX_HELLO_INTERVAL = 8192;
    public static final int DEFAULT_DEAD_INTERVAL = 40;
    public static final int MIN_DEAD_INTERVAL = 1;
    public static final int MAX_DEAD_INTERVAL = 8192;
    public static final int DEFAULT_HELLO_INTERVAL = 10;
    public static final int MIN_RETRANSMIT_INTERVAL = 1;
    public static final int MAX_RETRANSMIT_INTERVAL = 8192;
    public static final int DEFAULT_RETRANSMIT_INTERVAL = 5;
    public static final int MIN_TRANSMIT_DELAY = 1;
    public static final int MAX_TRANSMIT_DELAY = 8192;
    public static final int DEFAULT_TRANSMIT_DELAY = 1;
    public static final int MIN_TTL_SECURITY_HOPS = 1;
    public static final int MAX_TTL_SECURITY_HOPS = 254;

    /**
     * Child holding the authentication settings, created with this link as its owner; equals
     * compares it, and resetModified resets it.
     */
    private final AreaInterfaces authentication;
    private final NetworkObject address;

    private boolean enabled;
    private int deadInterval;
    private int helloInterval;
    private int retransmitInterval;
    private Integer ttlSecurityHops;
    private int transmitDelay;

    /**
     * A null address is stored as is and only fails later, when the key or a command is built.
     */
    public VirtualLink(NetworkObject address) {
        this.address = address;
        authentication = new AreaInterfaces(this);
        deadInterval = DEFAULT_DEAD_INTERVAL;
        helloInterval = DEFAULT_HELLO_INTERVAL;
        retransmitInterval = DEFAULT_RETRANSMIT_INTERVAL;
        transmitDelay = DEFAULT_TRANSMIT_DELAY;
    }

    /**
     * Used by clone: the final address reference is shared, while authentication is built from the
     * original's through the two-argument AreaInterfaces constructor, with the new link as owner.
     */
    private VirtualLink(VirtualLink original) {
        address = original.address;
        authentication = new AreaInterfaces(this, original.authentication);

        enabled = original.enabled;
        deadInterval = original.deadInterval;
        helloInterval = original.helloInterval;
        retransmitInterval = original.retransmitInterval;
        transmitDelay = original.transmitDelay;
        ttlSecurityHops = original.ttlSecurityHops;
    }

    @Override
    public VirtualLink clone() {
        return new VirtualLink(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VirtualLink)) {
            return false;
        }
        VirtualLink that = (VirtualLink) o;
        return enabled == that.enabled &&
                equalsNullable(authentication, that.authentication) &&
                deadInterval == that.deadInterval &&
                helloInterval == that.helloInterval &&
                retransmitInterval == that.retransmitInterval &&
                equalsNullable(address, that.address) &&
                transmitDelay == that.transmitDelay &&
                equalsNullable(ttlSecurityHops, that.ttlSecurityHops);
    }

    @Override
    public boolean keyEquals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VirtualLink)) {
            return false;
        }
        return equalsNullable(getObjectKey(), ((VirtualLink) o).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return addressKey(address);
    }

    /**
     * Only getAddress() of the NetworkObject feeds the key.
     */
    public static String addressKey(NetworkObject address) {
        return encodeIpObject(address.getAddress());
    }

    @Override
    public Area getOwner() {
        return (Area) super.getOwner();
    }

    @Override
    public void resetModified() {
        // Resets the child's modified state together with this link's, so stale authentication
        // edits do not linger.
        super.resetModified();
        authentication.resetModified();
    }

    /**
     * getProcess returns the owner's OspfArea and getArea the owner's OspfProcess; the command
     * prefix and mode come from the former, the process id from the latter.
     */
    public OspfArea getProcess() {
        return getOwner().getOspfArea();
    }

    public String getProcessName() {
        return getProcess().getAreaId();
    }

    public OspfProcess getArea() {
        return getOwner().getOspfProcess();
    }

    public int getProcessId() {
        return getArea().getProcessId();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Clearing here means a re-enabled link starts with empty authentication, not with its
            // earlier settings.
            if (!enabled) {
                authentication.clear();
            }
            setModified();
        }
    }

    public AreaInterfaces getAuthentication() {
        return authentication;
    }

    public int getDeadInterval() {
        return deadInterval;
    }

    public void setDeadInterval(int deadInterval) {
        if (this.deadInterval != deadInterval) {
            this.deadInterval = deadInterval;
            setModified();
        }
    }

    public int getHelloInterval() {
        return helloInterval;
    }

    public void setHelloInterval(int helloInterval) {
        if (this.helloInterval != helloInterval) {
            this.helloInterval = helloInterval;
            setModified();
        }
    }

    public int getRetransmitInterval() {
        return retransmitInterval;
    }

    public void setRetransmitInterval(int retransmitInterval) {
        if (this.retransmitInterval != retransmitInterval) {
            this.retransmitInterval = retransmitInterval;
            setModified();
        }
    }

    public NetworkObject getAddress() {
        return address;
    }

    public String getAddressString() {
        return address.getAddress().toString();
    }

    public int getTransmitDelay() {
        return transmitDelay;
    }

    public void setTransmitDelay(int transmitDelay) {
        if (this.transmitDelay != transmitDelay) {
            this.transmitDelay = transmitDelay;
            setModified();
        }
    }

    public Integer getTtlSecurityHops() {
        return ttlSecurityHops;
    }

    public boolean hasTtlSecurityHops() {
        return ttlSecurityHops != null;
    }

    public void setTtlSecurityHops(Integer ttlSecurityHops) {
        if (!equalsNullable(this.ttlSecurityHops, ttlSecurityHops)) {
            this.ttlSecurityHops = ttlSecurityHops;
            setModified();
        }
    }

    /**
     * Shared prefix of every command: the text from describeArea, then "virtual-link" and the
     * address.
     */
    private String virtualLinkCommand() {
        StringBuilder sb = new StringBuilder(getProcess().describeArea());
        sb.append(" virtual-link ");
        sb.append(getAddressString());

        return sb.toString();
    }

    @Override
    public void generateDelete(Vector<CliCommand> result) {
        setModeCommand(getProcess().getRouterModeCommand());
        addLine(result, "no " + virtualLinkCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> result) {
        // Additions come first and the queued removals follow in push order, so for an
        // authentication change the new line precedes the removal of the old one.
        Stack<CliCommand> delete = new Stack<>();
        generateDelta(old, delete, result);
        result.addAll(delete);
    }

    @Override
    public void generateDelta(AbstractDMObject previous, Stack<CliCommand> delete, Vector<CliCommand> result) {
        if (equalsNullable(this, previous)) {
            return;
        }

        setModeCommand(getProcess().getRouterModeCommand());

        boolean add_authentication = false;
        boolean add_ttl_security = false;

        // previous must be a VirtualLink or null; any other type fails this cast.
        VirtualLink old = (VirtualLink) previous;
        if (old != null) {
            // Rewritten when authentication changed or the link was just enabled. The old settings
            // are queued for removal through getPreviousCommand only if the link was enabled
            // before. The new settings are flagged only if it is enabled now, so disabling queues
            // just the removal.
            if (!equalsNullable(old.authentication, authentication) || (enabled && !old.enabled)) {
                if (old.enabled) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(virtualLinkCommand());
                    command.append(' ');
                    command.append(old.authentication.getPreviousCommand());
                    addLine(delete, command.toString());
                }
                if (enabled) {
                    add_authentication = true;
                }
            }
            if (!equalsNullable(old.ttlSecurityHops, ttlSecurityHops)) {
                // A cleared hop count queues "no ... ttl-security" without the old value; a new or
                // changed count is flagged for the add line.
                if (!hasTtlSecurityHops()) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(virtualLinkCommand());
                    command.append(" ttl-security");
                    addLine(delete, command.toString());
                } else {
                    add_ttl_security = true;
                }
            }
        }
        // A timer is written when it differs from old, and all four are written for a new link
        // even at defaults, giving "retransmit-interval 5 transmit-delay 1 hello-interval 10
        // dead-interval 40". So a new link always yields a line, and the empty check below returns
        // only for an existing link with nothing to add.
        StringBuilder command = new StringBuilder();
        if (old == null || old.retransmitInterval != retransmitInterval) {
            command.append(" retransmit-interval ");
            command.append(retransmitInterval);
        }
        if (old == null || old.transmitDelay != transmitDelay) {
            command.append(" transmit-delay ");
            command.append(transmitDelay);
        }
        if (old == null || old.helloInterval != helloInterval) {
            command.append(" hello-interval ");
            command.append(helloInterval);
        }
        if (old == null || old.deadInterval != deadInterval) {
            command.append(" dead-interval ");
            command.append(deadInterval);
        }
        if (add_authentication || (old == null && enabled)) {
            command.append(' ');
            command.append(authentication.getCommand());
        }
        if (add_ttl_security || (old == null && hasTtlSecurityHops())) {
            command.append(" ttl-security hops ");
            command.append(ttlSecurityHops);
        }
        if (command.length() == 0) {
            return;
        }
        command.insert(0, virtualLinkCommand());
        addLine(result, command.toString());
    }
}
