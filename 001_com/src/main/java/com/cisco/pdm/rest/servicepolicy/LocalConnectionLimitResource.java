/*
 * Narrows the connection limit resource to a rule of the service policy applied to one interface,
 * with the interface name and then the rule name as path levels. Only the lookup is replaced, and
 * the inherited get, update, delete, create and validate methods call this override. It checks, in
 * order, that the interface exists, that a service policy is applied to it and that the policy
 * holds the rule. At the first failure it adds its own error message and returns null.
 */
package com.cisco.pdm.rest.servicepolicy;

import com.cisco.pdm.pdmdata.restdata.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

@Api(tags = {"localConnectionLimits.json",
    "localConnectionsMultiAdmin.json",
    "localConnectionsRoutedUser.json",
    "localConnectionsTransUser.json"},
    params = {
    @Param(name = "interfaceId", location = "path"),
    @Param(name = "ruleName", location = "path")
    })
public class LocalConnectionLimitResource
extends GlobalConnectionLimitResource
{
    @Override
    public ConnectionLimits findConnectionLimit(List<String> levels,
        ErrorResponse error)
    {
        // the first level is the interface ID
        if (MainFrameController.currentDevice().getInterfaceByName(
            levels.get(0)) == null)
        {
            error.addMessage(
                "Error", "UNKNOWN-INTERFACE", "servicepolicy",
                "There is no such interface " + levels.get(0));
            return null;
        }

        // The interface name is also the key for finding the service policy applied to it.
        ServicePolicy service =
            MainFrameController.currentDevice().findExtensionByName(
                levels.get(0));
        if (service == null)
        {
            error.addMessage("Error", "NO-POLICY-MAP", "servicepolicy",
                "There is no service policy applying to interface "
                + levels.get(0));
            return null;
        }
        // the second level is the class map name
        ServicePolicyRule classMap = ServicePolicyRuleResource.findRule(service, levels.get(1));
        if (classMap != null)
            return new ConnectionLimits(classMap, false);
        else
        {
            error.addMessage(
                "Error", "UNKNOWN-RULE", "servicepolicy",
                "There is no such rule " + levels.get(1));
            return null;
        }
    }
}
