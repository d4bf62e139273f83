/*
 * LDAP host settings layered on the base host: directory names and credentials, search scope,
 * server type, SASL options, an attribute map and three flags. String fields compare null-safely,
 * and every setter calls propagateModified only on a real change. applyProtocolSettings turns each
 * difference into a command line in a fixed order. It uses compareStringsDefaultMsg for strings
 * and compareBooleans with a fixed text for overSsl and saslDigestMd5.
 */
package com.cisco.pdm.pdmdata.auth;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class LdapAuthServer extends AaaServerHost {
  private String baseDn;

  private String loginDn;

  private String loginPassword;

  private String namingAttribute;

  /**
   * Defaults to onelevel; SCOPE_SUBTREE is the other named value.
   */
  private String scope = SCOPE_ONELEVEL;

  /**
   * Defaults to auto-detect; the other named values are microsoft and sun.
   */
  private String serverType2 = SERVER_TYPE_AUTO_DETECT;

  private String saslRealm;

  private String attributeMap;

  /**
   * Package-private, so code in the same package can change it directly without going through
   * propagateModified; defaults to false.
   */
  boolean overSsl = false;

  boolean saslDigestMd5 = false;

  boolean followReferrals = false;

  public static final String SCOPE_ONELEVEL = "onelevel";

  public static final String SCOPE_SUBTREE = "subtree";

  public static final String SERVER_TYPE_AUTO_DETECT = "auto-detect";

  public static final String SERVER_TYPE_MICROSOFT = "microsoft";

  public static final String SERVER_TYPE_SUN = "sun";

  public LdapAuthServer(String ipType, String hostname) {
    super(ipType, "ldap", hostname);
  }

  /**
   * Compares the base fields and then the LDAP fields with null-safe equality. scope is part
   * of this comparison.
   */
  public boolean equals(Object element) {
    if (!super.equals(element)) {
      return false;
    }
    if (element == this) {
      return true;
    }
    if (element instanceof RadiusServer) {
      return false;
    }
    LdapAuthServer elementCast = (LdapAuthServer) element;
    return equalsNullSafe(baseDn, elementCast.baseDn)
        && equalsNullSafe(loginDn, elementCast.loginDn)
        && equalsNullSafe(loginPassword, elementCast.loginPassword)
        && equalsNullSafe(namingAttribute, elementCast.namingAttribute)
        && equalsNullSafe(scope, elementCast.scope)
        && equalsNullSafe(serverType2, elementCast.serverType2)
        && overSsl == elementCast.overSsl
        && saslDigestMd5 == elementCast.saslDigestMd5
        && followReferrals == elementCast.followReferrals
        && equalsNullSafe(saslRealm, elementCast.saslRealm)
        && equalsNullSafe(attributeMap, elementCast.attributeMap);
  }

  /**
   * Each pair passes the other host first and this host second; a base of any other type throws
   * IllegalArgumentException.
   */
  protected void applyProtocolSettings(ValidatorBase base, Vector messages) {
    if (!(base instanceof LdapAuthServer)) {
      throw new IllegalArgumentException();
    }
    LdapAuthServer elementCast = (LdapAuthServer) base;
    compareStringsDefaultMsg(messages, elementCast.baseDn, baseDn, "ldap-base-dn {0}");
    compareStringsDefaultMsg(messages, elementCast.loginDn, loginDn, "ldap-login-dn {0}");
    compareStringsDefaultMsg(messages, elementCast.loginPassword, loginPassword,
        "ldap-login-password {0}");
    compareStringsDefaultMsg(messages, elementCast.namingAttribute, namingAttribute,
        "ldap-naming-attribute {0}");
    compareStringsDefaultMsg(messages, elementCast.scope, scope, "ldap-scope {0}");
    compareStringsDefaultMsg(messages, elementCast.serverType2, serverType2, "server-type {0}");
    // Flags go through compareBooleans with a fixed command text instead of a {0} template.
    compareBooleans(messages, elementCast.overSsl, overSsl, "ldap-over-ssl enable");
    compareBooleans(messages, elementCast.saslDigestMd5, saslDigestMd5,
        "sasl-mechanism digest-md5");
    // The SASL realm is sent under the sasl-mechanism kerberos command text.
    compareStringsDefaultMsg(messages, elementCast.saslRealm, saslRealm,
        "sasl-mechanism kerberos {0}");
    compareStringsDefaultMsg(messages, elementCast.attributeMap, attributeMap,
        "ldap-attribute-map {0}");
  }

  /**
   * Returns a fresh LDAP host with only the address type and host name set; the LDAP fields keep
   * their defaults.
   */
  protected AaaServerHost createHost(String ipType, String hostname) {
    return new LdapAuthServer(ipType, hostname);
  }

  public String getBaseDn() {
    return baseDn;
  }

  public void setBaseDn(String newBaseDn) {
    if (!equalsNullSafe(baseDn, newBaseDn)) {
      baseDn = newBaseDn;
      propagateModified();
    }
  }

  public String getScope() {
    return scope;
  }

  public void setScope(String newScope) {
    if (!equalsNullSafe(scope, newScope)) {
      scope = newScope;
      propagateModified();
    }
  }

  public String getNamingAttribute() {
    return namingAttribute;
  }

  public void setNamingAttribute(String newNamingAttribute) {
    if (!equalsNullSafe(namingAttribute, newNamingAttribute)) {
      namingAttribute = newNamingAttribute;
      propagateModified();
    }
  }

  public String getLoginDn() {
    return loginDn;
  }

  public void setLoginDn(String newLoginDn) {
    if (!equalsNullSafe(loginDn, newLoginDn)) {
      loginDn = newLoginDn;
      propagateModified();
    }
  }

  public String getLoginPassword() {
    return loginPassword;
  }

  public void setLoginPassword(String newLoginPassword) {
    if (!equalsNullSafe(loginPassword, newLoginPassword)) {
      loginPassword = newLoginPassword;
      propagateModified();
    }
  }

  public String getServerType2() {
    return serverType2;
  }

  /**
   * Stores into serverType2, which is read back through getServerType2.
   */
  public void setServerType(String newServerType) {
    if (!equalsNullSafe(serverType2, newServerType)) {
      serverType2 = newServerType;
      propagateModified();
    }
  }

  public boolean isOverSsl() {
    return overSsl;
  }

  public void setOverSsl(boolean newOverSsl) {
    if (overSsl != newOverSsl) {
      overSsl = newOverSsl;
      propagateModified();
    }
  }

  public boolean isSaslDigestMd5() {
    return saslDigestMd5;
  }

  public void setSaslDigestMd5(boolean newSaslDigestMd5) {
    if (saslDigestMd5 != newSaslDigestMd5) {
      saslDigestMd5 = newSaslDigestMd5;
      propagateModified();
    }
  }

  public boolean isFollowReferrals() {
    return followReferrals;
  }

  public void setFollowReferrals(boolean newFollowReferrals) {
    if (followReferrals != newFollowReferrals) {
      followReferrals = newFollowReferrals;
      propagateModified();
    }
  }

  public String getSaslRealm() {
    return saslRealm;
  }

  public void setSaslRealm(String newSaslRealm) {
    if (!equalsNullSafe(saslRealm, newSaslRealm)) {
      saslRealm = newSaslRealm;
      propagateModified();
    }
  }

  public String getAttributeMap() {
    return attributeMap;
  }

  public void setAttributeMap(String newAttributeMap) {
    // a blank map is stored as no map
    if (isBlank(newAttributeMap)) {
      newAttributeMap = null;
    }
    // Because blanks become null first, replacing no map with a blank string counts as no change,
    // and propagateModified is not called.
    if (!equalsNullSafe(newAttributeMap, attributeMap)) {
      attributeMap = newAttributeMap;
      propagateModified();
    }
  }
}
