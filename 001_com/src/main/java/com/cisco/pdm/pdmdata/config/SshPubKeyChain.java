package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * The "ssh pubkey-chain" section: the trusted SSH servers (AuthServer), keyed by server name.
 * Each server writes its own indented "server"/"key-hash"/"key-string" lines; the chain opens the
 * section in front of them.
 */
public class SshPubKeyChain extends KeyedCollection<AuthServer> {

    public SshPubKeyChain(ConfigObject owner) {
        super(owner);
    }

    public AuthServer addAuthServer(AuthServer server) {
        return addEntry(server);
    }

    public boolean hasKey(String serverName) {
        return containsKey(serverName);
    }

    public AuthServer findByServerName(String serverName) {
        return getEntry(serverName);
    }

    public AuthServer removeKey(AuthServer server) {
        return server == null ? null : removeObject(server);
    }

    /**
     * The server lines are indented under "ssh pubkey-chain", so that line goes first, and only
     * when some server line is emitted.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> v) {
        Vector<ConfigSetting> body = new Vector<ConfigSetting>();
        super.generateDelta(other, body);
        if (!body.isEmpty()) {
            appendLine(v, "ssh pubkey-chain");
            v.addAll(body);
        }
    }
}
