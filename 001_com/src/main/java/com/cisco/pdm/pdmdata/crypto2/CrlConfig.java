/*
 * Holds the CRL settings of one trustpoint, tracks edits through setModified, and turns the
 * difference from a reference copy into CLI deltas. Each setter returns early when the value is
 * unchanged, so only real changes mark the object modified. The retrieval policy is a two-bit mask
 * that setCdp and setStatic edit bit by bit. generateDelta compares each emitted setting with the
 * reference or, when there is none, with the DEFAULT_ constants. The owner must be a Trustpoint,
 * because generateDelta reads the trustpoint name from it to build the mode command.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

public class CrlConfig extends ConfigObject {

	/**
	 * Policy values are bit masks: static is bit 1, CDP is bit 2, and BOTH is their union 3, which
	 * is what lets setCdp and setStatic use & and |.
	 */
	public static int POLICY_STATIC = 1;
	public static int POLICY_CDP = 2;
	public static int POLICY_BOTH = 3;
	public static int POLICY_NONE = 0;
	public static int ALT_STATIC = 1;
	public static int ALT_CDP = 2;
	public static int ALT_BOTH = 3;

	/**
	 * Fixed size of urls; URL slots are addressed from 1 to MAX_URLS.
	 */
	public static int MAX_URLS = 5;

	public static int DEFAULT_CACHE_TIME = 60;
	public static int DEFAULT_POLICY = CrlConfig.POLICY_CDP;
	public static boolean DEFAULT_ENFORCE_NEXT_UPDATE = true;
	public static boolean DEFAULT_AUTO_UPDATE = false;
	public static boolean DEFAULT_LDAP = true;
	public static boolean DEFAULT_HTTP = true;
	public static boolean DEFAULT_SCEP = true;

	private int cacheTime = DEFAULT_CACHE_TIME;
	private boolean enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
	private String issuerName = "";
	private boolean autoUpdate = DEFAULT_AUTO_UPDATE;
	/**
	 * Starts equal to DEFAULT_POLICY, the value generateDelta uses as the reference for a new
	 * object.
	 */
	private int policy = POLICY_CDP;
	private boolean ldap = DEFAULT_LDAP;
	private boolean http = DEFAULT_HTTP;
	private boolean scep = DEFAULT_SCEP;
	/**
	 * Unset slots hold null; setUrl and clearUrls never change the array length.
	 */
	private String[] urls = new String[MAX_URLS];
	private LdapSettings options = new LdapSettings(this);

	public CrlConfig(ConfigObject owner) {
		super(owner);
	}

	/**
	 * Returns 2 for an empty string, 16 for a number outside 1 to 1440, and 0 otherwise; the
	 * string must parse as an int.
	 */
	public static int validateCacheTime(String s) {
		if (isEmptyString(s))
			return 2;
		if (Integer.parseInt(s) < 1 || Integer.parseInt(s) > 1440)
			return 16;
		return 0;
	}

	/**
	 * Trims before parsing, so " 30 " sets 30.
	 */
	public void setCacheTimeFromString(String s) {
		setCacheTime(Integer.parseInt(s.trim()));
	}

	public void setCacheTime(int i) {
		if (i == cacheTime)
			return;
		cacheTime = i;
		setModified();
	}

	public int getCacheTime() {
		return cacheTime;
	}

	public void setEnforceNextUpdate(boolean b) {
		if (b == enforceNextUpdate)
			return;
		enforceNextUpdate = b;
		setModified();
	}

	public boolean getEnforceNextUpdate() {
		return enforceNextUpdate;
	}

	public void setIssuerName(String s) {
		if (bothEqual(issuerName, s))
			return;
		issuerName = s;
		setModified();
	}

	public String getIssuerName() {
		return issuerName;
	}

	public void setAutoUpdate(boolean b) {
		if (autoUpdate == b)
			return;
		autoUpdate = b;
		setModified();
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setCdp(boolean isSet) {
		if (!isSet) {
			// Clearing CDP keeps only the static bit: BOTH (3) & 1 gives STATIC (1), and CDP (2) &
			// 1 gives NONE (0).
			setPolicy(policy & POLICY_STATIC);
		} else {
			setPolicy(policy | POLICY_CDP);
		}
	}

	public boolean isCdp() {
		if (policy == POLICY_CDP || policy == POLICY_BOTH)
			return true;
		return false;
	}

	public void setStatic(boolean isSet) {
		if (!isSet) {
			// Clearing static keeps only the CDP bit: BOTH (3) & 2 gives CDP (2), and STATIC (1) &
			// 2 gives NONE (0).
			setPolicy(policy & POLICY_CDP);
		} else {
			setPolicy(policy | POLICY_STATIC);
		}
	}

	public boolean isStatic() {
		if (policy == POLICY_STATIC || policy == POLICY_BOTH)
			return true;
		return false;
	}

	/**
	 * Returns 0 for the four known policy values and 1 for anything else.
	 */
	public static int checkPolicy(int i) {
		if (i == POLICY_NONE || i == POLICY_CDP || i == POLICY_STATIC || i == POLICY_BOTH)
			return 0;
		return 1;
	}

	public void setPolicy(int i) {
		if (i == policy)
			return;
		policy = i;
		setModified();
	}

	public int getPolicy() {
		return policy;
	}

	/**
	 * The padded names are spliced into "policy {0}"; NONE and any other value fall through to "
	 * static ".
	 */
	public String policyName(int i) {
		if (i == POLICY_BOTH)
			return " both ";
		if (i == POLICY_CDP)
			return " cdp ";
		return " static ";
	}

	public void setLdap(boolean b) {
		if (b != ldap) {
			ldap = b;
			setModified();
		}
	}

	public boolean isLdap() {
		return ldap;
	}

	public void setHttp(boolean b) {
		if (b != http) {
			http = b;
			setModified();
		}
	}

	public boolean isHttp() {
		return http;
	}

	public void setScep(boolean b) {
		if (b != scep) {
			scep = b;
			setModified();
		}
	}

	public boolean isScep() {
		return scep;
	}

	/**
	 * Reparents the new settings and marks them modified rather than this object, so the
	 * options.isModified check in generateDelta picks them up when ldap is on.
	 */
	public void setOptions(LdapSettings x) {
		if (x == options)
			return;
		x.setOwner(this);
		x.setModified();
		options = x;
	}

	public LdapSettings getOptions() {
		return options;
	}

	/**
	 * Returns 16 unless i lies in 1 to MAX_URLS, the same 1-based index that setUrl expects.
	 */
	public static int validateUrlIndex(int i) {
		if (i <= 0 || i > MAX_URLS)
			return 16;
		return 0;
	}

	/**
	 * Marks the object modified only if at least one slot was filled.
	 */
	public void clearUrls() {
		for (int i = 0; i < MAX_URLS; ++i) {
			if (urls[i] != null) {
				urls[i] = null;
				setModified();
			}
		}
	}

	/**
	 * i is 1-based, so setUrl(1, s) writes urls[0]; s must not be null because equals is called on
	 * it.
	 */
	public void setUrl(int i, String s) {
		if (s.equals(urls[i - 1]))
			return;
		urls[i - 1] = s;
		setModified();
	}

	/**
	 * Returns the internal array, so writes through it skip setModified.
	 */
	public String[] getUrls() {
		return urls;
	}

	/**
	 * Two configs are equal only when every scalar, each URL slot and the LDAP settings match.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof CrlConfig))
			return false;
		CrlConfig other = (CrlConfig) o;
		if (other.cacheTime != cacheTime)
			return false;
		if (other.enforceNextUpdate != enforceNextUpdate)
			return false;
		if (!bothEqual(other.issuerName, issuerName))
			return false;
		if (other.autoUpdate != autoUpdate)
			return false;
		if (other.policy != policy)
			return false;
		if (other.ldap != ldap)
			return false;
		if (other.http != http)
			return false;
		if (other.scep != scep)
			return false;
		for (int i = 0; i < MAX_URLS; ++i) {
			if (!bothEqual(other.urls[i], urls[i]))
				return false;
		}
		return options.equals(other.options);
	}

	@Override
	public void generateDelete(Vector deltas) {
	}

	/**
	 * Collects mode-end entries on a separate stack and appends them after all other deltas, so
	 * the closing commands come last.
	 */
	@Override
	public void generateDelta(ConfigObject ref, Vector deltas) {
		Stack endMode = new Stack();
		generateDelta(ref, endMode, deltas);
		deltas.addAll(endMode);
	}

	/**
	 * A null ref means the object is new and is compared against the DEFAULT_ values.
	 */
	@Override
	public void generateDelta(ConfigObject ref, Stack endMode, Vector deltas) {
		if (ref != null && !(ref instanceof CrlConfig))
			throw new IllegalArgumentException();
		// null ref indicates new object:
		CrlConfig refCfg = (CrlConfig) ref;
		// delta to set crl values for this trustpoint
		String trustpt = ((Trustpoint) getOwner()).getTrustpointName();
		// Every delta below is issued inside the CRL configure mode of the owning trustpoint.
		setModeCommand("crypto ca trustpoint " + trustpt + '\u012c' + "crl configure ");
		// Cache time and policy are passed as text; for a new object the references are the
		// default 60 and the name of DEFAULT_POLICY.
		String refCacheTime = refCfg == null ? DEFAULT_CACHE_TIME + "" : refCfg.cacheTime + "";
		boolean refEnforceNextUpdate = refCfg == null ? DEFAULT_ENFORCE_NEXT_UPDATE : refCfg.enforceNextUpdate;
		String refPolicy = refCfg == null ? policyName(DEFAULT_POLICY) : policyName(refCfg.policy);
		boolean refLdap = refCfg == null ? DEFAULT_LDAP : refCfg.ldap;
		boolean refHttp = refCfg == null ? DEFAULT_HTTP : refCfg.http;
		boolean refScep = refCfg == null ? DEFAULT_SCEP : refCfg.scep;
		addStringDeltaNoDefault(deltas, endMode, refCacheTime, cacheTime + "", "cache-time {0}", "no cache-time");
		addFlagDeltaStacked(deltas, endMode, refEnforceNextUpdate, enforceNextUpdate, "enforceNextUpdate");
		addStringDeltaNoDefault(deltas, endMode, refPolicy, policyName(policy), "policy {0}", "no policy");
		addFlagDeltaStacked(deltas, endMode, refLdap, ldap, "protocol ldap");
		addFlagDeltaStacked(deltas, endMode, refHttp, http, "protocol http");
		addFlagDeltaStacked(deltas, endMode, refScep, scep, "protocol scep");
		// URLs are compared slot by slot, with 1-based slot numbers in the commands; no end-mode
		// stack is passed for them.
		for (int i = 1; i <= urls.length; i++) {
			addPairDeltaStacked(deltas, null, refCfg == null ? null : refCfg.urls[i - 1], urls[i - 1], i + "", i + "", "url {1} {0}", "no url " + i, true);
		}
		// LDAP settings are diffed only when they changed and LDAP is enabled; a null ref diffs
		// them against nothing.
		if (options.isModified() && ldap) {
			if (refCfg != null)
				options.generateDelta(refCfg.options, endMode, deltas);
			else
				options.generateDelta(null, endMode, deltas);
		}
	}

	@Override
	public void updateReferences() {
		super.updateReferences();
		options.updateReferences();
	}

	@Override
	public Object clone() {
		// The clone gets its own LdapSettings instance, owned by the clone, and its own copy of
		// the URL array, so slot edits on one copy do not reach the other.
		CrlConfig cfg = (CrlConfig) super.clone();
		cfg.options = (LdapSettings) options.clone();
		cfg.options.setOwner(cfg);
		cfg.urls = urls.clone();
		return cfg;
	}

}
