/*
 * Serves the IKEv1 policies of the current device's IKE globals as a keyed REST collection.
 * Listing copies the policy map into an array, lookup and creation go through the IKE globals' own
 * getPolicy and addPolicy, and an edit replaces the map entry under its key. A policy's key cannot
 * change through this resource: update() rejects a body whose object key differs from the path,
 * and validateOperation() rejects an EDIT whose priority differs from the stored one before
 * running the entity's own checks.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

/**
 * Current Ikev1Policy resources maps to the IkeV1Policy entries of
 * getVpnSystemOption().getIkeGlobals() of MainFrameController.currentDevice()
 */
@Api(tags = "ikev1policy.json")
public class Ikev1Policy extends BaseResource<IkeV1Policy> {

    @Override
    public Class<IkeV1Policy> getEntityClass() {
        return IkeV1Policy.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<IkeV1Policy> getAll(ErrorResponse error) {
        // Sizing the array from entryCount() gives toEntryArray a typed target of exactly the
        // right length; an empty map gives an empty list, and the list is fixed-size and backed by
        // that array.
        KeyedCollection<IkeV1Policy> collection = MainFrameController.currentDevice().getVpnSystemOption().getIkeGlobals().getPolicyMap();
        return Arrays.asList(collection.toEntryArray(new IkeV1Policy[collection.entryCount()]));
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path")})
    public IkeV1Policy getById(String id, ErrorResponse error) {
        return MainFrameController.currentDevice().getVpnSystemOption().getIkeGlobals().getPolicy(id);
    }

    @Override
    @Operation(path = "POST", operationId = "",
            params = @Param(type = IkeV1Policy.class, location = "body"))
    public void create(IkeV1Policy policy, ErrorResponse error) {
        MainFrameController.currentDevice().getVpnSystemOption().getIkeGlobals().addPolicy(policy);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path"),
                    @Param(type = IkeV1Policy.class, location = "body")})
    public void update(String objectKey, IkeV1Policy policy,
                       ErrorResponse error) {
        // On a mismatch the map is left untouched and only an error entry records the refusal; no
        // exception is thrown.
        if (!policy.getObjectKey().equals(objectKey)) {
            // not allowed to change priority for an IKE policy
            error.addErrorEntry("Error", "INVALID-INPUT", "priority", "Cannot change the priority for an IKE policy.");
        } else {
            MainFrameController.currentDevice().getVpnSystemOption().getIkeGlobals().getPolicyMap().putEntry(objectKey, policy);
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path")})
    public void delete(String id, ErrorResponse error) {
        // Removal goes through removePolicy rather than straight to the collection.
        MainFrameController.currentDevice().getVpnSystemOption().getIkeGlobals().removePolicy(id);
    }

    @Override
    public boolean validateOperation(IkeV1Policy policy, ErrorResponse error, String operation, IkeV1Policy value) throws ResourceException2 {
        boolean isValid = true;
        // For example, editing a stored priority-10 policy with a body of priority 20 records
        // CANNOT_EDIT_PRIORITY and skips validate(); the operation name is matched
        // case-insensitively, and any other operation goes straight to validation.
        if ("EDIT".equalsIgnoreCase(operation) && policy.getPriority() != value.getPriority()) {
            error.addErrorEntry("Error", "CANNOT_EDIT_PRIORITY", "priority", null);
            isValid = false;
        }
        if (isValid) {
            isValid = validate(policy, error, operation);
        }
        return isValid;
    }

    @Override
    public boolean validate(IkeV1Policy policy, ErrorResponse error, String operation) throws ResourceException2 {
        return policy.validate(error, operation);
    }
}
