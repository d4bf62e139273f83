package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;

/**
 * Argument matcher that tests for a match against a grammar constructed
 * with a subtree.
 */
public class SubTreeMatcher
    implements ArgMatcher
{
    int matchIndex;
    CommandTree subTree;

    public SubTreeMatcher(int matchIndex, CommandTree subTree)
    {
        this.matchIndex = matchIndex;
        this.subTree = subTree;
    }

    public boolean matches(TokenReader reader)
    {
        try
        {
            // Only a null parse result counts as a match. "Syntax error", any other non-null
            // result and a CommandException all give false.
            if (subTree.parse(reader)== null)
            {
                return true;
            }
        }
        catch (CommandException ce)
        {
        }
        return false;
    }
}
