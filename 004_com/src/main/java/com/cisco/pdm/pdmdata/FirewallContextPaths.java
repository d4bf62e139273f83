package com.cisco.pdm.pdmdata;

/**
 * This file contains paths which are required to talk to the 
 * firewall.
 */
public class FirewallContextPaths implements Cloneable {

    /**
     * baseUrl stays null until setBaseUrl is called.
     */
    private String baseUrl;
    private String contextPath;
    private String contextName;
    
    private final String PROTOCOL_PREFIX = "https://";

    private String execPath = "exec/";

    // This is current state of firewall: 1 single, 2 multiple context,
    // 3 multiple system.
    private int firewallState = 1;
    
    private String contextId = "";


    //--------------------------------------------------------------------------
    // The following paths are used to determine and set the specific state the 
    // firewall is in.
    //--------------------------------------------------------------------------
    
    /** Default constructor */
    public FirewallContextPaths() {
        // Start with the single mode context path.
        contextPath = "config";
    }
    
    /** Used to set the firewall State: Single, Multiple URL */
    public void setFirewallState(int state) {
        
        // Set up the firewall mode
        if (state == 1) {
            // States: 1 single, 2 multiple context, 3 multiple system.
            contextPath = "config";  
            
        } else if (state == 2){
            // The context name is appended later by setContextId. A setContextId call made before
            // switching to state 2 is not applied here, so set the state first.
            contextPath= "config?context=";
            
        } else if (state == 3) {
            contextPath = "config?context=system";
            
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " +
                                                state);
        }
        // The state is assigned only after validation, so an invalid value leaves both the state
        // and the path unchanged.
        this.firewallState = state;  
    }

    public int getFirewallState() {
        return firewallState;
    }

    //--------------------------------------------------------------------------
    // Context Name/ID to be used.
    //--------------------------------------------------------------------------
    public void setContextId(String id) {
        // The id is always stored, but contextPath changes only in state 2. A null id would be
        // concatenated as "null".
        contextId = id;

        // If firewall is in the context state then we need to add the new 
        // context name to the contextPath
        if (firewallState == 2) {
            contextPath = "config?context=" + contextId;
        }
       }

    public String getContextId() {
        return contextId;
    }
    //--------------------------------------------------------------------------
    // Used to get the firewall context path
    //--------------------------------------------------------------------------
    public String getContextPath() {
        return contextPath;
    }

    /**
     * Return the command that changes to the current context.
     */
    public String getChangeToCommand() {
        // Uses contextId whatever the current state is.
        String cmd =  "changeto context " + contextId;
        return cmd;
    }

    //--------------------------------------------------------------------------
    // Returns the Path to be used to handler the http calls based on
    // the current firewall mode.
    //--------------------------------------------------------------------------
    public String getHandlerPath() {
        
        String path = "";
        
        if (firewallState == 1) {
            // Set up the firewall mode
            path = "asdm_handler";
        } else if (firewallState == 2){
            // State 3 has no handler path and throws, as does any unknown state.
            path = "asdm_handler?context=" + contextId;
        } else if (firewallState == 3) {
            throw new IllegalArgumentException("asdm_handler for System is " +
                    "not supported yet!");
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " +
                                                firewallState);
        }

        return path;
    }

    //--------------------------------------------------------------------------
    // Returns the Path to be used for logging based on the current firewall 
    // mode
    //--------------------------------------------------------------------------
    public String getLoggingPath() {
        String path = "";

        if (firewallState == 1) {
            // Set up the firewall mode
            path = "asdm_logging";
        } else if (firewallState == 2){
            path = "asdm_logging?context=" + contextId;
        } else if (firewallState == 3) {
            throw new IllegalArgumentException("asdm_handler for System is " +
                    "not supported yet!");
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " +
                                                firewallState);
        }

        return path;
    }


    //--------------------------------------------------------------------------
    // The following paths are used to issue
    // commands to the firewall.
    //--------------------------------------------------------------------------
    public String getExecPath() {
        String path = "";

        if (firewallState == 1) {
            path = "exec/";
        } else if (firewallState == 2) {
            // Spaces are sent as %20. For example, id "c1" gives "exec/changeto%20context%20c1/".
            path = "exec/changeto%20context%20" + contextId + "/";
        } else if (firewallState == 3) {
            path = "exec/changeto%20system/";
        } else {
            throw new IllegalArgumentException("Not a valid Firewall State! " +
                                                firewallState);
        }

        return path;
    }

    public String getShowVersionPath () {
        return getExecPath() + "show%20version";
    }


    public String getShowVlanPath() {
        return getExecPath() + "show%20vlan";
    }

    public String getShowContextPath() {
        return  getExecPath() + "show%20context%20detail";
    }

    public String getShowRunningConfigPath() {
        // Two commands are joined in one exec path, separated by "/".
        return getExecPath() + "show%20running-config%20asdm/show%20running-config";
    }

    /**
     * Returns the path of the write term command
     */
    public String getWriteTermPath() {
        // Always uses the single-mode prefix, independent of firewallState.
        return "exec/write%20term";
    }

    //--------------------------------------------------------------------------
    // The following is the protocol
    // for communicating to the firewall
    //--------------------------------------------------------------------------
    public String getProtocolPrefix() {
        return PROTOCOL_PREFIX;
    }

    //--------------------------------------------------------------------------
    // Save the base url
    //--------------------------------------------------------------------------
    public void setBaseUrl(String newBaseUrl) {
        // Set the current base ip address to point towards to firewall.
        this.baseUrl = newBaseUrl;
    }


    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getExecBase() {
        // Nothing in this class changes execPath, so this is always "exec/".
        return this.execPath;
    }


    /**
     * Used to clone this object.
     */
    public Object clone() {
        Object obj;
        try {
            // A shallow copy: all fields are Strings or an int, so the copy can be changed
            // independently. Since the class implements Cloneable, the null branch is not reached.
            obj = super.clone();
            return obj;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


}
