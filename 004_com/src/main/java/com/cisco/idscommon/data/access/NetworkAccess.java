package com.cisco.idscommon.data.access;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * This class contains the entries for a NetworkAccess item.
 * It contains Credential entries and items to grant access to a device.
 * <P>
 * The <B>NetworkAccess</B> class implements the following interfaces/base classes:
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
public class NetworkAccess extends IDSObject
{
	/**
	 * Class key for IP Address: IP.
	 */
    private static final String		ipAddressKey="ipaddress";
	/**
	 * Config name for username entry for this object.
	 */
    private static final String		usernameKey="sensor/username";
	/**
	 * Config name for password entry for this object.
	 */
    private static final String		passwordKey="sensor/password";
	/**
	 * Config name for port entry for this object.
	 */
    private static final String		portKey="sensor/port";
	/**
	 * Config name for TLS entry for this object.
	 */
    private static final String		tlsKey="sensor/tls";

	/**
	 * This field contains the IP address for the device.
	 */
	private DMCommonIPAddressType	ipAddress;
	/**
	 * This field contains the port # to access the device.
	 */
	private int						port;
	/**
	 * This field contains the username to use to access the device.
	 */
	private String					username;
	/**
	 * This field contains the password for the username to access the device.
	 */
	private String					password;
	/**
	 * This field contains a flag whether to use TLS to access the device.
	 */
	private boolean					tls;

	/**
	 * This method creates a NetworkAccess object for generating delta values.
	 * @param parent This parameter contains a reference to the object
	 * to be used by <B>IDSObject</B>.
	 */
	public NetworkAccess(IDSObject parent)
	{
		// The parse path starts here: the object stays empty until xPath is set and parse() fills
		// it, so the getters return null until then.
		super(parent);
	}

	/**
	 * This method creates a NetworkAccess Object with the specified configuration items.
	 * It is normally called by the calling object creating a new NetworkAccess item.
	 * @param ipAddress This parameter contains the IP address for the device.
	 * @param port This parameter contains the port # to access the device.
	 * @param username This parameter contains the username to use to access the device.
	 * @param password This parameter contains the password for the username to access the device.
	 * @param tls This parameter contains a flag whether to use TLS to access the device.
	 * @throws NullPointerException If ipAddress, username, or password is null.
	 */
	public NetworkAccess(DMCommonIPAddressType ipAddress,int port,String username,String password,
			boolean tls)
	{
		// All three references are checked before any field is assigned, so a failed call leaves
		// no partly built object.
		if(ipAddress==null||username==null||password==null) throw new NullPointerException();
		this.ipAddress=ipAddress;
		this.port=port;
		this.username=username;
		this.password=password;
		this.tls=tls;
	}

	/**
	 * This method sees if two Object matches content.
	 * It does this by comparing each non-transient field.
	 * @return boolean true if the two Objects have the same content.
	 */
	public boolean equals(Object obj)
	{
		if(obj==null||!(obj instanceof NetworkAccess)) return false;
		final NetworkAccess	na=(NetworkAccess)obj;

		// Every field that makes up the config entry takes part, so generateDelta treats any
		// difference as a change to write out.
		return InputValidator.objectsEqual(ipAddress,na.ipAddress)&&InputValidator.objectsEqual((Object)username,(Object)na.username)
			   &&InputValidator.objectsEqual((Object)password,(Object)na.password)&&port==na.port&&tls==na.tls;
	}

	/**
	 * This method gets the hashcode for equality comparison in sets.
	 * It is recommended to have this method added to the class if
	 * a custom equals() method is created.
	 */
	public int hashCode()
	{
		// Uses the same fields as equals(), so equal objects give equal hashes; an unset field
		// adds nothing.
		int	h=0;

		if(ipAddress!=null) h=ipAddress.hashCode();
		if(username!=null) h+=username.hashCode();
		if(password!=null) h+=password.hashCode();
		// tls adds 1 when set, so two entries that differ only in the flag hash one apart.
		return h+port+(tls==true?1:0);
	}

	/**
	 * This method gets the key for the Object.
	 * @return String The returned String contains the key to the Object as
	 * a String, or null if the IP address is not set.
	 */
	public String getObjectKey()
	{
		// The key is the address's numeric value as a decimal string, not its dotted text; it is
		// null until an address is set.
		if(ipAddress!=null) return String.valueOf(ipAddress.getValue());
		else return null;
	}

	/**
	 * This method parses a <B>NetworkAccess</B> object and sets non-transient values
	 * into the object.
	 * The xPath variable has already been set so the Object can be parsed.
	 * @throws Exception if problems occur during the creation of this Object.
	 */
	public void parse() throws Exception
	{
		// Precondition: this object hangs under a Sensor root and xPath already names an existing
		// map entry in the networkAccess config.
		final Sensor	sensor=(Sensor)getRoot();
		MapData.MapEntry	entry=(MapData.MapEntry)sensor.getComponentIdconf("networkAccess").getWorkingRoot().findItem(xPath);

		// The entry's own value is the device address; the credentials, port and flag are
		// sub-items of the same entry.
		ipAddress=new DMCommonIPAddressType(entry.getValue());
		username=((VariableItem)entry.findType(usernameKey)).getValue();
		password=((VariableItem)entry.findType(passwordKey)).getValue();
		// A port value that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException, which ends the parse.
		port=Integer.parseInt(((VariableItem)entry.findType(portKey)).getValue());
		// Only a case-insensitive "true" turns TLS on; any other text reads as false.
		tls=((VariableItem)entry.findType(tlsKey)).getValue().equalsIgnoreCase("true");
	}
	
	/**
	 * This method generates a delete of the device access object.
	 * @throws Exception if problems occur during the generation of the new values.
	 */
	public void generateDelete() throws Exception
	{
		// Check required fields
		if(ipAddress==null||username==null||password==null||xPath==null) return;

		// Reached only when all three fields and xPath are set; an object that was never parsed or
		// created returns above without touching the config.
		final Sensor			sensor=(Sensor)getRoot();
		final ConfigManager		idconf=sensor.getComponentIdconf("networkAccess");
		// The entry is found again by the xPath saved at parse or create time, and the parent map
		// is told about it.
		MapData.MapEntry		eaElement=(MapData.MapEntry)idconf.getWorkingRoot().findItem(xPath);

		((MapData)eaElement.getParent()).isVisible(eaElement);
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
		final NetworkAccess	oldAccess=(NetworkAccess)oldBody;
		// Missing required fields end the delta with no writes; so does an unchanged object on the
		// next check.
		if(ipAddress==null||username==null||password==null) return;

		// New values if oldAccess==null or changed
		if(equals(oldAccess)==true) return;

		// From here on, either a new entry is made under the parent's list or the old entry is
		// reused.
		final Sensor			sensor=(Sensor)getRoot();
		final ConfigManager		idconf=sensor.getComponentIdconf("networkAccess");
		MapData					allAccess;
		MapData.MapEntry		eaElement;

		// See if we need to send in the whole item
		if(oldAccess==null)
		{
			// For a new item the parent must be a MasterBlockingSensors; its xPath names the list
			// that the new entry goes into.
			final MasterBlockingSensors	oldSensor=(MasterBlockingSensors)getParent2();
			xPath=oldSensor.getXPath();
			allAccess=(MapData)idconf.getWorkingRoot().findItem(xPath);
			// The new entry is keyed by the address text, matching the value that parse() reads
			// back from the entry.
			eaElement=(MapData.MapEntry)allAccess.createItem(ipAddress.toString());
			allAccess.isDeletable(eaElement);
			// xPath now points at the new entry, so a later generateDelete or delta finds this
			// item and not the parent list.
			xPath=eaElement.getXPath();
		}
		// We have an update condition
		else
		{
			// For an update, the old object's xPath is reused; only the settings below that differ
			// from oldAccess are written, and a new entry writes all of them.
			xPath=oldAccess.xPath;
			eaElement=(MapData.MapEntry)idconf.getWorkingRoot().findItem(xPath);
		}

		// If NULL or usernames don't equal
		if(oldAccess==null||username.equals(oldAccess.username)==false) ((VariableItem)eaElement.findType(usernameKey)).setValue(username);
		// If NULL or passwords don't equal
		if(oldAccess==null||password.equals(oldAccess.password)==false) ((VariableItem)eaElement.findType(passwordKey)).setValue(password);
		// If NULL or ports don't equal
		if(oldAccess==null||port!=oldAccess.port) ((VariableItem)eaElement.findType(portKey)).setValue(Integer.toString(port));
		// If NULL or tls's don't equal
		if(oldAccess==null||tls!=oldAccess.tls) ((VariableItem)eaElement.findType(tlsKey)).setValue(tls==true?"true":"false");
	}

	/**
	 * This method gets the IP address for the device.
	 */
	public DMCommonIPAddressType getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * This method sets the IP address for the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param ipAddress This parameter contains the IP address for the device.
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
	 * This method gets the username to use to access the device.
	 */
	public String getUsername()
	{
		return username;
	}

	/**
	 * This method sets the username to use to access the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param username This parameter contains the username to use to access the device.
	 * @throws NullPointerException if the username is null.
	 */
	public void setUsername(String username)
	{
		if(username==null) throw new NullPointerException();
		if(InputValidator.objectsEqual((Object)this.username,(Object)username)==false)
		{
			this.username=username;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for username entry for this object.
	 * @return String This method returns the config name for username entry for this object.
	 */
	public static String getUsernameKey() { return usernameKey; }

	/**
	 * This method gets the password for the username to access the device.
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * This method sets the password for the username to access the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param password This parameter contains the password for the username to access the device.
	 * @throws NullPointerException if the password is null.
	 */
	public void setPassword(String password)
	{
		if(password==null) throw new NullPointerException();
		if(InputValidator.objectsEqual((Object)this.password,(Object)password)==false)
		{
			this.password=password;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for password entry for this object.
	 * @return String This method returns the config name for password entry for this object.
	 */
	public static String getPasswordKey() { return passwordKey; }

	/**
	 * This method gets the port # to access the device.
	 */
	public int getPort()
	{
		return port;
	}

	/**
	 * This method sets the port # to access the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param port This parameter contains the port # to access the device.
	 */
	public void setPort(int port)
	{
		if(this.port!=port)
		{
			this.port=port;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for port entry for this object.
	 * @return String This method returns the config name for port entry for this object.
	 */
	public static String getPortKey() { return portKey; }

	/**
	 * This method gets the flag whether to use TLS to access the device.
	 */
	public boolean isTls()
	{
		return tls;
	}

	/**
	 * This method sets the flag whether to use TLS to access the device.
	 * It is normally called directly by the calling object.
	 * It sets the modified variable in the object to true.
	 * @param tls This parameter contains the flag whether to use TLS to access the device.
	 */
	public void setTls(boolean tls)
	{
		if(this.tls!=tls)
		{
			this.tls=tls;
			propagateModified();
		}
	}

	/**
	 * This method gets the config name for tls entry for this object.
	 * @return String This method returns the config name for tls entry for this object.
	 */
	public static String getTlsKey() { return tlsKey; }
}
