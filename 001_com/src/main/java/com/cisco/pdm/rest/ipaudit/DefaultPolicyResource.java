/*
 * Serves the two default IP audit policies of the active device as a fixed REST collection that
 * can be read and updated but not created or deleted. Each request fetches the stored default
 * action record for type code 1 (attack) or 0 (info) through defaultRecord. It then either
 * converts that record into a DefaultPolicy or overwrites its action flags. validateOperation
 * hands the check straight to DefaultPolicy.validate.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

/**
 * The DefaultPolicyResource represents default policies for the attack type or info type
 */
@Api(tags = "ipauditDefaultPolicies.json")
public class DefaultPolicyResource extends BaseResource<DefaultPolicy> {
    @Override
    public Class<DefaultPolicy> getEntityClass() {
        return DefaultPolicy.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<DefaultPolicy> getAll(ErrorResponse errorResponse) {
        // type 1 is attack, type 0 is info
        List<IpAuditConfig.DefaultAction> lst = new ArrayList<>();
        lst.add(defaultRecord((byte) 1));
        lst.add(defaultRecord((byte) 0));
        List<DefaultPolicy> rcds = new ArrayList<>();
        for (IpAuditConfig.DefaultAction ap : lst)
            rcds.add((DefaultPolicy) new DefaultPolicy().fromRecord(ap));
        return rcds;
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    @Override
    public DefaultPolicy getById(String objectId, ErrorResponse er) throws ResourceException2 {
        if (objectId == null) {
            throw new ResourceException2("objectId is required.");
        }
        // Ids are matched case-insensitively against the two type names, and any other id returns
        // null.
        if (objectId.equalsIgnoreCase(AbstractPolicy.attackTypeName) ||
                objectId.equalsIgnoreCase(AbstractPolicy.infoTypeName)) {
            IpAuditConfig.DefaultAction da = defaultRecord(
                    AbstractPolicy.attackTypeName.equalsIgnoreCase(objectId) ? (byte) 1
                            : (byte) 0);
            return (DefaultPolicy) new DefaultPolicy().fromRecord(da);
        }
        return null;
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path"),
            @Param(type = DefaultPolicy.class, location = "body") })
    @Override
    public void update(String objectId, DefaultPolicy json, ErrorResponse errorResponse) {
        // Any id other than "attack" (in any case) selects code 0, the info record. Only the
        // actions are rewritten, changing the fetched record in place.
        IpAuditConfig.DefaultAction da = defaultRecord(
                AbstractPolicy.attackTypeName.equalsIgnoreCase(objectId) ? (byte) 1
                        : (byte) 0);
        da.setActions(json.toFlags());
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean validateOperation(DefaultPolicy obj, ErrorResponse errorResponse, String msg,
            DefaultPolicy otherData) {
        return obj.validate(errorResponse, msg, otherData);
    }

    private IpAuditConfig.DefaultAction defaultRecord(byte type) {
        // Goes through the current device on every call, so updates land on whichever device is
        // active.
        return MainFrameController.currentDevice().getExtraSettings().getIpAuditConfig().getDefaultAction(type);
    }
}
