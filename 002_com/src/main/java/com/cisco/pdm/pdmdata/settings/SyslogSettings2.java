/*
 * Holds the firewall's syslog settings: facility level, legacy and RFC 5424 timestamp flags,
 * hide-username, the logging device-id choice and a ConfigFlagEntry of per-message levels. The
 * int, boolean and string setters mark the object modified only on a real change. The name-based
 * JSON setters used by the REST layer instead write fields directly and keep the raw names that
 * validate later checks. generateDelta compares this object with another instance, emits CLI lines
 * for each difference and ends with the message entries' own delta. Message levels come from the
 * device through refreshLoggingMessages, which loads them once per object.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.CommandExecutor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * SyslogSettings2 - represents Firewall's syslog settings configuration.
 */
@JsonPropertyOrder({ "facilityLevelFAC", "timestamp", "deviceIDEnabled", "deviceIDType", "deviceIDValue" })
public class SyslogSettings2 extends AbstractDMObject
{
    // Eight facilities, LOCAL0 through LOCAL7, matching the eight entries of FACILITY_LEVELS.
    public static final int FACILITY_COUNT = 8;
    // Device-id type codes run from 0 to 4, and DEVICE_ID_TYPE_COUNT is one past the last code.
    // The JSON setter also uses -1 for a disabled or unknown name.
    public static final int DEVICE_ID_HOSTNAME = 0;
    public static final int DEVICE_ID_INTERFACE = 1;
    public static final int DEVICE_ID_STRING = 2;
    public static final int DEVICE_ID_CONTEXT_NAME = 3;
    public static final int DEVICE_ID_CLUSTER_NAME = 4;
    public static final int DEVICE_ID_TYPE_COUNT = 5;
    public static final int FACILITY_BASE = 16; //===== facility value base - number 16 corresponds to LOCAL0

    // 16 + 4 = 20, which getFacilityLevelFAC reports as "LOCAL4(20)".
    private int facilityLevel = FACILITY_BASE + 4; // default - LOCAL 4 (local use facility level)
    @JsonProperty("timestamp")
    private boolean timestampEnabled = false;

    @JsonProperty("timestampRFC5424")
    private boolean timestampRfc5424Enabled = false;
    private boolean hideUsername = true; // name will reflect cisco cli - "hide username" setting

    //===== logging device-id subcommand data
    @JsonProperty("deviceIDEnabled")
    private boolean deviceIdEnabled = false;

    @JsonProperty("useClusterIP")
    private boolean useClusterIp = false;
    private int deviceIdType = DEVICE_ID_HOSTNAME;
    private String deviceIdValue = "";

    // Stays null after the no-argument constructor. Only the owner constructor and
    // setLoggingMessages assign it, and clone copies it when it is present.
    private ConfigFlagEntry loggingMessages;

    // Each name carries its numeric level at characters 7 and 8, which the FAC getter and setter
    // parse. The list runs in order from level 16 to level 23.
    public static final String[] FACILITY_LEVELS =
            { "LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)", "LOCAL7(23)" };
    public static String LEGACY_TIMESTAMP_FORMAT = "Legacy (MMM dd yyyy HH:mm:ss)";
    public static String RFC5424_TIMESTAMP_FORMAT = "RFC 5424(yyyy-MM-ddTHH:mm:ssZ)";

    // Leaves loggingMessages null, so any method that dereferences it needs setLoggingMessages to
    // be called first.
    public SyslogSettings2()
    {
        super();
    }

    public SyslogSettings2(AbstractDMObject owner)
    {
        super(owner);
        loggingMessages = new ConfigFlagEntry(this);
    }

    //===== configuration level functions

    public void setFacilityLevel(int value)
    {
        // Only a real change marks the object modified; the boolean, int and deviceIdValue setters
        // below follow the same pattern.
        if (facilityLevel != value) {
            facilityLevel = value;
            setModified();
        }
    }

    public int getFacilityLevel()
    {
        return this.facilityLevel;
    }

    // Holds the raw name last passed to setFacilityLevelFAC. It stays empty until then, and
    // validate rejects the empty name.
    private String facilityLevelName = "";

    @JsonProperty("facilityLevelFAC")
    @InList(value = { "LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)",
                "LOCAL7(23)" }, message = "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-FACILITY-LEVEL")
    public String getFacilityLevelFAC()
    {
        for (int i = 0; i < FACILITY_LEVELS.length; i++) {
            // For "LOCAL4(20)", substring(7, 9) is "20". A level outside 16 to 23, such as the -1
            // left by a bad name, matches nothing and gives "".
            if (Integer.parseInt(FACILITY_LEVELS[i].substring(7, 9)) == facilityLevel) {
                return FACILITY_LEVELS[i];
            }
        }
        return "";
    }

    @JsonProperty("facilityLevelFAC")
    public void setFacilityLevelFAC(String value)
    {
        // The raw name is kept for validate(). Unlike setFacilityLevel, this writes the field
        // directly without setModified. A value that is null or shorter than 9 characters
        // gives -1.
        facilityLevelName = value;
        try {
            String fStr = value.substring(7, 9);
            // "LOCAL7(23)" gives 23. A well-formed but unlisted name such as "LOCAL9(99)" still
            // gives 99 here, and only validate catches it, through the stored name.
            this.facilityLevel = Integer.parseInt(fStr);
        } catch (Exception e) {
            this.facilityLevel = -1;
        }
        return;
    }

    public void setTimestampEnabled(boolean value)
    {
        if (timestampEnabled != value) {
            timestampEnabled = value;
            setModified();
        }
    }

    public boolean isTimestampEnabled()
    {
        return timestampEnabled;
    }

    public boolean isTimestampRfc5424Enabled()
    {
        return timestampRfc5424Enabled;
    }

    public void setTimestampRfc5424Enabled(boolean timestampRfc5424Enabled)
    {
        if (this.timestampRfc5424Enabled != timestampRfc5424Enabled) {
            this.timestampRfc5424Enabled = timestampRfc5424Enabled;
            setModified();
        }
    }

    public void setHideUsername(boolean value)
    {
        if (hideUsername != value) {
            hideUsername = value;
            setModified();
        }
    }

    public boolean isHideUsername()
    {
        return hideUsername;
    }

    //===== configuration level access to logging device-id subcommand data =====

    // identify logging device-id enabled/disabled

    public void setDeviceIdEnabled(boolean value)
    {
        if (deviceIdEnabled != value) {
            deviceIdEnabled = value;
            setModified();
        }
    }

    public boolean isDeviceIdEnabled()
    {
        return deviceIdEnabled;
    }

    // identify type of Device ID to be set on logging
    public void setDeviceIdType(int value)
    {
        if (deviceIdType != value) {
            deviceIdType = value;
            setModified();
        }
    }

    public int getDeviceIdType()
    {
        return deviceIdType;
    }

    // Holds the raw name last passed to setDeviceIdTypeName. validate checks this name, so it must
    // be set through JSON before validation can pass.
    private String deviceIdTypeName = "";

    @JsonProperty("deviceIDType")
    @InList(value = { "DISABLED", "HOSTNAME", "INTERFACE", "STRING", "CONTEXT_NAME", "CLUSTER_NAME" }, message = "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-DEVICE-ID-TYPE")
    public String getDeviceIdTypeName()
    {
        // The disabled flag is checked first, so a disabled object reports "DISABLED" whatever
        // deviceIdType holds.
        if (deviceIdEnabled == false) return "DISABLED";
        if (deviceIdType == DEVICE_ID_HOSTNAME) return "HOSTNAME";
        if (deviceIdType == DEVICE_ID_INTERFACE) return "INTERFACE";
        if (deviceIdType == DEVICE_ID_STRING) return "STRING";
        if (deviceIdType == DEVICE_ID_CONTEXT_NAME) return "CONTEXT_NAME";
        if (deviceIdType == DEVICE_ID_CLUSTER_NAME) return "CLUSTER_NAME";
        return "";
    }

    @JsonProperty("deviceIDType")
    public void setDeviceIdTypeName(String value)
    {
        // This setter never sets deviceIdEnabled to true and never calls setModified. An
        // unrecognised name sets the type to -1, and validate rejects it later.
        deviceIdTypeName = value;
        // DISABLED leaves the type at -1, whatever order the JSON fields are read in.
        if (value.equals("DISABLED")) {
            deviceIdEnabled = false;
            deviceIdType = -1;
            return;
        }
        if (value.equals("HOSTNAME"))
            deviceIdType = DEVICE_ID_HOSTNAME;
        else if (value.equals("INTERFACE"))
            deviceIdType = DEVICE_ID_INTERFACE;
        else if (value.equals("STRING"))
            deviceIdType = DEVICE_ID_STRING;
        else if (value.equals("CONTEXT_NAME"))
            deviceIdType = DEVICE_ID_CONTEXT_NAME;
        else if (value.equals("CLUSTER_NAME"))
            deviceIdType = DEVICE_ID_CLUSTER_NAME;
        else
            deviceIdType = -1;
    }

    // for ID type INTERFACE, deviceIdValue will be interface name. For ID type STRING, deviceIdValue will be a string ID value

    @JsonProperty("deviceIDValue")
    @ConfigAttribute(kind = ObjectKind.INTERFACE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public AbstractDMObject getDeviceIdValueObject()
    {
        // INTERFACE looks up the stored name as an interface of the current device, and STRING
        // wraps the text in a RegexValue. Any other type gives null, which NON_NULL keeps out of
        // the JSON.
        if (deviceIdType == DEVICE_ID_INTERFACE) {
            return AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(deviceIdValue);
        } else if (deviceIdType == DEVICE_ID_STRING) {
            RegexValue object = new RegexValue(deviceIdValue);
            object.setValue(deviceIdValue);
            return object;
        } else {
            return null;
        }
    }

    @JsonProperty("deviceIDValue")
    public void setDeviceIdValueObject(AbstractDMObject obj)
    {
        // Any argument that is not a RegexValue is cast to FirewallInterface and supplies its
        // interface name.
        if (obj instanceof RegexValue) {
            setDeviceIdValue(((RegexValue) obj).getValue());
        } else {
            setDeviceIdValue(((FirewallInterface) obj).getNameIf());
        }
    }

    public void setDeviceIdValue(String value)
    {
        if (!deviceIdValue.equals(value)) {
            deviceIdValue = value;
            setModified();
        }
    }

    public String getDeviceIdValue()
    {
        return deviceIdValue;
    }

    public boolean isUseClusterIp() 
    {
        return useClusterIp;
    }

    public void setUseClusterIp(boolean value)
    {
        if( useClusterIp != value) 
        {
            useClusterIp = value;
            setModified();
        }
    }

    //===== logging messages handling =====

    public Enumeration getLoggingMessagesEnumeration()
    {
        return loggingMessages.keyEnumeration();
    }

    public ConfigFlagEntry getLoggingMessages()
    {
        return loggingMessages;
    }

    public void setLoggingMessages(ConfigFlagEntry value)
    {
        // The passed entry is cloned and the clone's owner is set to this object; the argument
        // itself is not stored.
        loggingMessages = (ConfigFlagEntry) value.clone();
        loggingMessages.setOwner(this);
    }

    public void refreshLoggingMessages(CommandExecutor source)
    {
        // Loading runs once, because after a successful load the enabled flag makes later calls
        // return at once.
        if (loggingMessages.enabled) return;
        int i = 0;
        int dotIndex = 0;
        int msgLen = 0;
        int msgStartIndex = 0;
        Object obj = null;

        final int NUMBER_POS = 6;
        final int LEVEL_POS = 14;

        String result = source.executeUnchecked("show logging message all");
        // A reply starting with ERROR leaves enabled false, so a later call tries the load again.
        if (result.startsWith("ERROR")) {
            return;
        }
        // Set before parsing, so an empty reply still counts as loaded.
        loggingMessages.enabled = true;
        if (!result.equals("")) {
            // The modified state from before the load is restored afterwards, so loading alone
            // does not leave previously unmodified entries marked modified.
            boolean prevModified = loggingMessages.isModified();
            loggingMessages.setOwner(null);
            // Only text that ends in a newline is parsed; anything after the last '\n' is ignored.
            int lineEndIndex = result.indexOf('\n');
            String ln = result.substring(0, lineEndIndex);
            while (lineEndIndex != -1) {
                // Tokens are split on single spaces. The second token is the id with ':' removed
                // and the fourth is the default level with ',' removed. If the fifth is
                // "current-level", the sixth is the current level. For "a 101: b info,
                // current-level debugging", the id is 101, the default is info and the current
                // level is debugging.
                String parts[] = ln.split(" ");
                String number = parts[1].replace(":", "");
                SyslogMessage msg;
                // An existing entry is updated in place, and a new id gets a fresh SyslogMessage.
                if (loggingMessages.containsKey(number))
                    msg = (SyslogMessage) loggingMessages.get(number);
                else {
                    msg = new SyslogMessage(number);
                    loggingMessages.addEntry(msg);
                }
                String defLevel = parts[3].replace(",", "");
                msg.setDefaultLogLevel(defLevel);
                // The current level is set only while it is still "Undefined", so a level already
                // set on an entry survives later refreshes.
                if (msg.getCurrentLogLevel().equals("Undefined")) {
                    if ("current-level".equals(parts[4])) {
                        msg.setCurrentLogLevel(parts[5]);
                    } else {
                        msg.setCurrentLogLevel(defLevel);
                    }
                }
                int lineStartIndex = lineEndIndex + 1;
                lineEndIndex = result.indexOf('\n', lineStartIndex);
                if (lineEndIndex != -1) {
                    ln = result.substring(lineStartIndex, lineEndIndex);
                }
            }
            // Runs after every line is parsed and before the modified state is restored and the
            // owner reattached.
            getFirewall().syncLoggingMessages();
            if (prevModified == false) {
                loggingMessages.resetModified();
            }
            loggingMessages.setOwner(this);
        }
    }

    // Unlike a refresh, adding through this method marks the settings modified.
    public void addLoggingMessage(SyslogMessage m)
    {
        loggingMessages.addEntry(m);
        setModified();
    }

    public SyslogMessage getLoggingMessage(String id)
    {
        return (SyslogMessage) loggingMessages.get(id);
    }

    public boolean hasLoggingMessage(SyslogMessage m)
    {
        // Matches by the message's object key, the same key under which entries are stored and
        // looked up.
        return loggingMessages.containsKey(m.getObjectKey());
    }

    public boolean isLoggingMessagesLoaded()
    {
        return loggingMessages.enabled;
    }

    @Override
    public void resetModified()
    {
        super.resetModified();
        loggingMessages.resetModified();
    }

    @Override
    public boolean equals(Object object)
    {
        // Compares every settings field and the message entries. The raw names facilityLevelName
        // and deviceIdTypeName take no part.
        if ((object == null) || (!(object instanceof SyslogSettings2))) return false;
        SyslogSettings2 settings = (SyslogSettings2) object;
        if (facilityLevel != settings.facilityLevel) return false;
        if (timestampEnabled != settings.timestampEnabled) return false;
        if (timestampRfc5424Enabled != settings.timestampRfc5424Enabled) return false;
        if (hideUsername != settings.hideUsername) return false;

        if (deviceIdEnabled != settings.deviceIdEnabled) return false;
        if (deviceIdType != settings.deviceIdType) return false;
        if (useClusterIp != settings.useClusterIp) return false;

        if (!equalsNullable(deviceIdValue, settings.deviceIdValue)) return false;
        if (!equalsNullable(loggingMessages, settings.loggingMessages)) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash comes from getObjectKey, not from the fields that equals compares.
        return getObjectKey().hashCode();
    }

    @Override
    public Object clone()
    {
        // The message entries are cloned and their owner set to the copy; when the entries are
        // null, the copy keeps null.
        SyslogSettings2 copy = (SyslogSettings2) super.clone();
        if (loggingMessages != null) {
            copy.loggingMessages = (ConfigFlagEntry) loggingMessages.clone();
            copy.loggingMessages.setOwner(copy);
        }
        return copy;
    }

    //===== configuration transfer

    private String buildDeviceIdCommand()
    {
        // Example: INTERFACE with value "inside" and useClusterIp true gives "logging device-id
        // ipaddress inside system". There are two spaces after device-id because both the prefix
        // and the keyword carry one.
        StringBuffer command = new StringBuffer();
        command.append("logging device-id ");

        // HOSTNAME sits outside the else-if chain below but matches none of its branches, so it
        // adds only " hostname ". A type of -1 adds nothing, leaving "logging device-id ".
        if (deviceIdType == DEVICE_ID_HOSTNAME) {
            command.append(" hostname ");
        }
        if (deviceIdType == DEVICE_ID_CONTEXT_NAME) {
            command.append(" context-name ");
        } else if (deviceIdType == DEVICE_ID_INTERFACE) {
            command.append(" ipaddress ");
            command.append(deviceIdValue);
            /** 
             * Append "system" keyword when using cluster ip.
             */
            command.append(useClusterIp? " system": "");
        } else if (deviceIdType == DEVICE_ID_STRING) {
            command.append(" string ");
            command.append(deviceIdValue);
        } else if (deviceIdType == DEVICE_ID_CLUSTER_NAME) {
            command.append(" cluster-id ");
        }
        return command.toString();
    }

    // Deleting these settings emits no lines.
    @Override
    public void generateDelete(Vector lines)
    {

    }

    @Override
    public void generateDelta(AbstractDMObject modified, Vector lines)
    {
        if ((modified != null) && (!(modified instanceof SyslogSettings2))) throw new IllegalArgumentException();
        // This object is the target state and modifiedSettings is the state it is compared
        // against; lines are emitted where the two differ.
        SyslogSettings2 modifiedSettings = (SyslogSettings2) modified;

        // If neither format is enabled here, a format enabled on the other side gets its "no"
        // line. Otherwise each format enabled here but not there is added; for example,
        // timestampEnabled true here and false there emits "logging timestamp".
        if (!(timestampEnabled || timestampRfc5424Enabled)) {
            //===== check what need to be removed
            if ((modifiedSettings.timestampEnabled) && (timestampEnabled == false)) {
                addLineDelta(lines, "no logging timestamp");
            }
            if ((modifiedSettings.timestampRfc5424Enabled) && (timestampRfc5424Enabled == false)) {
                addLineDelta(lines, "no logging timestamp rfc5424");
            }
        } else {
            //===== correct what need to be reconfigured
            if ((timestampEnabled == true) && (modifiedSettings.timestampEnabled == false)) {
                addLineDelta(lines, "logging timestamp");
            }
            if ((timestampRfc5424Enabled == true) && (modifiedSettings.timestampRfc5424Enabled == false)) {
                addLineDelta(lines, "logging timestamp rfc5424");
            }
        }
        // Hide-username and facility use the shared helpers, passing the other object's value
        // first and this object's value second. The facility is passed as its decimal number, for
        // example "20".
        addFlagDeltaSimple(lines, modifiedSettings.hideUsername, hideUsername, "logging hide username");
        addValueDeltaSimple(lines, String.valueOf(modifiedSettings.facilityLevel), String.valueOf(facilityLevel),
                "logging facility {0}");
        // When the enabled flag changes, turning it off emits "no logging device-id ". Turning it
        // on emits the full command whatever the type and value are.
        if (deviceIdEnabled != modifiedSettings.deviceIdEnabled) {
            if (!isDeviceIdEnabled()) {
                addLine(lines, "no logging device-id ");
            } else {
                if ((deviceIdType == modifiedSettings.deviceIdType) && (deviceIdValue.equals(modifiedSettings.deviceIdValue))) {
                    addLine(lines, buildDeviceIdCommand());
                } else {
                    addLine(lines, buildDeviceIdCommand());
                }
            }
        } else if ((deviceIdType != modifiedSettings.deviceIdType) || (!deviceIdValue.equals(modifiedSettings.deviceIdValue))
                || (useClusterIp != modifiedSettings.useClusterIp)) {
            // With the enabled flag unchanged, a different type, value or cluster-IP choice
            // reissues the full command.
            addLine(lines, buildDeviceIdCommand());
        }
        // The entry set itself works out the per-message level changes, after all of the settings
        // lines.
        loggingMessages.generateDelta(modifiedSettings.loggingMessages, lines);

    }

    @Override
    public String getDMObjectKeyForRestApi()
    {
        return null;
    }

    //===== REST API configuration verification

    static private final Set<String> VALID_DEVICE_ID_TYPES = new HashSet<String>(
            Arrays.asList("DISABLED", "HOSTNAME", "INTERFACE", "STRING", "CONTEXT_NAME", "CLUSTER_NAME"));

    // Holds the same names as FACILITY_LEVELS and the @InList list on the getter.
    static private final Set<String> VALID_FACILITY_LEVELS = new HashSet<String>(
            Arrays.asList("LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)",
                    "LOCAL7(23)"));

    // Checks the raw names recorded by the JSON setters, so a device-id type or facility that was
    // never set by name fails. A type or facility error returns at once. The later checks all run,
    // and each can add its own message.
    public boolean validate(ErrorResponse errors, String path)
    {
        // The error response is marked modified before any check runs.
        errors.setModified(true);
        String msg;

        if (!VALID_DEVICE_ID_TYPES.contains(deviceIdTypeName)) {
            msg = "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-DEVICE-ID-TYPE";
            errors.addMessage("Error", msg, "deviceIDType", null);
            return errors.isModified();
        }

        if (!VALID_FACILITY_LEVELS.contains(facilityLevelName)) {
            msg = "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-FACILITY-LEVEL";
            errors.addMessage("Error", msg, "facilityLevelFAC", null);
            return errors.isModified();
        }

        // After a DISABLED name the type is -1, so cluster IP with device-id disabled is reported
        // here too.
        if(useClusterIp && deviceIdType!= DEVICE_ID_INTERFACE)
        {
            errors.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-CLUSTER-IP-NOT-ENABLED", 
                "useClusterIP", "Cluster IP can only be used with INTERFACE deviceIDType");
        }

        // Cluster IP and CLUSTER_NAME both need the device to report feature 216 enabled. This
        // check runs independently of the one above, so both messages can appear.
        if ((useClusterIp || deviceIdType == DEVICE_ID_CLUSTER_NAME)
            && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(216)) 
        {
            msg = "SYSLOG-CONFIG-SETTINGS-CLUSTER-NAME-NOT-SUPPORTED";
            errors.addMessage("Error", msg, "deviceIDType", null);
        }

        // Context-name IDs are accepted only when isMultiContext() is true.
        if (deviceIdType == DEVICE_ID_CONTEXT_NAME && !Firewall.getInstance().isMultiContext()) {
            msg = "SYSLOG-CONFIG-SETTINGS-CONTEXT-NAME-NOT-SUPPORTED";
            errors.addMessage("Error", msg, "deviceIDType", null);
        }

        if (deviceIdType == DEVICE_ID_STRING) {
            String dvdStr = deviceIdValue;
            // A string ID must be 1 to 20 characters long with no space, &, ', ", <, > or ?. For
            // example, "fw-01" passes and "my fw" fails.
            if ((dvdStr.length() == 0) || (dvdStr.length() > 20) || (dvdStr.indexOf(" ") != -1) || (dvdStr.indexOf("&") != -1)
                    || (dvdStr.indexOf("'") != -1) || (dvdStr.indexOf("\"") != -1) || (dvdStr.indexOf("<") != -1)
                    || (dvdStr.indexOf(">") != -1) || (dvdStr.indexOf("?") != -1)) {
                msg = "SYSLOG-CONFIG-SETTINGS-STRING-MISCONFIGURED";
                errors.addMessage("Error", msg, "deviceIDValue", null);
            }
        }
        return errors.isModified();
    }

}
