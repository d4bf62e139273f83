/*
 * Holds one firewall device's configuration model in memory: its interfaces ordered by security
 * level, the NAT and access rules, object groups, AAA, policy maps and the many sub-sections that
 * the constructor builds and parents to this object. A working copy is edited, while a standby
 * copy made through clone in commitChanges keeps the last committed state; collectChangeCommands
 * and the generate methods compare the two and append command nodes to a caller's Vector.
 * resolveTranslation and the checkAccess methods walk the sorted interfaces to find which
 * interface reaches an address and how it is translated, leaving a result code in lookupResult.
 * Platform, model, version and licence values filled while reading the device decide what
 * supportsFeature reports. Commands reach the device through executeCommand, which also tracks
 * whether the running configuration has unsaved changes, and listener lists pass rule, policy,
 * class-map and node events on to registered listeners.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.ObjectSorter;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.collection.BoundedSet;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;
import com.cisco.pdm.pdmdata.config.SunrpcServer;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.vpn.RemoteAccessConfig;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.device.services.ServiceSettings;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.KeyPairStore;
import com.cisco.pdm.pdmdata.pki.Trustpoint;
import com.cisco.pdm.pdmdata.policy.ChangeListener2;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ListenerHolder;
import com.cisco.pdm.pdmdata.policy.ListenerSource;
import com.cisco.pdm.pdmdata.policy.NodeListener;
import com.cisco.pdm.pdmdata.policy.PolicyContainer;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.PolicyListener;
import com.cisco.pdm.pdmdata.policy.PolicyCollection;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyVisitor;
import com.cisco.pdm.pdmdata.policy.RuleContainer;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;
import com.cisco.pdm.pdmdata.policy.TargetHandler;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class FirewallConfig extends ConfigBase implements TranslationListener, RuleChangeListener, ListenerHolder, TargetHandler, PolicyContainer, PolicyVisitor, ListenerSource, ChangeListener2, ObjectUsageFinder
{
  /**
   * Static counter shared by every instance; each construction and each clone takes the next value
   * as firewallId, which this class uses only in its GC debug log lines.
   */
  private static int instanceCounter = 0;
  private int firewallId;

  /**
   * Platform codes held in platformType; the static detectedPlatform uses the same values 1 to 3
   * for the platform found by detectVersion.
   */
  public static final int PLATFORM_UNKNOWN = 0;
  public static final int PLATFORM_PIX     = 1;
  public static final int PLATFORM_FWSM    = 2;
  public static final int PLATFORM_ASA     = 3;

  /**
   * Package-visible counter that hands out 0, 1 and 2 to the three constants below in declaration
   * order.
   */
  static int enumCounterA = 0;
  public static final int enumCounterA1 = enumCounterA++;
  public static final int enumCounterA2 = enumCounterA++;
  public static final int enumCounterA3 = enumCounterA++;

  /**
   * One counter numbers both groups in declaration order: MODEL_KIND_A to MODEL_KIND_FWSM get 0 to
   * 3 and FEATURE_LEVEL_A to FEATURE_LEVEL_E get 4 to 8. Every FEATURE_LEVEL value is therefore
   * greater than every MODEL_KIND value, and the >= tests in supportsFeature depend on that order.
   */
  private static int enumCounterB = 0;

  public static final int MODEL_KIND_A    = enumCounterB++;
  public static final int MODEL_KIND_B    = enumCounterB++;
  public static final int MODEL_KIND_C    = enumCounterB++;
  public static final int MODEL_KIND_FWSM = enumCounterB++;

  public static final int FEATURE_LEVEL_A = enumCounterB++;
  public static final int FEATURE_LEVEL_B = enumCounterB++;
  public static final int FEATURE_LEVEL_C = enumCounterB++;
  public static final int FEATURE_LEVEL_D = enumCounterB++;
  public static final int FEATURE_LEVEL_E = enumCounterB++;

  /**
   * Parallel arrays: the model number at index i maps to the kind at index i in mapModelKind, so
   * both arrays must keep the same length and ascending order.
   */
  private static final int[] pixModelNumbers =  { 515,      525,      535 };
  private static final int[] pixModelKinds   = { MODEL_KIND_A, MODEL_KIND_B, MODEL_KIND_C };

  /**
   * Same pairing for the ASA platform code: 5510 maps to FEATURE_LEVEL_A (4) up to 5550 mapping to
   * FEATURE_LEVEL_E (8).
   */
  private static final int[] asaModelNumbers =  { 5510, 5520, 5530, 5540, 5550 };
  private static final int[] asaModelKinds   = { FEATURE_LEVEL_A, FEATURE_LEVEL_B, FEATURE_LEVEL_C, FEATURE_LEVEL_D, FEATURE_LEVEL_E };

  public static final String WRITE_MEM = "write mem";
  public static final String WRITE_STANDBY = "write standby";

  /**
   * Static, so a doubling done by growInterfaces in one instance also sets the array size that
   * later constructors allocate.
   */
  private static int interfaceCapacity = 100;

  public final static int MaxSecurityLevel = 100;
  public static final int RUN_MODE_TWO = 2;
  public static final int RUN_MODE_ONE = 1;
  public final static String Toplevel = "any/LowerSec";
  public final static String Undercover = "any/HigherSec";
  public final static String RelatedLocal = "any/AllOthers";
  public static final int MAX_INTERFACES = 100;

  /**
   * Set only through markModified and read by isModified and isUnmodified.
   */
  boolean modified4;

  /**
   * Created on the first addRouteNode call and kept ordered by that method, so it stays null until
   * then.
   */
  public Vector routeRules;

  /**
   * Created on the first addExtraCommand call; any entry makes isLoadIncomplete true.
   */
  public Vector extraCommands;

  public boolean fixupEnabled;

  private CommandException commandError;

  public String versionString;

  /**
   * Stays PLATFORM_UNKNOWN (0) until setModelFromName recognises a model string.
   */
  private int platformType = 0;
  private int modelFeatureLevel;
  private String modelName;
  private int modelNumber;
  private int licenseUserCount;
  /**
   * Both start empty, which makes getTotalMemory return an empty string and getTotalMemoryMb
   * return -1 until they are set.
   */
  private String memoryBase = "";
  private String memoryExtra = "";

  public String fullVersion;
  public String rawVersion;

  public static final String ACL_MODE_MANUAL_COMMIT = "access-list mode manual-commit";
  public static final String ACL_MODE_AUTO_COMMIT = "access-list mode auto-commit";
  public static final String ACL_COMMIT = "access-list commit";

  public boolean pendingCommit;

  private boolean configUnsaved = false;

  /**
   * Slots 0 to interfaceCount-1 hold the interfaces; the array may be longer than that, and the
   * trailing slots are null.
   */
  private Interface interfaces[];
  /**
   * Named interfaces in the order left by sortInterfaces, most secure first; rebuilt only by
   * sortInterfaces and clone.
   */
  private Interface activeInterfaces[];
  /**
   * Admin-up interfaces in the same security order; sortInterfaces rebuilds it and
   * getInterfaceList returns it.
   */
  private Vector accessRuleList;
  private Vector hostNames;
  public int interfaceCount;

  public NameRegistry routeTableSupport;
  public RuleRegistry routingTable;

  MacExemptList macExemptPool;

  private MulticastRouting poolConfig;

  public Vector globalPools;

  private AclManager sshConfig;

  /**
   * Starts as AAA_MODE_NOT_SET; setAaaMode fixes it on the first call and rejects a different
   * value afterwards.
   */
  public int aaaMode;
  static int aaaModeCounter = 0;
  /**
   * Numbered 0, 1 and 2 by aaaModeCounter in declaration order.
   */
  public static final int AAA_MODE_NOT_SET = aaaModeCounter++;
  public static final int AAA_MODE_ENABLED = aaaModeCounter++;
  public static final int AAA_MODE_DISABLED = aaaModeCounter++;

  public AaaRuleList aaaRules;
  public FilterRuleList filterRules;
  public StaticNATRuleHolder mgmtConfig;

  public boolean initialized = false;

  public static final int BUFFER_SIZE_LARGE = 4096;
  public static final int BUFFER_SIZE_MEDIUM = 1024;
  public static final int BUFFER_SIZE_SMALL = 256;

  private int connectionLimit;

  public final static int FLAG_ONE = 1;
  public static final int DEFAULT_ALERT_INTERVAL = 300;
  public static final int ONE_HOUR_SECONDS = 3600;

  /**
   * Starts at the same 300 as DEFAULT_ALERT_INTERVAL; generateDenyFlowCommands compares it with
   * the standby copy's value.
   */
  private int alertInterval = 300;

  private ObjectTracker objectTracker = new ObjectTracker();

  /**
   * isNatControlOn reports sameSecurityInterInterface, and isFlagB reports natControlEnabled; both
   * feed canUseInterfacePair, checkAccessNat and the change commands.
   */
  private boolean sameSecurityInterInterface = false;
  private boolean natControlEnabled = false;

  private FirewallContextPaths configLock;

  private static final int TIMEOUT_MILLIS = 60000;

  /**
   * The NamedCache returned by getObjectTracker; it is cloned, compared in equals and diffed like
   * the other sections.
   */
  private NamedCache changeListener = new NamedCache(this);

  private static final int MAX_RETRIES = 3;

  private AccountingOptions accountingConfig;

  static int contextModeCounter = 0;
  /**
   * contextModeCounter gives ROUTED_MODE the value 0 and TRANSPARENT_MODE the value 1.
   */
  public static final int ROUTED_MODE = contextModeCounter++;
  public static final int TRANSPARENT_MODE = contextModeCounter++;
  /**
   * getContextMode gives only ROUTED_MODE or TRANSPARENT_MODE; translation runs in routed mode
   * and is off in transparent mode.
   */
  public static final int MODE_NAT_ENABLED = ROUTED_MODE;
  public static final int MODE_NAT_DISABLED = TRANSPARENT_MODE;

  private int contextMode = FirewallConfig.ROUTED_MODE;

  private IpAddress ipAddress;
  private SubnetMask ipMask;
  private IpAddress standbyIpAddress;

  private ServiceSettings serviceSettings;
  private StaticPolicyNatHolder aclList;
  private KeyPairStore dnsConfig;
  private Trustpoint trustpoints;
  private RuleContainer routeTable;
  private PolicyCollection aclTable;
  private ServicePolicyEntry vpnConfig;

  /**
   * String-to-string map filled by insertNatResult (rule command key to access-list name) and by
   * putAttribute; clone takes a shallow Hashtable copy.
   */
  Hashtable attributeMap = new Hashtable();

  private boolean flagA = false;
  private boolean flagB;

  public FoData timeoutConfig;

  /** The boot config, boot system list and ASDM image ("boot ...", "asdm image ..."). */
  private BootSettings bootSettings;

  /** The "clock timezone" / "clock summer-time" settings. */
  private ClockSummerTime clock;

  private HashCollection objectCache;

  public Vector pendingChanges = new Vector();

  public VpnClientConfig eventLog = new VpnClientConfig();

  // commands that do not change the configuration
  private final String[] readOnlyCommandPrefixes = {"wr ", "write ", "asdm disconnect ", "ping ", "sh", "clear ", "who", "reload",
    "vpn-sessiondb max-session-limit ?", "session "};

  public Vector userNameRules = new Vector();

  private SsMonitor ssConfig = null;

  public Vector userRules = new Vector();

  public Vector serverRules = new Vector();

  LicenseInfo ruleHolder;

  GroupResolver natRuleSet;

  /**
   * Starts at 1; setRunModeTwo is the only method here that changes it.
   */
  private int runMode = 1;

  ObjectSorter objectFilter = new ObjectSorter();

  /**
   * Result code of the last resolveTranslation call, reset to 0 at its start and read through
   * getLookupResult.
   */
  private int lookupResult = 0;

  public final static int MODE_NONE = 0;
  public final static int MODE_ONE = 1;
  public final static int MODE_THREE = 3;
  public final static int MODE_FIVE = 5;
  public final static int LOOKUP_CODE_256 = 256;
  public final static int LOOKUP_CODE_768 = 768;
  public final static int LOOKUP_CODE_1280 = 1280;
  public final static int LOOKUP_CODE_3072 = 3072;

  /**
   * Set by resolveTranslation to its replacementService argument and replaced there when a NAT
   * port rewrite applies.
   */
  private ServiceSpec translationOption = null;

  /**
   * Created on the first addChangeListener; clone sets it to null so a copy starts with no
   * listeners.
   */
  private Vector changeListeners;

  public static final int FEATURE_0 = 0;
  public static final int FEATURE_1 = 1;
  public static final int FEATURE_2 = 2;
  public static final int FEATURE_3 = 3;
  public static final int FEATURE_4 = 4;
  public static final int FEATURE_5 = 5;
  public static final int FEATURE_6 = 6;
  public static final int FEATURE_7 = 7;
  public static final int FEATURE_8 = 8;
  public static final int FEATURE_9 = 9;
  public static final int FEATURE_10 = 10;
  public static final int FEATURE_11 = 11;
  public static final int FEATURE_12 = 12;
  public static final int FEATURE_13 = 13;
  public static final int FEATURE_14 = 14;
  public static final int FEATURE_15 = 15;
  public static final int FEATURE_16 = 16;
  public static final int FEATURE_17 = 17;
  public static final int FEATURE_18 = 18;
  public static final int FEATURE_19 = 19;
  public static final int FEATURE_20 = 20;
  public static final int FEATURE_21 = 21;
  public static final int FEATURE_22 = 22;
  public static final int FEATURE_23 = 23;
  public static final int FEATURE_24 = 24;
  public static final int FEATURE_25 = 25;
  public static final int FEATURE_26 = 26;
  public static final int FEATURE_27 = 27;
  public static final int FEATURE_28 = 28;
  public static final int FEATURE_29 = 29;
  public static final int FEATURE_30 = 30;
  public static final int FEATURE_31 = 31;
  public static final int FEATURE_32 = 32;
  public static final int FEATURE_33 = 33;
  public static final int FEATURE_34 = 34;
  public static final int FEATURE_35 = 35;
  public static final int FEATURE_36 = 36;
  public static final int FEATURE_37 = 37;
  public static final int FEATURE_38 = 38;
  public static final int FEATURE_39 = 39;
  public static final int FEATURE_40 = 40;
  public static final int FEATURE_41 = 41;
  public static final int FEATURE_42 = 42;
  public static final int FEATURE_43 = 43;
  public static final int FEATURE_44 = 44;
  public static final int FEATURE_45 = 45;
  public static final int FEATURE_46 = 46;
  public static final int FEATURE_47 = 47;
  public static final int FEATURE_48 = 48;
  public static final int FEATURE_49 = 49;
  public static final int FEATURE_50 = 50;
  public static final int FEATURE_51 = 51;
  public static final int FEATURE_52 = 52;
  public static final int FEATURE_53 = 53;
  public static final int FEATURE_54 = 54;
  public static final int FEATURE_55 = 55;
  public static final int FEATURE_56 = 56;
  public static final int FEATURE_57 = 57;
  public static final int FEATURE_58 = 58;
  public static final int FEATURE_59 = 59;
  public static final int FEATURE_60 = 60;
  public static final int FEATURE_61 = 61;
  public static final int FEATURE_62 = 62;
  public static final int FEATURE_63 = 63;
  public static final int FEATURE_64 = 64;
  public static final int FEATURE_65 = 65;
  public static final int FEATURE_66 = 66;
  public static final int FEATURE_67 = 67;
  public static final int FEATURE_68 = 68;
  public static final int FEATURE_69 = 69;
  public static final int FEATURE_70 = 70;

  /**
   * Static cache shared by all instances, filled by detectVersion; 0 means no platform was found
   * yet.
   */
  private static int detectedPlatform = 0;
  /**
   * Static cache of the version text; once set, detectVersion returns it without asking the device
   * again.
   */
  private static String cachedVersion;

  private RemoteAccessConfig deviceConfig;
  private com.cisco.pdm.pdmdata.gtpmap.MgcpConfig serviceConfig;
  private WebVpnConfig webVpnConfig;
  private AaaOptions aaaOptions;
  /**
   * The standby copy made by commitChanges; null before the first commit and inside standby
   * copies.
   */
  private FirewallConfig savedConfig = null;
  /**
   * True on a standby copy, which makes commitChanges and the commit helpers return without
   * acting.
   */
  private boolean isStandbyCopy = false;
  /**
   * These four listener lists are created on first registration and set to null in clones.
   */
  private Vector policyVisitors;
  private Vector modifiedListeners;
  private Vector policyListeners;
  private Vector nodeListeners;

  public NamedCache getObjectTracker()
  {
    return changeListener;
  }

  public StaticPolicyNatHolder getAclList()
  {
    return aclList;
  }

  /**
   * Appends by passing the current list size as the index, which insertNatResult treats as the
   * end.
   */
  public void appendNatResult(NatResult newrule)
  {
    insertNatResult(newrule, aclList.size3());
  }

  /**
   * Records the rule's command key against its access-list name before placing it. An index of -1,
   * or any index at or past the end, appends; an index from 0 to size-1 inserts at that position.
   */
  public void insertNatResult(NatResult rule, int index)
  {
    putAttribute(rule.getCommandKey(), rule.getAccessList().getName());
    if (index >= aclList.size3() || index == -1)
    {
      aclList.add(rule);
    }
    else if (index >= 0)
    {
      aclList.insertAt(rule, index);
    }
  }

  /**
   * Scans the static policy NAT list and returns the first rule whose source interface nameIf and
   * access-list name both match; null entries are skipped, and null means no match.
   */
  public NatResult findNatResult(String sourceIfaceName, String networkId)
  {
    Vector rules = aclList.getPolicies();
    for (int i = 0; i < rules.size(); i++)
    {
      NatResult rule = (NatResult) rules.elementAt(i);
      if (rule != null && rule.getSrcInterface().getNameIf().equals(sourceIfaceName)
        && rule.getAccessList().getName().equals(networkId))
      {
        return rule;
      }
    }
    return null;
  }

  public Hashtable getAttributeMap()
  {
    return attributeMap;
  }

  public void putAttribute(String key, String value)
  {
    attributeMap.put(key, value);
  }

  /**
   * Joins the parts with dashes; buildKey(2, "in", "a", "b") gives "2-in-a-b".
   */
  public static String buildKey(int refId, String ifName, String srcAddress, String dstAddress)
  {
    return refId + "-" + ifName + "-" + srcAddress + "-" + dstAddress;
  }

  public void removeAttribute(String key)
  {
    attributeMap.remove(key);
  }

  /**
   * Fixed "3-" prefix; buildAclKey("g", "a", "m") gives "3-g-a-m".
   */
  public static String buildAclKey(String oid, String srcAddress, String srcMask)
  {
    return "3-" + oid + "-" + srcAddress + "-" + srcMask;
  }

  /**
   * Fixed "1-" prefix, and the optional "outside nat" text is joined to dstNetwork with no dash,
   * so ("x", true, "n") gives "1-x-outside natn" and ("x", false, "n") gives "1-x-n".
   */
  public static String buildOutsideNatKey(String name, boolean antispoof, String dstNetwork)
  {
    return "1-" + name + "-" + (antispoof ? "outside nat" : "") + dstNetwork;
  }

  public String getAttribute(String key)
  {
    return (String) attributeMap.get(key);
  }

  public IpAddress getCurrentIpAddress()
  {
    return ipAddress;
  }

  /**
   * Acts only on a real change (null-safe comparison). A change also drops the standby address, so
   * it has to be set again afterwards, and propagateModified flags the change.
   */
  public void setCurrentIpAddress(IpAddress ipAddress)
  {
    if (!equalsNullSafe(this.ipAddress, ipAddress))
    {
      this.ipAddress = ipAddress;
      standbyIpAddress = null;
      propagateModified();
    }
  }

  public SubnetMask getIpMask()
  {
    return ipMask;
  }

  /**
   * Same rule as the address setter: a changed mask clears the standby address and flags the
   * change.
   */
  public void setIpMask(SubnetMask ipMask)
  {
    if (!equalsNullSafe(this.ipMask, ipMask))
    {
      this.ipMask = ipMask;
      standbyIpAddress = null;
      propagateModified();
    }
  }

  /**
   * Compares with the standby copy's address; before any commit there is no copy and only null
   * counts as the same.
   */
  public boolean isSameCurrentIp(IpAddress ip)
  {
    if (savedConfig == null)
    {
      return ip == null;
    }
    return equalsNullSafe(ip, savedConfig.ipAddress);
  }

  /**
   * Looks in the standby copy through FirewallUtils, and only in routed mode; transparent mode
   * always gives null.
   */
  public Interface getSavedMatchingInterface()
  {
    return isRoutedMode() ? FirewallUtils.findMatchingInterface(savedConfig) : null;
  }

  public IpAddress getStandbyIpAddress()
  {
    return standbyIpAddress;
  }

  /**
   * Unlike the address and mask setters, this one leaves the other values as they are.
   */
  public void setStandbyIpAddress(IpAddress standbyIpAddress)
  {
    if (!equalsNullSafe(this.standbyIpAddress, standbyIpAddress))
    {
      this.standbyIpAddress = standbyIpAddress;
      propagateModified();
    }
  }

  /**
   * Counts slots with a non-empty nameIf, including interfaces marked deleted.
   */
  public int countNamedInterfaces()
  {
    int count = 0;
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (iface.getNameIf() != null && iface.getNameIf().length() > 0)
      {
        count++;
      }
    }
    return count;
  }

  /**
   * Transparent mode allows at most one data interface, so two named non-management interfaces
   * reach the limit; routed mode reaches it at 100 named interfaces.
   */
  public boolean isInterfaceLimitReached()
  {
    if (isTransparentMode())
    {
      return hasMultipleInsideInterfaces();
    }
    return 100 <= countNamedInterfaces();
  }

  /**
   * Transparent mode only: the call throws IllegalAccessError in routed mode, so callers must
   * check the mode first. True when there are two or more data interfaces or any management
   * interface.
   */
  public boolean hasRoutedInterfaces()
  {
    if (isRoutedMode())
    {
      throw new IllegalAccessError("Cannot be accessed for router mode.");
    }
    return hasMultipleInsideInterfaces() || hasManagementInterfaces();
  }

  /**
   * Counts named, non-deleted interfaces that are not management-only; two of them return true.
   * Throws in routed mode.
   */
  public boolean hasMultipleInsideInterfaces()
  {
    if (isRoutedMode())
    {
      throw new IllegalAccessError("Cannot be accessed for router mode.");
    }
    int insideCount = 0;
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (!iface.isMgmtOnly() && !iface.isDeleted() && iface.getNameIf() != null && iface.getNameIf().length() > 0)
      {
        insideCount++;
      }
    }
    return insideCount >= 2;
  }

  /**
   * True as soon as one named, non-deleted, management-only interface exists. Throws in routed
   * mode.
   */
  public boolean hasManagementInterfaces()
  {
    if (isRoutedMode())
    {
      throw new IllegalAccessError("Cannot be accessed for router mode.");
    }
    int mgmtCount = 0;
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (iface.isMgmtOnly() && !iface.isDeleted() && iface.getNameIf() != null && iface.getNameIf().length() > 0)
      {
        mgmtCount++;
      }
    }
    return mgmtCount >= 1;
  }

  public boolean isNatControlOn()
  {
    return sameSecurityInterInterface;
  }

  public void setSameSecurityInterInterface(boolean sameSecurityInterInterface)
  {
    if (this.sameSecurityInterInterface != sameSecurityInterInterface)
    {
      this.sameSecurityInterInterface = sameSecurityInterInterface;
      propagateModified();
    }
  }

  public boolean isFlagB()
  {
    return natControlEnabled;
  }

  public void setNatControlEnabled(boolean natControlEnabled)
  {
    if (this.natControlEnabled != natControlEnabled)
    {
      this.natControlEnabled = natControlEnabled;
      propagateModified();
    }
  }

  /**
   * Decides whether traffic may pass from srcIface to dstIface without a matching rule. A null
   * destination is refused. Equal security levels on different interfaces pass when the
   * inter-interface flag is set; the same interface passes when the intra-interface option is on;
   * any two different interfaces pass while natControlEnabled is off. For example, two level-50
   * interfaces with the inter-interface flag set return true at the first test.
   */
  public boolean canUseInterfacePair(Interface srcIface, Interface dstIface, NetworkObjectNode rule)
  {
    if (dstIface == null)
    {
      return false;
    }
    if (sameSecurityInterInterface && srcIface.isSameSecurityLevel(dstIface) && !dstIface.isSameNameAs(srcIface))
    {
      return true;
    }
    if (dstIface.isSameNameAs(srcIface) && getReferences().getConnectionOptions().getSameSecurityIntraInterface())
    {
      return true;
    }
    if (!natControlEnabled && !dstIface.isSameNameAs(srcIface))
    {
      return true;
    }
    return false;
  }

  public boolean isFlagA()
  {
    return flagA;
  }

  public void setFlagA(boolean flagA)
  {
    this.flagA = flagA;
  }

  /**
   * Reads the flagB field written by setFlagB.
   */
  public boolean isFlagC()
  {
    return flagB;
  }

  public void setFlagB(boolean flagB)
  {
    this.flagB = flagB;
  }

  public void clearUserNameRules()
  {
    userNameRules.removeAllElements();
  }

  public Vector getUserNameRules()
  {
    return userNameRules;
  }

  public void addUserNameRule(NamedEntry rule)
  {
    userNameRules.addElement(rule);
  }

  /**
   * Removes only the first entry whose summary equals the name, so later duplicates stay; a null
   * or empty name does nothing.
   */
  public void removeUserNameRule(String name)
  {
    if (name == null || name.length() == 0)
    {
      return;
    }
    for (int i = 0; i < userNameRules.size(); i++)
    {
      NamedEntry rule = (NamedEntry) userNameRules.elementAt(i);
      if (name.equals(rule.getSummary()))
      {
        userNameRules.removeElement(rule);
        break;
      }
    }
  }

  /**
   * Linear search by summary; null or empty names return null at once.
   */
  public NamedEntry findUserNameRule(String name)
  {
    if (name == null || name.length() == 0)
    {
      return null;
    }
    NamedEntry foundRule = null;
    for (int i = 0; i < userNameRules.size(); i++)
    {
      NamedEntry rule = (NamedEntry) userNameRules.elementAt(i);
      if (name.equals(rule.getSummary()))
      {
        foundRule = rule;
        break;
      }
    }
    return foundRule;
  }

  public void clearUserRules()
  {
    userRules.removeAllElements();
  }

  public Vector getUserRules()
  {
    return userRules;
  }

  public void addUserRule(NamedEntry rule)
  {
    userRules.addElement(rule);
  }

  /**
   * Entries are read back as ServiceGroup here and in findUserRule and clone, so only ServiceGroup
   * objects may be added through addUserRule.
   */
  public void removeUserRule(String name)
  {
    if (name == null || name.length() == 0)
    {
      return;
    }
    for (int i = 0; i < userRules.size(); i++)
    {
      ServiceGroup rule = (ServiceGroup) userRules.elementAt(i);
      if (name.equals(rule.getSummary()))
      {
        userRules.removeElement(rule);
        break;
      }
    }
  }

  public ServiceGroup findUserRule(String name)
  {
    if (name == null || name.length() == 0)
    {
      return null;
    }
    ServiceGroup foundRule = null;
    for (int i = 0; i < userRules.size(); i++)
    {
      ServiceGroup rule = (ServiceGroup) userRules.elementAt(i);
      if (name.equals(rule.getSummary()))
      {
        foundRule = rule;
        break;
      }
    }
    return foundRule;
  }

  public void clearServerRules()
  {
    serverRules.removeAllElements();
  }

  public Vector getServerRules()
  {
    return serverRules;
  }

  public void addServerRule(NamedEntry rule)
  {
    serverRules.addElement(rule);
  }

  /**
   * Entries are read back as ProtocolGroup, so only ProtocolGroup objects may be added through
   * addServerRule.
   */
  public void removeServerRule(String name)
  {
    if (name == null || name.length() == 0)
    {
      return;
    }
    for (int i = 0; i < serverRules.size(); i++)
    {
      ProtocolGroup rule = (ProtocolGroup) serverRules.elementAt(i);
      if (name.equals(rule.getSummary()))
      {
        serverRules.removeElement(rule);
        break;
      }
    }
  }

  public ProtocolGroup findServerRule(String name)
  {
    if (name == null || name.length() == 0)
    {
      return null;
    }
    ProtocolGroup foundRule = null;
    for (int i = 0; i < serverRules.size(); i++)
    {
      ProtocolGroup rule = (ProtocolGroup) serverRules.elementAt(i);
      if (name.equals(rule.getSummary()))
      {
        foundRule = rule;
        break;
      }
    }
    return foundRule;
  }

  public MulticastRouting getPoolConfig()
  {
    return poolConfig;
  }

  /**
   * Returns the same MulticastRouting object as getPoolConfig.
   */
  public MulticastRouting getMulticastRouting()
  {
    return poolConfig;
  }

  public HashCollection getObjectCache()
  {
    return objectCache;
  }

  /**
   * Builds every sub-section with this object as its owner. The AAA, filter and static NAT rule
   * lists and the class-map container register this object as their listener, so their events
   * arrive at the on* methods here and are passed on to this object's own listeners.
   */
  public FirewallConfig()
  {
    firewallId = ++instanceCounter;
    CliContext.logDebugLine("GC: created firewall ID: " + firewallId);
    interfaces = new Interface[interfaceCapacity];
    accessRuleList = new Vector();
    hostNames = new Vector();
    // Empty until sortInterfaces runs, so the active-interface accessors see no interfaces right
    // after construction.
    activeInterfaces = new Interface[0];
    interfaceCount = 0;
    routeTableSupport = new NameRegistry();
    routingTable = new RuleRegistry(this);
    globalPools = new Vector();
    sshConfig = new AclManager(this);
    aclList = new StaticPolicyNatHolder();
    aclList.setParent2(this);
    aaaRules = new AaaRuleList(this);
    aaaRules.addChangeListener(this);
    filterRules = new FilterRuleList(this);
    filterRules.addChangeListener(this);
    mgmtConfig = new StaticNATRuleHolder(this);
    mgmtConfig.addChangeListener(this);
    aaaMode = AAA_MODE_NOT_SET;
    timeoutConfig = new FoData(this);
    bootSettings = new BootSettings(null);
    clock = new ClockSummerTime();
    objectCache = new HashCollection(this);
    ruleHolder = new LicenseInfo();
    natRuleSet = new GroupResolver(this);
    poolConfig = new MulticastRouting(this);
    accountingConfig = new AccountingOptions();
    dnsConfig = new KeyPairStore(this);
    trustpoints = new Trustpoint(this);
    configLock = new FirewallContextPaths();
    ssConfig = new SsMonitor(this);
    deviceConfig = new RemoteAccessConfig(this);
    routeTable = new RuleContainer(this);
    routeTable.addListener(this);
    aclTable = new PolicyCollection(this);
    serviceSettings = new ServiceSettings(this);
    serviceConfig = new com.cisco.pdm.pdmdata.gtpmap.MgcpConfig(this);
    webVpnConfig = new WebVpnConfig(this);
    aaaOptions = new AaaOptions();
    aaaOptions.setParent2(this);
  }

  /**
   * Only logs the id, pairing with the creation and clone log lines to trace garbage collection.
   */
  public void finalize()
  {
    CliContext.logDebugLine("GC: destroyed firewall ID: " + firewallId);
  }

  /**
   * Returns the device held by AppContext, which may not be this instance.
   */
  public static FirewallConfig getCurrentFirewall()
  {
    return AppContext.getDevice();
  }

  public void setConfigLockState(int state)
  {
    configLock.setFirewallState(state);
  }

  public int getConfigLockState()
  {
    return configLock.getFirewallState();
  }

  /**
   * There is no setter back to 1; isRunModeOne and isRunModeTwo both read this field.
   */
  public void setRunModeTwo()
  {
    runMode = 2;
  }

  public int getRunMode()
  {
    return runMode;
  }

  public boolean isRunModeTwo()
  {
    return runMode == 2;
  }

  public boolean isRunModeOne()
  {
    return runMode == 1;
  }

  public boolean isTransparentMode()
  {
    return contextMode == TRANSPARENT_MODE;
  }

  public boolean isRoutedMode()
  {
    return contextMode == ROUTED_MODE;
  }

  public FirewallContextPaths getCommandLock()
  {
    return configLock;
  }

  public KeyPairStore getDnsConfig()
  {
    return dnsConfig;
  }

  public Trustpoint getTrustpoints()
  {
    return trustpoints;
  }

  public void markModified()
  {
    modified4 = true;
  }

  public boolean isModified()
  {
    return modified4;
  }

  public void resetGroups()
  {
    natRuleSet.resetAllCounters();
  }

  public boolean hasGroups()
  {
    return natRuleSet.getGroups().size() > 0;
  }

  public CommandException getCommandError()
  {
    return commandError;
  }

  /**
   * Stores both values together and does not mark the configuration modified.
   */
  public void setFixupAndError(boolean fixupEnabled, CommandException commandError)
  {
    this.fixupEnabled = fixupEnabled;
    this.commandError = commandError;
  }

  public boolean isUnmodified()
  {
    return !isModified();
  }

  /**
   * Keeps routeRules ordered: an equal node (isSameAs) is not added again, and a new node goes in
   * front of the first entry wider than it. With entries [a, b] where b is wider than the new node
   * n and a is not, the result is [a, n, b].
   */
  public void addRouteNode(NetworkObjectNode newrule)
  {
    if (routeRules == null)
    {
      routeRules = new Vector();
    }

    int i = 0;
    for (;
         i < routeRules.size();
         i++)
    {
      NetworkObjectNode rule1 = (NetworkObjectNode) routeRules.elementAt(i);
      if (rule1.isSameAs(newrule))
        return;
      if (rule1.isWiderThan(newrule))
        break;
    }
    routeRules.insertElementAt(newrule, i);
  }

  /**
   * Lines kept here are the ones counted by isLoadIncomplete.
   */
  public void addExtraCommand(String s)
  {
    if (extraCommands == null)
    {
      extraCommands = new Vector();
    }
    extraCommands.addElement(s);
  }

  /**
   * The load left configuration lines it could not parse (kept as extra commands).
   */
  public boolean isLoadIncomplete()
  {
    return extraCommands != null && extraCommands.size() > 0;
  }

  public int getAaaMode()
  {
    return aaaMode;
  }

  /**
   * True for AAA_MODE_NOT_SET as well as AAA_MODE_ENABLED, so an unset mode takes the getAaaAcls
   * branch in generateAccessCommands.
   */
  public boolean isAaaConfigured()
  {
    return (aaaMode != AAA_MODE_DISABLED);
  }

  /**
   * The first call fixes the mode; repeating the same value is accepted, and a different value
   * throws. Setting ENABLED and then DISABLED throws CommandException, the message naming the
   * product from FirewallUtils.
   */
  public void setAaaMode(int aaaMode)
    throws CommandException {
    if (this.aaaMode == AAA_MODE_NOT_SET)
    {
      this.aaaMode = aaaMode;
    }
    else if (this.aaaMode != aaaMode)
    {
      throw new CommandException(1, 6,
        FirewallUtils.getProductName() + " does not support configurations which" +
        " use both \"aaa .. include|exclude ...\", that is, old" +
        " aaa command syntax, and \"aaa ... match <acl> ...\" for" +
        " authentication, authorization and accounting", null);
    }
  }

  /**
   * Passes the whole backing array, null capacity slots included, to ObjectSorter.filterAndSort
   * and returns its result.
   */
  public Interface[] getFilteredInterfaces()
  {
    return objectFilter.filterAndSort(interfaces);
  }

  /**
   * Returns the internal array itself, so callers see the contents that sortInterfaces and clone
   * leave in it.
   */
  public Interface[] getActiveInterfaces()
  {
    return activeInterfaces;
  }

  /**
   * A new array of exactly interfaceCount entries; the interfaces themselves are shared.
   */
  public Interface[] copyInterfaces()
  {
    Interface[] copy = new Interface[interfaceCount];
    System.arraycopy(interfaces, 0, copy, 0, interfaceCount);
    return copy;
  }

  /**
   * Orders the used slots by security level, most secure first, then rebuilds accessRuleList
   * (admin-up interfaces) and activeInterfaces (named interfaces) in that order. Levels 0, 100 and
   * 50 end up as 100, 50, 0. Returns at once when there are no interfaces, leaving both lists
   * untouched.
   */
  public void sortInterfaces()
  {
    int i;
    Interface temp;

    if (interfaceCount <= 0)
    {
      return;
    }
    accessRuleList.removeAllElements();
    int outsideNumber = interfaceCount - 1;
    // Bubble pass: walking from the end, each interface more secure than its neighbour moves
    // forward, so after pass n slot n holds its final entry and can be judged at once.
    for (int n = 0; n < outsideNumber; n++)
    {
      for (i = outsideNumber; i > n; i--)
      {
        if (interfaces[i].isMoreSecureThan(interfaces[i - 1]))
        {
          temp = interfaces[i];
          interfaces[i] = interfaces[i - 1];
          interfaces[i - 1] = temp;
        }
      }
      if (interfaces[n].isAdminUp())
      {
        accessRuleList.addElement(interfaces[n]);
      }
    }
    // The loop stops one short of the last slot, which needs no pass of its own, so it is checked
    // here.
    if (interfaces[interfaceCount - 1].isAdminUp())
    {
      accessRuleList.addElement(interfaces[interfaceCount - 1]);
    }
    // Sized by the named count, which also includes deleted interfaces, so the array is filled
    // exactly.
    activeInterfaces = new Interface[countNamedInterfaces()];
    i = 0;
    for (int n = 0; n < interfaceCount; n++)
    {
      if (interfaces[n].getNameIf() != null && interfaces[n].getNameIf().length() > 0)
      {
        activeInterfaces[i++] = interfaces[n];
      }
    }
  }

  public void addHostName(String host)
  {
    hostNames.addElement(host);
  }

  public Vector getHostNames()
  {
    return hostNames;
  }

  /**
   * Returns the slot used, e.g. 0 for the first interface. activeInterfaces and accessRuleList are
   * not updated; call sortInterfaces afterwards, as addInterfaces does.
   */
  public int addInterface(Interface iface)
  {
    growInterfaces(interfaceCount + 1);
    interfaces[interfaceCount] = iface;
    return interfaceCount++;
  }

  /**
   * Doubles the capacity until it fits: with capacity 100, asking for 101 gives 200; asking for
   * 401 gives 800.
   */
  private void growInterfaces(int newsize)
  {
    if (newsize <= interfaceCapacity)
    {
      return;
    }
    while (interfaceCapacity < newsize)
    {
      interfaceCapacity *= 2;
    }
    Interface[] newInterfaces = new Interface[interfaceCapacity];
    System.arraycopy(interfaces, 0, newInterfaces, 0, interfaces.length);
    interfaces = newInterfaces;
  }

  public Vector getInterfaceList()
  {
    return accessRuleList;
  }

  /**
   * Skips null entries, then sorts once after all are added.
   */
  public void addInterfaces(Vector newList)
  {
    for (int i = 0; i < newList.size(); i++)
    {
      Interface iface = (Interface) newList.elementAt(i);
      if (iface != null)
      {
        addInterface(iface);
      }
    }
    sortInterfaces();
  }

  /**
   * Case-insensitive match on the object name; deleted interfaces can match, and a null name never
   * matches.
   */
  public Interface findInterfaceByName(String objectName)
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      if (interfaces[i] != null && interfaces[i].getObjectName() != null && interfaces[i].getObjectName().equalsIgnoreCase(objectName))
      {
        return interfaces[i];
      }
    }

    return null;
  }

  /**
   * Renames the matching interface in the standby copy, not in this one; nothing happens before
   * the first commit or for a null port.
   */
  public void assignName(EthernetPort nameHolder, String ifaceName)
  {
    if (savedConfig != null && nameHolder != null)
    {
      String objectName = nameHolder.getObjectName();
      Interface iface = savedConfig.findInterfaceByName(objectName);
      if (iface != null)
      {
        iface.setNameIf(ifaceName);
      }
    }
  }

  /**
   * Like findInterfaceByName but management-only interfaces are ignored.
   */
  public boolean hasInterfaceNamed(String objectName)
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      if (interfaces[i] != null &&
        !interfaces[i].isManagementOnly() &&
        interfaces[i].getObjectName() != null &&
         interfaces[i].getObjectName().equalsIgnoreCase(objectName))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * True when another interface shares the given interface's security level.
   */
  public boolean isInterfaceInSameSecurity(Interface iface)
  {
    return getInterfacesBySecurityLevel(iface.getSecurityLevel()).size() > 1;
  }

  /**
   * Adds to result the route networks of iface's static routes that hold the given address (equal
   * to it or containing it); returns how many were added.
   */
  public int collectRoutes(NetworkObjectNode address, Interface iface, Vector result)
  {
    int count = 0;
    Enumeration e = routingTable.valueEnumerator();
    while (e.hasMoreElements())
    {
      NetworkObjectNode network = ((Route) e.nextElement()).getRoute();
      if (network.getOwner() == iface && (network.isSubsetOf(address) || network.isDisjointFrom(address)))
      {
        result.addElement(network);
        count++;
      }
    }
    return count;
  }

  /**
   * Non-deleted interfaces at exactly the given level, in slot order.
   */
  public Vector getInterfacesBySecurityLevel(int level)
  {
    Vector list = new Vector();

    for (int i = 0; i < interfaceCount; i++)
    {
      if (interfaces[i] != null && !interfaces[i].isDeleted() && interfaces[i].getSecurityLevel() == level)
      {
        list.addElement(interfaces[i]);
      }
    }
    return list;
  }

  public boolean hasUnnamedInterfaces()
  {
    return countInterfacesWithFlag() > 0;
  }

  /**
   * Counts interfaces for which isDhcpRelay is true; hasUnnamedInterfaces reports whether that
   * count is above zero.
   */
  public int countInterfacesWithFlag()
  {
    int flaggedCount = 0;

    for (int i = 0; i < interfaceCount; i++)
    {
      if (interfaces[i].isDhcpRelay())
      {
        flaggedCount++;
      }
    }

    return flaggedCount;
  }

  /**
   * Compares object names (not nameIf) through FirewallUtils.equalObjects, deleted interfaces
   * included.
   */
  public Vector findInterfacesByName(String nameIf)
  {
    Vector list = new Vector();
    for (int i = 0; i < interfaceCount; i++)
    {
      if (FirewallUtils.equalObjects(interfaces[i].getObjectName(), nameIf))
      {
        list.addElement(interfaces[i]);
      }
    }
    return list;
  }

  /**
   * Exact, case-sensitive match on nameIf, skipping deleted interfaces; getBoundaryInterface and
   * findInsideInterface use it for "outside" and "inside".
   */
  public Interface findInterfaceByNameliteral(String nameIf)
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (iface != null && !iface.isDeleted() && iface.getNameIf() != null && iface.getNameIf().equals(nameIf))
      {
        return iface;
      }
    }
    return null;
  }

  /**
   * First non-deleted interface whose effective address isSame as the given one.
   */
  public Interface findInterfaceByAddress(IpAddress address)
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (iface != null && !iface.isDeleted() && iface.getEffectiveAddress() != null && iface.getEffectiveAddress().isSame(address))
      {
        return iface;
      }
    }
    return null;
  }

  /**
   * ifaceName must not be null since equals is called on it; deleted interfaces can match.
   */
  public Interface findInterfaceByObjectKey(String ifaceName)
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (iface != null && ifaceName.equals(iface.getObjectKey()))
      {
        return iface;
      }
    }
    return null;
  }

  /**
   * After sortInterfaces this is the most secure named interface; with no named interfaces the
   * array is empty and the index throws.
   */
  public Interface getFirstActiveInterface()
  {
    return activeInterfaces[0];
  }

  /**
   * The least secure named interface, under the same empty-array condition.
   */
  public Interface getLastActiveInterface()
  {
    return activeInterfaces[activeInterfaces.length - 1];
  }

  /**
   * Both the outside and the inside getter pick the least secure interface by the same rule; they
   * differ in scanning the whole array (true) or the ObjectSorter result (false).
   */
  public Interface getOutsideInterface()
  {
    return getBoundaryInterface(true);
  }

  public Interface getInsideInterface()
  {
    return getBoundaryInterface(false);
  }

  /**
   * A level-0 interface ends the scan at once; otherwise the least secure one seen is kept. An
   * interface named "outside" then wins when it has the same level as the choice. With levels 100,
   * 50 and 20 the level-20 interface is chosen, unless "outside" is also at level 20.
   */
  public Interface getBoundaryInterface(boolean allInterfaces)
  {
    Interface iface = null;
    Interface[] ifaces;
    int n;
    if (allInterfaces)
    {
      ifaces = interfaces;
      n = interfaceCount;
    }
    else
    {
      ifaces = getFilteredInterfaces();
      n = ifaces.length;
    }

    for (int i = 0; i < n; i++)
    {
      Interface niface = ifaces[i];
      if (niface.getSecurityLevel() == 0)
      {
        iface = niface;
        break;
      }
      if (iface == null || niface.isLessSecureThan(iface))
      {
        iface = niface;
      }
    }
    Interface outsideIf = findInterfaceByNameliteral("outside");
    if (outsideIf != null)
    {
      return outsideIf.getSecurityLevel() == iface.getSecurityLevel() ? outsideIf : iface;
    }
    return iface;
  }

  /**
   * Prefers the interface named "inside"; otherwise the first one at level 100 in slot order, or
   * failing that the most secure one. Returns null only when there are no interfaces.
   */
  public Interface findInsideInterface()
  {
    Interface iface = findInterfaceByNameliteral("inside");
    if (iface != null)
    {
      return iface;
    }
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface niface = interfaces[i];
      if (niface.getSecurityLevel() == 100)
      {
        return niface;
      }
      if (iface == null || niface.isMoreSecureThan(iface))
      {
        iface = niface;
      }
    }
    return iface;
  }

  /**
   * Compares object names, so an interface object different from, but named the same as, the
   * inside one also counts.
   */
  public boolean isInsideInterface(Interface iface)
  {
    boolean isInsideInterface = false;
    Interface insideIface = findInsideInterface();
    if(null != insideIface
        && insideIface.getObjectName().equals(iface.getObjectName()))
      isInsideInterface = true;
    return isInsideInterface;
  }

  /**
   * Same test against getOutsideInterface.
   */
  public boolean isOutsideInterface(Interface iface)
  {
    boolean isOutsideInterface = false;
    Interface outsideIface = getOutsideInterface();
    if(null != outsideIface
        && outsideIface.getObjectName().equals(iface.getObjectName()))
      isOutsideInterface = true;
    return isOutsideInterface;
  }

  /**
   * Object-group names from each active interface's child objects, followed by the names of every
   * group held by the GroupResolver.
   */
  public Vector getAllObjectKeys()
  {
    int i, n;
    Vector keys = new Vector();

    Vector v = new Vector();
    for (n = 0; n < activeInterfaces.length; n++)
    {
      for (i = 0; i < activeInterfaces[n].childObjects.size(); i++)
      {
        keys.add(((NetworkObjectGroup) activeInterfaces[n].childObjects.elementAt(i)).getObjectName2());
      }
    }
    v = natRuleSet.getGroups();
    for (i = 0; i < v.size(); i++)
    {
      keys.add(((NetworkObjectGroup) v.elementAt(i)).getObjectName2());
    }
    return keys;
  }

  /**
   * findGroup looks up by key, while the next method uses findGroupAnywhere; both return what
   * GroupResolver gives, possibly null.
   */
  public NetworkObjectGroup findNatRule(String searchKey)
  {
    return natRuleSet.findGroup(searchKey);
  }

  public NetworkObjectGroup findNatRuleByName(String name)
  {
    return natRuleSet.findGroupAnywhere(name);
  }

  public NetworkObjectGroup findNatRuleByKey(String ruleKey)
  {
    // Both callers (an object-group line, a merged group) go on with the group: made when absent.
    return natRuleSet.getOrCreateGroup(ruleKey);
  }

  /**
   * Asks each active interface for a route with that name and collects every hit; a null or empty
   * name adds nothing.
   */
  public void collectRulesByName(String searchName, Vector result)
  {
    int i;
    if (searchName == null || searchName.equals(""))
    {
      return;
    }

    for (i = 0; i < activeInterfaces.length; i++)
    {
      NetworkObjectNode rule = activeInterfaces[i].findRouteByName(searchName);
      if (rule != null)
      {
        result.addElement(rule);
      }
    }
  }

  /**
   * Builds a probe node with no name and no owner from the address and mask, then searches as
   * findRouteForNode does.
   */
  public NetworkObjectNode findRuleFor(IpAddress addr, SubnetMask marking)
  {
    return findRouteForNode(new NetworkObjectNode(null, null, addr, marking));
  }

  /**
   * Returns the first hit from addRoute2 in slot order, called with false; null input or no hit
   * gives null.
   */
  public NetworkObjectNode findRouteForNode(NetworkObjectNode referenceRule)
  {
    if (referenceRule == null)
    {
      return null;
    }
    for (int i = 0; i < interfaceCount; i++)
    {
      NetworkObjectNode rule1 = interfaces[i].addRoute2(referenceRule, false);
      if (rule1 != null)
      {
        return rule1;
      }
    }
    return null;
  }

  /**
   * Returns the narrowest route (isSameAs) among those iface reports for refrule, or
   * null when there are none.
   */
  NetworkObjectNode findBestRoute(Interface iface, NetworkObjectNode refrule)
  {
    int i;
    NetworkObjectNode best = null;
    Vector results = iface.findRoutesFor(refrule);
    if (results != null)
    {
      for (i = 0; i < results.size(); i++)
      {
        NetworkObjectNode r = (NetworkObjectNode) results.elementAt(i);
        if (best == null)
        {
          best = r;
        }
        else if (r.isSameAs(best))
        {
          best = r;
        }
      }
    }
    return best;
  }

  /**
   * Checks every active interface for an exact hit, returned at once. Otherwise it remembers the
   * closest group node and the best route seen; when isRouting is set, a new node for the
   * reference address is added under the owner of the closest group when that node is not
   * symmetric, else under the owner of the best route. Without isRouting, or with nothing
   * remembered, it returns null.
   */
  public NetworkObjectNode findRouteOutgoing(NetworkObjectNode referenceRule, boolean isRouting)
  {
    int i;
    boolean dozemaskLinks = true, dozelengthLinks = true;
    NetworkObjectNode defBrokenLink = null, defLinkRule1 = null;
    NetworkObjectNode fallback = null;

    for (i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      NetworkObjectNode match = iface.addRoute2(referenceRule, isRouting);
      if (match != null)
      {
        return match;
      }
      match = iface.findRouteGroup(referenceRule);
      // A later candidate replaces the kept one when isSameAs holds, the same narrowest-wins rule
      // as findBestRoute.
      if (defBrokenLink == null || match.isSameAs(defBrokenLink))
      {
        defBrokenLink = match;
      }
      match = findBestRoute(iface, referenceRule);
      if (match != null)
      {
        if (defLinkRule1 == null || match.isSameAs(defLinkRule1))
        {
          defLinkRule1 = match;
        }
      }
    }
    if (isRouting && dozemaskLinks && defBrokenLink != null && !defBrokenLink.isSymmetric())
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        defBrokenLink.getOwner(),
        referenceRule.getSourceAddress(),
        referenceRule.getRuleKey());
      defBrokenLink.getOwner().addRouteNode(fallback);
      return fallback;
    }
    if (isRouting && dozelengthLinks && defLinkRule1 != null)
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        defLinkRule1.getOwner(),
        referenceRule.getSourceAddress(),
        referenceRule.getRuleKey());
      defLinkRule1.getOwner().addRouteNode(fallback);
      return fallback;
    }
    return null;
  }

  /**
   * Same search as findRouteOutgoing but limited by security: it walks from the least secure
   * active interface toward the more secure ones while traffic from sourceInterface may reach
   * them, and a walk that visited exactly one interface lets a multicast routing request add its
   * node there.
   */
  public NetworkObjectNode findRouteWithSecurity(NetworkObjectNode referenceRule, Interface sourceInterface, boolean multicast, boolean isRouting)
  {
    int i;
    boolean dozemaskLinks = true, dozelengthLinks = true;
    NetworkObjectNode defBrokenLink = null, defLinkRule1 = null;
    NetworkObjectNode fallback = null;
    int findCount = 0;
    Interface fallbackIface = null;

    // walk from the least secure interface while it may reach the source interface
    for (i = activeInterfaces.length - 1; i >= 0; i--)
    {
      Interface iface = activeInterfaces[i];
      // The walk stops at the first interface not less secure than the source, unless the
      // inter-interface flag lets a different interface at the same level through, or the source
      // itself is reached while the intra-interface option is on.
      if (!iface.isLessSecureThan(sourceInterface))
      {
        if (!isNatControlOn() || !iface.isSameSecurityLevel(sourceInterface) || iface.equals(sourceInterface))
        {
          if (!iface.equals(sourceInterface) || !getReferences().getConnectionOptions().getSameSecurityIntraInterface())
          {
            break;
          }
        }
      }
      fallbackIface = iface;
      findCount++;
      NetworkObjectNode match = iface.addRoute2(referenceRule, isRouting);
      if (match != null)
      {
        return match;
      }
      // A hit anywhere in the slot order counts before the interface's own closest group.
      match = findRouteForNode(referenceRule);
      if (match == null)
      {
        match = iface.findRouteGroup(referenceRule);
      }
      if (defBrokenLink == null || match.isSameAs(defBrokenLink))
      {
        defBrokenLink = match;
      }
      match = findBestRoute(iface, referenceRule);
      if (match != null)
      {
        if (defLinkRule1 == null || match.isSameAs(defLinkRule1))
        {
          defLinkRule1 = match;
        }
      }
    }
    // Exactly one reachable interface: the node goes there without checking the closest-group or
    // best-route results.
    if (isRouting && multicast && findCount == 1)
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        fallbackIface,
        referenceRule.getSourceAddress(),
        referenceRule.getRuleKey());
      fallbackIface.addRouteNode(fallback);
      return fallback;
    }
    if (isRouting && dozemaskLinks && defBrokenLink != null && !defBrokenLink.isSymmetric())
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        defBrokenLink.getOwner(),
        referenceRule.getSourceAddress(), referenceRule.getRuleKey());
      defBrokenLink.getOwner().addRouteNode(fallback);
      return fallback;
    }
    if (isRouting && dozelengthLinks && defLinkRule1 != null)
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        defLinkRule1.getOwner(),
        referenceRule.getSourceAddress(), referenceRule.getRuleKey());
      defLinkRule1.getOwner().addRouteNode(fallback);
      return fallback;
    }
    return null;
  }

  /**
   * Mirror of findRouteWithSecurity that walks from the most secure interface and stops at the
   * first one not more secure than sourceInterface, so only more secure interfaces are searched.
   */
  public NetworkObjectNode findRouteMatching(NetworkObjectNode referenceRule, Interface sourceInterface, boolean multicast, boolean isRouting)
  {
    int i;
    boolean dozemaskLinks = true, dozelengthLinks = true;
    NetworkObjectNode defBrokenLink = null, defLinkRule1 = null;
    NetworkObjectNode fallback = null;
    int findCount = 0;
    Interface fallbackIface = null;

    for (i = 0; i < activeInterfaces.length && activeInterfaces[i].isMoreSecureThan(sourceInterface); i++)
    {
      findCount++;
      Interface iface = activeInterfaces[i];
      fallbackIface = iface;
      NetworkObjectNode match = iface.addRoute2(referenceRule, isRouting);
      if (match != null)
      {
        return match;
      }
      match = iface.findRouteGroup(referenceRule);
      if (defBrokenLink == null || match.isSameAs(defBrokenLink))
      {
        defBrokenLink = match;
      }
      match = findBestRoute(iface, referenceRule);
      if (match != null)
      {
        if (defLinkRule1 == null || match.isSameAs(defLinkRule1))
        {
          defLinkRule1 = match;
        }
      }
    }
    if (isRouting && multicast && findCount == 1)
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        fallbackIface,
        referenceRule.getSourceAddress(),
        referenceRule.getRuleKey());
      fallbackIface.addRouteNode(fallback);
      return fallback;
    }
    if (isRouting && dozemaskLinks && defBrokenLink != null && !defBrokenLink.isSymmetric())
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        defBrokenLink.getOwner(),
        referenceRule.getSourceAddress(),
        referenceRule.getRuleKey());
      defBrokenLink.getOwner().addRouteNode(fallback);
      return fallback;
    }
    if (isRouting && dozelengthLinks && defLinkRule1 != null)
    {
      fallback = new NetworkObjectNode(referenceRule.getName(),
        defLinkRule1.getOwner(),
        referenceRule.getSourceAddress(),
        referenceRule.getRuleKey());
      defLinkRule1.getOwner().addRouteNode(fallback);
      return fallback;
    }
    return null;
  }

  public int getLookupResult()
  {
    return lookupResult;
  }

  public ServiceSpec getTranslationOption()
  {
    return translationOption;
  }

  /**
   * Finds the node that srcRule reaches from refRule's interface, trying stages in order and
   * returning at the first hit: transparent-mode search, owners of matching access rules, static
   * policy NAT, interface NAT, a security-limited route walk, NAT pool or address matches, static
   * translations, and finally any usable interface. Each stage sets lookupResult before it
   * returns; translationOption starts as replacementService and may be replaced by a
   * port-rewritten ServiceSpec. Several stages add a new route node to an interface as a side
   * effect, and null means no stage found anything.
   */
  public NetworkObjectNode resolveTranslation(NetworkObjectNode refRule, NetworkObjectNode srcRule, ServiceSpec service,
    ServiceSpec replacementService, Boolean direction, boolean multicast, boolean isRouting)
  {
    lookupResult = 0;
    Interface sourceInterface = refRule.getOwner();
    translationOption = replacementService;
    // Transparent mode has no translation: only the other interfaces are searched, and only those
    // at a different level unless the inter-interface flag is set.
    if (contextMode == TRANSPARENT_MODE)
    {
      lookupResult = 1;
      Interface fallbackIface = null;
      NetworkObjectNode defBrokenLink = null, defLinkRule1 = null;
      for (int i = 0; i < activeInterfaces.length; i++)
      {
        fallbackIface = activeInterfaces[i];
        if (fallbackIface != sourceInterface && (!sourceInterface.isSameSecurityLevel(fallbackIface) || isNatControlOn()))
        {
          NetworkObjectNode match = fallbackIface.addRoute2(srcRule, multicast);
          if (match != null)
          {
            return match;
          }
          NetworkObjectNode closest = fallbackIface.findRouteGroup(srcRule);
          if (defBrokenLink == null || closest.isSameAs(defBrokenLink))
          {
            defBrokenLink = closest;
          }
          NetworkObjectNode best = findBestRoute(fallbackIface, srcRule);
          if (best != null && (defLinkRule1 == null || best.isSameAs(defLinkRule1)))
          {
            defLinkRule1 = best;
          }
        }
      }
      // With at most two active interfaces a multicast lookup is placed directly: with one
      // interface the route is added there, with two the new node goes to the last interface
      // visited, which is the least secure one.
      if (multicast && activeInterfaces.length <= 2)
      {
        if (activeInterfaces.length == 1)
        {
          return fallbackIface.addRoute(srcRule);
        }
        NetworkObjectNode fallback = new NetworkObjectNode(srcRule.getName(),
          fallbackIface, srcRule.getSourceAddress(),
          srcRule.getRuleKey());
        fallbackIface.addRouteNode(fallback);
        return fallback;
      }
      if (multicast && defBrokenLink != null && !defBrokenLink.isSymmetric())
      {
        NetworkObjectNode fallback = new NetworkObjectNode(srcRule.getName(),
          defBrokenLink.getOwner(),
          srcRule.getSourceAddress(),
          srcRule.getRuleKey());
        defBrokenLink.getOwner().addRouteNode(fallback);
        return fallback;
      }
      if (multicast && defLinkRule1 != null)
      {
        NetworkObjectNode fallback = new NetworkObjectNode(srcRule.getName(),
          defLinkRule1.getOwner(),
          srcRule.getSourceAddress(),
          srcRule.getRuleKey());
        defLinkRule1.getOwner().addRouteNode(fallback);
        return fallback;
      }
      return null;
    }
    // Routed mode first looks for access rules on interfaces at other levels that match the source
    // and destination; the owner of each rule is searched for the address.
    Vector candidates = new Vector();
    collectAccessRulesFor(sourceInterface, refRule.getSourceAddress(),
      refRule.getRuleKey(), srcRule.getSourceAddress(),
      srcRule.getRuleKey(), direction, candidates);
    if (candidates.size() > 0)
    {
      lookupResult = 3;
      SubnetMask result = null;
      Interface resultInterface = null;
      for (int i = 0; i < candidates.size(); i++)
      {
        AccessControlRule cand = (AccessControlRule) candidates.elementAt(i);
        Interface owner = ((AccessControlList) cand.getRuleContainer()).getIface();
        if (cand.isSrcGroup())
        {
          cand.getSrcGroup().findEntry(srcRule);
        }
        else
        {
          cand.getSrcRule();
        }
        NetworkObjectNode src = owner.addRoute2(srcRule, true);
        if (src != null)
        {
          return src;
        }
        src = owner.findRouteGroup(srcRule);
        // Keeps the owner whose closest group has the narrowest mask, used below for a multicast
        // lookup when that mask is not all zeros.
        if (result == null || src.getRuleKey().isNarrowerThan(result))
        {
          result = src.getRuleKey();
          resultInterface = owner;
        }
      }
      if (multicast && !result.isAllZeros())
      {
        return resultInterface.addRoute(srcRule);
      }
    }
    NetworkObjectNode refNatRule1 = null;
    NetworkObjectNode refNode = null;
    int refPort1 = 0;
    NetworkObjectNode fallback = null;
    int refPort2 = 0;
    // Static policy NAT is searched before the interface NAT rules. Priority is: an exact mapped
    // match, then a containing entry for which isPreferredOver holds, then the entry for which
    // isSameAs (narrower) holds, kept as fallback.
    Vector natResults = getAclList().findPolicies(refRule, srcRule, service, replacementService, direction);
    if (natResults != null)
    {
      lookupResult = 1280;
      for (int i = 0; i < natResults.size(); i++)
      {
        NatResult tnatrule = (NatResult) natResults.elementAt(i);
        NetworkObjectNode nr = tnatrule.getRule();
        nr.getOwner();
        // Probe node made from the NAT entry's real address and the rule's mask on the source
        // interface, so it can be compared with srcRule.
        NetworkObjectNode nn2 = new NetworkObjectNode("", sourceInterface, tnatrule.getRealIp(),
          nr.getRuleKey());
        // Entries sort into three kinds: a probe equal to srcRule (exact, which also becomes the
        // fallback), a probe for which isDisjointFrom holds (candidate, narrowest kept), and any
        // other entry (fallback, narrowest kept), each remembering its port.
        if (nn2.isSameAs(srcRule))
        {
          refNatRule1 = nr;
          fallback = nr;
          refNode = nn2;
          refPort1 = tnatrule.getPort();
        }
        else if (nn2.isDisjointFrom(srcRule))
        {
          if (refNatRule1 == null || nr.isSameAs(refNatRule1))
          {
            refNatRule1 = nr;
            refNode = nn2;
            refPort1 = tnatrule.getPort();
          }
        }
        else if (fallback == null || nr.isSameAs(fallback))
        {
          fallback = nr;
          refPort2 = tnatrule.getPort();
        }
      }
      NetworkObjectNode refPoint;
      int port;
      // An exact candidate is returned as is; any other candidate gets a node built from its
      // addresses merged with srcRule; a fallback gets the intersection, or srcRule itself when
      // the preference disable_strict_nat_checking is set.
      if (refNatRule1 != null && refNode.isSameAs(srcRule))
      {
        refPoint = refNatRule1;
        port = refPort1;
      }
      else if (refNatRule1 != null)
      {
        refPoint = refNatRule1.getOwner().addRoute(FirewallUtils.mergeRuleAddresses(refNatRule1, srcRule));
        port = refPort1;
      }
      else if (fallback != null)
      {
        if (UserPreferences.getBoolean("disable_strict_nat_checking"))
        {
          refPoint = srcRule;
        }
        else
        {
          refPoint = fallback.getOwner().addRoute(FirewallUtils.intersectRules(fallback, srcRule));
        }
        port = refPort2;
      }
      else
      {
        refPoint = null;
        port = 0;
      }
      if (port != 0)
      {
        lookupResult = 3072;
      }
      // With a replacement protocol of 6 or 17, operator 1 and a NAT port different from its first
      // port, the lookup reports the translated port: replacement port 80 with NAT port 8080
      // becomes ServiceSpec(protocol, 1, 8080).
      if ((replacementService.protocol == 6 || replacementService.protocol == 17)
          && replacementService.operator == 1 && port != 0
          && port != replacementService.getFirstPort())
      {
        translationOption = new ServiceSpec(replacementService.protocol,
          replacementService.operator, port);
      }
      if (refPoint != null)
      {
        return refPoint;
      }
    }
    Vector natRules = null;
    // A null direction asks the source interface for NAT rules both ways; true and false ask only
    // for outbound or inbound rules.
    if (direction == null)
    {
      natRules = sourceInterface.findNatRulesFor(srcRule, replacementService);
    }
    else if (direction)
    {
      natRules = sourceInterface.findOutboundNatRules(srcRule, replacementService);
    }
    else if (!direction)
    {
      natRules = sourceInterface.findInboundNatRules(srcRule, replacementService);
    }
    if (natRules != null)
    {
      lookupResult = 1280;
      for (int i = 0; i < natRules.size(); i++)
      {
        NATRule tnatrule = (NATRule) natRules.elementAt(i);
        NetworkObjectNode nr = tnatrule.getSrcRule();
        nr.getOwner();
        NetworkObjectNode nn2 = new NetworkObjectNode("", sourceInterface,
          tnatrule.getNATedAddress(), nr.getRuleKey());
        if (nn2.isSameAs(srcRule))
        {
          refNatRule1 = nr;
          fallback = nr;
          refNode = nn2;
          refPort1 = tnatrule.getOrigPort();
        }
        else if (nn2.isDisjointFrom(srcRule))
        {
          if (refNatRule1 == null || nr.isSameAs(refNatRule1))
          {
            refNatRule1 = nr;
            refNode = nn2;
            refPort1 = tnatrule.getOrigPort();
          }
        }
        else if (fallback == null || nr.isSameAs(fallback))
        {
          fallback = nr;
          refPort2 = tnatrule.getOrigPort();
        }
      }
      NetworkObjectNode refPoint;
      int port;
      if (refNatRule1 != null && refNode.isSameAs(srcRule))
      {
        refPoint = refNatRule1;
        port = refPort1;
      }
      else if (refNatRule1 != null)
      {
        refPoint = refNatRule1.getOwner().addRoute(FirewallUtils.mergeRuleAddresses(refNatRule1, srcRule));
        port = refPort1;
      }
      else if (fallback != null)
      {
        if (UserPreferences.getBoolean("disable_strict_nat_checking"))
        {
          refPoint = srcRule;
        }
        else
        {
          refPoint = fallback.getOwner().addRoute(FirewallUtils.intersectRules(fallback, srcRule));
        }
        port = refPort2;
      }
      else
      {
        refPoint = null;
        port = 0;
      }
      if (port != 0)
      {
        lookupResult = 3072;
      }
      if ((replacementService.protocol == 6 || replacementService.protocol == 17)
          && replacementService.operator == 1 && port != 0
          && port != replacementService.getFirstPort())
      {
        translationOption = new ServiceSpec(replacementService.protocol,
          replacementService.operator, port);
      }
      // Unlike the policy NAT stage, the chosen node is returned only when its translated address,
      // or its route address when there is none, equals srcRule's source address.
      if (refPoint != null)
      {
        IpAddress nrIp = refPoint.translateSource(sourceInterface, 0, 0);
        if (nrIp == null)
        {
          nrIp = refPoint.resolveRouteAddress(sourceInterface, 0, 0);
        }
        if (nrIp != null && nrIp.isSame(srcRule.getSourceAddress()))
        {
          return refPoint;
        }
      }
    }
    // Ports and protocol for the block checks: destination protocol and port come from
    // replacementService, the source port from service, and service's protocol is used when the
    // replacement gives 0.
    int dstport = 0;
    int srcport = 0;
    int dstproto = 0;
    if (replacementService instanceof ServiceSpec)
    {
      dstproto = replacementService.getProtocol();
      dstport = replacementService.getFirstPort();
    }
    if (service instanceof ServiceSpec)
    {
      srcport = service.getFirstPort();
      if (dstproto == 0)
      {
        dstproto = service.getProtocol();
      }
    }
    // The third argument evaluates as (direction is TRUE) or (the parent's isNatControlOn is off
    // and the source is at level 100) and fills findRouteWithSecurity's multicast parameter, while
    // this method's multicast value fills its isRouting parameter.
    NetworkObjectNode check = findRouteWithSecurity(srcRule, sourceInterface, direction != null
      && direction || !sourceInterface.getParentNode().isNatControlOn()
      && sourceInterface.getSecurityLevel() == 100,
      multicast);
    if (check != null && !check.isBlockedBy(refRule, dstproto, dstport, srcport)
      && !check.isTranslatedFor(refRule, dstproto, dstport, srcport))
    {
      lookupResult = 1;
      return check;
    }
    Vector matches = new Vector();
    // Lookups that do not route just answer with a new node, not added to any interface, on the
    // outer interface chosen by direction.
    if (!isRouting)
    {
      sourceInterface.getNatConfig().collectMatchesByAddress(srcRule.getSourceAddress(),
        srcRule.getRuleKey(), matches);
      if (matches.size() > 0)
      {
        lookupResult = 768;
        Interface firstIface = getFirstActiveInterface();
        Interface lastIface = getLastActiveInterface();
        Interface targetIface;
        // With no direction the node goes to the least secure interface when the source is more
        // secure than it, otherwise to the most secure one; TRUE always picks the least secure and
        // FALSE the most secure.
        if (direction == null)
        {
          if (sourceInterface.isMoreSecureThan(lastIface))
          {
            targetIface = lastIface;
          }
          else
          {
            targetIface = firstIface;
          }
        }
        else if (direction)
        {
          targetIface = lastIface;
        }
        else
        {
          targetIface = firstIface;
        }
        return new NetworkObjectNode("", targetIface, srcRule
          .getSourceAddress(), srcRule.getRuleKey());
      }
    }
    else
    {
      // Routing lookups acquire each matching pool and pass its index to checkAccess on every
      // other active interface; the first collected match is returned.
      Vector srcPools = new Vector();
      sourceInterface.getNatConfig().collectRulesByAddress(srcRule.getSourceAddress(),
        srcRule.getRuleKey(), srcPools);
      if (srcPools.size() > 0)
      {
        lookupResult = 768;
        Vector poolMatches = new Vector();
        int isize = srcPools.size();
        for (int i = 0; i < isize; i++)
        {
          PoolGroup pool = (PoolGroup) srcPools.elementAt(i);
          pool.acquire();
          int poolId = pool.getIndex();
          for (int j = 0; j < activeInterfaces.length; j++)
          {
            Interface ifc = activeInterfaces[j];
            if (ifc != null && ifc != sourceInterface)
            {
              ifc.checkAccess(poolId, refRule, srcRule, service,
                replacementService, poolMatches);
            }
          }
        }
        if (poolMatches.size() > 0)
        {
          return (NetworkObjectNode) poolMatches.elementAt(0);
        }
      }
    }
    collectStaticTranslations(srcRule, sourceInterface, matches);
    if (matches.size() > 0)
    {
      lookupResult = 5;
      NetworkObjectNode cRule = (NetworkObjectNode) matches.firstElement();
      int oa = cRule.getSourceAddress().asInt();
      int sa = srcRule.getRuleKey().asInt();
      IpAddress ca = new IpAddress(oa & sa);
      return cRule.getOwner().addRoute(
        new NetworkObjectNode("", cRule.getOwner(), ca,
          srcRule.getRuleKey()));
    }
    SubnetMask best = null;
    Interface bestIface = null;
    // Last stage: every other active interface that canUseInterfacePair allows; an exact hit
    // returns at once, otherwise a multicast lookup is placed on the interface with the narrowest
    // closest-group mask, provided that mask is not all zeros.
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface ifc = activeInterfaces[i];
      if (ifc != sourceInterface && canUseInterfacePair(sourceInterface, ifc, srcRule))
      {
        NetworkObjectNode ro = ifc.addRoute2(srcRule, true);
        if (ro != null)
        {
          lookupResult = 1;
          return ro;
        }
        NetworkObjectNode closest = ifc.findRouteGroup(srcRule);
        if (best == null || closest.getRuleKey().isNarrowerThan(best))
        {
          best = closest.getRuleKey();
          bestIface = ifc;
        }
      }
    }
    if (multicast && best != null && !best.isAllZeros())
    {
      lookupResult = 1;
      return bestIface.addRoute(srcRule);
    }
    return null;
  }

  /**
   * Same check with any protocol and any port.
   */
  public int checkAccess(NetworkObjectNode origRule, NetworkObjectNode dstRule,
    boolean check4)
  {
    return checkAccessNat(origRule, dstRule, ServiceSpec.ANY,
      ServiceSpec.ANY, check4);
  }

  /**
   * Returns 1 in transparent mode. With final_fw, an access rule whose action is 1 gives 3;
   * otherwise a non-zero conflictCode from the source node is returned as is, and then 257 when
   * the source interface is not more secure than the destination, else 0.
   */
  public int checkAccessNat(NetworkObjectNode origRule, NetworkObjectNode dstRule,
    ServiceSpec proto, ServiceSpec origPort,
    boolean final_fw)
  {
    boolean sameSource = origRule.getOwner().isMoreSecureThan(dstRule.getOwner());
    if (contextMode == TRANSPARENT_MODE)
    {
      return 1;
    }
    if (final_fw && getAccessAction(origRule, dstRule) == 1)
    {
      return 3;
    }
    int result = origRule.conflictCode(dstRule, proto, origPort, true,
      sameSecurityInterInterface, natControlEnabled,
      getReferences().getConnectionOptions().getSameSecurityIntraInterface());
    if (result != 0)
    {
      return result;
    }
    if (!sameSource)
    {
      return 257;
    }
    return 0;
  }

  /**
   * Passes ServiceSpec.ANY as proto and the given service as origPort.
   */
  public int checkAccessWithResult(NetworkObjectNode origRule, NetworkObjectNode dstRule,
    ServiceSpec service, boolean final_fw, Vector res)
  {
    return checkAccessWithVector(origRule, dstRule, ServiceSpec.ANY, service,
      final_fw, res);
  }

  /**
   * Fills res (resized to two slots) with the address seen at the destination in slot 0 and the
   * service in slot 1, and returns a code. Same-interface and same-level pairs return 0 early
   * unless the matching option allows them, and transparent mode returns 1; in those cases res
   * keeps null slots.
   */
  public int checkAccessWithVector(NetworkObjectNode origRule, NetworkObjectNode dstRule,
    ServiceSpec proto, ServiceSpec origPort,
    boolean final_fw, Vector res)
  {
    IpAddress nodeDst = dstRule.getSourceAddress();
    ServiceSpec resultService = origPort;
    res.setSize(2);

    Interface source = origRule.getOwner();
    Interface target = dstRule.getOwner();
    boolean intraInterface = getReferences().getConnectionOptions().getSameSecurityIntraInterface();
    if (source.equals(target) && !intraInterface)
    {
      return 0;
    }
    if (!source.equals(target) && source.isSameSecurityLevel(target)
      && !sameSecurityInterInterface)
    {
      return 0;
    }
    if (contextMode == TRANSPARENT_MODE)
    {
      return 1;
    }
    if (final_fw && getAccessAction(dstRule, origRule) == 1)
    {
      res.setElementAt(nodeDst, 0);
      res.setElementAt(resultService, 1);
      return 3;
    }
    int sproto = origPort.getProtocol();
    // The source port is used only for operator 1; any other operator counts as port 0.
    int sport = origPort.operator == 1 ? origPort.getFirstPort() : 0;
    int dstport = 0;
    if (proto instanceof ServiceSpec)
    {
      dstport = proto.getFirstPort();
      if (sproto == 0)
      {
        sproto = proto.getProtocol();
      }
    }
    IpAddress nodeSrc;
    AddressTranslation resultNat2;
    // Holding dstRule's monitor across the resolve call and the read of its last translation keeps
    // another thread that also locks the node from changing that value in between.
    synchronized (dstRule)
    {
      nodeSrc = dstRule.resolveAddressFor(origRule, sproto, sport,
        dstport);
      resultNat2 = dstRule.getLastTranslation();
    }
    if (nodeSrc == null)
    {
      synchronized (dstRule)
      {
        nodeSrc = dstRule.resolveRouteAddress(source, sproto, sport);
        resultNat2 = dstRule.getLastRoute();
      }
    }
    // With no address found, NAT objects on the target give 5, an interface pair allowed by
    // canUseInterfacePair gives 1, and anything else gives 0; the first two report dstRule's own
    // address.
    if (nodeSrc == null)
    {
      if (target.getAclConfig().collectNatObjects(dstRule, source, new Vector()) > 0)
      {
        res.setElementAt(dstRule.getSourceAddress(), 0);
        res.setElementAt(resultService, 1);
        return 5;
      }
      if (canUseInterfacePair(source, target, dstRule))
      {
        res.setElementAt(dstRule.getSourceAddress(), 0);
        res.setElementAt(resultService, 1);
        return 1;
      }
      return 0;
    }
    res.setElementAt(nodeSrc, 0);
    res.setElementAt(resultService, 1);
    // A found address with no translation record gives 1; a port-mapped translation gives 3072 and
    // puts the mapped port into slot 1; any other translation gives 1280.
    if (resultNat2 == null)
    {
      return 1;
    }
    if (resultNat2.isPortMapped())
    {
      res.setElementAt(new ServiceSpec(sproto, 1, resultNat2.getMappedPort()),
        1);
      return 3072;
    }
    return 1280;
  }

  /**
   * Asks interfaces more secure than dstIface (every active one when the inter-interface flag is
   * set) for NAT objects; returns how many entries were appended.
   */
  public int collectStaticTranslations(NetworkObjectNode dstRule, Interface dstIface, Vector result)
  {
    int nin = result.size();
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      if (sameSecurityInterInterface || iface.isMoreSecureThan(dstIface))
      {
        iface.getAclConfig().collectNatObjects(dstRule, dstIface, result);
      }
    }
    return (result.size() - nin);
  }

  /**
   * A null direction collects rules for both flag values; TRUE or FALSE collect only for that
   * value. Returns the number appended.
   */
  public int collectNatRules(Interface dstIface, IpAddress srcAddr, SubnetMask ruleKey, IpAddress nodeDst, SubnetMask portKey, Vector result, Boolean direction)
  {
    int nin = result.size();
    if (direction == null || direction.booleanValue())
    {
      dstIface.collectAccessRules(srcAddr, ruleKey, nodeDst, portKey, result, true);
    }
    if (direction == null || !direction.booleanValue())
    {
      dstIface.collectAccessRules(srcAddr, ruleKey, nodeDst, portKey, result, false);
    }
    return (result.size() - nin);
  }

  /**
   * Adds up to two rules, one per flag value, following the same direction rule as
   * collectNatRules.
   */
  private void addAccessRuleMatches(Interface srcIface, IpAddress srcAddr, SubnetMask srcRuleKey, IpAddress dstAddr, SubnetMask dstRuleKey, Boolean bothWays, Vector result)
  {
    if (bothWays == null || bothWays.booleanValue())
    {
      AccessControlRule r1 = srcIface.findAccessControlRule(srcAddr, srcRuleKey, dstAddr, dstRuleKey, true);
      if (r1 != null)
      {
        result.addElement(r1);
      }
    }
    if (bothWays == null || !bothWays.booleanValue())
    {
      AccessControlRule r2 = srcIface.findAccessControlRule(srcAddr, srcRuleKey, dstAddr, dstRuleKey, false);
      if (r2 != null)
      {
        result.addElement(r2);
      }
    }
  }

  /**
   * Interfaces at dstIface's level are skipped. Each other one is searched with preferred set when
   * it is more secure; a non-null bothWays skips the interfaces whose preferred value equals it,
   * so TRUE keeps only less secure ones. The destination pair is passed before the source pair.
   */
  public int collectInterfaceAccess(Interface dstIface, IpAddress srcAddr, SubnetMask ruleKey, IpAddress nodeDst, SubnetMask portKey, Vector result, Boolean bothWays)
  {
    int nin = result.size();
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      if (iface.isSameSecurityLevel(dstIface))
      {
        continue;
      }
      boolean preferred = iface.isMoreSecureThan(dstIface);
      if (bothWays != null && bothWays.booleanValue() == preferred)
      {
        continue;
      }
      iface.collectAccessRules(nodeDst, portKey, srcAddr, ruleKey, result, preferred);
    }
    return (result.size() - nin);
  }

  /**
   * Same filter as collectInterfaceAccess, but takes at most one rule per interface from
   * findAccessControlRule.
   */
  private void collectAccessRulesFor(Interface dstIface, IpAddress srcAddr, SubnetMask ruleKey, IpAddress nodeDst, SubnetMask portKey, Boolean bothWays, Vector result)
  {
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      if (iface.isSameSecurityLevel(dstIface))
      {
        continue;
      }
      boolean preferred = iface.isMoreSecureThan(dstIface);
      if (bothWays != null && bothWays.booleanValue() == preferred)
      {
        continue;
      }
      AccessControlRule r1 = iface.findAccessControlRule(nodeDst, portKey, srcAddr, ruleKey, preferred);
      if (r1 != null)
      {
        result.addElement(r1);
      }
    }
  }

  /**
   * -1 means no matching rule; any other value is the rule's own action.
   */
  public int getAccessAction(NetworkObjectNode srcRule, NetworkObjectNode dstRule)
  {
    AccessControlRule r = getAccessRule(srcRule, dstRule);
    if (r == null)
    {
      return -1;
    }
    return r.getAction();
  }

  /**
   * The search direction follows whether the source interface is more secure than the
   * destination's.
   */
  public AccessControlRule getAccessRule(NetworkObjectNode srcRule, NetworkObjectNode dstRule)
  {
    Interface sourceIface = srcRule.getOwner();
    boolean preferred = sourceIface.isMoreSecureThan(dstRule.getOwner());
    return sourceIface.findAccessControlRule(srcRule.getSourceAddress(), srcRule.getRuleKey(), dstRule
      .getSourceAddress(), dstRule.getRuleKey(), preferred);
  }

  /**
   * Adds, for each active interface, the names of its type-32 and type-64 ACLs and the ids of its
   * access-rule entries, then the service names from the static policy NAT list.
   */
  public void collectAclNames(Vector v)
  {
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];

      AccessControlList acl1 = iface.getAclByType(32, null);
      if (acl1 != null)
      {
        v.addElement(acl1.getName());
      }

      AccessControlList acl2 = iface.getAclByType(64, null);
      if (acl2 != null)
      {
        v.addElement(acl2.getName());
      }

      iface.getAccessRules().collectEntryIds(v);
    }

    getAclList().collectServiceNames(v);
  }

  /**
   * Object names are registered with, and checked against, the AclManager held in sshConfig.
   */
  public void registerObjectName(String objectName)
  {
    sshConfig.addName(objectName);
  }

  public boolean isObjectNameUsed(String objectName)
  {
    return sshConfig.hasName(objectName);
  }

  public String uniqueObjectName(String objectName)
  {
    return sshConfig.uniqueName(objectName);
  }

  public static String buildObjectName(String name, int policyValue)
  {
    return buildObjectNameWithSuffix(name, policyValue, null);
  }

  /**
   * Plain concatenation of name, the type name for policyValue, and the suffix when it is not
   * null.
   */
  public static String buildObjectNameWithSuffix(String name, int policyValue, String suffix)
  {
    return (name + AccessControlList.getTypeName(policyValue) + (suffix != null ? suffix : ""));
  }

  /**
   * First pool whose name equals poolName exactly; null when none does.
   */
  public AccessControlList getGlobalPoolByName(String poolName)
  {
    for (int i = 0; i < globalPools.size(); i++)
    {
      AccessControlList pool = (AccessControlList) globalPools.elementAt(i);
      if (pool.getName().equals(poolName))
      {
        return pool;
      }
    }
    return null;
  }

  public Vector getGlobalPoolsByType(String type)
  {
    Vector globalPoolsByType = new Vector();

    for (int i = 0; i < globalPools.size(); i++)
    {
      AccessControlList pool = (AccessControlList) globalPools.elementAt(i);
      // Callers pass an access-list name: the pools that list is applied through.
      if (type.equals(pool.getName()))
      {
        globalPoolsByType.addElement(pool);
      }
    }

    return globalPoolsByType;
  }

  /**
   * Takes a unique variant of the name from the AclManager, registers it, and attaches the pool to
   * this object both as parent and as listener.
   */
  public AccessControlList addGlobalPool(String name, int policyValue)
  {
    String objectName = uniqueObjectName(name);
    AccessControlList pool = new AccessControlList(this, objectName, policyValue);
    globalPools.addElement(pool);
    registerObjectName(pool.getName());
    pool.setParent2(this);
    pool.addChangeListener(this);
    return pool;
  }

  /**
   * Uses the name exactly as given, without asking for a unique variant.
   */
  public AccessControlList addGlobalPoolNoPrefix(String name, int policyValue)
  {
    AccessControlList pool = new AccessControlList(this, name, policyValue);
    globalPools.addElement(pool);
    registerObjectName(pool.getName());
    pool.setParent2(this);
    pool.addChangeListener(this);
    return pool;
  }

  public void removeGlobalPool(AccessControlList pool)
  {
    pool.setParent2(null);
    globalPools.removeElement(pool);
  }

  public AclManager getAccessControlConfig()
  {
    return sshConfig;
  }

  /**
   * Stores a clone, so later changes to newConfig do not reach this object, and flags the new copy
   * as modified.
   */
  public void setAccessControlConfig(AclManager newConfig)
  {
    sshConfig = (AclManager) newConfig.clone();
    sshConfig.propagateModified();
  }

  public MacExemptList getMacExemptRule()
  {
    return macExemptPool;
  }

  /**
   * Each call builds a new list under a fixed name, replacing any earlier one.
   */
  public MacExemptList getAaaMacExempt()
  {
    return createMacExempt("aaa_mac_exempt");
  }

  /**
   * The list is created with Integer.MIN_VALUE as its third argument and this object as its
   * listener; it replaces the one returned by getMacExemptRule.
   */
  public MacExemptList createMacExempt(String ruleName)
  {
    macExemptPool = new MacExemptList(this, ruleName, Integer.MIN_VALUE);
    macExemptPool.addChangeListener(this);
    return macExemptPool;
  }

  public FilterRuleList getFilterConfig()
  {
    return filterRules;
  }

  public void addFilterRule(FilterRule rule)
  {
    filterRules.addRule(rule);
  }

  /**
   * Accepts any Rule, where addFilterRule takes only a FilterRule.
   */
  public void addRuleToFilters(Rule rule)
  {
    filterRules.addRule(rule);
  }

  public void removeFilterRule(FilterRule rule)
  {
    filterRules.removeRule(rule);
  }

  public void replaceFilterRule(FilterRule rule, FilterRule replacement)
  {
    filterRules.replaceRule(rule, replacement);
  }

  public void updateFilterRule(FilterRule dstRule, FilterRule srcRule)
  {
    filterRules.swapRules(dstRule, srcRule);
  }

  public void removeFilterRuleNode(FilterRule rule)
  {
    filterRules.removeRule(rule);
  }

  public boolean hasPixFilterRules()
  {
    return filterRules.hasPixFilter();
  }

  /**
   * Debug print to standard output: per-interface trees and two ACLs, the two views of the name
   * registry read in pairs, the routing table, and the NAT pools of every used slot. The paired
   * enumerations must stay in step, since each name is printed with the next address.
   */
  public void dumpConfig()
  {
    System.out.println("======== Object Tree Per Interface ==========");
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      if (iface != null)
      {
        System.out.println(iface.toString());
        iface.routeHolder.printTree();
        if (iface.getAccessControlAcl(1) != null)
        {
          iface.getAccessControlAcl(1).dump();
        }
        if (iface.getAccessControlAcl(512) != null)
        {
          iface.getAccessControlAcl(512).dump();
        }
      }
    }
    Enumeration names = routeTableSupport.getNames();
    Enumeration addresses = routeTableSupport.getObjects();
    while (names.hasMoreElements())
    {
      IpAddress address = (IpAddress) addresses.nextElement();
      System.out.println((String) names.nextElement() + " " + address.toString());
    }
    System.out.println("------------------------------------------");
    Enumeration addressKeys = routeTableSupport.getObjectSet();
    Enumeration nameValues = routeTableSupport.getObjectNames();
    while (addressKeys.hasMoreElements())
    {
      IpAddress address = (IpAddress) addressKeys.nextElement();
      System.out.println(address.toString() + " " + (String) nameValues.nextElement());
    }
    System.out.println("-------- Routing Table -------------------");
    routingTable.scanEntries();
    System.out.println("------ Global Pool Per Interface ---------");
    for (int i = 0; i < interfaceCount; i++)
    {
      Interface iface = interfaces[i];
      if (iface != null)
      {
        System.out.println(iface.toString());
        Enumeration pools = iface.getNatConfig().valueEnumerator();
        while (pools.hasMoreElements())
        {
          PoolGroup pool = (PoolGroup) pools.nextElement();
          System.out.println("\tGlobal Pool " + pool.getIndex() + " " + pool);
        }
      }
    }
  }

  /**
   * A high of zero or less means there is no upper bound: isInRange(500, 1, 0) is true, and
   * isInRange(5, 1, 4) is false.
   */
  public static boolean isInRange(int value, int low, int high)
  {
    if (high > 0)
    {
      if (value < low || value > high)
      {
        return false;
      }
    }
    else if (value < low)
    {
      return false;
    }
    return true;
  }

  public boolean isConfigUnsaved()
  {
    return configUnsaved;
  }

  public void setConfigUnsaved(boolean configUnsaved)
  {
    this.configUnsaved = configUnsaved;
  }

  public String sendCommand(String command) throws InterruptedException
  {
    return sendCommand(command, getCommandLock());
  }

  public String sendCommand(String command, FirewallContextPaths lock) throws InterruptedException
  {
    return sendCommand(command, lock, false);
  }

  /**
   * Treats a reply containing "ERROR:" or "did not get a response from the" as a failure and
   * throws InterruptedException; otherwise the reply is returned.
   */
  public String sendCommand(String command, FirewallContextPaths lock, boolean flag) throws InterruptedException
  {
    String result = executeCommand(null, command, true, null, null, true, flag, lock);
    if (result.indexOf("ERROR:") < 0 && result.indexOf("did not get a response from the") < 0)
    {
      return result == null ? "" : result;
    }
    throw new InterruptedException();
  }

  public String sendCommands(Vector commands) throws InterruptedException
  {
    return sendCommands(commands, getCommandLock());
  }

  /**
   * Sends the list with an empty single command; only a missing response throws, so "ERROR:"
   * replies are returned to the caller.
   */
  public String sendCommands(Vector commands, FirewallContextPaths lock) throws InterruptedException
  {
    String result = executeCommand(null, "", true, null, commands, true, false, lock);
    if (result.indexOf("did not get a response from the") >= 0)
    {
      throw new InterruptedException();
    }
    return result == null ? "" : result;
  }

  public String executeCommand(String command)
  {
    return executeCommand(null, command, true, null, null, true, false, getCommandLock());
  }

  public String executeCommand(String command, boolean flag)
  {
    return executeCommand(null, command, flag, null, null, true, false, getCommandLock());
  }

  public String executeCommand(String command, boolean flag, FirewallContextPaths lock)
  {
    return executeCommand(null, command, flag, null, null, true, false, lock);
  }

  public String executeCommand(String command, boolean flag, String extra)
  {
    return executeCommand(null, command, flag, extra, null, true, false, getCommandLock());
  }

  public String executeCommand(String prefix, String command, boolean flag, String extra, Vector commands)
  {
    return executeCommand(prefix, command, flag, extra, commands, true, false, getCommandLock());
  }

  public String executeCommand(String prefix, String command, boolean flag, String extra, Vector commands, boolean flag2, boolean flag3)
  {
    return executeCommand(prefix, command, flag, extra, commands, flag2, flag3, getCommandLock());
  }

  /**
   * A command beginning with "write mem" (case-sensitive) marks the configuration saved; any other
   * command not matching a read-only prefix marks it unsaved. The command then goes to
   * CliCommand.execute with all arguments unchanged.
   */
  public String executeCommand(String prefix, String command, boolean flag, String extra, Vector commands, boolean flag2, boolean flag3, FirewallContextPaths lock)
  {
    if (command.startsWith("write mem"))
    {
      configUnsaved = false;
    }
    else if (isConfigChangingCommand(command))
    {
      configUnsaved = true;
    }
    return CliCommand.execute(prefix, command, flag, extra, commands, flag2, flag3, lock);
  }

  /**
   * Goes straight to CliCommand.executeExec, so the unsaved flag is not touched.
   */
  public String executeCommandList(String command, boolean flag, Vector commands)
  {
    return CliCommand.executeExec(command, flag, commands);
  }

  /**
   * Both sides are trimmed and upper-cased before the prefix test, so "wr " matches any command
   * starting with "wr" and "sh" matches "show run". Only commands matching no prefix count as
   * changes.
   */
  public boolean isConfigChangingCommand(String command)
  {
    for (int i = 0; i < readOnlyCommandPrefixes.length; i++)
    {
      if (command.trim().toUpperCase().startsWith(readOnlyCommandPrefixes[i].trim().toUpperCase()))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Needs feature 40 and the CLI context flag.
   */
  public boolean supportsManualCommit()
  {
    return supportsFeature(40) && CliContext.isFlagSet();
  }

  /**
   * Appends the access commands for every active interface, the MAC exempt list, the AAA lists
   * (the new style when isAaaConfigured, otherwise the older per-type holders) and the filter
   * rules. Returns how many nodes were added.
   */
  public int generateAccessCommands(Vector v)
  {
    int size = v.size();
    Vector deferred = new Vector();
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      AccessControlList acl1 = iface.getAccessControlAcl(1);
      if (acl1 != null)
      {
        // Each ACL writes its main commands to v and hands its trailing ones to the deferred list,
        // which is appended only after the commit markers, so those nodes stay outside the
        // manual-commit bracket.
        acl1.buildCommand(deferred, acl1.buildCommands(v));
      }
      AccessControlList acl2 = iface.getAccessControlAcl(512);
      if (acl2 != null)
      {
        acl2.buildCommand(deferred, acl2.buildCommands(v));
      }
      AccessControlList acl3 = iface.getAclSlot(1);
      if (acl3 != null)
      {
        acl3.buildCommand(deferred, acl3.buildCommands(v));
      }
      AccessControlList acl4 = iface.getAclSlot(512);
      if (acl4 != null)
      {
        acl4.buildCommand(deferred, acl4.buildCommands(v));
      }
    }
    if (macExemptPool != null)
    {
      macExemptPool.buildCommands(v);
    }
    if (isAaaConfigured())
    {
      int[] types = {4, 8, 16};
      for (int i = 0; i < activeInterfaces.length; i++)
      {
        Interface iface = activeInterfaces[i];
        for (int j = 0; j < types.length; j++)
        {
          Vector lists = iface.getAaaAcls(types[j]);
          if (lists != null)
          {
            for (int k = 0; k < lists.size(); k++)
            {
              AccessControlList acl = (AccessControlList) lists.elementAt(k);
              acl.buildCommand(deferred, acl.buildCommands(v));
            }
          }
        }
      }
    }
    else
    {
      int[] types = {1, 2, 0};
      for (int i = 0; i < activeInterfaces.length; i++)
      {
        Interface iface = activeInterfaces[i];
        for (int j = 0; j < types.length; j++)
        {
          AAAHolder rules = iface.getAaaConfig(types[j]);
          if (rules != null)
          {
            rules.buildCommands(v);
          }
        }
      }
    }
    filterRules.buildCommands(v);
    if (supportsManualCommit())
    {
      addCommitMarkers(v, size);
    }
    FirewallUtils.addAllRules(v, deferred, false);
    // "clear xlate" is added only when the preference is set and this call added something.
    if (UserPreferences.getBoolean("issue_clear_xlate") && v.size() - size > 0)
    {
      v.addElement(new CommandNode("clear xlate", OutputFilter.DEFAULT_MESSAGE_FILTER, null));
    }
    return v.size() - size;
  }

  /**
   * When entries were added after start, the manual-commit line is inserted at start and the
   * commit and auto-commit lines are appended. With start 3 and size 5 the list grows to 8 and 5
   * is returned.
   */
  public static int addCommitMarkers(Vector v, int start)
  {
    if (v.size() - start > 0)
    {
      v.insertElementAt(new CommandNode("access-list mode manual-commit", OutputFilter.DEFAULT_MESSAGE_FILTER, null), start);
      v.addElement(new CommandNode("access-list commit", OutputFilter.DEFAULT_MESSAGE_FILTER, null));
      v.addElement(new CommandNode("access-list mode auto-commit", OutputFilter.DEFAULT_MESSAGE_FILTER, null));
    }
    return v.size() - start;
  }

  /**
   * Per interface, pending route table commands come first, then the type-32 and type-64 ACLs. The
   * commit bracket is inlined as in addCommitMarkers, and the deferred and AAA rule commands
   * follow it.
   */
  public int generateNatCommands(Vector v)
  {
    int size = v.size();
    Vector deferred = new Vector();
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface iface = activeInterfaces[i];
      iface.getRouteTable().collectPendingCommands(v);
      AccessControlList acl1 = iface.getAclByType(32, null);
      if (acl1 != null)
      {
        acl1.buildCommand(deferred, acl1.buildCommands(v));
      }
      AccessControlList acl2 = iface.getAclByType(64, null);
      if (acl2 != null)
      {
        acl2.buildCommand(deferred, acl2.buildCommands(v));
      }
    }
    if (supportsManualCommit() && v.size() - size > 0)
    {
      v.insertElementAt(new CommandNode("access-list mode manual-commit", OutputFilter.DEFAULT_MESSAGE_FILTER, null), size);
      v.addElement(new CommandNode("access-list commit", OutputFilter.DEFAULT_MESSAGE_FILTER, null));
      v.addElement(new CommandNode("access-list mode auto-commit", OutputFilter.DEFAULT_MESSAGE_FILTER, null));
    }
    FirewallUtils.addAllRules(v, deferred, false);
    aaaRules.generateCommands(v);
    return v.size() - size;
  }

  /**
   * Each active interface's route holder appends its changes; returns the count added.
   */
  public int generateStaticRouteCommands(Vector v)
  {
    int size = v.size();
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      activeInterfaces[i].routeHolder.applyChanges(v);
    }
    return v.size() - size;
  }

  public int generateGroupCommands(Vector v)
  {
    return natRuleSet.collectChanges(v);
  }

  public int generateGroupChangeCommands(Vector v)
  {
    return natRuleSet.collectInterfaceEntries(savedConfig, v);
  }

  /**
   * Puts the given SunrpcServer entries into the SUNRPC server table, each replacing the entry
   * with the same key.
   */
  public void updateServices(Vector services)
  {
    for (int i = 0; i < services.size(); i++)
    {
      getReferences().getClock().addEntry((SunrpcServer) services.elementAt(i));
    }
  }

  /**
   * The same listener can be added twice and is then notified twice.
   */
  public void addChangeListener(RuleChangeListener c)
  {
    if (changeListeners == null)
    {
      changeListeners = new Vector();
    }
    changeListeners.addElement(c);
  }

  public void removeChangeListener(RuleChangeListener c)
  {
    if (changeListeners == null)
    {
      return;
    }
    changeListeners.removeElement(c);
  }

  /**
   * Type 0 calls onRuleAdded, 1 onRuleRemoved and 2 onRuleUpdated; other values notify no one.
   */
  public void notifyChangeListeners(RuleNode r, int listenerType)
  {
    if (changeListeners == null)
    {
      return;
    }
    Enumeration i = changeListeners.elements();
    while (i.hasMoreElements())
    {
      RuleChangeListener l = (RuleChangeListener) i.nextElement();
      switch (listenerType)
      {
        case 0:
          l.onRuleAdded(r);
          break;
        case 1:
          l.onRuleRemoved(r);
          break;
        case 2:
          l.onRuleUpdated(r);
          break;
        default:
          break;
      }
    }
  }

  public void onRuleAdded(RuleNode r)
  {
    notifyChangeListeners(r, 0);
  }

  /**
   * After notifying, the NAT option (null for a non-NAT rule) is removed from the source and
   * destination nodes when they are NetworkObjectNodes.
   */
  public void onRuleRemoved(RuleNode r)
  {
    notifyChangeListeners(r, 1);
    Rule rule = r.getRule();

    AddressTranslation natOption = null;
    if (rule instanceof NATRule)
    {
      natOption = ((NATRule) rule).getNATOption();
    }

    Object src = rule.getSrcObj();
    if (src instanceof NetworkObjectNode)
    {
      ((NetworkObjectNode) src).deleteTranslation(natOption);
    }
    Object dst = rule.getDstObj();
    if (dst instanceof NetworkObjectNode)
    {
      ((NetworkObjectNode) dst).deleteTranslation(natOption);
    }
  }

  public void onRuleUpdated(RuleNode r)
  {
    notifyChangeListeners(r, 2);
  }

  /**
   * Walks the whole backing array, so null capacity slots are skipped; interfaces at the same
   * level as iface are left out.
   */
  public void applyPoolToInterfaces(PoolGroup pool, Interface iface)
  {
    for (int i = 0; i < interfaces.length; i++)
    {
      Interface intf = interfaces[i];
      if (intf != null && !intf.isSameSecurityLevel(iface))
      {
        intf.getRouteTable().applyRuleUpdate(pool, iface);
      }
    }
  }

  /**
   * Leaves out interfaces with the same name as iface, where the method above leaves out those at
   * the same level.
   */
  public void applyPoolFromInterfaces(PoolGroup pool, Interface iface)
  {
    for (int i = 0; i < interfaces.length; i++)
    {
      Interface intf = interfaces[i];
      if (intf != null && !intf.isSameNameAs(iface))
      {
        intf.getRouteTable().clearRuleNat(pool, iface);
      }
    }
  }

  public LicenseInfo getRuleHolder()
  {
    return ruleHolder;
  }

  public GroupResolver getGroupResolver()
  {
    return natRuleSet;
  }

  /**
   * Fills the platform, model and version fields from the device's version output, then adds the
   * default NAT settings to the remote-access section.
   */
  public String readVersion()
    throws CommandException
  {
    FirewallUtils.parseShowVersion(this, CliContext.getApplet());
    deviceConfig.getNatConfig().addDefaults();
    return versionString;
  }

  public int getPlatformType()
  {
    return platformType;
  }

  public String getPlatformName()
  {
    switch (platformType)
    {
      case PLATFORM_PIX:
        return "PIX";
      case PLATFORM_FWSM:
        return "FWSM";
      case PLATFORM_ASA:
        return "ASA";
      default:
        return "Undefined";
    }
  }

  public String getModelName()
  {
    return modelName;
  }

  public int getModelNumber()
  {
    return modelNumber;
  }

  public int getModelFeatureLevel()
  {
    return modelFeatureLevel;
  }

  /**
   * True on PLATFORM_PIX, and on PLATFORM_ASA when the model name ends in 'E'.
   */
  public boolean isPixLike()
  {
    return platformType == PLATFORM_PIX ||
           (platformType == PLATFORM_ASA &&
            modelName.charAt(modelName.length() - 1) == 'E');
  }

  public String getFullVersion()
  {
    return fullVersion;
  }

  public String getRawVersion()
  {
    return rawVersion;
  }

  /**
   * Text before the first '(': "7.2(3)5" gives "7.2". Throws when fullVersion has no '('.
   */
  public String getVersionNumberText()
  {
    return fullVersion.substring(0, fullVersion.indexOf('('));
  }

  /**
   * Failures of any kind, null fullVersion included, give 0.0.
   */
  public float getVersionNumber()
  {
    float version = 0.0f;
    try
    {
      version = Float.valueOf(getVersionNumberText());
    }
    catch (Exception e)
    {
    }
    return version;
  }

  /**
   * Digits between the parentheses, so "7.2(3)5" gives 3; a failure gives 0.
   */
  public int getVersionMinor()
  {
    try
    {
      return Integer.parseInt(fullVersion.substring(
        fullVersion.indexOf('(') + 1, fullVersion.indexOf(')')));
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  /**
   * Digits after ')', so "7.2(3)5" gives 5; "7.2(3)" gives an empty string, which fails to parse
   * and returns 0.
   */
  public int getVersionPatch()
  {
    try
    {
      return Integer.parseInt(fullVersion.substring(
        fullVersion.indexOf(')') + 1, fullVersion.length()));
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  /**
   * A null rawVersion returns null, and text without '(' is returned whole.
   */
  public String getRawVersionNumberText()
  {
    int idx = -1;
    if (rawVersion != null)
    {
      idx = rawVersion.indexOf('(');
    }
    if (idx != -1)
    {
      return rawVersion.substring(0, idx);
    }
    return rawVersion;
  }

  public float getRawVersionNumber()
  {
    float version = 0.0f;
    try
    {
      version = Float.valueOf(getRawVersionNumberText());
    }
    catch (Exception e)
    {
    }
    return version;
  }

  /**
   * Maps a feature number to true or false from platform, model level, run mode, context mode and
   * device version. Unknown numbers are logged and report false.
   */
  public boolean supportsFeature(int feature)
  {
    switch (feature)
    {
      case 0:
        // Needs run mode 1, routed mode and a model level other than MODEL_KIND_B and
        // MODEL_KIND_C.
        return isRunModeOne() && isRoutedMode() && modelFeatureLevel != MODEL_KIND_B
          && modelFeatureLevel != MODEL_KIND_C;

      case 1:
        return platformType == PLATFORM_PIX && modelNumber >= MODEL_KIND_A
          || platformType == PLATFORM_ASA;

      case 2:
        return true;

      case 3:
        return false;

      case 4:
        return false;

      case 5:
        return true;

      case 6:
        return false;

      case 7:
      case 9:
      case 10:
      case 14:
      case 16:
      case 17:
      case 19:
        return platformType == PLATFORM_PIX || platformType == PLATFORM_ASA;

      case 8:
        return true;

      case 11:
      case 12:
        return true;

      case 15:
        return isRunModeOne() && isRoutedMode()
          && (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA);

      case 18:
        return true;

      case 20:
        return platformType == PLATFORM_PIX || platformType == PLATFORM_ASA;

      case 21:
        return false;

      case 22:
        return true;

      case 23:
        return true;

      case 24:
        return true;

      case 25:
      case 26:
      case 27:
      case 28:
        return platformType == PLATFORM_PIX || platformType == PLATFORM_ASA;

      case 29:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 41:
        return platformType == PLATFORM_PIX || platformType == PLATFORM_ASA;

      case 30:
      case 31:
      case 40:
        return false;

      case 42:
      case 43:
        return true;

      case 44:
        return false;

      case 45:
        return isRunModeOne() && isRoutedMode() && platformType == PLATFORM_ASA;

      case 46:
        // Level codes from the shared counter: any PIX model qualifies (levels start at
        // MODEL_KIND_A, 0), and an ASA model needs FEATURE_LEVEL_B (5), i.e. model 5520 or above.
        return platformType == PLATFORM_PIX && modelFeatureLevel >= MODEL_KIND_A
          || platformType == PLATFORM_ASA && modelFeatureLevel >= FEATURE_LEVEL_B;

      case 47:
        return platformType == PLATFORM_ASA;

      case 48:
        return true;

      case 49:
        return platformType == PLATFORM_PIX && modelFeatureLevel >= MODEL_KIND_A
          || platformType == PLATFORM_ASA;

      case 50:
        return platformType == PLATFORM_PIX && modelFeatureLevel >= MODEL_KIND_A
          || platformType == PLATFORM_ASA && modelFeatureLevel >= FEATURE_LEVEL_B;

      case 51:
        return platformType == PLATFORM_PIX && modelFeatureLevel >= MODEL_KIND_A
          || platformType == PLATFORM_ASA;

      case 52:
        return platformType == PLATFORM_PIX && modelFeatureLevel >= MODEL_KIND_A
          || platformType == PLATFORM_ASA;

      case 53:
        return platformType == PLATFORM_PIX && modelFeatureLevel >= MODEL_KIND_A
          || platformType == PLATFORM_ASA;

      case 54:
        return platformType == PLATFORM_ASA && modelFeatureLevel >= FEATURE_LEVEL_B;

      case 55:
        // FWSM platform at version 2.3 or later.
        return platformType == PLATFORM_FWSM && getVersionNumber() >= 2.3f;

      case 56:
      case 57:
      case 59:
      case 60:
      case 69:
      case 70:
        // The version test passes at 7.1 or later, or at any version whose number in parentheses
        // is 3 or more: 7.0 with 3 passes, 7.0 with 2 fails.
        return (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 3);

      case 58:
        return platformType == PLATFORM_FWSM || (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 3);

      case 61:
        // Feature 15 (single-context routed mode on the two platforms) plus a version of 7.1, or a
        // number in parentheses of 2 or more.
        return supportsFeature(15)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 2);

      case 62:
        return (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 3);

      case 63:
        return (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 2);

      case 64:
        return (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 3);

      case 65:
        return (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && isRunModeOne() && isRoutedMode()
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 3);

      case 66:
        return getVersionNumber() >= 7.2f;

      case 67:
        // Same test as feature 45, single-context routed mode on PLATFORM_ASA.
        return supportsFeature(45);

      case 68:
        return (platformType == PLATFORM_PIX || platformType == PLATFORM_ASA)
          && (getVersionNumber() >= 7.1f || getVersionMinor() >= 3);

      default:
        CliContext.logDebugLine("Internal: Unknown feature: " + feature);
        return false;
    }
  }

  /**
   * Same answer as supportsFeature.
   */
  public boolean supportsFeatureId(int feature)
  {
    return supportsFeature(feature);
  }

  /**
   * The WebVPN image family (SSL VPN, SVC client, Secure Desktop, APCF): single-context routed
   * ASA, the device condition of feature 45 and of the window's Secure Desktop page.
   */
  public boolean isCsdSupported()
  {
    return supportsFeature(45);
  }

  public boolean isSvcSupported()
  {
    return supportsFeature(45);
  }

  public boolean supportsApcf()
  {
    return supportsFeature(45);
  }

  public boolean hasSslVpn()
  {
    return supportsFeature(45);
  }

  public boolean hasSvc()
  {
    return supportsFeature(45);
  }

  public boolean hasCsd()
  {
    return supportsFeature(45);
  }

  /** The licence data read from 'show version' (getRuleHolder) reports the device licensed. */
  public boolean isLicensed()
  {
    return getRuleHolder().isLicensed();
  }

  public boolean isPixPlatform()
  {
    return platformType == PLATFORM_PIX;
  }

  public boolean isFwsmPlatform()
  {
    return platformType == PLATFORM_FWSM;
  }

  public boolean isAsaPlatform()
  {
    return platformType == PLATFORM_ASA;
  }

  /**
   * Queries the device only while no platform is cached; detectVersion returns its cached text
   * without querying, so a version line without a platform marker leaves 0 here.
   */
  public static int getDetectedPlatform()
  {
    if (detectedPlatform == 0)
    {
      detectVersion();
    }
    return detectedPlatform;
  }

  /**
   * These three read the cache only and never start detection.
   */
  public static boolean isDetectedPix()
  {
    return detectedPlatform == 1;
  }

  public static boolean isDetectedFwsm()
  {
    return detectedPlatform == 2;
  }

  public static boolean isDetectedAsa()
  {
    return detectedPlatform == 3;
  }

  /**
   * Runs "show version" once and caches the result for all instances. The first line containing
   * "Version" decides: a platform marker in it sets detectedPlatform, and the text after "Version
   * " up to the next space becomes the cached version. A CommandException is ignored and returns
   * whatever is cached, possibly null.
   */
  public static String detectVersion()
  {
    if (cachedVersion != null)
    {
      return cachedVersion;
    }
    try
    {
      String resultTxt = FirewallUtils.fetchShowVersion(CliContext.getApplet());
      StringTokenizer str = new StringTokenizer(resultTxt, "\n");
      while (str.hasMoreTokens())
      {
        String line = str.nextToken();
        if (line == null)
        {
          break;
        }
        String tag = "Version";
        int tagIndex = line.indexOf(tag);
        if (tagIndex < 0)
        {
          continue;
        }
        if (line.indexOf("PIX") >= 0)
        {
          detectedPlatform = 1;
        }
        else if (line.indexOf("FWSM") >= 0)
        {
          detectedPlatform = 2;
        }
        else if (line.indexOf("Adaptive Security Appliance") >= 0)
        {
          detectedPlatform = 3;
        }
        // The +1 skips the single character after the tag; "Version 7.2(3) x" yields "7.2(3)".
        String rest = line.substring(tagIndex + tag.length() + 1, line.length());
        int spaceIndex = rest.indexOf(" ");
        if (spaceIndex >= 0)
        {
          cachedVersion = rest.substring(0, spaceIndex);
        }
        else
        {
          cachedVersion = rest;
        }
        return cachedVersion;
      }
    }
    catch (CommandException ce)
    {
    }
    return cachedVersion;
  }

  /**
   * Loads the current privilege first so the level read below is up to date. Devices other than
   * FWSM below version 6.2 get the write-term path; without authorization the context path;
   * otherwise privilege 5 gets the show-running-config path, 15 the context path and any other
   * level null.
   */
  public String getCommandLockOwner()
  {
    CliContext.loadCurrentPrivilege();

    if (platformType != PLATFORM_FWSM && !(getVersionNumber() >= 6.2f))
    {
      return configLock.getWriteTermPath();
    }
    if (!CliContext.isAuthzEnabled())
    {
      return configLock.getContextPath();
    }
    switch (CliContext.getPrivilegeLevel())
    {
      case 5:
        return configLock.getShowRunningConfigPath();
      case 15:
        return configLock.getContextPath();
      default:
        return null;
    }
  }

  /**
   * Maps a model number to its kind by exact lookup in the parallel tables. An unknown number is
   * logged and mapped to the largest table entry below the modelNumber field, so setModelFromName
   * assigns that field before calling; 520 maps like 515, 600 like 535, and a number below them
   * all takes index 0. FWSM always maps to MODEL_KIND_FWSM and other platforms give -1.
   */
  protected int mapModelKind(int platformType, int modelNumber)
  {
    int index = -1;
    switch (platformType)
    {
      case PLATFORM_PIX:
        for (int i = 0; i < pixModelNumbers.length; i++)
        {
          if (modelNumber == pixModelNumbers[i])
          {
            index = i;
            break;
          }
        }
        if (index == -1)
        {
          System.err.println("Internal: Unknown model number: " + modelNumber);
          for (int i = pixModelNumbers.length - 1; i >= 0; i--)
          {
            if (this.modelNumber > pixModelNumbers[i])
            {
              index = i;
              break;
            }
          }
          if (index == -1)
          {
            index = 0;
          }
        }
        return pixModelKinds[index];

      case PLATFORM_FWSM:
        return MODEL_KIND_FWSM;

      case PLATFORM_ASA:
        for (int i = 0; i < asaModelNumbers.length; i++)
        {
          if (modelNumber == asaModelNumbers[i])
          {
            index = i;
            break;
          }
        }
        if (index == -1)
        {
          System.err.println("Internal: Unknown model number: " + modelNumber);
          for (int i = asaModelNumbers.length - 1; i >= 0; i--)
          {
            if (this.modelNumber > asaModelNumbers[i])
            {
              index = i;
              break;
            }
          }
          if (index == -1)
          {
            index = 0;
          }
        }
        return asaModelKinds[index];

      default:
        return -1;
    }
  }

  /**
   * Sets platform, display name (dashes become spaces), model number and feature level from a
   * model string, then updates the SSL priority. For "PIX-525" the number comes from characters 4
   * to 6; "ASA5520" reads characters 3 to 6 and a dash at index 3 shifts that to 4 to 7. A string
   * matching no platform only logs, leaving the earlier fields as they were.
   */
  public void setModelFromName(String model)
  {
    if (model.startsWith("PIX"))
    {
      platformType = PLATFORM_PIX;
      modelName = model.replace('-', ' ');
      if (model.startsWith("PIX-"))
      {
        try
        {
          modelNumber = Integer.parseInt(model.substring(4, 7));
        }
        catch (Exception ex)
        {
          modelNumber = 0;
          System.err.println("Unknown model: " + model);
        }
        modelFeatureLevel = mapModelKind(PLATFORM_PIX, modelNumber);
      }
      else
      {
        modelNumber = 0;
        System.err.println("Unknown model: " + model);
      }
    }
    else if (model.equals("WS-SVC-FWM-1"))
    {
      platformType = PLATFORM_FWSM;
      modelName = model.replace('-', ' ');
      modelFeatureLevel = MODEL_KIND_FWSM;
      try
      {
        // The digit after "WS-SVC-FWM-", so this model string always gives model number 1.
        modelNumber = Integer.parseInt(model.substring(11, 12));
      }
      catch (Exception ex)
      {
        modelNumber = 0;
        System.err.println("Unknown model: " + model);
      }
    }
    else if (model.startsWith("ASA"))
    {
      platformType = PLATFORM_ASA;
      if (model.indexOf('-', 0) > 0)
      {
        modelName = model.replace('-', ' ');
      }
      else
      {
        modelName = model;
      }
      if (model.startsWith("ASA"))
      {
        try
        {
          if (model.indexOf('-', 0) == 3)
          {
            modelNumber = Integer.parseInt(model.substring(4, 8));
          }
          else
          {
            modelNumber = Integer.parseInt(model.substring(3, 7));
          }
        }
        catch (Exception ex)
        {
          modelNumber = 0;
          System.err.println("Unknown model: " + model);
        }
        modelFeatureLevel = mapModelKind(PLATFORM_ASA, modelNumber);
      }
      else
      {
        modelNumber = 0;
        System.err.println("Unknown model: " + model);
      }
    }
    else
    {
      System.err.println("Unknown model: " + model);
    }
    updateSslModelLevel();
  }

  /**
   * Passes the model feature level to the SSL settings of the remote-access section when both
   * exist.
   */
  protected void updateSslModelLevel()
  {
    if (deviceConfig != null && deviceConfig.getSslConfig() != null)
    {
      deviceConfig.getSslConfig().updatePriority(modelFeatureLevel);
    }
  }

  public void setMemoryBase(String memoryBase)
  {
    this.memoryBase = memoryBase;
  }

  public void setMemoryExtra(String memoryExtra)
  {
    this.memoryExtra = memoryExtra;
  }

  /**
   * Drops the last two characters of each value and adds the numbers: "256MB" with "128MB" gives
   * "384 MB". With no extra memory the base is returned as is, or an empty string when the base is
   * two characters or shorter.
   */
  public String getTotalMemory()
  {
    if (memoryExtra.length() == 0)
    {
      if (memoryBase.length() > 2)
      {
        return memoryBase.substring(0, memoryBase.length() - 2) + " MB";
      }
      return "";
    }
    int totalmem = Integer.parseInt(memoryBase.substring(0, memoryBase.length() - 2))
      + Integer.parseInt(memoryExtra.substring(0, memoryExtra.length() - 2));
    return String.valueOf(totalmem) + " MB";
  }

  /**
   * Strips the three-character " MB" suffix; an empty or non-numeric result returns -1.
   */
  public int getTotalMemoryMb()
  {
    int mem = -1;
    try
    {
      String smem = getTotalMemory();
      mem = Integer.parseInt(smem.substring(0, smem.length() - 3));
      return mem;
    }
    catch (NumberFormatException | StringIndexOutOfBoundsException nfe)
    {
      return mem;
    }
  }

  public int getLicenseUserCount()
  {
    return licenseUserCount;
  }

  public void setLicenseUserCount(int licenseUserCount)
  {
    this.licenseUserCount = licenseUserCount;
  }

  /**
   * Licence bands: more than 64 users is unlimited, 17 to 64 is medium, and 16 or fewer is small.
   */
  public boolean isLicenseUnlimited()
  {
    return licenseUserCount > 64;
  }

  public boolean isLicenseMedium()
  {
    return licenseUserCount > 16 && !isLicenseUnlimited();
  }

  public boolean isLicenseSmall()
  {
    return licenseUserCount <= 16;
  }

  /**
   * A positive explicit limit wins; otherwise the band decides, e.g. 50 licensed users give 1024
   * and 10 give 256.
   */
  public int getConnectionLimit()
  {
    if (connectionLimit > 0)
    {
      return connectionLimit;
    }
    if (isLicenseUnlimited())
    {
      return BUFFER_SIZE_LARGE;
    }
    if (isLicenseMedium())
    {
      return BUFFER_SIZE_MEDIUM;
    }
    return BUFFER_SIZE_SMALL;
  }

  public void setConnectionLimit(int connectionLimit)
  {
    this.connectionLimit = connectionLimit;
  }

  public int getAlertInterval()
  {
    return alertInterval;
  }

  public void setAlertInterval(int alertInterval)
  {
    this.alertInterval = alertInterval;
  }

  /**
   * Needs a standby copy and throws IllegalArgumentException without one. Values are compared as
   * text, and the {0} placeholder takes the current value; because the limit falls back to the
   * licence band, a licence change alone can produce a command.
   */
  public int generateDenyFlowCommands(Vector v)
  {
    if (savedConfig == null)
    {
      throw new IllegalArgumentException();
    }
    int size = v.size();
    compareStringsDefaultMsg(v, String.valueOf(savedConfig.getConnectionLimit()), String.valueOf(getConnectionLimit()), "access-list deny-flow-max {0}");
    compareStringsDefaultMsg(v, String.valueOf(savedConfig.getAlertInterval()), String.valueOf(getAlertInterval()), "access-list alert-interval {0}");
    return v.size() - size;
  }

  /**
   * Diffs the accounting options against the standby copy; throws without one.
   */
  public void collectPoolCommands(Vector v)
  {
    if (savedConfig == null)
    {
      throw new IllegalArgumentException();
    }
    accountingConfig.diffAgainst(savedConfig.accountingConfig, v);
  }

  public void resetInterfaceFlags()
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      interfaces[i].resetAll();
    }
  }

  public boolean hasInterfaceChanges()
  {
    for (int i = 0; i < interfaceCount; i++)
    {
      if (interfaces[i].isChanged())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * True when any interface's nameIf is in the DNS domain-lookup set.
   */
  public boolean hasInterfaceInUse()
  {
    BoundedSet names = getReferences().getDnsConfig().getDomainLookup();
    for (int i = 0; i < interfaceCount; i++)
    {
      if (names.contains(interfaces[i].getNameIf()))
      {
        return true;
      }
    }
    return false;
  }

  public RemoteAccessConfig getDeviceConfig()
  {
    return deviceConfig;
  }

  public com.cisco.pdm.pdmdata.gtpmap.MgcpConfig getServiceConfig()
  {
    return serviceConfig;
  }

  /**
   * True while the application shows the system context of a multiple-context device; the
   * mode is tracked by AppContext.
   */
  public boolean isSystemContext()
  {
    return AppContext.isSystemContext();
  }

  /**
   * The NTP, SSL, AAA server, OSPF, SNMP and SSH sections these callers reach are held by the
   * SystemConfig of references.
   */
  public SystemConfig getFeatureConfig()
  {
    return getReferences();
  }

  public SystemConfig getConfigContext()
  {
    return getReferences();
  }

  public SystemConfig getConfigSet()
  {
    return getReferences();
  }

  public SystemConfig getDhcpModule()
  {
    return getReferences();
  }

  public SystemConfig getRoutingConfig()
  {
    return getReferences();
  }

  public com.cisco.pdm.pdmdata.gtpmap.MgcpConfig getMgcpConfig()
  {
    return serviceConfig;
  }

  /**
   * The ICMP access rules are held by the AccessListConfig of the references.
   */
  public com.cisco.pdm.pdmdata.config.AccessListConfig getIcmpConfig()
  {
    return getReferences().getAccessList();
  }

  /**
   * The tunnel groups, IP pools and VPN load balancing these callers reach are held by the
   * remote access section.
   */
  public RemoteAccessConfig getTunnelGroupConfig()
  {
    return deviceConfig;
  }

  public RemoteAccessConfig stripGroup()
  {
    return deviceConfig;
  }

  public RemoteAccessConfig getVpnSettings()
  {
    return deviceConfig;
  }

  /**
   * VPN load balancing runs only in single-context routed mode (the condition the VPN cluster
   * page also checks beside feature 54).
   */
  public boolean supportsLoadBalancing()
  {
    return isRunModeOne() && isRoutedMode();
  }

  /** Whether VPN load balancing is enabled in this configuration. */
  public boolean isLoadBalancingEnabled()
  {
    return getVpnSettings().getLoadBalancing().isEnabled();
  }

  public AaaOptions getAaaOptions()
  {
    return aaaOptions;
  }

  /**
   * Set by CommandSubmitter while a save to flash is pending after sent commands.
   */
  private boolean writeMemRunning = false;

  public boolean isWriteMemRunning()
  {
    return writeMemRunning;
  }

  public void setWriteMemRunning(boolean writeMemRunning)
  {
    this.writeMemRunning = writeMemRunning;
  }

  /**
   * Prefix lists are written in the "ip prefix-list" form; nothing in this tree sets it, so the
   * "prefix-list" form is used.
   */
  private boolean iosSyntax = false;

  public boolean isIosSyntax()
  {
    return iosSyntax;
  }

  /**
   * Read by OSPF: a shut-down router runs no OSPF process. Nothing in this tree sets it.
   */
  private boolean shutdown = false;

  public boolean isShutdown()
  {
    return shutdown;
  }

  /**
   * Devices with extended limits allow 16 AAA server groups (instead of 5) of 16 servers (instead
   * of 4). Nothing in this tree sets it.
   */
  private boolean extendedLimits = false;

  public boolean supportsExtendedLimits()
  {
    return extendedLimits;
  }

  public FirewallConfig getSelf()
  {
    return this;
  }

  public WebVpnConfig getWebVpnConfig()
  {
    return webVpnConfig;
  }

  public WebVpnConfig getWebVpn()
  {
    return webVpnConfig;
  }

  public WebVpnConfig getLoggingConfig()
  {
    return webVpnConfig;
  }

  public AccountingOptions getAccountingConfig()
  {
    return accountingConfig;
  }

  public boolean isStandbyCopy2()
  {
    return isStandbyCopy;
  }

  public FirewallConfig getFirewall()
  {
    return this;
  }

  /**
   * Asks seven sections and then every active interface to add usages of the named object to
   * results.
   */
  public void findObjectUsage(int type, String name, Vector results)
  {
    ObjectUsageFinder[] finders = {deviceConfig, getReferences(), aclTable, routeTable, sshConfig, trustpoints, serviceSettings};
    for (int i = 0; i < finders.length; i++)
    {
      finders[i].findObjectUsage(type, name, results);
    }
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      activeInterfaces[i].findObjectUsage(type, name, results);
    }
  }

  /**
   * Beyond the base comparison only the remote-access section, the MGCP section and the NamedCache
   * are compared.
   */
  public boolean equals(Object obj)
  {
    if (obj != null && obj instanceof FirewallConfig)
    {
      FirewallConfig ref = (FirewallConfig) obj;
      return super.equals(obj) && deviceConfig.equals(ref.deviceConfig) && serviceConfig.equals(ref.serviceConfig) && changeListener.equals(ref.changeListener);
    }
    return false;
  }

  /**
   * Deep copy used for the standby copy: each used interface slot and each section is cloned and
   * reparented to the copy, and the derived interface lists are rebuilt from the cloned
   * interfaces. Listener lists start empty, so the copy does not notify this object's listeners.
   * updateReferences runs last so links between sections point into the copy.
   */
  public Object clone()
  {
    try
    {
      FirewallConfig copy = (FirewallConfig) super.clone();
      copy.firewallId = ++instanceCounter;
      CliContext.logDebugLine("GC: cloned firewall ID: " + copy.firewallId);
      copy.interfaces = interfaces.clone();
      for (int i = 0; i < interfaceCount; i++)
      {
        copy.interfaces[i] = (Interface) interfaces[i].clone();
        copy.interfaces[i].setParent2(copy);
      }
      copy.routeTableSupport = (NameRegistry) routeTableSupport.clone();
      // Cloning keeps the length, which equals the named count, and the loop below overwrites
      // every slot with the copy's interfaces in slot order.
      copy.activeInterfaces = activeInterfaces.clone();
      int ii = 0;
      for (int k = 0; k < interfaceCount; k++)
      {
        if (copy.interfaces[k].getNameIf() != null && copy.interfaces[k].getNameIf().length() > 0)
        {
          copy.activeInterfaces[ii++] = copy.interfaces[k];
        }
      }

      // Built from admin-up interfaces in slot order, the order sortInterfaces last produced.
      copy.accessRuleList = new Vector();
      for (int k = 0; k < copy.interfaceCount; k++)
      {
        if (copy.interfaces[k].isAdminUp())
        {
          copy.accessRuleList.addElement(copy.interfaces[k]);
        }
      }

      copy.natRuleSet = (GroupResolver) natRuleSet.clone();
      copy.natRuleSet.setConfig(copy);
      copy.userRules = new Vector();
      int usize = userRules.size();
      for (int i = 0; i < usize; i++)
      {
        ServiceGroup rule = (ServiceGroup) ((ServiceGroup) userRules.elementAt(i)).clone();
        rule.setParent2(copy);
        copy.userRules.addElement(rule);
      }

      copy.serverRules = new Vector();
      usize = serverRules.size();
      for (int i = 0; i < usize; i++)
      {
        ProtocolGroup rule = (ProtocolGroup) ((ProtocolGroup) serverRules.elementAt(i)).clone();
        rule.setParent2(copy);
        copy.serverRules.addElement(rule);
      }

      copy.userNameRules = new Vector();
      usize = userNameRules.size();
      for (int i = 0; i < usize; i++)
      {
        NamedEntry rule = (NamedEntry) ((NamedEntry) userNameRules.elementAt(i)).clone();
        rule.setParent2(copy);
        copy.userNameRules.addElement(rule);
      }

      copy.globalPools = new Vector();
      usize = globalPools.size();
      for (int i = 0; i < usize; i++)
      {
        AccessControlList pool = (AccessControlList) ((AccessControlList) globalPools.elementAt(i)).clone();
        pool.setParent2(copy);
        copy.globalPools.addElement(pool.clone());
      }

      copy.attributeMap = (Hashtable) attributeMap.clone();
      copy.routeTable = (RuleContainer) routeTable.clone();
      copy.routeTable.setParent2(copy);
      copy.aclTable = (PolicyCollection) aclTable.clone();
      copy.aclTable.setParent2(copy);
      if (vpnConfig != null)
      {
        copy.vpnConfig = (ServicePolicyEntry) vpnConfig.clone();
        copy.vpnConfig.setParent2(copy);
      }
      copy.aaaRules = (AaaRuleList) aaaRules.clone();
      copy.aaaRules.setParent2(copy);
      copy.filterRules = (FilterRuleList) filterRules.clone();
      copy.filterRules.setParent2(copy);
      copy.mgmtConfig = (StaticNATRuleHolder) mgmtConfig.clone();
      copy.mgmtConfig.setParent2(copy);
      if (macExemptPool != null)
      {
        copy.macExemptPool = (MacExemptList) macExemptPool.clone();
        copy.macExemptPool.setParent2(copy);
      }

      copy.changeListeners = null;
      copy.policyVisitors = null;
      copy.modifiedListeners = null;
      copy.policyListeners = null;
      copy.nodeListeners = null;
      copy.timeoutConfig = (FoData) timeoutConfig.clone();
      copy.timeoutConfig.setParent2(copy);
      copy.bootSettings = (BootSettings) bootSettings.clone();
      copy.routingTable = (RuleRegistry) routingTable.clone();
      copy.routingTable.setParent2(copy);
      copy.objectCache = (HashCollection) objectCache.clone();
      copy.objectCache.setParent2(copy);
      copy.aclList = (StaticPolicyNatHolder) aclList.clone();
      copy.aclList.setParent2(copy);
      copy.ssConfig = (SsMonitor) ssConfig.clone();
      copy.ssConfig.setParent2(copy);
      copy.dnsConfig = (KeyPairStore) dnsConfig.clone();
      copy.dnsConfig.setParent2(copy);
      copy.trustpoints = (Trustpoint) trustpoints.clone();
      copy.trustpoints.setParent2(copy);
      copy.deviceConfig = (RemoteAccessConfig) deviceConfig.clone();
      copy.deviceConfig.setParent2(copy);
      copy.serviceConfig = (com.cisco.pdm.pdmdata.gtpmap.MgcpConfig) serviceConfig.clone();
      copy.serviceConfig.setParent2(copy);
      copy.webVpnConfig = (WebVpnConfig) webVpnConfig.clone();
      copy.webVpnConfig.setParent2(copy);
      copy.aaaOptions = (AaaOptions) aaaOptions.clone();
      copy.aaaOptions.setParent2(copy);
      copy.accountingConfig = (AccountingOptions) accountingConfig.clone();
      copy.accountingConfig.setParent2(copy);
      copy.sshConfig = (AclManager) sshConfig.clone();
      copy.sshConfig.setParent2(copy);
      copy.poolConfig = (MulticastRouting) poolConfig.clone();
      copy.poolConfig.setParent2(copy);
      copy.serviceSettings = (ServiceSettings) serviceSettings.clone();
      copy.serviceSettings.setParent2(copy);
      copy.changeListener = (NamedCache) changeListener.clone();
      copy.changeListener.setParent2(copy);
      copy.updateReferences();
      return copy;
    }
    catch (Throwable t)
    {
      // rethrow passes the original Throwable on unchanged, checked exceptions included, without
      // declaring them.
      throw rethrow(t);
    }
  }

  /**
   * Resolves cross-references after cloning or loading; the base class goes first, then
   * interfaces, the rule lists, and each section.
   */
  public void updateReferences()
  {
    super.updateReferences();
    for (int i = 0; i < interfaceCount; i++)
    {
      interfaces[i].updateReferences();
    }
    int sz = userRules.size();
    for (int i = 0; i < sz; i++)
    {
      ((ServiceGroup) userRules.elementAt(i)).updateReferences();
    }
    sz = serverRules.size();
    for (int i = 0; i < sz; i++)
    {
      ((ProtocolGroup) serverRules.elementAt(i)).updateReferences();
    }
    sz = userNameRules.size();
    for (int i = 0; i < sz; i++)
    {
      ((NamedEntry) userNameRules.elementAt(i)).updateReferences();
    }
    sz = globalPools.size();
    for (int i = 0; i < sz; i++)
    {
      ((AccessControlList) globalPools.elementAt(i)).updateReferences();
    }
    routeTable.updateReferences();
    aclTable.updateReferences();
    if (vpnConfig != null)
    {
      vpnConfig.updateReferences();
    }
    aaaRules.updateReferences();
    filterRules.updateReferences();
    mgmtConfig.updateReferences();
    if (macExemptPool != null)
    {
      macExemptPool.updateReferences();
    }
    timeoutConfig.updateReferences();
    routingTable.updateReferences();
    objectCache.updateReferences();
    aclList.updateReferences();
    ssConfig.updateReferences();
    dnsConfig.updateReferences();
    trustpoints.updateReferences();
    deviceConfig.updateReferences();
    poolConfig.updateReferences();
    serviceSettings.updateReferences();
    serviceConfig.updateReferences();
    sshConfig.updateReferences();
    changeListener.updateReferences();
  }

  /**
   * Clears modified flags on this object, its interfaces, global pools and sections, so later
   * diffs start from a clean state.
   */
  public void resetModified()
  {
    super.resetModified();
    for (int i = 0; i < interfaceCount; i++)
    {
      interfaces[i].resetModified();
    }
    int sz = globalPools.size();
    for (int i = 0; i < sz; i++)
    {
      ((AccessControlList) globalPools.elementAt(i)).resetModified();
    }
    routeTable.resetModified();
    aclTable.resetModified();
    if (vpnConfig != null)
    {
      vpnConfig.resetModified();
    }
    timeoutConfig.resetModified();
    routingTable.resetModified();
    objectCache.resetModified();
    aclList.resetModified();
    ssConfig.resetModified();
    deviceConfig.resetModified();
    dnsConfig.resetModified();
    trustpoints.resetModified();
    poolConfig.resetModified();
    serviceSettings.resetModified();
    serviceConfig.resetModified();
    changeListener.resetModified();
    sshConfig.resetModified();
  }

  /**
   * Commits pending state in the global pools, rule lists, IPsec settings, MAC exempt list,
   * interfaces, name registry and groups. An empty domain name becomes "default.domain.invalid",
   * DNS servers are refreshed, and every priority queue is marked configurable.
   */
  public void refreshAll()
  {
    int sz = globalPools.size();
    for (int i = 0; i < sz; i++)
    {
      ((AccessControlList) globalPools.elementAt(i)).commitState();
    }

    aaaRules.refresh();
    filterRules.commitState();

    if (deviceConfig != null)
    {
      deviceConfig.getIpsecConfig().commitAll();
    }
    if (macExemptPool != null)
    {
      macExemptPool.commitState();
    }

    for (int i = 0; i < interfaceCount; i++)
    {
      interfaces[i].cleanupChildren();
    }

    routeTableSupport.commitChanges();
    natRuleSet.cleanupAll();

    if (getReferences().getDomainName() == null || getReferences().getDomainName().length() == 0)
    {
      getReferences().setDomainName("default.domain.invalid");
    }

    getReferences().getDnsConfig().refreshServers();
    Enumeration e = getReferences().getPriorityQueues().valueEnumerator();
    while (e.hasMoreElements())
    {
      ((PriorityQueueConfig) e.nextElement()).setConfigurable(true);
    }
  }

  /**
   * Takes a new standby copy of the current state. Standby copies return at once. Before cloning,
   * policies are synced, ARP rules are cleared on management-only and lowest-security interfaces,
   * default groups are ensured and refreshAll runs. The copy is marked standby and both sides are
   * reset to unmodified.
   */
  public void commitChanges()
  {
    if (isStandbyCopy2())
    {
      return;
    }
    getDeviceConfig().getPolicyConfig().syncPolicies();
    Interface[] ifaces = getActiveInterfaces();
    for (int i = 0; i < ifaces.length; i++)
    {
      Interface iface = ifaces[i];
      if (iface.isMgmtOnly() || iface.isLowestSecurity())
      {
        iface.getArpConfigHolder().clearRules();
      }
    }
    getDeviceConfig().getHostConfig().ensureDefaultGroups();
    refreshAll();
    // Clearing the reference first keeps the clone from copying the old standby copy, so copies
    // never chain.
    savedConfig = null;
    savedConfig = (FirewallConfig) clone();
    savedConfig.isStandbyCopy = true;
    resetModified();
    savedConfig.resetModified();
  }

  public void discardStandby()
  {
    savedConfig = null;
  }

  /**
   * Replaces the standby copy's key-pair store with a clone of the current one and clears the
   * modified flags on both; needs a standby copy.
   */
  public void copyPoolConfig()
  {
    savedConfig.dnsConfig = (KeyPairStore) dnsConfig.clone();
    savedConfig.dnsConfig.setParent2(savedConfig);
    savedConfig.dnsConfig.resetModified();
    dnsConfig.resetModified();
  }

  /**
   * Copies the flagged state and, for each trustpoint present in both copies, a clone of its
   * certificates; trustpoints missing from the standby copy are skipped.
   */
  public void copyFilterRules()
  {
    savedConfig.trustpoints.setFlagged(trustpoints.isFlagged());
    Enumeration e = trustpoints.valueEnumerator();
    while (e.hasMoreElements())
    {
      CaTrustpoint trustpoint = (CaTrustpoint) e.nextElement();
      CaTrustpoint savedTrustpoint = (CaTrustpoint) savedConfig.trustpoints.get(trustpoint.getObjectKey());
      if (savedTrustpoint == null)
      {
        continue;
      }
      savedTrustpoint.setCertificates((HashCollection) trustpoint.getCertificates().clone());
      trustpoint.getCertificates().resetModified();
    }
    savedConfig.resetModified();
    trustpoints.resetModified();
  }

  /**
   * Hands out the standby copy as a working configuration: it loses its standby mark and commits,
   * giving it a standby copy of its own. Standby copies return null, and a working copy with no
   * standby copy throws.
   */
  public FirewallConfig getStandbyCopy()
  {
    if (isStandbyCopy2())
    {
      return null;
    }
    if (savedConfig == null)
    {
      throw new IllegalArgumentException();
    }
    savedConfig.isStandbyCopy = false;
    savedConfig.commitChanges();
    return savedConfig;
  }

  /**
   * Both generic entry points always throw; device-wide change commands come from
   * collectChangeCommands.
   */
  public void collectChanges(Vector v)
  {
    throw new IllegalArgumentException();
  }

  public void diffAgainst(ValidatorBase config, Vector v)
  {
    throw new IllegalArgumentException();
  }

  /**
   * Appends the commands that turn the standby state into the current one, section by section in a
   * fixed order: nat-control, interfaces, trustpoints, named cache, multicast, access-control
   * names, remarks, services, system settings, timeouts, static policy NAT, routing, object cache,
   * pool lists, mroutes, IGMP, the management address, monitoring, remote access and policies.
   * Does nothing on a standby copy or before the first commit.
   */
  public void collectChangeCommands(Vector commands)
  {
    if (isStandbyCopy2() || savedConfig == null)
    {
      return;
    }
    compareBooleans(commands, savedConfig.natControlEnabled, natControlEnabled, "nat-control");
    collectInterfaceChanges(commands);
    if (trustpoints.isModified())
    {
      trustpoints.diffAgainst(savedConfig.trustpoints, commands);
    }
    if (changeListener.isModified())
    {
      changeListener.diffAgainst(savedConfig.changeListener, commands);
    }
    if (poolConfig.isModified())
    {
      poolConfig.diffAgainst(savedConfig.getPoolConfig(), commands);
    }
    if (sshConfig.isModified())
    {
      sshConfig.diffAgainst(savedConfig.getAccessControlConfig(), commands);
    }
    generateRemarkCommands(commands);
    if (serviceSettings.isModified())
    {
      serviceSettings.diffAgainst(savedConfig.serviceSettings, commands);
    }
    if (getReferences().isModified())
    {
      getReferences().diffAgainst(savedConfig.getReferences(), commands);
    }
    if (timeoutConfig.isModified())
    {
      timeoutConfig.diffAgainst(savedConfig.timeoutConfig, commands);
    }
    generateStaticPolicyNatCommands(savedConfig, commands);
    if (routingTable.isModified())
    {
      routingTable.diffAgainst(savedConfig.routingTable, commands);
    }
    if (objectCache.isModified())
    {
      objectCache.diffAgainst(savedConfig.getObjectCache(), commands);
    }
    generatePoolListCommands(commands);
    if (poolConfig.getMrouteManager().isModified())
    {
      poolConfig.getMrouteManager().diffAgainst(savedConfig.getPoolConfig().getMrouteManager(), commands);
    }
    if (poolConfig.getIgmpComponent().getFeature().isModified())
    {
      poolConfig.getIgmpComponent().getFeature().emitDifference(savedConfig.getPoolConfig().getIgmpComponent().getFeature(), commands);
    }
    generateIpAddressCommand(commands);
    if (ssConfig.isModified())
    {
      ssConfig.diffAgainst(savedConfig.ssConfig, commands);
    }
    if (deviceConfig.isModified())
    {
      deviceConfig.diffAgainst(savedConfig.deviceConfig, commands);
    }
    generatePolicyCommands(commands);
  }

  /**
   * First removes remark lists of type 0 that the standby copy has and the current one lacks,
   * through each rule's mkCommand with false, then rebuilds every current type-0 remark list.
   */
  private void generateRemarkCommands(Vector v)
  {
    Vector savedLists = savedConfig.getAccessControlConfig().getEntriesOfType(AclManager.TYPE_REMARK);
    for (int i = 0; i < savedLists.size(); i++)
    {
      AccessControlList acl = (AccessControlList) savedLists.elementAt(i);
      if (acl.aclType == 0 && getAccessControlConfig().findEntry(acl.getName()) == null)
      {
        for (int j = 0; j < acl.getRuleCount(); j++)
        {
          ((AccessControlRule) acl.getRule(j)).mkCommand(v, false);
        }
      }
    }
    Vector currentLists = getAccessControlConfig().getEntriesOfType(AclManager.TYPE_REMARK);
    Vector selected = new Vector();
    if (currentLists.size() > 0)
    {
      for (int i = 0; i < currentLists.size(); i++)
      {
        AccessControlList acl = (AccessControlList) currentLists.elementAt(i);
        if (acl.getAclType() == 0)
        {
          selected.add(acl);
        }
      }
    }
    for (int i = 0; i < selected.size(); i++)
    {
      ((AccessControlList) selected.elementAt(i)).buildCommands(v);
    }
  }

  /**
   * True only when both lists exist and the first holds more rules.
   */
  private boolean isLarger(AccessControlList first, AccessControlList second)
  {
    if (first != null && second != null)
    {
      return first.getRuleCount() > second.getRuleCount();
    }
    return false;
  }

  /**
   * True when both exist, the first is strictly shorter, and its rules equal the second's leading
   * rules one by one.
   */
  private boolean isPrefixOf(AccessControlList first, AccessControlList second)
  {
    if (first != null && second != null)
    {
      if (first.getRuleCount() < second.getRuleCount())
      {
        int n = first.getRuleCount();
        for (int i = 0; i < n; i++)
        {
          if (!((AccessControlRule) first.getRule(i)).equals((AccessControlRule) second.getRule(i)))
          {
            return false;
          }
        }
        return true;
      }
      return false;
    }
    return false;
  }

  private boolean isSameRules(AccessControlList first, AccessControlList second)
  {
    if (first != null && second != null)
    {
      if (first.getRuleCount() == second.getRuleCount())
      {
        int n = first.getRuleCount();
        for (int i = 0; i < n; i++)
        {
          if (!((AccessControlRule) first.getRule(i)).equals((AccessControlRule) second.getRule(i)))
          {
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Order: traffic shapers removed from interfaces, a removed VPN service policy, removed policy
   * maps and class maps, additions, MGCP changes, type-16384 global pools, updates, shaper diffs,
   * and finally a changed VPN service policy.
   */
  private void generatePolicyCommands(Vector commands)
  {
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      String ifaceName = activeInterfaces[i].getObjectKey();
      Interface savedIface = activeInterfaces[i].wasSaved() ? savedConfig.findInterfaceByObjectKey(ifaceName) : null;
      if (activeInterfaces[i].getTrafficShaper() == null && savedIface != null && savedIface.getTrafficShaper() != null)
      {
        savedIface.getTrafficShaper().collectChanges(commands);
      }
    }
    if (vpnConfig == null && savedConfig.vpnConfig != null)
    {
      savedConfig.vpnConfig.collectChanges(commands);
    }
    aclTable.collectRemoved(savedConfig.aclTable, commands);
    aclTable.generateAdditionCommands(savedConfig.aclTable, commands);
    routeTable.collectRemoved(savedConfig.routeTable, commands);
    routeTable.generateAdditionCommands(savedConfig.routeTable, commands);
    if (serviceConfig.isModified())
    {
      serviceConfig.diffAgainst(savedConfig.serviceConfig, commands);
    }
    for (int i = 0; i < globalPools.size(); i++)
    {
      AccessControlList gp = (AccessControlList) globalPools.elementAt(i);
      if (gp.aclType == 16384)
      {
        gp.buildCommands(commands);
      }
    }
    routeTable.generateUpdateCommands(savedConfig.routeTable, commands);
    aclTable.generateUpdateCommands(savedConfig.aclTable, commands);
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      String ifaceName = activeInterfaces[i].getObjectKey();
      Interface savedIface = activeInterfaces[i].wasSaved() ? savedConfig.findInterfaceByObjectKey(ifaceName) : null;
      if (activeInterfaces[i].getTrafficShaper() != null)
      {
        activeInterfaces[i].getTrafficShaper().diffAgainst(savedIface != null ? savedIface.getTrafficShaper() : null, commands);
      }
    }
    if (vpnConfig != null && !vpnConfig.equals(savedConfig.vpnConfig))
    {
      vpnConfig.diffAgainst(savedConfig.vpnConfig, commands);
    }
  }

  /**
   * Emits the full address line, or "no ip address", when there is no standby copy or the address,
   * mask or standby address differs from it.
   */
  public void generateIpAddressCommand(Vector v)
  {
    if (savedConfig == null || !equalsNullSafe(ipAddress, savedConfig.ipAddress)
      || !equalsNullSafe(ipMask, savedConfig.ipMask)
      || !equalsNullSafe(standbyIpAddress, savedConfig.standbyIpAddress))
    {
      addNewMessage(v, buildIpAddressOrNone());
    }
  }

  /**
   * Rebuilds the global pools whose type is 256 or 32768.
   */
  private void generatePoolListCommands(Vector commands)
  {
    for (int i = 0; i < globalPools.size(); i++)
    {
      AccessControlList gp = (AccessControlList) globalPools.elementAt(i);
      if (gp.getAclType() == 256 || gp.getAclType() == 32768)
      {
        gp.buildCommands(commands);
      }
    }
  }

  /**
   * Diffs the static policy NAT list, then the access rules of each active interface that existed
   * at the last commit; such an interface is looked up in the standby copy by object key.
   */
  private void generateStaticPolicyNatCommands(FirewallConfig savedConfig, Vector v)
  {
    if (!aclList.equals(savedConfig.getAclList()))
    {
      aclList.diffAgainst(savedConfig.getAclList(), v);
    }
    for (int i = 0; i < activeInterfaces.length; i++)
    {
      Interface rc = activeInterfaces[i];
      if (rc.wasSaved())
      {
        Interface saved = savedConfig.findInterfaceByObjectKey(rc.getObjectKey());
        if (!rc.getAccessRules().equals(saved.getAccessRules()))
        {
          rc.getAccessRules().diffAgainst(saved.getAccessRules(), v);
        }
      }
    }
  }

  /**
   * Empty when there is no address or it is IpAddress.ANY.
   */
  private String buildIpAddressCommand()
  {
    String result = "";
    if (ipAddress != null && !ipAddress.isSame(IpAddress.ANY))
    {
      result = result + "ip address " + ipAddress + " " + ipMask;
    }
    return result;
  }

  /**
   * "ip address A M", with " standby S" when a standby address other than ANY is set; no address
   * or ANY gives "no ip address".
   */
  private String buildIpAddressOrNone()
  {
    String result;
    if (ipAddress != null && !ipAddress.isSame(IpAddress.ANY))
    {
      result = "ip address " + ipAddress + " " + ipMask;
      if (standbyIpAddress != null && !standbyIpAddress.isSame(IpAddress.ANY))
      {
        result = result + " standby " + standbyIpAddress.toString();
      }
    }
    else
    {
      result = "no ip address";
    }
    return result;
  }

  /**
   * Deleted interfaces write their removal into v at once; the others collect diffAgainst output
   * and writeDiff output separately. Name resets follow, then the two collected groups, so
   * removals come before name changes, which come before the per-interface edits.
   */
  public void collectInterfaceChanges(Vector v)
  {
    compareBooleans(v, savedConfig.sameSecurityInterInterface, sameSecurityInterInterface,
      "same-security-traffic permit inter-interface");
    Vector v1 = new Vector();
    Vector v2 = new Vector();
    for (int new_i_id = 0; new_i_id < interfaceCount; new_i_id++)
    {
      String ifaceName = interfaces[new_i_id].getObjectKey();
      if (interfaces[new_i_id].isDeleted())
      {
        interfaces[new_i_id].collectChanges(v);
      }
      else
      {
        Interface dstIface = interfaces[new_i_id].wasSaved() ? savedConfig.findInterfaceByObjectKey(ifaceName) : null;
        interfaces[new_i_id].diffAgainst(dstIface, v2);
        interfaces[new_i_id].writeDiff(dstIface, v1);
      }
    }
    collectNameChanges(v);
    FirewallUtils.addAllRules(v, v2, false);
    FirewallUtils.addAllRules(v, v1, false);
  }

  /**
   * Any interface reporting an inbound difference makes every active interface write its reset-in
   * command; failing that, an outbound difference makes every one write its no-reset-out command.
   */
  private void collectNameChanges(Vector v)
  {
    boolean nameChange = false, secChange = false;
    for (int id = 0; id < activeInterfaces.length; id++)
    {
      String key = activeInterfaces[id].getObjectKey();
      Interface dstIface = activeInterfaces[id].wasSaved() ? savedConfig.findInterfaceByObjectKey(key) : null;
      if (!nameChange)
      {
        nameChange = !activeInterfaces[id].writeResetInboundDiff(v, dstIface);
      }
      if (!secChange)
      {
        secChange = !activeInterfaces[id].writeResetOutboundDiff(v, dstIface);
      }
    }
    if (!nameChange && !secChange)
    {
      return;
    }
    for (int id = 0; id < activeInterfaces.length; id++)
    {
      if (nameChange)
      {
        activeInterfaces[id].writeResetIn(v);
      }
      else if (secChange)
      {
        activeInterfaces[id].writeNoResetOut(v);
      }
    }
  }

  /**
   * Stored without checks; only 0 and 1 match isRoutedMode and isTransparentMode.
   */
  public void setContextMode(int contextMode)
  {
    this.contextMode = contextMode;
  }

  public int getContextMode()
  {
    return contextMode;
  }

  public FoData getRootObject()
  {
    return timeoutConfig;
  }

  /**
   * Needs a standby copy; the same holds for getSavedBootSettings.
   */
  public FoData getSavedTimeoutConfig()
  {
    return savedConfig.getRootObject();
  }

  public BootSettings getBootSettings()
  {
    return bootSettings;
  }

  public BootSettings getSavedBootSettings()
  {
    return savedConfig.getBootSettings();
  }

  public ClockSummerTime getClock()
  {
    return clock;
  }

  /**
   * The working copy always asks its standby copy, which compares the stored privilege-15 password
   * with EnablePassword.encryptPassword of the value at level 15; a working copy needs a standby
   * copy.
   */
  public boolean hasFeatureFlag(String feature)
  {
    boolean result;
    if (isStandbyCopy)
    {
      result = equalsNullSafe(getReferences().getUserAccounts().getPrivilegeUser(15).getStoredPassword(),
        EnablePassword.encryptPassword(feature, 15));
    }
    else
    {
      result = savedConfig.hasFeatureFlag(feature);
    }
    return result;
  }

  /**
   * Same delegation, using the encrypted-password object's matchesValue.
   */
  public boolean hasLicenseFlag(String feature)
  {
    return isStandbyCopy ? getReferences().getEncryptedPassword().matchesValue(feature) : savedConfig.hasLicenseFlag(feature);
  }

  /**
   * Copies the standby copy's privilege-15 password into this copy and clears its modified flag,
   * so no password change is reported.
   */
  public void commitLicenseChanges()
  {
    if (isStandbyCopy2())
    {
      return;
    }
    EnablePassword epass = getReferences().getUserAccounts().getPrivilegeUser(15);
    epass.setEncryptedPassword(savedConfig.getReferences().getUserAccounts().getPrivilegeUser(15).getStoredPassword());
    epass.resetModified();
  }

  /**
   * Takes the encrypted password object from the standby copy and clears its modified flag.
   */
  public void commitAppliedFeatures()
  {
    if (isStandbyCopy2())
    {
      return;
    }
    getReferences().setEncryptedPassword(savedConfig.getReferences().getEncryptedPassword());
    getReferences().getEncryptedPassword().resetModified();
  }

  public Vector getSavedFeatureState()
  {
    return savedConfig.getReferences().getSslConfig().getEncryptions();
  }

  public boolean isStandbyFeatureEnabled()
  {
    return savedConfig.getRootObject().isFailoverCheckEnabled();
  }

  /**
   * Pushes the current SSL encryption list into the standby copy.
   */
  public void copyFeatureState()
  {
    savedConfig.getReferences().getSslConfig().setEncryptions(getReferences().getSslConfig().getEncryptions());
  }

  /**
   * Pushes the privilege table to the standby copy and clears its modified flag; the reverse call
   * below pulls it back.
   */
  public void copyStandbyData()
  {
    savedConfig.getReferences().setPrivilegeTable(getReferences().getPrivilegeTable());
    getReferences().getPrivilegeTable().resetModified();
  }

  public void copyStandbyDataReverse()
  {
    getReferences().setPrivilegeTable(savedConfig.getReferences().getPrivilegeTable());
  }

  public void copyStandbyRecords()
  {
    savedConfig.getReferences().getOspfManager().copyStateFrom(getReferences().getOspfManager());
  }

  public SsMonitor getSsMonitor()
  {
    return ssConfig;
  }

  public ObjectTracker getObjectTrackerInstance()
  {
    return objectTracker;
  }

  public ServiceSettings getServiceSettings()
  {
    return serviceSettings;
  }

  /**
   * Tunnel-group names sorted with Collections.sort.
   */
  public Iterator getSortedObjectKeys()
  {
    List keys = new ArrayList();
    Enumeration tgroups = getDeviceConfig().getHostConfig().valueEnumerator();
    while (tgroups.hasMoreElements())
    {
      keys.add(((TunnelGroup) tgroups.nextElement()).getTunnelGroupName());
    }
    Collections.sort(keys);
    return keys.iterator();
  }

  /**
   * Group-policy names in enumeration order, not sorted.
   */
  public Iterator getPendingChangeNames()
  {
    List names = new ArrayList();
    Enumeration groups = getDeviceConfig().getCertificateConfig().valueEnumerator();
    while (groups.hasMoreElements())
    {
      names.add(((GroupPolicy) groups.nextElement()).getName());
    }
    return names.iterator();
  }

  public RuleContainer getRouteTable()
  {
    return routeTable;
  }

  public PolicyCollection getAclTable()
  {
    return aclTable;
  }

  public PolicyMap getAclByName(String name)
  {
    return aclTable.getPolicy(name);
  }

  public ClassMap getRouteByName(String name)
  {
    return routeTable.getRule(name);
  }

  public ServicePolicyEntry getVpnConfig()
  {
    return vpnConfig;
  }

  /**
   * Node listeners hear of the change only when an existing policy is cleared to null, not when
   * one is set or replaced.
   */
  public void setVpnConfig(ServicePolicyEntry policy)
  {
    ServicePolicyEntry oldPolicy = vpnConfig;
    vpnConfig = policy;
    if (oldPolicy != null && vpnConfig == null)
    {
      notifyNodeListeners(oldPolicy, 0);
    }
  }

  public void addTarget(PolicyVisitor visitor)
  {
    if (policyVisitors == null)
    {
      policyVisitors = new Vector();
    }
    policyVisitors.addElement(visitor);
  }

  public void removeTarget(PolicyVisitor visitor)
  {
    if (policyVisitors == null)
    {
      return;
    }
    policyVisitors.removeElement(visitor);
  }

  public void visitCreate(PolicyClassMap rule)
  {
    notifyPolicyVisitors(rule, 0);
  }

  public void visitRemove(PolicyClassMap rule)
  {
    notifyPolicyVisitors(rule, 1);
  }

  public void visitModify(PolicyClassMap rule)
  {
    notifyPolicyVisitors(rule, 2);
  }

  /**
   * Type 0 maps to visitCreate, 1 to visitRemove and 2 to visitModify; other values reach no
   * visitor.
   */
  private void notifyPolicyVisitors(PolicyClassMap rule, int type)
  {
    if (policyVisitors == null)
    {
      return;
    }
    Enumeration i = policyVisitors.elements();
    while (i.hasMoreElements())
    {
      PolicyVisitor v = (PolicyVisitor) i.nextElement();
      switch (type)
      {
        case 0:
          v.visitCreate(rule);
          break;
        case 1:
          v.visitRemove(rule);
          break;
        case 2:
          v.visitModify(rule);
          break;
        default:
          break;
      }
    }
  }

  public void addListener(ChangeListener2 listener)
  {
    if (modifiedListeners == null)
    {
      modifiedListeners = new Vector();
    }
    modifiedListeners.addElement(listener);
  }

  public void removeListener(ChangeListener2 listener)
  {
    if (modifiedListeners == null)
    {
      return;
    }
    modifiedListeners.removeElement(listener);
  }

  public void addPolicyListener(PolicyListener listener)
  {
    if (policyListeners == null)
    {
      policyListeners = new Vector();
    }
    policyListeners.addElement(listener);
  }

  public void removePolicyListener(PolicyListener listener)
  {
    if (policyListeners == null)
    {
      return;
    }
    policyListeners.removeElement(listener);
  }

  /**
   * Type 0 maps to onPolicyAdded, 1 to onPolicyRemoved and 2 to onPolicyChanged.
   */
  public void notifyPolicyListeners(PolicyMap policy, int listenerType)
  {
    if (policyListeners == null)
    {
      return;
    }
    Enumeration i = policyListeners.elements();
    while (i.hasMoreElements())
    {
      PolicyListener l = (PolicyListener) i.nextElement();
      switch (listenerType)
      {
        case 0:
          l.onPolicyAdded(policy);
          break;
        case 1:
          l.onPolicyRemoved(policy);
          break;
        case 2:
          l.onPolicyChanged(policy);
          break;
        default:
          break;
      }
    }
  }

  public void onCreated(ClassMap classMap)
  {
    notifyClassMapListeners(classMap, 0);
  }

  public void onDeleted(ClassMap classMap)
  {
    notifyClassMapListeners(classMap, 1);
  }

  public void onModified(ClassMap classMap)
  {
    notifyClassMapListeners(classMap, 2);
  }

  /**
   * Type 0 maps to onCreated, 1 to onDeleted and 2 to onModified.
   */
  private void notifyClassMapListeners(ClassMap classMap, int type)
  {
    if (modifiedListeners == null)
    {
      return;
    }
    Enumeration i = modifiedListeners.elements();
    while (i.hasMoreElements())
    {
      ChangeListener2 v = (ChangeListener2) i.nextElement();
      switch (type)
      {
        case 0:
          v.onCreated(classMap);
          break;
        case 1:
          v.onDeleted(classMap);
          break;
        case 2:
          v.onModified(classMap);
          break;
        default:
          break;
      }
    }
  }

  public void addNodeListener(NodeListener listener)
  {
    if (nodeListeners == null)
    {
      nodeListeners = new Vector();
    }
    nodeListeners.addElement(listener);
  }

  public void removeNodeListener(NodeListener listener)
  {
    if (nodeListeners == null)
    {
      return;
    }
    nodeListeners.removeElement(listener);
  }

  /**
   * Only type 0 is delivered, as onChange.
   */
  public void notifyNodeListeners(ServicePolicyEntry node, int type)
  {
    if (nodeListeners == null)
    {
      return;
    }
    Enumeration i = nodeListeners.elements();
    while (i.hasMoreElements())
    {
      NodeListener l = (NodeListener) i.nextElement();
      switch (type)
      {
        case 0:
          l.onChange(node);
          break;
        default:
          break;
      }
    }
  }

  /**
   * The new map reports its class-map events to this object and is added to the policy table.
   */
  public PolicyMap createPolicyMap(String name)
  {
    PolicyMap policy = new PolicyMap(name);
    policy.addPolicyVisitor(this);
    aclTable.addObject(policy);
    return policy;
  }

  public SsMonitor getSavedSsMonitor()
  {
    return savedConfig.getSsMonitor();
  }

  public SystemConfig getSavedDeviceSettings()
  {
    return savedConfig.getReferences();
  }

  /**
   * Case-insensitive substring match on the object name, with "Management0/0" on PLATFORM_ASA and
   * "Ethernet1" elsewhere; the first matching slot wins.
   */
  public Interface findManagementInterface()
  {
    String prefix = isAsaPlatform() ? "Management0/0" : "Ethernet1";
    for (int i = 0; i < interfaceCount; i++)
    {
      if (interfaces[i] != null && interfaces[i].getObjectName() != null
        && interfaces[i].getObjectName().toLowerCase().indexOf(prefix.toLowerCase()) != -1)
      {
        return interfaces[i];
      }
    }
    return null;
  }

  public String getManagementInterfaceLabel()
  {
    return isAsaPlatform() ? "Management" : "Inside";
  }

  /**
   * Copies speed and duplex into the standby copy's interface with the same object name, if there
   * is one.
   */
  public void copyInterfaceHardware(Interface iface)
  {
    Interface savedIface = savedConfig.findInterfaceByName(iface.getObjectName());
    if (savedIface == null)
    {
      return;
    }
    savedIface.setSpeed(iface.getSpeed()); savedIface.setDuplex(iface.getDuplex());
  }

  /**
   * True whenever natControlEnabled is set; otherwise true only when the inter-interface flag is
   * set and some active interface shares iface's level, a scan that counts iface itself when it is
   * active.
   */
  public boolean isTranslationRequired(Interface iface)
  {
    boolean sameSecurityPeer = false;
    if (sameSecurityInterInterface)
    {
      for (int i = 0; i < activeInterfaces.length; i++)
      {
        if (iface.isSameSecurityLevel(activeInterfaces[i]))
        {
          sameSecurityPeer = true;
          break;
        }
      }
    }
    if (!sameSecurityPeer && !natControlEnabled)
    {
      return false;
    }
    return true;
  }

  /**
   * Generic rethrow: the cast to T is erased, so any Throwable leaves unchanged without a throws
   * clause, and the RuntimeException return type lets callers write "throw rethrow(t)".
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
