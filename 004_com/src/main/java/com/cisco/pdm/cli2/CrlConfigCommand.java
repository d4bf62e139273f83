package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.RevocationSettings;

/**
 * Handles crl in trustpoint mode. "crl configure" enters the CRL configuration submode, whose
 * commands (CrlCommand) change the trustpoint's revocation settings; "crl nocheck", "crl optional"
 * and "crl required" set the trustpoint's CRL mode.
 */
public class CrlConfigCommand extends CommandTree {

    private HandlerChain registry;
    private CryptoCaCommand cryptoContext;
    private CommandNode crlNode;

    static final int CRL_KEYWORD = 0;
    static final int CONFIGURE_KEYWORD = 1;
    static final int NOCHECK_KEYWORD = 2;
    static final int OPTIONAL_KEYWORD = 3;
    static final int REQUIRED_KEYWORD = 4;
    static final int CRL_ROOT = 5;

    public CrlConfigCommand(CryptoCaCommand cryptoContext) {
        this.cryptoContext = cryptoContext;
        this.registry = cryptoContext.getRegistry();
        crlNode = cryptoContext.createMapNode();

        buildTree();
        cryptoContext.registerMapHandler("crl", this);
    }

    public void addHandler(String keyword, CommandHandler h) {
        crlNode.registerHandler(keyword, h);
    }

    public RevocationSettings getRevocationSettings() {
        return (RevocationSettings) crlNode.getData();
    }

    public Object execute(TokenReader input) {
        CaTrustpoint trustpoint = cryptoContext.getCertMap();
        // Int slot 1 holds the token id of the keyword after crl.
        switch (input.getInt(1)) {
            case CONFIGURE_KEYWORD:
                crlNode.setData(trustpoint.getRevocationSettings());
                registry.setCurrent(crlNode);
                break;
            case REQUIRED_KEYWORD:
                trustpoint.setCrlMode(CaTrustpoint.CRL_REQUIRED);
                break;
            case OPTIONAL_KEYWORD:
                trustpoint.setCrlMode(CaTrustpoint.CRL_OPTIONAL);
                break;
            default:
                trustpoint.setCrlMode(CaTrustpoint.CRL_NOCHECK);
                break;
        }
        return null;
    }

    public void buildTree() {
        initRootNode(CRL_ROOT);
        addRangeHelpNode(REQUIRED_KEYWORD, CRL_ROOT, -1, 1, REQUIRED_KEYWORD,
                "required", "crl required");
        addRangeHelpNode(OPTIONAL_KEYWORD, CRL_ROOT, REQUIRED_KEYWORD, 1, OPTIONAL_KEYWORD,
                "optional", "crl optional");
        addRangeHelpNode(NOCHECK_KEYWORD, CRL_ROOT, OPTIONAL_KEYWORD, 1, NOCHECK_KEYWORD,
                "nocheck", "crl nocheck");
        addRangeHelpNode(CONFIGURE_KEYWORD, CRL_ROOT, NOCHECK_KEYWORD, 1, CONFIGURE_KEYWORD,
                "configure", "crl configure");
        addHelpNode(CRL_KEYWORD, CONFIGURE_KEYWORD, -1, "crl", "crl");
    }
}
