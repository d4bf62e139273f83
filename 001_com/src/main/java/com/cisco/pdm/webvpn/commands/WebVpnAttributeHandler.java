/*
 * Parses the webvpn group-policy attribute commands and applies them to a policy object. The
 * constructor builds a grammar of numbered states in the StateMachine base class, stores this
 * handler in the GroupPolicyAttribute under each top-level keyword, and creates the auto-signon
 * and VDI sub-parsers. While a command is parsed, the states fill numbered argv slots, and action
 * keywords supply a command code that ends up in slot 1. execute then reads those slots, switches
 * on the code and writes the result into the WebVpnPolicy returned by session.currentStore().
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.groupattr.GroupPolicyAttribute;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class WebVpnAttributeHandler extends StateMachine
{
    /**
     * Group-policy context shared by every call: it receives the keyword registrations and,
     * through currentStore(), supplies the policy that execute writes into.
     */
    private GroupPolicyAttribute session;

    /**
     * Counter that hands out state ids in declaration order. It must be declared above the
     * constants that use it, because Java runs static initializers top to bottom and rejects this
     * forward reference. With this order, PORT_FORWARD_NAME gets 0 and each later constant gets
     * one more.
     */
    private static int nextId = 0;
    /**
     * State ids for the parse tree. They come from nextId++, so they are not compile-time
     * constants and cannot be switch labels; that is why execute switches on the separate *_CODE
     * literals. Inserting or moving a line here renumbers every id after it.
     */
    private static final int PORT_FORWARD_NAME = nextId++;
    private static final int PORT_FORWARD_NAME_VALUE = nextId++;
    private static final int PORT_FORWARD_NONE = nextId++;
    private static final int URL_LIST = nextId++;
    private static final int URL_LIST_VALUE = nextId++;
    private static final int URL_LIST_NAME = nextId++;
    private static final int URL_LIST_NONE = nextId++;
    private static final int SMART_TUNNEL = nextId++;
    private static final int AUTO_SIGNON = nextId++;
    private static final int AUTO_SIGNON_STATE = nextId++;
    private static final int AUTO_SIGNON_SERVER = nextId++;
    private static final int DOMAIN = nextId++;
    private static final int DOMAIN_NAME = nextId++;
    private static final int SMART_TUNNEL_STATE = nextId++;
    private static final int SMART_TUNNEL_LIST = nextId++;
    private static final int FILTER = nextId++;
    private static final int FILTER_VALUE = nextId++;
    private static final int FILTER_NAME = nextId++;
    private static final int FILTER_NONE = nextId++;
    private static final int HOMEPAGE = nextId++;
    private static final int HOMEPAGE_VALUE = nextId++;
    private static final int HOMEPAGE_NONE = nextId++;
    private static final int HTTP_COMP = nextId++;
    private static final int HTTP_COMP_VALUE = nextId++;
    private static final int ACTIVEX_RELAY = nextId++;
    private static final int ACTIVEX_RELAY_STATE = nextId++;
    private static final int KEEP_ALIVE_IGNORE = nextId++;
    private static final int KEEP_ALIVE_IGNORE_SIZE = nextId++;
    private static final int DENY_MESSAGE = nextId++;
    private static final int DENY_MESSAGE_VALUE = nextId++;
    private static final int SSO_SERVER = nextId++;
    private static final int SSO_SERVER_VALUE = nextId++;
    private static final int SSO_SERVER_NONE = nextId++;
    private static final int CUSTOMIZATION = nextId++;
    private static final int CUSTOMIZATION_VALUE = nextId++;
    private static final int CUSTOMIZATION_NONE = nextId++;
    private static final int SVC = nextId++;
    private static final int ANYCONNECT = nextId++;
    private static final int SSL = nextId++;
    private static final int KEEP_INSTALLER = nextId++;
    private static final int KEEP_INSTALLER_STATE = nextId++;
    private static final int KEEPALIVE = nextId++;
    private static final int KEEPALIVE_TIMEOUT = nextId++;
    private static final int KEEPALIVE_NONE = nextId++;
    private static final int REKEY = nextId++;
    private static final int REKEY_TIME = nextId++;
    private static final int REKEY_TIME_TIMEOUT = nextId++;
    private static final int REKEY_NONE = nextId++;
    private static final int REKEY_METHOD = nextId++;
    private static final int REKEY_METHOD_VALUE = nextId++;
    private static final int DPD_INTERVAL = nextId++;
    private static final int DPD_GATEWAY = nextId++;
    private static final int DPD_GATEWAY_TIMEOUT = nextId++;
    private static final int DPD_GATEWAY_NONE = nextId++;
    private static final int DPD_CLIENT = nextId++;
    private static final int DPD_CLIENT_TIMEOUT = nextId++;
    private static final int DPD_CLIENT_NONE = nextId++;
    private static final int SCV_COMPRESSION = nextId++;
    private static final int SCV_COMPRESSION_VALUE = nextId++;
    private static final int SVC_ENABLE_VALUE = nextId++;
    private static final int SVC_ENABLE = nextId++;
    private static final int PROFILES = nextId++;
    private static final int PROFILES_VALUE = nextId++;
    private static final int PROFILES_NONE = nextId++;
    private static final int MODULES  = nextId++;
    private static final int MODULES_VALUE = nextId++;
    private static final int MODULES_NONE = nextId++;
    private static final int ASK = nextId++;
    private static final int ASK_STATE = nextId++;
    private static final int ASK_DEFAULT = nextId++;
    private static final int ASK_DEFAULT_TYPE = nextId++;
    private static final int ASK_TIMEOUT = nextId++;
    private static final int ASK_ENABLE = nextId++;
    private static final int DTLS = nextId++;
    private static final int COMPRESSION_STATE = nextId++;
    private static final int MTU = nextId++;
    private static final int MTU_VALUE = nextId++;
    private static final int DF_BIT_IGNORE = nextId++;
    private static final int DF_BIT_IGNORE_STATE = nextId++;
    private static final int ROUTING_FILTERING_IGNORE = nextId++;
    private static final int ROUTING_FILTERING_IGNORE_STATE = nextId++;
    private static final int FILE_BROWSING = nextId++;
    private static final int FILE_BROWSING_STATE = nextId++;
    private static final int FILE_ENTRY = nextId++;
    private static final int FILE_ENTRY_STATE = nextId++;
    private static final int URL_ENTRY = nextId++;
    private static final int URL_ENTRY_STATE = nextId++;
    private static final int HTTP_PROXY = nextId++;
    private static final int HTTP_PROXY_STATE = nextId++;
    private static final int MAPI = nextId++;
    private static final int MAPI_STATE = nextId++;
    private static final int PORT_FORWARD = nextId++;
    private static final int PORT_FORWARD_STATE = nextId++;
    private static final int PORT_FORWARD_LIST = nextId++;
    private static final int USER_STORAGE = nextId++;
    private static final int USER_STORAGE_VALUE = nextId++;
    private static final int USERNAME_ARG = nextId++;
    private static final int USERNAME = nextId++;
    private static final int PASSWORD_GROUP = nextId++;
    private static final int USER_STORAGE_NONE = nextId++;
    private static final int PASSWORD = nextId++;
    private static final int CREDENTIALS_TYPE = nextId++;
    private static final int CREDENTIALS = nextId++;
    private static final int STORAGE_KEY = nextId++;
    private static final int PRESHARED_KEY_VALUE = nextId++;
    private static final int PRESHARED_KEY_NONE = nextId++;
    private static final int STORAGE_OBJECTS = nextId++;
    private static final int STORAGE_OBJECTS_VALUE = nextId++;
    private static final int STORAGE_OBJECTS_GROUP = nextId++;

    /**
     * The ids continue without a gap from the block above: IKE_RETRY_TIMEOUT gets 109 and
     * PORT_FORWARD_GROUP gets 130.
     */
    private static final int IKE_RETRY_TIMEOUT = nextId++;
    private static final int IKE_RETRY_TIMEOUT_VALUE = nextId++;
    private static final int IKE_RETRY_COUNT = nextId++;
    private static final int IKE_RETRY_COUNT_VALUE = nextId++;
    private static final int HIDDEN_SHARES = nextId++;
    private static final int HIDDEN_SHARES_STATE = nextId++;
    private static final int ALWAYS_ON_VPN = nextId++;
    private static final int ALWAYS_ON_VPN_GROUP = nextId++;
    private static final int FIREWALL_RULE = nextId++;
    private static final int CLIENT_INTERFACE = nextId++;
    private static final int FIREWALL_RULE_SCOPE = nextId++;
    private static final int FIREWALL_RULE_NONE = nextId++;
    private static final int FIREWALL_RULE_VALUE = nextId++;
    private static final int FIREWALL_RULE_CLIENT_INTERFACE = nextId++;
    private static final int USE_SMART_TUNNEL = nextId++;
    private static final int TUNNEL_POLICY = nextId++;
    private static final int TUNNEL_POLICY_TYPE = nextId++;
    private static final int TUNNEL_POLICY_GROUP = nextId++;
    private static final int COMPRESSION = nextId++;
    private static final int COMPRESSION_GROUP = nextId++;
    private static final int PORT_FORWARD_APPLET_NAME = nextId++;
    private static final int PORT_FORWARD_GROUP = nextId++;

    /**
     * Declared last, so the root state takes the highest id, 131, after the states numbered 0 to
     * 130.
     */
    private static final int ROOT = nextId++;

    /**
     * Action codes that the grammar's action keywords carry and that execute dispatches on through
     * argv slot 1. Each value from 1 to 44 is declared exactly once. PROXY_BYPASS (40) is one of
     * these codes despite its name, and the use-smart-tunnel keyword supplies it.
     */
    private static final int URL_LIST_CODE = 1;
    private static final int PORT_FORWARD_NAME_CODE = 2;
    private static final int FILTER_CODE = 3;
    private static final int HOMEPAGE_CODE = 4;
    private static final int HTTP_COMP_CODE = 5;
    private static final int KEEP_ALIVE_IGNORE_CODE = 6;
    private static final int SSO_SERVER_CODE = 7;
    private static final int SVC_ENABLE_CODE = 8;
    private static final int KEEP_INSTALLER_CODE = 9;
    private static final int KEEPALIVE_CODE = 10;
    private static final int REKEY_TIME_CODE = 11;
    private static final int REKEY_METHOD_CODE = 12;
    private static final int DPD_GATEWAY_CODE = 13;
    private static final int DPD_CLIENT_CODE = 14;
    private static final int SCV_COMPRESSION_CODE = 15;
    private static final int DENY_MESSAGE_CODE = 16;
    private static final int CUSTOMIZATION_CODE = 17;
    private static final int PROFILES_CODE = 18;
    private static final int MODULES_CODE = 19;
    private static final int ASK_CODE = 20;
    private static final int FILE_BROWSING_CODE = 21;
    private static final int FILE_ENTRY_CODE = 22;
    private static final int URL_ENTRY_CODE = 23;
    private static final int HTTP_PROXY_CODE = 24;
    private static final int MAPI_CODE = 25;
    private static final int PORT_FORWARD_CODE = 26;
    private static final int SMART_TUNNEL_CODE = 27;
    private static final int ACTIVEX_RELAY_CODE = 28;
    private static final int USER_STORAGE_CODE = 29;
    private static final int STORAGE_KEY_CODE = 30;
    private static final int STORAGE_OBJECTS_CODE = 31;
    private static final int DTLS_CODE = 32;
    private static final int MTU_CODE = 33;
    private static final int IKE_RETRY_TIMEOUT_CODE = 34;
    private static final int IKE_RETRY_COUNT_CODE = 35;
    private static final int HIDDEN_SHARES_CODE = 36;
    private static final int AUTO_SIGNON_CODE = 37;
    private static final int ALWAYS_ON_VPN_CODE = 38;
    private static final int FIREWALL_RULE_CODE = 39;
    private static final int PROXY_BYPASS  = 40;
    private static final int TUNNEL_POLICY_CODE = 41;
    private static final int DF_BIT_IGNORE_CODE = 42;
    private static final int ROUTING_FILTERING_IGNORE_CODE = 43;
    private static final int COMPRESSION_CODE = 44;

    /**
     * Type numbers passed to the add* calls. Read against execute, each one is the argv slot that
     * holds that kind of value. For example, TYPE_STRING text is read with getString(3), a
     * TYPE_RANGE number with getInt(5), the TYPE_SIX mtu with getInt(6), a TYPE_ENUM word with
     * getString(7), and the TYPE_TWELVE credential type with getInt(12).
     */
    private static final int TYPE_FLAG = 1;
    private static final int TYPE_CHOICE = 2;
    private static final int TYPE_STRING = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_RANGE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_ENUM = 7;
    private static final int TYPE_EIGHT = 8;
    private static final int TYPE_NINE = 9;
    private static final int TYPE_TEN = 10;
    private static final int TYPE_ELEVEN = 11;
    private static final int TYPE_TWELVE = 12;

    /**
     * Every add* call here passes NO_PARENT in the third position when it names no alternative
     * state. TYPE_LIST has the same value, 4, as TYPE_FOUR.
     */
    private static final int NO_PARENT = -1;
    private static final int TYPE_LIST = 4;

    /**
     * The grammar is built before the keywords are registered, so the handler is fully defined by
     * the time the session holds it.
     */
    public WebVpnAttributeHandler(GroupPolicyAttribute s)
    {
        session = s;
        defineAttributeTree();
        registerKeywords();
        // initialize subcommands
        new AutoSignonParser(s);
        // Like the AutoSignonParser created above, it is built with the same session and no
        // reference to it is kept, so only what its constructor does with s has any effect.
        new VdiCommand(s);
    }
    /**
     * Stores this handler in the session under each top-level keyword in the array. Subcommands
     * such as mtu, dtls or rekey are not listed, because the grammar reaches them only after svc
     * or anyconnect.
     */
    private void registerKeywords()
    {
        final String[] keywords = {
                "port-forward",
                "port-forward-name",
                "url-list",
                "smart-tunnel",
                "filter",
                "homepage",
                "http-comp",
                "activex-relay",
                "keep-alive-ignore",
                "deny-message",
                "sso-server",
                "customization",
                "svc",
                "anyconnect",
                "file-browsing",
                "file-entry",
                "hidden-shares",
                "url-entry",
                "http-proxy",
                "mapi",
                "user-storage",
                "storage-key",
                "reauthentication-interval",
                "storage-objects",
                "ike-retry-timeout",
                "ike-retry-count",
                "always-on-vpn",
        };
        // Every keyword maps to the same instance, so one grammar and one session field serve all
        // of them.
        for (int i = 0; i < keywords.length; i++)
            session.putValue( keywords[i], this);
    }

    /**
     * Applies one parsed command to the current policy. Slots 1, 2, 3 and 5 are read up front for
     * every code, and the other slots are read only by the cases that need them. A code outside 1
     * to 44 matches no case and changes nothing. retValue is never reassigned, so the method
     * always returns null.
     */
    @Override
    public Object execute(CommandArgs argv) throws ConfigException
    {
        Object retValue = null;
        // Every case writes into this store, so a command changes whichever policy the session
        // currently holds.
        WebVpnPolicy p = session.currentStore();
        // Slot 1 carries the action code. Slot 2 carries the TYPE_CHOICE value, which is 1 after
        // one of the 'none' choices. Slot 3 carries the TYPE_STRING text. Slot 5 carries the
        // TYPE_RANGE number, which is -1 after a range 'none' keyword.
        int code = argv.getInt(1);
        String ident = argv.getString(3);
        int paramType = argv.getInt(2);
        int paramValue = argv.getInt(5);
        switch (code) {
        // 'url-list value <name>' stores the name from slot 3 as text.
        case URL_LIST_CODE:
            p.getUrlList().setString(ident);
            break;
        case PORT_FORWARD_NAME_CODE:
            p.getPortForwardName().setString(ident);
            break;

        case FILTER_CODE:
            p.getFilterList().setString(ident);
            break;

        case HOMEPAGE_CODE:
            p.getHomepage().setString(ident);
            break;

        // Compression is turned on only when the text equals the setting's own enable keyword. A
        // null ident, or any other word, stores false.
        case HTTP_COMP_CODE:
            {
                boolean comp = false;
                if (ident != null)
                    comp = ident.equals(p.getHttpCompression().getEnableKeyword());
                p.getHttpCompression().setBoolean(comp);
            }
                break;

        case KEEP_ALIVE_IGNORE_CODE:
            // The keep-alive-ignore size is a TYPE_FOUR range from 0 to Integer.MAX_VALUE, so it
            // is read from slot 4 rather than slot 5.
            p.getKeepAliveIgnore().setInt(argv.getInt(4));
            break;

        case SSO_SERVER_CODE:
            p.getSsoServer().setString(ident);
            break;

        // Reached by 'svc <value>' through the SVC_ENABLE group, which carries this code. The
        // word, for example enable or required, is stored as text.
        case SVC_ENABLE_CODE:
            p.getSvcEnabled().setString(ident);
            break;

        case CUSTOMIZATION_CODE:
            p.getCustomization().setString(ident);
            break;

        case KEEP_INSTALLER_CODE:
            // Calling equals on the keyword rather than on ident gives false for a null ident, as
            // long as the keyword itself is set.
            p.getKeepInstaller().setBoolean( p.getKeepInstaller().getEnableKeyword().equals(ident));
            break;

        // KEEPALIVE_NONE supplies -1, so -1 means 'keepalive none' and clears the setting. Any
        // other value is a timeout declared between keepAliveMin and keepAliveMax, and a parsed
        // timeout t is stored as t.
        case KEEPALIVE_CODE:
            if (paramValue == -1)
                p.getKeepAlive().setNone();
            else
                p.getKeepAlive().setInt(paramValue);
            break;

        // Uses the same -1 convention, supplied by REKEY_NONE: 'rekey time none' clears the
        // setting and 'rekey time <n>' stores n.
        case REKEY_TIME_CODE:
            if (paramValue == -1)
                p.getRekeyTime().setNone();
            else
                p.getRekeyTime().setInt(paramValue);
            break;

        case REKEY_METHOD_CODE:
            p.getRekeyMethod().setString(ident);
            break;

        // 'dpd-interval gateway none' gives -1 through DPD_GATEWAY_NONE; a number between
        // dpdIntervalMin and dpdIntervalMax is stored as given.
        case DPD_GATEWAY_CODE:
            if (paramValue == -1)
                p.getDpdGateway().setNone();
            else
                p.getDpdGateway().setInt(paramValue);
            break;

        // Handles the client side of dpd-interval with the same -1 rule as the gateway case above.
        case DPD_CLIENT_CODE:
            if (paramValue == -1)
                p.getDpdClient().setNone();
            else
                p.getDpdClient().setInt(paramValue);
            break;

        case SCV_COMPRESSION_CODE:
            p.getSvcCompression().setString(ident);
            break;

        case DENY_MESSAGE_CODE:
            p.getDenyMessage().setString(ident);
            break;

        // A value string adds one named entry, split by splitTypedValue: 'p1 type user' adds (p1,
        // user) and 'p1' adds (p1, ""). With no string but a choice value of 1, which
        // PROFILES_NONE supplies, the collection is recreated and powered off. Any other
        // combination leaves the settings as they were.
        case PROFILES_CODE:
            if (ident != null) {
                String c[] = splitTypedValue(ident);
                p.getSvcSettings().addNamedEntry(c[0], c[1]);
            }
            else if (paramType == 1) {
                p.getSvcSettings().createCollection();
                p.getSvcSettings().setPowered(false);
            }
            break;

        case MODULES_CODE:
            p.getSvcModules().setString(ident);
            break;

        case ASK_CODE:
            // Slot 3 holds the state, slot 4 the default type and slot 5 the timeout. A 0 in slot
            // 5 cannot come from a parsed timeout, because ASK_ENABLE is declared from 5 to 120,
            // so it is passed as an empty string. For example, 'ask enable default webvpn timeout
            // 30' passes (enable, webvpn, "30").
            p.getSvcAsk().setAskValues(ident, argv.getString(4), (paramValue==0) ? "" : (paramValue+""));
            break;

        case FILE_BROWSING_CODE:
            p.getFileBrowsing().setBoolean( p.getFileBrowsing().getEnableKeyword().equals(ident));
            break;

        case FILE_ENTRY_CODE:
            p.getFileEntry().setBoolean( p.getFileEntry().getEnableKeyword().equals(ident));
            break;

        case URL_ENTRY_CODE:
            p.getUrlEntry().setBoolean( p.getUrlEntry().getEnableKeyword().equals(ident));
            break;

        case HTTP_PROXY_CODE:
            p.getHttpProxy().setString(ident);
            break;

        case MAPI_CODE:
            p.getMapi().setString(ident);
            break;

        case ALWAYS_ON_VPN_CODE:
            p.getAlwaysOnVpn().setBoolean( p.getAlwaysOnVpn().getEnableKeyword().equals(ident));
            break;

        case PORT_FORWARD_CODE:
            ((com.cisco.pdm.pdmdata.webvpn.PortForwardSetting) p.getPortForward()).setStateAndValue(ident, argv.getString(7));
            break;

        case ACTIVEX_RELAY_CODE:
            p.getActivexRelay().setBoolean( p.getActivexRelay().getEnableKeyword().equals(ident));
            break;

        case SMART_TUNNEL_CODE:
            // Uses the same pairing for 'smart-tunnel <state> [list]': the list name comes from
            // slot 3 and the state from slot 7.
            p.getHostList().setModeAndApplication(ident, argv.getString(7));
            break;

        // Handles 'user-storage value <v> username <u> password [<n>] <p>'. The value comes from
        // slot 3, the name after 'username' from slot 10, the password from slot 11, and the
        // optional numeric type from 1 to 100 from slot 12.
        case USER_STORAGE_CODE:
            p.getDfltCustomization().setString( ident);
            p.getDfltCustomization().setCredentials(argv.getString(10), argv.getString(11));
            p.getDfltCustomization().setEncryptionType(argv.getInt(12));
            break;

        case STORAGE_KEY_CODE:
            p.getStorageKey().setString(ident);
            break;

        case STORAGE_OBJECTS_CODE:
            {
                // 'storage-objects value cookies,credentials' becomes the ordered set [cookies,
                // credentials]. With no value, the set is empty.
                Set s =  parseCommaSet(ident);
                p.getStorageObjects().setSet( s );
            }
            break;

        case DTLS_CODE:
            // Reached by 'dtls <state>' after svc or anyconnect. It stores true only when the
            // state matches the setting's enable keyword exactly.
            p.getSvcDtls().setBoolean( ident.equals( p.getSvcDtls().getEnableKeyword()) );
            break;

        case MTU_CODE:
            // The mtu is a TYPE_SIX range declared from 256 to 1462, so its number arrives in slot
            // 6.
            p.getSvcMtu().setInt(argv.getInt(6));
            break;

        case IKE_RETRY_TIMEOUT_CODE:
            // The timeout is captured as text and converted here. Integer.parseInt throws
            // NumberFormatException for anything that is not a decimal int.
            p.getIkeRetryTimeout().setInt(Integer.parseInt(ident));
            break;

        case IKE_RETRY_COUNT_CODE:
            // The literal 'none' clears the count. Any other text must parse as an int, so '3'
            // stores 3.
            if (ident.equals("none"))
                p.getIkeRetryCount().setNone();
            else
                p.getIkeRetryCount().setInt(Integer.parseInt(ident));
            break;

        case HIDDEN_SHARES_CODE:
            p.getHiddenShares().setBoolean( p.getHiddenShares().getEnableKeyword().equals(ident));
            break;

        case AUTO_SIGNON_CODE:
            // Slot 3 holds the auto-signon server list text, and slot 8 holds the name given after
            // the optional 'domain' keyword.
            p.getFileList().setStringAndDomain( ident, argv.getString(8));
            break;

        case FIREWALL_RULE_CODE:
            // Slot 9 holds the client-interface scope. Only the exact string public selects the
            // public rule; private, and anything else, goes to the private one. Putting the
            // literal first also makes a null slot choose private.
            if ("public".equals(argv.getString(9))) {
                p.getSvcFirewallPublic().setString(ident);
            }
            else {
                p.getSvcFirewallPrivate().setString(ident);
            }
            break;

        case PROXY_BYPASS:
            // Reached through 'homepage use-smart-tunnel'. It only switches proxy bypass on and
            // sets no homepage text.
            p.getProxyBypass().setBoolean(true);
            break;

        case TUNNEL_POLICY_CODE:
            // Slot 7 holds the policy type and is always added first. The optional name in slot 3
            // is added only when present. So 'tunnel-policy tunnelall' adds one entry and
            // 'tunnel-policy tunnelspecified L' adds two.
            p.getPacConfig().addTunnelEntry( argv.getString(7));
            {
                // Reads the same slot as ident.
                String s = argv.getString(3);
                if( s != null)
                    p.getPacConfig().addTunnelEntry( argv.getString(3));
            }
            break;

        case DF_BIT_IGNORE_CODE:
            // Stores true only when the df-bit-ignore state equals the setting's enable keyword.
            p.getSvcDfBitIgnore().setBoolean( ident.equals(p.getSvcDfBitIgnore().getEnableKeyword()) );
            break;

        case ROUTING_FILTERING_IGNORE_CODE:
            // Compares the routing-filtering-ignore state with the enable keyword in the same way
            // as the case above.
            p.getSvcRoutingFilteringIgnore().setBoolean( ident.equals( p.getSvcRoutingFilteringIgnore().getEnableKeyword()) );
            break;

        case COMPRESSION_CODE:
            // Reached by 'dtls compression <value>' through the COMPRESSION keyword; the word is
            // stored as raw text.
            p.getDtlsCompression().setString( ident);
            break;
        } // switch
        return retValue;
    }

    /**
     * Splits on commas into an insertion-ordered set. Duplicates collapse and the first-seen order
     * is kept. Spaces are not trimmed, and String.split drops trailing empty pieces, so 'a,b,a,'
     * gives [a, b] and 'a, b' gives [a, " b"]. A null input gives an empty set rather than
     * failing.
     */
    private static Set parseCommaSet(String hosts)
    {
        Set newSet = new LinkedHashSet();
        if (hosts == null)
            return newSet;
        String[] s;

        s = hosts.split(",");
        for (String si : s) {
            newSet.add(si);
        }
        return newSet;
    }

    /**
     * Returns {value, type} from a space-separated string. c[1] is empty unless there are at least
     * three tokens and the second is exactly 'type'. So 'p1 type user' gives {p1, user}, 'p1 kind
     * user' gives {p1, ""}, and tokens after the third are ignored. s must contain at least one
     * token, otherwise nextToken throws NoSuchElementException.
     */
    private static String[] splitTypedValue(String s)
    {
        StringTokenizer st = new StringTokenizer(s, " ");
        String c[] = new String[2];
        int ntokens = st.countTokens();
        c[0] = st.nextToken(); // get value
        // initialize type field
        if (ntokens >= 3) {
            if (st.nextToken().equals("type")) {
                c[1] = st.nextToken();
                return c;
            }
        }
        // if this point is reached then no type field
        c[1] = "";
        return c;
    }

    /**
       define the state machine for parsing the
       webvpn attributes
    */

    public void defineAttributeTree()
    {
        // ROOT STATE
        setRootState(ROOT);

        {
            // always-on-vpn
            addParameter(ALWAYS_ON_VPN_GROUP,   ROOT,                   NO_PARENT,                TYPE_STRING,        "");
                
            // As these calls use them, the first argument is the state being defined, the second
            // is the state reached after it, and the third is an alternative tried at the same
            // point. ROOT in the second position closes a command, and ROOT in the third makes the
            // state optional. Each top-level keyword names the one defined before it as its
            // alternative, which builds a chain from always-on-vpn to port-forward-name. This
            // first keyword takes one word, which goes to slot 3.
            addActionKeyword(ALWAYS_ON_VPN,          ALWAYS_ON_VPN_GROUP,   NO_PARENT,                TYPE_FLAG,       ALWAYS_ON_VPN_CODE,     "always-on-vpn",   "");

            // ike-retry-count
            addParameter(IKE_RETRY_COUNT_VALUE,  ROOT,                  NO_PARENT,                TYPE_STRING,        "count value | none"); 
            // ike-retry-count takes either 'none' or a number as one string, and execute tells the
            // two apart.
            addActionKeyword(IKE_RETRY_COUNT,          IKE_RETRY_COUNT_VALUE,    ALWAYS_ON_VPN,             TYPE_FLAG,     IKE_RETRY_COUNT_CODE, "ike-retry-count",  "ike-retry-count keyword");

            // ike-retry-timeout value
            addParameter(IKE_RETRY_TIMEOUT_VALUE,   ROOT,                   NO_PARENT,               TYPE_STRING,       "timeout value"); 
            // The ike-retry-timeout value is also captured as a string and converted in execute.
            addActionKeyword(IKE_RETRY_TIMEOUT,         IKE_RETRY_TIMEOUT_VALUE, IKE_RETRY_COUNT,        TYPE_FLAG,     IKE_RETRY_TIMEOUT_CODE, "ike-retry-timeout",  "ike-retry-timeout keyword");

            // storage-key
            addActionKeyword(PRESHARED_KEY_NONE,  ROOT,                  NO_PARENT,                TYPE_CHOICE,  1, "none",  "specify no preshared key for the user");
            // 'storage-key value <key>' captures text with the limit 512, and 'storage-key none'
            // is the alternative to it.
            addCapture(PRESHARED_KEY_VALUE, ROOT,                  PRESHARED_KEY_NONE,       "value",  TYPE_STRING, 512,  "preshared-key value");
            addActionKeyword(STORAGE_KEY,         PRESHARED_KEY_VALUE,   IKE_RETRY_TIMEOUT,         TYPE_FLAG,    STORAGE_KEY_CODE, "storage-key", "presharedkey keyword");

            // user-storage
            addActionKeyword(USER_STORAGE_NONE,  ROOT,                       NO_PARENT,                TYPE_CHOICE,    1, "none",  "specify no user-storage for the user");

            // Read from the keyword downwards, the user-storage path is: the 'value' keyword or
            // 'none', the value text, an optional 'username <name>', then 'password', an optional
            // number from 1 to 100, and the password itself. Once username is given, the password
            // part is required, because PASSWORD has no alternative.
            addParameter(CREDENTIALS,        ROOT,                       NO_PARENT,                TYPE_ELEVEN,     null);
            // CREDENTIALS is both the next state and the alternative, so the numeric type may
            // appear before the password or be left out.
            addRange(CREDENTIALS_TYPE,   CREDENTIALS,              CREDENTIALS,               TYPE_TWELVE,
              1, 100,   null);
            addKeyword(PASSWORD,           CREDENTIALS_TYPE,              NO_PARENT,             "password", null);
            addParameter(PASSWORD_GROUP,     PASSWORD,                   NO_PARENT,                TYPE_TEN,        null);
            // The ROOT alternative lets the command end right after the value text, with no
            // credentials at all.
            addKeyword(USERNAME,           PASSWORD_GROUP,              ROOT,                    "username", null);
            addParameter(USERNAME_ARG,       USERNAME,                   NO_PARENT,                TYPE_STRING,      null);
            // 'value' and 'none' are the two choices directly after the user-storage keyword.
            addKeyword(USER_STORAGE_VALUE, USERNAME_ARG,              USER_STORAGE_NONE,         "value", "user-storage value");
            addActionKeyword(USER_STORAGE,       USER_STORAGE_VALUE,        STORAGE_KEY,              TYPE_FLAG,      USER_STORAGE_CODE, "user-storage", "storage keyword");

            // storage-objects
            addParameter(STORAGE_OBJECTS_GROUP, ROOT, NO_PARENT, TYPE_STRING, "for storing cookies,credentials or cookies or credentials");
            // 'storage-objects none' reuses FILTER_NONE, the same 'none' choice that filter uses,
            // as its alternative.
            addKeyword(STORAGE_OBJECTS_VALUE, STORAGE_OBJECTS_GROUP, FILTER_NONE, "value", "storage-objects value");
            addActionKeyword(STORAGE_OBJECTS,       STORAGE_OBJECTS_VALUE,        USER_STORAGE,             TYPE_FLAG,  STORAGE_OBJECTS_CODE, "storage-objects", "storage-objects keyword");

        // port forwarding list
        addParameter(PORT_FORWARD_LIST, ROOT, ROOT,               TYPE_STRING, "<port forwarding list>");
        // Handles 'port-forward <state> [list]'. The state goes to slot 7, and the list name is
        // optional because PORT_FORWARD_LIST has ROOT as its alternative.
        addParameter(PORT_FORWARD_STATE,   PORT_FORWARD_LIST,    NO_PARENT,                     TYPE_ENUM, "{enable|disable|auto-start}");
        }

        // port forwarding name
        addGroup(PORT_FORWARD_GROUP, ROOT, TYPE_FLAG, 2);

        // 'port-forward name <name>' (limit 63) is tried first, with the state form as the
        // alternative. After the name comes PORT_FORWARD_GROUP, a TYPE_FLAG group with value 2,
        // the same number as PORT_FORWARD_NAME_CODE.
        addCapture(PORT_FORWARD_APPLET_NAME, PORT_FORWARD_GROUP, PORT_FORWARD_STATE, "name",  TYPE_STRING, 63, "port-forward name");

        // The alternative is storage-objects, so port-forward extends the top-level chain.
        addActionKeyword(PORT_FORWARD,    PORT_FORWARD_APPLET_NAME,              STORAGE_OBJECTS,     TYPE_FLAG,  PORT_FORWARD_CODE, "port-forward", "");
        // mapi, http-proxy, url-entry, hidden-shares, file-entry and file-browsing each take one
        // word into slot 3. Each of these action keywords names the one defined just before it as
        // its alternative.
        addParameter(MAPI_STATE,   ROOT,                   NO_PARENT,                     TYPE_STRING, "{enable|disable|auto-start}");
        addActionKeyword(MAPI,             MAPI_STATE,                               PORT_FORWARD,        TYPE_FLAG,  MAPI_CODE, "mapi", "");
        addParameter(HTTP_PROXY_STATE,   ROOT,                   NO_PARENT,                     TYPE_STRING, "{enable|disable|auto-start}");
        addActionKeyword(HTTP_PROXY,             HTTP_PROXY_STATE,                               MAPI,        TYPE_FLAG,  HTTP_PROXY_CODE, "http-proxy", "");
        addParameter(URL_ENTRY_STATE,   ROOT,                   NO_PARENT,                     TYPE_STRING, "{enable|disable}");
        addActionKeyword(URL_ENTRY,         URL_ENTRY_STATE,                               HTTP_PROXY,        TYPE_FLAG,  URL_ENTRY_CODE, "url-entry", "");
        // hidden-shares accepts visible or none, and execute stores true only for the setting's
        // enable keyword.
        addParameter(HIDDEN_SHARES_STATE,ROOT,                   NO_PARENT,                     TYPE_STRING, "<visible|none>");      
        addActionKeyword(HIDDEN_SHARES,    HIDDEN_SHARES_STATE,      URL_ENTRY,                     TYPE_FLAG,  HIDDEN_SHARES_CODE, "hidden-shares", "cifs hidden shares keyword");
        addParameter(FILE_ENTRY_STATE,   ROOT,                   NO_PARENT,                     TYPE_STRING, "{enable|disable}");
        addActionKeyword(FILE_ENTRY,       FILE_ENTRY_STATE,                               HIDDEN_SHARES,        TYPE_FLAG,  FILE_ENTRY_CODE, "file-entry", "");
        addParameter(FILE_BROWSING_STATE,ROOT,                   NO_PARENT,                     TYPE_STRING, "{enable|disable}");
	addActionKeyword(FILE_BROWSING,    FILE_BROWSING_STATE,                               FILE_ENTRY,        TYPE_FLAG,  FILE_BROWSING_CODE,   "file-browsing", "");

        // customization
            addActionKeyword(CUSTOMIZATION_NONE,    ROOT,                NO_PARENT,                     TYPE_CHOICE,1,"none", "specify no customization object");
        // Handles 'customization value <name>' with the limit 50, or 'customization none'.
        addCapture(CUSTOMIZATION_VALUE, ROOT, CUSTOMIZATION_NONE, "value", TYPE_STRING, 50, "customization object name");
	addActionKeyword(CUSTOMIZATION, CUSTOMIZATION_VALUE, FILE_BROWSING,     TYPE_FLAG, CUSTOMIZATION_CODE, "customization", "customization keyword");
        // SSO_SERVER
        addActionKeyword(SSO_SERVER_NONE, ROOT,                  NO_PARENT,                TYPE_CHOICE,1, "none", "specify no sso server");
        // Handles 'sso-server value <name>' with the limit 31, or 'sso-server none'.
        addCapture(SSO_SERVER_VALUE,ROOT,                  SSO_SERVER_NONE,           "value",    TYPE_STRING, 31,"sso server value");
        addActionKeyword(SSO_SERVER,      SSO_SERVER_VALUE,  CUSTOMIZATION,            TYPE_FLAG,   SSO_SERVER_CODE, "sso-server", "sso-server keyword");

        // deny-message
        addCapture(DENY_MESSAGE_VALUE, ROOT,   NO_PARENT, "value" ,TYPE_STRING, 512,  "deny-message value");
        // deny-message offers no 'none' choice, only 'value <text>' with the limit 512.
        addActionKeyword(DENY_MESSAGE,    DENY_MESSAGE_VALUE, SSO_SERVER,            TYPE_FLAG,  DENY_MESSAGE_CODE, "deny-message", "deny-message keyword");

        // KEEP_ALIVE_IGNORE
        addRange(KEEP_ALIVE_IGNORE_SIZE, ROOT, NO_PARENT, TYPE_FOUR, 0, Integer.MAX_VALUE, "keep alive ignore size");
        // The size is a TYPE_FOUR range, so it lands in slot 4, the slot execute reads for
        // KEEP_ALIVE_IGNORE_CODE.
        addActionKeyword(KEEP_ALIVE_IGNORE, KEEP_ALIVE_IGNORE_SIZE, DENY_MESSAGE,     TYPE_FLAG, KEEP_ALIVE_IGNORE_CODE,
           "keep-alive-ignore", "specify keep-alive-ignore size");

        // ACTIVEX_RELAY

        addParameter(ACTIVEX_RELAY_STATE,ROOT,NO_PARENT,TYPE_STRING, "{enable|disable}");
        // activex-relay takes one word, and execute compares it with the enable keyword.
        addActionKeyword(ACTIVEX_RELAY,     ACTIVEX_RELAY_STATE, KEEP_ALIVE_IGNORE,TYPE_FLAG, ACTIVEX_RELAY_CODE,
           "activex-relay", "activex-relay enable or no activex-relay");

        // HTTP_COMP
        addParameter(HTTP_COMP_VALUE, ROOT, NO_PARENT, TYPE_STRING, "<none|gzip>");
        // http-comp is the alternative named by anyconnect, so it links the svc and anyconnect
        // entries into the top-level chain.
        addActionKeyword(HTTP_COMP,       HTTP_COMP_VALUE, ACTIVEX_RELAY, TYPE_FLAG, HTTP_COMP_CODE, "http-comp", "specify http compression");


        // svc / anyconnect attributes

        addGroup(SVC_ENABLE, ROOT, TYPE_FLAG, SVC_ENABLE_CODE);

        // svc state
        addParameter(SVC_ENABLE_VALUE,    SVC_ENABLE,                   NO_PARENT,  TYPE_STRING, 
           "<none|enable|required >");

        // A bare 'svc <state>' is tried only after every named svc subcommand has failed, because
        // routing-filtering-ignore names SVC_ENABLE_VALUE as its alternative. The value then
        // enters the SVC_ENABLE group, which carries SVC_ENABLE_CODE.
        addParameter(ROUTING_FILTERING_IGNORE_STATE,    ROOT,                   NO_PARENT,  TYPE_STRING, 
           "enable|disable");
        addActionKeyword( ROUTING_FILTERING_IGNORE, ROUTING_FILTERING_IGNORE_STATE, SVC_ENABLE_VALUE, TYPE_FLAG, 
            ROUTING_FILTERING_IGNORE_CODE, "routing-filtering-ignore","svc routing-filtering-ignore keyword");

        addParameter(DF_BIT_IGNORE_STATE,    ROOT,                   NO_PARENT,  TYPE_STRING, 
           "enable|disable");
        // The svc subcommands chain backwards from here through mtu, dtls, ask, modules, profiles,
        // compression, dpd-interval, rekey, keepalive and keep-installer to firewall-rule.
        // firewall-rule is the entry reached after svc, anyconnect or anyconnect ssl.
        addActionKeyword( DF_BIT_IGNORE, DF_BIT_IGNORE_STATE, ROUTING_FILTERING_IGNORE, TYPE_FLAG, 
            DF_BIT_IGNORE_CODE, "df-bit-ignore","svc df-bit-ignore keyword");

        // mtu
        addRange(MTU_VALUE,  ROOT, NO_PARENT, TYPE_SIX, 256, 1462, "");
        // mtu is declared from 256 to 1462, and TYPE_SIX puts the number in slot 6.
        addActionKeyword(MTU, MTU_VALUE, DF_BIT_IGNORE, TYPE_FLAG, MTU_CODE, "mtu", "svc mtu keyword");

        // compression
        addParameter(COMPRESSION_STATE,    ROOT,  NO_PARENT, TYPE_STRING, "<none|enable>");
        addParameter(COMPRESSION_GROUP,     ROOT,NO_PARENT,  TYPE_STRING,  null);
        // After dtls comes either 'compression <value>' through COMPRESSION_GROUP, or a bare state
        // through COMPRESSION_STATE, which is the alternative to the compression keyword.
        addActionKeyword(COMPRESSION, COMPRESSION_GROUP, COMPRESSION_STATE, TYPE_FLAG, COMPRESSION_CODE, "compression", null);
 
        // dtls
        addActionKeyword(DTLS, COMPRESSION, MTU, TYPE_FLAG, DTLS_CODE,
           "dtls", "svc dtls keyword");

        // svc ask enable default {svc|webvpn} timeout <timeout>
        addRange(ASK_ENABLE, ROOT, NO_PARENT,TYPE_RANGE, 5, 120, 
           "svc ask enable default { svc | webvpn } <timeout>");

        // Handles 'ask <state> [default <svc|webvpn> [timeout <5..120>]]'. default and timeout are
        // optional because their keywords name ROOT as their alternative.
        addKeyword(ASK_TIMEOUT, ASK_ENABLE, ROOT, "timeout", "timeout keyword");

        // The default type is TYPE_FOUR, so it lands in slot 4, which execute passes as the second
        // ask value.
        addParameter(ASK_DEFAULT_TYPE, ASK_TIMEOUT, NO_PARENT,  TYPE_FOUR, "<svc|webvpn>");
        addKeyword(ASK_DEFAULT, ASK_DEFAULT_TYPE, ROOT, "default", "default keyword");

        addParameter(ASK_STATE, ASK_DEFAULT, NO_PARENT, TYPE_STRING, "<none|enable>");

        // The text of ASK_STATE goes to slot 3, and ask names dtls as its alternative.
        addActionKeyword(ASK, ASK_STATE, DTLS, TYPE_FLAG, ASK_CODE, "ask",  "svc ask keyword");


        // modules
        addActionKeyword(MODULES_NONE, ROOT, NO_PARENT, TYPE_CHOICE, 1, "none", "specify no modules");
        // Handles 'modules value <text>' with the limit 255, or 'modules none'.
        addCapture(MODULES_VALUE, ROOT, MODULES_NONE, "value", TYPE_STRING, 255, "modules value");
        addActionKeyword(MODULES,  MODULES_VALUE,    ASK, TYPE_FLAG,  MODULES_CODE, "modules", "svc modules keyword");

        // profiles
        addActionKeyword(PROFILES_NONE, ROOT, NO_PARENT, TYPE_CHOICE, 1, "none", "specify no profiles");
        // Handles 'profiles value <text>' with the limit 64. The 'none' choice supplies the value
        // 1 that execute checks before recreating the collection.
        addCapture(PROFILES_VALUE, ROOT, PROFILES_NONE, "value", TYPE_STRING, 64, "profiles value");
        addActionKeyword(PROFILES,  PROFILES_VALUE,    MODULES, TYPE_FLAG,  PROFILES_CODE, "profiles", "svc profiles keyword");

        // compression
        addParameter(SCV_COMPRESSION_VALUE,  ROOT, NO_PARENT, TYPE_STRING, "<deflate|none>");
        // This is a second 'compression' keyword, told apart from the dtls one by position. It
        // follows svc directly and feeds the svc compression setting through slot 3.
        addActionKeyword(SCV_COMPRESSION,  SCV_COMPRESSION_VALUE, PROFILES, TYPE_FLAG, SCV_COMPRESSION_CODE, "compression", "scv compression keyword");

        // dpd-interval
        addActionKeyword(DPD_CLIENT_NONE,   ROOT,           NO_PARENT, TYPE_RANGE, -1, "none", "svc dpd-interval client none");
        // Each side of dpd-interval takes a timeout between dpdIntervalMin and dpdIntervalMax, or
        // 'none', which puts -1 into the same slot 5.
        addRange(DPD_CLIENT_TIMEOUT, ROOT,          DPD_CLIENT_NONE, TYPE_RANGE, WebVpnPolicy.dpdIntervalMin, WebVpnPolicy.dpdIntervalMax,"svc dpd-interval client <timeout>");
        addActionKeyword(DPD_CLIENT,     DPD_CLIENT_TIMEOUT, NO_PARENT,   TYPE_FLAG, DPD_CLIENT_CODE, "client", "svc dpd-interval client keyword");

        addActionKeyword(DPD_GATEWAY_NONE,   ROOT,           NO_PARENT,     TYPE_RANGE, -1, "none", "svc dpd-interval gateway none");
        addRange(DPD_GATEWAY_TIMEOUT, ROOT,          DPD_GATEWAY_NONE, TYPE_RANGE, WebVpnPolicy.dpdIntervalMin, WebVpnPolicy.dpdIntervalMax,"svc dpd-interval gateway <timeout>");
        // Accepts 'dpd-interval gateway ...' or, as the alternative, 'dpd-interval client ...'.
        addActionKeyword(DPD_GATEWAY,     DPD_GATEWAY_TIMEOUT, DPD_CLIENT,   TYPE_FLAG, DPD_GATEWAY_CODE, "gateway", "svc dpd-interval gateway keyword");

        addKeyword(DPD_INTERVAL,   DPD_GATEWAY, SCV_COMPRESSION, "dpd-interval", "svc dpd-interval keyword");

        // rekey
        // method
        addParameter(REKEY_METHOD_VALUE,  ROOT, NO_PARENT, TYPE_STRING, "<none|ssl|new-tunnel>");
        addActionKeyword(REKEY_METHOD,  REKEY_METHOD_VALUE, ROOT, TYPE_FLAG, REKEY_METHOD_CODE, "method", "svc rekey method keyword");

        addActionKeyword(REKEY_NONE,   ROOT,           NO_PARENT, TYPE_RANGE, -1, "none", "svc rekey none");
        // time
        addRange(REKEY_TIME_TIMEOUT, ROOT, REKEY_NONE, TYPE_RANGE, WebVpnPolicy.rekeyMin, WebVpnPolicy.rekeyMax,"svc rekey time <timeout>");
        // Accepts 'rekey time <n>' or 'rekey time none'; the method keyword is the alternative to
        // time.
        addActionKeyword(REKEY_TIME, REKEY_TIME_TIMEOUT, REKEY_METHOD,     TYPE_FLAG, REKEY_TIME_CODE, "time", "svc rekey time keyword");
        // rekey names dpd-interval as its alternative, which continues the svc chain.
        addKeyword(REKEY,   REKEY_TIME, DPD_INTERVAL, "rekey", "svc rekey keyword");

        // keepalive
        addActionKeyword(KEEPALIVE_NONE,   ROOT,           NO_PARENT, TYPE_RANGE, -1, "none", "svc keepalive none");
        // keepalive takes a timeout between keepAliveMin and keepAliveMax, or 'none', which gives
        // -1.
        addRange(KEEPALIVE_TIMEOUT, ROOT,          KEEPALIVE_NONE, TYPE_RANGE, WebVpnPolicy.keepAliveMin, WebVpnPolicy.keepAliveMax,"svc keepalive <timeout>");
        addActionKeyword(KEEPALIVE,         KEEPALIVE_TIMEOUT,  REKEY,              TYPE_FLAG, KEEPALIVE_CODE, "keepalive", "svc keepalive keyword");

        // keep-installer
        addParameter(KEEP_INSTALLER_STATE,  ROOT, NO_PARENT ,TYPE_STRING, "<none|installed>");
	// keep-installer takes one word, and execute stores true only for the enable keyword.
	addActionKeyword(KEEP_INSTALLER, KEEP_INSTALLER_STATE, KEEPALIVE, TYPE_FLAG, KEEP_INSTALLER_CODE, "keep-installer", "scv keep-installed keyword");

        // FIREWALL:
        // svc firewall-rule client-interface public  value/none <acl-name>
        // svc firewall-rule client-interface private value/none <acl-name>
        {
        // Handles 'firewall-rule client-interface <public|private> value <acl>' or the same
        // command ending in 'none'. The scope goes to slot 9 (TYPE_NINE) and the ACL name to slot
        // 3.
        addParameter(FIREWALL_RULE_CLIENT_INTERFACE, ROOT, NO_PARENT, TYPE_STRING,  "svc firewall-rule client-interface {public|prvate} value <acl-name");
        addKeyword(FIREWALL_RULE_VALUE, FIREWALL_RULE_CLIENT_INTERFACE, NO_PARENT, "value", "svc firewall-rule client-interface {public|prvate} value");
        addKeyword(FIREWALL_RULE_NONE,  ROOT, FIREWALL_RULE_VALUE, "none", "svc firewall-rule client-interface {public|prvate} none");
        addParameter(FIREWALL_RULE_SCOPE, FIREWALL_RULE_NONE, NO_PARENT, TYPE_NINE, "svc firewall-rule client-interface {public|private}");
        addKeyword(CLIENT_INTERFACE, FIREWALL_RULE_SCOPE, NO_PARENT, "client-interface", "svc firewall-rule client-interface");
        addActionKeyword(FIREWALL_RULE, CLIENT_INTERFACE, KEEP_INSTALLER, TYPE_FLAG, FIREWALL_RULE_CODE, "firewall-rule", "svc firewall-rule");
        }

        // ssl, anyconnect and svc share the svc attribute states
        addKeyword(SSL, FIREWALL_RULE, FIREWALL_RULE, "ssl", "ssl keyword");

        // SSL names firewall-rule as both its next state and its alternative, so 'anyconnect ssl
        // ...' and 'anyconnect ...' reach the same subcommands.
        addKeyword(ANYCONNECT, SSL, HTTP_COMP, "anyconnect", "anyconnect keyword");
        // svc goes straight to the shared subcommands without an ssl keyword, and anyconnect is
        // its top-level alternative.
        addKeyword(SVC,   FIREWALL_RULE, ANYCONNECT, "svc", "svc keyword");

        // homepage
        addActionKeyword(HOMEPAGE_NONE,     ROOT,           USE_SMART_TUNNEL, TYPE_CHOICE, 1, "none", "specify no homepage for the user");
        // Accepts 'homepage value <url>' with the limit 255, 'homepage none', or 'homepage
        // use-smart-tunnel'; use-smart-tunnel is chained as the alternative of none.
        addCapture(HOMEPAGE_VALUE,   ROOT,           HOMEPAGE_NONE,  "value", TYPE_STRING,255,"homepage value");

        addActionKeyword(HOMEPAGE, HOMEPAGE_VALUE, SVC, TYPE_FLAG, HOMEPAGE_CODE, "homepage", "homepage keyword");


        // use-smart-tunnel carries PROXY_BYPASS as its action code.
        addActionKeyword(USE_SMART_TUNNEL, ROOT, SVC, TYPE_FLAG, PROXY_BYPASS, "use-smart-tunnel", "use-smart-tunne keyword");
        // filter
        addActionKeyword(FILTER_NONE,   ROOT,  NO_PARENT, TYPE_CHOICE, 1, "none", "specify no WebVPN-type ACL for the user");
	addParameter(FILTER_NAME,   ROOT,  NO_PARENT, TYPE_STRING, "specify the name of the WebVPN-type ACL for the user");
	// Accepts 'filter value <acl>' with the name in slot 3, or 'filter none'.
	addKeyword(FILTER_VALUE,  FILTER_NAME, FILTER_NONE, "value", "filter value");
	addActionKeyword(FILTER,        FILTER_VALUE, HOMEPAGE, TYPE_FLAG, FILTER_CODE, "filter", "filter keyword");

	// url-list
        addActionKeyword(URL_LIST_NONE,   ROOT,  NO_PARENT, TYPE_CHOICE, 1, "none", "specify no servers/urls list for the user");
	addParameter(URL_LIST_NAME,   ROOT,  NO_PARENT, TYPE_STRING, "specify the name of the servers/urls list for the user");
	// Accepts 'url-list value <name>' with the name in slot 3, or 'url-list none'.
	addKeyword(URL_LIST_VALUE,  URL_LIST_NAME, URL_LIST_NONE, "value", "url-list value");
	addActionKeyword(URL_LIST,        URL_LIST_VALUE, FILTER, TYPE_FLAG, URL_LIST_CODE, "url-list", "url-list keyword");

	// smart-tunnel list
	addListParameter(SMART_TUNNEL_LIST, ROOT, ROOT,TYPE_STRING,"smart tunnel list name");
        // Handles 'smart-tunnel <state> [list]'. The state goes to slot 7, and the list is
        // optional because SMART_TUNNEL_LIST names ROOT as its alternative.
        addParameter(SMART_TUNNEL_STATE,  SMART_TUNNEL_LIST, NO_PARENT, TYPE_ENUM, "{enable|disable|auto-start}");

        // smart-tunnel auto-signon
        addParameter(DOMAIN_NAME,   ROOT,     ROOT, TYPE_EIGHT, "domain name");
        // 'domain <name>' is optional after the auto-signon server list, and the name lands in
        // slot 8 (TYPE_EIGHT).
        addKeyword(DOMAIN,       DOMAIN_NAME,ROOT,"domain", "domain keyword");
        // Handles 'smart-tunnel auto-signon <enable|disable> <server list> [domain <name>]'; the
        // list text fills slot 3.
        addListParameter(AUTO_SIGNON_SERVER, DOMAIN, NO_PARENT,TYPE_STRING, "smart tunnel auto-signon enable server [name]");
        addParameter(AUTO_SIGNON_STATE,  AUTO_SIGNON_SERVER, NO_PARENT, TYPE_ENUM, 
           "{enable|disable}");

	// After smart-tunnel the grammar tries auto-signon, then tunnel-policy, then a bare state.
	addActionKeyword(AUTO_SIGNON, AUTO_SIGNON_STATE,   TUNNEL_POLICY, TYPE_FLAG, AUTO_SIGNON_CODE, "auto-signon", "auto-signon keyword");
	// smart-tunnel names url-list as its alternative, which continues the top-level chain.
	addActionKeyword(SMART_TUNNEL, AUTO_SIGNON,   URL_LIST, TYPE_FLAG, SMART_TUNNEL_CODE, "smart-tunnel", "smart-tunnel keyword");


        // tunnel-policy
        addListParameter(TUNNEL_POLICY_GROUP, ROOT, ROOT,TYPE_STRING, "smart-tunnel tunnel-policy  [tunnelspecified | excludespecified ] name");
        // Handles 'smart-tunnel tunnel-policy <type> [name]', with the type in slot 7 and the
        // optional name in slot 3.
        addParameter(TUNNEL_POLICY_TYPE, TUNNEL_POLICY_GROUP, NO_PARENT,TYPE_ENUM, "{tunnelspecified|excludespecified|tunnelall)");
	addActionKeyword(TUNNEL_POLICY, TUNNEL_POLICY_TYPE, SMART_TUNNEL_STATE, TYPE_FLAG, TUNNEL_POLICY_CODE, "tunnel-policy", "tunnel-policy keyword");

        // port-forward-name
        addActionKeyword(PORT_FORWARD_NONE,    ROOT,                NO_PARENT,                     TYPE_CHOICE,1,"none", "specify no port forwarding applet for the user");
        // Accepts 'port-forward-name value <name>' with the limit 63, or 'port-forward-name none'.
        addCapture(PORT_FORWARD_NAME_VALUE, ROOT, PORT_FORWARD_NONE, "value", TYPE_STRING, 63, "port-forward-name value");


        // No keyword names port-forward-name as its alternative, so it is the far end of the
        // top-level chain that starts at always-on-vpn.
        addActionKeyword(PORT_FORWARD_NAME, PORT_FORWARD_NAME_VALUE, SMART_TUNNEL,TYPE_FLAG,PORT_FORWARD_NAME_CODE, "port-forward-name", "port-forward-name keyword");

    }

}
