/*
 * Models the webvpn-attributes of one tunnel group. Plain settings such as dns-group,
 * customization, SAML, pre-fill-username and the secondary password options live in fields. List-
 * and set-like settings (group aliases, group URLs, NBNS profiles, authentication methods,
 * authentication preference and without-csd) are child objects registered with add2, and the
 * getters use the returned indexes with get. setModeCommand pushes the "tunnel-group <name>
 * webvpn-attributes" mode down to every child and to the items of child lists. generateDelta
 * writes lines for the fields against the previous object, or a fresh default, then hands the
 * children to the parent list's delta; dispatch reports which settings refer to a given name.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.model.MapAttribute;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.StringSetAttribute;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Enumeration;
import java.util.Vector;

public class TunnelGroupWebvpn
extends ObjectList<AbstractDMObject>
implements MessageCodes {
    /** Feature ids for supportsFeature */
    public static final int VERSION_8_0 = 1;
    public static final int VERSION_8_2_0 = 2;
    public static final int VERSION_8_2_2 = 3;
    public static final int VERSION_8_3_1 = 4;
    public static final int MAX_PROTOCOL_MASK = 32;
    public static final int MAX_ASCII = 127;
    public static final int MAX_FEATURE_KEY = 3;
    public static final String AUTH_AAA = "aaa";
    public static final String AUTH_CERTIFICATE = "certificate";
    public static final String AUTH_SAML = "saml";
    public static final String AUTH_MULTIPLE_CERTIFICATE = "multiple-certificate";
    public static final String AUTH_AAA_ALT = "aaa";
    public static final String MACHINE_STORE = "machine-store";
    public static final String USER_AND_MACHINE_STORE = "user-and-machine-store";
    public static final String USER_STORE = "user-store";
    public static final String MACHINE_STORE_ALT = "machine-store";
    /**
     * How the secondary password is supplied
     */
    public static enum PasswordMode {
        PROMPT, USE_PRIMARY, USE_COMMON
    };

    public static String enableWord = "enable";
    public static String disableWord = "disable";
    public static final String DEFAULT_CUSTOMIZATION = "DfltCustomization";
    public static final String TEMPLATE_NAME = "Template";
    public static final String DEFAULT_SAML_NAME = "DefaultSAML";
    private String dnsGroup = "DefaultDNS";
    private String customization = DEFAULT_CUSTOMIZATION;
    private boolean overrideSvcDownload = false;
    public String samlProvider = null;

    private boolean samlExternalBrowser = false;
    private boolean radiusRejectMessage = false;
    private boolean proxyAuthSdi = false;
    private boolean preFillUsernameClientless;
    private boolean preFillUsernameClient;
    private boolean clientlessHide;
    private boolean clientHide, clientless, client;
    private boolean clientlessPasswordHide, clientPasswordHide;
    /**
     * Read once, when the object is built, from the device's feature 398. It decides whether
     * client commands use the "client" or the "ssl-client" keyword.
     */
    private boolean useClientNotSslClient = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(398);
    /**
     * Ids and passwords matter only in USE_COMMON mode; switching to any other mode resets them to
     * 0 and null.
     */
    private int clientlessPasswordId, clientPasswordId;
    private String clientlessPassword, clientPassword;
    private PasswordMode clientlessPasswordMode = PasswordMode.PROMPT;
    private PasswordMode clientPasswordMode = PasswordMode.PROMPT;

    /**
     * Field initializers run before the constructor body, so these three children are registered
     * first, ahead of the authentication sets and without-csd added in the constructor. Each ref
     * is the index that get uses later.
     */
    private int groupAliasRef = add2(new MapAttribute("group-alias"));
    private int groupUrlRef = add2(new MapAttribute("group-url"));
    private int profilesRef = add2(new ProfileList());
    private int aaaAuthRef;
    private int withoutCsdRef;
    private int authPreferenceRef;

    /**
     * group is the tunnel group's name and is used here only to build the mode command.
     */
    TunnelGroupWebvpn(String group) {
        // Every delta run first switches this child to the authentication response parser, so its
        // lines are parsed with that parser whatever was set before.
        StringSetAttribute aaaAuth = new StringSetAttribute("authentication", 4) {
           public void generateDelta(AbstractDMObject previous, Vector commands) {
                setResponseParser(LineFilter.AUTHENTICATION_PARSER);  // Special response parser for "authentication"
                super.generateDelta(previous, commands);
            }
        };
        aaaAuth.setCombined(true);
        // A fresh instance already contains "aaa", and that fresh instance is also the baseline
        // generateDelta uses when there is no previous object.
        aaaAuth.add(AUTH_AAA);
        aaaAuthRef = add2(aaaAuth);
        // The preference set starts empty and does the same parser switch as the aaa set.
        StringSetAttribute auth = new StringSetAttribute("authentication preference multiple-certificate", 3) {
            public void generateDelta(AbstractDMObject previous, Vector commands) {
                setResponseParser(LineFilter.AUTHENTICATION_PARSER);  // Special response parser for "authentication"
                super.generateDelta(previous, commands);
            }
        };
        auth.setCombined(true);
        authPreferenceRef = add2(auth);
        withoutCsdRef = add2(new WithoutCsd());
        // Called last so that the mode command reaches every child added above.
        initModeCommand(group);
    }

    /**
     * The setModeCommand call resolves to the override below, which already reaches children and
     * list items; the loop then sets the direct children again.
     */
    void initModeCommand(String group) {
        String mode = "tunnel-group " + TunnelGroup.quote(group) + " webvpn-attributes";
        setModeCommand(mode);

        // trickle down to all new children
        for (Enumeration e = elements(); e.hasMoreElements(); )
        ((AbstractDMObject)e.nextElement()).setModeCommand(mode);
    }

    /**
     * Compares every field and then the children through the parent's equals. hashCode uses only
     * the mode command, so two objects for the same group hash alike.
     */
    public boolean equals(Object o) {
        if ( o == this ) return true;

        if ( !(o instanceof TunnelGroupWebvpn) ) return false;
        TunnelGroupWebvpn other = (TunnelGroupWebvpn)o;

        if ( !equalsNullable(dnsGroup, other.dnsGroup) ) return false;
        if ( !equalsNullable(customization, other.customization) ) return false;
        if ( overrideSvcDownload != other.overrideSvcDownload ) return false;
        if ( radiusRejectMessage != other.radiusRejectMessage ) return false;
        if ( proxyAuthSdi != other.proxyAuthSdi ) return false;

        if ( preFillUsernameClientless != other.preFillUsernameClientless ) return false;
        if ( preFillUsernameClient != other.preFillUsernameClient ) return false;
        if ( clientlessHide != other.clientlessHide ) return false;
        if ( clientHide != other.clientHide ) return false;
        if ( clientless != other.clientless ) return false;
        if ( client != other.client ) return false;

        if ( clientlessPasswordHide != other.clientlessPasswordHide ) return false;
        if ( clientPasswordHide != other.clientPasswordHide ) return false;
        if ( clientlessPasswordId != other.clientlessPasswordId ) return false;
        if ( clientPasswordId != other.clientPasswordId ) return false;
        if ( !equalsNullable(clientlessPassword, other.clientlessPassword) ) return false;
        if ( !equalsNullable(clientPassword, other.clientPassword) ) return false;
        if ( clientlessPasswordMode != other.clientlessPasswordMode ) return false;
        if ( clientPasswordMode != other.clientPasswordMode ) return false;
        if ( !equalsNullable(samlProvider, other.samlProvider) ) return false;
        if (samlExternalBrowser != other.samlExternalBrowser) return false;

        return super.equals(o);
    }
    public int hashCode() {
        return getModeCommand().hashCode();
    }
    /**
     * Goes one level into ItemList children, so profile entries receive the mode as well; deeper
     * nesting is not visited here.
     */
    public void setModeCommand(String modeCommand) {
        super.setModeCommand(modeCommand);
        for ( Enumeration e = elements(); e.hasMoreElements(); ) {
            AbstractDMObject o = (AbstractDMObject)e.nextElement();
            o.setModeCommand(modeCommand);
            if ( o instanceof ItemList ) {
                for ( Enumeration i = ((ItemList)o).elements(); i.hasMoreElements(); ) {
                    ((AbstractDMObject)i.nextElement()).setModeCommand(modeCommand);
                }
            }
        }
    }

    /**
     * Returns null when clientless is off, and generateDelta takes null as "setting absent". With
     * hide on and USE_PRIMARY the result is "clientless hide use-primary-password". PROMPT matches
     * no case, so nothing follows "hide".
     */
    private String clientlessCommand() {
        if ( !clientless )
            return null;

        StringBuilder buf = new StringBuilder("clientless");
        if ( clientlessPasswordHide ) {
            buf.append(" hide");

            switch ( clientlessPasswordMode ) {
            case USE_PRIMARY:
                buf.append(" use-primary-password");
                break;

            case USE_COMMON:
                // The trailing space separates the keyword from the id or encoded password
                // appended next.
                buf.append(" use-common-password ");
                // A nonzero id is written in front of the stored password, as "<id> <password>".
                // Id 0 sends the text through AsdmDeviceUtils.encodeCleartext instead.
                if ( clientlessPasswordId != 0 ) {
                    // encrypted
                    buf.append(clientlessPasswordId);
                    buf.append(' ');
                    buf.append(clientlessPassword);
                }
                else {
                    // cleartext
                    buf.append(AsdmDeviceUtils.encodeCleartext(clientlessPassword));
                }
                break;
            }
        }

        return buf.toString();
    }

    /**
     * Built the same way as clientlessCommand, except that the leading keyword follows
     * useClientNotSslClient. For example, it gives "ssl-client hide use-primary-password" when
     * that flag is false.
     */
    private String clientCommand() {
        if ( !client )
            return null;

        StringBuilder buf = null;
        if (useClientNotSslClient) {
        	buf =  new StringBuilder("client");
        } else {
        	buf =  new StringBuilder("ssl-client");
        }

        if ( clientPasswordHide ) {
            buf.append(" hide");

            switch ( clientPasswordMode ) {
            case USE_PRIMARY:
                buf.append(" use-primary-password");
                break;

            case USE_COMMON:
                buf.append(" use-common-password ");
                if ( clientPasswordId != 0 ) {
                    // encrypted
                    buf.append(clientPasswordId);
                    buf.append(' ');
                    buf.append(clientPassword);
                }
                else {
                    // cleartext
                    buf.append(AsdmDeviceUtils.encodeCleartext(clientPassword));
                }
                break;
            }
        }

        return buf.toString();
    }

    public void generateDelete(Vector<CliCommand> v) {
        super.generateDelete(v);
    }

    public void generateDelta(AbstractDMObject p, Vector<CliCommand> v) {
        if ( p != null && !(p instanceof TunnelGroupWebvpn) )
            throw new IllegalArgumentException();

        // The owner must be a TunnelGroup, because its name builds the default baseline. A fresh
        // instance for the same name carries the same mode command and the default field values.
        String tgName = ((TunnelGroup)getOwner()).getName();
        TunnelGroupWebvpn prev = (p == null ? new TunnelGroupWebvpn(tgName) : (TunnelGroupWebvpn)p);

        addValueDeltaSimple(v, prev.dnsGroup, dnsGroup, "dns-group {0}");
        addValueDeltaSimple(v, prev.samlProvider, samlProvider, "saml identity-provider {0}");
        // The external-browser line is compared only when the device reports feature 418 enabled;
        // otherwise changes to that flag produce no line.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(418)) {
            addFlagDeltaSimple(v, prev.samlExternalBrowser, samlExternalBrowser, "saml external-browser");
        }
        addValueDeltaSimple(v, prev.customization, customization, "customization {0}");
        addFlagDeltaSimple(v, prev.overrideSvcDownload, overrideSvcDownload, "override-svc-download");
        addFlagDeltaSimple(v, prev.radiusRejectMessage, radiusRejectMessage, "radius-reject-message");
        addFlagDeltaSimple(v, prev.proxyAuthSdi, proxyAuthSdi, "proxy-auth sdi");

        // The clientless pre-fill-username lines use their own response parser, which is set here
        // and reset to the default right after.
        setResponseParser(LineFilter.PRE_FILL_USERNAME_PARSER);
        // When the enable flag changes, the hide option travels on the same command. When only
        // hide changes, the positive command is sent again with or without " hide" instead of a
        // "no" line. For example, previous hide false and current hide true gives
        // "pre-fill-username clientless hide".
        if ( prev.preFillUsernameClientless != preFillUsernameClientless )
            addFlagDeltaSimple(v, prev.preFillUsernameClientless, preFillUsernameClientless,
                               clientlessHide ? "pre-fill-username clientless hide" : "pre-fill-username clientless");
        else if ( prev.clientlessHide != clientlessHide ) {
            if ( !prev.clientlessHide && clientlessHide )
                addLine(v, "pre-fill-username clientless hide");
            else
                addLine(v, "pre-fill-username clientless");
        }
        setDefaultResponseParser(); // restore default parser

        // Same logic for the client side, with "client" or "ssl-client" chosen by
        // useClientNotSslClient; these lines run under the default parser restored just above.
        if ( prev.preFillUsernameClient != preFillUsernameClient )
        	if (useClientNotSslClient)
        		addFlagDeltaSimple(v, prev.preFillUsernameClient, preFillUsernameClient,
                         clientHide ? "pre-fill-username client hide" : "pre-fill-username client");
        	else
        		addFlagDeltaSimple(v, prev.preFillUsernameClient, preFillUsernameClient,
                        clientHide ? "pre-fill-username ssl-client hide" : "pre-fill-username ssl-client");
        else if ( prev.clientHide != clientHide ) {
            String nounquotedcommand = "pre-fill-username client";
            if (!useClientNotSslClient)
            	nounquotedcommand = "pre-fill-username ssl-client";
        	
        	if ( !prev.clientHide && clientHide )
                addLine(v, nounquotedcommand + " hide");
            else
                addLine(v, nounquotedcommand);
        }

        setResponseParser(LineFilter.SECONDARY_PRE_FILL_USERNAME_PARSER);
        // The whole built strings are compared, so a change in mode, hide, id or password yields
        // one line with the new string as {0}. Turning clientless on with hide and USE_PRIMARY
        // gives "secondary-pre-fill-username clientless hide use-primary-password".
        addValueDeltaSimple(v, prev.clientlessCommand(), clientlessCommand(), "secondary-pre-fill-username {0}");

        setResponseParser(LineFilter.SECONDARY_PRE_FILL_USERNAME_PARSER);
        addValueDeltaSimple(v, prev.clientCommand(), clientCommand(), "secondary-pre-fill-username {0}");

        // Children (aliases, URLs, profiles, authentication sets, without-csd) are compared last,
        // against prev's children.
        super.generateDelta(prev, v);
    }
    /**
     * @return list of group aliases (MapAttribute)
     */
    public MapAttribute getGroupAliases() {
        // groupAliasRef, like the other refs, is the index returned by add2 when the child was
        // registered.
        return (MapAttribute)get(groupAliasRef);
    }
    /**
     * @return group urls (MapAttribute)
     */
    public MapAttribute getGroupUrls() {
        return (MapAttribute)get(groupUrlRef);
    }

    public ItemList<NbnsServer> getProfiles() {
        // The list holds NbnsServer entries, which ProfileList keeps on this object's mode
        // command.
        return (ItemList<NbnsServer>)get(profilesRef);
    }

    public String getDnsGroup() {
        return dnsGroup;
    }

    public void setDnsGroup(String dnsGroup) {
        if ( !equalsNullable(this.dnsGroup, dnsGroup) ) {
            this.dnsGroup = dnsGroup;
            setModified();
        }
    }

    public String getSamlProvider() {
        return samlProvider;
    }

    public void setSamlProvider(String samlProvider) {
        if ( !equalsNullable(this.samlProvider, samlProvider) ) {
            this.samlProvider = samlProvider;
            setModified();
        }
    }

    public boolean isSamlExternalBrowser() {
        return samlExternalBrowser;
    }

    public void setSamlExternalBrowser(boolean b) {
        if (samlExternalBrowser != b) {
            samlExternalBrowser = b;
            setModified();
        }
    }

    public String getCustomization() {
        return customization;
    }

    public void setCustomization(String customization) {
        if ( !equalsNullable(this.customization, customization) ) {
            this.customization = customization;
            setModified();
        }
    }

    public boolean isOverrideSvcDownload() {
        return overrideSvcDownload;
    }

    public void setOverrideSvcDownload(boolean overrideSvcDownload) {
        if ( this.overrideSvcDownload != overrideSvcDownload ) {
            this.overrideSvcDownload = overrideSvcDownload;
            setModified();
        }
    }

    public boolean isPreFillUsernameClientless() {
        return preFillUsernameClientless;
    }

    /**
     * Unlike most setters here, the four pre-fill setters mark the object modified on every call,
     * even when the value does not change.
     */
    public void setPreFillUsernameClientless(boolean preFillUsernameClientless) {
        this.preFillUsernameClientless = preFillUsernameClientless;
        setModified();
    }

    public boolean isClientlessHide() {
        return clientlessHide;
    }

    public void setClientlessHide(boolean clientlessHide) {
        this.clientlessHide = clientlessHide;
        setModified();
    }

    public boolean isPreFillUsernameClient() {
        return preFillUsernameClient;
    }

    public void setPreFillUsernameClient(boolean preFillUsernameClient) {
        this.preFillUsernameClient = preFillUsernameClient;
        setModified();
    }

    public boolean isClientHide() {
        return clientHide;
    }

    public void setClientHide(boolean clientHide) {
        this.clientHide = clientHide;
        setModified();
    }

    public boolean isClientless() {
        return clientless;
    }

    public void setClientless(boolean clientless) {
        if(this.clientless != clientless) {
            this.clientless = clientless;
            setModified();
        }
    }

    public boolean isClientlessPasswordHide() {
        return clientlessPasswordHide;
    }

    public void setClientlessPasswordHide(boolean clientlessPasswordHide) {
        if(this.clientlessPasswordHide != clientlessPasswordHide){
            this.clientlessPasswordHide = clientlessPasswordHide;
            setModified();
        }
    }

    public boolean isClient() {
        return client;
    }

    public void setClient(boolean client) {
        if(this.client != client) {
            this.client = client;
            setModified();
        }
    }

    public boolean isClientPasswordHide() {
        return clientPasswordHide;
    }

    public void setClientPasswordHide(boolean clientPasswordHide) {
        if(this.clientPasswordHide != clientPasswordHide) {
            this.clientPasswordHide = clientPasswordHide;
            setModified();
        }
    }

    public int getClientlessPasswordId() {
        return clientlessPasswordId;
    }

    private void setClientlessPasswordId(int clientlessPasswordId) {
        if ( this.clientlessPasswordId != clientlessPasswordId ) {
            this.clientlessPasswordId = clientlessPasswordId;
            setModified();
        }
    }

    public String getClientlessPassword() {
        return clientlessPassword;
    }

    /**
     * An empty string is stored as null, so "" and null count as the same password and do not mark
     * a change.
     */
    private void setClientlessPassword(String clientlessPassword) {
        if ( clientlessPassword != null && clientlessPassword.length() == 0 )
        clientlessPassword = null;

        if ( !equalsNullable(this.clientlessPassword, clientlessPassword) ) {
            this.clientlessPassword = clientlessPassword;
            setModified();
        }
    }

    /**
     * The characters are copied into a String before storing, and an empty array ends as a null
     * password.
     */
    public void setClientlessPasswordChars(char[] clientlessPassword, int id) {
        setClientlessPasswordValue(new String(clientlessPassword), id);
    }

    /**
     * Switching to USE_COMMON never clears anything, so the password and id stored after it are
     * kept.
     */
    public void setClientlessPasswordValue(String clientlessPassword, int id) {
        setClientlessPasswordMode(PasswordMode.USE_COMMON);
        setClientlessPassword(clientlessPassword);
        setClientlessPasswordId(id);
    }

    public PasswordMode getClientlessPasswordMode() {
        return clientlessPasswordMode;
    }

    /**
     * Leaving USE_COMMON, for example for USE_PRIMARY, wipes the stored password and resets the id
     * to 0. Returning to USE_COMMON later needs a new password through setClientlessPasswordValue
     * or setClientlessPasswordChars.
     */
    public void setClientlessPasswordMode(PasswordMode clientlessPasswordMode) {
        if (this.clientlessPasswordMode != clientlessPasswordMode) {
            this.clientlessPasswordMode = clientlessPasswordMode;

            if ( clientlessPasswordMode != PasswordMode.USE_COMMON ) {
                setClientlessPassword(null);
                setClientlessPasswordId(0);
            }

            setModified();
        }
    }

    public void useClientlessPrimaryPassword() {
        setClientlessPasswordMode(PasswordMode.USE_PRIMARY);
    }

    public int getClientPasswordId() {
        return clientPasswordId;
    }

    private void setClientPasswordId(int clientPasswordId) {
        if ( this.clientPasswordId != clientPasswordId ) {
            this.clientPasswordId = clientPasswordId;
            setModified();
        }
    }

    public String getClientPassword() {
        return clientPassword;
    }

    private void setClientPassword(String clientPassword) {
        if ( clientPassword != null && clientPassword.length() == 0 )
            clientPassword = null;

        if ( !equalsNullable(this.clientPassword, clientPassword) ) {
            this.clientPassword = clientPassword;
            setModified();
        }
    }

    public void setClientPasswordChars(char[] clientPassword, int id) {
        setClientPasswordValue(new String(clientPassword), id);
    }

    public void setClientPasswordValue(String clientPassword, int id) {
        setClientPasswordMode(PasswordMode.USE_COMMON);
        setClientPassword(clientPassword);
        setClientPasswordId(id);
    }

    public PasswordMode getClientPasswordMode() {
        return clientPasswordMode;
    }

    /**
     * Same rule as the clientless mode: leaving USE_COMMON clears clientPassword and sets
     * clientPasswordId to 0.
     */
    public void setClientPasswordMode(PasswordMode clientPasswordMode) {
        if (this.clientPasswordMode != clientPasswordMode) {
            this.clientPasswordMode = clientPasswordMode;

            if ( clientPasswordMode != PasswordMode.USE_COMMON ) {
                setClientPassword(null);
                setClientPasswordId(0);
            }

            setModified();
        }
    }

    public void useClientPrimaryPassword() {
        setClientPasswordMode(PasswordMode.USE_PRIMARY);
    }

    /**
     * @return StringSetAttribute authentication methods
     */
    public StringSetAttribute getAaaAuth() {
        return (StringSetAttribute)get(aaaAuthRef);
    }
    /**
     * @return authentication preferences (StringSetAttribute)
     */
    public StringSetAttribute getAuthPreference() {
        return (StringSetAttribute)get(authPreferenceRef);
    }

    /**
     * Linear scan of the profile list. It returns true at the first entry whose server address
     * equals the given one, and false for an empty list.
     */
    public boolean hasProfileMatching(IpAddress address) {
        for ( Enumeration e = getProfiles().elements(); e.hasMoreElements(); ) {
            NbnsServer nbns = (NbnsServer)e.nextElement();
            if ( nbns.getServer().equalsAddress(address) )
            return true;
        }

        return false;
    }

    public boolean isRadiusRejectMessage() {
        return radiusRejectMessage;
    }

    public void setRadiusRejectMessage(boolean radiusRejectMessage) {
        if ( radiusRejectMessage != this.radiusRejectMessage ) {
            this.radiusRejectMessage = radiusRejectMessage;
            setModified();
        }
    }

    public boolean isProxyAuthSdi() {
        return proxyAuthSdi;
    }

    public void setProxyAuthSdi(boolean proxyAuthSdi) {
        if ( proxyAuthSdi != this.proxyAuthSdi ) {
            this.proxyAuthSdi = proxyAuthSdi;
            setModified();
        }
    }

    public WithoutCsd getWithoutCsd() {
        return (WithoutCsd)get(withoutCsdRef);
    }

    /**
     * Any id other than the four VERSION_ constants returns false. Each of the four returns true
     * when the firewall's version comparison against its reference gives zero or more.
     */
    public static boolean supportsFeature(Firewall fw, int feature) {
        switch(feature){
        case VERSION_8_0:
            return (fw.compareVersionFloat(8.0f, 2, 20) >= 0);
        case VERSION_8_2_0:
            return (fw.compareVersionFloat(8.2f, 0, 165) >= 0);
        case VERSION_8_2_2:
            return (fw.compareVersionFloat(8.2f, 0, 185) >= 0);
        case VERSION_8_3_1:
            return (fw.compareVersionFloat(8.3f, 1, 3) >= 0);
        default:
            return(false);
        }
    }

    public void dispatch(int feature, String value, Vector<Assignment> v) {
        // 4 looks up customizations, 33 DNS groups, anything else the SAML provider
        if((feature == 4) &&
           (value.equals(getCustomization())))
        {
            // Each match adds one Assignment labelled with the owning tunnel group's quoted name.
            // super.dispatch then runs in every case, so the children are searched as well. value
            // must not be null outside feature 33, because equals is called on it.
            Assignment ce = new Assignment();
            ce.update(this, "tunnel group " + TunnelGroup.quote(((TunnelGroup)getOwner()).getName()));
            v.add(ce);
        }
        else if( feature == 33)
        {
            if( (getDnsGroup() != null) && (getDnsGroup().equals(value))) {
                Assignment ce = new Assignment();
                ce.update(this, "tunnel group " + TunnelGroup.quote(((TunnelGroup)getOwner()).getName()));
                v.add(ce);
            }
        } else if (value.equals(getSamlProvider()) && getSamlProvider() != null && getSamlProvider().equals(value)) {
            Assignment ce = new Assignment();
            ce.update(this, "tunnel group " + TunnelGroup.quote(((TunnelGroup)getOwner()).getName()));
            v.add(ce);
        }

        super.dispatch(feature, value, v);
    }

    /**
     * Keeps each NbnsServer on the list's mode command. Entries receive it when they are added,
     * inserted or replaced, and again whenever the list's own mode changes.
     */
    private static class ProfileList
    extends ItemList<NbnsServer> {
        public void setModeCommand(String modeCommand) {
            super.setModeCommand(modeCommand);
            for ( Enumeration e = elements(); e.hasMoreElements(); )
            ((AbstractDMObject)e.nextElement()).setModeCommand(modeCommand);
        }

        public synchronized void add(NbnsServer p) {
            p.setModeCommand(getModeCommand());
            super.add(p);
        }

        public synchronized void insertAt(NbnsServer p, int i) {
            p.setModeCommand(getModeCommand());
            super.insertAt(p, i);
        }

        public synchronized void setAt(NbnsServer p, int i) {
            p.setModeCommand(getModeCommand());
            super.setAt(p, i);
        }
    }

    /**
     * Flag attribute for "without-csd", which can also be written as "without-csd anyconnect".
     */
    public static class WithoutCsd extends FlagAttribute {
        /**
         * setValue keeps this equal to the flag value, and only enableWithoutCsd makes the two
         * differ. That difference gives the anyconnect form: flag false, this true.
         */
        private boolean withoutCsdEnabled;

        WithoutCsd() {
            super("without-csd");
        }

        /**
         * @return true if the "anyconnect" form is in effect
         */
        public boolean isWithoutCsdActive() {
            return withoutCsdEnabled && !getValue().booleanValue();
        }

        /**
         * Sets without-csd mode
         */
        public void enableWithoutCsd() {
            // Order matters here: setValue(false) also sets withoutCsdEnabled to false, so the
            // field can be set true only afterwards. Starting from plain "without-csd", this ends
            // with the flag false and the field true.
            setValue(false);
            if(!withoutCsdEnabled){
              withoutCsdEnabled = true;
              setModified();
            }
        }

        public void setValue(Boolean newValue) {
            super.setValue(newValue);

            // newValue must not be null, because it is unboxed here.
            boolean nv = newValue.booleanValue();
            if ( nv != withoutCsdEnabled ) {
                withoutCsdEnabled = nv;
                setModified();
            }
        }

        public int hashCode() {
            return name.hashCode();
        }

        public boolean equals(Object o) {
            if ( o == this ) return true;

            if ( !(o instanceof WithoutCsd) ) return false;
            WithoutCsd other = (WithoutCsd)o;

            // Comparing withoutCsdEnabled makes plain off and the anyconnect form compare unequal,
            // although both have a false flag; hashCode uses only the name.
            return super.equals(o) && withoutCsdEnabled == other.withoutCsdEnabled;
        }

        public String describe() {
            // Gives "without-csd anyconnect" only in the anyconnect form; every other state uses
            // the flag's own description.
            return (withoutCsdEnabled && !getValue().booleanValue() ? name + " anyconnect" : super.describe());
        }
    }
}
