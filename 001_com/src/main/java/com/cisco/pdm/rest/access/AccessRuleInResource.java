/*
 * REST endpoint for inbound access rules, documented under the accessrules.json tag with a
 * class-level interfaceId path parameter. Each method passes its arguments unchanged to
 * AccessRuleResource, so the behaviour lives there. This class adds the @Operation annotations
 * that bind GETALL, GET, POST, DELETE and PUT, and that declare their objectId path and
 * ExtendedAccessRule body parameters.
 */
package com.cisco.pdm.rest.access;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.List;

@Api (tags = "accessrules.json", params = {
    @Param(name = "interfaceId", location = "path") })
public class AccessRuleInResource extends AccessRuleResource
{
    // Lists rules for the identifiers taken from the path; this operation declares no objectId.
    @Override
    @Operation (path = "GETALL", operationId="")
    public List<ExtendedAccessRule> getAllAtLevel(List<String> interfaceIds,
        ErrorResponse errors)
    {
        return super.getAllAtLevel(interfaceIds, errors);
    }
    
    // objectId is declared here, but the method receives only interfaceIds and errors, so the
    // identifiers from the path reach the superclass through that list.
    @Override
    @Operation (path = "GET", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path") })
    public ExtendedAccessRule getAtLevel(List<String> interfaceIds,
        ErrorResponse errors)
    {
        return super.getAtLevel(interfaceIds, errors);
    }
    
    // The rule comes from the request body; MethodNotAllowedException and ResourceException2 from
    // the superclass pass through unchanged.
    @Override
    @Operation (path = "POST", operationId="",
        params = { @Param(type = ExtendedAccessRule.class, location = "body") })
    public ExtendedAccessRule createItemAtLevel(List<String> interfaceIds,
        ExtendedAccessRule rule, ErrorResponse errors)
        throws MethodNotAllowedException, ResourceException2
    {
        return super.createItemAtLevel(interfaceIds, rule, errors);
    }
    
    // Returns nothing; a MethodNotAllowedException thrown by the superclass propagates to the
    // caller.
    @Override
    @Operation (path = "DELETE", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path") })
    public void deleteAtLevel(List<String> interfaceIds, ErrorResponse errors)
        throws MethodNotAllowedException
    {
        super.deleteAtLevel(interfaceIds, errors);
    }
    
    // Declares both an objectId path parameter and a body rule, which go to the superclass
    // together with interfaceIds.
    @Override
    @Operation (path = "PUT", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path"),
                   @Param(type = ExtendedAccessRule.class,
                          location = "body")
        }
    )
    public ExtendedAccessRule updateItemAtLevel(List<String> interfaceIds,
        ExtendedAccessRule rule, ErrorResponse errors)
        throws MethodNotAllowedException, ResourceException2
    {
        return super.updateItemAtLevel(interfaceIds, rule, errors);
    }
}
