package com.cisco.idscommon.data.access;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.strings.TextUtils;

/**
 * This class contains the entries for a DeviceConfig item.
 * It contains Device configuration entries for a particular device.
 * <P>
 * The <B>DeviceConfig</B> class implements the following interfaces/base classes:
 * <UL>
 * <LI><B>IDSObject</B>: It implements the object keys and the generate interface.
 *	This class is abstract and needs to be resolved with the parse interface.</LI>
 *	
 * <LI><B>Parsable</B>: This is the parse interface. It is also declared in <B>IDSObject</B>
 * and needs to be implemented.</LI>
 * </UL>
 * 
 * In addition, this class also implements (through <B>IDSObject</B>) the following
 * interfaces/base classes:
 * 
 * <UL>
 * <LI><B>Cloneable</B>: It is declared in the <B>IDSObject</B> class.
 * It provides the <B>clone()</B> method that is used to keep track of changes that
 * have been made to the object since the last "safe-point".</LI>
 * 
 * <LI><B>IDSModifiable</B>: This indicates that if this object is modified it
 * should propagate it to its parent class. It is implemented invisibly through
 * the <B>IDSObject</B> base class.</LI>
 * </UL>
 */
public class DeviceConfig extends IDSObject
{
	/**
	 * These keys are relative sub-item names used with findType on the device entry.
	 */
	private static final String		profileNameKey="device/profile-name";
	private static final String		responseCapabilitiesKey="device/response-capabilities";
	private static final String		communicationKey="device/communication";
	private static final String		natAddressKey="device/nat-address";
	/**
	 * These paths start with a slash because they are appended to the device entry's xPath to form
	 * the child collection paths.
	 */
	private static final String		blockVlansPath="/device/block-vlans";
	private static final String		blockInterfacesPath="/device/block-interfaces";

	/**
	 * This field contains the IP address for the device.
	 */
	private DMCommonIPAddressType		deviceAddress;
	/**
	 * This field contains the nat address for the device.
	 */
	private DMCommonIPAddressType		natAddress;
	/**
	 * This field contains the config to use for the device.
	 */
	private String	profileName;
	/**
	 * This field contains the type of the device.
	 */
	private int	type;
	/**
	 * This field indicates whether the response capabilities of the
	 * device are available.
	 */
	private boolean	hasResponseCapabilities;
	/**
	 * This field contains the ability to block for the device.
	 */
	private boolean	blockCapability;
	/**
	 * This field contains the ability to rate-limit for the device.
	 */
	private boolean	rateLimitCapability;
	/**
	 * This field contains the communication method to use to update the device.
	 */
	private String		communication;
	/**
	 * This field contains the host IP blocking addresses to set
	 * on the device.
	 */
	private HostCollection		interfaceBlock;
	/**
	 * This field contains the vlan blocking addresses to set
	 * on the device.
	 */
	private VlanAccessList		vlanBlock;

	/**
	 * This field contains the next type index position to use.
	 * It is automatically incremented every time a new type is entered.
	 */
	private static int		typeCount=0;
	// Static type references

	public static final int		TYPE_INTERFACES=typeCount++;
	/**
	 * Static initializers run in text order, so TYPE_INTERFACES is 0, TYPE_VLANS is 1 and TYPE_MAX
	 * is 2; adding a type in between renumbers the ones after it.
	 */
	public static final int		TYPE_VLANS=typeCount++;
	/**
	 * This field contains the maximum # of types for validation and referencing.
	 */
	public static final int		TYPE_MAX=typeCount;

	/**
	 * This method creates a DeviceConfig object for generating delta values.
	 * @param parent This parameter contains a reference to the object
	 * to be used by <B>IDSObject</B>.
	 */
	public DeviceConfig(IDSObject parent)
	{
		// Both block collections always exist, so clone, clear, equals and generateDelta never
		// meet a null collection.
		super(parent);
		interfaceBlock=new HostCollection(this);
		vlanBlock=new VlanAccessList(this);
	}

	/**
	 * This method creates a DeviceConfig Object with the specified configuration items.
	 * It is normally called by the calling object creating a new DeviceConfig item.
	 * @param deviceAddress This parameter contains the IP address for the device.
	 * @param natAddress This parameter contains the nat address for the device.
	 * @param profileName This parameter contains the config to use for the device.
	 * @param type This parameter contains the type of the device.
	 * @param communication This parameter contains the communication method to use to update the device.
	 * @throws NullPointerException If deviceAddress, profileName, or communication is null.
	 * @throws IllegalArgumentException If type is out of range.
	 */
	public DeviceConfig(DMCommonIPAddressType deviceAddress,DMCommonIPAddressType natAddress,
			String profileName,int type,String communication)
	{
		if(deviceAddress==null||profileName==null||communication==null) throw new NullPointerException();
		if(type<0||type>typeCount) throw new IllegalArgumentException();
		this.deviceAddress=deviceAddress;
		this.natAddress=natAddress;
		this.profileName=profileName;
		this.type=type;
		this.communication=communication;
		interfaceBlock=new HostCollection(this);
		vlanBlock=new VlanAccessList(this);
	}

	/**
	 * This method clones an object for storage into modifications lists.
	 * The block collection of the current type is cloned, the other one is
	 * created empty.
	 */
	public Object clone()
	{
		// Only the collection for the current type is deep-copied and re-parented to the copy, so
		// its changes report to the copy; the other collection starts empty.
		final DeviceConfig	copy=(DeviceConfig)super.clone();

		if(type==TYPE_INTERFACES)
		{
			copy.interfaceBlock=(HostCollection)interfaceBlock.clone();
			copy.interfaceBlock.setParent2(copy);
		}
		else copy.interfaceBlock=new HostCollection(copy);
		if(type==TYPE_VLANS)
		{
			copy.vlanBlock=(VlanAccessList)vlanBlock.clone();
			copy.vlanBlock.setParent2(copy);
		}
		else copy.vlanBlock=new VlanAccessList(copy);
		return copy;
	}

	/**
	 * This method sees if two Object matches content.
	 * It does this by comparing each non-transient field.
	 * @return boolean true if the two Objects have the same content.
	 */
	public boolean equals(Object obj)
	{
		if(obj==null||!(obj instanceof DeviceConfig)) return false;
		final DeviceConfig	da=(DeviceConfig)obj;

		// The capability flags and block collections are compared separately below, depending on
		// the flag and the type.
		boolean			match=InputValidator.objectsEqual(deviceAddress,da.deviceAddress)&&
								  InputValidator.objectsEqual(natAddress,da.natAddress)&&
								  InputValidator.objectsEqual((Object)profileName,(Object)da.profileName)&&
								  InputValidator.objectsEqual((Object)communication,(Object)da.communication)&&
								  type==da.type&&hasResponseCapabilities==da.hasResponseCapabilities;

		// The flags count only when capabilities are present; the check above already made both
		// sides agree on that flag.
		if(match==true&&hasResponseCapabilities==true)
			match=blockCapability==da.blockCapability&&rateLimitCapability==da.rateLimitCapability;

		// Only the active type's collection is compared, e.g. two interface-type configs that
		// differ only in their vlan lists are equal.
		if(type==TYPE_INTERFACES) match&=interfaceBlock.equals(da.interfaceBlock);
		else if(type==TYPE_VLANS) match&=vlanBlock.equals(da.vlanBlock);

		return match;
	}

	/**
	 * This method gets the hashcode for equality comparison in sets.
	 * It is recommended to have this method added to the class if
	 * a custom equals() method is created.
	 */
	public int hashCode()
	{
		// type is shifted 16 bits so it lands away from the low bits of the summed hashes. The
		// capability flags are left out, which keeps equal objects hashing equally.
		int	h=(deviceAddress!=null?deviceAddress.hashCode():0)+(natAddress!=null?natAddress.hashCode():0)
							  +(profileName!=null?profileName.hashCode():0)+(type<<16)
							  +(communication!=null?communication.hashCode():0);

		// Same rule as equals(): only the active type's collection counts.
		if(type==TYPE_INTERFACES) h+=interfaceBlock.hashCode();
		else if(type==TYPE_VLANS) h+=vlanBlock.hashCode();
		return h;
	}

	/**
	 * This method gets the key for the Object.
	 * @return String The returned String contains the key to the Object as
	 * a String, or null if the device address is not set.
	 */
	public String getObjectKey()
	{
		// The key is the address's numeric value as a decimal string, or null until an address is
		// set.
		return (deviceAddress==null?null:String.valueOf(deviceAddress.getValue()));
	}

	/**
	 * This method resets all the modified values of an object back to safe-point.
	 * It also resets the block collection of the current type.
	 */
	public void resetModified()
	{
		super.resetModified();
		// The inactive collection is always kept empty, so only the active one carries modified
		// state.
		if(type==TYPE_INTERFACES) interfaceBlock.resetModified();
		else if(type==TYPE_VLANS) vlanBlock.resetModified();
	}

	/**
	 * This method parses a <B>DeviceConfig</B> object and sets non-transient values
	 * into the object.
	 * The xPath variable has already been set so the Object can be parsed.
	 * @throws Exception if problems occur during the creation of this Object.
	 */
	public void parse() throws Exception
	{
		// Precondition: type is already set, since it is not read from the entry; the parent
		// DeviceCollection uses it to pick the device list.
		final DeviceCollection	clComp=(DeviceCollection)getParent2();
		final ResponseActions	profile=clComp.getDeviceList(type);

		final Sensor	sensor=(Sensor)getRoot();
		MapData.MapEntry	entry=(MapData.MapEntry)sensor.getComponentIdconf("networkAccess").getWorkingRoot().findItem(xPath);

		// The entry's own value is the device address; the other settings are sub-items of the
		// entry.
		deviceAddress=new DMCommonIPAddressType(entry.getValue());
		profileName=((VariableItem)entry.findType(profileNameKey)).getValue();
		communication=((VariableItem)entry.findType(communicationKey)).getValue();
		// Get nat address
		final VariableItem	scriptref=(VariableItem)entry.findType(natAddressKey);
		// An empty value, or one equal to that list's getProfile(), is read as no NAT address.
		if(scriptref.getValue().length()==0
		   ||scriptref.getValue().equals(profile.getProfile())==true) natAddress=null;
		else natAddress=new DMCommonIPAddressType(scriptref.getValue());
		// Get capabilities for show
		final VariableItem	caps=(VariableItem)entry.findType(responseCapabilitiesKey);
		// When the capabilities item is missing, hasResponseCapabilities is false and the
		// capability getters and setters throw.
		if(caps!=null)
		{
			final String	capstr=caps.getValue();
			// Capabilities are "|"-separated tokens; each flag is set only when its token is
			// present.
			blockCapability=TextUtils.containsToken(capstr,"|","block");
			rateLimitCapability=TextUtils.containsToken(capstr,"|","rate-limit");
			hasResponseCapabilities=true;
		}
		else hasResponseCapabilities=false;

		// Both child paths are set even for the inactive type, so a later type switch already has
		// paths to use.
		interfaceBlock.setXPath(xPath+blockInterfacesPath);
		vlanBlock.setXPath(xPath+blockVlansPath);
		// The collection that does not match the type is cleared so it never carries stale
		// entries.
		if(type==TYPE_INTERFACES)
		{
			interfaceBlock.parse();
			vlanBlock.clear();
		}
		else if(type==TYPE_VLANS)
		{
			vlanBlock.parse();
			interfaceBlock.clear();
		}
		else
		{
			interfaceBlock.clear();
			vlanBlock.clear();
		}
	}

	/**
	 * This method generates a delete of the device item.
	 * @throws Exception if problems occur during the generation of the new values.
	 */
	public void generateDelete() throws Exception
	{
		// Check required fields
		if(deviceAddress==null||profileName==null||communication==null||xPath==null) return;

		// Reached only with the required fields and a saved xPath; otherwise the method returns
		// with no config change.
		final Sensor					sensor=(Sensor)getRoot();
		final ConfigManager				idconf=sensor.getComponentIdconf("networkAccess");
		final MapData.MapEntry	catElement=(MapData.MapEntry)idconf.getWorkingRoot().findItem(xPath);

		((MapData)catElement.getParent()).isVisible(catElement);
	}

	/**
	 * This method generates a delta from the old setting to the new settings.
	 * It flags error conditions by throwing various exceptions.
	 * @param oldBody This parameter contains the old config to modify.
	 * @throws Exception if problems occur during the generation of the new values.
	 */
	public void generateDelta(IDSObject oldBody) throws Exception
	{
		// Check required fields
		DeviceConfig	oldDevice=(DeviceConfig)oldBody;
		// Missing required fields or an unchanged object end the delta with no writes.
		if(deviceAddress==null||profileName==null||communication==null) return;

		// New values if oldDevice==null or changed
		if(equals(oldDevice)==true) return;
		// Check interface type
		if(oldDevice!=null&&type!=oldDevice.type)
		{
			// Send old item a token delete and request new object go forward
			oldDevice.generateDelete();
			// A type change means the entry lives in a different list, so the old entry is deleted
			// and everything is written again as a new item.
			oldDevice=null;
		}

		final Sensor					sensor=(Sensor)getRoot();
		final ConfigManager				idconf=sensor.getComponentIdconf("networkAccess");
		MapData					allAccess;
		MapData.MapEntry	creating;

		// See if we need to send in the whole item
		if(oldDevice==null)
		{
			final DeviceCollection	oldSensor=(DeviceCollection)getParent2();
			// Each type has its own list; the new entry is keyed by the device address text,
			// matching what parse() reads back.
			xPath=DeviceCollection.getTypeKey(type); // List for this type
			allAccess=(MapData)idconf.getWorkingRoot().findItem(xPath);
			creating=(MapData.MapEntry)allAccess.createItem(deviceAddress.toString());
			allAccess.isDeletable(creating);
			// xPath and both child paths now point at the new entry before the children write
			// their deltas.
			xPath=creating.getXPath();
			interfaceBlock.setXPath(xPath+blockInterfacesPath);
			vlanBlock.setXPath(xPath+blockVlansPath);
		}
		// We have an update condition
		else
		{
			// For an update, the old entry's path is reused and only the settings that differ are
			// written.
			xPath=oldDevice.xPath;
			creating=(MapData.MapEntry)idconf.getWorkingRoot().findItem(xPath);
		}

		// Sense null
		if(oldDevice==null||InputValidator.objectsEqual((Object)profileName,(Object)oldDevice.profileName)==false)
			((VariableItem)creating.findType(profileNameKey)).setValue(profileName);

		// Only write capabilities if hasResponseCapabilities is set
		if(hasResponseCapabilities==true)
		{
			// Sense null
			if(oldDevice==null||blockCapability!=oldDevice.blockCapability
			   ||rateLimitCapability!=oldDevice.rateLimitCapability)
				((VariableItem)creating.findType(responseCapabilitiesKey)).setValue(
					ResponseActions.optionKey(blockCapability,rateLimitCapability));
		}
		// Sense null
		if(oldDevice==null||InputValidator.objectsEqual((Object)communication,(Object)oldDevice.communication)==false)
			((VariableItem)creating.findType(communicationKey)).setValue(communication);
		// Sense null
		if(oldDevice==null||InputValidator.objectsEqual(natAddress,oldDevice.natAddress)==false)
		{
			// A null NAT address clears the stored value, which parse() reads back as null.
			final VariableItem	scriptref=(VariableItem)creating.findType(natAddressKey);
			if(natAddress!=null) scriptref.setValue(natAddress.toString());
			else scriptref.clearValue();
		}

		// Both collections get a delta; the inactive one is empty. With no old device, each child
		// writes its full contents.
		if(oldDevice!=null)
		{
			interfaceBlock.generateDelta(oldDevice.interfaceBlock);
			vlanBlock.generateDelta(oldDevice.vlanBlock);
		}
		else
		{
			interfaceBlock.generateDelta(null);
			vlanBlock.generateDelta(null);
		}
	}

	/**
	 * This method gets the IP address for the device.
	 * @return DMCommonIPAddressType This returned DMCommonIPAddressType contains the IP address for the device.
	 */
	public DMCommonIPAddressType getDeviceAddress()
	{
		return deviceAddress;
	}

	/**
	 * This method sets the IP address for the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param deviceAddress This parameter contains the IP address for the device.
	 * @throws NullPointerException if the deviceAddress is null.
	 */
	public void setDeviceAddress(DMCommonIPAddressType deviceAddress)
	{
		// Null is refused; the modified flag is raised only when the address really changes.
		if(deviceAddress==null) throw new NullPointerException();
		if(InputValidator.objectsEqual(this.deviceAddress,deviceAddress)==false)
		{
			this.deviceAddress=deviceAddress;
			propagateModified();
		}
	}

	/**
	 * This method gets the nat address for the device.
	 * @return DMCommonIPAddressType This returned DMCommonIPAddressType contains the nat address for the device.
	 */
	public DMCommonIPAddressType getNatAddress()
	{
		return natAddress;
	}

	/**
	 * This method sets the nat address for the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param natAddress This parameter contains the nat address for the device, can be null.
	 */
	public void setNatAddress(DMCommonIPAddressType natAddress)
	{
		// Null is allowed here and means no NAT address.
		if(InputValidator.objectsEqual(this.natAddress,natAddress)==false)
		{
			this.natAddress=natAddress;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for natAddress entry for this object.
	 * @return String This method returns the config name for natAddress entry for this object.
	 */
	public static String getNatAddressKey() { return natAddressKey; }

	/**
	 * This method gets the config to use for the device.
	 */
	public String getProfileName()
	{
		return profileName;
	}

	/**
	 * This method sets the config to use for the device.
	 * It is normally called directly by the calling Object.
	 * It sets the modified variable in the object to true only if the name is not the same.
	 * @param profileName This parameter contains the config to use for the device.
	 * @throws NullPointerException if the profileName is null.
	 */
	public void setProfileName(String profileName)
	{
		// The modified flag is raised only when the name really changes.
		if(profileName==null) throw new NullPointerException();
		if(InputValidator.objectsEqual((Object)this.profileName,(Object)profileName)==false)
		{
			this.profileName=profileName;
			propagateModified();
		}
	}

	/**
	 * This method gets the type of the device.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * This method sets the type of the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * If switching types, it clears the block collections not used by the new type.
	 * @param type This parameter contains the type of the device.
	 * @throws IllegalArgumentException if the type is out of range.
	 */
	public void setType(int type)
	{
		if(type<0||type>typeCount) throw new IllegalArgumentException();
		if(this.type!=type)
		{
			// Leaving a type empties that type's collection, so equals, hashCode and generateDelta
			// see only the active one.
			this.type=type;
			if(type!=TYPE_INTERFACES) interfaceBlock.clear();
			if(type!=TYPE_VLANS) vlanBlock.clear();
			propagateModified();
		}
	}

	/**
	 * This method gets the ability to block for the device.
	 */
	public boolean isBlockCapability()
	{
		// Only valid when capabilities are present; parse() sets that flag when the entry has a
		// capabilities item.
		if(hasResponseCapabilities==false) throw new UnsupportedOperationException();
		return blockCapability;
	}

	/**
	 * This method sets the ability to block for the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param blocking This parameter contains the ability to block for the device.
	 */
	public void setBlockCapability(boolean blocking)
	{
		// Same rule as the getter: setting a flag without capabilities throws
		// UnsupportedOperationException.
		if(hasResponseCapabilities==false) throw new UnsupportedOperationException();
		if(this.blockCapability!=blocking)
		{
			this.blockCapability=blocking;
			propagateModified();
		}
	}

	/**
	 * This method gets the ability to rate-limit for the device.
	 */
	public boolean isRateLimitCapability()
	{
		if(hasResponseCapabilities==false) throw new UnsupportedOperationException();
		return rateLimitCapability;
	}

	/**
	 * This method sets the ability to rate-limit for the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param ratelimit This parameter contains the ability to rate-limit for the device.
	 */
	public void setRateLimitCapability(boolean ratelimit)
	{
		if(hasResponseCapabilities==false) throw new UnsupportedOperationException();
		if(this.rateLimitCapability!=ratelimit)
		{
			this.rateLimitCapability=ratelimit;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for responseCapabilities entry for this object.
	 * It contains all the different response capability settings.
	 * @return String This method returns the config name for responseCapabilities entry for this object.
	 */
	public static String getResponseCapabilitiesKey() { return responseCapabilitiesKey; }

	/**
	 * This method sets the hasResponseCapabilities flag to indicate if the
	 * capabilities flags should be written out or not.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param hasResponseCapabilities This parameter indicates whether the capabilities are available.
	 */
	public void setHasResponseCapabilities(boolean hasResponseCapabilities)
	{
		if(this.hasResponseCapabilities!=hasResponseCapabilities)
		{
			this.hasResponseCapabilities=hasResponseCapabilities;
			propagateModified();
		}
	}

	/**
	 * This method is used by the GUI to lock the interfaces if capabilities
	 * aren't supported.
	 * @return boolean This returned boolean is set based on if capabilities can be made.
	 */
	public boolean hasResponseCapabilities()
	{
		return hasResponseCapabilities;
	}

	/**
	 * This method gets the communication method to use to update the device.
	 */
	public String getCommunication()
	{
		return communication;
	}

	/**
	 * This method sets the communication method to use to update the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param communication This parameter contains the communication method to use to update the device.
	 * @throws NullPointerException if the communication is null.
	 */
	public void setCommunication(String communication)
	{
		if(communication==null) throw new NullPointerException();
		if(InputValidator.objectsEqual((Object)this.communication,(Object)communication)==false)
		{
			this.communication=communication;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for communication entry for this object.
	 * @return String This method returns the config name for communication entry for this object.
	 */
	public static String getCommunicationKey() { return communicationKey; }

	/**
	 * This method gets the host IP blocking addresses to set
	 * on the device.
	 */
	public HostCollection getInterfaceBlock()
	{
		// Only the collection for the current type can be read; the other is kept empty.
		if(type!=TYPE_INTERFACES) throw new UnsupportedOperationException();
		return interfaceBlock;
	}

	/**
	 * This method sets the host IP blocking addresses to set
	 * on the device.
	 * It is normally called directly by the calling Object.
	 * It sets the modified variable in the Object to true.
	 * @param blocks This parameter contains the host IP blocking addresses to set
	 * on the device.
	 * @throws UnsupportedOperationException if the type is not TYPE_INTERFACES.
	 */
	public void setInterfaceBlock(HostCollection blocks)
	{
		if(type!=TYPE_INTERFACES) throw new UnsupportedOperationException();
		if(interfaceBlock!=blocks)
		{
			interfaceBlock=blocks;
			// The new collection is re-parented to this object so its changes report here; the
			// check above compares references, not contents.
			interfaceBlock.setParent2(this);
			propagateModified();
		}
	}

	/**
	 * This method gets the vlan blocking addresses to set
	 * on the device.
	 */
	public VlanAccessList getVlanBlock()
	{
		// Only the collection for the current type can be read; the other is kept empty.
		if(type!=TYPE_VLANS) throw new UnsupportedOperationException();
		return vlanBlock;
	}

	/**
	 * This method sets the vlan blocking addresses to set
	 * on the device.
	 * It is normally called directly by the calling Object.
	 * It sets the modified variable in the Object to true.
	 * @param vlans This parameter contains the vlan blocking addresses to set
	 * on the device.
	 * @throws UnsupportedOperationException if the type is not TYPE_VLANS.
	 */
	public void setVlanBlock(VlanAccessList vlans)
	{
		// Only the active type's collection can be replaced, and the new one is re-parented to
		// this object.
		if(type!=TYPE_VLANS) throw new UnsupportedOperationException();
		if(vlanBlock!=vlans)
		{
			vlanBlock=vlans;
			vlanBlock.setParent2(this);
			propagateModified();
		}
	}
}
