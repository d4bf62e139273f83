/*
 * Filter that rejoins the current token with the rest of the input and keeps only the first line.
 * It stores the first delimiter-separated token of that line, plus the delimiter right after it,
 * in one string slot. Matching fails when there is no current token or the line yields no token.
 */
package com.cisco.pdm.cli;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public  class LineParser implements CommandFilter
{
    int slot;
    String delimiters;
    int maxLength;
    String description;

    public LineParser(int slot, String delimiters, int maxLength, String description)
    {
	this.slot = slot;
	this.delimiters = delimiters;
	this.maxLength = maxLength;
	this.description = description;
    }

    @Override
    public boolean matches(CommandArgs args)
    {
        String s = args.getNextToken();
      
        if (s == null)
            return false;
 
        String nmore = args.remainder();

        // A null remainder is treated as empty, so a lone token still matches.
        s += (nmore == null ? "" : nmore);

        // StringTokenizer skips empty tokens, so leading CR or LF characters are passed over and
        // the first non-empty line is used.
        StringTokenizer st = new StringTokenizer(s, "\r\n");

        String line;

        try
        {
            line = st.nextToken();
        }
        catch (NoSuchElementException e)
        {
            return false;
        }

        // With returnDelims set, delimiters come back as tokens: for "abc def" with delimiter " "
        // this gives "abc" then " ", so "abc " is stored.
        st = new StringTokenizer(line, delimiters, true);

        String token;

        try
        {
            token = st.nextToken();
        }
        catch (NoSuchElementException e)
        {
            return false;
        }

        if (st.hasMoreTokens())
        {
            String del = st.nextToken();

            if (delimiters.indexOf(del) != -1)
            {
                // don't "eat" the delimiter

                token += del;
            }
        }

        store(args, token);

	return true;
    }

    void store(CommandArgs args, String s)
    {
	// no constraint if maxlength is 0

	if (maxLength != 0 &&
	    s.length() > maxLength)
	{
	    // For example, with maxLength 3, "abc " is cut to "abc".
	    s = s.substring(
		0,
		maxLength
		);
	}

	args.setString(
	    slot,
	    s
	    );

	args.advance();
    }
}
