/*
 * InterfaceBase holds the editable model of one firewall interface: on/off and role flags, names,
 * VLAN and cluster ids, EtherChannel, redundant-member and flow-control settings, and queue,
 * buffer and bandwidth sizing. Most setters compare the new value with the old one and call
 * setModified only on a real change. A few record the value without marking anything. Several
 * getters fill device-dependent defaults from the Firewall singleton on first read and keep them.
 * Field initializers query MainFrameController.currentDevice() while the object is built. The
 * owner's type (Firewall, SystemConfig or DeviceConfig) decides how sibling interfaces are found.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Name-related accessors throw IllegalArgumentException here. A concrete subclass has to supply
 * getDisplayName and isPhysical before equals, the interface-kind tests, the speed and media
 * choices or the owner lookups can work.
 */
public abstract class InterfaceBase extends ConfigObject {
    /** Hardware port types the add-Ethernet form offers (blade slots 1..3); slot 1 takes no sub-port. */
    public static final String[] HARDWARE_TYPES = { "Ethernet1", "Ethernet2", "Ethernet3" };
	
	/**
	 * A -1 sentinel for "not configured". lacpPortPriority starts at this value, and so does
	 * duplexSetting on a known model.
	 */
	public static final int NOT_SET = -1;

	public static final int ZERO = 0;

	public static final int ONE = 1;

	public static final int MAX_VLAN_ID = 4094;

	public static final int FOUR = 4;

	public static final String MINUS_ONE_TEXT = "-1";

	public static final String ZERO_TEXT = "0";

	public static final int ONE_C = 1;

	public static final int VLAN_LIMIT = 4090;

	public static final int CODE_ZERO = 0;

	public static final int CODE_ONE = 1;

	public static final int CODE_TWO = 2;

	public static final int LEVEL_ONE = 1;

	public static final int LEVEL_TWO = 2;

	public static final int LEVEL_THREE = 3;

	public static final int LEVEL_FOUR = 4;

	public static final String REDUNDANT = "redundant";

	// Constant hash keeps consistency with the case-insensitive equals
	@Override
	public int hashCode() {
		// Equal objects must have equal hashes. Because equals folds case on the display name,
		// every instance returns the same hash and shares one bucket, so hashed collections fall
		// back to equals for every lookup.
		return 0;
	}

	/**
	 * Each accessor that only throws IllegalArgumentException here has to be overridden by any
	 * subclass whose callers reach it. A call on a subclass that leaves one in place fails at run
	 * time, not at compile time.
	 */
	public String getNameIf() {
		throw new IllegalArgumentException();
	}

	public String getDisplayName() {
		throw new IllegalArgumentException();
	}

	public String getBaseName() {
		throw new IllegalArgumentException();
	}

	public String getName() {
		throw new IllegalArgumentException();
	}

	public String getSpeed() {
		throw new IllegalArgumentException();
	}

	public String getDuplex() {
		throw new IllegalArgumentException();
	}

	public void setShutdown(boolean shutdown) {
		throw new IllegalArgumentException();
	}

	/** The interface's hardware name, as its display name gives it. */
	public String getInterfaceName() {
		return getDisplayName();
	}

	/**
	 * Unlike most setters in this class, this one calls setModified even when the flag already has
	 * the requested value.
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		setModified();
	}

	public boolean isDisabled() {
		return disabled;
	}

	/** DeviceConfig.getEnabledEntries lists the interfaces for which this is true. */
	public boolean isEnabled() {
		return !isDisabled();
	}

	/**
	 * The reserved flag is set without calling setModified, so changing it alone does not mark the
	 * interface as modified. isReserved reads the same flag.
	 */
	public boolean isReservedFlag() {
		return reservedFlag;
	}

	public void setReservedFlag(boolean reservedFlag) {
		this.reservedFlag = reservedFlag;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Reading this has a side effect. When the Firewall reports isSpecialModel and this interface
	 * is not a management port, defaultMgmt is stored as true and stays true on later reads.
	 * isManagement calls isPhysical, which throws unless a subclass overrides it.
	 */
	public boolean isDefaultMgmt() {
		if (Firewall.getInstance().isSpecialModel() && !isManagement()) {
			defaultMgmt = true;
		}
		return defaultMgmt;
	}

	/**
	 * setActive and setDefaultMgmt compare with the stored value first, so setting the same value
	 * twice marks the interface modified only once.
	 */
	public void setActive(boolean active) {
		if (active != this.active) {
			this.active = active;
			this.setModified();
		}
	}

	public void setDefaultMgmt(boolean defaultMgmt) {
		if (defaultMgmt != this.defaultMgmt) {
			this.defaultMgmt = defaultMgmt;
			this.setModified();
		}
	}

	/**
	 * The value -1 means "no value chosen yet". The first read picks a default in this order and
	 * stores it: ten-gigabit 64; on a mid model, GigabitEthernet0 or Management 8; on a mid model,
	 * GigabitEthernet1 48; otherwise 16. For example, a physical "GigabitEthernet1/0" on a mid
	 * model under version type three gets 48. With isVersionTypeThree false, every name tests
	 * false and the result is 16.
	 */
	public int getQueueSize() {
		final boolean is246 = Firewall.getInstance().isMidModel();
		// The default is computed only while the field is still -1. A value set earlier through
		// setQueueSize is returned as it is, even if the model or name has changed since.
		if (queueSize == -1) {
			if (isTenGig()) {
				queueSize = 64;
			} else if (is246 && (isGigabitEthernet0() || isManagement())) {
				queueSize = 8;
			} else if (is246 && isGigabitEthernet1()) {
				queueSize = 48;
			} else {
				queueSize = 16;
			}
		}
		return queueSize;
	}

	/**
	 * Passing -1 puts the field back in the unset state, so the next getQueueSize recomputes the
	 * model-dependent default.
	 */
	public void setQueueSize(int val) {
		if (val != queueSize) {
			queueSize = val;
			setModified();
		}
	}

	/**
	 * Works like getQueueSize, with different defaults: ten-gigabit 128; mid-model
	 * GigabitEthernet0 or Management 16; mid-model GigabitEthernet1 60; everything else 24. Each
	 * value is stored on first read, and setBufferSize(-1) makes the next read recompute it.
	 */
	public int getBufferSize() {
		final boolean is246 = Firewall.getInstance().isMidModel();
		if (bufferSize == -1) {
			if (isTenGig()) {
				bufferSize = 128;
			} else if (is246 && (isGigabitEthernet0() || isManagement())) {
				bufferSize = 16;
			} else if (is246 && isGigabitEthernet1()) {
				bufferSize = 60;
			} else {
				bufferSize = 24;
			}
		}
		return bufferSize;
	}

	public void setBufferSize(int val) {
		if (val != bufferSize) {
			bufferSize = val;
			setModified();
		}
	}

	/**
	 * On first read the unset -1 becomes 26624 and is stored. Later reads return that value, or
	 * whatever setBandwidthCode put in place.
	 */
	public int getBandwidthCode() {
		if (bandwidthCode == -1) {
			if (isTenGig()) {
				bandwidthCode = 26624;
			} else {
				bandwidthCode = 26624;
			}
		}
		return bandwidthCode;
	}

	public void setBandwidthCode(int val) {
		if (val != bandwidthCode) {
			bandwidthCode = val;
			setModified();
		}
	}

	/**
	 * setLocalOnly and setVlanDefault call setModified every time, whether or not the value
	 * changed.
	 */
	public void setLocalOnly(boolean localOnly) {
		this.localOnly = localOnly;
		setModified();
	}

	public boolean isLocalOnly() {
		return localOnly;
	}

	public void setVlanDefault(boolean def) {
		vlanDefault = def;
		setModified();
	}

	public boolean isVlanDefault() {
		return vlanDefault;
	}

	/**
	 * managementOnly is changed without calling setModified.
	 */
	public boolean isManagementOnly() {
		return managementOnly;
	}

	public void setManagementOnly(boolean managementOnly) {
		this.managementOnly = managementOnly;
	}

	public String getBridgeGroup() {
		return bridgeGroup;
	}

	/** "allow-ssc-mgmt" on the interface (AllowSscMgmtCommand sets it; the interface delta writes it). */
	private boolean allowSscMgmt = false;

	public boolean isAllowSscMgmt() {
		return allowSscMgmt;
	}

	public void setAllowSscMgmt(boolean allow) {
		allowSscMgmt = allow;
		setModified();
	}

	/**
	 * The id and name forms both return the same bridgeGroup text. A caller wanting a number has
	 * to parse it.
	 */
	public String getBridgeGroupId() {
		return getBridgeGroup();
	}

	public String getBridgeGroupName() {
		return getBridgeGroup();
	}

	public void setBridgeGroup(String bridgeGroup) {
		this.bridgeGroup = bridgeGroup;
		setModified();
	}

	/**
	 * The alias, priority and queue-length setters store the value without calling setModified.
	 */
	public void setAliasName(String alias) {
		aliasName = alias;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setQueueLength(int len) {
		queueLength = len;
	}

	public int getQueueLength() {
		return queueLength;
	}

	public void setLoopbackAddress(String loopback) {
		this.loopbackAddress = loopback;
		setModified();
	}

	public String getLoopbackAddress() {
		return loopbackAddress;
	}

	public void setPeerName(String peername) {
		this.peerName = peername;
		setModified();
	}

	public String getPeerName() {
		return peerName;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		setModified();
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setDescription(String description) {
		this.description = description;
		setModified();
	}

	public String getDescription() {
		return description;
	}

	public boolean isIpv6Enabled() {
		return ipv6Enabled;
	}

	public void setIpv6Enabled(boolean ipv6Enabled) {
		if (this.ipv6Enabled != ipv6Enabled) {
			this.ipv6Enabled = ipv6Enabled;
			setModified();
		}
	}

	/**
	 * The change test goes through the shared bothEqual helper, and setModified runs only when
	 * that reports a difference.
	 */
	public void setMacAddress(String macAddress) {
		if (!bothEqual(this.macAddress, macAddress)) {
			this.macAddress = macAddress;
			setModified();
		}
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setTrunk(boolean trunk) {
		if (this.trunk != trunk) {
			this.trunk = trunk;
			setModified();
		}
	}

	public boolean isTrunk() {
		return trunk;
	}

	public void setSecondaryIp(boolean secondary) {
		if (secondaryIp != secondary) {
			secondaryIp = secondary;
			setModified();
		}
	}

	public boolean isSecondaryIp() {
		return secondaryIp;
	}

	public void setSharedInterface(boolean sharedInterface) {
		if (this.sharedInterface != sharedInterface) {
			this.sharedInterface = sharedInterface;
			setModified();
		}
	}

	public boolean isSharedInterface() {
		return sharedInterface;
	}

	/**
	 * The standby and failover flags are plain stores and do not mark the interface modified.
	 */
	public void setStandby(boolean standby) {
		this.standby = standby;
	}

	public boolean isStandby() {
		return standby;
	}

	public void setFailover(boolean failover) {
		this.failover = failover;
	}

	public boolean isFailover() {
		return failover;
	}

	public String getPortChannelNumber() {
		throw new IllegalArgumentException();
	}

	/**
	 * The comparison calls equals on the stored value. The field starts as "", so the first call
	 * always has a non-null receiver.
	 */
	public void setPolicyName(String policyName) {
		if (!this.policyName.equals(policyName)) {
			this.policyName = policyName;
			setModified();
		}
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setClusterId(int clusterId) {
		if (this.clusterId != clusterId) {
			this.clusterId = clusterId;
			setModified();
		}
	}

	public int getClusterId() {
		return clusterId;
	}

	/**
	 * vlanId 0 means no VLAN. getVlanIdText turns 0 into "" for display.
	 */
	public void setVlanId(int vlanId) {
		if (this.vlanId != vlanId) {
			this.vlanId = vlanId;
			setModified();
		}
	}

	public int getVlanId() {
		return vlanId;
	}

	/** The VLAN id as text; "" when none is set (0). */
	public String getVlanIdText() {
		return getVlanId() == 0 ? "" : String.valueOf(getVlanId());
	}

	/**
	 * Strips the first "Port-channel" from the display name, so "Port-channel3" counts interfaces
	 * whose policy name is "3". The owner must be a Firewall or SystemConfig; otherwise the
	 * array stays null and the loop throws NullPointerException.
	 */
	public int countMatchingPortChannels() {
		InterfaceBase[] interfaces = null;
		int counter = 0;
		final String portChannelKey = getDisplayName().replaceFirst(
				"Port-channel", "").toString();
		if (getOwner() instanceof Firewall) {
			interfaces = ((Firewall) getOwner()).getInterfaces();
		} else if (getOwner() instanceof SystemConfig) {
			interfaces = ((SystemConfig) getOwner()).getInterfaces();
		}

		// The array comes from the owner and is scanned in full. Each entry's policy name is
		// compared with the port-channel number taken from this interface's name.
		for (InterfaceBase i : interfaces) {
			if (i.getPolicyName().equals(portChannelKey)) {
				counter++;
			}
		}

		return counter;
	}

	/**
	 * Hands index assignment to the owner. A Firewall applies a port index, a SystemConfig fills
	 * in the VSS id. Under any other owner nothing happens.
	 */
	public void resolveOwnerIndex() {
		if (getOwner() instanceof Firewall) {
			((Firewall) getOwner()).applyPortIndex(this);
		} else if (getOwner() instanceof SystemConfig) {
			((SystemConfig) getOwner()).fillInterfaceVssId(this);
		}

	}

	/**
	 * interfaceIndex starts at -1 and changes only through this setter, which marks the interface
	 * modified on a real change.
	 */
	public void setInterfaceIndex(int interfaceIndex) {
		if (this.interfaceIndex != interfaceIndex) {
			this.interfaceIndex = interfaceIndex;
			setModified();
		}
	}

	public int getInterfaceIndex() {
		return interfaceIndex;
	}

	public int getPortLimit() {
		return portLimit;
	}

	public void setPortLimit(int portLimit) {
		if (this.portLimit != portLimit) {
			this.portLimit = portLimit;
			setModified();
		}
	}

	public void setSpeedSetting(int speedSetting) {
		if (this.speedSetting != speedSetting) {
			this.speedSetting = speedSetting;
			setModified();
		}
	}

	public int getSpeedSetting() {
		return speedSetting;
	}

	public void setDuplexSetting(int duplexSetting) {
		if (this.duplexSetting != duplexSetting) {
			this.duplexSetting = duplexSetting;
			setModified();
		}
	}

	public int getDuplexSetting() {
		return duplexSetting;
	}

	public boolean isLoadBalance() {
		return loadBalance;
	}

	public void setLoadBalance(boolean loadBalance) {
		if (this.loadBalance != loadBalance) {
			this.loadBalance = loadBalance;
			setModified();
		}
	}

	public boolean isSpanCluster() {
		return spanCluster;
	}

	public void setSpanCluster(boolean spanCluster) {
		if (this.spanCluster != spanCluster) {
			this.spanCluster = spanCluster;
			setModified();
		}
	}

	public boolean isVssMember() {
		return vssMember;
	}

	public void setVssMember(boolean vssMember) {
		if (this.vssMember != vssMember) {
			this.vssMember = vssMember;
			setModified();
		}
	}

	public void setRouteMap(String routeMap) {
		if (!this.routeMap.equals(routeMap)) {
			this.routeMap = routeMap;
			setModified();
		}
	}

	public String getRouteMap() {
		return routeMap;
	}

	public String getSubId() {
		throw new IllegalArgumentException();
	}

	public void setDefaultFlag(boolean flag) {
		throw new IllegalArgumentException();
	}

	public int getMaxIndex() {
		throw new IllegalArgumentException();
	}

	public boolean isVlanTrunk() {
		return vlanTrunk;
	}

	public void setVlanTrunk(boolean enabled) {
		if (this.vlanTrunk != enabled) {
			vlanTrunk = enabled;
			setModified();
		}
	}

	/**
	 * Only setting the flag to true under a Firewall owner triggers the owner's check;
	 * setModified is not called either way.
	 */
	public void setParentUnused(boolean enabled) {
		parentUnused = enabled;
		if (parentUnused && getOwner() instanceof Firewall) {
			((Firewall) getOwner())
					.updateParentState(getDisplayName());
		}
	}

	public boolean isParentUnused() {
		return parentUnused;
	}

	public String getSpeedText() {
		throw new IllegalArgumentException();
	}

	public String getJbwDuplexText() {
		throw new IllegalArgumentException();
	}

	public boolean isPhysical() {
		throw new IllegalArgumentException();
	}

	public void setSlotNumber(int slotNumber) {
		throw new IllegalArgumentException();
	}

	public void setLabel(String label) {
		throw new IllegalArgumentException();
	}

	public List<String> getMemberList() {
		throw new IllegalArgumentException();
	}

	public void setSpeed(String value) {
		throw new IllegalArgumentException();
	}

	public void setDuplex(String value) {
		throw new IllegalArgumentException();
	}

	public void setLogicalName(String logicalName) {
		throw new IllegalArgumentException();
	}

	public void setSecurityLevelAndFirewall(int value) {
		throw new IllegalArgumentException();
	}

	public void setNameIf(String value) {
		throw new IllegalArgumentException();
	}

	public void setZoneName(String zoneName) {
		throw new IllegalArgumentException();
	}

	public void setPolicyRouteMap(String policyRouteMap) {
		throw new IllegalArgumentException();
	}

	public String getSlotName() {
		throw new IllegalArgumentException();
	}

	/**
	 * updateNameIf marks the interface modified when the name actually changes. setNameIfQuiet
	 * stores without marking. Both write the field that getNameIfValue and isNameSet read.
	 */
	public void updateNameIf(String nameIf) {
		if (!bothEqual(this.nameIf, nameIf)) {

			this.nameIf = nameIf;
			setModified();
		}
	}

	public void setNameIfQuiet(String nameIf) {
		this.nameIf = nameIf;
	}

	public String getNameIfValue() {
		return nameIf;
	}

	/** True once a non-empty name is registered here (updateNameIf, setNameIfQuiet). */
	public boolean isNameSet() {
		return nameIf != null && nameIf.length() > 0;
	}

	/**
	 * The media type is stored upper-cased, so "sfp" becomes "SFP". That is why isRj45Media can
	 * compare against "RJ45" exactly.
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType.toUpperCase();
	}

	public String getMediaType() {
		return mediaType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * A linear scan that skips null slots and returns the first entry whose object key equals the
	 * argument, or null when none matches. It does not use this instance's own state. objectKey
	 * must be non-null because equals is called on it.
	 */
	public InterfaceBase findByObjectKey(final String objectKey,
			final InterfaceBase[] interfaceArray) {
		for (InterfaceBase i : interfaceArray) {
			if (i != null && objectKey.equals(i.getObjectKey())) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Each of these kind tests requires isPhysical and Firewall.isVersionTypeThree before checking
	 * a case-sensitive prefix of the display name. For example, "Management0/0" counts as
	 * management only under version type three.
	 */
	public boolean isManagement() {
		return isPhysical() && Firewall.isVersionTypeThree()
				&& (getDisplayName().startsWith("Management"));
	}

	public boolean isGigabitEthernet0() {
		return isPhysical() && Firewall.isVersionTypeThree()
				&& getDisplayName().startsWith("GigabitEthernet0");
	}

	public boolean isGigabitEthernet1() {
		return isPhysical() && Firewall.isVersionTypeThree()
				&& getDisplayName().startsWith("GigabitEthernet1");
	}

	public boolean isGigabitEthernet() {
		return isPhysical() && Firewall.isVersionTypeThree()
				&& getDisplayName().startsWith("GigabitEthernet");
	}

	public boolean isTenGig() {
		return isPhysical() && Firewall.isVersionTypeThree()
				&& getDisplayName().startsWith("Ten");
	}

	public boolean isRj45Media() {
		return getMediaType().equals("RJ45");
	}

	/**
	 * There are two routes to true. A shared interface with load balancing set returns true
	 * directly. A Port-channel subinterface such as "Port-channel1.100" takes its parent
	 * "Port-channel1"'s flag. The check that the dot comes after the first character guarantees
	 * findParentInterface finds a dot to cut at.
	 */
	public boolean isEffectiveLoadBalance() {
		boolean retVal = false;
		final String nameIf = getDisplayName();
		if (isSharedInterface() && isLoadBalance()) {
			retVal = true;
		} else if (nameIf.indexOf(".") > 0
				&& nameIf.startsWith("Port-channel")) {
			retVal = findParentInterface(this).isLoadBalance();
		}
		return retVal;
	}

	/**
	 * The base name is the text before the first dot, so "Port-channel1.100" gives
	 * "Port-channel1"; a name without a dot makes substring throw. The owner must be a
	 * DeviceConfig (Firewall or SystemConfig), and when it has no entry the context configuration is searched.
	 */
	public InterfaceBase findParentInterface(final InterfaceBase iface) {
		final String existingNameIf = iface.getDisplayName();
		final String baseName = existingNameIf.substring(0, existingNameIf
				.indexOf("."));
		// The cast requires the owner to be a DeviceConfig. Any other owner type throws
		// ClassCastException here.
		InterfaceBase retVal = ((DeviceConfig) getOwner())
				.findEntry(baseName);
		// The global context configuration is searched only when the owner has no entry for the
		// base name. If neither has it, null is returned.
		if (retVal == null) {
			retVal = MainFrameController.getInstance2().getConfigModel().getContextConfig()
					.findInterface(baseName);
		}
		return retVal;
	}

	/**
	 * Equality is the display name compared case-insensitively, so "gigabitethernet0/0" equals
	 * "GigabitEthernet0/0", even across different subclasses. Two null names are equal. A null
	 * name never equals a non-null one in either direction.
	 */
	public boolean equals(final Object obj) {
		boolean retVal = false;
		if (obj != null && obj instanceof InterfaceBase) {
			final String myName = this.getDisplayName();
			final String remoteName = ((InterfaceBase) obj).getDisplayName();
			if (myName == null) {
				retVal = remoteName == null;
			} else {
				retVal = myName.equalsIgnoreCase(remoteName);
			}
		}
		return retVal;
	}

	/**
	 * Relies on ConfigObject.clone and narrows the result back to InterfaceBase.
	 */
	public Object clone() {
		return (InterfaceBase) super.clone();
	}

	// 0 when the value lies in the unsigned 32-bit range starting at 1, otherwise 16
	public static int toUint32Code(long uint32OptionalOne)
	{
		final int retVal;
		// Uses the same bounds as MIN_UNSIGNED_INT and MAX_UNSIGNED_INT. For example, 0 gives 16,
		// 1 gives 0, 4294967295 gives 0, and 4294967296 gives 16.
		if (uint32OptionalOne < 1L
				|| uint32OptionalOne > 0xFFFF_FFFFL) {
			retVal = 16;
		} else {
			retVal = 0;
		}
		return retVal;
	}

	/**
	 * Any media other than RJ45 limits the choices to the two "1000 negotiate/nonegotiate"
	 * entries. An SFP port gets NEGOTIATE_SPEEDS, and an RJ45 port picks by name.
	 */
	public String[] getDefaultSpeeds() {
		return getSpeedChoices(!isRj45Media());
	}

	/**
	 * With suppressed false, the choice depends on the name. Any name starting with "G" in either
	 * case gets the gigabit list. "Ethernet0/0" and "Ethernet0/1" also get it when feature 163 is
	 * enabled. Every other name, and a null name, gets the fast-Ethernet list.
	 */
	public String[] getSpeedChoices(final boolean suppressed) {
		String[] retVal = null;
		if (suppressed) {
			retVal = NEGOTIATE_SPEEDS;
		} else if (getDisplayName() != null) {
			if (getDisplayName().toUpperCase().startsWith("G")) {
				retVal = GIGABIT_SPEEDS;
			} else if (ETHERNET0_PATTERN.matcher(getDisplayName()).find()
					&& Firewall.getInstance().isFeatureEnabled(163)) {
				retVal = GIGABIT_SPEEDS;
			} else {
				retVal = FAST_ETHERNET_SPEEDS;
			}
		} else {
			retVal = FAST_ETHERNET_SPEEDS;
		}

		return retVal;
	}

	/**
	 * Only a GigabitEthernet1 port (physical, version type three) is offered SFP as well as RJ45.
	 * Every other interface is offered RJ45 alone.
	 */
	public String[] getMediaChoices() {
		return isGigabitEthernet1() ? GIGABIT_MEDIA : MEDIA_RJ45;
	}

	public String[] getDefaultDuplexes() {
		return getDuplexOptions(!isRj45Media());
	}

	/**
	 * A shortened list contains only "auto". Otherwise full, half and auto are offered.
	 * getDefaultDuplexes shortens it for non-RJ45 media.
	 */
	public String[] getDuplexOptions(final boolean shortened) {
		return shortened ? AUTO_ONLY : DUPLEX_MODES;
	}

	public static final String[] HA_STATE_NAMES = { "Active", "Passive", "On" };

	public static final String SPEED_1000_AUTO = "1000auto";

	public static final String SPEED_AUTO = "auto";

	public static final String DUPLEX_AUTO = SPEED_AUTO;

	public static final String[] ALL_SPEEDS = { "10", "10", "100", "100",
			"auto", "1000", "1000 negotiate", "1000 nonegotiate", "1000auto" };

	public static final String[] GIGABIT_SPEEDS = { "10", "100", "1000",
			"auto" };

	public static final String[] NONEGOTIATE = { "nonegotiate" };

	public static final String[] FAST_ETHERNET_SPEEDS = { "10", "100", "auto" };

	public static final String[] DUPLEX_MODES = { "full", "half", DUPLEX_AUTO };

	public static final String[] MEDIA_RJ45 = { "RJ45" };

	public static final String[] NEGOTIATE_SPEEDS = { "1000 negotiate",
			"1000 nonegotiate" };

	public static final String[] AUTO_ONLY = { SPEED_AUTO };

	public static final String[] GIGABIT_MEDIA = { "RJ45", "SFP" };

	

	public static final long MIN_UNSIGNED_INT = 1L;

	public static final long MAX_UNSIGNED_INT = 4294967295L;

	public static final int FLAG_64 = 64;

	public static final int FLAG_128 = 128;

	public static final int FLAG_26624 = 26624;

	public static final int FLAG_16 = 16;

	public static final int FLAG_24 = 24;

	public static final int FLAG_8 = 8;

	public static final int FLAG_16_B = 16;

	public static final int FLAG_48 = 48;

	public static final int FLAG_60 = 60;

	public static final int FLAG_26624_B = 26624;

	public static final int FLAG_511 = 511;

	public static final int FLAG_20 = 20;

	public static final int FLAG_64_B = 64;

	public static final int FLAG_32 = 32;

	public static final int MAX_PORT = 65535;

	public static final int UNSPECIFIED = -1;

	public static final int ONE_B = 1;

	public static final int EIGHT = 8;

	public static final int FOUR_B = 4;

	private String nameIf;

	/**
	 * The default "RJ45" makes isRj45Media and isCopper true until setMediaType stores something
	 * else.
	 */
	private String mediaType = "RJ45";

	private boolean localOnly = false;

	private String description = "";

	private boolean hidden = false;

	private String loopbackAddress = "";

	private String peerName = "";

	private boolean ipv6Enabled = false;

	private String macAddress = "";

	private boolean trunk = false;

	private boolean managementOnly = false;

	private String bridgeGroup = "";

	public static final String DEFAULT_INTERFACES[] = { "Ethernet1",
			"Ethernet2", "Ethernet3" };

	private boolean vlanDefault = false;

	private int priority = 0;

	private int queueLength = 0;

	private String aliasName = "";

	public static final int KIND_ONE = 1;

	public static final int KIND_THREE = 3;

	public static final int KIND_EIGHT = 8;

	public static final int KIND_ONE_B = 1;

	public static final int KIND_FOUR = 4;

	public static final int KIND_ONE_C = 1;

	public static final int KIND_ZERO = 0;

	private boolean sharedInterface = false;

	private boolean standby = false;

	private boolean failover = false;

	private boolean secondaryIp = false;

	private String policyName = "";

	private int clusterId = 0;

	private int vlanId = 0;

	/**
	 * -1 means no index has been assigned yet.
	 */
	private int interfaceIndex = -1;

	/**
	 * This is read once per instance while the object is built, so a current device must exist
	 * before any InterfaceBase is constructed. Field initializers run in textual order, so the
	 * fields below that use knownModel must stay declared after it.
	 */
	private boolean knownModel = MainFrameController.currentDevice()
			.isKnownModel();

	/**
	 * A known model starts with -1. Any other model starts with a port limit of 4.
	 */
	private int portLimit = knownModel ? -1 : InterfaceBase.FOUR;

	/**
	 * Feature 251 on the current device, read during construction. duplexSetting's initializer
	 * depends on it, so it has to stay above that field.
	 */
	boolean legacyFeature = MainFrameController.currentDevice()
			.isFeatureEnabled(251);

	/**
	 * On a known model the speed setting starts at -1. Otherwise it starts at ONE (1).
	 */
	private int speedSetting = knownModel ? -1 : InterfaceBase.ONE;

	/**
	 * A known model starts unset (-1). Otherwise the start value is 16 when feature 251 is enabled
	 * and 8 when it is not.
	 */
	private int duplexSetting = knownModel ? InterfaceBase.NOT_SET
			: (legacyFeature ? InterfaceBase.FLAG_16 : InterfaceBase.FLAG_8);

	private boolean loadBalance = false;

	private boolean spanCluster = false;

	private boolean vssMember = false;

	private String routeMap = "";

	private boolean disabled = false;

	private boolean parentUnused = false;

	private boolean vlanTrunk = false;

	private boolean protectedFlag = false;

	private boolean spanFlag = false;

	private boolean selected;

	protected boolean reservedFlag = false;

	protected boolean active = false;

	protected boolean defaultMgmt = false;

	/**
	 * These three use -1 to mean "default not yet computed". The matching getters replace it on
	 * first read.
	 */
	private int queueSize = -1;

	private int bufferSize = -1;

	private int bandwidthCode = -1;

	private boolean ignoreLimit = false;

	/**
	 * Construction reads the current device in the field initializers above, in addition to
	 * registering the owner through ConfigObject.
	 */
	public InterfaceBase(ConfigObject owner) {
		super(owner);
	}

	/**
	 * The pattern is anchored at both ends and ignores case. "ethernet0/1" matches, while
	 * "Ethernet0/2" and "Ethernet0/1.5" do not.
	 */
	public static final Pattern ETHERNET0_PATTERN = Pattern.compile(
			"^Ethernet0/[01]$", Pattern.CASE_INSENSITIVE);

	public boolean isProtected() {
		return protectedFlag;
	}

	public void setProtected(final boolean flag) {
		protectedFlag = flag;
	}

	public boolean isSpanFlag() {
		return spanFlag;
	}

	public void setSpanFlag(final boolean value) {
		spanFlag = value;
	}

	public boolean isIgnoreLimit() {
		return ignoreLimit;
	}

	public void setIgnoreLimit(boolean ignoreLimit) {
		this.ignoreLimit = ignoreLimit;
	}

	/**
	 * Appends span-cluster commands to commands by comparing this interface with previous. A null
	 * previous means the interface is new, so only the current span and load-balance flags matter.
	 * Otherwise only the flags that changed produce lines.
	 */
	public void addSpanClusterCommands(final InterfaceBase previous,
			final Vector<ConfigSetting> commands) {
		final boolean hasCluster = Firewall.getInstance()
				.isFeatureEnabled(216);
		// Without feature 216 on the Firewall, nothing is appended and the response parser is left
		// as it was.
		if (hasCluster) {
			// clusterParser is installed before any line is added, so responses to these commands
			// go through it.
			setResponseParser(ResponseParser.clusterParser);
			final String portChannelCmd = "port-channel span-cluster";
			final String spanVssCmd = "port-channel span-cluster vss-load-balance";
			final String noSpanVssCmd = "no " + spanVssCmd;
			// For a new interface, span plus load balance gives "port-channel span-cluster
			// vss-load-balance", span alone gives "port-channel span-cluster", and neither gives
			// no line.
			if (previous == null) {
				if (isSpanCluster() && isLoadBalance()) {
					addLine(commands, spanVssCmd);
				} else if (isSpanCluster()) {
					addLine(commands, portChannelCmd);
				}
			} else if (isLoadBalance() != previous.isLoadBalance()) {
				// When load balancing is turned off, "no port-channel span-cluster
				// vss-load-balance" is written first. If the interface is still spanned, plain
				// span-cluster is written again after it.
				if (!isLoadBalance()) {
					addLine(commands, noSpanVssCmd);
					if (isSpanCluster()) {
						addLine(commands, portChannelCmd);
					}
				} else {
					// When load balancing is turned on for a spanned interface, one
					// vss-load-balance line covers both settings. For an unspanned one, the old
					// and new span flags go to addFlagDelta.
					if (isSpanCluster()) {
						addLine(commands, spanVssCmd);
					} else {
						addFlagDelta(commands, previous.isSpanCluster(),
								isSpanCluster(), portChannelCmd);
					}
				}
			} else {
				// When the load-balance flag is unchanged, only a change in the span flag produces
				// output, again through addFlagDelta.
				if (isSpanCluster() != previous.isSpanCluster()) {
					addFlagDelta(commands, previous.isSpanCluster(),
							isSpanCluster(), portChannelCmd);
				}
			}
		}
	}

	/*
	 * Port state: EtherChannel membership ("channel-group N mode M [vss-id V]", "lacp port-priority",
	 * and on a Port-channel "port-channel load-balance", "port-channel min-bundle", "lacp max-bundle"),
	 * redundant interface members ("member-interface") and flow control ("flowcontrol send on
	 * [low high pause]"). One field per property; the cli2 parsers (ChannelGroupCommand,
	 * PortChannelCommand, MemberInterfaceCommand, FlowControlCommand) fill them and
	 * InterfaceConfig.generateDelta writes them. The other names below are the ones callers use.
	 */

	/** Channel mode names by index, as written after "mode". */
	protected static final String[] channelModes = { "active", "passive", "on" };

	/** The channel-group id as text; "" when the interface is in no channel group. */
	private String channelGroup = "";

	/**
	 * An index into channelModes, so 0 means "active", 1 "passive" and 2 "on".
	 */
	private int channelMode = 0;

	/**
	 * A VSS id of 0 means none. isVssEligible tests for a non-zero id, and resetMemberState sets
	 * it back to 0.
	 */
	private int vssId = 0;

	/** -1 when "lacp port-priority" is not set. */
	private int lacpPortPriority = NOT_SET;

	/**
	 * Bundle limits default to a minimum of 1 and a maximum of 8.
	 */
	private int minBundle = 1;

	private int maxBundle = 8;

	/** Index into the load-balance options; 4 ("src-dst-ip") is the default. */
	private int loadBalanceOptionIndex = 4;

	private boolean channelMember = false;

	private boolean portChannel = false;

	private boolean redundant = false;

	private boolean redundantMember = false;

	/**
	 * The redundant-interface strings start as "" because their setters call equals on the stored
	 * value.
	 */
	private String redundantOwner = "";

	private String primaryMember = "";

	private String secondaryMember = "";

	private boolean flowControl = false;

	protected boolean flowControlSend = false;

	protected boolean flowControlDefaults = false;

	protected boolean flowControlSupported = false;

	private int flowControlLowWater = 0;

	private int flowControlHighWater = 0;

	private int flowControlPauseTime = 0;

	public String getChannelGroup() {
		return channelGroup;
	}

	/**
	 * A null argument is turned into "" before the comparison. Through this setter the field never
	 * holds null, and "" is what isStandalone reads as "no channel group".
	 */
	public void setChannelGroup(String channelGroup) {
		if (channelGroup == null) {
			channelGroup = "";
		}
		if (!this.channelGroup.equals(channelGroup)) {
			this.channelGroup = channelGroup;
			setModified();
		}
	}

	/**
	 * Any negative id means no channel group. For example, -1 stores "" and 5 stores "5".
	 */
	public void setChannelGroup(int channelGroup) {
		setChannelGroup(channelGroup < 0 ? "" : String.valueOf(channelGroup));
	}

	public int getChannelMode() {
		return channelMode;
	}

	public void setChannelMode(int channelMode) {
		if (this.channelMode != channelMode) {
			this.channelMode = channelMode;
			setModified();
		}
	}

	public int getVssId() {
		return vssId;
	}

	public void setVssId(int vssId) {
		if (this.vssId != vssId) {
			this.vssId = vssId;
			setModified();
		}
	}

	/** Drops what a spanned EtherChannel gave the member: its VSS id (0, shown as "-- None --"). */
	public void resetMemberState() {
		setVssId(0);
	}

	public int getLacpPortPriority() {
		return lacpPortPriority;
	}

	public void setLacpPortPriority(int lacpPortPriority) {
		if (this.lacpPortPriority != lacpPortPriority) {
			this.lacpPortPriority = lacpPortPriority;
			setModified();
		}
	}

	public int getMinBundle() {
		return minBundle;
	}

	public void setMinBundle(int minBundle) {
		if (this.minBundle != minBundle) {
			this.minBundle = minBundle;
			setModified();
		}
	}

	public int getMaxBundle() {
		return maxBundle;
	}

	public void setMaxBundle(int maxBundle) {
		if (this.maxBundle != maxBundle) {
			this.maxBundle = maxBundle;
			setModified();
		}
	}

	public int getLoadBalanceOptionIndex() {
		return loadBalanceOptionIndex;
	}

	/** A null mode (text that is no load-balance option) leaves the setting as it is. */
	public void setLoadBalanceMode(Integer mode) {
		if (mode != null && loadBalanceOptionIndex != mode.intValue()) {
			loadBalanceOptionIndex = mode.intValue();
			setModified();
		}
	}

	public boolean isChannelMember() {
		return channelMember;
	}

	public void setChannelMember(boolean channelMember) {
		if (this.channelMember != channelMember) {
			this.channelMember = channelMember;
			setModified();
		}
	}

	public boolean isPortChannel() {
		return portChannel;
	}

	public void setPortChannel(boolean portChannel) {
		if (this.portChannel != portChannel) {
			this.portChannel = portChannel;
			setModified();
		}
	}

	public boolean isRedundant() {
		return redundant;
	}

	public void setRedundant(boolean redundant) {
		if (this.redundant != redundant) {
			this.redundant = redundant;
			setModified();
		}
	}

	public boolean isRedundantMember() {
		return redundantMember;
	}

	public void setRedundantMember(boolean redundantMember) {
		if (this.redundantMember != redundantMember) {
			this.redundantMember = redundantMember;
			setModified();
		}
	}

	public String getRedundantOwner() {
		return redundantOwner;
	}

	public void setRedundantOwner(String redundantOwner) {
		if (!this.redundantOwner.equals(redundantOwner)) {
			this.redundantOwner = redundantOwner;
			setModified();
		}
	}

	public String getPrimaryMember() {
		return primaryMember;
	}

	public void setPrimaryMember(String primaryMember) {
		if (!this.primaryMember.equals(primaryMember)) {
			this.primaryMember = primaryMember;
			setModified();
		}
	}

	public String getSecondaryMember() {
		return secondaryMember;
	}

	public void setSecondaryMember(String secondaryMember) {
		if (!this.secondaryMember.equals(secondaryMember)) {
			this.secondaryMember = secondaryMember;
			setModified();
		}
	}

	public boolean isFlowControl() {
		return flowControl;
	}

	public void setFlowControl(boolean flowControl) {
		if (this.flowControl != flowControl) {
			this.flowControl = flowControl;
			setModified();
		}
	}

	public boolean isFlowControlSend() {
		return flowControlSend;
	}

	public void setFlowControlSend(boolean flowControlSend) {
		if (this.flowControlSend != flowControlSend) {
			this.flowControlSend = flowControlSend;
			setModified();
		}
	}

	public boolean isFlowControlDefaults() {
		return flowControlDefaults;
	}

	public void setFlowControlDefaults(boolean flowControlDefaults) {
		if (this.flowControlDefaults != flowControlDefaults) {
			this.flowControlDefaults = flowControlDefaults;
			setModified();
		}
	}

	public boolean isFlowControlSupported() {
		return flowControlSupported;
	}

	/**
	 * The supported flag is stored without calling setModified, unlike the other flow-control
	 * setters.
	 */
	public void setFlowControlSupported(boolean flowControlSupported) {
		this.flowControlSupported = flowControlSupported;
	}

	public int getFlowControlLowWater() {
		return flowControlLowWater;
	}

	/**
	 * The watermark and pause setters use shorter names than their getters. Each calls setModified
	 * only when the value changes.
	 */
	public void setLowWater(int lowWater) {
		if (flowControlLowWater != lowWater) {
			flowControlLowWater = lowWater;
			setModified();
		}
	}

	public int getFlowControlHighWater() {
		return flowControlHighWater;
	}

	public void setHighWater(int highWater) {
		if (flowControlHighWater != highWater) {
			flowControlHighWater = highWater;
			setModified();
		}
	}

	public int getFlowControlPauseTime() {
		return flowControlPauseTime;
	}

	public void setPausePeriod(int pauseTime) {
		if (flowControlPauseTime != pauseTime) {
			flowControlPauseTime = pauseTime;
			setModified();
		}
	}

	// The names other callers use for the port state above, one form per name.
	public String channelGroup() { return getChannelGroup(); }
	public String getChannelId() { return getChannelGroup(); }
	public String getPortChannelId() { return getChannelGroup(); }
	public String getChannelGroupNumber() { return getChannelGroup(); }
	public String getChannelGroupName() { return getChannelGroup(); }
	public String getChannelName() { return getChannelGroup(); }
	public void setChannelGroupId(int id) { setChannelGroup(id); }
	public void setChannelGroupIdRaw(String id) { setChannelGroup(id); }
	public void setPortChannelGroup(String id) { setChannelGroup(id); }
	public int channelMode() { return getChannelMode(); }
	public int getChannelGroupModeIndex() { return getChannelMode(); }
	public int getChannelModeIndex() { return getChannelMode(); }
	public int getLacpMode() { return getChannelMode(); }
	public void setChannelGroupModeIndex(int mode) { setChannelMode(mode); }
	public int vssId() { return getVssId(); }
	public int getLacpPriority() { return getLacpPortPriority(); }
	public int getPortPriority() { return getLacpPortPriority(); }
	public int getLacpPriorityValue() { return getLacpPortPriority(); }
	public int getPortLacpPriority() { return getLacpPortPriority(); }
	public int lacpPriority() { return getLacpPortPriority(); }
	public void setLacpPriorityValue(int priority) { setLacpPortPriority(priority); }
	public void setPortLacpPriority(int priority) { setLacpPortPriority(priority); }
	public void setPortPriority(int priority) { setLacpPortPriority(priority); }
	public void setLacpPriorityRaw(int priority) { setLacpPortPriority(priority); }
	public int getMinActiveMembers() { return getMinBundle(); }
	public int getChannelGroupMinValue() { return getMinBundle(); }
	public void setMinActiveMembers(int min) { setMinBundle(min); }
	public void setChannelGroupMinValue(int min) { setMinBundle(min); }
	public int getMaxActiveMembers() { return getMaxBundle(); }
	public int getChannelGroupMaxValue() { return getMaxBundle(); }
	public void setMaxActiveMembers(int max) { setMaxBundle(max); }
	public void setChannelGroupMaxValue(int max) { setMaxBundle(max); }
	/**
	 * getLoadBalance returns the load-balance option index (an int). isLoadBalance returns the
	 * separate boolean flag used by span-cluster and effective load balancing.
	 */
	public int getLoadBalance() { return getLoadBalanceOptionIndex(); }
	public int getLoadBalanceModeIndex() { return getLoadBalanceOptionIndex(); }
	public int getChannelGroupLoadBalValue() { return getLoadBalanceOptionIndex(); }
	/**
	 * The int is boxed into a non-null Integer, so a differing value is always applied.
	 */
	public void setChannelGroupLoadBalValue(int mode) { setLoadBalanceMode(mode); }
	public boolean isEtherChannelMember() { return isChannelMember(); }
	public boolean isChannelGroupMember() { return isChannelMember(); }
	public boolean isMemberOfEtherChannel() { return isChannelMember(); }
	public boolean isEtherChannel() { return isPortChannel(); }
	public boolean isEtherChannelInterface() { return isPortChannel(); }
	/**
	 * This reads the port-channel flag, not the channelMember flag that isEtherChannelMember and
	 * the other membership aliases read.
	 */
	public boolean isPortChannelMember() { return isPortChannel(); }
	public boolean isRedundantInterface() { return isRedundant(); }
	/**
	 * isMember and setMember refer to redundant-interface membership, not EtherChannel membership.
	 */
	public boolean isMember() { return isRedundantMember(); }
	public void setMember(boolean member) { setRedundantMember(member); }
	public boolean isMemberInterface() { return isRedundantMember(); }
	public void setMemberInterface(boolean member) { setRedundantMember(member); }
	/**
	 * getMemberInterface returns the primary member, and getMemberInterface2 returns the secondary
	 * member.
	 */
	public String getFirstMember() { return getPrimaryMember(); }
	public String getMemberInterface() { return getPrimaryMember(); }
	public String getSecondMember() { return getSecondaryMember(); }
	public String getMemberInterface2() { return getSecondaryMember(); }
	public String getPrimaryName() { return getPrimaryMember(); }
	public String getPrimaryInterfaceName() { return getPrimaryMember(); }
	public String getSecondaryName() { return getSecondaryMember(); }
	public String getSecondaryInterfaceName() { return getSecondaryMember(); }
	public boolean isTenGigabitPort() { return isTenGig(); }
	public boolean isFlowControlEnabled() { return isFlowControl(); }
	public boolean isFlowcontrolEnabled() { return isFlowControl(); }
	public boolean isFlowcontrol() { return isFlowControl(); }
	public boolean isFlowcontrolOn() { return isFlowControl(); }
	public boolean getUseFlowControl() { return isFlowControl(); }
	public boolean isPauseFrameEnabled() { return isFlowControl(); }
	public void setUseFlowControl(boolean on) { setFlowControl(on); }
	public void setFlowcontrolEnabled(boolean on) { setFlowControl(on); }
	public void setFlowControlEnabled(boolean on) { setFlowControl(on); }
	public void setFlowcontrolOnFlag(boolean on) { setFlowControl(on); }
	public void setFlowcontrolOnValue(boolean on) { setFlowControl(on); }
	public void setFlowControlApplied(boolean on) { setFlowControl(on); }
	public void setFlowControlled(boolean on) { setFlowControl(on); }
	public boolean flowControlSend() { return isFlowControlSend(); }
	public boolean getFlowControlSend() { return isFlowControlSend(); }
	public boolean isPauseFrameDefault() { return isFlowControlDefaults(); }
	public boolean isFlowcontrolSupported() { return isFlowControlSupported(); }
	public void setFlowcontrolSupported(boolean supported) { setFlowControlSupported(supported); }
	public int getLowWatermark() { return getFlowControlLowWater(); }
	public int getFlowcontrolLowWater() { return getFlowControlLowWater(); }
	public int getFlowLowWater() { return getFlowControlLowWater(); }
	public int flowControlLow() { return getFlowControlLowWater(); }
	public void setLowWatermark(int low) { setLowWater(low); }
	public void setFlowcontrolLowWater(int low) { setLowWater(low); }
	public void setFlowLowWater(int low) { setLowWater(low); }
	public void setFlowControlLow(int low) { setLowWater(low); }
	public int getHighWatermark() { return getFlowControlHighWater(); }
	public int getFlowcontrolHighWater() { return getFlowControlHighWater(); }
	public int getFlowHighWater() { return getFlowControlHighWater(); }
	public int flowControlHigh() { return getFlowControlHighWater(); }
	public void setHighWatermark(int high) { setHighWater(high); }
	public void setFlowcontrolHighWater(int high) { setHighWater(high); }
	public void setFlowHighWater(int high) { setHighWater(high); }
	public void setFlowControlHigh(int high) { setHighWater(high); }
	public int getPauseTime() { return getFlowControlPauseTime(); }
	public int getPausePeriod() { return getFlowControlPauseTime(); }
	public int getFlowcontrolPauseTime() { return getFlowControlPauseTime(); }
	public int getFlowPausePeriod() { return getFlowControlPauseTime(); }
	public int flowControlPeriod() { return getFlowControlPauseTime(); }
	public void setPauseTime(int pause) { setPausePeriod(pause); }
	public void setFlowcontrolPauseTime(int pause) { setPausePeriod(pause); }
	public void setFlowPausePeriod(int pause) { setPausePeriod(pause); }
	public void setFlowControlPeriod(int pause) { setPausePeriod(pause); }

    // Interface state callers read and set that stood under no name (lead directive 02:50): plain
    // flags with the defaults the callers imply.
    private boolean virtual = false;
    /**
     * These flags are plain fields. Their setters store without calling setModified.
     */
    private boolean removed = false;
    private boolean deleted = false;
    private boolean markedForDeletion = false;
    private boolean excluded = false;
    private boolean managed = false;
    private boolean ignored = false;
    private boolean switchport = false;
    public boolean isVirtual() { return virtual; }
    public boolean isVirtualInterface() { return virtual; }
    public void setVirtual(boolean virtual) { this.virtual = virtual; }
    public boolean isRemoved() { return removed; }
    public void setRemoved(boolean removed) { this.removed = removed; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
    public boolean isMarkedForDeletion() { return markedForDeletion; }
    public boolean isExcluded() { return excluded; }
    /** Left out of the startup wizard's changes (WizardConfig marks interfaces the baseline lacks); read back as isExcluded. */
    public void setSkipped(boolean skipped) { excluded = skipped; }
    public boolean isManaged() { return managed; }
    public boolean isIgnored() { return ignored; }
    public boolean isSwitchPort() { return switchport; }
    public void setSwitchport(boolean switchport) { this.switchport = switchport; }
    public boolean isReserved() { return isReservedFlag(); }
    private boolean ethernet = false;
    private boolean hasSubinterfaces = false;
    public boolean isEthernet() { return ethernet; }
    public void setEthernet(boolean ethernet) { this.ethernet = ethernet; }
    /** A new Ethernet interface's parts as the editors take them: hardware name, port id and subport id (its name is hardwareName/portId[/subPortId]). */
    private String hardwareName;
    private int portId;
    private int subPortId;
    public void setHardwareName(String hardwareName) { this.hardwareName = hardwareName; }
    public void setPortId(int portId) { this.portId = portId; }
    public void setSubPortId(int subPortId) { this.subPortId = subPortId; }
    public boolean hasSubInterfaces() { return hasSubinterfaces; }
    public boolean hasSubInterface() { return hasSubinterfaces; }
    public void setHasSubinterfaces(boolean hasSubinterfaces) { this.hasSubinterfaces = hasSubinterfaces; }
    /**
     * VSS link groups (DeviceConfig.isVssLoadBalanceChanged): a member's link group is its channel
     * group and a port-channel's member link group is its channel number, so a member finds its
     * port-channel; a member with a VSS id ("channel-group N mode M vss-id V") is eligible, an
     * interface in no channel group stands alone.
     */
    public boolean isVssEligible() { return getVssId() != 0; }
    /**
     * Both null and "" count as standalone. After setChannelGroup the field is never null, so ""
     * is the case that occurs here.
     */
    public boolean isStandalone() { return getChannelGroup() == null || getChannelGroup().length() == 0; }
    public String getLinkGroup() { return getChannelGroup(); }
    /**
     * This goes through getPortChannelNumber, which throws here, so only subclasses that override
     * it can answer.
     */
    public String getMemberLinkGroup() { return getPortChannelNumber(); }
    /**
     * Interface-list flags AsdmDeviceUtils reads: registered (allocated from the system; the
     * system's iface.InterfaceConfig keeps its own), routed (a routed, not a bridged, interface)
     * and remote access enabled. Nothing in the parsed configuration sets them yet.
     */
    private boolean registered = false;
    /**
     * routed starts true, so an interface is treated as routed unless a subclass changes it.
     */
    private boolean routed = true;
    private boolean remoteAccessEnabled = false;
    public boolean isRegistered() { return registered; }
    public boolean isRouted() { return routed; }
    public boolean isRemoteAccessEnabled() { return remoteAccessEnabled; }
    private boolean vtepSource = false;
    private boolean fixedMedia = false;
    public boolean isVtepSource() { return vtepSource; }
    public void setVtepSource(boolean vtepSource) { this.vtepSource = vtepSource; }
    public boolean isFixedMedia() { return fixedMedia; }
    private boolean permanent = false;
    /** An interface that cannot be deleted (kept in lists even when unnamed). */
    public boolean isPermanent() { return permanent; }
    /**
     * These mode, policy, HA-state and LACP values are stored by their setters without calling
     * setModified.
     */
    private int interfaceMode = 0;
    private boolean useDefaults = false;
    private int policyId = 0;
    private int haState = 0;
    private boolean lacpEnabled = false;
    private boolean newFlag = false;
    public int getInterfaceMode() { return interfaceMode; }
    public void setInterfaceMode(int interfaceMode) { this.interfaceMode = interfaceMode; }
    public boolean isUseDefaultValues() { return useDefaults; }
    public boolean getUseDefaults() { return useDefaults; }
    public void setUseDefaults(boolean useDefaults) { this.useDefaults = useDefaults; }
    public int getPolicyId() { return policyId; }
    public void setPolicyId(int policyId) { this.policyId = policyId; }
    public int getHaState() { return haState; }
    public void setHaState(int haState) { this.haState = haState; }
    /** The interface's state as the REST agent copies it from the device interface to its wrapper. */
    private int state = 0;
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isLacpEnabled() { return lacpEnabled; }
    public void setLacpEnabled(boolean lacpEnabled) { this.lacpEnabled = lacpEnabled; }
    public boolean isNew() { return newFlag; }
    public void setNew(boolean isNew) { this.newFlag = isNew; }
    /**
     * Falls back to the display name until setHardwareName stores a non-null value.
     */
    public String getHardwareName() { return hardwareName != null ? hardwareName : getDisplayName(); }
    /** The interface description line (the context editors list it as the remark). */
    public String getRemark() { return getDescription(); }
    private boolean logical = false;
    public boolean isLogical() { return logical; }
    /**
     * Unlike the neighbouring plain flags, logical marks the interface modified when it changes.
     */
    public void setLogical(boolean logical) {
        if (this.logical != logical) {
            this.logical = logical;
            setModified();
        }
    }
    // Names the editors use for members above, and port properties nothing parses yet (false).
    public boolean isGigabit() { return isGigabitEthernet(); }
    /**
     * A null bridge group becomes "", so callers can display the result without a null check.
     */
    public String getBridgeGroupIdText() { return getBridgeGroup() == null ? "" : getBridgeGroup(); }
    public boolean isCopper() { return isRj45Media(); }
    private boolean internalPort = false;
    private boolean fiberPort = false;
    private boolean smallPauseBuffer = false;
    private boolean mediumPauseBuffer = false;
    private boolean pauseWatermarks = false;
    private boolean sia = false;
    private boolean logicalVlan = false;
    private boolean systemInterface = false;
    private boolean internal = false;
    public boolean isInternalPort() { return internalPort; }
    public boolean isFiberPort() { return fiberPort; }
    public boolean hasSmallPauseBuffer() { return smallPauseBuffer; }
    public boolean hasMediumPauseBuffer() { return mediumPauseBuffer; }
    public boolean supportsPauseWatermarks() { return pauseWatermarks; }
    public boolean isSia() { return sia; }
    public boolean isLogicalVlan() { return logicalVlan; }
    public boolean isSystemInterface() { return systemInterface; }
    public boolean isInternal() { return internal; }

    /** The delta text the device model hands to the backup copy of this interface (applyEntry). */
    private String configText;
    public void setConfigText(String configText) { this.configText = configText; }

    // Kind tests callers ask of any interface (FailoverData, AsdmDeviceUtils); FirewallInterface
    // answers them from its name/ids, other kinds are none of these unless they say so.
    public boolean isSubinterface() { return false; }
    public boolean isSubInterface() { return isSubinterface(); }
    /** A subinterface of a device port ("Port-channel1.10" of "Port-channel1"). */
    public boolean isDeviceSubinterface() { return isSubinterface(); }
    public boolean isTunnel() { return false; }
    public boolean isLoopback() { return false; }
    public boolean isLoopbackInterface() { return isLoopback(); }
    /** A bridge virtual interface (BVI): "interface bviN", the parser sets it with setBvi. */
    private boolean bridgeGroupVirtual = false;
    private String bviId = null;
    public boolean isBridgeGroup() { return bridgeGroupVirtual; }
    public void setBvi(boolean bvi) { this.bridgeGroupVirtual = bvi; }
    public String getBviId() { return bviId; }
    public void setBviId(String bviId) { this.bviId = bviId; }
    /** A service interface ("interface serviceN"), set by the parser from the name like setBvi. */
    private boolean serviceInterface = false;
    public void setService(boolean service) { this.serviceInterface = service; }
    /** A member of a bridge group ("bridge-group N" set on it); the BVI itself is not a member. */
    public boolean isBridgeGroupMember() {
        // "" or "-1" means no group. For example, "bridge-group 1" gives "1", which counts as a
        // member unless the interface is the BVI itself.
        String group = getBridgeGroup();
        return group != null && group.length() > 0 && !group.equals("-1") && !isBridgeGroup();
    }
    /** The cluster control link interface: ClusterConfig marks it when it takes or drops the interface. */
    private boolean usedAsClusterInterface = false;
    public boolean isClusterInterface() { return usedAsClusterInterface; }
    public void setUsedAsClusterInterface(boolean used) { usedAsClusterInterface = used; }
    /** No bridge group is set on the interface (none, or -1). */
    public boolean isNoBridgeGroup() {
        // Exactly the "no group" values that isBridgeGroupMember rejects: null, "" or "-1".
        String group = getBridgeGroup();
        return group == null || group.length() == 0 || group.equals("-1");
    }
    public boolean isBridge() { return isBridgeGroup(); }
    public boolean isFailoverInterface() { return false; }
}
