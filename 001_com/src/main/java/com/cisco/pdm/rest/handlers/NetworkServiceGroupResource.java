/*
 * Serves the service groups in the current device's name table as a REST resource keyed by group
 * name. getAll takes groups whose flags equal one of six listed values, skips inverted ones, and
 * sorts the result with RestUtils.sortNamedEntries. validate checks name availability, a non-null
 * name, the description, a non-empty member list and member compatibility; update reuses
 * checkMembersCompatible against the stored group's flags and then changes that group in place.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@Api(tags="networkServiceGroups.json")
public class NetworkServiceGroupResource extends BaseResource<ServiceGroup>
{

	@Override
	public Class getEntityClass()
	{
		return ServiceGroup.class;
	}
	
	@Override
	@Operation(path="GETALL", operationId="")
	public List<ServiceGroup> getAll(ErrorResponse errorResponse)
	{
		ServiceGroup[] groups = MainFrameController.currentDevice().getNameTable().getNetworkGroups();
		// group type flags, in the order the groups are listed
		int[] flags = {8, 16, 32, 64, 128, 256};
		ArrayList<ServiceGroup> result = new ArrayList<ServiceGroup>();
		// Flags are compared for equality, so a group joins at most once, and a group whose flags
		// match none of the six values is left out of the result.
		for(int i = 0; i < flags.length; ++i)
		{
			collectByType(result, flags[i], groups);
		}
		RestUtils.sortNamedEntries(result);
		return result;
	}

	@Override
	@Operation(path="GET", operationId="/{objectId}",
       params = { @Param(name="objectId", location="path") })
	public ServiceGroup getById(String objectId, ErrorResponse errorResponse)
	{
		return MainFrameController.currentDevice().getNameTable().findNetworkGroup(objectId);
	}
	
	@Override
	@Operation(path="POST", operationId="",
		params = {
			@Param(type=ServiceGroup.class, location="body") })
	public void create(ServiceGroup network, ErrorResponse errorResponse)
	{
		Firewall device = MainFrameController.currentDevice();
		// If the name already exists, the table is left unchanged and no error is recorded.
		if (device.getNameTable().findNetworkGroup(network.getName2()) == null)
		{
			device.getNameTable().addNetworkObject(network);
		}
	}
	
	@Override
	@Operation(path="PUT", operationId="/{objectId}",
		params = {
			@Param(name="objectId", location="path"),
			@Param(type=ServiceGroup.class, location="body") })
	public void update(String objectId, ServiceGroup updatedData, ErrorResponse errorResponse)
	{
		ServiceGroup tempNetwork = null;
		ServiceObjectTable nameTable = MainFrameController.currentDevice().getNameTable();
		boolean isNameUpdated = false;
		
		String newName = updatedData.getName2();
		// A rename is allowed only if NetworkResource.isNameAvailable accepts the new name;
		// otherwise the method returns with nothing changed.
		if (! newName.equals(objectId))
		{
			if (! NetworkResource.isNameAvailable(newName, errorResponse))
			{
				return;
			}
			isNameUpdated = true;
		}
		tempNetwork = nameTable.findNetworkGroup(objectId);
		// An unknown group or a body equal to the stored group ends the update with no change and
		// no error.
		if (tempNetwork == null || tempNetwork.equals(updatedData))
		{
			return;
		}
		// Members are checked against the stored group's flags, not the flags in the body.
		if (! checkMembersCompatible(tempNetwork.getFlags(), updatedData, errorResponse))
		{
			return;
		}
		// Description and members are merged first, and the new name is set last, only when it
		// differs from objectId.
		tempNetwork.setDescription(updatedData.getDescription());
		tempNetwork.mergeFrom(updatedData);
		if (isNameUpdated)
		{
			tempNetwork.setGroupName(newName);
		}
	}
	
	@Override
	@Operation(path="DELETE", operationId="/{objectId}",
		params = { @Param(name="objectId", location="path") })
	public void delete(String objectId, ErrorResponse errorResponse)
	{
		ServiceGroup nwobj = MainFrameController.currentDevice().getNameTable().findNetworkGroup(objectId);
		if (nwobj != null)
		{
			nwobj.process();
		}
	}
	
	@Override
	public boolean validate(ServiceGroup data, ErrorResponse errorResponse, String method) throws ResourceException2
	{
		// For any method other than EDIT, compared case-insensitively, a name that is already
		// taken throws DuplicateException instead of returning false.
		if (! "EDIT".equalsIgnoreCase(method) && ! NetworkResource.isNameAvailable(data.getName2(), errorResponse))
		{
			throw new DuplicateException("DUPLICATE", data.getObjectKey());
		}
		if (data.getName2() == null)
		{
			errorResponse.addErrorEntry(
				"Error",
				ErrorCodes.NAME_NOT_EMPTY,
				"name",
				"Name cannot be empty.");
			return false;
		}
		if (data.getDescription() != null)
		{
			String dsc = data.getDescription();
			// Any non-null message returned by validateString becomes an INVALID-INPUT error on
			// the description field.
			String error = AsdmDeviceUtils.validateString(dsc, 200, 1);
			if (error != null)
			{
				errorResponse.addErrorEntry(
					"Error",
					"INVALID-INPUT",
					"description",
					error);
				return false;
			}
		}
		// A group with no members is rejected with MISSING-INPUT.
		if (data.getMembers().length == 0)
		{
			errorResponse.addErrorEntry(
				"Error",
				"MISSING-INPUT",
				"members",
				"Network Service Group must contain at least one entry.");
			return false;
		}
		if (! checkMembersCompatible(data.getFlags(), data, errorResponse))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Stops at the first member that ServiceGroup.isAllowedFor rejects and records one error
	 * naming it through toString; an empty member array passes.
	 */
	public static boolean checkMembersCompatible(int groupFlags, ServiceGroup group, ErrorResponse errorResponse)
	{
		NetworkService[] objects = group.getMembers();
		for(NetworkService obj: objects)
		{
			if (! ServiceGroup.isAllowedFor(groupFlags, obj))
			{
				errorResponse.addErrorEntry(
					"Error",
					"INVALID-INPUT",
					"members",
					MessageFormat.format("{0} service is incompatible with the group type.", obj.toString()));
				return false;
			}
		}
		return true;
	}

	private void collectByType(ArrayList<ServiceGroup> selected, int flags, ServiceGroup[] groups)
	{
		for(ServiceGroup g: groups)
		{
			// Inverted groups are never collected, whatever their flags.
			if (g.isInverted())
				continue;
			if (g.getFlags() == flags) {
				selected.add(g);
			}
		}
	}
}
