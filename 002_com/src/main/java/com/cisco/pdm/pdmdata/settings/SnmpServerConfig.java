/*
 * Holds the SNMP server settings of one device model and turns the difference against another
 * instance into CLI lines. The settings are community, contact, location, listen port, trap
 * selections, and CPU, interface and memory thresholds. SNMP hosts live as entries of the
 * inherited keyed map, while users and groups sit in two containers owned by this object. Setters
 * mark the object modified only on a real change, and trap getters hand out the live vectors.
 * generateDelta emits lines that move the argument's state to this object's state: settings first,
 * then the inherited delete pass, user and group deltas, and the inherited add pass. The
 * defaultTrapsApplied flag links clone, which may fill in the standard traps, with generateDelta,
 * which sets the flag once a standard trap is switched off.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FieldTag;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class SnmpServerConfig extends TypedKeyMap<AbstractDMObject>
{
  public static final int PRINTABLE_MIN = 32, PRINTABLE_MIN_2 = 32;
  public static final int PRINTABLE_MAX = 127, PRINTABLE_MAX_2 = 127;
  /**
   * Starting listen port; generateDelta emits a listen-port line whenever the two objects' ports
   * differ.
   */
  public static final int DEFAULT_PORT = 161;
  /**
   * Starting value of the string fields and of the trap-name accumulators in generateDelta, where
   * its reference identity is tested.
   */
  private static final String EMPTY_STRING = "";
  /**
   * Slot 0 is a filler so the TRAP_TYPE ids below, which start at 1, index straight into this
   * array. generateDelta builds each command from these words, for example
   * TRAP_KEYWORDS[TRAP_TYPE_SYSLOG] gives "syslog".
   */
  public static final String[] TRAP_KEYWORDS = { "command_place_holder", "snmp", "syslog", "ipsec", "entity", "remote-access",
      "all", "resource", "cpu", "nat",
      "connection-limit-reached", "memory-threshold", "interface-threshold", "ikev2", "interface", "config", "cluster-state", "failover-state", "peer-flap" };
  /**
   * Public and writable directly, but a direct write skips setModified; setMempoolOidEnabled does
   * the change tracking. It defaults to true.
   */
  public boolean mempoolOidEnabled = true;
  // Trap type ids, each one the index of its keyword in TRAP_KEYWORDS
  public static final int TRAP_TYPE_STANDARD = 1;
  public static final int TRAP_TYPE_SYSLOG = 2;
  public static final int TRAP_TYPE_IPSEC = 3;
  public static final int TRAP_TYPE_ENTITY = 4;
  public static final int TRAP_TYPE_REMOTE_ACCESS = 5;
  public static final int TRAP_TYPE_ALL = 6;
  public static final int TRAP_TYPE_RESOURCE = 7;
  public static final int TRAP_TYPE_CPU = 8;
  public static final int TRAP_TYPE_NAT = 9;
  public static final int TRAP_TYPE_CONNECTION_LIMIT = 10;
  public static final int TRAP_TYPE_MEMORY_THRESHOLD = 11;
  public static final int TRAP_TYPE_INTERFACE_THRESHOLD = 12;
  public static final int TRAP_TYPE_IKEV2 = 13;
  public static final int TRAP_TYPE_INTERFACE = 14;
  public static final int TRAP_TYPE_CONFIG = 15;
  public static final int TRAP_TYPE_CLUSTER_STATE = 16;
  public static final int TRAP_TYPE_FAILOVER_STATE = 17;
  public static final int TRAP_TYPE_PEER_FLAP = 18;
  /**
   * Marks the object modified only when the value really changes, so writing the current value
   * back leaves it clean. Every scalar setter below follows this pattern.
   */
  public void setMempoolOidEnabled(boolean value) {
    if(value != mempoolOidEnabled) {
      mempoolOidEnabled = value;
      this.setModified();
    }
  }
  public boolean isMempoolOidEnabled() {
    return mempoolOidEnabled;
  }
  /**
   * Standard trap names. clone copies them as the default set, and enableTrapType appends them.
   * The loop in generateDelta walks them in this order, which fixes the word order of the emitted
   * line.
   */
  private static final String[] STANDARD_TRAPS = {//
  "authentication", "linkup", "linkdown", "coldstart", "warmstart" };
  /**
   * Each counter starts at 0 and is bumped as each constant is initialised in text order, so
   * AUTHENTICATION_TRAP is 0 and WARMSTART_TRAP is 4, matching their positions in STANDARD_TRAPS.
   * Each array and its counter must stay above their constants, and the constants must keep the
   * array's order, or the indexes shift.
   */
  private static int standardTrapCounter = 0;
  public static final int AUTHENTICATION_TRAP = standardTrapCounter++;
  public static final int LINKUP_TRAP = standardTrapCounter++;
  public static final int LINKDOWN_TRAP = standardTrapCounter++;
  public static final int COLDSTART_TRAP = standardTrapCounter++;
  public static final int WARMSTART_TRAP = standardTrapCounter++;
  /**
   * One-entry arrays like this one are read only by getTrapName. Their trap types are kept as
   * plain boolean flags, not as vectors of names.
   */
  private static final String[] SYSLOG_TRAPS = {" " };
  private static int syslogCounter = 0;
  public static final int SYSLOG_TRAP = syslogCounter++;
  private static final String[] CLUSTER_STATE_TRAPS = {" " };
  private static int clusterStateCounter = 0;
  public static final int CLUSTER_STATE_TRAP = clusterStateCounter++;
  private static final String[] PEER_FLAP_TRAPS = {" " };
  private static int peerFlapCounter = 0;
  public static final int PEER_FLAP_TRAP = peerFlapCounter++;
  private static final String[] FAILOVER_STATE_TRAPS = {" " };
  private static int failoverStateCounter = 0;
  public static final int FAILOVER_STATE_TRAP = failoverStateCounter++;
  private static final String[] CONNECTION_LIMIT_TRAPS = { " " };
  private static int connectionLimitCounter = 0;
  public static final int CONNECTION_LIMIT_TRAP = connectionLimitCounter++;
  private static final String[] MEMORY_THRESHOLD_TRAPS = {" " };
  private static int memoryThresholdCounter = 0;
  public static final int MEMORY_THRESHOLD_TRAP = memoryThresholdCounter++;
  private static final String[] INTERFACE_THRESHOLD_TRAPS = {" " };
  private static int interfaceThresholdCounter = 0;
  public static final int INTERFACE_THRESHOLD_TRAP = interfaceThresholdCounter++;
  private static final String[] IPSEC_STATES = {"start", "stop" };
  private static int ipsecStateCounter = 0;
  public static final int IPSEC_START = ipsecStateCounter++;
  public static final int IPSEC_STOP = ipsecStateCounter++;
  private static final String[] IKEV2_STATES = {"start", "stop" };
  private static int ikev2StateCounter = 0;
  public static final int IKEV2_START = ikev2StateCounter++;
  public static final int IKEV2_STOP = ikev2StateCounter++;
  /**
   * ENTITY_* constants below index this array; getTrapName(TRAP_TYPE_ENTITY, ENTITY_FRU_REMOVE)
   * returns "fru-remove".
   */
  private static final String[] ENTITY_TRAPS = {"config-change", "fru-insert", "fru-remove", "alarm-asserted", "alarm-cleared", //
      "redun-switchover", "power-supply", "power-supply-temperature", "cpu-temperature", "fan-failure",  //
      "chassis-temperature", "accelerator-temperature", "chassis-fan-failure" };
  private static int entityTrapCounter = 0;
  public static final int ENTITY_CONFIG_CHANGE = entityTrapCounter++;
  public static final int ENTITY_FRU_INSERT = entityTrapCounter++;
  public static final int ENTITY_FRU_REMOVE = entityTrapCounter++;
  public static final int ENTITY_ALARM_ASSERTED = entityTrapCounter++;
  public static final int ENTITY_ALARM_CLEARED = entityTrapCounter++;
  public static final int ENTITY_REDUN_SWITCHOVER = entityTrapCounter++;
  public static final int ENTITY_POWER_SUPPLY = entityTrapCounter++;
  public static final int ENTITY_POWER_SUPPLY_TEMPERATURE = entityTrapCounter++;
  public static final int ENTITY_CPU_TEMPERATURE = entityTrapCounter++;
  public static final int ENTITY_FAN_FAILURE = entityTrapCounter++;
  public static final int ENTITY_CHASSIS_TEMPERATURE = entityTrapCounter++;

  public static final int ENTITY_ACCELERATOR_TEMPERATURE = entityTrapCounter++;
  /**
   * Reads the counter without bumping it; after the accelerator constant it holds 12, the index of
   * "chassis-fan-failure".
   */
  public static final int ENTITY_CHASSIS_FAN_FAILURE = entityTrapCounter;
  private static final String[] REMOTE_ACCESS_TRAPS = {"session-threshold-exceeded" };
  private static int remoteAccessCounter = 0;
  public static final int REMOTE_ACCESS_SESSION_THRESHOLD_EXCEEDED = remoteAccessCounter++;
  private static final String[] RESOURCE_TRAPS = {"limit-reached", "rate-limit-reached" };
  private static int resourceCounter = 0;
  public static final int RESOURCE_LIMIT_REACHED = resourceCounter++;
  public static final int RESOURCE_RATE_LIMIT_REACHED = resourceCounter++;
  private static final String[] CPU_TRAPS = {"rising" };
  private static int cpuCounter = 0;
  public static final int CPU_RISING = cpuCounter++;
  private static final String[] NAT_TRAPS = {"packet-discard" };
  private static int natCounter = 0;
  public static final int NAT_PACKET_DISCARD = natCounter++;
  /**
   * Scalar settings compared by equals and written out by generateDelta; contact and location must
   * not be null, because their setters call equals on the current value.
   */
  private int port = DEFAULT_PORT;
  private String community = EMPTY_STRING;
  /**
   * Number put before the community string in the emitted line when it is not 0.
   */
  private int communityIndex = 0;
  private String contact = EMPTY_STRING;
  private String location = EMPTY_STRING;
  /**
   * Names from STANDARD_TRAPS that are turned on. An empty vector is the state clone checks before
   * filling in the defaults.
   */
  private Vector<String> authenticationTraps = new Vector<String>();
  private Vector<String> entityTraps = new Vector<String>();
  private Vector<String> ipsecTraps = new Vector<String>();
  private Vector<String> ikev2Traps = new Vector<String>();
  private Vector<String> remoteAccessTraps = new Vector<String>();
  private boolean syslogEnabled = false;
  private boolean connectionLimitEnabled = false;
  private boolean memoryThresholdEnabled = false;
  private boolean interfaceThresholdEnabled = false;
  private boolean configEnabled = false;
  private boolean clusterStateEnabled = false;
  private boolean failoverStateEnabled = false;
  private boolean peerFlapEnabled = false;
  /**
   * Set by generateDelta when a standard trap is removed, or by setDefaultTrapsApplied. While
   * true, clone no longer refills the standard traps.
   */
  private boolean defaultTrapsApplied = false;
  private Vector<String> resourceTraps = new Vector<String>();
  private Vector<String> cpuTraps = new Vector<String>();
  private Vector<String> natTraps = new Vector<String>();
  private Vector<String> entityTrapsUnused = new Vector<String>();
  private Vector<String> ipsecTrapsUnused = new Vector<String>();
  private Vector<String> ikev2TrapsUnused = new Vector<String>();
  /**
   * Sentinel meaning a threshold is not set; generateDelta picks between a "no" line, a change
   * line or an add line from which side holds it.
   */
  public static final int NO_VALUE = -1;
  /**
   * The CPU rising threshold starts at 70 with interval 1, not at NO_VALUE. A fresh object
   * therefore counts as having a CPU threshold set.
   */
  private int cpuThresholdRising = 70;
  private int cpuThresholdInterval = 1;
  private int interfaceThreshold = NO_VALUE;
  private int memoryThreshold = NO_VALUE;
  public static final int VALUE_30 = 30;
  public static final int VALUE_99 = 99;
  public static final int VALUE_50 = 50;
  public static final int VALUE_95 = 95;
  public static final int VALUE_10 = 10;
  public static final int VALUE_94 = 94;
  public static final int VALUE_1 = 1;
  public static final int VALUE_60 = 60;
  /**
   * Owned containers; clone replaces them with copies re-owned by the copy, and resetModified and
   * mergeFrom reach into them.
   */
  private ModelContainer<SnmpUser> users;
  private ModelContainer<GroupEntry> groups;
  @FieldTag
  private Vector<String> tags = new Vector<String>();
  @FieldTag
  private Set<String> fieldNames = new HashSet<String>();
  @FieldTag
  private Set<String> fieldKeys = new HashSet<String>();

  public SnmpServerConfig(AbstractDMObject owner)
  {
    super(owner);
    // Passing this makes the new containers belong to this config.
    users = new ModelContainer<>(this);
    groups = new ModelContainer<>(this);
  }

  public Vector<String> getTags()
  {
    return tags;
  }

  public void addTag(String key)
  {
    tags.add(key);
  }

  public Set getFieldNames()
  {
    return fieldNames;
  }
  public Set getFieldKeys()
  {
    return fieldKeys;
  }

  public ModelContainer<SnmpUser> getUsers()
  {
    return users;
  }

  public ModelContainer<GroupEntry> getGroups()
  {
    return groups;
  }

  /**
   * Builds a new vector from the users container's values, so adding to or removing from the
   * result does not change the container.
   */
  public Vector<SnmpUser> getUserList()
  {
    Vector<SnmpUser> v = new Vector<SnmpUser>();
    Enumeration<SnmpUser> e = users.valueEnumeration();
    while (e.hasMoreElements()) {
      v.add(e.nextElement());
    }
    return v;
  }

  public void addUser(SnmpUser u)
  {
    users.add(u);
  }

  /**
   * The group is stored only when its security level is none of the three listed strings. A group
   * with one of those levels is dropped with no error, and a null level throws
   * NullPointerException.
   */
  public void addGroup( GroupEntry u)
  {
    if(!u.getSecurityLevel().equals("Authentication_Only") && !u.getSecurityLevel().equals("No_Authentication_No_Encryption")  &&
        !u.getSecurityLevel().equals(   "Authentication&Encryption" )
    )  groups.add(u);
  }

  /***
   *  Fills in the standard traps when feature 253 is on, the defaults
   *  have not been handled yet and no standard trap is set.
   */
  @Override
  public final Object clone()

  {
    // Runs on this object before the copy, so both the original and the clone end up with all five
    // standard traps. initAuthenticationTraps stores them without marking the object modified. A
    // later clone skips this step because the vector is no longer empty.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(253)
        && ! defaultTrapsApplied
        && authenticationTraps.size() == 0)
    {
      Vector<String> temp = new Vector<String>();
      for (int i = 0; i < STANDARD_TRAPS.length; i++){
        temp.addElement(SnmpServerConfig.STANDARD_TRAPS[i]);
      }
      initAuthenticationTraps(temp);
    }


    // The inherited clone makes the copy; the two containers are then replaced so the copy does
    // not share or point back to this object's users and groups.
    SnmpServerConfig result = (SnmpServerConfig) super.clone();
    result.users = (ModelContainer<SnmpUser>) users.clone();
    // Re-owning is needed because the cloned container would otherwise still name this object as
    // its owner.
    result.users.setOwner(result);
    result.groups = (ModelContainer<GroupEntry>) groups.clone();
    result.groups.setOwner(result);
    return result;
  }

  public boolean isSyslogEnabled()
  {
    return syslogEnabled;
  }

  public boolean isClusterStateEnabled()
  {
    return clusterStateEnabled;
  }

  public boolean isPeerFlapEnabled()
  {
    return peerFlapEnabled;
  }

  public boolean isFailoverStateEnabled()
  {
    return failoverStateEnabled;
  }

  public boolean isConnectionLimitEnabled()
  {
    return connectionLimitEnabled;
  }

  public boolean isMemoryThresholdEnabled()
  {
    return memoryThresholdEnabled;
  }

  public boolean isInterfaceThresholdEnabled()
  {
    return interfaceThresholdEnabled;
  }

  public boolean isConfigEnabled()
  {
    return configEnabled;
  }

  public void setConfigEnabled(boolean configEnabled)
  {
    if (this.configEnabled != configEnabled) {
      this.configEnabled = configEnabled;
      setModified();
    }
  }

  public void setSyslogEnabled(boolean syslogEnabled)
  {
    if (this.syslogEnabled != syslogEnabled) {
      this.syslogEnabled = syslogEnabled;
      setModified();
    }
  }

  public void setClusterStateEnabled(boolean clusterStateEnabled)
  {
    if (this.clusterStateEnabled != clusterStateEnabled) {
      this.clusterStateEnabled = clusterStateEnabled;
      setModified();
    }
  }

  public void setFailoverStateEnabled(boolean failoverStateEnabled)
  {
    if (this.failoverStateEnabled != failoverStateEnabled) {
      this.failoverStateEnabled = failoverStateEnabled;
      setModified();
    }
  }

  public void setPeerFlapEnabled(boolean peerFlapEnabled)
  {
    if (this.peerFlapEnabled != peerFlapEnabled) {
      this.peerFlapEnabled = peerFlapEnabled;
      setModified();
    }
  }

  public void setConnectionLimitEnabled(boolean connectionLimitEnabled)
  {
    if (this.connectionLimitEnabled != connectionLimitEnabled) {
      this.connectionLimitEnabled = connectionLimitEnabled;
      setModified();
    }
  }

  public void setMemoryThresholdEnabled(boolean memoryThresholdEnabled)
  {
    if (this.memoryThresholdEnabled != memoryThresholdEnabled) {
      this.memoryThresholdEnabled = memoryThresholdEnabled;
      setModified();
    }
  }

  public void setInterfaceThresholdEnabled(boolean interfaceThresholdEnabled)
  {
    if (this.interfaceThresholdEnabled != interfaceThresholdEnabled) {
      this.interfaceThresholdEnabled = interfaceThresholdEnabled;
      setModified();
    }
  }

  public int getCpuThresholdRising()
  {
    return cpuThresholdRising;
  }

  public void setCpuThresholdRising(int cpuThresholdRising)
  {
    if (this.cpuThresholdRising != cpuThresholdRising) {
      this.cpuThresholdRising = cpuThresholdRising;
      setModified();
    }
  }

  public void setMemoryThreshold(int memoryThreshold)
  {
    if (this.memoryThreshold != memoryThreshold) {
      this.memoryThreshold = memoryThreshold;
      setModified();
    }
  }

  public int getMemoryThreshold()
  {
    return memoryThreshold;
  }

  public void setInterfaceThreshold(int interfaceThreshold)
  {
    if (this.interfaceThreshold != interfaceThreshold) {
      this.interfaceThreshold = interfaceThreshold;
      setModified();
    }
  }

  public int getCpuThresholdInterval()
  {
    return cpuThresholdInterval;
  }

  public int getInterfaceThreshold()
  {
    return interfaceThreshold;
  }

  public void setCpuThresholdInterval(int cpuThresholdInterval)
  {
    if (this.cpuThresholdInterval != cpuThresholdInterval) {
      this.cpuThresholdInterval = cpuThresholdInterval;
      setModified();
    }
  }

  /**
   * Plain assignment with no setModified, because the flag only steers clone and is not part of
   * equals.
   */
  public void setDefaultTrapsApplied(boolean defaultTrapsApplied)
  {
    this.defaultTrapsApplied = defaultTrapsApplied;
  }


  /**
   * Maps a trap type and an index within it to the trap's name. For example, (TRAP_TYPE_IPSEC,
   * IPSEC_STOP) gives "stop". TRAP_TYPE_ALL, TRAP_TYPE_CONFIG and unknown type ids return null. An
   * index outside the chosen array throws ArrayIndexOutOfBoundsException.
   */
  public static String getTrapName(int trapTypeId, int trapId)
  {
    switch (trapTypeId) {
      case TRAP_TYPE_STANDARD:
        return STANDARD_TRAPS[trapId];
      case TRAP_TYPE_SYSLOG:
        return SYSLOG_TRAPS[trapId];
      case TRAP_TYPE_IPSEC:
        return IPSEC_STATES[trapId];
      case TRAP_TYPE_ENTITY:
        return ENTITY_TRAPS[trapId];
      case TRAP_TYPE_REMOTE_ACCESS:
        return REMOTE_ACCESS_TRAPS[trapId];
      case TRAP_TYPE_RESOURCE:
        return RESOURCE_TRAPS[trapId];
      case TRAP_TYPE_NAT:
        return NAT_TRAPS[trapId];
      case TRAP_TYPE_CPU:
        return CPU_TRAPS[trapId];
      case TRAP_TYPE_CLUSTER_STATE:
        return CLUSTER_STATE_TRAPS[trapId];
      case TRAP_TYPE_PEER_FLAP:
        return PEER_FLAP_TRAPS[trapId];
      case TRAP_TYPE_FAILOVER_STATE:
        return FAILOVER_STATE_TRAPS[trapId];
      case TRAP_TYPE_CONNECTION_LIMIT:
        return CONNECTION_LIMIT_TRAPS[trapId];
      case TRAP_TYPE_MEMORY_THRESHOLD:
        return MEMORY_THRESHOLD_TRAPS[trapId];
      case TRAP_TYPE_INTERFACE_THRESHOLD:
        return INTERFACE_THRESHOLD_TRAPS[trapId];
      case TRAP_TYPE_IKEV2:
        return IKEV2_STATES[trapId];
      default:
        return null;
    }
  }

  /**
   * Flag types are switched on through their setters, which track modification. List types get
   * every name of their array appended straight onto the live vector, which does not call
   * setModified. Calling it twice for a list type appends the names again. TRAP_TYPE_ALL,
   * TRAP_TYPE_CONFIG and unknown ids change nothing.
   */
  public void enableTrapType(int trapTypeId)
  {
    Vector<String> traps = null;
    String[] defaultTraps = null;
    switch (trapTypeId) {
      case TRAP_TYPE_STANDARD:
        traps = getAuthenticationTraps();
        defaultTraps = STANDARD_TRAPS;
        break;
      case TRAP_TYPE_SYSLOG:
        setSyslogEnabled(true);
        break;
      case TRAP_TYPE_IPSEC:
        traps = getIpsecTraps();
        defaultTraps = IPSEC_STATES;
        break;
      case TRAP_TYPE_ENTITY:
        traps = getEntityTraps();
        defaultTraps = ENTITY_TRAPS;
        break;
      case TRAP_TYPE_REMOTE_ACCESS:
        traps = getRemoteAccessTraps();
        defaultTraps = REMOTE_ACCESS_TRAPS;
        break;
      case TRAP_TYPE_RESOURCE:
        traps = getResourceTraps();
        defaultTraps = RESOURCE_TRAPS;
        break;
      case TRAP_TYPE_NAT:
        traps = getNatTraps();
        defaultTraps = NAT_TRAPS;
        break;
      case TRAP_TYPE_CPU:
        traps = getCpuTraps();
        defaultTraps = CPU_TRAPS;
        break;
      case TRAP_TYPE_CLUSTER_STATE:
        setClusterStateEnabled(true);
        break;
      case TRAP_TYPE_FAILOVER_STATE:
        setFailoverStateEnabled(true);
        break;
      case TRAP_TYPE_PEER_FLAP:
        setPeerFlapEnabled(true);
        break;
      case TRAP_TYPE_CONNECTION_LIMIT:
        setConnectionLimitEnabled(true);
        break;
      case TRAP_TYPE_MEMORY_THRESHOLD:
        setMemoryThresholdEnabled(true);
        break;
      case TRAP_TYPE_INTERFACE_THRESHOLD:
        setInterfaceThresholdEnabled(true);
        break;
      case TRAP_TYPE_IKEV2:
        traps = getIkev2Traps();
        defaultTraps = IKEV2_STATES;
        break;
    }
    // traps and defaultTraps are set together, so a non-null traps always has its name array.
    if (traps != null) {
      for (int i = 0; i < defaultTraps.length; i++) {
        traps.addElement(defaultTraps[i]);
      }
    }
  }

  public Vector<String> getAuthenticationTraps()
  {
    return authenticationTraps;
  }

  /**
   * Vector.equals compares element by element in order, so the same names in a different order
   * count as a change. The passed vector itself is stored, so later edits by the caller show up
   * here without marking the object modified.
   */
  public void setAuthenticationTraps(Vector<String>authenticationTraps)
  {
    if (this.authenticationTraps.equals(authenticationTraps) == false) {
      this.authenticationTraps = authenticationTraps;
      setModified();
    }
  }
  /**
   * Same replace as setAuthenticationTraps but without setModified, so defaults filled in by clone
   * do not make the object look changed.
   */
  public void initAuthenticationTraps(Vector<String>authenticationTraps)
  {
    if (this.authenticationTraps.equals(authenticationTraps) == false) {
      this.authenticationTraps = authenticationTraps;
    }
  }
  public Vector<String> getEntityTraps()
  {
    return entityTraps;
  }

  /**
   * Same order-sensitive compare and store-the-caller's-vector rule as setAuthenticationTraps; the
   * other trap list setters below work the same way.
   */
  public void setEntityTraps(Vector<String>entityTraps)
  {
    if (this.entityTraps.equals(entityTraps) == false) {
      this.entityTraps = entityTraps;
      setModified();
    }
  }
  public Vector<String> getIpsecTraps()
  {
    return ipsecTraps;
  }

  public Vector<String> getIkev2Traps()
  {
    return ikev2Traps;
  }

  public void setIpsecTraps(Vector<String>ipsecTraps)
  {
    if (this.ipsecTraps.equals(ipsecTraps) == false) {
      this.ipsecTraps = ipsecTraps;
      setModified();
    }
  }

  public void setIkev2Traps(Vector<String>ikev2Traps)
  {
    if (this.ikev2Traps.equals(ikev2Traps) == false) {
      this.ikev2Traps = ikev2Traps;
      setModified();
    }
  }

  public Vector<String> getRemoteAccessTraps()
  {
    return remoteAccessTraps;
  }

  public void setRemoteAccessTraps(Vector<String>remoteAccessTraps)
  {
    if (this.remoteAccessTraps.equals(remoteAccessTraps) == false) {
      this.remoteAccessTraps = remoteAccessTraps;
      setModified();
    }
  }

  public Vector<String> getResourceTraps()
  {
    return resourceTraps;
  }

  public void setResourceTraps(Vector<String>resourceTraps)
  {
    if (this.resourceTraps.equals(resourceTraps) == false) {
      this.resourceTraps = resourceTraps;
      setModified();
    }
  }

  public Vector<String> getNatTraps()
  {
    return natTraps;
  }

  public void setNatTraps(Vector<String>natTraps)
  {
    if (this.natTraps.equals(natTraps) == false) {
      this.natTraps = natTraps;
      setModified();
    }
  }

  public Vector<String> getCpuTraps()
  {
    return cpuTraps;
  }

  public void setCpuTraps(Vector<String>cpuTraps)
  {
    if (this.cpuTraps.equals(cpuTraps) == false) {
      this.cpuTraps = cpuTraps;
      setModified();
    }
  }

  public String getCommunity()
  {
    return community;
  }

  /**
   * A null argument makes the object differ, so it is stored and marks the object modified.
   */
  public void setCommunity(String community)
  {
    if (this.community.equals(community) == false) {
      this.community = community;
      setModified();
    }
  }

  public int getCommunityIndex()
  {
    return communityIndex;
  }

  public void setCommunityIndex(int communityIndex)
  {
    if (this.communityIndex != communityIndex) {
      this.communityIndex = communityIndex;
      setModified();
    }
  }

  /**
   * Takes effect only when the community is empty. Setting "" again changes nothing, and the index
   * goes back to 0, which marks the object modified only if it was non-zero.
   */
  public void resetEmptyCommunity()
  {
    if (this.community == null || this.community.length() == 0) {
      setCommunity(EMPTY_STRING);
      setCommunityIndex(0);
    }
  }

  public String getContact()
  {
    return contact;
  }

  public void setContact(String contact)
  {
    if (this.contact.equals(contact) == false) {
      this.contact = contact;
      setModified();
    }
  }

  public String getLocation()
  {
    return location;
  }

  public void setLocation(String location)
  {
    if (this.location.equals(location) == false) {
      this.location = location;
      setModified();
    }
  }

  public int getPort()
  {
    return port;
  }

  public void setPort(int port)
  {
    if (this.port != port) {
      this.port = port;
      setModified();
    }
  }

  /**
   * Wraps the arguments in a SnmpServerHost, sets its user-list and host flags, and stores it in
   * the inherited map through add, returning what add returns.
   */
  public AbstractDMObject addHost(String name,//
      String serverName, String community, int port, String portProtocol, //
      boolean generateStartStopEvent, //
      boolean alarmInterfaceStateTrap, //
      int version, String objectId, boolean isUserName, boolean isHost)
  {
    SnmpServerHost serverHost = new SnmpServerHost(name, //
        serverName, community, port, portProtocol, //
        generateStartStopEvent, //
        alarmInterfaceStateTrap, //
        version, objectId);
    serverHost.setUseUserList(isUserName);
    serverHost.setHost(isHost);
    return add(serverHost);
  }

  public AbstractDMObject addHost(SnmpServerHost host)
  {
    // Null is refused with IllegalArgumentException; removeHost instead ignores null.
    if (host == null)
      throw new IllegalArgumentException();
    else
      return add(host);
  }

  /**
   * Builds a throwaway host from the same arguments only to get its object key; removal works only
   * if that key matches the stored host's key.
   */
  public void removeHost(String name,//
      String serverName, String community, int port, String portProtocol, //
      boolean generateStartStopEvent, //
      boolean alarmInterfaceStateTrap, //
      int version, String objectId)
  {
    SnmpServerHost host = new SnmpServerHost(name, //
        serverName, community, port, portProtocol, //
        generateStartStopEvent, //
        alarmInterfaceStateTrap, //
        version, objectId);
    removeHost(host);
  }

  public void removeHost(SnmpServerHost host)
  {
    if (host != null)
      removeKey(host.getObjectKey());
  }

  /**
   * Marks this config modified even if users.add changes nothing; putUser does not call
   * setModified.
   */
  public AbstractDMObject createUser(String userId, String passBlock)
  {
    SnmpUser u = new SnmpUser(userId, passBlock);
    this.setModified();
    return users.add(u);
  }

  public AbstractDMObject putUser(SnmpUser u)
  {
    return users.add(u);
  }

  /**
   * Like removeHost, looks the user up by the key of a probe object built from userId and
   * passBlock.
   */
  public void removeUser(String userId, String passBlock)
  {
    SnmpUser u = new SnmpUser(userId, passBlock);
    users.removeKey(u.getObjectKey());
  }

  public void removeUser(SnmpUser u)
  {
    if (u != null)
      users.removeKey(u.getObjectKey());
  }

  public boolean containsHost(String name,//
      String serverName, String community, int port, String portProtocol, //
      boolean generateStartStopEvent, //
      boolean alarmInterfaceStateTrap, //
      int version, String objectId)
  {
    return containsHost(new SnmpServerHost(name, //
        serverName, community, port, portProtocol, //
        generateStartStopEvent, //
        alarmInterfaceStateTrap, //
        version, objectId));
  }

  /**
   * A null host throws NullPointerException here, because getObjectKey is called on it.
   */
  public boolean containsHost(SnmpServerHost host)
  {
    return containsKey(host.getObjectKey());
  }

  public boolean containsUser(String userId, String passBlock)
  {
    return containsUser(new SnmpUser(userId, passBlock));
  }

  public boolean containsUser(SnmpUser user)
  {
    return users.containsKey(user.getObjectKey());
  }

  /**
   * Compares every setting, trap vector and flag, then the two containers, and only then the
   * inherited state, so two configs with different hosts but equal settings still differ through
   * super.equals.
   */
  @Override
  public boolean equals(Object om)
  {
    if (om == null) {
      return false;
    }
    if (!(om instanceof SnmpServerConfig)) {
      return false;
    }
    SnmpServerConfig conf = (SnmpServerConfig) om;
    // The community is the only text compared without regard to case; contact and location must
    // match exactly.
    if (!community.equalsIgnoreCase(conf.community)) {
      return false;
    }
    if (this.communityIndex != conf.communityIndex) {
      return false;
    }
    if (!contact.equals(conf.contact)) {
      return false;
    }
    if (!location.equals(conf.location)) {
      return false;
    }
    if (port != conf.port) {
      return false;
    }
    if (!authenticationTraps.equals(conf.authenticationTraps)) {
      return false;
    }
    if (syslogEnabled != conf.syslogEnabled) {
      return false;
    }
    if (clusterStateEnabled != conf.clusterStateEnabled) {
      return false;
    }
    if (failoverStateEnabled != conf.failoverStateEnabled) {
      return false;
    }
    if (connectionLimitEnabled != conf.connectionLimitEnabled) {
      return false;
    }
    if (memoryThresholdEnabled != conf.memoryThresholdEnabled) {
      return false;
    }
    if (interfaceThresholdEnabled != conf.interfaceThresholdEnabled) {
      return false;
    }
    if (!ipsecTraps.equals(conf.ipsecTraps)) {
      return false;
    }
    if (!ikev2Traps.equals(conf.ikev2Traps)) {
      return false;
    }
    if (!entityTraps.equals(conf.entityTraps)) {
      return false;
    }
    if (!remoteAccessTraps.equals(conf.remoteAccessTraps)) {
      return false;
    }
    if (!resourceTraps.equals(conf.resourceTraps)) {
      return false;
    }
    if (!natTraps.equals(conf.natTraps)) {
      return false;
    }
    if (!cpuTraps.equals(conf.cpuTraps)) {
      return false;
    }
    if (peerFlapEnabled != conf.peerFlapEnabled) {
      return false;
    }
    if (configEnabled != conf.configEnabled) {
      return false;
    }
    // A mismatch in users or groups also marks this object modified before returning false, so
    // equals has a side effect that mergeFrom relies on.
    if (!equalsNullable(users, conf.users)) {
      setModified();
      return false;
    }
    if (!equalsNullable(groups, conf.groups)) {
      setModified();
      return false;
    }
    return super.equals(om);
  }

  @Override
  public int hashCode()
  {
    // Uses only the inherited hash, so equal objects, which must also be equal under super.equals,
    // still get equal hashes.
    return super.hashCode();
  }

  @Override
  public void resetModified()
  {
    // The user and group containers keep their own flags, so they are cleared separately.
    super.resetModified();
    users.resetModified();
    groups.resetModified();
  }

  /**
   * Appends to deltas the lines that turn the state of dm into this object's state. It throws
   * IllegalArgumentException when dm is null or not a SnmpServerConfig, or when this object is a
   * backup.
   */
  @Override
  public void generateDelta(AbstractDMObject dm, Vector<CliCommand> deltas)
  {
    if (dm == null || !(dm instanceof SnmpServerConfig) || isBackup()) {
      throw new IllegalArgumentException();
    }
    SnmpServerConfig conf = (SnmpServerConfig) dm;
    setResponseParser(LineFilter.DEFAULT);
    // Empty, so reverseDelta.concat(x) is just x; every enable line below starts with no prefix.
    String reverseDelta = EMPTY_STRING;
    String NO = "no ";
    String SNMP_TRAP = "snmp-server enable traps ";
    // Standard traps are diffed name by name. With this = {linkup, linkdown} and dm = {linkup,
    // coldstart}, the result is "snmp-server enable traps snmp linkdown" then "no snmp-server
    // enable traps snmp coldstart".
    if (!authenticationTraps.equals(conf.authenticationTraps)) {
      String traps = EMPTY_STRING;
      String traps_no = EMPTY_STRING;
      for (int i = 0; i < STANDARD_TRAPS.length; i++) {
        if (authenticationTraps.contains(STANDARD_TRAPS[i]) && !conf.authenticationTraps.contains(STANDARD_TRAPS[i])) {
          traps += " " + STANDARD_TRAPS[i];
        } else if (!authenticationTraps.contains(STANDARD_TRAPS[i]) && conf.authenticationTraps.contains(STANDARD_TRAPS[i])) {
          traps_no += " " + STANDARD_TRAPS[i];
        }
      }
      // traps starts as the EMPTY_STRING reference and each += makes a new String, so this
      // reference test is true only after at least one name was appended.
      if (traps != EMPTY_STRING) {
        addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_STANDARD] + " ").concat(traps.trim()));
      }
      if (traps_no != EMPTY_STRING) {
        // Once a standard trap is switched off, clone must not put the defaults back.
        defaultTrapsApplied = true;
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_STANDARD] + " ").concat(traps_no.trim()));
      }
    }
    // The mempool line is considered only when the device reports feature 426; dm's value is
    // passed first and this object's value second.
    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(426)) {
      // snmp-server enable oid mempool
        addFlagDeltaSimple(deltas, conf.mempoolOidEnabled, mempoolOidEnabled, "snmp-server enable oid mempool");
    }
    // Each boolean trap gives one line when the two sides differ; for example, syslog on here and
    // off in dm gives "snmp-server enable traps syslog", and the reverse adds "no " in front.
    if (syslogEnabled != conf.syslogEnabled) {
      addLineDelta(deltas, (syslogEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_SYSLOG]));
    }
    if (clusterStateEnabled != conf.clusterStateEnabled) {
      addLineDelta(deltas, (clusterStateEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_CLUSTER_STATE]));
    }
    if (failoverStateEnabled != conf.failoverStateEnabled) {
      addLineDelta(deltas, (failoverStateEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_FAILOVER_STATE]));
    }
    if (peerFlapEnabled != conf.peerFlapEnabled) {
      addLineDelta(deltas, (peerFlapEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_PEER_FLAP]));
    }
    if (connectionLimitEnabled != conf.connectionLimitEnabled) {
      addLineDelta(deltas, (connectionLimitEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_CONNECTION_LIMIT]));
    }
    if (memoryThresholdEnabled != conf.memoryThresholdEnabled) {
      addLineDelta(deltas, (memoryThresholdEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_MEMORY_THRESHOLD]));
    }
    if (interfaceThresholdEnabled != conf.interfaceThresholdEnabled) {
      addLineDelta(deltas, (interfaceThresholdEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_INTERFACE_THRESHOLD]));
    }
    if (configEnabled != conf.configEnabled) {
      addLineDelta(deltas, (configEnabled ? EMPTY_STRING : NO).concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_CONFIG]));
    }
    // List traps are not diffed name by name. If dm had any, one bare "no ... ipsec" line clears
    // them, then one enable line follows for each name here. With this = {start} and dm = {start,
    // stop}, the result is "no snmp-server enable traps ipsec" then "snmp-server enable traps
    // ipsec start". The ikev2, entity, remote-access and resource blocks follow the same pattern.
    if (ipsecTraps.equals(conf.ipsecTraps) == false) {
      if (conf.ipsecTraps.isEmpty() == false) {
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_IPSEC]));
      }
      if (ipsecTraps.isEmpty() == false) {
        for (int i = 0; i < ipsecTraps.size(); i++) {
          addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_IPSEC] + " ").concat(
              ipsecTraps.elementAt(i)));
        }
      }
    }
    if (ikev2Traps.equals(conf.ikev2Traps) == false) {
      if (conf.ikev2Traps.isEmpty() == false) {
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_IKEV2]));
      }
      if (ikev2Traps.isEmpty() == false) {
        for (int i = 0; i < ikev2Traps.size(); i++) {
          addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_IKEV2] + " ").concat(
              ikev2Traps.elementAt(i)));
        }
      }
    }
    if (entityTraps.equals(conf.entityTraps) == false) {
      if (conf.entityTraps.isEmpty() == false) {
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_ENTITY]));
      }
      if (entityTraps.isEmpty() == false) {
        for (int i = 0; i < entityTraps.size(); i++) {
          addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_ENTITY] + " ").concat(
              entityTraps.elementAt(i)));
        }
      }
    }
    if (remoteAccessTraps.equals(conf.remoteAccessTraps) == false) {
      if (conf.remoteAccessTraps.isEmpty() == false) {
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_REMOTE_ACCESS]));
      }
      if (remoteAccessTraps.isEmpty() == false) {
        for (int i = 0; i < remoteAccessTraps.size(); i++) {
          addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_REMOTE_ACCESS] + " ").concat(
              remoteAccessTraps.elementAt(i)));
        }
      }
    }
    if (resourceTraps.equals(conf.resourceTraps) == false) {
      if (conf.resourceTraps.isEmpty() == false) {
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_RESOURCE]));
      }
      if (resourceTraps.isEmpty() == false) {
        for (int i = 0; i < resourceTraps.size(); i++) {
          addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_RESOURCE] + " ").concat(
              resourceTraps.elementAt(i)));
        }
      }
    }

    // NAT lines depend on what the device supports. With full NAT trap support the clearing line
    // is the bare keyword. With only packet-discard support it names "packet-discard". With
    // neither, no NAT line is made.
    if (AsdmMainWindow.getFirePowerDevice().supportsNatTraps()){

     if (natTraps.equals(conf.natTraps) == false) {
        if (conf.natTraps.isEmpty() == false) {
          addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_NAT]));
        }
        if (natTraps.isEmpty() == false) {
          for (int i = 0; i < natTraps.size(); i++) {
            addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_NAT] + " ").concat(
                natTraps.elementAt(i)));
          }
        }
     }
    }else if (AsdmMainWindow.getFirePowerDevice().supportsNatPacketDiscardTrap()){

      if (natTraps.equals(conf.natTraps) == false) {
        if (conf.natTraps.isEmpty() == false) {
          addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_NAT] + " packet-discard"));
        }
        if (natTraps.isEmpty() == false) {
          for (int i = 0; i < natTraps.size(); i++) {
            addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_NAT] + " ").concat(
                natTraps.elementAt(i)));
          }
        }
     }

    }

    // Three cases. Unset here but set in dm gives a "no" line with dm's rising value and interval.
    // Set on both gives a change only when either value differs, with dm's pair passed before this
    // object's. Set here only gives a plain line, for example "snmp cpu threshold rising 80 5".
    // Unset on both gives nothing.
    if ((getCpuThresholdRising() == NO_VALUE) && (conf.getCpuThresholdRising() != NO_VALUE)) {
      addLineDelta(deltas, "no snmp cpu threshold rising " + conf.getCpuThresholdRising() + " " + conf.getCpuThresholdInterval());
    } else if (((getCpuThresholdRising() != NO_VALUE) && (conf.getCpuThresholdRising() != NO_VALUE)) ) {
      if (((getCpuThresholdRising() == conf.getCpuThresholdRising()) && (conf.getCpuThresholdInterval()!= getCpuThresholdInterval())) ||
          (getCpuThresholdRising() != conf.getCpuThresholdRising()))  {
        addPairDeltaNoFlag(deltas, conf.getCpuThresholdRising() + "", getCpuThresholdRising() + "", conf.getCpuThresholdInterval() + "",
          getCpuThresholdInterval() + "", "snmp cpu threshold rising {0} {1}");
        }
    } else if ((getCpuThresholdRising() != NO_VALUE) && (conf.getCpuThresholdRising() == NO_VALUE)) {
      addLineDelta(deltas, "snmp cpu threshold rising " + getCpuThresholdRising() + " " + getCpuThresholdInterval());
    }
    // Same three cases as the CPU threshold. With this = NO_VALUE and dm = 80, the line is "no
    // snmp interface threshold 80".
    if ((getInterfaceThreshold() == NO_VALUE) && (conf.getInterfaceThreshold() != NO_VALUE)) {
      addLineDelta(deltas, "no snmp interface threshold " + conf.getInterfaceThreshold());
    } else if ((getInterfaceThreshold() != NO_VALUE) && (conf.getInterfaceThreshold() != NO_VALUE) ) {
      if ((getInterfaceThreshold() != conf.getInterfaceThreshold())) {
        addValueDeltaSimple(deltas, conf.getInterfaceThreshold() + "", getInterfaceThreshold() + "",
          "snmp interface threshold {0}");
      }
    } else if ((getInterfaceThreshold() != NO_VALUE) && (conf.getInterfaceThreshold() == NO_VALUE)) {
      addLineDelta(deltas, "snmp interface threshold " + getInterfaceThreshold());
    }
    // Memory threshold uses the same three cases as the interface threshold.
    if ((getMemoryThreshold() == NO_VALUE) && (conf.getMemoryThreshold() != NO_VALUE)) {
      addLineDelta(deltas, "no snmp memory threshold " + conf.getMemoryThreshold());
    }

    else if (((getMemoryThreshold() != NO_VALUE) && (conf.getMemoryThreshold() != NO_VALUE)) ) {
      if ((getMemoryThreshold() != conf.getMemoryThreshold())) {
        addValueDeltaSimple(deltas, conf.getMemoryThreshold() + "", getMemoryThreshold() + "",
            "snmp memory threshold {0}");
      }
    }else if ((getMemoryThreshold() != NO_VALUE) && (conf.getMemoryThreshold() == NO_VALUE)) {
      addLineDelta(deltas,   "snmp memory threshold " + getMemoryThreshold());
    }
    // The clearing line keeps a trailing space after "threshold". Only the last name in cpuTraps
    // is written back, so with {rising} the line is "snmp-server enable traps cpu threshold
    // rising".
    if (cpuTraps.equals(conf.cpuTraps) == false) {
      if (conf.cpuTraps.isEmpty() == false) {
        addLineDelta(deltas, NO.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_CPU] + " threshold "));
      }
      if (cpuTraps.isEmpty() == false) {
        addLineDelta(deltas, reverseDelta.concat(SNMP_TRAP + TRAP_KEYWORDS[TRAP_TYPE_CPU] + " threshold ").concat(
            cpuTraps.lastElement()));
      }
    }
    // an empty community keeps the previous community index
    int currentCommunityIndex = (community == null || community.length() == 0) ? conf.getCommunityIndex() : this.communityIndex;

    // The index prefix appears only when non-zero. With index 2 and community "x" the template is
    // "snmp-server community 2 {0}"; with index 0 it is "snmp-server community {0}".
    addValueDeltaSimple(deltas, conf.community, this.community, "snmp-server community " + (currentCommunityIndex != 0 ? currentCommunityIndex + " " : "") + "{0}");
    addValueDeltaSimple(deltas, conf.location, this.location, "snmp-server location {0}");
    addValueDeltaSimple(deltas, conf.contact, this.contact, "snmp-server contact {0}");
    addValueDeltaSimple(deltas, String.valueOf(conf.port), String.valueOf(this.port), "snmp-server listen-port {0}");
    // The inherited delete pass runs before the user and group deltas, and the add pass runs after
    // them. Reordering these four calls changes the order of the emitted lines.
    generateDeleteDeltas(conf, deltas);
    users.generateDelta(conf.users, deltas);
    groups.generateDelta(conf.groups, deltas);
    generateAddDeltas(conf, deltas);
  }

  @Override
  protected boolean mergeFrom(AbstractDMObject o)
  {
    // Given anything other than a SnmpServerConfig, every user and group is marked deep-modified
    // and true is returned without any inherited merge.
    if (!(o instanceof SnmpServerConfig)) {
      users.forEach( (u) -> {
        u.setModifiedDeep(null);
      });
      groups.forEach( (g) -> {
        g.setModifiedDeep(null);
      });
      return true;
    }
    // The non-short-circuit | makes super.mergeFrom run even when equals already found a
    // difference, so the inherited merge is never skipped. equals may also mark this object
    // modified when users or groups differ.
    return !equals(o) | super.mergeFrom(o);
  }

}
