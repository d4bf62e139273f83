/*
 * Serves object NAT rules, each of which is a NAT rule attached to a network object. Reads come
 * from the device translation list's middle wrappers and are matched by getDMObjectKeyForRestApi.
 * create and update copy the posted network object's NAT rule onto the stored network object with
 * the same key, and delete sets it to null. validate gathers errors in the ErrorResponse and stops
 * early only for a bad source or a failed NatRule2.validateRule. It returns true only if no error
 * is recorded.
 */
package com.cisco.pdm.rest.nat;

import com.cisco.pdm.pdmdata.acl.AutoNatRule;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

@Api(tags={"AutoNATServerResource.json"})
public class AutoNatRuleResource extends BaseResource<AutoNatRule>
{	
	@Override
	@Operation(path="GETALL", operationId="")
	public List<AutoNatRule> getAll(ErrorResponse resp) {
	    return getAllRules(resp);
	}
	
	@Override
	@Operation(path="GET", operationId="/{objectId}", params={
			@Param(name="objectId", location="path")
		})
	public AutoNatRule getById(String id, ErrorResponse resp) {
	    return findRule(id, resp);
	}
	
	@Override
	@Operation(path="POST",
			params={
				@Param(type=AutoNatRule.class, location="body")
			},
			operationId="")
	public void create(AutoNatRule rule, ErrorResponse resp)
			throws ResourceException2 {
		
		// A rule must not already exist for this key. A match throws DuplicateException carrying
		// the key rather than recording an error entry.
		AutoNatRule r = findRule(rule.getDMObjectKeyForRestApi(), resp);
		if (r != null) {
			throw new DuplicateException("DUPLICATE", rule.getDMObjectKeyForRestApi());
		} else {
			// The stored network object is found by the posted object's key in the NAT policy's
			// collection. Only the NAT rule is copied onto it, and no other field of the posted
			// network object is applied.
			MainFrameController.currentDevice().getNatPolicy().getNatRules()
	             .findByKey(rule.getNetworkObject().getObjectKey())
	             .setNatRule(rule.getNetworkObject().getNatRule());			
		}
	}
	
	@Override
	@Operation(path="PUT", operationId="/{objectId}", params={
			@Param(name="objectId", location="path"),
			@Param(type=AutoNatRule.class, location="body")
		})
	public void update(String id, AutoNatRule updatedRule, ErrorResponse resp) {
		// A mismatch is only recorded here. The lookup below uses the body's key, not id.
		if (!id.equals(updatedRule.getNetworkObject().getObjectKey())) {
			resp.addErrorEntry("Error", NatErrors.ERR_INVALID_NAT_RULE, "objectId", "objectId does not match originalsource ");
		}
		
		AutoNatRule existing = findRule(updatedRule.getDMObjectKeyForRestApi(), resp);
		if (existing != null) {
			existing.getNetworkObject().setNatRule(updatedRule.getNetworkObject().getNatRule());
		} else {
			resp.addErrorEntry("Error", NatErrors.ERR_INVALID_NAT_RULE, "objectId", "autonat rule not found for this netobj");
		}
	}
	
	@Override
	@Operation(path="DELETE", operationId="/{objectId}", params={
			@Param(name="objectId", location="path")
		})
	public void delete(String id, ErrorResponse resp) {
		// Deleting sets the network object's NAT rule to null instead of removing the object. An
		// unknown id does nothing and records no error.
		AutoNatRule rule = findRule(id, resp);
		if (rule != null) {
			rule.getNetworkObject().setNatRule(null);
		}
	}
	
	@Override
	public Class<AutoNatRule> getEntityClass() {
	    return AutoNatRule.class;
	}

	// This returns the list's middle wrappers, a separate view from the leading and trailing
	// manual rules that the other NAT resources read.
	public List<AutoNatRule> getAllRules(ErrorResponse resp) {
		XlateRuleList xlateRuleList = MainFrameController.currentDevice().getXlateRuleList();
	    return xlateRuleList.getMiddleWrappers();
	}

	@Override
    public boolean validate(AutoNatRule rule, ErrorResponse resp, String method) {

		// The source must be present, a network object must be attached, and the source's key must
		// equal the rule's REST key. A body whose originalSource names a different object is
		// rejected before any other check runs.
		if (rule.getOriginalSourceAddress() == null || rule.getNetworkObject() == null || 
				!rule.getOriginalSourceAddress().getObjectKey().equals(rule.getDMObjectKeyForRestApi())) {
			resp.addErrorEntry("Error", NatErrors.ERR_INVALID_SOURCE, "originalSource",
						"originalSource is required and must be a valid network object to be NAT'ed");
			
			return false;
		}
		
		// This check records an error but does not return, so later checks still run and add their
		// own entries. The final hasErrors call decides the result.
		if (rule.getNatMode() == NatRule2.NatMode.DYNAMIC && rule.isNoProxyArp()) {
			resp.addErrorEntry("Error", NatErrors.ERR_INVALID_NAT_RULE, "noProxyArp",
						"This value cannot be set to true in Dynamic mode for object nat");
		}
		
		if (!NatRule2.validateRule(rule, resp, method)) {
			return false;
		}
				
		// Static mode forbids a PAT pool flag, a translated PAT pool address and round robin.
		// Every other mode forbids route lookup instead.
		if (rule.getNatMode().equals(NatRule2.NatMode.STATIC)) {
			if (rule.isPatPool() || rule.getTranslatedPatPoolAddress() != null || rule.isRoundRobin()) {
				resp.addErrorEntry("Error", NatErrors.ERR_INVALID_NAT_RULE, "isPatPool, translatedSourcePatPool, isRoundRobin",
								"Invalid values for static nat ");
				
			}
		} else {
			if (rule.isRouteLookup()) {
				resp.addErrorEntry("Error", NatErrors.ERR_INVALID_NAT_RULE, "isRouteLookup",
								"Invalid values for dynamic nat ");
			}
			// Outside static mode, a PAT pool needs a target. Either the global interface named in
			// the network object's NAT rule exists on the device, or a translated PAT pool address
			// is given. For example, isPatPool true with an unknown interface and no pool address
			// records this error.
			if (rule.isPatPool()
					&& MainFrameController.currentDevice().findInterface(rule.getNetworkObject().getNatRule().getGlobalInterface()) == null
					&& rule.getTranslatedPatPoolAddress() == null)
			{	
                resp.addErrorEntry("Error",
				        NatErrors.ERR_INVALID_NAT_RULE,
				        "isPatPool",
                        "translatedInterface or translatedSourcePatPool must be present  ");
			}
	   }

		// Address-type problems are reported through addMessage with no field name, unlike the
		// other checks.
		ManualNatRule.ValidationResult2 r = ManualNatRule.validateAddressTypes(rule.getNatMode(), rule.getOriginalSourceAddress(),
				rule.getTranslatedSourceAddress(), rule.getOriginalDestinationAddress(), rule.getTranslatedDestinationAddress(), rule.isNetToNet());
		if (r != null) {
			resp.addMessage("Error", NatErrors.ERR_INVALID_NAT_RULE, null, r.getMessage());
		}
		
		String msg = ManualNatRule.validateOriginalDestinationRequired(rule.getOriginalDestinationAddress(), rule.getTranslatedDestinationAddress());
		if (msg != null) {
			resp.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_DESTINATION,
					"originalDestination, translatedDestination,",
					msg);
		}
		
		
		String msg2 = ManualNatRule.validateServices(rule.getOriginalServiceObject(), rule.getTranslatedServiceObject());
		if (msg2 != null) {
			resp.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_SERVICE,
					"originalService, translatedService,",
					msg2);
		}
		
		// The result reflects every error in resp, including any recorded before validate was
		// called.
		return !resp.hasErrors();
	}

	// This is a linear scan with an exact, case-sensitive key comparison. It returns the first
	// match, or null if none is found.
	private AutoNatRule findRule(String id, ErrorResponse resp) {
		List<AutoNatRule> rules = getAllRules(resp);
		
		for (int i = 0; i < rules.size(); i++) {
			if (rules.get(i).getDMObjectKeyForRestApi().equals(id)) {
				return rules.get(i);
			}
		}
		
		return null;
	}
}
