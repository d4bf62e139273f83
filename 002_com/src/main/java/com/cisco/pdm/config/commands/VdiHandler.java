/*
 * Parses the "vdi" policy command. It either clears the VDI server of the current webvpn policy
 * ("vdi none") or sets a new VdiServer built from type, url, domain and an optional username and
 * password. Node ids and argument slots come from two separate counters, so the slot numbers do
 * not depend on the node ids. The PolicyCommandContext both receives the registration and supplies
 * the policy that execute changes.
 */
package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.config.policy.PolicyCommandContext;
import com.cisco.pdm.pdmdata.webvpn.VdiServer;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VdiHandler extends StateMachine
{

    private static int tokenCounter = 0;
    private static final int VDI_NODE = tokenCounter++;
    private static final int NONE_NODE = tokenCounter++;
    private static final int TYPE_NODE = tokenCounter++;
    private static final int TYPE_VALUE_NODE = tokenCounter++;
    private static final int URL_NODE = tokenCounter++;
    private static final int URL_VALUE_NODE = tokenCounter++;
    private static final int DOMAIN_NODE = tokenCounter++;
    private static final int DOMAIN_VALUE_NODE = tokenCounter++;
    private static final int USERNAME_NODE = tokenCounter++;
    private static final int USERNAME_VALUE_NODE = tokenCounter++;
    private static final int PASSWORD_NODE = tokenCounter++;
    private static final int PASSWORD_ENCRYPTION_NODE = tokenCounter++;
    private static final int PASSWORD_VALUE_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter++;

    private static int argCounter = 0;
    /**
     * Slots are type 0, domain 1, username 2, password 3, url 4 and encryption level 5.
     */
    private static final int TYPE_ARG = argCounter++;
    private static final int DOMAIN_ARG = argCounter++;
    private static final int USERNAME_ARG = argCounter++;
    private static final int PASSWORD_ARG = argCounter++;
    private static final int URL_ARG = argCounter++;
    private static final int ENCRYPTION_ARG = argCounter++;

    private PolicyCommandContext registry;

    public VdiHandler(PolicyCommandContext registry)
    {
        this.registry = registry;
        registry.registerPolicyCommand ("vdi", this);
        defineSyntax();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        WebVpnPolicy snap = registry.getPolicy();
        String vltype = args.getString (TYPE_ARG);
        // The "vdi none" path captures no type, so vltype is null and the server is cleared. A
        // type that fromString turns into null clears the server too.
        VdiServer.VdiType type = (vltype == null) ? null : VdiServer.VdiType.fromString (vltype);

        if (type == null)
        {
            snap.getVdiSetting().clearServer();
        }
        else
        {
            String url = args.getString (URL_ARG);
            // The server keeps only the part of the url after "://", while the scheme decides
            // setSecure.
            VdiServer server = new VdiServer (extractUri (url), type);
            server.setCredentials (args.getString (USERNAME_ARG), args.getString (PASSWORD_ARG));
            server.setPasswordEncryption (args.getInt (ENCRYPTION_ARG));
            server.setDomain (args.getString (DOMAIN_ARG));
            server.setSecure (isHttps (url));
            snap.getVdiSetting().setServer (server);
        }

        return null;
    }

    private static final String extractUri(String url)
    {
        Pattern pattern = Pattern.compile ("://(.+)");
        Matcher m = pattern.matcher (url);

        if (m.find())
        {
            return m.group (1);
        }
        else
        {
            return null;
        }
    }

    private static final boolean isHttps(String url)
    {
        // The check is case-sensitive, so only a lower-case "https:" prefix marks the server
        // secure.
        return url.startsWith ("https:");
    }

    private void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        addNot (PASSWORD_VALUE_NODE, ROOT_NODE, -1, PASSWORD_ARG, null);
        // The encryption level, 0 to 8, is optional because its alternative is the password value
        // node itself.
        addRange (PASSWORD_ENCRYPTION_NODE, PASSWORD_VALUE_NODE, PASSWORD_VALUE_NODE, ENCRYPTION_ARG, 0, 8, "optional key encryption level");
        // "password" and "username" both fall back to ROOT_NODE, so either may be left out, while
        // "domain <name>" is required after the url.
        addLiteral (PASSWORD_NODE, PASSWORD_ENCRYPTION_NODE, ROOT_NODE, "password", null);
        addNot (USERNAME_VALUE_NODE, PASSWORD_NODE, -1, USERNAME_ARG, null);
        addLiteral (USERNAME_NODE, USERNAME_VALUE_NODE, ROOT_NODE, "username", null);
        addNot (DOMAIN_VALUE_NODE, USERNAME_NODE, -1, DOMAIN_ARG, null);
        addLiteral (DOMAIN_NODE, DOMAIN_VALUE_NODE, -1, "domain", null);
        addNot (URL_VALUE_NODE, DOMAIN_NODE, -1, URL_ARG, null);
        addLiteral (URL_NODE, URL_VALUE_NODE, -1, "url", null);
        addNot (TYPE_VALUE_NODE, URL_NODE, -1, TYPE_ARG, null);
        addLiteral (TYPE_NODE, TYPE_VALUE_NODE, -1, "type", null);
        // "none" is tried first, with the "type ..." form as its alternative.
        addLiteral (NONE_NODE, ROOT_NODE, TYPE_NODE, "none", null);
        addLiteral (VDI_NODE, NONE_NODE, -1, "vdi", null);
    }
}
