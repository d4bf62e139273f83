package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.ui.MainFrameController;

import java.util.HashMap;

/**
 * <p>Title: ConnectionDefaults.java</p>
 * <p>Description: Class representation the connections defauts for the firewall</p>
 */

public class ConnectionDefaults extends ConfigObject {
	
	HashMap<String,Object> defaults = new HashMap<String,Object>();

	@Override
	public String toCommand() {
		return null;
	}

	@Override
	public String getDisplay() {
		return "";
	}
	
    /**
     * Copies randomizeSeqNumber from the ConnectionLimits held under "maxConnections". Each flag
     * defaults to false only when neither m nor the accumulated defaults hold it. flowoffload is
     * added only when feature 328 is enabled. All entries of m then overwrite defaults, so the
     * checks must run before putAll.
     */
    public void fillDefaults(HashMap<String,Object> m) {
    	
    	ConnectionLimits limits = (ConnectionLimits) m.get("maxConnections");
    	if(limits != null) {
    		m.put("randomizeSeqNumber", limits.isRandomizeSeqNumber());
    	}
    	
        if (m.get("skipTCPStateTracking") == null && !defaults.containsKey("skipTCPStateTracking")) {
            m.put("skipTCPStateTracking", false);
        }

        if (MainFrameController.currentDevice().isFeatureEnabled(328) && m.get("flowoffload") == null && !defaults.containsKey("flowoffload")) {
            m.put("flowoffload", false);
        }

        if (m.get("decrementTTL") == null && !defaults.containsKey("decrementTTL")) {
            m.put("decrementTTL", false);
        }

        defaults.putAll(m);
    }

}
