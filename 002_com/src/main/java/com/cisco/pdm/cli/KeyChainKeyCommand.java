package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.settings.KeyChain;
import com.cisco.pdm.pdmdata.settings.KeyChainKey;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;

/**
 * The "key <number>" command inside a "key chain <name>" sub-mode: adds the key to the current
 * chain (KeyCommand.getKeyConfig) and enters the key's own sub-mode, where KeyChainConfig parses
 * key-string, cryptographic-algorithm, accept-lifetime and send-lifetime for getCurrentKey().
 */
public class KeyChainKeyCommand extends StateMachine {
    private final KeyCommand chainCommand;
    private final CommandNode settings;
    private static int tokenCounter = 0;
    private static final int keyNumberToken = tokenCounter++;     // <number>
    private static final int rootToken = tokenCounter;

    public KeyChainKeyCommand(KeyCommand chainCommand) {
        this.chainCommand = chainCommand;
        settings = chainCommand.createSettingsCopy();
        defineCommands();
        chainCommand.putSetting("key", this);
    }

    public void registerHandler(String name, CommandCallback action) {
        settings.registerHandler(name, action);
    }

    public KeyChainKey getCurrentKey() {
        return (KeyChainKey) settings.getValue();
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        KeyChain keyChain = chainCommand.getKeyConfig();
        KeyChainKey key = new KeyChainKey();
        key.setKeyName(args.getString(0));
        keyChain.addKey(key);
        settings.setValue(key);
        chainCommand.getRegistry().restore(settings);
        return null;
    }

    private void defineCommands() {
        resetToEmpty(rootToken);
        // The grammar is "key <number>", and the number fills string slot 0.
        addNot(keyNumberToken, rootToken, -1, 0, "Key number");
    }
}
