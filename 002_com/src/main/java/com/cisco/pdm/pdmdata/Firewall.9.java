package com.cisco.pdm.pdmdata;

import com.cisco.common.config.CommandGenerator;
import com.cisco.pdm.filesystem.FeatureFlags;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.access.BannerConfig;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.attributes.AttributeEntry;
import com.cisco.pdm.pdmdata.db.DbManager;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.objects.AddressBook;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.nat.NatTable;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.vpn.webvpn.portal.RmonSettings;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.PtpDomainSettings;
import com.cisco.pdm.ui.AlarmSettings;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import org.jdom.Document;

/**
 * Root of the configuration model. Changes become CLI commands by comparing each part against the
 * second Firewall held in backup.
 */
public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {
    private com.cisco.pdm.pdmdata.objects.InterfaceSet interfaceSet;
    private AddressBook addressBook;
    private BviInterfaceCollection routingTable;
    private InterfaceCollection aclManager;
    private ServiceManager bindingManager;
    private IndexedEntryMap haState;
    private EntryCollection failoverConfig;
    public FailoverMacPairManager interfaceList;
    public StaticRouteList connectionTable;
    private DbManager dbManager;
    private com.cisco.pdm.pdmdata.ospf.OspfConfig channelSet;
    private com.cisco.pdm.pdmdata.rip.RipConfig ecmpConfig;
    private RouterIsis accessControl;
    private com.cisco.pdm.pdmdata.bfd.BfdConfig memberSet;
    private AlarmManager accessNodes;
    private com.cisco.pdm.pdmdata.routing.EigrpManager networkObjects;
    private ZonelabsIntegrity inspectionEngine;
    private BannerConfig bannerSettings;
    private com.cisco.pdm.pdmdata.jobs.JobTable jobTable;
    private ZoneCollection listener;
    private com.cisco.pdm.pdmdata.access.AccessCache accessCache;
    private com.cisco.pdm.pdmdata.access.AccessUpdater accessUpdater;
    private AceTypes backupState;
    private AceTypes neighborSettings;
    private com.cisco.pdm.pdmdata.nat.NatConfig contextDb;
    private com.cisco.pdm.pdmdata.nat.NatConfig secondaryNatConfig;
    private com.cisco.pdm.pdmdata.nat.PolicyContainer policyContainer;
    private NatTable primaryNatTable;
    private NatTable secondaryNatTable;
    private com.cisco.pdm.pdmdata.nat.ObjectManager hostRules;
    private com.cisco.pdm.pdmdata.settings.DhcpModule dhcpModule;
    private com.cisco.pdm.pdmdata.nat.SxpConnectionMap gatewayDefs;
    private com.cisco.pdm.pdmdata.nat.NatRuleSet banners;
    private com.cisco.pdm.pdmdata.nat.AclOptimizationConfig aclOptimization;
    private boolean objectGroupSearchAccessControl;
    private boolean objectGroupSearchThreshold;
    private boolean forwardReferenceEnabled = false;
    private SystemOptions systemOptions;
    private RestApiSetup accessList2;
    private HardwareBypass hardwareBypass;
    private PowerSupply statusHolder;
    private ResourceDao resourceDao;
    private PoolCollection aclPool;
    private PoolCollection secondaryPool;
    private RecordService contextSet;
    private ClusterReplicationDelayStore dynamicRoutes;
    private com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomDataManager certificateSettings;
    private XlateBlockAllocation policyRoot;
    private FlowOffloadConfig memoryMonitor;
    private PtpDomainSettings keySettings;
    private BackupPackageConfig licenseSettings;
    private AlarmSettings alarmSettings;
    private ConfigRepository context;
    private com.cisco.pdm.ui.ObjectKeyLocator objectKeyLocator;
    private com.cisco.pdm.ui.ClientGroup mapSettings;
    private TypedKeyMap<SourceGroup> sourceGroups;
    private com.cisco.pdm.pdmdata.settings.LoginHistory loginHistory;
    private FipsSettingsItem hwModule;
    private com.cisco.pdm.pdmdata.settings.IpClient broadcastSettings;
    private com.cisco.pdm.ui.FailoverCloudRoute licenseHolder;
    private CloudRouteEntry hwSettings;
    private com.cisco.pdm.pdmdata.settings.FxosAccessRule clusterState;
    private com.cisco.pdm.pdmdata.policy.UmbrellaGlobal classMapSettings;
    private com.cisco.pdm.ui.TrustPointSettings trustPoint;
    /**
     * -1 until set. The delta writes hostKeyIndex as the telnet timeout and keyIndex as the ssh
     * timeout.
     */
    public int hostKeyIndex = -1;
    public int keyIndex = -1;
    public String keyExchangeName = com.cisco.pdm.pdmdata.settings.ManagementAccessSettings.SSH_VERSION_CHOICES[0];
    /**
     * With the defaults, dhGroup 14 and hashAlgorithm 256 both map to group14 forms in the delta.
     * A value of 0 or less selects the removal line.
     */
    private int dhGroup = 14;
    private int hashAlgorithm = 256;
    private String hostKeyAlgorithm = com.cisco.pdm.pdmdata.settings.ManagementAccessSettings.HOSTKEY_ALGORITHMS[0];
    private TimeRangeSpec timeRangeSpec;
    private DeviceContext auditTrail;
    private boolean forwardingEnabled = false;
    private boolean accessListOptimization = false;
    private boolean scpEnabled = false;
    private boolean publicKeyAuthEnabled = false;
    private PgCollection contextHolder = new PgCollection(this);
    private ThreatDetection threatDetection;
    private Ipv6InterfaceConfig ipv6InterfaceConfig;
    private com.cisco.pdm.pdmdata.webvpn.WebVpnConfig hardwareConfig;
    private com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig trustPoolConfig;
    private TrustpointRegistry objectCache;
    private com.cisco.pdm.pdmdata.vpn.webvpn.portal.CommandPool commandPool;
    private RmonSettings rmonSettings;
    private com.cisco.pdm.pdmdata.vpn.webvpn.portal.TimeIndex timeIndex;
    private com.cisco.pdm.pdmdata.nat.IpsecSettings lazySet;
    private com.cisco.pdm.pdmdata.nat.UserIdentityConfig flowTable;
    private CtsSxpConfig machineState;
    private com.cisco.pdm.pdmdata.nat.ScansafeConfig scansafeConfig;
    private LicenseConfig licenseConfig;
    private ServiceChain mazeSet;
    private com.cisco.pdm.pdmdata.application.AppSettings appSettings;
    /**
     * -1 means no prefix index. It is reset to -1 when mac-address auto is turned off.
     */
    private int macPrefixIndex = -1;
    private com.cisco.pdm.pdmdata.nat.ServiceModuleSettings bridgeZones;
    private ModelContainer<PasswordHasher> exportRegistry;
    private BootSettings dataSource = null;
    /**
     * Read only in deferred mode, where duplicates are removed in place before the rest joins the
     * body.
     */
    public Vector<CliCommand> pendingCommands = new Vector<>();
    private com.cisco.pdm.pdmdata.vpn.VpnSystemOptions commandRegistry;

    /**
     * While this is null, collectDeltaCommands emits nothing.
     */
    private Firewall backup = null;

    /**
     * Appends the commands that turn the backup copy of the configuration into the current one.
     */
    public void collectDeltaCommands(Vector<CliCommand> commands) {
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
            addFlagDeltaSimple(commands, this.backup.forwardingEnabled, this.forwardingEnabled, "nat-control");
            String optimizeCommand = "access-list optimization enable";
            // Only the off state gets the noconfirm suffix, so only the line that turns
            // optimization off carries it.
            if (!this.accessListOptimization) {
                optimizeCommand = optimizeCommand + " noconfirm";
            }

            addFlagDeltaSimple(commands, this.backup.accessListOptimization, this.accessListOptimization, optimizeCommand);
            addFlagDeltaSimple(commands, this.backup.scpEnabled, this.scpEnabled, "xlate-bypass");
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

            this.generateAsrGroupRemovals(commands);
            if (this.jobTable.isModified()) {
                this.jobTable.generateDelta(this.backup.getDescriptor(), undoStack, commands);
            }

            if (this.listener.isModified()) {
                this.listener.generateDelta(this.backup.getListener(), commands);
            }

            this.generateInterfaceDeltas(commands);
            if (this.getCeBlock().isModified()) {
                this.getCeBlock().generateDelta(this.backup.getCeBlock(), commands);
            }

            // The jumbo-frame parser applies to this one flag line only. The default is restored
            // right after it so that later lines are not parsed with it.
            this.setResponseParser(LineFilter.JUMBO_FRAME);
            this.addFlagDeltaSimple(commands, this.backup.active, this.active, "jumbo-frame reservation");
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

            if (this.memoryMonitor.isModified()) {
                this.memoryMonitor.generateDelta(this.backup.memoryMonitor, commands);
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

            if (this.commandPool.isModified()) {
                // No backup is passed to these three, so their delta is built without a previous
                // state.
                this.commandPool.generateDelta(null, commands);
            }

            if (this.rmonSettings.isModified()) {
                this.rmonSettings.generateDelta(null, commands);
            }

            if (this.timeIndex.isModified()) {
                this.timeIndex.generateDelta(null, commands);
            }

            if (this.contextHolder.isModified()) {
                this.contextHolder.generateDelta(this.backup.contextHolder, undoStack, commands);
            }

            if (this.dbManager.isModified()) {
                this.dbManager.generateDelta(this.backup.getDbManager(), undoStack, commands);
            }

            if (this.bannerSettings.isModified()) {
                this.bannerSettings.generateDelta(this.backup.bannerSettings, undoStack, bodyCommands);
            }

            if (this.accessUpdater.isModified()) {
                this.accessUpdater.generateDelta(this.backup.getAccessUpdater(), commands);
            }

            if (this.ecmpConfig.isModified()) {
                this.ecmpConfig.generateDelta(this.backup.getEventCatalog(), undoStack, commands);
            }

            if (this.accessControl.isModified()) {
                this.accessControl.generateDelta(this.backup.getInterfaceManager(), undoStack, commands);
            }

            if (this.memberSet.isModified()) {
                this.memberSet.generateDelta(this.backup.getMemoryMonitor(), undoStack, commands);
            }

            this.addFlagDeltaSimple(commands, this.backup.publicKeyAuthEnabled, this.publicKeyAuthEnabled, "route-inject");
            if (this.getNotifier().isModified()) {
                this.getNotifier().generateDelta(this.backup.getNotifier(), undoStack, commands);
            }

            if (this.inspectionEngine.isModified()) {
                this.inspectionEngine.generateDelta(this.backup.getInspectionEngine(), undoStack, commands);
            }

            if (this.aclOptimization.isModified()) {
                this.aclOptimization.generateDelta(this.backup.getAclOptimization(), undoStack, bodyCommands);
            }

            if (this.backupState.isModified()) {
                this.backupState.sdi(this.backup.getPrimaryTable(), undoStack);
                this.backupState.ldi(this.backup.getPrimaryTable(), bodyCommands);
            }

            if (this.neighborSettings.isModified()) {
                this.neighborSettings.sdi(this.backup.getSecondaryTable(), undoStack);
                this.neighborSettings.ldi(this.backup.getSecondaryTable(), bodyCommands);
            }

            if (this.lazySet.isModified()) {
                this.lazySet.generateDelta(this.backup.lazySet, commands);
            }

            // In deferred mode the queued commands are deduplicated in place and then join the
            // body. Outside deferred mode pendingCommands is not read here.
            if (Log.isDeferredMode()) {
                CliCommand.removeDuplicates(this.pendingCommands);
                bodyCommands.addAll(this.pendingCommands);
            }

            if (this.sourceGroups.isModified()) {
                this.sourceGroups.generateDelta(this.backup.sourceGroups, bodyCommands);
            }

            if (this.contextDb.isModified()) {
                // Deferred mode replays the recorded changes instead of comparing against the
                // backup.
                if (Log.isDeferredMode()) {
                    this.contextDb.appendChanges(undoStack, bodyCommands);
                } else {
                    this.contextDb.generateDelta(this.backup.getContextDb(), undoStack, bodyCommands);
                }
            }

            if (this.secondaryNatConfig.isModified()) {
                // Deletions are suppressed for this one call only and switched back on right
                // after.
                this.secondaryNatConfig.setSuppressDeletes(true);
                this.secondaryNatConfig.generateDeltaFor(this.backup.getSecondaryNatConfig(), undoStack, bodyCommands, true);
                this.secondaryNatConfig.setSuppressDeletes(false);
            }

            if (this.hostRules.isModified()) {
                this.hostRules.generateDelta(this.backup.getObjectTable(), undoStack, bodyCommands);
            }

            if (this.dhcpModule.isModified()) {
                this.dhcpModule.generateDelta(this.backup.getDhcpModule(), undoStack, bodyCommands);
            }

            if (this.dynamicRoutes.isModified()) {
                this.dynamicRoutes.generateDelta(this.backup.dynamicRoutes, bodyCommands);
            }

            this.addFlagDeltaSimple(commands, this.backup.isStrictHostKeyCheck(), this.isStrictHostKeyCheck(), "cluster replication delay http");
            this.addFlagDeltaSimple(commands, this.backup.objectGroupSearchAccessControl, this.objectGroupSearchAccessControl, "object-group-search access-control");
            this.addFlagDeltaSimple(commands, this.backup.objectGroupSearchThreshold, this.objectGroupSearchThreshold, "object-group-search threshold");
            this.addFlagDeltaSimple(commands, this.backup.forwardReferenceEnabled, this.forwardReferenceEnabled,
                    "forward-reference enable");
            // number of commands added by the last modified NAT table
            int changeCount = 0;
            int pass;
            if (this.primaryNatTable.isModified()) {
                // pass is the combined size of both lists before the call, so the difference is
                // what this table added. With 2 undo and 5 body entries pass is 7; if the call
                // leaves 3 and 8, the count is 4.
                pass = undoStack.size() + bodyCommands.size();
                this.primaryNatTable.generateDelta(this.backup.getZoneOne(), undoStack, bodyCommands);
                changeCount = undoStack.size() + bodyCommands.size() - pass;
            }

            if (this.secondaryNatTable.isModified()) {
                // Secondary mode is on only around this call and is switched off right after it.
                this.secondaryNatTable.setSecondaryMode(true);
                pass = undoStack.size() + bodyCommands.size();
                this.secondaryNatTable.generateDelta(this.backup.getZoneTwo(), undoStack, bodyCommands);
                // This overwrites the primary table's count. When both tables are modified, only
                // the secondary's additions decide the later clear xlate and commit wrapping.
                changeCount = undoStack.size() + bodyCommands.size() - pass;
                this.secondaryNatTable.setSecondaryMode(false);
            }

            if (this.gatewayDefs.isModified()) {
                this.gatewayDefs.generateDelta(this.backup.getSxpConnections(), undoStack, bodyCommands);
            }

            this.generateCommands(commands);
            this.generateDelta2(commands);
            // This clear xlate lands in bodyCommands before the reversal, so it goes through
            // generateCommandReverse with the other phase-one commands.
            if (changeCount > 0
                    && FeatureFlags.isEnabled("issue_clear_xlate")
                    && this.getZoneOne().hasXlateChanges()) {
                bodyCommands.addElement(new CliCommand("clear xlate", LineFilter.NONE, null));
            }

            // Clearing the flag here means the second clear xlate check only sees xlate changes
            // raised by the steps between this line and that one.
            this.getZoneOne().setXlateChanges(false);
            this.collectHttpCommands(commands);
            if (this.backup.hostKeyIndex != this.hostKeyIndex) {
                this.addValueDeltaSimple(commands, String.valueOf(this.backup.hostKeyIndex),
                        String.valueOf(this.hostKeyIndex), "telnet timeout {0}");
            }

            if (this.backup.keyIndex != this.keyIndex) {
                this.addValueDeltaSimple(commands, String.valueOf(this.backup.keyIndex), String.valueOf(this.keyIndex),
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

                this.addLineDelta(commands, sshVersionLine);
            }

            if (this.backup.dhGroup != this.dhGroup) {
                // Any positive number is written as is, so 14 gives "ssh dh-group group14". Zero
                // or less emits the removal line.
                if (this.dhGroup > 0) {
                    this.addLineDelta(commands, "ssh dh-group group" + this.dhGroup);
                } else {
                    this.addLineDelta(commands, "no ssh dh-group");
                }
            }

            if (this.backup.hashAlgorithm != this.hashAlgorithm) {
                if (this.hashAlgorithm > 0) {
                    // Only 256, 19 and 31 get named groups. Any other positive value becomes a
                    // sha1 group, so 14 gives "ssh key-exchange group dh-group14-sha1". Zero or
                    // less removes the setting.
                    if (this.hashAlgorithm == 256) {
                        this.addLineDelta(commands, "ssh key-exchange group dh-group14-sha256");
                    } else if (this.hashAlgorithm == 19) {
                        this.addLineDelta(commands, "ssh key-exchange group ecdh-sha2-nistp256");
                    } else if (this.hashAlgorithm == 31) {
                        this.addLineDelta(commands, "ssh key-exchange group curve25519-sha256");
                    } else {
                        this.addLineDelta(commands,
                                "ssh key-exchange group dh-group" + this.hashAlgorithm + "-sha1");
                    }
                } else {
                    this.addLineDelta(commands, "no ssh key-exchange");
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

                this.addLineDelta(commands, hostKeyLine);
            }

            if (this.hardwareConfig.isModified()) {
                this.hardwareConfig.generateDelta(this.backup.hardwareConfig, undoStack, bodyCommands);
            }

            if (this.licenseConfig.isModified()) {
                this.licenseConfig.generateDelta(this.backup.licenseConfig, undoStack, bodyCommands);
            }

            if (this.certificateSettings.isModified()) {
                this.certificateSettings.generateDelta(this.backup.getSessionGroup(), undoStack, bodyCommands);
            }

            if (this.getAttributes().isModified()) {
                this.getAttributes().generateDelta(this.backup.getAttributes(), undoStack, bodyCommands);
            }

            if (this.hardwareConfig.getModifiedTracker().isModified()) {
                this.hardwareConfig.getModifiedTracker().generateDelta(
                        this.backup.getHardwareConfig().getModifiedTracker(), bodyCommands);
            }

            if (this.timeRangeSpec.isModified()) {
                this.timeRangeSpec.generateDelta(this.backup.timeRangeSpec, bodyCommands);
            }

            if (this.getCommandSet().isModified()) {
                this.getCommandSet().generateDelta(this.backup.getCommandSet(), bodyCommands);
            }

            if (this.getAdSettings().isModified()) {
                this.getAdSettings().generateDelta(this.backup.getAdSettings(), bodyCommands);
            }

            if (this.getPathSet().isModified()) {
                this.getPathSet().generateDelta(this.backup.getPathSet(), bodyCommands);
            }

            if (this.interfaceList.isModified()) {
                this.interfaceList.generateDelta(this.backup.interfaceList, bodyCommands);
            }

            // From here the variable holds the mac-address base text, not an ssh prefix.
            sshPrefix = "mac-address auto";
            if (this.backup.isAutoSave() != this.isAutoSave()) {
                // The prefix is appended whenever getMaxSessions() is not -1, and that includes
                // the "no" form. With 5 the line reads "mac-address auto prefix 5".
                String macLine = (this.isAutoSave() ? "" : "no ") + sshPrefix;
                if (this.getMaxSessions() != -1) {
                    macLine = macLine + " prefix " + this.getMaxSessions();
                }

                this.setResponseParser(LineFilter.MAC_ADDRESS_AUTO);
                this.addLine(commands, macLine);
                if (!this.isAutoSave()) {
                    // Turning the feature off resets the stored index to -1, so a later re-enable
                    // compares against -1.
                    this.macPrefixIndex = -1;
                }
            } else if (this.isAutoSave() && this.backup.macPrefixIndex != this.macPrefixIndex) {
                if (this.getMaxSessions() != -1) {
                    sshPrefix = sshPrefix + " prefix " + this.getMaxSessions();
                }

                this.setResponseParser(LineFilter.MAC_ADDRESS_AUTO);
                this.addLine(commands, sshPrefix);
            }

            if (this.connectionTable.isModified()) {
                this.connectionTable.generateDelta(this.backup.connectionTable, bodyCommands);
            }

            if (this.context.isModified()) {
                this.context.generateDelta(this.backup.context, bodyCommands);
            }

            if (this.objectKeyLocator.isModified()) {
                this.objectKeyLocator.generateDelta(this.backup.objectKeyLocator, bodyCommands);
            }

            if (this.mapSettings.isModified()) {
                this.mapSettings.generateDelta(this.backup.mapSettings, bodyCommands);
            }

            if (this.exportRegistry.isModified()) {
                this.exportRegistry.generateDelta(this.backup.getExportRegistry(), undoStack, bodyCommands);
            }

            // ecmpConfig is visited twice. Its delta goes to commands above, and this merge adds
            // to the body.
            if (this.ecmpConfig.isModified()) {
                this.ecmpConfig.mergeFrom(this.backup.getEventCatalog(), bodyCommands);
            }

            Iterator iterator = this.networkObjects.iterator();

            com.cisco.pdm.pdmdata.routing.EigrpProcess network;
            while(iterator.hasNext()) {
                network = (com.cisco.pdm.pdmdata.routing.EigrpProcess)iterator.next();
                if (network.isModified()) {
                    // The backup process is looked up by process id rather than by position.
                    network.generateProcessDelta(this.backup.getNotifier().getByProcessId(network.getProcessId()), bodyCommands);
                }
            }

            iterator = this.getAttributes().getEntries().iterator();

            AttributeEntry entry;
            while(iterator.hasNext()) {
                entry = (AttributeEntry)iterator.next();
                if (entry.isModified()) {
                    // The backup entry is matched by key.
                    entry.generateEntryDelta(this.backup.getAttributes().getEntries().findEntry(entry.getKey()), bodyCommands);
                }
            }

            if (this.dbManager.getGeneral().isModified()) {
                this.dbManager.getGeneral().generateGeneralDelta(this.backup.getDbManager().getGeneral(), bodyCommands);
            }

            if (this.dbManager.getGeneral().getDetails().isModified()) {
                this.dbManager.getGeneral().getDetails().generateDetailsDelta(this.backup.getDbManager().getGeneral().getDetails(), bodyCommands);
            }

            if (this.dbManager.getExtended().getOptions().isModified()) {
                this.dbManager.getExtended().getOptions().generateOptionsDelta(this.backup.getDbManager().getExtended().getOptions(), bodyCommands);
            }

            if (this.dbManager.getCommon().isModified()) {
                this.dbManager.getCommon().generateCommonDelta(this.backup.getDbManager().getCommon(), bodyCommands);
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
            CliCommand command;
            // snmp-server group removals go onto the undo stack
            if (this.dhcpModule.isModified()) {
                iterator = bodyCommands.iterator();

                while(iterator.hasNext()) {
                    command = (CliCommand)iterator.next();
                    if (command.getFullKey().contains("no snmp-server group")) {
                        // Each match is inserted at index 0, so the moved removals end up first on
                        // the stack, in reverse of their order in the body. Iterator.remove keeps
                        // the loop valid while the list shrinks.
                        undoStack.add(0, command);
                        iterator.remove();
                    }
                }
            }

            // nat removals move from the undo stack to the front of the body
            Iterator iter;
            if (this.contextDb.isModified()) {
                iter = undoStack.iterator();

                while(iter.hasNext()) {
                    command = (CliCommand)iter.next();
                    if (command.getVisibleCommand().startsWith("no nat")) {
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
                    CliCommand command1 = (CliCommand)regexIterator.next();
                    // Entries with no visible text are skipped and never reach the prefix test.
                    if (command1 != null && command1.getVisibleCommand() != null
                            && command1.getVisibleCommand().startsWith("no class-map type regex match-any")) {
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
            this.generateCommandReverse(reverseCommands, undoStack, bodyCommands);
            undoStack.clear();
            bodyCommands.clear();
            if (this.policyRoot.isModified()) {
                this.policyRoot.generateDelta(this.backup.policyRoot, undoStack, bodyCommands);
            }

            if (this.banners.isModified()) {
                this.banners.generateDelta(this.backup.banners, undoStack, bodyCommands);
            }

            // Commit wrapping and the second clear xlate apply only when the last modified NAT
            // table added commands.
            if (changeCount > 0) {
                if (this.supportsFeature38()) {
                    wrapWithCommitCommands(reverseCommands, 0);
                }

                if (FeatureFlags.isEnabled("issue_clear_xlate")
                        && this.getZoneOne().hasXlateChanges()) {
                    reverseCommands.addElement(new CliCommand("clear xlate", LineFilter.NONE, null));
                }
            }

            this.getZoneOne().setXlateChanges(false);
            if (this.policyContainer.isModified()) {
                this.policyContainer.generateDelta(this.backup.getPolicyContainer(), undoStack, bodyCommands);
            }

            // The alarm manager delta is produced only while publicKeyAuthEnabled is on, the same
            // flag that is written as route-inject above.
            if (this.publicKeyAuthEnabled && this.accessNodes.isModified()) {
                this.getAlarmManager().generateDelta(this.backup.getAlarmManager(), undoStack, bodyCommands);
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
                this.scansafeConfig.generateDelta(this.backup.getTraceSink(), undoStack, bodyCommands);
            }

            if (this.appSettings.isModified()) {
                this.appSettings.generateDelta(this.backup.appSettings, undoStack, bodyCommands);
            }

            if (this.accessCache.isModified()) {
                this.accessCache.generateDelta(this.backup.getConfigSource(), undoStack, commands);
            }

            if (this.globalSettings.isModified()) {
                this.globalSettings.generateDelta(this.backup.globalSettings, commands);
            }

            if (this.loginHistory.isModified()) {
                this.loginHistory.generateDelta(this.backup.getLoginHistory(), undoStack, bodyCommands);
            }

            if (this.referenceBlock.isModified()) {
                this.referenceBlock.generateDelta(this.backup.referenceBlock, undoStack, bodyCommands);
            }

            if (this.mazeSet.isModified()) {
                this.mazeSet.generateDelta(this.backup.getZoneSettings(), undoStack, bodyCommands);
            }

            if (this.licenseSettings.isModified()) {
                this.licenseSettings.generateDelta(this.backup.getBackupPackageConfig(), undoStack, bodyCommands);
            }

            if (this.trustPoint.isModified()) {
                this.trustPoint.generateDelta(this.backup.getTrustPoint(), undoStack, bodyCommands);
            }

            this.appendDeltas(undoStack, bodyCommands);
            flushStackToFront(commands, undoStack);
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
                        Document doc = AsdmMainWindow.getFirePowerDevice().getConfigTable().getDocument();
                        if (doc != null) {
                            String xml = toXmlString(doc);
                            // When the document has no <System> text, indexOf returns -1 and
                            // substring throws. The catch prints the trace and no ei2d command is
                            // added.
                            xml = xml.substring(xml.indexOf("<System>"));
                            if (xml != null) {
                                // The device XML goes straight into commands, after all the lists
                                // and before the final and closing settings.
                                commands.add(new CliCommand("ei2d", xml, LineFilter.NONE, null));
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
            if (this.bridgeZones.isModified()) {
                this.bridgeZones.generateDelta(this.backup.getSslCache(), commands);
            }

        }
    }

}
