/*
 * Models the CRL settings of a CA trustpoint, bound to JSON, and generates CLI deltas against a
 * base copy. The policy is a bit mask (static 1, cdp 2) driven by the two enable flags. Static
 * URLs sit in five fixed slots that the CLI numbers from 1. Each setter calls setModified only
 * when the value changes. generateDelta compares each field with the base, or with the defaults
 * when there is no base, then recurses into the LDAP parameters when they are modified and LDAP is
 * on.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

@JsonIgnoreProperties({ "objectId", "selfLink", "kind" })
@JsonPropertyOrder({ "enableCRLDistributionPoint", "enableStaticURLConf", "staticURLs", "enableLDAP", "ldapParameters", "enableHTTP", "enableSCEP", "cacheRefreshTime", "enforceNextUpdate" })
public class CrlConfig extends ConfigObject {	
	
	public static int STATIC_FLAG = 0x01;
	public static int CDP_FLAG = 0x02; // I.E. "both", "cdp", "static"
	public static int BOTH_FLAG = 0x03;
	public static int NONE_FLAG = 0x00; 
	// The mode values equal the flag values, so either set can be compared with policy.
	public static int STATIC_MODE = 0x01;
	public static int CDP_MODE = 0x02;
	public static int BOTH_MODE = 0x03;		
		
	public static int MAX_STATIC_URLS=5;
	public static int DEFAULT_CACHE_REFRESH_TIME = 60;
	public static int DEFAULT_POLICY = CDP_FLAG;
	public static boolean DEFAULT_ENFORCE_NEXT_UPDATE = true;
	public static boolean DEFAULT_ALLOW_DUPLICATES = false;
	public static boolean DEFAULT_ENABLE_LDAP = true;
	public static boolean DEFAULT_ENABLE_HTTP = true;
	public static boolean DEFAULT_ENABLE_SCEP = true;
	
	private int cacheRefreshTime = DEFAULT_CACHE_REFRESH_TIME;
	private boolean enforceNextUpdate = DEFAULT_ENFORCE_NEXT_UPDATE;
	// cdpUrl takes part in equals, but generateDelta emits no command for it.
	private String cdpUrl = "";	
	private boolean allowDuplicates = DEFAULT_ALLOW_DUPLICATES;
	private int policy = CDP_FLAG;
	private boolean enableLDAP = DEFAULT_ENABLE_LDAP;
	private boolean enableHTTP = DEFAULT_ENABLE_HTTP;
	private boolean enableSCEP = DEFAULT_ENABLE_SCEP;

	// Index i holds URL number i + 1. A null slot means the URL is not set.
	private String[] staticUrlSlots = new String[MAX_STATIC_URLS];
	@JsonProperty("ldapParameters") private LdapParameters ldapParameters = new LdapParameters(this);
	

	public CrlConfig() {
	}

	public CrlConfig(ConfigObject parent) {
		super(parent);		
	}	
	
	// Returns 0 when valid, 2 when empty and 16 outside 1 to 1440. For example, "0" gives 16.
	// Non-numeric text throws NumberFormatException from parseInt.
	public static int validateCacheRefreshTime(String cacheRefreshTime) {
		if(isEmptyString(cacheRefreshTime))
			return 2;
		else if(Integer.parseInt(cacheRefreshTime) < 1 || Integer.parseInt(cacheRefreshTime) > 1440)
			return 16;
		else 
			return 0;				
	}
	
	// The value is trimmed before parsing. Null or non-numeric input throws.
	public void setCacheRefreshTimeFromString(String cacheRefreshTime) {
		this.setCacheRefreshTime(Integer.parseInt(cacheRefreshTime.trim()));
	}

	@JsonProperty("cacheRefreshTime")
	public void setCacheRefreshTime(int cacheRefreshTime) {
		if (cacheRefreshTime == this.cacheRefreshTime )
			return;
		this.cacheRefreshTime = cacheRefreshTime;
		setModified();
	}
	
	@JsonProperty("cacheRefreshTime")
	public int getCacheRefreshTime() {
		return cacheRefreshTime;
	}

	@JsonProperty("enforceNextUpdate")
	public void setEnforceNextUpdate(boolean enforceNextUpdate) {
		if (enforceNextUpdate != this.enforceNextUpdate) {
			this.enforceNextUpdate = enforceNextUpdate;
			setModified();
		}
	}

	@JsonProperty("enforceNextUpdate")
	public boolean isEnforceNextUpdate() {
		return enforceNextUpdate;
	}

	public void setCdpUrl(String cdpUrl) {
		if (!bothEqual(this.cdpUrl, cdpUrl)) {
			this.cdpUrl = cdpUrl;
			setModified();
		}
	}

	public String getCdpUrl() {
		return cdpUrl;
	}
	
	public void setAllowDuplicates(boolean allowDuplicates){
		if (this.allowDuplicates != allowDuplicates) {
			this.allowDuplicates = allowDuplicates;
			setModified();
		}
	}
	
	public boolean isAllowDuplicates(){
		return this.allowDuplicates;
	}
	
	// False keeps only the static bit: policy 3 becomes 3 & 1 = 1. True adds the cdp bit: 1
	// becomes 1 | 2 = 3.
	@JsonProperty("enableCRLDistributionPoint")
	public void setEnableCRLDistributionPoint(boolean yes) {
		if(!yes) setPolicy(policy & STATIC_FLAG);
		else setPolicy(policy | CDP_FLAG);
	}

	@JsonProperty("enableCRLDistributionPoint")
	public boolean isEnableCRLDistributionPoint() {
		// True only for 2 or 3.
		return (policy == CDP_FLAG || policy == BOTH_FLAG);
	}

	@JsonProperty("enableStaticURLConf")
	public void setEnableStaticURLConf(boolean yes) {
		if(!yes) setPolicy(policy & CDP_FLAG);
		else setPolicy(policy | STATIC_FLAG);
	}

	@JsonProperty("enableStaticURLConf")
	public boolean isEnableStaticURLConf() {
		return (policy == STATIC_FLAG || policy == BOTH_FLAG);
	}

	// Returns 0 for the four values 0 to 3, and 1 for anything else.
	public static int validatePolicy(int policy) {
		if(policy == NONE_FLAG || policy == CDP_FLAG || policy == STATIC_FLAG || policy == BOTH_FLAG)
			return 0;
		else
			return 1;
	}

	public void setPolicy(int policy) {
		if (policy != this.policy) {
			this.policy = policy;
			setModified();
		}
	}

	public int getPolicy() {
		return policy;
	}

	// Any value other than 3 or 2, including 0, maps to " static ". The base policy goes through
	// the same mapping, so the two strings compare consistently.
	public String describePolicy(int policy) {
		if(policy== BOTH_FLAG)return " both ";
		else if(policy== CDP_FLAG)return " cdp ";
		else return " static ";
	}

	@JsonProperty("enableLDAP")
	public void setEnableLDAP(boolean enableLDAP) {
		if (enableLDAP != this.enableLDAP) {
			this.enableLDAP = enableLDAP;
			setModified();
		}
	}

	@JsonProperty("enableLDAP")
	public boolean isEnableLDAP() {
		return enableLDAP;
	}

	@JsonProperty("enableHTTP")
	public void setEnableHTTP(boolean enableHTTP) {
		if (enableHTTP != this.enableHTTP) {
			this.enableHTTP = enableHTTP;
			setModified();
		}
	}

	@JsonProperty("enableHTTP")
	public boolean isEnableHTTP() {
		return enableHTTP;
	}

	@JsonProperty("enableSCEP")
	public void setEnableSCEP(boolean enableSCEP) {
		if (enableSCEP != this.enableSCEP) {
			this.enableSCEP = enableSCEP;
			setModified();
		}
	}

	@JsonProperty("enableSCEP")
	public boolean isEnableSCEP() {
		return enableSCEP;
	}
	

	// The new object's owner becomes this, and it is marked modified so that generateDelta
	// recurses into it. Passing the same instance changes nothing. Null throws
	// NullPointerException.
	@JsonProperty("ldapParameters")
	public void setLdapParameters(LdapParameters ldapParameters) {
		if (ldapParameters != this.ldapParameters) {
			ldapParameters.setOwner(this);
			ldapParameters.setModified();
			this.ldapParameters = ldapParameters;
		}
	}

	@JsonProperty("ldapParameters")
	public LdapParameters getLdapParameters() {
		return ldapParameters;
	}
	

	// Indexes are 1-based: 1 to 5 gives 0, and anything else gives 16.
	public static int validateStaticUrlIndex(int id){
		if(id > 0 && id <= MAX_STATIC_URLS)
			return 0;
		else 
			return 16;
	}

	public void clearStaticUrls() {
		for (int i = 0; i < MAX_STATIC_URLS; ++i) {
			if (staticUrlSlots[i] != null){
				staticUrlSlots[i] = null;
				setModified();
			}
		}
	}
	
	// index is 1-based. A null url throws NullPointerException, and an index outside 1 to 5 throws
	// ArrayIndexOutOfBoundsException.
	public void setStaticUrl(int index, String url) {
		if (!url.equals(staticUrlSlots[index - 1]))  {
			staticUrlSlots[index - 1] = url;
			setModified();
		}
	}

	public String[] getStaticUrlSlots() {
		return staticUrlSlots;
	}
	
	// List position i fills slot i, and the slots past the list's end are cleared. More than five
	// entries throws on the first pass, before any slot changes. An empty list clears every slot.
	@JsonProperty("staticURLs")
	public void setStaticUrls(List<String> urls) throws ResourceException2 {
		for (int i = 0; i < urls.size(); ++i) {
			if(urls.size() > MAX_STATIC_URLS) throw new ResourceException2("StaticURLs must be less than 5." );
			if (!bothEqual(staticUrlSlots[i], urls.get(i))) {
				staticUrlSlots[i] = urls.get(i);
				setModified();
			}
		}
		for (int i = urls.size(); i < MAX_STATIC_URLS; ++i) {
			if (staticUrlSlots[i] != null) {
				staticUrlSlots[i] = null;
				setModified();
			}
		}
	}

	// Null slots are skipped, so positions close up. For example, slots [a, null, c] give [a, c].
	@JsonProperty("staticURLs")
	public List<String> getStaticUrls() {
		Vector<String> urls = new Vector<String>();
		for (int i = 0; i < staticUrlSlots.length; ++i) {
			if (staticUrlSlots[i] != null)
				urls.add(staticUrlSlots[i]);
		}
		return urls;
	}

	// Compares every field, the five URL slots and the LDAP parameters. Any object that is not a
	// CrlConfig, or null, is unequal.
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof CrlConfig)) {
			return false;
		}
		CrlConfig c = (CrlConfig) o;
		if(!(c.cacheRefreshTime == cacheRefreshTime)) {
			return false;
		}
		if(!(c.enforceNextUpdate == enforceNextUpdate)) {
			return false;
		}
		if (!bothEqual(c.cdpUrl, cdpUrl)) {
			return false;
		}
		if(!(c.allowDuplicates == allowDuplicates)) {
			return false;
		}
		if(!(c.policy == policy)) {
			return false;
		}
		if(!(c.enableLDAP == enableLDAP)) {
			return false;
		}
		if(!(c.enableHTTP == enableHTTP)) {
			return false;
		}
		if( !(c.enableSCEP == enableSCEP)) {
			return false;
		}
		for(int i = 0; i < MAX_STATIC_URLS; ++i) {
			if (!bothEqual(c.staticUrlSlots[i], staticUrlSlots[i]))return false;
		}
		return ldapParameters.equals(c.ldapParameters);

	}

	@Override
	public void generateDelete(Vector<ConfigSetting> deltas) {
		// nothing to delete
	}

	// Mode commands collected on the stack are appended after the field deltas.
	@Override
	public void generateDelta(ConfigObject baseObj, Vector<ConfigSetting> deltas) {
		Stack<ConfigSetting> modeCommands = new Stack<ConfigSetting>();
		generateDelta(baseObj, modeCommands, deltas);
		deltas.addAll(modeCommands);
	}

	// A base of another type throws IllegalArgumentException. A null base means the fields are
	// compared with the defaults. The owner must be a CaTrustpoint, or the cast throws.
	@Override
	public void generateDelta(ConfigObject baseObj, Stack<ConfigSetting> modeCommands, Vector<ConfigSetting> deltas) {
		if ((baseObj != null) && !(baseObj instanceof CrlConfig)) {
			throw new IllegalArgumentException();
		}
		CrlConfig base = (CrlConfig)baseObj;
		CaTrustpoint p = (CaTrustpoint) getOwner();
		String trustpoint=p.getTrustpointName();
		setModeCommand("crypto ca trustpoint " + trustpoint + (char) 300 + "crl configure ");		

		// The cache time and the policy are compared as strings, so they go through the same
		// string delta helper.
		String baseCacheRefreshTime = base == null? DEFAULT_CACHE_REFRESH_TIME + "" : base.cacheRefreshTime + "";
		boolean baseEnforceNextUpdate = base == null? DEFAULT_ENFORCE_NEXT_UPDATE : base.enforceNextUpdate;
		String basePolicy = base == null? describePolicy(DEFAULT_POLICY) : describePolicy(base.policy);
		boolean baseEnableLDAP = base == null? DEFAULT_ENABLE_LDAP : base.enableLDAP;
		boolean baseEnableHTTP = base == null? DEFAULT_ENABLE_HTTP : base.enableHTTP;
		boolean baseEnableSCEP = base == null? DEFAULT_ENABLE_SCEP : base.enableSCEP;


		addStringDeltaNoDefault(deltas, modeCommands, baseCacheRefreshTime, cacheRefreshTime + "", "cache-time {0}", "no cache-time");
		addFlagDeltaStacked(deltas, modeCommands, baseEnforceNextUpdate, enforceNextUpdate, "enforceNextUpdate");
		addStringDeltaNoDefault(deltas, modeCommands, basePolicy, describePolicy(policy), "policy {0}", "no policy");
		addFlagDeltaStacked(deltas, modeCommands, baseEnableLDAP, enableLDAP, "protocol ldap");
		addFlagDeltaStacked(deltas, modeCommands, baseEnableHTTP, enableHTTP, "protocol http");
		addFlagDeltaStacked(deltas, modeCommands, baseEnableSCEP, enableSCEP, "protocol scep");

		// One pair delta per slot, using the 1-based slot number. A null base slot compares
		// against null.
		for (int i = 1; i <= staticUrlSlots.length; ++i) {
			addPairDeltaStacked(deltas, null, (base == null? null : base.staticUrlSlots[i - 1]), staticUrlSlots[i - 1], (i + ""), (i + ""), "url {1} {0}", "no url " + i, true);
		}


		// recursion
		if (ldapParameters.isModified() && enableLDAP) {
			// With no base, the LDAP parameters are compared with their own defaults.
			if (baseObj != null) {
				ldapParameters.generateDelta(base.ldapParameters, modeCommands, deltas);
			} else {
				ldapParameters.generateDelta(null, modeCommands, deltas);
			}
		}
	}
	
	
	// The LDAP child is refreshed too, because it is held outside the inherited state.
	@Override
	public void updateReferences() {
		super.updateReferences();
		ldapParameters.updateReferences();
	}

	// super.clone copies references, so the slot array and the LDAP child are copied to keep the
	// clone's edits apart. The child's owner is set to the clone so that its deltas resolve
	// against the clone's trustpoint.
	@Override
		public Object clone() {
			CrlConfig c = (CrlConfig) super.clone();
			c.ldapParameters = (LdapParameters) ldapParameters.clone();
			c.ldapParameters.setOwner(c);
			c.staticUrlSlots = staticUrlSlots.clone();
			return c;
		}
	

}
