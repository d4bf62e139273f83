/*
 * Exposes the custom IP audit policies of the active device as a REST collection that supports
 * list, get, create, update and delete. Each operation fetches the policy table again through
 * policyTable. Reads convert stored AuditPolicy records into CustomPolicy objects, and writes
 * either store a new record or rewrite the action flags of an existing one. validateOperation adds
 * a rule that an edit keeps the type and then defers to CustomPolicy.validate.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

/**
 * The customPolicies resource represents the custom audit policies configured
 */

@Api(tags = "ipauditCustomPolicies.json")
public class CustomPolicyResource extends BaseResource<CustomPolicy> {

    @Override
    public Class<CustomPolicy> getEntityClass() {
        return CustomPolicy.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<CustomPolicy> getAll(ErrorResponse errorResponse) {
        IpAuditConfig.PolicyTable cfg = policyTable();
        // The table's objects are copied into a new list before conversion, so the loop walks that
        // copy, casting each element to AuditPolicy.
        List<?> aps = new ArrayList<>(cfg.getObjects());
        List<CustomPolicy> lst = new ArrayList<>();
        for (Object ap : aps)
            lst.add(new CustomPolicy().fromRecord((IpAuditConfig.AuditPolicy) ap));
        return lst;
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    @Override
    public CustomPolicy getById(String objectId, ErrorResponse errorResponse) {
        IpAuditConfig.PolicyTable cfg = policyTable();

        // An unknown objectId yields null rather than an error, which leaves the not-found
        // handling to the caller.
        if (cfg != null && cfg.getEntry(objectId) != null) {
            cfg = policyTable();
            IpAuditConfig.AuditPolicy ap = (IpAuditConfig.AuditPolicy) cfg.getEntry(objectId);
            return new CustomPolicy().fromRecord(ap);
        } else
            return null;
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path"),
            @Param(type = CustomPolicy.class, location = "body") })
    @Override
    public void update(String objectId, CustomPolicy json, ErrorResponse errorResponse) {
        IpAuditConfig.AuditPolicy ap = (IpAuditConfig.AuditPolicy) policyTable().getEntry(objectId);
        // Only the action flags change, and the stored name and type stay as they were, in line
        // with the rule in validateOperation that the type cannot be edited. The entry is required
        // to exist.
        ap.setActions(json.toFlags());
    }

    @Operation(path = "POST", operationId = "", params = { @Param(type = CustomPolicy.class, location = "body") })
    @Override
    public void create(CustomPolicy json, ErrorResponse errorResponse) {
        IpAuditConfig.PolicyTable cfg = policyTable();
        // The record is built from the body's name, type code and packed flags, then stored under
        // that name. For example, type "Attack" with alarm and drop set stores type 1 and actions
        // 3.
        IpAuditConfig.AuditPolicy ap = new IpAuditConfig.AuditPolicy(json.getName(), json.getTypeCode(), json.toFlags());

        cfg.putEntry(json.getName(), ap);
    }

    @Operation(path = "DELETE", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    @Override
    public void delete(String objectId, ErrorResponse errorResponse) {
        IpAuditConfig.PolicyTable cfg = policyTable();
        cfg.removeEntry(objectId);
    }

    @Override
    public boolean validateOperation(CustomPolicy obj, ErrorResponse errorResponse, String msg,
            CustomPolicy otherData) {
        // Labels are compared rather than raw names, so "attack" and "ATTACK" count as the same
        // type, because both labels come from type codes.
        if (msg.equals("EDIT") && !obj.getTypeLabel().equals(otherData.getTypeLabel())) {
            errorResponse.addError("Error", "INVALID-INPUT", "type",
                    "Type cannot be editable.");
            return false;
        }
        return obj.validate(errorResponse, msg, otherData);
    }

    /**
     * Resolved on every call, so each request acts on whichever device is current at that moment.
     */
    private IpAuditConfig.PolicyTable policyTable() {
        Firewall fwc = MainFrameController.currentDevice();
        return fwc.getExtraSettings().getIpAuditConfig().getPolicies();
    }
    
    public static final String attackType = "attack";
}
