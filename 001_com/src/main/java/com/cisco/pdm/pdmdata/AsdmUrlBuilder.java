package com.cisco.pdm.pdmdata;

/*******************************************************************************
 * This class provides an easy way to build complex url for asdm calls.
 * Depending on firewall state (legacy vs multicontext vs system) the proper url
 * is automatically composed. In addition logging auxiliary calls are provided.
 * The current state is managed by a limited set of setters (i.e: current
 * firewall state and current context).
 * 
 * Firewall states: 1 = legacy, 2 = current context, 3 = system.
 ******************************************************************************/
public class AsdmUrlBuilder implements Cloneable {

	// instance variables - depending on firewall state and current context
	// automatically composed url are assigned to them
	private String configPath;
	/**
	 * configPath and configAllPath are precomputed and rebuilt only by setFirewallState and
	 * setContext.
	 */
	private String configAllPath;

	// fixed url parts and host
	private final String scheme = "https://";
	private String host;
	/**
	 * getExecPrefix builds its own prefix strings and does not read this field.
	 */
	private String execPath = "exec/";

	// variables manageable by setter methods
	private int firewallState = 1;
	private String context = "";

	public AsdmUrlBuilder() {
		configPath = "config";
		configAllPath = "config/all";
	}

	/**
	 * An invalid state throws before any field changes. State 2 leaves the context empty in the
	 * config paths, so call setContext after switching to state 2, not before.
	 */
	public void setFirewallState(int firewallState) {
		if (firewallState == 1) {
			configPath = "config";
			configAllPath = "config/all";
		} else
		if (firewallState == 2) {
			configPath = "config" + "?context=";
			configAllPath = "config/all" + "?context=";
		} else
		if (firewallState == 3) {
			configPath = "config" + "?context=system";
			configAllPath = "config/all" + "?context=system";
		} else
			throw new IllegalArgumentException("Not a valid Firewall State! "+firewallState);
		this.firewallState = firewallState;
	}

	public int getFirewallState() {
		return firewallState;
	}

	public String getResourceAclUrl() {
		return getExecPrefix() + "show%20resource%20acl-partition";
	}
	
	public String getFailoverUrl() {
		return getExecPrefix() + "show%20failover";
	}
	
	/**
	 * Running config regex request
	 * @return url for running config regex
	 */
	public String getRunningConfigRegexUrl() {
		return getExecPrefix() + "show%20running-config%20all%20regex";
	}
	
	public String getClassMapUrl() {
		return getExecPrefix() + "show%20running-config%20all%20class-map";
	}
	
	public String getPolicyMapUrl() {
		return getExecPrefix() + "show%20running-config%20all%20policy-map";
	}

	/**
	 * Only state 2 rewrites the config paths here. In other states the context is still stored and
	 * used by getChangeToContextCommand. Handler, logging and exec paths read the context on every
	 * call.
	 */
	public void setContext(String context) {
		this.context = context;

		// Adjusting instance variables accordingly
		if (firewallState == 2) {
			configPath = "config" + "?context=" + context;
			configAllPath = "config/all" + "?context=" + context;
		}
	}

	public String getContext() {
		return context;
	}

	/**
	 * Depending on firewall state the proper config path is returned e.g. in case
	 * of multi-context the context is already added.
	 * 
	 * @return config path
	 */
	public String getConfigPath() {
		return configPath;
	}

	/**
	 * Depending on firewall state the proper config/all path is returned e.g. in
	 * case of multi-context the context is already added.
	 * 
	 * @return config all path
	 */
	public String getConfigAllPath() {
		return configAllPath;
	}

	/**
	 * Returns the changeto command for the current context
	 * 
	 * @return changeto context command
	 */
	public String getChangeToContextCommand() {
		// Uses the stored context in any firewall state, e.g. "c1" gives "changeto context c1".
		return "changeto context "+context;
	}

	/**
	 * asdm_handler path
	 * 
	 * @return asdm handler path depending on firewall state and current context
	 */
	public String getHandlerPath() {
		String handlerPath = "";
		if (firewallState == 1) {
			handlerPath = "asdm_handler";
		} else if (firewallState == 2) {
			handlerPath = "asdm_handler" + "?context=" + context;
		} else if (firewallState == 3) {
			handlerPath = "asdm_handler" + "?context=system";
		} else
			throw new IllegalArgumentException("Not a valid Firewall State! "+firewallState);
		return handlerPath;
	}

	/**
	 * asdm_logging path
	 * 
	 * @return asdm logging path depending on firewall state and current context or
	 *         IllegalArgumentException in case of SYSTEM firewall state
	 */
	public String getLoggingPath() {
		// State 3 has no logging path and throws.
		String loggingPage = "";
		if (firewallState == 1) {
			loggingPage = "asdm_logging";
		} else if (firewallState == 2) {
			loggingPage = "asdm_logging" + "?context=" + context;
		} else if (firewallState == 3) {
			throw new IllegalArgumentException("asdm_handler for System is not supported yet!");
		} else
			throw new IllegalArgumentException("Not a valid Firewall State! "+firewallState);
		return loggingPage;
	}

	/**
	 * returns the exec prefix of the auxiliary command depending on firewall state
	 * 
	 * @return command prefix
	 */
	public String getExecPrefix() {
		// The context is inserted as given, without URL encoding. For example, state 2 with
		// context "c1" gives "exec/changeto%20context%20c1/".
		String execPrefix = "";
		if (firewallState == 1) {
			execPrefix = "exec/";
		} else if (firewallState == 2) {
			execPrefix = "exec/changeto%20context%20" + context + "/";
		} else if (firewallState == 3) {
			execPrefix = "exec/changeto%20system/";
		} else
			throw new IllegalArgumentException("Not a valid Firewall State! "+firewallState);
		return execPrefix;
	}

	/**
	 * version request url depending on firewall state
	 * 
	 * @return version url
	 */
	public String getVersionUrl() {
		return getExecPrefix() + "show%20version";
	}

	/**
	 * Several commands are chained with "/" after the version command. Spaces are written as %20,
	 * while '|', '^' and the parentheses stay literal in the URL.
	 */
	public String getAuthConfigUrl() {
		return getVersionUrl() + "/show%20running-config%20|%20grep%20^"
					+ "(logging%20enable"
					+ "|logging%20asdm"
					+ "|hostname"
					+ "|domain-name"
					+ "|aaa%20authorization)"
					+ "/show%20running-config"
					+ "%20interface";
	}

	/**
	 * rule usage request url depending on firewall state
	 * 
	 * @return resource rule url
	 */
	public String getResourceRuleUrl() {
		return getExecPrefix() + "show%20resource%20rule";
	}

	/**
	 * vlan request url depending on firewall state
	 * 
	 * @return vlan url
	 */
	public String getVlanUrl() {
		return getExecPrefix() + "show%20vlan";
	}
	
	public String getContextDetailUrl() {
		return getExecPrefix() + "show%20context%20detail";
	}

	/**
	 * asdm running-config related request url depending on firewall state
	 * 
	 * @return running-config asdm url
	 */
	public String getRunningConfigAsdmUrl() {
		// Two commands in one request, separated by "/".
		return getExecPrefix() + "show%20running-config/show%20running-config%20asdm";
	}

	/**
	 * write term request url, independent of firewall state and context
	 * 
	 * @return write term url
	 */
	public String getWriteTermUrl() {
		// Always "exec/write%20term", even in context or system state.
		return "exec/" + "write%20term";
	}

	/**
	 * Getting prefix of base url
	 * 
	 * @return the part of the base url which is context independent
	 */
	public String getBaseUrl() {
		// Only the scheme; the host is kept separately in host.
		return scheme;
	}

    /**
     * Setting the host name
     * @param host
     */
    public void setHost(String host) {
        this.host = host;
    }
    
    /** Getting the host name
     * @return
     */
    public String getHost() {
        return host;
    }
    
	public String getExecPath() {
		return execPath;
	}

	/**
	 * Shallow copy. All fields are Strings or an int, so setters on the copy do not change the
	 * original.
	 */
	@Override
	public Object clone() {

		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}

	}
}
