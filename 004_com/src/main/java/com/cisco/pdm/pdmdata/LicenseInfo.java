/*
 * Holds one license's properties as set by callers: flags, names, a session setting, version
 * numbers parsed from strings, and a product type code derived from the product name. getLimit
 * pairs that name with a model code to look up a numeric limit in RULE_TABLE. needsUpgrade
 * combines the product type with the model feature level reported by the FirewallConfig singleton.
 * Version setters ignore text that is not a whole number, so each version stays -1 until it is
 * parsed successfully.
 */
package com.cisco.pdm.pdmdata;

public class LicenseInfo {
	
	// model, license kind, limit
	public static int[][] RULE_TABLE = {
		{FirewallConfig.MODEL_SMALL,FirewallConfig.LICENSE_RESTRICTED,5},
		{FirewallConfig.MODEL_SMALL,FirewallConfig.LICENSE_UNRESTRICTED,10},
		{FirewallConfig.MODEL_MEDIUM,FirewallConfig.LICENSE_RESTRICTED,8},
		{FirewallConfig.MODEL_MEDIUM,FirewallConfig.LICENSE_UNRESTRICTED,12},
		{FirewallConfig.MODEL_LARGE,FirewallConfig.LICENSE_RESTRICTED,10},
		{FirewallConfig.MODEL_LARGE,FirewallConfig.LICENSE_UNRESTRICTED,24},
	};

	/**
	 * Static initializers run in textual order, so the codes below take 0 through 7 (UNRESTRICTED
	 * 0, ACTIVE_STANDBY 7); reordering or inserting a line changes every code after it.
	 */
	private static int nextCode = 0;
	
	public static int UNRESTRICTED = nextCode++;
	public static int RESTRICTED = nextCode++;
	public static int BASE = nextCode++;
	public static int SECURITY_PLUS = nextCode++;
	public static int VPN_PLUS = nextCode++;
	public static int PREMIUM = nextCode++;
	public static int ACTIVE_ACTIVE = nextCode++;
	public static int ACTIVE_STANDBY = nextCode++;

	/**
	 * Holds one of the codes above; it starts as UNRESTRICTED and is changed only by
	 * setProductName.
	 */
	private int productType;
	/**
	 * 1 means restricted and 0 means not; isRestricted tests for exactly 1.
	 */
	private int restrictionFlag;
	
	private boolean active;
	private boolean enabled;
	private boolean trial;
	private boolean permanent;
	/**
	 * Set to -1 by the constructor and stays there until setMaxSessionsEnabled writes 1 or 0.
	 */
	private int maxSessions;
	
	private String name;
	private String title;
	private String label;
	private String description;
	
	private boolean evaluation = false;
	private int majorVersion = -1;
	private String tier = "";
	private int minorVersion = -1;
	private String productName = "";
	private int patchVersion = -1;
	
	private boolean supported = false;
	private boolean privileged = false;
	
    public LicenseInfo() {
    	productType = UNRESTRICTED;
    	restrictionFlag = 0;
    	maxSessions = -1;
    }
    
    public int getRestrictionFlag() {
    	return restrictionFlag;
    }

    public boolean isRestricted() {
    	if (restrictionFlag == 1)
    		return true;
    	else
    		return false;
    }
    
    public void setRestricted(boolean value) {
    	if (value)
    		restrictionFlag = 1;
    	else
    		restrictionFlag = 0;
    }
    
    public boolean isActive() {
    	return active;
    }
    
    public void setActive(boolean value) {
    	active = value;
    }
    
    public boolean isEnabled() {
    	return enabled;
    }
    
    public void setEnabled(boolean value) {
    	enabled = value;
    }
    
    public boolean isLicensed() {
    	return isEnabled();
    }

    public void setTrial(boolean value) {
    	trial = value;
    }
    
    public boolean isTrial() {
    	return trial;
    }
    
    public void setPermanent(boolean value) {
    	permanent = value;
    }
    
    public boolean isPermanent() {
    	return permanent;
    }
    
    public int getMaxSessions () { return maxSessions; }

    public void setMaxSessionsEnabled (boolean value) {
        if (value)
            maxSessions = 1;
        else
            maxSessions = 0; 
    }    

    public String getName() {
    	return name;
    }
    
    public void setName(String value) {
    	name = value;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String value) {
        title = value;
    }
    
    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
    	label = value;
    }
    
    public String getDescription() {
    	return description;
    }

    public void setDescription(String value) {
    	description = value;
    }

    public int getMajorVersion() {
    	return majorVersion;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, and the
     * exception is swallowed, so the previous value stays; e.g. "7a" leaves -1 on a fresh object.
     * The minor and patch setters behave the same way.
     */
    public void setMajorVersion(String value) {
    	try {
    		majorVersion = Integer.parseInt(value);
    	} catch (NumberFormatException x) {
    	}
    }

    public String getTier() {
    	return this.tier;
    }

    public void setTier(String value) {
    	this.tier = value;
    }

    public int getMinorVersion() {
    	return minorVersion;
    }
    
    public void setMinorVersion(String value) {
    	try {
    		minorVersion = Integer.parseInt(value);
    	} catch (NumberFormatException x) {
    	}
    }

    public int getPatchVersion() {
    	return patchVersion;
    }

    public void setPatchVersion(String value) {
    	try {
    		patchVersion = Integer.parseInt(value);
    	} catch (NumberFormatException x) {
    	}
    }

    /**
     * The local productType holds the product name and shadows the field. Only a name starting
     * with "Unrestricted" or "Restricted" (case-sensitive) picks those license kinds; any other
     * name searches the table for LICENSE_OTHER. Returns -1 when the name is null or no row
     * matches; e.g. "Restricted" on MODEL_SMALL gives 5.
     */
    public int getLimit(int model) {
    	String productType = getProductName();
    	if (productType == null)
    		return -1;

    	int appType = FirewallConfig.LICENSE_OTHER;
    	if (productType.startsWith("Unrestricted"))
    		appType = FirewallConfig.LICENSE_UNRESTRICTED;
    	else if (productType.startsWith("Restricted"))
    		appType = FirewallConfig.LICENSE_RESTRICTED;
    	
    	for (int i = 0; i < RULE_TABLE.length; i++) {
    		if (RULE_TABLE[i][0] == model && RULE_TABLE[i][1] == appType) {
    			return RULE_TABLE[i][2];
    		}
    	}
    	
    	return -1;
    }
    
    public String getProductName() {
    	return productName;
    }
    
    // Derives the product type from keywords in the product name.
    public void setProductName(String value) {
    	productName = value;
		// Keywords are tested in order, case-insensitively, and the first hit wins. "unrestricted"
		// must come before "restricted" because it contains it, and "base" beats all the others,
		// so "Base VPN Plus" gives BASE. A name with no keyword leaves productType unchanged.
		if (productName.toLowerCase().indexOf("base")!=-1) {
			productType = LicenseInfo.BASE;
		} else if (productName.toLowerCase().indexOf("vpn plus")!=-1) {
			productType = LicenseInfo.VPN_PLUS;	
		} else if (productName.toLowerCase().indexOf("security plus")!=-1) {
			productType = LicenseInfo.SECURITY_PLUS;
		} else if (productName.toLowerCase().indexOf("premium")!=-1) {
			productType = LicenseInfo.PREMIUM;
		} else if ( productName.toLowerCase().indexOf("unrestricted")!=-1) {
			productType = LicenseInfo.UNRESTRICTED;
		} else if (productName.toLowerCase().indexOf("restricted")!=-1) {
			productType = LicenseInfo.RESTRICTED;
		} else if (productName.toLowerCase().indexOf("Active/Active".toLowerCase())!=-1) {
			productType = LicenseInfo.ACTIVE_ACTIVE;
		} else if (productName.toLowerCase().indexOf("Active/Standby".toLowerCase())!=-1) {
			productType = LicenseInfo.ACTIVE_STANDBY;
		} 
    }
    
    public int getProductType() {
    	return productType;
    }
    
    public boolean isEvaluation() {
    	return evaluation;
    }
    
    public void setEvaluation(boolean value) {
    	evaluation = value;
    }
    
    public boolean isSupported() {
    	return supported;
    }
    
    public boolean isPrivileged() {
    	return privileged;
    }
    
    public void setSupported(boolean value) {
    	supported = value;
    }
    
    public void setPrivileged(boolean value) {
    	privileged = value;
    }
    
    /**
     * True unless the product type is BASE and the model feature level is FEATURE_LEVEL_BASE at
     * the same time.
     */
    public boolean needsUpgrade() {
    	return  ( 
 			    getProductType() != (LicenseInfo.BASE) 
 			    ||
 				FirewallConfig.getInstance().getModelFeatureLevel() != (FirewallConfig.FEATURE_LEVEL_BASE) 
 			);  	
    }
    
}
