package com.cisco.pdm.pdmdata;

import com.cisco.foundation.ChangeSupport;
import com.cisco.generation.commands.CommandGenerator;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.config.CommandSet;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.archive.ArchiveEntry;
import com.cisco.pdm.pdmdata.ca.CertificateStore;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.db.ConfigDatabase;
import com.cisco.pdm.pdmdata.extensions.ExtensionSettings;
import com.cisco.pdm.pdmdata.gateway.GatewayBinding;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.pdmdata.gateway.GatewayHost;
import com.cisco.pdm.pdmdata.gateway.GatewayMember;
import com.cisco.pdm.pdmdata.gateway.channel.filter.FilterBinding;
import com.cisco.pdm.pdmdata.gateway.channel.filter.FilterDefinition;
import com.cisco.pdm.pdmdata.gateway.channel.filter.FilterHandler;
import com.cisco.pdm.pdmdata.gateway.channel.filter.FilterOption;
import com.cisco.pdm.pdmdata.groups.GroupSettings;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceCatalog;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceReference;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceUsage;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.management.LabelRegistry;
import com.cisco.pdm.pdmdata.management.ManagedDevice;
import com.cisco.pdm.pdmdata.management.ManagedEntry;
import com.cisco.pdm.pdmdata.management.ManagedGroup;
import com.cisco.pdm.pdmdata.management.ManagedUser;
import com.cisco.pdm.pdmdata.management.ManagementKey;
import com.cisco.pdm.pdmdata.management.SshDefaults;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.nat.DeferredNatSet;
import com.cisco.pdm.pdmdata.nat.NatBinding;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatCounter;
import com.cisco.pdm.pdmdata.nat.NatGroup;
import com.cisco.pdm.pdmdata.nat.NatInterfaceMap;
import com.cisco.pdm.pdmdata.nat.NatObject;
import com.cisco.pdm.pdmdata.nat.NatPool;
import com.cisco.pdm.pdmdata.nat.NatRuleSet;
import com.cisco.pdm.pdmdata.nat.NatTable;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.network.NetworkSettings;
import com.cisco.pdm.pdmdata.objects.ObjectSettings;
import com.cisco.pdm.pdmdata.policy.PolicySettings;
import com.cisco.pdm.pdmdata.routing.RoutingSettings;
import com.cisco.pdm.pdmdata.routing.RoutingTable;
import com.cisco.pdm.pdmdata.services.ServiceFilter;
import com.cisco.pdm.pdmdata.services.ServiceUsage;
import com.cisco.pdm.pdmdata.services.core.ProfileBundle;
import com.cisco.pdm.pdmdata.services.core.ServiceDirectory;
import com.cisco.pdm.pdmdata.services.core.group.ServiceGroup;
import com.cisco.pdm.pdmdata.services.core.policy.PolicyCatalog;
import com.cisco.pdm.pdmdata.services.core.policy.PolicyEntry;
import com.cisco.pdm.pdmdata.services.core.policy.PolicyFilter;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import com.cisco.pdm.ui.AlarmSettings;
import com.cisco.pdm.ui.ClockSettings;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.DisplaySettings;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.PtpDomainSettings;
import com.cisco.pdm.ui.ViewFilter;
import com.cisco.pdm.ui.WorkflowSettings;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public final class Firewall extends ConfigNode
    implements CommandGenerator, DeltaCollector {
    private DeviceCapabilities settings;

    private Firewall backup = null;

    public interface Listener {
      void onChange(Firewall fw);
    }

    CommandSet database;
    DeviceChecker session;
    private static int cloneCounter = 0;
    private int cloneId;

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;

    // The blank static finals below are assigned in the static initializer.
    static int instanceCounter;
    public static final int INSTANCE_SLOT_0;
    public static final int INSTANCE_SLOT_1;
    public static final int INSTANCE_SLOT_2;

    private static int sequenceNo;
    public static final int SEQUENCE_0;
    public static final int SEQUENCE_1;
    public static final int SEQUENCE_2;
    public static final int SEQUENCE_3;
    public static final int SEQUENCE_4;
    public static final int SEQUENCE_5;
    public static final int SEQUENCE_6;
    public static final int SEQUENCE_7;
    public static final int SEQUENCE_8;
    public static final int SEQUENCE_9;
    public static final int SEQUENCE_10;
    public static final int SEQUENCE_11;
    public static final int SEQUENCE_12;
    public static final int SEQUENCE_13;
    public static final int SEQUENCE_14;
    public static final int SEQUENCE_15;
    public static final int SEQUENCE_16;
    public static final int SEQUENCE_17;
    public static final int SEQUENCE_18;
    public static final int SEQUENCE_19;
    public static final int SEQUENCE_20;
    public static final int SEQUENCE_21;
    public static final int SEQUENCE_22;
    public static final int SEQUENCE_23;
    public static final int SEQUENCE_24;
    public static final int SEQUENCE_25;
    public static final int SEQUENCE_26;
    public static final int SEQUENCE_27;
    public static final int SEQUENCE_28;
    public static final int SEQUENCE_29;
    public static final int SEQUENCE_30;
    public static final int SEQUENCE_31;
    public static final int SEQUENCE_32;
    public static final int SEQUENCE_33;
    public static final int SEQUENCE_34;
    public static final int SEQUENCE_35;
    public static final int SEQUENCE_36;
    public static final int SEQUENCE_37;
    public static final int SEQUENCE_38;
    public static final int SEQUENCE_39;
    public static final int SEQUENCE_40;
    public static final int SEQUENCE_41;
    public static final int SEQUENCE_42;
    public static final int SEQUENCE_43;
    public static final int SEQUENCE_44;
    public static final int SEQUENCE_45;
    public static final int SEQUENCE_46;
    public static final int SEQUENCE_47;
    public static final int SEQUENCE_48;
    public static final int SEQUENCE_49;
    public static final int SEQUENCE_50;
    public static final int SEQUENCE_51;
    public static final int SEQUENCE_52;
    public static final int SEQUENCE_53;
    public static final int SEQUENCE_54;
    public static final int SEQUENCE_55;
    public static final int SEQUENCE_56;
    public static final int SEQUENCE_57;
    public static final int SEQUENCE_58;
    public static final int SEQUENCE_59;
    public static final int SEQUENCE_60;
    public static final int SEQUENCE_61;
    public static final int SEQUENCE_62;
    public static final int SEQUENCE_63;
    public static final int SEQUENCE_64;
    public static final int SEQUENCE_65;
    public static final int SEQUENCE_66;
    public static final int SEQUENCE_67;

    public static final int MODE_LEVEL_ONE = 1;
    public static final int MODE_LEVEL_TWO = 2;
    /**
     * Holds the same value as MODE_LEVEL_TWO, so a comparison cannot tell the two apart.
     */
    public static final int MODE_LEVEL_TWO_ALT = 2;
    public static final int MODE_LEVEL_THREE = 3;

    private static final int[] modelIds;
    private static final int[] SUPPORTED_TYPES;
    private static final int[] SPEED_LIMITS;
    private static final int[] EXTRA_CODES;
    public static final String[] SM_MODEL_NAMES;
    public static final int[] SM_MODEL_TYPES;
    public static final String[] FPR2100_MODEL_NAMES;
    public static final int[] FPR2100_MODEL_TYPES;
    public static final String[] FPR1000_MODEL_NAMES;
    public static final int[] EXCLUDED_MODES;
    public static final String[] FPR1010_MODEL_NAMES;
    public static final int[] FPR1010_MODEL_TYPES;
    public static final String[] FPR4K_MODEL_NAMES;
    public static final int[] FPR4K_MODEL_TYPES;
    public static final String WRITE_MEM_COMMAND = "write mem";
    public static final String WRITE_STANDBY_NOCONFIRM_COMMAND = "write standby /noconfirm";
    public static final String WRITE_STANDBY_COMMAND = "write standby";

    private static int capacity;
    public static final int BUFFER_LIMIT = 256;
    public static final int ENABLED_FLAG = 1;

    public static final String ANY_LOWER_SEC = "any/LowerSec";
    public static final String ANY_HIGHER_SEC = "any/HigherSec";
    public static final String ANY_ALL_OTHERS = "any/AllOthers";
    public static final int MAX_PERCENT = 100;

    public Vector<String> messages;
    public boolean transportEnabled;
    private CodedException transportSettings;
    public String label;
    private String prompt = "";
    private int platformType = TYPE_ZERO;
    private int configMode;
    public String bannerText;
    private String secretText = "";
    public String version;
    public String model;
    private String hostLabel = "";
    public static final String ACCESS_LIST_MANUAL_COMMIT = "access-list mode manual-commit";
    public static final String ACCESS_LIST_AUTO_COMMIT = "access-list mode auto-commit";
    public static final String ACCESS_LIST_COMMIT = "access-list commit";

    public boolean shared;
    private boolean multiContext = false;
    public Object attachment = null;
    private RoutingSettings routingSettings;
    private FirewallInterface[] interfaces;
    private FirewallInterface[] auxContexts;
    private Vector<FirewallInterface> pendingInterfaces;
    public int interfaceCount;
    private RoutingTable routingTable;
    private AclManager aclManager;
    private BindingManager bindingManager;
    private HaState haState;
    private FailoverConfig failoverConfig;
    private ClusterConfig clusterConfig;
    public FailoverMacPairManager interfaceList;
    public StaticRouteList connectionTable;
    private ConfigDatabase dbManager;
    private ExtensionSettings extensionSettings;
    private ObjectSettings objectSettings;
    private RouterIsis routerIsis;
    private PolicySettings policySettings;
    private ZoneSettings zoneSettings;
    private NetworkSettings networkSettings;
    private InspectionSettings inspectionSettings;
    private ModelContainer<ManagedEntry> managedEntries;
    private ModelContainer<ManagedGroup> managedGroups;
    private GatewayConfig gatewayConfig;
    private InterfaceReference interfaceReference;
    private GroupSettings groupSettings;
    private ZoneCollection zoneCollection;
    private InterfaceCatalog interfaceCatalog;
    private InterfaceUsage interfaceUsage;
    private AceTypes aceTypes;
    private AceTypes secondaryAceTypes;
    private NatRuleSet natRules;
    private NatRuleSet secondaryNatRules;
    private NatConfig natConfig;
    private NatGroup natGroup;
    private NatGroup secondaryNatGroup;
    private NatPool natPool;
    private ManagedDevice managedDevice;
    private NatInterfaceMap natInterfaceMap;
    private NatBinding natBinding;
    private NatTable natTable;
    private boolean resetFlag;
    private boolean pendingFlag;
    private boolean forwardReferenceEnabled = false;
    private HostGroup hostGroup;
    private AccessListSet accessList2;
    private ConnectionSettings connectionSettings;
    private UserSettings userSettings;
    private HostDefaults hostDefaults;
    private GroupPolicy groupPolicy;
    private GroupPolicy secondaryGroupPolicy;
    private LogConfig logConfig;
    private OutputHandler outputHandler;
    private ServiceDirectory serviceDirectory;
    private ExportSettings exportSettings;
    private VpnDefaults vpnDefaults;
    private FipsSettingsItem fipsSettingsItem;
    private UpdateSettings updateSettings;
    private PtpDomainSettings ptpDomainSettings;
    private NetflowSettings netflowSettings;
    private ClockSettings clockSettings;
    private DisplaySettings displaySettings;
    private TypedKeyMap<DeviceEntry> deviceEntries;
    private LabelRegistry labelRegistry;
    private CloudRouteEntry cloudRouteEntry;
    private ManagedUser managedUser;
    private WorkflowSettings workflowSettings;
    private AlarmSettings alarmSettings;
    private ManagementKey managementKey;
    private GatewayBinding gatewayBinding;
    private ViewFilter viewFilter;
    static int levelCounter;
    public static final int LEVEL_0;
    public static final int LEVEL_1;
    public static final int LEVEL_2;
    public int httpPort = 443;
    public boolean compressionEnabled = false;
    private int httpIdleTimeout = 20;
    private int failLimit = 0;
    private int httpConnIdleTimeout = 0;
    public int hostKeyIndex = -1;
    public int keyIndex = -1;
    /**
     * Defaults to the first entry of SshDefaults.KEY_EXCHANGE_NAMES.
     */
    public String keyExchangeName = SshDefaults.KEY_EXCHANGE_NAMES[0];
    private int dhGroup = 14;
    private int hashAlgorithm = 256;
    /**
     * Defaults to the first entry of SshDefaults.HOST_KEY_ALGORITHMS.
     */
    private String hostKeyAlgorithm = SshDefaults.HOST_KEY_ALGORITHMS[0];
    public static final int SIZE_LARGE = 4096;
    public static final int SIZE_MEDIUM = 1024;
    public static final int SIZE_SMALL = 256;
    private int bufferSize;
    /**
     * Bounds for timeout, which starts at DEFAULT_TIMEOUT (300).
     */
    public static final int MIN_TIMEOUT = 1;
    public static final int DEFAULT_TIMEOUT = 300;
    public static final int MAX_TIMEOUT = 3600;
    private int timeout = 300;
    private JobSettings jobSettings;
    private DeviceContext deviceContext;
    private ChangeSupport changeSupport = new ChangeSupport();
    private boolean insideEnabled = false;
    private boolean dhcpBroadcastFlag = false;
    private boolean sameIntraInterface = false;
    private boolean forwardingEnabled = false;
    private boolean accessListOptimization = false;
    private boolean scpEnabled = false;
    private boolean publicKeyAuthEnabled = false;
    private boolean updatePending = false;
    private boolean knownPlatform;
    /**
     * Read once when the instance is built. A later change of the flag does not affect an existing
     * node.
     */
    private boolean strictHostKeyCheck = FeatureFlags2.isStrictByDefault();
    private CounterSet counterSet;
    /**
     * Created during field initialization, so the holder receives this before the constructor body
     * has run.
     */
    private ContextHolder contextHolder = new ContextHolder(this);
    private UpdateBundle eatSettingsOld;
    private AgentManager agentManager;
    static int orderCounter;
    public static final int ORDER_0;
    public static final int ORDER_1;

    public ContextHolder getContextHolder() {
      return contextHolder;
    }

    /**
     * ORDER_0 is assigned in the static initializer, which finishes before any instance field
     * initializer runs.
     */
    private int currentOrder = Firewall.ORDER_0;
    private IpAddress ipAddress;
    private SubnetMask ipMask;
    private IpAddress secondaryAddress;
    private Ipv6InterfaceConfig ipv6Config;
    private ProfileBundle profileBundle;
    private ServiceGroup serviceGroup;
    private ServiceUsage serviceUsage;
    private ServiceFilter serviceFilter;
    private CertificateStore certificateStore;
    private TrustpointRegistry trustpointRegistry;
    private PolicyFilter policyFilter;
    private PolicyEntry policyEntry;
    private PolicyCatalog policyCatalog;
    private GatewayHost gatewayHost;
    private GatewayMember gatewayMember;
    private ModelContainer<FilterDefinition> filterDefinitions;
    private ModelContainer<FilterOption> filterOptions;
    private Hashtable<String, FilterHandler> filterHandlers;
    private Hashtable<String, FilterBinding> filterBindings;
    private GatewayConfig secondaryGatewayConfig;
    private ValidationSettings validationSettings;
    private DeferredNatSet lazySet;
    private NatObject natObject;
    private CtsSxpConfig ctsSxpConfig;
    private NatCounter natCounter;
    private DiagnosticsSettings diagnosticsSettings;
    private QueueConfig queueConfig;
    private final Collection<Listener> listeners;
    private ArchiveEntry archiveEntry;
    private FirewallInterface cachedInterface = null;
    private boolean markerFlag = false;
    private boolean detachedFlag = false;
    private int selectedIndex = -1;
    private ServiceModuleSettings serviceModuleSettings;

    /**
     * Serializes the whole document in memory using JDOM's pretty format. Any output error
     * propagates to the caller.
     */
    public static String toXmlString(Document doc) throws Exception {
       XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat());
       ByteArrayOutputStream stream = new ByteArrayOutputStream();
       xmlOut.output(doc, stream);
       String result = stream.toString();
       stream.reset();
       stream.close();
       return result;
    }

    /**
     * Prints only cloneId, so two nodes with the same id print the same text.
     */
    @Override
    public String toString() {
      return String.valueOf(cloneId);
    }

    public IpAddress getOwnerAddress() {
      return ipAddress;
    }

    /**
     * A different owner address clears the secondary address. Setting the same value keeps both
     * and does not mark the node modified.
     */
    public void setOwnerAddress(IpAddress a) {
      if (!equalsNullable(ipAddress, a)) {
        ipAddress = a;
        secondaryAddress = null;
        setModified();
      }
    }

    public SubnetMask getKeyConfig() {
      return ipMask;
    }

    /**
     * Same rule as setOwnerAddress: changing the mask drops the secondary address.
     */
    public void setKeyConfig(SubnetMask m) {
      if (!equalsNullable(ipMask, m)) {
        ipMask = m;
        secondaryAddress = null;
        setModified();
      }
    }

    /**
     * With no backup, only a null base address matches. Otherwise the base address is compared
     * null-safely with the backup's owner address.
     */
    public boolean isSameAsBaseAddress(IpAddress baseAddress) {
      if (backup == null) {
        return baseAddress == null;
      }
      return equalsNullable(baseAddress, backup.ipAddress);
    }

    public Ipv6InterfaceConfig getFilterRules() {
      return ipv6Config;
    }

    /**
     * Null outside the normal state. The lookup is keyed on the backup node, not on this one.
     */
    public FirewallInterface resolveInterface() {
      return isNormalState() ? ProductInfo.lookupInterface(backup) : null;
    }

    /**
     * Only a non-null result is kept, so while resolveInterface returns null every call repeats
     * the lookup.
     */
    public FirewallInterface getInterfaceCache() {
      if (cachedInterface == null) {
        cachedInterface = resolveInterface();
      }
      return cachedInterface;
    }

    public String describeInterface() {
      FirewallInterface fe = getInterfaceCache();
      return fe == null ? null : "Interface " + fe.getDisplayNameRaw();
    }

    public IpAddress getSecondaryAddress() {
      return secondaryAddress;
    }

    public void setSecondaryAddress(IpAddress a) {
      if (!equalsNullable(secondaryAddress, a)) {
        secondaryAddress = a;
        setModified();
      }
    }

    /**
     * Each counter walks only the first interfaceCount slots of interfaces and expects every one
     * of them to be non-null. A name counts only when it is non-null and non-empty.
     */
    public int countNamedInterfaces() {
      int counter = 0;
      for (int i = 0; i < interfaceCount; i++) {
        FirewallInterface fe = interfaces[i];
        if (fe.getNameIf() != null && fe.getNameIf().length() > 0) {
          counter++;
        }
      }
      return counter;
    }

    /**
     * Named and enabled.
     */
    public int countNamedEnabledInterfaces() {
      int counter = 0;
      for (int i = 0; i < interfaceCount; i++) {
        FirewallInterface fe = interfaces[i];
        if (fe.getNameIf() != null && fe.getNameIf().length() > 0 && fe.isEnabled()) {
          counter++;
        }
      }
      return counter;
    }

    /**
     * Named, not enabled and not dedicated.
     */
    public int countNamedPlainInterfaces() {
      int counter = 0;
      for (int i = 0; i < interfaceCount; i++) {
        FirewallInterface fe = interfaces[i];
        if (fe.getNameIf() != null && fe.getNameIf().length() > 0 && !fe.isEnabled() && !fe.isDedicated()) {
          counter++;
        }
      }
      return counter;
    }

    /**
     * Named and virtual. canCommitWithInterfaces uses this count on platforms other than TWO and
     * FOUR.
     */
    public int countNamedTransferInterfaces() {
      int counter = 0;
      for (int i = 0; i < interfaceCount; i++) {
        FirewallInterface fe = interfaces[i];
        if (fe.getNameIf() != null && 
            fe.getNameIf().length() > 0 && fe.isVirtual()) {
        	counter++;
        }
      }
      return counter;
    }
    /**
     * Named and not shut down.
     */
    public int countNamedActiveInterfaces() {
        int counter = 0;
        for (int i = 0; i < interfaceCount; i++) {
        	FirewallInterface fe = interfaces[i];
        	if (fe.getNameIf() != null && 
        			!fe.isShutdown() &&
        			fe.getNameIf().length() > 0) {
        		counter++;
        	}
        }
        return counter;
    }

    /**
     * Counts port-forwarding interfaces whether or not they are named.
     */
    public int countSelectedInterfaces() {
      int counter = 0;
      for (int i = 0; i < interfaceCount; i++) {
        if (interfaces[i].portForwarding()) {
          counter++;
        }
      }
      return counter;
    }

    /**
     * In the failover state this delegates to hasEnoughPlainInterfaces, which throws if the node
     * is also in the normal state. Platforms TWO and FOUR compare the required count with unshut
     * interfaces. All others count only named virtual interfaces, e.g. a required count of 2 with
     * one named virtual interface returns false.
     */
    public boolean canCommitWithInterfaces() {
      if (isFailoverState()) {
        return hasEnoughPlainInterfaces();
      } else if (getPlatformType() == TYPE_TWO || getPlatformType() == TYPE_FOUR) {
        return settings.getRequiredInterfaceCount() <= countUnshutInterfaces();
      } else {
        int ifaceCount = countNamedTransferInterfaces();
        return settings.getRequiredInterfaceCount() <= ifaceCount;
      }
    }

    /**
     * Same platform split as canCommitWithInterfaces but without the failover branch. Platforms
     * other than TWO and FOUR use countSecuredInterfaces instead.
     */
    public boolean canCommitWithLimit() {
      if (getPlatformType() == TYPE_TWO || getPlatformType() == TYPE_FOUR) {
        return settings.getRequiredInterfaceCount() <= countUnshutInterfaces();
      } else {
        int limit = countSecuredInterfaces();
        return settings.getRequiredInterfaceCount() <= limit;
      }
    }

  /**
   * Branch order decides the result: platform TWO returns 16 before any feature is checked, and
   * feature 261 wins over 203 when both are enabled.
   */
  public int minimumNamedInterfaces() {
	  if (getPlatformType() == TYPE_TWO) {
		  return 16;
	  } else if (isFeatureEnabled(261)) {
		  return 1000;
	  } else if (isFeatureEnabled(203)) {
		  return 32;
	  } else {
	      return 2;
	  }
  }

    public boolean hasBridgeOrRouting() {
      if (isNormalState()) {
        // In the normal state all three bridge checks refuse to answer and throw
        // IllegalAccessError. That is an Error, so a catch of Exception will not stop it.
        throw new IllegalAccessError("Cannot be accessed for router mode.");
      }
      return hasEnoughPlainInterfaces() || hasOutsideInterface();
    }

    /**
     * Counts named interfaces that are neither outside nor shut down and compares the count with
     * minimumNamedInterfaces(). For example, on platform TWO, 15 such interfaces return false.
     */
    public boolean hasEnoughPlainInterfaces() {
      if (isNormalState()) {
        throw new IllegalAccessError("Cannot be accessed for router mode.");
      }
      int cnt = 0;
      for (int i = 0; i < interfaceCount; i++) {
        FirewallInterface fe = interfaces[i];
        if (!fe.isOutside() && !fe.isShutdown() && fe.getNameIf() != null && fe.getNameIf().length() > 0) {
          cnt++;
        }
      }
      return cnt >= minimumNamedInterfaces();
    }

    /**
     * True once at least one named, unshut outside interface exists.
     */
    public boolean hasOutsideInterface() {
      if (isNormalState()) {
        throw new IllegalAccessError("Cannot be accessed for router mode.");
      }
      int cnt = 0;
      for (int i = 0; i < interfaceCount; i++) {
        FirewallInterface fe = interfaces[i];
        if (fe.isOutside() && !fe.isShutdown() && fe.getNameIf() != null && fe.getNameIf().length() > 0) {
          cnt++;
        }
      }
      return cnt >= 1;
    }

    /**
     * Backed by insideEnabled.
     */
    public boolean isStrictMode() {
      return insideEnabled;
    }

    /**
     * Setters of this shape call setModified only when the value really changes, so repeating a
     * value does not mark the node modified.
     */
    public void setStrictMode(boolean v) {
      if (insideEnabled != v) {
        insideEnabled = v;
        setModified();
      }
    }

    /**
     * Backed by httpPort, which defaults to 443.
     */
    public int getSshPort() {
      return httpPort;
    }

    public void setSshPort(int v) {
      if (httpPort != v) {
        httpPort = v;
        setModified();
      }
    }

    public boolean isCompressionEnabled() {
      return compressionEnabled;
    }

    public void setCompressionEnabled(boolean v) {
      if (compressionEnabled != v) {
        compressionEnabled = v;
        setModified();
      }
    }

    /**
     * Backed by httpIdleTimeout, which defaults to 20.
     */
    public int getSessionTimeout() {
      return httpIdleTimeout;
    }

    public void setSessionTimeout(int v) {
      if (httpIdleTimeout != v) {
        httpIdleTimeout = v;
        setModified();
      }
    }

     /**
      * Backed by failLimit, which defaults to 0.
      */
     public int getMaxAuthTries() {
      return failLimit;
    }

    public void setMaxAuthTries(int v) {
      if (failLimit != v) {
        failLimit = v;
        setModified();
      }
    }

    /**
     * Backed by httpConnIdleTimeout, which defaults to 0.
     */
    public int getMaxSessions2() {
      return httpConnIdleTimeout;
    }

    public void setMaxSessions2(int v) {
      if (httpConnIdleTimeout != v) {
        httpConnIdleTimeout = v;
        setModified();
      }
    }

    public int getHostKeyIndex() {
      return hostKeyIndex;
    }

    public void setHostKeyIndex(int v) {
      if (hostKeyIndex != v) {
        hostKeyIndex = v;
        setModified();
      }
    }

    public int getKeyIndex() {
      return keyIndex;
    }

    public void setKeyIndex(int v) {
      if (keyIndex != v) {
        keyIndex = v;
        setModified();
      }
    }

    public String getKeyExchangeName() {
      return keyExchangeName;
    }

    /**
     * The comparison calls equals on the current value, so a null argument counts as a change and
     * is stored.
     */
    public void setKeyExchangeName(String v) {
      if (!keyExchangeName.equals(v)) {
        keyExchangeName = v;
        setModified();
      }
    }

    public int getDhGroup() {
      return dhGroup;
    }

    /**
     * Only 1, 2, 5 and 14 are accepted. Any other value throws and leaves dhGroup unchanged.
     */
    public void setDhGroup(int v) {
   	  if (v == 1 || v == 2 || v == 5 || v == 14) {
        dhGroup = v;
   	  } else {
   		throw new IllegalArgumentException("DH Group is invalid " + v + ". Must be 1, 2, 5 " +
    		"or 14");
      }
    }

    public int getHashAlgorithm() {
        return hashAlgorithm;
      }

      /**
       * With feature 509 the accepted values are 1, 14, 19, 31 and 256; without it only 1, 14 and
       * 256. The check runs first, so a rejected value never reaches the field.
       */
      public void setHashAlgorithm(int v) {
     	 if (isFeatureEnabled(509)) {
     	       if (v != 1 && v != 14 && v != 256 && v != 19 && v != 31) {
                    throw new IllegalArgumentException("DH Group is invalid " + v + ". Must be 1 or 14 or 19 or 31 or SHA256");
                }
         } else if (v != 1 && v != 14 && v != 256) {
    		 throw new IllegalArgumentException("DH Group is invalid " + v + ". Must be 1 or 14 or SHA256");
    	   }
        if (hashAlgorithm != v) {
          hashAlgorithm = v;
          setModified();
        }
      }

      public String getHostKeyAlgorithm() {
        return hostKeyAlgorithm;
      }

      /**
       * Exact, case-sensitive match against four names. A null argument throws
       * NullPointerException from the first equals, before the current value is compared.
       */
      public void setHostKeyAlgorithm(String v) {
     	  if (!v.equals("-- None --")
     			  && !v.equals("ecdsa-sha2-nistp256") 
     			  && !v.equals("ssh-ed25519")
     			  && !v.equals("ssh-rsa")) {
     		  throw new IllegalArgumentException("key-exchange hostkey is invalid " + 
     				  v + ".");
     		  }
        if (!hostKeyAlgorithm.equals(v)) {
          hostKeyAlgorithm = v;
          setModified();
        }
      }

    /**
     * Backed by dhcpBroadcastFlag.
     */
    public boolean isKeepAliveEnabled() {
      return dhcpBroadcastFlag;
    }

    public void setKeepAliveEnabled(boolean v) {
      if (dhcpBroadcastFlag != v) {
        dhcpBroadcastFlag = v;
        setModified();
      }
    }

    public DeferredNatSet getLazySet() {
      return lazySet;
    }

    /**
     * Backed by sameIntraInterface.
     */
    public boolean isVersionTwoEnabled() {
      return sameIntraInterface;
    }

    public void setVersionTwoEnabled(boolean v) {
      if (sameIntraInterface != v) {
        sameIntraInterface = v;
        setModified();
      }
    }

    public boolean isForwardingEnabled() {
      return forwardingEnabled;
    }

    public void setForwardingEnabled(boolean v) {
      if (forwardingEnabled != v) {
        forwardingEnabled = v;
        setModified();
      }
    }

    /**
     * Backed by accessListOptimization.
     */
    public boolean isSftpEnabled() {
        return accessListOptimization;
      }

      public void setSftpEnabled(boolean v) {
        if (accessListOptimization != v) {
            accessListOptimization = v;
          setModified();
        }
      }

      public boolean isScpEnabled() {
        return scpEnabled;
      }

      public void setScpEnabled(boolean v) {
        if (scpEnabled != v) {
          scpEnabled = v;
          setModified();
        }
      }
      public boolean isPublicKeyAuthEnabled() {
        return publicKeyAuthEnabled;
      }

      public void setPublicKeyAuthEnabled(boolean v) {
        if (publicKeyAuthEnabled != v) {
          publicKeyAuthEnabled = v;
          setModified();
        }
      }

      public boolean isStrictHostKeyCheck() {
        return strictHostKeyCheck;
      }

      public void setStrictHostKeyCheck(boolean v) {
        if (strictHostKeyCheck != v) {
          strictHostKeyCheck = v;
          setModified();
        }
      }

  private boolean restricted = false;
  private boolean locked;
  private ModelContainer<JobDefinition> jobDefinitions;

  public boolean isRestricted() {
    return restricted;
  }

  /**
   * Plain assignment with no change check and no setModified, so this flag never marks the node
   * modified.
   */
  public void setRestricted(boolean v) {
    restricted = v;
  }

  public boolean isLocked2() {
    return locked;
  }

  /**
   * Plain assignment like setRestricted, so changing it never marks the node modified.
   */
  public void setLocked2(boolean v) {
    locked = v;
  }
}
