/*
 * Builds endpoint check objects: createCheck maps a category string, compared without regard to
 * case, to one of thirteen nested EndpointAttribute subclasses and returns null for anything else.
 * Each subclass declares its attribute names as constants and an instance array of AttributeValue
 * entries. Its constructor installs that array as values, along with the category, the name stored
 * as endpointId, and a sequence number. Sequence numbers come from one shared static counter, so
 * every check built in the process draws from a single ascending series. Several subclasses
 * override formatAttributeValue to turn raw values into display text, such as a count of seconds
 * into whole days.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

/**
 *	CheckFactory
 * 	Creates the endpoint attribute set for each check category.
 */
public class CheckFactory {
	
	/**
	 * Shared by every check class and never reset here; it holds the next sequence number to hand
	 * out, starting at 0. Because it is public, any code that changes it shifts the numbers of
	 * later checks.
	 */
	public static int instanceCount = 0;
		
	public static int nextInstanceId() {
		// Post-increment returns the current count and then bumps it, so the first check gets 0,
		// the second 1, and so on.
		return instanceCount++;
	}

	/**
	* Factory method for creating checks
	* @param category The name of the attribute set.
	* @param name the name of the check.
	* @return an attribute set which defines the check, or null for an unknown category.
	*/	
	public static EndpointAttribute createCheck(String category, String name)
	{
		// A null category throws NullPointerException here, because equalsIgnoreCase is called on
		// it. Matching ignores case, so "AV", "av" and "Av" all build an AntiVirusCheck, and the
		// first matching branch wins.
		if(category.equalsIgnoreCase("file"))
			return new FileCheck(category, name);
		else if(category.equalsIgnoreCase("av"))
			return new AntiVirusCheck(category, name);
		else if(category.equalsIgnoreCase("as"))
			return new AntiSpywareCheck(category, name);
		else if(category.equalsIgnoreCase("nac"))
			return new NacCheck(category, name);
		else if(category.equalsIgnoreCase("registry"))
			return new RegistryCheck(category, name);
		else if(category.equalsIgnoreCase("os"))
			return new OperatingSystemCheck(category, name);
		else if(category.equalsIgnoreCase("process"))
			return new ProcessCheck(category, name);
		else if(category.equalsIgnoreCase("application"))
			return new ApplicationCheck(category, name);
		else if(category.equalsIgnoreCase("fw"))
			return new FirewallCheck(category, name);
		else if(category.equalsIgnoreCase("vlan"))
			return new VlanCheck(category, name);
		else if(category.equalsIgnoreCase("policy"))
			return new PolicyCheck(category, name);
		else if(category.equalsIgnoreCase("device"))
			return new DeviceCheck(category, name);
		else if(category.equalsIgnoreCase("anyconnect"))
			return new AnyConnectCheck(category, name);
		// Unknown categories return null without drawing a sequence number, so callers must check
		// for null before using the result.
		return null;
	}

	/**
	 * Factory method
	 * @param category the category/type of check
	 * @param type name of the check to instantiate.
	 * @return an endpointattributeset which defines the check.
	 */	
	public static EndpointAttribute createCheckByType(String category, String type)
	{	
		// The type argument simply becomes the check's name (its endpointId); no separate lookup
		// by type takes place.
		return createCheck(category, type);
	}

	// Class definitions
	public static class FirewallCheck extends EndpointAttribute
	{
		public static final String DESCRIPTION = "description";
		public static final String VERSION = "version";

		/**
		 * Instance field initializers run before the constructor body, so this array, with each
		 * entry given this check as its last argument, already exists when the constructor assigns
		 * it to values. Each check therefore has its own array and its own AttributeValue objects.
		 */
		EndpointAttribute.AttributeValue[] firewallAttributes =
			{
				new EndpointAttribute.AttributeValue("exists", "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(VERSION, "", "", "version", "", this),
				new EndpointAttribute.AttributeValue(DESCRIPTION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue("enabled", "", "", "string", "", this),
		};

		FirewallCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = firewallAttributes;
			// Taken last, after category, endpointId and values are set; each construction uses
			// exactly one number from the shared counter.
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
		public String formatAttributeValue(EndpointAttribute.AttributeValue attr)
		{
			// Only the description attribute goes through getDisplayValue; every other firewall
			// attribute returns its raw value field unchanged.
			if(attr.getName().equals(DESCRIPTION))
			{		
				return attr.getDisplayValue();
			}
			else return attr.value;	
		}
	}

	/**
	 * File check whose lastmodified value is converted from seconds to whole days for display.
	 */
	public static class FileCheck extends EndpointAttribute
	{
		public static final String PATH = "path";
		public static final String LAST_MODIFIED = "lastmodified";
		public static final String CRC32 = "crc32";

		EndpointAttribute.AttributeValue[] fileAttributes=
			{
				new EndpointAttribute.AttributeValue("exists", "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(PATH, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(LAST_MODIFIED, "", "", "integer", "", this),
				new EndpointAttribute.AttributeValue(CRC32, "", "", "hex", "", this),
		};			

		FileCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = fileAttributes;
			this.sequence = nextInstanceId();
		}

		public Object clone() {
			return super.clone();
		}

		public String formatAttributeValue(EndpointAttribute.AttributeValue attr)
		{
			// Only a non-empty lastmodified value is converted; a null or empty value falls to the
			// else branch and is returned as it is.
			if (attr.getName().equals(LAST_MODIFIED) && (attr.value != null) && attr.value.length() > 0) {
				try {
					Integer secondsSinceModified = new Integer(attr.value);
					// Integer division truncates toward zero: "172800" gives 2, "100000" gives 1,
					// and "-90000" gives -1.
					int daysSinceModified = secondsSinceModified.intValue() / 86400;
					String modificationDays = "" +  daysSinceModified;
					return modificationDays;
				}
				catch (Exception e) {
					// Text that is not a decimal int, such as "abc" or a number beyond the int
					// range, makes the Integer constructor throw, and the raw string is shown
					// instead of a day count.
					return attr.value;
				}
			}
			else
				return attr.value;
		}
	}

	/**
	 * Registry check; it does not override formatAttributeValue.
	 */
	public static class RegistryCheck extends EndpointAttribute
	{
		public static final String HIVE_CLASSES_ROOT = "HKEY_CLASSES_ROOT";
		public static final String HIVE_CURRENT_USER = "HKEY_CURRENT_USER";
		public static final String HIVE_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
		public static final String HIVE_USERS = "HKEY_USERS";
		public static final String HIVE_CURRENT_CONFIG = "HKEY_CURRENT_CONFIG";
		public static final String TYPE_DWORD = "dword";
		public static final String TYPE_STRING = "string";
		public static final String PATH = "path";
		public static final String TYPE = "type";
		public static final String VALUE = "value";

		/**
		 * All four entries carry the type "string", value included; the hive and dword/string
		 * constants above are not placed in this array.
		 */
		EndpointAttribute.AttributeValue[] registryAttributes=
			{
				new EndpointAttribute.AttributeValue("exists", "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(PATH, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(TYPE, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(VALUE, "", "", "string", "", this),
		};

		RegistryCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = registryAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
	}

	public static class ProcessCheck extends EndpointAttribute
	{
		public static final String NAME = "name";

		/**
		 * Two entries, existence and process name, with no formatting override.
		 */
		EndpointAttribute.AttributeValue[] processAttributes=
			{
				new EndpointAttribute.AttributeValue("exists", "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(NAME, "", "", "string", "", this),
		};		

		ProcessCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = processAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
	}
	public static class ApplicationCheck extends EndpointAttribute
	{
		public static final String CLIENT_TYPE = "clienttype";

		/**
		 * A single clienttype entry; ApplicationCheck has no exists attribute.
		 */
		EndpointAttribute.AttributeValue[] applicationAttributes=
			{
				new EndpointAttribute.AttributeValue(CLIENT_TYPE, "", "", "string", "", this),
		};

		ApplicationCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = applicationAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
	}
	/**
	 * VLAN matching check (ID, Type).
	 */
	public static class VlanCheck extends EndpointAttribute 
	{

		public static final String ID = "id";
		public static final String TYPE = "type";

		/**
		 * The id entry is typed "integer" and the type entry "string".
		 */
		EndpointAttribute.AttributeValue[] vlanAttributes=
			{
				new EndpointAttribute.AttributeValue(ID, "", "", "integer", "", this),
				new EndpointAttribute.AttributeValue(TYPE, "", "", "string", "", this),
		};

		VlanCheck(String category, String name) 
		{
			this.category = category;
			this.endpointId = name;
			this.values = vlanAttributes;
			this.sequence = nextInstanceId();
		}

		public Object clone() {
			return super.clone();
		}
	}
	/**
	 * Policy location check.
	 */
	public static class PolicyCheck extends EndpointAttribute
	{
		public static final String LOCATION = "location";

		/**
		 * A single location entry, typed "string".
		 */
		EndpointAttribute.AttributeValue[] policyAttributes=
			{
				new EndpointAttribute.AttributeValue(LOCATION, "", "", "string", "", this),
		};

		PolicyCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = policyAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
	}	
	public static class NacCheck extends EndpointAttribute
	{
		public static final String STATUS = "status";

		/**
		 * A single status entry, typed "string".
		 */
		EndpointAttribute.AttributeValue[] nacAttributes=
			{
				new EndpointAttribute.AttributeValue(STATUS, "", "", "string", "", this),
		};

		NacCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = nacAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
	}
	public static class AntiVirusCheck extends EndpointAttribute
	{
		public static final String DESCRIPTION = "description";
		public static final String VERSION = "version";
		public static final String LAST_UPDATE = "lastupdate";

		/**
		 * Holds the same five attributes, in the same order, as AntiSpywareCheck; lastupdate is
		 * typed "integer" and is turned into days by formatAttributeValue below.
		 */
		EndpointAttribute.AttributeValue[] antiVirusAttributes=
			{
				new EndpointAttribute.AttributeValue("exists", "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(DESCRIPTION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(VERSION, "", "", "version", "", this),
				new EndpointAttribute.AttributeValue(LAST_UPDATE, "", "", "integer", "", this),
				new EndpointAttribute.AttributeValue("activescan", "", "", "string", "", this),
		};	

		AntiVirusCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = antiVirusAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
		public String formatAttributeValue(EndpointAttribute.AttributeValue attr)
		{
			// The lastupdate test runs first, so a value such as "259200" becomes "3". A null or
			// empty lastupdate skips to the description test, fails it, and is returned raw.
			if (attr.getName().equals(LAST_UPDATE) && (attr.value != null) && attr.value.length() > 0) {
				try {
					Integer secondsSinceModified = new Integer(attr.value);
					int daysSinceModified = secondsSinceModified.intValue() / 86400;
					String modificationDays = "" +  daysSinceModified;
					return modificationDays;
				}
				catch (Exception e) {
					// A lastupdate that does not parse as an int is shown unchanged.
					return attr.value;
				}
			}
			else if(attr.getName().equals(DESCRIPTION))
			{
				// Description text goes through getDisplayValue rather than the raw value field.
				return attr.getDisplayValue();
			}
			else return attr.value;
		}
	}
	public static class AntiSpywareCheck extends EndpointAttribute
	{
		public static final String DESCRIPTION = "description";
		public static final String VERSION = "version";
		public static final String LAST_UPDATE = "lastupdate";

		EndpointAttribute.AttributeValue[] antiSpywareAttributes=
			{
				new EndpointAttribute.AttributeValue("exists", "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(DESCRIPTION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(VERSION, "", "", "version", "", this),
				new EndpointAttribute.AttributeValue(LAST_UPDATE, "", "", "integer", "", this),
				new EndpointAttribute.AttributeValue("activescan", "", "", "string", "", this),
		};	

		AntiSpywareCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = antiSpywareAttributes;
			this.sequence = nextInstanceId();
		}
		public Object clone() {
			return super.clone();
		}
		public String formatAttributeValue(EndpointAttribute.AttributeValue attr)
		{
			// Mirrors AntiVirusCheck.formatAttributeValue: lastupdate seconds become whole days,
			// description goes through getDisplayValue, and anything else is returned raw.
			if (attr.getName().equals(LAST_UPDATE) && (attr.value != null) && attr.value.length() > 0) {
				try {
					Integer secondsSinceModified = new Integer(attr.value);
					int daysSinceModified = secondsSinceModified.intValue() / 86400;
					String modificationDays = "" +  daysSinceModified;
					return modificationDays;
				}
				catch (Exception e) {
					return attr.value;
				}
			}
			else if(attr.getName().equals(DESCRIPTION))
			{
				return attr.getDisplayValue();
			}
			else return attr.value;	
		}
	}
	public static class OperatingSystemCheck extends EndpointAttribute
	{
		public static final String VERSION = "version";
		public static final String SERVICE_PACK = "servicepack";
		/**
		 * Hotfix is stored with type "array" and servicepack with type "version", while the
		 * version attribute itself is a plain "string".
		 */
		public static final String HOTFIX = "hotfix";

		// define the os check data
		EndpointAttribute.AttributeValue[] osAttributes = 
			{
				new EndpointAttribute.AttributeValue(VERSION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(SERVICE_PACK, "", "", "version", "", this),
				new EndpointAttribute.AttributeValue(HOTFIX, "", "", "array", "", this)
		};
			
		OperatingSystemCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = osAttributes;
			this.sequence = nextInstanceId();
		}
		
		public Object clone() 
		{
			return super.clone();
		}
	}
		
	/**
	 * Device check with eleven attributes and no formatting override.
	 */
	public static class DeviceCheck extends EndpointAttribute
	{
		public static final String HOSTNAME = "hostname";
		public static final String MAC = "MAC";
		public static final String PORT = "port";
		public static final String PROTECTION = "protection";
		public static final String PROTECTION_VERSION = "protection_version";
		public static final String PROTECTION_EXTENSION = "protection_extension";
		public static final String ID = "id";
		public static final String TCP4_PORT = "tcp4port";
		public static final String UDP4_PORT = "udp4port";
		public static final String TCP6_PORT = "tcp6port";
		public static final String UDP6_PORT = "udp6port";
		public static final String[] PROTECTION_TYPES = {"none","cache cleaner","secure desktop"};
		
		/**
		 * Eleven entries: MAC, port and the four tcp/udp port lists are typed "array", and the
		 * rest are "string". The MAC name is upper case, while every other name here is lower
		 * case.
		 */
		EndpointAttribute.AttributeValue[] deviceAttributes =
			{
				new EndpointAttribute.AttributeValue(HOSTNAME, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(MAC, "", "", "array", "", this),
				new EndpointAttribute.AttributeValue(PORT, "", "", "array", "", this),
				new EndpointAttribute.AttributeValue(PROTECTION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(PROTECTION_VERSION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(PROTECTION_EXTENSION, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(ID, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(TCP4_PORT, "", "", "array", "", this),
				new EndpointAttribute.AttributeValue(UDP4_PORT, "", "", "array", "", this),
				new EndpointAttribute.AttributeValue(TCP6_PORT, "", "", "array", "", this),
				new EndpointAttribute.AttributeValue(UDP6_PORT, "", "", "array", "", this)
		};
		
		DeviceCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = deviceAttributes;
			this.sequence = nextInstanceId();
		}
	}
	public static class AnyConnectCheck extends EndpointAttribute
	{
		// Names of the AnyConnect attributes
		public static final String CLIENT_VERSION = "clientversion";
		public static final String PLATFORM = "platform";
		public static final String PLATFORM_VERSION = "platformversion";
		public static final String DEVICE_TYPE = "devicetype";
		public static final String DEVICE_UNIQUE_ID = "deviceuniqueid";	
		public static final String MAC_ADDRESS = "macaddress";
		                      
		/**
		 * Types differ by entry: clientversion and platformversion are "version", deviceuniqueid
		 * is "caseless", macaddress is "generic_array", and the rest are "string".
		 */
		EndpointAttribute.AttributeValue[] anyConnectAttributes=
			{
				new EndpointAttribute.AttributeValue(CLIENT_VERSION, "", "", "version", "", this),
				new EndpointAttribute.AttributeValue(PLATFORM, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(PLATFORM_VERSION, "", "", "version", "", this),
				new EndpointAttribute.AttributeValue(DEVICE_TYPE, "", "", "string", "", this),
				new EndpointAttribute.AttributeValue(DEVICE_UNIQUE_ID, "", "", "caseless", "", this),
				new EndpointAttribute.AttributeValue(MAC_ADDRESS, "", "", "generic_array", "", this),
		};
				
		AnyConnectCheck(String category, String name)
		{
			this.category = category;
			this.endpointId = name;
			this.values = anyConnectAttributes;
			this.sequence = nextInstanceId();
		}
	}
}
