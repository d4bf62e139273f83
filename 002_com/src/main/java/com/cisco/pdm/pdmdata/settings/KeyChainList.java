package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The device's "key chain <name>" entries, keyed by chain name (KeyChain.getObjectKey). The
 * "key chain" parser (cli/KeyCommand) adds to it and the key-chain dialog looks names up in it.
 */
public class KeyChainList extends KeyedCollection<KeyChain> {

    public KeyChainList(ConfigObject owner) {
        super(owner);
    }

    public KeyChain addKeyChain(KeyChain keyChain) {
        return addObject(keyChain);
    }

    public KeyChain findKeyChain(String name) {
        return getEntry(name);
    }
}
