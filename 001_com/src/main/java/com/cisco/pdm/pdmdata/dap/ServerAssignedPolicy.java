/*
 * A policy stage with a fixed tag and the name "User Policies", marked not user-editable so
 * isEditable is false. Both constructors build it the same way.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import org.jdom.Element;

/**
 * This model defines server assigned attributes for dynamic access policy
 */
public class ServerAssignedPolicy extends PolicyStage {
    /**
     * Also registered as a factory key in AccessSequence's stage list.
     */
    public static final String SERVER_ASSIGNED_TAG = "serverAssignedAttributes";

    public ServerAssignedPolicy(ConfigObject owner) {
        super(owner, SERVER_ASSIGNED_TAG, "User Policies");
        setUserEditable(false);
    }

    ServerAssignedPolicy(Element elem) {
        this((ConfigObject) null);
    }
}
