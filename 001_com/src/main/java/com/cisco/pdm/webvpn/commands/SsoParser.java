/*
 * Parses sso-server lines and the per-server sub-commands that follow them, storing SsoServer
 * objects in the configuration's login settings. An sso-server line creates the server, with a
 * SiteMinder or SAML POST auth type, unless one of that name already exists. In either case it
 * makes that server current through currentServerName, and later web-agent-url,
 * policy-server-secret, max-retry-attempts, request-timeout, assertion-consumer-url, issuer,
 * source-id and trustpoint lines update it. Sub-commands seen before any named sso-server line are
 * ignored. The parser registers under all nine keywords, and the keyword that matched stores a
 * value from 1 to 9 in argument slot 1 for execute to switch on.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.ConfigEntryList;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;

/**
 * Parser for the sso-server commands
 */
public class SsoParser extends StateMachine 
{

    /**
     * The constructor needs a non-null parent, because registerListeners uses it without a check.
     */
    private WebvpnCommand handler = null;

    // define meaningful names for the arbitrary node numbers
    private static int nodeCounter = 0;
    private static final int ssoServerKeyword = nodeCounter++;
    private static final int webAgentKeyword = nodeCounter++;
    private static final int policySecretKeyword = nodeCounter++;
    private static final int encryptionLevelArg = nodeCounter++;
    private static final int maxRetryKeyword = nodeCounter++;
    private static final int requestTimeoutKeyword = nodeCounter++;
    private static final int assertionUrlKeyword = nodeCounter++;
    private static final int issuerKeyword = nodeCounter++;
    private static final int sourceIdKeyword = nodeCounter++;
    private static final int trustpointKeyword = nodeCounter++;
    private static final int ssoServerArg = nodeCounter++;
    private static final int typeKeyword = nodeCounter++;
    private static final int siteminderKeyword = nodeCounter++;
    private static final int samlKeyword = nodeCounter++;
    private static final int parameterArg = nodeCounter++;
    private static final int maxRetryGroup = nodeCounter++;
    private static final int timeoutGroup = nodeCounter++;
    /**
     * rootNode takes the counter value left after the last increment, one past timeoutGroup, so it
     * stays distinct from every other node id.
     */
    private static final int rootNode = nodeCounter;

    // argument constants
    private static final int valueOne = 1;
    private static final int valueOneAlt = 1;
    private static final int valueTwo = 2;
    private static final int valueThree = 3;
    private static final int valueFour2 = 4;
    private static final int valueFive = 5;
    private static final int valueSix = 6;
    private static final int valueSeven = 7;
    private static final int valueEight = 8;
    private static final int valueNine = 9;
    private static final int valueTwoAlt = 2;
    private static final int valueOneB = 1;
    private static final int valueTwoB = 2;
    private static final int valueZero = 0;
    private static final int valueOneC = 1;
    private static final int valueTwoC = 2;
    private static final int valueThree2 = 3;
    private static final int valueFour = 4;

    /**
     * This is shared across execute calls: each sso-server line sets it and every sub-command line
     * reads it, so sub-commands apply to the server named by the most recent sso-server line.
     */
    private String currentServerName;

    /**
     * SsoParser
     *  - register with command file
     */
    public SsoParser(WebvpnCommand parent)
    {
        handler = parent;
        defineCommands();
        registerListeners();
    }

    /**
     * Each sub-command keyword is registered separately, so lines that open with any of them are
     * routed here as well as sso-server lines.
     */
    private void registerListeners()
    {
        handler.registerHandler("sso-server", this);
        handler.registerHandler("web-agent-url", this);
        handler.registerHandler("policy-server-secret", this);
        handler.registerHandler("max-retry-attempts", this);
        handler.registerHandler("request-timeout", this);
        handler.registerHandler("assertion-consumer-url", this);
        handler.registerHandler("source-id", this);
        handler.registerHandler("issuer", this);
        handler.registerHandler("trustpoint", this);
    }

    /**
     * Handle the sso-server commands
     */
    @Override
    public Object execute(CommandArgs node)
    {
        // Servers live in the login settings of the hardware configuration and are looked up by
        // name for every sub-command.
        ConfigEntryList entries = node.getConfig().getHardwareConfig().getLoginSettings();
        int type;

        switch(node.getInt(1))
        {
        case valueOne: // sso-server <ServerName> ...
            // The name is recorded before the existence check, so an sso-server line for an
            // existing server makes that server current without replacing it or changing its auth
            // type.
            currentServerName = node.getString(0);
            if(currentServerName != null)
            {
                if(entries.containsKey(currentServerName))
                    break;

                SsoServer server = new SsoServer();
                server.setSsoName(currentServerName);

                // Slot 2 holds 1 for type siteminder and 2 for type saml-v1.1-post; any other
                // value leaves the auth type unset here.
                type = node.getInt(2);
                switch(type)
                {
                case valueOneAlt:
                    server.setAuthType("SiteMinder");
                    break;
                case valueTwoAlt:
                    server.setAuthType("SAML POST");
                    break;
                }

                entries.addEntry(server);
            }
            break;
        case valueTwo: // web-agent-url <URL>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                String url = node.getString(1);
                server.setAgentUrl(url);
            }
            break;
        case valueThree: // policy-server-secret <SecretValue> [enc-lev]
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                server.setPolicySecret(node.getString(1));
                // Slot 4 carries the optional encryption level that follows the secret, and it is
                // stored as the secret version.
                server.setSecretVersion(node.getInt(4));
            }
            break;
        case valueFour: // max-retry-attempts <MaxRetryValue>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                // The retry count comes from slot 2, declared with bounds 1 and 5 in
                // defineCommands; the timeout below comes from slot 3, declared with bounds 1 and
                // 30.
                server.setMaxRetries(node.getInt(2));
            }
            break;
        case valueFive: // request-timeout <Seconds>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                server.setRequestTimeout(node.getInt(3));
            }
            break;
        case valueSix: // assertion-consumer-url <URL>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                String url = node.getString(1);
                // assertion-consumer-url is stored through the same agent URL setter as
                // web-agent-url, so whichever of the two comes later for a server is the one kept.
                server.setAgentUrl(url);
            }
            break;
        case valueSeven: // issuer <Name>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                server.setIssuer(node.getString(1));
            }
            break;
        case valueEight: // source-id <Id>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                // source-id is stored as the server's certificate name.
                server.setCertificateName(node.getString(1));
            }
            break;
        case valueNine: // trustpoint <Name>
            if(currentServerName != null)
            {
                SsoServer server = entries.findByName(currentServerName);
                server.setTrustpoint(node.getString(1));
            }
            break;
        }

        return null;
    }

    /**
     * define sso-server commands
     */
    public void defineCommands() 
    {
        // The grammar is built from the value nodes back to the sso-server keyword. Each
        // sub-command keyword names the previous one as its third argument, in the order
        // trustpoint, source-id, issuer, assertion-consumer-url, request-timeout,
        // max-retry-attempts, policy-server-secret, web-agent-url, and each stores its execute
        // case number in slot 1.
        resetToEmpty(rootNode);

        // sso-server <ServerName> {type siteminder | type saml-v1.1-post}
        addRange(timeoutGroup, rootNode, -1, 
                        valueThree, valueOneB, 30, "request timeout value");
        addRange(maxRetryGroup, rootNode, -1, 
                        valueTwo, valueOneB, 5, "max retry attempts");
        addLiteralRange(samlKeyword, rootNode, -1, 
                        valueTwo, valueTwoB, "saml-v1.1-post", "keyword saml-post-profile");
        addLiteralRange(siteminderKeyword, rootNode, samlKeyword,
                        valueTwo, valueOneB, "siteminder", "keyword siteminder");
        addLiteral(typeKeyword, siteminderKeyword, -1, "type", "keyword type");
        addNot(ssoServerArg, typeKeyword, -1, valueZero, "SSO server name");

        // sso-server <ServerName> {trustpoint <Name>}
        addNot(parameterArg, rootNode, -1, valueOne, "parameter string");
        addLiteralRange(trustpointKeyword, parameterArg, -1,
                        valueOne, valueNine, "trustpoint", "keyword trustpoint");

        // sso-server <ServerName> {source-id <Id>}
        addLiteralRange(sourceIdKeyword, parameterArg, trustpointKeyword,
                        valueOne, valueEight, "source-id", "keyword source-id");

        // sso-server <ServerName> {issuer <Name>}
        addLiteralRange(issuerKeyword, parameterArg, sourceIdKeyword,
                        valueOne, valueSeven, "issuer", "keyword issuer");

        // sso-server <ServerName> {assertion-consumer-url <URL>}
        addLiteralRange(assertionUrlKeyword, parameterArg, issuerKeyword,
                        valueOne, valueSix, "assertion-consumer-url", "keyword url");

        // sso-server <ServerName> {request-timeout <Seconds>}
        addLiteralRange(requestTimeoutKeyword, timeoutGroup, assertionUrlKeyword,
                        valueOne, valueFive, "request-timeout", "keyword request-timeout");

        // sso-server <ServerName> {max-retry-attempts <MaxRetryValue>}
        addLiteralRange(maxRetryKeyword, maxRetryGroup, requestTimeoutKeyword,
                        valueOne, valueFour2, "max-retry-attempts", "keyword max-retry-attempts");

        // sso-server <ServerName> {policy-server-secret <SecretValue> [enc-lev]}
        addRange(encryptionLevelArg, parameterArg, parameterArg,
                        valueFour, valueEight, valueEight, "optional encryption level");
        // policy-server-secret stores 3 in slot 1, and its encryption level node fills slot 4,
        // which execute reads as the secret version.
        addLiteralRange(policySecretKeyword, encryptionLevelArg, maxRetryKeyword,
                        valueOne, valueThree, "policy-server-secret", "keyword policy-server-secret");

        // sso-server <ServerName> {web-agent-url <URL>}
        addLiteralRange(webAgentKeyword, parameterArg, policySecretKeyword,
                        valueOne, valueTwo, "web-agent-url", "keyword web-agent-url");

        // sso-server <ServerName> ...
        addLiteralRange(ssoServerKeyword, ssoServerArg, webAgentKeyword,
                        valueOneC, valueOneC, "sso-server", "keyword sso-server");
    }
}
