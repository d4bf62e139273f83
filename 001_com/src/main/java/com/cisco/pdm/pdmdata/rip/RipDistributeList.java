/*
 * Models one RIP distribute-list entry: an access-list name applied in one direction to either a
 * source protocol or an interface. The object key is built once, at construction, from the
 * protocol name when present and otherwise from the interface name, joined with the direction. All
 * generated lines go under "router rip": generateDistributeListCommand adds the command when there
 * is no peer or it differs, generateDelta only removes a peer's command whose access list changed,
 * and generateDelete emits the "no" form. dispatch reports this entry when an access list of that
 * name is queried.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class RipDistributeList extends ConfigObject implements MessageCodes {

    // Filtering of Rip routes using access-list
    public static String DIRECTION_IN = "in";
    public static String DIRECTION_OUT = "out";
    public static final String RIP_ACL_FR_TAG = "ripACL_FR";
    public static String ALL_INTERFACES_LABEL = "-- All Interfaces --";
    private static String EMPTY_VALUE = "";
    /**
     * Set only by the constructors; the setters below do not rebuild it, so changing interface,
     * direction or protocol leaves the key unchanged.
     */
    private String key = EMPTY_VALUE;
    private String interfaceName = EMPTY_VALUE;
    private String direction = EMPTY_VALUE;
    private String accessList = EMPTY_VALUE;
    public static String DIRECTION_IN_LABEL = "in";
    public static String DIRECTION_OUT_LABEL = "out";
    public static String SOURCE_CONNECTED = "connected";
    public static String SOURCE_OSPF = "ospf";
    public static String SOURCE_RIP = "rip";
    public static String SOURCE_STATIC = "static";
    public static String SOURCE_EIGRP = "eigrp";

    /**
     * For example, ("outside", "in", "acl1", "ospf") gives key "ospf_in", the same call with an
     * empty protocol gives "outside_in", and a null interface with no protocol gives just "in". A
     * null interface name is stored as an empty string.
     */
    public RipDistributeList(String interfaceName, String direction, String accessList, String protocolName) {

        if ((protocolName != null) && (protocolName.length() != 0)) {
            key = buildObjectKey(protocolName, direction);
        } else {
            key = buildObjectKey(interfaceName, direction);
        }

        this.interfaceName = (interfaceName == null) ? "" : interfaceName;
        this.direction = direction;
        this.accessList = accessList;
        this.protocolName = protocolName;
    }

    /**
     * Leaves accessList at the empty default.
     */
    public RipDistributeList(String interfaceName, String direction, String protocolName) {

        if ((protocolName != null) && (protocolName.length() != 0)) {
            key = buildObjectKey(protocolName, direction);
        } else {
            key = buildObjectKey(interfaceName, direction);
        }

        this.interfaceName = (interfaceName == null) ? "" : interfaceName;
        this.direction = direction;
        this.protocolName = protocolName;
    }
    /**
     * Field initializers run before the constructor body, so the protocol name assigned in a
     * constructor is not overwritten by this empty default.
     */
    public String protocolName = "";

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String property) {
        if (!this.protocolName.equals(property)) {
            this.protocolName = property;
            setModified();
        }
    }
/**
 * The name of the access list to apply to networks included in incoming
 * updates or to networks that are to be included in outgoing updates.
 */
    public String getAccessList() {
        return accessList;
    }

    public void setAccessList(String property) {
        if (!accessList.equals(property)) {
            accessList = property;
            setModified();
        }
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String property) {
        if (!interfaceName.equals(property)) {
            interfaceName = property;
            setModified();
        }
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String property) {
        if (!direction.equals(property)) {
            direction = property;
            setModified();
        }
    }

    public String getObjectKey() {
        return key;
    }

    /**
     * Always uses the interface name, never the protocol, so for interface "outside" and direction
     * "in" it returns "outside_in" even when the key is "ospf_in".
     */
    public String getInterfaceDirectionKey() {
        if (interfaceName == null || interfaceName.length() == 0) {
            return direction;
        }
        return interfaceName + "_" + direction;
    }

    public static String buildObjectKey(String interfaceName, String direction) {
        if (interfaceName == null || interfaceName.length() == 0) {
            return direction;
        }
        return interfaceName + "_" + direction;
    }

    /**
     * For example, emits "no distribute-list acl1 in ospf" under router rip mode.
     */
    public void generateDelete(Vector target) {
        this.setModeCommand("router rip");
        String clause = buildDistributeListCommand();
        appendLine(target, "no " + clause);

    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RipDistributeList)) {
            return false;
        }
        RipDistributeList it = (RipDistributeList) obj;
        // The interface name is compared only through the key.
        return ((it.getObjectKey().compareTo(this.getObjectKey()) == 0) && (it.getAccessList().compareTo(this.getAccessList()) == 0) && (it.getDirection().compareTo(this.getDirection()) == 0) && bothEqual(it.getProtocolName(), this.getProtocolName()));
    }

    /**
     * A null peer emits nothing; otherwise the peer's command is removed only when the peer had a
     * non-empty access list that differs from this one. The new command itself comes from
     * generateDistributeListCommand.
     */
    public void generateDelta(ConfigObject peer, Vector target) {
        if (peer != null && !(peer instanceof RipDistributeList)) {
            throw new IllegalArgumentException();
        }

        RipDistributeList ladp = (RipDistributeList) peer;
        //If the access-list name has changed, delete old->ACL entry
        if (peer != null) {
            if (!ladp.getAccessList().equals(EMPTY_VALUE) && !ladp.getAccessList().equals(getAccessList())) {
                ladp.generateDelete(target);
            }
        }
    }

    public void generateDistributeListCommand(ConfigObject peer, Vector target) {
        //Only generate the command when there is no peer or it differs from this one.
        if (peer == null || !this.equals(peer)) {
            this.setModeCommand("router rip");
            this.addLine(target, buildDistributeListCommand());
        }
    }

    /**
     * A protocol gives "distribute-list acl1 in ospf", an interface gives "distribute-list acl1
     * out interface inside", and neither gives "distribute-list acl1 in " with a trailing space.
     */
    private String buildDistributeListCommand() {
        String clause = "";
        if ((this.getProtocolName() != null) && (this.getProtocolName().length() != 0)) {
            return "distribute-list " +
                    this.accessList + " " +
                    this.getDirection() + " " +
                    this.getProtocolName();
        } else {
            if (this.getInterfaceName() != null && this.getInterfaceName().length() > 0) {
                clause = "interface " + this.getInterfaceName();
            }
            return "distribute-list " +
                    this.accessList + " " +
                    this.getDirection() + " " +
                    clause;
        }
    }

    public void dispatch(int subjectClassCode,
            String keyValue,
            Vector reports) {
        // Only subject class code 2 is handled; any other code adds nothing to the reports.
        switch (subjectClassCode) {
            case 2:
                if (keyValue.equals(this.getAccessList())) {
                    Assignment as = new Assignment();
                    as.update(this, "define the RIP  " + this.key);
                    reports.add(as);
                }
                break;
            default:
                break;
        }
    }
}
