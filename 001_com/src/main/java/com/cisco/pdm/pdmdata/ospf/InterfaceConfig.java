package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.RipConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents the OSPF configuration for a particular interface.
 */
public final class InterfaceConfig extends ConfigObject {

//=============================================
//           Variables
//=============================================
    /** The name of the interface which this object represents. */
    private String interfaceName = ""; // interface name

    /** Regular password or MD5 key used to authenticate values */
    private String authKey = "";

    /** Cost value meaning that no cost is set. */
    public static final int UNSET_COST = -1;

    /** The authentication type. */
    private int authType = 0; // authentication type

    /**
     * Static fields are initialised before instance fields, so a new config starts with cost 10
     * (defaultCost), not UNSET_COST. A fresh add therefore emits "ospf cost 10".
     */
    private int cost = defaultCost; // cost of traffic on interface

    /** Indicates that mtu mismatch detection should be ignored. */
    public static boolean defaultMtuIgnore = false;

    /** Specifies if an interface is configured as a point-to-point network. */
    public static boolean defaultPointToPointNetwork = true;

    /** Default value of the interface flag. */
    public static boolean defaultInterfaceFlag = false;

    /** Indicates if OSPF LSAs should not be flooded on the interface. */
    public static boolean defaultDatabaseFilter = false;

    /** Priority the interface in determining the designated router for a network */
    public static int defaultPriority = 1;

    /** The default cost for an ospf interface.  */
    public static int defaultCost = 10;

    /** Indicates that this interface is part of a point-to-point network. */
    private boolean pointToPointNetwork = defaultPointToPointNetwork;

    /** The interface flag; it takes no part in comparison or command generation. */
    private boolean interfaceFlag = defaultInterfaceFlag;

    //---------------------------------------------------------------------
    //           Constants

    public static final int MIN_COST = 1;
    /**
     * validateCostString uses this fixed bound. validateCost uses getMaxCostRange, which can be
     * lower.
     */
    public static final int MAX_COST = 65535;

/* Large range to 8k */
    public static final boolean isLargeRange() { return Firewall.getInstance().hasFeature(248); }

    /**
     * When isLargeRange is true, the upper bound is 8192; otherwise it is 65535. The same applies
     * to the value, delay and count ranges below.
     */
    public static final int getMaxCostRange () { return isLargeRange() ? 8192 : 65535; } // 8k
    public static final int getMaxValueRange() { return isLargeRange() ? 8192 : 65535; } // 8k

    public static final int MIN_PRIORITY = 1;

    public static final int MIN_INTERVAL = 1;

    public static final int getMaxDelayRange() { return isLargeRange() ? 8192 : 65535; } // 8k
    public static final int MIN_DELAY = 1;

    public static final int getMaxCountRange() { return isLargeRange() ? 8192 : 65535; } // 8k
    public static final int MIN_COUNT = 1;

    public static final int MIN_ZERO = 0;

    /**
     * validateAuthKeyLength uses this as the maximum authentication key length.
     */
    public static final int MAX_KEY_ID = 8;

    // Authentication
    public static final int MIN_AUTH = 0;
    public static final int MAX_BYTE = 255;

    // Transmit Interval Seconds
    public static final int MIN_RETRANSMIT = 3;
    public static final int MAX_RETRANSMIT = 20;

    /**
     * This is the same numeric code that Md5Key.validateKeyLength returns for an over-long key.
     */
    public static final int ERROR_TOO_LONG = 1001;
//---------------------------------------------------------------------
//           End Constants
//---------------------------------------------------------------------
    // ospf database filter
    private boolean databaseFilter = defaultDatabaseFilter;

    // mtu ignore
    private boolean mtuIgnore = defaultMtuIgnore;

    // priority
    private int priority = defaultPriority;

    // MD5 keys for this interface
    private InterfaceMd5KeyList md5Keys;

    /** Constant for 'no authentication'. */
    public static final int TYPE_NONE = 0;

    /** Constant for regular password authentication. */
    public static final int TYPE_SIMPLE = 1;

    /** Constant for MD5 key authentication. */
    public static final int TYPE_MESSAGE_DIGEST = 2;
    /** Constant for null authentication. */
    public static final int TYPE_NULL = 3;

    /** Settings that appear on the Settings tab of the interface. */
    private InterfaceSettings settings = null;

//=====================================================================
//           Constructors
//=====================================================================

    /**
     * Construct an OSPF interface.
     * @param interfaceName  - name of the interface to OSPF
     */
    public InterfaceConfig(String interfaceName) {

        // The same name is used as the object key and passed to the MD5 key list.
        this.interfaceName = interfaceName;

        md5Keys = new InterfaceMd5KeyList(this, interfaceName);
        settings = new InterfaceSettings(this);

        Firewall firewall = Firewall.getInstance();
        FirewallInterface iface = firewall.getInterface(interfaceName);
        // If both getInterface and findInterface return null, getDisplayName below throws
        // NullPointerException.
        if (iface == null)
            iface = firewall.findInterface(interfaceName);

        // The interface object and its settings share one mode command, such as "interface
        // inside".
        String modeStart = "interface " + iface.getDisplayName();
        setModeCommand(modeStart);
        settings.setModeCommand(modeStart);
    }

//=====================================================================
//           External interface
//=====================================================================
    /**
     * Get the settings for this interface.
     * @return the settings for this interface
     */
    public InterfaceSettings getSettings() {
        return settings;
    }

    /**
     * Get a list of all MD5 keys assigned to this interface.
     */
    public InterfaceMd5KeyList getMd5Keys() {
        return this.md5Keys;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAuthKey() {
        return authKey;
    }

    /**
     * Get the cost as a string, empty if no cost is set.
     */
    public String getCostString() {
        // -1 is UNSET_COST, which is shown as an empty string.
        if (cost == -1) {
            return "";
        }
        else {
            return Integer.toString(cost);
        }
    }

    public boolean isDatabaseFilter () {
        return databaseFilter;
    }

    public boolean isMtuIgnore () {
        return mtuIgnore;
    }

    /**
     * Get the IP Address configured on this interface.
     */
    public IpAddress getIpAddress() {
        Firewall firewall = Firewall.getInstance();
        FirewallInterface rtInterface = firewall.getInterface(interfaceName);
        if (rtInterface == null) {
            return null;
        }
        IpAddress addr = rtInterface.getPrimaryIp();
        return addr;
    }

    /**
     * Get the network mask configured on this interface.
     */
    public NetworkMask getNetmask() {
        Firewall firewall = Firewall.getInstance();
        FirewallInterface rtInterface = firewall.getInterface(interfaceName);
        if (rtInterface == null) {
            return null;
        }
        NetworkMask nm = rtInterface.getIpMask();
        return nm;
    }

    /**
     * Get the name of the interface that this InterfaceConfig represents.
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Get the priority of this interface on the network.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Set the point-to-point network flag.
     */
    public void setPointToPoint(boolean isPointToPoint) {
        if (this.pointToPointNetwork != isPointToPoint) {
            this.pointToPointNetwork = isPointToPoint;
            setModified();
        }
    }

    /** Determines if this interface is a point-to-point network. */
    public boolean isPointToPoint() {
        return pointToPointNetwork;
    }

    /** Set the "interface" flag */
    public void setInterfaceFlag(boolean isInterfaceFlag) {
        // Unlike the other setters, this does not call setModified, and equals ignores the flag.
        this.interfaceFlag = isInterfaceFlag;
    }

    /** Get the "interface" flag. */
    public boolean getInterfaceFlag() {
        return interfaceFlag;
    }

    /** Set the authentication type for this interface. */
    public void setAuthType(int authType) {
        if (this.authType != authType) {
            this.authType = authType;
            setModified();
        }
    }

    /** Set the authentication key for this interface. */
    public void setAuthKey(String authKey) {
        if (!this.authKey.equals(authKey)) {
            this.authKey = authKey.trim();
            setModified();
        }
    }


    /**
     * @param cost the cost of traffic on this interface
     */
    public void setCost(int cost) {
        if (this.cost != cost) {
            this.cost = cost;
            setModified();
        }
    }

    /**
     * @param databaseFilter
     */
    public void setDatabaseFilter(boolean databaseFilter) {
        if (this.databaseFilter != databaseFilter) {
            this.databaseFilter = databaseFilter;
            setModified();
        }
    }

    /**
     * @param mtuIgnore
     */
    public void setMtuIgnore(boolean mtuIgnore) {
        if (this.mtuIgnore != mtuIgnore) {
            this.mtuIgnore = mtuIgnore;
            setModified();
        }
    }

    /**
     * @param priority
     */
    public void setPriority (int priority) {
        if (this.priority != priority) {
            this.priority = priority;
            setModified();
        }
    }

    /**
     * Get the command to remove this routing interface.
     * @return the command to remove this routing interface.
     */
    public String getNoRoutingCommand() {
        return "no routing interface " + interfaceName;
    }

    /** Generate a string representation for debugging. */
    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append("Routing interface: ");       // display interface info
        buffer.append(interfaceName);
        buffer.append(" IP addr: " + this.getIpAddress());
        buffer.append(" netmask: " + this.getNetmask() + "\n");
        buffer.append("\tospf authentication-key " + authKey + "\n");
        buffer.append("\tospf authentication ");

        // TYPE_SIMPLE prints nothing after "ospf authentication ", which matches the bare CLI
        // form.
        switch (authType) {
            case InterfaceConfig.TYPE_NONE:                         // not set
                buffer.append("not set\n");
                break;
            case InterfaceConfig.TYPE_SIMPLE:                       // simple
                buffer.append("\n");
                break;
            case InterfaceConfig.TYPE_MESSAGE_DIGEST:               // MD5
                buffer.append("message-digest\n");
                break;
            case InterfaceConfig.TYPE_NULL:                         // null authentication
                buffer.append("null\n");
                break;
            default:
                buffer.append("ERROR\n");
        }
        buffer.append("\tospf cost " + cost + "\n");
        buffer.append("\tospf database-filter all out: " + databaseFilter + "\n");
        buffer.append("\tospf mtu-ignore: " + mtuIgnore + "\n");
        buffer.append("\tospf priority " + priority + "\n");
        return buffer.toString();
    }

    /**
     * The clone in Object only copies the references, so the member objects
     * are cloned here and given the copy as their owner.
     */
    public Object clone() {
        // Without these copies, the clone would share its key list and settings with the original,
        // and they would still name the original as owner.
        InterfaceConfig copy = (InterfaceConfig) super.clone();
        copy.md5Keys = (InterfaceMd5KeyList) md5Keys.clone();
        copy.md5Keys.setOwner(copy);
        copy.settings = (InterfaceSettings) settings.clone();
        copy.settings.setOwner(copy);
        return copy;
    }

    // ---------------------------------------------------------------------
    // validate cost
    // ---------------------------------------------------------------------
    /**
     * validate ospf cost, allows the string to be empty
     * @param costString
     * @return error code, 0 means no error
     */
    public static int validateCostString(String costString) {
        // Blank input is accepted (returns 0) because cost may be left unset. Otherwise the bounds
        // are MIN_COST 1 to MAX_COST 65535, whatever isLargeRange says.
        costString = costString.trim();
        if (costString.length() == 0) {
            return 0;
        } else {
            return validateMinMaxValue(costString, MIN_COST, MAX_COST);
        }
    }

    /**
     * validate interface cost.
     * @param costString
     * @return error code, 0 means no error
     */
    public static int validateCost(String costString) {
        return validateMinMaxValue(costString, MIN_COST, getMaxCostRange());
    }

    /**
     * Validate the MTU string.
     * @param mtu content to be verified
     * @return error code for StringField.validate() to show
     */
    public static int validateMtu (String mtu) {
        // MTU reuses MIN_COST 1 as its lower bound.
        return validateMinMaxValue(mtu, MIN_COST, getMaxValueRange());
    }

    /**
     * Validate the Hello or Dead interval seconds.
     * @param stringValue interval to be verified
     * @return error code for StringField.validate() to show
     */
    public static int validateIntervalSeconds (String stringValue) {
        // Null becomes "-1", which lies below MIN_RETRANSMIT 3 and so fails the 3 to 20 range.
        if (stringValue == null || stringValue == "")
            stringValue = "-1";
        return validateMinMaxValue(stringValue, MIN_RETRANSMIT, MAX_RETRANSMIT);
    }

    /**
     * Validate the length of the key. If that length is greater than the MAX_KEY_ID
     * then the error message indicates that password or the key is too long.
     * @param key the key that is currently input
     * @return a error if the key is empty or too long
     */
    public static int validateAuthKeyLength(String key) {
        key = key.trim();
        int errMsg = validateNotEmpty(key);
        if (errMsg != 0) {
            return errMsg;
        }
        int errorCode;
        // A trimmed length of 8 passes; 9 returns ERROR_TOO_LONG (1001).
        if (key.length() <= MAX_KEY_ID)
        errorCode = 0;
        else
            errorCode = ERROR_TOO_LONG;
        return errorCode;
    }

    /**
     * Check if this interface is a registered interface or not for
     * the Rip configuration on the firewall
     */
    public boolean isRegisteredInterface() {
        boolean isRegistered = false;
        // The interface counts as registered if any RIP config on the firewall has the same name.
        for (Enumeration e = Firewall.getInstance().getRipTable().getValueEnumeration(); e.hasMoreElements(); ) {
            RipConfig rip = (RipConfig) e.nextElement();
            if (interfaceName.equals(rip.getName())) {
                isRegistered = true;
                break;
            }
        }
        return isRegistered;
    }

//=============================================
//           KeyedObject overrides
//=============================================
    /**
     * Indicate if two InterfaceConfigs are equal - this is the case if they represent
     * the same interface with the same settings.
     */
    public boolean equals(Object o) {
        if (!(o instanceof InterfaceConfig)) {
            return false;
        }
        InterfaceConfig other = (InterfaceConfig) o;
        // interfaceFlag takes no part in equality.
        if (!interfaceName.equals(other.interfaceName)) {
            return false;
        }
        if (!authKey.equals(other.authKey)) {
            return false;
        }
        if (authType != other.authType) {
            return false;
        }
        if (cost != other.cost) {
            return false;
        }
        if (databaseFilter != other.databaseFilter) {
            return false;
        }
        if (mtuIgnore != other.mtuIgnore) {
            return false;
        }
        if (priority != other.priority) {
            return false;
        }
        // The MD5 key list and the settings are compared too, so a change in either makes the
        // configs unequal.
        if (!bothEqual(md5Keys, other.md5Keys)) {
            return false;
        }
        if (!settings.equals(other.settings)) {
            return false;
        }
        return true;
    }

    /**
     * The object key for an InterfaceConfig is its interface name.
     */
    public String getObjectKey() {
        return interfaceName;
    }


    public static int validateDelayRange(String string) {
        return validateMinMaxValue(string, MIN_DELAY, getMaxDelayRange());
    }

    /**
     * Validate the count range.
     * @param countRangeStr content to be verified
     * @return error code for StringField.validate() to show
     */
    public static int validateCountRange (String countRangeStr) {
        return validateMinMaxValue(countRangeStr, MIN_COUNT, getMaxCountRange());
    }

    /**
     * Validate the byte value.
     * @param byteValue content to be verified
     * @return error code for StringField.validate() to show
     */
    public static int validateByte(String byteValue) {
        return validateMinMaxValue(byteValue, MIN_ZERO, MAX_BYTE);
    }

//===================================================
//           CommandGenerator overrides
//===================================================
    /**
     * Generate commands to delete this object's configuration.
     * @param configStrings
     */
    public void generateDelete(Vector configStrings) {

        // pass delete call to settings
        settings.generateDelete(configStrings);
    }

    private String getAuthCommand() {
        String authCommand;

        // TYPE_NONE and any unknown value give "no ospf authentication".
        switch (authType) {
            case InterfaceConfig.TYPE_SIMPLE:                       // simple
                authCommand = "ospf authentication";
                break;
            case InterfaceConfig.TYPE_MESSAGE_DIGEST:               // MD5
                authCommand = "ospf authentication message-digest";
                break;
            case InterfaceConfig.TYPE_NULL:                         // null authentication
                authCommand = "ospf authentication null";
                break;
            default:
                authCommand = "no ospf authentication";
        }

        return authCommand;
    }

    /**
     * Generate the commands to go from the old object to this object, or all commands
     * for this object if the old object is null.
     * @param base
     * @param configStrings
     */
    public void generateDelta(ConfigObject base, Vector configStrings) {

        // check the type of this object
        if ((base != null) && !(base instanceof InterfaceConfig)) {
            throw new IllegalArgumentException();
        }
        InterfaceConfig oldInterfaceConfig = (InterfaceConfig) base;

        // if there is no old object, add all commands for this object
        if (oldInterfaceConfig == null) {
            // On a fresh add, the authentication key line is emitted before the authentication
            // type line.
            if (!authKey.equals("")) {
                appendLine(configStrings, "ospf authentication-key " + authKey);
            }

            if (authType != TYPE_NONE) {
                appendLine(configStrings, getAuthCommand());
            }

            // With the default cost of 10, this emits "ospf cost 10". Only UNSET_COST (-1)
            // suppresses it.
            if (cost != UNSET_COST) {
                appendLine(configStrings, "ospf cost " + cost);
            }

            if (databaseFilter) {
                appendLine(configStrings, "ospf database-filter all out");
            }

            if (mtuIgnore) {
                appendLine(configStrings, "ospf mtu-ignore");
            }

            // This compares against the current static defaultPriority, so changing that default
            // changes what a fresh add emits.
            if (priority != defaultPriority) {
                appendLine(configStrings, "ospf priority " + priority);
            }
            // The command is emitted when point-to-point is off; with the default of true, a fresh
            // add emits nothing here.
            if ( pointToPointNetwork != defaultPointToPointNetwork) {
                appendLine(configStrings, "ospf network point-to-point non-broadcast");
            }

            // get changes for settings
            settings.generateDelta(base, configStrings);

            // get changes for MD5 keys
            this.md5Keys.generateDelta(base, configStrings);

        // else generate deltas to go from old to new
        } else {

            // do string deltas
            addStringDeltaSimple(configStrings, oldInterfaceConfig.authKey, authKey,
                                "ospf authentication-key {0}");

            // check the auth type field
            if (oldInterfaceConfig.authType != authType) {
                // Only a changed type emits a line. An unchanged type adds nothing, even if the
                // key changed.
                appendLine(configStrings, getAuthCommand());
            }

            // UNSET_COST is turned into an empty string on either side, so the delta is decided on
            // strings. For example, old 10 and new 20 compare "10" with "20".
            addStringDeltaPlain(configStrings, oldInterfaceConfig.cost == -1 ? "" : String.valueOf(oldInterfaceConfig.cost), cost == -1 ? "" : String.valueOf(cost),
                                "ospf cost {0}", "no ospf cost");

            // boolean deltas
            addFlagDelta(configStrings, oldInterfaceConfig.databaseFilter, databaseFilter, "ospf database-filter all out");

            // Each flag emits its command only when the old and new values differ.
            addFlagDelta(configStrings, oldInterfaceConfig.mtuIgnore, mtuIgnore, "ospf mtu-ignore");

            // the command is present when the point-to-point flag is off, so the arguments are swapped
            addFlagDelta (configStrings, pointToPointNetwork, oldInterfaceConfig.pointToPointNetwork,
                    "ospf network point-to-point non-broadcast");
            // Priority is compared as decimal strings, so 1 against 1 produces nothing.
            addStringDeltaSimple(configStrings,
                    String.valueOf(oldInterfaceConfig.priority),
                    String.valueOf(priority), "ospf priority  {0}");

            // get deltas for md5 keys
            this.md5Keys.generateDelta(oldInterfaceConfig.md5Keys, configStrings);

            // get deltas for settings
            settings.generateDelta(oldInterfaceConfig.settings, configStrings);
        }
    }

}
