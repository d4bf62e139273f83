/*
 * Holds the shared logic for manual NAT rules in the device's XlateRuleList, and subclasses choose
 * a section through three hooks. getRules picks the section's rules, adjustPosition turns a
 * requested position into a list index, and isInsertAfter sets the after-auto flag. Reads search
 * the section by key, create inserts at the adjusted index, and delete disables the match anywhere
 * in the list. update combines these as a delete followed by a create, then inspects the list to
 * decide whether it succeeded. validate clamps the position and then layers address, destination
 * and service checks.
 */
package com.cisco.pdm.rest.nat;

import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

public abstract class NatRuleResource extends BaseResource<ManualNatRule> {
	
	@Override
	public Class<ManualNatRule> getEntityClass() {
	    return ManualNatRule.class;
	}
	
	public abstract List<ManualNatRule> getRules(ErrorResponse resp);
	

	/**
	 * This counts the whole translation list, not one section. The subclasses use it only to
	 * return an empty list when the list holds nothing.
	 */
	public int countRules() {
	    return MainFrameController.currentDevice().getXlateRuleList().size();
	}

	
	@Override
	public List<ManualNatRule> getAll(ErrorResponse resp) {
	    return getRules(resp);
	}

	@Override
	public ManualNatRule getById(String id, ErrorResponse resp) {
		// This searches only the subclass's section and compares keys case-sensitively, whereas
		// delete searches the whole list and ignores case.
		List<ManualNatRule> rules = getRules(resp);
		
		for (int i = 0; i < rules.size(); i++) {
			if (rules.get(i).getObjectKey().equals(id)) {
				return rules.get(i);
			}
		}
		
	    return null;
	}

	@Override
	public void create(ManualNatRule rule, ErrorResponse resp) {
	    // The flag comes from the subclass and is set on the rule before the rule is added to the
	    // list.
	    rule.setAfterAuto(isInsertAfter());
	    
	    int insertPos = adjustPosition(rule.getFixedPosition());
	    MainFrameController.currentDevice().getXlateRuleList().addRule(insertPos, rule);
	}
	
	@Override
	public void update(String id, ManualNatRule updatedRule, ErrorResponse resp) throws ResourceException2 {
		// If the rule is missing, the error is reported and nothing in the list is changed.
		ManualNatRule existing = getById(id, resp);
		if (existing == null) {
			resp.addErrorEntry("Error", NatErrors.ERR_INVALID_NAT_RULE, "objectId",
					"NAT rule not found for this objectId");
			return;
		}
		
		
		// The old rule is disabled first. The new body is validated as an ADD and created only if
		// the delete recorded no errors.
		delete(id, resp);
		if (!resp.hasErrors()) {
			if (validate(updatedRule, resp, "ADD")) {
				create(updatedRule, resp);
			}
		}
		// Rules equivalent to the old rule and to the new body are looked up again, and the three
		// branches below judge the outcome by which of them were found.
		ManualNatRule ruleOld = MainFrameController.currentDevice().getXlateRuleList().findEquivalentRule(existing);
		ManualNatRule ruleNew = MainFrameController.currentDevice().getXlateRuleList().findEquivalentRule(updatedRule);
		if ((ruleOld != null) && (ruleNew != null)) {
			if (ruleNew.getObjectKey() != ruleOld.getObjectKey()) {
				resp.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_NAT_RULE, 
					null, "Update failed.");
				delete(ruleNew.getObjectKey(), resp);
			}
		}
		if ((ruleOld != null) && (ruleNew == null)) {
			resp.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_NAT_RULE, 
					null, "Update failed.");
		}
		// If neither rule matches anything in the list, the old rule is inserted again through
		// create, using its own stored position.
		if ((ruleOld == null) && (ruleNew == null)) {
			resp.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_NAT_RULE, 
					null, "Update error occurred.");
			create(existing, resp);		
		}		
	}

	protected abstract boolean isInsertAfter();
	
	protected abstract int adjustPosition(int insertPos);

	@Override
	public void delete(String id, ErrorResponse resp) {
		XlateRuleList xlateRuleList = MainFrameController.currentDevice().getXlateRuleList();

		// The value -1 marks "not found". The search covers every rule in the list, regardless of
		// section, and stops at the first key that matches ignoring case.
		int ruleIndex = -1;
		for (int i = 0; i < xlateRuleList.size(); i++) {
			if (xlateRuleList.getRule(i).getObjectKey().equalsIgnoreCase(id)) {
				ruleIndex = i;
				break;
			}
		}
		
		if (ruleIndex == -1) {
			resp.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_NAT_RULE, 
					"objectId", "Bad objectId provided. Rule not found");
		} else {
			// The rule is disabled by its index and stays in the list.
			MainFrameController.currentDevice().getXlateRuleList().disableRule(ruleIndex);
		}
	}
	
	@Override
    public boolean validate(ManualNatRule rule, ErrorResponse response, String method) throws ResourceException2 {
		
        // The highest allowed position is one past the section's size, which means appending. With
        // 4 rules, maxPosition is 5.
        int maxPosition = getRules(response).size() + 1;
        
        if (rule.isAtTop()) {
            response.addErrorEntry("Error", 
                    NatErrors.ERR_INDEX_OOB,
                    "position",
                    "Position must be a number greater than zero");
            return false;
        }
        
        // Positions past the end, and -1, are clamped to the end. With 4 rules, a request for 9 or
        // for -1 both become 5, while 0 is left unchanged.
        if (rule.getFixedPosition() > maxPosition || rule.getFixedPosition() == -1) {
        	rule.setFixedPosition(maxPosition);
        }
        
        
		if (!NatRule2.validateRule(rule, response, method)) {
			return false;
		}
        
        // For ADD, an equivalent rule already in the list aborts validation with a
        // DuplicateException that carries that rule's key.
        if ("ADD" == method) {
        	ManualNatRule matchedRule = MainFrameController.currentDevice().getXlateRuleList().findEquivalentRule(rule);
	        if (matchedRule != null) {
	                    String type = "before";
	                    if (matchedRule.isAfterAuto()) {
	                        type = "after";
	                    }
	                    throw new DuplicateException("DUPLICATE", matchedRule.getObjectKey());
	        }
        }
    	
		ManualNatRule.ValidationResult2 r = ManualNatRule.validateAddressTypes(rule.getNatMode(), rule.getOriginalSourceAddress(),
				rule.getTranslatedSourceAddress(), rule.getOriginalDestinationAddress(), rule.getTranslatedDestinationAddress(), rule.isNetToNet());
		if (r != null) {
			response.addMessage("Error", NatErrors.ERR_INVALID_NAT_RULE, null, r.getMessage());
		}
		
		String msg = ManualNatRule.validateOriginalDestinationRequired(rule.getOriginalDestinationAddress(), rule.getTranslatedDestinationAddress());
		if (msg != null) {
			response.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_DESTINATION,
					"originalDestination, translatedDestination,",
					msg);
		}
		
		
		String msg2 = ManualNatRule.validateServices(rule.getOriginalServiceObject(), rule.getTranslatedServiceObject());
		if (msg2 != null) {
			response.addErrorEntry("Error", 
					NatErrors.ERR_INVALID_SERVICE,
					"originalService, translatedService,",
					msg2);
		}
        
        // The result reflects every error in the response, including any recorded before validate
        // ran.
        return !response.hasErrors();
    }
}
