/*
 * Stores the IGMP settings of one firewall interface, keyed by that interface. Several int fields
 * hold -1 to mean "unset", and their getters substitute defaults, so the setters compare against
 * the effective value. The query timeout's default is derived from two other settings. Join and
 * static group lists are kept privately and handed out only as copies, so every change goes
 * through add or remove, which marks the object modified. generateDelta emits the lines that turn
 * the argument's state into the receiver's under an interface mode command. generateAddDelta adds
 * the access-group line that generateDelta leaves out.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.Vector;

/**
 IGMP information for one interface.
 */

public class IgmpInterface
        extends ConfigObject {

    // Constants

    public static final int DEFAULT_LIMIT = 500;
    /**
     * Ranges and defaults; getQueryInterval, getLimit and getQueryTimeout fall back on some of
     * these when their field holds -1.
     */
    public static final int MAX_LIMIT = 500;
    public static final int MIN_LIMIT = 0;
    public static final int DEFAULT_VERSION = 2;
    public static final int DEFAULT_QUERY_INTERVAL = 125;
    public static final int MAX_QUERY_INTERVAL = 3600;
    public static final int MIN_VERSION = 1;
    public static final int MAX_MAX_RESPONSE_TIME = 255;
    public static final int DEFAULT_QUERY_TIMEOUT = 60;
    public static final int MAX_QUERY_TIMEOUT = 300;
    public static final int DEFAULT_MAX_RESPONSE_TIME = 10;
    public static final int MIN_MAX_RESPONSE_TIME = 1;
    public static final int DEFAULT_QUERY_RESPONSE = 25;

    // Data

    private String objectKey;
    private int version;
    private String forwardInterface;
    private int queryInterval;
    private int queryTimeout;
    private int maxResponseTime;
    private String sourceRange;
    private int limit;
    private String accessGroup;
    /**
     * Plain Vectors of group strings; duplicates are possible because add does not check
     * membership.
     */
    private Vector joinGroups;
    private Vector staticGroups;
    private boolean enabled;


    // Operations

    public IgmpInterface(String objectKey) {
        this.objectKey = objectKey;
        version = DEFAULT_VERSION;
        forwardInterface = "";
        // -1 marks these three as unset; limit instead starts at DEFAULT_LIMIT, though getLimit
        // would also map -1 to MAX_LIMIT.
        queryInterval = -1;
        maxResponseTime = -1;
        queryTimeout = -1;
        sourceRange = "";
        limit = DEFAULT_LIMIT;
        accessGroup = "";
        enabled = true;
        joinGroups = new Vector();
        staticGroups = new Vector();
    }

    public String getForwardInterface() {
        return forwardInterface;
    }

    public String getSourceRange() {
        return sourceRange;
    }

    public String getAccessGroup() {
        return accessGroup;
    }

    public int getQueryInterval() {
        return (-1 == queryInterval) ? DEFAULT_QUERY_INTERVAL : queryInterval;
    }


    public int getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxResponseTime() {
        // The literal 10 equals DEFAULT_MAX_RESPONSE_TIME.
        return (-1 == maxResponseTime) ? 10 : maxResponseTime;
    }

    public int getLimit() {
        return (-1 == limit) ? MAX_LIMIT : limit;
    }

    public int getQueryTimeout() {
        // The unset default is recomputed on every call, 2 * interval + maxResponse / 2 with
        // integer division: defaults give 2*125 + 10/2 = 255; interval 60 and response 15 give 120
        // + 7 = 127.
        return (-1 == queryTimeout) ? (2 * getQueryInterval() + getMaxResponseTime() / 2) : queryTimeout;
    }

    @Override
    public String getObjectKey() {
        return objectKey;
    }

    /**
     * Get information about the ifc from the firewall.
     */

    public FirewallInterface getInterfaceInfo() {
        return getFirewall().findInterface(getObjectKey());
    }

    /** The name callers use for getInterfaceInfo(). */
    public FirewallInterface getInterface() {
        return getInterfaceInfo();
    }

    public Vector getJoinGroups() {
        // Returns a copy so callers cannot edit the list without going through addJoinGroup or
        // removeJoinGroup.
        return (Vector) joinGroups.clone();
    }

    public Vector getStaticGroups() {
        return (Vector) staticGroups.clone();
    }


    /**
     * Change limit.
     *
     * @param limit *Taken*
     */

    public void setLimit(int limit) {
        // Compares against the effective value, so setting the value that is already in effect
        // changes nothing and does not mark the object modified.
        if (getLimit() != limit) {
            this.limit = limit;
            setModified();
        }
    }

    public void setForwardInterface(String forwardInterface) {
        if (!this.forwardInterface.equals(forwardInterface)) {
            this.forwardInterface = forwardInterface;
            setModified();
        }
    }

    public void setSourceRange(String sourceRange) {
        if (!this.sourceRange.equals(sourceRange)) {
            this.sourceRange = sourceRange;
            setModified();
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }

    public void setVersion(int version) {
        if (this.version != version) {
            this.version = version;
            setModified();
        }
    }

    public void setMaxResponseTime(int maxResponseTime) {
        // With the field unset, setMaxResponseTime(10) leaves it at -1 because 10 is already the
        // effective value; equals and generateDelta then still see it as unset.
        if (getMaxResponseTime() != maxResponseTime) {
            this.maxResponseTime = maxResponseTime;
            setModified();
        }
    }

    public void setQueryTimeout(int queryTimeout) {
        // With default interval and response, setQueryTimeout(255) leaves the field at -1 because
        // the derived value is already 255.
        if (getQueryTimeout() != queryTimeout) {
            this.queryTimeout = queryTimeout;
            setModified();
        }
    }

    public void setQueryInterval(int queryInterval) {
        if (getQueryInterval() != queryInterval) {
            this.queryInterval = queryInterval;
            setModified();
        }
    }

    public void setAccessGroup(String accessGroup) {
        if (!this.accessGroup.equals(accessGroup)) {
            this.accessGroup = accessGroup;
            setModified();
        }
    }

    public void addJoinGroup(String s) {
        joinGroups.add(s);
        // Marks modified unconditionally; adding an existing group appends a second copy.
        setModified();
    }


    public void removeJoinGroup(String s) {
        // Vector.remove drops only the first matching element, and the object is marked modified
        // even when nothing was removed.
        joinGroups.remove(s);
        setModified();
    }


    public void addStaticGroup(String s) {
        staticGroups.add(s);
        setModified();
    }


    public void removeStaticGroup(String s) {
        staticGroups.remove(s);
        setModified();
    }

    @Override
    public Object clone() {
        // The group Vectors are replaced with copies so the clone and the original do not share
        // lists.
        IgmpInterface x = (IgmpInterface) super.clone();
        x.joinGroups = (Vector) joinGroups.clone();
        x.staticGroups = (Vector) staticGroups.clone();
        return x;
    }

    @Override
    public boolean equals(Object right) {
        if ((null == right) || !(right instanceof IgmpInterface)) {
            return false;
        }

        IgmpInterface rightFull = (IgmpInterface) right;

        // Raw fields are compared, not effective values: an explicit 125 and an unset interval are
        // unequal even though getQueryInterval returns 125 for both.
        if ((queryInterval != rightFull.queryInterval) ||
                (queryTimeout != rightFull.queryTimeout) ||
                (maxResponseTime != rightFull.maxResponseTime) ||
                (version != rightFull.version) ||
                (enabled != rightFull.enabled) ||
                (limit != rightFull.limit)) {

            return false;
        }

        if (!bothEqual(joinGroups, rightFull.joinGroups)) {
            return false;
        }

        if (!bothEqual(staticGroups, rightFull.staticGroups)) {
            return false;
        }

        if (!objectKey.equals(rightFull.objectKey)) {
            return false;
        }

        if (
                !forwardInterface.equals(rightFull.forwardInterface) ||
                        !accessGroup.equals(rightFull.accessGroup) ||
                        !sourceRange.equals(rightFull.sourceRange)) {

            return false;
        }

        return true;
    }

    @Override
    public void resetModified() {
        super.resetModified();
    }

    /**
     * No delete lines are generated.
     *
     * @param result *Given*
     */

    @Override
    public void generateDelete(Vector result) {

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
            ConfigObject neu,
            Vector result
    ) {
        // The type check comes before the modified check, so a wrong argument throws even when
        // nothing changed.
        if ((null == neu) || !(neu instanceof IgmpInterface)) {
            throw new IllegalArgumentException();
        }

        IgmpInterface right = (IgmpInterface) neu;

        // An unmodified receiver emits nothing, even if the argument differs.
        if (!isModified()) {
            return;
        }

        // The mode command is set first so the following lines are issued under this interface;
        // getInterfaceInfo must find the interface.
        setModeCommand("interface " + getInterfaceInfo().getDisplayName());
        // Each delta call below passes the argument's value first and the receiver's second.
        addFlagDelta(result, right.isEnabled(), isEnabled(), "igmp");
        addStringDeltaSimple(result, String.valueOf(right.version), String.valueOf(version), "igmp version  {0}");
        addStringDeltaSimple(result, String.valueOf(right.getQueryInterval()), String.valueOf(getQueryInterval()), "igmp query-interval  {0}");
        // If the receiver is unset but the argument had an explicit timeout, a bare "no" line
        // returns it to the derived default. Otherwise a differing raw value goes through the
        // usual delta.
        if (queryTimeout == -1 && right.queryTimeout != -1) {
            addLine(result, "no igmp query-timeout ");
        } else if (queryTimeout != right.queryTimeout) {
            addStringDeltaSimple(result, String.valueOf(right.queryTimeout), String.valueOf(queryTimeout), "igmp query-timeout  {0}");
        }

        // The max response time is compared by effective value, but limit below is compared by raw
        // field.
        addStringDeltaSimple(result, String.valueOf(right.getMaxResponseTime()), String.valueOf(getMaxResponseTime()), "igmp query-max-response-time  {0}");
        addStringDeltaSimple(result, String.valueOf(right.limit), String.valueOf(limit), "igmp limit {0}");
        addStringDeltaSimple(result, right.forwardInterface, forwardInterface, "igmp forward interface {0}");
        // Only the removal of the argument's access group happens here. For "acl1" to "acl2" this
        // emits "no igmp access-group acl1", and generateAddDelta emits "igmp access-group acl2".
        if (!right.getAccessGroup().equals(getAccessGroup())) {
            if (!right.getAccessGroup().equals("")) {
                addLine(result, "no igmp access-group " + right.getAccessGroup());
            }
        }
        // The argument's lists act as the old side and the receiver's lists as the new side.
        generateGroupDelta(result, right.getJoinGroups(), getJoinGroups(), "igmp join-group {0}");
        generateGroupDelta(result, right.getStaticGroups(), getStaticGroups(), "igmp static-group {0}");
    }

    /**
     * Generate config lines for add.
     *
     * @param neu    *Given*
     * @param result *Given*
     */

    public void generateAddDelta
    (
            ConfigObject neu,
            Vector result
    ) {
        if ((null == neu) || !(neu instanceof IgmpInterface)) {
            throw new IllegalArgumentException();
        }

        IgmpInterface right = (IgmpInterface) neu;
        // Emits the receiver's access group only when it differs from the argument's and is not
        // empty.
        if (!right.getAccessGroup().equals(getAccessGroup()) && !getAccessGroup().equals("")) {
            addLine(result, "igmp access-group " + getAccessGroup());
        }
    }

    /**
     * Generate one section.
     *
     * @param result *Given*
     * @param left   *Given*
     * @param right  *Given*
     */

    private void generateGroupDelta
    (
            Vector result,
            Vector left,
            Vector right,
            String commandFormat
    ) {
        MessageFormat mf;

        ResponseParser rep = ResponseParser.IGMP_GROUP;

        // Removals are emitted before additions. With old [g1, g2] and new [g2, g3], this gives
        // "no igmp join-group g1", then "igmp join-group g3". Each setting uses the current
        // cliMode and the group parser.
        mf = new MessageFormat("no " + commandFormat);

        for (int i = 0; i < left.size(); ++i) {
            // Membership is tested with contains, so an old group listed twice and missing from
            // the new list yields two "no" lines.
            if (!right.contains(left.elementAt(i))) {
                result.addElement(
                        new ConfigSetting(
                                cliMode,
                                mf.format(new String[]{(String) left.elementAt(i)}),
                                rep,
                                null));
            }
        }

        mf = new MessageFormat(commandFormat);

        for (int i = 0; i < right.size(); ++i) {
            if (!left.contains(right.elementAt(i))) {
                result.addElement(
                        new ConfigSetting(
                                cliMode,
                                mf.format(new String[]{(String) right.elementAt(i)}),
                                rep,
                                null));
            }
        }
    }
}
