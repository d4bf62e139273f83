/*
 * Parses "certificate-group-map <map name> <index 1-65535> <group name>" in the webvpn submode and
 * records it as a group row in the ISAKMP settings' group map. IDs run keywordId 0 to groupNameId
 * 3, with rootId 4.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public class CertificateGroupMapCommand extends StateMachine
    {
    private WebvpnCommand webvpn;
    private static int counter = 0; 
    private static final int keywordId    = counter ++;
    private static final int mapNameId    = counter ++;
    private  static final int mapIndexId   = counter ++;
    private static final int groupNameId = counter ++;

    private static final int rootId = counter;
    /**
     * The slots do not follow token order: the first token, the map name, goes to slot 4, the
     * index to slot 2 and the group name to slot 3, so any change here must match execute.
     */
    private static final int indexArgIndex = 2;
    private static final int groupNameArgIndex = 3;
    private static final int mapNameArgIndex = 4;

    public CertificateGroupMapCommand(WebvpnCommand webvpn) 
        {
        this.webvpn = webvpn;
        defineSyntax();
        register();
        }

    
    /**
     * For example, "certificate-group-map MAP 10 GRP" calls createGroupWithAttributes(10, "MAP",
     * "certificate-group-map", "GRP").
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException
        {
        // the rows live in the tunnel-group-map settings' group map; the map value ends the key
        args.getConfig().getCommandRegistry().getIsakmpSettings().getGroupMap().createGroupWithAttributes(
            args.getInt(indexArgIndex),
            args.getString(mapNameArgIndex),
            "certificate-group-map",
            args.getString(groupNameArgIndex)
        );
        return null;
        }

    
    private void register()
        {
        webvpn.registerHandler("certificate-group-map", this);
        }
    
    // State machine configuration
    private void defineSyntax()
        {
        this.resetToEmpty(rootId);
        // The group name uses a strict identifier node, while the map name uses addNot, so the two
        // accept different token sets.
        this.addStrictIdentifier(groupNameId, rootId, -1, groupNameArgIndex, "cert map group name");
        // The parser limits the index to 1 through 65535 before execute reads it with getInt.
        this.addRange(mapIndexId, groupNameId, -1, indexArgIndex, 1, 65535, "cert map idx");
        this.addNot(mapNameId, mapIndexId, -1, mapNameArgIndex, "cert map name");

        this.addLiteral(keywordId, mapNameId, -1, "certificate-group-map", "");
        }
    }
