/*
 * Serves the regular-expression classes of the current device, held in the extra settings' keyed
 * collection, as a REST resource keyed by class name. Each operation fetches the collection again
 * from the current device. Create throws DuplicateException for a name that exists; update
 * overwrites matchAny, keeps the old description when the new one is null, and replaces the whole
 * match list in place; delete removes the class only if it is found. validateOperation refuses a
 * change of class name and otherwise uses RegexClass.validate.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Api(tags="regExClassObjects.json")
public class RegExClassResource extends BaseResource<RegexClass>
{

	@Override
	public Class getEntityClass()
	{
		return RegexClass.class;
	}

	@Override
	@Operation(path="GETALL", operationId="")
	public List<RegexClass> getAll(ErrorResponse errorResponse)
	{
		KeyedCollection keyedCollection = MainFrameController.currentDevice().getExtraSettings().getRegExClasses();
		// Copying into a new ArrayList means changes to the returned list do not alter the
		// collection, though its elements are the stored objects.
		return new ArrayList<RegexClass>(keyedCollection.getObjects());
	}

	@Override
	@Operation(path="GET", operationId="/{objectId}",
		params = { @Param(name="objectId", location="path") })
	public RegexClass getById(String regexClassName, ErrorResponse errorResponse)
	{
		KeyedCollection keyedCollection = MainFrameController.currentDevice().getExtraSettings().getRegExClasses();
		// The cast expects the collection to hold only RegexClass objects.
		return (RegexClass) keyedCollection.get3(regexClassName);
	}
	
	@Override
	@Operation(path="POST", operationId="",
		params = { @Param(type=RegularExpression.class, location="body") })
	public void create(RegexClass regexClass, ErrorResponse errorResponse) throws ResourceException2
	{
		KeyedCollection keyedCollection = MainFrameController.currentDevice().getExtraSettings().getRegExClasses();
		// Class names are the collection's keys, so a second class with the same name is refused.
		if (keyedCollection.containsKey(regexClass.getClassName()))
		{
			throw new DuplicateException(ErrorCodes.DUPLICATE_REGULAR_EXPRESSION_CLASS_NAME, "Regular expression class name '"+regexClass.getClassName()+"' already exists.");
		}
		else
		{
			keyedCollection.add2(regexClass);
		}
	}
	
	@Override
	@Operation(path="PUT", operationId="/{objectId}",
		params = {
			@Param(name="objectId", location="path"),
			@Param(type=RegexClass.class, location="body") })
	public void update(String regexClassName, RegexClass updatedData, ErrorResponse errorResponse)
	{
		KeyedCollection keyedCollection = MainFrameController.currentDevice().getExtraSettings().getRegExClasses();
		RegexClass tempRegexClass = (RegexClass) keyedCollection.get3(regexClassName);
		// An unknown class name leaves everything unchanged and records no error.
		if (tempRegexClass != null)
		{
			tempRegexClass.setMatchAny(updatedData.isMatchAny());
			// matchAny is always overwritten, while a null description in the body keeps the
			// stored one.
			tempRegexClass.setDescription(updatedData.getDescription() != null ? updatedData.getDescription() : tempRegexClass.getDescription());
			// The matches are cleared and then re-added from the body, so the list is replaced,
			// not merged; a body with no matches leaves the class with none.
			tempRegexClass.clear4();
			for (RegexClass.RegexMatch regexMatch : (Collection<RegexClass.RegexMatch>) updatedData.getObjects())
			{
				tempRegexClass.addMatch(regexMatch);
			}
		}
	}
	
	@Override
	@Operation(path="DELETE", operationId="/{objectId}",
		params = { @Param(name="objectId", location="path") })
	public void delete(String regexClassName, ErrorResponse errorResponse)
	{
		KeyedCollection keyedCollection = MainFrameController.currentDevice().getExtraSettings().getRegExClasses();
		if ((RegexClass) keyedCollection.get3(regexClassName) != null)
		{
			keyedCollection.remove2(regexClassName);
		}
	}

	@Override
	public boolean validateOperation(RegexClass data, ErrorResponse errorResponse, String method, RegexClass updated) throws ResourceException2
	{
		// A rename is refused when an updated object is given and its class name differs from
		// data's; the error message quotes the name from updated.
		if (updated != null && ! updated.getClassName().equals(data.getClassName()))
		{
			errorResponse.addErrorEntry(
					"Error",
					ErrorCodes.INVALID_REGULAR_EXPRESSION_NAME,
					"name",
					"Regular expression name '" + updated.getClassName() + "' cannot be modified.");
			return false;
		}
		
		// Otherwise the result comes from the class's own validate method, which receives the same
		// updated object.
		return data.validate(errorResponse, updated);
	}
}
