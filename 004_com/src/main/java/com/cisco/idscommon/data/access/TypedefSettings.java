package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.Parsable;

/**
 * This public class is used to contain typedef settings in the config file.
 * It is used to get the values, but mainly is here to parse the UserProfile collection to
 * build the typedef for the configuration parameters of the user profile.
 * <P>
 * This <B>TypedefSettings</B> class implements the following interface:
 * <UL>
 * <LI><B>Parsable</B>: This is the parse interface.  It is implemented to pull out values from the
 * configuration file and put them into the internal structures.</LI>
 * </UL>
 */
public class TypedefSettings implements Parsable
{

	/**
	 * This field contains the config root container the parse is contained in.
	 */
	private ConfigManager	configRoot;
	/**
	 * This field contains the xpath into the config container where the parse to contained in.
	 */
	private String					xPath;

	/**
	 * This field contains the typedef to use to validate the key in the configuration.
	 */
	private TextSetting				keyTypedef;
	/**
	 * This field contains the typedef to use to validate the value in the configuration.
	 */
	private TextSetting				valueTypedef;
	/**
	 * This field contains the typedef to use to validate the type in the configuration.
	 */
	private TextSetting				typeTypedef;
	/**
	 * This field contains the typedef to use to validate the scope in the configuration.
	 */
	private TextSetting				scopeTypedef;

	/**
	 * This constructor saves the config root and the xpath for a later parse().
	 * @param cm Config file to use to validate.
	 * @param key Key to use to populate these items under.
	 * @throws NullPointerException If one of the parameters is null.
	 */
	public TypedefSettings(ConfigManager cm,String key)
	{
		// Save settings
		if(cm==null||key==null) throw new NullPointerException();
		// Nothing is read here; parse() must run before the validators have typedefs to check
		// against.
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
		keyTypedef=(TextSetting)data.getMemberType(UserProfile.getProfileNameKey());
		// The generic names map onto user profile fields: key to profile name, value to username,
		// type to password, scope to enable password.
		valueTypedef=(TextSetting)data.getMemberType(UserProfile.getUsernameKey());
		typeTypedef=(TextSetting)data.getMemberType(UserProfile.getPasswordKey());
		scopeTypedef=(TextSetting)data.getMemberType(UserProfile.getEnablePasswordKey());
	}

	/**
	 * This method is used to validate the key against the Typedef.
	 * If the Typedef List is null the name will automatically validate to true.
	 * @param key Key name in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the name is okay.
	 */
	public String validateKey(String key)
	{
		// Before parse() the typedef field is still null.
		return Sensor.validateTypedef(keyTypedef,key);
	}

	/**
	 * This method is used to validate the value against the Typedef.
	 * If the Typedef List is null the value will automatically validate to true.
	 * @param value Key value in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the value is okay.
	 */
	public String validateValue(String value)
	{
		return Sensor.validateTypedef(valueTypedef,value);
	}

	/**
	 * This method is used to validate the type against the Typedef.
	 * If the Typedef List is null the type will automatically validate to true.
	 * @param type Key type in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the type is okay.
	 */
	public String validateType(String type)
	{
		return Sensor.validateTypedef(typeTypedef,type);
	}

	/**
	 * This method is used to validate the scope against the Typedef.
	 * If the Typedef List is null the scope will automatically validate to true.
	 * @param scope User profile Key Scope in String format.
	 * @return  String The returned String contains the error message or NULL
	 * if the scope is okay.
	 */
	public String validateScope(String scope)
	{
		return Sensor.validateTypedef(scopeTypedef,scope);
	}
}
