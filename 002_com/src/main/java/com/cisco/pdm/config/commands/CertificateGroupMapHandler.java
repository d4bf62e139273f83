package com.cisco.pdm.config.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;
import com.cisco.pdm.pdmdata.CodedException;

/**
 * Handles "certificate-group-map <name> <index> <group>" and adds the mapping to the certificate
 * maps of the CA settings.
 */
public class CertificateGroupMapHandler extends StateMachine
{

    private WebvpnCommand context;
    private static int tokenCounter = 0;
    private static final int CERT_GROUP_MAP_NODE = tokenCounter++;
    private static final int CERT_MAP_NAME_NODE = tokenCounter++;
    private static final int CERT_MAP_INDEX_NODE = tokenCounter++;
    private static final int CERT_MAP_GROUP_NODE = tokenCounter++;
    private static final int ROOT_NODE = tokenCounter;
    private static final int ARG_INDEX_2 = 2;
    private static final int ARG_INDEX_3 = 3;
    private static final int ARG_INDEX_4 = 4;

    public CertificateGroupMapHandler(WebvpnCommand context)
    {
        this.context = context;
        defineSyntax();
        register();
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        // The arguments are passed as index, group, name, which differs from the typed order of
        // name, index, group. The last parameter is always the command name.
        // The group map of the tunnel-group-map settings (VpnSystemOption) holds these rows; the map
        // value "certificate-group-map" ends the row's key, as TunnelGroupService.existsGroup expects.
        args.getConfig().getCommandRegistry().getIsakmpSettings().getGroupMap().createGroupWithAttributes (
            args.getInt (ARG_INDEX_2), args.getString (ARG_INDEX_4), "certificate-group-map", args.getString (ARG_INDEX_3));
        return null;
    }

    private void register()
    {
        context.registerHandler ("certificate-group-map", this);
    }

    private void defineSyntax()
    {
        resetToEmpty (ROOT_NODE);
        addNameState (CERT_MAP_GROUP_NODE, ROOT_NODE, -1, ARG_INDEX_3, "cert map group name");
        // The index is accepted from 1 to 65535.
        addRange (CERT_MAP_INDEX_NODE, CERT_MAP_GROUP_NODE, -1, ARG_INDEX_2, 1, 65535, "cert map idx");
        addNot (CERT_MAP_NAME_NODE, CERT_MAP_INDEX_NODE, -1, ARG_INDEX_4, "cert map name");
        addLiteral (CERT_GROUP_MAP_NODE, CERT_MAP_NAME_NODE, -1, "certificate-group-map", "");
    }
}
