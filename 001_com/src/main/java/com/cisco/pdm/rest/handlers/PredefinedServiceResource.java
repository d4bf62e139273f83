/*
 * Serves a read-only list of predefined protocol objects: create, update and delete are disabled,
 * and lookup by key always returns null. collectPredefined builds the list from static name tables
 * in a fixed order: three port tables, ICMP service names, every ICMP message type, then protocol
 * entries. addEntries turns each table entry's integer value into an object whose kind depends on
 * the selector passed with that table.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Api(tags="predefinedServices.json")
public class PredefinedServiceResource extends BaseResource<ProtocolObject>
{

	@Override
	public Class getEntityClass()
	{
		return ProtocolObject.class;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.rest.model.BaseResource#allowsDelete()
	 */
	@Override
	public boolean isDeleteAllowed()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.rest.model.BaseResource#allowsCreate()
	 */
	@Override
	public boolean isPostAllowed()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.rest.model.BaseResource#allowsUpdate()
	 */
	@Override
	public boolean isUpdateAllowed()
	{
		return false;
	}

	@Override
	@Operation(path="GET", operationId="")
	public List<ProtocolObject> getAll(ErrorResponse errorResponse)
	{
		ArrayList<ProtocolObject> result = collectPredefined();
		// Returns a new copy of the freshly built list.
		return new ArrayList<ProtocolObject>(result);
	}

	@Override
	public ProtocolObject getById(String objectKey, ErrorResponse errorResponse) throws RuntimeException
	{
		return null;
	}
	
	private ArrayList<ProtocolObject> collectPredefined()
	{
		ArrayList<ProtocolObject> result = new ArrayList<ProtocolObject>();
		// Only each entry's integer value is used; the name key is ignored, and the value becomes
		// the port or number passed to the constructor.
		addEntries(result, 6, PortMatch.getTcpPortEntries());
		addEntries(result, 17, PortMatch.getUdpPortEntries());
		addEntries(result, -6, PortMatch.getOtherPortEntries());
		addEntries(result, 1, IcmpService.getNameEntries());

		// ICMP message objects come from IcmpMessage.allTypes and are added directly, without
		// going through addEntries.
		for (IcmpMessage message: IcmpMessage.allTypes())
		{
			result.add(message);
		}
		addEntries(result, 0, ProtocolObject.getProtocolEntries());
		
		return result;
	}

	private void addEntries(ArrayList<ProtocolObject> target, int proto, Map.Entry<String,Integer>[] entries)
	{
		for(Map.Entry<String,Integer> entry: entries)
		{
			int port = entry.getValue();
			ProtocolObject obj = null;
			// Selectors -6, 6 and 17 build a PortMatch with that selector and the value, 1 builds
			// an IcmpService, and 0 builds a ProtocolObject whose first argument is always 1.
			switch(proto)
			{
				case -6:
				case 6:
				case 17:
					obj = new PortMatch(proto, port);
					break;
				case 1:
					obj = new IcmpService(port);
					break;
				case 0:
					obj = new ProtocolObject(1, port);
					break;
			}
			target.add(obj);
		}
	}
}
