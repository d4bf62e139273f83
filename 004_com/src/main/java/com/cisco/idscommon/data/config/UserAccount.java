/*
 * Represents one SSH authorized user key of the userAccount component: a map entry keyed by the
 * key id that holds a userKey struct with length, exponent and modulus. parse() reads the entry
 * named by xPath. generateDelta either creates a new key entry under the current user's account or
 * edits the entry the baseline object was read from, writing only the fields that differ.
 * generateDelete passes the entry at xPath to its parent map's isVisible. The key id is the object
 * key, and setters call propagateModified only when the value changes.
 */
package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.gui.IDSHost;

import java.util.Iterator;

// ******************************************************************************************************************
// *
// * UserAccount.java  -This class represents a user key, user account configuration
// *
// ******************************************************************************************************************

public class UserAccount extends IDSObject
{
	private String userId;
	private int keyLength;
	private int exponent;
	private String modulus;

	private static final String ACCOUNT = "account";
	private static final String SSH_AUTHORIZED_USER_KEYS = "ssh-authorized-user-keys";
	private static final String USER_KEY = "userKey";
	private static final String ID = "id";
	private static final String LENGTH = "length";
	private static final String EXPONENT = "exponent";
	private static final String MODULUS = "modulus";

	/**
	 * Constructor of parent used for parsing ssh user keys for UserAccount objects.
	 */

	public UserAccount(IDSObject parent)
	{
		super(parent);
	}

	/**
	 * Constructor used for creation of user key data for the UserAccount.
	 */
	public UserAccount(String userId, int keyLength, int exponent, String modulus)
	{
		this.userId = userId;
		this.keyLength = keyLength;
		this.exponent = exponent;
		this.modulus = modulus;
	}

	/**
	 * All four fields take part in equality; the strings are compared with
	 * InputValidator.objectsEqual.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof UserAccount)) {
			return false;
		}

		UserAccount other = (UserAccount) obj;

		return InputValidator.objectsEqual((Object) userId, (Object) other.userId)
				&& InputValidator.objectsEqual((Object) modulus, (Object) other.modulus)
				&& 
			this.keyLength == other.keyLength
				&& 
			this.exponent == other.exponent
				;
	}

	/**
	 * Sums the hashes of the fields that equals compares, so equal objects hash alike.
	 */
	public int hashCode()
	{
		int ret = 0;

		if (userId != null) {
			ret = userId.hashCode();
		}

		if (modulus != null) {
			ret += modulus.hashCode();
		}

		ret += this.keyLength;
		ret += this.exponent;

		return ret;
	}

	/**
	 * String.valueOf turns a null id into "null".
	 */
	public String getObjectKey()
	{
		return String.valueOf(this.userId);
	}


	/**
	 * xPath must already name this key's map entry; the id comes from the key, and the userKey
	 * struct from the entry that owns the key.
	 */
	public void parse() throws Exception
	{
		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("userAccount");
		
		MapData.MapEntry entry = (MapData.MapEntry) manager.getWorkingRoot().findItem(xPath);
		MapData.MapKey key =  entry.getKeyData();
		
		VariableItem item = (VariableItem)key.findType(ID);
		userId = item.getValue();
		
		StructData property = (StructData)key.getOwner().findType(USER_KEY);
		
		item = (VariableItem)property.findType(LENGTH);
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
		if (userId == null || modulus == null || xPath == null)				
			return;
		
		String xpath = xPath;

		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("userAccount");
		MapData.MapEntry user = (MapData.MapEntry)manager.getWorkingRoot().findItem(xpath);
		MapData parent = (MapData)user.getParent();
		parent.isVisible(user);
	}
	
	public void generateDelta(IDSObject obj) throws Exception
	{
		// Incomplete objects write nothing. A null obj means the key is new; otherwise obj is the
		// baseline read from the tree.
		if (userId == null || modulus == null)				
			return;
		
		UserAccount other = (UserAccount)obj;

		if (equals(other))
			return;
		
		VariableItem item;
		StructData property;

		MapData.MapEntry keyEntry = null;
		ConfigManager manager = ((Sensor)getRoot()).getComponentIdconf("userAccount");
		
		if(other == null)
		{
			// For a new key, the accounts map path comes from the parent UserSshKeys, and the loop
			// picks the account entry whose value equals IDSHost.getUserName().
			xPath = ((UserSshKeys)getParent2()).getXPath();
			MapData keys = (MapData)manager.getWorkingRoot().findItem(xPath);

			// stops at the current user's entry, otherwise the last entry is used
			for (Iterator iterator = keys.iterator2(); iterator.hasNext(); ) {

				keyEntry = (MapData.MapEntry)iterator.next();
				if (keyEntry.getValue().equals(IDSHost.getUserName())) {
					break;
				}
			}

			// The new key is created in the chosen account's ssh-authorized-user-keys map, keyed
			// by userId and registered through isDeletable. Its path is kept in xPath so that a
			// later generateDelete can find it.
			property = (StructData) keyEntry.findItem(ACCOUNT);
			keys = (MapData)property.findType(SSH_AUTHORIZED_USER_KEYS);
			keyEntry = (MapData.MapEntry)keys.createItem(this.userId);
			keys.isDeletable(keyEntry);
			xPath = keyEntry.getXPath();
		} else {
			// An existing entry keeps its key, so a changed userId is not written here; only the
			// userKey fields below are.
			xPath = other.xPath;
			keyEntry = (MapData.MapEntry) manager.getWorkingRoot().findItem(xPath);
		}

		property = (StructData) keyEntry.findType(USER_KEY);
		
		
		// Each field is written when the key is new or the value differs from the baseline.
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

	public String getUserId()
	{
		return userId;
	}

	/**
	 * Null is rejected; the modified flag is raised only on a real change.
	 */
	public void setUserId(String id)
	{
		if (id == null) {
			throw new NullPointerException();
		}

		if (!InputValidator.objectsEqual((Object) userId, (Object) id)) {

			userId = id;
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
	 * Null is rejected, like the user id.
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
