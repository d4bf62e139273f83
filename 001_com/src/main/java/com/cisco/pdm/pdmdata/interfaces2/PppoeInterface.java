/*
 * Holds one interface's PPPoE client settings as shown in REST: the TrackConfig client, the VPDN
 * username entry, the authentication protocol stored on a VpdnGroup, and an optional static
 * address and mask. It is built either from a device interface or from JSON; in both cases
 * loadAuthInfo finds the VPDN group by the client's name and the user by that group's local name.
 * applyChanges and applyChangesTo write the client, address and track changes onto a
 * FirewallInterface, and syncPppAndUser then creates or updates the matching VPDN group and
 * username entries. The JSON getters hide the user when the client is not PPPoE, and hide the
 * address and mask when the address is obtained via PPPoE.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.RuleSetConfig;
import com.cisco.pdm.pdmdata.TrackConfig;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.VpdnUsername;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder({"kind", "pppoeClient", "pppoeUserInfo", "pppAuthentication", "pppoeIP", "pppoeNetmask"})
@JsonIgnoreProperties("objectId")
public class PppoeInterface extends ConfigObject {
    // Used for the VPDN and key lookups; set from the current device in both the FirewallInterface
    // and JSON routes.
    Firewall device;
    // Set only by the Firewall constructor. When it is null (the JSON route), applyChanges finds
    // the interface by the InterfaceConfig's display name instead.
    String interfaceName;

    @JsonProperty("pppoeClient")
    TrackConfig pppoeClient;

    @JsonProperty("pppoeUserInfo")
    VpdnUsername pppoeUserInfo;

    @JsonProperty("pppoeIP")
    IpAddress pppoeIp;

    @JsonProperty("pppoeNetmask")
    NetworkMask pppoeNetmask;

    // Cached VPDN group, filled by loadAuthInfo or lazily by getPppAuth.
    VpdnGroup pppAuth;

    // Keeps the raw string as received, even when no group flags are updated from it.
    private String pppAuthenticationType = null;

    public PppoeInterface(FirewallInterface ifi) {
        this(MainFrameController.currentDevice(),
                ifi.getDisplayName(),
                (TrackConfig) ifi.getPppoeSettings().clone(),
                ifi.getPrimaryIp(),
                ifi.getPrimaryMask());
    }

    public PppoeInterface(Firewall device, String interfaceName,
                          TrackConfig clientConfig,
                          IpAddress ipaddress, NetworkMask netmask) {
        super();
        this.device = device;
        this.interfaceName = interfaceName;
        this.pppoeClient = clientConfig;
        // pppoeClient must be assigned before these two loads, because both read it; a null
        // clientConfig would throw at getTrackId.
        loadClientInfo();
        loadAuthInfo();
        setPppoeNetmask(netmask);
        setPppoeIp(ipaddress);
    }

    @JsonCreator
    public PppoeInterface(@JsonProperty("pppoeClient") TrackConfig pppoeClient,
                          @JsonProperty("pppoeIP") IpAddress pppoeIp,
                          @JsonProperty("pppoeNetmask") NetworkMask netmask,
                          @JsonProperty("pppoeUserInfo") VpdnUsername userinfo,
                          @JsonProperty("pppAuthentication") String pppAuthType) {

        // The device is filled in before loadAuthInfo, which reads the device's VPDN config.
        if (this.device == null) {
            this.device = MainFrameController.currentDevice();
        }

        // Order matters here. loadAuthInfo first sets pppAuth and a looked-up user from the
        // device. The JSON user then replaces that user, even with null. Finally,
        // setPppAuthentication updates flags on the group, which getPppAuth creates if the lookup
        // found none.
        setPppoeClient(pppoeClient);
        loadAuthInfo();
        setPppoeUserInfo(userinfo);


        setPppAuthentication(pppAuthType);

        setPppoeNetmask(netmask);
        setPppoeIp(pppoeIp);
    }

    public void loadClientInfo() {
        // Looks up the key entry by the client's track ID and attaches it as the SLA monitor. If
        // no entry matches, the client is left unchanged.
        int keyId = pppoeClient.getTrackId();
        KeyEntry keyinfo = device.getVpnConfig2().findEntryById(keyId);
        if (null != keyinfo)
            pppoeClient.setSlaMonitor(keyinfo);
    }

    // With no VPDN config, both fields keep their previous values. When a group is found, the user
    // is looked up by the group's local name and may come back null.
    public void loadAuthInfo() {
        RuleSetConfig ruleSet = device.getVpdnConfig();
        if (null != ruleSet) {
            pppAuth = ruleSet.findEntry(pppoeClient.getName());
            if (null != pppAuth)
                pppoeUserInfo = ruleSet.findItem(pppAuth.getLocalname());
        }
    }

    public TrackConfig getPppoeClient() {
        return pppoeClient;
    }

    public void setPppoeClient(TrackConfig pppoeClient) {
        this.pppoeClient = pppoeClient;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public VpdnUsername getPppoeUserInfo() {
        // Returns null for non-PPPoE clients, which NON_NULL omits. Because syncPppAndUser reads
        // this getter, user syncing is also skipped for such clients.
        if (pppoeClient.isPppoe())
            return pppoeUserInfo;
        return null;
    }

    public void setPppoeUserInfo(VpdnUsername userinfo) {
        this.pppoeUserInfo = userinfo;
    }
    @JsonProperty("pppAuthentication")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @InList(value = {"PAP", "CHAP", "MSCHAP"},
            message = "INVALID_INTERFACE_PPPAuthentication_VALUE")
    public String getPppAuthentication() {
        if (null != pppAuth) {
            if (pppAuth.isChap()) {
                return "CHAP";
            } else if (pppAuth.isMschap()) {
                return "MSCHAP";
            } else
                return "PAP";
        }
        return "PAP";
    }

    @JsonProperty("pppAuthentication")
    public void setPppAuthentication(String pppAuthenticationType) {
        // The flags are set so only one is true, and the name match ignores case. "chap" sets only
        // CHAP, "MSCHAP" sets only MSCHAP, and any other string, such as "PAP" or "xyz", sets PAP.
        // A null type leaves the flags untouched.
        if ((null != this.getPppAuth()) && (null != pppAuthenticationType)) {
            pppAuth.setChap(pppAuthenticationType.equalsIgnoreCase("CHAP"));
            pppAuth.setMschap(pppAuthenticationType.equalsIgnoreCase("MSCHAP"));
            pppAuth.setPap(!pppAuthenticationType.equalsIgnoreCase("CHAP")
                    && !(pppAuthenticationType.equalsIgnoreCase("MSCHAP")));
        }
        this.pppAuthenticationType = pppAuthenticationType;
    }

    public String getPppAuthenticationType() {
        return pppAuthenticationType;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public IpAddress getPppoeIp() {
        // The static address is reported only when the client does not obtain its IP via PPPoE.
        // getConfiguredPppoeIp returns the stored address in either case.
        if (pppoeIp != null && !pppoeClient.isObtainIpUsingPppoe()) {
            return pppoeIp;
        }
        return null;
    }

    public IpAddress getConfiguredPppoeIp() {
        if (pppoeIp != null)
            return pppoeIp;
        return null;
    }

    public void setPppoeIp(IpAddress pppoeIp) {
        this.pppoeIp = pppoeIp;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public NetworkMask getPppoeNetmask() {
        // The mask is hidden when there is no address or when the address is obtained via PPPoE.
        if (pppoeIp != null) {
            if (!pppoeClient.isObtainIpUsingPppoe() && pppoeNetmask != null)
                return pppoeNetmask;
        }
        return null;
    }

    public NetworkMask getConfiguredPppoeNetmask() {
        if (pppoeNetmask != null)
            return pppoeNetmask;
        return null;
    }

    public void setPppoeNetmask(NetworkMask pppoeNetmask) {
        this.pppoeNetmask = pppoeNetmask;
    }


    /**
     * this updates the AUTH we found
     */
    public void setPppAuthUsername(String username) {
        // The local variable shadows the field, but getPppAuth has already stored the same group
        // in the field, so both names refer to one object. The rename happens only when the name
        // differs.
        VpdnGroup pppAuth = getPppAuth();
        if (null != pppAuth && !pppAuth.getName().equals(username)) {
            this.pppAuth.setName(username);
        }
    }

    public VpdnGroup getPppAuth() {
        // Looks the group up once and caches it. Because findPppAuth never returns null, later
        // calls return the cached group.
        if (pppAuth == null) {
            pppAuth = findPppAuth(device, pppoeClient);
        }
        return pppAuth;
    }

    // Finds the group by the client's name. If there is no VPDN config or no match, it returns a
    // new group named after the client, which is not added to the config.
    public static VpdnGroup findPppAuth(Firewall device, TrackConfig pppoeClient) {
        VpdnGroup pppAuth = null;

        RuleSetConfig ruleSet = device.getVpdnConfig();
        String pppClientName = pppoeClient.getName();
        if (null != ruleSet)
            pppAuth = ruleSet.findEntry(pppClientName);

        if (pppAuth == null) {
            pppAuth = new VpdnGroup();
            pppAuth.setName(pppClientName);
        }

        return pppAuth;
    }

    // Performs the same lookup as loadAuthInfo, but changes no fields. Returns null when there is
    // no VPDN config, no group, or no user.
    public static VpdnUsername findUserInfo(Firewall device, TrackConfig pppoeClient) {
        VpdnUsername pppUserInfo = null;
        RuleSetConfig ruleSet = device.getVpdnConfig();
        if (null != ruleSet) {
            VpdnGroup pppAuth = null;
            pppAuth = ruleSet.findEntry(pppoeClient.getName());
            if (null != pppAuth)
                pppUserInfo = ruleSet.findItem(pppAuth.getLocalname());
        }
        return pppUserInfo;
    }

    // Works from ii's PPPoE config rather than this object's fields. It first ensures a VPDN group
    // keyed by the client name exists; a new group gets dial-out "pppoe" and the device interface
    // as its entry. It then reconciles the username entry and copies the authentication flags.
    public void syncPppAndUser(InterfaceConfig ii) {

        Firewall device = MainFrameController.currentDevice();
        FirewallInterface ifi = device.findInterface(ii.getDisplayName());
        RuleSetConfig ruleSet = device.getVpdnConfig();

        PppoeInterface pppoeInt = ii.getPppoeConfig();
        String keyName = pppoeInt.getPppoeClient().getName();

        VpdnGroup etry = ruleSet.findEntry(keyName);
        if (etry == null) {
            etry = new VpdnGroup(keyName);
            etry.setRequestDialout("pppoe");
            etry.getEntries().add(ifi);
            ruleSet.addEntry(etry);
        }

        String origRef = etry.getLocalname();

        // A null local name is treated as "", so the comparison and removal below work.
        if (origRef == null) {
            origRef = "";
        }

        if (pppoeInt.getPppoeUserInfo() != null) {
            String pppoeUserName = pppoeInt.getPppoeUserInfo().getUsername();
            String pppoePassword = pppoeInt.getPppoeUserInfo().getPassword();
            int pppoeEncryptionType = pppoeInt.getPppoeUserInfo().getEncryptionType();
            boolean pppoeStoreLocal = pppoeInt.getPppoeUserInfo().isStoreLocal();

            // If the username changed, drop the old user entry and
            // point the group to the new username.
            if (!pppoeUserName.equals(origRef)) {
                // Example: the group refers to "user1" and the new name is "user2". The "user1"
                // entry is removed, the group now points to "user2", and a "user2" entry is added
                // if it is missing. A new name of "" removes the old entry, and no user is added.
                if (origRef.length() != 0) {
                    ruleSet.removeItemByName(origRef);
                }
                etry.setLocalname(pppoeUserName);
            }

            if (pppoeUserName.length() != 0) {
                // Add/Update Pppoe entry for selected interface
                VpdnUsername pppoeUserInfo = ruleSet.findItem(pppoeUserName);
                // A new user is created from all four values. For an existing user, the password
                // and encryption type are replaced only when the password text differs, and the
                // store-local flag is updated on its own.
                if (pppoeUserInfo == null) {
                    pppoeUserInfo = new VpdnUsername(pppoeUserName, pppoePassword, pppoeEncryptionType, pppoeStoreLocal);
                    ruleSet.addItem(pppoeUserInfo);
                } else {
                    // the user already exists, so don't add it again,
                    // but update the password if it was modified.
                    if (!pppoeUserInfo.getPassword().equals(pppoePassword)) {
                        pppoeUserInfo.setPassword(pppoePassword);
                        pppoeUserInfo.setEncryptionType(pppoeEncryptionType);
                    }
                    if (pppoeUserInfo.isStoreLocal() != pppoeStoreLocal) {
                        pppoeUserInfo.setStoreLocal(pppoeStoreLocal);
                    }
                }
            }
        }

        // The wanted flags come from getPppAuth, which may be a group created lazily outside the
        // config. The group in the config is found again by key name, and its flags are all copied
        // when any one of them differs.
        VpdnGroup newPppAuth = pppoeInt.getPppAuth();
        VpdnGroup ppa = ruleSet.findEntry(keyName);
        // If the authentication protocol is modified
        if ((ppa.isPap() != newPppAuth.isPap()) || (ppa.isChap() != newPppAuth.isChap()) || (ppa.isMschap() != newPppAuth.isMschap())) {
            ppa.setPap(newPppAuth.isPap());
            ppa.setChap(newPppAuth.isChap());
            ppa.setMschap(newPppAuth.isMschap());
        }
    }

    // Uses the current device, and looks up the interface by interfaceName when it is set.
    public void applyChanges(InterfaceConfig ii) {
        Firewall device = MainFrameController.currentDevice();
        FirewallInterface ifi = device.findInterface(interfaceName != null ?
                interfaceName : ii.getDisplayName());
        applyChangesTo(ifi, ii);
    }

    public void applyChangesTo(FirewallInterface ifi, InterfaceConfig ii) {
        // The new settings come from ii's PPPoE config and the original settings from ii's stored
        // PPPoE settings; this object's own fields are not read here.
        PppoeInterface pppoeInt = ii.getPppoeConfig();
        TrackConfig newClient = pppoeInt.getPppoeClient();
        TrackConfig origClient = ii.getPppoeSettings();

        // For a PPPoE client, DHCP is turned off and PPPoE on. The address and mask are cleared
        // when they are obtained via PPPoE; otherwise the static values are copied. For other
        // clients the PPPoE and DHCP flags are left alone, and the address and mask are replaced
        // only when either differs, compared null-safely.
        if (newClient.isPppoe()) {
            ifi.setDhcpEnabled(false);
            ifi.setPppoeEnabledInternal(true);
            if (newClient.isObtainIpUsingPppoe()) {
                ifi.ipMask = null;
                ifi.ipAddress = null;
            } else {
                ifi.ipAddress = pppoeInt.getPppoeIp();
                ifi.ipMask = pppoeInt.getPppoeNetmask();
            }
        } else {
            if (!AsdmDeviceUtils.equalsNullSafe(ifi.ipAddress, pppoeInt.getPppoeIp())
                    || !AsdmDeviceUtils.equalsNullSafe(ifi.ipMask, pppoeInt.getPppoeNetmask())) {
                ifi.ipAddress = pppoeInt.getPppoeIp();
                ifi.ipMask = pppoeInt.getPppoeNetmask();
            }
        }

        // Only changed fields are written to the interface's own PPPoE settings: the
        // obtain-via-PPPoE flag, the track ID and the retry timeout.
        if (origClient.isObtainIpUsingPppoe() != newClient.isObtainIpUsingPppoe()) // use DHCP client
            ifi.getPppoeSettings().setObtainIpUsingPppoe(newClient.isObtainIpUsingPppoe());
        if (origClient.getTrackId() != newClient.getTrackId()) // use SLA
            // Monitor
            ifi.getPppoeSettings().setTrackId(newClient.getTrackId());
        if (origClient.getTimeout() != newClient.getTimeout()) // retry period
            ifi.getPppoeSettings().setTimeout(newClient.getTimeout());

        // Track changes are applied first, then the VPDN group and user are synced, and finally
        // the group name is updated on the interface if the client name changed.
        ii.applyTrackChange(origClient,
                newClient,
                ifi,
                ii.getName());

        syncPppAndUser(ii);

        if (!origClient.getName().equals(newClient.getName())) { // new PPPoE
            ifi.getPppoeSettings().setGroupName(newClient.getName());
        } // new PPPoE service name
    }

    // Adds nothing to the settings vector.
    @Override
    public void generateDelete(Vector<ConfigSetting> settings) {

    }
    // Adds nothing to the settings vector.
    @Override
    public void generateDelta(ConfigObject currentSettings, Vector<ConfigSetting> settings) {
    }
    @Override
    public ObjectType getKind() {
        return ObjectType.INTF_IPADDRESS_PPPOE;
    }
}
