/*
 * Sorted table whose values are Vectors of parsed items, with helpers to parse comma lists and
 * numeric ranges and to test membership. The parse methods append to a vector the caller gives
 * them, and the contains methods look that vector up by key in this table. containsItem reads the
 * vector's items as strings, while containsInRange needs every item to be a LongRange.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.data.base.SortedHashtable;

import java.util.StringTokenizer;
import java.util.Vector;

public class ValueListParser extends SortedHashtable
{

    public ValueListParser()
    {
    }

    /**
     * Splits on commas and trims each piece, skipping empty ones; for example " a, ,b" appends "a"
     * and "b". Results are added after anything already in the vector.
     */
    public void parseCommaList(Vector vector, String s)
    {
        StringTokenizer stringtokenizer = new StringTokenizer(s, ",");
        do
        {
            if(!stringtokenizer.hasMoreTokens())
            {
                break;
            }
            String s1 = stringtokenizer.nextToken().trim();
            if(s1.length() > 0)
            {
                vector.add(s1);
            }
        } while(true);
    }

    /**
     * Items of the form "x.y" match only when x equals s1 and y equals s2, so "tcp.80" matches
     * ("tcp", "80"); an item without a dot after its first character is compared whole with s1,
     * and s2 is ignored. A key whose value is not a Vector gives false.
     */
    public boolean containsItem(String s, String s1, String s2)
    {
        Object obj = get(s);
        if(obj instanceof Vector)
        {
            Vector vector = (Vector)obj;
            for(int i = 0; i < vector.size(); i++)
            {
                String s3 = vector.get(i).toString();
                int j = s3.indexOf(".");
                if(j > 0)
                {
                    if(s1.equals(s3.substring(0, j)) && s2.equals(s3.substring(j + 1)))
                    {
                        return true;
                    }
                } else
                if(s3.equals(s1))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * For example, "1-5, 7" appends LongRange(1,5) and LongRange(7). A reversed pair such as "5-1"
     * is dropped, and a non-numeric part throws NumberFormatException from Long.valueOf.
     */
    public void parseRanges(Vector vector, String s)
    {
        long l = 0L;
        long l1 = 0L;
        for(StringTokenizer stringtokenizer = new StringTokenizer(s, ","); stringtokenizer.hasMoreTokens();)
        {
            String s1 = stringtokenizer.nextToken();
            if(s1 != null)
            {
                s1 = s1.trim();
                if(s1.indexOf("-") >= 0)
                {
                    l = Long.valueOf(s1.substring(0, s1.indexOf("-"))).longValue();
                    l1 = Long.valueOf(s1.substring(s1.indexOf("-") + 1)).longValue();
                    if(l <= l1)
                    {
                        vector.add(new LongRange(l, l1));
                    }
                } else
                {
                    l = Long.valueOf(s1).longValue();
                    vector.add(new LongRange(l));
                }
            }
        }

    }

    /**
     * Returns true at the first range that contains l; every element of the stored vector must be
     * a LongRange, or the cast fails.
     */
    public boolean containsInRange(String s, long l)
    {
        Object obj = get(s);
        if(obj == null || !(obj instanceof Vector))
        {
            return false;
        }
        Vector vector = (Vector)obj;
        for(int i = 0; i < vector.size(); i++)
        {
            LongRange longrange = (LongRange)vector.get(i);
            if(longrange.contains(l))
            {
                return true;
            }
        }

        return false;
    }
}
