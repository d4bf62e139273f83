/*
 * Parses http-proxy and https-proxy commands into the router's WebvpnConfig. The constructor
 * builds the keyword graph and registers this instance for both keywords. execute picks the HTTP
 * or HTTPS setters from the kind in slot 1 (1 or 2), applies either a host/port/exclusion group or
 * a PAC file, and then applies the username and password if they were given. Both branches read
 * the same slots and differ only in the setters they call, so any change to the slot layout has to
 * be made in both cases.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * Proxy command support
 */
public class ProxyCommands extends StateMachine {
    /**
     * set of command states
     */
    private static int counter = 0;
    /**
     * State ids in declaration order; ROOT takes the final counter value, 13, without incrementing
     * it.
     */
    private static final int HTTP_PROXY = counter++;
    private static final int HTTPS_PROXY = counter++;
    private static final int PROXY_IP = counter++;
    private static final int PROXY_PORT = counter++;
    private static final int EXCLUDE = counter++;
    private static final int URL_FNMATCH_VALUE = counter++;
    private static final int USERNAME = counter++;
    private static final int USERNAME_VALUE = counter++;
    private static final int PASSWORD = counter++;
    private static final int PASSWORD_VALUE = counter++;
    private static final int ENCRYPTION_LEVEL = counter++;
    private static final int PAC = counter++;
    private static final int PAC_FILENAME = counter++;
    private static final int ROOT = counter;
    /**
     * Numeric aliases: CASE_ for kinds, INDEX_ for slot positions, FLAG_ for marker values;
     * defineCommands also uses some FLAG_ names as slot numbers.
     */
    private static final int CASE_1 = 1;
    private static final int CASE_2 = 2;
    private static final int CASE_3 = 3;
    private static final int CASE_4 = 4;
    private static final int CASE_5 = 5;
    private static final int CASE_6 = 6;
    private static final int CASE_7 = 7;
    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;
    private static final int INDEX_3 = 3;
    private static final int INDEX_4 = 4;
    private static final int FLAG_1 = 1;
    private static final int FLAG_2 = 2;
    private static final int FLAG_3 = 3;
    private static final int FLAG_4 = 4;
    private static final int FLAG_5 = 5;
    private static final int FLAG_6 = 6;
    /**
     * reference to the command provider
     */
    private WebvpnCommand router;

    /**
     * ctor
     *
     * @param router inst
     */
    public ProxyCommands(WebvpnCommand router) {
        // There is no explicit super() call; Java's implicit one runs before defineCommands.
        this.router = router;
        defineCommands();
        registerKeywords();
    }

    /**
     * register this keywords
     */
    private void registerKeywords() {
        router.registerHandler("http-proxy", this);
        router.registerHandler("https-proxy", this);
    }

    /**
     * handler for the recognized command in this state machine
     *
     * @param args posted parsed argument
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        WebvpnConfig config = router.getConfig();
        int lid = args.getInt(INDEX_1);
        // Slot 3 holding 3 marks the PAC form, matching the value given to the pac literal in
        // defineCommands.
        int flag = args.getInt(INDEX_3);
        switch (lid) {
        case CASE_1:
            // The PAC value is stored only when the flag is 3 and slot 0 has no host string; a
            // flag of 3 with a host present, or a null host without the flag, writes neither a
            // host nor a PAC value.
            if (flag == FLAG_3 || args.getString(INDEX_0) == null) {
                if (flag == FLAG_3 && args.getString(INDEX_0) == null) {
                    config.setHttpProxyPacUrl(args.getString(INDEX_1));
                }
            } else {
                config.setHttpProxyHost(args.getString(INDEX_0));
                // A port of 0 is treated as absent and leaves the configured port unchanged, e.g.
                // 8080 in slot 2 is stored while 0 is skipped.
                if (args.getInt(INDEX_2) != 0) {
                    config.setHttpProxyPort(args.getInt(INDEX_2));
                }
                // A nonzero slot 7 marks the exclude keyword, and the pattern is then taken from
                // slot 4's string.
                if (args.getInt(7) != 0) {
                    config.setHttpProxyExclusions(args.getString(INDEX_4));
                }
            }
            // Credentials are applied after either form: the username when slot 4 holds 4, and the
            // password with its type from slot 6 when slot 5 holds 5.
            if (args.getInt(INDEX_4) == FLAG_4) {
                config.setHttpProxyUsername(args.getString(INDEX_2));
            }
            if (args.getInt(5) == FLAG_5) {
                config.setHttpProxyPassword(args.getString(INDEX_3));
                // The password type comes from slot 6, where the encryption-level range accepts
                // only 8.
                config.setHttpProxyPasswordType(args.getInt(6));
            }
            break;
        // HTTPS mirrors the HTTP case slot for slot, except that its PAC value goes to
        // setPacSecondary.
        case CASE_2:
            if (flag == FLAG_3 || args.getString(INDEX_0) == null) {
                if (flag == FLAG_3 && args.getString(INDEX_0) == null) {
                    config.setPacSecondary(args.getString(INDEX_1));
                }
            } else {
                config.setHttpsProxyHost(args.getString(INDEX_0));
                if (args.getInt(INDEX_2) != 0) {
                    config.setHttpsProxyPort(args.getInt(INDEX_2));
                }
                if (args.getInt(7) != 0) {
                    config.setHttpsProxyExclusions(args.getString(INDEX_4));
                }
            }

            if (args.getInt(INDEX_4) == FLAG_4) {
                config.setHttpsProxyUsername(args.getString(INDEX_2));
            }
            if (args.getInt(5) == FLAG_5) {
                config.setHttpsProxyPassword(args.getString(INDEX_3));
                config.setHttpsProxyPasswordType(args.getInt(6));
            }
            break;
        // Kinds other than 1 and 2 change nothing.
        default:
            break;
        }
        return null;
    }

    /**
     * defined commands
     */
    public void defineCommands() {
        // Following each call's second argument: the proxy keyword, then pac with a filename or a
        // proxy IP with a port (1..65535) and an exclude pattern, then username, password,
        // encryption level and password value, ending at ROOT.
        resetToEmpty(ROOT);
        addNot(URL_FNMATCH_VALUE, USERNAME, -1, FLAG_4, "URL-fnmatch value");
        addLiteralRange(EXCLUDE, URL_FNMATCH_VALUE, USERNAME, 7, FLAG_6, "exclude", "Keyword exclude");
        addRange(PROXY_PORT, EXCLUDE, USERNAME, FLAG_2, 1, 65535, "proxy port");
        addNot(PASSWORD_VALUE, ROOT, -1, FLAG_3, "Password value");
        addRange(ENCRYPTION_LEVEL, PASSWORD_VALUE, PASSWORD_VALUE, FLAG_6, 8, 8, "optional encryption level");
        addLiteralRange(PASSWORD, ENCRYPTION_LEVEL, -1, FLAG_5, FLAG_5, "password", "Keyword password");
        addNot(USERNAME_VALUE, PASSWORD, -1, FLAG_2, "Username value");
        addLiteralRange(USERNAME, USERNAME_VALUE, ROOT, FLAG_4, FLAG_4, "username", "Keyword Username");
        addNot(PAC_FILENAME, USERNAME, -1, FLAG_1, "pac filename");
        addLiteralRange(PAC, PAC_FILENAME, PROXY_IP, FLAG_3, FLAG_3, "pac", "keyword pac");
        // The proxy IP uses slot 0, the string that execute tests for null to choose the host
        // form.
        addNot(PROXY_IP, PROXY_PORT, -1, 0, "proxy ip");
        // Both proxy keywords use slot 1, with 1 for http-proxy and 2 for https-proxy, the values
        // execute switches on.
        addLiteralRange(HTTPS_PROXY, PAC, -1, 1, FLAG_2, "https-proxy", "keyword https-proxy");
        addLiteralRange(HTTP_PROXY, PAC, HTTPS_PROXY, 1, FLAG_1, "http-proxy", "keyword http-proxy");

    }
}
