/*
 * Holds a pair of network object group names for a GTP permit-response rule and turns them into
 * configuration commands. Only the names are stored. Each call to a group getter looks the object
 * up by name in the context NAT configuration, so it returns whatever that configuration holds
 * under the name at that moment. The object key, equality and the delta check all rely on the two
 * names alone. describeCommand chooses between two command spellings by a firewall feature check.
 */
package com.cisco.pdm.pdmdata.gtp;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class PermitResponseObjectGroups extends AbstractDMObject
{

	private String toObjectGroupName = new String();
	private String fromObjectGroupName = new String();

	private CompositeAddress toObjectGroup;
	private CompositeAddress fromObjectGroup;

	/**
	 * Fetched once per instance, when the object is created, from the main window's device.
	 */
	NatConfig natConfig = AsdmMainWindow.getFirePowerDevice().getContextDb();

	private String describeCommand()
	{
		String cmd = new String();
		// With the feature enabled the command starts "permit response", otherwise
		// "permit-response"; for groups A and B the result ends "to-object-group A
		// from-object-group B".
		if (getFirewall().isFeatureEnabled(93))
		{
			cmd = "permit response";
		}
		else
		{
			cmd = "permit-response";
		}
		cmd += " to-object-group " + toObjectGroupName + " from-object-group " + fromObjectGroupName;
		return cmd;
	}

	public PermitResponseObjectGroups(CompositeAddress to, CompositeAddress from)
	{
		// Only the names of the given groups are kept; the group objects themselves are not
		// stored.
		this(to.getName(), from.getName());
	}

	public PermitResponseObjectGroups(String to, String from)
	{
		toObjectGroupName = to;
		fromObjectGroupName = from;
	}

	@JsonProperty("toObjectGroup")
	@ConfigAttribute(kind = ObjectKind.NETWORKOBJ_GROUP)
	public CompositeAddress getToObjectGroup()
	{
		// The cast throws ClassCastException if the object found under this name is not a
		// CompositeAddress.
		return (CompositeAddress) natConfig.findAnyByName(toObjectGroupName);
	}

	@JsonProperty("fromObjectGroup")
	@ConfigAttribute(kind = ObjectKind.NETWORKOBJ_GROUP)
	public CompositeAddress getFromObjectGroup()
	{
		return (CompositeAddress) natConfig.findAnyByName(fromObjectGroupName);
	}

	public String getToObjectGroupName()
	{
		return toObjectGroupName;
	}

	public String getFromObjectGroupName()
	{
		return fromObjectGroupName;
	}

	@Override
	public String getObjectKey()
	{
		return "" + toObjectGroupName + fromObjectGroupName;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null || !(other instanceof PermitResponseObjectGroups))
			return false;
		
		PermitResponseObjectGroups o2 = (PermitResponseObjectGroups) other;
		return toObjectGroupName.equals(o2.getToObjectGroupName()) && fromObjectGroupName.equals(o2.getFromObjectGroupName());
	}

	@Override
	public void generateDelete(Vector output)
	{
		addLine(output, "no " + describeCommand());
	}

	@Override
	public void generateDelta(AbstractDMObject old, Vector output)
	{
		// A null old object means a new entry, so the command is written; an old entry with the
		// same two names writes nothing.
		if ( (old != null)  &&( !(old instanceof PermitResponseObjectGroups)))
		{
			throw new IllegalArgumentException();
		}

		PermitResponseObjectGroups oldObj = (PermitResponseObjectGroups) old;

		if (old != null && toObjectGroupName.equals(oldObj.toObjectGroupName) && fromObjectGroupName.equals(oldObj.fromObjectGroupName))
			return;

		addLine(output, describeCommand());

	}
}
