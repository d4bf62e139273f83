package com.cisco.pdm.pdmdata.isis;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Model of the "router isis" block. It owns the distance, summary-address, max-area, NET,
 * passive-interface and per-interface settings, and each child is created with this router as its
 * owner.
 */
public class RouterIsis extends ConfigObject implements MessageCodes {
    // default: disabled
    boolean enabled;

    private DistanceList distanceList;
    private SummaryAddressList summaryAddressList;
    private MaxAreaAddresses maxAreaAddresses;
    private NetEntryList netEntries;

    private PassiveInterface passiveInterfaces;

    private InterfaceList interfaces;

    /**
     * Starts disabled with empty children, each bound to this instance as owner.
     */
    private RouterIsis() {
        enabled = false;
        distanceList = new DistanceList(this);
        summaryAddressList = new SummaryAddressList(this);
        maxAreaAddresses = new MaxAreaAddresses(this);
        netEntries = new NetEntryList(this);
        passiveInterfaces = new PassiveInterface(this);
        interfaces = new InterfaceList(this);
    }

    /**
     * Used by clone(). Each child is rebuilt from head's child but owned by this copy, so the
     * copy's children point at the copy and not at head.
     */
    private RouterIsis(RouterIsis head) {
        enabled = head.enabled;
        distanceList = new DistanceList(this, head.distanceList);
        summaryAddressList = new SummaryAddressList(this, head.summaryAddressList);
        maxAreaAddresses = new MaxAreaAddresses(this, head.maxAreaAddresses);
        netEntries = new NetEntryList(this, head.netEntries);
        passiveInterfaces = new PassiveInterface(this, head.passiveInterfaces);
        interfaces = new InterfaceList(this, head.interfaces);
    }

    /**
     * The firewall configuration becomes the owner of the new router.
     */
    public RouterIsis(Firewall firewallConfig) {
        this();
        setOwner(firewallConfig);
    }

    @Override
    public void dispatch(int i, String s, Vector<Assignment> vector) {

    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof RouterIsis))
            return false;
        RouterIsis other = (RouterIsis) o;
        // The enabled flag and every child must match. bothEqual is used so that a null child is
        // treated as a value.
        return this.enabled == other.enabled &&
                bothEqual(this.distanceList, other.distanceList) &&
                bothEqual(this.summaryAddressList, other.summaryAddressList) &&
                bothEqual(this.maxAreaAddresses, other.maxAreaAddresses) &&
                bothEqual(this.netEntries, other.netEntries) &&
                bothEqual(this.passiveInterfaces, other.passiveInterfaces) &&
                bothEqual(this.interfaces, other.interfaces);
    }

    @Override
    public void updateReferences() {
        distanceList.updateReferences();
        summaryAddressList.updateReferences();
        netEntries.updateReferences();
        interfaces.updateReferences();
    }

    @Override
    public void resetModified() {
        super.resetModified();
        distanceList.resetModified();
        summaryAddressList.resetModified();
        netEntries.resetModified();
        interfaces.resetModified();
    }

    @Override
    public RouterIsis clone() {
        return new RouterIsis(this);
    }

    /**
     * Only a real change marks the object modified, so setting the current value again adds
     * nothing to the delta.
     */
    public void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    String getCommand() {
        return "router isis";
    }

    public void addDistance(Distance distance) {
        distanceList.addDistance(distance);
    }

    public DistanceList getDistanceList() {
        return distanceList;
    }

    public SummaryAddressList getSummaryAddressList() {
        return summaryAddressList;
    }

    public MaxAreaAddresses getMaxAreaAddresses() {
        return maxAreaAddresses;
    }

    public NetEntryList getNetEntries() {
        return netEntries;
    }

    public PassiveInterface getPassiveInterfaces() {
        return passiveInterfaces;
    }

    /**
     * The given object is stored only when it differs by equals() from the current one; otherwise
     * nothing changes and nothing is marked.
     */
    public void setPassiveInterfaces(PassiveInterface passiveInterfaces) {
        if (!this.passiveInterfaces.equals(passiveInterfaces)) {
            this.passiveInterfaces = passiveInterfaces;
            setModified();
        }
    }

    public InterfaceList getInterfaces() {
        return interfaces;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        appendLine(vector,"no " + getCommand());
    }

    /**
     * this is the new state and configObject the old one. When the new state is disabled, no child
     * commands are produced, only "no router isis", and only if the old state was enabled.
     */
    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        Vector<ConfigSetting> work = new Vector<ConfigSetting>();
        RouterIsis other = (RouterIsis) configObject;
        if (!isEnabled()) {
            // IS-IS is disabled, remove it if previously enabled
            if (other.isEnabled()) {
                other.generateDelete(vector);
            }
            return;
        }
        // Router-level child commands are emitted under "router isis" mode.
        setModeCommand(getCommand());

        // Router-mode children write into work so the router can tell afterwards whether any of
        // them changed. Interface settings go straight to vector because they set their own
        // interface mode.
        distanceList.generateDelta(other.distanceList, work);
        summaryAddressList.generateDelta(other.summaryAddressList, work);
        netEntries.generateDelta(other.netEntries, work);
        maxAreaAddresses.generateDelta(other.maxAreaAddresses, work);
        passiveInterfaces.generateDelta(other.passiveInterfaces, work);
        interfaces.generateDelta(other.interfaces, vector);

        // When no router-mode line was produced, the mode is cleared and the enabled flag alone
        // decides whether a bare "router isis" line is needed.
        if (work.isEmpty()) {
            setModeCommand(null);
            addFlagDelta(work, other.enabled, enabled, "router isis");
        }
        // Router-mode lines are added after any interface lines already in vector.
        vector.addAll(work);
    }
}
