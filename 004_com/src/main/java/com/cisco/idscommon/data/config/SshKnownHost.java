/*
 * Represents one entry of the sshKnownHosts configuration: a map entry keyed by host address that
 * holds a host-key struct with the key's length, exponent and modulus. parse() reads the entry
 * named by xPath. generateDelta either creates a new entry under the parent container's path or
 * edits the entry the baseline object was read from, writing only the fields that differ.
 * generateDelete passes the entry at xPath to its parent map's isVisible. The host address value
 * is the object key, and setters call propagateModified only when the value changes.
 */
package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

// ******************************************************************************************************************
// *
// * SshKnownHost.java  -This class represents a ssh host key, known host configuration
// *
// ******************************************************************************************************************

public class SshKnownHost extends IDSObject
{
	private DMCommonIPAddressType hostAddress;
	private int keyLength;
	private int exponent;
	private String modulus;

	private static final String HOST_KEY = "host-key";
	private static final String ID = "id";
	private static final String LENGTH = "length";
	private static final String EXPONENT = "exponent";
	private static final String MODULUS = "modulus";

	/**
	 * Constructor of parent used for parsing ssh host keys for sensor objects.
	 */

	public SshKnownHost(IDSObject parent)
	{
		super(parent);
	}

	/**
	 * Constructor used for creation of host key data for the sensor.
	 */
	public SshKnownHost(DMCommonIPAddressType hostAddress, int keyLength, int exponent, String modulus)
	{
		this.hostAddress = hostAddress;
		this.keyLength = keyLength;
		this.exponent = exponent;
		this.modulus = modulus;
	}

	/**
	 * All four fields take part in equality; the addresses and moduli are compared with
	 * InputValidator.objectsEqual.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof SshKnownHost)) {
			return false;
		}

		SshKnownHost other = (SshKnownHost) obj;

		return InputValidator.objectsEqual(hostAddress, other.hostAddress)
				&& InputValidator.objectsEqual((Object) modulus, (Object) other.modulus)
				&&
		this.keyLength == other.keyLength
				&&
		this.exponent == other.exponent
				;
	}

	/**
	 * Sums the hashes of the same four fields that equals compares, so equal objects hash alike.
	 */
	public int hashCode()
	{
		int ret = 0;

		if (hostAddress != null) {
			ret = hostAddress.hashCode();
		}

		if (modulus != null) {
			ret += modulus.hashCode();
		}

		ret += this.keyLength;
		ret += this.exponent;

		return ret;
	}

	/**
	 * hostAddress must not be null here.
	 */
	public String getObjectKey()
	{
		return String.valueOf(hostAddress.getValue());
	}

	/**
	 * xPath must already name this object's map entry; the address comes from the key's id and the
	 * host-key struct from the entry that owns the key.
	 */
	public void parse() throws Exception
	{
		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");

		MapData.MapEntry entry = (MapData.MapEntry) manager.getWorkingRoot().findItem(xPath);

		MapData.MapKey key =  entry.getKeyData();

		VariableItem item = (VariableItem)key.findType(ID);
		this.hostAddress = new DMCommonIPAddressType(item.getValue());

		StructData property = (StructData)key.getOwner().findType(HOST_KEY);

		item = (VariableItem)property.findType(LENGTH);
		// Integer.parseInt throws NumberFormatException for non-numeric length or exponent text.
		keyLength = Integer.parseInt(item.getValue());

		item = (VariableItem)property.findType(EXPONENT);
		exponent = Integer.parseInt(item.getValue());

		item = (VariableItem)property.findType(MODULUS);
		modulus = item.getValue();
	}

	public void generateDelete() throws Exception
	{
		// An object that was never filled in or never placed in the tree has nothing to remove, so
		// the method returns quietly.
		if (hostAddress == null || modulus == null || xPath == null)				
			return;

		String xpath = xPath;

		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");
		MapData.MapEntry knownHosts = (MapData.MapEntry) manager.getWorkingRoot().findItem(xpath);
		MapData parent = (MapData)knownHosts.getParent();
		parent.isVisible(knownHosts);
	}

	public void generateDelta(IDSObject obj) throws Exception
	{
		MapData.MapEntry knownHostEntry = null; 

		// Incomplete objects write nothing. A null obj means the entry is new; otherwise obj is
		// the baseline read from the tree.
		if (hostAddress == null || modulus == null)				
			return;

		SshKnownHost other = (SshKnownHost)obj;

		if (equals(other))
			return;

		VariableItem item;
		StructData property;

		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");

		if(other == null)
		{
			// For a new entry, the map path comes from the parent SshKnownHosts. The entry is
			// keyed by the address string and registered through isDeletable, and its path is kept
			// in xPath so that a later generateDelete can find it.
			xPath = ((SshKnownHosts)getParent2()).getXPath();
			MapData knownHosts = (MapData)manager.getWorkingRoot().findItem(xPath);
			knownHostEntry = (MapData.MapEntry)knownHosts.createItem(this.hostAddress.toString());
			knownHosts.isDeletable(knownHostEntry);
			xPath = knownHostEntry.getXPath();
		} else {
			// An existing entry keeps its key, so a changed host address is not written here; only
			// the host-key fields below are.
			xPath = other.xPath;
			knownHostEntry = (MapData.MapEntry) manager.getWorkingRoot().findItem(xPath);
		}

		property = (StructData) knownHostEntry.findType(HOST_KEY);

		// Each field is written when the entry is new or the value differs. For example, a key
		// length of 2048 against a baseline of 1024 writes "2048".
		if (other == null || this.keyLength != other.keyLength) {
			item = (VariableItem)property.findType(LENGTH);
			item.setValue(Integer.toString(this.keyLength));
		}

		if (other == null || this.exponent != other.exponent) {
			item = (VariableItem)property.findType(EXPONENT);
			item.setValue(Integer.toString(this.exponent));
		}

		if (other == null || !InputValidator.objectsEqual((Object) this.modulus, (Object) other.modulus)) {
			item = (VariableItem)property.findItem(MODULUS);			
			item.setValue(this.modulus);
		}
	}

	public DMCommonIPAddressType getHostAddress()
	{
		return hostAddress;
	}

	/**
	 * Null is rejected; other changes raise the modified flag only when the value differs.
	 */
	public void setHostAddress(DMCommonIPAddressType host)
	{
		if (host == null) {
			throw new NullPointerException();
		}

		if (!InputValidator.objectsEqual(hostAddress, host)) {

			hostAddress = host;
			propagateModified();
		}
	}

	public int getKeyLength()
	{
		return keyLength;
	}

	public void setKeyLength(int length)
	{
		if (keyLength != length) {

			keyLength = length;
			propagateModified();
		}
	}

	public int getExponent()
	{
		return exponent;
	}

	public void setExponent(int id)
	{
		if (exponent != id) {
			exponent = id;
			propagateModified();
		}
	}

	public String getModulus()
	{
		return modulus;
	}

	/**
	 * Null is rejected, like the host address.
	 */
	public void setModulus(String map)
	{
		if (map == null) {
			throw new NullPointerException();
		}

		if (!InputValidator.objectsEqual((Object) modulus, (Object) map)) {

			modulus = map;
			propagateModified();
		}
	}

}
