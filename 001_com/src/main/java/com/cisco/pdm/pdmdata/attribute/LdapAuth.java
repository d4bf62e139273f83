package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * Models an ldap auth entry.
 */
public class LdapAuth extends EqualityCriteria
{
  public static final String LDAP_TYPE = "ldap";
  /**
   * Evaluates to "aaa.ldap", the key AttributeFactory maps to this class when parsing.
   */
  public static final String LDAP_PREFIX = "aaa." + LDAP_TYPE;

  /**
   * Construct a LdapAuth with a unique key
   *
   * @param key key for this auth
   */
  public LdapAuth (String key)
  {
    super (LDAP_PREFIX, key);
  }

  LdapAuth (Element el)
  {
    super (LDAP_PREFIX, el);
  }
}
