/*
 * Models a named sip-map with one ip-address-privacy flag and builds its configuration commands.
 * setName fixes both the key and the sip-map command text, and refuses to rename once a name
 * exists and the map has an owner. generateDelta writes any change to the privacy flag inside the
 * map's submode, and falls back to the bare creation line when a new map produced no other output.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SipMap extends ConfigObject
{
	public static final int MIN_LENGTH = 1;

	public static final int MAX_LENGTH = 63;

	private String name = null;
	private String mapCommand = null;

	// Fields & defaults:
	private boolean ipAddressPrivacy = false;

	public SipMap()
	{
	} // end of SipMap

	public SipMap(String mapName)
	{
		setName(mapName);
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String newName)
	{
		// Renaming is allowed only while the map has no owner; the first assignment always goes
		// through.
		if (this.name != null && getOwner() != null)
			throw new IllegalArgumentException("H225 Map name cannot be changed");
		this.name = newName;
		// The command text is rebuilt here, so generateDelete and generateDelta always use the
		// current name.
		this.mapCommand = "sip-map " + newName;
	}

	public boolean isIpAddressPrivacy()
	{
		return this.ipAddressPrivacy;
	}

	public void setIpAddressPrivacy(boolean newIpAddressPrivacy)
	{
		this.ipAddressPrivacy = newIpAddressPrivacy;
	}

	public String getObjectKey()
	{
		return this.name;
	}

	public boolean equals(Object obj)
	{
		SipMap h225obj;

		if ((obj == null) || !(obj instanceof SipMap))
		{
			return false;
		}

		h225obj = (SipMap) obj;
		// Name and privacy flag are compared first, then the base object's equals.
		return (
			bothEqual(this.name, h225obj.name)
				&& (this.ipAddressPrivacy == h225obj.ipAddressPrivacy)
				&& super.equals(obj));

	} // end of equals

	public void generateDelete(Vector v)
	{
		appendLine(v, "no " + this.mapCommand);
	} // end of generateDelete

	/*generateDelta*/
	public void generateDelta(ConfigObject old, Vector v)
	{
		// Remembers the vector size so it can tell afterwards whether any line was added.
		int baseSize = v.size();
		setModeCommand(this.mapCommand);
		// A new map is compared as if privacy were off, so only an enabled flag produces a line.
		boolean oldIpAddressPrivacy = old != null ? ((SipMap) old).ipAddressPrivacy : false;
		addFlagDelta(v, oldIpAddressPrivacy, this.ipAddressPrivacy, "ip-address-privacy");
		// The mode command is cleared before the fallback line is appended.
		setModeCommand(null);
		// Only a new map that emitted nothing gets the bare "sip-map name" line; an unchanged
		// existing map adds nothing.
		if (old == null && baseSize == v.size())
		{
			appendLine(v, this.mapCommand);
		}

	} // end of generateDelta

} // end of SipMap
