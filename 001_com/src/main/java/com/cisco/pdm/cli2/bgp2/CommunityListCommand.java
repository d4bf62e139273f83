/*
 * Parses a community-list line into a CommunityList entry and passes that entry to findEntry on
 * the configuration's community-list collection. Unlike the address-family handlers, it registers
 * on the command stack given to the constructor. The grammar writes small marker numbers into int
 * slots 1 and 2. execute maps those markers to the list-kind and action codes that CommunityList
 * takes, and reads the name and community text from string slots 0 and 1.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.bgp.CommunityList;

public class CommunityListCommand extends StateMachine {
    private CommandStack commandStack;

    /**
     * State ids run from 0 to 8 in declaration order, from COMMUNITY_LIST to ROOT.
     */
    static int constantCounter        = 0;
    public static final int COMMUNITY_LIST      = constantCounter++;
    public static final int STANDARD            = constantCounter++;
    public static final int EXPANDED            = constantCounter++;
    public static final int COMMUNITY_LIST_NAME = constantCounter++;
    public static final int PERMIT              = constantCounter++;
    public static final int DENY                = constantCounter++;
    public static final int COMMUNITY_NUMBER    = constantCounter++;
    public static final int COMMUNITY_VALUES    = constantCounter++;
    public static final int ROOT                = constantCounter++;

    public static final int VALUE_ONE     = 1;
    public static final int VALUE_TWO     = 2;
    public static final int ZERO          = 0;
    public static final int ONE           = 1;
    public static final int ZERO_B        = 0;
    public static final int ONE_B         = 1;
    public static final int TWO_B         = 2;
    public static final int THREE         = 3;

    public CommunityListCommand(final CommandStack commandStack) {
        this.commandStack = commandStack;
        defineGrammar();
        registerCommand();
    }

    @Override
    public Object execute(CommandArgs args) {

        // String slot 0 is filled by the COMMUNITY_LIST_NAME state, whose definition passes slot
        // 0.
        String name = args.getString(0);

        // standard writes 0 and expanded writes 1 into int slot 1, as defineGrammar shows. Here
        // they become 1 and 2, and any other value leaves -1. For example, "community-list
        // expanded X ..." gives slot 1 = 1, so possibility is 2.
        int possibility = -1;
        if (args.getInt(1) == 0) {
            possibility = 1;
        }
        else if (args.getInt(1) == 1) {
            possibility = 2;
        }

        // permit writes 2 and deny writes 3 into int slot 2. permit becomes 1 and deny becomes 2,
        // and with neither keyword the value stays -1.
        int permit = -1;
        if (args.getInt(2) == 2) {
            permit = 1;
        }
        else if (args.getInt(2) == 3) {
            permit = 2;
        }

        // The community text stays null when string slot 1 is absent. Otherwise surrounding
        // whitespace is trimmed before the entry is built.
        String community = null;
        if (args.getString(1) != null) {
            community = args.getString(1).trim();
        }

        CommunityList entry =
                new CommunityList(name, possibility, permit, community);
        args.getConfig().getCommunityLists().findEntry(entry);
        return null;
    }

    private void defineGrammar() {
        // Each call names a new state followed by the state it leads to, so the grammar is built
        // from the tail back. The first keyword, community-list, is added last. Where the third
        // argument is not -1, it links a choice: STANDARD names EXPANDED, and PERMIT names DENY.
        resetToEmpty    (ROOT);
        addLookahead    (COMMUNITY_NUMBER, ROOT, -1, ONE,
                "", ZERO, " community number");
        addEmpty        (COMMUNITY_VALUES, ROOT, COMMUNITY_NUMBER);
        addLiteralRange (DENY, COMMUNITY_VALUES, -1,
                2, 3, "deny",
                "Specify community to reject");
        addLiteralRange (PERMIT, COMMUNITY_VALUES, DENY,
                2, 2, "permit",
                "Specify community to accept");
        addLiteralRange (EXPANDED, COMMUNITY_LIST_NAME, -1,
                1, 1, "expanded",
                "Add an expanded community-list entry");
        addNot          (COMMUNITY_LIST_NAME, PERMIT, -1,
                0, "Name of the community-lsist");
        addLiteralRange (STANDARD, COMMUNITY_LIST_NAME, EXPANDED,
                1, 0, "standard",
                "Add a standard community-list entry");
        addLiteral      (COMMUNITY_LIST, STANDARD, -1,
                "community-list",
                "Configure community-list command");
    }

    private void registerCommand() {
        commandStack.register("community-list", this);
    }
}
