/*
 * Handles the certificate command inside crypto ca certificate chain mode. It makes sure a named
 * CertificateTrustpoint entry exists on the chain's CaTrustpoint, then moves the CLI into a
 * certificate-text mode. The chain comes from CryptoCaCommand.getChain, so that command's chain
 * branch must already have stored the trustpoint on its chain node. Handlers for the
 * certificate-text mode, including the inner quit command, are registered on certificateNode. Quit
 * leaves that mode by popping the shared HandlerChain.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.CertificateTrustpoint;
import com.cisco.pdm.pdmdata.collection.HashCollection;

public class CertificateCommand extends CommandTree {

    private HandlerChain registry;
    private CryptoCaCommand cryptoContext;
    private CommandNode certificateNode;
    /**
     * Argument slots: slot 1 receives the certificate keyword's value, and slot 2 the value of
     * whichever of ca, ra-general, ra-sign or ra-encrypt was typed. Execute reads only slot 2.
     */
    static int CERTIFICATE_ARG_TYPE = 1;
    static int SUBCOMMAND_ARG_INDEX = 2;

    /**
     * nextToken numbers the node ids 0 to 6 in declaration order, and the root takes 7. The
     * keyword ids double as the slot-2 values, so CA_KEYWORD is 2, RA_GENERAL_KEYWORD 4,
     * RA_SIGN_KEYWORD 5 and RA_ENCRYPT_KEYWORD 6.
     */
    static int nextToken = 0;
    static final int CERTIFICATE_KEYWORD = nextToken++;
    static final int CERTIFICATE_SPARE_ID = nextToken++;
    static final int CA_KEYWORD = nextToken++;
    static final int SERIAL_NUM_ARG = nextToken++;
    static final int RA_GENERAL_KEYWORD = nextToken++;
    static final int RA_SIGN_KEYWORD = nextToken++;
    static final int RA_ENCRYPT_KEYWORD = nextToken++;
    static final int CERTIFICATE_ROOT = nextToken;

    public CertificateCommand(CryptoCaCommand cryptoContext) {
        this.cryptoContext = cryptoContext;
        this.registry = cryptoContext.getRegistry();
        // certificateNode must be assigned before CertificateQuitCommand is constructed at the end
        // of this constructor, because that constructor's register step calls registerHandler,
        // which writes into this node.
        certificateNode = cryptoContext.createChainNode();

        buildTree();
        register();
        new CertificateQuitCommand();
    }

    private void register() {
        cryptoContext.registerChainHandler("certificate", this);
    }

    /**
     * Adds a handler to the certificate-text mode, not to the chain mode this command itself is
     * registered in.
     */
    public void registerHandler(String keyword, CommandHandler h) {
        certificateNode.registerHandler(keyword, h);
    }

    public Object execute(TokenReader input) {
        CaTrustpoint trustpoint = cryptoContext.getChain();
        HashCollection certificates = trustpoint.getCertificates();

        // Each branch adds an entry only when no entry of that name exists, so repeating a keyword
        // never duplicates it. Example: "certificate ra-sign" followed by a serial puts 5 in slot
        // 2, fails the first two tests and creates "RA Signature" if it is absent.
        if (input.getInt(SUBCOMMAND_ARG_INDEX) == CA_KEYWORD && certificates.get("CA") == null) {
            CertificateTrustpoint newEntry = new CertificateTrustpoint(trustpoint);
            newEntry.setName("CA");
            certificates.add(newEntry);
        } else if (input.getInt(SUBCOMMAND_ARG_INDEX) == RA_GENERAL_KEYWORD && certificates.get("RA General") == null) {
            CertificateTrustpoint newEntry = new CertificateTrustpoint(trustpoint);
            newEntry.setName("RA General");
            certificates.add(newEntry);
        } else if (input.getInt(SUBCOMMAND_ARG_INDEX) == RA_SIGN_KEYWORD && certificates.get("RA Signature") == null) {
            CertificateTrustpoint newEntry = new CertificateTrustpoint(trustpoint);
            newEntry.setName("RA Signature");
            certificates.add(newEntry);
        } else if (input.getInt(SUBCOMMAND_ARG_INDEX) == RA_ENCRYPT_KEYWORD && certificates.get("RA Encryption") == null) {
            CertificateTrustpoint newEntry = new CertificateTrustpoint(trustpoint);
            newEntry.setName("RA Encryption");
            certificates.add(newEntry);
        } else if (input.getInt(SUBCOMMAND_ARG_INDEX) != CA_KEYWORD && input.getInt(SUBCOMMAND_ARG_INDEX) != RA_GENERAL_KEYWORD &&
                input.getInt(SUBCOMMAND_ARG_INDEX) != RA_SIGN_KEYWORD && input.getInt(SUBCOMMAND_ARG_INDEX) != RA_ENCRYPT_KEYWORD &&
                certificates.get("Identity General") == null && certificates.get("Identity Encryption") == null &&
                certificates.get("Identity Signature") == null) {
            CertificateTrustpoint newEntry = new CertificateTrustpoint(trustpoint);
            newEntry.setName("Identity General");
            certificates.add(newEntry);
        }

        // Switch to the certificate node
        registry.setCurrent(certificateNode);
        return null;
    }

    /**
     * Nodes are added leaf-first, so every id they refer to is already built. The serial-number
     * argument comes first and stores into slot 0. Next come the four keywords leading to it, each
     * naming the previously added node as its third argument. The certificate keyword goes last,
     * above ca.
     */
    public void buildTree() {
        initRootNode(CERTIFICATE_ROOT);

        addElseNode(SERIAL_NUM_ARG, CERTIFICATE_ROOT,
                -1,
                0,
                "certificate <serial-num>");
        addRangeHelpNode(RA_ENCRYPT_KEYWORD, SERIAL_NUM_ARG,
                SERIAL_NUM_ARG,
                SUBCOMMAND_ARG_INDEX,
                RA_ENCRYPT_KEYWORD,
                "ra-encrypt",
                "certificate ra-encrypt");
        addRangeHelpNode(RA_SIGN_KEYWORD, SERIAL_NUM_ARG,
                RA_ENCRYPT_KEYWORD,
                SUBCOMMAND_ARG_INDEX,
                RA_SIGN_KEYWORD,
                "ra-sign",
                "certificate ra-sign");
        addRangeHelpNode(RA_GENERAL_KEYWORD, SERIAL_NUM_ARG,
                RA_SIGN_KEYWORD,
                SUBCOMMAND_ARG_INDEX,
                RA_GENERAL_KEYWORD,
                "ra-general",
                "certificate ra-general");
        addRangeHelpNode(CA_KEYWORD, SERIAL_NUM_ARG,
                RA_GENERAL_KEYWORD,
                SUBCOMMAND_ARG_INDEX,
                CA_KEYWORD,
                "ca",
                "certificate ca");
        addRangeHelpNode(CERTIFICATE_KEYWORD, CA_KEYWORD,
                -1,
                CERTIFICATE_ARG_TYPE,
                CERTIFICATE_KEYWORD,
                "certificate",
                "certificate");
    }

    /**
     * Quit handler for the certificate-text mode. It is registered under "quit" on certificateNode
     * through the outer registerHandler, and it pops the current node off the shared HandlerChain.
     */
    private class CertificateQuitCommand extends CommandTree {

        static final int QUIT_KEYWORD = 0;
        static final int QUIT_ROOT = 1;

        public CertificateQuitCommand() {
            buildTree();
            register();
        }

        private void register() {
            registerHandler("quit", this);
        }

        public Object execute(TokenReader input) {
            registry.popNode();
            return null;
        }

        public void buildTree() {
            initRootNode(QUIT_ROOT);
            addHelpNode(QUIT_KEYWORD,
                    QUIT_ROOT,
                    -1,
                    "quit",
                    "quit certificate text");
        }
    }


}
