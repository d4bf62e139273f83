/*
 * Builds the platform criteria form with rows for client version, platform, platform version,
 * device type and device unique ID, plus a MAC address pool row where the device supports it. Each
 * row is an AttributeRow made of a check box, an operator combo and a value field. Static tables
 * map short platform and device codes to display names and tie device models to platforms.
 * configureCombos wires listeners so that the platform check box and the chosen platform, through
 * updateEnablement, decide which dependent rows can be checked. Validation comes from
 * CriteriaPanelBase plus the per-row overrides defined in the constructor.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.MappedCellRenderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * @brief Platform Criteria settings
 */
class PlatformCriteriaPanel extends CriteriaPanelBase {
    /**
     * operators
     */
    final String[] EQUALITY_OPERATORS = {
            "=", "!="};
    /**
     * Rows that compare versions use these six operators; every other row offers only = and !=.
     */
    final String[] COMPARISON_OPERATORS = {
            "=", "!=", "<", ">", "<=", ">="};

    /**
     * OS platform short forms
     */
    static final String APPLE_IOS = "apple-ios";
    static final String ANDROID = "android";
    static final String MAC_INTEL = "mac-intel";
    static final String MAC_POWERPC = "mac-powerpc";
    static final String WINDOWS = "win";
    static final String WIN_MOBILE = "win-mobile";
    static final String LINUX = "linux";
    static final String LINUX_64 = "linux-64";
    static final String WEBOS = "webos";
    static final String BLACKBERRY = "blackberry";
    static final String CHROMEOS = "chromeos";
    static final String WIN_UWP = "win-uwp";
    /**
     * Display names keyed by platform code, filled in the static block below, which runs after
     * this initializer because static initializers run in source order. WEBOS has a name here but
     * is not in PLATFORMS, so it is never offered.
     */
    static final java.util.Map<String, String> PLATFORM_NAMES =
            new java.util.HashMap<String, String>();

    /**
     * IOS Device type short forms
     */
    static final String IPHONE_1_2 = "iPhone1,2";
    static final String IPHONE_2_1 = "iPhone2,1";
    static final String IPHONE_3_1 = "iPhone3,1";
    static final String IPHONE_3_3 = "iPhone3,3";
    static final String IPHONE_4_1 = "iPhone4,1";
    static final String IPHONE_5_1 = "iPhone5,1";
    static final String IPHONE_5_2 = "iPhone5,2";
    static final String IPOD_2_1 = "iPod2,1";
    static final String IPOD_3_1 = "iPod3,1";
    static final String IPOD_4_1 = "iPod4,1";
    static final String IPAD_1_1 = "iPad1,1";
    static final String IPAD_2_1 = "iPad2,1";
    static final String IPAD_2_2 = "iPad2,2";
    static final String IPAD_2_3 = "iPad2,3";
    static final String IPAD_3_1 = "iPad3,1";
    static final String IPAD_3_3 = "iPad3,3";
    static final String IPAD_3_2 = "iPad3,2";
    static final String IPAD_3_4 = "iPad3,4";
    static final String IPAD_2_5 = "iPad2,5";

    /**
     * Android Device type short forms
     */
    static final String SAMSUNG_GT_I9000 = "samsung GT-I9000";
    static final String SAMSUNG_GT_I9100 = "samsung GT-I9100";
    static final String SAMSUNG_GT_P1000N = "samsung GT-P1000N";
    static final String SAMSUNG_GT_P7300 = "samsung GT-P7300";
    /**
     * Mapping from device identifiers to device names
     */
    static final java.util.Map<String, String> DEVICE_NAMES;

    /**
     * Names of OS platform
     */
    static {
        PLATFORM_NAMES.put(APPLE_IOS, "Apple iOS");
        PLATFORM_NAMES.put(ANDROID, "Android");
        PLATFORM_NAMES.put(MAC_INTEL, "Mac OS X (i386)");
        PLATFORM_NAMES.put(MAC_POWERPC, "Mac OS X (PowerPC)");
        PLATFORM_NAMES.put(WINDOWS, "MS Windows");
        PLATFORM_NAMES.put(WIN_MOBILE, "MS Windows-Mobile");
        PLATFORM_NAMES.put(LINUX, "Linux");
        PLATFORM_NAMES.put(LINUX_64, "Linux (64-bit)");
        PLATFORM_NAMES.put(WEBOS, "HP WebOS (Palm WebOS)");
        PLATFORM_NAMES.put(BLACKBERRY, "Blackberry");
        PLATFORM_NAMES.put(CHROMEOS, "Google Chrome OS");
        PLATFORM_NAMES.put(WIN_UWP, "Windows Universal");
    }


    /**
     * Names of Device types
     */
    static {
        // Keys are the device codes held in the device type combo's model; the combo's renderer
        // looks up these names to display.
        DEVICE_NAMES = new java.util.HashMap<String, String>();
        DEVICE_NAMES.put(IPHONE_1_2, "iPhone 3G");
        DEVICE_NAMES.put(IPHONE_2_1, "iPhone 3GS");
        DEVICE_NAMES.put(IPHONE_3_1, "iPhone 4G AT&T");
        DEVICE_NAMES.put(IPHONE_3_3, "iPhone 4G Verizon");
        DEVICE_NAMES.put(IPHONE_4_1, "iPhone 4S");
        DEVICE_NAMES.put(IPHONE_5_1, "iPhone 5G AT&T");
        DEVICE_NAMES.put(IPHONE_5_2, "iPhone 5G Sprint or Verizon");
        DEVICE_NAMES.put(IPOD_2_1, "iPod 2G");
        DEVICE_NAMES.put(IPOD_3_1, "iPod 3G");
        DEVICE_NAMES.put(IPOD_4_1, "iPod 4G");
        DEVICE_NAMES.put(IPAD_1_1, "iPad 1G");
        DEVICE_NAMES.put(IPAD_2_1, "iPad 2G WiFi");
        DEVICE_NAMES.put(IPAD_2_2, "iPad 2G AT&T");
        DEVICE_NAMES.put(IPAD_2_3, "iPad 2G Verizon");
        DEVICE_NAMES.put(IPAD_3_1, "iPad 3G WiFi");
        DEVICE_NAMES.put(IPAD_3_3, "iPad 3G AT&T");
        DEVICE_NAMES.put(IPAD_3_2, "iPad 3G Verizon");
        DEVICE_NAMES.put(IPAD_3_4, "iPad 4G");
        DEVICE_NAMES.put(IPAD_2_5, "iPad Mini");
        DEVICE_NAMES.put(SAMSUNG_GT_I9000, "Samsung Galaxy S");
        DEVICE_NAMES.put(SAMSUNG_GT_I9100, "Samsung Galaxy S II");
        DEVICE_NAMES.put(SAMSUNG_GT_P1000N, "Samsung Galaxy Tab");
        DEVICE_NAMES.put(SAMSUNG_GT_P7300, "Samsung Galaxy Tab II");

    }

    /**
     * Supported OS platform
     */
    static final String[] PLATFORMS = new String[]{
            ANDROID, APPLE_IOS, WINDOWS, WIN_MOBILE, MAC_INTEL,
            MAC_POWERPC, LINUX, LINUX_64,
            BLACKBERRY,
            CHROMEOS, WIN_UWP
    };

    /**
     * Supported iOS Device types
     */
    static final String[] IOS_DEVICE_MODELS = new String[]{
            IPHONE_1_2, IPHONE_2_1, IPHONE_3_1, IPHONE_3_3, IPHONE_4_1, IPHONE_5_1, IPHONE_5_2,
            IPOD_2_1, IPOD_3_1, IPOD_4_1,
            IPAD_1_1, IPAD_2_1, IPAD_2_2, IPAD_2_3, IPAD_3_1, IPAD_3_3, IPAD_3_2, IPAD_3_4, IPAD_2_5


    };

    /**
     * Supported Android Device types
     */
    static final String[] SAMSUNG_MODELS = new String[]{
            SAMSUNG_GT_I9000, SAMSUNG_GT_I9100, SAMSUNG_GT_P1000N, SAMSUNG_GT_P7300
    };

    /**
     * Device Type based on OS Platform
     */
    static final java.util.Map<String, String[]> PLATFORM_MODELS;

    static {
        // This block must stay below IOS_DEVICE_MODELS and SAMSUNG_MODELS, because static fields
        // initialise in source order and moving it above them would store null arrays. Only iOS
        // and Android get device models; every other platform maps to nothing.
        PLATFORM_MODELS = new java.util.HashMap<String, String[]>();
        PLATFORM_MODELS.put(APPLE_IOS, IOS_DEVICE_MODELS);
        PLATFORM_MODELS.put(ANDROID, SAMSUNG_MODELS);

    }


    /**
     * Setup UI on main panel
     */
    PlatformCriteriaPanel() {
        super("pref, lgap, pref, rgap, default");

        // These widgets are kept as locals because the row validators and configureCombos below
        // use them directly.
        final JComboBox platformCombo = new JComboBox();
        final JComboBox deviceTypeCombo = new JComboBox();
        final JTextField deviceIdField = new JTextField(20);
        final JTextField platformVersionField = new JTextField();
        final JTextField macField = new JTextField(60);


        final JCheckBox platformCheck = new JCheckBox("Platform:");
        final JCheckBox platformVersionCheck = new JCheckBox("Platform Version:");
        final JCheckBox deviceTypeCheck = new JCheckBox("Device Type:");
        final JCheckBox deviceIdCheck = new JCheckBox("Device Unique ID:");
        final JCheckBox macCheck = new JCheckBox("MAC Address Pool:");

        // Controls for each criterion.
        AttributeRow clientVersionRow = new AttributeRow("clientversion",
                new JCheckBox("Client Version:"),
                new JComboBox(COMPARISON_OPERATORS),
                new JTextField(20));
        AttributeRow platformRow = new AttributeRow("platform", platformCheck,
                new JComboBox(EQUALITY_OPERATORS),
                platformCombo);
        AttributeRow platformVerRow =
                new AttributeRow("platformversion", platformVersionCheck,
                        new JComboBox(COMPARISON_OPERATORS),
                        platformVersionField) {
                    @Override
                    boolean validate() {
                        // Runs only when the row is checked. Empty or all-blank text fails; with
                        // Mac Intel selected, trimmed text containing a space fails, so "10.15 .1"
                        // is rejected while "  10.15  " passes.
                        if (platformVersionCheck.isSelected()) {
                            if (platformVersionField.getText() == null || platformVersionField.getText().trim().length() == 0) {
                                Log.report("The Platform Version cannot be empty", 2);
                                return false;
                            }
                            if (platformCombo.getSelectedItem().toString().equals(MAC_INTEL)) {
                                if (platformVersionField.getText().trim().contains(" ")) {
                                    Log.report("The Platform Version cannot contain space for Mac OS X (Intel)", 2);
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                };
        AttributeRow deviceTypeRow = new AttributeRow("devicetype", deviceTypeCheck,
                new JComboBox(EQUALITY_OPERATORS),
                deviceTypeCombo) {
            @Override
            boolean validate() {
                // An unchecked row always passes; a checked one is handed to InputValidator along
                // with the row and its combo.
                if (!checkBox.isSelected())
                    return true;
                return InputValidator.validateInputField(this, valueComponent, 64, 3);
            }
        };

        AttributeRow deviceIdRow = new AttributeRow("deviceuniqueid", deviceIdCheck,
                new JComboBox(EQUALITY_OPERATORS),
                deviceIdField);

        // macRow stays null when the feature is absent; setCriteria and validateCriteria skip null
        // slots, so the row simply does not appear.
        AttributeRow macRow = null;
        if (AsdmMainWindow.getFirePowerDevice().supportsFeature(244)) {
            macRow = new AttributeRow("macaddress", macCheck,
                    new JComboBox(EQUALITY_OPERATORS),
                    macField) {
                private static final String SEPARATOR = " ";

                @Override
                boolean validate() {
                    if (!checkBox.isSelected())
                        return true;
                    if (!isBlank(macField.getText())) {
                        // The text is split on single spaces, so two spaces in a row yield an
                        // empty token, which isValidMacAddress rejects. Example:
                        // "00-1A-2B-3C-4D-5E 00-1A" fails on its second token, which is reported
                        // and ends the loop.
                        String[] tokens = macField.getText().trim().split(SEPARATOR);
                        boolean valid = true;
                        for (String p : tokens) {
                            if (!isValidMacAddress(p)) {
                                Log.report(p + " is not a valid MAC Address", 2);
                                valid = false;
                                break;
                            }
                        }
                        return valid;
                    } else {
                        Log.report("MAC Address Pool cannot be empty", 2);
                        return false;
                    }
                }

            };
        }
        // The rows are added to the form in this array order.
        setCriteria(new AttributeRow[]{clientVersionRow, platformRow,
                platformVerRow, deviceTypeRow, deviceIdRow, macRow});

        // Add render and listeners
        configureCombos(platformCheck, platformCombo, platformVersionCheck, platformVersionField,
                deviceTypeCheck, deviceTypeCombo, deviceIdCheck, deviceIdField, macCheck, macField);
    }

    /**
     * Platform Criteria properties configurator
     */
    private static void configureCombos(final JCheckBox platformCheck,
                                        final JComboBox platformCombo,
                                        final JCheckBox platformVersionCheck,
                                        final JTextField platformVersionField,
                                        final JCheckBox deviceTypeCheck,
                                        final JComboBox deviceTypeCombo,
                                        final JCheckBox deviceIdCheck,
                                        final JTextField deviceIdField,
                                        final JCheckBox macCheck,
                                        final JTextField macField) {
        // DefaultComboBoxModel selects the first entry of a non-empty array, so android is the
        // initial platform; the device type combo gets no model until updateEnablement runs.
        platformCombo.setModel(new DefaultComboBoxModel(PLATFORMS));

        // The combo models keep the short codes, so getSelectedItem returns values such as "win"
        // while the renderer shows the mapped names.
        platformCombo.setRenderer(new MappedCellRenderer(platformCombo.getRenderer(),
                PLATFORM_NAMES));
        deviceTypeCombo.setRenderer(new MappedCellRenderer(deviceTypeCombo.getRenderer(),
                DEVICE_NAMES));
        // Every dependent check starts disabled until the platform box is checked, and the device
        // type combo starts not editable.
        platformVersionCheck.setEnabled(false);
        platformVersionCheck.setSelected(false);
        deviceTypeCombo.setEditable(false);
        deviceTypeCheck.setEnabled(false);
        deviceIdCheck.setEnabled(false);
        macCheck.setEnabled(false);
        macCheck.setSelected(false);
        platformCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Unchecking platform clears and disables all four dependent checks; checking it
                // rebuilds their state from the platform currently selected.
                if (ItemEvent.DESELECTED == e.getStateChange()) {
                    platformVersionCheck.setEnabled(false);
                    platformVersionCheck.setSelected(false);
                    deviceTypeCheck.setEnabled(false);
                    deviceIdCheck.setEnabled(false);
                    deviceTypeCheck.setSelected(false);
                    deviceIdCheck.setSelected(false);
                    macCheck.setEnabled(false);
                    macCheck.setSelected(false);
                } else {
                    updateEnablement(platformCombo.getSelectedItem().toString(), platformVersionCheck, platformVersionField, deviceTypeCheck, deviceTypeCombo,
                            deviceIdCheck, deviceIdField, macCheck, macField);
                }
            }
        });
        deviceTypeCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Checking device type enables the combo and makes it editable, so a model missing
                // from the list can be typed; unchecking disables both.
                deviceTypeCombo.setEnabled(ItemEvent.SELECTED == e.getStateChange());
                deviceTypeCombo.setEditable(ItemEvent.SELECTED == e.getStateChange());
            }
        });
        platformCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; skipping the first means updateEnablement runs once per change, for the new
                // platform.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;
                updateEnablement(e.getItem().toString(), platformVersionCheck, platformVersionField, deviceTypeCheck, deviceTypeCombo, deviceIdCheck, deviceIdField,
                        macCheck, macField);
            }
        });
    }

    /**
     * Enable/disable properties for each Platform
     */
    private static void updateEnablement(String platform, JCheckBox platformVersionCheck,
                                         JTextField platformVersionField, JCheckBox deviceTypeCheck,
                                         JComboBox deviceTypeCombo, JCheckBox deviceIdCheck,
                                         JTextField deviceIdField, JCheckBox macCheck, JTextField macField) {
        // A platform with no models gets an empty device list, and its device type and ID checks
        // are cleared.
        String[] models = PLATFORM_MODELS.get(platform);
        if (models == null) {
            models = new String[0];
            deviceTypeCheck.setSelected(false);
            deviceIdCheck.setSelected(false);
        }
        deviceTypeCombo.setModel(new DefaultComboBoxModel(models));


        // Blackberry and webos are missing from this list. Example: choosing "blackberry" makes
        // supported false, so the four dependent checks are cleared and disabled; choosing "win"
        // finds no models, so the device list is empty and device type and ID are cleared, yet all
        // four checks stay enabled.
        boolean supported = ANDROID.equals(platform) ||
                APPLE_IOS.equals(platform) || WINDOWS.equals(platform) ||
                WIN_MOBILE.equals(platform) ||
                MAC_INTEL.equals(platform) || MAC_POWERPC.equals(platform) ||
                LINUX.equals(platform) ||
                LINUX_64.equals(platform) ||
                CHROMEOS.equals(platform) ||
                WIN_UWP.equals(platform)
                ;
        if (!supported) {
            platformVersionCheck.setSelected(false);
            deviceTypeCheck.setSelected(false);
            deviceIdCheck.setSelected(false);
            macCheck.setSelected(false);
        }

        platformVersionCheck.setEnabled(supported);
        deviceTypeCheck.setEnabled(supported);
        deviceIdCheck.setEnabled(supported);
        macCheck.setEnabled(supported);
    }

    /**
     * Null and whitespace-only text both count as blank.
     */
    private static final boolean isBlank(String p) {
        return p == null ||
                p.trim().length() == 0;
    }

    private static final boolean isValidMacAddress(String p) {
        // Needs exactly six hyphen-separated groups of two hex digits in either case.
        // "00-1a-2B-3c-4D-5e" passes; "001A-2B-3C-4D-5E-6F" fails because its first group has four
        // characters; "0G-1A-2B-3C-4D-5E" fails the hex parse.
        String[] tokens = p.trim().split("-");
        if (tokens.length != 6)
            return false;
        for (String t : tokens) {
            if (t.length() != 2)
                return false;
            try {
                Integer.parseInt(t, 16);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
