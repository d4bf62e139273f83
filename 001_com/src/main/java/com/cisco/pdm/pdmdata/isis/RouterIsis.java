/*
 * Root of the IS-IS configuration: an enabled flag plus child objects for distances, summary
 * addresses, the area-address limit, net entries, passive interfaces, per-interface settings and
 * further sections, each created with this router as owner. clone builds a copy in which each
 * child is rebuilt from its counterpart through its copy constructor. generateDelta compares this
 * router with such a copy to produce the command lines that turn the old configuration into this
 * one. equals, updateReferences and resetModified fan out to the children, so the tree is
 * compared, relinked and marked clean together. Outside code makes instances through the Firewall
 * constructor.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class RouterIsis extends ConfigObject implements MessageCodes {
    // default: disabled
    boolean enabled;

    private DistanceList distanceList;
    private SummaryAddressList summaryAddressList;
    private MaxAreaAddresses maxAreaAddresses;
    private NetEntryList netEntries;

    private PassiveInterface passiveInterfaces;

    private InterfaceList interfaces;

    // The router's other sections (the 002 isis commands and screens edit them): global settings,
    // timers, authentication, the level-1 and level-2 sections, the cluster pools and the
    // per-interface rows. Made with this router as owner like the children above.
    private IsisGlobalSettings general;
    private IsisAuthConfig timers;
    private IsisLspSettings authentication;
    private IsisLevel2 level1;
    private IsisLevel2 level2;
    private IsisClusterPoolConfig passwords;
    private IsisInterfaces summaries;

    /**
     * Every child gets this router as owner; level1 and level2 differ only by the boolean passed
     * to IsisLevel2.
     */
    private RouterIsis() {
        enabled = false;
        distanceList = new DistanceList(this);
        summaryAddressList = new SummaryAddressList(this);
        maxAreaAddresses = new MaxAreaAddresses(this);
        netEntries = new NetEntryList(this);
        passiveInterfaces = new PassiveInterface(this);
        interfaces = new InterfaceList(this);
        general = new IsisGlobalSettings(this);
        timers = new IsisAuthConfig(this);
        authentication = new IsisLspSettings(this);
        level1 = new IsisLevel2(this, false);
        level2 = new IsisLevel2(this, true);
        passwords = new IsisClusterPoolConfig(this);
        summaries = new IsisInterfaces(this);
    }

    /**
     * Copy constructor behind clone; each child is rebuilt from head's child with this router as
     * owner, and the level sections keep their false and true flags. Unlike the public
     * constructor, this one does not call setOwner.
     */
    private RouterIsis(RouterIsis head) {
        enabled = head.enabled;
        distanceList = new DistanceList(this, head.distanceList);
        summaryAddressList = new SummaryAddressList(this, head.summaryAddressList);
        maxAreaAddresses = new MaxAreaAddresses(this, head.maxAreaAddresses);
        netEntries = new NetEntryList(this, head.netEntries);
        passiveInterfaces = new PassiveInterface(this, head.passiveInterfaces);
        interfaces = new InterfaceList(this, head.interfaces);
        general = new IsisGlobalSettings(this, head.general);
        timers = new IsisAuthConfig(this, head.timers);
        authentication = new IsisLspSettings(this, head.authentication);
        level1 = new IsisLevel2(this, head.level1, false);
        level2 = new IsisLevel2(this, head.level2, true);
        passwords = new IsisClusterPoolConfig(this, head.passwords);
        summaries = new IsisInterfaces(this, head.summaries);
    }

    /**
     * Runs the private constructor so the children exist, then attaches the firewall as owner.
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
        // Two routers are equal only when the flag and all thirteen children match.
        return this.enabled == other.enabled &&
                bothEqual(this.distanceList, other.distanceList) &&
                bothEqual(this.summaryAddressList, other.summaryAddressList) &&
                bothEqual(this.maxAreaAddresses, other.maxAreaAddresses) &&
                bothEqual(this.netEntries, other.netEntries) &&
                bothEqual(this.passiveInterfaces, other.passiveInterfaces) &&
                bothEqual(this.interfaces, other.interfaces) &&
                bothEqual(this.general, other.general) &&
                bothEqual(this.timers, other.timers) &&
                bothEqual(this.authentication, other.authentication) &&
                bothEqual(this.level1, other.level1) &&
                bothEqual(this.level2, other.level2) &&
                bothEqual(this.passwords, other.passwords) &&
                bothEqual(this.summaries, other.summaries);
    }

    @Override
    public void updateReferences() {
        // Only these six children receive the call.
        distanceList.updateReferences();
        summaryAddressList.updateReferences();
        netEntries.updateReferences();
        interfaces.updateReferences();
        passwords.updateReferences();
        summaries.updateReferences();
    }

    @Override
    public void resetModified() {
        // Clears this router's own flag, then each of the thirteen children's, so the whole tree
        // starts clean together.
        super.resetModified();
        distanceList.resetModified();
        summaryAddressList.resetModified();
        netEntries.resetModified();
        interfaces.resetModified();
        passwords.resetModified();
        summaries.resetModified();
        level1.resetModified();
        level2.resetModified();
        maxAreaAddresses.resetModified();
        passiveInterfaces.resetModified();
        general.resetModified();
        timers.resetModified();
        authentication.resetModified();
    }

    @Override
    public RouterIsis clone() {
        return new RouterIsis(this);
    }

    public void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Package-private mode command that the children in this package use to file their lines under
     * the router section.
     */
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
     * Replaces the whole PassiveInterface object when equals finds a difference; the owner of the
     * incoming object is not changed here.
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

    public IsisGlobalSettings getGeneral() {
        return general;
    }

    public IsisAuthConfig getTimers() {
        return timers;
    }

    public IsisLspSettings getAuthentication() {
        return authentication;
    }

    /** true gives the level-2 section, false the level-1 one. */
    public IsisLevel2 getLevel(boolean level2) {
        return level2 ? this.level2 : this.level1;
    }

    public IsisClusterPoolConfig getPasswords() {
        return passwords;
    }

    /** The per-interface IS-IS rows (002 IsisInterface). */
    public IsisInterfaces getSummaries() {
        return summaries;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        // Writes only "no router isis"; the children are not asked for their own delete lines.
        appendLine(vector,"no " + getCommand());
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        // Lines for the router section collect in work first, so the code can tell afterwards
        // whether any were produced.
        Vector<ConfigSetting> work = new Vector<ConfigSetting>();
        RouterIsis other = (RouterIsis) configObject;
        // When disabled, nothing else is compared: if the old copy was enabled, its generateDelete
        // writes "no router isis"; otherwise nothing is written.
        if (!isEnabled()) {
            // IS-IS is disabled, remove it if previously enabled
            if (other.isEnabled()) {
                other.generateDelete(vector);
            }
            return;
        }
        // Sets the router section as the mode for any line this object itself appends.
        setModeCommand(getCommand());

        // The children run in this fixed order, and their lines appear in work in the same order.
        general.generateDelta(other.general, work);
        timers.generateDelta(other.timers, work);
        authentication.generateDelta(other.authentication, work);
        level1.generateDelta(other.level1, work);
        level2.generateDelta(other.level2, work);
        distanceList.generateDelta(other.distanceList, work);
        summaryAddressList.generateDelta(other.summaryAddressList, work);
        netEntries.generateDelta(other.netEntries, work);
        maxAreaAddresses.generateDelta(other.maxAreaAddresses, work);
        passwords.generateDelta(other.passwords, work);
        passiveInterfaces.generateDelta(other.passiveInterfaces, work);
        // These two write straight into vector, not work, so their lines do not count toward the
        // emptiness test below and land ahead of the router-section lines.
        interfaces.generateDelta(other.interfaces, vector);
        // The per-interface rows set their own interface mode, as the interfaces above.
        summaries.generateDelta(other.summaries, vector);

        // When no router-section line came out, the mode is cleared and addFlagDelta gets the old
        // and new enabled flags with the bare "router isis" command, so a router switched on with
        // no other settings still yields a line.
        if (work.isEmpty()) {
            setModeCommand(null);
            addFlagDelta(work, other.enabled, enabled, "router isis");
        }
        // Router-section lines are appended after any interface lines already in vector.
        vector.addAll(work);
    }
}
