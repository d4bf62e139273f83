/*
 * Publishes the global access-rule operations of AccessRuleResource as documented REST endpoints:
 * list, get, create, delete and update by objectId. Each method only delegates to the superclass,
 * so null on a missing global ACL, key-hash id matching and the duplicate check on create all come
 * from there. The annotations supply only path and parameter metadata.
 */
package com.cisco.pdm.rest.access;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.List;

@Api(tags = { "accessrulesGlobal.json" })
public class AccessRulesGlobalResource extends AccessRuleResource {
    // global ACL retrieves ALL, no filtering => use base classes methods
    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<ExtendedAccessRule> getAll(ErrorResponse etoBuffer) {
        // Gives null when the device has no global ACL yet.
        return super.getAll(etoBuffer);
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    public ExtendedAccessRule getById(String id, ErrorResponse etoBuffer) {
        return super.getById(id, etoBuffer);
    }

    @Override
    @Operation(path = "POST", operationId = "", params = { @Param(type = ExtendedAccessRule.class, location = "body") })
    public ExtendedAccessRule createItem(ExtendedAccessRule entity, ErrorResponse etoBuffer) throws ResourceException2 {
        // When no global ACL exists, the superclass builds one around this rule instead of
        // inserting it.
        return super.createItem(entity, etoBuffer);
    }
    
    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    public void delete(String objectId, ErrorResponse etoBuffer) {
        super.delete(objectId, etoBuffer);
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path"),
            @Param(type = ExtendedAccessRule.class, location = "body") })
    public ExtendedAccessRule updateItem(String objectId, ExtendedAccessRule entity, ErrorResponse etoBuffer) throws ResourceException2 {
        // The superclass runs its duplicate check with replace set, so an update equal to an
        // existing rule is not rejected.
        return super.updateItem(objectId, entity, etoBuffer);
    }
}
