/*
 * Holds one interface's PIM settings, keyed by interface name. The three numeric settings use -1
 * for unset, and their getters return a default instead, so callers always see an effective value.
 * Each setter validates the range, compares with the effective value and calls propagateModified
 * only when that value differs. diffAgainst names itself after the resolved interface object, then
 * compares effective values with another PimInterface and emits the command for each difference.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Contains PIM IP interface feature configuration.
 *
 */
public class PimInterface extends ValidatorBase
{
    public static final int DEFAULT_JOIN_PRUNE_INTERVAL = 60;
    public static final int MIN_JOIN_PRUNE_INTERVAL = 10;
    public static final int MAX_JOIN_PRUNE_INTERVAL = 600;

    public static final int DEFAULT_HELLO_INTERVAL = 30;
    public static final int MIN_HELLO_INTERVAL = 1;
    public static final int MAX_HELLO_INTERVAL = 3600;

    public static final long MIN_DR_PRIORITY = 1;
    public static final long ZERO_DR_PRIORITY = 0;
    /**
     * 0xffffffff is 4294967295, the largest unsigned 32-bit value; it is held in a long because an
     * int cannot reach it.
     */
    public static final long MAX_DR_PRIORITY = 0xffffffffL;

    private String interfaceName = null;
    private boolean pimEnabled = true;
    /**
     * -1 lies outside the valid range 0..4294967295, so it cannot clash with a real priority.
     */
    private long drPriority = -1; // leave undefined unless explicitly set
    /**
     * -1 means unset; getHelloInterval then reports DEFAULT_HELLO_INTERVAL, and joinPruneInterval
     * works the same way with its own default.
     */
    private int helloInterval = -1;
    private int joinPruneInterval = -1;

    /**
     * Constructs a PimInterface using the specified interface
     *
     */
    public PimInterface(String interfaceName)
    {
        this.interfaceName = interfaceName;
    }

    /**
     * Returns the unique key that identifies this interface
     *
     */
    public String getObjectKey()
    {
        return interfaceName;
    }

    public Interface getInterfaceObject()
    {
        // Needs a parent node, since the lookup goes through it with the interface name.
        return getParentNode().findInterfaceByName(getObjectKey());
    }

    public long getDrPriority()
    {
        // An unset priority reads as 1 rather than 0, although setDrPriority accepts 0.
        return -1L == drPriority ? MIN_DR_PRIORITY : drPriority;
    }

    public int getHelloInterval()
    {
        return -1 == helloInterval ? DEFAULT_HELLO_INTERVAL : helloInterval;
    }

    public int getJoinPruneInterval()
    {
        return -1 == joinPruneInterval ? DEFAULT_JOIN_PRUNE_INTERVAL
                                       : joinPruneInterval;
    }

    public boolean isPimEnabled()
    {
        return pimEnabled;
    }

    public void setDrPriority(long priority)
    {
        // valid priorities are non-negative 4 byte integers
        if (priority < ZERO_DR_PRIORITY || priority > MAX_DR_PRIORITY)
        {
            throw new IllegalArgumentException();
        }

        // Compared with the effective value, so setDrPriority(1) on a fresh object stores nothing
        // and leaves the field at -1. setDrPriority(0) does store, since 0 differs from the
        // default 1.
        if ((priority) != getDrPriority())
        {
            drPriority = priority;
            propagateModified();
        }
    }

    public static boolean isValidDrPriority(long priority)
    {
       return (priority >= ZERO_DR_PRIORITY && priority <=  MAX_DR_PRIORITY);

    }

    public static boolean isValidHelloInterval(int interval)
    {
        return (interval >= MIN_HELLO_INTERVAL && interval <= MAX_HELLO_INTERVAL);
    }

    public void setHelloInterval(int interval)
    {
        if (!isValidHelloInterval(interval))
        {
            throw new IllegalArgumentException();
        }
        // Setting 30 on an unset interval matches the default, so nothing is stored or propagated,
        // while 45 is stored. Validation runs first, so 0 or 3601 throws even when nothing would
        // change.
        if (interval != getHelloInterval())
        {
            helloInterval = interval;
            propagateModified();
        }
    }

    public static boolean isValidJoinPruneInterval(int interval)
    {
        return (interval >= MIN_JOIN_PRUNE_INTERVAL && interval <= MAX_JOIN_PRUNE_INTERVAL);
    }

    public void setJoinPruneInterval(int interval)
    {
        if (!isValidJoinPruneInterval(interval))
        {
            throw new IllegalArgumentException();
        }
        // Same rule with default 60 and the range 10..600.
        if (interval != getJoinPruneInterval())
        {
            joinPruneInterval = interval;
            propagateModified();
        }
    }

    public void setPimEnabled(boolean enabled)
    {
        if (enabled != isPimEnabled())
        {
            pimEnabled = enabled;
            propagateModified();
        }
    }

    public void collectChanges(Vector isInserted)
    {
        // no removal commands are generated for an interface
    }

    public void diffAgainst(ValidatorBase other, Vector messageQueue)
    {
        if( other == null ||!(other instanceof PimInterface) )
        {
            throw new IllegalArgumentException();
        }

        PimInterface pimif = (PimInterface) other;
        // getInterfaceObject must resolve to an interface here; its object name becomes the
        // context "interface <name>" for the messages below.
        setObjectName("interface " +  getInterfaceObject().getObjectName());

        // Values are compared as decimal strings of effective values, so an unset field and an
        // explicit default compare equal and produce no message; a priority of 1 against an unset
        // one gives no output.
        compareStringsDefaultMsg(messageQueue, String.valueOf(pimif.getDrPriority()),
                                 String.valueOf(getDrPriority()), "pim dr-priority {0}");

        compareStringsDefaultMsg(messageQueue, String.valueOf(pimif.getHelloInterval()),
                                 String.valueOf(getHelloInterval()), "pim hello-interval {0}");

        compareStringsDefaultMsg(messageQueue, String.valueOf(pimif.getJoinPruneInterval()),
                                 String.valueOf(getJoinPruneInterval()), "pim join-prune-interval {0}");

        // pimEnabled has no unset state, so the fields are compared directly.
        compareBooleans(messageQueue, pimif.pimEnabled, pimEnabled, "pim");
    }
}
