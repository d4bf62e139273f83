package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import org.jdom.Element;

/**
 * A stub class for the DAP configuration that represents the tunnel-group defaults attributes view.
 *
 */
public class TunnelGroupPolicies extends PolicyStage {

    public TunnelGroupPolicies(ConfigObject parent) {
        super(TUNNEL_GROUP_TAG, "Connection Profile Default Policies");
        // Starts in the inherited state.
        setInherited(true);
    }

    TunnelGroupPolicies(Element element) {
        // The element is not read; the result matches a new instance with no parent.
        this((ConfigObject) null);
    }

    public static final String TUNNEL_GROUP_TAG = "tunnelGroupPolicies";
}
