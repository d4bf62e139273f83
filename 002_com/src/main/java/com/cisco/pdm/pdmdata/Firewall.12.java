package com.cisco.pdm.pdmdata;

import com.cisco.common.cli.CommandGenerator;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.command.CommandSet;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.filesystem.PrivilegeException;
import com.cisco.pdm.pdmdata.config.Descriptor;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.nat.AccessGroup;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.ScansafeConfig;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.nat.UserIdentityConfig;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;
import com.cisco.pdm.pdmdata.settings.IpClient;
import com.cisco.pdm.pdmdata.sync.ConfigSink;
import com.cisco.pdm.pdmdata.sync.ConfigSource;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomDataManager;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import com.cisco.pdm.ui.AlarmSettings;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.FailoverCloudRoute;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.PtpDomainSettings;
import com.cisco.pdm.ui.TrustPointSettings;
import com.cisco.security.CertificateStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Holder of all the data corresponding to the configuration of the firewall.
 */
public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {

    // ---------------------------------------------------------------------------
    // private fields

    private final Collection<Firewall.Listener> listeners2;

    public static final int TYPE_ID = 430;

    private Firewall backup = null;

    DeviceChecker session;

    private ServiceModuleSettings bridgeZones;

    public List<String> listNames() {
        List<String> x = new ArrayList<String>();
        // For each interface both lookup kinds, 1 and 2, are tried for both protocol values, so
        // one interface can add up to four names. The two global groups are added after all
        // interfaces. Names are not de-duplicated.
        PolicyContainer cdRegistry = getCdRegistry();

        FirewallInterface[] feSetK = getFeSetK();
        for(FirewallInterface i:feSetK){
            String nameIf = i.getNameIf();

            int [] protoTypes = new int[] { 1, 2 };
            for(int proto:protoTypes){
                AccessGroup accessGroup = (AccessGroup) cdRegistry.findObject(1, nameIf, proto);
                if(accessGroup!=null)
                    x.add( accessGroup.getAccessObject().getName());
                accessGroup = (AccessGroup) cdRegistry.findObject(2, nameIf, proto);
                if(accessGroup!=null)
                    x.add( accessGroup.getAccessObject().getName());
            }
        }

        GlobalAccessGroup obj = (GlobalAccessGroup) cdRegistry.getObject(1);
        if(obj!=null)
            x.add( obj.getAccessObject().getName());
        obj = (GlobalAccessGroup) cdRegistry.getObject(2);
        if(obj!=null)
            x.add( obj.getAccessObject().getName());

        return x;
    }

    @Override
    public CommandSet getDatabase() {
        return database;
    }

    public void setStore(CommandSet store) {
        this.database = store;
    }

    CommandSet database;

    @Override
    public String runCommands(final String[] commands) throws PrivilegeException, IOException {
        return database.execute( commands);
    }

    Object attachment = null;
    public void setAttachment(Object o){
        attachment = o;
    }
    public Object getAttachment(){
        return attachment;
    }



    /**
     * Current state of interfaces.
     */
    private FirewallInterface[] interfaces;
    /**
     * Number of interfaces.
     */
    public int interfaceCount;
    
    private Descriptor jobTable;
    private ZoneCollection listener;
    private ConfigSource abCache;
    private ConfigSink abUpdater;

    private LacpData hgManager;

    private RestApiSetup accessList2;

    private HardwareBypass ccSettings;

    private PowerSupply statusHolder;

    private ResourceDao hdManager;

    private YfCollection aclPool;

    private YfCollection ggSecondary;

    private RecordService dnsConfig;

    private AnyConnectCustomDataManager sessionGroup;
    private XlateBlockAllocation policyRoot;
    private FlowOffloadConfig memoryMonitor;
    private PtpDomainSettings vpnTable;

    private AlarmSettings interfaceMap;
    private FipsSettingsItem uiDispatcher;
    private IpClient vppDespatcher;
    private FailoverCloudRoute clusterState;
    private CloudRouteEntry hwSettings;
    private FxosAccessRule clusterState1;
    private UmbrellaGlobal logBuffer;
    private TrustPointSettings trustPoint;

    /** Http port. */
    public int httpPort = 443;

    /**
     * Whether the HTTP server is enabled.
     */
    public boolean compressionEnabled = false;

    /**
     * HTTP server idle timeout.
     */
    private int httpIdleTimeout = 20;
    
    /**
     * HTTP server session timeout.
     */
    private int httpSessionTimeout = 0;
    private int httpConnIdleTimeout = 0;

    private CertificateStore bbHelper = new CertificateStore();


    private IpsAllocationConfig hyrState;

    private UserIdentityConfig flowTable;
    private CtsSxpConfig machineState;
    private ScansafeConfig ncManager;

    /** Flag, indicating that this configuration is auto saved on the box. */
    private boolean autoSave = false;

    /**
     * -1 until a value is set through setMaxSessions.
     */
    private int macPrefixIndex = -1;


    // ---------------------------------------------------------------------------
    // public methods

    public IpsAllocationConfig getSessionInfo() {
        return hyrState;
    }

   

    public boolean isSameSignature() {
        // Requires backup to be set. True when the hardware key-value maps of this configuration
        // and the backup are equal.
        return backup.getHardwareConfig().getKeyValueMap().
            equals(getHardwareConfig()
                    .getKeyValueMap());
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
            if(interfaces[i] != null && interfaces[i].isDhcpClient())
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
            versionSuffix = Integer.parseInt(version.substring(version.indexOf(')') + 1));
            String majorSub = String.valueOf(number);
            if (majorSub.contains(".")) {
                String[] numberStringSplit = majorSub.split("\\.");
                majorFrom = Integer.parseInt(numberStringSplit[0]);
                subMajorFrom = Integer.parseInt(numberStringSplit[1]);
            } else {
                majorFrom = Integer.parseInt(majorSub);
            }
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

    public void collectHttpCommands(Vector<CliCommand> changes) {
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
            addLineDelta(changes, command);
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
            addLineDelta(changes, command);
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
            addLineDelta(changes, command);
        }
        if (backup.httpConnIdleTimeout != httpConnIdleTimeout) {
            String command = "http connection idle-timeout";
            // Unlike the two timeouts above, the "no" form here carries no value.
            if (httpConnIdleTimeout == 0) {
                command = "no " + command;
            } else {
                command += " " + httpConnIdleTimeout;
            }
            addLineDelta(changes, command);
        }
    }


    public Descriptor getDescriptor() {
        return jobTable;
    }

    public ZoneCollection getListener() {
        return listener;
    }

    public ConfigSource getConfigSource() {
        return abCache;
    }

    public ConfigSink getConfigSink() {
        return abUpdater;
    }

    public void setDescriptor(Descriptor jobTable) {
        this.jobTable = jobTable;

    }

    public void setListener(ZoneCollection aclMap) {
        this.listener = aclMap;

    }

    public void setConfigSink(ConfigSink abUpdater) {
        this.abUpdater = abUpdater;
    }

    public UserIdentityConfig getFlowTable() {
        return flowTable;
    }

    public CtsSxpConfig getMachineState() {
        return machineState;
    }

    public ScansafeConfig getTraceSink() {
        return ncManager;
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

    public void loadCertFiles(Vector<String> certFiles) {
        InputStream inTrustStore = null;
        // One try covers the whole loop, so a file that fails stops the rest from loading. The
        // store is still refreshed with whatever certificates were added.
        try {
            for (String str : certFiles) {
                String comCertPem = AppPaths.getBaseDir() + "/data/" + str;
                inTrustStore = new FileInputStream(
                        new File(comCertPem));
                bbHelper.addCertificates(inTrustStore);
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
        bbHelper.refresh();
    }

    public LacpData getRouteTable2() {
        return hgManager;
    }

    public RestApiSetup getAccessList() {
        return accessList2;
    }

    public HardwareBypass getCertStore() {
        return ccSettings;
    }

    public PowerSupply getStatusHolder() {
        return statusHolder;
    }

    public ResourceDao getHookRegistry() {
        return hdManager;
    }

    public void registerHook(MacAddressPool aaa) {
        hdManager.save(aaa);
    }

    public YfCollection getAclPool() {
        return aclPool;
    }

    public YfCollection getNatPool() {
        return ggSecondary;
    }

    public RecordService getDnsConfig() {
        return dnsConfig;
    }

    public void addDnsConfig(IpLocalPool dnsConfig) {
        this.dnsConfig.create(dnsConfig);
    }

    public FlowOffloadConfig getMemoryMonitor() {
        return memoryMonitor;
    }

    public AlarmSettings getInterfaceMap() {
        return interfaceMap;
    }

    public PtpDomainSettings getVpnTable() {
        return vpnTable;
    }

    public IpClient getUiDispatcher() {
        return vppDespatcher;
    }

    public FxosAccessRule getClusterState() {
        return clusterState1;
    }

    public FipsSettingsItem getHwModule() {
        return uiDispatcher;
    }

    public FailoverCloudRoute getLicenseHolder() {
        return clusterState;
    }

    public CloudRouteEntry getChassis() {
        return hwSettings;
    }

    public UmbrellaGlobal getLogBuffer() {
        return logBuffer;
    }

    public TrustPointSettings getTrustPoint() {
        return trustPoint;
    }

    /** A listener shall be notified about any changes in the firewall. */
    public static interface Listener {
        void onChange(Firewall fw);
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

    public void setSessionGroup(AnyConnectCustomDataManager sessionGroup) {
        this.sessionGroup = sessionGroup;
    }

    public AnyConnectCustomDataManager getSessionGroup() {
        return this.sessionGroup;
    }

    public XlateBlockAllocation getPolicyRoot() {
        return policyRoot;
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

    public int getMaxSessions() {
        return macPrefixIndex;
    }

    public void setMaxSessions(int maxSessions) {
        // As with autoSave, only a real change marks the configuration modified.
        if(this.macPrefixIndex!=maxSessions){
            this.macPrefixIndex = maxSessions;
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
        if ((AsdmMainWindow.getMainWindow().getModel().getConnection() != null)
                && (AsdmMainWindow.getMainWindow().getModel().getConnection().getTarget() != null)) {
            return AsdmMainWindow.getMainWindow().isActiveContextDevice();
        } else if (session.getAdminContext() != null) {
            return true;
        } else{
            return false;
        }
    }

    public ServiceModuleSettings getSslCache() {
        return bridgeZones;
    }
   
}
