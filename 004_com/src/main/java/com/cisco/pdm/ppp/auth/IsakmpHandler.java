/*
 * Handles IPsec-related tunnel-group commands: pre-shared key, peer-id validation, client-update
 * values, radius-with-expiry, trust point, certificate chain and ISAKMP keepalive. The constructor
 * builds the keyword tree and registers seven keywords on the parent's ppp node. That node's data,
 * loaded by an ipsec-attributes command, is an IpsecAttributes object. execute reads the operation
 * value from slot 1, a flag and a name from slot 0 and extra arguments from slots 1 to 5, then
 * updates that object.
 */
package com.cisco.pdm.ppp.auth;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

public class IsakmpHandler extends CommandTree
{
    /**
     * Owner of the ppp node; getPpp supplies the IpsecAttributes being edited.
     */
    private TunnelGroupHandler parent;

    // Operation Types
    private static final int OP_NAME          = 1;
    private static final int OP_PEER_ID       = 2;
    private static final int OP_PSK           = 3;
    private static final int OP_UPDATE        = 4;
    private static final int OP_EXPIRY        = 5;
    private static final int OP_TRUST_POINT   = 6;
    private static final int OP_KEEPALIVE     = 7;
    private static final int OP_RETRY_INTERVAL = 8;
    /**
     * OP_IDENT through OP_FIVE are used as slot indexes: OP_IDENT, OP_ONE and OP_NAME all equal 1,
     * and OP_NONE and OP_ZERO are both 0.
     */
    private static final int OP_IDENT         = 1;
    private static final int OP_NONE          = 0;
    private static final int OP_ZERO          = 0;
    private static final int OP_ONE           = 1;
    private static final int OP_TWO           = 2;
    private static final int OP_THREE         = 3;
    private static final int OP_FOUR          = 4;
    private static final int OP_FIVE          = 5;

    // Node Ids
    private static int idCounter = 0;
    /**
     * Ids run from CHAIN at 0 to ROOT at 22 in declaration order.
     */
    private static final int CHAIN = idCounter++;
    private static final int CLIENT_UPDATE = idCounter++;
    private static final int CLIENT_TYPE = idCounter++;
    private static final int CLIENT_TYPE_VALUE = idCounter++;
    private static final int URL = idCounter++;
    private static final int URL_VALUE = idCounter++;
    private static final int REV_NUMS = idCounter++;
    private static final int PEER_ID_VALIDATE = idCounter++;
    private static final int PEER_OPTION = idCounter++;
    private static final int PRE_SHARED_KEY = idCounter++;
    private static final int PSK_VALUE = idCounter++;
    private static final int RADIUS_EXPIRY = idCounter++;
    private static final int TRUST_POINT = idCounter++;
    private static final int TRUST_POINT_ID = idCounter++;
    private static final int ISAKMP = idCounter++;
    private static final int KEEPALIVE = idCounter++;
    private static final int DISABLE = idCounter++;
    private static final int THRESHOLD = idCounter++;
    private static final int RETRY_INTERVAL = idCounter++;
    private static final int RETRY_INFINITE = idCounter++;
    private static final int RETRY = idCounter++;
    private static final int RETRY_ROOT = idCounter++;
    private static final int ROOT = idCounter++;

    public IsakmpHandler(TunnelGroupHandler parent)
    {
        this.parent = parent;
        defineCommands();
        registerCommands();
    }

    private void registerCommands()
    {
        String []names = {
            "chain",
            "client-update",
            "peer-id-validate",
            "pre-shared-key",
            "radius-with-expiry",
            "trust-point",
            "isakmp"
        };
        for (int idx = 0; idx < names.length; idx++)
            parent.registerPpp(names[idx], this);
    }

/*-----------------------------------------------------------------*\
                           Overrides
\*-----------------------------------------------------------------*/

    public Object execute(TokenReader args)
    {
        // Comes from the parent's ppp node, loaded by the most recent ipsec-attributes command.
        IpsecAttributes ipsec = parent.getPpp();
        int op = args.getInt(OP_NAME);
        // Slot 0 is read both as a flag, true only when it holds 1, and as text; each case uses
        // whichever it needs.
        boolean enabled = (args.getInt(OP_NONE) == 1);
        String name = args.getString(OP_NONE);
        // Cases match the keyword node values: 1 pre-shared-key, OP_PEER_ID peer-id-validate, 3
        // client-update, 4 radius-with-expiry, 5 trust-point, 6 chain and OP_RETRY_INTERVAL isakmp
        // keepalive.
        switch (op)
        {
            case OP_NAME:
                ipsec.setPreSharedKey(name);
                break;
            case OP_PEER_ID:
                ipsec.setPeerIdValidate(name);
                break;
            case OP_PSK:
                // client-update type T url U rev-nums R puts T in slot 0, U in slot 1 and R in
                // slot 2, which are passed in that order.
                ipsec.setOsValues(name, args.getString(OP_ONE), args.getString(OP_TWO));
                break;
            case 4:
                ipsec.setRadiusWithExpiry(enabled);
                break;
            case 5:
                ipsec.setTrustPoint(name);
                break;
            case 6:
                ipsec.setChain(enabled);
                break;
            case OP_RETRY_INTERVAL:
            {
                int retryThreshold;
                int retryIntervalSecs;
                // keepalive disable sets slot 5 to 1 and switches keepalive off; otherwise the
                // threshold and retry values are read.
                if (args.getInt(OP_FIVE) == 1)
                    ipsec.disableKeepAlive();
                else
                {
                    retryIntervalSecs = args.getInt(OP_THREE);
                    // no value given: default depends on the tunnel group type
                    if (retryIntervalSecs == 0)
                    {
                        // The cast requires the attributes' parent to be a TunnelGroup.
                        TunnelGroup tg = (TunnelGroup)ipsec.getParent2();
                        // Example: with no threshold value, a group whose getType returns 3 gets
                        // 10 and any other type gets 300. The infinite keyword stores -1, which is
                        // nonzero and so is passed on unchanged.
                        if (tg.getType() == 3)
                        {
                            retryIntervalSecs = 10;
                        }
                        else
                        {
                            retryIntervalSecs = 300;
                        }
                    }

                    // Zero in slot 4 becomes 2, so isakmp keepalive threshold 20 alone gives
                    // setKeepAlive(20, 2).
                    retryThreshold = args.getInt(OP_FOUR);
                    if (retryThreshold == 0)
                        retryThreshold = 2;

                    ipsec.setKeepAlive(retryIntervalSecs, retryThreshold);
                }
                break;
            }
            // Unknown values are ignored and still return null, unlike the other handlers, which
            // report unsupported commands.
            default:
                break;
        }
        return null;
    }

    private void defineCommands()
    {
        // Nodes are added leaves first. The top-level keywords chain from CHAIN through
        // client-update, peer-id-validate, pre-shared-key, radius-with-expiry and trust-point to
        // isakmp, whose third argument is -1.
        initRootNode(ROOT);
        // The retry value accepts 2 to 10 and goes into slot 4.
        addRangeNode(RETRY_ROOT, ROOT,
                            -1, OP_FOUR,
                            2, 10, "");
        addHelpNode(RETRY, RETRY_ROOT,
                    ROOT, "retry",
                    "");
        // infinite writes -1 into slot 3 in place of a numeric threshold.
        addRangeHelpNode(RETRY_INFINITE, RETRY,
                         -1, OP_THREE,
                         -1,
                         "infinite",
                         "");
        // The threshold value accepts 10 to 3600 and goes into slot 3.
        addRangeNode(RETRY_INTERVAL, RETRY,
                            RETRY_INFINITE, OP_THREE,
                            10, 3600, "");
        addHelpNode(THRESHOLD, RETRY_INTERVAL,
                    RETRY, "threshold",
                    "");
        // keepalive disable sets slot 5 to 1.
        addRangeHelpNode(DISABLE, ROOT,
                         THRESHOLD, OP_FIVE,
                         OP_IDENT, "disable",
                         "");
        addHelpNode(KEEPALIVE, DISABLE,
                    -1, "keepalive",
                    "");
        // The isakmp keyword sets the operation value to OP_RETRY_INTERVAL.
        addRangeHelpNode(ISAKMP, KEEPALIVE,
                         -1, OP_IDENT,
                         OP_RETRY_INTERVAL, "isakmp",
                         "");
        addElseNode(TRUST_POINT_ID, ROOT,
                    -1, OP_NONE, "trust-point ID");
        addRangeHelpNode(TRUST_POINT, TRUST_POINT_ID,
                         ISAKMP, OP_IDENT,
                         5, "trust-point",
                         "trust point of certificate to send to peer IKE");
        addRangeHelpNode(RADIUS_EXPIRY, ROOT,
                         TRUST_POINT, OP_IDENT,
                         4, "radius-with-expiry",
                         "using MSCHAPv2 to negotiate password");
        addElseNode(PSK_VALUE, ROOT,
                    -1, OP_NONE, "key value");
        addRangeHelpNode(PRE_SHARED_KEY, PSK_VALUE,
                         RADIUS_EXPIRY, OP_IDENT,
                         1, "pre-shared-key",
                         "pre-shared key for IKE connection");
        addElseNode(PEER_OPTION, ROOT,
                    -1, OP_NONE, "option value");
        addRangeHelpNode(PEER_ID_VALIDATE, PEER_OPTION,
                         PRE_SHARED_KEY, OP_IDENT,
                         OP_PEER_ID, "peer-id-validate",
                         "how to validate peer's identity");
        // rev-nums text goes into slot 2, with 500 as its bound.
        addStringRangeNode(REV_NUMS, ROOT,
                           -1, "rev-nums",
                           2, 500, "rev-nums keyword");
        addElseNode(URL_VALUE, REV_NUMS,
                    -1, OP_IDENT, "url value");
        addHelpNode(URL, URL_VALUE,
                    -1, "url",
                    "url keyword");
        addElseNode(CLIENT_TYPE_VALUE, URL,
                    -1, OP_NONE, "client type");
        addHelpNode(CLIENT_TYPE, CLIENT_TYPE_VALUE,
                    -1, "type",
                    "");
        addRangeHelpNode(CLIENT_UPDATE, CLIENT_TYPE,
                         PEER_ID_VALIDATE, OP_IDENT,
                         3, "client-update",
                         "update client's VPN software");
        addRangeHelpNode(CHAIN, ROOT,
                         CLIENT_UPDATE, OP_IDENT,
                         6, "chain",
                         "enable sending certification chain");
    }
}
