/*
 * Presents the device's global service policy as a read-only REST resource. getAll returns a
 * one-element list, or an empty one when the device has none, and getById returns that same
 * policy. The three isAllowed overrides turn off create, update and delete, and validate leaves
 * the decision to ServicePolicy.isAllowed.
 */
package com.cisco.pdm.rest.servicepolicy;

import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Api(tags={"globalservicepolicy.json", "globalservicepolicy2.json"})
public class GlobalServicePolicyResource
extends BaseResource<ServicePolicy>
{
    @Override
    public Class<ServicePolicy> getEntityClass()
    {
        return ServicePolicy.class;
    }

    @Override
    public List<ServicePolicy> getAll(ErrorResponse error)
    {
        ServicePolicy policy =
            MainFrameController.currentDevice().getServicePolicy();
        if (policy != null)
            return Arrays.asList(policy);
        else
            return new ArrayList<ServicePolicy>();
    }

    @Operation(path = "GET", operationId = "")
    @Override
    public ServicePolicy getById(String id, ErrorResponse error)
    {
        // The id is not used, so every id reaches the same global policy, or null when the device
        // has none.
        return MainFrameController.currentDevice().getServicePolicy();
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
