/*
 * Applies each CRL submode command to the RevocationSettings held by the owning CrlConfigCommand,
 * returning a message when there are none. One handler serves all seven keywords: each keyword
 * node stores its code 0 to 6 in int slot 1, arguments land in int slot 2 or in string slots 0 and
 * 1, and execute switches on the code.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.pki.RevocationSettings;

/**
 * Handles the commands of the CRL configuration submode: cache-time,
 * enforcenextupdate, ldap-defaults, ldap-dn, policy, protocol and url.
 */
public class CrlCommand extends CommandTree {

  private CrlConfigCommand registry;

  public CrlCommand(CrlConfigCommand registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private void registerSelf() {
    registry.addHandler("cache-time", this);
    registry.addHandler("enforcenextupdate", this);
    registry.addHandler("ldap-defaults", this);
    registry.addHandler("ldap-dn", this);
    registry.addHandler("policy", this);
    registry.addHandler("protocol", this);
    registry.addHandler("url", this);
  }

  final static int ARG_INDEX_0 = 0;
  final static int ARG_INDEX_1 = 1;
  final static int ARG_INDEX_2 = 2;
  final static int ARG_INDEX_3 = 3;
  final static int ARG_INDEX_4 = 4;
  final static int ARG_INDEX_5 = 5;
  final static int ARG_INDEX_6 = 6;

  /**
   * Used as int slot numbers: slot 1 receives the keyword code and slot 2 the argument value.
   */
  static int PARAM_KIND_KEYWORD = 1;
  static int PARAM_KIND_VALUE = 2;
  static int PARAM_KIND_EXTRA = 3;
  static int PARAM_KIND_FLAG = 4;

  /**
   * Static initializers run in textual order, so the block below sets nextToken to 20 before the
   * TOKEN_ fields draw from it. That numbers them 20 to 33 with TOKEN_COUNT 34, above the literal
   * keyword nodes 0 to 6; moving the block below them would start the numbers at 0 and make them
   * clash.
   */
  static int nextToken;

  static {
    nextToken = 20;
  }

  static int TOKEN_CACHE_TIME_ARG = nextToken++;

  static int TOKEN_LDAP_DEFAULTS_NAME = nextToken++;
  static int TOKEN_LDAP_DEFAULTS_PARENT = nextToken++;
  static int TOKEN_LDAP_DEFAULTS_ARGS = nextToken++;

  static int TOKEN_LDAP_DN_NAME = nextToken++;
  static int TOKEN_LDAP_DN_PASS = nextToken++;

  static int TOKEN_POLICY_BOTH = nextToken++;
  static int TOKEN_POLICY_STATIC = nextToken++;
  static int TOKEN_POLICY_CDP = nextToken++;

  static int TOKEN_PROTOCOL_HTTP = nextToken++;
  static int TOKEN_PROTOCOL_LDAP = nextToken++;
  static int TOKEN_PROTOCOL_SCEP = nextToken++;

  static int TOKEN_URL_RANK = nextToken++;
  static int TOKEN_URL_ARG = nextToken++;
  static int TOKEN_COUNT = nextToken;

  public Object execute(TokenReader reader) {
    RevocationSettings rs = registry.getRevocationSettings();
    // Only enforcenextupdate and protocol read negate, which is true when int slot 0 holds 0.
    boolean negate = reader.getInt(0) == 0;
    if (rs == null) {
      return "Crl is not known in submode.";
    }

    // Keyword codes equal the keyword node numbers in defineTokens; a code with no case changes
    // nothing and still returns null.
    switch (reader.getInt(PARAM_KIND_KEYWORD)) {
      case 1: // enforcenextupdate
        rs.setEnforceNextUpdate(!negate);
        break;

      case 0: // cache-time
        rs.setCacheTime(reader.getInt(PARAM_KIND_VALUE));
        break;

      case 2: // ldap-defaults
        // The port node only accepts 1 to 65535, so a zero in the value slot takes the host-only
        // branch.
        if (reader.getInt(PARAM_KIND_VALUE) != 0) {
          rs.getLdapSettings().setServerAndPort(
              reader.getString(0),
              reader.getInt(PARAM_KIND_VALUE));
        } else {
          rs.getLdapSettings().setServer(
              reader.getString(0));
        }
        break;

      case 3: // ldap-dn
        rs.getLdapSettings().setDnAndPassword(
            reader.getString(0),
            reader.getString(1));
        break;

      case 4: { // policy <kind>
        // The value slot holds the token number of the matched policy node, not a
        // RevocationSettings constant; any number other than static or cdp maps to POLICY_BOTH.
        int policyKind = reader.getInt(PARAM_KIND_VALUE);
        rs.setPolicy(policyKind == TOKEN_POLICY_STATIC
            ? RevocationSettings.POLICY_STATIC
            : (policyKind == TOKEN_POLICY_CDP
            ? RevocationSettings.POLICY_CDP
            : RevocationSettings.POLICY_BOTH));
      }
      break;

      case 5: { // protocol <name>
        // Same scheme as policy: the matched node's token number is compared, and anything not
        // http or ldap is treated as scep.
        int protocolKind = reader.getInt(PARAM_KIND_VALUE);
        if (protocolKind == TOKEN_PROTOCOL_HTTP)
          rs.setProtocolHttp(!negate);
        else if (protocolKind == TOKEN_PROTOCOL_LDAP)
          rs.setProtocolLdap(!negate);
        else
          rs.setProtocolScep(!negate);

        break;
      }
      case 6: // URL
        // The rank, 1 to 5, comes from the value slot and the URL from string slot 0.
        rs.setUrl(
            reader.getInt(PARAM_KIND_VALUE),
            reader.getString(0));

        break;
    }

    return null;
  }


  public void defineTokens() {
    // Nodes are added leaf-first. Keyword nodes 0 to 6 form one chain through the third argument,
    // each naming the next, and the url node ends it with -1. TOKEN_COUNT is passed as the second
    // argument where nothing follows.
    initRootNode(TOKEN_COUNT);

    addElseNode(
        TOKEN_URL_ARG,
        TOKEN_COUNT,
        -1,
        0,
        "url <rank> <url>");

    addRangeNode(
        TOKEN_URL_RANK,
        TOKEN_URL_ARG,
        -1,
        PARAM_KIND_VALUE,
        1,
        5,
        "url <rank>");

    addRangeHelpNode(
        6,
        TOKEN_URL_RANK,
        -1,
        PARAM_KIND_KEYWORD,
        6,
        "url",
        "url");

    // The protocol choices http, ldap and scep are chained the same way, each storing its own
    // token number in the value slot.
    addRangeHelpNode(
        TOKEN_PROTOCOL_SCEP,
        TOKEN_COUNT,
        -1,
        PARAM_KIND_VALUE,
        TOKEN_PROTOCOL_SCEP,
        "scep",
        "protocol scep");

    addRangeHelpNode(
        TOKEN_PROTOCOL_LDAP,
        TOKEN_COUNT,
        TOKEN_PROTOCOL_SCEP,
        PARAM_KIND_VALUE,
        TOKEN_PROTOCOL_LDAP,
        "ldap",
        "protocol ldap");

    addRangeHelpNode(
        TOKEN_PROTOCOL_HTTP,
        TOKEN_COUNT,
        TOKEN_PROTOCOL_LDAP,
        PARAM_KIND_VALUE,
        TOKEN_PROTOCOL_HTTP,
        "http",
        "protocol http");

    addRangeHelpNode(
        5,
        TOKEN_PROTOCOL_HTTP,
        6,
        PARAM_KIND_KEYWORD,
        5,
        "protocol",
        "protocol");


    // The policy choices both, static and cdp follow the same pattern.
    addRangeHelpNode(
        TOKEN_POLICY_CDP,
        TOKEN_COUNT,
        -1,
        PARAM_KIND_VALUE,
        TOKEN_POLICY_CDP,
        "cdp",
        "policy cdp");

    addRangeHelpNode(
        TOKEN_POLICY_STATIC,
        TOKEN_COUNT,
        TOKEN_POLICY_CDP,
        PARAM_KIND_VALUE,
        TOKEN_POLICY_STATIC,
        "static",
        "policy static");

    addRangeHelpNode(
        TOKEN_POLICY_BOTH,
        TOKEN_COUNT,
        TOKEN_POLICY_STATIC,
        PARAM_KIND_VALUE,
        TOKEN_POLICY_BOTH,
        "both",
        "policy both");

    addRangeHelpNode(
        4,
        TOKEN_POLICY_BOTH,
        5,
        PARAM_KIND_KEYWORD,
        4,
        "policy",
        "policy");

    // ldap-dn reads the name into string slot 0 and then the password into slot 1, as case 3 of
    // execute expects.
    addElseNode(
        TOKEN_LDAP_DN_PASS,
        TOKEN_COUNT,
        -1,
        1,
        "ldap-dn <name><password>");

    addDoNode(
        TOKEN_LDAP_DN_NAME,
        TOKEN_LDAP_DN_PASS,
        -1,
        0,
        "ldap-dn <name>");

    addRangeHelpNode(
        3,
        TOKEN_LDAP_DN_NAME,
        4,
        PARAM_KIND_KEYWORD,
        3,
        "ldap-dn",
        "ldap-dn");


    addRangeNode(
        TOKEN_LDAP_DEFAULTS_ARGS,
        TOKEN_COUNT,
        -1,
        PARAM_KIND_VALUE,
        1,
        65535,
        "ldap-defaults <IP> [Port]");

    // After the host, this null node offers the port node as its alternative, matching the
    // optional [Port] in the help text.
    addNullNode(
        TOKEN_LDAP_DEFAULTS_PARENT,
        TOKEN_COUNT,
        TOKEN_LDAP_DEFAULTS_ARGS);


    addElseNode(
        TOKEN_LDAP_DEFAULTS_NAME,
        TOKEN_LDAP_DEFAULTS_PARENT,
        -1,
        0,
        "ldap-defaults <IP/name>");


    addRangeHelpNode(
        2,
        TOKEN_LDAP_DEFAULTS_NAME,
        3,
        PARAM_KIND_KEYWORD,
        2,
        "ldap-defaults",
        "ldap-defaults");

    addRangeHelpNode(
        1,
        TOKEN_COUNT,
        2,
        PARAM_KIND_KEYWORD,
        1,
        "enforcenextupdate",
        "enforcenextupdate");

    // cache-time accepts 1 to 1440 into the value slot.
    addRangeNode(
        TOKEN_CACHE_TIME_ARG,
        TOKEN_COUNT,
        -1,
        PARAM_KIND_VALUE,
        1,
        1440,
        "cache-time < >");

    addRangeHelpNode(
        0,
        TOKEN_CACHE_TIME_ARG,
        1,
        PARAM_KIND_KEYWORD,
        0,
        "cache-time",
        "cache-time");

  }

}
