/*
 * Handles the "rip" subcommand inside an interface parser. The constructor builds a token tree of
 * RIP options and registers this machine as the parser's "rip" child. When a line matches, execute
 * finds the RIP entry of the interface the parser currently holds. It then applies a send version,
 * a receive version, an authentication key or an authentication mode, chosen by the action value
 * in int slot 2. Errors come back as message strings and success returns null.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.rip.InterfaceConfig;

public class RipCommands extends StateMachine {
    private InterfaceCommand parser;

    public RipCommands(InterfaceCommand parser) {
        this.parser = parser;
        // The tree is complete before the parser is given this machine.
        buildRipTree();
        registerRip();
    }

    /**
     * These are the values the literal nodes write into int slot 2 (actions) or int slot 3 (mode
     * keywords), and execute compares against the same constants.
     */
    private static final int actionSend = 1;
    private static final int actionReceive = 2;
    private static final int actionKey = 3;
    private static final int actionMode = 4;
    private static final int modeMd5 = 5;
    private static final int modeText = 6;

    private static int nodeCounter;
    private static final int ripNode;
    private static final int sendNode;
    private static final int sendVersionKeywordNode;
    private static final int sendVersionValueNode;
    private static final int sendVersionRangeNode;
    private static final int receiveKeyNode;
    private static final int receiveVersionKeywordNode;
    private static final int receiveVersionValueNode;
    private static final int receiveVersionRangeNode;
    private static final int authenticationNode;
    private static final int keyNode;
    private static final int keyEncryptionLevelNode;
    private static final int authenticationKeyNode;
        private static final int keyIdNode;
        private static final int keyIdValueNode;
    private static final int ripModeNode;
    private static final int md5TextNode;
    private static final int textNode;
    private static final int ripEndNode;

    static {
        nodeCounter = 0;
        ripNode = nodeCounter++;
        sendNode = nodeCounter++;
        sendVersionKeywordNode = nodeCounter++;
        sendVersionValueNode = nodeCounter++;
        sendVersionRangeNode = nodeCounter++;
        receiveKeyNode = nodeCounter++;
        receiveVersionKeywordNode = nodeCounter++;
        receiveVersionValueNode = nodeCounter++;
        receiveVersionRangeNode = nodeCounter++;
        authenticationNode = nodeCounter++;
        keyNode = nodeCounter++;
        keyEncryptionLevelNode = nodeCounter++;
        authenticationKeyNode = nodeCounter++;
        keyIdNode = nodeCounter++;
        keyIdValueNode = nodeCounter++;
        ripModeNode = nodeCounter++;
        md5TextNode = nodeCounter++;
        textNode = nodeCounter++;
        // No increment here: ripEndNode equals the number of nodes, 18 (ids 0 to 17), and is the
        // size handed to resetToEmpty. A new node must take its id before this assignment.
        ripEndNode = nodeCounter;
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The interface comes from the parser's current device context, not from the arguments.
        // Without a name, or without a RIP entry for it, a message is returned and nothing
        // changes.
        String interfaceName = parser.getDeviceConfig().getInterfaceName();
        InterfaceConfig Cafu = null;
        if (interfaceName != null) {
            Cafu = args.getConfig().getRipConfig().getInterfaces().getInterface(interfaceName);
            if (null == Cafu) {
                return "Cannot find interface entry in rip in parser.";
            }
        } else {
            return "Cannot find interface name in parser.";
        }

        // Int slot 2 holds the action written by the send, receive, key or mode literal. Any other
        // value changes nothing and returns null.
        switch (args.getInt(2)) {
            case (actionSend): {//send version
                    // Sending is enabled before the versions are looked at, so it stays enabled
                    // even when no version text is set.
                    Cafu.setSendEnabled(true);
                    int ripVersion1 = args.getInt(3);
                    int ripVersion2 = args.getInt(4);
                    // Slots 3 and 4 hold the first and the optional second version, each limited
                    // to 1..2 by its range node. When either is zero, only the first counts: "send
                    // version 2" stores "2", while "send version 1 2" stores "1 2".
                    if (ripVersion1 == 0 || ripVersion2 == 0) {
                        if (ripVersion1 != 0 &&
                            ripVersion1 == new Integer("1").intValue()) {
                            Cafu.setSendVersion("1");
                        } else if (ripVersion1 != 0 &&
                            ripVersion1 == new Integer("2").intValue()) {
                            Cafu.setSendVersion("2");
                        }
                    } else
                        Cafu.setSendVersion("1 2");

                    break;
                }

            case (actionReceive): {//receive version
                    Cafu.setReceiveEnabled(true);
                    // Mirrors the send case but reads slots 5 and 6, which the receive range nodes
                    // fill.
                    int ripVersion1 = args.getInt(5);
                    int ripVersion2 = args.getInt(6);
                    if (ripVersion1 == 0 || ripVersion2 == 0) {
                        if (ripVersion1 != 0 &&
                            ripVersion1 == new Integer("1").intValue()) {
                            Cafu.setReceiveVersion("1");
                        } else if (ripVersion1 != 0 &&
                            ripVersion1 == new Integer("2").intValue()) {
                            Cafu.setReceiveVersion("2");
                        }
                    } else
                        Cafu.setReceiveVersion("1 2");
                    break;
                }

            case (actionKey): {//authentication key
                    Cafu.setAuthEnabled(true);
                    // The key text is string slot 3, the optional encryption level is int slot 7
                    // (0 to 8) and the key_id value is int slot 4 (0 to 255).
                    Cafu.setAuthKey(args.getString(3));
                    Cafu.setKeyType(args.getInt(7));
                    Cafu.setKeyId(args.getInt(4));
                    break;
                }
            case (actionMode): {//authentication mode
                    // Int slot 3 holds modeMd5 or modeText from the md5 or text literal; any other
                    // value leaves the mode as it is.
                    if (modeMd5 == args.getInt(3)) {
                        Cafu.setAuthMode(1);
                        System.out.println("md5");
                    } else if (modeText == args.getInt(3)) {
                        Cafu.setAuthMode(1);
                        System.out.println("text");
                    }
                    break;
                }

        }
        return null;
    }

    public void registerRip() {
        parser.addChildCommand("rip", this);
    }

    /**
     * The literals, ranges and slot numbers here spell out "rip send version <1-2> [<1-2>]", "rip
     * receive version <1-2> [<1-2>]", "rip authentication key [<0-8>] <key> key_id <0-255>" and
     * "rip authentication mode md5|text". The slot numbers match what execute reads.
     */
    public void buildRipTree() {
        resetToEmpty(ripEndNode);

        addLiteralRange(textNode, ripEndNode, -1, 3, modeText,
                                "text", "authentication mode text");

        addLiteralRange(md5TextNode, ripEndNode, textNode, 3, modeMd5,
                                "md5", "authentication mode text");

        addLiteralRange(ripModeNode, md5TextNode, -1, 2, actionMode,
                                "mode", "authentication mode");

        addRange(keyIdValueNode, ripEndNode, -1, 4, 0, 255,
                         "key_id value");

        addLiteral(keyIdNode, keyIdValueNode, -1, "key_id", "authentication keyword");
        addNot(authenticationKeyNode, keyIdNode, -1, 3, "authentication key");
        // This node names authenticationKeyNode as both its next node and its alternative, so the
        // level can be left out. The second version ranges below use the same pattern with
        // ripEndNode.
        addRange(keyEncryptionLevelNode, authenticationKeyNode, authenticationKeyNode, 7,
                                0, 8, "optional key encryption level");
        addLiteralRange(keyNode, keyEncryptionLevelNode, ripModeNode, 2, actionKey,
                                "key", "authentication");

        addLiteral(authenticationNode, keyNode, -1, "authentication", "authentication keyword");


        addRange(receiveVersionRangeNode, ripEndNode, ripEndNode, 6,
                                1, 2, "rip receive version ");
        addRange(receiveVersionValueNode, receiveVersionRangeNode, -1, 5,
                                 1, 2, "rip receive version");
        addLiteral(receiveVersionKeywordNode, receiveVersionValueNode, -1, "version", "version keyword");
        addLiteralRange(receiveKeyNode, receiveVersionKeywordNode, authenticationNode, 2,
                                actionReceive, "receive", "receive key");

        addRange(sendVersionRangeNode, ripEndNode, ripEndNode, 4, 1,
                                2, "rip send version value");
        addRange(sendVersionValueNode, sendVersionRangeNode, -1, 3, 1,
                                 2, "rip send version value");
        addLiteral(sendVersionKeywordNode, sendVersionValueNode, -1, "version", "version keyword");
        // The third arguments chain the keywords that may appear at the same position: send, then
        // receive, then authentication; key, then mode; md5, then text. A value of -1 ends a
        // chain.
        addLiteralRange(sendNode, sendVersionKeywordNode, receiveKeyNode, 2, actionSend,
                                 "send", "send keyword");
        addLiteral(ripNode, sendNode, -1, "rip", "configure rip protocol.");
    }

}
