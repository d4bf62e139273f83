package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * Represents an OSPF2 area configuration.
 * 
 */
public final class OspfArea extends ValidatedModel implements DeltaGenerator {
	/** Minimum allowed area ID as a value, not necessarily a dotted quad. */
	public static final int MIN_AREA_ID = 0;
	/** Maximum allowed area ID as a value, not necessarily a dotted quad. */
	public static final int MAX_AREA_ID = 0x0ffffff;
	/** Default interface cost in an area. */
	public static final int DEFAULT_COST = 1;
	/** Minimum interface cost in an area. */
	public static final int MIN_COST = 0;
	/** Maximum interface cost in an area. */
	public static final int MAX_COST = 16777214;
	/** Default metric advertised for an NSSA. */
	public static final int DEFAULT_NSSA_METRIC = 1;
	/** Minimum metric type for an NSSA. */
	public static final int MIN_METRIC_TYPE = 1;
	/** Default metric type for an NSSA. */
	public static final int DEFAULT_METRIC_TYPE = 2;
	/** Maximum metric type for an NSSA. */
	public static final int MAX_METRIC_TYPE = 2;
	/** Allowed metric types for an NSSA */
	public static final int[] METRIC_TYPES = { MIN_METRIC_TYPE,
			MAX_METRIC_TYPE };
	/**
	 * Minimum allowed SPI value.
	 */
	public static final long MIN_SPI = 0;
	/**
	 * Maximum allowed SPI value.
	 */
	public static final long MAX_SPI = 4294967295L;
	/** Broadcast address. */
	public static final String BROADCAST_ADDRESS = "255.255.255.255";
	/** Maximum length of a cipher key. */
	public static final int MAX_KEY_LENGTH = 15;
	/** Default area summary support. */
	public static final boolean DEFAULT_SUMMARY = true;
	/** Default option to redistribute routes into an NSSA. */
	public static final boolean DEFAULT_REDISTRIBUTION = true;
	/** Default area type. */
	public static final AreaType DEFAULT_AREA_TYPE = AreaType.NORMAL;
	
	/**
	 * Area types configured for OSPF2
	 */
	public enum AreaType {
		/**
		 * NORMAL has no keyword; it maps from a null key, so fromKeyword(null) returns NORMAL.
		 */
		NORMAL(null), NSSA("nssa"), STUB("stub");

		private static final Map<String, AreaType> BY_KEYWORD = new HashMap<String, AreaType>();

		private final String keyword;

		static {
			for (AreaType areaType : values()) {
				BY_KEYWORD.put(areaType.keyword, areaType);
			}
		}

		private AreaType(String keyword) {
			this.keyword = keyword;
		}

		/**
		 * @return The command keyword used for the type in OSPF2 configuration, null for the normal type.
		 */
		public String getKeyword() {
			return keyword;
		}

		@Override
		public String toString() {
			// Returns null for NORMAL, so NORMAL is never passed to areaTypeCommand.
			return keyword;
		}

		public static AreaType fromKeyword(String keyword) {
			return BY_KEYWORD.get(keyword);
		}
	}

	/**
	 * The ID as given, not normalized; it is the object key and goes into every command.
	 */
	private final String areaId;

	private final AreaAuthentication authentication;
	private boolean authenticationEnabled;

	private int defaultCost;
	private boolean defaultInformationOriginate;
	private int nssaDefaultMetric;
	private int nssaDefaultMetricType;
	private final InterfaceCollection interfaces;
	private boolean redistribution;
	private boolean summary;
	private AreaType areaType;
	private final SummaryAddressSet summaryAddresses;

	/**
	 * Creates an {@code OspfArea} instance for an OSPF2 area.
	 * 
	 * @param areaId
	 *            The ID of an OSPF2 area
	 */
	public OspfArea(String areaId) {
		this.areaId = areaId;
		authentication = new AreaAuthentication(this);

		defaultCost = DEFAULT_COST;
		nssaDefaultMetric = DEFAULT_NSSA_METRIC;
		nssaDefaultMetricType = DEFAULT_METRIC_TYPE;
		interfaces = new InterfaceCollection(this);
		redistribution = DEFAULT_REDISTRIBUTION;
		summary = DEFAULT_SUMMARY;
		areaType = DEFAULT_AREA_TYPE;
		summaryAddresses = new SummaryAddressSet(this);
	}

	/**
	 * Copies the child objects with this area as their parent, so the copy shares no child state
	 * with the original.
	 */
	private OspfArea(OspfArea other) {
		areaId = other.areaId;
		authentication = new AreaAuthentication(this, other.authentication);
		authenticationEnabled = other.authenticationEnabled;

		defaultCost = other.defaultCost;
		defaultInformationOriginate = other.defaultInformationOriginate;
		nssaDefaultMetric = other.nssaDefaultMetric;
		nssaDefaultMetricType = other.nssaDefaultMetricType;
		interfaces = new InterfaceCollection(this, other.interfaces);
		redistribution = other.redistribution;
		summary = other.summary;
		areaType = other.areaType;
		summaryAddresses = new SummaryAddressSet(this, other.summaryAddresses);
	}

	@Override
	public OspfArea clone() {
		// Uses the copy constructor, so the final child fields get new instances owned by the
		// copy.
		return new OspfArea(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof OspfArea)) {
			return false;
		}
		OspfArea other = (OspfArea) obj;

		return bothEqual(areaId, other.areaId)
				&& authenticationEnabled == other.authenticationEnabled
				&& bothEqual(authentication, other.authentication)
				&& defaultCost == other.defaultCost
				&& defaultInformationOriginate == other.defaultInformationOriginate
				&& nssaDefaultMetric == other.nssaDefaultMetric
				&& nssaDefaultMetricType == other.nssaDefaultMetricType
				&& bothEqual(interfaces, other.interfaces)
				&& redistribution == other.redistribution
				&& summary == other.summary
				&& areaType == other.areaType
				&& bothEqual(summaryAddresses, other.summaryAddresses);
	}

	@Override
	public boolean keyEquals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof OspfArea)) {
			return false;
		}
		// Compares only the area IDs; equals() compares every setting.
		return bothEqual(getObjectKey(), ((OspfArea) o).getObjectKey());
	}
	
	/**
	 * Compute the object key for a particular OSPF area ID
	 * 
	 * @param areaId
	 *            An OSPF area ID
	 * @return The object key to use in a collection of OSPF2 areas
	 */
	public static String objectKeyOf(String areaId) {
		return areaId;
	}

	@Override
	public String getObjectKey() {
		return objectKeyOf(areaId);
	}

	@Override
	public SummaryRouteTable getOwner() {
		// An area must be owned by a SummaryRouteTable, because getOspfProcess() reaches the
		// process through it.
		return (SummaryRouteTable) super.getOwner();
	}

	@Override
	public void resetModified() {
		// Resets the authentication, interface and summary address children as well.
		super.resetModified();
		authentication.resetModified();
		interfaces.resetModified();
		summaryAddresses.resetModified();
	}

	@Override
	public void updateReferences() {
		interfaces.updateReferences();
		summaryAddresses.updateReferences();
	}

	public String getAreaId() {
		return areaId;
	}

	/**
	 * @return The OSPF process this area belongs to.
	 */
	public Ospfv3Process getOspfProcess() {
		return getOwner().getRouter();
	}

	/**
	 * @return The ID of the OSPF process this area belongs to.
	 */
	public int getProcessId() {
		return getOspfProcess().getProcessId();
	}

	public boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}

	/**
	 * Pass {@code false} to remove all authentication commands.
	 */
	public void setAuthenticationEnabled(boolean authenticationEnabled) {
		if (this.authenticationEnabled != authenticationEnabled) {
			this.authenticationEnabled = authenticationEnabled;
			// Turning authentication off clears every authentication setting, and turning it back
			// on does not restore them.
			if (!authenticationEnabled) {
				authentication.clear();
			}
			setModified();
		}
	}

	public AreaAuthentication getAuthentication() {
		return authentication;
	}

	public int getDefaultCost() {
		return defaultCost;
	}

	public void setDefaultCost(int defaultCost) {
		if (this.defaultCost != defaultCost) {
			this.defaultCost = defaultCost;
			setModified();
		}
	}

	public boolean isDefaultInformationOriginate() {
		return defaultInformationOriginate;
	}

	/**
	 * @param defaultInformationOriginate
	 *            Whether to advertise the default route
	 */
	public void setDefaultInformationOriginate(
			boolean defaultInformationOriginate) {
		if (this.defaultInformationOriginate != defaultInformationOriginate) {
			this.defaultInformationOriginate = defaultInformationOriginate;
			setModified();
		}
	}

	public int getNssaDefaultMetric() {
		return nssaDefaultMetric;
	}

	public void setNssaDefaultMetric(int nssaDefaultMetric) {
		if (this.nssaDefaultMetric != nssaDefaultMetric) {
			this.nssaDefaultMetric = nssaDefaultMetric;
			setModified();
		}
	}

	public int getNssaDefaultMetricType() {
		return nssaDefaultMetricType;
	}

	public void setNssaDefaultMetricType(int nssaDefaultMetricType) {
		if (this.nssaDefaultMetricType != nssaDefaultMetricType) {
			this.nssaDefaultMetricType = nssaDefaultMetricType;
			setModified();
		}
	}

	/**
	 * Associate this area with all interfaces identified by a network
	 * definition. Use an {@code AreaRange} to configure the properties of this
	 * area's interface mapping.
	 */
	public AreaRange getInterface(NetworkObject netObj) {
		// Adds the network as an interface mapping and returns the entry for it.
		return interfaces.addInterface(netObj);
	}

	/**
	 * The set of networks that identifies this area's interfaces.
	 */
	public InterfaceCollection getInterfaces() {
		return interfaces;
	}

	public boolean isRedistribution() {
		return redistribution;
	}

	public void setRedistribution(boolean redistribution) {
		if (this.redistribution != redistribution) {
			this.redistribution = redistribution;
			setModified();
		}
	}

	public boolean isSummary() {
		return summary;
	}

	public void setSummary(boolean summary) {
		if (this.summary != summary) {
			this.summary = summary;
			setModified();
		}
	}

	/**
	 * @return The type of this area.
	 */
	public AreaType getAreaType() {
		return areaType;
	}

	/**
	 * Updates related configuration properties to match, if needed. An area
	 * type of {@link AreaType#NORMAL} ensures the summary property is true; an
	 * area type other than {@link AreaType#NSSA NSSA} resets the redistribution
	 * and default information originate properties plus the default NSSA
	 * metric values to their defaults.
	 */
	public void setAreaType(AreaType areaType) {
		if (this.areaType != areaType) {
			this.areaType = areaType;
			// Only the summary flag is forced here; going to STUB keeps it as it was.
			if (areaType == AreaType.NORMAL) {
				summary = true;
			}
			// Every non-NSSA type puts the NSSA options back to their defaults, e.g. a change from
			// NSSA to STUB turns default-information-originate off.
			if (areaType != AreaType.NSSA) {
				defaultInformationOriginate = false;
				nssaDefaultMetric = DEFAULT_NSSA_METRIC;
				nssaDefaultMetricType = DEFAULT_METRIC_TYPE;
				redistribution = DEFAULT_REDISTRIBUTION;
			}
			// The fields are assigned directly, so one modification covers all of the resets
			// above.
			setModified();
		}
	}

	/**
	 * Adds an entry for a network to this area's summary addresses.
	 */
	public VirtualLink addSummaryAddress(NetworkObject netObj) {
		return summaryAddresses.addSummaryAddress(netObj);
	}

	/**
	 * The summary address entries of this area.
	 */
	public SummaryAddressSet getSummaryAddresses() {
		return summaryAddresses;
	}

	/**
	 * @return Whether the ID parses as an address that
	 *         {@link IpAddress#isAny()} accepts.
	 */
	public static boolean isValidAreaId(String id) {
		try {
			return new IpAddress(id).isAny();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Returns the canonical representation of the area ID: "0" for the
	 * all-zero address, the address form for other addresses, and the decimal
	 * form for a number. Returns null for a number out of range.
	 */
	public static String normalizeAreaId(String id) {
		try {
			// Throws if number conversion fails.
			IpAddress areaId = new IpAddress(id);
			// Unify the string representation of 0.0.0.0 and the object form.
			id = areaId.isAny() ? "0" : areaId.toString();
		} catch (NumberFormatException e) {
			// But also accept '0' and '12345'.
			if (validateMinMaxValue(id, 0L, 4294967295L) == 0) {
				// Drop any leading zeros.
				long areaId = Long.parseLong(id);
				// Example: "00012" becomes "12".
				id = Long.toString(areaId);
			} else {
				return null;
			}
		}
		return id;
	}

	/**
	 * @return The fragment "area &lt;areaId&gt;" used by most OSPF2 area
	 *         configuration commands.
	 */
	public String getAreaCommand() {
		// Uses the stored ID, e.g. "area 1".
		return "area " + areaId;
	}

	private String authenticationCommand() {
		if (!authenticationEnabled) {
			// Without authentication there is no command, so only the old one is removed.
			return null;
		}

		StringBuilder command = new StringBuilder(getAreaCommand());
		command.append(' ');
		// Expects both the encryption and the hash algorithm to be set while authentication is
		// enabled.
		command.append(authentication.authenticationCommand());
		return command.toString();
	}

	private String defaultCostCommand() {
		StringBuilder command = new StringBuilder(getAreaCommand());
		command.append(" default-cost ");
		command.append(defaultCost);
		return command.toString();
	}

	/**
	 * Option removals go to urgentCommands. The complete type command, carrying all current
	 * options, goes to configuration.
	 */
	private void appendAreaTypeDelta(OspfArea old,
			Stack<ConfigSetting> urgentCommands,
			Vector<ConfigSetting> configuration) {
		// The old type's command is negated only on a change of type; NORMAL has no command to
		// negate.
		if (old.areaType != areaType && old.areaType != AreaType.NORMAL) {
			appendLine(urgentCommands, "no " + areaTypeCommand(old.areaType));
		}
		if (areaType == AreaType.NORMAL) {
			return;
		}
		// Both flags only force the complete type command to be issued again.
		boolean delete = false;
		boolean update = false;
		if (areaType == AreaType.NSSA) {
			if (old.redistribution != redistribution) {
				// Turning redistribution back on needs the option negated. Turning it off reissues
				// the full command with no-redistribution.
				if (redistribution) {
					StringBuilder command = new StringBuilder();
					command.append("no ");
					command.append(areaTypeCommand(areaType));
					command.append(" no-redistribution");
					appendLine(urgentCommands, command.toString());
				} else {
					update = true;
				}
			}
			if (old.defaultInformationOriginate != defaultInformationOriginate) {
				if (!defaultInformationOriginate) {
					StringBuilder command = new StringBuilder();
					command.append("no ");
					command.append(areaTypeCommand(areaType));
					command.append(" default-information-originate");
					appendLine(urgentCommands, command.toString());
				} else {
					update = true;
				}
			} else if (defaultInformationOriginate && (old.nssaDefaultMetric != nssaDefaultMetric || old.nssaDefaultMetricType != nssaDefaultMetricType)) {
				update = true;
			}
		}
		if (old.summary != summary) {
			// Turning summary back on needs the option negated. Turning it off reissues the
			// command with no-summary.
			if (summary) {
				StringBuilder command = new StringBuilder();
				command.append("no ");
				command.append(areaTypeCommand(areaType));
				command.append(" no-summary");
				appendLine(urgentCommands, command.toString());
			} else {
				delete = true;
			}
		}
		if (old.areaType != areaType || update || delete) {
			// Example: an NSSA with redistribution off, origination on with metric 10 and type 1,
			// and summary off gives "area 1 nssa no-redistribution default-information-originate
			// metric 10 metric-type 1 no-summary".
			StringBuilder command = new StringBuilder(areaTypeCommand(areaType));
			if (areaType == AreaType.NSSA) {
				if (!redistribution) {
					command.append(" no-redistribution");
				}
				if (defaultInformationOriginate) {
					command.append(" default-information-originate metric ");
					command.append(nssaDefaultMetric);
					command.append(" metric-type ");
					command.append(nssaDefaultMetricType);
				}
			}
			if (!summary) {
				command.append(" no-summary");
			}
			appendLine(configuration, command.toString());
		}
	}

	/**
	 * @return The fragment "area &lt;areaId&gt; &lt;type&gt;" used by the
	 *         OSPF2 area type commands.
	 */
	public String areaTypeCommand(AreaType type) {
		// Example: STUB in area 1 gives "area 1 stub".
		StringBuilder areaTypeCommand = new StringBuilder(getAreaCommand());
		areaTypeCommand.append(' ');
		areaTypeCommand.append(type);
		return areaTypeCommand.toString();
	}

	String getModeCommandString() {
		return getOspfProcess().getModeCommand3();
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> configuration) {
		// An area that matches a new default area with the same ID produces no delete line.
		if (!bothEqual(this, new OspfArea(areaId))) {
			setModeCommand(getModeCommandString());
			appendLine(configuration, "no " + getAreaCommand());
		}
	}

	@Override
	public void generateDelta(ConfigObject prior,
			Vector<ConfigSetting> configuration) {
		// Collects removals apart from the other commands. Stack is a Vector, so addAll inserts
		// them before the others in the order they were pushed.
		Stack<ConfigSetting> urgentCommands = new Stack<ConfigSetting>();
		generateDelta(prior, urgentCommands, configuration);
		configuration.addAll(0, urgentCommands);
	}

	@Override
	public void generateDelta(ConfigObject prior,
			Stack<ConfigSetting> urgentCommands,
			Vector<ConfigSetting> configuration) {
		OspfArea old = (OspfArea) prior;
		if (old == null) {
			// With no prior state, each non-default setting is compared against a new default area
			// with the same ID.
			old = new OspfArea(areaId);
		}

		// The mode is set before any line is appended, as generateDelete also does.
		setModeCommand(getModeCommandString());
		appendAreaTypeDelta(old, urgentCommands, configuration);
		// The last argument is true only when the SPI is the same in both versions.
		addStringDeltaStacked(configuration, urgentCommands,
				old.authenticationCommand(), authenticationCommand(), "{0}",
				null, old.authentication.getSpi() == authentication.getSpi());
		// The default cost command is always built, so the cost is compared even when it is the
		// default.
		addNegatedStringDelta(configuration, urgentCommands,
				old.defaultCostCommand(), defaultCostCommand(), "{0}");
		// Interface and summary address deltas come after the area-level lines and share the same
		// stack of removals.
		interfaces.generateDelta(old.interfaces, urgentCommands, configuration);
		summaryAddresses.generateDelta(old.summaryAddresses, urgentCommands,
				configuration);
	}
}
