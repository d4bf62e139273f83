/*
 * Models the WebVPN settings that a group policy or local user account carries, as an ordered list
 * of Setting objects that each become one line inside a nested webvpn configuration mode. The
 * constructor creates every setting with add() and keeps the returned position in an int field,
 * and each getter casts get() of that position back to the setting's type. setModeCommand pushes
 * the nested mode down to every child, and generateDelta first renames "svc " labels to AnyConnect
 * keywords on IKEv2-capable devices, then lets ModelList emit changed lines and closes the mode
 * with "exit". dispatch, findSettingFor and the Mergeable methods tie individual settings to named
 * objects elsewhere in the configuration, such as URL lists, customizations, SSO servers, access
 * lists and VDI entries. The static AnyConnect MTU bounds are shared by all instances and are
 * rewritten by each constructor call.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.BooleanSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.ParsedStringSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.SetSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;
import com.cisco.pdm.pdmdata.grouppolicy.SmartTunnelPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.SvcProfiles;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.objects.UrlListEntry;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * WebVPN settings of a group policy or user account; generates the nested {@code webvpn} mode configuration.
 */
public class WebVpnPolicy extends ModelList<Setting> implements MessageCodes, Mergeable {

    public static final int PROFILE_TYPE_GROUP = 1;

    public static final int PROFILE_TYPE_USER = 2;

    public static final int FLAGS_ALL = 0x3f;

    /**
     * Text put into the Assignment that dispatch records; it stays "unknown" when the third owner
     * up is neither a GroupPolicy nor a LocalUser.
     */
    private String ownerLabel = "unknown";


    /**
     * Walks three owners up from this list, so the owner chain must be at least that deep when the
     * constructor runs, or a null owner along the way throws a NullPointerException.
     */
    protected void resolveOwnerLabel() {
        ModelObject owner = getOwner().getOwner().getOwner();
        if (owner instanceof GroupPolicy) {
            ownerLabel = "group policy " + ((GroupPolicy) owner).getName();
        } else if (owner instanceof LocalUser) {
            ownerLabel = "user account " + ((LocalUser) owner).getUsername();
        }
    }

    /**
     * The label is resolved first, and the MTU bounds are set before the svc mtu setting is
     * created further down, because that setting takes the bounds as values at construction time.
     */
    public WebVpnPolicy(ConfigObject owner) {
        super(owner);
        resolveOwnerLabel();
        // Legacy mode or a device running below 9.5(2) keeps the 256..1406 MTU range; anything
        // newer gets 576..1462. These are static fields, so the most recent construction decides
        // the values every other reader sees.
        if (DeviceContext.isLegacyMode() || Firewall.compareSoftwareVersion(MainFrameController.getInstance().getDeviceSession().getSoftwareVersion(), 9.5f, 2) < 0) {
            svcMtuMin = 256;
            svcMtuMax = 1406;
        } else {
            svcMtuMin = 576;
            svcMtuMax = 1462;
        }
        // Overrides the CLI text so a space always separates label and value, and the value goes
        // through quoteIfSpaced; with the default "Application Access" this produces "port-forward
        // name" followed by that name as quoteIfSpaced returns it.
        portForwardName = add(new Setting.StringSetting("port-forward name", false, FLAGS_ALL) {
            @Override
            public String toCliString() {
                return labelPrefix + ' ' + quoteIfSpaced(getString());
            }
        });
        urlList = add(new Setting.StringSetting("url-list"));
        hostList = add(new SmartTunnelSetting());
        fileList = add(new AutoSignOnSetting());
        pacConfig = add(new SmartTunnelPolicy());
        filterList = add(new FilterSetting("filter"));
        ssoServer = add(new Setting.StringSetting("sso-server "));
        homepage = add(new Setting.StringSetting("homepage", MAX_BYTE));
        httpCompression = add(new Setting.BooleanSetting("http-comp", "gzip", "none"));
        activexRelay = add(new Setting.BooleanSetting("activex-relay"));
        keepAliveIgnore = add(new Setting.IntSetting("keep-alive-ignore ", 0, KEEP_ALIVE_IGNORE_MAX));
        denyMessage = add(new Setting.StringSetting("deny-message", DENY_MESSAGE_MAX));
        customization = add(new Setting.StringSetting("customization"));
        dfltCustomization = add(new UserStorageConfig());
        storageKey = add(new ParsedStringSetting("storage-key", 64));
        // Storage objects start with cookies and credentials, the same two keys as
        // DEFAULT_STORAGE_KEYS, and the set is written with ',' as its separator.
        Set<String> initialStorageObjectsConfig = new HashSet<String>();
        initialStorageObjectsConfig.add(COOKIES_KEY);
        initialStorageObjectsConfig.add(CREDENTIALS_KEY);
        storageObjects = add(
                new SetSetting("storage-objects", true, initialStorageObjectsConfig, ','));
        svcEnabled = add(new Setting.StringSetting(SVC_PREFIX, false));
        keepInstaller = add(new Setting.BooleanSetting(SVC_KEEP_INSTALLER, INSTALLED_VALUE, "none"));
        keepAlive = add(new Setting.IntSetting(SVC_KEEPALIVE, keepAliveMin, keepAliveMax));
        rekeyTime = add(new Setting.IntSetting(SVC_REKEY_TIME, rekeyMin, rekeyMax));
        rekeyMethod = add(new Setting.StringSetting(SVC_REKEY_METHOD, false));
        dpdGateway = add(new Setting.IntSetting(SVC_DPD_GATEWAY, dpdIntervalMin, dpdIntervalMax));
        dpdClient = add(new Setting.IntSetting(SVC_DPD_CLIENT, dpdIntervalMin, dpdIntervalMax));
        svcCompression = add(new Setting.StringSetting(SVC_COMPRESSION, false));
        dtlsCompression = add(new Setting.StringSetting("anyconnect dtls compression", false));
        // Unlike the other settings, the profile collection is handed this policy itself as its
        // argument.
        svcSettings = add(new SvcProfiles(this));
        svcProfiles = add(new Setting.StringSetting(SVC_PROFILES + " ", false));
        svcModules = add(new Setting.StringSetting(SVC_MODULES));
        svcAsk = add(new SvcAskSetting());
        svcDtls = add(new Setting.BooleanSetting("svc dtls", ENABLE_VALUE, "none"));
        // The bounds chosen above are copied into the setting here; changing svcMtuMin or
        // svcMtuMax later does not alter a setting that already exists.
        svcMtu = add(new Setting.IntSetting("svc mtu", svcMtuMin, svcMtuMax));
        svcDfBitIgnore = add(new Setting.BooleanSetting("svc df-bit-ignore"));
        svcRoutingFilteringIgnore = add(new Setting.BooleanSetting("svc routing-filtering-ignore"));
        alwaysOnVpn = add(new Setting.BooleanSetting(ALWAYS_ON_VPN, "profile-setting", "disable"));
        svcFirewallPublic = add(new TextSetting(SVC_FW_PUBLIC));
        svcFirewallPrivate = add(new TextSetting(SVC_FW_PRIVATE));
        proxyBypass = add(new HomepageSmartTunnelSetting());
        preferences = add(new AutoSignon());
        hiddenShares = add(new Setting.BooleanSetting(HIDDEN_SHARES, VISIBLE_VALUE, "none"));
        fileEntry = add(new Setting.BooleanSetting("file-entry"));
        fileBrowsing = add(new Setting.BooleanSetting("file-browsing"));
        urlEntry = add(new Setting.BooleanSetting("url-entry"));
        httpProxy = add(new Setting.StringSetting("http-proxy", false));
        mapi = add(new Setting.StringSetting("mapi", false));
        clientSettings = add(new PortForwardSetting());
        ikeRetryTimeout = add(new IntSetting("ike-retry-timeout", 1, 3600));
        ikeRetryCount = add(new IntSetting("ike-retry-count", 1, 10));
        vdi = add(new VdiSetting());
        // url-entry, file-access, file-entry, file-browsing, port-forward, mapi, filter, http-proxy, auto-download, citrix
        Set<String> functions = new HashSet<String>();
        for (String f : new String[]{"url-entry", "file-access", "file-entry", "file-browsing", "port-forward", "mapi", "filter", "http-proxy", "auto-download", "citrix"}) {
            functions.add(f);
        }
        functionsFilter = add(new SetSetting("functions", functions));
        // java, scripts, images, cookies
        Set<String> htmlTypes = new HashSet<String>();
        for (String t : new String[]{"java", "scripts", "images", "cookies"}) {
            htmlTypes.add(t);
        }
        htmlContentFilter = add(new SetSetting("html-content-filter", htmlTypes));
        // Gives a second index for the same setting, so getPortForward and getClientSettings
        // return one and the same object.
        portForward = clientSettings;
    }

    /**
     * Puts a concrete starting value into most settings: list names and free text get null, rekey
     * time and the IKE retry settings are cleared with setNone, and switches get explicit
     * booleans. svc profiles and the functions and html-content-filter sets are left untouched.
     */
    public void resetDefaults() {
        //Clear the settable lists
        getHostList().setString(null);
        getFileList().setString(null);
        // Adds a "tunnelall" entry to the smart tunnel policy rather than replacing one, unlike
        // the setString(null) calls around it.
        getPacConfig().addTunnelEntry("tunnelall");
        getPortForwardName().setString(APP_ACCESS_LABEL);
        getUrlList().setString(null);
        getFilterList().setString(null);
        getHomepage().setString(null);
        getSvcEnabled().setString("none");
        getKeepInstaller().setBoolean(true);
        // Keepalive starts at dpdMin, 20, which falls inside the 15..600 range the setting was
        // built with.
        getKeepAlive().setInt(dpdMin);
        getRekeyTime().setNone();
        getRekeyMethod().setString("none");
        // Both DPD intervals start at vdiTimeout, 30, inside the 5..3600 range given to these
        // settings.
        getDpdGateway().setInt(vdiTimeout);
        getDpdClient().setInt(vdiTimeout);
        getSvcCompression().setString("none");
        getDtlsCompression().setString("none");
        getSvcSettings().createCollection();
        getSvcModules().setString(null);
        // After blank values are turned into null this stores {"none", "webvpn", null}, which
        // SvcAskSetting writes as the ask line with " default webvpn" and no timeout.
        getSvcAsk().setAskValues("none", "webvpn", "");
        getSvcDtls().setBoolean(true);
        // DEFAULT_MTU is 1406, which lies within both MTU ranges: at the top of 256..1406 and
        // inside 576..1462.
        getSvcMtu().setInt(DEFAULT_MTU);
        getSvcDfBitIgnore().setBoolean(false);
        getSvcRoutingFilteringIgnore().setBoolean(false);
        getHttpCompression().setBoolean(true);
        getActivexRelay().setBoolean(true);
        getProxyBypass().setBoolean(false);
        getKeepAliveIgnore().setInt(DEFAULT_LEVEL);
        getDenyMessage().setString(LOGIN_SUCCESS_NO_PERMISSION);
        getSsoServer().setString(null);
        getCustomization().setString(DEFAULT_CUSTOMIZATION);
        getPreferences().initItemList();
        getFileBrowsing().setBoolean(true);
        getFileEntry().setBoolean(true);
        getUrlEntry().setBoolean(true);
        getHiddenShares().setBoolean(false);
        getHttpProxy().setString(DISABLE_VALUE);
        getMapi().setString(DISABLE_VALUE);
        getClientSettings().setString(null);
        getDfltCustomization().setString(null);
        getStorageKey().setString(null);
        // Hands over the shared static set itself, with the same two keys the constructor used.
        getStorageObjects().setSet(DEFAULT_STORAGE_KEYS);
        getIkeRetryTimeout().setNone();
        getIkeRetryCount().setNone();

        getAlwaysOnVpn().setBoolean(true);
        getSvcFirewallPublic().setString(null);
        getSvcFirewallPrivate().setString(null);

        getVdi().initItemList();
    }

    @Override
    public void setModeCommand(String s) {

        // The child mode is the parent mode followed by a separator character and the "webvpn"
        // keyword, so every child line is generated inside the nested webvpn mode.
        String sNew = s + "\u012cwebvpn";
        super.setModeCommand(sNew);

        // The loop body is empty; the update clause does the work, giving each child the same
        // nested mode command.
        for (Enumeration e = elements(); e.hasMoreElements(); ((ConfigObject) e.nextElement()).setModeCommand(sNew)) {
        }
    }

    @Override
    public void generateDelta(ConfigObject o, Vector<ConfigSetting> v) {
        // Labels are renamed before ModelList builds the lines, so the output already carries the
        // AnyConnect keywords. The rename is a no-op on later calls because renamed labels no
        // longer start with "svc ".
        renameSvcForIkev2();
        int iOld = v.size();
        super.generateDelta(o, v);
        // Any line added by the children opened the webvpn sub-mode, so an "exit" is added to
        // leave it again; when nothing changed, no exit is written.
        if (v.size() > iOld) {
            v.addElement(new ConfigSetting("exit", null, null));
        }
    }

    @Override
    public void generateDelta(ConfigObject o, Stack<ConfigSetting> prefix, Vector<ConfigSetting> v) {
        renameSvcForIkev2();
        // Counts the prefix stack and the output together so growth in either one, not only in the
        // output vector, leads to the closing "exit".
        int iOld = prefix.size() + v.size();
        super.generateDelta(o, prefix, v);
        if ((prefix.size() + v.size()) > iOld) {
            v.addElement(new ConfigSetting("exit", null, null));
        }
    }

    /**
     * Runs only when TunnelGroup reports IKEv2 support for this device. Each label that starts
     * with "svc " has that prefix replaced, and labels without it, such as the bare "svc" of
     * svcEnabled, stay as they are.
     */
    private void renameSvcForIkev2() {
        Firewall fc = this.getFirewall();
        if (!TunnelGroup.supportsFeature(fc, TunnelGroup.Feature.IKEV2))
            return;

        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            Setting setting = items.elementAt(i);
            // "svc dtls" becomes "anyconnect ssl dtls" because it is on the keyword list, while
            // "svc mtu" becomes "anyconnect mtu".
            if (isSvcKeyword(setting.getLabel()))
                setting.setLabel(setting.getLabel().replaceFirst("^svc ", ANYCONNECT_KEYWORD + ' ' + SSL_VALUE + ' '));
            else
                setting.setLabel(setting.getLabel().replaceFirst("^svc ", ANYCONNECT_KEYWORD + ' '));

        }
    }

    /**
     * Matches by prefix, so "svc rekey" covers both "svc rekey time" and "svc rekey method", and
     * "svc keepalive" matches the keepalive label.
     */
    private static boolean isSvcKeyword(String label) {
        String[] keywords = new String[]{"svc compression", "svc df-bit-ignore", "svc dtls", "svc keepalive", "svc rekey",};

        for (int i = 0; i < keywords.length; ++i) {
            if (label.startsWith(keywords[i]))
                return true;
        }
        return false;
    }

    public static final String APP_ACCESS_LABEL = "Application Access";
    /**
     * Positions returned by add() in the constructor, used as indexes into this list by the
     * getters; portForward and clientSettings hold the same position.
     */
    private int portForwardName, urlList, hostList, fileList, pacConfig, filterList, homepage, httpCompression,
            activexRelay, keepAliveIgnore, denyMessage, ssoServer, customization, svcEnabled, keepInstaller,
            keepAlive, rekeyTime, rekeyMethod, dpdGateway, dpdClient, svcCompression, dtlsCompression,
            svcModules, svcSettings, svcProfiles, svcAsk, svcDtls, svcMtu, svcDfBitIgnore, svcRoutingFilteringIgnore, alwaysOnVpn,
            svcFirewallPublic, svcFirewallPrivate, proxyBypass, preferences, hiddenShares, fileEntry, fileBrowsing, urlEntry, httpProxy, mapi,
            clientSettings, ikeRetryTimeout, ikeRetryCount, vdi, storageObjects, storageKey, dfltCustomization,
            functionsFilter, htmlContentFilter, portForward;

    public SetSetting getFunctionsFilter() {
        return (SetSetting) get(functionsFilter);
    }

    public SetSetting getHtmlContentFilter() {
        return (SetSetting) get(htmlContentFilter);
    }

    /** The port forwarding list name ("port-forward <list>"). */
    public StringSetting getPortForward() {
        return (StringSetting) get(portForward);
    }

    /**
     * The keep-installer choice as its keyword ("installed" or "none"), read and written through
     * getKeepInstaller(), which emits the CLI line.
     */
    public StringSetting getSvcKeepInstaller() {
        // The wrapper keeps no value of its own and reads the boolean setting on each call, so
        // changes made through either one are seen by both.
        final BooleanSetting keep = getKeepInstaller();
        return new StringSetting(SVC_KEEP_INSTALLER, false) {
            @Override
            public boolean isInherited() {
                return keep.isInherited();
            }

            @Override
            public void inherit() {
                keep.inherit();
            }

            @Override
            public String getString() {
                // Returns null while inherited, otherwise the enable keyword for true or the
                // disable keyword for false, "installed" or "none" for this setting.
                return keep.isInherited() ? null : (keep.getBoolean() ? keep.getEnableKeyword() : keep.getDisableKeyword());
            }

            @Override
            public void setString(String value) {
                // Any string other than the enable keyword, null included, sets the switch to
                // false and so produces the disable keyword.
                keep.setBoolean(keep.getEnableKeyword().equals(value));
            }
        };
    }

    public StringSetting getPortForwardName() {
        return (StringSetting) get(portForwardName);
    }

    public StringSetting getUrlList() {
        return (StringSetting) get(urlList);
    }

    public SmartTunnelSetting getHostList() {
        return (SmartTunnelSetting) get(hostList);
    }

    public AutoSignOnSetting getFileList() {
        return (AutoSignOnSetting) get(fileList);
    }

    public SmartTunnelPolicy getPacConfig() {
        return (SmartTunnelPolicy) get(pacConfig);
    }

    public StringSetting getFilterList() {
        return (StringSetting) get(filterList);
    }

    public StringSetting getHomepage() {
        return (StringSetting) get(homepage);
    }

    public BooleanSetting getHttpCompression() {
        return (BooleanSetting) get(httpCompression);
    }

    public BooleanSetting getActivexRelay() {
        return (BooleanSetting) get(activexRelay);
    }

    public BooleanSetting getProxyBypass() {
        return (BooleanSetting) get(proxyBypass);
    }

    public IntSetting getKeepAliveIgnore() {
        return (IntSetting) get(keepAliveIgnore);
    }

    public StringSetting getDenyMessage() {
        return (StringSetting) get(denyMessage);
    }

    public StringSetting getSsoServer() {
        return (StringSetting) get(ssoServer);
    }

    public StringSetting getCustomization() {
        return (StringSetting) get(customization);
    }

    public StringSetting getSvcEnabled() {
        return (StringSetting) get(svcEnabled);
    }

    public BooleanSetting getKeepInstaller() {
        return (BooleanSetting) get(keepInstaller);
    }

    public IntSetting getKeepAlive() {
        return (IntSetting) get(keepAlive);
    }

    public IntSetting getRekeyTime() {
        return (IntSetting) get(rekeyTime);
    }

    public StringSetting getRekeyMethod() {
        return (StringSetting) get(rekeyMethod);
    }

    public IntSetting getDpdGateway() {
        return (IntSetting) get(dpdGateway);
    }

    public IntSetting getDpdClient() {
        return (IntSetting) get(dpdClient);
    }

    public StringSetting getSvcCompression() {
        return (StringSetting) get(svcCompression);
    }

    public StringSetting getDtlsCompression() {
        return (StringSetting) get(dtlsCompression);
    }

    public StringSetting getSvcModules() {
        return (StringSetting) get(svcModules);
    }

    public SvcProfiles getSvcSettings() {
        return (SvcProfiles) get(svcSettings);
    }

    public StringSetting getSvcProfiles() {
        return (StringSetting) get(svcProfiles);
    }

    /**
     * NONE_PROFILE_VALUE is "none", so this writes the profiles line with the none keyword instead
     * of clearing it.
     */
    public void setSvcProfilesNone() {
        ((StringSetting) get(svcProfiles)).setString(NONE_PROFILE_VALUE);
    }

    public SvcAskSetting getSvcAsk() {
        return (SvcAskSetting) get(svcAsk);
    }

    public AutoSignon getPreferences() {
        return (AutoSignon) get(preferences);
    }

    public BooleanSetting getFileBrowsing() {
        return (BooleanSetting) get(fileBrowsing);
    }

    public BooleanSetting getFileEntry() {
        return (BooleanSetting) get(fileEntry);
    }

    public BooleanSetting getHiddenShares() {
        return (BooleanSetting) get(hiddenShares);
    }

    public BooleanSetting getUrlEntry() {
        return (BooleanSetting) get(urlEntry);
    }

    public StringSetting getHttpProxy() {
        return (StringSetting) get(httpProxy);
    }

    public StringSetting getMapi() {
        return (StringSetting) get(mapi);
    }

    public PortForwardSetting getClientSettings() {
        return (PortForwardSetting) get(clientSettings);
    }

    public UserStorageConfig getDfltCustomization() {
        return (UserStorageConfig) get(dfltCustomization);
    }

    public ParsedStringSetting getStorageKey() {
        return (ParsedStringSetting) get(storageKey);
    }

    public SetSetting getStorageObjects() {
        return (SetSetting) get(storageObjects);
    }

    public BooleanSetting getSvcDtls() {
        return (BooleanSetting) get(svcDtls);
    }

    public IntSetting getSvcMtu() {
        return (IntSetting) get(svcMtu);
    }

    public BooleanSetting getSvcDfBitIgnore() {
        return (BooleanSetting) get(svcDfBitIgnore);
    }

    public BooleanSetting getSvcRoutingFilteringIgnore() {
        return (BooleanSetting) get(svcRoutingFilteringIgnore);
    }

    public IntSetting getIkeRetryTimeout() {
        return (IntSetting) get(ikeRetryTimeout);
    }

    public IntSetting getIkeRetryCount() {
        return (IntSetting) get(ikeRetryCount);
    }

    public BooleanSetting getAlwaysOnVpn() {
        return (BooleanSetting) get(alwaysOnVpn);
    }

    public StringSetting getSvcFirewallPublic() {
        return (StringSetting) get(svcFirewallPublic);
    }

    public StringSetting getSvcFirewallPrivate() {
        return (StringSetting) get(svcFirewallPrivate);
    }

    /**
     * The raw cast is needed because the stored element is typed only as Setting; the result is
     * the VdiSetting created in the constructor.
     */
    public WebvpnEntryGroup<VdiConfig> getVdi() {
        return (WebvpnEntryGroup) get(vdi);
    }

    /**
     * Records a reference from this policy to the object called name of the given kind. The switch
     * picks the one string setting that names objects of that type, a reference is added only when
     * that setting is set and its value equals name, and ModelList then gets its own chance to
     * collect references. Types without a case add nothing here. name must not be null whenever a
     * setting is selected, since equals is called on it.
     */
    public void dispatch(int type, String name, Vector<Assignment> references) {
        StringSetting setting = null;
        switch (type) {
            case 2:
                setting = getFilterList();
                break;
            case 4:
                setting = getCustomization();
                break;
            case 15:
                setting = getClientSettings();
                break;
            case 16:
                setting = getUrlList();
                break;
            case 19:
                setting = getSsoServer();
                break;
            case 30:
                setting = getHostList();
                break;
            case 34:
                setting = getFileList();
                break;
            case 36: {
                // the smart tunnel policy is compared through a temporary string setting
                SmartTunnelPolicy policy = getPacConfig();
                if (policy != null) {
                    // Wraps the policy's second entry in a throwaway setting so the shared
                    // comparison below handles this case as well; it is never added to the list.
                    setting = new StringSetting("");
                    setting.setString(policy.getSecondEntry());
                }
                break;
            }
            default:
                break;
        }
        // An inherited setting is treated as holding no name, so it adds no reference even if its
        // stored string matches.
        if (setting != null && !setting.isInherited() && name.equals(setting.getString())) {
            Assignment reference = new Assignment();
            reference.update(this, ownerLabel);
            references.add(reference);
        }
        super.dispatch(type, name, references);
    }

    /**
     * Shared mutable set, filled by the static block below and passed to setSet by resetDefaults.
     */
    public static final Set<String> DEFAULT_STORAGE_KEYS = new HashSet<String>();

    public static final String COOKIES_KEY = "cookies";
    public static final String CREDENTIALS_KEY = "credentials";

    static {
        DEFAULT_STORAGE_KEYS.add(COOKIES_KEY);
        DEFAULT_STORAGE_KEYS.add(CREDENTIALS_KEY);
    }

    public static final String SVC_PREFIX = "svc";

    public static final String SVC_KEEP_INSTALLER = SVC_PREFIX + " keep-installer";

    public static final String SVC_KEEPALIVE = SVC_PREFIX + " keepalive";

    public static final String SVC_REKEY_TIME = SVC_PREFIX + " rekey time";

    public static final String SVC_REKEY_METHOD = SVC_PREFIX + " rekey method";

    public static final String SVC_DPD_GATEWAY = SVC_PREFIX + " dpd-interval gateway";

    public static final String SVC_DPD_CLIENT = SVC_PREFIX + " dpd-interval client";

    public static final String SVC_COMPRESSION = SVC_PREFIX + " compression";

    public static final String SVC_MODULES = SVC_PREFIX + " modules";

    public static final String SVC_PROFILES = SVC_PREFIX + " profiles";

    public static final String HIDDEN_SHARES = "hidden-shares";

    public static final String ALWAYS_ON_VPN = "always-on-vpn";

    public static final String SVC_FW_PUBLIC = SVC_PREFIX + " firewall-rule client-interface public";

    public static final String SVC_FW_PRIVATE = SVC_PREFIX + " firewall-rule client-interface private";

    public static final String NONE_VALUE = "none";

    public static final String VISIBLE_VALUE = "visible";

    public static final String NONE_FILE_BROWSING = "none";

    public static final String ENABLE_VALUE = "enable";

    public static final String REQUIRED_VALUE = "required";

    public static final String INSTALLED_VALUE = "installed";

    public static final String NONE_PROFILE_VALUE = NONE_VALUE;

    public static final String NONE_COMPRESSION_VALUE = NONE_VALUE;

    public static final String SSL_VALUE = "ssl";

    public static final String NEW_TUNNEL_VALUE = "new-tunnel";

    public static final String NONE_ALWAYS_ON_VALUE = NONE_VALUE;

    public static final String DEFLATE_VALUE = "deflate";

    public static final String LZS_VALUE = "lzs";

    public static final String NONE_DTLS_VALUE = "none";

    public static final String ENABLE_ALWAYS_ON = ENABLE_VALUE;

    public static final String WEBVPN_KEYWORD = "webvpn";

    public static final String SVC_KEYWORD = "svc";

    public static final String ANYCONNECT_KEYWORD = "anyconnect";

    public static final String ENABLE_DTLS = ENABLE_VALUE;

    public static final String DISABLE_VALUE = "disable";

    public static final String AUTO_START_VALUE = "auto-start";

    public static final int MAX_BYTE = 255;

    public static final int KEEP_ALIVE_IGNORE_MAX = 900;

    /**
     * Range bounds for the keepalive, rekey and DPD settings. They are read when each policy is
     * constructed, and later changes affect only policies created afterwards.
     */
    public static int keepAliveMin = 15;

    public static int keepAliveMax = 600;

    public static int dpdMin = 20;

    public static int rekeyMin = 4;

    public static int rekeyMax = 10080;

    public static int dpdIntervalMin = 5;

    public static int dpdIntervalMax = 3600;

    public static int vdiTimeout = 30;

    /**
     * Holds the legacy range until a constructor runs; each constructor rewrites both MTU bounds
     * according to the current device's version.
     */
    public static int svcMtuMin = 256;

    public static int svcMtuMax = 1406;

    public static final int MAX_BYTE_VALUE = 255;

    public static final int RETRY_COUNT_MAX = 5;

    public static final int SESSION_TIMEOUT = 120;

    public static final int DEFAULT_LEVEL = 4;

    public static final int DEFAULT_ZERO = 0;

    /**
     * Starting MTU used by resetDefaults, the upper legacy bound and within the newer 576..1462
     * range.
     */
    public static final int DEFAULT_MTU = 1406;

    public static final int MIN_ONE = 1;

    public static final int ONE_HOUR_SECONDS = 3600;

    public static final int MAX_TEN = 10;

    public static final int DENY_MESSAGE_MAX = 512;

    public static final String LOGIN_SUCCESS_NO_PERMISSION = "Login was successful, but because certain criteria have not been met or due to some specific group policy, you do not have permission to use any of the VPN features. Contact your IT administrator for more information.";

    public static final String DEFAULT_CUSTOMIZATION = "DfltCustomization";

    public static final String TEMPLATE_NAME = "Template";

    /**
     * String setting whose only difference from StringSetting is the response parser installed in
     * its constructor.
     */
    private static class FilterSetting extends StringSetting {

        public FilterSetting(String label) {
            super(label);
            setResponseParser(ResponseParser.mtuParser);
        }
    }

    /**
     * Stores its value as a three-element String array: the ask choice, the default and the
     * timeout, in that order. The label ends in a space, so the ask value can be appended
     * directly.
     */
    public static class SvcAskSetting extends Setting {

        public SvcAskSetting() {
            super("svc ask ");
        }

        /**
         * The same reference, including both values being null, counts as equal. Otherwise the
         * other value must be a String array, and the three slots are compared pairwise with
         * bothEqual.
         */
        @Override
        public boolean isValueEqual(Object o) {
            Object oThis = getValue();
            if (oThis == o) {
                return true;
            }
            if (!(o instanceof String[])) {
                return false;
            }
            if (oThis == null) {
                return false;
            }
            String saThis[] = (String[]) o;
            String saThat[] = (String[]) oThis;
            return bothEqual(saThis[0], saThat[0])
                    && bothEqual(saThis[1], saThat[1])
                    && bothEqual(saThis[2], saThat[2]);
        }

        /**
         * An unset value gives null. Otherwise the line is the label plus the ask choice, followed
         * by " default" and the default when there is one, and by " timeout" and the timeout only
         * when a default was written too.
         */
        @Override
        public String toCliString() {
            String cli = null;
            String timeout;
            String def;
            if (getValue() == null) {
                timeout = null;
                def = null;
            } else {
                String[] values = (String[]) getValue();
                String ask = values[0];
                def = values[1];
                timeout = values[2];
                cli = labelPrefix + ask;
            }
            // A timeout without a default is dropped: {"enable", null, "30"} yields just the label
            // with "enable".
            if (!isEmptyString(def)) {
                cli = cli + " default " + def;
                if (!isEmptyString(timeout)) {
                    cli = cli + " timeout " + timeout;
                }
            }
            return cli;
        }

        /**
         * The three getters assume a value is stored; with none the array access throws a
         * NullPointerException.
         */
        public String getAskFirst() {
            return ((String[]) getValue())[0];
        }

        public String getAskDefault() {
            return ((String[]) getValue())[1];
        }

        public String getAskTimeout() {
            return ((String[]) getValue())[2];
        }

        /**
         * Blank or whitespace-only arguments are stored as null, so "" and "  " behave the same as
         * missing in comparisons and in toCliString.
         */
        public void setAskValues(String ask, String def, String timeout) {
            if (ask != null && ask.trim().length() == 0) {
                ask = null;
            }
            if (def != null && def.trim().length() == 0) {
                def = null;
            }
            if (timeout != null && timeout.trim().length() == 0) {
                timeout = null;
            }
            storeValue(new String[]{ask, def, timeout});
        }
    }

    /**
     * On a change, removes the old line with <code>no</code> + old value before adding the new one.
     */
    private static class TextSetting extends StringSetting {

        public TextSetting(String s) {
            super(s);
        }

        @Override
        public void generateDelta(ConfigObject entry, Vector<ConfigSetting> deltas) {
            if (entry == null) {
                super.generateDelta(entry, deltas);
                return;
            }
            TextSetting that = (TextSetting) entry;
            if (!equals(that)) {
                if (!that.isInherited()) {
                    addLine(deltas, "no " + that.toCliString());
                }
                if (!this.isInherited()) {
                    addLine(deltas, toCliString());
                }
            }
        }
    }

    /**
     * Entry group whose delta output covers the inherited and empty cases with whole-group
     * commands rather than per-item lines.
     */
    private static class VdiSetting extends WebvpnEntryGroup<VdiConfig> {

        private VdiSetting() {
            super("vdi");
        }

        /**
         * No output when unchanged, or when inherited with no old entry. Inherited with an old
         * entry gives "no vdi". An empty item list gives "vdi none" where VdiConfig reports
         * support for the device, otherwise "no vdi". Only a non-empty list is handed to the
         * group's own per-item generation.
         */
        @Override
        public void generateDelta(ConfigObject entry, Vector deltas) {
            if (equals(entry)) {
                return;
            }
            if (isInherited()) {
                if (entry == null) {
                    return;
                }
                setModeCommand(getModeCommand(), null);
                appendLine(deltas, "no vdi");
            } else if (getItemList().isEmpty()) {
                setModeCommand(getModeCommand(), null);
                if (VdiConfig.supportsVdi(getFirewall())) {
                    appendLine(deltas, "vdi none");
                } else {
                    appendLine(deltas, "no vdi");
                }
            } else {
                super.generateDelta(entry, deltas);
            }
        }
    }

    /**
     * Maps an object type to the one setting that refers to it. Checks run in order and the first
     * match wins; an unrecognised type returns null.
     */
    public Setting findSettingFor(ConfigObject obj) {
        Setting s = null;
        if (obj instanceof UrlListEntry) {
            s = getUrlList();
        } else if (obj instanceof Customization) {
            s = getCustomization();
        } else if (obj instanceof ServerEntryList) {
            s = getClientSettings();
        } else if (obj instanceof NamedObject) {
            s = getHostList();
        } else if (obj instanceof SmartTunnelNetworkList) {
            s = getPacConfig();
        } else if (obj instanceof AutoSignOnSupport) {
            s = getFileList();
        } else if (obj instanceof SsoServer) {
            s = getSsoServer();
        } else if (obj instanceof AccessList) {
            s = getFilterList();
        } else if (obj instanceof VdiConfig) {
            s = getVdi();
        }
        return s;
    }

    /**
     * Objects that isMerged rejects are ignored. A string setting takes the object's toString() as
     * its value, while an entry group gets the object added as an item.
     */
    @Override
    public void addTo(ConfigObject obj) {
        if (!isMerged(obj)) {
            return;
        }
        Setting s = findSettingFor(obj);
        if (s instanceof StringSetting) {
            ((StringSetting) s).setString(obj.toString());
        } else if (s instanceof WebvpnEntryGroup) {
            ((WebvpnEntryGroup) s).addItem(obj);
        }
    }

    /**
     * Only acts when canMerge confirms the object is actually referenced. A group loses the item
     * and goes back to inherited once it is empty; any other setting is set back to inherited at
     * once.
     */
    @Override
    public void removeFrom(ConfigObject obj) {
        if (!canMerge(obj)) {
            return;
        }
        Setting s = findSettingFor(obj);
        if (s instanceof WebvpnEntryGroup) {
            ((WebvpnEntryGroup) s).getItemList().remove(obj);
            if (((WebvpnEntryGroup) s).getItemList().size() == 0) {
                s.inherit();
            }
        } else {
            s.inherit();
        }
    }

    /**
     * True only when the matching setting is not inherited and refers to this object: a string
     * setting by equal key, an entry group by containing the object. Objects isMerged accepts
     * always find a setting, so the final throw covers only a setting of some other kind.
     */
    @Override
    public boolean canMerge(ConfigObject obj) {
        if (!isMerged(obj)) {
            return false;
        }
        Setting setting = findSettingFor(obj);

        if (setting.isInherited()) {
            return false;
        }

        String name = obj.getObjectKey();
        if (setting instanceof StringSetting) {
            return name.equals(((StringSetting) setting).getString());
        }
        if (setting instanceof WebvpnEntryGroup) {
            return ((WebvpnEntryGroup) setting).getItemList().contains(obj);
        }
        throw new IllegalAccessError("Not suppose to happen");
    }

    /**
     * Accepts the same types that findSettingFor handles, with an extra condition on access lists,
     * so a true result here means findSettingFor returns a setting.
     */
    @Override
    public boolean isMerged(ConfigObject obj) {
        return (obj instanceof UrlListEntry) || (obj instanceof Customization) || (obj instanceof ServerEntryList) || (obj instanceof NamedObject) || (obj instanceof SmartTunnelNetworkList) || (obj instanceof AutoSignOnSupport) || (obj instanceof SsoServer) || ((obj instanceof AccessList) && ((AccessList) obj).size() == AccessListManager.TYPE_NETWORK) || (obj instanceof VdiConfig);
    }

    @Override
    public String getMergeKey() {
        return "WebVPN Policy";
    }

    /**
     * Feature 1 needs version 8.2(1)106 or later and feature 2 needs 8.4(1)14 or later; any other
     * feature number returns false.
     */
    public static boolean isVersionAtLeast(Firewall fc, int feature) {
        switch (feature) {
            case 1:
                return (fc.compareVersion(8.2f, 1, 106) >= 0);
            case 2:
                return (fc.compareVersion(8.4f, 1, 14) >= 0);
        }
        return false;
    }
}
