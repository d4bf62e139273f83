package com.cisco.pdm.support;

import java.awt.Color;
import java.util.Properties;

import javax.swing.JTable;

/**
 * This class provides persistent user preferences.
 *
 * <p>It manages a <code>java.util.Properties</code>
 * object that is initialized with default values.
 * There are methods to override these defaults.
 *
 * <p>Both default and overridden values can be returned as strings,
 * booleans or integers.
 *
 */

public final class UserPreferences extends com.cisco.applet.support.UserPreferences {

    // User Preference property names.

    // Preview CLI.
    public static final String previewCli = "preview_cli";
    // Warn if Out Of Sync.
    public static final String warnOutOfSync = "warn_out_of_sync";
    // Confirm on exit or close.
    public static final String confirmExit = "confirm_exit";
    // Minimum Config Timeout.
    public static final String minConfigTimeout = "min_config_timeout";
    // AccessControl Rules Use ACL Commit Method.
    public static final String useAclCommit = "use_acl_commit";
    // Enable Device List for Single Context Mode.
    public static final String enableDeviceListSingle = "enable_device_list.single";
    // Enable Device List for Multiple Context Mode.
    public static final String enableDeviceListMultiple = "enable_device_list.multiple";
    // Issue clear xlate.
    public static final String issueClearXlate = "issue_clear_xlate";
    // Prompt to show Readonly message..
    public static final String promptToShowReadonlyMessage = "prompt_to_show_readonly_message";
    // Color property names
    public static final String emergenciesBgColor = "emergencies_bgcolor";
    public static final String alertsBgColor = "alerts_bgcolor";
    public static final String criticalBgColor = "critical_bgcolor";
    public static final String errorsBgColor = "errors_bgcolor";
    public static final String warningsBgColor = "warnings_bgcolor";
    public static final String notificationsBgColor = "notifications_bgcolor";
    public static final String informationalBgColor = "informational_bgcolor";
    public static final String debuggingBgColor = "debugging_bgcolor";
    public static final String emergenciesFgColor = "emergencies_fgcolor";
    public static final String alertsFgColor = "alerts_fgcolor";
    public static final String criticalFgColor = "critical_fgcolor";
    public static final String errorsFgColor = "errors_fgcolor";
    public static final String warningsFgColor = "warnings_fgcolor";
    public static final String notificationsFgColor = "notifications_fgcolor";
    public static final String informationalFgColor = "informational_fgcolor";
    public static final String debuggingFgColor = "debugging_fgcolor";
    // Warn for EasyVPN Basic configuration. 
    public static final String warnEasyvpnEnabled = "warn_easyvpn_enabled";
    // Warn for License Expiration
    public static final String warnLicenseExpirationEnabled = "warn_license_expiration_enabled";
    // Warn for Identity Nat Proxy Arp.
    public static final String warnIdentityNatProxyArp = "warn_identity_nat_proxy_arp";
    // Warn for Nat Clear Xlate
    public static final String warnNatClearXlates = "warn_nat_clear_xlates";
    // Warn for User not Configured
    public static final String warnUserNotConfigured = "warn_user_not_configured";
    // Warn for SFR Netmodule Failover
    public static final String warnSfrFailoverEnabled = "warn_sfr_failover_enabled";
    // Warn for License Expiration Duration
    public static final String warnLicenseExpirationDuration = "warn_license_expiration_duration";
    /**
     * Colors are stored as the decimal string of Color.getRGB(), a packed ARGB int whose alpha
     * sits in the top byte. Opaque colors are therefore negative: white is "-1" and black is
     * "-16777216". getColor and parseColor read them back with Integer.parseInt.
     */
    private static final String whiteRgb = String.valueOf(Color.white.getRGB());
    private static final String blackRgb = String.valueOf(Color.black.getRGB());

    /**
     * These defaults use the same signed decimal ARGB form. They must stay parseable by
     * Integer.parseInt, or getColor falls back to white, or to black for keys ending in "fgcolor".
     */
    private static final String defaultEmergenciesFgColor  =  "-3407872";  //  red
    private static final String defaultAlertsFgColor = "-65536"; //  red
    private static final String defaultCriticalFgColor  =  "-39424";  //  orange
    private static final String defaultErrorsFgColor  =  "-39322";  //  red
    private static final String defaultWarningsFgColor  =  "-2048000"; // dark yellow
    private static final String defaultNotificationsFgColor  =  "-16777063"; // blue
    private static final String defaultInformationalFgColor  =  "-10092442"; // purple

    // Rule Table Preferences
    public static final String ruletableShowGroupMember = "ruletable.showgroupmemeber";
    /**
     * Read back with getInt: ruletable.limitmembers defaults to "4" and ruletable.hitfrequency to
     * "30".
     */
    public static final String ruletableLimitMembers = "ruletable.limitmembers";
    public static final String ruletableInline = "ruletable.inline";
    public static final String ruletableHitFrequency = "ruletable.hitfrequency";

    // Service Table Preferences
    public static final String servicetableShowActionDetail = "servicetable.showactiondetail";
    public static final String servicetableNetflowAlert = "servicetable.netflowalert";

    // Command Batching preference
    public static final String batchCli = "batchCLI";

    // Configure Nat Options Preferences
    public static final String natAlwaysClearXlates = "nat_always_clear_xlates";

    // WebVPN User Preferences
    public static final String warnUserAllQuery = "warn_user_all_query";

    // Capture Preferences
    public static final String captureAnalyzerExecutable = "captureAnalyzerExecutable";

    // SIP Dashboard Preferences
    public static final String sipDashboard = "sip_dashboard";

    //ASDM Log file preferences
    public static final String maxLogFiles = "MaxLogFiles";

    //Preferences for Context sensitive Help
    public static final String showContextSensitiveTips = "show_context_sensitive_tips";
    
    // Preferences for User
    public static final String userPreferredLoggingLevel = "user_preferred_logging_level";


    // DEFAULT PREFERENCE VALUES.
    private static final String defaultFalseOne        = "false";
    /**
     * Several constants hold the same text, and one constant may serve many keys. For example,
     * defaultTrueSix is the default for both device-list keys, license expiration and SFR
     * failover. Changing one string changes every key assigned to it.
     */
    private static final String defaultTrueOne         = "true";
    private static final String defaultTrueTwo         = "true";
    private static final String defaultSixty           = "60";
    private static final String defaultFalseTwo        = "false";
    private static final String defaultFalseThree      = "false";
    private static final String defaultTrueThree       = "true";
    private static final String defaultTrueFour        = "true";
    private static final String defaultTrueFive        = "true";
    private static final String defaultThirty          = "30";
    private static final String defaultTrueSix         = "true";
    private static final String defaultTrueSeven       = "true";
    private static final String defaultTrueEight       = "true";
    private static final String defaultTrueNine        = "true";
    private static final String defaultFalseFour       = "false";
    private static final String defaultFour            = "4";
    private static final String defaultInlineModes     = "DM_INLINE,CSM_INLINE";
    private static final String defaultFalseFive       = "false";
    private static final String defaultTrueTen         = "true";
    private static final String defaultThirtyTwo       = "30";
    private static final String defaultFalseSix        = "false";
    private static final String defaultTrueEleven      = "true";
    private static final String defaultTrueTwelve      = "true";
    private static final String defaultTrueThirteen    = "true";
    private static final String defaultTrueFourteen    = "true";
    private static final String defaultEmpty           = "";
    private static final String defaultFalseSeven      = "false";
    private static final String defaultTrueFifteen     = "true";
    /**
     * memCheckReqd and warnAsavLicenseState are public property names placed among the private
     * default values.
     */
    public static final String memCheckReqd           = "mem_check_reqd";
    private static final String defaultTrueSixteen     = "true";
    public  static final String emptyValue             = "";
    private static final String defaultTrueSeventeen   = "true";
    public static final String warnAsavLicenseState    = "warn_ASAv_license_state";
    private static final String defaultTrueEighteen    = "true";

    // STATE VARIABLES

    // Flag that is set when the singleton has been initialized
    private static boolean initialized = false;

    //CPU range colors
    private static final String cpuBgDefault = String.valueOf(Color.WHITE.getRGB());
    /**
     * All three CPU ranges default to a white background and black foreground.
     */
    private static final String cpuFgDefault = String.valueOf(Color.BLACK.getRGB());
    public static final String cpuRangeHighBg = "cpu_range_high_bg";
    public static final String cpuRangeHighFg = "cpu_range_high_fg";
    public static final String cpuRangeMidBg = "cpu_range_mid_bg";
    public static final String cpuRangeMidFg = "cpu_range_mid_fg";
    public static final String cpuRangeLowBg = "cpu_range_low_bg";
    public static final String cpuRangeLowFg = "cpu_range_low_fg";

    // All values have to be strings in java.util.Properties

    // INTERNAL METHODS

    protected static void initDefaults() {
        // Superclass defaults load first into the shared defaultProperties object, so a key set
        // below replaces any same-named superclass default.
        com.cisco.applet.support.UserPreferences.initDefaults();
        Properties props = com.cisco.applet.support.UserPreferences.defaultProperties;
        props.setProperty(previewCli, defaultFalseOne);
        props.setProperty(ruletableShowGroupMember, defaultFalseTwo);
        props.setProperty(ruletableLimitMembers, defaultFour);
        props.setProperty(ruletableInline, defaultInlineModes);
        props.setProperty(servicetableShowActionDetail, defaultFalseThree);
        props.setProperty(servicetableNetflowAlert, defaultTrueThree);
        props.setProperty(ruletableHitFrequency, defaultThirty);
        props.setProperty(natAlwaysClearXlates, defaultFalseFive);
        props.setProperty(warnIdentityNatProxyArp, defaultTrueOne);
        props.setProperty(warnNatClearXlates, defaultTrueTwo);
        props.setProperty(warnUserAllQuery, defaultTrueEight);
        props.setProperty(warnUserNotConfigured, defaultTrueSeven);
        props.setProperty(warnOutOfSync, defaultTrueThree);
        props.setProperty(confirmExit, defaultTrueFive);
        props.setProperty(minConfigTimeout, defaultSixty);
        props.setProperty(useAclCommit, defaultFalseOne);
        props.setProperty(issueClearXlate, defaultFalseOne);
        props.setProperty(promptToShowReadonlyMessage, defaultTrueFour);
        props.setProperty(warnEasyvpnEnabled, defaultTrueFour);

        props.setProperty(enableDeviceListSingle, defaultTrueSix);
        props.setProperty(enableDeviceListMultiple, defaultTrueSix);
        props.setProperty(warnLicenseExpirationEnabled, defaultTrueSix);
        props.setProperty(warnLicenseExpirationDuration, defaultThirty);
        props.setProperty(warnSfrFailoverEnabled, defaultTrueSix);

        props.setProperty(emergenciesBgColor, whiteRgb);
        props.setProperty(alertsBgColor, whiteRgb);
        props.setProperty(criticalBgColor, whiteRgb);
        props.setProperty(errorsBgColor, whiteRgb);
        props.setProperty(warningsBgColor, whiteRgb);
        props.setProperty(notificationsBgColor, whiteRgb);
        props.setProperty(informationalBgColor, whiteRgb);
        props.setProperty(debuggingBgColor, whiteRgb);

        props.setProperty(emergenciesFgColor, defaultEmergenciesFgColor);
        props.setProperty(alertsFgColor, defaultAlertsFgColor);
        props.setProperty(criticalFgColor, defaultCriticalFgColor);
        props.setProperty(errorsFgColor, defaultErrorsFgColor);
        props.setProperty(warningsFgColor, defaultWarningsFgColor);
        props.setProperty(notificationsFgColor, defaultNotificationsFgColor);
        props.setProperty(informationalFgColor, defaultInformationalFgColor);
        props.setProperty(debuggingFgColor, blackRgb);

        // batch command execution
        props.setProperty(batchCli, defaultTrueTen);

        // cpu load color ranges
        props.setProperty(cpuRangeLowBg, cpuBgDefault);
        props.setProperty(cpuRangeMidBg, cpuBgDefault);
        props.setProperty(cpuRangeHighBg, cpuBgDefault);
        props.setProperty(cpuRangeLowFg, cpuFgDefault);
        props.setProperty(cpuRangeMidFg, cpuFgDefault);
        props.setProperty(cpuRangeHighFg, cpuFgDefault);

        //Capture Issue
        props.setProperty(captureAnalyzerExecutable,emptyValue);

        //SIP Dashboard Issue
        props.setProperty(sipDashboard,defaultFalseSix);

        props.setProperty(showContextSensitiveTips,defaultTrueNine);
        
        props.setProperty(memCheckReqd,defaultTrueFifteen);
        
        props.setProperty(emptyValue,defaultTrueSixteen);
       
        props.setProperty(warnAsavLicenseState, defaultTrueEighteen);
        
          // Logging level default is the literal "0", read back with getInt.
          props.setProperty(userPreferredLoggingLevel,"0");
        
        // Read the user properties list into a different Properties object so that
        // newly read-in assignments override initial values
        userProperties = new Properties(defaultProperties);
        // userProperties chains to defaultProperties, so reload only has to supply overrides. A
        // key the user never saved returns its default. initialized is set only after reload
        // returns, so if reload throws, the next accessor runs initDefaults again.
        reload(true);
        initialized = true;
    }

    // PUBLIC METHODS

    // Methods to set values
    public static void setBoolean(String key, boolean value)   { setValue(key, String.valueOf(value)); }
    public static void setInt(String key, int value)           { setValue(key, String.valueOf(value)); }

    public static void setValue(String key, String value) {
        // Every accessor builds the defaults lazily on first use, so callers need no explicit
        // setup call.
        if (!initialized) { initDefaults(); }
        com.cisco.applet.support.UserPreferences.setValue(key, value);
    }

    // Methods to get user-overridden values

    /**
     * Gets the value of the user preference variable.
     *
     * @param   key   a string that is the name of the property for
     *                which to retrieve the value.
     * @return  a string that is the value of the property with the specified key,
     *          or, if there is no such property, of the default property.
     */
    public static String getValue(String key)       {
        if (!initialized) { initDefaults(); }
        return com.cisco.applet.support.UserPreferences.getValue(key);
    }

    /**
     * Gets the value of the user preference property.
     *
     * @param   key   a string that is the name of the property for
     *                which to retrieve the value.
     * @return  a boolean that is the value of the property with the specified key.
     */
    public static boolean getBoolean(String key) {
        if (!initialized) { initDefaults(); }
        return com.cisco.applet.support.UserPreferences.getBoolean(key);
    }

    /**
     * Gets the value of the user preference property.
     *
     * @param   key   a string that is the name of the property for
     *                which to retrieve the value.
     * @return  a integer that is the value of the property with the specified key.
     */
    public static int getInt(String key) {
        if (!initialized) { initDefaults(); }
        return com.cisco.applet.support.UserPreferences.getInt(key);
    }

    // Methods to get default values

    /**
     * Gets the default value of the user preference variable.
     *
     * @param   key   a string that is the name of the property for
     *                which to retrieve the value.
     * @return  a string that is the default value of the property with the specified key.
     */
    public static String getDefaultValue(String key) {
        // Reads defaultProperties only, ignoring any user override.
        if (!initialized) { initDefaults(); }
        return com.cisco.applet.support.UserPreferences.getDefaultValue(key);
    }

    /**
     * Gets the default value of the user preference property.
     *
     * @param   key   a string that is the name of the property for
     *                which to retrieve the value.
     * @return  a boolean that is the value of the property with the specified key.
     */
    public static boolean getDefaultBoolean(String key) {
        if (!initialized) { initDefaults(); }
        return com.cisco.applet.support.UserPreferences.getDefaultBoolean(key);
    }

    /**
     * Gets the default value of the user preference property.
     *
     * @param   key   a string that is the name of the property for
     *                which to retrieve the value.
     * @return  a integer that is the value of the property with the specified key.
     */
    public static int getDefaultInt(String key)     {
        if (!initialized) { initDefaults(); }
        return com.cisco.applet.support.UserPreferences.getDefaultInt(key);
    }

    /**
     * Reads the user value, falling back to the default through the Properties chain. A missing
     * key gives white. An unparseable value gives black for keys ending in "fgcolor" and white
     * otherwise. For example, "-16777216" yields black.
     */
    public static Color getColor(String key) {
        Color color = Color.white;
        String colorString;
        // initDefaults assigns userProperties, so null here means the defaults have not been built
        // yet.
        if (userProperties == null) { initDefaults(); }
        try {
            colorString = userProperties.getProperty(key);
            if (colorString != null) {
                // new Color(int) ignores the alpha byte, so the result is always opaque.
                color = new Color(Integer.parseInt(colorString));
            }
        } catch (Exception e) {
            System.out.println("User preferences: value of " + key + " is not a color");
            // A bad foreground value becomes black while a bad background value stays white, the
            // same pair the debugging defaults use.
            if (key.endsWith("fgcolor")) color = Color.black;
        }
        return color;
    }

    /**
     * Severity 0 to 7 runs emergencies through debugging, the same row order saveStatusColors
     * expects. part 0 selects background and any other part selects foreground. A severity outside
     * 0 to 7 returns white without reading preferences.
     */
    public static Color getStatusColor(int severity, int part) {
        switch (severity) {
            case 0:  // Emergencies
                if (part == 0) return UserPreferences.getColor(emergenciesBgColor);
                else return UserPreferences.getColor(emergenciesFgColor);
            case 1:  // Alerts
                if (part == 0) return UserPreferences.getColor(alertsBgColor);
                else return UserPreferences.getColor(alertsFgColor);
            case 2:  // Critical
                if (part == 0) return UserPreferences.getColor(criticalBgColor);
                else return UserPreferences.getColor(criticalFgColor);
            case 3:  // Errors
                if (part == 0) return UserPreferences.getColor(errorsBgColor);
                else return UserPreferences.getColor(errorsFgColor);
            case 4:  // Warnings
                if (part == 0) return UserPreferences.getColor(warningsBgColor);
                else return UserPreferences.getColor(warningsFgColor);
            case 5:  // Notifications
                if (part == 0) return UserPreferences.getColor(notificationsBgColor);
                else return UserPreferences.getColor(notificationsFgColor);
            case 6:  // Informational
                if (part == 0) return UserPreferences.getColor(informationalBgColor);
                else return UserPreferences.getColor(informationalFgColor);
            case 7:  // Debugging
                if (part == 0) return UserPreferences.getColor(debuggingBgColor);
                else return UserPreferences.getColor(debuggingFgColor);
            default: return Color.white;
        }
    }

    /**
     * 80 and above is high, 50 to 79 is mid, and anything below 50, negative values included, is
     * low. part 0 selects background and any other part selects foreground.
     */
    public static Color getCpuRangeColor(int percentage, int part) {

        if (percentage >= 80) {    // 80% & above
            if (part == 0) return UserPreferences.getColor(cpuRangeHighBg);
            else return UserPreferences.getColor(cpuRangeHighFg);
        } else if (percentage <= 79 && percentage >= 50) { //50 - 79%
            if (part == 0) return UserPreferences.getColor(cpuRangeMidBg);
            else return UserPreferences.getColor(cpuRangeMidFg);
        } else if (percentage <= 49) { // 0 - 49%
            if (part == 0) return UserPreferences.getColor(cpuRangeLowBg);
            else return UserPreferences.getColor(cpuRangeLowFg);
        } else {
            return Color.white;
        }
    }

    /**
     * Same parsing and fallbacks as getColor, but from the defaults only, so user overrides are
     * ignored.
     */
    public static Color parseColor(String key) {
        Color color = Color.white;
        String colorString;
        try {
            colorString = getDefaultValue(key);
            if (colorString != null) {
                color = new Color(Integer.parseInt(colorString));
            }
        } catch (Exception e) {
            System.out.println("User preferences: value of " + key + " is not a color");
            if (key.endsWith("fgcolor")) color = Color.black;
        }
        return color;
    }

    /**
     * Rows 0 to 7 must be in severity order to match getStatusColor. Column 1 holds background and
     * column 2 foreground. Each cell must hold a Color or the cast throws ClassCastException. In
     * that case values set before the bad cell stay changed in memory and save() is not reached.
     */
    public static void saveStatusColors(JTable table) {
        setValue(emergenciesBgColor, String.valueOf(((Color)table.getValueAt(0,1)).getRGB()));
        setValue(alertsBgColor, String.valueOf(((Color)table.getValueAt(1,1)).getRGB()));
        setValue(criticalBgColor, String.valueOf(((Color)table.getValueAt(2,1)).getRGB()));
        setValue(errorsBgColor, String.valueOf(((Color)table.getValueAt(3,1)).getRGB()));
        setValue(warningsBgColor, String.valueOf(((Color)table.getValueAt(4,1)).getRGB()));
        setValue(notificationsBgColor, String.valueOf(((Color)table.getValueAt(5,1)).getRGB()));
        setValue(informationalBgColor, String.valueOf(((Color)table.getValueAt(6,1)).getRGB()));
        setValue(debuggingBgColor, String.valueOf(((Color)table.getValueAt(7,1)).getRGB()));
        setValue(emergenciesFgColor, String.valueOf(((Color)table.getValueAt(0,2)).getRGB()));
        setValue(alertsFgColor, String.valueOf(((Color)table.getValueAt(1,2)).getRGB()));
        setValue(criticalFgColor, String.valueOf(((Color)table.getValueAt(2,2)).getRGB()));
        setValue(errorsFgColor, String.valueOf(((Color)table.getValueAt(3,2)).getRGB()));
        setValue(warningsFgColor, String.valueOf(((Color)table.getValueAt(4,2)).getRGB()));
        setValue(notificationsFgColor, String.valueOf(((Color)table.getValueAt(5,2)).getRGB()));
        setValue(informationalFgColor, String.valueOf(((Color)table.getValueAt(6,2)).getRGB()));
        setValue(debuggingFgColor, String.valueOf(((Color)table.getValueAt(7,2)).getRGB()));
        save();
    }

    /**
     * Rows run low, mid, high at 0, 1, 2, the reverse of the order getCpuRangeColor tests them.
     * Columns are as in saveStatusColors.
     */
    public static void saveCpuColors(JTable table) {
        setValue(cpuRangeLowBg, String.valueOf(((Color)table.getValueAt(0,1)).getRGB()));
        setValue(cpuRangeMidBg, String.valueOf(((Color)table.getValueAt(1,1)).getRGB()));
        setValue(cpuRangeHighBg, String.valueOf(((Color)table.getValueAt(2,1)).getRGB()));
        setValue(cpuRangeLowFg, String.valueOf(((Color)table.getValueAt(0,2)).getRGB()));
        setValue(cpuRangeMidFg, String.valueOf(((Color)table.getValueAt(1,2)).getRGB()));
        setValue(cpuRangeHighFg, String.valueOf(((Color)table.getValueAt(2,2)).getRGB()));
        save();
    }

    // Mode preferences the device model (Firewall.isFeatureEnabled) reads. No default is set for
    // them, so each reads false (0) until the user sets it.
    public static final String restrictedMode = "restricted_mode";
    public static final String deviceManaged = "device_managed";
    public static final String legacyMode = "legacy_mode";
    public static final String advancedMode = "advanced_mode";
    public static final String queryEnabled = "query_enabled";
    public static final String level = "level";

    public static boolean isRestricted()    { return getBoolean(restrictedMode); }
    public static boolean isDeviceManaged() { return getBoolean(deviceManaged); }
    public static boolean isLegacyMode()    { return getBoolean(legacyMode); }
    public static boolean isAdvancedMode()  { return getBoolean(advancedMode); }
    public static boolean isQueryEnabled()  { return getBoolean(queryEnabled); }
    public static int getLevel()            { return getInt(level); }
}
