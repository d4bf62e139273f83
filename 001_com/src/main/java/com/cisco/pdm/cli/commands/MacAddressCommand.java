/*
 * Handles "mac-address auto", either at top level or inside a context, depending on which
 * constructor built the instance. execute turns automatic MAC addressing on for the session. When
 * device feature 181 is enabled, it either records a numeric prefix or, for a context-registered
 * instance only, adds two parsed strings to the current context as pre- and post-commands. The
 * viaContext flag, set during registration, decides whether the context is touched.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.ui.MainFrameController;

@SuppressWarnings({ "unused", "RedundantSuppression" })
public class MacAddressCommand extends StateMachine {

    private CommandStack registry;
    // Stays null for an instance built from a CommandStack; only the ContextCommand constructor
    // sets it.
    private ContextCommand contextCommand = null;
    // Set by whichever register method runs; execute checks it before using contextCommand, which
    // is null in the top-level instance.
    private boolean viaContext = false;

    public MacAddressCommand(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerWithRegistry();
    }

    public MacAddressCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerWithContext();
    }

    private void registerWithContext() {
        viaContext = true;
        contextCommand.registerCommand("mac-address", this);
    }

    private void registerWithRegistry() {
        viaContext = false;
        registry.register("mac-address", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        SystemConfig currentSession = args.getSession();

        // Nothing is done without a session, or unless slots 0 and 1 both hold 1; 1 is the value
        // the auto literal stores in slot 1.
        if (currentSession != null && args.getInt(rootToken) == 1 && args.getInt(autoToken) == 1) {
            currentSession.setMacAutoEnabled(true);

            // Without this device check, only the auto flag is set.
            if (MainFrameController.currentDevice().isFeatureEnabled(181)) {

                // The prefix literal stores 2 in slot 2; slot 3 then holds the number, bounded 0
                // to 65535 in defineSyntax.
                if (args.getInt(prefixToken) == 2) {
                    currentSession.setMacAutoPrefixed(true);
                    currentSession.setMacAutoPrefix(args.getInt(valueToken));
                }
                else {
                    // The range form needs strings in slots 4, 5 and 6, each checked against null
                    // and "" in turn; if any check fails, only the auto flag has been set.
                    String startAddress = args.getString(rangeToken);
                    if (startAddress != "" && startAddress != null) {
                        String rangeAddress = args.getString(macToken);
                        if (rangeAddress != "" && rangeAddress != null) {
                            String rangeCount = args.getString(portToken);
                            if (rangeCount != "" && rangeCount != null) {
                                // A top-level instance parses the range form but records nothing
                                // from it.
                                if (viaContext) {
                                    ContextConfig context = contextCommand.getContext();
                                    // Slot 5 goes to the pre-command list and slot 6 to the
                                    // post-command list; slot 4 is only checked.
                                    context.addPreCommand(args.getString(macToken));
                                    context.addPostCommand(args.getString(portToken));
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    // Public, and the same numbers are also the argument slots that execute reads.
    public static final int rootToken = 0;
    public static final int autoToken = 1;
    public static final int prefixToken = 2;
    public static final int valueToken = 3;
    public static final int rangeToken = 4;
    public static final int macToken = 5;
    public static final int portToken = 6;
    public static final int endToken = 7;

    public void defineSyntax() {
        // Declared from endToken back. The prefix literal falls back to rangeToken, and rangeToken
        // can go straight to endToken.
        setFinalState(endToken);
        addNot(portToken, endToken, -1, 6, "");
        addNot(macToken, portToken, -1, 5, "");
        addNot(rangeToken, macToken, endToken, 4, "");
        addRange(valueToken, endToken, -1, 3, 0, 65535, "");
        addLiteralRange(prefixToken, valueToken, rangeToken, 2, 2, "prefix", "");
        addLiteralRange(autoToken, prefixToken, -1, 1, 1, "auto", "");
        addLiteral(rootToken, autoToken, -1, "mac-address", "[no] mac-address auto [prefix <0-65535>]");

    }
}
