package com.cisco.pdm.pdmdata;

import com.cisco.common.ChangeTracker;
import com.cisco.core.command.CommandGenerator;
import com.cisco.pdm.ui.ClientDefaults;
import com.cisco.pdm.ui.ClientGroup;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.FilterCollection;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.WorkflowSettings;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.application.AppSettings;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.Enrollments;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.db.DatabaseConfig;
import com.cisco.pdm.pdmdata.dns.DnsSettings;
import com.cisco.pdm.pdmdata.group.GroupConfig;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceRefCache;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceRefSet;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceRefUpdater;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.logging.LoggingSettings;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.AclOptimization;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.nat.IdentityNatConfig;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatDefaults;
import com.cisco.pdm.pdmdata.nat.NatObjects;
import com.cisco.pdm.pdmdata.nat.NatRuleGroup;
import com.cisco.pdm.pdmdata.nat.NatRuleSet;
import com.cisco.pdm.pdmdata.nat.NatTimeouts;
import com.cisco.pdm.pdmdata.nat.ObjectManager;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.network.ConnectionTable;
import com.cisco.pdm.pdmdata.InterfaceCollection;
import com.cisco.pdm.pdmdata.ntp.NtpSettings;
import com.cisco.pdm.pdmdata.routing.MulticastRouting;
import com.cisco.pdm.pdmdata.routing.ProfileList;
import com.cisco.pdm.pdmdata.routing.RoutingPolicy;
import com.cisco.pdm.pdmdata.routing.StaticRoutes;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.pdmdata.routing.gateway.policy.PolicyDefinition;
import com.cisco.pdm.pdmdata.routing.gateway.policy.PolicyOption;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.settings.LoginBanner;
import com.cisco.pdm.pdmdata.settings.ServiceEntry;
import com.cisco.pdm.pdmdata.settings.ServiceGroup;
import com.cisco.pdm.pdmdata.settings.UpgradeSettings;
import com.cisco.pdm.pdmdata.settings.VlanEntry;
import com.cisco.pdm.pdmdata.snmp.SnmpSettings;
import com.cisco.pdm.pdmdata.vpn.CommandRegistry;
import com.cisco.pdm.pdmdata.vpn.IkePolicySet;
import com.cisco.pdm.pdmdata.vpn.VpnFilterBindings;
import com.cisco.pdm.pdmdata.vpn.VpnUserSettings;
import com.cisco.pdm.pdmdata.vpn.webvpn.PortalBookmarks;
import com.cisco.pdm.pdmdata.vpn.webvpn.WebVpnSettings;
import com.cisco.pdm.pdmdata.vpn.webvpn.certs.CertificateStore;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.CustomizationConfig;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.CustomizationEntries;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.CustomizationFiles;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A firewall configuration.
 * <p>
 * The firewall has a backup for supporting discard/revert
 */
public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {
    private InterfaceCollection interfaceSet;
    private FirewallInterface[] interfaces;
    /**
     * Number of valid entries at the front of interfaces. The loops here use it rather than the
     * array length.
     */
    public int interfaceCount;
    private ConnectionTable connectionTable;
    private RoutingTable routingTable;
    private HaStateMap haState;
    private FailoverConfig failoverConfig;
    private ContextRecords contextSet;
    private DeviceSettings deviceSettings;
    public WebAccessSettings webAccess;
    public ManagementAccess managementAccess;
    private DatabaseConfig databaseConfig;
    private DnsSettings dnsSettings;
    private SnmpSettings snmpSettings;
    private RouterIsis routerIsis;
    private NtpSettings ntpSettings;
    private AccessNodes accessNodes;
    private LoggingSettings loggingSettings;
    private IpAuditSettings ipAudit;
    private ModelContainer<ServiceGroup> serviceGroups;
    private ModelContainer<ServiceEntry> serviceEntries;
    private InterfaceRefSet interfaceRefs;
    private GroupConfig groupConfig;
    private ZoneCollection zoneCollection;
    private InterfaceRefCache interfaceRefCache;
    private InterfaceRefUpdater interfaceRefUpdater;
    private AceTypes primaryAceTypes;
    private AceTypes secondaryAceTypes;
    private NatConfig natConfig;
    private NatConfig secondaryNatConfig;
    private PolicyContainer policyContainer;
    private NatRuleGroup primaryRuleGroup;
    private NatRuleGroup secondaryRuleGroup;
    private ObjectManager objectManager;
    private DhcpModule dhcpModule;
    private IdentityNatConfig identityNat;
    private NatRuleSet natRules;
    private AclOptimization aclOptimization;
    private ResourceManager resourceManager;
    private PoolCollection primaryPool;
    private PoolCollection secondaryPool;
    private LicenseConfig licenseConfig;
    private RouteMapCollection routeMaps;
    private WebVpnSettings webVpnSettings;
    private ServiceChain serviceChain;
    private UserAccounts userAccounts;
    private NetworkFilters networkFilters;
    private ClientGroup clientGroup;
    private ClientDefaults clientDefaults;
    private TypedKeyMap<SourceGroup> sourceGroups;
    private LoginBanner loginBanner;
    private FipsSettingsItem fipsSettings;
    private UpgradeSettings upgradeSettings;
    private WorkflowSettings workflowSettings;
    private CloudRouteEntry cloudRoutes;
    private BootSettings bootSettings;
    private RoutingPolicy routingPolicy;
    private FilterCollection filterCollection;
    private JobScheduler jobScheduler;
    private SystemConfigNode auditTrail;
    private ChangeTracker changeTracker = new ChangeTracker();
    private ConfigHelper configHelper = new ConfigHelper(this);
    private ThreatDetection threatDetection;
    private AgentSettings agentSettings;
    private FlowConfig flowConfig;
    private PortalBookmarks portalBookmarks;
    private CertificateStore bManager;
    private VpnUserSettings vpnUsers;
    private VpnFilterBindings vpnFilters;
    private Enrollments eventQueue;
    private TrustpointRegistry objectCache;
    private CustomizationFiles customizationFiles;
    private CustomizationEntries customizationEntries;
    private CustomizationConfig customizationConfig;
    private StaticRoutes staticRoutes;
    private MulticastRouting multicastRouting;
    private ModelContainer<PolicyDefinition> policyDefinitions;
    private ModelContainer<PolicyOption> policyOptions;
    private ProfileList profileList;
    private NatDefaults natDefaults;
    private NatObjects natObjects;
    private CtsSxpConfig ctsSxpConfig;
    private NatTimeouts natTimeouts;
    private DiagnosticsConfig diagnostics;
    private QosConfig qosConfig;
    private AppSettings appSettings;
    private ServiceModuleSettings serviceModuleSettings;
    private ModelContainer<ExtensionEntry> extensionEntries;
    private ReplicationState replicationState = null;
    /**
     * Replaced with a new empty vector by every resetModified call.
     */
    public Vector<CliCommand> pendingCommands = new Vector<>();
    private CommandRegistry commandRegistry;
    private GatewayConfig gatewayConfig;

    /**
     * The snapshot that discard/revert returns to. It is replaced by reloadItems and adoptBackup,
     * set to null by clearBackup, and handed back as the live configuration by rollbackChanges.
     */
    private Firewall backup = null;
    /**
     * True only on the object held as another configuration's backup. reloadItems, saveChanges and
     * rollbackChanges return early for such an object, so a backup never gets a backup of its own.
     */
    private boolean backupFlag = false;

    /**
     * methods called after cloning the config to update members that are in
     * client set, for example interfaces
     */
    @Override
    public void updateReferences() {
        super.updateReferences();
        this.interfaceSet.updateReferences();
        this.connectionTable.updateReferences();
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
        this.natConfig.updateReferences();
        this.secondaryNatConfig.updateReferences();
        this.objectManager.updateReferences();
        this.dhcpModule.updateReferences();
        this.routeMaps.updateReferences();
        this.primaryRuleGroup.updateReferences();
        this.secondaryRuleGroup.updateReferences();
        this.identityNat.updateReferences();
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
        this.zoneCollection.updateReferences();
        this.interfaceRefUpdater.updateReferences();
        this.replicationState.updateReferences();
        this.eventQueue.updateReferences();
        this.objectCache.updateReferences();
        this.customizationFiles.updateReferences();
        this.customizationEntries.updateReferences();
        this.customizationConfig.updateReferences();
        this.commandRegistry.updateReferences();
        this.databaseConfig.updateReferences();
        this.snmpSettings.updateReferences();
        this.routerIsis.updateReferences();
        this.ntpSettings.updateReferences();
        this.accessNodes.updateReferences();
        this.ipAudit.updateReferences();
        this.serviceGroups.updateReferences();
        this.serviceEntries.updateReferences();
        this.portalBookmarks.updateReferences();
        this.bManager.updateReferences();
        this.gatewayConfig.updateReferences();
        this.primaryAceTypes.updateReferences();
        this.secondaryAceTypes.updateReferences();
        this.aclOptimization.updateReferences();
        this.configHelper.updateReferences();
        this.threatDetection.updateReferences();
        this.natDefaults.updateReferences();
        this.flowConfig.updateReferences();
        this.natObjects.updateReferences();
        this.ctsSxpConfig.updateReferences();
        this.natTimeouts.updateReferences();
        this.resourceManager.updateReferences();
        this.primaryPool.updateReferences();
        this.secondaryPool.updateReferences();
        this.licenseConfig.updateReferences();
        this.appSettings.updateReferences();
        this.interfaceRefCache.updateReferences();
        this.webVpnSettings.updateReferences();
        this.diagnostics.updateReferences();
        this.serviceChain.updateReferences();
        this.bootSettings.updateReferences();
        this.qosConfig.updateReferences();
        this.userAccounts.updateReferences();
        this.loginBanner.updateReferences();
        this.workflowSettings.updateReferences();
        this.cloudRoutes.updateReferences();
        this.upgradeSettings.updateReferences();
        this.fipsSettings.updateReferences();
        this.routingPolicy.updateReferences();
        this.filterCollection.updateReferences();
        this.serviceModuleSettings.updateReferences();
    }

    /**
     * removes the "modified" bit on all items (this is specifically to make sure
     * than new items get caught as "modified" when they are added)
     */
    @Override
    public void resetModified() {
        // A new Vector is assigned rather than clearing the old one, so any holder of the previous
        // vector keeps its commands.
        this.pendingCommands = new Vector<>();
        super.resetModified();
        this.interfaceSet.resetModified();
        this.connectionTable.resetModified();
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
        this.natConfig.resetModified();
        this.secondaryNatConfig.resetModified();
        this.policyContainer.resetModified();
        this.primaryRuleGroup.resetModified();
        this.secondaryRuleGroup.resetModified();
        this.objectManager.resetModified();
        this.dhcpModule.resetModified();
        this.routeMaps.resetModified();
        this.identityNat.resetModified();
        this.natRules.resetModified();
        this.staticRoutes.resetModified();
        this.multicastRouting.resetModified();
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
            this.changeTracker.reset();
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
        this.zoneCollection.resetModified();
        this.replicationState.resetModified();
        this.commandRegistry.resetModified();
        this.eventQueue.resetModified();
        this.objectCache.resetModified();
        this.customizationFiles.resetModified();
        this.customizationEntries.resetModified();
        this.customizationConfig.resetModified();
        this.databaseConfig.resetModified();
        this.snmpSettings.resetModified();
        this.routerIsis.resetModified();
        this.ntpSettings.resetModified();
        this.accessNodes.resetModified();
        this.ipAudit.resetModified();
        this.serviceGroups.resetModified();
        this.serviceEntries.resetModified();
        this.portalBookmarks.resetModified();
        this.bManager.resetModified();
        this.gatewayConfig.resetModified();
        this.configHelper.resetModified();
        this.primaryAceTypes.resetModified();
        this.secondaryAceTypes.resetModified();
        this.aclOptimization.resetModified();
        this.threatDetection.resetModified();
        this.agentSettings.resetModified();
        this.natDefaults.resetModified();
        this.flowConfig.resetModified();
        this.natObjects.resetModified();
        this.ctsSxpConfig.resetModified();
        this.natTimeouts.resetModified();
        this.resourceManager.resetModified();
        this.primaryPool.resetModified();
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
        this.bootSettings.resetModified();
        this.fipsSettings.resetModified();
        this.workflowSettings.resetModified();
        this.cloudRoutes.resetModified();
        this.routingPolicy.resetModified();
        this.filterCollection.resetModified();
        this.serviceModuleSettings.resetModified();
    }

    public void refreshDomains() {
        for (int i = 0; i < interfaceCount; i++) {
            interfaces[i].refreshDomain();
        }

        // A placeholder domain name is filled in only when isFwsmCached() is true and the name is
        // null or empty. A name that is already set is never overwritten.
        if (isFwsmCached()
                && (this.getAttributes().getDomainName() == null
                || this.getAttributes().getDomainName().length() == 0)) {
            this.getAttributes().setDomainName("default.domain.invalid");
        }
        this.getAttributes().getClock().update();
        // update VLAN info
        Enumeration e = this.getAttributes().getVlans().elements();
        while (e.hasMoreElements()) {
            ((VlanEntry) e.nextElement()).markChanged(true);
        }
    }

    @Override
    public void reloadItems() {
        // A backup is only a snapshot. Reloading it would set up a second level of backup.
        if (this.isBackup()) {
            return;
        }
        if (this.getCommandRegistry() != null
                && this.getCommandRegistry().getGeneralSettings() != null) {
            this.getCommandRegistry().getGeneralSettings().refresh();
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
                && this.getCommandRegistry().getGeneralSettings() != null) {
            this.getCommandRegistry().getGeneralSettings().refresh();
        }

        this.refreshDomains();

        // Pending commands are dropped on both copies. Apart from the IKE policy set copied below,
        // the backup keeps its earlier contents, so a later rollback still returns to the last
        // reload.
        this.getCommandSet().discardPending();

        if (this.backup != null) {
            if (this.backup.getCommandSet() != null) {
                this.backup.getCommandSet().discardPending();
            }

            // Only this configuration's registry is checked for null. The backup is assumed to
            // carry a registry whenever this one does.
            if (this.getCommandRegistry() != null)
                this.backup.getCommandRegistry().setPolicySet((IkePolicySet) this.getCommandRegistry().getPolicySet().clone());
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
        if (this.bManager.getCertificates() != null) {
            this.backup.bManager.setCertificates(
                    (TrustpointRegistry) this.bManager.getCertificates().clone());
            // Both certificate sets are reset after the copy, so they start out equal and
            // unmodified.
            this.backup.bManager.getCertificates().resetModified();
            this.bManager.getCertificates().resetModified();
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
                backupTrustpoint.setCertificateMap((ModelContainer) trustpoint.getCertificateMap().clone());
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
        this.backup.reloadItems();
        return this.backup;
    }

    @Override
    public void generateDelete(Vector<CliCommand> command) {
        // We do not delete the configuration.
        // Here to meet the interface contract
        throw new IllegalArgumentException();
    }

    @Override
    public void generateDelta(AbstractDMObject previous, Vector<CliCommand> result) {
        // Always throws. Deltas are built from the members, not by comparing whole Firewall
        // objects.
        throw new IllegalArgumentException();
    }
}
