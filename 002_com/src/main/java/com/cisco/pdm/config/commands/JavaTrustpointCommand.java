/*
 * Parses "java-trustpoint <name>" and stores the name as the WebVpnConfig Java trustpoint.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class JavaTrustpointCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
        private static final int JAVA_TRUSTPOINT_KEYWORD = n++; // java-trustpoint
            private static final int TRUSTPOINT_VALUE = n++; // <javaTrustpoint>
    private static final int END = n;
    private static final int NAME_ARG = 1;

    public JavaTrustpointCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    @Override
    public Object execute(CommandArgs args) {
        WebVpnConfig config = registry.getWebVpnConfig();
        // NAME_ARG is read as a string and replaces any earlier trustpoint name.
        config.setJavaTrustpoint(args.getString(NAME_ARG));
        return null;
    }

    private void registerHandler() {
        registry.registerCommand("java-trustpoint", this);
    }

    public void defineSyntax() {
        setEndNode(END);
        // The name token fills slot 1 and is read back by execute. The node ids are 0 for the
        // keyword, 1 for the token and 2 for END.
        addToken(TRUSTPOINT_VALUE, END, -1, NAME_ARG, "name of the java trustpoint");
        addLiteral(JAVA_TRUSTPOINT_KEYWORD, TRUSTPOINT_VALUE, -1, "java-trustpoint", "keyword java-trustpoint");
    }
}
