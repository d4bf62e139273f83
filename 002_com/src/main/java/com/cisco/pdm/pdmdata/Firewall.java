package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.IpsecReplayConfig;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.pdmdata.acl.SxpConfig;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.WccpRedirect;
import com.cisco.pdm.pdmdata.config.WccpService;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.webvpn.objects.CustomizationSet;
import com.cisco.pdm.pdmdata.webvpn.objects.TranslationTables;
import com.cisco.pdm.pdmdata.webvpn.objects.UrlLists;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import com.cisco.pdm.ui.AlarmSettings;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.PtpDomainSettings;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import com.cisco.schema.ConfigDocument;
import com.cisco.pdm.filesystem.FileArrayFilter;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.bfd.BfdConfig;
import com.cisco.pdm.pdmdata.ca.Enrollments;
import com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPairTable;
import com.cisco.pdm.pdmdata.policy.PolicyTable;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;
import com.cisco.pdm.pdmdata.classmatch.ActionBucketList;
import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.ClassMapCollection;
import com.cisco.pdm.pdmdata.acl.NamedItemRegistry;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomDataManager;
import com.cisco.pdm.pdmdata.settings.HttpBasicAuthClient;
import com.cisco.pdm.ui.FailoverCloudRoute;
import com.cisco.pdm.ui.ObjectKeyLocator;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import java.util.ArrayList;
import com.cisco.pdm.pdmdata.config.DnsSettings;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import java.util.Collections;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.pdmdata.acl.ObjectStore;
import java.util.Enumeration;
import java.util.StringTokenizer;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.model.ModelVisitor;
import com.cisco.pdm.pdmdata.config.BannerConfig;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;
import com.cisco.pdm.pdmdata.settings.IpClient;
import com.cisco.pdm.pdmdata.settings.LoginHistory;
import java.util.List;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;
import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.pdmdata.config.MgmtAccessConfig;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.routemap.RouteMapManager;
import java.util.Iterator;
import java.util.Stack;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.PolicyMapTable;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import java.util.HashSet;
import java.util.Set;
import com.cisco.pdm.pdmdata.device.SystemInfo;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Firewall extends DeviceConfig
    implements MessageCodes, ChangeSetProvider {
    private LicenseInfo settings;

    private Firewall backup = null;

    public interface Listener {
      void onChange(Firewall fw);
    }

    Session database;
    DeviceInfoReader session;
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

    /**
     * Each constant below takes the next counter1 value in declaration order, starting at 0. For
     * example, fwmModelId is 0, MODE_DEFAULT is 1 and MODE_RANGE_START is 11. Inserting, removing
     * or reordering a line renumbers every constant after it.
     */
    private static int counter1 = 0;
    public static final int fwmModelId             = counter1++;

    public static final int MODE_DEFAULT           = counter1++;
    public static final int MODE_ZONE              = counter1++;
    public static final int MODE_X                 = counter1++;
    public static final int MODE_MIN               = counter1++;
    public static final int MODE_BASE              = counter1++;

    public static final int asaModelIdC            = counter1++;
    public static final int asaModelIdA            = counter1++;
    public static final int asaModelIdD            = counter1++;
    public static final int asaModelIdF            = counter1++;
    public static final int asaModelIdE            = counter1++;

    /**
     * MODE_RANGE_START (11) and MODE_RANGE_END (20) bracket consecutive values. The asa5580 ids
     * (17 to 19) fall inside this span.
     */
    public static final int MODE_RANGE_START      = counter1++;
    public static final int MODE_N                 = counter1++;
    public static final int MODE_V                 = counter1++;
    public static final int MODE_GAT               = counter1++;
    public static final int MODE_L                 = counter1++;
    public static final int MODE_R                 = counter1++;
    public static final int asa5580ModelId         = counter1++;
    public static final int asa5580ModelIdB        = counter1++;
    public static final int asa5580ModelIdC        = counter1++;
    public static final int MODE_RANGE_END        = counter1++;

    public static final int asaSm1ModelId          = counter1++;
    public static final int n7kSupervisorModelId   = counter1++;

    public static final int MODE_HB                = counter1++;

    public static final int modelId1                = counter1++;
    public static final int modelId2                = counter1++;
    public static final int modelId3                = counter1++;
    public static final int modelId4                = counter1++;
    public static final int modelId5                = counter1++;
    public static final int modelId6                = counter1++;
    public static final int modelId7                = counter1++;
    public static final int modelId8                = counter1++;
    public static final int modelId9                = counter1++;
    public static final int modelId10               = counter1++;
    public static final int modelId11               = counter1++;
    public static final int modelId12               = counter1++;
    public static final int modelId13               = counter1++;
    public static final int modelId14               = counter1++;
    public static final int modelId15               = counter1++;
    public static final int modelId16               = counter1++;
    public static final int modelId17               = counter1++;
    public static final int modelId18               = counter1++;
    public static final int modelId19               = counter1++;
    public static final int modelId20               = counter1++;
    public static final int modelId21               = counter1++;
    public static final int modelId22               = counter1++;
    public static final int modelId23               = counter1++;
    public static final int modelId29               = counter1++;
    public static final int modelId30               = counter1++;
    public static final int modelId31               = counter1++;
    public static final int modelId32               = counter1++;
    public static final int modelId33               = counter1++;
    public static final int modelId34               = counter1++;
    public static final int modelId35               = counter1++;
    public static final int modelId36               = counter1++;

    public static final int modelId24               = counter1++;
    public static final int modelId25               = counter1++;
    public static final int modelId26               = counter1++;
    public static final int modelId27               = counter1++;

    public static final int MODE_RF                  = counter1++;

    public static final int DEFAULT_LIMIT           = counter1++;

    public static final int isaModelId            = counter1++;
    public static final int isaModelIdB           = counter1++;
    public static final int isaRaModelId          = counter1++;
    public static final int isaRaModelIdB         = counter1++;
    public static final int sadModelId            = counter1++;
    public static final int sadModelIdB           = counter1++;
    public static final int asaModelIdB           = counter1++;

    // Model kinds 001 screens and the headless start compare getModelId() with. Which model each one names
    // is not in the model tables above, so they take distinct values that no model name resolves to.
    public static final int KIND_A = 1001;
    public static final int KIND_B = 1002;
    public static final int KIND_C = 1003;
    public static final int KIND_D = 1004;
    public static final int KIND_E = 1005;
    public static final int KIND_F = 1006;
    public static final int KIND_G = 1007;
    public static final int KIND_H = 1008;
    public static final int KIND_I = 1009;
    public static final int KIND_J = 1010;
    public static final int KIND_K = 1011;
    public static final int KIND_L = 1012;
    public static final int midModelIdA = 1021;
    public static final int midModelIdB = 1022;
    public static final int midModelIdC = 1023;
    public static final int midModelIdD = 1024;
    public static final int midModelIdE = 1025;
    public static final int aoModelIdA = 1031;
    public static final int aoModelIdB = 1032;
    public static final int aoModelIdC = 1033;
    public static final int DISPLAY_NAME_MODEL = 1041;


    private static final int[] modelIds;

    private static final int[] SUPPORTED_TYPES =
        { MODE_DEFAULT, MODE_ZONE, MODE_X, MODE_MIN, MODE_BASE, asaModelIdC, asaModelIdA, asaModelIdD,
          asaModelIdF, asaModelIdE, MODE_RANGE_START, MODE_N, MODE_L, MODE_R, MODE_GAT,
          modelId16, modelId17, modelId18, modelId19, modelId20, modelId21 };
    private static final int[] SPEED_LIMITS =
        { 10, 20, 40, 60 };
    private static final int[] EXTRA_CODES;

    // Each model name array is paired by index with the model type array that follows it.
    public static final String[] SM_MODEL_NAMES = {"ASA_SSP3RU", "UCSB-B200-M4",
        "FPR9K-SM-24",
        "FPR9K-SM-24=",
        "FPR9K-SM-24-NEB",
        "FPR9K-SM-24-NEB=",
        "FPR9K-SM-36",
        "FPR9K-SM-36=",
        "FPR9K-SM-ENT",
        "FPR9K-SM-NEB",
        "FPR9K-SM-XTM",
        "FPR9K-SM-ENT=",
        "FPR9K-SM-NEB=",
        "FPR9K-SM-XTM=",
        "FPR9K-SM-44",
        "FPR9K-SM-40",
        "FPR9K-SM-48",
        "FPR9K-SM-56"};
    /**
     * Must have the same length and order as SM_MODEL_NAMES, 18 entries each. Adding a name means
     * adding its type at the same index.
     */
    public static final int[] SM_MODEL_TYPES = { modelId1, modelId2, modelId3, modelId4, modelId5, modelId6, modelId7, modelId8,
        modelId9, modelId10, modelId11, modelId12, modelId13, modelId14, modelId15, MODE_RF, DEFAULT_LIMIT, modelId27};

    public static final String[] FPR2100_MODEL_NAMES = {"FPR-2110", "FPR-2120", "FPR-2130", "FPR-2140"};
    /**
     * Paired by index with FPR2100_MODEL_NAMES; for example, "FPR-2110" maps to modelId36.
     */
    public static final int[] FPR2100_MODEL_TYPES = {modelId36, modelId24, modelId25, modelId26};

    public static final String[] FPR1000_MODEL_NAMES = {"FPR-1120", "FPR-1140", "FPR-1150"};
    /**
     * Paired by index with FPR1000_MODEL_NAMES; both have 3 entries.
     */
    public static final int[] EXCLUDED_MODES = {isaRaModelIdB, sadModelId, asaModelIdB};

    public static final String[] FPR1010_MODEL_NAMES = {"FPR-1010"};
    public static final int[] FPR1010_MODEL_TYPES = {sadModelIdB};

    public static final String[] FPR4K_MODEL_NAMES = {"FPR-4110-K9", "FPR-4120-K9", "FPR-4140-K9", "FPR-4150-K9",
                                                        "FPR4K-SM-12", "FPR4K-SM-24", "FPR4K-SM-36", "FPR4K-SM-44", "FPR9K-SM-44",
                                                        "FPR4K-SM-32S","FPR4K-SM-44S", "FPR4K-SM-24S","FPR4K-SM-12S"};
    /**
     * Paired by index with FPR4K_MODEL_NAMES, 13 entries each. "FPR9K-SM-44" is also listed in
     * SM_MODEL_NAMES, and both tables map it to modelId15, so the two must stay in step.
     */
    public static final int[] FPR4K_MODEL_TYPES = {modelId22, modelId23, modelId29, modelId30,
                                                    modelId31, modelId32, modelId33, modelId34, modelId15,
                                                    isaModelId, isaModelIdB, isaRaModelId, modelId35};
    public static final String WRITE_MEM_COMMAND = "write mem";
    public static final String WRITE_STANDBY_NOCONFIRM_COMMAND = "write standby /noconfirm";
    public static final String WRITE_STANDBY_COMMAND = "write standby";

    private static int capacity = 100;
    public static final int BUFFER_LIMIT = 256;
    public static final int ENABLED_FLAG = 1;

    public static final String ANY_LOWER_SEC = "any/LowerSec";
    public static final String ANY_HIGHER_SEC = "any/HigherSec";
    public static final String ANY_ALL_OTHERS = "any/AllOthers";
    public static final int MAX_PERCENT = 100;

    public Vector<String> messages;
    public boolean transportEnabled;
    private ConfigException transportSettings;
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
    private FirewallInterface[] interfaces;
    private FirewallInterface[] auxContexts;
    private Vector<FirewallInterface> pendingInterfaces;
    public int interfaceCount;
    private BviInterfaceCollection routingTable;
    private ModuleList aclManager;
    private RuleSetConfig bindingManager;
    private PartitionIndex haState;
    private PartitionSizes failoverConfig;
    private ClusterConfig clusterConfig;
    /** The static routes ("route ..."; 001's callers read the field by this name). */
    public RspEntryList dnsConfig2;
    /** The IPv6 static routes ("ipv6 route ..."; 001's callers read the field by this name). */
    public StaticRouteManager timeConfig;
    private MulticastRoutingConfig multicastRouting;
    private GatewayConfig gatewayConfig;
    private AccessListManager aceTypes;
    private XlateRuleList natRules;
    private XlateRuleList secondaryNatRules;
    private NatPolicy natConfig;
    private boolean resetFlag;
    private boolean pendingFlag;
    private boolean forwardReferenceEnabled = false;
    private RestApiSetup accessList2;
    private GroupPolicy groupPolicy;
    private GroupPolicy secondaryGroupPolicy;
    private FipsSettingsItem fipsSettingsItem;
    private PtpDomainSettings ptpDomainSettings;
    private CloudRouteEntry cloudRouteEntry;
    private ConfigObject workflowSettings;
    private AlarmSettings alarmSettings;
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
     * Defaults to the first entry of ManagementAccessSettings.SSH_VERSION_CHOICES.
     */
    public String keyExchangeName = com.cisco.pdm.pdmdata.settings.ManagementAccessSettings.SSH_VERSION_CHOICES[0];
    private int dhGroup = 14;
    private int hashAlgorithm = 256;
    /**
     * Defaults to the first entry of ManagementAccessSettings.HOSTKEY_ALGORITHMS.
     */
    private String hostKeyAlgorithm = com.cisco.pdm.pdmdata.settings.ManagementAccessSettings.HOSTKEY_ALGORITHMS[0];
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
    private DeviceContext deviceContext;
    private boolean sameInterInterface = false;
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
    private boolean strictHostKeyCheck = AppState.isStrictByDefault();
    private ContextUrls counterSet;
    /**
     * Created during field initialization, so the holder receives this before the constructor body
     * has run.
     */
    private KeyedCollection<ConfigObject> contextHolder = new KeyedCollection<ConfigObject>(this);
    static int orderCounter;
    public static final int ORDER_0;
    public static final int ORDER_1;

    // The blank static finals above take the next value of their counter in declaration order,
    // starting at 0, as the counter1 constants do. modelIds and EXTRA_CODES are read by nothing.
    static {
        INSTANCE_SLOT_0 = instanceCounter++;
        INSTANCE_SLOT_1 = instanceCounter++;
        INSTANCE_SLOT_2 = instanceCounter++;
        SEQUENCE_0 = sequenceNo++;
        SEQUENCE_1 = sequenceNo++;
        SEQUENCE_2 = sequenceNo++;
        SEQUENCE_3 = sequenceNo++;
        SEQUENCE_4 = sequenceNo++;
        SEQUENCE_5 = sequenceNo++;
        SEQUENCE_6 = sequenceNo++;
        SEQUENCE_7 = sequenceNo++;
        SEQUENCE_8 = sequenceNo++;
        SEQUENCE_9 = sequenceNo++;
        SEQUENCE_10 = sequenceNo++;
        SEQUENCE_11 = sequenceNo++;
        SEQUENCE_12 = sequenceNo++;
        SEQUENCE_13 = sequenceNo++;
        SEQUENCE_14 = sequenceNo++;
        SEQUENCE_15 = sequenceNo++;
        SEQUENCE_16 = sequenceNo++;
        SEQUENCE_17 = sequenceNo++;
        SEQUENCE_18 = sequenceNo++;
        SEQUENCE_19 = sequenceNo++;
        SEQUENCE_20 = sequenceNo++;
        SEQUENCE_21 = sequenceNo++;
        SEQUENCE_22 = sequenceNo++;
        SEQUENCE_23 = sequenceNo++;
        SEQUENCE_24 = sequenceNo++;
        SEQUENCE_25 = sequenceNo++;
        SEQUENCE_26 = sequenceNo++;
        SEQUENCE_27 = sequenceNo++;
        SEQUENCE_28 = sequenceNo++;
        SEQUENCE_29 = sequenceNo++;
        SEQUENCE_30 = sequenceNo++;
        SEQUENCE_31 = sequenceNo++;
        SEQUENCE_32 = sequenceNo++;
        SEQUENCE_33 = sequenceNo++;
        SEQUENCE_34 = sequenceNo++;
        SEQUENCE_35 = sequenceNo++;
        SEQUENCE_36 = sequenceNo++;
        SEQUENCE_37 = sequenceNo++;
        SEQUENCE_38 = sequenceNo++;
        SEQUENCE_39 = sequenceNo++;
        SEQUENCE_40 = sequenceNo++;
        SEQUENCE_41 = sequenceNo++;
        SEQUENCE_42 = sequenceNo++;
        SEQUENCE_43 = sequenceNo++;
        SEQUENCE_44 = sequenceNo++;
        SEQUENCE_45 = sequenceNo++;
        SEQUENCE_46 = sequenceNo++;
        SEQUENCE_47 = sequenceNo++;
        SEQUENCE_48 = sequenceNo++;
        SEQUENCE_49 = sequenceNo++;
        SEQUENCE_50 = sequenceNo++;
        SEQUENCE_51 = sequenceNo++;
        SEQUENCE_52 = sequenceNo++;
        SEQUENCE_53 = sequenceNo++;
        SEQUENCE_54 = sequenceNo++;
        SEQUENCE_55 = sequenceNo++;
        SEQUENCE_56 = sequenceNo++;
        SEQUENCE_57 = sequenceNo++;
        SEQUENCE_58 = sequenceNo++;
        SEQUENCE_59 = sequenceNo++;
        SEQUENCE_60 = sequenceNo++;
        SEQUENCE_61 = sequenceNo++;
        SEQUENCE_62 = sequenceNo++;
        SEQUENCE_63 = sequenceNo++;
        SEQUENCE_64 = sequenceNo++;
        SEQUENCE_65 = sequenceNo++;
        SEQUENCE_66 = sequenceNo++;
        SEQUENCE_67 = sequenceNo++;
        LEVEL_0 = levelCounter++;
        LEVEL_1 = levelCounter++;
        LEVEL_2 = levelCounter++;
        ORDER_0 = orderCounter++;
        ORDER_1 = orderCounter++;
        modelIds = new int[0];
        EXTRA_CODES = new int[0];
    }


    public KeyedCollection<ConfigObject> getContextHolder() {
      return contextHolder;
    }

    /**
     * ORDER_0 is assigned in the static initializer, which finishes before any instance field
     * initializer runs.
     */
    private int currentOrder = Firewall.ORDER_0;
    private IpAddress ipAddress;
    private NetworkMask ipMask;
    private IpAddress secondaryAddress;
    private GatewayConfig secondaryGatewayConfig;
    private ConfigObject lazySet;
    private List<ModelVisitor> listeners;
    private FirewallInterface cachedInterface = null;
    private boolean markerFlag = false;
    private boolean detachedFlag = false;
    private int selectedIndex = -1;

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

    public IpAddress getIpAddress() {
      return ipAddress;
    }

    /**
     * A different IP address clears the secondary address. Setting the same value keeps both
     * and does not mark the node modified.
     */
    public void setIpAddress(IpAddress a) {
      if (!bothEqual(ipAddress, a)) {
        ipAddress = a;
        secondaryAddress = null;
        setModified();
      }
    }

    public NetworkMask getIpMask() {
      return ipMask;
    }

    /**
     * Same rule as setIpAddress: changing the mask drops the secondary address.
     */
    public void setIpMask(NetworkMask m) {
      if (!bothEqual(ipMask, m)) {
        ipMask = m;
        secondaryAddress = null;
        setModified();
      }
    }

    /**
     * With no backup, only a null base address matches. Otherwise the base address is compared
     * null-safely with the backup's IP address.
     */
    public boolean isSameAsBaseAddress(IpAddress baseAddress) {
      if (backup == null) {
        return baseAddress == null;
      }
      return bothEqual(baseAddress, backup.ipAddress);
    }

    public Ipv6InterfaceConfig getIpv6InterfaceConfig() {
      return ipv6InterfaceConfig;
    }

    /**
     * Null outside the normal state. The lookup is keyed on the backup node, not on this one.
     */
    public FirewallInterface resolveInterface() {
      return isPrimaryState() ? AsdmDeviceUtils.findAccessInterface(backup) : null;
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
      return fe == null ? null : "Interface " + fe.getDisplayName();
    }

    public IpAddress getSecondaryAddress() {
      return secondaryAddress;
    }

    public void setSecondaryAddress(IpAddress a) {
      if (!bothEqual(secondaryAddress, a)) {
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
        if (interfaces[i].isPortForwarding()) {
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
      if (isSecondaryState()) {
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
      if (isPrimaryState()) {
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
      if (isPrimaryState()) {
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
      if (isPrimaryState()) {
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
     * Backed by sameInterInterface.
     */
    public boolean isSameSecurityInterInterface() {
      return sameInterInterface;
    }

    /**
     * Setters of this shape call setModified only when the value really changes, so repeating a
     * value does not mark the node modified.
     */
    public void setSameSecurityInterInterface(boolean v) {
      if (sameInterInterface != v) {
        sameInterInterface = v;
        setModified();
      }
    }

    /**
     * Backed by httpPort, which defaults to 443.
     */
    public int getHttpServerPort() {
      return httpPort;
    }

    public void setHttpServerPort(int v) {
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
    public int getHttpIdleTimeout() {
      return httpIdleTimeout;
    }

    public void setHttpIdleTimeout(int v) {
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
    public int getHttpConnectionIdleTimeout() {
      return httpConnIdleTimeout;
    }

    public void setHttpConnectionIdleTimeout(int v) {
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

    // The http server / telnet / ssh settings above under the names 001's callers (MgmtAccessConfig,
    // cli2 HttpCli) use; collectHttpCommands and generateDelta emit them ("ssh version" is keyExchangeName).
    public boolean isHttpServerEnabled() { return isCompressionEnabled(); }
    public void setHttpServerEnabled(boolean v) { setCompressionEnabled(v); }
    public int getHttpSessionTimeout() { return httpSessionTimeout; }
    public void setHttpSessionTimeout(int v) {
      if (httpSessionTimeout != v) {
        httpSessionTimeout = v;
        setModified();
      }
    }
    public int getTelnetTimeout() { return getHostKeyIndex(); }
    public void setTelnetTimeout(int v) { setHostKeyIndex(v); }
    public int getSshTimeout() { return getKeyIndex(); }
    public void setSshTimeout(int v) { setKeyIndex(v); }
    public String getSshVersion() { return getKeyExchangeName(); }
    public void setSshVersion(String v) { setKeyExchangeName(v); }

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

    /** The DH group as read from the device (the backup's), before any edit here. */
    public int getDhGroupOverride() {
      return backup != null ? backup.dhGroup : dhGroup;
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
    public boolean isDhcpBroadcastFlag() {
      return dhcpBroadcastFlag;
    }

    public void setDhcpBroadcastFlag(boolean v) {
      if (dhcpBroadcastFlag != v) {
        dhcpBroadcastFlag = v;
        setModified();
      }
    }

    public ConfigObject getLazySet() {
      return lazySet;
    }

    /**
     * Backed by sameIntraInterface.
     */
    public boolean isSameSecurityIntraInterface() {
      return sameIntraInterface;
    }

    public void setSameSecurityIntraInterface(boolean v) {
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
    public boolean isAccessListOptimizationEnabled() {
        return accessListOptimization;
      }

      public void setAccessListOptimizationEnabled(boolean v) {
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
    private ServiceClassPairTable interfaceSet;
    private Vector<FirewallInterface> changedPorts;
    private Ospfv3Processes channelSet;
    private RipConfig ripConfig;
    private BfdConfig bfdConfig;
    private RedistributeManager redistributeManager;
    private EigrpManager eigrpManager;
    private KeyedCollection<WccpService> bookmarkList;
    private KeyedCollection<WccpRedirect> mailConfigs;
    private ServicePolicy accessList;
    private ZoneCollection listener;
    private NatPolicy contextDb;
    private NatPolicy secondaryNatConfig;
    private AccessPolicy policyContainer;
    private ServiceObjectTable serviceObjectTable;
    private DhcpModule dhcpModule;
    private NamedItemRegistry macLists;
    private XlateRuleList natRuleSet;
    private XlateRuleList natTable;
    private LacpConfig lacpData;
    private HardwareBypassConfig hardwareBypass;
    private PowerSupply statusHolder;
    private ResourceDao resourceDao;
    private RecordService contextSet;
    private ClusterReplicationDelayStore replicationDelayStore;
    private AnyConnectCustomDataManager anyConnectCustomData;
    private TranslationBlockConfig policyRoot;
    private FlowOffloadConfig flowOffloadConfig;
    private PtpDomainSettings keySettings;
    private BackupPackageConfig licenseSettings;
    private ObjectKeyLocator objectKeyLocator;
    /** The http server basic-auth-client entries (002 cli HttpCommand adds them through getHttpBasicAuthClients()). */
    private KeyedCollection<HttpBasicAuthClient> httpBasicAuthClients;
    private SortedCollection<SourceGroup> sourceGroups;
    private FipsSettingsItem hwModule;
    private FailoverCloudRoute licenseHolder;
    private CloudRouteEntry hwSettings;
    private NamedObjectMap timeRangeSpec;
    private SystemConfigNode auditTrail;
    private ConfigDocument configDocument = new ConfigDocument();
    private ThreatDetectionConfig threatDetection;
    /**
     * These are the only two values ever compared against currentMode, which starts as
     * MODE_NORMAL.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FAILOVER = 1;

    /**
     * This is independent of modeFlag. It distinguishes normal from failover operation, while
     * modeFlag distinguishes primary from secondary.
     */
    private int currentMode = Firewall.MODE_NORMAL;
    private Enrollments eventQueue;
    private TrustpointRegistry objectCache;
    /**
     * The trustpoints as 001's model holds them (crypto2: crypto/CaServerConfig parses "crypto ca
     * trustpoint" into it, the 001 certificate screens read it); objectCache is 002's REST form.
     */
    private com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry trustpointRegistry;
    private CustomizationSet customizationSet;
    private UrlLists rmonSettings;
    private TranslationTables translationTables;
    private PolicyTable classMapRoot;
    private KeyedCollection<ClassMapCollection> classMapEntries;
    private Hashtable<String, ClassMapFactory> classMaps;
    private IpsAllocationConfig ipsAllocationConfig;
    private UserIdentityConfig flowTable;
    private SxpConfig machineState;
    private ScansafeGeneralOptions scansafeConfig;
    private LicenseConfig licenseConfig;
    private ServiceChain serviceChain;
    private InterfaceConfig appSettings;
    private ServiceModuleSettings serviceModules;
    private KeyedCollection<ConfigObject> exportRegistry;
    private VpnSystemOption commandRegistry;

    /**
     * Some entries end in a space ("wr ", "ping ") and others are bare stems ("sh", "del", "mk").
     * A stem covers every word that begins with it, and the "?" entry is one exact literal. Keep
     * the spacing exactly as written when editing.
     */
    private final String[] blockedPrefixes = { "wr ", "write ",
            "asdm disconnect ", "ping ", "sh", "clear ", "who", "reload",
            "vpn-sessiondb max-session-limit ?", "dir", "cop", "del", "mk",
            "ren", "session", "import hotfix-package", "revert hotfix-package" };

    private BootSettings dataSource = null;
    private HardwareInfo memoryInfo;
    private VirtualPlatformResource platformResourceParser;

    public BannerConfig getBannerSettings() {
        return bannerSettings;
    }

    /** The crypto ipsec security-association replay settings. */
    public IpsecReplayConfig getReplayConfig() {
        return replayConfig;
    }

    /** The dynamic access policy configuration (read with "export dap configuration"). */
    public com.cisco.pdm.pdmdata.dap.DapConfig getDapSettings() {
        return dapSettings;
    }

    public Ospfv3Processes getChannelSet() {
        return channelSet;
    }

    public KeyedCollection<ConfigObject> getExportRegistry() {
        return exportRegistry;
    }

    public RipConfig getRipConfig() {
        return ripConfig;
    }

    public BfdConfig getBfdConfig() {
        return bfdConfig;
    }

    public RedistributeManager getRedistributeManager() {
        return redistributeManager;
    }

    public EigrpManager getEigrpManager() {
        return eigrpManager;
    }

    public ZonelabsIntegrity getInspectionEngine() {
        return inspectionEngine;
    }

    public KeyedCollection<WccpService> getBookmarkList() {
        return bookmarkList;
    }

    public KeyedCollection<WccpRedirect> getMailConfigs() {
        return mailConfigs;
    }

    public InterfaceConfig getAppSettings() {
        return appSettings;
    }

    /**
     * 1 means primary and 2 means secondary. enableSecondaryState moves it to 2, and nothing here
     * sets it back. Any other value would make both isPrimaryState and isSecondaryState false.
     */
    private int modeFlag = 1;

    /**
     * This list is created with the object, so it is never null, even before initComponents.
     * Removed ACL objects queue their delete commands here (acl.ExtendedAccessList.process ...).
     */
    public Vector<ConfigSetting> changedObjects = new Vector<ConfigSetting>();

    /**
     * The constructor creates only listeners, settings and memoryInfo. Every subsystem stays null
     * until initComponents runs. A failure in ConfigLoader.attach is printed and swallowed, so the
     * object is still returned and gets an id.
     */
    public Firewall(DeviceInfoReader session, Session database, ServiceContext factory) {
        this.database = database;
        this.session = session;
        listeners = new ArrayList<ModelVisitor>();
        settings = new LicenseInfo();
        memoryInfo = new HardwareInfo();
        systemInfo = new SystemInfo(this);

        try {
            ConfigLoader.applyShowVersion(this, session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static factory is overwritten by every constructor, so the most recently built
        // Firewall decides what getInstance falls back to for all callers. It is assigned after
        // ConfigLoader.attach, so anything attach reaches through getInstance still sees the
        // previous factory, or null on the first construction.
        Firewall.factory = factory;

        cloneId = ++cloneCounter;

        Log.trace("GC: created firewall ID: " + cloneId);
    }

    /**
     * This builds every subsystem anew. Calling it a second time replaces all of them and discards
     * whatever the previous ones held, and it resets the interface array, count and changed-port
     * list. Most parts receive this Firewall as their owner; counterSet, ipsecSettings and
     * auditTrail do not.
     */
    public void initComponents() {
        interfaceSet = new ServiceClassPairTable(this);
        // The array length comes from the static capacity at the moment of this call. Setting
        // capacity afterwards does not resize an array that already exists.
        interfaces = new FirewallInterface[capacity];
        changedPorts = new Vector<FirewallInterface>();
        // This starts as an empty array rather than null, so callers can iterate it without a null
        // check.
        auxContexts = new FirewallInterface[0];
        // This counter is kept separately from the interfaces array length. With capacity 10 and
        // three interfaces known, the array is 10 long while this reads 3.
        interfaceCount = 0;
        dnsConfig2 = new RspEntryList(this);
        timeConfig = new StaticRouteManager(this);
        context = new ConfigRepository(this);
        objectKeyLocator = new ObjectKeyLocator(this);
        httpBasicAuthClients = new KeyedCollection<HttpBasicAuthClient>(this);
        routingTable = new BviInterfaceCollection(this);
        aclManager = new ModuleList(this);
        bindingManager = new RuleSetConfig(this);
        haState = new PartitionIndex(this);
        failoverConfig = new PartitionSizes(this);
        accessListManager = new AccessListManager(this);
        aclRegistry = new com.cisco.pdm.pdmdata.acl.NamedObjectRegistry(this);
        sessionAclRegistry = new com.cisco.pdm.pdmdata.acl.NamedObjectRegistry(this);
        communityLists = new com.cisco.pdm.pdmdata.bgp.PrefixListCollection(this);
        asPathLists = new com.cisco.pdm.pdmdata.bgp.AsPathListCollection(this);
        expressions = new com.cisco.pdm.pdmdata.bgp.ReferenceFinder(this);
        appletList = new com.cisco.pdm.pdmdata.eventmanager.AppletList(this);
        sessionTable = new com.cisco.pdm.pdmdata.acl.ObjectContainer(this);
        ripTable = new KeyedCollection<com.cisco.pdm.pdmdata.RipConfig>(this);
        serviceInsertion = new com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion(this);
        keyChains = new com.cisco.pdm.pdmdata.settings.KeyChainList(this);
        ipClients = new EntryCommandSet(this);
        mapDomainSettings = new com.cisco.pdm.ui.DeviceSettings(this);
        fxosHttpsAccess = new HttpsPortConfig(this);
        fxosSshAccess = new SshPortConfig(this);
        fxosSnmpAccess = new SnmpPortConfig(this);
        sessionAccessListManager = new AccessListManager(this);
        contextDb = new NatPolicy(this);
        // After contextDb: an XlateRuleList registers on getNatPolicy() when it is built.
        natTable = new XlateRuleList(this);
        secondaryNatConfig = new NatPolicy(this);
        policyContainer = new AccessPolicy(this);
        serviceObjectTable = new ServiceObjectTable(this);
        dhcpModule = new DhcpModule(this);
        macLists = new NamedItemRegistry(this);
        natRuleSet = new XlateRuleList(this);
        timeRangeSpec = new NamedObjectMap(this);
        // Unlike its neighbours, this is built from the shared configDocument rather than from this
        // Firewall. configDocument is created at field initialisation, so it already exists here.
        auditTrail = new SystemConfigNode(configDocument);
        accessList = new ServicePolicy(this);
        exportRegistry = new KeyedCollection<ConfigObject>(this);
        multicastRouting = new MulticastRoutingConfig(this);
        bannerSettings = new BannerConfig(this);
        replayConfig = new IpsecReplayConfig();
        replayConfig.setOwner(this);
        dapSettings = new com.cisco.pdm.pdmdata.dap.DapConfig(this);
        channelSet = new Ospfv3Processes(this);
        ripConfig = new RipConfig(this);
        accessControl = new RouterIsis(this);
        jobTable = new RouteMapManager(this);
        bfdConfig = new BfdConfig(this);
        redistributeManager = new RedistributeManager(this);
        interfaceRefCache = new KeyedCollection<ConfigObject>(this);
        policyMapManager = new KeyedCollection<ConfigObject>(this);
        referenceBlock = new KeyedCollection<ConfigObject>(this);
        globalSettings = new KeyedCollection<ConfigObject>(this);
        finalSettings = new KeyedCollection<ConfigObject>(this);
        closingSettings = new KeyedCollection<ConfigObject>(this);
        listener = new ZoneCollection(this);
        eigrpManager = new EigrpManager(this);
        inspectionEngine = new ZonelabsIntegrity(this);
        bookmarkList = new KeyedCollection<WccpService>(this);
        mailConfigs = new KeyedCollection<WccpRedirect>(this);
        eventQueue = new Enrollments(this);
        objectCache = new TrustpointRegistry(this);
        trustpointRegistry = new com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry(this);
        customizationSet = new CustomizationSet(this);
        rmonSettings = new UrlLists(this);
        translationTables = new TranslationTables(this);
        // setCounterValue, getCounterValue and getCounterSet all go through this object. Calling
        // them before initComponents dereferences null.
        counterSet = new ContextUrls();
        dataSource = new BootSettings(this);
        commandRegistry = new VpnSystemOption(this);
        classMapRoot = new PolicyTable(this);
        agentSettings = new com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig(this);
        policyMapRoot = policyRegistry = new PolicyMapTable(this);
        classMapEntries = new KeyedCollection<ClassMapCollection>(this);
        inspectMaps = policyMapEntries = new KeyedCollection<ActionBucketList>(this);
        // These two tables are created ahead of the registerPolicyMap and registerClassMap calls
        // below. Keep them ahead of those calls.
        classMaps = new Hashtable<String, ClassMapFactory>();
        policyMapFactories = new Hashtable<String, InspectMapLookup>();
        replicationDelayStore = new ClusterReplicationDelayStore(this);
        sourceGroups = new SortedCollection<SourceGroup>(this);
        // Policy and class maps are registered in a fixed sequence: one policy-map factory per
        // inspect type, then its class-map factory where the type has one.
        registerPolicyMap(new com.cisco.pdm.pdmdata.dcerpc.DcerpcParamsFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.dcerpc.DcerpcMapFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.diameter.DiameterFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.diameter.DiameterClassMapFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.dns.DnsFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.dns.DnsClassMapFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.esmtp.EsmtpFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.ftp.FtpFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.ftp.FtpMatchFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.gtp.inspect.GtpMatchFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.gtp.inspect.GtpClassMapFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.k.c.h323.H323ProfileFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.k.c.h323.H323ElementFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.http.HttpTypeFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.http.HttpMatchFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.im.ImLevelFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.im.ImNamedElementFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptionsFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.k.c.ipsec.IpsecTypeFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6ProfileFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.lisp.LispFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.m3ua.M3uaFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.mgcp.MgcpMatchFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.netbios.NetbiosFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.radius.RadiusAccountingFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.rtsp.inspect.RtspPolicyFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.rtsp.inspect.RtspClassMapFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.scansafe.ScansafeRuleFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.scansafe.ScansafeEntryFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.sctp.SctpProtocol());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.sip.SipFactory());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.sip.SipEntryFactory());
        registerPolicyMap(new com.cisco.pdm.pdmdata.skinny.SkinnyInspectFactory());
        hardwareConfig = new WebvpnConfig(this);
        gatewayConfig = new GatewayConfig(this);
        ipsAllocationConfig = new IpsAllocationConfig();
        ipsSensors = new IpPoolConfig(this);
        // The legacy inspect maps (sip-map, h225-map, snmp-map, dcerpc-map, diameter AVPs, ftp-map,
        // http-map, tcp-map, gtp-map, mgcp-map) that the cli2 parsers fill and the map pages list.
        sipMaps = new KeyedCollection<ConfigObject>(this);
        h225Maps = new KeyedCollection<ConfigObject>(this);
        snmpMaps = new KeyedCollection<ConfigObject>(this);
        dcerpcMaps = new KeyedCollection<ConfigObject>(this);
        avpMaps = new KeyedCollection<ConfigObject>(this);
        ftpMaps = new KeyedCollection<ConfigObject>(this);
        httpMaps = new com.cisco.pdm.pdmdata.httpmap.HttpMapList(this);
        tcpMaps = new com.cisco.pdm.pdmdata.gateway.MapContainer(this);
        gtpMaps = new com.cisco.pdm.pdmdata.gateway.ManagedEntryMap(this);
        mgcpMaps = new com.cisco.pdm.pdmdata.gateway.ManagedEntryList(this);
        threatDetection = new ThreatDetectionConfig(this);
        flowTable = new UserIdentityConfig(this);
        lacpData = new LacpConfig(this);
        hardwareBypass = new HardwareBypassConfig(this);
        statusHolder = new PowerSupply(this);
        machineState = new SxpConfig(this);
        scansafeConfig = new ScansafeGeneralOptions(this);
        resourceDao = new ResourceDao(this);
        contextSet = new RecordService(this);
        appSettings = new InterfaceConfig(this);
        anyConnectCustomData = new AnyConnectCustomDataManager(this);
        licenseConfig = new LicenseConfig(this);
        policyRoot = new TranslationBlockConfig(this);
        flowOffloadConfig = new FlowOffloadConfig(this);
        serviceChain = new ServiceChain(this);
        alarmSettings = new AlarmSettings(this);
        keySettings = new PtpDomainSettings(this);
        licenseSettings = new BackupPackageConfig(this);
        loginHistory = new LoginHistory(this);
        hwModule = new FipsSettingsItem(this);
        broadcastSettings = new IpClient(this);
        clusterState = new FxosAccessRule(this);
        licenseHolder = new FailoverCloudRoute(this);
        hwSettings = new CloudRouteEntry(this);
        classMapSettings = new UmbrellaGlobal(this);
        trustPoint = new TrustpointMap(this);
        serviceModules = new ServiceModuleSettings(this);
        clockConfig = new ClockConfig(this);
        // Sections the delta reads under these names that nothing built (each joined above with its
        // twin where one existed under another name).
        aaaRulesOptions = new AaaRulesOptions(this);
        accessList2 = new RestApiSetup(this);
        ipv6InterfaceConfig = new Ipv6InterfaceConfig(this);
        systemOptions = new SysoptSettings(this);
        primaryNatTable = new XlateRuleList(this);
        secondaryNatTable = new XlateRuleList(this);
        accessCache = new KeyedCollection<ConfigObject>(this);
        accessUpdater = new KeyedCollection<ConfigObject>(this);
        addressBook = new KeyedCollection<ConfigObject>(this);
        lazySet = new KeyedCollection<ConfigObject>(this);
        // Cloned by clone() but built nowhere (clone() would dereference null):
        featureConfig = new KeyedCollection<ConfigObject>(this);
        interfaceCache = new KeyedCollection<ConfigObject>(this);
        interfaceUpdater = new KeyedCollection<ConfigObject>(this);
        logSettings = new KeyedCollection<ConfigObject>(this);
        matchEntries = new KeyedCollection<ConfigObject>(this);
        moduleManager = new KeyedCollection<ConfigObject>(this);
        namedEntries = new KeyedCollection<ConfigObject>(this);
        remoteAccessPolicy = new KeyedCollection<ConfigObject>(this);
        remoteAccessSettings = new KeyedCollection<ConfigObject>(this);
        secondaryAclPool = new KeyedCollection<ConfigObject>(this);
        // Sections that updateReferences/resetModified (and some deltas) read but that nothing built:
        // each is created here beside its siblings. Those typed only as ConfigObject (their class is
        // named nowhere) are empty keyed collections until a parser fills them.
        trustPoolConfig = new TrustPoolConfig(this);
        dnsSettings = new DnsSettings(this);
        groupConfig = new GroupPolicyList(this);
        ipAudit = new IpAuditConfig(this);
        loggingSettings = new LoggingSettings("logging"); // the no-argument constructor refuses by design
        managementAccess = new MgmtAccessConfig();
        natConfig = new NatPolicy(this);
        natRules = new XlateRuleList(this);
        natTimeouts = new TimeoutSettings(this);
        ntpSettings = new NtpAuthentication(this);
        aclPool = new LocalPoolCollection(this);
        secondaryPool = new LocalPoolCollection(this);
        snmpSettings = new SnmpConfig(this);
        userAccounts = new UserRegistry(this);
        webVpnSettings = new KeyedCollection<ConfigObject>(this);
        runtimeState = new KeyedCollection<ConfigObject>(this); // clone() re-owns it
        clientDefaults = new KeyedCollection<ConfigObject>(this);
        clientGroup = new KeyedCollection<ConfigObject>(this);
        customizationConfig = new KeyedCollection<ConfigObject>(this);
        customizationEntries = new KeyedCollection<ConfigObject>(this);
        customizationFiles = new KeyedCollection<ConfigObject>(this);
        databaseConfig = new KeyedCollection<ConfigObject>(this);
        deviceSettings = new KeyedCollection<ConfigObject>(this);
        diagnostics = new KeyedCollection<ConfigObject>(this);
        extensionEntries = new KeyedCollection<ConfigObject>(this);
        filterCollection = new KeyedCollection<ConfigObject>(this);
        flowConfig = new KeyedCollection<ConfigObject>(this);
        identityNat = new KeyedCollection<ConfigObject>(this);
        interfaceRefUpdater = new KeyedCollection<ConfigObject>(this);
        interfaceRefs = new KeyedCollection<ConfigObject>(this);
        jobScheduler = new KeyedCollection<ConfigObject>(this);
        loginBanner = new KeyedCollection<ConfigObject>(this);
        natDefaults = new KeyedCollection<ConfigObject>(this);
        natObjects = new KeyedCollection<ConfigObject>(this);
        networkFilters = new KeyedCollection<ConfigObject>(this);
        policyDefinitions = new KeyedCollection<ConfigObject>(this);
        policyOptions = new KeyedCollection<ConfigObject>(this);
        portalBookmarks = new KeyedCollection<ConfigObject>(this);
        primaryRuleGroup = new KeyedCollection<ConfigObject>(this);
        qosConfig = new KeyedCollection<ConfigObject>(this);
        resourceManager = new KeyedCollection<ConfigObject>(this);
        routingPolicy = new KeyedCollection<ConfigObject>(this);
        secondaryRuleGroup = new KeyedCollection<ConfigObject>(this);
        serviceEntries = new KeyedCollection<ConfigObject>(this);
        serviceGroups = new KeyedCollection<ConfigObject>(this);
        staticRoutes = new KeyedCollection<ConfigObject>(this);
        upgradeSettings = new KeyedCollection<ConfigObject>(this);
        vpnFilters = new KeyedCollection<ConfigObject>(this);
        vpnUsers = new KeyedCollection<ConfigObject>(this);
        webAccess = new KeyedCollection<ConfigObject>(this);
        workflowSettings = new KeyedCollection<ConfigObject>(this);
    }

    public static void setInstance(Firewall instance) {
        Firewall.instance = instance;
    }

    /**
     * A failure while logging is swallowed. The return inside catch still passes through finally,
     * so super.finalize runs on every path.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            Log.trace("GC: destroyed firewall ID: " + cloneId);
        } catch (Exception e) {
            return;
        } finally {
            super.finalize();
        }
    }

    // In standalone mode the firewall comes from the main window (its current device); otherwise the
    // registered instance is preferred over the device context's one.
    public static Firewall getInstance() {
        // Outside standalone mode, an instance registered through setInstance wins over the device
        // context. If none is registered and no Firewall has been constructed yet, factory is
        // still null and this path throws NullPointerException.
        if (!Log.isStandaloneMode()) {
            if (instance != null) {
                return instance;
            }
            return factory.getFirewall();
        }
        return MainFrameController.currentDevice();
    }

    public void setCounterValue(int value) {
        counterSet.setValue(value);
    }

    public int getCounterValue() {
        return counterSet.getValue();
    }

    public void enableSecondaryState() {
        modeFlag = 2;
    }

    public int getModeFlag() {
        return modeFlag;
    }

    public boolean isSecondaryState() {
        return modeFlag == 2;
    }

    public boolean isPrimaryState() {
        return modeFlag == 1;
    }

    public boolean isFailoverMode() {
        return currentMode == MODE_FAILOVER;
    }

    public boolean isNormalMode() {
        return currentMode == MODE_NORMAL;
    }

    public ContextUrls getCounterSet() {
        return counterSet;
    }

    public Enrollments getEventQueue() {
        return eventQueue;
    }

    public void setEventQueue(Enrollments eventQueue) {
        this.eventQueue = eventQueue;
    }

    public TrustpointRegistry getObjectCache() {
        return objectCache;
    }

    public void setObjectCache(TrustpointRegistry objectCache) {
        this.objectCache = objectCache;
    }

    public UrlLists getRmonSettings() {
        return rmonSettings;
    }

    public ConfigException getTransportSettings() {
        return transportSettings;
    }

    /**
     * The flag and the settings are always replaced together, so one is never updated without the
     * other. A null settings object with the flag true is stored exactly as given.
     */
    public void setTransport(boolean transportEnabled, ConfigException transportSettings) {
        this.transportEnabled = transportEnabled;
        this.transportSettings = transportSettings;
    }

    /**
     * messages stays null until the first message arrives. Code that reads the public field
     * directly must handle null.
     */
    public void addMessage(String message) {
        if (messages == null) {
            messages = new Vector<String>();
        }
        // Duplicates are kept, and messages stay in arrival order.
        messages.addElement(message);
    }

    /**
     * This always returns false here.
     */
    public boolean canDoCombinedValidate() {
        return false;
    }

    /**
     * Every index is accepted; this body never throws.
     */
    public void validateIndex(int index) throws CodedException {}

    /**
     * Each query has its own filter instance, reused on every call. All of them read the
     * interfaces array, which is null until initComponents has run.
     */
    FileArrayFilter physicalFilter = new FileArrayFilter();

    public FirewallInterface[] getPhysicalInterfaces() {
        return physicalFilter.selectPhysical(interfaces);
    }

    FileArrayFilter logicalFilter = new FileArrayFilter();

    public FirewallInterface[] getLogicalInterfaces() {
        return logicalFilter.selectLogical(interfaces);
    }

    FileArrayFilter namedFilter = new FileArrayFilter();

    public FirewallInterface[] getNamedInterfaces() {
        return namedFilter.selectNamed(interfaces);
    }

    FileArrayFilter enabledFilter = new FileArrayFilter();

    public FirewallInterface[] getEnabledInterfaces() {
        return enabledFilter.selectEnabled(interfaces);
    }

    FileArrayFilter managementFilter = new FileArrayFilter();

    public FirewallInterface[] getManagementInterfaces() {
        return managementFilter.selectManagement(interfaces);
    }

    FileArrayFilter dataFilter = new FileArrayFilter();

    public FirewallInterface[] getDataInterfaces() {
        return dataFilter.selectData(interfaces);
    }

    FileArrayFilter subinterfaceFilter = new FileArrayFilter();

    public FirewallInterface[] getSubinterfaces() {
        return subinterfaceFilter.selectSubinterfaces(interfaces);
    }

    FileArrayFilter vlanFilter = new FileArrayFilter();

    public FirewallInterface[] getVlanInterfaces() {
        return vlanFilter.selectVlans(interfaces);
    }

    FileArrayFilter additionalFilter = new FileArrayFilter();
    /**
     * Each constant's value equals the number in its name, covering 0 through 82.
     */
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;
    public static final int INDEX_FOUR = 4;
    public static final int INDEX_FIVE = 5;
    public static final int INDEX_SIX = 6;
    public static final int INDEX_SEVEN = 7;
    public static final int INDEX_EIGHT = 8;
    public static final int INDEX_NINE = 9;
    public static final int INDEX_TEN = 10;
    public static final int INDEX_ELEVEN = 11;
    public static final int INDEX_TWELVE = 12;
    public static final int INDEX_THIRTEEN = 13;
    public static final int INDEX_FOURTEEN = 14;
    public static final int INDEX_FIFTEEN = 15;
    public static final int INDEX_SIXTEEN = 16;
    public static final int INDEX_SEVENTEEN = 17;
    public static final int INDEX_EIGHTEEN = 18;
    public static final int INDEX_NINETEEN = 19;
    public static final int INDEX_TWENTY = 20;
    public static final int INDEX_TWENTY_ONE = 21;
    public static final int INDEX_TWENTY_TWO = 22;
    public static final int INDEX_TWENTY_THREE = 23;
    public static final int INDEX_TWENTY_FOUR = 24;
    public static final int INDEX_TWENTY_FIVE = 25;
    public static final int INDEX_TWENTY_SIX = 26;
    public static final int INDEX_TWENTY_SEVEN = 27;
    public static final int INDEX_TWENTY_EIGHT = 28;
    public static final int INDEX_TWENTY_NINE = 29;
    public static final int INDEX_THIRTY = 30;
    public static final int INDEX_THIRTY_ONE = 31;
    public static final int INDEX_THIRTY_TWO = 32;
    public static final int INDEX_THIRTY_THREE = 33;
    public static final int INDEX_THIRTY_FOUR = 34;
    public static final int INDEX_THIRTY_FIVE = 35;
    public static final int INDEX_THIRTY_SIX = 36;
    public static final int INDEX_THIRTY_SEVEN = 37;
    public static final int INDEX_THIRTY_EIGHT = 38;
    public static final int INDEX_THIRTY_NINE = 39;
    public static final int INDEX_FORTY = 40;
    public static final int INDEX_FORTY_ONE = 41;
    public static final int INDEX_FORTY_TWO = 42;
    public static final int INDEX_FORTY_THREE = 43;
    public static final int INDEX_FORTY_FOUR = 44;
    public static final int INDEX_FORTY_FIVE = 45;
    public static final int INDEX_FORTY_SIX = 46;
    public static final int INDEX_FORTY_SEVEN = 47;
    public static final int INDEX_FORTY_EIGHT = 48;
    public static final int INDEX_FORTY_NINE = 49;
    public static final int INDEX_FIFTY = 50;
    public static final int INDEX_FIFTY_ONE = 51;
    public static final int INDEX_FIFTY_TWO = 52;
    public static final int INDEX_FIFTY_THREE = 53;
    public static final int INDEX_FIFTY_FOUR = 54;
    public static final int INDEX_FIFTY_FIVE = 55;
    public static final int INDEX_FIFTY_SIX = 56;
    public static final int INDEX_FIFTY_SEVEN = 57;
    public static final int INDEX_FIFTY_EIGHT = 58;
    public static final int INDEX_FIFTY_NINE = 59;
    public static final int INDEX_SIXTY = 60;
    public static final int INDEX_SIXTY_ONE = 61;
    public static final int INDEX_SIXTY_TWO = 62;
    public static final int INDEX_SIXTY_THREE = 63;
    public static final int INDEX_SIXTY_FOUR = 64;
    public static final int INDEX_SIXTY_FIVE = 65;
    public static final int INDEX_SIXTY_SIX = 66;
    public static final int INDEX_SIXTY_SEVEN = 67;
    public static final int INDEX_SIXTY_EIGHT = 68;
    public static final int INDEX_SIXTY_NINE = 69;
    public static final int INDEX_SEVENTY = 70;
    public static final int INDEX_SEVENTY_ONE = 71;
    public static final int INDEX_SEVENTY_TWO = 72;
    public static final int INDEX_SEVENTY_THREE = 73;
    public static final int INDEX_SEVENTY_FOUR = 74;
    public static final int INDEX_SEVENTY_FIVE = 75;
    public static final int INDEX_SEVENTY_SIX = 76;
    public static final int INDEX_SEVENTY_SEVEN = 77;
    public static final int INDEX_SEVENTY_EIGHT = 78;
    public static final int INDEX_SEVENTY_NINE = 79;
    public static final int INDEX_EIGHTY = 80;
    public static final int INDEX_EIGHTY_ONE = 81;
    public static final int INDEX_EIGHTY_TWO = 82;

/**
 * Stores the interface at the next free slot and returns that slot's index, growing the array
 * first when it is full.
 */
public int addPort(FirewallInterface m) {
ensureCapacity(interfaceCount+1);
interfaces[interfaceCount] = m;
return interfaceCount++;
} // these are the "not-shutdown" interfaces in highest-to-lowest security level order

FileArrayFilter copier = new FileArrayFilter();

public FirewallInterface[] getPorts() {
return copier.filter(interfaces);
}

public FirewallInterface[] getAuxContexts() {
return auxContexts;
}

public int getInterfaceCount() {
return interfaceCount;
}

/**
 * Copies only the used prefix, so the result never contains the spare capacity slots.
 */
public FirewallInterface[] copyPorts() {
FirewallInterface[] ports = new FirewallInterface[interfaceCount];
System.arraycopy(interfaces, 0, ports, 0, interfaceCount);
return ports;
}

/**
 * Two passes, counting and then filling, so the result has exactly as many slots as there are
 * visible interfaces. Both passes scan the whole array, so the null check also skips the unused
 * capacity slots.
 */
public FirewallInterface[] getFilteredPorts() {
int i, j, count;
for(count=i=0; i<interfaces.length; i++)
if (interfaces[i] != null && !interfaces[i].isHidden())
count++;
FirewallInterface[] result = new FirewallInterface[count];
for(j=i=0; i<interfaces.length; i++)
if (interfaces[i] != null && !interfaces[i].isHidden())
result[j++] = interfaces[i];
return result;
}

/**
 * Counts members across the ports of the device returned by AsdmMainWindow.getFirePowerDevice(),
 * not across this instance's array.
 */
public int countChannelMembers(FirewallInterface intf) {
int count = 0;
// The first "Port-channel" is stripped to get the group id, e.g. "Port-channel5" gives "5", which
// is compared exactly against each port's channelGroup().
String group_name =
intf.getDisplayName().replaceFirst("Port-channel", "").toString();
FirewallInterface ports[] = com.cisco.pdm.ui.MainFrameController.currentDevice().copyPorts();
for (FirewallInterface tmp_if : ports) {
if (tmp_if.channelGroup().equals(group_name)) {
count++;
}
}
return count;
}

private ConfigRepository context;

public RspEntryList getStaticRoutes() { return dnsConfig2; }
public StaticRouteManager getIpv6StaticRoutes() { return timeConfig; }
public ConfigRepository getContext() { return context; }
public KeyedCollection<HttpBasicAuthClient> getHttpBasicAuthClients() { return httpBasicAuthClients; }




/**
 * Clears the parent's sub-interface flag once no other live sub-interface remains. For
 * "GigabitEthernet0/1.10" the parent is "GigabitEthernet0/1", and other interfaces are matched by
 * the prefix "GigabitEthernet0/1.". A name whose first dot is at index 0 is not treated as a
 * sub-interface.
 */
public void updateParentState(String interface_name) {
if (interface_name.indexOf(".") > 0) { // is this a sub-interface ...
String main_interface_name = interface_name.substring(0, interface_name.indexOf(".")); // get the parent interface
FirewallInterface main_interface = findPort(main_interface_name);
boolean no_subinterfaces = true;
String no_subs_name = main_interface_name + ".";
// stays true if no other remaining sub-interface of the parent interface exists
for (int ii = 0; ii < interfaceCount; ii++) {
if ( interfaces[ii] != null && interfaces[ii].getDisplayName() != null &&
interfaces[ii].getDisplayName().startsWith(no_subs_name) ) {
// The named interface itself and removed interfaces do not count, so the flag is cleared even when
// the named one is still present.
if (!interfaces[ii].isRemoved() && !interfaces[ii].getDisplayName().equalsIgnoreCase(interface_name)) {
no_subinterfaces = false;
}
}
}
if (no_subinterfaces) {
main_interface.setHasSubinterfaces(false);
}
}
}

/**
 * Reorders interfaces in place, so an index returned by addPort is no longer valid after this
 * runs. The first interfaceCount slots must be non-null. With no interfaces the method returns at
 * once, leaving changedPorts and auxContexts as they were.
 */
public void sortPorts() {
int i, j, lastIndex;
if (interfaceCount <= 0)
return;
changedPorts.removeAllElements();
FirewallInterface m;
/**
* Sort interfaces based on security-level.
*/
lastIndex = interfaceCount -1;
// Each inner pass bubbles the highest-level interface from the end down to slot i, so slot i is
// final once the pass ends, and changedPorts can be filled within the same loop in
// highest-to-lowest order.
for (i = 0; i < lastIndex; i++) {
for(j = lastIndex; j > i; j--) {
if( interfaces[j].isHigherSecurityThan(interfaces[j-1]) ) {
m = interfaces[j];
interfaces[j] = interfaces[j-1];
interfaces[j-1] = m;
}
}
if( interfaces[i].isEnabled() )
changedPorts.addElement(interfaces[i]);
}
// The outer loop stops before the last slot, so the lowest-level interface is checked for shutdown
// here instead.
if( interfaces[interfaceCount-1].isEnabled() )
changedPorts.addElement(interfaces[interfaceCount-1]);
// The array is sized by countNamedInterfaces(), and the loop below writes one slot for each
// interface with a non-empty nameif, so the two counts must agree.
auxContexts = new FirewallInterface[countNamedInterfaces()];
for(i=j=0; j<interfaceCount; j++){
if(interfaces[j].getNameIf() != null && interfaces[j].getNameIf().length() > 0)
auxContexts[i++] = interfaces[j];
}
}

/**
 * Doubles capacity until it reaches minCapacity, e.g. capacity 8 and minCapacity 9 give a new
 * array of 16. capacity is static, so it is shared by every Firewall instance.
 */
private void ensureCapacity(int minCapacity) {
if (minCapacity <= capacity) return;
while (capacity < minCapacity)
capacity *= 2;
FirewallInterface old[] = interfaces;
interfaces = new FirewallInterface[capacity];
// old.length entries are copied, so every slot of the previous array, used or null, keeps its
// index.
System.arraycopy(old, 0, interfaces, 0, old.length);
}

/**
 * Returns the live vector, so callers see it change on the next sortPorts call.
 */
public Vector<FirewallInterface> getChangedPorts() {
return this.changedPorts;
}

/**
 * Matches the display name case-insensitively and returns the first hit among the used slots, or
 * null when nothing matches.
 */
public FirewallInterface findPort(String dev_name) {
for(int i=0; i<this.interfaceCount; i++){
if( (this.interfaces[i] != null) && (this.interfaces[i].getDisplayName()!=null) && this.interfaces[i].getDisplayName().equalsIgnoreCase(dev_name))
return this.interfaces[i];
}
return null;
}

/**
 * An interface that cannot be resolved gets port index 0, not an error.
 */
public void applyPortIndex(InterfaceBase xlatExp) {
FirewallInterface unused = getInterfaceFromParent(xlatExp.getDisplayName());
if (unused!=null)
xlatExp.setVssId(unused.vssId());
else
xlatExp.setVssId(0);
}

/**
 * Uses >=, so among interfaces sharing the highest level the one latest in the array wins. Since
 * level starts at 0, an interface with a level below 0 is never returned, and the result is null
 * when none qualifies.
 */
public FirewallInterface findLastPort() {
FirewallInterface port = null;
int level = 0;
for(int _i=0; _i<this.interfaceCount; _i++){
if (this.interfaces[_i] != null && this.interfaces[_i].getSecurityLevel() >= level) {
port = this.interfaces[_i];
level = this.interfaces[_i].getSecurityLevel();
}
}
return port;
}

/**
 * Removed interfaces are ignored.
 */
public boolean hasActiveMember() {
for(int i=0; i<this.interfaceCount; i++){
if (this.interfaces[i] != null && !this.interfaces[i].isRemoved() && this.interfaces[i].hasForwardInterface())
return true;
}
return false;
}

/**
 * port is compared by reference, so an equal but distinct FirewallInterface object still counts as
 * another port.
 */
public boolean hasOtherActivePort(FirewallInterface port) {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && (port != this.interfaces[i]) && this.interfaces[i].hasForwardInterface() )
return true;
}
return false;
}

/**
 * Removed interfaces are ignored.
 */
public boolean hasConnectedPort() {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && !(this.interfaces[i].isRemoved()) && (this.interfaces[i].hasBackupInterface()) )
return true;
}
return false;
}

/**
 * port is compared by reference, as in hasOtherActivePort.
 */
public boolean hasOtherConnectedPort(FirewallInterface port) {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && (port != this.interfaces[i]) && this.interfaces[i].hasBackupInterface() )
return true;
}
return false;
}

/**
 * Matches desc case-insensitively against each interface's backup interface name. Interfaces with
 * an empty backup name are skipped, so an empty desc never matches and null is returned.
 */
public FirewallInterface findPortByDescription(String desc) {
for(int i=0; i<this.interfaceCount; i++){
if ( (this.interfaces[i] != null) && (this.interfaces[i].getBackupInterface() != null)
&& (this.interfaces[i].getBackupInterface().length()>0) ) {
if(this.interfaces[i].getBackupInterface().equalsIgnoreCase(desc)) {
return this.interfaces[i];
}
}
}
return null;
}

/**
 * Returns the first PPPoE client that is not a backup in array order, which after sortPorts is
 * highest security level first.
 */
public FirewallInterface findPrimaryPort() {
for(int _i=0; _i<this.interfaceCount; _i++){
if (this.interfaces[_i] != null && this.interfaces[_i].isPppoeEnabled() && !this.interfaces[_i].isBackup()) {
return this.interfaces[_i];
}
}
return null;
}

/**
 * Returns null, not an empty vector, when interfaceCount is 0, so callers must check for null.
 * Interfaces without a display name are left out, so the result can be shorter than
 * interfaceCount.
 */
public Vector<String> getPortNames() {
Vector<String> names = interfaceCount>0 ? new Vector<String>(interfaceCount) : null;
for(int i=0; i<interfaceCount; i++)
if (interfaces[i]!=null && interfaces[i].getDisplayName()!=null)
names.add(interfaces[i].getDisplayName());
return names;
}


private static int family;


static final public int CODE_83 = 83;
static final public int CODE_84 = 84;
static final public int CODE_85 = 85;
static final public int CODE_86 = 86;
static final public int CODE_87 = 87;
static final public int CODE_88 = 88;
static final public int CODE_89 = 89;
static final public int CODE_90 = 90;
static final public int CODE_91 = 91;
static final public int CODE_92 = 92;
static final public int CODE_93 = 93;
static final public int CODE_94 = 94;
static final public int CODE_95 = 95;
static final public int CODE_96 = 96;
static final public int CODE_97 = 97;
static final public int CODE_98 = 98;
static final public int CODE_99 = 99;
static final public int CODE_100 = 100;
static final public int CODE_101 = 101;
static final public int CODE_102 = 102;
static final public int DEFAULT_PRIORITY = 103;
static final public int CODE_104 = 104;
static final public int CODE_105 = 105;
static final public int CODE_106 = 106;
static final public int CODE_107 = 107;
static final public int CODE_108 = 108;
static final public int CODE_109 = 109;
static final public int CODE_110 = 110;
static final public int CODE_111 = 111;
static final public int CODE_112 = 112;
static final public int CODE_113 = 113;
static final public int CODE_114 = 114;
static final public int CODE_115 = 115;
static final public int CODE_116 = 116;
static final public int CODE_117 = 117;
static final public int CODE_118 = 118;
static final public int CODE_119 = 119;
static final public int CODE_120 = 120;
static final public int CODE_121 = 121;
static final public int CODE_122 = 122;
static final public int CODE_123 = 123;
static final public int CODE_124 = 124;
static final public int CODE_125 = 125;
static final public int CODE_126 = 126;
static final public int CODE_127 = 127;
static final public int CODE_128 = 128;
static final public int CODE_129 = 129;
static final public int CODE_130 = 130;
static final public int CODE_131 = 131;
static final public int CODE_132 = 132;
static final public int CODE_133 = 133;
static final public int CODE_134 = 134;
static final public int CODE_135 = 135;
static final public int CODE_136 = 136;
static final public int CODE_137 = 137;
static final public int CODE_138 = 138;
static final public int CODE_139 = 139;
static final public int CODE_140 = 140;
static final public int CODE_141 = 141;
static final public int CODE_142 = 142;
static final public int CODE_143 = 143;
static final public int CODE_144 = 144;
static final public int CODE_145 = 145;
static final public int CODE_146 = 146;
static final public int CODE_147 = 147;
static final public int CODE_148 = 148;
static final public int CODE_149 = 149;
static final public int CODE_150 = 150;
static final public int CODE_151 = 151;
static final public int CODE_152 = 152;
static final public int CODE_153 = 153;
static final public int CODE_154 = 154;
static final public int CODE_155 = 155;
static final public int CODE_156 = 156;
static final public int CODE_157 = 157;
static final public int CODE_158 = 158;
static final public int CODE_159 = 159;
static final public int CODE_160 = 160;
static final public int CODE_161 = 161;
static final public int CODE_162 = 162;
static final public int CODE_163 = 163;
static final public int CODE_164 = 164;
static final public int CODE_165 = 165;
static final public int CODE_166 = 166;
static final public int CODE_167 = 167;
static final public int CODE_168 = 168;
static final public int CODE_169 = 169;
static final public int CODE_170 = 170;
static final public int CODE_171 = 171;
static final public int CODE_172 = 172;
static final public int CODE_173 = 173;
static final public int CODE_174 = 174;
static final public int CODE_175 = 175;
static final public int CODE_176 = 176;
static final public int CODE_177 = 177;
static final public int CODE_178 = 178;
static final public int CODE_179 = 179;
static final public int CODE_180 = 180;
static final public int CODE_181 = 181;
static final public int CODE_182 = 182;
static final public int CODE_183 = 183;
static final public int CODE_184 = 184;
static final public int CODE_185 = 185;
static final public int CODE_186 = 186;
static final public int CODE_187 = 187;
static final public int CODE_188 = 188;
static final public int CODE_189 = 189;
static final public int CODE_190 = 190;
static final public int CODE_191 = 191;
static final public int CODE_192 = 192;
static final public int CODE_193 = 193;
static final public int CODE_194 = 194;
static final public int CODE_195 = 195;
static final public int CODE_196 = 196;
static final public int CODE_197 = 197;
static final public int CODE_198 = 198;
static final public int CODE_199 = 199;
static final public int CODE_200 = 200;
static final public int CODE_201 = 201;
static final public int CODE_202 = 202;
static final public int CODE_203 = 203;
static final public int CODE_204 = 204;
static final public int CODE_205 = 205;
static final public int CODE_206 = 206;
static final public int CODE_207 = 207;
static final public int CODE_208 = 208;
static final public int CODE_209 = 209;
static final public int CODE_210 = 210;
static final public int CODE_211 = 211;
static final public int CODE_212 = 212;
static final public int CODE_213 = 213;
static final public int CODE_214 = 214;
static final public int CODE_215 = 215;
static final public int CODE_216 = 216;
static final public int CODE_217 = 217;
static final public int CODE_218 = 218;
static final public int CODE_219 = 219;
static final public int CODE_220 = 220;
static final public int CODE_221 = 221;
static final public int CODE_222 = 222;
static final public int CODE_223 = 223;
static final public int CODE_224 = 224;
static final public int CODE_225 = 225;
static final public int CODE_226 = 226;
static final public int CODE_227 = 227;
static final public int CODE_228 = 228;
static final public int CODE_229 = 229;
static final public int CODE_230 = 230;
static final public int CODE_231 = 231;
static final public int CODE_232 = 232;
static final public int CODE_233 = 233;
static final public int CODE_234 = 234;
static final public int CODE_235 = 235;
static final public int CODE_236 = 236;
static final public int CODE_237 = 237;
static final public int CODE_238 = 238;
static final public int CODE_239 = 239;
static final public int CODE_240 = 240;
static final public int CODE_241 = 241;
static final public int CODE_242 = 242;
static final public int CODE_243 = 243;
static final public int CODE_244 = 244;
static final public int CODE_245 = 245;
static final public int CODE_246 = 246;
static final public int CODE_247 = 247;
static final public int CODE_248 = 248;
static final public int CODE_249 = 249;
static final public int CODE_250 = 250;
static final public int CODE_251 = 251;
static final public int CODE_252 = 252;
static final public int CODE_253 = 253;
static final public int CODE_254 = 254;
static final public int CODE_255 = 255;
static final public int CODE_256 = 256;
static final public int CODE_257 = 257;
static final public int CODE_258 = 258;
static final public int CODE_259 = 259;
static final public int CODE_260 = 260;
static final public int CODE_261 = 261;
static final public int CODE_262 = 262;
static final public int CODE_263 = 263;
static final public int CODE_264 = 264;
static final public int CODE_265 = 265;
static final public int CODE_266 = 266;
static final public int CODE_267 = 267;
static final public int CODE_268 = 268;
static final public int CODE_269 = 269;
static final public int CODE_270 = 270;
static final public int CODE_271 = 271;
static final public int CODE_272 = 272;
static final public int CODE_273 = 273;
static final public int CODE_274 = 274;
static final public int CODE_275 = 275;
static final public int CODE_276 = 276;
static final public int CODE_277 = 277;
static final public int CODE_278 = 278;
static final public int CODE_279 = 279;
static final public int CODE_280 = 280;
static final public int CODE_281 = 281;
static final public int CODE_282 = 282;
static final public int CODE_283 = 283;
static final public int CODE_284 = 284;
static final public int CODE_285 = 285;
static final public int CODE_286 = 286;
static final public int CODE_287 = 287;
static final public int CODE_288 = 288;
static final public int CODE_289 = 289;
static final public int CODE_290 = 290;
static final public int CODE_291 = 291;
static final public int CODE_292 = 292;
static final public int CODE_293 = 293;
static final public int CODE_294 = 294;
static final public int CODE_295 = 295;
static final public int CODE_296 = 296;
static final public int CODE_297 = 297;
static final public int CODE_298 = 298;
static final public int CODE_299 = 299;
static final public int CODE_300 = 300;
static final public int CODE_301 = 301;
static final public int CODE_302 = 302;
static final public int CODE_303 = 303;
static final public int CODE_304 = 304;
static final public int CODE_305 = 305;
static final public int CODE_306 = 306;
static final public int CODE_307 = 307;
static final public int CODE_308 = 308;
static final public int CODE_309 = 309;
static final public int CODE_310 = 310;
static final public int CODE_311 = 311;
static final public int CODE_312 = 312;
static final public int CODE_313 = 313;
static final public int CODE_314 = 314;
static final public int CODE_315 = 315;
static final public int CODE_316 = 316;
static final public int CODE_317 = 317;
static final public int CODE_318 = 318;
static final public int CODE_319 = 319;
static final public int CODE_320 = 320;
static final public int CODE_321 = 321;
static final public int CODE_322 = 322;
static final public int CODE_323 = 323;
static final public int CODE_324 = 324;
static final public int CODE_325 = 325;
static final public int CODE_326 = 326;
static final public int CODE_327 = 327;
static final public int CODE_328 = 328;
static final public int CODE_329 = 329;
static final public int CODE_330 = 330;
static final public int CODE_331 = 331;
static final public int CODE_332 = 332;
static final public int CODE_333 = 333;
static final public int CODE_334 = 334;
static final public int CODE_335 = 335;
static final public int CODE_336 = 336;
static final public int CODE_337 = 337;
static final public int CODE_338 = 338;
static final public int CODE_339 = 339;
static final public int CODE_340 = 340;
static final public int CODE_341 = 341;
static final public int CODE_342 = 342;
static final public int CODE_343 = 343;
static final public int CODE_344 = 344;
static final public int CODE_345 = 345;
static final public int CODE_346 = 346;
static final public int CODE_347 = 347;
static final public int CODE_348 = 348;
static final public int CODE_349 = 349;
static final public int CODE_350 = 350;
static final public int CODE_351 = 351;
static final public int CODE_352 = 352;
static final public int CODE_353 = 353;
static final public int CODE_354 = 354;
static final public int CODE_355 = 355;
static final public int CODE_356 = 356;
static final public int CODE_357 = 357;
static final public int CODE_358 = 358;
static final public int CODE_359 = 359;
static final public int CODE_360 = 360;
static final public int CODE_361 = 361;
static final public int CODE_362 = 362;
static final public int CODE_363 = 363;
static final public int CODE_364 = 364;
static final public int CODE_365 = 365;
static final public int CODE_366 = 366;
static final public int CODE_367 = 367;
static final public int CODE_368 = 368;
static final public int CODE_369 = 369;
static final public int CODE_370 = 370;
static final public int CODE_371 = 371;
static final public int CODE_372 = 372;
static final public int CODE_373 = 373;
static final public int CODE_374 = 374;
static final public int CODE_375 = 375;
static final public int CODE_376 = 376;
static final public int CODE_377 = 377;
static final public int CODE_378 = 378;
static final public int CODE_379 = 379;
static final public int CODE_380 = 380;
static final public int CODE_381 = 381;
static final public int CODE_382 = 382;
static final public int CODE_383 = 383;
static final public int CODE_384 = 384;
static final public int CODE_385 = 385;
static final public int CODE_386 = 386;
static final public int CODE_387 = 387;
static final public int CODE_388 = 388;
static final public int CODE_389 = 389;
static final public int CODE_390 = 390;
static final public int CODE_391 = 391;
static final public int CODE_392 = 392;
static final public int CODE_394 = 394;
static final public int CODE_395 = 395;
static final public int CODE_396 = 396;
static final public int CODE_397 = 397;
static final public int CODE_398 = 398;
static final public int CODE_399 = 399;
static final public int CODE_400 = 400;
static final public int CODE_401 = 401;
static final public int CODE_402 = 402;
static final public int CODE_403 = 403;
static final public int CODE_404 = 404;
static final public int CODE_405 = 405;
static final public int CODE_406 = 406;
static final public int CODE_407 = 407;
static final public int CODE_408 = 408;
static final public int CODE_409 = 409;
static final public int CODE_410 = 410;
static final public int CODE_411 = 411;
static final public int CODE_412 = 412;
static final public int CODE_413 = 413;
static final public int CODE_414 = 414;
static final public int CODE_415 = 415;
static final public int CODE_416 = 416;
static final public int CODE_417 = 417;
static final public int CODE_418 = 418;
static final public int CODE_419 = 419;
static final public int CODE_420 = 420;
static final public int CODE_421 = 421;
static final public int CODE_422 = 422;
static final public int CODE_423 = 423;
static final public int CODE_424 = 424;
static final public int CODE_425 = 425;
static final public int CODE_426 = 426;
static final public int CODE_427 = 427;
static final public int CODE_428 = 428;
static final public int CODE_429 = 429;
static final public int defaultVersion = 430;
static final public int CODE_431 = 431;
static final public int CODE_432 = 432;
static final public int CODE_433 = 433;
static final public int CODE_434 = 434;
static final public int CODE_435 = 435;
static final public int CODE_436 = 436;
static final public int CODE_437 = 437;
static final public int CODE_438 = 438;
static final public int CODE_439 = 439;
static final public int CODE_440 = 440;
static final public int CODE_441 = 441;
static final public int CODE_442 = 442;
static final public int CODE_443 = 443;
static final public int CODE_444 = 444;
static final public int CODE_445 = 445;
static final public int CODE_446 = 446;
static final public int CODE_447 = 447;
static final public int CODE_448 = 448;
static final public int CODE_449 = 449;
static final public int CODE_450 = 450;
static final public int CODE_451 = 451;
static final public int CODE_452 = 452;
static final public int CODE_453 = 453;
static final public int CODE_454 = 454;
static final public int CODE_455 = 455;
static final public int CODE_456 = 456;
static final public int CODE_457 = 457;
static final public int CODE_458 = 458;
static final public int CODE_459 = 459;
static final public int CODE_460 = 460;
static final public int CODE_461 = 461;
static final public int CODE_462 = 462;
static final public int CODE_463 = 463;
static final public int CODE_464 = 464;
static final public int CODE_465 = 465;
static final public int CODE_466 = 466;
static final public int CODE_467 = 467;
static final public int CODE_468 = 468;
static final public int CODE_469 = 469;
static final public int CODE_470 = 470;
static final public int CODE_471 = 471;
static final public int CODE_472 = 472;
static final public int CODE_473 = 473;
static final public int CODE_474 = 474;
static final public int CODE_475 = 475;
static final public int CODE_476 = 476;
static final public int CODE_477 = 477;
static final public int CODE_478 = 478;
static final public int CODE_479 = 479;
static final public int CODE_480 = 480;
static final public int CODE_481 = 481;
static final public int CODE_482 = 482;
static final public int CODE_483 = 483;
static final public int CODE_484 = 484;
static final public int CODE_485 = 485;
static final public int CODE_486 = 486;
static final public int CODE_487 = 487;
static final public int CODE_488 = 488;
static final public int CODE_489 = 489;
static final public int CODE_490 = 490;
static final public int CODE_491 = 491;
static final public int CODE_492 = 492;
static final public int CODE_493 = 493;
static final public int CODE_494 = 494;
static final public int CODE_495 = 495;
static final public int CODE_496 = 496;
static final public int CODE_497 = 497;
static final public int CODE_498 = 498;
static final public int CODE_499 = 499;
static final public int CODE_500 = 500;
static final public int CODE_501 = 501;
static final public int CODE_502 = 502;
static final public int CODE_503 = 503;
static final public int CODE_504 = 504;
static final public int CODE_505 = 505;
static final public int CODE_506 = 506;
static final public int CODE_507 = 507;
static final public int CODE_508 = 508;
static final public int CODE_509 = 509;
static final public int CODE_510 = 510;
static final public int CODE_511 = 511;
static final public int CODE_512 = 512;
static final public int CODE_513 = 513;
static final public int CODE_514 = 514;
static final public int CODE_515 = 515;
static final public int CODE_516 = 516;
static final public int CODE_517 = 517;

  private AccessListManager accessListManager;
  private com.cisco.pdm.pdmdata.acl.NamedObjectRegistry aclRegistry;
  private com.cisco.pdm.pdmdata.acl.NamedObjectRegistry sessionAclRegistry;
  private AccessListManager sessionAccessListManager;
  private NatPolicy              ddSecondary;
  private boolean                configEnabled;
  private boolean                packetCaptureEnabled;

  private boolean inlineFlag = false;
  private boolean extendedMode = false;
  
  private VirtualPlatformResource virtualPlatformResource;

  public Vector<String> getEnabledInterfaceNames() {
    Vector<String> interfaceNames = null;
    // The result is null rather than an empty vector when interfaceCount is 0.
    if(interfaceCount > 0) {
      interfaceNames = new Vector<String>(interfaceCount);
    }
    // Shutdown interfaces are kept here; getNamedInterfaceNames drops them as well.
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null && interfaces[i].getDisplayName() != null
          && (!interfaces[i].isManaged()) && (!interfaces[i].isAbstract())) {
        interfaceNames.add(interfaces[i].getDisplayName());
      }
    }
    return interfaceNames;
  }
	
  public Vector<String> getNamedInterfaceNames() {
    Vector<String> interfaceNames = null;
    if(interfaceCount > 0) {
      interfaceNames = new Vector<String>(interfaceCount);
    }
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null && interfaces[i].getDisplayName() != null
          && (!interfaces[i].isShutdown()) && (!interfaces[i].isManaged()) && (!interfaces[i].isAbstract())) {
        interfaceNames.add(interfaces[i].getDisplayName());
      }
    }
    return interfaceNames;
	}
	
  public Vector<String> getActiveInterfaceNames() {
    Vector<String> interfaceNames = null;
    if(interfaceCount > 0) {
      interfaceNames = new Vector<String>(interfaceCount);
    }
    // Only shutdown interfaces and those without a display name are dropped; managed and abstract
    // ones are kept, unlike the two methods above.
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null && interfaces[i].getDisplayName() != null
          && (!interfaces[i].isShutdown())) {
        interfaceNames.add(interfaces[i].getDisplayName());
      }
    }
    return interfaceNames;
  }

  /**
   * Retrieve a list of the named physical interfaces that are not of a special kind
   * 
   * @return an array of the matching interfaces, unused slots are null.
   */
  public FirewallInterface[] getUsableInterfaces() {
    // The array has a slot for every used interface, and matches are packed at the front, so
    // callers must stop at the first null.
    FirewallInterface[] ifCopy = new FirewallInterface[interfaceCount];
    int portIndex = 0;
    for(int i = 0; i < interfaceCount; i++) {
      if(interfaces[i] != null
          && interfaces[i].getDisplayName() != null
          && interfaces[i].isPhysical()
          && !interfaces[i].isLoopback()
          && !interfaces[i].isTunnel()
          && !interfaces[i].isVirtual()
          && !interfaces[i].isBackup()
          && !interfaces[i].isPortChannel()
          && !interfaces[i].isMemberInterface()
          && !interfaces[i].isRedundant()){
        ifCopy[portIndex] = interfaces[i];
        portIndex++;
      }
    }

    return ifCopy;
  }

  @Override
  public void applyEntry(InterfaceBase p, String value) {
    // The value goes to the backup firewall's port with the same display name, not to this
    // firewall's port. Nothing happens without a backup or a matching port.
    if(this.backup == null || p == null)
      return;

    final String name = p.getDisplayName();
    final InterfaceBase port = backup.findPort(name);
    if(port != null)
      port.setConfigText(value);
  }

  /**
   * Determine if a non physical interface exists with this name alias
   * 
   * @param physicalName
   *            the name alias to match
   * 
   * @return true if the designated interface exists
   */
  public boolean hasNamedUpInterface(String physicalName) {
    // Names containing a '.' are never matched
    if(physicalName.indexOf('.') != -1)
      return false;

    for(int i = 0; i < interfaceCount; i++) {
      if( interfaces[i] != null 
            && !interfaces[i].isPhysical()
            && interfaces[i].getAliasName() != null
            && interfaces[i].getAliasName().equalsIgnoreCase(physicalName))
        return true;
    }
    return false;
  }

  /**
   * Get the vector of interfaces assigned to a particular security value
   * 
   * @param needle
   * 
   * @return the vector of interfaces with security values matching the needle
   */
  public Vector<FirewallInterface> getInterfacesBySecurity(int needle) {
    Vector<FirewallInterface> interfacesFound = new Vector<FirewallInterface>();
    for(int i = 0;i < interfaceCount ; i++
      ) {
      if( interfaces[i] != null  && !interfaces[i].isIgnored()
          && interfaces[i].getVlanId() == needle)
        interfacesFound.addElement(interfaces[i]);
    }

    return interfacesFound;
  }

  /**
   * Get the vector of interfaces with security levels assigned to them
   */
  public Vector<FirewallInterface> getSecuredInterfaces() {
    Vector<FirewallInterface> interfacesFound = new Vector<FirewallInterface>();
    for(int i = 0; i < interfaceCount; i++) {
      if( interfaces[i] != null
          && !interfaces[i].isIgnored()
          && interfaces[i].getVlanId() > 0)
        interfacesFound.addElement(interfaces[i]);
    }
    return interfacesFound;
  }

  /**
   * 
   * @return true if there is at least one virtual interface with a security value assigned
   */
  public boolean hasSecuredInterfaces() {
    return countSecuredInterfaces() > 0;
  }
  /**
   * 
   * @return the number of virtual interfaces with a security value assigned
   */
  public int countSecuredInterfaces() {
    
    int secInterfaces = 0;
    // Every slot below interfaceCount must be filled here, since a null slot throws; the same
    // holds for the two count methods below.
    for (int i=0; i < interfaceCount ; ++i) {
      if (interfaces[i].isVirtual() &&
          !interfaces[i].isIgnored() && 
          interfaces[i].getVlanId() > 0)
            ++secInterfaces;
    }
    return secInterfaces;
  }
  /**
   * 
   * @return the number of managed interfaces
   */ 
  public int countManagedInterfaces() {
    int instances = 0;
    for (int i=0;i<interfaceCount;++i)
      if (interfaces[i].isManaged() && !interfaces[i].isIgnored())
        ++instances;
    return instances;
  }
  /**
   * 
   * @return the number of interfaces that are not disabled
   */
  public int countUnshutInterfaces() {
    int instances = 0;
    for (int i=0;i<interfaceCount;++i)
      if (!interfaces[i].isDisabled())
        ++instances;
    return instances;
  }
  
  /**
   * @return a sorted vector of all security level values for the configured interfaces 
   */
  public Vector<String> getSecurityLevelStrings() {
    final Vector<String> securityLevels;
    final FirewallInterface interfaces[] = copyPorts();
    if (null != interfaces) {
      
      securityLevels = new Vector<String>(interfaces.length); 
      for (int i = 0; i < interfaces.length; i++) {
        final FirewallInterface iface = interfaces[i];
        if (null != iface) {
          securityLevels.add(Integer.toString(iface.getVlanId()));
        }
      }
      
      // Sorting is on strings, so levels 0, 50 and 100 come out as "0", "100", "50";
      // getSecurityLevels sorts numerically.
      Collections.sort(securityLevels);
    } else {
      securityLevels = null;        
    }

    return securityLevels;
  }

  /**
   * 
   * @return a sorted array of the security levels other than -1.
   */
  public Integer[] getSecurityLevels() {
    final FirewallInterface interfaces[] = copyPorts();
    if (null == interfaces)
      return null;
    final Vector<Integer> levels = new Vector<Integer>();

    
    for (int i=0; i < interfaces.length; ++i) {
      final FirewallInterface iface = interfaces[i];
      if (null != iface && iface.getVlanId() != -1 )
       levels.add(new Integer(iface.getVlanId()));
    }
    Collections.sort(levels);
    final Integer[] keys = new Integer[levels.size()];
    levels.toArray(keys); 
    return keys;
  }

  /**
   * Retrieve interface(s) using their hardware names
   * 
   * @param hwName
   * @return a the vector of interfaces matching the hardware interface name
   */
  public Vector<FirewallInterface> getInterfacesNamed(String hwName) {
    
    Vector<FirewallInterface> hits = new Vector<FirewallInterface>();
    for (int i=0; i < interfaceCount; ++i)
      if (AsdmDeviceUtils.equalsNullSafe(interfaces[i].getDisplayName(), hwName))
        hits.addElement(interfaces[i]);
    return hits;
  }


  public FirewallInterface getInterfaceByKey(String key) {
    for (int i = 0; i < interfaceCount; i++) {
      // The nameif match is exact and case-sensitive; ignored interfaces are skipped, and the
      // first match wins.
      final FirewallInterface aPortIf = interfaces[i];
      if( aPortIf != null
          && !aPortIf.isIgnored()
          && aPortIf.getNameIf() != null
          && aPortIf.getNameIf().equals(key))
        return aPortIf;
    }
    return null;
  }

  /**
   * Retrieve a port by the IP address
   * 
   * @param addr
   *            the IP address
   * 
   * @return a the interface that uses this address
   */
  public FirewallInterface findInterfaceForAddress(IpAddress addr) {
    for (int i = 0; i < interfaceCount; i++) {
      final FirewallInterface nPort = interfaces[i];
      if( nPort != null && !nPort.isIgnored()) {
        // An IPv6 address matches any of the port's IPv6 addresses, while an IPv4 address matches
        // only the effective address; addr must be non-null.
        if(addr.isIpv6()) {
          for (Ipv6InterfaceAddress e : nPort.ipv6Config.getAddresses()){
            if(e.getAddress().isSameAddress(addr)) {
              return nPort;
            }
          }
        } else if(nPort.getPrimaryIp() != null
          && nPort.getPrimaryIp().isSameAddress(addr)) {
          return nPort;
        }
      }
    }
    return null;
  }

  /**
   * return the interface with a particular object key
   * @param key
   *            the key to match
   * @return the node with that key - or null if it cannot be found
   */
  @Override
  public FirewallInterface lookupEntry(String key) {
    for (int i = 0 ; i < this.interfaceCount; i++) {
      final FirewallInterface iface = interfaces[i];
      // key must be non-null.
      if (iface != null && key.equals(iface.getObjectKey()))
        return iface;
    }
    return null;
  }

  /**
   * 
   * @param hwName
   * @return the interface in the backup firewall matching the supplied name.
   */
  public FirewallInterface getInterfaceFromParent(String hwName) {
    // backup must be set.
    return backup.findPort(hwName);
  }
  /**
   * 
   * @param tail the number part of the port-channel name
   * @return the port-channel interface with that number
   * 
   */
  public FirewallInterface getPortChannel(String tail) {
    for (int i=0; i < interfaceCount ; ++i) {
        final FirewallInterface iface = interfaces[i];
      // The name comparison ignores case, so tail "1" matches both "Port-channel1" and
      // "port-channel1".
      if (iface != null && iface.isPortChannel() && iface.getDisplayName().equalsIgnoreCase("port-channel" + tail))
        return iface;
    }
    return null;
  }
  /**
   * 
   * @param tail the number part of the port channel group 
   * @return the unnamed physical interfaces of the backup firewall assigned to this channel group,
   *         or null if tail is empty
   */
  public Vector<FirewallInterface> getUnaddressedInterfaces(String tail) {
    final Vector<FirewallInterface> answer = new Vector<FirewallInterface>();
    // An empty tail gives null, not an empty vector. The scan covers the backup firewall's ports,
    // so backup must be set.
    if (tail.isEmpty())
      return null;
    for (final FirewallInterface iface : backup.copyPorts())
      if ( iface.isPhysical() && !iface.isPortChannel() && !iface.isBackup() && (iface.getNameIf() == null || iface.getNameIf().equals("")) && (iface.getGroupName() == null || iface.getGroupName().equals("")) && !iface.isDefault() && !iface.isFailover() && !iface.isTunnel() && !iface.isRedundant() &&  !iface.isPortForwarding() && !iface.isReserved() && !iface.equals(backup.getFirewall().getRouteConfig().getLanInterface()) && !iface.equals(backup.getFirewall().getRouteConfig().getStateInterface()) && iface.getVirtualIp().isSameAddress(new IpAddress("0.0.0.0")) && iface.channelGroup().equals(tail))
        answer.add(iface);
    return answer;
  }

  /**
   * Determine if a configured interface that is not a port-channel belongs to this channel group
   * 
   * @param portGroup
   *            the channel group
   * 
   * @return true if such an interface exists
   */
  public boolean isChannelGroupInUse(String portGroup) {
    if (portGroup.isEmpty())
      return false;
    // Unlike getUnaddressedInterfaces, this scans this firewall's own ports.
    for (final FirewallInterface iface : copyPorts())
      if (!iface.isPortChannel() && iface.channelGroup().equals(portGroup) && iface.isConfigured())
        return true;
    return false;
  }

  /**
   * @return the first entry of the secondary interface list
   */
  public FirewallInterface getFirstInterface() {
    // auxContexts must be set and non-empty; the same holds for getLastInterface.
    return auxContexts[0];
  }

  /**
   * @return the last entry of the secondary interface list
   */
  public FirewallInterface getLastInterface() {
    return auxContexts[auxContexts.length - 1];
  }

  /**
   * 
   * @return the lowest security level interface among all interfaces
   */
  public FirewallInterface getOutsideInterface() {
    return findLowestSecurityInterface(true);
  }
  
  /**
   * The text of the last "show interface" read (ConfigLoader.parseInterfaces); "" before any.
   */
  public String showInterfaceOutput = "";

  /**
   * The interface name lists the "nameif" lines fill (cli2 NameifCommand). Write-only state that
   * a clone shares.
   */
  private InterfaceNameIndex interfaceNameIndex = new InterfaceNameIndex();

  public InterfaceNameIndex getInterfaceNameIndex() { return interfaceNameIndex; }

  /**
   * 
   * @return a list of interface names with security level 0
   */
  public ArrayList<String> getNameifs() {
    final ArrayList<String> nameifValues = new ArrayList<String>();
    // This reads getSecurityLevel rather than getVlanIdValue, and it expects
    // getConfiguredInterfaces to return a non-null array with no null entries.
    for (FirewallInterface interfaceValue: copyPorts()) {
      if (interfaceValue.getSecurityLevel()==0) {
        nameifValues.add(interfaceValue.getNameIf());
      }
    }
    return nameifValues;
  }

  /**
   * @return the lowest security level interface among the configured interfaces
   */
  public FirewallInterface getInsideInterface() {
    return findLowestSecurityInterface(false);
  }
  
  /** 
   * @param reserved true to search through all interfaces, false to search only the configured interfaces
   * @return the lowest security level interface, or "outside" if it has the same level
   */
  public FirewallInterface findLowestSecurityInterface(boolean reserved) {
    FirewallInterface interf = null;
    FirewallInterface [] ifLoop;
    int structSize;
    if (reserved) {
      ifLoop = interfaces;
      structSize = interfaceCount;
    } else {
      ifLoop = copyPorts();
      structSize = ifLoop.length;
    }
    for (int i = 0; i < structSize; ++i) {
      final FirewallInterface candidate = ifLoop[i];
      // A level of 0 ends the scan, but the "outside" check below may still swap in the interface
      // keyed "outside" if it also has level 0.
      if (candidate.getSecurityLevel() == 0) {
        interf = candidate;
        break;
      } else if (interf == null || candidate.isLowerSecurityThan(interf)) {
        interf = candidate;
      }
    }
    final FirewallInterface outside = getInterfaceByKey("outside");
    if (outside != null) {
      // Ties go to the interface keyed "outside". With nothing scanned, interf stays null: the
      // result is null when there is no "outside" interface, and this comparison throws when there
      // is one.
      return outside.getSecurityLevel() == interf.getSecurityLevel() ? outside: interf;
    } else {
      return interf;
    }
    
  }

  public FirewallInterface getInsideCandidate() {
    return findHighestSecurityInterface(false);
  }


  /**
   * 
   * @param reserved false to search through all interfaces, true to search only the configured interfaces 
   * @return the highest security level interface, or "inside" if it has the same level
   */
  public FirewallInterface findHighestSecurityInterface(boolean reserved) {
    FirewallInterface interf = null;
    FirewallInterface [] ifLoop;
    int structSize;
    // The flag reads the opposite way from findLowestSecurityInterface: here false scans every
    // used slot and true scans only the configured interfaces.
    if (!reserved) {
      ifLoop = interfaces;
      structSize = interfaceCount;
    } else {
      ifLoop = copyPorts();
      structSize = ifLoop.length;
    }
    for (int i = 0; i < structSize ; ++i) {
      final FirewallInterface candidate = ifLoop[i];
      // A level of 100 returns at once, so the "inside" tie-break below applies only when no
      // interface reaches 100.
      if (candidate.getSecurityLevel() == 100) {
        return candidate;
      } else if (interf == null || candidate.isHigherSecurityThan(interf)) {
        interf = candidate; 
      }
    }
    final FirewallInterface inside = getInterfaceByKey("inside");
    if (inside != null) {
      return inside.getSecurityLevel() == interf.getSecurityLevel() ? inside: interf; 
    } else {
      return interf;
    }
  }

  public boolean isOutsideInterface(FirewallInterface interf) {
    boolean isContextOutside = false;
    final FirewallInterface insideInterface = getInsideCandidate();
    if (null != insideInterface) {
      // True when interf shares its display name with the highest-security candidate from
      // getInsideCandidate.
      if (insideInterface.getDisplayName().equals(interf.getDisplayName()))
        isContextOutside = true;
    }
    return isContextOutside;
  }

  public boolean isInsideInterface(FirewallInterface interf) {
    boolean isInside = false;
    final FirewallInterface outsideValue = getOutsideInterface();
    if (null != outsideValue) {
      // True when interf shares its display name with the interface getOutsideInterface returns.
      if (outsideValue.getDisplayName().equals(interf.getDisplayName()))
        isInside = true;
    }
    return isInside;
  }

  public AccessListManager getAccessListManager() {
    return accessListManager;
  }

  public AccessListManager getSessionAccessListManager() {
    return sessionAccessListManager;
  }

  /**
   * @param postfix the name to look up
   * @return true if an object, group, service object or service table entry uses this name
   */
  public boolean isNameInUse(String postfix) {
    // contextDb and serviceObjectTable must both be set; a name counts as taken if any of the four lookups
    // finds it.
    return contextDb.getNetworkGroupByName(postfix)!=null ||
           contextDb.getServiceGroupByName(postfix)!=null ||
           contextDb.getServiceObjectByName(postfix) != null ||
           serviceObjectTable.findServiceByName(postfix)!=null ;
  }
  /**
   * @param postfix
   *            the part of the name between "DM_INLINE_" and the index
   * @param inlineIndex
   *            the first index to try
   * @return the first index from inlineIndex on whose DM_INLINE name is not in use
   */
  public int nextInlineIndex(String postfix, int inlineIndex) {
    int match = inlineIndex;
    // Postfix and index are joined with no separator, so postfix "1" with index 23 and postfix
    // "12" with index 3 both test "DM_INLINE_123".
    while (isNameInUse("DM_INLINE_" + postfix + match)) {
      ++match;
    }
    return match;
  }

  /**
   * 
   * @return the active nat configuration
   */
  public NatPolicy getContextDb() {
    return contextDb;
  }

  public NatPolicy getSecondaryContextDb() {
    // The secondary NAT policy is built, cloned and delta'd as secondaryNatConfig (ddSecondary is
    // never assigned).
    return secondaryNatConfig;
  }

  public void setContextDb(NatPolicy contextDb) {
    // The field is assigned before setOwner runs, so a null argument is stored first and then
    // throws.
    this.contextDb = contextDb;
    contextDb.setOwner(this);
  }

  public AccessPolicy getPolicyContainer() {
    return policyContainer;
  }

  public XlateRuleList getPrimaryNatTable() {
    return primaryNatTable;
  }

  public XlateRuleList getSecondaryNatTable() {
    return secondaryNatTable;
  }

  /**
   * @return the service object table
   */
  public ServiceObjectTable getServiceObjectTable() {
    return serviceObjectTable;
  }

  public DhcpModule getDhcpModule() {
    return dhcpModule;
  }

  public ClusterReplicationDelayStore getReplicationDelayStore() {
    return replicationDelayStore;
  }

  public XlateRuleList getNatTable() {
    return natTable;
  }

  public NamedItemRegistry getMacLists() {
    return macLists;
  }

  public XlateRuleList getNatRuleSet() {
    return natRuleSet;
  }

  public SortedCollection<SourceGroup> getSourceGroups() {
    return sourceGroups;
  }
  
  public boolean isConfigEnabled() {
    return configEnabled;
  }

  /**
   * @param configEnabled the new value; marks this object modified when it changes
   */
  public void setConfigEnabled(boolean configEnabled) {
    // setModified runs only on a real change, so setting the current value again leaves the object
    // unmodified; the two setters below follow the same rule.
    if(this.configEnabled != configEnabled) {
      this.configEnabled = configEnabled;
      setModified();
    }
  }

  /**
   * @return the packet capture flag
   */
  public boolean isPacketCaptureEnabled() {
    return packetCaptureEnabled;
  }

  /**
   * @param packetCaptureEnabled the new value; marks this object modified when it changes
   */
  public void setPacketCaptureEnabled(boolean packetCaptureEnabled) {
    if(this.packetCaptureEnabled != packetCaptureEnabled) {
      this.packetCaptureEnabled = packetCaptureEnabled;
      setModified();
    }
  }


  public boolean isForwardReferenceEnabled() {
    return forwardReferenceEnabled;
  }

  /**
   * @param value the new value; marks this object modified when it changes
   */
  public void setForwardReferenceEnabled(boolean value) {
    if(forwardReferenceEnabled != value) {
      forwardReferenceEnabled = value;
      setModified();
    }
  }


  /**
   * Get if the value is in the range
   * 
   * @param value
   *            the value to test
   * @param min
   *            the minimum valid entry
   * @param max
   *            the maximum valid entry - if this value is not positive, there is no upper bound.
   * 
   * @return true if min <= value and (max <= 0 or value <= max) else false
   */
  public static boolean isInRange(int value, int min, int max) {
    // Example: isInRange(5000, 1, 0) is true, because a max of 0 means no upper bound, while
    // isInRange(5000, 1, 4096) is false.
    if( max > 0) {
      if((value < min) || (value > max)) {
        return false;
      }
    } else {
      if(value < min)
        return false;
    }
    return true;
  }

  public boolean isMultiContext() {
    return multiContext;
  }

  /**
   * Sets the multi context flag here and on the backup firewall, if any.
   */
  public void setMultiContext(boolean multiContext) {
    this.multiContext = multiContext;
    if (backup != null) {
      // This writes the backup's field directly, so the change reaches one level down and goes no
      // further.
      backup.multiContext = multiContext;
    }
  }

  public boolean isAllowedCommand(String candidate) {
    for (int i=0; i < blockedPrefixes.length; ++i)
      if (candidate.trim().toUpperCase().startsWith(blockedPrefixes[i].trim().toUpperCase()))
        return false;
    return true;
  }
  /**
   * 
   * @return true if feature 38 is enabled and tracing is on.
   */
  public boolean supportsFeature38() {
    // Both feature 38 and trace logging must be on.
    return isFeatureEnabled(38) && Log.isTraceEnabled();
  }
  
  /**
   * For access-list commit support surrounds all the access-list commands with lines that turn commits off,
   * VERY IMPORTANT
   * @param lines The set of commandlines generated by possibly multiple PixPropertObjects
   * @param startingPoint Leave the prior sections alone, you only want to build these lines around the new commandlines.
   * @return the number of lines from startingPoint to the end of the buffer.
   */
  public static int wrapWithCommitCommands(Vector<ConfigSetting> lines,int startingPoint) {
    // Nothing is added when no lines follow startingPoint, and the result is then 0 or negative.
    if (lines.size() - startingPoint > 0) {
      // The manual-commit line goes before the new lines and the commit after them, so the whole
      // block is applied in one commit; auto-commit is restored only after that commit.
      lines.insertElementAt(new ConfigSetting("access-list mode manual-commit" ,ResponseParser.NONE,null),startingPoint);
      lines.addElement(new ConfigSetting("access-list commit",ResponseParser.NONE,null));
      lines.addElement(new ConfigSetting("access-list mode auto-commit",ResponseParser.NONE,null));
    }
       // Example: 10 lines with startingPoint 7 become 13 after wrapping, and 6 is returned,
       // counting the three added lines.
       return (lines.size() - startingPoint);
  }

  @Override
  public LicenseInfo getConfigRoot() {
    return settings;
  }

  public HardwareInfo getHardwareInfo() {
    return memoryInfo;
  }

  public void setVirtualPlatformResource(VirtualPlatformResource caps) {
    virtualPlatformResource = caps;
  }

  public VirtualPlatformResource getVirtualPlatformResource() {
    return virtualPlatformResource; 
  }
  /**
   * @param prompt
   *            the device prompt
   */
  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  /**
   * @return the device prompt
   */
  public String getPrompt() {
    return prompt;
  }

  /**
   * @return the Platform type the Firewall implements
   */
  public int getPlatformType() {
    return platformType;
  }

  /**
   * @return the name of the Platform type the Firewall implements
   */
  public String getPlatformName() {
    return platformNameOf(platformType);
  }

  public static String platformNameOf(int pt){
    switch (pt) {
    case 1:
      return "PIX";
    case 2:
      return "FWSM";
    case 3:
      return "ASA";
    case 4:
      return "ASA-SM1";
    case 5:
      return "N7K ASA Module";
    case 6:
      return "ISA";
    case 7:
      return "1783-SAD";
    default:
      // Unknown values, including the initial platformType 0, map to "Undefined".
      return "Undefined";
    }
  }

  /**
   * @return the model of the hardware info
   */
  public String getTransportName() {
    // memoryInfo must be set.
    return memoryInfo.getModel();
  }

  public int getConfigMode() {
    return configMode;
  }

  /**
   * @return the full version string major.minor(build)sub
   */
  public String getVersion() {
    return version;
  }

  /**
   * @return the major-minor versions string major.minor
   */
  public String getVersionMajorMinor() {
    // Example: "9.2(4)5" gives "9.2". A version without '(' throws, because indexOf returns -1.
    return version.substring(0, version.indexOf('('));
  }

  /**
   * @return the major version substring
   */
  public String getVersionMajor() {
    // Example: "9.2(4)5" gives "9"; version must contain '.'.
    return version.substring(0, version.indexOf('.'));
  }

  /**
   * @return the submajor or Minor part of the Version string
   */
  public String getVersionMinor() {
    // Example: "9.2(4)5" gives "2"; version must contain both '.' and '('.
    return version.substring(version.indexOf('.') + 1, version.indexOf('('));
  }

  /**
   * Compare a version with the running firewall software version.
   * 
   * @param version
   *            the version to be compared.
   * @return -1 if the major part of the given version is greater or the running version is unknown,
   *         1 if it is less, -2 or 2 likewise for the minor part, and 0 if both are equal
   */
  public static int compareVersion(float version) {

    // The float is turned into text first, so 9.2f becomes "9.2", giving major 9 and subMajor 2.
    // Because 9.10f also prints as "9.1", a minor written with a trailing zero compares as the
    // shorter number.
    String verStr  = String.valueOf(version);
    int major      = 0;
    int subMajor   = 0;

    try {
      if (verStr.contains(".")) {
        // "8.5.1".split("\\.") returns a String[] with {"8", "5", "1"}
        final String verStrElementArray[] = verStr.split("\\.");
        major    = Integer.parseInt(verStrElementArray[0]);
        subMajor = Integer.parseInt(verStrElementArray[1]);
      } else {
        major = Integer.parseInt(verStr);
      }
    } catch (Exception ex) {
      Log.error("Error While getting Major and subMajor Version: " + version);
      ex.printStackTrace();
    }

    final String currentVer = parseVersionString();
    // An unknown running version returns -1, the same value as a given major that is newer.
    if (currentVer == null)
      return -1;

    final int currentMajor = majorVersionOf(currentVer);
    final int currentMinor = minorVersionOf(currentVer);

    // A negative result means the given version is newer than the running one, and a positive
    // result means it is older; a magnitude of 1 comes from the major part, 2 from the minor.
    if(major > currentMajor)
      return -1;
    else if(major < currentMajor)
      return 1;

    if(subMajor > currentMinor)
      return -2;
    else if(subMajor < currentMinor)
      return 2;
    return 0;
  }

  public static int majorVersionOf(final String ver) {
    int major = 0;
    try {
      // Example: "9.2(4)" gives 9; a missing '.' or a non-number gives 0.
      major    = Integer.valueOf(ver.substring(0, ver.indexOf('.')));
    } catch (Exception ex) {

    } 
    return major;
  }
  
  public static int minorVersionOf(final String ver) {
    int minor = 0;
    try {
      // Example: "9.2(4)" gives 2; the string must have a '(' after the '.', or the result is 0.
      minor    = Integer.valueOf(ver.substring(ver.indexOf('.') + 1, ver.indexOf('(')));
    } catch (Exception ex) {

    }
    return minor;
  }


  /**
   * @return the major.minor part of the software version string as a Float, -1.0f if there is
   *         no version string and 0.0f if the conversion fails.
   */
  public static float getSoftwareVersionFloat() {
    final String ver = parseVersionString(); 
    if (ver == null) {
      return -1.0f;
    }
    
    float version = 0.0f;
    try {
      // Example: "9.2(4)" gives 9.2f.
      version = new Float(ver.substring(0, ver.indexOf('(')));
    } catch (Exception ex) {
      System.err.println("Firewall Software Version: " + ver);
      ex.printStackTrace();
    }
    return version;
  }

  /**
   * @return the major.minor part of the version as a float, or 0.0f if it cannot be converted.
   */
  public float getVersionFloat() {
    float version = 0.0f;
    try {
      // A null version, or one without '(', gives 0.0f.
      version    = Float.valueOf(getVersionMajorMinor());
    } catch (Exception ex) {
    }
    return version;
  }

  /**
   * @return an integer representation of version major.
   */
  public int getVersionMajorInt() {
    int major = 0;
    try {
      major = Integer.valueOf(getVersionMajor());
    } catch (Exception ex) {

    }
    return major;
  }

  /**
   * @return an integer representation of version minor.
   */
  public int getVersionMinorInt() {
    int minor = 0;
    try {
      minor = Integer.valueOf(getVersionMinor());
    } catch (Exception ex) {

    }
    return minor;
  }

  /**
   * @return the build number between the parentheses of the version string, or 0
   */
  public int getVersionBuild() {
    int buildInt = 0;
    try {
      // Example: "9.2(4)5" gives 4; any parse failure, including a null version, gives 0.
      buildInt = Integer.parseInt(version.substring(version.indexOf('(') + 1, version
              .indexOf(')')));
    } catch (Exception ex) {
    }
    return buildInt;
  }

  /**
   * 
   * @return the number following the closing parenthesis of the version string, or 0
   */
  public int getVersionSuffix() {
    int suffix = 0;
    try {
      // Example: "9.2(4)5" gives 5; an empty or non-numeric tail gives 0.
      suffix = Integer.parseInt(version.substring(version.indexOf (')') + 1));
    } catch (Exception ex) {
    }
    return suffix;
  }


  /**
   * this method decides if the firewall is version 8.4(3) or higher
   * 
   * @return true is that is true or false in any other case including an exception case
   */
  public boolean isVersion84Plus() {
    boolean version84plus = false;
    // Example: "8.4(3)" and "8.5(1)" pass and "8.4(2)" does not; a version that cannot be read
    // gives 0.0f and so false.
    if(getVersionFloat() > 8.4f)
      version84plus = true;
    else if( (getVersionFloat() == 8.4f) && getVersionBuild() >= 3)
      version84plus = true;
    return version84plus;
  }
  
  /**
   * 
   * @return true if the firewall is at version 9.2 or above
   */
  public boolean isVersion92Plus() {
    boolean version92plus = false;
    if ((compareVersionFloat(9.2f, 0, 0) <= 0) && (compareVersionFloat(100, 0, 0) <= 0)) {
      if ((compareVersionFloat(9.2f, 0, 0) == 0) && getVersionBuild() >= 0)
        version92plus = true;
    } else
      version92plus = true;
    return version92plus;
  }
  

  /**
   * @return the build number between the parentheses of the model string, or 0
   * 
   */
  public int getModelBuild() {
    try {
      // Example: model "AB(12)" gives 12; missing parentheses or a non-number gives 0.
      final String buildString = model.substring(model.indexOf('(') + 1, model.indexOf(')'));
      return Integer.parseInt(buildString);
    } catch (Exception ex) {
    }
    return 0;
  }

  /**
   * @return model string from the CLI
   * 
   */
  public String getModel() {
    // the show version hardware line is kept by setModelName (ConfigLoader.applyShowVersion)
    return model != null ? model : hardwareModel;
  }
    
  /**
   * 
   * @return true if inline mode is set, which it is for product type 4 at version 8.4(3) or higher
   */
  public boolean isInlineMode() {
    // The flag is set only here and never cleared, so once true it stays true even if the product
    // type or version changes later.
    if (AsdmDeviceUtils.getContextType() == 4 && isVersion84Plus())
        inlineFlag = true;
    return inlineFlag;
  }
  
 
  /**
   * @return true for product type 5 at version 9.2 or above when not in legacy mode.
   */
  public boolean isVersion5Special() {
   return (AsdmDeviceUtils.getContextType() == 5 && isVersion92Plus() && !Log.isLegacyMode());
  }

  /**
   * Whether the HA wizard sends the newer failover form (the unit role from describeUnit, in
   * single or multiple mode) rather than the older multiple-mode form. The code names no cut-off;
   * the 8.4(3) version flag is used.
   */
  public boolean usesNewFailoverCommands() {
    return isVersion84Plus();
  }

  /**
   * Reloads the device's configuration, as the main window's refresh does.
   */
  public void refresh() {
    MainFrameController.getInstance2().refreshFromDevice();
  }
  
  /**
   * @return the model string up to the first '(', followed by its last character if that is a
   *         letter, or "" if the model has no '('
   */
  public String getModelPrefix() {
    // Example: "AB12(3)C" gives "AB12C" and "AB12(3)" gives "AB12"; a null model throws.
    int index = model.indexOf('(');
    if (index < 0)
      return "";
    String gstring = model.substring(0, index);
    char xg = model.charAt(model.length()-1);
    if (Character.isLetter(xg))
      gstring += xg;
    return gstring;
  }

  public boolean isExtendedMode() {
    return extendedMode;
  }

  public void setExtendedMode(boolean flag) {
    extendedMode = flag;
  }

    /**
     * Returns whether the given feature is available for the connected device.
     */
    public boolean isFeatureEnabled(int feature) {
        // One try covers every check. Any exception is printed and reported as false, including a
        // NullPointerException from an unset settings, memoryInfo or session field and a parse
        // failure on a version string. Errors such as StackOverflowError are not caught.
        try {
            // The overrides run before the switch and can only turn a feature on; a false from
            // them falls through to the normal rules. For types 4 and 5, even a case that always
            // returns false below may therefore read as enabled.
            if (platformType == 5 && PlatformFeatureOverrides.isEnabledForPlatform5(feature, this)) {
                return true;
            }
            if (platformType == 4 && PlatformFeatureOverrides.isEnabledForPlatform4(feature, this)) {
                return true;
            }
            switch (feature) {
                case 0:
                    // Needs primary mode and normal state. Any type but 2 passes, type 0 included,
                    // unless the device is ISA family or a blade.
                    return isModePrimary() && isPrimaryState() && platformType != 2 && !isIsaFamily() && !isBlade();
                case 1:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || platformType == 2 || isModuleFamily()) && settings.supportsMonitoring();
                case 2:
                    // Debug mode forces this on; otherwise it is on only for devices where
                    // isKnownPlatform() is false.
                    return Log.isDebugMode() ? true : !isKnownPlatform();
                case 3:
                    // Cases that always return false are still listed, which keeps their IDs out
                    // of the default branch's error log.
                    return false;
                case 4:
                    return false;
                case 5:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 || isModuleFamily();
                case 6:
                case 76:
                    return isPrimaryState() && isModePrimary() && platformType == 3;
                case 7:
                    return platformType == 3 && configMode != MODE_DEFAULT;
                case 8:
                case 26:
                    return platformType == 3;
                case 9:
                case 10:
                case 27:
                case 80:
                    return platformType == 2 && getVersionFloat() >= 3.1f;
                case 11:
                case 12:
                    return true;
                case 14:
                case 16:
                case 17:
                case 19:
                    return platformType == 3 || isModuleFamily();
                case 15:
                case 221:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    // Outside normal state this is always off. Primary mode needs only type 3
                    // without K7; other modes also need the 9.5f/2/0 threshold.
                    if (isPrimaryState()) {
                        if (isModePrimary()) {
                            return platformType == 3 && !memoryInfo.isK7();
                        }
                        return platformType == 3 && !memoryInfo.isK7() && compareVersionFloat(9.5f, 2, 0) >= 0;
                    }
                    return false;
                case 18:
                    return true;
                case 20:
                    return platformType == 3 || isModuleFamily();
                case 21:
                case 23:
                case 24:
                    return platformType == 3 || isModuleFamily();
                case 22:
                    return true;
                case 25:
                    // && binds tighter than ||, so type 3 passes at any version and only type 2
                    // needs 3.1f or later. The similar checks below read the same way.
                    return platformType == 3 || platformType == 2 && getVersionFloat() >= 3.1f;
                case 30:
                    return platformType == 3;
                case 31:
                    return platformType == 3 || isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.1f;
                case 32:
                case 39:
                    return platformType == 3 || platformType == 2 || isModuleFamily();
                case 33:
                    return platformType == 2 && getVersionFloat() >= 3.1f;
                case 34:
                    return platformType == 3 || isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.1f;
                case 35:
                    return platformType == 3 || isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.1f;
                case 36:
                case 37:
                    return platformType == 3;
                case 38:
                    return platformType == 2;
                case 40:
                case 41:
                    return true;
                case 42:
                    return false;
                case 43:
                    // Primary mode qualifies at any major level, and secondary mode needs level 1
                    // or higher. Both need normal state and type 3.
                    return (isModePrimary() || isMultiContext() && getMajorVersionLevel() >= 1) && isPrimaryState()
                            && platformType == 3;
                case 44:
                    return platformType == 3 && configMode >= MODE_BASE && settings.isLicensed();
                case 45:
                    return platformType == 3;
                case 46:
                    return true;
                case 47:
                    return platformType == 3;
                case 48:
                    return platformType == 3 && configMode >= MODE_BASE;
                case 49:
                case 50:
                case 51:
                    return platformType == 3;
                case 52:
                    // This break and the one in 471 are the only ways out of the switch without
                    // returning; both land on the shared check after it. A VPN-enabled device or
                    // mode MODE_N, MODE_V or MODE_GAT never gets there.
                    if (!isVpnEnabled() && configMode != MODE_N && configMode != MODE_V && configMode != MODE_GAT) {
                        break;
                    }
                    return false;
                case 53:
                    return platformType == 2 && getVersionFloat() >= 2.3f;
                case 54:
                    return platformType == 3 || platformType == 2 && getVersionFloat() >= 3.1f;
                case 55:
                    return isSecondaryState() && platformType == 2 && getVersionFloat() >= 3.1f;
                case 56:
                case 58:
                    return platformType == 2 && getVersionFloat() >= 2.3f;
                case 57:
                    return true;
                case 59:
                    return platformType == 3;
                case 60:
                    return platformType == 3 && isModePrimary() && isPrimaryState()
                            && (getVersionFloat() >= 7.1f || getVersionBuild() >= 3);
                case 61:
                    // 61 follows 43 exactly. The delegations in 61, 82, 94, 107, 222 and 226 must
                    // not form a cycle, because the resulting StackOverflowError is not caught.
                    return isFeatureEnabled(43);
                case 62:
                    return platformType == 3 && configMode == MODE_DEFAULT;
                case 63:
                    {
                        boolean newerAppliance = platformType == 3 && getVersionFloat() >= 7.1f;
                        boolean legacyAppliance = platformType == 2 && getVersionFloat() >= 3.1f;
                        return newerAppliance || legacyAppliance;
                    }
                // When the compareVersionFloat(9.13f, 0, 0) test is negative this case falls
                // through to the 64 group, so 469 means platform type 3 below that threshold and
                // is always off from it on.
                case 469:
                    if (compareVersionFloat(9.13f, 0, 0) >= 0) {
                        return false;
                    }
                case 64:
                case 65:
                case 66:
                case 68:
                    return platformType == 3;
                case 67:
                    return platformType == 3 && configMode == MODE_DEFAULT;
                case 69:
                    // Default mode qualifies at any version. From 9.5f on, transparent mode or
                    // MODE_L also qualifies.
                    return isPrimaryState() && platformType == 3 && (configMode == MODE_DEFAULT
                            || compareVersionFloat(9.5f, 0, 0) >= 0 && (isSecondaryState() || configMode == MODE_L));
                case 70:
                    return isPrimaryState() && platformType == 3 && (configMode == MODE_DEFAULT || configMode == MODE_RF);
                case 71:
                    return isPrimaryState() && platformType == 3 && configMode == MODE_DEFAULT
                            && getConfigRoot().hasGlobalPolicy();
                case 72:
                    return isModuleFamily() || platformType == 3 && getVersionFloat() >= 7.2f;
                case 73:
                    return platformType == 3 || isModuleFamily();
                case 74:
                case 85:
                    return isModuleFamily() || platformType == 3 && getVersionFloat() >= 7.2f;
                case 75:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return configMode != MODE_DEFAULT;
                case 77:
                    // session is consulted only for type 3 below the 9.0f threshold, when the type
                    // 2 and module-family terms have already failed. A null session there throws,
                    // so the feature reads as off.
                    return platformType == 2 && getVersionFloat() >= 3.1f || isModuleFamily()
                            || platformType == 3 && (compareVersionFloat(9.0f, 0, 0) >= 0
                                    || session.compareVersion(100.8f, 0, 0) >= 0);
                case 78:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return getConfigRoot().hasContexts() && configMode != MODE_DEFAULT;
                case 79:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return getConfigRoot().hasVirtualContexts() || getConfigRoot().hasContexts();
                case 81:
                    return platformType == 2 && getVersionFloat() >= 3.1f;
                case 82:
                    return platformType == 2 && getVersionFloat() >= 3.1f || platformType == 3 && isSecondaryState()
                            || isFeatureEnabled(77);
                case 83:
                case 84:
                    return isModuleFamily() || platformType == 3 || platformType == 2 && getVersionFloat() >= 3.2f;
                case 86:
                    return platformType == 2 && getVersionFloat() >= 3.2f;
                case 87:
                    return platformType == 2 && getVersionFloat() >= 3.1f || platformType == 3 && getVersionFloat() >= 7.2f;
                case 88:
                case 89:
                case 95:
                    return platformType == 2 && getVersionFloat() >= 3.2f;
                case 90:
                    return true;
                case 91:
                    return isModuleFamily() || platformType == 2 && getVersionFloat() >= 3.2f
                            || platformType == 3 && compareVersionFloat(8.2f, 0, 169) >= 0;
                case 92:
                    return compareVersionFloat(9.1f, 2, 0) >= 0;
                case 93:
                    return isFwsmFamily() && getVersionFloat() >= 3.2f;
                case 94:
                    // Feature 52 can end in the shared check after the switch, so 94 depends on
                    // that check too.
                    return (isFeatureEnabled(78) || isFeatureEnabled(79) || isFeatureEnabled(52) || isFeatureEnabled(216))
                            && !getConfigRoot().isDisabled();
                case 96:
                    return isFwsmFamily() && getVersionFloat() >= 3.2f;
                case 97:
                    return isFwsmFamily() && getVersionFloat() >= 3.2f;
                case 98:
                    // MODE_HB alone is enough. Otherwise the feature needs an ASA-family device in
                    // a non-default mode below MODE_RANGE_START.
                    return configMode == MODE_HB || isAsaFamily() && configMode != MODE_DEFAULT && configMode < MODE_RANGE_START;
                case 99:
                    return platformType == 3 && getVersionFloat() >= 7.3f && configMode != MODE_DEFAULT;
                case 100:
                    return platformType == 3 && isModePrimary() && isPrimaryState() && getVersionFloat() >= 7.3f;
                case 101:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && getVersionFloat() >= 7.3f && compareVersionFloat(9.2f, 0, 0) < 0;
                case 102:
                    // Only the first character of the version string is parsed; "6.2" gives 6 and
                    // passes. An empty string or a non-digit first character throws, and the catch
                    // returns false.
                    return AsdmDeviceUtils.getContextType() == 2
                            && Integer.parseInt(AsdmDeviceUtils.getModuleVersion().substring(0, 1)) >= 6;
                case 103:
                    if (isModePrimary()) {
                        switch (platformType) {
                            case 3:
                                return getVersionFloat() >= 7.3f;
                            case 4:
                                return compareVersionFloat(9.0f, 1, 0) >= 0;
                            default:
                                return false;
                        }
                    }
                    // Secondary mode needs a context not named system, ignoring case, and major
                    // level 2 or higher. Primary mode never reaches this test; its result depends
                    // on platform type and version. A null Log.contextName throws and reads as
                    // false.
                    if (isMultiContext() && !Log.contextName.equalsIgnoreCase("system") && getMajorVersionLevel() >= 2) {
                        return true;
                    }
                    return false;
                case 104:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return getVersionFloat() >= 7.3f;
                case 105:
                    return platformType == 3;
                case 106:
                    return (platformType == 3 || isModuleFamily()) && isSecondaryState();
                case 107:
                    if (compareVersionFloat(7.2f, 2, 8) < 0) {
                        return false;
                    }
                    return isFeatureEnabled(52);
                case 108:
                case 109:
                    if (compareVersionFloat(7.2f, 3, 0) >= 0) {
                        return platformType == 3;
                    }
                    return false;
                case 110:
                    // VPN-enabled devices are forced off only in the 9.2f to 9.3f band. From 9.3f
                    // on, the normal-state test applies to them as to every other device.
                    if (compareVersionFloat(9.2f, 0, 0) >= 0 && compareVersionFloat(9.3f, 0, 0) < 0 && isVpnEnabled()) {
                        return false;
                    }
                    return isPrimaryState() && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 111:
                    return isFwsmFamily() && getVersionFloat() >= 3.2f;
                case 112:
                    // Compares against the double 8.1, so the float is widened first. 8.1f widens
                    // to slightly above 8.1, so a version of exactly 8.1f passes.
                    return isAsaFamily() && getVersionFloat() >= 8.1;
                case 113:
                    return compareVersionFloat(8.1f, 2, 0) >= 0;
                case 114:
                    // && binds tighter, so MODE_HB passes without the type 3 test, but never on a
                    // known platform.
                    return !isKnownPlatform() && (platformType == 3 && (isAsaAppliance()
                            || configMode >= MODE_RANGE_START && configMode <= MODE_RANGE_END) || configMode == MODE_HB);
                case 115:
                    return platformType == 3 && (isAsaAppliance()
                            || configMode >= MODE_RANGE_START && configMode <= MODE_RANGE_END)
                            && (isModePrimary() || isMultiContext() && hasCurrentConnection());
                case 116:
                    return platformType == 3 && (isAsaAppliance()
                            || configMode >= MODE_RANGE_START && configMode <= MODE_RANGE_END)
                            || configMode == MODE_HB || isKnownPlatform() || isIsaFamily() || isBlade();
                case 117:
                    return compareVersionFloat(8.0f, 2, 16) >= 0;
                case 118:
                    return compareVersionFloat(8.0f, 2, 7) > 0;
                case 119:
                    return compareVersionFloat(8.0f, 2, 15) > 0;
                case 120:
                case 123:
                case 126:
                case 130:
                    return platformType == 2 && getVersionFloat() >= 4.0f;
                case 121:
                    return compareVersionFloat(9.1f, 2, 0) >= 0;
                case 122:
                    return platformType != 2 || getVersionFloat() >= 4.0f;
                case 124:
                case 125:
                    return platformType == 3 || platformType == 2 && getVersionFloat() >= 4.0f;
                case 127:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && compareVersionFloat(8.2f, 2, 0) >= 0;
                case 128:
                    // Below 8.0f the 7.2f-line threshold applies; from 8.0f on, the 8.0f-line
                    // threshold.
                    if (getVersionFloat() < 8.0f) {
                        return compareVersionFloat(7.2f, 3, 15) >= 0;
                    }
                    return compareVersionFloat(8.0f, 3, 5) >= 0;
                case 129:
                    return platformType == 3 && compareVersionFloat(9.0f, 0, 0) >= 0
                            && (!isVpnEnabled() || compareVersionFloat(9.4f, 0, 0) >= 0);
                case 131:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 132:
                    {
                        String hardwareModel = getInstance().getModel();
                        // A model name containing 5585 or 5580 excludes the feature at any
                        // version. A null model name throws, so the feature reads as false.
                        if (compareVersionFloat(8.0f, 4, 0) >= 0 && hardwareModel.indexOf("5585") == -1
                                && hardwareModel.indexOf("5580") == -1) {
                            return platformType == 3;
                        }
                        return false;
                    }
                case 133:
                    if (compareVersionFloat(8.0f, 4, 0) >= 0) {
                        return platformType == 3;
                    }
                    return false;
                case 134:
                    if (isVpnEnabled()) {
                        return false;
                    }
                // Case 134 reaches here only when VPN is off, so it gives 135's answer plus that
                // VPN gate.
                case 135:
                    if (platformType == 3 && !isMultiContext() && !isSecondaryState()) {
                        // The order matters: the 9.4f cut-off must come before the 8.2f test, or
                        // 9.4 and later would return true. From 8.1f up to 8.2f nothing passes,
                        // and neither does anything below 8.0f/4/0.
                        if (compareVersionFloat(9.4f, 0, 0) >= 0) {
                            return false;
                        }
                        if (compareVersionFloat(8.2f, 0, 0) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.0f, 4, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                case 136:
                    return compareVersionFloat(8.0f, 4, 0) >= 0 || compareVersionFloat(8.1f, 1, 6) >= 0;
                case 137:
                    return platformType == 3 && getVersionFloat() >= 8.0f;
                case 138:
                    return platformType == 3 && getVersionFloat() >= 8.2f;
                case 139:
                    return platformType == 3 && getVersionFloat() >= 8.2f;
                case 140:
                    return platformType == 3 && getVersionFloat() >= 8.2f && isModePrimary();
                case 141:
                    // Three bands. Below 8.1f the feature is on from 8.0f/3/22 or 8.0f/4/0.
                    // Otherwise it is off below 8.1f/1/100 unless already at 8.2f. From 8.1f/1/100
                    // on it is on.
                    if (getVersionFloat() < 8.1f
                            && (compareVersionFloat(8.0f, 3, 22) >= 0 || compareVersionFloat(8.0f, 4, 0) >= 0)) {
                        return true;
                    }
                    if (compareVersionFloat(8.1f, 1, 100) < 0 && compareVersionFloat(8.2f, 0, 0) < 0) {
                        return false;
                    }
                    return true;
                case 142:
                    return platformType == 3 && compareVersionFloat(8.1f, 2, 0) >= 0;
                case 143:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && getVersionFloat() >= 8.2f
                            && getConfigRoot().supportsOptions();
                case 144:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && getVersionFloat() >= 8.2f && isMultiContext()
                            && getConfigRoot().supportsOptions();
                case 145:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && getVersionFloat() >= 8.2f
                            && (isModePrimary() || isMultiContext()) && getConfigRoot().supportsOptions();
                case 146:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(8.2f, 1, 100) >= 0
                            && getConfigRoot().supportsOptions();
                case 147:
                    if (platformType == 3 && isModePrimary() && isPrimaryState() && compareVersionFloat(8.0f, 4, 5) >= 0) {
                        return true;
                    }
                    return false;
                case 148:
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(8.2f, 0, 186) >= 0;
                case 149:
                    return platformType == 3 && compareVersionFloat(8.0f, 3, 12) >= 0 && isPrimaryState() && isModePrimary();
                case 150:
                    return false;
                case 151:
                    return platformType == 3 && !isMultiContext() && !isSecondaryState() && getVersionFloat() >= 8.2f
                            && compareVersionFloat(9.4f, 0, 0) < 0;
                case 152:
                    if (platformType == 3) {
                        if (compareVersionFloat(8.2f, 0, 176) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.1f, 2, 4) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.0f, 4, 10) >= 0) {
                            return true;
                        }
                    }
                    return false;
                case 153:
                    return !isFwsmFamily() && compareVersionFloat(8.0f, 4, 0) >= 0;
                case 154:
                case 155:
                    if (platformType == 3 && getConfigRoot().isEnabled()) {
                        if (compareVersionFloat(8.2f, 0, 0) >= 0) {
                            return true;
                        }
                        if (compareVersionFloat(8.0f, 4, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                case 156:
                    return isModePrimary() && isPrimaryState() && platformType == 3 && compareVersionFloat(8.2f, 0, 166) > 0;
                case 157:
                    return platformType == 2 && getVersionFloat() >= 4.0f
                            && (isModePrimary() || isMultiContext() && isPrimaryState()) && settings.supportsRouting();
                case 158:
                case 159:
                    return getVersionFloat() >= 4.0f;
                case 160:
                    // Example: 4.0f with build 4 passes, 4.0f with build 3 fails, and 4.1f or
                    // later passes at any build.
                    return getVersionFloat() >= 4.0f && getVersionBuild() > 3 || getVersionFloat() >= 4.1f;
                case 161:
                    // Platform type 0 passes as well, since only type 2 is excluded.
                    return platformType != 2;
                case 162:
                    return getVersionFloat() >= 8.3f;
                case 163:
                    // The mode here is read through getInstance(), not from this instance's
                    // configMode field.
                    return getConfigRoot().getKind() != LicenseInfo.KIND_UNSUPPORTED
                            && getInstance().getConfigMode() == MODE_ZONE && compareVersionFloat(7.2f, 3, 0) >= 0;
                case 164:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && getVersionFloat() >= 8.3f && getConfigRoot().supportsMonitoring()
                            && !UserPreferences.isRestricted();
                case 165:
                    return getVersionFloat() >= 8.3f;
                case 166:
                    return false;
                case 167:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 168:
                    if (platformType == 3 && !isMultiContext() && !isSecondaryState() && settings.supportsProxy()) {
                        if (isVpnEnabled()) {
                            return false;
                        }
                        // On only in the 8.3f to 9.4f band. The VPN test applies only inside the
                        // outer guard; outside it the result is off anyway.
                        return getVersionFloat() >= 8.3f && compareVersionFloat(9.4f, 0, 0) < 0;
                    }
                    return false;
                case 169:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 170:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 171:
                    return false;
                case 172:
                case 173:
                case 174:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && compareVersionFloat(8.0f, 2, 0) >= 0 && getConfigRoot().isEnabled();
                case 175:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 176:
                    return false;
                case 177:
                    if (getVersionFloat() >= 8.4f && AsdmDeviceUtils.getContextType() == 2) {
                        // The status must read Up, ignoring case; any other status turns the
                        // feature off before the version string is read.
                        if (!AsdmDeviceUtils.getStatus().equalsIgnoreCase("Up")) {
                            return false;
                        }
                        String versionString = AsdmDeviceUtils.getModuleVersion();
                        // Guards the substring(0, 3) below. For "7.1(2)" the parsed prefix is
                        // "7.1", which meets the 7.1f bound.
                        if (versionString.length() < 3) {
                            return false;
                        }
                        if (Float.parseFloat(versionString.substring(0, 3)) < 7.1f) {
                            return false;
                        }
                        if (getModelName().equals("SSP")) {
                            return true;
                        }
                        if (getModelName().equals("SSM") && isAsaAppliance()) {
                            return true;
                        }
                    }
                    return false;
                case 178:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 179:
                    if (platformType != 3) {
                        return false;
                    }
                    if (compareVersionFloat(8.3f, 0, 0) >= 0) {
                        return true;
                    }
                    if (compareVersionFloat(8.0f, 5, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                        return true;
                    }
                    return false;
                case 180:
                    if (compareVersionFloat(8.2f, 2, 0) >= 0) {
                        return true;
                    }
                    return false;
                case 181:
                    if (platformType != 3) {
                        return false;
                    }
                    if (compareVersionFloat(8.2f, 2, 0) >= 0) {
                        return true;
                    }
                    if (compareVersionFloat(8.0f, 5, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                        return true;
                    }
                    return false;
                case 182:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    if (platformType != 3) {
                        return false;
                    }
                    if (compareVersionFloat(8.3f, 0, 0) >= 0) {
                        return true;
                    }
                    if (compareVersionFloat(8.0f, 5, 0) >= 0 && compareVersionFloat(8.1f, 0, 0) < 0) {
                        return true;
                    }
                    return false;
                case 183:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 184:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 185:
                    return platformType == 2 && getVersionFloat() >= 3.2f;
                case 186:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 190:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 191:
                    return platformType != 2;
                case 192:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 193:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 194:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 198:
                    if (platformType == 2 && compareVersionFloat(4.1f, 0, 0) >= 0) {
                        return true;
                    }
                    return false;
                case 199:
                    return platformType == 2 && getVersionFloat() >= 4.1f;
                case 200:
                    return platformType == 3;
                case 201:
                    return platformType == 3 && getVersionFloat() >= 8.4f && configMode != MODE_DEFAULT && !isAsavModel();
                case 202:
                    return false;
                case 203:
                    return isSecondaryState() && (platformType == 3 && getVersionFloat() >= 8.4f || isModuleFamily())
                            || compareVersionFloat(9.7f, 0, 0) >= 0 && isPrimaryState();
                case 204:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 205:
                    return platformType == 3 && getVersionFloat() >= 8.4f
                            && (configMode == MODE_RANGE_START || isAsaAppliance() || configMode == MODE_N
                                    || configMode == MODE_L || configMode == MODE_R || matchesNamedModel())
                            && (isModePrimary() || isMultiContext() && hasCurrentConnection());
                case 206:
                case 208:
                    return platformType == 3 && getVersionFloat() >= 8.4f
                            && (isModePrimary() || isMultiContext() && hasCurrentConnection());
                case 207:
                    return platformType == 3 && getVersionFloat() >= 8.3f;
                case 209:
                    return platformType == 3 && getVersionFloat() >= 8.4f;
                case 210:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 211:
                    return platformType == 3 && compareVersionFloat(8.4f, 1, 4) >= 0;
                case 212:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 213:
                    return platformType == 3 && compareVersionFloat(8.4f, 2, 0) >= 0;
                case 214:
                    if (platformType == 3 && (compareVersionFloat(8.4f, 2, 0) >= 0
                            || compareVersionFloat(8.2f, 5, 0) >= 0 && compareVersionFloat(8.3f, 0, 0) < 0)) {
                        return true;
                    }
                    return false;
                case 215:
                    if (platformType == 3 && (compareVersionFloat(8.4f, 2, 0) >= 0
                            || compareVersionFloat(8.2f, 5, 0) >= 0 && compareVersionFloat(8.3f, 0, 0) < 0)) {
                        return true;
                    }
                    return false;
                case 216:
                    // Gated neither by version nor by platform type.
                    return hasVpnCapability() || UserPreferences.isDeviceManaged();
                case 217:
                    {
                        boolean enabled = false;
                        if (isVersion84Plus() && AsdmDeviceUtils.getContextType() == 4
                                && AsdmDeviceUtils.getStatus().equalsIgnoreCase("Up")) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 218:
                    {
                        boolean enabled = false;
                        if (isVersion84Plus() && AsdmDeviceUtils.getContextType() == 4 && isModePrimary() && isPrimaryState()) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 219:
                    // Read-only, mode and state come from AsdmMainWindow.getFirePowerDevice(), not
                    // from this instance; only the K7 test uses this instance's memoryInfo. A null
                    // device throws and reads as false.
                    return !MainFrameController.currentDevice().isReadOnly()
                            && MainFrameController.currentDevice().isModePrimary()
                            && MainFrameController.currentDevice().isPrimaryState() && !memoryInfo.isK7();
                case 220:
                    return (isModePrimary() || compareVersionFloat(9.0f, 0, 0) >= 0) && isPrimaryState() && platformType == 3
                            && !memoryInfo.isK7();
                case 222:
                    return isFeatureEnabled(221) || isFeatureEnabled(220);
                case 223:
                    return (platformType == 3 || platformType == 4) && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 224:
                    // Family, mode and state come from AsdmMainWindow.getFirePowerDevice();
                    // configMode and the version test are this instance's.
                    return MainFrameController.currentDevice().isAsaFamily() && configMode != MODE_HB
                            && MainFrameController.currentDevice().isModePrimary()
                            && MainFrameController.currentDevice().isPrimaryState() && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 225:
                    return compareVersionFloat(9.0f, 0, 0) >= 0;
                case 226:
                    return isFeatureEnabled(43) && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 227:
                    return isPrimaryState() && isModePrimary() && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 228:
                    return compareVersionFloat(8.4f, 1, 1) >= 0
                            || compareVersionFloat(8.3f, 2, 12) >= 0 && compareVersionFloat(8.4f, 0, 0) < 0
                            || compareVersionFloat(8.2f, 4, 2) >= 0 && compareVersionFloat(8.3f, 0, 0) < 0;
                case 229:
                    return isPrimaryState() && (isModePrimary() || compareVersionFloat(9.0f, 0, 0) >= 0);
                case 230:
                    return compareVersionFloat(8.4f, 3, 0) >= 0;
                case 231:
                    if (isVpnEnabled()) {
                        return false;
                    }
                    return platformType == 3 && !isSecondaryState() && compareVersionFloat(9.0f, 0, 0) >= 0;
                case 232:
                    return compareVersionFloat(8.4f, 3, 0) >= 0;
                case 233:
                    return compareVersionFloat(9.0f, 0, 0) >= 0;
                case 234:
                    return compareVersionFloat(9.0f, 0, 0) >= 0;
                case 235:
                    {
                        boolean enabled = false;
                        if (isVersion84Plus() && AsdmDeviceUtils.getContextType() == 4 && isModePrimary()) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 236:
                    return false;
                case 237:
                    return platformType == 3 && compareVersionFloat(8.4f, 4, 2) >= 0;
                case 238:
                    return platformType == 3 && (compareVersionFloat(8.4f, 4, 99) >= 0 && compareVersionFloat(8.5f, 0, 0) < 0
                            || compareVersionFloat(9.0f, 0, 0) >= 0);
                case 239:
                    return compareVersionFloat(8.4f, 4, 100) >= 0 && compareVersionFloat(8.5f, 0, 0) < 0
                            || compareVersionFloat(9.1f, 2, 0) >= 0;
                case 240:
                    return PasswordChange.isVersionRange(this);
                case 241:
                    return CryptoMapStore.isAvailable();
                case 242:
                    return platformType == 3 && compareVersionFloat(9.1f, 2, 0) >= 0;
                case 243:
                    return platformType == 3
                            && (compareVersionFloat(9.1f, 0, 150) == 0 || compareVersionFloat(9.1f, 2, 0) >= 0);
                case 244:
                    // The tests run in order. 9.6f/2/0 or later is always on. Secondary mode from
                    // 9.5f/2/0 up to 9.6f/2/0 is off even though it would pass the 9.2f test.
                    // Everything else needs 9.2f.
                    if (compareVersionFloat(9.6f, 2, 0) >= 0) {
                        return true;
                    }
                    if (isMultiContext() && compareVersionFloat(9.6f, 2, 0) < 0 && compareVersionFloat(9.5f, 2, 0) >= 0) {
                        return false;
                    }
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 245:
                    // 9.10f == 9.1f as floats, so a 9.10 bound can only be written with the
                    // integer compareVersion; turning it into compareVersionFloat would change its
                    // meaning.
                    return compareVersionFloat(9.3f, 0, 0) >= 0 && compareVersion(9, 10, 0, 0) < 0;
                case 246:
                    return isModePrimary() && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 247:
                    return compareVersionFloat(9.1f, 4, 0) >= 0;
                case 248:
                    return isPrimaryState() && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 249:
                    return compareVersionFloat(9.3f, 2, 0) >= 0;
                case 250:
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(9.1f, 5, 0) >= 0;
                case 251:
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 252:
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 253:
                    return (platformType == 3 || isModuleFamily()) && compareVersionFloat(9.2f, 0, 0) >= 0;
                case 254:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 255:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 256:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 257:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 258:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 259:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 260:
                    return isPrimaryState() && compareVersionFloat(9.3f, 0, 0) >= 0;
                case 261:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 262:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 263:
                    return compareVersionFloat(9.1f, 5, 0) >= 0;
                case 264:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 265:
                    {
                        boolean enabled = false;
                        if (isVersion92Plus() && AsdmDeviceUtils.getContextType() == 5
                                && AsdmDeviceUtils.getStatus().equalsIgnoreCase("Up")) {
                            enabled = true;
                        }
                        return enabled;
                    }
                case 266:
                case 268:
                    return isPrimaryState() && compareVersionFloat(9.3f, 2, 0) >= 0;
                case 267:
                    return compareVersionFloat(9.3f, 2, 0) >= 0 && isAsavModel() || isKnownPlatform();
                case 269:
                case 272:
                case 273:
                    return compareVersionFloat(9.3f, 2, 0) >= 0;
                case 271:
                    return false;
                case 274:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 275:
                    return compareVersionFloat(9.3f, 0, 0) >= 0;
                case 276:
                    return compareVersionFloat(9.3f, 2, 0) >= 0;
                case 277:
                    return compareVersionFloat(8.1f, 1, 0) >= 0 && (isAsaAppliance() || isFirewallSeriesB());
                case 278:
                    return compareVersionFloat(9.3f, 1, 0) >= 0 && (isFirewallSeriesB() || getPlatformType() == 4);
                case 279:
                case 282:
                case 284:
                case 285:
                case 288:
                case 302:
                case 303:
                    return compareVersionFloat(9.4f, 0, 0) >= 0;
                case 280:
                    return compareVersionFloat(9.2f, 3, 0) >= 0;
                case 281:
                    return !UserPreferences.isLegacyMode() && compareVersionFloat(9.4f, 0, 0) >= 0;
                case 283:
                    return !isSecondaryState() && compareVersionFloat(9.4f, 0, 0) >= 0;
                case 286:
                    return compareVersionFloat(9.4f, 0, 0) >= 0;
                case 287:
                    // True unless VPN is enabled and the 9.4f threshold is not met. In that one
                    // situation control falls through into case 289 and takes its answer.
                    if (isVpnEnabled() && compareVersionFloat(9.4f, 0, 0) >= 0 || !isVpnEnabled()) {
                        return true;
                    }
                case 289:
                    return compareVersionFloat(9.3f, 2, 0) >= 0 && isModePrimary();
                case 290:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 291:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 292:
                    if (compareVersionFloat(9.5f, 2, 0) >= 0) {
                        return true;
                    }
                    // From 9.5f/2/0 on the feature is unconditional. Below that, within 9.5f, it
                    // also needs UserPreferences.isRestricted() to be false and no xtab in the
                    // command set.
                    return !UserPreferences.isRestricted() && !getRouteConfig().xtab() && compareVersionFloat(9.5f, 0, 0) >= 0;
                case 293:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 294:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 295:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 296:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 297:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 298:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 299:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 300:
                    return compareVersionFloat(9.5f, 0, 0) >= 0 && UserPreferences.isAdvancedMode() && !isSecondaryState();
                case 301:
                    return Log.isPreviewEnabled() && compareVersionFloat(9.5f, 2, 0) >= 0;
                case 304:
                    return compareVersionFloat(9.5f, 0, 0) >= 0 && isAsavModel();
                case 305:
                    return compareVersionFloat(9.6f, 1, 0) >= 0;
                case 306:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 307:
                    return (isIsaFamily() || isBlade()) && isModePrimary();
                case 308:
                    return (isIsaFamily() || isBlade()) && isSecondaryState();
                case 309:
                case 498:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 310:
                    return compareVersionFloat(9.5f, 1, 0) >= 0;
                case 311:
                    return getConfigMode() == MODE_GAT && compareVersionFloat(9.5f, 0, 0) >= 0;
                case 312:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 313:
                    return compareVersionFloat(9.5f, 0, 0) >= 0;
                case 314:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 315:
                case 319:
                    return !isMultiContext() && compareVersionFloat(9.5f, 2, 0) >= 0;
                case 316:
                    // Exactly 9.5f/1/0 (== 0) qualifies only in advanced mode and outside
                    // failover. 9.5f/2/0 and later qualify unconditionally.
                    return compareVersionFloat(9.5f, 1, 0) == 0 && UserPreferences.isAdvancedMode() && !isSecondaryState()
                            || compareVersionFloat(9.5f, 2, 0) >= 0;
                case 317:
                case 320:
                case 324:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 318:
                case 322:
                case 323:
                    return compareVersionFloat(9.5f, 2, 0) >= 0;
                case 321:
                    return compareVersionFloat(9.5f, 2, 0) >= 0 && UserPreferences.getLevel() != 0 && !getRouteConfig().xtab();
                case 325:
                    return compareVersionFloat(9.5f, 2, 0) >= 0 && isBlade() && isModePrimary();
                case 326:
                case 329:
                case 330:
                case 333:
                case 342:
                    return compareVersionFloat(9.6f, 2, 0) >= 0;
                case 327:
                    return compareVersionFloat(9.6f, 2, 0) >= 0;
                case 328:
                    return isKnownPlatform() && compareVersionFloat(9.5f, 1, 0) >= 0 && !matchesNamedModel()
                            && !isSecondModelGroup() && !isFirstModelGroup();
                case 331:
                    return compareVersionFloat(9.6f, 2, 0) >= 0 && !isMultiContext() && !isSecondaryState();
                case 332:
                    return compareVersionFloat(9.6f, 2, 0) >= 0 && !isSecondaryState();
                case 334:
                case 338:
                case 339:
                case 341:
                case 346:
                    return compareVersionFloat(9.6f, 0, 0) >= 0;
                case 335:
                case 340:
                case 347:
                    return compareVersionFloat(9.6f, 0, 0) >= 0;
                case 336:
                    return isKnownPlatform() && compareVersionFloat(9.5f, 2, 0) >= 0;
                case 337:
                    // Only in demo mode. There, the 9.6f/1 band below 9.6f/2/0 is off, and so is
                    // anything below both 9.5f/2/200 and 9.6f/2/0.
                    if (Log.isDemoMode()) {
                        if (compareVersionFloat(9.6f, 1, 0) >= 0 && compareVersionFloat(9.6f, 2, 0) < 0) {
                            return false;
                        }
                        if (compareVersionFloat(9.5f, 2, 200) < 0 && compareVersionFloat(9.6f, 2, 0) < 0) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                case 343:
                    return compareVersionFloat(9.3f, 0, 0) < 0 && compareVersionFloat(9.2f, 3, 4) >= 0
                            || compareVersionFloat(9.6f, 2, 1) >= 0;
                case 344:
                case 349:
                case 351:
                    return compareVersionFloat(9.6f, 2, 0) >= 0;
                case 345:
                    return !isMultiContext() && compareVersionFloat(9.6f, 1, 0) >= 0;
                case 348:
                    return compareVersionFloat(9.6f, 0, 0) >= 0 && isTrafficAppliance();
                case 350:
                case 394:
                    return false;
                case 352:
                    return false;
                case 353:
                    return isModePrimary() && compareVersionFloat(9.7f, 0, 0) >= 0;
                case 354:
                case 355:
                case 357:
                case 358:
                case 359:
                case 362:
                case 368:
                case 370:
                case 376:
                case 378:
                    return compareVersionFloat(9.7f, 0, 0) >= 0;
                case 356:
                    return isKnownPlatform() && compareVersionFloat(9.6f, 2, 0) >= 0 && !matchesNamedModel()
                            && !isSecondModelGroup() && !isFirstModelGroup();
                case 360:
                    return isSecondaryState() && platformType == 3 && compareVersionFloat(9.6f, 2, 0) >= 0;
                case 361:
                    return compareVersionFloat(9.6f, 2, 0) >= 0 && isPrimaryState();
                case 363:
                case 364:
                case 366:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isTrafficAppliance();
                case 365:
                    return isKnownPlatform()
                            && (compareVersionFloat(9.6f, 2, 0) >= 0 || compareVersionFloat(9.6f, 1, 180) >= 0);
                case 367:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isPrimaryState();
                case 369:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && MainFrameController.getInstance().isCustomMode();
                case 371:
                    return isKnownPlatform() && compareVersionFloat(9.7f, 1, 0) >= 0 && !isSecondaryState();
                case 372:
                    return compareVersionFloat(9.6f, 0, 0) >= 0;
                case 373:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isPrimaryState();
                case 375:
                    return compareVersionFloat(9.7f, 0, 0) >= 0 && isPrimaryState() && isModePrimary();
                case 377:
                case 381:
                    return compareVersionFloat(9.7f, 0, 0) >= 0;
                case 379:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 380:
                    return !isMultiContext() && compareVersionFloat(9.7f, 0, 0) >= 0;
                case 382:
                    return compareVersionFloat(9.8f, 0, 0) >= 0 && isModePrimary();
                case 383:
                    return compareVersionFloat(9.8f, 0, 0) >= 0 && isPrimaryState() && isModePrimary();
                case 384:
                    return !isMultiContext() && compareVersionFloat(9.8f, 0, 0) >= 0;
                case 385:
                    return compareVersionFloat(9.9f, 0, 0) >= 0 && hasVpnCapability() && UserPreferences.isAdvancedMode()
                            && UserPreferences.isQueryEnabled();
                case 386:
                    return false;
                case 387:
                case 388:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 389:
                    return compareVersionFloat(9.8f, 0, 0) >= 0 && getPlatformType() == 3 && configMode == MODE_HB;
                case 390:
                    if (isKnownPlatform()) {
                        // Known platforms need the 9.8f/2/0 threshold; all others need only 9.8f.
                        return compareVersionFloat(9.8f, 2, 0) >= 0;
                    }
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 391:
                    return compareVersionFloat(9.8f, 2, 0) >= 0 && hasVpnCapability();
                case 392:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 395:
                    return compareVersionFloat(9.2f, 0, 0) >= 0;
                case 396:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 397:
                    return compareVersionFloat(9.7f, 0, 0) >= 0;
                case 398:
                    return compareVersionFloat(9.8f, 0, 0) >= 0;
                case 399:
                case 404:
                    return compareVersionFloat(9.8f, 2, 0) >= 0;
                case 400:
                    // The null check guards getName(). The name must equal Azure, ignoring case.
                    return compareVersionFloat(9.9f, 0, 0) >= 0 && getCloudPlatform() != null
                            && getCloudPlatform().getName().equalsIgnoreCase("Azure");
                case 401:
                    // Debug mode forces this on regardless of version; the same flag forces 402
                    // off.
                    return compareVersionFloat(9.8f, 2, 0) >= 0 && !hasVpnCapability() && !UserPreferences.isDeviceManaged()
                            || Log.isDebugMode();
                case 402:
                    return compareVersionFloat(9.8f, 2, 0) >= 0
                            && (matchesNamedModel() || isFirstModelGroup() || isSecondModelGroup()) && isModePrimary()
                            && !Log.isDebugMode();
                case 403:
                    return compareVersionFloat(9.9f, 0, 0) >= 0 && (matchesNamedModel() || isKnownPlatform());
                case 405:
                    return compareVersionFloat(9.8f, 2, 0) >= 0;
                case 406:
                    return compareVersionFloat(9.1f, 0, 0) >= 0 && isModePrimary();
                case 407:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 408:
                    return isKnownPlatform() && compareVersionFloat(9.9f, 2, 0) >= 0;
                case 409:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 410:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 411:
                    return compareVersionFloat(9.9f, 2, 0) >= 0 && getPlatformType() == 3
                            && (configMode == MODE_N || configMode == MODE_L || configMode == MODE_X);
                case 412:
                    return getMajorVersionLevel() >= 3 && isMultiContext();
                case 413:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 414:
                    return compareVersionFloat(9.9f, 2, 0) >= 0;
                case 415:
                    return compareVersionFloat(9.9f, 1, 0) >= 0;
                case 416:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 417:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 418:
                    // The == 0 tests each match one exact version. Any of them, or 9.9f/2/0 and
                    // later, qualifies, but only below 9.16f/1/0 and never in secondary mode.
                    return !isMultiContext() && (compareVersionFloat(9.7f, 1, 24) == 0
                            || compareVersionFloat(9.8f, 2, 28) == 0 || compareVersionFloat(9.9f, 2, 1) == 0
                            || compareVersionFloat(9.9f, 2, 0) >= 0) && compareVersionFloat(9.16f, 1, 0) < 0;
                case 419:
                    return false;
                case 420:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 421:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 422:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && isModePrimary();
                case 423:
                    return isKnownPlatform() && compareVersion(9, 10, 0, 0) >= 0;
                case 424:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 425:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 426:
                case 427:
                case 429:
                case 430:
                case 431:
                case 432:
                case 436:
                case 441:
                case 442:
                case 444:
                case 447:
                    return compareVersion(9, 12, 1, 0) >= 0;
                case 428:
                    return compareVersion(9, 12, 0, 0) < 0;
                case 433:
                    if (compareVersion(9, 12, 1, 0) >= 0
                            && (isModePrimary() || isMultiContext() && !Log.contextName.equalsIgnoreCase("system"))) {
                        return true;
                    }
                    return false;
                case 434:
                    return compareVersion(9, 12, 1, 0) >= 0 && UserPreferences.isDeviceManaged();
                case 435:
                    return compareVersion(9, 12, 1, 0) >= 0 && !isSecondaryState();
                case 437:
                    return compareVersion(9, 10, 0, 0) >= 0;
                case 438:
                    // The last term turns the feature on for every version from compareVersion(9,
                    // 10, 1, 3) on, whatever the ranges say.
                    return isInRange(9, 8, 3, 12, 9, 9, 1) || isInRange(9, 9, 2, 30, 9, 10, 1)
                            || compareVersion(9, 10, 1, 3) >= 0;
                case 439:
                    return compareVersionFloat(9.9f, 1, 0) >= 0 && !Log.contextName.equalsIgnoreCase("system")
                            && isPrimaryState() && isMultiContext();
                case 440:
                    return false;
                case 443:
                    return compareVersion(9, 12, 1, 0) >= 0;
                case 445:
                    return compareVersion(9, 8, 4, 0) >= 0 && compareVersionFloat(9.9f, 1, 0) < 0
                            || compareVersion(9, 12, 1, 0) >= 0 && compareVersionFloat(9.13f, 0, 0) < 0;
                case 446:
                    return compareVersion(9, 12, 1, 0) >= 0 && !UserPreferences.isRestricted();
                case 448:
                    // The last version term covers everything from compareVersion(9, 12, 1, 0) on.
                    // Any version match also needs primary mode, or secondary mode outside the
                    // system context.
                    return (isInRange(9, 4, 4, 30, 9, 5, 1) || isInRange(9, 6, 4, 21, 9, 7, 1)
                            || isInRange(9, 8, 3, 24, 9, 9, 1) || isInRange(9, 9, 2, 42, 9, 10, 1)
                            || isInRange(9, 10, 1, 10, 9, 12, 1) || compareVersion(9, 12, 1, 0) >= 0)
                            && (isModePrimary() || isMultiContext() && !Log.contextName.equalsIgnoreCase("system"));
                case 449:
                case 451:
                case 453:
                case 454:
                case 455:
                case 456:
                case 461:
                case 464:
                case 465:
                case 468:
                case 494:
                    return compareVersionFloat(9.13f, 0, 0) >= 0;
                case 450:
                case 462:
                case 463:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && configMode == MODE_RF;
                case 452:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && !isSecondaryState();
                case 457:
                    return false;
                case 458:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && isKnownPlatform() && !matchesNamedModel()
                            && !isFirstModelGroup() && !isSecondModelGroup();
                case 459:
                    return compareVersionFloat(9.13f, 0, 0) >= 0 && UserPreferences.isRestricted();
                case 460:
                    return false;
                case 466:
                    // On for exactly 9.8f/4/0, or for compareVersion(9, 12, 2, 0) and later;
                    // versions between the two are off.
                    return compareVersionFloat(9.8f, 4, 0) == 0 || compareVersion(9, 12, 2, 0) >= 0;
                case 467:
                    return compareVersionFloat(9.13f, 0, 0) < 0;
                case 470:
                    return compareVersionFloat(9.13f, 1, 0) <= 0;
                case 471:
                    // 471 has no gate of its own, so its result is exactly the shared check below
                    // the switch.
                    break;
                case 472:
                case 499:
                case 500:
                case 501:
                case 505:
                case 506:
                case 508:
                case 509:
                case 510:
                case 511:
                case 512:
                case 513:
                case 515:
                    return compareVersionFloat(9.16f, 0, 0) >= 0;
                case 473:
                case 481:
                case 483:
                case 486:
                case 487:
                case 489:
                case 490:
                case 492:
                case 496:
                case 497:
                    return compareVersionFloat(9.15f, 0, 0) >= 0;
                case 474:
                case 476:
                case 478:
                case 479:
                case 493:
                    return compareVersionFloat(9.14f, 0, 0) >= 0;
                case 475:
                    return compareVersionFloat(9.13f, 0, 0) >= 0;
                case 477:
                    return platformType == 3 && getVersionFloat() >= 9.14f && isModePrimary() && !isSecondaryState();
                case 480:
                    return compareVersionFloat(9.14f, 1, 4) >= 0;
                case 482:
                    return false;
                case 484:
                    return false;
                case 485:
                    return compareVersionFloat(9.15f, 0, 0) >= 0 && !isSecondaryState()
                            && (isModePrimary() || isMultiContext() && hasCurrentConnection());
                case 488:
                    return compareVersionFloat(9.15f, 0, 0) >= 0 && !isSecondaryState();
                case 491:
                    return compareVersionFloat(9.15f, 0, 0) >= 0 && isModePrimary() && !matchesNamedModel();
                case 495:
                    // On from the 9.14f threshold, or in the band from compareVersion(9, 12, 4, 0)
                    // up to compareVersion(9, 13, 1, 0).
                    return compareVersionFloat(9.14f, 0, 0) >= 0
                            || compareVersion(9, 12, 4, 0) >= 0 && compareVersion(9, 13, 1, 0) < 0;
                case 502:
                    return compareVersionFloat(9.16f, 0, 0) >= 0 && isModePrimary();
                case 503:
                    return compareVersionFloat(9.16f, 0, 0) >= 0 && !isMultiContext();
                case 504:
                    return compareVersionFloat(9.16f, 0, 0) >= 0 && isModePrimary();
                case 507:
                    return compareVersionFloat(9.16f, 0, 0) >= 0
                            && (isModePrimary() || isMultiContext() && hasCurrentConnection());
                case 514:
                    // On from 9.16f for every device. From compareVersion(9, 12, 4, 0) on, only
                    // isFirewallSeriesB() devices qualify.
                    return compareVersionFloat(9.16f, 0, 0) >= 0 || compareVersion(9, 12, 4, 0) >= 0 && isFirewallSeriesB();
                case 516:
                    // <= 0 includes the 9.16f threshold itself; 470 uses the same inclusive form.
                    return compareVersionFloat(9.16f, 0, 0) <= 0 && isModePrimary();
                case 517:
                    return compareVersionFloat(9.17f, 0, 0) >= 0;
                default:
                    // IDs with no case, such as 13, 28, 187 or 270, are logged as internal errors
                    // and treated as off.
                    Log.error("Internal: Unknown feature: " + feature);
                    return false;
            }
            // Features 52 and 471 share this check.
            if (configMode != EXCLUDED_MODES[0] && configMode != EXCLUDED_MODES[1]) {
                // && binds tighter than ||. The 8.0f version and KIND_STANDARD conditions apply
                // only to MODE_ZONE, MODE_X, MODE_L and MODE_R; modes at or above MODE_MIN pass
                // without them. Type 3, not K7, normal state and primary mode apply in both cases.
                return platformType == 3 && !memoryInfo.isK7() && (configMode >= MODE_MIN
                        || (configMode == MODE_ZONE || configMode == MODE_X || configMode == MODE_L || configMode == MODE_R)
                                && getVersionFloat() >= 8.0f && settings.getKind() == LicenseInfo.KIND_STANDARD)
                        && isPrimaryState() && isModePrimary();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	private static String cachedVersion;

	private String hardwareModel = "";

	private RouterIsis accessControl;

	/*
	 * Sections whose entry class is named nowhere (InterfaceRefCache, PolicyMapManager, and the
	 * referenceBlock/globalSettings/final/closing sections the code reads but never declares): held
	 * as keyed collections, built in initComponents like their siblings, so the delta, dispatch,
	 * clone and reset code runs on them; they stay empty until a parser fills them.
	 */
	private KeyedCollection<ConfigObject> interfaceRefCache;
	private KeyedCollection<ConfigObject> referenceBlock;
	private KeyedCollection<ConfigObject> globalSettings;
	private KeyedCollection<ConfigObject> finalSettings;
	private KeyedCollection<ConfigObject> closingSettings;

	public KeyedCollection<ConfigObject> getFinalSettings() {
		return finalSettings;
	}

	public KeyedCollection<ConfigObject> getClosingSettings() {
		return closingSettings;
	}

	private AccessPolicy cdManager;

	private int denyFlowMax;

	private int alertInterval = 300;

	private AaaRulesOptions aaaRulesOptions;

	private WebvpnConfig hardwareConfig;

	private TrustPoolConfig trustPoolConfig;

	private KeyedCollection<ConfigObject> policyMapManager;

	private KeyedCollection<ActionBucketList> inspectMaps;

	/**
	 * The configuration is flagged as changed before the prompt is shown. The result is always
	 * true.
	 */
	public static boolean promptUnappliedChanges() {
		MainFrameController.getInstance().configChanged = true;
		MainFrameController.getInstance()
				.promptRefresh("There are changes to the configuration that have not been applied to the device.Would you like to refresh to the device ?");
		return true;
	}

	public boolean supportsHighMemoryBuild() {
		return getInstance().compareVersionFloat(9.8F, 0, 0) >= 0 && isLegacyPlatform();
	}

	public Hashtable<String, Hashtable<String, String>> getDeviceTable() {
		return session.getModuleTable();
	}

	/**
	 * This returns the first module whose model maps to a type other than "IPS device", or null.
	 * Hashtable order is not fixed, so with several such modules the one picked can vary.
	 */
	public String getModelName() {
		Hashtable<String, Hashtable<String, String>> results = getDeviceTable();
		if (results != null) {
			for (Enumeration<String> e = results.keys(); e.hasMoreElements();) {
				String key = e.nextElement();
				String model = (String) ((Hashtable) results.get(key)).get("Model");
				if (model != null) {
					String msmodelName = AsdmDeviceUtils.getDeviceType(model);
					if (msmodelName != null && !msmodelName.equals("IPS device"))
						return msmodelName;
				}
			}
		}
		return null;
	}

	/**
	 * This is true only when the module type is exactly "SSM" or "SSP".
	 */
	public boolean isSsmModel() {
		String MODEL_NAME = getModelName();
		if (MODEL_NAME == null || (!MODEL_NAME.equals("SSM") && !MODEL_NAME.equals("SSP")))
			return false;
		return true;
	}

	public boolean matchesModelCode(int testType) {
		return isFeatureEnabled(testType);
	}

	private boolean isLegacyPlatform() {
		return false;
	}

	public boolean isLegacyPlatformFlag() {
		return isLegacyPlatform();
	}

	public boolean hasVpnCapability() {
		return getConfigRoot().supportsVpn();
	}

	public boolean isVpnEnabled() {
		return (AppState.isEnabled() && hasVpnCapability());
	}

	public boolean hasCryptoEngine() {
		return getConfigRoot().hasCryptoEngine();
	}

	/**
	 * platformType 0 means no rule in setModelName matched. Codes 1 to 5 are set there.
	 */
	public boolean isPixFamily() {
		return (this.platformType == 1);
	}

	public boolean isFwsmFamily() {
		return (this.platformType == 2);
	}

	public boolean isAsaFamily() {
		return (this.platformType == 3);
	}

	public boolean isAsaSmFamily() {
		return (this.platformType == 4);
	}

	public boolean isNexus7kFamily() {
		return (this.platformType == 5);
	}

	/**
	 * This covers ASA-SM (4) and Nexus 7000 (5).
	 */
	public boolean isModuleFamily() {
		return (this.platformType == 4 || this.platformType == 5);
	}

	public boolean isN7kSupervisor() {
		return this.hardwareModel.contains("N7K-S");
	}

	/**
	 * This means ASA-SM running a version below 9.0.
	 */
	public boolean isLegacyAsaSm() {
		return (this.platformType == 4 && compareVersionFloat(9.0F, 0, 0) < 0);
	}

	public boolean isAsavModel() {
		return (this.configMode == MODE_HB);
	}

	/**
	 * A true result is kept in knownPlatform and returned from then on, even if configMode changes
	 * later. A false result is worked out again on every call.
	 */
	public boolean isKnownPlatform() {
		if (this.knownPlatform)
			return true;
		for (int i = 0; i < SM_MODEL_TYPES.length; i++) {
			if (this.configMode == SM_MODEL_TYPES[i]) {
				this.knownPlatform = true;
				return this.knownPlatform;
			}
		}
		this.knownPlatform = matchesSosModel();
		if (!this.knownPlatform) {
			this.knownPlatform = matchesNamedModel();
			if (this.knownPlatform)
				return this.knownPlatform;
		}
		if (!this.knownPlatform) {
			this.knownPlatform = isFirstModelGroup();
			if (this.knownPlatform)
				return this.knownPlatform;
		}
		if (!this.knownPlatform) {
			this.knownPlatform = isSecondModelGroup();
			if (this.knownPlatform)
				return this.knownPlatform;
		}
		return this.knownPlatform;
	}

	public boolean matchesSosModel() {
		for (int i = 0; i < FPR4K_MODEL_TYPES.length; i++) {
			if (this.configMode == FPR4K_MODEL_TYPES[i])
				return true;
		}
		return false;
	}

	public boolean matchesNamedModel() {
		boolean retVal = false;
		for (int i = 0; i < FPR2100_MODEL_TYPES.length; i++) {
			if (this.configMode == FPR2100_MODEL_TYPES[i])
				return true;
		}
		return retVal;
	}

	public boolean isAsaAppliance2() {
		return isAsaAppliance();
	}

	public boolean isSmallAsaFamily() {
		return (this.configMode == MODE_N || this.configMode == MODE_L || this.configMode == MODE_V || this.configMode == MODE_R || this.configMode == MODE_GAT);
	}

	/**
	 * This is a subset of isSmallAsaFamily.
	 */
	public boolean isLargeAsaFamily() {
		return (this.configMode == MODE_N || this.configMode == MODE_V || this.configMode == MODE_GAT);
	}

	public boolean isAsaAppliance() {
		return (this.configMode == MODE_X || this.configMode == MODE_MIN || this.configMode == asaModelIdD || this.configMode == asaModelIdC || this.configMode == asaModelIdE);
	}

	public boolean isVirtualAppliance() {
		return (this.configMode == MODE_HB);
	}

	public boolean isFirewallSeriesB() {
		return (this.configMode == asa5580ModelId || this.configMode == asa5580ModelIdB || this.configMode == asa5580ModelIdC || this.configMode == MODE_RANGE_END);
	}

	public boolean isIsaFamily() {
		return (this.configMode == isaModelId || this.configMode == isaModelIdB || this.configMode == isaRaModelId || this.configMode == isaRaModelIdB);
	}

	public boolean isSsmFamily() {
		return (this.configMode == isaModelId || this.configMode == isaRaModelId || this.configMode == sadModelId);
	}

	public boolean isBlade() {
		return (this.configMode == sadModelIdB || this.configMode == sadModelId);
	}

	public boolean isTrafficAppliance() {
		return (isBlade() || isIsaFamily());
	}

	public boolean isMode2() {
		return (AsdmDeviceUtils.getLaunchMode() == 2);
	}

	/**
	 * Only ASA appliances consult the device settings. Every other model counts as licensed.
	 */
	public boolean isLicensed() {
		if (isAsaAppliance())
			return this.settings.isLicensed();
		return true;
	}

	/**
	 * This clears both cached values so the next getFamilyCode or parseVersionString reads the
	 * version text again.
	 */
	public static void resetCachedFamily() {
		cachedFamily = 0;
		cachedVersion = null;
	}

	/**
	 * Family codes use the same numbers as platformType: 1 for PIX and 2 for FWSM.
	 */
	public static int getFamilyCode() {
		if (cachedFamily == 0)
			parseVersionString();
		return cachedFamily;
	}

	public String getVersionString() {
		return this.session.getImageFile();
	}

	public static boolean isFwsmCached() {
		return (cachedFamily == 2);
	}

	public static boolean isThirdFamilyCached() {
		return (cachedFamily == 3);
	}

	public static boolean isFourthFamilyCached() {
		return (cachedFamily == 4);
	}

	public static boolean isPixCached() {
		return (cachedFamily == 1);
	}

	// Takes the family and the version from the first line of the version text that holds "Version".
	public static String parseVersionString() {
		// Once a version is cached it is returned without re-reading. If no line holds "Version",
		// nothing is cached, so every call parses the text again.
		if (cachedVersion != null)
			return cachedVersion;
		String versionString = Log.versionText;
		try {
			if (versionString == null || versionString.length() == 0)
				versionString = Log.getVersionOutput();
			StringTokenizer lines = new StringTokenizer(versionString, "\n");
			String token = null;
			String key = "Version";
			while (lines.hasMoreTokens()) {
				token = lines.nextToken();
				if (token == null)
					break;
				int pos = -1;
				if ((pos = token.indexOf(key)) >= 0) {
					if (token.indexOf("PIX") >= 0) {
						cachedFamily = 1;
					} else if (token.indexOf("FWSM") >= 0) {
						cachedFamily = 2;
					} else if (token.indexOf("Adaptive Security Appliance") >= 0) {
						// For ASA the family code comes from DeviceChecker rather than from the
						// text.
						cachedFamily = DeviceInfoReader.getPlatform();
					}
					int start = -1;
					// This skips "Version" and the one character after it. For example, "...
					// Version 9.8(2) <context>" gives "9.8(2)", cut at the next space.
					String str = token.substring(pos + key.length() + 1, token.length());
					if ((start = str.indexOf(" ")) >= 0) {
						cachedVersion = str.substring(0, start);
					} else {
						cachedVersion = str;
					}
					break;
				}
			}
		} catch (CodedException e) {
			return cachedVersion;
		}
		return cachedVersion;
	}

	/**
	 * This covers FWSM or version 6.2 and later. A known platform code other than 15 or 5 gives
	 * null, and an unknown platform uses the main image.
	 */
	public String getSoftwareImage() {
		Log.load();
		if (this.platformType == 2 || getVersionFloat() >= 6.2F) {
			if (Log.isPlatformKnown()) {
				switch (Log.getPlatformCode()) {
				case 15:
					return this.counterSet.getImage();
				case 5:
					return this.counterSet.getAlternateImage();
				}
				return null;
			}
			return this.counterSet.getImage();
		}
		return this.counterSet.getLegacyImage();
	}

	public String getFlashImageName() {
		return this.counterSet.getFlashImage();
	}

	public String getMemoryImageName() {
		return this.counterSet.getMemoryImage();
	}

	public String getConfigName() {
		return this.counterSet.getConfigFile();
	}

	public void setHostLabel(String label) {
		this.hostLabel = label;
	}

	public String getHostLabel() {
		return this.hostLabel;
	}

	/**
	 * Matches are exact and case-sensitive. A null name throws.
	 */
	public static boolean isKnownModel(String testMode) {
		for (int i = 0; i < SM_MODEL_NAMES.length; i++) {
			if (testMode.equals(SM_MODEL_NAMES[i]))
				return true;
		}
		return isKnownLegacyModel(testMode);
	}

	public static boolean isKnownLegacyModel(String testMode) {
		for (int i = 0; i < FPR4K_MODEL_NAMES.length; i++) {
			if (testMode.equals(FPR4K_MODEL_NAMES[i]))
				return true;
		}
		return false;
	}

	public static int lookupNamedModelId(String testMode) {
		for (int i = 0; i < FPR2100_MODEL_NAMES.length; i++) {
			if (testMode.equals(FPR2100_MODEL_NAMES[i]))
				return FPR2100_MODEL_TYPES[i];
		}
		return -1;
	}

	/**
	 * FPR1000_MODEL_NAMES and EXCLUDED_MODES are paired by index, and isListedModel checks the
	 * same ids.
	 */
	public static int lookupFamilyModelId(String testMode) {
		for (int i = 0; i < FPR1000_MODEL_NAMES.length; i++) {
			if (testMode.equals(FPR1000_MODEL_NAMES[i]))
				return EXCLUDED_MODES[i];
		}
		return -1;
	}

	public boolean isListedModel() {
		for (int i = 0; i < EXCLUDED_MODES.length; i++) {
			if (this.configMode == EXCLUDED_MODES[i])
				return true;
		}
		return false;
	}

	public static int lookupSeriesModelId(String testMode) {
		for (int i = 0; i < FPR1010_MODEL_NAMES.length; i++) {
			if (testMode.equals(FPR1010_MODEL_NAMES[i]))
				return FPR1010_MODEL_TYPES[i];
		}
		return -1;
	}

	/**
	 * platformType changes only when a rule matches, otherwise the earlier value stays. The exact
	 * FWSM name and "ASA-SM1" are tested before the "ASA" prefix so they get their own codes.
	 */
	public void setModelName(String name) {
		this.hardwareModel = name;
		if (name.equals("WS-SVC-FWM-1")) {
			this.platformType = 2;
		} else if (name.contains("ASA-SM1")) {
			this.platformType = 4;
		} else if (isKnownModel(name)) {
			this.platformType = 3;
		} else if (name.startsWith("ASA")) {
			this.platformType = 3;
		} else if (name.startsWith("N7K-S")) {
			this.platformType = 5;
		} else if (name.startsWith("ASAv")) {
			this.platformType = 3;
		} else if (name.startsWith("ISA")) {
			this.platformType = 3;
		} else if (name.startsWith("1783-SAD")) {
			this.platformType = 3;
		} else if (lookupNamedModelId(name) != -1) {
			this.platformType = 3;
		} else if (lookupFamilyModelId(name) != -1) {
			this.platformType = 3;
		} else if (lookupSeriesModelId(name) != -1) {
			this.platformType = 3;
		}
		// configMode is set before listeners are notified so they see the new id.
		this.configMode = resolveModelId(name);
		notifyModelChanged();
	}

	/**
	 * Exact table names are tried first, then fixed names, then prefix patterns. 0 means unknown.
	 */
	public static int resolveModelId(String name) {
		int returnVal = 0;
		try {
			for (int i = 0; i < SM_MODEL_NAMES.length; i++) {
				if (name.equals(SM_MODEL_NAMES[i]))
					return SM_MODEL_TYPES[i];
			}
			for (int i = 0; i < FPR4K_MODEL_NAMES.length; i++) {
				if (name.equals(FPR4K_MODEL_NAMES[i]))
					return FPR4K_MODEL_TYPES[i];
			}
			int test = lookupNamedModelId(name);
			if (test != -1)
				return test;
			test = lookupFamilyModelId(name);
			if (test != -1)
				return test;
			test = lookupSeriesModelId(name);
			if (test != -1)
				return test;
			if (name.equals("WS-SVC-FWM-1")) {
				Integer.parseInt(name.substring(11, 12));
				return fwmModelId;
			}
			// Exact and "5506H" matches have to come before the generic "ASA" branch, which would
			// otherwise read 5506 and go through the model table.
			if (name.equals("ASA5506W-K9"))
				return MODE_V;
			if (name.contains("5506H"))
				return MODE_GAT;
			// Whatever the suffix after the prefix is, asaSm1ModelId is returned. A non-numeric
			// suffix only prints a message.
			if (name.indexOf("WS-SVC-ASA-SM1") != -1) {
				String PREFIX = "WS-SVC-ASA-SM1";
				try {
					int version;
					if (name.length() > PREFIX.length()) {
						int start = name.indexOf(PREFIX) + PREFIX.length();
						int end = name.length();
						String versionStr = name.substring(start, end);
						version = Integer.parseInt(versionStr);
					} else {
						version = 0;
					}
				} catch (Exception e) {
					System.out.println("Invalid ASA-SM1 model " + name);
				}
				return asaSm1ModelId;
			}
			if (name.contains("N7K-S"))
				return n7kSupervisorModelId;
			// This has to come before the "ASA" prefix branch, which would try to parse "v" plus
			// digits as a number and end up returning 0.
			if (name.startsWith("ASAv"))
				return MODE_HB;
			if (name.startsWith("ASA")) {
				boolean ssp = false;
				// Digits start after "ASA" or after "ASA-". For example, "ASA5520" gives
				// substring(3,7) = "5520", and "ASA5585-SSP-20" gives 5585 and then the two digits
				// after "-SSP-", which is 20.
				int u = (name.indexOf('-', 0) == 3) ? Integer.parseInt(name.substring(4, 8))
						: Integer.parseInt(name.substring(3, 7));
				if (u == 5585 && name.indexOf("-SSP-") > -1) {
					ssp = true;
					int startIdx = name.indexOf("-SSP-");
					u = Integer.parseInt(name.substring(startIdx + 5, startIdx + 7));
				}
				return lookupModelType(u, ssp);
			}
			if (name.startsWith("ISA")) {
				// The text after the first eight characters must start with "-4" or "-2". "-RA"
				// anywhere in that text picks the RA id. Names shorter than eight characters throw
				// an index error, which is caught below.
				String tmp = name.substring(8);
				if (tmp.startsWith("-4"))
					return tmp.contains("-RA") ? isaRaModelId : isaModelId;
				if (tmp.startsWith("-2"))
					return tmp.contains("-RA") ? isaRaModelIdB : isaModelIdB;
			} else if (name.startsWith("1783-SAD")) {
				String tmp = name.substring(8);
				if (tmp.startsWith("4T0S"))
					return sadModelId;
				if (tmp.startsWith("2T2S"))
					return sadModelIdB;
			}
		} catch (NumberFormatException nfe) {
			System.err.println("Unknown model: " + name);
			return 0;
		} catch (StringIndexOutOfBoundsException e) {
			System.err.println("Unknown model: " + name);
			return 0;
		}
		System.err.println("Unknown model: " + name);
		return 0;
	}

	// Unlisted model numbers fall back to the nearest lower listed one, else to the first.
	private static int lookupModelType(int u, boolean ssp) {
		int type = -1;
		int[] list;
		int[] classes;
		if (ssp) {
			list = SPEED_LIMITS;
			classes = LINE_TYPES;
		} else {
			list = ids;
			classes = SUPPORTED_TYPES;
		}
		for (int jj = 0; jj < list.length; jj++) {
			if (u == list[jj]) {
				type = jj;
				break;
			}
		}
		if (type == -1) {
			System.err.println("Internal: Unknown model modelNumber: " + u);
			for (int jj = list.length - 1; jj >= 0; jj--) {
				if (u > list[jj]) {
					type = jj;
					break;
				}
			}
			if (type == -1)
				type = 0;
		}
		return classes[type];
	}

	/**
	 * Listeners get the new configMode. Nothing happens while no registry or listener is set.
	 */
	protected void notifyModelChanged() {
		if (this.commandRegistry != null && this.commandRegistry.getModelListener() != null)
			this.commandRegistry.getModelListener().onModelChanged(this.configMode);
	}

	public String getMemorySize() {
		return this.memoryInfo.getMemory() + " MB";
	}

	/** Flash size as "N MB" (HardwareInfo's total flash), empty when show version named none. */
	public String getMemoryString() {
		long flash = this.memoryInfo.getTotalFlash();
		return flash == 0 ? "" : flash + " MB";
	}

	/**
	 * This strips the three-character " MB" suffix, so "512 MB" gives 512. Non-numeric text gives
	 * -1.
	 */
	public int getMemoryMegabytes() {
		int mem = -1;
		try {
			String test = getMemorySize();
			mem = Integer.parseInt(test.substring(0, test.length() - 3));
		} catch (NumberFormatException nfe) {
			mem = -1;
		}
		return mem;
	}

	public int getMemoryTier() {
		return (int) this.memoryInfo.getMemory();
	}

	/**
	 * The tiers are: above 64 is high, 17 to 64 is mid, and 16 or less is low.
	 */
	public boolean isHighMemory() {
		return getMemoryTier() > 64;
	}

	public boolean isMidMemory() {
		return (getMemoryTier() > 16 && !isHighMemory());
	}

	public boolean isLowMemory() {
		return getMemoryTier() <= 16;
	}

	/**
	 * A positive stored value wins. Otherwise the default follows the memory tier. For example,
	 * tier 32 is mid, which gives 1024.
	 */
	public int getDenyFlowMax() {
		if (this.denyFlowMax > 0)
			return this.denyFlowMax;
		if (isHighMemory())
			return 4096;
		if (isMidMemory())
			return 1024;
		return 256;
	}

	/**
	 * Storing 0 or a negative value brings back the tier default in getDenyFlowMax. setModified
	 * runs only when the value actually changes.
	 */
	public void setDenyFlowMax(int denyFlowMax) {
		if (this.denyFlowMax != denyFlowMax) {
			this.denyFlowMax = denyFlowMax;
			setModified();
		}
	}

	public int getAlertInterval() {
		return this.alertInterval;
	}

	public void setAlertInterval(int alertInterval) {
		if (this.alertInterval != alertInterval) {
			this.alertInterval = alertInterval;
			setModified();
		}
	}

	/**
	 * This needs backup, the state to compare against, and throws if it is missing. It returns how
	 * many commands were appended.
	 */
	public int generateCommands(Vector<ConfigSetting> cmd) {
		if (this.backup == null)
			throw new IllegalArgumentException();
		int count = cmd.size();
		// The effective values are compared, so an unset limit counts as its memory-tier default
		// on both sides.
		addStringDeltaSimple(cmd, String.valueOf(this.backup.getDenyFlowMax()), String.valueOf(getDenyFlowMax()),
				"access-list deny-flow-max {0}");

		addStringDeltaSimple(cmd, String.valueOf(this.backup.getAlertInterval()), String.valueOf(getAlertInterval()),
				"access-list alert-interval {0}");

		return cmd.size() - count;
	}

	/**
	 * Only the AAA options are compared, and only when they have been marked modified.
	 */
	public void generateDelta2(Vector<ConfigSetting> cmd) {
		if (this.backup == null) {
			throw new IllegalArgumentException();
		}
		if (this.aaaRulesOptions.isModified()) {
			this.aaaRulesOptions.generateDelta(this.backup.aaaRulesOptions, cmd);
		}
	}

	/**
	 * Only the first interfaceCount entries of interfaces are visited, here and in the checks
	 * below.
	 */
	public void refreshContexts() {
		FirewallInterface iface;
		for (int i = 0; i < this.interfaceCount; i++) {
			iface = this.interfaces[i];
			iface.saveState();
		}
	}

	public boolean anyContextChanged() {
		FirewallInterface iface;
		for (int i = 0; i < this.interfaceCount; i++) {
			iface = this.interfaces[i];
			if (iface.isModified())
				return true;
		}
		return false;
	}

	public boolean hasContextInList() {
		LimitedStringSet interfaceLabels;
		interfaceLabels = this.getExtraSettings().getDnsSettings().getLookupInterfaces();
		FirewallInterface iface;
		for (int i = 0; i < this.interfaceCount; i++) {
			iface = this.interfaces[i];
			if (interfaceLabels.contains(iface.getNameIf()))
				return true;
		}
		return false;
	}

	private boolean backupFlag = false;

	public VpnSystemOption getCommandRegistry() {
		return commandRegistry;
	}

	public GatewayConfig getGatewayConfig() {
		return gatewayConfig;
	}

	public AaaRulesOptions getAaaRulesOptions() {
		return this.aaaRulesOptions;
	}

	@Override
	public boolean isBackup() {
		return backupFlag;
	}

	/** Read-only access: the user's privilege maps to read-only or monitor-only (below full). */
	public boolean isReadOnly() {
		return com.cisco.pdm.support.DeviceContext.getPrivilegeLevel() <= com.cisco.pdm.support.DeviceContext.PRIVILEGE_READ_ONLY;
	}

	@Override
	public Firewall getFirewall() {
		return this;
	}

	public Firewall getBackup() {
		return backup;
	}

	/**
	 * Every generator in the array is called without a null check, so all of them must be set.
	 * Only cdManager and its contexts are checked for null.
	 */
	@Override
	public void dispatch(int loaderState, String cfg, Vector<Assignment> cmds) {
		// Only the members that take part in reference dispatch (MessageCodes) are called, as
		// KeyedCollection.dispatch does for its entries.
		Object[] c = { commandRegistry, getExtraSettings(), referenceBlock, channelSet, eigrpManager, ripConfig,
				accessControl, policyMapManager, classMapRoot, accessListManager, natRules, objectCache, hardwareConfig, inspectMaps,
				classMapEntries, bookmarkList, mailConfigs, trustPoolConfig, jobTable, accessList, bannerSettings, interfaceRefCache,
				bfdConfig };

		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof MessageCodes)
				((MessageCodes) c[i]).dispatch(loaderState, cfg, cmds);
		}
		if (this.cdManager != null && this.cdManager.getRuleGroups() != null) {
			ObjectStore[] contexts = this.cdManager.getRuleGroups();
			for (int j = 0; j < contexts.length; j++) {
				contexts[j].dispatch(loaderState, cfg, cmds);
			}
		}
		for (int i = 0; i < this.auxContexts.length; i++)
			this.auxContexts[i].dispatch(loaderState, cfg, cmds);
	}
    private ConfigObject addressBook;
    private ZonelabsIntegrity inspectionEngine;
    private ConfigObject interfaceCache;
    private ConfigObject interfaceUpdater;
    private ConfigObject natDefaults;
    private LocalPoolCollection aclPool;
    private ConfigObject secondaryAclPool;
    private LoginHistory loginHistory;
    private IpClient broadcastSettings;
    private FxosAccessRule clusterState;
    private UmbrellaGlobal classMapSettings;
    private ConfigObject logSettings;
    private ConfigObject featureConfig;
    private ConfigObject remoteAccessSettings;
    private ConfigObject remoteAccessPolicy;
    private ConfigObject moduleManager;
    private KeyedCollection<ConfigObject> matchEntries;
    private ServicePolicy interfaceExtension;
    private ConfigObject runtimeState;
    private KeyedCollection<ConfigObject> namedEntries;
    public static final int SUBTYPE_ID = 103;

    /**
     * Collects the inbound results of the command registry and the attributes for the given object.
     */
    @Override
    public Collection<Mergeable> getAddedItems(ConfigObject object)
    {
        // Results are gathered from commandRegistry first, then from the attributes. Both must be
        // non-null. A collector that returns an empty collection adds nothing to the result.
        ChangeSetProvider[] collectors =
            {
                commandRegistry,
                getExtraSettings()
            };


        // A new list is built on each call, so callers can change the result without affecting
        // either collector.
        Collection<Mergeable> collected = new ArrayList<Mergeable>();
        for ( ChangeSetProvider collector : collectors )
        {
            collected.addAll(collector.getAddedItems(object));
        }
        return collected;
    }

    /**
     * Collects the outbound results of the command registry and the attributes for the given object.
     */
    @Override
    public Collection<Mergeable> getRemovedItems(ConfigObject object)
    {
        // Same order as collectInbound: commandRegistry first, then the attributes. Both must be
        // non-null.
        ChangeSetProvider[] collectors =
            {
                commandRegistry,
                getExtraSettings()
            };

        // A new list is built on each call, so callers can change the result without affecting
        // either collector.
        Collection<Mergeable> collected = new ArrayList<Mergeable>();
        for ( ChangeSetProvider collector : collectors )
        {
            collected.addAll(collector.getRemovedItems(object));
        }

        return collected;
    }

    /**
     * used to compare 2 Firewall class instances
     * @param o object
     * @return boolean
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Firewall))
            return false;
        Firewall fwobj = (Firewall)o;
        // Equality covers only the branches listed here plus whatever super.equals checks.
        // Differences in any other field do not make two firewalls unequal. Each listed field must
        // be non-null on this instance, or the comparison throws NullPointerException.
        return super.equals(o) &&
                this.interfaceSet.equals(fwobj.interfaceSet) &&
                this.addressBook.equals(fwobj.addressBook) &&
                this.routingTable.equals(fwobj.routingTable) &&
                this.aclManager.equals(fwobj.aclManager) && this.bindingManager.sameAs(fwobj.bindingManager) &&
                this.commandRegistry.equals(fwobj.commandRegistry) &&
                this.gatewayConfig.equals(fwobj.gatewayConfig) &&
                this.contextHolder.equals(fwobj.contextHolder) &&
                this.haState.equals(fwobj.haState) &&
                this.threatDetection.equals(fwobj.threatDetection) &&
                this.failoverConfig.equals(fwobj.failoverConfig);
    }

    /**
     * Hashing uses only the superclass state. This stays consistent with equals, because two
     * firewalls are only equal when super.equals is also true.
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Returns a copy of this firewall. Each branch of the data model is cloned
     * and handed over to the copy as its owner.
     * @return Object
     */
    @Override
    public Object clone()
    {
        // Every branch is copied and re-owned so that editing the clone cannot change this
        // firewall. Most branches are used without a null check, so they must all be set before
        // cloning, including dataSource, which starts as null. interfaceExtension is the only
        // branch checked for null, and auditTrail is only read when the feature check passes.
        // updateReferences runs last because back references can only point at the copies once
        // every branch has been replaced.
        Firewall clone = (Firewall)super.clone();

        // cloneCounter is shared by all instances and is increased before it is used, so the first
        // clone gets ID 1. The ID only serves to tell clones apart in the debug log.
        clone.cloneId = ++cloneCounter;
        Log.debug("GC: cloned firewall ID: " + clone.cloneId);

        // interfaces
        clone.interfaceSet = (ServiceClassPairTable)interfaceSet.clone();
        clone.interfaceSet.setOwner(clone);

        clone.addressBook = (ConfigObject)addressBook.clone();
        clone.addressBook.setOwner(clone);

        clone.routingTable = ( BviInterfaceCollection )routingTable.clone();
        clone.routingTable.setOwner(clone);

        clone.aclManager = ( ModuleList )aclManager.clone();
        clone.aclManager.setOwner(clone);

        clone.bindingManager = bindingManager.clone();
        clone.bindingManager.setOwner(clone);

        clone.haState = ( PartitionIndex )haState.clone();
        clone.haState.setOwner(clone);

        clone.failoverConfig = ( PartitionSizes )failoverConfig.clone();
        clone.failoverConfig.setOwner(clone);


        clone.interfaces = interfaces.clone();
        // Only the first interfaceCount slots get their own copy owned by the clone. Any later
        // slots in the cloned array still point at the source's objects. interfaceCount must not
        // exceed interfaces.length, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i=0; i<interfaceCount; i++)
        {
            clone.interfaces[i] = (FirewallInterface)interfaces[i].clone();
            clone.interfaces[i].setOwner(clone);
        }

        // The first pass only counts interfaces with a non-null, non-empty nameif so the array can
        // be sized exactly. The second pass fills it.
        int numberOfPhysicalIfs = 0;

        for(int i =0; i < interfaceCount; i++)        {
            if( clone.interfaces[i].getNameIf() != null && clone.interfaces[i].getNameIf().length() > 0)
                numberOfPhysicalIfs++;
        }

        // auxContexts holds the same objects as clone.interfaces, not further copies, so it must
        // be built after the interfaces above are cloned. For example, with four interfaces whose
        // nameif is "inside", "", null and "outside", the count above is 2 and the array gets the
        // first and fourth interface in that order.
        clone.auxContexts = new FirewallInterface[numberOfPhysicalIfs];
        numberOfPhysicalIfs = 0;
        for( int i = 0; i < interfaceCount; i++)            {
            if( clone.interfaces[i].getNameIf() != null && clone.interfaces[i].getNameIf().length() > 0 )
            {
                clone.auxContexts[numberOfPhysicalIfs] = clone.interfaces[i];
                numberOfPhysicalIfs++;
            }
        }
        // changedPorts is rebuilt from scratch for the copy. Below, it is filled only with
        // interfaces for which isNotShutdown() returns true.
        clone.changedPorts = new Vector<FirewallInterface>();

        /**-------------------------------------------------------
         * keep only the ports that are not shut down
         * --------------------------------------------------------*/
        FirewallInterface interfaceSet = null;
        // The local variable named interfaceSet hides the ServiceClassPairTable field of the same name;
        // here it is just the current FirewallInterface. Because clone.interfaces is read,
        // changedPorts refers to the clone's interfaces, never the source's.
        for (int i = 0; i < clone.interfaceCount; i++)
        {
            interfaceSet = clone.interfaces[i];

            if (interfaceSet.isEnabled())
            {
                clone.changedPorts.addElement(interfaceSet);
            }
        }
        clone.classMapRoot = (PolicyTable)classMapRoot.clone();
        clone.classMapRoot.setOwner(clone);

        clone.moduleManager = (ConfigObject)moduleManager.clone();
        clone.moduleManager.setOwner(clone);

        clone.classMapEntries = (KeyedCollection)classMapEntries.clone();
        clone.classMapEntries.setOwner(clone);

        clone.matchEntries = (KeyedCollection)matchEntries.clone();
        clone.matchEntries.setOwner(clone);

        // interfaceExtension may be null. In that case it is skipped and the field keeps whatever
        // super.clone() left in it.
        if (interfaceExtension != null)
        {
            clone.interfaceExtension = (ServicePolicy)interfaceExtension.clone();
            clone.interfaceExtension.setOwner(clone);
        }

        // The clone starts with an empty listener list, so visitors registered on this firewall
        // are not called for changes to the copy.
        clone.listeners = new ArrayList<ModelVisitor>();

        clone.logSettings = (ConfigObject)logSettings.clone();
        clone.logSettings.setOwner(clone);

        // auditTrail is copied only when isFeatureEnabled(166) returns true. Otherwise the field
        // keeps whatever super.clone() left in it. Only the system node below it, and only if one
        // exists, is given the clone as owner.
        if (isFeatureEnabled(166))
        {
            clone.auditTrail = (SystemConfigNode)auditTrail.clone();
            if (clone.auditTrail.getSystem() != null)
            {
                clone.auditTrail.getSystem().setOwner(clone);
            }
        }

        clone.dnsConfig2 = (RspEntryList)dnsConfig2.clone();
        clone.dnsConfig2.setOwner(clone);

        clone.timeConfig = (StaticRouteManager) timeConfig.clone();
        clone.timeConfig.setOwner(clone);

        clone.context = (ConfigRepository)context.clone();
        clone.context.setOwner(clone);

        clone.objectKeyLocator = (ObjectKeyLocator)objectKeyLocator.clone();
        clone.objectKeyLocator.setOwner(clone);

        clone.httpBasicAuthClients = (KeyedCollection<HttpBasicAuthClient>)httpBasicAuthClients.clone();
        clone.httpBasicAuthClients.setOwner(clone);

        clone.namedEntries = (KeyedCollection)namedEntries.clone();
        clone.namedEntries.setOwner(clone);

        clone.dataSource = (BootSettings)dataSource.clone();
        clone.dataSource.setOwner(clone);

        clone.objectCache = (TrustpointRegistry)objectCache.clone();
        clone.objectCache.setOwner(clone);
        clone.trustpointRegistry = (com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry)trustpointRegistry.clone();
        clone.trustpointRegistry.setOwner(clone);
        clone.ipsSensors = (IpPoolConfig)ipsSensors.clone();
        clone.ipsSensors.setOwner(clone);
        clone.sipMaps = (KeyedCollection<ConfigObject>)sipMaps.clone();
        clone.sipMaps.setOwner(clone);
        clone.h225Maps = (KeyedCollection<ConfigObject>)h225Maps.clone();
        clone.h225Maps.setOwner(clone);
        clone.snmpMaps = (KeyedCollection<ConfigObject>)snmpMaps.clone();
        clone.snmpMaps.setOwner(clone);
        clone.dcerpcMaps = (KeyedCollection<ConfigObject>)dcerpcMaps.clone();
        clone.dcerpcMaps.setOwner(clone);
        clone.avpMaps = (KeyedCollection<ConfigObject>)avpMaps.clone();
        clone.avpMaps.setOwner(clone);
        clone.ftpMaps = (KeyedCollection<ConfigObject>)ftpMaps.clone();
        clone.ftpMaps.setOwner(clone);
        clone.httpMaps = (com.cisco.pdm.pdmdata.httpmap.HttpMapList)httpMaps.clone();
        clone.httpMaps.setOwner(clone);
        clone.tcpMaps = (com.cisco.pdm.pdmdata.gateway.MapContainer)tcpMaps.clone();
        clone.tcpMaps.setOwner(clone);
        clone.gtpMaps = (com.cisco.pdm.pdmdata.gateway.ManagedEntryMap)gtpMaps.clone();
        clone.gtpMaps.setOwner(clone);
        clone.mgcpMaps = (com.cisco.pdm.pdmdata.gateway.ManagedEntryList)mgcpMaps.clone();
        clone.mgcpMaps.setOwner(clone);
        clone.serviceModules = (ServiceModuleSettings)serviceModules.clone();
        clone.serviceModules.setOwner(clone);
        clone.ipv6InterfaceConfig = new Ipv6InterfaceConfig(ipv6InterfaceConfig, null); // its copy constructor (clone() gives the base class)
        clone.ipv6InterfaceConfig.setOwner(clone);

        clone.eventQueue = (Enrollments)eventQueue.clone();
        clone.eventQueue.setOwner(clone);

        clone.customizationSet = (CustomizationSet)customizationSet.clone();
        clone.customizationSet.setOwner(clone);

        clone.remoteAccessSettings = (ConfigObject)remoteAccessSettings.clone();
        clone.remoteAccessSettings.setOwner(clone);

        clone.remoteAccessPolicy = (ConfigObject)remoteAccessPolicy.clone();
        clone.remoteAccessPolicy.setOwner(clone);

        clone.commandRegistry = (VpnSystemOption)commandRegistry.clone();
        clone.commandRegistry.setOwner(clone);

        clone.gatewayConfig = (GatewayConfig)gatewayConfig.clone();
        clone.gatewayConfig.setOwner(clone);

        clone.aaaRulesOptions = (AaaRulesOptions)aaaRulesOptions.clone();
        clone.aaaRulesOptions.setOwner(clone);

        clone.accessListManager = (AccessListManager)accessListManager.clone();
        clone.accessListManager.setOwner(clone);
        clone.aclRegistry = (com.cisco.pdm.pdmdata.acl.NamedObjectRegistry)aclRegistry.clone();
        clone.aclRegistry.setOwner(clone);
        clone.sessionAclRegistry = (com.cisco.pdm.pdmdata.acl.NamedObjectRegistry)sessionAclRegistry.clone();
        clone.sessionAclRegistry.setOwner(clone);
        clone.communityLists = (com.cisco.pdm.pdmdata.bgp.PrefixListCollection)communityLists.clone();
        clone.communityLists.setOwner(clone);
        clone.asPathLists = (com.cisco.pdm.pdmdata.bgp.AsPathListCollection)asPathLists.clone();
        clone.asPathLists.setOwner(clone);
        clone.expressions = (com.cisco.pdm.pdmdata.bgp.ReferenceFinder)expressions.clone();
        clone.expressions.setOwner(clone);
        clone.appletList = (com.cisco.pdm.pdmdata.eventmanager.AppletList)appletList.clone();
        clone.appletList.setOwner(clone);
        clone.sessionTable = (com.cisco.pdm.pdmdata.acl.ObjectContainer)sessionTable.clone();
        clone.sessionTable.setOwner(clone);
        clone.ripTable = (KeyedCollection<com.cisco.pdm.pdmdata.RipConfig>)ripTable.clone();
        clone.ripTable.setOwner(clone);
        clone.serviceInsertion = (com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion)serviceInsertion.clone();
        clone.serviceInsertion.setOwner(clone);
        clone.keyChains = (com.cisco.pdm.pdmdata.settings.KeyChainList)keyChains.clone();
        clone.keyChains.setOwner(clone);
        clone.ipClients = (EntryCommandSet)ipClients.clone();
        clone.ipClients.setOwner(clone);
        clone.mapDomainSettings = mapDomainSettings.clone();
        clone.mapDomainSettings.setOwner(clone);
        clone.fxosHttpsAccess = (HttpsPortConfig)fxosHttpsAccess.clone();
        clone.fxosHttpsAccess.setOwner(clone);
        clone.fxosSshAccess = (SshPortConfig)fxosSshAccess.clone();
        clone.fxosSshAccess.setOwner(clone);
        clone.fxosSnmpAccess = (SnmpPortConfig)fxosSnmpAccess.clone();
        clone.fxosSnmpAccess.setOwner(clone);

        clone.sessionAccessListManager = (AccessListManager)sessionAccessListManager.clone();
        clone.sessionAccessListManager.setOwner(clone);

        clone.natTable = natTable.duplicate();
        clone.natTable.setOwner(clone);

        // Copy constructors that take the clone as their first argument get their owner there, so
        // no setOwner call follows them. The same pattern is used for BannerSettings, Ospfv3Processes,
        // UserIdentityConfig, CtsSxpConfig, ScansafeConfig, AppSettings and ServiceChain.
        clone.contextDb = new NatPolicy(clone, contextDb);

        clone.secondaryNatConfig = new NatPolicy(clone, secondaryNatConfig);

        // the access groups (updateReferences binds their lists to the clone's)
        clone.policyContainer = policyContainer.clone();
        clone.policyContainer.setOwner(clone);

        clone.serviceObjectTable = (ServiceObjectTable)serviceObjectTable.clone();
        clone.serviceObjectTable.setOwner(clone);

        clone.dhcpModule = (DhcpModule)dhcpModule.clone();
        clone.dhcpModule.setOwner(clone);

        clone.replicationDelayStore = (ClusterReplicationDelayStore)replicationDelayStore.clone();
        clone.replicationDelayStore.setOwner(clone);

        clone.sourceGroups = (SortedCollection<SourceGroup>)sourceGroups.clone();
        // The clone of the typed map is cast back to TypedKeyMap<SourceGroup>. The element type is
        // not checked at run time, so the cast is unchecked.
        clone.sourceGroups.setOwner(clone);

        clone.primaryNatTable = (XlateRuleList)primaryNatTable.clone();
        clone.primaryNatTable.setOwner(clone);

        clone.secondaryNatTable = (XlateRuleList)secondaryNatTable.clone();
        clone.secondaryNatTable.setOwner(clone);

        clone.macLists = (NamedItemRegistry)macLists.clone();
        clone.macLists.setOwner(clone);

        clone.natDefaults = (ConfigObject) natDefaults.clone();
        clone.natDefaults.setOwner(clone);

        // natRuleSet is copied with duplicate() rather than clone(), but the result is still given the
        // clone as owner, like the other branches.
        clone.natRuleSet = natRuleSet.duplicate();
        clone.natRuleSet.setOwner(clone);

        clone.timeRangeSpec = (NamedObjectMap)timeRangeSpec.clone();
        clone.timeRangeSpec.setOwner(clone);

        clone.multicastRouting = (MulticastRoutingConfig)multicastRouting.clone();
        clone.multicastRouting.setOwner(clone);

        clone.bannerSettings = (BannerConfig) bannerSettings.clone();
        clone.bannerSettings.setOwner(clone);

        clone.replayConfig = (IpsecReplayConfig) replayConfig.clone();
        clone.replayConfig.setOwner(clone);

        clone.channelSet = new Ospfv3Processes(clone, channelSet);

        clone.ripConfig = (RipConfig)ripConfig.clone();
        clone.ripConfig.setOwner(clone);

        clone.accessControl = accessControl.clone();
        clone.accessControl.setOwner(clone);

        clone.bfdConfig = bfdConfig.clone();
        clone.bfdConfig.setOwner(clone);

        clone.redistributeManager = (RedistributeManager)redistributeManager.clone();
        clone.redistributeManager.setOwner(clone);

        clone.jobTable = (RouteMapManager)jobTable.clone();
        clone.jobTable.setOwner(clone);

        clone.listener = (ZoneCollection)listener.clone();
        clone.listener.setOwner(clone);

        clone.inspectMaps = (KeyedCollection<ActionBucketList>)inspectMaps.clone();
        clone.inspectMaps.setOwner(clone);

        clone.interfaceUpdater = (ConfigObject)interfaceUpdater.clone();
        clone.interfaceUpdater.setOwner(clone);

        clone.bookmarkList = (KeyedCollection<WccpService>)bookmarkList.clone();
        clone.bookmarkList.setOwner(clone);

        clone.mailConfigs = (KeyedCollection<WccpRedirect>)mailConfigs.clone();
        clone.mailConfigs.setOwner(clone);

        clone.inspectionEngine = (ZonelabsIntegrity)inspectionEngine.clone();
        clone.inspectionEngine.setOwner(clone);

        clone.hardwareConfig = (WebvpnConfig)hardwareConfig.clone();
        clone.hardwareConfig.setOwner(clone);

        clone.trustPoolConfig = (TrustPoolConfig) trustPoolConfig.clone();
        clone.trustPoolConfig.setOwner(clone);

        clone.contextHolder = (KeyedCollection<ConfigObject>)contextHolder.clone();
        clone.contextHolder.setOwner(clone);

        clone.threatDetection = (ThreatDetectionConfig)threatDetection.clone();
        clone.threatDetection.setOwner(clone);


        clone.featureConfig = (ConfigObject) featureConfig.clone();
        clone.featureConfig.setOwner(clone);

        clone.flowTable = new UserIdentityConfig(clone, flowTable);

        clone.machineState = new SxpConfig(clone, machineState);

        clone.scansafeConfig = new ScansafeGeneralOptions(clone, scansafeConfig);

        clone.lacpData = (LacpConfig)lacpData.clone();
        clone.lacpData.setOwner(clone);

        clone.accessList2 = (RestApiSetup)accessList2.clone();
        clone.accessList2.setOwner(clone);

        clone.hardwareBypass = (HardwareBypassConfig)hardwareBypass.clone();
        clone.hardwareBypass.setOwner(clone);

        clone.statusHolder = (PowerSupply)statusHolder.clone();
        clone.statusHolder.setOwner(clone);

        clone.resourceDao = (ResourceDao)resourceDao.clone();
        clone.resourceDao.setOwner(clone);

        clone.aclPool = (LocalPoolCollection)aclPool.clone();
        clone.aclPool.setOwner(clone);
        clone.secondaryPool = (LocalPoolCollection)secondaryPool.clone();
        clone.secondaryPool.setOwner(clone);


        clone.secondaryAclPool = (ConfigObject)secondaryAclPool.clone();
        clone.secondaryAclPool.setOwner(clone);

        clone.contextSet = (RecordService)contextSet.clone();
        clone.contextSet.setOwner(clone);

        clone.interfaceCache = (ConfigObject)interfaceCache.clone();
        clone.interfaceCache.setOwner(clone);

        clone.appSettings = appSettings.clone();
        clone.appSettings.setOwner(clone);

        clone.anyConnectCustomData = (AnyConnectCustomDataManager) anyConnectCustomData.clone();
        clone.anyConnectCustomData.setOwner(clone);

        clone.licenseConfig = (LicenseConfig) licenseConfig.clone();
        clone.licenseConfig.setOwner(clone);


        clone.runtimeState.setOwner(clone);
        clone.policyRoot = (TranslationBlockConfig)policyRoot.clone();
        clone.policyRoot.setOwner(clone);

        clone.flowOffloadConfig = (FlowOffloadConfig)flowOffloadConfig.clone();
        clone.flowOffloadConfig.setOwner(clone);

        clone.serviceChain = new ServiceChain(clone, serviceChain);

        clone.alarmSettings = (AlarmSettings) alarmSettings.clone();
        clone.alarmSettings.setOwner(clone);

        clone.licenseSettings = (BackupPackageConfig) licenseSettings.clone();
        clone.licenseSettings.setOwner(clone);

        clone.keySettings = (PtpDomainSettings)keySettings.clone();
        clone.keySettings.setOwner(clone);

        clone.loginHistory = ( LoginHistory ) loginHistory.clone();
        clone.loginHistory.setOwner(clone);

        clone.broadcastSettings = (IpClient)broadcastSettings.clone();
        clone.broadcastSettings.setOwner(clone);

        clone.clusterState = (FxosAccessRule)clusterState.clone();
        clone.clusterState.setOwner(clone);

        clone.hwModule = (FipsSettingsItem)hwModule.clone();
        clone.hwModule.setOwner(clone);

        clone.licenseHolder = (FailoverCloudRoute)licenseHolder.clone();
        clone.licenseHolder.setOwner(clone);

        clone.hwSettings = (CloudRouteEntry)hwSettings.clone();
        clone.hwSettings.setOwner(clone);

        clone.classMapSettings = (UmbrellaGlobal)classMapSettings.clone();
        clone.classMapSettings.setOwner(clone);

        clone.trustPoint = (TrustpointMap)trustPoint.clone();
        clone.trustPoint.setOwner(clone);

        clone.translationTables = (TranslationTables)translationTables.clone();
        clone.translationTables.setOwner(clone);
        clone.clockConfig = (ClockConfig)clockConfig.clone();
        clone.clockConfig.setOwner(clone);

        // restore the back references in the copy
        clone.updateReferences();
        return clone;
    }
    private ConfigObject deviceSettings;
    public ConfigObject webAccess;
    public MgmtAccessConfig managementAccess;
    private ConfigObject databaseConfig;
    private DnsSettings dnsSettings;
    private SnmpConfig snmpSettings;
    private NtpAuthentication ntpSettings;
    private LoggingSettings loggingSettings;
    private IpAuditConfig ipAudit;
    private KeyedCollection<ConfigObject> serviceGroups;
    private KeyedCollection<ConfigObject> serviceEntries;
    private ConfigObject interfaceRefs;
    private GroupPolicyList groupConfig;
    private ConfigObject interfaceRefUpdater;
    private ConfigObject primaryRuleGroup;
    private ConfigObject secondaryRuleGroup;
    private ConfigObject identityNat;
    private ConfigObject resourceManager;
    private LocalPoolCollection secondaryPool;
    private KeyedCollection<ConfigObject> webVpnSettings;
    private UserRegistry userAccounts;
    private ConfigObject networkFilters;
    private ConfigObject clientGroup;
    private ConfigObject clientDefaults;
    private ConfigObject loginBanner;
    private ConfigObject upgradeSettings;
    private BootSettings bootSettings;
    private ConfigObject routingPolicy;
    private ConfigObject filterCollection;
    private ConfigObject jobScheduler;
    private com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig agentSettings;
    private ConfigObject flowConfig;
    private ConfigObject portalBookmarks;
    private ConfigObject vpnUsers;
    private ConfigObject vpnFilters;
    private ConfigObject customizationFiles;
    private ConfigObject customizationEntries;
    private ConfigObject customizationConfig;
    private ConfigObject staticRoutes;

    /** The IS-IS router ("router isis") the 001 isis screens and cli2 RouterCommands read. */
    public RouterIsis getRouterIsis() {
        return accessControl;
    }

    /** The multicast model (pim, igmp interfaces, mroutes) the 001 multicast screens read. */
    public MulticastRoutingConfig getMulticastRouting() {
        return multicastRouting;
    }
    private KeyedCollection<ConfigObject> policyDefinitions;
    private KeyedCollection<ConfigObject> policyOptions;
    private ConfigObject profileList;
    private ConfigObject natObjects;
    private TimeoutSettings natTimeouts;
    private ConfigObject diagnostics;
    private ConfigObject qosConfig;
    private KeyedCollection<ConfigObject> extensionEntries;

    /**
     * methods called after cloning the config to update members that are in
     * client set, for example interfaces
     */
    @Override
    public void updateReferences() {
        super.updateReferences();
        this.interfaceSet.updateReferences();
        this.timeConfig.updateReferences();
        this.routingTable.updateReferences();
        this.haState.updateReferences();
        this.failoverConfig.updateReferences();
        this.contextSet.updateReferences();
        this.deviceSettings.updateReferences();
        // Only the first interfaceCount entries are visited, so interfaceCount must not exceed
        // interfaces.length. Entries past it are not updated.
        for (int i = 0; i < interfaceCount; i++) {
            interfaces[i].updateReferences();
        }
        this.contextDb.updateReferences();
        this.secondaryNatConfig.updateReferences();
        this.serviceObjectTable.updateReferences();
        this.dhcpModule.updateReferences();
        this.jobTable.updateReferences();
        this.primaryRuleGroup.updateReferences();
        this.secondaryRuleGroup.updateReferences();
        this.identityNat.updateReferences();
        // The access lists first: the access policy's entries share the original's lists and bind
        // them onto these copies, which compare equal only once their groups are bound.
        this.aclRegistry.updateReferences();
        this.sessionAclRegistry.updateReferences();
        this.policyContainer.updateReferences();
        this.natRules.updateReferences();
        this.staticRoutes.updateReferences();
        this.multicastRouting.updateReferences();
        this.policyDefinitions.updateReferences();
        this.policyOptions.updateReferences();
        // profileList is the only member checked for null here. Every other member must be set
        // before this runs, or a NullPointerException follows.
        if (profileList != null) {
            profileList.updateReferences();
        }
        this.webAccess.updateReferences();
        this.managementAccess.updateReferences();
        this.networkFilters.updateReferences();
        this.clientGroup.updateReferences();
        this.clientDefaults.updateReferences();
        this.sourceGroups.updateReferences();
        this.interfaceRefs.updateReferences();
        this.dnsSettings.updateReferences();
        this.extensionEntries.updateReferences();
        this.loggingSettings.updateReferences();
        this.groupConfig.updateReferences();
        this.listener.updateReferences();
        this.interfaceRefUpdater.updateReferences();
        this.eventQueue.updateReferences();
        this.objectCache.updateReferences();
        this.trustpointRegistry.updateReferences();
        this.sipMaps.updateReferences();
        this.h225Maps.updateReferences();
        this.snmpMaps.updateReferences();
        this.dcerpcMaps.updateReferences();
        this.avpMaps.updateReferences();
        this.ftpMaps.updateReferences();
        this.httpMaps.updateReferences();
        this.tcpMaps.updateReferences();
        this.gtpMaps.updateReferences();
        this.mgcpMaps.updateReferences();
        this.dnsConfig2.updateReferences();
        this.customizationFiles.updateReferences();
        this.customizationEntries.updateReferences();
        this.customizationConfig.updateReferences();
        this.commandRegistry.updateReferences();
        this.databaseConfig.updateReferences();
        this.snmpSettings.updateReferences();
        this.accessControl.updateReferences();
        this.ntpSettings.updateReferences();
        this.redistributeManager.updateReferences();
        this.ipAudit.updateReferences();
        this.serviceGroups.updateReferences();
        this.serviceEntries.updateReferences();
        this.portalBookmarks.updateReferences();
        this.trustPoolConfig.updateReferences();
        this.gatewayConfig.updateReferences();
        this.accessListManager.updateReferences();
        this.sessionAccessListManager.updateReferences();
        this.natTable.updateReferences();
        this.threatDetection.updateReferences();
        this.natDefaults.updateReferences();
        this.flowConfig.updateReferences();
        this.natObjects.updateReferences();
        this.machineState.updateReferences();
        this.natTimeouts.updateReferences();
        this.resourceManager.updateReferences();
        this.aclPool.updateReferences();
        this.communityLists.updateReferences();
        this.asPathLists.updateReferences();
        this.expressions.updateReferences();
        this.appletList.updateReferences();
        this.sessionTable.updateReferences();
        this.ripTable.updateReferences();
        this.keyChains.updateReferences();
        this.ipClients.updateReferences();
        this.mapDomainSettings.updateReferences();
        this.fxosHttpsAccess.updateReferences();
        this.fxosSshAccess.updateReferences();
        this.fxosSnmpAccess.updateReferences();
        this.secondaryPool.updateReferences();
        this.licenseConfig.updateReferences();
        this.appSettings.updateReferences();
        this.interfaceRefCache.updateReferences();
        this.webVpnSettings.updateReferences();
        this.diagnostics.updateReferences();
        this.serviceChain.updateReferences();
        this.dataSource.updateReferences();
        this.qosConfig.updateReferences();
        this.userAccounts.updateReferences();
        this.loginBanner.updateReferences();
        this.workflowSettings.updateReferences();
        this.hwSettings.updateReferences();
        this.upgradeSettings.updateReferences();
        this.hwModule.updateReferences();
        this.routingPolicy.updateReferences();
        this.filterCollection.updateReferences();
        this.serviceModules.updateReferences();
    }

    /**
     * removes the "modified" bit on all items (this is specifically to make sure
     * than new items get caught as "modified" when they are added)
     */
    @Override
    public void resetModified() {
        // A new Vector is assigned rather than clearing the old one, so any holder of the previous
        // vector keeps its commands.
        this.changedObjects = new Vector<>();
        super.resetModified();
        this.rmonSettings.resetModified();
        this.customizationSet.resetModified();
        this.translationTables.resetModified();
        this.timeRangeSpec.resetModified();
        this.interfaceSet.resetModified();
        this.timeConfig.resetModified();
        this.routingTable.resetModified();
        this.haState.resetModified();
        this.failoverConfig.resetModified();
        this.contextSet.resetModified();
        this.deviceSettings.resetModified();
        this.vpnUsers.resetModified();
        this.vpnFilters.resetModified();
        for (int i = 0; i < interfaceCount; i++) {
            interfaces[i].resetModified();
        }
        this.contextDb.resetModified();
        this.secondaryNatConfig.resetModified();
        this.policyContainer.resetModified();
        this.dapSettings.resetModified();
        this.primaryRuleGroup.resetModified();
        this.secondaryRuleGroup.resetModified();
        this.serviceObjectTable.resetModified();
        this.dhcpModule.resetModified();
        this.jobTable.resetModified();
        this.identityNat.resetModified();
        this.natRules.resetModified();
        this.staticRoutes.resetModified();
        this.multicastRouting.resetModified();
        this.replayConfig.resetModified();
        this.policyDefinitions.resetModified();
        this.policyOptions.resetModified();
        if (profileList != null) {
            profileList.resetModified();
        }
        this.jobScheduler.resetModified();

        /* now for audit log */
        if (this.isFeatureEnabled(166)
                && this.auditTrail.getAuditLog() != null) {
            this.auditTrail.getAuditLog().resetModified();
        }
        this.webAccess.resetModified();
        this.interfaceRefUpdater.resetModified();
        this.managementAccess.resetModified();
        this.networkFilters.resetModified();
        this.clientGroup.resetModified();
        this.clientDefaults.resetModified();
        this.interfaceRefs.resetModified();
        this.dnsSettings.resetModified();
        this.extensionEntries.resetModified();
        this.loggingSettings.resetModified();
        this.groupConfig.resetModified();
        this.listener.resetModified();
        this.commandRegistry.resetModified();
        this.eventQueue.resetModified();
        this.objectCache.resetModified();
        this.trustpointRegistry.resetModified();
        this.sipMaps.resetModified();
        this.h225Maps.resetModified();
        this.snmpMaps.resetModified();
        this.dcerpcMaps.resetModified();
        this.avpMaps.resetModified();
        this.ftpMaps.resetModified();
        this.httpMaps.resetModified();
        this.tcpMaps.resetModified();
        this.gtpMaps.resetModified();
        this.mgcpMaps.resetModified();
        this.dnsConfig2.resetModified();
        this.customizationFiles.resetModified();
        this.customizationEntries.resetModified();
        this.customizationConfig.resetModified();
        this.databaseConfig.resetModified();
        this.snmpSettings.resetModified();
        this.accessControl.resetModified();
        this.ntpSettings.resetModified();
        this.redistributeManager.resetModified();
        this.ipAudit.resetModified();
        this.serviceGroups.resetModified();
        this.serviceEntries.resetModified();
        this.portalBookmarks.resetModified();
        this.trustPoolConfig.resetModified();
        this.gatewayConfig.resetModified();
        this.accessListManager.resetModified();
        this.sessionAccessListManager.resetModified();
        this.natTable.resetModified();
        this.threatDetection.resetModified();
        this.agentSettings.resetModified();
        this.natDefaults.resetModified();
        this.flowConfig.resetModified();
        this.natObjects.resetModified();
        this.machineState.resetModified();
        this.natTimeouts.resetModified();
        this.resourceManager.resetModified();
        this.aclPool.resetModified();
        this.aclRegistry.resetModified();
        this.sessionAclRegistry.resetModified();
        this.communityLists.resetModified();
        this.asPathLists.resetModified();
        this.expressions.resetModified();
        this.appletList.resetModified();
        this.sessionTable.resetModified();
        this.ripTable.resetModified();
        this.serviceInsertion.resetModified();
        this.keyChains.resetModified();
        this.ipClients.resetModified();
        this.mapDomainSettings.resetModified();
        this.fxosHttpsAccess.resetModified();
        this.fxosSshAccess.resetModified();
        this.fxosSnmpAccess.resetModified();
        this.secondaryPool.resetModified();
        this.licenseConfig.resetModified();
        this.appSettings.resetModified();
        this.interfaceRefCache.resetModified();
        this.webVpnSettings.resetModified();
        this.diagnostics.resetModified();
        this.serviceChain.resetModified();
        this.qosConfig.resetModified();
        this.sourceGroups.resetModified();
        this.userAccounts.resetModified();
        this.loginBanner.resetModified();
        this.upgradeSettings.resetModified();
        this.dataSource.resetModified();
        this.hwModule.resetModified();
        this.workflowSettings.resetModified();
        this.hwSettings.resetModified();
        this.routingPolicy.resetModified();
        this.filterCollection.resetModified();
        this.serviceModules.resetModified();
        this.clockConfig.resetModified();
    }

    public void refreshDomains() {
        // (Each interface's domain and the "clock" section are not refreshed here: no 001 class
        // holds that state.)
        // A placeholder domain name is filled in only when isFwsmCached() is true and the name is
        // null or empty. A name that is already set is never overwritten.
        if (isFwsmCached()
                && (this.getExtraSettings().getDomainName() == null
                || this.getExtraSettings().getDomainName().length() == 0)) {
            this.getExtraSettings().setDomainName("default.domain.invalid");
        }
        // Every priority queue is flagged to re-read its limits.
        for (com.cisco.pdm.pdmdata.config.PriorityQueueConfig queue : this.getExtraSettings().getPriorityQueues()) {
            queue.setConfigurable(true);
        }
    }

    @Override
    public void commitChanges() {
        // A backup is only a snapshot. Reloading it would set up a second level of backup.
        if (this.isBackup()) {
            return;
        }
        if (this.getCommandRegistry() != null
                && this.getCommandRegistry().getIsakmpSettings() != null) {
            this.getCommandRegistry().getIsakmpSettings().applyRulesToGroupMap();
        }

        // Domains, clock and VLAN flags are refreshed before cloning, so the backup holds the
        // refreshed state.
        this.refreshDomains();

        // Cleared before cloning, so this object holds no earlier backup while the clone is made.
        this.backup = null;

        // create a copy of this configuration and call it the backup
        this.backup = (Firewall) clone();

        // The clone is marked so that reloadItems and saveChanges do nothing when called on it.
        this.backup.backupFlag = true;
        // flag new items as modified for later delta generation
        this.resetModified();
        if (this.backup != null) {
            this.backup.resetModified();
        }
    }

    public void saveChanges() {
        if (this.isBackup()) {
            return;
        }
        if (this.getCommandRegistry() != null
                && this.getCommandRegistry().getIsakmpSettings() != null) {
            this.getCommandRegistry().getIsakmpSettings().applyRulesToGroupMap();
        }

        this.refreshDomains();

        // Pending commands are dropped on both copies. Apart from the IKE policy set copied below,
        // the backup keeps its earlier contents, so a later rollback still returns to the last
        // reload.
        this.getRouteConfig().consumeDeltaPending();

        if (this.backup != null) {
            if (this.backup.getRouteConfig() != null) {
                this.backup.getRouteConfig().consumeDeltaPending();
            }

            // Only this configuration's registry is checked for null. The backup is assumed to
            // carry a registry whenever this one does.
            if (this.getCommandRegistry() != null)
                this.backup.getCommandRegistry().setIkeGlobals((IkePolicyList) this.getCommandRegistry().getIkeGlobals().clone());
        }

        this.resetModified();
    }

    /**
     * After this, rollbackChanges throws until reloadItems or adoptBackup supplies a new backup.
     */
    public void clearBackup() {
        this.backup = null;
    }

    public void adoptBackup(Firewall adoptee) {
        // The adoptee is stripped of its own backup and its modified bits, so it can act only as a
        // snapshot.
        adoptee.clearBackup();
        adoptee.resetModified();
        adoptee.backupFlag = true;

        this.backup = adoptee;

        // This object becomes the live side, even if it was flagged as a backup before.
        this.backupFlag = false;
    }

    /**
     * Brings this copy, the standby peer (backup) of source, up to date with what source holds
     * outside the delta: its event queue, trustpool certificates and trustpoints.
     */
    public void copyFrom(Firewall source) {
        source.copyExtras();
        source.copyRouteSet();
        source.copyObjectCache();
        // The caller (ApiStartup.createSubContext) makes this copy the live configuration: it is
        // no longer a backup, so its commitChanges takes a saved configuration of its own.
        this.backupFlag = false;
    }

    /**
     * Opens this configuration for changes (callers do so at privilege level 15): it is no longer
     * locked.
     */
    public void open() {
        setLocked2(false);
    }

    public void copyExtras() {
        if (this.backup != null) {
            // The event queue is cloned rather than shared, and its owner is repointed to the
            // backup, so later edits to the live queue do not reach the snapshot.
            this.backup.eventQueue = (Enrollments) this.eventQueue.clone();
            this.backup.eventQueue.setOwner(this.backup);
            // Both queues are reset so that neither reports the copy itself as a change. Nothing
            // is copied when there is no backup.
            this.backup.eventQueue.resetModified();
            this.eventQueue.resetModified();
        }
    }

    public void copyRouteSet() {
        // Requires a backup to be present, since the backup is dereferenced whenever certificates
        // exist. When getCertificates() is null, nothing is copied.
        if (this.trustPoolConfig.getCertificates() != null) {
            this.backup.trustPoolConfig.setCertificates(
                    (com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry) this.trustPoolConfig.getCertificates().clone());
            // Both certificate sets are reset after the copy, so they start out equal and
            // unmodified.
            this.backup.trustPoolConfig.getCertificates().resetModified();
            this.trustPoolConfig.getCertificates().resetModified();
        }
    }

    /**
     * Copies the trustpoint certificate maps into the backup copy.
     */
    public void copyObjectCache() {
        // Requires a backup to be present. A trustpoint missing from the backup is cloned whole.
        // One already there gets only a cloned certificate map. Trustpoints that exist only in the
        // backup are left in place.
        this.backup.objectCache.setInitialized(this.objectCache.isInitialized());

        Enumeration e = this.objectCache.elements();
        while (e.hasMoreElements()) {
            CaTrustpoint trustpoint = (CaTrustpoint) e.nextElement();
            CaTrustpoint backupTrustpoint =
                    (CaTrustpoint) this.backup.objectCache.findByKey(trustpoint.getObjectKey());

            if (backupTrustpoint == null) {
                backupTrustpoint = (CaTrustpoint) trustpoint.clone();
                this.backup.objectCache.addTrustpoint(backupTrustpoint);
            } else {
                backupTrustpoint.setCertificateMap((KeyedCollection) trustpoint.getCertificateMap().clone());
            }
            trustpoint.getCertificateMap().resetModified();
        }
        // The whole backup is reset, not just its trustpoints, so every modified bit on the backup
        // is cleared here.
        this.backup.resetModified();
        this.objectCache.resetModified();
    }

    /**
     * Rollback makes the backup the active configuration again, reloads it
     * and returns it to the caller.
     */
    public Firewall rollbackChanges() {
        if (this.isBackup()) {
            // Called on a backup, rollback yields null rather than going up another level.
            return null;
        }
        // Without a snapshot there is nothing to roll back to, so this is treated as a caller
        // error.
        if (this.backup == null) {
            throw new IllegalArgumentException();
        }
        // note this is NOT a backup
        this.backup.backupFlag = false;
        this.backup.commitChanges();
        return this.backup;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> command) {
        // We do not delete the configuration.
        // Here to meet the interface contract
        throw new IllegalArgumentException();
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> result) {
        // Always throws. Deltas are built from the members, not by comparing whole Firewall
        // objects.
        throw new IllegalArgumentException();
    }
    private BannerConfig bannerSettings;
    private IpsecReplayConfig replayConfig;
    private com.cisco.pdm.pdmdata.dap.DapConfig dapSettings;
    private ConfigObject accessCache;
    private ConfigObject accessUpdater;
    private XlateRuleList primaryNatTable;
    private XlateRuleList secondaryNatTable;
    private boolean objectGroupSearchAccessControl;
    private boolean objectGroupSearchThreshold;

    /**
     * "object-group-search access-control" (emitted by the delta from objectGroupSearchAccessControl);
     * 001's cli2/ObjectGroupSearchCommand sets it and nat/AdvancedAccessRulePanel shows it.
     */
    public boolean isObjectGroupSearchAccessControl() {
        return objectGroupSearchAccessControl;
    }

    public void setObjectGroupSearchAccessControl(boolean enabled) {
        if (objectGroupSearchAccessControl != enabled) {
            objectGroupSearchAccessControl = enabled;
            setModified();
        }
    }
    private SysoptSettings systemOptions;
    private TrustpointMap trustPoint;
    private Ipv6InterfaceConfig ipv6InterfaceConfig;
    /**
     * -1 means no prefix index. It is reset to -1 when mac-address auto is turned off.
     */
    private int macPrefixIndex = -1;

    /**
     * Appends the commands that turn the backup copy of the configuration into the current one.
     */
    public void collectDeltaCommands(Vector<ConfigSetting> commands) {
        // A backup instance produces nothing, and neither does an instance with no backup. Every
        // delta below is computed against backup.
        if (!isBackup() && backup != null) {
            notifyListeners();
            // Fed to generateCommandReverse and later to flushStackToFront. Several steps insert
            // at index 0 instead of pushing.
            Stack undoStack = new Stack();
            // Phase-one body. It is consumed by generateCommandReverse and then reused for the
            // second phase.
            Vector bodyCommands = new Vector();
            addFlagDelta(commands, this.backup.forwardingEnabled, this.forwardingEnabled, "nat-control");
            String optimizeCommand = "access-list optimization enable";
            // Only the off state gets the noconfirm suffix, so only the line that turns
            // optimization off carries it.
            if (!this.accessListOptimization) {
                optimizeCommand = optimizeCommand + " noconfirm";
            }

            addFlagDelta(commands, this.backup.accessListOptimization, this.accessListOptimization, optimizeCommand);
            addFlagDelta(commands, this.backup.scpEnabled, this.scpEnabled, "xlate-bypass");
            if (this.interfaceSet.isModified()) {
                this.interfaceSet.generateDelta(this.backup.interfaceSet, undoStack, commands);
            }

            if (this.addressBook.isModified()) {
                this.addressBook.generateDelta(this.backup.addressBook, undoStack, commands);
            }

            if (this.routingTable.isModified() && this.isFeatureEnabled(55)) {
                this.routingTable.generateDelta(this.backup.routingTable, undoStack, commands);
            }

            if (this.aclManager.isModified()) {
                this.aclManager.generateDelta(this.backup.aclManager, undoStack, commands);
            }

            if (this.bindingManager.isModified()) {
                this.bindingManager.generateDelta(this.backup.bindingManager, undoStack, commands);
            }

            if (this.haState.isModified()) {
                this.haState.generateDelta(this.backup.haState, undoStack, commands);
            }

            if (this.resourceDao.isModified()) {
                this.resourceDao.generateDelta(this.backup.resourceDao, commands);
            }

            if (this.aclPool.isModified()) {
                this.aclPool.generateDelta(this.backup.aclPool, commands);
            }

            if (this.secondaryPool.isModified()) {
                this.secondaryPool.generateDelta(this.backup.secondaryPool, commands);
            }

            if (this.contextSet.isModified()) {
                this.contextSet.generateDelta(this.backup.contextSet, commands);
            }

            // BGP lists, applets and configuration sessions, ahead of the route maps that name them.
            if (this.communityLists.isModified()) {
                this.communityLists.generateDelta(this.backup.communityLists, undoStack, commands);
            }

            if (this.asPathLists.isModified()) {
                this.asPathLists.generateDelta(this.backup.asPathLists, undoStack, commands);
            }

            if (this.expressions.isModified()) {
                this.expressions.generateDelta(this.backup.expressions, undoStack, commands);
            }

            if (this.appletList.isModified()) {
                this.appletList.generateDelta(this.backup.appletList, undoStack, commands);
            }

            if (this.sessionTable.isModified()) {
                this.sessionTable.generateDelta(this.backup.sessionTable, undoStack, commands);
            }

            if (this.ripTable.isModified()) {
                this.ripTable.generateDelta(this.backup.ripTable, undoStack, commands);
            }

            if (this.serviceInsertion.isModified()) {
                this.serviceInsertion.generateDelta(this.backup.serviceInsertion, commands);
            }

            if (this.keyChains.isModified()) {
                this.keyChains.generateDelta(this.backup.keyChains, undoStack, commands);
            }

            if (this.ipClients.isModified()) {
                this.ipClients.generateDelta(this.backup.ipClients, commands);
            }

            if (this.mapDomainSettings.isModified()) {
                this.mapDomainSettings.generateDelta(this.backup.mapDomainSettings, commands);
            }

            if (this.fxosHttpsAccess.isModified()) {
                this.fxosHttpsAccess.generateDelta(this.backup.fxosHttpsAccess, commands);
            }

            if (this.fxosSshAccess.isModified()) {
                this.fxosSshAccess.generateDelta(this.backup.fxosSshAccess, commands);
            }

            if (this.fxosSnmpAccess.isModified()) {
                this.fxosSnmpAccess.generateDelta(this.backup.fxosSnmpAccess, commands);
            }

            this.generateAsrGroupRemovals(commands);
            if (this.jobTable.isModified()) {
                this.jobTable.generateDelta(this.backup.getRouteMaps(), undoStack, commands);
            }

            if (this.listener.isModified()) {
                this.listener.generateDelta(this.backup.getListener(), commands);
            }

            this.generateInterfaceDeltas(commands);
            if (this.getAclConfig().isModified()) {
                this.getAclConfig().generateDelta(this.backup.getAclConfig(), commands);
            }

            // The jumbo-frame parser applies to this one flag line only. The default is restored
            // right after it so that later lines are not parsed with it.
            this.setResponseParser(ResponseParser.JUMBO_FRAME);
            this.addFlagDelta(commands, this.backup.isFrozen(), this.isFrozen(), "jumbo-frame reservation");
            this.setDefaultResponseParser();
            if (this.failoverConfig.isModified()) {
                this.failoverConfig.generateDelta(this.backup.failoverConfig, undoStack, commands);
            }

            if (this.systemOptions.isModified()) {
                this.systemOptions.generateDelta(this.backup.systemOptions, commands);
            }

            if (this.accessList2.isModified()) {
                this.accessList2.generateDelta(this.backup.accessList2, commands);
            }

            if (this.hardwareBypass.isModified()) {
                this.hardwareBypass.generateDelta(this.backup.hardwareBypass, commands);
            }

            if (this.statusHolder.isModified()) {
                this.statusHolder.generateDelta(this.backup.statusHolder, commands);
            }

            if (this.flowOffloadConfig.isModified()) {
                this.flowOffloadConfig.generateDelta(this.backup.flowOffloadConfig, commands);
            }

            if (this.lacpData.isModified()) {
                this.lacpData.generateDelta(this.backup.lacpData, commands);
            }

            if (this.alarmSettings.isModified()) {
                this.alarmSettings.generateDelta(this.backup.alarmSettings, commands);
            }

            if (this.keySettings.isModified()) {
                this.keySettings.generateDelta(this.backup.keySettings, commands);
            }

            if (this.broadcastSettings.isModified()) {
                this.broadcastSettings.generateDelta(this.backup.broadcastSettings, commands);
            }

            if (this.clusterState.isModified()) {
                this.clusterState.generateDelta(this.backup.clusterState, commands);
            }

            if (this.hwModule.isModified()) {
                this.hwModule.generateDelta(this.backup.hwModule, commands);
            }

            if (this.licenseHolder.isModified()) {
                this.licenseHolder.generateDelta(this.backup.licenseHolder, commands);
            }

            if (this.hwSettings.isModified()) {
                this.hwSettings.generateDelta(this.backup.hwSettings, commands);
            }

            if (this.objectCache.isModified()) {
                this.objectCache.generateDelta(this.backup.objectCache, undoStack, commands);
            }

            if (this.trustpointRegistry.isModified()) {
                this.trustpointRegistry.generateDelta(this.backup.trustpointRegistry, undoStack, commands);
            }

            if (this.sipMaps.isModified()) {
                this.sipMaps.generateDelta(this.backup.sipMaps, undoStack, commands);
            }

            if (this.h225Maps.isModified()) {
                this.h225Maps.generateDelta(this.backup.h225Maps, undoStack, commands);
            }

            if (this.snmpMaps.isModified()) {
                this.snmpMaps.generateDelta(this.backup.snmpMaps, undoStack, commands);
            }

            if (this.dcerpcMaps.isModified()) {
                this.dcerpcMaps.generateDelta(this.backup.dcerpcMaps, undoStack, commands);
            }

            if (this.avpMaps.isModified()) {
                this.avpMaps.generateDelta(this.backup.avpMaps, undoStack, commands);
            }

            if (this.ftpMaps.isModified()) {
                this.ftpMaps.generateDelta(this.backup.ftpMaps, undoStack, commands);
            }

            if (this.httpMaps.isModified()) {
                this.httpMaps.generateDelta(this.backup.httpMaps, undoStack, commands);
            }

            if (this.tcpMaps.isModified()) {
                this.tcpMaps.generateDelta(this.backup.tcpMaps, undoStack, commands);
            }

            if (this.gtpMaps.isModified()) {
                this.gtpMaps.generateDelta(this.backup.gtpMaps, undoStack, commands);
            }

            if (this.mgcpMaps.isModified()) {
                this.mgcpMaps.generateDelta(this.backup.mgcpMaps, undoStack, commands);
            }

            if (this.customizationSet.isModified()) {
                // No backup is passed to these three, so their delta is built without a previous
                // state.
                this.customizationSet.generateDelta(null, commands);
            }

            if (this.rmonSettings.isModified()) {
                this.rmonSettings.generateDelta(null, commands);
            }

            if (this.translationTables.isModified()) {
                this.translationTables.generateDelta(null, commands);
            }

            if (this.contextHolder.isModified()) {
                this.contextHolder.generateDelta(this.backup.contextHolder, undoStack, commands);
            }

            if (this.multicastRouting.isModified()) {
                this.multicastRouting.generateDelta(this.backup.getMulticastRouting(), undoStack, commands);
            }

            if (this.bannerSettings.isModified()) {
                this.bannerSettings.generateDelta(this.backup.bannerSettings, undoStack, bodyCommands);
            }

            if (this.replayConfig.isModified()) {
                this.replayConfig.generateDelta(this.backup.replayConfig, commands);
            }

            if (this.accessUpdater.isModified()) {
                this.accessUpdater.generateDelta(this.backup.accessUpdater, commands);
            }

            if (this.ripConfig.isModified()) {
                this.ripConfig.generateDelta(this.backup.getRipConfig(), undoStack, commands);
            }

            if (this.accessControl.isModified()) {
                this.accessControl.generateDelta(this.backup.getRouterIsis(), undoStack, commands);
            }

            if (this.bfdConfig.isModified()) {
                this.bfdConfig.generateDelta(this.backup.getBfdConfig(), undoStack, commands);
            }

            this.addFlagDelta(commands, this.backup.publicKeyAuthEnabled, this.publicKeyAuthEnabled, "route-inject");
            if (this.getEigrpManager().isModified()) {
                this.getEigrpManager().generateDelta(this.backup.getEigrpManager(), undoStack, commands);
            }

            if (this.inspectionEngine.isModified()) {
                this.inspectionEngine.generateDelta(this.backup.getInspectionEngine(), undoStack, commands);
            }

            // The objects (network and service objects and groups, and their renames) lead the
            // body, ahead of the NAT rules and access lists that name them; their removals are
            // stacked first, so they come out after the removals of the lines that name them.

            // In deferred mode the queued commands are deduplicated in place and then join the
            // body. Outside deferred mode changedObjects is not read here.
            if (Log.isDeferredMode()) {
                ConfigSetting.removeDuplicates(this.changedObjects);
                bodyCommands.addAll(this.changedObjects);
            }

            if (this.sourceGroups.isModified()) {
                this.sourceGroups.generateDelta(this.backup.sourceGroups, bodyCommands);
            }

            if (this.contextDb.isModified()) {
                // Deferred mode replays the recorded changes instead of comparing against the
                // backup.
                if (Log.isDeferredMode()) {
                    this.contextDb.generateUndoDelta(undoStack, bodyCommands);
                } else {
                    this.contextDb.generateDelta(this.backup.getContextDb(), undoStack, bodyCommands);
                }
            }

            if (this.secondaryNatConfig.isModified()) {
                // Deletions are suppressed for this one call only and switched back on right
                // after.
                this.secondaryNatConfig.setDeleteSuppressed(true);
                this.secondaryNatConfig.generateDeltaIgnoringFlag(this.backup.secondaryNatConfig, undoStack, bodyCommands, true);
                this.secondaryNatConfig.setDeleteSuppressed(false);
            }

            if (this.serviceObjectTable.isModified()) {
                this.serviceObjectTable.generateDelta(this.backup.getServiceObjectTable(), undoStack, bodyCommands);
            }

            if (this.natTable.isModified()) {
                this.natTable.generateDelta(this.backup.getNatTable(), undoStack, bodyCommands);
            }

            if (this.accessListManager.isModified()) {
                // the table delta that hands each access list both buffers (DeltaGenerator)
                this.accessListManager.generateDelta(this.backup.getAccessListManager(), undoStack, bodyCommands);
            }

            if (this.sessionAccessListManager.isModified()) {
                this.sessionAccessListManager.generateDelta(this.backup.getSessionAccessListManager(), undoStack, bodyCommands);
            }

            // The access lists themselves: removals are deferred like the tables' above, the rest
            // goes to the body.
            if (this.aclRegistry.isModified()) {
                this.aclRegistry.generateDelta(this.backup.aclRegistry, undoStack, bodyCommands);
            }

            if (this.sessionAclRegistry.isModified()) {
                this.sessionAclRegistry.generateDelta(this.backup.sessionAclRegistry, undoStack, bodyCommands);
            }

            if (this.lazySet.isModified()) {
                this.lazySet.generateDelta(this.backup.lazySet, commands);
            }

            if (this.dhcpModule.isModified()) {
                this.dhcpModule.generateDelta(this.backup.getDhcpModule(), undoStack, bodyCommands);
            }

            if (this.replicationDelayStore.isModified()) {
                this.replicationDelayStore.generateDelta(this.backup.replicationDelayStore, bodyCommands);
            }

            this.addFlagDelta(commands, this.backup.isStrictHostKeyCheck(), this.isStrictHostKeyCheck(), "cluster replication delay http");
            this.addFlagDelta(commands, this.backup.objectGroupSearchAccessControl, this.objectGroupSearchAccessControl, "object-group-search access-control");
            this.addFlagDelta(commands, this.backup.objectGroupSearchThreshold, this.objectGroupSearchThreshold, "object-group-search threshold");
            this.addFlagDelta(commands, this.backup.forwardReferenceEnabled, this.forwardReferenceEnabled,
                    "forward-reference enable");
            // number of commands added by the last modified NAT table
            int changeCount = 0;
            int pass;
            if (this.primaryNatTable.isModified()) {
                // pass is the combined size of both lists before the call, so the difference is
                // what this table added. With 2 undo and 5 body entries pass is 7; if the call
                // leaves 3 and 8, the count is 4.
                pass = undoStack.size() + bodyCommands.size();
                this.primaryNatTable.generateDelta(this.backup.getPrimaryNatTable(), undoStack, bodyCommands);
                changeCount = undoStack.size() + bodyCommands.size() - pass;
            }

            if (this.secondaryNatTable.isModified()) {
                // Secondary mode is on only around this call and is switched off right after it.
                this.secondaryNatTable.setSecondaryMode(true);
                pass = undoStack.size() + bodyCommands.size();
                this.secondaryNatTable.generateDelta(this.backup.getSecondaryNatTable(), undoStack, bodyCommands);
                // This overwrites the primary table's count. When both tables are modified, only
                // the secondary's additions decide the later clear xlate and commit wrapping.
                changeCount = undoStack.size() + bodyCommands.size() - pass;
                this.secondaryNatTable.setSecondaryMode(false);
            }

            if (this.macLists.isModified()) {
                this.macLists.generateDelta(this.backup.macLists, undoStack, bodyCommands);
            }

            this.generateCommands(commands);
            this.generateDelta2(commands);
            // This clear xlate lands in bodyCommands before the reversal, so it goes through
            // generateCommandReverse with the other phase-one commands.
            if (changeCount > 0
                    && UserPreferences.getBoolean("issue_clear_xlate")
                    && this.getPrimaryNatTable().getClearXlates()) {
                bodyCommands.addElement(new ConfigSetting("clear xlate", ResponseParser.NONE, null));
            }

            // Clearing the flag here means the second clear xlate check only sees xlate changes
            // raised by the steps between this line and that one.
            this.getPrimaryNatTable().setClearXlates(false);
            this.collectHttpCommands(commands);
            if (this.backup.hostKeyIndex != this.hostKeyIndex) {
                this.addStringDeltaSimple(commands, String.valueOf(this.backup.hostKeyIndex),
                        String.valueOf(this.hostKeyIndex), "telnet timeout {0}");
            }

            if (this.backup.keyIndex != this.keyIndex) {
                this.addStringDeltaSimple(commands, String.valueOf(this.backup.keyIndex), String.valueOf(this.keyIndex),
                        "ssh timeout {0}");
            }

            String sshPrefix;
            if (!this.backup.keyExchangeName.equals(this.keyExchangeName)) {
                sshPrefix = "";
                String sshVersionLine;
                // A null name and the first entry of SSH_VERSION_CHOICES both map to "no ssh
                // version", so that first choice stands for the unset state.
                if (this.keyExchangeName != null
                        && this.keyExchangeName.compareTo(
                        com.cisco.pdm.pdmdata.settings.ManagementAccessSettings.SSH_VERSION_CHOICES[0]) != 0) {
                    sshVersionLine = "ssh version " + this.keyExchangeName;
                } else {
                    sshVersionLine = "no ssh version";
                }

                this.addLine(commands, sshVersionLine);
            }

            if (this.backup.dhGroup != this.dhGroup) {
                // Any positive number is written as is, so 14 gives "ssh dh-group group14". Zero
                // or less emits the removal line.
                if (this.dhGroup > 0) {
                    this.addLine(commands, "ssh dh-group group" + this.dhGroup);
                } else {
                    this.addLine(commands, "no ssh dh-group");
                }
            }

            if (this.backup.hashAlgorithm != this.hashAlgorithm) {
                if (this.hashAlgorithm > 0) {
                    // Only 256, 19 and 31 get named groups. Any other positive value becomes a
                    // sha1 group, so 14 gives "ssh key-exchange group dh-group14-sha1". Zero or
                    // less removes the setting.
                    if (this.hashAlgorithm == 256) {
                        this.addLine(commands, "ssh key-exchange group dh-group14-sha256");
                    } else if (this.hashAlgorithm == 19) {
                        this.addLine(commands, "ssh key-exchange group ecdh-sha2-nistp256");
                    } else if (this.hashAlgorithm == 31) {
                        this.addLine(commands, "ssh key-exchange group curve25519-sha256");
                    } else {
                        this.addLine(commands,
                                "ssh key-exchange group dh-group" + this.hashAlgorithm + "-sha1");
                    }
                } else {
                    this.addLine(commands, "no ssh key-exchange");
                }
            }

            if (!this.backup.hostKeyAlgorithm.equals(this.hostKeyAlgorithm)) {
                sshPrefix = "";
                String hostKeyLine;
                // As with the ssh version, null or the first HOSTKEY_ALGORITHMS entry emits the
                // removal line.
                if (null != this.hostKeyAlgorithm
                        && !this.hostKeyAlgorithm.equals(
                        com.cisco.pdm.pdmdata.settings.ManagementAccessSettings.HOSTKEY_ALGORITHMS[0])) {
                    hostKeyLine = "ssh key-exchange hostkey " + this.hostKeyAlgorithm;
                } else {
                    hostKeyLine = "no ssh key-exchange hostkey";
                }

                this.addLine(commands, hostKeyLine);
            }

            if (this.hardwareConfig.isModified()) {
                this.hardwareConfig.generateDelta(this.backup.hardwareConfig, undoStack, bodyCommands);
            }

            if (this.licenseConfig.isModified()) {
                this.licenseConfig.generateDelta(this.backup.licenseConfig, undoStack, bodyCommands);
            }

            if (this.anyConnectCustomData.isModified()) {
                this.anyConnectCustomData.generateDelta(this.backup.getAnyConnectCustomData(), undoStack, bodyCommands);
            }

            if (this.getExtraSettings().isModified()) {
                this.getExtraSettings().generateDelta(this.backup.getExtraSettings(), undoStack, bodyCommands);
            }

            if (this.clockConfig.isModified()) {
                this.clockConfig.generateDelta(this.backup.clockConfig, bodyCommands);
            }

            if (this.hardwareConfig.getHostScanConfig().isModified()) {
                this.hardwareConfig.getHostScanConfig().generateDelta(
                        this.backup.getHardwareConfig().getHostScanConfig(), bodyCommands);
            }

            if (this.timeRangeSpec.isModified()) {
                this.timeRangeSpec.generateDelta(this.backup.timeRangeSpec, bodyCommands);
            }

            if (this.getRouteConfig().isModified()) {
                this.getRouteConfig().generateDelta(this.backup.getRouteConfig(), bodyCommands);
            }

            if (this.getAppAgentHeartbeatConfig().isModified()) {
                this.getAppAgentHeartbeatConfig().generateDelta(this.backup.getAppAgentHeartbeatConfig(), bodyCommands);
            }

            if (this.getInterfaceConfig().isModified()) {
                this.getInterfaceConfig().generateDelta(this.backup.getInterfaceConfig(), bodyCommands);
            }

            if (this.dnsConfig2.isModified()) {
                this.dnsConfig2.generateDelta(this.backup.dnsConfig2, bodyCommands);
            }

            // From here the variable holds the mac-address base text, not an ssh prefix.
            sshPrefix = "mac-address auto";
            if (this.backup.isAutoSave() != this.isAutoSave()) {
                // The prefix is appended whenever getMacPrefixIndex() is not -1, and that includes
                // the "no" form. With 5 the line reads "mac-address auto prefix 5".
                String macLine = (this.isAutoSave() ? "" : "no ") + sshPrefix;
                if (this.getMacPrefixIndex() != -1) {
                    macLine = macLine + " prefix " + this.getMacPrefixIndex();
                }

                this.setResponseParser(ResponseParser.MAC_ADDRESS_AUTO);
                this.addLine(commands, macLine);
                if (!this.isAutoSave()) {
                    // Turning the feature off resets the stored index to -1, so a later re-enable
                    // compares against -1.
                    this.macPrefixIndex = -1;
                }
            } else if (this.isAutoSave() && this.backup.macPrefixIndex != this.macPrefixIndex) {
                if (this.getMacPrefixIndex() != -1) {
                    sshPrefix = sshPrefix + " prefix " + this.getMacPrefixIndex();
                }

                this.setResponseParser(ResponseParser.MAC_ADDRESS_AUTO);
                this.addLine(commands, sshPrefix);
            }

            if (this.timeConfig.isModified()) {
                this.timeConfig.generateDelta(this.backup.timeConfig, bodyCommands);
            }

            if (this.context.isModified()) {
                this.context.generateDelta(this.backup.context, bodyCommands);
            }

            if (this.objectKeyLocator.isModified()) {
                this.objectKeyLocator.generateDelta(this.backup.objectKeyLocator, bodyCommands);
            }

            if (this.httpBasicAuthClients.isModified()) {
                this.httpBasicAuthClients.generateDelta(this.backup.httpBasicAuthClients, bodyCommands);
            }

            if (this.exportRegistry.isModified()) {
                this.exportRegistry.generateDelta(this.backup.getExportRegistry(), undoStack, bodyCommands);
            }

            // ripConfig is visited twice. Its delta goes to commands above, and this merge adds
            // to the body.
            if (this.ripConfig.isModified()) {
                this.ripConfig.generateInterfacesDelta(this.backup.getRipConfig(), bodyCommands);
            }

            Iterator iterator = this.eigrpManager.iterator();

            com.cisco.pdm.pdmdata.eigrp.EigrpProcess network;
            while(iterator.hasNext()) {
                network = (com.cisco.pdm.pdmdata.eigrp.EigrpProcess)iterator.next();
                if (network.isModified()) {
                    // The backup process is looked up by process id rather than by position.
                    network.generateChildDeltas(this.backup.getEigrpManager().getByProcessId(network.getProcessId()), bodyCommands);
                }
            }

            // OSPF processes: their extra settings (distribute lists) go to the body, like the
            // EIGRP child deltas above.
            iterator = this.getExtraSettings().getOspfProcessTable().iterator();

            com.cisco.pdm.pdmdata.ospf.OspfProcess entry;
            while(iterator.hasNext()) {
                entry = (com.cisco.pdm.pdmdata.ospf.OspfProcess)iterator.next();
                if (entry.isModified()) {
                    // The backup entry is matched by key.
                    entry.generateSettingsDelta(this.backup.getExtraSettings().getOspfProcessTable().getEntry(entry.getObjectKey()), bodyCommands);
                }
            }

            // The multicast add pass: the lines that name access lists and interfaces (PIM
            // accept-register/spt-threshold group lists, PIM and IGMP interface lines, boundary
            // filters) go to the body after those exist; the early multicastRouting delta above only
            // removes (see PimConfig.generateDelta/generateAddDelta).
            if (this.multicastRouting.getInterfaces().isModified()) {
                this.multicastRouting.getInterfaces().generateAddDelta(this.backup.getMulticastRouting().getInterfaces(), bodyCommands);
            }

            if (this.multicastRouting.getInterfaces().getInterfaceTable().isModified()) {
                this.multicastRouting.getInterfaces().getInterfaceTable().generateAddDelta(this.backup.getMulticastRouting().getInterfaces().getInterfaceTable(), bodyCommands);
            }

            if (this.multicastRouting.getPim().getIgmpTable().isModified()) {
                this.multicastRouting.getPim().getIgmpTable().generateAddDelta(this.backup.getMulticastRouting().getPim().getIgmpTable(), bodyCommands);
            }

            if (this.multicastRouting.getNamedEntries().isModified()) {
                this.multicastRouting.getNamedEntries().generateDeltaFrom(this.backup.getMulticastRouting().getNamedEntries(), bodyCommands);
            }

            this.generateIpAddress(bodyCommands);
            if (this.ipv6InterfaceConfig.isModified()) {
                this.ipv6InterfaceConfig.generateDelta(this.backup.ipv6InterfaceConfig, bodyCommands);
            }

            if (this.dataSource.isModified()) {
                this.dataSource.generateDelta(this.backup.dataSource, bodyCommands);
            }

            if (this.commandRegistry.isModified()) {
                this.commandRegistry.generateDelta(this.backup.commandRegistry, undoStack, bodyCommands);
            }

            if (this.trustPoolConfig.isModified()) {
                this.trustPoolConfig.generateDelta(this.backup.trustPoolConfig, undoStack, bodyCommands);
            }

            if (this.threatDetection.isModified()) {
                this.threatDetection.generateDelta(this.backup.threatDetection, bodyCommands);
            }

            // Filled by generateCommandReverse and appended after the leading commands.
            Vector reverseCommands = new Vector();
            ConfigSetting command;
            // snmp-server group removals go onto the undo stack
            if (this.dhcpModule.isModified()) {
                iterator = bodyCommands.iterator();

                while(iterator.hasNext()) {
                    command = (ConfigSetting)iterator.next();
                    if (command.getFullName().contains("no snmp-server group")) {
                        // Each match is inserted at index 0, so the moved removals end up first on
                        // the stack, in reverse of their order in the body. Iterator.remove keeps
                        // the loop valid while the list shrinks.
                        undoStack.add(0, command);
                        iterator.remove();
                    }
                }
            }

            // nat removals (object NAT and the manual NAT table) move from the undo stack to the front of the body
            Iterator iter;
            if (this.contextDb.isModified() || this.natTable.isModified()) {
                iter = undoStack.iterator();

                while(iter.hasNext()) {
                    command = (ConfigSetting)iter.next();
                    if (command.getPlainValue().startsWith("no nat")) {
                        // Inserting each match at index 0 puts the nat removals ahead of every
                        // body command, in reverse of their stack order.
                        bodyCommands.add(0, command);
                        iter.remove();
                    }
                }
            }

            // regex class-map removals go onto the undo stack
            if (this.classMapSettings.isModified()) {
                // The move happens before classMapSettings writes to the same lists, so only
                // commands already in the body are scanned.
                for (Iterator regexIterator = bodyCommands.iterator(); regexIterator.hasNext();) {
                    ConfigSetting command1 = (ConfigSetting)regexIterator.next();
                    // Entries with no visible text are skipped and never reach the prefix test.
                    if (command1 != null && command1.getPlainValue() != null
                            && command1.getPlainValue().startsWith("no class-map type regex match-any")) {
                        undoStack.add(0, command1);
                        regexIterator.remove();
                    }
                }

                this.classMapSettings.generateDelta(this.backup.classMapSettings, undoStack, bodyCommands);
            }
            // Both phase-one lists are consumed here to build reverseCommands and then emptied, so
            // the steps below start a second phase with the same two lists. Anything added to
            // bodyCommands or undoStack before this call reaches the output only through
            // reverseCommands.
            this.flushStackAfter(reverseCommands, undoStack, bodyCommands);
            undoStack.clear();
            bodyCommands.clear();
            if (this.policyRoot.isModified()) {
                this.policyRoot.generateDelta(this.backup.policyRoot, undoStack, bodyCommands);
            }

            if (this.natRuleSet.isModified()) {
                this.natRuleSet.generateDelta(this.backup.natRuleSet, undoStack, bodyCommands);
            }

            // Commit wrapping and the second clear xlate apply only when the last modified NAT
            // table added commands.
            if (changeCount > 0) {
                if (this.supportsFeature38()) {
                    wrapWithCommitCommands(reverseCommands, 0);
                }

                if (UserPreferences.getBoolean("issue_clear_xlate")
                        && this.getPrimaryNatTable().getClearXlates()) {
                    reverseCommands.addElement(new ConfigSetting("clear xlate", ResponseParser.NONE, null));
                }
            }

            this.getPrimaryNatTable().setClearXlates(false);
            if (this.policyContainer.isModified()) {
                this.policyContainer.generateDelta(this.backup.getPolicyContainer(), undoStack, bodyCommands);
            }

            // The redistribute manager delta is produced only while publicKeyAuthEnabled is on, the same
            // flag that is written as route-inject above.
            if (this.publicKeyAuthEnabled && this.redistributeManager.isModified()) {
                this.getRedistributeManager().generateDelta(this.backup.getRedistributeManager(), undoStack, bodyCommands);
            }

            if (this.channelSet.isModified()) {
                this.channelSet.generateDelta(this.backup.channelSet, undoStack, bodyCommands);
            }

            if (this.flowTable.isModified()) {
                this.flowTable.generateDelta(this.backup.getFlowTable(), undoStack, bodyCommands);
            }

            if (this.machineState.isModified()) {
                this.machineState.generateDelta(this.backup.getMachineState(), undoStack, bodyCommands);
            }

            if (this.scansafeConfig.isModified()) {
                this.scansafeConfig.generateDelta(this.backup.getScansafeOptions(), undoStack, bodyCommands);
            }

            if (this.appSettings.isModified3()) {
                this.appSettings.generateDelta(this.backup.appSettings, undoStack, bodyCommands);
            }

            if (this.accessCache.isModified()) {
                this.accessCache.generateDelta(this.backup.getConfigSource(), undoStack, commands);
            }

            if (this.globalSettings.isModified()) {
                this.globalSettings.generateDelta(this.backup.globalSettings, commands);
            }

            if (this.loginHistory.isModified()) {
                this.loginHistory.generateDelta(this.backup.loginHistory, undoStack, bodyCommands);
            }

            if (this.referenceBlock.isModified()) {
                this.referenceBlock.generateDelta(this.backup.referenceBlock, undoStack, bodyCommands);
            }

            if (this.serviceChain.isModified()) {
                this.serviceChain.generateDelta(this.backup.getZoneSettings(), undoStack, bodyCommands);
            }

            if (this.licenseSettings.isModified()) {
                this.licenseSettings.generateDelta(this.backup.licenseSettings, undoStack, bodyCommands);
            }

            if (this.trustPoint.isModified()) {
                this.trustPoint.generateDelta(this.backup.getTrustPoint(), undoStack, bodyCommands);
            }

            this.appendDeltas(undoStack, bodyCommands);
            restoreStackOrder(commands, undoStack);
            Vector leadingCommands = new Vector();
            Vector trailingCommands = new Vector();
            // The trailing list is passed first and the leading list second.
            this.generateCollectionDeltas(trailingCommands, leadingCommands);
            // After the flush above, the lists are appended in this order: leading, phase-one
            // reverse output, phase-two body, trailing.
            commands.addAll(leadingCommands);
            commands.addAll(reverseCommands);
            commands.addAll(bodyCommands);
            commands.addAll(trailingCommands);
            if (this.isFeatureEnabled(166)) {
                if (this.auditTrail.getDeviceConfig() != null && this.auditTrail.getDeviceConfig().isModified()) {
                    this.auditTrail.getDeviceConfig().generateDelta(this.backup.auditTrail.getDeviceConfig(), bodyCommands);

                    try {
                        Document doc = MainFrameController.currentDevice().getConfigDocument().buildDocument();
                        if (doc != null) {
                            String xml = toXmlString(doc);
                            // When the document has no <System> text, indexOf returns -1 and
                            // substring throws. The catch prints the trace and no ei2d command is
                            // added.
                            xml = xml.substring(xml.indexOf("<System>"));
                            if (xml != null) {
                                // The device XML goes straight into commands, after all the lists
                                // and before the final and closing settings.
                                commands.add(new ConfigSetting("ei2d", xml, ResponseParser.NONE, null));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // These two run without a modified check and always come last in the output.
            this.getFinalSettings().generateDelta(this.backup.getFinalSettings(), commands);
            this.getClosingSettings().generateDelta(this.backup.getClosingSettings(), commands);
            if (this.serviceModules.isModified()) {
                this.serviceModules.generateDelta(this.backup.getSslCache(), commands);
            }

        }
    }
	private PolicyMapTable policyMapRoot;
	private ServicePolicy globalExtension;

	/**
	 * Removals are pushed onto stackCommands and additions appended to listCommands. All removals
	 * are generated before any addition, so keep new deletes above the first generate*AddDeltas
	 * call.
	 */
	private void appendDeltas(Stack<ConfigSetting> stackCommands,
		Vector<ConfigSetting> listCommands) {
		// removals go onto the stack, additions into the list
		classMapRoot.generateRemovalDeltas(backup.classMapRoot,stackCommands );
		classMapRoot.generateChanges(backup.classMapRoot,stackCommands);

		policyMapRoot.generateRemovalDeltas(backup.policyMapRoot,stackCommands);
		policyMapRoot.generateDeltaFrom(backup.policyMapRoot, stackCommands);

		// An interface extension is deleted only when it is gone now, the interface was saved, and
		// the saved copy still had one.
		for (int i=0; i<auxContexts.length; i++)
		{
			String nameKey = auxContexts[i].getObjectKey();
			FirewallInterface oldContext = auxContexts[i].isStateSaved() ? backup.lookupEntry(nameKey) : null;

			if ((auxContexts[i].getIkeOwner() == null) && (oldContext != null)) {
				if (oldContext.getIkeOwner() != null) {
					oldContext.getIkeOwner().generateDelete(stackCommands);
				}
			}
		}
		if (globalExtension == null && backup.globalExtension != null)
		{
			backup.globalExtension.generateDelete(stackCommands);
		}
		if(policyOptions.isModified()) {
			policyOptions.generateDelta(backup.policyOptions, listCommands);

		}
		// Deletions for every class-map entry and inspect map run before any additions, so a name
		// can be removed and re-added in the same delta.
		for (String mapName : classMapEntries.keys())
		{
			ClassMapCollection cmn = classMapEntries.get(mapName);
			cmn.generateRemovalDeltas(backup.classMapEntries.get(mapName), stackCommands);
		}
		for (String inspectMapKey : inspectMaps.keys())
		{
			ActionBucketList imc = inspectMaps.get(inspectMapKey);
			imc.generateRemovalDeltas(backup.inspectMaps.get(inspectMapKey), stackCommands);
		}
		for (String mapName : classMapEntries.keys())
		{
			ClassMapCollection cmn = classMapEntries.get(mapName);
			cmn.generateUpdateDeltas(backup.classMapEntries.get(mapName), listCommands);
		}
		for (String inspectMapKey : inspectMaps.keys())
		{
			ActionBucketList imc = inspectMaps.get(inspectMapKey);
			imc.generateUpdateDeltas(backup.inspectMaps.get(inspectMapKey), listCommands);
		}

		// Additions run in this order: class-map entries, then policy maps, then per-interface
		// extensions, then the global extension.
		classMapRoot.generatePolicyAdditions(backup.classMapRoot, listCommands);
		policyMapRoot.generateUpdateDeltas(backup.policyMapRoot,listCommands);
		for (int i=0; i<auxContexts.length; i++)
		{
			String nameKey = auxContexts[i].getObjectKey();
			FirewallInterface oldContext = auxContexts[i].isStateSaved() ? backup.lookupEntry(nameKey) : null;

			if ((auxContexts[i].getIkeOwner() != null) && (oldContext != null)) {
				auxContexts[i].getIkeOwner().generateDelta(oldContext.getIkeOwner(), listCommands);
			}
		}
		if (globalExtension != null)
		{
			globalExtension.generateDelta(backup.globalExtension, listCommands);
		}
	}

	public void generateIpAddress(Vector<ConfigSetting> mainDelta) {
		// A line is emitted whenever there is no backup yet, or when the address, mask or standby
		// address differs from the backup.
		if ((backup == null) ||
			(!bothEqual(ipAddress, backup.ipAddress) ||
			 !bothEqual(ipMask, backup.ipMask)) ||
            !bothEqual(secondaryAddress, backup.secondaryAddress)
			) {
			addLine(mainDelta, describeIpAddress());
		}
	}

	private String describeIpAddress()
	{
		String delta = "";
		// A null or all-zero address becomes "no ip address", and the mask and standby are not
		// used.
		if ((ipAddress == null) || (ipAddress.isSameAddress(IpAddress.ANY_IPV4)))
		{
			delta = "no ip address";
		}
		else
		{
			delta = "ip address " + ipAddress + " " + ipMask;

            if( secondaryAddress != null && !secondaryAddress.isSameAddress(IpAddress.ANY_IPV4) ) {
                delta = delta + " standby " + secondaryAddress.toString();
            }
		}
		return delta;
	}

	public void generateAsrGroupRemovals(Vector<ConfigSetting> listCommands) {
		for (int i=0; i<interfaceCount; i++) {
			String nameKey = interfaces[i].getObjectKey();
			FirewallInterface oldFi = interfaces[i].isStateSaved() ? backup.lookupEntry(nameKey) : null;

			// The net effect is that "no asr-group" is written only for an interface that was
			// saved, whose group changed, and whose new group is 0.
			if ((oldFi == null || oldFi.getAsrGroup() != interfaces[i].getAsrGroup()) && ((oldFi != null) || ((interfaces[i].getAsrGroup())) != 0)) {

				if (interfaces[i].getAsrGroup() == 0) {
					// The interface mode applies only to the next line and is cleared so later
					// lines are not scoped to this interface.
					setModeCommand("Interface " + interfaces[i].getHardwareName());
					addLine(listCommands, "no asr-group");
					setModeCommand(null);
				}

			}
		}
	}

	public void generateInterfaceDeltas( Vector<ConfigSetting> mainDelta )
	{
		Vector<FirewallInterface> deferredInterfaces = new Vector<FirewallInterface>();
		Vector<FirewallInterface> vlanInterfaces = new Vector<FirewallInterface>();
		Vector<FirewallInterface> linkVlanInterfaces = new Vector<FirewallInterface>();
		Vector<FirewallInterface> channels = new Vector<FirewallInterface>();

		addFlagDelta(mainDelta, backup.sameInterInterface, sameInterInterface,
				"same-security-traffic permit inter-interface");
		addFlagDelta(mainDelta, backup.sameIntraInterface, sameIntraInterface,
				"same-security-traffic permit intra-interface");
		addFlagDelta(mainDelta, backup.dhcpBroadcastFlag, dhcpBroadcastFlag,
				"dhcp-client broadcast-flag");

		Vector<ConfigSetting> interfaceChanges = new Vector<ConfigSetting>();
		Vector<ConfigSetting> addressChanges = new Vector<ConfigSetting>();
		// Backup interfaces whose hardware name no longer exists are cloned back into this model
		// and marked removed, so the loops below emit their deletes.
		if (AppPaths.tracksRemovedInterfaces()) {
			Set<String>  names = new HashSet<String>();
			for (FirewallInterface fi : interfaces) {
				if (fi != null && fi.getHardwareName() != null && fi.getHardwareName() != "") {
					names.add(fi.getHardwareName());
				}
			}

			for (FirewallInterface it : backup.interfaces) {
				if (it!=null && it.getHardwareName() != null) {
					if (!names.contains(it.getHardwareName())) {
						FirewallInterface nfs = (FirewallInterface)it.clone();
						nfs.setOwner(this);
						addPort(nfs);
						nfs.setRemoved(true);
					}
				}
			}
		}

		// Removed interfaces with a dot in the name are deleted first, then removed port channels,
		// then the other removed interfaces in the main loop.
		for (int i=0; i<interfaceCount; i++) {
			if (interfaces[i].isRemoved() && (interfaces[i].getHardwareName().indexOf(".") >= 0)) {
				interfaces[i].generateDelete(mainDelta);
			}
		}

		for (int i=0; i<interfaceCount; i++) {
			if (interfaces[i].isPortChannel()) {
				if (interfaces[i].isRemoved() && (interfaces[i].getHardwareName().indexOf(".") < 0)) {
					interfaces[i].generateDelete(mainDelta);
				} else {
					channels.add(interfaces[i]);
				}
			}
		}

		if(isFeatureEnabled(201)) {
			for (FirewallInterface intf : channels) {
				FirewallInterface oldIntf = intf.isStateSaved() ? backup.lookupEntry(intf.getObjectKey()) : null;
				countChannelMembers(intf);
				Vector<FirewallInterface> oldMembers = null;
				if( oldIntf != null ) { oldMembers = getUnaddressedInterfaces(oldIntf.getChannelId()); }
				boolean interfaceRenamed = false;
				boolean removeMember = false;
				boolean positionsChanged = false;
				boolean anyChannelChanged = false;
				boolean entireChannelChanged = false;

				if (oldMembers != null) {
					int totalChanged = 0;
					for (int i=0; i<oldMembers.size(); i++) {
						FirewallInterface memb = oldMembers.get(i);
						FirewallInterface oldMemb = memb.isStateSaved() ? lookupEntry(memb.getObjectKey()) : null;
						// Counts members that moved to a different non-empty channel group. If
						// every old member moved, the whole channel is treated as changed.
						if (!memb.getChannelGroup().equals("") && !memb.getChannelGroup().equals(oldMemb.getChannelGroup()))
							totalChanged++;
					}

					if (totalChanged == oldMembers.size()) {
						entireChannelChanged = true;
					}

					for (int i=0; i<oldMembers.size(); i++) {
						FirewallInterface memb = oldMembers.get(i);
						FirewallInterface oldMemb = memb.isStateSaved() ? lookupEntry(memb.getObjectKey()) : null;
						boolean membChannelModeChanged = (memb.getChannelGroup().equals(oldMemb.getChannelGroup()) && (memb.getChannelMode() != oldMemb.getChannelMode()));
						boolean membChannelChanged = (!memb.getChannelGroup().equals("") && !memb.getChannelGroup().equals(oldMemb.getChannelGroup()));

						if (membChannelModeChanged || membChannelChanged) {
						    boolean oldLmsNotEmpty = (oldIntf != null && !isEmptyString(oldIntf.getNameIf()));
							boolean removeAllmembersCond = (membChannelModeChanged && oldMembers.size() > 1) || entireChannelChanged;
						    // "no nameif" is emitted at most once per channel, before any member
						    // is detached.
						    if (removeAllmembersCond && !interfaceRenamed && oldLmsNotEmpty && !oldMembers.isEmpty() ) {
						        setModeCommand("Interface " + oldIntf.getHardwareName());
						        addLine(mainDelta,"no nameif");
						        interfaceRenamed = true;
						    }
							if (!removeMember) {
								if (membChannelChanged) {
									anyChannelChanged = true;
									oldMemb.setChannelChanged(true);
									setModeCommand("Interface " + memb.getHardwareName());
									addLine(mainDelta,"no channel-group ");
									setModeCommand(null);
								} else if (interfaceRenamed) {
									oldMemb.setChannelChanged(true);
								}
							}
							if (membChannelModeChanged && oldMembers.size() > 1) {
								positionsChanged = true;
								FirewallInterface intff  = removeMember ? oldMemb: memb;
								setModeCommand("Interface " + intff.getHardwareName());
								setResponseParser(ResponseParser.CHANNEL_GROUP);
								// In the first pass this detaches the current member ("no
								// channel-group"). In the second pass it re-attaches using the
								// saved member's group, mode and vss-id.
								addLine(mainDelta, (removeMember ? "" : "no ") + "channel-group " + intff.getChannelGroup() + " mode " + FirewallInterface.CHANNEL_MODES[intff.getChannelMode()] +
										(intff.getVssId() == 0 ? "" : " vss-id "+intff.getVssId()));
								setModeCommand(null);
							}
						}
						if (interfaceRenamed && !removeMember) {
							// When nameif was removed, the member list is walked a second time
							// with removeMember set. Setting i to -1 makes the loop restart at 0,
							// and removeMember keeps it from restarting again.
							if (i == oldMembers.size()-1) {
								// run through the members a second time to add them back
								removeMember = true;
								i = -1;
							}
						}
					}

					// The old nameif is restored only when the channel keeps the same name and
					// members were re-positioned.
					if (interfaceRenamed && positionsChanged && !isEmptyString(intf.getNameIf()) && oldIntf.getNameIf().equals(intf.getNameIf())) {
                            setModeCommand("Interface " + oldIntf.getHardwareName());
							addLine(mainDelta,"nameif " + oldIntf.getNameIf());
					}
				}

				if (interfaceRenamed) {
					if (anyChannelChanged) {
						if (! positionsChanged) {
							intf.setNameReset(true);
						}
					}
				}
			}
		}

		for (int i=0; i<interfaceCount; i++) {
			String nameKey = interfaces[i].getObjectKey();
			int index2 = interfaces[i].getHardwareName().indexOf(".");

			if (interfaces[i].isRemoved() && !interfaces[i].isPortChannel()) {
				if (index2 < 0) {
					interfaces[i].generateDelete(mainDelta);
				}
			} else if (!interfaces[i].isPortChannel()) {
				FirewallInterface oldFi = interfaces[i].isStateSaved() ? backup.lookupEntry(nameKey) : null;

				// Per-interface deltas are sorted into groups. Names with a dot go to
				// linkVlanInterfaces, VLANs to vlanInterfaces, and the rest are handled here.
				if (index2 > 0) {
					linkVlanInterfaces.add(interfaces[i]);
				} else if (interfaces[i].isVlan()) {
					vlanInterfaces.add(interfaces[i]);
				} else {
					interfaces[i].generateAddressDelta(oldFi, addressChanges);
					// These interfaces get their address delta now, but their other settings go at
					// the very end, after channels and VLANs.
					if (isVssLoadBalanceChanged(interfaces[i], backup, interfaces)) {
						deferredInterfaces.add(interfaces[i]);
					} else {
						interfaces[i].generateDelta(oldFi, interfaceChanges);
					}
				}
			}
		}
		for (FirewallInterface ni : channels) {
			FirewallInterface oldFi = ni.isStateSaved() ? backup.lookupEntry(ni.getObjectKey()) : null;
			ni.generateAddressDelta(oldFi, addressChanges);
			ni.generateDelta(oldFi, interfaceChanges);
		}
		for (FirewallInterface ni : vlanInterfaces) {
			FirewallInterface oldFi = ni.isNew() ? null : backup.lookupEntry(ni.getObjectKey());
			ni.generateAddressDelta(oldFi,addressChanges);
			ni.generateDelta(oldFi,interfaceChanges);
		}
		for (FirewallInterface ni : linkVlanInterfaces) {
			FirewallInterface oldFi = ni.isNew() ? null : backup.lookupEntry(ni.getObjectKey());
			ni.generateAddressDelta(oldFi,addressChanges);
			ni.generateDelta(oldFi,interfaceChanges);
		}
		// Only generateDelta runs here. The address delta for these interfaces was already
		// produced in the main loop.
		for (FirewallInterface ni : deferredInterfaces) {
			FirewallInterface oldFi = ni.isNew() ? null : backup.lookupEntry(ni.getObjectKey());
			ni.generateDelta(oldFi,interfaceChanges);
		}

		generateSecurityLevels(mainDelta);

		// Address changes are appended before the other interface changes, and both come after the
		// security-level resets.
		AsdmDeviceUtils.appendAll(mainDelta, addressChanges);
		AsdmDeviceUtils.appendAll(mainDelta, interfaceChanges);
	}

	private void generateSecurityLevels(Vector<ConfigSetting> mainDelta) {
		boolean resetINbound = false;
		boolean resetOutBound = false;
		for (int i = 0; i < auxContexts.length; i++) {
			String nameKey = auxContexts[i].getObjectKey();
			FirewallInterface oldFi = auxContexts[i].isStateSaved() ? backup.lookupEntry(nameKey) : null;
			// resetInboundDelta and resetOutboundDelta return false when a reset is needed. Once
			// one is flagged, later contexts are no longer asked.
			if (!resetINbound) {
				resetINbound = !auxContexts[i].generateInboundResetCommands(mainDelta, oldFi);
			}
			if (!resetOutBound) {
				resetOutBound = !auxContexts[i].generateOutboundResetCommands(mainDelta, oldFi);
			}
		}
		if (! (resetINbound || resetOutBound)) {
			return;
		}
		for (int i = 0; i < auxContexts.length; i++) {
			// When both are flagged, only the inbound reset is emitted for every context.
			if (resetINbound) {
				auxContexts[i].generateInboundResetDelete(mainDelta);
			} else
			if (resetOutBound) {
				auxContexts[i].generateOutboundResetDelete(mainDelta);
			}
		}
	}

	private void generateCollectionDeltas(Vector<ConfigSetting> startDelta, Vector<ConfigSetting> listCommands)
	{
		Stack<ConfigSetting> stackCommands = new Stack<ConfigSetting>();

		if (bookmarkList.isModified())
		{
			bookmarkList.generateDelta(backup.getBookmarkList(),stackCommands ,startDelta);
		}
		if (mailConfigs.isModified())
		{
			mailConfigs.generateDelta(backup.getMailConfigs(), stackCommands, startDelta);
		}

		// Pop all commands from the stack & push them onto the vector
		while (! stackCommands.empty()) {
			listCommands.add(stackCommands.pop());
		}
	}


    public int getMode()
    {
        return currentMode;
    }

    public void setMode(int mode)
    {
        currentMode = mode;
    }

	public boolean isFirstModelGroup() {
		// Linear scan of configMode against the array.
		for (int i = 0; i < Firewall.EXCLUDED_MODES.length; i++) {
			if (configMode == Firewall.EXCLUDED_MODES[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isSecondModelGroup() {
		for (int i = 0; i < Firewall.FPR1010_MODEL_TYPES.length; i++) {
			if (configMode == Firewall.FPR1010_MODEL_TYPES[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isPlatformSupported() {
		// Requires a version of at least 9.13 and one of the three model checks.
		return compareVersionFloat(9.13f, 0, 0) >= 0 &&
		(matchesNamedModel() ||
		 isFirstModelGroup() ||
		 isSecondModelGroup());
	}

	public boolean isSameAttribute(String password) {
		boolean rc = false;
		// When backupFlag is set, this instance compares its own level-15 password with the
		// encrypted form of the argument. Otherwise the call goes to backup.
		if (backupFlag) {
			rc = bothEqual(getExtraSettings().getUserRegistry().findGroup(15).getStoredPassword(),
					EnablePassword.encryptPassword(password, 15));
		} else {
			rc = backup.isSameAttribute(password);
		}
		return rc;
	}

	public boolean isServiceEnabled(String p_service) {
		// Same split as isSameAttribute: answered locally when backupFlag is set, otherwise by
		// backup.
		return (backupFlag)
						? getExtraSettings().getSshSettings().isServiceEnabled(p_service)
						: backup.isServiceEnabled(p_service);
	}

	public void restoreAaaSettings() {
		// The backup instance itself has nothing to restore from.
		if(isBackup())
		{
			return;
		}
		EnablePassword enableUser = getExtraSettings().getUserRegistry().findGroup(15);

		enableUser.setEncryptedPassword(backup.getExtraSettings().getUserRegistry().findGroup(15).getStoredPassword());

		// Clears the modified mark so the restore is not reported as a pending change.
		enableUser.resetModified();
	}


    /**
     * Puts the telnet password back to the backup's, as restoreAaaSettings does for the enable
     * password.
     */
    public void clearTelnetPassword()
    {
			if(isBackup())
			{
				return;
			}
            getExtraSettings().setEnablePasswordCommand(backup.getExtraSettings().getEnablePasswordCommand());
            getExtraSettings().getEnablePasswordCommand().resetModified();
    }

    public void restoreSshSettings()
    {
			if(isBackup())
			{
				return;
			}
            // Replaces the SSH settings with the backup's object, then clears the modified mark.
            getExtraSettings().setSshSettings(backup.getExtraSettings().getSshSettings());
            getExtraSettings().getSshSettings().resetModified();
    }

	public SortedCollection<SyslogMessage> getLoggingConfig()	{
		return backup.getExtraSettings().getLoggingConfig().getLoggingOptions().getMessages();
	}

	public boolean isBackupSecondary() {
		return backup.isSecondaryState();
	}

	public void syncLoggingMessages() {
		if (backup == null)
		{
			Log.error("Firewall.setBackupLoggingMessageList(): backup is null");
		}
		else
		{
			if (backup.getExtraSettings() == null)
			{
				Log.error("Firewall.setBackupLoggingMessageList(): backup.getExtraSettings() is null");
			}
			else
			{
				if (backup.getExtraSettings().getLoggingConfig() == null)
				{
					Log.error("Firewall.setBackupLoggingMessageList(): backup.getExtraSettings().getLoggingConfig() is null");
				}
				else
				{
					if (backup.getExtraSettings().getLoggingConfig().getLoggingOptions() == null)
					{
						Log.error("Firewall.setBackupLoggingMessageList(): backup.getExtraSettings().getLoggingConfig().getLoggingOptions() is null");
					}
				}
			}
		}
		// Gives backup the current syslog message list. This line runs even after one of the
		// errors above was logged.
		backup.getExtraSettings().getLoggingConfig().getLoggingOptions().setMessages(getExtraSettings().getLoggingConfig().getLoggingOptions().getMessages());
	}

	public void restoreGeneralSettings() {
		 // Despite the name, this copies the current general settings into backup. Only the
		 // current settings have their modified mark cleared. The general settings are the
		 // privilege table (settings/PrivilegeTable calls this after parsing the privilege lines,
		 // as 004's PrivilegeTable calls FirewallConfig.copyStandbyData).
		 if (backup != null) {
					 backup.getExtraSettings().setPrivilegeTable(getExtraSettings().getPrivilegeTable());
		 }
		 getExtraSettings().getPrivilegeTable().resetModified();
	}

	public void applyBackupGeneral() {
		 // The reverse of restoreGeneralSettings: the current model takes backup's general
		 // settings.
		 getExtraSettings().setPrivilegeTable(backup.getExtraSettings().getPrivilegeTable());
	}

	public NamedObjectMap getTimeRangeSpec() {
		return timeRangeSpec;
	}

	public void setTimeRangeSpec(NamedObjectMap timeRangeSpec) {
		this.timeRangeSpec = timeRangeSpec;
	}

	public SystemConfigNode getAuditTrail() {
		return auditTrail;
	}

	public ConfigDocument getConfigDocument() {
		return configDocument;
	}

	public WebvpnConfig getHardwareConfig() {
		return hardwareConfig;
	}

	public LoginHistory getLoginHistory() {
		return loginHistory;
	}

	public LicenseConfig getLicenseConfig() {
		return licenseConfig;
	}

	public ServiceChain getZoneSettings()
	{
		// The service chain is built, cloned and reset as serviceChain (mazeSet was never set).
		return serviceChain;
	}

	public BackupPackageConfig getLicenseSettings() {
		return licenseSettings;
	}

	/**
	 * Tunnel group names, sorted alphabetically.
	 */
	public Iterator<String> getSortedEntryNames() {
		List<String> namesList = new ArrayList<String>();
		for (Enumeration<TunnelGroup> en = getCommandRegistry().getAuthSettings().elements();
				en.hasMoreElements();) {
			namesList.add(en.nextElement().getName());
		}
		Collections.sort(namesList);
		return namesList.iterator();
	}

	/**
	 * Group policy names in registry order, unsorted.
	 */
	public Iterator<String> getGroupPolicyNames() {
		List<String> namesList = new ArrayList<String>();
		for (GroupPolicy policy : getCommandRegistry().getGroupPolicies()) {
			namesList.add(policy.getName());
		}
		return namesList.iterator();
	}

	public PolicyTable getClassMapTable() {
		return classMapRoot;
	}

	/**
	 * The extended access lists (001's ACL model: cli2 AccessListCommand parses "access-list ...
	 * extended" into it, acl/ExtendedAccessList and accesslist/AccessListManager look lists up in
	 * it). The policy-map table is getPolicyMaps().
	 */
	public com.cisco.pdm.pdmdata.acl.NamedObjectRegistry getExtendedAccessLists() {
		return aclRegistry;
	}

	/** The extended access lists defined inside a config-session, kept like the top-level ones. */
	public com.cisco.pdm.pdmdata.acl.NamedObjectRegistry getSessionAccessLists() {
		return sessionAclRegistry;
	}

	/*
	 * Sections 001's parsers and screens fill and no field held: BGP community lists, AS-path lists
	 * and expressions, event-manager applets, configuration sessions. Built in initComponents,
	 * cloned, reset and delta'd like their siblings.
	 */
	private com.cisco.pdm.pdmdata.bgp.PrefixListCollection communityLists;
	private com.cisco.pdm.pdmdata.bgp.AsPathListCollection asPathLists;
	private com.cisco.pdm.pdmdata.bgp.ReferenceFinder expressions;
	private com.cisco.pdm.pdmdata.eventmanager.AppletList appletList;
	private com.cisco.pdm.pdmdata.acl.ObjectContainer sessionTable;
	/** The per-interface "rip <if> ..." settings (pdmdata.RipConfig keyed by interface name; cli2/RipCommand fills it). */
	private KeyedCollection<com.cisco.pdm.pdmdata.RipConfig> ripTable;
	/** The "service-insertion" settings (cli2/ServiceInsertionHandler fills it, serviceclass/ServiceInsertionPage edits it). */
	private com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion serviceInsertion;
	/** The "key chain <name>" entries (cli/KeyCommand fills it). */
	private com.cisco.pdm.pdmdata.settings.KeyChainList keyChains;

	public com.cisco.pdm.pdmdata.bgp.PrefixListCollection getCommunityLists() {
		return communityLists;
	}

	public com.cisco.pdm.pdmdata.bgp.AsPathListCollection getAsPathLists() {
		return asPathLists;
	}

	public com.cisco.pdm.pdmdata.bgp.ReferenceFinder getExpressions() {
		return expressions;
	}

	public com.cisco.pdm.pdmdata.eventmanager.AppletList getAppletList() {
		return appletList;
	}

	public com.cisco.pdm.pdmdata.acl.ObjectContainer getSessionTable() {
		return sessionTable;
	}

	public KeyedCollection<com.cisco.pdm.pdmdata.RipConfig> getRipTable() {
		return ripTable;
	}

	public com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion getServiceInsertion() {
		return serviceInsertion;
	}

	public com.cisco.pdm.pdmdata.settings.KeyChainList getKeyChains() {
		return keyChains;
	}

	/**
	 * A flag 001 webvpn/SvcProfilesUtil saves before it runs a show command through FilePicker and
	 * restores afterwards (002's copy calls it the privilege state). Nothing else sets it: false.
	 */
	private boolean includeItemEnabled = false;

	public boolean isIncludeItemEnabled() {
		return includeItemEnabled;
	}

	public void setIncludeItemEnabled(boolean includeItemEnabled) {
		this.includeItemEnabled = includeItemEnabled;
	}

	/**
	 * The "ip-client" lines (settings.IpClient rows; cli/IpClientCommand fills it). 001's
	 * SystemSettings has no slot for them (002's FirewallSettings copy held them as its entry
	 * command set), so they are a section of their own, built, cloned, reset and delta'd like
	 * the ones above.
	 */
	private EntryCommandSet ipClients;

	public EntryCommandSet getIpClients() {
		return ipClients;
	}

	/**
	 * The "map-domain" rules (MAP-T domains; ui.DeviceSettings holds them as its MapDomainOwner,
	 * getRules()). 002's FirewallSettings copy held this object as its domain container; 001's
	 * SystemSettings has no slot, so it is a section here, built, cloned, reset and delta'd like
	 * the ones above. cli/MapDomainCommand fills it.
	 */
	private com.cisco.pdm.ui.DeviceSettings mapDomainSettings;

	public com.cisco.pdm.ui.DeviceSettings getMapDomainSettings() {
		return mapDomainSettings;
	}

	/*
	 * The FXOS management access lists ("fxos https|ssh|snmp permit ..." and their ports; filled by
	 * cli/FxosCommand). 002's FirewallSettings copy held them under these getter names; 001's
	 * SystemSettings has no slot, so they are sections here like the ones above.
	 */
	private HttpsPortConfig fxosHttpsAccess;
	private SshPortConfig fxosSshAccess;
	private SnmpPortConfig fxosSnmpAccess;

	/*
	 * Start-path members docking/ConfigLoadThread calls (offline start).
	 */
	private boolean pageReloadNeeded = false;

	/** Set on a freshly loaded config when the previous one asked for its pages to be rebuilt. */
	public boolean isPageReloadNeeded() {
		return pageReloadNeeded;
	}

	public void setPageReload(boolean reload) {
		pageReloadNeeded = reload;
	}

	/**
	 * Called after a (re)load finished, good or failed: the model listener hears the (possibly new)
	 * mode, as on any mode change (notifyModelChanged); nothing else listens for loads.
	 */
	public void notifyLoaded() {
		notifyModelChanged();
	}

	/**
	 * Loading the config from the device cancels all pending changes: the modified marks and the
	 * queued commands are dropped (resetModified), so getPendingChanges() is empty afterwards.
	 */
	public void discardChanges() {
		resetModified();
	}

	/** The commands queued for the next apply (empty after discardChanges()). */
	public Vector<ConfigSetting> getPendingChanges() {
		return changedObjects;
	}

	/**
	 * The device memory in MB (getMemoryMegabytes(), -1 when unknown), which the memory check of
	 * feature 207 compares against before it shows the "Memory Insufficient" warning.
	 */
	public long getThroughput() {
		return getMemoryMegabytes();
	}

	public HttpsPortConfig getHttpsPortConfig() {
		return fxosHttpsAccess;
	}

	public SshPortConfig getSshPortConfig() {
		return fxosSshAccess;
	}

	public SnmpPortConfig getSnmpPortConfig() {
		return fxosSnmpAccess;
	}

	public PolicyMap findNatRule(String policyMapName) {
		return policyMapRoot.getPolicyMap(policyMapName);
	}

	public com.cisco.pdm.pdmdata.policy.ClassMap findClassMap(String mapName) {
		return classMapRoot.findPolicy(mapName);
	}

	/**
	 * Besides collecting extensions, this marks every service-policy rule as local and tags it
	 * with its interface's nameif.
	 */
	public ArrayList<ServicePolicy> collectInterfaceExtensions() {
		ArrayList<ServicePolicy> list = new ArrayList<ServicePolicy>();
		for (int i=0; i<auxContexts.length; i++) {
			if (auxContexts[i] != null && auxContexts[i].getIkeOwner() != null) {

				ServicePolicy extension = auxContexts[i].getIkeOwner();
				if (extension != null)
				{
					list.add(extension);
					if (extension.getPolicyMap() != null) {
						for (ServicePolicyRule spr : extension.getPolicyMap().getClassMaps()) {
							spr.setLocal(true);
							spr.setInterfaceId(auxContexts[i].getNameIf());
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns null when the named interface has an extension but no service policy. Only the first
	 * interface with a matching nameif is checked.
	 */
	public ServicePolicy findExtensionByName(String intName) {
		for (int i=0; i<auxContexts.length; i++) {
			if (auxContexts[i] != null && auxContexts[i].getNameIf().equals(intName)) {
				ServicePolicy extension = auxContexts[i].getIkeOwner();
				if (extension != null && extension.getPolicyMap() != null) {
					for (ServicePolicyRule spr : extension.getPolicyMap().getClassMaps()) {
						spr.setLocal(true);
						spr.setInterfaceId(intName);
					}
					return extension;
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * The old extension loses its owner and the new one is owned by this firewall, even if no
	 * interface matches the name.
	 */
	public void setExtensionByName(String name, ServicePolicy extension) {
		ServicePolicy currentExtension = null;
		FirewallInterface fi = null;
		for (int i=0; i<auxContexts.length; i++) {
			if (auxContexts[i] != null && auxContexts[i].getNameIf().equals(name)) {
				currentExtension = auxContexts[i].getIkeOwner();
				fi = auxContexts[i];
				break;
			}
		}
		if (currentExtension != null) {
			currentExtension.setOwner(null);
		}
		if (extension != null) {
			extension.setOwner(this);
		}

		if (fi != null) {
			fi.setIkeOwner(extension);
		}

		// A removal event fires only when an existing extension is cleared, not when it is
		// replaced.
		if (currentExtension != null && extension == null) {
			fireDeleted(currentExtension);
		}
	}

	public ServicePolicy getGlobalExtension() {
		return globalExtension;
	}

	/**
	 * Sets the global service policy ("service-policy X global"), with the same owner handling as
	 * setExtensionByName: the old policy loses its owner, the new one is owned by this firewall, and
	 * a removal event fires only when an existing policy is cleared.
	 */
	public void setGlobalExtension(ServicePolicy extension) {
		ServicePolicy currentExtension = globalExtension;
		if (currentExtension != null) {
			currentExtension.setOwner(null);
		}
		if (extension != null) {
			extension.setOwner(this);
		}
		globalExtension = extension;
		if (currentExtension != null && extension == null) {
			fireDeleted(currentExtension);
		}
	}

    /**
     * Values come from declaration order (0, 1, 2), so reordering these lines changes them.
     */
    static int     counter0               = 0;
    public static final int FIRST_TYPE             = counter0++;
    public static final int SECOND_TYPE            = counter0++;
    public static final int THIRD_TYPE             = counter0++;


    private static final int[] ids =
        { 5505, 5510, 5512, 5515, 5520, 5525, 5540, 5545, 5550, 5555, 5580, 5506, 5508, 5516 };
    private static final int[] LINE_TYPES       = { asa5580ModelId, asa5580ModelIdB, asa5580ModelIdC, MODE_RANGE_END };
    private SystemInfo     systemInfo;
    static int counter3 = 0;
    public static final int FIRST_STATE              = counter3++;
    public static final int SECOND_STATE             = counter3++;
    public static final int THIRD_STATE              = counter3++;
    static int counter4 = 0;
    public static final int MODE_NORMAL2      = counter4++;
    public static final int MODE_FAILOVER2    = counter4++;
    private PolicyMapTable               policyRegistry;
    private KeyedCollection<ActionBucketList>   policyMapEntries;
    private Hashtable<String, com.cisco.pdm.pdmdata.classmatch.InspectMapLookup>         policyMapFactories;

    private com.cisco.pdm.pdmdata.policy.ServicePolicy  owner;
    private static ServiceContext factory = null;
    private static Firewall instance = null;
    private static int cachedFamily = 0;

    /**
     * Sets the ServicePolicy, taking ownership of the new one and
     * releasing the previous one. Listeners are notified when it is cleared.
     *
     * @param owner The new ServicePolicy, or null.
     */
    public void setInterfaceExtension(com.cisco.pdm.pdmdata.policy.ServicePolicy owner)
    {
        // The old extension is detached before the new one is attached. If the same object is
        // passed again, it ends up owned by this firewall. Listeners are notified only when an
        // existing extension is cleared, not when one replaces another.
        com.cisco.pdm.pdmdata.policy.ServicePolicy oldOwner = this.owner;

        if (this.owner != null) {
            this.owner.setOwner(null);
        }
        if (owner != null) {
            owner.setOwner(this);
        }
        this.owner = owner;
        if (oldOwner != null && this.owner == null) {
            fireModified(oldOwner);
        }
    }

    public  void addListener(ModelVisitor visitor)
    {
        // Duplicates are ignored, so each listener receives each event once.
        if (!listeners.contains(visitor)) {
            listeners.add(visitor);
        }
    }

    public  void removeListener(ModelVisitor visitor)
    {
        listeners.remove(visitor);
    }

    public  void fireCreated(ConfigObject op)
    {
        // size() is read on every pass. A listener added during dispatch is called in the same
        // pass, while one removed during dispatch may cause the next listener to be skipped.
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            listeners.get(cnt).visitCreated(op);
        }
    }

    public  void fireDeleted(ConfigObject op)
    {
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            listeners.get(cnt).visitDeleted(op);
        }
    }

    public  void fireModified(ConfigObject op)
    {
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            listeners.get(cnt).visitModified(op);
        }
    }

    public  PolicyMap createPolicyMap(String name)
    {
        PolicyMap policyMapEntry = new PolicyMap(name);
        // The map goes into policyRegistry only. It gets no factory, so addPolicy and the other
        // factory-checked methods reject this name.
        policyRegistry.addItem(policyMapEntry);
        return policyMapEntry;
    }

    /**
     * Checks whether a policy map with the given name exists
     *
     * @return true if the policy map already exists
     */
    public boolean hasPolicyMap(String name)
    {
        if (policyRegistry.containsKey(name)) {
            return true;
        }

        // Besides registry names, this also returns true when the name is a key inside any
        // registered map's entry collection.
        for (ActionBucketList entries : policyMapEntries) {
            if (entries.containsKey(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a policy map and creates an empty entry list for it
     */
    public void registerPolicyMap(com.cisco.pdm.pdmdata.classmatch.InspectMapLookup mBuilder)
    {
        String policyMapName = mBuilder.getMapType();
        // Re-registering a name throws rather than replacing its factory and discarding its
        // entries.
        if (policyMapFactories.get(policyMapName) != null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has already been registered.");
        }
        policyMapFactories.put(policyMapName, mBuilder);
        // Each registered name gets an empty collection at once. That keeps policyMapEntries.get
        // non-null for every registered name, which the lookups below rely on.
        ActionBucketList entries = new ActionBucketList();
        policyMapEntries.putEntry(policyMapName, entries);
    }

    /**
     * Creates a policy entry according to the policy map's factory
     *
     * @return the created entry
     */
    public com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap addPolicy(String policyMapName,
                                               String ifName)
    {
        com.cisco.pdm.pdmdata.classmatch.InspectMapLookup     factory     = policyMapFactories.get(policyMapName);
        if (factory == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        ActionBucketList currentEntries =
                policyMapEntries.get(policyMapName);
        // The new entry is appended but not marked added, unlike in attachPolicy.
        com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap inspectMap = factory.findPolicyMap(ifName);
        currentEntries.addObject(inspectMap);
        return inspectMap;
    }

    /**
     * Adds the given inspect map to the entries of its policy map.
     */
    public void attachPolicy(com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap inspectMap)
    {
        String name                                             = inspectMap.getInspectType();
        if (policyMapFactories.get(name) == null) {
            throw new IllegalArgumentException(name + " policy-map has not been registered.");
        }
        ActionBucketList currentEntries = policyMapEntries.get(name);
        currentEntries.addObject(inspectMap);
        // Marked only after it has been added to the collection.
        inspectMap.setModified();
    }

    /**
     * Return the inspectMap at the specified index
     *
     * @return the entry at the given index
     */
    public com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap getPolicyByIndex(String policyMapName,
                                                  int index)
    {
        com.cisco.pdm.pdmdata.classmatch.InspectMapLookup factory = policyMapFactories.get(policyMapName);
        if (factory == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Reads from the factory, not from the entry collection held here.
        return factory.findPolicyMapAt(index);
    }

    /**
     * Get the inspectMap with the specified policy map name and inspectMap name
     *
     * @return the entry with the given name
     */
    public com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap getPolicy(String policyMapName, String ifName)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Returns null when the map is registered but has no such entry; throws when the map is
        // not registered.
        ActionBucketList currentEntries = policyMapEntries.get(policyMapName);
        return (com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap) currentEntries.get(ifName);
    }

    /**
     * Removes the inspectMap with the given name, if present
     */
    public void removePolicy(String policyMapName, String ifName)
    {
        // Throws through getPolicy if the policy map is not registered.
        com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap entry = getPolicy(policyMapName, ifName);
        if (entry != null) {
            removePolicyFrom(policyMapName, entry);
        }
    }

    /**
     * Get the MatchFactory object for the specified policy map name
     *
     * @return the registered factory, or null
     */
    public com.cisco.pdm.pdmdata.classmatch.InspectMapLookup getPolicyMap(String policyMapName)
    {
        return policyMapFactories.get(policyMapName);
    }

    public void removePolicyFrom(String policyMapName, com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap inspectMap)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        ActionBucketList currentEntries = policyMapEntries.get(policyMapName);
        currentEntries.removeObject(inspectMap);
    }

    public ArrayList<String> listPolicyMapNames()
    {
        ArrayList<String> policyMaps = new ArrayList<String>();
        // Hashtable enumeration order is unspecified. The list is a new copy, so changing it does
        // not affect the registry.
        Enumeration<String> it = policyMapFactories.keys();
        while (it.hasMoreElements()) {
            policyMaps.add(it.nextElement());
        }
        return policyMaps;
    }

    public ActionBucketList getPolicyEntries(String policyMapName)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Returns the live collection; changes to it are seen here.
        ActionBucketList currentEntries = policyMapEntries.get(policyMapName);
        return currentEntries;
    }

    public void setPolicyEntries(String policyMapName, ActionBucketList newEntries)
    {
        if (policyMapFactories.get(policyMapName) == null) {
            throw new IllegalArgumentException(policyMapName +
                                               " policy-map has not been registered.");
        }
        // Rejecting null keeps the non-null-collection rule set up by registerPolicyMap.
        if (newEntries == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        // Replaces the whole collection; the registered factory stays the same.
        policyMapEntries.putEntry(policyMapName, newEntries);
    }

    /**
     * Calls runAll() on the entries of every policy map.
     */
    public void resetPolicies()
    {
        for (ActionBucketList entries : policyMapEntries) {
            entries.runAll();
        }
    }

    public boolean hasClassMap(String name)
    {
        if (classMapRoot.containsKey(name)) {
            return true;
        }

        // Also true when the name is an entry id inside any registered class map.
        for (ClassMapCollection cl : classMapEntries) {
            if (cl.get(name) != null) {
                return true;
            }
        }
        return false;
    }

    public void registerClassMap(ClassMapFactory mBuilder)
    {
        String name = mBuilder.getMapType();
        // Duplicate registration throws. Each name gets an empty entry list, so
        // classMapEntries.get is non-null for registered names.
        if (classMaps.get(name) != null) {
            throw new IllegalArgumentException(name +
                                               " class-map has already been registered.");
        }
        classMaps.put(name, mBuilder);
        ClassMapCollection classList = new ClassMapCollection();
        classMapEntries.putEntry(name, classList);
    }

    public com.cisco.pdm.pdmdata.classmatch.ClassMap findClassEntry(String className, String matchid, boolean andAdd)
    {
        // Returns null for an unregistered class map, whereas getClassEntry throws.
        if (classMaps.get(className) == null) {
            return null;
        }
        ClassMapCollection currentEntries = classMapEntries.get(className);
        return currentEntries.get(matchid);
    }

    /**
     * Return the matching class entry that has the requested type if found
     * Otherwise null.
     */

    public com.cisco.pdm.pdmdata.classmatch.ClassMap findMatchingEntry(String classMapName, String matchCommand,
                                                    boolean matchAllType)
    {
        com.cisco.pdm.pdmdata.classmatch.ClassMap m = findClassEntry(classMapName, matchCommand, matchAllType);
        // Returns null when the stored entry's match-all flag differs from the one requested.
        if (m != null && m.isMatchAll() == matchAllType) {
            return m;
        }
        return null;
    }

    /**
     * Creates a class entry according to the class map's factory
     * and adds it to the entries of that class map.
     *
     * @return the created entry
     */
    public com.cisco.pdm.pdmdata.classmatch.ClassMap addClassEntry(String className,
                                               String matchid,
                                               boolean matchAll)
    {
        ClassMapFactory     mBuilder = classMaps.get(className);
        if (mBuilder == null) {
            throw new IllegalArgumentException(className + " class-map has not been registered.");
        }
        ClassMapCollection currentEntries = classMapEntries.get(className);
        com.cisco.pdm.pdmdata.classmatch.ClassMap tempMatch = mBuilder.createClassMap(matchid, matchAll);
        currentEntries.addItem(tempMatch);
        return tempMatch;
    }

    /**
     * Creates a class entry object without adding it to the entries of the class map.
     *
     * @return the created entry
     */
    public com.cisco.pdm.pdmdata.classmatch.ClassMap createClassEntry(String className,
                                                  String matchid,
                                                  boolean matchAll)
    {
        ClassMapFactory mBuilder = classMaps.get(className);
        if (mBuilder == null) {
            throw new IllegalArgumentException(className + " class-map has not been registered.");
        }
        return mBuilder.createClassMap(matchid, matchAll);
    }

    /**
     * Get the class entry with the given id
     *
     * @return the entry matching with the given name
     */
    public com.cisco.pdm.pdmdata.classmatch.ClassMap getClassEntry(String className, String matchid)
    {
        if (classMaps.get(className) == null) {
            throw new IllegalArgumentException(className +
                                               " class-map has not been registered.");
        }
        ClassMapCollection currentEntries = classMapEntries.get(className);
        return currentEntries.get(matchid);
    }

    /**
     * remove the class entry matching the given id, if present.
     */
    public void removeClassEntry(String className, String matchid)
    {
        // Throws through getClassEntry if the class map is not registered.
        com.cisco.pdm.pdmdata.classmatch.ClassMap entry = getClassEntry(className, matchid);
        if (entry != null) {
            attachClassEntry(className, entry);
        }
    }

    // Removes the given entry from the entries of the class map.
    public void attachClassEntry(String className, com.cisco.pdm.pdmdata.classmatch.ClassMap newEntry)
    {
        if (classMaps.get(className) == null) {
            throw new IllegalArgumentException(className +
                                               " class-map has not been registered.");
        }
        ClassMapCollection currentEntries = classMapEntries.get(className);
        currentEntries.removeObject(newEntry);
    }

    /**
     * @return the list of class entries of the given class map
     */
    public ClassMapCollection getClassEntries(String className)
    {
        if (classMaps.get(className) == null) {
            throw new IllegalArgumentException(className +
                                               " class-map has not been registered.");
        }
        return classMapEntries.get(className);
    }

    public TrustpointRegistry getRouteManager()
    {
        return backup.getObjectCache();
    }

    public com.cisco.pdm.pdmdata.crypto.CaServerConfig getSystemConfig()
    {
        if (backup != null) {
            return backup.getExtraSettings().getCaServerConfig();
        }
        return null;
    }

    public FirewallInterface getManagementInterface()
    {
        String nameStr = "";
        String mgmtIntStr = "";
        if (isAsaFamily()) {
            if (!isPlatformSingleton()) {
                mgmtIntStr = "Management0/0";
            } else {
                mgmtIntStr = "vlan1";
            }
        } else {
            mgmtIntStr = "Ethernet1";
        }
        // Only the first interfaceCount slots are scanned, so interfaceCount must not exceed
        // interfaces.length. Null slots and null names are skipped. The match is a
        // case-insensitive substring and the first hit wins, so "ethernet1" also matches
        // "GigabitEthernet1/0" or "Ethernet10".
        for (int i=0; i < interfaceCount; i++) {
            if (interfaces[i] != null) {
                if ((interfaces[i].getDisplayName() != null)) {
                    if (interfaces[i].getDisplayName().toLowerCase().indexOf(mgmtIntStr.toLowerCase()) != -1) {
                        return interfaces[i];
                    }
                }
            }
        }
        return null;
    }

    public String getManagementZoneName()
    {
        String nameStr = "";
        // Only a non-singleton ASA uses "Management"; every other case yields "Inside".
        if (isAsaFamily()) {
            if (!isPlatformSingleton()) {
                nameStr = "Management";
            } else {
                nameStr = "Inside";
            }
        } else {
            nameStr = "Inside";
        }
        return nameStr;
    }


    public void updateInterface(FirewallInterface iface)
    {
        String iid = iface.getDisplayName();

        // Looks up by display name in backup. Only the primary IP and mask are copied, and nothing
        // happens if no port has that name.
        FirewallInterface oldIface = backup.findPort(iid);

        if (oldIface != null) {
            oldIface.setIpAndMask(iface.getPrimaryIp(), iface.getPrimaryMask());
        }
    }


    /**
     * Return true if the provided interface belongs to the same level
     * as one of the auxiliary interfaces, or if forwarding is enabled.
     */
    public boolean isInsideInterface2(FirewallInterface iface)
    {
        boolean inside = false;
        // auxContexts is only read when sameInterInterface is set.
        if (sameInterInterface) {
            for (int i = 0; i < auxContexts.length; i++) {
                if (iface.isSameSecurityAs(auxContexts[i])) {
                    inside = true;
                    break;
                }
            }
        }
        // When forwardingEnabled is set, every interface counts as inside.
        if (inside || forwardingEnabled) {
            return true;
        }
        return false;
    }


    public ServiceClassPairTable getServiceClassPairTable()
    {
        return interfaceSet;
    }

    /**
     * This method returns an array of interfaces, for the use of other class.
     */
    public com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPair[] getInterfaceArray()
    {
        // A new array sized to the current set, so later changes to the set are not reflected in
        // it.
        return interfaceSet.toArray(new com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPair[interfaceSet.size()]);
    }

    /** The device's clock settings (clock timezone / summer-time), as the system config holds its own. */
    private ClockConfig clockConfig;

    public ClockConfig getClockConfig()
    {
        return clockConfig;
    }

    public void setClockConfig(ClockConfig clockConfig)
    {
        this.clockConfig = clockConfig;
    }

    public SystemInfo getSystemInfo()
    {
        return systemInfo;
    }

    /**
     * The public cloud the device runs in; null (feature 400 off) until it is set. Nothing reads it
     * from the device yet.
     */
    private com.cisco.pdm.pdmdata.device.CloudPlatform cloudPlatform;

    public com.cisco.pdm.pdmdata.device.CloudPlatform getCloudPlatform()
    {
        return cloudPlatform;
    }

    public BviInterfaceCollection getRoutingTable()
    {
        return routingTable;
    }

    public ModuleList getSwitchPorts()
    {
        return aclManager;
    }

    public void setSwitchPorts(ModuleList set)
    {
        // Setting an equal value does nothing: no owner change and no modified flag.
        if (!bothEqual(set, aclManager)) {
            set.setOwner(this);
            aclManager = set;
            setModified();
        }
    }

    public RuleSetConfig getVpdnConfig()
    {
        return bindingManager;
    }

    public ThreatDetectionConfig getThreatDetection()
    {
        return threatDetection;
    }

    /**
     * @param power
     * @modifies this object
     */
    public void setVpdnConfig(RuleSetConfig power)
    {
        // power must be non-null. Both it and this firewall are marked modified.
        bindingManager = power;
        bindingManager.setModified();
        setModified();
    }

    public boolean isFirewallRouted()
    {
        return getCommandRegistry().getVpnClientConfig().isRouted();
    }

    public boolean isPlatformSingleton()
    {
        // True only for MODE_DEFAULT, which is 1.
        return configMode == MODE_DEFAULT;
    }

    // ---------------------------------------------------------------------------
    // private fields

    private final Collection<Firewall.Listener> listeners2 = new ArrayList<Firewall.Listener>();

    public static final int TYPE_ID = 430;

    public List<String> listNames() {
        List<String> x = new ArrayList<String>();
        // For each interface both lookup kinds, 1 and 2, are tried for both protocol values, so
        // one interface can add up to four names. The two global groups are added after all
        // interfaces. Names are not de-duplicated.
        AccessPolicy cdRegistry = getCdRegistry();

        FirewallInterface[] feSetK = getNamedInterfaces();
        for(FirewallInterface i:feSetK){
            String nameIf = i.getNameIf();

            int [] protoTypes = new int[] { 1, 2 };
            for(int proto:protoTypes){
                AccessGroup accessGroup = (AccessGroup) cdRegistry.lookupRule(1, nameIf, proto);
                if(accessGroup!=null)
                    x.add( accessGroup.getAcl().getName());
                accessGroup = (AccessGroup) cdRegistry.lookupRule(2, nameIf, proto);
                if(accessGroup!=null)
                    x.add( accessGroup.getAcl().getName());
            }
        }

        GlobalAccessGroup obj = (GlobalAccessGroup) cdRegistry.findRule(1);
        if(obj!=null)
            x.add( obj.getAcl().getName());
        obj = (GlobalAccessGroup) cdRegistry.findRule(2);
        if(obj!=null)
            x.add( obj.getAcl().getName());

        return x;
    }

    @Override
    public Session getDatabase() {
        return database;
    }

    public void setStore(Session store) {
        this.database = store;
    }

    @Override
    public String executeCommands(final String[] commands) throws com.cisco.pdm.support.CliException, IOException {
        return database.executeSync( commands);
    }
    public void setAttachment(Object o){
        attachment = o;
    }
    public Object getAttachment(){
        return attachment;
    }
    
    private RouteMapManager jobTable;
    private ConfigObject abUpdater;





    private RecordService dnsConfig;


    
    /**
     * HTTP server session timeout.
     */
    private int httpSessionTimeout = 0;




    /** Flag, indicating that this configuration is auto saved on the box. */
    private boolean autoSave = false;


    // ---------------------------------------------------------------------------
    // public methods

    public IpsAllocationConfig getIpsAllocationConfig() {
        return ipsAllocationConfig;
    }

   

    public boolean isSameSignature() {
        // Requires backup to be set. True when the hardware key-value maps of this configuration
        // and the backup are equal.
        return backup.getHardwareConfig().getHostScanPolicy().
            equals(getHardwareConfig()
                    .getHostScanPolicy());
    }
       

    /**
     * 
     * @return how many interfaces are setup to use DHCP address assignment
     */
    public int countActiveEntries() {
        int active = 0;
        // Only the first interfaceCount slots are read, so interfaceCount must not exceed the
        // array length. Empty slots are skipped.
        for (int i = 0; i < interfaceCount; i++) {
            if(interfaces[i] != null && interfaces[i].isDhcpEnabled())
                active++;
        }
        return active;
    }
    
    /**
     * Compares the device version with the given major.minor version and the
     * given build and suffix.
     */
    public int compareVersionFloat(final float version, final int b, final int c) {

        int versionMajor = 0;
        int subMajor = 0;
        // The minor part is the decimal digits of the float's string form: 9.6f gives "9.6", so 9
        // and 6. A float cannot tell 9.1 from 9.10, so both give minor 1. On a parse failure the
        // parts already read are kept and the rest stay 0; the comparison still runs.
        String majorSub = String.valueOf(version);
        try {
            String b0;
            if (majorSub.contains(".")) {
                String[] numberStringSplit = majorSub.split("\\.");
                b0 = numberStringSplit[0];
                versionMajor = Integer.parseInt(b0);
                subMajor = Integer.parseInt(numberStringSplit[1]);
            } else {
                versionMajor = Integer.parseInt(majorSub);
            }
        } catch (Exception e) {
            // Log the issue
            Log.error("Error While getting Major and subMajor Version: " + version);
            e.printStackTrace();
        }
        return compareVersion(versionMajor, subMajor, b, c);
    }

    /**
     * Compares the device version with the given version parts.
     * @param fromVersion
     * @param subFromVersion
     */
    public int compareVersion(final int fromVersion, final int subFromVersion, final int b, final int c) {
        return compareVersionParts(getVersionMajorInt(), getVersionMinorInt(), getVersionBuild(), getVersionSuffix(), fromVersion, subFromVersion, b, c, false);
    }

    /**
     * Checks whether the device version is at least the start version and
     * below the end version.
     * @param majorFrom- Start of range
     * @param subMajorFrom
     * @param majorTo- End of range
     * @param subMajorTo
     */
    private boolean isInRange(int majorFrom, int subMajorFrom, final int b, final int c, int majorTo,
            int subMajorTo, final int d) {
		// The start bound is inclusive and the end bound exclusive. The end bound always uses
		// suffix 0.
		return (compareVersion(majorFrom, subMajorFrom, b, c) >= 0)
				&& (compareVersion(majorTo, subMajorTo, d, 0) < 0);
	}

    /**
     * Compares a version string such as major.minor(build)suffix with the
     * given major.minor version and build; the suffix is not compared.
     */
    public static int compareSoftwareVersion(final String version, final float number, final int targetVersionBuild) {

        int versionMajor = 0;
        int subMajor = 0;
        try {
            String majorSub = String.valueOf(number);
            // split
            if (majorSub.contains(".")) {
                String[] numberStringSplit = majorSub.split("\\.");
                versionMajor = Integer.parseInt(numberStringSplit[0]);
                subMajor = Integer.parseInt(numberStringSplit[1]);
            } else {
                versionMajor = Integer.parseInt(majorSub);
            }
        } catch (Exception e) {
            Log.error("Error While getting Major and subMajor Version: " + number);
            e.printStackTrace();
        }
        
        return parseAndCompareVersion(version, versionMajor, subMajor, targetVersionBuild);
    }

    /**
     * Expects "major.minor(build)suffix", e.g. "9.8(4)15" gives 9, 8, 4, 15. Parsing stops at the
     * first part that fails, and that part and the ones after it stay 0. For example "9.8(4)"
     * keeps 9, 8, 4 with suffix 0.
     */
    public static int parseAndCompareVersion(final String version, int targetVersionMajor,
            int targetVersionMinor, int targetVersionBuild) {
        int versionMajor = 0;
        int versionMinor = 0;
        int versionBuild = 0;
        int versionSuffix = 0;
        try {
            versionMajor = Integer.parseInt(version.substring(0, version.indexOf('.')));
            versionMinor = Integer.parseInt(version.substring(version.indexOf('.') + 1,
                    version.indexOf('(')));
            versionBuild = Integer.parseInt(version.substring(version.indexOf('(') + 1,
                    version.indexOf(')')));
            // Suffix is parsed for the one-build-below rule only. The final comparison ignores it.
            versionSuffix = Integer.parseInt(version.substring(version.indexOf(')') + 1));
        } catch (Exception e) {
        }
        
        return compareVersionParts(versionMajor, versionMinor, versionBuild, versionSuffix, targetVersionMajor, targetVersionMinor, targetVersionBuild, 0, true);
    }
    
    public static int compareFullSoftwareVersion(final String version, final float number, final int b, final int c) {

        int versionMajor = 0;
        int versionMinor = 0;
        int versionBuild = 0;
        int versionSuffix = 0;
        int majorFrom = 0;
        int subMajorFrom = 0;
        // One try covers both the device string and the float, so a bad device string leaves the
        // target at 0.0 as well.
        try {
            versionMajor = Integer.parseInt(version.substring(0, version.indexOf('.')));
            versionMinor = Integer.parseInt(version.substring(version.indexOf('.') + 1,
                    version.indexOf('(')));
            versionBuild = Integer.parseInt(version.substring(version.indexOf('(') + 1,
                    version.indexOf(')')));
            String majorSub = String.valueOf(number);
            if (majorSub.contains(".")) {
                String[] numberStringSplit = majorSub.split("\\.");
                majorFrom = Integer.parseInt(numberStringSplit[0]);
                subMajorFrom = Integer.parseInt(numberStringSplit[1]);
            } else {
                majorFrom = Integer.parseInt(majorSub);
            }
            // Last: a version without a suffix ("9.1(2)") has none to read.
            versionSuffix = Integer.parseInt(version.substring(version.indexOf(')') + 1));
        } catch (Exception e) {
            Log.error("Error While getting Major and subMajor Version: " + number + " // thisVersion: " + version);
            e.printStackTrace();
        }
        
        return compareVersionParts(versionMajor, versionMinor, versionBuild, versionSuffix, majorFrom, subMajorFrom, b, c, false);
    }

    /**
     * Returns a positive value if the version is higher than the target, a
     * negative one if lower and 0 if equal. When mCheckSuffix is set, the
     * suffix is not compared.
     */
	private static int compareMajorMinor(float major, int versionBild, int versionSuffix, float targetMajor,
			int targetMinor, int mSuffix, boolean mCheckSuffix) {

        // Same build and suffix rules as compareVersionParts, with no minor step, so the build is
        // compared against targetMinor.
        if(major > targetMajor) {
            return 1;
        } else if(major < targetMajor) {
            return -1;
        } else { // then we have major equals
            if(versionBild >= 96) {
                return 2;
            } else if (versionBild > targetMinor) {
                return 2;
            } else if(versionBild < targetMinor) {
                if(versionBild == targetMinor - 1
                        && versionSuffix >= 50 && versionSuffix <= 149) {
                    return 2;
                } else {
                    return -2;
                }
            } else { // sub same
                if(mCheckSuffix) {
                    return 0;
                } else {
                    if(versionSuffix > mSuffix) {
                        return 3;
                    } else if(versionSuffix < mSuffix) {
                        return -3;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }
    
    /**
     * Returns 0 when equal, otherwise a signed code whose sign says whether the first version is
     * newer and whose size says where they differ: 1 major, 4 minor, 2 build, 3 suffix. Callers
     * that test only the sign keep working if these magnitudes change.
     */
    private static int compareVersionParts(int major, int minor, int versionBild, int versionSuffix,
            int targetMajor, int targetMinor, int targetVersionBild, int targetVersionSuffix,
            boolean ignoreSuffix) {

        if (major > targetMajor) {
            return 1;
        } else if (major < targetMajor) {
            return -1;
        } else {
            if (minor > targetMinor) {
                return 4;
            } else if (minor < targetMinor) {
                return -4;
            } else { // then we have major equals
                // A build of 96 or more counts as newer than any target build once major and minor
                // match, even a higher target build.
                if (versionBild >= 96) {
                    return 2;
                } else if (versionBild > targetVersionBild) {
                    return 2;
                } else if (versionBild < targetVersionBild) {
                    // One build below the target still counts as newer when the suffix is 50 to
                    // 149. For example 9.8(3)60 against 9.8(4) gives 2.
                    if (versionBild == targetVersionBild - 1 && versionSuffix >= 50
                            && versionSuffix <= 149) {
                        return 2;
                    } else {
                        return -2;
                    }
                } else { // sub same
                    // With ignoreSuffix, equal builds compare equal whatever the suffixes, but the
                    // suffix still feeds the one-build-below rule above.
                    if (ignoreSuffix) {
                        return 0;
                    } else {
                        if (versionSuffix > targetVersionSuffix) {
                            return 3;
                        } else if (versionSuffix < targetVersionSuffix) {
                            return -3;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
    }
    
    // ---------------------------------------------------------------------------

    public void collectHttpCommands(Vector<ConfigSetting> changes) {
        // Each block emits a line only when its value differs from the backup, so backup must be
        // set before this runs.
        if (backup.compressionEnabled != compressionEnabled
                || backup.httpPort != httpPort) {

            String command = "http server enable";
            if (!compressionEnabled) {
                command = "no " + command;
            } else if (isFeatureEnabled(85)
                    && isModePrimary() && httpPort != 443) {
                command += " " + httpPort;
            }
            addLine(changes, command);
        }

        if (backup.httpIdleTimeout != httpIdleTimeout) {
            String command = "http server idle-timeout";
            // 20 is the default idle timeout, so going back to it emits a "no" line carrying the
            // previous value.
            if (httpIdleTimeout == 20) {
                command = "no " + command + " " + backup.httpIdleTimeout; 
            } else {
                command += " " + httpIdleTimeout;
            }
            addLine(changes, command);
        }
        if (backup.httpSessionTimeout != httpSessionTimeout) {
            String command = "http server session-timeout";
            // 0 means no session timeout. Going back to it emits a "no" line carrying the previous
            // value.
            if (httpSessionTimeout == 0) {
                command = "no " + command + " " + backup.httpSessionTimeout; 
            } else {
                command += " " + httpSessionTimeout;
            }
            addLine(changes, command);
        }
        if (backup.httpConnIdleTimeout != httpConnIdleTimeout) {
            String command = "http connection idle-timeout";
            // Unlike the two timeouts above, the "no" form here carries no value.
            if (httpConnIdleTimeout == 0) {
                command = "no " + command;
            } else {
                command += " " + httpConnIdleTimeout;
            }
            addLine(changes, command);
        }
    }


    public ZoneCollection getListener() {
        return listener;
    }

    public ConfigObject getConfigSource() {
        return accessCache;
    }

    public ConfigObject getConfigSink() {
        return abUpdater;
    }

    public void setRouteMaps(RouteMapManager jobTable) {
        this.jobTable = jobTable;

    }

    public void setListener(ZoneCollection aclMap) {
        this.listener = aclMap;

    }

    public void setConfigSink(ConfigObject abUpdater) {
        this.abUpdater = abUpdater;
    }

    public UserIdentityConfig getFlowTable() {
        return flowTable;
    }

    public SxpConfig getMachineState() {
        return machineState;
    }

    public ScansafeGeneralOptions getScansafeOptions() {
        return scansafeConfig;
    }

    /**
     * Returns null when the file cannot be opened. The caller owns the returned stream and must
     * close it.
     */
    public InputStream openAsaNatConfig() {
        FileInputStream result = null;
        try {
            String File = AppPaths.getBaseDir() + "/data/asa-nat-config.xml";
            result = new FileInputStream(new File(File));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Reads the device-model definition files that the load thread extracted into data/ (the
     * "ei2d" model files) into the shared config document's model reader, then lets the document
     * reload data that arrived before its model (ConfigDocument.readStream/reload).
     */
    public void loadCertFiles(Vector<String> certFiles) {
        InputStream inTrustStore = null;
        // One try covers the whole loop, so a file that fails stops the rest from loading. The
        // store is still refreshed with whatever certificates were added.
        try {
            for (String str : certFiles) {
                String comCertPem = AppPaths.getBaseDir() + "/data/" + str;
                inTrustStore = new FileInputStream(
                        new File(comCertPem));
                configDocument.readStream(inTrustStore);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inTrustStore.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        configDocument.reload();
    }

    public LacpConfig getLacpConfig() {
        return lacpData;
    }

    public RestApiSetup getAccessList() {
        return accessList2;
    }

    public HardwareBypassConfig getCertStore() {
        // The hardware-bypass section is built, cloned and delta'd as hardwareBypass (ccSettings was never set).
        return hardwareBypass;
    }

    public PowerSupply getStatusHolder() {
        return statusHolder;
    }

    public ResourceDao getHookRegistry() {
        // The MAC address pools are built, cloned and delta'd as resourceDao (hdManager was never set).
        return resourceDao;
    }

    public void registerHook(MacAddressPool aaa) {
        resourceDao.save(aaa);
    }

    public LocalPoolCollection getAclPool() {
        return aclPool;
    }

    public LocalPoolCollection getNatPool() {
        // The IPv6 pools are built, cloned and delta'd as secondaryPool (ggSecondary was never set).
        return secondaryPool;
    }

    public RecordService getIpLocalPools() {
        return contextSet;
    }

    public void addDnsConfig(IpLocalPool dnsConfig) {
        this.contextSet.create(dnsConfig);
    }

    public AlarmSettings getAlarmSettings() {
        return alarmSettings;
    }

    public PtpDomainSettings getPtpSettings() {
        return keySettings;
    }

    public IpClient getUiDispatcher() {
        return broadcastSettings;
    }

    public FxosAccessRule getClusterState() {
        return clusterState;
    }

    public FipsSettingsItem getHwModule() {
        return hwModule;
    }

    public FailoverCloudRoute getLicenseHolder() {
        return licenseHolder;
    }

    public CloudRouteEntry getCloudRouteEntry() {
        return hwSettings;
    }

    public TrustpointMap getTrustPoint() {
        return trustPoint;
    }

    public void addListener(Listener l) {
        // A listener is added only once. Adding it again does nothing, so one removeListener call
        // takes it out.
        if (!listeners2.contains(l))
            listeners2.add(l);
    }

    public void removeListener(Listener l) {
        listeners2.remove(l);
    }

    private void notifyListeners() {
        for (Listener l : listeners2)
            l.onChange(this);
    }

    public void setAnyConnectCustomData(AnyConnectCustomDataManager customData) {
        // The AnyConnect custom-data section is built, cloned and delta'd as anyConnectCustomData.
        this.anyConnectCustomData = customData;
    }

    public AnyConnectCustomDataManager getAnyConnectCustomData() {
        return this.anyConnectCustomData;
    }

    public TranslationBlockConfig getPolicyRoot() {
        return policyRoot;
    }

    /**
     * The lowest multi-context VPN level getMajorVersionLevel() gives (below 9.6(1)); 001 screens
     * compare getBaseValue() with it (e.g. in a user context of a multi-context device).
     */
    public static final int baseValue = 1;

    /** The multi-context VPN level 001 screens read as the "base value": getMajorVersionLevel(). */
    public int getBaseValue() {
        return getMajorVersionLevel();
    }

    public int getMajorVersionLevel() {
        // Checked newest first, so the first threshold met wins: 3 from 9.9(2), 2 from 9.6(1),
        // otherwise 1. The 9.5(2) branch also gives 1.
        if(compareVersionFloat(9.9f,2,0) >= 0) {
            return 3;
        } else if (compareVersionFloat(9.6f,1,0) >= 0) {
            return 2;
        } else if (compareVersionFloat(9.5f,2,0) >= 0) {
            return 1;
        } else {
            return 1;
        }
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        // Marks the configuration modified only on a real change. Setting the same value again
        // leaves it untouched.
        if(this.autoSave!=autoSave){
            this.autoSave = autoSave;
            setModified();
        }
    }

    public int getMacPrefixIndex() {
        return macPrefixIndex;
    }

    public void setMacPrefixIndex(int prefixIndex) {
        // As with autoSave, only a real change marks the configuration modified.
        if(this.macPrefixIndex!=prefixIndex){
            this.macPrefixIndex = prefixIndex;
            setModified();
        }
    }

    /**
     * Uses the main window's active context state when its model has a
     * connection with a target, else whether the session has an admin context.
     */
    private boolean hasCurrentConnection() {
        // The main window and its model are consulted first. The session is read only when there
        // is no connection with a target.
        if ((MainFrameController.getInstance().getConnectionSettings() != null)
                && (MainFrameController.getInstance().getActiveContext() != null)) {
            return MainFrameController.getInstance().isCurrentContextDevice();
        } else if (session.getAdminContext() != null) {
            return true;
        } else{
            return false;
        }
    }

    public ServiceModuleSettings getSslCache() {
        // The service-module settings are built and reset as serviceModules (bridgeZones was never set).
        return serviceModules;
    }

    /**
     * Security context mode: single (primary) or multiple (secondary), kept in multiContext.
     * The router/transparent state is the separate modeFlag (isPrimaryState/isSecondaryState).
     */
    public boolean isModePrimary() {
        return !multiContext;
    }

    /**
     * Pending webvpn object work (customization/web-content/plug-in, url-list and translation-table
     * imports and reverts) that the webvpn pages queue: customizationSet, rmonSettings and translationTables,
     * emitted with the device's delta and cleared by resetModified.
     */
    public UrlLists xml() { return rmonSettings; }
    public CustomizationSet getCustomizationSet() { return customizationSet; }
    public TranslationTables getTranslationTables() { return translationTables; }

    // The names 001's callers use for the members above, one form per name.
    public boolean supportsFeature(int feature) { return isFeatureEnabled(feature); }
    public boolean hasFeature(int feature) { return isFeatureEnabled(feature); }
    public boolean isFeatureSupported(int feature) { return isFeatureEnabled(feature); }
    public boolean isSupported(int feature) { return isFeatureEnabled(feature); }
    public boolean supports(int feature) { return isFeatureEnabled(feature); }
    public boolean hasCapability(int feature) { return isFeatureEnabled(feature); }
    public boolean isPhaseOne() { return isModePrimary(); }
    public boolean isPhaseTwo() { return isMultiContext(); }
    public boolean isNormalState() { return isPrimaryState(); }
    public boolean isFailoverState() { return isSecondaryState(); }
    public boolean isAsav() { return isAsavModel(); }
    public boolean isOldAsaSm() { return isLegacyAsaSm(); }
    public boolean isVirtualPlatform() { return isAsavModel(); }
    public boolean isVirtualDevice() { return isAsavModel(); }
    public boolean isVirtualBlade() { return isModuleFamily(); }
    public boolean isSpecialModel() { return isFirewallSeriesB(); }
    public boolean isTransparentMode() { return isSecondaryState(); }
    public boolean isMultipleContextMode() { return isMultiContext(); }
    /** Buffer, error and miscellaneous interface graphs: outside multiple-context mode (as the older GraphableInterface). */
    public boolean supportsDetailedStats() { return !isMultiContext(); }
    public int getModelId() { return getConfigMode(); }
    public int getNamedInterfaceCount() { return countNamedInterfaces(); }
    public static float parseVersionFloat() { return getSoftwareVersionFloat(); }
    // Callers pass a nameif ("inside") or a hardware name ("GigabitEthernet0/1").
    public FirewallInterface findInterface(String name) { FirewallInterface named = getInterfaceByKey(name); return named != null ? named : findPort(name); }
    public FirewallInterface findInterfaceByName(String name) { return findPort(name); }
    public FirewallInterface getInterface(String nameIf) { return getInterfaceByKey(nameIf); }
    public FirewallInterface getInterfaceByName(String nameIf) { return getInterfaceByKey(nameIf); }
    public FirewallInterface lookupInterface(String key) { return lookupEntry(key); }
    public FirewallInterface[] getInterfaces() { return copyPorts(); }
    public FirewallInterface[] getAllInterfaces() { return copyPorts(); }
    public FirewallInterface[] getActiveUnits() { return getNamedInterfaces(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getConfiguration() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getAttributes() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getSystemSettings() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getHostConfig() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getPolicyObjects() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getPolicyModel() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getDataStore() { return getExtraSettings(); }
    public com.cisco.pdm.pdmdata.config.SystemSettings getPolicies() { return getExtraSettings(); }
    public VpnSystemOption getFeatureConfig() { return getCommandRegistry(); }
    public VpnSystemOption getVpnSystemOption() { return getCommandRegistry(); }
    public VpnSystemOption getVpnOptions() { return getCommandRegistry(); }
    public NatPolicy getPrimaryBlocks() { return getContextDb(); }
    public NatPolicy getNatPolicy() { return getContextDb(); }
    public NatPolicy getSecondaryBlocks() { return getSecondaryContextDb(); }
    public AccessPolicy getFailover() { return getPolicyContainer(); }
    public AccessPolicy getAccessPolicy() { return getPolicyContainer(); }
    public ServiceObjectTable getNameTable() { return getServiceObjectTable(); }
    public WebvpnConfig getWebvpnConfig() { return getHardwareConfig(); }
    public WebvpnConfig getSvcModel() { return getHardwareConfig(); }
    public ClusterConfig getPathSet() { return getInterfaceConfig(); }
    public PasswordPolicy getPasswordPolicy() { return getServiceConfig(); }
    public LicenseInfo getCommandBuilder() { return getConfigRoot(); }
    public com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry getTrustpointRegistry() { return trustpointRegistry; }
    public TrustpointRegistry getProfile() { return getObjectCache(); }
    public WebvpnConfig getWebVpnConfig() { return getHardwareConfig(); }
    public AccessPolicy getCdRegistry() { return getPolicyContainer(); }
    public HardwareInfo getCliSession() { return getHardwareInfo(); }
    public UserIdentityConfig getObjectStore() { return getFlowTable(); }
    public Enrollments getKeyPairPool() { return getEventQueue(); }
    public ThreatDetectionConfig getPbrConfig() { return getThreatDetection(); }
    public DhcpModule getDcRegistry() { return getDhcpModule(); }
    public TrustPoolConfig getPoolConfig() { return getTrustPoolConfig(); }
    public PartitionSizes getSlaMonitors() { return failoverConfig; }
    public void reloadItems() { commitChanges(); }
    public String runCommands(String[] commands) throws com.cisco.pdm.support.CliException, IOException { return executeCommands(commands); }
    /** The modeFlag values: router (primary) and transparent (secondary) firewall mode. */
    public static final int primaryState = 1;
    public static final int secondaryState = 2;
    public static String getSoftwareVersion2() { return parseVersionString(); }
    public static int getVersionType() { return getFamilyCode(); }
    public static boolean isPixType() { return isPixCached(); }
    public static boolean isFwsmType() { return isFwsmCached(); }
    public static boolean isVersionTypeThree() { return isThirdFamilyCached(); }
    public static boolean isVersionTypeFour() { return isFourthFamilyCached(); }
    public static boolean isListedModel(String model) { return lookupFamilyModelId(model) != -1; }
    public boolean isKnownModel() { return isKnownModel(getModel()); }
    public int compareVersion(float version, int b, int c) { return compareVersionFloat(version, b, c); }
    public void generateDeltaCommands(Vector<ConfigSetting> commands) { collectDeltaCommands(commands); }
    public int nextFreeInlineIndex(String postfix, int inlineIndex) { return nextInlineIndex(postfix, inlineIndex); }
    public ActionBucketList getPolicyMapGroup(String policyMapName) { return getPolicyEntries(policyMapName); }
    public static int compareVersionStringFull(String version, float number, int b, int c) { return compareFullSoftwareVersion(version, number, b, c); }
    // The track table (PartitionIndex, 002's IndexedEntryMap) and the SLA monitors (PartitionSizes, 002's EntryCollection).
    public PartitionIndex getPartitionIndex() { return getTrackTable(); }
    public PartitionIndex getTrackTable() { return haState; }
    public PartitionIndex getTrackEntries() { return getTrackTable(); }
    public PartitionSizes getPartitionSizes() { return getSlaMonitors(); }
    public PartitionIndex getVpnConfig2() { return getTrackTable(); }
    public PartitionSizes getQosConfig() { return getSlaMonitors(); }

    // Members the 001 main window and 002 callers read that stood nowhere (firewall002).
    /** The umbrella global settings section (built in initComponents as classMapSettings). */
    public UmbrellaGlobal getUmbrellaGlobal() { return classMapSettings; }
    /** The service-module settings built in initComponents (serviceModules). */
    public ServiceModuleSettings getServiceModuleSettings() { return serviceModules; }
    /** The app-agent heartbeat settings (002 AgentHeartbeatPage reads them so), built in initComponents. */
    public com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig getAppAgentHeartbeatConfig() { return agentSettings; }
    /** The route maps (route-map entries by name), built in initComponents. */
    public RouteMapManager getRouteMaps() { return jobTable; }
    /** Changes sent to the device but not yet saved to flash (updatePending); the main window clears it after a save. */
    public void setUnsavedChanges(boolean v) { updatePending = v; }
    public boolean hasUnsavedChanges() { return updatePending; }
    /** True for the mid-range models (midModelIdA..E). */
    public boolean isMidModel() { return configMode >= midModelIdA && configMode <= midModelIdE; }
    /** Set by the command senders (ui CommandExecutor, headless CliPreview), read by CommandDeliveryThread. */
    private boolean ignoreErrors = false;
    public void setIgnoreErrors(boolean v) { ignoreErrors = v; }
    public boolean isIgnoreErrors() { return ignoreErrors; }
    /** Failover standby state as the main window last set it. */
    private boolean standbyState = false;
    public void setStandbyState(boolean v) { standbyState = v; }
    /** The running-config text this model was read from; null until a config is read. */
    public String configSource = null;
    /**
     * What cli2 ConfigLoader.applyShowVersion records from "show version": the whole text, the
     * serial number, the version string and the licence's failover label (e.g. "Active/Active").
     * Null until it runs.
     */
    public String versionOutput = null;
    public String serialNumber = null;
    public String getSerialNumber() { return serialNumber; }
    /** The licence's interface limit is reached by the VLAN interfaces (no limit when the licence names none). */
    public boolean hasVlanLimit() {
        int max = getConfigRoot().getMaxInterfaces();
        return max > 0 && getVlanInterfaces().length >= max;
    }
    /** The licence's interface limit is reached by the named interfaces (no limit when the licence names none). */
    public boolean isInterfaceLimited() {
        int max = getConfigRoot().getMaxInterfaces();
        return max > 0 && countNamedInterfaces() >= max;
    }
    public String osVersion = null;
    private String deviceLabel = null;
    public String getDeviceLabel() { return deviceLabel; }
    public void setDeviceLabel(String label) { deviceLabel = label; }
    // Names 001 callers (FirewallConfig's) use for members that stand here under another name.
    public boolean supportsVpn() { return hasVpnCapability(); }
    public ServicePolicy getGlobalPolicy() { return getGlobalExtension(); }
    public ServicePolicy getGlobalServicePolicy() { return getGlobalExtension(); }
    public ServicePolicy getServicePolicy() { return getGlobalExtension(); }
    public ServicePolicy getServicePolicy(String intName) { return findExtensionByName(intName); }
    public PolicyMapTable getPolicyMaps() { return policyMapRoot; }
    public XlateRuleList getXlateRuleList() { return getNatTable(); }
    public TrustpointMap getTrustpointMap() { return getTrustPoint(); }
    public NamedObjectMap getTimeRanges() { return getTimeRangeSpec(); }
    /** The named interfaces: the pages list them by name (TCP options, HTTP redirect, OSPFv3 passive). */
    public FirewallInterface[] getFirewallInterfaces() { return getNamedInterfaces(); }
    /** Transparent firewall mode (callers test "routed = ASA family and not this"). */
    public boolean isInsideMode() { return isTransparentMode(); }
    /** The device-manager image version the device reports (DeviceInfoReader). */
    public String getOsVersion() { return session.getAsdmVersion(); }
    /** The manager's base version, major.minor: getOsVersion() cut at '(' as getVersionMajorMinor() cuts the device version. */
    public String getShortVersionName() {
        String asdmVersion = getOsVersion();
        return asdmVersion.substring(0, asdmVersion.indexOf('('));
    }
    /** Config-sync state the main window compares (isRefreshNeeded); nothing sets it yet. */
    private boolean syncEnabled = false;
    private boolean syncFlag = false;
    public boolean isSyncEnabled() { return syncEnabled; }
    public boolean getSyncFlag() { return syncFlag; }
    /** Hardware-bypass capabilities (rest/hardwarebypass); nothing in the model reports them yet. */
    private boolean hardwareBypassSupported = false;
    private boolean bypassPair34 = false;
    public boolean isHardwareBypassSupported() { return hardwareBypassSupported; }
    public boolean hasBypassPair34() { return bypassPair34; }
    /** Smart licensing on an SSP platform (rest/license); nothing sets it yet. */
    private boolean sspPlatform = false;
    /** Whether the device is a Firepower platform (002 ui/BannerConfigPanel, anyconnect/ProfilePluginLoader); nothing sets it yet. */
    private boolean firePower = false;
    public boolean isFirePower() { return firePower; }
    /** DHCP relay is enabled on some interface (ui/DhcpServerPanel: DHCP server and relay exclude each other). */
    public boolean anyRuleActive() {
        FirewallInterface[] interfaces = getInterfaces();
        for (int i = 0; i < interfaces.length; i++)
            if (interfaces[i].isDhcpRelayEnable())
                return true;
        return false;
    }
    public boolean isSspPlatform() { return sspPlatform; }
    /** A class entry by inspect protocol and id (REST class-map resources, RtspInspectPolicy): null when none. */
    public com.cisco.pdm.pdmdata.classmatch.ClassMap getClassMap(String protocol, String id) { return findClassEntry(protocol, id, false); }
    /** The trustpool section (trustpool screens, CA/CRL commands). */
    public TrustPoolConfig getTrustPoolConfig() { return trustPoolConfig; }
    /** The boot settings section (boot command, flash file lister, upgrade): dataSource. */
    public BootSettings getBootSettings() { return dataSource; }
    /** CommandExecutor and BatchMessenger ask it so: true when no blocked prefix starts the command. */
    public boolean isNotBlockedCommand(String command) { return isAllowedCommand(command); }

    // Members 001/002 callers of this round call that stood nowhere (model7, lead directive).
    /** The IPS virtual sensors allocated to this context and its default sensor ("show ips"; cli2/ConfigLoader fills it). */
    private IpPoolConfig ipsSensors;
    public IpPoolConfig getIpsSensors() { return ipsSensors; }
    /** The flow-offload section (flowOffloadConfig, "flow-offload enable"), as ui/OffloadEnginePanel reads it. */
    public FlowOffloadConfig getFlowOffloadConfig() { return flowOffloadConfig; }
    /** True when DNS lookup is enabled on at least one interface ("dns domain-lookup <if>"). */
    public boolean hasMatchingRule() { return !getExtraSettings().getDnsSettings().getLookupInterfaces().isEmpty(); }
    /**
     * Keeps trustpoint data read from the device ("show crypto ca certificates") out of the next
     * delta: the backup gets a copy of the trustpoint registry and both are marked unmodified, as
     * copyRouteSet() does for the trustpool. Nothing happens without a backup.
     */
    public void save() {
        if (this.backup != null) {
            this.backup.trustpointRegistry = (com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry) this.trustpointRegistry.clone();
            this.backup.trustpointRegistry.setOwner(this.backup);
            this.backup.trustpointRegistry.resetModified();
        }
        this.trustpointRegistry.resetModified();
    }
    /**
     * The same for the key pairs read from "show crypto key mypubkey" (the trustpoint map), as
     * copyExtras() does for the key-pair queue.
     */
    public void refreshViews() {
        if (this.backup != null) {
            this.backup.trustPoint = (TrustpointMap) this.trustPoint.clone();
            this.backup.trustPoint.setOwner(this.backup);
            this.backup.trustPoint.resetModified();
        }
        this.trustPoint.resetModified();
    }
    /** The live device takes the trustpoint registry / key-pair map of a wizard's working copy. */
    public void setTrustpointRegistry(com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry registry) {
        this.trustpointRegistry = registry;
        registry.setOwner(this);
    }
    public void setTrustpointMap(TrustpointMap map) {
        this.trustPoint = map;
        map.setOwner(this);
    }
    /**
     * Readies a working copy before its deltas are taken (phoneproxy/TlsProxyController.deploy): the
     * ISAKMP rules are pushed into the group map, the first step commitChanges and saveChanges take.
     */
    public void prepareForApply() {
        if (this.getCommandRegistry() != null
                && this.getCommandRegistry().getIsakmpSettings() != null) {
            this.getCommandRegistry().getIsakmpSettings().applyRulesToGroupMap();
        }
    }
    /** Encrypted flag of this session's device data; backup/BackupManager saves it before its tasks and restores it after. */
    private boolean encrypted = false;
    public boolean isEncrypted() { return encrypted; }
    public void setEncrypted(boolean encrypted) { this.encrypted = encrypted; }
    /** IKE version the VPN wizard is working in (true = IKEv2) while it is open; false otherwise. */
    private boolean pendingChange = false;
    public boolean getPendingChange() { return pendingChange; }
    public void setPendingChange(boolean pendingChange) { this.pendingChange = pendingChange; }
    /** Licence level the certificate-username screens test; nothing in the parsed licence sets it yet. */
    private int licenseLevel = 0;
    public int getLicenseLevel() { return licenseLevel; }
    /**
     * Platform facts 001 model classes test (core7's list); nothing in the parsed device data sets
     * them yet, so each stays false (ASA software, no high-end limits, per-context IPv6, no VXLAN).
     */
    private boolean ftd = false;
    private boolean highEndModel = false;
    private boolean onDemandDefault = false;
    private boolean ipv6PerInterface = false;
    private boolean vxlanSupported = false;
    private boolean vxlanPortSupported = false;
    public boolean isFtd() { return ftd; }
    public boolean isHighEndModel() { return highEndModel; }
    public boolean isOnDemandDefault() { return onDemandDefault; }
    public boolean isIpv6PerInterface() { return ipv6PerInterface; }
    /** IPv6 is on for some interface (the startup wizard's route list then shows IPv6 routes too). */
    public boolean isIpv6Enabled() {
        for (int i = 0; i < interfaceCount; i++)
            if (interfaces[i] != null && interfaces[i].isIpv6Enabled())
                return true;
        return false;
    }
    public boolean supportsVxlan() { return vxlanSupported; }
    public boolean supportsVxlanPort() { return vxlanPortSupported; }
    /**
     * Whether the file-management window offers mount points. Nothing in the device data decides
     * it; true keeps it in step with 001's configuration tree, which shows its Mount Points page in
     * the same single/system modes without a capability test.
     */
    private boolean mountPointSupport = true;
    public boolean hasMountPointSupport() { return mountPointSupport; }
    /**
     * Platform capabilities the 001 wizards and screens test (mgmt4's 05:14 list); nothing in the
     * parsed device data reports them, so each is false until something sets it: the optional
     * choices they guard stay hidden.
     */
    private boolean sharedInterfaces = false;
    private boolean limitedPlatform = false;
    private boolean autoUpdateRestricted = false;
    private boolean applianceServices = false;
    private boolean mergeSupported = false;
    private static boolean serialFailover = false;
    private boolean inlineCaptureInterface = false;
    private boolean patAddressChoice = false;
    private boolean otherVpnLimit = false;
    private boolean compactModel = false;
    private boolean largeModel = false;
    public boolean isSharedInterfaces() { return sharedInterfaces; }
    public boolean isLimitedPlatform() { return limitedPlatform; }
    public boolean isAutoUpdateRestricted() { return autoUpdateRestricted; }
    public boolean supportsApplianceServices() { return applianceServices; }
    public boolean supportsMerge() { return mergeSupported; }
    public static boolean supportsSerialFailover() { return serialFailover; }
    public boolean supportsInlineCaptureInterface() { return inlineCaptureInterface; }
    public boolean supportsPatAddressChoice() { return patAddressChoice; }
    public boolean supportsOtherVpnLimit() { return otherVpnLimit; }
    public boolean isCompactModel() { return compactModel; }
    public boolean isLargeModel() { return largeModel; }
    /**
     * SNMP and DNS capabilities 001's SnmpConfig/DnsSettings test; nothing in the parsed device data
     * reports them: the whole "nat" trap category and the dns server-group name-server are taken as
     * supported, so edits to them still produce their lines.
     */
    private boolean natTraps = true;
    private boolean natPacketDiscardTraps = false;
    private boolean nameServerSupported = true;
    public boolean supportsNatTraps() { return natTraps; }
    public boolean supportsNatPacketDiscardTraps() { return natPacketDiscardTraps; }
    public boolean isNameServerSupported() { return nameServerSupported; }
    /** The legacy inspect-map tables (built, cloned and delta'd with the other sections in initComponents). */
    private KeyedCollection<ConfigObject> sipMaps;
    private KeyedCollection<ConfigObject> h225Maps;
    private KeyedCollection<ConfigObject> snmpMaps;
    private KeyedCollection<ConfigObject> dcerpcMaps;
    private KeyedCollection<ConfigObject> avpMaps;
    private KeyedCollection<ConfigObject> ftpMaps;
    private com.cisco.pdm.pdmdata.httpmap.HttpMapList httpMaps;
    private com.cisco.pdm.pdmdata.gateway.MapContainer tcpMaps;
    private com.cisco.pdm.pdmdata.gateway.ManagedEntryMap gtpMaps;
    private com.cisco.pdm.pdmdata.gateway.ManagedEntryList mgcpMaps;
    public KeyedCollection<ConfigObject> getSipMaps() { return sipMaps; }
    public KeyedCollection<ConfigObject> getH225Maps() { return h225Maps; }
    public KeyedCollection<ConfigObject> getSnmpMaps() { return snmpMaps; }
    public KeyedCollection<ConfigObject> getDcerpcMaps() { return dcerpcMaps; }
    public KeyedCollection<ConfigObject> getAvpMaps() { return avpMaps; }
    public KeyedCollection<ConfigObject> getFtpMaps() { return ftpMaps; }
    public com.cisco.pdm.pdmdata.httpmap.HttpMapList getHttpMaps() { return httpMaps; }
    public com.cisco.pdm.pdmdata.gateway.MapContainer getTcpMaps() { return tcpMaps; }
    /** Takes an edited copy of the tcp-map table, as setSwitchPorts does: an equal value changes nothing. */
    public void setTcpMaps(com.cisco.pdm.pdmdata.gateway.MapContainer maps) {
        if (!bothEqual(maps, tcpMaps)) {
            maps.setOwner(this);
            tcpMaps = maps;
            setModified();
        }
    }
    public com.cisco.pdm.pdmdata.gateway.ManagedEntryMap getGtpMaps() { return gtpMaps; }
    public com.cisco.pdm.pdmdata.gateway.ManagedEntryList getMgcpMaps() { return mgcpMaps; }
    /**
     * Platform capabilities the 001 context, device-setup, file and failover screens test (ui1);
     * nothing in the parsed device data reports them, so each is false until something sets it:
     * the optional rows and buttons they guard stay hidden, the default ones shown.
     */
    private boolean rangeRemovalSupported = false;
    private boolean httpPortHidden = false;
    private boolean deviceIdSupported = false;
    private boolean flashDiskAlias = false;
    private boolean timeConfigRestricted = false;
    private boolean vlanMode = false;
    private boolean vlanCapable = false;
    private boolean localCaOverride = false;
    private boolean localCaDisallowed = false;
    private boolean largeModelStrict = false;
    public boolean isRangeRemovalSupported() { return rangeRemovalSupported; }
    public boolean isHttpPortHidden() { return httpPortHidden; }
    public boolean isDeviceIdSupported() { return deviceIdSupported; }
    public boolean supportsFlashDiskAlias() { return flashDiskAlias; }
    public boolean isTimeConfigRestricted() { return timeConfigRestricted; }
    public boolean isVlanMode() { return vlanMode; }
    public boolean isVlanCapable() { return vlanCapable; }
    public boolean hasLocalCaOverride() { return localCaOverride; }
    public boolean isLocalCaDisallowed() { return localCaDisallowed; }
    public boolean isLargeModelStrict() { return largeModelStrict; }
    /**
     * Capabilities the 001 remote-access, AAA and inspect-map screens test (misc3); nothing in the
     * parsed device data reports them. Those guarding a form of the device's own commands (always-on
     * VPN, certificate username mapping, the MGCP map name and queue form) are taken as supported;
     * the restrictions (locked global AAA settings, a tunnel protocol that must stay set, no dynamic
     * access policies) as absent.
     */
    private boolean alwaysOnSupported = true;
    private boolean certUsernameMapping = true;
    private boolean mapPanelSupported = true;
    private boolean globalSettingLocked = false;
    private boolean tunnelProtocolRequired = false;
    private boolean dapUnsupported = false;
    public boolean supportsAlwaysOn() { return alwaysOnSupported; }
    public boolean supportsCertUsernameMapping() { return certUsernameMapping; }
    public boolean isMapPanelSupported() { return mapPanelSupported; }
    public boolean isGlobalSettingLocked() { return globalSettingLocked; }
    public boolean requiresTunnelProtocol() { return tunnelProtocolRequired; }
    public boolean isDynamicAccessPolicyUnsupported() { return dapUnsupported; }
    /** IKEv1 remote access not offered (IP pool help text leaves out the IKEv1 profiles); as the flags above, nothing parsed reports it. */
    private boolean ikev1Unsupported = false;
    public boolean isIkev1Unsupported() { return ikev1Unsupported; }
    /** The "hide commands" switch the context screen keeps across a context change (ContextPanel). */
    private boolean hideCommands = false;
    public boolean isHideCommands() { return hideCommands; }
    public void setHideCommands(boolean hide) { hideCommands = hide; }
    /**
     * The mode line of the management interface ("interface Management0/0"), which ClusterPanel
     * sends "no shutdown" under; null when the device has none.
     */
    public String getManagementInterfaceName() {
        FirewallInterface mgmt = getManagementInterface();
        return mgmt == null ? null : "interface " + mgmt.getDisplayName();
    }
}
