/*
 * Serves the IPsec proposals held in the current device's crypto options as a REST collection
 * keyed by proposal name. Reads take the array from getAllProposals(): the list form wraps it, and
 * lookup scans it for an exact, case-sensitive name match. Writes go to the crypto options
 * directly, except that deletion first asks IkeV1ProposalResource which interface's IPsec rule
 * uses the proposal and refuses while one does. validateOperation() and isObjectValid() add error
 * entries for names that hasProposalNamed() reports and, on EDIT, for renames.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = "ikev2proposal.json")
public class Ikev2Proposal extends BaseResource<Ikev2IpsecProposal> {

    @Override
    public Class<Ikev2IpsecProposal> getEntityClass() {
        return Ikev2IpsecProposal.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<Ikev2IpsecProposal> getAll(ErrorResponse errorResponse) {
        return Arrays.asList(MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().getAllProposals());
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path")
    })
    public Ikev2IpsecProposal getById(String objectId, ErrorResponse errorResponse) {
        Ikev2IpsecProposal[] proposals = MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().getAllProposals();
        // A linear scan over the whole array; an unmatched name returns null, and the first match
        // wins if names repeat.
        for ( Ikev2IpsecProposal proposal: proposals) {
            if ( proposal.getName().equals(objectId)) {
                return proposal;
            }
        }
        return null;
    }

    @Override
    @Operation(path = "POST", operationId = "", params = {
            @Param(type = Ikev2IpsecProposal.class, location = "body")
    })
    public void create(Ikev2IpsecProposal element, ErrorResponse errorResponse) {
        MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().addEntry(element);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = Ikev2IpsecProposal.class, location = "body")
    })
    public void update(String objectId, Ikev2IpsecProposal proposal, ErrorResponse errorResponse) {
        MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().putEntry(objectId, proposal);
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path")
    })
    public void delete(String objectId, ErrorResponse errorResponse) {
        // A non-null result names the interface whose IPsec rule uses this proposal, which the
        // error message then quotes.
        String ifName = IkeV1ProposalResource.findInterfaceUsingTransformSet(objectId, true);
        if (ifName != null) {
            errorResponse.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null,
                    objectId + " is being used by the IPsec rule applied to interface "
                    + ifName + ", and therefore cannot be deleted.");
            // Returning here leaves the proposal in place; the refusal is carried only by the
            // error entry.
            return;
        }
        MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().removeEntry(objectId);
    }

    @Override
    public boolean validateOperation(Ikev2IpsecProposal proposal, ErrorResponse errorResponse, String operation,
                                     Ikev2IpsecProposal currentValue) throws ResourceException2 {
        if (operation.equals("EDIT")) {
            if (MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().hasProposalNamed(proposal.getName()))
                errorResponse.addErrorEntry("Error", "DEFAULT_PROPOSAL_NOT_EDITABLE", "default", null);

            // Renaming is detected by comparing the stored proposal's name with the body's,
            // case-sensitively; for example stored 'a' and body 'A' counts as a rename.
            if (!currentValue.getName().equals(proposal.getName())) {
                errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name",
                        "The IKE Proposal cannot be renamed.");
            }
        }
        return proposal.validate(errorResponse, operation);
    }

    @Override
    public boolean isObjectValid(Ikev2IpsecProposal proposal, ErrorResponse errorResponse) {
        boolean rc = true;
        // The rc flag becomes false exactly when hasProposalNamed() reports the name, pairing the
        // false result with a DEFAULT_PROPOSAL_NOT_DELETEABLE entry.
        if (MainFrameController.currentDevice().getVpnSystemOption().getCryptoOptions().hasProposalNamed(proposal.getName())) {
            rc = false;
            errorResponse.addErrorEntry("Error", "DEFAULT_PROPOSAL_NOT_DELETEABLE", "default", null);
        }
        return rc;
    }
}
