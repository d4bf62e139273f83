/*
 * Holds the general-attributes settings of one tunnel group, together with child objects that are
 * registered in the list and reached through integer keys. Setters change a field only when the
 * value differs, then call setModified. Several setters also clear competing choices so that only
 * one username source stays active. generateDelta compares the object with a previous state, or
 * with a fresh default instance, and emits only the command lines that changed before passing
 * control to the superclass. setModeCommand pushes "tunnel-group <name> general-attributes" down
 * to the children, and validate checks referenced names against the device registry.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServers;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public final class TunnelGroup2 extends ObjectList<AbstractDMObject> {

	TunnelGroup2(String tunnelGroupName) {
		// Children are added first and the name is set last, because setTunnelGroupName calls
		// setModeCommand, which only reaches children already in the list. Each add2 result is
		// stored in a key field that the typed getters later pass to get. The default
		// authentication entry uses LOCAL, and the secondary-auth entry is untagged, so its key is
		// "".
		super();
		TypedCollection<AuthenticationServerGroup> serverGroupList = new TypedCollection<AuthenticationServerGroup>(
				AuthenticationServerGroup.class);
		AuthenticationServerGroup tmp = new AuthenticationServerGroup(null);
		tmp.setServerGroups("LOCAL", null);
		serverGroupList.addElement(tmp);
		TypedCollection<SecondaryAuthGroup> secondaryAuthList = new TypedCollection<SecondaryAuthGroup>(
				SecondaryAuthGroup.class);
		secondaryAuthList.addElement(new SecondaryAuthGroup(null));
		serverGroupsKey = add2(serverGroupList);
		secondaryAuthKey = add2(secondaryAuthList);
		policyEntriesKey = add2(new TypedCollection<AuthorizationServerGroup>(
				AuthorizationServerGroup.class));

		sessionListKey = add2(new ModelContainer<AddressPool>());
		attributeListKey = add2(new ModelContainer<AddressPool>());

		dhcpServerKey = add2(new DhcpServer());
		itemKey = add2(new CryptoMapAnnotation());
		natAssignedKey = add2(new RegexValue("nat-assigned-to-public-ip"));

		setTunnelGroupName(tunnelGroupName); // sets mode command
		setResponseParser(LineFilter.DEFAULT);
	}

	@JsonCreator
	public TunnelGroup2(
			@JsonProperty("defaultGroupPolicy") AbstractDMObject defaultGroupPolicy,
			@JsonProperty("accountingServerGroup") String accountingServerGroup) {
		// JSON input always produces a group named "DefaultL2LGroup". A null policy falls back to
		// "DfltGrpPolicy". A non-null policy must be a GroupPolicy, otherwise the cast throws
		// ClassCastException.
		this("DefaultL2LGroup");
		setDefaultGroupPolicyName(defaultGroupPolicy == null ? "DfltGrpPolicy"
				: ((GroupPolicy) defaultGroupPolicy).getName());
		setAccountingServerGroup(accountingServerGroup);
	}

	public void setTunnelGroupName(String tunnelGroupName) {
		// For a name "vpn", the mode command is "tunnel-group " + TunnelGroup.quote("vpn") + "
		// general-attributes". The name field is stored after the mode command has been set.
		setModeCommand("tunnel-group "
				+ TunnelGroup.quote(tunnelGroupName)
				+ " general-attributes");
		this.tunnelGroupName = tunnelGroupName;
	}

	public String getTunnelGroupName() {
		return tunnelGroupName;
	}

	/**
	 * Push new base mode command to all our children.
	 */
	@Override
	public void setModeCommand(String command) {
		// The command propagates one level into ModelContainer children, such as the address pool
		// lists. Objects nested deeper than that are not updated here.
		super.setModeCommand(command);

		for (AbstractDMObject obj : this) {
			obj.setModeCommand(command);
			if (obj instanceof ModelContainer<?>) {
				@SuppressWarnings("unchecked")
				ModelContainer<AbstractDMObject> mc = (ModelContainer<AbstractDMObject>) obj;
				for (AbstractDMObject lo : mc) {
					lo.setModeCommand(command);
				}
			}
		}
	}

	/**
	 * Compares every scalar setting, including modifiedFlag, and then defers to the superclass
	 * comparison for everything else. The first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof TunnelGroup2)) {
			return false;
		}
		TunnelGroup2 other = (TunnelGroup2) obj;

		if (!equalsNullable(defaultGroupPolicy, other.defaultGroupPolicy)) {
			return false;
		}
		if (!equalsNullable(accountingServerGroup,
				other.accountingServerGroup)) {
			return false;
		}
		if (stripRealm != other.stripRealm) {
			return false;
		}
		if (scepEnrollment != other.scepEnrollment) {
			return false;
		}
		if (stripGroup != other.stripGroup) {
			return false;
		}
		if (authorizationRequired != other.authorizationRequired) {
			return false;
		}
		if (!equalsNullable(primaryDnAttribute, other.primaryDnAttribute)) {
			return false;
		}
		if (!equalsNullable(primaryOuAttribute, other.primaryOuAttribute)) {
			return false;
		}
		if (!equalsNullable(secondaryDnAttribute, other.secondaryDnAttribute)) {
			return false;
		}
		if (!equalsNullable(secondaryOuAttribute, other.secondaryOuAttribute)) {
			return false;
		}
		if (passwordManagement != other.passwordManagement) {
			return false;
		}
		if (passwordExpireDays != other.passwordExpireDays) {
			return false;
		}
		if (overrideAccountDisable != other.overrideAccountDisable) {
			return false;
		}
		if (noCertificateFallback != other.noCertificateFallback) {
			return false;
		}
		if (usernameFromCertificateScript != other.usernameFromCertificateScript) {
			return false;
		}
		if (usernameFromCertificateEntire != other.usernameFromCertificateEntire) {
			return false;
		}
		if (secondaryUseScript != other.secondaryUseScript) {
			return false;
		}
		if (secondaryUseEntireName != other.secondaryUseEntireName) {
			return false;
		}
		if (modifiedFlag != other.modifiedFlag) {
			return false;
		}
		if (authenticatedSessionUsername != other.authenticatedSessionUsername) {
			return false;
		}

		if (authAttrFromServer != other.authAttrFromServer) {
			return false;
		}

		if (usernameFromSecondCertificate != other.usernameFromSecondCertificate) {
			return false;
		}
		if (usernameFromFirstCertificate != other.usernameFromFirstCertificate) {
			return false;
		}

		if (secondaryFirstCertificate != other.secondaryFirstCertificate) {
			return false;
		}

		if (secondarySecondCertificate != other.secondarySecondCertificate) {
			return false;
		}
		return super.equals(obj);
	}

	@Override
	public void resetModified() {
		super.resetModified();
		// Clearing modifiedFlag here lets a later flagModified call mark the object as modified
		// again.
		modifiedFlag = false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash comes from the mode command, which follows the tunnel group name. Renaming an
		// object while it sits in a hashed collection would therefore move its hash.
		return getModeCommand().hashCode();
	}

	private boolean sameCertificateAuth(TunnelGroup2 other) {
		// Compares exactly the fields that buildSecondaryUsernameCommand reads. The secondary
		// command is emitted only when its text would differ.
		return noCertificateFallback == other.noCertificateFallback
				&& equalsNullable(secondaryDnAttribute, other.secondaryDnAttribute)
				&& equalsNullable(secondaryOuAttribute, other.secondaryOuAttribute)
				&& secondaryUseEntireName == other.secondaryUseEntireName
				&& secondaryUseScript == other.secondaryUseScript;
	}

	private String buildSecondaryUsernameCommand() {
		// A script takes precedence over the entire name, which takes precedence over the DN/OU
		// pair. For example, DN "CN", OU "OU" and no fallback give
		// "secondary-username-from-certificate CN OU".
		StringBuilder sb = new StringBuilder();
		sb.append("secondary-username-from-certificate ");
		if (secondaryUseScript)
			sb.append("use-script");
		else if (secondaryUseEntireName) {
			sb.append("use-entire-name");
		} else {
			sb.append(secondaryDnAttribute);
			if (secondaryOuAttribute != null) {
				sb.append(' ');
				sb.append(secondaryOuAttribute);
			}
		}
		if (noCertificateFallback) {
			sb.append(" no-certificate-fallback cisco-secure-desktop machine-unique-id");
		}
		return sb.toString();
	}

	/**
	 * Verify this entry. Check that the selected group policy exists: it must
	 * have been defined _BEFORE_ than the tunnel-group definition.
	 */
	public boolean validate(ErrorResponse issues, String context) {
		// The policy is looked up by name, and a null name passes this check. The method returns
		// at the first failure, so it adds at most one issue per call.
		GroupPolicy gp = AsdmMainWindow.getFirePowerDevice()
				.getCommandRegistry().getGroupPolicies().getByKey(defaultGroupPolicy);
		if (defaultGroupPolicy != null && gp == null) {
			issues.addErrorEntry("Error", "INVALID-INPUT", "defaultGroupPolicy",
					"Gropu policy must have been defined before using it");
			return false;
		}

		AuthServers configServers = AsdmMainWindow.getFirePowerDevice()
				.getAttributes().getAuthServers();
		// When the device has no auth server list but an accounting group is set, server stays
		// null and the group is reported as undefined.
		AaaServerGroup server = null;
		if (configServers != null && accountingServerGroup != null) {
			server = configServers.findServer(accountingServerGroup);
		}

		// Check if accountingServerGroup exists
		if (accountingServerGroup != null && server == null) {
			issues.addErrorEntry("Error", "INVALID-INPUT", "accountingServerGroup",
					"AAA server group must have been defined before using it");
			return false;
		}
		return true;
	}

	@Override
	public void generateDelta(AbstractDMObject old, Vector list) {
		// Any type other than TunnelGroup2 is rejected.
		if (old != null && !(old instanceof TunnelGroup2))
			throw new IllegalArgumentException();

		// With no previous state, the object is compared against a new instance that carries only
		// the field defaults. As a result, only settings that differ from those defaults produce
		// lines.
		TunnelGroup2 other = (old == null) ? new TunnelGroup2("dummy")
				: (TunnelGroup2) old;

		addValueDeltaSimple(list, other.accountingServerGroup,
				accountingServerGroup, "accounting-server-group {0}");
		addValueDeltaSimple(list, GroupPolicy.quoteName(other.defaultGroupPolicy),
				GroupPolicy.quoteName(defaultGroupPolicy), "default-group-policy {0}");
		addFlagDeltaSimple(list, other.stripGroup, stripGroup, "strip-group");
		addFlagDeltaSimple(list, other.stripRealm, stripRealm, "strip-realm");
		addFlagDeltaSimple(list, other.scepEnrollment, scepEnrollment,
				"scep-enrollment enable");
		addFlagDeltaSimple(list, other.authorizationRequired,
				authorizationRequired,
				"authorization-required");
		// The primary username source follows the same precedence as the setters: script, then
		// entire name, then the DN/OU pair. The keyword for the entire name and for the pair
		// depends on the firewall version. The entire-name line is emitted only when the flag has
		// just become true.
		if (usernameFromCertificateScript) {
			addFlagDeltaSimple(list, other.usernameFromCertificateScript,
					usernameFromCertificateScript,
					"username-from-certificate use-script");
		} else if (isUsernameFromCertificateEntire()) {
			if (other.usernameFromCertificateEntire != usernameFromCertificateEntire) {
				addLine(list, getCertificateUsernameKeyword()
						+ " use-entire-name");
			}
		} else {
			addPairDeltaNoFlag(list, other.primaryDnAttribute,
					primaryDnAttribute, other.primaryOuAttribute,
					primaryOuAttribute, getCertificateUsernameKeyword()
							+ " {0} {1}");
		}

		// The secondary username command is sent with its own response parser.
		if (!sameCertificateAuth(other)) {
			// The secondary username line is added while the ALTERNATE parser is active, and the
			// parser that was active before is put back.
			LineFilter filter = getResponseParser();
			setResponseParser(LineFilter.ALTERNATE);
			addLine(list, buildSecondaryUsernameCommand());
			setResponseParser(filter);
		}
		// The lines after this point are added under the DEFAULT parser, whatever parser was set
		// before generateDelta was called.
		setResponseParser(LineFilter.DEFAULT);
		addFlagDeltaSimple(list, other.overrideAccountDisable,
				overrideAccountDisable, "override-account-disable");

		String finalDays = null;
		String currentDays = null;
		// The days are compared as text. For example, 14 and 30 differ, so when management stays
		// on the line becomes "password-management  password-expire-in-days 30".
		currentDays = other.getPasswordExpireDays() + "";
		finalDays = getPasswordExpireDays() + "";

		// password-management
		if (other.passwordManagement && !passwordManagement) {
			/* Disable Password Management */
			addLineDelta(list, "no password-management");
		} else if (other.passwordManagement && passwordManagement &&
				!currentDays.equals(finalDays)) {
			/* Just modify the password expire days. */
			addLineDelta(list,
					"password-management  password-expire-in-days " + finalDays);
		} else if (!other.passwordManagement && passwordManagement) {
			/* Enable password management and modify the password expire days. */
			addFlagDeltaSimple(
					list, other.passwordManagement,
					passwordManagement,
					"password-management  password-expire-in-days " + finalDays);
		}

		// If management was off and stays off, no password line is emitted.
		addFlagDeltaSimple(list, other.authAttrFromServer, authAttrFromServer,
				"authentication-attr-from-server secondary");
		addFlagDeltaSimple(list, other.authenticatedSessionUsername,
				authenticatedSessionUsername,
				"authenticated-session-username secondary");

		// The first-certificate choice is checked before the second. When both current flags are
		// false, no choice line is emitted.
		if (usernameFromFirstCertificate) {
			addFlagDeltaSimple(list, other.usernameFromFirstCertificate,
					usernameFromFirstCertificate,
					"username-from-certificate-choice first-certificate");
		} else if (usernameFromSecondCertificate) {
			addFlagDeltaSimple(list, other.usernameFromSecondCertificate,
					usernameFromSecondCertificate,
					"username-from-certificate-choice second-certificate");
		}

		if (secondaryFirstCertificate) {
			addFlagDeltaSimple(list, other.secondaryFirstCertificate,
					secondaryFirstCertificate,
					"secondary-username-from-certificate-choice  first-certificate");
		} else if (secondarySecondCertificate) {
			addFlagDeltaSimple(list, other.secondarySecondCertificate,
					secondarySecondCertificate,
					"secondary-username-from-certificate-choice  second-certificate");
		}

		// The children's delta is generated after all the scalar settings, using the same old
		// object, which may be null.
		super.generateDelta(old, list);
	}

	public String getDefaultGroupPolicyName() {
		return defaultGroupPolicy;
	}

	@JsonProperty("defaultGroupPolicy")
	@ConfigAttribute(kind = ObjectKind.VPN_GROUP_POLICY)
	public AbstractDMObject getDefaultGroupPolicy() {
		// Resolves the stored policy name through the device's group-policy registry. The result
		// is whatever getByKey returns for that name.
		return AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicies()
				.getByKey(defaultGroupPolicy);
	}

	public void setDefaultGroupPolicyName(String defaultGroupPolicy) {
		if (!equalsNullable(defaultGroupPolicy,
				this.defaultGroupPolicy)) {
			this.defaultGroupPolicy = defaultGroupPolicy;
			setModified();
		}
	}

	public boolean isAuthorizationRequired() {
		return authorizationRequired;
	}

	public void setAuthorizationRequired(boolean required) {
		if (required != authorizationRequired) {
			authorizationRequired = required;
			setModified();
		}
	}

	public void addServerGroupEntry(String authentication, String authorization) {
		// The && binds tighter than the ||. The entry is updated when the authentication group is
		// not "none" and exists, or when the authorization group exists. A null authorization
		// counts as existing, so it always satisfies the second part. Only the default entry,
		// keyed "", is changed.
		if (!"none".equals(authentication) && isServerGroupExisting(authentication)
				|| isServerGroupExisting(authorization)) {
			AuthenticationServerGroup authGroup = getServerGroups().getByKey("");
			if (authGroup != null) {
				authGroup.setServerGroups(authentication, authorization);
				setModified();
			}
		}
	}

	@JsonProperty("accountingServerGroup")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public String getAccountingServerGroup() {
		return accountingServerGroup;
	}

	public void setAccountingServerGroup(String accountingServerGroup) {
		if (!equalsNullable(accountingServerGroup,
				this.accountingServerGroup)) {
			this.accountingServerGroup = accountingServerGroup;
			setModified();
		}
	}

	public boolean isRemoteServerGroup(String group) {
		// LOCAL never counts as a remote group, even if a group with that name is defined.
		if ("LOCAL".equals(group))
			return false;
		else
			return isServerGroupExisting(group);
	}

	public boolean isServerGroupExisting(String groupName) {
		// A null name counts as existing. The lookup uses this object's firewall rather than the
		// global device.
		if (groupName == null)
			return true;
		AuthServers servers = getFirewall().getAttributes().getAuthServers();
		AaaServerGroup server = servers.findServer(groupName);
		return server != null;
	}

	public boolean isUsernameFromCertificateScript() {
		return usernameFromCertificateScript;
	}

	public void setUsernameFromCertificateScript(boolean val) {
		// The script, the entire name and the DN/OU pair are mutually exclusive primary username
		// sources. Turning the script on clears the other two. Turning it off restores nothing, so
		// the DN getters throw until a DN is set again.
		if (usernameFromCertificateScript != val) {
			usernameFromCertificateScript = val;
			if (usernameFromCertificateScript) {
				usernameFromCertificateEntire = false;
				primaryDnAttribute = primaryOuAttribute = null;
			}
			setModified();
		}
	}

	/**
	 * Helper method to set modified flag.
	 */
	public void flagModified() {
		// Only the first call after a reset reaches setModified. modifiedFlag also takes part in
		// equals.
		if (!modifiedFlag) {
			modifiedFlag = true;
			setModified();
		}
	}

	public boolean isUsernameFromCertificateEntire() {
		return usernameFromCertificateEntire;
	}

	public void setUsernameFromCertificateEntire(boolean val) {
		// Turning the entire name on clears the script and the DN/OU pair. Turning it off leaves
		// the DN empty.
		if (usernameFromCertificateEntire != val) {
			usernameFromCertificateEntire = val;
			if (usernameFromCertificateEntire) {
				usernameFromCertificateScript = false;
				primaryDnAttribute = primaryOuAttribute = null;
			}
			setModified();
		}
	}

	public String getPrimaryDnAttribute() {
		// A null DN means the script or the entire name is in use. Reading the DN in that state
		// throws IllegalAccessError.
		if (primaryDnAttribute == null)
			throw new IllegalAccessError();
		return primaryDnAttribute;
	}

	public void setPrimaryDnAttribute(String str) {
		// Only names listed in DN_ATTRIBUTE_NAMES are accepted, and null is rejected. Setting a
		// new DN switches the primary source back to DN/OU.
		if (!isValidDnAttribute(str))
			throw new IllegalArgumentException();

		if (!equalsNullable(str, primaryDnAttribute)) {
			primaryDnAttribute = str;
			usernameFromCertificateScript = false;
			usernameFromCertificateEntire = false;
			setModified();
		}
	}

	/**
	 * Retrieve OU value or throw an exception if no DN attribute is set.
	 *
	 * @return OU value
	 */
	public String getPrimaryOuAttribute() {
		// The guard checks the DN, not the OU. When a DN is set without an OU, this method returns
		// null.
		if (primaryDnAttribute == null)
			throw new IllegalAccessError();
		return primaryOuAttribute;
	}

	public void setPrimaryOuAttribute(String str) {
		// An empty or null OU is stored as null, which drops the OU from the pair. For example, ""
		// clears it, while "XY" throws.
		if (!isEmptyOrNull(str) && !isValidDnAttribute(str))
			throw new IllegalArgumentException();

		if (isEmptyOrNull(str))
			str = null;
		if (!equalsNullable(str, primaryOuAttribute)) {
			primaryOuAttribute = str;
			usernameFromCertificateScript = false;
			usernameFromCertificateEntire = false;
			setModified();
		}
	}

	public boolean isSecondaryUseScript() {
		return secondaryUseScript;
	}

	public void setSecondaryUseScript(boolean val) {
		// Turning the secondary script on clears the secondary entire name and the secondary DN/OU
		// pair.
		if (secondaryUseScript != val) {
			secondaryUseScript = val;
			if (secondaryUseScript) {
				secondaryUseEntireName = false;
				secondaryDnAttribute = secondaryOuAttribute = null;
			}
			setModified();
		}
	}

	public boolean isNoCertificateFallback() {
		return noCertificateFallback;
	}

	public void setNoCertificateFallback(boolean val) {
		if (noCertificateFallback != val) {
			noCertificateFallback = val;
			setModified();
		}
	}

	public boolean isSecondaryUseEntireName() {
		return secondaryUseEntireName;
	}

	public void setSecondaryUseEntireName(boolean val) {
		// Turning the secondary entire name on clears the secondary script and the secondary DN/OU
		// pair.
		if (secondaryUseEntireName != val) {
			secondaryUseEntireName = val;
			if (secondaryUseEntireName) {
				secondaryUseScript = false;
				secondaryDnAttribute = secondaryOuAttribute = null;
			}
			setModified();
		}
	}

	public String getSecondaryDnAttribute() {
		// A null secondary DN means the secondary script or entire name is in use, and reading it
		// then throws.
		if (secondaryDnAttribute == null)
			throw new IllegalAccessError();
		return secondaryDnAttribute;
	}

	public void setSecondaryDnAttribute(String str) {
		// The secondary DN follows the same rules as the primary one: it must be a listed name,
		// and setting it turns off the script and the entire name.
		if (!isValidDnAttribute(str))
			throw new IllegalArgumentException();

		if (!equalsNullable(str, secondaryDnAttribute)) {
			secondaryDnAttribute = str;
			secondaryUseScript = false;
			secondaryUseEntireName = false;
			setModified();
		}
	}

	public String getSecondaryOuAttribute() {
		if (secondaryDnAttribute == null)
			throw new IllegalAccessError();
		return secondaryOuAttribute;
	}

	public void setSecondaryOuAttribute(String str) {
		// An empty secondary OU is normalised to null before comparison, so setting "" when the OU
		// is already null changes nothing.
		if (!isEmptyOrNull(str) && !isValidDnAttribute(str))
			throw new IllegalArgumentException();

		if (isEmptyOrNull(str))
			str = null;

		if (!equalsNullable(str, secondaryOuAttribute)) {
			secondaryOuAttribute = str;
			secondaryUseScript = false;
			secondaryUseEntireName = false;
			setModified();
		}
	}

	public static final String DN_ATTRIBUTE_NAMES[] = { "C",
			"CN", "DNQ", "EA", "GENQ", "GN", "I", "L", "N", "O", "OU", "SER",
			"SN", "SP", "T", "UID", "UPN" };

	/**
	 * The match is exact and case-sensitive, so "cn" is rejected while "CN" is accepted.
	 */
	public static final boolean isValidDnAttribute(String attr) {
		if (attr == null)
			return false;
		for (int i = 0; i < DN_ATTRIBUTE_NAMES.length; i++) {
			if (attr.equals(DN_ATTRIBUTE_NAMES[i])) {
				return true;
			}
		}

		return false;
	}

	public boolean isStripRealm() {
		return stripRealm;
	}

	public void setStripRealm(boolean stripRealm) {
		if (stripRealm != this.stripRealm) {
			this.stripRealm = stripRealm;
			setModified();
		}
	}

	public void setScepEnrollment(boolean selected) {
		if (selected != scepEnrollment) {
			this.scepEnrollment = selected;
			setModified();
		}
	}

	public boolean isScepEnrollment() {
		return scepEnrollment;
	}

	public boolean isOverrideAccountDisable() {
		return overrideAccountDisable;
	}

	public void setOverrideAccountDisable(boolean selected) {
		if (selected != overrideAccountDisable) {
			this.overrideAccountDisable = selected;
			setModified();
		}
	}

	public boolean isPasswordManagement() {
		return passwordManagement;
	}

	public void setPasswordManagement(boolean selected) {
		if (selected != passwordManagement) {
			this.passwordManagement = selected;
			setModified();
		}
	}

	public int getPasswordExpireDays() {
		return passwordExpireDays;
	}

	public void setPasswordExpireDays(int days) {
		// The range is inclusive: 0 and 180 are accepted, and 181 or -1 throw
		// IllegalArgumentException.
		if (days < MIN_PASSWORD_DAYS || days > MAX_PASSWORD_DAYS)
			throw new IllegalArgumentException();

		if (passwordExpireDays != days) {
			passwordExpireDays = days;
			setModified();
		}
	}

	public static final int MIN_PASSWORD_DAYS = 0;
	public static final int MAX_PASSWORD_DAYS = 180;
	public static final int DEFAULT_PASSWORD_DAYS = 14;

	public boolean isStripGroup() {
		return stripGroup;
	}

	public void setStripGroup(boolean stripGroup) {
		if (stripGroup != this.stripGroup) {
			this.stripGroup = stripGroup;
			setModified();
		}
	}

	public boolean isAuthAttrFromServer() {
		return authAttrFromServer;
	}

	public void setAuthAttrFromServer(boolean val) {
		if (val != authAttrFromServer) {
			authAttrFromServer = val;
			setModified();
		}
	}

	public boolean isAuthenticatedSessionUsername() {
		return authenticatedSessionUsername;
	}

	public void setAuthenticatedSessionUsername(boolean val) {
		if (val != authenticatedSessionUsername) {
			authenticatedSessionUsername = val;
			setModified();
		}
	}

	public void setSecondaryFirstCertificate(boolean val) {
		// Setting the first certificate forces the second to the opposite value. The reverse
		// setter does not touch the first, so both flags can end up true. In that case
		// generateDelta uses the first.
		if (val != secondaryFirstCertificate) {
			secondaryFirstCertificate = val;
			secondarySecondCertificate = !secondaryFirstCertificate;
			setModified();
		}
	}

	public void setSecondarySecondCertificate(boolean val) {
		if (val != secondarySecondCertificate) {
			secondarySecondCertificate = val;
			setModified();
		}
	}

	public void setUsernameFromFirstCertificate(boolean val) {
		// This follows the same pairing rule as the secondary choice: this setter flips the second
		// flag, but setUsernameFromSecondCertificate leaves the first alone.
		if (val != usernameFromFirstCertificate) {
			usernameFromFirstCertificate = val;
			usernameFromSecondCertificate = !usernameFromFirstCertificate;
			setModified();
		}
	}

	public void setUsernameFromSecondCertificate(boolean val) {
		if (val != usernameFromSecondCertificate) {
			usernameFromSecondCertificate = val;
			setModified();
		}
	}

	public boolean isSecondarySecondCertificate() {
		return secondarySecondCertificate;
	}

	public boolean isUsernameFromSecondCertificate() {
		return usernameFromSecondCertificate;
	}

	public boolean isUsernameFromFirstCertificate() {
		return usernameFromFirstCertificate;
	}

	public boolean isSecondaryFirstCertificate() {
		return secondaryFirstCertificate;
	}

	public DhcpServer getDhcpServer() {
		// The cast depends on the constructor having stored a DhcpServer under dhcpServerKey. The
		// other typed getters rely on their keys in the same way.
		return (DhcpServer) get(dhcpServerKey);
	}

	public String getDhcpServerCommand() {
		DhcpServer dhcp = getDhcpServer();
		return dhcp.toString();
	}

	public boolean isDhcpServerNone() {
		return getDhcpServer().getSelectionMode() == null;
	}

	public boolean isDhcpLinkSelection() {
		DhcpServer.SelectionMode mode = getDhcpServer().getSelectionMode();
		return mode == DhcpServer.SelectionMode.LINK_SELECTION;
	}

	public boolean isDhcpSubnetSelection() {
		DhcpServer.SelectionMode mode = getDhcpServer().getSelectionMode();
		return mode == DhcpServer.SelectionMode.SUBNET_SELECTION;
	}

	/**
	 * Passes the raw value, split on spaces, to the set behaviour that DhcpServer inherits.
	 */
	public void addDhcpServerValue(String value) {
		DhcpServer dhcp = getDhcpServer();
		dhcp.setFromSplit(value, " ");
	}

	public void clearDhcpSelection() {
		DhcpServer dhcp = getDhcpServer();
		dhcp.setSelectionMode((DhcpServer.SelectionMode) null);
	}

	public void setDhcpLinkSelection() {
		DhcpServer dhcp = getDhcpServer();
		dhcp.setSelectionMode(DhcpServer.SelectionMode.LINK_SELECTION);
	}

	public void setDhcpSubnetSelection() {
		DhcpServer dhcp = getDhcpServer();
		dhcp.setSelectionMode(DhcpServer.SelectionMode.SUBNET_SELECTION);
	}

	public void addDhcpServer(String server) {
		DhcpServer dhcp = getDhcpServer();
		dhcp.add(server);
	}

	public TypedCollection<AuthenticationServerGroup> getServerGroups() {
		return (TypedCollection<AuthenticationServerGroup>) get(serverGroupsKey);
	}

	public TypedCollection<SecondaryAuthGroup> getSecondaryAuthGroups() {
		return (TypedCollection<SecondaryAuthGroup>) get(secondaryAuthKey);
	}

	public TypedCollection<AuthorizationServerGroup> getPolicyEntries() {
		return (TypedCollection<AuthorizationServerGroup>) get(policyEntriesKey);
	}

	@SuppressWarnings("unchecked")
	public ModelContainer<AddressPool> getSessionList() {
		return (ModelContainer<AddressPool>) get(sessionListKey);
	}

	@SuppressWarnings("unchecked")
	public ModelContainer<AddressPool> getAttributeList() {
		return (ModelContainer<AddressPool>) get(attributeListKey);
	}

	public CryptoMapAnnotation getItems() {
		return (CryptoMapAnnotation) get(itemKey);
	}

	public RegexValue getNatAssigned() {
		return (RegexValue) get(natAssignedKey);
	}

	/**
	 * These initial values are the defaults that a fresh instance holds. generateDelta compares
	 * against them when there is no previous state.
	 */
	private String accountingServerGroup = null;
	private String defaultGroupPolicy = "DfltGrpPolicy";
	private boolean authorizationRequired = false;
	private String primaryDnAttribute = "CN";
	private String primaryOuAttribute = "OU";
	private String secondaryDnAttribute = "CN";
	private String secondaryOuAttribute = "OU";
	private boolean stripRealm = false;
	private boolean stripGroup = false;
	private boolean scepEnrollment = false;
	private int serverGroupsKey;
	private int secondaryAuthKey;
	private int policyEntriesKey;
	private int sessionListKey;
	private int attributeListKey;
	private int dhcpServerKey;
	private int itemKey;
	private int natAssignedKey;
	public static final int PRIORITY = 10;
	/**
	 * The data type for which supportsEntries reports that this profile uses a group policy.
	 */
	public static final int GROUP_POLICY_TYPE = 6;
	public static final int BASE_ID = 100;
	public static final int NEXT_ID = 101;
	private boolean overrideAccountDisable = false;
	private boolean passwordManagement = false;
	private int passwordExpireDays = DEFAULT_PASSWORD_DAYS;
	private boolean usernameFromCertificateScript;
	private boolean secondaryUseScript;
	private boolean authAttrFromServer;
	private boolean authenticatedSessionUsername;
	private boolean usernameFromCertificateEntire;
	private boolean secondaryUseEntireName;
	private boolean modifiedFlag;
	private boolean usernameFromFirstCertificate;
	private boolean usernameFromSecondCertificate;
	private boolean secondaryFirstCertificate;
	private boolean secondarySecondCertificate;
	private boolean noCertificateFallback;
	public static final int FEATURE_8_2 = 1;
	public static final int FEATURE_9_14 = 2;

	private String tunnelGroupName;

	/**
	 * We check if the supplied name is the group policy of this object, if it
	 * is, we add entries for the connection profile name.
	 */
	@Override
	public void supportsEntries(int dataType, String name, Vector<Assignment> list) {
		// When asked about group policies and the name equals this profile's default policy, one
		// Assignment labelled "connection profile <owner name>" is added. The owner must then be a
		// TunnelGroup, and a null name throws. The superclass is always consulted afterwards.
		switch (dataType) {
		case GROUP_POLICY_TYPE:
			if (name.equals(getDefaultGroupPolicyName())) {
				Assignment entry = new Assignment();
				entry.update(this,
						"connection profile " + ((TunnelGroup) getOwner()).getName());
				list.add(entry);
			}
			break;
		}
		super.supportsEntries(dataType, name, list);
	}

	/**
	 * Check if the firewall given supports feature set version.
	 */
	public static boolean supportsFeature(Firewall fw, int version) {
		// Each feature constant maps to one version check, and a result above zero is required.
		// Any other version number returns false.
		switch (version) {
		case FEATURE_8_2:
			return fw.compareVersionFloat(8.2f, 0, 166) > 0;
		case FEATURE_9_14:
			return fw.compareVersionFloat(9.14f, 0, 0) > 0;
		default:
			return false;
		}
	}

	private String getCertificateUsernameKeyword() {
		// The newer keyword is used when compareVersionFloat with these arguments returns zero or
		// more. Otherwise "authorization-dn-attributes" is used.
		if (getFirewall().compareVersionFloat(8.0f, 3, 0) >= 0) {
			return "username-from-certificate";
		} else {
			return "authorization-dn-attributes";
		}
	}
}
