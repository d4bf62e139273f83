/*
 * Exposes the rules of one extended access list of the current device as a two-level REST
 * resource: the first key is the list name and the second is a rule's key hash in decimal. Each
 * operation resolves the list through findAcl, then finds a rule by scanning its entries for a
 * matching getKeyHash. Create and update first run checkDuplicateAce, which can throw on an
 * existing equal rule or record a mixed-action error, and stop when errorResponse has errors.
 * Deletes are refused with OBJECT_USED when the list's maximum size is 1 and UsageChecker reports
 * it in use.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NamedObjectRegistry;
import com.cisco.pdm.rest.access.AccessRuleResource;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.NonDeletableException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Api(tags="extendedACE.json", params=@Param(name="aclName", location="path"))
public class ExtendedAceResource extends BaseResource<ExtendedAccessRule>
{

	@Override
	public Class getEntityClass()
	{
		return ExtendedAccessRule.class;
	}
	
	@Override
	public int getLevelCount()
	{
		// Two key levels: params.get(0) is the access list name and params.get(1), when present,
		// is the rule's key hash.
		return 2;
	}

	@Override
	@Operation(path="GETALL", operationId="")
	public List<ExtendedAccessRule> getAllAtLevel(List<String> params, ErrorResponse errorResponse)
	{
		List<ExtendedAccessRule> result = null;
		// With a rule key present, the result is a one-element list, or null when no rule matches;
		// without one it is every entry of the list, or null when the list name is unknown.
		if (params.size() > 1) {
			ExtendedAccessRule entry = getAtLevel(params, errorResponse);
			if (entry != null) {
				result = new ArrayList<ExtendedAccessRule>();
				result.add(entry);
			}
		}
		else {
			ExtendedAccessList acl = findAcl(params, errorResponse);
			if (acl == null)
				return null;
			// Arrays.asList returns a fixed-size list backed by the array from getEntries, so
			// callers cannot add or remove items through it.
			result = Arrays.asList(acl.getEntries());
		}
		return result;
	}

	@Override
	@Operation(path="GET", operationId="/{objectId}",
		params = { @Param(name="objectId", location="path") })
	public ExtendedAccessRule getAtLevel(List<String> objectKey, ErrorResponse errorResponse)
	{
		ExtendedAccessList acl = findAcl(objectKey, errorResponse);
		if (acl == null)
			return null;
		
		// The second key must be present and numeric, since Long.parseLong throws
		// NumberFormatException on text such as "abc".
		return findAce(Long.parseLong(objectKey.get(1)), acl, errorResponse);
	}
	
	@Override
	@Operation(path="POST", operationId="", params = { @Param(type=ExtendedAccessRule.class, location="body") })
	public ExtendedAccessRule createItemAtLevel(List<String> params, ExtendedAccessRule entry, ErrorResponse errorResponse) throws ResourceException2
	{
		ExtendedAccessList acl = findAcl(params, errorResponse);
		// Posting to an unknown list name creates and registers a new list under that name first,
		// so the first rule posted also creates its list.
		if (acl == null)
		{
			NamedObjectRegistry registry = MainFrameController.currentDevice().getExtendedAccessLists();
			acl = new ExtendedAccessList(params.get(0), false);
			registry.addPrimary(acl);
		}
		return insertAce(entry, acl, errorResponse);
	}
	
	@Override
	@Operation(path="PUT", operationId="/{objectId}", params = {
			@Param(name="objectId", location="path"),
			@Param(type=ExtendedAccessRule.class, location="body") })
	public ExtendedAccessRule updateItemAtLevel(List<String> params, ExtendedAccessRule entry, ErrorResponse errorResponse) throws MethodNotAllowedException, ResourceException2
	{
		ExtendedAccessList acl = findAcl(params, errorResponse);
		if (acl == null)
			return null;
		// After a successful list lookup, a PUT without a rule key throws
		// MethodNotAllowedException; an unknown list returns null before this check.
		if (params.size() > 1)
		{
			return updateAce(entry, params.get(1), acl, errorResponse);
		}
		throw new MethodNotAllowedException("PUT failure: object ID is missing.");
	}
	
	@Override
	@Operation(path="DELETE", operationId="/{objectId}",
		params = { @Param(name="objectId", location="path") })
	public void deleteAtLevel(List<String> objectKey, ErrorResponse errorResponse) throws MethodNotAllowedException, NonDeletableException
	{
		ExtendedAccessList acl = findAcl(objectKey, errorResponse);
		if (acl == null)
			return;
		
		// The in-use check runs before the rule key is checked, so a list with maximum size 1 that
		// is in use rejects every DELETE with OBJECT_USED, even one that has no rule key.
		if (acl.getMaxSize() == 1)
		{
			String used = new UsageChecker().describeAcl(acl, true);
			if (used.length() > 0)
			{
				errorResponse.addErrorEntry(
						"Error",
						ErrorCodes.OBJECT_USED,
						null, used);
				throw new NonDeletableException(errorResponse);
			}
		}
		
		if (objectKey.size() > 1)
		{
			// An unknown rule key finds nothing, and the call returns without deleting and without
			// adding an error.
			deleteAce(objectKey.get(1), acl, errorResponse);
			return;
		}
		throw new MethodNotAllowedException("DELETE failure: object ID is missing.");
	}

	private ExtendedAccessList findAcl(List<String> params, ErrorResponse errorResponse)
	{
		// Returns null for an unknown name and never writes to errorResponse; each caller chooses
		// how to treat null.
		ExtendedAccessList acl = MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(params.get(0));
		return acl;
	}

	private ExtendedAccessRule findAce(Long lineId, ExtendedAccessList acl, ErrorResponse errorResponse)
	{
		if (acl == null)
			return null;
		
		ExtendedAccessRule[] entries = acl.getEntries();
		// Negative keys never match. The scan returns the first entry whose key hash equals
		// lineId, so for key 42 it stops at the first rule hashing to 42.
		if (lineId >= 0)
		{
			for(ExtendedAccessRule item: entries)
			{
				if (item.getKeyHash() == lineId.longValue())
					return item;
			}
		}
		return null;
	}
	
	private ExtendedAccessRule insertAce(ExtendedAccessRule aExtendedAccessRule, 
			ExtendedAccessList acl, ErrorResponse errorResponse) throws ResourceException2
	{
		// With update false, an equal rule already in the list throws DuplicateException; a DAP
		// mixed-action conflict only records an error, and that error ends the insert here.
		checkDuplicateAce(acl, aExtendedAccessRule, errorResponse, false);
		if (errorResponse.hasErrors())
			return null;
		ExtendedAccessRule newRule = aExtendedAccessRule;
		ExtendedAccessRule[] rules = acl.getEntries();
		// A list holding exactly one rule whose hit counter is enabled is treated as a dummy: the
		// new rule is added through addOrMergeEntry whatever its index, and entry 0 is deleted
		// only after that add.
		boolean dummyRulePresent = (rules.length == 1 && rules[0].getHitCounter().isEnabled());
		int insertIndex = newRule.getIndex4();
		// An index past the end becomes -1, so for a 3-rule list index 5 takes the addOrMergeEntry
		// path, while index 3 still goes to insertEntry.
		if (insertIndex > rules.length)
		{
			insertIndex = -1;
		}
		// Inline objects are named before the rule enters the list.
		AccessRuleResource.nameInlineObjects(newRule, errorResponse);
		if (insertIndex == -1 || dummyRulePresent)
		{
			acl.addOrMergeEntry(newRule);
		}
		else
		{
			acl.insertEntry(insertIndex, newRule);
		}
		if (dummyRulePresent)
		{
			acl.deleteEntryAt(0);
		}
		return newRule;
	}

	private ExtendedAccessRule updateAce(ExtendedAccessRule updatedEntry, String aceKey, 
			ExtendedAccessList acl, ErrorResponse errorResponse) throws ResourceException2
	{
		// With update true, an existing equal rule does not throw; only a mixed-action error stops
		// the update.
		checkDuplicateAce(acl, updatedEntry, errorResponse, true);
		if (errorResponse.hasErrors())
			return null;
		ExtendedAccessRule rule = findAce(Long.parseLong(aceKey), acl, errorResponse);
		if (rule == null)
			return null;
		// An index of -1 in the body keeps the rule where it is; any other index that differs
		// moves the rule before its fields are copied.
		if (updatedEntry.getIndex4() != -1 && rule.getIndex4() != updatedEntry.getIndex4())
		{
			acl.moveEntryTo(rule.getIndex4(), updatedEntry.getIndex4());
		}
		AccessRuleResource.nameInlineObjects(updatedEntry, errorResponse);
		// The stored rule is changed in place and returned, so it keeps its place in the list;
		// updatedEntry itself is never stored.
		rule.copyRuleFrom(updatedEntry);
		return rule;
	}

	private void deleteAce(String keyStr, ExtendedAccessList acl, ErrorResponse errorResponse)
	{
		ExtendedAccessRule rule = findAce(Long.parseLong(keyStr), acl, errorResponse);
		if (rule != null)
		{
			// For a list with maximum size 1, the rule is removed through process() only when
			// UsageChecker reports no use; otherwise an OBJECT_USED error is recorded and nothing
			// is thrown.
			if (acl.getMaxSize() == 1)
			{
				String usage = new UsageChecker().describeAcl(acl, true);
				if (usage.length() > 0)
				{
					errorResponse.addErrorEntry(
						"Error",
						ErrorCodes.OBJECT_USED,
						null, usage);
				}
				else
				{
					rule.process();
				}
			}
			else
			{
				rule.process();
			}
		}
	}
	
	@Override
	public boolean validateAtLevel(List<String> params, ExtendedAccessRule entry, ErrorResponse errorResponse, String method)
	{
		// Validation ignores params and method and always calls validateRule with update false;
		// the result is false if errorResponse holds any error, including errors added before this
		// call.
		checkAceActions(entry, errorResponse, false);
		if (errorResponse.hasErrors()) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean validate(ExtendedAccessRule entry, ErrorResponse errorResponse, String method)
	{
		checkAceActions(entry, errorResponse, false);
		if (errorResponse.hasErrors()) {
			return false;
		}
		return true;
	}
	
	public void checkAceActions(ExtendedAccessRule entry, ErrorResponse errorResponse, boolean update)
	{
		AccessRuleResource.validateRule(entry, errorResponse, update);
	}

	public void checkDuplicateAce(ExtendedAccessList acl, ExtendedAccessRule aExtendedAccessRule, ErrorResponse errorResponse, boolean update) throws ResourceException2
	{
		if (acl != null)
		{
			// A null list skips the duplicate lookup, but the mixed-action check below still runs.
			ExtendedAccessRule found = acl.findEntry(aExtendedAccessRule);
			if (found != null && ! update)
			{
				throw new DuplicateException("DUPLICATE", found.getObjectKey());
			}
		}
		// This conflict is recorded in errorResponse rather than thrown, so callers must check
		// hasErrors afterwards.
		boolean mixedAction = AsdmDeviceUtils.checkDynamicAccessConflict(acl, aExtendedAccessRule, update, MainFrameController.currentDevice());
		if (mixedAction)
		{
			errorResponse.addErrorEntry(
					"Error",
					ErrorCodes.MIXED_ACE_ACTIONS,
					null, "Mixed ACE actions are not allowed in DAP.");
		}
	}
}
