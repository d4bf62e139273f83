package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * WebVPN configuration model and its CLI delta generation.
 */
public class WebVpnConfig extends ObjectList<AbstractDMObject> implements MessageCodes {

    public static final String HSTS_KEYWORD = "hsts";
    public static final boolean ENABLED_FLAG = true;

    public static final int FEATURE_ID_1 = 1;
    public static final int FEATURE_ID_2 = 2;
    public static final int FEATURE_ID_3 = 3;

    private boolean hstsEnabled = false;
    private boolean hstsPreload = false;
    private boolean hstsIncludeSubdomains = false;
    private boolean hstsServerEnabled = false;
    private boolean hstsClientEnabled = false;
    private boolean xContentTypeOptions = false;
    private boolean xXssProtection = false;
    private boolean xXssProtectionBlock = false;
    private String  cspDefaultSrc;
    private String  cspFrameAncestors;
    /**
     * CSP keywords are written with their single quotes, so the quotes are part of the value.
     */
    private String  cspBaseUri = "'self'";
    private boolean cspBlockMixedContent = false;
    /**
     * The static constant declared further down can be used here because static fields are
     * initialized before any instance.
     */
    private int hstsMaxAge = DEFAULT_HSTS_MAX_AGE;

    private final static String HTTP_HEADERS_MODE                 = "http-headers";
    private final static String HSTS_SERVER_MODE                  = "hsts-server";
    private final static String HSTS_CLIENT_MODE                  = "hsts-client";

    private boolean clientlessOnly = false;

    public static final boolean UNUSED_FLAG = false;

    private int defaultIdleTimeout = DEFAULT_IDLE_TIMEOUT;

    public static final int MIN_IDLE_TIMEOUT = 60;
    public static final int MAX_IDLE_TIMEOUT = 86400;
    /**
     * 1800 seconds is 30 minutes.
     */
    public static final int DEFAULT_IDLE_TIMEOUT = 1800;

    public static final int ACCESS_LEVEL_1 = 1;
    public static final int ACCESS_LEVEL_2 = 2;
    public static final int ACCESS_LEVEL_3 = 3;


    // ----------------start fields --------------

    private String httpProxyHost;
    private String httpsProxyHost;
    public static final int DEFAULT_HTTP_PORT = 80;
    public static final int DEFAULT_HTTPS_PORT = 443;
    private int httpProxyPort = DEFAULT_HTTP_PORT;
    private int httpsProxyPort = DEFAULT_HTTPS_PORT;
    private String httpProxyExclude = "";
    private String httpsProxyExclude = "";
    private String httpProxyPac;
    private String httpProxyPacBackup;
    private String httpProxyUsername;
    private String httpProxyPassword;
    private int httpProxyPasswordType = 0;
    private String httpsProxyUsername;
    private String httpsProxyPassword;
    private int httpsProxyPasswordType = 0;

    public static final int MIN_PORT_NUMBER = 1;
    public static final int MAX_PORT_NUMBER = 65535;

    public static final int MIN_HSTS_VALUE = 0;         ///< HSTS Minimum value
    /**
     * 365 days of 86400 seconds each is 31536000.
     */
    public static final int MAX_HSTS_AGE = 31536000;    ///< HSTS Max Age supported
    /**
     * Equal to Integer.MAX_VALUE.
     */
    public static final int MAX_INT_VALUE = 0x7FFFFFFF; ///< Maximum value for 4bytes HSTS attributes
    /**
     * 10886400 seconds is 18 weeks, 18 times 604800.
     */
    public static final int DEFAULT_HSTS_MAX_AGE = 10886400; ///< Default HSTS max age
    public static final int ONE_YEAR_SECONDS = 31536000; ///< One year = 365 days(in seconds)

    private String hostScanImage = "";

    private String csdImage = "";
    private boolean csdEnabled = false;

    public static final int MIN_CSD_VALUE = 1;
    public static final int MAX_BYTE_VALUE = 255;

    private int httpProxyConfigRef;
    private int httpsProxyConfigRef;
    private int proxyAuthConfigRef;
    private int clientlessAppsRef;
    private int proxyBypassRef;
    private int proxyBypassRef2;
    private int keyValueMapRef;
    private int bypassSettingsRef;
    private int bypassSettingsRef2;


    public static final String WEBVPN_MODE = "webvpn";

    private int cacheFsRef;
    private int memoryRef;


    public static final int MIN_MEMORY_SIZE = 0;
    public static final int MAX_MEMORY_SIZE_BYTES = 1048576;  //1MB = 1024KB
    public static final int MIN_PERCENT = 0;
    public static final int MAX_PERCENT = 100;

    public static final String MEMORY_UNIT_KB = "kb";
    public static final String MEMORY_UNIT_PERCENT = "percent";

    public static final int DEFAULT_MEMORY_SIZE = 50;
    private int memorySize = DEFAULT_MEMORY_SIZE;

    public static final String DEFAULT_MEMORY_UNIT = MEMORY_UNIT_PERCENT;
    private String memorySizeUnit = DEFAULT_MEMORY_UNIT;
    public static final String CHARACTER_ENCODING_NONE = "none";
    private String characterEncoding = CHARACTER_ENCODING_NONE;

    private int portRef;
    private int trustpointRef;
    private int bypassRulesRef;
    private int rewriteRulesRef;
    private int portSettingsRef;
    private int groupListRef;
    private int bookmarkRef;

    private String javaTrustpoint = "";
    private int modifiedTrackerRef;
    private int keepoutRef;
    private int tunnelGroupPrefRef;
    private int smartTunnelIconRef; 

    private int bypassRef;
    private boolean httpOnlyCookie;
    public static final int MIN_PORT_VALUE = 1;
    public static final int MAX_PORT_VALUE = 65535;
    public static final int DEFAULT_PORT = 443;

    private int port = DEFAULT_PORT;
    private boolean tunnelGroupList = false;

    public static final int KEYBOARD_MODE_DISABLED = 1;
    public static final int MAX_CACHE_FS_LIMIT = 64;
    public static final int DEFAULT_CACHE_FS_LIMIT = 20;

    private int cacheFsLimit = DEFAULT_CACHE_FS_LIMIT;
    private int onscreenKeyboard = KEYBOARD_MODE_DISABLED;

    private int charEncodingRef;

    private boolean internalPasswordEnabled = false;
    private boolean certificateCheck = false;
    private boolean anyConnectEssentials;

    /**
     * Whether " /noconfirm" is appended to the anyconnect-essentials command:
     * -1 when never set, 1 when requested, 0 otherwise.
     */
    private transient int anyConnectConfirm = -1;
    private ClientlessApps clientlessAppsList = new ClientlessApps(this); // not a ref, cache of clientlessApps, updated on read
    private int defaultGroupRef;

    private int smartTunnelRef;

    // ----------------end fields --------------

    /**
     * Delta-generating container used for the proxy bypass references
     */
    private static class DefaultModeSettings<T> extends ModelContainer implements DeltaGenerator {

        /**
         * Holds child objects and lets the inherited delta logic emit their lines.
         */
        DefaultModeSettings(AbstractDMObject owner) {
            super(owner);
        }
    }

    /**
     * Constructor
     * @param owner The owner resource
     */
    public WebVpnConfig(AbstractDMObject owner) {

        // Each add2 returns the index that the matching getter later casts back. A child's type
        // here must match the cast in its getter. The rewrite rules start with the default rule.
        // The flag and regex attributes are bound to webvpn mode so their lines are emitted there.
        super(owner);
        httpProxyConfigRef = add2(new HttpProxyConfig(this));
        httpsProxyConfigRef = add2(new UrlListGroup(this));
        proxyAuthConfigRef = add2(new ProxyAuthConfig(this));
        clientlessAppsRef = add2(new ClientlessApps(this));
        proxyBypassRef = add2(new DefaultModeSettings<>(this));
        proxyBypassRef2 = add2(new DefaultModeSettings<>(this));
        keyValueMapRef = add2(new KeyValueMap(this));
        bypassSettingsRef = add2(new ModelContainer<>(this));
        bypassSettingsRef2 = add2(new ModelContainer<>(this));
        cacheFsRef = add2(new CacheSettings(this));
        memoryRef = add2(new MemoryConfig(this));
        bypassRulesRef = add2(new TypedCollection<>(new ProxyBypassRule().getClass()));
        rewriteRulesRef = add2(new TypedKeyMap<>());
        getRewriteRules().add3(RewriteRule.createDefaultRule());
        portSettingsRef = add2(new TypedKeyMap<>());
        portRef = add2(new PortConfig(this));
        trustpointRef = add2(new ProxyBypassRuleList(this));
        groupListRef = add2(new ItemList<>(this));
        bookmarkRef = add2(new ItemList<>(this));
        charEncodingRef = add2(new DtlsPort(this));
        FlagAttribute smartTunnelIcon = new FlagAttribute("smart-tunnel notification-icon");
        smartTunnelIcon.setModeCommand("webvpn");
        smartTunnelRef = add2(smartTunnelIcon);
        modifiedTrackerRef = add2(new KcdServer(this));
        RegexValue keepout = new RegexValue("keepout");
        keepout.setModeCommand("webvpn");
        keepoutRef = add2(keepout);
        FlagAttribute tunnelGroupPref = new FlagAttribute("tunnel-group-preference group-url");
        tunnelGroupPref.setModeCommand("webvpn");
        tunnelGroupPrefRef = add2(tunnelGroupPref);
        smartTunnelIconRef = add2(new ClientRestrictions());
        bypassRef = add2(new BypassSettings(this));
        defaultGroupRef = add2(new RegexValue("application-type citrix-receiver default tunnel-group", "DefaultWEBVPNGroup"));
        getDefaultGroup().setModeCommand("webvpn");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o1) {
        // memorySizeUnit, characterEncoding and javaTrustpoint are dereferenced on this object, so
        // they must be non-null. Nullable strings go through equalsNullable.
        if (o1 == null || !(o1 instanceof WebVpnConfig)) {
            return false;
        }
        // The inherited comparison covers the child containers added in the constructor.
        if (!super.equals(o1)) {
            return false;
        }
        WebVpnConfig wvc1 = (WebVpnConfig) o1;
        return clientlessOnly == wvc1.clientlessOnly
                && defaultIdleTimeout == wvc1.defaultIdleTimeout
                && equalsNullable(httpProxyHost, wvc1.httpProxyHost)
                && hstsEnabled == wvc1.hstsEnabled
                && hstsIncludeSubdomains == wvc1.hstsIncludeSubdomains
                && hstsPreload == wvc1.hstsPreload
                && hstsMaxAge == wvc1.hstsMaxAge
                && equalsNullable(httpsProxyHost, wvc1.httpsProxyHost)
                && httpProxyPort == wvc1.httpProxyPort
                && httpsProxyPort == wvc1.httpsProxyPort
                && equalsNullable(httpProxyPac, wvc1.httpProxyPac)
                && equalsNullable(httpProxyUsername, wvc1.httpProxyUsername)
                && equalsNullable(httpsProxyUsername, wvc1.httpsProxyUsername)
                && equalsNullable(httpProxyPassword, wvc1.httpProxyPassword)
                && httpProxyPasswordType == wvc1.httpProxyPasswordType
                && equalsNullable(httpsProxyPassword, wvc1.httpsProxyPassword)
                && httpsProxyPasswordType == wvc1.httpsProxyPasswordType
                && equalsNullable(httpProxyExclude, wvc1.httpProxyExclude)
                && equalsNullable(httpsProxyExclude, wvc1.httpsProxyExclude)
                && csdEnabled == wvc1.csdEnabled
                && equalsNullable(csdImage, wvc1.csdImage)
                && memorySize == wvc1.memorySize
                && memorySizeUnit.equals(wvc1.memorySizeUnit)
                && characterEncoding.equalsIgnoreCase(wvc1.characterEncoding)
                && port == wvc1.port
                && tunnelGroupList == wvc1.tunnelGroupList
                && javaTrustpoint.equals(wvc1.javaTrustpoint)
                && cacheFsLimit == wvc1.cacheFsLimit
                && onscreenKeyboard == wvc1.onscreenKeyboard
                && internalPasswordEnabled == wvc1.internalPasswordEnabled
                && certificateCheck == wvc1.certificateCheck
                && anyConnectEssentials == wvc1.anyConnectEssentials
                && equalsNullable(hostScanImage, wvc1.hostScanImage)
                && httpOnlyCookie == wvc1.httpOnlyCookie
                && hstsServerEnabled == wvc1.hstsServerEnabled
                && hstsClientEnabled == wvc1.hstsClientEnabled
                && xContentTypeOptions == wvc1.xContentTypeOptions
                && xXssProtection == wvc1.xXssProtection
                && xXssProtectionBlock == wvc1.xXssProtectionBlock
                && equalsNullable(cspDefaultSrc, wvc1.cspDefaultSrc)
                && equalsNullable(cspFrameAncestors, wvc1.cspFrameAncestors)
                && equalsNullable(cspBaseUri, wvc1.cspBaseUri)
                && cspBlockMixedContent == wvc1.cspBlockMixedContent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // clientlessOnly sets the sign bit and csdEnabled sets bit 30. The string hashes and
        // values are then added with int wrap-around. csdImage, characterEncoding and
        // javaTrustpoint are dereferenced and must be non-null; the proxy hosts may be null.
        int ret = 0;
        if (clientlessOnly) {
            ret = Integer.MIN_VALUE;
        }
        if (csdEnabled) {
            ret |= 1 << 30;
        }
        ret += csdImage.hashCode();
        if (httpProxyHost != null) {
            ret += httpProxyHost.hashCode() + httpProxyPort;
        }
        if (httpsProxyHost != null) {
            ret += httpsProxyHost.hashCode() + httpsProxyPort;
        }
        return ret + characterEncoding.toLowerCase(Locale.ROOT).hashCode() + javaTrustpoint.hashCode() + cacheFsLimit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void generateDelete(Vector<CliCommand> commands) {
        // One line removes the whole webvpn mode together with everything under it.
        addLine(commands, "no webvpn");
    }

    /**
     * Generator
     *
     * @param an The model object to compare
     * @param stack Mode stack
     * @param commands The commands
     */
    @Override
    public void generateDelta(AbstractDMObject an, Stack<CliCommand> stack, Vector<CliCommand> commands) {

        String s, s1;
        // The argument is the baseline and this object is the target. Each delta call passes the
        // baseline value first and the target value second.
        WebVpnConfig wvc1 = (WebVpnConfig) an;
        // equals also covers the inherited children. An equal pair therefore produces no lines at
        // all, not even for child containers.
        if (equals(wvc1)) {
            return;
        }
        // Each mode-command call changes the mode for every line emitted after it. Lines meant for
        // plain webvpn mode must therefore stay ahead of the HSTS and http-headers blocks, which
        // switch to sub-modes.
        setModeCommand(WEBVPN_MODE);
        setResponseParser(LineFilter.DEFAULT);
        addValueDeltaSimple(commands, wvc1.defaultIdleTimeout + "", defaultIdleTimeout + "",
          "default-idle-timeout {0}");

        // The essentials line is emitted only when the device's command builder supports it. "
        // /noconfirm" is appended only when anyConnectConfirm is exactly 1; both -1 (never set)
        // and 0 leave it off.
        if (AsdmMainWindow.getFirePowerDevice().getCommandBuilder().isAnyConnectEssentialsSupported()) {
            s = "anyconnect-essentials";
            if (anyConnectConfirm == 1) {
                s += " /noconfirm";
            }
            addFlagDeltaSimple(commands, wvc1.anyConnectEssentials, anyConnectEssentials, s);
        }
        addFlagDeltaSimple(commands, wvc1.httpOnlyCookie, httpOnlyCookie, "http-only-cookie");
        // A PAC line is sent only when the target PAC is non-null. Clearing the PAC is covered by
        // the "no http-proxy" branch below, which needs the host to be null as well.
        if (!equalsNullable(wvc1.httpProxyPac, httpProxyPac)) {
            if (httpProxyPac != null) {
                addLineDelta(commands, buildPacCommand());
            }
        }
        // With a target host, any change to host, port, exclude, username or password rewrites the
        // whole http-proxy line, because the command carries all of them together.
        if (httpProxyHost != null) {
            if (!equalsNullable(wvc1.httpProxyHost, httpProxyHost) || wvc1.httpProxyPort != httpProxyPort
                    || !equalsNullable(wvc1.httpProxyExclude, httpProxyExclude)
                    || !equalsNullable(wvc1.httpProxyUsername, httpProxyUsername)
                    || !equalsNullable(wvc1.httpProxyPassword, httpProxyPassword)) {
                addLineDelta(commands, buildHttpProxyCommand());
            }
        } else if (httpProxyHost == null && httpProxyPac == null && (wvc1.httpProxyHost != null || wvc1.httpProxyPac != null)) {
            // We don't send "no http-proxy" when pac field is non-null
            addLineDelta(commands, "no http-proxy");
        }

        // Without feature 445, HSTS is configured with flat lines in webvpn mode. max-age is sent
        // only when the target has HSTS on and the age differs. With feature 445, the hsts
        // sub-mode block further down handles it.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(445)) {
            addFlagDelta(commands, stack, wvc1.hstsEnabled, hstsEnabled, "hsts enable");
            if (hstsEnabled && wvc1.hstsMaxAge != hstsMaxAge) {
                addLineDelta(commands, "hsts max-age " + hstsMaxAge);
            }
        }
        // Same rule as the http-proxy block, except there is no PAC to consider. "no https-proxy"
        // is sent only when the baseline had a host and the target has none.
        if (httpsProxyHost != null) {
            if (!equalsNullable(wvc1.httpsProxyHost, httpsProxyHost) || wvc1.httpsProxyPort != httpsProxyPort
                    || !equalsNullable(wvc1.httpsProxyExclude, httpsProxyExclude)
                    || !equalsNullable(wvc1.httpsProxyUsername, httpsProxyUsername)
                    || !equalsNullable(wvc1.httpsProxyPassword, httpsProxyPassword)) {
                addLineDelta(commands, buildHttpsProxyCommand());
            }
        } else if (httpsProxyHost == null && wvc1.httpsProxyHost != null) {
            addLineDelta(commands, "no https-proxy");
        }
        // 2 maps to "logon" and 3 to "all". Any other value, including KEYBOARD_MODE_DISABLED (1),
        // removes the setting.
        if (wvc1.onscreenKeyboard != onscreenKeyboard) {
            if (onscreenKeyboard == 2) {
                addLineDelta(commands, "onscreen-Keyboard logon");
            } else if (onscreenKeyboard == 3) {
                addLineDelta(commands, "onscreen-Keyboard all");
            } else {
                addLineDelta(commands, "no onscreen-Keyboard");
            }
        }
        // Generate control to avoid hostscan/csd enable and csd image to be set together,
        // otherwise ASA will display an error
        boolean hostscanCsdEnableCmdSet = false;
        boolean noHostscanCmdSet = false;
        // Feature 322 selects the keyword family. When it is enabled, the lines use "hostscan
        // ..."; otherwise they use "csd ..." and "csd hostscan ...".
        final boolean generateHostscanCommands = Firewall.getInstance().isFeatureEnabled(322);
        // Disable the enable flag on old CSD if we are sending new commands
        if ((wvc1.csdEnabled && (wvc1.csdEnabled != csdEnabled))
                || (!wvc1.csdImage.equals(csdImage) && csdImage.length() != 0
                    && wvc1.csdEnabled && !csdEnabled)) {
            // Disables hostscan/CSD first when the stored config has it on and the target turns it
            // off. The image lines that follow are then sent with the feature already off. Both
            // flags are set so the later steps do not send "no ... enable" a second time.
            addLineDelta(commands, MessageFormat.format("no {0} enable", generateHostscanCommands ? "hostscan" : "csd"));
            noHostscanCmdSet = true;
            hostscanCsdEnableCmdSet = true;
        }
        if (!wvc1.csdImage.equals(csdImage)) {
            if (csdImage.length() == 0) {
                // Sends the disable only if no earlier step sent it. An image removal then issues
                // "no ... enable" at most once per delta.
                if (!noHostscanCmdSet && (!hostscanCsdEnableCmdSet || csdEnabled)) { // Make sure we are not issuing same command again
                    addLineDelta(commands, MessageFormat.format("no {0} enable", generateHostscanCommands ? "hostscan" : "csd")); // Issue hostscan or csd command
                    noHostscanCmdSet = true;
                    hostscanCsdEnableCmdSet = true;
                }
                addLineDelta(commands, "no csd image ");
            } else {
                s1 = "csd image ";
                addLineDelta(commands, s1 + csdImage);
            }
        }

        boolean reenableCsdIfSameConfig = false;
        if (!wvc1.hostScanImage.equals(hostScanImage)) {
            if (wvc1.hostScanImage.length() != 0) {
                // When a hostscan image is replaced and no CSD image is configured, the feature is
                // turned off before the old image is deleted. It is turned back on after the new
                // image is set. Clearing csdEnabled here keeps the final enable step below from
                // sending a second enable. If the target has no new hostscan image, this object's
                // csdEnabled stays false after the call.
                if (!noHostscanCmdSet && (csdImage == null || csdImage.length() == 0)) {
                    addLineDelta(commands, generateHostscanCommands ? "no hostscan enable" : "no csd enable");
                    reenableCsdIfSameConfig = true;
                    hostscanCsdEnableCmdSet = true;
                    csdEnabled = false; // sanity check avoid enable logic lower set the value again
                }
                // Delete the old image
                String deleteHostScanImage = (generateHostscanCommands ? "no hostscan image " : "no csd hostscan image ");
                addLineDelta(commands, deleteHostScanImage + wvc1.hostScanImage);
            }
            if (hostScanImage.length() != 0) {
                String s2 = (generateHostscanCommands ? "hostscan image " : "csd hostscan image ");
                addLineDelta(commands, s2 + hostScanImage);
                // Re-enables only when this method disabled the feature above. The field is
                // restored to true so the model matches what was sent.
                if (reenableCsdIfSameConfig) {
                    addLineDelta(commands, generateHostscanCommands ? "hostscan enable" : "csd enable");
                    csdEnabled = true; // revert back the potential csd enable
                }
            }
        }

        // This runs after every image line, so an enable always follows the image change it
        // depends on. It fires when the target turns the feature on. It also fires when both sides
        // are enabled and a new non-empty CSD image was set.
        if ((csdEnabled && (wvc1.csdEnabled != csdEnabled))
                || (!wvc1.csdImage.equals(csdImage) && csdImage.length() != 0
                    && wvc1.csdEnabled && csdEnabled)) {
            addLineDelta(commands, generateHostscanCommands ? "hostscan enable" : "csd enable");
        }

        if (wvc1.certificateCheck != certificateCheck) {
            addLineDelta(commands, certificateCheck ? "certificate-check enable" : "no certificate-check");
        }

        // A target size of 0 removes the setting, quoting the baseline size with the baseline unit.
        // For example, a baseline of 50 and a target of 0 in percent gives "no memory-size 50
        // percent".
        if (memorySize == 0 && wvc1.memorySize != 0) {
            addLineDelta(commands, "no memory-size " + wvc1.memorySize+" " + wvc1.memorySizeUnit);
        }
        else {
            addPairDeltaNoFlag(commands, wvc1.memorySizeUnit, memorySizeUnit, Integer.toString(wvc1.memorySize), Integer.toString(memorySize), "memory-size  {0} {1}");
        }

        addValueDeltaSimple(commands, Integer.toString(wvc1.port), Integer.toString(port), "port {0}");

        // Compared ignoring case. "none" in any case removes the setting instead of sending it as
        // a value.
        if (!wvc1.characterEncoding.equalsIgnoreCase(characterEncoding)) {
            if (characterEncoding.equalsIgnoreCase(CHARACTER_ENCODING_NONE)) {
                addLineDelta(commands, "no character-encoding");
            } else {
                addLineDelta(commands, "character-encoding " + characterEncoding);
            }
        }

        addFlagDeltaSimple(commands, wvc1.tunnelGroupList, tunnelGroupList, "tunnel-group-list enable");

        addValueDeltaSimple(commands, wvc1.javaTrustpoint, javaTrustpoint, "java-trustpoint {0}");

        addValueDeltaSimple(commands, Integer.toString(wvc1.cacheFsLimit), Integer.toString(cacheFsLimit), "cache-fs limit {0}");

        addFlagDeltaSimple(commands, wvc1.internalPasswordEnabled, internalPasswordEnabled, "internal-password enable");

        // With feature 445, a change to any of the four HSTS values switches to the webvpn/hsts
        // sub-mode. It then sends the enable flag delta followed by max-age, sub-domain and
        // preload.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(445)) {
            if ((wvc1.hstsEnabled != hstsEnabled) || (wvc1.hstsMaxAge != hstsMaxAge)
                    || (wvc1.hstsIncludeSubdomains != hstsIncludeSubdomains)
                    || (wvc1.hstsPreload != hstsPreload)) {
                setHstsModeCommand();
                addFlagDelta(commands, stack, wvc1.hstsEnabled, hstsEnabled, "enable");
                addHstsCommands(commands, wvc1);
            }
        }

        // With feature 468, the following lines go under the http-headers sub-mode, and the HSTS
        // server and client blocks go one level deeper. The max-age, sub-domain and preload values
        // are shared with the hsts block above. When features 445 and 468 are both on, a change to
        // them is emitted under both modes.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(468)) {
            setHttpHeadersModeCommand();
            addFlagDeltaSimple(commands, wvc1.xContentTypeOptions, xContentTypeOptions, "x-content-type-options");
            addValueDeltaSimple(commands, wvc1.cspDefaultSrc, cspDefaultSrc, "content-security-policy default-src  {0}");
            addValueDeltaSimple(commands, wvc1.cspFrameAncestors, cspFrameAncestors,
                    "content-security-policy frame-ancestors {0}");
            addFlagDeltaSimple(commands, wvc1.cspBlockMixedContent, cspBlockMixedContent,
                    "content-security-policy block-all-mixed-content");
            addValueDeltaSimple(commands, wvc1.cspBaseUri, cspBaseUri, "content-security-policy base-uri {0}");
            if (xXssProtectionBlock) { // if blocking xss is chosen, only send appropriate CLI
                addFlagDeltaSimple(commands, wvc1.xXssProtectionBlock, xXssProtectionBlock, "x-xss-protection block");
            } else if (!xXssProtectionBlock && wvc1.xXssProtectionBlock && xXssProtection) { // if block deselected from xss config mode
                // The target drops "block" while keeping protection on. The plain line is sent so
                // the device holds the non-blocking form.
                addLineDelta(commands, "x-xss-protection");
            } else {
                addFlagDeltaSimple(commands, wvc1.xXssProtection, xXssProtection, "x-xss-protection");
            }
            // Same trigger as the hsts block, but keyed on hstsServerEnabled instead of
            // hstsEnabled.
            if ((wvc1.hstsServerEnabled != hstsServerEnabled) || (wvc1.hstsMaxAge != hstsMaxAge)
                    || (wvc1.hstsIncludeSubdomains != hstsIncludeSubdomains) || (wvc1.hstsPreload != hstsPreload)) {
                setHstsServerModeCommand();
                addFlagDelta(commands, stack, wvc1.hstsServerEnabled, hstsServerEnabled, "enable");
                addHstsCommands(commands, wvc1);
            }
            // The client sub-mode carries only the enable flag, so its mode is switched only when
            // that flag changes.
            if (hstsClientEnabled != wvc1.hstsClientEnabled) {
                setHstsClientModeCommand();
                addFlagDeltaSimple(commands, wvc1.hstsClientEnabled, hstsClientEnabled, "enable");
            }
        }
        // Container for modified tracking
        boolean modified = getModifiedTracker().isModified();
        // Clear modification status
        getModifiedTracker().resetModified();
        // The tracker's modified state is cleared before the inherited delta runs and restored
        // after it if it was set. The inherited pass therefore sees the tracker as unmodified,
        // while the flag still survives the call. setModified is called with the owner detached,
        // then the owner is reattached.
        super.generateDelta(an, stack, commands);
        if (modified) {
            // Mark modification again
            getModifiedTracker().setOwner(null);
            getModifiedTracker().setModified();
            getModifiedTracker().setOwner(this);
        }
    }

    /**
     * Method to add hsts max-age, preload, subdomains CLI.
     * @param commands Command list
     * @param wvc1 Webvpn Config object
     */
    private void addHstsCommands(Vector<CliCommand> commands, WebVpnConfig wvc1) {
        // The max-age line always carries "noconfirm". For the two flags, the command text depends
        // on the target state. "noconfirm" is added when sub-domains is turned off and when
        // preload is turned on.
        addIntPairDelta(commands, wvc1.hstsMaxAge, hstsMaxAge, "max-age " + hstsMaxAge + " noconfirm");
        if (hstsIncludeSubdomains) { //if subdomains is enabled
            addFlagDeltaSimple(commands, wvc1.hstsIncludeSubdomains, hstsIncludeSubdomains,
                    "include-sub-domains");
        } else { //subdomains is disabled
            addFlagDeltaSimple(commands, wvc1.hstsIncludeSubdomains, hstsIncludeSubdomains,
                    "include-sub-domains noconfirm");
        }
        if (hstsPreload) { //if preload is enabled
            addFlagDeltaSimple(commands, wvc1.hstsPreload, hstsPreload,
                    "preload noconfirm");
        } else { //preload is disabled
            addFlagDeltaSimple(commands, wvc1.hstsPreload, hstsPreload, "preload");
        }
    }

    /**
     * Define mode command for hsts mode
     */
    private void setHstsModeCommand() {
        setModeCommand(WEBVPN_MODE + "\u012c" + HSTS_KEYWORD);
    }

    /**
     * Define mode command for http-headers sub mode
     */
    private void setHttpHeadersModeCommand() {
        setModeCommand(WEBVPN_MODE + "\u012c" + HTTP_HEADERS_MODE);
    }

    /**
     * Define mode command for hsts server sub mode
     */
    private void setHstsServerModeCommand() {
        // Mode paths nest by joining each level name with the separator character. Here that is
        // webvpn, then http-headers, then hsts-server.
        setModeCommand(WEBVPN_MODE + "\u012c" + HTTP_HEADERS_MODE + "\u012c" + HSTS_SERVER_MODE);
    }

    /**
     * Define mode command for hsts client sub mode
     */
    private void setHstsClientModeCommand() {
        setModeCommand(WEBVPN_MODE + "\u012c" + HTTP_HEADERS_MODE + "\u012c" + HSTS_CLIENT_MODE);
    }

    /**
     * Check whether clientless only
     *
     * @return True iff clientless only
     */
    public boolean isClientlessOnly() {
        return clientlessOnly;
    }

    /**
     * Set clientless only
     *
     * @param clientlessOnly New state
     */
    public void setClientlessOnly(boolean clientlessOnly) {
        if (this.clientlessOnly != clientlessOnly) {
            this.clientlessOnly = clientlessOnly;
            setModified();
        }
    }

    /**
     * Set hostscan image
     *
     * @param hostScanImage New setting
     */
    public void setHostScanImage(String hostScanImage) {
        if (!equalsNullable(this.hostScanImage, hostScanImage)) {
            this.hostScanImage = hostScanImage;
            setModified();
        }
    }

    /**
     * Get hostscan image
     *
     * @return Current setting
     */
    public String getHostScanImage() {
        return hostScanImage;
    }

    /**
     * Set csd image
     *
     * @param csdImage New setting
     */
    public void setCsdImage(String csdImage) {
        if (!equalsNullable(this.csdImage, csdImage)) {
            this.csdImage = csdImage;
            setModified();
        }
    }

    /**
     * Get csd image
     *
     * @return Current setting
     */
    public String getCsdImage() {
        return csdImage;
    }

    /**
     * Set csd enabled state
     *
     * @param csdEnabled New state
     */
    public void setCsdEnabled(boolean csdEnabled) {
        if (this.csdEnabled != csdEnabled) {
            this.csdEnabled = csdEnabled;
            setModified();
        }
    }

    /**
     * Return whether csd is enabled
     *
     * @return True iff csd enabled
     */
    public boolean isCsdEnabled() {
        return csdEnabled;
    }

    /**
     * Get HTTP configuration
     *
     * @return HTTP configuration
     */
    public HttpProxyConfig getHttpProxyConfig() {
        return (HttpProxyConfig) get2(httpProxyConfigRef);
    }

    /**
     * Get HTTPS configuration
     *
     * @return HTTPS configuration
     */
    public UrlListGroup getHttpsProxyConfig() {
        return (UrlListGroup) get2(httpsProxyConfigRef);
    }

    /**
     * Get Auth configuration
     *
     * @return Auth configuration
     */
    public ProxyAuthConfig getProxyAuthConfig() {
        return (ProxyAuthConfig) get2(proxyAuthConfigRef);
    }

    /**
     * Returns the clientless apps without the "AllExternalApplications" group if that group
     * is present, otherwise all clientless apps
     */
    public ClientlessApps getClientlessApps() {
        // Rebuilds the cached list on every call. The cache is cleared, and every group except
        // "AllExternalApplications" is copied in. The filtered cache is returned only when that
        // group was present; otherwise the stored collection itself is returned. A returned cache
        // is emptied and refilled by the next call.
        ClientlessApps clientlessApps = (ClientlessApps) get2(clientlessAppsRef);
        boolean userCreatedGroup = false;
        clientlessAppsList.clearGroups();
        for (ObjectGroup objectGroup : clientlessApps) {
            if (!objectGroup.getGroupName().equals("AllExternalApplications")) {
                clientlessAppsList.addGroup(objectGroup);
            } else {
                userCreatedGroup = true;
            }
        }
        if (userCreatedGroup) {
            return clientlessAppsList;
        } else {
            return getAllClientlessApps();
        }
    }

    /**
     * Return clientless apps
     *
     * @return Set of clientless apps
     */
    public ClientlessApps getAllClientlessApps() {
        return (ClientlessApps) get2(clientlessAppsRef);
    }

    /**
     * Add clientless apps
     *
     * @param groupName Group name
     * @param groupList Group list
     */
    public void addClientlessApp(String groupName, GroupList groupList) {
        ClientlessApps theClientLessApps = (ClientlessApps) get2(clientlessAppsRef);
        theClientLessApps.addGroupList(groupName, groupList);
    }

    /**
     * Get proxy bypass
     *
     * @return Proxy bypass container
     */
    public ModelContainer getProxyBypass() {
        return (ModelContainer) get2(proxyBypassRef);
    }

    /**
     * Get proxy bypass
     *
     * @return Second proxy bypass container
     */
    public ModelContainer getProxyBypass2() {
        return (ModelContainer) get2(proxyBypassRef2);
    }

    /**
     * Get smart tunnel configuration
     *
     * @return Flag
     */
    public FlagAttribute getSmartTunnelConfig() {
        return (FlagAttribute) get2(smartTunnelRef);
    }

    /**
     * Get key value map
     *
     * @return Key-value map
     */
    public KeyValueMap getKeyValueMap() {
        return (KeyValueMap) get2(keyValueMapRef);
    }

    /**
     * Get cache configuration
     *
     * @return Caching config
     */
    public CacheSettings getCacheFsConfig() {
        return (CacheSettings) get2(cacheFsRef);
    }

    /**
     * Get group list
     *
     * @return Item list
     */
    public ItemList getGroupList() {
        return (ItemList) get2(groupListRef);
    }

    /**
     * Get proxy bypass rules
     *
     * @return Proxy bypass rules
     */
    public ModelContainer getBypassSettings() {
        return (ModelContainer) get2(bypassRulesRef);
    }

    /**
     * Get bookmarks
     *
     * @return Bookmarks
     */
    public ItemList<Modifiable> getBookmarks() {
        return (ItemList<Modifiable>) get2(bookmarkRef);
    }

    /**
     * Get rewrite rules
     *
     * @return List of rewrite rules
     */
    public ModelContainer getRewriteRules() {
        return (ModelContainer) get2(rewriteRulesRef);
    }

    /**
     * Get port settings
     *
     * @return Port settings
     */
    public ModelContainer getPortSettings() {
        return (ModelContainer) get2(portSettingsRef);
    }

    /**
     * Set java trustpoint
     *
     * @param javaTrustpoint New setting
     */
    public void setJavaTrustpoint(String javaTrustpoint) {
        if (!this.javaTrustpoint.equals(javaTrustpoint)) {
            this.javaTrustpoint = javaTrustpoint;
            setModified();
        }
    }

    /**
     * Get java trustpoint
     *
     * @return Current setting
     */
    public String getJavaTrustpoint() {
        return javaTrustpoint;
    }

    /**
     * Set memory size
     *
     * @param memorySize New setting
     */
    public void setMemorySize(int memorySize) {
        if (this.memorySize != memorySize) {
            this.memorySize = memorySize;
            setModified();
        }
    }

    /**
     * Get memory size
     *
     * @return Current setting
     */
    public int getMemorySize() {
        return memorySize;
    }

    /**
     * Set memory size unit
     *
     * @param memorySizeUnit New setting
     */
    public void setMemorySizeUnit(String memorySizeUnit) {
        if (!this.memorySizeUnit.equals(memorySizeUnit)) {
            this.memorySizeUnit = memorySizeUnit;
            setModified();
        }
    }

    /**
     * Get memory size unit
     *
     * @return Current setting
     */
    public String getMemorySizeUnit() {
        return memorySizeUnit;
    }

    /**
     * Return whether memory size is valid
     *
     * @param memorySizeStr String value of memory size
     * @param memorySizeUnit Memory unit
     * @return True iff string represents a valid memory size
     */
    public static boolean isMemorySizeValid(String memorySizeStr, String memorySizeUnit) {
        // Unparsable input is rejected. In percent, the value must be strictly between 0 and 100,
        // so 50 passes while 0 and 100 fail. Any other unit accepts every integer. The unit is
        // read only when the value is out of the percent range.
        int value;
        try {
            value = Integer.parseInt(memorySizeStr);
        } catch (NumberFormatException e) {
            return false;
        }
        if (value > MIN_PERCENT && value < MAX_PERCENT || !memorySizeUnit.equals(MEMORY_UNIT_PERCENT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get character encoding
     *
     * @return Current setting
     */
    public String getCharacterEncoding() {
        return characterEncoding;
    }

    /**
     * Set character encoding
     *
     * @param characterEncoding New setting
     * @throws NullPointerException If character encoding is null
     */
    public void setCharacterEncoding(String characterEncoding) {
        // null is rejected because equals, hashCode and generateDelta dereference this field. A
        // change in case alone marks the object modified, but equals ignores case, so no delta
        // results.
        if (characterEncoding == null) {
            throw new NullPointerException();
        }
        if (!equalsNullable(characterEncoding, this.characterEncoding)) {
            this.characterEncoding = characterEncoding;
            setModified();
        }
    }

    /**
     * Return memory configuration
     *
     * @return Memory Configuration
     */
    public MemoryConfig getMemoryConfig() {
        return (MemoryConfig) get2(memoryRef);
    }

    /**
     * Get port configuration
     *
     * @return Port configuration
     */
    public PortConfig getPortConfig() {
        return (PortConfig) get2(portRef);
    }

    /**
     * Get trustpoint configuration
     *
     * @return TrustpointConfig
     */
    public ProxyBypassRuleList getTrustpointConfig() {
        return (ProxyBypassRuleList) get2(trustpointRef);
    }

    /**
     * Get http proxy host
     *
     * @return HTTP proxy host
     */
    public String getHttpProxyHost() {
        return httpProxyHost;
    }

    /**
     * Set http proxy host
     *
     * @param httpProxyHost Proxy host
     */
    public void setHttpProxyHost(String httpProxyHost) {
        // A proxy host and a PAC are kept mutually exclusive. Setting a different host clears the
        // PAC.
        if (!equalsNullable(this.httpProxyHost, httpProxyHost)) {
            this.httpProxyHost = httpProxyHost;
            if (this.httpProxyPac != null) {//Set httpProxyHost will delete pac configure.
                this.httpProxyPac = null;
            }
            setModified();
        }
    }

    /**
     * Get http proxy port
     *
     * @return Current setting
     */
    public int getHttpProxyPort() {
        return httpProxyPort;
    }

    /**
     * Set http proxy port
     *
     * @param httpProxyPort New setting
     */
    public void setHttpProxyPort(int httpProxyPort) {
        if (this.httpProxyPort != httpProxyPort) {
            this.httpProxyPort = httpProxyPort;
            setModified();
        }
    }

    /**
     * Get https proxy host
     *
     * @return Https proxy host
     */
    public String getHttpsProxyHost() {
        return httpsProxyHost;
    }

    /**
     * Set https proxy host
     *
     * @param httpsProxyHost New setting
     */
    public void setHttpsProxyHost(String httpsProxyHost) {
        if (!equalsNullable(this.httpsProxyHost, httpsProxyHost)) {
            this.httpsProxyHost = httpsProxyHost;
            setModified();
        }
    }

    /**
     * Get https proxy port
     *
     * @return Current setting
     */
    public int getHttpsProxyPort() {
        return httpsProxyPort;
    }

    /**
     * Set https proxy port
     *
     * @param httpsProxyPort New setting
     */
    public void setHttpsProxyPort(int httpsProxyPort) {
        if (this.httpsProxyPort != httpsProxyPort) {
            this.httpsProxyPort = httpsProxyPort;
            setModified();
        }
    }

    /**
     * Check whether port is valid
     *
     * @param port Port number
     * @return True if valid, false otherwise
     */
    public static boolean isPortValid(int port) {
        // Inclusive range of 1 to 65535. The setters do not apply this check.
        return port >= MIN_PORT_NUMBER && port <= MAX_PORT_NUMBER;
    }

    /**
     * Get default idle timeout
     *
     * @return Default idle timeout
     */
    public int getDefaultIdleTimeout() {
        return defaultIdleTimeout;
    }

    /**
     * Set default idle timeout
     *
     * @param defaultIdleTimeout New setting
     */
    public void setDefaultIdleTimeout(int defaultIdleTimeout) {
        if (this.defaultIdleTimeout != defaultIdleTimeout) {
            this.defaultIdleTimeout = defaultIdleTimeout;
            setModified();
        }
    }

    /**
     * Check whether idle timeout is valid
     *
     * @param timeout Value to check
     * @return True iff valid
     */
    public static boolean isIdleTimeoutValid(int timeout) {
        // Inclusive range of 60 to 86400 seconds, one minute to one day. The setter does not apply
        // this check.
        return (timeout >= MIN_IDLE_TIMEOUT) && (timeout <= MAX_IDLE_TIMEOUT);
    }

    /**
     * Set port
     *
     * @param webvpnPort New setting
     */
    public void setPort(int webvpnPort) {
        if (this.port != webvpnPort) {
            this.port = webvpnPort;
            setModified();
        }
    }

    /**
     * Set http proxy exclude
     *
     * @param exclude New setting
     */
    public void setHttpProxyExclude(String exclude) {
        if (!equalsNullable(this.httpProxyExclude, exclude)) {
            this.httpProxyExclude = exclude;
            setModified();
        }
    }

    /**
     * Set https proxy exclude
     *
     * @param httpsProxyExclude New setting
     */
    public void setHttpsProxyExclude(String httpsProxyExclude) {
        if (!equalsNullable(this.httpsProxyExclude, httpsProxyExclude)) {
            this.httpsProxyExclude = httpsProxyExclude;
            setModified();
        }
    }

    /**
     * Set proxy pac
     *
     * @param httpProxyPac New setting
     */
    public void setHttpProxyPac(String httpProxyPac) {
        // Setting a different PAC, including null, always clears the proxy host.
        if (!equalsNullable(this.httpProxyPac, httpProxyPac)) {
            this.httpProxyPac = httpProxyPac;
            //Set PAC will delete HTTP proxy configure.
            httpProxyHost = null;
            setModified();
        }
    }

    /**
     * Set proxy pac
     *
     * @param httpProxyPacBackup New setting
     */
    public void setHttpProxyPacBackup(String httpProxyPacBackup) {
        if (!equalsNullable(this.httpProxyPacBackup, httpProxyPacBackup)) {
            this.httpProxyPacBackup = httpProxyPacBackup;
            setModified();
        }
    }

    /**
     * Set http proxy username
     *
     * @param httpUsername HTTP username
     */
    public void setHttpProxyUsername(String httpUsername) {
        if (!equalsNullable(this.httpProxyUsername, httpUsername)) {
            this.httpProxyUsername = httpUsername;
            setModified();
        }
    }

    /**
     * Set http proxy password
     *
     * @param httpPassword New setting
     */
    public void setHttpProxyPassword(String httpPassword) {
        if (!equalsNullable(this.httpProxyPassword, httpPassword)) {
            this.httpProxyPassword = httpPassword;
            setModified();
        }
    }

    /**
     * Set http proxy password type
     *
     * @param httpPasswordType New setting
     */
    public void setHttpProxyPasswordType(int httpPasswordType) {
        if (this.httpProxyPasswordType != httpPasswordType) {
            this.httpProxyPasswordType = httpPasswordType;
            setModified();
        }
    }

    /**
     * Set https proxy username
     *
     * @param httpsUsername New setting
     */
    public void setHttpsProxyUsername(String httpsUsername) {
        if (!equalsNullable(this.httpsProxyUsername, httpsUsername)) {
            this.httpsProxyUsername = httpsUsername;
            setModified();
        }
    }

    /**
     * Set https proxy password
     *
     * @param httpsPassword New setting
     */
    public void setHttpsProxyPassword(String httpsPassword) {
        if (!equalsNullable(this.httpsProxyPassword, httpsPassword)) {
            this.httpsProxyPassword = httpsPassword;
            setModified();
        }
    }

    /**
     * Set https proxy password type
     *
     * @param httpsPasswordType New setting
     */
    public void setHttpsProxyPasswordType(int httpsPasswordType) {
        if (this.httpsProxyPasswordType != httpsPasswordType) {
            this.httpsProxyPasswordType = httpsPasswordType;
            setModified();
        }
    }

    /**
     * Set onscreen keyboard
     *
     * @param onscreenKeyboard New setting
     */
    public void setOnscreenKeyboard(int onscreenKeyboard) {
        if (this.onscreenKeyboard != onscreenKeyboard) {
            this.onscreenKeyboard = onscreenKeyboard;
            setModified();
        }
    }

    /**
     * Get port
     *
     * @return Current setting
     */
    public int getPort() {
        return port;
    }

    /**
     * Get HTTP proxy exclude
     *
     * @return Current setting
     */
    public String getHttpProxyExclude() {
        return httpProxyExclude;
    }

    /**
     * Get https proxy exclude
     *
     * @return Current setting
     */
    public String getHttpsProxyExclude() {
        return httpsProxyExclude;
    }

    /**
     * Get http proxy pac
     *
     * @return Current setting
     */
    public String getHttpProxyPac() {
        return httpProxyPac;
    }

    /**
     * Get the HTTP proxy pac backup URL
     * @return Current setting
     */
    public String getHttpProxyPacBackup() {
        return httpProxyPacBackup;
    }

    /**
     * Get the HTTP proxy username
     * @return Current setting
     */
    public String getHttpProxyUsername() {
        return httpProxyUsername;
    }

    /**
     * Get the HTTP proxy password
     * @return Current setting
     */
    public String getHttpProxyPassword() {
        return httpProxyPassword;
    }

    /**
     * Get the HTTP proxy password type
     * @return Current setting
     */
    public int getHttpProxyPasswordType() {
        return httpProxyPasswordType;
    }

    /**
     * Get the HTTPS proxy username
     * @return Current setting
     */
    public String getHttpsProxyUsername() {
        return httpsProxyUsername;
    }

    /**
     * Get the HTTPS proxy password
     * @return Current setting
     */
    public String getHttpsProxyPassword() {
        return httpsProxyPassword;
    }

    /**
     * Get the HTTPS proxy password type
     * @return Current setting
     */
    public int getHttpsProxyPasswordType() {
        return httpsProxyPasswordType;
    }

    /**
     * Get onscreen keyboard
     *
     * @return Current setting
     */
    public int getOnscreenKeyboard() {
        return onscreenKeyboard;
    }

    /**
     * Get tunnel group list
     *
     * @return State of feature
     */
    public boolean isTunnelGroupList() {
        return tunnelGroupList;
    }

    /**
     * Set tunnel group
     *
     * @param tunnelGroupList New state of feature
     */
    public void setTunnelGroupList(boolean tunnelGroupList) {
        if (this.tunnelGroupList != tunnelGroupList) {
            this.tunnelGroupList = tunnelGroupList;
            setModified();
        }
    }

    /**
     * Set cache limit
     *
     * @param cacheFsLimit New limit
     */
    public void setCacheFsLimit(int cacheFsLimit) {
        if (this.cacheFsLimit != cacheFsLimit) {
            this.cacheFsLimit = cacheFsLimit;
            setModified();
        }
    }

    /**
     * Return cache limit
     *
     * @return Cache limit
     */
    public int getCacheFsLimit() {
        return cacheFsLimit;
    }

    /**
     * Check whether the given firewall runs a version older than 8.0(2)20
     *
     * @param firewall Firewall to check
     * @return True iff the firewall version is older than 8.0(2)20
     */
    public static boolean isAnyConnectSupported(final Firewall firewall) {
        return firewall.compareVersionFloat(8.0f, 2, 20) < 0;
    }

    //-----------------------------------

    /**
     * Get proxy bypass settings
     *
     * @return Proxy bypass settings
     */
    public ModelContainer getProxyBypassSettings() {
        return (ModelContainer) get2(bypassSettingsRef);
    }

    /**
     * Set proxy bypass
     */
    public void setProxyBypassSettings(ModelContainer bypass) {
        set(bypass, bypassSettingsRef);
    }

    /**
     * Get proxy bypass settings 2
     *
     * @return BypassSettings
     */
    public ModelContainer getProxyBypassSettings2() {
        return (ModelContainer) get2(bypassSettingsRef2);
    }

    /**
     * Set proxy bypass 2
     */
    public void setProxyBypassSettings2(ModelContainer bypass) {
        set(bypass, bypassSettingsRef2);
    }
    //-----------------------------------

    /**
     * Get character encoding config
     *
     * @return Character encoding configuration
     */
    public DtlsPort getCharacterEncodingConfig() {
        return (DtlsPort) get2(charEncodingRef);
    }

    /**
     * Get certificate check
     *
     * @return Cert check
     */
    public boolean isCertificateCheck() {
        return certificateCheck;
    }

    /**
     * Set certificate check
     *
     * @param certificateCheck New setting
     */
    public void setCertificateCheck(boolean certificateCheck) {
        if (this.certificateCheck != certificateCheck) {
            this.certificateCheck = certificateCheck;
            setModified();
        }
    }

    /**
     * Get internal password
     *
     * @return State of feature
     */
    public boolean isInternalPasswordEnabled() {
        return internalPasswordEnabled;
    }

    /**
     * Set internal password state
     *
     * @param internalPasswordEnabled New state
     */
    public void setInternalPasswordEnabled(boolean internalPasswordEnabled) {
        if (internalPasswordEnabled != this.internalPasswordEnabled) {
            this.internalPasswordEnabled = internalPasswordEnabled;
            setModified();
        }
    }
    /**
     * Get anyConnectEssentials
     *
     * @return State of feature
     */
    public boolean isAnyConnectEssentials() {
        return anyConnectEssentials;
    }

    /**
     * Set anyConnectEssentials
     *
     * @param anyConnectEssentials New state
     */
    public void setAnyConnectEssentials(boolean anyConnectEssentials) {
        if (this.anyConnectEssentials != anyConnectEssentials) {
            this.anyConnectEssentials = anyConnectEssentials;
            setModified();
        }
    }

    /**
     * Set anyConnectConfirm
     *
     * @param anyConnectConfirm New state
     */
    public void setAnyConnectConfirm(boolean anyConnectConfirm) {
        // Not compared in equals and does not mark the object modified. Changing it alone produces
        // no delta.
        this.anyConnectConfirm = (anyConnectConfirm ? 1 : 0);
    }

    /**
     * Get anyConnectConfirm
     */
    public int getAnyConnectConfirm() {
        return anyConnectConfirm;
    }

    /**
     * Return HTTP only cookie status
     *
     * @return True is enabled, otherwise false
     */
    public boolean isHttpOnlyCookie() {
        return httpOnlyCookie;
    }

    /**
     * Set HTTP only cookie status
     *
     * @param httpOnlyCookie New state
     */
    public void setHttpOnlyCookie(boolean httpOnlyCookie) {
        if (this.httpOnlyCookie != httpOnlyCookie) {
            this.httpOnlyCookie = httpOnlyCookie;
            setModified();
        }
    }

    /**
     * Return HSTS (HTTP Strict Transport Security) enabled status
     * @return Returns true if "hsts enable" is enabled
     */
    public boolean isHstsEnabled() {
        return hstsEnabled;
    }

    /**
     * Return whether HSTS includes subdomains
     * @return Returns true if "hsts include-subdomains" is enabled
     */
    public boolean isHstsIncludeSubdomains() {
        return hstsIncludeSubdomains;
    }

    /**
     * Return whether HSTS includes preload
     * @return Returns true if "hsts preload" is enabled
     */
    public boolean isHstsPreload() {
        return hstsPreload;
    }

    /**
     * Set hsts include sub domains
     *
     * @param hstsIncludeSubdomains flag
     */
    public void setHstsIncludeSubdomains(boolean hstsIncludeSubdomains) {
        if (this.hstsIncludeSubdomains != hstsIncludeSubdomains) {
            this.hstsIncludeSubdomains = hstsIncludeSubdomains;
            setModified();
        }
    }

    /**
     * Set hsts preload
     *
     * @param hstsPreload flag
     */
    public void setHstsPreload(boolean hstsPreload) {
        if (this.hstsPreload != hstsPreload) {
            this.hstsPreload = hstsPreload;
            setModified();
        }
    }

    /**
     * Set HSTS enabled state
     * @param hstsEnabled HSTS enabled
     */
    public void setHstsEnabled(boolean hstsEnabled) {
        if (this.hstsEnabled != hstsEnabled) {
            this.hstsEnabled = hstsEnabled;
            setModified();
        }
    }

    /**
     * Return HSTS max-age
     * @return Returns max-age value configured.
     */
    public int getHstsMaxAge() {
        return hstsMaxAge;
    }

    /**
     * Set HSTS max-age
     * @param maxAge HSTS max-age value
     */
    public void setHstsMaxAge(int maxAge) {
        if (this.hstsMaxAge != maxAge) {
            this.hstsMaxAge = maxAge;
            setModified();
        }
    }

    /**
     * Return whether hsts-server mode is enabled
     * @return Returns true if the mode is "hsts-server" is enabled.
     */
    public boolean isHstsServerEnabled() {
        return hstsServerEnabled;
    }

    /**
     * Set hsts-server enabled state
     * @param hstsServerEnabled Enable Hsts server mode
     */
    public void setHstsServerEnabled(boolean hstsServerEnabled) {
        if (this.hstsServerEnabled != hstsServerEnabled) {
            this.hstsServerEnabled = hstsServerEnabled;
            setModified();
        }
    }

    /**
     * Return whether hsts-client mode is enabled
     * @return Returns true if the mode is "hsts-client" is enabled.
     */
    public boolean isHstsClientEnabled() {
        return hstsClientEnabled;
    }

    /**
     * Set hsts-client mode state
     * @param hstsClientEnabled Enable Hsts Client mode
     */
    public void setHstsClientEnabled(boolean hstsClientEnabled) {
        if (this.hstsClientEnabled != hstsClientEnabled) {
            this.hstsClientEnabled = hstsClientEnabled;
            setModified();
        }
    }

    /**
     * Return whether XContentTypeOptions is enabled
     * @return Returns true if XContentTypeOptions is enabled.
     */
    public boolean isXContentTypeOptions() {
        return xContentTypeOptions;
    }

    /**
     * Set XContentTypeOption value
     * @param xContentTypeOptions enables/disables nosniff
     */
    public void setXContentTypeOptions(boolean xContentTypeOptions) {
        if (this.xContentTypeOptions != xContentTypeOptions) {
            this.xContentTypeOptions = xContentTypeOptions;
            setModified();
        }
    }

    /**
     * Return whether XXssprotection is enabled or not
     * @return Returns true if XXssprotection is enabled.
     */
    public boolean isXXssProtection() {
        return xXssProtection;
    }

    /**
     * Set XXssProtection value
     * @param xXssProtection enables/disables XXssProtection
     */
    public void setXXssProtection(boolean xXssProtection) {
        if (this.xXssProtection != xXssProtection) {
            this.xXssProtection = xXssProtection;
            setModified();
        }
    }

    /**
     * Return whether XXssprotectionBlock is enabled or not
     * @return Returns true if XXssprotectionBlock is enabled.
     */
    public boolean isXXssProtectionBlock() {
        return xXssProtectionBlock;
    }

    /**
     * Set XXssprotectionBlock
     * @param xXssProtectionBlock enables/disables XXssprotectionBlock
     */
    public void setXXssProtectionBlock(boolean xXssProtectionBlock) {
        if (this.xXssProtectionBlock != xXssProtectionBlock) {
            this.xXssProtectionBlock = xXssProtectionBlock;
            setModified();
        }
    }

    /**
     * Return whether CspBlockMixedContent is enabled or not
     * @return Returns true if CspBlockMixedContent is enabled.
     */
    public boolean isCspBlockMixedContent() {
        return cspBlockMixedContent;
    }

    /**
     * Set CspBlockMixedContent
     * @param cspBlockMixedContent enables/disables CspBlockMixedContent
     */
    public void setCspBlockMixedContent(boolean cspBlockMixedContent) {
        if (this.cspBlockMixedContent != cspBlockMixedContent) {
            this.cspBlockMixedContent = cspBlockMixedContent;
            setModified();
        }
    }

    /**
     * Get CspDefaultSrc
     * @return Returns CspDefaultSrc value.
     */
    public String getCspDefaultSrc() {
        return cspDefaultSrc;
    }

    /**
     * Set CspDefaultSrc
     * @param cspDefaultSrc sets CspDefaultSrc value
     */
    public void setCspDefaultSrc(String cspDefaultSrc) {
        if (!equalsNullable(this.cspDefaultSrc, cspDefaultSrc)) {
            this.cspDefaultSrc = cspDefaultSrc;
            setModified();
        }
    }

    /**
     * Get CspFrameAncestors
     * @return Returns CspFrameAncestors value.
     */
    public String getCspFrameAncestors() {
        return cspFrameAncestors;
    }

    /**
     * Set CspFrameAncestors
     * @param cspFrameAncestors sets CspFrameAncestors value
     */
    public void setCspFrameAncestors(String cspFrameAncestors) {
        if (!equalsNullable(this.cspFrameAncestors, cspFrameAncestors)) {
            this.cspFrameAncestors = cspFrameAncestors;
            setModified();
        }
    }

    /**
     * Get CspBaseUri
     * @return Returns CspBaseUri value.
     */
    public String getCspBaseUri() {
        return cspBaseUri;
    }

    /**
     * Set CspBaseUri
     * @param cspBaseUri sets CspBaseUri value
     */
    public void setCspBaseUri(String cspBaseUri) {
        if (!equalsNullable(this.cspBaseUri, cspBaseUri)) {
            this.cspBaseUri = cspBaseUri;
            setModified();
        }
    }

    /**
     * Get customization modified status tracker
     * @return Returns the customization modified status
     */
    public KcdServer getModifiedTracker() {
        return (KcdServer) get2(modifiedTrackerRef);
    }

    /**
     * Get keepout
     * @return List of hosts to keepout
     */
    public RegexValue getKeepout() {
        return (RegexValue) get2(keepoutRef);
    }

    /**
     * Get tunnel group preference
     *
     * @return Object holding status of feature
     */
    public FlagAttribute getTunnelGroupPreference() {
        return (FlagAttribute) get2(tunnelGroupPrefRef);
    }

    /**
     * Get client restriction
     *
     * @return Object holding status of feature
     */
    public ClientRestrictions getSmartTunnelIcon() {
        return (ClientRestrictions) get2(smartTunnelIconRef);
    }

    /**
     * Get default group
     * @return default group
     */
    public RegexValue getDefaultGroup() {
        return (RegexValue) get2(defaultGroupRef);
    }

    /**
     * Build pac command
     */
    public String buildPacCommand() {
        // Returns null for a blank PAC. The PAC must be non-null, which the only caller ensures.
        String s = null;
        if (httpProxyPac.trim().length() != 0) {
            s = "http-proxy pac  ";
            s += httpProxyPac + " ";
        }
        return s;
    }

    /**
     * Called only when httpProxyHost is non-null. The credentials are appended only when both
     * username and password are non-blank. A password type of 0 is omitted. For example, host
     * "proxy1", port 8080, exclude "*.local", user "u", password "p" and type 7 give "http-proxy
     * proxy1 8080 exclude *.local username u password 7 p".
     */
    private String buildHttpProxyCommand() {
        String s = null;
        if (httpProxyHost != null) {
            s = "http-proxy " + httpProxyHost + " " + httpProxyPort + " ";
            if (!isNullOrEmpty(httpProxyExclude)) {
                String s2 = "exclude " + httpProxyExclude + " ";
                s += s2;
            }
        }
        if (httpProxyUsername != null && httpProxyPassword != null && httpProxyUsername.trim().length() > 0
            && httpProxyPassword.trim().length() > 0) {
            String s2 = "username ";
            s2 += httpProxyUsername + " ";
            s2 += "password ";
            s2 += httpProxyPasswordType == 0 ? "" : httpProxyPasswordType + " ";
            s2 += httpProxyPassword;
            s += s2;
        }
        return s;
    }

    /**
     * Mirrors buildHttpProxyCommand for https-proxy and is likewise called only with a non-null
     * host.
     */
    private String buildHttpsProxyCommand() {
        String s = null;
        if (httpsProxyHost != null) {
            s = "https-proxy " + httpsProxyHost + " " + httpsProxyPort + " ";
            if (!isNullOrEmpty(httpsProxyExclude)) {
                String s2 = "exclude " + httpsProxyExclude + " ";
                s += s2;
            }
        }
        if (httpsProxyUsername != null && httpsProxyPassword != null && httpsProxyUsername.trim().length() > 0
            && httpsProxyPassword.trim().length() > 0) {
            String s2 = "username ";
            s2 += httpsProxyUsername + " ";
            s2 += "password ";
            s2 += httpsProxyPasswordType == 0 ? "" : httpsProxyPasswordType + " ";
            s2 += httpsProxyPassword;
            s += s2;
        }
        return s;
    }

    /**
     * Get bypass settings
     *
     * @return Bypass settings
     */
    public ModelContainer<BookmarkEntry> getBypassSettingsList() {
        return (ModelContainer<BookmarkEntry>) get2(bypassRef);
    }

    /** @deprecated
        Set unused string */
    @Deprecated
    public void setUnusedString(String s) {

    }

    /**
     * Return unused string
     * @deprecated
     * @return Unused String
     */
    @Deprecated
    public String getUnusedString() {
        return "";
    }

    /**
     * Check feature is supported or not
     *
     * @param fw Firewall to check
     * @param feature to be verified to confirm its supportability on device.
     * @return true|false - based on support available on device.
     */
    public static boolean isFeatureSupported(final Firewall fw, final int feature) {
        // FEATURE_ID_1 holds from 8.2(5) within the 8.2 line, and from 8.3(2)15 within the 8.3
        // line. From 8.4 on it needs 8.4(1)5 or later. So 8.3(0)0 up to 8.3(2)14 fails the final
        // check and returns false. FEATURE_ID_2 needs 9.0 or later. FEATURE_ID_3 and unknown ids
        // are never supported.
        switch (feature) {
            case FEATURE_ID_1:
                if ((fw.compareVersionFloat(8.2f, 5, 0)) < 0) {
                    return false;
                } else if (((fw.compareVersionFloat(8.2f, 5, 0)) >= 0)
                  && ((fw.compareVersionFloat(8.3f, 0, 0)) < 0)) {
                    return true;
                } else if (((fw.compareVersionFloat(8.3f, 2, 15)) >= 0)
                  && ((fw.compareVersionFloat(8.4f, 0, 0)) < 0)) {
                    return true;
                }
                return (fw.compareVersionFloat(8.4f, 1, 5)) >= 0;
            case FEATURE_ID_2:
                return (fw.compareVersionFloat(9.0f, 0, 0)) >= 0;
            case FEATURE_ID_3:
                return false;
            default:
                return false;
        }
    }

    /**
     * Bypass settings
     */
    private static class BypassSettings extends ModelContainer<BookmarkEntry> implements DeltaGenerator {

        /**
         * Typed container behind getBypassSettingsList.
         */
        BypassSettings(AbstractDMObject owner) {
            super(owner);
        }
    }
}
