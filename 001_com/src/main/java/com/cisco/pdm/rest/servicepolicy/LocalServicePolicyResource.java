/*
 * Presents the service policies applied to interfaces as a read-only REST resource, each addressed
 * by its interface name as the object id. Listing and lookup both ask the current device, through
 * collectInterfaceExtensions and findExtensionByName. The isAllowed overrides refuse create,
 * update and delete, and validation is left to ServicePolicy.isAllowed.
 */
package com.cisco.pdm.rest.servicepolicy;

import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

@Api(tags="localservicepolicy.json")
public class LocalServicePolicyResource
extends BaseResource<ServicePolicy>
{
    @Override
    public Class<ServicePolicy> getEntityClass()
    {
        return ServicePolicy.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<ServicePolicy> getAll(ErrorResponse error)
    {
        return MainFrameController.currentDevice().collectInterfaceExtensions();
    }

    @Operation(path = "GET", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public ServicePolicy getById(String id, ErrorResponse error)
    {
        // The id is the interface name, the same key LocalConnectionLimitResource and
        // ServicePolicyRuleResource pass to findExtensionByName.
        return MainFrameController.currentDevice().findExtensionByName(id);
    }

    @Override
    public boolean isPostAllowed()
    {
        return false;
    }

    @Override
    public boolean isUpdateAllowed()
    {
        return false;
    }

    @Override
    public boolean isDeleteAllowed()
    {
        return false;
    }

    @Override
    public boolean validate(ServicePolicy object, ErrorResponse error,
        String operation)
    {
        return object.isAllowed(error, operation);
    }
}
