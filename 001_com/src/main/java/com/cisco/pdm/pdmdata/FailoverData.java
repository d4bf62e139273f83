/*
 * Keeps a device's failover setup (LAN and state links, keys, timers, replication, failover
 * groups, per-interface standby and monitor lines) and turns it into command lines. generateDelta
 * renders the previous copy and this one through buildCommands into slot arrays whose index order
 * is the send order. It emits only changed slots, plus teardown, interface-mode and group lines.
 * Most setters skip unchanged values and call setModified(), and the validate methods mostly stop
 * at the first problem with one ErrorResponse message. Parser tables and replication-rate bounds
 * are static and shared, and refreshInterfaceCommands, which clone() runs, must fill the
 * per-interface arrays first.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.validation.constraints.Max;

/**
 * Data store for the failover configuration, including the failover interface settings.
 */
@JsonPropertyOrder({"enableFOCheck","secretKey","ipSecKey","hexKey","lanFoInterface",
    "lanIFCName","lanActiveIP","lanStandby","lanSubnet",
    "isLANInterfacePreferredPrimary",
    "isLANInterfacePreferredSecondary",
    "stateFoInterface","stateIFCName","stateActiveIP","stateStandbyIP","stateSubnet",
    "httpReplicate","replicateRate","failedInterfacesUnit","failedInterfacesTriggeringFailover","unitPollTime",
    "unitPollTimeUnit","unitHoldTime","unitHoldTimeUnit","monitoredPollTime",
    "monitoredPollTimeUnit","interfaceHoldTime"})

public class FailoverData extends FailoverConfig2 {
    // Bounds for the inherited replication rate, checked in validateFailover. They are static, so
    // all instances share them. They start as 0 to Integer.MAX_VALUE and isReplicateRateSupported
    // overwrites them when the device reports a range.
    public static int minReplicateRate = 0;
    public static int maxReplicateRate = Integer.MAX_VALUE;
    public static int maxReplicateRateCopy = Integer.MAX_VALUE;

    /**
     * Cached answer of whether the device supports the replication rate command.
     */
    static Boolean replicateRateSupported = null;

    /**
     * Flag indicating if failover is enabled or disabled.
     */
    @JsonProperty(value="enableFOCheck",required=true)
    private boolean enableFoCheck;

    /**
     * Flag indicating if the interface is preferred secondary.
     */
    private boolean lanPreferredSecondary;

    /**
     * Flag indicating if the service module is monitored.
     */
    private boolean serviceModuleMonitored;

    /**
     * Flag indicating if the standby unit configuration is locked.
     */
    private boolean standbyConfigLock;

    /**
     * LAN failover interface.
     */
    private InterfaceBase lanInterface;

    /**
     * LAN failover interface VLAN ID.
     */
    private String lanVlanId = "";

    /**
     * LAN failover interface logical name.
     */
    @JsonProperty("lanIFCName")
    private String lanInterfaceName = "";

    /**
     * LAN failover active IP address
     */
    @JsonProperty("lanActiveIP")
    private IpAddress lanActiveIp;

    /**
     * LAN failover active IP address subnet mask.
     */
    @JsonProperty("lanSubnet")
    private NetworkMask lanSubnet;

    /**
     * LAN failover standby IP address
     */
    @JsonProperty("lanStandby")
    private IpAddress lanStandby;

    /**
     * Link interface for failover state.
     */
    private InterfaceBase stateInterface;

    /**
     * State failover interface VLAN ID.
     */
    private String stateVlanId = "";

    /**
     * State failover interface logical name.
     */
    @JsonProperty("stateIFCName")
    private String stateInterfaceName = "";

    /**
     * State failover active IP address
     */
    @JsonProperty("stateActiveIP")
    private IpAddress stateActiveIp;

    /**
     * State failover active IP address subnet mask.
     */
    @JsonProperty("stateSubnet")
    private NetworkMask stateSubnet;

    /**
     * State failover standby IP address
     */
    @JsonProperty("stateStandbyIP")
    private IpAddress stateStandbyIp;

    /**
     * Maximum length of an interface logical name.
     */
    public static final int MAX_INTERFACE_NAME_LENGTH = 48;

    /**
     * Default unit polling times in seconds.
     */
    public static final String DEFAULT_UNIT_POLL_TIME = "1";
    // Used in place of the defaults when Firewall.isPixType() holds at the moment an instance is
    // constructed; see the unitPollTime and unitHoldTime field initializers.
    public static final String PIX_UNIT_POLL_TIME = "15";

    /**
     * Active unit polling time in seconds. Range:  1-15
     */
    public static final int MIN_UNIT_POLL_TIME = 1;
    // Seconds bounds that validateUnitTimes applies when unitPollTimeUnitCode is 0.
    public static final int MAX_UNIT_POLL_TIME = 15;

    /**
     * Active unit polling time in milliseconds.
     */
    public static final int MIN_UNIT_POLL_TIME_MSEC = "FWSM".equals(AsdmDeviceUtils.getFirewallType()) ? 500 : 200;
    // Both millisecond bounds apply when the poll unit code is nonzero. The minimum just above is
    // computed once, at class initialization, from AsdmDeviceUtils.getFirewallType(), so the type
    // seen then fixes it at 500 or 200 for the rest of the run.
    public static final int MAX_UNIT_POLL_TIME_MSEC = 999;

    /**
     * Default unit hold times in seconds.
     */
    public static final String DEFAULT_UNIT_HOLD_TIME = "15";
    public static final String PIX_UNIT_HOLD_TIME = "45";

    /**
     * Active unit hold time in seconds.
     */
    public static final int MIN_UNIT_HOLD_TIME = "FWSM".equals(AsdmDeviceUtils.getFirewallType()) ? 3 : 1;
    // The minimum above is likewise fixed at class initialization, to 3 or 1 seconds, from the
    // firewall type seen then. Both bounds apply when unitHoldTimeUnitCode is 0.
    public static final int MAX_UNIT_HOLD_TIME = 45;

    /**
     * Active unit hold time in milliseconds.
     */
    public static final int MIN_UNIT_HOLD_TIME_MSEC = 800;
    // Millisecond hold bounds of 800 to 999 apply when the hold unit code is nonzero. The hold
    // must still pass checkPollHoldRatio against the poll time.
    public static final int MAX_UNIT_HOLD_TIME_MSEC = 999;

    /**
     * Unit poll time unit code:  0 = sec, 1 = msec.
     */
    private int unitPollTimeUnitCode = 0;

    /**
     * Unit hold time unit code:  0 = sec, 1 = msec.
     */
    private int unitHoldTimeUnitCode = 0;

    public static final int MIN_MONITORED_POLL_TIME = 1;
    public static final int MAX_MONITORED_POLL_TIME = 1200;

    /**
     * Preempt delay time.
     */
    private String preemptDelay = "";

    /**
     * Failover operation states returned by getStandbyState().
     */
    public static final int STATE_OK = 0;
    // Returned by getStandbyState. The privilege check runs before the others, so
    // STATE_NO_PRIVILEGE wins whenever privilege is too low.
    public static final int STATE_NO_LAN_INTERFACE = 1;
    public static final int STATE_FAILOVER_OFF = 2;
    public static final int STATE_NO_PRIVILEGE = 3;

    /**
     * Active unit polling time, in seconds or msecs.
     */
    @JsonProperty(value="unitPollTime",required=true)
    @Max(value=999,message="FAILOVER-41")
    private String unitPollTime = Firewall.isPixType() ? PIX_UNIT_POLL_TIME : DEFAULT_UNIT_POLL_TIME;

    /**
     * Active unit hold time for polling.
     */
    @JsonProperty(value="unitHoldTime",required=true)
    private String unitHoldTime = Firewall.isPixType() ? PIX_UNIT_HOLD_TIME : DEFAULT_UNIT_HOLD_TIME;

    // generateDelta compares slot text to this string with equals, so buildCommands must use this
    // same constant for the link-teardown logic to recognize it.
    public static final String NO_FAILOVER_LINK = "no failover link";
    // Serves as the enabled value of the failover slot and as the closing raw command that
    // generateDelta appends to turn failover back on.
    public static final String FAILOVER_COMMAND = "failover";

    /**
     * Authentication key.
     */
    @JsonProperty("secretKey")
    private String secretKey = "";

    /**
     * IPsec authentication key.
     */
    @JsonProperty("ipSecKey")
    private String ipSecKey = "";

    /**
     * Authentication key hex.
     */
    @JsonProperty("hexKey")
    private boolean hexKey = false;

    // Kept apart from the inherited replication rate that buildCommands renders. validateFailover
    // only tests whether it is above 0 while failover is being newly enabled.
    private int replicateRate2 = 0;

    private int failedInterfaceCount = 0;

    /**
     * Failover groups.
     */
    private FailoverGroups failoverGroups;

    // The four rule parsers are single instances, created at class load and shared by every
    // FailoverData. ruleNamedInterface is a method reference on one InfoWarningFilter, so
    // ResponseParser serves as a functional type here.
    public static final ResponseParser ruleDefault = new StandbyFilter();

    public static final ResponseParser ruleStandard = new CommandOutputFilter();

    public static final ResponseParser ruleNamedInterface = new InfoWarningFilter()::filter;

    public static final ResponseParser ruleStandbyLock = new StandbyLockFilter();

    /**
     * Positions of the commands built by buildCommands().
     */
    private static int slotCounter = 0;
    // Each slot index comes from a post-increment in declaration order, 0 through 18, since static
    // initializers run top to bottom. Reordering these lines reorders the commands array and
    // therefore the order in which generateDelta emits changed commands. The parsers array must
    // then be reordered to match.
    private static final int slotNoFailoverLink = slotCounter++;
    private static final int slotLanInterface = slotCounter++;
    private static final int slotStateInterface = slotCounter++;
    private static final int slotFailoverKey = slotCounter++;
    private static final int slotIpSecKey = slotCounter++;
    private static final int slotNoMacAddress = slotCounter++;
    private static final int slotFailoverLink = slotCounter++;
    private static final int slotMacAddress = slotCounter++;
    private static final int slotStateIp = slotCounter++;
    private static final int slotPollTimeUnit = slotCounter++;
    private static final int slotPollTimeInterface = slotCounter++;
    private static final int slotReplicationHttp = slotCounter++;
    private static final int slotInterfacePolicy = slotCounter++;
    private static final int slotLanUnit = slotCounter++;
    private static final int slotLanEnable = slotCounter++;
    private static final int preemptSlot = slotCounter++;
    private static final int slotFailover = slotCounter++;
    private static final int slotReplicationRate = slotCounter++;
    private static final int slotStandbyConfigLock = slotCounter++;

    // slotCount is 19, the length of every array that buildCommands returns.
    private static final int slotCount = slotCounter;

    // Holds one parser per slot, paired by position with the slot indices above (19 entries). The
    // array is static and not final, and buildCommands resets parsers[slotFailoverLink] on every
    // call. As a result, whichever object was built last decides the parser that addIndexedCommand
    // attaches to a failover link command.
    private static ResponseParser[] parsers = {
        ResponseParser.PLAIN,
        ResponseParser.RAW,
        ResponseParser.PLAIN,
        ResponseParser.PLAIN,
        ResponseParser.PLAIN,
        ResponseParser.PLAIN,
        ResponseParser.INTERFACE,
        ResponseParser.MAC_ADDRESS,
        ResponseParser.PLAIN,
        ResponseParser.PLAIN,
        ResponseParser.SETTING,
        ResponseParser.SETTING,
        ResponseParser.SETTING,
        ruleDefault,
        ruleStandard,
        ResponseParser.PLAIN,
        ResponseParser.PLAIN,
        ResponseParser.PLAIN,
        ruleStandbyLock
    };

    /**
     * Positions of the interface and failover lines kept in lineValues.
     */
    private static int lineCounter = 0;
    // Line indices run 0 through 15 in declaration order and size lineValues. addDeltaLines emits
    // the non-null entries in this order.
    private static final int lineNoFailover = lineCounter++;
    private static final int lineNoFailoverLink = lineCounter++;
    private static final int lineNoLanInterface = lineCounter++;
    private static final int lineInterface = lineCounter++;
    private static final int lineNoNameif = lineCounter++;
    private static final int lineVlan = lineCounter++;
    private static final int lineNoShutdown = lineCounter++;
    private static final int lineParentInterface = lineCounter++;
    private static final int lineParentNoShutdown = lineCounter++;
    private static final int lineFailoverKey = lineCounter++;
    private static final int lineIpSecKey = lineCounter++;
    private static final int lineLanInterface = lineCounter++;
    private static final int lineLanIp = lineCounter++;
    private static final int lineLanUnit = lineCounter++;
    private static final int lineLanEnable = lineCounter++;
    private static final int lineFailover = lineCounter++;
    // lineCount is 16.
    private static final int lineCount = lineCounter;

    // Holds the parser for each lineValues index. addDeltaLines pairs them by position and reads
    // only the first lineCount entries.
    private static final ResponseParser[] lineKinds =
                        new ResponseParser[] {
    ruleDefault,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.NAMEIF,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.INTERFACE,
    ResponseParser.PLAIN,
    ruleStandard,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN,
    ResponseParser.PLAIN
    };

    /**
     * List of the interface configuration commands.
     */
    private String[] interfaceLines;

    /**
     * The failover monitor commands.
     */
    private String[] monitorCommands;

    // Holds the text for each line index, as last set by buildCommands and generateDelta.
    // addInterfaceLine skips null entries, so clearing an entry removes that line from the output
    // of addDeltaLines.
    private String[] lineValues = new String[lineCount];

    /*
     * The number of settings for the last delta generated.
     */
    private int deltaSize = 0;

    /*
     * A change to a failover component which affects peer communications.
     */
    private boolean deltaPending = false;

    /*
     * A change to the preferred primary role.
     */
    private boolean modeChanged = false;

    /**
     * Automatic download of the startup configuration from the
     * active failover unit to the standby failover unit.
     */
    private boolean autoConfigSync = true;

    // Group numbers are held as 1-based text in FailoverGroups and mapped to Vector positions by
    // subtracting 1.
    public static final int FAILOVER_GROUP_1 = 1;
    public static final int FAILOVER_GROUP_2 = 2;
    // MAX_KEY_LENGTH bounds a plain shared key in validateFailover. A hex key needs exactly
    // HEX_KEY_LENGTH characters, each found in HEX_DIGITS, which lists both letter cases.
    public static final int MAX_KEY_LENGTH = 63;
    public static final int HEX_KEY_LENGTH = 32;
    public static final String HEX_DIGITS = "0123456789abcdefABCDEF";

    public FailoverData() {
        // Both constructors create a FailoverGroups owned by this object. clone() replaces it with
        // a copy and points that copy's owner at the clone.
        failoverGroups = new FailoverGroups(this);
    }

    public FailoverData(ConfigObject parentDO) {
        super(parentDO);
        failoverGroups = new FailoverGroups(this);
    }

    /**
     * Determines the failover state.
     * @param chassis Source of the "show failover" output.
     * @return integer failover state estimate.
     *   <ul>
     *   <li>0 -- everything is fine
     *   <li>1 -- LAN Interface not defined.
     *   <li>2 -- failover is turned off
     *   <li>3 -- not enough privilege
     *   </ul>
     */
    public int getStandbyState(com.cisco.pdm.ui.CommandExecutor chassis) {
        int status = STATE_OK;
        // Privilege is checked first: below PRIVILEGE_ADMIN the answer is 3, even when failover is
        // fully configured.
        if (com.cisco.pdm.support.DeviceContext.getPrivilegeLevel() < com.cisco.pdm.support.DeviceContext.PRIVILEGE_ADMIN) {
            return STATE_NO_PRIVILEGE;
        }
        // With the local flag off, the device may still report failover running. Outside phase
        // one, with a Firewall owner, a multi-context device counts as OK without a query.
        // Otherwise the show failover output is scanned for "Failover On".
        if (!enableFoCheck) {
            if (!Firewall.getInstance().isPhaseOne() && getOwner() instanceof Firewall) {
                if (getFirewall().isMultiContext()) {
                    return status;
                }
                // A null reply from chassis.handle is treated like output without the marker, so
                // the result is STATE_FAILOVER_OFF.
                String config = chassis.handle("show failover");
                if (config != null && config.indexOf("Failover On") >= 0) {
                    return status;
                }
            }
            return STATE_FAILOVER_OFF;
        }
        // When Firewall.isPixType() holds, the LAN address matters only if lanPreferredSecondary
        // is set: a false flag gives 0, and a true flag gives 0 with a LAN active IP and 1
        // without. On other devices a missing LAN active IP gives 1.
        if (Firewall.isPixType()) {
            status = lanPreferredSecondary ? lanActiveIp != null ? STATE_OK : STATE_NO_LAN_INTERFACE : STATE_OK;
        }
        else {
            status = lanActiveIp != null ? STATE_OK : STATE_NO_LAN_INTERFACE;
        }
        return status;
    }

    public void setAutoConfigSync(boolean aAutoConfig) {
        autoConfigSync = aAutoConfig;
    }

    public boolean isAutoConfigSync() {
        return autoConfigSync;
    }

    /**
     * Turns failover on or off.
     * @param newEnable Failover turned on = true, off = false.
     */
    public void setFailoverEnabled(boolean newEnable) {
        // Unchanged values return early, so setModified() runs only on a real toggle.
        if (enableFoCheck == newEnable) {
            return;
        }
        enableFoCheck = newEnable;
        setModified();
    }

    /**
     * True if failover is enabled.
     */
    public boolean isFailoverEnabled() {
        return enableFoCheck;
    }

    /**
     * True when generated deltas must leave each sub-mode with explicit exit lines: while failover
     * is on, the lines are replicated to the peer as they stand.
     */
    public boolean isExitRequired() {
        return isFailoverEnabled();
    }

    /**
     * Sets the LAN preferred secondary flag. Only PIX devices may clear it.
     *
     * @param isSecondary New flag value.
     */
    public void setLanPreferredSecondary2(boolean isSecondary) {
        // Clearing the flag is allowed only when Firewall.isPixType() holds; elsewhere false
        // throws IllegalArgumentException. Elsewhere true is accepted, but readers see no
        // difference, since isLanPreferredSecondary already reports true there.
        if (!Firewall.isPixType() && !isSecondary) {
            throw new IllegalArgumentException();
        }
        if (lanPreferredSecondary == isSecondary) {
            return;
        }
        lanPreferredSecondary = isSecondary;
        setModified();
    }

    /**
     * Indicates if the LAN interface is preferred secondary.
     * Always true on non-PIX devices.
     */
    public boolean isLanPreferredSecondary() {
        // Readers go through this method rather than the field, so on other devices the stored
        // flag has no effect.
        return lanPreferredSecondary || !Firewall.isPixType();
    }

    /**
     * Set the LAN interface selected for failover.
     * If null, there is no interface designated for failover.
     */
    public void setLanInterface(InterfaceBase ifaceDO) {
        // A null argument counts as a change only when an interface was set. A new interface, and
        // for a dotted subinterface name its parent, has its modified flag cleared before it is
        // stored. So only this failover object, not the chosen interface, ends up marked modified
        // by the selection.
        if (ifaceDO == null) {
            if (lanInterface == null) {
                return;
            }
        }
        else if (ifaceDO.equals(lanInterface)) {
            return;
        }
        else {
            ifaceDO.resetModified();
            clearParentInterfaceFlag(ifaceDO);
        }
        lanInterface = ifaceDO;
        setModified();
    }

    /** Gets the LAN interface.
     * If null, then no interface is designated for failover.
     */
    public InterfaceBase getLanInterface() {
        return lanInterface;
    }

    public boolean isServiceModuleMonitored() {
        return serviceModuleMonitored;
    }

    public void setServiceModuleMonitored(boolean isModuleMonitored) {
        // generateDelta emits this flag through addFlagDelta as the monitor-interface
        // service-module line.
        if (serviceModuleMonitored != isModuleMonitored) {
            serviceModuleMonitored = isModuleMonitored;
            setModified();
        }
    }

    /**
     * Clears the modified flag of the parent of a subinterface.
     */
    private void clearParentInterfaceFlag(InterfaceBase ifaceDO) {
        // The parent is the text before the first dot: "e0.5" gives "e0". A name without a dot, or
        // one starting with a dot (posn 0), has no parent. The lookup uses the owning firewall for
        // a Firewall owner, else the system config, and a parent that is not found is ignored.
        String childName = ifaceDO.getDisplayName();
        int posn = childName.indexOf('.');
        if (posn > 0) {
            String parentName = childName.substring(0, posn);
            InterfaceBase parent = getOwner() instanceof Firewall ? getFirewall().findEntry(parentName) :
                                                            getSystem().findEntry(parentName);
            if (parent != null) {
                parent.resetModified();
            }
        }
    }

    /**
     * Set the LAN VLAN ID.
     *
     * @param newVlanId Set vlan ID value
     */
    public void setLanVlanId(String newVlanId) {
        // The argument is normalized by trimNonNull before comparison, so the equality test and
        // the stored value both use the normalized text.
        newVlanId = trimNonNull(newVlanId);
        if (newVlanId.equals(lanVlanId)) {
            return;
        }
        lanVlanId = newVlanId;
        setModified();
    }

    /** Gets the current LAN interface's VLAN ID.
     *
     * @return vlanID Vlan Identification string
     */
    public String getLanVlanId() {
        return lanVlanId;
    }

    /** Set the failover interface assigned name.
     * @param newInterfaceName  Failover interface name.
     */
    public void setLanInterfaceName(String newInterfaceName) {
        newInterfaceName = trimNonNull(newInterfaceName);
        if (newInterfaceName.equals(lanInterfaceName)) {
            return;
        }
        lanInterfaceName = newInterfaceName;
        setModified();
    }

    /** Returns the LAN interface assigned name.
     * @return ifaceName  Interface assigned name.
     */
    public String getLanInterfaceName() {
        return lanInterfaceName;
    }

    /** Set the LAN failover active IP.
     *
     * @param newLanActiveIp Failover IP address object
     */
    public void setLanActiveIp(IpAddress newLanActiveIp) {
        // Only a stored address that isSameAddress the new one short-circuits. With no stored
        // address, every call stores the value and calls setModified(), even a call passing null.
        if (lanActiveIp != null && lanActiveIp.isSameAddress(newLanActiveIp)) {
            return;
        }
        lanActiveIp = newLanActiveIp;
        setModified();
    }

    /** Get the LAN failover active IP.
     * @return netAddress Failover IP address
     */
    public IpAddress getLanActiveIp() {
        return lanActiveIp;
    }

    /** Set the LAN failover netmask.
     * @param newLanSubnet Failover network mask.
     */
    public void setLanSubnet(NetworkMask newLanSubnet) {
        // Follows the same early-exit rule as setLanActiveIp, comparing with isSameMask.
        if (lanSubnet != null && lanSubnet.isSameMask(newLanSubnet)) {
            return;
        }
        lanSubnet = newLanSubnet;
        setModified();
    }

    /** Get the LAN failover netmask.
     * @return Failover network mask.
     */
    public NetworkMask getLanSubnet() {
        return lanSubnet;
    }

    /**
     * Set the LAN failover standby IP.
     *
     * @param newLanStandby Failover IP address object
     */
    public void setLanStandby(IpAddress newLanStandby) {
        // Follows the same early-exit rule as setLanActiveIp.
        if (lanStandby != null && lanStandby.isSameAddress(newLanStandby)) {
            return;
        }
        lanStandby = newLanStandby;
        setModified();
    }

    /** Get the LAN failover standby IP.
     * @return netAddress Failover IP address
     */
    public IpAddress getLanStandby() {
        return lanStandby;
    }

    /**
     * Returns the preferred secondary setting, or the presence of an active
     * LAN interface IP with no primary role.
     * @return boolean True if the interface is preferred secondary.
     */
    @Override
    public boolean getLanPreferredSecondary() {
        // Example: the inherited secondary flag is off, a LAN active IP is set,
        // isLanPreferredSecondary is true (always so when Firewall.isPixType() is false) and no
        // primary role is set. This returns true. Setting the primary role makes it false unless
        // the inherited flag is on.
        return super.getLanPreferredSecondary() ||
        (lanActiveIp != null && isLanPreferredSecondary() && getLanPreferredPrimary()==false);
    }

    /**
     * Set the failover state interface.
     * If null, there is no interface designated for failover.
     */
    public void setStateInterface(InterfaceBase ifaceDO) {
        // Applies the same replacement and flag-clearing rules as setLanInterface, to the state
        // link.
        if (ifaceDO == null) {
            if (stateInterface == null) {
                return;
            }
        }
        else if (ifaceDO.equals(stateInterface)) {
            return;
        }
        else {
            ifaceDO.resetModified();
            clearParentInterfaceFlag(ifaceDO);
        }
        stateInterface = ifaceDO;
        setModified();
    }

    /**
     * Get the state interface.  If null, then no interface is designated for failover.
     */
    public InterfaceBase getStateInterface() {
        return stateInterface;
    }

    /**
     * Returns true if the given interface is the LAN or the state failover interface.
     */
    public boolean isLanInterfaceInUse(InterfaceBase ifaceDO) {
        // Uses identity, unlike matchesLanInterface: a different object standing for the same port
        // gives false here.
        return ifaceDO != null && (ifaceDO==lanInterface || ifaceDO==stateInterface);
    }

    /** Returns true if and only if the given interfaces are the same.
     * The two interfaces could be the same object, share the same base name,
     * or be a port channel and one of its subinterfaces.
     */
    private boolean isSameInterface(InterfaceBase firstDO, InterfaceBase lastDO) {
        // Either argument null gives false. Otherwise the pair matches by identity, by equal base
        // names, or when the first is a port channel and the second a device subinterface with the
        // same port-channel number. The last test is one-directional, so argument order matters.
        if (firstDO == null || lastDO == null) {
            return false;
        }
        return firstDO==lastDO
            || firstDO.getBaseName().equals(lastDO.getBaseName())
            || firstDO.isPortChannel() && lastDO.isDeviceSubinterface() && firstDO.getPortChannelNumber().equals(lastDO.getPortChannelNumber());
    }

    /**
     * Returns true if the given interface is the selected LAN interface.
     * @param interfaceDO The interface data to check
     * @return isMatch Match found between the two interfaces
     */
    public boolean matchesLanInterface (InterfaceBase interfaceDO) {
        // The candidate goes first, so a port-channel candidate can match a selected subinterface
        // but not the reverse.
        return isSameInterface(interfaceDO, lanInterface);
    }

    /**
     * Returns true if the given interface is the selected state interface.
     * @param interfaceDO The interface data to check
     * @return isMatch Match found between the two interfaces
     */
    public boolean matchesStateInterface (InterfaceBase interfaceDO) {
        return isSameInterface(interfaceDO, stateInterface);
    }

    /**
     * Returns true if a match is found between the interface and either of the failover interfaces.
     * @param interfaceDO The interface data to check for a match
     * @return isMatch Match found between the interface and either of the failover interfaces
     */
    public boolean matchesAnyFailoverInterface (InterfaceBase interfaceDO) {
        return  matchesLanInterface(interfaceDO) || matchesStateInterface(interfaceDO);
    }

    public boolean hasVirtualInterface() {
        // && binds tighter than ||, so this is true when either failover interface is set and is a
        // device subinterface.
        return getLanInterface() != null && getLanInterface().isDeviceSubinterface()
            || getStateInterface() != null && getStateInterface().isDeviceSubinterface();
    }

    /**
     * Set the state interface VLAN ID.
     *
     * @param newVlanId Set the state vlan interface id value
     */
    public void setStateVlanId(String newVlanId) {
        newVlanId = trimNonNull(newVlanId);
        if (newVlanId.equals(stateVlanId)) {
            return;
        }
        stateVlanId = newVlanId;
        setModified();
    }

    /**
     * Get the state interface vlan ID.
     *
     * @return vlanID Vlan Identification string.
     */
    public String getStateVlanId() {
        return stateVlanId;
    }

    /**
     * Get the state interface vlan ID value.
     *
     * @return vlanID Vlan Identification string.
     */
    public String getStateVlanIdValue() {
        // Returns the same field as getStateVlanId.
        return stateVlanId;
    }

    /** Set the failover state interface assigned name.
     * @param newInterfaceName  Failover state interface name.
     */
    public void setStateInterfaceName(String newInterfaceName) {
        newInterfaceName = trimNonNull(newInterfaceName);
        if (newInterfaceName.equals(stateInterfaceName)) {
            return;
        }
        stateInterfaceName = newInterfaceName;
        setModified();
    }

    /**
     * Returns the failover state interface assigned name.
     * @return ifname  Interface assigned name
     */
    public String getStateInterfaceName() {
        return stateInterfaceName;
    }

    /**
     * Set the failover state interface IP.
     *
     * @param newStateActiveIP Failover IP address object
     */
    public void setStateActiveIp(IpAddress newStateActiveIP) {
        // Unlike the LAN setters, null is handled explicitly: null replacing null is no change,
        // and a non-null value is compared through its own isSameAddress.
        if (newStateActiveIP == null) {
            if (stateActiveIp == null) {
                return;
            }
        }
        else if (newStateActiveIP.isSameAddress(stateActiveIp)) {
            return;
        }
        stateActiveIp = newStateActiveIP;
        setModified();
    }

    /**
     * Get the failover state interface IP.
     *
     * @return netAddress Failover state interface IP address
     */
    public IpAddress getStateActiveIp() {
        return stateActiveIp;
    }

    public void setStateSubnet (NetworkMask newStateSubnet) {
        // Uses the same null handling as setStateActiveIp, comparing with isSameMask.
        if (newStateSubnet == null) {
            if (stateSubnet == null) {
                return;
            }
        }
        else if (newStateSubnet.isSameMask(stateSubnet)) {
            return;
        }
        stateSubnet = newStateSubnet;
        setModified();
    }

    public NetworkMask getStateSubnet() {
        return stateSubnet;
    }

    /**
     * Set the failover state standby IP.
     *
     * @param newStandbyIP Failover IP address object
     */
    public void setStateStandbyIp(IpAddress newStandbyIP) {
        if (newStandbyIP == null) {
            if (stateStandbyIp == null) {
                return;
            }
        }
        else if (newStandbyIP.isSameAddress(stateStandbyIp)) {
            return;
        }
        stateStandbyIp = newStandbyIP;
        setModified();
    }

    /**
     * Get the failover state standby IP.
     *
     * @return netAddress Failover IP address
     */
    public IpAddress getStateStandbyIp() {
        return stateStandbyIp;
    }

    public void setUnitPollTime( String newUnitPollTime ) {
        // The value is stored as text. validateUnitTimes later checks that it is an integer within
        // the range for the current unit code.
        newUnitPollTime = trimNonNull( newUnitPollTime );
        if (newUnitPollTime.equals(unitPollTime)) {
            return;
        }
        unitPollTime = newUnitPollTime;
        setModified();
    }

    public String getUnitPollTime() {
        return unitPollTime;
    }

    /**
     * Set the unit poll time unit.
     */
    public void setUnitPollTimeUnitCode(int newUnitPollTimeUnitCode) {
        // Stored without setModified() and without a range check. buildCommands treats 1 as
        // milliseconds and any other value as seconds, while validateUnitTimes uses the
        // millisecond bounds for any nonzero code.
        unitPollTimeUnitCode = newUnitPollTimeUnitCode;
    }

    public int getUnitPollTimeUnitCode() {
        return unitPollTimeUnitCode;
    }

    /**
     * Set the unit hold time unit.
     */
    public void setUnitHoldTimeUnitCode(int newUnitHoldTimeUnitCode) {
        // Like the poll unit code, this has no change tracking; in buildCommands, 1 adds msec
        // before the hold time.
        unitHoldTimeUnitCode = newUnitHoldTimeUnitCode;
    }

    public int getUnitHoldTimeUnitCode() {
        return unitHoldTimeUnitCode;
    }

    /**
     * Set the Active unit hold time.
     *
     * @param newUnitHoldTime Failover hold time.
     */
    public void setUnitHoldTime(String newUnitHoldTime) {
        newUnitHoldTime = trimNonNull(newUnitHoldTime);
        if (newUnitHoldTime.equals(unitHoldTime)) {
            return;
        }
        unitHoldTime = newUnitHoldTime;
        setModified();
    }

    /**
     * Get the Active unit hold time.
     *
     * @return Failover unit hold time.
     */
    public String getUnitHoldTime() {
        return unitHoldTime;
    }

    /**
     * Set the preempt delay time.
     *
     * @param newPreemptDelay
     */
    public void setPreemptDelayTime(String newPreemptDelay) {
        // buildCommands renders "0" as a bare failover preempt with no delay, and a blank value as
        // no failover preempt.
        newPreemptDelay = trimNonNull(newPreemptDelay);
        if (newPreemptDelay.equals(preemptDelay)) {
            return;
        }
        preemptDelay = newPreemptDelay;
        setModified();
    }

    /**
     * Get the preempt delay time.
     *
     * @return Failover preempt delay.
     */
    public String getPreemptDelayTime() {
        return preemptDelay;
    }

    /**
     * Set the secret key.
     *
     * @param newSecretKey Secret key.
     */
    public void setSecretKey(String newSecretKey) {
        // buildCommands renders the key through AsdmDeviceUtils.wrapHiddenValue. validateFailover
        // requires it to be empty whenever an IPsec key is set.
        newSecretKey = trimNonNull(newSecretKey);
        if (newSecretKey.equals(secretKey)) {
            return;
        }
        secretKey = newSecretKey;
        setModified();
    }

    /**
     * Get the Secret key.
     *
     * @return secKey  Secret key.
     */
    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Get the IPsec key.
     *
     * @return ipSecKey IPsec key.
     */
    public String getIpSecKey() {
        return ipSecKey;
    }

    /**
     * Set IPsec key.
     *
     * @param newIpSecKey new IPsec secKey.
     */
    public void setIpSecKey(String newIpSecKey) {
        // Emitted only when the device supports feature 241. Clearing it after a non-empty
        // previous value makes generateDelta add a raw removal command.
        newIpSecKey = trimNonNull(newIpSecKey);
        if (newIpSecKey.equals(ipSecKey)) {
            return;
        }
        ipSecKey = newIpSecKey;
        setModified();
    }

    // The optional encryption level (0..8) parsed with "failover ipsec pre-shared-key".
    private int ipsecKeyLevel = 0;

    public int getIpsecKeyLevel() {
        return ipsecKeyLevel;
    }

    public void setIpsecKeyLevel(int level) {
        ipsecKeyLevel = level;
    }

    public void setReplicateRate2(int rate) {
        if (rate == replicateRate2) {
            return;
        }
        replicateRate2 = rate;
        setModified();
    }

    public int getReplicateRate2() {
        return replicateRate2;
    }

    public int getFailedInterfaceCount() {
       return failedInterfaceCount;
    }

   public void setFailedInterfaceCount(int newFailedInterfaceCount) {
       if (newFailedInterfaceCount == failedInterfaceCount) {
           return;
       }
       failedInterfaceCount = newFailedInterfaceCount;
       setModified();
   }

   /**
    * Flag indicating that an authentication key is in hex.
    *
    * @param newHexKey boolean true/false
    */
   public void setHexKey(boolean newHexKey) {
       // Switches buildCommands to the "failover key hex" form and validateFailover to the
       // 32-digit check.
       if (hexKey == newHexKey) {
           return;
       }
       hexKey = newHexKey;
       setModified();
   }

   /**
    * True if an authentication key is in hex.
    */
   public boolean isHexKey() {
       return hexKey;
   }

   /**
    * Add the FailoverGroup object to the collection.
    * @param group The failover group to add.
    * @return boolean True if the add succeeded, false if two groups exist and the group is not one of them.
    */
   public boolean addFailoverGroup(FailoverGroup group) {
       // With fewer than two groups, any group goes to putFailoverGroup, which appends or replaces
       // by number. At two groups the number is looked up first, and only a group found at that
       // position lets the call proceed.
       if (failoverGroups.getFailoverGroupCount() >= 2) {
           if (failoverGroups.getFailoverGroupByName(group.getFailoverGroupNumber()) == null) {
              return false;
           }
       }
       failoverGroups.putFailoverGroup(group);
       setModified();
       return true;
   }

   /**
    * Removes the given FailoverGroup object.
    * @param group The FailoverGroup
    * @return boolean Always true.
    */
   public boolean removeFailoverGroup(FailoverGroup group) {
       // Always reports success. FailoverGroups.removeFailoverGroup removes at the group's number
       // even when that group is not the last one.
       failoverGroups.removeFailoverGroup(group);
       setModified();
       return true;
   }

   /**
    * Get the number of failover groups defined.
    */
   public int getFailoverGroupCount() {
       return failoverGroups.getFailoverGroupCount();
   }

   /**
    * Get the failover group whose name matches.
    * @param groupName Name of the failover group to find.
    */
   public FailoverGroup getFailoverGroupByName(String groupName) {
       return failoverGroups.getFailoverGroupByName(groupName);
   }

   /**
    * Get a specific failover group.
    */
   public FailoverGroup getFailoverGroup(int indexValue) {
       return failoverGroups.getFailoverGroup(indexValue);
   }

   /**
    * Get an enumeration of FailoverGroup objects.
    */
   public Enumeration<FailoverGroup> getFailoverGroups() {
       return failoverGroups.getFailoverGroups();
   }

    /**
     * Set the failover monitor commands.
     * @param newCommandLines Failover monitored interface commands.
     */
    public void setMonitorCommands(String[] newCommandLines) {
        // Arrays.equals compares contents, so an array with the same lines, or null replacing
        // null, is no change. The array itself is stored, not copied, so later edits by the caller
        // reach this object.
        if (Arrays.equals(monitorCommands, newCommandLines)) {
            return;
        }
        monitorCommands = newCommandLines;
        setModified();
    }

    /**
     * Get the failover monitored commands.
     * @return commandLines List of failover monitored commands.
     */
    public String[] getMonitorCommands() {
        // Returns the live array, which setMonitorInterface rewrites in place.
        return monitorCommands;
    }

    @Override
    public String toString() {
        // secondaryRadio shows the inherited flag through super, not the derived answer of
        // getLanPreferredSecondary. The two arrays are appended with the default array toString,
        // not their contents.
        StringBuffer result = new StringBuffer("FoData ["); //$NON-NLS-1$
        result.append(" enableFOCheck="+enableFoCheck); //$NON-NLS-1$
        result.append(" auto_config_sync="+autoConfigSync); //$NON-NLS-1$
        result.append(" lanVlanID="+lanVlanId); //$NON-NLS-1$
        result.append(" lanIFCName="+lanInterfaceName); //$NON-NLS-1$
        result.append(" lanActiveIP="+lanActiveIp); //$NON-NLS-1$
        result.append(" lanSubnet="+lanSubnet); //$NON-NLS-1$
        result.append(" lanStandby="+lanStandby); //$NON-NLS-1$
        result.append(" primaryRadio="+getLanPreferredPrimary()); //$NON-NLS-1$
        result.append(" secondaryRadio="+super.getLanPreferredSecondary()); //$NON-NLS-1$
        result.append(" stateVlanID="+stateVlanId); //$NON-NLS-1$
        result.append(" stateIFCName="+stateInterfaceName); //$NON-NLS-1$
        result.append(" stateActiveIP="+stateActiveIp); //$NON-NLS-1$
        result.append(" stateSubnet="+stateSubnet); //$NON-NLS-1$
        result.append(" stateStandbyIP="+stateStandbyIp); //$NON-NLS-1$
        result.append(" httpReplicate="+getHttpReplicate()); //$NON-NLS-1$
        result.append(" failedInterfaceNumberRadio="+getFailedByCount()); //$NON-NLS-1$
        result.append(" failedInterfacePercentageRadio="+getFailedByPercentage()); //$NON-NLS-1$
        result.append(" failedInterfaceNumber="+getFailedCount()); //$NON-NLS-1$
        result.append(" failedInterfacePercentage="+getFailedPercentage()); //$NON-NLS-1$
        result.append(" unitPollTime="+unitPollTime); //$NON-NLS-1$
        result.append(" unitHoldTime="+unitHoldTime); //$NON-NLS-1$
        result.append(" monitoredPollTime="+getMonitoredPollTime()); //$NON-NLS-1$
        result.append(" preemptDelayTime="+preemptDelay); //$NON-NLS-1$
        result.append(" interfaceCLIs="+interfaceLines); //$NON-NLS-1$
        result.append(" monitoredCLIs="+monitorCommands); //$NON-NLS-1$
        result.append(" ]"); //$NON-NLS-1$
        return result.toString();
    }

    /**
     * Get and store in memory the IP address and monitor settings of the regular physical interfaces.
     */
    public void refreshInterfaceCommands() {
        boolean isContextTarget = getOwner() instanceof Firewall;
        // Only a Firewall owner rebuilds the arrays. Otherwise both keep their previous contents,
        // which may be null.
        if (!isContextTarget) {
            return;
        }
        FirewallInterface ifaceDO[] = Firewall.getInstance().getInterfaces();
        // Both arrays are indexed like Firewall.getInstance().getInterfaces().
        // setInterfaceStandbyIp and generateDelta rely on that list keeping the same order and
        // length until the next refresh.
        interfaceLines = new String[ifaceDO.length];
        monitorCommands = new String[ifaceDO.length];
        for (int i = 0; i < ifaceDO.length; ++i) {
            FirewallInterface iface = ifaceDO[i];
            String ifaceName = iface.getNameIf();
            IpAddress activeAddr = iface.getPrimaryIp();
            boolean isIpv6 = iface.isIpv6Enabled();
            // Every interface gets a monitor line: monitor-interface NAME when IPv6 is enabled on
            // it, and no monitor-interface NAME otherwise.
            monitorCommands[i] = isIpv6 ? "monitor-interface "+ifaceName : "no monitor-interface "+ifaceName; //$NON-NLS-1$ //$NON-NLS-2$
            String activeIp = activeAddr != null ? activeAddr.toString() : ""; //$NON-NLS-1$
            if (!activeIp.equals("")) { //$NON-NLS-1$
                NetworkMask maskDO = iface.getLbwMask();
                IpAddress stdbyDO = iface.getStandbyIp();
                String maskIp = maskDO != null ? maskDO.toString() : ""; //$NON-NLS-1$
                interfaceLines[i] = "ip address "+activeIp+" "+maskIp+  //$NON-NLS-1$ //$NON-NLS-2$
                    (stdbyDO != null ? " standby "+stdbyDO.toString() : ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    // Deleting this object adds no commands to configChanges.
    @Override
    public void generateDelete(Vector<ConfigSetting> configChanges) {
    }

    /**
     * Sets an interface standby IP.
     * This is merely stored for deferred processing and no failover configuration checking is done.
     * @param interfaceName Interface to update.
     * @param newStandbyIP New standby address.
     */
    public void setInterfaceStandbyIp(String interfaceName, String newStandbyIP) {
        // Rejects a non-Firewall owner or a null name before touching interfaceLines, which
        // refreshInterfaceCommands must already have filled.
        if (!(getOwner() instanceof Firewall) || interfaceName == null) {
            throw new IllegalArgumentException("Bad arguments to FoData.setStandBy"); //$NON-NLS-1$
        }
        FirewallInterface ifaceDO[] = Firewall.getInstance().getInterfaces();
        // Walks interfaceLines and the current interface list in step, skipping interfaces that
        // have no IP line. A name that matches nothing returns without setModified().
        for (int i = 0; i < interfaceLines.length; ++i) {
            if (interfaceLines[i] == null) continue;
            String name = ifaceDO[i].getNameIf();
            if (name == null || !name.equals(interfaceName)) continue;
            int posn = interfaceLines[i].indexOf(" standby "); //$NON-NLS-1$
            if (posn > 0) {
                interfaceLines[i] = interfaceLines[i].substring(0,posn);
            }
            if (newStandbyIP != null && newStandbyIP.trim().length() > 0) {
                interfaceLines[i] += " standby "+newStandbyIP;  //$NON-NLS-1$
            }
            setModified();
            return;
        }
    }

    /**
     * Enables or disables the failover monitoring of the given interface.
     * This is merely stored for deferred processing and no failover configuration checking is done.
     * @param interfaceID The interface ID string.
     * @param isMonitored Turn interface monitoring on or off.
     */
    public void setMonitorInterface(String interfaceID, boolean isMonitored) {
        // A null ID is ignored, and an ID with no matching line leaves both the array and the
        // modified flag untouched. monitorCommands must be non-null here.
        if (interfaceID == null) {
            return;
        }
        for (int i = 0; i < monitorCommands.length; ++i) {
            // The first command for exactly this interface ID is rewritten.
            if (monitorCommands[i].endsWith("monitor-interface " + interfaceID)) {
                monitorCommands[i] = isMonitored ?
                    "monitor-interface "+interfaceID : "no monitor-interface "+interfaceID; //$NON-NLS-1$//$NON-NLS-2$
                setModified();
                return;
            }
        }
    }

    private static void addRawCommand(String commandText, Vector<ConfigSetting> configChanges) {
        // Raw settings carry ResponseParser.RAW and a null third argument.
        configChanges.addElement(new ConfigSetting(commandText, ResponseParser.RAW, null));
    }

    private static void addIndexedCommand(String commandText, int lineType, Vector<ConfigSetting> configChanges) {
        // lineType must be a slot index from 0 to slotCount-1, since it selects the parser in
        // parsers. generateDelta passes the loop index of the commands array.
        configChanges.addElement(new ConfigSetting (commandText, parsers[lineType], null));
    }

    private static void addInterfaceLine(String commandText, Vector<ConfigSetting> configChanges,
                                        String interfaceName, ResponseParser badRegexp) {
        // Null text adds nothing, so unset lineValues entries produce no setting.
        if (commandText != null) {
            configChanges.addElement(
                new com.cisco.pdm.pdmdata.ConfigSetting (
                    null, commandText, badRegexp, null,
                    interfaceName, false));
        }
    }

    public void addDeltaLines(Vector<ConfigSetting> configChanges, String interfaceName) {
        // Emits the lineValues lines in index order under the named interface. The values come
        // from the last buildCommands and generateDelta run on this object, so call this after
        // those.
        for (int i = 0; i < lineValues.length; ++i) {
            addInterfaceLine(lineValues[i], configChanges, interfaceName, lineKinds[i]);
        }
    }

    /**
     * Build all failover commands and set the matching lineValues entries.
     * @param currentFD Current failover data object
     */
    public String[] buildCommands(FailoverData currentFD) {
        // Any slot that no branch below sets stays null and is never emitted. slotNoFailoverLink,
        // slotNoMacAddress and slotMacAddress are left for generateDelta. The method also writes
        // this object's lineValues and the shared parsers entry for the link, so its side effects
        // remain even when the result is discarded.
        String [] commands = new String [slotCount];
        if (Firewall.isPixType()) {
            // When Firewall.isPixType() holds, the LAN enable line follows
            // isLanPreferredSecondary. On other devices neither the slot nor lineLanEnable is
            // touched.
            commands[slotLanEnable] = isLanPreferredSecondary() ? "failover lan enable" : "no failover lan enable";
            lineValues[lineLanEnable] = commands[slotLanEnable];
        }

        // An empty key leaves the slot null but records the removal line in lineValues. The hex
        // flag inserts "hex " before the wrapped key.
        if (secretKey.length() > 0) {
            commands[slotFailoverKey] =
                "failover key " + (hexKey ? "hex " : "")
                + AsdmDeviceUtils.wrapHiddenValue(secretKey);
            lineValues[lineFailoverKey] = commands[slotFailoverKey];
        }
        else {
            lineValues[lineFailoverKey] = "no failover key";
        }

        // Without feature 241, neither the slot nor lineIpSecKey is set.
        if (MainFrameController.currentDevice().supportsFeature(241)) {
            if (ipSecKey.length() > 0) {
                commands[slotIpSecKey] =
                    "failover ipsec pre-shared-key " + AsdmDeviceUtils.wrapHiddenValue(ipSecKey);
                lineValues[lineIpSecKey] = commands[slotIpSecKey];
            }
            else {
                lineValues[lineIpSecKey] = "no failover ipsec pre-shared-key";
            }
        }

        // Primary wins over secondary. lineValues keeps the role opposite to the command: primary
        // stores "failover lan unit secondary" there, and the reverse for secondary. With neither
        // role, both hold the removal line.
        if (getLanPreferredPrimary()) {
            commands[slotLanUnit] = "failover lan unit primary";
            lineValues[lineLanUnit] = "failover lan unit secondary";
        }
        else if (getLanPreferredSecondary()) {
            commands[slotLanUnit] = "failover lan unit secondary";
            lineValues[lineLanUnit] = "failover lan unit primary";
        }
        else {
            commands[slotLanUnit] = "no failover lan unit primary";
            lineValues[lineLanUnit] = "no failover lan unit primary";
        }
        // Here lanInterface is the logical name string and shadows the field; lanDO is the
        // selected interface object.
        String lanInterface = getLanInterfaceName();
        InterfaceBase lanDO = getLanInterface();
        String lanName = lanDO != null ? lanDO.getDisplayName() : "";
        // Both a logical name and a selected interface are required: name folink on e1 gives
        // "failover lan interface folink e1".
        if (lanInterface != null && lanInterface.length() > 0 && lanName.length() > 0) {
            commands[slotLanInterface] = "failover lan interface "+lanInterface+" "+lanName;  //$NON-NLS-1$
            lineValues[lineLanInterface] = commands[slotLanInterface];
        }
        else {
            commands[slotLanInterface] = "no failover lan interface";
            // When Firewall.isFwsmType() holds, the removal names the previous LAN name and
            // interface from currentFD when both exist, as in "no failover lan interface folink
            // e1".
            if (Firewall.isFwsmType() && currentFD != null) {
                String interface2 = currentFD.getLanInterfaceName();
                InterfaceBase interfaceDO = currentFD.getLanInterface();
                if (interface2 != null && interface2.length() > 0 && interfaceDO != null) {
                    commands[slotLanInterface] += " "+interface2+" "+interfaceDO.getDisplayName(); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            lineValues[lineLanInterface] = null;
        }
        // Example with both unit codes 0: poll "1" and hold "15" give "failover polltime unit 1
        // holdtime 15", and a blank hold drops the holdtime part. A blank or null poll time gives
        // the removal form, with that value appended.
        if (getUnitPollTime() != null && getUnitPollTime().trim().length() > 0) {
            commands[slotPollTimeUnit] = "failover polltime unit ";
            if (unitPollTimeUnitCode == 1) {
                commands[slotPollTimeUnit] += "msec ";
            }
            commands[slotPollTimeUnit] += getUnitPollTime();

            commands[slotPollTimeUnit] += getUnitHoldTime() != null && getUnitHoldTime().trim().length() > 0 ?
                    " holdtime " + (unitHoldTimeUnitCode == 1 ? " msec " : "") + getUnitHoldTime() : "";
        }
        else {
            commands[slotPollTimeUnit] = "no failover polltime unit "+getUnitPollTime();
        }

        // "30" gives "failover preempt 30", and "0" gives "failover preempt " with no delay. The
        // trailing space stays in the command text.
        if (getPreemptDelayTime() != null && getPreemptDelayTime().trim().length() > 0) {
            commands[preemptSlot] = "failover preempt "+(getPreemptDelayTime().equals("0") ? "" : getPreemptDelayTime());
        }
        else {
            commands[preemptSlot] = "no failover preempt ";
        }

        // Uses the inherited monitored poll time and unit index, where 1 adds msec. The interface
        // holdtime is added only when it is set and Firewall.isFwsmType() is false.
        if (getMonitoredPollTime() != null && getMonitoredPollTime().trim().length() > 0) {
            commands[slotPollTimeInterface] = "failover polltime interface ";
            if (getPollTimeUnitIndex() == 1) {
                commands[slotPollTimeInterface] += "msec ";
            }
            commands[slotPollTimeInterface] += getMonitoredPollTime();

            commands[slotPollTimeInterface] += getInterfaceHoldTime() != null && getInterfaceHoldTime().trim().length() > 0
                            && !Firewall.isFwsmType() ? " holdtime " + getInterfaceHoldTime() : ""; //$NON-NLS-1$
        }
        else {
            commands[slotPollTimeInterface] = "no failover polltime interface";
        }

        commands[slotReplicationHttp] = getHttpReplicate() ? "failover replication http" : "no failover replication http";

        // A rate of 0 or below gives the removal line. That includes the -1 that validateFailover
        // stores when the device lacks the command.
        if (getReplicateRate() > 0) {
            commands[slotReplicationRate] = "failover replication rate "+getReplicateRate();
        }
        else {
            commands[slotReplicationRate] = "no failover replication rate";
        }

        // Calling trim() needs a non-null name. The field starts as "" and its setter normalizes
        // through trimNonNull.
        String stateInt = getStateInterfaceName().trim();
        InterfaceBase stateDO = getStateInterface();
        String stateIf = stateDO != null ? stateDO.getDisplayName().trim() : "";
        // The link parser is reset on every build and swapped only in the named-interface case.
        parsers[slotFailoverLink] = ResponseParser.INTERFACE;
        // There are three cases. If the state interface equals the LAN object and a LAN name
        // exists, the link reuses the LAN name. If it is a FirewallInterface whose nameif equals
        // the state name, the data interface itself is the link: the state IP slot is cleared and
        // the info-warning parser is used. Otherwise, and only with feature 75, both names give
        // "failover link NAME IFACE" and anything less gives NO_FAILOVER_LINK; without the feature
        // the slot stays null.
        if (stateDO!=null && stateDO.equals(lanDO) && lanInterface != null && lanInterface.length() > 0) {
            commands[slotFailoverLink] = "failover link "+lanInterface;
        }
        else if (stateDO!=null && stateDO instanceof FirewallInterface &&
                    stateInt.equals( ((FirewallInterface)stateDO).getNameIf() ) ) {
            commands[slotFailoverLink] = "failover link "+stateInt;
            commands[slotStateIp] = null;
            parsers[slotFailoverLink] = ruleNamedInterface;
        }
        else {
            Firewall chassis = Firewall.getInstance();
            if (chassis != null && chassis.isFeatureEnabled(75)) {
                if (stateInt.length() > 0 && stateIf.length() > 0) {
                    commands[slotFailoverLink] = "failover link "+stateInt+" "+stateIf;  //$NON-NLS-1$
                }
                else {
                    commands[slotFailoverLink] = NO_FAILOVER_LINK;
                }
            }
        }

        IpAddress ipAddr = getLanActiveIp();
        String activeIp = ipAddr != null ? ipAddr.toString() : "";
        NetworkMask mskValue = getLanSubnet();
        String subnetMask = mskValue != null ? mskValue.toString() : "";
        IpAddress standbyAddr = getLanStandby();
        String standbyIp = standbyAddr != null ? standbyAddr.toString() : "";
        commands[slotStateInterface] = null;
        lineValues[lineLanIp] = null;
        if (ipAddr != null && mskValue != null && standbyAddr != null) {
            commands[slotStateInterface] = "failover interface ip "+
            getLanInterfaceName()+" "+activeIp+(mskValue.isIpv6()?"/":" ")+  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            subnetMask+" standby "+standbyIp; //$NON-NLS-1$
            lineValues[lineLanIp] = commands[slotStateInterface];
        }

        IpAddress stateActiveAddr = getStateActiveIp();
        activeIp = stateActiveAddr != null ? stateActiveAddr.toString() : "";
        NetworkMask stateMask = getStateSubnet();
        subnetMask = stateMask != null ? stateMask.toString() : "";
        IpAddress stateStandbyAddr = getStateStandbyIp();
        standbyIp = stateStandbyAddr != null ? stateStandbyAddr.toString() : "";
        // Reset to null here, which also covers the null set in the named-interface branch above.
        // A state link distinct from the LAN object gets its own interface ip command when all
        // three values exist. If any is missing it gets the removal form, unless it is a data
        // interface named by its own nameif.
        commands[slotStateIp] = null;
        if (stateActiveAddr != null && stateMask != null && stateStandbyAddr != null && stateDO != null && !stateDO.equals(lanDO)) {
            commands[slotStateIp] = "failover interface ip "+getStateInterfaceName()+" "+activeIp+(stateMask.isIpv6()?"/":" ")+  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                subnetMask+" standby "+standbyIp; //$NON-NLS-1$
        }
        else if ((stateActiveAddr == null || stateStandbyAddr == null || stateMask == null)
                && stateDO != null && !stateDO.equals(lanDO)
                && (!(stateDO instanceof FirewallInterface) || !stateInt.equals(((FirewallInterface)stateDO).getNameIf()))) {
            commands[slotStateIp] = "no failover interface ip "+getStateInterfaceName();
        }

        // Count takes priority over percentage. The percentage is trimmed and given a suffix: "50"
        // gives "failover interface-policy 50%". With neither chosen, the slot stays null.
        if (getFailedByCount() && getFailedCount().trim().length() > 0) {
            commands[slotInterfacePolicy] = "failover interface-policy "+getFailedCount(); //$NON-NLS-1$
        }
        else if (getFailedByPercentage() && getFailedPercentage().trim().length() > 0) {
            commands[slotInterfacePolicy] = "failover interface-policy "+getFailedPercentage().trim()+"%";  //$NON-NLS-1$ //$NON-NLS-2$
        }
        // lineFailover is set only while failover is enabled, so addDeltaLines emits "failover"
        // only then.
        if (isFailoverEnabled()) {
            commands[slotFailover] = FAILOVER_COMMAND;
            lineValues[lineFailover] = commands[slotFailover];
        }
        else {
            commands[slotFailover] = "no failover";
            lineValues[lineFailover] = null;
        }

        commands[slotStandbyConfigLock] = isStandbyConfigLock() ? "failover standby config-lock" : "no failover standby config-lock";
        return commands;
    }

    /**
     * Determines if the line is one of the given lines.
     * @param lineLists Array of lines.
     * @param thisLine One line.
     * @return True if the line is found in the list.
     */
    private static boolean containsLine(String[] lineLists, String thisLine) {
        // Null never matches, so generateDelta always treats a null interface line as new.
        // lineLists must be non-null.
        if (thisLine == null) {
            return false;
        }
        for (int i = 0; i < lineLists.length; ++i) {
            if (thisLine.equals(lineLists[i])) {
                return true;
            }
        }
        return false;
    }

    /** Return the number of settings in the last delta generated. */
    public int getDeltaSize() {
        return deltaSize;
    }

    /** Return and clear the flag of pending changes that affect peer communications. */
    public boolean consumeDeltaPending() {
        // Reading clears the flag, so a second call returns false until the next generateDelta
        // sets it again.
        boolean answer = deltaPending;
        deltaPending = false;
        return answer;
    }

    /** Return true if the preferred primary role changed. */
    public boolean isModeChanged() {
        // Set only by needsDeltaUpdate, and only when that method gets past its early returns;
        // otherwise the old value remains.
        return modeChanged;
    }

    @Override
    public void generateDelta(ConfigObject lastFailover, Vector<ConfigSetting> configChanges) {
        // The argument is the previous state, called currentFd below. It may be null for a first
        // configuration, but any type other than FailoverData throws IllegalArgumentException.
        if (lastFailover != null && !(lastFailover instanceof FailoverData)) {
            throw new IllegalArgumentException();
        }
        FailoverData currentFd = (FailoverData)lastFailover;
        // Computed before anything else; callers read it through consumeDeltaPending.
        deltaPending = needsDeltaUpdate(currentFd);
        // The previous and new service-module flags are compared, with false as the previous value
        // when there is no previous copy.
        addFlagDelta(configChanges, currentFd != null && currentFd.serviceModuleMonitored, serviceModuleMonitored, "monitor-interface service-module");

        // The previous copy is built first and this one second. buildCommands rewrites the shared
        // link parser and each object's lineValues, so this order leaves the parser of this
        // object's link in place. With no previous copy, an all-null array makes every non-null
        // current command count as changed.
        String [] lastFoCommands = currentFd != null ? currentFd.buildCommands(currentFd) : new String[slotCount];
        String [] currentFoCommands = buildCommands(currentFd);
        // The per-interface loops need interfaceLines, monitorCommands and the previous copy's
        // arrays to be filled and in step with Firewall.getInstance().getInterfaces(), as
        // refreshInterfaceCommands leaves them.
        if ( getOwner() instanceof Firewall ) {
            FirewallInterface [] ifaceDOs = Firewall.getInstance().getInterfaces();
            for (int i = 0; i < interfaceLines.length; ++i) {
                // An IP line is emitted in that interface's mode only when no identical line
                // existed in the previous copy. setModeCommand(null) closes the mode after each
                // line.
                if (currentFd == null || !containsLine(currentFd.interfaceLines, interfaceLines[i])) {
                    setModeCommand("interface "+ifaceDOs[i].getDisplayName()); //$NON-NLS-1$
                    appendLine(configChanges, interfaceLines[i]);
                    setModeCommand(null);
                }
            }
            // Monitor lines are compared the same way and sent raw.
            for (int i = 0; i < monitorCommands.length; ++i) {
                if (currentFd == null || !containsLine(currentFd.monitorCommands, monitorCommands[i])) {
                    addRawCommand(monitorCommands[i], configChanges);
                }
            }
        }

        // These lineValues start the teardown sequence that addDeltaLines sends: failover off,
        // then link removal (only with feature 75), then LAN interface removal (skipped when
        // Firewall.isFwsmType() holds).
        lineValues[lineNoFailover] = "no failover";
        Firewall chassis = Firewall.getInstance();
        if (chassis != null && chassis.isFeatureEnabled(75)) {
            lineValues[lineNoFailoverLink] = NO_FAILOVER_LINK;
        }
        lineValues[lineNoLanInterface] = Firewall.isFwsmType() ? null : "no failover lan interface";

        // VLAN and parent lines are cleared first, so stale values from an earlier run do not
        // survive.
        InterfaceBase lanLink = getLanInterface();
        lineValues[lineVlan] = null;
        lineValues[lineParentInterface] = null;
        lineValues[lineParentNoShutdown] = null;
        if ( lanLink != null ) {
            String displayName = lanLink.getDisplayName();
            // With feature 311 and a nameif on the LAN interface, a no nameif is queued in that
            // interface's mode at once.
            if ( chassis.isFeatureEnabled(311) && lanLink.getNameIf() != null ) {
                setModeCommand("interface " + displayName);
                appendLine(configChanges, "no nameif");
                setModeCommand(null);
            }
            // These are the lines that bring the LAN port up unnamed: interface mode, no nameif
            // (Firewall owner only), an optional vlan line, then no shutdown. A negative VLAN ID
            // with VLAN text present gives "  no vlan".
            lineValues[lineInterface] = "interface " + displayName;

            lineValues[lineNoNameif] = getOwner() instanceof Firewall ? "  no nameif" : null;
            if ( lanLink.getVlanIdText().length() > 0 ) {
                int vlanID = lanLink.getVlanId();
                lineValues[lineVlan] = vlanID<0 ? "  no vlan" : "  vlan "+vlanID;
            }
            lineValues[lineNoShutdown] = "  no shutdown";

            // For a dotted subinterface such as e0.5, the parent e0 also gets interface and no
            // shutdown lines, provided it is found.
            int posn = displayName.indexOf('.');
            if (posn > 0) {
                String parentName = displayName.substring(0,posn);
                InterfaceBase parent = getOwner() instanceof Firewall?getFirewall().findEntry(parentName):getSystem().findEntry(parentName);
                if (parent != null) {
                    lineValues[lineParentInterface] = "interface "+parentName;
                    lineValues[lineParentNoShutdown] = "  no shutdown";
                }
            }
        }
        else {
            lineValues[lineInterface] = null;
            lineValues[lineNoNameif] = null;
            lineValues[lineNoShutdown] = null;
        }

        // When the previous link was NO_FAILOVER_LINK, a current state-IP removal is dropped.
        if (NO_FAILOVER_LINK.equals(lastFoCommands[slotFailoverLink])
            && currentFoCommands[slotStateIp]!=null && currentFoCommands[slotStateIp].startsWith("no")) {
            currentFoCommands[slotStateIp] = null;
        }
        // A changed LAN interface command first removes the link, with slot 0 taking
        // lineValues[lineNoFailoverLink]. The previous link and state IP are forgotten, so both
        // are sent again after the new LAN interface. A current NO_FAILOVER_LINK is then dropped,
        // since slot 0 carries the same removal.
        if (currentFoCommands[slotLanInterface]!=null && !currentFoCommands[slotLanInterface].equals(lastFoCommands[slotLanInterface])) {
            currentFoCommands[slotNoFailoverLink] = lineValues[lineNoFailoverLink];
            lastFoCommands[slotFailoverLink] = null;
            lastFoCommands[slotStateIp] = null;
            if ( NO_FAILOVER_LINK.equals( currentFoCommands[ slotFailoverLink ] ) ) {
                currentFoCommands[ slotFailoverLink ] = null;
            }
        }
        // MAC lines never come from buildCommands; only the check below sets them.
        currentFoCommands[slotNoMacAddress] = null;
        currentFoCommands[slotMacAddress] = null;

        InterfaceBase stateDO = getStateInterface();
        // When a named data interface becomes the new state link and its MAC pair equals the
        // previous copy's pair for the same base name, the pair is re-sent. Slot 5 gets the
        // removal and slot 7 "failover mac address ID ACTIVE STANDBY". With no previous copy there
        // are no MAC lines.
        if (stateDO!=null && stateDO instanceof FirewallInterface
                && ((FirewallInterface)stateDO).getNameIf()!=null && ((FirewallInterface)stateDO).getNameIf().length() > 0
                && currentFd!=null && !stateDO.equals(currentFd.getStateInterface())) {
            String intAddress = ((FirewallInterface)stateDO).getBaseName();
            FailoverMacPair mac = getInterfaceByName(intAddress);
            if (mac!=null && mac.equals(currentFd.getInterfaceByName(intAddress))) {
                currentFoCommands[slotMacAddress] = "failover mac address " + mac.getInterfaceId() + ' ' +
                                mac.getActiveMacAddress() + ' ' + mac.getStandbyMacAddress();
                currentFoCommands[slotNoMacAddress] = "no failover mac address " + mac.getInterfaceId();
            }
        }

        // Inherited interface merging and the group removal merges are queued before any slot
        // command.
        mergeInterfaceDelta(lastFailover, configChanges);
        FailoverGroups lastFgDOs = null;
        if (currentFd != null) {
            lastFgDOs = currentFd.failoverGroups;
            failoverGroups.generateRemovalDelta(lastFgDOs, configChanges);
        }
        int foState2 = 0;
        int lastFgSize = lastFgDOs == null ? 0 : lastFgDOs.getFailoverGroupCount();
        // Adding or removing a group, a first configuration, or a changed secondary flag forces
        // failover off around the change. If the previous copy already had failover off, the off
        // line is skipped. If this copy is enabled, foState2 queues a closing failover line after
        // the groups.
        if (lastFgSize != failoverGroups.getFailoverGroupCount() || currentFd == null || currentFd.isLanPreferredSecondary() != isLanPreferredSecondary()) {
            // Failover is turned off first and turned back on at the end of the delta.
            if (currentFd != null && !currentFd.isFailoverEnabled()) {
                currentFoCommands[slotFailover] = null;
            }
            else {
                currentFoCommands[slotFailover] = "no failover";
            }
            if ( isFailoverEnabled()) {
                foState2 = 1;
            }
            if (currentFd != null && currentFd.isLanPreferredSecondary() != isLanPreferredSecondary() && !isFailoverEnabled()) {
                lineValues[lineFailover] = null;
            }
        }
        // A removed IPsec key needs this explicit raw removal, because buildCommands leaves that
        // slot null when the key is empty.
        if (getIpSecKey().isEmpty() && currentFd != null && !currentFd.getIpSecKey().isEmpty()) {
            addRawCommand("no failover ipsec pre-shared-key", configChanges);
        }
        // Slots are sent in index order, each one when it is non-null and differs from the
        // previous copy's text. Example: previous "failover polltime unit 1 holdtime 15" and now
        // "failover polltime unit 2 holdtime 15" send only the new line.
        for (int i = 0; i < currentFoCommands.length; ++i) {
            if ((lastFoCommands[i] == null || !lastFoCommands[i].equals(currentFoCommands[i]))
                            && currentFoCommands[i] != null ) {
                addIndexedCommand(currentFoCommands[i], i, configChanges);
            }
        }
        // Walks backward so that removeElementAt does not shift entries still to be visited. Null
        // settings are dropped, and so are settings whose plain value is null or blank.
        for (int i = configChanges.size()-1; i >= 0; --i) {
            ConfigSetting cs = configChanges.elementAt(i);
            if (cs != null) {
                String plainText = cs.getPlainValue();
                if (plainText==null || plainText.trim().length() <= 0) {
                    configChanges.removeElementAt(i);
                }
            }
            else {
                configChanges.removeElementAt(i);
            }
        }

        // Superclass settings and group deltas are added after the cleanup, so it does not filter
        // them.
        super.generateDelta(lastFailover, configChanges);
        failoverGroups.generateDelta(lastFgDOs, configChanges);
        // The closing failover line comes last, after all group changes.
        if (foState2 != 0) {
            addRawCommand(FAILOVER_COMMAND, configChanges);
        }

        // Without a secondary role, lineValues indices 1 through 12 (from link removal to the LAN
        // IP) are cleared. That leaves no failover, LAN unit, LAN enable and failover.
        if (!isLanPreferredSecondary()) {
            for (int i = lineNoFailoverLink; i < lineLanUnit; ++i) {
                lineValues [i] = null;
            }
        }

        // Counts every queued setting, including any the caller added before this call.
        deltaSize = configChanges.size();
    }

    /**
     * Determine whether the change from the given failover data affects peer communications.
     * @param lastFd The starting configuration.
     * @return boolean True if update is needed.
     */
    public boolean needsDeltaUpdate(FailoverData lastFd) {
        // The checks run in this order. No LAN standby while secondary, no previous copy, or
        // failover disabled each return false before modeChanged is touched. After that, a changed
        // primary role, a changed secondary flag or failover newly enabled each return true.
        if ( lanStandby == null && isLanPreferredSecondary()) {
            return false;
        }
        if (lastFd == null) {
            return false;
        }

        if (!enableFoCheck) {
            return false;
        }
        modeChanged = lastFd.getLanPreferredPrimary() != getLanPreferredPrimary();
        if (modeChanged) return true;

        if (lastFd.isLanPreferredSecondary() != isLanPreferredSecondary()) return true;

        if (!lastFd.enableFoCheck) return true;
        return false;
    }

    /**
     * Validates an IP address.
     * @param addr IpAddress to check.
     * @return Error text or null for success.
     */
    public static String validateIpAddress (IpAddress addr) {
        // Null passes, and an unspecified address fails for both families. IPv6 addresses are
        // tested further in the order shown, and the first match decides the message. Other IPv4
        // addresses pass.
        if (addr == null) {
            return null;
        }
        else if (addr.isUnspecified()) {
            return "Must not be a wild-card address.";
        }
        else if (addr.isIpv6()) {
            if ( addr.isLoopback() ) {
                return "Must not be a loopback address.";
            }
            else if ( addr.isBroadcast() ) {
                return "Must not be a multicast address.";
            }
            else if ( addr.isIpv6Unspecified() ) {
                return "Must not be an IPv4-Compatible IPv6 address.";
            }
            else if ( addr.isIpv4Mapped() ) {
                return "Must not be an IPv4-Mapped IPv6 address.";
            }
        }
        return null;
    }

    /**
     * Validates a network mask.
     *
     * @param maskDO  Network mask to check.
     * @return Error text or null for success.
     */
    public static String validateSubnetMask (NetworkMask maskDO) {
        // Null passes. Full and zero masks are rejected by name before the general isValid() test.
        if (maskDO == null) {
            return null;
        }
        else if (maskDO.isFullMask()) {
            return "Must not be the host mask: " + maskDO.toString();
        }
        else if (maskDO.isZeroMask()) {
            return "Must not be the any mask: " + maskDO.toString();
        }
        else if (!(maskDO.isValid())) {
            return maskDO.toString() + " is illegal.  Some high order bits must "
                + "be on and contiguous while all remaining low order bits "
                + "must be off.";
        }
        return null;
    }

    /**
     * Validates the standby address of a unit.
     * @param fromAddr Failover unit active address for this subnet.
     * @param maskDO   Netmask that assists the validation.
     * @param standbyDO Address to check.
     * @return Error text or null for success.
     */
    public static String validateStandbyAddress (IpAddress fromAddr, NetworkMask maskDO, IpAddress standbyDO) {
        // A null or any-address standby passes. Otherwise fromAddr must be non-null, and so must
        // maskDO unless the two addresses are equal.
        if (standbyDO == null || standbyDO.isAny()) {
            return null;
        }
        else if (fromAddr.isSameAddress(standbyDO)) {
            return "May not have the same value, "+fromAddr+", as the active "+
                    "IP address.";
        }
        else if (fromAddr.isIpv6()) {
            // An IPv6 link-local active address needs a link-local standby and skips the prefix
            // test. Other IPv6 addresses must share maskDO's prefix length.
            if (fromAddr.isLinkLocal()) {
                if (!(standbyDO.isLinkLocal())) {
                    return "Must be a link-local address when the active IP address is a link-local address.";
                }
            }
            else if (!IpAddress.isSameNetwork(fromAddr,maskDO.getPrefixLength(), standbyDO,maskDO.getPrefixLength())) {
                return "Must be in the same subnet ("+(fromAddr.getNetworkAddress(maskDO)+"/"+maskDO)+") as the active IP address, "
                        +fromAddr+"/"+maskDO.toString()+".";
            }
        }
        else {
            IpAddress startRange = fromAddr.getNetworkAddress(maskDO);
            IpAddress lastRange = fromAddr.getBroadcastAddress(maskDO);
            if (!startRange.isSameAddress(standbyDO.getNetworkAddress(maskDO)) ||
                !lastRange.isSameAddress(standbyDO.getBroadcastAddress(maskDO)) ||
                startRange.isSameAddress(standbyDO) ||
                lastRange.isSameAddress(standbyDO) ) {
                return "Standby IP must be in the range, "
                        +fromAddr.getFirstHost(maskDO)+" to "+
                        fromAddr.getLastHost(maskDO)+
                        ", of the active IP address, "
                        +fromAddr+", with IP subnet mask, "
                        +maskDO+".";
            }
        }
        return null;
    }

    @Override
    public void resetModified() {
        // Clears this object's flag, then those of both selected interfaces and every failover
        // group. These are the same flags that setLanInterface and setStateInterface clear on
        // selection.
        super.resetModified();
        if (lanInterface != null) {
            lanInterface.resetModified();
        }
        if (stateInterface != null) {
            stateInterface.resetModified();
        }
        failoverGroups.resetModified();
    }

    @Override
    public boolean equals(Object secondaryItemDO) {
        // Compares the listed settings, then super.equals. The interface objects, keys, hex flag,
        // unit codes, groups and service-module flag are not compared here. lineValues is
        // compared, so the last buildCommands and generateDelta runs affect the result.
        if (secondaryItemDO == null || !(secondaryItemDO instanceof FailoverData)) {
            return false;
        }
        FailoverData otherDataDO = (FailoverData)secondaryItemDO;
        boolean answer = enableFoCheck == otherDataDO.enableFoCheck;
        answer = answer && lanVlanId.equals(otherDataDO.lanVlanId);
        answer = answer && lanInterfaceName.equals(otherDataDO.lanInterfaceName);
        answer = answer && bothEqual(lanActiveIp, otherDataDO.lanActiveIp);
        answer = answer && bothEqual(lanSubnet, otherDataDO.lanSubnet);
        answer = answer && bothEqual(lanStandby, otherDataDO.lanStandby);
        answer = answer && stateVlanId.equals(otherDataDO.stateVlanId);
        answer = answer && stateInterfaceName.equals(otherDataDO.stateInterfaceName);
        answer = answer && bothEqual(stateActiveIp, otherDataDO.stateActiveIp);
        answer = answer && bothEqual(stateSubnet,otherDataDO.stateSubnet);
        answer = answer && bothEqual(stateStandbyIp,otherDataDO.stateStandbyIp);
        answer = answer && getHttpReplicate() == otherDataDO.getHttpReplicate();
        answer = answer && unitPollTime.equals(otherDataDO.unitPollTime);
        answer = answer && unitHoldTime.equals(otherDataDO.unitHoldTime);
        answer = answer && preemptDelay.equals(otherDataDO.preemptDelay);
        answer = answer && Arrays.equals(interfaceLines, otherDataDO.interfaceLines);
        answer = answer && Arrays.equals(monitorCommands, otherDataDO.monitorCommands);
        answer = answer && Arrays.equals(lineValues, otherDataDO.lineValues);
        answer = answer && isStandbyConfigLock() == otherDataDO.isStandbyConfigLock();
        answer = answer && super.equals(otherDataDO);
        return answer;
    }

    @Override
    public Object clone() {
        // Rebuilds this object's interfaceLines and monitorCommands from the current interfaces
        // before copying. That replaces edits made through setInterfaceStandbyIp or
        // setMonitorInterface.
        refreshInterfaceCommands();
        FailoverData foDO = (FailoverData) super.clone();
        // The arrays are cloned so that in-place edits on the copy do not reach this object.
        // lineValues is cloned unconditionally, since it is never null.
        if (interfaceLines != null) {
            foDO.interfaceLines = interfaceLines.clone();
        }
        if (monitorCommands != null) {
            foDO.monitorCommands = monitorCommands.clone();
        }
        foDO.lineValues = lineValues.clone();
        // The copy gets its own groups, re-owned by the new object.
        foDO.failoverGroups = (FailoverGroups) failoverGroups.clone();
        foDO.failoverGroups.setOwner(foDO);
        return foDO;
    }

    /**
     * Replaces the failover interfaces by the entries of the same name in the owning firewall or system.
     */
    @Override
    public void updateReferences() {
        // Looks up each failover interface by display name in the owning firewall, or in the
        // system config otherwise, so a cloned object points at that config's entries. The result
        // of findEntry is stored as it is.
        DeviceConfig host = getOwner() instanceof Firewall ? getFirewall() : getSystem();
        if ( lanInterface != null ) {
            lanInterface = host.findEntry(lanInterface.getDisplayName());
        }
        if ( stateInterface != null ) {
            stateInterface = host.findEntry(stateInterface.getDisplayName());
        }
    }

    public void addResetCommand(Vector<ConfigSetting> configChanges){
        // Queues the reset as a raw command at the end of configChanges.
        addRawCommand("failover reset", configChanges);
    }

    // Ordered holder for failover groups: group number n sits at Vector position n-1. As a
    // ConfigObject it can own the groups and produce removal, update and delete deltas for them.
    static class FailoverGroups extends ConfigObject {
        /**
         * Initial capacity 2, growing by 1.
         */
        private Vector<FailoverGroup> groups = new Vector<FailoverGroup>(2,1);

        public FailoverGroups (FailoverData parentDO) {
            super(parentDO);
        }

        /*
         * Groups are numbered from 1; a group whose index equals the count is appended.
         */
        public void putFailoverGroup(FailoverGroup item) {
            // Example: with no groups, "1" maps to 0 and is appended, then "2" is appended at 1,
            // and a later "1" replaces position 0. A number beyond count+1 reaches Vector.set with
            // an out-of-range index, which throws ArrayIndexOutOfBoundsException. Non-numeric text
            // throws NumberFormatException.
            int indexValue = Integer.parseInt(item.getFailoverGroupNumber()) - 1;
            if (indexValue == getFailoverGroupCount()) {
                groups.addElement(item);
            }
            else {
                groups.set(indexValue, item);
            }
            item.setOwner(this);
            item.setModified();
        }

        public FailoverGroup getFailoverGroupByName(String name) {
            // Number n reads position n-1 through elementAt, which throws for a position that is
            // not held instead of returning null.
            return getFailoverGroup(Integer.parseInt(name) - 1);
        }

        public FailoverGroup getFailoverGroup(int i) {
            return groups.elementAt(i);
        }

        public void removeFailoverGroup(FailoverGroup item) {
            String itemName = item.getFailoverGroupNumber();
            int indexValue = Integer.parseInt(itemName) - 1;
            // The mismatch check only prints a line. Removal at number-1 happens anyway and shifts
            // any later group down one position.
            if (indexValue != getFailoverGroupCount() - 1 || !item.equals(groups.elementAt(indexValue))) {
                System.out.println("Removed failover group name, "+itemName+", does not match collection size, "+getFailoverGroupCount()+'.');
            }
            groups.remove(indexValue);
            setModified();
        }

        public int getFailoverGroupCount() {
            return groups.size();
        }

        public Enumeration<FailoverGroup> getFailoverGroups() {
            return groups.elements();
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> configChanges) {
            // Deletes from the highest position down.
            int i = getFailoverGroupCount();
            while (i-- > 0) {
                groups.elementAt(i).generateDelete(configChanges);
            }
        }

        public void generateRemovalDelta(ConfigObject last, Vector<ConfigSetting> configChanges) {
            FailoverGroups lastFgs = (FailoverGroups)last;
            Vector lastGroups = null;
            int startIx = 0;
            // startIx becomes the count of positions both collections hold, and each such position
            // is merged from the highest down. With no previous collection nothing is merged.
            // Example: previous 2 groups and now 1 merges only position 0.
            int sizeValue = getFailoverGroupCount();
            if (lastFgs != null) {
                startIx = lastFgs.getFailoverGroupCount();
                lastGroups = lastFgs.groups;
            }
            while (startIx > sizeValue) --startIx;
            while (startIx > 0) {
                FailoverGroup lastFg = (FailoverGroup)lastGroups.elementAt(--startIx);
                groups.elementAt(startIx).mergeInterfaceDelta(lastFg,  configChanges);
            }
        }

        @Override
        public void generateDelta(ConfigObject last, Vector<ConfigSetting> configChanges) {
            FailoverGroups lastFgs = (FailoverGroups)last;
            Vector lastGroups = null;
            int startIx = 0;
            int sizeValue = getFailoverGroupCount();
            if (lastFgs != null) {
                startIx = lastFgs.getFailoverGroupCount();
                lastGroups = lastFgs.groups;
            }
            // Previous groups beyond the current count are deleted, highest first. Shared
            // positions get a delta against their previous group, and new positions a delta
            // against null. Example: previous 1 and now 2 compares group 1 with the old one and
            // group 2 with null.
            while (startIx > sizeValue) {
                --startIx;
                FailoverGroup lastFg = (FailoverGroup)lastGroups.elementAt(startIx);
                lastFg.generateDelete(configChanges);
            }
            for (int i = 0; i < startIx; ++i) {
                FailoverGroup lastFg = (FailoverGroup)lastGroups.elementAt(i);
                groups.elementAt(i).generateDelta(lastFg,  configChanges);
            }
            for (int i = startIx; i < sizeValue; ++i) {
                groups.elementAt(i).generateDelta(null,  configChanges);
            }
        }

        @Override
        public void resetModified() {
            super.resetModified();
            for (FailoverGroup group : groups) {
                group.resetModified();
            }
        }

        /**
         * @return A copy with copies of the failover groups.
         */
        @Override
        public Object clone() {
            // A fresh Vector replaces the groups held by the superclass copy, filled with clones
            // of each group, each re-owned by the copy.
            FailoverGroups shallowCopy = (FailoverGroups) super.clone();
            shallowCopy.groups = new Vector<FailoverGroup>(2,1);
            for (FailoverGroup group : groups) {
                FailoverGroup groupDoCopy = (FailoverGroup) group.clone();
                shallowCopy.groups.add(groupDoCopy);
                groupDoCopy.setOwner(shallowCopy);
            }
            return shallowCopy;
        }
    }

    public void copyFrom(FailoverData failoverData) {
       // Copies through the setters, so each field marks this object modified only when it
       // differs. The unit codes are copied without marking. Interfaces are taken by reference and
       // get their modified flags cleared on selection. Preempt delay, VLAN IDs, the
       // service-module, config-lock and auto-sync flags, groups and per-interface lines keep this
       // object's values.
       setFailoverEnabled( failoverData.isFailoverEnabled() );
       setSecretKey( failoverData.getSecretKey() );
       setIpSecKey( failoverData.getIpSecKey() );
       setHexKey( failoverData.isHexKey() );
       setLanInterface( failoverData.getLanInterface() );
       setLanInterfaceName( failoverData.getLanInterfaceName() );
       setLanActiveIp( failoverData.getLanActiveIp() );
       setLanStandby( failoverData.getLanStandby() );
       setLanSubnet( failoverData.getLanSubnet() );
       setLanPreferredPrimary( failoverData.getLanPreferredPrimary() );
       // Passes the derived answer of getLanPreferredSecondary to the inherited setter. A source
       // with only a LAN active IP and no primary role therefore sets the secondary flag here.
       setLanPreferredSecondary( failoverData.getLanPreferredSecondary() );
       setStateInterface( failoverData.getStateInterface() );
       setStateInterfaceName( failoverData.getStateInterfaceName() );
       setStateActiveIp( failoverData.getStateActiveIp() );
       setStateStandbyIp( failoverData.getStateStandbyIp() );
       setStateSubnet( failoverData.getStateSubnet() );
       setHttpReplicate( failoverData.getHttpReplicate() );
       setReplicateRate( failoverData.getReplicateRate() );
       setFailedPercentage( failoverData.getFailedPercentage() );
       setFailedByPercentage( failoverData.getFailedByPercentage() );
       setFailedCount( failoverData.getFailedCount() );
       setFailedByCount( failoverData.getFailedByCount() );
       setUnitPollTime( failoverData.getUnitPollTime() );
       setUnitPollTimeUnitCode( failoverData.getUnitPollTimeUnitCode() );
       setUnitHoldTime( failoverData.getUnitHoldTime() );
       setUnitHoldTimeUnitCode( failoverData.getUnitHoldTimeUnitCode() );
       setMonitoredPollTime( failoverData.getMonitoredPollTime() );
       setPollTimeUnitIndex( failoverData.getPollTimeUnitIndex() );
       setInterfaceHoldTime( failoverData.getInterfaceHoldTime() );
    }

    /**
     * Checks that an IPv4 address is neither the network nor the broadcast address of its subnet.
     * @return Error text or null if valid.
     */
    public String getMacAddressOrError(IpAddress interfaceIpDO, NetworkMask interfaceMaskDO) {
        if (interfaceIpDO == null || interfaceMaskDO == null || interfaceIpDO.isIpv6()) return null;
        IpAddress subnetStart = interfaceIpDO.getNetworkAddress(interfaceMaskDO);
        IpAddress subnetEnd = interfaceIpDO.getBroadcastAddress(interfaceMaskDO);
        if (subnetStart.isSameAddress(interfaceIpDO)) {
            return "The IP address may not have the same value as its network address, "+interfaceIpDO.toString()+", for the subnet mask "+interfaceMaskDO.toString();
        }
        else if (subnetEnd.isSameAddress(interfaceIpDO))  {
            return "The IP address may not have the same value as its broadcast address, "+interfaceIpDO.toString()+", for the subnet mask "+interfaceMaskDO.toString();
        }
        return null;
    }

    /**
     * Check if any IP addresses on the given interface are in conflict with the active or standby address.
     * @param iface Interface to check.
     * @param ifaceName Interface name for error messages.
     * @param iftName Interface's logical name for error messages, or null if no such name needed.
     * @param errorData Error message state.
     * @param activeDO Failover active address.
     * @param standbyDO Failover standby address.
     * @param maskDO Failover network mask.
     * @return <code>false</code> if a conflict was found, or else <code>true</code>
     */
    private boolean checkInterfaceAddressConflicts(FirewallInterface iface, String ifaceName, String iftName
                                                    , ErrorResponse errorData
                                                    , IpAddress activeDO, IpAddress standbyDO, NetworkMask maskDO) {
        // Walks every IPv6 address of the interface; activeDO, standbyDO and maskDO must be
        // non-null. The first collision adds one message and returns false.
        for (Ipv6InterfaceAddress addr2 : iface.ipv6Config.getAllAddresses()) {
            IpAddress activeDO2 = addr2.getAddress();
            if (activeDO.isSameAddress(activeDO2)) {
                errorData.addMessage("Error", "FAILOVER-14","lanActvieIP","Failover interface may not have the same active IP address as the "+ifaceName
                            +(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                            +" active IP address "+activeDO2+".\n");
                return false;
            }
            else if (standbyDO.isSameAddress(activeDO2)) {
                errorData.addMessage("Error", "FAILOVER-15","lanStandIP","Failover interface may not have the same standby IP address as the "+ifaceName
                            +(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                            +" active IP address "+activeDO2+".\n");
                return false;
            }
            // The interface address's standby, when present, is also tested against both failover
            // addresses.
            if (addr2.getStandbyAddress() != null) {
                activeDO2 = addr2.getStandbyAddress();
                if (activeDO.isSameAddress(activeDO2)) {
                    errorData.addMessage("Error", "FAILOVER-14","lanActvieIP","Failover interface may not have the same active IP address as the "+ifaceName
                                +(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                                +" standby IP address "+activeDO2+".\n");
                    return false;
                }
                else if (standbyDO.isSameAddress(activeDO2)) {
                    errorData.addMessage("Error", "FAILOVER-15","lanStandIP","Failover interface may not have the same standby IP address as the "+ifaceName
                                +(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                                +" standby IP address "+activeDO2+".\n");
                    return false;
                }
            }
            IpAddress interfaceAddr = addr2.getAddress();
            int prefixCount = addr2.getPrefixLength();
            // Overlap is tested at the shorter of the two prefixes. Example: a failover /64
            // against an interface /48 compares the first 48 bits, so any failover address inside
            // that /48 fails.
            int sameLength = Math.min(maskDO.getPrefixLength(),prefixCount);
            if (IpAddress.isSameNetwork(activeDO,sameLength, interfaceAddr,sameLength)) {
                errorData.addMessage("Error", "FAILOVER-14","lanActvieIP","Failover interface active IP address may not overlap the subnet ("+interfaceAddr.truncateToPrefix(prefixCount)+") of the "+ifaceName
                        +(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                        +" active IP address "+interfaceAddr+"/"+prefixCount+".\n");
                return false;
            }
        }
        return true;
    }

    /**
     * Check if an IP subnet range is in conflict with the given interface's address.
     * @param startRange Failover subnet network address.
     * @param lastRange Failover subnet broadcast address.
     * @param interfaceDO The interface address to check.
     * @param maskDO The interface network mask.
     * @param ifaceName Interface name for error messages.
     * @param iftName Interface's logical name for error messages, or null if no such name needed.
     * @param errorData Error message state.
     * @return <code>false</code> if a conflict was found, or else <code>true</code>
     */
    private boolean checkSubnetRangeConflicts(IpAddress startRange, IpAddress lastRange, IpAddress interfaceDO, NetworkMask maskDO
                                                , String ifaceName, String iftName, ErrorResponse errorData) {
        // An interface without both an address and a mask cannot conflict.
        if (interfaceDO != null && maskDO != null) {
            IpAddress startRange2 = interfaceDO.getNetworkAddress(maskDO);
            IpAddress lastRange2  = interfaceDO.getBroadcastAddress(maskDO);
            if (startRange.isSameAddress(startRange2) && lastRange.isSameAddress(lastRange2)) {
                errorData.addMessage("Error", "FAILOVER-14","lanActvieIP","Failover interface may not have the same IP subnet range, "+startRange+" to "+lastRange+", as the "+ifaceName
                            +(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                            +" IP address "+interfaceDO+".\n");
                return false;
            }
            else if (!lastRange2.isBefore(startRange) && !lastRange.isBefore(startRange2)) {
                errorData.addMessage("Error", "FAILOVER-14","lanActvieIP","Failover interface range, "+startRange+" to "+lastRange+", may not overlap the IP subnet range, "+startRange2+" to "
                            +lastRange2+", of the "+ifaceName+(iftName!=null?" interface"+(iftName.length()>0?" named "+iftName:"")+" with":"")
                            +" IP address "+interfaceDO+" and subnet mask "+maskDO+".");
                return false;
            }
        }
        return true;
    }

    /**
     * Verifies an interface's name.
     * @return Error text or null if valid.
     */
    public String validateInterfaceName (InterfaceBase interfaceDO, String interfaceName) {
        // interfaceName must be non-null. With no interface selected any name passes; with one
        // selected, the name must be 1 to 48 characters.
        boolean hasName = interfaceName.length() > 0;
        if (interfaceDO != null && !hasName) {
            return "If a interface is selected, then an interface logical name must be supplied.";
        }
        if (interfaceDO != null && interfaceName.length() > MAX_INTERFACE_NAME_LENGTH) {
            return "Interface Logical Name exceed the limit of 48";
        }
        return null;
    }

    /**
     * Verifies network parameters of a failover interface.
     * @param isLanSetting True for the LAN interface, false for the state interface.
     * @param currentFd Current failover data.
     * @param errorData Error message state.
     * @param isContext True if this is for a context failover configuration.
     * @return True if valid.
     */
    public boolean validateInterfaceSettings(boolean isLanSetting, FailoverData currentFd, ErrorResponse errorData, boolean isContext) {
        // isLanSetting picks which fields and message codes are used. The checks run in a fixed
        // order, and the first failure adds one message and returns false.
        InterfaceBase interfaceDO = isLanSetting ? getLanInterface() : getStateInterface();
        // isInterfaceInUse runs even when no interface is selected.
        if (isInterfaceInUse(interfaceDO)) {
            errorData.addMessage("Error", isLanSetting?"FAILOVER-12":"FAILOVER-22", isLanSetting?"lanFoInterface":"stateFoInterface"
                    , "Interface "+interfaceDO+" is already in use and cannot be used for "+(isLanSetting?"LAN failover.":"state failover."));
            return false;
        }

        String interfaceName = isLanSetting ? getLanInterfaceName() : getStateInterfaceName();
        IpAddress activeDO = isLanSetting ? getLanActiveIp() : getStateActiveIp();
        IpAddress standbyDO = isLanSetting ? getLanStandby() : getStateStandbyIp();
        NetworkMask maskDO = isLanSetting ? getLanSubnet() : getStateSubnet();

        if (interfaceName.length() > 0 && interfaceName.indexOf(" ") != -1) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-13", "lanIFCName", "Interface logical name may not contain spaces");
            }
            else {
                errorData.addMessage("Error", "FAILOVER-23", "stateIFCName", "Interface logical name may not contain spaces");
            }
            return false;
        }
        boolean isHa = RestUtils.isHaEnabled();
        // When RestUtils.isHaEnabled() is false, a device interface already found under the same
        // key rejects the name.
        if (!isHa && MainFrameController.currentDevice().getInterfaceByKey(interfaceName) != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-13","lanIFCName","Another interface is already using the name.");
            }
            else {
                errorData.addMessage("Error", "FAILOVER-23", "stateIFCName", "Another interface is already using the name.");
            }
            return false;
        }
        // The active address, standby and mask are each checked on their own, and null passes.
        // Then both addresses are checked against the network and broadcast addresses of the mask.
        String lanIpWarning = validateIpAddress(activeDO);
        if (lanIpWarning != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-14", "lanActvieIP",lanIpWarning);
            }
            else {
                errorData.addMessage("Error", "FAILOVER-24", "stateActiveIP", lanIpWarning);
            }
            return false;
        }
        lanIpWarning = validateIpAddress(standbyDO);
        if (lanIpWarning != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-15", "lanStandbyIP",lanIpWarning);
            }
            else {
                errorData.addMessage("Error", "FAILOVER-25", "stateStandbyIP",lanIpWarning);
            }
            return false;
        }
        lanIpWarning = validateSubnetMask(maskDO);
        if (lanIpWarning != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-16", "lanSubnet",lanIpWarning);
            }
            else {
                errorData.addMessage("Error", "FAILOVER-26", "stateSubnet", lanIpWarning);
            }
            return false;
        }
        lanIpWarning = getMacAddressOrError(activeDO, maskDO);
        if (lanIpWarning != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-14", "lanActvieIP",lanIpWarning);
            }
            else {
                errorData.addMessage("Error", "FAILOVER-24", "stateActiveIP", lanIpWarning);
            }
            return false;
        }
        lanIpWarning = getMacAddressOrError(standbyDO, maskDO);
        if (lanIpWarning != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-15", "lanStandbyIP",lanIpWarning);
            }
            else {
                errorData.addMessage("Error", "FAILOVER-25", "stateStandbyIP", lanIpWarning);
            }
            return false;
        }

        // With no interface selected the remaining checks are skipped, so loose addresses pass at
        // this point.
        if (interfaceDO == null) {
            return true;
        }
        String nameErrors = validateInterfaceName(interfaceDO, interfaceName);
        if (nameErrors != null) {
            if (isLanSetting) {
                errorData.addMessage("Error", "FAILOVER-13","lanIFCName",nameErrors);
            }
            else {
                errorData.addMessage("Error", "FAILOVER-23", "stateIFCName", nameErrors);
            }
            return false;
        }

        boolean hasName = interfaceName.length() > 0;
        boolean hasActive = activeDO != null;
        boolean hasMask = maskDO != null;
        boolean hasStandby = standbyDO != null;

        String fieldName = null;
        String specificError = null;
        // When either address is given, the first missing item in the order name, active, standby,
        // mask picks the message code and field.
        if ( interfaceDO != null && (activeDO != null || standbyDO != null)) {
            if ( !hasName ) {
                fieldName = isLanSetting ? "FAILOVER-13" : "FAILOVER-23";
                specificError = isLanSetting ? "lanIFCName" : "stateIFCName";
            }
            else if ( !hasActive ) {
                fieldName = isLanSetting ? "FAILOVER-14" : "FAILOVER-24";
                specificError = isLanSetting ? "lanActiveIP" : "stateActiveIP";
            }
            else if ( !hasStandby ) {
                fieldName = isLanSetting ? "FAILOVER-15" : "FAILOVER-25";
                specificError = isLanSetting ? "lanStandbyIP" : "stateStandbyIP";
            }
            else if ( !hasMask ) {
                fieldName = isLanSetting ? "FAILOVER-16" : "FAILOVER-26";
                specificError = isLanSetting ? "lanSubnet" : "stateSubnet";
            }
        }
        if (fieldName != null) {
            errorData.addMessage("Error", fieldName, specificError, "If either of the active IP address or standby IP address is specified, then both must be specified along with their subnet mask (or prefix length) and the interface logical name.");
            return false;
        }

        // With all three present, the standby must fit the active address's subnet.
        if (activeDO != null && maskDO != null && standbyDO != null) {
            nameErrors = validateStandbyAddress(activeDO,maskDO, standbyDO);
            if (nameErrors != null) {
                if (isLanSetting) {
                    errorData.addMessage("Error", "FAILOVER-15", "lanStandbyIP",nameErrors);
                }
                else {
                    errorData.addMessage("Error", "FAILOVER-25", "stateStandbyIP", nameErrors);
                }
                return false;
            }
        }

        // Because the previous check passed, this fires only when a name is set with neither
        // address. For the state link, or with failover off, it adds a warning that still fails
        // validation. For the LAN link with failover on, an error names the first missing item:
        // LAN name "folink" with no addresses gives FAILOVER-14 on lanActiveIP.
        if ((hasActive || hasStandby || hasName) && (!hasActive || !hasMask || !hasStandby || !hasName)) {
            String invalidMsg2 = "Failover requires an active IP address, a standby IP address, their subnet mask (or prefix length), a physical interface, and an interface name, but some of these are missing.";
            if (!isFailoverEnabled() || !isLanSetting) {
                errorData.addMessage("Warning", "FAILOVER-14", "lanActiveIP",invalidMsg2);
                return false;
            }
            String errorCode = null;
            String fileDescriptor = null;
            if ( !hasName ) {
                errorCode = "FAILOVER-13";
                fileDescriptor = "lanIFCName";
            }
            else if ( !hasActive ) {
                errorCode = "FAILOVER-14";
                fileDescriptor = "lanActiveIP";
            }
            else if ( !hasStandby ) {
                errorCode = "FAILOVER-16";
                fileDescriptor = "lanSubnet";
            }
            if (errorCode != null) {
                errorData.addMessage("Error", errorCode, fileDescriptor, invalidMsg2);
                return false;
            }
        }
        // When HA is off, a complete setting is tested against existing device addresses. In
        // multi-context mode that is every interface, using IPv4 ranges or IPv6 addresses.
        // Otherwise only an IPv4 range is tested, against the management address. An IPv6
        // link-local failover address skips the interface checks.
        if (activeDO != null && maskDO != null && standbyDO != null && !isHa) {
            IpAddress startRange = null;
            IpAddress lastRange = null;
            if (!activeDO.isIpv6()) {
                startRange = activeDO.getNetworkAddress(maskDO);
                lastRange = activeDO.getBroadcastAddress(maskDO);
            }
            Firewall chassis = MainFrameController.currentDevice();
            if (chassis.isMultiContext()) {
                for (FirewallInterface aInterface : chassis.getInterfaces()) {
                    if (aInterface != null) {
                        String baseName = aInterface.getBaseName();
                        String interfaceName2 = aInterface.getNameIf();
                        if (interfaceName2 == null) {
                            interfaceName2 = "";
                        }
                        if (baseName != null) {
                            if (activeDO.isIpv6()) {
                                if (!activeDO.isLinkLocal() && !checkInterfaceAddressConflicts(aInterface, baseName, interfaceName2,
                                                errorData, activeDO, standbyDO, maskDO)) {
                                    return false;
                                }
                            }
                            else if (!checkSubnetRangeConflicts(startRange, lastRange, aInterface.getPrimaryIp(), aInterface.getLbwMask(),
                                                baseName, interfaceName2, errorData)) {
                                return false;
                            }
                        }
                    }
                }
            }
            else if (!activeDO.isIpv6()
                    && !checkSubnetRangeConflicts(startRange, lastRange, chassis.getIpAddress(), chassis.getIpMask(),
                                        "management", null, errorData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Verifies failover LAN parameters.
     * @param currentFd Current failover data.
     * @param errorData Error message state.
     * @return True if valid.
     */
    public boolean validateLanInterface(FailoverData currentFd, ErrorResponse errorData, boolean isContextDO) {
        InterfaceBase lanInterface = getLanInterface();
        // Enabled failover needs a LAN interface, and that interface must not carry a nameif. Both
        // checks come before the shared settings checks.
        if ( enableFoCheck && lanInterface == null ) {
            errorData.addMessage("Error", "FAILOVER-11","lanInterface","A LAN interface must be selected if LAN failover is enabled.");
            return false;
        }
        else if ( lanInterface != null && lanInterface.getNameIf() != null ) {
            errorData.addMessage("Error", "FAILOVER-12","lanFoInterface","A named interface cannot be used for LAN failover.");
            return false;
        }
        if ( !validateInterfaceSettings(true, currentFd, errorData, isContextDO ) )  {
            return false;
        }
        // A role is required when failover is on and either an interface is set or
        // Firewall.isPixType() is false.
        if ((getLanInterface() != null || !Firewall.isPixType()) && enableFoCheck && !(getLanPreferredPrimary() || getLanPreferredSecondary())) {
            errorData.addMessage("Error", "FAILOVER-17","isLANInterfacePreferredPrimary", "Either a primary or secondary preferred role must be selected if LAN failover is enabled.");
            return false;
        }
        return true;
    }

    /** Get the active unit interfaces of the current firewall, or null if there are none.
     */
    public FirewallInterface [] getFirewallInterfaces() {
        FirewallInterface [] allIfaces = null;
        // Returns null when HA is enabled, without feature 60, or when there are no active units,
        // so callers test for null rather than an empty array. The data store is cast to Firewall.
        Firewall context = RestUtils.isHaEnabled() ? null : (Firewall) RestUtils.getCurrentDataStore();
        if  (context != null && context.isFeatureEnabled(60)) {
            allIfaces = context.getActiveUnits();
            if (allIfaces.length==0) {
                allIfaces = null;
            }
        }
        return allIfaces;
    }

    /**
     * Verifies failover state interface parameters.
     * @param errorData Error message state.
     * @return True if valid.
     */
    public boolean validateStateInterface(FailoverData currentFD, ErrorResponse errorData, boolean isContext) {
        String ifName = getStateInterfaceName();
        FirewallInterface [] allIfs = getFirewallInterfaces();
        boolean hasName = false;
        // hasName becomes true when some active unit already uses the state name as its nameif.
        if (allIfs != null) {
            for (FirewallInterface fwIface : allIfs) {
                if (fwIface != null && ifName.equals(fwIface.getNameIf())) {
                    hasName = true;
                    break;
                }
            }
        }

        if ( !validateInterfaceSettings(false, currentFD, errorData, isContext) ) {
            return false;
        }
        // Choosing such a data interface returns false with a warning only when the name is new
        // compared with currentFD, or when there is no currentFD.
        if (hasName && (currentFD==null || !ifName.equals(currentFD.getStateInterfaceName()))) {
            String warning = "Using the regular data interface named "
                +ifName+" as a state failover interface is not"
                    + " a recommended configuration due to"
                    + " security and performance concerns.  If no other configuration references"
                    + " this regular data interface, the "+AsdmDeviceUtils.getFirewallType()+" may convert the data interface"
                    + " to a strictly failover state interface and any failover MAC address of "
                    +ifName+" may be removed.";
            errorData.addMessage("Warning", "FAILOVER-23", "stateIFCName",warning);
            return false;
        }
        else if ( getFailoverGroupCount() != 0 && currentFD.getHttpReplicate() != getHttpReplicate() ) {
            errorData.addMessage("Warning", "FAILOVER-27", "httpReplicate", "The global changes to HTTP replication have no effect on Active/Active failover, but configuration changes will be submitted to the device anyway.\n");
            return false;
        }

        return true;
    }

    /**
     * Verifies secret, interface, and multi-context mode parameters.
     * @return True if valid.
     */
    public boolean validateFailover(FailoverData currentFD, ErrorResponse errorData, boolean isContextDO) {
        String errorMessage = null;

        String secretText = getSecretKey();
        MainFrameController.currentDevice().supportsFeature(241);
        // A shared key and an IPsec key may not both be set.
        if ( !secretText.isEmpty() && !getIpSecKey().isEmpty() ){
            errorData.addMessage("Error", "FAILOVER-3","ipSecKey","The shared key and the IPsec preshared key can not be configured concurrently");
            return false;
        }
        // Encryption settings come from the HA primary config when HA is enabled, and from the
        // current device otherwise.
        EncryptionConfig encrypt = (RestUtils.isHaEnabled() ? ApiStartup.getInstance().getCurrentContext().getPrimaryConfig() : MainFrameController.currentDevice()).getDnsConfig();
        // This applies with failover on, no shared key and feature 165. An encrypted setup fails.
        // Otherwise, if the passphrase is unchecked, a null master passphrase is refreshed once
        // and fails if still null, a non-empty one fails, and an empty one passes.
        if ( enableFoCheck && secretText.isEmpty() && MainFrameController.currentDevice().isFeatureEnabled(165)) {
            if ( encrypt.isEncrypted()) {
                errorData.addMessage("Error", "FAILOVER-4","ipSecKey","The shared key and the IPsec preshared key can not be configured concurrently");
                return false;
            }
            else if ( !encrypt.isPassphraseChecked() ) {
                if ( encrypt.getMasterPassphrase() == null ) {
                    AsdmDeviceUtils.updatePasswordEncryption(encrypt);
                }
                if ( encrypt.getMasterPassphrase() == null ) {
                    errorMessage = "Did not determine if a master passphrase exists.  A failover shared key would be needed to protect passphrase changes from being sent as plain text over the failover command connection.";
                    errorData.addMessage("Error", "FAILOVER-5","ipSecKey",errorMessage);
                    return false;
                }
                else if ( encrypt.getMasterPassphrase().length() > 0 ) {
                    errorMessage = "A failover shared key must be entered to protect master passphrase changes from being sent as plain text over the failover command connection.";
                    errorData.addMessage("Error", "FAILOVER-4","ipSecKey", errorMessage);
                    return false;
                }
            }
        }
        // A positive replicateRate2 while turning failover on (currentFD disabled) fails, with
        // FAILOVER-6 when encrypted and FAILOVER-7 otherwise. currentFD must be non-null here.
        if ( getReplicateRate2() > 0 && enableFoCheck && !currentFD.isFailoverEnabled() && encrypt.isEncrypted() ) {
            errorData.addMessage("Error", "FAILOVER-6","ipSecKey", "Supply a plain text failover shared key.");
            return false;
        }
        else if ( getReplicateRate2() > 0 && enableFoCheck && !currentFD.isFailoverEnabled() ) {
            errorData.addMessage("Error", "FAILOVER-7","ipSecKey", "REST API may reconnect the peers if they already have the same master encryption passphrase.  Otherwise, supply a plain text shared key before proceeding.");
            return false;
        }
        if ( isHexKey() ) {
            // A hex key needs exactly 32 characters from HEX_DIGITS. Each bad character is listed
            // once: a key containing g, z and another g reports "gz".
            if ( secretText.length() != HEX_KEY_LENGTH ) {
                errorData.addMessage("Error", "FAILOVER-8","ipSecKey", "Shared hexadecimal key has "+secretText.length() +
                        " instead of "+ HEX_KEY_LENGTH +" hexadecimal characters ("+ HEX_DIGITS+").");
                return false;
            }
            String invalidCharacters = "";
            char ch;
            for ( int jx = 0; jx < HEX_KEY_LENGTH; ++jx ) {
                ch = secretText.charAt(jx);
                if ( HEX_DIGITS.indexOf(ch)<0 && invalidCharacters.indexOf(ch)<0 ) {
                    invalidCharacters += ch;
                }
            }
            if ( invalidCharacters.length() != 0 )  {
                errorData.addMessage("Error", "FAILOVER-9","secretKey", "Some shared key characters ("+invalidCharacters+
                        ") are not hexadecimal characters ("+ HEX_DIGITS+").");
                return false;
            }
        }
        else {
            // A plain key is checked by AsdmDeviceUtils.validateString with the 63-character
            // limit.
            errorMessage = AsdmDeviceUtils.validateString(secretText, MAX_KEY_LENGTH, 5);
            if ( errorMessage != null) {
                errorData.addMessage("Error","FAILOVER-1","secretKey",errorMessage);
                return false;
            }
        }

        if ( !validateLanInterface(currentFD, errorData, isContextDO) ) {
            return false;
        }
        // The derived term of getLanPreferredSecondary requires no primary role, so this fires
        // only when both inherited flags are set.
        if ( getLanPreferredPrimary() && getLanPreferredSecondary() ) {
            errorData.addMessage("Error", "FAILOVER-17","isLANInterfacePreferredPrimary", "Either a primary or secondary preferred role must be selected if LAN failover is enabled.");
            return false;
        }

        if ( !validateStateInterface(currentFD, errorData, isContextDO) ) {
            return false;
        }

        String lanName = getLanInterfaceName();
        String stateName = getStateInterfaceName();
        // Display names of the selected interfaces, or "" when none is selected.
        String lanFoIfaceName = getLanFoInterface() == null ? "" : ((InterfaceBase) getLanFoInterface()).getDisplayName();
        String stateFoIfaceName = getStateFoInterface() == null ? "" : ((InterfaceBase) getStateFoInterface()).getDisplayName();

        // Equal names need the same interface, and a shared interface needs equal names. Example:
        // LAN and state both named fo, on e1 and e2, fail the first test. Both on e1, named fo and
        // st, fail the second.
        if (lanName.length()>0 && stateName.length()>0 && lanName.equals(stateName)
                && !lanFoIfaceName.equals(stateFoIfaceName) ){
            errorData.addMessage("Error", "FAILOVER-13","lanIFCName",
                    "The LAN and State Interface logical names, "+lanName+
                ", cannot be the same if the LAN and State failover interfaces, "+lanFoIfaceName+
                " and "+stateFoIfaceName+", differ.\n");
            return false;
        }
        else if (stateName.length()>0 && lanFoIfaceName.equals(stateFoIfaceName)
                && !stateName.equals(lanName)) {
            errorData.addMessage("Error", "FAILOVER-12","lanFoInterface",
                "The LAN and State Interfaces, "+lanFoIfaceName+
                ", cannot be the same if the Interface logical names, "+lanName+
                " and "+stateName+", differ.\n");
            return false;
        }
        else if (lanFoIfaceName.length()>0 && stateFoIfaceName.length()>0
                && lanName.length()>0 && stateName.length()>0
                && !lanFoIfaceName.equals(stateFoIfaceName) && lanActiveIp!=null && lanStandby!=null && lanSubnet!=null
                && stateActiveIp!=null && stateStandbyIp!=null && stateSubnet!=null) {
            if (lanActiveIp.isSameAddress(stateActiveIp)) {
                errorData.addMessage("Error", "FAILOVER-14","lanActiveIP",
                    "The LAN and State active IP address, "+getLanActiveIp()+
                    ", may not be the same on different interfaces, "+lanFoIfaceName+
                    " and "+stateFoIfaceName+".\n");
                return false;
            }
            if (lanStandby.isSameAddress(stateStandbyIp)) {
                errorData.addMessage("Error", "FAILOVER-25","stateStandbyIP",
                    "The LAN and State standby IP address, "+lanStandby+
                    ", may not be the same on different interfaces, "+lanFoIfaceName+
                    " and "+stateFoIfaceName+".\n");
                return false;
            }
            if (lanActiveIp.isSameAddress(stateStandbyIp)) {
                errorData.addMessage("Error", "FAILOVER-14","lanActiveIP",
                    "The LAN active IP address and State standby IP address, "+lanActiveIp+
                    ", may not be the same.\n");
                return false;
            }
            if (lanStandby.isSameAddress(stateActiveIp)) {
                errorData.addMessage("Error", "FAILOVER-24","stateActiveIP",
                    "The LAN standby IP address and State active IP address, "+lanStandby+
                    ", may not be the same.\n");
                return false;
            }
            if (lanActiveIp.isIpv6() && stateActiveIp.isIpv6()) {
                if (!lanActiveIp.isLinkLocal() && !stateActiveIp.isLinkLocal()) {
                    int minPrefix = Math.min(lanSubnet.getPrefixLength(), stateSubnet.getPrefixLength());
                    if (IpAddress.isSameNetwork(lanActiveIp,minPrefix, stateActiveIp,minPrefix)){
                        errorMessage = "Different LAN and State failover interfaces may not have overlapping IP subnet ranges, "+
                                (lanActiveIp.getNetworkAddress(lanSubnet)+"/"+lanSubnet)+" for LAN failover and "+(stateActiveIp.getNetworkAddress(stateSubnet)+"/"+stateSubnet)+
                                " for State failover.\n";
                        errorData.addMessage("Error", "FAILOVER-24","stateActiveIP", errorMessage);
                        return false;
                    }
                }
            }
            else if (!lanActiveIp.isIpv6() && !stateActiveIp.isIpv6()) {
                IpAddress lanSubnetLow = lanActiveIp.getNetworkAddress(lanSubnet);
                IpAddress stateSubnetLow = stateActiveIp.getNetworkAddress(stateSubnet);
                IpAddress lanSubnetHigh = lanActiveIp.getBroadcastAddress(lanSubnet);
                IpAddress stateSubnetHigh = stateActiveIp.getBroadcastAddress(stateSubnet);
                if (lanSubnetLow.isSameAddress(stateSubnetLow) && lanSubnetHigh.isSameAddress(stateSubnetHigh)) {
                    errorMessage = "Different LAN and State failover interfaces may not have the same IP subnet ranges,"+
                        lanSubnetLow+" to "+lanSubnetHigh+".\n";
                    errorData.addMessage("Error", "FAILOVER-14","lanActiveIP", errorMessage);
                    return false;
                }
                else if (!stateSubnetHigh.isBefore(lanSubnetLow) && !lanSubnetHigh.isBefore(stateSubnetLow)) {
                    errorMessage = "Different LAN and State failover interfaces may not have overlapping IP subnet ranges, "+
                            lanSubnetLow+" to "+lanSubnetHigh+" for LAN failover "+"and "+
                            stateSubnetLow+" to "+stateSubnetHigh+" for State failover.\n";
                    errorData.addMessage("Error", "FAILOVER-14","lanActiveIP", errorMessage);
                    return false;
                }
            }
        }

        // When the command is supported, any rate other than -1 must lie within the
        // device-reported bounds. Otherwise the rate is set to -1, so buildCommands emits the
        // removal line.
        if (isReplicateRateSupported( MainFrameController.currentDevice() )) {
            int rate = getReplicateRate();
            if ( rate != -1 && (rate < minReplicateRate || rate > maxReplicateRate) ) {
                errorData.addMessage("Error", "FAILOVER-10","replicateRate",String.valueOf(rate));
                return false;
            }
        }
        else {
            setReplicateRate( -1 );
        }

        return true;
    }

    /**
     * Checks that the hold time is at least three times the poll time, converting between seconds and milliseconds.
     */
    private boolean checkPollHoldRatio(int pollMode, int  pollTime, int holdTimeCode, int holdTimeValue) {
        // pollMode and holdTimeCode are 0 for seconds and 1 for milliseconds. A millisecond poll
        // against a hold in seconds divides 3 x poll by 1000 with truncation: poll 500 and hold 1
        // gives 1500/1000 = 1, not above 1, so it passes. Equal units compare directly: poll 15
        // with hold 45 passes, and with hold 44 fails.
        if (pollMode == 1 && holdTimeCode == 0) {
            if (pollTime*3/1000 > holdTimeValue) {
                return false;
            }
        }
        else if (pollMode == 0 && (holdTimeCode == 1)) {
            if (pollTime*3 > holdTimeValue/1000) {
                return false;
            }
        }
        else if (pollTime*3 > holdTimeValue) {
            return false;
        }
        return true;
    }

    /**
     * Verifies polling and hold times.
     * @return True if valid.
     */
    public boolean validateUnitTimes(ErrorResponse errorData, boolean isContext) {
        validateFailedInterfaces(errorData);
        String unitPollTimeText = getUnitPollTime();
        int currentPollTimeCode = 0;
        // An empty poll time is taken as 15 seconds for the hold ratio.
        int currentPollSecs = 15;
        if ( unitPollTimeText.length() > 0 ) {
            if ( !AsdmDeviceUtils.isInteger(unitPollTimeText) ) {
                errorData.addMessage("Error", "FAILOVER-41","unitPollTime",getUnitPollTime());
                return false;
            }
            currentPollSecs = Integer.parseInt(unitPollTimeText);
            // Code 0 uses 1 to 15 seconds. Any other code uses the millisecond bounds and marks
            // the poll as milliseconds for the ratio check.
            if ( getUnitPollTimeUnitCode() == 0 ) {
                if ( currentPollSecs < MIN_UNIT_POLL_TIME || currentPollSecs > MAX_UNIT_POLL_TIME ) {
                    errorData.addMessage("Error", "FAILOVER-41","unitPollTime",getUnitPollTime());
                    return false;
                }
            }
            else {
                if ( currentPollSecs < MIN_UNIT_POLL_TIME_MSEC || currentPollSecs > MAX_UNIT_POLL_TIME_MSEC ) {
                    errorData.addMessage("Error", "FAILOVER-41","unitPollTime",getUnitPollTime());
                    return false;
                }
                currentPollTimeCode = 1;
            }
        }

        String unitHoldTimeText = getUnitHoldTime();
        // A non-empty hold must be an integer within the bounds for its unit code, and at least
        // three times the poll time. Example: poll 1 s with hold 15 s passes, while poll 15 s with
        // hold 44 s fails with FAILOVER-45.
        if ( unitHoldTimeText.length() > 0 ) {
            if ( !AsdmDeviceUtils.isInteger(unitHoldTimeText) ) {
                errorData.addMessage("Error", "FAILOVER-42","unitHoldTime",getUnitHoldTime());
                return false;
            }
            int currentHoldSecs = Integer.parseInt(unitHoldTimeText);
            if ( getUnitHoldTimeUnitCode() == 0 ) {
                if ( currentHoldSecs < MIN_UNIT_HOLD_TIME || currentHoldSecs > MAX_UNIT_HOLD_TIME ) {
                    errorData.addMessage("Error", "FAILOVER-42","unitHoldTime",getUnitHoldTime());
                    return false;
                }
                else if ( !checkPollHoldRatio(currentPollTimeCode, currentPollSecs, 0,currentHoldSecs) ) {
                    errorData.addMessage("Error", "FAILOVER-45","unitHoldTime",getUnitHoldTime());
                    return false;
                }
            }
            else {
                if ( currentHoldSecs < MIN_UNIT_HOLD_TIME_MSEC || currentHoldSecs > MAX_UNIT_HOLD_TIME_MSEC ) {
                    errorData.addMessage("Error", "FAILOVER-42","unitHoldTime",getUnitHoldTime());
                    return false;
                }
                else if ( !checkPollHoldRatio(currentPollTimeCode, currentPollSecs, 1,currentHoldSecs) ) {
                    errorData.addMessage("Error", "FAILOVER-45","unitHoldTime",getUnitHoldTime());
                    return false;
                }
            }
        }

        if ( !validateTimers(errorData) ) {
            return false;
        }
        return true;
    }

    /**
     * Verifies all failover parameters.
     * @return True if valid.
     */
    public boolean validateAll(FailoverData currentFD, ErrorResponse errorData, boolean isContextDO) {
        // Failover settings are checked first, and the timers only if those pass.
        if ( !validateFailover(currentFD, errorData, isContextDO) ) {
            return false;
        }
        if ( !validateUnitTimes(errorData,isContextDO)  ) {
            return false;
        }
        return true;
    }

    private boolean isInterfaceInUse(InterfaceBase interfaceDO) {
        // Outside single-context mode every interface counts as in use, null included.
        // Subinterface, virtual, bridge, port-channel, tunnel and loopback interfaces always count
        // as in use.
        if (!MainFrameController.isSingleContextMode()) {
            return true;
        }
        if (interfaceDO != null) {
            if (interfaceDO.isSubinterface() || interfaceDO.isVirtual() || interfaceDO.isBridge() ||
                    interfaceDO.isPortChannel() || interfaceDO.isTunnel() || interfaceDO.isLoopbackInterface()) {
                return true;
            }
            // Otherwise another device entry under the same display name makes it in use, provided
            // the given interface has a non-empty nameif.
            for ( FirewallInterface checkedEntry : MainFrameController.currentDevice().getInterfacesNamed(interfaceDO.getDisplayName()) ) {
                if ( checkedEntry != interfaceDO && !isEmptyString(interfaceDO.getNameIf()) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Determine whether the standby unit configuration is locked.
     */
    public boolean isStandbyConfigLock () {
        return standbyConfigLock;
    }

    public void setStandbyConfigLock(boolean newStandbyConfigLock) {
        if (standbyConfigLock != newStandbyConfigLock) {
            standbyConfigLock = newStandbyConfigLock;
            setModified();
        }
    }

    /**
     * Runs a show command and returns its output, null for empty or error output, or "" on failure.
     */
    protected static String executeShowCommand(String showCommand) {
        String result = null;
        // The ignore-errors setting is read first and written back after the query on the normal
        // path.
        boolean noIgnore = MainFrameController.currentDevice().isIgnoreErrors();

        try {
            FilePicker fp = new FilePicker(showCommand);
            fp.pickFile();
            String outputString = fp.getSelectedFile();
            // Output that is empty, starts with "No" or contains "%Error" gives null. An
            // exception, including one raised on null output, gives "".
            if (!outputString.equalsIgnoreCase("")) {
                if (!outputString.startsWith("No")) {
                    if (-1 == outputString.indexOf("%Error")) {
                        result = outputString;
                    }
                }
            }
            MainFrameController.currentDevice().setIgnoreErrors(noIgnore);
        }
        catch ( Exception ex ) {
            result = "";
        }
        return result;
    }

    public static boolean isReplicateRateSupported(Firewall currentDataStore) {
        // The answer is cached in the static replicateRateSupported once a query parses without an
        // exception.
        if ( replicateRateSupported != null ) {
            return replicateRateSupported;
        }

        String foRepRateHelp = executeShowCommand( "failover replication rate ?" );
        ReplicationRateParser rrpDO = new ReplicationRateParser();
        try {
            // The parser reads configureMode and a two-entry range from the help output. A
            // supported command overwrites the static bounds that validateFailover uses.
            rrpDO.filter(foRepRateHelp);
            replicateRateSupported = new Boolean(rrpDO.configureMode);
            if (rrpDO.configureMode) {
                minReplicateRate = rrpDO.replicationRateRange[0];
                maxReplicateRate = rrpDO.replicationRateRange[1];
                maxReplicateRateCopy = maxReplicateRate;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return rrpDO.configureMode;
    }

    @JsonProperty(value="lanFoInterface")
    @Codec(kind=ObjectType.INTERFACE)
    public ConfigObject getLanFoInterface() {
        // Exposed to JSON as lanFoInterface and encoded by @Codec as an interface reference.
        InterfaceBase interfaceDO = getLanInterface();
        return interfaceDO==null ? null : interfaceDO;
    }

    @JsonProperty(value="lanFoInterface")
    public void setLanFoInterface(ConfigObject interfaceDO) {
        // The cast throws ClassCastException for a ConfigObject that is not an InterfaceBase.
        // Otherwise the setLanInterface rules apply.
        setLanInterface((InterfaceBase)interfaceDO);
    }

    @JsonProperty(value="stateFoInterface")
    @Codec(kind=ObjectType.INTERFACE)
    public ConfigObject getStateFoInterface() {
        InterfaceBase interfaceDO = getStateInterface();
        return interfaceDO==null ? null : interfaceDO;
    }

    @JsonProperty(value="stateFoInterface")
    public void setStateFoInterface(ConfigObject interfaceDO) {
        // Same cast and rules as setLanFoInterface, for the state link.
        setStateInterface((InterfaceBase)interfaceDO);
    }

    @Override
    public ObjectType getKind() {

        return ObjectType.FAILOVER_SETUP;
    }

    @Override
    public String getDMObjectKeyForRestApi() {

        return null;
    }

    @JsonProperty(value="unitPollTimeUnit",required=true)
    public String getUnitPollTimeUnit() {
        // unitNameOf and unitIndexOf translate between the JSON unit text and the stored code.
        return unitNameOf(getUnitPollTimeUnitCode());
    }
    @JsonProperty(value="unitPollTimeUnit",required=true)
    public void setUnitPollTimeUnit(String pollTimeUnit) throws JsonMappingException {
        // An unknown unit aborts JSON binding with JsonMappingException and leaves the code
        // unchanged.
        if ( !isValidUnit(pollTimeUnit) ) {
            throw new JsonMappingException("Invalid input." );
        }
        setUnitPollTimeUnitCode(unitIndexOf(pollTimeUnit));
    }

    @JsonProperty(value="unitHoldTimeUnit",required=true)
    public String getUnitHoldTimeUnit() {
        return unitNameOf(getUnitHoldTimeUnitCode());
    }
    @JsonProperty(value="unitHoldTimeUnit",required=true)
    public void setUnitHoldTimeUnit(String holdTimeUnit) throws JsonMappingException {
        if ( !isValidUnit(holdTimeUnit) ) {
            throw new JsonMappingException("Invalid input." );
        }
        setUnitHoldTimeUnitCode(unitIndexOf(holdTimeUnit));
    }

    public FailoverInterface[] getInterfaceViews() {
        // Builds one view per copied port, in the order copyPorts returns them.
        FirewallInterface ifaceDOs[] = MainFrameController.currentDevice().copyPorts();
        FailoverInterface[] ifaceViews = new FailoverInterface[ifaceDOs.length];
        for (int jx = 0; jx < ifaceDOs.length; ++jx ) {
            ifaceViews[jx] = new FailoverInterface(ifaceDOs[jx]);
        }
        return ifaceViews;
    }

    public FailoverMacPair[] getFailoverMacAddresses() {
        // The array is sized by getInterfaceCount() and filled from the interface table in
        // iteration order, so the two must agree in size.
        FailoverMacPair[] macAddresses = new FailoverMacPair [getInterfaceCount()];
        int jx = 0;
        Iterator iterDOs2 = getInterfaceTable().getObjects().iterator();
        while ( iterDOs2.hasNext() ) {
            macAddresses [jx++] = (FailoverMacPair)iterDOs2.next();
        }
        return macAddresses;
    }

    // Read by the main window (lead directive 02:50): stateful failover is a configured state link;
    // the failover mode is a plain value that nothing parses yet.
    private int mode = 0;
    // True exactly when a state interface is selected; names and addresses are not consulted.
    public boolean isStateful() { return getStateInterface() != null; }
    public int getMode() { return mode; }
    /** A failover setting the device model's feature checks read (Firewall.isFeatureEnabled); nothing parses it yet. */
    private boolean xtab = false;
    public boolean xtab() { return xtab; }
}
