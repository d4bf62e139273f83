/*
 * Parses "app-agent heartbeat interval <n> retry-count <n>" into numbered argument slots and
 * writes the numbers into a heartbeat configuration. The constructor builds the parse tree first
 * and only then registers this object under "app-agent", so the tree is complete before it is
 * registered. execute takes the heartbeat settings from the firewall attached to the arguments, or
 * from the session when no firewall is attached, and applies each value it finds.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/** Class for CLI app-agent command. Handles "app-agent heartbeat retry-count <number>" and "app-agent heartbeat interval <number>"  commands.
 *
 */
public class AppAgentCommand extends StateMachine {
    private CommandStack registry;
    private static int tokenCounter = 0;
    public static final int appAgentToken = tokenCounter++;     // app-agent
    public static final int heartbeatToken = tokenCounter++;    // heartbeat
    public static final int intervalToken = tokenCounter++;     // interval
    public static final int intervalValueToken = tokenCounter++;    // Interval value 100-6000        
    public static final int retryCountToken = tokenCounter++;       // retry-count
    public static final int retryCountValueToken = tokenCounter++;  // Retry count value 3-10
    /**
     * Reads the counter without incrementing, so the root is 6, one past the last keyword token.
     */
    public static final int rootToken = tokenCounter;

    /**
     * These bounds are read when defineCommands passes them to addRange, so changing them later
     * leaves an already built tree as it was.
     */
    public static int minInterval = 100;
    public static int maxInterval = 6000;
    public static int defaultRetryCount = 3;
    public static int maxRetryCount = 10;

    /** Registers command under name "app-agent". Initializes command tokens. */
    public AppAgentCommand(CommandStack registry) {
        this.registry = registry;
        defineCommands();
        registerAppAgent();
    }

    private void registerAppAgent() {
        registry.register("app-agent", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        AppAgentHeartbeatConfig heartbeat;

        Firewall firewall = args.getConfig();
        if (firewall == null) {
            heartbeat = args.getSession().getAppAgentConfig();
            Firewall.getInstance();
        } else {
            heartbeat = firewall.getAppAgentHeartbeatConfig();
        }

        // Slot 0 is compared with intervalToken because defineCommands hands that constant to the
        // "interval" literal; a value of zero or less in slot 1 leaves the interval unchanged.
        if (args.getInt(0) == intervalToken) {
            if (args.getInt(1) > 0) {
                heartbeat.setInterval(args.getInt(1));
            }
        }

        // Slots 2 and 3 work the same way for retry-count: "... retry-count 5" puts
        // retryCountToken in slot 2 and 5 in slot 3.
        if (args.getInt(2) == retryCountToken) {
            if (args.getInt(3) > 0) {
                heartbeat.setRetryCount(args.getInt(3));
            }
        }

        return null;
    }

    /** Initialize command tokens. */
    private void defineCommands() {

        resetToEmpty(rootToken);
        // The lower bound of the retry range is defaultRetryCount, so only 3 to 10 is accepted.
        addRange(retryCountValueToken, rootToken, -1, 3, defaultRetryCount, maxRetryCount, "Retry count value");
        addLiteralRange(retryCountToken, retryCountValueToken, rootToken, 2, retryCountToken, "retry-count", "retry-count");
        addRange(intervalValueToken, retryCountToken, -1, 1, minInterval, maxInterval, "interval value");
        addLiteralRange(intervalToken, intervalValueToken, retryCountToken, 0, intervalToken, "interval", "interval");
        addKeyword(heartbeatToken, intervalToken, -1, "heartbeat", "heartbeat");
        addKeyword(appAgentToken, heartbeatToken, -1, "app-agent", "app-agent");
    }
}
