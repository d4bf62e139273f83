package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.Parsable;

import java.util.TreeMap;

/**
 * This class contains the entries for a InterfaceSettings collection.
 * It contains a various fields that is associated with different Sensor settings.
 * <P>
 * The <B>InterfaceSettings</B> class implements the following interfaces/base classes:
 * <UL>
 * <LI><B>Parsable</B>: This is the parse interface. It is also declared in <B>IDSObject</B>
 * and needs to be implemented.</LI>
 * </UL>
 */
public class InterfaceSettings implements Parsable
{
	/**
	 * This field contains the config key for a default item to resolve
	 * the default interface to use in this set.
	 */
	private static final String		defaultInterfaceKey="interface^in";

	/**
	 * This field contains the config root container the parse is contained in.
	 */
	private ConfigManager	configRoot;
	/**
	 * This field contains the xpath into the config container where the parse to contained in.
	 */
	private String					xPath;

	/**
	 * This field contains the typedef to use to validate the name in the configuration.
	 */
	private TextSetting				nameTypedef;
	/**
	 * This field contains the typedef to use to validate the value in the configuration.
	 */
	private TextSetting				valueTypedef;
	/**
	 * This field contains the typedef to use to validate the type in the configuration.
	 */
	private TextSetting				typeTypedef;
	/**
	 * This field contains a Map of all the interfaces valued labels.
	 */
	private TreeMap					interfaces;
	/**
	 * This field contains the default interface to use in all formatting functions.
	 */
	private String				defaultInterface;

	/**
	 * This method creates a <B>InterfaceSettings</B> object with the specified configuration settings.
	 * Parse() can then be called to automatically parse the information from the config information.
	 * @param cm Config file to use to validate.
	 * @param key Key to use to populate these items under.
	 * @throws NullPointerException If one of the parameters is null.
	 */
	public InterfaceSettings(ConfigManager cm,String key)
	{
		// Save settings
		if(cm==null||key==null) throw new NullPointerException();
		// Nothing is read here; parse() must run before any validate or getter call returns real
		// data.
		configRoot=cm;
		xPath=key;
	}

	/**
	 * This method parses the configuration file for the config values.
	 * @throws Exception if problems occur during the creation of this Object.
	 */
	public void parse() throws Exception
	{
		// Cross reference values and typedef to build validations
		final MapData	data=(MapData)configRoot.getWorkingRoot().findItem(xPath);

		// Load typedefs with partial paths just to shrink the String length
		nameTypedef=(TextSetting)data.getMemberType(InterfaceAccessEntry.getInterfaceNameKey());
		// The value and type typedefs come from the entries' members under these keys, while the
		// name typedef comes from the member type.
		valueTypedef=(TextSetting)data.getMemberType(InterfaceAccessEntry.getPreAclKey());
		typeTypedef=(TextSetting)data.getMemberType(InterfaceAccessEntry.getPostAclKey());
		// Need to get all interfaces from EnumType and resolve to Maps with <guiname,value> entries
		final EnumType	intfTest=(EnumType)data.getMemberType(InterfaceAccessEntry.getDirectionKey());
		// resolve data in typedef
		interfaces=intfTest.getValuesByGuiName();
		// Must run after interfaces is filled, because its fallback reads the first map entry.
		resolveDefaultInterface();
	}
	
	/**
	 * This private helper method resolves the default interface returned by getDefaultInterface().
	 * @throws Exception if problems occur during the parsing and resolution of this Object.
	 */
	private void resolveDefaultInterface() throws Exception
	{
		// Find default entry in parse root
		MapData.MapEntry	intElement;
		
		// Must have at least 1 default member
		final MapData	intFields=(MapData)configRoot.getWorkingRoot().findItem(xPath);
		// The first existing entry supplies the default; when the collection is empty, an entry is
		// built from the fixed default key so a default can still be read.
		if(intFields.size()>0) intElement=(MapData.MapEntry)intFields.iterator2().next();
		else
		{
			intElement=(MapData.MapEntry)intFields.createItem(defaultInterfaceKey);
		}
		
		final VariableItem	find=(VariableItem)intElement.getKeyData().findItem(InterfaceAccessEntry.getDirectionKey());
		defaultInterface=find.getDefaultValueText();
		// With no default text in the config, the value of the first GUI name in sorted order is
		// used; an empty interface map makes firstKey() throw NoSuchElementException.
		if(defaultInterface==null)
		{
			final String	key=(String)interfaces.firstKey();
			defaultInterface=(String)interfaces.get(key);
		}
	}

	/**
	 * This method validates a name (interface name) against the Typedef.
	 * If the Typedef List is null the name will automatically validate to true.
	 * @param name Interface name in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the name is okay.
	 */
	public String validateName(String name)
	{
		// Before parse() the typedef field is still null.
		return Sensor.validateTypedef(nameTypedef,name);
	}

	/**
	 * This method validates an interface value against the Typedef.
	 * If the Typedef List is null the name will automatically validate to true.
	 * @param value Interface value in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the value is okay.
	 */
	public String validateValue(String value)
	{
		return Sensor.validateTypedef(valueTypedef,value);
	}

	/**
	 * This method validates type against the Typedef.
	 * If the Typedef List is null the type will automatically validate to true.
	 * @param type Interface type in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the type is okay.
	 */
	public String validateType(String type)
	{
		return Sensor.validateTypedef(typeTypedef,type);
	}

	/**
	 * This method is used to get the interface values to build a display for an Enum
	 * combo box.
	 * @return TreeMap This returned TreeMap contains a Map of all the interfaces valued labels.
	 */
	public TreeMap getInterfaces()
	{
		return interfaces;
	}

	/**
	 * This method is used to get the default interface label to use to show in a GUI.
	 * @return String This returned String contains the default interface label to use to show in a GUI.
	 */
	public String getDefaultInterface()
	{
		return defaultInterface;
	}
}
