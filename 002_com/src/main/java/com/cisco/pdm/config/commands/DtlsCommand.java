/*
 * Parses "dtls port <n>" and writes the port into the DtlsPort object obtained from the
 * WebVpnConfig. Matching the port keyword puts PORT_COMMAND into slot 1, and the number, bounded 1
 * to 65535, goes into slot 2. execute switches on slot 1 to apply it.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.webvpn.DtlsPort;

public class DtlsCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
    private static final int DTLS_KEYWORD = n++; // dtls
        private static final int PORT_KEYWORD = n++; // port
            private static final int PORT_VALUE = n++; // <value>
    /**
     * The node ids are DTLS 0, PORT 1 and PORT_VALUE 2, which makes END 3.
     */
    private static final int END = n++;
    private static final int COMMAND_ARG = 1;
    private static final int PORT_ARG = 2;
    private static final int PORT_COMMAND = 1;

    public DtlsCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        DtlsPort dtlsPort = registry.getWebVpnConfig().getCharacterEncodingConfig();
        // Any slot-1 value other than PORT_COMMAND falls to the default case and changes nothing.
        // The method returns null either way.
        switch (args.getInt(COMMAND_ARG)) {
            case PORT_COMMAND: {
                dtlsPort.setPort(args.getInt(PORT_ARG));
                break;
            }
            default:
                break;
        }
        return null;
    }

    private void registerHandler() {
        registry.registerCommand("dtls", this);
    }

    private void defineSyntax() {
        setEndNode(END);
        // The number node is defined before the port keyword that leads to it, because nodes are
        // added from END backwards.
        addNumber(PORT_VALUE, END, -1, PORT_ARG, 1, 65535, "port <value>");
        addKeyword(PORT_KEYWORD, PORT_VALUE, -1, COMMAND_ARG, PORT_COMMAND, "port", "");
        addLiteral(DTLS_KEYWORD, PORT_KEYWORD, -1, "dtls", "");
    }
}
