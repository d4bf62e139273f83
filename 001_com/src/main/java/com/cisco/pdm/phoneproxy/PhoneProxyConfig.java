/*
 * Collects the phone proxy settings a wizard builds and writes them into the device configuration
 * held by the TlsProxyController: trustpoints, CTL entries, NAT rules, service objects, TFTP
 * entries and inspection policies. The constructor first loads the servers that an earlier run
 * left in a fixed network group, then recovers the phone NAT address from the first server's
 * rules, then makes sure the CTL file has a name; locateNatAddress depends on the servers vector
 * that loadServerGroup fills. The servers vector, pendingRemovals, capfProvider and
 * phoneNatAddress are shared by updatePhoneNat, enableCapf, reset, addInspectionPolicies and
 * applyConfig. getSuffix renders the outcome as an HTML summary and reads the table given to
 * setAddressTable.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.ctl.CtlEntry;
import com.cisco.pdm.pdmdata.ctl.CtlEntryList;
import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.pdmdata.ctl.MediaAddress;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.pdmdata.ctl.TftpServer;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holder for phone proxy configuration objects that will be moved into the
 * profile if the configuration is to be accepted.  Also performs tasks that
 * must be performed within the wizard--creation and deletion of keypairs and
 * certificates, which are handled locally by this class.
 */
public class PhoneProxyConfig implements TlsProxyController.ProxyModeConfig {

    /**
     * Returned unchanged by getDescription.
     */
    private static final String PHONE_PROXY_PREFIX = "Phone Proxy - ";
    // inspection application types
    public static final String SIP = "sip";
    public static final String SKINNY = "skinny";

    /**
     * importCertificate appends a certificate file name to this class-path directory and loads the
     * result with getResourceAsStream, so the files must be packaged under this path.
     */
    private static final String RESOURCE_PATH = "/com/cisco/pdm/gui/ucwiz/";

    // file names of certificates used for phone proxy
    private static final String
        CISCO_MANUFACTURING_CA_FILE = "Cisco_Manufacturing_CA.pem",
        CAP_RTP_001_FILE            = "CAP-RTP-001.pem",
        CAP_RTP_002_FILE            = "CAP-RTP-002.pem"
    ;

    // trustpoint names for the certificates above
    private static final String
        CISCO_MANUFACTURING_CA_TRUSTPOINT = "Cisco_Manufacturing_CA_trustpoint",
        CAP_RTP_001_TRUSTPOINT            = "CAP-RTP-001_trustpoint",
        CAP_RTP_002_TRUSTPOINT            = "CAP-RTP-002_trustpoint"
    ;

    /**
     * Fixed names the wizard uses to find its own objects again on later runs. The two suffixes
     * are appended to other names, e.g. CAPF_SERVICE_NAME + MAPPED_SUFFIX gives
     * "asdm_capf_service_mapped". cleanupServices recognises the wizard's services by these
     * prefixes, so a renamed service would no longer be picked up there.
     */
    private static final String
        ANY_PROXY_NAME          = "asdm_pp_any",
        CAPF_NAME               = "asdm_capf",
        PHONE_NAT_NAME          = "asdm_pp_phone_nat",
        MAPPED_SUFFIX           = "_mapped",
        SERVICE_SUFFIX          = "_service",
        TFTP_SERVICE_NAME       = "asdm_tftp_service",
        CAPF_SERVICE_NAME       = "asdm_capf_service",
        SCCP_SERVICE_NAME       = "asdm_sccp_service",
        SCCP_SECURE_SERVICE_NAME= "asdm_sccp_secure_service",
        SIP_SERVICE_NAME        = "asdm_sip_service"
    ;

    /**
     * MessageFormat pattern in which {0} becomes the application type, so SIP gives
     * "asdm_pp_sip_inspect".
     */
    public static final String INSPECT_CLASS_PATTERN = "asdm_pp_{0}_inspect";

    /**
     * Supplies the device configuration, the object tables, the key pair and both interfaces;
     * getSuffix labels getLocalTrustpoint as the private server side and getRemoteTrustpoint as
     * the public phone side.
     */
    private TlsProxyController wizard;
    /**
     * Phone proxy settings taken from the device's extra settings; reset and deleteKeyPairs read
     * the same settings through the wizard.
     */
    private PhoneProxy proxyConfig;

    // servers already in the profile
    private NetworkObjectGroup2 serverGroup;
    // all servers that we know about
    private Vector<CucmTelephonyGroup> servers = new Vector<CucmTelephonyGroup>();

    /**
     * CTL file whose entries are keyed by server base name or by the CAPF object name; its file
     * name also forms the server trustpoint name in prepareExclusions.
     */
    private CtlFile settings;
    // base names of servers whose trustpoints and CTL entries must be removed
    private Vector<String> pendingRemovals = new Vector<String>();

    // the current phone network address translation, or null if disabled
    private AbstractNetworkObject phoneNatAddress;
    // Lsc provider (CAPF) or null if CAPF is disabled
    private NetworkObject2 capfProvider;

    /**
     * Set by the user interface through setAddressTable; describeServers reads every row and
     * treats columns 4 and 5 as port lists.
     */
    private VectorTableModel addressTable;

    /**
     * Public copy of CAPF_NAME, used when enableCapf creates the CAPF object.
     */
    public static final String 
        CAPF_NAME_KEY = CAPF_NAME;

    public PhoneProxyConfig(TlsProxyController wizard) {
        this.wizard = wizard;
        proxyConfig = wizard.getDeviceConfig().getExtraSettings().getPhoneProxy();
        // The proxy is marked enabled as soon as this object is built, before any server is
        // loaded.
        proxyConfig.setEnabled(true);
        // Must run before locateNatAddress, which reads the first element of servers.
        loadServerGroup();
        locateNatAddress();
        initCtlFile();
    }

    // loads the servers previously configured by the wizard
    private void loadServerGroup() {
        // Fixed group name looked up on every run; when it is absent an empty group is created at
        // the end of this method.
        String name = "asdm_pp_group";
        NatPolicy objects = wizard.getObjects();
        serverGroup = objects.getNetworkGroupByName(name);
        // Working copy of the TFTP entries: each entry matched by a group member is removed from
        // the copy, so the loop at the end only sees entries without a member, and proxyConfig's
        // own collection is left as it was.
        KeyedCollection entries = (KeyedCollection)proxyConfig.getEntries().clone();

        if(serverGroup != null) {
            boolean warnAboutObjectChanges = false;
            for(AbstractNetworkObject member: serverGroup.getMembers()) {
                // Did someone add members that aren't part of the wizard?
                CucmTelephonyGroup grouping;
                try {
                    // The constructor throws IllegalArgumentException for a member it cannot
                    // interpret; the loop then stops, so later members are not loaded either, and
                    // the warning below is shown once.
                    grouping = new CucmTelephonyGroup(member);
                } catch(IllegalArgumentException e) {
                    warnAboutObjectChanges = true;
                    break;
                }
                // at least try to help with redo of interface assignments
                if(wizard.getLocalTrustpoint() == null) {
                    // Interfaces are taken from the first device's NAT rule, local interface for
                    // the local trustpoint and destination interface for the remote one, and only
                    // while no local trustpoint has been chosen.
                    NatMapping tftp = grouping.getFirstDevice().getNatRule();
                    if(tftp != null) {
                        wizard.setLocalTrustpoint(wizard.getDeviceConfig().getInterfaceByName(tftp.getLocalInterface()));
                        wizard.setRemoteTrustpoint(wizard.getDeviceConfig().getInterfaceByName(tftp.getDestinationInterface()));
                    }
                }
                // The server still has a TFTP entry. A group without a TFTP service is turned into
                // type 2; its current base name is queued for removal before changeType runs, so
                // the old trustpoint and CTL entry are cleaned up in applyConfig.
                if(entries.containsKey(grouping.getHostString())) {
                    entries.remove2(grouping.getHostString());
                    if(!grouping.hasTftpService()) {
                        addPendingRemoval(grouping);
                        grouping.changeType(2, "Unified CM + TFTP");
                        // Adds the group object held after the type change to the wizard's server
                        // group.
                        serverGroup.addMember(grouping.getGroup());
                    }
                    servers.add(grouping);
                } else {
                    // No TFTP entry for this server. With a TFTP service, a type 1 server is
                    // dropped from servers, while other types fall back to type 0; without a TFTP
                    // service the server is kept unchanged.
                    if(grouping.hasTftpService()) {
                        if(grouping.getType() == 1) {
                            // a TFTP-only server without an entry is dropped
                            addPendingRemoval(grouping);
                            grouping.removeDevices();
                        } else {
                            // the server is no longer a TFTP server: reset the
                            // mapped objects stored under the alternate key
                            for(AbstractNetworkObject device: grouping.getGroup().getMembers()) {
                                // Mapped objects for these devices are named by alternate key plus
                                // MAPPED_SUFFIX; each one found has its inspection owners cleared
                                // before process() is called on it.
                                NetworkObject2 rule = objects.getNatRuleByName(
                                        ((NetworkObject2)device).getAlternateKey() + MAPPED_SUFFIX);
                                if(rule != null) {
                                    TlsProxyController.clearInspectionOwners(device);
                                    rule.process();
                                }
                            }
                            addPendingRemoval(grouping);
                            grouping.changeType(0, "Unified CM");
                            // the tftp service entries will be cleaned up later
                            serverGroup.addMember(grouping.getGroup());
                            servers.add(grouping);
                        }
                    } else {
                        servers.add(grouping);
                    }
                }
            }
            // One dialog covers every member that could not be interpreted.
            if(warnAboutObjectChanges) {
                MessageDialog.showLevel("Some of the server configuration previously generated by the wizard has been modified outside of the wizard.  You will need to configure modified servers again."
                    , 1);
            }
        } else {
            serverGroup = objects.addNetworkGroup(name);
        }

        // keep TFTP entries whose servers are not part of the group as TFTP-only servers
        for(TftpServer tftpEntry: (KeyedCollection<TftpServer>)entries) {
            String entryKey = tftpEntry.getAddress();
            boolean foundEntry = false;
            for(CucmTelephonyGroup server: servers) {
                // An address that occurs anywhere inside a server's base name, or equals its
                // label, counts as matched, so this is a substring test on the base name.
                if(server.getBaseName().indexOf(entryKey) != -1 ||
                        server.getLabel().equals(entryKey)) {
                    foundEntry = true;
                    break;
                }
            }
            if(!foundEntry) {
                // Entries whose address finds no host object are skipped and get no server.
                NetworkObject hostObject = wizard.findHostObject(entryKey);
                if(hostObject != null) {
                    // Builds a type 1 server labelled "TFTP" from the host address alone, leaving
                    // the other fields null.
                    CucmTelephonyGroup newServer = new CucmTelephonyGroup(
                            1, "TFTP",
                            hostObject.getHost(), null, null, null, null, null, null, true);
                    servers.add(newServer);
                    // The entry's interface seeds the local trustpoint only when nothing earlier
                    // chose one.
                    if(wizard.getLocalTrustpoint() == null) {
                        wizard.setLocalTrustpoint(wizard.getDeviceConfig().getInterfaceByName(tftpEntry.getInterfaceName()));
                    }
                }
            }
        }

        // Null here means CAPF is off until enableCapf creates the object.
        capfProvider = objects.getNatRuleByName(CAPF_NAME);
    }

    // find the NAT address that we might associate with the new servers
    private void locateNatAddress() {
        // With no servers the phone NAT address stays null, which the rest of the class treats as
        // translation disabled.
        if(servers.size() > 0) {
            NetworkObject2 defaultServer = servers.get(0).getFirstDevice();
            // Scans the rules attached to the first server's first device; the first ManualNatRule
            // that passes the test below wins and its translated source becomes the phone NAT
            // address.
            ChildContainer[] natDefs = defaultServer.getChecks();
            for(int i = 0; i < natDefs.length; ++i) {
                if(natDefs[i] instanceof ManualNatRule) {
                    ManualNatRule rule = (ManualNatRule)natDefs[i];
                    // the server must be the translated destination of the rule
                    if(rule.getTranslatedDestinationAddress() == defaultServer &&
                            (rule.getOriginalDestinationAddress().getName2().startsWith(defaultServer.getAlternateKey()) ||
                            rule.getOriginalDestinationAddress() instanceof ServiceObject)) {
                        phoneNatAddress = rule.getTranslatedSourceAddress();
                        break;
                    }
                }
            }
        }
    }

    private void initCtlFile() {
        settings = wizard.getDeviceConfig().getExtraSettings().getCtlFile();
        // A name already present in the configuration is kept; only a missing name gets the
        // default, which prepareExclusions then uses as "_internal_PP_asdm_ctl_file".
        if(settings.getFileName() == null) {
            settings.setFileName("asdm_ctl_file");
        }
    }

    public PhoneProxy getProxyConfig() {
        return proxyConfig;
    }

    /**
     * Returns the field itself, so callers that add or remove servers change what applyConfig,
     * reset and the other methods iterate over.
     */
    public Vector<CucmTelephonyGroup> getServers() {
        return servers;
    }

    public NetworkObjectGroup2 getServerGroup() {
        return serverGroup;
    }

    /**
     * Must be called before getSuffix, since describeServers reads this table without a null
     * check.
     */
    public void setAddressTable(VectorTableModel addressTable) {
        this.addressTable = addressTable;
    }

    // applies pending removals, trustpoints and CTL entries, and collects the key pair changes
    public void applyConfig(Vector changes) {
        // Removals run before the loop below, so a base name that is both pending and still in
        // servers is removed and then created again with a fresh trustpoint and CTL entry.
        for(String key: pendingRemovals) {
            // cleanup the old connection information
            if(null != MainFrameController.currentDevice().getTrustpointRegistry().get3(key)) {
                MainFrameController.currentDevice().getTrustpointRegistry().removeTrustpointByName(key);
            }
            CtlEntryList tdl = settings.getEntries();
            if(null != tdl.getEntryByKey(key)) {
                tdl.removeEntryByKey(key);
            }
        }

        // Each server gets a trustpoint under its base name, using the wizard key pair, and a CTL
        // entry under the same key carrying its public address.
        for(CucmTelephonyGroup server: servers) {
            ensureTrustPoint(server.getBaseName());

            saveServerAddress(server);
        }

        // A CAPF entry is written only when a trustpoint named after the CAPF object already
        // exists; its address is the NAT public address if set, otherwise the phone-side
        // interface's primary IP.
        if(capfProvider != null && MainFrameController.currentDevice().getTrustpointRegistry().get3(capfProvider.getName2()) != null) {
            String capfAddress;
            NatMapping nat = capfProvider.getNatRule();
            if(nat != null && nat.getPublicAddress() != null) {
                capfAddress = nat.getPublicAddress().toString();
            } else {
                capfAddress = new IpAddress(wizard.getRemoteTrustpoint().getPrimaryIp()).toString();
            }
            setAddressEntry(capfProvider.getName2(), "capf", capfAddress);
        }

        // Runs after the server entries; certificates already registered are left alone.
        importTrustPoints();

        wizard.getDeviceConfig().getExtraSettings().getPhoneProxy().setModified();

        // Looked up unconditionally but removed only in non-secure mode, the mode in which
        // prepareExclusions does not reference it.
        Trustpoint ldcCA = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint("asdm_ldc_server");
        // cleanup stuff we don't use that might have gotten created
        if(proxyConfig.isNonSecure() && ldcCA != null) {
            MainFrameController.currentDevice().getTrustpointRegistry().removeObject(ldcCA);
        }

        // Key pair changes are appended to changes last, after all registry updates.
        deleteKeyPairs(changes);
    }

    private void deleteKeyPairs(Vector changes) {
        // Only a key pair created during this wizard run adds anything to changes here.
        if(wizard.isKeypairCreated()) {
            wizard.getKeypair().generateDelta(null, changes);
        }

        // we don't store these in the profile if we're in non-secure mode
        TrustpointMap certs = wizard.getDeviceConfig().getTrustpointMap();
        CryptoKey ldcCA = (CryptoKey)certs.get3("asdm_ldc_issuer_keypair");
        CryptoKey ldc = (CryptoKey)certs.get3("asdm_ldc_keypair");
        // In non-secure mode each of the two key pairs that exists is taken out of the trustpoint
        // map and a delete for it is added to changes; in secure mode both are kept.
        if(proxyConfig.isNonSecure() && (ldcCA != null || ldc != null)) {
            if(ldcCA != null) {
                certs.removeTrustpoint(ldcCA);
                ldcCA.generateDelete(changes);
            }
            if(ldc != null) {
                certs.removeTrustpoint(ldc);
                ldc.generateDelete(changes);
            }
        }
    }

    /**
     * The three imports are independent: a missing or failing file stops only its own import.
     */
    public void importTrustPoints() {
        // import certificates only if they haven't been imported yet
        importCertificate(CISCO_MANUFACTURING_CA_FILE, CISCO_MANUFACTURING_CA_TRUSTPOINT);
        importCertificate(CAP_RTP_001_FILE, CAP_RTP_001_TRUSTPOINT);
        importCertificate(CAP_RTP_002_FILE, CAP_RTP_002_TRUSTPOINT);
    }

    /**
     * Returns true only when a new trustpoint was registered; an existing trustpoint, a missing
     * resource or any exception (whose stack trace is printed) gives false.
     */
    private boolean importCertificate(final String certFileName, final String trustPointNameIp) {
        final String filePath = RESOURCE_PATH + certFileName;
        try {
            final Trustpoint trustPointNode = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(trustPointNameIp);
            if(null!=trustPointNode){
                return false;//the trustpoint already exists
            }
            // The trustpoint object is built before the resource is checked, but it reaches the
            // registry only at the end, so a missing file leaves the registry unchanged.
            final Trustpoint trustPoint = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(),
                    trustPointNameIp);
            InputStream is = getClass().getResourceAsStream(filePath);
            if(null == is) {
                StandardDialog2.showMessage("Certificate file not found", "The certificate file " + filePath + " was not found.", 2);
                return false;
            }
            // Reads the whole stream and keeps only the PEM block as the CA certificate text.
            final String certString = CertTrustPoints.extractPemBlock(CertTrustPoints.readStream(is));

            trustPoint.setTrustpointName(trustPointNameIp);
            trustPoint.setEnrollmentMode(0);
            trustPoint.setCaCertificateText(certString);

            // Registered only after the name, enrollment mode and certificate text are set.
            MainFrameController.currentDevice().getTrustpointRegistry().addObject(trustPoint);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void saveServerAddress(CucmTelephonyGroup server) {
        String recordType = "";
        // Types 0, 1 and 2 map to "cucm", "tftp" and "cucm-tftp"; any other type leaves the record
        // type as an empty string.
        switch(server.getType()) {
            case 0:
                recordType = "cucm";
                break;
            case 1:
                recordType = "tftp";
                break;
            case 2:
                recordType = "cucm-tftp";
        }
        // Keyed by base name, the same key ensureTrustPoint and pendingRemovals use, so trustpoint
        // and CTL entry stay paired.
        setAddressEntry(server.getBaseName(), recordType, resolvePublicAddress(server));
    }

    public void setAddressEntry(String server, String recordType, String address) {
        // A new entry is created when none exists. An existing entry keeps its record type and
        // domain name; it is replaced only when its address differs, and the comparison expects
        // the stored address to be non-null.
        CtlEntry tdl = (CtlEntry)settings.getEntries().getEntryByKey(server);
        if(null == tdl) {
            tdl = new CtlEntry();
            tdl.setTrustpoint(server);
            tdl.setRecordEntry(recordType);
            tdl.setAddress(address);
            settings.getEntries().addEntry(tdl);
        } else if(!tdl.getAddress().equals(address)) {
            // replace the entry with one carrying the new address
            settings.getEntries().removeEntry(tdl);
            settings.getEntries().addEntry(new CtlEntry(tdl.getRecordEntry(), tdl.getTrustpoint(), address, tdl.getDomainName()));
        }
    }

    private String resolvePublicAddress(CucmTelephonyGroup group) {
        // An alternate host string, when present, is used as the public address as given.
        if(group.getAltHostString() != null) {
            return group.getAltHostString();
        } else {
            // use interface IP method
            return new IpAddress(wizard.getRemoteTrustpoint().getPrimaryIp()).toString();
        }
    }

    public void ensureTrustPoint(String name) {
        // An existing trustpoint is left as it is, whatever key pair it holds; a new one is bound
        // to the wizard key pair, so getKeypair must be ready before applyConfig runs.
        Trustpoint tp = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().get3(name);
        if(tp == null) {
            tp = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), name);
            tp.setEnrollmentMode(2);
            tp.setKeyPair(wizard.getKeypair());
            tp.setAutoEnroll(true);
            MainFrameController.currentDevice().getTrustpointRegistry().addObject(tp);
        }
    }

    public void addPendingRemoval(CucmTelephonyGroup group) {
        // Records the base name at call time, which is why loadServerGroup calls this before
        // changeType. Duplicates are harmless because applyConfig checks that each trustpoint or
        // entry exists before removing it.
        pendingRemovals.add(group.getBaseName());
    }

    public void prepareExclusions() {
        TlsProxy config = wizard.getInboundProxy();
        // With the default CTL file name this gives "_internal_PP_asdm_ctl_file".
        config.setServerTrustPoint("_internal_PP_" + settings.getFileName());
        // The client LDC names are set only in secure mode; in non-secure mode applyConfig and
        // deleteKeyPairs remove objects with these names.
        if(!proxyConfig.isNonSecure()) {
            config.setClientLdcIssuer("asdm_ldc_server");
            config.setClientLdcKeyPair("asdm_ldc_keypair");
        }
        proxyConfig.setTlsProxy(config);
    }

    // from the ProxyModeConfig interface
    @Override
    public String getName() {
        // Identifier of this proxy mode, the same string saveServerAddress writes for type 0
        // servers.
        return "cucm";
    }

    @Override
    public String getDescription() {
        return PHONE_PROXY_PREFIX;
    }

    /**
     * Does nothing; trustpoints for this mode are created by applyConfig and importTrustPoints.
     */
    @Override
    public void applyCertificate(Trustpoint certificate) {
    }

    /**
     * Does nothing; inspection entries for this mode are built by reset and addInspectionPolicies.
     */
    @Override
    public void applyInspection(ExtendedAccessList inspection, int flags) {
    }

    /**
     * Does nothing; inspect actions for this mode are added by addInspectionPolicy.
     */
    @Override
    public void applyInspectionPolicy(InspectionProxy clientPolicy, int flags) {
    }

    public void enableCapf(boolean enable, AbstractNetworkObject privateCAPF, 
            AbstractNetworkObject globalCAPF, String privateCAPFPort, String globalCAPFPort ) {
        // privateCAPF, and globalCAPF when not null, must be NetworkObject instances because their
        // hosts are read through a cast. An existing CAPF object keeps its mask and only gets the
        // new private host.
        if(enable){
            IpAddress privateHost = ((NetworkObject)privateCAPF).getHost();
            IpAddress globalHost = globalCAPF == null ? null : ((NetworkObject)globalCAPF).getHost();
            NatPolicy objects = wizard.getObjects();
            if(capfProvider != null){
                capfProvider.setHostAndMask(privateHost, capfProvider.getMask());
            }else{
                capfProvider = objects.addNatRuleInstance(new NetworkObject2(CAPF_NAME_KEY, new IpAddress(privateHost)));
            }
            // The NAT mapping uses the local interface name, protocol 6 and both port strings, and
            // passes whether globalCAPF was null as its last argument; getLocalTrustpoint must
            // therefore be set before enabling.
            capfProvider.setNatRule(new NatMapping(true, true, wizard.getLocalTrustpoint().getNameIf(), (String) null, globalCAPF, 6, 
              privateCAPFPort, globalCAPFPort, false, (globalHost == null)));
        }else{
            // Clearing the field makes applyConfig, updatePhoneNat, reset and getSuffix all treat
            // CAPF as disabled.
            if(capfProvider != null){
                TlsProxyController.clearInspectionOwners(capfProvider);
                capfProvider.process();
                capfProvider = null;
            }
            // The CAPF CTL entry is checked only when a CAPF trustpoint exists, so an entry
            // without a trustpoint is left in place.
            if(null != MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(CAPF_NAME))
                {
                MainFrameController.currentDevice().getTrustpointRegistry().removeTrustpointByName(CAPF_NAME);
                CtlEntryList tdl = settings.getEntries();
                if(null != tdl.getEntryByKey(CAPF_NAME))
                    {
                    tdl.removeEntryByKey(CAPF_NAME);
                    }
                }
        }
    }

    public NetworkObject2 getCapfProvider() {
        return capfProvider;
    }

    // configures the phone network address translation; update false disables it
    public void updatePhoneNat(boolean update, String address) {
        // Disabling calls cleanupServices(false) only when a NAT address is present, which also
        // sets phoneNatAddress to null.
        if(!update) {
            if(phoneNatAddress != null) {
                cleanupServices(false);
            }
            return;
        }

        // A null address means the local interface address: a previously created host object has
        // process() called on it, and a ServiceObject naming the local interface takes its place.
        if(address == null) {
            // interface IP
            if(phoneNatAddress != null && !phoneNatAddress.isInterfaceIp()) {
                phoneNatAddress.process();
            }
            phoneNatAddress = new ServiceObject(wizard.getLocalTrustpoint().getNameIf());
        } else {
            if(phoneNatAddress != null && !phoneNatAddress.isInterfaceIp()) {
                // we created this object, so just change what we need
                ((NetworkObject2)phoneNatAddress).setHostAndMask(new IpAddress(address), Netmask.BROADCAST_MASK);
            } else {
                // Reached when there was no NAT object or it was an interface address; the new
                // host object is named PHONE_NAT_NAME.
                phoneNatAddress = wizard.getObjects()
                    .addNatRuleInstance(new NetworkObject2(PHONE_NAT_NAME,
                        new IpAddress(address)));
            }
        }

        // create UDP 69 service if it does not exist
        ServiceObjectTable table = wizard.getDeviceConfig().getNameTable();
        // Found by name, so repeated calls reuse the one service object.
        ProtocolObject tftp = table.findServiceByKey(TFTP_SERVICE_NAME);
        if(tftp == null) {
            tftp = table.addServiceObject(new TcpUdpServiceObject(
                17, 69, TFTP_SERVICE_NAME, "TFTP server port"));
        }

        // now translate the server addresses
        for(CucmTelephonyGroup server: servers) {
            // Servers with pending configuration get a mapping only for their first device, with
            // null private and mapped services.
            if(server.isConfigPending()) {
                configureMapping(server.getFirstDevice(), phoneNatAddress, null, null);
                continue;
            }
            for(AbstractNetworkObject device: server.getGroup().getMembers()) {
                // The TFTP device uses the same UDP 69 service on both sides; other devices take
                // their private and public ports from their own NAT rule, and devices without one
                // get no mapping.
                if(device.equals(server.getTftpDevice())) {
                    configureMapping(server.getTftpDevice(), phoneNatAddress, tftp, tftp);
                } else {
                    NatMapping translation = ((NetworkObject2)device).getNatRule();
                    if(translation != null) {
                        configureMapping((NetworkObject2)device, phoneNatAddress,
                                        getOrCreateService(translation.getPrivatePort(), device.getName2(), false),
                                        getOrCreateService(translation.getPublicPort(), device.getName2(), true));
                    }
                }
            }
        }

        // Both CAPF services are rebuilt on each call: any existing one has process() called on it
        // and a new one is added from the current NAT ports, with "3804" used when a port is null.
        // capfProvider must already carry a NAT rule, as enableCapf sets.
        ProtocolObject capf = table.findServiceByKey(CAPF_SERVICE_NAME);
        ProtocolObject capfMapped = table.findServiceByKey(CAPF_SERVICE_NAME+MAPPED_SUFFIX);
        if(capfProvider != null){
            if(capf != null){
                capf.process();
            }
            String port = capfProvider.getNatRule().getPrivatePort();
            capf = table.addServiceObject(new TcpUdpServiceObject(6, 
                port==null? "3804" : port
               ,CAPF_SERVICE_NAME, "CAPF private service"));        
            if(capfMapped != null){
                capfMapped.process();
            }
            port = capfProvider.getNatRule().getPublicPort();
            capfMapped = table.addServiceObject(new TcpUdpServiceObject(6, 
                port==null? "3804" : port
               , CAPF_SERVICE_NAME+MAPPED_SUFFIX, "CAPF public service"));        
            configureMapping(capfProvider, phoneNatAddress, capf, capfMapped);
        }
        
        // cleanup old entries
        this.cleanupServices(true);
    }

    /**
     * name is a port given as digits or as a name that PortMatch.parseTcpPort resolves. The
     * literal strings "2000", "2443" and "5061" map to shared service names, so all servers share
     * one object per port; any other port gets a per-device name such as "srv1_service_mapped" for
     * device "srv1" on the mapped side.
     */
    private ProtocolObject getOrCreateService(String name, String baseName, boolean mapped) {
        ServiceObjectTable table = wizard.getDeviceConfig().getNameTable();
        String suffix = mapped ? MAPPED_SUFFIX : "";

        int port = 0;
        try {
            port = Integer.parseInt(name);
        } catch(NumberFormatException e) {
            port = PortMatch.parseTcpPort(name);
        }
        // These tests compare the raw string, so a port name that resolves to 2000 still takes the
        // per-device branch below.
        if(name.equals("2000")) {
            ProtocolObject sccp = table.findServiceByKey(SCCP_SERVICE_NAME+suffix);
            if(sccp == null) {
                sccp = table.addServiceObject(new TcpUdpServiceObject(
                    6, port, SCCP_SERVICE_NAME+suffix, ""));
            }
            return sccp;
        } else if(name.equals("2443")) {
            ProtocolObject sccp = table.findServiceByKey(SCCP_SECURE_SERVICE_NAME+suffix);
            if(sccp == null) {
                sccp = table.addServiceObject(new TcpUdpServiceObject(
                    6, port, SCCP_SECURE_SERVICE_NAME+suffix, ""));
            }
            return sccp;
        } else if(name.equals("5061")) {
            ProtocolObject sip = table.findServiceByKey(SIP_SERVICE_NAME+suffix);
            if(sip == null) {
                sip = table.addServiceObject(new TcpUdpServiceObject(
                    6, port, SIP_SERVICE_NAME+suffix, ""));
            }
            return sip;
        } else {
            ProtocolObject svc = table.findServiceByKey(baseName+SERVICE_SUFFIX+suffix);
            if(svc != null) {
                // ensure the port is correct
                TcpUdpServiceObject tu = (TcpUdpServiceObject)svc;
                // Only the per-device service is corrected when its port changed; shared services
                // are reused as found.
                if(tu.getLowPort() != port) {
                    tu.setLowPort(port);
                    tu.setHighPort(port);
                }
            } else {
                svc = table.addServiceObject(
                    new TcpUdpServiceObject(6, port, baseName+SERVICE_SUFFIX+suffix, ""));
            }
            return svc;
        }
    }

    private void configureMapping(NetworkObject2 host, AbstractNetworkObject natHost,
            ProtocolObject privateService, ProtocolObject mappedService) {
        // release any orphaned NAT rules before creating the new ones
        releaseMappedServices(host);

        XlateRuleList table = wizard.getDeviceConfig().getXlateRuleList();
        NatPolicy objects = wizard.getObjects();

        // The mapped record for a host is named host name plus MAPPED_SUFFIX, the same name
        // cleanupServices and loadServerGroup look up. host must already carry a NAT rule, whose
        // public address decides between a mapped record and the phone-side interface.
        NetworkObject2 record = objects.getNatRuleByName(host.getName2() + MAPPED_SUFFIX);
        NetworkObject publicAddress = (NetworkObject)host.getNatRule().getPublicAddress();
        AbstractNetworkObject inspectAddress;
        if(publicAddress == null) {
            inspectAddress = objects.addServiceObjectInstance(
                        new ServiceObject(wizard.getRemoteTrustpoint().getNameIf()));
            if(record != null) {
                // the interface IP is used, so the mapped object is no longer needed
                TlsProxyController.clearInspectionOwners(record);
                record.process();
            }
        } else {
            IpAddress hostAddress = publicAddress.getHost();
            if(record == null) {
                record = objects.addNatRuleInstance(new NetworkObject2(host.getName2() + MAPPED_SUFFIX, hostAddress));
            } else {
                TlsProxyController.clearInspectionOwners(record);
                // A record that already exists keeps its mask; its host changes only when the
                // address differs.
                if(!record.getHost().sameAddress(hostAddress)) {
                    record.setHostAndMask(hostAddress, record.getMask());
                }
            }
            inspectAddress = record;
        }
        // natHost is passed for any IPv4 source and inspectAddress with host for the destination,
        // the same shape locateNatAddress looks for when it recovers natHost from a rule whose
        // translated destination is host.
        table.createSimpleRule(false, NatRule2.NatMode.DYNAMIC, NetworkObject.ANY_IPV4, natHost,
            false, inspectAddress, host, privateService, mappedService, wizard.getRemoteTrustpoint(),
            wizard.getLocalTrustpoint(), true, false, false, null);
    }

    private void releaseMappedServices(NetworkObject2 host) {
        // Every ManualNatRule attached to the host that matches the test below has process()
        // called on it.
        ChildContainer[] rules = host.getChecks();
        for(int i = 0; i < rules.length; ++i) {
            if(rules[i] instanceof ManualNatRule) {
                ManualNatRule rule = (ManualNatRule)rules[i];
                // rules translating to this host from a service object, or any rule once the host key changed
                if(host == rule.getTranslatedDestinationAddress() &&
                        (rule.getOriginalDestinationAddress() instanceof ServiceObject) || host.isKeyChanged()) {
                    rule.process();
                }
            }
        }
    }

    // removes the wizard's service and mapped address objects; if onlyStale
    // is set, objects for which hasErrors() is true are kept
    private void cleanupServices(boolean onlyStale) {
        // A full cleanup drops the phone NAT address as well; an interface-address ServiceObject
        // is only forgotten, while a host object has its inspection owners cleared and process()
        // called.
        if(!onlyStale && phoneNatAddress != null) {
            if(!phoneNatAddress.isInterfaceIp()) {
                TlsProxyController.clearInspectionOwners(phoneNatAddress);
                phoneNatAddress.process();
            }
            phoneNatAddress = null;
        }
        ServiceObjectTable table = wizard.getDeviceConfig().getNameTable();
        // A service counts as the wizard's when its name is the TFTP service or starts with one of
        // the fixed prefixes or with any current server's base name; unnamed services are skipped.
        for(ProtocolObject svc: table.getUserServices()) {
            String name = svc.getName();
            if(name == null) {
                continue;
            }
            boolean remove = false;
            // assume that the asdm_capf_ prefix is ours
            if(name.equals(TFTP_SERVICE_NAME) || name.startsWith(CAPF_SERVICE_NAME) ||
                name.startsWith(SCCP_SERVICE_NAME) || name.startsWith(SCCP_SECURE_SERVICE_NAME)||
                name.startsWith(SIP_SERVICE_NAME)) {
                remove = true;
            } else {
                for(CucmTelephonyGroup server: servers) {
                    if(name.startsWith(server.getBaseName())) {
                        remove = true;
                        break;
                    }
                }
            }
            if(remove) {
                if(!onlyStale || !svc.hasErrors()) {
                    svc.process();
                }
            }
        }

        NatPolicy objects = wizard.getObjects();
        // Mapped records of every group member are passed to process() unless they report
        // hasErrors(), whatever onlyStale is, and for members whose key changed the records under
        // the alternate key as well.
        for(CucmTelephonyGroup server: servers) {
            AbstractNetworkObject[] members = server.getGroup().getMembers();
            for(int i = 0; i < members.length; ++i) {
                NetworkObject2 host = (NetworkObject2)members[i];
                NetworkObject2 record = objects.getNatRuleByName(host.getName2() + MAPPED_SUFFIX);
                if(record != null && !record.hasErrors()) {
                    record.process();
                }
                if(host.isKeyChanged()) {
                    // clear the records stored under the alternate key as well
                    NetworkObject2 recordAlt = objects.getNatRuleByName(host.getAlternateKey() + MAPPED_SUFFIX);
                    if(recordAlt != null && !recordAlt.hasErrors()) {
                        recordAlt.process();
                    }
                }
            }
        }
    }

    public AbstractNetworkObject getPhoneNatAddress() {
        return phoneNatAddress;
    }

    @Override
    public void reset() {
        // Fetched again from the wizard and shadowing the field; the CTL file is then attached to
        // it.
        PhoneProxy proxyConfig = wizard.getDeviceConfig().getExtraSettings().getPhoneProxy();
        proxyConfig.setCtlFile(settings);

        // create tftp entries and inspections for the TFTP servers
        for (CucmTelephonyGroup cucm : servers) {
            cucm.applyPartitions(wizard.getLocalTrustpoint(), wizard.getRemoteTrustpoint());
            // The inspection list is looked up by the phone-side interface name for every server,
            // whether or not it gets an entry.
            ExtendedAccessList inspection = TlsProxyController.getInspectionByName(wizard.getRemoteTrustpoint().getNameIf());
            if (cucm.hasTftpService()) {
                // A TFTP entry is added only when neither the host string nor the label already
                // keys one, so repeated calls do not duplicate entries.
                if (proxyConfig.getEntry(cucm.getHostString()) == null &&
                        proxyConfig.getEntry(cucm.getLabel()) == null) {
                    proxyConfig.addEntry(new TftpServer(cucm.getHostString(), "tftp", wizard.getLocalTrustpoint().getNameIf()));
                }
                // Inserted at position 0 so the TFTP match comes ahead of the list's earlier
                // entries; it matches UDP traffic from any IPv4 source to the TFTP device on port
                // 69.
                inspection.insertEntry(0, new ExtendedAccessRule(true,
                        NetworkObject.ANY_IPV4, cucm.getTftpDevice(),
                        ProtocolObject.UDP_PROTOCOL, new PortMatch(17, 1, 69)));
            }
        }

        if(capfProvider != null) {
            // Sets the CAPF NAT rule's source interface to the phone-side interface.
            capfProvider.getNatRule().setSourceInterface(wizard.getRemoteTrustpoint().getNameIf());
        }
    }

    public void addInspectionPolicies() {
        // Each application type is handled independently; a type with no matching servers leaves
        // its existing objects untouched.
        addInspectionPolicy(SIP);
        addInspectionPolicy(SKINNY);
    }

    private void addInspectionPolicy(String appType) {
        Vector<CucmTelephonyGroup> groups = new Vector<CucmTelephonyGroup>();
        for (CucmTelephonyGroup cucm : servers) {
            // Only servers with a call-manager service qualify. A server joins the SIP class if
            // SIP is enabled or SCCP is not, and the skinny class if SCCP is enabled or SIP is
            // not, so a server with both or neither enabled joins both.
            if (!cucm.hasCucmService()) {
                continue;
            }
            if ((appType == SIP && (cucm.isSipEnabled() || !cucm.isSccpEnabled())) ||
                (appType == SKINNY && (cucm.isSccpEnabled() || !cucm.isSipEnabled())))
            {
                groups.add(cucm);
            }
        }
        if (groups.isEmpty()) {
            return;
        }

        // Class names are built from the type, e.g. "asdm_cucm_sip_class"; an existing class map
        // with that name is reused.
        String className = "asdm_cucm_" + appType + "_class";
        Firewall config = wizard.getDeviceConfig();
        ClassMap appClass = config.getClassMapTable().findPolicy(className);
        if (appClass == null) {
            appClass = new ClassMap(className);
            appClass.setDescription("Phone proxy " + appType + " traffic inspection");
            config.getClassMapTable().add2(appClass);
        }

        // create access rule which will hold the class restrictions
        appClass.setMatchAcl(buildInspectRule(groups, appType));
        // Create a policy map if one doesn't exist, and add/replace the inspection
        ServicePolicy servicePolicy = wizard.getRemoteTrustpoint().getServicePolicy();
        PolicyMap appPolicy;
        // Without a service policy on the phone-side interface, a policy map named
        // "<interface>-policy" is found or created and a new ServicePolicy wrapping it is attached
        // to the interface.
        if (servicePolicy == null) {
            String newName = wizard.getRemoteTrustpoint().getNameIf() + "-policy";
            appPolicy = config.getPolicyMaps().get3(newName);
            if (appPolicy == null) {
                appPolicy = config.createPolicyMap(newName);
            }
            ServicePolicy newPolicy = new ServicePolicy(appPolicy);
            wizard.getRemoteTrustpoint().setIkeOwner(newPolicy);
        } else {
            appPolicy = servicePolicy.getPolicyMap();
        }
        // One rule per class map, reused when present, so running again only updates its inspect
        // action.
        ServicePolicyRule appMatch = appPolicy.get3(appClass.getClassName());
        if (appMatch == null) {
            appMatch = new ServicePolicyRule(appClass);
            appPolicy.addClass(appMatch);
        }

        // The inspect action carries the proxy's name so the inspection refers to this phone
        // proxy.
        InspectionProxy inspectSkinny = (InspectionProxy)appMatch.addInspectAction(appType);
        inspectSkinny.setName(proxyConfig.getProxyName());
        inspectSkinny.setType(2);
    }

    private ExtendedAccessList buildInspectRule(Vector<CucmTelephonyGroup> groups, String appType) {
        // create access rule which will hold the class restrictions
        String className = MessageFormat.format(INSPECT_CLASS_PATTERN, appType);
        ExtendedAccessList skinnyInspect;
        // An existing list is reused but emptied of entries and remarks, so each run rebuilds it
        // from the current groups.
        skinnyInspect =
            wizard.getDeviceConfig().getExtendedAccessLists().findPrimary(className);
        if (skinnyInspect == null) {
            skinnyInspect =
                wizard.getDeviceConfig().getExtendedAccessLists().addNewEntry(className);
        } else {
            // reset remarks and entries if it already exists
            skinnyInspect.clear();
            if (skinnyInspect.getRemarks() != null) {
                skinnyInspect.getRemarks().clear();
            }
        }
        skinnyInspect.addRemark("Phone proxy " + appType + " traffic inspection");

        // Each entry is inserted at position 0, so the final order is the reverse of groups: for
        // servers A then B, B's entry comes first.
        for (CucmTelephonyGroup cucm : groups) {
            addInspectEntry(skinnyInspect, cucm, appType);
        }
        return skinnyInspect;
    }

    private void addInspectEntry(ExtendedAccessList inspection, CucmTelephonyGroup cucm, String appType) {
        String port;
        // SIP uses the server's SIP port and any other type its secure SCCP port; the port must be
        // a decimal string or Integer.parseInt throws NumberFormatException.
        if (appType == SIP) {
            port = cucm.getSipPort();
        } else {
            port = cucm.getSccpSecurePort();
        }
        PortMatch portMatch = new PortMatch(6, 1, Integer.parseInt(port));
        inspection.insertEntry(0, new ExtendedAccessRule(true, NetworkObject.ANY_IPV4,
                        cucm.getDeviceFor(appType), ProtocolObject.TCP_PROTOCOL, portMatch));
    }

    public static String parsePort(String address) {
        // A numeric string is returned unchanged, e.g. "5061"; anything else is resolved by
        // PortMatch.parseTcpPort and its number returned as a string.
        try {
            Integer.parseInt(address);
        } catch (NumberFormatException ne) {
            return PortMatch.parseTcpPort(address) + "";
        }

        return address;
    }

    @Override
    public String getSuffix() {
        // The local interface is shown as the private server network and the remote one as the
        // public phone network.
        FirewallInterface insideInterface = wizard.getLocalTrustpoint();
        FirewallInterface outsideInterface = wizard.getRemoteTrustpoint();

        String bq = "<blockquote>";
        String ebq = "</blockquote>\n";

         final StringBuffer htmlText = new StringBuffer("<html>\n");
        htmlText.append("<head><style>");
        htmlText.append("TH");
        htmlText.append("{");
        htmlText.append("border-style:solid;");
        htmlText.append("border-width:1px;");
        htmlText.append("}");
        htmlText.append("TD");
        htmlText.append("{");
        htmlText.append("border-style:solid;");
        htmlText.append("border-width:1px;");
        htmlText.append("}");
        htmlText.append("</style></head>");
        htmlText.append("<body>");


        htmlText.append("Private (Server) Network:\n");
        htmlText.append(bq);
        htmlText.append("Interface: ");
        htmlText.append(insideInterface.getNameIf());
        htmlText.append(" (" + insideInterface.getDisplayName() + "), ");
        htmlText.append(insideInterface.getPrimaryIp() + "<br>\n");
        htmlText.append("Servers:<br>\n");

        htmlText.append(bq);
        describeServers(htmlText);
        htmlText.append(ebq);

        htmlText.append("Security Mode: " + (proxyConfig.isNonSecure() ? "Non-secure" : "Secure") + "<br>\n");
        htmlText.append("CAPF Service: ");
        if(null != capfProvider){
            htmlText.append("Enabled<br>\n");
            htmlText.append(bq);
            htmlText.append(describeCapf());
            htmlText.append("<br>\n");
            htmlText.append(ebq);
        }else{
            htmlText.append("Disabled<br>\n");
        }
        htmlText.append("<br>\n");

        // Closes the blockquote opened for the private network section.
        htmlText.append(ebq);

        htmlText.append("Public (Phone) Network:\n");
        htmlText.append(bq);
        htmlText.append("Interface: ");
        htmlText.append(outsideInterface.getNameIf());
        htmlText.append(" (" + outsideInterface.getDisplayName() + "), ");
        htmlText.append(outsideInterface.getPrimaryIp() + "<br>\n");
        htmlText.append("Preserve Unified CM's configuration of the phone's services:  " +
            (proxyConfig.isServiceSettings()? "Disabled" : "Enabled") + "<br>\n");
        htmlText.append("Address Translation for IP Phones: " + describeNat() + "<br>\n");

        htmlText.append("HTTP Proxy: ");
        // The HTTP proxy block appears only when its address is neither null nor empty.
        if(null != proxyConfig.getProxyAddress() && !proxyConfig.getProxyAddress().equals("")) {
            htmlText.append("<br>\n");
            htmlText.append(bq);
            htmlText.append("Address: " + proxyConfig.getProxyAddress() + ":" + proxyConfig.getProxyPort() + "<br>\n");
            htmlText.append("Interface: " + proxyConfig.getProxyInterface() + "\n");
            htmlText.append(ebq);
        } else {
            htmlText.append("Disabled");
        }
        htmlText.append("\n");
        htmlText.append(ebq);
        htmlText.append("<p>MTA:\n");
        htmlText.append(bq);
        // Media termination addresses are read under both interface names and used without a null
        // check, so both must exist before this runs.
        KeyedCollection tdl = proxyConfig.getMediaTermination().getAddresses();
        MediaAddress privateMta = (MediaAddress)tdl.get3(insideInterface.getNameIf());
        MediaAddress directMta = (MediaAddress)tdl.get3(outsideInterface.getNameIf());
        htmlText.append("Private MTA: " + privateMta.getAddress() + "<br>\n");
        htmlText.append("Public MTA:   " + directMta.getAddress() + "<br>\n");
        htmlText.append(ebq);
        htmlText.append("</body>");
        htmlText.append("</html>");
        return htmlText.toString();
    }

    private void describeServers(StringBuffer htmlText){
      // Two header rows: the second splits the Address Translation heading into three columns.
      htmlText.append("<table cellspacing=\"0\">\n");
    // header
    htmlText.append("<tr>\n");
    htmlText.append("<th rowspan=\"2\" scope=\"col\">Server Type</th>\n");
    htmlText.append("<th rowspan=\"2\" scope=\"col\">Private Address</th>\n");
    htmlText.append("<th rowspan=\"2\" scope=\"col\">FQDN or Hostname</th>\n");
    htmlText.append("<th colspan=\"3\" scope=\"col\">Address Translation</th>\n");
    htmlText.append("</tr>\n");
    htmlText.append("<tr>\n");
    htmlText.append("<th scope=\"col\">Public Address</th>\n");
    htmlText.append("<th scope=\"col\">Private Ports</th>\n");
    htmlText.append("<th scope=\"col\">Public Ports</th>\n");
    htmlText.append("</tr>\n");

    int rowCount = addressTable.getRowCount();
    int colCount = addressTable.getColumnCount();

    for(int row = 0; row < rowCount; ++row){
      htmlText.append("<tr>\n");
      for(int col = 0; col < colCount; ++col){
        htmlText.append("<td>");
        String cell = addressTable.getValueAt(row, col).toString();
        // Empty cells get a non-breaking space so the cell and its border are still drawn.
        if(cell.length() == 0){
          htmlText.append("&nbsp;");
        }else{
          switch(col){
            case 4:
              // port columns may hold several lines
            case 5:
              if(cell.length() > 0){
                if(cell.indexOf('\n') > -1){
		          htmlText.append("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n");
		          // StringTokenizer splits on any whitespace, not only newlines, so "2000\n2443"
		          // becomes a nested table with one row per port.
		          StringTokenizer tk = new StringTokenizer(cell);
		          while(tk.hasMoreElements()){
		            htmlText.append("<tr><td>" + tk.nextToken() + "</td></tr>\n");
		          }
		          htmlText.append("</table>\n");
                }else{
                  htmlText.append(cell);
                }
              }
              break;
            default:
              htmlText.append(cell);
          }
        }
        htmlText.append("</td>\n");
      }
      htmlText.append("\n</tr>\n");
    }
    htmlText.append("</table>\n");

    }

    private String describeNat(){
      if(phoneNatAddress != null){
        String nat = "";
        if(phoneNatAddress.isInterfaceIp()){
          // Uses the local interface object's string form in the text.
          nat += "Use " + wizard.getLocalTrustpoint() + " interface IP address";
        }else{
          nat += "Use " + ((NetworkObject)phoneNatAddress).getHost();
        }
        return nat;
      }
      return "Disabled";
    }

    private String describeCapf(){
       final String nbsp = "&nbsp;&nbsp;&nbsp;&nbsp;";
        String capfDescription;
        // Called only when capfProvider is set, as getSuffix checks.
        capfDescription = "LSC Provider's Private Address: " + capfProvider.getHost()
        + nbsp + "Public Address: ";
        NatMapping nm = capfProvider.getNatRule();
        if(nm.isInterface()){
          capfDescription += "Use interface IP address";
        }else{
          capfDescription += nm.getPublicAddress().toString();
        }
        // Ports appear only when a private port is set, e.g. "Ports: 3804/3804".
        if(nm.getPrivatePort() != null){
          capfDescription += nbsp + "Ports: " + nm.getPrivatePort()
            + "/" + nm.getPublicPort();
        }
        return capfDescription;
    }
}
