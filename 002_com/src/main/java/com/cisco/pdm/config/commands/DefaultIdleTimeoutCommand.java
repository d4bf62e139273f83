/*
 * Parses "default-idle-timeout <n>" and stores n as the WebVpnConfig default idle timeout.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class DefaultIdleTimeoutCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
    private static final int IDLE_TIMEOUT_KEYWORD = n++; // default-idle-timeout
        private static final int TIMEOUT_VALUE = n++; // <value>
    private static final int END = n;
    private static final int TIMEOUT_ARG = 1;

    public DefaultIdleTimeoutCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler() {
        registry.registerCommand("default-idle-timeout", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        WebVpnConfig config = registry.getWebVpnConfig();
        // TIMEOUT_ARG is read as an int, and the grammar has already bounded the value.
        config.setDefaultIdleTimeout(args.getInt(TIMEOUT_ARG));
        return null;
    }

    public void defineSyntax() {
        setEndNode(END);
        // The number node has bounds 60 to 86400 and stores into slot 1. For example,
        // "default-idle-timeout 600" leaves 600 in TIMEOUT_ARG for execute. The keyword node is
        // added after its successor.
        addNumber(TIMEOUT_VALUE, END, -1, TIMEOUT_ARG, 60, 86400, "default idle value");
        addLiteral(IDLE_TIMEOUT_KEYWORD, TIMEOUT_VALUE, -1, "default-idle-timeout", "keyword default-idle-timeout");
    }
}
