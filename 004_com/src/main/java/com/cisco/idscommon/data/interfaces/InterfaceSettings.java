/*
 * Builds typed setting descriptors for physical interfaces, inline interfaces, bypass mode and
 * interface notifications from the typedef document of the sensor's "interface" component. parse
 * looks up each named typedef and casts it to RangedData or ChoiceSetting. It then takes one
 * ValueEntry per field name and wraps it in a ConfigItem, ChoiceItem, EnumItem or RangeItem. The
 * getters only return these cached wrappers, so each returns null until parse has run. parse needs
 * an owner chain whose root is a Sensor. generateDelta and generateDelete do nothing here.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.RangedData;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.signature.ChoiceItem;
import com.cisco.idscommon.data.signature.ConfigItem;
import com.cisco.idscommon.data.signature.EnumItem;
import com.cisco.idscommon.data.signature.RangeItem;

// This class is a convenient grouping of settings for:
//   * The physical interface.
//   * The inline interface.
//   * The bypass mode.
//   * The interface notifications.

public class InterfaceSettings extends IDSObject
{
  // Paths for the various objects.
	public static final String PHYSICAL_INTERFACE_MAP = "PhysicalInterfaceMap";
	/**
	 * Capitalized constants name typedefs, while lower-case ones are field keys looked up inside a
	 * typedef; the two map-name keys pick the key item of each map typedef.
	 */
	public static final String PHYSICAL_INTERFACE_MAP_NAME = "name";
	public static final String PHYSICAL_INTERFACE = "PhysicalInterface";
	/**
	 * Prefix for items under a physical interface entry in the working config; other classes join
	 * it with SUBINTERFACE_TYPE, but parse does not use it.
	 */
	public static final String PHYSICAL_INTERFACE_PATH = "physical-interface/";
	public static final String PHYSICAL_INTERFACE_DESCRIPTION = "description";
	public static final String ADMIN_STATE = "admin-state";
	public static final String DUPLEX = "duplex";
	public static final String SPEED = "speed";
	public static final String MEDIA_TYPE = "media-type";
	public static final String ALT_TCP_RESET_INTERFACE = "alt-tcp-reset-interface";
	public static final String SUBINTERFACE_TYPE = "subinterface-type";
	public static final String INLINE_INTERFACE_MAP = "InlineInterfaceMap";
	public static final String INLINE_INTERFACE_MAP_NAME = "name";
	public static final String INLINE_INTERFACE = "InlineInterface";
	/**
	 * Prefix joined with INTERFACE1, INTERFACE2 and INLINE_INTERFACE_DESCRIPTION by
	 * InlineInterfacePair.loadFromSubinterface to reach its fields.
	 */
	public static final String INLINE_INTERFACE_PATH = "inline-interface/";
	public static final String INLINE_INTERFACE_DESCRIPTION = "description";
	public static final String INTERFACE1 = "interface1";
	public static final String INTERFACE2 = "interface2";
	public static final String BYPASS_MODE = "BypassMode";
	public static final String BYPASS_MODE_KEY = "bypass-mode";
	public static final String INTERFACE_NOTIFICATIONS = "InterfaceNotifications";
	public static final String MISSED_PERCENTAGE_THRESHOLD = "missed-percentage-threshold";
	public static final String NOTIFICATION_INTERVAL = "notification-interval";
	public static final String IDLE_INTERFACE_DELAY = "idle-interface-delay";

  // Physical fields
  private ConfigItem physicalName;
  /**
   * Every descriptor field is null until parse assigns it.
   */
  private ChoiceItem adminState;
  private EnumItem mediaType;
  private EnumItem duplex;
  private EnumItem speed;
  private ConfigItem physicalDescription;
  private ConfigItem altTcpResetInterface;
  
	// Inline fields
	private ConfigItem inlineInterfaceName;
	private ConfigItem interface1;
	private ConfigItem interface2;
	private ConfigItem inlineDescription;
	
	// Bypass Mode
	private EnumItem bypassMode;
	
	// Interface Notifications
	private RangeItem missedPercentageThreshold;
	private RangeItem notificationInterval;
	private RangeItem idleInterfaceDelay;
  
  public InterfaceSettings(IDSObject owner)
  {
    super(owner);
  }
  
  /**
   * Parses the typedefs of the interface component into setting items.
   */
  public void parse() throws Exception
  {
		// Parse variables
    ConfigManager si;
    // The component is found through the root, so this object must already hang under a Sensor; a
    // missing component aborts parse before any field is set.
    si = ((Sensor)getRoot()).getComponentIdconf("interface");
    if (si == null)
      throw new IllegalArgumentException();
    
		// Every descriptor is built from this typedef document, not from the working configuration
		// values.
		TypedefRegistry typedef = si.getTypedefDocument();

		// Parse the physical names
		RangedData pnm = (RangedData) typedef.getTypedef(PHYSICAL_INTERFACE_MAP);
		// The key item of the physical interface map typedef supplies the descriptor for interface
		// names.
		ValueEntry ve = pnm.getItem(PHYSICAL_INTERFACE_MAP_NAME);
    physicalName = new ConfigItem(typedef, ve);
		
		// Load the common physical interface fields.
		ChoiceSetting cs = (ChoiceSetting) typedef.getTypedef(PHYSICAL_INTERFACE);
		// One ChoiceSetting serves several fields; the wrapper class picked per field decides how
		// it is treated, with a choice for admin state and enums for duplex, speed and media type.
		ve = cs.getItem(ADMIN_STATE);
		adminState = new ChoiceItem(typedef, ve);
		ve = cs.getItem(DUPLEX);
		duplex = new EnumItem(typedef, ve);
		ve = cs.getItem(SPEED);
		speed = new EnumItem(typedef, ve);
		ve = cs.getItem(MEDIA_TYPE);
		mediaType = new EnumItem(typedef, ve);
		ve = cs.getItem(PHYSICAL_INTERFACE_DESCRIPTION);
		physicalDescription = new ConfigItem(typedef, ve);
		ve = cs.getItem(ALT_TCP_RESET_INTERFACE);
		altTcpResetInterface = new ConfigItem(typedef, ve);
		
		// Load the inline interface object.
		pnm = (RangedData) typedef.getTypedef(INLINE_INTERFACE_MAP);
		// pnm is reused for the inline map once the physical name descriptor has been built from
		// its earlier value.
		ve = pnm.getItem(INLINE_INTERFACE_MAP_NAME);
		inlineInterfaceName = new ConfigItem(typedef, ve);
		
		// Load the inline interface fields.
		cs = (ChoiceSetting) typedef.getTypedef(INLINE_INTERFACE);
		ve = cs.getItem(INLINE_INTERFACE_DESCRIPTION);
		inlineDescription = new ConfigItem(typedef, ve);
		ve = cs.getItem(INTERFACE1);
		interface1 = new ConfigItem(typedef, ve);
		ve = cs.getItem(INTERFACE2);
		interface2 = new ConfigItem(typedef, ve);
		
		// Bypass mode skips the ValueEntry lookup; its EnumItem is built straight from the typedef
		// name and key, with an empty string as the last argument.
		bypassMode = new EnumItem(typedef, BYPASS_MODE, BYPASS_MODE_KEY, "");
		
		cs = (ChoiceSetting) typedef.getTypedef(INTERFACE_NOTIFICATIONS);
		ve = cs.getItem(MISSED_PERCENTAGE_THRESHOLD);
		// The three notification settings all come from the InterfaceNotifications typedef as
		// RangeItem wrappers.
		missedPercentageThreshold = new RangeItem(typedef, ve);
		ve = cs.getItem(NOTIFICATION_INTERVAL);
		notificationInterval = new RangeItem(typedef, ve);
		ve = cs.getItem(IDLE_INTERFACE_DELAY);
		idleInterfaceDelay = new RangeItem(typedef, ve);
  }
  
  //
	// Get physical interface objects
	//
	public ConfigItem getPhysicalName()
	{
		return physicalName;
	}
  
  public ChoiceItem getAdminState()
  {
    return adminState;
  }
  
  public EnumItem getMediaType()
  {
    return mediaType;
  }
  
  public EnumItem getDuplex()
  {
    return duplex;
  }
  
  public EnumItem getSpeed()
  {
    return speed;
  }
  
  public ConfigItem getPhysicalDescription()
  {
    return physicalDescription;
  }
  
  public ConfigItem getAltTcpResetInterface()
  {
    return altTcpResetInterface;
  }
  
  //
  // Get Bypass objects.
  //
  public EnumItem getBypassMode()
  {
    return bypassMode;
  }
	
	//
	// Get Interface Notification objects.
	//
	public RangeItem getMissedPercentageThreshold()
  {
    return missedPercentageThreshold;
  }
  
  public RangeItem getNotificationInterval()
  {
    return notificationInterval;
  }
  
  public RangeItem getIdleInterfaceDelay()
  {
    return idleInterfaceDelay;
  }


  //
  // These methods are required to extend IDSObject.
  //
  public void generateDelta(IDSObject old)
  {
  }

  /**
   * Both required overrides are empty, so this object generates no delta or delete itself.
   */
  public void generateDelete()
  {
  }
}
