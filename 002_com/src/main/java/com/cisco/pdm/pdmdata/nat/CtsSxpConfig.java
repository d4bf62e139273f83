/*
 * Holds the CTS SXP settings of one configuration object: the on/off flag, server group, source
 * address, password, retry and reconciliation periods, speaker flag and mapping mode. It also owns
 * a peer table and an SGT mapping table, which it creates with itself as parent. Setters call
 * setModified only when the value actually changes, and resetModified and updateReferences pass
 * through to both tables. generateDelta compares this object against a base copy, or against
 * defaults when the base is null, and appends CLI commands in a fixed order: server group, enable
 * flag, peers, mappings, source IP, password, then the three integer settings. Static helpers
 * check user input for IDs, lengths and the source address.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Stack;
import java.util.Vector;

public final class CtsSxpConfig
	extends AbstractDMObject
{
	/**
	 * Selector values for isValidLength: DESCRIPTION_TYPE is checked against MAX_PASSWORD_LENGTH
	 * and SERVER_GROUP_NAME_TYPE against MAX_SERVER_GROUP_NAME_LENGTH.
	 */
	public static final int    DESCRIPTION_TYPE = 0;
	/**
	 * Inclusive bounds: isNonNegativeId accepts 0 to 64000 and isPositiveId accepts 1 to 64000.
	 */
	public static final int MAX_NON_NEGATIVE_ID = 64000;
	public static final int MIN_POSITIVE_ID     = 1;
	public static final int MAX_POSITIVE_ID     = 64000;
	public static final int MIN_NON_NEGATIVE_ID = 0;
	public static final int SERVER_GROUP_NAME_TYPE = 8;
	/**
	 * setPassword throws above this length, and isValidLength also uses it for DESCRIPTION_TYPE.
	 */
	public static final int MAX_PASSWORD_LENGTH = 162;
	public static final int MAX_SERVER_GROUP_NAME_LENGTH = 80;
	public static final int MIN_LENGTH = 0;
	public static final int MAX_PORT = 65535;

	/**
	 * These defaults are also the comparison values generateDelta uses for the two periods when
	 * there is no base object.
	 */
	public static final int DEFAULT_RETRY_PERIOD = 120;
	public static final int DEFAULT_RECONCILIATION_PERIOD = 120;
	public static final boolean DEFAULT_SPEAKER_ENABLED = true;
    public static final String SPEAKER_ROLE_NAME = "speaker";

	private static final boolean DEFAULT_SXP_ENABLED = false;

	private boolean sxpEnabled      = DEFAULT_SXP_ENABLED;
	private int retryPeriod         = DEFAULT_RETRY_PERIOD;
	private int reconciliationPeriod= DEFAULT_RECONCILIATION_PERIOD;
	private String serverGroupName;
	private IpAddress sourceIp;
	private String password;
	private boolean speakerEnabled	= DEFAULT_SPEAKER_ENABLED;
	/**
	 * Both tables are final and created in each constructor with this object as parent, so they
	 * are never null.
	 */
	private final PeerTable peerTable;
	private final SgtMappingTable sgtMappingTable;
	/**
	 * A plain integer passed into "cts sxp mapping network-map {0}"; 0 is both the starting value
	 * and the comparison value when there is no base.
	 */
	private int mappingMode = 0;


	/**
	 * Starts from defaults, with sxpEnabled false and serverGroupName and sourceIp null. password
	 * is set to "" because setPassword and generateDelta call password.equals and need it
	 * non-null.
	 */
	public CtsSxpConfig(AbstractDMObject parentObject) {
		super(parentObject);
		peerTable       = new PeerTable(this);
	        sgtMappingTable    = new SgtMappingTable(this);
		password        = "";
		speakerEnabled  = DEFAULT_SPEAKER_ENABLED;
		retryPeriod     = DEFAULT_RETRY_PERIOD;
		reconciliationPeriod = DEFAULT_RECONCILIATION_PERIOD;
		mappingMode = 0;
	}

	/**
	 * Copies every setting from other and rebuilds both tables through their copy constructors so
	 * they belong to this object; sourceIp and the strings are assigned by reference.
	 */
	public CtsSxpConfig(AbstractDMObject parentObject, CtsSxpConfig other) {
		super(parentObject);
		this.sxpEnabled      = other.sxpEnabled;
		this.peerTable       = new PeerTable(this, other.peerTable);
		this.sgtMappingTable = new SgtMappingTable(this, other.sgtMappingTable);
		this.sourceIp        = other.sourceIp;
		this.password        = other.password;
		this.speakerEnabled  = other.speakerEnabled;
		this.retryPeriod     = other.retryPeriod;
		this.reconciliationPeriod = other.reconciliationPeriod;
		this.serverGroupName = other.serverGroupName;
		this.mappingMode = other.mappingMode;
	}

	@Override
	public void resetModified() {
		// Clears this object's flag first, then each owned table's, so the clear reaches the whole
		// subtree.
		super.resetModified();
		peerTable.resetModified();
		sgtMappingTable.resetModified();
	}

	@Override
	public void updateReferences() {
		peerTable.updateReferences();
		sgtMappingTable.updateReferences();
	}

	public boolean isSxpEnabled() {
		return sxpEnabled;
	}

	public void setSxpEnabled(boolean flag) {
		if (sxpEnabled != flag) {
			sxpEnabled = flag;
			setModified();
		}
	}

	public String getServerGroupName() {
		return serverGroupName;
	}

	public void setServerGroupName(String serverName) {
		// equalsNullable allows either value to be null; setting null over null marks nothing.
		if (!equalsNullable(serverGroupName, serverName)) {
			serverGroupName = serverName;
			setModified();
		}
	}

	public int getRetryPeriod() {
		return retryPeriod;
	}

	public void setRetryPeriod(int secs) {
		if (retryPeriod != secs) {
			retryPeriod = secs;
			setModified();
		}
	}

	public int getReconciliationPeriod() {
		return reconciliationPeriod;
	}

	public void setReconciliationPeriod(int secs) {
		if (reconciliationPeriod != secs) {
			reconciliationPeriod = secs;
			setModified();
		}
	}

	public IpAddress getSourceIp() {
		return sourceIp;
	}

	public void setSourceIp(IpAddress ip) {
		if (!equalsNullable(sourceIp, ip)) {
			sourceIp = ip;
			setModified();
		}
	}

	public boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	public void setSpeakerEnabled(boolean flag) {
		if (speakerEnabled != flag) {
			speakerEnabled = flag;
			setModified();
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String pwd) {
		// The length check runs before null is mapped to "", so null is accepted and stored as an
		// empty string, while a 163-character password throws.
		if (pwd != null && pwd.length() > MAX_PASSWORD_LENGTH) {
			throw new IllegalArgumentException();
		}
		if (pwd == null) {
			pwd = "";
		}
		// password is never null here, since the constructor sets "" and null input is replaced,
		// so this equals call cannot throw.
		if (!password.equals(pwd)) {
			password = pwd;
			setModified();
		}
	}

	public int getMappingMode() {
		return mappingMode;
	}

	public void setMappingMode(int num) {
		if (mappingMode != num) {
			mappingMode = num;
			setModified();
		}
	}

	/**
	 * Validation function which verifies an IP address but also ensures that the address
	 * is not 0.0.0.0 or 255.255.255.255.
	 * used for sxp default source IP address
	 * @param ipstring IP address string
	 * @return null if the address is accepted, otherwise a non-null result describing the problem.
	 */
	public static String validateSourceIp(String ipstring)
	{
		// ipstring must not be null because length() is called on it first; an empty string is
		// accepted.
		if (ipstring.length() == 0) {
			// Blank is valid
			return null;
		}
		// Any non-null result from normalizeIp is handed back to the caller as the problem text,
		// so the address checks below run only when it returns null.
		String normal = AsdmDeviceUtils.normalizeIp(ipstring, false);
		if (normal != null) {
			return normal;
		}
		if (ipstring.equals("0.0.0.0") || ipstring.equals("255.255.255.255")) {
			return "Source IP address cannot be " + ipstring;
		}
		return null;
	}


	/**
	 * Only types 0 and 8 have limits, and any other type passes at any length. For example, a
	 * 100-character value fails for SERVER_GROUP_NAME_TYPE (limit 80) but passes for
	 * DESCRIPTION_TYPE (limit 162). val must be non-null for the two checked types.
	 */
	public static boolean isValidLength(String val, int type) {
		if (type == DESCRIPTION_TYPE && val.length() > MAX_PASSWORD_LENGTH) {
			return false;
		}
		if (type == SERVER_GROUP_NAME_TYPE && val.length() > MAX_SERVER_GROUP_NAME_LENGTH) {
			return false;
		}
		return true;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank or non-numeric text, and each
	 * of these yields false. "64001" parses but fails the range check, so it also yields false.
	 */
	public static boolean isNonNegativeIdString(String idStr) {
		try {
			return isNonNegativeId(Integer.parseInt(idStr));
		} catch (NumberFormatException exc) {
		}
		return false;
	}

	public static boolean isNonNegativeId(int id) {
		if (id < MIN_NON_NEGATIVE_ID || id > MAX_NON_NEGATIVE_ID) {
			return false;
		}
		return true;
	}

	public static boolean isPositiveIdString(String idStr) {
		try {
			return isPositiveId(Integer.parseInt(idStr));
		} catch (NumberFormatException exc) {
		}
		return false;
	}

	/**
	 * Example: 0 fails here but passes isNonNegativeId, while 64000 passes both.
	 */
	public static boolean isPositiveId(int id) {
		if (id < MIN_POSITIVE_ID || id > MAX_POSITIVE_ID) {
			return false;
		}
		return true;
	}

	public PeerTable getPeerTable() {
		return peerTable;
	}

	public SgtMappingTable getSgtMappingTable() {
		return sgtMappingTable;
	}

	/**
	 * Produces no commands, so removing this configuration emits nothing from this object.
	 */
	@Override
	public void generateDelete(Vector<CliCommand> cx) {
	}

	@Override
	public void generateDelta(AbstractDMObject bo, Vector<CliCommand> cx) {
		// Commands pushed onto setValueStack by the three-argument form are held back and appended
		// after everything written to cx, in push order.
		Stack<CliCommand> setValueStack = new Stack();

		generateDelta(bo, setValueStack, cx);
		cx.addAll(setValueStack);
		return;
	}

	@Override
	public void generateDelta(AbstractDMObject bo, Stack<CliCommand> setValueStack, Vector<CliCommand> cx) {
		// A null base is treated as the default configuration: "" for strings, false for the
		// enable flag, null tables, 120 for both periods and 0 for mapping mode.
		CtsSxpConfig base = (CtsSxpConfig) bo;

		addValueDeltaSimple(cx, base == null ? "" : base.serverGroupName, serverGroupName, "cts server-group {0}");

		// Only this flag and the peer table receive setValueStack, so their deferred commands come
		// after the rest of this delta.
		addFlagDelta(cx, setValueStack, base == null ? false : base.sxpEnabled, sxpEnabled, "cts sxp enable");

		peerTable.generateDelta(base == null ? null : base.peerTable, setValueStack, cx);

		// The mapping table uses the two-argument form and writes straight to cx.
		sgtMappingTable.generateDelta(base == null ? null : base.sgtMappingTable, cx);

		String baseSrcIp = (base == null || base.sourceIp == null) ? "" : base.sourceIp.toString();
		addValueDeltaSimple(cx, base == null ? "" : baseSrcIp,
				sourceIp == null ? "" : sourceIp.toString(),
				"cts sxp default source-ip {0}");

		String basePassword = base == null ? "" : base.password;
		// An empty password uses the template with no value placeholder. A non-empty one uses "cts
		// sxp default password 0 " followed by formatPassword's rendering of the placeholder. Both
		// branches call addValueDeltaSimple only when the base and current passwords differ.
		if (password.equals("")) {
			if (!basePassword.equals(password)) {
				addValueDeltaSimple(cx, basePassword, password,
						"cts sxp default password");
			}
		} else {
			if (!basePassword.equals(password)) {
				addValueDeltaSimple(cx, basePassword, password,
						"cts sxp default password 0 " +
							AsdmDeviceUtils.formatPassword("{0}"));
			}
		}

		addIntPairDelta(cx, base == null ? DEFAULT_RETRY_PERIOD : base.retryPeriod, retryPeriod,
				"cts sxp retry period {0}");

		addIntPairDelta(cx, base == null ? DEFAULT_RECONCILIATION_PERIOD : base.reconciliationPeriod, reconciliationPeriod,
				"cts sxp reconciliation period {0}");

		addIntPairDelta(cx, base == null ? 0 : base.mappingMode, mappingMode,
				"cts sxp mapping network-map {0}");
		
	}
}
