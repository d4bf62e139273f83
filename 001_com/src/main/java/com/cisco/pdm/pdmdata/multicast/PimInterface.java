/*
 * PIM settings for one firewall interface, identified by its key. Numeric fields hold -1 when
 * unset, and their getters return the defaults. Setters validate ranges, throw
 * IllegalArgumentException when a value is out of range, and mark the object modified only when
 * the effective value changes. generateDelta emits the changed numeric settings, the enable flag
 * and the removal of old filters under an interface mode command. generateAddDelta adds new
 * filters, and dispatch reports filters whose name matches a given string.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PimInterface
        extends ConfigObject
        implements MessageCodes {

    public static final int DEFAULT_JOIN_PRUNE_INTERVAL = 60;
    public static final int MIN_JOIN_PRUNE_INTERVAL = 10;
    public static final int MAX_JOIN_PRUNE_INTERVAL = 600;
    public static final int DEFAULT_HELLO_INTERVAL = 30;
    public static final int MIN_HELLO_INTERVAL = 1;
    public static final int MAX_HELLO_INTERVAL = 3600;

    /**
     * DR priority uses long because its maximum, 4294967295, exceeds the int range.
     */
    public static final long DEFAULT_DR_PRIORITY = 1L;
    public static final long MIN_DR_PRIORITY = 0L;
    public static final long MAX_DR_PRIORITY = 4294967295L;

    // Data

    private String objectKey = null;
    private boolean enabled = true;
    /**
     * -1 marks these numeric settings as unset, and each getter then returns its DEFAULT constant.
     */
    private long drPriority = -1L;
    private int helloInterval = -1;
    private int joinPruneInterval = -1;
    private String neighborFilter = null;
    private String bidirNeighborFilter = null;

    public PimInterface(
            String key
    ) {
        objectKey = key;
        // Both filters start empty, and an empty name means no filter is set.
        neighborFilter = "";
        bidirNeighborFilter = "";
    }

    /**
     * Returns the object key which is the name of the interface  *
     */

    @Override
    public String getObjectKey() {
        return objectKey;
    }

    /**
     * Get information about the ifc from the firewall.
     */

    public FirewallInterface getInterfaceInfo(
    ) {
        return getFirewall().findInterface(getObjectKey());
    }

    /**
     * drPriority - 0000.0000-ffff.ffff. 1 is default *
     */

    public long getDrPriority(
    ) {
        return (-1L == drPriority) ? DEFAULT_DR_PRIORITY : drPriority;
    }

    /**
     * helloInterval - helloi. 30 is default *
     */

    public int getHelloInterval(
    ) {
        return (-1 == helloInterval) ? DEFAULT_HELLO_INTERVAL : helloInterval;
    }

    /**
     * joinPruneInterval *
     */

    public int getJoinPruneInterval(
    ) {
        return (-1 == joinPruneInterval) ? DEFAULT_JOIN_PRUNE_INTERVAL : joinPruneInterval;
    }

    /**
     * True if you want PIM to be enabled : specified by the presence of the config *
     */

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set drPriority. Checks range *
     */

    public void setDrPriority(
            long newVal
    ) {
        // The range is checked before comparing, so -5 or 4294967296 throws rather than being
        // ignored.
        if ((newVal < MIN_DR_PRIORITY) || (newVal > MAX_DR_PRIORITY)) {
            throw new IllegalArgumentException();
        }
        // Setting 1 while unset leaves the field at -1, because 1 is already the effective
        // priority.
        if (newVal != getDrPriority()) {
            drPriority = newVal;
            setModified();
        }
    }

    /**
     * Validate drPriority.
     *
     * @return True if valid.
     */

    public static boolean isValidDrPriority(
            long priority
    ) {
        if ((priority < MIN_DR_PRIORITY) || (priority > MAX_DR_PRIORITY)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Validate helloInterval.
     *
     * @return True if valid.
     */

    public static boolean isValidHelloInterval(
            int interval
    ) {
        // Valid intervals run from 1 to 3600 inclusive.
        return !((interval < MIN_HELLO_INTERVAL) || (interval > MAX_HELLO_INTERVAL));
    }

    /**
     * set helloInterval. Checks range *
     */

    public void setHelloInterval(
            int newVal
    ) {
        if (!isValidHelloInterval(newVal)) {
            throw new IllegalArgumentException();
        }
        if (newVal != getHelloInterval()) {
            helloInterval = newVal;
            setModified();
        }
    }

    /**
     * Validate joinPruneInterval.
     *
     * @return True if valid.
     */

    public static boolean isValidJoinPruneInterval(
            int interval
    ) {
        // Valid intervals run from 10 to 600 inclusive.
        return !((interval < MIN_JOIN_PRUNE_INTERVAL) || (interval > MAX_JOIN_PRUNE_INTERVAL));
    }

    /**
     * set joinPruneInterval. Checks range *
     */

    public void setJoinPruneInterval(
            int newVal
    ) {
        if (!isValidJoinPruneInterval(newVal)) {
            throw new IllegalArgumentException();
        }
        if (newVal != getJoinPruneInterval()) {
            joinPruneInterval = newVal;
            setModified();
        }
    }

    /**
     * enabled accessors *
     */

    public void setEnabled(
            boolean newVal
    ) {
        if (newVal != isEnabled()) {
            enabled = newVal;
            setModified();
        }
    }

    /**
     * A String, name of a standard ACL
     * Used for PIM Neighbor filter *
     */

    public String getNeighborFilter() {
        return neighborFilter;
    }

    public void setNeighborFilter(
            String name
    ) {
        // Passing the current name changes nothing and leaves the object unmodified.
        if (!neighborFilter.equals(name)) {
            neighborFilter = name;
            setModified();
        }
    }


    /**
     * A String, name of a standard ACL
     * Used for PIM bidirectional neighbor filter *
     */

    public String getBidirNeighborFilter() {
        return bidirNeighborFilter;
    }

    public void setBidirNeighborFilter(
            String name
    ) {
        if (!bidirNeighborFilter.equals(name)) {
            bidirNeighborFilter = name;
            setModified();
        }
    }

    /**
     * No delete lines are generated.
     *
     * @param result *Given*
     */

    @Override
    public void generateDelete(
            java.util.Vector result
    ) {
    }

    /**
     * Generate minimal config lines.
     *
     * @param neu    *Given*
     * @param result *Given*
     */

    @Override
    public void generateDelta
            (
                    com.cisco.pdm.pdmdata.model.ConfigObject neu,
                    java.util.Vector result
            ) {
        // Unlike IgmpInterface, there is no modified check here: every call compares all settings.
        if (null == neu || !(neu instanceof PimInterface)) {
            throw new IllegalArgumentException();
        }

        PimInterface rightPimInterface = (PimInterface) neu;

        // The firewall must know the interface; its display name becomes the mode command.
        String interfaceName = getInterfaceInfo().getDisplayName();

        setModeCommand("interface " + interfaceName);


        // Effective values are compared, so an unset priority and an explicit 1 produce no line.
        // The argument's value goes first and the receiver's second.
        addStringDeltaSimple(result, String.valueOf(rightPimInterface.getDrPriority()), String.valueOf(getDrPriority()), "pim dr-priority {0}");

        addStringDeltaSimple(result, String.valueOf(rightPimInterface.getHelloInterval()), String.valueOf(getHelloInterval()), "pim hello-interval {0}");

        addStringDeltaSimple(result, String.valueOf(rightPimInterface.getJoinPruneInterval()), String.valueOf(getJoinPruneInterval()), "pim join-prune-interval {0}");

        // The enable flag is compared raw, with the argument first.
        addFlagDelta(result, rightPimInterface.enabled, enabled, "pim");

        // A changed, non-empty old filter is removed here. "f1" to "f2" gives "no pim
        // neighbor-filter f1", and generateAddDelta supplies "pim neighbor-filter f2".
        if (!rightPimInterface.getNeighborFilter().equals(getNeighborFilter()))
            if (!rightPimInterface.getNeighborFilter().equals("")) {
                addLine(result, "no pim neighbor-filter " + rightPimInterface.getNeighborFilter());
            }

        if (!rightPimInterface.getBidirNeighborFilter().equals(getBidirNeighborFilter()))
            if (!rightPimInterface.getBidirNeighborFilter().equals("")) {
                addLine(result, "no pim bidir-neighbor-filter " + rightPimInterface.getBidirNeighborFilter());
            }

    }

    /**
     * Generate config lines for an add operation.
     *
     * @param neu    *Given*
     * @param result *Given*
     */

    public void generateAddDelta
            (
                    com.cisco.pdm.pdmdata.model.ConfigObject neu,
                    java.util.Vector result
            ) {
        if ((neu == null) || !(neu instanceof PimInterface)) {
            throw new IllegalArgumentException();
        }

        PimInterface right = (PimInterface) neu;

        // A new filter is emitted only when it differs from the argument's and is not empty.
        if (!right.getNeighborFilter().equals(getNeighborFilter()))
            if (!getNeighborFilter().equals("")) {
                addLine(result, "pim neighbor-filter " + getNeighborFilter());
            }

        if (!right.getBidirNeighborFilter().equals(getBidirNeighborFilter()))
            if (!getBidirNeighborFilter().equals("")) {
                addLine(result, "pim bidir-neighbor-filter " + getBidirNeighborFilter());
            }

    }

    @Override
    public void dispatch
            (
                    int code,
                    String s,
                    Vector assignments
            ) {
        switch (code) {
            case 2:
                // For code 2, each filter name equal to s adds one Assignment, so the same name
                // used for both filters gives two.
                if (s.equals(getNeighborFilter())) {
                    Assignment x = new Assignment();
                    x.update(this, "Peering filter acl ");
                    assignments.add(x);
                }
                if (s.equals(getBidirNeighborFilter())) {
                    Assignment x = new Assignment();
                    x.update(this, "Bidirectional filter acl ");
                    assignments.add(x);
                }
                break;
        }
    }

}
