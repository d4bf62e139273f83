/*
 * Exposes the connection limits of one rule of the device's global service policy as a REST
 * resource whose single path level is the rule name. Each get, write and validate call goes
 * through findConnectionLimit, which finds the ServicePolicyRule and wraps it in a new
 * ConnectionLimits view. Edits, creation and deletion all change that rule through the view; none
 * of them adds or removes a rule. Because findConnectionLimit is public and
 * LocalConnectionLimitResource overrides it, the inherited methods here also serve the
 * per-interface variant. A missing rule is reported by adding a message to the ErrorResponse and
 * returning null.
 */
package com.cisco.pdm.rest.servicepolicy;

import com.cisco.pdm.pdmdata.restdata.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = {"globalConnectionLimits.json",
    "globalConnectionsMultiAdmin.json",
    "globalConnectionsRoutedUser.json",
    "globalConnectionsTransUser.json"},
    params = @Param(name = "ruleName", location = "path"))
public class GlobalConnectionLimitResource
extends BaseResource<ConnectionLimits>
{
    @Override
    public Class<ConnectionLimits> getEntityClass()
    {
        return ConnectionLimits.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public Object getAllAtLevel(List<String> levels, ErrorResponse error)
    throws ResourceException2
    {
        // The one found view goes into a one-element list; when the lookup fails, that element is
        // null and error already carries the lookup's message.
        return Arrays.asList(findConnectionLimit(levels, error));
    }

    @Operation(path = "GET", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public ConnectionLimits getAtLevel(List<String> levels, ErrorResponse error)
    throws ResourceException2
    {
        return findConnectionLimit(levels, error);
    }

    @Operation(path = "PUT", operationId = "/{objectId}",
        params = {
        @Param(name = "objectId", location = "path"),
        @Param(type = ConnectionLimits.class, location = "body")
        })
    @Override
    public void updateAtLevel(List<String> levels, ConnectionLimits object,
        ErrorResponse error) throws ResourceException2
    {
        // to edit a connection limit, we just apply the new settings to the
        // existing rule object
        ConnectionLimits current = getAtLevel(levels, error);
        // Nothing is stored back afterwards, so the change reaches the device only through what
        // applyFrom does to the view built from the rule.
        current.applyFrom(object);
    }

    @Operation(path = "DELETE", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public void deleteAtLevel(List<String> levels, ErrorResponse error)
    throws ResourceException2
    {
        // delete (reset) is the same as editing to the defaults
        ConnectionLimits current = getAtLevel(levels, error);
        current.resetToDefaults();
    }

    @Operation(path = "POST", operationId = "",
        params = @Param(type = ConnectionLimits.class, location = "body"))
    @Override
    public void createAtLevel(List<String> levels, ConnectionLimits object,
        ErrorResponse error) throws ResourceException2
    {
        // create is the same as editing to the specified settings
        updateAtLevel(levels, object, error);
    }

    @Override
    public boolean validateAtLevel(List<String> levels, ConnectionLimits object,
        ErrorResponse error, String operation)
    {
        boolean retc;
        // A missing rule passes validation here, because the lookup has already added its message
        // to error.
        ConnectionLimits current = findConnectionLimit(levels, error);
        if (current == null)
            retc = true;
        else
            retc = current.validateChanges(object, error);
        return retc;
    }

    @Override
    public boolean isObjectValid(ConnectionLimits object, ErrorResponse error)
    {
        // Default inspection traffic is refused with INVALID-OPERATION for any operation that
        // reaches this check.
        if (object.isDefaultInspection())
        {
            error.addMessage("Error",
                ServicePolicyErrors.invalidOperation, null,
                "Connection settings cannot be configured or deleted "
                    + "for default inspection traffic");
            return false;
        }
        return true;
    }

    public ConnectionLimits findConnectionLimit(List<String> levels,
        ErrorResponse error)
    {
        // first we locate the class map that corresponds to the URI
        ServicePolicy service =
            MainFrameController.currentDevice().getServicePolicy();
        if (service != null)
        {
            // levels.get(0) is the rule name; the global lookup passes true to the
            // ConnectionLimits constructor, while LocalConnectionLimitResource passes false.
            ServicePolicyRule classMap = ServicePolicyRuleResource.findRule(service, levels.get(0));
            if (classMap != null)
                return new ConnectionLimits(classMap, true);
        }
        // This is reached both when the device has no global service policy and when no rule has
        // that name, so both cases report UNKNOWN-RULE.
        error.addMessage(
            "Error", "UNKNOWN-RULE", "servicepolicy", "There is no " +
            "such rule " + levels.get(0));
        return null;
    }
}
