/*
 * Parses "certificate-check enable" and turns certificate checking on in the WebVpnConfig.
 * Matching the enable keyword writes ENABLE_COMMAND into argument slot 1. execute tests that slot
 * and then either sets the flag and returns null, or returns a message string.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class CertificateCheckCommand extends CliCommand {
    private CommandRegistry registry;

    private static int n = 0;
    private static final int CERTIFICATE_CHECK_KEYWORD = n++; // certificate-check
        private static final int ENABLE_KEYWORD = n++; // enable
    /**
     * Because END uses n++, it is 2 and the counter moves on to 3; the slot constants below are
     * separate from these node ids.
     */
    private static final int END = n++;
    private static final int COMMAND_ARG = 1;
    private static final int ENABLE_COMMAND = 1;

    public CertificateCheckCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler() {
        registry.registerCommand("certificate-check", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        Object proxyRuleCategory = null;
        WebVpnConfig config = registry.getWebVpnConfig();
        // Only the value 1 in slot COMMAND_ARG enables the check. Any other value leaves the
        // config untouched, and the non-null return carries the error text.
        if (args.getInt(COMMAND_ARG) == ENABLE_COMMAND) {
            config.setCertificateCheck(true);
        } else {
            proxyRuleCategory = new String("Unknown certificate-check command");
        }
        return proxyRuleCategory;
    }

    public void defineSyntax() {
        setEndNode(END);
        addKeyword(ENABLE_KEYWORD, END, -1, COMMAND_ARG, ENABLE_COMMAND, "enable", "keyword enable");
        addLiteral(CERTIFICATE_CHECK_KEYWORD, ENABLE_KEYWORD, -1, "certificate-check", "keyword certificate-check");
    }
}
