/*
 * Represents one PIM rendezvous point: its address, an optional group-list name and a bidir flag,
 * keyed by the address text. Add lines come from generateDeltaCommands, which writes the full
 * rp-address line when there is no original or the settings differ. generateDelta only removes the
 * original line, and only when the original's group list was non-empty and has changed. Setters
 * call setModified only on an actual change.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class RpAddress extends ConfigObject
        implements MessageCodes {
    private String groupList = "";
    private IpAddress rpIp = null;
    private boolean bidir = false;

    public RpAddress(IpAddress ipAddressName) {
        this(ipAddressName, "");
    }

    public RpAddress(IpAddress ipAddressName, String acl) {
        this(ipAddressName, acl, false);
    }

    public RpAddress(IpAddress ipAddressName, String acl, boolean bidir) {
        rpIp = ipAddressName;
        groupList = acl;
        this.bidir = bidir;
    }

    @Override
    public String getObjectKey() {
        // The key and getAddressKey both use the address text, so a keyed collection holds at most
        // one entry per RP address.
        return rpIp.toString();
    }

    @Override
    public void generateDelete(Vector collect) {
        appendLine(collect, "no " + buildCommand());
    }

    @Override
    public boolean equals(Object object) {
        boolean rc = false;

        if (null != object && object instanceof RpAddress) {
            RpAddress test = (RpAddress) object;

            // All three fields must agree for equality: bidir, group list and address text.
            if (test.isBidir() == isBidir()) {
                if (0 == test.getGroupList().compareTo(getGroupList())) {
                    if (0 == test.getAddressKey().compareTo(getAddressKey())) {
                        rc = true;
                    }
                }
            }
        }
        return rc;
    }

    @Override
    public void generateDelta(ConfigObject original, Vector collect) {
        if (null != original && !(original instanceof RpAddress)) {
            throw new IllegalArgumentException();
        }

        if (null != original) {
            RpAddress orig = (RpAddress) original;

            // An original with an empty group list is never deleted here; for a change from "a" to
            // "b" the original's "no pim rp-address ..." line is emitted, and the new line comes
            // from generateDeltaCommands.
            if (!orig.getGroupList().equals("")) {
                if (!orig.getGroupList().equals(getGroupList())) {
                    orig.generateDelete(collect);
                }
            }
        }
    }

    public void generateDeltaCommands(ConfigObject original, Vector collect) {
        if (null == original || !equals(original)) {
            addLine(collect, buildCommand());
        }
    }

    private String buildCommand() {
        return "pim rp-address " + rpIp + " " + groupList + " " + bidirKeyword();
    }

    public String getAddressKey() {
        return rpIp.toString();
    }

    public IpAddress getRpAddress() {
        return rpIp;
    }

    public void setRpAddress(IpAddress newRpAddress) {
        if (bothEqual(rpIp, newRpAddress) == false) {
            rpIp = newRpAddress;
            setModified();
        }
    }

    public String getGroupList() {
        return groupList;
    }

    public boolean isBidir() {
        return bidir;
    }

    public String bidirKeyword() {
        return bidir ? "bidir" : "";
    }

    public void setGroupList(String newGroupList) {
        // Null is ignored rather than stored, so this setter never makes the group list null.
        if (null != newGroupList && !newGroupList.equals(getGroupList())) {
            groupList = newGroupList;
            setModified();
        }
    }

    public void setBidir(boolean newSetting) {
        if (newSetting != isBidir()) {
            bidir = newSetting;
            setModified();
        }
    }

    @Override
    public void dispatch(int messageCode, String objectName, Vector ret) {
        switch (messageCode) {
            // For message code 2, when the given name equals this entry's group list, an
            // Assignment describing this RP is added to ret; other codes add nothing.
            case 2: {
                if (objectName.equals(getGroupList())) {
                    Assignment pair = new Assignment();
                    pair.update(this, "define the multicast groups mapped to RP " + rpIp);
                    ret.add(pair);
                }
                break;
            }
        }
    }
}
