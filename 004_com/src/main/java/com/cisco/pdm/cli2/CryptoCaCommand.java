/*
 * Parses crypto ca commands and switches the CLI into one of three sub-modes, each backed by a
 * CommandNode obtained from the shared HandlerChain. trustpoint looks up or creates a CaTrustpoint
 * and enters the map mode, and certificate chain does the same for the chain mode. certificate map
 * adds a CertificateMap to the tunnel-group policy map and enters the certificate mode.
 * Sub-commands register handlers on these nodes through the register methods and read the current
 * object through the matching getters, so execute must store it first.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.pdmdata.vpn.TunnelGroupMap;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.Trustpoint;

public class CryptoCaCommand extends CommandTree {

    private HandlerChain registry;
    private CryptoCommand cryptoContext;
    private CommandNode certMapNode;
    private CommandNode chainNode;
    private CommandNode certificateNode;

    static int nextToken = 0;
    public static final int CRYPTO_CA_KEYWORD = nextToken++;
    public static final int TRUSTPOINT_KEYWORD = nextToken++;
    public static final int CRYPTO_TRUSTPOINT_NAME_ARG = nextToken++;
    public static final int CRYPTO_CERTIFICATE_KEYWORD = nextToken++;
    public static final int CHAIN_KEYWORD = nextToken++;
    public static final int CERT_CHAIN_ARG = nextToken++;
    public static final int MAP_KEYWORD = nextToken++;
    public static final int MAP_INDEX_ARG = nextToken++;

    public static final int CRYPTO_CA_ROOT = nextToken++;

    public static final int ARG_TYPE_ONE = 1;
    public static final int ARG_TYPE_TWO = 2;
    public static final int ARG_TYPE_THREE = 3;
    public static final int ARG_TYPE_FOUR = 4;
    public static final int ARG_TYPE_FIVE = 5;
    public static final int ARG_TYPE_SIX = 6;
    public static final int ARG_TYPE_SEVEN = 7;
    public static final int CRYPTO_SUBCOMMAND_ONE = 1;
    public static final int CRYPTO_SUBCOMMAND_TWO = 2;

    public CryptoCaCommand(CryptoCommand cryptoContext) {

        this.cryptoContext = cryptoContext;
        this.registry = cryptoContext.getRegistry();
        // Each node is obtained once per instance, and every later registerHandler and setData
        // call goes to these same nodes, so handlers added by sub-commands see the data execute
        // stores.
        certMapNode = registry.snapshot();
        chainNode = registry.snapshot();
        certificateNode = registry.snapshot();

        buildTree();
        register();
    }

    private void register() {
        cryptoContext.addHandler("ca", this);
    }

    public HandlerChain getRegistry() {
        return registry;
    }

    /**
     * Returns a CommandNode built from the trustpoint-mode node; unlike createChainNode, it keeps
     * the base acceptsUnknown behaviour.
     */
    public CommandNode createMapNode() {
        return new CommandNode(certMapNode);
    }

    /**
     * Chain-mode nodes override acceptsUnknown to return true. Map nodes do not.
     */
    public CommandNode createChainNode() {
        return new CommandNode(chainNode) {
            protected boolean acceptsUnknown() {
                return true;
            }
        };
    }

    public void registerCertificateHandler(String keyword, CommandHandler h) {
        certificateNode.registerHandler(keyword, h);
    }

    /**
     * The cast expects the CertificateMap that the map branch of execute stores on
     * certificateNode.
     */
    public CertificateMap getCertificate() {
        return (CertificateMap) certificateNode.getData();
    }

    public void registerChainHandler(String keyword, CommandHandler h) {
        chainNode.registerHandler(keyword, h);
    }

    public CaTrustpoint getChain() {
        return (CaTrustpoint) chainNode.getData();
    }

    public void registerMapHandler(String keyword, CommandHandler h) {
        certMapNode.registerHandler(keyword, h);
    }

    /**
     * Returns the CaTrustpoint that the trustpoint branch of execute stored on certMapNode.
     */
    public CaTrustpoint getCertMap() {
        return (CaTrustpoint) certMapNode.getData();
    }

    public Object execute(TokenReader input) {
        boolean fromConfig = (input.getInt(0) == 1);
        // Slot 1 selects the command: 2 for certificate and 7 for trustpoint. Under certificate,
        // slot 2 holds 1 for map and 2 for chain, matching the values passed in buildTree.
        switch (input.getInt(1)) {
            case CRYPTO_SUBCOMMAND_TWO:
                switch (input.getInt(2)) {
                    case CRYPTO_SUBCOMMAND_ONE: {
                        FirewallConfig config = input.getConfig();
                        TunnelGroupMap map = config.getDeviceConfig().getPolicyConfig();
                        // The map index from slot 3, limited to 1 through 65535 by its range node,
                        // becomes the new CertificateMap's constructor argument. Each run appends
                        // a new map entry without looking for an existing one.
                        CertificateMap certificateMap = new CertificateMap(input.getInt(3));
                        map.getMapEntries().add(certificateMap);
                        certificateNode.setData(certificateMap);
                        registry.setCurrent(certificateNode);
                        break;
                    }
                    case CRYPTO_SUBCOMMAND_TWO: {
                        // The chain name is read from string slot 0, and an unknown name creates a
                        // new CaTrustpoint first. The second lookup then fetches the entry, new or
                        // existing, for the chain node.
                        String entryName = input.getString(0);
                        CaTrustpoint certTrustpoint = null;
                        Trustpoint trustpoint = input.getConfig().getTrustpoints();
                        if (trustpoint.get(entryName) == null) {
                            trustpoint.createCaTrustpoint(entryName);
                        }
                        certTrustpoint = (CaTrustpoint) trustpoint.get(entryName);
                        chainNode.setData(certTrustpoint);
                        registry.setCurrent(chainNode);
                        break;
                    }
                    default:
                        break;
                }
                break;

            // Trustpoint mode repeats the chain branch's lookup-or-create, but stores the result
            // on certMapNode and makes that node current.
            case ARG_TYPE_SEVEN:
                String entryName = input.getString(0);
                CaTrustpoint certTrustpoint = null;
                Trustpoint trustpoint = input.getConfig().getTrustpoints();
                if (trustpoint.get(entryName) == null) {
                    trustpoint.createCaTrustpoint(entryName);
                }
                certTrustpoint = (CaTrustpoint) trustpoint.get(entryName);
                certMapNode.setData(certTrustpoint);
                registry.setCurrent(certMapNode);
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * Built leaf-first so each referenced id exists. The order is: map index under the root, then
     * the map keyword, the chain-name argument, and the chain keyword naming map as its third
     * argument. Then certificate goes over chain, followed by the trustpoint name and the
     * trustpoint keyword naming certificate as its third argument, and ca on top. Both name
     * arguments fill slot 0.
     */
    public void buildTree() {

        initRootNode(CRYPTO_CA_ROOT);
        addRangeNode(MAP_INDEX_ARG, CRYPTO_CA_ROOT, -1, ARG_TYPE_THREE,
                0x0001, 0xFFFF, "map index");
        addRangeHelpNode(MAP_KEYWORD, MAP_INDEX_ARG, -1, ARG_TYPE_TWO,
                CRYPTO_SUBCOMMAND_ONE, "map", "cert map");
        addElseNode(CERT_CHAIN_ARG, CRYPTO_CA_ROOT, -1, 0,
                "crypto ca certificate chain <tp_name>");
        addRangeHelpNode(CHAIN_KEYWORD, CERT_CHAIN_ARG, MAP_KEYWORD, ARG_TYPE_TWO,
                CRYPTO_SUBCOMMAND_TWO, "chain", "crypto ca certificate chain");
        addRangeHelpNode(CRYPTO_CERTIFICATE_KEYWORD, CHAIN_KEYWORD, -1, ARG_TYPE_ONE,
                CRYPTO_SUBCOMMAND_TWO, "certificate", "crypto ca certificate");
        addElseNode(CRYPTO_TRUSTPOINT_NAME_ARG, CRYPTO_CA_ROOT, -1, 0,
                "crypto ca trustpoint <name>");
        addRangeHelpNode(TRUSTPOINT_KEYWORD, CRYPTO_TRUSTPOINT_NAME_ARG, CRYPTO_CERTIFICATE_KEYWORD, ARG_TYPE_ONE,
                ARG_TYPE_SEVEN, "trustpoint", "crypto ca trustpoint");
        addHelpNode(CRYPTO_CA_KEYWORD, TRUSTPOINT_KEYWORD, -1,
                "ca", "crypto ca");

    }
}
