/*
 * Parses "kcd-server <server> username <user> password <pass> [validate-server-certificate]". It
 * copies the captured values into the KcdServer object reached through the firewall's hardware
 * config. Literal nodes alternate with token nodes, and the tokens fill slots 0 to 3 in the order
 * they appear. execute reads the slots back and sets each field.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.KcdServer;

public class KcdServerCommand extends CliCommand {
    private CommandRegistry registry;
    private static int n = 0;
        private static final int KCD_SERVER_KEYWORD = n++; // kcd-server
            private static final int SERVER_VALUE = n++; // <kerberos server>
                private static final int USERNAME_KEYWORD = n++; // username
                    private static final int USERNAME_VALUE = n++; // <admin>
                        private static final int PASSWORD_KEYWORD = n++; // password
                            private static final int PASSWORD_VALUE = n++; // <password>
                                private static final int VALIDATE_VALUE = n++; // [validate-server-certificate]
    /**
     * Seven nodes numbered 0 to 6 come before END, so END is 7.
     */
    private static final int END = n;
    private static final int SERVER_ARG = 0;
    private static final int USERNAME_ARG = 1;
    private static final int PASSWORD_ARG = 2;
    private static final int VALIDATE_ARG = 3;

    public KcdServerCommand(CommandRegistry reg) {
        registry = reg;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler() {
        registry.registerCommand("kcd-server", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall firewall = args.getFirewall();
        // The KcdServer is fetched from the arguments' firewall on each call; the registry is used
        // only for registration.
        KcdServer kcdServer = args.getFirewall().getHardwareConfig().getModifiedTracker();

        String server = args.getString(SERVER_ARG);
        String username = args.getString(USERNAME_ARG);
        String password = args.getString(PASSWORD_ARG);
        // Slot 3 holds the optional trailing word when one was given.
        String yesno = args.getString(VALIDATE_ARG);
        // All four setters are called on every execution, so a later kcd-server line replaces the
        // earlier values.
        kcdServer.setServer(server);
        kcdServer.setUsername(username);
        kcdServer.setPassword(password);
        // the validation keyword is optional
        if ("validate-server-certificate".equalsIgnoreCase(yesno)) {
            // equalsIgnoreCase ignores letter case and returns false for null, so a missing or
            // different last word turns validation off.
            kcdServer.setValidateCertificate(true);
        } else {
            kcdServer.setValidateCertificate(false);
        }

        return null;
    }

    public void defineSyntax() {
        setEndNode(END);
        // VALIDATE_VALUE takes END as its third argument instead of -1, which matches the optional
        // last word handled in execute.
        addToken(VALIDATE_VALUE, END, END, VALIDATE_ARG, "kcd-server <kerberos server>  username <admin> password [validate-server-certificate]");
        addToken(PASSWORD_VALUE, VALIDATE_VALUE, -1, PASSWORD_ARG, "kcd-server <kerberos server> username <admin> password <password>");
        addLiteral(PASSWORD_KEYWORD, PASSWORD_VALUE, -1, "password", "kcd-server <kerberos server>  username <admin> password");
        addToken(USERNAME_VALUE, PASSWORD_KEYWORD, -1, USERNAME_ARG, "kcd-server <kerberos server> username <admin>");
        addLiteral(USERNAME_KEYWORD, USERNAME_VALUE, -1, "username", "kcd-server <kerberos server>  username");
        addToken(SERVER_VALUE, USERNAME_KEYWORD, -1, SERVER_ARG, "kcd-server <kerberos server>");
        addLiteral(KCD_SERVER_KEYWORD, SERVER_VALUE, -1, "kcd-server", "keyword kcd-server");
    }
}
