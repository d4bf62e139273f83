/*
 * Handles "key-hash <protocol> <fingerprint>" under a server command. It sets the hash algorithm
 * and key hash on the ServerCommand's current AuthServer, then adds that server to one or two
 * feature sets depending on the running device and frame.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.AuthServer;
import com.cisco.pdm.ui.MainFrameController;

public class KeyHashConfig extends StateMachine {
    private ServerCommand registry;

    private static int idCounter = 0;

    private static final int keyHashNode = idCounter++;

    private static final int encryptionProtocolNode = idCounter++;

    private static final int fingerprintNode = idCounter++;

    /**
     * The root identifier is 3, one past the fingerprint node.
     */
    private static final int keyHashRootNode = idCounter++;

    public KeyHashConfig(ServerCommand registry) {
        this.registry = registry;
        defineCommands();
        this.registry.addHandler("key-hash", this);
        // Registering "server" to the ServerCommand itself, on the same handler set as key-hash,
        // lets a server line be dispatched from here as well.
        this.registry.addHandler("server", this.registry);
    }

    @Override
    public Object execute(CommandArgs args) {
        // Slots 10 and 20 are the string slots that the two addNot nodes below write;
        // HashAlgorithm.fromValue converts the protocol text.
        String encryptionProtocol = args.getString(10);
        String fingerPrint = args.getString(20);

        AuthServer serverObject = registry.getServerObject();
        serverObject.setHashType(AuthServer.HashAlgorithm.fromValue(encryptionProtocol));
        serverObject.setKeyHash(fingerPrint);
        // The two checks are independent, so on a phase-one device in the system frame the same
        // server object is added to both feature sets.
        if (MainFrameController.currentDevice().isPhaseOne()) {
            Firewall firewallConfig = Firewall.getInstance();
            firewallConfig.getFeatureSet().addAuthServer(serverObject);
        }
        if (MainFrameController.getInstance2().isSystemFrame()) {
            MainFrameController.getInstance2().getRegistry().getFeatureSet().addAuthServer(
                    serverObject);
        }
        return null;
    }

    private void defineCommands() {
        resetToEmpty(keyHashRootNode);
        addNot(fingerprintNode, keyHashRootNode, -1, 20, "the fingerprint value");
        addNot(encryptionProtocolNode, fingerprintNode, -1, 10, "the fingerprint encryption protocol");
        addLiteral(keyHashNode, encryptionProtocolNode, -1, "key-hash", "start getting the hash keys");

    }

}
