/*
 * Gathers the device-wide VPN settings into one ObjectList of AbstractDMObject children, alongside
 * a few scalar fields for the group delimiter and session limits. The constructor adds each child
 * through add2 and stores the returned position in an int field, and each getter casts
 * get(position) back to its type. Most setters replace a child only when it differs from the
 * current one. generateDelta first produces the children's commands through the inherited delta,
 * then appends commands for the delimiter and the session limits. Two JSON properties live
 * elsewhere: connectionSysopt is read from and written to the current device's attributes, and
 * cryptoEngine is left out of the output when the device does not support it.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.accesspolicy.DapConfig;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.settings.ConnectionSysopt;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.vpn.ike.IkeSettings;
import com.cisco.pdm.pdmdata.vpn.options.ExtraSettings;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroups;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Stack;
import java.util.Vector;

@JsonIgnoreProperties(value = {"objectId"})
public class VpnSystemOptions extends ObjectList<AbstractDMObject> implements ColorPalette {

	// Each field is a child position from add2, fixed by the order of the constructor. Go by the
	// types the constructor stores, not the field names: groupPolicies holds a ProposalRegistry,
	// primaryMaxSessions a VpnClientConfig, generalSettings a TunnelGroupMap, defaultGroup a
	// DapConfig, and sessionDb a WebVpnConfig.
	private int generalSettings, tunnelGroups, certificates, nat, tunnelGroupsModel, groupPolicyAttributes, webvpnOptions, primaryServer,
			ikePolicyContainer, smtpsServer, ikePolicySet, imap4sServer, securityOptions, ikev2GlobalParams, vpnAddressAssignConfig,
			nameIndexedList, sessionDb, ikeSettings, anyconnectSettings, securityAssociation, defaultGroup, extraSettings, loadBalancingConfig,
			primaryMaxSessions, groupPolicies;

	public static final String GROUP_DELIMITERS = "!#@"; //$NON-NLS-1$
	// '\0' means no delimiter is configured. The only other allowed values are the characters in
	// GROUP_DELIMITERS.
	private char groupDelimiter = '\0';
	private int sessionCounter = 0;
	// setMaxWebvpnSessionLimit uses this to tell an unset limit that is being filled with the
	// default apart from a real change.
	private int webvpnDefaultLimit = 0;

	// For these limits 0 means unset. generateDelta turns 0 into an empty value or a "no" command.
	private int maxSessionLimit = 0;
	private int maxAnyconnectLimit = 0;
	private int maxWebvpnSessionLimit = 0;
	private int anyconnectPremiumLimit, otherVpnLimit, cryptoEngine, ikev2Strength;

	private static final int MIN_LIMIT = 1;
	private static final int MIN_SESSIONS = 1;
	private static final int MAX_SESSIONS = 10000;
	private static final int DEFAULT_LIMIT = 1;
	private static final int MAX_SESSION_LIMIT = 5000;

	public VpnSystemOptions(Firewall fw) {
		super(fw);
		generalSettings = add2(new TunnelGroupMap(this));
		tunnelGroups = add2(new TunnelGroupList());
		ikeSettings = add2(new IkeSettings(this));
		groupPolicyAttributes = add2(new GroupPolicyAttributes(this));
		tunnelGroupsModel = add2(new TunnelGroups(this));
		primaryServer = add2(new ServiceConfig("pop3s")); //$NON-NLS-1$
		imap4sServer = add2(new ServiceConfig("imap4s")); //$NON-NLS-1$
		smtpsServer = add2(new ServiceConfig("smtps")); //$NON-NLS-1$

		ikePolicySet = add2(new IkePolicySet());
		ikePolicyContainer = add2(new IkePolicyContainer());

		webvpnOptions = add2(new WebvpnOptions(this));
		securityOptions = add2(new SecurityOptions());
		ikev2GlobalParams = add2(new Ikev2GlobalParams());
		vpnAddressAssignConfig = add2(new VpnAddressAssignConfig(this));
		groupPolicies = add2(new ProposalRegistry(this));
		certificates = add2(new CertificateList());
		nat = add2(new NatConfig(this));
		loadBalancingConfig = add2(new LoadBalancingConfig(this));
		anyconnectSettings = add2(new AnyconnectSettings());
		primaryMaxSessions = add2(new VpnClientConfig());

		// The store is given the firewall's registry before it becomes a child. updateReferences
		// re-applies the registry later.
		CryptoMapStore cms = new CryptoMapStore(this);
		cms.setCdRegistry(fw.getCdRegistry());

		securityAssociation = add2(cms);

		defaultGroup = add2(new DapConfig(this));
		extraSettings = add2(new ExtraSettings(this));
		nameIndexedList = add2(new NameIndexedList());
		sessionDb = add2(new WebVpnConfig());
		anyconnectPremiumLimit = add2(new IntRange("vpn-sessiondb max-anyconnect-premium-or-essentials-limit", 0, 1, 0)); //$NON-NLS-1$
		otherVpnLimit = add2(new IntRange("vpn-sessiondb max-other-vpn-limit", 0, 1, 0)); //$NON-NLS-1$
		cryptoEngine = add2(new CryptoAccelerator());
		ikev2Strength = add2(new FlagAttribute("crypto ipsec ikev2 sa-strength-enforcement")); //$NON-NLS-1$

	}

	@JsonCreator
	public VpnSystemOptions() {
		// Binds to whichever device is current when JSON deserialization creates the object.
		this(AsdmMainWindow.getFirePowerDevice());
	}

	@Override
	public ObjectKind getKind() {
		return ObjectKind.VPN_SYSTEM_OPTION;
	}

	public TunnelGroupMap getGeneralSettings() {
		return (TunnelGroupMap) get(generalSettings);
	}

	public void setGeneralSettings(TunnelGroupMap gp) {
		// An equal value leaves the current child in place. The same pattern repeats in the
		// setters below.
		if (!getGeneralSettings().equals(gp)) {
			set(gp, generalSettings);
		}
	}

	public TunnelGroupList getTunnelGroups() {
		return (TunnelGroupList) get(tunnelGroups);
	}

	public void setTunnelGroups(TunnelGroupList tnlGroups) {
		if (!getTunnelGroups().equals(tnlGroups)) {
			set(tnlGroups, tunnelGroups);
		}
	}

	public ProposalRegistry getGroupPolicies() {
		return (ProposalRegistry) get(groupPolicies);
	}

	public CertificateList getCertificates() {
		return (CertificateList) get(certificates);
	}

	public NatConfig getNat() {
		return (NatConfig) get(nat);
	}

	public WebvpnOptions getWebvpnOptions() {
		return (WebvpnOptions) get(webvpnOptions);
	}

	public DapConfig getDefaultGroup() {
		return (DapConfig) get(defaultGroup);
	}

	public void setDefaultGroup(DapConfig defgrp) {
		if (!getDefaultGroup().equals(defgrp)) {
			set(defgrp, defaultGroup);
		}
	}

	public ExtraSettings getExtraSettings() {
		return (ExtraSettings) get(extraSettings);
	}

	public ServiceConfig getPrimaryServer() {
		return (ServiceConfig) get(primaryServer);
	}

	public void setPrimaryServer(ServiceConfig srv) {
		if (!getPrimaryServer().equals(srv)) {
			set(srv, primaryServer);
		}
	}

	public ServiceConfig getImap4sServer() {
		return (ServiceConfig) get(imap4sServer);
	}

	public void setImap4sServer(ServiceConfig srv) {
		if (!getImap4sServer().equals(srv)) {
			set(srv, imap4sServer);
		}
	}

	public ServiceConfig getSmtpsServer() {
		return (ServiceConfig) get(smtpsServer);
	}

	public void setSmtpsServer(ServiceConfig srv) {
		if (!getSmtpsServer().equals(srv)) {
			set(srv, smtpsServer);
		}
	}

	public void setMaxSessionLimit(int limit) {
		// A negative limit throws. An unchanged limit does not mark the object modified.
		if (limit < 0) {
			throw new IllegalArgumentException();
		}
		if (maxSessionLimit != limit) {
			maxSessionLimit = limit;
			setModified();
		}
	}

	public void setMaxAnyconnectLimit(int limit) {
		if (limit < 0) {
			throw new IllegalArgumentException();
		}
		if (maxAnyconnectLimit != limit) {
			maxAnyconnectLimit = limit;
			setModified();
		}
	}

	public int getMaxAnyconnectLimit() {
		return maxAnyconnectLimit;
	}

	// Example with a default of 50: if the current limit is 0, setting 50 is ignored and setting
	// 60 stores 60 and marks the object modified. Once a limit of 60 is stored, setting 50 is
	// recorded as a change.
	public void setMaxWebvpnSessionLimit(int limit) {
		if (limit < 0) {
			throw new IllegalArgumentException();
		}
		// an unset limit that receives the default value is not recorded as a change
		if ((maxWebvpnSessionLimit != 0 || limit != webvpnDefaultLimit) && maxWebvpnSessionLimit != limit) {
			maxWebvpnSessionLimit = limit;
			setModified();
		}
	}

	@JsonProperty(value = "maxSessionLimit")
	public int getMaxSessionLimit() {
		return maxSessionLimit;
	}

	// The session counter and the web VPN default limit are read and written under the object's
	// lock. The other fields are not.
	public synchronized void setSessionCounter(int counter) {
		sessionCounter = counter;
	}

	public synchronized int getSessionCounter() {
		return sessionCounter;
	}

	public int getMaxWebvpnSessionLimit() {
		return maxWebvpnSessionLimit;
	}

	public int getMinimumLimit() {
		return MIN_LIMIT;
	}

	public synchronized void setWebvpnDefaultLimit(int limit) {
		webvpnDefaultLimit = limit;
	}

	public synchronized int getWebvpnDefaultLimit() {
		return webvpnDefaultLimit;
	}

	public boolean isSessionLimited(String policyName) {
		// True if the name is listed in any of the three service configurations (pop3s, imap4s or
		// smtps).
		return (getPrimaryServer().containsName(policyName) || getImap4sServer().containsName(policyName) || getSmtpsServer()
				.containsName(policyName));
	}

	public TunnelGroups getTunnelGroupsModel() {
		return (TunnelGroups) get(tunnelGroupsModel);
	}

	public GroupPolicyAttributes getGroupPolicyAttributes() {
		return (GroupPolicyAttributes) get(groupPolicyAttributes);
	}

	public char getGroupDelimiter() {
		return groupDelimiter;
	}

	public String getGroupDelimiterString() {
		// The '\0' delimiter becomes null, which generateDelta uses to mean absent. Any other
		// delimiter becomes a one-character string, so '#' gives "#".
		return groupDelimiter == 0 ? null : "" + groupDelimiter; //$NON-NLS-1$
	}

	public void setGroupDelimiter(char delim) {
		// Only '\0' or one of '!', '#' or '@' is accepted. Anything else throws before state
		// changes, and an unchanged delimiter does not mark the object modified.
		if (!isValidGroupDelimiter(delim)) {
			throw new IllegalArgumentException();
		}
		if (delim != groupDelimiter) {
			groupDelimiter = delim;
			setModified();
		}
	}

	public static boolean isValidGroupDelimiter(char delim) {
		return (delim == 0 || GROUP_DELIMITERS.indexOf(delim) >= 0);
	}

	public void setIkePolicySet(IkePolicySet ikePolicySet) {
		if (!getIkePolicySet().equals(ikePolicySet)) {
			set(ikePolicySet, this.ikePolicySet);
		}
	}

	public IkePolicySet getIkePolicySet() {
		return (IkePolicySet) get(ikePolicySet);
	}

	public IkePolicyContainer getIkePolicyContainer() {
		return (IkePolicyContainer) get(ikePolicyContainer);
	}

	public void setSecurityOptions(SecurityOptions securityOptions) {
		if (!getSecurityOptions().equals(securityOptions)) {
			set(securityOptions, this.securityOptions);
		}
	}

	public SecurityOptions getSecurityOptions() {
		return (SecurityOptions) get(securityOptions);
	}

	public Ikev2GlobalParams getIkev2GlobalParams() {
		return (Ikev2GlobalParams) get(ikev2GlobalParams);
	}

	public VpnAddressAssignConfig getVpnAddressAssignConfig() {
		return (VpnAddressAssignConfig) get(vpnAddressAssignConfig);
	}

	public NameIndexedList getNameIndexedList() {
		return (NameIndexedList) get(nameIndexedList);
	}

	public void setLoadBalancingConfig(LoadBalancingConfig loadBalancingCfg) {
		if (!getLoadBalancingConfig().equals(loadBalancingCfg)) {
			set(loadBalancingCfg, this.loadBalancingConfig);
		}
	}

	public LoadBalancingConfig getLoadBalancingConfig() {
		return (LoadBalancingConfig) get(loadBalancingConfig);
	}

	public AnyconnectSettings getAnyconnectSettings() {
		return (AnyconnectSettings) get(anyconnectSettings);
	}

	public void setAnyconnectSettings(AnyconnectSettings anyconnectSettings) {
		if (!getAnyconnectSettings().equals(anyconnectSettings)) {
			set(anyconnectSettings, this.anyconnectSettings);
		}
	}

	public IkeSettings getIkeSettings() {
		return (IkeSettings) get(ikeSettings);
	}

	public void setIkeSettings(IkeSettings ikeSettings) {
		if (!getIkeSettings().equals(ikeSettings)) {
			set(ikeSettings, this.ikeSettings);
		}
	}

	public VpnClientConfig getPrimaryMaxSessions() {
		return (VpnClientConfig) get(primaryMaxSessions);
	}

	public void setPrimaryMaxSessions(VpnClientConfig primaryMaxSessions) {
		if (!getPrimaryMaxSessions().equals(primaryMaxSessions)) {
			set(primaryMaxSessions, this.primaryMaxSessions);
		}
	}

	@JsonProperty(value = "securityAssociation")
	public CryptoMapStore getSecurityAssociation() {
		return (CryptoMapStore) get(securityAssociation);
	}

	@JsonProperty(value = "securityAssociation")
	public void setSecurityAssociation(CryptoMapStore cryptoMapStore) {
		// The three values are copied one by one into the existing store rather than replacing it.
		// The registry set on the store in the constructor therefore stays attached.
		boolean changed = false;
		CryptoMapStore sa = getSecurityAssociation();

		if (sa.getSessionTimeout() != cryptoMapStore.getSessionTimeout()) {
			changed = true;
			sa.setSessionTimeout(cryptoMapStore.getSessionTimeout());
		}

		if (sa.getKeyLifetime() != cryptoMapStore.getKeyLifetime()) {
			changed = true;
			sa.setKeyLifetime(cryptoMapStore.getKeyLifetime());
		}

		if (!sa.getPeerName().equals(cryptoMapStore.getPeerName())) {
			changed = true;
			sa.setPeerName(cryptoMapStore.getPeerName());
		}
		// The store is re-set and the object marked modified only when at least one of the three
		// values differed.
		if (changed) {
			set(sa, securityAssociation);
			setModified();
		}
	}

	public WebVpnConfig getSessionDb() {
		return (WebVpnConfig) get(sessionDb);
	}

	public IntRange getAnyconnectPremiumLimit() {
		return (IntRange) get(anyconnectPremiumLimit);
	}

	public IntRange getOtherVpnLimit() {
		return (IntRange) get(otherVpnLimit);
	}

	public void setOtherVpnLimit(IntRange otherVpnLimit) {
		// Unlike most setters here, this one replaces the child without comparing it first.
		this.set(otherVpnLimit, this.otherVpnLimit);
	}

	@JsonProperty(value = "maxSessionLimit")
	public void setValidatedMaxSessionLimit(int limit) throws JsonMappingException {
		// JSON input must lie between 0 and 5000, the value of MAX_SESSION_LIMIT, so 5001 throws
		// JsonMappingException. The direct setter only rejects negative values.
		if (limit < 0 || limit > 5000) {
			throw new JsonMappingException("maxSessionLimit must between 0 and 5000"); //$NON-NLS-1$
		}
		setMaxSessionLimit(limit);
	}

	public CryptoAccelerator getCryptoEngineState() {
		return ((CryptoAccelerator) get(cryptoEngine));
	}

	@JsonProperty(value = "cryptoEngine")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public CryptoAccelerator getCryptoEngine() {
		// Returning null lets the NON_NULL rule leave the property out of JSON output.
		// getCryptoEngineState always returns the child.
		if (!AsdmDeviceUtils.isSupported("crypto engine")) { //$NON-NLS-1$
			return null;
		} else {
			return ((CryptoAccelerator) get(cryptoEngine));
		}
	}

	@JsonProperty(value = "cryptoEngine")
	public void setCryptoEngine(CryptoAccelerator engine) {
		// Only the engine value is compared and copied. The incoming object itself is not stored.
		if (!getCryptoEngineState().getEngine().equals(engine.getEngine())) {
			((CryptoAccelerator) get(cryptoEngine)).setEngine(engine.getEngine().getValue());
			setModified();
		}
	}

	@JsonProperty(value = "connectionSysopt")
	public ConnectionSysopt getConnectionSysopt() {
		// This is not a child of this list. It is read from and written to the current device's
		// attributes, so setting it changes device state directly and also marks this object
		// modified.
		return (AsdmMainWindow.getFirePowerDevice().getAttributes().getConnectionSysopt());

	}

	@JsonProperty(value = "connectionSysopt")
	public void setConnectionSysopt(ConnectionSysopt connectionSysopt) {
		AsdmMainWindow.getFirePowerDevice().getAttributes().setConnectionSysopt(connectionSysopt);
		setModified();
	}

	public FlagAttribute getIkev2Strength() {
		return (FlagAttribute) get(ikev2Strength);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof VpnSystemOptions)) {
			return false;
		}
		VpnSystemOptions that = (VpnSystemOptions) o;
		// Equality covers the children, the delimiter and maxSessionLimit only. The other limits
		// and counters are ignored. The constant hashCode below keeps equal objects hashing alike.
		return super.equals(o) && this.groupDelimiter == that.groupDelimiter && this.maxSessionLimit == that.maxSessionLimit;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public void generateDelta(AbstractDMObject o, Stack indentStack, Vector<CliCommand> cmds) {
		// o is the configuration being compared against, and the commands move its values toward
		// this object's values. Any other type, or null, throws.
		if (o == null || !(o instanceof VpnSystemOptions)) {
			throw new IllegalArgumentException();
		}

		getGroupPolicies().resetDeltas();

		super.generateDelta(o, indentStack, cmds);
		VpnSystemOptions that = (VpnSystemOptions) o;
		// For example, with that at '\0' and this at '#', the strings passed are null and "#".
		addStringDeltaSimple(cmds, that.getGroupDelimiterString(), getGroupDelimiterString(), "group-delimiter {0}", "no group-delimiter"); //$NON-NLS-1$ //$NON-NLS-2$
		// A limit going from a non-zero value to 0 produces an explicit "no" command. Otherwise
		// positive limits are passed as strings and 0 as "", so a change from 0 to 250 passes ""
		// and "250".
		if (that != null && that.maxAnyconnectLimit != 0 && this.maxAnyconnectLimit == 0) {
			addLine(cmds, "no vpn-sessiondb max-anyconnect-premium-or-essentials-limit"); //$NON-NLS-1$
		} else
			addValueDeltaSimple(cmds, that.maxAnyconnectLimit > 0 ? "" + that.maxAnyconnectLimit : "", //$NON-NLS-1$ //$NON-NLS-2$
					this.maxAnyconnectLimit > 0 ? "" + this.maxAnyconnectLimit : "", "vpn-sessiondb max-anyconnect-premium-or-essentials-limit  {0}"); //$NON-NLS-1$ //$NON-NLS-2$

		if (that != null && that.maxSessionLimit != 0 && this.maxSessionLimit == 0) {
			addLine(cmds, "no vpn-sessiondb max-session-limit"); //$NON-NLS-1$
		} else
			addValueDeltaSimple(cmds, that.maxSessionLimit > 0 ? "" + that.maxSessionLimit : "", //$NON-NLS-1$ //$NON-NLS-2$
					this.maxSessionLimit > 0 ? "" + this.maxSessionLimit : "", "vpn-sessiondb max-session-limit  {0}"); //$NON-NLS-1$ //$NON-NLS-2$

		// The web VPN limit has no explicit removal branch. A drop to 0 is passed to
		// addValueDeltaSimple as an empty new value.
		addValueDeltaSimple(cmds, that.maxWebvpnSessionLimit > 0 ? "" + that.maxWebvpnSessionLimit : "", //$NON-NLS-1$ //$NON-NLS-2$
				this.maxWebvpnSessionLimit > 0 ? "" + this.maxWebvpnSessionLimit : "", "vpn-sessiondb max-webvpn-session-limit  {0}"); //$NON-NLS-1$ //$NON-NLS-2$

	}

	@Override
	public void updateReferences() {
		super.updateReferences();
		// After the inherited update, the crypto map store is pointed again at the current
		// firewall's registry, as the constructor did.
		getSecurityAssociation().setCdRegistry(getFirewall().getCdRegistry());
	}

	@Override
	@JsonProperty(value = "selfLink")
	public String getSelfLink() {
		// Drops the last character of the kind's link path before building the URL, so a path such
		// as "items" becomes "item".
		String resName = getKind().getLinkPath();
		return buildRestUrl(resName.substring(0, resName.length() - 1));
	}

	public boolean validateSettings(ErrorResponse errors, String name) {

		// Validators run in order and the first failure returns false, leaving its entries in
		// errors. Later validators are not reached.
		if (!getCryptoEngineState().validate(errors, name)) {
			return false;
		}

		if (!getSecurityAssociation().validate(errors, name)) {
			return false;
		}

		if (!getCryptoEngineState().validate(errors, name)) {
			return false;
		}

		return true;
	}
}
