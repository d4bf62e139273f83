/*
 * Represents an EIGRP distribute-list: an access list applied in one direction, either to routes
 * from a source protocol or to one interface, under an AS number. The key joins the AS number,
 * direction, interface name and source protocol, so the same access list can appear under several
 * keys. generateDelta only removes a previous entry whose non-empty access list differs from this
 * one. generateAdd writes the current command when the previous object is null or unequal, and
 * both write under a "router eigrp" mode for the AS number.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class EigrpDistributeList extends ConfigObject implements MessageCodes {
    public static String DIRECTION_IN = "in";
    public static String DIRECTION_OUT = "out";
    public static final String frAclPrefix = "eigrpACL_FR";
    public static final String protocolConnected = "connected";
    public static final String protocolEigrp = "eigrp";
    public static final String protocolInterface = "interface";
    public static final String protocolOspf = "ospf";
    public static final String protocolRip = "rip";
    public static final String protocolStatic = "static";
    public static final String protocolBgp = "bgp";
    private String sourceProtocol = "";
    public static String allInterfacesLabel = "-- All Interfaces --";
    private int asNumber = 0;
    private String objectKey = "";
    private String interfaceName = "";
    private String direction = "";
    private String accessList = "";
    public static String DIR_IN = "in";
    public static String DIR_OUT = "out";

    /**
     * The access list is required here: null or empty throws IllegalArgumentException. A null
     * interface name or source protocol becomes an empty string before the key is built.
     */
    public EigrpDistributeList(int asNum, String interfaceName, String dir, String acl, String sourceProtocol) {
        if ((acl == null) || (acl.length() == 0)) {
            throw new IllegalArgumentException("Invalid ACL:" + acl);
        }

        if (sourceProtocol == null) {
            this.sourceProtocol = "";
        } else {
            this.sourceProtocol = sourceProtocol;
        }

        this.asNumber = asNum;
        this.interfaceName = interfaceName == null ? "" : interfaceName;
        this.direction = dir;
        this.accessList = acl;
        this.objectKey = joinKey(asNumber + "", dir, this.interfaceName, this.sourceProtocol);
    }

    /**
     * Builds the same key but leaves accessList empty, and it skips the access-list check made by
     * the other constructor.
     */
    public EigrpDistributeList(int asNum, String interfaceName, String dir, String sourceProtocol) {
        if (sourceProtocol == null) {
            this.sourceProtocol = "";
        } else {
            this.sourceProtocol = sourceProtocol;
        }

        this.asNumber = asNum;
        this.interfaceName = interfaceName == null ? "" : interfaceName;
        this.direction = dir;
        this.objectKey = joinKey(asNumber + "", dir, this.interfaceName, this.sourceProtocol);
    }

    public int getAsNumber() {
        return this.asNumber;
    }

    /**
     * The stored value "interface" is reported as empty, which makes distributeListCommand use the
     * interface form.
     */
    public String getSourceProtocol() {
        String proto = this.sourceProtocol;

        if (this.sourceProtocol.equals(protocolInterface)) {
            return "";
        }

        return proto;
    }

    public void setSourceProtocol(String p) {
        if (!this.sourceProtocol.equals(p)) {
            this.sourceProtocol = p;
            setModified();
        }
    }

    public String getAccessList() {
        return this.accessList;
    }

    public void setAccessList(String a) {
        if (!this.accessList.equals(a)) {
            this.accessList = a;
            setModified();
        }
    }

    public String getInterfaceName() {
        return this.interfaceName;
    }

    public void setInterfaceName(String newName) {
        if (!this.interfaceName.equals(newName)) {
            this.interfaceName = newName;
            setModified();
        }
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirection(String dir) {
        if (!this.direction.equals(dir)) {
            this.direction = dir;
            setModified();
        }
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    /**
     * Example: interface Ethernet0 with direction "in" gives "Ethernet0_in". With no interface the
     * result is just "in".
     */
    public String getInterfaceDirectionKey() {
        if ((interfaceName == null) || (interfaceName.length() == 0)) {
            return direction;
        }

        return interfaceName + "_" + direction;
    }

    /**
     * Example: joinKey("5", "out", "", "rip") gives "5 out  rip", with two spaces where the empty
     * interface name sits.
     */
    public static String joinKey(String asNum, String dir, String interfaceName, String sourceProtocol) {
        return asNum + " " + dir + " " + interfaceName + " " + sourceProtocol;
    }

    public void generateDelete(Vector v) {
        setModeCommand("router eigrp " + asNumber);
        appendLine(v, "no " + distributeListCommand());
    }

    public boolean equals(Object o) {
        if ((o == null) || (!(o instanceof EigrpDistributeList))) {
            return false;
        }

        EigrpDistributeList eigrp = (EigrpDistributeList) o;

        if (eigrp.getObjectKey().compareTo(getObjectKey()) != 0) {
            return false;
        }

        if (eigrp.getAccessList().compareTo(getAccessList()) != 0) {
            return false;
        }

        if (eigrp.getDirection().compareTo(getDirection()) != 0) {
            return false;
        }

        // Reads the raw field, so a stored "interface" is compared as it is and not as the empty
        // string the getter returns.
        if (eigrp.sourceProtocol.compareTo(sourceProtocol) != 0) {
            return false;
        }

        return true;
    }

    public void generateDelta(ConfigObject o, Vector v) {
        if ((o != null) &&
                (!(o instanceof EigrpDistributeList))) {
            throw new IllegalArgumentException();
        }

        // A null previous object writes nothing here. The "no" line is built from the previous
        // entry's fields, so it removes exactly what was configured before.
        EigrpDistributeList eigrp = (EigrpDistributeList) o;

        if (o != null) {
            if (!eigrp.getAccessList().equals("") && !eigrp.getAccessList().equals(this.accessList)) {
                eigrp.generateDelete(v);
            }
        }
    }

    public void generateAdd(ConfigObject o, Vector v) {
        if ((o == null) || (!equals(o))) {
            setModeCommand("router eigrp " + asNumber);
            addLine(v, distributeListCommand());
        }
    }

    /**
     * When the reported protocol is non-empty, the interface is ignored: access list 10, "out" and
     * "rip" give "distribute-list 10 out rip". Otherwise, protocol "interface" with interface
     * Ethernet0 gives "distribute-list 10 in interface Ethernet0". With no interface name the line
     * ends in a space.
     */
    private String distributeListCommand() {
        String iface = "";

        if (getSourceProtocol().length() != 0) {
            return "distribute-list " + accessList + " " + direction + " " + sourceProtocol;
        } else {
            if ((getInterfaceName() != null) && (getInterfaceName().length() > 0)) {
                iface = "interface " + getInterfaceName();
            }
        }
        return "distribute-list " + accessList + " " + direction + " " + iface;
    }

    /**
     * Only action 2 is handled, and only when objectKey equals this access-list name. An
     * Assignment updated with this object is then added to changes.
     */
    public void dispatch(int action, String objectKey, Vector changes) {
        switch (action) {
            case 2:
                if (objectKey.equals(getAccessList())) {

                    Assignment ia = new Assignment();

                    ia.update(this, "define the EIGRP  " + this.objectKey);
                    changes.add(ia);
                }
                break;
        }
    }
}
