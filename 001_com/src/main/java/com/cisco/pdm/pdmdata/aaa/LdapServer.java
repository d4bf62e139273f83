/*
 * Models an LDAP server host: the base and group DNs, login credentials, naming attribute, search
 * scope, server type, TLS and SASL options, and an attribute map. Each setter stores a value and
 * calls setModified only when that value differs from the current one. equals compares these
 * fields after the common host check. generateProtocolDelta pairs each field of another LdapServer
 * with this one and hands the pair to addStringDeltaSimple or addFlagDelta, together with the
 * command template for that field.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * LDAP specific configuration.
 *
 */
public class LdapServer extends AaaServerHost {
    public static final String SCOPE_ONELEVEL = "onelevel";
    public static final String SCOPE_SUBTREE = "subtree";

    public static final String NO_VALUE = "";

    public static final String SERVER_TYPE_MICROSOFT = "microsoft";
    public static final String SERVER_TYPE_NOVELL = "novell";
    public static final String SERVER_TYPE_SUN = "sun";
    public static final String SERVER_TYPE_OPENLDAP = "openldap";

    /** LDAP base DN. */
    private String baseDn;

    /** Group search begins at this DN. */
    private String groupBaseDn;
    /**
     * Starts at 10 until set; it is compared in equals and written as group-search-timeout.
     */
    private int groupSearchTimeout = 10;

    /** LDAP login DN field. */
    private String loginDn;

    /** LDAP login password type, 0 is plaintext. */
    private int loginPasswordType = 0;

    /** LDAP login password. */
    private String loginPassword;

    /** Naming attribute. */
    private String namingAttribute;

    /** "onelevel" or "subtree". */
    private String scope = LdapServer.SCOPE_ONELEVEL;

    /** "microsoft", "novell", "openldap", "sun", or empty. */
    private String serverType = LdapServer.NO_VALUE;

    /** Use TLS to encrypt the LDAP transport layer. */
    boolean sslEnabled;

    /** Use digest-md5 authentication instead of plaintext. */
    boolean saslDigestMd5;

    boolean followReferrals;

    /** SASL Kerberos principal. */
    private String saslKerberosPrincipal;

    /** The LDAP attribute map. */
    private String attributeMap;

    /**
     * Creates a LDAP server with the default configuration.
     */
    public LdapServer(String group, String host) {
        super(group, AuthServerGroups.LDAP_TYPE, host);
    }

    @Override
    public boolean equals(Object other) {
        // Only hosts that pass the common check reach the LDAP field comparison.
        if (!super.equals(other)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other instanceof RadiusServerHost) {
            return false;
        }
        final LdapServer o = (LdapServer)other;

        // Every listed field must match: strings go through bothEqual, while ints and flags use
        // ==.
        return bothEqual(o.baseDn, this.baseDn) &&
            bothEqual(o.groupBaseDn, this.groupBaseDn) &&
            this.groupSearchTimeout == o.groupSearchTimeout &&
            bothEqual(o.loginDn, this.loginDn) &&
            this.loginPasswordType == o.loginPasswordType &&
            bothEqual(o.loginPassword, this.loginPassword) &&
            bothEqual(o.namingAttribute, this.namingAttribute) &&
            bothEqual(o.serverType, this.serverType) &&
            this.sslEnabled == o.sslEnabled &&
            this.saslDigestMd5 == o.saslDigestMd5 &&
            this.followReferrals == o.followReferrals &&
            bothEqual(o.saslKerberosPrincipal, this.saslKerberosPrincipal) &&
            bothEqual(o.attributeMap, this.attributeMap) &&
            bothEqual(o.scope, this.scope);
    }

    @Override
    public int hashCode() {
        // Uses only the superclass hash, so LDAP fields never change it; any two hosts equal here
        // have already passed super.equals, so their hashes still agree.
        return super.hashCode();
    }

    @Override
    protected void generateProtocolDelta(ConfigObject deps, Vector<ConfigSetting> settings) {
        // deps must be an LdapServer; any other type throws IllegalArgumentException before any
        // setting is added.
        if (!(deps instanceof LdapServer)) {
            throw new IllegalArgumentException();
        }
        LdapServer ldap = (LdapServer)deps;

        // The calls run in a fixed order, so any settings they add always keep this sequence, from
        // base DN to attribute map.
        addStringDeltaSimple(settings, ldap.baseDn, this.baseDn, "ldap-base-dn {0}");
        addStringDeltaSimple(settings, ldap.groupBaseDn, this.groupBaseDn, "ldap-group-base-dn {0}");
        // The timeouts are turned into strings so the string delta can compare them; 10 and 10
        // give equal strings and are treated like any unchanged text.
        addStringDeltaSimple(settings, "" + ldap.groupSearchTimeout, "" + groupSearchTimeout, "group-search-timeout {0}");
        addStringDeltaSimple(settings, ldap.loginDn, this.loginDn, "ldap-login-dn {0}");

        // Use this password's type when it is set, otherwise the old one's
        int clearType = this.loginPassword != null && this.loginPassword.length() != 0 ? this.loginPasswordType : ldap.loginPasswordType;
        // Example: a new password "secret" with type 8 uses the template "ldap-login-password 8
        // {0}". If this password is null or empty, the other host's type is used instead. Type 0
        // passes the value placeholder through AsdmDeviceUtils.wrapHiddenValue.
        if (clearType == 0) {
            addStringDeltaSimple(settings, ldap.loginPassword, this.loginPassword, "ldap-login-password "+AsdmDeviceUtils.wrapHiddenValue("{0}"));
        } else {
            addStringDeltaSimple(settings, ldap.loginPassword, this.loginPassword, "ldap-login-password "+clearType+" {0}");
        }

        addStringDeltaSimple(settings, ldap.namingAttribute, this.namingAttribute, "ldap-naming-attribute {0}");
        addStringDeltaSimple(settings, ldap.scope, this.scope, "ldap-scope {0}");
        addStringDeltaSimple(settings, ldap.serverType, this.serverType, "server-type {0}");

        // Flag settings use a fixed command with no value; only the two boolean states are
        // compared.
        addFlagDelta(settings, ldap.sslEnabled, this.sslEnabled, "ldap-over-ssl enable");

        addFlagDelta(settings, ldap.saslDigestMd5, this.saslDigestMd5, "sasl-mechanism digest-md5");
        addStringDeltaSimple(settings, ldap.saslKerberosPrincipal, this.saslKerberosPrincipal, "sasl-mechanism kerberos {0}");

        addStringDeltaSimple(settings, ldap.attributeMap, this.attributeMap, "ldap-attribute-map {0}");
    }

    @Override
    protected AaaServerHost createServer(String group, String name) {
        return new LdapServer(group, name);
    }

    public String getBaseDn() {
        return baseDn;
    }

    public void setBaseDn(String val) {
        // The value is stored as given, null or empty included, and setModified runs only on a
        // change.
        if (!bothEqual(baseDn, val)) {
            baseDn = val;
            setModified();
        }
    }

    public int getGroupSearchTimeout() {
        return this.groupSearchTimeout;
    }

    public void setGroupSearchTimeout(int val) {
        if (this.groupSearchTimeout != val) {
            this.groupSearchTimeout = val;
            this.setModified();
        }
    }

    public String getGroupBaseDn() {
        return this.groupBaseDn;
    }

    public void setGroupBaseDn(String val) {
        if (!bothEqual(this.groupBaseDn, val)) {
            this.groupBaseDn = val;
            this.setModified();
        }
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String val) {
        if (!bothEqual(this.scope, val)) {
            this.scope = val;
            this.setModified();
        }
    }

    public String getNamingAttribute() {
        return this.namingAttribute;
    }

    public void setNamingAttribute(String val) {
        if (!bothEqual(this.namingAttribute, val)) {
            this.namingAttribute = val;
            this.setModified();
        }
    }

    public String getLoginDn() {
        return this.loginDn;
    }

    public void setLoginDn(String val) {
        if (!bothEqual(this.loginDn, val)) {
            this.loginDn = val;
            this.setModified();
        }
    }

    public String getLoginPassword() {
        return this.loginPassword;
    }

    public void setLoginPassword(String val) {
        if (!bothEqual(this.loginPassword, val)) {
            this.loginPassword = val;
            this.setModified();
        }
    }

    // This is the plain text/encrypted setting
    public int getLoginPasswordType() {
        return this.loginPasswordType;
    }

    // This is the plain text/encrypted setting
    public void setLoginPasswordType(int val) {
        // generateProtocolDelta only reads this type when this host's password is non-empty;
        // otherwise it takes the compared host's type.
        if (this.loginPasswordType != val) {
            this.loginPasswordType = val;
            this.setModified();
        }
    }

    public String getServerType() {
        return this.serverType;
    }

    public void setServerType(String val) {
        if (!bothEqual(this.serverType, val)) {
            this.serverType = val;
            this.setModified();
        }
    }

    public boolean isSslEnabled() {
        return this.sslEnabled;
    }

    public void setSslEnabled(boolean val) {
        if (this.sslEnabled != val) {
            this.sslEnabled = val;
            this.setModified();
        }
    }

    public boolean isSaslDigestMd5() {
        return this.saslDigestMd5;
    }

    public void setSaslDigestMd5(boolean val) {
        if (this.saslDigestMd5 != val) {
            this.saslDigestMd5 = val;
            this.setModified();
        }
    }

    public boolean isFollowReferrals() {
        return this.followReferrals;
    }

    public void setFollowReferrals(boolean val) {
        if (this.followReferrals != val) {
            this.followReferrals = val;
            this.setModified();
        }
    }

    public String getSaslKerberosPrincipal() {
        return this.saslKerberosPrincipal;
    }

    public void setSaslKerberosPrincipal(String val) {
        if (!bothEqual(this.saslKerberosPrincipal, val)) {
            this.saslKerberosPrincipal = val;
            this.setModified();
        }
    }

    public String getAttributeMap() {
        return this.attributeMap;
    }

    public void setAttributeMap(String val) {
        // Unlike the other string setters, a value that isEmptyString reports as empty is stored
        // as null, so empty and null count as the same map.
        if (isEmptyString(val)) {
            val = null;
        }
        if (!bothEqual(val, this.attributeMap)) {
            this.attributeMap = val;
            this.setModified();
        }
    }
}
