package com.cisco.pdm.pdmdata.bgp;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * Objects of the BgpConfig class contain the global router bgp configuration
 * settings. They also maintain the IPv4 and IPv6 AddressFamily objects.
 */
public final class BgpConfig extends ConfigObject implements MessageCodes {
	// Constants:

	public static final long MIN_AS_NUMBER = 1;
	/**
	 * 0xffffffffL is 4294967295, the largest 32-bit unsigned AS number; it does not fit in an int,
	 * so the AS bounds are longs.
	 */
	public static final long MAX_AS_NUMBER = 0xffffffffL;
	public static final int MIN_AS_LIMIT = 1;
	/**
	 * 0xffff is 65535, the largest unsigned 16-bit value.
	 */
	public static final int MAX_UINT16 = 0xffff;
	public static final long MIN_LOCAL_PREF = 0;
	/**
	 * The local preference range is 0 to 4294967295, a full unsigned 32-bit value, so it is held
	 * in a long.
	 */
	public static final long MAX_LOCAL_PREF = 0xffffffffL;
	public static final long DEFAULT_LOCAL_PREF = 100;
	public static final boolean DEFAULT_COST_COMMUNITY_ENABLED = true;
	public static final boolean DEFAULT_ENFORCE_FIRST_AS = true;
	public static final boolean DEFAULT_FAST_EXTERNAL_FALLOVER = true;
	public static final int MIN_HOLD_TIME = 0;
	public static final int MAX_HOLD_TIME = 65535;
	public static final int DEFAULT_HOLD_TIME = 180;
	public static final int MIN_KEEPALIVE_INTERVAL = 0;
	public static final int MAX_KEEPALIVE_INTERVAL = 65535;
	public static final int DEFAULT_KEEPALIVE_INTERVAL = 60;
	public static final boolean DEFAULT_PATH_MTU_DISCOVERY = true;
	public static final int MIN_RESTART_TIME = 1;
	public static final int MAX_RESTART_TIME = 254;
	public static final int MIN_STALEPATH_TIME = 0;
	public static final int MAX_STALEPATH_TIME = 65535;
	public static final boolean DEFAULT_LOG_NEIGHBOR_CHANGES = true;
	public static final boolean DEFAULT_MED_MISSING_AS_WORST = false;
	public static final int MIN_TIMER_VALUE = 1;
	public static final int MAX_TIMER_VALUE = 3600;

	public static final int DEFAULT_RESTART_TIME = 120;
	public static final int MIN_DEFAULT_VALUE = 1;
	public static final int MAX_TIMER_INTERVAL = 3600;
	public static final int DEFAULT_STALEPATH_TIME = 360;

	// Fields:

	private boolean alwaysCompareMed;
	private boolean asDot;
	/**
	 * Held as text; null means no BGP process is configured, and generateDelta then emits only a
	 * delete or nothing.
	 */
	private String asn;
	private boolean compareRouterId;
	private long defaultLocalPref;
	private boolean deterministicMed;
	private boolean enforceFirstAs;

	private boolean costCommunityEnabled;

	private boolean fastExternalFallover;
	private int holdTime;
	/**
	 * The two families are created once per BgpConfig with this object as owner and are never
	 * replaced; resetToDefaults resets them in place.
	 */
	private final AddressFamily ipv4Family;
	private final AddressFamily ipv6Family;
	private int keepaliveInterval;
	private boolean logNeighborChanges;
	/**
	 * Null means the setting is absent and no maxas-limit command is produced.
	 */
	private Integer maxAsLimit;
	private boolean medMissingAsWorst;
	/**
	 * Null means no minimum hold time; the timers command then carries only keepalive and hold
	 * time.
	 */
	private Integer minHoldTime;
	private boolean pathMtuDiscovery;
	private boolean gracefulRestart;
	private int restartTime;
	private int stalepathTime;
	private NetworkObject routerId;
	private String clusterPool;

	// Public constructors:

	/**
	 * Constructor.
	 */
	public BgpConfig() {
		// These defaults must match resetToDefaults, because generateDelta diffs against a fresh
		// BgpConfig after an ASN change and emits a command for every field that differs from
		// these values.
		defaultLocalPref = DEFAULT_LOCAL_PREF;
		enforceFirstAs = DEFAULT_ENFORCE_FIRST_AS;
		costCommunityEnabled = DEFAULT_COST_COMMUNITY_ENABLED;
		fastExternalFallover = DEFAULT_FAST_EXTERNAL_FALLOVER;
		holdTime = DEFAULT_HOLD_TIME;
		ipv4Family = new AddressFamily(this,
				AddressFamily.AddressFamilyType.IPV4);
		ipv6Family = new AddressFamily(this,
				AddressFamily.AddressFamilyType.IPV6);
		keepaliveInterval = DEFAULT_KEEPALIVE_INTERVAL;
		logNeighborChanges = DEFAULT_LOG_NEIGHBOR_CHANGES;
		pathMtuDiscovery = DEFAULT_PATH_MTU_DISCOVERY;
		gracefulRestart = false;
		restartTime = DEFAULT_RESTART_TIME;
		stalepathTime = DEFAULT_STALEPATH_TIME;
	}

	/**
	 * Constructor.
	 *
	 * @param owner
	 *            The owner of this <code>BgpConfig</code>.
	 */
	public BgpConfig(DeviceConfig owner) {
		this();
		// this() runs first so the families exist before the owner is set.
		setOwner(owner);
	}

	// Private constructors:

	private BgpConfig(BgpConfig that) {
		alwaysCompareMed = that.alwaysCompareMed;
		asDot = that.asDot;
		asn = that.asn;
		compareRouterId = that.compareRouterId;
		defaultLocalPref = that.defaultLocalPref;
		deterministicMed = that.deterministicMed;
		enforceFirstAs = that.enforceFirstAs;
		costCommunityEnabled = that.costCommunityEnabled;
		fastExternalFallover = that.fastExternalFallover;
		holdTime = that.holdTime;
		// The families are copied with this object as their owner, so edits to the clone do not
		// reach the source families; the other fields, including routerId, are plain field copies.
		ipv4Family = new AddressFamily(this, that.ipv4Family);
		ipv6Family = new AddressFamily(this, that.ipv6Family);
		keepaliveInterval = that.keepaliveInterval;
		logNeighborChanges = that.logNeighborChanges;
		maxAsLimit = that.maxAsLimit;
		medMissingAsWorst = that.medMissingAsWorst;
		minHoldTime = that.minHoldTime;
		pathMtuDiscovery = that.pathMtuDiscovery;
		gracefulRestart = that.gracefulRestart;
		restartTime = that.restartTime;
		stalepathTime = that.stalepathTime;
		routerId = that.routerId;
		clusterPool = that.clusterPool;
	}

	// Public methods:

	public BgpConfig clone() {
		return new BgpConfig(this);
	}

	/**
	 * Test if two BgpConfig objects are equal. The <code>owner</code>'s are not
	 * compared.
	 *
	 * @param otherObject
	 *            The object to compare with.
	 * @return true If the two objects are equal.
	 */
	public boolean equals(Object otherObject) {
		if (otherObject == this) {
			return true;
		}
		if (!(otherObject instanceof BgpConfig)) {
			return false;
		}
		final BgpConfig other = (BgpConfig) otherObject;
		// The owner is left out, but both address families are part of equality.
		return alwaysCompareMed == other.alwaysCompareMed
				&& asDot == other.asDot
				&& bothEqual(asn, other.asn)
				&& compareRouterId == other.compareRouterId
				&& defaultLocalPref == other.defaultLocalPref
				&& deterministicMed == other.deterministicMed
				&& enforceFirstAs == other.enforceFirstAs
				&& costCommunityEnabled == other.costCommunityEnabled
				&& fastExternalFallover == other.fastExternalFallover
				&& bothEqual(ipv4Family, other.ipv4Family)
				&& bothEqual(ipv6Family, other.ipv6Family)
				&& holdTime == other.holdTime
				&& keepaliveInterval == other.keepaliveInterval
				&& logNeighborChanges == other.logNeighborChanges
				&& bothEqual(maxAsLimit, other.maxAsLimit)
				&& medMissingAsWorst == other.medMissingAsWorst
				&& bothEqual(minHoldTime, other.minHoldTime)
				&& pathMtuDiscovery == other.pathMtuDiscovery
				&& gracefulRestart == other.gracefulRestart
				&& restartTime == other.restartTime
				&& stalepathTime == other.stalepathTime
				&& bothEqual(routerId, other.routerId)
				&& bothEqual(clusterPool, other.clusterPool);
	}

	/**
	 * Mark this <code>BgpConfig</code> and all its direct child objects as
	 * unmodified.
	 */
	public void resetModified() {
		super.resetModified();
		ipv4Family.resetModified();
		ipv6Family.resetModified();
	}

	/**
	 * Create all valid object references.
	 */
	public void updateReferences() {
		ipv4Family.updateReferences();
		ipv6Family.updateReferences();
	}

	// Accessors:

	public void resetToDefaults() {
		alwaysCompareMed = false;
		asDot = false;
		asn = null;
		compareRouterId = false;
		defaultLocalPref = DEFAULT_LOCAL_PREF;
		deterministicMed = false;
		enforceFirstAs = DEFAULT_ENFORCE_FIRST_AS;
		costCommunityEnabled = DEFAULT_COST_COMMUNITY_ENABLED;
		fastExternalFallover = DEFAULT_FAST_EXTERNAL_FALLOVER;
		holdTime = DEFAULT_HOLD_TIME;
		keepaliveInterval = DEFAULT_KEEPALIVE_INTERVAL;
		ipv4Family.reset();
		ipv6Family.reset();
		logNeighborChanges = DEFAULT_LOG_NEIGHBOR_CHANGES;
		maxAsLimit = null;
		medMissingAsWorst = false;
		minHoldTime = null;
		pathMtuDiscovery = DEFAULT_PATH_MTU_DISCOVERY;
		gracefulRestart = false;
		restartTime = DEFAULT_RESTART_TIME;
		stalepathTime = DEFAULT_STALEPATH_TIME;
		routerId = null;
		clusterPool = null;
		// Marks the object modified even when every field already held its default.
		setModified();
	}

	public boolean hasAsn() {
		return asn != null;
	}

	/**
	 * Getter for property alwaysCompareMed.
	 *
	 * @return Value of property alwaysCompareMed.
	 */
	public boolean isAlwaysCompareMed() {
		return alwaysCompareMed;
	}

	/**
	 * Setter for property alwaysCompareMed.
	 *
	 * @param alwaysCompareMed
	 *            New value of property alwaysCompareMed.
	 */
	public void setAlwaysCompareMed(boolean alwaysCompareMed) {
		// Each setter calls setModified only when the value actually changes, so setting the same
		// value twice leaves the modified state alone.
		if (this.alwaysCompareMed != alwaysCompareMed) {
			this.alwaysCompareMed = alwaysCompareMed;
			setModified();
		}
	}

	/**
	 * Getter for property asDot.
	 *
	 * @return Value of property asDot.
	 */
	public boolean getAsDot() {
		return asDot;
	}

	/**
	 * Setter for property asDot.
	 *
	 * @param asDot
	 *            New value of property asDot.
	 */
	public void setAsDot(boolean asDot) {
		if (this.asDot != asDot) {
			this.asDot = asDot;
			setModified();
		}
	}

	/**
	 * Getter for property asn.
	 *
	 * @return Value of property asn.
	 */
	public String getAsn() {
		return asn;
	}

	/**
	 * Setter for property asn.
	 *
	 * @param asn
	 *            New value of property asn.
	 */
	public void setAsn(String asn) {
		if (!bothEqual(this.asn, asn)) {
			this.asn = asn;
			setModified();
		}
	}

	/**
	 * Getter for property compareRouterId.
	 *
	 * @return Value of property compareRouterId.
	 */
	public boolean getCompareRouterId() {
		return compareRouterId;
	}

	/**
	 * Setter for property compareRouterId.
	 *
	 * @param compareRouterId
	 *            New value of property compareRouterId.
	 */
	public void setCompareRouterId(boolean compareRouterId) {
		if (this.compareRouterId != compareRouterId) {
			this.compareRouterId = compareRouterId;
			setModified();
		}
	}

	/**
	 * Getter for property defaultLocalPref.
	 *
	 * @return Value of property defaultLocalPref.
	 */
	public long getDefaultLocalPref() {
		return defaultLocalPref;
	}

	/**
	 * Setter for property defaultLocalPref.
	 *
	 * @param defaultLocalPref
	 *            New value of property defaultLocalPref.
	 */
	public void setDefaultLocalPref(long defaultLocalPref) {
		if (this.defaultLocalPref != defaultLocalPref) {
			this.defaultLocalPref = defaultLocalPref;
			setModified();
		}
	}

	/**
	 * Getter for property deterministicMed.
	 *
	 * @return Value of property deterministicMed.
	 */
	public boolean getDeterministicMed() {
		return deterministicMed;
	}

	/**
	 * Setter for property deterministicMed.
	 *
	 * @param deterministicMed
	 *            New value of property deterministicMed.
	 */
	public void setDeterministicMed(boolean deterministicMed) {
		if (this.deterministicMed != deterministicMed) {
			this.deterministicMed = deterministicMed;
			setModified();
		}
	}

	/**
	 * Getter for property enforceFirstAs.
	 *
	 * @return Value of property enforceFirstAs.
	 */
	public boolean getEnforceFirstAs() {
		return enforceFirstAs;
	}

	/**
	 * Setter for property enforceFirstAs.
	 *
	 * @param enforceFirstAs
	 *            New value of property enforceFirstAs.
	 */
	public void setEnforceFirstAs(boolean enforceFirstAs) {
		if (this.enforceFirstAs != enforceFirstAs) {
			this.enforceFirstAs = enforceFirstAs;
			setModified();
		}
	}

	public boolean getCostCommunityEnabled() {
		return costCommunityEnabled;
	}

	public void setCostCommunityEnabled(boolean costCommunityEnabled) {
		if (this.costCommunityEnabled != costCommunityEnabled) {
			this.costCommunityEnabled = costCommunityEnabled;
			setModified();
		}
	}

	/**
	 * Getter for property fastExternalFallover.
	 *
	 * @return Value of property fastExternalFallover.
	 */
	public boolean getFastExternalFallover() {
		return fastExternalFallover;
	}

	/**
	 * Setter for property fastExternalFallover.
	 *
	 * @param fastExternalFallover
	 *            New value of property fastExternalFallover.
	 */
	public void setFastExternalFallover(boolean fastExternalFallover) {
		if (this.fastExternalFallover != fastExternalFallover) {
			this.fastExternalFallover = fastExternalFallover;
			setModified();
		}
	}

	/**
	 * Getter for property holdTime.
	 *
	 * @return Value of property holdTime.
	 */
	public int getHoldTime() {
		return holdTime;
	}

	/**
	 * Setter for property holdTime.
	 *
	 * @param holdTime
	 *            New value of property holdTime.
	 */
	public void setHoldTime(int holdTime) {
		if (this.holdTime != holdTime) {
			this.holdTime = holdTime;
			setModified();
		}
	}

	public AddressFamily getIpv4Family() {
		return ipv4Family;
	}

	public AddressFamily getIpv6Family() {
		return ipv6Family;
	}

	/**
	 * Getter for property keepaliveInterval.
	 *
	 * @return Value of property keepaliveInterval.
	 */
	public int getKeepaliveInterval() {
		return keepaliveInterval;
	}

	/**
	 * Setter for property keepaliveInterval.
	 *
	 * @param keepaliveInterval
	 *            New value of property keepaliveInterval.
	 */
	public void setKeepaliveInterval(int keepaliveInterval) {
		if (this.keepaliveInterval != keepaliveInterval) {
			this.keepaliveInterval = keepaliveInterval;
			setModified();
		}
	}

	/**
	 * Getter for property logNeighborChanges.
	 *
	 * @return Value of property logNeighborChanges.
	 */
	public boolean getLogNeighborChanges() {
		return logNeighborChanges;
	}

	/**
	 * Setter for property logNeighborChanges.
	 *
	 * @param logNeighborChanges
	 *            New value of property logNeighborChanges.
	 */
	public void setLogNeighborChanges(boolean logNeighborChanges) {
		if (this.logNeighborChanges != logNeighborChanges) {
			this.logNeighborChanges = logNeighborChanges;
			setModified();
		}
	}

	/**
	 * Getter for property maxAsLimit.
	 *
	 * @return Value of property maxAsLimit.
	 */
	public Integer getMaxAsLimit() {
		return maxAsLimit;
	}

	public boolean hasMaxAsLimit() {
		return maxAsLimit != null;
	}

	/**
	 * Setter for property maxAsLimit.
	 *
	 * @param maxAsLimit
	 *            New value of property maxAsLimit.
	 */
	public void setMaxAsLimit(Integer maxAsLimit) {
		if (!bothEqual(this.maxAsLimit, maxAsLimit)) {
			this.maxAsLimit = maxAsLimit;
			setModified();
		}
	}

	/**
	 * Getter for property medMissingAsWorst.
	 *
	 * @return Value of property medMissingAsWorst.
	 */
	public boolean getMedMissingAsWorst() {
		return medMissingAsWorst;
	}

	/**
	 * Setter for property medMissingAsWorst.
	 *
	 * @param medMissingAsWorst
	 *            New value of property medMissingAsWorst.
	 */
	public void setMedMissingAsWorst(boolean medMissingAsWorst) {
		if (this.medMissingAsWorst != medMissingAsWorst) {
			this.medMissingAsWorst = medMissingAsWorst;
			setModified();
		}
	}

	/**
	 * Getter for property minHoldTime.
	 *
	 * @return Value of property minHoldTime.
	 */
	public Integer getMinHoldTime() {
		return minHoldTime;
	}

	public boolean hasMinHoldTime() {
		return minHoldTime != null;
	}

	/**
	 * Setter for property minHoldTime.
	 *
	 * @param minHoldTime
	 *            New value of property minHoldTime.
	 */
	public void setMinHoldTime(Integer minHoldTime) {
		if (!bothEqual(this.minHoldTime, minHoldTime)) {
			this.minHoldTime = minHoldTime;
			setModified();
		}
	}

	/**
	 * Getter for property pathMtuDiscovery.
	 *
	 * @return Value of property pathMtuDiscovery.
	 */
	public boolean getPathMtuDiscovery() {
		return pathMtuDiscovery;
	}

	/**
	 * Setter for property pathMtuDiscovery.
	 *
	 * @param pathMtuDiscovery
	 *            New value of property pathMtuDiscovery.
	 */
	public void setPathMtuDiscovery(boolean pathMtuDiscovery) {
		if (this.pathMtuDiscovery != pathMtuDiscovery) {
			this.pathMtuDiscovery = pathMtuDiscovery;
			setModified();
		}
	}

	public boolean getGracefulRestart() {
		return gracefulRestart;
	}

	public void setGracefulRestart(boolean gracefulRestart) {
		if (this.gracefulRestart != gracefulRestart) {
			this.gracefulRestart = gracefulRestart;
			setModified();
		}
	}

	public int getRestartTime() {
		return restartTime;
	}

	public void setRestartTime(int restartTime) {
		if (this.restartTime != restartTime) {
			this.restartTime = restartTime;
			setModified();
		}
	}

	public int getStalepathTime() {
		return stalepathTime;
	}

	public void setStalepathTime(int stalepathTime) {
		if (this.stalepathTime != stalepathTime) {
			this.stalepathTime = stalepathTime;
			setModified();
		}
	}

	public void setClusterPool(String cp) {
		if (!bothEqual(clusterPool, cp)) {
			clusterPool = cp;
			setModified();
		}
	}

	public String getClusterPool() {
		return clusterPool;
	}

	public boolean hasClusterPool() {
		return clusterPool != null;
	}

	/**
	 * Getter for property routerId.
	 *
	 * @return Value of property routerId.
	 */
	public NetworkObject getRouterId() {
		return routerId;
	}

	/** True if the routerId is set */
	public boolean hasRouterId() { return routerId != null; }

	/**
	 * Setter for property routerId.
	 *
	 * @param routerId
	 *            New value of property routerId.
	 */
	public void setRouterIdObject(NetworkObject routerId) {
		if (!bothEqual(this.routerId, routerId)) {
			this.routerId = routerId;
			setModified();
		}
	}

	public void setRouterIdAddress(IpAddress routerId) {
		// A null address clears the router id; otherwise the address is wrapped in a new
		// NetworkObject.
		setRouterIdObject(routerId == null ? null : new NetworkObject(routerId));
	}

	// Package methods:

	String routerCommand() {
		// With a null asn this yields "router bgp null"; generateDelta and generateDelete call it
		// only when an asn is set.
		return "router bgp " + asn;
	}

	private String maxAsLimitCommand() {
		// A null return means no command for this setting and is passed as the old or new value to
		// addStringDeltaSimple.
		if (maxAsLimit == null) {
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		builder.append("bgp maxas-limit ");
		builder.append(maxAsLimit);
		return builder.toString();
	}

	private String routerIdCommand() {
		if (routerId == null) {
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		builder.append("bgp router-id ");
		builder.append(routerId.getHost());
		return builder.toString();
	}

	/**
	 * Produces, for example, "bgp router-id cluster-pool P1" when clusterPool is "P1".
	 */
	private String clusterPoolCommand() {
		if (clusterPool == null) {
			return null;
		}

		final StringBuilder builder = new StringBuilder();
		builder.append("bgp router-id cluster-pool ");
		builder.append(getClusterPool());

		return builder.toString();
	}

	private void timersDelta(BgpConfig old, Vector<ConfigSetting> commands) {
		// One timers command carries all three values, so a change to any one of them resends the
		// whole line, e.g. keepalive 60, hold 180, minimum 90 gives "timers bgp 60 180 90".
		if (keepaliveInterval != old.keepaliveInterval
				|| holdTime != old.holdTime
				|| !bothEqual(minHoldTime, old.minHoldTime)) {
			final StringBuilder builder = new StringBuilder();
			builder.append("timers bgp ");
			builder.append(keepaliveInterval);
			builder.append(' ');
			builder.append(holdTime);
			if (minHoldTime != null) {
				builder.append(" ");
				builder.append(minHoldTime);
			}
			// The hold-time parser is set only for this line and the default is restored right
			// after, so other commands keep the default parser.
			setResponseParser(HoldTimeFilter.getInstance());
			appendLine(commands, builder.toString());
			setDefaultResponseParser();
		}
	}

	private void gracefulRestartDelta(BgpConfig old, Vector<ConfigSetting> commands) {
		// The MTU parser stays in place for all three graceful-restart lines and is restored at
		// the end.
		setResponseParser(ResponseParser.MTU_PARSER);
		addFlagDelta(commands, old.gracefulRestart, gracefulRestart, "bgp graceful-restart");
		// The restart and stalepath times are sent whenever they differ from the old values,
		// whether or not graceful restart is on.
		if (restartTime != old.restartTime) {
			appendLine(commands, "bgp graceful-restart restart-time " + restartTime);
		}

		if (stalepathTime != old.stalepathTime) {
			appendLine(commands, "bgp graceful-restart stalepath-time " + stalepathTime);
		}
		setDefaultResponseParser();
	}


	// Interface methods:

	/**
	 * Get commands for deleting the object.
	 *
	 * @param commands
	 *            The list of commands generated for deleting the object.
	 */
	public void generateDelete(Vector<ConfigSetting> commands) {
		// " noconfirm" is added only when the application runs in the system frame.
		final String command = routerCommand()
				+ (MainFrameController.getInstance2().isSystemFrame() ? " noconfirm" : "");
		appendLine(commands, "no " + command);
	}

	/**
	 * Get commands for changing from an old value of the object.
	 *
	 * @param oldObject
	 *            The old value of the object.
	 * @param commands
	 *            The list of commands for changing the object.
	 */
	public void generateDelta(ConfigObject oldObject,
			Vector<ConfigSetting> commands) {
		// Throws ClassCastException if the old object is not a BgpConfig.
		BgpConfig old = (BgpConfig) oldObject;
		// With no ASN the process is removed if it existed, and no other setting is sent.
		if (!hasAsn()) {
			if (old.hasAsn()) {
				old.generateDelete(commands);
			}
			return;
		}
		// A changed ASN needs a new process: the old one is deleted and the diff restarts from a
		// fresh default object, so every non-default setting is sent again under the new ASN.
		if (old.hasAsn() && !bothEqual(asn, old.asn)) {
			old.generateDelete(commands);
			old = new BgpConfig();
		}
		// The command count before any output, used at the end to see whether anything was
		// emitted.
		final int baseCount = commands.size();
		// The router command is the mode for the lines that follow; it is cleared to null after
		// the families are done.
		setModeCommand(routerCommand());

		addFlagDelta(commands, old.logNeighborChanges, logNeighborChanges,
				"bgp log-neighbor-changes");
		addFlagDelta(commands, old.alwaysCompareMed, alwaysCompareMed,
				"bgp always-compare-med");
		addFlagDelta(commands, old.asDot, asDot, "bgp asnotation dot");
		addFlagDelta(commands, old.medMissingAsWorst, medMissingAsWorst,
				"bgp bestpath med missing-as-worst");
		addFlagDelta(commands, old.compareRouterId, compareRouterId,
				"bgp bestpath compare-routerid");

		// The device command turns the feature off, so both flags are negated: enabled true means
		// the "ignore" line is absent.
		addFlagDelta(commands, !old.costCommunityEnabled,
				!costCommunityEnabled, "bgp bestpath cost-community ignore");
		if (defaultLocalPref != old.defaultLocalPref) {
			appendLine(commands, "bgp default local-preference "
					+ defaultLocalPref);
		}
		addFlagDelta(commands, old.deterministicMed, deterministicMed,
				"bgp deterministic-med");
		addFlagDelta(commands, old.enforceFirstAs, enforceFirstAs,
				"bgp enforce-first-as");
		addFlagDelta(commands, old.fastExternalFallover, fastExternalFallover,
				"bgp fast-external-fallover");

		if (!bothEqual(maxAsLimit, old.maxAsLimit)) {
			addStringDeltaSimple(commands, old.maxAsLimitCommand(),
					maxAsLimitCommand(), "{0}");
		}
		addFlagDelta(commands, old.pathMtuDiscovery, pathMtuDiscovery,
				"bgp transport path-mtu-discovery");
		if (!bothEqual(routerId, old.routerId)) {
			addStringDeltaSimple(commands, old.routerIdCommand(),
					routerIdCommand(), "{0}");
		}
		if (!bothEqual(clusterPool, old.clusterPool)) {
			addStringDeltaSimple(commands, old.clusterPoolCommand(),
					clusterPoolCommand(), "{0}");
		}
		timersDelta(old, commands);
		// graceful-restart commands are only sent when feature 260 is enabled
		if ( Firewall.getInstance().isFeatureEnabled(260)) {
			gracefulRestartDelta(old, commands);
		}

		// Family commands come after the global settings, within the same router mode.
		ipv4Family.generateDelta(old.ipv4Family, commands);
		ipv6Family.generateDelta(old.ipv6Family, commands);
		setModeCommand(null);
		// A new ASN with every setting equal to the baseline still needs the process created, e.g.
		// a bare "router bgp 65000".
		if (!bothEqual(asn, old.asn) && commands.size() == baseCount) {
			appendLine(commands, routerCommand());
		}
	}

	/**
	 * Forward a message code to both address families.
	 *
	 * @param messageCode
	 *            The message code.
	 * @param text
	 *            The remaining message.
	 * @param assignments
	 *            The candidate assignments.
	 */
	public void dispatch(int messageCode, String text,
			Vector<Assignment> assignments) {
		// Both families get the same message and the same assignments vector, IPv4 first.
		ipv4Family.dispatch(messageCode, text, assignments);
		ipv6Family.dispatch(messageCode, text, assignments);
	}

	// Inner classes:

	/**
	 * Filter out empty lines and the hold time warning.
	 */
	private static final class HoldTimeFilter implements ResponseParser {
		/**
		 * The filter has no state, so one shared instance serves all timers commands.
		 */
		private static final HoldTimeFilter INSTANCE = new HoldTimeFilter();

		public static HoldTimeFilter getInstance() {
			return INSTANCE;
		}

		/**
		 * Remove empty lines and the hold time warning; other lines pass
		 * unchanged.
		 *
		 * @param line
		 *            The received line.
		 */
		public String filter(String line) throws CliException {
			// A null return drops the line; empty lines and the hold-time warning are removed.
			if (!BgpConfig.isEmptyString(line)
					&& !line.contains("hold time of less than 20 seconds")) {
				return line;
			}
			return null;
		}
	}
}
