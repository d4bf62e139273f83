/*
 * Holds the IS-IS settings of one named interface and turns the difference between two such
 * objects into device command lines. Setters change one field and call setModified only when the
 * value differs, and the setters that take a levelNum apply one value to level 1, level 2 or both.
 * generateDelta runs on the object with the current settings and is given the updated one. Each
 * build*Command method renders a field as a command string, or as an empty string when the field
 * is unset, and the old and new strings go to the inherited delta helpers. Flag and single-line
 * deltas go straight into cmds, while per-level deltas are collected in a negative stack and a
 * positive list that are appended afterwards, stack first.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges.AuthMode;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Stack;
import java.util.Vector;

/**
 * Each instance is keyed by its interface name, and equals compares every setting field except
 * networkInterface.
 */
public class IsisInterface extends ConfigObject {

  /**
   * Serves as the object key, the argument of the 'interface' mode command, and the lookup name in
   * findNetworkInterface.
   */
  private String name;

  /**
   * Set only by the two-argument constructor or the setter; copyValues does not carry it and
   * equals ignores it.
   */
  private FirewallInterface networkInterface;

  /**
   * The priority builder treats a negative value as unset and emits no line for it.
   */
  private int level1Priority;
  private int level2Priority;

  private boolean protocolShutdown;
  private boolean isisEnabled;
  private boolean ipv6Enabled;
  /**
   * A negative tag produces no 'isis tag' line; the constructor starts it at the NOT_SET value of
   * the 1-to-4G range.
   */
  private long tag;
  /**
   * Null means no filter line; matchAll only adds a suffix when a filter name is present.
   */
  private String adjacencyFilter;
  private boolean matchAll;

  /**
   * A null or negative interval produces no csnp-interval command for that level.
   */
  private Long csnpIntervalLevel1;
  private Long csnpIntervalLevel2;

  private String authKeyLevel1;
  private AuthMode authModeLevel1;
  private String authKeyLevel2;
  private AuthMode authModeLevel2;
  /**
   * sendOnly decides whether the send-only line exists; sendOnlyLevel only chooses an optional
   * level key appended to it.
   */
  private boolean sendOnly;
  private Level2 sendOnlyLevel;

  private String passwordLevel1;
  private String passwordLevel2;

  private boolean advertisePrefix;
  private boolean meshGroupEnabled;
  private boolean passiveMode;

  private boolean overloadBit;

  /**
   * Compared against the literal 'Group Member' when rendering; with the mesh group enabled, any
   * other value renders 'blocked'.
   */
  private String meshGroupType;
  private Long meshGroup;

  private int retransmitInterval;
  private int retransmitThrottle;

  /**
   * The field initializer sets it to true, so padding is on even before any constructor body runs.
   */
  private boolean helloPadding = true;
  private int helloIntervalLevel1;
  private int helloIntervalLevel2;
  private int helloMultiplierLevel1;
  private int helloMultiplierLevel2;
  /**
   * circuitType is rendered only while this flag is true.
   */
  private boolean circuitTypeSet;
  private String circuitType;

  private Long lspInterval;

  /**
   * Compared with equals; when the two levels hold equal metrics, a single unsuffixed metric line
   * is built for both.
   */
  private IsisMetric metricLevel1;
  private IsisMetric metricLevel2;
  /**
   * -1 means unset and 0 renders as the maximum keyword.
   */
  private long ipv6MetricLevel1;
  private long ipv6MetricLevel2;
  /**
   * Values for the levelNum argument of the setXxxs(value, levelNum) methods; NO_LEVEL (3) matches
   * no branch there, so such a call changes nothing.
   */
  public static final int BOTH_LEVELS = 0;
  public static final int LEVEL_1_ONLY = 1;
  public static final int LEVEL_2_ONLY = 2;
  public static final int NO_LEVEL = 3;

  /**
   * Seeds each range-limited field from its range's DEFAULT or NOT_SET value and creates fresh
   * IsisMetric objects for both levels, so the metric setters always have a non-null current value
   * to call equals on.
   */
  public IsisInterface() {
    this.level1Priority = IsisValueRanges.IntRange0To127.DEFAULT.getValue();
    this.level2Priority = IsisValueRanges.IntRange0To127.DEFAULT.getValue();
    this.tag = IsisValueRanges.LongRange1To4G.NOT_SET.getValue();
    this.helloIntervalLevel1 = IsisValueRanges.IntRange1To65535.DEFAULT.getValue();
    this.helloIntervalLevel2 = IsisValueRanges.IntRange1To65535.DEFAULT.getValue();
    this.helloMultiplierLevel1 = IsisValueRanges.IntRange3To1000.DEFAULT.getValue();
    this.helloMultiplierLevel2 = IsisValueRanges.IntRange3To1000.DEFAULT.getValue();
    this.retransmitInterval = IsisValueRanges.IntRange0To65535Default5.DEFAULT.getValue();
    this.retransmitThrottle = IsisValueRanges.IntRange0To65535Default33.DEFAULT.getValue();
    this.advertisePrefix = true;
    this.lspInterval = IsisValueRanges.LongRange1To4GDefault33.DEFAULT.getValue();
    this.metricLevel1 = new IsisMetric();
    this.metricLevel2 = new IsisMetric();
    this.ipv6MetricLevel1 = IsisValueRanges.LongRange1To16777214.NOT_SET.getValue();
    this.ipv6MetricLevel2 = IsisValueRanges.LongRange1To16777214.NOT_SET.getValue();
  }

  /**
   * Runs the no-arg constructor first so every default is in place before the name is stored.
   */
  public IsisInterface(String name) {
    this();
    this.name = name;
  }

  public IsisInterface(String name, FirewallInterface networkInterface) {
    this();
    this.name = name;
    this.networkInterface = networkInterface;
  }

  /**
   * Unlike the other constructors, this one and the next do not call this(). This one leaves the
   * range defaults and the IsisMetric objects unset, while the next copies every value from src.
   */
  public IsisInterface(RouterIsis isis) {
    super(isis);
  }

  /**
   * networkInterface is not among the fields copyValues sets, so it stays null here.
   */
  public IsisInterface(ConfigObject dmObjectParent, IsisInterface src) {
    super(dmObjectParent);
    copyValues(src);
  }

  /**
   * Builds the copy through the private constructor, which runs this() for the defaults and then
   * overwrites them from this object; unlike the (parent, src) constructor, no parent object is
   * passed to ConfigObject.
   */
  @Override
  public IsisInterface clone() {
    return new IsisInterface(this);
  }

  private IsisInterface(IsisInterface src) {
    this();
    copyValues(src);
  }

  /**
   * Copies every setting field except networkInterface. Strings and boxed Longs are immutable, but
   * metricLevel1 and metricLevel2 are copied by reference, so the source and the copy share the
   * same IsisMetric instances.
   */
  private void copyValues(IsisInterface src) {
    this.name = src.name;
    this.level1Priority = src.level1Priority;
    this.level2Priority = src.level2Priority;
    this.protocolShutdown = src.protocolShutdown;
    this.isisEnabled = src.isisEnabled;
    this.ipv6Enabled = src.ipv6Enabled;
    this.tag = src.tag;
    this.adjacencyFilter = src.adjacencyFilter;
    this.matchAll = src.matchAll;
    this.csnpIntervalLevel1 = src.csnpIntervalLevel1;
    this.csnpIntervalLevel2 = src.csnpIntervalLevel2;
    this.authKeyLevel1 = src.authKeyLevel1;
    this.authKeyLevel2 = src.authKeyLevel2;
    this.authModeLevel1 = src.authModeLevel1;
    this.authModeLevel2 = src.authModeLevel2;
    this.sendOnly = src.sendOnly;
    this.sendOnlyLevel = src.sendOnlyLevel;
    this.passwordLevel1 = src.passwordLevel1;
    this.passwordLevel2 = src.passwordLevel2;
    this.advertisePrefix = src.advertisePrefix;
    this.meshGroupEnabled = src.meshGroupEnabled;
    this.passiveMode = src.passiveMode;
    this.overloadBit = src.overloadBit;
    this.meshGroupType = src.meshGroupType;
    this.meshGroup = src.meshGroup;
    this.retransmitInterval = src.retransmitInterval;
    this.retransmitThrottle = src.retransmitThrottle;
    this.lspInterval = src.lspInterval;
    this.helloPadding = src.helloPadding;
    this.helloIntervalLevel1 = src.helloIntervalLevel1;
    this.helloIntervalLevel2 = src.helloIntervalLevel2;
    this.helloMultiplierLevel1 = src.helloMultiplierLevel1;
    this.helloMultiplierLevel2 = src.helloMultiplierLevel2;
    this.circuitTypeSet = src.circuitTypeSet;
    this.circuitType = src.circuitType;
    this.metricLevel1 = src.metricLevel1;
    this.metricLevel2 = src.metricLevel2;
    this.ipv6MetricLevel1 = src.ipv6MetricLevel1;
    this.ipv6MetricLevel2 = src.ipv6MetricLevel2;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof IsisInterface))
      return false;
    IsisInterface other = (IsisInterface) o;
    return bothEqual(this.name, other.name)
        && bothEqual(this.level1Priority, other.level1Priority)
        && bothEqual(this.level2Priority, other.level2Priority)
        && bothEqual(this.protocolShutdown, other.protocolShutdown)
        && bothEqual(this.isisEnabled, other.isisEnabled)
        && bothEqual(this.ipv6Enabled, other.ipv6Enabled)
        && bothEqual(this.tag, other.tag)
        && bothEqual(this.adjacencyFilter, other.adjacencyFilter)
        && bothEqual(this.matchAll, other.matchAll)
        && bothEqual(this.csnpIntervalLevel1, other.csnpIntervalLevel1)
        && bothEqual(this.csnpIntervalLevel2, other.csnpIntervalLevel2)
        && bothEqual(this.authKeyLevel1, other.authKeyLevel1)
        && bothEqual(this.authKeyLevel2, other.authKeyLevel2)
        && bothEqual(this.authModeLevel1, other.authModeLevel1)
        && bothEqual(this.authModeLevel2, other.authModeLevel2)
        && bothEqual(this.sendOnly, other.sendOnly)
        && bothEqual(this.sendOnlyLevel, other.sendOnlyLevel)
        && bothEqual(this.passwordLevel1, other.passwordLevel1)
        && bothEqual(this.passwordLevel2, other.passwordLevel2)
        && bothEqual(this.passiveMode, other.passiveMode)
        && bothEqual(this.overloadBit, other.overloadBit)
        && bothEqual(this.advertisePrefix, other.advertisePrefix)
        && bothEqual(this.meshGroupEnabled, other.meshGroupEnabled)
        && bothEqual(this.meshGroupType, other.meshGroupType)
        && bothEqual(this.meshGroup, other.meshGroup)
        && bothEqual(this.retransmitInterval, other.retransmitInterval)
        && bothEqual(this.retransmitThrottle, other.retransmitThrottle)
        && bothEqual(this.lspInterval, other.lspInterval)
        && bothEqual(this.helloPadding, other.helloPadding)
        && bothEqual(this.helloIntervalLevel1, other.helloIntervalLevel1)
        && bothEqual(this.helloIntervalLevel2, other.helloIntervalLevel2)
        && bothEqual(this.helloMultiplierLevel1, other.helloMultiplierLevel1)
        && bothEqual(this.helloMultiplierLevel2, other.helloMultiplierLevel2)
        && bothEqual(this.circuitTypeSet, other.circuitTypeSet)
        && bothEqual(this.circuitType, other.circuitType)
        && bothEqual(this.metricLevel1, other.metricLevel1)
        && bothEqual(this.metricLevel2, other.metricLevel2)
        && bothEqual(this.ipv6MetricLevel1, other.ipv6MetricLevel1)
        && bothEqual(this.ipv6MetricLevel2, other.ipv6MetricLevel2);
  }

  @Override
  public String getObjectKey() {
    return this.name;
  }

  public String getName() {
    return this.name;
  }

  public FirewallInterface getNetworkInterface() {
    return this.networkInterface;
  }

  public void setNetworkInterface(FirewallInterface networkInterface) {
    this.networkInterface = networkInterface;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * levelNum 0 writes both levels, 1 or 2 writes one level, and any other value is ignored. For
   * example, setPriorities(64, 0) sets both levels to 64, and each underlying setter marks the
   * object modified only if its own value changed.
   */
  public void setPriorities(int value, int levelNum) {
    if (levelNum == 0) {
      setLevel1Priority(value);
      setLevel2Priority(value);
    } else if (levelNum == 1) {
      setLevel1Priority(value);
    } else if (levelNum == 2) {
      setLevel2Priority(value);
    }
  }

  /**
   * There is no range check here; passing a value equal to the current one leaves the modified
   * state alone.
   */
  public void setLevel1Priority(int priority) {
    if (this.level1Priority != priority) {
      this.level1Priority = priority;
      setModified();
    }
  }

  public int getLevel1Priority() {
    return this.level1Priority;
  }

  public void setLevel2Priority(int priority) {
    if (this.level2Priority != priority) {
      this.level2Priority = priority;
      setModified();
    }
  }

  public int getLevel2Priority() {
    return this.level2Priority;
  }

  public boolean isProtocolShutdown() {
    return protocolShutdown;
  }

  public void setProtocolShutdown(boolean protocolShutdown) {
    if (this.protocolShutdown != protocolShutdown) {
      this.protocolShutdown = protocolShutdown;
      setModified();
    }
  }

  public boolean isIsisEnabled() {
    return isisEnabled;
  }

  public void setIsisEnabled(boolean isisEnabled) {
    if (this.isisEnabled != isisEnabled) {
      this.isisEnabled = isisEnabled;
      setModified();
    }
  }

  public boolean isIpv6Enabled() {
    return ipv6Enabled;
  }

  public void setIpv6Enabled(boolean ipv6Enabled) {
    if (this.ipv6Enabled != ipv6Enabled) {
      this.ipv6Enabled = ipv6Enabled;
      setModified();
    }
  }

  public long getTag() {
    return tag;
  }

  public void setTag(long tag) {
    if (this.tag != tag) {
      this.tag = tag;
      setModified();
    }
  }

  public String getAdjacencyFilter() {
    return adjacencyFilter;
  }

  public void setAdjacencyFilter(String adjacencyFilter) {
    if (!bothEqual(this.adjacencyFilter, adjacencyFilter)) {
      this.adjacencyFilter = adjacencyFilter;
      setModified();
    }
  }

  public boolean isMatchAll() {
    return matchAll;
  }

  public void setMatchAll(boolean matchAll) {
    if (this.matchAll != matchAll) {
      this.matchAll = matchAll;
      setModified();
    }
  }

  /**
   * Uses the same 0/1/2 dispatch as setPriorities. An empty string is stored as given, but
   * buildAuthKeyCommand treats it like null and renders no line.
   */
  public void setAuthKeys(String authKey, int levelNum) {
    if (levelNum == 0) {
      setAuthKeyLevel1(authKey);
      setAuthKeyLevel2(authKey);
    } else if (levelNum == 1) {
      setAuthKeyLevel1(authKey);
    } else if (levelNum == 2) {
      setAuthKeyLevel2(authKey);
    }
  }

  public String getAuthKeyLevel1() {
    return authKeyLevel1;
  }

  public void setAuthKeyLevel1(String authKeyLevel1) {
    if (!bothEqual(authKeyLevel1, this.authKeyLevel1)) {
      this.authKeyLevel1 = authKeyLevel1;
      setModified();
    }
  }

  public String getAuthKeyLevel2() { return authKeyLevel2; }

  public void setAuthKeyLevel2(String authKeyLevel2) {
    if (!bothEqual(authKeyLevel2, this.authKeyLevel2)) {
      this.authKeyLevel2 = authKeyLevel2;
      setModified();
    }
  }

  /**
   * Uses the same 0/1/2 dispatch; a null mode stored for a level means no authentication-mode line
   * for that level.
   */
  public void setAuthModes(AuthMode authMode, int levelNum) {
    if (levelNum == 0) {
      setAuthModeLevel1(authMode);
      setAuthModeLevel2(authMode);
    } else if (levelNum == 1) {
      setAuthModeLevel1(authMode);
    } else if (levelNum == 2) {
      setAuthModeLevel2(authMode);
    }
  }

  public AuthMode getAuthModeLevel1() {
    return authModeLevel1;
  }

  public void setAuthModeLevel1(AuthMode authModeLevel1) {
    if (!bothEqual(authModeLevel1, this.authModeLevel1)) {
      this.authModeLevel1 = authModeLevel1;
      setModified();
    }
  }

  public AuthMode getAuthModeLevel2() {
    return authModeLevel2;
  }

  public void setAuthModeLevel2(AuthMode authModeLevel2) {
    if (!bothEqual(authModeLevel2, this.authModeLevel2)) {
      this.authModeLevel2 = authModeLevel2;
      setModified();
    }
  }

  public boolean isSendOnly() {
    return sendOnly;
  }

  public void setSendOnly(boolean sendOnly) {
    if (sendOnly != this.sendOnly) {
      this.sendOnly = sendOnly;
      setModified();
    }
  }

  public Level2 getSendOnlyLevel() {
    return this.sendOnlyLevel;
  }

  public void setSendOnlyLevel(Level2 sendOnlyLevel) {
    if (!bothEqual(sendOnlyLevel, this.sendOnlyLevel)) {
      this.sendOnlyLevel = sendOnlyLevel;
      setModified();
    }
  }

  /**
   * Looks the interface up by name on the device currently open in MainFrameController; it neither
   * reads nor updates the networkInterface field.
   */
  public FirewallInterface findNetworkInterface() {
    return MainFrameController.currentDevice().findInterfaceByName(this.name);
  }

  public Long getLspInterval() {
    return lspInterval;
  }

  /**
   * The primitive long is autoboxed for the Long setters, so this route can never store null.
   */
  public void setCsnpIntervals(long value, int levelNum) {
    if (levelNum == 0) {
      setCsnpIntervalLevel1(value);
      setCsnpIntervalLevel2(value);
    } else if (levelNum == 1) {
      setCsnpIntervalLevel1(value);
    } else if (levelNum == 2) {
      setCsnpIntervalLevel2(value);
    }
  }

  public Long getCsnpIntervalLevel1() {
    return csnpIntervalLevel1;
  }

  public void setCsnpIntervalLevel1(Long csnpIntervalLevel1) {
    if (!bothEqual(this.csnpIntervalLevel1, csnpIntervalLevel1)) {
      this.csnpIntervalLevel1 = csnpIntervalLevel1;
      setModified();
    }
  }

  public Long getCsnpIntervalLevel2() {
    return csnpIntervalLevel2;
  }

  public void setCsnpIntervalLevel2(Long csnpIntervalLevel2) {
    if (!bothEqual(this.csnpIntervalLevel2, csnpIntervalLevel2)) {
      this.csnpIntervalLevel2 = csnpIntervalLevel2;
      setModified();
    }
  }

  /**
   * Uses the same 0/1/2 dispatch; as with auth keys, an empty password is stored but rendered as
   * no line.
   */
  public void setPasswords(String password, int levelNum) {
    if (levelNum == 0) {
      setPasswordLevel1(password);
      setPasswordLevel2(password);
    } else if (levelNum == 1) {
      setPasswordLevel1(password);
    } else if (levelNum == 2) {
      setPasswordLevel2(password);
    }
  }

  public String getPasswordLevel1() {
    return passwordLevel1;
  }

  public void setPasswordLevel1(String password) {
    if (!bothEqual(passwordLevel1, password)) {
      this.passwordLevel1 = password;
      setModified();
    }
  }

  public String getPasswordLevel2() {
    return passwordLevel2;
  }

  public void setPasswordLevel2(String password) {
    if (!bothEqual(passwordLevel2, password)) {
      this.passwordLevel2 = password;
      setModified();
    }
  }

  public boolean isAdvertisePrefix() {
    return advertisePrefix;
  }

  public void setAdvertisePrefix(boolean advertisePrefix) {
    if (this.advertisePrefix != advertisePrefix) {
      this.advertisePrefix = advertisePrefix;
      setModified();
    }
  }

  public boolean isMeshGroupEnabled() {
    return meshGroupEnabled;
  }

  public void setMeshGroupEnabled(boolean meshGroupEnabled) {
    if (this.meshGroupEnabled != meshGroupEnabled) {
      this.meshGroupEnabled = meshGroupEnabled;
      setModified();
    }
  }

  public boolean isPassiveMode() {
    return passiveMode;
  }

  public void setPassiveMode(boolean passiveMode) {
    if (this.passiveMode != passiveMode) {
      this.passiveMode = passiveMode;
      setModified();
    }
  }

  public boolean isOverloadBit() {
    return overloadBit;
  }

  public void setOverloadBit(boolean overloadBit) {
    if (this.overloadBit != overloadBit) {
      this.overloadBit = overloadBit;
      setModified();
    }
  }

  public String getMeshGroupType() {
    return meshGroupType;
  }

  public void setMeshGroupType(String meshGroupType) {
    if (!bothEqual(this.meshGroupType, meshGroupType)) {
      this.meshGroupType = meshGroupType;
      setModified();
    }
  }

  public Long getMeshGroup() {
    return meshGroup;
  }

  public void setMeshGroup(Long meshGroup) {
    if (!bothEqual(this.meshGroup, meshGroup)) {
      this.meshGroup = meshGroup;
      setModified();
    }
  }

  public int getRetransmitInterval() {
    return retransmitInterval;
  }

  public void setRetransmitInterval(int retransmitInterval) {
    if (this.retransmitInterval != retransmitInterval) {
      this.retransmitInterval = retransmitInterval;
      setModified();
    }
  }

  public int getRetransmitThrottle() {
    return retransmitThrottle;
  }

  public void setRetransmitThrottle(int retransmitThrottle) {
    if (this.retransmitThrottle != retransmitThrottle) {
      this.retransmitThrottle = retransmitThrottle;
      setModified();
    }
  }

  public boolean isHelloPadding() {
    return helloPadding;
  }

  public void setHelloPadding(boolean helloPadding) {
    if (this.helloPadding != helloPadding) {
      this.helloPadding = helloPadding;
      setModified();
    }
  }

  public boolean isCircuitTypeSet() {
    return this.circuitTypeSet;
  }

  public void setCircuitTypeSet(boolean circuitTypeSet) {
    if (this.circuitTypeSet != circuitTypeSet) {
      this.circuitTypeSet = circuitTypeSet;
      setModified();
    }
  }

  public String getCircuitType() {
    return this.circuitType;
  }

  public void setCircuitType(String circuitType) {
    if (!bothEqual(this.circuitType, circuitType)) {
      this.circuitType = circuitType;
      setModified();
    }
  }

  /**
   * Uses the same 0/1/2 dispatch; 0 is a meaningful value here because the builder renders it as
   * 'minimal'.
   */
  public void setHelloIntervals(int value, int levelNum) {
    if (levelNum == 0) {
      setHelloIntervalLevel1(value);
      setHelloIntervalLevel2(value);
    } else if (levelNum == 1) {
      setHelloIntervalLevel1(value);
    } else if (levelNum == 2) {
      setHelloIntervalLevel2(value);
    }
  }

  public int getHelloIntervalLevel1() {
    return helloIntervalLevel1;
  }

  public void setHelloIntervalLevel1(int helloIntervalLevel1) {
    if (this.helloIntervalLevel1 != helloIntervalLevel1) {
      this.helloIntervalLevel1 = helloIntervalLevel1;
      setModified();
    }
  }

  public int getHelloIntervalLevel2() {
    return helloIntervalLevel2;
  }

  public void setHelloIntervalLevel2(int helloIntervalLevel2) {
    if (this.helloIntervalLevel2 != helloIntervalLevel2) {
      this.helloIntervalLevel2 = helloIntervalLevel2;
      setModified();
    }
  }

  public void setHelloMultipliers(int value, int levelNum) {
    if (levelNum == 0) {
      setHelloMultiplierLevel1(value);
      setHelloMultiplierLevel2(value);
    } else if (levelNum == 1) {
      setHelloMultiplierLevel1(value);
    } else if (levelNum == 2) {
      setHelloMultiplierLevel2(value);
    }
  }

  public int getHelloMultiplierLevel1() {
    return helloMultiplierLevel1;
  }

  public void setHelloMultiplierLevel1(int helloMultiplierLevel1) {
    if (this.helloMultiplierLevel1 != helloMultiplierLevel1) {
      this.helloMultiplierLevel1 = helloMultiplierLevel1;
      setModified();
    }
  }

  public int getHelloMultiplierLevel2() {
    return helloMultiplierLevel2;
  }

  public void setHelloMultiplierLevel2(int helloMultiplierLevel2) {
    if (this.helloMultiplierLevel2 != helloMultiplierLevel2) {
      this.helloMultiplierLevel2 = helloMultiplierLevel2;
      setModified();
    }
  }

  /**
   * With levelNum 0 both fields end up referring to the same IsisMetric instance, which makes
   * buildMetricCommand take its single-line branch.
   */
  public void setMetrics(IsisMetric value, int levelNum) {
    if (levelNum == 0) {
      setMetricLevel1(value);
      setMetricLevel2(value);
    } else if (levelNum == 1) {
      setMetricLevel1(value);
    } else if (levelNum == 2) {
      setMetricLevel2(value);
    }
  }

  public IsisMetric getMetricLevel1() {
    return metricLevel1;
  }

  /**
   * equals is called on the current value, so metricLevel1 must be non-null here; the no-arg
   * constructor provides that.
   */
  public void setMetricLevel1(IsisMetric metricLevel1) {
    if (!this.metricLevel1.equals(metricLevel1)) {
      this.metricLevel1 = metricLevel1;
      setModified();
    }
  }

  public IsisMetric getMetricLevel2() {
    return metricLevel2;
  }

  public void setMetricLevel2(IsisMetric metricLeve2) {
    if (!this.metricLevel2.equals(metricLeve2)) {
      this.metricLevel2 = metricLeve2;
      setModified();
    }
  }

  /**
   * Uses the same 0/1/2 dispatch; storing -1 clears the metric so no ipv6 metric line is built for
   * that level.
   */
  public void setIpv6Metrics(long value, int levelNum) {
    if (levelNum == 0) {
      setIpv6MetricLevel1(value);
      setIpv6MetricLevel2(value);
    } else if (levelNum == 1) {
      setIpv6MetricLevel1(value);
    } else if (levelNum == 2) {
      setIpv6MetricLevel2(value);
    }
  }

  public long getIpv6MetricLevel1() {
    return ipv6MetricLevel1;
  }

  public void setIpv6MetricLevel1(long ipv6MetricLevel1) {
    if (this.ipv6MetricLevel1 != ipv6MetricLevel1) {
      this.ipv6MetricLevel1 = ipv6MetricLevel1;
      setModified();
    }
  }

  public long getIpv6MetricLevel2() {
    return ipv6MetricLevel2;
  }

  public void setIpv6MetricLevel2(long ipv6MetricLevel2) {
    if (this.ipv6MetricLevel2 != ipv6MetricLevel2) {
      this.ipv6MetricLevel2 = ipv6MetricLevel2;
      setModified();
    }
  }

  public void setLspInterval(Long lspInterval) {
    if (!bothEqual(this.lspInterval, lspInterval)) {
      this.lspInterval = lspInterval;
      setModified();
    }
  }

  /**
   * generateDelta passes this to setModeCommand before it builds any delta.
   */
  String getModeCommand2() {
    return "interface " + this.name;
  }

  @Override
  public IsisInterface getOwner() {
    return (IsisInterface) super.getOwner();
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> cmds) {
  }

  @Override
  public void generateDelta(ConfigObject updatedObject, Vector<ConfigSetting> cmds) {
    IsisInterface updatedIsisIf = (IsisInterface) updatedObject;
    setModeCommand(getModeCommand2());
    // Per-level lines go into these two collections instead of cmds, so they can be filtered and
    // ordered as a group before they are appended.
    Vector<ConfigSetting> positiveCommands = new Vector();
    Stack<ConfigSetting> negativeCommands = new Stack();
    // Flag and single-line deltas are written straight into cmds, so they come before everything
    // gathered in the two collections.
    addFlagDelta(cmds, updatedIsisIf.protocolShutdown, this.protocolShutdown, "isis protocol shutdown");
    addFlagDelta(cmds, updatedIsisIf.isisEnabled, this.isisEnabled, "isis");
    addFlagDelta(cmds, updatedIsisIf.isIpv6Enabled(), this.ipv6Enabled, "ipv6 router isis");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildPriorityCommand(1), buildPriorityCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildPriorityCommand(2), buildPriorityCommand(2), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildTagCommand(), buildTagCommand(), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildCsnpIntervalCommand(1), buildCsnpIntervalCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildCsnpIntervalCommand(2), buildCsnpIntervalCommand(2), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildAdjacencyFilterCommand(), buildAdjacencyFilterCommand(), "{0}");
    // The removal text passed here is a fixed string with no key or level in it, unlike the
    // negated deltas, which get only the rendered strings.
    addStringDeltaNoDefault(positiveCommands, negativeCommands, updatedIsisIf.buildAuthKeyCommand(1), buildAuthKeyCommand(1), "{0}", "no isis authentication key");
    addStringDeltaNoDefault(positiveCommands, negativeCommands, updatedIsisIf.buildAuthKeyCommand(2), buildAuthKeyCommand(2), "{0}", "no isis authentication key");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildAuthModeCommand(1), buildAuthModeCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildAuthModeCommand(2), buildAuthModeCommand(2), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildSendOnlyCommand(), buildSendOnlyCommand(), "{0}");
    addStringDeltaNoDefault(positiveCommands, negativeCommands, updatedIsisIf.buildPasswordCommand(1), buildPasswordCommand(1), "{0}", "no isis password");
    addStringDeltaNoDefault(positiveCommands, negativeCommands, updatedIsisIf.buildPasswordCommand(2), buildPasswordCommand(2), "{0}", "no isis password");
    addFlagDelta(cmds, updatedIsisIf.advertisePrefix, this.advertisePrefix, "isis advertise prefix");
    addStringDeltaSimple(cmds, updatedIsisIf.buildMeshGroupCommand(), buildMeshGroupCommand(), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildRetransmitIntervalCommand(), buildRetransmitIntervalCommand(), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildRetransmitThrottleCommand(), buildRetransmitThrottleCommand(), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildLspIntervalCommand(), buildLspIntervalCommand(), "{0}");
    addFlagDelta(cmds, updatedIsisIf.helloPadding, this.helloPadding, "isis hello padding");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildHelloIntervalCommand(1), buildHelloIntervalCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildHelloIntervalCommand(2), buildHelloIntervalCommand(2), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildHelloMultiplierCommand(1), buildHelloMultiplierCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildHelloMultiplierCommand(2), buildHelloMultiplierCommand(2), "{0}");
    addStringDeltaSimple(cmds, updatedIsisIf.buildCircuitTypeCommand(), buildCircuitTypeCommand(), "{0}");
    // Set between the circuit-type and metric deltas, so only the metric and IPv6 metric helper
    // calls run with this parser in place.
    setResponseParser(ResponseParser.METRIC_RESPONSE_FILTER);
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildMetricCommand(1), buildMetricCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildMetricCommand(2), buildMetricCommand(2), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildIpv6MetricCommand(1), buildIpv6MetricCommand(1), "{0}");
    addNegatedStringDelta(positiveCommands, negativeCommands, updatedIsisIf.buildIpv6MetricCommand(2), buildIpv6MetricCommand(2), "{0}");
    // With equal per-level values, the level-1 and level-2 builders return the same string; for
    // example, priority 64 on both levels gives two 'isis priority 64' entries. Both collections
    // pass through removeDuplicates before they are appended.
    ConfigSetting.removeDuplicates(positiveCommands);
    ConfigSetting.removeDuplicates(negativeCommands);
    // Stack extends Vector, so addAll copies the entries in insertion order rather than pop order,
    // and all negative entries land before all positive ones.
    cmds.addAll(negativeCommands);
    cmds.addAll(positiveCommands);
    // Restores the default parser after every command has been added, so the metric filter does
    // not stay set on the object.
    setDefaultResponseParser();
  }

  /**
   * When both level metrics are equal, levelNum is ignored and the same line comes back for both
   * calls: 'isis metric maximum ' for a default metric of 0, otherwise 'isis metric <n>'. When
   * they differ, the level's own IsisMetric renders itself through toCommand with a literal level
   * suffix, and any levelNum other than 1 takes the level-2 branch.
   */
  private String buildMetricCommand(int levelNum) {
    if (this.metricLevel1 == null)
      return "";
    StringBuilder result = new StringBuilder();
    if (this.metricLevel1.equals(this.metricLevel2)) {
      result.append("isis metric ");
      if (this.metricLevel1.getDefaultMetric() == 0L) {
        result.append("maximum ");
      } else {
        result.append(this.metricLevel1.getDefaultMetric());
      }
    } else if (levelNum == 1) {
      result.append(this.metricLevel1.toCommand() + " level-1");
    } else {
      result.append(this.metricLevel2.toCommand() + " level-2");
    }
    return result.toString();
  }

  /**
   * Returns a leading space plus the Level2 key for 1 or 2, and an empty string for any other
   * value, so callers can append the result without checking the level.
   */
  public String getLevelSuffix(int levelNum) {
    if (levelNum == 1)
      return " " + Level2.LEVEL_1.getKey();
    if (levelNum == 2)
      return " " + Level2.LEVEL_2.getKey();
    return "";
  }

  /**
   * A negative priority gives an empty string. The level suffix is added only when the two levels
   * differ: with 64 and 64, both levels return 'isis priority 64'; with 64 and 10, level 1 returns
   * 'isis priority 64' plus the level-1 suffix.
   */
  private String buildPriorityCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    // Any levelNum other than 2 reads the level-1 value; the same choice is made in each per-level
    // builder.
    int priority = (levelNum == 2) ? this.level2Priority : this.level1Priority;
    if (priority > -1) {
      result.append("isis priority " + priority);
      if (!bothEqual(this.level2Priority, this.level1Priority))
        result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }

  private String buildTagCommand() {
    StringBuilder result = new StringBuilder();
    if (this.tag > -1L)
      result.append("isis tag " + this.tag);
    return result.toString();
  }

  /**
   * The interval is checked for null before unboxing, and it gets a suffix only when the two
   * levels hold different values.
   */
  private String buildCsnpIntervalCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    Long interval = (levelNum == 2) ? this.csnpIntervalLevel2 : this.csnpIntervalLevel1;
    if (interval != null && interval.longValue() > -1L) {
      result.append("isis csnp-interval " + interval);
      if (!bothEqual(this.csnpIntervalLevel2, this.csnpIntervalLevel1))
        result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }

  /**
   * A null filter name suppresses the whole line. " match-all" is appended when matchAll is true
   * and a filter name is set.
   */
  private String buildAdjacencyFilterCommand() {
    StringBuilder result = new StringBuilder();
    if (this.adjacencyFilter != null) {
      result.append("isis adjacency-filter " + this.adjacencyFilter);
      if (this.matchAll)
        result.append(" match-all");
    }
    return result.toString();
  }

  /**
   * A null or empty key produces no line. The key text goes through AsdmDeviceUtils.formatSecret
   * before it is placed in the command.
   */
  private String buildAuthKeyCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    String authKey = (levelNum == 2) ? this.authKeyLevel2 : this.authKeyLevel1;
    if (authKey != null && !authKey.isEmpty()) {
      result.append("isis authentication key " + AsdmDeviceUtils.wrapHiddenValue(authKey));
      if (!bothEqual(this.authKeyLevel2, this.authKeyLevel1))
        result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }

  /**
   * Renders the AuthMode keyword; a null mode for the chosen level gives no line, and the suffix
   * is added when the two levels' modes differ.
   */
  private String buildAuthModeCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    AuthMode authMode = (levelNum == 2) ? this.authModeLevel2 : this.authModeLevel1;
    if (authMode != null) {
      result.append("isis authentication mode " + authMode.getKeyword());
      if (!bothEqual(this.authModeLevel2, this.authModeLevel1))
        result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }

  /**
   * With sendOnly false nothing is emitted, whatever the level. A null level or LEVEL_1_2 leaves
   * the line ending after 'send-only ', and any other level has its key appended.
   */
  private String buildSendOnlyCommand() {
    StringBuilder result = new StringBuilder();
    if (this.sendOnly) {
      result.append("isis authentication send-only ");
      if (this.sendOnlyLevel != null && this.sendOnlyLevel != Level2.LEVEL_1_2)
        result.append(this.sendOnlyLevel.getKey());
    }
    return result.toString();
  }

  /**
   * Same shape as the auth key builder: a null or empty password gives no line, and the value is
   * passed through AsdmDeviceUtils.wrapHiddenValue before it is placed in the command.
   */
  private String buildPasswordCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    String password = (levelNum == 2) ? this.passwordLevel2 : this.passwordLevel1;
    if (password != null && !password.isEmpty()) {
      result.append("isis password " + AsdmDeviceUtils.wrapHiddenValue(password));
      if (!bothEqual(this.passwordLevel1, this.passwordLevel2))
        result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }

  /**
   * Rendered only while meshGroupEnabled is true, and then both meshGroup and meshGroupType must
   * be non-null, since both are dereferenced. Group 5 with type 'Group Member' gives 'isis
   * mesh-group 5'; group -1, or any other type, gives 'isis mesh-group blocked'.
   */
  private String buildMeshGroupCommand() {
    StringBuilder result = new StringBuilder();
    if (this.meshGroupEnabled) {
      result.append("isis mesh-group ");
      if (this.meshGroup.longValue() > -1L && this.meshGroupType.equals("Group Member")) {
        result.append(this.meshGroup);
      } else {
        result.append("blocked");
      }
    }
    return result.toString();
  }

  /**
   * A positive value renders as a number, 0 renders as 'minimal', and a negative value renders
   * nothing. For example, level 1 = 0 and level 2 = 10 give 'isis hello-interval minimal' plus the
   * level-1 suffix, and 'isis hello-interval 10' plus the level-2 suffix.
   */
  private String buildHelloIntervalCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    int helloInterval = (levelNum == 2) ? this.helloIntervalLevel2 : this.helloIntervalLevel1;
    if (helloInterval > 0) {
      result.append("isis hello-interval " + helloInterval);
    } else if (helloInterval == 0) {
      result.append("isis hello-interval minimal");
    }
    // The non-negative guard stops a bare suffix from being returned when the value is negative
    // and nothing else was appended.
    if (helloInterval > -1 && !bothEqual(this.helloIntervalLevel2, this.helloIntervalLevel1))
      result.append(getLevelSuffix(levelNum));
    return result.toString();
  }

  /**
   * A negative multiplier gives no line; otherwise the suffix follows the usual rule of being
   * added only when the two levels differ.
   */
  private String buildHelloMultiplierCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    int helloMultiplier = (levelNum == 2) ? this.helloMultiplierLevel2 : this.helloMultiplierLevel1;
    if (helloMultiplier > -1) {
      result.append("isis hello-multiplier " + helloMultiplier);
      if (!bothEqual(this.helloMultiplierLevel2, this.helloMultiplierLevel1))
        result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }

  /**
   * Both conditions are needed: the flag must be set and a circuit type string must be present, or
   * no line is built.
   */
  private String buildCircuitTypeCommand() {
    StringBuilder result = new StringBuilder();
    if (isCircuitTypeSet() && getCircuitType() != null) {
      result.append("isis circuit-type " + getCircuitType());
    }
    return result.toString();
  }

  /**
   * A null or negative interval gives no line; lspInterval is not per-level, so no suffix is ever
   * added.
   */
  private String buildLspIntervalCommand() {
    StringBuilder result = new StringBuilder();
    if (this.lspInterval != null && this.lspInterval.longValue() > -1L)
      result.append("isis lsp-interval " + this.lspInterval);
    return result.toString();
  }

  /**
   * A negative value produces an empty string and therefore no retransmit-interval line.
   */
  private String buildRetransmitIntervalCommand() {
    StringBuilder result = new StringBuilder();
    if (this.retransmitInterval > -1)
      result.append("isis retransmit-interval  " + this.retransmitInterval);
    return result.toString();
  }

  private String buildRetransmitThrottleCommand() {
    StringBuilder result = new StringBuilder();
    if (this.retransmitThrottle > -1)
      result.append("isis retransmit-throttle-interval  " + this.retransmitThrottle);
    return result.toString();
  }

  /**
   * Only -1 counts as unset. Unlike the other per-level builders, this one always appends the
   * level suffix, so levels 1 and 2 never produce the same string; a metric of 10 on both levels
   * yields two lines that differ only in their suffix.
   */
  private String buildIpv6MetricCommand(int levelNum) {
    StringBuilder result = new StringBuilder();
    long ipv6Metric = (levelNum == 2) ? this.ipv6MetricLevel2 : this.ipv6MetricLevel1;
    if (ipv6Metric != -1L) {
      result.append("isis ipv6 metric ");
      // The ternary yields either a String or a Long, and append(Object) renders either one
      // through toString.
      result.append((ipv6Metric == 0L) ? " maximum" : Long.valueOf(ipv6Metric));
      result.append(getLevelSuffix(levelNum));
    }
    return result.toString();
  }
}
