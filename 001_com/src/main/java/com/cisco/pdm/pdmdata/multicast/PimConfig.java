/*
 * PIM settings gathered under one list object. It holds three child collections (interfaces, RP
 * addresses, and a collection built with this object as container), registered in the inherited
 * list, plus a bsr-candidate and several scalar settings. generateDelta emits the removal and
 * change lines, and generateAddDelta emits the lines that bring in new values. Both compare the
 * receiver, as the wanted state, with the argument, as the replaced one. dispatch reports which of
 * its list names match a given string.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

public class PimConfig
        extends ModelList {
    /**
     * Plain stored flags; their setters do not mark the object modified, and neither delta method
     * reads them.
     */
    private boolean sptThresholdSet;
    private boolean sptThresholdEnabled;

    public void setSptThresholdSet(boolean set) {
        sptThresholdSet = set;
    }

    public void setSptThresholdEnabled(boolean set) {
        sptThresholdEnabled = set;
    }

    public boolean isSptThresholdSet() {
        return sptThresholdSet;
    }

    public boolean isSptThresholdEnabled() {
        return sptThresholdEnabled;
    }

    public PimConfig(ConfigObject containedBy) {

        super(containedBy);
        sptThresholdSet = false;
        sptThresholdEnabled = false;
        sptThresholdInfinity = false;

    }


    // Data

    private String sptGroupList = "";
    private String acceptRegisterList = "";
    private boolean sptThresholdInfinity;
    private boolean oldRegisterChecksum = false;

    /**
     * Field initializers run right after the super constructor and before the constructor body.
     * They register the three children in this order, and the stored handles are what the get and
     * set methods use.
     */
    private int interfaceTableHandle = add3(new PimInterfaceTable(null)),
            rpTableHandle = add3(new RpAddressCollection(null)),
            msdpHandle = add3(new InterfaceCollection(this));
    private BsrCandidate bsrCandidate = new BsrCandidate(this);

    public PimInterfaceTable getInterfaceTable(
    ) {
        return (PimInterfaceTable) get(interfaceTableHandle);
    }

    public void setInterfaceTable(PimInterfaceTable table) {
        set(table, interfaceTableHandle);
    }

    public RpAddressCollection getRpTable(
    ) {
        return (RpAddressCollection) get(rpTableHandle);
    }

    public void setRpTable(RpAddressCollection rpTable) {
        set(rpTable, rpTableHandle);
        // Replacing the RP table marks the object modified unconditionally.
        setModified();
    }

    public String getSptGroupList() {
        return sptGroupList;
    }

    public boolean isSptThresholdInfinity() {
        return sptThresholdInfinity;
    }

    public void setSptThresholdInfinity(boolean newSetting) {
        if (newSetting != isSptThresholdInfinity()) {
            sptThresholdInfinity = newSetting;
            setModified();
        }
    }

    public void setSptGroupList(String newVal) {
        if ((null != newVal) && !newVal.equals(getSptGroupList())) {
            sptGroupList = newVal;
            setModified();
        }

    }

    public String getAcceptRegisterList(
    ) {
        return acceptRegisterList;
    }

    public void setAcceptRegisterList(String newVal) {
        if ((null != newVal) && !newVal.equals(getAcceptRegisterList())) {
            acceptRegisterList = newVal;
            setModified();
        }

    }

    public boolean isOldRegisterChecksum() {
        return oldRegisterChecksum;
    }

    public void setOldRegisterChecksum(
            boolean newVal
    ) {
        if (newVal != isOldRegisterChecksum()) {
            oldRegisterChecksum = newVal;
            setModified();
        }
    }

    public BsrCandidate getBsrCandidate() {
        return bsrCandidate;
    }

    public void setBsrCandidate(BsrCandidate newBsrCandidate) {
        if (!bothEqual(newBsrCandidate, bsrCandidate)) {
            bsrCandidate = newBsrCandidate;
            setModified();
        }
    }

    public InterfaceCollection getMsdp() {
        return (InterfaceCollection) get(msdpHandle);
    }

    public void setMsdp(InterfaceCollection msdp) {
        set(msdp, msdpHandle);
        setModified();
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
        // The inherited delta runs first, then the local lines follow it.
        super.generateDelta(neu, result);
        if ((neu == null) || !(neu instanceof PimConfig)) {
            throw new IllegalArgumentException();
        }
        PimConfig rightPimConfig = (PimConfig) neu;


        addFlagDelta(result, rightPimConfig.isOldRegisterChecksum(), oldRegisterChecksum, "pim old-register-checksum");

        // Lines are considered only when the infinity flag or the group list differs between the
        // two sides.
        if ((isSptThresholdInfinity() != rightPimConfig.isSptThresholdInfinity()) ||
                (getSptGroupList().compareTo(rightPimConfig.getSptGroupList()) != 0)) {
            if (!isSptThresholdInfinity()) {
                // With the receiver not at infinity, the old setting is removed. Old infinity with
                // list "A" gives "no pim spt-threshold infinity group-list A"; with no old list
                // the line ends with a trailing space.
                addLine(result, "no pim spt-threshold infinity " + (rightPimConfig.getSptGroupList().compareTo("") != 0 ? "group-list " + rightPimConfig.getSptGroupList() : ""));
            } else if (getSptGroupList().equals("")) {
                // Infinity without a group list is emitted here; infinity with a group list is
                // left to generateAddDelta.
                addLine(result, "pim spt-threshold infinity");
            }

        }

        // Only the old list is removed here, and only when it was not empty; the new list is added
        // by generateAddDelta.
        if (!rightPimConfig.getAcceptRegisterList().equals(getAcceptRegisterList())) {
            if (!rightPimConfig.getAcceptRegisterList().equals("")) {
                addLine(result, "no pim accept-register list " + rightPimConfig.getAcceptRegisterList());
            }
        }

        // The receiver's candidate is compared with the argument's through
        // BsrCandidate.generateDelta.
        bsrCandidate.generateDelta(rightPimConfig.getBsrCandidate(), result);
    }

    /**
     * Generate config lines for add.
     *
     * @param neu    *Given*
     * @param result *Given*
     */

    public void generateAddDelta
    (
            com.cisco.pdm.pdmdata.model.ConfigObject neu,
            java.util.Vector result
    ) {
        if ((neu == null) || !(neu instanceof PimConfig)) {
            throw new IllegalArgumentException();
        }

        PimConfig right = (PimConfig) neu;

        String curACL = getAcceptRegisterList();
        // The new list is emitted only when it changed, is not empty, and the named access list on
        // the firewall currently has entries.
        if (!right.getAcceptRegisterList().equals(curACL)) {
            if (curACL.length() > 0) {
                if (Firewall.getInstance().getAccessListManager().findObject(curACL).getEntryCount() > 0) {
                    addLine(result, "pim accept-register list " + getAcceptRegisterList());

                }
            }


        }


        if ((isSptThresholdInfinity() != right.isSptThresholdInfinity()) ||
                (getSptGroupList().compareTo(right.getSptGroupList()) != 0)) {
            // Covers the case generateDelta leaves out: infinity with a group list, e.g. "pim
            // spt-threshold infinity group-list B".
            if (isSptThresholdInfinity() && !getSptGroupList().equals("")) {
                addLine(result, "pim spt-threshold infinity group-list " + getSptGroupList());
            }

        }

        // The RP table's lines are appended after the local ones.
        getRpTable().generateDeltaFrom(right.getRpTable(), result);

    }

    /**
     * Dispatch a code.
     */

    @Override
    public void dispatch
            (
                    int code,
                    String s,
                    Vector assignments
            ) {
        // For code 2, each list name equal to s adds one Assignment, so one name used for both
        // lists gives two. The inherited dispatch always runs afterwards.
        switch (code) {
            case 2:

                if (s.equals(getSptGroupList())) {
                    Assignment x = new Assignment();
                    x.update(this, "pim spt acl");
                    assignments.add(x);
                }

                if (s.equals(getAcceptRegisterList())) {
                    Assignment x = new Assignment();
                    x.update(this, "pim registration filter");
                    assignments.add(x);
                }
                break;
        }
        super.dispatch(code, s, assignments);
    }
}
