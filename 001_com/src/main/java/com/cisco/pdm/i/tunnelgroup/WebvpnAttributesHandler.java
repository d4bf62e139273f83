/*
 * Parses the webvpn-attributes sub-commands of a tunnel group and applies them to the
 * WebvpnTunnelGroup that TunnelGroupConfig currently holds. The constructor builds the node graph
 * and then registers this handler with TunnelGroupConfig under each top-level keyword. Parsing
 * writes a command code into int index 1 and the operands into other indexes; execute switches on
 * that code and reads the operands back, so the indexes in defineCommands and execute must agree.
 * An index can carry both an int and another value: index 1 is the code, while the authentication
 * list and the nbns-server address are read from that same index.
 */
package com.cisco.pdm.i.tunnelgroup;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.NbnsServer;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;

import java.util.StringTokenizer;

public class WebvpnAttributesHandler extends StateMachine {

    private TunnelGroupConfig tunnelGroup;

    /**
     * Command codes stored at int index 1. Several also appear in defineCommands as argument
     * indexes of equal value, for example CMD_SET_DNS_GROUP as the index of the dns-group name.
     */
    private static final int CMD_SET_AUTH_LIST = 1;
    private static final int CMD_SET_DNS_GROUP = 2;
    private static final int CMD_ADD_GROUP_ALIAS = 3;
    private static final int CMD_ADD_GROUP_URL = 4;
    private static final int CMD_SET_NBNS_SERVER = 5;
    private static final int CMD_SET_CUSTOMIZATION = 6;
    private static final int CMD_SET_OVERRIDE_SVC = 7;
    private static final int CMD_SET_REJECT_MSG = 8;
    private static final int CMD_SET_PROXY_AUTH = 9;
    private static final int CMD_SET_PREFILL_CLIENTLESS = 10;
    private static final int CMD_SET_PREFILL_SSL_CLIENT = 11;
    private static final int CMD_SET_SECONDARY_PREFILL = 12;
    private static final int CMD_SET_WITHOUT_CSD = 13;
    private static final int CMD_SET_ANYCONNECT = 14;
    private static final int CMD_SET_SAML_IDP = 15;


    /**
     * Argument indexes; names with the same value, such as ARG_TWO, ARG_TWO_OPT and ARG_TWO_REQ,
     * pick the same slot.
     */
    private static final int ARG_NONE = 0;
    private static final int ARG_ONE = 1;
    private static final int ARG_TWO = 2;
    private static final int ARG_THREE = 3;
    private static final int ARG_FOUR = 4;
    private static final int ARG_TWO_OPT = 2;
    private static final int ARG_THREE_OPT = 3;
    private static final int ARG_FOUR_OPT = 4;
    private static final int ARG_FIVE = 5;
    private static final int ARG_SIX = 6;
    private static final int ARG_SEVEN = 7;
    private static final int ARG_TWO_REQ = 2;
    private static final int ARG_ONE_REQ = 1;
    private static final int ARG_THREE_REQ = 3;
    private static final int ARG_FOUR_REQ = 4;
    private static final int ARG_FIVE_REQ = 5;
    private static final int ARG_SIX_REQ = 6;
    private static final int ARG_SEVEN_REQ = 7;
    private static final int ARG_EIGHT = 8;
    private static final int ARG_NINE = 9;
    private static final int ARG_TEN = 10;
    private static final int ARG_ONE_OPT = 1;

    // node ids, assigned in declaration order
    private static int idCounter = 0;
    private static final int authentication = idCounter++;
    private static final int authenticationRoot = idCounter++;
    private static final int groupAlias = idCounter++;
    private static final int groupAliasValue = idCounter++;
    private static final int groupAliasStatus = idCounter++;
    private static final int groupUrl = idCounter++;
    private static final int groupUrlValue = idCounter++;
    private static final int groupUrlStatus = idCounter++;
    private static final int nbnsServer = idCounter++;
    private static final int nbnsServerIp = idCounter++;
    private static final int masterKeyword = idCounter++;
    private static final int timeoutKeyword = idCounter++;
    private static final int timeoutValue = idCounter++;
    private static final int retryKeyword = idCounter++;
    private static final int retryValue = idCounter++;
    private static final int retryOption = idCounter++;
    private static final int customization = idCounter++;
    private static final int customizationName = idCounter++;
    private static final int overrideSvcDownload = idCounter++;
    private static final int radiusRejectMessage = idCounter++;
    private static final int dnsGroup = idCounter++;
    private static final int dnsGroupName = idCounter++;
    private static final int proxyAuth = idCounter++;
    private static final int sdiNode = idCounter++;
    private static final int preFillUsername = idCounter++;
    private static final int prefillClientless = idCounter++;
    private static final int prefillRoot = idCounter++;
    private static final int prefillSslClient = idCounter++;
    private static final int secondaryPrefillUsername = idCounter++;
    private static final int hideClientless = idCounter++;
    private static final int hideSslClient = idCounter++;
    private static final int hideUsername = idCounter++;
    private static final int usePrimaryPassword = idCounter++;
    private static final int useCommonPassword = idCounter++;
    private static final int commonPasswordEncryption = idCounter++;
    private static final int commonPassword = idCounter++;
    private static final int withoutCsd = idCounter++;
    private static final int anyconnectNode = idCounter++;
    private static final int samlKeyword = idCounter++;
    private static final int samlIdentityProvider = idCounter++;
    private static final int samlName = idCounter++;
    /**
     * Takes the next free id without incrementing, so it differs from every node id above.
     */
    private static final int rootNode = idCounter;

    public WebvpnAttributesHandler(TunnelGroupConfig tunnelGroup) {
        this.tunnelGroup = tunnelGroup;
        defineCommands();
        registerKeywords();
    }

    private void registerKeywords() {
        // Thirteen top-level keywords; anyconnect is reached only after without-csd and is not
        // registered.
        String keywords[] = {"authentication", "dns-group", "group-alias",
                "group-url", "nbns-server", "customization", "override-svc-download"
                , "radius-reject-message"
                , "proxy-auth", "pre-fill-username",
                "secondary-pre-fill-username", "without-csd", "saml"};
        for (int i = 0; i < keywords.length; i++)
            tunnelGroup.putWebvpnAttribute(keywords[i], this);
    }

    @Override
    public Object execute(CommandArgs args)
            throws ConfigException {
        // The group stored by the latest webvpn-attributes command.
        WebvpnTunnelGroup attrs = tunnelGroup.getWebvpnAttributes();
        switch (args.getInt(1)) {
            case CMD_SET_AUTH_LIST:
                // The captured text is split on whitespace and replaces the whole list:
                // authentication a b leaves exactly a and b, and a later authentication line does
                // not add to an earlier one.
                String authList = args.getString(ARG_ONE);
                StringTokenizer authTokens = new StringTokenizer(authList);
                LimitedStringSet set = attrs.getAuthenticationList();
                set.clear();
                while (authTokens.hasMoreTokens())
                    set.add(authTokens.nextToken());
                break;
            case CMD_SET_DNS_GROUP:
                attrs.setDnsGroupName(args.getString(ARG_TWO));
                break;
            case CMD_ADD_GROUP_ALIAS:
                // group-alias A S puts A as key and S as value, from strings 3 and 4.
                attrs.getGroupAliasList().put(args.getString(ARG_THREE), args.getString(ARG_FOUR));
                break;
            case CMD_ADD_GROUP_URL:
                attrs.getGroupUrlList().put(args.getString(ARG_FIVE), args.getString(ARG_SIX));
                break;
            case CMD_SET_NBNS_SERVER:
                // master writes 1 at index 2. timeout writes 1..30 at index 4 and defaults to 2
                // here. retry writes 0..10 at index 3, and when retry is left out the optional
                // node stores 2 there. For example, nbns-server S master timeout 5 adds a server
                // with master true, timeout 5 and count 2.
                boolean master = args.getInt(ARG_TWO) != 0;
                int timeout = 2;
                int count = args.getInt(ARG_THREE);
                if (args.getInt(ARG_FOUR) != 0) timeout = args.getInt(ARG_FOUR);
                NbnsServer nbns = new NbnsServer(args.getObject(ARG_ONE), master, timeout, count);
                // Each nbns-server line appends another entry; earlier ones stay.
                attrs.getSessionList().add(nbns);
                break;
            case CMD_SET_CUSTOMIZATION:
                attrs.setCustomizationName(args.getString(ARG_SEVEN));
                break;
            case CMD_SET_OVERRIDE_SVC:
                attrs.setOverrideSvcDownload(true);
                break;
            case CMD_SET_REJECT_MSG:
                attrs.setRadiusRejectMessage(true);
                break;
            case CMD_SET_PROXY_AUTH:
                attrs.setProxyAuthSdi(args.getInt(ARG_NONE) != 0);
                break;
            case CMD_SET_PREFILL_CLIENTLESS:
                attrs.setPreFillUsernameClientless(true);
                // A trailing word after clientless or ssl-client is captured at index 8 and turns
                // on hiding.
                if (null != args.getString(ARG_EIGHT)) attrs.setPreFillUsernameClientlessHide(true);
                break;
            case CMD_SET_PREFILL_SSL_CLIENT:
                attrs.setPreFillUsernameSslClient(true);
                if (null != args.getString(ARG_EIGHT)) attrs.setPreFillUsernameSslClientHide(true);
                break;
            case CMD_SET_SECONDARY_PREFILL:
                // The grammar sets either clientless at index 2 or ssl-client at index 3. A
                // password choice is read only under hide at index 4, matching the grammar, where
                // use-primary-password and use-common-password follow hide. For example,
                // secondary-pre-fill-username ssl-client hide use-common-password 8 P calls
                // setSslClient(true), setSslClientHide(true) and setSslClientPasswordWithLength(P,
                // 8).
                if (args.getInt(ARG_TWO) != 0) {
                    attrs.setClientless(true);
                    if (args.getInt(ARG_FOUR) != 0) {
                        attrs.setClientlessHide(true);
                        if (args.getInt(ARG_FIVE) != 0) {
                            attrs.useClientlessPrimaryPassword();
                        } else if (args.getInt(ARG_SIX) != 0)
                            attrs.setClientlessPasswordWithLength(args.getString(ARG_NINE), args.getInt(ARG_SEVEN));
                    }
                } else if (args.getInt(ARG_THREE) != 0) {
                    attrs.setSslClient(true);
                    if (args.getInt(ARG_FOUR) != 0) {
                        attrs.setSslClientHide(true);
                        if (args.getInt(ARG_FIVE) != 0) {
                            attrs.useSslClientPrimaryPassword();
                        } else if (args.getInt(ARG_SIX) != 0)
                            attrs.setSslClientPasswordWithLength(args.getString(ARG_NINE), args.getInt(ARG_SEVEN));
                    }
                }
                break;
            case CMD_SET_WITHOUT_CSD:
                attrs.getWithoutCsd().setValue(Boolean.valueOf(args.getInt(ARG_NONE) != 0));
                break;
            case CMD_SET_ANYCONNECT:
                // Reached by without-csd anyconnect: the anyconnect literal replaces code 13 with
                // 14 in index 1.
                attrs.getWithoutCsd().enableWithoutCsd();
                break;
            case CMD_SET_SAML_IDP:
                attrs.setSamlIdentityProvider(args.getString(ARG_TEN));
                break;
            default:
                // Unknown codes return a message instead of null.
                return "unsupported command";
        }
        return null;
    }

    private void defineCommands() {
        resetToEmpty(rootNode);
        // Defined from the last keyword back to the first: each keyword's alternative is the one
        // defined just before it, so authentication heads a chain that ends at saml.
        addNot(samlName, rootNode, -1, ARG_TEN, "Saml name");
        addLiteralRange(samlIdentityProvider, samlName, -1, 1, CMD_SET_SAML_IDP, "identity-provider", "saml keyword");
        // saml identity-provider NAME: both literals write 15, and the name goes to string index
        // 10.
        addLiteralRange(samlKeyword, samlIdentityProvider, -1, 1, CMD_SET_SAML_IDP, "saml", "saml keyword");
        addLiteralRange(anyconnectNode, rootNode, -1, 1, CMD_SET_ANYCONNECT, "anyconnect", "Disable CSD for the tunnel group when accessed from group-url when using anyconnect");
        addLiteralRange(withoutCsd, anyconnectNode, samlKeyword, 1, CMD_SET_WITHOUT_CSD, "without-csd", "Disable CSD for the tunnel group when accessed from group-url");
        addNot(commonPassword, rootNode, -1, ARG_NINE, "Enter the common password");
        // An optional 8 before the common password, since next and alternative are both
        // commonPassword. It is stored at int index 7 and passed as the length argument.
        addRange(commonPasswordEncryption, commonPassword, commonPassword, ARG_SEVEN, ARG_EIGHT, ARG_EIGHT, "Password encryption level");
        addLiteralRange(useCommonPassword, commonPasswordEncryption, rootNode, ARG_SIX, ARG_ONE, "use-common-password", " Use a common password for secondary authentications");
        addLiteralRange(usePrimaryPassword, rootNode, useCommonPassword, ARG_FIVE, ARG_ONE, "use-primary-password", "Use the primary authentication password as the password for secondary authentication too");
        // hide is optional because its alternative is rootNode, and the two password choices can
        // only follow it.
        addLiteralRange(hideUsername, usePrimaryPassword, rootNode, ARG_FOUR, ARG_ONE, "hide", "Hide extracted secondary username from end user");
        addLiteralRange(hideSslClient, hideUsername, -1, ARG_THREE, ARG_ONE, "ssl-client", "Enable for ssl-client connection");
        addLiteralRange(hideClientless, hideUsername, hideSslClient, ARG_TWO, ARG_ONE, "clientless", "Enable for clientless connection");
        addLiteralRange(secondaryPrefillUsername, hideClientless, withoutCsd, ARG_ONE, CMD_SET_SECONDARY_PREFILL, "secondary-pre-fill-username", "Configure secondary username to certificate binding on this tunnel-group");
        // Next and alternative are both rootNode, so the trailing word is optional.
        addNot(prefillRoot, rootNode, rootNode, ARG_EIGHT, "");
        addLiteralRange(prefillSslClient, prefillRoot, -1, 1, CMD_SET_PREFILL_SSL_CLIENT, "ssl-client", "ssl-client keyword");
        addLiteralRange(prefillClientless, prefillRoot, prefillSslClient, 1, CMD_SET_PREFILL_CLIENTLESS, "clientless", "clientless keyword");
        addLiteral(preFillUsername, prefillClientless, secondaryPrefillUsername, "pre-fill-username", "");
        addLiteralRange(sdiNode, rootNode, -1, 1, CMD_SET_PROXY_AUTH, "sdi", "sdi keyword");
        addLiteral(proxyAuth, sdiNode, preFillUsername, "proxy-auth", "proxy-auth keyword");
        // The name is stored at index 2, the value of CMD_SET_DNS_GROUP, which execute reads as
        // ARG_TWO.
        addNot(dnsGroupName, rootNode, -1, CMD_SET_DNS_GROUP, "dns-group name");
        addLiteralRange(dnsGroup, dnsGroupName, proxyAuth, 1, CMD_SET_DNS_GROUP, "dns-group", "dns-group keyword");
        addLiteralRange(radiusRejectMessage, rootNode, dnsGroup, 1, CMD_SET_REJECT_MSG, "radius-reject-message", "radius-reject-message keyword");
        addLiteralRange(overrideSvcDownload, rootNode, radiusRejectMessage, 1, CMD_SET_OVERRIDE_SVC, "override-svc-download", "override-svc-download keyword");
        addNot(customizationName, rootNode, -1, ARG_SEVEN, "customization object name");
        addLiteralRange(customization, customizationName, overrideSvcDownload, 1, CMD_SET_CUSTOMIZATION, "customization", "customization keyword");
        // Taken when retry is absent: it stores 2 at index 3, which becomes the default retry
        // count.
        addOptional(retryOption, rootNode, ARG_THREE, ARG_TWO);
        addRange(retryValue, rootNode, -1, ARG_THREE, 0, 10, "retry value");
        addLiteral(retryKeyword, retryValue, retryOption, "retry", "retry keyword");
        addRange(timeoutValue, retryKeyword, -1, ARG_FOUR, 1, 30, "timeout value");
        addLiteral(timeoutKeyword, timeoutValue, retryKeyword, "timeout", "timeout keyword");
        // master and timeout are each optional, because each has the following keyword as its
        // alternative.
        addLiteralRange(masterKeyword, timeoutKeyword, timeoutKeyword, ARG_TWO, ARG_ONE, "master", "master keyword");
        // The server is captured as an identifier at index 1 and read back with getObject.
        addIdentifier(nbnsServerIp, masterKeyword, timeoutKeyword, ARG_ONE, "nbns-server ip");
        addLiteralRange(nbnsServer, nbnsServerIp, customization, 1, CMD_SET_NBNS_SERVER, "nbns-server", "keyword nbns-server");
        addNot(groupUrlStatus, rootNode, -1, ARG_SIX, "group-url value status");
        addNot(groupUrlValue, groupUrlStatus, -1, ARG_FIVE, "group-url value");
        addLiteralRange(groupUrl, groupUrlValue, nbnsServer, 1, CMD_ADD_GROUP_URL, "group-url", "");
        // The alias status goes to index 4, the value of CMD_ADD_GROUP_URL, matching ARG_FOUR in
        // execute.
        addNot(groupAliasStatus, rootNode, -1, CMD_ADD_GROUP_URL, "group-alias value status");
        addNot(groupAliasValue, groupAliasStatus, -1, ARG_THREE, "group-alias value");
        addLiteralRange(groupAlias, groupAliasValue, groupUrl, 1, CMD_ADD_GROUP_ALIAS, "group-alias", "");
        // Sets int index 1 to 1, CMD_SET_AUTH_LIST, after the capture has put the rest of the line
        // into string index 1.
        addOptional(authenticationRoot, rootNode, 1, 1);
        addCapture(authentication, authenticationRoot, groupAlias, "authentication", CMD_SET_AUTH_LIST, 255, "");
    }
}
