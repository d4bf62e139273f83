/*
 * Handles the character-encoding and file-encoding keywords under webvpn. The constructor builds
 * the state graph and registers this instance with the router for both keywords. execute picks the
 * command by the kind code in slot 1. Kind 1 stores a character encoding on the router's
 * WebvpnConfig; kind 2 builds a FileEncodingSetting and hands it to the proxy-misc collection of
 * the firewall config carried in the arguments.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingSetting;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * set the character encoding setting for WebVPN
 *
 * webvpn
 * character-encoding utf-8
 * file-encoding shtml ibm864
 *
 */
public class EncodingCommands extends StateMachine {
    /**
     * set of command states
     */
    private static int counter = 0;
    /**
     * State ids follow declaration order; ROOT takes the counter's final value, 4, without
     * incrementing it.
     */
    private static final int CHARACTER_ENCODING = counter++;
    private static final int FILE_ENCODING = counter++;
    private static final int ENCODING_TYPE = counter++;
    private static final int CIFS_SERVER_NAME = counter++;
    private static final int ROOT = counter;
    /**
     * Several names share the value 1: slot 1 holds the kind, and kind 1 means character-encoding
     * while 2 means file-encoding.
     */
    private static final int ARG_ONE = 1;
    private static final int ARG_ONE_FILE = 1;
    private static final int ARG_TWO = 2;
    private static final int ARG_ZERO = 0;
    private static final int ARG_ONE_CHAR = 1;
    /**
     * reference to the command provider
     */
    private WebvpnCommand router;

    /**
     * ctor
     *
     * @param router command provider
     */
    public EncodingCommands(WebvpnCommand router) {
        super();
        this.router = router;

        defineCommands();
        registerKeywords();
    }

    /**
     * register on the dispatcher
     */
    private void registerKeywords() {
        router.registerHandler("character-encoding", this);
        router.registerHandler("file-encoding", this);
    }

    /**
     * handler for the recognized command in this state machine
     *
     * @param args posted parsed argument
     * @return null
     */
    @Override
    public Object execute(CommandArgs args) {
        Firewall config = args.getConfig();
        WebvpnConfig sslConfig = router.getConfig();
        // Slot 1 is read as an int for the kind; the file-encoding branch also reads slot 1 as a
        // string for the file type.
        int lid = args.getInt(ARG_ONE);
        switch (lid) {
        case ARG_ONE_CHAR:
            // A missing encoding string is stored as the literal none rather than as null.
            if (args.getString(ARG_ZERO) != null) {
                sslConfig.setCharacterEncoding(args.getString(ARG_ZERO));
            } else {
                sslConfig.setCharacterEncoding("none");
            }
            break;
        case ARG_TWO: {
            FileEncodingSetting mes = new FileEncodingSetting();
            mes.setFileType(args.getString(ARG_ONE_FILE));
            mes.setEncoding(args.getString(ARG_ZERO));
            // This branch writes through args.getConfig() rather than router.getConfig(), so it
            // relies on the firewall config carried with the arguments.
            config.getWebvpnConfig().getProxyMisc().findChildByItem(mes);
            break;
        }
        // Kinds other than 1 and 2 change nothing.
        default:
            break;
        }
        return null;
    }

    /**
     * defined commands
     */
    public void defineCommands() {
        resetToEmpty(ROOT);
        // Both keywords end at ENCODING_TYPE; file-encoding passes through CIFS_SERVER_NAME first,
        // and character-encoding names file-encoding as its third argument.
        addNot(ENCODING_TYPE, ROOT, -1, ARG_ZERO, "encoding type");
        addNot(CIFS_SERVER_NAME, ENCODING_TYPE, -1, ARG_ONE, "CIFS server name");
        addLiteralRange(FILE_ENCODING, CIFS_SERVER_NAME, -1, ARG_ONE, ARG_TWO, "file-encoding", "keyword file-encoding");
        addLiteralRange(CHARACTER_ENCODING, ENCODING_TYPE, FILE_ENCODING, ARG_ONE, ARG_ONE, "character-encoding", "keyword character-encoding");
    }
}
