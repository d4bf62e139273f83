/*
 * Handles "key chain <name>": each such line creates a key chain, adds it to the configuration and
 * switches the registry to a settings node holding it. Handlers placed on that node with
 * putSetting can then reach the chain through getKeyConfig.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.settings.KeyChain;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/** Class for CLI key chain commands. */
public class KeyCommand extends StateMachine {
    private CommandStack registry;
    private CommandNode settings;
    private static int tokenCounter = 0;
    private static final int keyToken = tokenCounter++;             // key
    private static final int chainToken = tokenCounter++;           // chain
    private static final int chainNameToken = tokenCounter++;       // (chain) name
    private static final int rootToken = tokenCounter;

    public KeyCommand(CommandStack registry) {
        this.registry = registry;
        // The snapshot is taken once, so every key chain line reuses this node and replaces its
        // value.
        settings = registry.snapshot();
        defineCommands();
        registerKey();
    }

    private void registerKey() {
        registry.register("key", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    /**
     * Returns a new node constructed from settings rather than the shared node itself.
     */
    public CommandNode createSettingsCopy() {
        return new CommandNode(settings);
    }

    public void putSetting(String name, CommandCallback action) {
        settings.registerHandler(name, action);
    }

    public KeyChain getKeyConfig() {
        return (KeyChain) settings.getValue();
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        KeyChain keyChain = new KeyChain(args.getString(0));
        args.getConfig().getKeyChains().addKeyChain(keyChain);
        // The value is set before restore, so handlers that run once the registry has switched to
        // this node see the new chain.
        settings.setValue(keyChain);
        registry.restore(settings);
        return null;
    }

    private void defineCommands() {
        resetToEmpty(rootToken);
        addNot(chainNameToken, rootToken, -1, 0, "Chain name");
        addLiteralRange(chainToken, chainNameToken, -1, 1, 1, "chain", "keyword chain");
        addLiteralRange(keyToken, chainToken, -1, 1, 1, "key", "keyword key");
    }
}
