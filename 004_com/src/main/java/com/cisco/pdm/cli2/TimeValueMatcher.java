/*
 * Matches a clock-time token such as 13:45 or 13:45:30 and stores its parts as integers in
 * consecutive token-reader slots, starting at index. Seconds are required when withSeconds is set,
 * and they are neither read nor stored otherwise. A token that doesn't fit fails the match without
 * advancing the reader.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

public class TimeValueMatcher
    implements ArgMatcher {

    int index;
    String label;
    boolean withSeconds;

    public boolean matches(TokenReader tokenreader) {
        String s = tokenreader.peekToken();
        if(s == null)
            return false;
        StringTokenizer stringtokenizer = new StringTokenizer(s, ":");
        if(!stringtokenizer.hasMoreTokens())
            return false;
        int i = 0;
        int j = 0;
        int k = 0;
        try {
            i = Integer.parseInt(stringtokenizer.nextToken(), 10);
            // Hours must be 0 to 23, and minutes and seconds 0 to 59. A non-numeric part is caught
            // below and also fails the match.
            if(i < 0 || i > 23)
                return false;
            if(!stringtokenizer.hasMoreTokens())
                return false;
            j = Integer.parseInt(stringtokenizer.nextToken(), 10);
            if(j < 0 || j > 59)
                return false;
            if(withSeconds) {
                if(!stringtokenizer.hasMoreTokens())
                    return false;
                k = Integer.parseInt(stringtokenizer.nextToken(), 10);
                if(k < 0 || k > 59)
                    return false;
            }
        }
        catch(NumberFormatException numberformatexception) {
            return false;
        }
        // Extra fields reject the token, so 10:30:15 fails when withSeconds is false.
        if(stringtokenizer.hasMoreTokens())
            return false;
        storeTime(tokenreader, i, j, k);
        return true;
    }

    /**
     * With index 4, the token 10:30 sets slot 4 to 10 and slot 5 to 30. Seconds slot 6 is written
     * only when seconds are expected, and then one token is consumed.
     */
    void storeTime(TokenReader tokenreader, int i, int j, int k) {
        tokenreader.setInt(index, i);
        tokenreader.setInt(index + 1, j);
        if(withSeconds)
            tokenreader.setInt(index + 2, k);
        tokenreader.advanceToken();
    }

    /**
     * Seconds default to required.
     */
    public TimeValueMatcher(int i, String s) {
        withSeconds = true;
        index = i;
        label = s;
    }

    public TimeValueMatcher(int i, String s, boolean flag) {
        withSeconds = true;
        index = i;
        label = s;
        withSeconds = flag;
    }
}
