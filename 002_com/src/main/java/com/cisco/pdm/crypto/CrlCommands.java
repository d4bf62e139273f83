/*
 * Parses the crl subcommands of a trustpoint submode and applies them to the submode's CrlConfig.
 * The constructor builds a keyword tree with the inherited StateMachine node methods. It then
 * registers this one machine with the owner under each top-level keyword. The tree puts a command
 * code 0 to 7 in slot ARG_NAME_INDEX and values in slots 0 and ARG_VALUE_INDEX. execute switches
 * on that code and returns null on success or a message string otherwise. Node ids and argument
 * slots are static, so every instance shares them.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class CrlCommands
extends StateMachine {
    /**
     * Supplies the CrlConfig that execute edits, fetched again on each call, and receives this
     * machine's keyword registrations.
     */
    private TrustpointSubmode owner;
    /**
     * The keyword nodes in registerCommands and the cases in execute use these same numbers 0 to 7
     * as literals, so all three places must change together.
     */
    static final int CMD_CACHE_TIME_SUB = 0;
    static final int CMD_ENFORCE_NEXT_UPDATE = 1;
    static final int CMD_OCSP = 2;
    static final int CMD_LDAP_DEFAULTS = 3;
    static final int CMD_LDAP_DN = 4;
    static final int CMD_POLICY = 5;
    static final int CMD_PROTOCOL = 6;
    static final int CMD_URL = 7;
    /**
     * ARG_NAME_INDEX receives the command code and ARG_VALUE_INDEX a sub-keyword id or a number.
     * execute reads slot 0 directly, both as a string and as an int.
     */
    static int ARG_NAME_INDEX = 1;
    static int ARG_VALUE_INDEX = 2;
    static int ARG_THIRD_INDEX = 3;
    static int ARG_FOURTH_INDEX = 4;
    /**
     * Node ids count up from 20, above the literal keyword ids 0 to 7 used in registerCommands. In
     * declaration order CACHE_TIME_ID is 20 and OCSP_URL_ID is 21, continuing up to URL_ID at 36.
     */
    static int nextId = 20;
    static int CACHE_TIME_ID = nextId++;
    static int OCSP_URL_ID = nextId++;
    static int OCSP_ID = nextId++;
    static int OCSP_DISABLE_NONCE_ID = nextId++;
    static int LDAP_DEFAULTS_IP_ID = nextId++;
    static int LDAP_DEFAULTS_NAME_ID = nextId++;
    static int LDAP_DEFAULTS_PORT_ID = nextId++;
    static int LDAP_DN_ID = nextId++;
    static int spareId = nextId++;
    static int POLICY_BOTH_ID = nextId++;
    static int POLICY_STATIC_ID = nextId++;
    static int POLICY_CDP_ID = nextId++;
    static int PROTOCOL_HTTP_ID = nextId++;
    static int PROTOCOL_LDAP_ID = nextId++;
    static int PROTOCOL_SCEP_ID = nextId++;
    static int URL_RANK_ID = nextId++;
    static int URL_ID = nextId++;
    /**
     * Takes the counter without advancing it, so ROOT_ID is 37, one past URL_ID.
     */
    static int ROOT_ID = nextId;

    /**
     * Builds the node tree first, then maps each top-level keyword in the owner to this instance.
     */
    public CrlCommands(TrustpointSubmode owner) {
        this.owner = owner;
        this.registerCommands();
        this.registerKeywords();
    }

    /**
     * These are the same eight words the tree uses for its top-level keyword nodes, and all eight
     * map to this one instance.
     */
    private void registerKeywords() {
        this.owner.setValue("cache-time", this);
        this.owner.setValue("enforcenextupdate", this);
        this.owner.setValue("ocsp", this);
        this.owner.setValue("ldap-defaults", this);
        this.owner.setValue("ldap-dn", this);
        this.owner.setValue("policy", this);
        this.owner.setValue("protocol", this);
        this.owner.setValue("url", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        com.cisco.pdm.pdmdata.ca.CrlConfig crl = this.owner.getTrustpoint();
        // enable is 1 when slot 0 holds 0 and is 0 otherwise, so each enable == 0 test below is
        // true exactly when slot 0 is nonzero. For example, slot 0 = 1 gives enable 0 and turns
        // the option on.
        int enable = args.getInt(0) == 0 ? 1 : 0;
        if (crl != null) {
            // The code here is the value given to the matched top-level keyword node. An unknown
            // code matches no case and still returns null.
            switch (args.getInt(ARG_NAME_INDEX)) {
                case 0: {
                    // The range node limits this value to 1 through 1440.
                    crl.setCacheRefreshTime(args.getInt(ARG_VALUE_INDEX));
                    break;
                }
                case 1: {
                    crl.setEnforceNextUpdate(enable == 0);
                    break;
                }
                case 2: {
                    // ARG_VALUE_INDEX holds the node id of the sub-keyword, either
                    // OCSP_DISABLE_NONCE_ID or OCSP_URL_ID; any other value changes nothing.
                    int value = args.getInt(ARG_VALUE_INDEX);
                    if (value == OCSP_DISABLE_NONCE_ID) {
                        crl.setAllowDuplicates(args.getInt(0) == 1);
                        break;
                    }
                    if (value != OCSP_URL_ID) break;
                    // A missing URL string is stored as an empty string, not null.
                    if (args.getString(0) == null) {
                        crl.setCdpUrl("");
                        break;
                    }
                    crl.setCdpUrl(args.getString(0));
                    break;
                }
                case 3: {
                    // The port node accepts only 1 through 65535, so 0 here means no port was
                    // given and only the server is set.
                    if (args.getInt(ARG_VALUE_INDEX) != 0) {
                        crl.getLdapParameters().setServerAndPort(args.getString(0), args.getInt(ARG_VALUE_INDEX));
                        break;
                    }
                    crl.getLdapParameters().setServer(args.getString(0));
                    break;
                }
                case 4: {
                    String first = "";
                    String last = "";
                    // Splits "<dn> <password>". A quoted DN ends at the last quote followed by a
                    // space, so "\"cn=a b\" pw" gives "cn=a b" and "pw". An unquoted DN ends at
                    // the first space, so "cn=admin pw" gives "cn=admin" and "pw". Input without
                    // that separator is reported as an error.
                    if (args.getString(0).trim().startsWith("\"")) {
                        int last_quote_pos = args.getString(0).lastIndexOf("\" ");
                        // A quote-space at index 0 would leave no DN, so positions below 1 are
                        // rejected along with a missing separator.
                        if (last_quote_pos < 1) {
                            return "ldap-dn requires <dn> <password>.";
                        }
                        // Index 1 skips the opening quote; the password starts two characters past
                        // the closing quote, after the space.
                        first = args.getString(0).substring(1, last_quote_pos);
                        last = args.getString(0).substring(last_quote_pos + 2);
                    } else {
                        int blank_pos = args.getString(0).indexOf(" ");
                        if (blank_pos < 0) {
                            return "ldap-dn requires <dn> <password>.";
                        }
                        first = args.getString(0).substring(0, blank_pos);
                        last = args.getString(0).substring(blank_pos + 1);
                    }
                    crl.getLdapParameters().setDnAndPassword(first, last);
                    break;
                }
                case 5: {
                    int value = args.getInt(ARG_VALUE_INDEX);
                    // The STATIC and CDP ids map to their own flags. POLICY_BOTH_ID, like any
                    // other value, falls through to BOTH_FLAG.
                    crl.setPolicy(value == POLICY_STATIC_ID ? com.cisco.pdm.pdmdata.ca.CrlConfig.STATIC_FLAG : (value == POLICY_CDP_ID ? com.cisco.pdm.pdmdata.ca.CrlConfig.CDP_FLAG : com.cisco.pdm.pdmdata.ca.CrlConfig.BOTH_FLAG));
                    break;
                }
                case 6: {
                    int value = args.getInt(ARG_VALUE_INDEX);
                    // The sub-keyword id picks the protocol, and any id that is neither HTTP nor
                    // LDAP is treated as SCEP.
                    if (value == PROTOCOL_HTTP_ID) {
                        crl.setEnableHTTP(enable == 0);
                        break;
                    }
                    if (value == PROTOCOL_LDAP_ID) {
                        crl.setEnableLDAP(enable == 0);
                        break;
                    }
                    crl.setEnableSCEP(enable == 0);
                    break;
                }
                case 7: {
                    // ARG_VALUE_INDEX is the rank 1 through 5 and slot 0 is the URL, both filled
                    // by the url branch of the tree.
                    crl.setStaticUrl(args.getInt(ARG_VALUE_INDEX), args.getString(0));
                    break;
                }
            }
            return null;
        }
        // Returned when the owner has no trustpoint, in place of null.
        return "Crl is not known in submode.";
    }

    public void registerCommands() {
        // Nodes are added leaves first, so every call refers only to ids already added. The third
        // argument of each top-level keyword names the next one, chaining ids 0 through 7, with -1
        // ending the chain.
        this.initTree(ROOT_ID);
        // The url branch reads the keyword, then a rank 1 through 5 into ARG_VALUE_INDEX, then the
        // URL string into slot 0.
        this.addStringNode(URL_ID, ROOT_ID, -1, 0, "url <rank> <url>");
        this.addRangeNode(URL_RANK_ID, URL_ID, -1, ARG_VALUE_INDEX, 1, 5, "url <rank>");
        this.addKeywordNode(7, URL_RANK_ID, -1, ARG_NAME_INDEX, 7, "url", "url");
        // Each protocol and policy keyword stores its own node id in ARG_VALUE_INDEX for execute
        // to compare. The third arguments chain http, ldap, scep and also both, static, cdp.
        this.addKeywordNode(PROTOCOL_SCEP_ID, ROOT_ID, -1, ARG_VALUE_INDEX, PROTOCOL_SCEP_ID, "scep", "protocol scep");
        this.addKeywordNode(PROTOCOL_LDAP_ID, ROOT_ID, PROTOCOL_SCEP_ID, ARG_VALUE_INDEX, PROTOCOL_LDAP_ID, "ldap", "protocol ldap");
        this.addKeywordNode(PROTOCOL_HTTP_ID, ROOT_ID, PROTOCOL_LDAP_ID, ARG_VALUE_INDEX, PROTOCOL_HTTP_ID, "http", "protocol http");
        this.addKeywordNode(6, PROTOCOL_HTTP_ID, 7, ARG_NAME_INDEX, 6, "protocol", "protocol");
        this.addKeywordNode(POLICY_CDP_ID, ROOT_ID, -1, ARG_VALUE_INDEX, POLICY_CDP_ID, "cdp", "policy cdp");
        this.addKeywordNode(POLICY_STATIC_ID, ROOT_ID, POLICY_CDP_ID, ARG_VALUE_INDEX, POLICY_STATIC_ID, "static", "policy static");
        this.addKeywordNode(POLICY_BOTH_ID, ROOT_ID, POLICY_STATIC_ID, ARG_VALUE_INDEX, POLICY_BOTH_ID, "both", "policy both");
        this.addKeywordNode(5, POLICY_BOTH_ID, 6, ARG_NAME_INDEX, 5, "policy", "policy");
        // The DN and password arrive together as one string, limited to 129, and execute splits
        // them.
        this.addLimitedStringNode(LDAP_DN_ID, ROOT_ID, -1, 0, "", 129, "ldap-dn <name>");
        this.addKeywordNode(4, LDAP_DN_ID, 5, ARG_NAME_INDEX, 4, "ldap-dn", "ldap-dn");
        // ldap-defaults reads a server string into slot 0, goes through the jump node to the port
        // node, and puts a port 1 through 65535 in ARG_VALUE_INDEX.
        this.addRangeNode(LDAP_DEFAULTS_PORT_ID, ROOT_ID, -1, ARG_VALUE_INDEX, 1, 65535, "ldap-defaults <IP> [Port]");
        this.addJumpNode(LDAP_DEFAULTS_NAME_ID, ROOT_ID, LDAP_DEFAULTS_PORT_ID);
        this.addStringNode(LDAP_DEFAULTS_IP_ID, LDAP_DEFAULTS_NAME_ID, -1, 0, "ldap-defaults <IP/name>");
        this.addKeywordNode(3, LDAP_DEFAULTS_IP_ID, 4, ARG_NAME_INDEX, 3, "ldap-defaults", "ldap-defaults");
        this.addStringNode(OCSP_ID, ROOT_ID, -1, 0, "ocsp url <name>");
        this.addKeywordNode(OCSP_URL_ID, OCSP_ID, ROOT_ID, ARG_VALUE_INDEX, OCSP_URL_ID, "url", "ocsp url");
        this.addKeywordNode(OCSP_DISABLE_NONCE_ID, ROOT_ID, OCSP_URL_ID, ARG_VALUE_INDEX, OCSP_DISABLE_NONCE_ID, "disable-nonce", "ocsp disable-nonce");
        this.addKeywordNode(2, OCSP_DISABLE_NONCE_ID, 3, ARG_NAME_INDEX, 2, "ocsp", "ocsp");
        this.addKeywordNode(1, ROOT_ID, 2, ARG_NAME_INDEX, 1, "enforcenextupdate", "enforcenextupdate");
        this.addRangeNode(CACHE_TIME_ID, ROOT_ID, -1, ARG_VALUE_INDEX, 1, 1440, "cache-time < >");
        this.addKeywordNode(0, CACHE_TIME_ID, 1, ARG_NAME_INDEX, 0, "cache-time", "cache-time");
    }
}
