/*
 * Handles "security-group tag <0-65533>" and "security-group name <text>" while an object group is
 * being edited. It finds or creates a matching named entry in the context's NAT policy database
 * and adds it to that group.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.webvpn.commands.WebvpnCommand;
import com.cisco.pdm.pdmdata.nat.NamedEntry;

public class SecurityGroupCommand
        extends StateMachine {
    /**
     * Starts at 0 and is used in declaration order, giving node ids 0–4 and rootNode 5.
     */
    private static int idCounter;
    private static final int securityGroupNode = idCounter++;
    private static final int tagKeywordNode = idCounter++;
    private static final int nameKeywordNode = idCounter++;
    private static final int tagIdNode = idCounter++;
    private static final int tagNameNode = idCounter++;
    private static final int rootNode = idCounter;
    /**
     * These three constants are used as argument slots: slot 0 tells tag from name, slot 1 holds
     * the tag id, and slot 2 holds the name.
     */
    private static final int noneType = 0;
    private static final int intType = 1;
    private static final int stringType = 2;
    private final WebvpnCommand context;

    public SecurityGroupCommand(WebvpnCommand context) {
        this.context = context;
        buildGrammar();
        context.registerHandler("security-group", this);
    }

    @Override
    public Object execute(final CommandArgs args)
            throws CodedException {
        final SecurityObjectGroup dmInlineItem = context.getInlineItem();
        // Checked before any argument is read; the error is returned as a string rather than
        // thrown.
        if(dmInlineItem == null) {
            return "Unspecified object group";
        }
        final NatPolicy natConfig = args.getConfig().getContextDb();
        // A value of 1 in slot 0 means the tag form was used.
        final boolean isTag = (args.getInt(noneType) == 1);
        final int tagId = args.getInt(intType);
        final String tagName = args.getString(stringType);
        // Entries are keyed by a prefix plus the value, so "tag 10" looks up "Tag10" and "name
        // web" looks up "Nameweb"; a repeat command reuses the existing entry.
        NamedEntry entryPtr = natConfig.getNamedEntry((isTag ? "Tag" + tagId : "Name" + tagName));
        if(entryPtr == null) {
            // A new tag entry is created as (true, "", "10"), and a name entry carries the name
            // with an empty id.
            entryPtr = natConfig.insertNamedEntry(NamedEntry.create(isTag, isTag ? "" : tagName, isTag ? String.valueOf(tagId)
                    : ""));
        }
        dmInlineItem.addEntry(entryPtr);
        return null;
    }

    private void buildGrammar() {
        resetToEmpty(rootNode);
        addNot(tagNameNode, rootNode, -1, stringType, "tag name");
        addLiteralRange(nameKeywordNode, tagNameNode, -1, noneType, stringType, "name", "name keyword");
        addRange(tagIdNode, rootNode, -1, intType, 0, 65533, "tag id");
        // "tag" and "name" are siblings after security-group, and both store into slot 0.
        addLiteralRange(tagKeywordNode, tagIdNode, nameKeywordNode, noneType, intType, "tag", "tag keyword");
        addKeyword(securityGroupNode, tagKeywordNode, -1, "security-group", "Configure a security-group object");
    }
}
