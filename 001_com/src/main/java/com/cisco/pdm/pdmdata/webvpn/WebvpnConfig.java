package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.ui.MainFrameController;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * Model of the webvpn configuration mode and the commands generated for it.
 */
public class WebvpnConfig
			extends ModelList<ConfigObject>
			implements MessageCodes {
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	public static final int LEVEL_THREE = 3;

	private static class ListHolder<T>
				extends KeyedCollection
				implements DeltaGenerator{
		ListHolder (ConfigObject owner) {
			super (owner);
		}
	}

	private static class CommandHolder
				extends KeyedCollection<AnyConnectCustomAttribute>
				implements DeltaGenerator {
		CommandHolder (ConfigObject owner) {
			super (owner);
		}
	}

	private boolean keepAlive = false;
	public static final boolean DISABLED_FLAG = false;
	private int idleTimeout = 1800;
	public final static int MIN_IDLE_TIMEOUT = 60;
	public final static int MAX_IDLE_TIMEOUT = 86400;
	public final static int DEFAULT_IDLE_TIMEOUT = 1800;
	public final static int ONSCREEN_MODE_OFF = 1;
	public final static int ONSCREEN_MODE_LOGON = 2;
	public final static int ONSCREEN_MODE_ALL = 3;
	public final static int HTTP_DEFAULT_PORT = 80;
	public final static int HTTPS_DEFAULT_PORT = 443;
	private String httpProxyHost;
	private String httpsProxyHost;
	private int httpProxyPort = HTTP_DEFAULT_PORT;
	private int httpsProxyPort = HTTPS_DEFAULT_PORT;
	private String httpProxyExclusions = "";
	private String httpsProxyExclusions = "";
	private String httpProxyPacUrl;
	private String pacSecondary;
	private String httpProxyUsername;
	private String httpProxyPassword;
	private int httpProxyPasswordType = 0;
	private String httpsProxyUsername;
	private String httpsProxyPassword;
	private int httpsProxyPasswordType = 0;
	public static final int MIN_PORT = 1;
	public static final int MAX_PORT = 65535;
	private String hostScanImage = "";
	private String csdImage = "";
	private boolean hostScanEnabled = false;
    public static final int ENABLED_FLAG = 1;
	private int clientSettingsId;
	public final static int MAX_BYTE=255;
	private int portForwardingId;
	private int bookmarksId;
	private int applicationsId;
	private int customizationsId;
	private int portForwardListId;
	private int hostScanPolicyId;
	private int firstSettingsId;
	private int secondSettingsId;
	public static final String MODE_COMMAND = "webvpn";
	private int hostEntriesId;
	private int smartTunnelNotificationId;
	public static final int NONE = 0;
	public static final int MEMORY_SIZE_LIMIT = 1048576;
	public static final int MEMORY_UNLIMITED = 0;
	public static final int MAX_PERCENT = 100;
	public static final String UNIT_KB = "kb";
	public static final String UNIT_PERCENT = "percent";
	public static final int DEFAULT_PERCENT = 50;
	private int memorySize = DEFAULT_PERCENT;
	public static final String DEFAULT_MEMORY_UNIT = "percent";
	private String memorySizeUnit = DEFAULT_MEMORY_UNIT;
	public static final String CHARSET_NONE = "none";
	private String characterEncoding = CHARSET_NONE;
	private int proxyMiscId;
	private int loginSettingsId;
	private int cookiesId;
	private int trustpointsId;
	private int generalSettingsId;
    private int splitTunnelId;
    private int dnsSettingsId;
	private int macrosId;
	private String javaTrustpoint = "";
	private int hostScanConfigId;
	private int keepoutId;
	private int tunnelGroupPreferenceId;
	private int miscSettingsId;
	private int commandListId;
	private boolean httpOnlyCookie;
	public static final int MIN_FLAG = 1;
	public static final int MAX_TCP_PORT = 65535;
	/**
	 * HTTPS_PORT_ALT is a compile-time constant, so using it above its declaration still gives
	 * 443.
	 */
	private int port = HTTPS_PORT_ALT;
	private boolean tunnelGroupList = DISABLED_FLAG;
	public static final int HTTPS_PORT_ALT = 443;
	public static final int ENABLED_VALUE = 1;
	public static final int MAX_SIZE = 64;
	public static final int DEFAULT_CACHE_LIMIT = 20;
	private int cacheFsLimit = DEFAULT_CACHE_LIMIT;
	private int onscreenKeyboardMode = ONSCREEN_MODE_OFF;
	private int deviceSettingsId;
	private boolean internalPasswordEnabled = false;
	private boolean certificateCheck = false;
	private boolean anyConnectEssentials;
	/**
	 * -1 means never set. Because the field is transient, a deserialized instance holds 0 instead.
	 */
	private transient int anyConnectNoConfirm = -1;
	/**
	 * Scratch list reused by getUsableApplications; each call clears it, so a list returned
	 * earlier changes its contents.
	 */
	private ApplicationList applicationList  = new ApplicationList(this);
	private int defaultTunnelGroupId;

	/**
	 * The add3 order fixes each child's id, and every getter below reads its child through the id
	 * stored here.
	 */
	public WebvpnConfig(ConfigObject owner) {
		super(owner);
		clientSettingsId = add3(new SharedLicenseConfig(this));
		portForwardingId = add3(new UrlListCollection(this));
		bookmarksId = add3(new PortForwardList(this));
		applicationsId = add3(new ApplicationList(this));
		customizationsId = add3(new ListHolder(this));
		portForwardListId = add3(new ListHolder(this));
		hostScanPolicyId = add3(new SvcEnableCollection(this));
		firstSettingsId = add3(new KeyedCollection(this));
		secondSettingsId = add3(new KeyedCollection(this));
		hostEntriesId = add3(new CacheSettings(this));
		proxyMiscId = add3(new FileEncodingSettingList(this));
		trustpointsId = add3(new TypedRepository(new ProxyBypassEntry().getClass()));
		generalSettingsId = add3(new SortedCollection());
		// A new config starts with the default rewrite rule already in its general settings.
		getGeneralSettings().addEntry(RewriteRule.defaultRule());
		splitTunnelId = add3(new SortedCollection());
		loginSettingsId = add3(new ConfigEntryList(this));
		cookiesId = add3(new ProxyBypassList(this));
		dnsSettingsId = add3(new com.cisco.pdm.pdmdata.model.ChildList(this));
		macrosId = add3(new com.cisco.pdm.pdmdata.model.ChildList(this));
		deviceSettingsId = add3(new DtlsPort(this));
		// These plain settings get the webvpn mode command before they are registered.
		BooleanSetting tmp = new BooleanSetting ("smart-tunnel notification-icon");
		tmp.setModeCommand(MODE_COMMAND);
		smartTunnelNotificationId = add3(tmp);
		hostScanConfigId = add3(new KcdServer(this));
		ValidatedString tmp2 = new ValidatedString("keepout");
		tmp2.setModeCommand(MODE_COMMAND);
		keepoutId = add3(tmp2);
		BooleanSetting tmp3 = new BooleanSetting("tunnel-group-preference group-url");
		tmp3.setModeCommand(MODE_COMMAND);
		tunnelGroupPreferenceId = add3(tmp3);
		miscSettingsId = add3(new SmartTunnelOptions());
		commandListId = add3(new CommandHolder(this));
		// The mode command is set through the getter because after add3 the list holds the only
		// reference.
		defaultTunnelGroupId = add3(
				new ValidatedString("application-type citrix-receiver default tunnel-group", "DefaultWEBVPNGroup"));
		getDefaultTunnelGroup().setModeCommand(MODE_COMMAND);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof WebvpnConfig))
		{
			return false;
		}
		
		if(!super.equals(obj))
			return false;

		WebvpnConfig rhs = (WebvpnConfig)obj;
		return (this.keepAlive == rhs.keepAlive) &&
				(this.idleTimeout == rhs.idleTimeout) &&
				bothEqual(this.httpProxyHost, rhs.httpProxyHost) &&
				bothEqual(this.httpsProxyHost, rhs.httpsProxyHost)&&
				(this.httpProxyPort == rhs.httpProxyPort) &&
				(this.httpsProxyPort == rhs.httpsProxyPort) &&
				bothEqual(this.httpProxyPacUrl, rhs.httpProxyPacUrl) &&
				bothEqual(this.httpProxyUsername, rhs.httpProxyUsername) &&
				bothEqual(this.httpsProxyUsername, rhs.httpsProxyUsername) &&
				bothEqual(this.httpProxyPassword, rhs.httpProxyPassword) &&
				(this.httpProxyPasswordType == rhs.httpProxyPasswordType) &&
				bothEqual(this.httpsProxyPassword, rhs.httpsProxyPassword) &&
				(this.httpsProxyPasswordType == rhs.httpsProxyPasswordType) &&
				bothEqual(this.httpProxyExclusions, rhs.httpProxyExclusions)&&
				bothEqual(this.httpsProxyExclusions, rhs.httpsProxyExclusions)&&
				(this.hostScanEnabled == rhs.hostScanEnabled) &&
				bothEqual(this.csdImage, rhs.csdImage) &&
				(this.memorySize == rhs.memorySize) &&
				this.memorySizeUnit.equals(rhs.memorySizeUnit)&&
				this.characterEncoding.equalsIgnoreCase(rhs.characterEncoding)&&
				(this.port == rhs.port) &&
				(this.tunnelGroupList == rhs.tunnelGroupList) &&
				this.javaTrustpoint.equals(rhs.javaTrustpoint) &&
				(this.cacheFsLimit == rhs.cacheFsLimit) &&
			    this.onscreenKeyboardMode == rhs.onscreenKeyboardMode &&
			    (this.internalPasswordEnabled == rhs.internalPasswordEnabled) &&
			    (this.certificateCheck == rhs.certificateCheck) &&
			    (this.anyConnectEssentials == rhs.anyConnectEssentials) &&
				bothEqual(this.hostScanImage, rhs.hostScanImage) &&
				(this.httpOnlyCookie == rhs.httpOnlyCookie);
	}

	@Override
	public int hashCode() {
		// keepAlive sets the sign bit and hostScanEnabled sets bit 30 before the string hashes,
		// ports and cacheFsLimit are added, so the sums can carry into those bits. Only some of
		// the fields that equals compares feed the hash.
		int hash = 0;
		if (keepAlive) {
			hash = Integer.MIN_VALUE;
		}
		if (hostScanEnabled) {
			hash |= 0x40000000;
		}
		hash += csdImage.hashCode();
		if (httpProxyHost != null) {
			hash += httpProxyHost.hashCode() + httpProxyPort;
		}
		if (httpsProxyHost != null) {
			hash += httpsProxyHost.hashCode() + httpsProxyPort;
		}
		return hash + characterEncoding.toLowerCase(Locale.ROOT).hashCode() + javaTrustpoint.hashCode() + cacheFsLimit;
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> commandList) {
		appendLine (commandList, "no webvpn");
	}

	@Override
	public void generateDelta(ConfigObject other, Stack<ConfigSetting> delete, Vector<ConfigSetting> create) {
		WebvpnConfig old = (WebvpnConfig)other;
		// Nothing is emitted when equals holds; a change to pacSecondary or anyConnectNoConfirm
		// alone leaves the objects equal.
		if(equals(old)) return;
		setModeCommand(MODE_COMMAND);
		setResponseParser(ResponseParser.mtuParser);
		addStringDeltaSimple(create, "" + old.idleTimeout, "" + idleTimeout, "default-idle-timeout {0}");
		if (MainFrameController.currentDevice().getConfigRoot().hasAnyConnectEssentials()) {
			String anyConnectEssentialsMsg = "anyconnect-essentials";
			// Both -1 (never set) and 0 leave out /noconfirm.
			if (anyConnectNoConfirm == 1)
				anyConnectEssentialsMsg += " /noconfirm";
			addFlagDelta(create,old.anyConnectEssentials,anyConnectEssentials,anyConnectEssentialsMsg);
		}
		
		addFlagDelta(create,old.httpOnlyCookie,httpOnlyCookie,"http-only-cookie");
	
		// Only a non-null new PAC url produces a line here; clearing it is handled by the "no
		// http-proxy" branch below.
		if (!bothEqual(old.httpProxyPacUrl, this.httpProxyPacUrl) && this.httpProxyPacUrl!=null){
			addLine(create,buildHttpProxyPacCommand());
		}
	
		// The whole http-proxy line is rebuilt when the host, port, exclusions, username or
		// password differ; a change of password type alone emits nothing.
		if(this.httpProxyHost != null &&
			(!bothEqual(old.httpProxyHost, this.httpProxyHost) 
			|| old.httpProxyPort != this.httpProxyPort
			|| !bothEqual(old.httpProxyExclusions, this.httpProxyExclusions)
            || !bothEqual(old.httpProxyUsername, this.httpProxyUsername)
			|| !bothEqual(old.httpProxyPassword, this.httpProxyPassword))) {
			addLine(create, buildHttpProxyCommand());
		} else if(httpProxyHost == null && httpProxyPacUrl==null &&
				(old.httpProxyHost != null || old.httpProxyPacUrl!=null)) {
			// Emitted only when neither a host nor a PAC url remains and one of them was set
			// before.
			addLine(create, "no http-proxy");

		}
		if(this.httpsProxyHost != null &&
			(!bothEqual(old.httpsProxyHost, this.httpsProxyHost) ||
			 old.httpsProxyPort != this.httpsProxyPort ||
			 !bothEqual(old.httpsProxyExclusions, this.httpsProxyExclusions)  ||
             !bothEqual(old.httpsProxyUsername, this.httpsProxyUsername) ||
			 !bothEqual(old.httpsProxyPassword, this.httpsProxyPassword))) {
			addLine(create, buildHttpsProxyCommand());
		} else if(httpsProxyHost == null
				&& (old.httpsProxyHost != null)) {
			// HTTPS has no PAC form, so only the host decides removal.
			addLine(create, "no https-proxy");

		}
		if(old.onscreenKeyboardMode != onscreenKeyboardMode) {
			// Any mode other than logon or all, including an out-of-range value, turns the
			// keyboard off.
			if(onscreenKeyboardMode == ONSCREEN_MODE_LOGON ) {
				addLine(create, "onscreen-Keyboard logon");
			} else if(onscreenKeyboardMode == ONSCREEN_MODE_ALL ) {
				addLine(create, "onscreen-Keyboard all");
			} else {
				addLine(create, "no onscreen-Keyboard");
			}
		}

		boolean csdModified = false;
		boolean enableModified = false;
        String verb;
        // Every hostscan or csd enable, disable and image line below uses the "hostscan" keywords
        // when Firewall reports feature 322 enabled, and the "csd" keywords otherwise.
        boolean hostscanLicensed = Firewall.getInstance().isFeatureEnabled(322);
        // Since && binds tighter than ||, this fires exactly when host scan goes from enabled to
        // disabled, and the disable then comes before any image line.
        if (old.hostScanEnabled && old.hostScanEnabled != hostScanEnabled ||
            !old.csdImage.equals(csdImage) && csdImage.length() != 0 &&
            old.hostScanEnabled && !hostScanEnabled) {
			verb = MessageFormat.format("no {0} enable", hostscanLicensed ? "hostscan" : "csd");
        	csdModified = true;
			enableModified = true;
			addLine(create, verb);
		}
		
		if(!old.csdImage.equals(csdImage)) {
			if(csdImage.length() == 0) {
				// csdModified and enableModified are always equal here, so the condition reduces
				// to !csdModified: clearing the csd image emits a disable first unless the block
				// above already did.
				if(!csdModified && (!enableModified || hostScanEnabled)) {
					verb = MessageFormat.format("no {0} enable", hostscanLicensed ? "hostscan" : "csd");
		        	csdModified = true;
		        	enableModified = true;
        			addLine(create, verb);
				}
				addLine(create, "no csd image "); // Note extra space
			} else {
				addLine(create, "csd image " + csdImage);
			}
		}
		
		boolean hostScanModified = false;
		
		// When the host-scan image changes, lines come out in this order: an optional disable,
		// removal of the old image, the new image, then a re-enable only if this block emitted the
		// disable.
		if(!old.hostScanImage.equals(hostScanImage)) {
			if(old.hostScanImage.length() != 0) {
				// A disable is emitted here only when none was emitted yet and no csd image
				// remains.
				if(!csdModified && (csdImage == null || csdImage.length() == 0)) {
					addLine(create, hostscanLicensed ? "no hostscan enable" : "no csd enable");
					enableModified = true;
					hostScanModified = true;
					// Written directly rather than through the setter, so no modified flag is
					// raised, and the enable check after this block sees the new value; if no new
					// image follows, the object keeps hostScanEnabled false after the delta.
					hostScanEnabled = false;
				}
				verb = hostscanLicensed ? "no hostscan image " : "no csd hostscan image ";
				addLine(create, verb + old.hostScanImage);
			}
			if(hostScanImage.length() != 0) {
				verb = hostscanLicensed ? "hostscan image " : "csd hostscan image ";
				addLine(create, verb + hostScanImage);
				if(hostScanModified) {
					addLine(create, hostscanLicensed ? "hostscan enable" : "csd enable");
					hostScanEnabled = true;
				}
			}
		}
		
		// Fires when host scan goes from disabled to enabled, or when the csd image changed to a
		// non-empty name while host scan stays enabled, so the enable always follows the new image
		// line.
		if (hostScanEnabled && old.hostScanEnabled != hostScanEnabled ||
			!old.csdImage.equals(csdImage) && csdImage.length() != 0 &&
			old.hostScanEnabled && hostScanEnabled) {
			addLine(create, hostscanLicensed ? "hostscan enable" : "csd enable");
		}
		
		if (old.certificateCheck != certificateCheck) {
			String s = "certificate-check";
			String t;
			if (certificateCheck) {
				t = s + " enable";
			} else {
				t = "no " + s;
			}
			addLine (create, t);
		}
		
		// A zero size removes the setting, naming the old size with the old unit; for example, old
		// 50 percent to 0 emits "no memory-size 50 percent".
		if(memorySize == NONE && old.memorySize != NONE) {
			addLine(create, "no memory-size " + String.valueOf(old.memorySize) + " " + old.memorySizeUnit);
		} else {
			addPairDeltaSimple(create,
							   old.memorySizeUnit,
							   memorySizeUnit,
							   Integer.toString(old.memorySize),
							   Integer.toString(memorySize),
							   "memory-size  {0} {1}");
		}
		
		addStringDeltaSimple(create, Integer.toString(old.port), Integer.toString(port), "port {0}");

		// Encodings compare case-insensitively, so a change of case alone emits nothing; "none" in
		// any case removes the setting.
		if(!old.characterEncoding.equalsIgnoreCase(characterEncoding)) {
			if(this.characterEncoding.equalsIgnoreCase("none")) {
				addLine(create, "no character-encoding");
			} else {
				addLine(create, "character-encoding " + this.characterEncoding);
			}
		}
		
		addFlagDelta(create, old.tunnelGroupList, tunnelGroupList, "tunnel-group-list enable");
		addStringDeltaSimple(create, old.javaTrustpoint, javaTrustpoint, "java-trustpoint {0}");
		addStringDeltaSimple(create,
							 Integer.toString(old.cacheFsLimit),
							 Integer.toString(cacheFsLimit),
							 "cache-fs limit {0}");
	    addFlagDelta(create, old.internalPasswordEnabled, internalPasswordEnabled, "internal-password enable");
        
		// keep the host scan child's modified state out of the parent's delta, then restore it
		boolean stModified = getHostScanConfig().isModified();
		getHostScanConfig().resetModified();
		super.generateDelta(other, delete, create);
		// The restore runs after super.generateDelta, so the parent's pass saw the child as
		// unmodified; the owner is detached while the flag is set back, then reattached.
		if (stModified) {
			getHostScanConfig().setOwner(null);
			getHostScanConfig().setModified();
			getHostScanConfig().setOwner(this);
		}
	}

	/**
	 * Modifies the keepAlive property.
	 *
	 * Indicates whether keep-alive is active; defaults to inactive 
     *
	 * @param keepAlive State of the keepAlive property.
	 */
	public void setKeepAlive(boolean keepAlive) {
		if(this.keepAlive != keepAlive) {
			this.keepAlive = keepAlive;
			setModified();
		}
	}

	/**
	 * Returns the keepAlive property.  Indicates whether keep-alive is active; defaults to false
     */
	public boolean getKeepAlive() {
		return keepAlive;
	}

	/**
	 * Modifies the hostScanImage property.
	 *
	 * Indicates the name of the host-scan file
	 *
	 * @param hostScanImage the hostScanImage property
	 */
	public void setHostScanImage(String hostScanImage) {
		if(!bothEqual(this.hostScanImage, hostScanImage)) {
			this.hostScanImage = hostScanImage;
			setModified();
		}
	}

	/**
	 * Returns the hostScanImage property.  Indicates the name of the host-scan file
     */
	public String getHostScanImage() {
		return hostScanImage;
	}

	/**
	 * Modifies the csdImage property.
	 *
	 * Indicates the name of the csd file
	 *
	 * @param csdImage the csdImage property
	 */
	public void setCsdImage(String csdImage) {
		if(!bothEqual(this.csdImage, csdImage)) {
			this.csdImage = csdImage;
			setModified();
		}
	}

	/**
	 * Returns the csdImage property.  Indicates the name of the csd file
     */
	public String getCsdImage() {
		return csdImage;
	}

	/**
	 * Modifies the hostScanEnabled property.
	 *
	 * Indicates whether host scan is enabled or not.
	 *
	 * @param hostScanEnabled the hostScanEnabled property
	 */
	public void setHostScanEnabled(boolean hostScanEnabled) {
		if(this.hostScanEnabled != hostScanEnabled) {
			this.hostScanEnabled = hostScanEnabled;
			setModified();
		}
	}

	/**
	 * Returns the hostScanEnabled property.  Indicates whether host scan is enabled or not.
     */
	public boolean getHostScanEnabled() {
		return hostScanEnabled;
	}

	/**
	 * Returns the clientSettings property.
     */
	public SharedLicenseConfig getClientSettings() {
		return (SharedLicenseConfig)get(clientSettingsId);
	}

	/**
	 * Returns the portForwarding property.
     */
	public UrlListCollection getPortForwarding() {
		return (UrlListCollection)get(portForwardingId);
	}

	/**
	 * Returns the bookmarks property.
     */
	public PortForwardList getBookmarks() {
		return (PortForwardList)get(bookmarksId);
	}
	
	/**
	 * When an "AllExternalApplications" entry exists, this returns the scratch list without it;
	 * otherwise it returns the stored list itself, so changes to the result then alter the model.
	 */
	public ApplicationList getUsableApplications(){
		boolean found = false;
		applicationList.clearEntries();
		for (NamedObject entry : (Iterable<NamedObject>) getApplications()) {
			if (!entry.getName().equals("AllExternalApplications"))
				applicationList.addEntry(entry);
			else
				found = true;
		}
		if (found) { /* we found and removed our top level choice */
			return applicationList;
		}
		else
			return getApplications();
	}

	/**
	 * Returns the applications property.
	 */
	public ApplicationList getApplications() {
		return (ApplicationList)get(applicationsId);
	}

	public void addApplication (String application, SmartTunnelList list) {
		((ApplicationList)get(applicationsId)).addObserverTo(application, list);
	}

	public KeyedCollection getCustomizations() {
		return (KeyedCollection)get(customizationsId);
	}

	/**
	 * Returns All port forwarding entries.
     */
	public KeyedCollection getPortForwardList() {
		return (KeyedCollection)get(portForwardListId);
	}

	public BooleanSetting getSmartTunnelNotification() {
		return (BooleanSetting)get(smartTunnelNotificationId);
	}

	public SvcEnableCollection getHostScanPolicy() {
		return (SvcEnableCollection)get(hostScanPolicyId);
	}

	/**
	 * Returns the hostEntries property.
     */
	public CacheSettings getHostEntries() {
		return (CacheSettings)get(hostEntriesId);
	}

	public com.cisco.pdm.pdmdata.model.ChildList getDnsSettings() {
		return (com.cisco.pdm.pdmdata.model.ChildList)get(dnsSettingsId);
	}

	/**
	 * Returns the trustpoints property.
     */
	public KeyedCollection getTrustpoints() {
		return (KeyedCollection)get(trustpointsId);
	}

	public com.cisco.pdm.pdmdata.model.ChildList<AutoSignonEntry> getMacros() {
		return (com.cisco.pdm.pdmdata.model.ChildList)get(macrosId);
	}

	public KeyedCollection getGeneralSettings() {
		return (KeyedCollection)get(generalSettingsId);
	}
	public KeyedCollection getSplitTunnel() {
		return (KeyedCollection)get(splitTunnelId);
	}

	/**
	 * Modifies the javaTrustpoint property.
	 *
	 * Apply trustpoint's certificate to all negotiations involving a java applet.
	 *
	 * @param javaTrustpoint the javaTrustpoint property
	 */
	public void setJavaTrustpoint(String javaTrustpoint) {
		// The stored value is dereferenced, so it must stay non-null; the same holds for
		// memorySizeUnit.
		if (!this.javaTrustpoint.equals(javaTrustpoint)) {
			this.javaTrustpoint = javaTrustpoint;
			setModified();
		}
	}

	/**
	 * Returns the javaTrustpoint property.  Apply trustpoint's certificate to all negotiations involving a java applet.
     */
	public String getJavaTrustpoint() {
		return javaTrustpoint;
	}

	/**
	 * Modifies the memorySize property.
	 *
	 * Indicates the memory size.
	 *
	 * @param memorySize the memorySize property
	 */
	public void setMemorySize(int memorySize) {
		if(this.memorySize != memorySize) {
			this.memorySize = memorySize;
			setModified();
		}
	}

	/**
	 * Returns the memorySize property.  Indicates the memory size.
     */
	public int getMemorySize() {
		return memorySize;
	}

	/**
	 * Modifies the memorySizeUnit property.
	 *
	 * Indicates the Memory Size Unit (KB or percent)
	 *
	 * @param memorySizeUnit the memorySizeUnit property
	 */
	public void setMemorySizeUnit(String memorySizeUnit) {
		if(!this.memorySizeUnit.equals(memorySizeUnit)) {
			this.memorySizeUnit = memorySizeUnit;
			setModified();
		}
	}

	/**
	 * Returns the memorySizeUnit property.  Indicates the Memory Size Unit (KB or percent)
     */
	public String getMemorySizeUnit() {
		return memorySizeUnit;
	}
	
	/**
	 * Percent values must lie in 1..99, so MAX_PERCENT itself fails, while any other unit accepts
	 * every parsable int, including 0 and negatives. For example, ("100", "percent") gives false,
	 * ("0", "kb") gives true, and a null or non-numeric value gives false. memoryUnit must not be
	 * null.
	 */
	public static boolean isValidMemoryValue (String memoryValue, String memoryUnit) {
		int checkValue;
		
		try {
			checkValue = Integer.parseInt(memoryValue);
		} catch (NumberFormatException nfe) {
			return false;
		}
		
		if ( (checkValue > 0 && checkValue < MAX_PERCENT) ||
			   !memoryUnit.equals(UNIT_PERCENT) )
			return true;
		else
			return false;
		
	}

	/**
	 * Returns the characterEncoding property.  Character encoding on the authentication page
     */
	public String getCharacterEncoding() {
		return characterEncoding;
	}

	/**
	 * Modifies the characterEncoding property.
	 *
	 * Character encoding on the authentication page
	 *
	 * @param characterEncoding the characterEncoding property
	 */
	public void setCharacterEncoding(String characterEncoding) {
		// Null is rejected because equals and generateDelta call methods on the stored encoding.
		if(characterEncoding == null) throw new NullPointerException();
		if(!bothEqual(characterEncoding, this.characterEncoding)) {
			this.characterEncoding = characterEncoding;
			setModified();
		}
	}

	public FileEncodingSettingList getProxyMisc() {
		return (FileEncodingSettingList)get(proxyMiscId);
	}

	public ConfigEntryList getLoginSettings() {
		return (ConfigEntryList)get(loginSettingsId);
	}

	public ProxyBypassList getProxyBypassList () {
		return (ProxyBypassList)get(cookiesId);
	}
	
	/**
	 * Returns the host IP address of the HTTP proxy server
	 * @return Returns the host IP address of the HTTP proxy server (Null if not set)
	 */
	public String getHttpProxyHost() {
		return httpProxyHost;
	}
	
	
	/**
	 * Sets the host IP address of the HTTP proxy server
	 * @param httpProxyHost Host IP address of the HTTP proxy server
	 */
	public void setHttpProxyHost(String httpProxyHost) {
		// Host and PAC url are kept mutually exclusive: a different host clears the PAC url, and
		// setHttpProxyPacUrl clears the host. An equal value changes neither.
		if (!bothEqual(this.httpProxyHost, httpProxyHost)) {
			this.httpProxyHost = httpProxyHost;
			httpProxyPacUrl = null;
			setModified();
		}
	}
	
	
	/**
	 * Returns the host port address of the HTTP proxy server
	 * @return Returns the port address of the HTTP proxy server
	 */
	public int getHttpProxyPort() {
		return httpProxyPort;
	}
	
	
	/**
	 * Sets the host port address of the HTTP proxy server
	 * @param httpProxyPort Host port address of the HTTP proxy server
	 */
	public void setHttpProxyPort(int httpProxyPort) {
		if (this.httpProxyPort != httpProxyPort) {
			this.httpProxyPort = httpProxyPort;
			setModified();
		}
	}
	
	
	/**
	 * Returns the host IP address of the HTTPS proxy server
	 * @return Returns the host IP address of the HTTPS proxy server (Null if not set)
	 */
	public String getHttpsProxyHost() {
		return httpsProxyHost;
	}
	
	
	/**
	 * Sets the host IP address of the HTTPS proxy server
	 * @param httpsProxyHost Host IP address of the HTTPS proxy server
	 */
	public void setHttpsProxyHost(String httpsProxyHost) {
		if (!bothEqual(this.httpsProxyHost, httpsProxyHost)) {
			this.httpsProxyHost = httpsProxyHost;
			setModified();
		}
	}
	
	
	/**
	 * Returns the host port address of the HTTPS proxy server
	 * @return Returns the port address of the HTTPS proxy server
	 */
	public int getHttpsProxyPort() {
		return httpsProxyPort;
	}
	
	
	/**
	 * Sets the host port address of the HTTPS proxy server
	 * @param httpsProxyPort Host port address of the HTTPS proxy server
	 */
	public void setHttpsProxyPort(int httpsProxyPort) {
		if (this.httpsProxyPort != httpsProxyPort) {
			this.httpsProxyPort = httpsProxyPort;
			setModified();
		}
	}
	
	/**
	 * The range 1..65535 is inclusive, and the port setters do not check it.
	 */
	public static boolean isValidPort(int port) {
		return port >= MIN_PORT && port <= MAX_PORT;
	}
	
	public int getIdleTimeout () {
		return idleTimeout;
	}

	public void setIdleTimeout (int timeout) {
		if (idleTimeout != timeout) {
			idleTimeout = timeout;
			setModified();
		}
	}
	
	/**
	 * The range 60..86400 is inclusive. setIdleTimeout does not check it, so callers must.
	 */
	public static boolean isValidIdleTimeout (int timeout) {
		return timeout >= MIN_IDLE_TIMEOUT && timeout <= MAX_IDLE_TIMEOUT;
	}

	/**
	 * Modifies the port property.
	 *
	 * @param port the port property
	 */
	public void setPort(int port) {
		if(this.port != port) {
			this.port = port;
			setModified();
		}
	}
	
	/**
	 * Sets all the values for the Http Proxy Servers Exclusions to be matched.
	 * @param httpProxyExclusions
	 * The httpProxyExclusions to set.
	 */
	public void setHttpProxyExclusions(String httpProxyExclusions) {
		if (!bothEqual(this.httpProxyExclusions, httpProxyExclusions)) {
			this.httpProxyExclusions = httpProxyExclusions;
			setModified();
		}
	}
	
	/**
	 * Sets all the values for the Https Proxy Servers Exclusions to be matched.
	 * @param httpsProxyExclusions The httpsProxyExclusions to set.
	 */
	public void setHttpsProxyExclusions(String httpsProxyExclusions) {
		if (!bothEqual(this.httpsProxyExclusions, httpsProxyExclusions)) {
			this.httpsProxyExclusions = httpsProxyExclusions;
			setModified();
		}
	}
	
	/**
	 * Url to PAC file to locate proxy server for this content.
	 * @param httpProxyPacUrl
	 * The httpProxyPacUrl to set.
	 */
	public void setHttpProxyPacUrl(String httpProxyPacUrl) {
		// Clears the host, the reverse of setHttpProxyHost.
		if (!bothEqual(this.httpProxyPacUrl, httpProxyPacUrl)) {
			this.httpProxyPacUrl = httpProxyPacUrl;
			httpProxyHost = null;
			setModified();
		}
	}
	
	/**
	 * 2nd Url to PAC file to locate proxy server for this content.
	 * @param pacSecondary
	 * The pacSecondary to set.
	 */
	public void setPacSecondary(String pacSecondary) {
		if (!bothEqual(this.pacSecondary, pacSecondary)) {
			this.pacSecondary = pacSecondary;
			setModified();
		}
	}
	
	/**
	 * Sets the user name for the Http Proxy Server.
	 * @param httpProxyUsername
	 * The httpProxyUsername to set.
	 */
	public void setHttpProxyUsername(String httpProxyUsername) {
		if (!bothEqual(this.httpProxyUsername, httpProxyUsername)) {
			this.httpProxyUsername = httpProxyUsername;
			setModified();
		}
	}
	
	public void setHttpProxyPassword (String httpProxyPassword) {
		if (!bothEqual(this.httpProxyPassword, httpProxyPassword)) {
			this.httpProxyPassword = httpProxyPassword;
			setModified();
		}
	}
	public void setHttpProxyPasswordType (int httpProxyPasswordType) {
		if (this.httpProxyPasswordType != httpProxyPasswordType) {
			this.httpProxyPasswordType = httpProxyPasswordType;
			setModified();
		}
	}

	/**
	 * Sets the user name for the Https Proxy Server.
	 * @param httpsProxyUsername The httpsProxyUsername to set.
	 */
	public void setHttpsProxyUsername(String httpsProxyUsername) {
		if (!bothEqual(this.httpsProxyUsername, httpsProxyUsername)) {
			this.httpsProxyUsername = httpsProxyUsername;
			setModified();
		}
	}
	
	public void setHttpsProxyPassword (String httpsProxyPassword) {
		if (!bothEqual(this.httpsProxyPassword, httpsProxyPassword)) {
			this.httpsProxyPassword = httpsProxyPassword;
			setModified();
		}
	}
	public void setHttpsProxyPasswordType (int httpsProxyPasswordType) {
		if (this.httpsProxyPasswordType != httpsProxyPasswordType) {
			this.httpsProxyPasswordType = httpsProxyPasswordType;
			setModified();
		}
	}

	/**
	 * Modifies the onscreenKeyboardMode property.  Auto start onscreen keyboard for virtual keyboard capable browsers
     * (1=off, 2=only on logon, 3=always on)
	 */
	public void setOnscreenKeyboardMode(int onscreenKeyboardMode) {
		if(this.onscreenKeyboardMode != onscreenKeyboardMode) {
			this.onscreenKeyboardMode = onscreenKeyboardMode;
			setModified();
		}
	}



	/**
	 * Returns the port property.
     */
	public int getPort() {
		return port;
	}

	/**
	 * Returns the httpProxyExclusions property.  List of http proxy exclusions
     * @see #setHttpProxyExclusions
     */
	public String getHttpProxyExclusions() {
		return httpProxyExclusions;
	}

	/**
	 * Returns the httpsProxyExclusions property.  List of https proxy exclusions
     * @see #setHttpsProxyExclusions
     */
	public String getHttpsProxyExclusions() {
		return httpsProxyExclusions;
	}
	
	public String getHttpProxyPacUrl() {
		return httpProxyPacUrl;
	}
	
	/**
	 * Returns url to the 2nd PAC file to locate the proxy server for this content.
     */
	public String getPacSecondary() {
		return pacSecondary;
	}
	
	public String getHttpProxyUsername() {
		return httpProxyUsername;
	}
	
	public String getHttpProxyPassword () {
		return httpProxyPassword;
	}
	
	public int getHttpProxyPasswordType () {
		return httpProxyPasswordType;
	}
	
	public String getHttpsProxyUsername() {
		return httpsProxyUsername;
	}
	
	/**
	 * Returns the httpsProxyPassword property.
     */
	public String getHttpsProxyPassword (){
		return httpsProxyPassword;
	}
	
	public int getHttpsProxyPasswordType () {
		return httpsProxyPasswordType;
	}


	public int getOnscreenKeyboardMode() { return onscreenKeyboardMode; }

	/**
	 * Returns the tunnelGroupList property.  Enable/Disable tunnel group list on the portal page.
     */
	public boolean getTunnelGroupList() {
		return tunnelGroupList;
	}

	/**
	 * Modifies the tunnelGroupList property.
	 *
	 * Enable/Disable tunnel group list on the portal page.
	 *
	 * @param tunnelGroupList the tunnelGroupList property
	 */
	public void setTunnelGroupList(boolean tunnelGroupList) {
		if(this.tunnelGroupList != tunnelGroupList) {
			this.tunnelGroupList = tunnelGroupList;
			setModified();
		}
	}

	/**
	 * Modifies the cacheFsLimit property.
	 *
	 * Set size of the cache file system.
	 *
	 * @param cacheFsLimit the cacheFsLimit property
	 */
	public void setCacheFsLimit(int cacheFsLimit) {
		if(this.cacheFsLimit != cacheFsLimit) {
			this.cacheFsLimit = cacheFsLimit;
			setModified();
		}
	}

	/**
	 * Returns the cacheFsLimit property.  Set size of the cache file system.
     */
	public int getCacheFsLimit() {
		return cacheFsLimit;
	}

	/**
	 * A convenience method to test whether WEB VPN has legacy mode features.
	 */
	public static boolean isLegacyVersion(Firewall firewall) {

		// True only for versions that compareVersion orders before (8.0, 2, 20).
		return firewall.compareVersion(8.0F, 2, 20) < 0;
	}

	public KeyedCollection getFirstSettings() {
		return (KeyedCollection)get(firstSettingsId);
	}

	public void setFirstSettings (KeyedCollection items) {
		set (items, firstSettingsId);
	}

	public KeyedCollection getSecondSettings() {
		return (KeyedCollection)get(secondSettingsId);
	}

	public void setSecondSettings (KeyedCollection items) {
		set (items, secondSettingsId);
	}
	
	public DtlsPort getDeviceSettings() {
		return (DtlsPort)get (deviceSettingsId);
	}

	public boolean getCertificateCheck() {
		return certificateCheck;
	}
	
	public void setCertificateCheck(boolean check) {
		if (certificateCheck != check) {
			certificateCheck = check;
			setModified();
		}
	}

	public boolean getInternalPasswordEnabled() {
		return internalPasswordEnabled;
	}

	public void setInternalPasswordEnabled(boolean internalPasswordEnabled) {
		if (internalPasswordEnabled != this.internalPasswordEnabled) {
			this.internalPasswordEnabled = internalPasswordEnabled;
			setModified();
		}
	}

	public boolean getAnyConnectEssentials() {
		return anyConnectEssentials;
	}

	public void setAnyConnectEssentials(boolean anyConnectEssentials) {
		if (this.anyConnectEssentials != anyConnectEssentials) {
			this.anyConnectEssentials = anyConnectEssentials;
			setModified();
		}
	}
	
	/**
	 * true stores 1, which appends " /noconfirm" to the anyconnect-essentials line; false stores
	 * 0.
	 */
	public void setAnyConnectNoConfirm (boolean noConfig) {
		if (noConfig) {
			anyConnectNoConfirm = 1;
		} else {
			anyConnectNoConfirm = 0;
		}
	}
	
	public int getAnyConnectNoConfirm () {
		return anyConnectNoConfirm;
	}
	
	/**
	 * @param httpOnlyCookie the httpOnlyCookie to set
	 */
	public void setHttpOnlyCookie(boolean httpOnlyCookie) {
		if(this.httpOnlyCookie != httpOnlyCookie) {
			this.httpOnlyCookie = httpOnlyCookie;
			setModified();
		}
	}

	/**
	 * @return the httpOnlyCookie
	 */
	public boolean getHttpOnlyCookie() {
		return httpOnlyCookie;
	}

	public KcdServer getHostScanConfig() {
		return (KcdServer)get(hostScanConfigId);
	}

	public ValidatedString getKeepout() {
		return (ValidatedString)get(keepoutId);
	}

	public BooleanSetting getTunnelGroupPreference() {
		return (BooleanSetting)get(tunnelGroupPreferenceId);
	}

	public SmartTunnelOptions getMiscSettings() {
		return (SmartTunnelOptions)get(miscSettingsId);
	}
	
	public ValidatedString getDefaultTunnelGroup () {
		return (ValidatedString)get(defaultTunnelGroupId);
	}

	/**
	 * Ignores its argument; getLegacyString always returns "".
	 */
	@Deprecated
	public void setLegacyString (String legacyString) {

	}
	
	@Deprecated
	public String getLegacyString () {
		return "";
	}
	
	/**
	 * Case 1 is true for [8.2 (5, 0), 8.3 (0, 0)), for [8.3 (2, 15), 8.4 (0, 0)) and from 8.4 (1,
	 * 5) on, as compareVersion orders them. Earlier 8.3 and 8.4 builds get false. Case 2 needs 9.0
	 * or later, and every other feature, 3 included, gives false.
	 */
	public static boolean supportsFeature (Firewall config, int feature) {
		switch (feature) {
		case 1:
			if (config.compareVersion(8.2F, 5, 0) < 0) {
				return false;
			}
			if (config.compareVersion(8.2F, 5, 0) >= 0 &&
					config.compareVersion(8.3F, 0, 0) < 0) {
				return true;
			}
			if (config.compareVersion (8.3F, 2, 15) >= 0 &&
					config.compareVersion(8.4F, 0, 0) < 0)  {
				return true;
			}
			return config.compareVersion (8.4F, 1, 5) >= 0;
		case 2: 
			return(config.compareVersion(9.0F, 0, 0) >= 0);
		case 3:
			return false;
		default:
			return false;
		}
	}

	public String buildHttpProxyPacCommand(){
		String command=null;	
		// A blank or whitespace url gives null, and a null url throws here. The line has two
		// spaces after "pac" and ends with a space.
		if (this.httpProxyPacUrl.trim().length()!=0) command="http-proxy pac  "+this.httpProxyPacUrl+" ";
		return command;
	}
	/**
	 * With host "proxy", port 8080, exclusions "a", user "u", password "p" and type 0, this yields
	 * "http-proxy proxy 8080 exclude a username u password p". A non-zero type goes between
	 * "password" and the password, and credentials are appended only when both are non-blank.
	 */
	private String buildHttpProxyCommand(){
		String command=null;

		if(httpProxyHost != null){
			command="http-proxy " + httpProxyHost + " " + httpProxyPort + " ";
			if (!isEmptyString(httpProxyExclusions)){
				String exclusions="exclude "+httpProxyExclusions+" ";
				command+=exclusions;
			}
		}
		if (httpProxyUsername!=null && httpProxyPassword!=null) {
		    if (httpProxyUsername.trim().length() > 0 &&
		        httpProxyPassword.trim().length() > 0) {
			    String username =
			        "username " + httpProxyUsername + " password" + " " +
			        (httpProxyPasswordType == 0 ? "" : (httpProxyPasswordType + " ")) +
			        httpProxyPassword;
			    command += username;
            }
		}
		
		return command;		
	}

	/**
	 * Same layout as buildHttpProxyCommand, using the https fields.
	 */
	private String buildHttpsProxyCommand(){
		String command=null;

		if(httpsProxyHost != null){
			command="https-proxy " + httpsProxyHost + " " + httpsProxyPort + " ";
			if (!isEmptyString(httpsProxyExclusions)){
				String exclusions="exclude "+httpsProxyExclusions+" ";
				command+=exclusions;
			}
		}
		if (httpsProxyUsername!=null && httpsProxyPassword!=null) {
		    if (httpsProxyUsername.trim().length() > 0 &&
		        httpsProxyPassword.trim().length() > 0) {
			    String username =
			        "username " + httpsProxyUsername + " password" + " " +
			        (httpsProxyPasswordType == 0 ? "" : (httpsProxyPasswordType + " ")) + 
			        httpsProxyPassword;
			    command += username;
            }
		}
		
		return command;		
	}

	public KeyedCollection<AnyConnectCustomAttribute> getCommandList () {
		return (KeyedCollection)get(commandListId);
	}
	

    // The webvpn "hsts-server"/"hsts-client" and "security-header" settings the CLI parsers set and
    // the editors read (lead directive 02:50): plain fields, nothing written back to the device yet.
    private boolean hstsEnabled = false;
    private boolean hstsServerEnabled = false;
    private boolean hstsClientEnabled = false;
    private int hstsMaxAge = 0;
    private boolean hstsIncludeSubdomains = false;
    private boolean hstsPreload = false;
    private boolean contentTypeOptions = false;
    private boolean xssProtection = false;
    private boolean xssBlock = false;
    private String defaultSrc = "";
    private String frameAncestors = "";
    private String baseUri = "";
    private boolean blockAllMixedContent = false;
    public boolean isHstsEnabled() { return hstsEnabled; }
    public void setHstsEnabled(boolean hstsEnabled) { this.hstsEnabled = hstsEnabled; }
    public boolean isHstsServerEnabled() { return hstsServerEnabled; }
    public void setHstsServerEnabled(boolean hstsServerEnabled) { this.hstsServerEnabled = hstsServerEnabled; }
    public boolean isHstsClientEnabled() { return hstsClientEnabled; }
    public void setHstsClientEnabled(boolean hstsClientEnabled) { this.hstsClientEnabled = hstsClientEnabled; }
    public int getHstsMaxAge() { return hstsMaxAge; }
    public void setHstsMaxAge(int hstsMaxAge) { this.hstsMaxAge = hstsMaxAge; }
    public boolean isHstsIncludeSubdomains() { return hstsIncludeSubdomains; }
    public void setHstsIncludeSubdomains(boolean include) { this.hstsIncludeSubdomains = include; }
    public boolean isHstsPreload() { return hstsPreload; }
    public void setHstsPreload(boolean hstsPreload) { this.hstsPreload = hstsPreload; }
    public void setContentTypeOptions(boolean contentTypeOptions) { this.contentTypeOptions = contentTypeOptions; }
    public void setXssProtection(boolean xssProtection) { this.xssProtection = xssProtection; }
    public void setXssBlock(boolean xssBlock) { this.xssBlock = xssBlock; }
    public void setDefaultSrc(String defaultSrc) { this.defaultSrc = defaultSrc; }
    public void setFrameAncestors(String frameAncestors) { this.frameAncestors = frameAncestors; }
    public void setBaseUri(String baseUri) { this.baseUri = baseUri; }
    public void setBlockAllMixedContent(boolean block) { this.blockAllMixedContent = block; }
}
