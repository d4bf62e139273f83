package com.cisco.idscommon.data.access;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * IpNetmask class.
 * Contains a single Netmask to store an ip address and a Netmask.
 * If the parsed value doesn't contain the netmask,
 * then a 255.255.255.255 netmask is assumed.
 * 
 * <P>
 * The <B>IpNetmask</B> class implements the following interfaces/base classes:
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
public class IpNetmask extends IDSObject
{
	//Static variables
	/**
	 * This field contains the separator between IP address and netmask.
	 */
	private static final String		separator="/";
	//Member variables
	/**
	 * This field contains the ip address to pass through Netmask.
	 */
	private DMCommonIPAddressType			ipAddress;
	/**
	 * This field contains the netmask of the address to pass through.
	 */
	private SubnetMask					netmask;

	/**
	 * Constructor for a IP Netmask entry.
	 * It attaches the object to the parent so it can get propagated events.
	 * It is usually called by the parent to create this object.
	 * @param parent Parent Object or owner of this child.
	 */
	public IpNetmask(IDSObject parent)
	{
		// The parse path: fields stay null until xPath is set and parse() runs.
		super(parent);
	}

	/**
	 * Constructor for a IP Netmask entry.
	 * It can be called with the Object to be filled in, mainly by external
	 * computations.
	 * @param ipAddress This parameter contains the ip address to pass through Netmask.
	 * @param netmask This parameter contains the netmask of the address to pass through.
	 * @throws NullPointerException If ipAddress or netmask is null.
	 */
	public IpNetmask(DMCommonIPAddressType ipAddress,SubnetMask netmask)
	{
		// Both parts are required; the key and the delta both read the address and the mask.
		if(ipAddress==null||netmask==null) throw new NullPointerException();
		this.ipAddress=ipAddress;
		this.netmask=netmask;
	}

	/**
	 * This method sees if two Object matches content.  
	 * It does this by comparing each non-transient field.
	 * @return boolean true if the two Objects have the same content.
	 */
	public boolean equals(Object o)
	{
		// Verify Object
		if(o==null||!(o instanceof IpNetmask)) return false;
		final IpNetmask	en=(IpNetmask)o;
		
		// Compare contents
		return InputValidator.objectsEqual(this.ipAddress,en.ipAddress)&&
			   InputValidator.objectsEqual(this.netmask,en.netmask);
	}
	
	/**
	 * This method gets the hashcode for equality comparison in sets.
	 * It is recommended to have this method added to the class if
	 * a custom equals() method is created.
	 */
	public int hashCode()
	{
		// The same fields as equals(), so equal objects hash alike; a null part adds 0.
		return (ipAddress!=null?ipAddress.hashCode():0)
			   +(netmask!=null?netmask.hashCode():0);
	}

	/**
	 * This method gets the key for the Object.
	 * The address fills the upper 32 bits and the netmask the lower 32 bits.
	 * @return String The returned String contains the key to the Object as
	 * a String.
	 */
	public String getObjectKey()
	{
		// The address fills the upper 32 bits. The shift pair around the netmask keeps only its
		// low 32 bits: for example an int of -1 sign-extends to all 64 bits when cast to long, and
		// <<32 then >>>32 cuts it back to 0xFFFFFFFF so it cannot overwrite the address half.
		return String.valueOf(((long)(ipAddress!=null?ipAddress.getValue():0)<<32)
							  |((long)(netmask!=null?netmask.getValue():0)<<32)>>>32);
	}

	/**
	 * This method parses a <B>IpNetmask</B> object and sets values into the object.
	 * The xPath variable has already been set so the Object can be parsed.
	 * @throws Exception if problems occur during the creation of this Object.
	 */
	public void parse() throws Exception
	{
		// Find entry
		KeyedSet.KeyEntry	en=(KeyedSet.KeyEntry)((Sensor)getRoot()).getComponentIdconf("networkAccess").getWorkingRoot().findItem(xPath);
		
		// parse the value into an ipAddress/netmask combination
		String	aclInfo=en.getValue();
		String	address;
		String	netmask;
		
		int	separatorIndex=aclInfo.indexOf(separator);
		if(separatorIndex!=-1)
		{
			address=aclInfo.substring(0,separatorIndex);
			// A prefix that is not an integer makes Integer.parseInt throw NumberFormatException.
			netmask=SubnetMask.prefixToMask(Integer.parseInt(aclInfo.substring(separatorIndex+1)));
		}
		else
		{
			address=aclInfo;
			// With no prefix the entry is a single host, read as an all-ones mask.
			netmask="255.255.255.255";
		}
		
		// Store address and netmask
		ipAddress=new DMCommonIPAddressType(address);
		this.netmask=new SubnetMask(netmask);
	}

	/**
	 * This method generates a delete of the Object.
	 * @throws Exception if problems occur during the generation of the new values.
	 */
	public void generateDelete() throws Exception
	{
		// Check required fields
		if(ipAddress==null||netmask==null||xPath==null) return;

		// Find item
		KeyedSet.KeyEntry	en=(KeyedSet.KeyEntry)((Sensor)getRoot()).getComponentIdconf("networkAccess").getWorkingRoot().findItem(xPath);
		KeyedSet			list=(KeyedSet)en.getParent();
		// Same rule as the other deletes: the entry is found again by the saved xPath and handed
		// to its parent list.
		list.isVisible(en);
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
		final IpNetmask	old=(IpNetmask)oldBody;
		// Returns with no writes when a part is missing or nothing changed. Otherwise the old
		// entry is deleted first and a fresh one is always made, because the address and the mask
		// are both part of the entry's key.
		if(ipAddress==null||netmask==null) return;

		// New values if old group == null
		if(equals(old)==true) return;

		// Remove the old entry first
		if(old!=null) old.generateDelete();

		final ConfigManager			idconf=((Sensor)getRoot()).getComponentIdconf("networkAccess");
		NeverBlockCollection		parent=(NeverBlockCollection)getParent2();

		// Host entries with an all-ones mask and network entries live in two different lists,
		// chosen by isAllOnes().
		xPath=NeverBlockCollection.getListKey(netmask.isAllOnes());
		KeyedSet			list=(KeyedSet)idconf.getWorkingRoot().findItem(xPath);
		// The key mirrors the format parse() splits: the bare address for a host, "address/prefix"
		// for a network.
		KeyedSet.KeyEntry	en=(KeyedSet.KeyEntry)list.fromKeyString(netmask.isAllOnes()?(ipAddress.toString()):("" // Create key filter
								+ipAddress.toString()+separator+netmask.prefixLength()));

		list.isDeletable(en);
		// xPath now names the new entry so the next delete or delta can find it.
		xPath=en.getXPath();
	}

	/**
	 * This method gets the ip address to pass through Netmask.
	 * @return DMCommonIPAddressType This returned Object contains the ip address to pass through Netmask.
	 */
	public DMCommonIPAddressType getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * This method sets the ip address to pass through Netmask.
	 * It is normally called directly by the calling Object.
	 * @param ipAddress This parameter contains the ip address to pass through Netmask.
	 * @throws NullPointerException if the ipAddress is null.
	 */
	public void setIpAddress(DMCommonIPAddressType ipAddress)
	{
		if(ipAddress==null) throw new NullPointerException();
		if(InputValidator.objectsEqual(this.ipAddress,ipAddress)==false)
		{
			this.ipAddress=ipAddress;
			propagateModified();
		}
	}

	/**
	 * This method gets the netmask of the address to pass through.
	 * @return SubnetMask This returned Object contains the netmask of the address to pass through.
	 */
	public SubnetMask getNetmask()
	{
		return netmask;
	}

	/**
	 * This method sets the netmask of the address to pass through.
	 * It is normally called directly by the calling Object.
	 * @param netmask This parameter contains the netmask of the address to pass through.
	 * @throws NullPointerException if the netmask is null.
	 */
	public void setNetmask(SubnetMask netmask)
	{
		if(netmask==null) throw new NullPointerException();
		if(InputValidator.objectsEqual(this.netmask,netmask)==false)
		{
			this.netmask=netmask;
			propagateModified();
		}
	}
}
