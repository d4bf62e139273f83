/*
 * Holds the logging queue size and two logging flags, plus a keyed collection of LoggingHost
 * entries inherited from HashCollection. Each setter calls propagateModified only when the stored
 * value actually changes, so repeating the same value does not mark the model dirty. Host entries
 * are looked up by the key that LoggingHost.getObjectKey produces. diffAgainst treats its argument
 * as the earlier state and appends commands for the queue size and flags before the commands for
 * the host collection.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 *  Logging queue settings together with a collection of logging hosts.
 */
public class LoggingQueueConfig extends HashCollection {

    /** protocol-specification for TCP */
    public static final int PROTOCOL_TCP = 0;

    /** protocol-specification for UDP */
    public static final int PROTOCOL_UDP = 1;

    public static final int MAX_QUEUE_SIZE = 8192;

    public static final int MODE_NONE = 0;

    public static final int DEFAULT_QUEUE_SIZE = 512;
    private int queueSize = DEFAULT_QUEUE_SIZE;

    private boolean permitHostdown = false;
    private boolean denyConnQueueFull = false;

    public static final String[] PROTOCOL_NAMES = {"TCP", "UDP"};

    public LoggingQueueConfig(final ValidatorBase parent) {
        super(parent);
    }

    public void setPermitHostdown(final boolean state) {
        if (permitHostdown != state) {
            permitHostdown = state;
            propagateModified();
        }
    }

    public boolean isPermitHostdown() {
        return permitHostdown;
    }

    public void setDenyConnQueueFull(final boolean state) {
        if (denyConnQueueFull != state) {
            denyConnQueueFull = state;
            propagateModified();
        }
    }

    public boolean isDenyConnQueueFull() {
        return denyConnQueueFull;
    }

    public void setQueueSize(final int newSize) {
        if (queueSize != newSize) {
            queueSize = newSize;
            propagateModified();
        }
    }

    public int getQueueSize() {
        return queueSize;
    }

    /**
     * Builds a LoggingHost from the arguments and adds it, returning whatever the inherited add
     * returns.
     */
    public ModelElement addNewRule(IpAddress inInterface,
            String ipAddress, int protocol, int port, boolean tcpSession) {
        LoggingHost rule = new LoggingHost(inInterface,
            ipAddress, protocol, port, tcpSession);
        return add(rule);
    }

    public ModelElement addRule(LoggingHost rule) {
        // A null argument fails the instanceof test, so null also throws IllegalArgumentException.
        if (rule != null && rule instanceof LoggingHost)
            return add(rule);
        else
            throw new IllegalArgumentException();
    }

    public void setRule(IpAddress inInterface,
            String ipAddress, int protocol, int port, boolean tcpSession) {
        LoggingHost rule = new LoggingHost(inInterface,
            ipAddress, protocol, port, tcpSession);
        setRuleObject(rule);
    }

    public void setRuleObject(LoggingHost rule) {
        if (rule != null)
            super.remove2(rule.getObjectKey());
    }

    /**
     * The LoggingHost built here is used only to derive its key; the result is true when an entry
     * is already stored under that key.
     */
    public boolean hasRule(IpAddress inInterface,
            String ipAddress, int protocol, int port, boolean tcpSession) {
        LoggingHost rule = new LoggingHost(inInterface,
            ipAddress, protocol, port, tcpSession);
        return containsKey(rule.getObjectKey());
    }

    /**
     * Only the queue size and the two flags are compared here; host entries play no part in this
     * equality.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LoggingQueueConfig))
            return false;

        LoggingQueueConfig other = (LoggingQueueConfig)obj;
        if (queueSize != other.queueSize)
            return false;
        if (permitHostdown != other.permitHostdown)
            return false;
        if (denyConnQueueFull != other.denyConnQueueFull)
            return false;

        return true;
    }

    public void diffAgainst(ValidatorBase obj, Vector list) {
        // Throws when the argument is null or not a LoggingQueueConfig, or when isNestedInParent
        // reports true for this instance.
        if (obj == null || (!(obj instanceof LoggingQueueConfig))
            || isNestedInParent())
        {
            throw new IllegalArgumentException();
        }

        // The sizes are turned into decimal strings for the string helper, so a queue size of 512
        // is compared as "512".
        LoggingQueueConfig other = (LoggingQueueConfig)obj;

        //compare queue size
        compareStringsDefaultMsg( list, "" + other.queueSize,
            "" + queueSize, "logging queue {0}");

        //compare the other items
        compareBooleans(list,
            other.permitHostdown, permitHostdown,
            "logging permit-hostdown");

        // Both flags compare the earlier value first and the current value second; the inherited
        // diff then appends the host entry commands after these.
        compareBooleans(list,
            other.denyConnQueueFull, denyConnQueueFull,
            "logging deny-conn-queue-full");

        //do child collection
        super.diffAgainst( obj, list);
    }
}
