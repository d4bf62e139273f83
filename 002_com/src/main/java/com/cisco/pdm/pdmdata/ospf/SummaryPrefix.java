/*
 * Models one summary-prefix entry of an OSPF process, identified by its address and prefix length,
 * with an advertise flag that starts true and an optional tag. Setters mark the object modified
 * only on a real change. setPrefix also moves the entry to its new key in the owning Ospfv3Router.
 * generateDelta compares against an earlier state, queues "no summary-prefix ..." removals on a
 * delete stack and emits one "summary-prefix <address>/<length>" line holding the new or changed
 * options.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.nat.NetworkObject;

import java.util.Stack;
import java.util.Vector;

public final class SummaryPrefix extends AbstractDMObject implements DeltaGenerator {
    public static final boolean DEFAULT_ADVERTISE = true;
    public static final long MIN_TAG = 0;
    /**
     * Tags cover the unsigned 32-bit range 0 to 4294967295; setTag does not check it.
     */
    public static final long MAX_TAG = (1L << 32) - 1;
    private boolean advertise;
    private NetworkObject prefix;
    private Long tag;

    /**
     * Stores prefix.copy() rather than the argument; a null prefix throws NullPointerException
     * here.
     */
    public SummaryPrefix(NetworkObject prefix) {
        advertise = DEFAULT_ADVERTISE;
        this.prefix = prefix.copy();
    }

    /**
     * Unlike OspfRedistribution's copy constructor, this one passes no owner to super.
     */
    private SummaryPrefix(SummaryPrefix original) {
        advertise = original.advertise;
        prefix = original.prefix.copy();
        tag = original.tag;
    }

    @Override
    public SummaryPrefix clone() {
        return new SummaryPrefix(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SummaryPrefix)) {
            return false;
        }
        SummaryPrefix that = (SummaryPrefix) o;
        return advertise == that.advertise && equalsNullable(prefix, that.prefix) && equalsNullable(tag, that.tag);
    }

    @Override
    public boolean keyEquals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SummaryPrefix)) {
            return false;
        }
        return equalsNullable(getObjectKey(), ((SummaryPrefix) o).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        return prefixKey(prefix);
    }

    /**
     * The key is the encoded address followed by the encoded prefix length, so prefixes that
     * differ only in length get different keys.
     */
    public static String prefixKey(NetworkObject prefix) {
        return encodeIpObject(prefix.getAddress()) + encodeInt(prefix.getNetmask().getPrefixLength());
    }

    @Override
    public Ospfv3Router getOwner() {
        return (Ospfv3Router) super.getOwner();
    }

    public OspfProcess getProcess() {
        return getOwner().getOspfProcess();
    }

    public int getProcessId() {
        return getProcess().getProcessId();
    }

    public boolean isAdvertise() {
        return advertise;
    }

    /**
     * Switching advertise off also drops the tag, so a non-advertised entry carries no tag unless
     * setTag is called afterwards.
     */
    public void setAdvertise(boolean advertise) {
        if (this.advertise != advertise) {
            this.advertise = advertise;
            if (!advertise) {
                tag = null;
            }
            setModified();
        }
    }

    public NetworkObject getPrefix() {
        return prefix;
    }

    /**
     * The old key is captured before the prefix changes so the owner can move the entry to its new
     * key. Without an owner, only the field changes.
     */
    public void setPrefix(NetworkObject prefix) {
        if (!equalsNullable(this.prefix, prefix)) {
            final String before = getObjectKey();
            this.prefix = prefix.copy();
            Ospfv3Router rule = getOwner();
            if (rule != null) {
            	rule.replaceKey(before, this, getObjectKey());
            }
            setModified();
        }
    }

    /**
     * Formats the address, a '/' and the prefix length, so a /24 prefix ends in "/24";
     * summaryCommand puts this text into every command.
     */
    public String getPrefixString() {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix.getAddress());
        sb.append('/');
        sb.append(prefix.getNetmask().getPrefixLength());

        return sb.toString();
    }

    public Long getTag() {
        return tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public void setTag(Long tag) {
        if (!equalsNullable(this.tag, tag)) {
            this.tag = tag;
            setModified();
        }
    }

    private String summaryCommand() {
        return "summary-prefix " + getPrefixString();
    }

    @Override
    public void generateDelete(Vector<CliCommand> result) {
        setModeCommand(getProcess().getModeCommand());
        addLine(result, "no " + summaryCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector<CliCommand> result) {
        Stack<CliCommand> delete = new Stack<>();
        generateDelta(old, delete, result);
        result.addAll(delete);
    }

    @Override
    public void generateDelta(AbstractDMObject previous, Stack<CliCommand> delete, Vector<CliCommand> result) {
        if (equalsNullable(this, previous)) {
            return;
        }

        setModeCommand(getProcess().getModeCommand());

        boolean add_not_advertise = false;
        boolean add_tag = false;

        SummaryPrefix old = (SummaryPrefix) previous;
        if (old != null) {
            // Restoring advertise queues "no summary-prefix <p> not-advertise", while turning it
            // off only flags the option. A cleared tag queues a removal naming the old tag.
            if (old.advertise != advertise) {
                if (advertise) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(summaryCommand());
                    command.append(" not-advertise");
                    addLine(delete, command.toString());
                } else {
                    add_not_advertise = true;
                }
            }
            if (!equalsNullable(old.tag, tag)) {
                if (!hasTag()) {
                    StringBuilder command = new StringBuilder();
                    command.append("no ");
                    command.append(summaryCommand());
                    command.append(" tag ");
                    command.append(old.tag);
                    addLine(delete, command.toString());
                } else {
                    add_tag = true;
                }
            }
        }
        StringBuilder command = new StringBuilder();
        if (add_not_advertise || (old == null && !advertise)) {
            command.append(" not-advertise");
        }
        if (add_tag || (old == null && hasTag())) {
            command.append(" tag ");
            command.append(tag);
        }
        // Returns without output when nothing is to be added. This includes a new entry with
        // advertise on and no tag, which produces no summary-prefix line at all.
        if (command.length() == 0) {
            return;
        }
        command.insert(0, summaryCommand());
        addLine(result, command.toString());
    }
}
