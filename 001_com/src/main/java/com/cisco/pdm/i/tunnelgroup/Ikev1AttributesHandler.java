/*
 * Narrows the inherited ipsec-attributes handler to commands that begin with the ikev1 keyword. It
 * keeps its parent's execute, node ids and argument indexes, but rebuilds the command graph so
 * that the only choices after ikev1 are radius-sdi-xauth, client-update, pre-shared-key,
 * trust-point and user-authentication.
 */
package com.cisco.pdm.i.tunnelgroup;

public class Ikev1AttributesHandler extends IpsecAttributesHandler {
    public Ikev1AttributesHandler(TunnelGroupConfig tg) {
        super(tg);
        // super(tg) already runs this class's defineCommands and registerKeywords through dynamic
        // dispatch; this second call starts again from resetToEmpty(rootNode) and adds the same
        // nodes.
        defineCommands();
    }

    @Override
    protected void registerKeywords() {
        // Replaces the parent's eight keywords, so this handler is registered only under ikev1.
        tunnelGroup.putIpsecAttribute("ikev1", this);
    }

    @Override
    protected void defineCommands() {

        resetToEmpty(rootNode);
        addNot(authenticationType, rootNode, -1, OPT_SEVEN, "authentication type");
        addLiteral(closeParen, authenticationType, -1, ")", ") of interface name");
        addNot(interfaceName, closeParen, -1, OPT_SIX, "interface name");
        addLiteral(openParen, interfaceName, authenticationType, "(", "( of interface name");
        // Here the keyword is user-authentication directly, not isakmp ikev1-user-authentication;
        // it still writes 8, CMD_SET_USER_AUTHENTICATION, into index 1, and execute handles it the
        // same way.
        addLiteralRange(ikev1UserAuth, openParen, -1, 1, 8, "user-authentication", " ");

        addNot(trustPointId, rootNode, -1, 0, "trust-point ID");
        addLiteralRange(trustPoint, trustPointId, ikev1UserAuth, 1, OPT_FIVE, "trust-point", "trust point of certificate to send to peer IKE");
        addStrictIdentifier(keyValue, rootNode, -1, 0, "key value");
        addRange(encryptionLevel, keyValue, keyValue, OPT_EIGHT, OPT_EIGHT, OPT_EIGHT, "optional encryption level");
        addLiteralRange(preSharedKey, encryptionLevel, trustPoint, 1, 1, "pre-shared-key", "pre-shared key for IKE connection");

        addCapture(revNums, rootNode, -1, "rev-nums", OPT_TWO, 500, "rev-nums keyword");
        addNot(urlValue, revNums, -1, 1, "url value");
        addLiteral(urlKeyword, urlValue, -1, "url", "url keyword");

        addNot(clientType, urlKeyword, -1, 0, "client type");
        addLiteral(clientTypeKeyword, clientType, -1, "type", "");
        addLiteralRange(clientUpdate, clientTypeKeyword, preSharedKey, 1, OPT_THREE, "client-update", "update client's VPN software");
        addLiteralRange(radiusSdiXauth, rootNode, clientUpdate, 1, 9, "radius-sdi-xauth", "");
        addLiteral(ikev1Keyword, radiusSdiXauth, -1, "ikev1", "");

    }
}
