/*
 * Serves IKEv2 proposals, keyed by object key, from the container returned by the current device's
 * getRemoteAccessOptions() as a REST collection. Listing, lookup, creation and deletion are direct
 * calls on that container. Edits follow the same rule as the IKEv1 policy resource: update()
 * refuses a body whose object key differs from the path key, and validateOperation() refuses an
 * EDIT that changes the priority before the entity's own validate runs.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.vpn.IkePolicyContainer;
import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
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
 * Current Ikev2Policy resources maps to IkeV2Proposal in the IkePolicyContainer
 * of the VpnSystemOption of MainFrameController.currentDevice()
 */
@Api(tags = "ikev2policy.json")
public class Ikev2Policy extends BaseResource<IkeV2Proposal> {
    @Override
    public Class<IkeV2Proposal> getEntityClass() {
        return IkeV2Proposal.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<IkeV2Proposal> getAll(ErrorResponse error) {
        IkePolicyContainer data = MainFrameController.currentDevice().getVpnSystemOption().getRemoteAccessOptions();
        // The array is sized from entryCount() so toEntryArray fills a typed array of exactly that
        // length; the list returned by Arrays.asList is fixed-size and backed by it.
        return Arrays.asList(data.toEntryArray(new IkeV2Proposal[data.entryCount()]));
    }

    @Operation(path = "GET", operationId = "/{objectId}",
            params = @Param(name = "objectId", location = "path"))
    @Override
    public IkeV2Proposal getById(String id, ErrorResponse error) {
        return MainFrameController.currentDevice().getVpnSystemOption().getRemoteAccessOptions().getEntry(id);
    }

    @Operation(path = "POST", operationId = "",
            params = @Param(type = IkeV2Proposal.class, location = "body"))
    @Override
    public void create(IkeV2Proposal ikeV2Proposal, ErrorResponse error) {
        MainFrameController.currentDevice().getVpnSystemOption().getRemoteAccessOptions().addEntry(ikeV2Proposal);
    }

    @Operation(path = "PUT", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path"),
                      @Param(type = IkeV2Proposal.class, location = "body")})
    @Override
    public void update(String objectKey, IkeV2Proposal ikeV2Proposal,
                       ErrorResponse error) {
        // On a key mismatch no entry is written; the refusal is carried only by the error entry.
        if (!ikeV2Proposal.getObjectKey().equals(objectKey)) {
            // not allowed to change priority for an IKE policy
            error.addErrorEntry("Error", "INVALID-INPUT", "priority", "Cannot change the priority for an IKE policy.");
        } else {
            MainFrameController.currentDevice().getVpnSystemOption().getRemoteAccessOptions().putEntry(objectKey, ikeV2Proposal);
        }
    }

    @Operation(path = "DELETE", operationId = "/{objectId}",
            params = @Param(name = "objectId", location = "path"))
    @Override
    public void delete(String id, ErrorResponse error) {
        // No usage check is made here before the entry is removed.
        MainFrameController.currentDevice().getVpnSystemOption().getRemoteAccessOptions().removeEntry(id);
    }

    @Override
    public boolean validateOperation(IkeV2Proposal ikeV2Proposal, ErrorResponse error, String operation, IkeV2Proposal value) throws ResourceException2 {
        boolean isValid = true;
        // Given a stored priority of 1 and a body priority of 2 on EDIT, an error is recorded and
        // isValid stays false, so validate() is never reached; the operation name is matched
        // case-insensitively.
        if ("EDIT".equalsIgnoreCase(operation) && ikeV2Proposal.getPriority() != value.getPriority()) {
            error.addErrorEntry("Error", "CANNOT_EDIT_PRIORITY", "priority", null);
            isValid = false;
        }
        if (isValid) {
            isValid = validate(ikeV2Proposal, error, operation);
        }
        return isValid;
    }

    @Override
    public boolean validate(IkeV2Proposal ikeV2Proposal, ErrorResponse error, String operation) throws ResourceException2 {
        return ikeV2Proposal.validate(error, operation);
    }
}
