/*
 * Serves the manual NAT rules kept in the leading part of the device's translation list. The CRUD
 * methods re-declare the inherited NatRuleResource behaviour only to attach API documentation. The
 * hooks define this section: getRules returns the leading rules, adjustPosition turns a 1-based
 * position into a list index with no section offset, and isInsertAfter marks created rules as not
 * after-auto.
 */
package com.cisco.pdm.rest.nat;

import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags={"BeforeNATServerResource.json"})
public class BeforeNatRuleResource extends NatRuleResource {
	
	@Override
	@Operation(path="GETALL", operationId="")
	public List<ManualNatRule> getAll(ErrorResponse resp) {
	    return super.getAll(resp);
	}
	
	@Override
	@Operation(path="GET", operationId="/{objectId}", params={
			@Param(name="objectId", location="path")
		})
	public ManualNatRule getById(String id, ErrorResponse resp) {
	    return super.getById(id, resp);
	}
	
	@Override
	@Operation(path="POST", 
	params={
		@Param(type=ManualNatRule.class, location="body")
	},
	operationId="")
	public void create(ManualNatRule rule, ErrorResponse resp) {
	    super.create(rule, resp);
	}
	
	@Override
	@Operation(path="PUT", operationId="/{objectId}", params={
			@Param(name="objectId", location="path"),
			@Param(type=ManualNatRule.class, location="body")
		})
	public void update(String id, ManualNatRule rule, ErrorResponse resp) throws ResourceException2 {
	    super.update(id, rule, resp);
	}
	
	@Override
	@Operation(path="DELETE", operationId="/{objectId}", params={
			@Param(name="objectId", location="path")
		})
	public void delete(String id, ErrorResponse resp) {
	    super.delete(id, resp);
	}

	@Override
	public List<ManualNatRule> getRules(ErrorResponse resp) {
	    // When the whole translation list is empty, a new empty list is returned and the leading
	    // rules are never fetched.
	    int count = countRules();
	    if (count > 0) {
	    	XlateRuleList xlateRuleList = MainFrameController.currentDevice().getXlateRuleList();
	        return xlateRuleList.getLeadingRules();
	    }
	    
	    return new ArrayList<ManualNatRule>();
	}

	@Override
	protected int adjustPosition(int provided) {
	    // Adjust 1-base to 0-base
	    if (provided > 0) return provided - 1;
	    
	    // Zero and negative values pass through unchanged. Position 1 maps to index 0, and
	    // position 5 to index 4.
	    return provided;
	}
	
	@Override
	protected boolean isInsertAfter() {
	    // create stores this false value on the rule through setAfterAuto. Unlike the after
	    // resource, positions here are not offset by a section start.
	    return false;
	}
}
