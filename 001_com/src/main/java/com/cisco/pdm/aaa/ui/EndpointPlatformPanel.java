/*
 * Builds the form of platform conditions for an endpoint: client version, platform, platform
 * version, device type, device unique ID and, when the device reports feature 244, a MAC address
 * pool. Each condition is an OptionalAttributeField that pairs a check box, an operator combo and
 * a value control. setConditions adds the non-null ones to this form, and validateConditions later
 * runs their validate methods. setupControls then wires listeners so that checking the platform
 * box or picking a different OS calls updateDevices, which reloads the device type list from
 * DEVICE_IDS_BY_OS and enables or clears the dependent check boxes. Three conditions override
 * validate with their own input rules.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

class EndpointPlatformPanel extends EndpointConditionPanel
{
	/**
	 * These are raw OS identifiers. They are the items stored in the platform combo, the keys of
	 * OS_DISPLAY_NAMES and DEVICE_IDS_BY_OS, and the values updateDevices compares against.
	 */
	static final String APPLE_IOS = "apple-ios";
	static final String ANDROID = "android";
	static final String MAC_INTEL = "mac-intel";
	static final String MAC_POWERPC = "mac-powerpc";
	static final String WINDOWS = "win";
	static final String WINDOWS_MOBILE = "win-mobile";
	static final String LINUX = "linux";
	static final String LINUX_64 = "linux-64";
	static final String WEBOS = "webos";
	static final String BLACKBERRY = "blackberry";

	/**
	 * These labels are for display only: MappedListCellRenderer draws them, but getSelectedItem
	 * still returns the raw identifier, for example MAC_INTEL rather than its label.
	 */
	static final Map<String, String> OS_DISPLAY_NAMES = new HashMap<String, String>();
	static
	{
		OS_DISPLAY_NAMES.put(APPLE_IOS, "Apple iOS");
		OS_DISPLAY_NAMES.put(ANDROID, "Android");
		OS_DISPLAY_NAMES.put(MAC_INTEL, "Mac OS X (i386)");
		OS_DISPLAY_NAMES.put(MAC_POWERPC, "Mac OS X (PowerPC)");
		OS_DISPLAY_NAMES.put(WINDOWS, "MS Windows");
		OS_DISPLAY_NAMES.put(WINDOWS_MOBILE, "MS Windows-Mobile");
		OS_DISPLAY_NAMES.put(LINUX, "Linux");
		OS_DISPLAY_NAMES.put(LINUX_64, "Linux (64-bit)");
		OS_DISPLAY_NAMES.put(WEBOS, "HP WebOS (Palm WebOS)");
		OS_DISPLAY_NAMES.put(BLACKBERRY, "Blackberry");
	}

	/**
	 * These device model identifiers fill the device type combo; each appears in exactly one of
	 * IPHONE_IPAD_IDS or SAMSUNG_IDS.
	 */
	static final String IPHONE_3G = "iPhone1,2";
	static final String IPHONE_3GS = "iPhone2,1";
	static final String IPHONE_4G_ATT = "iPhone3,1";
	static final String IPHONE_4G_VERIZON = "iPhone3,3";
	static final String IPHONE_4S = "iPhone4,1";
	static final String IPHONE_5G_ATT = "iPhone5,1";
	static final String IPHONE_5G_SPRINT = "iPhone5,2";
	static final String IPOD_2G = "iPod2,1";
	static final String IPOD_3G = "iPod3,1";
	static final String IPOD_4G = "iPod4,1";
	static final String IPAD_1G = "iPad1,1";
	static final String IPAD_2G_WIFI = "iPad2,1";
	static final String IPAD_2G_ATT = "iPad2,2";
	static final String IPAD_2G_VERIZON = "iPad2,3";
	static final String IPAD_3G_WIFI = "iPad3,1";
	static final String IPAD_3G_ATT = "iPad3,3";
	static final String IPAD_3G_VERIZON = "iPad3,2";
	static final String IPAD_4G = "iPad3,4";
    static final String IPAD_MINI = "iPad2,5";
    static final String SAMSUNG_GALAXY_S = "samsung GT-I9000";
    static final String SAMSUNG_GALAXY_S2 = "samsung GT-I9100";
    static final String SAMSUNG_GALAXY_TAB = "samsung GT-P1000N";
    static final String SAMSUNG_GALAXY_TAB2 = "samsung GT-P7300";


    /**
     * These are the labels the device type combo's renderer shows, keyed by the same identifiers
     * that DEVICE_IDS_BY_OS lists.
     */
    static final Map<String, String> DEVICE_DISPLAY_NAMES;
	static
	{
		DEVICE_DISPLAY_NAMES = new HashMap<String, String>();
		DEVICE_DISPLAY_NAMES.put(IPHONE_3G, "iPhone 3G");
		DEVICE_DISPLAY_NAMES.put(IPHONE_3GS, "iPhone 3GS");
		DEVICE_DISPLAY_NAMES.put(IPHONE_4G_ATT, "iPhone 4G AT&T");
		DEVICE_DISPLAY_NAMES.put(IPHONE_4G_VERIZON, "iPhone 4G Verizon");
		DEVICE_DISPLAY_NAMES.put(IPHONE_4S, "iPhone 4S");
		DEVICE_DISPLAY_NAMES.put(IPHONE_5G_ATT, "iPhone 5G AT&T");
		DEVICE_DISPLAY_NAMES.put(IPHONE_5G_SPRINT, "iPhone 5G Sprint or Verizon");
		DEVICE_DISPLAY_NAMES.put(IPOD_2G, "iPod 2G");
		DEVICE_DISPLAY_NAMES.put(IPOD_3G, "iPod 3G");
		DEVICE_DISPLAY_NAMES.put(IPOD_4G, "iPod 4G");
		DEVICE_DISPLAY_NAMES.put(IPAD_1G, "iPad 1G");
		DEVICE_DISPLAY_NAMES.put(IPAD_2G_WIFI, "iPad 2G WiFi");
		DEVICE_DISPLAY_NAMES.put(IPAD_2G_ATT, "iPad 2G AT&T");
		DEVICE_DISPLAY_NAMES.put(IPAD_2G_VERIZON, "iPad 2G Verizon");
		DEVICE_DISPLAY_NAMES.put(IPAD_3G_WIFI, "iPad 3G WiFi");
		DEVICE_DISPLAY_NAMES.put(IPAD_3G_ATT, "iPad 3G AT&T");
		DEVICE_DISPLAY_NAMES.put(IPAD_3G_VERIZON, "iPad 3G Verizon");
		DEVICE_DISPLAY_NAMES.put(IPAD_4G, "iPad 4G");
        DEVICE_DISPLAY_NAMES.put(IPAD_MINI, "iPad Mini");
        DEVICE_DISPLAY_NAMES.put(SAMSUNG_GALAXY_S, "Samsung Galaxy S");
        DEVICE_DISPLAY_NAMES.put(SAMSUNG_GALAXY_S2, "Samsung Galaxy S II");
        DEVICE_DISPLAY_NAMES.put(SAMSUNG_GALAXY_TAB, "Samsung Galaxy Tab");
        DEVICE_DISPLAY_NAMES.put(SAMSUNG_GALAXY_TAB2, "Samsung Galaxy Tab II");

	}

    /**
     * Client version and platform version get all six comparison operators; the platform, device
     * type, unique ID and MAC conditions get only = and !=.
     */
    final String[] EQUALITY_OPERATORS = new String[]
	{"=", "!="};
	final String[] COMPARISON_OPERATORS = new String[]
	{"=", "!=", "<", ">", "<=", ">="};

	/**
	 * This order is the platform combo's order. A DefaultComboBoxModel built from a non-empty
	 * array selects its first element, so ANDROID is the initial platform.
	 */
	static final String[] OS_OPTIONS = new String[]{ANDROID, APPLE_IOS, WINDOWS, WINDOWS_MOBILE,
			MAC_INTEL, MAC_POWERPC, LINUX, LINUX_64, BLACKBERRY};

	static final String[] IPHONE_IPAD_IDS = new String[]{IPHONE_3G, IPHONE_3GS, IPHONE_4G_ATT,
			IPHONE_4G_VERIZON, IPHONE_4S, IPHONE_5G_ATT, IPHONE_5G_SPRINT,
			IPOD_2G, IPOD_3G, IPOD_4G,
			IPAD_1G, IPAD_2G_WIFI, IPAD_2G_ATT, IPAD_2G_VERIZON,
			IPAD_3G_WIFI, IPAD_3G_ATT, IPAD_3G_VERIZON, IPAD_4G, 
			IPAD_MINI};
    
    static final String[] SAMSUNG_IDS = new String[] {SAMSUNG_GALAXY_S, SAMSUNG_GALAXY_S2,
               SAMSUNG_GALAXY_TAB, SAMSUNG_GALAXY_TAB2};
	/**
	 * Only APPLE_IOS and ANDROID have device lists. For any other OS the lookup returns null, and
	 * updateDevices substitutes an empty list.
	 */
	static final Map<String, String[]> DEVICE_IDS_BY_OS;
    static {
		DEVICE_IDS_BY_OS = new HashMap<String, String[]>();
		DEVICE_IDS_BY_OS.put(APPLE_IOS, IPHONE_IPAD_IDS);
		DEVICE_IDS_BY_OS.put(ANDROID, SAMSUNG_IDS);
	}

	EndpointPlatformPanel()
	{
		super("pref, lgap, pref, rgap, default");

		JComboBox platformCombo = new JComboBox();
		JComboBox deviceTypeCombo = new JComboBox();
		JTextField uniqueIdField = new JTextField(20);
		JCheckBox platformCheck = new JCheckBox("Platform:");
		JCheckBox platformVersionCheck = new JCheckBox("Platform Version:");
		JTextField platformVersionField = new JTextField();
		JCheckBox deviceTypeCheck = new JCheckBox("Device Type:");
		JCheckBox uniqueIdCheck = new JCheckBox("Device Unique ID:");
		JCheckBox macCheck = new JCheckBox("MAC Address Pool:");
		JTextField macField = new JTextField(60);

		OptionalAttributeField clientVersionAttr = new OptionalAttributeField(
				"clientversion", new JCheckBox("Client Version:"), new JComboBox(
						COMPARISON_OPERATORS), new JTextField(20));

		OptionalAttributeField platformAttr = new OptionalAttributeField(
				"platform", platformCheck, new JComboBox(EQUALITY_OPERATORS),
				platformCombo);

		// This anonymous override reads the captured local controls directly, and an unchecked
		// condition passes. When it is checked, the version must be non-blank, and for MAC_INTEL
		// it may not contain an inner space after trimming: "10 8" fails, while " 10.8 " passes.
		OptionalAttributeField platformVersionAttr = new OptionalAttributeField(
				"platformversion", platformVersionCheck, new JComboBox(
						COMPARISON_OPERATORS), platformVersionField)
		{
			@Override
			boolean validate()
			{
				if (platformVersionCheck.isSelected())
				{
					if ((platformVersionField.getText() == null)
							|| (platformVersionField.getText().trim().length() == 0))
					{
						MessageDialog.showLevel("The Platform Version cannot be empty",
								2);
						return false;
					}
					// The selected OS comes from the model that setupControls fills with
					// OS_OPTIONS, which starts with its first entry selected.
					if ((platformCombo.getSelectedItem().toString().equals(MAC_INTEL))
							&& platformVersionField.getText().trim().contains(" "))
					{
						MessageDialog
								.showLevel(
										"The Platform Version cannot contain space for Mac OS X (Intel)",
										2);
						return false;
					}
					return true;
				}
				return true;
			}
		};

		OptionalAttributeField deviceTypeAttr = new OptionalAttributeField(
				"devicetype", deviceTypeCheck, new JComboBox(EQUALITY_OPERATORS),
				deviceTypeCombo)
		{
			@Override
			boolean validate()
			{
				// enableCheck and valueComponent are the inherited check box and value control,
				// here deviceTypeCheck and deviceTypeCombo. An unchecked condition passes, and a
				// checked one is handed to MessageDialogs.validateInputField.
				if (!enableCheck.isSelected())
				{
					return true;
				}
				else
				{
					return MessageDialogs.validateInputField(this, valueComponent, 64,
							3);
				}
			}
		};

		OptionalAttributeField uniqueIdAttr = new OptionalAttributeField(
				"deviceuniqueid", uniqueIdCheck,
				new JComboBox(EQUALITY_OPERATORS), uniqueIdField);

		// This stays null when feature 244 is absent. setConditions and validateConditions skip
		// the null slot at the end of the conditions array, so no MAC row appears.
		OptionalAttributeField macAddressAttr = null;

		if (MainFrameController.currentDevice().hasFeature(244))
		{
			macAddressAttr = new OptionalAttributeField("macaddress",
					macCheck, new JComboBox(EQUALITY_OPERATORS), macField)
			{
				// separator for MAC addresses
			    private static final String SEPARATOR = " ";

				@Override
				boolean validate()
				{
					if (!enableCheck.isSelected())
					{
						return true;
					}
					else if (isBlank(macField.getText()) == false)
					{
						// Trimming first keeps leading or trailing spaces from producing empty
						// tokens. Two spaces between addresses still yield an empty token, which
						// isValidMacAddress rejects: "00-11-22-33-44-55  00-11-22-33-44-66" fails,
						// and the message starts with an empty address.
						String[] macAddressArray = macField.getText().trim().split(SEPARATOR);
						for(String macAddress : macAddressArray)
						{
						    if (!isValidMacAddress(macAddress))
						    {
						        MessageDialog.showLevel(macAddress + " is not a valid MAC Address", 2);
						        return false;
						    }
						}
						return true;
					}
					else
					{
						MessageDialog.showLevel("MAC Address Pool cannot be empty",
								2);
						return false;
					}
				}
			};
		}

		// The array order is the row order in the form, because setConditions adds each non-null
		// field in turn.
		setConditions(new OptionalAttributeField[]
		{ clientVersionAttr, platformAttr, platformVersionAttr, deviceTypeAttr,
				uniqueIdAttr, macAddressAttr });
		// The check boxes and value controls passed here are the same instances the fields above
		// hold, so the listeners act on what the form shows.
		setupControls(platformCheck, platformCombo, platformVersionCheck, platformVersionField,
				deviceTypeCheck, deviceTypeCombo, uniqueIdCheck, uniqueIdField, macCheck, macField);
	}

	private static void setupControls(JCheckBox platformCheck,
			final JComboBox platformCombo,
			final JCheckBox platformVersionCheck, final JTextField platformVersionField,
			JCheckBox deviceTypeCheck, final JComboBox deviceTypeCombo,
			JCheckBox uniqueIdCheck, JTextField uniqueIdField, JCheckBox macCheck, JTextField macField)
	{
		// The model is installed before any listener is added. As a result no updateDevices runs
		// during construction, and the device type combo keeps its empty default model until the
		// platform box is checked or the OS changes.
		platformCombo.setModel(new DefaultComboBoxModel(OS_OPTIONS));
		platformCombo.setRenderer(new MappedListCellRenderer(platformCombo
				.getRenderer(), OS_DISPLAY_NAMES));
		deviceTypeCombo.setRenderer(new MappedListCellRenderer(deviceTypeCombo
				.getRenderer(), DEVICE_DISPLAY_NAMES));

		// Every dependent check starts disabled; only updateDevices enables them.
		platformVersionCheck.setEnabled(false);
		platformVersionCheck.setSelected(false);
		deviceTypeCombo.setEditable(false);
		deviceTypeCheck.setEnabled(false);
		uniqueIdCheck.setEnabled(false);
		macCheck.setEnabled(false);
		macCheck.setSelected(false);

		// Unchecking the platform box disables and clears every dependent check. Clearing
		// deviceTypeCheck in turn fires its own listener, which disables the device type combo.
		// Checking the platform box re-runs updateDevices for the OS currently selected.
		platformCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				if (ItemEvent.DESELECTED == event.getStateChange())
				{
					platformVersionCheck.setEnabled(false);
					platformVersionCheck.setSelected(false);
					deviceTypeCheck.setEnabled(false);
					uniqueIdCheck.setEnabled(false);
					deviceTypeCheck.setSelected(false);
					uniqueIdCheck.setSelected(false);
					macCheck.setEnabled(false);
					macCheck.setSelected(false);
				}
				else
				{
					EndpointPlatformPanel.updateDevices(platformCombo.getSelectedItem()
							.toString(), platformVersionCheck, platformVersionField,
							deviceTypeCheck, deviceTypeCombo, uniqueIdCheck, uniqueIdField, macCheck, macField);
				}
			}
		});

		deviceTypeCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				// The enabled and editable states follow the check together, so a checked device
				// type accepts typed identifiers as well as list entries.
				deviceTypeCombo.setEnabled(ItemEvent.SELECTED == event.getStateChange());
				deviceTypeCombo.setEditable(ItemEvent.SELECTED == event.getStateChange());
			}
		});

		platformCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				// A selection change fires DESELECTED for the old item and then SELECTED for the
				// new one. Ignoring the first event means updateDevices runs once, with the new
				// OS. This listener runs whether or not the platform box is checked.
				if (event.getStateChange() == ItemEvent.DESELECTED)
				{
					return;
				}
				
				String os = event.getItem().toString();

				EndpointPlatformPanel.updateDevices(os, platformVersionCheck,
						platformVersionField, deviceTypeCheck, deviceTypeCombo,
						uniqueIdCheck, uniqueIdField, macCheck, macField);
			}
		});
	}

	private static void updateDevices(String osName, JCheckBox platformVersionCheck, JTextField platformVersionField,
			JCheckBox deviceTypeCheck, JComboBox deviceTypeCombo, JCheckBox uniqueIdCheck,
			JTextField uniqueIdField, JCheckBox macCheck, JTextField macField)
	{
		// For an OS without a device list, device type and unique ID are unchecked. Platform
		// version and MAC keep their state unless the OS disables them.
		String[] devices = EndpointPlatformPanel.DEVICE_IDS_BY_OS.get(osName);
		if (devices == null)
		{
			devices = new String[0];
			deviceTypeCheck.setSelected(false);
			uniqueIdCheck.setSelected(false);
		}
		// A fresh model replaces the old list and its selection; for a non-empty list the first
		// device becomes selected.
		deviceTypeCombo.setModel(new DefaultComboBoxModel(devices));

		// True for every entry in OS_OPTIONS except BLACKBERRY, so choosing Blackberry disables
		// and clears all dependent checks.
		boolean enabled = ANDROID.equals(osName) || APPLE_IOS.equals(osName) || WINDOWS.equals(osName)
		|| WINDOWS_MOBILE.equals(osName) || MAC_INTEL.equals(osName) || MAC_POWERPC.equals(osName)
		|| LINUX.equals(osName) || LINUX_64.equals(osName);

		platformVersionCheck.setEnabled(enabled);
		deviceTypeCheck.setEnabled(enabled);
		uniqueIdCheck.setEnabled(enabled);
	    macCheck.setEnabled(enabled);
		// Device type and unique ID need no clearing here. Every OS that makes enabled false has
		// no device list, so the branch above already unchecked them.
		if (!enabled)
		{
			platformVersionCheck.setSelected(false);
			macCheck.setSelected(false);
		}
		
	}

	/**
	 * 
	 * @param value
	 * @return true if string is null or contains only whitespace
	 */
	private static final boolean isBlank(String value)
	{
		return (value == null || value.trim().length() == 0);
	}
    
	/**
	 * This accepts exactly six hyphen-separated pairs of hex digits, in either case. For example,
	 * "00-1a-2B-33-44-55" passes, while the colon-separated "00:1a:2b:33:44:55" is one token and
	 * fails the count.
	 */
	private static final boolean isValidMacAddress(String mac)
	{
	    String macTokens[] = mac.trim().split("-");
	    if (macTokens.length != 6)  
	    {
	        return false;
	    } 
	    else 
	    {
	  	      for (String macToken : macTokens) 
	  	      {
	  	    	if (macToken.length() != 2)
	  	    	{
	  	    		return false;
	  	    	}
	  	    	try
	  	    	{
	  	    	    // Only whether the parse succeeds matters; the parsed value is discarded.
	  	    	    Integer.parseInt(macToken,16);
	  	    	}
	  	        catch (NumberFormatException nfe) 
	  	        {
		          return false;
		        } 
	  	        
	  	      }
	    }
	  	return true;
	}
	
}
