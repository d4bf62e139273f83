/*
 * Root of the IS-IS router configuration under a Firewall, holding an enabled flag and twelve
 * child config objects that each take this router as owner. The public constructor builds fresh
 * children and attaches the Firewall, while clone goes through the copy constructor. generateDelta
 * walks each child against the original's matching child in a fixed order, collecting router isis
 * subcommands in a private buffer before appending them to the output. equals, resetModified and
 * updateReferences each reach a different subset of the children.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.Vector;

/** RouterIsis class to model router isis config
 * 
 **/
public class RouterIsis extends ConfigObject implements MessageCodes {
    private IsisInterface redistribution;

    public IsisInterface getRedistribution() {
        return this.redistribution;
    }

    /**
     * The current value is compared with equals, so it must be non-null; both constructors set it.
     * Only an unequal replacement marks the router modified.
     */
    public void setRedistribution(IsisInterface isisInterface) {
        if (!this.redistribution.equals(isisInterface)) {
            this.redistribution = isisInterface;
            setModified();
        }
    }

    /**
     * Private: enabled starts false, every child is new, and no owner is set; callers reach it
     * through the Firewall constructor.
     */
    private RouterIsis() {
        this.enabled = false;
        this.general = new IsisGlobalSettings(this);
        this.timers = new IsisAuthConfig(this);
        this.authentication = new IsisLspSettings(this);
        this.level1 = new IsisLevel2(this, false);
        this.level2 = new IsisLevel2(this, true);
        this.interfaces = new SummaryAddressList(this);
        this.maxAreaAddresses = new MaxAreaAddresses(this);
        this.nets = new IsisNets(this);
        this.passwords = new IsisClusterPoolConfig(this);
        this.spfConfig = new PassiveInterface(this);
        this.summaries = new IsisInterfaces(this);
        this.redistribution = new IsisInterface(this);
    }

    /**
     * Copy constructor behind clone: each child is copied from the matching child of other, and no
     * owner is set here.
     */
    private RouterIsis(RouterIsis other) {
        this.enabled = other.enabled;
        this.general = new IsisGlobalSettings(this, other.general);
        this.timers = new IsisAuthConfig(this, other.timers);
        this.authentication = new IsisLspSettings(this, other.authentication);
        this.level1 = new IsisLevel2(this, other.level1, false);
        this.level2 = new IsisLevel2(this, other.level2, true);
        this.interfaces = new SummaryAddressList(this, other.interfaces);
        this.maxAreaAddresses = new MaxAreaAddresses(this, other.maxAreaAddresses);
        this.nets = new IsisNets(this, other.nets);
        this.passwords = new IsisClusterPoolConfig(this, other.passwords);
        this.spfConfig = new PassiveInterface(this, other.spfConfig);
        this.summaries = new IsisInterfaces(this, other.summaries);
        this.redistribution = new IsisInterface(this, other.redistribution);
    }

    public RouterIsis(Firewall owner) {
        this();
        setOwner(owner);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof RouterIsis))
            return false;
        RouterIsis other = (RouterIsis) obj;
        // Equality covers the enabled flag and all twelve children.
        return (this.enabled == other.enabled
                && bothEqual(this.general, other.general)
                && bothEqual(this.timers, other.timers)
                && bothEqual(this.authentication, other.authentication)
                && bothEqual(this.level1, other.level1)
                && bothEqual(this.level2, other.level2)
                && bothEqual(this.interfaces, other.interfaces)
                && bothEqual(this.maxAreaAddresses, other.maxAreaAddresses)
                && bothEqual(this.nets, other.nets)
                && bothEqual(this.passwords, other.passwords)
                && bothEqual(this.spfConfig, other.spfConfig)
                && bothEqual(this.summaries, other.summaries) &&
                bothEqual(this.redistribution, other.redistribution));
    }

    @Override
    public void updateReferences() {
        // Only the four collection children are forwarded to.
        interfaces.updateReferences();
        nets.updateReferences();
        passwords.updateReferences();
        summaries.updateReferences();
    }

    @Override
    public void resetModified() {
        // Clears this object's flag and those of six children, including both levels.
        super.resetModified();
        interfaces.resetModified();
        nets.resetModified();
        passwords.resetModified();
        summaries.resetModified();
        level1.resetModified();
        level2.resetModified();
    }

    @Override
    public RouterIsis clone() {
        return new RouterIsis(this);
    }

    public void setEnabled(boolean value) {
        if (this.enabled != value) {
            this.enabled = value;
            setModified();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Package-private text of the mode command; MaxAreaAddresses and NetEntry use it to enter
     * router isis mode before their lines.
     */
    String getCommand() {
        return "router isis";
    }

    public IsisGlobalSettings getGeneral() {
        return this.general;
    }

    public void setGeneral(IsisGlobalSettings value) {
        this.general = value;
    }

    public IsisAuthConfig getTimers() {
        return this.timers;
    }

    public IsisLspSettings getAuthentication() {
        return this.authentication;
    }

    public void setAuthentication(IsisLspSettings value) {
        // Compares references, unlike setRedistribution and setSpfConfig, so a distinct but equal
        // object still replaces the old one and marks the router modified.
        if (this.authentication != value) {
            this.authentication = value;
            setModified();
        }
    }

    public IsisLevel2 getLevel(boolean level2) {
        // true selects level 2 and false level 1.
        return level2 ? this.level2 : this.level1;
    }

    public SummaryAddressList getInterfaces() {
        return this.interfaces;
    }

    public MaxAreaAddresses getMaxAreaAddresses() {
        return this.maxAreaAddresses;
    }

    public IsisNets getNets() {
        return this.nets;
    }

    public IsisClusterPoolConfig getPasswords() {
        return this.passwords;
    }

    public PassiveInterface getSpfConfig() {
        return this.spfConfig;
    }

    public void setSpfConfig(PassiveInterface value) {
        if (!this.spfConfig.equals(value)) {
            this.spfConfig = value;
            setModified();
        }
    }

    /**
     * Package-private, so same-package code can change it without marking the router modified;
     * setEnabled is the path that does mark it.
     */
    boolean enabled;
    private IsisGlobalSettings general;
    private IsisAuthConfig timers;
    private IsisLspSettings authentication;
    private SummaryAddressList interfaces;
    private MaxAreaAddresses maxAreaAddresses;
    private IsisNets nets;
    private IsisClusterPoolConfig passwords;
    private PassiveInterface spfConfig;
    private IsisInterfaces summaries;
    private IsisLevel2 level1;
    private IsisLevel2 level2;

    public IsisInterfaces getSummaries() {
        return this.summaries;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> list) {
        addLine(list, "no " + this.getCommand());
    }

    @Override
    public void generateDelta(ConfigObject origObj, Vector<ConfigSetting> outGenBuf) {
        Vector<ConfigSetting> internalBuffer = new Vector<ConfigSetting>();
        // origObj must be a RouterIsis; its children are the baselines for each child delta.
        RouterIsis origIsis = (RouterIsis) origObj;

        // When disabled, no child is compared: an enabled original yields "no router isis" in
        // outGenBuf, and a disabled one yields nothing.
        if (!isEnabled()) { /* delete */
            if (origIsis.isEnabled())
                origIsis.generateDelete(outGenBuf);
            return;
        }

        // Sets this router's mode command; it is cleared again below when no subcommand is
        // produced.
        setModeCommand(getCommand()); /* enter router isis mode */
        /*
         * 'internalBuffer' collects subcommands inside router isis mode.
         */
        general.generateDelta(origIsis.general, internalBuffer);
        timers.generateDelta(origIsis.timers, internalBuffer);
        authentication.generateDelta(origIsis.authentication, internalBuffer);
        level1.generateDelta(origIsis.level1, internalBuffer);
        level2.generateDelta(origIsis.level2, internalBuffer);
        interfaces.generateDelta(origIsis.interfaces, internalBuffer);
        // The limit line is placed against the net and password lines by direction of change.
        // Raising it from 3 to 10 emits max-area-addresses before nets and passwords. Lowering it
        // from 10 to 3, or leaving it equal, emits nets and passwords first. So net lines follow
        // the limit line when it grows and precede it when it shrinks.
        if (maxAreaAddresses.getValue() > origIsis.maxAreaAddresses.getValue()) {
            maxAreaAddresses.generateDelta(origIsis.maxAreaAddresses, internalBuffer);
            nets.generateDelta(origIsis.nets, internalBuffer);
            passwords.generateDelta(origIsis.passwords, internalBuffer);
        }
        else {
            nets.generateDelta(origIsis.nets, internalBuffer);
            passwords.generateDelta(origIsis.passwords, internalBuffer);
            maxAreaAddresses.generateDelta(origIsis.maxAreaAddresses, internalBuffer);
        }
        spfConfig.generateDelta(origIsis.spfConfig, internalBuffer);
        // These two write straight to outGenBuf, so their lines precede every buffered subcommand
        // and do not count toward the empty check below.
        summaries.generateDelta(origIsis.summaries, outGenBuf);
        redistribution.generateDelta(origIsis.redistribution, outGenBuf);
        // Reached only with enabled true. With no subcommands the mode command is dropped, and
        // addFlagDelta gets the original and current enabled flags with the bare router isis text.
        // The flag pair is (false, true) when the router was newly enabled and (true, true)
        // otherwise.
        if (internalBuffer.isEmpty()) { // no sub-commands were generated, so
                                        // clear "mode-command"
            setModeCommand(null);
            addFlagDelta(internalBuffer, origIsis.enabled, this.enabled, "router isis");
        }
        // Buffered subcommands go out last, after anything the children wrote directly.
        outGenBuf.addAll(internalBuffer);
    }

    @Override
    public void dispatch(int type, String text, Vector<Assignment> entries) {
    }
}
