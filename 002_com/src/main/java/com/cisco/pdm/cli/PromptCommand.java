/*
 * Parses prompt followed by words in string slots 0 to 5. On execute, stores the supplied words in
 * order as the prompt keywords of the configuration node in the arguments.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ConfigNode;
import java.util.Vector;

public class PromptCommand extends CliCommand
{
    private CommandRegistry parser;

    static int counter = 0;

    public static final int promptId = counter++;
    public static final int firstKeywordId = counter++;
    public static final int secondKeywordId = counter++;
    public static final int thirdKeywordId = counter++;
    public static final int fourthKeywordId = counter++;
    public static final int fifthKeywordId = counter++;
    public static final int sixthKeywordId = counter++;
    public static final int rootId = counter++;

    public PromptCommand(CommandRegistry parser)
    {
        this.parser = parser;
        defineKeywords();
        registerHandler();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // 6 keywords

        ConfigNode root = args.getConfigNode();
        final int KEY_WORDS = 6;

        // Words are collected in slot order, so their order is kept; prompt hostname context gives
        // a two-element vector when the remaining slots are null or empty.
        Vector v = new Vector();
        for (int i = 0; i < KEY_WORDS; i++)
        {
            // The literal-first equals cannot throw on null, and the null test that follows drops
            // the null slots it let through.
            if (!"".equals(args.getString(i)) && args.getString(i) != null)
            {
                v.addElement(args.getString(i));
            }
        }
        root.getSettings().getPromptSettings().setPromptKeywords(v);
        return null;
    }

    private void registerHandler()
    {
        parser.register("prompt", this);
    }

    public void defineKeywords()
    {
        defineRoot(rootId);

        // Words two to six link to root as their third id, while the first word has -1 there.
        addStringArgument(sixthKeywordId, rootId, rootId, 5, "6th keyword");

        addStringArgument(fifthKeywordId, sixthKeywordId, rootId, 4, "5th keyword");

        addStringArgument(fourthKeywordId, fifthKeywordId, rootId, 3, "4th keyword");

        addStringArgument(thirdKeywordId, fourthKeywordId, rootId, 2, "3rd keyword");

        addStringArgument(secondKeywordId, thirdKeywordId, rootId, 1, "2nd keyword");

        // Added last, since the chain is built from the sixth word back to prompt.
        addStringArgument(firstKeywordId, secondKeywordId, -1, 0, "1st keyword");

        addKeyword(promptId, firstKeywordId, -1, "prompt", "prompt keyword");
    }

}
