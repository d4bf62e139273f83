/*
 * Models the webvpn-attributes mode of a tunnel group as a list of child objects plus scalar
 * fields. The children are group-alias and group-url maps, an NBNS session list, an authentication
 * set and a without-csd setting; the fields cover DNS group, customization, SAML provider and the
 * pre-fill-username options. The constructor adds the children and then stamps the mode command on
 * them, and setModeCommand keeps pushing the mode down to children and grandchildren.
 * generateDelta compares each field with the old object, or with a freshly built default, emits
 * the field commands and then lets the superclass diff the children. dispatch reports this group
 * when a named customization, DNS group or SAML provider is referenced.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Enumeration;
import java.util.Vector;

/** This class represents the webvpn-attributes mode of a tunnel
 * group, covering the AnyConnect and Clientless VPN configuration
 * attributes together with their child lists.
 **/
public class WebvpnTunnelGroup
    extends ModelList<ConfigObject>
    implements MessageCodes {

    // Feature levels checked by isVersionSupported().
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;

    // Maximum password length.
    public static final int MAX_PASSWORD_LENGTH = 32;

    public static final int MAX_GROUP_NAME_LENGTH = 127;

    /**
     * Choices for the secondary password: PROMPT adds nothing after "hide", USE_PRIMARY adds
     * "use-primary-password", and USE_COMMON adds "use-common-password" followed by the stored
     * password.
     */
    public static enum PasswordMode {
        PROMPT,
        USE_PRIMARY,
        USE_COMMON
    }

    // Default feature level for these objects.
    public static final int DEFAULT_LEVEL = LEVEL_THREE;


    // Default authentication list item names
    public static final String AAA_AUTH_NAME = "aaa";
    public static final String CERTIFICATE_AUTH_NAME = "certificate";
    public static final String SAML_AUTH_NAME = "saml";


    // Default aaa server group name
    public static final String AAA_DEFAULT_NAME = "aaa";

    public static String ENABLE_KEYWORD = "enable";
    public static String DISABLE_KEYWORD = "disable";

    public static final String DEFAULT_CUSTOMIZATION_NAME = "DfltCustomization";
    public static final String TEMPLATE_NAME = "Template";
    // Default SAML identity provider name.
    public static final String DEFAULT_SAML_NAME = "DefaultSAML";

    /**
     * Each addChild returns an index that is kept in an int field and read back with get(). The
     * mode is applied only after every child exists, so each of them receives it.
     */
    WebvpnTunnelGroup (String name) {
        groupAliasList = addChild (new LimitedStringMap("group-alias"));
        groupUrlList = addChild (new LimitedStringMap("group-url"));
        sessionList = addChild (new SessionList());
        // This anonymous subclass sets ResponseParser.mtuParser on the set before producing its
        // delta through the normal LimitedStringSet logic.
        LimitedStringSet authlist = new LimitedStringSet("authentication", 4) {
            public void generateDelta(ConfigObject oldConfig, Vector configCommands) {
                setResponseParser(ResponseParser.mtuParser);
                
                super.generateDelta(oldConfig, configCommands);
                
            }

        };
        authlist.setAggregate(true);
	// A new group's authentication set starts with the "aaa" entry already listed.
	authlist.add(AAA_AUTH_NAME);
	authenticationList = addChild (authlist);
        withoutCsd = addChild (new WithoutCsd());
        applyTunnelGroupMode (name);
    }

    /**
     * Set up our mode string and push it to our direct children,
     * so that all items who need their own mode command set know
     * what theirs is going to be.
     **/
    void applyTunnelGroupMode (String name) {
        // Builds the mode from the quoted group name. setModeCommand already walks the children,
        // and the loop below then sets the mode on each direct child once more.
        String mode = "tunnel-group " + TunnelGroup.quoteArg (name) + " webvpn-attributes";
        setModeCommand (mode);
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            ConfigObject o = (ConfigObject) e.nextElement();
            o.setModeCommand(mode);
        }
    }

    /** Override the general definition of equals to ignore modes. */
    public boolean equals (Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof WebvpnTunnelGroup)) return false;
	WebvpnTunnelGroup that = (WebvpnTunnelGroup) obj;
	// Compares each scalar field in turn and returns false at the first difference; the children
	// are compared last, by ModelList.equals.
	if (!bothEqual (this.dnsGroupName, that.dnsGroupName)) return false;
	if (!bothEqual (this.customizationName, that.customizationName)) return false;
	if (this.overrideSvcDownload != that.overrideSvcDownload) return false;
	if (this.radiusRejectMessage != that.radiusRejectMessage) return false;
	if (this.proxyAuthSdi != that.proxyAuthSdi) return false;
	if (this.preFillUsernameClientless != that.preFillUsernameClientless)
	    return false;
	if (this.preFillUsernameSslClient != that.preFillUsernameSslClient)
	    return false;
	if (this.preFillUsernameClientlessHide != that.preFillUsernameClientlessHide)
	    return false;
	if (this.preFillUsernameSslClientHide != that.preFillUsernameSslClientHide)
	    return false;
	if (this.clientless != that.clientless)
	    return false;
	if (this.sslClient != that.sslClient)
	    return false;
	if (this.clientlessHide != that.clientlessHide)
	    return false;
	if (this.sslClientHide != that.sslClientHide)
	    return false;
	if (this.clientlessPasswordLength != that.clientlessPasswordLength)
	    return false;
	if (this.sslClientPasswordLength != that.sslClientPasswordLength)
	    return false;
	if (!bothEqual (this.clientlessPassword, that.clientlessPassword))
	    return false;
	if (!bothEqual (this.sslClientPassword, that.sslClientPassword))
	    return false;
	if (this.clientlessPasswordMode != that.clientlessPasswordMode)
	    return false;
	if (this.sslClientPasswordMode != that.sslClientPasswordMode)
	    return false;
	if (!bothEqual (this.samlIdentityProvider, that.samlIdentityProvider))
	    return false;
        return super.equals(obj);
    }

    public int hashCode () {
        // Hashes only the mode command, which is derived from the group name.
        return getModeCommand().hashCode();
    }

    /** Override the top-level setModeCommand() method to propagate the
     * mode down into all of our subobjects for simplicity in managing
     * their deltas.
     **/
    public void setModeCommand (String modeCommand) {
        super.setModeCommand (modeCommand);
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            ConfigObject o = (ConfigObject) e.nextElement();
            o.setModeCommand (modeCommand);
            // ChildList children, such as the session list, get the mode pushed one level further,
            // so their entries are also emitted under webvpn-attributes.
            if (o instanceof ChildList) {
                ChildList c = (ChildList) o;
                for (Enumeration d = c.childElements(); d.hasMoreElements(); ) {
                    ConfigObject p = (ConfigObject) d.nextElement();
                    p.setModeCommand (modeCommand);
                }
            }
        }
    }

    /* Build up the pre-fill-username clientless secondary password.
       Return a null if clientless username pass-through is not enabled.
     */
    private String buildClientlessCommand () {
        // A null result means pass-through is off, so that side of the secondary-pre-fill-username
        // delta holds no value.
        if (!clientless) return null;

	StringBuilder clientlessCommand = new StringBuilder();

	clientlessCommand.append ("clientless");

	// Example: hide on, USE_COMMON, length 8 and password "abc" give "clientless hide
	// use-common-password 8 abc". Hide on with PROMPT gives "clientless hide", and hide off gives
	// just "clientless" whatever the mode.
	if (clientlessHide) {
	    clientlessCommand.append (" hide");
	    switch (clientlessPasswordMode){
	    case PROMPT:
		break;
	    case USE_PRIMARY:
		clientlessCommand.append (" use-primary-password");
                break;
	    default: /* USE_COMMON */
		clientlessCommand.append (" use-common-password ");
		// With a zero length the password goes through AsdmDeviceUtils.wrapHiddenValue instead of
		// being written as "length password".
		if (clientlessPasswordLength != 0) {
		    clientlessCommand.append(clientlessPasswordLength);
		    clientlessCommand.append (' ');
		    clientlessCommand.append (clientlessPassword);
		} else {
		    clientlessCommand.append(AsdmDeviceUtils.wrapHiddenValue (clientlessPassword));
		}
		break;
	    }
	}

	return clientlessCommand.toString ();
    }

    /* Build up the pre-fill-username ssl-client secondary password.
       Return a null if ssl-client username pass-through is not enabled.
     */
    private String buildSslClientCommand () {
        // Built the same way as the clientless form; for example, hide on with USE_PRIMARY gives
        // "ssl-client hide use-primary-password".
        if (!sslClient) return null;

	StringBuilder sslClientCommand = new StringBuilder();
	
	sslClientCommand.append ("ssl-client");
	
	if (sslClientHide) {
	    sslClientCommand.append (" hide");
	    switch (sslClientPasswordMode){
	    case PROMPT:
		break;
	    case USE_PRIMARY:
		sslClientCommand.append (" use-primary-password");
                break;
	    default: /* USE_COMMON */
		sslClientCommand.append (" use-common-password ");
		if (sslClientPasswordLength != 0) {
		    sslClientCommand.append(sslClientPasswordLength);
		    sslClientCommand.append (' ');
		    sslClientCommand.append (sslClientPassword);
		} else {
		    sslClientCommand.append(AsdmDeviceUtils.wrapHiddenValue (sslClientPassword));
		}
		break;
	    }
	}

	return sslClientCommand.toString ();
    }

    public void generateDelete (Vector<ConfigSetting> vector) {
        // Leaves all delete handling to ModelList.
        super.generateDelete(vector);
    }

    public void generateDelta (ConfigObject old, Vector<ConfigSetting> vector) {
        if ((old != null) && (!(old instanceof WebvpnTunnelGroup))) throw new IllegalArgumentException();
	WebvpnTunnelGroup o;
	// The owner must be a TunnelGroup. Its name seeds the default baseline used when there is no
	// old object, so fields still at their defaults match that baseline.
	String groupName = ((TunnelGroup)getOwner()).getGroupName();
	if (old == null)
	    o  = new WebvpnTunnelGroup (groupName);
	else
	    o = (WebvpnTunnelGroup) old;

	addStringDeltaSimple (vector, o.dnsGroupName, dnsGroupName, "dns-group {0}");
	addStringDeltaSimple (vector, o.samlIdentityProvider, 
	    samlIdentityProvider, "saml identity-provider {0}");
	addStringDeltaSimple (vector, o.customizationName, customizationName, "customization {0}");
	addFlagDelta (vector, o.overrideSvcDownload, overrideSvcDownload, "override-svc-download");
	addFlagDelta (vector, o.radiusRejectMessage, radiusRejectMessage, "radius-reject-message");
	addFlagDelta (vector, o.proxyAuthSdi, proxyAuthSdi, "proxy-auth sdi");

        // clientlessParser is in force only around the clientless pre-fill commands and is reset
        // to the default before the ssl-client ones.
        setResponseParser (ResponseParser.clientlessParser);
	// When the enabled flag differs, the hide or plain variant is picked from the new object's
	// hide flag.
	if (o.preFillUsernameClientless != preFillUsernameClientless) {
	    addFlagDelta (vector, o.preFillUsernameClientless, preFillUsernameClientless,
			  preFillUsernameClientlessHide ? "pre-fill-username clientless hide" : "pre-fill-username clientless");
	} else if (o.preFillUsernameClientlessHide != preFillUsernameClientlessHide) {
	    // When only hide changed, the full command is issued again in its new form: old plain and
	    // new hide give "pre-fill-username clientless hide", and the reverse gives the plain form.
	    if (!o.preFillUsernameClientlessHide && preFillUsernameClientlessHide) {
		appendLine (vector, "pre-fill-username clientless hide");
	    } else {
		appendLine (vector, "pre-fill-username clientless");
	    }
	}
        setDefaultResponseParser();

	// Follows the same rules as the clientless block, but without the parser switch.
	if (o.preFillUsernameSslClient != preFillUsernameSslClient) {
	    addFlagDelta (vector, o.preFillUsernameSslClient, preFillUsernameSslClient,
			  preFillUsernameSslClientHide ? "pre-fill-username ssl-client hide" : "pre-fill-username ssl-client");
	} else if (o.preFillUsernameSslClientHide != preFillUsernameSslClientHide) {
	    if (!o.preFillUsernameSslClientHide && preFillUsernameSslClientHide) {
		appendLine (vector, "pre-fill-username ssl-client hide");
	    } else {
		appendLine (vector, "pre-fill-username ssl-client");
	    }
	}

	// Both secondary commands share one template because each built value already starts with
	// "clientless" or "ssl-client".
	addStringDeltaSimple (vector, o.buildClientlessCommand(),
			      buildClientlessCommand(),
                              "secondary-pre-fill-username {0}");
	addStringDeltaSimple (vector, o.buildSslClientCommand(),
			      buildSslClientCommand(),
                              "secondary-pre-fill-username {0}");

        // The children (maps, session list, authentication set, without-csd) are diffed last,
        // against the old object's children.
        super.generateDelta (o, vector);
    }

    public LimitedStringMap getGroupAliasList () {
	return (LimitedStringMap) get (groupAliasList);
    }

    public LimitedStringMap getGroupUrlList () {
	return (LimitedStringMap) get (groupUrlList);
    }

    public ChildList<NbnsServer> getSessionList () {
	return (ChildList<NbnsServer>) get (sessionList);
    }

    public String getDnsGroupName () {
	return dnsGroupName;
    }
    public void setDnsGroupName (String name) {
	// Records a change only when the new name differs, with null counted as a value.
	if (!bothEqual (dnsGroupName, name)) {
	    dnsGroupName = name;
	    setModified();
	}
    }

    public String getSamlIdentityProvider () {
	return samlIdentityProvider;
    }
    public void setSamlIdentityProvider (String name) {
	if (!bothEqual (samlIdentityProvider, name)) {
	    samlIdentityProvider = name;
	    setModified();
	}
    }
    
    public String getCustomizationName () {
	return customizationName;
    }
    public void setCustomizationName (String name) {
	if (!bothEqual (customizationName, name)) {
	    customizationName = name;
	    setModified();
	}
    }

    public boolean getOverrideSvcDownload () {
	return overrideSvcDownload;
    }
    public void setOverrideSvcDownload (boolean sdk) {
	if (overrideSvcDownload != sdk) {
	    overrideSvcDownload = sdk;
	    setModified();
	}
    }

    public boolean getPreFillUsernameClientless () {
	return preFillUsernameClientless;
    }
    /**
     * Marks the object modified on every call, even when the value is unchanged, unlike the
     * clientless and sslClient setters; the same holds for the three pre-fill setters below.
     */
    public void setPreFillUsernameClientless (boolean pref) {
	this.preFillUsernameClientless = pref;
	setModified();
    }

    public boolean getPreFillUsernameClientlessHide () {
	return preFillUsernameClientlessHide;
    }
    public void setPreFillUsernameClientlessHide (boolean pref) {
	this.preFillUsernameClientlessHide = pref;
	setModified();
    }
    public boolean getPreFillUsernameSslClient () {
	return preFillUsernameSslClient;
    }
    public void setPreFillUsernameSslClient (boolean pref) {
	this.preFillUsernameSslClient = pref;
	setModified();
    }

    public boolean getPreFillUsernameSslClientHide () {
	return preFillUsernameSslClientHide;
    }
    public void setPreFillUsernameSslClientHide (boolean pref) {
	this.preFillUsernameSslClientHide = pref;
	setModified();
    }

    public boolean getClientless () {
	return clientless;
    }
    public void setClientless (boolean clientless) {
	if (this.clientless != clientless) {
	    this.clientless = clientless;
	    setModified();
	}
    }

    public boolean getClientlessHide () {
	return clientlessHide;
    }
    public void setClientlessHide (boolean clientlessHide) {
	if (this.clientlessHide != clientlessHide) {
	    this.clientlessHide = clientlessHide;
	    setModified();
	}
    }

    public boolean getSslClient () {
	return sslClient;
    }
    public void setSslClient (boolean sslClient) {
	if (this.sslClient != sslClient) {
	    this.sslClient = sslClient;
	    setModified();
	}
    }

    public boolean getSslClientHide () {
	return sslClientHide;
    }
    public void setSslClientHide (boolean sslClientHide) {
	if (this.sslClientHide != sslClientHide) {
	    this.sslClientHide = sslClientHide;
	    setModified();
	}
    }

   public int getClientlessPasswordLength () {
	return clientlessPasswordLength;
    }
    private void setClientlessPasswordLength (int clientlessPasswordLength) {
	if (this.clientlessPasswordLength != clientlessPasswordLength) {
	    this.clientlessPasswordLength = clientlessPasswordLength;
	    setModified();
	}
    }

    public String getClientlessPassword () {
	return clientlessPassword;
    }
    private void setClientlessPassword (String clientlessPassword) {
	// An empty string is stored as null, so "" and null count as the same password and switching
	// between them records no change.
	if (clientlessPassword != null && clientlessPassword.length () == 0)
	    clientlessPassword = null;
	if (!bothEqual (this.clientlessPassword, clientlessPassword)) {
	    this.clientlessPassword = clientlessPassword;
	    setModified();
	}
    }

    /**
     * Set a new value for clientless password and password length.
     *
     * @param clientlessPassword New password for clientless password.
     * @param clientlessPasswordLength New password length for clientless
     *    password.
     */
    public void setClientlessPasswordChars (char[] clientlessPassword,
					    int    clientlessPasswordLength)
    {
	// Builds a String from the characters and passes it to setClientlessPasswordWithLength.
	setClientlessPasswordWithLength(new String(clientlessPassword),
                                        clientlessPasswordLength);
    }

    /**
     * Set a new value for clientless password and password length.
     *
     * @param clientlessPassword New password for clientless password.
     * @param clientlessPasswordLength New password length for clientless
     *    password.
     */
    public void setClientlessPasswordWithLength (String clientlessPassword,
						 int    clientlessPasswordLength)
    {
	// Switches to USE_COMMON, then stores the password and its length; because the new mode is
	// USE_COMMON, the mode setter clears nothing here.
	setClientlessPasswordMode (PasswordMode.USE_COMMON);
        setClientlessPassword(clientlessPassword);
	setClientlessPasswordLength(clientlessPasswordLength);
    }

    public PasswordMode getClientlessPasswordMode () {
	return clientlessPasswordMode;
    }
    public void setClientlessPasswordMode (PasswordMode mode) {
	if (clientlessPasswordMode != mode) {
	    clientlessPasswordMode = mode;
	    // Leaving USE_COMMON drops the stored password and resets the length to 0, so switching
	    // back later starts with no password.
	    if (mode != PasswordMode.USE_COMMON) {
		setClientlessPassword(null);
		setClientlessPasswordLength(0);
	    }
	    setModified();
	}
    }
	
   /**
     * Simplify setting up mode which says to use the primary password.
     */
    public void useClientlessPrimaryPassword () {
	// Also clears any common password through the mode setter.
	setClientlessPasswordMode (PasswordMode.USE_PRIMARY);
    }

   public int getSslClientPasswordLength () {
	return sslClientPasswordLength;
    }
    private void setSslClientPasswordLength (int sslClientPasswordLength) {
	if (this.sslClientPasswordLength != sslClientPasswordLength) {
	    this.sslClientPasswordLength = sslClientPasswordLength;
	    setModified();
	}
    }

    public String getSslClientPassword () {
	return sslClientPassword;
    }
    private void setSslClientPassword (String sslClientPassword) {
	if (sslClientPassword != null && sslClientPassword.length () == 0)
	    sslClientPassword = null;
	if (!bothEqual (this.sslClientPassword, sslClientPassword)) {
	    this.sslClientPassword = sslClientPassword;
	    setModified();
	}
    }

    /**
     * Set a new value for ssl-client password and password length.
     *
     * @param sslClientPassword New password for ssl-client password.
     * @param sslClientPasswordLength New password length for ssl-client
     *    password.
     */
    public void setSslClientPasswordChars (char[] sslClientPassword,
					    int    sslClientPasswordLength)
    {
	setSslClientPasswordWithLength(new String(sslClientPassword),
                                        sslClientPasswordLength);
    }

    /**
     * Set a new value for ssl-client password and password length.
     *
     * @param sslClientPassword New password for ssl-client password.
     * @param sslClientPasswordLength New password length for ssl-client
     *    password.
     */
    public void setSslClientPasswordWithLength (String sslClientPassword,
						 int    sslClientPasswordLength)
    {
	// Same order as the clientless form: mode first, then password, then length.
	setSslClientPasswordMode (PasswordMode.USE_COMMON);
        setSslClientPassword(sslClientPassword);
	setSslClientPasswordLength(sslClientPasswordLength);
    }

    public PasswordMode getSslClientPasswordMode () {
	return sslClientPasswordMode;
    }
    public void setSslClientPasswordMode (PasswordMode mode) {
	if (sslClientPasswordMode != mode) {
	    sslClientPasswordMode = mode;
	    // Same clearing rule as for the clientless mode.
	    if (mode != PasswordMode.USE_COMMON) {
		setSslClientPassword(null);
		setSslClientPasswordLength(0);
	    }
	    setModified();
	}
    }
	
   /**
     * Simplify setting up mode which says to use the primary password.
     */
    public void useSslClientPrimaryPassword () {
	setSslClientPasswordMode (PasswordMode.USE_PRIMARY);
    }


    public LimitedStringSet getAuthenticationList () {
	return (LimitedStringSet) get (authenticationList);
    }

    public boolean matchesSession (IpAddress addr) {
	// Returns true at the first NBNS server whose address matches by isSameAddress; an empty
	// session list gives false.
	for (Enumeration E = getSessionList().childElements();
             E.hasMoreElements(); ) {
	    NbnsServer srv = (NbnsServer) E.nextElement();
	    if (srv.getServerAddress().isSameAddress (addr))
              return true;
	}
	return false;
    }

    public boolean getRadiusRejectMessage () {
	return radiusRejectMessage;
    }
    public void setRadiusRejectMessage (boolean flag) {
	if (flag != radiusRejectMessage) {
	    radiusRejectMessage = flag;
	    setModified ();
	}
    }

    public boolean getProxyAuthSdi () {
	return proxyAuthSdi;
    }
    public void setProxyAuthSdi (boolean flag) {
	if (flag != proxyAuthSdi) {
	    proxyAuthSdi = flag;
	    setModified ();
	}
    }

    public WithoutCsd getWithoutCsd () {
        return (WithoutCsd) get (withoutCsd);
    }

    /** This class represents a session list for SSL VPN clients.
     * All children of this object get this object's mode command,
     * so that their deltas come out properly.
     **/
    private static class SessionList extends ChildList<NbnsServer> {
        /**
         * Stamps the new mode on every server already in the list.
         */
        @Override
        public void setModeCommand (String modeCommand) {
            super.setModeCommand(modeCommand);
            for (Enumeration e = childElements(); e.hasMoreElements(); ) {
                ConfigObject o = (ConfigObject) e.nextElement();
                o.setModeCommand (modeCommand);
            }       
        }
        @Override
        public synchronized void add (NbnsServer session) {
            // Each insertion path (add, insertAt, set) stamps the list's current mode on the
            // server before storing it, so added entries are never without it.
            session.setModeCommand (getModeCommand());
            super.add (session);
        }
        @Override
        public synchronized void insertAt (NbnsServer session, int position) {
            session.setModeCommand (getModeCommand());
            super.insertAt (session, position);
        }
        @Override
        public synchronized void set (NbnsServer session, int position) {
            session.setModeCommand (getModeCommand());
            super.set (session, position);
        }
    }

    /** This class represents the without-csd command, which can
     * also be written with the anyconnect option. When enabled with
     * a false value, it describes itself as the anyconnect version
     * instead of the usual BooleanSetting command.
     **/
    public static class WithoutCsd extends BooleanSetting {
        WithoutCsd () {
            super ("without-csd");
        }
        
        /**
         * Tracks whether the anyconnect form is in use. setValue keeps it equal to the value, and
         * only enableWithoutCsd leaves it true while the value is false.
         */
        private boolean withoutCsdEnabled;
        /** returns the true status of this object */
        public boolean isWithoutCsdActive () {
            // True only in the state that enableWithoutCsd produces.
            return withoutCsdEnabled && !getValue().booleanValue();
        }
        /** Enables WithoutCsd and sets it to false. This
         * is the correct state to get the relevant anyconnect
         * command to print.
         **/
        public void enableWithoutCsd () {
            // setValue(false) clears the enabled flag first, and the flag is then set back to
            // true; in the other order the flag would end up false.
            setValue (Boolean.valueOf (false));
            if (!withoutCsdEnabled) {
                withoutCsdEnabled = true;
                setModified ();
            }
        }
        /** Sets the value and keeps the enabled state in step with it. */
        @Override
        public void setValue (Boolean value) {
            super.setValue (value);
            // Keeps the flag equal to the value: true gives true and false gives false.
            if (value.booleanValue() != withoutCsdEnabled) {
                withoutCsdEnabled = value.booleanValue ();
                setModified();
            }
        }
        public int hashCode () {
            // Hashes only the inherited description, which comes from the fixed constructor
            // argument, so every instance hashes alike.
            return description.hashCode();
        }
        public boolean equals (Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof WithoutCsd)) return false;
            WithoutCsd that = (WithoutCsd) obj;
            // Also compares the enabled flag, so the anyconnect state is not equal to a plain
            // false value.
            return
                super.equals(obj) &&
                withoutCsdEnabled == that.withoutCsdEnabled;
        }
        public String describe () {
            // In the anyconnect state " anyconnect" is appended to the description; otherwise
            // BooleanSetting describes the object as usual.
            if (withoutCsdEnabled && !getValue().booleanValue()) {
                return description + " anyconnect";
            }
            return super.describe();
        }
    }

    /** Whether the firewall's version supports the given feature level. */
    public static boolean isVersionSupported (Firewall config, int level) {
        // Each level needs a minimum firewall version: 8.0 (2, 20), 8.2 (0, 165), 8.2 (0, 185) and
        // 8.3 (1, 3) for levels one to four. Any other level gives false.
        switch (level) {
        case LEVEL_ONE:
            return config.compareVersion (8.0f, 2, 20) >= 0;
        case LEVEL_TWO:
            return config.compareVersion (8.2f, 0, 165) >= 0;
        case LEVEL_THREE:
            return config.compareVersion (8.2f, 0, 185) >= 0;
        case LEVEL_FOUR:
            return config.compareVersion (8.3f, 1, 3) >= 0;
        default:
            return false;
        }
    }

    public void dispatch (int code, String name, Vector<Assignment> vector) {
        Assignment assn;
        // Code 4 checks the customization name, code 33 the DNS group name, and any other code the
        // SAML provider. A match adds an Assignment labelled "tunnel group" followed by this
        // group's quoted name.
        if (code == 4
	    && name.equals (getCustomizationName ())) {
	    assn = new Assignment ();
	    assn.update (this,
			 "tunnel group " + TunnelGroup.quoteArg(((TunnelGroup)getOwner()).getGroupName()));
	    vector.add (assn);
	} else if (code == 33) {
            if (getDnsGroupName() != null && getDnsGroupName().equals(name)) {
                assn = new Assignment ();
                assn.update (this,"tunnel group " + TunnelGroup.quoteArg(((TunnelGroup)getOwner()).getGroupName()));
                vector.add (assn);
            }
        } else if ((name.equals (getSamlIdentityProvider())) && (getSamlIdentityProvider() != null) && 
	getSamlIdentityProvider().equals(name)) {
	    assn = new Assignment ();
	    assn.update (this,"tunnel group " + TunnelGroup.quoteArg(((TunnelGroup)getOwner()).getGroupName()));
	    vector.add (assn);
        }
        // The superclass dispatch runs in every case, after any match found here.
        super.dispatch (code, name, vector);
    }

    /**
     * These defaults also hold in the baseline that generateDelta builds, so a new group left at
     * them compares equal to it.
     */
    private String dnsGroupName = "DefaultDNS";
    private String customizationName = DEFAULT_CUSTOMIZATION_NAME;
    private boolean overrideSvcDownload = false;
    public String samlIdentityProvider = null;
    private boolean radiusRejectMessage = false;
    private boolean proxyAuthSdi = false;
    private boolean preFillUsernameClientless;
    private boolean preFillUsernameSslClient;
    private boolean preFillUsernameClientlessHide;
    private boolean preFillUsernameSslClientHide;
    private boolean clientless;
    private boolean sslClient;
    private boolean clientlessHide;
    private boolean sslClientHide;
    private int clientlessPasswordLength;
    private int sslClientPasswordLength;
    private String clientlessPassword;
    private String sslClientPassword;
    /**
     * PROMPT by default, so a secondary command adds nothing after "hide" until another mode is
     * chosen.
     */
    private PasswordMode clientlessPasswordMode = PasswordMode.PROMPT;
    private PasswordMode sslClientPasswordMode = PasswordMode.PROMPT;
    /**
     * Indices returned by addChild in the constructor, read back through get() by the child
     * getters.
     */
    private int authenticationList;
    private int groupAliasList;
    private int groupUrlList;
    private int sessionList;
    private int withoutCsd;
}
