package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;

/**
 * SSL VPN command implementation for SMTPS etc.
 */
public class MailProxyCommands extends StateMachine {
    /**
     * internal registry of commands
     */
    private CommandStack registry;
    /**
     * pop3s setting registry
     */
    private CommandNode pop3Setting;
    /**
     * imap4s setting registry
     */
    private CommandNode imap4Setting;
    /**
     * smtps setting registry
     */
    private CommandNode smtpSetting;
    /**
     * static counter
     */
    static int counter = 0;
    /**
     * static id POP3S
     */
    public static final int POP3S = counter++;
    /**
     * static id IMAP4S
     */
    public static final int IMAP4S = counter++;
    /**
     * static id SMTPS
     */
    public static final int SMTPS = counter++;
    /**
     * static id COUNT
     */
    public static final int COUNT = counter;
    /**
     * selector value for POP3S
     */
    public static final int POP3_KEY = 1;
    /**
     * selector value for IMAP4S
     */
    public static final int IMAP4_KEY = 2;
    /**
     * selector value for SMTPS
     */
    public static final int SMTP_KEY = 3;


    /**
     * ctor
     *
     * @param registry defined command registry
     */
    public MailProxyCommands(CommandStack registry) {
        // Each protocol gets its own snapshot node from the registry, and handleCommand restores
        // the one that matches the selector.
        super();
        this.registry = registry;
        this.pop3Setting = registry.snapshot();
        this.imap4Setting = registry.snapshot();
        this.smtpSetting = registry.snapshot();

        // The state graph is built before this instance is registered under the three protocol
        // keywords.
        defineCommands();
        registerProtocols();
    }

    /**
     * register protocols pop3s, imap4s, smtps
     */
    private void registerProtocols() {
        registry.register("pop3s", this);
        registry.register("imap4s", this);
        registry.register("smtps", this);

    }

    /**
     * set pop3 handler
     *
     * @param name     protocol name
     * @param callback handler
     */
    public void addPop3Listener(String name, CommandCallback callback) {
        pop3Setting.registerHandler(name, callback);
    }

    /**
     * get pop3 configuration
     *
     * @return cfg
     */
    public EmailProxy getPop3Config() {
        return (EmailProxy) pop3Setting.getValue();
    }

    /**
     * set imap4 handler
     *
     * @param name     protocol name
     * @param callback handler
     */
    public void addImap4Listener(String name, CommandCallback callback) {
        imap4Setting.registerHandler(name, callback);
    }

    /**
     * get imap4 configuration
     *
     * @return cfg
     */
    public EmailProxy getImap4Config() {
        return (EmailProxy) imap4Setting.getValue();
    }

    /**
     * set smtp handler
     *
     * @param name     protocol name
     * @param callback handler
     */
    public void addSmtpListener(String name, CommandCallback callback) {
        smtpSetting.registerHandler(name, callback);
    }

    /**
     * get smtp configuration
     *
     * @return cfg
     */
    public EmailProxy getSmtpConfig() {
        return (EmailProxy) smtpSetting.getValue();
    }


    /**
     * handles the commands for smtps, imaps4 and pop3s.
     *
     * @param args parsed arguments
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        // The selector in argument 1 is 1, 2 or 3 (POP3_KEY, IMAP4_KEY, SMTP_KEY), one more than
        // the state ids 0, 1 and 2. Any other value leaves node null, so nothing is stored or
        // restored.
        int kind = args.getInt(1);
        EmailProxy proxy = null;
        CommandNode node = null;
        switch (kind) {
        case POP3_KEY:
            node = pop3Setting;
            proxy = args.getConfig().getFeatureConfig().getPop3sPolicy();
            break;
        case IMAP4_KEY:
            node = imap4Setting;
            proxy = args.getConfig().getFeatureConfig().getImap4sPolicy();
            break;
        case SMTP_KEY:
            node = smtpSetting;
            proxy = args.getConfig().getFeatureConfig().getSmtpsPolicy();
            break;
        default:
            break;
        }
        if (node != null) {
            // The proxy is stored before the restore, so the restored node carries the value just
            // read from the feature config.
            node.setValue(proxy);
            registry.restore(node);
        }
        return null;
    }

    /**
     * defined commands
     */
    public void defineCommands() {
        // The ids come from counter in declaration order: POP3S=0, IMAP4S=1, SMTPS=2 and COUNT=3,
        // which is the root. Each literal names the previously added one as its alternative: smtps
        // uses -1, imap4s uses SMTPS, and pop3s uses IMAP4S. The selector values 3, 2 and 1 passed
        // here must stay equal to the keys that handleCommand compares.
        resetToEmpty(COUNT);
        addLiteralRange(SMTPS, COUNT, -1, 1, 3, "smtps", "smtps");
        addLiteralRange(IMAP4S, COUNT, SMTPS, 1, 2, "imap4s", "imap4s");
        addLiteralRange(POP3S, COUNT, IMAP4S, 1, 1, "pop3s", "pop3s");
    }
}
