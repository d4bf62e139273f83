/*
 * Parses portal-access-rule lines of three forms: "none"; "<port> permit any|user-agent match
 * <text>"; or "<port> deny [code <n>] any|user-agent match <text>". For every line except "none",
 * it builds a PortalAccessRule and appends it to the WebVpnConfig port settings list. Each keyword
 * writes its own constant into the slot with the same number, so execute tests an option by
 * comparing that slot with its index.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.config.webvpn.PortalAccessRule;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class PortalAccessRuleCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
    private static final int PORTAL_ACCESS_RULE_KEYWORD = n++; // portal-access-rule
        private static final int NONE_KEYWORD = n++; // none
            private static final int PORT_VALUE = n++; // Portrange
                private static final int PERMIT_KEYWORD = n++; // permit
                private static final int DENY_KEYWORD = n++; // deny
                    private static final int CODE_KEYWORD = n++; // code
                        private static final int CODE_VALUE = n++; // code range
                        private static final int ANY_KEYWORD = n++; // any
                            private static final int USER_AGENT_KEYWORD = n++; // user-agent
                                private static final int MATCH_KEYWORD = n++; // match
                                    private static final int USER_AGENT_VALUE = n++; // <string>
    /**
     * Eleven nodes (0 to 10) come before END, so END is 11. The slot constants below are separate
     * from these ids.
     */
    private static final int END = n++;
    private static final int NONE = 1;
    private static final int PORT_ARG = 2;
    private static final int PERMIT = 3;
    private static final int CODE = 4;
    private static final int CODE_ARG = 5;
    private static final int ANY = 6;
    private static final int MATCH = 7;
    private static final int USER_AGENT_ARG = 8;

    public PortalAccessRuleCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    @Override
    public Object execute(CommandArgs args) {
        WebVpnConfig config = registry.getWebVpnConfig();
        // A "none" line leaves NONE in slot 1 and adds nothing.
        if (args.getInt(NONE) != NONE) {
            int port = args.getInt(PORT_ARG);
            // userAgent stays empty when neither any nor match was recorded. any maps it to "*",
            // and match takes the text captured in slot 8.
            String userAgent = "";
            if (args.getInt(ANY) == ANY) {
                userAgent = "*";
            } else if (args.getInt(MATCH) == MATCH) {
                userAgent = args.getString(USER_AGENT_ARG);
            }

            // Only the permit keyword writes slot 3, so a deny line yields permit false.
            boolean permit = args.getInt(PERMIT) == PERMIT;
            // code defaults to 0, which lies outside the 1 to 65535 the grammar accepts. For
            // example, "portal-access-rule 443 deny code 403 any" gives port 443, permit false,
            // code 403 and user agent "*".
            int code = 0;
            if(args.getInt(CODE) == CODE) {
                code = args.getInt(CODE_ARG);
            }
            PortalAccessRule par = new PortalAccessRule(port, userAgent, permit, code);
            config.getPortSettings().addItem(par);
        }
        return null;
    }

    private void registerHandler() {
        registry.registerCommand("portal-access-rule", this);
    }

    public void defineSyntax() {
        setEndNode(END);
        addText(USER_AGENT_VALUE, END, -1, USER_AGENT_ARG, "");
        addKeyword(MATCH_KEYWORD, USER_AGENT_VALUE, -1, MATCH, MATCH, "match", "");
        addLiteral(USER_AGENT_KEYWORD, MATCH_KEYWORD, -1, "user-agent", "");
        addKeyword(ANY_KEYWORD, END, USER_AGENT_KEYWORD, ANY, ANY, "any", "");
        addNumber(CODE_VALUE, ANY_KEYWORD, -1, CODE_ARG, 1, 65535, "");
        addKeyword(CODE_KEYWORD, CODE_VALUE, ANY_KEYWORD, CODE, CODE, "code", "");
        addLiteral(DENY_KEYWORD, CODE_KEYWORD, -1, "deny", "");
        // permit leads straight to the any/user-agent choice, while deny, its alternative, first
        // offers the optional code keyword.
        addKeyword(PERMIT_KEYWORD, ANY_KEYWORD, DENY_KEYWORD, PERMIT, PERMIT, "permit", "");
        addNumber(PORT_VALUE, PERMIT_KEYWORD, -1, PORT_ARG, 1, 65535, "");
        // none and the port number are alternatives after the leading keyword; none ends the line
        // at once.
        addKeyword(NONE_KEYWORD, END, PORT_VALUE, NONE, NONE, "none", "");
        addLiteral(PORTAL_ACCESS_RULE_KEYWORD, NONE_KEYWORD, -1, "portal-access-rule", "");
    }
}
