package com.cisco.pdm.pdmdata;
import com.cisco.common.framework.CommandGenerator;
import com.cisco.common.framework.ReferenceEntry;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.interfaceref.BannerSettings;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceRefCache;
import com.cisco.pdm.pdmdata.vpn.VpnSystemOptions;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.certificate.CaCertificateConfig;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.StringSetAttribute;
import com.cisco.pdm.pdmdata.nat.NatRules;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.PolicyContext;
import com.cisco.pdm.pdmdata.policy.ClassMapRegistry;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyMapManager;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.pdmdata.inspect.InspectMapCollection;
import com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule;
import com.cisco.pdm.pdmdata.settings.WccpInterface;
import com.cisco.pdm.pdmdata.settings.WccpServiceGroup;
import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.ospf.OspfConfig;
import com.cisco.pdm.pdmdata.bfd.BfdConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.DeviceChecker;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {
	public static final int MODE_X;

	public static final int MODE_MIN;

	public static final int MODE_V;

	public static final int MODE_R;

	public static final int MODE_L;

	public static final int MODE_N;

	public static final int MODE_RANGE_END;

	public static final int MODE_GAT;

	public static final int MODE_HB;

	public static final int asaSm1ModelId;

	public static final int n7kSupervisorModelId;

	public static final int asaModelIdC;

	public static final int asaModelIdD;

	public static final int asaModelIdE;

	public static final int asa5580ModelId;

	public static final int asa5580ModelIdB;

	public static final int asa5580ModelIdC;

	public static final int fwmModelId;

	public static final int isaModelId;

	public static final int isaModelIdB;

	public static final int isaRaModelId;

	public static final int isaRaModelIdB;

	public static final int sadModelId;

	public static final int sadModelIdB;

	private static final int[] ids;

	private static final int[] SUPPORTED_TYPES;

	private static final int[] SPEED_LIMITS;

	private static final int[] LINE_TYPES;

	public static final int[] SM_MODEL_TYPES;

	public static final String[] SM_MODEL_NAMES;

	public static final String[] FPR4K_MODEL_NAMES;

	public static final int[] FPR4K_MODEL_TYPES;

	public static final int[] FPR2100_MODEL_TYPES;

	public static final String[] FPR2100_MODEL_NAMES;

	public static final String[] FPR1000_MODEL_NAMES;

	public static final int[] EXCLUDED_MODES;

	public static final String[] FPR1010_MODEL_NAMES;

	public static final int[] FPR1010_MODEL_TYPES;

	private static int cachedFamily;

	private static String cachedVersion;

	DeviceChecker session;

	private int platformType = 0;

	private int configMode;

	private String hardwareModel = "";

	private String hostLabel = "";

	private FirewallInterface[] interfaces;

	private FirewallInterface[] auxContexts;

	public int interfaceCount;

	private OspfConfig channelSet;

	private RipConfig ecmpConfig;

	private RouterIsis accessControl;

	private BfdConfig memberSet;

	private EigrpManager networkObjects;

	private ModelContainer<WccpServiceGroup> bookmarkList;

	private ModelContainer<WccpInterface> mailConfigs;

	private InterfaceExtension accessList;

	private BannerSettings bannerSettings;

	private CaCertificateConfig jobTable;

	private InterfaceRefCache interfaceRefCache;

	private AceTypes backupState;

	private PolicyContainer cdManager;

	private NatRules natRules;

	private int denyFlowMax;

	private int alertInterval = 300;

	private boolean knownPlatform;

	private ContextUrls counterSet;

	private AaaRulesOptions agManager;

	private WebVpnConfig hardwareConfig;

	private TrustPoolConfig trustPoolConfig;

	private TrustpointRegistry objectCache;

	private ClassMapRegistry classMapRoot;

	private PolicyMapManager policyMapManager;

	private ModelContainer<MimeFilenameLengthRule> classMapEntries;

	private ModelContainer<InspectMapCollection> inspectMaps;

	private DeviceCapabilities settings;

	private HardwareInfo memoryInfo;

	private VpnSystemOptions commandRegistry;

	private GatewayConfig gatewayConfig;

	/**
	 * The configuration is flagged as changed before the prompt is shown. The result is always
	 * true.
	 */
	public static boolean promptUnappliedChanges() {
		AsdmMainWindow.getInstance().configChanged = true;
		AsdmMainWindow.getInstance()
				.promptRefresh("There are changes to the configuration that have not been applied to the device.Would you like to refresh to the device ?");
		return true;
	}

	public boolean supportsHighMemoryBuild() {
		return getInstance().compareVersionFloat(9.8F, 0, 0) >= 0 && isLegacyPlatform();
	}

	public Hashtable<String, Hashtable<String, String>> getDeviceTable() {
		return session.getFileSystemTable();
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
					String msmodelName = ProductInfo.getModuleType(model);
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
		return getCommandBuilder().supportsVpn();
	}

	public boolean isVpnEnabled() {
		return (FeatureFlags2.isEnabled() && hasVpnCapability());
	}

	public boolean hasCryptoEngine() {
		return getCommandBuilder().hasCryptoEngine();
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
		return (ProductInfo.getLaunchMode() == 2);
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
				versionString = ProductInfo.toText(Log.getVersionOutput());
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
						cachedFamily = DeviceChecker.getPlatformType();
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
		return this.memoryInfo.getMemoryText() + " MB";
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
		return (int) this.memoryInfo.getMemoryAmount();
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
	public int generateCommands(Vector<CliCommand> cmd) {
		if (this.backup == null)
			throw new IllegalArgumentException();
		int count = cmd.size();
		// The effective values are compared, so an unset limit counts as its memory-tier default
		// on both sides.
		addValueDeltaSimple(cmd, String.valueOf(this.backup.getDenyFlowMax()), String.valueOf(getDenyFlowMax()),
				"access-list deny-flow-max {0}");

		addValueDeltaSimple(cmd, String.valueOf(this.backup.getAlertInterval()), String.valueOf(getAlertInterval()),
				"access-list alert-interval {0}");

		return cmd.size() - count;
	}

	/**
	 * Only the AAA options are compared, and only when they have been marked modified.
	 */
	public void generateDelta2(Vector<CliCommand> cmd) {
		if (this.backup == null) {
			throw new IllegalArgumentException();
		}
		if (this.agManager.isModified()) {
			this.agManager.generateDelta(this.backup.agManager, cmd);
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
			if (iface.hasChanged())
				return true;
		}
		return false;
	}

	public boolean hasContextInList() {
		StringSetAttribute interfaceLabels;
		interfaceLabels = this.getAttributes().getInterfaceConfig().getInterfaceNames();
		FirewallInterface iface;
		for (int i = 0; i < this.interfaceCount; i++) {
			iface = this.interfaces[i];
			if (interfaceLabels.contains(iface.getNameIf()))
				return true;
		}
		return false;
	}

	/**
	 * This is the copy that generateCommands and generateDelta2 compare against.
	 */
	private Firewall backup = null;

	private boolean backupFlag = false;

	public VpnSystemOptions getCommandRegistry() {
		return commandRegistry;
	}

	public GatewayConfig getDeviceInfoCache() {
		return gatewayConfig;
	}

	public AaaRulesOptions getDeltaTracker() {
		return this.agManager;
	}

	@Override
	public boolean isBackup() {
		return backupFlag;
	}

	@Override
	public Firewall getFirewall() {
		return this;
	}

	public Firewall getStandbyPeer() {
		return backup;
	}

	/**
	 * Every generator in the array is called without a null check, so all of them must be set.
	 * Only cdManager and its contexts are checked for null.
	 */
	@Override
	public void findReferences(int loaderState, String cfg, Vector<ReferenceEntry> cmds) {
		CommandGenerator[] c = { commandRegistry, getAttributes(), referenceBlock, channelSet, networkObjects, ecmpConfig,
				accessControl, policyMapManager, classMapRoot, backupState, natRules, objectCache, hardwareConfig, inspectMaps,
				classMapEntries, bookmarkList, mailConfigs, trustPoolConfig, jobTable, accessList, bannerSettings, interfaceRefCache,
				memberSet,
				AsdmMainWindow.getFirePowerDevice().getAttributes().getCommandGenerator() };

		for (int i = 0; i < c.length; i++) {
			c[i].findReferences(loaderState, cfg, cmds);
		}
		if (this.cdManager != null && this.cdManager.getContexts() != null) {
			PolicyContext[] contexts = this.cdManager.getContexts();
			for (int j = 0; j < contexts.length; j++) {
				contexts[j].findReferences(loaderState, cfg, cmds);
			}
		}
		for (int i = 0; i < this.auxContexts.length; i++)
			this.auxContexts[i].findReferences(loaderState, cfg, cmds);
	}
}
