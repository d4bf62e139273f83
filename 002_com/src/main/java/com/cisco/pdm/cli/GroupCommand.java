/*
 * Declares the grammar of a group line and registers it with GroupParser as the group handler. The
 * line is the keyword group, two strings into slots 0 and 1, then the keyword reference with a
 * third string into slot 2.
 */
package com.cisco.pdm.cli;

public class GroupCommand extends CliCommand
{
    private GroupParser parser;

    /**
     * Node ids run 0 to 5 in declaration order with root last; defineKeywords refers to them only
     * by these names.
     */
    public static final int groupId = 0;

    public static final int groupIdValue = groupId + 1;

    public static final int groupTypeId = groupIdValue + 1;

    public static final int referenceId = groupTypeId + 1;

    public static final int referenceValueId = referenceId + 1;

    public static final int rootId = referenceValueId + 1;

    public GroupCommand(GroupParser parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.addGroupHandler("group", this);
    }

    @Override
    public Object execute(CommandArgs arguments)
    {
        return null;
    }

    private void defineKeywords()
    {
        defineRoot(rootId);
        addStringArgument(referenceValueId, rootId, -1, 2,
            "");
        // The reference keyword is the only node here whose third id is root.
        addKeyword(referenceId, referenceValueId, rootId, "reference",
            "");
        addStringArgument(groupTypeId, referenceId, -1, 1, "");
        addStringArgument(groupIdValue, groupTypeId, -1, 0, "");
        addKeyword(groupId, groupIdValue, -1, "group",
            "");
    }

}
