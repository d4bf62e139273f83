package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * This model defines group policy for dynamic access policy
 */
public class UserGroupPolicy extends PolicyStage {
    UserGroupPolicy(ConfigObject owner) {
        // Tag and name are both "userGroupPolicy". buildStages places this stage third.
        super(owner, "userGroupPolicy");
    }
}
