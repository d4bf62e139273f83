/*
 * Parses the ipsec-attributes sub-commands of a tunnel group and writes them into the
 * IpsecTunnelGroup that TunnelGroupConfig currently holds. The constructor builds a node graph
 * with defineCommands and then registers the handler with TunnelGroupConfig under each top-level
 * keyword through registerKeywords. Both are overridable, so a subclass can change the grammar and
 * keywords while reusing execute. Parsing fills CommandArgs by index, and execute reads those
 * indexes back, with the int in index 1 choosing what is changed. The static node ids are shared
 * with subclasses.
 */
package com.cisco.pdm.i.tunnelgroup;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.vpn2.IkeV1UserAuth;
import com.cisco.pdm.pdmdata.vpn2.IpsecTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

public class IpsecAttributesHandler extends StateMachine {

    protected TunnelGroupConfig tunnelGroup;
    /**
     * Command codes read from int index 1 by execute; defineCommands writes them using OPT_
     * constants of equal value, for example OPT_FIVE for CMD_SET_TRUST_POINT.
     */
    protected static final int CMD_SET_PRE_SHARED_KEY = 1;
    protected static final int CMD_SET_PEER_ID_VALIDATE = 2;
    protected static final int CMD_SET_CLIENT_UPDATE = 3;
    protected static final int CMD_SET_RADIUS_WITH_EXPIRY = 4;
    protected static final int CMD_SET_TRUST_POINT = 5;
    protected static final int CMD_SET_CHAIN = 6;
    protected static final int CMD_SET_KEEPALIVE = 7;
    protected static final int CMD_SET_USER_AUTHENTICATION = 8;
    protected static final int CMD_SET_RADIUS_SDI_XAUTH = 9;
    protected static final int KIND_ONE = 1;
    /**
     * Argument indexes into CommandArgs; several also serve as bounds or command codes in
     * defineCommands, for example OPT_EIGHT is both the index and the only allowed value of the
     * encryption level.
     */
    protected static final int OPT_NONE = 0;
    protected static final int OPT_ZERO = 0;
    protected static final int OPT_ONE = 1;
    protected static final int OPT_TWO = 2;
    protected static final int OPT_THREE = 3;
    protected static final int OPT_FOUR = 4;
    protected static final int OPT_FIVE = 5;
    protected static final int OPT_SIX = 6;
    protected static final int OPT_SEVEN = 7;
    protected static final int OPT_EIGHT = 8;

    // node ids, assigned in declaration order
    protected static int idCounter = 0;
    protected static final int ikev1Keyword = idCounter++;
    protected static final int radiusSdiXauth = idCounter++;
    protected static final int chain = idCounter++;
    protected static final int clientUpdate = idCounter++;
    protected static final int clientTypeKeyword = idCounter++;
    protected static final int clientType = idCounter++;
    protected static final int urlKeyword = idCounter++;
    protected static final int urlValue = idCounter++;
    protected static final int revNums = idCounter++;
    protected static final int peerIdValidate = idCounter++;
    protected static final int optionValue = idCounter++;
    protected static final int preSharedKey = idCounter++;
    protected static final int encryptionLevel = idCounter++;
    protected static final int keyValue = idCounter++;
    protected static final int radiusWithExpiry = idCounter++;
    protected static final int trustPoint = idCounter++;
    protected static final int trustPointId = idCounter++;
    protected static final int isakmp = idCounter++;
    protected static final int keepalive = idCounter++;
    protected static final int disable = idCounter++;
    protected static final int threshold = idCounter++;
    protected static final int thresholdValue = idCounter++;
    protected static final int infinite = idCounter++;
    protected static final int retry = idCounter++;
    protected static final int retryCount = idCounter++;
    protected static final int ikev1UserAuth = idCounter++;
    protected static final int openParen = idCounter++;
    protected static final int interfaceName = idCounter++;
    protected static final int closeParen = idCounter++;
    protected static final int authenticationType = idCounter++;
    /**
     * Reset first in defineCommands and used as the next node wherever a command is complete, for
     * example after the retry count or the trust-point ID.
     */
    protected static final int rootNode = idCounter++;

    public IpsecAttributesHandler(TunnelGroupConfig tunnelGroup) {
        this.tunnelGroup = tunnelGroup;
        // Both calls dispatch to subclass overrides; the graph is defined before the handler is
        // registered under its keywords.
        defineCommands();
        registerKeywords();
    }

    protected void registerKeywords() {
        // These match the literals in radiusSdiXauth's alternative chain;
        // ikev1-user-authentication is reached only through isakmp and needs no entry of its own.
        String keywords[] = {"chain", "client-update", "peer-id-validate", "pre-shared-key",
                "radius-with-expiry", "trust-point", "isakmp", "radius-sdi-xauth"
        };
        for (int i = 0; i < keywords.length; i++)
            tunnelGroup.putIpsecAttribute(keywords[i], this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // The group stored by the latest ipsec-attributes command in TunnelGroupConfig; each
        // handled case writes to it.
        IpsecTunnelGroup attrs = tunnelGroup.getIpsecAttributes();

        // Indexes 6 and 7 hold the optional interface name and the method of
        // ikev1-user-authentication. Index 0 is read both as an int (enable) and as a string (the
        // ID, key or option captured right after the keyword).
        String name = args.getString(OPT_SIX);
        String method = args.getString(OPT_SEVEN);
        int command = args.getInt(OPT_ONE);
        boolean enable = args.getInt(OPT_ZERO) == 1;
        String type = args.getString(OPT_ZERO);
        switch (command) {
            case CMD_SET_CLIENT_UPDATE:
                // client-update type T url U rev-nums R arrives as strings 0, 1 and 2, so this
                // call receives T, U and R.
                attrs.setChildCredentials(type, args.getString(OPT_ONE), args.getString(OPT_TWO));
                break;
            case CMD_SET_PEER_ID_VALIDATE:
                attrs.setPeerIdValidate(type);
                break;
            case CMD_SET_PRE_SHARED_KEY:
                // The key is the identifier at index 0; the level comes from index 8, which only
                // the optional 8 token fills. For example, pre-shared-key 8 K gives key K and
                // encryption 8.
                attrs.setIkev1PreSharedKey(type);
                attrs.setKeyEncryption(args.getInt(OPT_EIGHT));
                break;
            case CMD_SET_RADIUS_WITH_EXPIRY:
                attrs.setRadiusWithExpiry(enable);
                break;
            case CMD_SET_TRUST_POINT:
                attrs.setIkev1TrustPoint(type);
                break;
            case CMD_SET_CHAIN:
                attrs.setChain(enable);
                break;
            case CMD_SET_KEEPALIVE:
                // isakmp keepalive disable writes 1 at index 5.
                if (args.getInt(OPT_FIVE) == 1) {
                    attrs.disableKeepAlive();
                } else {
                    // the default threshold depends on the tunnel-group type
                    int retryInterval = args.getInt(OPT_THREE);
                    if (retryInterval == 0)
                        if (((TunnelGroup) attrs.getOwner()).getTypeCode() == 1)
                            retryInterval = 10;
                        else
                            retryInterval = 300;
                    // retry takes 2..10 at index 4; when it is absent the 0 becomes 2.
                    int retryCount = args.getInt(OPT_FOUR);
                    if (retryCount == 0)
                        retryCount = 2;
                    attrs.setKeepAlive(retryInterval, retryCount);
                }
                break;

            case CMD_SET_USER_AUTHENTICATION:
                TypedRepository childRepo = attrs.getXauthChildren();
                // A missing interface name is looked up as the empty string. When no entry
                // matches, one is created and added, so repeating the command for the same
                // interface only changes that entry's method.
                IkeV1UserAuth child = (IkeV1UserAuth) childRepo.getByName(name == null ? "" : name);
                if (child == null) {
                    child = new IkeV1UserAuth(name);
                    childRepo.addEntry(child);
                }
                child.setAuthMethod(method);
                break;
            case CMD_SET_RADIUS_SDI_XAUTH:
                attrs.setRadiusSdiXauth(enable);
                break;
            // Unknown codes change nothing and still return null.
            default:
                break;
        }
        return null;
    }

    protected void defineCommands() {

        // Nodes are added leaf first. Reading the calls, the first id is the node, the second the
        // node that follows it, and the third an alternative at the same position, or -1 for none.
        // Literal ranges add an index and the value written there.
        resetToEmpty(rootNode);
        // ikev1-user-authentication [( interface )] method: openParen's alternative goes straight
        // to the method, so the parenthesised interface is optional.
        addNot(authenticationType, rootNode, -1, OPT_SEVEN, "authentication type");
        addLiteral(closeParen, authenticationType, -1, ")", ") of interface name");
        addNot(interfaceName, closeParen, -1, OPT_SIX, "interface name");
        addLiteral(openParen, interfaceName, authenticationType, "(", "( of interface name");
        addLiteralRange(ikev1UserAuth, openParen, -1, 1, 8, "ikev1-user-authentication", " ");

        // Keepalive tail: threshold is either 10..3600 or infinite, then retry 2..10. Both are
        // optional because threshold's alternative is retry and retry's alternative is rootNode;
        // disable is the other choice.
        addRange(retryCount, rootNode, -1, 4, 2, 10, "");
        addLiteral(retry, retryCount, rootNode, "retry", "");
        addLiteralRange(infinite, retry, -1, OPT_THREE, -1, "infinite", "");
        addRange(thresholdValue, retry, infinite, OPT_THREE, 10, 3600, "");
        addLiteral(threshold, thresholdValue, retry, "threshold", "");
        addLiteralRange(disable, rootNode, threshold, OPT_FIVE, 1, "disable", "");
        // keepalive and ikev1-user-authentication are the two choices after isakmp. isakmp writes
        // 7, CMD_SET_KEEPALIVE, into index 1, and the user-authentication literal replaces it with
        // 8.
        addLiteral(keepalive, disable, ikev1UserAuth, "keepalive", "");
        addLiteralRange(isakmp, keepalive, -1, 1, OPT_SEVEN, "isakmp", "");

        addNot(trustPointId, rootNode, -1, 0, "trust-point ID");
        addLiteralRange(trustPoint, trustPointId, isakmp, 1, OPT_FIVE, "trust-point", "trust point of certificate to send to peer IKE");
        addLiteralRange(radiusWithExpiry, rootNode, trustPoint, 1, OPT_FOUR, "radius-with-expiry", "using MSCHAPv2 to negotiate password");
        addStrictIdentifier(keyValue, rootNode, -1, 0, "key value");
        // Next and alternative are both keyValue, so the 8 is optional and is the only value
        // accepted.
        addRange(encryptionLevel, keyValue, keyValue, OPT_EIGHT, OPT_EIGHT, OPT_EIGHT, "optional encryption level");
        addLiteralRange(preSharedKey, encryptionLevel, radiusWithExpiry, 1, 1, "pre-shared-key", "pre-shared key for IKE connection");
        addNot(optionValue, rootNode, -1, 0, "option value");
        // peer-id-validate OPTION: the option is captured at index 0 and the code 2 at index 1.
        addLiteralRange(peerIdValidate, optionValue, preSharedKey, 1, OPT_TWO, "peer-id-validate", "how to validate peer's identity");

        addCapture(revNums, rootNode, -1, "rev-nums", OPT_TWO, 500, "rev-nums keyword");
        addNot(urlValue, revNums, -1, 1, "url value");
        addLiteral(urlKeyword, urlValue, -1, "url", "url keyword");

        addNot(clientType, urlKeyword, -1, 0, "client type");
        addLiteral(clientTypeKeyword, clientType, -1, "type", "");
        addLiteralRange(clientUpdate, clientTypeKeyword, peerIdValidate, 1, OPT_THREE, "client-update", "update client's VPN software");
        // The alternatives run radius-sdi-xauth, chain, client-update, peer-id-validate,
        // pre-shared-key, radius-with-expiry, trust-point, isakmp, each call naming the head
        // defined just before it.
        addLiteralRange(chain, rootNode, clientUpdate, 1, OPT_SIX, "chain", "enable sending certification chain");
        addLiteralRange(radiusSdiXauth, rootNode, chain, 1, 9, "radius-sdi-xauth", "");
        // Next and alternative are both radiusSdiXauth, so a leading ikev1 is optional in this
        // grammar.
        addLiteral(ikev1Keyword, radiusSdiXauth, radiusSdiXauth, "ikev1", "");
    }
}
