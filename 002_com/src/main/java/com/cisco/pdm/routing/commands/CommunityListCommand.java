/*
 * Parses a community-list line that names a standard or expanded list, a permit or deny action and
 * optional community text, then appends one CommunityEntry to the community lists of the context
 * carried by the parsed arguments. The constructor builds the pattern tree and then registers the
 * handler under "community-list" with the command registry. The registry is used only for that
 * registration. Keyword nodes write fixed numbers into argument slots, and execute turns those
 * numbers into the kind and action codes that the entry stores.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.interfaceref.CommunityEntry;

public class CommunityListCommand extends CliCommand {
    private CommandRegistry context;

    // Pattern tree nodes
    static int tokenCounter = 0;
    /**
     * Node ids follow declaration order from 0, so standardNode is 1. Execute also uses that id as
     * the int slot that the standard and expanded keywords fill.
     */
    public static final int communityListNode  = tokenCounter++;    // Root node of this command's pattern tree
    public static final int standardNode       = tokenCounter++;    // Matches 'standard'
    public static final int expandedNode       = tokenCounter++;    // Matches 'expanded'
    public static final int communityListNameNode = tokenCounter++; // Matches community list name
    public static final int permitNode         = tokenCounter++;    // Matches 'permit'
    public static final int denyNode           = tokenCounter++;    // Matches 'deny'
    public static final int communityNumberNode= tokenCounter++;    // Matches the community number
    public static final int communityNode      = tokenCounter++;    // Matches optional community
    public static final int rootNode           = tokenCounter++;    // End node of the tree

    // Values for arguments in the pattern tree
    public static final int ONE_KIND    = 1;
    public static final int TWO_KIND    = 2;
    public static final int NO_KIND     = 0;
    public static final int ONE_ACTION  = 1;
    public static final int NO_ACTION   = 0;
    public static final int PERMIT_ACTION   = 1;
    public static final int DENY_ACTION   = 2;
    public static final int THREE_ACTION   = 3;

    public CommunityListCommand(CommandRegistry context) {
        this.context = context;

        defineSyntax();

        registerHandler();
    }

    private void registerHandler() {
        context.register("community-list", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        String name = args.getString(0);

        // A slot value of 0 maps to kind 1 and a value of 1 maps to kind 2; any other value keeps
        // -1. For example, "standard" writes NO_KIND 0, which gives ONE_KIND.
        int kind = -1;
        if (args.getInt(standardNode) == NO_KIND) {
            kind = ONE_KIND;
        } else if (args.getInt(standardNode) == ONE_KIND) {
            kind = TWO_KIND;
        }
        int action = -1;
        // The permit keyword writes 2 and deny writes THREE_ACTION 3 into int slot 2. These become
        // PERMIT_ACTION 1 and DENY_ACTION 2; any other value leaves -1.
        if (args.getInt(2) == 2) {
            action = PERMIT_ACTION;
        } else if (args.getInt(2) == THREE_ACTION) {
            action = DENY_ACTION;
        }

        String text = null;
        // The community text is optional. If string slot 1 holds nothing, the entry gets null;
        // otherwise it gets the trimmed text.
        if (args.getString(1) != null) {
            text = args.getString(1).trim();
        }

        CommunityEntry entry =
                new CommunityEntry(name, kind, action, text);
        // The entry goes to the context attached to args, not to the registry field.
        args.getContext().communityLists().addEntry(entry);

        return null;
    }

    private void defineSyntax() {
        // Optional node arguments
        createRootNode(rootNode);
        addStringNode(communityNumberNode, rootNode, -1,
                  1, "", 0, " community number");
        addNodeLink(communityNode, rootNode, communityNumberNode);

        addKeywordWithValue(denyNode, communityNode, -1, 2,
                THREE_ACTION, "deny", "Specify community to reject");
        addKeywordWithValue(permitNode, communityNode, denyNode, 2,
                2, "permit", "Specify community to accept");

        // Mandatory node arguments
        addKeywordWithValue(expandedNode, communityListNameNode, -1, standardNode,
                ONE_KIND, "expanded", "Add an expanded community-list entry");
        addWordNode(communityListNameNode, permitNode, -1, 0,
                "Name of the community-lsist");
        addKeywordWithValue(standardNode, communityListNameNode, expandedNode,
                standardNode, NO_KIND, "standard", "Add a standard community-list entry");
        addKeyword(communityListNode, standardNode, -1, "community-list",
                "Configure community-list command");
    }
}
