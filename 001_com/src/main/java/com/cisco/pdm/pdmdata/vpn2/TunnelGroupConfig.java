/*
 * Models the general-attributes settings of one tunnel group as a list of child config objects
 * plus many scalar fields, and turns differences between two instances into CLI lines. The
 * constructor adds eight children and keeps the int that add returns for each, which the typed
 * getters later pass to get. setGroupName builds the mode command "tunnel-group <name>
 * general-attributes", and setModeCommand pushes it down to the children. Setters mark the object
 * modified only on a real change, and several keep the username-source options mutually exclusive.
 * generateDelta emits the scalar-field lines first, then hands the children to the superclass.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.DhcpServerConfig.SelectionMode;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

@SuppressWarnings("serial")
public final class TunnelGroupConfig extends ModelList<ConfigObject> {

    // Initialization and setup
    TunnelGroupConfig(String groupName) {
        // The repository starts with one default entry of type LOCAL with a null name;
        // setAuthServerGroup later fetches the entry under the empty key and changes it in place.
        TypedRepository<AuthenticationServerGroup> authServerGroups = new TypedRepository<AuthenticationServerGroup>(
                AuthenticationServerGroup.class);
        AuthenticationServerGroup defaultServerGroup = new AuthenticationServerGroup(null);
        defaultServerGroup.setServerTypeAndName("LOCAL", null);
        authServerGroups.addItem(defaultServerGroup);

        TypedRepository<SecondaryAuthServerGroup> secondaryAuthServerGroups = new TypedRepository<SecondaryAuthServerGroup>(
                SecondaryAuthServerGroup.class);
        // This default has a null policy, and so the key "", and no group name, so it produces no
        // command until setGroupOptions gives it a group name.
        SecondaryAuthServerGroup defaultSecondaryAuthServerGroup = new SecondaryAuthServerGroup(null);
        secondaryAuthServerGroups.addItem(defaultSecondaryAuthServerGroup);

        // Each ref field holds the value returned by add, and the typed getters such as
        // getAuthServerGroups pass it back to get to fetch the child.
        this.authServerGroupsRef = add(authServerGroups);
        this.secondaryAuthServerGroupsRef = add(secondaryAuthServerGroups);
        this.certificateMapsRef = add(new TypedRepository<AuthorizationServerGroup>(AuthorizationServerGroup.class));
        this.accountingRef = add(new KeyedCollection<AddressPool>());
        this.secondaryAccountingRef = add(new KeyedCollection<AddressPool>());
        this.dhcpServerRef = add(new DhcpServerConfig());
        this.proxyConfigRef = add(new CryptoMapAnnotation());
        this.natAssignedRef = add(new ValidatedString(
                                      "nat-assigned-to-public-ip"));
        // This runs after all the adds so that the loop in setModeCommand reaches every child
        // created above.
        setGroupName(groupName);
        setResponseParser(ResponseParser.defaultParser);
    }

    @JsonCreator
    public TunnelGroupConfig(
        @JsonProperty("defaultGroupPolicy") ConfigObject dgp,
        @JsonProperty("accountingServerGroup") String accountingServerGroup) {
        // The JSON path always uses the fixed group name "DefaultL2LGroup" and then applies only
        // the policy and the accounting group.
        this("DefaultL2LGroup");
        // A null policy object keeps the current default name "DfltGrpPolicy"; a non-null object
        // must be a GroupPolicy, or the cast throws ClassCastException.
        setDefaultGroupPolicyName((dgp == null) ? defaultGroupPolicy : ((GroupPolicy) dgp).getName());
        setAccountingServerGroup(accountingServerGroup);
    }

    public void setGroupName(String name) {
        // The name goes through TunnelGroup.quoteArg before it is placed between "tunnel-group"
        // and "general-attributes".
        setModeCommand("tunnel-group " + TunnelGroup.quoteArg(name)
                       + " general-attributes");
        groupName = name;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setModeCommand(String cmd) {
        super.setModeCommand(cmd);
        // Every direct child gets the command, and so do the items inside any KeyedCollection
        // child; only that one level of nesting is walked.
        for (ConfigObject configObject : this) {
            configObject.setModeCommand(cmd);
            if (configObject instanceof KeyedCollection) {
                @SuppressWarnings("unchecked")
                KeyedCollection<ConfigObject> items = (KeyedCollection<ConfigObject>) configObject;
                for (ConfigObject item : items)
                    item.setModeCommand(cmd);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof TunnelGroupConfig))
            return false;

        TunnelGroupConfig other = (TunnelGroupConfig) obj;

        // Every scalar field is compared before super.equals checks the rest, so two configs
        // differing only in a cert field or a flag are unequal.
        if (!(bothEqual(defaultGroupPolicy, other.defaultGroupPolicy)))
            return false;
        if (!(bothEqual(accountingServerGroup, other.accountingServerGroup)))
            return false;

        if (stripRealm != other.stripRealm)
            return false;
        if (scepEnrollment != other.scepEnrollment)
            return false;
        if (stripGroup != other.stripGroup)
            return false;
        if (authorizationRequired != other.authorizationRequired)
            return false;
        if (!(bothEqual(primaryCertField, other.primaryCertField)))
            return false;
        if (!(bothEqual(primaryCertFieldValue, other.primaryCertFieldValue)))
            return false;
        if (!(bothEqual(secondaryCertField, other.secondaryCertField)))
            return false;
        if (!(bothEqual(secondaryCertFieldValue, other.secondaryCertFieldValue)))
            return false;
        if (passwordManagement != other.passwordManagement)
            return false;
        if (passwordExpireInDays != other.passwordExpireInDays)
            return false;
        if (overrideAccountDisable != other.overrideAccountDisable)
            return false;
        if (noCertificateFallback != other.noCertificateFallback)
            return false;
        if (secondaryFirstCertificate != other.secondaryFirstCertificate)
            return false;
        if (secondarySecondCertificate != other.secondarySecondCertificate)
            return false;
        if (usernameFromCertUseScript != other.usernameFromCertUseScript)
            return false;
        if (usernameFromCertUseEntireName != other.usernameFromCertUseEntireName)
            return false;
        if (secondaryUseScript != other.secondaryUseScript)
            return false;
        if (secondaryUseEntireName != other.secondaryUseEntireName)
            return false;
        // markedModified is part of equality, so a config flagged through markModified differs
        // from an otherwise identical one until resetModified clears it.
        if (markedModified != other.markedModified)
            return false;
        if (authenticatedSessionUsernameSecondary != other.authenticatedSessionUsernameSecondary)
            return false;
        if (authAttrFromServerSecondary != other.authAttrFromServerSecondary)
            return false;
        if (!super.equals(obj))
            return false;
        return true;
    }

    @Override
    public void resetModified() {
        super.resetModified();
        // Clearing markedModified here keeps markModified usable again after a save.
        markedModified = false;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the mode command, which is derived from the group name.
        return getModeCommand().hashCode();
    }

    private boolean sameSecondaryUsernameSettings(TunnelGroupConfig other) {
        // These are exactly the five fields read by buildSecondaryUsernameCommand, so the
        // secondary line is rebuilt whenever any of them differs.
        if (noCertificateFallback != other.noCertificateFallback
            || !bothEqual(secondaryCertField, other.secondaryCertField)
            || !bothEqual(secondaryCertFieldValue, other.secondaryCertFieldValue)
            || (secondaryUseEntireName != other.secondaryUseEntireName)
            || (secondaryUseScript != other.secondaryUseScript)) {
            return false;
        }
        return true;
    }

    private String buildSecondaryUsernameCommand() {
        StringBuilder command = new StringBuilder();
        command.append("secondary-username-from-certificate ");
        // use-script takes precedence over use-entire-name, which takes precedence over the
        // field/value pair. With field "CN", value "OU" and no fallback, the result is
        // "secondary-username-from-certificate CN OU".
        if (secondaryUseScript) {
            command.append("use-script");
        } else if (secondaryUseEntireName) {
            command.append("use-entire-name");
        } else {
            command.append(secondaryCertField);
            if (secondaryCertFieldValue != null) {
                command.append(' ');
                command.append(secondaryCertFieldValue);
            }
        }
        if (noCertificateFallback)
            command.append(" no-certificate-fallback cisco-secure-desktop machine-unique-id");
        return command.toString();
    }

    @SuppressWarnings("unused")
    public boolean validateReferences(ErrorResponse errResp, String basePath) {
        // Both lookups go through the current device rather than getFirewall; the method returns
        // at the first failure, so at most one error entry is added per call.
        GroupPolicy gp = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get(defaultGroupPolicy);
        if (defaultGroupPolicy != null && gp == null) {
            errResp.addErrorEntry("Error", "INVALID-INPUT", "defaultGroupPolicy", "Gropu policy must have been defined before using it");
            return false;
        }
        AuthServerGroups groups = MainFrameController.currentDevice().getExtraSettings().getAaaServerGroups();
        AaaServerGroup asg = null;
        // A null accounting group needs no lookup and passes; a named one fails if the device has
        // no AAA server groups or none with that name.
        if (groups != null && accountingServerGroup != null)
            asg = groups.findByName(accountingServerGroup);
        if (accountingServerGroup != null && asg == null) {
            errResp.addErrorEntry("Error", "INVALID-INPUT", "accountingServerGroup", "AAA server group must have been defined before using it");
            return false;
        }
        return true;
    }

    @Override
    public void generateDelta(ConfigObject old, Vector output) {
        if (old != null && !(old instanceof TunnelGroupConfig))
            throw new IllegalArgumentException();
        // With no old object, the comparison is made against a fresh default config, so only
        // fields that differ from their defaults produce lines.
        TunnelGroupConfig oldGroup = (old == null) ? new TunnelGroupConfig("dummy")
                                     : (TunnelGroupConfig) old;
        // The {0} pattern is filled with the new value; the policy names are quoted on both sides
        // before they are compared.
        addStringDeltaSimple(output, oldGroup.accountingServerGroup,
                             accountingServerGroup, "accounting-server-group {0}");
        addStringDeltaSimple(output, GroupPolicy.quoteName(oldGroup.defaultGroupPolicy),
                             GroupPolicy.quoteName(defaultGroupPolicy), "default-group-policy {0}");
        addFlagDelta(output, oldGroup.stripGroup, stripGroup, "strip-group");
        addFlagDelta(output, oldGroup.stripRealm, stripRealm, "strip-realm");
        addFlagDelta(output, oldGroup.scepEnrollment, scepEnrollment, "scep-enrollment enable");
        addFlagDelta(output, oldGroup.authorizationRequired, authorizationRequired,
                     "authorization-required");
        // Exactly one primary username source is considered: the use-script flag, then
        // use-entire-name, then the certificate field/value pair.
        if (usernameFromCertUseScript)
            addFlagDelta(output, oldGroup.usernameFromCertUseScript, usernameFromCertUseScript,
                         "username-from-certificate use-script");
        else if (isUsernameFromCertUseEntireName()) {
            if (oldGroup.usernameFromCertUseEntireName != usernameFromCertUseEntireName) {
                // The keyword depends on the firewall version, and the line is written only when
                // the entire-name flag differs from the old config.
                appendLine(output, getCertUsernameKeyword() + " use-entire-name");
            }
        } else
            addPairDeltaSimple(output, oldGroup.primaryCertField, primaryCertField,
                               oldGroup.primaryCertFieldValue, primaryCertFieldValue,
                               getCertUsernameKeyword() + " {0} {1}");
        if (!(sameSecondaryUsernameSettings(oldGroup))) {
            // The secondary username line is appended while mtuParser is set, and the previous
            // parser is restored right after it.
            ResponseParser table = getResponseParser();
            setResponseParser(ResponseParser.mtuParser);
            appendLine(output, buildSecondaryUsernameCommand());
            setResponseParser(table);
        }
        // From here on the parser is defaultParser, whatever it was before generateDelta was
        // called.
        setResponseParser(ResponseParser.defaultParser);
        // Which certificate the secondary username comes from when several are presented.
        if (secondaryFirstCertificate)
            addFlagDelta(output, oldGroup.secondaryFirstCertificate, secondaryFirstCertificate,
                         "secondary-username-from-certificate-choice first-certificate");
        else if (secondarySecondCertificate)
            addFlagDelta(output, oldGroup.secondarySecondCertificate, secondarySecondCertificate,
                         "secondary-username-from-certificate-choice second-certificate");
        // When the first-certificate flag is set, the second-certificate flag is not looked at,
        // even if both are true.
        addFlagDelta(output, oldGroup.overrideAccountDisable, overrideAccountDisable,
                     "override-account-disable");

        // passsword related settings
        String oldExpireString = oldGroup.getPasswordExpireInDays() + "";
        // The day counts are compared as decimal strings, which here matches an int comparison.
        String newExpireString = getPasswordExpireInDays() + "";

        // Three cases: management turned off gives "no password-management"; management kept on
        // with new days gives a full line (14 to 30 ends in "password-expire-in-days 30");
        // management turned on gives the same full line through addFlagDelta.
        if (oldGroup.passwordManagement && !passwordManagement)
            addLine(output, "no password-management");
        else if (oldGroup.passwordManagement && passwordManagement
                 && !oldExpireString.equals(newExpireString))
            addLine(output, "password-management " + " password-expire-in-days "
                    + newExpireString);
        else if (!oldGroup.passwordManagement && passwordManagement)
            addFlagDelta(output, oldGroup.passwordManagement, passwordManagement,
                         "password-management " + " password-expire-in-days " + newExpireString);

        addFlagDelta(output, oldGroup.authAttrFromServerSecondary,
                     authAttrFromServerSecondary, "authentication-attr-from-server secondary");
        addFlagDelta(output, oldGroup.authenticatedSessionUsernameSecondary,
                     authenticatedSessionUsernameSecondary, "authenticated-session-username secondary");
        // The superclass receives the original old argument, which may be null, and not the
        // default instance built above.
        super.generateDelta(old, output);
    }

    public String getDefaultGroupPolicyName() {
        return defaultGroupPolicy;
    }

    @Codec(kind=ObjectType.VPN_GROUP_POLICY)
    @JsonProperty("defaultGroupPolicy")
    public ConfigObject getDefaultGroupPolicy() {
        // The JSON form of the default policy is the object resolved on the current device, not
        // the stored name.
        return MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get(defaultGroupPolicy);
    }

    public void setDefaultGroupPolicyName(String groupPolicy) {
        if (!(bothEqual(groupPolicy, this.defaultGroupPolicy))) {
            this.defaultGroupPolicy = groupPolicy;
            setModified();
        }
    }

    public boolean isAuthorizationRequired() {
        return authorizationRequired;
    }

    public void setAuthorizationRequired(boolean flag) {
        if (flag != authorizationRequired) {
            authorizationRequired = flag;
            setModified();
        }
    }

    public void setAuthServerGroup(String typeName, String localType) {
        // The condition reads as (typeName is not "none" and valid) or localType is valid. Because
        // a null name counts as valid, typeName "none" with a null localType still passes and
        // updates the default entry.
        if (!SecondaryAuthServerGroup.NONE_GROUP.equals(typeName) && isValidAuthServerGroup(typeName)
            || isValidAuthServerGroup(localType)) {
            AuthenticationServerGroup authSG = getAuthServerGroups().get("");
            // Nothing changes if no entry is stored under the empty key; otherwise setModified
            // runs even if the type and name were already the same.
            if (authSG != null) {
                authSG.setServerTypeAndName(typeName, localType);
                setModified();
            }
        }
    }

    /**
     * A null accounting group is left out of the JSON output.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("accountingServerGroup")
    public String getAccountingServerGroup() {
        return accountingServerGroup;
    }

    public void setAccountingServerGroup(String groupName) {
        if (!(bothEqual(groupName, this.accountingServerGroup))) {
            this.accountingServerGroup = groupName;
            setModified();
        }
    }

    public boolean isNonLocalAuthServer(String typeName) {
        // LOCAL never counts as non-local; any other name, including null, gets the result of
        // isValidAuthServerGroup.
        if ("LOCAL".equals(typeName))
            return false;
        else
            return isValidAuthServerGroup(typeName);
    }

    public boolean isValidAuthServerGroup(String groupName) {
        // A null name is accepted; otherwise the name must match an AAA server group on the
        // firewall returned by getFirewall.
        if (groupName == null)
            return true;
        else {
            if (getFirewall().getExtraSettings().getAaaServerGroups().findByName(
                        groupName) != null)
                return true;
            return false;
        }
    }

    public boolean isUsernameFromCertificate() {
        // Reports only the use-script flag, not whether a certificate field is in use.
        return usernameFromCertUseScript;
    }

    public void setUsernameFromCertificate(boolean flag) {
        if (usernameFromCertUseScript != flag) {
            usernameFromCertUseScript = flag;
            // Turning the script on clears entire-name and both primary certificate settings;
            // turning it off restores none of them, so getPrimaryCertField throws until a field is
            // set again.
            if (usernameFromCertUseScript) {
                usernameFromCertUseEntireName = false;
                primaryCertFieldValue = null;
                primaryCertField = null;
            }
            setModified();
        }
    }

    public void markModified() {
        // One-way flag: it forces a modification and an equals mismatch without changing any
        // setting, and only resetModified clears it.
        if (!markedModified) {
            markedModified = true;
            setModified();
        }
    }

    public boolean isUsernameFromCertUseEntireName() {
        return usernameFromCertUseEntireName;
    }

    public void setUsernameFromCertUseEntireName(boolean flag) {
        if (usernameFromCertUseEntireName != flag) {
            usernameFromCertUseEntireName = flag;
            // Same exclusivity as setUsernameFromCertificate: enabling entire-name clears the
            // script flag and both primary certificate settings.
            if (usernameFromCertUseEntireName) {
                usernameFromCertUseScript = false;
                primaryCertFieldValue = null;
                primaryCertField = null;
            }
            setModified();
        }
    }

    public String getPrimaryCertField() {
        // Throws IllegalAccessError, which is an Error, whenever the field was cleared by the
        // script or entire-name mode, so check those flags before calling.
        if (primaryCertField == null)
            throw new IllegalAccessError();
        return primaryCertField;
    }

    public void setPrimaryCertField(String fieldName) {
        // Null or any name outside certificateFieldNames throws before anything changes.
        if (!(isValidCertificateField(fieldName)))
            throw new IllegalArgumentException();
        if (!(bothEqual(fieldName, this.primaryCertField))) {
            // Picking a field switches off both the script and entire-name modes.
            this.primaryCertField = fieldName;
            usernameFromCertUseScript = false;
            usernameFromCertUseEntireName = false;
            setModified();
        }
    }

    public String getPrimaryCertFieldValue() {
        // The guard tests the field, not the value, so a null value is returned normally when a
        // field is set.
        if (primaryCertField == null)
            throw new IllegalAccessError();
        return primaryCertFieldValue;
    }

    public void setPrimaryCertFieldValue(String value) {
        // The value must also be one of the certificate field names; an empty string is stored as
        // null.
        if (!isEmptyString(value) && !(isValidCertificateField(value)))
            throw new IllegalArgumentException();
        if (isEmptyString(value)) {
            value = null;
        }
        if (!(bothEqual(value, this.primaryCertFieldValue))) {
            this.primaryCertFieldValue = value;
            usernameFromCertUseScript = false;
            usernameFromCertUseEntireName = false;
            setModified();
        }
    }

    public boolean isSecondaryUseScript() {
        return secondaryUseScript;
    }

    public void setSecondaryUseScript(boolean flag) {
        if (secondaryUseScript != flag) {
            secondaryUseScript = flag;
            // Enabling the script clears entire-name and both secondary certificate settings,
            // which changes the output of buildSecondaryUsernameCommand.
            if (secondaryUseScript) {
                secondaryUseEntireName = false;
                secondaryCertFieldValue = null;
                secondaryCertField = null;
            }
            setModified();
        }
    }

    public boolean isNoCertificateFallback() {
        return noCertificateFallback;
    }

    public void setNoCertificateFallback(boolean flag) {
        // When set, the secondary username line ends with the no-certificate-fallback clause.
        if (noCertificateFallback != flag) {
            noCertificateFallback = flag;
            setModified();
        }
    }

    public boolean isSecondaryFirstCertificate() {
        return secondaryFirstCertificate;
    }

    /** Setting the first flag forces the second to the opposite value. */
    public void setSecondaryFirstCertificate(boolean val) {
        if (val != secondaryFirstCertificate) {
            secondaryFirstCertificate = val;
            secondarySecondCertificate = !val;
            setModified();
        }
    }

    public boolean isSecondarySecondCertificate() {
        return secondarySecondCertificate;
    }

    public void setSecondarySecondCertificate(boolean val) {
        // Unlike setSecondaryFirstCertificate, this leaves the first flag alone, so both flags can
        // be true together.
        if (val != secondarySecondCertificate) {
            secondarySecondCertificate = val;
            setModified();
        }
    }

    public boolean isSecondaryUseEntireName() {
        return secondaryUseEntireName;
    }

    public void setSecondaryUseEntireName(boolean flag) {
        if (secondaryUseEntireName != flag) {
            secondaryUseEntireName = flag;
            // Enabling entire-name clears the script flag and both secondary certificate settings.
            if (secondaryUseEntireName) {
                secondaryUseScript = false;
                secondaryCertFieldValue = null;
                secondaryCertField = null;
            }
            setModified();
        }
    }

    public String getSecondaryCertField() {
        // Throws IllegalAccessError once a secondary mode has cleared the field.
        if (secondaryCertField == null)
            throw new IllegalAccessError();
        return secondaryCertField;
    }

    public void setSecondaryCertField(String secondaryCertField) {
        // Accepts only names in certificateFieldNames and switches off both secondary modes on a
        // change.
        if (!(isValidCertificateField(secondaryCertField)))
            throw new IllegalArgumentException();
        if (!(bothEqual(secondaryCertField, this.secondaryCertField))) {
            this.secondaryCertField = secondaryCertField;
            secondaryUseScript = false;
            secondaryUseEntireName = false;
            setModified();
        }
    }

    public String getSecondaryCertFieldValue() {
        // Guarded by the field, so a null value can still be returned.
        if (secondaryCertField == null)
            throw new IllegalAccessError();
        return secondaryCertFieldValue;
    }

    public void setSecondaryCertFieldValue(String secondaryCertFieldValue) {
        // Validated against the same name list; an empty string is stored as null, and
        // buildSecondaryUsernameCommand then leaves out the value.
        if (!isEmptyString(secondaryCertFieldValue) && !(isValidCertificateField(secondaryCertFieldValue)))
            throw new IllegalArgumentException();
        if (isEmptyString(secondaryCertFieldValue)) {
            secondaryCertFieldValue = null;
        }
        if (!(bothEqual(secondaryCertFieldValue, this.secondaryCertFieldValue))) {
            this.secondaryCertFieldValue = secondaryCertFieldValue;
            secondaryUseScript = false;
            secondaryUseEntireName = false;
            setModified();
        }
    }

    public static final boolean isValidCertificateField(String name) {
        if (name == null)
            return false;
        else {
            for (int i = 0; i < certificateFieldNames.length; ++i) {
                // A linear scan with exact, case-sensitive matching, so "cn" is rejected while
                // "CN" is accepted.
                if (name.equals(certificateFieldNames[i]))
                    return true;
            }
            return false;
        }
    }

    public boolean isStripRealm() {
        return stripRealm;
    }

    public void setStripRealm(boolean flag) {
        if (flag != stripRealm) {
            stripRealm = flag;
            setModified();
        }
    }

    public void setScepEnrollment(boolean flag) {
        if (flag != scepEnrollment) {
            scepEnrollment = flag;
            setModified();
        }
    }

    public boolean isScepEnrollment() {
        return scepEnrollment;
    }

    public boolean isOverrideAccountDisable() {
        return overrideAccountDisable;
    }

    public void setOverrideAccountDisable(boolean flag) {
        if (flag != overrideAccountDisable) {
            overrideAccountDisable = flag;
            setModified();
        }
    }

    public boolean isPasswordManagement() {
        return passwordManagement;
    }

    public void setPasswordManagement(boolean flag) {
        if (flag != passwordManagement) {
            passwordManagement = flag;
            setModified();
        }
    }

    public int getPasswordExpireInDays() {
        return passwordExpireInDays;
    }

    public void setPasswordExpireInDays(int days) {
        // The range 0 to 180 is inclusive: 0 and 180 are accepted, and 181 or -1 throws before the
        // field changes.
        if (days < MIN_PASSWORD_EXPIRE_DAYS
            || days > MAX_PASSWORD_EXPIRE_DAYS)
            throw new IllegalArgumentException();
        if (this.passwordExpireInDays != days) {
            this.passwordExpireInDays = days;
            setModified();
        }
    }

    public boolean isStripGroup() {
        return stripGroup;
    }

    public void setStripGroup(boolean flag) {
        if (flag != stripGroup) {
            stripGroup = flag;
            setModified();
        }
    }

    public boolean isAuthAttrFromServerSecondary() {
        return authAttrFromServerSecondary;
    }

    public void setAuthAttrFromServerSecondary(boolean flag) {
        if (flag != authAttrFromServerSecondary) {
            authAttrFromServerSecondary = flag;
            setModified();
        }
    }

    public boolean isAuthenticatedSessionUsernameSecondary() {
        return authenticatedSessionUsernameSecondary;
    }

    public void setAuthenticatedSessionUsernameSecondary(boolean flag) {
        if (flag != authenticatedSessionUsernameSecondary) {
            authenticatedSessionUsernameSecondary = flag;
            setModified();
        }
    }

    public DhcpServerConfig getDhcpServerConfig() {
        // Fetches the child stored under dhcpServerRef and casts it.
        return (DhcpServerConfig) get(dhcpServerRef);
    }

    public String getDhcpServerConfigString() {
        return getDhcpServerConfig().toString();
    }

    public boolean isDhcpSelectionUnset() {
        // No mode, link selection and subnet selection are the three states the DHCP child can be
        // in.
        return getDhcpServerConfig().getSelection() == null;
    }

    public boolean isDhcpLinkSelection() {
        return getDhcpServerConfig().getSelection() == SelectionMode.LINK_SELECTION;
    }

    public boolean isDhcpSubnetSelection() {
        return getDhcpServerConfig().getSelection() == SelectionMode.SUBNET_SELECTION;
    }

    public void setDhcpServerAddress(String address) {
        getDhcpServerConfig().setFromString(address, " ");
    }

    public void clearDhcpSelection() {
        // Passing null resets the keyword to plain "dhcp-server".
        getDhcpServerConfig().setSelection((SelectionMode) null);
    }

    public void setDhcpLinkSelection() {
        getDhcpServerConfig().setSelection(SelectionMode.LINK_SELECTION);
    }

    public void setDhcpSubnetSelection() {
        getDhcpServerConfig().setSelection(SelectionMode.SUBNET_SELECTION);
    }

    public void addDhcpServer(String server) {
        getDhcpServerConfig().add(server);
    }

    public TypedRepository<AuthenticationServerGroup> getAuthServerGroups() {
        // These are unchecked casts: the generic type is not verified when the child is fetched.
        return (TypedRepository) get(authServerGroupsRef);
    }

    public TypedRepository<SecondaryAuthServerGroup> getSecondaryAuthServerGroups() {
        return (TypedRepository) get(secondaryAuthServerGroupsRef);
    }

    public TypedRepository<AuthorizationServerGroup> getCertificateMaps() {
        return (TypedRepository) get(certificateMapsRef);
    }

    public KeyedCollection<AddressPool> getAccountingServers() {
        return (KeyedCollection) get(accountingRef);
    }

    public KeyedCollection<AddressPool> getSecondaryAccountingServers() {
        return (KeyedCollection) get(secondaryAccountingRef);
    }

    public CryptoMapAnnotation getProxyConfig() {
        return (CryptoMapAnnotation) get(proxyConfigRef);
    }

    public ValidatedString getNatAssigned() {
        return (ValidatedString) get(natAssignedRef);
    }

    @Override
    public void dispatch(int typeCode, String name, Vector<Assignment> hash) {
        switch (typeCode) {
            // Only GROUP_TYPE_CODE adds an entry here; every type code is still passed on to the
            // superclass.
            case GROUP_TYPE_CODE:
                // This group references defgroup
                if (name.equals(getDefaultGroupPolicyName())) {
                    Assignment as = new Assignment();
                    // The label uses the owner's group name, so the owner must be a TunnelGroup or
                    // the cast throws ClassCastException.
                    as.update(this, "connection profile " + ((TunnelGroup) getOwner()).getGroupName());
                    hash.add(as);
                }
                break;
            default:
                break;
        }
        super.dispatch(typeCode, name, hash);
    }

    public static boolean supportsFeature(Firewall firewall, int featureCode) {
        // FEATURE_CHECK_ID is supported only when compareVersion(8.2f, 0, 166) is above zero; any
        // other code returns false.
        switch (featureCode) {
            case FEATURE_CHECK_ID:
                return firewall.compareVersion(8.2f, 0, 166) > 0;
            default:
                return false;
        }
    }

    private String getCertUsernameKeyword() {
        // For example, when compareVersion(8.0f, 3, 0) returns zero or more the keyword is
        // "username-from-certificate", otherwise "authorization-dn-attributes".
        return getFirewall().compareVersion(8.0f, 3, 0) >= 0 ? "username-from-certificate" : "authorization-dn-attributes";
    }

    public static final int GROUP_ID_LIMIT = 10;
    /**
     * Type code that dispatch matches when looking for references to the default group policy.
     */
    public static final int GROUP_TYPE_CODE = 6; // group type
    public static final int CODE_BASE = 100;
    public static final int CODE_BASE_NEXT = 101;

    // Fields
    private String accountingServerGroup = null;
    /**
     * The default name is kept when the JSON creator receives no policy object.
     */
    private String defaultGroupPolicy = "DfltGrpPolicy";
    private String groupName;
    private boolean authorizationRequired = false;
    /**
     * Primary and secondary both start as field CN with value OU, so a default config, and the
     * default one generateDelta compares against, yields "CN OU" in the secondary line.
     */
    private String primaryCertField = "CN";
    private String primaryCertFieldValue = "OU";
    private String secondaryCertField = "CN";
    private String secondaryCertFieldValue = "OU";
    /**
     * The only names isValidCertificateField accepts for certificate fields and their values.
     */
    public static final String[] certificateFieldNames = { "C", "CN", "DNQ", "EA", "GENQ", "GN", "I", "L", "N", "O", "OU", "SER", "SN", "SP", "T", "UID", "UPN" };
    private boolean stripRealm = false;
    private boolean stripGroup = false;
    private boolean scepEnrollment = false;

    private int authServerGroupsRef; // TypedRepository<AuthenticationServerGroup>
    private int secondaryAuthServerGroupsRef; // TypedRepository<SecondaryAuthServerGroup>
    private int certificateMapsRef; // TypedRepository<AuthorizationServerGroup> (authorization-server-group per interface)
    private int accountingRef; // KeyedCollection<AddressPool>
    private int secondaryAccountingRef; // KeyedCollection<AddressPool>
    private int dhcpServerRef; // DhcpServerConfig
    /**
     * Value returned by add for the CryptoMapAnnotation child.
     */
    private int proxyConfigRef;
    /**
     * Value returned by add for the nat-assigned-to-public-ip ValidatedString child.
     */
    private int natAssignedRef;
    private boolean overrideAccountDisable = false;
    private boolean passwordManagement = false;
    /**
     * The default of 14 lies inside the accepted 0 to 180 range.
     */
    private int passwordExpireInDays = DEFAULT_PASSWORD_EXPIRE_DAYS;
    public static final int MIN_PASSWORD_EXPIRE_DAYS = 0;
    public static final int MAX_PASSWORD_EXPIRE_DAYS = 180;
    public static final int DEFAULT_PASSWORD_EXPIRE_DAYS = 14;
    private boolean usernameFromCertUseScript;
    private boolean secondaryUseScript;
    private boolean authAttrFromServerSecondary;
    private boolean authenticatedSessionUsernameSecondary;
    private boolean usernameFromCertUseEntireName;
    private boolean secondaryUseEntireName;
    /**
     * Set only by markModified and cleared only by resetModified.
     */
    private boolean markedModified;
    private boolean noCertificateFallback;
    /**
     * Only setSecondaryFirstCertificate keeps these two flags opposite;
     * setSecondarySecondCertificate changes only its own flag.
     */
    private boolean secondaryFirstCertificate;
    private boolean secondarySecondCertificate;
    /**
     * Feature code checked by supportsFeature.
     */
    public static final int FEATURE_CHECK_ID = 1;

    // The name other callers use for the default group policy's name.
    public String getGroupPolicyName() { return getDefaultGroupPolicyName(); }

    // The names other callers use for the tunnel group's IPv4 and IPv6 address-pool lists.
    public KeyedCollection<AddressPool> getIpv4Pools() { return getAccountingServers(); }
    /**
     * Returns the same child that getSecondaryAccountingServers returns, so changes made through
     * either name affect one collection.
     */
    public KeyedCollection<AddressPool> getIpv6Pools() { return getSecondaryAccountingServers(); }
}
