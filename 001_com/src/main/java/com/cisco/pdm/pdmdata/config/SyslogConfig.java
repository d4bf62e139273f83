/*
 * Holds the syslog settings (facility, timestamp, hide-username and device ID) together with a
 * FlaggedObject of SyslogMessage entries, and turns changes to them into CLI lines. The REST layer
 * reads and writes it through the JSON accessors, which map the facility number to a "LOCALn(nn)"
 * label and the device-ID type code to a name; those JSON setters write fields directly without
 * setModified, while the plain setters mark the object modified only on a real change.
 * loadMessages fills the message collection once from "show logging message all". validate checks
 * the names that came in through JSON, and generateDelta compares against an older copy to emit
 * only the changed commands before passing the message list down.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.CliResponseHandler;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cisco.pdm.rest.validator.InList;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Holds the syslog logging settings and the list of logging messages.
 */
@JsonPropertyOrder({"facilityLevelFAC", "timestamp", "deviceIDEnabled", "deviceIDType", "deviceIDValue"})
public class SyslogConfig extends ConfigObject {
    public static final int MAX_FACILITY_VALUE = 8;
    // Device-ID type codes; getDeviceIdTypeName, setDeviceIdTypeName and buildDeviceIdCommand all
    // branch on these values.
    public static final int DEVICE_ID_HOSTNAME = 0;
    public static final int DEVICE_ID_INTERFACE = 1;
    public static final int DEVICE_ID_STRING = 2;
    public static final int DEVICE_ID_CONTEXT_NAME = 3;
    public static final int DEVICE_ID_CLUSTER_NAME = 4;

    public static final int DEVICE_ID_TYPE_COUNT = 5;
    public static final int FACILITY_BASE_VALUE = 16;

    // Each label carries its facility number in characters 7 and 8: "LOCAL4(20)".substring(7, 9)
    // is "20", which getFacilityLevelFAC and setFacilityLevelFAC parse.
    public static final String[] FACILITY_LEVELS = {"LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)", "LOCAL7(23)" };   
    // The default of 20 corresponds to the "LOCAL4(20)" label.
    private int facilityLevel = 20;    
    @JsonProperty("timestamp")
    private boolean timestamp = false;
    private boolean hideUsername = true;
    @JsonProperty("deviceIDEnabled")
    private boolean deviceIdEnabled = false; 
    // When set, " system" is appended to the interface device-id command
    @JsonProperty("useClusterIP")
    private boolean useClusterIp = false;

    // Created only by the owner constructor; the no-argument constructor leaves it null until
    // setMessages or clone supplies one.
    private FlaggedObject messages;
    private int deviceIdType = DEVICE_ID_HOSTNAME;
    
    // Starts empty rather than null because setDeviceIdValue calls equals on the current value.
    private String deviceIdValue = "";


    /**
     * Creates a new instance of SyslogConfig
     */
    public SyslogConfig() {
        super();
    }

    public SyslogConfig(ConfigObject owner) {
        super(owner);
        // The message collection is owned by this config.
        messages = new FlaggedObject(this);
    }

    public void setFacilityLevel(int level) {
        if (this.facilityLevel != level) {
            this.facilityLevel = level;
            setModified();
        }
    }
    
    public int getFacilityLevel() {
        return this.facilityLevel;
        
    }
    
    // Raw text from JSON, kept only for validate; the getter below derives its label from
    // facilityLevel instead.
    private String facilityLevelFAC = "";
    
    @JsonProperty("facilityLevelFAC")
    @InList(value = { "LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)",
            "LOCAL7(23)" }, message = "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-FACILITY-LEVEL")
    public String getFacilityLevelFAC(){
        // Scans the labels for the one whose number equals facilityLevel; a level outside 16 to
        // 23, such as the -1 left by bad input, gives "".
        for (int i =0; i < FACILITY_LEVELS.length; i++) {
            if (Integer.parseInt(FACILITY_LEVELS[i].substring(7, 9)) == facilityLevel) {
                return FACILITY_LEVELS[i];
            } 
        } 
        return "";
    }
    
  @JsonProperty("facilityLevelFAC")
  public void setFacilityLevelFAC(String facilityLevelFAC) {
      this.facilityLevelFAC = facilityLevelFAC;
      // Example: "LOCAL7(23)" gives 23, and non-numeric digits, a null value or one shorter than
      // 9 characters give -1. This setter does not call setModified.
      try {
          String s = facilityLevelFAC.substring(7,9);
          this.facilityLevel = Integer.parseInt(s);
      }
      catch (Exception x) {
          this.facilityLevel = -1;
      }
  }

    public void setTimestamp(boolean flag) {
        if (this.timestamp != flag) {
            this.timestamp = flag;
            setModified();
        }
    }

    public boolean isTimestamp() {
        return this.timestamp;
    }

    public void setHideUsername(boolean flag) {
        if (this.hideUsername != flag) {
            this.hideUsername = flag;
            setModified();
        }
    }

    public boolean isHideUsername() {
        return this.hideUsername;
    }

    public void setDeviceIdEnabled(boolean deviceIdEnabled) {
        if (this.deviceIdEnabled != deviceIdEnabled) {
            this.deviceIdEnabled = deviceIdEnabled;
            setModified();
        }
    }

    public boolean isDeviceIdEnabled() {
        return this.deviceIdEnabled;
    }

    public void setDeviceIdType(int type) {
        if (this.deviceIdType != type) {
            this.deviceIdType = type;
            setModified();
        }
    }

    public int getDeviceIdType() {
        return this.deviceIdType;
    }

    // Raw device-ID type name from JSON, checked by validate against DEVICE_ID_TYPES.
    private String deviceIdTypeName = "";
    @JsonProperty("deviceIDType")
    @InList(value = { "DISABLED", "HOSTNAME", "INTERFACE", "STRING", "CONTEXT_NAME", "CLUSTER_NAME" }, message = "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-DEVICE-ID-TYPE")
    public String getDeviceIdTypeName() {
        // a disabled device ID is reported as "DISABLED" whatever the type
        if (deviceIdEnabled == false) {
            return "DISABLED";
        }    
        if (deviceIdType == DEVICE_ID_HOSTNAME) {
            return "HOSTNAME";
        }
        else if (deviceIdType == DEVICE_ID_INTERFACE) {
            return "INTERFACE";
        }
        else if (deviceIdType == DEVICE_ID_STRING) {
            return "STRING";
        }
        else if (deviceIdType == DEVICE_ID_CONTEXT_NAME) {
            return "CONTEXT_NAME";
        }
        else if (deviceIdType == DEVICE_ID_CLUSTER_NAME) {
            return "CLUSTER_NAME";
        }
        else {
            // An unknown type code, such as the -1 set for an unrecognized name, gives "".
            return "";
        }
    }
    
    @JsonProperty("deviceIDType")
    public void setDeviceIdTypeName(String deviceIDTypeName) {
        // DISABLED, or an unknown name, makes the type -1, whatever order the JSON fields are
        // read in. No setModified call is made.
        this.deviceIdTypeName = deviceIDTypeName;
        
        if (deviceIDTypeName.equals("DISABLED")) {
            this.deviceIdEnabled = false;
            this.deviceIdType = -1;
            return;
        }
        // A recognized name sets only the type code; deviceIdEnabled keeps whatever value it
        // already has, for example from the deviceIDEnabled property.
        if (deviceIDTypeName.equals("HOSTNAME")) {
            this.deviceIdType = DEVICE_ID_HOSTNAME;
        }
        else if (deviceIDTypeName.equals("INTERFACE")) {
            this.deviceIdType = DEVICE_ID_INTERFACE;
        }
        else if (deviceIDTypeName.equals("STRING")) {
            this.deviceIdType = DEVICE_ID_STRING;
        }
        else if (deviceIDTypeName.equals("CONTEXT_NAME")) {
            this.deviceIdType = DEVICE_ID_CONTEXT_NAME;
        }
        else if (deviceIDTypeName.equals("CLUSTER_NAME")) {
            this.deviceIdType = DEVICE_ID_CLUSTER_NAME;
        }
        else {
            this.deviceIdType = -1;
        }
    }
    
    @JsonProperty("deviceIDValue")
    @Codec(kind = ObjectType.INTERFACE)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public ConfigObject getDeviceIdValueObject() {
        // An INTERFACE type is reported as the interface found by name on the current device, and
        // a STRING type as a ValidatedString wrapping the text. Any other type gives null, which
        // the NON_NULL inclusion leaves out of the JSON.
        if (this.deviceIdType == DEVICE_ID_INTERFACE) { // name of existing interface
            return MainFrameController.currentDevice().findInterface(deviceIdValue);
        } else if (this.deviceIdType == DEVICE_ID_STRING) { // free form string
            ValidatedString deviceIdValue = new ValidatedString(this.deviceIdValue);
            deviceIdValue.setValue(this.deviceIdValue);
            return deviceIdValue;
        } else
            return null;
    }

    @JsonProperty("deviceIDValue")
    public void setDeviceIdValueObject(ConfigObject deviceIdValue) {
        // A ValidatedString supplies its text, and anything else is cast to FirewallInterface so
        // its nameif is used. Both routes go through setDeviceIdValue, so this setter does mark
        // the object modified when the value changes.
        if (deviceIdValue instanceof ValidatedString)
            setDeviceIdValue(((ValidatedString) deviceIdValue).getValue());
        else
            setDeviceIdValue(((FirewallInterface) deviceIdValue).getNameIf());
    }

    public void setDeviceIdValue(String deviceIdValue) {
        if (!this.deviceIdValue.equals(deviceIdValue)) {
            this.deviceIdValue = deviceIdValue;
            setModified();
        }
    }

    // Internal use only. Will be JSON generated through getDeviceIdValueObject
    public String getDeviceIdValue() {
        return this.deviceIdValue;
    }
    
    public boolean isUseClusterIp() {
        return useClusterIp;
    }

    public void setUseClusterIp(boolean useClusterIp) {
        if (this.useClusterIp != useClusterIp) {
            this.useClusterIp = useClusterIp;
            setModified();
        }
    }

    /**
     * Return an Enumeration of the Messages in this syslog configuration.
     *
     */
    public Enumeration getMessageEnumeration() {
        // Enumerates the keys of the message collection.
        return this.messages.getKeyEnumeration();
    }

    public FlaggedObject getMessages() {
        return messages;
    }

    public void setMessages(FlaggedObject messages) {
        // Keeps a clone of the given collection rather than the caller's instance and makes this
        // config its owner.
        this.messages = (FlaggedObject) messages.clone();
        this.messages.setOwner(this);
    }    

    public void loadMessages(CliResponseHandler c) {
        // Runs its parse only once: active is set after the first non-error response, so later
        // calls return at once. An "ERROR" response leaves active false, so a later call tries
        // again.
        if (this.messages.active) {
            return;
        }
        int keyStart;
        int keyEnd = 0;
        String key;
        String str;
        String[] lines;
        SyslogMessage m;
        
        // Each line is split on spaces: token 1 with ":" removed is the message key, and token 3
        // with "," removed is the default level. If token 4 is "current-level", token 5 is the
        // current level. For example, a line whose second token is "106023:" and fourth is
        // "errors," gives key 106023 with default level errors.
        String response = c.handle("show logging message all");
        
        if ( response.startsWith("ERROR") ) {
          return;
        } 
        this.messages.active = true;
        // An empty response still marks the messages as loaded but adds nothing.
        if ( !response.equals("")) {
            // Entries are added with no owner attached, and the collection's modified flag is
            // reset afterward unless it was already set, so a load on its own does not leave the
            // messages marked modified.
            boolean wasModified = this.messages.isModified();            
            this.messages.setOwner(null);
            keyEnd = response.indexOf('\n');
            str = response.substring(0, keyEnd);
            // Only text ending in a newline is parsed; anything after the last newline is not
            // read, because the loop stops as soon as no further newline is found.
            while ( keyEnd != -1) {
                keyStart = 6;
                lines = str.split(" ");
                key = lines[1].replace(":", "");
                // A key that is already present updates the existing entry, so repeated loads or
                // duplicate lines never add a second entry.
                if ( this.messages.containsKey(key) ) {
                    m = (SyslogMessage) this.messages.getItem(key);
                } else {
                    m = new SyslogMessage(key);
                    this.messages.addItem(m);
                }
                String defaultLevel = lines[3].replace(",","");
                m.setDefaultLogLevel(defaultLevel);
                // The current level is set only while it is still "Undefined", so a known current
                // level survives later loads. When a line has no "current-level" token, the
                // default level is used instead.
                if (m.getCurrentLogLevel().equals("Undefined")) {
                    if ("current-level".equals(lines[4])) {
                        String currentLevel = lines[5];
                        m.setCurrentLogLevel(currentLevel);
                    }
                    else
                        m.setCurrentLogLevel(defaultLevel);
                }
                keyStart = keyEnd+1;
                keyEnd = response.indexOf('\n', keyStart);
                if ( keyEnd != -1) {
                    str = response.substring(keyStart, keyEnd);
                }
            }
            // After parsing, the firewall is asked to sync its logging messages with the
            // collection just filled.
            this.getFirewall().syncLoggingMessages();
            if (!wasModified) {
                this.messages.resetModified();
            }
            this.messages.setOwner(this);

        }
                
    }
    
    public void addMessage(SyslogMessage message) {
        // Unlike the load path, adding a message here marks this config modified.
        this.messages.addItem(message);
        setModified();
    }
    
    public SyslogMessage getMessage(String key) {
        return(SyslogMessage)this.messages.getItem(key);
    }
    
    public boolean hasMessage(SyslogMessage message) {
        // Matches by object key, not by identity.
        return this.messages.containsKey(message.getObjectKey());
    }

    public boolean isMessagesLoaded() {
        return this.messages.active;
    }
    
    @Override
    public void resetModified() {
        // Clears both this config's flag and the message collection's flag.
        super.resetModified();
        this.messages.resetModified();
    }

    @Override
    public boolean equals(Object o) {
        // Compares every setting and the message collections; facilityLevelFAC and
        // deviceIdTypeName, the raw JSON text, are not compared.
        boolean result = (o != null) && (o instanceof SyslogConfig);

        if (result) {
            SyslogConfig o2 = (SyslogConfig) o;
            if (this.facilityLevel != o2.facilityLevel) {
                return false;
            } else if (this.timestamp != o2.timestamp) {
                return false;
            } else if (this.hideUsername != o2.hideUsername) {
                return false;
            } else if (this.deviceIdEnabled != o2.deviceIdEnabled) {
                return false;
            } else if (this.deviceIdType != o2.deviceIdType) {
                return false;
            } else if (this.useClusterIp != o2.useClusterIp) {
                return false;
            } else if (!bothEqual(this.deviceIdValue, o2.deviceIdValue)) {
                return false;
            } else if (!bothEqual(this.messages, o2.messages)) {
                return false;
            }
        }
        
        return result;
    }

    @Override
    public int hashCode() {
        return this.getObjectKey().hashCode();
    }

    @Override
    public Object clone() {
        // Gives the copy its own clone of the message collection, owned by the copy, instead of
        // sharing this one.
        SyslogConfig c = (SyslogConfig) super.clone();

        if (this.messages != null) {
            c.messages = (FlaggedObject) messages.clone();
            c.messages.setOwner(c);
        }        
        return c;
    }
    
    // Example: STRING with value "fw1" gives "logging device-id  string fw1", with two spaces.
    // INTERFACE "inside" with useClusterIp gives "logging device-id  ipaddress inside system". A
    // type of -1 leaves only "logging device-id ".
    private String buildDeviceIdCommand() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("logging device-id ");
        if (this.deviceIdType == DEVICE_ID_HOSTNAME) {
            sb.append(" hostname ");
        }     
        if (this.deviceIdType == DEVICE_ID_CONTEXT_NAME) {
            sb.append(" context-name ");
        } else if (this.deviceIdType == DEVICE_ID_INTERFACE) {
            sb.append(" ipaddress ");
            sb.append(this.getDeviceIdValue());
            sb.append(this.isUseClusterIp() ? " system" : "");     
        } else if (this.deviceIdType == DEVICE_ID_STRING) {
            sb.append(" string ");
            sb.append(this.getDeviceIdValue());
        } else if (this.deviceIdType == DEVICE_ID_CLUSTER_NAME) {
            sb.append(" cluster-id ");            
        }

        return sb.toString();
    }
    
    @Override
    public void generateDelete(Vector cli) {
        // Do nothing
    }
    
    @Override
    public void generateDelta(ConfigObject oldObject, Vector cli) {
        if (oldObject != null && !(oldObject instanceof SyslogConfig)) {
            throw new IllegalArgumentException();
        }
        SyslogConfig so = (SyslogConfig) oldObject;
        
        // The facility number is passed as decimal text for the {0} placeholder, for example "20"
        // before and "23" after.
        addFlagDelta(cli, so.timestamp, this.timestamp, "logging timestamp");
        addFlagDelta(cli, so.hideUsername, this.hideUsername, "logging hide username");
        addStringDeltaSimple(cli, String.valueOf(so.facilityLevel), String.valueOf(this.facilityLevel), "logging facility {0}");

        // When the enabled state flips, disabling emits the "no" line, and enabling emits the full
        // device-id command whichever inner branch is taken.
        if (this.deviceIdEnabled != so.deviceIdEnabled) {
            if (!this.isDeviceIdEnabled()) {
                appendLine(cli, "no logging device-id ");  
            } else {
                if (this.deviceIdType == so.deviceIdType && this.deviceIdValue.equals(so.deviceIdValue)) {
                    // no change in deviceID type or value
                    appendLine(cli, buildDeviceIdCommand());
                } else {
                    appendLine(cli, buildDeviceIdCommand());
                }
            }
        } else if (this.deviceIdEnabled) {
            // to handle the case where
            // logging device-id stays enabled but either
            // - deviceIDType or
            // - deviceIDValue or
            // - useClusterIP
            // configuration values changed
            if (this.deviceIdType != so.deviceIdType || !this.deviceIdValue.equals(so.deviceIdValue) || this.useClusterIp != so.useClusterIp) {
                appendLine(cli, buildDeviceIdCommand());
            }
        }
        
        // pass old object down to child object
        this.messages.generateDelta(so.messages, cli);
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.ConfigObject#getDMObjectKeyForRestApi()
     */
    @Override
    public String getDMObjectKeyForRestApi() {
        // No REST object key is given for this object.
        return null;
    }

    // These sets repeat the InList values, because the JSON setters store raw text and validate
    // checks that text here.
    private static final Set<String> DEVICE_ID_TYPES = new HashSet<>(Arrays.asList(
            new String[] { "DISABLED", "HOSTNAME", "INTERFACE", "STRING", "CONTEXT_NAME", "CLUSTER_NAME" }));

    private static final Set<String> FACILITY_LEVEL_NAMES = new HashSet<>(Arrays.asList(
            new String[] { "LOCAL0(16)", "LOCAL1(17)", "LOCAL2(18)", "LOCAL3(19)", "LOCAL4(20)", "LOCAL5(21)", "LOCAL6(22)",
                    "LOCAL7(23)" }));

    public boolean validate(ErrorResponse errorResponse, String url) {
        // Marks the response as validating before any messages are added.
        errorResponse.setValidating(true);

        // deviceIDType set but unsupported
        if (!DEVICE_ID_TYPES.contains(this.deviceIdTypeName)) {
            errorResponse.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-DEVICE-ID-TYPE", "deviceIDType", null);
            return errorResponse.isValid();
        }
        
        if (!FACILITY_LEVEL_NAMES.contains(this.facilityLevelFAC)) {
            errorResponse.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-UNSUPPORTED-FACILITY-LEVEL", "facilityLevelFAC",
                    null);
            return errorResponse.isValid();
        }        
        
        // useClusterIP only applies to the INTERFACE device ID type
        if (this.useClusterIp && this.deviceIdType != 1) {
            errorResponse.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-CLUSTER-IP-NOT-ENABLED", "useClusterIP",
                    "Cluster IP can only be used with INTERFACE deviceIDType");
        }
                
        if ((this.useClusterIp || this.deviceIdType == DEVICE_ID_CLUSTER_NAME)
                && !MainFrameController.currentDevice().isFeatureEnabled(216)) {
            errorResponse.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-CLUSTER-NAME-NOT-SUPPORTED", "deviceIDType", null);
        }

        // context name set but not supported by the firewall configuration
        if (this.deviceIdType == DEVICE_ID_CONTEXT_NAME
                && !Firewall.getInstance().isPhaseTwo()) {
            errorResponse.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-CONTEXT-NAME-NOT-SUPPORTED", "deviceIDType", null);
        }
        
        // a STRING device ID must be 1 to 20 characters long and must not
        // contain spaces or any of & ' " < > ?
        if (this.deviceIdType == DEVICE_ID_STRING) {
            // Example: "fw-01" passes, while "my fw" or any value of 21 or more characters adds an
            // error.
            String val = this.deviceIdValue;
            if (val.length() == 0 || val.length() > 20 || val.indexOf(" ") != -1 || val.indexOf("&") != -1
                    || val.indexOf("\'") != -1 || val.indexOf("\"") != -1 || val.indexOf("<") != -1
                    || val.indexOf(">") != -1 || val.indexOf("?") != -1) {
                errorResponse.addMessage("Error", "SYSLOG-CONFIG-SETTINGS-STRING-MISCONFIGURED", "deviceIDValue", null);
            }            
        }
        
        // Unlike the first two checks, the later checks each add their error and carry on, so one
        // call can report several problems.
        return errorResponse.isValid();
    }
}
