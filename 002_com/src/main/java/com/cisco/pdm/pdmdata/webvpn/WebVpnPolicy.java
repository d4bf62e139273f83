/*
 * Holds the webvpn settings of one group policy or local user as a list of configuration
 * attributes. Each attribute is created once in the constructor and reached later through the list
 * index stored for it. The constructor reads the connected device version to choose the MTU
 * bounds, and resetDefaults writes a full set of starting values into the attributes. On command
 * generation, prefixSvcCommands first rewrites "svc " prefixes to "anyconnect" forms when the
 * firewall supports IKEv2; the inherited delta then runs, and an "exit" is appended if anything
 * was written. The dispatch, findSettingFor, applyObjectChange, removeObjectChange and
 * matchesObject methods keep the attributes that name other model objects in step when those
 * objects are applied or removed.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute.BooleanAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute.RangeAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute.SetAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute.StringAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.RekeyGroupSetting;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.TunnelAllSetting;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.settings.LocalUser;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.CustomizationOwner;
import com.cisco.pdm.pdmdata.vpn.webvpn.urllist.UrlListOwner;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * WebVPN attributes of a group policy or a user account.
 */
public class WebVpnPolicy extends ObjectList<ConfigAttribute> implements MessageCodes, ConfigListener
{
    // Indices for checking supported version
    public static final int FIRST_MODE = 1;
    /**
     * FIRST_MODE and SECOND_MODE are the only ids isSupportedVersion accepts; any other id yields
     * false.
     */
    public static final int SECOND_MODE = 2;

    public static final int PORT_FORWARD_NAME_MAX_LENGTH = 63;
    public static final String APPLICATION_ACCESS = "Application Access";
    public static final int HOMEPAGE_MAX_LENGTH = 255;
    public static final int KEEP_ALIVE_IGNORE_DEFAULT = 4;
    public static final int KEEP_ALIVE_IGNORE_MIN = 0;
    public static final int KEEP_ALIVE_IGNORE_MAX = 900;

    /**
     * resetDefaults writes this text into the deny-message attribute, which is created with
     * DENY_MESSAGE_MAX_LENGTH as its limit.
     */
    public static final String LOGIN_NO_PERMISSION_MESSAGE =
        "Login was successful, but because certain criteria have not " +
        "been met or due to some specific group policy, you do not have permission to " +
        "use any of the VPN features. Contact your IT administrator for more information.";
    public static final int DENY_MESSAGE_MAX_LENGTH = 512;

    public static final String STORAGE_COOKIES = "cookies";
    public static final String STORAGE_CREDENTIALS = "credentials";
    /**
     * This mutable set is shared by every instance and filled once by the static block below;
     * resetDefaults passes it as the storage-objects selection, so changing its contents changes
     * that default for every policy.
     */
    public static final Set<String> DEFAULT_STORAGE_OBJECTS = new HashSet<String>();
    static {
        DEFAULT_STORAGE_OBJECTS.add(STORAGE_COOKIES);
        DEFAULT_STORAGE_OBJECTS.add(STORAGE_CREDENTIALS);
    }

    /**
     * These are the prefixes as created; after prefixSvcCommands runs against an IKEv2-capable
     * firewall the attributes carry rewritten forms, for example SVC_KEEPALIVE becomes "anyconnect
     * ssl keepalive" and SVC_MODULES becomes "anyconnect modules".
     */
    public static final String SVC_PREFIX = "svc";
    public static final String SVC_KEEP_INSTALLER = "svc keep-installer";
    public static final String SVC_KEEPALIVE = "svc keepalive";
    public static final String SVC_REKEY_TIME = "svc rekey time";
    public static final String SVC_REKEY_METHOD = "svc rekey method";
    public static final String SVC_DPD_GATEWAY = "svc dpd-interval gateway";
    public static final String SVC_DPD_CLIENT = "svc dpd-interval client";
    public static final String SVC_COMPRESSION = "svc compression";
    public static final String SVC_MODULES = "svc modules";
    public static final String SVC_PROFILES = "svc profiles";
    public static final String HIDDEN_SHARES = "hidden-shares";
    public static final String ALWAYS_ON_VPN = "always-on-vpn";
    public static final String SVC_FIREWALL_PUBLIC = "svc firewall-rule client-interface public";
    public static final String SVC_FIREWALL_PRIVATE = "svc firewall-rule client-interface private";

    /**
     * Several of these constants share the value "none" and are used interchangeably; for example,
     * SVC_COMPRESSION_NONE is passed as the off value of the keep-installer and hidden-shares
     * booleans.
     */
    public static final String HTTP_COMP_NONE = "none";
    public static final String HIDDEN_SHARES_VISIBLE = "visible";
    public static final String SVC_REKEY_METHOD_NONE = "none";
    public static final String SVC_ENABLE = "enable";
    public static final String SVC_KEEP_INSTALLER_REQUIRED = "required";
    public static final String SVC_KEEP_INSTALLER_INSTALLED = "installed";
    public static final String ACTIVEX_RELAY_NONE = "none";
    /** <i>svc profiles none</i> */
    public static final String SVC_PROFILES_NONE = "none";
    public static final String SVC_SSL = "ssl";
    public static final String SVC_NEW_TUNNEL = "new-tunnel";
    public static final String SVC_DTLS_NONE = "none";
    public static final String SVC_COMPRESSION_DEFLATE = "deflate";
    public static final String SVC_COMPRESSION_LZS = "lzs";
    public static final String SVC_COMPRESSION_NONE = "none";
    public static final String SVC_DTLS_ENABLE = "enable";

    public static final String WEBVPN_KEYWORD = "webvpn";
    public static final String SVC_KEYWORD = "svc";
    public static final String ANYCONNECT_KEYWORD = "anyconnect";

    public static final String ALWAYS_ON_ENABLE = "enable";
    public static final String ALWAYS_ON_DISABLE = "disable";

    public static final String AUTO_START = "auto-start";

    /**
     * These public non-final statics are read when the constructor builds the range attributes and
     * again by resetDefaults. Because the ints are copied at those moments, a later change only
     * affects policies built or reset afterwards. The derived values are keepAliveTimeout 600,
     * rekeyTimeoutMax 10080 and dpdIntervalMax 3600.
     */
    public static int keepAliveDefault = 15;
    public static int keepAliveTimeout = 10 * 60;
    public static int clientDpdDefault = 20;
    public static int rekeyTimeDefault = 4;
    public static int rekeyTimeoutMax = 7 * 24 * 60;
    public static int dpdIntervalDefault = 5;
    public static int dpdIntervalMax   = 60 * 60;
    public static int ikeRetryDefault = 30;
    
    public static final int MAX_SERVICE_NAME_LENGTH = 255;

    public static final int DPD_INTERVAL_MIN = 5;

    public static final int SVC_TIMEOUT_DEFAULT = 2 * 60;
    /** Min mtu for SVC service. */
    public static int svcMtuDefault = 256;
    /** Max mtu for SVC service. */
    public static int svcMtuMax = 1406;
    /** Max mtu for SVC service before 9.5. */
    public static final int SVC_MTU_LEGACY_MAX = 1406;

    public static final int IKE_RETRY_MIN = 1;
    public static final int IKE_RETRY_TIMEOUT_DEFAULT = 60 * 60;
    public static final int IKE_RETRY_COUNT_MAX = 10;

    public static final String DEFAULT_CUSTOMIZATION = "DfltCustomization";

    public static final String TEMPLATE_NAME = "Template";

    /**
     * Each int field below holds the position that add returned in the constructor. The getters
     * cast get(index) to the type created at that position, so changing the type added in the
     * constructor also requires changing the matching getter cast, or a ClassCastException
     * follows.
     */
    private int portForwardName;
    private int urlListName;
    private int applicationAccessIndex;
    private int tunnelSettingIndex;
    private int tunnelAllIndex;
    private int filterIndex;
    private int ssoServerIndex;
    private int homepageIndex;
    private int httpCompIndex;
    private int activexRelayIndex;
    private int keepAliveIgnoreIndex;
    private int denyMessageIndex;
    private int customizationIndex;
    private int customNameIndex;
    private int storageKeyIndex;
    private int storageObjectsIndex;
    private int svcIndex;
    private int svcKeepInstallerIndex;
    private int svcKeepaliveIndex;
    private int svcRekeyTimeIndex;
    private int svcRekeyMethodIndex;
    private int dpdGatewayIndex;
    private int dpdClientIndex;
    private int svcCompressionIndex;
    private int dtlsCompressionIndex;
    private int rekeyGroupIndex;
    private int svcProfilesIndex;
    private int svcModulesIndex;
    private int svcAskIndex;
    private int svcDtlsIndex;
    private int svcMtuIndex;
    private int dfBitIgnoreIndex;
    private int routingFilteringIgnoreIndex;
    private int alwaysOnIndex;
    private int publicFirewallIndex;
    private int privateFirewallIndex;
    private int svcBooleanIndex;
    private int vdiTimeoutIndex;
    private int hiddenSharesIndex;
    private int fileEntryIndex;
    private int fileBrowsingIndex;
    private int urlEntryIndex;
    private int httpProxyIndex;
    private int mapiIndex;
    private int ssoSettingIndex;
    /**
     * Despite their names, ikeRetryTimeout and ikeRetryCount hold list indices like the other
     * fields, not a timeout or a count.
     */
    private int ikeRetryTimeout;
    private int ikeRetryCount;
    private int vdiIndex;

    /**
     * dispatch uses this as the label of the usage entries it adds; it stays "unknown" when the
     * owner three levels up is neither a GroupPolicy nor a LocalUser.
     */
    private String ownerName = "unknown";


    /**
     * Creates the WebVPN attribute list for the given owner.
     */
    public WebVpnPolicy(AbstractDMObject parent)
    {
        // super(parent) has to run before resolveOwnerName, which walks the owner chain starting
        // from this object.
        super(parent);
        resolveOwnerName();

        // svc mtu
        if (Log.isOfflineMode() || Firewall.compareSoftwareVersion(AsdmMainWindow.getMainWindow().getConnectionSettings().getVersion(), 9.5F, 2) < 0) {
            svcMtuDefault = 256;
            svcMtuMax = SVC_MTU_LEGACY_MAX;
        }
        else {
            svcMtuDefault = 576;
            svcMtuMax = 1462;
        }

        // The port-forward name overrides getCommand to emit the prefix, a space, and the value
        // passed through quoteTrimmed.
        portForwardName = add(new ConfigAttribute.StringAttribute("port-forward name", false, PORT_FORWARD_NAME_MAX_LENGTH) {
            @Override
            public String getCommand() {
                return prefix + ' ' + quoteTrimmed(getStringValue());
            }
        });
        urlListName = add(new ConfigAttribute.StringAttribute("url-list"));
        applicationAccessIndex = add(new ApplicationAccessSetting());

        tunnelSettingIndex = add(new TunnelSetting());
        tunnelAllIndex = add(new TunnelAllSetting());
        filterIndex = add(new FilterSetting("filter"));
        // The "sso-server " and "keep-alive-ignore " prefixes carry a trailing space, unlike most
        // other prefixes here.
        ssoServerIndex = add(new StringAttribute("sso-server "));
        homepageIndex = add(new StringAttribute("homepage", HOMEPAGE_MAX_LENGTH));
        httpCompIndex = add(new BooleanAttribute("http-comp", "gzip", HTTP_COMP_NONE));
        activexRelayIndex = add(new BooleanAttribute("activex-relay"));
        keepAliveIgnoreIndex = add(new RangeAttribute("keep-alive-ignore ", KEEP_ALIVE_IGNORE_MIN, KEEP_ALIVE_IGNORE_MAX));

        denyMessageIndex = add(new StringAttribute("deny-message", DENY_MESSAGE_MAX_LENGTH));
        customizationIndex = add(new ConfigAttribute.StringAttribute("customization"));
        customNameIndex = add(new CustomNameSetting());

        // The storage key is a SizedStringAttribute created with size 64.
        storageKeyIndex = add(new ConfigAttribute.SizedStringAttribute("storage-key", 64));
        // This set has the same two members as DEFAULT_STORAGE_OBJECTS but is built separately, so
        // the attribute's constructor argument is not the shared set.
        Set<String> set = new HashSet<String>();
        set.add(STORAGE_COOKIES);
        set.add(STORAGE_CREDENTIALS);
        storageObjectsIndex = add(new SetAttribute("storage-objects", true, set, ','));

        // The bare "svc" prefix has no trailing space, so the "^svc " pattern in prefixSvcCommands
        // never matches it and it stays unchanged.
        svcIndex = add(new ConfigAttribute.StringAttribute(SVC_KEYWORD, false));
        svcKeepInstallerIndex = add(new BooleanAttribute(SVC_KEEP_INSTALLER, SVC_KEEP_INSTALLER_INSTALLED, SVC_COMPRESSION_NONE));
        // The second and third arguments follow the keep-alive-ignore pattern of MIN then MAX:
        // keepalive gets 15 and 600, rekey time gets 4 and 10080, and both DPD intervals get 5 and
        // 3600, all read from the statics at this moment.
        svcKeepaliveIndex = add(new RangeAttribute(SVC_KEEPALIVE, keepAliveDefault, keepAliveTimeout));
        svcRekeyTimeIndex = add(new RangeAttribute(SVC_REKEY_TIME, rekeyTimeDefault, rekeyTimeoutMax));
        svcRekeyMethodIndex = add(new StringAttribute(SVC_REKEY_METHOD, false));
        dpdGatewayIndex = add(new RangeAttribute(SVC_DPD_GATEWAY, dpdIntervalDefault, dpdIntervalMax));
        dpdClientIndex = add(new RangeAttribute(SVC_DPD_CLIENT, dpdIntervalDefault, dpdIntervalMax));
        svcCompressionIndex = add(new StringAttribute(SVC_COMPRESSION, false));
        // DTLS compression already starts with the "anyconnect" keyword, so prefixSvcCommands
        // leaves it alone.
        dtlsCompressionIndex = add(new StringAttribute(ANYCONNECT_KEYWORD + " dtls compression", false));

        rekeyGroupIndex = add(new RekeyGroupSetting(this));

        // getCustomizationSetting and clearCustomization both operate on this svc profiles
        // attribute.
        svcProfilesIndex = add(new StringAttribute(SVC_PROFILES + ' ', false));
        svcModulesIndex = add(new StringAttribute(SVC_MODULES));

        svcAskIndex = add(new SvcAskSetting());
        svcDtlsIndex = add(new BooleanAttribute("svc dtls", SVC_DTLS_ENABLE, SVC_DTLS_NONE));
        // svcMtuDefault and svcMtuMax hold the values chosen by the version check above.
        svcMtuIndex = add(new RangeAttribute("svc mtu", svcMtuDefault, svcMtuMax));
        
        dfBitIgnoreIndex = add(new BooleanAttribute("svc df-bit-ignore"));
        routingFilteringIgnoreIndex = add(new BooleanAttribute("svc routing-filtering-ignore"));
        
        // always-on-vpn uses "profile-setting" as its on value and "disable" as its off value. Its
        // prefix does not start with "svc ", so it is never rewritten.
        alwaysOnIndex = add(new ConfigAttribute.BooleanAttribute(ALWAYS_ON_VPN, "profile-setting", "disable"));
        
        publicFirewallIndex = add(new FirewallRuleSetting(SVC_FIREWALL_PUBLIC));
        privateFirewallIndex = add(new FirewallRuleSetting(SVC_FIREWALL_PRIVATE));

        svcBooleanIndex = add(new SvcBooleanSetting());
        vdiTimeoutIndex = add(new VdiTimeoutSetting());

        hiddenSharesIndex = add(new BooleanAttribute(HIDDEN_SHARES, HIDDEN_SHARES_VISIBLE, SVC_COMPRESSION_NONE));
        fileEntryIndex = add(new BooleanAttribute("file-entry"));
        fileBrowsingIndex = add(new BooleanAttribute("file-browsing"));
        urlEntryIndex = add(new BooleanAttribute("url-entry"));

        httpProxyIndex = add(new ConfigAttribute.StringAttribute("http-proxy", false));
        mapiIndex = add(new ConfigAttribute.StringAttribute("mapi", false));

        ssoSettingIndex = add(new SsoSetting());

        // Both IKE retry attributes get IKE_RETRY_MIN (1) as their first bound; the second bound
        // is 3600 for the timeout and 10 for the count.
        ikeRetryTimeout = add(new RangeAttribute("ike-retry-timeout", IKE_RETRY_MIN, IKE_RETRY_TIMEOUT_DEFAULT));
        ikeRetryCount = add(new RangeAttribute("ike-retry-count", IKE_RETRY_MIN, IKE_RETRY_COUNT_MAX));
        
        vdiIndex = add(new VdiSetting());
    }


    protected void resolveOwnerName()
    {
        // The owner is taken three levels up; if the chain is shorter, a null is dereferenced and
        // a NullPointerException is thrown during construction.
        ModelObject owner = this.getOwner().getOwner().getOwner();

        if (owner instanceof GroupPolicy) {
            ownerName = "group policy " + ((GroupPolicy)owner).getName();
        } else if (owner instanceof LocalUser){
            ownerName = "user account " + ((LocalUser)owner).getUsername();
        }
    }

    /**
     * Writes a fixed starting value into every attribute through its getter; the svc profiles
     * attribute is the only one not written here. Values that come from the mutable statics, such
     * as clientDpdDefault and ikeRetryDefault, are read at the time of the call.
     */
    public void resetDefaults()
    {
        getApplicationAccess().setStringValue(null);

        getTunnelSetting().setStringValue(null);
        getTunnelAll().setPolicy("tunnelall");
        getPortForwardName().setStringValue(APPLICATION_ACCESS);
        getUrlListName().setStringValue(null);
        getFilterSetting().setStringValue(null);
        getHomepageSetting().setStringValue(null);
        
        getSvc().setStringValue(ACTIVEX_RELAY_NONE);
        getSvcKeepInstaller().setEnabled(true);
        // The keepalive gets clientDpdDefault (20), and the gateway and client DPD intervals below
        // get ikeRetryDefault (30).
        getSvcKeepalive().setIntValue(clientDpdDefault);
        getSvcRekeyTime().resetToDefault();
        getSvcRekeyMethod().setStringValue(SVC_REKEY_METHOD_NONE);
        getDpdGateway().setIntValue(ikeRetryDefault);
        getDpdClient().setIntValue(ikeRetryDefault);
        getSvcCompression().setStringValue(SVC_COMPRESSION_NONE);
        getDtlsCompression().setStringValue(SVC_COMPRESSION_NONE);
        getRekeyGroup().restoreDefaults();
        getSvcModules().setStringValue(null);
        // setValues turns the blank timeout into null, so the ask command becomes "svc ask none
        // default webvpn", with no timeout part.
        getAskSetting().setValues("none", WEBVPN_KEYWORD, "");
        getSvcDtls().setEnabled(true);
        // The MTU is set to 1406, which falls inside both the legacy range of 256 to 1406 and the
        // newer range of 576 to 1462.
        getSvcMtu().setIntValue(SVC_MTU_LEGACY_MAX);
        getDfBitIgnore().setEnabled(false);
        getRoutingFilteringIgnore().setEnabled(false);
        getHttpComp().setEnabled(true);
        getActivexRelay().setEnabled(true);
        getSvcBooleanSetting().setEnabled(false);

        getKeepAliveIgnore().setIntValue(KEEP_ALIVE_IGNORE_DEFAULT);
        getDenyMessage().setStringValue(LOGIN_NO_PERMISSION_MESSAGE);
        getSsoServer().setStringValue(null);
        getCustomization().setStringValue(DEFAULT_CUSTOMIZATION);
        getVdiTimeout().removeAllItems();
        
        getFileBrowsing().setEnabled(true);
        getFileEntry().setEnabled(true);
        getUrlEntry().setEnabled(true);
        getHiddenShares().setEnabled(false);
        
        // http-proxy and mapi are set to ALWAYS_ON_DISABLE, the string "disable".
        getHttpProxy().setStringValue(ALWAYS_ON_DISABLE);
        getMapi().setStringValue(ALWAYS_ON_DISABLE);
        getSsoSetting().setStringValue(null);
        getCustomName().setStringValue(null);
        getStorageKey().setStringValue(null);
        // The selection is the shared DEFAULT_STORAGE_OBJECTS set, which holds cookies and
        // credentials.
        getStorageObjects().setSelection(DEFAULT_STORAGE_OBJECTS);

        getIkeRetryTimeoutSetting().resetToDefault();
        getIkeRetryCountSetting().resetToDefault();
        getAlwaysOn().setEnabled(true);
        getPublicFirewall().setStringValue(null);
        getPrivateFirewall().setStringValue(null);
        
        getVdi().removeAllItems();
    }

    /**
     * Resets (or sets) the mode commands to be used with the abstract data model object.
     * @param newModeCommand mode command to assign to this object
     */
    @Override
    public void setModeCommand(String newModeCommand) {
        // Appends the fixed character and the "webvpn" keyword to the given mode command before
        // storing it on this object.
        newModeCommand = newModeCommand + "\u012cwebvpn";
        super.setModeCommand(newModeCommand);

        // Every attribute receives the same extended mode command, so a new attribute added to the
        // list is covered automatically.
        Enumeration enm = elements();
        while (enm.hasMoreElements()) {
            AbstractDMObject item = (AbstractDMObject)enm.nextElement();
            item.setModeCommand(newModeCommand);
        }
    }

    @Override
    public void generateDelta(AbstractDMObject prior, Vector<CliCommand> commands)
    {
        // The prefixes are rewritten before the delta is built, so the emitted commands use the
        // rewritten forms. The size is recorded so that "exit" is appended only when the delta
        // added at least one command; with no change the output is left untouched.
        prefixSvcCommands();
        int initialSize = commands.size();
        super.generateDelta(prior, commands);

        if (commands.size() > initialSize) {
            commands.addElement(new CliCommand("exit", null, null));
        }
    }

    @Override
    public void generateDelta(AbstractDMObject prior, Stack<CliCommand> priorObjectStack, Vector<CliCommand> commands)
    {
        prefixSvcCommands();
        // This overload counts both the prior-object stack and the command vector, so growth in
        // either one counts as output and triggers the closing "exit".
        int initialSize = priorObjectStack.size() + commands.size();
        super.generateDelta(prior, priorObjectStack, commands);

        if (priorObjectStack.size() + commands.size() > initialSize) {
            commands.addElement(new CliCommand("exit", null, null));
        }
    }

    /**
     * The rewrite changes the attributes' prefixes in place and is not undone. A second call finds
     * no prefix starting with "svc " and changes nothing more, so repeated delta generation is
     * stable.
     */
    private void prefixSvcCommands() {
        // Switch to anyconnect-prefixed commands when IKEv2 is supported
        if (!TunnelGroup.isFeatureSupported(getFirewall(), TunnelGroup.TunnelGroupFeature.IKEV2)) {
            return;
        }

        // Change "svc xyz" to "anyconnect ssl xyz" or "anyconnect xyz"
        for (int i = 0, n = items.size(); i < n; ++i) {
            ConfigAttribute ca = items.elementAt(i);

            if (needsSslPrefix(ca.getPrefix()))
                ca.setPrefix(ca.getPrefix().replaceFirst("^svc ", "anyconnect ssl "));
            else
                ca.setPrefix(ca.getPrefix().replaceFirst("^svc ", "anyconnect "));
        }
    }

    /**
     * Matching uses startsWith, so "svc rekey" covers both "svc rekey time" and "svc rekey
     * method", while "svc modules" matches nothing and gets the plain "anyconnect " prefix.
     */
    private static boolean needsSslPrefix(String ga) {
        for (String cmd: new String[]{
            "svc compression", "svc df-bit-ignore", "svc dtls", "svc keepalive", "svc rekey"}) {
            if (ga.startsWith(cmd))
                return true;
        }

        return false;
    }

    public ConfigAttribute.StringAttribute getPortForwardName()
    {
        return (ConfigAttribute.StringAttribute)get(portForwardName);
    }

    public ConfigAttribute.StringAttribute getUrlListName()
    {
        return (ConfigAttribute.StringAttribute)get(urlListName);
    }

    public ApplicationAccessSetting getApplicationAccess()
    {
        return (ApplicationAccessSetting)get(applicationAccessIndex);
    }

    public TunnelSetting getTunnelSetting()
    {
        return (TunnelSetting)get(tunnelSettingIndex);
    }

    public TunnelAllSetting getTunnelAll()
    {
        return (TunnelAllSetting)get(tunnelAllIndex);
    }

    public ConfigAttribute.StringAttribute getFilterSetting()
    {
        return (ConfigAttribute.StringAttribute)get(filterIndex);
    }

    public ConfigAttribute.StringAttribute getHomepageSetting()
    {
        return (ConfigAttribute.StringAttribute)get(homepageIndex);
    }

    public ConfigAttribute.BooleanAttribute getHttpComp()
    {
        return (ConfigAttribute.BooleanAttribute)get(httpCompIndex);
    }

    public ConfigAttribute.BooleanAttribute getActivexRelay()
    {
        return (ConfigAttribute.BooleanAttribute)get(activexRelayIndex);
    }

    public ConfigAttribute.BooleanAttribute getSvcBooleanSetting()
    {
        return (ConfigAttribute.BooleanAttribute)get(svcBooleanIndex);
    }

    public ConfigAttribute.RangeAttribute getKeepAliveIgnore()
    {
        return (ConfigAttribute.RangeAttribute)get(keepAliveIgnoreIndex);
    }

    public ConfigAttribute.StringAttribute getDenyMessage()
    {
        return (ConfigAttribute.StringAttribute)get(denyMessageIndex);
    }

    public ConfigAttribute.StringAttribute getSsoServer()
    {
        return (ConfigAttribute.StringAttribute)get(ssoServerIndex);
    }

    public ConfigAttribute.StringAttribute getCustomization()
    {
        return (ConfigAttribute.StringAttribute)get(customizationIndex);
    }

    public ConfigAttribute.StringAttribute getSvc()
    {
        return (ConfigAttribute.StringAttribute)get(svcIndex);
    }

    public ConfigAttribute.BooleanAttribute getSvcKeepInstaller()
    {
        return (ConfigAttribute.BooleanAttribute)get(svcKeepInstallerIndex);
    }

    public ConfigAttribute.RangeAttribute getSvcKeepalive()
    {
        return (ConfigAttribute.RangeAttribute)get(svcKeepaliveIndex);
    }

    public ConfigAttribute.RangeAttribute getSvcRekeyTime()
    {
        return (ConfigAttribute.RangeAttribute)get(svcRekeyTimeIndex);
    }

    public ConfigAttribute.StringAttribute getSvcRekeyMethod()
    {
        return (ConfigAttribute.StringAttribute)get(svcRekeyMethodIndex);
    }

    public ConfigAttribute.RangeAttribute getDpdGateway()
    {
        return (ConfigAttribute.RangeAttribute)get(dpdGatewayIndex);
    }

    public ConfigAttribute.RangeAttribute getDpdClient()
    {
        return (ConfigAttribute.RangeAttribute)get(dpdClientIndex);
    }

    public ConfigAttribute.StringAttribute getSvcCompression()
    {
        return (ConfigAttribute.StringAttribute)get(svcCompressionIndex);
    }

    public ConfigAttribute.StringAttribute getDtlsCompression()
    {
        return (ConfigAttribute.StringAttribute)get(dtlsCompressionIndex);
    }

    public ConfigAttribute.StringAttribute getSvcModules()
    {
        return (ConfigAttribute.StringAttribute)get(svcModulesIndex);
    }

    public RekeyGroupSetting getRekeyGroup()
    {
        return (RekeyGroupSetting)get(rekeyGroupIndex);
    }

    /**
     * Returns the svc profiles attribute, not the customization attribute that getCustomization
     * returns.
     */
    public ConfigAttribute.StringAttribute getCustomizationSetting()
    {
        return (ConfigAttribute.StringAttribute)get(svcProfilesIndex);
    }

    /**
     * Sets svc profiles to the value "none" rather than leaving it unset.
     */
    public void clearCustomization()
    {
        final ConfigAttribute.StringAttribute sa = (ConfigAttribute.StringAttribute) get(svcProfilesIndex);
        sa.setStringValue(SVC_PROFILES_NONE);
    }

    public SvcAskSetting getAskSetting()
    {
        return (SvcAskSetting)get(svcAskIndex);
    }

    public VdiTimeoutSetting getVdiTimeout()
    {
        return (VdiTimeoutSetting)get(vdiTimeoutIndex);
    }

    public ConfigAttribute.BooleanAttribute getFileBrowsing()
    {
        return (ConfigAttribute.BooleanAttribute)get(fileBrowsingIndex);
    }

    public ConfigAttribute.BooleanAttribute getFileEntry()
    {
        return (ConfigAttribute.BooleanAttribute)get(fileEntryIndex);
    }

    public ConfigAttribute.BooleanAttribute getHiddenShares()
    {
        return (ConfigAttribute.BooleanAttribute)get(hiddenSharesIndex);
    }

    public ConfigAttribute.BooleanAttribute getUrlEntry()
    {
        return (ConfigAttribute.BooleanAttribute)get(urlEntryIndex);
    }

    public ConfigAttribute.StringAttribute getHttpProxy()
    {
        return (ConfigAttribute.StringAttribute)get(httpProxyIndex);
    }

    public ConfigAttribute.StringAttribute getMapi()
    {
        return (ConfigAttribute.StringAttribute)get(mapiIndex);
    }

    public SsoSetting getSsoSetting()
    {
        return (SsoSetting)get(ssoSettingIndex);
    }

    public CustomNameSetting getCustomName()
    {
        return (CustomNameSetting)get(customNameIndex);
    }

    public ConfigAttribute.SizedStringAttribute getStorageKey()
    {
        return (ConfigAttribute.SizedStringAttribute)get(storageKeyIndex);
    }

    public ConfigAttribute.SetAttribute getStorageObjects()
    {
        return (ConfigAttribute.SetAttribute)get(storageObjectsIndex);
    }
    
    public ConfigAttribute.BooleanAttribute getSvcDtls()
    {
        return (ConfigAttribute.BooleanAttribute)get(svcDtlsIndex);
    }
    
    public ConfigAttribute.RangeAttribute getSvcMtu()
    {
        return (ConfigAttribute.RangeAttribute)get(svcMtuIndex);
    }

    public ConfigAttribute.BooleanAttribute getDfBitIgnore()
    {
        return (ConfigAttribute.BooleanAttribute)get(dfBitIgnoreIndex);
    }

    public ConfigAttribute.BooleanAttribute getRoutingFilteringIgnore()
    {
        return (ConfigAttribute.BooleanAttribute)get(routingFilteringIgnoreIndex);
    }

    public ConfigAttribute.RangeAttribute getIkeRetryTimeoutSetting()
    {
        return (ConfigAttribute.RangeAttribute)get(ikeRetryTimeout);
    }

    public ConfigAttribute.RangeAttribute getIkeRetryCountSetting()
    {
        return (ConfigAttribute.RangeAttribute)get(ikeRetryCount);
    }

    public ConfigAttribute.BooleanAttribute getAlwaysOn()
    {
        return (ConfigAttribute.BooleanAttribute)get(alwaysOnIndex);
    }

    public ConfigAttribute.StringAttribute getPublicFirewall()
    {
        return (ConfigAttribute.StringAttribute)get(publicFirewallIndex);
    }

    public ConfigAttribute.StringAttribute getPrivateFirewall()
    {
        return (ConfigAttribute.StringAttribute)get(privateFirewallIndex);
    }
    
    /**
     * The element is cast to the raw ConfigCollection type and returned as
     * ConfigCollection<VdiServer> without an element check.
     */
    public ConfigCollection<VdiServer> getVdi()
    {
        return (ConfigCollection) get(vdiIndex);
    }

    /**
     * Adds an entry for this policy when the setting of the given usage refers to the named object.
     */
    @Override
    public void dispatch(int usage, String prefix, Vector<Assignment> entries)
    {
        ConfigAttribute.StringAttribute attr = null;
        TunnelAllSetting ta;


        // Each numeric usage code selects one attribute; any other code leaves attr null, so only
        // the superclass handles it.
        switch (usage)
        {
            case 2:
                attr = getFilterSetting();
                break;

            case 4:
                attr = getCustomization();
                break;

            case 15:
                attr = getSsoSetting();
                break;

            case 16:
                attr = getUrlListName();
                break;

            case 19:
                attr = getSsoServer();
                break;

            case 30:
                attr = getApplicationAccess();
                break;

            case 34:
                attr = getTunnelSetting();
                break;

            // The tunnel-all policy is copied into a temporary StringAttribute with an empty
            // prefix, so the common comparison below can be applied to it.
            case 36:
                ta = getTunnelAll();
                if (ta != null) {
                    attr = new ConfigAttribute.StringAttribute("");
                    attr.setStringValue(ta.getPolicy());
                }
                break;
        }

        // An entry is added only when the attribute is set and its value equals prefix exactly.
        // For example, a filter set to "ACL1" and a prefix of "ACL1" add one entry labelled with
        // ownerName, such as "group policy Sales".
        if (attr != null && !attr.isUnset() && prefix.equals(attr.getStringValue())) {
            Assignment entry = new Assignment();
            entry.update(this, ownerName);
            entries.add(entry);
        }

        // The superclass dispatch is called in every case, including after an entry was added
        // here.
        super.dispatch(usage, prefix, entries);
    }


    /**
     * The first instanceof test that matches wins, so an object that implements several owner
     * types maps to the earliest one in this order. An unmatched object gives null. AclOwner
     * matches any ACL type here; isHandledObject is where only WEBTYPE lists are accepted.
     */
    public ConfigAttribute findSettingFor(AbstractDMObject obj)
    {
        ConfigAttribute temp = null;

        if (obj instanceof UrlListOwner) {
            temp = getUrlListName();
        } else if (obj instanceof CustomizationOwner) {
            temp = getCustomization();
        } else if (obj instanceof SsoOwner) {
            temp = getSsoSetting();
        } else if (obj instanceof InspectMapModel) {
            temp = getApplicationAccess();
        } else if (obj instanceof TunnelAllOwner) {
            temp = getTunnelAll();
        } else if (obj instanceof ClientlessCheck) {
            temp = getTunnelSetting();
        } else if (obj instanceof SsoServerOwner) {
            temp = getSsoServer();
        } else if (obj instanceof AclOwner) {
            temp = getFilterSetting();
        } else if (obj instanceof VdiServer) {
            temp = getVdi();
        }

        return temp;
    }


    @Override
    public void applyObjectChange(AbstractDMObject obj)
    {
        // The isHandledObject guard makes findSettingFor return a non-null attribute below.
        if (!isHandledObject(obj)) {
            return;
        }

        ConfigAttribute attr = findSettingFor(obj);

        // A string attribute takes obj.toString() as its new value, while the VDI collection adds
        // the object itself; any other attribute kind is left unchanged.
        if (attr instanceof ConfigAttribute.StringAttribute) {
            ((ConfigAttribute.StringAttribute) attr).setStringValue(obj.toString());
        }
        else if (attr instanceof ConfigCollection) {
            ((ConfigCollection)attr).addItem(obj);
        }
    }


    @Override
    public void removeObjectChange(AbstractDMObject obj)
    {
        // matchesObject already requires a handled object with a set attribute, so attr is
        // non-null when it is cleared below.
        if (!matchesObject(obj)) {
            return;
        }

        ConfigAttribute attr = findSettingFor(obj);

        // The object is removed from the collection, and a collection left empty is cleared
        // instead of being kept as an empty list; VdiSetting writes these two states as different
        // commands.
        if (attr instanceof ConfigCollection) {
            ((ConfigCollection)attr).getItems().remove(obj);
            if (((ConfigCollection)attr).getItems().size() == 0) {
                attr.clear();
            }
        } else {
            attr.clear();
        }
    }


    @Override
    public boolean matchesObject(AbstractDMObject obj)
    {
        if (!isHandledObject(obj)) {
            return false;
        }

        ConfigAttribute attr = findSettingFor(obj);
        
        // An unset attribute never matches, whatever key the object has.
        if (attr.isUnset()) {
            return false;
        }

        // The comparison uses getObjectKey, while applyObjectChange stores toString(), so a string
        // attribute matches after an apply only when both return the same text.
        String temp = obj.getObjectKey();

        if (attr instanceof ConfigAttribute.StringAttribute) {
            return temp.equals(((ConfigAttribute.StringAttribute) attr).getStringValue());
        }

        else if (attr instanceof ConfigCollection) {
            return((ConfigCollection)attr).getItems().contains(obj);
        }

        // This is reached only for an attribute that is neither a StringAttribute nor a
        // ConfigCollection.
        throw new IllegalAccessError("Not suppose to happen");
    }


    @Override
    public boolean isHandledObject(AbstractDMObject obj)
    {
        // Web-type ACL owners are the only ACL owners accepted; every other listed type is
        // accepted on its type alone.
        if (obj instanceof UrlListOwner ||
            obj instanceof CustomizationOwner ||
            obj instanceof SsoOwner ||
            obj instanceof InspectMapModel ||
            obj instanceof TunnelAllOwner ||
            obj instanceof ClientlessCheck ||
            obj instanceof SsoServerOwner ||
            (obj instanceof AclOwner &&
                ((AclOwner)obj).getAclType() == AceTypes.WEBTYPE) ||
            obj instanceof VdiServer) {
            return true;
        }

        return false;
    }


    @Override
    public String getPolicyTitle()
    {
        return "WebVPN Policy";
    }


    /**
     * Each mode id is checked against its own version triple through Firewall.compareVersion: 8.2f
     * with 1 and 106 for FIRST_MODE, and 8.4f with 1 and 14 for SECOND_MODE.
     */
    public static boolean isSupportedVersion(Firewall f, int id) {
        switch (id) {
        case FIRST_MODE:
            return f.compareVersion(8.2f, 1, 106) >= 0;
        case SECOND_MODE:
            return f.compareVersion(8.4f, 1, 14) >= 0;
        default:
            return false;
        }
    }


    /** Svc Ask Setting */
    public static class SvcAskSetting extends ConfigAttribute
    {
        /**
         * The value is a three-element String array of enable value, default and timeout, set
         * through setValues; the prefix is "svc ask " until prefixSvcCommands rewrites it to
         * "anyconnect ask ".
         */
        public SvcAskSetting()
        {
            super("svc ask ");
        }

        @Override
        public boolean valueEquals(Object rhs)
        {
            // The same reference, including both null, counts as equal. A non-array right side or
            // a null left side is unequal. Otherwise the three slots are compared pairwise, so
            // both arrays need at least three elements.
            Object lhs = getValue();
            if (lhs == rhs) {
                return true;
            }

            if (!(rhs instanceof String[]) || (lhs == null)) {
                return false;
            }

            String[] lhsArray = (String[])lhs;
            String[] rhsArray = (String[])rhs;

            return
                equalsNullable(rhsArray[0], lhsArray[0]) &&
                equalsNullable(rhsArray[1], lhsArray[1]) &&
                equalsNullable(rhsArray[2], lhsArray[2]);
        }


        @Override
        public String getCommand()
        {
            String rc = null;
            String settings[] = null;
            String enableValue = null;
            String defaultValue = null;
            String timeoutValue = null;
            
            // With a null value, rc stays null and defaultValue stays null, so the method returns
            // null without appending anything.
            if (getValue() != null) {
                settings = (String[])getValue();
                enableValue = settings[0];
                defaultValue = settings[1];
                timeoutValue = settings[2];
                rc = prefix + enableValue;
            }
            
            // The timeout is written only when a default is present. For example, the values
            // {"enable", "webvpn", "30"} give "svc ask enable default webvpn timeout 30", while
            // {"enable", null, "30"} gives just "svc ask enable".
            if ( !isNullOrEmpty(defaultValue) ) {
                rc += " default " + defaultValue;
                
                if ( !isNullOrEmpty(timeoutValue) ) {
                    rc += " timeout " + timeoutValue;
                }
            }

            return rc;
        }


        /**
         * This getter and the two below throw a NullPointerException when no value has been set
         * yet.
         */
        public String getName()
        {
            return ((String[])getValue())[0];
        }

        
        public String getDefaultValue()
        {
            return ((String[])getValue())[1];
        }

        
        public String getTimeout()
        {
            return ((String[])getValue())[2];
        }

        
        /**
         * Strings that are empty or whitespace-only become null, so for example "" and "  " behave
         * exactly like null in valueEquals and getCommand.
         */
        public void setValues(String enableObject, String defaultObject, String timeoutObject)
        {
            if ( enableObject != null && enableObject.trim().length() == 0 )
                enableObject = null;
            if ( defaultObject != null && defaultObject.trim().length() == 0 )
                defaultObject = null;
            if ( timeoutObject != null && timeoutObject.trim().length() == 0 )
                timeoutObject = null;
            
            setValue(new String[]{enableObject, defaultObject, timeoutObject});
        }
    }


    /** Filter Setting */
    private static class FilterSetting extends StringAttribute
    {
        public FilterSetting(String prefix)
        {
            super(prefix);
            // LineFilter.FILTER_PARSER replaces the default response parser for this attribute.
            setResponseParser(LineFilter.FILTER_PARSER);
        }
    }


    /** Firewall rule setting; a changed rule is removed before the new one is written. */
    private static class FirewallRuleSetting extends ConfigAttribute.StringAttribute 
    {
        public FirewallRuleSetting(String prefix) 
        {
            super(prefix);
        }

        @Override
        public void generateDelta(AbstractDMObject oldConfig, Vector<CliCommand> commands)
        {
            // With no prior configuration, the inherited delta is used unchanged.
            if (oldConfig == null) {
                super.generateDelta(oldConfig, commands);
                return;
            }
            
            // The cast assumes the prior attribute is also a FirewallRuleSetting; any other type
            // throws a ClassCastException.
            FirewallRuleSetting old = (FirewallRuleSetting) oldConfig;

            if (!equals(old))  {

                // The "no" line is built from the old attribute's own command, so it repeats the
                // old rule text exactly; an unset old rule produces no removal line.
                if (!old.isUnset())
                    addLineDelta(commands, "no " + old.getCommand());

                if (!isUnset())
                    addLineDelta(commands, getCommand());
            }
        }
    }


    /** VDI server list; an emptied list is written as "vdi none" or "no vdi". */
    private static class VdiSetting extends ConfigCollection<VdiServer>
    {
        private VdiSetting()
        {
            super("vdi");
        }

        @Override
        public void generateDelta(AbstractDMObject prior, Vector out)
        {
            // An unchanged list emits nothing. An unset list emits "no vdi" only when a prior
            // configuration exists. An empty but set list emits "vdi none" on version 9 or later
            // and "no vdi" otherwise. Any other case goes to the collection's own delta.
            if (equals(prior))
                return;
            
            if (isUnset()) {
                if (prior == null)
                    return;
                
                // The mode command is re-applied with a null second argument before the single
                // line is added; the same happens for the empty-list case below.
                setModeCommand(getModeCommand(), null);
                
                addLine(out, "no vdi");
            } else if (getItems().isEmpty()) {
                setModeCommand(getModeCommand(), null);

                if (VdiServer.isVersion9OrLater(getFirewall()))
                    addLine(out, "vdi none");
                else
                    addLine(out, "no vdi");
            } else {
                super.generateDelta(prior, out);
            }
        }
    }
}
