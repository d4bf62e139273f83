package com.cisco.pdm.pdmdata;

/**
 * The ContextUrls class contains all possible URLs used within a context. If any changes are made in the URLs used,
 * make appropriate changes in this class.
 */
public class ContextUrls implements Cloneable {

    private String handle;
    private String configPath;
    private String configAllPath;
    private final String protocol = "https://";
    /**
     * This stays "exec/" in every state, unlike getExecPrefix.
     */
    private String execPath = "exec/";
    private int state = 1;
    private String contextName = "";

    /**
     * ContextUrls starts in the default single mode.
     */
    public ContextUrls() {
        configPath = "config";
        configAllPath = "config/all";
    }

    /**
     * setState reflects the change in state and rewrites the URLs that depend on the state.
     * 
     * @param s the firewall state: 1 single, 2 context, 3 system
     */
    public void setState(int s) {
        // State 2 leaves the context name empty, "config?context=". Call setContextName after
        // setState(2) to fill it.
        if (s == 1) {
            configPath = "config";
            configAllPath = "config/all";
        } else if (s == 2) {
            configPath = "config?context=";
            configAllPath = "config/all?context=";
        } else if (s == 3) {
            configPath = "config?context=system";
            configAllPath = "config/all?context=system";
        } else {
            // An invalid state throws before anything changes, so the previous paths and state
            // remain.
            throw new IllegalArgumentException("Not a valid Firewall State! " + s);
        }
        state = s;
    }

    /**
     * getState returns the firewall state, single, multiple (context), or multiple (system).
     * 
     * @return the firewall state.
     */
    public int getState() {
        return state;
    }
    
    /**
     * getAclPartitionUrl gets the ACL partition URL.
     * 
     * @return the ACL partition URL
     */
    public String getAclPartitionUrl() {
    	return getExecPrefix() + "show%20resource%20acl-partition";
    }
    
    /**
     * getFailoverUrl gets the failover URL.
     * 
     * @return the failover URL
     */
    public String getFailoverUrl() {
    	return getExecPrefix() + "show%20failover";
    }
    
    /**
     * getRegexConfigUrl gets the Running Config all with "all" option.
     * 
     * @return the Regex Config URL
     */
    public String getRegexConfigUrl() {
    	return getExecPrefix() + "show%20running-config%20all%20regex"; 
    }
    
    /**
     * getClassMapUrl gets class-map URL
     * 
     * @return the Class Map URL 
     */
    public String getClassMapUrl() {
    	return getExecPrefix() + "show%20running-config%20all%20class-map";
    }
    
    /**
     * getPolicyMapUrl gets policy-map URL
     * 
     * @return the Policy Map URL 
     */
    public String getPolicyMapUrl() {
    	return getExecPrefix() + "show%20running-config%20all%20policy-map";
    }
    
    /**
     * setContextName changes the context. The config paths change only in multiple context mode.
     * 
     * @param cmd the context name
     */
    public void setContextName(String cmd) {
        contextName = cmd;
        // Paths are rewritten only in state 2, e.g. "admin" gives "config?context=admin". In other
        // states the name is only stored.
        if (state == 2) {
            configPath = "config?context=" + cmd;
            configAllPath = "config/all?context=" + cmd;
        }
    }

    /**
     * getContextName returns the context.
     * 
     * @return the context
     */
    public String getContextName() {
        return contextName;
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getConfigAllPath() {
        return configAllPath;
    }

    /**
     * getChangeContextCommand returns the changeto context command.
     * 
     * @return the change context command
     */
    public String getChangeContextCommand() {
    	// With no context name set, this yields "changeto context " with nothing after it.
    	return "changeto context " + contextName;
    }
    
    /**
     * getHandlerPath returns ASDM Handler path.
     * 
     * @return The ASDM Handler path
     */
    public String getHandlerPath() {
        String ret = "";
        if (state == 1) {
            ret = "asdm_handler";
        } else if (state == 2) {
            ret = "asdm_handler?context=" + contextName;
        } else if (state == 3) {
            ret = "asdm_handler?context=system";
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " + state);
        }
        return ret;
    }

    /**
     * getLoggingPath returns ASDM Logging path.
     * 
     * @return The ASDM Logging path.
     */
    public String getLoggingPath() {
        String ret = "";
        if (state == 1) {
            ret = "asdm_logging";
        } else if (state == 2) {
            ret = "asdm_logging?context=" + contextName;
        } else if (state == 3) {
            // The logging path always throws in system state.
            throw new IllegalArgumentException("asdm_handler for System is not supported yet!");
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " + state);
        }
        return ret;
    }

    /**
     * getExecPrefix returns multi mode command
     * 
     * @return The exec command based on multi mode
     */
    public String getExecPrefix() {
        String ret = "";
        if (state == 1) {
            ret = "exec/";
        } else if (state == 2) {
            // The context name is inserted as given, without encoding. For "ctx1" this gives
            // "exec/changeto%20context%20ctx1/".
            ret = "exec/changeto%20context%20" + contextName + "/";
        } else if (state == 3) {
            ret = "exec/changeto%20system/";
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " + state);
        }
        return ret;
    }

    /**
     * getVersionUrl returns the Version URL with the exec prefix.
     * 
     * @return Version URL
     */
    public String getVersionUrl() {
        return getExecPrefix() + "show%20version";
    }

    /**
     * getInterfaceConfigUrl returns the Interface configuration URL.
     * 
     * @return Interface configuration URL
     */
    public String getInterfaceConfigUrl() {
        // Two more command segments are added after the version URL, separated by "/". Only the
        // first segment carries the exec prefix.
        return getVersionUrl()
                + "/show%20running-config%20|%20grep%20^(logging%20enable|logging%20asdm|hostname|domain-name|aaa%20authorization)/show%20running-config%20interface";
    }

    /**
     * getResourceRuleUrl returns the resource rule URL with the exec prefix.
     * 
     * @return Resource Rule URL
     */
    public String getResourceRuleUrl() {
        return getExecPrefix() + "show%20resource%20rule";
    }

    /**
     * getVlanUrl returns the VLAN URL with the exec prefix.
     * 
     * @return VLAN URL
     */
    public String getVlanUrl() {
        return getExecPrefix() + "show%20vlan";
    }

    public String getContextDetailUrl() {
        return getExecPrefix() + "show%20context%20detail";
    }

    public String getRunningConfigUrl() {
        return getExecPrefix() + "show%20running-config/show%20running-config%20asdm";
    }

    public String getWriteTermCommand() {
        // This never carries the context prefix, whatever the state.
        return "exec/write%20term";
    }

    public String getProtocol() {
        return protocol;
    }

    public void setHandle(String h) {
        handle = h;
    }

    public String getHandle() {
        return handle;
    }

    public String getExecPath() {
        return execPath;
    }

    // Firewall keeps the context's counter and the names of its boot images and configuration file
    // here too (Firewall.getCounterValue, getSoftwareImage, getFlashImageName, getMemoryImageName,
    // getConfigName). Plain values: null until set.
    private int value;
    private String image;
    private String alternateImage;
    private String legacyImage;
    private String flashImage;
    private String memoryImage;
    private String configFile;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getAlternateImage() { return alternateImage; }
    public void setAlternateImage(String alternateImage) { this.alternateImage = alternateImage; }
    public String getLegacyImage() { return legacyImage; }
    public void setLegacyImage(String legacyImage) { this.legacyImage = legacyImage; }
    public String getFlashImage() { return flashImage; }
    public void setFlashImage(String flashImage) { this.flashImage = flashImage; }
    public String getMemoryImage() { return memoryImage; }
    public void setMemoryImage(String memoryImage) { this.memoryImage = memoryImage; }
    public String getConfigFile() { return configFile; }
    public void setConfigFile(String configFile) { this.configFile = configFile; }

    @Override
    public Object clone() {
        try {
            // Every field is a String or int and the setters replace them, so the copy changes
            // independently. The catch cannot run, since the class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return null;
        }
    }

}
