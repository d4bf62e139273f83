/*
 * Holds the settings of one neighbor as a ConfigObject and turns the differences between two such
 * objects into command lines. Each setter stores a value and calls setModified only when the value
 * actually changes. equals compares every setting, while keyEquals compares only the address.
 * generateDelta renders the old and new objects through the same private value builders and passes
 * each old/new pair, with a "neighbor <address> ..." template, to the inherited delta helpers in a
 * fixed order. The address-family entry list belongs to each neighbor: it is rebuilt on copy, and
 * modified-state resets, reference updates and deltas are forwarded to it.
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

/**
 * A neighbor is identified by its address through getObjectKey. Most settings are kept as raw
 * strings or flags and are only turned into command text inside generateDelta; no setter parses or
 * range-checks its value.
 */
public class BgpNeighbor extends ConfigObject {

    /**
     * Public numeric bounds for the neighbor's settings. The setters in this class store strings
     * as given and do not compare them against these limits.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 80;
    public static final int MIN_VALUE = 0;
    public static final int DEFAULT_TIMEOUT = 600;
    public static final int MIN_COUNT = 1;
    public static final int MAX_BYTE = 255;
    public static final int MIN_HOPS = 1;
    public static final int MAX_HOPS = 254;
    public static final int ZERO_VALUE = 0;
    public static final int MAX_UNSIGNED_SHORT = 65535;
    public static final long MIN_LONG_VALUE = 1;
    public static final long MAX_INT_VALUE = 2147483647;
    public static final int MIN_WEIGHT = 1;
    public static final int MAX_PERCENT = 100;
    public static final int DEFAULT_THRESHOLD_PERCENT = 75;
    public static final int MIN_PREFIX = 1;
    public static final int MAX_PORT_NUMBER = 65535;

    private String address;
    /**
     * Boolean.TRUE is unboxed here, so a new neighbor starts activated, which matches the baseline
     * that generateDelta builds when there is no old object.
     */
    private boolean activated = Boolean.TRUE;
    private boolean shutdown;
    /**
     * Starts as an empty string rather than null; generateDelta concatenates it with "", which
     * would turn a null into the text "null".
     */
    private String remoteAs = "";
    private String description;
    private boolean gracefulRestart;
    private boolean gracefulRestartHelper;
    private boolean gracefulRestartDisabled;
    /**
     * "-- None --" is the sentinel for "no list selected" in every list and route-map field. The
     * value builders call equals on the field itself, so these fields must hold the sentinel,
     * never null.
     */
    private String distributeListIn = "-- None --";
    private String distributeListOut = "-- None --";
    private String routeMapIn = "-- None --";
    private String routeMapOut = "-- None --";
    private String prefixListIn = "-- None --";
    private String prefixListOut = "-- None --";
    private String filterListIn = "-- None --";
    private String filterListOut = "-- None --";
    private boolean maximumPrefixEnabled;
    /**
     * Read only when maximumPrefixEnabled is true; a null limit would then be appended as the text
     * "null" by maximumPrefixValue.
     */
    private String maximumPrefixLimit;
    /**
     * Starts at "75", the same number as DEFAULT_THRESHOLD_PERCENT and as the threshold that
     * generateDelta sets on its default baseline, so an untouched threshold produces no
     * difference.
     */
    private String maximumPrefixThreshold = "75";
    private boolean maximumPrefixRestart;
    private boolean allowAsOverride;
    private String maximumPrefixRestartInterval;
    private boolean maximumPrefixWarningOnly;
    /**
     * The timer strings start empty rather than null. timersValue calls isEmpty on minimumHoldTime
     * whenever timers are enabled.
     */
    private String keepaliveInterval = "";
    private String holdTime = "";
    private String minimumHoldTime = "";
    private boolean timersEnabled;
    private boolean defaultOriginate;
    private String defaultOriginateRouteMap = "-- None --";
    private String advertisementInterval;
    private boolean removePrivateAs;
    /**
     * Owned by this neighbor; both constructors create it with this as owner, so a copy never
     * shares the list with its source.
     */
    private EntryList addressFamily;
    private boolean passwordEnabled;
    /**
     * "0" is the one encryption value that passwordValue leaves out of the rendered password. The
     * field must stay non-null because equals is called on it.
     */
    private String passwordEncryption = "0";
    private String password;
    private String keyChain;
    private boolean sendCommunity;
    private boolean nextHopSelf;
    /**
     * Enabled by default, but ebgpMultihopValue also needs a non-empty count. With the empty
     * default count, nothing is rendered until a count is set.
     */
    private boolean ebgpMultihopEnabled = Boolean.TRUE;
    private String ebgpMultihopCount = "";
    private boolean disableConnectedCheck;
    private boolean ttlSecurity;
    private String ttlSecurityHops;
    private String weight;
    /**
     * Any value other than "Default" makes versionValue render "4", whatever the text is.
     */
    private String addressVersion = "Default";
    /**
     * True by default, so transportPathMtuValue renders nothing until discovery is switched off.
     */
    private boolean transportPathMtuDiscovery = Boolean.TRUE;
    /**
     * "Default" renders as an empty value; any other mode text is rendered as given.
     */
    private String transportConnectionMode = "Default";
    /**
     * Master switch for the local-as value. When this is false, localAsValue renders nothing,
     * whatever the number and modifier flags hold.
     */
    private boolean localAs;
    private String localAsNumber = "";
    private boolean localAsDualAs;
    private boolean localAsNoPrepend;
    private boolean localAsReplaceAs;

    /**
     * Leaves every other field at its initializer default and only creates the owned
     * address-family list.
     */
    public BgpNeighbor() {
        this.addressFamily = new EntryList(this);
    }

    /**
     * Copies every field declared here one by one. State held by ConfigObject is not copied; it
     * gets whatever the superclass no-arg constructor sets.
     */
    public BgpNeighbor(BgpNeighbor copy) {
        this.address = copy.address;
        this.activated = copy.activated;
        this.shutdown = copy.shutdown;
        this.remoteAs = copy.remoteAs;
        this.description = copy.description;
        this.gracefulRestart = copy.gracefulRestart;
        this.gracefulRestartHelper = copy.gracefulRestartHelper;
        this.gracefulRestartDisabled = copy.gracefulRestartDisabled;
        this.distributeListIn = copy.distributeListIn;
        this.distributeListOut = copy.distributeListOut;
        this.routeMapIn = copy.routeMapIn;
        this.routeMapOut = copy.routeMapOut;
        this.prefixListIn = copy.prefixListIn;
        this.prefixListOut = copy.prefixListOut;
        this.filterListIn = copy.filterListIn;
        this.filterListOut = copy.filterListOut;
        this.maximumPrefixEnabled = copy.maximumPrefixEnabled;
        this.maximumPrefixLimit = copy.maximumPrefixLimit;
        this.maximumPrefixThreshold = copy.maximumPrefixThreshold;
        this.maximumPrefixRestart = copy.maximumPrefixRestart;
        this.allowAsOverride = copy.allowAsOverride;
        this.maximumPrefixRestartInterval = copy.maximumPrefixRestartInterval;
        this.maximumPrefixWarningOnly = copy.maximumPrefixWarningOnly;
        this.keepaliveInterval = copy.keepaliveInterval;
        this.holdTime = copy.holdTime;
        this.minimumHoldTime = copy.minimumHoldTime;
        this.timersEnabled = copy.timersEnabled;
        this.localAs = copy.localAs;
        this.localAsNumber = copy.localAsNumber;
        this.localAsDualAs = copy.localAsDualAs;
        this.localAsNoPrepend = copy.localAsNoPrepend;
        this.localAsReplaceAs = copy.localAsReplaceAs;
        this.defaultOriginate = copy.defaultOriginate;
        this.defaultOriginateRouteMap = copy.defaultOriginateRouteMap;
        this.advertisementInterval = copy.advertisementInterval;
        this.removePrivateAs = copy.removePrivateAs;
        // Rebuilt with this object as owner from the source's entries, so that edits to the copy's
        // list stay out of the original.
        this.addressFamily = new EntryList(this, copy.addressFamily);
        this.passwordEnabled = copy.passwordEnabled;
        this.passwordEncryption = copy.passwordEncryption;
        this.password = copy.password;
        this.keyChain = copy.keyChain;
        this.sendCommunity = copy.sendCommunity;
        this.nextHopSelf = copy.nextHopSelf;
        this.ebgpMultihopEnabled = copy.ebgpMultihopEnabled;
        this.ebgpMultihopCount = copy.ebgpMultihopCount;
        this.disableConnectedCheck = copy.disableConnectedCheck;
        this.ttlSecurity = copy.ttlSecurity;
        this.ttlSecurityHops = copy.ttlSecurityHops;
        this.weight = copy.weight;
        this.addressVersion = copy.addressVersion;
        this.transportPathMtuDiscovery = copy.transportPathMtuDiscovery;
        this.transportConnectionMode = copy.transportConnectionMode;
    }

    /**
     * Goes through the copy constructor instead of super.clone, so the result has exactly the
     * fields that constructor carries over.
     */
    @Override
    public BgpNeighbor clone() {
        return new BgpNeighbor(this);
    }

    /**
     * Compares every setting, including the address-family list, through bothEqual for objects and
     * == for flags. generateDelta uses this to return early when nothing differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BgpNeighbor)) {
            return false;
        }
        final BgpNeighbor rhs = (BgpNeighbor) obj;
        return bothEqual(address, rhs.address) &&
                activated == rhs.activated &&
                shutdown == rhs.shutdown &&
                bothEqual(remoteAs, rhs.remoteAs) &&
                bothEqual(description, rhs.description) &&
                gracefulRestart == rhs.gracefulRestart &&
                gracefulRestartHelper == rhs.gracefulRestartHelper &&
                gracefulRestartDisabled == rhs.gracefulRestartDisabled &&
                bothEqual(distributeListIn, rhs.distributeListIn) &&
                bothEqual(distributeListOut, rhs.distributeListOut) &&
                bothEqual(routeMapIn, rhs.routeMapIn) &&
                bothEqual(routeMapOut, rhs.routeMapOut) &&
                bothEqual(prefixListIn, rhs.prefixListIn) &&
                bothEqual(prefixListOut, rhs.prefixListOut) &&
                bothEqual(filterListIn, rhs.filterListIn) &&
                bothEqual(filterListOut, rhs.filterListOut) &&
                maximumPrefixEnabled == rhs.maximumPrefixEnabled &&
                bothEqual(maximumPrefixLimit, rhs.maximumPrefixLimit) &&
                bothEqual(maximumPrefixThreshold, rhs.maximumPrefixThreshold) &&
                maximumPrefixRestart == rhs.maximumPrefixRestart &&
                allowAsOverride == rhs.allowAsOverride &&
                bothEqual(maximumPrefixRestartInterval, rhs.maximumPrefixRestartInterval) &&
                maximumPrefixWarningOnly == rhs.maximumPrefixWarningOnly &&
                localAs == rhs.localAs &&
                bothEqual(localAsNumber, rhs.localAsNumber) &&
                localAsNoPrepend == rhs.localAsNoPrepend &&
                localAsReplaceAs == rhs.localAsReplaceAs &&
                localAsDualAs == rhs.localAsDualAs &&
                bothEqual(keepaliveInterval, rhs.keepaliveInterval) &&
                bothEqual(holdTime, rhs.holdTime) &&
                bothEqual(minimumHoldTime, rhs.minimumHoldTime) &&
                timersEnabled == rhs.timersEnabled &&
                defaultOriginate == rhs.defaultOriginate &&
                bothEqual(defaultOriginateRouteMap, rhs.defaultOriginateRouteMap) &&
                bothEqual(advertisementInterval, rhs.advertisementInterval) &&
                removePrivateAs == rhs.removePrivateAs &&
                bothEqual(addressFamily, rhs.addressFamily) &&
                passwordEnabled == rhs.passwordEnabled &&
                bothEqual(passwordEncryption, rhs.passwordEncryption) &&
                bothEqual(password, rhs.password) &&
                bothEqual(keyChain, rhs.keyChain) &&
                sendCommunity == rhs.sendCommunity &&
                nextHopSelf == rhs.nextHopSelf &&
                ebgpMultihopEnabled == rhs.ebgpMultihopEnabled &&
                bothEqual(ebgpMultihopCount, rhs.ebgpMultihopCount) &&
                disableConnectedCheck == rhs.disableConnectedCheck &&
                ttlSecurity == rhs.ttlSecurity &&
                bothEqual(ttlSecurityHops, rhs.ttlSecurityHops) &&
                bothEqual(weight, rhs.weight) &&
                bothEqual(addressVersion, rhs.addressVersion) &&
                transportPathMtuDiscovery == rhs.transportPathMtuDiscovery &&
                bothEqual(transportConnectionMode, rhs.transportConnectionMode);
    }

    /**
     * Matches on the object key only, so two neighbors with the same address are key-equal even
     * when all their other settings differ.
     */
    @Override
    public boolean keyEquals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BgpNeighbor)) {
            return false;
        }
        final BgpNeighbor rhs = (BgpNeighbor) obj;
        return bothEqual(getObjectKey(), rhs.getObjectKey());
    }


    /**
     * The address is the identity. It is null until setAddress is called on a default-built
     * neighbor.
     */
    @Override
    public String getObjectKey() {
        return address;
    }

    /**
     * Changing the address also changes the key and the "neighbor <address>" prefix of every
     * command generated afterwards. As with every setter here, storing an equal value leaves the
     * modified state alone.
     */
    public void setAddress(String val) {
        if (!bothEqual(address, val)) {
            address = val;
            setModified();
        }
    }

    public String getAddress() {
        return address;
    }

    public void setActivated(boolean val) {
        if (activated != val) {
            activated = val;
            setModified();
        }
    }

    public boolean isActivated() {
        return activated;
    }

    public void setShutdown(boolean val) {
        if (shutdown != val) {
            shutdown = val;
            setModified();
        }
    }

    public boolean isShutdown() {
        return shutdown;
    }

    /**
     * Stored without validation. A null here would reach generateDelta as the text "null" through
     * string concatenation.
     */
    public void setRemoteAs(String val) {
        if (!bothEqual(remoteAs, val)) {
            remoteAs = val;
            setModified();
        }
    }

    public String getRemoteAs() {
        return remoteAs;
    }

    /**
     * Stored as given; the text is not trimmed or cut to MAX_DESCRIPTION_LENGTH here.
     */
    public void setDescription(String val) {
        if (!bothEqual(description, val)) {
            description = val;
            setModified();
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * This switch alone renders nothing; gracefulRestartCommand also needs the helper or disabled
     * flag.
     */
    public void setGracefulRestart(boolean val) {
        if (gracefulRestart != val) {
            gracefulRestart = val;
            setModified();
        }
    }

    public boolean isGracefulRestart() {
        return gracefulRestart;
    }

    /**
     * Takes precedence over gracefulRestartDisabled: when both are set, only "graceful-restart" is
     * rendered.
     */
    public void setGracefulRestartHelper(boolean val) {
        if (gracefulRestartHelper != val) {
            gracefulRestartHelper = val;
            setModified();
        }
    }

    public boolean isGracefulRestartHelper() {
        return gracefulRestartHelper;
    }

    public void setGracefulRestartDisabled(boolean val) {
        if (gracefulRestartDisabled != val) {
            gracefulRestartDisabled = val;
            setModified();
        }
    }

    public boolean isGracefulRestartDisabled() {
        return gracefulRestartDisabled;
    }

    public String getDistributeListIn() { return distributeListIn; }

    /**
     * Besides the value, whether this is the sentinel decides the order in which the inbound
     * distribute-list and prefix-list deltas are emitted.
     */
    public void setDistributeListIn(String val) {
        if (!bothEqual(distributeListIn, val)) {
            distributeListIn = val;
            setModified();
        }
    }

    public String getDistributeListOut() {
        return distributeListOut;
    }

    /**
     * The outbound counterpart: whether this holds the sentinel decides the order of the outbound
     * distribute-list and prefix-list deltas in generateDelta.
     */
    public void setDistributeListOut(String val) {
        if (!bothEqual(distributeListOut, val)) {
            distributeListOut = val;
            setModified();
        }
    }

    public String getRouteMapIn() {
        return routeMapIn;
    }

    public void setRouteMapIn(String val) {
        if (!bothEqual(routeMapIn, val)) {
            routeMapIn = val;
            setModified();
        }
    }

    public String getRouteMapOut() {
        return routeMapOut;
    }

    public void setRouteMapOut(String val) {
        if (!bothEqual(routeMapOut, val)) {
            routeMapOut = val;
            setModified();
        }
    }

    public String getPrefixListIn() { return prefixListIn; }

    public void setPrefixListIn(String val) {
        if (!bothEqual(prefixListIn, val)) {
            prefixListIn = val;
            setModified();
        }
    }

    public String getPrefixListOut() {
        return prefixListOut;
    }

    public void setPrefixListOut(String val) {
        if (!bothEqual(prefixListOut, val)) {
            prefixListOut = val;
            setModified();
        }
    }

    public String getFilterListIn() { return filterListIn; }

    public void setFilterListIn(String val) {
        if (!bothEqual(filterListIn, val)) {
            filterListIn = val;
            setModified();
        }
    }

    public String getFilterListOut() {
        return filterListOut;
    }

    public void setFilterListOut(String val) {
        if (!bothEqual(filterListOut, val)) {
            filterListOut = val;
            setModified();
        }
    }

    public boolean isMaximumPrefixEnabled() {
        return maximumPrefixEnabled;
    }

    public void setMaximumPrefixEnabled(boolean val) {
        if (maximumPrefixEnabled != val) {
            maximumPrefixEnabled = val;
            setModified();
        }
    }

    public String getMaximumPrefixLimit() {
        return maximumPrefixLimit;
    }

    /**
     * Kept as text and appended verbatim as the first token of the maximum-prefix value.
     */
    public void setMaximumPrefixLimit(String val) {
        if (!bothEqual(maximumPrefixLimit, val)) {
            maximumPrefixLimit = val;
            setModified();
        }
    }

    public boolean isMaximumPrefixRestart() {
        return maximumPrefixRestart;
    }

    /**
     * Gates both the restart interval and warning-only: without it, maximumPrefixValue stops after
     * the threshold.
     */
    public void setMaximumPrefixRestart(boolean val) {
        if (maximumPrefixRestart != val) {
            maximumPrefixRestart = val;
            setModified();
        }
    }

    public String getMaximumPrefixThreshold() {
        return maximumPrefixThreshold;
    }

    public void setMaximumPrefixThreshold(String val) {
        if (!bothEqual(maximumPrefixThreshold, val)) {
            maximumPrefixThreshold = val;
            setModified();
        }
    }

    public boolean isAllowAsOverride() {
        return allowAsOverride;
    }

    public void setAllowAsOverride(boolean val) {
        if (allowAsOverride != val) {
            allowAsOverride = val;
            setModified();
        }
    }

    public String getMaximumPrefixRestartInterval() {
        return maximumPrefixRestartInterval;
    }

    public void setMaximumPrefixRestartInterval(String val) {
        if (!bothEqual(maximumPrefixRestartInterval, val)) {
            maximumPrefixRestartInterval = val;
            setModified();
        }
    }

    public boolean isMaximumPrefixWarningOnly() {
        return maximumPrefixWarningOnly;
    }

    /**
     * When set together with maximumPrefixRestart, "warning-only" is rendered instead of the
     * restart interval, which is then ignored.
     */
    public void setMaximumPrefixWarningOnly(boolean val) {
        if (maximumPrefixWarningOnly != val) {
            maximumPrefixWarningOnly = val;
            setModified();
        }
    }

    public String getKeepaliveInterval() {
        return keepaliveInterval;
    }

    /**
     * Appended verbatim as the first timer token once timers are enabled; the empty default would
     * render as an empty token.
     */
    public void setKeepaliveInterval(String val) {
        if (!bothEqual(keepaliveInterval, val)) {
            keepaliveInterval = val;
            setModified();
        }
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String val) {
        if (!bothEqual(holdTime, val)) {
            holdTime = val;
            setModified();
        }
    }

    public String getMinimumHoldTime() {
        return minimumHoldTime;
    }

    /**
     * Optional third timer token. Pass an empty string, not null, to leave it out, since
     * timersValue calls isEmpty on it.
     */
    public void setMinimumHoldTime(String val) {
        if (!bothEqual(minimumHoldTime, val)) {
            minimumHoldTime = val;
            setModified();
        }
    }

    public boolean isTimersEnabled() {
        return timersEnabled;
    }

    public void setTimersEnabled(boolean val) {
        if (timersEnabled != val) {
            timersEnabled = val;
            setModified();
        }
    }

    public boolean isLocalAsEnabled() {
        return localAs;
    }

    /**
     * Master switch checked by every term of localAsValue.
     */
    public void setLocalAsEnabled(boolean val) {
        if (localAs != val) {
            localAs = val;
            setModified();
        }
    }

    public String getLocalAsNumber() {
        return localAsNumber;
    }

    public void setLocalAsNumber(String val) {
        if (!bothEqual(localAsNumber, val)) {
            localAsNumber = val;
            setModified();
        }
    }

    public boolean isLocalAsDualAs() {
        return localAsDualAs;
    }

    /**
     * Only rendered when local-as, no-prepend and replace-as are all enabled as well.
     */
    public void setLocalAsDualAs(boolean val) {
        if (localAsDualAs != val) {
            localAsDualAs = val;
            setModified();
        }
    }

    public boolean isLocalAsNoPrepend() { return localAsNoPrepend; }

    /**
     * Also a precondition for replace-as and dual-as in localAsValue.
     */
    public void setLocalAsNoPrepend(boolean val) {
        if (localAsNoPrepend != val) {
            localAsNoPrepend = val;
            setModified();
        }
    }

    public boolean isLocalAsReplaceAs() { return localAsReplaceAs; }

    /**
     * Only rendered when no-prepend is enabled too, and is itself required for dual-as.
     */
    public void setLocalAsReplaceAs(boolean val) {
        if (localAsReplaceAs != val) {
            localAsReplaceAs = val;
            setModified();
        }
    }

    public boolean isDefaultOriginate() {
        return defaultOriginate;
    }

    public void setDefaultOriginate(boolean val) {
        if (defaultOriginate != val) {
            defaultOriginate = val;
            setModified();
        }
    }

    public String getDefaultOriginateRouteMap() {
        return defaultOriginateRouteMap;
    }

    /**
     * The sentinel means default-originate is rendered without a route-map clause.
     */
    public void setDefaultOriginateRouteMap(String val) {
        if (!bothEqual(defaultOriginateRouteMap, val)) {
            defaultOriginateRouteMap = val;
            setModified();
        }
    }

    public String getAdvertisementInterval() {
        return advertisementInterval;
    }

    public void setAdvertisementInterval(String val) {
        if (!bothEqual(advertisementInterval, val)) {
            advertisementInterval = val;
            setModified();
        }
    }

    public boolean isRemovePrivateAs() {
        return removePrivateAs;
    }

    public void setRemovePrivateAs(boolean val) {
        if (removePrivateAs != val) {
            removePrivateAs = val;
            setModified();
        }
    }

    public boolean isPasswordEnabled() {
        return passwordEnabled;
    }

    public void setPasswordEnabled(boolean val) {
        if (passwordEnabled != val) {
            passwordEnabled = val;
            setModified();
        }
    }

    public String getPasswordEncryption() {
        return passwordEncryption;
    }

    /**
     * Any value other than "0" is written, followed by a space, before the password text.
     */
    public void setPasswordEncryption(String val) {
        if (!bothEqual(passwordEncryption, val)) {
            passwordEncryption = val;
            setModified();
        }
    }

    public String getPassword() {
        return password;
    }

    /**
     * Appended verbatim after the optional encryption prefix whenever passwordEnabled is true.
     */
    public void setPassword(String val) {
        if (!bothEqual(password, val)) {
            password = val;
            setModified();
        }
    }

    public String getKeyChain() {
        return keyChain;
    }

    public void setKeyChain(String val) {
        if (!bothEqual(keyChain, val)) {
            keyChain = val;
            setModified();
        }
    }

    public boolean isSendCommunity() {
        return sendCommunity;
    }

    public void setSendCommunity(boolean val) {
        if (sendCommunity != val) {
            sendCommunity = val;
            setModified();
        }
    }

    public boolean isNextHopSelf() {
        return nextHopSelf;
    }

    public void setNextHopSelf(boolean val) {
        if (nextHopSelf != val) {
            nextHopSelf = val;
            setModified();
        }
    }

    public boolean isEbgpMultihopEnabled() {
        return ebgpMultihopEnabled;
    }

    public void setEbgpMultihopEnabled(boolean val) {
        if (ebgpMultihopEnabled != val) {
            ebgpMultihopEnabled = val;
            setModified();
        }
    }

    public String getEbgpMultihopCount() {
        return ebgpMultihopCount;
    }

    /**
     * An empty or null count suppresses the ebgp-multihop value even while the flag is on.
     */
    public void setEbgpMultihopCount(String val) {
        if (!bothEqual(ebgpMultihopCount, val)) {
            ebgpMultihopCount = val;
            setModified();
        }
    }

    public boolean isDisableConnectedCheck() {
        return disableConnectedCheck;
    }

    public void setDisableConnectedCheck(boolean val) {
        if (disableConnectedCheck != val) {
            disableConnectedCheck = val;
            setModified();
        }
    }

    public boolean isTtlSecurity() {
        return ttlSecurity;
    }

    /**
     * Besides the value, this flag decides whether the ttl-security delta is emitted before or
     * after the ebgp-multihop delta.
     */
    public void setTtlSecurity(boolean val) {
        if (ttlSecurity != val) {
            ttlSecurity = val;
            setModified();
        }
    }

    public String getTtlSecurityHops() {
        return ttlSecurityHops;
    }

    /**
     * Null and empty are both tolerated and render nothing.
     */
    public void setTtlSecurityHops(String val) {
        if (!bothEqual(ttlSecurityHops, val)) {
            ttlSecurityHops = val;
            setModified();
        }
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String val) {
        if (!bothEqual(weight, val)) {
            weight = val;
            setModified();
        }
    }

    public String getAddressVersion() {
        return addressVersion;
    }

    /**
     * Only the distinction between "Default" and everything else matters when rendering.
     */
    public void setAddressVersion(String val) {
        if (!bothEqual(addressVersion, val)) {
            addressVersion = val;
            setModified();
        }
    }

    public boolean isTransportPathMtuDiscovery() {
        return transportPathMtuDiscovery;
    }

    public void setTransportPathMtuDiscovery(boolean val) {
        if (transportPathMtuDiscovery != val) {
            transportPathMtuDiscovery = val;
            setModified();
        }
    }

    public String getTransportConnectionMode() {
        return transportConnectionMode;
    }

    /**
     * Must be non-null because equals is called on it; "Default" means no mode is rendered.
     */
    public void setTransportConnectionMode(String val) {
        if (!bothEqual(transportConnectionMode, val)) {
            transportConnectionMode = val;
            setModified();
        }
    }

    /**
     * Narrows the inherited owner to NeighborSet. An owner of another type would throw
     * ClassCastException here and in getCommandContext.
     */
    @Override
    public NeighborSet getOwner() {
        return (NeighborSet) super.getOwner();
    }

    /**
     * Resolves the owner's router. Both generateDelete and generateDelta take their mode command
     * from this object, so a neighbor without an owner cannot generate commands.
     */
    public AddressFamily getCommandContext() {
        return getOwner().getRouter();
    }

    /**
     * Delegates to addEntry on the owned list with the three given strings and returns the entry
     * that call yields.
     */
    public ConditionalAdvertise lookupAddressFamily(String family, String instance,
                                                    String routeMap) {
        return addressFamily.addEntry(family, instance,
                routeMap);
    }

    public EntryList getAddressFamily() {
        return addressFamily;
    }

    /**
     * Clears this object's own modified state first, then the state of the owned list.
     */
    @Override
    public void resetModified() {
        super.resetModified();
        addressFamily.resetModified();
    }

    /**
     * Runs the superclass update first and then forwards the call to the owned address-family
     * list.
     */
    @Override
    public void updateReferences() {
        super.updateReferences();
        addressFamily.updateReferences();
    }

    private String remoteAsCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("remote-as {0}");
        return valueString.toString();
    }

    /**
     * Carries no placeholder because it is only passed to addFlagDelta together with the flag
     * pair.
     */
    private String activateCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("activate");
        return valueString.toString();
    }

    private String shutdownCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("shutdown");
        return valueString.toString();
    }

    /**
     * Has no placeholder of its own. generateDelta adds " {0}" for the set form and uses the bare
     * text for the "no" form.
     */
    private String descriptionCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("description");
        return valueString.toString();
    }

    /**
     * Renders "graceful-restart" when the helper flag is on, or "graceful-restart disable" when
     * only the disabled flag is on. It renders an empty string when gracefulRestart is off or
     * neither sub-flag is set.
     */
    private String gracefulRestartCommand() {
        final StringBuilder graceful = new StringBuilder();
        if (gracefulRestart) {
            if (gracefulRestartHelper) {
                graceful.append("graceful-restart");
            }
            else if (gracefulRestartDisabled) {
                graceful.append("graceful-restart");
                graceful.append(" ");
                graceful.append("disable");
            }
        }
        return graceful.toString();
    }

    private String haModeCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("ha-mode");
        return valueString.toString();
    }

    /**
     * "in" picks the inbound field and any other text picks the outbound one. For example,
     * distributeListIn "10" renders "10 in", while the sentinel renders an empty string.
     */
    private String distributeListValue(final String inOut) {
        final StringBuilder value = new StringBuilder();
        final String inOutVal =
                inOut.equals("in") ? distributeListIn : distributeListOut;
        if (!inOutVal.equals("-- None --")) {
            value.append(inOutVal);
            value.append(" ");
            value.append(inOut);
        }
        return value.toString();
    }

    private String distributeListPrefix(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("distribute-list");
        return valueString.toString();
    }

    /**
     * Same selection rule as distributeListValue, applied to the route maps. For example,
     * routeMapOut "RM" renders "RM out".
     */
    private String routeMapValue(final String inOut) {
        final StringBuilder value = new StringBuilder();
        final String inOutVal = inOut.equals("in") ? routeMapIn : routeMapOut;
        if (!inOutVal.equals("-- None --")) {
            value.append(inOutVal);
            value.append(" ");
            value.append(inOut);
        }
        return value.toString();
    }

    private String routeMapPrefix(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("route-map");
        return valueString.toString();
    }

    /**
     * Same pattern for prefix lists: a named list renders as "<name> <direction>", the sentinel as
     * an empty string.
     */
    private String prefixListValue(final String inOut) {
        final StringBuilder value = new StringBuilder();
        final String inOutVal = inOut.equals("in") ? prefixListIn : prefixListOut;
        if (!inOutVal.equals("-- None --")) {
            value.append(inOutVal);
            value.append(" ");
            value.append(inOut);
        }
        return value.toString();
    }

    private String prefixListPrefix(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("prefix-list");
        return valueString.toString();
    }

    /**
     * Same pattern for filter lists; the direction word is appended exactly as passed.
     */
    private String filterListValue(final String inOut) {
        final StringBuilder value = new StringBuilder();
        final String inOutVal =
                inOut.equals("in") ? filterListIn : filterListOut;
        if (!inOutVal.equals("-- None --")) {
            value.append(inOutVal);
            value.append(" ");
            value.append(inOut);
        }
        return value.toString();
    }

    private String filterListPrefix(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("filter-list");
        return valueString.toString();
    }

    private String maximumPrefixCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("maximum-prefix");
        return valueString.toString();
    }

    /**
     * Renders "limit threshold" and adds the restart clause only when restart is on. For example,
     * limit 1000, threshold 75, restart on, warning-only off and interval 30 give "1000 75 restart
     * 30". It renders an empty string while disabled.
     */
    private String maximumPrefixValue() {
        final StringBuilder value = new StringBuilder();
        if (maximumPrefixEnabled) {
            value.append(maximumPrefixLimit);
            value.append(" ");
            value.append(maximumPrefixThreshold);
            if (maximumPrefixRestart) {
                value.append(" ");
                String set =
                        maximumPrefixWarningOnly ? "warning-only" : "restart " + maximumPrefixRestartInterval;
                value.append(set);
            }
        }
        return value.toString();
    }

    private String defaultOriginateCommand() {
        final StringBuilder value = new StringBuilder();
        if (defaultOriginate) {
            value.append("neighbor");
            value.append(" ");
            value.append(address);
            value.append(" ");
            value.append("default-originate");
            if (!defaultOriginateRouteMap.equals("-- None --")) {
                value.append(" ");
                value.append("route-map");
                value.append(" ");
                value.append(defaultOriginateRouteMap);
            }
        }
        return value.toString();
    }

    private String removePrivateAsCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("remove-private-as");
        return valueString.toString();
    }

    private String advertisementIntervalCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("advertisement-interval");
        return valueString.toString();
    }

    /**
     * Renders "keepalive hold", with " min" appended when the minimum hold time is non-empty. For
     * example, 30, 90 and "" give "30 90". Disabled timers render an empty string.
     */
    private String timersValue() {
        final StringBuilder value = new StringBuilder();
        if (timersEnabled) {
            value.append(keepaliveInterval);
            value.append(" ");
            value.append(holdTime);
            if (!minimumHoldTime.isEmpty()) {
                value.append(" ");
                value.append(minimumHoldTime);
            }
        }
        return value.toString();
    }

    private String timersPrefix(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("timers");
        return valueString.toString();
    }

    /**
     * Each modifier needs all the earlier ones. With local-as on and number "65001", no-prepend
     * on, replace-as off and dual-as on, the result is "65001 no-prepend"; dual-as is dropped
     * because replace-as is off.
     */
    private String localAsValue() {
        final StringBuilder value = new StringBuilder();
        String as = localAs ? localAsNumber + "" : "";
        value.append(as);
        String noPrepend = (localAs && localAsNoPrepend) ? " no-prepend" : "";
        value.append(noPrepend);
        String replaceAs =
                (localAs && localAsNoPrepend && localAsReplaceAs) ? " replace-as" : "";
        value.append(replaceAs);
        String dualAs = (localAs && localAsNoPrepend && localAsReplaceAs && localAsDualAs) ? " dual-as" : "";
        value.append(dualAs);
        // Trimming removes the leading space left when the number is empty. For example, "" plus "
        // no-prepend" becomes "no-prepend".
        return value.toString().trim();
    }

    private String localAsPrefix(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("local-as");
        return valueString.toString();
    }

    private String sendCommunityCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("send-community");
        return valueString.toString();
    }

    private String nextHopSelfCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("next-hop-self");
        return valueString.toString();
    }

    private String disableConnectedCheckCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("disable-connected-check");
        return valueString.toString();
    }

    /**
     * The output is only ever empty or the single token "4".
     */
    private String versionValue() {
        final StringBuilder value = new StringBuilder();
        if (!addressVersion.equals("Default")) {
            value.append("4");
        }
        return value.toString();
    }

    private String versionCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("version");
        return valueString.toString();
    }

    private String weightCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("weight");
        return valueString.toString();
    }

    /**
     * Only the non-default state, discovery switched off, is rendered, as "disable".
     */
    private String transportPathMtuValue() {
        final StringBuilder value = new StringBuilder();
        if (!transportPathMtuDiscovery) {
            value.append("disable");
        }
        return value.toString();
    }

    private String transportPathMtuCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("transport");
        valueString.append(" ");
        valueString.append("path-mtu-discovery");
        return valueString.toString();
    }

    /**
     * Maps "Default" to an empty string and otherwise passes the mode text through, trimmed.
     */
    private String transportConnectionModeValue() {
        final StringBuilder value = new StringBuilder();
        value.append(transportConnectionMode.equals("Default") ? "" : transportConnectionMode);
        return value.toString().trim();
    }

    private String transportConnectionModeCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("transport");
        valueString.append(" ");
        valueString.append("connection-mode");
        return valueString.toString();
    }

    /**
     * For example, the flag on with hops "2" renders "hops 2". The flag off, or a null or empty
     * hop count, renders an empty string.
     */
    private String ttlSecurityValue() {
        final StringBuilder value = new StringBuilder();
        if (ttlSecurity && ttlSecurityHops != null && !ttlSecurityHops.isEmpty()) {
            value.append("hops");
            value.append(" ");
            value.append(ttlSecurityHops);
        }
        return value.toString();
    }

    private String ttlSecurityCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("ttl-security");
        return valueString.toString();
    }

    /**
     * Renders the count alone. The flag and a non-empty count are both required.
     */
    private String ebgpMultihopValue() {
        final StringBuilder value = new StringBuilder();
        if (ebgpMultihopEnabled && ebgpMultihopCount != null && !ebgpMultihopCount.isEmpty()) {
            value.append(ebgpMultihopCount);
        }
        return value.toString();
    }

    private String ebgpMultihopCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("ebgp-multihop");
        return valueString.toString();
    }

    /**
     * For example, encryption "7" with password text p renders "7 p", while encryption "0" renders
     * just "p". Disabled renders empty, and a null password would appear as "null".
     */
    private String passwordValue() {
        final StringBuilder value = new StringBuilder();
        if (passwordEnabled) {
            if (!passwordEncryption.equals("0")) {
                value.append(passwordEncryption);
                value.append(" ");
            }
            value.append(password);
        }
        return value.toString();
    }

    private String passwordCommand(final String command) {
        final StringBuilder valueString = new StringBuilder();
        valueString.append(command);
        valueString.append(" ");
        valueString.append("password");
        return valueString.toString();
    }

    /**
     * Removes the whole neighbor with a single "no neighbor <address>" line instead of undoing
     * each setting.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {

        // The mode command is set before the line is appended, so the removal is issued in the
        // owning router's address-family context.
        setModeCommand(getCommandContext().getAddressFamilyCommand());
        String setting = "neighbor " + address;
        appendLine(commands, "no " + setting);
    }

    /**
     * Returns the same "neighbor <address>" prefix that generateDelta builds into every one of its
     * templates.
     */
    public String getNeighborCommand() {
        return "neighbor " + address;
    }

    /**
     * Compares co with this object and hands each old/new pair to the inherited helpers in a fixed
     * order. Each pair is either two rendered value strings or two raw fields, with a template
     * built from "neighbor <address>".
     */
    @Override
    public void generateDelta(ConfigObject co, Vector<ConfigSetting> commands) {
        // Equal objects produce no commands. Equality covers the address-family list too, so its
        // delta is also skipped.
        if (co != null && equals(co)) {
            return;
        }

        // The cast requires co to be a BgpNeighbor or null; any other type throws
        // ClassCastException.
        BgpNeighbor old = (BgpNeighbor) co;
        if (old == null) {
            // With no old object, the baseline holds the initializer defaults, with activation on
            // and threshold "75". A new neighbor is therefore compared against those defaults, and
            // only its non-default settings differ.
            old = new BgpNeighbor();
            old.setActivated(true);
            old.setMaximumPrefixThreshold("75");
        }

        String command = "neighbor " + address;

        // Set once, before any delta, so every command below is issued under the owning router's
        // address-family command.
        setModeCommand(getCommandContext().getAddressFamilyCommand());

        // Appending "" makes both sides plain strings, and a null remote-as becomes the text
        // "null" on that side.
        addStringDeltaSimple(commands, old.remoteAs + "", remoteAs + "", remoteAsCommand(command));
        addFlagDelta(commands, old.activated, activated, activateCommand(command));
        // The plain variant is given both a set template with a placeholder and an explicit "no
        // ... description" command.
        addStringDeltaPlain(commands, old.description, description, descriptionCommand(command) + " {0}", "no " + descriptionCommand(command));

        addFlagDelta(commands, old.shutdown, shutdown, shutdownCommand(command));
        // Both sides render the graceful-restart text, so turning it on, turning it off or
        // switching between helper and disable each shows up as a string difference.
        addStringDeltaSimple(commands, old.gracefulRestartCommand(), gracefulRestartCommand(), haModeCommand(command) + " {0}");

        // Without an inbound distribute list the access-list delta is emitted before the prefix-list delta
        String order[] = { "prefix-list", "access-list" };
        if (distributeListIn.equals("-- None --")) {
            order[0] = "access-list";
            order[1] = "prefix-list";
        }
        // The array always holds both names, so each delta runs exactly once; only the order
        // changes. "access-list" is the internal tag for the distribute-list delta.
        for (String in : order) {
            if (in.equals("access-list")) {
                addStringDeltaSimple(commands, old.distributeListValue("in"), distributeListValue("in"), distributeListPrefix(command) + " {0}");
            }
            else if (in.equals("prefix-list")) {
                addStringDeltaSimple(commands, old.prefixListValue("in"), prefixListValue("in"), prefixListPrefix(command) + " {0}");
            }
        }

        // Same ordering rule for the outbound direction
        String order2[] = { "prefix-list", "access-list" };
        if (distributeListOut.equals("-- None --")) {
            order2[0] = "access-list";
            order2[1] = "prefix-list";
        }
        // Same two-pass loop for the outbound direction, with the order taken from
        // distributeListOut.
        for (String out : order2) {
            if (out.equals("access-list")) {
                addStringDeltaSimple(commands, old.distributeListValue("out"), distributeListValue("out"), distributeListPrefix(command) + " {0}");
            }
            else if (out.equals("prefix-list")) {
                addStringDeltaSimple(commands, old.prefixListValue("out"), prefixListValue("out"), prefixListPrefix(command) + " {0}");
            }
        }

        // Route maps have no ordering rule: the inbound delta always comes before the outbound
        // one.
        addStringDeltaSimple(commands, old.routeMapValue("in"), routeMapValue("in"), routeMapPrefix(command) + " {0}");
        addStringDeltaSimple(commands, old.routeMapValue("out"), routeMapValue("out"), routeMapPrefix(command) + " {0}");

        addStringDeltaSimple(commands, old.filterListValue("in"), filterListValue("in"), filterListPrefix(command) + " {0}");
        addStringDeltaSimple(commands, old.filterListValue("out"), filterListValue("out"), filterListPrefix(command) + " {0}");

        // Any change in enablement, limit, threshold, restart, interval or warning-only alters the
        // rendered string, so all of them are compared as one value.
        addStringDeltaSimple(commands, old.maximumPrefixValue(), maximumPrefixValue(), maximumPrefixCommand(command) + " {0}");
        // The template holds only " {0}" because defaultOriginateCommand already renders the full
        // command.
        addStringDeltaSimple(commands, old.defaultOriginateCommand(), defaultOriginateCommand(), " {0}");

        addStringDeltaSimple(commands, old.advertisementInterval, advertisementInterval, advertisementIntervalCommand(command) + " {0}");

        addFlagDelta(commands, old.removePrivateAs, removePrivateAs, removePrivateAsCommand(command));

        // The address-family entries produce their own delta against the old object's list at this
        // point, between the per-neighbor settings above and the timers below.
        addressFamily.generateDelta(old.addressFamily, commands);

        // The mtu parser is set just before the timers delta and reset right after it, so only the
        // timers command gets it; reordering these three lines would change which commands use it.
        setResponseParser(ResponseParser.mtuParser);
        addStringDeltaSimple(commands, old.timersValue(), timersValue(), timersPrefix(command) + " {0}");
        setDefaultResponseParser();
        addFlagDelta(commands, old.sendCommunity, sendCommunity, sendCommunityCommand(command));

        addFlagDelta(commands, old.nextHopSelf, nextHopSelf, nextHopSelfCommand(command));

        addFlagDelta(commands, old.disableConnectedCheck, disableConnectedCheck, disableConnectedCheckCommand(command));

        // Since versionValue renders only "" or "4", switching between two non-default version
        // texts produces no difference.
        addStringDeltaSimple(commands, old.versionValue(), versionValue(), versionCommand(command) + " {0}");

        // Weight is compared raw, so null and empty count as different values.
        addStringDeltaSimple(commands, old.weight, weight, weightCommand(command) + " {0}");
        addStringDeltaSimple(commands, old.transportPathMtuValue(), transportPathMtuValue(), transportPathMtuCommand(command) + " {0}");
        addStringDeltaSimple(commands, old.transportConnectionModeValue(), transportConnectionModeValue(), transportConnectionModeCommand(command) + " {0}");

        // Without TTL security the ttl-security delta is emitted before the ebgp-multihop delta
        String order3[] = { "ebgp-multihop", "ttl-security" };
        if (!ttlSecurity) {
            order3[0] = "ttl-security";
            order3[1] = "ebgp-multihop";
        }
        // Same ordering device as the list loops: with TTL security on, the ebgp-multihop delta
        // runs first, and otherwise the ttl-security delta does.
        for (String out : order3) {
            if (out.equals("ttl-security")) {
                addStringDeltaSimple(commands, old.ttlSecurityValue(), ttlSecurityValue(), ttlSecurityCommand(command) + " {0}");
            }
            else if (out.equals("ebgp-multihop")) {
                addStringDeltaSimple(commands, old.ebgpMultihopValue(), ebgpMultihopValue(), ebgpMultihopCommand(command) + " {0}");
            }
        }

        // The rendered password, encryption prefix included, is compared as one string, so
        // changing either part shows up as a difference.
        addStringDeltaSimple(commands, old.passwordValue(), passwordValue(), passwordCommand(command) + " {0}");
        // Local-as is compared last, as the fully rendered value, so toggling any modifier flag
        // that passes the chain in localAsValue changes the string.
        addStringDeltaSimple(commands, old.localAsValue(), localAsValue(), localAsPrefix(command) + " {0}");
    }
}
