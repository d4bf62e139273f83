/*
 * Parses the HSTS header options enable, max-age <n>, include-sub-domains and preload, and applies
 * them to the WebvpnConfig returned by the SecurityHeadersHandler. Each keyword writes its own
 * code into slot 1, and max-age also captures a number in slot 2. execute switches on slot 1 to
 * call one setter. The same instance is registered under all four keywords.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.CodedException;

public class HstsCommand extends StateMachine {
    private SecurityHeadersHandler builder;
    private static int n = 0;
    private static final int ENABLE_KEYWORD = n++; // enable
    private static final int MAX_AGE_KEYWORD = n++; // max-age
        private static final int MAX_AGE_VALUE = n++; // <value>
    private static final int SUBDOMAINS_KEYWORD = n++; // include-sub-domains
    private static final int PRELOAD_KEYWORD = n++; // preload
    private static final int END = n++;
    private static final int COMMAND_ARG = 1;
    private static final int PRELOAD = 2;
    private static final int SUBDOMAINS = 3;
    private static final int MAX_AGE = 4;
    private static final int ENABLE = 5;
    /**
     * VALUE_ARG and PRELOAD are both 2 but play different roles: one is a slot index, the other a
     * code stored in slot 1.
     */
    private static final int VALUE_ARG = 2;

    public HstsCommand(SecurityHeadersHandler builder) {
        this.builder = builder;
        defineSyntax();
        registerKeywords();
    }

    private void defineSyntax() {
        resetToEmpty(END);
        // The grammar is built backwards from END. Each keyword's third argument names the next
        // keyword, chaining enable, max-age, include-sub-domains and preload, with END after
        // preload.
        addKeyword(PRELOAD_KEYWORD, END, END, COMMAND_ARG, PRELOAD, "preload", "enable_preload");
        addKeyword(SUBDOMAINS_KEYWORD, END, PRELOAD_KEYWORD, COMMAND_ARG, SUBDOMAINS, "include-sub-domains", "enable_subdomains");
        // The range accepts 0 through Integer.MAX_VALUE, so "max-age 0" is accepted. For example,
        // "max-age 31536000" leaves 31536000 in slot 2.
        addRange(MAX_AGE_VALUE, END, END, VALUE_ARG, 0, Integer.MAX_VALUE, "value");
        addKeyword(MAX_AGE_KEYWORD, MAX_AGE_VALUE, SUBDOMAINS_KEYWORD, COMMAND_ARG, MAX_AGE, "max-age", "max-age-help");
        addKeyword(ENABLE_KEYWORD, END, MAX_AGE_KEYWORD, COMMAND_ARG, ENABLE, "enable", "enable_help");
    }

    private void registerKeywords() {
        builder.setPrimaryHeader("enable", this);
        builder.setPrimaryHeader("max-age", this);
        builder.setPrimaryHeader("include-sub-domains", this);
        builder.setPrimaryHeader("preload", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        WebvpnConfig config = builder.getPrimaryHeaders();
        // Slot 2 is read before the switch for every keyword, but only the MAX_AGE case uses the
        // value.
        int keyword = args.getInt(VALUE_ARG);
        switch (args.getInt(COMMAND_ARG)) {
            case PRELOAD:
                // The preload, subdomains and enable cases take their boolean from args.isFlag()
                // rather than from any slot.
                config.setHstsPreload(args.isFlag());
                break;
            case SUBDOMAINS:
                config.setHstsIncludeSubdomains(args.isFlag());
                break;
            case MAX_AGE:
                config.setHstsMaxAge(keyword);
                break;
            case ENABLE:
                config.setHstsServerEnabled(args.isFlag());
                break;
            default:
                break;
        }
        return null;
    }
}
